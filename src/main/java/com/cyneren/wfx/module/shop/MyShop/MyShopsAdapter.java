/*
 * Backs the shop list with two row kinds, chosen by each bean's getType: type 2 gets an open-shop
 * row with a button, and every other type gets a shop card with a four-action grid. Both kinds
 * share one header setup. The adapter keeps state that MyShopActivity reads and drives: the page
 * counter for paged loading, and lastClickedData, the row whose settings action was last tapped.
 * Card actions and the open-shop button launch screens through UiHelper. For the settings and
 * open-shop screens it passes the hosting Activity and a MyShopActivity request code, which ties
 * those screens back to that activity's result handling.
 */
package com.cyneren.wfx.module.shop.MyShop;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.MyShopDataBean;
import com.cyneren.wfx.bean.MyShopFeature;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.ServerUrl;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.NoScrollGridView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

public class MyShopsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<MyShopDataBean> mList;
    private final Activity mContext;
    /**
     * Zero-based page for the next request. It changes only through setPageZero and pagePlusOne.
     */
    private int mPage; // 加载页码
    /**
     * Position of the card whose settings action was tapped last. MyShopActivity reads it when the
     * settings result returns.
     */
    public int lastClickedData;
    /**
     * These four labels are both the shown text of the grid items and the switch keys in
     * ShopFeaturesAdapter, so editing a label changes which action it triggers.
     */
    public static final String SHOP_SETTING = "店铺设置";
    public static final String SHARE_SHOP = "分享店铺";
    public static final String PREVIEW_SHOP = "店铺预览";
    public static final String SHOP_QRCODE = "店铺二维码";

    public MyShopsAdapter(Activity context, List<MyShopDataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * This constructor leaves mList null. Until addAll runs, getItemCount returns 0.
     */
    public MyShopsAdapter(Activity context) {
        this.mContext = context;
    }

    /**
     * Appends to the held list in place, which is the same object the activity created. If no list
     * was set yet, the given list itself becomes the backing list, by reference. Every row is
     * rebound afterwards.
     */
    public void addAll(List<MyShopDataBean> data) {
        if (mList == null) {
            mList = data;
        } else {
            mList.addAll(data);
        }
        notifyDataSetChanged();
    }

    public List<MyShopDataBean> getList() {
        return mList;
    }

    public MyShopDataBean getItem(int position) {
        return mList.get(position);
    }

    /**
     * Returns early when Utils.isListNotEmpty reports false. Otherwise it empties the list in
     * place, which also empties the activity's reference.
     */
    public void clear() {
        if (!Utils.isListNotEmpty(mList)) return;
        mList.clear();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // 2 为开通小店的条目
        if (viewType != 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop, parent, false);
            holder = new MyShopsViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_shop_open_shop, parent, false);
            holder = new MyShopOpenShopViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A value of 1 picks the card layout in onCreateViewHolder.
        if (mList == null) return 1;
        return mList.get(position).getType();
    }

    class MyShopsViewHolder extends RecyclerView.ViewHolder {
        private ImageView shopArrowImage;
        private NoScrollGridView shopFeaturesGV;
        private LinearLayout cardHeaderView;
        private TextView shopProductNumTv;
        private TextView shopNameTv;
        private SimpleDraweeView shopAvatarImage;
        private TextView isVshopTv;
        private View topView;
        private View bottomView;

        public MyShopsViewHolder(View itemView) {
            super(itemView);
            shopArrowImage = (ImageView) itemView.findViewById(R.id.shopArrowImage);
            shopFeaturesGV = (NoScrollGridView) itemView.findViewById(R.id.shopFeaturesGV);
            cardHeaderView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            shopProductNumTv = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameTv = (TextView) itemView.findViewById(R.id.shopNameTv);
            shopAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            isVshopTv = (TextView) itemView.findViewById(R.id.isVshopTv);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    class MyShopOpenShopViewHolder extends RecyclerView.ViewHolder {
        private Button openShopBtn;
        private LinearLayout cardHeaderView;
        private TextView shopProductNumTv;
        private TextView shopNameTv;
        private SimpleDraweeView shopAvatarImage;
        private View topView;
        private View bottomView;

        public MyShopOpenShopViewHolder(View itemView) {
            super(itemView);

            openShopBtn = (Button) itemView.findViewById(R.id.openShopBtn);
            cardHeaderView = (LinearLayout) itemView.findViewById(R.id.cardHeaderView);
            shopProductNumTv = (TextView) itemView.findViewById(R.id.shopProductNumTv);
            shopNameTv = (TextView) itemView.findViewById(R.id.shopNameTv);
            shopAvatarImage = (SimpleDraweeView) itemView.findViewById(R.id.shopAvatarImage);
            topView = itemView.findViewById(R.id.topView);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {

        final MyShopDataBean myShopDataBean = mList.get(position);

        if (viewHolder instanceof MyShopsViewHolder) {
            final MyShopsViewHolder holder = (MyShopsViewHolder) viewHolder;

            // A new grid adapter per bind captures this row's bean and position, so actions on a
            // recycled card act on its current shop.
            holder.shopFeaturesGV.setAdapter(new ShopFeaturesAdapter(mContext, newFeaturesList(), myShopDataBean, position));

            setHeaderView(holder.shopAvatarImage, holder.shopNameTv, holder.shopProductNumTv, myShopDataBean, holder.bottomView, position);

            // Holders are reused, so each branch sets the enabled state and visibility explicitly.
            // Without the else branch, a card rebound from a shopType 0 row on the YL platform
            // would stay disabled and keep showing isVshopTv.
            if (myShopDataBean.vshop.shopType == 0) {
                if (JalvaDorConstant.isYLPlatform()) {
                    holder.cardHeaderView.setEnabled(false);
                }
                holder.shopArrowImage.setVisibility(View.GONE);
                holder.isVshopTv.setVisibility(View.VISIBLE);
            } else {
                holder.cardHeaderView.setEnabled(true);
                holder.shopArrowImage.setVisibility(View.VISIBLE);
                holder.isVshopTv.setVisibility(View.GONE);
            }

            holder.cardHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shopType 0 shop outside the YL platform opens the all-products screen.
                    // Every other case opens that shop's products by v_shop_id.
                    if (!JalvaDorConstant.isYLPlatform() && myShopDataBean.vshop.shopType == 0) {
                        // 平台小店，跳到全部商品
                        UiHelper.startEnterpriseProductAllActivity(mContext);
                    } else {
                        UiHelper.startShopProductActivity(mContext, myShopDataBean.vshop.v_shop_id);
                    }
                }
            });

        } else {
            MyShopOpenShopViewHolder openShopViewHolder = (MyShopOpenShopViewHolder) viewHolder;

            setHeaderView(openShopViewHolder.shopAvatarImage, openShopViewHolder.shopNameTv, openShopViewHolder.shopProductNumTv, myShopDataBean, openShopViewHolder.bottomView, position);

            openShopViewHolder.openShopBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL built from this row's supplier_id in a web view under
                    // REQUEST_OPEN_SHOP. MyShopActivity reloads the list on RESULT_OK.
                    UiHelper.startYLBaseWebViewActivityForResult(mContext, ServerUrl.GetOpenShopUrl(myShopDataBean.supplier.supplier_id), false, MyShopActivity.REQUEST_OPEN_SHOP);
                }
            });
        }
    }

    /**
     * Sets up the header shared by both row kinds: a 3dp corner radius, the avatar URL processed
     * for a 60dp size, and the message and title text. bottomView shows only on the last row. For
     * example, with 5 rows only position 4 shows it. Since addAll rebinds every row, the former
     * last row hides its bottomView again.
     */
    private void setHeaderView(SimpleDraweeView shopAvatarImage, TextView shopNameTv, TextView shopProductNumTv, MyShopDataBean bean, View bottomView, int position) {
        shopAvatarImage.getHierarchy().setRoundingParams(RoundingParams.fromCornersRadius(Utils.dp2px(mContext, 3)));
        shopAvatarImage.setImageURI(Utils.qiniuUrlProcess(bean.getAvatar(), Utils.dp2px(mContext, 60)));
        shopProductNumTv.setText(bean.getMessage());
        shopNameTv.setText(bean.getTitle());
        if (position == mList.size() - 1) {
            bottomView.setVisibility(View.VISIBLE);
        } else {
            bottomView.setVisibility(View.GONE);
        }
    }

    public int getPage() {
        return mPage;
    }

    public void setPageZero() {
        mPage = 0;
    }

    public void pagePlusOne() {
        mPage += 1;
    }

    /**
     * Builds a fresh list on each call, in the fixed grid order: settings, share, preview, QR
     * code.
     */
    public static List<MyShopFeature> newFeaturesList() {
        List<MyShopFeature> list = new ArrayList<>();
        list.add(new MyShopFeature(SHOP_SETTING, R.drawable.icon_shop_red_edit));
        list.add(new MyShopFeature(SHARE_SHOP, R.drawable.icon_shop_red_share));
        list.add(new MyShopFeature(PREVIEW_SHOP, R.drawable.icon_shop_red_preview));
        list.add(new MyShopFeature(SHOP_QRCODE, R.drawable.icon_shop_red_qrcode));
        return list;
    }


    /**
     * Grid adapter for one shop card. Inside it, mList resolves to the feature list held by
     * ArrayListAdapter, not to the outer shop list.
     */
    class ShopFeaturesAdapter extends ArrayListAdapter<MyShopFeature> {
        private final MyShopDataBean myShopDataBean;
        private final int shopDataPosition;

        public ShopFeaturesAdapter(Activity context, List<MyShopFeature> list, MyShopDataBean myShopDataBean, int position) {
            super(context, list);
            this.myShopDataBean = myShopDataBean;
            this.shopDataPosition = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A recycled cell reuses the holder stored in its tag, so the lookup by id happens
            // only once per cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_features, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.featureTv = (TextView) convertView.findViewById(R.id.shopFeatureTv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final MyShopFeature myShopFeature = mList.get(position);
            viewHolder.featureTv.setText(myShopFeature.name);
            viewHolder.featureTv.setCompoundDrawablesWithIntrinsicBounds(myShopFeature.localImage, 0, 0, 0);

            // The listener is reassigned on every getView, so a reused cell fires the action of
            // the feature it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dispatch is by display name. A name matching none of the four constants does
                    // nothing.
                    switch (myShopFeature.name) {
                        case SHARE_SHOP:
                            onShare(myShopDataBean);
                            break;
                        case SHOP_QRCODE:
                            UiHelper.startShopQRSaveActivity(mContext, myShopDataBean.vshop);
                            break;
                        case PREVIEW_SHOP:
                            UiHelper.startYLBaseWebViewActivity(mContext, myShopDataBean.vshop.getShopUrl());
                            break;
                        case SHOP_SETTING:
                            // The position is saved before launching, so MyShopActivity can find
                            // the row to replace when the result arrives.
                            lastClickedData = shopDataPosition;
                            UiHelper.startShopSettingActivity(mContext, myShopDataBean, MyShopActivity.REQUEST_SHOP_SETTING);
                            break;
                    }
                }
            });

            return convertView;
        }

        private void onShare(MyShopDataBean shopDataBean) {
            // Builds a share dialog whose presenter is given a repository for this shop, links the
            // two, and shows the dialog.
            ShareDialog shareDialog = new ShareDialog(mContext);
            ShareShopPresenter shareShopPresenter = new ShareShopPresenter(shareDialog, new ShareShopRepository(shopDataBean));
            shareDialog.setPresenter(shareShopPresenter);
            shareDialog.show();
        }

        class ViewHolder {
            TextView featureTv;
        }
    }
}
