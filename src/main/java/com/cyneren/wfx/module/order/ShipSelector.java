/*
 * Builds and controls a bottom-sheet dialog for choosing a delivery method from the trade's
 * postage items, and keeps the choice in the shared TradeArr. Construction builds the dialog at
 * once and sets an initial choice in this order: a stored position, then the first default item,
 * then the only item when there is exactly one. List taps only move the check mark. Confirm writes
 * the checked position into TradeArr, while cancel restores the mark to the stored position.
 * OnNotifyListener and OnChangeValueListener tell the caller to refresh after these changes.
 */
package com.cyneren.wfx.module.order;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.adapter.OrderShipWaySelectDialogAdapter;

import java.util.List;

/**
 * 确定订单展示 模块化
 */

public class ShipSelector {
    private OnNotifyListener onNotifyListener;
    private DialogPlus selectShipMethodDialog;
    private Context mContext;
    /**
     * Shared with the caller; selectedPostagePosition and orderShipWay are written here and read
     * back by the caller.
     */
    private final TradeArr tradeArr;
    private OnChangeValueListener onChangeValueListener;

    /**
     * The dialog is built inside the constructor, so only the listeners passed here receive the
     * onShipSelected calls made during that build.
     */
    public ShipSelector(TradeArr tradeArr, OnNotifyListener onNotifyListener, OnChangeValueListener onChangeValueListener, Context context) {
        this.onNotifyListener = onNotifyListener;
        this.onChangeValueListener = onChangeValueListener;
        this.mContext = context;
        this.tradeArr = tradeArr;
        initSelectShipWayDialog();
    }

    /**
     * Replacing a listener after construction affects later button clicks only, not the initial
     * selection.
     */
    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    public void setOnNotifyListener(OnNotifyListener onNotifyListener) {
        this.onNotifyListener = onNotifyListener;
    }


    /**
     * 构建配送方式选择弹窗，没有邮费信息时不创建
     */
    private void initSelectShipWayDialog() {
        // With no postage the dialog stays null, and showShipWayDialog and dismiss then do
        // nothing.
        if (tradeArr.postage == null) return;
        final List<OrderShipWay> orderShipWays = tradeArr.postage.postage_items;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sheep_method, null);
        selectShipMethodDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(contentView))
                .create();
        final TextView cancelButton = contentView.findViewById(R.id.selectShipCancel);
        final View confirmButton = contentView.findViewById(R.id.selectShipConfirm);
        final ListView selectShipListView = contentView.findViewById(R.id.selectShipListView);
        selectShipListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // mContext must be an Activity here, or the cast throws ClassCastException.
        OrderShipWaySelectDialogAdapter orderShipWaySelectDialogAdapter = new OrderShipWaySelectDialogAdapter((Activity) mContext, orderShipWays);
        orderShipWaySelectDialogAdapter.setListView(selectShipListView);
        selectShipListView.setAdapter(orderShipWaySelectDialogAdapter);
        if (tradeArr.selectedPostagePosition > -1) {
            selectShipListView.setItemChecked(tradeArr.selectedPostagePosition, true);
            if (onChangeValueListener != null) {
                onChangeValueListener.onShipSelected();
            }
        }
        // A tap only changes the check state; TradeArr is left alone until confirm.
        selectShipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectShipListView.setItemChecked(position, true);
            }
        });
        // Falls back to the first item whose is_default is 1 when the stored position is out of
        // range. If no item is a default, nothing is checked.
        if (!(tradeArr.selectedPostagePosition > -1 && tradeArr.selectedPostagePosition < orderShipWays.size())) {
            for (int i = 0; i < orderShipWays.size(); i++) {
                if (orderShipWays.get(i).is_default == 1) {
                    selectShipListView.setItemChecked(i, true);
                    tradeArr.selectedPostagePosition = i;
                    tradeArr.orderShipWay = orderShipWays.get(i);
                    if (onChangeValueListener != null) {
                        onChangeValueListener.onShipSelected();
                    }
                    break;
                }
            }
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards unconfirmed taps by re-checking the stored position, found by
                // equality with lastIndexOf.
                if (tradeArr.selectedPostagePosition > -1 && tradeArr.selectedPostagePosition < orderShipWays.size()) {
                    OrderShipWay seletedShipWay = orderShipWays.get(tradeArr.selectedPostagePosition);
                    if (seletedShipWay != null) {
                        int position = orderShipWays.lastIndexOf(seletedShipWay);
                        int itemCheckedPosition = selectShipListView.getCheckedItemPosition();
                        if (itemCheckedPosition != position) {
                            selectShipListView.setItemChecked(position, true);
                        }
                    }
                    if (onNotifyListener != null) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                }
                selectShipMethodDialog.dismiss();
            }
        });

        // A single option is forced as the choice, and cancel turns into a close button with
        // confirm hidden. This runs after the default search, so onShipSelected can fire more than
        // once during construction.
        if (orderShipWays.size() == 1) {
            tradeArr.orderShipWay = orderShipWays.get(0);
            selectShipListView.setItemChecked(0, true);
            tradeArr.selectedPostagePosition = 0;
            cancelButton.setText("关闭");
            cancelButton.setTextColor(mContext.getResources().getColor(R.color.white));
            cancelButton.setBackgroundColor(SkinResourceUtil.getColor(R.color.color_button));
            confirmButton.setVisibility(View.GONE);
            if (onChangeValueListener != null) {
                onChangeValueListener.onShipSelected();
            }
        } else {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With nothing checked, a toast is shown and orderShipWay is cleared while
                    // selectedPostagePosition keeps its old value. The listeners are still
                    // notified and the dialog still closes.
                    int position = selectShipListView.getCheckedItemPosition();
                    if (position >= 0 && position < orderShipWays.size()) {
                        tradeArr.selectedPostagePosition = position;
                        tradeArr.orderShipWay = orderShipWays.get(position);
                    } else {
                        ToastUtil.showMessage(mContext, "请选择配送方式");
                        tradeArr.orderShipWay = null;
                    }
                    if (onNotifyListener != null) {
                        onNotifyListener.notifyDataSetChanged();
                    }
                    if (onChangeValueListener != null) {
                        onChangeValueListener.onShipSelected();
                    }
                    selectShipMethodDialog.dismiss();

                }
            });
        }


    }

    public void showShipWayDialog() {
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.show();
        }
    }

    public void dismiss() {
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.dismiss();
        }
    }

    public interface OnNotifyListener {
        public void notifyDataSetChanged();
    }

    /**
     * onShipSelected fires whenever this class sets or restores the trade's delivery choice.
     */
    public interface OnChangeValueListener {
        public abstract void onShipSelected();
        public abstract void onClickInvoice(int position);
    }
}
