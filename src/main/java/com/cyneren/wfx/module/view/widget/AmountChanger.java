/*
 * A plus/minus number picker built from an inflated layout with an editable field and two tappable
 * buttons. The long value in current_digital_value is kept in step with the field: typing goes
 * through afterTextChanged, the buttons step it by one, and the setters clamp it to the range from
 * min_value to max_value. After a change the button backgrounds are repainted to show whether
 * another step is allowed, and a registered delegate gets the stored position and the new value.
 * Range errors raise a toast unless the caller turns messages off.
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
import com.cyneren.wfx.logic.SkinResourceUtil;

/**
 * explain : 数字调整器
 */
public class AmountChanger extends RelativeLayout implements View.OnClickListener,TextWatcher {
                
    private DigitalRegulator.DigitalRegulatorDelegate digitalRegulatorDelegate;
    private EditText tv_digital_value;
    private TextView tv_reduce_trigger;
    private TextView tv_increase_trigger;
    /** 当前的数字 */
    private long current_digital_value = 0;
    /**
     * Passed back to the delegate unchanged, so a caller can tell which of many pickers (for
     * example, list rows) changed.
     */
    private int position;
    /** 最小数字  */
    private int min_value = 0;
    /** 最大数字 */
    private long max_value = Long.MAX_VALUE;

    public void setDigitalRegulatorDelegate(DigitalRegulator.DigitalRegulatorDelegate digitalRegulatorDelegate) {
        this.digitalRegulatorDelegate = digitalRegulatorDelegate;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public EditText getTvNumber() {
        return tv_digital_value;
    }

    public AmountChanger(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's views directly under this
        // RelativeLayout before their ids are looked up.
        View root = inflater.inflate(R.layout.view_digital_regulator, this);
        this.tv_reduce_trigger = (TextView) root.findViewById(R.id.tv_reduce_trigger);
        this.tv_increase_trigger = (TextView) root.findViewById(R.id.tv_plus_trigger);
        this.tv_digital_value = (EditText) root.findViewById(R.id.tv_digital_value);
        tv_increase_trigger.setOnClickListener(this);
        tv_reduce_trigger.setOnClickListener(this);
        tv_digital_value.addTextChangedListener(this);
    }

    private void showRangeError(boolean isAdd) {
        int resId = isAdd ? R.string.err_cant_add_more : R.string.err_cant_reduce;
        ToastUtil.showMessage(tv_digital_value.getContext(), resId);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typed text is parsed straight into the stored value without clamping to the range;
        // clamping happens only in checkValueCorrectness, setNumberAndCheck or the bound setters.
        EditTextUtil.filterInvalidValue(tv_digital_value);
        setCurrent_digital_value(Utils.str2Long(tv_digital_value.getText().toString()));
        updateBlockBackGround();
        System.out.println("after text changed  call back");
        onCallBack();
    }

    public interface DigitalRegulatorDelegate {
        void onDigitalValueChanged(int index, long value);
    }

    /**
     * When the value is out of range, the listener is removed while the clamped text is written,
     * so this write does not re-enter afterTextChanged. Example: max 5 and the field holds "9":
     * the field becomes "5", the "can't add more" toast shows if enabled, and the delegate is
     * called only if the stored value was not already 5.
     */
    public void checkValueCorrectness(boolean enableShowMessage) {
        String nowText = tv_digital_value.getText().toString();
        boolean inValidation = false;
        long actuallyValue = Utils.str2Long(nowText);
        boolean isOutMaxValue = false;
        if (actuallyValue > max_value) {
            inValidation = true;
            isOutMaxValue = true;

            tv_digital_value.removeTextChangedListener(this);
            actuallyValue = max_value;
            tv_digital_value.setText(actuallyValue + "");
            tv_digital_value.addTextChangedListener(this);
        } else if (actuallyValue < min_value) {
            inValidation = true;
            actuallyValue = min_value;

            tv_digital_value.removeTextChangedListener(this);
            tv_digital_value.setText(actuallyValue + "");
            tv_digital_value.addTextChangedListener(this);
        }

        if (inValidation && enableShowMessage) {
            // isOutMaxValue stays false for the minimum case, so the "can't reduce" message is
            // chosen there.
            showRangeError(isOutMaxValue);
        }
        System.out.println("current_digital_value====>" + current_digital_value);
        System.out.println("actuallyValue=====>" + actuallyValue);
        boolean needCallBack = false;
        if (current_digital_value != actuallyValue) {
            System.out.println("needCallBack");
            current_digital_value = actuallyValue;
            needCallBack = true;
        }
        if (digitalRegulatorDelegate != null && needCallBack) {
            onCallBack();
        }
        updateBlockBackGround();
    }

    public void onClick(View v) {
        // Dispatches by view id, because one listener serves both buttons.
        switch (v.getId()) {
            case R.id.tv_plus_trigger:
                increase();
                break;
            case R.id.tv_reduce_trigger:
                subtract();
                break;
        }
    }

    private void onCallBack() {
        updateBlockBackGround();
        if (digitalRegulatorDelegate != null) {
            digitalRegulatorDelegate.onDigitalValueChanged(position, current_digital_value);
        }
    }

    /**
     * Plus is drawn red while the value is below max_value and gray at or above it; minus is red
     * only while it is above min_value.
     */
    private void updateBlockBackGround() {
        tv_increase_trigger.setBackground(SkinResourceUtil.getDrawable(current_digital_value < max_value ? R.drawable.plus_red: R.drawable.plus_gray));
        tv_reduce_trigger.setBackground(SkinResourceUtil.getDrawable(current_digital_value > min_value ? R.drawable.less_red : R.drawable.less_gray));
    }

    /**
     * The stored value is assigned here only when clamped; in every case setNumberText changes the
     * field, and afterTextChanged then parses and stores what it shows.
     */
    public void setNumberAndCheck(long target_num) {
        long actual_value = target_num;
        if (target_num < min_value) {
            actual_value = min_value;
            current_digital_value = actual_value;
        } else if (target_num > max_value) {
            actual_value = max_value;
            current_digital_value = actual_value;
        }
        setNumberText(actual_value + "");
    }

    public long getCurrent_digital_value() {
        return current_digital_value;
    }

    public AmountChanger setCurrent_digital_value(long current_digital_value) {
        this.current_digital_value = current_digital_value;
        return this;
    }

    private void setNumberText(String text) {
        tv_digital_value.setText(text);
        /**
         * 设置光标永远位于文字未尾
         */
        int selectionEnd = tv_digital_value.getSelectionEnd();
        tv_digital_value.setSelection(selectionEnd);
    }

    public void setDefaultNumber(long default_num) {
        current_digital_value = default_num;
        setNumberText(current_digital_value + "");
    }

    /**
     * Stepping stops at the bounds: at max_value no increment happens and only the error toast
     * shows.
     */
    private void increase() {
        if (checkCanAdd(current_digital_value)) {
            current_digital_value++;
            setNumberText(current_digital_value + "");
            onCallBack();
        } else {
            showRangeError(true);
        }
    }

    private void subtract() {
        if (checkCanReduce(current_digital_value)) {
            current_digital_value--;
            setNumberText(current_digital_value + "");
            onCallBack();
        } else {
            showRangeError(false);
        }
    }

    /** 检验是否能减少了 */
    private boolean checkCanReduce(long now_value) {
        return now_value > min_value;
    }

    /** 检验是否能再加 */
    private boolean checkCanAdd(long now_value) {
        return now_value < max_value;
    }

    /**
     * A minimum above the current maximum falls back to 0; the current value is then rechecked
     * without a toast.
     */
    public void setMin_value(int min_value) {
        this.min_value = min_value;
        if (min_value > max_value) {
            this.min_value = 0;
        }
        checkValueCorrectness(false);
    }

    /**
     * A maximum of zero or less collapses both bounds to 0. For example, setMax_value(-3) leaves
     * max 0 and min 0, so the value is clamped to 0.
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
