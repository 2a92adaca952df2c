/*
 * Builds and drives a specification picker. For each CategoryBean it inflates a titled row into
 * the given LinearLayout and fills a FlowLayout with one CategoryLabel per item. Two maps hold the
 * state: allLabels maps item id to chip, and selectedItems keeps at most one chosen item per
 * category id. A click toggles the choice in selectedItems, then onCategoryItemProcess resets
 * every chip, greys out items that share no SKU with the choices in other categories, highlights
 * the chosen ones and tells the listener. setCategory must run before clicks or
 * onCategoryItemProcess, since the latter reads the category count.
 */
package com.cyneren.wfx.module.view.widget.specification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.order.CategoryBean;
import com.cyneren.wfx.bean.order.CategoryItem;
import com.cyneren.wfx.comm.ListUtils;
import com.cyneren.wfx.comm.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpecificationsView implements View.OnClickListener {
    private LinearLayout v_flow_layout;

    private LayoutInflater mInflater;

    private List<CategoryBean> categories;

    private Context context;
    private int label_hor_padding;
    private int label_ver_padding;

    //布局内容,用于查找是否已有选中
    private Map<String, CategoryLabel> allLabels = new HashMap<>();

    /**
     * Keyed by category id, so choosing a second item in one category replaces the first;
     * getSelectedItem hands out this same live map.
     */
    private final Map<String, CategoryItem> selectedItems = new HashMap<>();
    private ILabelSelectedListener onSelectedLabelListener;

    private final String TAG = getClass().getName();

    /**
     * When false, chosen chips keep the normal look, while selection and greying still work.
     */
    private boolean needHeightLight = true;

    private boolean ViewLineGone;

    /**
     * True while every category has a choice; it starts true so that the first incomplete state
     * still fires onCancelSelectedLabel once.
     */
    private boolean isSelectedAll = true;

    private ICateGoryLabelConfig iCateGoryLabelConfig;

    /**
     * Without a layout nothing is drawn until setFlowView is called and the view is rebuilt by
     * setCategory or refreshLayoutView.
     */
    public SpecificationsView(Context context, ILabelSelectedListener onSelectedLabelListener) {
        initConfig(null, context, onSelectedLabelListener);
    }

    public SpecificationsView(LinearLayout v_flow_layout, Context context, ILabelSelectedListener onSelectedLabelListener) {
        initConfig(v_flow_layout, context, onSelectedLabelListener);
    }

    private void initConfig(LinearLayout v_flow_layout, Context context, ILabelSelectedListener onSelectedLabelListener) {
        this.v_flow_layout = v_flow_layout;
        this.context = context;

        label_hor_padding = (int) context.getResources().getDimension(R.dimen.label_hor_dimen);
        label_ver_padding = (int) context.getResources().getDimension(R.dimen.label_ver_dimen);

        this.onSelectedLabelListener = onSelectedLabelListener;

        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public Map<String, CategoryItem> getSelectedItem() {
        return selectedItems;
    }

    public void setCategories(List<CategoryBean> categoryList) {
        setCategory(categoryList, null);
    }

    /**
     * Only affects rows built afterwards, by the next refreshLayoutView.
     */
    public void setViewLineGone() {
        ViewLineGone = true;
    }

    public void setCategory(List<CategoryBean> categoryList, ICateGoryLabelConfig iCateGoryLabelConfig) {
        this.categories = categoryList;
        this.iCateGoryLabelConfig = iCateGoryLabelConfig;

        // Old choices are dropped, and the chips are rebuilt before the single-chip check below
        // reads allLabels.
        selectedItems.clear();

        refreshLayoutView();

        // With only one chip in total it is chosen at once, taking the first item of the first
        // category; onClick then ignores it, so it cannot be cleared.
        if (allLabels.size() == 1) {
            CategoryBean categoryBean = categoryList.get(0);
            CategoryItem modifyBean = categoryBean.getCagetoryItem().get(0);

            DataHolder dataHolder = new DataHolder();
            dataHolder.setSelectedCategoryItem(modifyBean);
            dataHolder.setCategoryGroup(categoryBean);

            markSelected(dataHolder);

            onCategoryItemProcess(dataHolder);
        }
    }

    public void setFlowView(LinearLayout v_flow_layout) {
        this.v_flow_layout = v_flow_layout;
    }

    public void enableHeightLight(boolean enable) {
        needHeightLight = enable;
    }

    /**
     * allLabels is emptied even when there is no layout, so without one no chips exist and no
     * auto-selection happens.
     */
    public void refreshLayoutView() {
        allLabels.clear();

        if (v_flow_layout == null)
            return;

        v_flow_layout.removeAllViews();

        if (categories == null || categories.size() == 0)
            return;

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        for (CategoryBean categoryBean : categories) {
            View v = getCategoryView(v_flow_layout);

            if (ViewLineGone)
                v.findViewById(R.id.v_line).setVisibility(View.GONE);

            setCategoryTitle(categoryBean, v);
            addCategoryItemToGroup(categoryBean, v);

            v_flow_layout.addView(v, params);
        }
    }

    private void addCategoryItemToGroup(CategoryBean categoryBean, View v) {
        FlowLayout v_specification = (FlowLayout) v.findViewById(R.id.v_specification);

        v_specification.setFocusable(false);

        List<CategoryItem> categoryItemList = categoryBean.getCagetoryItem();

        FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(label_hor_padding, label_ver_padding);

        for (int i = 0; i < categoryItemList.size(); i++) {
            CategoryItem categoryItem = categoryItemList.get(i);
            CategoryLabel categoryLabel = new CategoryLabel(context, iCateGoryLabelConfig);
            // Starts each chip in the normal, enabled look.
            categoryLabel.checked_off();

            // Item ids must be unique across categories; a repeated id makes the later chip
            // replace the earlier one in this map.
            allLabels.put(categoryItem.getItemId(), categoryLabel);

            categoryLabel.setText(categoryItem.getName());
            categoryLabel.setOnClickListener(this);
            categoryLabel.setSkuIds(categoryItem.getSkuids());
            categoryLabel.setCategoryId(categoryBean.getCategoryId());

            //category define
            DataHolder dataHolder = new DataHolder();
            dataHolder.setCategoryGroup(categoryBean);
            dataHolder.setSelectedCategoryItem(categoryItem);
            // The tag carries the category and the item so onClick knows what was tapped.
            categoryLabel.setTag(dataHolder);
            categoryLabel.setFocusable(true);

            v_specification.addView(categoryLabel, params);
        }
    }

    private void setCategoryTitle(CategoryBean categoryBean, View v) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_specification);
        tv_title.setText(categoryBean.getCategoryName());
    }

    private View getCategoryView(ViewGroup viewGroup) {
        View v = mInflater.inflate(R.layout.include_specifaction_view, viewGroup, false);
        return v;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof DataHolder))
            return;

        // A lone chip stays selected, so clicks on it are ignored.
        if (allLabels.size() == 1) {
            return;
        }

        DataHolder dataHolder = (DataHolder) v.getTag();
        markSelected(dataHolder);

        onCategoryItemProcess(dataHolder);
    }

    /**
     * 主动调用，修改其它规格项的可点击方式
     */
    public void onCategoryItemProcess(DataHolder dataHolder) {
        // Order matters: all chips are reset to normal first, then greyed by SKU overlap, then
        // chosen chips get the pressed look, so the highlight is drawn last.
        setLabelsCheckOff();

        doLinkageEffect(dataHolder);

        setLabelsPressed();

        // Example: with 3 categories and 3 chosen items, the full list goes to the listener; going
        // from 3 chosen to 2 fires onCancelSelectedLabel once, and later incomplete states stay
        // silent until all three are chosen again.
        if (selectedItems.size() == categories.size()) {
            isSelectedAll = true;
            callSelectedSpecificationListener();
        } else {
            if (isSelectedAll) {
                isSelectedAll = false;
                onSelectedLabelListener.onCancelSelectedLabel();
            }
        }
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    private void setLabelsPressed() {
        Collection<CategoryItem> categoryItems = selectedItems.values();

        for (CategoryItem categoryItem : categoryItems) {
            CategoryLabel categoryLabel = allLabels.get(categoryItem.getItemId());
            if (null != categoryLabel && needHeightLight) {
                categoryLabel.checked_on();
            }
        }
    }

    /**
     * Highlights the given items without touching selectedItems, so the next onCategoryItemProcess
     * resets them.
     */
    public void setLabelsPressed(List<CategoryItem> selectedItems) {
        for (CategoryItem categoryItem : selectedItems) {
            CategoryLabel categoryLabel = allLabels.get(categoryItem.getItemId());
            if (null != categoryLabel && needHeightLight) {
                categoryLabel.checked_on();
            }
        }
    }

    public void setLabelsCheckOff() {
        Collection<CategoryLabel> mLabels = allLabels.values();

        for (CategoryLabel categoryLabel : mLabels) {
            categoryLabel.checked_off();
        }
    }

    private void callSelectedSpecificationListener() {
        if (null == onSelectedLabelListener)
            return;

        Collection<CategoryItem> categoryItems = selectedItems.values();

        List<CategoryItem> list = new ArrayList<>(categoryItems);

        onSelectedLabelListener.onLabelSelected(list);
    }

    /**
     * Returns a copy of the current choices, unlike getSelectedItem.
     */
    public List<CategoryItem> getCategoryItemList() {
        Collection<CategoryItem> categoryItems = selectedItems.values();
        return new ArrayList<>(categoryItems);
    }

    private void doLinkageEffect(DataHolder dataHolder) {
        CategoryBean categoryBeanWho = dataHolder.getCategoryGroup();
        if (null == categoryBeanWho) {
            return;
        }

        //给其它类别灰化
        //取交集,当没有选择时则忽略
        if (selectedItems.size() == 0) {
            return;
        }

        // Each chip starts from its own SKU ids, which are intersected with the SKU ids of the
        // chosen item in every other category. The chip's own category is skipped so its siblings
        // remain choosable. Example: a chip with SKUs [a, b] and a chosen item elsewhere with [b,
        // c] gives [b], and the chip stays enabled; with [c] the result is empty and the chip is
        // disabled.
        for (String s : allLabels.keySet()) {
            CategoryLabel tempCategoryLabel = allLabels.get(s);
            List<String> intersectionList = tempCategoryLabel.getSku_ids();
            for (String category_id : selectedItems.keySet()) {
                CategoryItem capital = selectedItems.get(category_id);

                if (tempCategoryLabel.getCategoryId().equals(category_id)) {
                } else {
                    intersectionList = ListUtils.getIntersectionList(capital.getSkuids(), intersectionList);
                }
            }

            if (!Utils.isListNotEmpty(intersectionList)) {
                tempCategoryLabel.disEnabled();
            }
        }
    }

    /**
     * Toggles a choice. If the category already holds an item with the same name, it is removed,
     * unless there is only one chip; otherwise the item is stored for its category, replacing any
     * earlier one. Example: with Red chosen under Color, tapping Red clears Color, and tapping
     * Blue replaces Red. Items are matched by name, not id.
     */
    public void markSelected(DataHolder dataHolder) {
        CategoryBean categoryBean = dataHolder.getCategoryGroup();
        CategoryItem categoryItem = dataHolder.getSelectedItem();

        CategoryItem itemInMap = selectedItems.get(categoryBean.getCategoryId());

        if (null != itemInMap && (itemInMap.getName()).equals(categoryItem.getName())) {
            if (allLabels.size() == 1) {
            } else {
                //取消
                selectedItems.remove(categoryBean.getCategoryId());
                return;
            }
        }

        if (allLabels.size() == 1) {
            selectedItems.put(categoryBean.getCategoryId(), categoryItem);
        } else {
            selectedItems.put(categoryBean.getCategoryId(), categoryItem);
        }
    }

    /**
     * onLabelSelected gets a new list of all chosen items when every category has one;
     * onCancelSelectedLabel fires when a complete selection becomes incomplete.
     */
    public static interface ILabelSelectedListener {
        void onLabelSelected(List<CategoryItem> list);

        void onCancelSelectedLabel();
    }

    /**
     * Text colour methods return colour resource ids; background methods return drawable ids,
     * which are resolved through SkinResourceUtil.
     */
    public static interface ICateGoryLabelConfig {
        int getNormalTextColor();

        int getPressedTextColor();

        int getDisableTextColor();

        int getNormalBackGround();

        int getPressedBackGround();

        int getDisableBackGround();
    }

    /**
     * 数据绑定，当前规格字段的二级信息
     */
    public static class DataHolder {
        private CategoryBean categoryGroup;
        private CategoryItem modifyBean;

        public CategoryBean getCategoryGroup() {
            return categoryGroup;
        }

        public void setCategoryGroup(CategoryBean categoryGroup) {
            this.categoryGroup = categoryGroup;
        }

        public CategoryItem getSelectedItem() {
            return modifyBean;
        }

        public void setSelectedCategoryItem(CategoryItem selectedItem) {
            this.modifyBean = selectedItem;
        }
    }
}
