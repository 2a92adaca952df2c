/*
 * Data holder for categories, each with an id, name, int position and tags; each tag records its
 * product count and owning category id.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

public class ProductCategoryBean extends BaseData{

    public List<CategoryArrBean> category_arr;

    public static class CategoryArrBean extends BaseData{

        public String category_id;
        public String name;
        public int position;
        public List<TagsBean> tags;

        public static class TagsBean extends BaseData{

            public String tag_id;
            public String name;
            public int product_count;
            public String category_id;
        }
    }
}
