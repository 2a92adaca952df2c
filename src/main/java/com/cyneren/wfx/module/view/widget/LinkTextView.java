/*
 * A TextView that, during drawing, scans its remembered text for runs of digits. Each run that
 * Utils accepts as a mobile or landline number becomes an underlined, coloured span that opens the
 * dialer when tapped. The text to scan is taken from XML in init or given through set_str. onDraw
 * clears it after one pass, so the setText inside fuc does not trigger another scan on the next
 * redraw.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.comm.commomUtil.Utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkTextView extends TextView {
    /**
     * Text still waiting to be scanned; an empty value means onDraw skips scanning.
     */
    private String mStr = "";
    private Rect mTextBound = new Rect();
    private boolean bShow = false;

    public LinkTextView(Context context) {
        super(context);
        init();
    }

    public LinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Needed instead of plain setText for links to be built, because only this method refills
     * mStr.
     */
    public void set_str(String str) {
        mStr = str;
        setText(str);
    }

    private void init() {
        mStr = getText().toString();
        System.out.println("=====init: " + mStr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!mStr.isEmpty()) {
            String regEx = "[0-9]+";
            Pattern p = Pattern.compile(regEx);
            Matcher m = p.matcher(mStr);
            while (m.find()) {
                m.groupCount();
                String text = m.group();
                System.out.println("======" + text);
                // start comes from indexOf, the first occurrence of the digits, not the matcher's
                // own position. For "a12 b12", both matches give 1.
                int start = mStr.indexOf(text);
                fuc(mStr, start, text);
            }
        }
        // Cleared unconditionally, so a later plain setText gets no links until set_str is called
        // again.
        mStr = "";
    }

    /**
     * Digit runs that Utils does not classify are ignored. The three spans cover [start, start +
     * length). LinkMovementMethod is what lets the ClickableSpan receive taps.
     */
    void fuc(String str, int start, String str34) {

        if (!Utils.isMobileNO(str34) && !Utils.isTelNO(str34)) return;

        System.out.println("======spanable: " + str34);
        UnderlineSpan us = new UnderlineSpan();
        ForegroundColorSpan fcs = new ForegroundColorSpan(Color.parseColor("#33B5E5"));
        SpannableString spannableString = new SpannableString(str);
        Intent it = new Intent();
        MyClickableSpan cs = new MyClickableSpan(it, str34);

        spannableString.setSpan(us, start, start + str34.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcs, start, start + str34.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(cs, start, start + str34.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        setText(spannableString);

        setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens the dialer with a tel: URI built from the matched digits. ACTION_DIAL only pre-fills
     * the number and does not place the call.
     */
    class MyClickableSpan extends ClickableSpan {
        Intent intent;
        String str;

        public MyClickableSpan(Intent intent, String str) {
            this.intent = intent;
            this.str = str;
        }

        @Override
        public void onClick(View widget) {
            System.out.println("LinkTextView onClick.");
            widget.getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + str)));
        }
    }
}
