package com.cyneren.wfx.comm.event;

/**
 * "@" was typed in the chat input of the conversation targetId.
 */
public class MentionEvent {
    /**
     * Public and set by the poster after creating the event, not through a constructor.
     */
    public String targetId;
}
