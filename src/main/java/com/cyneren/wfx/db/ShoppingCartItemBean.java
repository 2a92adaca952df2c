package com.cyneren.wfx.db;

import com.lidroid.xutils.db.annotation.Table;

/**
 * A supplier's cart kept as JSON (item), keyed by the supplier id.
 */
@Table(name = "shopping_cart")
public class ShoppingCartItemBean extends ItemDaoBean {
}
