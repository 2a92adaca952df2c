/*
 * Keeps a local shopping cart with one ShoppingCartItemBean row per supplier, found by itemId (the
 * supplier id) and the cart type value, holding the whole ShoppingCartBean as JSON.
 * saveShoppingCart replaces a supplier's stored cart. addShoppingBean merges the incoming orders
 * into the stored cart through updateShopCartNum, adding or overwriting quantities. SKU removal
 * edits the bean's order list and deletes the supplier row once it is empty. Errors are printed
 * and swallowed.
 */
package com.cyneren.wfx.db;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.jalvador.comm.MLog;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.bean.trade.TradeArr;
import com.cyneren.wfx.bean.trade.TradeItemArr;
import com.cyneren.wfx.comm.Utils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 本地购物车
 */

public class ShoppingCartDao {
	/**
	 * Type value that marks cart rows; every query here filters on it.
	 */
	private String type = "tab_shop_cart";
	private final String TAG = getClass().getName();
	private DbDao dbDao = DbDao.getInstance(false);

	/**
	 * The context is not used.
	 */
	public ShoppingCartDao(Context context) {
	}

	/**
	 * 保存购物车
	 */
	public void saveShoppingCart(ShoppingCartBean shoppingCartBean) {
		try {
			DbUtils dbUtils = dbDao.getDBUtils();
			ShoppingCartItemBean shoppingCartItemBean = dbUtils.findFirst(Selector.from(ShoppingCartItemBean.class).
					where("itemId", "=", shoppingCartBean.getSupplier_id()).and("type", "=", type));
			if (shoppingCartItemBean == null) {
				shoppingCartItemBean = new ShoppingCartItemBean();
				shoppingCartItemBean.setItemId(shoppingCartBean.getSupplier_id());
				// update_at is stamped only when the supplier has no row yet; when a row exists,
				// the incoming bean's JSON replaces it with whatever update_at the bean carries.
				shoppingCartBean.setUpdate_at(System.currentTimeMillis());
				shoppingCartItemBean.setItem(JSON.toJSONString(shoppingCartBean));
				shoppingCartItemBean.setType(type);
			} else {
				shoppingCartItemBean.setItem(JSON.toJSONString(shoppingCartBean));
			}
			dbUtils.saveOrUpdate(shoppingCartItemBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 根据某个供应商ID移除这个供应商ID所有缓存
	 */
	public void removeShoppingCart(String supplierId) {
		DbUtils dbUtils = dbDao.getDBUtils();
		WhereBuilder whereBuilder = WhereBuilder.b("itemId", "=", supplierId);
		whereBuilder.and("type", "=", type);
		try {
			dbUtils.delete(ShoppingCartItemBean.class, whereBuilder);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除某个SKU，后台执行
	 */
	public void removeOrderBeanInBackGround(final ShoppingCartBean shoppingCartBean, final OrdersBean ordersBean) {
		// The work removes the order from shoppingCartBean's own list, so the caller's bean
		// changes too. The cart is saved again only if orders remain; an emptied cart's row was
		// already deleted by removeOrderBeanNotSave.
		Observable observable = Observable.create(new ObservableOnSubscribe() {
			@Override
			public void subscribe(ObservableEmitter emitter) throws Exception {
				removeOrderBeanNotSave(ordersBean, shoppingCartBean);
				if (Utils.isListNotEmpty(shoppingCartBean.getOrders())) {
					saveShoppingCart(shoppingCartBean);
				}
			}
		});
		observable.subscribeOn(Schedulers.newThread());
		observable.subscribe();
	}

	/**
	 * 内部方法，移除但不保存
	 */
	private void removeOrderBeanNotSave(OrdersBean ordersBean, ShoppingCartBean shoppingCartBean) {
		if (ordersBean == null) {
			return;
		}
		try {
			List<OrdersBean> ordersBeanList = shoppingCartBean.getOrders();
			// Removal depends on OrdersBean equality; nothing is removed when no element equals
			// ordersBean.
			ordersBeanList.remove(ordersBean);
			// Emptying the list deletes the supplier's whole row.
			if (ordersBeanList.size() == 0) {
				removeShoppingCart(shoppingCartBean.getSupplier_id());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 每次加购
	 */
	public void addShoppingBean(ShoppingCartBean shoppingCartBean, boolean isAdd) {
		MLog.e("test", "addShoppingBean");
		try {
			DbUtils dbUtils = dbDao.getDBUtils();
			ShoppingCartItemBean shoppingCartItemBean = dbUtils.findFirst(Selector.from(ShoppingCartItemBean.class).
					where("itemId", "=", shoppingCartBean.getSupplier_id()).and("type", "=", type));
			if (shoppingCartItemBean == null) {
				shoppingCartItemBean = new ShoppingCartItemBean();
				shoppingCartItemBean.setItemId(shoppingCartBean.getSupplier_id());
				shoppingCartBean.setUpdate_at(System.currentTimeMillis());
				shoppingCartItemBean.setItem(JSON.toJSONString(shoppingCartBean));
				shoppingCartItemBean.setType(type);
				// First add for this supplier: the incoming cart is inserted as is, with a fresh
				// update_at.
				dbUtils.save(shoppingCartItemBean);
			} else {
				ShoppingCartBean shoppingCartBeanLocal = JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class);
				// update_at moves forward only when adding; an overwrite keeps the stored time.
				if (isAdd) {
					shoppingCartBeanLocal.setUpdate_at(System.currentTimeMillis());
				}
				updateShopCartNum(shoppingCartBeanLocal, shoppingCartBean, isAdd);
				// A new item bean is built from the merged cart, so the row is rewritten with the
				// merged JSON.
				shoppingCartItemBean = parseShopCart2ItemBean(shoppingCartBeanLocal);
				dbUtils.update(shoppingCartItemBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Defaults to adding quantities rather than overwriting them.
	 */
	public void addShoppingBean(ShoppingCartBean shoppingCartBean) {
		addShoppingBean(shoppingCartBean, true);
	}

	private ShoppingCartItemBean parseShopCart2ItemBean(ShoppingCartBean shoppingCartBean) {
		if (shoppingCartBean == null) return null;
		ShoppingCartItemBean shoppingCartItemBean = new ShoppingCartItemBean();
		shoppingCartItemBean.setItemId(shoppingCartBean.getSupplier_id());
		shoppingCartItemBean.setItem(JSON.toJSONString(shoppingCartBean));
		shoppingCartItemBean.setType(type);
		return shoppingCartItemBean;
	}

	//合并新的购物车
	private void updateShopCartNum(ShoppingCartBean shoppingCartBeanLocal, ShoppingCartBean shoppingCartBean2, boolean isAdd) {
		// Merges incoming orders into the local list by sku_id. A matching SKU has its quantity
		// overwritten (isAdd false) or added to (isAdd true), and its team_id set from the
		// incoming order. An incoming SKU with no local match is appended at the end. An incoming
		// null list leaves the local cart unchanged.
		List<OrdersBean> orderBeanList = shoppingCartBean2.getOrders();
		if (orderBeanList == null) return;
		if (shoppingCartBeanLocal.getOrders() == null) {
			shoppingCartBeanLocal.setOrders(new ArrayList<OrdersBean>());
		}
		List<OrdersBean> orderBeanListLocal = shoppingCartBeanLocal.getOrders();
		List<OrdersBean> removeList = new ArrayList<OrdersBean>();
		final Set set = new HashSet();
		if (Utils.isListNotEmpty(orderBeanListLocal)) {
			int orderBeanListLocalSize = orderBeanListLocal.size();
			for (OrdersBean orderBean : orderBeanList) {
				int index = 0;
				for (OrdersBean orderBeanLocal : orderBeanListLocal) {
					String teamIdBefore = TextUtils.isEmpty(orderBean.getTeam_id()) ? "" : orderBean.getTeam_id();
					String teamIdAfter = TextUtils.isEmpty(orderBeanLocal.getTeam_id()) ? "" : orderBeanLocal.getTeam_id();
					if (orderBeanLocal.getSku_id().equals(orderBean.getSku_id())) {
						long quantityAfter = orderBeanLocal.getQuantity();
						long quantityBefore = orderBean.getQuantity();
						if (!isAdd) {//如果非"累加"的话 覆盖旧的购物车
							orderBeanLocal.setQuantity(quantityBefore);
							orderBeanLocal.setTeam_id(orderBean.getTeam_id());
						} else {//如果是"累加"的话 确保团购信息一致
							// teamIdAfter ends as the local team id, or "" when the local one is
							// empty. Example: local quantity 2 with team "T1" plus incoming 3 with
							// "T1" gives 5. Incoming 3 with no team gives 3, and the team is
							// cleared.
							if (!TextUtils.isEmpty(orderBeanLocal.getTeam_id())) {
								teamIdAfter = orderBeanLocal.getTeam_id();
							} else {
								if (TextUtils.isEmpty(teamIdBefore)) {
									teamIdAfter = teamIdBefore;
								}
							}
							if (teamIdBefore.equals(teamIdAfter))
								quantityBefore += quantityAfter;
							orderBeanLocal.setQuantity(quantityBefore);
							orderBeanLocal.setTeam_id(orderBean.getTeam_id());
						}
						break;
					} else {
						// An incoming SKU counts as new only after it has been compared with the
						// last local order without a match. Example: local [A, B] and incoming C:
						// index 0 fails on A, index 1 fails on B, and 1 equals size − 1, so C is
						// queued.
						if (index == orderBeanListLocalSize - 1) {
							// The set stops the same new SKU from being queued twice when it
							// appears more than once in the incoming list.
							if (set.add(orderBean.getSku_id())) {
								removeList.add(orderBean);
							}

						}
						index++;
					}
				}
			}
		} else {
			removeList.addAll(orderBeanList);
		}
		// New orders are appended only after the scan so the loop never compares against them.
		orderBeanListLocal.addAll(removeList);
	}

	public List<ShoppingCartBean> loadAllCartBean() {
		DbUtils dbUtils = dbDao.getDBUtils();
		List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
		try {
			List<ShoppingCartItemBean> objectList = dbUtils.findAll(Selector.from(ShoppingCartItemBean.class).where("type", "=", type));
			if (objectList == null) {
				// Null from findAll gives null rather than an empty list; a parse error returns
				// what was parsed so far.
				return null;
			}
			for (ShoppingCartItemBean shoppingCartItemBean : objectList) {
				shoppingCartBeanList.add(JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoppingCartBeanList;
	}

	//分页获取
	public List<ShoppingCartBean> findCartSplitPage(int limit, int offset) {
		DbUtils dbUtils = dbDao.getDBUtils();
		List<ShoppingCartBean> shoppingCartBeanList = new ArrayList<>();
		try {
			// Example: limit 10, offset 20 gives the 21st to 30th cart rows. No order is set, so
			// page order is whatever the database returns.
			List<ShoppingCartItemBean> objectList = dbUtils.findAll(Selector.from(ShoppingCartItemBean.class).where("type", "=", type).offset(offset).limit(limit));
			if (objectList == null) {
				return null;
			}
			for (ShoppingCartItemBean shoppingCartItemBean : objectList) {
				shoppingCartBeanList.add(JSON.parseObject(shoppingCartItemBean.getItem(), ShoppingCartBean.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shoppingCartBeanList;
	}

	public long getShopBeanCount() {
		DbUtils dbUtils = dbDao.getDBUtils();
		long count = 0;
		try {
			// Counts supplier carts, not individual orders or quantities.
			count = dbUtils.count(Selector.from(ShoppingCartItemBean.class).where("type", "=", type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/**
	 * 根据交易信息移除本地购物车中对应的商品
	 */
	private void removeShopCartByTrade(Iterator<ShoppingCartBean> it, TradeArr tradeArr) {
		// Works only on the in-memory list behind the iterator and writes nothing to the database.
		// For the cart whose supplier matches the trade, it drops each order whose sku_id appears
		// in the trade items, and removes the cart itself once it has no orders.
		if (tradeArr == null) return;
		List<TradeItemArr> trade_item_arr = tradeArr.trade_item_arr;
		if (!Utils.isListNotEmpty(trade_item_arr)) return;
		while (it.hasNext()) {
			ShoppingCartBean bean = it.next();
			if (bean.getSupplier_id().equals(tradeArr.supplier_id)) {
				List<OrdersBean> orders = bean.getOrders();
				if (orders == null) continue;
				Iterator<OrdersBean> it2 = orders.iterator();
				while (it2.hasNext()) {
					OrdersBean orserBean = it2.next();
					for (TradeItemArr arr : trade_item_arr) {
						if (orserBean.getSku_id().equals(arr.sku_id)) {
							it2.remove();
							break;
						}
					}
				}
				if (orders.size() == 0) {
					it.remove();
				}
			}
		}
	}

	public void removeAll() {
		try {
			DbUtils dbUtils = dbDao.getDBUtils();
			// Deletes every supplier's cart row.
			dbUtils.delete(ShoppingCartItemBean.class, WhereBuilder.b("type", "=", type));
		} catch (Exception e) {
			MLog.e(TAG, e);
		}
	}
}
