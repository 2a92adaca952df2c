package com.cyneren.wfx.bean.product;

import java.io.Serializable;

/**
 * A product tag and the category it belongs to.
 */
public class ProductTagBase implements Serializable {
    public String tag_id;
    public String category_id;
    public String name;
    public int position;
}
