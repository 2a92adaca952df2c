// Stand-in for AigeStudio DatePicker (cn.aigestudio.datepicker, not served): a month calendar with previous
// and next month buttons; a tapped day is reported as "year-month-day" (month from 1).
package cn.aigestudio.datepicker.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import cn.aigestudio.datepicker.cons.DPMode;

public class DatePicker extends LinearLayout {

    public interface OnDatePickedListener {
        void onDatePicked(String date);
    }

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    private final TextView mTitle;
    private final LinearLayout mDays;
    private int mYear;
    private int mMonth;
    private DPMode mMode = DPMode.SINGLE;
    private OnDatePickedListener mListener;

    public DatePicker(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = dp(8);
        setPadding(pad, pad, pad, pad);
        LinearLayout header = new LinearLayout(context);
        header.addView(cell("<", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mMonth == 1 ? mYear - 1 : mYear, mMonth == 1 ? 12 : mMonth - 1);
            }
        }), new LayoutParams(0, dp(40), 1));
        mTitle = cell("", null);
        header.addView(mTitle, new LayoutParams(0, dp(40), 5));
        header.addView(cell(">", new OnClickListener() {
            @Override
            public void onClick(View v) {
                setDate(mMonth == 12 ? mYear + 1 : mYear, mMonth == 12 ? 1 : mMonth + 1);
            }
        }), new LayoutParams(0, dp(40), 1));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String day : WEEK) {
            week.addView(cell(day, null), new LayoutParams(0, dp(32), 1));
        }
        addView(week);
        mDays = new LinearLayout(context);
        mDays.setOrientation(VERTICAL);
        addView(mDays);
        Calendar today = Calendar.getInstance();
        setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }

    /** Shows the given month (1 to 12). */
    public void setDate(int year, int month) {
        mYear = year;
        mMonth = month;
        mTitle.setText(year + "-" + month);
        mDays.removeAllViews();
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        int lead = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = null;
        for (int i = 0; i < lead + days; i++) {
            if (i % 7 == 0) {
                row = new LinearLayout(getContext());
                mDays.addView(row);
            }
            final int day = i - lead + 1;
            View cell = day < 1 ? new View(getContext()) : cell(String.valueOf(day), new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMode == DPMode.SINGLE && mListener != null) {
                        mListener.onDatePicked(mYear + "-" + mMonth + "-" + day);
                    }
                }
            });
            row.addView(cell, new LayoutParams(0, dp(40), 1));
        }
        // Keeps the last row's cells as wide as the others.
        for (int i = (lead + days) % 7; i > 0 && i < 7; i++) {
            row.addView(new View(getContext()), new LayoutParams(0, dp(40), 1));
        }
    }

    public void setMode(DPMode mode) {
        mMode = mode;
    }

    public void setOnDatePickedListener(OnDatePickedListener listener) {
        mListener = listener;
    }

    private TextView cell(String text, OnClickListener onClick) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.DKGRAY);
        if (onClick != null) {
            view.setOnClickListener(onClick);
        }
        return view;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
