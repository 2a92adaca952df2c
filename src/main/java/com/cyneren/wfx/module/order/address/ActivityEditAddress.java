/*
 * Collects and saves one shipping address, one invoice receiver, or a new customer together with
 * its first address; the key_view_type extra picks the mode: 0, 2 or any other value.
 * getDataByBundle sets the mode and pre-fills the form. The user fills it by typing, through the
 * MyBaseInfoAreaEdit area picker (which holds province, city, district and zip_code_path), through
 * server parsing of pasted or clipboard text, or from a picked contact. Saving validates, asks for
 * confirmation, then either returns the invoice receiver at once or sends a request through
 * CustomerRequestController. Its success callback runs goAhead, which copies the form into
 * address_arrEntity, updates the local customer table and finishes with the result.
 */
package com.cyneren.wfx.module.order.address;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.address.HttpAddressBean;
import com.cyneren.wfx.bean.address.HttpAiParseAddress;
import com.cyneren.wfx.bean.address.MemberBean;
import com.cyneren.wfx.bean.invoice.InvoiceReceiver;
import com.cyneren.wfx.bean.member.HttpMemberBean;
import com.cyneren.wfx.comm.AddressUtil;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NameLengthFilter;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.ValidateUtil;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.comm.event.MemberRefreshEvent;
import com.cyneren.wfx.db.CustomerDao;
import com.cyneren.wfx.http.controller.CustomerRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.mine.MyBaseInfoAreaEdit;
import com.cyneren.wfx.module.view.widget.MonitoringEditText;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 新增地址
 */
public class ActivityEditAddress extends BaseActivity implements View.OnClickListener, TextWatcher {

    private final String TAG = this.getClass().getName();
    private EditText et_address_name;//收货人
    private MonitoringEditText et_address_mobile;//收货人手机号
    private TextView et_address_target;//目标地区
    private EditText et_address_detail;//详细地址
    private EditText et_nickname;//昵称
    private EditText et_note;//备注
    private TextView tv_title_name;//收货人
    private CustomerRequestController customerRequestController;
    private Address_arrEntity address_arrEntity;
    private HttpAddressBean httpAddressBean;
    private MyBaseInfoAreaEdit myBaseInfoAreaEdit;
    /**
     * Mode from key_view_type: 0 saves an address, 2 returns an InvoiceReceiver without any
     * request, and any other value creates a customer with one nested address.
     */
    private int view_type = 0;
    private String customer_id;

    private InvoiceReceiver mReceiver;
    private CheckBox cb_default_status;

    private static final int ADD_MEMBER = 1;
    private static final int ADD_MEMBER_ADDRESS = 2;

    /**
     * Overwritten from DataSource.getAddressEditType() whenever the intent has extras. 1002 sends
     * creates to the passport endpoint, 1003 sends updates to the shop endpoint, and any nonzero
     * value hides the address notice.
     */
    private int edit_type = 1003;
    private String shop_id;
    private String passePortId;

    private EditText et_copy_address;
    private TextView tv_address_notice;
    private TextView btn_ai_parse;
    /**
     * Stays -1 unless new-customer mode sets ADD_MEMBER or a 2006 response sets
     * ADD_MEMBER_ADDRESS; updateMemberDb writes to the local table only for those two values.
     */
    private int current_type = -1;
    private ProgressBar pg_loading;
    private ImageView iv_contact;

    /**
     * Built on save only when view_type is not 0, and read again by updateMemberDb in the
     * ADD_MEMBER case after the create-customer response arrives.
     */
    HttpMemberBean httpMemberBean = null;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        et_address_name = (EditText) findViewById(R.id.et_addres_name);
        et_address_mobile = (MonitoringEditText) findViewById(R.id.et_addres_mobile);
        et_address_target = (TextView) findViewById(R.id.et_address_target);
        et_address_detail = (EditText) findViewById(R.id.et_address_detail);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_note = (EditText) findViewById(R.id.et_note);
        tv_title_name = (TextView) findViewById(R.id.tv_title_name);
        et_copy_address = (EditText) findViewById(R.id.et_copty_address);
        btn_ai_parse = (TextView) findViewById(R.id.btn_ai_parse);
        tv_address_notice = (TextView) findViewById(R.id.tv_address_notice);
        pg_loading = (ProgressBar) findViewById(R.id.pg_loading);
        iv_contact = (ImageView) findViewById(R.id.iv_contact);

        cb_default_status = (CheckBox) findViewById(R.id.cb_default_status);
        tv_back_title.setOnClickListener(backOnclickListener);
        // checkFormInfo separately rejects names shorter than 1 or longer than 20 characters after
        // trimming, so both limits apply.
        et_address_name.setFilters(new InputFilter[]{new NameLengthFilter(20)});
        setRightTitle(R.string.str_ok);
        customerRequestController = new CustomerRequestController(this);
        tv_bar_right_title.setOnClickListener(this);
        et_address_target.setOnClickListener(this);
        btn_ai_parse.setOnClickListener(this);
        iv_contact.setOnClickListener(this);

        shop_id= PreferenceUtil.getInstance().getShopId();
        passePortId=PreferenceUtil.getInstance().getPassport_id();

        myBaseInfoAreaEdit = new MyBaseInfoAreaEdit();
        myBaseInfoAreaEdit.onCreate(this, et_address_target, false);

        getDataByBundle();
        // The parse button starts disabled. The next line hides the spinner that this call just
        // showed, so the button sits dimmed with no spinner until text is typed into the copy
        // field.
        disableParseAddressButtons();
        pg_loading.setVisibility(View.GONE);
        // Registered after getDataByBundle, which never writes et_copy_address, so pre-filling
        // does not fire the watcher.
        et_copy_address.addTextChangedListener(this);
        // Asked up front; the contact button asks again, and opens the system picker only once
        // this is granted.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.READ_CONTACTS).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
        // A paste replaces the whole mobile field with what Utils.getNumbers returns for the
        // pasted text; it does not insert at the cursor.
        et_address_mobile.setOnPasteItemListener(new MonitoringEditText.OnPasteItemListener() {
            @Override
            public void onPasteItem(String text) {
                et_address_mobile.setText(Utils.getNumbers(text));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * While the area picker window is open, the title back button only closes that window.
     * onKeyDown applies the same rule to the hardware back key.
     */
    View.OnClickListener backOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (myBaseInfoAreaEdit.isShowAddressWindow) {
                myBaseInfoAreaEdit.dismissAddressWindow();
            } else {
                onBackPressed();
            }
        }
    };

    /**
     * Enables the parse button for any non-empty text. Clearing the field does not disable it
     * again here.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            enableParse();
            showTip("立即识别");
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void disableParseAddressButtons() {
        btn_ai_parse.setEnabled(false);
        btn_ai_parse.setAlpha(0.7f);
        pg_loading.setVisibility(View.VISIBLE);
    }

    private void enableParse() {
        btn_ai_parse.setEnabled(true);
        btn_ai_parse.setAlpha(1f);
        pg_loading.setVisibility(View.GONE);
    }

    /**
     * 2006 sets current_type before goAhead runs, so updateMemberDb takes the address-count
     * branch. 2004, 2006, 2106 and 2111 only make sure an entity exists before goAhead. 2110 also
     * stores the raw result as addr_id. 2137 fills the form from an HttpAiParseAddress JSON.
     */
    @Override
    public void onResponseSuccess(int code, String result) {
        super.onResponseSuccess(code, result);
        if (code == 2006) {
            current_type = ADD_MEMBER_ADDRESS;
        }
        if (code == 2004 || code == 2006 || code == 2106) {
            if (address_arrEntity==null){
                address_arrEntity = new Address_arrEntity();
            }
            goAhead(result);
        } else if (code == 2110) {
            if (address_arrEntity == null) {
                address_arrEntity = new Address_arrEntity();
            }
            address_arrEntity.setAddr_id(result);
            goAhead(result);
        } else if (code == 2137) {
            showTip("识别成功");
            pg_loading.setVisibility(View.GONE);
            if (TextUtils.isEmpty(result)) {
                return;
            }
            HttpAiParseAddress parse_address_response = JSON.parseObject(result, HttpAiParseAddress.class);

            if (!TextUtils.isEmpty(parse_address_response.getAddress())) {
                et_address_detail.setText(parse_address_response.getAddress());
            }
            if (!TextUtils.isEmpty(parse_address_response.getMobile())) {
                et_address_mobile.setText(parse_address_response.getMobile());
            }
            if (parse_address_response.getArea() == null) {
                return;
            }
            HttpAiParseAddress.Area area = parse_address_response.getArea();
            if (!TextUtils.isEmpty(area.getText())) {
                // A text of ",,," means every area part came back empty, so the target field is
                // cleared instead of showing bare commas.
                if (!area.getText().equals(",,,")) {
                    et_address_target.setText(area.getText());

                } else {
                    et_address_target.setText("");
                }
                // Java's split drops trailing empty strings, so "a,b,c" gives 3 parts and sets all
                // three picker values, while ",,," gives 0 parts and sets none.
                String[] array = area.getText().split(",");
                if (array.length == 3) {
                    myBaseInfoAreaEdit.setStrProvince(array[0]);
                    myBaseInfoAreaEdit.setStrCity(array[1]);
                    myBaseInfoAreaEdit.setStrDistrict(array[2]);
                }
            }
            if (!TextUtils.isEmpty(parse_address_response.getName())) {
                et_address_name.setText(parse_address_response.getName());
            }
            if (!TextUtils.isEmpty(area.getZip_code())) {

                // The parser separates codes with commas, but zip_code_path uses semicolons. For
                // example, "a,b,c" becomes "a;b;c". The path is rebuilt from at most the first
                // three parts.
                String patch = area.getZip_code().replaceAll(",", ";");
                myBaseInfoAreaEdit.cityPicker.initConfig(patch);
                // Trace: "a;b;c" rebuilds "a;b;c", and "a;b" rebuilds "a;b", which later fails
                // checkFormInfo's three-part rule. "a;b;c;d" rebuilds only "a;b" because the third
                // part is added only when the length is exactly 3.
                String[] array = patch.split(";");
                StringBuffer sb = new StringBuffer();
                sb.append(array[0]);
                if (array.length > 1) {
                    sb.append(";").append(array[1]);
                }
                if (array.length == 3) {
                    sb.append(";").append(array[2]).toString();
                }

                myBaseInfoAreaEdit.zip_code_path = sb.toString();
            }
        } else if (code == 2111) {
            if (address_arrEntity == null) {
                address_arrEntity = new Address_arrEntity();
            }
            goAhead(result);
        }
    }

    /**
     * Runs after a successful save response. The form fields and picker values are copied into
     * address_arrEntity, so the returned entity reflects what was submitted, not what the server
     * echoed. The country is fixed to the same value used on save.
     */
    private void goAhead(String result) {
        if (!TextUtils.isEmpty(customer_id)) {
            address_arrEntity.setCustomer_id(customer_id);
        }
        address_arrEntity.setName(et_address_name.getText().toString());
        address_arrEntity.setMobile(et_address_mobile.getText().toString());
        address_arrEntity.setZipcode(myBaseInfoAreaEdit.zip_code);
        address_arrEntity.setZip_code_path(myBaseInfoAreaEdit.zip_code_path);
        address_arrEntity.setCity(myBaseInfoAreaEdit.getStrCity());
        address_arrEntity.setProvince(myBaseInfoAreaEdit.getStrProvince());
        address_arrEntity.setDistrict(myBaseInfoAreaEdit.getStrDistrict());
        address_arrEntity.setAddress1(et_address_detail.getText().toString());
        address_arrEntity.setCountry("中国");
        try {
            if (!TextUtils.isEmpty(result)) {
                // The substring test comes before JSON parsing, so a plain result such as the
                // addr_id string from 2110 is never parsed. A parse failure is only printed, and
                // the result is still returned with the earlier customer_id.
                if (result.contains("customer_id")) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("customer_id")) {
                        customer_id = jsonObject.optString("customer_id");
                        if (!TextUtils.isEmpty(customer_id)) {
                            address_arrEntity.setCustomer_id(customer_id);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Must run after customer_id is taken from the response, because the local record and the
        // address-count update key on it.
        updateMemberDb();
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customer_id);
        bundle.putSerializable("address", address_arrEntity);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        // The caller reads "customer_id" and the serialized "address" from the result extras. The
        // loading dialog is hidden before finishing.
        setResult(Activity.RESULT_OK, intent);
        hideLoadingDialog();
        finishActivity();


    }

    /**
     * 以下情况更新db
     * 1.创建买家
     * 2.创建买家地址
     */
    private void updateMemberDb() {
        boolean update = false;
        switch (current_type) {
            case ADD_MEMBER:
                update = true;
                MemberBean memberBean = new MemberBean();
                memberBean.setShop_id(shop_id);
                memberBean.setAddress_count(1);
                memberBean.setMobile(httpMemberBean.getMobile());
                memberBean.setCustomer_id(customer_id);
                memberBean.setPassport_id(passePortId);
                memberBean.setTruename(httpMemberBean.getTruename());
                memberBean.setNickname(httpMemberBean.getNickname());
                new CustomerDao().saveMember(memberBean);
                break;
            case ADD_MEMBER_ADDRESS:
                new CustomerDao().autoUpdateAddressCount(customer_id);
                update = true;
                break;
        }
        if (update) {
            EventBus.getDefault().post(new MemberRefreshEvent());
        }
    }

    private void showTip(String tip) {
        btn_ai_parse.setText(tip);
    }

    /**
     * Runs only when editing an existing address with a stored path, so the picker opens at the
     * saved area. A new address leaves the picker on its default config.
     */
    private void initCityPicker() {
        if (address_arrEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(myBaseInfoAreaEdit.zip_code_path)) {
            myBaseInfoAreaEdit.cityPicker.initConfig(myBaseInfoAreaEdit.zip_code_path);
        }
    }

    /**
     * Merchant code "10006" and one exact database error text get fixed messages. Any other
     * failure shows the server message as is. A 2137 failure also relabels the parse button.
     */
    @Override
    public void onResponseFail(String merchcode, int code, String message) {
        super.onResponseFail(merchcode, code, message);
        hideLoadingDialog();
        if (!TextUtils.isEmpty(merchcode) && merchcode.equals("10006")) {
            showToast("该手机号已经被使用过");
        } else if (message.equals("Error 1406: Data too long for column 'name' at row 1")) {
            showToast("字段过长");
        } else {
            showToast(message);
        }
        if (code == 2137) {
            showTip("解析失败");
        }
    }

    /**
     * With no extras at all, view_type stays 0, edit_type keeps 1003 and no title is set. A
     * key_address_arr JSON switches to edit mode whatever the view type. Without it, the view type
     * picks add-address, invoice-receiver (pre-filled from key_invoice_receiver when present) or
     * new-customer.
     */
    private void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        mReceiver = (InvoiceReceiver) bundle.getSerializable("key_invoice_receiver");
        edit_type = DataSource.getAddressEditType();
        customer_id = bundle.getString("key_customer_id");
        view_type = bundle.getInt("key_view_type", 0);
        if (edit_type != 0) {
            tv_title_name.setText(R.string.str_title_address_name);
            tv_address_notice.setVisibility(View.GONE);
        }
        String jsonString = bundle.getString("key_address_arr");
        if (!TextUtils.isEmpty(jsonString)) {
            setTitleRes(R.string.str_title_edit_address);
            address_arrEntity = JSON.parseObject(jsonString, Address_arrEntity.class);
            myBaseInfoAreaEdit.setStrProvince(address_arrEntity.getProvince());
            myBaseInfoAreaEdit.setStrCity(address_arrEntity.getCity());
            myBaseInfoAreaEdit.setStrDistrict(address_arrEntity.getDistrict());
            // The default checkbox mirrors default_tag, where 1 means checked. On save it is
            // written back as 1 or 0.
            cb_default_status.setChecked(address_arrEntity.getDefault_tag() == 1);
            tv_address_notice.setVisibility(View.GONE);
        } else {
            if (view_type == 0) {
                setTitleRes(R.string.str_title_add_address);
            } else if (view_type == 2) {
                setTitleRes(R.string.str_title_add_invoiceReceiverAdd);

                if (mReceiver != null) {
                    et_address_name.setText(mReceiver.receiver_name);
                    et_address_mobile.setText(mReceiver.receiver_mobile);
                    et_address_detail.setText(mReceiver.receiver_address);
                    myBaseInfoAreaEdit.setStrProvince(mReceiver.province);
                    myBaseInfoAreaEdit.setStrCity(mReceiver.city);
                    myBaseInfoAreaEdit.setStrDistrict(mReceiver.district);
                    et_address_target.setText(mReceiver.province + mReceiver.city + mReceiver.district);
                }
            } else {
                //新建买家
                current_type = ADD_MEMBER;
                setTitleRes(R.string.str_title_add_new_customer);
                findViewById(R.id.v_address_line).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_address_title).setVisibility(View.VISIBLE);
                findViewById(R.id.lv_note).setVisibility(View.VISIBLE);
                findViewById(R.id.v_address_line_1).setVisibility(View.VISIBLE);
                findViewById(R.id.lv_ai_parse).setVisibility(View.VISIBLE);
                findViewById(R.id.lv_nick_name).setVisibility(View.VISIBLE);
                findViewById(R.id.v_address_line_2).setVisibility(View.VISIBLE);
            }
        }
        if (address_arrEntity != null) {
            updateView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The target text joins province, city and district with no separator, so "A", "B", "C" shows
     * "ABC". zip_code_path and zip_code are restored from the entity, so saving without touching
     * the picker still passes checkFormInfo's path check.
     */
    private void updateView() {
        if (address_arrEntity == null) {
            return;
        }
        et_address_name.setText(AddressUtil.getName(this, address_arrEntity));
        et_address_mobile.setText(address_arrEntity.getMobile());
        et_address_target.setText(address_arrEntity.getProvince() + address_arrEntity.getCity() + address_arrEntity.getDistrict());
        et_address_detail.setText(address_arrEntity.getAddress1());
        myBaseInfoAreaEdit.zip_code_path = address_arrEntity.getZip_code_path();
        myBaseInfoAreaEdit.zip_code = address_arrEntity.getZipcode();
        initCityPicker();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int resid = view.getId();
        // All three field values are trimmed here, but checkPhoneNum reads the raw mobile text.
        if (resid == R.id.tv_bar_right_title) {
            String name = et_address_name.getText().toString().trim();
            String mobile = et_address_mobile.getText().toString().trim();
            String address = et_address_detail.getText().toString().trim();

            // Invoice mode uses its own lighter checks: all fields are non-empty and the mobile
            // has exactly 11 characters. checkFormInfo is skipped and nothing is sent to the
            // server.
            if (view_type == 2) {
                if (!checkIsFilled()) {
                    ToastUtil.showMessage(this, "请补全信息!");

                    return;
                }

                if (!checkPhoneNum()) {
                    return;
                }
                showConfirmDialog(name, mobile, address);

                return;
            }
            httpAddressBean = new HttpAddressBean();
            httpAddressBean.setName(name);
            httpAddressBean.setCountry("中国");
            httpAddressBean.setProvince(myBaseInfoAreaEdit.getStrProvince());
            httpAddressBean.setCity(myBaseInfoAreaEdit.getStrCity());
            httpAddressBean.setDistrict(myBaseInfoAreaEdit.getStrDistrict());
            httpAddressBean.setZip_code_path(myBaseInfoAreaEdit.zip_code_path);
            httpAddressBean.setAddress1(address);
            httpAddressBean.setMobile(mobile);
            httpAddressBean.setDefault_tag(cb_default_status.isChecked() ? 1 : 0);
            // passport_id is attached only in plain address mode. In new-customer mode the address
            // travels nested inside the member bean instead.
            if (view_type == 0) {
                httpAddressBean.setPassport_id(passePortId);
            }

            //创建买家数据
            if (view_type != 0) {
                httpMemberBean = new HttpMemberBean();
                httpMemberBean.setMobile(mobile);
                // When the nickname is blank, the receiver name is used for both nickname and
                // truename, so the customer record is never nameless.
                if (!TextUtils.isEmpty(et_nickname.getText().toString().trim())){
                    httpMemberBean.setNickname(et_nickname.getText().toString().trim());
                    httpMemberBean.setTruename(et_nickname.getText().toString().trim());
                }else {
                    httpMemberBean.setNickname(name);
                    httpMemberBean.setTruename(name);
                }
                if (!TextUtils.isEmpty(et_note.getText().toString().trim())){
                    httpMemberBean.setNote(et_note.getText().toString().trim());
                }
                List<HttpAddressBean> addressBeans=new ArrayList<>();
                addressBeans.add(httpAddressBean);
                httpMemberBean.setAddress_arr(addressBeans);
            }
            // checkFormInfo returns true when something is invalid, having already shown the
            // message, so true here stops the save.
            if (checkFormInfo(httpAddressBean)) {
                return;
            }
            showConfirmDialog(name, mobile, address);
        } else if (resid == R.id.btn_ai_parse) {
            // The copy-field text is sent as is, even when empty. The button stays disabled with
            // the spinner showing until the text changes again.
            customerRequestController.APIParseAddress(et_copy_address.getText().toString());
            disableParseAddressButtons();
        } else if (resid == R.id.iv_contact) {
            //直接启动系统通讯录
            UiHelper.startToContacts(this);
        }
    }

    /**
     * The message joins the target area text, a space, the detail address and a fixed warning.
     * Only the positive button acts: invoice mode returns locally, and every other mode calls
     * requestSave. The negative listener does nothing.
     */
    private void showConfirmDialog(final String name, final String mobile, final String address) {

        Utils_Dialog.ShowTips(
                this,
                "请确认收货地址",
                et_address_target.getText().toString() + " " + address
                        + "\n\n说明：请您仔细核对收货地址，一经保存需自行对错误地址可能导致的损失负责！",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        if (view_type == 2) {

                            addInvoiceReceiver(name, mobile, address);
                            return;
                        }
                        requestSave();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
    }


    /**
     * Reuses the receiver passed in, so fields this screen does not edit are kept.
     * receiver_location appends fixed suffixes to each part, so "A", "B", "C" becomes "A省B市C区". It
     * finishes with finish() rather than finishActivity and sends no request.
     */
    private void addInvoiceReceiver(String name, String mobile, String address) {
        if (mReceiver == null) {
            mReceiver = new InvoiceReceiver();
        }
        mReceiver.receiver_name = name;
        mReceiver.receiver_mobile = mobile;

        String province = myBaseInfoAreaEdit.getStrProvince();
        String city = myBaseInfoAreaEdit.getStrCity();
        String district = myBaseInfoAreaEdit.getStrDistrict();
        mReceiver.receiver_location = province + "省" + city + "市" + district + "区";
        mReceiver.receiver_address = address;
        mReceiver.district = myBaseInfoAreaEdit.getStrDistrict();
        mReceiver.province = myBaseInfoAreaEdit.getStrProvince();
        mReceiver.city = myBaseInfoAreaEdit.getStrCity();

        Intent intent = new Intent();
        intent.putExtra("key_invoice_receiver", mReceiver);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Reached only outside invoice mode. In mode 0, an existing address_arrEntity (from
     * key_address_arr) means update and none means create. Any other mode creates a customer whose
     * request carries the address in address_arr.
     */
    private void requestSave() {

        if (view_type == 0) {
            if (address_arrEntity != null) {
                sendUpdateAddress(httpAddressBean);
            } else {
                sendCreateAddress(httpAddressBean);
            }
        } else {
            customerRequestController.sendReqeustCreateCustomer(shop_id,httpMemberBean);
        }
    }

    /**
     * Checks only that the length is exactly 11. The text is not trimmed, so spaces and non-digits
     * count toward the length.
     */
    private boolean checkPhoneNum() {

        String phoneNum = et_address_mobile.getText().toString();
        if (phoneNum.length() != 11) {

            ToastUtil.showMessage(this, "请输入正确的11位手机号!");

            return false;
        }

        return true;
    }

    /**
     * Name, mobile and detail are trimmed before the empty test. The area text is tested as shown
     * in the field.
     */
    private boolean checkIsFilled() {
        String name = et_address_name.getText().toString().trim();
        String mobile = et_address_mobile.getText().toString().trim();
        String address = et_address_detail.getText().toString().trim();


        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(address)
                || TextUtils.isEmpty(et_address_target.getText())
                ) {
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Reads the first row of the picked contact. When HAS_PHONE_NUMBER is "1", it queries
            // the phone table by CONTACT_ID, takes the first number and strips hyphens and spaces,
            // so "12-34 56" becomes "123456".
            case 2060:

                if (resultCode == RESULT_OK) {

                    Uri contactData = data.getData();
                    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
                    if (cursor != null) {

                        if (cursor.moveToNext()) {
                            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                            String hasPhone = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            if (!TextUtils.isEmpty(contactName)) {

                                et_address_name.setText(contactName);
                            }
                            if (hasPhone.equalsIgnoreCase("1")) {
                                Cursor phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
                                if (phones.moveToNext()) {
                                    String contactNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    et_address_mobile.setText(contactNumber.replace("-", "").replace(" ", ""));
                                }
                                phones.close();
                            } else {
                                ToastUtil.showMessage(getApplicationContext(), "没有电话号码");
                            }
                        } else {
                            ToastUtil.showMessage(getApplicationContext(), "没有数据");
                        }
                        cursor.close();
                    } else {

                        ToastUtil.showMessage(JalvadorApplication.instance, "未找到结果");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posting to the decor view defers the clipboard check until after onResume returns. It
        // runs on every resume, so the prompt appears again each time the screen returns while the
        // clipboard is not empty.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(Utils.getClipboardData(ActivityEditAddress.this))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityEditAddress.this);
                    builder.setTitle("检测到您复制的地址，是否自动识别");
                    builder.setMessage(Utils.getClipboardData(ActivityEditAddress.this));
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            String address = Utils.getClipboardData(ActivityEditAddress.this);
                            // setText fires onTextChanged, which enables the button. Disabling it
                            // only after setText, as done below, leaves it disabled with the
                            // spinner while the request runs.
                            et_copy_address.setText(address);
                            customerRequestController.APIParseAddress(et_copy_address.getText().toString());
                            disableParseAddressButtons();
                        }
                    });
                    Dialog dialog = builder.create();
                    // With cancelable off, the back key cannot dismiss the prompt, so one of the
                    // two buttons must be chosen.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed (true) while the area picker window is open and only closes that
            // window. Otherwise normal back handling runs.
            case KeyEvent.KEYCODE_BACK:
                if (myBaseInfoAreaEdit.isShowAddressWindow) {
                    myBaseInfoAreaEdit.dismissAddressWindow();
                } else {
                    return super.onKeyDown(keyCode, event);
                }
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only edit_type 1002 creates through the passport endpoint; every other value uses shop_id
     * and customer_id.
     */
    public void sendCreateAddress(HttpAddressBean httpAddressBean) {
        if (edit_type == 1002) {
            customerRequestController.sendRequestCreatePassportAddress(passePortId, httpAddressBean);
        } else {
            customerRequestController.sendRequestCreateCustomerAddress(shop_id, customer_id, httpAddressBean);
        }
    }

    /**
     * The test here is different from the one in sendCreateAddress: only 1003 updates through the
     * shop endpoint, and every other value updates by passport. So 1002 goes to the passport
     * endpoint both ways, while a value such as 1004 creates by shop but updates by passport.
     */
    public void sendUpdateAddress(HttpAddressBean httpAddressBean) {
        if (edit_type == 1003) {
            customerRequestController.sendRequestUpdateAddress(
                    shop_id,
                    customer_id,
                    address_arrEntity.getAddr_id(),
                    httpAddressBean);
        } else {
            customerRequestController.sendRequestUpdatePassportAddress(passePortId,
                    address_arrEntity.getAddr_id(),
                    httpAddressBean);
        }
    }

    /**
     * Returns true when invalid, after showing a centered toast, and a null bean counts as valid.
     * The if-chain keeps the first failing rule: name length 1 to 20, mobile format, a non-empty
     * path, then detail length 2 to 120.
     */
    private boolean checkFormInfo(HttpAddressBean httpAddressBean) {
        if (httpAddressBean == null) {
            return false;
        }
        int resStrID = -1;
        if (httpAddressBean.getName().length() < 1 || httpAddressBean.getName().length() > 20) {
            resStrID = R.string.empty_receive_men;
        } else if (!ValidateUtil.isMobile(httpAddressBean.getMobile())) {
            resStrID = R.string.error_mobile_format;
        } else if (TextUtils.isEmpty(httpAddressBean.getZip_code_path())) {
            resStrID = R.string.empty_target_address;
        } else if (TextUtils.isEmpty(httpAddressBean.getAddress1())) {
            resStrID = R.string.empty_address_detail;
        } else if (httpAddressBean.getAddress1().length() < 2 || httpAddressBean.getAddress1().length() > 120) {
            resStrID = R.string.err_address_detail_length;
        }
        // This path check runs after the chain and can replace any earlier message. "a;b" (2
        // parts) and "a; ;c" (a blank middle part) both give empty_target_address1, even when the
        // mobile was also invalid.
        if (!TextUtils.isEmpty(httpAddressBean.getZip_code_path())) {
            String[] province_city = httpAddressBean.getZip_code_path().split(";");
            if (province_city.length != 3) {
                resStrID = R.string.empty_target_address1;
            } else {
                for (int i = 0; i < province_city.length; i++) {
                    if (TextUtils.isEmpty(province_city[i].trim())) {
                        resStrID = R.string.empty_target_address1;
                    }
                }
            }
        }

        if (resStrID != -1) {
            showCenterToast(getString(resStrID));
            return true;
        }
        return false;
    }
}
