// Stand-in for InfiniteIndicator (cn.lightsky.infiniteindicator, not served): a banner pager that loops
// round its pages, turns them over by itself every interval while shown, and marks the page with dots.
package cn.lightsky.infiniteindicator;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import cn.lightsky.infiniteindicator.indicator.CircleIndicator;
import cn.lightsky.infiniteindicator.loader.ImageLoader;
import cn.lightsky.infiniteindicator.page.Page;

public class InfiniteIndicator extends RelativeLayout {

    public enum IndicatorPosition { Center_Bottom, Right_Bottom }

    // Loop length in infinite mode: this many turns of the pages, starting from the middle.
    private static final int LOOPS = 1000;

    private final ViewPager mPager;
    private final CircleIndicator mIndicator;
    private final List<Page> mPages = new ArrayList<>();
    private ImageLoader mImageLoader;
    private boolean mInfinite;
    private int mInterval = 2500;
    private boolean mStarted;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (mPager.getAdapter().getCount() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPager.getAdapter().getCount());
            }
            postDelayed(this, mInterval);
        }
    };

    public InfiniteIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        mPager.setId(View.generateViewId());
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new CircleIndicator(context);
        addView(mIndicator);
        setPosition(IndicatorPosition.Center_Bottom);
        mPager.setAdapter(new PagesAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (!mPages.isEmpty()) {
                    mIndicator.setPage(mPages.size(), position % mPages.size(), positionOffset);
                }
            }
        });
    }

    public void setImageLoader(ImageLoader imageLoader) {
        mImageLoader = imageLoader;
        imageLoader.initLoader(getContext());
    }

    public void addPages(List<Page> pages) {
        mPages.addAll(pages);
        refresh();
    }

    public void setInfinite(boolean infinite) {
        mInfinite = infinite;
        refresh();
    }

    public void setInterval(int interval) {
        mInterval = interval;
    }

    public void setPosition(IndicatorPosition position) {
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.addRule(position == IndicatorPosition.Right_Bottom ? ALIGN_PARENT_RIGHT : CENTER_HORIZONTAL);
        lp.setMargins(margin, margin, margin, margin);
        mIndicator.setLayoutParams(lp);
    }

    public CircleIndicator getPagerIndicator() {
        return mIndicator;
    }

    /** Starts turning the pages every interval while the view is attached. */
    public void start() {
        mStarted = true;
        removeCallbacks(mTurn);
        if (isAttachedToWindow()) {
            postDelayed(mTurn, mInterval);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mStarted) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }

    private void refresh() {
        mPager.getAdapter().notifyDataSetChanged();
        int count = mPager.getAdapter().getCount();
        mPager.setCurrentItem(count > mPages.size() ? mPages.size() * (LOOPS / 2) : 0, false);
        mIndicator.setPage(mPages.size(), 0, 0);
        mIndicator.requestLayout();
    }

    private class PagesAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mInfinite && mPages.size() > 1 ? mPages.size() * LOOPS : mPages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            final int index = position % mPages.size();
            final Page page = mPages.get(index);
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (mImageLoader != null) {
                mImageLoader.load(container.getContext(), imageView, page.res);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (page.onPageClickListener != null) {
                        page.onPageClickListener.onPageClick(index, page);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
