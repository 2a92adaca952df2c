/*
 * Builds one row per SkuBean, each showing title, options, quantity, list price and an editable
 * real price. The sum of real price times quantity is reported as a string through
 * OnSetPriceListener. setData replaces the list and rebuilds every row, and the running total is
 * reported after each row is built. Each row's price field is appended to et_prices in position
 * order, so index i there matches index i in skuBeanList, which the recalculation relies on.
 * currentView tracks the focused price field, and only edits in that field are processed.
 */
package com.cyneren.wfx.module.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.MLog;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.DoubleUtil;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 多规格商品显示view
 */
public class HuidanProductSkuView extends LinearLayout {


    /**
     * Holds the entries passed to setData; rows read and update retail prices on these same
     * SkuBean objects.
     */
    protected List<SkuBean> skuBeanList = new ArrayList<SkuBean>();
    /**
     * Filled only while rows are built and cleared with the data, keeping its order aligned with
     * skuBeanList.
     */
    private List<EditText> et_prices = new ArrayList<EditText>();
    private LayoutInflater inflater;
    protected boolean isCanNotEdit = false;
    private Context context;
    /**
     * Set and cleared by the focus listener; null while no price field has focus.
     */
    private EditText currentView;
    private boolean isCreate = false;
    private OnSetPriceListener setPriceListener;

    /**
     * Set by the caller when the keyboard is already up, so tapping a row only moves focus instead
     * of forcing the keyboard open.
     */
    private boolean isShowKeyBoard = false;
    /**
     * Running sum of real price times quantity; reset to zero when rows are rebuilt and again
     * before each full recalculation.
     */
    Double totalPrice;

    public HuidanProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(List<SkuBean> list) {
        setData(list, false, false);
    }

    /**
     * Both lists are cleared before copying, so rows and fields from an earlier call do not
     * survive; a null or empty list just removes all rows.
     */
    public void setData(List<SkuBean> list, boolean isCanNotEdit, boolean isCreate) {
        this.isCanNotEdit = isCanNotEdit;
        this.isCreate = isCreate;
        skuBeanList.clear();
        et_prices.clear();
        if (Utils.isListNotEmpty(list)) {
            skuBeanList.addAll(list);
        }
        refreshView();
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    /**
     * Returns this so calls can be chained.
     */
    public HuidanProductSkuView setShowKeyBoard(boolean isShowKeyBoard) {
        this.isShowKeyBoard = isShowKeyBoard;
        return this;
    }

    public boolean isCreate() {
        return isCreate;
    }

    private void refreshView() {
        // Rows are always rebuilt from scratch rather than updated in place.
        removeAllViews();
        if (!Utils.isListNotEmpty(skuBeanList)) {
            return;
        }
        totalPrice = 0.0;
        for (int i = 0, size = getCount(); i < size; i++) {
            View itemSkuView = inflater.inflate(getItemView(), null);
            // A new ItemView per row keeps that row's widgets and bean in its own fields and
            // closures.
            new ItemView().buildItemView(itemSkuView, i);
            addView(itemSkuView);
        }

    }

    private int getCount() {
        return Utils.isListNotEmpty(skuBeanList) ? skuBeanList.size() : 0;
    }

    private SkuBean getItem(int position) {
        return skuBeanList.get(position);
    }

    class ItemView implements OnFocusChangeListener {

        TextView tv_title;
        TextView tv_specifications;
        TextView tv_product_price;
        TextView sku_option;
        TextView sku_num;
        EditText et_real_price;
        View rl_input_pane;

        /**
         * If a listener is set, it is called once per built row with the subtotal so far: prices
         * "12.5"×2 then "3"×1 report "25.0" and then "28.0".
         */
        private void buildItemView(View itemView, final int position) {
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_specifications = (TextView) itemView.findViewById(R.id.tv_specifications);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            sku_option = (TextView) itemView.findViewById(R.id.sku_option);
            sku_num = (TextView) itemView.findViewById(R.id.sku_num);
            et_real_price = (EditText) itemView.findViewById(R.id.et_real_price);
            et_prices.add(et_real_price);
            rl_input_pane = itemView.findViewById(R.id.rl_input_pane);
            final SkuBean skuBean = getItem(position);


            tv_title.setText("商品" + (position + 1));
            tv_specifications.setText(skuBean.getTitle());
            sku_option.setText(skuBean.getSkuDesc());

            sku_num.setText("x" + skuBean.getSkuNum());
            tv_product_price.setText(skuBean.getPrice());

            // The text is filled in before the watcher is added, so it does not count as an edit.
            et_real_price.setText(skuBean.getRetail_price());
            skuBean.setRetail_price(skuBean.getRetail_price());

            rl_input_pane.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                    et_real_price.requestFocus();
                    if (!isShowKeyBoard) {
                        InputMethodManager imm = (InputMethodManager) JalvadorApplication.getInstance().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_real_price,
                                InputMethodManager.SHOW_FORCED);
                    }

                }
            });

            et_real_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the focused field is handled, so text set from code on an unfocused
                    // field triggers no recalculation.
                    if (currentView != null && currentView.isFocused()) {
                        EditTextUtil.filterEditTextComm(currentView);
                        String s2 = currentView.getText().toString();
                        // Values with more than two decimals are rewritten rounded: "3.456"
                        // becomes "3.46", while "3.4" stays because rounding does not change it.
                        if (!DoubleUtil.round(Utils.str2Double(s2), 2).equals(Utils.str2Double(s2))) {
                            currentView.setText("" + DoubleUtil.round(Utils.str2Double(s2), Integer.valueOf(2)));
                        }
                        // Writes the final text back to the bean, which is the same object the
                        // caller passed to setData.
                        skuBean.setRetail_price(currentView.getText().toString());
                        if (setPriceListener != null) {
                            totalPrice = 0.0;
                            // The total is recomputed from every field's current text rather than
                            // adjusted by the change, relying on et_prices and skuBeanList sharing
                            // indices.
                            for (int i = 0; i < et_prices.size(); i++) {
                                EditText editText = et_prices.get(i);
                                MLog.e("eeeee", editText.getText().toString() + "  " + skuBeanList.get(i).getSkuNum());
                                totalPrice = DoubleUtil.add(totalPrice, DoubleUtil.mul(Utils.str2Double(editText.getText().toString()), skuBeanList.get(i).getSkuNum()));
                            }
                            setPriceListener.onSetPriceListener(totalPrice + "");

                        }

                    }

                }
            });

            et_real_price.setOnFocusChangeListener(this);


            et_real_price.setTag(position);
            // Adds this row's share to the running sum; a listener set after setData only hears
            // totals from later edits.
            totalPrice = DoubleUtil.add(totalPrice, DoubleUtil.mul(Utils.str2Double(skuBean.getRetail_price()), skuBean.getSkuNum()));
            if (setPriceListener != null) {
                setPriceListener.onSetPriceListener(totalPrice + "");

            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus clears the tracked field, so afterTextChanged stops acting until
            // another field gains focus.
            if (hasFocus) {
                currentView = (EditText) v;
            } else {
                if (currentView != null) {
                    currentView = null;
                }
            }
        }

    }

    public void checkCurrentInputPrice() {
        // Clearing focus goes through onFocusChange, leaving currentView null.
        if (currentView != null) currentView.clearFocus();
    }

    /**
     * Overridable accessor for a row's price; here it is the retail price.
     */
    protected String getItemPrice(SkuBean sku) {
        return sku.getRetail_price();
    }

    private int getItemView() {
        return R.layout.item_huidan_product;
    }

    public void setSetPriceListener(OnSetPriceListener setPriceListener) {
        this.setPriceListener = setPriceListener;
    }

    public interface OnSetPriceListener {
        void onSetPriceListener(String price);
    }

}
