/*
 * Bottom-bar button that either acts on click or, when its button has sub_button entries, opens a
 * popover listing them. setButtons stores the button, adds a small menu icon when sub-buttons
 * exist, and fills the popover content with one text row per sub-button, growing maxWidth and
 * buttonHeightInAll to size the popover. Clicks on the button or on a sub-row go through
 * onButtonClick, which dismisses any open popover and dispatches on action_type. The popover is
 * shown inside mRootView, which must be set before a click opens it.
 */
package com.cyneren.wfx.module.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.List;

public class MultiAbilityMenuView extends RelativeLayout {
    /**
     * action_type values checked in onButtonClick: native and service go through
     * WebViewProcessHelper, link opens a web view activity, and menu does nothing.
     */
    public static final String NATIVE = "native"; // <!-- 内部跳转url -->
    public static final String SERVICE = "service"; // <!-- 外部跳转service -->
    public static final String MENU = "menu"; // <!-- 空白，为二级菜单没有点击事件 -->
    public static final String LINK = "link"; // <!-- 第三方link -->

    /**
     * Widest sub-row text width in pixels, plus 30dp added in setButtons; this becomes the popover
     * width.
     */
    private int maxWidth;
    /**
     * Sum of one BUTTON_HEIGHT per sub-row, in pixels; this becomes the popover height.
     */
    private int buttonHeightInAll;
    /**
     * In dp; converted with Utils.dp2px wherever it is used.
     */
    public final static int BUTTON_HEIGHT = 50; // 50dp

    private PopoverView popoverView;

    private TeamInfo.BottomButton mButton;

    private View popWindowView;
    private ViewGroup mRootView;
    private LinearLayout popWindowContentLayout;

    private TextView content; // 按钮文字

    public MultiAbilityMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MultiAbilityMenuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * @param mRootView popuewView的父布局,必须设置,在setButtons()方法前设置
     */
    public MultiAbilityMenuView(Context context, ViewGroup mRootView) {
        super(context);
        this.mRootView = mRootView;
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent; showPopupWindow detaches it from any earlier parent before
        // reusing it.
        popWindowView = inflater.inflate(R.layout.layout_multiabilitypopupwindow, null);
        popWindowContentLayout = (LinearLayout) popWindowView.findViewById(R.id.multiAbilityMenuContent);

        setBackgroundColor(getResources().getColor(R.color.color_eb));

        content = new TextView(getContext());
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        content.setLayoutParams(lp);
        addView(content);
        content.setGravity(Gravity.CENTER);
        content.setTextColor(getResources().getColor(R.color.color_333));
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    private void addMenuView() {
        ImageView menuView = new ImageView(getContext());
        menuView.setBackgroundResource(R.drawable.top_menu_black);
        LayoutParams lp = new LayoutParams(Utils.dp2px(getContext(), 20), Utils.dp2px(getContext(), 10));
        lp.addRule(ALIGN_PARENT_TOP);
        lp.addRule(CENTER_HORIZONTAL);
        lp.topMargin = Utils.dp2px(getContext(), 4);
        this.addView(menuView, lp);
    }

    public void setContentText(String contentText) {
        content.setText(contentText);
    }

    public void setButtons(final TeamInfo.BottomButton button) {
        this.mButton = button;

        // The menu icon marks buttons that open a popover; it is added only when sub-buttons
        // exist.
        if (!isSubButtonNull()) {
            addMenuView();
        }

        addViewToPopWindow(button);
        setContentText(button.name);

        // Pads the measured width. For example, a widest text of 120px on a 3x screen gives 120 +
        // 90 = 210px.
        maxWidth += Utils.dp2px(getContext(), 30);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides at click time from mButton whether to open the popover or act directly.
                if (!isSubButtonNull()) {
                    showPopupWindow();
                } else {
                    onButtonClick(v, button);
                }
            }
        });
    }

    public TeamInfo.BottomButton getmButton() {
        return mButton;
    }

    private void addViewToPopWindow(final TeamInfo.BottomButton button) {
        popWindowContentLayout.removeAllViews();
        List<TeamInfo.BottomButton> buttons = button.sub_button;
        // Without sub-buttons the popover content stays empty.
        if (isSubButtonNull()) {// 判断是否有二级栏目
        } else {
            popWindowContentLayout.removeAllViews();
            int k = 0;
            for (TeamInfo.BottomButton button2 : buttons) {
                addTextView(popWindowContentLayout, button2);
                if (k != buttons.size() - 1) { // 最后一行不有分割的线
                    View devideLine = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            Utils.getLineSizeInt(getContext()));
                    devideLine.setBackgroundColor(getResources().getColor(R.color.color_de));
                    devideLine.setLayoutParams(lp);
                    popWindowContentLayout.addView(devideLine);
                }
                k++;
            }
        }
    }

    /**
     * Measures the drawn text bounds with the view's Paint, so it works before the TextView has
     * been laid out.
     */
    private int getTextWidth(TextView mTextView) {
        Rect bounds = new Rect();
        String str = mTextView.getText().toString();
        mTextView.getPaint().getTextBounds(str, 0, mTextView.getText().length(), bounds);
        return bounds.width();
    }

    private boolean isSubButtonNull() {
        // True when sub_button is null or empty.
        return !(mButton.sub_button != null && mButton.sub_button.size() != 0);
    }

    private void onButtonClick(View v, TeamInfo.BottomButton button) {
        if (popoverView != null) {
            popoverView.dissmissPopover(true);
        }
        // action_type must be non-null, since equals is called on it; an unknown type does
        // nothing.
        if (button.action_type.equals(NATIVE) || button.action_type.equals(SERVICE)) {
            // 跳转url
            WebViewProcessHelper.processInnerUrl(null, (Activity) getContext(), button.getFilteredParam(), new BaseWebViewProcess());
        } else if (button.action_type.equals(MENU)) {
            // 空白，没有点击事件
        } else if (button.action_type.equals(LINK)) {
            // Link buttons open their filtered parameter in a web view activity.
            UiHelper.startYLBaseWebViewActivity(getContext(), button.getFilteredParam());
        }
    }

    /**
     * @param mRootView popuewView的父布局,必须设置,在setButtons()方法前设置
     */
    public void setParentView(ViewGroup mRootView) {
        this.mRootView = mRootView;
    }

    private void showPopupWindow() {
        // The same content view is reused on every show; a view can have only one parent, so it is
        // removed from the earlier one first.
        ViewGroup group = (ViewGroup) popWindowView.getParent();
        if (group != null) {
            group.removeView(popWindowView);
        }
        // A new PopoverView is made on each show and kept so that onButtonClick can dismiss it.
        popoverView = new PopoverView(getContext(), popWindowView);
        popoverView.setContentSizeForViewInPopover(new Point(maxWidth, buttonHeightInAll));
        // Anchors the popover to this view's frame inside mRootView.
        popoverView.showPopoverFromRectInViewGroup(mRootView, PopoverView.getFrameForView(this), 2, true);
    }

    private void addTextView(LinearLayout content, final TeamInfo.BottomButton button) {
        TextView text = new TextView(getContext());
        // Zero height with weight 1 splits the content height equally among the rows.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        text.setLayoutParams(lp);
        text.setSingleLine();
        text.setText(button.name);
        text.setTextColor(getResources().getColor(R.color.color_333));
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick(v, button);
            }
        });
        // Keeps the widest sub-button text width seen so far.
        maxWidth = Math.max(maxWidth, getTextWidth(text));
        // Each row adds 50dp; for example, three sub-buttons at 2x density give 300px, which is
        // then set as the content height.
        buttonHeightInAll += Utils.dp2px(getContext(), BUTTON_HEIGHT);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        layoutParams.height = buttonHeightInAll;
        content.setLayoutParams(layoutParams);
        content.addView(text);
    }

}
