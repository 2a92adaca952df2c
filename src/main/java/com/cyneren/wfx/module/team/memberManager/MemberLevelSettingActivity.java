/*
 * Sets cooperating-supplier levels for a batch of team members. initView reads the team id and
 * member ids from the intent and wires the save button and list, then requestSuppliers loads the
 * team's suppliers into MemberLevelSettingAdapter and shows their count. Level choices build up
 * inside the adapter. Saving sends the adapter's JSON together with both ids through
 * requestTeamBatchChangeLevel and, on success, finishes with RESULT_OK. A null from the adapter
 * means no level was picked, and both the save button and back press rely on it.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rock.android.okhttpnetworkmanager.request.OkHttpRequest;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.my.TeamCoopSuppliersBean;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.commomUtil.Utils_Dialog;
import com.cyneren.wfx.module.BaseActivity;

import okhttp3.Call;

public class MemberLevelSettingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2 {

    private PullToRefreshListView mListView;
    private MemberLevelSettingAdapter mAdapter;

    private String team_id;
    /**
     * Passed unchanged to the batch change request; its format is whatever the starting screen put
     * in the extra.
     */
    private String team_member_ids;

    private TextView tv_total_suppliers;


    @Override
    protected void initView() {
        super.initView();
        // Must run before requestSuppliers at the end of this method, because that request reads
        // team_id.
        initData();
        tv_bar_title.setText("设置等级");
        tv_bar_right_title.setText("保存");
        tv_bar_right_title.setOnClickListener(this);

        mListView = (PullToRefreshListView)findViewById(R.id.pullToRefreshLV);
        tv_total_suppliers = (TextView) findViewById(R.id.tv_total_suppliers);
        mListView.setOnRefreshListener(this);

        mAdapter = new MemberLevelSettingAdapter(this);
        mListView.setAdapter(mAdapter);
        // The list is used as a plain list, so the refresh callbacks at the bottom are left empty.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        requestSuppliers();
    }

    private void initData() {
        team_id = getIntent().getStringExtra("key_team_id");
        team_member_ids = getIntent().getStringExtra("key_team_member_ids");
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_level_setting;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.tv_bar_right_title: {
                // Null means no supplier got a new level, so tapping save with no changes sends no
                // request.
                if (mAdapter.getSupplierLevelSettings() == null) {
                    return;
                }
                requestChangeLevel();
                break;
            }
        }
    }

    private void requestSuppliers() {

        NetworkRepository.requestTeamInfo(team_id, new BaseHttpCallBack<TeamCoopSuppliersBean>() {
            @Override
            public void onBefore(OkHttpRequest request) {
                super.onBefore(request);
                showLoadingDialog("");
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
                disMissLoadingDialog();
            }

            @Override
            public void onResponse(TeamCoopSuppliersBean response) {
                super.onResponse(response);
                disMissLoadingDialog();
                // Clears and then adds so the rows mirror this response.
                mAdapter.clear();
                mAdapter.addAll(response.getCoop_suppliers());
                // For three suppliers the label reads "合作商家(3)".
                tv_total_suppliers.setText("合作商家("+ response.getCoop_suppliers().size() +")");
            }
        });
    }

    private void requestChangeLevel() {
        NetworkRepository.requestTeamBatchChangeLevel(team_id, team_member_ids,
                mAdapter.getSupplierLevelSettings(), new BaseHttpCallBack<String>() {
                    @Override
                    public void onBefore(OkHttpRequest request) {
                        super.onBefore(request);
                        showLoadingDialog("");
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        super.onError(call, e);
                        disMissLoadingDialog();
                    }

                    @Override
                    public void onResponse(String response) {
                        super.onResponse(response);
                        disMissLoadingDialog();
                        // Reports success to the screen that started this one for a result, then
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // With no pending choices, back works as usual. Otherwise a tip asks before the choices
        // are discarded.
        if (mAdapter.getSupplierLevelSettings() == null) {
            super.onBackPressed();
            return;
        }
        Utils_Dialog.ShowTips(this, "你做的改变尚未保存，确认取消？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming discards the pending choices by finishing without sending them. The
                // second listener is empty, so declining does nothing more and the screen stays
                // open.
                finish();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
    }

    /**
     * Required by OnRefreshListener2 and left empty because the list's refresh mode is disabled.
     */
    @Override
    public void onPullDownToRefresh(final PullToRefreshBase refreshView) {

    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase refreshView) {

    }
}
