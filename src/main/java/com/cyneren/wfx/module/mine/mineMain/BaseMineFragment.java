/*
 * Builds the shared "mine" screen. initView looks up the order-status tiles, menu rows, badge text
 * views and divider lines, and shows the deposit-account row only when a stored preference equals
 * 1. It then routes every tile's click to onClick, creates a MineMainPresenter on this view and
 * starts it. onClick maps each tile id either to an order-list tab index or to a target screen.
 * The contract's show methods take counts and version text and write them into the badge and
 * version views. onStop calls the presenter's onDestroy, and subclasses supply the layout through
 * getChildFragmentLayout.
 */
package com.cyneren.wfx.module.mine.mineMain;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.mine.MySettingActivity;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.team.teamlist.TeamListActivity;

public class BaseMineFragment extends BaseFragment implements View.OnClickListener, MineMainContract.View{

    protected RelativeLayout layout_paid;
    protected RelativeLayout layout_evaluate;
    protected RelativeLayout layout_shipped;
    protected RelativeLayout layout_complete;
    protected RelativeLayout layout_waitingForShip;
    protected RelativeLayout layout_refund, layout_allOrders;
    protected RelativeLayout layout_my_income_or_withdraw;
    protected RelativeLayout layout_team;
    protected RelativeLayout layout_my_products,layout_my_collect;
    protected RelativeLayout layout_my_address;
    protected RelativeLayout layout_my_customer;
    protected RelativeLayout layout_my_setting, layout_my_ent_about;
    protected RelativeLayout layout_depositAccount;
    protected RelativeLayout layout_invite;
    protected RelativeLayout layout_performance;
    protected TextView tv_shipped_num;
    protected TextView tv_waitingForShip_num;
    protected TextView tv_paid_num;
    protected TextView tv_evaluate_num;
    protected TextView tv_refund_num;
    protected TextView myIncomeTv;
    protected TextView myAddressTv;
    protected TextView tv_version;

    /**
     * Set in initView, but setPresenter can replace it; onStop acts on whichever presenter was
     * assigned last, and checks for null in case initView never ran.
     */
    protected MineMainContract.MineMainPresenter mPresenter;

    protected View view_line_depositAccount;

    protected View v_ent_mine_common_button_space;

    protected View view_line_invite;
    protected View view_line_performance;
    /**
     * Returns 0 because the base screen has no layout of its own; EnterpriseMineFragment overrides
     * this with a real layout resource.
     */
    @Override
    protected int getChildFragmentLayout() {
        return 0;
    }

    /**
     * The layout must contain every id looked up below: initListener calls setOnClickListener on
     * each tile field, and the visibility calls at the deposit lines dereference two of them, so a
     * missing view would throw NullPointerException.
     */
    @Override
    public void initView(View view) {
        super.initView(view);

        layout_paid = (RelativeLayout) view.findViewById(R.id.lv_paid);
        layout_shipped = (RelativeLayout) view.findViewById(R.id.lv_shipped);
        layout_waitingForShip = (RelativeLayout) view.findViewById(R.id.lv_waitingForShip);
        layout_complete = (RelativeLayout) view.findViewById(R.id.lv_complete);

        layout_evaluate = (RelativeLayout) view.findViewById(R.id.layout_evaluate);
        layout_refund = (RelativeLayout) view.findViewById(R.id.rl_refund);
        tv_paid_num = (TextView) view.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) view.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) view.findViewById(R.id.tv_refund_num);
        tv_waitingForShip_num = (TextView) view.findViewById(R.id.tv_waitingForShip_num);
        tv_shipped_num = (TextView) view.findViewById(R.id.tv_shipped_num);
        layout_allOrders = (RelativeLayout) view.findViewById(R.id.rl_allOrders);

        layout_my_income_or_withdraw = (RelativeLayout) view.findViewById(R.id.layout_my_income_or_withdraw);
        layout_depositAccount = (RelativeLayout) view.findViewById(R.id.layout_depositAccount);
        layout_team = (RelativeLayout) view.findViewById(R.id.layout_team);
        layout_my_products = (RelativeLayout) view.findViewById(R.id.layout_my_products);
        layout_my_collect = (RelativeLayout) view.findViewById(R.id.layout_my_collect);
        layout_my_address = (RelativeLayout) view.findViewById(R.id.layout_my_address);
        layout_my_customer = (RelativeLayout) view.findViewById(R.id.layout_my_customer);
        layout_my_ent_about = (RelativeLayout) view.findViewById(R.id.layout_my_ent_about);
        layout_my_setting = (RelativeLayout) view.findViewById(R.id.layout_my_setting);
        layout_invite = (RelativeLayout) view.findViewById(R.id.layout_invite);
        layout_performance = (RelativeLayout) view.findViewById(R.id.layout_performance);

        myIncomeTv = (TextView) view.findViewById(R.id.myIncomeTv);
        myAddressTv = (TextView) view.findViewById(R.id.myAddressTv);
        tv_version = (TextView) view.findViewById(R.id.tv_version);

        view_line_depositAccount = view.findViewById(R.id.view_line_depositAccount);
        v_ent_mine_common_button_space = view.findViewById(R.id.v_ent_mine_common_button_space);
        view_line_invite = view.findViewById(R.id.view_line_invite);
        view_line_performance = view.findViewById(R.id.view_line_performance);

        // Only exactly 1 shows the deposit row and its divider. Any other value, such as 0 or 2,
        // hides both with GONE, so they take no space.
        int prestore_open = PreferenceUtil.getInstance().getPrestore_open();
        layout_depositAccount.setVisibility(prestore_open == 1 ? View.VISIBLE : View.GONE);
        view_line_depositAccount.setVisibility(prestore_open == 1 ? View.VISIBLE : View.GONE);

        // Listeners are attached before the presenter is created and started, so the tiles are
        // already clickable when the presenter begins.
        initListener();
        mPresenter = new MineMainPresenter(this);
        mPresenter.start();
    }

    /**
     * Every row shares this fragment as its listener; onClick then tells them apart by view id.
     */
    void initListener() {
        layout_my_income_or_withdraw.setOnClickListener(this);
        layout_team.setOnClickListener(this);
        layout_my_products.setOnClickListener(this);
        layout_my_collect.setOnClickListener(this);
        layout_my_address.setOnClickListener(this);
        layout_my_customer.setOnClickListener(this);
        layout_my_setting.setOnClickListener(this);
        layout_my_ent_about.setOnClickListener(this);
        layout_depositAccount.setOnClickListener(this);
        layout_invite.setOnClickListener(this);
        layout_performance.setOnClickListener(this);

        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_waitingForShip.setOnClickListener(this);
        layout_complete.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);
        layout_allOrders.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Order tabs map as follows: all orders 0, paid 1, waiting for shipment 2, shipped 3,
        // complete 4. The evaluate tile also opens index 4.
        switch (view.getId()) {
            case R.id.layout_evaluate:
                startMyOrder(4);
                break;
            case R.id.lv_paid:
                startMyOrder(1);
                break;
            case R.id.lv_waitingForShip:
                startMyOrder(2);
                break;
            case R.id.lv_shipped:
                startMyOrder(3);
                break;
            case R.id.lv_complete:
                startMyOrder(4);
                break;
            case R.id.rl_refund:
                startActivity(new Intent(activity, RefundTradeActivity.class));
                break;
            case R.id.rl_allOrders:
                startMyOrder(0);
                break;
            case R.id.layout_my_income_or_withdraw:
                startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;
            case R.id.layout_team:
                startActivity(new Intent(activity, TeamListActivity.class));
                break;
            case R.id.layout_my_products:
                startActivity(new Intent(activity, MyRelayActivity.class));
                break;
            case R.id.layout_my_address:
                UiHelper.startAddressManager(activity);
                break;
            case R.id.layout_my_customer:
                startActivity(new Intent(activity, MyCustomerActivity2.class));
                break;
            case R.id.layout_my_ent_about:
                UiHelper.startAboutPage(getActivity());
                break;
            case R.id.layout_my_setting:
                // Started for a result with request code 1002, so the settings screen's result
                // comes back to this fragment's onActivityResult with that code.
                startActivityForResult(new Intent(activity, MySettingActivity.class), 1002);
                break;
            case R.id.layout_depositAccount:
                UiHelper.startDepositAccount(activity);
                break;
            case R.id.layout_invite:
                UiHelper.startMyInvitePage(getActivity());
                break;
            case R.id.layout_performance:
                UiHelper.startTeamPerformancePage(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * Protected so subclasses can change how an order tab opens. It passes the host activity and
     * the tab index from onClick to UiHelper.
     */
    protected void startMyOrder(int index) {
        UiHelper.startMyOrder(getActivity(), index);
    }

    /**
     * Overwrites the presenter that initView created; the new one is not started here.
     */
    @Override
    public void setPresenter(MineMainContract.MineMainPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void dismissLoading() {
        disMissLoadingDiaLog();
    }

    /**
     * Uses setHint rather than setText, so the version shows only while the view holds no text.
     * The null check skips calls that arrive before initView looked the view up.
     */
    @Override
    public void showVersion(String text) {
        if (tv_version != null) {
            tv_version.setHint(text);
        }
    }

    /**
     * Each badge setter passes its count and the matching view to UiHelper.showRedNum; the
     * waiting-for-shipment badge is fed by showUnShippedNum.
     */
    @Override
    public void showPaidNum(int num) {
        UiHelper.showRedNum(tv_paid_num, num);
    }

    @Override
    public void showEvaluateNum(int num) {
        UiHelper.showRedNum(tv_evaluate_num, num);
    }

    @Override
    public void showRefundNum(int num) {
        UiHelper.showRedNum(tv_refund_num, num);
    }

    @Override
    public void showUnShippedNum(int num) {
        UiHelper.showRedNum(tv_waitingForShip_num, num);
    }

    @Override
    public void showShippedNum(int num) {
        UiHelper.showRedNum(tv_shipped_num, num);
    }

    /**
     * Does nothing here, so profile data sent to this view is dropped.
     */
    @Override
    public void setUserInfo(String name, String avatar, String nick, String level) {
    }

    /**
     * Releases the presenter every time the fragment stops. This class starts the presenter only
     * in initView, so after onStop the same object stays referenced but is not started again here.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }
}
