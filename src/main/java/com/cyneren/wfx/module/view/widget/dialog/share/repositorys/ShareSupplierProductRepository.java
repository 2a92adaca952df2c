/*
 * Produces share data for a supplier's product. The link is built from a caller-supplied URL
 * template, and the image, text, title, price and image list come from the inherited productArr.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

/**
 * 分享商家好货商品
 */
public class ShareSupplierProductRepository extends ShareProductRepository {
    /**
     * URL template that contains the {PRODUCT_ID} placeholder. It is filled with the product's id
     * each time getShareInfo runs.
     */
    private String productUrlRule;

    public ShareSupplierProductRepository(Product_Arr product_arr, String productUrlRule) {
        super(product_arr);
        this.productUrlRule = productUrlRule;
    }

    @Override
    public ShareInfo getShareInfo() {
        ShareInfo info = new ShareInfo();
        EntInfo entInfo= EntInfo.obtain(PreferenceUtil.getInstance().getEnt_Info());
        // The product id goes in first. Then the one-argument replaceSpecialUrl runs, and then the
        // two-argument form with the vshop_id from the enterprise info stored in preferences. That
        // order decides the final link.
        String replacedUrl = WebViewProcessHelper.replaceRegexToKey(productUrlRule, "{PRODUCT_ID}", productArr.product_id);
        replacedUrl = WebViewProcessHelper.replaceSpecialUrl(WebViewProcessHelper.replaceSpecialUrl(replacedUrl), entInfo.vshop_id);
        info.setShare_infourls(replacedUrl);
        info.setImgPath(productArr.img);
        info.setMessage(productArr.product.getYl_desc());
        info.setTitle(productArr.title);
        // The same processed link serves as both the share link and the short URL.
        info.setShort_url(replacedUrl);
        info.setShare_imageurls(ShareHelper.getUrls(productArr.product));
        info.setQrTitle(productArr.title);
        //设置价格😃
        info.setPrice(Utils.formatPrice(this.productArr.price));
        return info;
    }
}
