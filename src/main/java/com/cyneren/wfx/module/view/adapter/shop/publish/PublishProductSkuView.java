/*
 * Builds one inflated row per SkuBean inside this LinearLayout and keeps each row's price EditText
 * in step with its bean. setData copies the list and calls refreshView, which rebuilds every row
 * and refills et_prices so that index i holds row i's input. Typing into the focused field writes
 * the text back into the bean: pt_price in group-buy mode, retail_price otherwise. When the field
 * loses focus, that row's price is range-checked. isRetailPriceOutOfRange validates all rows in
 * turn, and the protected getters let a subclass change the range, the price checked and the
 * messages.
 */
package com.cyneren.wfx.module.view.adapter.shop.publish;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class PublishProductSkuView extends LinearLayout {

    /**
     * The price field that has focus right now. onFocusChange sets it when a field gains focus and
     * resets it to null when focus is lost, so afterTextChanged ignores text that code sets while
     * no field is focused.
     */
    private EditText currentView;
    private LayoutInflater inflater;
    protected List<SkuBean> skuBeanList = new ArrayList<>();
    private Context context;
    /**
     * Holds one input per row, in row order, so et_prices.get(i) matches skuBeanList.get(i). It is
     * cleared whenever the rows are rebuilt.
     */
    private List<EditText> et_prices = new ArrayList<>();
    protected boolean isGroupBuy = false;
    protected boolean isCanNotEdit = false;
    private boolean isCreate= false;

    /**
     * When false, a click on a row's input pane also forces the soft keyboard open.
     */
    private boolean isShowKeyBoard = false;

    public PublishProductSkuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHorizontalGravity(Gravity.CENTER_HORIZONTAL);
    }

    public void setData(List<SkuBean> beanList) {
        setData(beanList, false, false);
    }

    /**
     * Only the references are copied, so edits made through the rows change the caller's SkuBean
     * objects. A null or empty list leaves no rows.
     */
    public void setData(List<SkuBean> beanList, boolean isCanNotEdit, boolean isCreate) {
        this.isCanNotEdit = isCanNotEdit;
        this.isCreate = isCreate;
        this.skuBeanList.clear();
        this.et_prices.clear();
        if (Utils.isListNotEmpty(beanList)) this.skuBeanList.addAll(beanList);
        refreshView();
    }

    public boolean isShowKeyBoard() {
        return isShowKeyBoard;
    }

    public PublishProductSkuView setShowKeyBoard(boolean showKeyBoard) {
        isShowKeyBoard = showKeyBoard;
        return this;
    }

    public boolean isCreate() {
        return isCreate;
    }

    /**
     * All child views and inputs are dropped before inflating, so repeated calls never leave stale
     * rows or duplicate entries in et_prices.
     */
    private void refreshView() {
        this.removeAllViews();
        this.et_prices.clear();
        if (!Utils.isListNotEmpty(skuBeanList)) return;

        int count = getCount();
        for (int i = 0; i < count; i++) {
            // Each row is inflated without a parent and then added, and its own ItemView binds it.
            View v = inflater.inflate(getItemView(), null);
            ItemView itemView = new ItemView();
            itemView.buildItemView(v, i);
            this.addView(v);
        }
    }

    private int getCount() {
        return Utils.isListNotEmpty(skuBeanList) ? skuBeanList.size() : 0;
    }

    private SkuBean getItem(int position) {
        return skuBeanList.get(position);
    }

    /**
     * Binds one row: it holds the row's views, fills them from the bean at its position and
     * listens for focus changes on the row's price field.
     */
    class ItemView implements View.OnFocusChangeListener {
        TextView tv_specifications;
        TextView tv_price_range;
        EditText et_real_price;
        TextView tv_retail_price;
        TextView tv_pt_price;
        TextView tv_product_price;
        TextView tv_service_charge;
        View rl_input_pane;
        TextView tv_set_price_title;
        View ll_price_setting;
        View ll_look_pt_price;
        View price_range;
        View retail_price_pane;
        TextView tv_unit_rmb;
        double[] priceRange;


        private void buildItemView(View itemView, final int position) {
            tv_specifications = (TextView) itemView.findViewById(R.id.tv_specifications);
            tv_price_range = (TextView) itemView.findViewById(R.id.tv_price_range);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            et_real_price = (EditText) itemView.findViewById(R.id.et_real_price);
            tv_service_charge = (TextView) itemView.findViewById(R.id.tv_service_charge);
            rl_input_pane = itemView.findViewById(R.id.rl_input_pane);
            tv_set_price_title = (TextView) itemView.findViewById(R.id.tv_set_price_title);
            tv_retail_price = (TextView) itemView.findViewById(R.id.tv_retail_price);
            tv_pt_price = (TextView) itemView.findViewById(R.id.tv_pt_price);
            ll_price_setting = itemView.findViewById(R.id.ll_price_setting);
            ll_look_pt_price = itemView.findViewById(R.id.rl_look_pt_price);
            price_range = itemView.findViewById(R.id.price_range);
            retail_price_pane = itemView.findViewById(R.id.retail_price_pane);
            et_prices.add(et_real_price);
            tv_unit_rmb=(TextView)itemView.findViewById(R.id.tv_unit_rmb);


            final SkuBean bean = getItem(position);
            tv_specifications.setText(SkuUtils.setOptionToItemValue(bean, " "));
            tv_product_price.setText(Utils.getPriceValue(bean.getVip_priceBySpliteRule()));
            // The service charge is the gap between the retail price and the split-rule VIP price,
            // times 0.006. For example, retail 100 and VIP 80 give 20 * 0.006 = 0.12.
            double priceDouble = (Utils.str2Double(bean.getRetail_price()) - Utils.str2Double(bean.getVip_priceBySpliteRule())) * 0.006;
            tv_service_charge.setText(String.format(context.getString(R.string.service_charge), Utils.getPositiveDecimal(priceDouble)));

            priceRange = CreateProLogic.getPriceRange(bean);

            // In group-buy mode the editable field holds pt_price and the retail price is shown
            // read-only. Otherwise the field holds retail_price and the allowed range is shown.
            if (isGroupBuy) {
                price_range.setVisibility(View.GONE);
                retail_price_pane.setVisibility(View.VISIBLE);

                String pt_price = bean.getPt_price();
                et_real_price.setText(TextUtils.isEmpty(pt_price) ? "" : Utils.formatPrice(pt_price));
                tv_set_price_title.setText("设置拼团价");

                if (isCanNotEdit) {
                    ll_look_pt_price.setVisibility(View.VISIBLE);
                    tv_pt_price.setText(Utils.getPriceValue(bean.getPt_price()));
                    ll_price_setting.setVisibility(View.GONE);
                } else {
                    ll_price_setting.setVisibility(View.VISIBLE);
                }

                // On create, the read-only retail label shows the bean's price field instead of
                // retail_price.
                if (isCreate) {
                    String noGroupPrice = bean.getPrice();
                    tv_retail_price.setText(!TextUtils.isEmpty(noGroupPrice) ? Utils.getPriceValue(noGroupPrice) : "");
                } else {
                    tv_retail_price.setText(Utils.getPriceValue(bean.getRetail_price()));
                }
            } else {
                retail_price_pane.setVisibility(View.GONE);
                ll_look_pt_price.setVisibility(View.GONE);
                String retailPrice = bean.getRetail_price();
                et_real_price.setText(!TextUtils.isEmpty(retailPrice) ? Utils.formatPrice(retailPrice) : "");
                price_range.setVisibility(View.VISIBLE);
                tv_price_range.setText(CreateProLogic.getPriceRangeStr(bean));
            }


            if (priceRange[1] < 0) {
                priceRange[1] = Double.MAX_VALUE;
            }

            // An empty field shows the range hint and hides the currency unit label.
            if (TextUtils.isEmpty(et_real_price.getText().toString())) {
                et_real_price.setHint(getHintText(position));
                tv_unit_rmb.setVisibility(GONE);
            }

            rl_input_pane.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_real_price.requestFocus();
                    if (!isShowKeyBoard) {
                        InputMethodManager imm = (InputMethodManager)
                                JalvadorApplication.getInstance().getSystemService(JalvadorApplication.getInstance().INPUT_METHOD_SERVICE);
                        imm.showSoftInput(et_real_price, InputMethodManager.SHOW_FORCED);
                    }
                }
            });
            et_real_price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only the focused field reacts, so neither the setText calls above nor the
                    // clearing in checkItemPriceValue, which runs after focus is lost, writes back
                    // into the bean. The hint is reset only when it differs, and the unit label is
                    // hidden again whenever the text is empty.
                    if (currentView != null && currentView.isFocused()) {
                        EditTextUtil.filterEditTextComm(currentView);
                        String text = currentView.getText().toString();
                        tv_unit_rmb.setVisibility(VISIBLE);
                        if (TextUtils.isEmpty(text)) {
                            if(!getHintText(position).equals(currentView.getHint()))
                                currentView.setHint(getHintText(position));
                            tv_unit_rmb.setVisibility(GONE);
                        }else if(!"".equals(currentView.getHint())){
                            currentView.setHint("");
                        }
                        if (isGroupBuy)
                            bean.setPt_price(currentView.getText().toString());
                        else
                            bean.setRetail_price(currentView.getText().toString());
                    }
                }
            });
            // The tag stores the row position, so onFocusChange and checkItemPriceValue can find
            // the bean from the view alone.
            et_real_price.setOnFocusChangeListener(this);
            et_real_price.setTag(position);
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                currentView = (EditText) view;
            } else if (currentView != null) {
                // The row is range-checked first. If that check cleared retail_price, the service
                // charge is left as it was.
                checkRetailPriceOutOfRange();
                SkuBean bean = getItem(Integer.parseInt(view.getTag().toString()));
                if (!TextUtils.isEmpty(bean.getRetail_price())) {
                    double priceDouble = (Utils.str2Double(bean.getRetail_price()) - Utils.str2Double(bean.getVip_priceBySpliteRule())) * 0.006;
                    tv_service_charge.setText(String.format(context.getString(R.string.service_charge), Utils.getPositiveDecimal(priceDouble)));
                }
                currentView = null;
            }
        }

    }

    /**
     * Clearing focus fires onFocusChange, which range-checks the field being edited. Nothing
     * happens if no field has focus.
     */
    public void checkCurrentInputPrice() {
        if (currentView != null) {
            currentView.clearFocus();
        }
    }

    /**
     * Only the out-of-range result (1) shows the warning here, because an empty price has already
     * been toasted inside checkItemPriceValue.
     */
    private void checkRetailPriceOutOfRange() {
        boolean flag = false;
        int result = checkItemPriceValue(Integer.parseInt(currentView.getTag().toString()), currentView);
        if (result == 1)
            flag = true;
        if (flag)
            showWaringMsg();
    }

    private void showWaringMsg() {
        ToastUtil.showMessage(JalvadorApplication.getInstance(), getWaringMsg());
    }

    /**
     * Rows are checked in order, and the loop stops at the first row that is not valid, so at most
     * one toast appears. Returns true for an empty or out-of-range price, and false only when
     * every row passed, in which case the rows are rebuilt from the beans. With no rows, result
     * stays 0 and the method returns true with no toast. For example, rows valid, valid, empty
     * stop at the third and return true.
     */
    public boolean isRetailPriceOutOfRange() {
        boolean flag = false;
        int count = getCount();
        int result = 0;
        for (int i = 0; i < count; i++) {
            result = checkItemPriceValue(i, et_prices.get(i));
            if (result != 2) {
                break;
            }
        }
        if (result == 1) {
            flag = true;
            showWaringMsg();
        } else if (result == 0)
            flag = true;
        else
            refreshView();
        return flag;
    }


    // Returns 0 when the price is empty, 1 when it is outside the allowed range, 2 when it is valid.
    private int checkItemPriceValue(int position, EditText editText) {
        // An out-of-range price is cleared in both the bean and the field, the hint is restored
        // and 1 is returned. A null range returns 1 without clearing anything. Only an upper bound
        // of exactly -1.0 is widened; for example, [50, -1] becomes [50, MAX_VALUE], so 30 is
        // cleared and 60 returns 2.
        SkuBean bean = getItem(position);
        String curPrice = getItemPrice(bean);
        if (TextUtils.isEmpty(curPrice)) {
            ToastUtil.showMessage(JalvadorApplication.getInstance(), getEmptyPriceWaringMsg());
            return 0;
        }
        double[] priceRange = getPriceRange(bean);
        if (priceRange == null) return 1;
        if (priceRange[1] == -1.0)
            priceRange[1] = Double.MAX_VALUE;

        double price = Utils.str2Double(curPrice);
        if (price < priceRange[0] || price > priceRange[1]) {
            if (isGroupBuy)
                bean.setPt_price("");
            else
                bean.setRetail_price("");
            editText.setHint(getHintText(position));
            ((ViewGroup)editText.getParent()).findViewById(R.id.tv_unit_rmb).setVisibility(GONE);
            editText.setText("");
            return 1;
        }

        // A valid price leaves the row views in place; isRetailPriceOutOfRange rebuilds the rows
        // once every row has passed.
        return 2;
    }

    /**
     * Protected hooks used by the validation and the hints. A subclass can override them to change
     * the range source, the price checked and the messages.
     */
    protected double[] getPriceRange(SkuBean bean) {
        return CreateProLogic.getPriceRange(bean);
    }

    protected String getItemPrice(SkuBean bean) {
        return bean.getRetail_price();
    }

    private int getItemView() {
        return R.layout.item_publish_product;
    }

    protected String getEmptyPriceWaringMsg() {
        return "零售价不能为空";
    }

    /**
     * The position is not used here, so every row gets the same hint.
     */
    protected String getHintText(int position) {
        return "零售价须在可销售区间内";
    }

    protected String getWaringMsg() {
        return "拼团价需在拿货价和零售价之间";
    }

}
