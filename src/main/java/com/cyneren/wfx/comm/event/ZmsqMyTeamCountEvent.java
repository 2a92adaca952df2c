/*
 * Holds a position and a count, both set once by the constructor.
 */
package com.cyneren.wfx.comm.event;

public class ZmsqMyTeamCountEvent {
    public int position;
    public int count;

    /**
     *  自媒贩发圈 我的队伍tab上显示的数量变化
     */
    public ZmsqMyTeamCountEvent(int position, int count) {
        this.position = position;
        this.count = count;
    }
}
