package com.cyneren.wfx.comm;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits a name to max units, a Chinese character counting two and any other character one.
 */
public class NameLengthFilter implements InputFilter {
    private int max;

    public NameLengthFilter(int max) {
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Units left for the inserted text: max minus dest outside the replaced range. With max 10
        // and dest "张三", nothing replaced leaves 6. A negative value rejects everything.
        int keep = max - (length(dest, 0, dstart) + length(dest, dend, dest.length()));
        int used = 0;
        for (int i = start; i < end; i++) {
            used += unit(source.charAt(i));
            if (used > keep) {
                // Keeps the part that still fits; an empty result rejects the input.
                return source.subSequence(start, i);
            }
        }
        // Null accepts the source unchanged.
        return null;
    }

    private static int length(CharSequence s, int from, int to) {
        int len = 0;
        for (int i = from; i < to; i++) {
            len += unit(s.charAt(i));
        }
        return len;
    }

    private static int unit(char c) {
        // Chinese characters outside this range count one.
        return c >= 0x4e00 && c <= 0x9fa5 ? 2 : 1;
    }
}
