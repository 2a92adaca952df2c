/*
 * Splits a list of material categories into pages of five and shows each page as a horizontal
 * RecyclerView inside a ViewPager. MaterialMenuConfig is built first. It counts the pages, creates
 * one MaterialMenu per page with that page's index, and hands the pages to the ViewPager adapter.
 * Every page shares the same full list and config. Each page's adapter asks the config how many
 * items the page holds and maps its local positions to list indexes by the page offset. Tapping an
 * item that has an action passes the action type and parameter to WebViewProcessHelper.
 */
package com.cyneren.wfx.module.find;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.material.HttpMaterialProduct;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionVpAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the menu, showing items of the shared list from index pageIndex * LINE_COUNT onward,
 * as many as the config gives for this page.
 */
public class MaterialMenu extends RecyclerView {

    private Context context;
    private MaterialMenuConfig materialMenuConfig;
    private List<HttpMaterialProduct.GoodscatListBean> materialMenuBeen;
    private MaterialHorizontalAdapter materialHorizontalAdapter = null;
    /**
     * Zero-based index of the page this view shows.
     */
    private int pageIndex;

    public MaterialMenu(Context context, int pageIndex
            , MaterialMenuConfig materialMenuConfig
            , List<HttpMaterialProduct.GoodscatListBean> materialMenuBeen) {
        super(context);
        this.pageIndex = pageIndex;
        this.materialMenuConfig = materialMenuConfig;
        this.materialMenuBeen = materialMenuBeen;
        this.initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        this.setHasFixedSize(true);
        // The decoration gets 68dp in pixels, the line count and this page's item count, so the
        // config's resource_size must already be set when a page is built.
        this.addItemDecoration
                (new SpaceItemDecoration
                        (Utils.dp2px(context,68)
                        , materialMenuConfig.LINE_COUNT
                        , materialMenuConfig.getCountByPageIndex(pageIndex)));
        // Items run left to right within the page, while moving between pages is left to the
        // ViewPager.
        this.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (materialHorizontalAdapter == null) {
            this.setAdapter(materialHorizontalAdapter = new MaterialHorizontalAdapter
                    (this.context, pageIndex, materialMenuConfig, materialMenuBeen));
        }
    }

    /**
     * Binds one page's slice of the list; positions are local to the page and are offset into the
     * full list on bind.
     */
    static class MaterialHorizontalAdapter extends RecyclerView.Adapter<MaterialHorizontalAdapter.MaterialHorizontalHolder> {

        public class MaterialHorizontalHolder extends RecyclerView.ViewHolder {
            private SimpleDraweeView iv_material_icon;
            private TextView tv_material_title;
            private View item_view;

            public MaterialHorizontalHolder(View itemView) {
                super(itemView);
                iv_material_icon = ((SimpleDraweeView) itemView.findViewById(R.id.iv_material_icon));
                tv_material_title = (TextView) itemView.findViewById(R.id.tv_material_title);
                item_view = itemView.findViewById(R.id.item_view);
            }
        }

        private List<HttpMaterialProduct.GoodscatListBean> materialMenuBeanList;
        private Context context;
        private MaterialMenuConfig materialMenuConfig;
        private LayoutInflater inflater;
        private int pageIndex;
        private int pic_width;

        public MaterialHorizontalAdapter(Context context, int pageIndex
                , MaterialMenuConfig materialMenuConfig
                , List<HttpMaterialProduct.GoodscatListBean> materialMenuBeanList) {
            this.materialMenuBeanList = materialMenuBeanList;
            this.context = context;
            this.materialMenuConfig = materialMenuConfig;
            this.pageIndex = pageIndex;
            // The 41dp icon width in pixels, passed with each picture URL when the image address
            // is built.
            pic_width = Utils.dp2px(context, 41);
            inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public MaterialHorizontalHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = inflater.inflate(R.layout.item_material_menu, parent, false);
            return new MaterialHorizontalHolder(inflate);
        }

        @Override
        public void onBindViewHolder(MaterialHorizontalHolder holder, int position) {
            // Converts the page-local position into an index in the full list; for example, page
            // 2, position 1 gives 5 * 2 + 1 = 11.
            int item_position = materialMenuConfig.LINE_COUNT * pageIndex + position;
            HttpMaterialProduct.GoodscatListBean materialMenuBean = materialMenuBeanList.get(item_position);
            holder.tv_material_title.setText(materialMenuBean.getTitle());
            holder.iv_material_icon.setImageURI(Utils.qiniuUrlProcess(materialMenuBean.getPic(),pic_width));
            holder.item_view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without an action do nothing when tapped.
                    HttpMaterialProduct.GoodscatListBean.ActionBean action = materialMenuBean.getAction();
                    if (action == null){
                        return;
                    }
                    WebViewProcessHelper.processUrl(context,action.getAction_type(),action.getAction_param());
                }
            });
        }

        @Override
        public int getItemCount() {
            // The item count comes from the config, so the last page shows only the leftover
            // items.
            return materialMenuConfig.getCountByPageIndex(pageIndex);
        }
    }


    /**
     * Holds the paging arithmetic shared by all pages and builds the pages into the ViewPager.
     */
    static class MaterialMenuConfig {

        final private int LINE_COUNT = 5;
        /**
         * Number of pages: the item count divided by LINE_COUNT and rounded up, or 0 for an empty
         * list.
         */
        private int page_num;
        private int resource_size = 0;

        /**
         * pageIndex 从 0 开始
         */
        private int getCountByPageIndex(int pageIndex) {
            // An empty source gives every page zero items.
            if (resource_size == 0) {
                return 0;
            }
            // Every page but the last is full and the last takes what remains. For example, 12
            // items make 3 pages and page 2 gets 12 - 2 * 5 = 2, while 10 items make 2 pages and
            // the last gets 5.
            if (pageIndex + 1 < page_num) {
                return LINE_COUNT;
            } else {
                return resource_size - (page_num - 1) * LINE_COUNT;
            }
        }

        /**
         * Rounds up: 12 items give 12 / 5 = 2 with a remainder of 2, so 3 pages.
         */
        private void initPageSize(List<HttpMaterialProduct.GoodscatListBean> list) {
            if (!Utils.isListNotEmpty(list)) {
                page_num = 0;
                return;
            }
            int temp_size = list.size() / LINE_COUNT;
            int remain_count = list.size() % LINE_COUNT;
            if (remain_count != 0) {
                temp_size += 1;
            }
            if (temp_size == 0) {
                page_num = 1;
            } else {
                page_num = temp_size;
            }
        }

        private List<View> viewList;

        public MaterialMenuConfig(Context context, final ViewPager viewPager
                , List<HttpMaterialProduct.GoodscatListBean> list) {

            // resource_size is set before any page is created because each MaterialMenu calls
            // getCountByPageIndex while it initialises.
            initPageSize(list);
            resource_size = list == null ? 0 : list.size();

            // With a null or empty list no pages are built, and the ViewPager keeps whatever
            // adapter it already had.
            if (!Utils.isListNotEmpty(list)) {
                return;
            }
            viewList = new ArrayList<>();
            ViewPager.LayoutParams layoutParams;
            // All pages share this one LayoutParams object: full width, height taken from content.
            layoutParams = new ViewPager.LayoutParams();
            layoutParams.height = ViewPager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewPager.LayoutParams.MATCH_PARENT;
            for (int i = 0; i < page_num; i++) {
                MaterialMenu pageMenu = new MaterialMenu(context, i, this, list);
                pageMenu.setLayoutParams(layoutParams);
                viewList.add(pageMenu);
            }
            ChatActionVpAdapter adapter = new ChatActionVpAdapter(viewList);
            viewPager.setAdapter(adapter);
        }
    }
}
