package com.cyneren.wfx.bean.supplier;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the suppliers that work with a team.
 */
public class SupplierListModle implements Serializable {
    /**
     * null until filled; getList returns it as is.
     */
    public List<SupplierModle> list;

    public List<SupplierModle> getList() {
        return list;
    }
}
