/*
 * Shows the shop's suppliers and teams in pages through MySupplierAdapter and handles the per-row
 * action sheet. Pressing a row's modify button opens a bottom DialogPlus with options to pin,
 * share or end cooperation, and stores that row index in lastPosition. Pinning and ending
 * cooperation send requests through the inherited controller or the team controller. Their success
 * replies come back to onProcessResponse by request type and change the adapter's list in place at
 * lastPosition, with no reload. Because of that, lastPosition must still point at the row acted on
 * when the reply arrives.
 */
package com.cyneren.wfx.module.shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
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

/**
 * 我的代理商列表
 */
public class MySupplierFragment extends BaseShopChildFragment {
    /**
     * Built on first use and reused; its buttons get new listeners each time it is shown.
     */
    private DialogPlus mModifyDialog;

    /**
     * Row index of the last opened action sheet; reply handlers use it to remove or move that row.
     */
    private int lastPosition;
    private TeamRequestController teamRequestController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Used only to quit an independent team from the cancel dialog.
        teamRequestController = new TeamRequestController(this,getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEmptyText("还未代理供应商哦");
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter's modify-button callback is the only way the action sheet opens.
        mAdapter = new MySupplierAdapter(getActivity());
        ((MySupplierAdapter)mAdapter).setModifyItemTvClickListener(new MySupplierAdapter.OnModifyItemTvClickListener() {
            @Override
            public void onModifyItemTvClick(int position) {
                showModifyDialog(position);
            }
        });
    }

    private void showModifyDialog(final int position) {
        if (mModifyDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.layout_modify_my_product_source_item, null);

            DialogPlusBuilder builder = DialogPlus.newDialog(getActivity())
                    .setContentHolder(new ViewHolder(contentView));

            builder.setGravity(Gravity.BOTTOM);

            mModifyDialog = builder.create();
        }

        View setItemTopTvView = mModifyDialog.findViewById(R.id.setItemTopTv);
        View shareTv = mModifyDialog.findViewById(R.id.shareTv);
        View cancelCooperationView = mModifyDialog.findViewById(R.id.cancelCooperation);
        View cancelView = mModifyDialog.findViewById(R.id.cancelTv);

        // Listeners are replaced on every show so each one captures the position of the row just
        // tapped.
        setItemTopTvView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSetTop((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        shareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShare((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        cancelCooperationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelCooperationDialog((GoodsSourceArray) mAdapter.getItem(position));
                mModifyDialog.dismiss();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mModifyDialog.dismiss();
            }
        });
        // Stored before showing so any later reply can find the row this sheet acted on.
        lastPosition = position;
        mModifyDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showCancelCooperationDialog(final GoodsSourceArray supplier_arr) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A supplier whose teams the user still belongs to gets no title and a single OK button
        // with no listener, which only closes the dialog.
        String title = "";
        String msg = null;
        // Types other than the two handled leave the message null and add no buttons.
        if ("supplier".equals(supplier_arr.type)) {
            // Cooperation can only end after leaving the supplier's team; the first team's name is
            // quoted in the message.
            if (Utils.isListNotEmpty(supplier_arr.supplier_teams)) {
                msg = "您已加入了该供应商的团队"+"\"" + supplier_arr.supplier_teams.get(0).team_name +"\""+",请退出后再取消合作.";
                builder.setPositiveButton("确定", null);
            } else {
                title = "取消合作";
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
            title = "取消合作";
            msg = "您将删除并退出团队" + "\"" + supplier_arr.title + "\", 请确认!";
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String team_id = supplier_arr.id;
                    // Quits the team whose id is the item id, for the shop id kept in preferences.
                    teamRequestController.quitTeam(team_id, PreferenceUtil.getInstance().getShopId());
                }
            });
            builder.setNegativeButton("取消", null);
        }
        builder.setTitle(title);
        builder.setMessage(msg);
        AlertDialog cancelDialog = builder.create();
        cancelDialog.show();
    }

    private void onShare(GoodsSourceArray supplier_arr) {
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(supplier_arr.share_title);
        shareInfo.setMessage(supplier_arr.share_desc);
        shareInfo.setImgPath(supplier_arr.logo);
        shareInfo.setShare_infourls(supplier_arr.share_url);
        // The same share address fills both the long and the short link.
        shareInfo.setShort_url(supplier_arr.share_url);

        // Stored in the inherited shareDialog field, replacing any earlier instance.
        shareDialog = new ShareDialog(getActivity());
        BaseSharePresenter presenter = new BaseSharePresenter(shareDialog, new BaseShareModelRepository(2, shareInfo));
        shareDialog.setPresenter(presenter);
        shareDialog.show();
    }

    @Override
    protected void requestData() {
        super.requestData();
        // The page number comes from the adapter, which pages forward through decidePagePlusOne
        // after each load.
        controller.getGoodsSource(PreferenceUtil.getInstance().getShopId(), mAdapter.getPage(), false);
    }

    /**
     * 终止与该供应商合作
     */
    private void requestCancelCooperateWithSupplier(GoodsSourceArray gsArr) {
        controller.termShop(gsArr.id, PreferenceUtil.getInstance().getShopId());
    }

    /**
     * 置顶该货源
     */
    private void requestSetTop(GoodsSourceArray gsArr) {
        controller.setGoodsSourceTop(PreferenceUtil.getInstance().getShopId(), gsArr.type, gsArr.id);
    }

    @Override
    public void onResponseSuccess(int requestType, String result) {
        super.onResponseSuccess(requestType, result);
    }

    @Override
    protected void onProcessResponse(int requestType, String result) {
        super.onProcessResponse(requestType, result);
        // Same list object the adapter renders, so removals and inserts below take effect after
        // notifyDataSetChanged.
        List list = mAdapter.getList();

        switch (requestType) {
            case 6001:
                GoodsSource goodsSource = JSON.parseObject(result, GoodsSource.class);

                // Appends the page to rows already shown, then lets the base class use the page
                // size to set pull mode and the next page.
                mAdapter.addAll(goodsSource.gs_arr);

                setPullToRefreshMode(goodsSource.gs_arr.size());
                decidePagePlusOne(goodsSource.gs_arr.size());
                break;

            case 7001:
                // Removes the acted-on row locally after a successful reply.
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7600:
                // Moves the pinned row to the top: with [A, B, C] and lastPosition 2, C is read,
                // removed and inserted at index 0, giving [C, A, B].
                GoodsSourceArray gsArray = (GoodsSourceArray)mAdapter.getItem(lastPosition);
                list.remove(lastPosition);
                list.add(0, gsArray);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
            case 7700:
                list.remove(lastPosition);
                disMissLoadingDiaLog();
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onResponseFail(String requestTag, int requestType, String message) {
        super.onResponseFail(requestTag, requestType, message);
        // Each failure shows a toast and closes the loading dialog; a failed pin shows its own
        // message and then the server's message.
        switch (requestType) {
            case 7001:
                ToastUtil.showMessage(getActivity(), message);
                disMissLoadingDiaLog();
                break;
            case 7600:
                ToastUtil.showMessage(getActivity(), "置顶失败");
                // 继续显示服务端消息并关闭加载框
            case 7700:
                ToastUtil.showMessage(getActivity(), message);
                disMissLoadingDiaLog();
                break;
        }
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_mysupplier;
    }
}
