/*
 * Builds the rows of a list of goods sources, each showing a logo, a title, a credit-level strip,
 * an optional authorization badge and a grid of that source's products drawn by the nested
 * ProductAdapter. The constructor computes one square image size from the screen width, and both
 * adapters use it so that three product images fill a row. Clicks are routed by the source's type
 * string: "supplier" and "indep_team" open different UiHelper pages, and any other type does
 * nothing. The modify button only passes the row position to a listener set by the host.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.bean.supplier.AuthInfo;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;

import java.util.List;

/**
 * 货源adapter
 */
public class MySupplierAdapter extends ArrayListAdapter<GoodsSourceArray> {
    /**
     * Set by the hosting screen; while it is null, taps on the modify button are ignored.
     */
    private OnModifyItemTvClickListener modifyItemTvClickListener;
    private final int imageSize;

    public MySupplierAdapter(Activity activity) {
        this(activity, null);
    }

    public MySupplierAdapter(Activity activity, List<GoodsSourceArray> list) {
        super(activity, list);
        int imageSpacing = activity.getResources().getDimensionPixelSize(R.dimen.imageSpacing);
        int screenMargin = activity.getResources().getDimensionPixelSize(R.dimen.defaultScreenMargin10);
        int width = JalvadorApplication.mWidth;
        // Screen width minus the two side margins and the two gaps between three images, split
        // three ways; for example 1080 px wide with a 30 px margin and a 15 px gap gives (1080 -
        // 60 - 30) / 3 = 330 px.
        imageSize = (width - screenMargin * 2 - imageSpacing * 2) / 3;
    }

    public void setModifyItemTvClickListener(OnModifyItemTvClickListener modifyItemTvClickListener) {
        this.modifyItemTvClickListener = modifyItemTvClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Runs only for a new row; recycled rows reuse the holder kept in the view's tag.
            convertView = mInflater.inflate(R.layout.huoyuan_item, null);
            holder = new ViewHolder();
            holder.modifyItemTv = (TextView) convertView.findViewById(R.id.modifyItemTv);
            //授权
            holder.supplierMarkTv = (SimpleDraweeView) convertView.findViewById(R.id.supplierMarkTv); //授权
            holder.supplierLevelLayout = (LinearLayout) convertView.findViewById(R.id.supplierLevelLayout);
            holder.linear_bg_auth = convertView.findViewById(R.id.linear_bg_auth);
            holder.txt_supplierauth = (TextView) convertView.findViewById(R.id.txt_supplierauth);

            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.no_data = (RelativeLayout) convertView.findViewById(R.id.no_data);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.no_data.getLayoutParams();
            // Sets the empty-products placeholder to the height of one product image, so a row
            // with no products keeps the height of a single image row.
            lp.height = imageSize;

            holder.itemLogo = (SimpleDraweeView) convertView.findViewById(R.id.itemLogo);
            holder.layout_huoyuan = (RelativeLayout) convertView.findViewById(R.id.layout_huoyuan);

            holder.productGridView = (NoScrollGridView) convertView.findViewById(R.id.productGridView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Everything from here on runs on every call, new or recycled, so each recycled view is
        // refilled from the current item.
        final GoodsSourceArray goodsSource = mList.get(position);
        addViewToLevelLayout(goodsSource.credit_level, holder);

        //供应商授权信息展示
        setAuthType(goodsSource, holder);

        // A null or empty product list both show the placeholder instead of the grid.
        if (goodsSource.products == null || goodsSource.products.size() < 1) {
            holder.productGridView.setVisibility(View.GONE);
            holder.no_data.setVisibility(View.VISIBLE);
        } else {
            holder.productGridView.setVisibility(View.VISIBLE);
            holder.no_data.setVisibility(View.GONE);
            // A new product adapter is built on every bind, so the grid always shows this item's
            // products and none left from a reused row.
            ProductAdapter productAdapter = new ProductAdapter(mContext, goodsSource.products);
            holder.productGridView.setAdapter(productAdapter);
        }

        // The logo address is passed through the image URL helper with a 35 dp target size before
        // Fresco loads it.
        Uri uri = Uri.parse(Utils.qiniuUrlProcess(goodsSource.logo, Utils.dp2px(JalvadorApplication.getInstance(), 35)));
        holder.itemLogo.setImageURI(uri);

        holder.title.setText(goodsSource.title);

        // Listeners are set again on each bind so the captured position and item belong to the row
        // now shown, not to the row this view held before.
        holder.modifyItemTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyItemTvClickListener != null) {
                    modifyItemTvClickListener.onModifyItemTvClick(position);
                }
            }
        });

        holder.layout_huoyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHuoYuanItemClick(goodsSource);
            }
        });

        holder.itemLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemLogoClick(goodsSource);
            }
        });

        return convertView;
    }

    /**
     * A tap on the logo opens the supplier's home page or the team business page, depending on the
     * type.
     */
    private void onItemLogoClick(GoodsSourceArray goodsSource) {
        String type = goodsSource.type;
        switch (type) {
            case "supplier":
                toBigBHome(goodsSource.id);
                break;
            case "indep_team":
                UiHelper.startTeamBusinessPage(mContext, "", "", goodsSource.id);
                break;
        }
    }

    /**
     * A tap on the row body opens all products of a supplier, or the team business page with
     * different arguments from the logo tap.
     */
    private void onHuoYuanItemClick(GoodsSourceArray goodsSource) {
        String type = goodsSource.type;
        switch (type) {
            case "supplier":
                toProAll(goodsSource.id);
                break;
            case "indep_team":
                UiHelper.startTeamBusinessPage(mContext, "", 1, "", goodsSource.id, false);
                break;
        }
    }

    public void addViewToLevelLayout(int credit_level, ViewHolder holder) {
        UiHelper.addViewToLevelLayout(credit_level, holder.supplierLevelLayout);
    }

    /**
     * When the item has no auth info, the badge container is hidden, so a recycled row never keeps
     * an old badge.
     */
    private void setAuthType(final GoodsSourceArray data, final MySupplierAdapter.ViewHolder itemView) {
        AuthInfo auth_info = data.auth_info;
        if (auth_info == null) {
            itemView.linear_bg_auth.setVisibility(View.GONE);
        } else {
            itemView.linear_bg_auth.setVisibility(View.VISIBLE);
            UiHelper.setAuthInfo(mContext, auth_info.getName(), auth_info.getColor(), auth_info.getIcon(), itemView.linear_bg_auth, itemView.supplierMarkTv, itemView.txt_supplierauth);
        }
    }

    /**
     * Held in each row view's tag so the view lookups run once per inflated row.
     */
    protected class ViewHolder {
        private TextView time;
        private TextView title;
        NoScrollGridView productGridView;
        private SimpleDraweeView itemLogo;
        private RelativeLayout layout_huoyuan;
        private TextView modifyItemTv;
        private LinearLayout supplierLevelLayout;

        /* 授权 */
        private SimpleDraweeView supplierMarkTv;
        private View linear_bg_auth;
        private TextView txt_supplierauth;

        /**
         * 商品为空时显示的布局
         */
        private RelativeLayout no_data;
    }

    /**
     * Fills the product grid inside one row and reads imageSize from the enclosing adapter.
     */
    class ProductAdapter extends ArrayListAdapter<GoodsSourceArray.Products> {

        public ProductAdapter(Activity activity, List<GoodsSourceArray.Products> list) {
            super(activity, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call and ignores convertView, so no product cell is
            // recycled.
            convertView = mInflater.inflate(R.layout.item_goods_source_products, null);
            GoodsSourceArray.Products products = mList.get(position);
            SimpleDraweeView product_img = (SimpleDraweeView) convertView.findViewById(R.id.productImage);
            TextView bonusTv = (TextView) convertView.findViewById(R.id.bonusTv);

            //根据屏幕宽度设置商品列表子项图片显示的宽高
            FrameLayout.LayoutParams productImgLP = (FrameLayout.LayoutParams) product_img.getLayoutParams();
            // Product images are square, with width and height both set to the shared imageSize.
            productImgLP.width = productImgLP.height = imageSize;

            FrameLayout.LayoutParams bonusTvLP = (FrameLayout.LayoutParams) bonusTv.getLayoutParams();
            // The bonus label is as wide as the image above it.
            bonusTvLP.width = imageSize;

            // Text is the prefix "能赚 " followed by the amount the helper works out from the
            // maximum retail price and the VIP price.
            bonusTv.setText("能赚 " + Utils.eran_moneyWithRemark(products.max_retail_price, products.getVip_price()));

            Uri uri = Uri.parse(Utils.qiniuUrlProcess(products.product_img, Utils.dp2px(JalvadorApplication.getInstance(), 98)));
            product_img.setImageURI(uri);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product is looked up again at tap time from this adapter's list at the
                    // captured position.
                    GoodsSourceArray.Products products = mList.get(position);
                    toProDetail(products.product_id, products.team_id);
                }
            });
            return convertView;
        }
    }

    private void toBigBHome(String bigBHomeId) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext,bigBHomeId);
    }

    /**
     * 所有商品
     */
    private void toProAll(String supplierId) {
        UiHelper.startProductAll(mContext,supplierId);
    }

    /**
     * 商品详情
     */
    private void toProDetail(String productId, String teamId) {
        UiHelper.startProductDetail(mContext,teamId,productId);
    }

    /**
     * Implemented by the host to react to the modify button of the row at the given position.
     */
    public interface OnModifyItemTvClickListener {
        void onModifyItemTvClick(int pos);
    }
}
