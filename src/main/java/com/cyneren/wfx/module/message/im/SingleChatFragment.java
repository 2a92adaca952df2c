package com.cyneren.wfx.module.message.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jalvador.comm.MLog;
import com.jalvador.comm.ToastUtil;
import com.cyneren.wfx.R;
import com.cyneren.wfx.application.JalvadorApplication;
import com.cyneren.wfx.bean.MyUserInfoBean;
import com.cyneren.wfx.bean.chat.ChatUserInfo;
import com.cyneren.wfx.bean.my.HttpUserInfoBean;
import com.cyneren.wfx.cache.ChatInfoCacheWarp;
import com.cyneren.wfx.comm.AlbumUtil.CameraCore;
import com.cyneren.wfx.comm.BaseHttpCallBack;
import com.cyneren.wfx.comm.DataSource;
import com.cyneren.wfx.comm.Gallery.GalleryHelper;
import com.cyneren.wfx.comm.NetworkRepository;
import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.comm.event.PluginClickEvent;
import com.cyneren.wfx.logic.SkinResourceUtil;
import com.cyneren.wfx.logic.UiHelper;
import com.cyneren.wfx.module.BaseFragment;
import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.fragment.UriFragment;
import io.rong.imkit.manager.SendImageManager;
import io.rong.imkit.plugin.image.PictureSelectorActivity;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.RealTimeLocationListener;
import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationErrorCode;
import io.rong.imlib.location.RealTimeLocationConstant.RealTimeLocationStatus;
import io.rong.imlib.model.Conversation;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 单聊
 */
public class SingleChatFragment extends BaseFragment implements RealTimeLocationListener, OnClickListener, CameraCore.CameraResult {
    /**
     * Set in receiveParameters; when the arguments carry no type it falls back to GROUP, so every
     * later send and location call uses that value.
     */
    protected Conversation.ConversationType mConversationType;
    /**
     * Chat partner id, also used to filter plugin events and to build the child fragment URI;
     * enterSettingActivity overwrites it with the id read back from that URI.
     */
    protected String mTargetId;
    protected String currentAvatar;
    /**
     * Child conversation fragment created in enterFragment; enterSettingActivity reads its URI, so
     * that method depends on enterFragment having run first.
     */
    private ConversationFragment fragment;
    private View title_bar;
    private TextView tv_bar_title;
    private ImageView iv_share;
    /**
     * Created in onCreate with this fragment as its result callback, so it exists before any
     * plugin click or activity result reaches it.
     */
    private CameraCore cameraCore;
    private String TAG = SingleChatFragment.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroyView.
        cameraCore = new CameraCore(this, getActivity());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onSuccess(String path) {
        if (!path.startsWith("file://")) {
            path = "file://" + path;
        }
        List<Uri> uriList = new ArrayList<>();
        uriList.add(Utils.parseStr2Uri(path));
        // The image goes out as a one-item list; false takes the place of the sendOrigin flag that
        // the picker path reads from its result.
        SendImageManager.getInstance().sendImages(mConversationType, mTargetId, uriList, false);
    }

    public void initView(View view) {
        super.initView(view);
        // Must run before receiveParameters, which writes to title_bar, iv_share and tv_bar_title;
        // reversing the order would dereference null views.
        buildTitleView(view);
        Bundle extras = this.getArguments();
        receiveParameters(extras);

    }

    private void buildTitleView(View view) {
        title_bar = view.findViewById(R.id.title_bar);
        View tv_back_title = title_bar.findViewById(R.id.tv_back_title);
        iv_share = (ImageView) title_bar.findViewById(R.id.iv_share);
        tv_bar_title = (TextView) title_bar.findViewById(R.id.tv_bar_title);
        iv_share.setBackground(SkinResourceUtil.getDrawable(R.drawable.contacts));
        tv_back_title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        iv_share.setOnClickListener(new OnClickListener() {
            // mTargetId is read at click time, so the detail screen opens for whatever id
            // receiveParameters set.
            @Override
            public void onClick(View v) {
                UiHelper.startPrivateChatDetail(getContext(), mTargetId);
            }
        });
    }

    protected void receiveParameters(Bundle extras) {
        // Expects a ChatUserInfo under "key_sender"; its id becomes the conversation target and is
        // also published to DataSource.
        ChatUserInfo chatUserInfo = (ChatUserInfo) extras.getSerializable("key_sender");
        currentAvatar = chatUserInfo.getPortraitUri();
        mTargetId = chatUserInfo.getId();
        DataSource.setCurrentTarget_id(mTargetId);
        String conversationType = extras.getString("key_conversation_type");
        if (!TextUtils.isEmpty(conversationType)) {
            // The type arrives as a JSON string and is parsed with fastjson into the enum.
            mConversationType = JSON.parseObject(conversationType, Conversation.ConversationType.class);
        } else {
            mConversationType = Conversation.ConversationType.GROUP;
        }
        // Only private chats show the title bar, share icon and extra input actions; other types
        // keep the layout's visibility but still get the conversation fragment below.
        if (mConversationType == Conversation.ConversationType.PRIVATE) {
            title_bar.setVisibility(View.VISIBLE);
            iv_share.setVisibility(View.VISIBLE);
            initPrivateExtendButtons();
            // The title name is resolved in order: the passed name, then the local user cache,
            // then a network request by id.
            if (TextUtils.isEmpty(chatUserInfo.getName())) {
                ChatUserInfo userInfoBean = ChatInfoCacheWarp.findUserInfoByUserId(JalvadorApplication.getInstance(), mTargetId);
                if (userInfoBean != null) {
                    tv_bar_title.setText(userInfoBean.getName());
                } else {
                    NetworkRepository.requestUserInfoById(mTargetId, 0L, new BaseHttpCallBack<MyUserInfoBean>() {
                        @Override
                        public void onResponse(MyUserInfoBean httpUserInfoBean) {
                            super.onResponse(httpUserInfoBean);
                            HttpUserInfoBean userinfo = httpUserInfoBean.getUserinfo();
                            if (userinfo == null) {
                                return;
                            }
                            tv_bar_title.setText(userinfo.getNickname());
                            // Caches the fetched profile under its own id and update time so the
                            // next open finds it through findUserInfoByUserId without a request.
                            ChatInfoCacheWarp.addUserInfo(JalvadorApplication.getInstance(), userinfo.getB_id(), userinfo, false, userinfo.getUpdated_at());
                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            super.onError(call, e);
                        }
                    });
                }
            } else {
                tv_bar_title.setText(chatUserInfo.getName());
            }

        }
        enterFragment(mConversationType, mTargetId);
    }

    private void initPrivateExtendButtons() {
        List<ChatActionModel> extendActions = new ArrayList<>();
        ChatActionModel photoModel = new ChatActionModel();
        // These ids must match the "photo" and "camera" cases in handlerPluginClick, or clicks on
        // them do nothing.
        photoModel.setId("photo");
        photoModel.setName("图片");
        extendActions.add(photoModel);

        ChatActionModel cameraModel = new ChatActionModel();
        cameraModel.setId("camera");
        cameraModel.setName("拍摄");
        extendActions.add(cameraModel);
        // Actions are registered per target id, which is why plugin events are later filtered by
        // target id.
        SealAppContext.setInputProvider(mTargetId, extendActions);
    }

    public final void onEventMainThread(PluginClickEvent event) {
        try {
            //处理发送事件不是当前窗口的消息
            if (event.target_id.equals(mTargetId)) {
                handlerPluginClick(event.chatActionModel);
            }
        } catch (Exception e) {
            MLog.printStackTrace(e);
        }

    }

    private void handlerPluginClick(ChatActionModel chatActionModel) {
        String id = chatActionModel.getId();
        // A switch on a String throws on null, which the caller's catch absorbs; ids other than
        // the two cases are ignored.
        switch (id) {
            case "photo":


                Intent intent = new Intent();
                intent.setClass(getActivity(), PictureSelectorActivity.class);
                // Request code 23 is the one onActivityResult treats as a picker result.
                startActivityForResult(intent, 23);
                break;
            case "camera":
                cameraCore.getPhotoFromCamera(this, GalleryHelper.getImageURI(activity));

                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    //加载聊天窗口容器
    protected void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        fragment = new ChatFragmentEx();
        Uri uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // Allows the add even after the host state has been saved, at the cost of losing the
        // transaction if that state is later restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera results are routed before the null-data check, so cameraCore also sees results
        // whose Intent is null.
        if (requestCode == 1001) {
            cameraCore.onResult(requestCode, resultCode, data);
            return;
        }
        if (null == data) {
            return;
        }
        if (requestCode == 23) {
            // sendOrigin defaults to false when the picker did not set it.
            boolean isOrigin = data.getBooleanExtra("sendOrigin", false);

            ArrayList<Uri> selectedList = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            SendImageManager.getInstance().sendImages(mConversationType, mTargetId, selectedList, isOrigin);
        }
    }

    private void enterSettingActivity() {
        // Public-service conversations open their profile screen instead of the settings path.
        if (mConversationType == Conversation.ConversationType.PUBLIC_SERVICE
                || mConversationType == Conversation.ConversationType.APP_PUBLIC_SERVICE) {
            RongIM.getInstance().startPublicServiceProfile(getActivity(), mConversationType, mTargetId);
        } else {
            // The conversation fragment added in enterFragment is used. The
            // target id is read back from its URI.
            UriFragment fragment = this.fragment;
            Uri uri = fragment.getUri();
            mTargetId = uri.getQueryParameter("targetId");
            DataSource.setCurrentTarget_id(mTargetId);
            // An empty target id only shows a toast; the method does not return here.
            if (TextUtils.isEmpty(mTargetId)) {
                ToastUtil.showMessage(JalvadorApplication.getInstance(), "讨论组尚未创建成功");
            }
            Intent intent = null;
            if (mConversationType == Conversation.ConversationType.GROUP) {
                intent.putExtra("TargetId", mTargetId);
            } else if (mConversationType == Conversation.ConversationType.PRIVATE) {
                intent.putExtra("TargetId", mTargetId);
            } else if (mConversationType == Conversation.ConversationType.DISCUSSION) {
                intent.putExtra("TargetId", mTargetId);
            } else {
                intent.putExtra("TargetId", mTargetId);
            }
        }
    }


    @Override
    public void onDestroyView() {
        // Clears listeners held by the IM singletons so they stop pointing at this fragment once
        // its view is gone.
        RongIM.getInstance().setGroupMembersProvider(null);
        RongIM.getInstance().setRequestPermissionListener(null);
        RongIMClient.setTypingStatusListener(null);
        // Matches the register in onCreate; after this the fragment receives no more plugin
        // clicks.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected int getChildFragmentLayout() {
        // Layout that contains title_bar and the rong_content container used by enterFragment.
        return R.layout.conversation;
    }

    protected boolean isBanned() {
        return false;
    }

    @Override
    public void onStatusChange(RealTimeLocationStatus status) {
        // Every status is posted on the event bus first, so subscribers see it whatever branch
        // follows.
        EventBus.getDefault().post(status);
        if (status == RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_IDLE) {
            hideRealTimeBar();
            // On return to idle, a local "location sharing ended" notice is inserted only if
            // getRealTimeLocation reports success for this conversation.
            if (RongIMClient.getInstance().getRealTimeLocation(mConversationType, mTargetId)
                    == RealTimeLocationErrorCode.RC_REAL_TIME_LOCATION_SUCCESS) {
                RongIM.getInstance().insertMessage(mConversationType, mTargetId, RongIM.getInstance().getCurrentUserId(), InformationNotificationMessage.obtain("位置共享已结束"));
            }
        } else if (status == RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING) {
            showRealTimeLocationBar(RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_OUTGOING);
        } else if (status == RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING) {
            showRealTimeLocationBar(RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_INCOMING);
        } else if (status == RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED) {
            showRealTimeLocationBar(RealTimeLocationStatus.RC_REAL_TIME_LOCATION_STATUS_CONNECTED);
        }
    }

    @Override
    public void onError(RealTimeLocationErrorCode errorCode) {
        // Location errors are only logged; the status handling above is not affected.
        Log.e(TAG, "onError:---" + errorCode);
    }

    @Override
    public void onReceiveLocation(double latitude, double longitude, String userId) {

    }

    @Override
    public void onParticipantsJoin(String userId) {

    }

    @Override
    public void onParticipantsQuit(String userId) {

    }

    @Override
    public void onGetListSuccess(List<String> userList) {

    }

    @Override
    public void onFail(String msg) {

    }

    @Override
    public void onClick(View v) {
        // Every click registered with this listener goes to enterSettingActivity, whatever view
        // was clicked.
        enterSettingActivity();
    }

    /**
     * Called from onStatusChange with the outgoing, incoming or connected status, unchanged.
     */
    private void showRealTimeLocationBar(RealTimeLocationStatus status) {
    }

    /**
     * Called from onStatusChange when the status returns to idle, before the end notice is
     * inserted.
     */
    private void hideRealTimeBar() {
    }
}
