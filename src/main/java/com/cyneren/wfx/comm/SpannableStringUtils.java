package com.cyneren.wfx.comm;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;

/**
 * Builds styled text piece by piece: the setters style the piece appended last.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        /**
         * Holds finished pieces only; the current piece waits in text until append or create.
         */
        private SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private int backgroundRadiusColor;
        private boolean hasForeground;
        private boolean hasBackgroundRadius;

        private Builder(CharSequence text) {
            this.text = text;
        }

        public Builder setForegroundColor(int color) {
            foregroundColor = color;
            hasForeground = true;
            return this;
        }

        /**
         * Draws the piece on a rounded rectangle of this colour.
         */
        public Builder setBackgroundRadiusColor(int color) {
            backgroundRadiusColor = color;
            hasBackgroundRadius = true;
            return this;
        }

        public Builder append(CharSequence text) {
            // Pending styles go to the previous piece before it is replaced.
            applyLast();
            this.text = text;
            return this;
        }

        /**
         * Later calls append nothing new, since text is null by then. They return the same
         * builder, which later appends still change.
         */
        public SpannableStringBuilder create() {
            applyLast();
            return builder;
        }

        private void applyLast() {
            // Returning here keeps the style flags, so styles set while text is null carry over to
            // the next piece.
            if (text == null) {
                return;
            }
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (hasBackgroundRadius) {
                // A background takes over the colour too, because the span draws the text itself.
                // A foreground colour set with it is handed to the span.
                builder.setSpan(new RoundBackgroundSpan(backgroundRadiusColor, hasForeground ? foregroundColor : 0, hasForeground), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (hasForeground) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Cleared so the next piece starts unstyled.
            text = null;
            hasForeground = false;
            hasBackgroundRadius = false;
        }
    }

    private static class RoundBackgroundSpan extends ReplacementSpan {
        private final int bgColor;
        private final int textColor;
        private final boolean hasTextColor;

        RoundBackgroundSpan(int bgColor, int textColor, boolean hasTextColor) {
            this.bgColor = bgColor;
            this.textColor = textColor;
            this.hasTextColor = hasTextColor;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            // Text width plus pad * 2, where pad is a quarter of the text size. With text size 40
            // that adds 20, matching the rectangle in draw. fm is untouched, so the line height
            // does not change.
            return (int) (paint.measureText(text, start, end) + paint.getTextSize() / 2);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            // The paint is shared with the rest of the line, so its colour is restored at the end.
            int oldColor = paint.getColor();
            float pad = paint.getTextSize() / 4;
            RectF rect = new RectF(x, y + paint.ascent() - pad / 2, x + paint.measureText(text, start, end) + pad * 2, y + paint.descent() + pad / 2);
            paint.setColor(bgColor);
            canvas.drawRoundRect(rect, pad, pad, paint);
            paint.setColor(hasTextColor ? textColor : oldColor);
            // The text starts pad in from the rectangle's left edge, on the same baseline.
            canvas.drawText(text, start, end, x + pad, y, paint);
            paint.setColor(oldColor);
        }
    }
}
