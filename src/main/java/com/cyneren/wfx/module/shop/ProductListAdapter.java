/*
 * Binds product rows: title, prices, sales and forward counts, image, published and new badges, a
 * selection checkbox and two action buttons. getView reuses rows through a tagged ViewHolder, then
 * calls setRightBottomBtns and setPublicViews, which subclasses can override along with the click
 * hooks. Selection state lives in each item's isCheck and is counted by getSelectedNum, while
 * published items are forced unchecked. Utils.checkSpliteRule picks the row layout and hides the
 * edit button, and hasQuantity gates the action buttons and what they start.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.view.adapter.ArrayListAdapter;

import java.util.List;

public class ProductListAdapter extends ArrayListAdapter<Product_Arr> {
    /**
     * 75 dp in pixels, passed to the image URL processing so a sized image is requested.
     */
    protected int productImageWidth;
    private OnSelectClickListener onSelectClickListener;
    public String b_status="";



    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.onSelectClickListener = onSelectClickListener;
    }

    public interface OnSelectClickListener {
        void onSelectClick(int position, Product_Arr pr);
    }

    public ProductListAdapter(Activity activity) {
        this(activity, null);
        getProductImageWidth();
    }

    public ProductListAdapter(Activity activity, List<Product_Arr> list) {
        super(activity, list);
        getProductImageWidth();
    }

    /**
     * Uses the application instance rather than the activity for the density conversion.
     */
    private void getProductImageWidth() {
        productImageWidth = Utils.dp2px(JalvadorApplication.getInstance(), 75);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates only when no recycled row is given; the holder is stored as the tag for later
        // reuse.
        if (convertView == null) {
            convertView = mInflater.inflate(getConvertViewRes(), null);
            holder = getViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Captured by the click listeners below, so each listener acts on this row's item.
        final Product_Arr pr = mList.get(position);

        // Must run before the checkMode block so that block's hiding of edit wins.
        setRightBottomBtns(holder, pr);

        setPublicViews(holder, pr);


        //顶贴跳转
        holder.product_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProductImgClick(pr);
            }
        });
        //已发布显示
        if (pr.is_published_shop == 1) {
            holder.published_tv.setVisibility(View.VISIBLE);
        } else {
            holder.published_tv.setVisibility(View.INVISIBLE);
        }
        //新品显示
        if (pr.is_new == 1){
            holder.tv_is_new.setVisibility(View.VISIBLE);
        }else {
            holder.tv_is_new.setVisibility(View.GONE);
        }

        //判断多选按钮
        holder.selectCB.setEnabled(true);
        // The checkbox is re-enabled and its drawable reset on every bind because a recycled row
        // may still carry the disabled state of a published item.
        holder.selectCB.setButtonDrawable(R.drawable.selector_product_list);
        // Published items cannot be selected; clearing isCheck in the model keeps them out of
        // getSelectedNum.
        if (pr.is_published_shop == 1) {
            mList.get(position).isCheck = false;
            pr.isCheck = false;
            holder.selectCB.setEnabled(false);
            holder.selectCB.setButtonDrawable(R.drawable.radio_select_gray);
        }
        // The listener below only reports position and item; isCheck is not changed here, so the
        // listener must update it for later binds and getSelectedNum to agree.
        holder.selectCB.setChecked(pr.isCheck);

        holder.selectCB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectClickListener != null) {
                    onSelectClickListener.onSelectClick(position, pr);

                }
            }
        });

        if(checkMode()){
            //隐藏编辑功能
            holder.edit.setVisibility(View.GONE);
        }

        // Clearing is_new and refreshing before opening detail makes the new badge vanish for that
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pr.is_new = 0;
                notifyDataSetChanged();
                onConvertViewClick(pr);
            }
        });
        return convertView;
    }

    /**
     * Replacement is literal through String.replace, not a regular expression: source "a{id}b",
     * regex "{id}", value "7" gives "a7b"; an empty source or empty value returns source
     * unchanged.
     */
    public static String replaceRegexToKey(String source, String regex, String value) {
        if (TextUtils.isEmpty(source)) return source;
        if (TextUtils.isEmpty(value)) return source;
        if (source.contains(regex)) {
            String newStr = source.replace(regex, value);
            return newStr;
        }
        return source;
    }

    /**
     * Without stock both buttons become invisible yet keep their space and are disabled; listeners
     * are still attached, and their handlers check hasQuantity again.
     */
    protected void setRightBottomBtns(ViewHolder holder, final Product_Arr pr) {
        if (hasQuantity(pr)) {
            holder.edit.setVisibility(View.VISIBLE);
            holder.edit01.setVisibility(View.VISIBLE);

            holder.edit.setEnabled(true);
            holder.edit01.setEnabled(true);
        } else {
            holder.edit.setVisibility(View.INVISIBLE);
            holder.edit01.setVisibility(View.INVISIBLE);

            holder.edit.setEnabled(false);
            holder.edit01.setEnabled(false);
        }

        holder.edit01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShopCartClick(pr);
            }
        });

        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(pr);
            }
        });
    }

    protected void setPublicViews(ViewHolder holder, final Product_Arr pr) {
        // 标题
        holder.product_name.setText(pr.title);

        //售价，零售价 - vip价格
        holder.product_price.setText("¥ " + pr.getVip_priceBySpliteRule());
        // Text built from retail price and VIP price.
        holder.vip_price.setText(Utils.eran_moneyWithRemark(pr.retail_price, pr.getVip_price()));
        // 销量
        holder.product_sell_count.setText("已销售" + pr.sell_count + "件");
        // 转发
        holder.product_like.setText("转发" + pr.forward_count + "次");


        // 图片
        holder.product_img.setImageURI(Utils.parseStr2Uri(Utils.qiniuUrlProcess(pr.img, productImageWidth)));
    }


    /**
     * Counts over the whole list, not only rows on screen.
     */
    public int getSelectedNum() {
        int selectNum = 0;
        for (Product_Arr pro : mList) {
            if (pro.isCheck) {
                selectNum++;
            }
        }
        return selectNum;
    }

    protected void onConvertViewClick(Product_Arr pr) {
        startProductDetail(pr);
    }

    /**
     * With no clickurl opens detail; a URL containing the allgoods marker opens all of the
     * supplier's products; the supplier marker opens the supplier's home; any other non-empty URL
     * does nothing.
     */
    protected void onProductImgClick(Product_Arr pr) {
        String url = pr.clickurl;

        if (TextUtils.isEmpty(url)) {
            startProductDetail(pr);
        } else {
            if (url.contains("ylwfx:allgoods:supplier_id")) {
                toProAll(pr.supplier_id);
            } else if (url.contains("ylwfx:supplier:supplier_id")) {
                toBigBHome(pr.supplier_id);
            }
        }
    }

    protected void startProductDetail(Product_Arr pr) {
        UiHelper.startProductDetail(mContext, pr.team_id, false, pr.product_id);
    }

    protected void onShareClick(Product_Arr pr) {
        if (hasQuantity(pr)) {
            UiHelper.startCreateForwardActivity(mContext, pr.product_id, pr.team_id);
        }
    }

    /**
     * Builds a WeChat mini program launch whose app id, program name and type come from the
     * current JalvaDorConstant mode; shop id 12 and product "p9" give path
     * "pages/home/home?shop_id=12&p=p9".
     */
    protected void onLaunchMiniProgram(Product_Arr pr) {
        //小程序跳转
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, JalvaDorConstant.getWEIXIN_APPID(false));
        JalvaDorConstant.SECRET_HEADER secret_ID = JalvaDorConstant.getMode();
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = JalvaDorConstant.getMode().getMiniprogramshopKey();
        req.path = String.format("pages/home/home?shop_id=%s&p=%s", PreferenceUtil.getInstance().getShopId() + "", pr.product_id);
        req.miniprogramType = secret_ID.getMiniprogramType();
        api.sendReq(req);
    }

    protected void onShopCartClick(Product_Arr pr) {
        if (hasQuantity(pr)) {
            UiHelper.startOrderMainActivity(mContext, pr.product_id, pr.team_id);
        }
    }

    /**
     * False only when stock tracking is on and stock is exhausted: setting 1 with quantity 0 gives
     * false; setting 0 with quantity 0 gives true.
     */
    protected boolean hasQuantity(Product_Arr pr) {
        return !(pr.quantity_setting == 1 && pr.quantity <= 0);
    }

    private void toBigBHome(String supplier_id) {
        UiHelper.startSupplierTeamHostActivityBySupplierId(mContext, supplier_id);
    }

    private void toProAll(String supplier_id) {
        UiHelper.startProductAll(mContext, supplier_id);
    }


    /**
     * Override point for subclasses whose layouts need a wider holder.
     */
    protected ViewHolder getViewHolder(View convertView) {
        return new ViewHolder(convertView);
    }

    /**
     * Under the split rule a separate row layout is used, matching the edit-hiding branch in
     * getView.
     */
    protected int getConvertViewRes() {
        if(checkMode()){
            return R.layout.onsale_item_change_mengmeng;
        }
        return R.layout.onsale_item_change;
    }

    public static class ViewHolder {
        public TextView product_sell_count, tv_is_new;

        public TextView product_name;

        public TextView product_price;

        public TextView vip_price;

        public SimpleDraweeView product_img;

        public TextView product_like;

        public TextView edit;
        public TextView edit01;
        public TextView tv_buy;
        public TextView tv_sale;
        public TextView txt_dsc;

        public TextView published_tv;

        public CheckBox selectCB;

        /**
         * Runs once per inflated row, so getView does no view lookups on recycled rows.
         */
        public ViewHolder(View convertView) {
            product_sell_count = (TextView) convertView.findViewById(R.id.product_sell_count);

            product_name = (TextView) convertView.findViewById(R.id.product_name);

            product_img = (SimpleDraweeView) convertView.findViewById(R.id.product_img);

            product_like = (TextView) convertView.findViewById(R.id.product_like);

            edit = (TextView) convertView.findViewById(R.id.edit);

            edit01 = (TextView) convertView.findViewById(R.id.edit01);

            txt_dsc = (TextView) convertView.findViewById(R.id.txt_dsc);

            vip_price = (TextView) convertView.findViewById(R.id.vip_price);

            product_price = (TextView) convertView.findViewById(R.id.product_price);
            published_tv = (TextView) convertView.findViewById(R.id.published_tv);
            tv_is_new = (TextView) convertView.findViewById(R.id.tv_is_new);
            selectCB = (CheckBox) convertView.findViewById(R.id.selectCB);
        }
    }

    private static boolean checkMode() {
        return Utils.checkSpliteRule();

    }

}
