/*
 * Shows a team's members in a pull-to-refresh list and lets the user switch into a batch mode to
 * select members, remove them or set their level, and re-sort the list. The activity is the View
 * of a presenter built in preInit from intent extras; the presenter drives loading and calls back
 * into onGetData, onBatMode, selectItem and notifyKickSuccess. Paging state lives in the adapter:
 * the page is reset to zero before a fresh load and advanced after each batch arrives. Selection
 * is stored as each TeamMember's selected flag, and the select-all checkbox is kept in step with
 * it through the isManualCheck flag. The sort dialog writes sort_type and sort_order, which the
 * View exposes through getSortType and getSortOrder, then starts a reload.
 */
package com.cyneren.wfx.module.team.memberManager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnDismissListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.widget.MultiRowsRadioGroup;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 成员管理页面
 */
public class MemberManageActivity extends BaseActivity implements MemberManagerContract.View {

    protected String teamId;// 团队的TeamId
    protected String teamAvatar;// 团队的头像url
    protected String groupId;// 团队的groupId
    public static final int REQUEST_MEMBERINFO = 100;// 成员信息请求码
    public static final int REQUEST_MEMBER_SETTING_CODE = 101;// 成员设置请求码

    private TextView sortTv;
    private TextView batManagerTv;// 批量管理按钮

    private CheckBox selectAllRB;// 全选复选框

    private TextView deleteMemberTv;//  批量管理时，删除成员按钮
    private TextView setMemberLevelTv;// 设置成员等级

    private TextView selectNumTv;// 选中成员数目文本 ,默认显示："全选"

    // 非批量管理模式下显示的底部布局
    private View bottomLayoutNormal;
    // 单击批量管理后，原来底部控件布局显示为该控件
    private View bottomLayoutEdit;
    // 底部按钮布局的父布局
    private View bottomLayoutParent;

    private AlertDialog deleteDialog;// 删除成员弹窗

    /**
     * 成员搜索布局，点击进入单独的成员搜索界面
     */
    private View layoutSearch;

    private PullToRefreshRecyclerView membersRecyclerView;
    private MemberManagerAdapter mAdapter;


    /**
     * Output buffers that the adapter fills in getSelectedMembersAndPositions; the delete dialog
     * and notifyKickSuccess read selectedMembers as it was left by the last fill.
     */
    private List<Integer> selectedPositions = new ArrayList<>();
    private List<TeamMember> selectedMembers = new ArrayList<>();
    /**
     * Null until the sort dialog first changes the key; the default key sets it to an empty
     * string.
     */
    private String sort_type;// 排序字段
    private String sort_order;// 排序方式
    private SortDialogHelper mDialogHelper;

    private MemberManagerRequestController mController;

    /**
     * Copy of the batch-mode flag, written at the end of onBatMode, so it still holds the old
     * value while onBatMode runs.
     */
    private boolean isEditMode;// 标记是否处于批量管理模式
    private MemberTeamRelation meTeamRelation;

    private MemberManagerContract.MemberManagerPresenter mPresenter;

    /**
     * Set just before selectItem changes the checkbox in code, so the checkbox listener clears the
     * flag and does not apply the new state to every member.
     */
    private boolean isManualCheck;//是否手动点击全选

    /**
     * The extras must be read before the presenter is built, because the factory passes these
     * three fields to it.
     */
    @Override
    protected void preInit() {
        super.preInit();
        groupId = getIntent().getStringExtra("key_team_group_id");
        teamId = getIntent().getStringExtra("teamid");
        teamAvatar = getIntent().getStringExtra("teamavatar");
        mPresenter = getMemberManagerPresenter();
    }

    /**
     * Protected factory, called from preInit, so a subclass can supply its own presenter with the
     * same ids.
     */
    protected MemberManagerPresenter getMemberManagerPresenter() {
        return new MemberManagerPresenter(this, this,
                groupId, teamId, teamAvatar);
    }

    @Override
    protected void initView() {
        super.initView();

        sortTv = (TextView) findViewById(R.id.sortTv);
        batManagerTv = (TextView) findViewById(R.id.batManageTv);
        selectAllRB = (CheckBox) findViewById(R.id.selectAllRB);
        deleteMemberTv = (TextView) findViewById(R.id.deleteMemberTv);
        setMemberLevelTv = (TextView) findViewById(R.id.setMemberLevelTv);
        selectNumTv = (TextView) findViewById(R.id.selectNumTv);

        bottomLayoutNormal = findViewById(R.id.bottomLayoutNormal);
        bottomLayoutEdit = findViewById(R.id.bottomLayoutEdit);
        bottomLayoutParent = findViewById(R.id.bottomLayoutParent);

        // A user tap here selects or clears every loaded member for the owner, but for anyone else
        // only members that are not a manager or the owner. The change is then pushed to the
        // adapter and presenter, and the action buttons follow.
        selectAllRB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A change made by selectItem only consumes the flag, so it does not overwrite the
                // individual choices the user has made.
                if (isManualCheck) {
                    isManualCheck = false;
                } else {
                    for (TeamMember b : mAdapter.getList()) {
                        if (mPresenter.isOwner()) {
                            b.selected = isChecked;
                        } else {
                            if (!b.isManagerOrOwner()) {
                                b.selected = isChecked;
                            }
                        }
                    }
                    mAdapter.notifyDataSetChanged();
                    mPresenter.setCheckedAll(isChecked);
                    if (isChecked) {
                        enableDelBtnAndLevelSettingBtn();
                    } else {
                        disableDelBtnAndLevelSettingBtn();
                    }
                    // The label goes back to "全选" in both directions, because a full selection is
                    // shown by the checkbox, not by a count.
                    selectNumTv.setText("全选");
                }
            }
        });

        // 批量管理模式下的删除按钮
        deleteMemberTv.setOnClickListener(this);
        // 批量管理模式下的设置等级按钮
        setMemberLevelTv.setOnClickListener(this);
        sortTv.setOnClickListener(this);
        batManagerTv.setOnClickListener(this);

        // 成员列表
        membersRecyclerView = (PullToRefreshRecyclerView) findViewById(R.id.membersExpandableListView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        membersRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MemberManagerAdapter(this);

        layoutSearch = findViewById(R.id.layout_search);
        layoutSearch.setOnClickListener(this);
        tv_bar_right_title.setOnClickListener(this);
        membersRecyclerView.setAdapter(mAdapter);
        // Pulling down asks the presenter for a fresh first page; pulling up asks it for the next
        // page.
        membersRecyclerView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<RecyclerView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.onPullDownToRefresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                mPresenter.onPullUpToRefresh();
            }
        });

        // The adapter passes its own edit flag along, and the presenter decides what a click on a
        // member does.
        mAdapter.setOnContentClickListener(new MemberManagerAdapter.OnContentClickListener() {
            @Override
            public void onContentClick(int pos, TeamMember member, boolean isEditMode) {
                mPresenter.onMemberClick(pos, member, isEditMode);
            }
        });
        setTitleRes(R.string.member);
        tv_bar_right_title.setBackground(SkinResourceUtil.getDrawable(R.drawable.topbar_right_add_selector));
        tv_bar_right_title.setOnClickListener(this);
    }

    /**
     * The presenter starts only here, after initView has created the views it calls back into.
     */
    @Override
    protected void present() {
        super.present();
        mPresenter.start();
    }

    /**
     * Result code 300 from the member info screen means the team changed. The list reloads from
     * page zero, and 300 is passed on to this activity's caller, the same code notifyKickSuccess
     * sets. RESULT_OK only reloads.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEMBERINFO) {
            if (resultCode == 300) {
                mAdapter.setPageZero();
                // Posts the refreshing state with no delay, which reloads the list through the
                // pull-down path.
                pullDown(0);
                setResult(resultCode);
            } else if (resultCode == RESULT_OK) {
                mAdapter.setPageZero();
                pullDown(0);
            }
        } else if (requestCode == REQUEST_MEMBER_SETTING_CODE) {
            if (resultCode == RESULT_OK) {
                pullDown(0);
            }
        }
    }

    /**
     * The right title bar button is hidden in batch mode. If batch mode is on, it is turned off
     * first, so the presenter always receives false here.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_bar_right_title://完成批量管理
                if (isEditMode) {
                    onBatMode(!isEditMode);
                }
                mPresenter.onTvbarRightClick(isEditMode);
                break;
            case R.id.batManageTv: // 批量管理
                onBatMode(true);
                break;
            case R.id.deleteMemberTv:// 删除成员
                // The buffers are filled before the dialog opens, so confirming acts on the
                // selection as it was at the moment of the tap.
                mAdapter.getSelectedMembersAndPositions(selectedMembers, selectedPositions);
                showDeleteDialog();
                break;
            case R.id.sortTv:// 成员排序
                showSortDialog();
                break;
            case R.id.layout_search: // 进入成员搜索
                onSearchLayoutClick();
                break;
            case R.id.setMemberLevelTv:
                mPresenter.onSetMemberLevelClick();
                break;
        }
    }

    protected void onSearchLayoutClick() {
        Intent intent = new Intent(this, SearchMemberActivity.class);
        intent.putExtra("teamid", teamId);
        startActivity(intent);
    }

    /**
     * The dialog is built once and reused. The confirm handler reads selectedMembers when it runs,
     * so it always sees the latest fill. It sends member ids (id, not b_id), a flag of 1 when the
     * select-all checkbox is checked or else 0, and an empty string.
     */
    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(this).setMessage("确认将选中成员从团队中移除?").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            List<String> selectedTeamMemberIds = new ArrayList<>();
                            for (TeamMember s : selectedMembers) {
                                selectedTeamMemberIds.add(s.id);
                            }
                            mPresenter.onDeleteMemberClick(selectedTeamMemberIds, selectAllRB.isChecked() ? 1 : 0, "");
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create();
        }
        deleteDialog.show();
    }

    @Override
    public void setPageZero() {
        mAdapter.setPageZero();
    }

    @Override
    public int getPage() {
        return mAdapter.getPage();
    }

    /**
     * On page zero the old rows are cleared first, so a refresh replaces the list while later
     * pages append to it. The page is then advanced, so the next pull-up asks for the following
     * page.
     */
    @Override
    public void onGetData(TeamMemberData data) {
        onRefreshDone();
        if (mAdapter.getPage() == 0) {
            mAdapter.clear();
        }
        mAdapter.setNums(data.manager_count, data.member_count);
        mAdapter.addAll(data.tm_arr);
        mAdapter.setOwner(mPresenter.isOwner());
        mAdapter.pagePlusOne();

        // A batch of ten or more rows suggests that more may follow, so pulling up stays on. Batch
        // mode always disables pulling down. For example, 10 rows outside batch mode gives BOTH,
        // and 7 rows gives PULL_FROM_START.
        if (data.tm_arr.size() >= 10) {
            membersRecyclerView.setMode(mAdapter.isEditMode() ? PullToRefreshBase.Mode.PULL_FROM_END : PullToRefreshBase.Mode.BOTH);
        } else {
            membersRecyclerView.setMode(mAdapter.isEditMode() ? PullToRefreshBase.Mode.DISABLED : PullToRefreshBase.Mode.PULL_FROM_START);
        }
    }

    @Override
    public void setTvBarRightEnable(boolean enable) {
        tv_bar_right_title.setEnabled(enable);
    }

    @Override
    public void setTvBarRightVisible(boolean visible) {
        tv_bar_right_title.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Built as the activity is created, so the posted runnable runs on the UI thread.
     */
    private Handler handler = new Handler();
    private Runnable runn = new Runnable() {
        @Override
        public void run() {
            membersRecyclerView.setRefreshing();
        }
    };

    /**
     * The delay is in milliseconds. The same runnable is reused, so several calls queue several
     * refresh starts.
     */
    @Override
    public void pullDown(int delay) {
        handler.postDelayed(runn, delay);
    }

    // 结束列表刷新
    @Override
    public void onRefreshDone() {
        membersRecyclerView.onRefreshComplete();
    }

    /**
     * Entering batch mode hides search and the add button and turns the back button into a "取消"
     * text. Pulling down is turned off so the list cannot reload while the user is selecting.
     * Pulling up stays on only if some members are still unloaded, that is, when the item count
     * differs from memberAll.
     */
    @Override
    public void onBatMode(boolean isEditMode) {
        mAdapter.setEditMode(isEditMode);
        if (isEditMode) {
            setTitleRes(R.string.memberManage);
            layoutSearch.setVisibility(View.GONE);
            if (mAdapter.getItemCount() == mAdapter.memberAll) {
                membersRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                membersRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
            }
            bottomLayoutNormal.setVisibility(View.GONE);
            bottomLayoutEdit.setVisibility(View.VISIBLE);
            tv_back_title.setText("取消");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            tv_bar_right_title.setVisibility(View.GONE);
        } else {
            setTitleRes(R.string.member);
            layoutSearch.setVisibility(View.VISIBLE);
            if (mAdapter.getItemCount() == mAdapter.memberAll) {
                membersRecyclerView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                membersRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            // If the checkbox was checked, this fires its listener with isManualCheck unset, which
            // clears the selected flags of the loaded members.
            selectAllRB.setChecked(false);
            mPresenter.setCheckedAll(false);
            selectNumTv.setText("全选");
            bottomLayoutNormal.setVisibility(View.VISIBLE);
            bottomLayoutEdit.setVisibility(View.GONE);
            tv_back_title.setText("");
            tv_back_title.setCompoundDrawablesWithIntrinsicBounds(SkinResourceUtil
                    .getDrawable(R.drawable.topbar_back), null, null, null);
            tv_bar_right_title.setVisibility(View.VISIBLE);
        }
        // 禁用底部勾选成员之后的操作按钮
        disableDelBtnAndLevelSettingBtn();
        this.isEditMode = isEditMode;
    }

    /**
     * Part of the View interface, so the level button can also be disabled on its own, apart from
     * the delete button.
     */
    @Override
    public void disableMemberLevelTv() {
        setMemberLevelTv.setTextColor(getResources().getColor(R.color.color_999));
        setMemberLevelTv.setBackgroundColor(getResources().getColor(R.color.color_e5));
        setMemberLevelTv.setEnabled(false);
    }

    /**
     * Only the owner may set member levels; for anyone else this returns early and the button
     * stays disabled.
     */
    private void enableMemberLevelTv() {
        if (!mPresenter.isOwner()) {
            return;
        }
        setMemberLevelTv.setTextColor(getResources().getColor(R.color.white));
        setMemberLevelTv.setBackground(SkinResourceUtil
                .getDrawable(R.drawable.rectangle_round_default_button));
        setMemberLevelTv.setEnabled(true);
    }

    /**
     * Toggles one member and then updates the buttons and the label from the adapter's selected
     * count. For example, 3 selected shows "已选3人" and 0 shows "全选".
     */
    @Override
    public void selectItem(int pos, TeamMember child) {
        child.selected = !child.selected;
        mAdapter.notifyItemChanged(pos);
        int selectedNum = mAdapter.getSelectedNum();
        if (selectedNum == 0) {
            disableDelBtnAndLevelSettingBtn();
        } else {
            enableDelBtnAndLevelSettingBtn();
        }

        if (selectedNum == 0) {
            selectNumTv.setText("全选");
        } else {
            selectNumTv.setText("已选" + selectedNum + "人");
        }

        // isManualCheck must be set before setChecked, because the checkbox listener runs inside
        // that call. Without it, the listener would overwrite every member's selection.
        if (isSelectAllCanBeCheck(selectedNum)) {
            selectNumTv.setText("全选");
            isManualCheck = true;
            mPresenter.setCheckedAll(true);
            selectAllRB.setChecked(true);
        } else if (selectAllRB.isChecked()) {
            mPresenter.setCheckedAll(false);
            isManualCheck = true;
            selectAllRB.setChecked(false);
        }
    }

    private void disableDelBtnAndLevelSettingBtn() {
        deleteMemberTv.setTextColor(getResources().getColor(R.color.color_999));
        deleteMemberTv.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
        deleteMemberTv.setEnabled(false);
        disableMemberLevelTv();
    }

    private void enableDelBtnAndLevelSettingBtn() {
        deleteMemberTv.setTextColor(getResources().getColor(R.color.color_333));
        deleteMemberTv.setBackgroundResource(R.drawable.rectangle_round_white_graystroke);
        deleteMemberTv.setEnabled(true);
        enableMemberLevelTv();
    }

    /**
     * The owner may select everyone, so the count is compared with memberAll; anyone else is
     * compared with memberNum. For example, an owner with memberAll of 25 and 25 selected gets
     * true.
     */
    private boolean isSelectAllCanBeCheck(int selectedNum) {
        if (mPresenter.isOwner()) {
            return selectedNum != mAdapter.memberAll ? false : true;
        } else {
            return selectedNum != mAdapter.memberNum ? false : true;
        }
    }

    // 显示排序弹窗
    @Override
    public void showSortDialog() {
        if (mDialogHelper == null) {
            mDialogHelper = new SortDialogHelper();
        }
        mDialogHelper.showDialog();
    }

    @Override
    public String getSortType() {
        return sort_type;
    }

    @Override
    public String getSortOrder() {
        return sort_order;
    }

    /**
     * Removes from the adapter list each member whose b_id matches a selected member. When the
     * viewer is the owner, the row whose b_id equals the current shop id stays. The filter stream
     * runs synchronously, so iterator.remove happens during the current step of the outer loop.
     */
    @Override
    public void notifyKickSuccess() {

        for (Iterator<TeamMember> iterator = mAdapter.getList().iterator(); iterator.hasNext(); ) {
            TeamMember teamMember = iterator.next();
            Observable
                    .fromIterable(selectedMembers)
                    .filter(new Predicate<TeamMember>() {
                        @Override
                        public boolean test(TeamMember member) throws Exception {
                            return member.b_id.equals(teamMember.b_id) && (!mPresenter.isOwner() || !teamMember.b_id.equals(PreferenceUtil.getInstance().getShopId()));
                        }
                    })
                    .subscribe(new Consumer<TeamMember>() {
                        @Override
                        public void accept(TeamMember member) throws Exception {
                            iterator.remove();
                        }
                    });
        }

        // The refresh is posted to the list's queue instead of being run inline.
        membersRecyclerView.getRefreshableView().post(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
        selectNumTv.setText("全选");
        if (isEditMode) {// 操作后，收起编辑模式
            onBatMode(!isEditMode);
        }
        // Result code 300 tells the caller that membership changed, matching what onActivityResult
        // passes on.
        setResult(300);
    }

    /**
     * Remembers the last confirmed key and order and restores them when the dialog closes without
     * OK.
     */
    private class SortDialogHelper {
        private RadioButton ascRB;
        private RadioButton descRB;
        private RadioGroup orderRG;
        private DialogPlus mSortDialog;
        /**
         * Starts on the default key; lastCheckedOrderId stays 0 until OK is first pressed.
         */
        private int lastCheckedKeyId = R.id.defaultRB;
        private int lastCheckedOrderId;
        private boolean pressedOk;

        /**
         * The view, dialog and listeners are created only on the first call; later calls just show
         * the same dialog.
         */
        public void showDialog() {
            if (mSortDialog== null) {
                View view = LayoutInflater.from(MemberManageActivity.this).inflate(R.layout.layout_member_sort_dialog, null);
                ascRB = (RadioButton) view.findViewById(R.id.ascRB);
                descRB = (RadioButton) view.findViewById(R.id.descRB);
                orderRG = (RadioGroup) view.findViewById(R.id.orderRG);
                final MultiRowsRadioGroup sortKeyRG = (MultiRowsRadioGroup) view.findViewById(R.id.sortKeyRG);
                final TextView okBtn = (TextView) view.findViewById(R.id.okBtn);
                mSortDialog = DialogPlus.newDialog(MemberManageActivity.this)
                        .setContentHolder(new ViewHolder(view))
                        .setOnDismissListener(new OnDismissListener() {
                            @Override
                            public void onDismiss(DialogPlus dialog) {
                                // When the dialog closes without OK, the radios go back to the
                                // last confirmed choice. Checking sortKeyRG fires its listener,
                                // which resets sort_type, and checking orderRG resets sort_order
                                // in the same way. The order is restored only for a non-default
                                // key, because the default key disables the order buttons.
                                if (pressedOk) {
                                    pressedOk = false;
                                } else { // 没有选择结果丢弃选择
                                    sortKeyRG.check(lastCheckedKeyId);
                                    if (lastCheckedKeyId != R.id.defaultRB) {
                                        orderRG.check(lastCheckedOrderId);
                                    }
                                }
                            }
                        })
                        .create();
                // pressedOk is set first, so the dismiss listener keeps the new choice instead of
                // reverting it. The current sort_type goes to the adapter, and the list reloads.
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pressedOk = true;
                        lastCheckedKeyId = sortKeyRG.getCheckedRadioButtonId();// 保存选择
                        lastCheckedOrderId = orderRG.getCheckedRadioButtonId();
                        mAdapter.setSort_type(sort_type);
                        pullDown(0);
                        dismissDialog();
                    }
                });
                // Maps each key to the sort_type string. The default key clears it and disables
                // the order buttons; every other key enables them and may choose a default order.
                sortKeyRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.defaultRB:
                                sort_type = "";
                                setOrderRBDisable();
                                break;
                            case R.id.turnoverInAllRB:
                                sort_type = "total";
                                setOrderRBEnable();
                                checkDefaultOrder();
                                break;
                            case R.id.turnoverOfMonthRB:
                                sort_type = "month";
                                setOrderRBEnable();
                                checkDefaultOrder();
                                break;
                            case R.id.turnoverOfTodayRB:
                                sort_type = "day";
                                setOrderRBEnable();
                                checkDefaultOrder();
                                break;
                        }
                    }
                });
                orderRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.ascRB:
                                sort_order = "asc";
                                break;
                            case R.id.descRB:
                                sort_order = "desc";
                                break;
                        }
                    }
                });
            }
            mSortDialog.show();
        }

        /**
         * Checks "desc" only when the last confirmed key was the default. Its listener then sets
         * sort_order to "desc"; otherwise the order already checked stays.
         */
        private void checkDefaultOrder() {
            if (lastCheckedKeyId == R.id.defaultRB) {
                orderRG.check(R.id.descRB);
            }
        }

        private void setOrderRBEnable() {
            ascRB.setEnabled(true);
            descRB.setEnabled(true);
            ascRB.setTextColor(SkinResourceUtil.getColorStateList(R.color
                    .selector_order_search_text));
            ascRB.setBackgroundResource(R.drawable.selector_order_search);
            descRB.setTextColor(SkinResourceUtil.getColorStateList(R.color
                    .selector_order_search_text));
            descRB.setBackgroundResource(R.drawable.selector_order_search);
        }

        /**
         * Shows disabled order buttons with the same grey colours used for the disabled delete
         * button.
         */
        private void setOrderRBDisable() {
            ascRB.setEnabled(false);
            descRB.setEnabled(false);
            ascRB.setTextColor(getResources().getColor(R.color.color_999));
            ascRB.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
            descRB.setTextColor(getResources().getColor(R.color.color_999));
            descRB.setBackgroundColor(getResources().getColor(R.color.color_B2E5));
        }

        /**
         * Guards against a call made before showDialog has created the dialog.
         */
        public void dismissDialog() {
            if (mSortDialog == null) return;
            mSortDialog.dismiss();
        }
    }

    /**
     * In batch mode, Back only leaves batch mode instead of closing the screen.
     */
    @Override
    public void onBackPressed() {
        if (isEditMode) {
            onBatMode(!isEditMode);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * This View method hides the loading dialog; it is separate from
     * SortDialogHelper.dismissDialog.
     */
    @Override
    public void dismissDialog() {
        disMissLoadingDialog();
    }

    /**
     * Left empty because the presenter is created in preInit.
     */
    @Override
    public void setPresenter(MemberManagerContract.MemberManagerPresenter presenter) {

    }

    /**
     * Refills the buffers and returns "all" when the number selected equals memberAll. Otherwise
     * it joins the selected b_ids with commas and drops the trailing comma. For example, "12" and
     * "34" give "12,34", and no selection gives an empty string.
     */
    @Override
    public String getSelectedMemberShopIds() {
        String selectedShopIds;
        mAdapter.getSelectedMembersAndPositions(selectedMembers, selectedPositions);
        if (selectedMembers.size() == mAdapter.memberAll) {
            selectedShopIds = "all";
        } else {
            StringBuilder builder = new StringBuilder();
            for (TeamMember b : selectedMembers) {
                builder.append(b.b_id);
                builder.append(",");
            }
            selectedShopIds = builder.toString();

            int idx = selectedShopIds.lastIndexOf(",");
            if (idx != -1) {
                selectedShopIds = selectedShopIds.substring(0, idx);
            }
        }
        return selectedShopIds;
    }

    /**
     * Takes a View visibility constant and applies it to the whole bottom bar.
     */
    @Override
    public void setBottomLayoutParentVisibility(int visible) {
        bottomLayoutParent.setVisibility(visible);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_member_manage;
    }
}
