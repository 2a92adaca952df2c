/*
 * Shows one invoice's details in a dialog pinned to the bottom of the screen. The constructor sets
 * the window's gravity, height and animation, and init then fills the embedded InvoiceInfoLayout
 * from the given detail and wires the close button, whose click only dismisses the dialog.
 */
package com.cyneren.wfx.module.order.invoice;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.module.view.widget.dialog.BaseDialog;
import com.cyneren.wfx.module.view.widget.invoice.InvoiceInfoLayout;

/**
 * 发票详情dialog
 */
public class InvoiceDetailDialog extends BaseDialog implements View.OnClickListener{
    private InvoiceDetail invoiceDetail;
    private TextView closeBtn;

    public InvoiceDetailDialog(Context context, InvoiceDetail invoiceDetail, int macth){
        super(context, R.layout.layout_invoice_detail_dialog, R.style.MyDialog);
        this.invoiceDetail = invoiceDetail;
        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;

        // init must run after super, which receives the content layout, because it looks up the
        // detail layout and close button by id; the third setData argument here is false, while
        // the invoice form passes true.
        init(macth);
    }

    public void init(int match){
        InvoiceInfoLayout invoiceInfoLayout = (InvoiceInfoLayout) findViewById(R.id.detailLayout);
        closeBtn = (TextView) findViewById(R.id.closeBtn);
        closeBtn.setOnClickListener(this);
        invoiceInfoLayout.setData(invoiceDetail, match, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.closeBtn:
                dismiss();
                break;
            default:
                break;
        }
    }
}
