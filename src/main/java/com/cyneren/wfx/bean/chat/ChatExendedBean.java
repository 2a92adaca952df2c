package com.cyneren.wfx.bean.chat;

import com.cyneren.wfx.module.view.adapter.chat.ChatActionModel;

import java.io.Serializable;
import java.util.List;

/**
 * The team chat's extra input buttons and the version they belong to.
 */
public class ChatExendedBean implements Serializable {
    private String version;
    private List<ChatActionModel> buttons;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<ChatActionModel> getButtons() {
        return buttons;
    }

    public void setButtons(List<ChatActionModel> buttons) {
        this.buttons = buttons;
    }
}
