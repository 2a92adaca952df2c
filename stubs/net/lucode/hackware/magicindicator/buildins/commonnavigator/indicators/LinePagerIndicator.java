// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served): a line at the bottom that
// follows the current tab, as wide as the tab (MODE_MATCH_EDGE) or of a set width (MODE_EXACTLY).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {

    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_EXACTLY = 2;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Integer> mColors = new ArrayList<>();
    private int mMode = MODE_MATCH_EDGE;
    private float mLineHeight;
    private float mLineWidth;
    private ViewGroup mTitles;
    private int mPosition;
    private float mOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        mLineHeight = UIUtil.dip2px(context, 3);
    }

    /**
     * This stub takes any int, and every mode but MODE_EXACTLY draws edge to edge. The library
     * also has MODE_WRAP_CONTENT (1) and throws IllegalArgumentException on any other mode.
     */
    public void setMode(int mode) {
        mMode = mode;
        invalidate();
    }

    public void setLineHeight(float lineHeight) {
        mLineHeight = lineHeight;
        invalidate();
    }

    public void setLineWidth(float lineWidth) {
        mLineWidth = lineWidth;
        invalidate();
    }

    /** Colours as "#RRGGBB" strings, one for each tab in turn. */
    public void setColorList(List<String> colors) {
        mColors.clear();
        for (String color : colors) {
            mColors.add(Color.parseColor(color));
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(ViewGroup titles, int position, float positionOffset) {
        mTitles = titles;
        mPosition = position;
        mOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mTitles == null || mTitles.getChildCount() == 0 || mPosition < 0 || mPosition >= mTitles.getChildCount()) {
            return;
        }
        int next = Math.min(mPosition + 1, mTitles.getChildCount() - 1);
        View current = mTitles.getChildAt(mPosition), following = mTitles.getChildAt(next);
        float left = edge(current, true) * (1 - mOffset) + edge(following, true) * mOffset;
        float right = edge(current, false) * (1 - mOffset) + edge(following, false) * mOffset;
        if (mColors.isEmpty()) {
            mPaint.setColor(Color.BLACK);
        } else {
            int from = mColors.get(mPosition % mColors.size()), to = mColors.get(next % mColors.size());
            mPaint.setColor((Integer) new ArgbEvaluator().evaluate(mOffset, from, to));
        }
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mPaint);
    }

    private float edge(View title, boolean left) {
        if (mMode == MODE_EXACTLY) {
            float center = (title.getLeft() + title.getRight()) / 2f;
            return left ? center - mLineWidth / 2 : center + mLineWidth / 2;
        }
        return left ? title.getLeft() : title.getRight();
    }
}
