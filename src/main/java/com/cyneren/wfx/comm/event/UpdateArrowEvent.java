/*
 * Carries a single sort type string, set by the constructor.
 */
package com.cyneren.wfx.comm.event;

public class UpdateArrowEvent {
    public String sort_type;

    public UpdateArrowEvent(String sort_type) {
        this.sort_type = sort_type;
    }

}
