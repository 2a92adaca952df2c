package com.cyneren.wfx.bean;

import java.io.Serializable;

/**
 * A team's chat group as the contacts keep it (id is the group id).
 */
public class TeamBean implements Serializable {
    private String id;
    private String team_id;
    private String group_name;
    private String group_avatar;
    public String group_description;
    public String owner_b_id;
    public String supplier_id;
    public String status;
    public String my_status;
    /**
     * update_at and updated_at are two separate fields with their own accessors. Setting one
     * leaves the other unchanged.
     */
    private String update_at;
    private String updated_at;
    /**
     * sortLetters is set only through its setter; nothing here derives it from group_name.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    /**
     * group_description, owner_b_id and supplier_id have setters only; read them through their
     * public fields.
     */
    public void setGroup_description(String group_description) {
        this.group_description = group_description;
    }

    public void setOwner_b_id(String owner_b_id) {
        this.owner_b_id = owner_b_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getStatus() {
        return status;
    }

    public String getMy_status() {
        return my_status;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
