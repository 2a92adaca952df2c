package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * A supplier's cooperation with a team: its split (see TeamInfo.Split), default level, how many
 * products the team picked and, once ended, who ended it (cancelled_type "supplier" or
 * "distributor").
 */
public class SupplierModle implements Serializable {
    private String id;
    private String supplier_id;
    private String team_id;
    private String owner_b_id;
    private String supplier_title;
    private String supplier_avatar;
    private AuthInfo auth_info;
    private String default_level_name;
    private int product_num;
    private String split_type;
    private int split_percentage;
    private String split_level_name;
    private String cancelled_op_id;
    private String cancelled_reason;
    private String cancelled_type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getOwner_b_id() {
        return owner_b_id;
    }

    public void setOwner_b_id(String owner_b_id) {
        this.owner_b_id = owner_b_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public void setSupplier_title(String supplier_title) {
        this.supplier_title = supplier_title;
    }

    public String getSupplier_avatar() {
        return supplier_avatar;
    }

    public void setSupplier_avatar(String supplier_avatar) {
        this.supplier_avatar = supplier_avatar;
    }

    public AuthInfo getAuth_info() {
        return auth_info;
    }

    public void setAuth_info(AuthInfo auth_info) {
        this.auth_info = auth_info;
    }

    public String getDefault_level_name() {
        return default_level_name;
    }

    public void setDefault_level_name(String default_level_name) {
        this.default_level_name = default_level_name;
    }

    public int getProduct_num() {
        return product_num;
    }

    public void setProduct_num(int product_num) {
        this.product_num = product_num;
    }

    public String getSplit_type() {
        return split_type;
    }

    public void setSplit_type(String split_type) {
        this.split_type = split_type;
    }

    public int getSplit_percentage() {
        return split_percentage;
    }

    public void setSplit_percentage(int split_percentage) {
        this.split_percentage = split_percentage;
    }

    public String getSplit_level_name() {
        return split_level_name;
    }

    public void setSplit_level_name(String split_level_name) {
        this.split_level_name = split_level_name;
    }

    public String getCancelled_op_id() {
        return cancelled_op_id;
    }

    public void setCancelled_op_id(String cancelled_op_id) {
        this.cancelled_op_id = cancelled_op_id;
    }

    public String getCancelled_reason() {
        return cancelled_reason;
    }

    public void setCancelled_reason(String cancelled_reason) {
        this.cancelled_reason = cancelled_reason;
    }

    public String getCancelled_type() {
        return cancelled_type;
    }

    public void setCancelled_type(String cancelled_type) {
        this.cancelled_type = cancelled_type;
    }
}
