/*
 * Binds category product rows, each with an image, title, tags and a plus or minus button, and
 * moves a tapped product into or out of the category on the server. The button icon and the
 * request direction both follow isCategory. Team lists call the team tag endpoint with a "sub" or
 * "add" operation, and other lists call the product tag edit endpoint with the flag itself. When
 * the server answers, CategoryCallBack drops the row locally and tells the listener to shift one
 * count between the two tabs.
 */
package com.cyneren.wfx.module.product.category;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;
import com.cyneren.wfx.module.view.widget.TagCloudView;

import java.util.List;

import okhttp3.Call;

/**
 * 功能:  分类详情的 Adapter
 */

public class CategoryProductAdapter extends ArrayListAdapter<CategoryProduct.ProductArrBean> {
    private boolean isCategory;
    private CategoryFragmentListener listener;
    private String tagId;
    private String teamId;
    private boolean isTeam;

    public CategoryProductAdapter(Activity activity, String tagId, String teamId, boolean isCategory, boolean isTeam, CategoryFragmentListener listener) {
        super(activity);
        this.tagId = tagId;
        this.teamId = teamId;
        this.isCategory = isCategory;
        this.isTeam = isTeam;
        this.listener = listener;
    }

    /**
     * Leaves the ids null and both flags false, so rows show a plus icon and taps take the
     * non-team path.
     */
    public CategoryProductAdapter(Activity activity, List list) {
        super(activity, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_category_product, null);
            holder.iv_icon = (SimpleDraweeView) convertView.findViewById(R.id.iv_icon);
            holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
            holder.tagCloudView = (TagCloudView) convertView.findViewById(R.id.tag_cloud_view);
            holder.iv_change = (ImageView) convertView.findViewById(R.id.iv_change);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (isCategory) {
            holder.iv_change.setImageResource(R.drawable.minus_circle);
        } else {
            holder.iv_change.setImageResource(R.drawable.plus_circle);
        }
        final CategoryProduct.ProductArrBean productArrBean = (CategoryProduct.ProductArrBean) getItem(position);
        // The image URL passes through Utils.qiniuUrlProcess before parsing. It is set on every
        // bind because rows are recycled.
        holder.iv_icon.setImageURI(Uri.parse(Utils.qiniuUrlProcess(productArrBean.getImg())));

        if (productArrBean.getTitle() != null) {
            holder.tv_product_name.setText(productArrBean.getTitle());
        }

        if (productArrBean.getTags() != null && productArrBean.getTags().size() > 0) {
            holder.tagCloudView.setTags(productArrBean.getTags());
        } else {
            // Clearing the tags explicitly keeps a recycled row from showing the previous
            // product's tags.
            holder.tagCloudView.setTags(null);
        }
        // A new listener is made on every bind and captures this row's product, so a recycled view
        // never acts on its former item.
        holder.iv_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(productArrBean);
            }
        });
        return convertView;
    }

    private void request(CategoryProduct.ProductArrBean productArrBean) {
        // Rapid repeat taps are dropped before any request is sent.
        if (com.cyneren.wfx.comm.commomUtil.Utils.isFastDoubleClick()) {
            return;
        }
        if (isTeam) { // 团队请求
            // In-category rows ask for "sub" and the other list for "add".
            String op = isCategory ? "sub" : "add";
            // The team path identifies the product by product_id, together with the shop, team and
            // tag ids.
            NetworkRepository.requestUpdateTeamProTag(PreferenceUtil.getInstance().getShopId(), teamId, tagId, productArrBean.getProduct_id(), op, new CategoryCallBack(productArrBean));
        } else {
            // The non-team path uses bproduct_id and passes isCategory as the direction flag.
            NetworkRepository.requestBproductEditTag(productArrBean.getBproduct_id(), tagId, isCategory, new CategoryCallBack(productArrBean));
        }
    }


    class ViewHolder {
        TextView tv_product_name;
        SimpleDraweeView iv_icon;
        TagCloudView tagCloudView;
        ImageView iv_change;

    }

    class CategoryCallBack extends BaseHttpCallBack<String> {
        /**
         * The row this request acted on, removed from the list on success.
         */
        private CategoryProduct.ProductArrBean productArrBean;

        public CategoryCallBack(CategoryProduct.ProductArrBean productArrBean) {
            this.productArrBean = productArrBean;
        }

        @Override
        public void onBefore(OkHttpRequest request) {
            super.onBefore(request);
            // Shown before the request and dismissed in onError or onResponse.
            LoadingDialogController.getInstance().showProgressDialog("", mContext);
        }

        @Override
        public void onError(Call call, Exception e) {
            super.onError(call, e);
            LoadingDialogController.getInstance().dismissProgressDialog();
        }

        @Override
        public void onResponse(String response) {
            super.onResponse(response);
            LoadingDialogController.getInstance().dismissProgressDialog();
            // remove matches by equals and reports whether anything was removed, so a second reply
            // for the same product changes no counts.
            if (mList.remove(productArrBean)) { // 如果移除成功 更新视图及列表数量
                notifyDataSetChanged();
                // Leaving the in-category list calls minusCount (tab 0 down, tab 1 up), and
                // joining it calls plusCount. listener must be non-null here.
                if (isCategory) { // 区分结果   如果是本分类移动到非本分类 就 +1
                    listener.minusCount();
                } else {
                    listener.plusCount();
                }
            }
        }
    }
}
