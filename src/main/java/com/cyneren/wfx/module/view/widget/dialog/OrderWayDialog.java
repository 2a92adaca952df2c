/*
 * Shows a bottom-anchored list with two fixed ordering choices and forwards a tap to one of two
 * listener callbacks. The constructor positions the window, hides the divider, shows the title and
 * wires background and cancel taps to close. It then fills items from reports and binds them to an
 * ItemPayWayAdapter. A row tap closes the dialog first, then calls onOrderCustomerBuy for row 0 or
 * onPurchase for any other row; with no listener set, the tap only closes the dialog.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.adapter.shopcart.ItemPayWayAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderWayDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private Context context;
    /**
     * Row order matters: index 0 maps to onOrderCustomerBuy in onItemClick, and every other index
     * maps to onPurchase.
     */
    private String[] reports = new String[] {"代客下单", "采购下单"};
    private ListView lv_report_list;
    private ItemPayWayAdapter reportAdapter;
    private List<String> items = new ArrayList<>();

    private OrderWayClickListener reportClickListener;

    public OrderWayDialog(Context context) {
        super(context, R.layout.layout_report_dialog, R.style.MyDialog);
        this.context = context;

        // getParams comes from BaseDialog; these changes anchor the window to the bottom at full
        // width, with height fitting the content and a bottom-bar animation style.
        WindowManager.LayoutParams params = getParams();
        params.gravity = Gravity.BOTTOM;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.windowAnimations = R.style.anim_menu_bottombar;

        lv_report_list = (ListView) findViewById(R.id.lv_report_list);

        //底部选择框的背景,与分割线
        View footerView = findViewById(R.id.v_fenge);
        footerView.setVisibility(View.GONE);

        //标题头布局
        View pay_title = findViewById(R.id.tv_pay_title);
        pay_title.setVisibility(View.VISIBLE);

        // Tapping the outer background closes the dialog the same way the cancel button does.
        ViewGroup rl_bg = (ViewGroup)findViewById(R.id.rl_report_bg);
        rl_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        lv_report_list.setOnItemClickListener(this);

        // items must be filled before the adapter is built, because the adapter receives this same
        // list.
        parseArrToReport();
        reportAdapter = new ItemPayWayAdapter(context, items);
        lv_report_list.setAdapter(reportAdapter);
    }

    /**
     * Closes only when the context is an Activity; with any other context the call returns and the
     * dialog stays open.
     */
    private void dismissDialog() {
        if (!(context instanceof Activity)) {
            return;
        }
        View rl_content = ((Activity)context).findViewById(R.id.rl_content);
        dismiss();
    }

    /**
     * Returns this so the call can be chained, e.g. new
     * OrderWayDialog(ctx).setOrderWayClickListener(l).
     */
    public OrderWayDialog setOrderWayClickListener(OrderWayClickListener reportClickListener) {
        this.reportClickListener = reportClickListener;
        return this;
    }

    private void parseArrToReport() {
        // Clearing first keeps a repeated call from adding the two entries again.
        items.clear();
        for (String report : reports) {
            items.add(report);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        dismissDialog();
        if (reportClickListener == null) {
            return;
        }
        // With only two rows, the else branch is position 1.
        if(i==0){
            reportClickListener.onOrderCustomerBuy();
        }else{
            reportClickListener.onPurchase();
        }
    }

    public interface OrderWayClickListener {
        void onOrderCustomerBuy();
        void onPurchase();
    }
}
