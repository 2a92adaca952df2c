/*
 * Search screen variant where tapping a result passes that member to RongMentionManager instead of
 * opening their info, then returns RESULT_OK so the calling mention list closes as well.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.net.Uri;
import android.text.TextUtils;

import com.cyneren.wfx.bean.TeamMember.TeamMember;

import io.rong.imkit.mention.RongMentionManager;
import io.rong.imlib.model.UserInfo;

public class MentionMemberSearchActivity extends SearchMemberActivity {
    @Override
    protected void onMemberListItemClick(TeamMember item) {
        String portraitName = item.avatar;
        if (TextUtils.isEmpty(portraitName)) portraitName = "";
        RongMentionManager.getInstance().mentionMember(new UserInfo(item.b_id, item.nickname, Uri.parse(portraitName)));
        setResult(RESULT_OK);
        finishActivity();
    }
}
