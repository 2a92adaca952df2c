/*
 * A compact stat cell with a large value line above a smaller caption, bound to an
 * EntHome.HoriFeatures entry. init builds both TextViews in code, so the layout needs no XML.
 * setData stores the entry, shows its label and installs a click handler that runs the entry's
 * actions. setValue later fills the value text and writes it back into that same entry, so setData
 * must come first.
 */
package com.cyneren.wfx.module.view.widget.LinearListView;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.EntHome;

public class OrderInfoItemLayout extends LinearLayout {
    private TextView nameTv;
    private TextView valueTv;

    public OrderInfoItemLayout(Context context) {
        super(context);
        init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OrderInfoItemLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor ends here, so a cell made from code or from XML gets the same two
     * children. The value is 15sp white and the caption is 12sp in color_b2ffffff.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        valueTv = new TextView(getContext());
        valueTv.setTextSize(15);
        valueTv.setTextColor(getResources().getColor(R.color.white));
        valueTv.setGravity(Gravity.CENTER);
        nameTv = new TextView(getContext());
        nameTv.setTextSize(12);
        nameTv.setGravity(Gravity.CENTER);
        nameTv.setTextColor(getResources().getColor(R.color.color_b2ffffff));
        // The order of addView sets the stacking: the value sits on top and the name below it.
        addView(valueTv, params);
        addView(nameTv, params);
    }


    public void setNameTextColor(int color) {
        nameTv.setTextColor(color);
    }

    public void setValueTextColor(int color) {
        valueTv.setTextColor(color);
    }


    /**
     * Held so that the click handler and setValue reach whichever entry setData bound last.
     */
    private EntHome.HoriFeatures mFeatures;

    public void setData(EntHome.HoriFeatures features) {
        mFeatures = features;
        nameTv.setText(features.label);
        // The listener reads mFeatures at click time, not at bind time, so calling setData again
        // retargets clicks without adding a second listener. The cast needs the view to live in an
        // Activity context.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mFeatures.actions.processAction((Activity) getContext());
            }
        });
    }

    public EntHome.HoriFeatures getFeatures() {
        return mFeatures;
    }

    /**
     * This throws if setData has not run yet, because it writes into mFeatures, which is still
     * null.
     */
    public void setValue(String value) {
        valueTv.setText(value);
        mFeatures.value = value;
    }
}
