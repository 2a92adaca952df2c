/*
 * Edits the notification channels of a single event, using the entry taken from
 * MySettingNotifyActivity.bean_cur; three rows toggle push, toggle SMS, or turn both off. A tap
 * sends a save request whose send_notify value is computed from the entry's current flag. For the
 * push and SMS rows, the checkmark and the entry's flag are flipped only when the save succeeds,
 * and pos_cur records which row was tapped. Because the entry is the same object held in the list
 * screen, its changed flags appear there when that screen redraws.
 */
package com.cyneren.wfx.module.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.SettingNotify;
import com.cyneren.wfx.module.BaseActivity;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒通知设置
 */
public class MySettingNotifySetActivity extends BaseActivity {

    MySettingNotifySetActivity activity;

    RelativeLayout layout_mobile_notify;
    RelativeLayout layout_sms_notify;
    RelativeLayout layout_close_notify;
    ImageView iv_mobile_notify;
    ImageView iv_sms_notify;
    ImageView iv_close_notify;

    SettingNotify.Notify_setting_arrEntity bean;

    public MySettingNotifySetActivity() {
        activity = this;
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_my_setting_notify_set;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tv_bar_title, tv_bar_right_title;

        // The entry is read by reference, so the setters called on bean also change the data of
        // the list screen.
        bean = MySettingNotifyActivity.bean_cur;


        // The title stays empty for an event_type that is not one of the six known strings.
        String title = "";
        String event_type = bean.getEvent_type();

        if (event_type.equals("create_trade")) {
            title = "顾客下单";
        } else if (event_type.equals("trade_paid")) {
            title = "顾客支付";
        } else if (event_type.equals("supplier_fulfill")) {
            title = "供应商发货";
        } else if (event_type.equals("supplier_new_product")) {
            title = "供应商上新";
        } else if (event_type.equals("bshop_auth")) {
            title = "代理商审核";
        } else if (event_type.equals("withdraw")) {
            title = "提现通知";
        }



        tv_bar_title = (TextView) findViewById(R.id.tv_bar_title);
        tv_bar_right_title = (TextView) findViewById(R.id.tv_bar_right_title);
        tv_bar_title.setText(title);
        tv_bar_right_title.setText("");


        layout_mobile_notify = (RelativeLayout) findViewById(R.id.layout_mobile_notify);
        layout_sms_notify = (RelativeLayout) findViewById(R.id.layout_sms_notify);
        layout_close_notify = (RelativeLayout) findViewById(R.id.layout_close_notify);
        iv_mobile_notify = (ImageView) findViewById(R.id.iv_mobile_notify);
        iv_sms_notify = (ImageView) findViewById(R.id.iv_sms_notify);
        iv_close_notify = (ImageView) findViewById(R.id.iv_close_notify);

        // A checkmark starts visible only when its flag equals 1; otherwise it keeps the
        // visibility the layout gives it.
        if (bean.getNotify_push() == 1) {
            iv_mobile_notify.setVisibility(View.VISIBLE);
        }
        if (bean.getNotify_sms() == 1) {
            iv_sms_notify.setVisibility(View.VISIBLE);
        }

        layout_mobile_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notify(0);
            }
        });

        layout_sms_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Notify(1);
            }
        });

        // If the close mark is showing, it is hidden; otherwise it is shown, both channel marks
        // are hidden and both flags are set to 2 at once, before any reply. Either way, a request
        // with send_notify 0 follows.
        layout_close_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iv_close_notify.getVisibility()==View.VISIBLE){
                    iv_close_notify.setVisibility(View.GONE);
                }else{
                    iv_close_notify.setVisibility(View.VISIBLE);
                    iv_sms_notify.setVisibility(View.GONE);
                    iv_mobile_notify.setVisibility(View.GONE);
                    bean.setNotify_push(2);
                    bean.setNotify_sms(2);
                }
                Notify(2);
            }
        });



    }

    /**
     * Row last tapped (0 push, 1 SMS, 2 close); -1 until the first tap.
     */
    int pos_cur = -1;

    /**
     * Toggles: a flag of 2 sends 1, and any other value sends 2. Example: notify_sms 1 with pos 1
     * sends notify_type "sms" and send_notify 2. For pos 2, notify_type stays empty and
     * send_notify is 0.
     */
    void Notify(int pos) {
        pos_cur = pos;
        int send_notify = 2;
        String notify_type = "";

        if (pos == 0) {

            if (bean.getNotify_push() == 2) {
                send_notify = 1;
            } else {
                send_notify = 2;
            }

            notify_type = "push";

        } else if (pos == 1) {
            if (bean.getNotify_sms() == 2) {
                send_notify = 1;
            } else {
                send_notify = 2;
            }
            notify_type = "sms";
            
        } else {
            send_notify = 0;
        }
        requestNetDate_save(notify_type,bean.getEvent_type(),send_notify);
    }

    /**
     * Uses the same payload shape as the list screen, with the fields wrapped as one JSON string
     * under "data"; a JSONException is printed and nothing is sent.
     */
    void requestNetDate_save(String notify_type,String event_type,int send_notify) {
        try {
        JSONObject json = new JSONObject();
        json.put("shop_id", PreferenceUtil.getInstance().getShopId());
        json.put("notify_type", notify_type);
        json.put("send_notify", send_notify);
        json.put("event_type", event_type);

        Map<String, Object> map = new TreeMap<>();
        map.put("data", json.toString());
        getRequestController().requestNetDate_setting_save(map);
    }catch (JSONException e) {
        e.printStackTrace();
    }



    }

    @Override
    public void onResponseSuccess(int handler_code, String responseinfo) {
        super.onResponseSuccess(handler_code, responseinfo);
        LoadingDialogController.getInstance().dismissProgressDialog();
        // setting saved
        if (handler_code == 4021) {

                // Flips according to the checkmark's visibility rather than the value that was
                // sent, so the view must still mirror the flag when the reply arrives. Turning a
                // channel on makes the close mark INVISIBLE. A success for pos 2 changes nothing
                // here, because the click has already made its changes.
                if (pos_cur==0){

                    if (iv_mobile_notify.getVisibility()==View.VISIBLE){
                        iv_mobile_notify.setVisibility(View.GONE);
                        bean.setNotify_push(2);

                    }else{
                        iv_mobile_notify.setVisibility(View.VISIBLE);
                        bean.setNotify_push(1);
                        iv_close_notify.setVisibility(View.INVISIBLE);

                    }


                }else if (pos_cur==1){

                    if (iv_sms_notify.getVisibility()==View.VISIBLE){
                        iv_sms_notify.setVisibility(View.GONE);
                        bean.setNotify_sms(2);

                    }else{
                        iv_sms_notify.setVisibility(View.VISIBLE);
                        bean.setNotify_sms(1);
                        iv_close_notify.setVisibility(View.INVISIBLE);

                    }

                }

        }
    }



    @Override
    public void onResponseFail(String url, int handler_code, String message) {
        super.onResponseFail(url, handler_code, message);

        // On failure the push and SMS marks and flags are left unchanged; changes made by the
        // close row happened before the request and remain.
        LoadingDialogController.getInstance().dismissProgressDialog();

    }

}
