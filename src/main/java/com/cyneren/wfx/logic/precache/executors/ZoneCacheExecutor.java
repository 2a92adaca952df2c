/*
 * Downloads zone data and caches it in preferences. The first run fetches everything; later runs
 * send the server timestamp saved by the previous success. execute saves the local attempt time
 * before it sends the request. On error it resets that time to zero and posts a failed
 * UpdateZoneEvent. On success it posts a successful event, hands zone_hash to a background thread
 * that converts it and stores it, and saves the response's updated_at as the next cursor.
 * BaseActivity.checkZoneLocalUpdate reads the same local attempt time to limit how often updates
 * are started.
 */
package com.cyneren.wfx.logic.precache.executors;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.address.ZoneBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartParseZoneEvent;
import com.cyneren.wfx.comm.event.UpdateZoneEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

//更新地址
public class ZoneCacheExecutor implements CacheExecutor {

    @Override
    public void execute(Bundle bundle) {
        PreferenceUtil instance = PreferenceUtil.getInstance();
        long zoneLocalUpdateTime = System.currentTimeMillis();
        // Stamping the attempt time before the request keeps BaseActivity.checkZoneLocalUpdate
        // from starting another update within four hours while this one is still running.
        instance.setZoneLocalUpdateTime(zoneLocalUpdateTime);
        long lastUpdateTime = instance.getZoneLastUpdateTime();
        boolean flag = false;
        // The flag is true only when no positive server timestamp has been saved yet, which is the
        // case before the first success.
        if (lastUpdateTime <= 0) {
            flag = true;
        }
        NetworkRepository.requestGetZone(flag, lastUpdateTime, new BaseHttpCallBack<String>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                MLog.d("ZoneCacheExecutor", "STARTUP Event UpdateZoneEvent false");
                // Resetting to zero makes the four-hour check in BaseActivity pass at once, so the
                // next onResume retries the update.
                PreferenceUtil.getInstance().setZoneLocalUpdateTime(0);
                EventBus.getDefault().post(new UpdateZoneEvent(false, ""));
            }

            @Override
            public void onResponse(String response) {
                super.onResponse(response);
                MLog.d("ZoneCacheExecutor", "STARTUP Event UpdateZoneEvent true");
                // The success event is posted before the body is parsed, so listeners get it even
                // when parsing later fails and is only logged.
                EventBus.getDefault().post(new UpdateZoneEvent(true, ""));
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    long updatedAt = Utils.str2Long(jsonObject.optString("updated_at", ""));
                    JSONObject zone_hash = jsonObject.optJSONObject("zone_hash");
                    if (zone_hash != null) {
                        saveZoneData(zone_hash);
                    }
                    // updated_at is saved only when it is non-zero, so a response without it keeps
                    // the previous cursor. It is saved right after the background thread starts,
                    // possibly before the zones themselves are stored.
                    if (updatedAt != 0) {
                        PreferenceUtil.getInstance().setZoneLastUpdateTime(updatedAt);
                    }
                } catch (Exception e) {
                    MLog.printStackTrace(e);
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    /**
     * Posts StartParseZoneEvent, then parses off the main thread. Each key of zonObject maps to a
     * JSON array, which fastjson turns into a list of ZoneBean.
     */
    private void saveZoneData(final JSONObject zonObject) {
        MLog.d("ZoneCacheExecutor", "STARTUP Event StartParseZoneEvent true");
        EventBus.getDefault().post(new StartParseZoneEvent());
        new Thread() {
            @Override
            public void run() {
                super.run();
                Iterator<String> iterator = zonObject.keys();
                Map<String, List<ZoneBean>> tempMap = new HashMap<>();
                while (iterator.hasNext()) {
                    String code = iterator.next();
                    JSONArray jsonArray = zonObject.optJSONArray(code);
                    List<ZoneBean> zoneBeans = JSON.parseArray(jsonArray.toString(), ZoneBean.class);
                    tempMap.put(code, zoneBeans);
                }
                // The map holds only the codes present in this response's zone_hash, and the whole
                // map is stored as one JSON string.
                String result = JSON.toJSONString(tempMap);
                PreferenceUtil.getInstance().setZoneMaps(result);
            }
        }.start();
    }
}
