// Stand-in for Rock's TagSelectorView (not served by any registry): a row of tabs, one per Tags; a tab click
// drops its selector down below the row (closing the others) and a pick in it is reported with its tab's index.
package com.rock.android.tagselector.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.model.Tags;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public class TagSelectView extends LinearLayout {
    private final LinearLayout tabBar;
    private final FrameLayout wrapper;
    private final List<TabView> tabs = new ArrayList<>();
    private OnTagSelectedListener onTagSelectedListener;
    private OnTagViewStatusChangedListener onTagViewStatusChangedListener;

    public TagSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabBar = new LinearLayout(context);
        tabBar.setBackgroundColor(Color.WHITE);
        addView(tabBar, LayoutParams.MATCH_PARENT, dp(44));
        wrapper = new FrameLayout(context);
        wrapper.setBackgroundColor(0x66000000);
        wrapper.setVisibility(GONE);
        wrapper.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAll();
            }
        });
        addView(wrapper, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void attach(List<Tags> tagsList) {
        dismissAll();
        tabs.clear();
        tabBar.removeAllViews();
        wrapper.removeAllViews();
        for (Tags tags : tagsList) {
            final TabView tab = new TabView(getContext(), tags);
            final int index = tabs.size();
            tabs.add(tab);
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            // a Tags without a selector of its own gets the plain list, whose adapter (with the entries) the caller sets
            boolean plain = tags.selector == null;
            if (plain) tags.selector = new SimpleSingleSelectListView(getContext());
            ITagSelector selector = tags.selector;
            selector.setTabView(tab);
            if (tags.tags != null && !plain) {
                selector.setData(tags.tags);
            }
            selector.setOnItemClickListener(new ITagSelector.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (onTagSelectedListener != null) {
                        onTagSelectedListener.onTagSelected(position, index);
                    }
                }
            });
            wrapper.addView((View) selector, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            selector.hide();
        }
    }

    public ITagSelectorTabView getTabView(int index) {
        return tabs.get(index);
    }

    public boolean isShowing() {
        for (TabView tab : tabs) {
            if (tab.opened) return true;
        }
        return false;
    }

    public void dismissAll() {
        for (TabView tab : tabs) {
            tab.close();
        }
    }

    /** Height of the area below the tabs while a drop-down is open. */
    public void setWrapperHeight(int height) {
        ViewGroup.LayoutParams lp = wrapper.getLayoutParams();
        lp.height = height;
        wrapper.setLayoutParams(lp);
    }

    public void setOnTagSelectedListener(OnTagSelectedListener listener) {
        onTagSelectedListener = listener;
    }

    public void setOnTagViewStatusChangedListener(OnTagViewStatusChangedListener listener) {
        onTagViewStatusChangedListener = listener;
    }

    private void open(TabView tab) {
        for (TabView other : tabs) {
            if (other != tab) other.close();
        }
        tab.setOpened(true);
        wrapper.setVisibility(VISIBLE);
        ITagSelector selector = tab.tags.selector;
        selector.show();
        TranslateAnimation slide = new TranslateAnimation(0, 0, -dp(selector.getAnimHeight()), 0);
        slide.setDuration(200);
        ((View) selector).startAnimation(slide);
        if (onTagViewStatusChangedListener != null) {
            onTagViewStatusChangedListener.onOpened(tab);
        }
    }

    private class TabView extends TextView implements ITagSelectorTabView {
        final Tags tags;
        boolean opened;

        TabView(Context context, Tags tags) {
            super(context);
            this.tags = tags;
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setText(tags.defaultTag);
            setOpened(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (opened) {
                        close();
                    } else {
                        open(TabView.this);
                    }
                }
            });
        }

        void setOpened(boolean opened) {
            this.opened = opened;
            setTextColor(opened ? 0xFFE64340 : 0xFF333333);
        }

        @Override
        public ITagSelector getTagSelectorView() {
            return tags.selector;
        }

        @Override
        public TextView getTextView() {
            return this;
        }

        @Override
        public void close() {
            if (!opened) return;
            setOpened(false);
            tags.selector.hide();
            if (!isShowing()) {
                wrapper.setVisibility(GONE);
            }
            if (onTagViewStatusChangedListener != null) {
                onTagViewStatusChangedListener.onClosed(this);
            }
        }

        @Override
        public boolean isChangeTagAfterClicked() {
            return tags.changeAfterClicked;
        }
    }

    public interface OnTagSelectedListener {
        void onTagSelected(int position, int tabIndex);
    }

    public interface OnTagViewStatusChangedListener {
        void onOpened(ITagSelectorTabView tabView);

        void onClosed(ITagSelectorTabView tabView);
    }
}
