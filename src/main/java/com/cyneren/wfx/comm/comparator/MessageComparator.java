/*
 * Orders helper messages by update time, oldest first.
 */
package com.cyneren.wfx.comm.comparator;

import com.cyneren.wfx.bean.message.YlHelperMsgBean;

import java.util.Comparator;

public class MessageComparator implements Comparator<YlHelperMsgBean> {

    /**
     * 时间排序
     *
     * @param o1
     * @param o2
     * @return
     */
    @Override
    public int compare(YlHelperMsgBean o1, YlHelperMsgBean o2) {
        // Only the sign of the difference is returned, as -1, 0 or 1.
        long r = (o1.getUpdateTime() - o2.getUpdateTime());

        if (r == 0)
            return 0;

        return r > 0 ? 1 : -1;
    }

}
