package com.cyneren.wfx.module.team.teambusiness;

import android.content.Context;

/**
 * Drives the team screen: loads the team and the user's relation to it, and runs the join and
 * apply actions.
 */
public interface ITeamBusinessPresenter {
    void sendRequestUpdateTeamInfo(Context context);

    void startApplyToJoinTeam();

    /**
     * Joining with an entry code; startApplyToJoinTeam is the plain application.
     */
    void startApplyToJoinTeamByKey();

    void onApplyToJoinClick();

    void joinTeam();

    void agreeApplyTeam();

    boolean isManagerOrOwner();

    String getTeamId();
}
