/*
 * Describes a person's membership in a team: role flags, ban state, timestamps, profile fields and
 * the team record it belongs to. Most fields are public and come with setters that return this, so
 * several can be set in one expression. Role flags are ints where 1 means set. The boolean helpers
 * compare against 1 exactly, so any other value, such as 2, counts as unset.
 * setInfoFromMemberTeamRelation copies the key values from a relation's tm record into this
 * object.
 */
package com.cyneren.wfx.bean.TeamMember;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.Team;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;

import java.io.Serializable;

public class TeamMember extends MemberBase implements Serializable {

    private static final long serialVersionUID = -6376824553615046422L;

    public static final String SORT_TYPE_DAY = "day";
    public static final String SORT_TYPE_MONTH = "month";
    public static final String SORT_TYPE_TOTAL = "total";

    public int is_owner;
    public int is_manager;
    public int is_talent;
    public int is_banned;
    public long updated_at;
    public long created_at;
    public String status;
    public String amount;

    private TeamInfo.Group team_groupinfo;
    private OwnerUserInfo owner_userinfo;

    public String mobile;
    public int gender;
    public String signature;
    public String location;
    public String team_nickname;
    /**
     * fastjson skips this flag when writing and when reading JSON, so it only ever holds the value
     * set locally in the app.
     */
    @JSONField(serialize = false, deserialize = false)
    public boolean selected;

    /**
     * Private, and read and written through the overriding accessors below rather than directly.
     */
    private String team_name;
    public Team team_info;
    public String member_no;
    public int is_not_disturb;

    /**
     * Maps gender 0, 1 and 2 to fixed display labels. Any other value, such as 3 or -1, yields
     * null, so callers that display the result have to handle null.
     */
    public String getGenderAsStr() {
        if (gender == 0) {
            return "未设置";
        } else if (gender == 1) {
            return "男";
        } else if (gender == 2) {
            return "女";
        }
        return null;
    }

    public boolean isManagerOrOwner() {
        return is_owner == 1 || is_manager == 1;
    }

    /**
     * Copies only id, is_manager, is_banned, is_owner and created_at from relation.tm, and leaves
     * every other field as it was. A null relation or a null tm leaves this object unchanged. id
     * is inherited, since it is not declared in this class.
     */
    public void setInfoFromMemberTeamRelation(MemberTeamRelation relation) {
        if (relation == null) return;

        if (relation.tm != null) {
            this.id = relation.tm.id;
            this.is_manager = relation.tm.is_manager;
            this.is_banned = relation.tm.is_banned;
            this.is_owner = relation.tm.is_owner;
            this.created_at = relation.tm.created_at;
        }
    }

    public OwnerUserInfo getOwner_userinfo() {
        return owner_userinfo;
    }

    public TeamMember setOwner_userinfo(OwnerUserInfo owner_userinfo) {
        this.owner_userinfo = owner_userinfo;
        return this;
    }

    public boolean isManager() {
        return is_manager == 1;
    }

    public int getIs_owner() {
        return is_owner;
    }

    public TeamMember setIs_owner(int is_owner) {
        this.is_owner = is_owner;
        return this;
    }

    public int getIs_manager() {
        return is_manager;
    }

    public TeamMember setIs_manager(int is_manager) {
        this.is_manager = is_manager;
        return this;
    }

    public int getIs_talent() {
        return is_talent;
    }

    public TeamMember setIs_talent(int is_talent) {
        this.is_talent = is_talent;
        return this;
    }

    public int getIs_banned() {
        return is_banned;
    }

    public TeamMember setIs_banned(int is_banned) {
        this.is_banned = is_banned;
        return this;
    }

    public String getStatus() {
        return status;
    }

    public TeamMember setStatus(String status) {
        this.status = status;
        return this;
    }

    public long getCreated_at() {
        return created_at;
    }

    public TeamMember setCreated_at(long created_at) {
        this.created_at = created_at;
        return this;
    }

    public long getUpdated_at() {
        return updated_at;
    }

    public TeamMember setUpdated_at(long updated_at) {
        this.updated_at = updated_at;
        return this;
    }

    public String getMobile() {
        return mobile;
    }

    public TeamMember setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public int getGender() {
        return gender;
    }

    public TeamMember setGender(int gender) {
        this.gender = gender;
        return this;
    }

    public String getLocation() {
        return location;
    }

    public TeamMember setLocation(String location) {
        this.location = location;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public TeamMember setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    /**
     * Overrides the inherited accessor so the name comes from this class's private team_name
     * field.
     */
    @Override
    public String getTeam_name() {
        return team_name;
    }

    @Override
    public TeamMember setTeam_name(String team_name) {
        this.team_name = team_name;
        return this;
    }

    public String getTeam_nickname() {
        return team_nickname;
    }

    public TeamMember setTeam_nickname(String team_nickname) {
        this.team_nickname = team_nickname;
        return this;
    }

    public TeamInfo.Group getTeam_groupinfo() {
        return team_groupinfo;
    }

    public TeamMember setTeam_groupinfo(TeamInfo.Group team_groupinfo) {
        this.team_groupinfo = team_groupinfo;
        return this;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
