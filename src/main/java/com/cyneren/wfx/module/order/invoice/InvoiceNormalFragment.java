/*
 * Lets the user pick a normal or a VAT invoice, fill it in and return it to the calling activity.
 * onViewCreated reads the allowed types and any earlier invoice from the host activity's intent,
 * hides a type that is not allowed, and replays the earlier invoice through setHistoryData. The
 * isVat flag holds the current mode, and the type-label clicks, setHistoryData and
 * changeInvoiceType keep it in step with which layout is visible. A VAT receiver is either the
 * order's address or a custom one returned by ActivityEditAddress to onActivityResult. Confirm
 * validates the current mode, builds an InvoiceDetail and finishes the activity with it.
 */
package com.cyneren.wfx.module.order.invoice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.invoice.InvoiceReceiver;
import com.cyneren.wfx.http.controller.InvoiceController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.order.address.ActivityEditAddress;
import com.cyneren.wfx.module.view.widget.invoice.InvoiceInfoLayout;

import java.util.List;

public class InvoiceNormalFragment extends BaseFragment implements View.OnClickListener{
    private TextView invoiceContentTitleTv;
    private TextView normalInvoiceTv;
    private TextView valueAddedTaxTv;
    private InvoiceInfoLayout addedValueTaxLayout;
    /**
     * Custom VAT receiver. Only onActivityResult sets it, and choosing the order address clears
     * it, so confirm rejects the custom option until an address has come back.
     */
    private InvoiceReceiver invoiceReceiver;
    private TextView customAddInfoTv;
    /**
     * True while the VAT form is shown. It starts false, so normal is the initial mode, and each
     * type-label click returns early when the mode already matches.
     */
    private boolean isVat;
    private View receiverInfoLayout;
    private RadioGroup rgPersonOrEnterprise;
    private RadioButton RBEnterprise;
    private Button confirmBtn;
    private EditText et_invoice_head;
    private InvoiceController mController;
    private CheckBox asReceiverAddressBtn; //使用收货地址
    private View asReceiverAddressLayout;
    private View asCustomLayout;
    private CheckBox asCustomBtn;
    private RadioButton RBPerson;
    /**
     * Either person or company; it is sent as invoice_title_type for normal invoices and is kept
     * in step with the radio group.
     */
    private String titleType;
    private InvoiceDetail paramInvoiceDetail;
    private View addValueTaxParentLayout;
    private View invoiceTitleLayout;
    /**
     * Types the caller allows, taken from the key_allow_type extra; null or empty means no
     * restriction.
     */
    private List<String> allow_types;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_invoice_normal;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        allow_types = getActivity().getIntent().getStringArrayListExtra("key_allow_type");
        paramInvoiceDetail = (InvoiceDetail) getActivity().getIntent().getSerializableExtra("invoiceDetail");
        mController = new InvoiceController(this);
        normalInvoiceTv = (TextView) view.findViewById(R.id.normalInvoiceTv);
        valueAddedTaxTv = (TextView) view.findViewById(R.id.vatInvoiceTv);
        invoiceContentTitleTv = (TextView) view.findViewById(R.id.invoiceContentTitleTv);
        customAddInfoTv = (TextView) view.findViewById(R.id.customAddInfoTv);
        addValueTaxParentLayout = view.findViewById(R.id.addValueTaxParentLayout);
        rgPersonOrEnterprise = (RadioGroup) view.findViewById(R.id.RGPersonOrEnterprise);
        et_invoice_head = (EditText) view.findViewById(R.id.et_invoice_head);
        // Person is the default title type, so the title field starts with the person text and
        // titleType matches it.
        et_invoice_head.setText("个人"); //默认个人
        titleType = "person";
        RBPerson = (RadioButton) view.findViewById(R.id.RBPerson);
        RBEnterprise = (RadioButton) view.findViewById(R.id.RBEnterprise);
        receiverInfoLayout = view.findViewById(R.id.receiverInfoLayout);
        confirmBtn = (Button) view.findViewById(R.id.confirmBtn);
        invoiceTitleLayout = view.findViewById(R.id.invoiceTitleLayout);
        addedValueTaxLayout = (InvoiceInfoLayout) view.findViewById(R.id.addedValueTaxLayout);
        asReceiverAddressLayout = view.findViewById(R.id.asReceiverAddressLayout);
        asReceiverAddressBtn = (CheckBox) view.findViewById(R.id.asReceiverAddressBtn);
        asCustomBtn = (CheckBox) view.findViewById(R.id.asCustomBtn);
        asCustomLayout = view.findViewById(R.id.asCustomLayout);
        // Both checkboxes are disabled so that taps reach their surrounding layouts, whose click
        // handlers set the two boxes together.
        asReceiverAddressBtn.setEnabled(false);
        asCustomBtn.setEnabled(false);
        confirmBtn.setOnClickListener(this);
        asReceiverAddressLayout.setOnClickListener(this);
        asCustomLayout.setOnClickListener(this);
        normalInvoiceTv.setOnClickListener(this);
        valueAddedTaxTv.setOnClickListener(this);
        // Switching to enterprise empties the title so that a company name must be typed;
        // switching back restores the default person title.
        rgPersonOrEnterprise.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.RBEnterprise:
                        titleType = "company";
                        et_invoice_head.setText("");
                        break;
                    case R.id.RBPerson:
                        titleType = "person";
                        et_invoice_head.setText("个人");
                        break;
                }
            }
        });
        // A restriction applies only when the list is non-empty and does not hold both types. With
        // only normal allowed, the click is a no-op because isVat is already false, and the VAT
        // label is hidden. With vat allowed, the click switches the form to VAT before the normal
        // label is hidden.
        if (allow_types!=null && allow_types.size() > 0
                && !(allow_types.contains("vat") && allow_types.contains("normal"))){
            if (allow_types.contains("vat")){
                valueAddedTaxTv.performClick();
                normalInvoiceTv.setVisibility(View.GONE);
            }else{
                normalInvoiceTv.performClick();
                valueAddedTaxTv.setVisibility(View.GONE);
            }
        }
        // With no earlier invoice, the VAT form gets empty data. An earlier normal invoice also
        // empties it before its title is restored, and an earlier VAT invoice fills it inside
        // setHistoryData.
        if (paramInvoiceDetail==null){
            addedValueTaxLayout.setData(null, 6, true);
        }else{
            if (paramInvoiceDetail.invoice_type.equals("normal")){
                addedValueTaxLayout.setData(null, 6, true);
            }
            setHistoryData(paramInvoiceDetail);
        }
    }

    /**
     * 根据历史数据设置信息
     */
    private void setHistoryData(InvoiceDetail invoiceDetail){
        if (invoiceDetail == null) return;
        if (invoiceDetail.invoice_type.equals("vat")){
            // Already in VAT mode, possibly from the allow_types click above. Returning here skips
            // changeInvoiceType, which toggles layouts and would flip them back the wrong way; the
            // VAT data is still filled first.
            if (isVat) {
                addedValueTaxLayout.setData(invoiceDetail, 6, true);
                return;
            }
            // Repeats the vatInvoiceTv click handling, then fills the VAT form with the history
            // data.
            isVat = true;
            invoiceContentTitleTv.setText("发票内容  (增值税发票仅支持明细)");
            changeInvoiceType();
            checkText(valueAddedTaxTv);
            unCheckText(normalInvoiceTv);
            receiverInfoLayout.setVisibility(View.VISIBLE);
            addedValueTaxLayout.setData(invoiceDetail, 6, true);
        }else{
            // Leaves VAT mode only when it is active, because calling changeInvoiceType without a
            // real mode change would swap the layouts out of step with isVat.
            if (isVat){
                isVat = false;
                changeInvoiceType();
                checkText(normalInvoiceTv);
                unCheckText(valueAddedTaxTv);
                receiverInfoLayout.setVisibility(View.GONE);
            }
            invoiceContentTitleTv.setText("发票内容");
            if (invoiceDetail.invoice_title_type.equals("company")){
                // Checking a radio button can fire the listener, which blanks or resets the title,
                // so the history title type and title are written afterwards and win.
                RBEnterprise.setChecked(true);
            }else{
                RBPerson.setChecked(true);
            }
            titleType = invoiceDetail.invoice_title_type;
            et_invoice_head.setText(invoiceDetail.invoice_title);
        }
    }

    /**
     * 更换发票类型(增值税发票或普通发票)
     */
    private void changeInvoiceType(){
        // Toggles on the current visibility rather than on isVat, so each call must match exactly
        // one change of isVat; two calls restore the original layouts.
        if (addValueTaxParentLayout.getVisibility() == View.VISIBLE){
            addValueTaxParentLayout.setVisibility(View.GONE);
            invoiceTitleLayout.setVisibility(View.VISIBLE);
        }else{
            addValueTaxParentLayout.setVisibility(View.VISIBLE);
            invoiceTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks a type label as selected with the select icon, an orange border and the skin button
     * colour; unCheckText reverses this with a gray border and a plain text colour.
     */
    private void checkText(TextView checkedView){
        checkedView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.select_item, 0, 0, 0);
        checkedView.setBackgroundResource(R.drawable.bg_orange_border);
        checkedView.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
    }

    private void unCheckText(TextView checkedView){
        checkedView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        checkedView.setBackgroundResource(R.drawable.bg_gray_border);
        checkedView.setTextColor(getResources().getColor(R.color.color_777));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.asCustomLayout:
                // Flipping both boxes keeps them mutually exclusive as long as they start
                // opposite, and nothing changes if custom is already checked. The address editor
                // opens on every tap, seeded with the current receiver, so a chosen address can be
                // edited again.
                if (!asCustomBtn.isChecked()){
                    asCustomBtn.setChecked(!asCustomBtn.isChecked());
                    asReceiverAddressBtn.setChecked(!asReceiverAddressBtn.isChecked());
                }
                Intent intent = new Intent(getActivity(), ActivityEditAddress.class);
                Bundle bundle = new Bundle();
                bundle.putInt("key_view_type", 2);
                bundle.putSerializable("key_invoice_receiver", invoiceReceiver);
                intent.putExtras(bundle);
                // Request code 1002 is the one onActivityResult accepts.
                startActivityForResult(intent, 1002);
                break;
            case R.id.asReceiverAddressLayout:
                if (!asReceiverAddressBtn.isChecked()){
                    asReceiverAddressBtn.setChecked(!asReceiverAddressBtn.isChecked());
                    asCustomBtn.setChecked(!asCustomBtn.isChecked());
                }
                // With the custom receiver dropped, switching back to custom needs a new address
                // before confirm will accept it.
                invoiceReceiver = null;
                customAddInfoTv.setText("");
                customAddInfoTv.setVisibility(View.GONE);
                break;
            case R.id.confirmBtn:
                InvoiceDetail invoiceDetail;
                if (isVat){
                    // The VAT form supplies its own InvoiceDetail, which is rejected unless
                    // isInfoEdited reports that it has been filled in.
                    invoiceDetail = addedValueTaxLayout.getInvoice();
                    if (!invoiceDetail.isInfoEdited()){
                        ToastUtil.showMessage(getActivity(), "请补全信息!");
                        return;
                    }
                    invoiceDetail.invoice_type = "vat";
                    // A custom receiver copies its address, location, mobile and name onto the
                    // invoice; otherwise the address type is order and no receiver fields are set.
                    if (asCustomBtn.isChecked()){
                        if (invoiceReceiver == null){
                            ToastUtil.showMessage(getActivity(), "请填写自定义地址!");
                            return;
                        }
                        invoiceDetail.invoice_address_type = "custom";
                        invoiceDetail.receiver_address = invoiceReceiver.receiver_address;
                        invoiceDetail.receiver_location = invoiceReceiver.receiver_location;
                        invoiceDetail.receiver_mobile = invoiceReceiver.receiver_mobile;
                        invoiceDetail.receiver_name = invoiceReceiver.receiver_name;
                    }else{
                        invoiceDetail.invoice_address_type = "order";
                    }
                }else{
                    // A normal invoice carries only its type, title and title type. An empty
                    // title, such as right after switching to enterprise, stops here.
                    invoiceDetail = new InvoiceDetail();
                    invoiceDetail.invoice_type = "normal";
                    if (TextUtils.isEmpty(et_invoice_head.getText().toString())){
                        ToastUtil.showMessage(getActivity(), "请输入抬头!");
                        return;
                    }
                    invoiceDetail.invoice_title = et_invoice_head.getText().toString();
                    invoiceDetail.invoice_title_type = titleType;
                }
                // Both types are sent with detailed content, which matches the VAT hint in the
                // content title.
                invoiceDetail.invoice_content = "明细";
                Intent result = new Intent();
                result.putExtra("key_invoice_detail", invoiceDetail);
                // The host activity returns the invoice under key_invoice_detail and closes,
                // ending the form.
                getActivity().setResult(Activity.RESULT_OK, result);
                getActivity().finish();
                break;
            case R.id.normalInvoiceTv:
                // Each type label ignores taps while its mode is active, so changeInvoiceType runs
                // only on a real switch.
                if (!isVat) return;
                invoiceContentTitleTv.setText("发票内容");
                isVat = false;
                changeInvoiceType();
                checkText(normalInvoiceTv);
                unCheckText(valueAddedTaxTv);
                receiverInfoLayout.setVisibility(View.GONE);
                break;
            case R.id.vatInvoiceTv:
                if (isVat) return;
                invoiceContentTitleTv.setText("发票内容  (增值税发票仅支持明细)");
                isVat = true;
                changeInvoiceType();
                checkText(valueAddedTaxTv);
                unCheckText(normalInvoiceTv);
                receiverInfoLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful result for request 1002 is used, and a null receiver leaves the
        // previous one and its label untouched.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK){
            InvoiceReceiver invoiceReceiver = (InvoiceReceiver) intent.getSerializableExtra("key_invoice_receiver");
            if (invoiceReceiver != null){
                this.invoiceReceiver = invoiceReceiver;
                customAddInfoTv.setVisibility(View.VISIBLE);
                customAddInfoTv.setText(invoiceReceiver.fetchAddressDetail());
            }
        }
    }
}
