/*
 * Shows one titled block of search results: a title, a non-scrolling list and a show-more link,
 * inflated into a padded white vertical layout. setData picks the title from the result type,
 * shows the link only when the result count reaches the limit, and stores the search key. Tapping
 * the link opens the full results with that key and type.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.OnsaleResult;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

public class SearchResultView extends LinearLayout {

    public NoScrollListView mListView;
    public TextView showMoreTv;
    public TextView titleTv;
    private String key;
    private int type;

    public SearchResultView(Context context) {
        super(context);
        init();
    }

    public SearchResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen
                .defaultMarginPadding);
        setBackgroundColor(getResources().getColor(R.color.white));
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_search_result, this);
        mListView = (NoScrollListView) findViewById(R.id.middleListView);
        showMoreTv = (TextView) findViewById(R.id.showMoreTv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        // Reads key and type at click time, so it uses whatever the latest setData or clear left.
        showMoreTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startRecentSaleSearchResult(getContext(), key, type);
            }
        });
    }

    public void setData(OnsaleResult onsaleResult, int type, int limit, String key) {
        setType(type);
        // With limit 5, a count of 5 shows the link and a count of 4 hides it. The block's own
        // visibility and list contents are not set here.
        if (onsaleResult.count < limit) {
            showMoreTv.setVisibility(GONE);
        } else {
            showMoreTv.setVisibility(VISIBLE);
        }
        this.key = key;
    }

    public void clear() {
        // Type -1 matches no title case. The key is kept, and the whole block stays hidden until a
        // caller shows it again.
        type = -1;
        showMoreTv.setVisibility(GONE);
        this.setVisibility(GONE);
    }

    private void setType(int type) {
        this.type = type;
        switch (type) {
            case 1:
                titleTv.setText("我的货源");
                break;
            case 2:
                titleTv.setText("我卖过的商品");
                break;
        }
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setAdapter(ArrayListAdapter adapter) {
        mListView.setAdapter(adapter);
    }
}
