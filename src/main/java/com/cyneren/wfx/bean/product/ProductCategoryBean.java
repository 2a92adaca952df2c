package com.cyneren.wfx.bean.product;

import com.rock.android.tagselector.model.DataBean;

import java.io.Serializable;

/**
 * Tag-selector data item carrying tag, team and count fields; the title constructor hands the
 * title to DataBean.
 */
public class ProductCategoryBean extends DataBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized instances compatible when fields change.
     */
    private static final long serialVersionUID = -8492132319847701881L;
    public String b_id;
    public long bp_count;
    public int position;
    public String tag_id;
    public String team_id;
    public int default_tag;

    public ProductCategoryBean(String title) {
        super(title);
    }

    /**
     * No-arg constructor for reflection-based parsers.
     */
    public ProductCategoryBean() {

    }

    public int getDefault_tag() {
        return default_tag;
    }

    public void setDefault_tag(int default_tag) {
        this.default_tag = default_tag;
    }
}
