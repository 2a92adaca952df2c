package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of letters beside a list; touching or sliding over it reports the letter under
 * the finger. "$" is the top entry (drawn as an arrow) that callers map to the list's start.
 */
public class SideBar extends View {
    public static final String TOP = "$";

    private String[] letters = new String[0];
    /**
     * Index of the highlighted entry, or -1 when none is highlighted.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(String[] letters) {
        setLetters(letters, false);
    }

    /**
     * @param withTop true puts the "$" top entry before the letters
     */
    public void setLetters(String[] letters, boolean withTop) {
        // With null letters, only the top entry remains, or nothing at all.
        int size = letters == null ? 0 : letters.length;
        String[] all = new String[size + (withTop ? 1 : 0)];
        if (withTop) all[0] = TOP;
        if (size > 0) System.arraycopy(letters, 0, all, withTop ? 1 : 0, size);
        this.letters = all;
        // Reset, because the old index may not exist in the new list.
        choose = -1;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        // Each entry gets an equal slice. Subtracting half of ascent plus descent (ascent is
        // negative) centres the text in its slice.
        float itemHeight = (float) getHeight() / letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.parseColor("#777777"));
            paint.setFakeBoldText(i == choose);
            float y = itemHeight * i + itemHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(TOP.equals(letters[i]) ? "\u2191" : letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0) return false;
        // Example: height 540, 27 entries and y 45 give 2.25, which becomes 2.
        int index = (int) (event.getY() / getHeight() * letters.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                break;
            default:
                setBackgroundColor(0x22000000);
                // The listener fires only when the finger enters a new entry inside bounds, not on
                // every move.
                if (index != choose && index >= 0 && index < letters.length) {
                    choose = index;
                    if (listener != null) listener.onTouchingLetterChanged(letters[index]);
                    invalidate();
                }
                break;
        }
        // Consumes the whole gesture so that later moves and the up event arrive here.
        return true;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
