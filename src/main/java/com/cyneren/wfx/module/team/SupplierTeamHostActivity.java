/*
 * Shows a supplier's team home page: a header fragment with supplier details, a pinned list of top
 * posts, a paged post feed inside a pull-to-refresh scroll view, and a bottom bar that holds
 * either an apply button or a menu. Loading is a chain driven by responses: a pull-down refresh
 * either resolves the team id from a supplier id (tag 5012) or takes the "teamid" extra directly.
 * The team info response (3119) then starts the post (3100), top list (3110), auth info (9022) and
 * follow status (5013) requests. The refresh is started automatically 500 ms after initView.
 * mTeamInfo, set by the 3119 response, is shared state read by clicks, sharing and the bottom
 * menu, so the click handlers return early until it arrives.
 */
package com.cyneren.wfx.module.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.handmark.pulltorefresh.library.DistanceScrollView;
import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshDistanceScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.PostBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamPostTopList;
import com.cyneren.wfx.bean.dynamic.Follow;
import com.cyneren.wfx.bean.dynamic.FollowBean;
import com.cyneren.wfx.bean.dynamic.FollowResult;
import com.cyneren.wfx.bean.shop.Supplier_Arr;
import com.cyneren.wfx.bean.supplierManager.SupplierAuthInfoBean;
import com.cyneren.wfx.http.controller.ShopProductController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.post.IndexDetailActivity;
import com.cyneren.wfx.module.view.adapter.PostsAdapter;
import com.cyneren.wfx.module.view.adapter.TeamPostTopListAdapter;
import com.cyneren.wfx.module.view.share.ShareInfo;
import com.cyneren.wfx.module.view.widget.MultiAbilityBottomLayout;
import com.cyneren.wfx.module.view.widget.NoScrollListView;
import com.cyneren.wfx.module.view.widget.WebViewProcess.BaseWebViewProcess;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;
import com.cyneren.wfx.module.view.widget.dialog.share.ShareDialog;
import com.cyneren.wfx.module.view.widget.dialog.share.presenter.BaseSharePresenter;
import com.cyneren.wfx.module.view.widget.dialog.share.repositorys.BaseShareModelRepository;

import java.util.List;

public class SupplierTeamHostActivity extends BaseActivity{
    private PullToRefreshDistanceScrollView teamPullToRefreshSV;
    private PostsAdapter mTeamPostsAdapter;
    private TextView txt_apply;
    /**
     * Created when the activity is constructed, so its posts run on the main thread; used only to
     * delay the first automatic refresh.
     */
    private Handler handler = new Handler();
    //团队首页
    private TeamRequestController mController;
    private ShopProductController mShopProductController;
    private TeamInfo mTeamInfo;
    private NoScrollListView teamPostNoScrollListView;
    private View bottomLine;
    /**
     * Read from the "key_team_id" extra only on the supplier-id path; it becomes the team_id
     * segment of the supplier description URL, or an empty segment when absent.
     */
    private String keyTeamId;
    /**
     * Both listeners stay null until SupplierHeaderFragment attaches; while null, supplier and
     * auth data are not passed to the header.
     */
    private OnSetInfoUiListener onSetInfoUiListener;
    private OnSupplierAuthInfoListener onSupplierAuthInfoListener;

    /**
     * Receives the supplier parsed from the 5012 response.
     */
    public interface OnSetInfoUiListener{
        void onSetInfoUi(Supplier_Arr supplier_arr);
    }

    /**
     * Receives the auth info together with mTeamInfo; the 9022 request is only sent after the 3119
     * response has set mTeamInfo.
     */
    public interface OnSupplierAuthInfoListener{
        void onSupplierAuthInfo(SupplierAuthInfoBean supplierBean, TeamInfo teamInfo);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Only the header fragment is bound, and it must implement both interfaces or the casts
        // throw ClassCastException.
        if(fragment instanceof SupplierHeaderFragment){
            onSetInfoUiListener=(OnSetInfoUiListener)fragment;
            onSupplierAuthInfoListener=(OnSupplierAuthInfoListener)fragment;
        }
    }

    private MultiAbilityBottomLayout multiAbilityMenuParent;
    private View applyLayout;
    private TeamPostTopListAdapter teamPostTopListAdapter;
    private NoScrollListView teamPostTopListView;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_supplier_team_host;
    }

    /**
     * Reset from the "teamid" extra on every refresh, or filled from
     * supplier_arr.official_team_id; always passed to mController.setTeamId before team info is
     * requested.
     */
    private String officialTeamId;//官方团队Id
    @Override
    protected void initView() {
        super.initView();
        mShopProductController = new ShopProductController(this);
        // Starts with an empty team id; setTeamId is called before any team request is sent.
        mController = new TeamRequestController(this, "");
        tv_bar_right_title.setBackgroundResource(R.drawable.topbar_share_selector);
        // The share button shows for every enterprise type except bainiang.
        if (JalvaDorConstant.ENTERPRISE_TYPE_VAR != JalvaDorConstant.ENTERPRISE_TYPE.bainiang) {
            tv_bar_right_title.setVisibility(View.VISIBLE);
        } else {
            tv_bar_right_title.setVisibility(View.GONE);
        }
        tv_bar_right_title.setOnClickListener(this);
        applyLayout=findViewById(R.id.applyLayout);
        bottomLine=findViewById(R.id.bottomLine);
        multiAbilityMenuParent=(MultiAbilityBottomLayout)findViewById(R.id.multiAbilityMenuParent);
        txt_apply = (TextView) findViewById(R.id.applyTv);
        teamPullToRefreshSV = (PullToRefreshDistanceScrollView) findViewById(R.id.teamPullToRefreshSV);
        TextView allProductsTv=(TextView)findViewById(R.id.allProductsTv);
        TextView supplierDescriptionTv=(TextView)findViewById(R.id.supplierDescriptionTv);
        teamPostTopListView=(NoScrollListView)findViewById(R.id.teamPostTopListView);
        teamPostNoScrollListView = (NoScrollListView) findViewById(R.id.teamPostNoScrollListView);
        txt_apply.setOnClickListener(this);
        allProductsTv.setOnClickListener(this);
        supplierDescriptionTv.setOnClickListener(this);
        // Pull-down reruns the whole chain from initData, while pull-up only fetches the next page
        // of posts, using the last loaded post id as the cursor.
        teamPullToRefreshSV.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<DistanceScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {
                initData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<DistanceScrollView> refreshView) {
                requestTeamPosts();
            }
        });
        // The header fragment is added before the first refresh is scheduled, so onAttachFragment
        // can bind the listeners that the response handlers call.
        transferFragment();
        teamPostTopListAdapter=new TeamPostTopListAdapter(this);
        teamPostTopListView.setAdapter(teamPostTopListAdapter);
        teamPostTopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TeamPostTopList postTopList=(TeamPostTopList)parent.getItemAtPosition(position);
                Intent intent=new Intent(SupplierTeamHostActivity.this,IndexDetailActivity.class);
                intent.putExtra("id",postTopList.posts_id);
                intent.putExtra("passport_id",postTopList.passport_id);
                intent.putExtra("b_id",postTopList.b_id);
                startActivity(intent);
            }
        });
        // Must run before any refresh, because initData, requestTeamPosts and onResponseSuccess
        // use mTeamPostsAdapter without a null check.
        initPostList();
        // setRefreshing puts the view into the refreshing state, which fires onPullDownToRefresh
        // and so runs initData for the first load.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                teamPullToRefreshSV.setRefreshing();
            }
        }, 500);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    //点击全部商品
    private void startProductAll() {
        if (mTeamInfo == null || mTeamInfo.supplier == null) {
            return;
        }
        UiHelper.startProductAll(this, mTeamInfo.supplier.supplier_id);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Extras are read again on each refresh. With only supplier_id, the supplier info request runs
     * and its 5012 response supplies the team id. With teamid, team info is requested directly.
     * With neither, a toast is shown and the activity finishes.
     */
    private void initData() {
        officialTeamId = getIntent().getStringExtra("teamid");
        // Page 0 makes requestTeamPosts send a null cursor and makes the 3100 handler clear the
        // list before adding.
        mTeamPostsAdapter.setPageZero();//重新刷新将页码置0
        if (TextUtils.isEmpty(officialTeamId)) {
            String supplier_id = getIntent().getStringExtra("supplier_id");
            keyTeamId = getIntent().getStringExtra("key_team_id");
            if (TextUtils.isEmpty(supplier_id)) {
                ToastUtil.showMessage(this, "出错了");
                finish();
                return;
            }
            mShopProductController.getSupplierInfo(supplier_id, false);
        } else {
            mController.setTeamId(officialTeamId);
            initTeamInfoData();
        }
    }

    private void initTeamInfoData() {
        mTeamPostsAdapter.setPageZero();
        // Asks for the supplier, posts_num and menubar fields for the current shop; the answer
        // arrives as tag 3119.
        mController.requestOfficialTeamInfo(new String[]{"supplier", "posts_num", "menubar"}, PreferenceUtil.getInstance().getShopId());
    }

    @Override
    public void onResponseSuccess(int tag, String responseBody) {
        super.onResponseSuccess(tag, responseBody);
        disMissLoadingDialog();
        // Every response is offered to the posts adapter first, so it can handle tags of its own
        // before the switch runs.
        mTeamPostsAdapter.onResponseSuccess(tag, responseBody);
        switch (tag) {
            case 5012://获取供应商信息
                Supplier_Arr supplier_arr = JSON.parseObject(responseBody,
                        Supplier_Arr.class);
                if (onSetInfoUiListener != null) {
                    onSetInfoUiListener.onSetInfoUi(supplier_arr);
                }
                // The supplier's official team id becomes the team id for the following team info
                // and post requests.
                officialTeamId = supplier_arr.official_team_id;
                mController.setTeamId(officialTeamId);
                initTeamInfoData();
                break;
            // The response to the apply request sent from onClick. mTeamInfo is non-null here,
            // because the apply request is only sent once it is set.
            case 5017:
                ToastUtil.showMessage(this, "你已成为分销商");
                txt_apply.setVisibility(View.GONE);
                addMultiAbilityMenuToBottomLayout();
                break;
            // 5013 is follow status. An empty object means not following; b_status "success" means
            // already a distributor, "forbid" means blocked; any other status offers the apply
            // button again.
            case 5013:
                if (TextUtils.isEmpty(responseBody)) {
                    return;
                }
                // The menu is hidden first; only the "success" branch shows it again.
                multiAbilityMenuParent.setVisibility(View.GONE);
                if (responseBody.equals("{}")) {
                    FollowBean followBean = JSON.parseObject(responseBody, FollowBean.class);
                    txt_apply.setVisibility(View.VISIBLE);
                    txt_apply.setText("我要分销");
                    txt_apply.setTextColor(getResources().getColor(R.color.white));
                    txt_apply.setSelected(false);
                    txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                    txt_apply.setEnabled(true);
                } else {
                    Follow follow=JSON.parseObject(responseBody,FollowResult.class).follow;
                    if (follow.b_status.equals("success")) {//分销商
                        txt_apply.setVisibility(View.GONE);
                        addMultiAbilityMenuToBottomLayout();
                    } else if (follow.b_status.equals("forbid")){//加入黑名单
                        txt_apply.setVisibility(View.VISIBLE);
                        txt_apply.setText("已禁止");
                        txt_apply.setTextColor(getResources().getColor(R.color.color_999));
                        txt_apply.setSelected(true);
                        txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                        txt_apply.setEnabled(false);
                    }else{
                        // Only this branch makes applyLayout visible; the other branches leave its
                        // visibility as it was.
                        applyLayout.setVisibility(View.VISIBLE);
                        txt_apply.setVisibility(View.VISIBLE);
                        txt_apply.setText("我要分销");
                        txt_apply.setTextColor(getResources().getColor(R.color.white));
                        txt_apply.setSelected(false);
                        txt_apply.setBackgroundResource(R.drawable.btn_apply_care_bg);
                        txt_apply.setEnabled(true);
                    }
                }
                break;
            // Team info fans out into the posts, top list, auth and follow requests. Without a
            // supplier, the refresh indicator is stopped here; otherwise the 3100 posts response
            // stops it.
            case 3119:
                mTeamInfo = JSON.parseObject(responseBody, TeamInfo.class);
                if (mTeamInfo == null) {
                    return;
                }
                // The page is still 0 from initData or initTeamInfoData, so the first page is
                // requested with no cursor.
                requestTeamPosts();
                mController.requestTopList();
                if (mTeamInfo.supplier != null) {
                    setTitleRes(mTeamInfo.supplier.supplier_title);
                    mShopProductController.get_Shop_supplierauth_info(mTeamInfo.supplier.supplier_id);
                    mShopProductController.get_Shop_follow_info(PreferenceUtil.getInstance().getShopId(), mTeamInfo.supplier.supplier_id, false);
                } else {
                    teamPullToRefreshSV.onRefreshComplete();
                }
                break;
            case 9022:
                SupplierAuthInfoBean supplierAuthInfoBean=JSONArray.parseObject(responseBody,SupplierAuthInfoBean.class);
                if(onSupplierAuthInfoListener!=null)
                onSupplierAuthInfoListener.onSupplierAuthInfo(supplierAuthInfoBean,mTeamInfo);
                break;
            case 3110:
                List<TeamPostTopList> posts_list_top = JSONArray.parseArray(responseBody,
                        TeamPostTopList.class);
                teamPostTopListAdapter.clear();
                teamPostTopListAdapter.addAll(posts_list_top);
                teamPostTopListView.setVisibility(View.VISIBLE);
                // An empty top list hides the whole section, so no blank area is left.
                if(teamPostTopListAdapter.getCount()==0) {
                    teamPostTopListView.setVisibility(View.GONE);
                }
                break;
            case 3100:
                // Page 0 means a fresh load, so old posts are replaced; later pages are appended
                // after pagePlusOne.
                if (mTeamPostsAdapter.getPage() == 0) {
                    mTeamPostsAdapter.clear();
                }
                List<PostBean> teamPostsList = JSON.parseArray(responseBody, PostBean.class);
                mTeamPostsAdapter.addAll(teamPostsList);
                mTeamPostsAdapter.pagePlusOne();
                teamPullToRefreshSV.onRefreshComplete();
                // A full page turns on pull-up. For example, 10 posts enable BOTH, while 7 posts
                // switch to PULL_FROM_START, treating that page as the last one.
                if(teamPostsList.size()>=10){
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.BOTH);
                }else{
                    teamPullToRefreshSV.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Needs mTeamInfo to be set. Without a menubar, the whole apply area is hidden; otherwise the
     * divider is hidden and the menu buttons are added to the menu, passing rootLayout as the
     * parent view.
     */
    private void addMultiAbilityMenuToBottomLayout() {
        if(mTeamInfo.menubar==null){
            applyLayout.setVisibility(View.GONE);
            return;
        }
        bottomLine.setVisibility(View.GONE);
        ViewGroup rootView=(ViewGroup)findViewById(R.id.rootLayout);
        multiAbilityMenuParent.setVisibility(View.VISIBLE);
        multiAbilityMenuParent.addData("",mTeamInfo.menubar.button,rootView);
    }

    //替换供应商头布局
    private void transferFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        Fragment wfxFragment = new SupplierHeaderFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("canclickavatar", true);
        wfxFragment.setArguments(arguments);
        fragmentTransaction.replace(R.id.headerContent, wfxFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onResponseFail(String responseString, int requestCode,
                               String errorMessage) {
        super.onResponseFail(responseString, requestCode, errorMessage);
        disMissLoadingDialog();
        // Any failed request stops the refresh indicator so the user can pull again.
        teamPullToRefreshSV.onRefreshComplete();
    }

    /**
     * The cursor is the id of the last loaded post, used only past the first page with a non-empty
     * list. For example, on page 2 with 20 posts it is the id of item 19.
     */
    private void requestTeamPosts() {
        String postId = null;
        if (mTeamPostsAdapter.getPage() != 0 && mTeamPostsAdapter.getCount() > 0) {
            postId = ((PostBean) mTeamPostsAdapter.getItem(mTeamPostsAdapter.getCount() - 1)).posts.id;
        }
        mController.requestTeamPosts("teamlist", postId);
    }

    private void initPostList() {
        mTeamPostsAdapter = new PostsAdapter(this, PostsAdapter.POST_TYPE.SUPPLIER_TEAM);
        teamPostNoScrollListView.setAdapter(mTeamPostsAdapter);
        teamPostNoScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PostBean bean = (PostBean) parent.getItemAtPosition(position);
                UiHelper.startIndexDetailActivity(SupplierTeamHostActivity.this, bean.posts.id);
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.applyTv://我要分销
                //关注供应商并拿下分销权限
                if(mTeamInfo==null||mTeamInfo.supplier==null){
                    return;
                }
                // Sends the shop id, supplier id, passport id and supplier source; success comes
                // back as tag 5017.
                mShopProductController.post_Shop_apply_shop(PreferenceUtil.getInstance().getShopId(), mTeamInfo.supplier.supplier_id, PreferenceUtil.getInstance().getPassport_id(), mTeamInfo.supplier.source);
                break;
            case R.id.allProductsTv:
                if(mTeamInfo==null||mTeamInfo.products_url==null){
                    return;
                }
                // "native" links are handled in-app by WebViewProcessHelper, "link" opens a web
                // view, and any other action_type does nothing.
                if(mTeamInfo.products_url.action_type.equals("native")){
                    WebViewProcessHelper.processInnerUrl(null,this,mTeamInfo.products_url.link,new BaseWebViewProcess());
                }else if(mTeamInfo.products_url.action_type.equals("link")){
                    UiHelper.startYLBaseWebViewActivity(this,mTeamInfo.products_url.link);
                }
                break;
            case R.id.supplierDescriptionTv:
                startSupplierDescriptionActivity();
                break;
            case R.id.tv_bar_right_title://分享
                if(mTeamInfo==null){
                    return;
                }
                if(mTeamInfo.supplier==null){
                    return;
                }
                String title=getShare(true);
                String content=getShare(false);
                ShareInfo shareInfo=new ShareInfo();
                shareInfo.setTitle(title);
                shareInfo.setMessage(content);
                shareInfo.setImgPath(mTeamInfo.team.team_avatar);
                shareInfo.setShare_infourls(mTeamInfo.url);
                shareDialog=new ShareDialog(this);
                BaseSharePresenter presenter=new BaseSharePresenter(shareDialog,new BaseShareModelRepository(2,shareInfo));
                shareDialog.setPresenter(presenter);
                shareDialog.show();
                break;
        }
    }

    /**
     * Prefers the supplier's info.share.home texts; if any object on that path is null, the
     * NullPointerException is caught and default_share is used instead.
     */
    private String getShare(boolean title){
        String share_info = "";
        try {
            share_info = title ? mTeamInfo.supplier.info.share.home.share_title : mTeamInfo.supplier.info.share.home.share_desc;
        } catch (NullPointerException e) {
            share_info = title ? mTeamInfo.supplier.default_share.share_title : mTeamInfo.supplier.default_share.share_desc;
        }
        return share_info;
    }

    //查看供应商详情
    private void startSupplierDescriptionActivity() {
        if (mTeamInfo == null || mTeamInfo.supplier == null) {
            return;
        }
        // For example, with supplier id 88 and no key team id, the URL ends in
        // "/apps/sindex/id/88/team_id/", and the domain comes from preferences.
        String yeTeamId = keyTeamId;
        if (TextUtils.isEmpty(keyTeamId)) {
            yeTeamId = "";
        }
        UiHelper.startYLBaseWebViewActivity(this, "https://" + PreferenceUtil.getInstance().getYLDomainUrl() + "/apps/sindex/id/" + mTeamInfo.supplier.supplier_id + "/team_id/" + yeTeamId, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the posts adapter so that actions started from a post can update
        // the list.
        mTeamPostsAdapter.onActivityResult(requestCode, resultCode, data);
    }
}
