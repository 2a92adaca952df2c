/*
 * Shows the screen that appears after a group buy is created and lets the user share it. onCreate
 * reads the product id and image URL from the launching intent and wraps them in a
 * ShareGroupBuyRepository. It then builds a ShareGroupBuyPresenter with this activity as its view
 * and starts it. The activity implements the ShareView callbacks: the presenter can fill the
 * option grid, copy text, launch WeChat picture sharing or toggle a loading dialog. Grid taps go
 * back to the presenter as a position, and pressing back returns RESULT_OK to the caller.
 */
package com.cyneren.wfx.module.shop.combinationgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.ShareUtil;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareGridView;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareOptionBean;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.ShareGroupBuyPresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.ShareGroupBuyRepository;
import com.cyneren.wfx.module.view.widget.dialog.share.shareinterface.ShareDialogContract;

import java.io.File;
import java.util.List;

public class CreateGroupBuySuccessActivity extends BaseActivity implements ShareDialogContract.ShareView {

    private LinearLayout llWeiXin;
    private LinearLayout llWeiXinFriend;
    private LinearLayout llCopy;
    private LinearLayout llQq;
    private LinearLayout llQqZone;
    private LinearLayout llWeiBo;
    private ImageView close;

    private ShareGridView shareOptionView;

    private BaseSharePresenter sharePresenter;

    @Override
    protected int getContentViewRes() {
        return R.layout.create_combination_group_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both views are looked up right after super.onCreate, because the presenter started below
        // may call setData, which needs shareOptionView.
        close = (ImageView) findViewById(R.id.close);
        shareOptionView = (ShareGridView) findViewById(R.id.gv_share_options);
        Intent intent = getIntent();
        // getStringExtra gives null when an extra is absent, so the repository can receive null
        // for either value.
        String poductId = intent.getStringExtra("pt_product_id");
        String imgUrl = intent.getStringExtra("img_url");

        sharePresenter = new ShareGroupBuyPresenter(this, new ShareGroupBuyRepository(imgUrl, poductId));
        // start() runs only after the presenter holds this view, so any callback it makes during
        // start reaches a fully built activity.
        sharePresenter.start();
        shareOptionView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is passed unchanged, so it must index the same list that
                // setData gave to the grid adapter.
                sharePresenter.share(position);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed() finishes the activity; -1 is the
        // platform value of RESULT_OK.
        setResult(-1);
        super.onBackPressed();
    }

    @Override
    public void showSimpleDialog(String title, String msg) {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(title);
        alert.setMessage(msg);
        // A null listener means the button only dismisses the dialog.
        alert.setPositiveButton("确定", null);
        alert.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The presenter passed in here is ignored; the activity keeps the one it created in onCreate.
     */
    @Override
    public void setPresenter(ShareDialogContract.SharePresenter presenter) {
    }

    @Override
    public void setData(List<ShareOptionBean> shareOptionBeans) {
        // Each call builds a new adapter, replacing any earlier options rather than appending to
        // them.
        shareOptionView.setAdapter(new ShareGridView.ShareGridAdapter(this, shareOptionBeans));
    }

    @Override
    public void copyContent(String url) {
        Utils.copyContent(this, url);
    }

    @Override
    public boolean startShareWeChatMomentMultiPic(List<File> pictures, String linkUrl) {
        // The boolean from ShareUtil goes back to the presenter unchanged.
        return ShareUtil.shareWechatFriendMultiplePictures(this, pictures, linkUrl);
    }

    @Override
    public boolean startShareWeChatFriendMultiPic(List<File> pictures, String linkUrl) {
        return ShareUtil.shareWechatFriendMultiplePictures(this, pictures, linkUrl);
    }

    @Override
    public void showLoadingDialog() {
        // Uses the base loading dialog with an empty message.
        showLoadingDialog("");
    }

    @Override
    public void dismissLoadingDialog() {
        super.disMissLoadingDialog();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Share info delivered here is not used by this screen.
     */
    @Override
    public void onGetShareInfo(ShareInfo shareInfo) {

    }
}
