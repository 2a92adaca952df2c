package com.cyneren.wfx.bean.trade;

import java.io.Serializable;

/**
 * A prepaid account: prestore_type "money" (amount in yuan) or "num" (count of pieces);
 * isChecked when the order pays with it.
 */
public class PreStoreAccount implements Serializable {
    public String prestore_id;
    public String prestore_name;
    public String prestore_type;
    /**
     * amount is yuan as text for "money"; count is the figure for "num".
     */
    public String amount;
    public long count;
    public boolean isChecked;
}
