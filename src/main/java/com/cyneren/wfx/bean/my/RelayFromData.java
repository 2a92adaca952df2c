package com.cyneren.wfx.bean.my;

/**
 * Where a forward came from when it came from a team.
 */
public class RelayFromData {
    /**
     * team_name is the only field here; a missing name stays null.
     */
    public String team_name;

    public String getTeam_name() {
        return team_name;
    }
}
