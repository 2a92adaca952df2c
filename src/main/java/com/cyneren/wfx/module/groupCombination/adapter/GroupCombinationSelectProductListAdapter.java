/*
 * Lists shop products so one can be picked for a new group buy. getView reuses rows through a
 * TheViewHolder stored as the view tag, fills them with setPublicViews, and makes a tap call
 * requestCheck. requestCheck asks the server through NetworkRepository whether the product may be
 * used, with a loading dialog covering the request from onBefore to onAfter. Only a "no" status
 * opens the edit screen, and it does so through the Fragment passed to setFragment, so nothing
 * opens until that is set.
 */
package com.cyneren.wfx.module.groupCombination.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.ShopProductArr;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择商品
 */
public class GroupCombinationSelectProductListAdapter extends ArrayListAdapter<ShopProductArr> {

    /**
     * This field is null until setFragment is called, and while it is null an approved tap does
     * nothing.
     */
    private Fragment fragment;

    public GroupCombinationSelectProductListAdapter(Activity act) {
        super(act);
    }

    public GroupCombinationSelectProductListAdapter(Activity act, List<ShopProductArr> list) {
        super(act, list);
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TheViewHolder viewHolder;
        final ShopProductArr productArr;
        if (convertView == null) {
            viewHolder = new TheViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_combination_select_list, viewGroup, false);

            viewHolder.bottomSalePriceLayout = (LinearLayout) convertView.findViewById(R.id.bottomSalePriceLayout);
            viewHolder.bottomSalePriceTextView = (TextView) convertView.findViewById(R.id.bottomSalePriceTextView);
            viewHolder.bottomDynamicLayout = (LinearLayout) convertView.findViewById(R.id.bottomDynamicLayout);
            viewHolder.bottomTextView = (TextView) convertView.findViewById(R.id.bottomTextView);
            viewHolder.bottomImage = (SimpleDraweeView) convertView.findViewById(R.id.bottomImage);
            viewHolder.vipprice = (TextView) convertView.findViewById(R.id.vip_price);
            viewHolder.productsellcount = (TextView) convertView.findViewById(R.id.product_sell_count);
            viewHolder.readNumTv = (TextView) convertView.findViewById(R.id.readNumTv);
            viewHolder.productname = (TextView) convertView.findViewById(R.id.product_name);
            viewHolder.productimg = (SimpleDraweeView) convertView.findViewById(R.id.product_img);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TheViewHolder) convertView.getTag();
        }
        // The item is read after the holder branch, so new and recycled rows alike bind the item
        // at i. It is final so the click listener captures this row's product.
        productArr = mList.get(i);

        setPublicViews(viewHolder, productArr);
        // The listener is reset on every call because a recycled convertView may have been bound
        // to a different product.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCheck(productArr.product_id, productArr);
            }
        });

        return convertView;
    }

    /**
     * productId is used only for the server check. The edit screen receives productArr.bproduct_id
     * and team_id instead.
     */
    private void requestCheck(final String productId, final ShopProductArr productArr) {
        NetworkRepository.requestCheckGroupCombination(productId, new BaseHttpCallBack<String>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                // This dialog is opened before the request and closed in onAfter.
                LoadingDialogController.getInstance().showProgressDialog("", mContext);
            }

            @Override
            public void onError(Call call, Exception e) {
                // Only delegates to the base callback, and no message is shown here for a failed
                // request.
                super.onError(call, e);
            }


            @Override
            public void onResponse(String s) {
                super.onResponse(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String strStatus = jsonObject.optString("status");
                    // Anything other than exactly "no" counts as already in a group buy, a missing
                    // or empty status included: "" shows the toast, "yes" shows the toast, and
                    // "no" opens the edit screen.
                    if (TextUtils.isEmpty(strStatus) || !strStatus.equals("no")) {
                        ToastUtil.showMessage(mContext, "此商品已加入拼团");
                    } else {
                        if (fragment != null) {
                            // Launches from the fragment with the fixed arguments 2, 3 and 10,
                            // which differ from those the list adapters pass for editing.
                            UiHelper.startEditGroupProductByActivity(fragment, productArr.bproduct_id, productArr.team_id, 2, 3, 10);
                        }
                    }
                } catch (JSONException e) {
                    // A response that cannot be parsed is only logged, so the user sees neither
                    // the toast nor the edit screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Closes the loading dialog opened in onBefore.
                LoadingDialogController.getInstance().dismissProgressDialog();
            }
        });
    }

    private void setPublicViews(TheViewHolder viewHolder, ShopProductArr productArr) {
        // op_info decides the bottom row. A null op_info or an empty alert shows the purchase and
        // sale prices, while a non-empty alert replaces them with the alert text and its icon.
        Product_Arr.OpInfo op_info = productArr.op_info; //动态按钮的文字描述
        // Here the URL is wrapped with Uri.parse, while the other setImageURI calls pass the
        // string directly.
        viewHolder.productimg.setImageURI(Uri.parse(Utils.qiniuUrlProcess(productArr.img, mContext.getResources().getDimensionPixelSize(R.dimen.default_pic_size))));
        // For example, sell_count 12 shows "销量 12" and visit 30 shows "浏览 30".
        viewHolder.productsellcount.setText("销量 " + productArr.sell_count);
        viewHolder.productname.setText(productArr.title);
        viewHolder.readNumTv.setText("浏览 " + productArr.visit);
        if (op_info != null) {
            if (TextUtils.isEmpty(op_info.alert)) {
                // The purchase price comes from getVip_priceBySpliteRule, and the plain price goes
                // into the bottom sale-price text.
                viewHolder.vipprice.setText("采购 " + mContext.getString(R.string.rmb) + productArr.getVip_priceBySpliteRule());
                viewHolder.bottomDynamicLayout.setVisibility(View.GONE);
                viewHolder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
                viewHolder.bottomSalePriceTextView.setText(mContext.getString(R.string.rmb) + productArr.price);
            } else {
                viewHolder.bottomTextView.setText(op_info.alert);
                viewHolder.bottomDynamicLayout.setVisibility(View.VISIBLE);
                // vipprice is cleared so a recycled row does not keep the previous product's
                // price. The icon size is 14 dp converted by Utils.dp2px.
                viewHolder.vipprice.setText("");
                viewHolder.bottomSalePriceLayout.setVisibility(View.GONE);
                viewHolder.bottomImage.setImageURI(Utils.qiniuUrlProcess(op_info.icon, Utils.dp2px(mContext, 14)));
            }

        } else {
            // Same as the empty-alert branch above, except the label here has two spaces after
            // "采购".
            viewHolder.vipprice.setText("采购  " + mContext.getString(R.string.rmb) + productArr.getVip_priceBySpliteRule());
            viewHolder.bottomDynamicLayout.setVisibility(View.GONE);
            viewHolder.bottomSalePriceLayout.setVisibility(View.VISIBLE);
            viewHolder.bottomSalePriceTextView.setText(mContext.getString(R.string.rmb) + productArr.price);
        }
    }

    /**
     * Groups the product fields at the top and the bottom row that switches between the sale price
     * and the dynamic alert.
     */
    class TheViewHolder {
        SimpleDraweeView productimg;
        TextView productname, vipprice, productsellcount, readNumTv;

        SimpleDraweeView bottomImage;
        TextView bottomTextView, bottomSalePriceTextView;
        LinearLayout bottomDynamicLayout, bottomSalePriceLayout;
    }
}
