package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The teams the user applied to.
 */
public class Team {
    /**
     * Each entry reuses Teams.TeamArrEntity.OwnerEntity, so a change there changes this list too.
     */
    public List<Teams.TeamArrEntity.OwnerEntity> team_arr;
}
