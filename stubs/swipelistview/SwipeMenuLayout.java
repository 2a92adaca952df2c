// Stand-in for SwipeMenuListView (package swipelistview, a repackaged copy, not served): a list row, its
// content laid over its menu; swiping moves the content aside to uncover the menu on the right.
package swipelistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends FrameLayout {

    private View mContent;
    private final LinearLayout mMenuView;
    int position;

    SwipeMenuLayout(Context context, LinearLayout menuView) {
        super(context);
        mMenuView = menuView;
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
    }

    View getContentView() {
        return mContent;
    }

    void setContentView(View content) {
        if (content == mContent) {
            return;
        }
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = content;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    int getMenuWidth() {
        return mMenuView.getWidth();
    }

    boolean isOpen() {
        return mContent != null && mContent.getTranslationX() != 0;
    }

    /** Moves the content left by dx (0 to the menu's width). */
    void swipeTo(float dx) {
        if (mContent != null) {
            float offset = Math.max(0, Math.min(dx, getMenuWidth()));
            // The content jumps at once here; the library's rows animate open and shut.
            mContent.setTranslationX(-offset);
            mMenuView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
    }

    void open() {
        swipeTo(getMenuWidth());
    }

    void close() {
        swipeTo(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row is as tall as its content; the menu fills that height.
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mContent.getMeasuredHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
