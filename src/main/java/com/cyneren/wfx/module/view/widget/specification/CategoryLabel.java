/*
 * Single-line, centred text chip for one specification value, with three looks: normal, pressed
 * (selected) and disabled, each a text colour plus a background drawable. Colours and drawables
 * come from the ICateGoryLabelConfig given to the constructor. When there is no config, including
 * in the two constructors that take none, built-in defaults are used. The chip also carries the
 * category id and SKU id list that SpecificationsView reads when greying out options.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;

import java.util.List;

/**
 * 不规则的规格展示
 *
 */
public class CategoryLabel extends TextView {
    //变量
    private String categoryId;
    private List<String> sku_ids;

    private SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig;

    /**
     * Drawable id currently applied; 0 means none yet, so the first setBlockBackGround call always
     * sets a background.
     */
    private int resourceId = 0;

    /**
     * Text colour last applied, used to skip repeated setTextColor calls; because it starts at 0,
     * a first colour of 0 would not be applied.
     */
    private int textColor = 0;

    /**
     * The three text colours hold resolved colour values, while the three backgrounds below hold
     * drawable resource ids; -1 means not yet loaded.
     */
    private int normal_textColor = -1;
    private int press_textColor = -1;
    private int disable_textColor = -1;

    private int normal_backGround = -1;
    private int pressed_backGround = -1;
    private int disable_backGround = -1;

    private int label_padding_left;
    private int label_padding_right;
    private int label_padding_ver;
    private int label_text_size;

    public CategoryLabel(Context context, SpecificationsView.ICateGoryLabelConfig iCateGoryLabelConfig) {
        super(context);
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;
        initView(context);
    }

    public CategoryLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CategoryLabel(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Resolves the look once, returning early when the pressed colour is already set. Config
     * methods return colour resource ids, which are resolved here, while background ids are kept
     * as they are and resolved later by SkinResourceUtil.
     */
    private void initTextColorResource(Context context) {
        Resources res = context.getResources();
        if (press_textColor != -1)
            return;

        if (iCateGoryLabelConfig != null) {
            normal_textColor = res.getColor(iCateGoryLabelConfig.getNormalTextColor());
            press_textColor = res.getColor(iCateGoryLabelConfig.getPressedTextColor());
            disable_textColor = res.getColor(iCateGoryLabelConfig.getDisableTextColor());

            normal_backGround = iCateGoryLabelConfig.getNormalBackGround();
            pressed_backGround = iCateGoryLabelConfig.getPressedBackGround();
            disable_backGround = iCateGoryLabelConfig.getDisableBackGround();
        } else {
            normal_textColor = res.getColor(R.color.color_87);
            press_textColor = res.getColor(R.color.color_button);
            disable_textColor = res.getColor(R.color.color_de);

            normal_backGround = R.drawable.model_default;
            pressed_backGround = R.drawable.bg_orange_border_white_bank;
            disable_backGround = R.drawable.model_disable;
        }

        label_padding_left = (int) res.getDimension(R.dimen.label_padding_left);
        label_padding_right = (int) res.getDimension(R.dimen.label_padding_right);
        label_padding_ver = (int) res.getDimension(R.dimen.label_padding_ver);
        // The size is in pixels, and setTextSize is told to read it as pixels.
        label_text_size=res.getDimensionPixelSize(R.dimen.label_text_size);
    }

    /**
     * Starts in the normal text colour; no background is set until checked_off, enabled or
     * disEnabled runs.
     */
    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        initTextColorResource(context);
        setContentColor(normal_textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, label_text_size);
        setFocusable(true);
        setMinWidth((int) getResources().getDimension(R.dimen.lable_min_width));
        setHeight((int) getResources().getDimension(R.dimen.lable_height));
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Padding is reapplied before every measure, so it overrides any padding set from outside.
        setPadding(label_padding_left, label_padding_ver, label_padding_right, label_padding_ver);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Marks the chip as chosen; unlike checked_off, it leaves the enabled state unchanged.
     */
    public void checked_on() {
        setBlockBackGround(pressed_backGround);
        setContentColor(press_textColor);
    }

    /**
     * Skips the drawable lookup when the same id is already applied.
     */
    private void setBlockBackGround(int redId) {
        if (resourceId != redId) {
            setBackground(SkinResourceUtil.getDrawable(redId));
            resourceId = redId;
        }
    }

    private void setContentColor(int color) {
        if (textColor != color) {
            setTextColor(color);
            textColor = color;
        }
    }

    /**
     * Also re-enables the chip, so calling this on every chip clears both the selection and the
     * greying in one pass.
     */
    public void checked_off() {
        setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);

        setEnabled(true);
    }

    public void enabled() {
        setEnabled(true);
        setBlockBackGround(normal_backGround);
        setContentColor(normal_textColor);
    }

    /**
     * Greys the chip and disables it, so the framework no longer delivers its clicks.
     */
    public void disEnabled() {
        setBlockBackGround(disable_backGround);
        setContentColor(disable_textColor);
        setEnabled(false);
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<String> getSku_ids() {
        return sku_ids;
    }

    public void setSkuIds(List<String> sku_ids) {
        this.sku_ids = sku_ids;
    }
}
