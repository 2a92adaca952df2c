// Stand-in for the RongCloud IM SDK (not served by any registry): the kit's context. It holds the message
// and conversation templates: a message uses the template registered for its class (or a
// superclass), a conversation the one registered for its type; the kit's own ones cover the rest.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

import io.rong.common.RLog;
import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.DefaultConversationProvider;
import io.rong.imkit.widget.provider.DefaultMessageItemProvider;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RongContext extends ContextWrapper {

    private static RongContext instance;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates = new ConcurrentHashMap<>();
    private static final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates = new ConcurrentHashMap<>();
    private static final IContainerItemProvider.MessageProvider defaultMessageTemplate = new DefaultMessageItemProvider();

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (instance == null) instance = new RongContext(context.getApplicationContext());
    }

    public static RongContext getInstance() {
        return instance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    /**
     * This stand-in needs no permissions, so it never asks the listener.
     */
    public void setRequestPermissionListener(RongIM.RequestPermissionsListener listener) {
    }

    static void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            RLog.e("RongContext", provider.getClass().getName() + " has no ProviderTag");
            return;
        }
        messageTemplates.put(tag.messageContent(), provider);
    }

    static void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        ConversationProviderTag tag = provider.getClass().getAnnotation(ConversationProviderTag.class);
        if (tag == null) {
            RLog.e("RongContext", provider.getClass().getName() + " has no ConversationProviderTag");
            return;
        }
        conversationTemplates.put(tag.conversationType(), provider);
    }

    public IContainerItemProvider.MessageProvider getMessageTemplate(Class<?> type) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            IContainerItemProvider.MessageProvider provider = messageTemplates.get(c);
            if (provider != null) return provider;
        }
        return defaultMessageTemplate;
    }

    public IContainerItemProvider.ConversationProvider getConversationTemplate(String type) {
        IContainerItemProvider.ConversationProvider provider = conversationTemplates.get(type);
        if (provider == null) {
            for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
                if (t.getName().equals(type)) provider = new DefaultConversationProvider(t);
            }
            conversationTemplates.put(type, provider);
        }
        return provider;
    }
}
