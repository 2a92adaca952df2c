/*
 * Reuses the member management screen as a picker for mentioning a team member: any tap on a
 * member hands that member to RongMentionManager and closes the screen, with no bottom actions and
 * no right title button. Search goes to MentionMemberSearchActivity, and a successful mention
 * there closes this screen too.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

public class MentionMemberListActivity extends MemberManageActivity {
    public static final int REQUEST_MENTION_MEMBER_SEARCH = 100;

    @Override
    protected MemberManagerPresenter getMemberManagerPresenter() {
        return new MentionMemberPresenter(this, this, groupId, teamId, teamAvatar);
    }

    @Override
    protected void initView() {
        super.initView();
        tv_bar_right_title.setVisibility(View.GONE);
    }

    @Override
    protected void onSearchLayoutClick() {
        Intent intent = new Intent(this, MentionMemberSearchActivity.class);
        intent.putExtra("teamid", teamId);
        startActivityForResult(intent, REQUEST_MENTION_MEMBER_SEARCH);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK means the search screen already made the mention, so this list is no longer
        // needed.
        if (requestCode == REQUEST_MENTION_MEMBER_SEARCH && resultCode == RESULT_OK) {
            finishActivity();
        }
    }

    private class MentionMemberPresenter extends MemberManagerPresenter {

        public MentionMemberPresenter(MemberManagerContract.View view, Activity activity, String callIn, String teamId, String teamAvatar) {
            super(view, activity, callIn, teamId, teamAvatar);
        }

        @Override
        public void onMemberClick(int position, TeamMember item, boolean isEditMode) {
            // Edit mode is ignored here. An empty or null avatar becomes an empty string because
            // Uri.parse needs a non-null value.
            String portraitName = item.avatar;
            if (TextUtils.isEmpty(portraitName)) portraitName = "";
            RongMentionManager.getInstance().mentionMember(new UserInfo(item.b_id, item.nickname, Uri.parse(portraitName)));
            MentionMemberListActivity.this.finishActivity();
        }

        @Override
        public void notifyMyStateInTeam(boolean is_owner, boolean isAdmin) {
            mView.setBottomLayoutParentVisibility(View.GONE);
        }
    }
}
