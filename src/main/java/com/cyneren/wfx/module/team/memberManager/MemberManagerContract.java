package com.cyneren.wfx.module.team.memberManager;

import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.module.view.BasePresenter;
import com.cyneren.wfx.module.view.BaseView;

import java.util.List;

/**
 * Contract between the team member list and its presenter; the view keeps the paging, sorting
 * and selection, the presenter the requests and the user's role in the team.
 */
public interface MemberManagerContract {

    interface View extends BaseView<MemberManagerPresenter> {

        /**
         * Resets paging so the next request fetches the first page again.
         */
        void setPageZero();

        int getPage();

        String getSortType();

        String getSortOrder();

        void onGetData(TeamMemberData data);

        void onRefreshDone();

        void pullDown(int delay);

        void setTvBarRightEnable(boolean enable);

        void setTvBarRightVisible(boolean visible);

        /** Turns batch (edit) mode on or off. */
        void onBatMode(boolean isEditMode);

        void disableMemberLevelTv();

        /**
         * This takes a View visibility constant (VISIBLE, INVISIBLE or GONE), not a boolean.
         */
        void setBottomLayoutParentVisibility(int visible);

        void selectItem(int pos, TeamMember child);

        /** The selected members' shop ids, comma-joined, or "all". */
        String getSelectedMemberShopIds();

        void showSortDialog();

        void notifyKickSuccess();

        void showLoadingDialog();

        void dismissDialog();

        void showToast(String txt);
    }

    interface MemberManagerPresenter extends BasePresenter {

        void start();

        void requestMemberList();

        void onPullDownToRefresh();

        void onPullUpToRefresh();

        boolean isOwner();

        boolean isAdmin();

        String getMyIdInTeam();

        void setCheckedAll(boolean checkedAll);

        /**
         * The role passed here is what isOwner and isAdmin report afterwards.
         */
        void notifyMyStateInTeam(boolean is_owner, boolean isAdmin);

        /**
         * isEditMode is the view's batch mode, so the same tap can mean select or open.
         */
        void onMemberClick(int position, TeamMember item, boolean isEditMode);

        void onTvbarRightClick(boolean isManagerMode);

        void onDeleteMemberClick(List<String> memberIds, int type, String reason);

        void onSetMemberLevelClick();
    }
}
