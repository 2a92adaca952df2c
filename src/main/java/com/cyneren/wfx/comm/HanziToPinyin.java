package com.cyneren.wfx.comm;

import java.util.ArrayList;

/**
 * Splits text into tokens: each Chinese character becomes a PINYIN token whose target is its
 * upper-case pinyin; runs of other characters become one LATIN token.
 */
public class HanziToPinyin {
    private static final HanziToPinyin instance = new HanziToPinyin();

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;

        public int type;
        public String source;
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    public static HanziToPinyin getInstance() {
        return instance;
    }

    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Null gives an empty list, never null.
        if (input == null) {
            return tokens;
        }
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Any character convert cannot read joins the current LATIN run, spaces and digits
            // included.
            String pinyin = CharacterParser.getInstance().convert(c);
            if (pinyin == null) {
                latin.append(c);
                continue;
            }
            if (latin.length() > 0) {
                // The run is flushed first so tokens keep input order: "ab张c" gives "ab", "ZHANG",
                // "c".
                tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
                latin.setLength(0);
            }
            tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin.toUpperCase()));
        }
        // A trailing run is not followed by a Chinese character, so it is flushed here.
        if (latin.length() > 0) {
            tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
        }
        return tokens;
    }
}
