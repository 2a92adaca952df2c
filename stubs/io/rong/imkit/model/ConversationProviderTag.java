// Stand-in for the RongCloud IM SDK (not served by any registry): marks a conversation-list template with
// the conversation type it renders ("private", "group", ...).
package io.rong.imkit.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConversationProviderTag {
    String conversationType();

    int portraitPosition() default 1;
}
