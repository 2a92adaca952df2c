/*
 * Parses the server's version JSON into a Version bean and copies its start-up, feature-switch,
 * host and URL settings into the PreferenceUtil singleton. It reads the sections in order:
 * init_info, conf_info, openapi_info, then urls, and each section is skipped when it is null.
 * Other screens read these values back from preferences. If anything throws, the caller gets false
 * and the handler gets message 2 after one second.
 */
package com.cyneren.wfx.comm.update;

import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.Version;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;

public class AppInfo {
    private final static String TAG =
            AppInfo.class.getSimpleName();
    /**
     * Only used on the failure path, to tell the owner that parsing failed.
     */
    private Handler mHandler;

    private String mResponse;

    public AppInfo(String response, Handler handler) {
        mHandler = handler;
        mResponse = response;
    }
    /**
     * Returns true once every present section has been stored. If parsing yields null, reading
     * rsp.urls throws, and the catch below handles it like any other exception.
     */
    public boolean setAppInfo() {
        try {
            Version rsp = JSON.parseObject(mResponse,Version.class);
            Version.Urls urls = rsp.urls;
            Version.OpenapiInfo openapi_info = rsp.openapi_info;
            PreferenceUtil infoUtil = PreferenceUtil.getInstance();
            if (rsp.init_info != null) {
                // The YL platform only stores the start image, while other platforms also store
                // the supplier id.
                if (JalvaDorConstant.isYLPlatform()) {
                    infoUtil.setStartImgUrl(rsp.init_info.start_img);
                } else {
                    String supplier_id = rsp.init_info.supplier_id;
                    PreferenceUtil.getInstance().setSupplierId(supplier_id);
                    PreferenceUtil.getInstance().setStartImgUrl(rsp.init_info.start_img);
                }
            }
            Version.ConfInfo conf_info = rsp.conf_info;
            if (conf_info != null) {
                // Logs the nine-picture share mode: 1 means sharing straight through an intent,
                // and any other value means saving locally and sharing by hand.
                MLog.i(TAG, String.format("九图分享模式%s", conf_info.wechatPictureShare == 1 ? "通过意图直接分享" : "本地保存，手动分享"));
                infoUtil.setWechatPicShareMode(conf_info.wechatPictureShare);
                infoUtil.setQQShareHide(conf_info.qqShareHide);
                infoUtil.setWeiboShareHide(conf_info.weiboShareHide);
                infoUtil.setWechatShareHide(conf_info.wechatShareHide);
                infoUtil.setRealTimeSearch(conf_info.realTimeSearch);
                infoUtil.setOpen_reg(conf_info.open_reg);
                infoUtil.setWhiteListUrl(conf_info.whiteListUrl);
                infoUtil.setRegister_code(conf_info.register_code);
                // Only the first pattern is kept, and it is serialized back to a JSON string,
                // because the preference holds a single string.
                if (Utils.isListNotEmpty(conf_info.mmjlPattern)) {
                    infoUtil.setMmjlPattern(JSON.toJSONString(conf_info.mmjlPattern.get(0)));// 这里取第一条数据
                }
            }

            if (openapi_info != null) {
                //添加获取主机地址信息
                MLog.i(TAG, "获取urls相关内容：" + urls);
                MLog.i(TAG, "获取主机地址数据相关内容：" + openapi_info.toString());
                // The origin domain comes from the current mode's URL, not from openapi_info,
                // which only decides whether this runs and is logged.
                DataSource.setOrginDomain(JalvaDorConstant.getMode().getUrl());
                MLog.i(TAG, "获取主机地址分析后内容：" + infoUtil.getOrginDomain());
            }


            if (urls != null) {
                infoUtil.setAboutUrl(urls.about_url);
                infoUtil.setHelpUrl(urls.help_url);
                infoUtil.setReCommendURL(urls.recommend_url);
                infoUtil.setMaiFouDomain(urls.maifou_domain);
                infoUtil.setRobot_url(urls.robot_url);
                infoUtil.setCustom_service_url(urls.custom_service_url);

                if (JalvaDorConstant.getEnvironmental() == JalvaDorConstant.DEV_ENVIRONMENTAL.PRODUCT) {
                    infoUtil.setYLDomainUrl(urls.yl_domain);
                    infoUtil.setFindURl(urls.find_url);
                } else {
                    String yl_domain = "";
                    String find_url = "";
                    switch (JalvaDorConstant.getEnvironmental()) {
                        case DEBUG:{
                            yl_domain = JalvaDorConstant.getMode().getH5Domain();
                            find_url = "https://" + yl_domain + "/find" + "/index";
                        }break;
                        case STAGE:{
                            yl_domain = JalvaDorConstant.getMode().getH5Domain();
                            find_url = "https://" + yl_domain + "/find" + "/index";
                        }break;
                        default:
                            break;
                    }
                    infoUtil.setYLDomainUrl(yl_domain);
                    infoUtil.setFindURl(find_url);
                }


                // These values are read back from preferences. The star and statistics URLs are
                // not set in this method, so they show whatever was stored before.
                MLog.i(TAG, "获取urls关于相关内容：" + infoUtil.getAboutUrl());
                MLog.i(TAG, "获取urls帮助相关内容：" + infoUtil.getHelpUrl());
                MLog.i(TAG, "获取urls统计相关内容：" + infoUtil.getStarUrl());
                MLog.i(TAG, "获取urls建议相关内容：" + infoUtil.getReCommendURL());
                MLog.i(TAG, "获取urls新统计相关内容：" + infoUtil.getSTATISTICS_URL());
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(
                    JalvadorApplication.getInstance(), "数据异常");
            // Message 2, sent after 1000 ms, signals the failure; the toast gives the user the
            // same news.
            mHandler.sendEmptyMessageDelayed(2, 1000L);
            return false;
        }

        return true;
    }
}
