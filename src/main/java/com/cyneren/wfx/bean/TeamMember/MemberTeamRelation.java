/*
 * Holds one member's link to a team as three optional serializable parts: a TeamMember record, a
 * MemberVerify record and an Invite. The role checks read only tm.
 */
package com.cyneren.wfx.bean.TeamMember;

import java.io.Serializable;

public class MemberTeamRelation implements Serializable {

    public static final String APPLY = "apply";

    public static final String APPROVE = "approve";

    public static final String REFUSE = "refuse";

    private static final long serialVersionUID = -3896329272819162436L;

    public TeamMember tm;
    public MemberVerify tml;
    public Invite invite;

    /**
     * Returns false when tm is null instead of throwing; otherwise true when either flag equals
     * exactly 1.
     */
    public boolean isManagerOrOwner() {
        if (tm == null) return false;
        return tm.is_manager == 1 || tm.is_owner == 1;
    }

    public boolean isOwner() {
        return tm != null && tm.is_owner == 1;
    }

    /**
     * An invite between two passport/b_id pairs within one team. Its times are ints and its status
     * is free text.
     */
    public static class Invite implements Serializable {

        public static final String WAIT = "wait";

        private static final long serialVersionUID = -1221919570108838056L;

        public String id;
        public String team_id;
        public int created_at;
        public int updated_at;
        public int agreed_at;
        public String status;
        public String slave_passport_id;
        public String slave_b_id;
        public String master_passport_id;
        public String master_b_id;

    }
}
