/*
 * Hosts the app guide: four guide fragments in a ViewPager, with a circle indicator showing the
 * current page. The indicator hides on the last page, where Fragment4's start button is the way
 * out, and shows again on any earlier page.
 */
package com.cyneren.wfx.module.view.splash.guide;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * APP引导页
 */
public class GuideActivity extends BaseActivity {

    /**
     * List order is page order; the last entry is the page on which the indicator hides.
     */
    private List<Fragment> mListFragment = new ArrayList<>();
    private ViewPagerAdapter mPgAdapter;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_guid;
    }


    @Override
    protected void initView() {
        ViewPager pager = (ViewPager) findViewById(R.id.vp_activity);
        mListFragment.add(new Fragment1());
        mListFragment.add(new Fragment2());
        mListFragment.add(new Fragment3());
        mListFragment.add(new Fragment4());

        mPgAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mListFragment);
        pager.setAdapter(mPgAdapter);

        final CirclePageIndicator pagerIndicator = (CirclePageIndicator) findViewById(R.id.pagerIndicator);
        // A radius of 3dp, converted to pixels for the screen density.
        pagerIndicator.setRadius(Utils.dp2pxFloat(GuideActivity.this,3));
        pagerIndicator.setPageColor(getResources().getColor(R.color.color_cacaca));
        pagerIndicator.setFillColor(getResources().getColor(R.color.color_99000000));
        pagerIndicator.setStrokeWidth(0);
        pagerIndicator.setCentered(true);
        pagerIndicator.setSnap(true);
        pagerIndicator.setViewPager(pager);
        // Page changes arrive through the indicator, which was just bound to the pager by
        // setViewPager.
        pagerIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
          public void onPageSelected(int position) {
              // With four pages, getCount()-1 is 3, so selecting Fragment4 hides the indicator;
              // moving back to pages 0 to 2 restores it.
              if (position==mPgAdapter.getCount()-1) {//最后一个ViewPager，指示器就不展示了
                  pagerIndicator.setVisibility(View.GONE);
              } else {
                  if (pagerIndicator.getVisibility()==View.GONE) {
                      pagerIndicator.setVisibility(View.VISIBLE);
                  }
              }
          }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
