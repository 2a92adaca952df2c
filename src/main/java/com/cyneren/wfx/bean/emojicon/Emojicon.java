/*
 * Pairs an int emoji code with an int res value and turns the code into text through AndroidEmoji.
 * getSpan and getEmoji run the same two-step lookup, and getSpan also hands the result and a size
 * to AndroidEmoji.ensure.
 */
package com.cyneren.wfx.bean.emojicon;

import com.cyneren.wfx.comm.AndroidEmoji;

public class Emojicon {

    private int code;
    private int res;

    public Emojicon(int code, int res) {
        this.code = code;
        this.res = res;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    /**
     * Tries the whole code first. If isEmoji rejects that string, the char cast keeps only the low
     * 16 bits (0x1F600 becomes 0xF600), and that second string is used whether or not it passes.
     */
    public CharSequence getSpan(int size) {
        String emoji;
        emoji = AndroidEmoji.newString(code);
        if (AndroidEmoji.isEmoji(emoji)) {
            return AndroidEmoji.ensure(emoji, size);
        } else {
            emoji = AndroidEmoji.fromChar((char) code);
            if (AndroidEmoji.isEmoji(emoji)) {
                return AndroidEmoji.ensure(emoji, size);
            } else {
                return AndroidEmoji.ensure(emoji, size);
            }
        }
    }

    /**
     * Same lookup as getSpan, but returns the plain string without sizing.
     */
    public CharSequence getEmoji() {
        String emoji;
        emoji = AndroidEmoji.newString(code);
        if (AndroidEmoji.isEmoji(emoji)) {
            return emoji;
        } else {
            emoji = AndroidEmoji.fromChar((char) code);
            if (AndroidEmoji.isEmoji(emoji)) {
                return emoji;
            } else {
                return emoji;
            }
        }
    }

}
