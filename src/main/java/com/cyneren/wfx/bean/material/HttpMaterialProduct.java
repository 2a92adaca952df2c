package com.cyneren.wfx.bean.material;

import java.util.List;

/**
 * The product categories of the material page.
 */
public class HttpMaterialProduct {
    private String last_updated_at;
    private List<GoodscatListBean> goodscat_list;

    public String getLast_updated_at() {
        return last_updated_at;
    }

    public void setLast_updated_at(String last_updated_at) {
        this.last_updated_at = last_updated_at;
    }

    public List<GoodscatListBean> getGoodscat_list() {
        return goodscat_list;
    }

    public void setGoodscat_list(List<GoodscatListBean> goodscat_list) {
        this.goodscat_list = goodscat_list;
    }

    public static class GoodscatListBean extends HttpMaterialBanner.BannersBean {
    }
}
