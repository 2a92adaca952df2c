package com.cyneren.wfx.module.view.widget.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.module.view.widget.pickerview.data.Type;
import com.cyneren.wfx.module.view.widget.pickerview.data.WheelCalendar;
import com.cyneren.wfx.module.view.widget.pickerview.listener.OnDateSetListener;
import com.cyneren.wfx.module.view.widget.pickerview.utils.Utils;
import com.cyneren.wfx.module.view.widget.wheelview.OnWheelScrollListener;
import com.cyneren.wfx.module.view.widget.wheelview.YLWheelView;
import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.Calendar;

/**
 * Bottom dialog with year, month, day, hour and minute wheels limited to the builder's min and max
 * time; confirm hands the picked time to the callback. Built with {@link Builder}; one the system restores has
 * no builder and closes; a tap on the field opens a new one.
 */
public class TimePickerDialog extends DialogFragment implements OnWheelScrollListener {
    private Builder config;
    private long currentMillseconds;
    private YLWheelView[] wheels;
    /** The value shown by item 0 of each wheel. */
    private final int[] starts = new int[5];

    public void setCurrentTime(long millseconds) {
        currentMillseconds = millseconds;
        if (wheels != null) {
            showTime(new WheelCalendar(millseconds));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (config == null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(buildView(getActivity()));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        showTime(new WheelCalendar(currentMillseconds));
        return dialog;
    }

    private View buildView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout toolbar = new LinearLayout(context);
        toolbar.setBackgroundColor(config.themeColor);
        toolbar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = newBarText(context, config.cancelString);
        TextView title = newBarText(context, config.titleString);
        TextView sure = newBarText(context, config.sureString);
        toolbar.addView(cancel);
        toolbar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        toolbar.addView(sure);
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (44 * density)));
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.callBack != null) {
                    config.callBack.onDateSet(TimePickerDialog.this, getSelectedMillseconds());
                }
                dismiss();
            }
        });

        LinearLayout wheelRow = new LinearLayout(context);
        wheels = new YLWheelView[5];
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = new YLWheelView(context);
            wheels[i].setTextColors(config.normalColor, config.selectedColor);
            wheels[i].setTextSize(config.textSize);
            wheels[i].setCyclic(i > 0 && config.cyclic);
            wheels[i].addScrollingListener(this);
            wheelRow.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, i == 0 ? 1.4f : 1));
        }
        root.addView(wheelRow);
        return root;
    }

    private TextView newBarText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(padding, 0, padding, 0);
        return tv;
    }

    /** Selects the time, kept within min and max. */
    private void showTime(WheelCalendar time) {
        int[] values = {time.year, time.month, time.day, time.hour, time.minute};
        for (int i = 0; i < wheels.length; i++) {
            updateWheel(i, values[i]);
        }
    }

    private int value(int wheel) {
        return starts[wheel] + wheels[wheel].getCurrentItem();
    }

    /**
     * Rebuilds one wheel's items from the values picked on the wheels before it, and selects the
     * given value or the nearest allowed one.
     */
    private void updateWheel(int wheel, int wanted) {
        WheelCalendar min = config.minCalendar, max = config.maxCalendar;
        int[] picked = new int[wheel];
        for (int i = 0; i < wheel; i++) picked[i] = value(i);
        int start, end;
        switch (wheel) {
            case 0:
                start = min.year;
                end = max.year;
                break;
            case 1:
                start = Utils.isTimeEquals(min, picked) ? min.month : 1;
                end = Utils.isTimeEquals(max, picked) ? max.month : 12;
                break;
            case 2:
                Calendar calendar = Calendar.getInstance();
                calendar.clear();
                calendar.set(picked[0], picked[1] - 1, 1);
                start = Utils.isTimeEquals(min, picked) ? min.day : 1;
                end = Utils.isTimeEquals(max, picked) ? max.day : calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                break;
            case 3:
                start = Utils.isTimeEquals(min, picked) ? min.hour : 0;
                end = Utils.isTimeEquals(max, picked) ? max.hour : 23;
                break;
            default:
                start = Utils.isTimeEquals(min, picked) ? min.minute : 0;
                end = Utils.isTimeEquals(max, picked) ? max.minute : 59;
                break;
        }
        String unit = config.unitTexts[wheel];
        String[] items = new String[Math.max(end - start + 1, 0)];
        for (int i = 0; i < items.length; i++) {
            int v = start + i;
            items[i] = (wheel == 0 || v >= 10 ? String.valueOf(v) : "0" + v) + unit;
        }
        starts[wheel] = start;
        wheels[wheel].setViewAdapter(new ArrayWheelAdapter<>(getActivity(), items));
        wheels[wheel].setCurrentItem(Math.max(0, Math.min(wanted, end) - start));
    }

    private long getSelectedMillseconds() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(value(0), value(1) - 1, value(2), value(3), value(4));
        return calendar.getTimeInMillis();
    }

    @Override
    public void onScrollingStarted(YLWheelView wheel) {
    }

    /** A changed wheel narrows or widens the ranges of the wheels after it. */
    @Override
    public void onScrollingFinished(YLWheelView wheel) {
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] == wheel) {
                for (int j = i + 1; j < wheels.length; j++) {
                    updateWheel(j, value(j));
                }
                return;
            }
        }
    }

    public static class Builder {
        private OnDateSetListener callBack;
        private String cancelString = "取消";
        private String sureString = "确定";
        private String titleString = "";
        private final String[] unitTexts = {"", "", "", "", ""};
        private boolean cyclic = true;
        private WheelCalendar minCalendar = new WheelCalendar(0);
        private WheelCalendar maxCalendar = new WheelCalendar(4102444799000L);
        private long currentMillseconds = System.currentTimeMillis();
        private int themeColor = 0xFFE60012;
        private Type type = Type.ALL;
        private int normalColor = 0xFF999999;
        private int selectedColor = 0xFF333333;
        private int textSize = 12;

        public Builder setCallBack(OnDateSetListener callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setCancelStringId(String cancelString) {
            this.cancelString = cancelString;
            return this;
        }

        public Builder setSureStringId(String sureString) {
            this.sureString = sureString;
            return this;
        }

        public Builder setTitleStringId(String titleString) {
            this.titleString = titleString;
            return this;
        }

        public Builder setYearText(String text) {
            unitTexts[0] = text;
            return this;
        }

        public Builder setMonthText(String text) {
            unitTexts[1] = text;
            return this;
        }

        public Builder setDayText(String text) {
            unitTexts[2] = text;
            return this;
        }

        public Builder setHourText(String text) {
            unitTexts[3] = text;
            return this;
        }

        public Builder setMinuteText(String text) {
            unitTexts[4] = text;
            return this;
        }

        /** Whether the month, day, hour and minute wheels wrap around. */
        public Builder setCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        public Builder setMinMillseconds(long millseconds) {
            this.minCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            this.maxCalendar = new WheelCalendar(millseconds);
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            this.currentMillseconds = millseconds;
            return this;
        }

        public Builder setThemeColor(int color) {
            this.themeColor = color;
            return this;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            this.normalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            this.selectedColor = color;
            return this;
        }

        /** Item text size in sp. */
        public Builder setWheelItemTextSize(int size) {
            this.textSize = size;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.config = this;
            dialog.currentMillseconds = currentMillseconds;
            return dialog;
        }
    }
}
