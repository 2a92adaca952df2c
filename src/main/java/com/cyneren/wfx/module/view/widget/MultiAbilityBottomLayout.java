/*
 * Vertical strip that draws a 1dp top divider above a horizontal row of menu buttons, one
 * MultiAbilityMenuView per TeamInfo.BottomButton. init builds the divider and the row once, and
 * addData refills the row on each call. Each button is stamped with the team id, given an equal
 * share of the width, and handed the given ViewGroup as the parent for its popover.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.comm.Utils;

import java.util.List;

public class MultiAbilityBottomLayout extends LinearLayout {

    private LinearLayout mContent;

    public MultiAbilityBottomLayout(Context context) {
        super(context);
        init();
    }

    public MultiAbilityBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiAbilityBottomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        mContent = new LinearLayout(getContext());
        // The row is added after the divider, so it sits below the 1dp line.
        mContent.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContent.setOrientation(LinearLayout.HORIZONTAL);

        View devideLine = new View(getContext());
        devideLine.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(getContext(), 1)));
        devideLine.setBackgroundColor(getResources().getColor(R.color.color_de));
        this.addView(devideLine);
        this.addView(mContent);
    }

    public void addData(String teamId, final List<TeamInfo.BottomButton> buttons, ViewGroup mViewGroup) {
        // Clearing first makes repeated calls replace the buttons instead of appending to them.
        mContent.removeAllViews();
        int k = 0;
        for (final TeamInfo.BottomButton button : buttons) {
            // Writes the team id into the caller's button objects themselves.
            button.teamId = teamId;
            MultiAbilityMenuView menuView = new MultiAbilityMenuView(getContext(), mViewGroup);
            menuView.setButtons(button);
            // Zero width with weight 1 gives equal cells; three buttons make three equal cells
            // separated by two vertical lines.
            menuView.setLayoutParams(new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            mContent.addView(menuView);
            if (k != buttons.size() - 1) { // 最后一行不有分割的线
                View devideLine = new View(getContext());
                // Width comes from Utils.getLineSizeInt, and each line spans the full row height.
                LayoutParams lp = new LayoutParams(Utils.getLineSizeInt(getContext()), ViewGroup.LayoutParams.MATCH_PARENT);
                devideLine.setBackgroundColor(getResources().getColor(R.color.color_de));
                devideLine.setLayoutParams(lp);
                mContent.addView(devideLine);
            }
            k++;
        }
    }

}
