/*
 * Dialog wrapping a DigitalRegulator number picker. The caller sets a starting number and item and
 * child indexes. Pressing OK reports the picker's current value with those indexes to the listener
 * and then dismisses; Cancel only dismisses.
 */
package com.cyneren.wfx.module.view.widget.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;

public class DigitalRegulatorDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Both indexes stay 0 unless their setters are called. This class only echoes them back in
     * onNumberChanged.
     */
    private int itemIndex;
    private int childIndex;
    private IChangeDigitalRegulator mChangeDigitalRegulator;

    private DigitalRegulator digitalRegulator;
    private TextView btn_cancel,btn_ok;

    public DigitalRegulatorDialog(Context context) {
        super(context, R.layout.dialog_num_digital, R.style.MyDialog);

        WindowManager.LayoutParams params =  getParams();
        // Replaces the full width set by BaseDialog, so the dialog is only as wide as its content.
        params.width= WindowManager.LayoutParams.WRAP_CONTENT;
        params.windowAnimations = R.style.anim_menu_bottombar;

        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        digitalRegulator = (DigitalRegulator) findViewById(R.id.v_digitalRegulator);

        btn_cancel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    public void setDefaultNumber(long defaultNumber) {
        // The null check skips the call when the layout has no view with that id, since
        // findViewById then returned null.
        if(digitalRegulator!=null){
            digitalRegulator.setDefaultNumber(defaultNumber);
        }
    }

    public DigitalRegulatorDialog setmChangeDigitalRegulator(IChangeDigitalRegulator mChangeDigitalRegulator) {
        this.mChangeDigitalRegulator = mChangeDigitalRegulator;
        return this;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.btn_ok:
                if(mChangeDigitalRegulator!=null){
                    // The value is read when OK is pressed, so it includes edits made in the
                    // picker after setDefaultNumber.
                    mChangeDigitalRegulator.onNumberChanged(itemIndex,childIndex,digitalRegulator.getCurrent_digital_value());
                }
                dismiss();
                break;
                default:
                    break;
        }
    }

    public interface IChangeDigitalRegulator{
        void onNumberChanged(int itemIndex, int childIndex,long num);
    }

    public DigitalRegulatorDialog setItemIndex(int itemIndex) {
        this.itemIndex = itemIndex;
        return this;
    }

    public DigitalRegulatorDialog setChildIndex(int childIndex) {
        this.childIndex = childIndex;
        return this;
    }
}
