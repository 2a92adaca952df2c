/*
 * Builds the order-confirmation list with one row per TradeArr, and writes each row's choices back
 * into that TradeArr so a later bind redraws them. Each bind sets up a nested item list, a voucher
 * toggle that may fetch the voucher amount over the network, a shipping-method dialog, a buyer
 * message box, invoice toggles and a contact-service link, then recomputes the row total. Changes
 * to shipping or voucher call OnChangeValueListener.onChangePrice, and several also call
 * notifyDataSetChanged to redraw rows. The hasTurnToFormal flag is read at bind time and locks
 * editing of shipping, invoice and message.
 */
package com.cyneren.wfx.module.view.adapter.OrderConfirm;

import android.app.Activity;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.orhanobut.dialogplus.DialogPlus;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.Coupon;
import com.cyneren.wfx.bean.invoice.InvoiceDetail;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.adapter.OrderShipWaySelectDialogAdapter;
import com.cyneren.wfx.module.view.trade.TradeContentAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollListView;

import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class OrderConfirmListAdapter extends ArrayListAdapter<TradeArr> {
    /**
     * When true, bind disables the shipping row, invoice editing and the message box, and hides
     * the need-invoice row. The setter does not refresh, so the change appears on the next bind.
     */
    private boolean hasTurnToFormal;
    /**
     * Buyer messages keyed by row position as a string, the same value set as each EditText's tag,
     * so text survives row recycling.
     */
    public Map<String,String> editValue = new HashMap<>();
    /**
     * Holds the most recently built ship-way dialog; it is shared by all rows and replaced on each
     * tap of a ship row.
     */
    private DialogPlus selectShipMethodDialog;
    private OnChangeValueListener onChangeValueListener;
    /**
     * Passed through unchanged to each row's nested TradeContentAdapter.
     */
    private boolean is_speical;

    public OrderConfirmListAdapter(Activity activity, boolean is_speical) {
        super(activity);
        this.is_speical = is_speical;
    }

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    public void setOnChangeValueListener(OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        // Standard recycling: a new row is inflated and tagged with its ViewHolder, and a reused
        // row reads the holder back from its tag.
        if (convertView == null) {
            view = mInflater.inflate(R.layout.item_order_confirm, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the last row hides its divider; other rows show it again because a recycled view
        // may come from the old last row.
        if (position == getCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else if (viewHolder.divider.getVisibility() == View.GONE) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        final TradeArr tradeArr = mList.get(position);

        final ViewHolder holder = viewHolder;
        // A fresh nested adapter is created on every bind to show this TradeArr's items inside the
        // row.
        TradeContentAdapter confirmContentAdapter = new TradeContentAdapter(mContext, tradeArr.trade_item_arr,tradeArr.split_rule, is_speical);
        holder.orderConfirmContentLV.setAdapter(confirmContentAdapter);

        if(tradeArr.voucher_avilable == 1){//显示优惠券
            holder.couponLayout.setVisibility(View.VISIBLE);
        }else{
            holder.couponLayout.setVisibility(View.GONE);
        }
        String couponDesc = tradeArr.couponValue !=null ? " ¥" + tradeArr.couponValue.getAmountAsDouble() : "";
        holder.couponText.setText( mContext.getString(R.string.canBeUsedcoupon) + couponDesc);
        // The listener is replaced before setChecked below, so a recycled toggle never fires the
        // previous row's listener. The two early returns make a state that already matches a
        // no-op. For example, a recycled unchecked toggle bound to a row whose is_used_voucher is
        // 1 fires with true, sees 1, and returns.
        holder.couponToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton compoundButton, boolean isChecked) {
                if (tradeArr.is_used_voucher == 1 && isChecked) {//已经打开过了
                    return;
                }
                if (tradeArr.is_used_voucher == 0 && !isChecked) {//已经关闭过了
                    return;
                }
                if (isChecked) {
                    tradeArr.is_used_voucher = 1;
                    // The flag is already set, but the total waits for the fetch; the return below
                    // skips the immediate recompute.
                    if(tradeArr.couponValue == null){//此时去网络获取优惠券的值并且保存，然后刷新订单
                        NetworkRepository.requestVoucher(tradeArr.supplier_id,new BaseHttpCallBack<Coupon>(){
                            @Override
                            public void onBefore(OkHttpRequest request) {
                                super.onBefore(request);
                                LoadingDialogController.getInstance().showProgressDialog("",mContext);
                            }

                            @Override
                            public void onAfter() {
                                super.onAfter();
                                LoadingDialogController.getInstance().dismissProgressDialog();
                            }

                            @Override
                            public void onError(Call call, Exception e) {
                                super.onError(call, e);
                                // The flag is undone before unchecking, because setChecked(false)
                                // re-enters the listener. The listener then sees 0 and false and
                                // returns without another request.
                                tradeArr.is_used_voucher = 0;
                                ToastUtil.showMessage(mContext,mContext.getString(R.string.voucherRequestFailed));
                                compoundButton.setChecked(false);
                            }

                            @Override
                            public void onResponse(Coupon couponValue) {
                                super.onResponse(couponValue);
                                // The amount is cached on the TradeArr so later toggles skip the
                                // network. A null response leaves the label without an amount and
                                // the total without a discount.
                                tradeArr.couponValue = couponValue;
                                String s = tradeArr.couponValue !=null ? " ¥" + tradeArr.couponValue.getAmountAsDouble() : "";
                                holder.couponText.setText(mContext.getString(R.string.canBeUsedcoupon) + s );
                                setTotalPrice(tradeArr, holder);
                                if (onChangeValueListener != null) {
                                    onChangeValueListener.onChangePrice();
                                }

                            }
                        });
                        return;
                    }
                } else {
                    tradeArr.is_used_voucher = 0;
                }
                // Reached when unchecking, or when checking with the amount already cached; the
                // total is recomputed at once.
                setTotalPrice(tradeArr, holder);
                if (onChangeValueListener != null) {
                    onChangeValueListener.onChangePrice();
                }
            }
        });
        holder.couponToggle.setChecked(tradeArr.is_used_voucher == 1);


        // Enable state and text both come from the stored TradeArr fields, so a bind after the
        // dialog closes shows the chosen method.
        enableShipWay(tradeArr, viewHolder);
        showShip(tradeArr.orderShipWay, viewHolder);
        viewHolder.confirmShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is rebuilt for this row's TradeArr on every tap, then the shared
                // field is shown, so init must run before show.
                initSelectShipWayDialog(tradeArr, holder);
                showShipWayDialog();
            }
        });



        // The tag is set before setText, so the watcher added here stores the restored text back
        // under this row's key. A missing entry shows as an empty box.
        setEditTextListener(position, viewHolder);
        viewHolder.customerMessageET.setText(editValue.get(viewHolder.customerMessageET.getTag()));
        setEditTextEnable(viewHolder);

        if (tradeArr.isCheckedGetInvoice) {
            viewHolder.invoiceInfoLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.invoiceInfoLayout.setVisibility(View.GONE);
        }

        // The need-invoice row appears only when the order allows at least one invoice type and
        // the order is still editable.
        if (Utils.isListNotEmpty(tradeArr.allow_invoice_types) && !hasTurnToFormal) {
            viewHolder.isNeedInvoiceLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.isNeedInvoiceLayout.setVisibility(View.GONE);
        }

        // Writes the choice to the TradeArr and redraws all rows so the invoice detail row shows
        // or hides. The listener is set before setChecked, so a recycled toggle updates this row.
        viewHolder.isNeedInvoiceToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                tradeArr.isCheckedGetInvoice = isChecked;
                notifyDataSetChanged();
            }
        });
        viewHolder.isNeedInvoiceToggle.setChecked(tradeArr.isCheckedGetInvoice);
        enableInvoiceInfoEdit(tradeArr, viewHolder);
        viewHolder.invoiceInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onChangeValueListener != null) {
                    // Invoice editing is handed to the host with this row's position;
                    // enableInvoiceInfoEdit disables the layout when hasTurnToFormal is true.
                    onChangeValueListener.onClickInvoice(position);
                }
            }
        });
        setInvoiceInfoView(tradeArr.invoiceDetail, viewHolder);


        // Runs on every bind, so the shown total follows the current ship way and voucher state.
        setTotalPrice(tradeArr, viewHolder);

        //设置联系客服视图的状态
        final boolean isOpen = tradeArr.supplier_info.customer_service_open.equals("1");
        if(!isOpen){
            viewHolder.contactServerParent.setVisibility(View.GONE);
        }else{
            viewHolder.contactServerParent.setVisibility(View.VISIBLE);
        }
        viewHolder.contactServerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click stays wired while the section is hidden. It shows a toast if the
                // supplier has no user id or service is closed; otherwise it opens a private chat
                // titled with the supplier name.
                if(TextUtils.isEmpty(tradeArr.supplier_info.userId) || !isOpen){
                    ToastUtil.showMessage(mContext,"该供应商暂未开通客服系统");
                    return;
                }
                UiHelper.goChat(mContext, "", tradeArr.supplier_info.userId, tradeArr.supplier_info.supplier_title, "", Conversation.ConversationType.PRIVATE);
            }
        });
        viewHolder.supplierNameTv.setText("由 "+tradeArr.supplier_info.supplier_title+" 配送发货");

        return view;
    }

    /**
     * With no postage data there is nothing to choose, so the row loses its arrow and is disabled.
     * A disabled view receives no taps, so the dialog is never built for it.
     */
    private void enableShipWay(TradeArr tradeArr, ViewHolder holder) {
        if (hasTurnToFormal || tradeArr.postage == null) {//转为正式订单后是不允许编辑或选择的
            holder.shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.confirmShipLayout.setEnabled(false);
        } else {
            holder.shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            holder.confirmShipLayout.setEnabled(true);
        }
    }

    private void enableInvoiceInfoEdit(TradeArr tradeArr, ViewHolder holder) {
        // The arrow drawable signals that the invoice row is tappable; both the arrow and tap
        // handling go away once the order is formal.
        holder.invoiceInfoLayout.setEnabled(!hasTurnToFormal);
        if (hasTurnToFormal) {
            holder.invoiceInfoValueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.invoiceInfoValueTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
        }
    }

    private void setEditTextEnable(ViewHolder holder) {
        if (hasTurnToFormal) {//转正式订单后，不允许修改订单
            holder.customerMessageET.setBackgroundResource(R.color.transparent);
            holder.customerMessageET.setEnabled(false);
        } else {
            holder.customerMessageET.setBackgroundResource(R.color.color_f6);
            holder.customerMessageET.setEnabled(true);
        }
    }

    /**
     * Called on every bind. Each call adds another watcher to the same EditText, and every watcher
     * writes under the view's current tag.
     */
    private void setEditTextListener(int position, ViewHolder holder) {
        holder.customerMessageET.setTag(String.valueOf(position));
        holder.customerMessageET.addTextChangedListener(new GenericTextWatcher(holder.customerMessageET));
    }

    /**
     * Copies the text into editValue under the watched view's tag, read at change time. After a
     * recycled view is re-tagged, new text therefore goes to the new row's key.
     */
    class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            editValue.put((String) view.getTag(), editable.toString());
        }
    }

    /**
     * Total equals the shipping price (0 when no way is chosen) plus the goods total, minus the
     * voucher discount when the voucher is on and its amount is known. For example, shipping "10"
     * and total "90" with no voucher give 100.0. The result is stored on the TradeArr and shown as
     * a label plus a colored price.
     */
    private void setTotalPrice(TradeArr tradeArr, ViewHolder holder) {
        double total_price = tradeArr.orderShipWay == null ? 0 : Utils.str2Double(tradeArr.orderShipWay.shipping_price);
        total_price = total_price + Utils.str2Double(tradeArr.total_price);

        if (tradeArr.is_used_voucher == 1 && tradeArr.couponValue!=null) {
            double usedMoney = Utils.getUsedMoney(total_price,tradeArr.couponValue.getAmountAsDouble());
            total_price = DoubleUtil.sub(total_price, usedMoney);
        }

        tradeArr.totalPriceIncludShipping = total_price;
        SpannableStringBuilder priceSS = new SpannableStringBuilder();
        priceSS.append("合计: ");
        SpannableString ss2 = new SpannableString(Utils.getPriceValue(String.valueOf(total_price)));
        ss2.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_333)), 0, ss2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        priceSS.append(ss2);
        holder.priceInAllTv.setText(priceSS);
    }

    /**
     * Builds a fresh DialogPlus from this TradeArr's postage items. The selection lives only in
     * the list until confirm, which writes it into selectedPostagePosition and orderShipWay.
     */
    private void initSelectShipWayDialog(final TradeArr tradeArr, final ViewHolder holder) {
        // Returns without touching the shared dialog field.
        if (tradeArr.postage == null) {//为空不显示对话框
            return;
        }
        final List <OrderShipWay> orderShipWays = tradeArr.postage.postage_items;
        View selectShipWayView = LayoutInflater.from(mContext).inflate(R.layout.layout_select_sheep_method, null);
        selectShipMethodDialog = DialogPlus.newDialog(mContext).setContentHolder(new com.orhanobut.dialogplus.ViewHolder(selectShipWayView)).create();
        final TextView cancelTv = (TextView) selectShipWayView.findViewById(R.id.selectShipCancel);
        final View confirmView = selectShipWayView.findViewById(R.id.selectShipConfirm);
        final ListView selectShipListView = (ListView) selectShipWayView.findViewById(R.id.selectShipListView);
        selectShipListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        OrderShipWaySelectDialogAdapter adapter = new OrderShipWaySelectDialogAdapter(mContext, orderShipWays);
        adapter.setListView(selectShipListView);
        selectShipListView.setAdapter(adapter);
        // A value above -1 means a choice was saved earlier; it is re-checked in the list and the
        // host is notified.
        if (tradeArr.selectedPostagePosition > -1) {//默认选择
            selectShipListView.setItemChecked(tradeArr.selectedPostagePosition, true);
            if (onChangeValueListener != null) {
                onChangeValueListener.onChangePrice();//修改了选择，则回调
            }
        }
        // A tap only marks the list item; nothing is saved until confirm.
        selectShipListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                selectShipListView.setItemChecked(i, true);
            }
        });
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The saved index is bounds-checked against the current list. Rows are redrawn
                // only when a saved choice exists.
                if (tradeArr.selectedPostagePosition > -1 && tradeArr.selectedPostagePosition < orderShipWays.size()) {
                    OrderShipWay v = orderShipWays.get(tradeArr.selectedPostagePosition);
                    if (v != null) {
                        int selecetedPosition = orderShipWays.lastIndexOf(v);
                        if (selectShipListView.getCheckedItemPosition() != selecetedPosition) {//默认恢复之前选择的地方，由于ListView的设置选择状态后不能恢复未选择，所以不管ListView有没有选择都请还原一处
                            selectShipListView.setItemChecked(selecetedPosition, true);
                        }
                    }
                    notifyDataSetChanged();
                }
                selectShipMethodDialog.dismiss();
            }
        });

        // With one option, the choice is committed as soon as the dialog is built, which is on the
        // first tap of the ship row. The Close button then runs the cancel handler, whose saved
        // position 0 triggers notifyDataSetChanged and redraws the row's ship text and total.
        if (orderShipWays.size() == 1) {//只有一种运输方式，不可切换，我们就显示关闭即可
            tradeArr.orderShipWay = orderShipWays.get(0);
            selectShipListView.setItemChecked(0, true);
            tradeArr.selectedPostagePosition = 0;
            cancelTv.setText("关闭");
            cancelTv.setTextColor(mContext.getResources().getColor(R.color.white));
            cancelTv.setBackgroundColor(mContext.getResources().getColor(R.color.color_button));
            confirmView.setVisibility(View.GONE);
            if (onChangeValueListener != null) {
                onChangeValueListener.onChangePrice();//修改了选择，则返回
            }
        } else {
            confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No checked item gives -1. The toast then asks for a choice and the ship way
                    // is cleared, so the total drops the shipping cost.
                    int checkedItemPosition = selectShipListView.getCheckedItemPosition();
                    if (checkedItemPosition >= 0 && checkedItemPosition < orderShipWays.size()) {
                        tradeArr.selectedPostagePosition = checkedItemPosition;
                        tradeArr.orderShipWay = orderShipWays.get(checkedItemPosition);
                    } else {
                        ToastUtil.showMessage(mContext, "请选择配送方式");
                        tradeArr.orderShipWay = null;
                    }
                    selectShipMethodDialog.dismiss();
                    if (onChangeValueListener != null) {
                        onChangeValueListener.onChangePrice();//修改了选择，则返回
                    }
                    // Redraws rows so showShip and setTotalPrice pick up the new choice.
                    notifyDataSetChanged();
                }
            });

        }
    }

    /**
     * Does nothing until a dialog has been built by initSelectShipWayDialog.
     */
    private void showShipWayDialog() {
        if (selectShipMethodDialog != null) {
            selectShipMethodDialog.show();
        }
    }

    /**
     * Shows the chosen way's value text, or an empty string when none is chosen.
     */
    private void showShip(OrderShipWay orderShipWay, ViewHolder holder) {
        String value = "";
        if (orderShipWay != null) {
            value = orderShipWay.value;
        }
        holder.shipPriceTv.setText(value);
    }

    /**
     * Shows the type label and the content separated by two spaces, or an empty string when no
     * invoice detail exists yet.
     */
    private void setInvoiceInfoView(InvoiceDetail invoiceDetail, ViewHolder holder) {
        String text = "";
        if (invoiceDetail != null) {
            text = invoiceDetail.invoiceTypeToChinese() + "  " + invoiceDetail.invoice_content ;
        }
        holder.invoiceInfoValueTv.setText(text);
    }

    /**
     * View lookups made once per inflated row and kept in the row view's tag.
     */
    protected class ViewHolder {
        private View confirmShipLayout;
        private TextView shipPriceTv;
        private TextView supplierNameTv;

        private NoScrollListView orderConfirmContentLV;
        private View couponLayout;
        private RelativeLayout isNeedInvoiceLayout;
        private ToggleButton isNeedInvoiceToggle;
        private TextView isNeedInvoiceTv;

        private RelativeLayout invoiceInfoLayout;
        private TextView invoiceInfoValueTv;

        private LinearLayout contactServerLayout;

        private EditText customerMessageET;
        private TextView priceInAllTv;
        private View divider;

        private View contactServerParent;

        private TextView couponText;
        private ToggleButton couponToggle;

        public ViewHolder(View view) {

            confirmShipLayout = view.findViewById(R.id.confirmShipLayout);
            // The ship price and the coupon label and toggle are looked up inside their parent
            // layouts, so generic ids like contentText and toggleButton resolve within those
            // sections.
            shipPriceTv = (TextView) confirmShipLayout.findViewById(R.id.yunfei_price);

            supplierNameTv = (TextView) view.findViewById(R.id.supplierNameTv);
            orderConfirmContentLV = (NoScrollListView) view.findViewById(R.id.orderConfirmContentLV);

            isNeedInvoiceLayout = (RelativeLayout) view.findViewById(R.id.isNeedInvoiceLayout);
            isNeedInvoiceToggle = (ToggleButton) view.findViewById(R.id.isNeedInvoiceToggle);
            isNeedInvoiceTv = (TextView) view.findViewById(R.id.isNeedInvoiceTv);

            invoiceInfoLayout = (RelativeLayout) view.findViewById(R.id.invoiceInfoLayout);
            invoiceInfoValueTv = (TextView) view.findViewById(R.id.invoiceInfoValueTv);

            contactServerLayout = (LinearLayout) view.findViewById(R.id.contactServerLayout);

            customerMessageET = (EditText) view.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) view.findViewById(R.id.priceInAllTv);

            divider = view.findViewById(R.id.divider);

            contactServerParent = view.findViewById(R.id.contactServerParent);

            couponLayout = view.findViewById(R.id.couponLayout);
            couponText = (TextView) couponLayout.findViewById(R.id.contentText);
            couponToggle = (ToggleButton) couponLayout.findViewById(R.id.toggleButton);
        }
    }

    /**
     * Host callbacks. onChangePrice fires after shipping or voucher changes, and also when the
     * dialog restores a saved choice. onClickInvoice passes the tapped row's position.
     */
    public interface OnChangeValueListener {
        void onChangePrice();

        void onClickInvoice(int index);
    }
}
