/*
 * Builds the "mine" screen fragment. It binds a user header, five order-status badges and a list
 * of menu rows, then hands display work to a MineMainPresenter created with itself as the view.
 * Data flows back through setUserInfo and the show*Num callbacks, which write into the views bound
 * during initView. Taps go to one of two listeners: onItemClick handles list rows and switches on
 * each row's enum, and onClick handles the header and badges and switches on the view id. The
 * presenter is started in initView and again on each onResume, and onStop calls its onDestroy.
 */
package com.cyneren.wfx.module.mine.mineMain.mineList;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.qiyukf.QiyuHelper;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.mine.MyCustomerActivity2;
import com.cyneren.wfx.module.mine.MyIncomeOrWithdrawActivity;
import com.cyneren.wfx.module.mine.MyRelayActivity;
import com.cyneren.wfx.module.mine.mineMain.MineMainContract;
import com.cyneren.wfx.module.mine.mineMain.MineMainPresenter;
import com.cyneren.wfx.module.mine.refundTrade.RefundTradeActivity;
import com.cyneren.wfx.module.view.adapter.BaseRecyclerAdapter;
import com.cyneren.wfx.module.view.recyclerviewdecoration.MineRecycleViewDivider;

import java.util.List;

public class BaseMineListFragment extends BaseFragment implements  BaseRecyclerAdapter.OnItemClickListener, View.OnClickListener, MineMainContract.View {

    protected SimpleDraweeView iv_user_icon;
    protected TextView tv_user_name;
    protected TextView tv_user_level;
    protected TextView tv_user_signature;
    protected ViewGroup view_mine_avatar;
    protected RecyclerView recyclerView;
    protected MineAdapter mineAdapter;
    protected MineMainContract.MineMainPresenter mPresenter;
    protected RelativeLayout layout_paid;//待付款
    protected RelativeLayout layout_unfilled;//待发货
    protected RelativeLayout layout_shipped;//待收货
    protected RelativeLayout layout_evaluate;
    protected RelativeLayout layout_refund;//退款
    /**
     * Badge text views. The show*Num callbacks fill them through UiHelper.showRedNum.
     */
    protected TextView tv_paid_num;
    protected TextView tv_waitingForShip_num;
    protected TextView tv_shipped_num;
    protected TextView tv_evaluate_num;
    protected TextView tv_refund_num;//退款


    @Override
    public void initView(View view) {
        super.initView(view);

        // The three init steps bind every view that the presenter's callbacks write to, so they
        // run before the presenter is created and started. If the presenter started first, a
        // synchronous callback could reach setUserInfo or a show*Num method while those fields are
        // still null.
        initOrderView(view);
        initUserView(view);
        initRecyclerView(view);
        // setPresenter below is empty, so this assignment is the only place mPresenter is set.
        mPresenter = new MineMainPresenter(this);
        mPresenter.start();
    }

    protected void initUserView(View view) {
        iv_user_icon = (SimpleDraweeView) view.findViewById(R.id.iv_user_icon);
        tv_user_name = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_level = (TextView) view.findViewById(R.id.tv_agent_grade);
        tv_user_signature=(TextView)view.findViewById(R.id.tv_sign);
        view_mine_avatar = (ViewGroup) view.findViewById(R.id.rl_mine_avatar);

        // A tap on the avatar row reaches onClick, which opens the basic info page.
        view_mine_avatar.setOnClickListener(this);
    }

    protected void initOrderView(View view) {
        layout_paid = (RelativeLayout) view.findViewById(R.id.lv_paid);
        layout_shipped = (RelativeLayout) view.findViewById(R.id.lv_shipped);
        layout_unfilled = (RelativeLayout) view.findViewById(R.id.lv_waitingForShip);

        layout_evaluate = (RelativeLayout) view.findViewById(R.id.layout_evaluate);
        layout_refund = (RelativeLayout) view.findViewById(R.id.rl_refund);

        tv_paid_num = (TextView) view.findViewById(R.id.tv_paid_num);
        tv_evaluate_num = (TextView) view.findViewById(R.id.tv_evaluate_num);
        tv_refund_num = (TextView) view.findViewById(R.id.tv_refund_num);

        tv_waitingForShip_num = (TextView) view.findViewById(R.id.tv_waitingForShip_num);
        tv_shipped_num = (TextView) view.findViewById(R.id.tv_shipped_num);
        // All five badge rows share this fragment as their listener, and onClick tells them apart
        // by view id.
        layout_paid.setOnClickListener(this);
        layout_shipped.setOnClickListener(this);
        layout_unfilled.setOnClickListener(this);
        layout_evaluate.setOnClickListener(this);
        layout_refund.setOnClickListener(this);

    }

    protected void initRecyclerView(View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        // 16 dp is converted to pixels for the current screen, and that size is passed to the
        // divider together with the colour and the listed enum values.
        MineRecycleViewDivider divider = new MineRecycleViewDivider(getActivity(), Utils.dp2px(getActivity(), 16),
                R.color.color_f6, MineBean.MineEnum.ORDER, MineBean.MineEnum.CUSTOMER, MineBean.MineEnum.SERVICE, MineBean.MineEnum.ABOUT, MineBean.MineEnum.SETTING);
        recyclerView.addItemDecoration(divider);
        // The enterprise type argument does not change the result, because getDataByEnterpeiseType
        // returns defaultData for every type.
        List<MineBean> list = MineBean.getDataByEnterpeiseType(JalvaDorConstant.ENTERPRISE_TYPE_VAR);
        mineAdapter = new MineAdapter(getActivity(), list);
        recyclerView.setAdapter(mineAdapter);
        // Row taps come back to onItemClick together with the MineBean at that position.
        mineAdapter.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(int position, Object data) {
        // The adapter is built from MineBean items, so the data object is cast back to that type.
        MineBean b = (MineBean) data;
        // Dispatch is on the row's enum, not its position, so a row that MineBean inserts, such as
        // DEPOSIT, does not shift the other targets. Enum values with no case here, such as
        // PUBLISH or COLLECT, do nothing when tapped.
        switch (b.mineEnum) {
            case ORDER://全部订单
                // The full order list is opened with index 0, while the badge rows in onClick pass
                // 1 to 4.
                UiHelper.startMyOrder(activity,0);
                break;
            case SETTING://设置
                UiHelper.startSettingActivity(activity);
                break;
            case INCOME://我的资金
                startActivity(new Intent(activity, MyIncomeOrWithdrawActivity.class));
                break;
            case DEPOSIT://预存款
                UiHelper.startDepositAccount(activity);
                break;
            case TEAM://我的团队
                UiHelper.startMyTeamActivity(activity);
                break;
            case INVITE://我的邀请
                UiHelper.startMyInvitePage(activity);
                break;
            case PERFORMANCE://团队业绩
                UiHelper.startTeamPerformancePage(activity);
                break;
            case RELAY://我的转发
                startActivity(new Intent(activity, MyRelayActivity.class));
                break;
            case ADDRESS://地址管理
                UiHelper.startAddressManager(activity);
                break;
            case CUSTOMER://客户管理
                startActivity(new Intent(activity, MyCustomerActivity2.class));
                break;
            case ABOUT://关于我们
                UiHelper.startAboutPage(activity);
                break;
            case EMS://物流查询
                UiHelper.startEMSActivity(activity);
                break;
            case ROBOT://群机器人
                // Both web rows read their URL from PreferenceUtil at the moment of the tap, so a
                // changed preference takes effect without rebuilding the list.
                UiHelper.startYLBaseWebViewActivity(activity, PreferenceUtil.getInstance().getRobot_url());
                break;
            case ANSWER://问题解答
                UiHelper.startYLBaseWebViewActivity(activity, PreferenceUtil.getInstance().getHelpUrl());
                break;
            case SERVICE://客服
                QiyuHelper.getInstance().openServiceActivity(activity);
                break;
            case SHOP://店铺管理
                // The shop and supplier ids are read from PreferenceUtil at tap time.
                UiHelper.startEnterpriseShopSettingActivity(activity,PreferenceUtil.getInstance().getVShopId(),PreferenceUtil.getInstance().getSupplierId(),true);
                break;
        }
    }




    @Override
    public void onClick(View v) {
        // Ids with no case here are ignored.
        switch (v.getId()) {
            case R.id.rl_mine_avatar:
                UiHelper.startBasicInfo(activity);
                break;
            case R.id.lv_paid:
                // The order page index follows the badge order: 1 for awaiting payment, 2 for
                // awaiting shipment, 3 for awaiting receipt and 4 for evaluation.
                UiHelper.startMyOrder(activity,1);
                break;
            case R.id.lv_waitingForShip:
                UiHelper.startMyOrder(activity,2);
                break;
            case R.id.lv_shipped:
                UiHelper.startMyOrder(activity,3);
                break;
            case R.id.layout_evaluate:
                UiHelper.startMyOrder(activity,4);
                break;
            case R.id.rl_refund:
                // Refunds open their own activity rather than an order page index.
                startActivity(new Intent(activity, RefundTradeActivity.class));
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Each resume calls start again on the same presenter object that onStop shut down with
        // onDestroy.
        mPresenter.start();
    }

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.fragment_enterprise_mine_new;
    }

    @Override
    public void setPresenter(MineMainContract.MineMainPresenter presenter) {

    }

    @Override
    public void showPaidNum(int count) {
        // showRedNum decides how the count appears in the badge. The five show methods differ only
        // in which view they target.
        UiHelper.showRedNum(tv_paid_num,count);
    }

    @Override
    public void showEvaluateNum(int count) {
        UiHelper.showRedNum(tv_evaluate_num,count);
    }

    @Override
    public void showRefundNum(int count) {
        UiHelper.showRedNum(tv_refund_num,count);
    }

    @Override
    public void showUnShippedNum(int count) {
        UiHelper.showRedNum(tv_waitingForShip_num,count);
    }

    @Override
    public void showShippedNum(int count) {
        UiHelper.showRedNum(tv_shipped_num,count);
    }

    @Override
    public void showVersion(String version) {

    }

    @Override
    public void setUserInfo(String userIcon, String name, String level, String signature) {

        // The icon string is passed to the Fresco view, which loads the image from that URI.
        iv_user_icon.setImageURI(userIcon);
        tv_user_name.setText(name);
        tv_user_level.setText(level);
        tv_user_signature.setText(signature);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onStop() {
        super.onStop();
        // The null check covers a stop that comes before initView has created the presenter.
        if (mPresenter != null){
            mPresenter.onDestroy();
        }
    }
}
