package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.Serializable;
import java.util.List;

/**
 * The team chat's extra input buttons and the version they belong to.
 */
public class ChatExendedBean implements Serializable {
    /**
     * Public fields with no setters, so whoever fills this sets them directly; both are null until
     * then.
     */
    public String version;
    public List<ChatActionModel> buttons;

    public String getVersion() {
        return version;
    }

    public List<ChatActionModel> getButtons() {
        return buttons;
    }
}
