/*
 * Holds one share's content: title, message, image paths, several link forms and the buy-mode
 * flag. It is filled either through chained setters or by obatin from JavaScript data. Several
 * getters fill in missing values: getImgPath falls back to the first image URL and stores it, the
 * link getters turn null into a single space, and getContentUrl prefers the short URL.
 * setWechatShareType copies the buy-mode flag into ShareUtil.
 */
package com.cyneren.wfx.module.view.share;

import android.text.TextUtils;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;

import java.util.Base64;
import java.util.List;

/**
 * 分享信息
 */
public class ShareInfo {
    private String imgPath;/** 图片路径 本地文件夹 或者 http 只能有一张图,多张图用 prepareShare***/
    /**
     * Starts as IS_YL; getIsMAIFOUShare, getShare_type and their setters all read and write this
     * one field.
     */
    public int share_type = IS_YL;/** 是否是买否*/

    /**
     * 打开html ui 类型: 默认为H5 UI
     *
     *{@link #UI_TYPE_DEFAULT}
     *{@link #UI_TYPE_GROUP_BUY}
     */
    public static final int UI_TYPE_DEFAULT = 2;/** 原生界面*/
    public static final int UI_TYPE_MATERIAL = 1;/**素材界面*/
    public static final int UI_TYPE_SHOP = 3;/**店铺界面*/
    public static final int UI_TYPE_DEF_QR = 4;/**分享海报*/
    public static final int UI_TYPE_DEF_NINE = 5;/**分享多图*/
    public static final int UI_TYPE_GROUP_BUY = 6;/**团购*/
    public static final int UI_TYPE_MATERIAL_MINI_PROGRAM = 8;//素材
    public static final int UI_TYPE_INSIDE_WECHAT = 9;//圈内微信分享
    public static final int UI_TYPE_OUTSIDE_WECHAT = 10;//圈外微信分享
    public static final int UI_TYPE_NATIVE = 7;
    public static final int UI_TYPE_SHOP_ALL = 11;//点击前往店铺进入全部宝贝



    /**
     * Left at 0 unless set, and 0 matches none of the UI_TYPE constants.
     */
    private int share_uiType;

    /**是否是买否*/
    public static final int IS_YL = 1;// 1:排斥买否
    public static final int IS_MAIFOU = 2;//2:必须有买否
    private List<String> share_imageurls;

    private String share_infourls;
    private String share_wxmini_urls;
    private String share_sina_urls;
    private String short_url;
    private String title;
    private String message;
    private String wxminiImgPath;
    private String qrTitle;
    private String video_url;
    private String share_copy_content;
    // 商品id
    public String product_id;
    public String retail_price;//原价
    public String preferential_price;//特价
    public String url;//让微信消息面板显示链接
    private String price;
    public String Coupon;


    /**
     * True only for IS_MAIFOU (2); any other value, including the default IS_YL, gives false.
     */
    public boolean getMAIFOUShareToBoolean(){
        return share_type == IS_MAIFOU ? true : false;
    }
    public int getIsMAIFOUShare(){
        return share_type;
    }

    public void setIsMAIFOUShare(int value){
        this.share_type = value;
    }
    /**
     * Copies this share's mode into ShareUtil through one of two static calls, so the choice
     * reaches beyond this object.
     */
    public void setWechatShareType(){
        if(getMAIFOUShareToBoolean()){
            ShareUtil.setAsMAIFOUShare();
        }else{
            ShareUtil.setAsYLShare();
        }
    }
    public String getTitle() {
        return title;
    }

    public ShareInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ShareInfo setMessage(String message) {
        this.message = message;
        return this;
    }
    /** 微信小程序 默认图片*/
    public ShareInfo setWXMiniImgPath(String wxminiImgPath){
        this.wxminiImgPath = wxminiImgPath;
        return this;
    }

    public String getWXMiniImgPath(){
        return wxminiImgPath;
    }

    public String getImgPath() {
        // Falls back to the first image URL and writes it into imgPath, so later calls to
        // getShareImagePathWithDefault also see it.
        if (TextUtils.isEmpty(imgPath)&&Utils.isListNotEmpty(share_imageurls)){
            imgPath = share_imageurls.get(0);
        }
        return imgPath;
    }

    public String getShareImagePathWithDefault(){
        // Reads the field directly, so the share_imageurls fallback counts only if getImgPath ran
        // earlier; otherwise the app's default image path is returned.
        if (TextUtils.isEmpty(imgPath)){
           return ShareUtil.getDefaultImgPath(JalvadorApplication.getInstance());
       }
        return imgPath;

    }
    public ShareInfo setImgPath(String imgPath) {
        this.imgPath = imgPath;
        return this;
    }

    public String getShare_infourls() {
        // A null link becomes a single space and is stored, so callers never get null here; an
        // empty string is kept as it is.
        if (share_infourls == null){
            share_infourls = " ";
        }
        return share_infourls;
    }

    public ShareInfo setShare_infourls(String share_infourls) {
        this.share_infourls = share_infourls;
        return this;
    }

    public ShareInfo setShare_wxMini_urls(String val){
        this.share_wxmini_urls = val;
        return this;
    }
    public String getShare_wxMini_urls(){
        if (share_wxmini_urls == null){
            share_wxmini_urls = " ";
        }
        return share_wxmini_urls;
    }
    public String getShare_Sina_urls(){
        String sinaUrl;
        // Reads the field rather than getShare_wxMini_urls, so null gives an empty string instead
        // of an encoding of the space placeholder.
        if (share_wxmini_urls == null){
            sinaUrl = "";
        }else {

                // URL-safe Base64 of the link's bytes in the platform default charset, with
                // padding kept, appended directly after the opener base URL from ServerUrl.
                String queryparam = Base64.getUrlEncoder().encodeToString(share_wxmini_urls.getBytes());
                StringBuilder sb = new StringBuilder();
                sb.append(ServerUrl.OTHER.getSinaWxminiOpener());
                sb.append(queryparam);
                sinaUrl = sb.toString();

        }
        return sinaUrl;
    }




    public String getShort_url() {
        return short_url;
    }

    public ShareInfo setShort_url(String short_url) {
        this.short_url = short_url;
        return this;
    }

    public String getVideo_url() {
        return video_url;
    }

    public ShareInfo setVideo_url(String video_url) {
        this.video_url = video_url;
        return this;
    }

    public int getShare_uiType() {
        return share_uiType;
    }

    public ShareInfo setShare_uiType(int share_uiType) {
        this.share_uiType = share_uiType;
        return this;
    }

    public int getShare_type() {
        return share_type;
    }

    public ShareInfo setShare_type(int share_type) {
        this.share_type = share_type;
        return this;
    }

    public List<String> getShare_imageurls() {
        return share_imageurls;
    }
    public String[] getImageUrlArr(){
        // Always returns a new array, empty when the list is null or empty, so callers can loop
        // without null checks; the strings themselves are the list's.
        String[]strings = new String[0];
        if(Utils.isListNotEmpty(share_imageurls)){
            strings = new String[share_imageurls.size()];
            for (int i=0;i<share_imageurls.size();i++) {
                strings[i] = share_imageurls.get(i);
            }
        }
        return strings;
    }

    public ShareInfo setShare_imageurls(List<String> share_imageurls) {
        this.share_imageurls = share_imageurls;
        return this;
    }

    /**
     * Copies the JavaScript data field by field and needs a non-null dt; share_infourls also fills
     * short_url, so getContentUrl yields that link. Price, video and mini-program fields stay
     * unset.
     */
    public static ShareInfo obatin(ShareInfoFromJS dt){
        ShareInfo info = new ShareInfo();
        if (Utils.isListNotEmpty(dt.share_imageurls)){
            info.imgPath = dt.share_imageurls.get(0);
        }
        info.message = dt.share_content;
        info.share_infourls = dt.share_infourls;
        info.short_url = dt.share_infourls;
        info.share_uiType = dt.share_uitype;
        info.share_imageurls = dt.share_imageurls;
        info.title = dt.share_title;
        info.share_copy_content = dt.share_copy_content;
        return info;
    }
    public String getContentUrl(){

        // Short URL if non-empty, else the info link, which is a single space when both are null.
        return TextUtils.isEmpty(short_url) ? getShare_infourls() : short_url;
    }

    public String getQrTitle() {
        return qrTitle;
    }

    public ShareInfo setQrTitle(String qrTitle) {
        this.qrTitle = qrTitle;
        return this;
    }

    public String getShare_copy_content() {
        return share_copy_content;
    }

    public ShareInfo setShare_copy_content(String share_copy_content) {
        this.share_copy_content = share_copy_content;
        return this;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
