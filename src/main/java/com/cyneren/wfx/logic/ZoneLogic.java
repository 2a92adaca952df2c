/*
 * Helpers for area data: one maps a list of zone beans to their names in the same order, the other
 * restores the cached zone map from the JSON string kept in preferences.
 */
package com.cyneren.wfx.logic;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.bean.address.ZoneBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ZoneLogic {


    /**
     * 把区域列表转换成区域名称列表
     */
    public static List<String> parseZoneS2Arr(List<ZoneBean> zones){

        // A null list yields null, not an empty list.
        if (zones==null){
            return null;
        }

        List<String> say = new ArrayList<>();
        for (ZoneBean zone : zones) {
            say.add(zone.getName());
        }
        return say;
    }

    /**
     * 获取所有区域的数据
     */
    public static Map<String ,List<ZoneBean>> getAllZoneMaps(){
        String str = PreferenceUtil.getInstance().getZoneMaps();

        // No cached JSON yields null, so callers must handle a missing map.
        if (TextUtils.isEmpty(str)){
            return null;
        }

        Map<String ,List<ZoneBean>> maps = JSON.parseObject(str,
                new TypeReference<Map<String ,List<ZoneBean>>>(){});

        return maps;

    }




}
