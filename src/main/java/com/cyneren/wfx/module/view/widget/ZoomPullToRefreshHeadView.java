/*
 * A pull-to-zoom scroll view builds its header, zoom background and scroll content from layout
 * resources that subclasses supply, and sends refresh events to an overridable hook. Construction
 * inflates each part whose resource id is not -1, turns parallax off and sizes the header from a
 * dp height. Subclasses override the resource getters, getHeaderViewHeight and refresh. The
 * getters run inside this constructor, before a subclass's own field initializers, so overrides
 * must not depend on subclass fields.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomBase;
import com.cyneren.wfx.module.view.widget.PullToZoomRefresh.PullToZoomScrollViewEx;

public class ZoomPullToRefreshHeadView extends PullToZoomScrollViewEx {

    /**
     * The only constructor; initView runs as soon as the superclass is set up.
     */
    public ZoomPullToRefreshHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (getHeaderViewRes() != -1) {
            // Inflated with no parent, so the layout's root layout params are dropped; the
            // superclass setters place the view.
            View headerView = inflater.inflate(getHeaderViewRes(), null, false);
            setHeaderView(headerView);
        }
        if (getZoomViewRes() != -1) {
            View zoomView = inflater.inflate(getZoomViewRes(), null, false);
            setZoomView(zoomView);
        }
        if (getScrollContextViewRes() != -1) {
            View contentView = inflater.inflate(getScrollContextViewRes(), null, false);
            setScrollContentView(contentView);
        }
        setParallax(false);
        // Pixel height from Utils.dp2px for getHeaderViewHeight(), which is 250 dp unless
        // overridden.
        int headH = Utils.dp2px(getContext(), getHeaderViewHeight());
        // Header width is the stored JalvadorApplication.mWidth, not this view's measured width.
        setHeaderLayoutParams(new LinearLayout.LayoutParams(JalvadorApplication.mWidth, headH));
        // Pull-to-refresh calls refresh, which does nothing here.
        setOnRefreshingListener(new PullToZoomBase.OnRefreshingListener() {
            @Override
            public void onRefreshing() {
                //数据请求
                refresh();//子类重写
            }
        });
    }

    /**
     * Empty hook; a pull-to-refresh does nothing unless a subclass overrides it.
     */
    protected void refresh() {

    }

    /**
     * 头部视图
     *
     * @return header的高度，默认值为250，单位为dp
     */
    protected int getHeaderViewHeight() {
        return 250;
    }

    /**
     * 需要从写头部视图的写头部的资源id
     *
     * @return 头部资源，初始值为-1，如果要自定义，就要将-1变成你自定义的资源id
     */
    protected int getHeaderViewRes() {
        // -1 means no header is inflated; return a layout id to supply one.
        return -1;
    }

    /**
     * 头部放大背景图片
     *
     * @return 头部放大背景图片, 初始值为-1，如果要自定义，就要将-1变成你自定义的资源id
     */
    protected int getZoomViewRes() {
        return -1;
    }

    /**
     * 内容的需要重写该方法
     *
     * @return 内容items的资源id，初始值为-1，如果要自定义，就要将-1变成你自定义的资源id
     */
    protected int getScrollContextViewRes() {
        // -1 skips the scroll content; a subclass returns its content layout id.
        return -1;
    }


}
