/*
 * Shows or hides one view from a cart count that ShopBeanController delivers to callback.
 * displayShopCartFlag starts the lookup, and cancelTask stops it.
 */
package com.cyneren.wfx.comm;

import android.content.Context;
import android.view.View;

import com.cyneren.wfx.logic.ShopBeanController;

public class ShopCartFlagController {
	private ShopBeanController shopBeanController;
	private View view;
	
	public ShopCartFlagController(View view){
		this.view = view;
		shopBeanController = new ShopBeanController();		
	}
	
	public void displayShopCartFlag(Context context){
		shopBeanController.getShopBeanCount(context, callback);
	}
	
	public void cancelTask(){
		shopBeanController.cancelTask();
	}
	
	ShopBeanController.ShopBeanResult<Long> callback = new ShopBeanController.ShopBeanResult<Long>() {
		@Override
		public void onResult(Long count) {
			if(view == null){
				return;
			}
			
			// A count above zero shows the view; zero or less makes it INVISIBLE, so it keeps its
			// layout space.
			if(count > 0) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.INVISIBLE);
			}
		}
	};
}
