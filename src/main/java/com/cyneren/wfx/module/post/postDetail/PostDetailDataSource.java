package com.cyneren.wfx.module.post.postDetail;

/**
 * The post detail's requests; results go back to the presenter the repository was made with.
 */
public interface PostDetailDataSource {
    /**
     * These return nothing; every result reaches the presenter instead of the caller.
     */
    void getPostDetail(String id);

    void requestNetData_teamRelation(String team_id);

    void requestNetData_agree(String posts_id);

    void requestNetData_unagree(String posts_id);

    /** type is PostDetailPresenter.COMMENT_MAIN or COMMENT_SUB. */
    void requestNetData_detailcomment(String post_id, String comment_id, int type, String content);

    void requestNetData_comment_click_delete(String id);
}
