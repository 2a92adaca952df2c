// Stand-in for the RongCloud IM SDK (not served by any registry): the conversation list. Its uri
// (rong://<package>/conversationlist?private=false&group=false…) names the conversation types shown;
// without one every type is. A tap opens the conversation, a long press offers top and delete.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.utilities.OptionsPopupDialog;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends UriFragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ConversationListAdapter adapter;
    private ListView list;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
        if (list != null) list.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        list = new ListView(getActivity());
        if (adapter == null) adapter = new ConversationListAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        EventBus.getDefault().register(this);
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void refresh() {
        List<Conversation.ConversationType> types = new ArrayList<>();
        Uri uri = getUri();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            if (uri != null && uri.getQueryParameter(type.getName()) != null) types.add(type);
        }
        RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                adapter.clear();
                for (Conversation conversation : conversations) adapter.add(UIConversation.obtain(conversation));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        }, types.toArray(new Conversation.ConversationType[0]));
    }

    public void onEventMainThread(Message message) {
        refresh();
    }

    public void onEventMainThread(Event.OnReceiveMessageEvent event) {
        refresh();
    }

    public void onEventMainThread(Event.ConversationChangedEvent event) {
        refresh();
    }

    /**
     * A user's name or portrait came into the cache: the rows show it (after the current pass, which may be
     * the one that asked for it).
     */
    public void onEventMainThread(UserInfo userInfo) {
        list.post(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) refresh();
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation conversation = adapter.getItem(position - list.getHeaderViewsCount());
        RongIM.getInstance().startConversation(getActivity(), conversation.getConversationType(),
                conversation.getConversationTargetId(), conversation.getUIConversationTitle());
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final UIConversation conversation = adapter.getItem(position - list.getHeaderViewsCount());
        OptionsPopupDialog.newInstance(getActivity(), new String[]{conversation.isTop() ? "取消置顶" : "置顶聊天", "删除聊天"})
                .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                    @Override
                    public void onOptionsItemClicked(int which) {
                        if (which == 0) {
                            RongIM.getInstance().setConversationToTop(conversation.getConversationType(),
                                    conversation.getConversationTargetId(), !conversation.isTop(), null);
                        } else {
                            RongIM.getInstance().removeConversation(conversation.getConversationType(),
                                    conversation.getConversationTargetId(), null);
                        }
                    }
                }).show();
        return true;
    }
}
