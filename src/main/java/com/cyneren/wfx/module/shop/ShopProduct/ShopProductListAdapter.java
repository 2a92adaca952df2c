/*
 * Binds shop products to list rows and turns row taps into product actions, which it reports
 * through OnOperateProductListener. getView fills each recycled row from a ShopProductArr. When
 * the product carries op_info, the row shows either the prices or the alert text, sets the pin
 * marker from the allowed operations and wires the edit button; without op_info it shows the
 * prices only and clears the click handlers. A tap on edit calls the listener directly when one
 * operation is allowed, or builds a popover through showPopupWindow when several are. The popover
 * reuses one inflated content view and keeps only the latest PopoverView, which
 * PopwindowClickListener dismisses after dispatching.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.PopoverView;

import java.util.List;

public class ShopProductListAdapter extends ArrayListAdapter<ShopProductArr> {
    /**
     * Receives every row and popover action. The row handlers in getView call it without a null
     * check, so it must be set before rows can be tapped; PopwindowClickListener skips the call
     * when it is null.
     */
    private OnOperateProductListener onOperateProductListener;

    public void setOnOperateProductListener(OnOperateProductListener onOperateProductListener) {
        this.onOperateProductListener = onOperateProductListener;
    }

    /**
     * The popover currently shown, if any; showPopupWindow dismisses and replaces it, and
     * PopwindowClickListener dismisses it after a tap.
     */
    private PopoverView popoverView;

    /**
     * Container in which the popover is laid out over the anchor row.
     */
    private ViewGroup rootView;

    /**
     * Single popover content view, inflated during instance initialization (after the superclass
     * constructor runs) and shared by every popup this adapter shows.
     */
    private View popWindowView = mInflater.inflate(R.layout.layout_shop_product_edit_pop, null);

    /**
     * Starts with a null list, which is passed on to the superclass.
     */
    public ShopProductListAdapter(Activity activity, ViewGroup rootView) {
        this(activity, null, rootView);
    }

    public ShopProductListAdapter(Activity activity, List<ShopProductArr> objects, ViewGroup rootView) {
        super(activity, objects);
        this.rootView = rootView;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Only a freshly inflated row gets a new ViewHolder; recycled rows reuse the one stored in
        // the tag, so every field set below must be reset on each bind or the previous product's
        // state shows through.
        if (view == null) {
            view = mInflater.inflate(R.layout.item_shop_product, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final ShopProductArr product = mList.get(i);
        {
            // Requests the image at the default picture size through Utils.qiniuUrlProcess before
            // parsing it as a Uri.
            holder.productImg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(product.img, mContext
                    .getResources()
                    .getDimensionPixelSize(R.dimen.default_pic_size))));
            holder.productSellCount.setText("销量 " + product.sell_count);
            holder.productName.setText(product.title);
            holder.readNumTv.setText("浏览 " + product.visit);
            //动态数据处理
            final Product_Arr.OpInfo opInfo = product.op_info;
            // With op_info present the row is driven by it; the else branch handles products
            // without it.
            if (opInfo != null) {
                // An empty alert means a normal on-sale row: purchase price from
                // getVip_priceBySpliteRule, retail price from getRetailPriceText, the jump button
                // shown and the sold-out image hidden.
                if (TextUtils.isEmpty(opInfo.alert)) {
                    holder.vipPrice.setText("采购 " + mContext.getString(R.string.rmb) + product.getVip_priceBySpliteRule());
                    holder.bottomDynamicLayout.setVisibility(View.GONE);
                    holder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
                    holder.salePriceTv.setText(getRetailPriceText(product));
                    holder.tv_jump_weapp.setVisibility(View.VISIBLE);
                    holder.iv_sold_out.setVisibility(View.GONE);
                } else {
                    // A non-empty alert replaces both prices with its text and hides the jump
                    // button.
                    holder.bottomTextView.setText(opInfo.alert);
                    holder.bottomDynamicLayout.setVisibility(View.VISIBLE);//动态
                    holder.vipPrice.setText("");
                    holder.bottomSalePriceLayout.setVisibility(View.GONE);
                    holder.tv_jump_weapp.setVisibility(View.GONE);
                    holder.iv_sold_out.setVisibility(View.GONE);
                    // Only this exact alert string, the sold-out text, swaps the alert text for
                    // the sold-out image; any other alert keeps the dynamic layout visible.
                    if (opInfo.alert.equals("该商品已售罄")) {

                        //alert是售罄  隐藏operation text
                        holder.bottomDynamicLayout.setVisibility(View.GONE);
                        holder.iv_sold_out.setVisibility(View.VISIBLE);
                    }
                }
                // The alert icon is requested at 14dp, converted to pixels by Utils.dp2px.
                holder.bottomImage.setImageURI(Uri.parse(Utils.qiniuUrlProcess(opInfo.icon, Utils.dp2px(mContext, 14))));
                //opInfo中的 op 表示可操作的数据列表
                final List<String> operations = opInfo.op;
                // An allowed "top" hides the pin marker and an allowed "cancel_top" shows it.
                for (String op : operations) {
                    switch (op) {
                        case "top":
                            holder.top_tv.setVisibility(View.INVISIBLE);
                            break;
                        case "cancel_top":
                            holder.top_tv.setVisibility(View.VISIBLE);
                            break;

                    }

                }

                // Maps a lone operation to 0 through 5, or -1 for anything else. This numbering
                // differs from opCode in the edit handler, and the only code acted on is 2, which
                // hides the pin marker.
                int singleOpCode = 0;
                if (operations.size() > 0 && operations.size() == 1) {
                    switch (operations.get(0)) {
                        case "edit":
                            singleOpCode = 0;
                            break;
                        case "share":
                            singleOpCode = 1;
                            break;
                        case "top":
                            singleOpCode = 2;
                            break;
                        case "delete":
                            singleOpCode = 3;
                            break;
                        case "down":
                            singleOpCode = 4;
                            break;
                        case "up":
                            singleOpCode = 5;
                            break;
                        default:
                            singleOpCode = -1;
                            break;
                    }
                    if (singleOpCode == 2) {
                        holder.top_tv.setVisibility(View.INVISIBLE);
                    }
                }
                // The jump button always reports a share for this product.
                holder.tv_jump_weapp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onOperateProductListener.onShare(product);
                    }
                });
                holder.edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When Utils.isListNotEmpty rejects the list, the tap does nothing.
                        if (!Utils.isListNotEmpty(operations)) return;
                        // Two or more operations open the popover; exactly one is run straight
                        // away.
                        if (operations.size() > 1) {
                            showPopupWindow(holder, i, operations);
                        } else {
                            // Translates the single operation into a code, then dispatches on it.
                            // For example, a lone "down" or "up" gives 3 and calls onUpOrDown,
                            // "cancel_top" gives 6 and calls onTopCancel, and an unknown string
                            // gives -1, which matches no case, so nothing is called.
                            int opCode = 0;
                            switch (operations.get(0)) {
                                case "edit":
                                    opCode = 4;
                                    break;
                                case "share":
                                    opCode = 5;
                                    break;
                                case "top":
                                    opCode = 2;
                                    break;
                                case "cancel_top":
                                    opCode = 6;
                                    break;
                                case "delete":
                                    opCode = 0;
                                    break;
                                case "down":
                                case "up":
                                    opCode = 3;
                                    break;
                                default:
                                    opCode = -1;
                                    break;
                            }
                            switch (opCode) {
                                case 0:
                                    onOperateProductListener.onDelete(product);
                                    break;
                                // Code 1 is never produced by the mapping above and does nothing.
                                case 1:
                                    break;
                                case 2:
                                    onOperateProductListener.onTop(product);
                                    break;
                                case 3:
                                    onOperateProductListener.onUpOrDown(product);
                                    break;
                                case 4:
                                    onOperateProductListener.onEdit(product);
                                    break;
                                case 5:
                                    onOperateProductListener.onShare(product);
                                    break;
                                case 6:
                                    onOperateProductListener.onTopCancel(product);
                                    break;
                            }
                        }

                    }
                });
            } else {
                // Without op_info the row shows both prices. Clearing the listeners and hiding the
                // jump button, sold-out image and pin marker keeps a recycled row from acting on
                // or showing the previous product.
                holder.vipPrice.setText("采购  " + mContext.getString(R.string.rmb) + product.getVip_priceBySpliteRule());
                holder.bottomDynamicLayout.setVisibility(View.GONE);
                holder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
                holder.salePriceTv.setText(getRetailPriceText(product));
                holder.edit.setOnClickListener(null);
                holder.tv_jump_weapp.setOnClickListener(null);
                holder.tv_jump_weapp.setVisibility(View.GONE);
                holder.iv_sold_out.setVisibility(View.GONE);
                holder.top_tv.setVisibility(View.GONE);
            }
        }
        return view;
    }

    /**
     * Retail price text as the currency symbol plus product.price; protected so a subclass can
     * format it differently.
     */
    protected String getRetailPriceText(ShopProductArr product) {
        return mContext.getString(R.string.rmb) + product.price;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        private SimpleDraweeView productImg;
        private TextView productName;
        private TextView readNumTv;
        private TextView productSellCount;
        private TextView txtDsc;
        private TextView bottomTextView;
        private SimpleDraweeView bottomImage;
        private TextView txtDsc02;
        private TextView vipPrice;
        private TextView edit;
        private View bottomDynamicLayout, bottomSalePriceLayout;
        private TextView salePriceTv;
        public TextView tv_jump_weapp;
        private TextView top_tv;
        private ImageView iv_sold_out;

        public ViewHolder(View v) {
            productImg = (SimpleDraweeView) v.findViewById(R.id.product_img);
            productName = (TextView) v.findViewById(R.id.product_name);
            readNumTv = (TextView) v.findViewById(R.id.readNumTv);
            productSellCount = (TextView) v.findViewById(R.id.product_sell_count);
            txtDsc = (TextView) v.findViewById(R.id.txt_dsc);
            bottomTextView = (TextView) v.findViewById(R.id.bottomTextView);
            bottomImage = (SimpleDraweeView) v.findViewById(R.id.bottomImage);
            txtDsc02 = (TextView) v.findViewById(R.id.txt_dsc02);
            vipPrice = (TextView) v.findViewById(R.id.vip_price);
            edit = (TextView) v.findViewById(R.id.edit);
            bottomDynamicLayout = v.findViewById(R.id.bottomDynamicLayout);
            bottomSalePriceLayout = v.findViewById(R.id.bottomSalePriceLayout);
            salePriceTv = (TextView) v.findViewById(R.id.bottomSalePriceTextView);
            tv_jump_weapp = v.findViewById(R.id.tv_jump_weapp);
            top_tv = v.findViewById(R.id.top_tv);
            iv_sold_out = v.findViewById(R.id.iv_sold_out);
        }
    }

    /**
     * Builds and shows the action popover at the tapped row's edit button, offering one item per
     * entry in operations.
     */
    private void showPopupWindow(ViewHolder holder, int position, List<String> operations) {
        TextView anchorView = holder.edit;
        // A View can have only one parent, so the shared content view is detached from the
        // previous popover before it is reused.
        ViewGroup parent = (ViewGroup) popWindowView.getParent();
        if (parent != null) {
            parent.removeView(popWindowView);
        }
        // Width grows with the operation count: 50dp per operation plus one extra 50dp slot, so
        // three operations give 200dp in pixels. The height is fixed at 48dp.
        int popWindowWidth = Utils.dp2px(mContext, 50) * (operations.size() + 1);
        int popWindowHeight = Utils.dp2px(mContext, 48);
        FrameLayout editLayout = (FrameLayout) popWindowView.findViewById(R.id.editLayout);
        TextView editTv = (TextView)editLayout.findViewById(R.id.editTv);
        // The label comes from getEditTextContent so subclasses can rename the edit item.
        editTv.setText(getEditTextContent());
        FrameLayout topLayout = (FrameLayout) popWindowView.findViewById(R.id.topLayout);
        FrameLayout topCancelLayout = (FrameLayout) popWindowView.findViewById(R.id.topCancelLayout);
        FrameLayout shareLayout = (FrameLayout) popWindowView.findViewById(R.id.shareLayout);
        FrameLayout deleteLayout = (FrameLayout) popWindowView.findViewById(R.id.deleteLayout);
        FrameLayout upOrDownLayout = (FrameLayout) popWindowView.findViewById(R.id.upOrDownLayout);
        // The product is read from the current list at the given position, and every item listener
        // carries that product.
        ShopProductArr product = mList.get(position);
        editLayout.setOnClickListener(new PopwindowClickListener(product));
        topLayout.setOnClickListener(new PopwindowClickListener(product));
        topCancelLayout.setOnClickListener(new PopwindowClickListener(product));
        shareLayout.setOnClickListener(new PopwindowClickListener(product));
        deleteLayout.setOnClickListener(new PopwindowClickListener(product));
        upOrDownLayout.setOnClickListener(new PopwindowClickListener(product));

        // All six items are hidden first because the content view is shared; only the ones named
        // in operations are shown again below.
        editLayout.setVisibility(View.GONE);
        topLayout.setVisibility(View.GONE);
        topCancelLayout.setVisibility(View.GONE);
        shareLayout.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.GONE);
        upOrDownLayout.setVisibility(View.GONE);
        TextView upOrDownTv = (TextView) popWindowView.findViewById(R.id.upOrDownTv);
        for (String op : operations) {
            switch (op) {
                case "edit":
                    editLayout.setVisibility(View.VISIBLE);
                    break;
                case "share":
                    shareLayout.setVisibility(View.VISIBLE);
                    break;
                case "top":
                    topLayout.setVisibility(View.VISIBLE);
                    // Offering "top" also hides the row's pin marker.
                    holder.top_tv.setVisibility(View.INVISIBLE);
                    break;
                case "cancel_top":
                    topCancelLayout.setVisibility(View.VISIBLE);
                    break;
                case "delete":
                    deleteLayout.setVisibility(View.VISIBLE);
                    break;
                // "down" and "up" share one item; its text and top icon are switched per
                // operation, and if both appear the later one wins.
                case "down":
                    upOrDownLayout.setVisibility(View.VISIBLE);
                    upOrDownTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_pop_unselling, 0, 0);
                    upOrDownTv.setText("下架");
                    break;
                case "up":
                    upOrDownLayout.setVisibility(View.VISIBLE);
                    upOrDownTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_pop_selling, 0, 0);
                    upOrDownTv.setText("上架");
                    break;
            }
        }
        // Only one popover is kept: any earlier one is dismissed and dropped before a new one is
        // created.
        if (popoverView != null) {
            popoverView.dissmissPopover(false);
            popoverView = null;
        }
        popoverView = new PopoverView(mContext, popWindowView);
        popoverView.DELTA = 10;
        popoverView.setPopoverArrowDownDrawable(R.drawable.icon_shop_popover_down_arrow);
        popoverView.setPopoverBackgroundDrawable(R.drawable.shape_shop_product_popup);
        popoverView.setPadding(0, 0, Utils.dp2px(mContext, 15), 0);
        // The content size uses the pixel width and height computed above.
        popoverView.setContentSizeForViewInPopover(new Point(
                popWindowWidth,
                popWindowHeight));
        // Every delegate callback is empty.
        popoverView.setDelegate(new PopoverView.PopoverViewDelegate() {

            @Override
            public void popoverViewWillShow(PopoverView view) {

            }

            @Override
            public void popoverViewDidShow(PopoverView view) {

            }

            @Override
            public void popoverViewWillDismiss(PopoverView view) {

            }

            @Override
            public void popoverViewDidDismiss(PopoverView view) {

            }
        });
        // Anchors to the edit button's frame inside rootView.
        Rect rect = PopoverView.getFrameForView(anchorView);
        // 2: arrow pointing down
        popoverView.showPopoverFromRectInViewGroup(rootView,
                rect,
                2,
                true);
    }

    /**
     * Text for the edit item; protected so a subclass can supply another label.
     */
    protected String getEditTextContent() {
        return "修改";
    }

    /**
     * Popover item listener bound to one product; it picks the callback by the id of the tapped
     * item.
     */
    class PopwindowClickListener implements View.OnClickListener {

        private ShopProductArr productArr;

        public PopwindowClickListener(ShopProductArr productArr) {
            this.productArr = productArr;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is ignored and the popover stays open.
            if (onOperateProductListener == null) return;
            switch (v.getId()) {
                case R.id.editLayout:
                    onOperateProductListener.onEdit(productArr);
                    break;
                case R.id.topLayout:
                    onOperateProductListener.onTop(productArr);
                    break;
                case R.id.topCancelLayout:
                    onOperateProductListener.onTopCancel(productArr);
                    break;
                case R.id.shareLayout:
                    onOperateProductListener.onShare(productArr);
                    break;
                case R.id.deleteLayout:
                    onOperateProductListener.onDelete(productArr);
                    break;
                case R.id.upOrDownLayout:
                    onOperateProductListener.onUpOrDown(productArr);
                    break;
            }
            // Dismisses the popover after any item tap, including ids not listed above.
            popoverView.dissmissPopover(true);
        }
    }

    /**
     * Callbacks for the six product actions, each receiving the row's product.
     */
    public interface OnOperateProductListener {
        void onEdit(ShopProductArr product);

        void onTop(ShopProductArr product);

        void onTopCancel(ShopProductArr product);

        void onDelete(ShopProductArr product);

        void onUpOrDown(ShopProductArr product);

        void onShare(ShopProductArr product);

    }
}
