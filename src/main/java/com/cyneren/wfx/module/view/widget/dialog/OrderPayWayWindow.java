/*
 * Builds a DialogPlus bottom sheet for choosing how to pay an order. It shows the total and the
 * account balance, the pay methods enabled in stored preferences, and a list of pre-store
 * accounts. Callers configure it through chained setters before show(). Tapping WeChat, Alipay or
 * balance records payType, then either calls the presenter at once or, when an address was set,
 * first sends a temp-trade request whose tag 7300 success resumes that payment in
 * onResponseSuccess. A pre-store row is enabled only when its balance covers the goods total or
 * the item count; tapping it asks the OnProcessListener, then opens the pre-store confirm screen.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnDismissListener;
import com.jalvador.comm.EnterpriseTypeUtil;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.trade.PreStoreAccount;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.http.controller.TradeRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.mine.orderDetail.OrderDetailActivity;
import com.cyneren.wfx.module.order.PreStorePayConfirmActivity;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.pay.BasePayWayView;
import com.cyneren.wfx.module.view.widget.pay.PayWayContract;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Listens for clicks on its own rows and receives tradeRequestController results through
 * IDataResponse, so both the direct and the request-first pay paths end in this class.
 */
public class OrderPayWayWindow extends BasePayWayView implements View.OnClickListener, IDataResponse {
    /**
     * Kept as the raw string given to setTotalPrice and parsed with Double.valueOf for the balance
     * check, so text that is not a number throws NumberFormatException there.
     */
    private String totalPriceMoney;
    private String trade_id;
    private String balanceMoney;
    private PayWayContract.PayWayPresenter mPresenter;

    private ListView selectPreStoreAccountList;
    private Activity activityContext;
    private boolean isBatch;

    private SimpleMessageDialog simpleMessageDialog;
    private SimpleMessageDialog.OnButtonsClickListener onButtonsClickListener;
    private TradeRequestController tradeRequestController;
    private PreDepositListAdapter adapter;

    /**
     * Only forwarded to the confirm screen as a double extra.
     */
    private double priceInAll;
    /**
     * Item-count threshold that "num" pre-store rows must reach to be enabled.
     */
    private long quantity;
    /**
     * Goods total without shipping; "money" pre-store rows must hold at least this much to be
     * enabled.
     */
    private double totalPriceExceptShip;
    /**
     * Only forwarded to the confirm screen; no row state depends on it.
     */
    private double totalShipPrice;

    /**
     * When non-null, every WeChat, Alipay or balance tap first converts the temp trade and pays
     * only after the request succeeds.
     */
    private Address_arrEntity address;

    public OnProcessListener getOnProcessListener() {
        return onProcessListener;
    }

    public void setOnProcessListener(OnProcessListener onProcessListener) {
        this.onProcessListener = onProcessListener;
    }

    /**
     * May stay null; then no pre-store tap can succeed and each one shows the insufficient-balance
     * toast.
     */
    private OnProcessListener onProcessListener;

    @Override
    public void onResponseSuccess(int tag, String json) {
        // The loading dialog is dismissed first, whatever the tag.
        disMissLoadingDialog();

        switch (tag) {
            // The only tag handled. payType, recorded by onClick before the request, picks what to
            // continue with; payType 0 does nothing.
            case 7300:
                if (payType == 1) {
                    mPresenter.onWeChatPay();
                } else if (payType == 2) {
                    mPresenter.onAliPay();
                } else if (payType == 3) {
                    // Same check as the direct balance path: both strings are parsed as doubles,
                    // so a total of "120.5" against a balance of "100" shows the toast, while
                    // equal amounts go on to the confirmation.
                    if (Double.valueOf(totalPriceMoney) > Double.valueOf(balanceMoney)) {
                        ToastUtil.showMessage(getContext(),"余额不足");
                    } else {
                        Double price = Double.parseDouble(totalPriceMoney);
                        // "0.00" always prints two decimals, e.g. 12.5 becomes "12.50" and 3
                        // becomes "3.00".
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                        // Only the positive button calls onBalancePay; the negative listener is
                        // empty, so cancelling just closes the confirmation and the sheet stays
                        // open.
                        Utils_Dialog.ShowTips2(m_activity, "支付确认！", Html.fromHtml("确定使用账户余额支付货款 <font color='#FF0000'>￥" + df.format(price)
                                + "</font> ?"), "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.onBalancePay();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
                break;
        }
    }


    /**
     * On failure the loading dialog is dismissed and the message is shown. A failed 7300
     * leaves payType set and starts no payment.
     */
    @Override
    public void onResponseFail(String tag, int code, String msg) {
        disMissLoadingDialog();
        ToastUtil.showMessage(getContext(), msg);
    }

    /**
     * The money and num callbacks decide whether a tapped pre-store account may pay; only a true
     * result leads to the confirm screen.
     */
    public interface OnProcessListener{
        boolean onPreAccountMoney(PreStoreAccount account);
        boolean onPreAccountNum(PreStoreAccount account);
        void showPriceInall();
        void onChecked(PreStoreAccount account,boolean checked);
    }

    private DialogPlus dialogPlus;
    private TextView tv_total_money;
    private TextView tv_balance_money;
    private View rl_aliPay;
    private ViewGroup rl_wechat_pay;
    private View rl_balance_pay;
    private ImageView iv_cancel_payment;
    private Activity m_activity;
    private int trade_type;
    private TradeArr tradeDetail;
    /**
     * 0 until a pay row is tapped, then 1 WeChat, 2 Alipay, 3 balance; it stays set after a failed
     * request.
     */
    private int payType = 0;
    private View aliLine;
    private View lastLine;
    private View rl_pay_offline;
    private boolean shouldShowOfflinePay;
    private List<MultiReceiverOrderBean> listBean;

    public OrderPayWayWindow(Activity activity, String trade_id){
        super(activity);
        // Inflated with no parent; child views are looked up through dialogPlus after create().
        final View headView = LayoutInflater.from(activity).inflate(R.layout.activity_order_confirm_bottom, null);
        DialogPlusBuilder builder = DialogPlus.newDialog(activity)
                .setContentHolder(new com.orhanobut.dialogplus.ViewHolder(headView));

        this.m_activity=activity;
        this.trade_id=trade_id;
        // With cancelable false, touches outside the sheet do not close it.
        builder.setCancelable(false);

        // Every way of closing the sheet ends in destory, which drops any pending delayed
        // paying-dialog message.
        builder.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogPlus dialog) {
                destory();
            }
        });

        // The controller reports back to this window, so request results arrive in
        // onResponseSuccess and onResponseFail.
        tradeRequestController = new TradeRequestController(this);

        // create() must come before the findViewById calls below, which search the built dialog.
        dialogPlus = builder.create();
        activityContext = activity;

        tv_total_money = (TextView) dialogPlus.findViewById(R.id.tv_total_money);
        tv_balance_money = (TextView) dialogPlus.findViewById(R.id.tv_balance_money);
        rl_aliPay = dialogPlus.findViewById(R.id.rl_alipay);
        rl_wechat_pay = (RelativeLayout) dialogPlus.findViewById(R.id.rl_wechat_pay);
        rl_balance_pay = dialogPlus.findViewById(R.id.rl_balance_pay);
        iv_cancel_payment = (ImageView) dialogPlus.findViewById(R.id.iv_cancel_payment);
        aliLine = dialogPlus.findViewById(R.id.aliLine);
        lastLine = dialogPlus.findViewById(R.id.lastLine);
        rl_pay_offline = dialogPlus.findViewById(R.id.rl_pay_offline);
        // The offline row gets its click listener here; its visibility and enabled state come
        // later from setShouldShowOfflinePay and setOfflinePayCanBeUsed.
        rl_pay_offline.setOnClickListener(this);
        if(shouldShowOfflinePay()){
            rl_pay_offline.setVisibility(View.VISIBLE);
            lastLine.setVisibility(View.VISIBLE);
        }
        selectPreStoreAccountList = (ListView) dialogPlus.findViewById(R.id.depositListView);

        rl_aliPay.setOnClickListener(this);
        rl_wechat_pay.setOnClickListener(this);
        iv_cancel_payment.setOnClickListener(this);
        rl_balance_pay.setOnClickListener(this);
        // showCancelDialog uses this listener unless setOnButtonsClickListener replaces it first.
        onButtonsClickListener = DEFAULT_LISTENER;        // 默认OnButtonsClickListener
    }

    public OrderPayWayWindow setBatch(boolean isBatch) {
        this.isBatch = isBatch;
        return this;
    }

    /**
     * The row and its divider are shown only when the flag is true and EnterpriseTypeUtil reports
     * a base enterprise; otherwise both are GONE.
     */
    public OrderPayWayWindow setShouldShowOfflinePay(boolean shouldShowOfflinePay){
        this.shouldShowOfflinePay=shouldShowOfflinePay;
        rl_pay_offline.setVisibility(shouldShowOfflinePay()?View.VISIBLE:View.GONE);
        lastLine.setVisibility(shouldShowOfflinePay()?View.VISIBLE:View.GONE);
        return this;
    }

    private boolean shouldShowOfflinePay() {
        return shouldShowOfflinePay&&EnterpriseTypeUtil.isBaseEnterprise();
    }

    /**
     * shouldShowAliPay returns true, so the first two lines show the Alipay row, but showPayTypes
     * then resets visibility from preferences. The stored pay types therefore decide what is seen.
     */
    public OrderPayWayWindow setShouldShowAliPay(){
        rl_aliPay.setVisibility(shouldShowAliPay()?View.VISIBLE:View.GONE);
        aliLine.setVisibility(shouldShowAliPay()?View.VISIBLE:View.GONE);
        showPayTypes();
        return this;
    }

    /**
     * Hides WeChat, Alipay and the divider, then shows each type named in the stored JSON array.
     * For example, ["wechat"] shows only WeChat plus aliLine. An empty or missing preference
     * leaves both hidden, and unknown strings are ignored.
     */
    private void showPayTypes() {
        rl_wechat_pay.setVisibility(View.GONE);
        rl_aliPay.setVisibility(View.GONE);
        aliLine.setVisibility(View.GONE);

        String types = PreferenceUtil.getInstance().getPay_types();
        if(!TextUtils.isEmpty(types)){
            List<String> pay_types = JSON.parseArray(types, String.class);
            for (String pay_type : pay_types) {
                if("wechat".equals(pay_type)){
                    rl_wechat_pay.setVisibility(View.VISIBLE);
                    aliLine.setVisibility(View.VISIBLE);
                }else if("alipay".equals(pay_type)){
                    rl_aliPay.setVisibility(View.VISIBLE);
                    aliLine.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Must be called before the first showCancelDialog, because that dialog is created once and
     * keeps the listener it got then.
     */
    public void setOnButtonsClickListener(SimpleMessageDialog.OnButtonsClickListener listener) {
        this.onButtonsClickListener = listener;
    }

    // 默认的点击按钮的事件
    SimpleMessageDialog.OnButtonsClickListener DEFAULT_LISTENER = new SimpleMessageDialog.OnButtonsClickListener() {
        @Override
        public void onOk() {
            if (m_activity == null) {
                return;
            }
            if(m_activity instanceof OrderDetailActivity){
                dismiss();
            } else {
                UiHelper.startOrderDetail(m_activity, getTrade_id()); // 进入订单详情
                m_activity.finish();
                // 删除主界面
                Activity mainActivity = DataSource.getOrderMainActivity();
                if (mainActivity != null) {
                    mainActivity.finish();
                }
            }
        }

        @Override
        public void onCancel() {
        }
    };

    private boolean isOfflinePayCanBeUsed;

    /**
     * Holds the window weakly, so a pending delayed message does not keep it alive; if the window
     * was collected the message is ignored.
     */
    private static class WindowHandler extends Handler{
        WeakReference<OrderPayWayWindow> reference;

        public WindowHandler(OrderPayWayWindow window) {
            this.reference = new WeakReference<>(window);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(reference.get()!=null){
                // Goes through the private bridge because showPayingDialog is overridden here to
                // post this delayed message.
                reference.get().showBasePayingDialog();
            }
        }
    }

    private boolean isOfflinePayCanBeUsed() {
        return isOfflinePayCanBeUsed;
    }

    /**
     * Stores the flag but changes the row only while offline pay is shown. Order matters: calling
     * setShouldShowOfflinePay(true) afterwards does not reapply the enabled state or alpha.
     */
    public OrderPayWayWindow setOfflinePayCanBeUsed(boolean offlinePayCanBeUsed) {
        isOfflinePayCanBeUsed = offlinePayCanBeUsed;
        if(!shouldShowOfflinePay()){
            return this;
        }

        rl_pay_offline.setEnabled(isOfflinePayCanBeUsed());
        // Half alpha marks the row as unusable alongside setEnabled(false).
        rl_pay_offline.setAlpha(isOfflinePayCanBeUsed()?1:0.5f);
        return this;
    }

    public String getTrade_id(){
        return trade_id;
    }

    /**
     * The raw string is kept for comparisons and extras; the label shows it formatted through
     * Utils.getPriceValue.
     */
    public OrderPayWayWindow setTotalPrice(String totalPrice) {
        totalPriceMoney =totalPrice;
        if(tv_total_money!=null){
            tv_total_money.setText(Utils.getPriceValue(totalPrice));
        }
        return this;
    }

    public OrderPayWayWindow setPriceInAll(Double priceInAll) {
        this.priceInAll = priceInAll;
        return this;
    }

    /**
     * Each call builds a new adapter, so checked positions kept in the old adapter's sparse array
     * are lost.
     */
    public OrderPayWayWindow setPrestoreAccts(List<PreStoreAccount> accounts) {
        adapter = new PreDepositListAdapter(m_activity, accounts);
        selectPreStoreAccountList.setAdapter(adapter);
        return this;
    }

    public OrderPayWayWindow setBalance(String balance){
        balanceMoney=balance;
        if(tv_balance_money!=null){
            tv_balance_money.setText("（余额："+Utils.getPriceValue(balance)+"）");
        }
        return this;
    }

    public OrderPayWayWindow setList(List<MultiReceiverOrderBean> listBean){
        this.listBean = listBean;
        return this;
    }

    public OrderPayWayWindow setTrade(TradeArr tradeDDetail){
        this.tradeDetail = tradeDDetail;
        return this;
    }

    public OrderPayWayWindow setTradeType (int trade_type){
        this.trade_type = trade_type;
        return this;
    }
    public OrderPayWayWindow setAddress(Address_arrEntity address){
        this.address = address;
        return this;
    }

    /**
     * Refreshes the list so "money" rows re-check their balance against the new total.
     */
    public void setTotalPriceExceptShip(double totalPriceExceptShip) {
        this.totalPriceExceptShip = totalPriceExceptShip;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No refresh needed, since shipping does not affect row state.
     */
    public void setTotalShipPrice(double totalShipPrice) {
        this.totalShipPrice = totalShipPrice;
    }

    /**
     * Refreshes the list so "num" rows re-check their count against the new quantity.
     */
    public void setQuantity(long quantity) {
        this.quantity = quantity;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel_payment:
                mPresenter.onCancel();
                break;
            case R.id.rl_alipay:
                // payType is set before any request so the 7300 success handler knows which
                // payment to continue.
                payType = 2;
                if (address!= null){
                    // With an address, the temp trade is converted first and the Alipay call waits
                    // for the request to succeed.
                    tradeRequestController.requestTempTradeToTradeV1(trade_id, "", address, tradeDetail.trade_arr, 0);
                }else{
                    mPresenter.onAliPay();
                }
                break;
            case R.id.rl_wechat_pay:
                payType = 1;
                if (address!= null){
                    tradeRequestController.requestTempTradeToTradeV1(trade_id, "", address, tradeDetail.trade_arr, 0);
                }else{
                    mPresenter.onWeChatPay();
                }
                break;
            case R.id.rl_balance_pay:
                payType = 3;
                if (address!= null){
                    tradeRequestController.requestTempTradeToTradeV1(trade_id, "", address, tradeDetail.trade_arr, 0);
                }else{
                    // Without an address the balance check and confirmation run immediately, with
                    // the same logic as the 7300 handler.
                    if (Double.valueOf(totalPriceMoney) > Double.valueOf(balanceMoney)) {
                        ToastUtil.showMessage(getContext(),"余额不足");
                    } else {
                        Double price = Double.parseDouble(totalPriceMoney);
                        DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
                        Utils_Dialog.ShowTips2(m_activity, "支付确认！", Html.fromHtml("确定使用账户余额支付货款 <font color='#FF0000'>￥" + df.format(price)
                                + "</font> ?"), "确定", "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.onBalancePay();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                    }
                }
                break;
            case R.id.rl_pay_offline:
                // Offline pay goes straight to the presenter: no payType, no request.
                mPresenter.onOfflinePay();
                break;
            default:
                break;
        }

    }
    @Override
    public void dismiss(){
        dialogPlus.dismiss();
    }

    @Override
    public boolean isBatch() {
        return isBatch;
    }

    @Override
    public void showCancelDialog() {
        // The cancel-confirmation dialog is created lazily once and reused on later calls.
        if (simpleMessageDialog == null) {
            simpleMessageDialog = new SimpleMessageDialog();
            simpleMessageDialog.setOnButtonsClickListener(onButtonsClickListener);
        }
        simpleMessageDialog.showDialogWithMessage(m_activity, "确定放弃付款");
    }

    @Override
    public void setPresenter(PayWayContract.PayWayPresenter presenter) {
        mPresenter=presenter;
    }

    @Override
    public void show() {
        dialogPlus.show();
    }

    @Override
    public void onViewResume() {
        super.onViewResume();
        // The presenter is notified after the base class handles the resume.
        mPresenter.onPayViewResume();
    }

    @Override
    public void showPayingDialog() {
        // The handler is created lazily. Each call queues another message, so the base paying
        // dialog appears 500 ms later unless destory clears the queue first.
        if(windowHandler==null){
            windowHandler = new WindowHandler(this);
        }
        windowHandler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void destory() {
        super.destory();
        if(windowHandler!=null){
            // A null token removes every pending message and callback of this handler.
            windowHandler.removeCallbacksAndMessages(null);
        }
    }

    private WindowHandler windowHandler;

    private void showBasePayingDialog() {
        super.showPayingDialog();
    }

    private boolean shouldShowAliPay() {
        return true;
    }

    private class PreDepositListAdapter extends ArrayListAdapter<PreStoreAccount> {
        public int lastCheckedPosition = 0;
        /**
         * Maps list position to checked state for the row CheckBox; positions never put read as
         * false, and entries are set only on a successful tap.
         */
        public SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();

        public PreDepositListAdapter(Activity activity) {
            super(activity);
        }

        public PreDepositListAdapter(Activity activity, List<PreStoreAccount> list) {
            super(activity, list);
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // Reuses the holder stored in the recycled row's tag to avoid repeated findViewById.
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

            final PreStoreAccount item = mList.get(position);
            holder.preDepositNameTv.setText("预存：" + item.prestore_name);
            // The balance text depends on type: "money" shows the currency string plus amount,
            // "num" shows count plus "件", and any other type shows nothing.
            if ("money".equals(item.prestore_type)) {
                holder.preDepositValueTv.setText("（余额：" + OrderPayWayWindow.this.m_activity.getString(R.string.rmb) + item.amount + "）");
            } else if ("num".equals(item.prestore_type)) {
                holder.preDepositValueTv.setText("（余额：" + item.count + "件)");
            } else {
                holder.preDepositValueTv.setText("");
            }


            PreStoreAccount account = (PreStoreAccount) getItem(position);

            // For "money", the parsed amount must be at least the goods total without shipping:
            // amount "50" against a total of 80 greys the name (color_777) and disables the row,
            // while 80 against 80 stays enabled. For "num", count 3 against quantity 5 is
            // disabled.
            switch (account.prestore_type) {
                case "money":
                    double amount = Utils.str2Double(account.amount);
                    if (amount < totalPriceExceptShip) {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        convertView.setEnabled(false);
                    } else {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    }
                    break;
                case "num":
                    long count = account.count;
                    if (count < quantity) {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_777));
                        convertView.setEnabled(false);
                    } else {
                        holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                        convertView.setEnabled(true);
                    }
                    break;
                default:
                    holder.preDepositNameTv.setTextColor(mContext.getResources().getColor(R.color.color_333));
                    convertView.setEnabled(true);
                    break;
            }

            // A new listener is set on every bind so it captures the current position and holder
            // after the row is recycled.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performConvertViewClick(position, holder);
                }
            });
            // Restores the check from the sparse array so a recycled row does not show another
            // position's state.
            holder.selectCB.setChecked(sparseBooleanArray.get(position));

            return convertView;
        }

        /**
         * A tap asks the listener to accept the account. Only when it accepts does it open the
         * confirm screen and dismiss the sheet.
         */
        private void performConvertViewClick(int position, ViewHolder holder) {
            final PreStoreAccount item = (PreStoreAccount) getItem(position);

            boolean succeed = false;
            // Only "money" and "num" consult the listener; any other type leaves succeed false and
            // gets the insufficient-balance toast.
            switch (item.prestore_type) {
                case "money":
                    if(onProcessListener!=null){
                        succeed = onProcessListener.onPreAccountMoney(item);
                    }
                    break;
                case "num": {
                    if(onProcessListener!=null){
                        succeed = onProcessListener.onPreAccountNum(item);
                    }
                    break;
                }
            }
            if (succeed) {
                item.isChecked = true;
                // Records the position as checked so getView shows the CheckBox ticked on later
                // binds.
                sparseBooleanArray.put(position, true);
                mList.get(position).isChecked = false;
            } else {
                ToastUtil.showMessage(m_activity, "余额不足");
                return;
            }

            // 跳转到确认支付的界面
            int tradeType = 0;
            Intent intent = new Intent(m_activity, PreStorePayConfirmActivity.class);
            intent.putExtra("preStoreId", item.prestore_id);
            intent.putExtra("preStoreName", item.prestore_name);
            intent.putExtra("preStoreValue", item.amount);
            intent.putExtra("totalPrice", totalPriceMoney);
            intent.putExtra("totalPriceExceptShip", String.valueOf(totalPriceExceptShip));
            intent.putExtra("shipPrice", String.valueOf(totalShipPrice));
            // priceInAll goes in as a double while the other amounts go in as strings, so the
            // receiver must read it with getDoubleExtra.
            intent.putExtra("priceInAll", priceInAll);
            // Order data is handed over on the application instance rather than in the intent. A
            // non-null listBean wins, and then tradeType stays 0 with no tradeId or address
            // extras.
            if (listBean != null) {
                if(JalvadorApplication.instance.listBean!=null){
                    JalvadorApplication.instance.listBean.clear();
                }
                JalvadorApplication.instance.listBean = listBean;
            } else if (tradeDetail != null && trade_type == 0) {
                if(JalvadorApplication.instance.tradeDetail!=null){
                    JalvadorApplication.instance.tradeDetail = null;
                }
                JalvadorApplication.instance.tradeDetail = tradeDetail;
                tradeType = 1;
                intent.putExtra("address",address);
                intent.putExtra("tradeId",trade_id);
            } else if (trade_type == 2) {
                tradeType = 2;
                intent.putExtra("tradeId",trade_id);
            }
            intent.putExtra("tradeType", tradeType);
            m_activity.startActivity(intent);
            // Closing the sheet after starting the screen also runs destory through the dismiss
            // listener.
            dismiss();
        }

        private class ViewHolder {
            TextView preDepositNameTv;
            TextView preDepositValueTv;
            CheckBox selectCB;
        }
    }
}
