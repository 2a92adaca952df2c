package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;

/**
 * A supplier's cooperation with a team: its split (see TeamInfo.Split), default level, how many
 * products the team picked and, once ended, who ended it (cancelled_type "supplier" or
 * "distributor").
 */
public class SupplierModle implements Serializable {
    public String id;
    public String supplier_id;
    public String team_id;
    public String owner_b_id;
    public String supplier_title;
    public String supplier_avatar;
    public AuthInfo auth_info;
    public String default_level_name;
    /**
     * Also reads 0 when unset.
     */
    public int product_num;
    public String split_type;
    /**
     * An int percent: 15 means 15 of every 100. It reads 0 when unset.
     */
    public int split_percentage;
    public String split_level_name;
    /**
     * The cancelled_ fields are null or empty while the cooperation runs. cancelled_type is
     * "supplier" or "distributor" once it ends.
     */
    public String cancelled_op_id;
    public String cancelled_reason;
    public String cancelled_type;

    public String getId() {
        return id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public String getTeam_id() {
        return team_id;
    }

    public String getOwner_b_id() {
        return owner_b_id;
    }

    public String getSupplier_title() {
        return supplier_title;
    }

    public String getSupplier_avatar() {
        return supplier_avatar;
    }

    public AuthInfo getAuth_info() {
        return auth_info;
    }

    public String getDefault_level_name() {
        return default_level_name;
    }

    public int getProduct_num() {
        return product_num;
    }

    public String getSplit_type() {
        return split_type;
    }

    public int getSplit_percentage() {
        return split_percentage;
    }

    public String getSplit_level_name() {
        return split_level_name;
    }

    public String getCancelled_op_id() {
        return cancelled_op_id;
    }

    public String getCancelled_reason() {
        return cancelled_reason;
    }

    public String getCancelled_type() {
        return cancelled_type;
    }
}
