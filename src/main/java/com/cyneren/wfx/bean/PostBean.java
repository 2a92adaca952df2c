/*
 * Carries one feed entry: the post, its publisher and group as PersonInfo, optional recommendation
 * info and a like flag. The nested types describe images, cards and recommendation data.
 * fetchDateFormatted turns the post's created_at seconds into a relative-time string with
 * Utils.getRelayTime and caches it on the Posts object, so later calls reuse it.
 */
package com.cyneren.wfx.bean;

import android.text.TextUtils;

import com.cyneren.wfx.comm.Utils;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class PostBean implements Serializable {
    /**
     * Values for list_type; the field's own comment names rec_posts, posts and supplier_posts.
     */
    public static final String POSTS = "posts";
    public static final String SUPPLIER_POSTS = "supplier_posts";
    public static final String REC_POSTS = "rec_posts";
    public static final String REC_SUPPLIER_POSTS = "rec_supplier_posts";
    public static final String REC_TEAM = "rec_team";
    public static final String REC_AD = "rec_ad";

    /**
     * Values for Card.type.
     */
    public static final String CARD_TYPE_GOODS = "goods";
    public static final String CARD_TYPE_OTHER = "other";


    private static final long serialVersionUID = 2770979493323639270L;
    public String list_type;  // rec_posts ,posts,supplier_posts
    public int is_liked;
    public Posts posts;
    public PersonInfo publisher;
    public PersonInfo group; //社群

    public RecInfo rec_info;


    /**
     * Post content and counters; the *_str fields hold display strings beside the numeric views
     * and liked_num.
     */
    public static class Posts implements Serializable {
        private static final long serialVersionUID = -6017203997353218584L;
        public static final int POST_TYPE_MATERIAL = 3;
        public String passport_id;
        public String b_id;
        public String team_id;
        public int is_feed;
        public String title;
        public String short_url;
        public String click_url;
        public String click_url1;
        public String orign_url;
        public String content;
        /**
         * Seconds, not milliseconds: fetchDateFormatted multiplies it by 1000 before formatting.
         */
        public long created_at;
        public int is_visible;
        public String id;
        public int is_top;
        public int comment_num;
        public int liked_num;
        public PostImage front_cover;
        public List<PostImage> images;
        public int views;
        public String views_str;
        public String liked_num_str;
        public int click_views;   //点击量
        public int type;

        /**
         * Lazily filled cache; null or empty means fetchDateFormatted has not computed it yet.
         */
        public String createdAtFormatted;
        public int is_essence;
        public Card card;
    }

    public static class PersonInfo implements Serializable {
        private static final long serialVersionUID = -67628603403548361L;
        public String id;
        public String name;
        public String avatar;

        public String click_url;
        public String click_url1;
    }

    /**
     * w and h arrive as strings, while finalW and finalH are ints that nothing in this class sets.
     */
    public static class PostImage implements Serializable {
        private static final long serialVersionUID = 5790523643825742062L;
        public String url;
        public String w;
        public String h;
        public int finalW;
        public int finalH;

    }

    public static class RecInfo implements Serializable {
        private static final long serialVersionUID = -9164616900653424756L;
        public String rec_type;
        public String recommend_id;
        public String enable_like;

        public String icon;
        public String title;
    }

    public static class Card implements Serializable {
        private static final long serialVersionUID = -7982159710147931597L;

        public String type;
        public String img;
        public String title;
        public String subtitle;
        public String desc;
        public String click_url;
        public String click_url1;

    }

    /**
     * posts must be non-null. The first call converts created_at, so 1600000000 s becomes
     * 1600000000000 ms, formats it and stores the result. Later calls return the stored string
     * even if created_at changes afterwards.
     */
    public String fetchDateFormatted() {
        if (TextUtils.isEmpty(posts.createdAtFormatted)) {
            long timemills = posts.created_at * 1000l;
            String dateAgo = Utils.getRelayTime(timemills);
            posts.createdAtFormatted = dateAgo;
        }
        return posts.createdAtFormatted;
    }
}
