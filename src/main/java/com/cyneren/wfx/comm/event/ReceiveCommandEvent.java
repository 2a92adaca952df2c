package com.cyneren.wfx.comm.event;

import com.cyneren.wfx.bean.message.CommandBean;

/**
 * Wraps one CommandBean, read through getCommandBean; it cannot be replaced after construction.
 */
public class ReceiveCommandEvent {
    private CommandBean commandBean;

    public ReceiveCommandEvent(CommandBean commandBean) {
        this.commandBean = commandBean;
    }

    public CommandBean getCommandBean() {
        return commandBean;
    }
}
