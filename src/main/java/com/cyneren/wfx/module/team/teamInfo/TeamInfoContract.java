package com.cyneren.wfx.module.team.teamInfo;

import android.content.Intent;
import android.widget.CompoundButton;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMemberAvatar;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between the team info screen and its presenter.
 */
public interface TeamInfoContract {

    interface View extends BaseView<TeamInfoPresenter> {

        void setTeamInfoView(TeamInfo teamInfo);

        void setDescText(String desc);

        /**
         * avatars may be null; membersNum is shown either way.
         */
        void setAvatarView(List<TeamMemberAvatar> avatars, boolean isNotInTeam, int membersNum);

        void setShareEnabled(boolean enabled);

        void setMessageBtnEnable(boolean enabled);

        void setMessageBtnChecked(boolean checked);

        void setNotGetMessageBtnEnable(boolean enabled);

        /**
         * The switch changes without reporting to the presenter until the listener is attached
         * again.
         */
        void setNotGetMessageBtnChecked(boolean checked);

        /** Attaches the do-not-disturb switch's listener once its saved state is shown. */
        void setNotGetMessageCheckedChangeListener();

        void showJoinTeamVerifyNumTv();

        void hideJoinTeamVerifyNumTv();

        /**
         * num is shown as given, already formatted.
         */
        void setJoinTeamVerifyNum(String num);

        /** Hides every role-dependent view before the role is known. */
        void initStatusViews();

        void showNotInTeamView();

        void showTeamLeaderView();

        void showTeamManagerView();

        void showNormalMemberView();

        /**
         * false stops the member list from opening.
         */
        void enableTeamMemberLayout(boolean enabled);

        void showTeamSupplier();

        void hideTeamSupplier();

        void showTeamProductManage();

        void hideTeamProductManage();

        void showBenefitBtn();

        void hideBenefitBtn();

        void showExitView();

        void hideExitView();

        void showBottomView();

        void hideBottomView();

        /**
         * This takes a string resource id.
         */
        void setBottomViewText(int textRes);

        /** Offers joining by entry code or by application. */
        void showApplyDialog();

        void showToastByView(String msg);
    }

    interface TeamInfoPresenter extends BasePresenter {

        void start();

        void requestTeamInfo();

        void requestMemberAvatar();

        void requestMemberTeamRelation();

        void deleteTeam();

        void joinTeam();

        void agreeApplyTeam();

        void onVerifyClick();

        void onStartTeamSetting();

        void onTeamDescLayoutClick();

        void onInviteMemberClick();

        void onMemberLayoutClick();

        void onTeamLeaderBenefitsClick();

        void onTeamAchievementClick();

        void onExitTeamClick();

        void onApplyToJoinClick();

        void startApplyToJoinTeamByKey();

        void startApplytoJoinTeam();

        void onReportClick();

        void onTeamSupplierClick();

        void onShareClick();

        void onTeamProductManageClick();

        /**
         * This fires on every change once the listener is attached, including changes made by
         * code.
         */
        void onIsNotGetMessageBtnCheckChanged(CompoundButton compoundButton, boolean checked);

        /**
         * This is reached only from user taps and carries the state after the tap.
         */
        void onSetMessageTop(boolean checked);

        /**
         * This receives every result the activity gets, whatever the request code.
         */
        void onActivityResult(int requestCode, int resultCode, Intent intent);
    }
}
