package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.brand.BrandBean;

public class BrandListEvent {
    /**
     * Public and not final; set by the constructor and changeable afterwards.
     */
    public BrandBean.SpecialArrBean specialArrBean;

    public BrandListEvent(BrandBean.SpecialArrBean specialArrBean) {
        this.specialArrBean = specialArrBean;
    }
}
