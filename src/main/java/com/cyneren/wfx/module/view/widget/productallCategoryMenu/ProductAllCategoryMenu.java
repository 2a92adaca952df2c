/*
 * A dropdown category menu for a tag selector, with a full-width parent list and a narrower child
 * list laid over its right edge. Data passed to setData fills the parent adapter. A click on
 * either list updates the linked tab view's text, records the choice and forwards the parent
 * position to the registered listener. lastCheckedParent and each ProductAllTag's
 * childCheckedPosition together hold the selection that getCheckedName reads back. setTabView must
 * be called before a new parent row is clicked, since that handler calls close on the tab view
 * without a null check.
 */
package com.cyneren.wfx.module.view.widget.productallCategoryMenu;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.rock.android.tagselector.interfaces.ITagSelector;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.interfaces.SelectorAdapter;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.ProductAllTag;
import com.cyneren.wfx.bean.product.ProductTagBase;
import com.cyneren.wfx.comm.commomUtil.Utils;

import java.util.List;

public class ProductAllCategoryMenu extends FrameLayout implements ITagSelector<ProductTagBase> {

    /**
     * Width in dp of the child list. It also sets the child's left offset, the short-text row
     * width in the adapter, and the value getAnimHeight returns.
     */
    public static final int CHILD_WIDTH = 250;
    private ListView listViewParent;
    private ListView listViewChild;
    /**
     * -1 equals ListView.INVALID_POSITION and means no parent has been chosen yet, which lets the
     * first click on any row pass the change check.
     */
    private int lastCheckedParent = -1;
    private ProductAllCategoryMenuAdapter parentAdapter;
    private ProductAllCategoryMenuAdapter childAdapter;
    private OnItemClickListener itemClickListener;

    private ITagSelectorTabView mTabView;
    /**
     * When true, the next parent click switches the parent adapter back to full-width rows.
     */
    private boolean isShort;

    public ProductAllCategoryMenu(Context context) {
        super(context);
        init();
    }

    public ProductAllCategoryMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProductAllCategoryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflates straight into this FrameLayout, so both lists are then found on this view
        // itself.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_product_all_category_menu, this, true);
        listViewChild = (ListView) findViewById(R.id.listViewChild);
        listViewParent = (ListView) findViewById(R.id.listViewParent);
        listViewParent.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listViewChild.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // The child list is fixed at CHILD_WIDTH dp and pushed right by JalvadorApplication.mWidth
        // minus that width. For example, with mWidth 1080 px and dip2px giving 750, leftMargin is
        // 330. The margin is set on the same params object after it is attached.
        LayoutParams lp = new LayoutParams(Utils.dip2px(getContext(), CHILD_WIDTH), LayoutParams.MATCH_PARENT);
        listViewChild.setLayoutParams(lp);
        lp.leftMargin = JalvadorApplication.mWidth - Utils.dip2px(getContext(), CHILD_WIDTH);
        lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listViewParent.setLayoutParams(lp);

        // Casts the context to Activity, so this view must be created with an Activity context or
        // construction throws ClassCastException.
        parentAdapter = new ProductAllCategoryMenuAdapter((Activity) getContext());
        childAdapter = new ProductAllCategoryMenuAdapter((Activity) getContext());
        listViewParent.setAdapter(parentAdapter);
        listViewChild.setAdapter(childAdapter);

        listViewParent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A click on the parent that is already chosen does nothing, so the tab stays open
                // and the listener is not called again.
                if (position != lastCheckedParent) {
                    // Checking position -1 in single-choice mode drops the previously checked
                    // child, so a stale child choice is not carried over to the new parent.
                    listViewChild.setItemChecked(-1, true);
                    ProductTagBase tag = parentAdapter.getData().get(position);
                    listViewParent.setBackgroundColor(getResources().getColor(R.color.white));
                    changeTabText(tag.name);
                    // The child list is hidden and the tab closed before the listener is notified.
                    hideChild();
                    mTabView.close();
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }

                    if (isShort) {
                        isShort = false;
                        setParentShortText(isShort);
                    }

                    // This is updated only after the listener runs, so during that callback
                    // getCheckedName still reports the previous parent.
                    lastCheckedParent = position;
                }
            }
        });

        listViewChild.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A child click only has meaning against the parent the parent list holds as
                // checked; with none checked, the click is ignored.
                int parentPosition = listViewParent.getCheckedItemPosition();
                if (parentPosition != ListView.INVALID_POSITION) {
                    ((ProductAllTag) parentAdapter.getData().get(parentPosition)).childCheckedPosition = listViewChild.getCheckedItemPosition();
                    changeTabText(childAdapter.getData().get(position).name);
                    if (itemClickListener != null) {
                        // Reports the parent position, not the child's; the child index is
                        // available through selectedChildPosition.
                        itemClickListener.onItemClick(parentPosition);
                    }
                }
            }
        });
    }

    private void setParentShortText(boolean isShort) {
        parentAdapter.setShortText(isShort);
    }

    /**
     * 改变tab的文字
     *
     * @param title
     */
    private void changeTabText(String title) {
        // The label changes only when a tab view is set and it asks for clicked names to replace
        // its text.
        if (mTabView != null) {
            if (mTabView.isChangeTagAfterClicked()) {
                mTabView.getTextView().setText(title);
            }
        }
    }

    /**
     * 显示儿子
     */
    private void showChild() {
        if (!isChildShowing()) {
            listViewChild.setVisibility(VISIBLE);
            // Slides the list in from CHILD_WIDTH + 50 dp to the right of its place back to 0 over
            // 200 ms, slowing as it lands. The extra 50 dp starts it beyond its own width.
            TranslateAnimation trans = new TranslateAnimation(Utils.dip2px(getContext(), CHILD_WIDTH + 50), 0, 0, 0);
            trans.setInterpolator(new DecelerateInterpolator());
            trans.setDuration(200);
            listViewChild.startAnimation(trans);
        }
    }

    /**
     * 隐藏儿子
     */
    private void hideChild() {
        // Hides at once, with no animation, unlike showChild.
        if (isChildShowing()) {
            listViewChild.setVisibility(GONE);
        }
    }

    private boolean hasChild(int position) {
        ProductAllTag parentTag = (ProductAllTag) parentAdapter.getData().get(position);
        return com.cyneren.wfx.comm.Utils.isListNotEmpty(parentTag.tags);
    }

    /**
     * 儿子是否在显示
     *
     * @return
     */
    private boolean isChildShowing() {
        return listViewChild.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setData(List<ProductTagBase> data) {
        parentAdapter.setData(data);
    }

    @Override
    public void refresh() {
        parentAdapter.notifyDataSetChanged();
    }

    @Override
    public List<ProductTagBase> getData() {
        return parentAdapter.getData();
    }

    @Override
    public String getCheckedName() {
        String checkedName = "";
        // With no parent chosen the name stays empty. Otherwise it is the parent's name when no
        // child is recorded, or else the recorded child's name. For example, parent 2 with
        // childCheckedPosition 1 gives tags.get(1).name.
        if (lastCheckedParent != ListView.INVALID_POSITION) {
            ProductAllTag checkedTag = (ProductAllTag) parentAdapter.getData().get(lastCheckedParent);
            if (checkedTag.childCheckedPosition == ListView.INVALID_POSITION) {
                checkedName = checkedTag.name;
            } else {
                checkedName = checkedTag.tags.get(checkedTag.childCheckedPosition).name;
            }
        }

        return checkedName;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public ProductAllTag getDataByPosition(int position) {
        // The cast assumes every item passed to setData is a ProductAllTag.
        return (ProductAllTag) parentAdapter.getData().get(position);
    }

    @Override
    public int selectedPosition() {
        // Returns ListView.INVALID_POSITION when no parent row is checked.
        return listViewParent.getCheckedItemPosition();
    }

    public int selectedChildPosition() {
        return listViewChild.getCheckedItemPosition();
    }

    @Override
    public int itemHeight() {
        return parentAdapter.getItemHeight();
    }

    @Override
    public int getCount() {
        return parentAdapter.getCount();
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void setTabView(ITagSelectorTabView tabView) {
        mTabView = tabView;
    }

    @Override
    public void setListAdapter(SelectorAdapter adapter) {
        // Replaces only the parent list's adapter, not parentAdapter, so setData, getData, refresh
        // and the click handlers keep using the original adapter.
        listViewParent.setAdapter((ListAdapter) adapter);
    }

    @Override
    public int getAnimHeight() {
        // Returns the child width constant in dp as the animation height.
        return CHILD_WIDTH;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Forces full height before each layout pass, whatever height the parent assigned.
        getLayoutParams().height = LayoutParams.MATCH_PARENT;
        super.onLayout(changed, left, top, right, bottom);

    }
}
