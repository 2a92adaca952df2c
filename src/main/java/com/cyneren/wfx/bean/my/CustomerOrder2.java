/*
 * Models a page of customer orders: a count plus a list of orders. Each order carries prices,
 * statuses, timestamps and a list of line items, and each line item carries a list of name and
 * label property pairs. All nested classes are static, so they can be created without an enclosing
 * instance, unlike the inner classes in Account. Money fields are Strings, while counters, flags
 * and timestamps are ints. Every setter returns void, so calls cannot be chained the way the
 * message beans allow.
 */
package com.cyneren.wfx.bean.my;

import java.util.List;

public class CustomerOrder2 {

	/**
	 * Stored on its own; nothing here ties it to trade_arr.size().
	 */
	private int count;

	/**
	 * Null until set, so callers iterating it need a null check first.
	 */
	private List<TradeArrEntity> trade_arr;

	public void setCount(int count) {this.count = count;}

	public void setTrade_arr(List<TradeArrEntity> trade_arr) {this.trade_arr = trade_arr;}

	public int getCount() {return count;}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object's
	 * list.
	 */
	public List<TradeArrEntity> getTrade_arr() {return trade_arr;}

	/**
	 * One order. Prices such as total_price, subtotal_price and shipping_price are Strings and
	 * must be parsed before any sum.
	 */
	public static class TradeArrEntity {
		private String status;
		private String img;

		/**
		 * Holds only its own total_price, which is separate from this order's total_price field;
		 * nothing here keeps the two in step.
		 */
		private TradeInfoEntity trade_info;
		private String cancel_reason;
		private String note;
		private String customer_id;
		private String show_status;
		private String shop_note;
		/**
		 * has_fulfill, has_refund and is_split are ints, not booleans. This class gives no meaning
		 * to any value, so tests need to compare against the values the data actually carries, and
		 * an unset field reads as 0.
		 */
		private int has_fulfill;
		private String shipping_price;
		private String id;
		private String adjust_price;
		/**
		 * cancelled_at, closed_at, created_at and updated_at are ints with a maximum of
		 * 2147483647. An epoch time in milliseconds, such as 1000000000000, would not fit, and an
		 * unset field reads as 0.
		 */
		private int cancelled_at;
		private int channel_id;
		private int closed_at;
		private String create_info;
		private String create_type;
		private int created_at;
		private String discount_price;
		private String email;
		private String event_id;
		private String financial_status;
		private String fulfillment_status;
		private int has_refund;
		private int is_split;
		private String name;
		/**
		 * number and order_number are separate ints; neither is derived from the other or from id.
		 */
		private int number;
		private int order_number;
		private String passport_id;
		private String recv_name;
		private String shipping_rate;
		/**
		 * shop_customer_id, customer_id and passport_id are three independent Strings with no link
		 * between them here.
		 */
		private String shop_customer_id;
		private String shop_id;
		private String show_status_nr;
		private String show_status_r;
		private String source;
		private String sptrade_total_price;
		private String subtotal_price;
		private String total_items_price;
		private String total_price;
		private String trade_id;
		private String trade_type;
		private int updated_at;
		/**
		 * wfx_event_id and event_id are separate fields, each stored as given.
		 */
		private String wfx_event_id;

		/**
		 * Line items of the order, null until set. Each item's trade_id is its own field and is
		 * not checked against this order's trade_id.
		 */
		private List<TradeItemArrEntity> trade_item_arr;

		public void setStatus(String status) {this.status = status;}

		public void setImg(String img) {this.img = img;}

		public void setTrade_info(
				TradeInfoEntity trade_info) {this.trade_info = trade_info;}

		public void setCancel_reason(String cancel_reason) {this.cancel_reason = cancel_reason;}

		public void setNote(String note) {this.note = note;}

		public void setCustomer_id(String customer_id) {this.customer_id = customer_id;}

		public void setShow_status(String show_status) {this.show_status = show_status;}

		public void setShop_note(String shop_note) {this.shop_note = shop_note;}

		public void setHas_fulfill(int has_fulfill) {this.has_fulfill = has_fulfill;}

		public void setShipping_price(String shipping_price) {this.shipping_price = shipping_price;}

		public void setId(String id) {this.id = id;}

		public void setAdjust_price(String adjust_price) {this.adjust_price = adjust_price;}

		public void setCancelled_at(int cancelled_at) {this.cancelled_at = cancelled_at;}

		public void setChannel_id(int channel_id) {this.channel_id = channel_id;}

		public void setClosed_at(int closed_at) {this.closed_at = closed_at;}

		public void setCreate_info(String create_info) {this.create_info = create_info;}

		public void setCreate_type(String create_type) {this.create_type = create_type;}

		public void setCreated_at(int created_at) {this.created_at = created_at;}

		public void setDiscount_price(String discount_price) {this.discount_price = discount_price;}

		public void setEmail(String email) {this.email = email;}

		public void setEvent_id(String event_id) {this.event_id = event_id;}

		public void setFinancial_status(String financial_status) {this.financial_status = financial_status;}

		public void setFulfillment_status(String fulfillment_status) {this.fulfillment_status = fulfillment_status;}

		public void setHas_refund(int has_refund) {this.has_refund = has_refund;}

		public void setIs_split(int is_split) {this.is_split = is_split;}

		public void setName(String name) {this.name = name;}

		public void setNumber(int number) {this.number = number;}

		public void setOrder_number(int order_number) {this.order_number = order_number;}

		public void setPassport_id(String passport_id) {this.passport_id = passport_id;}

		public void setRecv_name(String recv_name) {this.recv_name = recv_name;}

		public void setShipping_rate(String shipping_rate) {this.shipping_rate = shipping_rate;}

		public void setShop_customer_id(String shop_customer_id) {this.shop_customer_id = shop_customer_id;}

		public void setShop_id(String shop_id) {this.shop_id = shop_id;}

		public void setShow_status_nr(String show_status_nr) {this.show_status_nr = show_status_nr;}

		public void setShow_status_r(String show_status_r) {this.show_status_r = show_status_r;}

		public void setSource(String source) {this.source = source;}

		public void setSptrade_total_price(String sptrade_total_price) {this.sptrade_total_price = sptrade_total_price;}

		public void setSubtotal_price(String subtotal_price) {this.subtotal_price = subtotal_price;}

		public void setTotal_items_price(String total_items_price) {this.total_items_price = total_items_price;}

		public void setTotal_price(String total_price) {this.total_price = total_price;}

		public void setTrade_id(String trade_id) {this.trade_id = trade_id;}

		public void setTrade_type(String trade_type) {this.trade_type = trade_type;}

		public void setUpdated_at(int updated_at) {this.updated_at = updated_at;}

		public void setWfx_event_id(String wfx_event_id) {this.wfx_event_id = wfx_event_id;}

		/**
		 * Stores the given list reference with no copy, so later changes to that list show through
		 * getTrade_item_arr.
		 */
		public void setTrade_item_arr(List<TradeItemArrEntity> trade_item_arr) {this.trade_item_arr = trade_item_arr;}

		public String getStatus() {return status;}

		public String getImg() {return img;}

		public TradeInfoEntity getTrade_info() {return trade_info;}

		public String getCancel_reason() {return cancel_reason;}

		public String getNote() {return note;}

		public String getCustomer_id() {return customer_id;}

		public String getShow_status() {return show_status;}

		public String getShop_note() {return shop_note;}

		public int getHas_fulfill() {return has_fulfill;}

		public String getShipping_price() {return shipping_price;}

		public String getId() {return id;}

		public String getAdjust_price() {return adjust_price;}

		public int getCancelled_at() {return cancelled_at;}

		public int getChannel_id() {return channel_id;}

		public int getClosed_at() {return closed_at;}

		public String getCreate_info() {return create_info;}

		public String getCreate_type() {return create_type;}

		public int getCreated_at() {return created_at;}

		public String getDiscount_price() {return discount_price;}

		public String getEmail() {return email;}

		public String getEvent_id() {return event_id;}

		public String getFinancial_status() {return financial_status;}

		public String getFulfillment_status() {return fulfillment_status;}

		public int getHas_refund() {return has_refund;}

		public int getIs_split() {return is_split;}

		public String getName() {return name;}

		public int getNumber() {return number;}

		public int getOrder_number() {return order_number;}

		public String getPassport_id() {return passport_id;}

		public String getRecv_name() {return recv_name;}

		public String getShipping_rate() {return shipping_rate;}

		public String getShop_customer_id() {return shop_customer_id;}

		public String getShop_id() {return shop_id;}

		public String getShow_status_nr() {return show_status_nr;}

		public String getShow_status_r() {return show_status_r;}

		public String getSource() {return source;}

		public String getSptrade_total_price() {return sptrade_total_price;}

		public String getSubtotal_price() {return subtotal_price;}

		public String getTotal_items_price() {return total_items_price;}

		public String getTotal_price() {return total_price;}

		public String getTrade_id() {return trade_id;}

		public String getTrade_type() {return trade_type;}

		public int getUpdated_at() {return updated_at;}

		public String getWfx_event_id() {return wfx_event_id;}

		public List<TradeItemArrEntity> getTrade_item_arr() {return trade_item_arr;}

		public static class TradeInfoEntity {
			private String total_price;

			public void setTotal_price(String total_price) {this.total_price = total_price;}

			public String getTotal_price() {return total_price;}
		}

		/**
		 * One line item. quantity and grams are ints, while price and adjust_price are Strings, so
		 * a line total needs price parsed before multiplying. For example, price "12.50" with
		 * quantity 3 gives 37.50.
		 */
		public static class TradeItemArrEntity {
			private String img;
			private int quantity;
			private String sku_id;
			private String sku;
			private String adjust_price;
			private String trade_id;
			private String title;
			private String shop_id;
			/**
			 * An int rather than a boolean; no value is interpreted here.
			 */
			private int requires_shipping;
			private int grams;
			private String product_id;
			/**
			 * tp_product_id and tp_sku_id are kept apart from product_id and sku_id; all four are
			 * independent Strings.
			 */
			private String tp_product_id;
			private String tp_sku_id;
			private String price;
			/**
			 * The item's property pairs in list order, null until set.
			 */
			private List<PropsArrEntity> props_arr;

			public void setImg(String img) {this.img = img;}

			public void setQuantity(int quantity) {this.quantity = quantity;}

			public void setSku_id(String sku_id) {this.sku_id = sku_id;}

			public void setSku(String sku) {this.sku = sku;}

			public void setAdjust_price(String adjust_price) {this.adjust_price = adjust_price;}

			public void setTrade_id(String trade_id) {this.trade_id = trade_id;}

			public void setTitle(String title) {this.title = title;}

			public void setShop_id(String shop_id) {this.shop_id = shop_id;}

			public void setRequires_shipping(int requires_shipping) {this.requires_shipping = requires_shipping;}

			public void setGrams(int grams) {this.grams = grams;}

			public void setProduct_id(String product_id) {this.product_id = product_id;}

			public void setTp_product_id(String tp_product_id) {this.tp_product_id = tp_product_id;}

			public void setTp_sku_id(String tp_sku_id) {this.tp_sku_id = tp_sku_id;}

			public void setPrice(String price) {this.price = price;}

			public void setProps_arr(List<PropsArrEntity> props_arr) {this.props_arr = props_arr;}

			public String getImg() {return img;}

			public int getQuantity() {return quantity;}

			public String getSku_id() {return sku_id;}

			public String getSku() {return sku;}

			public String getAdjust_price() {return adjust_price;}

			public String getTrade_id() {return trade_id;}

			public String getTitle() {return title;}

			public String getShop_id() {return shop_id;}

			public int getRequires_shipping() {return requires_shipping;}

			public int getGrams() {return grams;}

			public String getProduct_id() {return product_id;}

			public String getTp_product_id() {return tp_product_id;}

			public String getTp_sku_id() {return tp_sku_id;}

			public String getPrice() {return price;}

			public List<PropsArrEntity> getProps_arr() {return props_arr;}

			/**
			 * One property of an item as a name and a label, both Strings stored as given.
			 */
			public static class PropsArrEntity {
				private String name;
				private String label;

				public void setName(String name) {this.name = name;}

				public void setLabel(String label) {this.label = label;}

				public String getName() {return name;}

				public String getLabel() {return label;}
			}
		}
	}
}
