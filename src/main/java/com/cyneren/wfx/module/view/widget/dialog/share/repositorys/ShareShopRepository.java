/*
 * Builds the ShareInfo for sharing a shop. When a MyShopDataBean is given, its vshop fields supply
 * the link, image, title and description. When none is given, and the no-argument constructor
 * passes null, getMyShopShareInfo reads the current shop's values from PreferenceUtil and
 * ServerUrl.SHOP instead. Both paths set the same mini-program cover image, a share flag of 2, a
 * short URL equal to the share link, and a mini-program URL built from the shop id stored in
 * preferences.
 */
package com.cyneren.wfx.module.view.widget.dialog.share.repositorys;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.module.view.share.ShareInfo;

/**
 * 分享店铺
 */

public class ShareShopRepository extends BaseShareModelRepository {
    /**
     * Cover image for the WeChat mini-program card. Replace it through the setter before
     * getShareInfo is called, because both builders read it when they run.
     */
    private  String maiaWxminiCoverUrl="https://static.example/minishop_post.png";
    private MyShopDataBean myShopDataBean;

    /**
     * uiTYPE is kept by the base class and read back as uiType in both switches below.
     */
    public ShareShopRepository(int uiTYPE, MyShopDataBean myShopDataBean) {
        super(uiTYPE);
        this.myShopDataBean = myShopDataBean;
    }
    public ShareShopRepository(MyShopDataBean myShopDataBean) {
        this.myShopDataBean = myShopDataBean;
    }

    /**
     * Passing null here sends every getShareInfo call to getMyShopShareInfo.
     */
    public ShareShopRepository() {
        this(null);
    }

    public String getMaiaWxminiCoverUrl() {
        return maiaWxminiCoverUrl;
    }

    public void setMaiaWxminiCoverUrl(String maiaWxminiCoverUrl) {
        this.maiaWxminiCoverUrl = maiaWxminiCoverUrl;
    }

    @Override
    public ShareInfo getShareInfo() {
        if (myShopDataBean==null) return getMyShopShareInfo();
        ShareInfo info = new ShareInfo();
        // Read once and reused for both the full link and the short URL below. A bean whose vshop
        // is null fails here.
        String shopUrl = myShopDataBean.vshop.getShopUrl();
        info.setShare_infourls(shopUrl);
        info.setWXMiniImgPath(getMaiaWxminiCoverUrl());
        info.setImgPath(myShopDataBean.vshop.pic_path);
        switch (uiType){
            case 10:
            default:
                info.setMessage(myShopDataBean.vshop.shop_desc);
                info.setTitle(myShopDataBean.getTitle());
                break;
            case 9:
            case 11:
                info.setTitle("这是我的小店，精选商品，欢迎选购。");
                info.setMessage("");
                break;
        }
        info.setMessage(myShopDataBean.vshop.shop_desc);
        info.setTitle(myShopDataBean.getTitle());
        info.setIsMAIFOUShare(2);
        // The short URL is the same string as the full shop link; no shortening happens here.
        info.setShort_url(shopUrl);
        // The mini-program link uses the shop id stored in preferences, not anything from
        // myShopDataBean, so the two can point at different shops.
        info.setShare_wxMini_urls(ServerUrl.SHOP.getShopMiniProgramShareUrl(PreferenceUtil.getInstance().getShopId()));
        return info;
    }

    /**
     * Fallback for the current user's own shop. Every value comes from PreferenceUtil or
     * ServerUrl.SHOP, so the result reflects whatever is stored at the moment of the call.
     */
    private ShareInfo getMyShopShareInfo() {
        ShareInfo info = new ShareInfo();
        info.setShare_infourls(ServerUrl.SHOP.getShopShareUrl());
        info.setWXMiniImgPath(getMaiaWxminiCoverUrl());
        info.setImgPath(PreferenceUtil.getInstance().getShopLogo());
        switch (uiType){
            case 10:
            default:
                info.setMessage(PreferenceUtil.getInstance().getShopDesc());
                info.setTitle(PreferenceUtil.getInstance().getShopTitle());
                break;
            case 9:
            case 11:
                info.setTitle("这是我的小店，精选商品，欢迎选购");
                info.setMessage("");
                break;
        }
        info.setMessage(PreferenceUtil.getInstance().getShopDesc());
        info.setTitle(PreferenceUtil.getInstance().getShopTitle());
        info.setIsMAIFOUShare(2);
        info.setShort_url(ServerUrl.SHOP.getShopShareUrl());
        info.setShare_wxMini_urls(ServerUrl.SHOP.getShopMiniProgramShareUrl(PreferenceUtil.getInstance().getShopId()));
        return info;
    }

}
