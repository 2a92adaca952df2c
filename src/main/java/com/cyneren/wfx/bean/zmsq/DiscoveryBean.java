/*
 * Data holder for a feed of posts: a count plus a list where each post carries ids, text content,
 * a status, three long timestamps, its publisher's avatar and name, and images with width and
 * height.
 */
package com.cyneren.wfx.bean.zmsq;

import com.cyneren.wfx.bean.BaseData;

import java.util.List;

public class DiscoveryBean extends BaseData{

    public int count;
    public List<PostArrBean> post_arr;

    public static class PostArrBean {

        public String post_id;
        public String product_id;
        public String content;
        public String supplier_id;
        public String publisher_id;
        public String publisher_type;
        public PublisherBean publisher;
        public String status;
        public long checked_at;
        public long created_at;
        public long updated_at;
        public List<ImagesBean> images;

        public static class PublisherBean {

            public String avatar;
            public String name;
        }

        public static class ImagesBean {

            public String url;
            public int w;
            public int h;
        }
    }
}
