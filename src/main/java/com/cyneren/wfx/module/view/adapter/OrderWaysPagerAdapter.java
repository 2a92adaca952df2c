/*
 * Supplies the pages for placing an order for a customer and for purchasing stock, each a
 * BaseOrderFragment given the same supplier id, team id, JSON data and special flag. When
 * Utils.checkSpliteRule() is true, only the first page exists. instantiateItem writes back the
 * fragment the FragmentManager really returns, so getCurrentFragment gives the live instance.
 */
package com.cyneren.wfx.module.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.order.BaseOrderFragment;
import com.cyneren.wfx.module.order.OrderCustomerFragment;
import com.cyneren.wfx.module.order.PurchaseFragment;

import java.util.ArrayList;
import java.util.List;

public class OrderWaysPagerAdapter extends FragmentPagerAdapter {
		String[] tabs = {"代客下单", "采购进货"};
		Activity activity;
		private List<BaseOrderFragment> fragments;
		private String supplier_id;
		private String team_id;
		private String jsonData;
		private boolean is_speical;
		
		public OrderWaysPagerAdapter(FragmentActivity activity, String supplier_id, String team_id, String jsonData,boolean is_speical) {
				super(activity.getSupportFragmentManager());
				this.activity = activity;
				this.supplier_id = supplier_id;
				this.team_id = team_id;
				this.jsonData = jsonData;
				this.is_speical = is_speical;
				fragments = new ArrayList<BaseOrderFragment>();
				fragments.add(new OrderCustomerFragment());
				// The list size has to match getCount: with the rule on the list holds one
				// fragment and getCount returns 1, otherwise both are 2.
				if (!Utils.checkSpliteRule()) {
						fragments.add(new PurchaseFragment());
				}
		}
		
		@Override
		public int getCount() {
				if (Utils.checkSpliteRule()) {
						return 1;
				}
				return tabs.length;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
				// Titles come from tabs by position; with only one page just the first title is
				// used.
				return tabs[position];
		}
		
		@Override
		public BaseOrderFragment getItem(int position) {
				// FragmentPagerAdapter calls getItem only when its FragmentManager holds no
				// fragment for this position, so these fields are set only on fragments it creates
				// through here.
				BaseOrderFragment fragment = fragments.get(position);
				fragment.setSupplier_id(supplier_id);
				fragment.team_id = team_id;
				fragment.setJsonData(jsonData);
				fragment.is_speical = is_speical;
				return fragment;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
				Object item = super.instantiateItem(container, position);
				// After a state restore super can return a re-created fragment instead of the
				// listed one; replacing the entry keeps getCurrentFragment pointing at the
				// fragment on screen.
				fragments.set(position, (BaseOrderFragment) item);
				return item;
		}
		
		public BaseOrderFragment getCurrentFragment(int position) {
				return fragments.get(position);
		}
}
