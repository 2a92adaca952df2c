/*
 * Handlers that a page can call to close or redirect the hosting Activity, each taking a JSON
 * string with an optional "data" object. Most of them set a result code for the caller that opened
 * the Activity, then call finish.
 */
package com.cyneren.wfx.module.view.widget.WebViewProcess;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.ProductShareBean;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.ProductNativeHelper;

import org.json.JSONObject;

public class NativeSelectorMethod {

    public void orderRefundApplySuccess(Activity activity){
        // RESULT_OK followed by finish lets the Activity that launched this one see a success when
        // it resumes.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }


    public void teamCreateFinish(Activity activity,String jsonStr){
        try {
            // A missing "data" object makes data null, so optString throws. The catch then shows
            // the error toast and leaves the Activity open.
            JSONObject jsonObject = new JSONObject(jsonStr);
            JSONObject data = jsonObject.optJSONObject("data");
            String teamId = data.optString("team_id");
            UiHelper.startTeamBusinessPage(activity,"","",teamId,true);
            // The team list is refreshed only when the host is a BaseActivity. Other Activities
            // skip the broadcast but still finish.
            if(activity instanceof BaseActivity){
               ((BaseActivity)activity).sendBroadcastToRefreshTeamList();
            }
            activity.finish();
        } catch (Exception e) {
            ToastUtil.showMessage(activity,"数据有误");
        }
    }

    public void removeTeamMember(Activity activity,String jsonStr){
        refreshMemberList(activity,jsonStr);
    }

    private void refreshMemberList(Activity activity,String jsonStr){
        // The result code is 300, which the launching screen must match to refresh its member
        // list. jsonStr is not read.
        activity.setResult(100+200);
        activity.finish();
    }
    public void setTeamManager(Activity activity,String jsonStr){
        // Only the result is set, and the Activity stays open. This is also true of vShopOpen.
        activity.setResult(Activity.RESULT_OK);
    }

    public void vShopOpen(Activity activity,String jsonStr){
        activity.setResult(Activity.RESULT_OK);
    }

    /**
     * 关闭本地webview
     *
     * data selType:reload  --关闭前返回结果码1001，通知刷新
     *
     * @param activity
     * @param jsonStr
     */
    public void reloadWebView(Activity activity,String jsonStr){
        // A null or unparsable-as-object string gives null here, and the guard below then finishes
        // with no result set.
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);
        com.alibaba.fastjson.JSONObject data = jsonObject == null ? null : jsonObject.getJSONObject("data");
        // A missing "data" object has no selType. Other
        // selType values finish with the default result.
        if(data != null && "reload".equals(data.getString("selType"))){
            activity.setResult(1001);
        }
        activity.finish();
    }

    /**
     * 打开trade_id对应的订单详情并关闭当前页面
     * @param activity
     * @param jsonStr
     */
    public void uploadPayTokenFinished(Activity activity,String jsonStr){
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);
        // data is checked, but trade_id may still be null if the key is absent. The Activity
        // finishes only on the data-present branch.
        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
        if(data != null){
            String trade_id = data.getString("trade_id");
            UiHelper.startOrderDetail(activity,trade_id);
            activity.finish();
        }else{
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"数据有误请重试!");
        }
    }

    /**
     * app拉起分享模板
     * @param activity
     * @param jsonStr
     */
    public void goodsTemplateWithParams(Activity activity,String jsonStr){
        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(jsonStr);
        com.alibaba.fastjson.JSONObject data = jsonObject.getJSONObject("data");
        if(data != null){
            // Converting back to text and re-parsing maps the "data" fields onto ProductShareBean
            // before the share image is built. The Activity is left open.
            ProductShareBean productShareBean = JSON.parseObject(data.toJSONString(),ProductShareBean.class);
            new ProductNativeHelper(activity,productShareBean).createShareImage();
        }else{
            ToastUtil.showMessage(JalvadorApplication.getInstance(),"数据有误请重试!");
        }
    }

}
