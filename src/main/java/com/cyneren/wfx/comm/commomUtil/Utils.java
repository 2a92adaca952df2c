package com.cyneren.wfx.comm.commomUtil;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.comm.ValidateUtil;

/**
 * The shared helpers of comm.Utils plus the keyboard, click and screen helpers of the older
 * screens.
 */
public class Utils extends com.cyneren.wfx.comm.Utils {
    /**
     * One value shared by every caller, so clicks on different buttons count against each other.
     */
    private static long lastClickTime;

    /**
     * Hides the soft keyboard of the focused view; a context that is not an Activity does nothing.
     */
    public static void hideKeyboard(Context context) {
        // Only an Activity has a focused view to take the window token from.
        if (!(context instanceof Activity)) {
            return;
        }
        View view = ((Activity) context).getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True for a second click within 500 ms of the previous one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Every call moves lastClickTime, even a fast one, so taps steadily under 500 ms apart all
        // count as fast.
        boolean fast = time - lastClickTime < 500;
        lastClickTime = time;
        return fast;
    }

    public static boolean isMobileNO(String mobile) {
        return ValidateUtil.isMobile(mobile);
    }

    /**
     * A landline number: area code 0 plus 2 or 3 digits, an optional dash, then 7 or 8 digits.
     */
    public static boolean isTelNO(String tel) {
        // The whole string must match: "010-12345678" and "01012345678" pass.
        return tel != null && tel.matches("0\\d{2,3}-?\\d{7,8}");
    }

    public static void showToastShort(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to nearest: 1 dp at density 2.75 gives 3.25, then 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Width and height of the display in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Follows the current orientation.
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
