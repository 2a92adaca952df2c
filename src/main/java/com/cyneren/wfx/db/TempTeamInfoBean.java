package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A team member kept as JSON (item), keyed by team id and b_id.
 */
@Table(name = "temp_team_info")
public class TempTeamInfoBean extends DbItemBean {
}
