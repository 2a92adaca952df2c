package com.cyneren.wfx.module.shop;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;

import java.util.List;

/**
 * The shop tab's two pages: recent products, then the suppliers' goods.
 */
public class ShopViewsPagerAdapter extends ChatActionVpAdapter {
    private static final String[] TITLES = {"近期上新", "我的货源"};

    public ShopViewsPagerAdapter(List<BaseShopView> views) {
        super(views);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Only two titles, so the views must be exactly these two pages in this order; a third
        // position throws ArrayIndexOutOfBoundsException.
        return TITLES[position];
    }
}
