/*
 * Carries a single image URL on top of the BaseData fields.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

public class LabelBean extends BaseData {

    public String imageUrl;
}
