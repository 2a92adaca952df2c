/*
 * Shows the shop's agented suppliers and independent teams as a paged list, and lets the user pin,
 * share or end cooperation with an entry through a bottom sheet. Tapping an item's modify control
 * opens the sheet and records its index in lastPosition. The chosen action sends a request through
 * the inherited controller or through teamRequestController. Replies reach onProcessResponse keyed
 * by command code: 6001 appends a page, while 7001, 7600 and 7700 edit the adapter list at
 * lastPosition, acting on whatever row sits at that index when the reply arrives.
 */
package com.cyneren.wfx.module.shop;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.shop.GoodsSource;
import com.cyneren.wfx.bean.shop.GoodsSourceArray;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

public class MySupplierProductView extends BaseShopView {

    /**
     * Used only for quitting an independent team; built in init with this view and the context.
     */
    private TeamRequestController teamRequestController;

    /**
     * Built lazily on the first showModifyDialog call and reused afterwards.
     */
    private DialogPlus mModifyDialog;

    /**
     * Index of the row whose sheet was last opened; the response handlers remove or move the row
     * at this index.
     */
    private int lastPosition;
    /**
     * Replaced by a new dialog on every share.
     */
    protected ShareDialog shareDialog;

    @Override
    public void onViewPause() {

    }

    @Override
    public void onViewResume() {

    }

    @Override
    public void onViewStart() {

    }

    @Override
    public void onViewStop() {

    }

    @Override
    public void onViewDestroy() {

    }

    public MySupplierProductView(Context context) {
        super(context);
    }

    public MySupplierProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySupplierProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        teamRequestController = new TeamRequestController(this, getContext());
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        setEmptyText("还未代理供应商哦");
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();

        // The context is cast to Activity, so this view must be hosted directly in an Activity
        // context or the cast throws.
        mAdapter = new MySupplierAdapter((Activity) getContext());

        ((MySupplierAdapter) mAdapter).setModifyItemTvClickListener(new MySupplierAdapter.OnModifyItemTvClickListener() {
            @Override
            public void onModifyItemTvClick(int position) {
                showModifyDialog(position);
            }
        });
    }


    /**
     * Inflates the sheet only once, but rebinds all four listeners on every call so their closures
     * capture the new position and replace the previous row's handlers.
     */
    private void showModifyDialog(final int position) {
        if (mModifyDialog == null) {

            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            View contentView = layoutInflater.inflate(R.layout.layout_modify_my_product_source_item, null);
            DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(getContext())
                    .setContentHolder(new ViewHolder(contentView));
            dialogPlusBuilder.setGravity(Gravity.BOTTOM);
            mModifyDialog = dialogPlusBuilder.create();
        }

        // Looked up on every call because the listeners must be replaced each time.
        View setTopTv = mModifyDialog.findViewById(R.id.setItemTopTv);
        View shareTv = mModifyDialog.findViewById(R.id.shareTv);
        View cancelCooperationTv = mModifyDialog.findViewById(R.id.cancelCooperation);
        View cancelTv = mModifyDialog.findViewById(R.id.cancelTv);

        setTopTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read from the adapter at click time by position, not when the sheet
                // opens.
                requestSetTop((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        shareTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        cancelCooperationTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelCooperationDialog((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        cancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
            }
        });

        // Recorded before showing, so it changes even if the user then dismisses the sheet without
        // choosing an action.
        lastPosition = position;
        mModifyDialog.show();
    }

    /**
     * Chooses the confirmation by entry type: a supplier the user still has a team with gets a
     * notice with only a no-op OK button and no title; a supplier with no teams gets OK/cancel
     * where OK calls termShop; an indep_team gets OK/cancel where OK quits the team; any other
     * type shows an empty title and null message with no buttons.
     */
    private void showCancelCooperationDialog(final GoodsSourceArray supplier_arr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        String title = "取消合作";
        String msg = null;
        // Calling equals on the literal sends a null type to the final else branch instead of
        // throwing.
        if ("supplier".equals(supplier_arr.type)) {

            if (Utils.isListNotEmpty(supplier_arr.supplier_teams)) {
                // Only the first team's name is quoted, even when several teams are listed.
                msg = "您已加入了该供应商的团队" + "\"" + supplier_arr.supplier_teams.get(0).team_name + "\"," + "请退出后再取消合作.";
                title = "";
                // A null listener just closes the dialog, so nothing is sent.
                builder.setPositiveButton("确定", null);
            } else {
                msg = "您将删除并取消与供应商" + "\"" + supplier_arr.title + "\"" + "的合作关系，请确认!";
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        requestCancelCooperateWithSupplier(supplier_arr);
                    }
                });
                builder.setNegativeButton("取消", null);
            }

        } else if ("indep_team".equals(supplier_arr.type)) {
            msg = "您将删除并退出团队" + "\"" + supplier_arr.title + "\"" + ", 请确认!";
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String team_id = supplier_arr.id;
                    // Quits with the entry id as the team id and the stored shop id.
                    teamRequestController.quitTeam(team_id, PreferenceUtil.getInstance().getShopId());
                }
            });
            builder.setNegativeButton("取消", null);
        } else {
            title = "";
        }

        // Applied after the branches because each branch may blank the title or leave the message
        // null.
        builder.setTitle(title);
        builder.setMessage(msg);

        builder.create().show();
    }

    /**
     * share_url is used for both the full and the short link; a fresh ShareDialog is built and
     * given its presenter before show, since the presenter needs the dialog as its view.
     */
    private void onShare(GoodsSourceArray supplier_arr) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(supplier_arr.share_title);
        shareInfo.setMessage(supplier_arr.share_desc);
        shareInfo.setImgPath(supplier_arr.logo);
        shareInfo.setShare_infourls(supplier_arr.share_url);
        shareInfo.setShort_url(supplier_arr.share_url);
        shareDialog = new ShareDialog(getContext());
        BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(2, shareInfo));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // Asks for the page the adapter currently tracks; decidePagePlusOne in the 6001 handler
        // advances it.
        controller.getGoodsSource(PreferenceUtil.getInstance().getShopId(), mAdapter.getPage(), false);
    }

    private void requestCancelCooperateWithSupplier(GoodsSourceArray supplier_arr) {
        // Sends the entry id with the current shop id.
        controller.termShop(supplier_arr.id, PreferenceUtil.getInstance().getShopId());
    }

    private void requestSetTop(GoodsSourceArray supplier_arr) {
        // Sends the shop id, the entry's type and its id.
        controller.setGoodsSourceTop(PreferenceUtil.getInstance().getShopId(), supplier_arr.type, supplier_arr.id);
    }


    @Override
    public void onResponseSuccess(int type, String jsonObject) {
        super.onResponseSuccess(type, jsonObject);
    }

    @Override
    protected void onProcessResponse(int cmdType, String jsonObject) {
        super.onProcessResponse(cmdType, jsonObject);

        // Raw adapter list; each branch edits it in place and then calls notifyDataSetChanged.
        List list = mAdapter.getList();
        switch (cmdType) {
            case 6001://分销商代理的供应商
                GoodsSource goodsSource = JSON.parseObject(jsonObject, GoodsSource.class);
                // The page size returned decides the pull-to-refresh mode and whether the page
                // number advances.
                mAdapter.addAll(goodsSource.gs_arr);
                setPullToRefreshMode(goodsSource.gs_arr.size());
                decidePagePlusOne(goodsSource.gs_arr.size());
                break;
            case 7001:
                // Drops the row at lastPosition.
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7600://置顶
                // The item is read before removal because removing shifts later indices; with
                // lastPosition 3 it ends at index 0 and rows 0 to 2 move to 1 to 3.
                GoodsSourceArray modifyedItem = (GoodsSourceArray) mAdapter.getItem(lastPosition);
                list.remove(lastPosition);
                list.add(0, modifyedItem);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7700:
                // Same in-place removal as 7001.
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void disMissLoadingDiaLog() {
        LoadingDialogController.getInstance().dismissProgressDialog();
    }

    /**
     * Code 7001 shows msg, then "置顶失败", then msg again below; 7600 shows "置顶失败" then msg; 7700
     * shows only msg; the three cases also dismiss the loading dialog.
     */
    @Override
    public void onResponseFail(String tag, int typeCode, String msg) {
        super.onResponseFail(tag, typeCode, msg);
        switch (typeCode) {
            case 7001:
                ToastUtil.showMessage(getContext(), msg);
                ToastUtil.showMessage(getContext(), "置顶失败");
                break;
            case 7600://置顶
                ToastUtil.showMessage(getContext(), "置顶失败");
                break;
            case 7700:
                break;
            default:
                // Any other code returns here, skipping both the toast and the loading-dialog
                // dismissal below.
                return;
        }
        ToastUtil.showMessage(getContext(), msg);
        disMissLoadingDiaLog();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mysupplier;
    }
}
