package com.cyneren.wfx.comm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.cyneren.wfx.bean.emojicon.Emojicon;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji the chat input offers: the Unicode faces, gestures and a few symbols, drawn by the
 * system font (an Emojicon's res is 0, it has no picture of its own).
 */
public class AndroidEmoji {
    /**
     * Inclusive code point ranges. Both init and isEmoji read them, so a change here alters the
     * offered list and what isEmoji accepts in step.
     */
    private static final int[][] RANGES = {
            {0x1F600, 0x1F64F},
            {0x1F440, 0x1F44F},
            {0x1F493, 0x1F49F},
            {0x1F31F, 0x1F320},
            {0x2600, 0x2601},
            {0x2614, 0x2615},
            {0x26A1, 0x26A1},
            {0x2764, 0x2764},
    };

    private static List<Emojicon> emojiList = new ArrayList<>();

    /**
     * Builds the list once; later calls keep it.
     */
    public static synchronized void init(Context context) {
        // An already built list is kept, so later calls cost nothing and the contents never
        // change.
        if (!emojiList.isEmpty()) {
            return;
        }
        List<Emojicon> list = new ArrayList<>();
        for (int[] range : RANGES) {
            for (int code = range[0]; code <= range[1]; code++) {
                list.add(new Emojicon(code, 0));
            }
        }
        // The field is replaced only once the local list is complete.
        emojiList = list;
    }

    public static List<Emojicon> getEmojiList() {
        // A copy, so callers may change theirs without touching the shared list; empty before
        // init.
        return new ArrayList<>(emojiList);
    }

    public static String newString(int codePoint) {
        // Code points above 0xFFFF give two chars, e.g. 0x1F600 gives a string of length 2.
        return new String(Character.toChars(codePoint));
    }

    public static String fromChar(char c) {
        return String.valueOf(c);
    }

    /**
     * True when s is exactly one emoji of the list.
     */
    public static boolean isEmoji(String s) {
        // Counting code points, not chars, lets a two-char emoji pass as one.
        if (s == null || s.isEmpty() || s.codePointCount(0, s.length()) != 1) {
            return false;
        }
        int code = s.codePointAt(0);
        for (int[] range : RANGES) {
            if (code >= range[0] && code <= range[1]) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text with its size set to size pixels.
     */
    public static CharSequence ensure(String s, int size) {
        SpannableString span = new SpannableString(s);
        span.setSpan(new AbsoluteSizeSpan(size), 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
