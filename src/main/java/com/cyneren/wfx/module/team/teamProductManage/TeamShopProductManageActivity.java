/*
 * Screen with two tabs for managing a team's products: a product list fragment and a category
 * (tag) fragment, swapped into contentLayout by changeFragment. initView reads the team id, builds
 * both fragments, wires the title bar and bottom buttons, shows the list tab and then loads the
 * categories that both fragments share. tabType decides what the bottom buttons do. The attached
 * fragment that implements OnChangeTagFragmentMode drives a batch-edit mode: mode 2 hides the
 * bottom bar, locks the tabs and turns the title buttons into save and cancel, and mode 1 restores
 * them. Categories are reloaded on RefreshTeamProTagEvent and after some child screens return.
 */
package com.cyneren.wfx.module.team.teamProductManage;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.rock.android.tagselector.interfaces.ITagSelectorTabView;
import com.rock.android.tagselector.views.TagSelectView;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.RefreshTeamProTagEvent;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.ShopProductActivity;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class TeamShopProductManageActivity extends BaseActivity
        implements TagSelectView.OnTagViewStatusChangedListener {
    /**
     * The two tabType values, set by the title radio buttons, choose what the bottom-left and
     * bottom-right buttons do in onClick.
     */
    public final static int TAB_TYPE_SHOP_PRODUCT = 1;
    public final static int TAB_TYPE_TAG = 2;

    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    private RadioButton tagsRB;

    /**
     * Overlay shown while the tag selector is open (onOpened) and hidden in onClosed; tapping it
     * dismisses the list fragment's sort dialog.
     */
    private View bottomViewMark;
    private View bottomLeftLayout;
    private TextView bottomLeftTv;
    private TextView bottomRightTv;
    private View bottomRightLayout;
    private View bottomLayout;
    private TextView rightBtn;
    /**
     * Null until a fragment implementing the interface attaches; a later one replaces it. Mode
     * checks, batch edit and save/cancel all go through this reference.
     */
    private ShopProductActivity.OnChangeTagFragmentMode onChangeTagFragmentMode;
    private int tabType = TAB_TYPE_SHOP_PRODUCT;
    private TeamProductListManageFragment shopProductListFragment;
    private TeamProductTagsFragment shopProductTagsFragment;
    /**
     * Set when switching to the tags tab first had to close the sort dialog; onClosed reads it,
     * clears it and performs the deferred switch.
     */
    private boolean isChangeToTagsFragment;
    private DialogPlus shopSettingDialog;
    /**
     * Cached category list, filled by requestTags and prepended to in onActivityResult.
     */
    private List<ProductCategoryBean> tags;
    private String teamId;
    private TextView tv_back_title;

    @Override
    public void onOpened(ITagSelectorTabView iTagSelectorTabView) {
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClosed(ITagSelectorTabView iTagSelectorTabView) {
        bottomViewMark.setVisibility(View.GONE);
        // Completes a tab switch that onCheckedTagsRB postponed until the selector finished
        // closing.
        if (isChangeToTagsFragment) {
            isChangeToTagsFragment = false;
            changeFragment(1);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only fragments of this interface type are kept; other attached fragments leave the field
        // unchanged.
        if (fragment instanceof ShopProductActivity.OnChangeTagFragmentMode) {
            onChangeTagFragmentMode = (ShopProductActivity.OnChangeTagFragmentMode) fragment;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // The same id is passed to the list presenter and, through the bundle, to the tag
        // fragment.
        teamId = getIntent().getStringExtra("key_team_id");
        shopProductListFragment = TeamProductListManageFragment.newInstance();
        // The presenter is not stored here; it is created with the list fragment and the team id.
        new TeamProductListFragmentPresenter(shopProductListFragment, teamId);
        Bundle bundle = new Bundle();
        bundle.putString("key_team_id", teamId);
        shopProductTagsFragment = TeamProductTagsFragment.newInstance(bundle);


        titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
        shopProductRB = (RadioButton) findViewById(R.id.shopProductRB);
        shopProductRB.setTextColor(getResources().getColorStateList(R.color.selector_team_product_manager_title_color));
        shopProductRB.setBackgroundResource(R.drawable.selector_team_product_manage_titlebar_left);
        shopProductRB.setText("团队商品");
        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);
        tv_back_title.setTextColor(Color.WHITE);
        rightBtn.setTextColor(Color.WHITE);

        tagsRB = (RadioButton) findViewById(R.id.tagsRB);
        tagsRB.setTextColor(getResources().getColorStateList(R.color.selector_team_product_manager_title_color));
        tagsRB.setBackgroundResource(R.drawable.selector_team_product_manage_titlebar_right);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftTv = (TextView) findViewById(R.id.bottomLeftTv);
        bottomViewMark = findViewById(R.id.bottomViewMark);

        findViewById(R.id.titleBarLayout).setBackgroundColor(getResources().getColor(R.color.color_2a292e));
        tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_arrow_left_white, 0, 0, 0);

        bottomViewMark.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        bottomRightTv = (TextView) findViewById(R.id.bottomRightTv);

        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.tagsRB) {
                    onCheckedTagsRB();
                } else {
                    onCheckedProductRB();
                }
            }
        });

        // Starts hidden because the product tab is the initial tab, matching onCheckedProductRB.
        bottomRightLayout.setVisibility(View.GONE);

        // Shows the list fragment first, consistent with tabType's initial TAB_TYPE_SHOP_PRODUCT.
        changeFragment(0);

        // Categories are requested after both fragments exist, since the response is handed to
        // both.
        requestTags();
    }

    protected void onCheckedProductRB() {
        bottomRightTv.setText("分享店铺");
        bottomRightLayout.setVisibility(View.GONE);
        bottomLeftTv.setText("添加商品");
        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_shop_share, 0, 0, 0);
        tabType = TAB_TYPE_SHOP_PRODUCT;
        changeFragment(0);
    }

    protected void onCheckedTagsRB() {
        bottomRightTv.setText("批量管理");
        bottomRightLayout.setVisibility(View.VISIBLE);
        bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red, 0, 0, 0);
        bottomLeftTv.setText("添加分类");
        tabType = TAB_TYPE_TAG;
        // When dismissSortDialog returns true, the replace is not done here;
        // isChangeToTagsFragment makes onClosed do it instead.
        if (shopProductListFragment.dismissSortDialog()) {
            isChangeToTagsFragment = true;
        } else {
            changeFragment(1);
        }
    }

    /**
     * Loads the team's product categories and passes them to both fragments.
     */
    public void requestTags() {
        NetworkRepository.requestTeamProductCate(teamId, new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }

            @Override
            public void onResponse(HttpProductTagBean bean) {
                super.onResponse(bean);
                // Kept for the empty check in onBatEdit and for adding new categories in
                // onActivityResult; stays null until the first response or the first added category.
                tags = bean.tags;
                // Both fragments receive the list from this response, so they show the same
                // categories after each reload.
                setTagsToFragments(bean);
            }
        });
    }

    private void setTagsToFragments(HttpProductTagBean bean) {
        // This local list shadows the field, so the fragments get the response's list whether or
        // not the field was set.
        List<ProductCategoryBean> tags = bean.tags;
        shopProductListFragment.setTags(tags);
        shopProductTagsFragment.setTags(tags);
    }

    /**
     * p is 0 for the list fragment and 1 for the tag fragment. Both instances are built once in
     * initView and reused, so each replace swaps the same two objects in and out of contentLayout.
     */
    private void changeFragment(int p) {
        BaseFragment f = null;
        switch (p) {
            case 0:
                f = shopProductListFragment;
                break;
            case 1:
                f = shopProductTagsFragment;
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.contentLayout, f).commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottomViewMark:
                shopProductListFragment.dismissSortDialog();
                break;
            case R.id.bottomLeftLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        // On the product tab the left button opens the supplier list for this
                        // team; on the tag tab it opens the category editor.
                        UiHelper.startSupplierListActivity(this, teamId);
                        break;
                    case TAB_TYPE_TAG:
                        // Request code 301 pairs with the case in onActivityResult that expects
                        // result 302 and a product_category extra.
                        UiHelper.startEditTeamProductCategory(this, "", "", teamId, 301);
                        break;
                }
                break;
            case R.id.bottomRightLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT:
                        // Runs before the share dialog is built on each tap.
                        Utils.setStorePermission(this);
                        onShare();
                        break;
                    case TAB_TYPE_TAG:
                        onBatEdit();
                        break;
                }
                break;
            case R.id.rightBtn:
                // On the tag tab in mode 2 the right button saves and the back button cancels; in
                // every other state they open the shop settings dialog or go back normally.
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }
                break;
            case R.id.tv_back_title:
                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(false);
                } else {
                    onBackPressed();
                }
                break;
        }
    }

    /**
     * Reverses onBatEdit. It runs the save or cancel on the fragment, returns it to mode 1, then
     * shows the bottom bar, restores the title buttons and re-enables the tabs.
     */
    private void onCancelOrSaveClick(boolean isSave) {
        if (onChangeTagFragmentMode != null) {
            if (isSave) {
                onChangeTagFragmentMode.onSaveOperate();
            } else {
                onChangeTagFragmentMode.onCancelOperate();
            }
            onChangeTagFragmentMode.onChangeMode(1);
        }
        showBottomViews();
        changeHeadButtons();
        enableTabs(true);
    }

    private void showShopSettingDialog() {
        // The dialog and its click handlers are built on first use and reused on later taps.
        if (shopSettingDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_shop_setting_dialog, null);
            View previewTv = dialogView.findViewById(R.id.previewShopTv);
            View settingTv = dialogView.findViewById(R.id.settingShopTv);
            View cancelTv = dialogView.findViewById(R.id.cancelTv);
            shopSettingDialog = DialogPlus.newDialog(this)
                    .setGravity(Gravity.BOTTOM)
                    .setContentHolder(new ViewHolder(dialogView))
                    .create();
            previewTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(TeamShopProductManageActivity.this);
                }
            });

            settingTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopSettingActivity(TeamShopProductManageActivity.this, null, 0);
                }
            });

            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                }
            });
        }
        shopSettingDialog.show();
    }

    private boolean isSaveOrCancel() {
        // True only in batch edit on the tag tab. For example, tag tab with mode 2 gives true,
        // while the product tab gives false whatever the mode.
        return tabType == TAB_TYPE_TAG && getCurrentMode() == 2;
    }

    private int getCurrentMode() {
        // Falls back to mode 1 when no mode fragment has attached yet.
        return onChangeTagFragmentMode != null ? onChangeTagFragmentMode.getCurrentMode() : 1;
    }

    private void onShare() {
        // A new dialog and presenter are built on every share tap.
        shareDialog = new ShareDialog(this);
        ShareShopPresenter presenter = new ShareShopPresenter(shareDialog, new ShareShopRepository());
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    private void onBatEdit() {
        // Blocks batch edit while the list is null (before the first response) or empty, and shows
        // a toast instead.
        if (!Utils.isListNotEmpty(tags)) {
            ToastUtil.showMessage(this, "无可编辑分类");
            return;
        }
        hideBottomViews();
        // The title buttons are switched only when a mode fragment exists; hiding the bottom bar
        // and locking the tabs happen either way.
        if (onChangeTagFragmentMode != null) {
            onChangeTagFragmentMode.onChangeMode(2);
            changeHeadButtons();
        }
        enableTabs(false);
    }

    private void enableTabs(boolean enable) {
        shopProductRB.setEnabled(enable);
        tagsRB.setEnabled(enable);
        // The group is dimmed to half opacity while the tabs are disabled.
        titleRadioGroup.setAlpha(enable ? 1.0f : 0.5f);
    }

    /**
     * change titleBar buttons when mode changed.
     */
    private void changeHeadButtons() {
        // Reads the mode after the caller has already changed it; a mode other than 1 or 2 leaves
        // the buttons as they are.
        if (onChangeTagFragmentMode.getCurrentMode() == 1) {
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topbar_arrow_left_white,0,0,0);
            tv_back_title.setText("");
        } else if (onChangeTagFragmentMode.getCurrentMode() == 2) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            tv_back_title.setText("取消");
        }
    }

    private void hideBottomViews() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomViews() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe
    public void onEventMainThread(RefreshTeamProTagEvent event) {
        requestTags();
        shopProductListFragment.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Case 100 with result 204 reloads from the server. Case 301 with result 302 applies the
        // returned category locally without a network call.
        switch (requestCode) {
            case 100:
                if (resultCode == 204) {
                    requestTags();
                    shopProductListFragment.refresh();
                }
                break;
            case 301:
                if (resultCode == 302) {
                    // The new category arrives as a Serializable extra under product_category and
                    // is given to both fragments and the cached list.
                    ProductCategoryBean bean = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    shopProductListFragment.updateTag(bean);
                    shopProductTagsFragment.updateTag(bean);
                    // Inserting at index 0 keeps the cached list in the same order the fragments
                    // show; an empty list is started if tags have not loaded yet.
                    if (tags == null) {
                        tags = new ArrayList<ProductCategoryBean>();
                    }
                    tags.add(0, bean);
                }
                break;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_team_shop_product_manage;
    }
}
