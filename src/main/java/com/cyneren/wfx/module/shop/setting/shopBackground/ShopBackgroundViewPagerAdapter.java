/*
 * Supplies the fixed pages for the banner-style pager, one per avatar position. Each page is
 * inflated once in the constructor and reused instead of being recreated. The page index decides
 * which avatar layout is visible and which title is shown. The adapter also holds the locally
 * picked image path for the activity's save step.
 */
package com.cyneren.wfx.module.shop.setting.shopBackground;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;

import java.util.ArrayList;
import java.util.List;

public class ShopBackgroundViewPagerAdapter extends PagerAdapter {

    /**
     * Pages are inflated up front so callers can reach each page's image view before the pager
     * instantiates it.
     */
    private List<View> views = new ArrayList<>();
    private String imagePath;//图片路径

    public ShopBackgroundViewPagerAdapter(Context context) {
        // Only the array's length is used here, which gives two pages; the titles come from
        // getPageTitle.
        String[] style = {"头像居左", "头像居中"};
        for (int i = 0; i < style.length; i++) {
            // Inflated with a null parent because the pager container attaches the view in
            // instantiateItem.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_set_shop_background_page, null);
            views.add(view);
        }
    }

    public View getViewByPosition(int position) {
        return views.get(position);
    }

    public SimpleDraweeView getShopBackgroundImageView(int position) {
        return (SimpleDraweeView) views.get(position).findViewById(R.id.shopBackgroundImage);
    }

    /**
     * Stays null until a photo is picked. A null or empty path makes the save skip the upload.
     */
    public void setPath(String photoPath) {
        imagePath = photoPath;
    }

    public String getPath() {
        return imagePath;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the view itself, since instantiateItem returns the view as the
        // key.
        return view == object;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        CardView cardView = (CardView) view.findViewById(R.id.cardView);
        LinearLayout avatarCenterLayout = (LinearLayout) view.findViewById(R.id.avatarCenterLayout);
        LinearLayout avatarLeftLayout = (LinearLayout) view.findViewById(R.id.avatarLeftLayout);
        // Position 0 shows the left avatar layout and position 1 the centred one. Any other
        // position keeps the visibility as inflated.
        switch (position) {
            case 0:
                avatarLeftLayout.setVisibility(View.VISIBLE);
                avatarCenterLayout.setVisibility(View.GONE);
                break;
            case 1:
                avatarLeftLayout.setVisibility(View.GONE);
                avatarCenterLayout.setVisibility(View.VISIBLE);
                break;
        }
        // A reused view can be added only while it has no parent, so destroyItem removes it to let
        // it be added again later.
        container.addView(view);
        return view;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "头像居左";
            case 1:
                return "头像居中";
        }
        return "";
    }
}
