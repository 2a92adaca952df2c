/*
 * Builds a full-width drop-down listing three order categories and reports the picked position
 * back to the host screen. The caller passes in a title TextView and a CheckBox, and the popup
 * drives both: it writes the picked label into the title and unchecks the box whenever it closes.
 * Show toggles the window and checks the box while it is open. Each row click records the position
 * in index_check, calls the registered listener, updates the title, redraws the list so the check
 * mark moves, then dismisses.
 */
package com.cyneren.wfx.module.mine;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderPopup {
    private Activity activity;
    public PopupWindow popupwindow;
    private ListView listview;
    /**
     * Position of the highlighted row; starts at 0 so the first label is marked before any click,
     * and getView compares each row against it.
     */
    private int index_check = 0;
    private TextView tv_parent_title;
    private CheckBox cb_title;

    /***
     * 点击事件
     */
    private OnItemClickListener onItemClickListener;

    /***
     * 设置点击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The two views passed in are written to by the popup for as long as it lives: the title gets
     * the picked label and the checkbox is unchecked on every dismiss.
     */
    public MyOrderPopup(final Activity context, TextView _tv_parent_title, CheckBox _cb_title) {
        cb_title = _cb_title;
        tv_parent_title = _tv_parent_title;
        activity = context;
        View view = context.getLayoutInflater().inflate(
                R.layout.layout_order_popupwindow, null);
        listview = (ListView) view.findViewById(R.id.listview);
        // Row positions 0, 1 and 2 are the values later handed to OnItemClickListener.onItemClick,
        // so the host must map them to the same three categories in this order.
        for (int i = 0; i < 3; i++) {
            Bean model = new Bean();
            if (i == 0) {
                model.text = "全部订单";
                model.bCheck = true;
            } else if (i == 1) {
                model.text = "采购订单";
                model.bCheck = false;
            } else if (i == 2) {
                model.text = "代销订单";
                model.bCheck = false;
            }
            listdata.add(model);
        }
        // listdata and adapter are declared below but are field initializers, which Java runs
        // before the constructor body, so both are already non-null here.
        listview.setAdapter(adapter);
        popupwindow = new PopupWindow(context);
        popupwindow.setContentView(view);
        popupwindow.setBackgroundDrawable(new ColorDrawable(
                0x000000));
        context.getWindowManager().getDefaultDisplay().getHeight();
        // The popup is sized to the full display width so the list spans the screen under the
        // anchor view.
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置宽度
        popupwindow.setWidth(w);
        // 设置高度

        popupwindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a touch outside the list close it, which then
        // runs the dismiss listener below.
        popupwindow.setFocusable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //在这里可指定popupWindow消失的事件处理
            @Override
            public void onDismiss() {
                // Passes 1f to undo the 0.9f passed in Show; unchecking here keeps the checkbox in
                // step no matter how the popup was closed.
                GlobalUtils.backgroundAlpha(context, 1f); // 0.0-1.0
                cb_title.setChecked(false);
            }
        });
    }

    private List<Bean> listdata = new ArrayList<Bean>();
    private Adapter adapter = new Adapter();
    class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listdata.size();
        }

        @Override
        public Object getItem(int i) {
            return listdata.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewgroup) {
            // A recycled row view is reused as is, so every field below must be reset for the
            // current position.
            if (view == null) {
                view = activity.getLayoutInflater()
                        .inflate(R.layout.layout_order_popupwindow_item, null);
            }
            final Bean bean = listdata.get(i);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            ImageView iv_check = (ImageView) view.findViewById(R.id.iv_check);
            RelativeLayout layout_content = (RelativeLayout) view.findViewById(R.id.layout_content);
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures its own row position, so the stored index is
                    // always the row actually tapped.
                    index_check = i;
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(index_check);
                    tv_parent_title.setText(bean.text);
                    // Redraw so getView moves the check mark and highlight colour to the new
                    // index_check.
                    adapter.notifyDataSetChanged();
                    popupwindow.dismiss();
                }
            });
            tv_title.setText(bean.text);
            // Reset to the unselected look first; without this a recycled row that was once
            // highlighted would keep its check mark.
            iv_check.setVisibility(View.INVISIBLE);
            tv_title.setTextColor(activity.getResources().getColor(R.color.color_333));
            if (i == index_check) {
                iv_check.setVisibility(View.VISIBLE);
                tv_title.setTextColor(SkinResourceUtil.getColor(R.color.color_button));
            }
            return view;
        }
    }

    /***
     * 定义一个接口，用来监听点击的 item
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class Bean {
        boolean bCheck;
        String text;
    }

    public void Show(View parent) {
        // Runs on both branches; when the popup is being closed, onDismiss then fires and passes
        // 1f, so the final value after closing is 1f.
        GlobalUtils.backgroundAlpha(activity, 0.9f); // 0.0-1.0

        // 判断是否显示
        if (popupwindow.isShowing()) {
            popupwindow.dismiss();// 关闭
        } else {
            cb_title.setChecked(true);
            popupwindow.showAsDropDown(parent);// 显示
        }
    }
}
