/*
 * Asks the customer-service backend to switch a conversation's agent at most once every 30 minutes
 * per main target id, keeping the last request time in preferences. The constructor resolves the
 * main target id once through MessageController. smartSwitchService checks and updates the stored
 * time. The response callbacks close the loading dialog on success or show the error message on
 * failure.
 */
package com.cyneren.wfx.logic;

import android.content.Context;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.http.controller.CustomerServiceRequestController;
import com.cyneren.wfx.module.message.im.MessageController;

import io.rong.imlib.model.Conversation;

public class SmartSwitchServiceLogic implements IDataResponse {
    private Context activity;
    private String targetId,main_target_id;
    private Conversation.ConversationType conversationType;

    public SmartSwitchServiceLogic(Context context, String targetId, Conversation.ConversationType conversationType) {
        this.activity = context;
        this.targetId = targetId;
        this.main_target_id = MessageController.getTargetId(targetId);
        this.conversationType = conversationType;
    }

    public void smartSwitchService() {
        long last_smart_switch_service_time = PreferenceUtil.getInstance().getSmartSwitchServiceTime(main_target_id);
        // 30分钟内只切换一次
        if ((System.currentTimeMillis() - last_smart_switch_service_time) > 30 * 60 * 1000) {
            CustomerServiceRequestController jumpCustomerModel = new CustomerServiceRequestController(this, activity);
            jumpCustomerModel.smartSwitchService(main_target_id);
            PreferenceUtil.getInstance().setSmartSwitchServiceTime(main_target_id, System.currentTimeMillis());
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, String data) {

        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    @Override
    public void onResponseFail(String requestTag, int errorCode, String message) {
        ToastUtil.showMessage(activity, message);
    }
}
