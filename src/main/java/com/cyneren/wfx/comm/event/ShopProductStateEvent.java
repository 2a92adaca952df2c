package com.cyneren.wfx.comm.event;

/**
 * state is the published state the web page reported, as text ("" when it sent none).
 */
public class ShopProductStateEvent {
    /**
     * Text, so subscribers compare strings; an empty string means no state was sent.
     */
    public String state;

    public ShopProductStateEvent(String state) {
        this.state = state;
    }
}
