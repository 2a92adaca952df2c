package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

/**
 * Carries the target id and its ChatActionModel; both fields are public and can be reassigned.
 */
public class PluginClickEvent {
    public String target_id;
    public ChatActionModel chatActionModel;

    public PluginClickEvent(String target_id, ChatActionModel chatActionModel) {
        this.target_id = target_id;
        this.chatActionModel = chatActionModel;
    }
}
