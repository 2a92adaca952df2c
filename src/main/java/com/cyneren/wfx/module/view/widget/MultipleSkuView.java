/*
 * Shows one editable sell-price row per SKU inside a scroll view. setData keeps the caller's list
 * and rebuilds every row: old children and holders are dropped, then one inflated row per SkuBean
 * goes into a fresh vertical LinearLayout, which becomes the scroll view's single child. Each row
 * shows the option text, the allowed price range, the current retail price and a service charge
 * derived from it. checkPrice checks only the focused row, while checkAllPrice checks every row
 * and reports whether any price was clamped. Each check writes the row's price back into that
 * row's SkuBean, so the caller's beans carry the edits.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.CreateProLogic;
import com.cyneren.wfx.logic.ProductInfoLogic;
import com.cyneren.wfx.logic.SkuUtils;

import java.util.ArrayList;
import java.util.List;

public class MultipleSkuView extends ScrollView{
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds the caller's list itself rather than a copy, so the beans edited by checkPriceRange
	 * are the caller's own objects.
	 */
	public List<SkuBean> skuBeanList = new ArrayList<>();
	/**
	 * One holder per inflated row, in list order; cleared and refilled on every refresh.
	 */
	private List<ItemView> itemViews = new ArrayList<>();
	
	/**
	 * When true, tapping a row's input pane only focuses the price field and does not force the
	 * soft keyboard open.
	 */
	private boolean isShowKeyBoard=false;
	
	public MultipleSkuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context ctx){
		this.context=ctx;
		inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(List<SkuBean> skuBeanList){
		this.skuBeanList=skuBeanList;
		refreshView();
	}
	
	public boolean isShowKeyBoard() {
		return isShowKeyBoard;
	}

	/**
	 * The flag is read at click time, so changing it also affects rows that already exist; returns
	 * this for chaining.
	 */
	public MultipleSkuView setShowKeyBoard(boolean showKeyBoard) {
		isShowKeyBoard = showKeyBoard;
		return this;
	}

	private void refreshView() {
		// A ScrollView accepts only one direct child, so the old LinearLayout must be removed
		// before a new one is added; a null list leaves the view empty.
		removeAllViews();
		itemViews.clear();
		if (skuBeanList == null) {
			return;
		}
		ViewGroup viewGroup = getRotView();
		for (SkuBean bean:skuBeanList){
			// Inflated with no parent, so the layout params from the row's root tag are not
			// applied.
			View itemView = inflater.inflate(getItemView(), null);
			ItemView item=new ItemView();
			item.buildItemView(itemView,bean);
			itemViews.add(item);
			viewGroup.addView(itemView);
		}
		addView(viewGroup);
	}

	/**
	 * Rows without focus are skipped, so their text is neither clamped nor written back to their
	 * beans.
	 */
	public void checkPrice(){
		if(itemViews==null) return;
		for(ItemView itemView:itemViews){
			if(itemView.et_sell_price.isFocused()){
				itemView.checkPriceRange();
			}
		}
	}

	public boolean checkAllPrice(){
		if(itemViews==null) return false;
		boolean isChanged=false;
		// No early exit: every row is clamped and written back even after one change is found; an
		// empty list returns false.
		for(ItemView itemView:itemViews){
			if(itemView.checkPriceRange()){
				isChanged=true;
			}
		}
		return isChanged;
	}

	private ViewGroup getRotView() {
		LinearLayout linearLayout = new LinearLayout(context);
			linearLayout.setOrientation(LinearLayout.VERTICAL);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return linearLayout;
	}

	private int getItemView(){
			return R.layout.item_muliti_crate_pro;
	}

	class ItemView {
		TextView tv_service_charge;
		TextView tv_real_price;
		EditText et_sell_price;
		View input_pane;
		/**
		 * Holds [min, max] from CreateProLogic.getPriceRange; checkPriceRange compares against it.
		 */
		double[] priceRange;
		View tv_rmb_unit;
		private SkuBean skuBean;
		private void buildItemView(View view, SkuBean skuBean) {
			// With a null bean the inflated row stays as it is and nothing is bound to it.
			if (skuBean == null) {
				return;
			}
			this.skuBean=skuBean;
			TextView tvOption = (TextView) view.findViewById(R.id.tv_option);
			TextView tvRetailPrice = (TextView) view.findViewById(R.id.tv_retail_price);
			tv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
			et_sell_price = (EditText) view.findViewById(R.id.et_sell_price);
			tv_service_charge = (TextView) view.findViewById(R.id.tv_service_charge);
			tv_rmb_unit=view.findViewById(R.id.tv_rmb_unit);
			input_pane = view.findViewById(R.id.input_pane);

			tvOption.setText(SkuUtils.setOptionToItemValue(skuBean," "));
			tvRetailPrice.setText(CreateProLogic.getPriceRangeStr(skuBean));
			priceRange = CreateProLogic.getPriceRange(skuBean);
			// A negative upper bound means no upper limit: for example, {10, -1} becomes {10,
			// MAX_VALUE}, so any price from 10 up passes.
			if(priceRange[1]<0){
				priceRange[1]=Double.MAX_VALUE;
			}
			et_sell_price.setText(Utils.formatPrice(skuBean.getRetail_price()));
			tv_real_price.setText(Utils.getPriceValue(skuBean.getVip_priceBySpliteRule()));
			// Charge is (retail − vip) × 0.006: for retail 100 and vip 80 this gives 20 × 0.006 =
			// 0.12, which goes through getPositiveDecimal before it is put into the string
			// resource.
			double v =(Utils.str2Double(skuBean.getRetail_price())-Utils.str2Double(skuBean.getVip_priceBySpliteRule()))*0.006;
			tv_service_charge.setText(String.format(context.getString(R.string.service_charge),Utils.getPositiveDecimal(v)));
			input_pane.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					//让该编辑框获得焦点并弹出软键盘
					et_sell_price.requestFocus();
					// The keyboard is forced only when the flag is false; focus is requested in
					// both cases.
					if(!isShowKeyBoard){
						InputMethodManager imm = (InputMethodManager) JalvadorApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et_sell_price, InputMethodManager.SHOW_FORCED);
					}
				}
			});
		}
		
		/**
		 * 检查输入的零售价是否在可销售区间内
		 * @return 零售价是否超出区间并被调整
		 */
		public boolean checkPriceRange() {
			// Filters the field's text before it is read below.
			EditTextUtil.filterEditTextForPrice(et_sell_price);
			if(priceRange==null){
				return false;
			}
			double setPrice = Utils.str2Double(et_sell_price.getText().toString());
			boolean isAdjusted = false;
			// A price below min or above max shows a toast, and ProductInfoLogic.getPrice then
			// picks the replacement from the entered price and the range.
			if (setPrice < priceRange[0] || setPrice > priceRange[1]) {
				ToastUtil.showMessage(MultipleSkuView.this.context, "零售价需在可销售区间内");
				isAdjusted=true;
			}
			if (isAdjusted) {
				double newPrice = ProductInfoLogic.getPrice(setPrice, priceRange);
				et_sell_price.setText(Utils.formatPrice(newPrice));
			}
			// Runs whether or not the price was adjusted, so every check stores the field's
			// current text and recomputes the charge with the same formula as buildItemView.
			skuBean.setRetail_price(et_sell_price.getText().toString());
			double v =(Utils.str2Double(skuBean.getRetail_price())-Utils.str2Double(skuBean.getVip_priceBySpliteRule()))*0.006;
			tv_service_charge.setText(String.format(context.getString(R.string.service_charge),Utils.getPositiveDecimal(v)));
			return isAdjusted;
		}
	}
}
