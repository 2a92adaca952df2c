/*
 * A vertical LinearLayout that builds invoice rows in code, each a label followed by an EditText.
 * setData creates dataCount rows. An empty or "vat" invoice_type maps positions to the seven VAT
 * fields, and any other type maps them to title and content. Each EditText is tagged with its
 * label text, and getInvoice later finds fields by those same strings and copies their text into
 * an InvoiceDetail. Divider views separate the rows, with none after the last one.
 */
package com.cyneren.wfx.module.view.widget.invoice;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.invoice.InvoiceInfo;
import com.cyneren.wfx.comm.Utils;

public class InvoiceInfoLayout extends LinearLayout {
    /**
     * Set by init to 10dp in pixels. getItemLayout reads it for the padding on every label and
     * field.
     */
    private static int padding = 0;
    protected LayoutParams itemParams;//MATCH_PARENT，0, weight
    /**
     * Divider about 0.5dp tall, rounded to whole pixels, with its left edge indented by padding.
     */
    private LayoutParams mLineParams;
    private LayoutParams editTextParams;
    private LayoutParams itemNameTextParams;

    private InvoiceDetail detail;


    public InvoiceInfoLayout(Context context) {
        super(context);
        init();

    }

    public InvoiceInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InvoiceInfoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setBackgroundColor(getResources().getColor(R.color.white));
        setOrientation(VERTICAL);
        padding = Utils.dp2px(getContext(), 10);
        int height = Math.round(Utils.dp2pxFloat(getContext(), 0.5f));
        mLineParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        mLineParams.leftMargin = padding;
        // Zero width with weight 1, so the value field takes whatever width remains after the
        // 120dp label.
        editTextParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
        editTextParams.gravity = Gravity.CENTER_VERTICAL;
        itemNameTextParams = new LayoutParams(Utils.dp2px(getContext(), 120), LayoutParams.MATCH_PARENT);
        itemNameTextParams.gravity = Gravity.CENTER_VERTICAL;
        // Height 0 with weight 1, so ordinary rows share the layout's height equally. The receiver
        // row uses a fixed 60dp instead.
        itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f);
    }

    /**
     * Rows are added after any existing children and nothing is removed, so each call appends
     * another full set of rows.
     */
    public void setData(InvoiceDetail detail, int dataCount, boolean isEditable){
        initViews(detail, dataCount, isEditable);
    }

    protected void setDataList(InvoiceDetail detail, int dataCount, boolean isEditable) {

        if (detail == null) return;
        // Creates vat_info when missing so that initVatInvoiceInfo can read its fields without a
        // null check.
        if (detail.vat_info == null) {
            detail.vat_info = new InvoiceDetail.ValueAddedTax();
        }

        // dataCount alone sets the number of rows. Positions with no matching case, 7 and up for
        // VAT or 2 and up for other types, keep whatever the new InvoiceInfo starts with.
        for (int i = 0; i < dataCount; i++) {
            InvoiceInfo infoBean = new InvoiceInfo();
            if (TextUtils.isEmpty(detail.invoice_type) || detail.invoice_type.equals("vat")) {
                infoBean = initVatInvoiceInfo(i, infoBean, detail);
            } else {
                infoBean = initNormalInvoiceInfo(i, infoBean, detail);
            }
            // For example, dataCount 3 gives dividers after rows 0 and 1 but not after row 2.
            boolean showLine = i < dataCount - 1 ? true : false;
            //针对“收票人信息”的这一条，有个特别的高度要求
            LayoutParams params = "收票人信息".equals(infoBean.itemName) ?
                    new LayoutParams(LayoutParams.MATCH_PARENT, Utils.dp2px(getContext(), 60))
                    : itemParams;
            addInfoView(infoBean, showLine, params, isEditable);
        }
    }

    /**
     * Each position maps to a fixed label and value pair. The labels also become the EditText
     * tags, so the lookup strings in getInvoice must match these exactly.
     */
    private InvoiceInfo initVatInvoiceInfo(int position, InvoiceInfo infoBean, InvoiceDetail detail) {
        switch (position) {
            case 0:
                infoBean.itemName = "单位名称";
                infoBean.itemValue = detail.vat_info.company_name;
                break;
            case 1:
                infoBean.itemName = "纳税人识别号";
                infoBean.itemValue = detail.vat_info.taxpayer_identity;
                break;
            case 2:
                infoBean.itemName = "注册地址";
                infoBean.itemValue = detail.vat_info.registered_addr;
                break;
            case 3:
                infoBean.itemName = "注册电话";
                infoBean.itemValue = detail.vat_info.registered_tel;
                break;
            case 4:
                infoBean.itemName = "开户银行";
                infoBean.itemValue = detail.vat_info.deposit_bank;
                break;
            case 5:
                infoBean.itemName = "银行账号";
                infoBean.itemValue = detail.vat_info.bank_account;
                break;
            case 6:
                infoBean.itemName = "收票人信息";
                infoBean.itemValue = detail.fetchAddressDetail();
                break;
        }
        return infoBean;
    }

    private InvoiceInfo initNormalInvoiceInfo(int position, InvoiceInfo infoBean, InvoiceDetail detail) {
        switch (position) {
            //发票抬头
            case 0:
                infoBean.itemName = "发票抬头";
                infoBean.itemValue = detail.invoice_title;
                break;
            case 1:
                infoBean.itemName = "发票内容";
                infoBean.itemValue = detail.invoice_content;
                break;
        }
        return infoBean;
    }

    /**
     * Creates detail and vat_info on first use, then overwrites the listed fields from the tagged
     * EditTexts on every call. A label with no matching field reads as an empty string.
     */
    public InvoiceDetail getInvoice(){
        if(this.detail==null){
            this.detail = new InvoiceDetail();
        }
        if (this.detail.vat_info==null){
            this.detail.vat_info =new InvoiceDetail.ValueAddedTax();
        }
        this.detail.vat_info.company_name = getValue(getEditText("单位名称"));
        this.detail.vat_info.taxpayer_identity = getValue(getEditText("纳税人识别号"));
        this.detail.vat_info.registered_addr = getValue(getEditText("注册地址"));
        this.detail.vat_info.registered_tel=getValue(getEditText("注册电话"));
        this.detail.vat_info.deposit_bank =getValue(getEditText("开户银行"));
        this.detail.vat_info.bank_account = getValue(getEditText("银行账号"));
        this.detail.receiver_address = getValue(getEditText("收票人地址"));
        return this.detail;

    }

    /**
     * findViewWithTag searches this view and its descendants using equals and returns the first
     * match. If two rows share a label, only the first is found.
     */
    private EditText getEditText(String key){
        return (EditText)findViewWithTag(key);
    }
    private String getValue(EditText editText) {
        if (editText==null) return "";
        return editText.getText().toString();
    }
    private void initViews(InvoiceDetail detail, int dataCount, boolean isEditable) {
        // A null detail is swapped for an empty one, so the rows are still built with empty
        // values.
        if (detail==null) detail=new InvoiceDetail();
        setDataList(detail, dataCount, isEditable);
    }

    /**
     * The row goes in first with the given params, then the optional divider with the shared line
     * params.
     */
    protected void addInfoView(InvoiceInfo infoBean, boolean isLine, LayoutParams params, boolean isEditable) {
        addView(getItemLayout(infoBean, isEditable), params);
        if (isLine) {
            View view = new View(getContext());
            view.setBackgroundColor(getResources().getColor(R.color.color_e5));
            addView(view, mLineParams);
        }

    }


    private LinearLayout getItemLayout(InvoiceInfo info, boolean isEditable) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(HORIZONTAL);
        TextView tvName = new TextView(getContext());
        EditText tvValue = new EditText(getContext());
        // The label text is the tag, which is the key getEditText uses to find this field later.
        tvValue.setTag(info.itemName);
        tvValue.setBackgroundColor(getResources().getColor(R.color.transparent));
        tvName.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvValue.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        tvValue.setSingleLine();
        // Removing the key listener blocks typing, but the view stays an EditText, so getInvoice
        // can still read it.
        if(!isEditable){
            tvValue.setKeyListener(null);
        }
        //如果是“收票人信息”，设置为多行
        if("收票人信息".equals(info.itemName)){
            tvValue.setSingleLine(false);
        }
        tvValue.setEllipsize(TextUtils.TruncateAt.END);
        tvName.setPadding(padding, padding, padding, padding);
        tvValue.setPadding(padding, padding, padding, padding);

        tvName.setTextSize(14);
        tvValue.setTextSize(14);
        tvValue.setTextColor(getResources().getColor(R.color.color_999));
        tvName.setTextColor(getResources().getColor(R.color.color_333));


        // Only the visible label gets the colon. The tag set above stays the plain label that
        // getInvoice looks up.
        tvName.setText(info.itemName + ":");
        tvValue.setText(info.itemValue);
        layout.addView(tvName, itemNameTextParams);
        layout.addView(tvValue, editTextParams);
        return layout;
    }
}
