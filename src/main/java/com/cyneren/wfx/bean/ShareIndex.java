/*
 * Describes where a share comes from as owner, source and target pairs of id and type, plus a
 * platform. obatinTeamPostIndex fills it for a post shared from a team. The owner is the current
 * shop from preferences, with type bshop. The source is the team, and the target is the post id
 * with type team_post. Platform is left unset.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.jalvador.comm.PreferenceUtil;

public class ShareIndex {
    private String owner_id;
    private String owner_type;
    private String from_id;
    private String from_type;
    private String platform;
    private String f_type;
    private String f_id;

    public String getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(String owner_id) {
        this.owner_id = owner_id;
    }

    public String getFrom_id() {
        return from_id;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public String getF_type() {
        return f_type;
    }

    public void setF_type(String f_type) {
        this.f_type = f_type;
    }

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public static ShareIndex obatinTeamPostIndex(PostBean post) {
        // Prefers the group id and falls back to posts.team_id when group is absent or its id is
        // empty; posts must be non-null.
        String groupId = post.group != null ? post.group.id : "";
        if (TextUtils.isEmpty(groupId)) {
            groupId = post.posts.team_id;
        }
        ShareIndex shareIndex = new ShareIndex();
        shareIndex.setOwner_id(PreferenceUtil.getInstance().getShopId());
        shareIndex.setOwner_type("bshop");
        shareIndex.setFrom_type("team");
        // team_id can itself be null, so null becomes an empty string here.
        shareIndex.setFrom_id(groupId != null ? groupId : "");
        shareIndex.setF_type("team_post");
        shareIndex.setF_id(post.posts.id);
        return shareIndex;
    }
}
