/*
 * Pages through one preview image per path, inflating every page view up front and reusing those
 * same views. It also maps positions 0–3 to a style code and a display title. `getPageTitle`
 * writes the chosen code into the public `currentStyle` as it returns the title, and the style
 * screen reads that field when saving.
 */
package com.cyneren.wfx.module.shop.setting.shopProductStyle;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;

import java.util.ArrayList;
import java.util.List;

public class ShopProductStylePagerAdapter extends PagerAdapter {
    /**
     * All page views are created once in the constructor, so the page count equals the path list
     * size.
     */
    private List<View> mViews = new ArrayList<>();
    private List<String> pathList;
    private Context ctx;
    /**
     * Holds the code for the last position passed to `getPageTitle`; it is null until the first
     * call.
     */
    public String currentStyle;

    public ShopProductStylePagerAdapter(Context ctx, List<String> pathList) {
        this.pathList = pathList;
        this.ctx = ctx;

        int size = pathList.size();
        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        for (int i = 0; i < size; i++) {
            // Each page is inflated with no parent and attached only in `instantiateItem`.
            mViews.add(layoutInflater.inflate(R.layout.layout_shop_product_style_page, null));
        }
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page view itself is returned as the key, so `isViewFromObject` compares by identity.
        View view = mViews.get(position);
        container.addView(view);

        SimpleDraweeView imageView = ((SimpleDraweeView) view.findViewById(R.id.imageView));
        // The image URI is set again every time the page is instantiated.
        imageView.setImageURI(Uri.parse(pathList.get(position)));
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cached view is only detached, so it can be added back later.
        container.removeView(mViews.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position outside 0–3 returns "" and leaves `currentStyle` unchanged. Position 1, for
        // example, returns "列表样式" and sets "list".
        String name = "";
        switch (position) {
            case 0:
                currentStyle = "2col";
                name = "两栏样式";
                break;
            case 1:
                currentStyle = "list";
                name = "列表样式";
                break;
            case 2:
                currentStyle = "large_pic";
                name = "大图样式";
                break;
            case 3:
                currentStyle = "image_text";
                name = "图文混排样式";
                break;
        }
        return name;
    }
}
