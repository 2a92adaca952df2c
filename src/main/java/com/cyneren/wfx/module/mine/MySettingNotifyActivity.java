/*
 * Shows a shop's notification settings screen, which is driven by a list of per-event settings
 * loaded for the shop id stored in PreferenceUtil. The list sets two shop-wide checkboxes (push
 * and SMS) and, for each event row, a checkbox and an icon. Toggling push or SMS posts a save
 * request, and once it succeeds the new value is copied into every list entry and the screen is
 * redrawn. Tapping an event row passes that entry through the static bean_cur to
 * MySettingNotifySetActivity. onResume redraws so that edits made there on the shared entry appear
 * on return.
 */
package com.cyneren.wfx.module.mine;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SettingNotify;
import com.cyneren.wfx.module.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒通知设置
 */
public class MySettingNotifyActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Reference to this activity, used as the Context when the Intent is built in redict2Setting.
     */
    MySettingNotifyActivity activity;

    /**
     * Shop-wide push and SMS switches; their listeners are attached only after a load that returns
     * a non-empty list, in onResponseSuccess.
     */
    CheckBox cb_check_phone_notify;
    CheckBox cb_check_sms_notify;
    /**
     * Per-event checkboxes; setStatus checks and shows one when its entry's notify_push is 1, and
     * unchecks and hides it otherwise.
     */
    CheckBox cb_customer_new_order;
    CheckBox cb_customer_pay;
    CheckBox cb_big_b_send;
    CheckBox cb_big_b_update;
    CheckBox cb_small_b_check;
    CheckBox cb_withdraw_notify;
    /**
     * Sound and vibration switches are read from and written to PreferenceUtil only; no request is
     * sent for them.
     */
    CheckBox cb_message_notice;
    CheckBox cb_message_vibration;

    /**
     * Per-event icons that setStatus shows when the entry's notify_sms is 1 and sets to GONE
     * otherwise.
     */
    ImageView iv_customer_new_order;
    ImageView iv_customer_pay;
    ImageView iv_big_b_send;
    ImageView iv_big_b_update;
    ImageView iv_small_b_check;
    ImageView iv_withdraw_notify;

    /**
     * Tappable rows, one per event type, each opening the detail screen for that event.
     */
    RelativeLayout layout_customer_new_order;
    RelativeLayout layout_customer_pay;
    RelativeLayout layout_big_b_send;
    RelativeLayout layout_big_b_update;
    RelativeLayout layout_small_b_check;
    RelativeLayout layout_withdraw_notify;

    public MySettingNotifyActivity() {
        activity = this;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_notify;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title, tv_bar_right_title;
        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText("提醒通知设置");
        tv_bar_right_title.setText("");


        cb_check_phone_notify = (CheckBox) findViewById(R.id.cb_check_phone_notify);
        cb_check_sms_notify = (CheckBox) findViewById(R.id.cb_check_sms_notify);

        cb_customer_new_order = (CheckBox) findViewById(R.id.cb_customer_new_order);
        cb_customer_pay = (CheckBox) findViewById(R.id.cb_customer_pay);
        cb_big_b_send = (CheckBox) findViewById(R.id.cb_big_b_send);
        cb_big_b_update = (CheckBox) findViewById(R.id.cb_big_b_update);
        cb_small_b_check = (CheckBox) findViewById(R.id.cb_small_b_check);
        cb_withdraw_notify = (CheckBox) findViewById(R.id.cb_withdraw_notify);
        cb_message_notice = (CheckBox) findViewById(R.id.cb_message_notice);
        cb_message_vibration = (CheckBox) findViewById(R.id.cb_message_vibration);

        iv_customer_new_order = (ImageView) findViewById(R.id.iv_customer_new_order);
        iv_customer_pay = (ImageView) findViewById(R.id.iv_customer_pay);
        iv_big_b_send = (ImageView) findViewById(R.id.iv_big_b_send);
        iv_big_b_update = (ImageView) findViewById(R.id.iv_big_b_update);
        iv_small_b_check = (ImageView) findViewById(R.id.iv_small_b);
        iv_withdraw_notify = (ImageView) findViewById(R.id.iv_withdraw_notify);

        layout_customer_new_order = (RelativeLayout) findViewById(R.id.layout_customer_new_order);
        layout_customer_pay = (RelativeLayout) findViewById(R.id.layout_customer_pay);
        layout_big_b_send = (RelativeLayout) findViewById(R.id.layout_big_b_send);
        layout_big_b_update = (RelativeLayout) findViewById(R.id.layout_big_b_update);
        layout_small_b_check = (RelativeLayout) findViewById(R.id.layout_small_b_check);
        layout_withdraw_notify = (RelativeLayout) findViewById(R.id.layout_withdraw_notify);

        // Each row passes the event_type string used by the server list for that event;
        // redict2Setting does nothing if no entry has that string, which includes every tap made
        // before the settings have loaded.
        layout_customer_new_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("create_trade");
            }
        });
        layout_customer_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("trade_paid");
            }
        });
        layout_big_b_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("supplier_fulfill");
            }
        });
        layout_big_b_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("supplier_new_product");
            }
        });
        layout_small_b_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("bshop_auth");
            }
        });
        layout_withdraw_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redict2Setting("withdraw");

            }
        });

        // The checkboxes are set from preferences before their listener is registered, so this
        // initial setChecked does not call onCheckedChanged and write the same values back.
        initDefaultObserverConfig();
        cb_message_notice.setOnCheckedChangeListener(this);
        cb_message_vibration.setOnCheckedChangeListener(this);

        // The settings request is sent last, once every view it may touch is bound.
        requestNetDate_setting_get();
    }

    private void initDefaultObserverConfig() {
        PreferenceUtil prefUtil = PreferenceUtil.getInstance();
        cb_message_notice.setChecked(prefUtil.isSoundObServer());
        cb_message_vibration.setChecked(prefUtil.isVibrationObServer());
    }

    /**
     * Handles only the sound and vibration checkboxes and saves the new state locally; other ids
     * fall through the switch and nothing happens.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        PreferenceUtil prefUtil = PreferenceUtil.getInstance();
        int id = buttonView.getId();
        switch (id) {
            case R.id.cb_message_notice:
                prefUtil.setSoundObServer(isChecked);
                break;
            case R.id.cb_message_vibration:
                prefUtil.setVibrationObServer(isChecked);
                break;
        }
    }


    /**
     * Finds the first entry whose event_type matches, stores it in the static bean_cur and opens
     * the detail screen. bean_cur refers to the same object held in listdata, so changes the
     * detail screen makes to it are seen by setStatus on return. Example:
     * redict2Setting("withdraw") with entries [create_trade, withdraw] stops at index 1.
     */
    void redict2Setting(String event_type) {
        for (int i = 0; i < listdata.size(); i++) {
            SettingNotify.Notify_setting_arrEntity bean_notify = listdata.get(i);
            if (event_type.equals(bean_notify.getEvent_type())) {
                bean_cur = bean_notify;
                Intent intent = new Intent(activity, MySettingNotifySetActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Per-event settings from the last successful load; empty until then, and replaced as a whole
     * by each load response.
     */
    List<SettingNotify.Notify_setting_arrEntity> listdata = new ArrayList<>();

    /**
     * Sends only the shop id; the loaded list is processed in the 4020 case of onResponseSuccess.
     */
    void requestNetDate_setting_get() {
        Map<String, Object> map = new TreeMap<>();
        map.put("shop_id", PreferenceUtil.getInstance().getShopId());
        getRequestController().requestNetDate_setting_get(map);
    }

    /**
     * Type ("push" or "sms") and value of the last save request, kept so the save-success case
     * knows what to copy into listdata; while the type is still the initial empty string, nothing
     * is copied.
     */
    String type_cur="";
    int enable_cur=2;

    /**
     * Sends shop_id, notify_type, send_notify (1 for on and 2 for off, as the checkboxes use it)
     * and event_type, wrapped as one JSON string under the "data" key. The checkboxes pass an
     * empty event_type and the success case applies the value to every entry, so the switch acts
     * shop-wide. type_cur and enable_cur are recorded before the try block; a JSONException is
     * only printed, and no request is sent.
     */
    void requestNetDate_save(String type, String event_type, int enable) {
        this.type_cur=type;
        this.enable_cur=enable;
        try {
            JSONObject json = new JSONObject();
            json.put("shop_id", PreferenceUtil.getInstance().getShopId());
            json.put("notify_type", type);
            json.put("send_notify", enable);
            json.put("event_type", event_type);

            Map<String, Object> map = new TreeMap<>();
            map.put("data", json.toString());
            getRequestController().requestNetDate_setting_save(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onResponseSuccess(int handler_code, String responseinfo) {
        super.onResponseSuccess(handler_code, responseinfo);
        // The loading dialog is dismissed before the code is examined, so every success code
        // closes it.
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (handler_code) {
            // settings loaded
            case 4020:
                // Parses the whole reply with fastjson and replaces listdata with its
                // notify_setting_arr.
                SettingNotify bean = JSON.parseObject(responseinfo, SettingNotify.class);
                listdata = bean.getNotify_setting_arr();

                // With an empty list nothing is drawn and the push/SMS checkboxes get no
                // listeners, so they cannot trigger saves.
                if (listdata.size() > 0) {
                    setStatus();
                    // Attached after setStatus, so the setChecked calls it just made do not send a
                    // save; later setChecked calls reach this listener only when the state
                    // actually changes. A checked box maps to 1 and an unchecked box maps to 2.
                    cb_check_phone_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int send_notify=2;

                            if (!isChecked){
                                send_notify=2;
                            }else{
                                send_notify=1;
                            }
                            requestNetDate_save("push","",send_notify);
                        }
                    });
                    cb_check_sms_notify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            int send_notify=2;

                            if (!isChecked){
                                send_notify=2;
                            }else{
                                send_notify=1;
                            }
                            requestNetDate_save("sms","",send_notify);
                        }
                    });

                }

                break;
            // setting saved
            case 4021:
                // Writes the saved value into every entry because setStatus reads the shop-wide
                // flags from entry 0. Example: after SMS is unchecked, type_cur "sms" and
                // enable_cur 2 set shop_notify_sms to 2 on all entries, and setStatus leaves the
                // SMS box unchecked, matching the tap, so no listener fires.
                for (int i = 0; i < listdata.size(); i++) {
                    if (type_cur.equals("push")){
                        listdata.get(i).setShop_notify_push(enable_cur);
                    }else if (type_cur.equals("sms")){
                        listdata.get(i).setShop_notify_sms(enable_cur);
                    }
                }
                setStatus();
                break;
        }
    }

    /**
     * Redraws the screen from listdata and returns at once when the list is empty. The shop-wide
     * checkboxes take their state from entry 0 only. Each entry then sets the checkbox and icon of
     * its own event row; entries whose event_type is not one of the six known strings are skipped.
     */
    void setStatus() {

        if (listdata.size() <= 0)
            return;
        int notify_push = listdata.get(0).getShop_notify_push();
        int notify_sms = listdata.get(0).getShop_notify_sms();

        if (notify_push == 1) {
            cb_check_phone_notify.setChecked(true);
        } else {
            cb_check_phone_notify.setChecked(false);
        }
        if (notify_sms == 1) {
            cb_check_sms_notify.setChecked(true);
        } else {
            cb_check_sms_notify.setChecked(false);
        }

        for (int i = 0; i < listdata.size(); i++) {
            SettingNotify.Notify_setting_arrEntity bean_notify = listdata.get(i);


            // Example: {event_type "trade_paid", notify_push 1, notify_sms 2} shows and checks
            // cb_customer_pay and hides iv_customer_pay; any notify_push other than 1 counts as
            // off.
            if (bean_notify.getNotify_push()==1){
                String event_type = bean_notify.getEvent_type();
                if (event_type.equals("create_trade")){
                    cb_customer_new_order.setVisibility(View.VISIBLE);
                    cb_customer_new_order.setChecked(true);
                }else if (event_type.equals("trade_paid")){
                    cb_customer_pay.setVisibility(View.VISIBLE);
                    cb_customer_pay.setChecked(true);
                }else if (event_type.equals("supplier_fulfill")){
                    cb_big_b_send.setChecked(true);
                    cb_big_b_send.setVisibility(View.VISIBLE);
                }else if (event_type.equals("supplier_new_product")){
                    cb_big_b_update.setChecked(true);
                    cb_big_b_update.setVisibility(View.VISIBLE);
                }else if (event_type.equals("bshop_auth")){
                    cb_small_b_check.setChecked(true);
                    cb_small_b_check.setVisibility(View.VISIBLE);
                }else if (event_type.equals("withdraw")){
                    cb_withdraw_notify.setChecked(true);
                    cb_withdraw_notify.setVisibility(View.VISIBLE);
                }
            }else{
                String event_type = bean_notify.getEvent_type();
                if (event_type.equals("create_trade")){
                    cb_customer_new_order.setChecked(false);
                    cb_customer_new_order.setVisibility(View.GONE);
                }else if (event_type.equals("trade_paid")){
                    cb_customer_pay.setChecked(false);
                    cb_customer_pay.setVisibility(View.GONE);
                }else if (event_type.equals("supplier_fulfill")){
                    cb_big_b_send.setChecked(false);
                    cb_big_b_send.setVisibility(View.GONE);
                }else if (event_type.equals("supplier_new_product")){
                    cb_big_b_update.setChecked(false);
                    cb_big_b_update.setVisibility(View.GONE);
                }else if (event_type.equals("bshop_auth")){
                    cb_small_b_check.setChecked(false);
                    cb_small_b_check.setVisibility(View.GONE);
                }else if (event_type.equals("withdraw")){
                    cb_withdraw_notify.setChecked(false);
                    cb_withdraw_notify.setVisibility(View.GONE);
                }

            }

            // SMS state is shown only as the row icon, with no checkbox.
            if (bean_notify.getNotify_sms()==1) {
                String event_type = bean_notify.getEvent_type();

                if (event_type.equals("create_trade")) {
                    iv_customer_new_order.setVisibility(View.VISIBLE);
                } else if (event_type.equals("trade_paid")) {
                    iv_customer_pay.setVisibility(View.VISIBLE);
                } else if (event_type.equals("supplier_fulfill")) {
                    iv_big_b_send.setVisibility(View.VISIBLE);
                } else if (event_type.equals("supplier_new_product")) {
                    iv_big_b_update.setVisibility(View.VISIBLE);
                } else if (event_type.equals("bshop_auth")) {
                    iv_small_b_check.setVisibility(View.VISIBLE);
                } else if (event_type.equals("withdraw")) {
                    iv_withdraw_notify.setVisibility(View.VISIBLE);
                }
            }else {

                String event_type = bean_notify.getEvent_type();

                if (event_type.equals("create_trade")) {

                    iv_customer_new_order.setVisibility(View.GONE);
                } else if (event_type.equals("trade_paid")) {
                    iv_customer_pay.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_fulfill")) {
                    iv_big_b_send.setVisibility(View.GONE);
                } else if (event_type.equals("supplier_new_product")) {
                    iv_big_b_update.setVisibility(View.GONE);
                } else if (event_type.equals("bshop_auth")) {
                    iv_small_b_check.setVisibility(View.GONE);
                } else if (event_type.equals("withdraw")) {
                    iv_withdraw_notify.setVisibility(View.GONE);
                }
            }


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from listdata so that flags changed on the shared entry by the detail screen
        // appear on return; while the list is still empty this does nothing.
        setStatus();
    }

    /**
     * Hand-off slot for the detail screen, set by redict2Setting just before it starts that
     * screen; because it is static, it outlives this activity instance.
     */
    public static SettingNotify.Notify_setting_arrEntity bean_cur;

    @Override
    public void onResponseFail(String url, int handler_code, String message) {
        super.onResponseFail(url, handler_code, message);

        // On failure only the dialog is closed; type_cur and enable_cur are not applied to
        // listdata, so the views keep whatever state they already had.
        LoadingDialogController.getInstance().dismissProgressDialog();

    }
}
