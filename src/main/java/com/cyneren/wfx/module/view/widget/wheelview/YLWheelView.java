package com.cyneren.wfx.module.view.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.cyneren.wfx.module.view.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: drag or fling it and it settles on the item in the middle, which
 * is the current item; a tap on an item reports it. Cyclic wheels wrap around.
 */
public class YLWheelView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLL_DURATION = 400;

    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /** How far the items have moved up from the current item's rest position, in pixels. */
    private int scrollingOffset;
    private boolean cyclic;
    private boolean drawShadows = true;
    private boolean isScrollingPerformed;
    private boolean justifying;
    private boolean touching;
    private int lastScrollY;
    private int normalColor = 0xFF999999;
    private int selectedColor = 0xFF333333;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    public YLWheelView(Context context) {
        this(context, null);
    }

    public YLWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                justifying = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -0x7FFFFFFF, 0x7FFFFFFF);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = currentItem + Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
                if (isValidIndex(index)) {
                    index = wrap(index);
                    for (OnWheelClickedListener listener : new ArrayList<>(clickingListeners)) {
                        listener.onItemClicked(YLWheelView.this, index);
                    }
                }
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        scrollingOffset = 0;
        currentItem = Math.max(0, Math.min(currentItem, getCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Moves to the item; animated, it rolls there and tells the scrolling listeners.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (getCount() == 0 || !isValidIndex(index)) return;
        index = wrap(index);
        if (index == currentItem && scrollingOffset == 0) return;
        if (animated) {
            int distance = index - currentItem;
            if (cyclic && Math.abs(distance) > getCount() / 2) {
                distance += distance > 0 ? -getCount() : getCount();
            }
            startScrolling();
            justifying = true;
            lastScrollY = 0;
            scroller.forceFinished(true);
            scroller.startScroll(0, 0, 0, distance * getItemHeight() - scrollingOffset, SCROLL_DURATION);
            postInvalidateOnAnimation();
        } else {
            scroller.forceFinished(true);
            scrollingOffset = 0;
            currentItem = index;
            invalidate();
        }
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** Text colours of the other items and of the current one. */
    public void setTextColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        invalidate();
    }

    public void setTextSize(float textSizeSp) {
        textPaint.setTextSize(textSizeSp * getResources().getDisplayMetrics().scaledDensity);
        requestLayout();
        invalidate();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return (int) (textPaint.getTextSize() * 2.2f);
    }

    private boolean isValidIndex(int index) {
        return getCount() > 0 && (cyclic || (index >= 0 && index < getCount()));
    }

    private int wrap(int index) {
        int count = getCount();
        return ((index % count) + count) % count;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        isScrollingPerformed = false;
        justifying = false;
        scrollingOffset = 0;
        invalidate();
        for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }

    /** Moves the items up by delta pixels, changing the current item every item height. */
    private void doScroll(int delta) {
        int count = getCount();
        if (count == 0) return;
        int itemHeight = getItemHeight();
        scrollingOffset += delta;
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem + steps;
        if (cyclic) {
            pos = wrap(pos);
        } else if (pos < 0) {
            steps = -currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = count - 1 - currentItem;
            pos = count - 1;
        }
        currentItem = pos;
        scrollingOffset -= steps * itemHeight;
        if (!cyclic && ((currentItem == 0 && scrollingOffset < 0) || (currentItem == count - 1 && scrollingOffset > 0))) {
            scrollingOffset = Math.max(-itemHeight / 2, Math.min(scrollingOffset, itemHeight / 2));
            if (!justifying) scroller.forceFinished(true);
        }
        invalidate();
    }

    /** Rolls the nearest item to the middle. */
    private void justify() {
        int itemHeight = getItemHeight();
        int offset = scrollingOffset;
        int target = Math.abs(offset) > itemHeight / 2 ? (offset > 0 ? itemHeight - offset : -itemHeight - offset) : -offset;
        if (!cyclic && ((currentItem == 0 && offset < 0) || (currentItem == getCount() - 1 && offset > 0))) {
            target = -offset;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, target, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) doScroll(delta);
            postInvalidateOnAnimation();
        } else if (isScrollingPerformed && !touching) {
            if (!justifying && scrollingOffset != 0) {
                justify();
            } else {
                finishScrolling();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touching = event.getAction() != MotionEvent.ACTION_UP && event.getAction() != MotionEvent.ACTION_CANCEL;
        if (!isEnabled() || getCount() == 0) return true;
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isScrollingPerformed && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
        int width = (int) (textPaint.getTextSize() * 4) + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (!isValidIndex(index)) continue;
            CharSequence text = adapter.getItemText(wrap(index));
            if (text == null) continue;
            float y = centerY + i * itemHeight - scrollingOffset;
            boolean selected = Math.abs(y - centerY) < itemHeight / 2f;
            textPaint.setColor(selected ? selectedColor : normalColor);
            canvas.drawText(text.toString(), centerX, y + baseline, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (drawShadows) {
            float shadowHeight = centerY - itemHeight / 2f;
            shadowPaint.setShader(new LinearGradient(0, 0, 0, shadowHeight, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, 0, getWidth(), shadowHeight, shadowPaint);
            shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shadowHeight, 0xDDFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP));
            canvas.drawRect(0, getHeight() - shadowHeight, getWidth(), getHeight(), shadowPaint);
        }
    }
}
