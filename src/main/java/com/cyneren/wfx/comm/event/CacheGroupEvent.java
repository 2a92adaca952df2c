package com.cyneren.wfx.comm.event;

/**
 * Group cache finished; identification is the group_cache_type the task was started with.
 */
public class CacheGroupEvent {
    /**
     * Public and not final; set by the constructor and changeable afterwards.
     */
    public int identification;

    public CacheGroupEvent(int identification) {
        this.identification = identification;
    }
}
