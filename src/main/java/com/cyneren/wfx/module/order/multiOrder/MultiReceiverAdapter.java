/*
 * RecyclerView adapter with one row per receiver of a multi-receiver order, each row backed by a
 * MultiReceiverOrderBean. onBind fills the row's address, ship way, message, SKU, quantity and
 * total, and attaches handlers that write edits back into the bean (quantity, selectedSku,
 * tradeArr). Changes are reported through OnReceiverParamsChangedListener and
 * ShipSelector.OnChangeValueListener, and currentRefreshPosition records the row that last
 * changed. Buyer messages live in editValue, keyed by the bean object set as the EditText tag. All
 * rows share one SkuViewHolder and one SpecificationsView for the SKU dialog, so showSkuDialog
 * must store the row before any label callback fires, and those callbacks act on the row opened
 * last.
 */
package com.cyneren.wfx.module.order.multiOrder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MultiReceiverOrderBean;
import com.cyneren.wfx.bean.address.Address_arrEntity;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.bean.orderShipWay.OrderShipWay;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.module.mine.memeber.MemberListActivity;
import com.cyneren.wfx.module.order.ShipSelector;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;
import com.cyneren.wfx.module.view.widget.specification.SpecificationsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description：一对多填写订单填收件人列表
 */
public class MultiReceiverAdapter extends BaseRecyclerAdapter<MultiReceiverOrderBean> implements
        ShipSelector.OnNotifyListener {
    /**
     * 当前刷新的position
     */
    public int currentRefreshPosition = -1;
    /**
     * Regulator whose number text was last touched, set on ACTION_DOWN in onBind; it stays null
     * until the first touch.
     */
    public DigitalRegulator currentShowingAmountET;
    //商品留言
    public Map<Object, String> editValue = new HashMap<>();
    /**
     * A new dialog is built on every showSkuDialog; the confirm button dismisses the one built
     * last.
     */
    private DialogPlus skuDialog;
    private OnReceiverParamsChangedListener onReceiverParamsChangedListener;
    private ShipSelector.OnChangeValueListener onChangeValueListener;
    /**
     * Controls delete-button visibility on each bind; after a delete it stays true only while more
     * than one receiver remains.
     */
    private boolean shouldShowDelBtn;
    /**
     * When true, setEditTextEnable disables every message field and gives it a transparent
     * background.
     */
    private boolean hasTurnToFormal;
    /**
     * A single instance for all rows: it caches the inflated dialog view and the row, bean,
     * product and categories the dialog was last opened for.
     */
    private SkuViewHolder skuViewHolder = new SkuViewHolder();
    /**
     * Background and text resources for the normal, disabled and pressed label states, passed to
     * specificationsView.setCategory.
     */
    private final SpecificationsView.ICateGoryLabelConfig cateGoryLabelConfig = new SpecificationsView.ICateGoryLabelConfig() {
        @Override
        public int getNormalBackGround() {
            return R.drawable.rectangle_round_black_stroke_white_bg;
        }

        @Override
        public int getNormalTextColor() {
            return R.color.color_333;
        }

        @Override
        public int getDisableBackGround() {
            return R.drawable.rectangle_round_black_stroke_gray_bg;
        }

        @Override
        public int getDisableTextColor() {
            return R.color.color_ccc;
        }

        @Override
        public int getPressedBackGround() {
            return R.drawable.rectangle_round_default_button;
        }

        @Override
        public int getPressedTextColor() {
            return R.color.white;
        }

    };
    /**
     * One SpecificationsView is reused by every row's dialog. Its callbacks read skuViewHolder, so
     * they apply to the row that showSkuDialog stored last.
     */
    SpecificationsView specificationsView = new SpecificationsView(mContext, new SpecificationsView.ILabelSelectedListener() {

        @Override
        public void onLabelSelected(List<CategoryItem> selectedItems) {
            // checkSelectedAll returns true unless the labels resolve to exactly one SKU. That
            // covers null items, a null match list or a match count other than one. In that case
            // the row's quantity is reset and no SKU data is copied.
            if (checkSelectedAll(selectedItems, skuViewHolder.multiReceiverOrderBean)) {
                //用保存下来的multiReceiverOrderBean
                //重置数据
                setUnselectedSkuView(skuViewHolder.holder, skuViewHolder.position);
                return;
            }

            // Marks this row as changed so the host knows which row to refresh.
            currentRefreshPosition = skuViewHolder.position;
            skuViewHolder.multiReceiverOrderBean.selectedItems = selectedItems;
            // Exactly one SKU is present here, because checkSelectedAll just stored a one-element
            // list.
            SkuBean selectedSku = skuViewHolder.multiReceiverOrderBean.selectedSkus.get(0);
            String sku_content = selectedSku.getSkuContent();
            // An empty SKU content is shown as "默认".
            skuViewHolder.multiReceiverOrderBean.skuContent = TextUtils.isEmpty(sku_content) ? "默认" : sku_content;
            // The row's unit price comes from the SKU via getVip_priceBySpliteRule; setTotalPrice
            // multiplies it by the quantity.
            skuViewHolder.multiReceiverOrderBean.tradeArr.total_price = selectedSku.getVip_priceBySpliteRule();

            // Stock becomes the upper bound. With stock above 0 the quantity resets to 1 with
            // minimum 1. With stock 0 only the max changes to 0, and the current number and
            // minimum stay as they were.
            long max_number = selectedSku.getQuantity();
            skuViewHolder.holder.vdigitalRegulator.setMax_value(max_number);
            if (max_number > 0) {
                setDefaultNum(skuViewHolder.holder, 1);
                skuViewHolder.holder.vdigitalRegulator.setMin_value(1);
            }

        }

        // Clearing a label resets the row's quantity and its matched SKU list through
        // setUnselectedSkuView.
        @Override
        public void onCancelSelectedLabel() {
            //重置数据
            setUnselectedSkuView(skuViewHolder.holder, skuViewHolder.position);
        }
    });

    public MultiReceiverAdapter(Context context) {
        super(context);
    }

    public MultiReceiverAdapter(Context context, List<MultiReceiverOrderBean> list) {
        super(context, list);
    }

    public void setShouldShowDelBtn(boolean shouldShowDelBtn) {
        this.shouldShowDelBtn = shouldShowDelBtn;
    }

    public void setHasTurnToFormal(boolean hasTurnToFormal) {
        this.hasTurnToFormal = hasTurnToFormal;
    }

    /**
     * Ids are 100 for a header, 200 for a footer, the bean's hashCode for a row, and 0 when the
     * list is empty. The row index drops one for the header; for example, adapter position 3 with
     * a header maps to mList index 2.
     */
    @Override
    public long getItemId(int position) {
        if (getHeaderView() != null && position == 0) {
            return 100;
        }
        if (getFooterView() != null && position == getItemCount() - 1) {
            return 200;
        }
        if (Utils.isListNotEmpty(mList)) {
            position = getHeaderView() != null ? position - 1 : position;
            return mList.get(position).hashCode();
        }

        return 0;
    }

    public void setOnReceiverParamsChangedListener(OnReceiverParamsChangedListener onReceiverParamsChangedListener) {
        this.onReceiverParamsChangedListener = onReceiverParamsChangedListener;
    }

    public void setOnChangeValueListener(ShipSelector.OnChangeValueListener onChangeValueListener) {
        this.onChangeValueListener = onChangeValueListener;
    }

    /**
     * Every row uses the same layout, so viewType is not consulted.
     */
    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_receiver_order_list, parent,
                false);
        return new MultiReceiverViewHolder(v);
    }

    /**
     * Indexes mList directly with no header offset, so position must be a list index rather than
     * an adapter position.
     */
    public long getBuyQuantity(int position) {
        return mList.get(position).selectedSku.quantityBuy;
    }

    /**
     * RealPosition is used as an mList index, and the label shows it plus one (index 0 shows "收件人
     * 1"). Every listener is recreated on each bind and captures this bean and index.
     */
    @Override
    public void onBind(final RecyclerView.ViewHolder viewHolder, final int RealPosition, final MultiReceiverOrderBean data) {
        final MultiReceiverViewHolder holder = ((MultiReceiverViewHolder) viewHolder);
        // ShipSelector receives the row's TradeArr and this adapter as its notify listener, so a
        // chosen ship way is written into the same TradeArr that setTotalPrice reads.
        holder.confirmShipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TradeArr tradeArr = data.tradeArr;
                new ShipSelector(tradeArr, MultiReceiverAdapter.this, onChangeValueListener,
                        mContext).showShipWayDialog();
            }
        });
        holder.receiverPosition.setText("收件人 " + (RealPosition + 1));
        showShip(data.tradeArr.orderShipWay, holder);
        setAddress(data.tradeArr.address, holder);
        // The total is computed from the bean's stored quantity, not from the regulator's
        // displayed value.
        long buyQuantity = data.selectedSku.quantityBuy;
        setTotalPrice(data.tradeArr, holder, buyQuantity);
        //设置买家留言

        setEditTextListener(RealPosition, holder);
        holder.customerMessageET.setText(editValue.get(holder.customerMessageET.getTag()));
        //转正后留言不可编辑
        setEditTextEnable(holder);

        holder.skuPriceTv.setText(data.tradeArr.total_price);
        holder.skuContentTv.setText(data.skuContent);

        // Records the row in currentRefreshPosition, then opens MemberListActivity for an address
        // with request code 1002. mContext must be an Activity for this cast.
        holder.layoutaddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRefreshPosition = RealPosition;
                Intent intent;
                intent = new Intent(mContext, MemberListActivity.class);
                DataSource.setAddressEditType(1003);
                intent.putExtra("key_choose_address", true);
                ((Activity) mContext).startActivityForResult(intent, 1002);
            }
        });

        // Stock caps the quantity only when quantity_setting is 1; otherwise the maximum is
        // unbounded.
        if (data.selectedSku.getQuantity_setting() == 1) {
            // 有限制
            holder.vdigitalRegulator.setMax_value(data.selectedSku.getQuantity());
        } else {
            holder.vdigitalRegulator.setMax_value(Long.MAX_VALUE);
        }

        holder.vdigitalRegulator.setMin_value(1);

        // setNumberAndCheck runs only when the shown number differs from the bean's quantity, so a
        // rebind with an unchanged value leaves the regulator alone.
        if (holder.vdigitalRegulator.getCurrent_digital_value() != data.selectedSku.quantityBuy)
            holder.vdigitalRegulator.setNumberAndCheck(data.selectedSku.quantityBuy);
        // This index is handed back as position in onDigitalValueChanged.
        holder.vdigitalRegulator.setPosition(RealPosition);
        // The delegate updates the bean's quantity and notifies the listener; it does not redraw
        // the row total itself.
        holder.vdigitalRegulator.setDigitalRegulatorDelegate(new DigitalRegulator.DigitalRegulatorDelegate() {
            @Override
            public void onDigitalValueChanged(int position, long current_value) {
                data.selectedSku.quantityBuy = current_value;
                currentRefreshPosition = position;
                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onBuyNumChanged(position, current_value);
                }
            }
        });
        // Returns false so the touch still reaches the number view's own handling.
        holder.vdigitalRegulator.getTvNumber().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    currentShowingAmountET = holder.vdigitalRegulator;
                }

                return false;
            }
        });

        if (!shouldShowDelBtn) {
            holder.delBtn.setVisibility(View.GONE);
        } else {
            holder.delBtn.setVisibility(View.VISIBLE);
        }

        // getLayoutPosition() minus 1 assumes a single header row; for example, layout position 2
        // removes list index 1. The bean's message entry is removed before the bean itself. The
        // delete flag is then recalculated, both listeners are notified and every row is rebound.
        holder.delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int layoutPosition = holder.getLayoutPosition() - 1;
                if (editValue.containsKey(mList.get(layoutPosition))) {
                    editValue.remove(mList.get(layoutPosition));
                }
                mList.remove(layoutPosition);
                shouldShowDelBtn = mList.size() > 1;
                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onDeleteReceiver();
                }
                if (onChangeValueListener != null) {
                    onChangeValueListener.onShipSelected();
                }
                notifyDataSetChanged();
            }
        });

        // Opens the SKU dialog for this row's index.
        holder.skuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkuDialog(holder, RealPosition);
            }
        });
    }

    /**
     * Each bind re-applies the enabled state, because recycled views can carry the other state.
     */
    private void setEditTextEnable(MultiReceiverViewHolder holder) {
        if (hasTurnToFormal) {
            // 转正后留言不可编辑
            holder.customerMessageET.setBackgroundResource(R.color.transparent);
            holder.customerMessageET.setEnabled(false);
        } else {
            holder.customerMessageET.setBackgroundResource(R.color.color_f6);
            holder.customerMessageET.setEnabled(true);
        }
    }

    /**
     * The tag is the bean itself, so messages follow the bean rather than the row index, and
     * deleting a row keeps the other rows' messages. Each bind adds another watcher to a reused
     * EditText, and all of them write under the view's current tag.
     */
    private void setEditTextListener(int RealPosition, MultiReceiverViewHolder holder) {
        holder.customerMessageET.setTag(mList.get(RealPosition));
        holder.customerMessageET.addTextChangedListener(new GenericTextWatcher(holder.customerMessageET));
    }

    /**
     * Stores the row in the shared skuViewHolder, inflates the dialog content view only once, and
     * builds a fresh 350dp-high DialogPlus around it.
     */
    private void showSkuDialog(final MultiReceiverViewHolder holder, final int position) {
        skuViewHolder.holder = holder;
        skuViewHolder.multiReceiverOrderBean = mList.get(position);
        skuViewHolder.productBean = skuViewHolder.multiReceiverOrderBean.productBean;
        skuViewHolder.position = position;

        if (skuViewHolder.v == null) {
            skuViewHolder.v = LayoutInflater.from(mContext).inflate(R.layout.layout_multireceiver_order_sku_dialog,
                    null);
            skuViewHolder.lv_specification = (LinearLayout) skuViewHolder.v.findViewById(R.id.lv_specifaction);
            skuViewHolder.ensureModifyBtn = (TextView) skuViewHolder.v.findViewById(R.id.ensureModifyBtn);
        }
        skuDialog = DialogPlus.newDialog(mContext)
                .setContentHolder(new ViewHolder(skuViewHolder.v))
                .setContentHeight(Utils.dp2px(mContext, 350))
                .create();

        // Parses the product's category groups unless its id equals cacheProductId.
        if (!skuViewHolder.productBean.getProduct_id().equals(skuViewHolder.cacheProductId)) {
            skuViewHolder.categoryBeans = ProductInfoLogic.parseProductBeans(skuViewHolder.productBean);
        }
        //设置流布局布局
        specificationsView.setFlowView(skuViewHolder.lv_specification);
        specificationsView.setCategory(skuViewHolder.categoryBeans, cateGoryLabelConfig);

        /**
         * 默认选中
         */
        if (skuViewHolder.multiReceiverOrderBean.selectedSku != null) {
            initSelectedSku(skuViewHolder.multiReceiverOrderBean, skuViewHolder.categoryBeans);
            for (int i = 0; i < skuViewHolder.multiReceiverOrderBean.selectedItems.size(); i++) {
                SpecificationsView.DataHolder dataHolder = new SpecificationsView.DataHolder();
                dataHolder.setCategoryGroup(skuViewHolder.categoryBeans.get(i));
                dataHolder.setSelectedCategoryItem(skuViewHolder.multiReceiverOrderBean.selectedItems.get(i));
                specificationsView.markSelected(dataHolder);
                specificationsView.onCategoryItemProcess(dataHolder);
            }
            //设置选中
            specificationsView.setLabelsPressed(skuViewHolder.multiReceiverOrderBean.selectedItems);
        }
        // The confirm handler re-resolves the current selection into selectedSkus and refuses with
        // a toast unless every group is chosen. A clone of the single matched SKU then becomes the
        // row's SKU, its quantity is set to 1, and the listener is told before the dialog closes.
        skuViewHolder.ensureModifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkSelectedAll(skuViewHolder.multiReceiverOrderBean.selectedItems, skuViewHolder.multiReceiverOrderBean);
                if (!specificationsView.isSelectedAll()) {
                    ToastUtil.showMessage(mContext, "你尚未选择规格");
                    return;
                }

                SkuBean selectedSku = skuViewHolder.multiReceiverOrderBean.selectedSkus.get(0).clone();
                selectedSku.quantityBuy = 1;
                skuViewHolder.multiReceiverOrderBean.selectedSku = selectedSku;
                if (onReceiverParamsChangedListener != null) {
                    onReceiverParamsChangedListener.onBuyNumChanged(position, 1);
                }
                skuDialog.dismiss();
            }
        });
        skuDialog.show();
    }

    /**
     * 初始化默认选中规格
     * @param categoryBeans
     */
    private void initSelectedSku(MultiReceiverOrderBean mutiBean,
                                 List<CategoryBean> categoryBeans) {
        // Group i takes SKU option i+1, up to four options. Later groups, and empty options, look
        // for an item named "默认". For example, with option1 "红" and an empty option2, group 0 adds
        // its "红" item and group 1 adds its "默认" item. Every item in a group whose name matches is
        // appended.
        SkuBean selectedSku = mutiBean.selectedSku;
        if (mutiBean.selectedItems != null) {
            mutiBean.selectedItems.clear();
        }
        for (int i = 0; i < categoryBeans.size(); i++) {
            /**
             * 取对应的规格值，为空时选中默认
             */
            String optionName = "";
            switch (i) {
                case 0: {
                    optionName = selectedSku.getOption1();
                }
                break;
                case 1: {
                    optionName = selectedSku.getOption2();
                }
                break;
                case 2: {
                    optionName = selectedSku.getOption3();
                }
                break;
                case 3: {
                    optionName = selectedSku.getOption4();
                }
                break;
                default:
                    optionName = "默认";
            }
            if (TextUtils.isEmpty(optionName)) {
                optionName = "默认";
            }
            List<CategoryItem> cagetoryItem = categoryBeans.get(i).getCagetoryItem();

            for (CategoryItem temp : cagetoryItem) {
                if (temp.getName().equals(optionName)) {
                    mutiBean.selectedItems.add(temp);
                }
            }
        }
    }

    /**
     * Returns false only when the items resolve to exactly one SKU. For example, items that match
     * 3 SKUs return true. The resolved list is stored in selectedSkus in every case except null
     * items, so it can be null.
     */
    private boolean checkSelectedAll(List<CategoryItem> selectedItems, MultiReceiverOrderBean multiReceiverOrderBean) {
        if (selectedItems == null) {
            return true;
        }
        List<SkuBean> selectedSkus = ProductInfoLogic.getSelectedCategoryItem(selectedItems);

        multiReceiverOrderBean.selectedSkus = selectedSkus;

        if (selectedSkus == null) {
            return true;
        }

        if (selectedSkus.size() != 1) {
            return true;
        }

        return false;
    }

    /**
     * 选中判断以及讲分类view隐藏的地方重置输入框数量
     *
     * @param holder
     */
    private void setUnselectedSkuView(MultiReceiverViewHolder holder, int position) {
        //数量
        MultiReceiverOrderBean multiReceiverOrderBean = mList.get(position);
        // Ends with the regulator showing 0, a range of 0 to 0, and the bean's matched SKU list
        // cleared. The temporary maximum is raised before the 0 is set.
        holder.vdigitalRegulator.setMax_value(Long.MAX_VALUE);
        setDefaultNum(holder, 0);
        holder.vdigitalRegulator.setMax_value(0);
        holder.vdigitalRegulator.setMin_value(0);
        multiReceiverOrderBean.selectedSkus = null;
    }

    private void setDefaultNum(MultiReceiverViewHolder holder, long num) {
        holder.vdigitalRegulator.setDefaultNumber(num);
    }

    /**
     * Total = ship price + quantity × unit price, with ship price 0 when no ship way is chosen.
     * For example, ship "10", price "25.5" and quantity 2 give 61.0. The total is stored in
     * totalPriceIncludShipping and shown after "合计: " in color_333.
     */
    private void setTotalPrice(TradeArr tradeArr, MultiReceiverViewHolder holder, long buyQuantity) {
        double shipPrice = tradeArr.orderShipWay != null ? Utils.str2Double(tradeArr.orderShipWay.shipping_price) :
                0;

        double tempTotalPrice = shipPrice +
                buyQuantity * Utils.str2Double(tradeArr.total_price);
        tradeArr.totalPriceIncludShipping = tempTotalPrice;
        SpannableStringBuilder style = new SpannableStringBuilder("合计: ");
        SpannableString moneyString = new SpannableString(Utils.getPriceValue(String.valueOf(tempTotalPrice)));
        moneyString.setSpan(new ForegroundColorSpan(mContext.getResources()
                .getColor(R.color.color_333)), 0, moneyString.length
                (), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        style.append(moneyString);
        holder.priceInAllTv.setText(style);
    }

    /**
     * Without an address only the "add" prompt shows; with one, the name and phone go on one line
     * and the joined region and street go on the next.
     */
    private void setAddress(Address_arrEntity address, MultiReceiverViewHolder holder) {
        if (address == null) {
            holder.txtaddress.setVisibility(View.GONE);
            holder.txtdetail.setVisibility(View.GONE);
            holder.txtadd.setVisibility(View.VISIBLE);
        } else {
            holder.txtaddress.setText(address.name + "     " + address.mobile);
            holder.txtdetail.setText(address.province + address.city + address.district + address.address1);
            holder.txtaddress.setVisibility(View.VISIBLE);
            holder.txtdetail.setVisibility(View.VISIBLE);
            holder.txtadd.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the chosen ship way's label, or an empty text when none is chosen.
     */
    private void showShip(OrderShipWay orderShipWay, MultiReceiverViewHolder holder) {
        String value = orderShipWay != null ? orderShipWay.value : "";
        holder.shipPriceTv.setText(value);
    }

    /**
     * onBuyNumChanged fires after a quantity edit, and with 1 after a SKU is confirmed;
     * onDeleteReceiver fires after a row is removed from mList.
     */
    public interface OnReceiverParamsChangedListener {
        void onDeleteReceiver();

        void onBuyNumChanged(int position, long buyNum);
    }

    /**
     * Looks up each row view once; the ship-price text gets a right-arrow drawable.
     */
    class MultiReceiverViewHolder extends RecyclerView.ViewHolder {
        private ImageButton delBtn;

        private DigitalRegulator vdigitalRegulator;
        private TextView skuPriceTv;
        private TextView skuContentTv;

        private ImageView ivrightarrow;
        private TextView txtaddress, txtadd, txtdetail;
        private ImageView ivaddressline;
        private RelativeLayout layoutaddress;
        private EditText customerMessageET;
        private View confirmShipLayout;
        private TextView shipPriceTv;
        private TextView priceInAllTv;
        private View skuLayout;
        private TextView receiverPosition;

        public MultiReceiverViewHolder(View v) {
            super(v);
            customerMessageET = (EditText) v.findViewById(R.id.customerMessageET);
            priceInAllTv = (TextView) v.findViewById(R.id.priceInAllTv);
            vdigitalRegulator = (DigitalRegulator) v.findViewById(R.id.v_digitalRegulator);
            skuPriceTv = (TextView) v.findViewById(R.id.skuPriceTv);
            skuContentTv = (TextView) v.findViewById(R.id.skuContentTv);
            layoutaddress = (RelativeLayout) v.findViewById(R.id.layout_address);
            ivrightarrow = (ImageView) v.findViewById(R.id.iv_right_arrow);
            txtdetail = (TextView) v.findViewById(R.id.txt_detail);
            txtaddress = (TextView) v.findViewById(R.id.txt_address);
            txtadd = (TextView) v.findViewById(R.id.txt_add);
            ivaddressline = (ImageView) v.findViewById(R.id.iv_address_line);
            confirmShipLayout = v.findViewById(R.id.confirmShipLayout);
            shipPriceTv = (TextView) v.findViewById(R.id.yunfei_price);
            receiverPosition = (TextView) v.findViewById(R.id.receiverPosition);
            shipPriceTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
            delBtn = (ImageButton) v.findViewById(R.id.delBtn);
            skuLayout = v.findViewById(R.id.skuLayout);
        }
    }

    /**
     * Saves the message text into editValue under the view's tag.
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
            // The key is read at callback time, so a recycled view writes to the bean it is
            // currently bound to.
            editValue.put(view.getTag(), editable.toString());
        }
    }

    /**
     * State of the single shared SKU dialog: the row it was last opened for, its bean, product and
     * parsed categories, and the cached content views.
     */
    private class SkuViewHolder {
        int position;
        View v;
        MultiReceiverOrderBean multiReceiverOrderBean;
        ProductBean productBean;
        List<CategoryBean> categoryBeans;
        String cacheProductId;
        TextView ensureModifyBtn;
        LinearLayout lv_specification;
        MultiReceiverViewHolder holder;
    }
}
