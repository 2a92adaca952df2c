package com.cyneren.wfx.bean.my;

/**
 * Where a forward came from when it came from a team.
 */
public class RelayFromData {
    private String team_name;

    public String getTeam_name() {
        return team_name;
    }

    public void setTeam_name(String team_name) {
        this.team_name = team_name;
    }
}
