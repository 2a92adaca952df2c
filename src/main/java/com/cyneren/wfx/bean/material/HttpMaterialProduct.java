package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The product categories of the material page.
 */
public class HttpMaterialProduct {
    public String last_updated_at;
    public List<GoodscatListBean> goodscat_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public List<GoodscatListBean> getGoodscat_list() {
        return goodscat_list;
    }

    /**
     * Inherits title, picture and click action from BannersBean and adds nothing.
     */
    public static class GoodscatListBean extends HttpMaterialBanner.BannersBean {
    }
}
