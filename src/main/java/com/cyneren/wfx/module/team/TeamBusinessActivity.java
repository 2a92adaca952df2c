/*
 * Shows one team's page: a blurred banner with the team name, and a swipeable tab pager that holds
 * a chat or entry page, an optional product list and a post feed. onCreate reads the launch
 * extras, creates a TeamBusinessPresenter with this activity as its view, and asks it for team
 * info. The TeamBusinessView callbacks (initTabsInfo, refreshTeamInfoUI, joinTeamSuccess) then
 * fill in the shared fields teamInfo, teamMember and managers, and rebuild the fragments and tabs
 * lists that BusinessPageAdapter reads back through getFragments and getTabNames. Any rebuild
 * through addFragments, including one from a StartChatEvent, needs initTabsInfo to have stored
 * teamInfo first. Results from the screens it opens either refresh the team info or end the page
 * after leaving the team.
 */
package com.cyneren.wfx.module.team;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.JalvaDorConstant;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.OwnerUserInfo;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.dynamic.Product_Arr;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.StartChatEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.LoadGroupInfoLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.message.im.ChatFragmentEx;
import com.cyneren.wfx.module.message.im.MessageController;
import com.cyneren.wfx.module.message.im.TeamChatController;
import com.cyneren.wfx.module.message.im.TeamChatInfoBean;
import com.cyneren.wfx.module.message.im.TeamEnterFragment;
import com.cyneren.wfx.module.team.teambusiness.ITeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessPresenter;
import com.cyneren.wfx.module.team.teambusiness.TeamBusinessView;
import com.cyneren.wfx.module.view.PopWelcomeTeam;
import com.cyneren.wfx.module.view.adapter.business.BusinessPageAdapter;
import com.cyneren.wfx.module.view.widget.GestureConflictViewPage;
import com.cyneren.wfx.module.view.widget.dialog.CreateTeamResultDialog;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabIndicator;
import com.cyneren.wfx.module.view.widget.slidetab.SlidingTabLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class TeamBusinessActivity extends BaseActivity
        implements BusinessPageAdapter.BusinessPageAdapterDelegate
        , CreateTeamResultDialog.CreateTeamDialogDelegate
        , TeamBusinessView
        , PopWelcomeTeam.PopWelComeTeamDelegate {

    /**
     * Passed to the team info screen when the more button is tapped; onActivityResult then handles
     * that screen's result codes by resultCode alone, not by this request code.
     */
    private final int REQUEST_CODE_TEAM_INFO = 1000;
    /**
     * The three INVITE_ values are the states of isFromManager: unknown, invited by the leader or
     * a manager, and invited by an ordinary member.
     */
    public static final int INVITE_UNKNOW = 0x001;//未知

    public static final int INVITE_LEAD_OR_MANAGER = 0x002;//从团长或者团长邀请的邀请函进
    public static final int INVITE_FROM_MEMBER = 0x003;//从队员邀请的邀请函进

    /**
     * Chat is tab 0 only when chat is allowed, because addFragments adds the message tab first and
     * the product tab after it.
     */
    public static final int TEAM_TAB_CHAT = 0x000000;//聊天为0
    public static final int TEAM_TAB_PRODUCT = 0x000001;
    /**
     * Set from the "create_team" extra. When true, showCreateTeamResultDialog shows the result
     * dialog and refreshTeamInfoUI also refreshes the group info cache.
     */
    public boolean isFromCreateTeam = false;
    private View iv_business_back_bar;
    private SimpleDraweeView iv_business_banner_bg;
    private TextView tv_business_banner_title;
    private ImageView id_team_business_more;
    private View id_team_search;
    private View ll_broadcast;

    public Conversation.ConversationType conversationType;
    public ChatUserInfo userInfo;
    /**
     * Applied by index to the first three tabs in setContentDescriptions, whatever number of tabs
     * addFragments built.
     */
    private String[] contentDescriptions = {"msg", "pro", "zone"};
    private SlidingTabLayout mSlidingTabLayout;
    private GestureConflictViewPage mViewPager;
    private SlidingTabIndicator slidingTabIndicator;
    private BusinessPageAdapter businessPageAdapter;
    private TeamEnterFragment teamEnterFragment;
    private TeamPostFragment teamPostFragment;

    /**
     * fragments and tabs are parallel lists: entry i of tabs is the title of page i, and
     * addFragments always clears and refills the two together.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabs = new ArrayList<>();
    /**
     * Filled by refreshTeamInfoUI and handed to the apply window and to TeamEnterFragment when the
     * user is not shown the chat directly.
     */
    private List<TeamMember> managers = new ArrayList<>();
    /**
     * Page to open first, read from the "requite_position" extra. setUpPager applies it only on
     * the first pager build.
     */
    private int requirePosition = 0;

    public TeamBusinessActivity() {
    }

    private String team_id;
    private String group_id;
    private String shopId;
    private String team_background;
    private DialogPlus applyDialog;
    private CreateTeamResultDialog createTeamResultDialog;
    private ITeamBusinessPresenter iTeamBusinessPresenter;
    private String agreeId;
    private PopWelcomeTeam popWelcomeTeam;

    @Override
    public void setAgreeId(String agreeId) {
        this.agreeId = agreeId;
    }

    private TeamInfo teamInfo;

    @Override
    public void disableButtons() {
        // The tab layout exists only after setUpPager has run, so this guard makes the call a
        // no-op before the first tab build.
        if (mSlidingTabLayout == null)
            return;
        mSlidingTabLayout.disableButtons();
        id_team_business_more.setEnabled(false);
    }

    @Override
    public void enableButtons() {
        if (mSlidingTabLayout == null)
            return;
        mSlidingTabLayout.enableButtons();
        id_team_business_more.setEnabled(true);
    }

    @Override
    public void setIsFromManger(boolean fromManger) {
        // Maps the presenter's boolean onto the two known invite states; INVITE_UNKNOW is never
        // set here.
        isFromManager = fromManger ? INVITE_LEAD_OR_MANAGER : INVITE_FROM_MEMBER;
    }

    @Override
    public void onPopWelcomeClick() {
        // The welcome popup's button starts the same apply flow that the presenter runs for an
        // apply click.
        iTeamBusinessPresenter.onApplyToJoinClick();
    }

    @Subscribe
    public void onEventMainThread(final StartChatEvent startChatEvent) {
        // Rebuilds every tab with an empty intro text, using the teamMember left by the last
        // setUpByApplyWindowInfo. teamInfo must already be set, or addFragments fails when it
        // reads teamInfo.team.
        addFragments(teamMember, "");
    }

    @Override
    protected void initView() {
        super.initView();
        iv_business_back_bar = findViewById(R.id.iv_business_back_bar);
        tv_business_banner_title = (TextView) findViewById(R.id.tv_business_banner_title);
        id_team_business_more = (ImageView) findViewById(R.id.id_team_business_more);
        iv_business_banner_bg = (SimpleDraweeView) findViewById(R.id.iv_business_banner_bg);
        id_team_search = findViewById(R.id.id_team_search);
        ll_broadcast = findViewById(R.id.ll_broadcast);

        // One shared indicator object; setUpTabColor returns it for every tab position, so every
        // tab gets the same white underline with 34dp side insets.
        slidingTabIndicator = new SlidingTabIndicator();
        slidingTabIndicator.setColor(getResources().getColor(R.color.white));
        slidingTabIndicator.setPaddingBottom(Utils.dp2px(this, 2));

        slidingTabIndicator.setPaddingLeft(Utils.dp2px(this, 34));
        slidingTabIndicator.setPaddingRight(Utils.dp2px(this, 34));

        // The welcome and apply popup is built around a ViewStub, so its layout can stay out of
        // the view tree until it is shown.
        ViewStub popWelcomeStud = (ViewStub) findViewById(R.id.pop_welcome_team);
        popWelcomeTeam = new PopWelcomeTeam(popWelcomeStud);
        popWelcomeTeam.setPopWelComeTeamDelegate(this);

        id_team_business_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner view goes in with the background URL, and the request code lets this
                // page refresh or close when the info screen returns.
                UiHelper.startNewTeamInfoActivity(TeamBusinessActivity.this, iv_business_banner_bg, team_background, team_id, REQUEST_CODE_TEAM_INFO);
            }
        });
        iv_business_back_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Shows the create-team dialog only when isFromCreateTeam is set, and loads the banner
        // early when the launch extras already carried a background.
        showCreateTeamResultDialog();
        if (!TextUtils.isEmpty(team_background)) {
            refreshBanner(team_background);
        }
        id_team_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiHelper.startTeamProductSearchResultActivity(TeamBusinessActivity.this, "", team_id);
            }
        });
    }

    @Override
    public void initTabsInfo(TeamInfo teamInfo, TeamBusinessPresenter.ApplyWindowInfo applyWindowInfo) {
        // teamInfo must be stored before setUpByApplyWindowInfo and addFragments run, because both
        // read teamInfo.team and teamInfo.group.
        this.teamInfo = teamInfo;
        setUpByApplyWindowInfo(applyWindowInfo);
        addFragments(teamMember, this.teamInfo.team.team_description);
        updateChatUI(teamInfo);
    }

    /**
     * Decides from the presenter's apply info whether the user is in the team. A null apply clears
     * teamMember, so addFragments then falls back to the entry fragment.
     */
    private void setUpByApplyWindowInfo(TeamBusinessPresenter.ApplyWindowInfo apply) {
        if (apply == null) {
            teamMember = null;
            return;
        }
        teamMember = apply.getMemberTeamRelation().tm;

        if (teamMember != null) {
            teamMember.setTeam_groupinfo(teamInfo.group);
            teamMember.team_info = teamInfo.team;
            // Owner info is replaced with an empty object here only. completionMemberInfo below
            // reads the same member again and sets only the group and team info.
            teamMember.setOwner_userinfo(new OwnerUserInfo());
        }

        completionMemberInfo(apply);
        // Outside the team the open-team record is closed and the apply window is shown with the
        // managers list. Inside it the Rong group cache is refreshed and the apply page is hidden.
        if (apply.isNotInTeam()) {
            PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
            id_team_search.setVisibility(View.INVISIBLE);
            popWelcomeTeam.showApplyWindow(getTeamId(), teamInfo.team.team_description, managers, apply);
        } else {
            refreshGroupInfo(teamInfo);
            id_team_search.setVisibility(View.VISIBLE);
            popWelcomeTeam.hideApplyPage();
        }
        // Runs last so that it overrides the VISIBLE set above. Search always stays hidden when
        // there is no product tab.
        if (!isShowProduct()) { //没有商品页面时隐藏掉搜索按钮
            id_team_search.setVisibility(View.INVISIBLE);
        }
    }

    private void updateChatUI(TeamInfo teamInfo) {
        if (mSlidingTabLayout != null) {
            // The underline is shown only with two or more pages. A lone post tab has none.
            if (fragments.size() <= 1) {
                mSlidingTabLayout.setUnderLine(false);
            } else {
                mSlidingTabLayout.setUnderLine(true);
            }
        }
        // bottomButtons keeps its earlier value when the team info has no extended menu bar.
        if (teamInfo.extended_menubar != null)
            bottomButtons = teamInfo.extended_menubar.button;
    }

    private List<TeamInfo.BottomButton> bottomButtons;

    public List<TeamInfo.BottomButton> getBottomButtons() {
        return bottomButtons;
    }
    /**
     * Starts as an empty member, but setUpByApplyWindowInfo replaces it on each initTabsInfo, with
     * null when there is no apply info.
     */
    private TeamMember teamMember = new TeamMember();

    private void completionMemberInfo(TeamBusinessPresenter.ApplyWindowInfo apply) {
        teamMember = apply.getMemberTeamRelation().tm;

        if (teamMember != null) {
            teamMember.setTeam_groupinfo(teamInfo.group);
            teamMember.team_info = teamInfo.team;
        }
    }

    @Override
    public void joinTeamSuccess() {
        // popWelcomeTeam is created in initView, so this returns early if the join finishes before
        // the views exist.
        if (popWelcomeTeam == null)
            return;
        refreshGroupInfo(teamInfo);
        // Asks the presenter for fresh team info again, so that the tabs and banner can reflect
        // the new membership.
        iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
    }

    @Override
    public String getSourceId() {
        return sourceId;
    }

    private TeamChatController teamChatController;

    @Override
    public void showApplyDialog() {
        // The dialog is inflated and wired once, then reused. Each of its three options dismisses
        // it after it acts.
        if (applyDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.layout_select_apply_teamway, null);
            DialogPlusBuilder dialogPlusBuilder = DialogPlus.newDialog(this);
            dialogPlusBuilder.setContentHolder(new ViewHolder(view));
            applyDialog = dialogPlusBuilder.create();
            View iHaveEnterKeyTv = view.findViewById(R.id.iHaveEnterKeyTv);
            View applyToJoinTv = view.findViewById(R.id.applyToJoinTv);
            View cancelTv = view.findViewById(R.id.cancelTv);
            iHaveEnterKeyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iTeamBusinessPresenter.startApplyToJoinTeamByKey();
                    applyDialog.dismiss();
                }
            });
            applyToJoinTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iTeamBusinessPresenter.startApplyToJoinTeam();
                    applyDialog.dismiss();
                }
            });
            cancelTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyDialog.dismiss();
                }
            });
        }
        applyDialog.show();
    }

    @Override
    public boolean isInvite() {
        return isInvite;
    }

    private int isFromManager;

    @Override
    public boolean isFromManager() {
        // A missing "isfromManager" extra defaults to INVITE_LEAD_OR_MANAGER, so this is true
        // unless the launch or setIsFromManger said otherwise.
        return isFromManager == INVITE_LEAD_OR_MANAGER;
    }

    @Override
    public boolean isInvaiteUNknow() {
        return isFromManager == INVITE_UNKNOW;
    }

    @Override
    public String getAgreeId() {
        return agreeId;
    }

    @Override
    public void refreshTeamInfoUI(TeamInfo teamInfo, List<TeamMember> managers) {
        // Keeps the managers for later rebuilds before the title, banner and underline are
        // refreshed.
        this.managers = managers;
        if (isFromCreateTeam)
            refreshGroupInfo(teamInfo);
        refreshTeamTitle(teamInfo.team.team_name);
        refreshBanner(teamInfo.team.team_background);
        updateChatUI(teamInfo);
    }

    /**
     * The last banner source that was applied. "none" marks that the default image is showing, so
     * refreshBanner can skip reloading the same image.
     */
    private String banner = "";
    private final static String defaultBannerURL = "res://com.cyneren.wfx/2131231908";
    /**
     * Set to 100dp in onCreate and passed as the height for the blurred banner URL.
     */
    private int bannerHeight;

    /**
     * Asks LoadGroupInfoLogic for the group without forcing a reload. If it reports no group, a
     * GroupInfoCacheLogic task runs with group_cache_type 1001.
     */
    private void refreshGroupInfo(final TeamInfo teamInfo) {
        LoadGroupInfoLogic loadGroupInfoLogic = new LoadGroupInfoLogic(new LoadGroupInfoLogic.OnResult() {
            @Override
            public void onResult(TeamBean teamBean) {
                if (teamBean == null) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("group_cache_type", 1001);
                    new GroupInfoCacheLogic().execute(bundle);
                }
            }
        });
        loadGroupInfoLogic.start(getGroupId(), false);
        // No scheduler is given, so the group name and avatar go into the Rong IM cache on the
        // calling thread when subscribe is called. The emitter never emits, so the consumer never
        // runs.
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws Exception {
                Group group = new Group(getGroupId(), teamInfo.team.team_name, Utils
                        .parseStr2Uri(teamInfo.team.team_avatar));
                RongIM.getInstance().refreshGroupInfoCache(group);
            }
        }).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {

            }
        });
    }

    @Override
    public void refreshBanner(String banner) {
        // An empty banner loads the bundled default once, and a new URL loads its blurred form.
        // For example, refreshBanner("") twice loads the default only the first time, then
        // refreshBanner("a.jpg") loads the blurred form of a.jpg.
        if (TextUtils.isEmpty(banner)) {
            if (!this.banner.equals("none")) {
                this.banner = "none";
                setBannerURL(Uri.parse(defaultBannerURL));
            }
        } else if (!this.banner.equals(banner)) {
            this.banner = banner;
            setBannerURL(Uri.parse(Utils.qiniuBlurUrl(banner, 0, bannerHeight)));
        }
    }

    @Override
    public void refreshTeamTitle(String title) {
        setTitleText(title);
    }

    @Override
    public String getTeamId() {
        return team_id;
    }

    @Override
    public String getGroupId() {
        // Falls back lazily to the chat user's id, which setGroupId also writes, so the two ids
        // stay equal once a group id is set.
        if (TextUtils.isEmpty(group_id)) {
            group_id = userInfo.getId();
        }
        return group_id;
    }

    @Override
    public void setGroupId(String groupId) {
        userInfo.setId(groupId);
        this.group_id = groupId;
    }

    @Override
    public void setTeamId(String teamId) {
        this.team_id = teamId;
    }

    @Override
    public String getShopId() {
        // Reads the shop id from preferences on first use and caches it in the field.
        if (TextUtils.isEmpty(shopId)) {
            shopId = PreferenceUtil.getInstance().getShopId();
        }
        return shopId;
    }

    @Override
    public void showNotExist() {
        showToast("团队不存在");
    }

    @Override
    public void removeConversation() {
        // Removes the local group conversation, keyed by the chat user's id. Both outcomes are
        // ignored.
        MessageController.removeConversation(Conversation.ConversationType.GROUP, userInfo.getId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Fades the banner in over one second once the final image is set. Intermediate and failure
     * events only call the base class.
     */
    private ControllerListener teamBgControllerListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1.0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.start();
            iv_business_banner_bg.setAnimation(alphaAnimation);
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            super.onIntermediateImageSet(id, imageInfo);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
        }
    };

    private void setBannerURL(Uri uri) {
        AbstractDraweeController controller;
        controller =
                Fresco.newDraweeControllerBuilder()
                        .setControllerListener(teamBgControllerListener)
                        .setUri(uri)
                        .setOldController(iv_business_banner_bg.getController())
                        .build();
        iv_business_banner_bg.setController(controller);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must be read before the presenter is created and asked for team info, because
        // the presenter is given this view, whose getters return the ids read here.
        getDataByBundle();
        if (userInfo != null) {
            refreshTeamTitle(userInfo.getName());
        }
        iTeamBusinessPresenter = new TeamBusinessPresenter(this, this);
        iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        // Stays zero until this line, so a refreshBanner that runs earlier gets a height of 0 in
        // its blur URL.
        bannerHeight = Utils.dp2px(this, 100);

        // The Rong IM permission hook is set only on API 23 and above, where runtime permissions
        // and these Activity permission methods exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RongContext.getInstance().setRequestPermissionListener(new RongIM.RequestPermissionsListener() {

                @Override
                public void onPermissionRequest(String[] permissions, int requestCode) {
                    // Granted permissions are skipped. Only the first missing permission is
                    // handled because of the break at the end of the loop. Continue is taken
                    // only when a rationale should be shown, and then the next permission is
                    // requested as well.
                    for (final String permission : permissions) {
                        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                            continue;

                        if (shouldShowRequestPermissionRationale(permission)) {
                            requestPermissions(new String[]{permission}, requestCode);
                            continue;
                        } else if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            // When no rationale is to be shown, an alert names the missing
                            // permission and asks again only if the user confirms.
                            new AlertDialog.Builder(TeamBusinessActivity.this).setMessage("你需要在设置里打开以下权限:" + permission)
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            requestPermissions(new String[]{permission}, requestCode);
                                        }
                                    })
                                    .setNegativeButton("取消", null)
                                    .create()
                                    .show();
                        }
                        break;
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onAttachFragment(android.app.Fragment fragment) {
        super.onAttachFragment(fragment);

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the pager data and closes the apply dialog so that neither outlives the window.
        teamEnterFragment = null;
        fragments.clear();
        businessPageAdapter = null;

        if (applyDialog != null) {
            applyDialog.dismiss();
        }
    }

    public void showCreateTeamResultDialog() {
        if (isFromCreateTeam) {
            createTeamResultDialog = new CreateTeamResultDialog(this, this);
            createTeamResultDialog.show();
        }
    }

    public void dismissCreateTeamResultDialog() {
        // Clears the field after dismissing, so a second call does nothing.
        if (createTeamResultDialog != null) {
            createTeamResultDialog.dismiss();
            createTeamResultDialog = null;
        }
    }

    @Override
    public void invitation() {
        UiHelper.goAddMembersActivity(this, teamInfo.team.team_name, teamInfo.team.team_avatar, teamInfo.owner.isManagerOrOwner(), team_id);
        // Uses createTeamResultDialog directly. This callback comes from that dialog, which exists
        // only after showCreateTeamResultDialog has run.
        createTeamResultDialog.dismiss();
    }

    private String sourceId;
    private boolean isInvite;

    private void getDataByBundle() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras every field keeps its default and userInfo stays null.
        if (bundle == null)
            return;
        userInfo = (ChatUserInfo) bundle.getSerializable("key_sender");
        // A missing sender becomes an empty ChatUserInfo, so getGroupId and setGroupId have an
        // object to read and write.
        if (userInfo == null) {
            userInfo = new ChatUserInfo();
        }
        team_id = bundle.getString("team_id");
        agreeId = intent.getStringExtra("agreeid");
        sourceId = intent.getStringExtra("sourceId");
        isFromManager = intent.getIntExtra("isfromManager", INVITE_LEAD_OR_MANAGER);
        team_background = bundle.getString("key_team_background", "");
        isInvite = getIntent().getBooleanExtra("isfrommsg", false);
        // This second read of the background replaces the one from "key_team_background", even
        // with its empty default.
        team_background = bundle.getString("team_background", "");
        conversationType = Conversation.ConversationType.GROUP;
        requirePosition = bundle.getInt("requite_position", 0);
        isFromCreateTeam = bundle.getBoolean("create_team");
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_business_combination;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 15 comes back after joining: the open-team record is closed and team info is
        // fetched again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 15) {
                PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
                MLog.e("test", "onActivityResult REQUEST_JOINTEAM ");
                iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
            } else if (requestCode == 2016) {
                // 转发商品卡片到团队聊天
                if (data == null) {
                    return;
                }
                Product_Arr product_arr = (Product_Arr) data.getSerializableExtra("shop_arr");
                if (product_arr == null) {
                    return;
                }
                String desc = data.getStringExtra("comment");
                // Builds the card link from the product and team ids. For product_id 7 and team_id
                // 3 it is "ylwfx:goods:good_id=7&team_id=3".
                String mJson = "ylwfx:goods:good_id=" + product_arr.product_id + "&team_id=" + product_arr.team_id;
                Message carMsg = MessageController.getCarsMsg(mJson, product_arr.yl_desc, product_arr.title, product_arr.img, false);
                if (teamChatController != null)
                    teamChatController.sendForwardCardMessage(carMsg, desc);
            }
        } else if (resultCode == 100) {
            MLog.e("test", "onActivityResult REQUEST_TEAM_SETTING ");
            iTeamBusinessPresenter.sendRequestUpdateTeamInfo(this);
        } else if (resultCode == 101 || resultCode == 300) {
            PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
            MLog.e("test", "onActivityResult RESULT_EXIT_TEAM ");
            removeConversation();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    TeamBusinessActivity.this.finish();
                }
            }, 80);
        }
        // Every result, including those handled above, is also passed on to the chat controller
        // when one exists.
        if (teamChatController != null)
            teamChatController.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    public List<String> getTabNames() {
        return tabs;
    }

    /**
     * Runs on every addFragments call and each time builds a new adapter over the current
     * fragments and tabs lists.
     */
    void setUpPager() {
        mViewPager = (GestureConflictViewPage) findViewById(R.id.viewpager);
        businessPageAdapter = new BusinessPageAdapter(this, this);
        mViewPager.setAdapter(businessPageAdapter);
        // The ViewPager library raises a limit below 1 to 1, so the pages next to the current one
        // are still kept.
        mViewPager.setOffscreenPageLimit(0);
        mViewPager.setChildId(R.id.vp_action);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayout.setDistributeEvenly(true);
        mSlidingTabLayout.setCustomTabView(R.layout.item_business_tab, R.id.tv_business_tab_title);
        mSlidingTabLayout.setTabBackGroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mSlidingTabLayout.setmTabHeight((int) getResources().getDimension(R.dimen.tab_height));
        mSlidingTabLayout.setTabTitleColor(getResources().getColor(R.color.white));
        setContentDescriptions();
        mSlidingTabLayout.setViewPager(mViewPager);
        // The requested start page is applied only on the first build. Later rebuilds keep the
        // pager's default page.
        if (isFirstInitTab) {
            isFirstInitTab = false;
            mViewPager.setCurrentItem(requirePosition, false);
        }
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // The broadcast bar follows the chat page only while the controller shows a
                // broadcast. Over page 0 it slides left by the drag offset in pixels, and for any
                // other page it is hidden with the keyboard.
                if (teamChatController != null && teamChatController.isShow_broadcast()) {
                    if (i != 0) {
                        ll_broadcast.setVisibility(View.GONE);
                        hideKeyboard(mViewPager);
                    } else {
                        ll_broadcast.setTranslationX(-i1);
                        ll_broadcast.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                if (position != 0) {
                    ll_broadcast.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean isFirstInitTab = true;

    /**
     * The window token is taken from the given view, so the view must be attached for the keyboard
     * to close.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    void setContentDescriptions() {
        for (int i = 0, count = contentDescriptions.length; i < count; i++) {
            mSlidingTabLayout.setContentDescription(i, contentDescriptions[i]);
        }
    }

    void setUpTabColor() {
        mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public SlidingTabIndicator getIndicator(int position) {
                return slidingTabIndicator;
            }

            @Override
            public int getDividerColor(int position) {
                return getResources().getColor(R.color.transparent);
            }

            @Override
            public int getSelectedTitleColor(int position) {
                return getResources().getColor(R.color.white);
            }
        });
    }

    /**
     * Rebuilds every page in a fixed order: messages (only when chat_allowed is 1), products (only
     * when isShowProduct), then posts. That gives one to three pages.
     */
    void addFragments(TeamMember teamMember, String introText) {
        removeFragments();
        // tabs is cleared together with fragments so both lists stay in step on a rebuild.
        tabs.clear();
        fragments.clear();
        if (teamInfo.team.chat_allowed == 1) {
            // The chat-closed flag passed on is true when chat_opened is 0.
            TeamChatInfoBean teamChatInfoBean = TeamChatInfoBean.getInstance(userInfo, teamInfo.team.type, team_id, teamMember, introText, teamInfo.team.chat_opened == 0, Conversation.ConversationType.GROUP, teamInfo.team.team_name);
            teamChatInfoBean.setChatExendedBean(teamInfo.extended);
            // The previous chat controller is destroyed before it is replaced, so only one
            // controller is live.
            if (teamChatController != null)
                teamChatController.onDestroy();

            teamChatController = new TeamChatController(this, teamChatInfoBean, ll_broadcast);
            if (teamMember != null && teamMember.team_info != null)
                teamChatController.popMessage(teamMember.team_info.team_announcement);
            if (teamMember != null && PreferenceUtil.getInstance().getOpenTeamRecord(team_id)) {
                // 不需要展示申请页面时直接进入聊天界面
                ChatFragmentEx chatFragmentEx = new ChatFragmentEx();
                teamChatController.setChatFragment(chatFragmentEx);
                Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                        .appendPath("conversation").appendPath(Conversation.ConversationType.GROUP.getName().toLowerCase())
                        .appendQueryParameter("targetId", getGroupId()).build();
                chatFragmentEx.setUri(uri);
                fragments.add(chatFragmentEx);
            } else {
                teamEnterFragment = TeamEnterFragment.getInstance(teamChatInfoBean, managers);
                fragments.add(teamEnterFragment);
            }
            tabs.add("消息");
        }
        // The product tab exists only on the platform flagged by JalvaDorConstant. Search visibility
        // follows the same check.
        if (isShowProduct()) {
            tabs.add("商品");
            fragments.add(TeamProductAllFragment.newInstance(false, false, team_id, ""));
        }
        // The post tab is always added and gets the manager-or-owner flag from the presenter.
        teamPostFragment = TeamPostFragment.newInstance(false, team_id, iTeamBusinessPresenter.isManagerOrOwner());
        tabs.add("动态");
        fragments.add(teamPostFragment);
        setUpPager();
        setUpTabColor();
    }

    private boolean isShowProduct() {
        return JalvaDorConstant.isYLPlatform();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (teamChatController != null)
            teamChatController.onResume();
    }

    private void removeFragments() {
        // Detaches the old pages from the previous adapter before addFragments clears the lists.
        if (businessPageAdapter != null && Utils.isListNotEmpty(fragments))
            businessPageAdapter.removeAllView(fragments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the create-team dialog and ends the chat controller along with the page.
        dismissCreateTeamResultDialog();
        if (teamChatController != null)
            teamChatController.onDestroy();
    }

    private void setTitleText(String teamDescription) {
        tv_business_banner_title.setText(teamDescription);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
