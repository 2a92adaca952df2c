package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

/**
 * A product tag (its name in DataBean) and the category it belongs to.
 */
public class ProductTagBase extends DataBean {
    public String tag_id;
    public String category_id;
    /**
     * position is an int, so an unset one reads as 0.
     */
    public int position;
}
