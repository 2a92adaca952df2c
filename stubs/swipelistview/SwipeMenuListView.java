// Stand-in for SwipeMenuListView (package swipelistview, a repackaged copy, not served): a ListView whose rows
// uncover a menu made by the SwipeMenuCreator when swiped to the left; a tap on a menu button is reported
// with the row's position and the button's index.
package swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public interface OnSwipeListener {
        void onSwipeStart(int position);

        void onSwipeEnd(int position);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private final int mTouchSlop;
    private SwipeMenuLayout mTouchRow;
    private SwipeMenuLayout mOpenRow;
    private float mDownX, mDownY, mStartOffset;
    private boolean mSwiping;
    private boolean mSwallow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mSwallow = false;
                int position = pointToPosition((int) ev.getX(), (int) ev.getY());
                View child = getChildAt(position - getFirstVisiblePosition());
                mTouchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
                if (mOpenRow != null && (mOpenRow != mTouchRow || ev.getX() < mOpenRow.getWidth() - mOpenRow.getMenuWidth())) {
                    // A touch outside the open menu only closes it.
                    mOpenRow.close();
                    mOpenRow = null;
                    mSwallow = true;
                    return true;
                }
                mStartOffset = mTouchRow != null && mTouchRow.isOpen() ? mTouchRow.getMenuWidth() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mSwallow) {
                    return true;
                }
                float dx = mDownX - ev.getX();
                if (!mSwiping && mTouchRow != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                    mSwiping = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.swipeTo(mStartOffset + dx);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwallow) {
                    return true;
                }
                if (mSwiping) {
                    mSwiping = false;
                    // Only the distance swiped counts here; the library also opens the menu on a
                    // quick fling.
                    if (mStartOffset + mDownX - ev.getX() > mTouchRow.getMenuWidth() / 2f) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                        mOpenRow = null;
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private LinearLayout createMenuView(final SwipeMenu menu, final SwipeMenuLayout[] row) {
        Context context = getContext();
        LinearLayout menuView = new LinearLayout(context);
        for (int i = 0; i < menu.items.size(); i++) {
            final int index = i;
            SwipeMenuItem item = menu.items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            button.setBackground(item.background);
            if (item.icon != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.icon);
                button.addView(icon);
            }
            if (item.title != null) {
                TextView title = new TextView(context);
                title.setText(item.title);
                title.setTextColor(item.titleColor);
                if (item.titleSize > 0) {
                    title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
                }
                button.addView(title);
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    row[0].close();
                    mOpenRow = null;
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(row[0].position, menu, index);
                    }
                }
            });
            menuView.addView(button, new LinearLayout.LayoutParams(item.width, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        return menuView;
    }

    /** Wraps each row of the given adapter with its menu. */
    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row;
            if (convertView instanceof SwipeMenuLayout) {
                row = (SwipeMenuLayout) convertView;
            } else {
                // Every row gets the same kind of menu here; the library tells the creator the
                // row's view type.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                SwipeMenuLayout[] holder = new SwipeMenuLayout[1];
                row = new SwipeMenuLayout(parent.getContext(), createMenuView(menu, holder));
                holder[0] = row;
            }
            row.setContentView(mAdapter.getView(position, row.getContentView(), row));
            if (row == mOpenRow && row.position != position) {
                mOpenRow = null;
            }
            if (row != mOpenRow) {
                row.close();
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }
}
