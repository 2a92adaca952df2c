/*
 * Saves and loads shop information, cover lists and material tab, banner and product lists as JSON
 * text in preferences through PreferenceUtil. Conversion in both directions uses fastjson. Each
 * getter returns null when nothing is stored.
 */
package com.cyneren.wfx.comm;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.material.HttpMaterialBanner;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.bean.material.HttpMaterialTabBean;
import com.cyneren.wfx.module.shop.setting.ShopInfoBean;

import java.util.List;

/**
 * 常用公用方法在此管理：
 * 如果是有业务的功能，请不在此操作
 */
public class CommonUtils {

    //获取店铺信息
    public static ShopInfoBean getShopInfoBean() {
        String jsonStr = PreferenceUtil.getShopItem();
        if (TextUtils.isEmpty(jsonStr)) return null;
        // Stored text that is not valid JSON makes parseObject throw instead of returning null.
        return JSON.parseObject(jsonStr, ShopInfoBean.class);
    }

    //设置店铺信息
    public static void saveShopInfoBean(ShopInfoBean bean) {
        String jsonStr = JSON.toJSONString(bean);
        PreferenceUtil.saveShopInfo(jsonStr);
    }

    //缓存封面到缓存
    public static void saveListCovers(List<String> listCovers) {
        String jsonStr = JSON.toJSONString(listCovers);
        PreferenceUtil.saveListCovers(jsonStr);
    }

    //获取封面数据
    public static List<String> getListCovers() {
        String jsonStr = PreferenceUtil.getListCovers();
        if (TextUtils.isEmpty(jsonStr)) return null;

        // Returns null rather than an empty list when nothing is saved, so callers must check for
        // null.
        return JSON.parseArray(jsonStr, String.class);
    }

    //获取素材TabBar
    public static List<HttpMaterialTabBean.ApptabListBean> getApptabList() {
        String str = PreferenceUtil.getApptabList();
        if (TextUtils.isEmpty(str)) return null;
        // Each element maps onto the nested ApptabListBean type; the banner and product getters
        // below follow the same steps with their own element types.
        return JSON.parseArray(str, HttpMaterialTabBean.ApptabListBean.class);
    }

    //获取素材页的Banner
    public static List<HttpMaterialBanner.BannersBean> getMaterialBanner() {
        String str = PreferenceUtil.getMaterialBanner();
        if (TextUtils.isEmpty(str)) return null;
        return JSON.parseArray(str, HttpMaterialBanner.BannersBean.class);
    }


    //获取素材页面的素材显示列表
    public static List<HttpMaterialProduct.GoodscatListBean> getMaterialGoodscatListBeen() {
        String str = PreferenceUtil.getMaterialProject();
        if (TextUtils.isEmpty(str)) return null;
        return JSON.parseArray(str, HttpMaterialProduct.GoodscatListBean.class);
    }
}
