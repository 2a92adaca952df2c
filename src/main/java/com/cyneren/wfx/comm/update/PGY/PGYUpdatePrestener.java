/*
 * Checks a remote distribution service for a newer build of this app and, when one exists, hands
 * the view its version text and download URL. check chooses the path: with no stored app key it
 * starts PGYUpdateService and reports no update, otherwise it posts a detail request. The response
 * goes through getLatestApp, checkIsNeedUpdate and setAppUpdateUrl in that order, sharing the
 * latest_ fields, and ends in either a notice dialog or NoUpdate.
 */
package com.cyneren.wfx.comm.update.PGY;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.update.UpdateContract;
import com.cyneren.wfx.comm.update.UpdatePrestener;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class PGYUpdatePrestener extends UpdatePrestener {

    private static final String TAG = PGYUpdatePrestener.class.getSimpleName();
    public static final String PGY_APP_DETAIL = "http://www.pgyer.com/apiv1/app/view";//获取详情接口
    public static final String PGY_UPDATE_ALL = "http://www.pgyer.com/apiv1/user/listMyPublished";//获取全部接口
    /**
     * setAppUpdateUrl appends the API key and the chosen app key to this endpoint as query
     * parameters to build the download URL.
     */
    public static final String PGY_INSTALL = "http://www.pgyer.com/apiv1/app/install";
    /**
     * API_KEY:所有接口都需要带
     * USER_KEY:获取全部接口需要带
     * appKey:获取详情接口需要带
     */
    public static final String PRODUCT_USER_KEY = "YOUR_PGY_PRODUCT_USER_KEY";
    public static final String PRODUCT_API_KEY = "YOUR_PGY_PRODUCT_API_KEY";

    public static final String DEBUG_USER_KEY = "YOUR_PGY_DEBUG_USER_KEY";
    public static final String DEBUG_API_KEY = "YOUR_PGY_DEBUG_API_KEY";
    private final String PASSWORD = "YOUR_PGY_INSTALL_PASSWORD";
    /**
     * Filled by setAppValue during getLatestApp and read by checkIsNeedUpdate and setAppUpdateUrl,
     * so those two must run after getLatestApp for the same response.
     */
    private String latest_appKey;
    private String latest_AppVersion;
    /**
     * When true, setAppUpdateUrl adds the install password as a query parameter.
     */
    private boolean OPENPASSWORD = false;

    /**
     * Sent as the form value uKey in the detail request.
     */
    public static String getUserKey(){
        return PRODUCT_USER_KEY;
    }
    public static String getApiKey(){
        return PRODUCT_API_KEY;
    }


    public PGYUpdatePrestener( UpdateContract.UpdateView mView ,String userkey) {
        super(mView, userkey);
    }

    @Override
    public void check(){
        MLog.d(TAG, "开始检查PGY_key");
        if (isPGYAppKeyEmpty()){
            startPGYUpdateService();
        } else {
            requestPGYAppDetail();
        }
    }

    private boolean isPGYAppKeyEmpty() {
        return TextUtils.isEmpty(PreferenceUtil.getInstance().getPGYAppKey());
    }

    /**
     * Posts the stored app key with the user and API keys, and answers the view asynchronously in
     * the callback: NoUpdate on a network error, otherwise a dialog or NoUpdate depending on the
     * version check.
     */
    public void requestPGYAppDetail() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("aKey", PreferenceUtil.getInstance().getPGYAppKey());
        params.put("uKey", getUserKey());
        params.put("_api_key", getApiKey());
        NetWorkManager.post().url(PGY_APP_DETAIL).params(params).buildRequest().build().execute(new BaseHttpCallBack<PGYDetail>() {

            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
            }

            @Override
            public void onError( Call call, Exception e ) {
                super.onError(call, e);
                MLog.i(TAG,"更新获取详情错误");
                mView.NoUpdate();
            }

            @Override
            public void onResponse( PGYDetail response ) {
                super.onResponse(response);
                getLatestApp(response);
                // The latest version must be picked first, because checkIsNeedUpdate and
                // setAppUpdateUrl read the fields that getLatestApp sets.
                if (checkIsNeedUpdate()){
                    setAppUpdateUrl();
                    mView.updateInfo(update_force,updateText,updateBtnCancel);
                    mView.showNoticeDialog();
                } else {
                    MLog.i(TAG,"检测更新的状态为：无更新");
                    mView.NoUpdate();
                    // Clears the inherited isUpdate flag.
                    isUpdate = false;
                    MLog.i(TAG,"已经是最新版本");
                }
            }
        });
    }

    /**
     * Picks the newer of the main entry and the first entry in otherapps. Versions are compared
     * first, and build numbers break a tie.
     */
    private void getLatestApp( PGYDetail response ) {
        String appKey = response.getData().getAppKey();
        String appVersion = response.getData().getAppVersion();
        String updateDesc = response.getData().getAppUpdateDescription();
        int result = 0;
        String nextAppKey = null;
        String nextAppVersion = null;
        String nextUpdateDesc = null;
        if (response.getData().getOtherapps().size()>0){
            nextAppKey = response.getData().getOtherapps().get(0).getAppKey();
            nextAppVersion = response.getData().getOtherapps().get(0).getAppVersion();
            nextUpdateDesc = response.getData().getOtherapps().get(0).getAppUpdateDescription();
        }
        // With no other apps, nextAppVersion is null, so compareVersion throws, result stays 0 and
        // the main entry is chosen below.
        try {
            result = compareVersion(appVersion,nextAppVersion);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        if (result > 0){//主版本号较大则取主版本信息
            setAppValue(appKey,appVersion,updateDesc);

        } else if (result == 0){//版本号相同或无法比较

            if (response.getData().getOtherapps().size()>0){

                // Build numbers are compared as integers, and an equal build keeps the main entry.
                if (Integer.parseInt(response.getData().getAppBuildVersion()) >= Integer.parseInt(
                        response.getData().getOtherapps().get(0).getAppBuildVersion())
                        ){//buildVersion大的是最新
                    setAppValue(appKey,appVersion,updateDesc);

                } else {
                    setAppValue(nextAppKey,nextAppVersion,nextUpdateDesc);

                }
            } else {
                setAppValue(appKey,appVersion,updateDesc);

            }
        } else {//较小则取其他版本信息
            setAppValue(nextAppKey,nextAppVersion,nextUpdateDesc);

        }
    }

    private void setAppValue( String appKey,String appVersion,String updateDesc ){
        latest_appKey = appKey;
        latest_AppVersion = appVersion;
        updateText = updateDesc;
    }

    /**
     * Returns true only when the chosen version is strictly newer than the installed version name.
     * A null chosen version makes compareVersion throw, which returns false.
     */
    private boolean checkIsNeedUpdate() {
        int result = 0;
        try {
            result  = compareVersion(latest_AppVersion, Utils.getVersionName(JalvadorApplication.getInstance()));
        } catch ( Exception e ) {
            e.printStackTrace();
            return false;
        }
        if(result > 0){//版本大于当前版本则更新
            return true;
        }
        return false;
    }


    /**
     * For example, an app key k gives the install URL followed by ?_api_key=<api key>&aKey=k.
     */
    private void setAppUpdateUrl() {
        StringBuilder sb = new StringBuilder(PGY_INSTALL);
        sb.append("?_api_key=")
                .append(getApiKey())
                .append("&")
                .append("aKey=")
                .append(latest_appKey);
        if (OPENPASSWORD)
            sb.append("&password=")
                    .append(PASSWORD);
        appUpdateUrl = sb.toString();
    }


    /**
     * 若version1较旧, 则 < 0 。
     * 若version1较新, 则 > 0 。
     * 若两者相同, 则 = 0 。
     *
     * @throws Exception 参数为null时抛出
     */
    private int compareVersion(String version1, String version2) throws Exception {
        // Each dot-separated segment is compared first by length and then lexically, so longer
        // digit strings count as larger. For "1.10" against "1.9", the second segments differ in
        // length (2 against 1), which gives +1.
        if (version1 == null || version2 == null) {
            throw new Exception("compareVersion error:illegal params.");
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int minLen = Math.min(versionArr1.length, versionArr2.length);
        int diff = 0;
        for (int i = 0; i < minLen; i++) {
            diff = versionArr1[i].length() - versionArr2[i].length();
            if (diff != 0) {
                break;
            }
            diff = versionArr1[i].compareTo(versionArr2[i]);
            if (diff != 0) {
                break;
            }
        }
        // When every shared segment matches, the segment count decides. "1.2" against "1.2.0"
        // gives 2 - 3 = -1.
        diff = (diff != 0) ? diff : versionArr1.length - versionArr2.length;
        return diff;
    }

    private void startPGYUpdateService() {
        Intent intent = new Intent(JalvadorApplication.getInstance(), PGYUpdateService.class);
        // From API 26 the service is started with startForegroundService, and on older versions
        // with startService.
        if (Build.VERSION.SDK_INT >= 26) {
            JalvadorApplication.getInstance().startForegroundService(intent);
        }else{
            JalvadorApplication.getInstance().startService(intent);
        }
        // The view gets no update for this check while the service runs.
        mView.NoUpdate();
    }



}
