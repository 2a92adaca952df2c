/*
 * Loads the full stored message history for each given target id through MessageController.
 * getServiceChatHistory wraps one target in a Flowable backed by MessageSubscribe, which pages
 * through history 300 messages at a time. It then emits all collected messages as one list.
 * getAllServiceChatHistory merges one such Flowable per id, so each target's list arrives as a
 * separate item.
 */
package com.cyneren.wfx.logic;

import com.cyneren.wfx.comm.Utils;
import com.cyneren.wfx.module.message.im.MessageController;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

// 获得客服号的消息记录
public class ServiceChatHistoryLogic {


    public Flowable<List<Message>> getAllServiceChatHistory(List<String> strings, Conversation.ConversationType conversationType) {

        // A null id list returns null rather than a Flowable, so callers must check; an empty list
        // merges nothing and yields no items.
        if (strings == null ) {
            return null;
        }

        List<Flowable<List<Message>>> flowables = new ArrayList<>();

        for (String s :strings) {
            flowables.add(getServiceChatHistory(conversationType,s));
        }

        // merge passes on each target's list as soon as its paging finishes, in no fixed order
        // across targets.
        Flowable<List<Message>> listFlowable = Flowable.merge(flowables);
        return listFlowable.subscribeOn(Schedulers.newThread());
    }

    public Flowable<List<Message>> getServiceChatHistory(final Conversation.ConversationType conversationType,final String targetId) {

        // LATEST keeps only the newest undelivered list if the subscriber falls behind.
        Flowable<List<Message>> listFlowable = Flowable.create(new MessageSubscribe(targetId, conversationType), BackpressureStrategy.LATEST);
        listFlowable.subscribeOn(Schedulers.newThread());

        return listFlowable;
    }

    class MessageSubscribe implements FlowableOnSubscribe<List<Message>> {


        private Conversation.ConversationType conversationType;

        private String targetId;

        /**
         * -1 is the anchor sent for the first page; later pages use the id of the last message
         * received.
         */
        private int startIndex = -1;
        private FlowableEmitter<? super List<Message>> messageSubscriber;

        private List<Message> messageList = new ArrayList<>();

        /**
         * A page of exactly this size is taken to mean more history may follow.
         */
        private final int page_num = 300;


        public MessageSubscribe(String targetId, Conversation.ConversationType conversationType) {
            this.targetId = targetId;
            this.conversationType = conversationType;
            messageList = new ArrayList<>();
        }

        @Override
        public void subscribe(FlowableEmitter<List<Message>> e) throws Exception {
            // The emitter is kept in a field because the callback below, not this method, emits
            // the result.
            messageSubscriber = e;
            MessageController.getHistoryMessage(conversationType, targetId, startIndex, page_num, historyResultCallback);
        }

        RongIMClient.ResultCallback<List<Message>> historyResultCallback = new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                // A page with no messages ends paging and emits what earlier pages collected,
                // which is an empty list if the first page is empty.
                if (!Utils.isListNotEmpty(messages)) {
                    messageSubscriber.onNext(messageList);
                    return;
                }

                // A full page triggers another request and a shorter one ends paging; for example
                // 650 messages arrive as 300, 300 and 50 and are emitted together, while with
                // exactly 600 the third request returns nothing and the branch above emits the
                // 600.
                boolean isHasNext = messages.size()< page_num ? false:true;
                int lastMessageId = messages.get(messages.size() -1 ).getMessageId();

                messageList.addAll(messages);

                if (isHasNext) {
                    MessageController.getHistoryMessage(conversationType, targetId, lastMessageId, page_num, historyResultCallback);
                } else {
                    messageSubscriber.onNext(messageList);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // An error ends the stream with an Exception whose message is the error code's
                // string form; messages already collected are not emitted.
                messageSubscriber.onError(new Exception(String.valueOf(errorCode)));

            }
        };
    }


}
