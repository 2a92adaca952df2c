/*
 * A sliding tab layout whose tabs come from a custom view, each holding a vertically scrolling
 * text switcher flanked by two symbol labels. setAnimText swaps one tab's text, with or without
 * animation. setAnimColor recolors every tab, giving the tab at the pager's current item the
 * selected color. Tabs are looked up by index in mTabStrip, so both methods work only once the
 * tabs have been built.
 */
package com.cyneren.wfx.module.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.view.widget.slidetab.BaseSlidingTabLayout;

public class AnimSlidingTabLayout extends BaseSlidingTabLayout {
	public AnimSlidingTabLayout(Context context) {
		super(context);
		setAnimView();
	}
	public AnimSlidingTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAnimView();
	}
	public AnimSlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setAnimView();
	}
	private void setAnimView(){
		// Must run in every constructor so that each tab is inflated from the animated layout that
		// contains tv_tab_auto.
		super.setCustomTabView(R.layout.slidingtab_anim_view, R.id.tv_tab_title);
	}

	/**
	 * @param direction 动画方向
	 **/
	public void setAnimText(int direct_view_index,String target_text,boolean needAnim,VerticalScrollTextSwitcher.AnimType direction){
		// The index is a position among the tab strip's children; an index with no tab gives null
		// here, and the next line then throws.
		View bind_tab_host = mTabStrip.getChildAt(direct_view_index);
		VerticalScrollTextSwitcher tv_scroll_switcher = (VerticalScrollTextSwitcher) bind_tab_host.findViewById(R.id.tv_tab_auto);
		if(needAnim){
			// The direction is applied before setText so the new text scrolls in that way;
			// setCurrentText shows the text without animating.
			tv_scroll_switcher.setAnimation(direction);
			tv_scroll_switcher.setText(target_text);
		}else{
			tv_scroll_switcher.setCurrentText(target_text);
		}
	}

	public void setAnimColor(int current_selected_color,int normal_color){
		// mViewPager is read to find the selected tab, so calling this before setViewPager fails
		// fast with this message.
		if (null == mViewPager) throw new NullPointerException("call it must after setViewPager");
		int current = mViewPager.getCurrentItem();
		for(int i=0;i<mTabStrip.getChildCount();i++){
			View view = mTabStrip.getChildAt(i);

			TextView tv_symbol_left = (TextView) view.findViewById(R.id.tv_symbol_left);
			TextView tv_symbol_right = (TextView) view.findViewById(R.id.tv_symbol_right);


			VerticalScrollTextSwitcher  text_switcher = (VerticalScrollTextSwitcher)view.findViewById(R.id.tv_tab_auto);
			// Both the shown and the upcoming views of the switcher are colored so that text
			// scrolled in later keeps the tab's color.
			TextView tv_current = (TextView) text_switcher.getCurrentView();
			TextView tv_next = (TextView) text_switcher.getNextView();

			if(i==current){
				// The selected tab's color goes through the skin lookup, while other tabs read
				// normal_color directly from resources.
				tv_symbol_left.setTextColor(SkinResourceUtil.getColor(current_selected_color));
				tv_symbol_right.setTextColor(SkinResourceUtil.getColor(current_selected_color));
				tv_current.setTextColor(SkinResourceUtil.getColor(current_selected_color));
				tv_next.setTextColor(SkinResourceUtil.getColor(current_selected_color));
			}else{
				tv_symbol_left.setTextColor(getResources().getColor(normal_color));
				tv_symbol_right.setTextColor(getResources().getColor(normal_color));
				tv_current.setTextColor(getResources().getColor(normal_color));
				tv_next.setTextColor(getResources().getColor(normal_color));
			}
		}
	}
}
