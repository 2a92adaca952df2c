/*
 * Backs an expandable shopping-cart list in which each group is a shop (ShoppingCartBean) and each
 * child is one of its order items (OrdersBean). Selection lives in three places that every toggle
 * path keeps in step: the isChecked flags on the beans themselves, the selectShoppingCartBeans map
 * of per-shop selected items, and the checkedShopCount counter that decides whether the whole cart
 * is checked. Clicks arrive through the two view holders: a shop header click goes through
 * changeSkuChecked and setShopCheckedStatus, and an item click goes through refreshCheckedSku.
 * Each change then reaches the host through ShoppingCartAdapterDelegate. setAllCartCheckedStatus
 * and a shop header click call the delegate without a null check, so a delegate must be set before
 * either runs.
 */
package com.cyneren.wfx.module.view.adapter.shopcart;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.shopcart.OrdersBean;
import com.cyneren.wfx.bean.shopcart.PriceBean;
import com.cyneren.wfx.bean.shopcart.ShoppingCartBean;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.ShoppingCartLogic;
import com.cyneren.wfx.module.view.widget.DigitalRegulator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ShoppingCartAdapter extends BaseExpandableListAdapter {

    private final String TAG = ShoppingCartAdapter.class.getSimpleName();

    /**
     * Receives selection, quantity, delete and navigation callbacks. It is null until
     * setCartAdapterDelegate is called.
     */
    private ShoppingCartAdapterDelegate shoppingCartAdapterDelegate;
    /**
     * The caller's list is stored as given, not copied, so changes the caller makes to it show up
     * here after notifyDataSetChanged.
     */
    private List<ShoppingCartBean> shoppingCartBeanList;
    private LayoutInflater mInflater;
    /**
     * Keyed by supplier id. Each value is a separate ShoppingCartBean whose orders list holds the
     * same OrdersBean instances that are selected in the cart. A shop's entry is removed as soon
     * as that list becomes empty.
     */
    private Map<String, ShoppingCartBean> selectShoppingCartBeans = new HashMap<>();
    /**
     * Count of shops whose flag is checked. It is changed step by step on clicks and rebuilt from
     * scratch in setAllCartCheckedStatus.
     */
    private int checkedShopCount = 0;

    public ShoppingCartAdapter(Context context,
                               List<ShoppingCartBean> shoppingCartBeanList) {
        this.shoppingCartBeanList = shoppingCartBeanList;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public ShoppingCartAdapter setCartAdapterDelegate(ShoppingCartAdapterDelegate shoppingCartAdapterDelegate) {
        this.shoppingCartAdapterDelegate = shoppingCartAdapterDelegate;
        return this;
    }

    /**
     * @return 返回店铺的数量
     */
    @Override
    public int getGroupCount() {
        // A null list gives zero groups rather than an exception.
        return shoppingCartBeanList == null ? 0 : shoppingCartBeanList.size();
    }


    /**
     * @param groupPos
     * @return 返回当前店铺的商品的数量
     */
    @Override
    public int getChildrenCount(int groupPos) {
        ShoppingCartBean shop = shoppingCartBeanList.get(groupPos);
        List<OrdersBean> childList = shop.getOrders();
        // A shop with a null orders list shows no children.
        return childList == null ? 0 : childList.size();
    }

    @Override
    public ShoppingCartBean getGroup(int groupPos) {
        return shoppingCartBeanList.get(groupPos);
    }

    @Override
    public OrdersBean getChild(int groupPos, int childPos) {
        return getGroup(groupPos).getOrders().get(childPos);
    }

    @Override
    public long getGroupId(int groupPos) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return groupPos;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * 修改组选中状态
     *
     * @param group         点击或设置的组对象
     * @param isClick       是否点击
     * @param defaultChecked 是否选择
     */
    private void changeSkuChecked(ShoppingCartBean group, boolean isClick, boolean defaultChecked) {
        // isAllChild is false only when a shop with items is being checked and none of its items
        // are valid. In that case the shop flag keeps its old value.
        boolean isAllChild;
        if (isClick) {  //点击初衷是改为相反状态
            // On a click, the passed defaultChecked is ignored and the shop's current flag is
            // inverted.
            defaultChecked = !group.isChecked();
        }
        if (!defaultChecked) {
            // Dropping the entry first means setShopCheckedStatus rebuilds it from a copy of all
            // items and then removes each one, so the shop ends up with no entry.
            selectShoppingCartBeans.remove(group.getSupplier_id());
        }
        isAllChild = setShopCheckedStatus(group, defaultChecked);
        if (isAllChild) group.setIsChecked(defaultChecked);
        // Only clicks adjust the counter and refresh here; setAllCartCheckedStatus recounts the
        // shops itself.
        if(isClick && isAllChild){
            checkIsCheckedAllCart(defaultChecked);
            notifyDataSetChanged();
        }
    }



    /**
     * This recounts checkedShopCount from the shop flags but does not call notifyDataSetChanged. The
     * delegate is told once after all shops are updated and must refresh the view itself.
     */
    public void setAllCartCheckedStatus(boolean isCheck) {
        checkedShopCount = 0;
        for (ShoppingCartBean shoppingCartBean : shoppingCartBeanList) {
            // isClick false makes changeSkuChecked apply isCheck as given and skip the counter
            // update and the refresh.
            changeSkuChecked(shoppingCartBean, false, isCheck); //设置
            if (shoppingCartBean.isChecked()) checkedShopCount++;
        }
        shoppingCartAdapterDelegate.onSkuCheckedChange();
    }

    private void checkIsCheckedAllCart(boolean isChecked) {
        if(isChecked){
            checkedShopCount ++;
        }else{
            checkedShopCount --;
        }
        // The cart counts as all checked only when the count reaches the shop count and there is
        // at least one shop. For example, 3 shops with a count of 2 gives false, and a count of 3
        // gives true.
        boolean isAllChecked = checkedShopCount < shoppingCartBeanList.size() || shoppingCartBeanList.size() <= 0 ? false :true;
        if(shoppingCartAdapterDelegate != null) shoppingCartAdapterDelegate.onAllShoppingCartCheckedChange(isAllChecked);
    }

    /*
         * sku改变时。以下三个集合也一起做相同的修改
         * 1.shoppingCartBeanList 购物车总数据
         * 2.HashSet checkSkuHashSet 相当于码表，用来标记是否选择
         * 3.selectShoppingCartBeans  要提交或删除的集合。
         *
         */
    private boolean setShopCheckedStatus(ShoppingCartBean shop, boolean checked) {
        List<OrdersBean> skuList;
        skuList = shop.getOrders();
        // When Utils.isListNotEmpty rejects the orders, the map is left untouched and the
        // requested state is accepted.
        if(!Utils.isListNotEmpty(skuList)) {
            return true;
        }
        int removeNum = 0; //没货或下架的sku数量
        ShoppingCartBean selectedShop = selectShoppingCartBeans.get(shop.getSupplier_id());
        // A new entry starts as a copy of all items. When checking, the loop then removes the
        // invalid ones; when unchecking, it removes every item.
        if (selectedShop == null) {
            selectedShop = new ShoppingCartBean();
            selectedShop.setSupplier_id(shop.getSupplier_id());
            selectedShop.setShop_id(shop.getShop_id());
            selectedShop.setOrders(new ArrayList<>(skuList));
            selectShoppingCartBeans.put(shop.getSupplier_id(),selectedShop);
        }
        List<OrdersBean> selectedShoped = selectedShop.getOrders();

        // The set mirrors the selected list for quick lookups. Membership follows OrdersBean's
        // equals and hashCode.
        HashSet<OrdersBean> checkedSkuHashSet = new HashSet<>();
        checkedSkuHashSet.addAll(selectedShoped);

        for (OrdersBean orders : skuList) {
            //如果有效就添加或删除，否则从要提交集合里删除
            if (checkIsVaildSku(orders)) {
                orders.setIsChecked(checked);
                if (checked) {  //添加到被选集合
                    if (!checkedSkuHashSet.contains(orders)) {
                        checkedSkuHashSet.add(orders);
                        selectedShoped.add(orders);
                    }
                } else {
                    selectedShoped.remove(orders);
                    checkedSkuHashSet.remove(orders);
                }
            } else {
                // Invalid items are always unchecked and removed from the selection, whatever
                // state was requested.
                removeNum++;
                selectedShoped.remove(orders);
                checkedSkuHashSet.remove(orders);   //删除这个选中状态
                orders.setIsChecked(false);
            }
        }
        //如果此店被选状态为0.那就把本店从要提交或删除的集合中删掉
        if (!Utils.isListNotEmpty(selectedShoped)) {
            selectShoppingCartBeans.remove(shop.getSupplier_id());
        }
        //如果是准备全选但是有效sku全为空。那么全选状态不变
        return removeNum != skuList.size() || !checked;
    }

    private boolean checkIsVaildSku(OrdersBean OrdersBean) {
        // An item counts as valid only when it is published (1) and has a quantity above zero.
        return (OrdersBean.getPublished() == 1 && OrdersBean.getQuantity() > 0);   //设置有效控制
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View view,
                             ViewGroup parent) {
        ShoppingCartTitleViewHolder shopViewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shop_cart, null);
            shopViewHolder = new ShoppingCartTitleViewHolder(view);
            view.setTag(shopViewHolder);
        } else {
            shopViewHolder = (ShoppingCartTitleViewHolder) view.getTag();
        }
        ShoppingCartBean shop = getGroup(groupPos);
        // Stored so that a recycled header's click acts on the shop it now shows.
        shopViewHolder.groupPosition = groupPos;
        // 组选中状态
        shopViewHolder.cb_shop_checked.setBackgroundResource(shop.isChecked() ?  R.drawable.radio_select : R.drawable.radio_normal);
        shopViewHolder.tv_supplier_title.setText(shop.getSupplier_title());

        ExpandableListView listView = (ExpandableListView) parent;
        // Every group is expanded each time its header is drawn, so shops cannot stay collapsed.
        listView.expandGroup(groupPos);
        return view;
    }

    /**
     * Returns true when no valid item in the shop is left unchecked. Invalid items are ignored, so
     * a shop that has only invalid items, or no items at all, also returns true.
     */
    public boolean verifyCheckedOneShop(ShoppingCartBean shop) {
        List<OrdersBean> skuList = shop.getOrders();
        OrdersBean OrdersBean;
        // Counts down once for each unchecked valid item. For example, 3 items with one unchecked
        // valid item give 2, which is not equal to 3, so the result is false.
        int skuInvalidNum = skuList.size();
        for (int i = 0; i < skuList.size(); i++) {
            OrdersBean = skuList.get(i);
            if (!OrdersBean.isChecked()) {
                if(checkIsVaildSku(OrdersBean)) {
                    skuInvalidNum--;
                }
            }
        }
        if (skuInvalidNum == skuList.size()) {
            return true;
        }
        return false;
    }

    public void refreshCheckedSku(ShoppingCartBean shop, OrdersBean OrdersBean) {
        boolean isChecked = false;
        // The state the click is asking for: the inverse of the item's current flag.
        isChecked = !OrdersBean.isChecked();
        // Unpublished items and items with zero quantity only show a message. No flag, map entry
        // or counter changes.
        if(OrdersBean.getPublished() != 1){
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "商品已下架");
            return ;
        }
        if(OrdersBean.getQuantity() == 0){
            ToastUtil.showMessage(JalvadorApplication.getInstance(), "商品库存不足");
            return ;
        }
        String supplierCode = shop.getSupplier_id() ;
        ShoppingCartBean selectedShop = selectShoppingCartBeans.get(supplierCode);
        if (selectedShop == null) {
            selectedShop = new ShoppingCartBean();
            selectedShop.setSupplier_id(supplierCode);
            selectedShop.setShop_id(shop.getShop_id());
            // Unlike setShopCheckedStatus, a new entry here starts empty and collects items one at
            // a time.
            selectedShop.setOrders(new ArrayList<>());
            selectShoppingCartBeans.put(supplierCode,selectedShop);
        }
        List<OrdersBean> selectedSkus = selectedShop.getOrders();
        if (isChecked) {
            selectedSkus.add(OrdersBean);
        } else {
            selectedSkus.remove(OrdersBean);
        }
        // Removing the last selected item also drops the shop from the selection map.
        if (!Utils.isListNotEmpty(selectedSkus)) {
            selectShoppingCartBeans.remove(supplierCode);
        }

        OrdersBean.setIsChecked(isChecked);
        boolean shopItemCheckedStatus = false;
        // The shop can become checked only when this item has just been checked. Unchecking any
        // item always clears the shop flag.
        if(OrdersBean.isChecked()) {
            shopItemCheckedStatus = verifyCheckedOneShop(shop);
        }
        // Read before the overwrite so the uncheck branch knows whether the counter must drop.
        boolean wasShopChecked = shop.isChecked();
        shop.setIsChecked(shopItemCheckedStatus); //判断此店的所有有货的sku是否被选中。
        // The counter rises when the last valid SKU of a shop becomes checked. An uncheck in a
        // shop that was checked lowers it.
        if(shopItemCheckedStatus){  //以前店铺下有货sku没有被设置选中，且一件一件设置成选中
            checkIsCheckedAllCart(shopItemCheckedStatus);
        }else if(!isChecked && wasShopChecked){   //只处理取消选中状态
            checkIsCheckedAllCart(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPos, int childPos, boolean isLastChild,
                             View view, ViewGroup parent) {
        ShoppingCartItemViewHolder skuViewHolder = null;
        if (view == null) {
            view = mInflater.inflate(R.layout.include_orders, null);
            skuViewHolder = new ShoppingCartItemViewHolder(view);
            view.setTag(skuViewHolder);
        } else {
            skuViewHolder = (ShoppingCartItemViewHolder) view.getTag();
        }

        // All data binding is done by the holder, which also records the positions its listeners
        // use.
        skuViewHolder.updateSkuUI(groupPos, childPos);

        return view;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return false;
    }

    /**
     * Returns the live map, so changes the caller makes to it affect the adapter's selection
     * directly.
     */
    public Map<String, ShoppingCartBean> getSelectCartBeans() {
        return selectShoppingCartBeans;
    }

    /**
     * Clears the selection map and the counter. The isChecked flags on the beans are left as they
     * are.
     */
    public void cleanSelectedShop(){
        selectShoppingCartBeans.clear();
        checkedShopCount = 0;
    }

    /**
     * Callbacks to the host. onSkuCheckedChange follows every selection change made through clicks
     * or setAllCartCheckedStatus. The other methods pass on the positions or ids of the item
     * involved.
     */
    public interface ShoppingCartAdapterDelegate{
        void onAllShoppingCartCheckedChange(boolean isAllChecked);
        void onSkuCheckedChange();
        void onDigitalEditTextClick(int groupPosition, int childPosition);
        void onSkuClicked(String teamId, String productId);
        void onDeleteSku(int groupPosition,int childPosition);
        void onSkuNumberChanged(int groupPosition, int childPosition, long newDigital);
    }

    /**
     * top title part
     */
    class ShoppingCartTitleViewHolder implements View.OnClickListener{
        ImageView cb_shop_checked;
        ImageView iv_shop_dec;
        TextView tv_supplier_title;
        /**
         * Set in getGroupView each time the header is bound.
         */
        int groupPosition;

        public ShoppingCartTitleViewHolder(View view) {
            cb_shop_checked = (ImageView) view.findViewById(R.id.cb_shop_checked);
            tv_supplier_title = (TextView) view.findViewById(R.id.tv_supplier_title);
            iv_shop_dec = (ImageView) view.findViewById(R.id.iv_contact_service);
            // Only the check image reacts to clicks on the header.
            cb_shop_checked.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.cb_shop_checked:
                    setShopCheckStatus(getGroup(groupPosition));
                    break;
                default:
                    break;
            }
        }

        /**
         * 全选一个或非全选
         *
         * @param shop
         */
        public void setShopCheckStatus(ShoppingCartBean shop) {
            // isClick true makes changeSkuChecked flip the shop's current flag, so the false
            // passed here has no effect.
            changeSkuChecked(shop, true, false);
            shoppingCartAdapterDelegate.onSkuCheckedChange();
        }
    }

    /**
     * every item part ui setting
     */
    class ShoppingCartItemViewHolder implements DigitalRegulator.DigitalRegulatorDelegate,View.OnClickListener{
        SimpleDraweeView icon_sku;
        TextView tv_sku_name;
        ImageView iv_sku_check;
        TextView tv_sku_dec, tv_sku_price,tv_sku_pushed;
        EditText tv_digital_number;
        View iv_delete_sku;
        View v_sku_choice_trigger;
        View v_sku_item_click_trigger;
        DigitalRegulator digitalRegulator;
        /**
         * Both positions are refreshed by updateSkuUI on every bind, and all listeners look the
         * item up again through them.
         */
        int groupPosition, childPosition;

        public ShoppingCartItemViewHolder(View view) {
            icon_sku = (SimpleDraweeView) view.findViewById(R.id.icon_sku);
            tv_sku_pushed = (TextView) view.findViewById(R.id.tv_sku_pushed);
            tv_sku_name = (TextView) view.findViewById(R.id.tv_sku_name);
            iv_sku_check = (ImageView) view.findViewById(R.id.iv_sku_check);
            tv_sku_dec = (TextView) view.findViewById(R.id.tv_sku_dec);
            digitalRegulator = (DigitalRegulator) view.findViewById(R.id.v_digitalRegulator);
            tv_sku_price = (TextView) view.findViewById(R.id.tv_sku_price);
            tv_digital_number = (EditText) view.findViewById(R.id.tv_digital_value);
            v_sku_choice_trigger = view.findViewById(R.id.v_sku_choice_trigger);
            v_sku_item_click_trigger = view.findViewById(R.id.v_sku_item_click_trigger);
            iv_delete_sku = view.findViewById(R.id.iv_delete_sku);

            tv_digital_number.setOnClickListener(this);
            v_sku_choice_trigger.setOnClickListener(this);
            v_sku_item_click_trigger.setOnClickListener(this);
            iv_delete_sku.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            ShoppingCartBean shop;
            OrdersBean orders;
            switch (v.getId()){
                // Both ids lead to the same toggle path; the delegate is told after
                // refreshCheckedSku has updated flags, the map and the counter.
                case R.id.iv_sku_check:
                case R.id.v_sku_choice_trigger:
                    shop = getGroup(groupPosition);
                    orders = getChild(groupPosition, childPosition);
                    refreshCheckedSku(shop, orders);
                    if(shoppingCartAdapterDelegate != null) shoppingCartAdapterDelegate.onSkuCheckedChange();
                    break;
                case R.id.tv_digital_value:
                    if(shoppingCartAdapterDelegate != null) shoppingCartAdapterDelegate.onDigitalEditTextClick(groupPosition,childPosition);
                    break;
                case R.id.v_sku_item_click_trigger:
                    if(shoppingCartAdapterDelegate != null) {
                        OrdersBean ordersBean = getChild(groupPosition, childPosition);
                        // Passes the item's team id and product id so the host can open that item.
                        shoppingCartAdapterDelegate.onSkuClicked(ordersBean.getTeam_id(),getChild(groupPosition, childPosition).getProduct_id());
                    }
                    break;
                case R.id.iv_delete_sku:
                    if(shoppingCartAdapterDelegate != null) shoppingCartAdapterDelegate.onDeleteSku(groupPosition,childPosition);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onDigitalValueChanged(int viewID, long newDigital) {
            OrdersBean sku = getChild(groupPosition, childPosition);
            // The new quantity is written into the bean before the delegate hears of it. Quantity
            // also decides validity, so a value of zero makes the item unselectable.
            sku.setQuantity(newDigital);
            if(shoppingCartAdapterDelegate != null) shoppingCartAdapterDelegate.onSkuNumberChanged(groupPosition, childPosition, newDigital);
        }

        public void updateSkuUI(int groupPos, int childPos) {
            // Positions are stored first so that click and regulator callbacks on this recycled
            // holder act on the item now bound.
            groupPosition = groupPos;
            childPosition = childPos;
            OrdersBean sku = getChild(groupPos, childPos);
            tv_sku_name.setText(sku.getProduct_title());
            icon_sku.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(sku.getImg(),120)));
            tv_sku_dec.setText(ShoppingCartLogic.getSkuDec(sku.getProps_arr()));
            PriceBean price = sku.getPrice();
            if(price != null){
                // The vip price is shown by default. When the item is checked and has a bulk
                // price, the lower of the two is shown instead. For example, vip "12.5" and bulk
                // "10" on a checked item give "10.0" through String.valueOf.
                double vip_price = Utils.str2Double(price.getVip_priceBySpliteRule());
                String sku_price = price.getVip_priceBySpliteRule();
                if(sku.isChecked() && !TextUtils.isEmpty(price.getBulk_price())){  //如果选择。 取vip_price 和 bulk_price的小者
                    sku_price = String.valueOf(Math.min(vip_price, Utils.str2Double(price.getBulk_price())));
                }
                tv_sku_price.setText(Utils.getPriceValue(sku_price));
            }else{
                tv_sku_price.setText("");
            }
            // The stock string sets the regulator's upper limit, and the lower limit is fixed at
            // 1.
            long maxNumber = Utils.str2Long(sku.getStock());
            long currentNumber = sku.getQuantity();
            digitalRegulator.setMax_value(maxNumber);
            digitalRegulator.setMin_value(1);

            // Clamps the shown quantity into the range 1 to stock. For example, with stock 5, a
            // quantity of 0 shows 1 and a quantity of 8 shows 5.
            if (currentNumber < 1) currentNumber = 1;
            else if (currentNumber > maxNumber) currentNumber = maxNumber;
            digitalRegulator.setNumberAndCheck(currentNumber);
            digitalRegulator.setDigitalRegulatorDelegate(this);

            // A published item shows its check state and can be toggled. An unpublished item shows
            // the tv_sku_pushed label, and its choice trigger is disabled.
            if(sku.getPublished() == 1){
                    iv_sku_check.setBackgroundResource(sku.isChecked() ? R.drawable.radio_select : R.drawable.radio_normal  );
                    tv_sku_pushed.setVisibility(View.GONE);
                    iv_sku_check.setVisibility(View.VISIBLE);
                    v_sku_choice_trigger.setEnabled(true);
            }else {
                tv_sku_pushed.setVisibility(View.VISIBLE);
                iv_sku_check.setVisibility(View.VISIBLE);
                v_sku_choice_trigger.setEnabled(false);
            }
        }
    }
}
