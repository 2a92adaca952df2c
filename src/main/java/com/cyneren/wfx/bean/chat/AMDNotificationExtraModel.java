/*
 * Wraps the extra payload of a chat notification. valueOf parses the JSON text into this model,
 * and the two model getters then lazily turn the raw sourceData string into a card object or a
 * red-package object, choosing by uiType and caching the result in a field.
 */
package com.cyneren.wfx.bean.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public class AMDNotificationExtraModel {
    //uitype 告诉客户端数据类型
    private String uiType;
    private String sourceData;//附加数据
    private String actionType;//跳转类型; 如 h5
    private String actionParams;//页面 url;

    private AMDExtraCardModel amdExtraCardModel;
    private AMDExtraRedPackageModel amdExtraRedPackageModel;

    public String getUiType() {
        return uiType;
    }

    /**
     * Returns null when the text is not valid JSON or has an empty or missing uiType, so a
     * non-null result always carries a uiType; the text is parsed twice, first to check uiType and
     * then by fastjson into the bean.
     */
    public static AMDNotificationExtraModel valueOf(String content) {
        try {
            final JSONObject jsonObject = new JSONObject(content);
            String uiType = jsonObject.optString("uiType");
            if(TextUtils.isEmpty(uiType)) return null;

            return JSON.parseObject(content, AMDNotificationExtraModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public AMDNotificationExtraModel setUiType(String uiType) {
        this.uiType = uiType;
        return this;
    }

    public String getSourceData() {
        return sourceData;
    }

    public AMDNotificationExtraModel setSourceData(String sourceData) {
        this.sourceData = sourceData;
        return this;
    }

    public String getActionType() {
        return actionType;
    }

    public AMDNotificationExtraModel setActionType(String actionType) {
        this.actionType = actionType;
        return this;
    }

    public String getActionParams() {
        return actionParams;
    }

    public AMDNotificationExtraModel setActionParams(String actionParams) {
        this.actionParams = actionParams;
        return this;
    }

    public AMDExtraCardModel getAmdExtraCardModel() {
        // Any uiType other than "redpackage", null included, is read as a card; a value set
        // through the setter or by an earlier parse is kept, and a null parse result is parsed
        // again on the next call.
        if(amdExtraCardModel == null && !"redpackage".equals(uiType))
            amdExtraCardModel = JSON.parseObject(sourceData, AMDExtraCardModel.class);
        return amdExtraCardModel;
    }

    public AMDNotificationExtraModel setAmdExtraCardModel(AMDExtraCardModel amdExtraCardModel) {
        this.amdExtraCardModel = amdExtraCardModel;
        return this;
    }

    public AMDExtraRedPackageModel getAmdExtraRedPackageModel() {
        // Mirrors the card getter: only a "redpackage" uiType parses sourceData here, otherwise
        // this returns whatever was set, which is null by default.
        if(amdExtraRedPackageModel == null && "redpackage".equals(uiType))
            amdExtraRedPackageModel = JSON.parseObject(sourceData, AMDExtraRedPackageModel.class);
        return amdExtraRedPackageModel;
    }

    public void setAmdExtraRedPackageModel(AMDExtraRedPackageModel amdExtraRedPackageModel) {
        this.amdExtraRedPackageModel = amdExtraRedPackageModel;
    }
}
