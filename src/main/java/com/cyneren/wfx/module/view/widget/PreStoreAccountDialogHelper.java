/*
 * Shows a dialog that lists prestore accounts and lets the user pick at most one of them, or a "do
 * not use" entry. showPreDepositDialog builds the dialog once and puts that entry at index 0 of
 * the caller's list. The inner adapter greys out accounts whose amount or count falls below the
 * thresholds set through setTotalPriceExceptShip and setQuantity. A tap goes to
 * performConvertViewClick, which asks OnProcessListener whether the balance is enough, updates the
 * adapter's shared selection state and closes the dialog. reset, isUsedPreStore and getLastClicked
 * read or rewrite that same adapter state.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

//预存账户对话框显示类
public class PreStoreAccountDialogHelper {

    private Activity context;
    private DialogPlus preDepositDialog;
    private List<PreStoreAccount> list;
    private OnProcessListener onProcessListener;
    private PreDepositListAdapter adapter;
    /**
     * Threshold for "money" accounts: getView enables an account only when its amount is at least
     * this value.
     */
    private double totalPriceExceptShip;
    /**
     * Threshold for "num" accounts: getView enables an account only when its count is at least
     * this quantity.
     */
    private long quantity;//商品数量


    /**
     * The list is kept by reference, not copied, and showPreDepositDialog later inserts the "do
     * not use" entry into it at index 0.
     */
    public PreStoreAccountDialogHelper(Activity context, List<PreStoreAccount> list, OnProcessListener onProcessListener) {
        this.context = context;
        this.list = list;
        this.onProcessListener = onProcessListener;
    }

    /**
     * The dialog and adapter are built only on the first call, so the "do not use" entry is
     * inserted once; later calls just show the existing dialog.
     */
    public void showPreDepositDialog() {
        if (preDepositDialog == null) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.layout_pre_deposit_dialog, null);
            preDepositDialog = DialogPlus.newDialog(context)
                    .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(rootView))
                    .create();
            TextView cancelTv = (TextView) rootView.findViewById(R.id.cancelTv);
            ListView depositListView = (ListView) rootView.findViewById(R.id.depositListView);
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    preDepositDialog.dismiss();
                }
            });
            // This must run before the adapter is created, so that position 0 is the "do not use"
            // entry that the adapter starts as checked (lastCheckedPosition 0 and
            // sparseBooleanArray slot 0 set to true).
            addPreStoreNotUse(list);
            adapter = new PreDepositListAdapter(context, list);
            depositListView.setAdapter(adapter);
        }
        preDepositDialog.show();
    }

    /**
     * The entry gets type "none", which falls to the default branch in getView, so it is always
     * enabled and shows an empty value.
     */
    private void addPreStoreNotUse(List<PreStoreAccount> list) {
        PreStoreAccount preStoreAccountNotUse = new PreStoreAccount();
        preStoreAccountNotUse.prestore_name = context.getString(R.string.notUsePreStoreAccount);
        preStoreAccountNotUse.prestore_type = "none";
        preStoreAccountNotUse.isChecked = true;
        list.add(0, preStoreAccountNotUse);
    }

    /**
     * Before the dialog is first shown there is no adapter, so the value is only stored and is
     * used when the rows are first drawn.
     */
    public void setTotalPriceExceptShip(double totalPriceExceptShip) {
        this.totalPriceExceptShip = totalPriceExceptShip;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setQuantity(long quantity){
        this.quantity=quantity;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class PreDepositListAdapter extends ArrayListAdapter<PreStoreAccount> {
        /**
         * The last clicked position. Used in single choice mode.
         */
        public int lastCheckedPosition = 0;
        /**
         * Holds the checked state for each position. A position that was never stored reads as
         * false in getView.
         */
        public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        public PreDepositListAdapter(Activity context) {
            super(context);
        }

        public PreDepositListAdapter(Activity context, List<PreStoreAccount> list) {
            super(context, list);
            // Starts with the "do not use" row at position 0 checked, which matches
            // lastCheckedPosition = 0.
            sparseBooleanArray.put(0, true);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_pre_deposit, null);
                holder = new ViewHolder();
                holder.preDepositNameTv = (TextView) convertView.findViewById(R.id.depositNameTv);
                holder.preDepositValueTv = (TextView) convertView.findViewById(R.id.depositValueTv);
                holder.selectCB = (CheckBox) convertView.findViewById(R.id.selectCB);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PreStoreAccount preStoreAccount = mList.get(position);
            holder.preDepositNameTv.setText(preStoreAccount.prestore_name);
            // The value column shows an amount with a currency prefix for "money", a count for
            // "num", and nothing for any other type.
            if ("money".equals(preStoreAccount.prestore_type)) {
                holder.preDepositValueTv.setText(context.getString(R.string.rmb) + preStoreAccount.amount);
            } else if ("num".equals(preStoreAccount.prestore_type)) {
                holder.preDepositValueTv.setText(preStoreAccount.count+"件");
            } else {
                holder.preDepositValueTv.setText("");
            }
            final PreStoreAccount preStoreAccount1 = (PreStoreAccount) getItem(position);

            // A switch on a String throws NullPointerException when prestore_type is null, so
            // every item in the list needs a type.
            switch (preStoreAccount.prestore_type){
                case "money":
                    // Example: an amount of "50" against totalPriceExceptShip 80 gives a grey,
                    // disabled row; an amount of "100" gives a black, enabled row.
                    if (Utils.str2Double(preStoreAccount1.amount)>=totalPriceExceptShip) {
                        //字体变黑,可用
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    } else {
                        //字体变灰,不可用
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        // A disabled row still consumes touches but does not fire its click
                        // listener, so a tap on it never reaches performConvertViewClick.
                        convertView.setEnabled(false);
                    }
                    break;
                case "num":
                    if (preStoreAccount1.count>=quantity) {
                        //字体变黑,可用
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    } else {
                        //字体变灰,不可用
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        convertView.setEnabled(false);
                    }
                    break;
                default:
                    //字体变黑,可用
                    holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    holder.preDepositValueTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    convertView.setEnabled(true);
                    break;
            }

            // The listener is set again on every bind, so a recycled row captures its current
            // position and holder.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performConvertViewClick(position, holder);

                }
            });
            // The checkbox is drawn from sparseBooleanArray, not from the item's isChecked flag,
            // so both must be kept in step.
            holder.selectCB.setChecked(sparseBooleanArray.get(position));
            return convertView;
        }

        private class ViewHolder {
            TextView preDepositNameTv;
            TextView preDepositValueTv;
            CheckBox selectCB;
        }

        /**
         * Handles a tap on a row. Tapping the row that is already selected returns early, changes
         * nothing and leaves the dialog open.
         */
        private void performConvertViewClick(int position, ViewHolder holder) {
            if (position != lastCheckedPosition) {
                PreStoreAccount preStoreAccount = (PreStoreAccount) getItem(position);
                // The "do not use" entry is recognised by comparing display names with the same
                // string resource that addPreStoreNotUse used.
                if (!preStoreAccount.prestore_name.equals(context.getString(R.string.notUsePreStoreAccount))) {//选择预存环保金或者预存产品金
                    // enough stays false when the listener is null or the type is neither "money"
                    // nor "num", so those cases end in the toast.
                    boolean enough=false;
                    switch (preStoreAccount.prestore_type){
                        case "money":
                            if (onProcessListener!=null){
                                enough= onProcessListener.onPreAccountMoney(preStoreAccount);
                            }
                            break;
                        case "num":
                            if (onProcessListener!=null){
                                enough= onProcessListener.onPreAccountNum(preStoreAccount);
                            }
                            break;
                    }
                    if (!enough) {//不足使用
                        ToastUtil.showMessage(mContext, "余额不足");
                    } else {
                        // The checkbox is toggled: a row that is not the last checked one is
                        // normally unchecked, so this normally selects it.
                        preStoreAccount.isChecked = !holder.selectCB.isChecked();
                        sparseBooleanArray.put(position, preStoreAccount.isChecked);
                        if (position != lastCheckedPosition) {
                            // After reset, lastCheckedPosition is -1, and this maps it to 0, so
                            // the "do not use" row is the one that gets cleared.
                            int previous = lastCheckedPosition == -1 ? 0 : lastCheckedPosition;
                            sparseBooleanArray.put(previous, false);
                            ((PreStoreAccount) mList.get(previous)).isChecked = false;
                        }
                        lastCheckedPosition = position;
                        // On this branch, onChecked fires only when the row ends up unchecked; a
                        // newly chosen account is reported only through showPriceInall below.
                        if (!preStoreAccount.isChecked){
                            if (onProcessListener != null) {
                                onProcessListener.onChecked(preStoreAccount, false);
                            }
                        }
                    }
                } else {//选择不使用预存款
                    preStoreAccount.isChecked = !holder.selectCB.isChecked();
                    sparseBooleanArray.put(position, preStoreAccount.isChecked);
                    // The -1 check stops a lookup at index -1 after reset.
                    if (lastCheckedPosition != -1 && position != lastCheckedPosition) {
                        sparseBooleanArray.put(lastCheckedPosition, false);
                        ((PreStoreAccount) mList.get(lastCheckedPosition)).isChecked = false;
                    }
                    lastCheckedPosition = position;
                    if (onProcessListener != null) {
                        onProcessListener.onChecked(preStoreAccount, preStoreAccount.isChecked);
                    }
                }

            } else {
                return;
            }
            // Every branch reached for a different row gets here, including the toast for an
            // insufficient balance. In each case the totals are recomputed, the dialog closes and
            // the rows are redrawn.
            if (onProcessListener != null) {
                onProcessListener.showPriceInall();
            }
            preDepositDialog.dismiss();
            notifyDataSetChanged();
        }

    }

    /**
     * Returns the selection to "do not use". It requires showPreDepositDialog to have built the
     * adapter first. Example: with lastCheckedPosition 2, the array becomes {0: true}, item 2's
     * isChecked becomes false, and lastCheckedPosition becomes -1.
     */
    public void reset(){
        if (adapter.lastCheckedPosition==0){
            return;
        }
        adapter.sparseBooleanArray.clear();
        adapter.sparseBooleanArray.put(0, true);
        if (adapter.lastCheckedPosition>0){
            ((PreStoreAccount) adapter.getList().get(adapter.lastCheckedPosition)).isChecked = false;
        }
        // Setting -1 rather than 0 means a later tap on row 0 does not hit the early return in
        // performConvertViewClick.
        adapter.lastCheckedPosition=-1;
        adapter.notifyDataSetChanged();

    }

    /**
     * Only an index above 0 counts as a real account; 0 and -1 both mean that no prestore account
     * is used.
     */
    public boolean isUsedPreStore(){
        if (adapter==null){
            return false;
        }
        return adapter.lastCheckedPosition>0;
    }

    /**
     * Returns -1 after reset. The adapter must already exist, so call this only after
     * showPreDepositDialog.
     */
    public int getLastClicked(){
        return adapter.lastCheckedPosition;
    }

    //预存账户对话框的回调接口
    public interface OnProcessListener {
        //预存款状态改变时,刷新商品和预存款总和
        void showPriceInall();

        //点击预存余额
        boolean onPreAccountMoney(PreStoreAccount preStore);

        //点击预存数量
        boolean onPreAccountNum(PreStoreAccount preStore);

        //checkBox状态改变
        void onChecked(PreStoreAccount checkedPreStoreAccount, boolean isChecked);
    }

}
