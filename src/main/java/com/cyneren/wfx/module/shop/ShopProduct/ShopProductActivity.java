/*
 * Hosts a shop's product list and its category (tag) list as two fragments in one content area,
 * switched by a title radio group, with a bottom bar and header whose actions depend on which tab
 * is showing. Categories are fetched from the network, cached in tags and pushed to both
 * fragments; results from the category editor and from other screens update or refresh that data.
 * The fragment that implements OnChangeTagFragmentMode is captured when it attaches. Through it
 * the activity reads and sets a mode, 1 for normal and 2 for batch edit. In mode 2 the bottom bar
 * hides, the tabs lock and the header buttons act as Save and Cancel. A switch to the tag tab
 * waits until the list fragment's sort selector has closed.
 */
package com.cyneren.wfx.module.shop.ShopProduct;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.product.HttpProductTagBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.shop.ShopProduct.productlist.ShopProductListFragment;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareShopPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareShopRepository;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopProductActivity extends BaseActivity implements TagSelectView.OnTagViewStatusChangedListener {

    /**
     * Set in onAttachFragment from whichever attached fragment implements the interface; it stays
     * null until such a fragment attaches, which is why most callers check it.
     */
    private OnChangeTagFragmentMode onChangeTagFragmentMode;
    /**
     * Decides what the bottom-left and bottom-right buttons do in onClick; it starts on the
     * product tab to match the first changeFragment(0).
     */
    private int tabType = TAB_TYPE_SHOP_PRODUCT;
    /**
     * True while a switch to the tag tab waits for the sort selector to close; onClosed reads it,
     * clears it and then performs the switch.
     */
    private boolean isChangeToTagsFragment;
    private RadioGroup titleRadioGroup;
    private RadioButton shopProductRB;
    private RadioButton tagsRB;
    private View bottomViewMark;
    private View bottomLeftLayout;
    private View bottomRightLayout;
    private TextView bottomLeftTv;
    private TextView bottomRightTv;
    private View bottomLayout;
    private TextView rightBtn;
    private TextView tv_back_title;
    /**
     * Cached categories from the last requestTags response. onActivityResult puts newly created
     * ones at the front, and onBatEdit checks it before entering batch edit.
     */
    private List<ProductCategoryBean> tags;
    public static final int TAB_TYPE_SHOP_PRODUCT = 1;
    public static final int TAB_TYPE_TAG = 2;


    private ShopProductListFragment shopProductListFragment;
    private ShopProductTagsFragment shopProductTagsFragment;

    /**
     * 设置店铺弹框
     */
    private DialogPlus shopSettingDialog;

    /**
     * While the tag selector is open, the bottomViewMark overlay is shown; tapping it dismisses
     * the sort dialog through onClick.
     */
    @Override
    public void onOpened(ITagSelectorTabView selectorTabView) {
        bottomViewMark.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the overlay again. If a tag-tab switch was deferred by the radio listener, it runs
     * now, after the selector has finished closing.
     */
    @Override
    public void onClosed(ITagSelectorTabView selectorTabView) {
        bottomViewMark.setVisibility(View.GONE);
        if (isChangeToTagsFragment) {
            isChangeToTagsFragment = false;
            changeFragment(1);
        }
    }

    /**
     * Each fragment placed by changeFragment passes through here when attached, so the mode
     * listener is picked up on the fragment's first attach.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (fragment instanceof OnChangeTagFragmentMode) {
            onChangeTagFragmentMode = (OnChangeTagFragmentMode) fragment;
        }
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.shop_add_product_activity;
    }

    /**
     * Builds both fragments once and keeps them, so later replace calls reuse the same instances
     * and their state. The presenter is tied to the list fragment with the shop id from the intent
     * and is not kept here.
     */
    @Override
    protected void initView() {
        super.initView();
        String shopId = getIntent().getStringExtra("key_shop_id");
        shopProductListFragment = ShopProductListFragment.newInstance();
        new ShopProductListPresenter(shopProductListFragment,shopId);
        shopProductTagsFragment = ShopProductTagsFragment.newInstance();
        titleRadioGroup = (RadioGroup) findViewById(R.id.titleRadioGroup);
        shopProductRB = (RadioButton) findViewById(R.id.shopProductRB);
        bottomLeftLayout = findViewById(R.id.bottomLeftLayout);
        bottomRightLayout = findViewById(R.id.bottomRightLayout);
        rightBtn = (TextView) findViewById(R.id.rightBtn);
        tv_back_title = (TextView) findViewById(R.id.tv_back_title);

        tagsRB = (RadioButton) findViewById(R.id.tagsRB);
        bottomLayout = findViewById(R.id.bottomLayout);
        bottomLeftTv = (TextView) findViewById(R.id.bottomLeftTv);
        bottomViewMark = findViewById(R.id.bottomViewMark);
        bottomViewMark.setOnClickListener(this);
        bottomLeftLayout.setOnClickListener(this);
        bottomRightLayout.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        tv_back_title.setOnClickListener(this);
        bottomRightTv = (TextView) findViewById(R.id.bottomRightTv);
        // Besides switching fragments, this relabels the bottom buttons and sets tabType, so
        // onClick maps each button to the right action for the visible tab.
        titleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.tagsRB) {
                    bottomRightTv.setText("批量管理");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_category_batedit_red,0,0,0);
                    bottomLeftTv.setText("添加分类");
                    tabType = TAB_TYPE_TAG;
                    // If dismissSortDialog reports true, the replace is not done now; onClosed
                    // performs it once the selector has closed.
                    if (shopProductListFragment.dismissSortDialog()) {
                        isChangeToTagsFragment = true;
                    } else {
                        changeFragment(1);
                    }
                } else {
                    bottomRightTv.setText("分享店铺");
                    bottomLeftTv.setText("添加商品");
                    bottomRightTv.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.icon_shop_share), null,null,null);
                    tabType = TAB_TYPE_SHOP_PRODUCT;
                    changeFragment(0);
                }
            }
        });
        // Shows the product list first, which matches the default tabType.
        changeFragment(0);

        // The fragments exist before the response arrives, so setTagsToFragments can hand them the
        // list whenever it comes back.
        requestTags();
    }

    /**
     * The shop id here comes from PreferenceUtil, not from the intent extra used elsewhere in this
     * class. On success the response's list is both cached and passed to the fragments. Server
     * logic errors only go to the base callback.
     */
    public void requestTags() {
        NetworkRepository.requestProductTagList(PreferenceUtil.getInstance().getShopId(), new BaseHttpCallBack<HttpProductTagBean>() {
            @Override
            public void onResponse(HttpProductTagBean httpProductTagBean) {
                super.onResponse(httpProductTagBean);
                tags = httpProductTagBean.tags;
                setTagsToFragments(httpProductTagBean);
            }

            @Override
            protected void onServerLogicError(String code, String msg) {
                super.onServerLogicError(code, msg);
            }
        });
    }

    /**
     * Both fragments get the same list reference as the tags cache.
     */
    private void setTagsToFragments(HttpProductTagBean httpProductTagBean) {
        List<ProductCategoryBean> tagList = httpProductTagBean.tags;
        shopProductListFragment.setTags(tagList);
        shopProductTagsFragment.setTags(tagList);
    }


    // 0: product list, 1: tags
    private void changeFragment(int index) {
        // replace removes whatever sits in contentLayout, so only one of the two fragments is
        // shown at a time.
        BaseFragment fragment = null;
        switch (index) {
            case 0:
                fragment = shopProductListFragment;
                break;
            case 1:
                fragment = shopProductTagsFragment;
                break;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(R.id.contentLayout, fragment);
        ft.commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottomViewMark:
                // Tapping the overlay closes the sort dialog; onClosed then hides the overlay.
                shopProductListFragment.dismissSortDialog();
                break;
            case R.id.bottomLeftLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT://店铺页
                        // Returns to the main screen with CLEAR_TOP, removing activities above it,
                        // after setting the DataSource shop flags for it to read.
                        Intent backIntent = UiHelper.getMainIntent(this);
                        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        DataSource.setGoToShop(true);
                        DataSource.setShopTab(1);
                        intentToActivity(backIntent, true, false);
                        break;
                    case TAB_TYPE_TAG://分类页
                        // Request code 301 is matched in onActivityResult, where result 302
                        // delivers the new category.
                        UiHelper.startEditProductTag(this, "", "", 301);
                        break;
                }
                break;
            case R.id.bottomRightLayout:
                switch (tabType) {
                    case TAB_TYPE_SHOP_PRODUCT://店铺页
                        // The cover URL is read from the "banner" field of the JSON response and
                        // passed to onShare with type 11. A network error or a parse failure is
                        // only logged, and no share dialog opens.
                        Utils.setStorePermission(ShopProductActivity.this);

                        NetworkRepository.requestMaiaWxminiCoverUrl(getIntent().getStringExtra("key_shop_id"),
                                new BaseHttpCallBack<String>(){
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        MLog.d("WXMINI","ERR");
                                        super.onError(call, e);
                                    }

                                    @Override
                                    public void onResponse(String s) {
                                        super.onResponse(s);
                                        MLog.d("WXMINI",s);
                                        try {
                                            JSONObject jsonObject = new JSONObject(s);
                                            String url = jsonObject.getString("banner");
                                            onShare(11,url);
                                            MLog.d("WXMINI",url);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                        break;
                    case TAB_TYPE_TAG://分类页
                        onBatEdit();
                        break;
                }
                break;
            // In batch edit on the tag tab this button is Save; otherwise it opens the shop
            // settings sheet.
            case R.id.rightBtn:

                if (isSaveOrCancel()) {
                    onCancelOrSaveClick(true);
                } else {
                    showShopSettingDialog();
                }
                break;
            // In batch edit this header item is Cancel and leaves the screen open; otherwise it
            // acts as back.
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
     * The fragment is told to save or cancel first and is then set back to mode 1.
     * changeHeadButtons reads that mode, so it must run after onChangeMode(1) to restore the
     * normal header. The bottom bar and the tabs are restored whether or not a listener is set.
     */
    private void onCancelOrSaveClick(boolean isClickSave) {
        if (onChangeTagFragmentMode != null) {
            if (isClickSave) {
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


    /**
     * The sheet is built on first use and reused afterwards. Each of its three options dismisses
     * it before acting.
     */
    private void showShopSettingDialog() {
        if (shopSettingDialog == null) {
            View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_shop_setting_dialog, null);
            View previewShopTv = dialogView.findViewById(R.id.previewShopTv);
            View settingShopTv = dialogView.findViewById(R.id.settingShopTv);
            View cancelTv = dialogView.findViewById(R.id.cancelTv);
            shopSettingDialog = DialogPlus.newDialog(this).setGravity(Gravity.BOTTOM)
                    .setContentHolder(new ViewHolder(dialogView)).create();
            previewShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopPreviewActivity(ShopProductActivity.this);
                }
            });
            settingShopTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shopSettingDialog.dismiss();
                    UiHelper.startShopSettingActivity(ShopProductActivity.this,null,0);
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


    // mode 2: batch edit
    private boolean isSaveOrCancel() {
        // True only when the tag tab is showing and the fragment reports mode 2. With no listener,
        // getCurrentMode gives 1, so this is false.
        return tabType == TAB_TYPE_TAG && getCurrentMode() == 2;
    }

    // mode 1: normal
    private int getCurrentMode() {
        if (onChangeTagFragmentMode != null) {
            return onChangeTagFragmentMode.getCurrentMode();
        } else {
            return 1;
        }
    }

    /**
     * A new ShareDialog and presenter are created on each call and stored in shareDialog. The
     * repository gets the cover URL only when one was given; otherwise it keeps its own default.
     */
    private void onShare(int type,String url) {

        Utils.setStorePermission(ShopProductActivity.this);

        shareDialog = new ShareDialog(this);
        ShareShopRepository shareShopRepository = new ShareShopRepository(type, null);

        if(url != null){
            shareShopRepository.setMaiaWxminiCoverUrl(url);
        }
        ShareShopPresenter sharePresenter = new ShareShopPresenter(shareDialog, shareShopRepository);
        shareDialog.setPresenter(sharePresenter);
        shareDialog.show();
    }

    private void onBatEdit() {
        // Batch edit is refused with a toast when Utils.isListNotEmpty says the cached list has
        // nothing to edit.
        if (!Utils.isListNotEmpty(tags)) {
            ToastUtil.showMessage(this, "无可编辑分类");
            return;
        }
        // Hiding the bottom bar and disabling the tabs keeps the user on this tab until Save or
        // Cancel restores them in onCancelOrSaveClick. The header changes only if a listener
        // exists to report mode 2.
        hideBottomViews();
        if (onChangeTagFragmentMode != null) {
            onChangeTagFragmentMode.onChangeMode(2);
            changeHeadButtons();
        }
        enableTabs(false);
    }

    private void enableTabs(boolean enabled) {
        shopProductRB.setEnabled(enabled);
        tagsRB.setEnabled(enabled);
        // Disabled tabs are dimmed to half opacity; enabling them restores full opacity.
        titleRadioGroup.setAlpha(enabled ? 1 : 0.5f);
    }

    /**
     * Reads the mode from the listener directly. Mode 1 shows the back arrow and hides the right
     * button; mode 2 shows "Save" on the right and "Cancel" as text in place of the arrow. Any
     * other mode leaves the header unchanged.
     */
    private void changeHeadButtons() {
        if (onChangeTagFragmentMode.getCurrentMode() == 1) {
            rightBtn.setVisibility(View.GONE);
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil.getDrawable(R.drawable.topbar_back), null, null, null);
            tv_back_title.setText("");
        } else if (onChangeTagFragmentMode.getCurrentMode() == 2) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setBackgroundResource(0);
            rightBtn.setText("保存");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_back_title.setText("取消");
        }
    }

    private void hideBottomViews() {
        bottomLayout.setVisibility(View.GONE);
    }

    private void showBottomViews() {
        bottomLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 301:
                // 302 means the tag editor created a category. It is pushed to both fragments and
                // put at the front of the cached list. If the list is not loaded yet, a new one is
                // started with this tag.
                if (resultCode == 302) {
                    ProductCategoryBean tag = (ProductCategoryBean) data.getSerializableExtra("product_category");
                    shopProductListFragment.updateTag(tag);
                    shopProductTagsFragment.updateTag(tag);
                    if (tags == null) {
                        tags = new ArrayList<>();
                    }
                    tags.add(0, tag);
                }
                break;
            // Result 204 for request 100 fetches the categories again and refreshes the product
            // list, so both tabs show the new data.
            case 100:
                if (resultCode == 204) {
                    requestTags();
                    shopProductListFragment.refresh();
                }
                break;
        }

    }


    /**
     * Contract for the tag fragment. onChangeMode receives 1 (normal) or 2 (batch edit) from this
     * activity. getCurrentMode decides the header and the Save/Cancel behavior. onSaveOperate or
     * onCancelOperate is called once before the mode returns to 1.
     */
    public interface OnChangeTagFragmentMode {
        void onChangeMode(int toMode);

        int getCurrentMode();

        void onSaveOperate();

        void onCancelOperate();
    }

}
