/*
 * Maps the app's startup configuration: release and new-version flags, service URLs, the launch
 * image, upgrade details, feature switches and the API domain. All fields are public and read
 * directly, and the nested types only group related values without logic.
 */
package com.cyneren.wfx.bean;

import java.util.List;

public class Version {

    public int is_released;

    public long timestamp;
    public int exist_new; // 是否存在新版本   0：不存在    1：存在
    public Urls urls; //url相关信息

    public InitInfo init_info;

    public VersionInfo version_info;// 版本信息
    public ConfInfo conf_info;

    public OpenapiInfo openapi_info;

    public static class InitInfo {   //初始化信息
        public String start_img;        //启动图url
        public String supplier_id;
    }

    public static class VersionInfo {           // 版本信息
        public String update_url;                // 下载地址
        public String update_info;               // 升级说明
        public String version;                      // 版本号 如：x.x.x
        public int update_force;                  // 是否强制升级，0：不强制；1：强制升级
    }


    public static class Urls {            // url相关信息
        public String robot_url;              // 小C聊天室资源版本号地址
        public String yl_domain;             // 结果页、页面跳转等使用的域名
        public String maifou_domain;         // 立刻购买使用的域名
        public String custom_service_url;    // 在线客服
        public String recommend_url;     // 云掌柜好友推荐微信接口
        public String find_url; //  找货首页URL
        public String help_url; // 使用教程
        public String about_url;
        public String stat_url;
        public String statistics_url;
    }

    public static class ConfInfo {
        public int open_reg;        //是否开放注册：0关闭，1开启
        /**
         * Feature switches stored as plain ints like open_reg; this class does not check their
         * range.
         */
        public int realTimeSearch;  //实时搜索开关
        public int register_code;  //--是否获取验证码 0关闭，1开启
        public int qqShareHide;
        public int weiboShareHide;
        public int wechatShareHide;
        public int wechatPictureShare;
        /**
         * Entries are MmjlPattern objects, each holding urlpath, prefix and suffix strings.
         */
        public List<MmjlPattern> mmjlPattern;//匹配去掉哪个网址前缀
        /**
         * Plain strings, kept in list order with duplicates allowed.
         */
        public List<String> whiteListUrl;//填写的url不拦截, 填写的域名时都不拦截
    }

    public static class MmjlPattern {
        public String urlpath; //匹配去掉哪个网址前缀
        public String prefix;
        public String suffix;
    }


    public static class OpenapiInfo {
        public String domain;       //正式的接口域名
        public int sandbox;         //是否沙盒模式。0：关闭、1：开启
    }

}
