/*
 * Drives a team detail screen. It resolves the team id either from the view or from a locally
 * stored group found by group id, refreshing the group cache once if that lookup misses. It then
 * fetches team info, and after that fetches the current user's relation to the team, which it
 * turns into a status code and the join button's look held in ApplyWindowInfo. The relation
 * request is issued from inside the team info callback, so team status and fullness are loaded
 * before the button logic reads them. Button clicks join, apply or accept an invite, and replies
 * return through onResponseSuccess and onResponseFail keyed by request code;
 * sendRequestUpdateTeamInfo must run first because it creates the request controllers.
 */
package com.cyneren.wfx.module.team.teambusiness;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.ComponentActivity;
import com.jalvador.comm.ComponentLifeStateListener;
import com.jalvador.comm.LoadingDialogController;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.jalvador.http.IDataResponse;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.TeamBean;
import com.cyneren.wfx.bean.TeamInfo.TeamInfo;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.CounterCalculator;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.CacheGroupEvent;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.http.modle.TeamInfoRequestModule;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamBusinessPresenter implements ITeamBusinessPresenter, IDataResponse, ComponentLifeStateListener {
    private BaseActivity context;
    private TeamBusinessView teamBusinessView;
    /**
     * One shared instance, rewritten in place by resetTeamButtonInfo and handed to the view, so
     * the view always reads the latest button state.
     */
    private ApplyWindowInfo applyWindowInfo = new ApplyWindowInfo();
    /**
     * Status codes used here: 100 manager, 101 owner, 106 plain member, later rewritten for
     * members to 101 or 107; 102 not applied, 103 applying, 104 invited by a manager, 105 team
     * full, 108 team deleted. The starting 0 matches no case in onApplyToJoinClick.
     */
    private int meInTeamStatus = 0;
    private CounterCalculator   counterCalculator;
    private TeamInfoRequestModule teamInfoRequestModule;
    private MemberTeamRelation meTeamRelation;
    private TeamRequestController teamRequestController;
    private MemberInfoRequestController memberInfoRequestController;
    private final int MAX_REQUEST=2;
    /**
     * Used both as the counter callback id and as the filter for CacheGroupEvent in
     * onEventMainThread.
     */
    private static final int COUNTER_IDENTIFY=1000;
    private boolean firstRequest = false;
    private TeamInfo teamInfo;
    /**
     * finishCount is empty, so the counter finishing has no effect in this class.
     */
    CounterCalculator.ICountChangeCallBack countChangeCallBack = new CounterCalculator.ICountChangeCallBack() {
        @Override
        public void finishCount(int count) {
        }
    };
    /**
     * Set just before each team info request so that its response fetches the member relation
     * once, then cleared; an error 3120 also clears it.
     */
    volatile boolean haveRequestTeamInfo =false;
    private TeamMember inviter;
    private  boolean isManagerOrOwner =false;
    /**
     * Lets a missed local group lookup trigger one group cache refresh; it is cleared before the
     * retry, so a second miss ends the chain.
     */
    volatile boolean refreshGroups=false;
    private String teamId;
    /**
     * Button state for the join window: background, text color, label resource, status code and
     * the relation it was built from.
     */
    public static class ApplyWindowInfo{
       int bgResId,textColor;
       int contentId;
       int memberRelation;
       MemberTeamRelation memberTeamRelation;
        public int getContentId() {
            return contentId;
        }

        /**
         * True for any code other than 100, 101, 106 and 107; for example 102, 108 or an unset 0
         * all count as not in team.
         */
        public boolean isNotInTeam(){
            return !(memberRelation ==100 || memberRelation==101 || memberRelation==106 || memberRelation ==107);
        }

        public void setContentId(int contentId) {
            this.contentId = contentId;
        }

        public int getBgResId() {
            return bgResId;
        }

        public void setBgResId(int bgResId) {
            this.bgResId = bgResId;
        }

        public void setMemberRelation(int memberRelation) {
            this.memberRelation = memberRelation;
        }

        public int getTextColor() {
            return textColor;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
       /**
        * memberTeamRelation is read without a null check, so it must be set first, as
        * resetTeamButtonInfo does. Returns false for a non-member showing the iwantIn or agree
        * label, or for any white background.
        */
       public boolean isCanInteractive(){
           if(memberTeamRelation.tm==null && contentId == R.string.iwantIn){
               return false;
           }else  if(memberTeamRelation.tm==null && contentId == R.string.agree){
               return false;
           }else if(bgResId== R.color.white){
               return false;
           }
           return true;
       }

        public MemberTeamRelation getMemberTeamRelation() {
            return memberTeamRelation;
        }

        public void setMemberTeamRelation(MemberTeamRelation memberTeamRelation) {
            this.memberTeamRelation = memberTeamRelation;
        }
    }

    /**
     * Extra sections requested with team info; managers, owner and group are read by
     * combineManagers, resetInviteRole and the team info callback.
     */
    private static String[] defaultTeamAdditional={"managers","group","owner",
            "extended",
            "team_announcement", };

    /**
     * The life-state listener is attached only for a ComponentActivity, and only that route
     * reaches onDestroy, which unregisters from EventBus.
     */
    public TeamBusinessPresenter(BaseActivity context, TeamBusinessView teamBusinessView) {
        this.context = context;
        this.teamBusinessView = teamBusinessView;
        counterCalculator = new  CounterCalculator(MAX_REQUEST);
        counterCalculator.setCountChangeCallBack(countChangeCallBack,COUNTER_IDENTIFY);
        EventBus.getDefault().register(this);
        if(context instanceof ComponentActivity){
            context.componentLifeStateListener = this;
        }
    }


    @Override
    public void onStart(String tag) {
    }

    @Override
    public void onDestroy(String tag) {
        EventBus.getDefault().unregister(this);
        if (teamInfoRequestModule!=null){
            teamInfoRequestModule.cancelRequest();
        }

    }

    @Override
    public void sendRequestUpdateTeamInfo(Context context) {
        // Both controllers are rebuilt on each call with this presenter as the response target, so
        // their results arrive in onResponseSuccess and onResponseFail.
        teamRequestController = new TeamRequestController(this,context);
        memberInfoRequestController = new MemberInfoRequestController(context,this);
        // No team id known yet: look up the stored group by group id first, allowing one cache
        // refresh if it is not found.
        if(TextUtils.isEmpty(getTeamId())){
            refreshGroups=true;
            findTeamInfoByGroupId(getGroupId());
        }else {
            teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, getTeamId(), getShopId());
            requestTeamInfo(getTeamId());
        }
    }


    private void requestMemberRelation(String teamId){
        memberInfoRequestController.requestMemberTeamRelationNotShowDialog(teamId,getShopId(),getAgreeId());
    }

    /**
     * The request module is created lazily with the team id current at that time and is reused for
     * later calls.
     */
    private void requestTeamInfo(String teamId){
        if (this.teamInfoRequestModule ==null){
            this.teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional,getTeamId(),getShopId());
        }
        teamRequestController.setTeamId(teamId);
        setHaveRequestTeamInfo(true);
        this.teamInfoRequestModule.requestTeamInfo(new BaseHttpCallBack<TeamInfo>(){
            @Override
            public void onResponse(TeamInfo response) {
                super.onResponse(response);
                teamInfo = response;
                PreferenceUtil.getInstance().setMemberNum(teamInfo.team.members_num);
                resetInviteRole(teamInfo);
                // Runs after resetInviteRole because it needs the inviter that method finds.
                checkRequestAgreeId();
                setGroupId(teamInfo.group.id);
                if (haveRequestTeamInfo) {
                    requestMemberRelation(getTeamId());
                    haveRequestTeamInfo=false;
                }
                // The header list is built from managers plus owner; building it also updates
                // isManagerOrOwner.
                teamBusinessView.refreshTeamInfoUI(teamInfo, combineManagers(teamInfo));
            }

            @Override
            public void onError(Call call, Exception e) {
                super.onError(call, e);
            }
        });
    }



    @Override
    public void startApplyToJoinTeam() {
        UiHelper.startApplyToJoinTeamPage(context,teamId);
    }

    @Override
    public void startApplyToJoinTeamByKey() {
        UiHelper.startApplyToJonTeamByKeyPage(context,getTeamId());
    }

    /**
     * Case 102 reads teamInfo.team, and case 104 reads meTeamRelation, so both responses must
     * already have arrived. Any other status does nothing.
     */
    @Override
    public void onApplyToJoinClick() {
        switch (meInTeamStatus){
            case 102: //没有申请加入
                if(isInvite() &&  isFromManager() ){
                    //管理员发来邀请
                   agreeApplyTeam();
                }else {
                    // Order of choice: an open team joins directly, a team allowing invite codes
                    // shows the code dialog, and any other team opens the apply page.
                    if (teamInfo.team.apply_type.equals("open")){
                        joinTeam();
                    }else  if (teamInfo.team.invitecode_allowed==1 ){
                        teamBusinessView.showApplyDialog();
                    }else {
                        UiHelper.startApplyToJoinTeamPage(context, getTeamId());
                    }
                }
                ChatInfoCacheWarp.updateTeamInfo(JalvadorApplication.getInstance(),teamInfo);
                break;
            case 104: //同意邀请
                // A missing invite or one still waiting is accepted; any other status only shows a
                // toast message.
                if (meTeamRelation.invite ==null || meTeamRelation.invite.status.equals("wait")){
                    ChatInfoCacheWarp.updateTeamInfo(JalvadorApplication.getInstance(),teamInfo);
                    agreeApplyTeam();
                }else {
                    ToastUtil.showMessage(JalvadorApplication.getInstance(),"该邀请已过期");
                }
                break;
        }
    }

    @Override
    public void joinTeam() {
        teamRequestController.requestMemberJoinTeam(getTeamId(),getSourceId());
    }

    @Override
    public void agreeApplyTeam() {
        teamRequestController.requestAgreeInvite(PreferenceUtil.getInstance().getShopId(),getAgreeId());
    }

    public void setHaveRequestTeamInfo(boolean haveRequestTeamInfo) {
        this.haveRequestTeamInfo = haveRequestTeamInfo;
    }

    /**
     * Request codes: 3117 and 3118 are join results, 3160 is the member relation, and 3219 carries
     * the agree id sent by checkRequestAgreeId.
     */
    @Override
    public void onResponseSuccess(int requestCode, String response) {
        LoadingDialogController.getInstance().dismissProgressDialog();
        switch (requestCode){
            case 3117:
            case 3118:
                PreferenceUtil.getInstance().closeOpenTeamRecord(getTeamId());
                getTeamBusinessView().joinTeamSuccess();
                break;
            case 3160:
                meTeamRelation = JSON.parseObject(response,MemberTeamRelation.class);
                // A first status taken from tm; restMemberRelationStatus then rewrites it, so 100
                // and 106 both end as 107.
                if(meTeamRelation.tm!=null){
                    if(meTeamRelation.tm.is_owner ==1){
                        meInTeamStatus = 101;
                    }else if (meTeamRelation.tm.is_manager==1){
                        meInTeamStatus =100;
                    }else {
                        meInTeamStatus = 106;
                    }
                }else {
                    meInTeamStatus = 102;
                }
                restMemberRelationStatus();
                setFirstRequest(false);
                getTeamBusinessView().initTabsInfo(teamInfo,getApplyWindowInfo());
                // The view's buttons follow isCanInteractive on the ApplyWindowInfo just rebuilt.
                if(!applyWindowInfo.isCanInteractive()){
                    teamBusinessView.disableButtons();
                }else {
                    teamBusinessView.enableButtons();
                }
                autoUpdateCalculateCounter();
                break;
            case 3219:
                teamBusinessView.setAgreeId(response);
                break;
        }
    }


    /**
     * Example: managers [A, B] and owner C give [A, B, C]; with no managers and no owner the list
     * is empty. Once a match sets isManagerOrOwner it stays true for this presenter.
     */
    private List<TeamMember> combineManagers(TeamInfo response){
        List<TeamMember> teamMembers = null;
        if (Utils.isListNotEmpty(response.managers)) {
            teamMembers = new ArrayList<>(response.managers);
        } else {
            teamMembers = new ArrayList<>();
        }
        if (response.owner != null) {
            teamMembers.add(response.owner);
        }
        String shopId = getShopId();
        for (TeamMember teamMember : teamMembers) {
            if (teamMember.getB_id().equals(shopId) && teamMember.isManagerOrOwner()) {
                isManagerOrOwner = true;
            }
        }
       return teamMembers;
    }

    @Override
    public boolean isManagerOrOwner() {
        return isManagerOrOwner;
    }

    /**
     * Runs only when no agree id is known, the screen came from an invite and resetInviteRole
     * found the inviter; the reply with code 3219 stores the agree id in the view.
     */
    private void checkRequestAgreeId(){
        if(TextUtils.isEmpty(getAgreeId()) && isInvite() && inviter!=null){
            teamRequestController.sendContactInvite(getTeamId(), inviter.getPassport_id(),
                    inviter.getB_id(), PreferenceUtil.getInstance().getPassport_id(),
                    PreferenceUtil.getInstance().getShopId());
        }
    }

    /**
     * Only used when a source id is present and no agree id yet. An owner match is checked first,
     * but a manager whose passport id matches overrides it as inviter; with no managers the method
     * returns after the owner check.
     */
    private void resetInviteRole(TeamInfo response){
        List<TeamMember> managers =  response.managers;
        String sourceId = getSourceId();
        if(!TextUtils.isEmpty(sourceId) && TextUtils.isEmpty(getAgreeId()) ){
            if(sourceId.equals(response.team.owner_passport_id)){
                inviter = response.owner;
                teamBusinessView.setIsFromManger(true);
            }
            if (!Utils.isListNotEmpty(managers)){
                return;
            }
            for (TeamMember teamMember : managers) {
                if(teamMember.getPassport_id().equals(sourceId)){
                    teamBusinessView.setIsFromManger(true);
                    inviter = teamMember;
                    break;
                }
            }
        }
    }

    /**
     * Runs the counter only while firstRequest is set.
     */
    private void autoUpdateCalculateCounter(){
        if (!isFirstRequest()){
            return;
        }
        counterCalculator.autoUpdate();
    }

    /**
     * Precedence for non-members: deleted, then full, then invited, then applying, then the
     * default orange I-want-in button. Example: a non-member of a full team who is also invited
     * gets 105 and a white teamIsFull button.
     */
    private  void restMemberRelationStatus(){
        boolean isApply = getIsApplying();
        boolean isYouMember = meTeamRelation.tm!=null;
        int bgResId=0;
        int contentId= R.string.iwantIn;
        int textColor= R.color.black;
        final TeamInfo teamInfo = getTeamInfo();
        if(isYouMember){
            if(meTeamRelation.tm.is_owner ==1){
                meInTeamStatus = 101;
            }else {
               meInTeamStatus = 107;
            }
            bgResId= R.drawable.bottom_radius_orange;
        }else {
            if("deleted".equals(teamInfo.team.status)){
                meInTeamStatus=108;//群已经被删除了
                bgResId= R.color.white;
                contentId = R.string.teamDeleted;
            }else if(teamInfo.is_full==1){
                meInTeamStatus = 105;
                bgResId= R.color.white;
                contentId = R.string.teamIsFull;
            }else if(isInvite()){
                // An invite not sent by a manager keeps the status the caller set and the iwantIn
                // label, with only the orange style.
                if (isFromManager()){
                    meInTeamStatus = 104;//同意邀请
                    contentId = R.string.agree;
                }
                bgResId= R.drawable.bottom_orange_radius_fixed;
                textColor =  R.color.white;
            }else if(isApply){
                meInTeamStatus = 103;//申请加入中
                bgResId= R.color.white;
                contentId= R.string.applying;
            }else {
                bgResId= R.drawable.bottom_orange_radius_fixed;
                textColor =  R.color.white;
            }
        }
        resetTeamButtonInfo(bgResId,contentId,textColor);
    }

    private void resetTeamButtonInfo(int bgResId,int contentId,int textColor){
        ApplyWindowInfo applyWindowInfo = getApplyWindowInfo();
        applyWindowInfo.setBgResId(bgResId);
        applyWindowInfo.setContentId(contentId);
        applyWindowInfo.setTextColor(textColor);
        applyWindowInfo.setMemberRelation(getMeInTeamStatus());
        applyWindowInfo.setMemberTeamRelation(meTeamRelation);
    }

    /**
     * Without an application record the user is not applying; otherwise only the status "apply"
     * counts.
     */
    private boolean getIsApplying(){
        if(meTeamRelation.tml == null){
            return false;
        }
        return meTeamRelation.tml.apply_status.equals("apply");
    }


    /**
     * The switch uses errorCode, not apiCode. A 3120 error clears haveRequestTeamInfo so a later
     * team info response does not fetch the relation.
     */
    @Override
    public void onResponseFail(String apiCode, int errorCode, String errorMessage) {
        ToastUtil.showMessage(JalvadorApplication.getInstance(), errorMessage);
        switch (errorCode) {
            case 3160:
                autoUpdateCalculateCounter();
                break;
            case 3120:
                setHaveRequestTeamInfo(false);
                autoUpdateCalculateCounter();
                break;
        }
    }

    /**
     * Caches the view's team id; while the view still returns an empty id, each call asks it
     * again.
     */
    @Override
    public String getTeamId() {
        if(TextUtils.isEmpty(teamId)){
            teamId = teamBusinessView.getTeamId();
        }
        return teamId;
    }

    private void findTeamInfoByGroupId(String groupId) {
        final Consumer callback = buildFindGroupCallback();
        // A team that is not stored completes without a value; the callback then gets null.
        ContactsDao.getInstance().asyncFindTeamByGroupId(groupId).subscribe(callback, Functions.ON_ERROR_MISSING, new Action() {
            @Override
            public void run() throws Exception {
                callback.accept(null);
            }
        });
    }

    /**
     * Clears refreshGroups before the refresh so that, after the retry, a second miss stops
     * instead of looping.
     */
    private void requestUpdateChatGroups() {
        refreshGroups = false;
        Bundle bundle = new Bundle();
        bundle.putInt("group_cache_type", 1000);
        new GroupInfoCacheLogic().execute(bundle);
    }

    /**
     * With no threadMode given, EventBus calls this on the posting thread. Only events tagged
     * 1000, the same number used as group_cache_type above, trigger the retry.
     */
    @Subscribe
    public void onEventMainThread(CacheGroupEvent event) {
        if (event.identification == COUNTER_IDENTIFY) {
            refreshGroups = false;
            findTeamInfoByGroupId(getGroupId());
        }
    }

    /**
     * Trace: the first miss with refreshGroups true starts a cache refresh; the event retries the
     * lookup with the flag false, so a second miss just returns. A found group sets the ids and
     * title and requests team info.
     */
    private Consumer buildFindGroupCallback() {
        return new Consumer() {
            @Override
            public void accept(Object result) throws Exception {
                TeamBean teamBean = (TeamBean) result;
                TeamBusinessView teamBusinessView = getTeamBusinessView();
                if (teamBean == null && !refreshGroups) {
                    refreshGroups=false;
                    return;
                }
                if (teamBean != null) {
                    refreshGroups = false;
                    setGroupId(teamBean.getId());
                    setTeamId(teamBean.getTeam_id());
                    teamBusinessView.refreshTeamTitle(teamBean.getGroup_name());
                    if (teamInfoRequestModule ==null){
                        teamInfoRequestModule = new TeamInfoRequestModule(defaultTeamAdditional, getTeamId(), getShopId());
                    }
                    requestTeamInfo(getTeamId());
                } else if (refreshGroups) {
                    requestUpdateChatGroups();
                }
            }
        };
    }

    public TeamBusinessView getTeamBusinessView() {
        return teamBusinessView;
    }

    private String getGroupId() {
        return getTeamBusinessView().getGroupId();
    }

    /**
     * Keeps the cached id and the view's id the same, since other paths read the id from either.
     */
    private void setTeamId(String teamId) {
        this.teamId = teamId;
        getTeamBusinessView().setTeamId(teamId);
    }

    private void setGroupId(String groupId) {
         teamBusinessView.setGroupId(groupId);
    }

    private String getShopId() {
        return getTeamBusinessView().getShopId();
    }

    private String getAgreeId() {
        return getTeamBusinessView().getAgreeId();
    }

    public TeamInfo getTeamInfo() {
        return teamInfo;
    }

    public boolean isInvite() {
        return getTeamBusinessView().isInvite();
    }

    public void setTeamInfo(TeamInfo teamInfo) {
        this.teamInfo = teamInfo;
    }

    public int getMeInTeamStatus() {
        return meInTeamStatus;
    }

    public boolean isFromManager() {
        return getTeamBusinessView().isFromManager();
    }

    public boolean isFirstRequest() {
        return firstRequest;
    }

    public void setFirstRequest(boolean firstRequest) {
        this.firstRequest = firstRequest;
    }

    public String getSourceId() {
        return getTeamBusinessView().getSourceId();
    }

    public ApplyWindowInfo getApplyWindowInfo() {
        return applyWindowInfo;
    }

}
