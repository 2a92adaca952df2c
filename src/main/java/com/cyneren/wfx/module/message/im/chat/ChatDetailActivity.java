/*
 * Shows and edits the settings of one RongIM conversation, private or group, based on a bundle
 * that carries the conversation type as JSON plus the peer and group ids. onCreate reads the
 * bundle first, because the type and ids drive every later call. A private chat then fetches the
 * friend's profile, and a group fetches a page of members; both then load the do-not-disturb and
 * pin states from RongIM. Controller replies arrive in onResponseSuccess/onResponseFail by request
 * code and fill the shared chatUserInfo list that the grid adapter draws. Leaving the group or a
 * 404 reply clears local data and the RongIM conversation, then closes with result 22.
 */
package com.cyneren.wfx.module.message.im.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.PreferenceUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.TeamMember;
import com.cyneren.wfx.bean.TeamMember.TeamMemberData;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.db.ContactsDao;
import com.cyneren.wfx.http.controller.FriendRequestController;
import com.cyneren.wfx.http.controller.MemberManagerRequestController;
import com.cyneren.wfx.http.controller.TeamRequestController;
import com.cyneren.wfx.logic.TeamMemberLogic;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.chat.MembersPictureAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ChatDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView tvExists;
    private GridView hsGroup;
    private RelativeLayout rlCleanChatHistory;
    private CheckBox cb_conversation_top;
    private RelativeLayout rlChatRepot;
    private CheckBox cb_message_status;
    private RelativeLayout tv_more;
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Backing list for the member grid. Besides real members, it can hold a trailing entry flagged
     * isAdd, so code that reads by position has to skip placeholder entries.
     */
    private List<ChatUserInfo> chatUserInfo = new ArrayList<>();
    private FriendRequestController friendRequestController;
    private MemberManagerRequestController memberManagerRequestController;
    private MembersPictureAdapter membersPictureAdapter;

    private String group_id;

    private String currentAvatar;

    /**
     * Paging window for the group member request. offset grows by the number of members converted
     * from each reply, while limit stays at 40 per page.
     */
    private int offset = 0;
    private int limit = 40;

    private TextView tv_group_number;
    private boolean isManger = false;

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_chat_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleRes(R.string.str_title_chat_detail);
        hsGroup = (GridView) findViewById(R.id.hs_group);
        rlCleanChatHistory = (RelativeLayout) findViewById(R.id.rl_clean_chat_history);
        cb_conversation_top = (CheckBox) findViewById(R.id.cb_msg_top_status);
        rlChatRepot = (RelativeLayout) findViewById(R.id.rl_chat_jubao);
        cb_message_status = (CheckBox) findViewById(R.id.cb_message_status);
        tvExists = (TextView) findViewById(R.id.tv_exists);
        tv_more = (RelativeLayout) findViewById(R.id.tv_more);
        tv_group_number = (TextView) findViewById(R.id.tv_group_number);
        tv_back_title.setOnClickListener(this);

        rlChatRepot.setOnClickListener(this); //聊天举报
        tvExists.setOnClickListener(this);
        rlCleanChatHistory.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        cb_message_status.setOnCheckedChangeListener(this);

        //解析bundle
        getDataByBundle();
        hsGroup.setOnItemClickListener(this);
        friendRequestController = new FriendRequestController(this);
        memberManagerRequestController = new MemberManagerRequestController(this);
        // The adapter is built after getDataByBundle because it takes conversationType. It
        // receives chatUserInfo, so later additions appear after notifyDataSetChanged.
        membersPictureAdapter = new MembersPictureAdapter(chatUserInfo, this, conversationType);
        hsGroup.setAdapter(membersPictureAdapter);
        // Private chats load one profile, whose reply is handled under 2128. Groups load the first
        // page of members, handled under 3130.
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            friendRequestController.getFriendInfo(PreferenceUtil.getInstance().getShopId(), targetId);
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            requestMemberList();
        }
        // Both lookups key on getChatId, so they rely on targetId and group_id already being set
        // by getDataByBundle.
        getNotificationLastStatus();
        getConversationTopStatus();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked means do-not-disturb and unchecked means notify. Programmatic changes go through
        // setBtnMessageStatus, which detaches this listener, so they do not reach here.
        Conversation.ConversationNotificationStatus notificationStatus = Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
        if (!isChecked) {
            notificationStatus = Conversation.ConversationNotificationStatus.NOTIFY;
        }
        setNotificationStatus(notificationStatus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 22, this screen forwards the child's result code to its own caller and
        // closes.
        if (requestCode == 22) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Attached only after getConversationTopStatus has set the initial checked state, so that
     * initial setChecked does not push a pin change back to RongIM. Both callback outcomes are
     * ignored.
     */
    CompoundButton.OnCheckedChangeListener conversationTopChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            RongIM.getInstance().setConversationToTop(conversationType, getChatId(), isChecked, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });
        }
    };


    /**
     * Group conversations are keyed by group_id and every other type by targetId. For example,
     * GROUP with group_id "g1" and targetId "t1" makes the RongIM calls use "g1".
     */
    private String getChatId() {
        if (conversationType == Conversation.ConversationType.GROUP) {
            return group_id;
        }
        return targetId;
    }

    private void setNotificationStatus(Conversation.ConversationNotificationStatus notificationStatus) {
        // The dialog is dismissed in both callbacks. On error only a toast is shown, and the
        // checkbox keeps the user's new state.
        showLoadingDialog("");

        RongIM.getInstance().setConversationNotificationStatus(conversationType, getChatId(), notificationStatus, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                //设置成功
                disMissLoadingDialog();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                disMissLoadingDialog();
                showToast("设置失败");
            }
        });
    }

    private void getConversationTopStatus() {
        // Stays disabled until RongIM returns the conversation. A null conversation or an error
        // leaves it disabled and without a listener.
        cb_conversation_top.setEnabled(false);

        RongIM.getInstance().getConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation == null) {
                    return;
                }
                cb_conversation_top.setEnabled(true);
                if (conversation.isTop()) {
                    cb_conversation_top.setChecked(true);
                } else {
                    cb_conversation_top.setChecked(false);
                }
                cb_conversation_top.setOnCheckedChangeListener(conversationTopChangeListener);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void getNotificationLastStatus() {
        //获取此会话的免打扰状态
        showLoadingDialog("");
        cb_message_status.setEnabled(false);
        // Until the reply the switch is disabled. On success the state is applied through
        // setBtnMessageStatus, so no status write is triggered.
        RongIM.getInstance().getConversationNotificationStatus(conversationType, getChatId(), new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                hideLoadingDialog();
                cb_message_status.setEnabled(true);

                // Any status other than these two leaves the box as it was.
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    setBtnMessageStatus(true);
                } else if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.NOTIFY) {
                    setBtnMessageStatus(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                hideLoadingDialog();
                showToast("获取免打扰状态失败");

                // The first two codes have no break, so they also show the unknown-error toast and
                // restart the IM service through UiHelper.
                switch (e) {
                    case IPC_DISCONNECT:
                    case RC_NET_CHANNEL_INVALID:
                        showToast("连接断开");
                    case UNKNOWN:
                        showToast("未知错误");
                        UiHelper.startImService(ChatDetailActivity.this);
                        break;
                }

                // After any error the switch is re-enabled and shown as notify (unchecked).
                cb_message_status.setEnabled(true);
                setBtnMessageStatus(false);
            }
        });
    }

    private void setBtnMessageStatus(boolean btnChecked) {
        // Removing the listener around setChecked keeps a programmatic update from calling
        // onCheckedChanged and writing the status back to RongIM.
        cb_message_status.setOnCheckedChangeListener(null);
        cb_message_status.setChecked(btnChecked);
        cb_message_status.setOnCheckedChangeListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Placeholder tiles (more, add, remove) are ignored. A real member opens the profile page
        // by its id, and only in a private chat.
        if (!chatUserInfo.get(position).isMore() && !chatUserInfo.get(position).isAdd() && !chatUserInfo.get(position).isRemove()) {
            if (conversationType == Conversation.ConversationType.PRIVATE) {
                UiHelper.startProfileWebView(this, chatUserInfo.get(position).getId());
            }
        }
    }

    private void requestMemberList() {
        // Passes targetId as the group identifier, together with the current offset and the limit
        // of 40.
        memberManagerRequestController.requestMemberList("success", 0, offset, limit, targetId);
    }


    /**
     * Every value stays null or false when the intent has no extras.
     */
    private void getDataByBundle() {
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }

        String conversationTypeStr = bundle.getString("key_conversation_type");
        targetId = bundle.getString("key_sender_user_id"); //个人
        boolean isOwner = bundle.getBoolean("isOwner");  //是否群主

        isManger = bundle.getBoolean("isManger");  //是否群经理

        group_id = bundle.getString("group_id"); //获取群ID

        currentAvatar = bundle.getString("current_avatar");  //当前头像

        if (!TextUtils.isEmpty(conversationTypeStr)) {
            // The type string is parsed by fastjson into the RongIM enum.
            conversationType = JSON.parseObject(conversationTypeStr, Conversation.ConversationType.class);
        }

        // Owners never see the exit-group button. Private chats hide it and the more row whatever
        // the ownership, and other types show the more row.
        if (isOwner) {
            tvExists.setVisibility(View.GONE);
        }

        if (conversationType.getValue() == Conversation.ConversationType.PRIVATE.getValue()) {
            tvExists.setVisibility(View.GONE);  //隐藏退出群组
            tv_more.setVisibility(View.GONE);
        } else {
            tv_more.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_back_title:
                finishActivity();
                break;

            case R.id.tv_exists: //退出群组
                TeamRequestController controller = new TeamRequestController(this);
                // The quit request is sent with targetId and the shop id, and its reply comes back
                // under 7001.
                controller.quitTeam(targetId, PreferenceUtil.getInstance().getShopId());
                break;

            case R.id.rl_clean_chat_history:
                // Refuses to clear without a chat id or type. On success resultCallback records
                // the clear in DataSource.
                if (TextUtils.isEmpty(getChatId()) || conversationType == null) {
                    showToast("参数异常");
                    return;
                }
                RongIM.getInstance().clearMessages(conversationType, getChatId(), resultCallback);
                break;

            case R.id.rl_chat_jubao:
                Intent intent = new Intent(this, ReportActivity.class);
                Bundle bundle = new Bundle();
                // The report screen gets "single_chat" for private chats and "group_chat"
                // otherwise, plus targetId as the reported id.
                bundle.putString("rel_type", conversationType == Conversation.ConversationType.PRIVATE ? "single_chat" : "group_chat");
                bundle.putString("key_sender_user_id", targetId);
                intent.putExtras(bundle);
                intentToActivity(intent, false, true);
                break;
        }
    }

    RongIMClient.ResultCallback<Boolean> resultCallback = new RongIMClient.ResultCallback<Boolean>() {
        @Override
        public void onSuccess(Boolean aBoolean) {
            showToast("清除成功");
            // Records in DataSource that history was cleared.
            DataSource.setCleanHistoryMessage(true);
        }

        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {
            showToast("清除失败");
        }
    };

    /**
     * Finishes with result 22 whether the clear succeeds or fails, so the screen closes either
     * way.
     */
    RongIMClient.ResultCallback<Boolean> removeConversationCallback = new RongIMClient.ResultCallback<Boolean>() {

        @Override
        public void onSuccess(Boolean t) {
            finishSelf();
        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            finishSelf();
        }

    };


    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        hideLoadingDialog();
        List<ChatUserInfo> memberList;
        switch (requestCode) {
            // A blank body or a null parse result still appends the add tile, so the grid is not
            // left without it.
            case 3130: //群成员列表
                if (TextUtils.isEmpty(result)) {
                    addOption();
                    return;
                }

                TeamMemberData data = JSON.parseObject(result, TeamMemberData.class);

                if (data == null) {
                    addOption();
                    return;
                }

                // Members go through TeamMemberLogic.filterTeamMember before conversion, and
                // offset advances by the converted count. For example, offset 0 with 12 converted
                // members gives offset 12 for the next page.
                List<TeamMember> originalData = data.tm_arr;
                List<TeamMember> memberData = TeamMemberLogic.filterTeamMember(originalData);

                memberList = parseMemberToChatUserInfo(memberData);
                if (memberList != null) {
                    offset += memberList.size();
                    chatUserInfo.addAll(memberList);
                }

                //群成员人数
                if (data.tm_arr != null && data.tm_arr.size() > 0) {
                    tv_group_number.setText("(" + data.count + ")");
                }

                // The add tile is appended only when this page added members and the list does not
                // already end with one.
                if (memberList.size() != 0 && !chatUserInfo.get(chatUserInfo.size() - 1).isAdd()) {
                    addOption();
                }
                membersPictureAdapter.notifyDataSetChanged();
                break;
            case 2128: //好友信息
                // A private chat shows at most one tile: the peer, built from the to_userinfo
                // object with targetId as its id. Parse errors are printed and leave the list
                // empty.
                chatUserInfo.clear();
                try {
                    JSONObject object = new JSONObject(result);
                    String to_userinfo = object.optString("to_userinfo");
                    HttpUserInfoBean httpUserInfoBean = null;
                    if (!TextUtils.isEmpty(to_userinfo)) {
                        httpUserInfoBean = JSON.parseObject(to_userinfo, HttpUserInfoBean.class);
                    }
                    if (httpUserInfoBean != null) {
                        ChatUserInfo t = new ChatUserInfo();
                        t.setId(targetId);
                        t.setName(httpUserInfoBean.getNickname());
                        t.setPortraitUri(httpUserInfoBean.getAvatar());
                        chatUserInfo.add(t);
                    }
                    membersPictureAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 2130:
                // Closes with result 22, like the other exit paths.
                finishSelf();
                break;

            case 7001: //退出群组
                showToast("退出成功");
                // Local cleanup is keyed by group_id: first the team row, then the cached chat
                // user, then the messages. The messages callback closes the screen with result 22.
                ContactsDao.getInstance().removeTeamByGroupId(group_id);
                //删除缓存的聊天用户
                ChatInfoCacheWarp.deleteChatUser(group_id);

                //清除消息记录
                RongIM.getInstance().clearMessages(conversationType, group_id, removeConversationCallback);

                // removeConversation uses getChatId, which for a group is the same group_id, and
                // its result is ignored.
                RongIM.getInstance().removeConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

                break;
        }
    }


    /**
     * Sets result 22 before finishing. The leave, 404 and 2130 paths all close through here.
     */
    private void finishSelf() {
        setResult(22);
        finish();
    }

    /**
     * Returns null for a null list. Otherwise it builds one ChatUserInfo per member in order,
     * copying nickname, avatar and b_id; an is_owner of 1 marks the owner, and any other value
     * does not.
     */
    private List<ChatUserInfo> parseMemberToChatUserInfo(List<TeamMember> data) {
        if (data == null) {
            return null;
        }
        List<ChatUserInfo> memberList = new ArrayList<>();
        for (TeamMember member : data) {
            String nickname = member.getNickname();
            String photoUrl = member.getAvatar();
            String id = member.getB_id();

            ChatUserInfo t = new ChatUserInfo();
            t.setName(nickname);
            t.setPortraitUri(photoUrl);
            t.setId(id);

            if (member.is_owner == 1) {
                t.setIsOwner(true);
            } else {
                t.setIsOwner(false);
            }
            memberList.add(t);
        }

        return memberList;
    }

    /**
     * Appends a tile with isAdd set. The null check allows a call before the adapter exists.
     */
    private void addOption() {
        ChatUserInfo t = new ChatUserInfo();
        t.setIsAdd(true);
        chatUserInfo.add(t);
        if (membersPictureAdapter != null) {
            membersPictureAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResponseFail(String errorCode, int requestCode, String msg) {
        super.onResponseFail(errorCode, requestCode, msg);
        hideLoadingDialog();
        // A 404 for any request is treated as a vanished conversation. It clears messages, which
        // closes the screen with result 22 through the callback, removes the conversation, and
        // skips the per-request toasts below.
        if (errorCode.equals("404")) {
            showToast("该会话已经不存在");
            RongIM.getInstance().clearMessages(conversationType, group_id, removeConversationCallback);
            RongIM.getInstance().removeConversation(conversationType, getChatId(), new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {

                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {

                }
            });

            return;
        }

        switch (requestCode) {
            case 7001: //退出群组出错
                // Error 42008 on quitting gets its own message. Other quit errors and all other
                // requests show the server's msg.
                if (errorCode.equals("42008")) {
                    showToast("团长不能自己退团呢");
                } else {
                    showToast(msg);
                }
                break;
            default:
                showToast(msg);
                break;
        }
    }
}
