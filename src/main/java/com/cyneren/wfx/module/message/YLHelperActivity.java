/*
 * Shows the message list of one system conversation, which defaults to the SYSTEM type with target
 * "ylplatfrom" unless intent extras override them, and opens other screens when a message is
 * tapped. onCreate builds the adapter over messageList and asks RongIMClient for the newest page
 * of `limit` messages, and each pull-down asks for the page before the first listed message.
 * resultCallback appends each page, merges cached live messages, sorts and redraws. Live messages
 * arrive through the RongContext event bus, which is registered in onCreate and unregistered in
 * onDestroy. Group-invite taps chain two HTTP requests, 3160 then 7004, which pass apply_id and
 * member_id to each other through fields.
 */
package com.cyneren.wfx.module.message;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalvador.comm.MLog;
import com.jalvador.comm.PreferenceUtil;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.bean.TeamMember.MemberTeamRelation;
import com.cyneren.wfx.bean.TeamMember.MemberVerify;
import com.cyneren.wfx.bean.chat.ApplyInfo;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.message.CommandBean;
import com.cyneren.wfx.bean.message.NoticeBean;
import com.cyneren.wfx.bean.message.YlHelperMsgBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.comparator.MessageComparator;
import com.cyneren.wfx.http.controller.MemberInfoRequestController;
import com.cyneren.wfx.http.controller.TeamInfoController;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseActivity;
import com.cyneren.wfx.module.view.adapter.message.YLHelperAdapter;
import com.cyneren.wfx.module.view.widget.WebViewProcess.WebViewProcessHelper;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's pull-to-refresh listener and the adapter's click listener, and also receives
 * server replies through the onResponseSuccess and onResponseFail overrides.
 */
public class YLHelperActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView> ,YLHelperAdapter.IMessageClickListener{
    private PullToRefreshListView lv_list;
    private YLHelperAdapter mAdapter;
    /**
     * 一些需要缓存的消息
     */
    private List<YlHelperMsgBean> cacheMessageList = new ArrayList<>();
    /**
     * 一次取4条历史消息 展示
     */
    int limit = 4;
    /**
     * Given to the adapter in onCreate and then changed in place, so every add or sort is followed
     * by notifyDataSetChanged for the rows to update.
     */
    private List<YlHelperMsgBean> messageList = new ArrayList<YlHelperMsgBean>();
    private TeamInfoController teamInfoController;



    /**
     * Set by processGroupInvite before request 3160 is sent, and read when that reply arrives to
     * request the verify detail.
     */
    private String apply_id;
    /**
     * Filled from the 3160 reply and passed on with the 7004 reply to the applying-info screen.
     */
    private String member_id;
    private MemberInfoRequestController memberInfoRequestController=null;


    // data
    private Conversation.ConversationType conversationType;
    private String targetId;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults are set before getDataByBundle so that non-empty extras can replace them.
        conversationType = Conversation.ConversationType.SYSTEM;
        targetId = "ylplatfrom";

        // Must run before the user-info lookup and the first history request, because both use
        // targetId and conversationType.
        getDataByBundle();

        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        tv_bar_title.setText(R.string.yl_helper);
        tv_bar_right_title.setVisibility(View.GONE);

        teamInfoController = new TeamInfoController(this);
        memberInfoRequestController = new MemberInfoRequestController(this);

        String shopIcon = "";
        // With no cached user info the default title stays and the adapter gets an empty icon
        // string.
        ChatUserInfo chatUserInfo = ChatInfoCacheWarp.findUserInfoByUserId(this, targetId);
        if (chatUserInfo != null) {
            setTitleRes(chatUserInfo.getName());
            shopIcon = chatUserInfo.getPortraitUri();
        }
        mAdapter = new YLHelperAdapter(this, messageList,shopIcon);
        mAdapter.setiMessageClickListener(this);
        // -1 as the oldest id asks for the newest `limit` messages, and resultCallback fills the
        // list.
        requestHistoryMessage(-1);


        lv_list.setAdapter(mAdapter);
        lv_list.setOnRefreshListener(this);
        // 注册事件总线,接收新消息
        RongContext.getInstance().getEventBus().register(this);
    }

    @Override
    public void onMessageClick(YlHelperMsgBean message) {
        ApplyInfo applyInfo = message.getApplyInfo();
        if (applyInfo != null) {
            processGroupInvite(applyInfo);
            return;
        }
        CommandBean commandBean = message.getCommandBean();
        if (commandBean == null) {
            return;
        }
        if (commandBean.isTip() && !TextUtils.isEmpty(commandBean.getOperatedId())) {
            UiHelper.startIndexDetail(this, commandBean.getOperatedId(), commandBean.getOwnerId());
            return;
        }
        if (commandBean.getCategroy().equals("notice")) {
            NoticeBean noticeBean = commandBean.getNoticeBean();
            if (noticeBean == null) {
                return;
            }
            // Each notice type opens a screen for its extra value, and both supplier trade types
            // open the order detail. Any other type does nothing.
            if ("product".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startProductDetail(this, noticeBean.getExtra_msg_value());
            } else if ("level".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startSupplierTeamHostActivityBySupplierId(this,
                        noticeBean.getExtra_msg_value());
            } else if ("supplier_trade".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startOrderDetail(this, noticeBean.getExtra_msg_value());
            } else if ("supplier_trade_refund".equals(noticeBean.getExtra_msg_type())) {
                UiHelper.startOrderDetail(this, noticeBean.getExtra_msg_value());
            } else if ("supplier_new_product_daily".equals(noticeBean.getExtra_msg_type())) {
                // Returns to the main screen with CLEAR_TOP, and sets the go-to-shop flag in
                // DataSource before starting it.
                Intent intent = UiHelper.getMainIntent(this);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                DataSource.setGoToShop(true);
                startActivity(intent);
            }
            return;
        }
        if (commandBean.getCategroy().equals("bridgesdk")) {
            String action = commandBean.getExtra();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            try {
                // The extra must be a JSON object. optString gives an empty string for a missing
                // key, and a parse error is only printed.
                JSONObject json = new JSONObject(action);
                WebViewProcessHelper.processUrl(this, json.optString("action_type"), json.optString("action_param"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A "bridgesdk" message also reaches this check and returns here, since its category is
        // not "team".
        if (!commandBean.getCategroy().equals("team")) {
            return;
        }
        // 群已解散
        if (commandBean.isDismiss()) {
            return;
        }
        // A kicked or quit member is sent to the team business page for the owner id.
        if (commandBean.isKicked() || commandBean.isQuitedTeam()) {
            UiHelper.startTeamBusinessPage(this, "", "", commandBean.getOwnerId());
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RongContext.getInstance().getEventBus().unregister(this);
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_yl_helper;
    }

    /**
     * A refused invite opens the team page. An apply stores its id and asks for the current shop's
     * relation to the team (reply 3160). Any other invite opens the team business screen for a
     * result with request code 0.
     */
    private void processGroupInvite(final ApplyInfo applyInfo) {
        if (applyInfo.isGroupRefuse()) {
            UiHelper.startTeamBusinessPage(this, "", "", applyInfo.getTeamid());
            return;
        }
        if (applyInfo.isGroupApply()) {
            apply_id = applyInfo.getApply_id();
            memberInfoRequestController.requestMemberTeamRelation(applyInfo.getTeamid(), PreferenceUtil.getInstance().getShopId());
            return;
        }
        UiHelper.startTeamBusinessActivityForResult(this,
                applyInfo.getTeamid(),
                true,
                applyInfo.isFromManger(),
                applyInfo.getApply_id(),
                applyInfo.getSourceUserInfo().getUserId(),
                0);
    }


    @Override
    public void onResponseSuccess(int requestCode, String result) {
        super.onResponseSuccess(requestCode, result);
        switch (requestCode) {
            case 7004:
                MemberVerify verify = JSON.parseObject(result, MemberVerify.class);
                UiHelper.startApplyingInfoActivity(this, verify, member_id);
                break;
            case 3160:
                MemberTeamRelation memberTeamRelation = JSON.parseObject(result, MemberTeamRelation.class);
                // Either a missing relation or a status other than "success" means the invite is
                // treated as expired, and the chain stops before 7004 is requested.
                if (memberTeamRelation.tm == null) {
                    hideLoadingDialog();
                    showToast("邀请已失效");
                    return;
                }
                if (!"success".equals(memberTeamRelation.tm.getStatus())) {
                    hideLoadingDialog();
                    showToast("邀请已失效");
                    return;
                }
                member_id = memberTeamRelation.tm.getId();
                teamInfoController.requestMemberVifyDetail(apply_id);
                break;

        }
    }

    /**
     * 接受消息的事件
     *
     * @param event
     */
    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        // Unwraps the event and hands the message to the overload below, which does the filtering.
        onEventMainThread(event.getMessage());
    }

    /**
     * Posting to this handler defers the scroll until after the current event finishes, so it runs
     * after notifyDataSetChanged. The message's what value is ignored.
     */
    Handler mainHandle = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            scrollToBottom();
            return false;
        }

    });

    public void onEventMainThread(final io.rong.imlib.model.Message message) {
        // Messages from any other target or conversation type arrive on the same bus and are
        // dropped here.
        boolean isSystem =  message.getTargetId().equals(targetId)
                && message.getConversationType() == conversationType;

        if(!isSystem) return;
        // 群通知信息  显示 并滚动到底部
        YlHelperMsgBean messageBean = YlHelperMsgBean.valueOf(message);
        // Messages are held in the cache while no list exists, and updateCacheList later merges
        // them.
        if (messageList == null) {
            cacheMessageList.add(messageBean);
        } else {
            updateList(messageBean);
            Collections.sort(messageList, new MessageComparator());
            mAdapter.notifyDataSetChanged();
            mainHandle.sendEmptyMessage(1);
        }

    }



    /**
     * 滚动到listview最底端,在数据刷新后
     */
    private void scrollToBottom() {
        if (lv_list == null)
            return;
        if (mAdapter == null)
            return;
        // Selects the last row. With an empty adapter the position passed is -1.
        lv_list.getRefreshableView().setSelection(mAdapter.getCount() - 1);
    }

    /**
     * 这里主要是排除重复和修改消息状态
     * 比如 1条 目前是发送状态 完成会变成 发送失败或成功
     *
     * @param messageBean
     */
    private void updateList(YlHelperMsgBean messageBean) {
        // Locks on the list itself. A message whose id is already present only copies its received
        // and sent status onto the existing entry, so a repeated delivery never adds a second row.
        synchronized (messageList) {
            YlHelperMsgBean msg = listContainsMessage(messageBean);
            io.rong.imlib.model.Message.ReceivedStatus status = messageBean.getMessage().getReceivedStatus();
            if (msg == null) {
                messageBean.getMessage().setReceivedStatus(status);
                // 添加到最末尾
                messageList.add(messageBean);
            } else if (msg != null) {
                io.rong.imlib.model.Message.SentStatus sentStatus = messageBean.getMessage().getSentStatus();
                msg.getMessage().setReceivedStatus(status);
                msg.getMessage().setSentStatus(sentStatus);
            }
        }
    }

    /**
     * Linear scan matching on message id that skips null entries. It returns the first match, or
     * null when nothing matches or an exception is logged.
     */
    public YlHelperMsgBean listContainsMessage(YlHelperMsgBean messageBean) {
        if (messageBean == null)
            return null;
        try {
            if (messageList == null)
                return null;
            for (int i = 0; i < this.messageList.size(); i++) {
                YlHelperMsgBean msg = messageList.get(i);
                if (msg == null)
                    continue;
                if (msg.getMessage().getMessageId() == messageBean.getMessage().getMessageId()) {
                    return msg;
                }
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }
        return null;
    }



    private void getDataByBundle() {
        // Without extras the defaults from onCreate stay.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null)
            return;
        String conversationTypeKey = bundle.getString("key_conversation_type");
        String targetIdKey = bundle.getString("key_sender_user_id");
        if (!TextUtils.isEmpty(conversationTypeKey)) {
            // The conversation type extra is a JSON string that fastjson turns into the enum.
            this.conversationType = JSON.parseObject(conversationTypeKey, Conversation.ConversationType.class);
        }

        if (!TextUtils.isEmpty(targetIdKey))
            this.targetId = targetIdKey;
    }

    /**
     * Drains the cache through updateList so that duplicates are merged, then clears it so nothing
     * is added twice.
     */
    private void updateCacheList() {
        if (cacheMessageList == null) {
            return;
        }
        for (YlHelperMsgBean msg : cacheMessageList) {
            updateList(msg);
        }
        cacheMessageList.clear();
    }


    /**
     * 请求成功的返回
     */
    RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>> resultCallback = new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {

        @Override
        public void onSuccess(List<io.rong.imlib.model.Message> messages) {

            // Ends the refresh indicator before any early return.
            lv_list.onRefreshComplete();
            if (messages == null) {
                lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
                return;
            }
            // A short page means no older messages remain: with limit 4, a reply of 3 disables
            // further pulls.
            if (messages.size() < limit) {
                lv_list.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            for (io.rong.imlib.model.Message msg : messages) {
                // History messages are appended without the id check that updateList applies.
                messageList.add(YlHelperMsgBean.valueOf(msg));
                if (msg.getReceivedStatus().isRead() == false) {
                    // Any unread message in the page clears the unread state of the whole
                    // conversation.
                    RongIM.getInstance().clearMessagesUnreadStatus(conversationType, targetId, null);
                }
            }
            updateCacheList();
            // Sorting restores order after older pages are appended at the end.
            Collections.sort(messageList, new MessageComparator());
            mAdapter.notifyDataSetChanged();

        }

        @Override
        public void onError(RongIMClient.ErrorCode e) {
            // Only shows the error, and the refresh indicator is not completed on this path.
            showToast(e.getMessage());
        }
    };



    /**
     * 默认 焦点在最后一个 倒着刷新 获取最新的limit 条记录
     *
     * @param oldestMessageId
     */
    private void requestHistoryMessage(int oldestMessageId) {
        // oldestMessageId is the id to page back from, with -1 for the newest messages.
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, limit, resultCallback);
    }





    @Override
    public void onResponseFail(String tag, int requestCode, String error) {
        super.onResponseFail(tag, requestCode, error);
        // A failed 7004 only closes the dialog. Any other code also shows the error and ends the
        // refresh.
        disMissLoadingDialog();
        if (requestCode != 7004) {
            ToastUtil.showMessage(this, error);
            requestDone();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void requestDone() {
        lv_list.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Uses the id of the first entry in the sorted list, or -1 when the list is empty, which
        // asks for the newest page again.
        int id = -1;
        if(messageList.size()>0){
            id = messageList.get(0).getMessage().getMessageId();
        }
        requestHistoryMessage(id);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }
}
