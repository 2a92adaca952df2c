package com.cyneren.wfx.module.team.teambusiness;

import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;

import java.util.List;

/**
 * The team screen as its presenter sees it: the ids it was opened with, how the user was invited,
 * and the parts the presenter refreshes.
 */
public interface TeamBusinessView {
    /**
     * These are the ids the screen was opened with; the setters let the presenter replace them.
     */
    String getTeamId();

    void setTeamId(String teamId);

    String getGroupId();

    void setGroupId(String groupId);

    String getShopId();

    String getSourceId();

    String getAgreeId();

    void setAgreeId(String agreeId);

    boolean isInvite();

    boolean isFromManager();

    boolean isInvaiteUNknow();

    /**
     * Overwrites what isFromManager reports.
     */
    void setIsFromManger(boolean fromManger);

    /**
     * ApplyWindowInfo is TeamBusinessPresenter's nested type.
     */
    void initTabsInfo(TeamInfo teamInfo, TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo);

    void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers);

    void refreshBanner(String banner);

    void refreshTeamTitle(String title);

    void disableButtons();

    void enableButtons();

    void showApplyDialog();

    void joinTeamSuccess();

    void showNotExist();

    void removeConversation();
}
