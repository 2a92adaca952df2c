/*
 * A plus/minus counter widget that keeps a long value between a minimum and a maximum, shown in an
 * editable field between a decrease button and an increase button. Button taps go through increase
 * or subtract, which step the value by one and report it to the delegate together with the
 * regulator's position. Typing goes through afterTextChanged, which only stores the parsed number,
 * with no range check and no callback. checkValueCorrectness clamps the text to the bounds and
 * notifies only when the stored value changes; setMin_value and setMax_value run it after updating
 * a bound. Each path ends by recolouring the two buttons.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.EditTextUtil;
import com.cyneren.wfx.comm.Utils;

public class DigitalRegulator extends RelativeLayout implements View.OnClickListener, TextWatcher {
    private TextView tv_increase_trigger;
    private TextView tv_reduce_trigger;
    private EditText tv_digital_value;

    private DigitalRegulatorDelegate digitalRegulatorDelegate;

    /**
     * Last accepted value, which the buttons step from and the button colours are based on. After
     * typing it can hold an out-of-range number until checkValueCorrectness clamps it.
     */
    private long current_digital_value = 0L;
    private int min_value = 0;
    private long max_value = Long.MAX_VALUE;

    /**
     * Set by the caller and passed back in every delegate callback, so one delegate can tell
     * several regulators apart.
     */
    private int position;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs for every edit, including setText calls from setNumberText. It stores the
        // typed number without reporting it. For example, typing "12" with a max of 10 stores 12,
        // turns the plus button gray (12 < 10 is false) and leaves minus red.
        EditTextUtil.filterInvalidValue(tv_digital_value);
        String value = tv_digital_value.getText().toString();
        setCurrent_digital_value(Utils.str2Long(value));
        updateBlockBackGround();
    }

    public void setDigitalRegulatorDelegate(DigitalRegulatorDelegate digitalRegulatorDelegate) {
        this.digitalRegulatorDelegate = digitalRegulatorDelegate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    /**
     * The only constructor takes an AttributeSet. It inflates the layout into this view and wires
     * both buttons and the text watcher before any setter can run.
     */
    public DigitalRegulator(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_digital_regulator, this);
        tv_reduce_trigger = (TextView) contentView.findViewById(R.id.tv_reduce_trigger);
        tv_increase_trigger = (TextView) contentView.findViewById(R.id.tv_plus_trigger);
        tv_digital_value = (EditText) contentView.findViewById(R.id.tv_digital_value);

        tv_increase_trigger.setOnClickListener(this);
        tv_reduce_trigger.setOnClickListener(this);
        tv_digital_value.addTextChangedListener(this);
    }

    public int getMin_value() {
        return min_value;
    }

    public long getMax_value() {
        return max_value;
    }

    public EditText getTvNumber() {
        return tv_digital_value;
    }

    /**
     * Receives the regulator's position and its new value after a button step, or after
     * checkValueCorrectness changes the stored value.
     */
    public interface DigitalRegulatorDelegate {
        void onDigitalValueChanged(int position, long digital_value);
    }

    /**
     * isAdd picks which of two string resources the toast shows: true when an increase was refused
     * or the value was clamped down from above the max.
     */
    private void showRangeError(boolean isAdd) {
        int resid = isAdd ? R.string.err_cant_add_more : R.string.err_cant_reduce;
        ToastUtil.showMessage(tv_digital_value.getContext(), resid);
    }


    /**
     * Re-reads the field text rather than current_digital_value, clamps it to [min_value,
     * max_value] and calls back only if the stored value differs. Because afterTextChanged has
     * usually already stored the typed number, an in-range value compares equal and no callback
     * fires. Example with max 10 and text "15": the text becomes "10", current goes from 15 to 10,
     * and the delegate is called.
     */
    public void checkValueCorrectness(boolean showToast) {
        String numberStr = tv_digital_value.getText().toString();
        long number = Utils.str2Long(numberStr);
        boolean wasOutOfRange = false;
        boolean isMax = false;
        if (number > max_value) {
            wasOutOfRange = true;
            isMax = true;
            // The watcher is detached around setText so the clamped text does not re-enter
            // afterTextChanged; the clamped number is assigned below instead.
            tv_digital_value.removeTextChangedListener(this);
            number = max_value;
            tv_digital_value.setText(String.valueOf(number));
            tv_digital_value.addTextChangedListener(this);
        } else if (number < min_value) {
            wasOutOfRange = true;
            isMax = false;
            tv_digital_value.removeTextChangedListener(this);
            number = min_value;
            tv_digital_value.setText(String.valueOf(number));
            tv_digital_value.addTextChangedListener(this);
        }
        if (wasOutOfRange && showToast) {
            showRangeError(isMax);
        }
        boolean is_digital_value_changed = false;
        if (current_digital_value != number) {
            current_digital_value = number;
            is_digital_value_changed = true;
        } else {
            is_digital_value_changed = false;
        }
        if (digitalRegulatorDelegate != null && is_digital_value_changed) {
            onCallBack();
        }
        updateBlockBackGround();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reduce_trigger:
                subtract();
                break;
            case R.id.tv_plus_trigger:
                increase();
                break;
        }
    }


    /**
     * Refreshes the button colours before notifying, so the delegate sees the buttons already
     * matching the new value.
     */
    private void onCallBack() {
        updateBlockBackGround();
        if (digitalRegulatorDelegate != null) {
            digitalRegulatorDelegate.onDigitalValueChanged(position, current_digital_value);
        }
    }

    /**
     * Plus looks active only below the max, and minus only above the min. With min 0, max 5 and
     * value 5, plus is gray and minus red.
     */
    private void updateBlockBackGround() {
        tv_increase_trigger.setBackgroundResource(current_digital_value < max_value ? R.drawable.plus_red : R.drawable.plus_gray);
        tv_reduce_trigger.setBackgroundResource(current_digital_value > min_value ? R.drawable.less_red : R.drawable.less_gray);

    }

    public void setNumberAndCheck(long number) {
        setNumberAndCheck(number, false);
    }

    /**
     * Clamps to the bounds and, only when clamping, sets current_digital_value directly. An
     * in-range number reaches current_digital_value through the afterTextChanged call triggered by
     * setNumberText. No delegate callback is made. Example with min 1 and number 0: the text
     * becomes "1", current becomes 1, and the toast shows if requested.
     */
    public void setNumberAndCheck(long number, boolean showToast) {
        if (number < min_value) {
            number = min_value;
            current_digital_value = number;
            if (showToast) {
                ToastUtil.showMessage(getContext(), R.string.err_outOfMin);
            }
        } else if (number > max_value) {
            number = max_value;
            current_digital_value = number;
            if (showToast) {
                ToastUtil.showMessage(getContext(), R.string.err_outOfMax);
            }

        }
        setNumberText(String.valueOf(number));
    }

    public long getCurrent_digital_value() {
        return current_digital_value;
    }

    public DigitalRegulator setCurrent_digital_value(long current_digital_value) {
        this.current_digital_value = current_digital_value ;
        return this;
    }

    /**
     * setText fires afterTextChanged synchronously, so current_digital_value is re-parsed from
     * newNumberText before the cursor is moved.
     */
    private void setNumberText(String newNumberText) {
        tv_digital_value.setText(newNumberText);
        int selEnd = tv_digital_value.getSelectionEnd();
        tv_digital_value.setSelection(selEnd);
    }


    /**
     * No clamping and no delegate callback; the value is stored and shown as given.
     */
    public void setDefaultNumber(long number) {
        current_digital_value = number;
        setNumberText(String.valueOf(number));
    }

    /**
     * When the value is already at max_value, an error toast is shown instead. For example, with
     * max 3 and value 3 nothing changes.
     */
    private void increase() {
        boolean canAdd = checkCanAdd(current_digital_value);
        if (canAdd) {
            current_digital_value = current_digital_value + 1;
            setNumberText(String.valueOf(current_digital_value));
            onCallBack();
        } else {
            showRangeError(true);
        }
    }

    private void subtract() {
        boolean canReduce = checkCanReduce(current_digital_value);
        if (canReduce) {
            current_digital_value = current_digital_value - 1;
            setNumberText(String.valueOf(current_digital_value));
            onCallBack();
        } else {
            showRangeError(false);
        }
    }

    /**
     * Strict comparisons, so a value equal to a bound cannot move past it.
     */
    private boolean checkCanReduce(long current_digital_value) {
        return current_digital_value > min_value;
    }

    private boolean checkCanAdd(long current_digital_value) {
        return current_digital_value < max_value;
    }


    /**
     * A min above the current max falls back to 0; for example, with max 5, setMin_value(8) leaves
     * min at 0. The text is then re-clamped without a toast, which can notify the delegate.
     */
    public void setMin_value(int min_value) {
        this.min_value = min_value;
        if (min_value > this.max_value) {
            this.min_value = 0;
        }
        checkValueCorrectness(false);
    }

    /**
     * A max of zero or less forces both bounds to 0, which pins the value at 0. For example,
     * setMax_value(-3) gives min 0 and max 0, and the text is clamped to "0".
     */
    public void setMax_value(long max_value) {
        this.max_value = max_value;
        if (max_value <= 0) {
            this.min_value = 0;
        }
        if (max_value <= 0) {
            this.max_value = 0;
        }
        checkValueCorrectness(false);
    }
}
