/*
 * Extends a product entry with a pin flag and a way to reset its operation list.
 */
package com.cyneren.wfx.bean;

import com.cyneren.wfx.bean.dynamic.Product_Arr;

import java.io.Serializable;
import java.util.ArrayList;

public class ShopProductArr extends Product_Arr implements Serializable {
    private static final long serialVersionUID = -2517847962784791859L;

    public int topFlag; //是否置顶

    /**
     * Replaces any existing op_info with a fresh list holding edit, top and delete, in that order.
     */
    public void makeTeamOperations() {

        op_info = new OpInfo();
        op_info.op = new ArrayList<>();

            op_info.op.add("edit");
        op_info.op.add("top");

        op_info.op.add("delete");

    }

}
