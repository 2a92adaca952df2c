package com.cyneren.wfx.module.view.widget.slidetab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of the bound ViewPager, titled by the adapter's page titles. A tap
 * on a tab shows its page; the line under the selected tab follows the swipe, and the row scrolls
 * to keep the selected tab in view. Colours come from a {@link TabColorizer}.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Per-tab colours. Each method is asked with a tab position, so tabs can differ.
     */
    public interface TabColorizer {
        SlidingTabIndicator getIndicator(int position);

        /**
         * A return of 0 draws no divider after that tab.
         */
        int getDividerColor(int position);

        /**
         * Only the selected tab's title uses this; the others use the colour from
         * setTabTitleColor.
         */
        int getSelectedTitleColor(int position);
    }

    private static final int TITLE_OFFSET_DIPS = 24;

    protected final SlidingTabStrip mTabStrip;
    protected ViewPager mViewPager;
    private final int mTitleOffset;
    private int mTabViewLayoutId;
    private int mTabViewTextViewId;
    private boolean mDistributeEvenly;
    private int mTabHeight = LinearLayout.LayoutParams.MATCH_PARENT;
    private int mTabViewPaddingDips = 16;
    private int mTabViewTextSize = 12;
    private Integer mTabBackgroundColor;
    private int mTabTitleColor = 0xFF777777;
    private int mMaxVisibleSize;
    private final SparseArray<String> mContentDescriptions = new SparseArray<>();
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least this view's width, so weighted tabs fill the row when
        // they fit.
        setFillViewport(true);
        // 24 dp in pixels; at density 3 it is 72 px. A tab scrolled to sits this far from the left
        // edge, so part of the tab before it still shows.
        mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);
        mTabStrip = new SlidingTabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.setCustomTabColorizer(tabColorizer);
        updateTitleColors();
    }

    /**
     * Read only while tabs are built in setViewPager, so this must be set before it; tabs already
     * built keep their sizes. setmTabHeight, the padding, text size, background and custom tab
     * view follow the same rule.
     */
    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    /** Tab height in pixels, or a LayoutParams constant (-1 fills the row). */
    public void setmTabHeight(int tabHeight) {
        mTabHeight = tabHeight;
    }

    public void setTabViewPaddingDips(int paddingDips) {
        mTabViewPaddingDips = paddingDips;
    }

    /** Title size of the default tabs, in sp. */
    public void setTabViewTextSize(int textSizeSp) {
        mTabViewTextSize = textSizeSp;
    }

    public void setTabBackGroundColor(int color) {
        mTabBackgroundColor = color;
    }

    /** Title colour of the tabs that are not selected. */
    public void setTabTitleColor(int color) {
        // Unlike the sizing setters, this applies to existing tabs at once.
        mTabTitleColor = color;
        updateTitleColors();
    }

    /** At most this many tabs share the row's width; more tabs scroll. */
    public void setMaxVisibleSize(int maxVisibleSize) {
        // onMeasure overwrites every tab's width and weight on each pass, so this beats
        // setDistributeEvenly. Values of 0 or less leave widths as last set. Example: 1080 px
        // wide, limit 4, 6 tabs gives 270 px each, and the 1620 px strip scrolls.
        mMaxVisibleSize = maxVisibleSize;
        requestLayout();
    }

    /** Shows or hides the line under the selected tab. */
    public void setUnderLine(boolean show) {
        mTabStrip.setShowIndicator(show);
    }

    /**
     * Tabs are built from a layout holding a TextView with this id, instead of a plain TextView.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        mTabViewLayoutId = layoutResId;
        mTabViewTextViewId = textViewId;
    }

    /**
     * Sets the description of tab i; its title view gets the same text as its tag, so it can be
     * found with findViewWithTag.
     */
    public void setContentDescription(int i, String desc) {
        // Kept by index so it outlives a rebuild of the tabs; if tab i does not exist yet, it is
        // applied when built.
        mContentDescriptions.put(i, desc);
        if (i < mTabStrip.getChildCount()) {
            applyContentDescription(i);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public LinearLayout getSlidingTabStrip() {
        return mTabStrip;
    }

    public TextView getDefaultTabViewTextView(int position) {
        return getTitleView(mTabStrip.getChildAt(position));
    }

    public void disableButtons() {
        setTabsEnabled(false);
    }

    public void enableButtons() {
        setTabsEnabled(true);
    }

    private void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            mTabStrip.getChildAt(i).setEnabled(enabled);
        }
    }

    /** Binds the pager and rebuilds the tabs from its adapter. */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from the previous pager so its swipes stop moving this strip.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mInternalListener);
        }
        // Cleared even for a null pager, which leaves an empty row.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mInternalListener);
            populateTabStrip();
        }
    }

    /**
     * With a custom layout the title is looked up by id inside it; otherwise the tab is the title.
     * Null when no TextView is found, and callers skip the title then.
     */
    private TextView getTitleView(View tabView) {
        if (tabView == null) return null;
        if (mTabViewLayoutId != 0) {
            View title = tabView.findViewById(mTabViewTextViewId);
            return title instanceof TextView ? (TextView) title : null;
        }
        return tabView instanceof TextView ? (TextView) tabView : null;
    }

    private TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTabViewTextSize);
        textView.setAllCaps(false);
        // The dp value converted to pixels, used on all four sides.
        int padding = (int) (mTabViewPaddingDips * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private void populateTabStrip() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter == null) return;
        // One listener serves every tab; it finds the tab's index by identity, at the time of the
        // tap.
        OnClickListener tabClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                    if (v == mTabStrip.getChildAt(i)) {
                        mViewPager.setCurrentItem(i);
                        return;
                    }
                }
            }
        };
        for (int i = 0; i < adapter.getCount(); i++) {
            // Inflated without attaching; addView below sets its own LayoutParams in place of the
            // root's width and height.
            View tabView = mTabViewLayoutId != 0
                    ? LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false)
                    : createDefaultTabView(getContext());
            TextView title = getTitleView(tabView);
            if (title != null) {
                title.setText(adapter.getPageTitle(i));
            }
            if (mTabBackgroundColor != null) {
                tabView.setBackgroundColor(mTabBackgroundColor);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, mTabHeight);
            if (mDistributeEvenly) {
                // Width 0 with weight 1 splits the strip's width equally among the tabs.
                lp.width = 0;
                lp.weight = 1;
            }
            tabView.setOnClickListener(tabClickListener);
            mTabStrip.addView(tabView, lp);
            // Must follow addView, since the description is applied to the child at index i.
            applyContentDescription(i);
        }
        // Puts the indicator on the current page before any scroll callback arrives.
        mTabStrip.onViewPagerPageChanged(mViewPager.getCurrentItem(), 0);
        updateTitleColors();
    }

    private void applyContentDescription(int i) {
        String desc = mContentDescriptions.get(i);
        if (desc == null) return;
        View tabView = mTabStrip.getChildAt(i);
        tabView.setContentDescription(desc);
        TextView title = getTitleView(tabView);
        if (title != null) title.setTag(desc);
    }

    private void updateTitleColors() {
        // Without a pager there is no selection; colours are set when one is bound.
        if (mViewPager == null) return;
        int selected = mViewPager.getCurrentItem();
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            View tabView = mTabStrip.getChildAt(i);
            tabView.setSelected(i == selected);
            TextView title = getTitleView(tabView);
            if (title != null) {
                title.setTextColor(i == selected ? mTabStrip.getColorizer().getSelectedTitleColor(i) : mTabTitleColor);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = mTabStrip.getChildCount();
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // count > 0 guards the division; width > 0 skips passes that give no usable size.
        if (mMaxVisibleSize > 0 && count > 0 && width > 0) {
            // With fewer tabs than the limit they still fill the row: 3 tabs, limit 4, 900 px
            // gives 300 px each.
            int tabWidth = width / Math.min(count, mMaxVisibleSize);
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTabStrip.getChildAt(i).getLayoutParams();
                lp.width = tabWidth;
                lp.weight = 0;
            }
        }
        // The widths are changed before the strip is measured, so they take effect in this same
        // pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    /**
     * positionOffset is in pixels. Only the first tab at rest stays flush left; any other target
     * is moved back by mTitleOffset. Example: tab left 400, offset 0, title offset 72 gives
     * scrollX 328. HorizontalScrollView clamps scrollTo to its range.
     */
    private void scrollToTab(int tabIndex, int positionOffset) {
        View selectedChild = mTabStrip.getChildAt(tabIndex);
        if (selectedChild == null) return;
        int targetScrollX = selectedChild.getLeft() + positionOffset;
        if (tabIndex > 0 || positionOffset > 0) {
            targetScrollX -= mTitleOffset;
        }
        scrollTo(targetScrollX, 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        /**
         * The last scroll state, used by onPageSelected to tell a swipe in progress from a direct
         * jump.
         */
        private int mScrollState;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int tabStripChildCount = mTabStrip.getChildCount();
            // Positions with no tab, such as pages added since the tabs were built, move neither
            // the indicator nor the row.
            if (position >= 0 && position < tabStripChildCount) {
                mTabStrip.onViewPagerPageChanged(position, positionOffset);
                View selectedTitle = mTabStrip.getChildAt(position);
                // The swipe fraction as pixels of the current tab's width: offset 0.5 on a 300 px
                // tab gives 150.
                int extraOffset = selectedTitle != null ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
                scrollToTab(position, extraOffset);
            }
            if (mViewPagerPageChangeListener != null) {
                // The outside listener receives every callback after the strip has handled it.
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            mScrollState = state;
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only when idle, as after setCurrentItem with no animation, does the indicator jump.
            // During a swipe onPageScrolled already moves it, and jumping would snap it ahead of
            // the finger.
            if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
                mTabStrip.onViewPagerPageChanged(position, 0f);
                scrollToTab(position, 0);
            }
            updateTitleColors();
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }
    }

    /**
     * The tabs' row; draws the line under the selected tab and the dividers between tabs.
     */
    public static class SlidingTabStrip extends LinearLayout {
        private final int mIndicatorThickness;
        private final Paint mPaint = new Paint();
        private int mSelectedPosition;
        private float mSelectionOffset;
        private boolean mShowIndicator = true;
        /**
         * The default: one fixed indicator, no dividers, and a fixed selected title colour.
         */
        private TabColorizer mColorizer = new TabColorizer() {
            private final SlidingTabIndicator indicator = new SlidingTabIndicator(0xFF33B5E5);

            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return indicator;
            }

            @Override
            public int getDividerColor(int position) {
                return 0;
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return 0xFF33B5E5;
            }
        };

        SlidingTabStrip(Context context) {
            super(context);
            // 2 dp; 6 px at density 3.
            mIndicatorThickness = (int) (2 * getResources().getDisplayMetrics().density);
        }

        void setCustomTabColorizer(TabColorizer colorizer) {
            // A null colorizer keeps the current one, so getColorizer never returns null.
            if (colorizer != null) mColorizer = colorizer;
            invalidate();
        }

        TabColorizer getColorizer() {
            return mColorizer;
        }

        void setShowIndicator(boolean show) {
            mShowIndicator = show;
            invalidate();
        }

        /**
         * position is the leftmost page showing; positionOffset runs from 0 toward 1 as the next
         * page slides in.
         */
        void onViewPagerPageChanged(int position, float positionOffset) {
            mSelectedPosition = position;
            mSelectionOffset = positionOffset;
            invalidate();
        }

        /** Drawn over the tabs, whose backgrounds would hide it otherwise. */
        @Override
        protected void dispatchDraw(Canvas canvas) {
            super.dispatchDraw(canvas);
            int height = getHeight();
            int childCount = getChildCount();
            // Dividers span the middle half of the height: 25 to 75 for a height of 100.
            int dividerTop = height / 4;
            // No divider after the last tab. Each is 1 px wide at the tab's right edge.
            for (int i = 0; i < childCount - 1; i++) {
                int color = mColorizer.getDividerColor(i);
                if (color == 0) continue;
                mPaint.setColor(color);
                View child = getChildAt(i);
                canvas.drawRect(child.getRight(), dividerTop, child.getRight() + 1, height - dividerTop, mPaint);
            }
            // After a rebuild with fewer tabs the stored position can be past the end; nothing is
            // drawn then.
            if (!mShowIndicator || childCount == 0 || mSelectedPosition >= childCount) return;
            View selected = getChildAt(mSelectedPosition);
            float left = selected.getLeft();
            float right = selected.getRight();
            SlidingTabIndicator indicator = mColorizer.getIndicator(mSelectedPosition);
            // Blends toward the next tab: offset 0.25 between a left edge of 0 and one of 300
            // gives 75.
            if (mSelectionOffset > 0f && mSelectedPosition < childCount - 1) {
                View next = getChildAt(mSelectedPosition + 1);
                left = mSelectionOffset * next.getLeft() + (1f - mSelectionOffset) * left;
                right = mSelectionOffset * next.getRight() + (1f - mSelectionOffset) * right;
            }
            mPaint.setColor(indicator.getColor());
            // The line sits on the bottom edge, raised by the indicator's bottom padding and inset
            // by its side paddings.
            float bottom = height - indicator.getPaddingBottom();
            canvas.drawRect(left + indicator.getPaddingLeft(), bottom - mIndicatorThickness,
                    right - indicator.getPaddingRight(), bottom, mPaint);
        }
    }
}
