package com.cyneren.wfx.comm;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese to pinyin (pinyin4j) for the letter side bars.
 */
public class CharacterParser {
    private static CharacterParser instance;
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, e.g. "lv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * The first reading of a Chinese character, in lower case without tone; null for any other
     * character.
     */
    public String convert(char c) {
        try {
            // A character with several readings yields them all; only the first is used, so the
            // result can differ from its reading in context.
            String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            return pinyins == null || pinyins.length == 0 ? null : pinyins[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // Handled like a non-Chinese character.
            return null;
        }
    }

    /**
     * Each Chinese character replaced by its pinyin, other characters kept: "张三a" gives
     * "zhangsana". Null gives "".
     */
    public String getSelling(String chs) {
        StringBuilder sb = new StringBuilder();
        if (chs == null) {
            return "";
        }
        // Goes char by char, so a character outside the basic plane arrives as two halves, each
        // kept as it is.
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            String pinyin = convert(c);
            sb.append(pinyin == null ? String.valueOf(c) : pinyin);
        }
        return sb.toString();
    }
}
