package com.cyneren.wfx.bean.TeamInfo;

import com.cyneren.wfx.bean.my.Teams;

import java.io.Serializable;

/**
 * A team's record: the fields of a team list entry and its chat settings.
 */
public class Team extends Teams.TeamArrEntity.OwnerEntity implements Serializable {
    /**
     * chat_opened and invitecode_allowed are ints that stay 0 until set.
     */
    public int chat_opened;
    public int invitecode_allowed;
    public String team_announcement;
}
