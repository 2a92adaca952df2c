package com.cyneren.wfx.module.view.widget.pinnedHeaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the header of the section at its top pinned while the section scrolls by;
 * the next section's header pushes it up. The adapter says where sections start and draws the
 * headers.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {
    private PinnedSectionedHeaderAdapter mAdapter;
    private View mCurrentHeader;
    private int mCurrentHeaderViewType;
    private int mCurrentSection = -1;
    private float mHeaderOffset;
    private OnScrollListener mOnScrollListener;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set through super because the override below only stores the caller's listener, which
        // onScroll forwards to.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // An adapter without the pinned interface gives a plain list with no pinned header.
        mAdapter = adapter instanceof PinnedSectionedHeaderAdapter ? (PinnedSectionedHeaderAdapter) adapter : null;
        mCurrentHeader = null;
        // Cleared so the next scroll builds the header from the new adapter.
        mCurrentSection = -1;
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /** Shows the row at the top of the list. */
    public void scrollToPosition(int position) {
        // Takes an adapter position; the list's header views come before it.
        setSelection(position + getHeaderViewsCount());
    }

    /** The section the row belongs to: that of the nearest section start at or above it. */
    private int findSection(int position) {
        // Walks up to the nearest section start. Returns -1 when no row at or above starts a
        // section.
        for (int p = position; p >= 0; p--) {
            if (mAdapter.isSectionHeader(p)) {
                return mAdapter.getSectionForPosition(p);
            }
        }
        return -1;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        // Adapter position of the top row. It is negative while a list header view is at the top,
        // which hides the pinned header.
        int first = firstVisibleItem - getHeaderViewsCount();
        if (mAdapter == null || mAdapter.getCount() == 0 || first < 0 || first >= mAdapter.getCount()) {
            mCurrentHeader = null;
            mCurrentSection = -1;
            invalidate();
            return;
        }
        int section = findSection(first);
        if (section < 0) {
            mCurrentHeader = null;
            mCurrentSection = -1;
            invalidate();
            return;
        }
        int viewType = mAdapter.getSectionHeaderViewType(section);
        // The old header view is reused only when the new section's header has the same view type.
        View convert = mCurrentHeaderViewType == viewType ? mCurrentHeader : null;
        if (section != mCurrentSection || mCurrentHeader == null) {
            mCurrentHeader = mAdapter.getSectionHeaderView(section, convert, this);
            mCurrentHeaderViewType = viewType;
            mCurrentSection = section;
            // Measured and laid out here because it is drawn directly and never added to the list
            // as a child.
            measureHeader();
        }
        mHeaderOffset = 0;
        // The first section start below the top row pushes the header up. E.g. with a 40 px header
        // and the next start's top at 25, the offset is -15.
        for (int i = 1; i < visibleItemCount; i++) {
            int position = first + i;
            if (position >= mAdapter.getCount()) break;
            if (mAdapter.isSectionHeader(position)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < mCurrentHeader.getMeasuredHeight()) {
                    mHeaderOffset = next.getTop() - mCurrentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void measureHeader() {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        ViewGroup.LayoutParams lp = mCurrentHeader.getLayoutParams();
        // A fixed layout height is kept; otherwise the header takes its own height.
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        mCurrentHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        mCurrentHeader.layout(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mCurrentHeader == null) return;
        int saveCount = canvas.save();
        // Drawn over the rows, shifted up by mHeaderOffset, which is zero or negative.
        canvas.translate(getPaddingLeft(), mHeaderOffset);
        canvas.clipRect(0, 0, mCurrentHeader.getMeasuredWidth(), mCurrentHeader.getMeasuredHeight());
        mCurrentHeader.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Adapter of a list with pinned section headers.
     */
    public interface PinnedSectionedHeaderAdapter extends ListAdapter {
        /** Whether the row starts a section. */
        boolean isSectionHeader(int position);

        /** The section of a row that starts a section. */
        int getSectionForPosition(int position);

        View getSectionHeaderView(int sectionIndex, View convertView, ViewGroup parent);

        int getSectionHeaderViewType(int sectionIndex);
    }
}
