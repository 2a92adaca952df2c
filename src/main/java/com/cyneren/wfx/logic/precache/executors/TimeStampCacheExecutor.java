/*
 * Asks the server for its current time and saves the gap between the device clock and the server
 * clock in preferences. All the work happens in parseNetworkResponse, and onError and onResponse
 * do nothing, so a failed request leaves the stored gap unchanged.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import com.rock.android.okhttpnetworkmanager.callback.CallBack;
import com.rock.android.okhttpnetworkmanager.response.LocalResponse;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;

import okhttp3.Call;

//手机时间戳偏差
public class TimeStampCacheExecutor implements CacheExecutor{

    @Override
    public void execute(Bundle bundle) {
        NetworkRepository.requestCurrentTimestamp(new CallBack<String>() {
            @Override
            public String parseNetworkResponse(LocalResponse response) throws Exception {
                long localSeverStamp = System.currentTimeMillis();
                // The response is read as seconds and scaled to milliseconds. For example, a
                // device time of 1,700,000,005,000 ms and a response of "1700000000" give a delta
                // of 5000, which is positive when the device clock runs ahead of the server.
                long delta = localSeverStamp - Utils.str2Long(response.responseStr)*1000;
                PreferenceUtil.getInstance().setDeleteTime(delta);
                MLog.e("TimeStampCacheExecutor","response.responseStr==>"+response.responseStr);
                return response.responseStr;
            }

            @Override
            public void onError(Call call, Exception e) {

            }

            @Override
            public void onResponse(String response) {

            }
        });
    }

    @Override
    public void destroy() {

    }
}
