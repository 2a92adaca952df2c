/*
 * A tag-selector item that also carries its supplier id; the name is passed to DataBean.
 */
package com.cyneren.wfx.bean;

import com.rock.android.tagselector.model.DataBean;

public class SupplierTagBean extends DataBean {

    public String supplier_id;

    public SupplierTagBean( String name) {
        super(name);
    }

}
