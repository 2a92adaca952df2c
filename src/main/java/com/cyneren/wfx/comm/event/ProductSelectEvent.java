package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.ProductSelectJsData;

/**
 * Wraps the ProductSelectJsData exactly as passed; the field is public.
 */
public class ProductSelectEvent {
    public ProductSelectJsData productSelectJsData;

    public ProductSelectEvent(ProductSelectJsData productSelectJsData) {
        this.productSelectJsData = productSelectJsData;
    }
}
