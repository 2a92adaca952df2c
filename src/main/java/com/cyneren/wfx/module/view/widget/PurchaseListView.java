/*
 * Shows one row per SKU inside a scroll view, each row with a DigitalRegulator for choosing a
 * quantity. The SKU list and bulk rule are held by the view and shared by all rows. updateViews
 * rebuilds every row when the row count no longer matches the list, and otherwise refreshes each
 * row by index. Whether a quantity changes through the stepper or the number dialog, it is written
 * into the SkuBean, prices are recomputed across the whole list with TradeLogic.setRealPrice,
 * every row is redrawn and OnSkuNumberChanger is told.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.Bulk_ruleEntity;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkuUtils;
import com.cyneren.wfx.logic.TradeLogic;
import com.cyneren.wfx.module.order.OnActivityStateChange;
import com.cyneren.wfx.module.view.widget.dialog.DigitalRegulatorDialog;

import java.util.ArrayList;
import java.util.List;

public class PurchaseListView extends ScrollView implements OnActivityStateChange {


    private LayoutInflater inflater;
    /**
     * The list passed to setData is stored by reference, so setNum calls change the caller's
     * beans.
     */
    private List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    private OnSkuNumberChanger skuNumberChanger;
    /**
     * Kept in the same order as skuBeanList, so a row's index is its SKU position.
     */
    private List<ItemView> itemViews = new ArrayList<ItemView>();
    private Bulk_ruleEntity bulk_ruleEntity;

    public PurchaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setNumberChangeListener(OnSkuNumberChanger skuNumberChanger) {
        this.skuNumberChanger = skuNumberChanger;
    }

    /**
     * Only stores the list; call updateViews to draw it.
     */
    public void setData(List<SkuBean> skuBeanList) {
        this.skuBeanList = skuBeanList;
    }

    public void setBulk_ruleEntity(Bulk_ruleEntity bulk_ruleEntity) {
        this.bulk_ruleEntity = bulk_ruleEntity;
    }

    class ItemView implements DigitalRegulator.DigitalRegulatorDelegate, View.OnClickListener,
            DigitalRegulatorDialog.IChangeDigitalRegulator {

        DigitalRegulator numController;
        TextView tv_sku_price;
        TextView tv_option_item;
        private View convertView;
        private int position;
        private DigitalRegulatorDialog digitalRegulatorDialog;
        TextView tv_sku_vip_price;
        TextView tv_sku_title_vip_price;
        TextView tv_title_sell_out;
        TextView tv_amount;

        /**
         * position comes from the regulator, which updateView set through setPosition.
         */
        @Override
        public void onDigitalValueChanged(int position, long value) {
            this.position = position;
            skuBeanList.get(position).setNum(value);
            // Prices are recomputed for the whole list because the bulk rule can change the price
            // of other SKUs too.
            TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange();
            }
        }

        public void bindViewById() {
            convertView = inflater.inflate(R.layout.item_purchase, null);
            numController = (DigitalRegulator) convertView.findViewById(R.id.view_number_controller);
            tv_sku_price = (TextView) convertView.findViewById(R.id.tv_sku_price);
            tv_option_item = (TextView) convertView.findViewById(R.id.tv_option_item);
            tv_sku_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_vip_price);
            tv_sku_title_vip_price = (TextView) convertView.findViewById(R.id.tv_sku_title_vip_price);
            tv_title_sell_out = (TextView) convertView.findViewById(R.id.tv_title_sell_out);
            tv_amount = (TextView) convertView.findViewById(R.id.amountTv);
            numController.setDigitalRegulatorDelegate(this);
            numController.getTvNumber().setOnClickListener(this);
            // TYPE_NULL together with focusable false stops the keyboard from opening, so a tap
            // opens the number dialog instead.
            numController.getTvNumber().setInputType(InputType.TYPE_NULL);
            numController.getTvNumber().setFocusable(false);
        }

        @Override
        public void onClick(View v) {
            // A new dialog is made on each tap; the field keeps only the latest one, which
            // onDestroy dismisses.
            digitalRegulatorDialog = new DigitalRegulatorDialog(tv_option_item.getContext());
            digitalRegulatorDialog.setItemIndex(position);
            digitalRegulatorDialog.setDefaultNumber(numController.getCurrent_digital_value());
            digitalRegulatorDialog.setmChangeDigitalRegulator(this);
            digitalRegulatorDialog.show();

        }

        @Override
        public void onNumberChanged(final int digitalRegulatorIndex, final int position, final long number) {
            numController.getTvNumber().setText(String.valueOf(number));
            // The text is set and checked by the regulator first; the SKU then gets the
            // regulator's current value rather than the raw number.
            numController.checkValueCorrectness(true);
            skuBeanList.get(this.position).setNum(numController.getCurrent_digital_value());
            TradeLogic.setRealPrice(skuBeanList, bulk_ruleEntity);
            updateViews();
            if (skuNumberChanger != null) {
                skuNumberChanger.onNumberChange();
            }
        }

        //设置正常常规
        public void setItemValue(int position) {
            this.position = position;
            updateView(position);
        }

        public void updateView(int position) {
            SkuBean skuBean = skuBeanList.get(position);
            numController.setMax_value(skuBean.getQuantity());
            numController.setDefaultNumber(skuBean.getNum());
            // Shows the lower of the VIP price under the split rule and the real price. Example:
            // 19.9 and 18.0 shows 18.0.
            double minVipPrice = Math.min(Utils.str2Double(skuBean.getVip_priceBySpliteRule()), skuBean.getReal_price());
            tv_sku_price.setText(Utils.getPriceValue(String.valueOf(minVipPrice)));
            tv_amount.setText("(库存 "+skuBean.getQuantityAsStr()+")");
            tv_sku_vip_price.setVisibility(GONE);
            tv_sku_title_vip_price.setVisibility(GONE);
            // A quantity of zero or less marks the SKU as sold out: the stepper is hidden and the
            // texts are faded to 0.6 alpha.
            if (skuBean.getQuantity() <= 0) {
                tv_title_sell_out.setVisibility(VISIBLE);
                numController.setVisibility(GONE);
                tv_sku_vip_price.setAlpha(0.6f);
                tv_sku_title_vip_price.setAlpha(0.6f);
                tv_option_item.setAlpha(0.6f);
            } else {
                tv_title_sell_out.setVisibility(GONE);
                numController.setVisibility(VISIBLE);
                tv_sku_vip_price.setAlpha(1);
                tv_sku_title_vip_price.setAlpha(1);
                tv_option_item.setAlpha(1);
            }
            // Gives the regulator its index so that onDigitalValueChanged can find the right SKU.
            numController.setPosition(position);
            tv_option_item.setText(SkuUtils.setOptionToItemValue(skuBean, ";"));

        }


    }

    /**
     * Builds a fresh container with one new row per SKU. Because a ScrollView may hold only one
     * direct child, the old child is removed before the new one is added. A null list leaves
     * itemViews empty and keeps the old child on screen.
     */
    private synchronized void refreshView() {
        itemViews.clear();
        if (skuBeanList == null) return;
        ViewGroup rootView = getRotView();
        for (int i = 0; i < skuBeanList.size(); i++) {
            ItemView itemView = new ItemView();
            itemView.bindViewById();
            itemView.setItemValue(i);
            itemViews.add(itemView);
            rootView.addView(itemView.convertView);
        }
        if (getChildCount() > 0)
            removeAllViews();
        addView(rootView);
    }

    public void updateViews() {
        // The rows are rebuilt only when the counts differ; otherwise each row is refreshed in
        // place by its index.
        if (skuBeanList.size() != itemViews.size()) {
            refreshView();
        } else {
            int i = 0;
            for (ItemView itemView : itemViews) {
                itemView.updateView(i++);
            }
        }
    }

    /**
     * Dismisses each row's number dialog so that none stays open after the host is destroyed.
     */
    @Override
    public void onDestroy() {
        if (itemViews == null) return;
        for (ItemView itemView : itemViews) {
            // the dialog only exists once its item's number was tapped
            if (itemView.digitalRegulatorDialog != null) {
                itemView.digitalRegulatorDialog.dismiss();
            }
        }
    }

    /**
     * A vertical container that fills the width and wraps its height around the rows.
     */
    private ViewGroup getRotView() {
        //生成动态的线性布局
        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);//方向
        ll.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return ll;
    }

    public interface OnSkuNumberChanger {
        void onNumberChange();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

}
