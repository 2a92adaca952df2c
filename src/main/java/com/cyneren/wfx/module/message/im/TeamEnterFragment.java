/*
 * Shows a team chat page: the fragment gets a serialized TeamChatInfoBean through its arguments,
 * copies its fields in initView and then opens the welcome pop-up for the team. After that it
 * reacts to command messages posted on EventBus. Commands for another team are ignored, unban or
 * admin commands clear the banned flag, and a kick clears group cache and removes the RongIM
 * conversation before closing the host activity. setBanned and the command handler both update the
 * shared TeamChatInfoBean, so both need initView to have run first.
 */
package com.cyneren.wfx.module.message.im;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewStub;

import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.comm.event.ReceiveCommandEvent;
import com.cyneren.wfx.comm.event.RequestTeamMemberEvent;
import com.cyneren.wfx.logic.GroupInfoCacheLogic;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.PopWelcomeTeam;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TeamEnterFragment extends BaseFragment {
    private String team_id;

    private String group_description;
    private boolean isOwner;
    private Conversation.ConversationType mConversationType;
    private String mTargetId;


    /**
     * Set directly by getInstance rather than through the arguments Bundle; startChat passes it on
     * to the welcome pop-up.
     */
    public List<TeamMember> managers;
    private TeamChatInfoBean teamChatInfoBean;
    private TeamMember teamMember;
    private PopWelcomeTeam popWelcomeTeam;

    @Override
    protected int getChildFragmentLayout() {
        return R.layout.conversation;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    /**
     * Only the chat info bean goes into the arguments, while managers is assigned on the new
     * instance itself.
     */
    public static TeamEnterFragment getInstance(TeamChatInfoBean teamChatInfoBean,List<TeamMember> managers) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("team_chat_info", teamChatInfoBean);
        TeamEnterFragment f = new TeamEnterFragment();
        f.managers=managers;
        f.setArguments(bundle);
        return f;
    }


    @Subscribe
    public void onEventMainThread(RequestTeamMemberEvent getTeamMemberEvent) {
        Message msg = new Message();
        msg.what = 10022;
        msg.obj = getTeamMemberEvent.teamMember;

    }

    /**
     * Delegates to the shared bean and returns this for chaining; teamChatInfoBean is null until
     * initView has read the arguments.
     */
    public TeamEnterFragment setBanned(boolean isbanned) {
        teamChatInfoBean.setBanned(isbanned);
        return this;
    }




    public void startChat(String tem_id) {
        // Inflates the pop-up from the ViewStub in the fragment's root view, so it must run after
        // the layout exists, as it does when called from initView.
        popWelcomeTeam = new PopWelcomeTeam((ViewStub) rootView.findViewById(R.id.pop_welcome_team));
        popWelcomeTeam.showApplyWindow(tem_id, managers,group_description);
    }


    @Override
    public void initView(View inflate) {
        super.initView(inflate);
        Bundle arguments = getArguments();
        // Without arguments there is no chat info, so no fields are set and the pop-up is not
        // shown.
        if (arguments == null) {
            return;
        }
        TeamChatInfoBean teamChatInfoBean = (TeamChatInfoBean) arguments.getSerializable("team_chat_info");
        team_id = teamChatInfoBean.getTeam_id();
        this.teamChatInfoBean=teamChatInfoBean;
        group_description = teamChatInfoBean.getGroup_desc();
        mConversationType = teamChatInfoBean.getmConversationType();
        isOwner=teamChatInfoBean.isOwner();
        mTargetId=teamChatInfoBean.getmTargetId();

        startChat(team_id);
        // In this class teamMember is assigned only in setCurrentChatPageState, so on a first pass
        // it is null and the page state is left as it is.
        if (teamMember ==null){
            return;
        }
        setCurrentChatPageState(teamMember);
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
       EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setCurrentChatPageState(TeamMember teamMember) {
        if (teamMember==null){
            showToast("你已经被移出该团队");
            return;
        }
        this.teamMember=teamMember;

        // Only a status of exactly "success" keeps the member on the page; getIs_banned() of 1
        // marks the member banned, and any other value unbans.
        if ("success".equals(teamMember.getStatus())) {
            if (teamMember.getIs_banned() == 1) {
                setBanned(true);
            } else {
                setBanned(false);
            }
        }else {
            showToast("你已经被移出该团队");
        }
    }

    /**
     * 接受命令消息
     *
     * @param receiveCommandEvent
     */
    @Subscribe
    public void onEventMainThread(ReceiveCommandEvent receiveCommandEvent) {

        CommandBean commandBean = receiveCommandEvent.getCommandBean();
        // Commands that are not team-type always pass. A team-type command is dropped when no team
        // id is known or when its owner id differs, e.g. team_id "8" with owner "9".
        if (commandBean.isTeamTtype() && (team_id == null || !team_id.equals(commandBean.getOwnerId()))) {//非本团队的命令消息不处理
            return;
        }
        // Unban and admin commands are checked first, so a command flagged both that way and as
        // kicked only clears the ban.
        if (commandBean.isUnbanned()||commandBean.isAdmired()) {
            teamChatInfoBean.setTeamBanned(false);
        } else  if (commandBean.isKicked()) {
         removeGroupConversation();
        }
    }

    public void removeGroupConversation() {
        Bundle bundle = new Bundle();
        // The group cache task with type 1007 is started first, whether or not the RongIM removal
        // later succeeds.
        bundle.putInt("group_cache_type", 1007);
        new GroupInfoCacheLogic().execute(bundle);
        RongIM.getInstance().removeConversation(mConversationType,mTargetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The callback may arrive after the fragment has detached, in which case
                // getActivity() is null and nothing is finished.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }
}
