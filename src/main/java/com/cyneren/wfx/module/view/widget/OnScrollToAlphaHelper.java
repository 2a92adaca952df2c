/*
 * Fades a title bar's background in as the content scrolls, driven by the offset t in the
 * parameter object. minVal and maxVal are in dp and are converted to pixels on each call. Below
 * min the background is transparent and the title shows defaultTextColor. Between min and max the
 * alpha rises with t. At or above max it is opaque and the title shows finalTextColor.
 */
package com.cyneren.wfx.module.view.widget;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;

public class OnScrollToAlphaHelper {

    /**
     * Background channels used whenever isDefault is true.
     */
    public static final int DEFAULT_RED = 0xf7;
    public static final int DEFAULT_GREEN = 0xf7;
    public static final int DEFAULT_BLUE = 0xf7;

    public static void onScrollToAlpha(OnScrollToAlphaParam onScrollToAlphaParam) {
        // Alpha is scaled against max only, not the min-to-max span: with max at 200 px and t at
        // 100 px, 100 × 255 / 200 = 127.5 truncates to 127; text color is left unchanged in this
        // band.
        if (onScrollToAlphaParam.t < Utils.dp2px(JalvadorApplication.instance, onScrollToAlphaParam.maxVal) && onScrollToAlphaParam.t >= Utils.dp2px(JalvadorApplication.instance, onScrollToAlphaParam.minVal)) {
            //当滚动的距离在MinDistance与MaxDistance之间时，动态地改变背景色的透明度,
            //透明度值的合理范围是0-255
            int alpha = (int) (onScrollToAlphaParam.t * 255.0F / Utils.dp2px(JalvadorApplication.instance, onScrollToAlphaParam.maxVal));
            setViewAlpha(onScrollToAlphaParam.titleView, alpha);
        } else if (onScrollToAlphaParam.t < Utils.dp2px(JalvadorApplication.instance, onScrollToAlphaParam.minVal)) {
            //当滚动的距离小于MinDistance的时候就直接将背景色隐藏了。
            if (onScrollToAlphaParam.isDefault) {
                setViewAlpha(onScrollToAlphaParam.titleView, 0);
            } else {
                // With isDefault false, the param's red, green and blue are used, so the caller
                // must set them in that case.
                setViewAlpha(onScrollToAlphaParam.titleView, 0, onScrollToAlphaParam.red, onScrollToAlphaParam.green, onScrollToAlphaParam.blue);
            }
            //标题的字体设置默认的颜色.
            if (onScrollToAlphaParam.titleTextView != null) {
                onScrollToAlphaParam.titleTextView.setTextColor(onScrollToAlphaParam.defaultTextColor);
            }
        } else if (onScrollToAlphaParam.t >= Utils.dp2px(JalvadorApplication.instance, onScrollToAlphaParam.maxVal)) {
            if (onScrollToAlphaParam.isDefault) {
                setViewAlpha(onScrollToAlphaParam.titleView, 255);
            } else {
                setViewAlpha(onScrollToAlphaParam.titleView, 255, onScrollToAlphaParam.red, onScrollToAlphaParam.green, onScrollToAlphaParam.blue);
            }

            //标题的字体设置另外的颜色
            if (onScrollToAlphaParam.titleTextView != null) {
                onScrollToAlphaParam.titleTextView.setTextColor(onScrollToAlphaParam.finalTextColor);
            }
        }
    }

    private static void setViewAlpha(View view, int alpha, int red, int green, int blue) {
        view.setBackgroundColor(Color.argb(alpha, red, green, blue));
    }

    private static void setViewAlpha(View view, int alpha) {
        view.setBackgroundColor(Color.argb(alpha, DEFAULT_RED, DEFAULT_GREEN, DEFAULT_BLUE));
    }

    public static class OnScrollToAlphaParam {
        /**
         * The fields are public and set by the caller before each call to onScrollToAlpha.
         */
        public int t;// y轴偏移量 必填参数
        /**
         * maxVal and minVal are in dp; pixels come from Utils.dp2px on every call.
         */
        public int maxVal;
        public int minVal;
        public View titleView;
        public TextView titleTextView;
        public int defaultTextColor;//默认字体颜色 必填参数
        public int finalTextColor;//最终文字颜色 必填参数

        /**
         * While true, red, green and blue are ignored and the 0xf7 defaults are used.
         */
        public boolean isDefault = true;
        public int red = -1;
        public int green = -1;
        public int blue = -1;
    }

}
