/*
 * Bundles passport, shop, enterprise, account and ad data, exposed as public fields and chained
 * setters that return this. save persists selected parts through the PreferenceUtil singleton,
 * writing single values directly and whole objects as JSON text made by fastjson. Each group of
 * writes runs only when the objects it reads are non-null, so a partly filled HttpInfo updates
 * only the matching preferences and leaves the rest as they were.
 */
package com.cyneren.wfx.bean.login;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.EntHome;
import com.cyneren.wfx.bean.EntInfo;
import com.cyneren.wfx.bean.YZH;
import com.cyneren.wfx.bean.my.Passport;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;

public class HttpInfo {


    public HttpInfoShop_WFX shop_wfx;
    private String is_new_wx_pay;
    public Passport getPassport() {
        return passport;
    }
    public String getIs_new_wx_pay() {
        return is_new_wx_pay;
    }

    public void setIs_new_wx_pay(String is_new_wx_pay) {
        this.is_new_wx_pay = is_new_wx_pay;
    }

    /**
     * Returns this so setters can be chained, e.g. new HttpInfo().setPassport(p).setIm_token(t).
     */
    public HttpInfo setPassport(Passport passport) {
        this.passport = passport;
        return this;
    }

    public Passport passport;
    public EntInfo ent_info;
    public YZH yzh_info;
    public EntHome ent_homepage;
    public EntHome.EntMenu ent_menu;
    public  AdvertisementBean start_ads;

    public HttpInfoShop_WFX getShop_wfx() {
        return shop_wfx;
    }

    public HttpInfo setShop_wfx(HttpInfoShop_WFX sharwfx) {
        this.shop_wfx = sharwfx;
        return this;
    }

    public String getIm_token() {
        return im_token;
    }

    public HttpInfo setIm_token(String im_token) {
        this.im_token = im_token;
        return this;
    }

    private String im_token;

    public String getStart_url() {
        return start_url;
    }

    public HttpInfo setStart_url(String start_url) {
        this.start_url = start_url;
        return this;
    }
    private String start_url;


    /**
     * A null argument returns before anything is written; otherwise QiyuHelper.getInstance()
     * receives the whole object before any preference is set.
     */
    public static void save(HttpInfo initInfo) {
        if (initInfo == null) return;
        QiyuHelper.getInstance().setUICustomization(initInfo);
        QiyuHelper.getInstance().setUserInfo(initInfo);

        PreferenceUtil prefs = PreferenceUtil.getInstance();

        if (initInfo.yzh_info != null) {
            PreferenceUtil.getInstance().setUserId(initInfo.yzh_info.user_id);

        }

        // Reads ent_info.supplier_title without a null check, so ent_info must be set whenever
        // ent_homepage is; the whole object, not just the homepage, is stored as JSON.
        if (initInfo.ent_homepage != null) {
            prefs.setInitInfoStr(JSON.toJSONString(initInfo));
            prefs.setSupplierTitle(initInfo.ent_info.supplier_title);
        }

        //广告信息
        if (initInfo.start_ads != null) {
            prefs.setStartAds(JSON.toJSONString(initInfo.start_ads));
        }
        // All enterprise settings below depend on ent_info; the nested msg_tags, pay_types,
        // qiyu_info and mentor_info are each saved only when present, while the scalar values are
        // written as given.
        if(initInfo.ent_info !=null){
            // Protection flag is saved only when passport is present.
            if (initInfo.passport != null) {
                prefs.setUserProtected(initInfo.passport.is_protected);
            }
            prefs.setSupplierId(initInfo.ent_info.supplier_id);
            prefs.setEnt_Info(JSON.toJSONString(initInfo.ent_info));
            if (initInfo.ent_info.msg_tags != null) {
                prefs.setMsgTags(JSON.toJSONString(initInfo.ent_info.msg_tags));
            }
            // 商城账号拆分规则
            prefs.setPassportSpliteRule(initInfo.ent_info.split_rule);
            if (initInfo.ent_info.pay_types != null) {
                prefs.setPay_types(JSON.toJSONString(initInfo.ent_info.pay_types));
            }

            prefs.setPrestore_open(initInfo.ent_info.prestore_open);
            prefs.setYzh_open(initInfo.ent_info.yzh_open);
            prefs.setQiyu_open(initInfo.ent_info.qiyu_open);
            if (initInfo.ent_info.qiyu_info != null) {
                prefs.setQiyuAppKey(initInfo.ent_info.qiyu_info.app_id);
                prefs.setQiyuTitle(initInfo.ent_info.qiyu_info.session_title);
            }
            prefs.setBStatus(initInfo.ent_info.b_status);
            prefs.setB_auth_open(initInfo.ent_info.b_auth_open);
            prefs.setVShopId(initInfo.ent_info.vshop_id);
            if(initInfo.ent_info.mentor_info !=null){
                prefs.setMentorInfo(JSON.toJSONString(initInfo.ent_info.mentor_info));
            }
        }
        // Both passport and shop_wfx are required; if either is null, none of these passport,
        // shop, token or URL values are saved, even im_token and start_url, which live on HttpInfo
        // itself.
        if (initInfo.passport != null && initInfo.shop_wfx!=null) {
            prefs.setPassportInfo(JSON.toJSONString(initInfo.passport));

            prefs.setShopId(initInfo.shop_wfx.shop_id);
            prefs.setPassportId(initInfo.passport.getPassport_id());
            // Only is_seed equal to 1 saves true; 0, 2 or any other value saves false.
            prefs.setIsSeed(initInfo.passport.is_seed == 1 ? true : false);
            // Prefixing "" turns authenticated into its string form, e.g. 1 is saved as "1".
            prefs.setAuth("" + initInfo.shop_wfx.authenticated);
            prefs.setIMToken(initInfo.getIm_token());
            prefs.setStartUrl(initInfo.getStart_url());
            prefs.setShopUrlRule(initInfo.shop_wfx.shop_url_rule);
            prefs.setProductUrlRule(initInfo.shop_wfx.product_url_rule);
            prefs.setShopLogo(initInfo.shop_wfx.shop_logo);
            prefs.setShopDesc(initInfo.shop_wfx.desc);
            prefs.setShopTitle(initInfo.shop_wfx.shop_title);
            prefs.setShopBanner(initInfo.shop_wfx.shop_banner);
            // A null userinfo skips nickname, avatar and signature, so nothing is written for
            // those three.
            Passport.UserinfoEntity userinfo = initInfo.passport.getUserinfo();
            if (userinfo != null) {
                prefs.setNickName(userinfo.getNickname());
                prefs.setAvatar(userinfo.getAvatar());
                prefs.setSignature(userinfo.getSignature());
            }
            prefs.setIsNewWxPay(initInfo.getIs_new_wx_pay());
            prefs.setBind(initInfo.passport.has_bind);
        }
    }
}
