/*
 * Static helpers that fill placeholders in share text and read image URLs from a ProductBean's
 * photo list.
 */
package com.cyneren.wfx.module.view.share;

import com.cyneren.wfx.bean.product.PhotoBean;
import com.cyneren.wfx.bean.product.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class ShareHelper {
    /**
     * Every placeholder found gets the same value, e.g. "Buy {GOODS} at {GOODS_URL}" with "X"
     * gives "Buy X at X"; "{GOODS}" does not match inside "{GOODS_URL}", so the order is harmless.
     */
    public static String getShareText(String txt,String value){
        if (txt.contains("{GOODS}")){
            txt = txt.replace("{GOODS}",value);
        }
        if (txt.contains("{GOODS_URL}")){
            txt = txt.replace("{GOODS_URL}",value);
        }
        if (txt.contains("{SUPPLIER}")){
            txt = txt.replace("{SUPPLIER}",value);
        }
        if (txt.contains("{SUPPLIER_URL}")){
            txt = txt.replace("{SUPPLIER_URL}",value);
        }
        return txt;
    }
    /**
     * A null photo list gives null rather than an empty list; otherwise each photo's URL is added
     * in list order.
     */
    public static List<String> getUrls(ProductBean goodsMsg){
        final List<PhotoBean> mUrls = goodsMsg.getPhoto_arr();
        if (mUrls == null) return null;
        List<String> mPics = new ArrayList<String>();
        for (PhotoBean dt : mUrls) {
            mPics.add(dt.getUrl());
        }
        return mPics;
    }
    /**
     * Returns "" for a null product or photo list, the first photo's URL when there is one, and
     * the product's own img for an empty list.
     */
    public static String getShareImg(ProductBean goodsdetail){
        if (goodsdetail == null){
            return "";
        }
        List<PhotoBean> mUrls = goodsdetail.getPhoto_arr();
        if (mUrls == null){
            return "";
        }
        String imgcontent = goodsdetail.getImg();
        if (mUrls.size()>0){
            imgcontent = mUrls.get(0).getUrl();
        }
        return imgcontent;
    }
}
