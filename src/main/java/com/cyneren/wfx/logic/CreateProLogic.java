/*
 * Static helpers for product creation. They turn SKU beans into the SKU objects sent over HTTP,
 * and work out a SKU's price range as numbers or as a display string.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.bean.product.HttpProSku;
import com.cyneren.wfx.bean.product.SkuBean;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.List;

public class CreateProLogic {


	/**
	 * A null list gives null, not an empty list. Each SkuBean becomes an HttpProSku that carries
	 * its retail price as c_price and its sku id.
	 */
	public static List<HttpProSku> parseSku2HttpBean(List<SkuBean> skuBeans){
		if(skuBeans==null){
			return  null;
		}
		List<HttpProSku> httpProSkus=new ArrayList<>();
		for(SkuBean skuBean:skuBeans){
			HttpProSku httpProSku=new HttpProSku();
			httpProSku.setC_price(skuBean.getRetail_price());
			httpProSku.setSku_id(skuBean.getSku_id());
			httpProSkus.add(httpProSku);
		}
		return  httpProSkus;
	}

	public static double[] getPriceRange(SkuBean skuBean){
		if(skuBean==null){
			return  null;
		}
		double vipPrice = Utils.str2Double(skuBean.getVip_priceBySpliteRule());
		double minPrice= Utils.str2Double(skuBean.getMin_retail_price());
		double maxPrice=Utils.str2Double(skuBean.getMax_retail_price());
		// The lower bound is the higher of the minimum retail price and the VIP price. For
		// example, min 10, VIP 12 and max 20 give [12, 20].
		return  new double[]{Math.max(minPrice, vipPrice), maxPrice};
	}
	public static String getPriceRangeStr(SkuBean skuBean){
		double[] range = CreateProLogic.getPriceRange(skuBean);
		String disCount="";
		// A null SKU gives an empty string. Otherwise the result is "low-high", with each bound
		// formatted by Utils.getPriceValue.
		if(range != null && (range!=null && range.length==2)){
			disCount = Utils.getPriceValue(String.valueOf(range[0]))+"-"+ Utils.getPriceValue(String.valueOf(range[1]));
		}
		return  disCount;
	}
}
