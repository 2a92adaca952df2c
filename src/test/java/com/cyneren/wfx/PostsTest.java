package com.cyneren.wfx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyneren.wfx.comm.Gallery.GalleryActivity;
import com.cyneren.wfx.module.dynamic.PicturesActivity;
import com.cyneren.wfx.module.post.IndexAddActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.team.SupplierTeamHostActivity;
import com.cyneren.wfx.module.team.TeamBusinessActivity;
import com.cyneren.wfx.module.view.widget.WebViewProcess.PullToRefreshYLBaseWebView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Catalogue;
import server.Posts;
import server.Teams;

/** The "动态" tab: the feed, a post's detail with likes and comments, publishing, pictures. */
@RunWith(RobolectricTestRunner.class)
public class PostsTest {
    private final AppDriver d = new AppDriver();

    @Test
    public void theFeedListsPostsNewestFirstAndLoadsTheNextPageOnScroll() {
        ApiServer.createAccount("13880000001", "secret1", "阿一");
        ApiServer.createAccount("13880000002", "secret2", "阿二");
        for (int i = 1; i <= 11; i++) Posts.post("13880000002", null, "第" + i + "帖", "内容" + i);
        d.firstStart("13880000001", "secret1");
        d.tap("取消");
        d.tap("动态");
        d.see("第11帖");
        assertEquals(d.find(R.id.listview, View.class).getWidth(), row("第11帖").getWidth());
        List<String> texts = d.texts();
        assertTrue(texts.indexOf("第11帖") < texts.indexOf("第10帖"));

        PullToRefreshRecyclerView list = d.find(R.id.listview, PullToRefreshRecyclerView.class);
        scrollToEnd(list);
        d.see("第2帖");
        assertFalse(d.texts().contains("第1帖"));
        pullUp(list);
        scrollToEnd(list);
        d.see("第1帖");
    }

    /**
     * The page of a post (the server's, not rendered here) gets its url; its comment and delete links open the
     * input bar and take a comment away. An empty comment is not sent, a blank one the server refuses. A turn of the
     * phone closes the input bar.
     */
    @Test
    public void aPostsDetailTakesCommentsRepliesAndDeletions() {
        ApiServer.createAccount("13880000003", "secret3", "阿三");
        ApiServer.createAccount("13880000004", "secret4", "阿四");
        String id = Posts.post("13880000004", null, "求评论", "说说看");
        String theirs = Posts.comment("13880000004", id, "沙发");
        d.firstStart("13880000003", "secret3");
        d.tap("取消");
        d.tap("动态");
        d.tap("求评论");
        d.next(IndexDetailActivity.class);
        WebView page = d.find(R.id.webview, PullToRefreshYLBaseWebView.class).getRefreshableView();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/forum/topic/id/" + id));

        link(page, "ylwfx:topiccomment:");
        d.tap("发送");
        d.type(R.id.et_input_bar, "   ");
        d.tap("发送");
        d.idleUntil(() -> ShadowToast.showedToast("评论内容不能为空"));
        assertEquals(Arrays.asList("沙发"), Posts.comments(id));
        d.type(R.id.et_input_bar, "写得好");
        d.tap("发送");
        d.idleUntil(() -> Posts.comments(id).size() == 2);
        d.idleUntil(() -> shadowOf(page).getLastLoadedUrl().startsWith("javascript:app.add("));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("写得好"));

        link(page, "ylwfx:topiccomment:" + theirs);
        d.type(R.id.et_input_bar, "同意");
        d.tap("发送");
        d.idleUntil(() -> Posts.comments(id).contains("同意"));

        link(page, "ylwfx:commentdelete:" + theirs);
        d.idleUntil(() -> ShadowToast.showedToast("删除失败"));
        String mine = Posts.commentId(id, "写得好");
        link(page, "ylwfx:commentdelete:" + mine);
        d.idleUntil(() -> ShadowToast.showedToast("删除成功"));
        assertEquals("javascript:app.del(\"" + mine + "\");", shadowOf(page).getLastLoadedUrl());
        assertEquals(Arrays.asList("沙发", "同意"), Posts.comments(id));

        link(page, "ylwfx:topiccomment:");
        d.see("发送");
        d.screen().recreate(); // the phone turned: the input bar, whose send the turn loses, closes
        d.idleUntil(() -> true);
        assertFalse(d.texts().contains("发送"));
    }

    /**
     * Publishing (from a page's link): a title and a text are asked for; pictures picked from the gallery go to
     * Qiniu with the post, which then heads the feed, and its pictures open in the viewer.
     */
    @Test
    public void aPublishedPostWithPicturesHeadsTheFeedAndItsPicturesOpen() {
        ApiServer.createAccount("13880000005", "secret5", "阿五");
        d.firstStart("13880000005", "secret5");
        d.tap("取消");
        d.placePhotos("a.jpg", "b.jpg");
        d.tap("动态");
        d.route("ylwfx:sendtopic");
        d.next(IndexAddActivity.class);
        d.type(R.id.et_title, "新品到了");
        d.tap("发布");
        d.idleUntil(() -> ShadowToast.showedToast("请填写标题和内容"));
        d.type(R.id.et_content, "快来看看");
        d.tap("添加图片");
        d.tap("从相册选择");
        d.next(GalleryActivity.class);
        d.pickPhotos(0, 1);
        d.tap("发布");
        d.up();

        String id = Posts.byTitle("新品到了");
        assertEquals(2, Posts.images(id).size());
        d.see("新品到了");
        assertEquals("新品到了", d.texts().get(1));
        GridView grid = d.find(R.id.postPhotosGridView, GridView.class);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        d.next(PicturesActivity.class);
        d.see("2/2");
    }

    /**
     * A team's posts tab lists its posts; its leader publishes there (a page's link names the team), tops a member's
     * post from the list (the top list shows it) and marks it from its detail, and deletes their own.
     */
    @Test
    public void aTeamsPostsTabTakesPostsAndItsLeaderTopsAndMarksThem() {
        ApiServer.createAccount("13880000006", "secret6", "团长六");
        ApiServer.createAccount("13880000007", "secret7", "团员七");
        String team = Teams.createTeam("13880000006", "话题团");
        Teams.join("13880000007", team);
        String theirs = Posts.post("13880000007", team, "团员的帖", "请多指教");
        d.firstStart("13880000006", "secret6");
        d.tap("取消");
        d.route("ylwfx:team:team_id=" + team);
        d.next(TeamBusinessActivity.class);
        d.tap("动态");
        d.see("团员的帖");

        d.route("ylwfx:sendtopic?team_id=" + team);
        d.next(IndexAddActivity.class);
        d.type(R.id.et_title, "团长的帖");
        d.type(R.id.et_content, "大家好");
        d.tap("发布");
        d.up();
        d.see("团长的帖");
        String mine = Posts.byTitle("团长的帖");
        assertEquals(team, Posts.team(mine));

        manage("团员的帖");
        d.tap("置顶");
        d.idleUntil(() -> topList().contains("团员的帖"));
        assertTrue(Posts.isTop(theirs));
        scrollToEnd(d.find(R.id.listview, PullToRefreshRecyclerView.class));
        row("团员的帖").performClick();
        d.next(IndexDetailActivity.class);
        d.shows(R.id.layout_right);
        d.click(R.id.layout_right);
        d.tap("加精");
        d.idleUntil(() -> ShadowToast.showedToast("加精成功"));
        WebView page = d.find(R.id.webview, PullToRefreshYLBaseWebView.class).getRefreshableView();
        assertEquals("javascript:app.setEssence(1);", shadowOf(page).getLastLoadedUrl());
        assertTrue(Posts.isEssence(theirs));
        d.back();
        d.idleUntil(() -> row("团员的帖").findViewById(R.id.iv_essence).isShown());
        manage("团长的帖");
        d.tap("删除");
        d.idleUntil(() -> !d.texts().contains("团长的帖"));
        assertTrue(Posts.isDeleted(mine));
    }

    /**
     * The supplier's home page lists its posts with their likes: a tap likes, another unlikes; a like the user gave
     * meanwhile elsewhere makes the server refuse the next one.
     */
    @Test
    public void aSupplierHomePostIsLikedAndUnliked() {
        ApiServer.createAccount("13880000010", "secret10", "阿十");
        ApiServer.createAccount("13880000012", "secret12", "阿十二");
        String id = Posts.supplierPost("点赞的帖", "好东西");
        Posts.like("13880000012", id);
        d.firstStart("13880000010", "secret10");
        d.tap("取消");
        d.route("ylwfx:supplier:supplier_id=" + Catalogue.supplier().id);
        d.next(SupplierTeamHostActivity.class);
        d.see("点赞的帖");
        assertEquals("1", likes("点赞的帖").getText().toString());

        tapLike("点赞的帖");
        d.idleUntil(() -> likes("点赞的帖").isChecked() && likes("点赞的帖").getText().toString().equals("2"));
        assertEquals(2, Posts.likes(id));
        tapLike("点赞的帖");
        d.idleUntil(() -> !likes("点赞的帖").isChecked() && likes("点赞的帖").getText().toString().equals("1"));
        assertEquals(1, Posts.likes(id));

        Posts.like("13880000010", id);
        tapLike("点赞的帖");
        d.idleUntil(() -> ShadowToast.showedToast("点赞失败"));
        assertEquals(2, Posts.likes(id));
    }

    /** Taps the like of the supplier home's post with the title (the box's frame takes the tap). */
    private void tapLike(String title) {
        ((View) likes(title).getParent()).performClick();
        d.idleUntil(() -> true);
    }

    /** The like box of the supplier home's post with the title. */
    private CheckBox likes(String title) {
        ListView list = d.find(R.id.teamPostNoScrollListView, ListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.postTitleTv)).getText().toString().equals(title)) {
                return (CheckBox) row.findViewById(R.id.tv_zan_num);
            }
        }
        throw new AssertionError("no post " + title + " in " + d.texts());
    }

    /** A member manages only their own posts there, and may delete but not top or mark them. */
    @Test
    public void aMemberManagesOnlyTheirOwnTeamPostsAndMayNotTopThem() {
        ApiServer.createAccount("13880000008", "secret8", "团长八");
        ApiServer.createAccount("13880000009", "secret9", "团员九");
        String team = Teams.createTeam("13880000008", "规矩团");
        Teams.join("13880000009", team);
        Posts.post("13880000008", team, "团长的话", "守规矩");
        Posts.post("13880000009", team, "我的话", "知道了");
        d.firstStart("13880000009", "secret9");
        d.tap("取消");
        d.route("ylwfx:team:team_id=" + team);
        d.next(TeamBusinessActivity.class);
        d.tap("动态");
        d.see("团长的话");
        assertFalse(row("团长的话").findViewById(R.id.modifyPostTv).isShown());
        manage("我的话");
        d.see("删除");
        assertFalse(d.texts().contains("置顶"));
        assertFalse(d.texts().contains("加精"));
    }

    /** The titles the team's top list shows. */
    private List<String> topList() {
        List<String> titles = new ArrayList<>();
        for (View v : listRows()) {
            ListView top = (ListView) v.findViewById(R.id.teamPostTopListView);
            for (int i = 0; top != null && top.isShown() && i < top.getChildCount(); i++) {
                titles.add(((TextView) top.getChildAt(i).findViewById(R.id.teamPostTopContent)).getText().toString());
            }
        }
        return titles;
    }

    private List<View> listRows() {
        RecyclerView list = d.find(R.id.listview, PullToRefreshRecyclerView.class).getRefreshableView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** Taps the manage button of the post's row. */
    private void manage(String title) {
        row(title).findViewById(R.id.modifyPostTv).performClick();
        d.idleUntil(() -> true);
    }

    /** The shown row of the post with the title. */
    private View row(String title) {
        for (View row : listRows()) {
            TextView t = (TextView) row.findViewById(R.id.postTitleTv);
            if (t != null && t.getText().toString().equals(title)) return row;
        }
        throw new AssertionError("no row " + title + " in " + d.texts());
    }

    /** The page of the post navigates to a link of the app's scheme. */
    private void link(WebView page, String url) {
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        d.idleUntil(() -> true);
    }

    private void scrollToEnd(PullToRefreshRecyclerView list) {
        RecyclerView rv = list.getRefreshableView();
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        d.idleUntil(() -> true);
    }

    /** A finger drags the list up from its end and lets go. */
    private void pullUp(View list) {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * list.getHeight() / 12f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - list.getHeight() * 10 / 12f, 0));
        d.idleUntil(() -> true);
    }
}
