/*
 * Adds product details to an existing ShareInfo for a temporary group-buy product. getShareInfo
 * writes the QR title, formatted retail price and image URLs from the ProductBean into the
 * ShareInfo it was given. getNeededBundle packs the team, supplier and temporary product ids,
 * which getExtra can hand back when that Bundle is passed to the constructor.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import android.os.Bundle;
import android.text.TextUtils;

import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.share.ShareHelper;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 分享智能拼团的临时商品
 */

public class ShareTmpProductRepository extends BaseShareModelRepository {
    private ProductBean productBean;
    private Bundle bundle;
    public ShareTmpProductRepository(ProductBean productBean, ShareInfo shareinfo) {
        // No Bundle is given here, so getExtra returns null.
        this(productBean, shareinfo, null);
    }

    /**
     * Anything reading getExtra must use these exact key strings to get the ids back.
     */
    public static Bundle getNeededBundle(String teamId,String supplierId, String tmpProductId){
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id",teamId);
        bundle.putString("key_supplier_id",supplierId);
        bundle.putString("key_tmp_product_id",tmpProductId);
        return bundle;
    }


    public ShareTmpProductRepository(ProductBean productBean, ShareInfo shareinfo, Bundle bundle) {
        // UI type 3 is fixed for this repository, whatever the caller's context.
        super(3,shareinfo);
        this.productBean = productBean;
        this.bundle = bundle;
    }

    @Override
    public ShareInfo getShareInfo() {
        // Returns null when either input is missing, so callers must check for null. Otherwise the
        // ShareInfo passed in is changed in place and returned itself, not a copy.
        if (productBean==null || shareinfo==null) return null;
        shareinfo.setQrTitle(productBean.getTitle());
        //设置价格😃
        shareinfo.setPrice(Utils.formatPrice(productBean.getRetail_price()));
        shareinfo.setShare_imageurls(ShareHelper.getUrls(productBean));
        return shareinfo;
    }

    private String replaceWords(String source, String before,String after){
        if(TextUtils.isEmpty(source)) return "";
        if (source.contains(before)){
            return source.replace(before,after);
        }
        return source;

    }

    @Override
    public Bundle getExtra() {
        return bundle;
    }
}
