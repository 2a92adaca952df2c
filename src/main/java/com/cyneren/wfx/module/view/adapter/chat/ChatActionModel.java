package com.cyneren.wfx.module.view.adapter.chat;

import java.io.Serializable;

/**
 * One button of the chat's extra input panel. Buttons from the server carry id, name, icon and an
 * action; the built-in ones carry a string and a drawable resource instead.
 */
public class ChatActionModel implements Serializable {
    public String id;
    public String name;
    public String icon;
    public String action_type;
    public String action_param;
    /** 1 while the button is new for the current version. */
    public int is_new;
    private int actionName;
    private int resId;

    public ChatActionModel() {
    }

    /**
     * Built-in buttons leave id, name and the action fields null, so isRedPacket is false for
     * them.
     */
    public ChatActionModel(int actionName, int resId) {
        this.actionName = actionName;
        this.resId = resId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getAction_param() {
        return action_param;
    }

    public int getIs_new() {
        return is_new;
    }

    /** String resource of a built-in button, 0 for a server button. */
    public int getActionName() {
        return actionName;
    }

    /**
     * Returns the same value as getActionName.
     */
    public int getAction_name() {
        return actionName;
    }

    /** Drawable resource of a built-in button, 0 for a server button. */
    public int getResId() {
        return resId;
    }

    public boolean isRedPacket() {
        // Only the id marks the red-packet button; name and action play no part.
        return "redpackage".equals(id);
    }
}
