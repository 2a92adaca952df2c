/*
 * A coupon row: a LinearLayout holding an inflated layout with two labels, one for the coupon
 * amount and one for its description, filled in by setData.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.payResult.PayResultBean;

/**
 * 每个优惠券布局
 */

public class CouponLayout extends LinearLayout {

    /**
     * 使用优惠券的金额
     */
    private TextView couponUsedTv;

    /**
     * 优惠券描述
     */
    private TextView descTv;

    public CouponLayout(Context context) {
        super(context);
        init();
    }

    public CouponLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public CouponLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
     // Attaching to this layout makes the inflated views its children, so the lookups below find
     // them.
     View v= LayoutInflater.from(getContext()).inflate(R.layout.layout_coupon, this, true);
       couponUsedTv= (TextView) v.findViewById(R.id.couponUsedTv);
       descTv= (TextView) v.findViewById(R.id.descTv);
    }

    /**
     * The coupon is dereferenced directly, so a null coupon throws NullPointerException.
     */
    public void setData(PayResultBean.Coupon coupon) {
        couponUsedTv.setText(coupon.getAmountAsString());
        descTv.setText(coupon.desc);
    }
}
