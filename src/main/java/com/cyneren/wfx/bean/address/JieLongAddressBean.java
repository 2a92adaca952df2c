package com.cyneren.wfx.bean.address;

import java.util.List;

/**
 * The receivers of a group-order command, to order for each.
 */
public class JieLongAddressBean {
    /**
     * lists is null until set; each entry is one receiver.
     */
    public List<Address_arrEntity> lists;
}
