/*
 * Runs as a foreground service that looks up this app's key in a remote app listing. It fetches
 * the listing page by page with HTTP POST and stores the key of the entry whose type is 2 and
 * whose identifier equals this package name. onCreate posts the notification. Each start command
 * requests the current page. Each response then either saves the key and stops the service,
 * requests the following page, or stops the service when the request fails or the page is empty.
 */
package com.cyneren.wfx.comm.update.PGY;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.rock.android.okhttpnetworkmanager.NetWorkManager;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class PGYUpdateService extends Service {

    private static final String TAG = PGYUpdateService.class.getSimpleName();
    /**
     * Next page to request. Only firstSaveAppKey advances it and nothing resets it, so a later
     * start command resumes from the last page requested instead of page 1.
     */
    private int page = 1;

    /**
     * The same string serves as both the channel id and the channel name.
     */
    private static final String NOTIFICATION_ID = "channedId";
    private static final String NOTIFICATION_NAME = "channedId";

    private NotificationManager notificationManager;

    @Override
    public IBinder onBind( Intent intent ) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from API 26, and the channel must exist before
        // startForeground posts a notification on it.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID,NOTIFICATION_NAME,NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }

        startForeground(3,getNotification());
    }

    private Notification getNotification() {
        android.app.Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.jpush_notification_icon)
                .setContentTitle("买卖助理")
                .setContentText("我正在运行");

        // On API 26 and above the notification must name its channel, and the id matches the one
        // created in onCreate.
        if (Build.VERSION.SDK_INT>=26){
            builder.setChannelId(NOTIFICATION_ID);
        }

        return builder.build();
    }

    @Override
    public int onStartCommand( Intent intent , int flags , int startId ) {

        MLog.d(TAG, "开始");
        firstCheck(page);

        return super.onStartCommand(intent , flags , startId);
    }

    /**
     * 检查是否存在当前应用的AppKey
     *
     * @param page 要查询的页码
     */
    protected void firstCheck( final int page ) {
        MLog.d(TAG, "第" + page + "页");
        String url = PGYUpdatePrestener.PGY_UPDATE_ALL;
        Map<String,String> params = new HashMap<>();
        // The user key, page number and API key all come from PGYUpdatePrestener, and the page is
        // sent as a decimal string.
        params.put("uKey" , PGYUpdatePrestener.getUserKey());
        params.put("page" , page + "");
        params.put("_api_key" , PGYUpdatePrestener.getApiKey());

        NetWorkManager.post().url(url).params(params).buildRequest().build().execute(new BaseHttpCallBack<PGYAppBean>() {

            @Override
            public void onBefore( OkHttpRequest request ) {
                super.onBefore(request);
            }

            @Override
            public void onError( Call call , Exception e ) {
                super.onError(call , e);
                // A failed request ends the service without retrying.
                PGYUpdateService.this.stopSelf();
            }

            @Override
            public void onResponse( PGYAppBean response ) {
                super.onResponse(response);
                firstSaveAppKey(response.getData().getList());
            }
        });
    }

    private void firstSaveAppKey( List<PGYAppBean.DataBean.ListBean> listBeans ) {
        // An empty or null page means the listing is exhausted without a match.
        if ((listBeans == null) || (listBeans.size() == 0)){
            stopSelf();
            return;
        }
        for (PGYAppBean.DataBean.ListBean listBean : listBeans){
            if (listBean . getAppType() == 2
                    &&
                    Utils.getPackageName(JalvadorApplication.getInstance()).equals(listBean . getAppIdentifier())){
                PreferenceUtil.getInstance().setPGYAppKey(listBean . getAppKey());
                MLog.d(TAG, "第" + page + "页PGY_key获取成功：" + PreferenceUtil.getInstance().getPGYAppKey());
                stopSelf();
                break;
            }
        }
        // The key is still empty after the loop, so this page had no match and the next one is
        // fetched. For example, page 1 without a match advances page to 2 and posts again.
        if (TextUtils.isEmpty(PreferenceUtil.getInstance().getPGYAppKey())){
            ++page;
            firstCheck(page);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
