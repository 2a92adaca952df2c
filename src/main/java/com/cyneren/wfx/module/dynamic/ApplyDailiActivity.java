/*
 * Shows the supplier picked by the caller and a form for applying to it, using the phone number
 * saved in preferences. A verification code is requested as soon as the screen opens, and again
 * from the code button; each request disables that button for a 59-second countdown. The title-bar
 * confirm button checks the form and posts the application, with the stored shop and passport ids,
 * the intent's supplier_id and source, and the typed values. Replies arrive by operation code:
 * 1003 shows that the code was sent, 5017 returns RESULT_OK and closes, and failures show the
 * server's message.
 */
package com.cyneren.wfx.module.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.comm.AdvancedCountdownTimer;
import com.cyneren.wfx.http.controller.RequestController;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CircleImageView;

public class ApplyDailiActivity extends BaseActivity{
    @ViewInject(R.id.tv_bar_title)
    private TextView tv_bar_title;
    @ViewInject(R.id.tv_bar_right_title)
    private TextView tv_bar_right_title;
    @ViewInject(R.id.edit_name)
    private EditText edit_name;
    @ViewInject(R.id.edit_reason)
    private EditText edit_reason;
    @ViewInject(R.id.edit_code)
    private EditText code_edit;
    @ViewInject(R.id.btn_getcode)
    private Button code_btn;
    @ViewInject(R.id.txt_phone)
    private TextView txt_phone;
    @ViewInject(R.id.title)
    private TextView shop_title;
    @ViewInject(R.id.img_b)
    private CircleImageView img_b;
    @ViewInject(R.id.img_bg)
    private ImageView img_bg;
    @ViewInject(R.id.btn_submit)
    private Button submit_btn;
    /**
     * Drives the code button's label. Each code request creates and starts a new timer.
     */
    private myCountDown countDown;
    private RequestController controller;
    private ShopProductController d_controller;
    private String supplier_id;
    /**
     * Starts empty, and onCreate resets it to empty when the extra is missing, so the application
     * never posts a null source.
     */
    private String source = "";
    @Override
    protected int getContentViewRes() {
        return R.layout.apply_daili_phone;
    }

    @OnClick({R.id.btn_getcode,R.id.tv_bar_right_title})
    private void onViewClick(View v) {
        switch (v.getId()){
            case R.id.btn_getcode:
                // The button stays disabled until the timer's onFinish, which blocks repeat code
                // requests during the countdown.
                code_btn.setEnabled(false);
                // The timer runs 59000 ms with 1000 ms ticks. onTick shows the whole seconds left,
                // so 42000 ms shows as "42秒".
                countDown = new myCountDown(59000, 1000);
                code_btn.setText("59秒");
                code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
                countDown.start();
                controller.GetVerifyCodeRequest(txt_phone.getText().toString(), PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance().getUnionid(), "apply_bshop");
                break;
            case R.id.tv_bar_right_title:
                if(checkInfo()){
                    // The phone is read from the txt_phone label, not typed by the user, so it is
                    // the same number the code was sent to.
                    d_controller.post_Shop_apply_shop(PreferenceUtil.getInstance().getShopId(),supplier_id,PreferenceUtil.getInstance().getPassport_id(),source,edit_name.getText().toString(),edit_reason.getText().toString(),txt_phone.getText().toString(),code_edit.getText().toString());
                }
                break;
        }
    }

    /**
     * Checks name, then reason, then code, and stops at the first empty one with a single toast.
     * The phone is not checked, and whitespace-only text passes.
     */
    private boolean checkInfo() {
        if(TextUtils.isEmpty(edit_name.getText())){
            Toast.makeText(this,"请填写姓名",Toast.LENGTH_SHORT).show();

            return false;
        }else if(TextUtils.isEmpty(edit_reason.getText())){
            Toast.makeText(this,"请填写申请理由",Toast.LENGTH_SHORT).show();

            return false;
        }
        if(TextUtils.isEmpty(code_edit.getText().toString())){
            Toast.makeText(this,"请输入验证码",Toast.LENGTH_SHORT).show();

            return false;
        }
        return true;
    }

    @Override
    public void onResponseFail(String operationCode, int errorType, String errorMsg) {
        super.onResponseFail(operationCode, errorType, errorMsg);
        ToastUtil.showMessage(this,errorMsg);
        // The loading dialog is dismissed on both the failure and success paths.
        disMissLoadingDialog();
    }

    @Override
    public void onResponseSuccess(int operationCode, String jsonString) {
        super.onResponseSuccess(operationCode, jsonString);
        disMissLoadingDialog();
        // Operation codes other than 1003 and 5017 only dismiss the dialog.
        switch (operationCode){
            case 1003:
                ToastUtil.showMessage(this, "验证码发送成功");
                break;
            case 5017:
                ToastUtil.showMessage(this, "申请已发送");
                // The result is set before finish so the caller learns the application was sent.
                setResult(RESULT_OK);
                ApplyDailiActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tv_bar_title.setText("申请代理商");
        tv_bar_right_title.setText("确定");
        controller=new RequestController(this);
        d_controller=new ShopProductController(this);
        txt_phone.setText(PreferenceUtil.getInstance().getMobilePhone());
        supplier_id = getIntent().getStringExtra("supplier_id");
        source = getIntent().getStringExtra("source");
        if(source==null) source="";
        // Same steps as the code button, so a code is sent when the screen opens without a tap.
        code_btn.setEnabled(false);
        countDown = new myCountDown(59000, 1000);
        code_btn.setText("59秒");
        code_btn.setBackgroundColor(getResources().getColor(R.color.color_bbb));
        countDown.start();
        controller.GetVerifyCodeRequest(txt_phone.getText().toString(), PreferenceUtil.getInstance().getOpenid(), PreferenceUtil.getInstance().getUnionid(), "apply_bshop");
        // The launching intent must carry a Supplier_Arr under "data". Its picture, banner and
        // title fill the header.
        Supplier_Arr sup=(Supplier_Arr) getIntent().getExtras().getSerializable("data");
        Glide.with(this).load(sup.pic_path).asBitmap().placeholder(R.drawable.default_avatar).into(img_b);
        Glide.with(this).load(sup.supplier_banner).asBitmap().centerCrop().into(img_bg);
        shop_title.setText(sup.supplier_title);
    }
    /**
     * Inner class, so its callbacks can reach code_btn directly.
     */
    class myCountDown extends AdvancedCountdownTimer {
        public myCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished, int percent) {
            code_btn.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            code_btn.setText("验证");
            code_btn.setEnabled(true);
            // The enabled colour comes from SkinResourceUtil, while the disabled grey comes from
            // plain resources.
            code_btn.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_ff512b));
        }
    }
}
