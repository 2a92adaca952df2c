package com.cyneren.wfx.comm;

import android.text.TextUtils;
import android.widget.EditText;

public class EditTextUtil {

    /**
     * Ensures a price has exactly two decimals, e.g. "5" or "5.1" is reformatted from the text as
     * typed, then the cursor is placed before the point. Always returns true.
     */
    public static boolean filterEditTextForPrice(EditText et) {
        String tmpStr = et.getText().toString();
        filterEditTextComm(et);
        String filteredStr = et.getText().toString();
        int point = filteredStr.indexOf(".");
        if (filteredStr.length() < 4 || (point != filteredStr.length() - 3)) {
            et.setText(Utils.formatPrice(tmpStr));
            et.setSelection(et.getText().toString().indexOf("."));
        }
        return true;
    }

    /**
     * An empty field after filtering becomes "0" with the cursor after it.
     */
    public static boolean filterInvalidValue(EditText et) {
        filterEditTextComm(et);
        if (et.getText().toString().length() == 0) {
            et.setText("0");
            et.setSelection(1);
        }
        return true;
    }

    public static boolean filterEditTextComm(EditText et) {
        if (et == null)
            return false;
        String tmpStr = et.getText().toString();
        if (TextUtils.isEmpty(tmpStr)) {
            return false;
        }
        // Drops one leading "." or a leading "0" not followed by "."; for example "05" becomes "5"
        // and "0.5" is kept. Only one character goes per call.
        if (tmpStr.startsWith(".") || (tmpStr.startsWith("0") && (tmpStr.length() != 1 && tmpStr.charAt(1) != '.'))) {
            et.setText(tmpStr.subSequence(1, tmpStr.length()));
            et.setSelection(et.length());
        }
        return true;
    }
}
