package com.cyneren.wfx.comm;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;

/**
 * @function 空页面帮助类
 */
public class DefaultEmptyViewHelper {

    /**
     * 获取默认的空页面显示
     */
    public static View getEmptyView(Context context, String text, @DrawableRes int imgIcon) {
        // Inflated with a null parent, so layout params from the root of the XML are dropped; the
        // caller attaches the view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_emptyview_uniqueimage, null);
        TextView tv_def = (TextView) view.findViewById(R.id.emptyTv);
        tv_def.setText(text);
        // The image id goes in the top slot, so the icon draws above the text.
        tv_def.setCompoundDrawablesWithIntrinsicBounds(0, imgIcon, 0, 0);
        return view;
    }

    /**
     * 获取默认的两行文字空页面显示
     */
    public static View getEmptyView2Line(Context context, String text, String text2, @DrawableRes int imgIcon) {
        // Same as getEmptyView, with a second line of text in contentTv2.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_emptyview_2_line_image, null);
        TextView tv_def = (TextView) view.findViewById(R.id.emptyTv);
        TextView tv_re = (TextView) view.findViewById(R.id.contentTv2);
        tv_re.setText(text2);
        tv_def.setText(text);
        tv_def.setCompoundDrawablesWithIntrinsicBounds(0, imgIcon, 0, 0);
        return view;
    }
}
