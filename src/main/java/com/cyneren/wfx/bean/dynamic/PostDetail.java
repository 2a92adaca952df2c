/*
 * Pairs a status string with a list of PostBean posts, adding both to BaseData.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.BaseData;
import com.cyneren.wfx.bean.PostBean;

import java.util.List;

public class PostDetail extends BaseData{

    public String status;

    public List<PostBean> data;

}
