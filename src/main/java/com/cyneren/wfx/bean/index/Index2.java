/*
 * Holds one entry of an index listing as a tree of plain mutable objects. The top level carries a
 * list_type string and an is_liked int, plus optional rec_ad, rec_info, posts, group and publisher
 * parts. Nested static classes describe those parts and further shapes such as teams, dealers and
 * recommended posts. There is no logic beyond getters and setters, so which parts are filled is
 * decided by whoever fills the object. Several nested classes reuse the names ImagesEntity and
 * CardEntity but are separate, unrelated types.
 */
package com.cyneren.wfx.bean.index;

import java.util.List;

public class Index2 {

    /**
     * Free-form tag for the entry. Nothing here checks it against the parts that are present, so
     * each part must be null-checked on its own.
     */
    private String list_type;
    private RecAdEntity rec_ad;
    private RecInfoEntity rec_info;
    private PostsEntity posts;
    /**
     * Kept as an int, not a boolean. No range is enforced, so any int that is set is returned
     * unchanged, and it is 0 when never set.
     */
    private int is_liked;

    public void setList_type(String list_type) {
        this.list_type = list_type;
    }

    public void setRec_ad(RecAdEntity rec_ad) {
        this.rec_ad = rec_ad;
    }

    public void setRec_info(RecInfoEntity rec_info) {
        this.rec_info = rec_info;
    }

    public void setPosts(PostsEntity posts) {
        this.posts = posts;
    }

    public void setIs_liked(int is_liked) {
        this.is_liked = is_liked;
    }

    public String getList_type() {
        return list_type;
    }

    public RecAdEntity getRec_ad() {
        return rec_ad;
    }

    public RecInfoEntity getRec_info() {
        return rec_info;
    }

    /**
     * Returns the stored reference itself, not a copy, so editing the returned object edits this
     * entry too. The same holds for every getter that returns a nested object or a list.
     */
    public PostsEntity getPosts() {
        return posts;
    }

    public int getIs_liked() {
        return is_liked;
    }

    /**
     * Declared after the accessors of the first fields, which Java allows. Both start as null
     * until their setters run.
     */
    private GroupEntity group;
    private PublisherEntity publisher;

    public void setGroup(GroupEntity group) {
        this.group = group;
    }

    public void setPublisher(PublisherEntity publisher) {
        this.publisher = publisher;
    }

    public GroupEntity getGroup() {
        return group;
    }

    public PublisherEntity getPublisher() {
        return publisher;
    }

    /**
     * Ad part of an entry: text, images, a card and two counters. Its ImagesEntity and CardEntity
     * are its own nested types, distinct from the same-named classes under PostsEntity,
     * RecTeamEntity and RecPostsEntity, so instances cannot be passed from one to another.
     */
    public static class RecAdEntity {

        private String content;

        private String title;

        /**
         * Null until setImages is called. The list passed in is stored as is, so later changes the
         * caller makes to that list show up here.
         */
        private List<ImagesEntity> images;

        private String click_url;

        private CardEntity card;
        /**
         * Counters default to 0 when never set, so a 0 read here cannot tell an absent value from
         * a real zero.
         */
        private int liked_num;
        private int comment_num;

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public String getClick_url() {
            return click_url;
        }

        public CardEntity getCard() {
            return card;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        /**
         * Image size held as ints, unlike PostsEntity.ImagesEntity, whose w and h are Strings.
         * Code that reads both kinds must convert one side.
         */
        public static class ImagesEntity {
            private int w;

            private String url;
            private int h;

            public void setW(int w) {
                this.w = w;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setH(int h) {
                this.h = h;
            }

            public int getW() {
                return w;
            }

            public String getUrl() {
                return url;
            }

            public int getH() {
                return h;
            }
        }

        /**
         * Card with six String fields, all null until set. Same layout as the other CardEntity
         * classes in this file, but a distinct type.
         */
        public static class CardEntity {

            private String title;
            private String desc;
            private String img;
            private String subtitle;
            private String click_url;
            private String type;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getClick_url() {
                return click_url;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Recommendation details for an entry, all kept as Strings, so ids such as recommend_id are
     * compared as text, not numbers.
     */
    public static class RecInfoEntity {

        private String rec_type;

        private String title;

        private String icon;

        private String recommend_id;
        /*
        * 是否开启点赞（yes启动点赞 no不开启点赞）
        * */
        private String enable_like;

        public void setRec_type(String rec_type) {
            this.rec_type = rec_type;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setRecommend_id(String recommend_id) {
            this.recommend_id = recommend_id;
        }

        public String getRec_type() {
            return rec_type;
        }

        public String getTitle() {
            return title;
        }

        public String getIcon() {
            return icon;
        }

        public String getRecommend_id() {
            return recommend_id;
        }

        /**
         * Returns the raw string, which stays null when never set. A check for the "yes" value
         * named in the field comment should call equals on the literal, e.g.
         * "yes".equals(getEnable_like()), so that null gives false.
         */
        public String getEnable_like() {
            return enable_like;
        }

        public void setEnable_like(String enable_like) {
            this.enable_like = enable_like;
        }
    }

    /**
     * Post part of an entry: text, images, card, counters, ids, int flags and timestamps, plus
     * short_url, supplier_id and three link fields that are declared after its first accessors.
     */
    public static class PostsEntity {

        private String b_id;

        private String title;

        private String content;

        private List<ImagesEntity> images;

        private CardEntity card;
        private int liked_num;
        private int comment_num;
        /**
         * is_essence, is_feed and is_top are ints, not booleans. Values are stored without checks,
         * and each is 0 when unset.
         */
        private int is_essence;
        private String team_id;
        private int views;

        private String id;
        private String passport_id;
        private int is_feed;
        private int is_top;
        /**
         * created_at and update_at are ints here, while ContactBean keeps its timestamps as
         * Strings. An int holds at most 2147483647, so any value set must fit in that range.
         */
        private int created_at;
        private String ip;
        private int update_at;

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setIs_essence(int is_essence) {
            this.is_essence = is_essence;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setIs_feed(int is_feed) {
            this.is_feed = is_feed;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setUpdate_at(int update_at) {
            this.update_at = update_at;
        }

        public String getB_id() {
            return b_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public CardEntity getCard() {
            return card;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public String getTeam_id() {
            return team_id;
        }

        public int getViews() {
            return views;
        }

        public String getId() {
            return id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public int getIs_feed() {
            return is_feed;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getCreated_at() {
            return created_at;
        }

        public String getIp() {
            return ip;
        }

        public int getUpdate_at() {
            return update_at;
        }

        /**
         * Plain Strings with no link to the other fields. Setting supplier_id changes nothing else
         * in the post.
         */
        private String short_url;
        private String supplier_id;

        public String getShort_url() {
            return short_url;
        }

        public void setShort_url(String short_url) {
            this.short_url = short_url;
        }

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        /**
         * click_url, orign_url and click_url1 are three independent fields. None is derived from
         * another, so each one must be set on its own and may be null while the others are filled.
         */
        private String click_url;
        private String orign_url;
        private String click_url1;

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getOrign_url() {
            return orign_url;
        }

        public void setOrign_url(String orign_url) {
            this.orign_url = orign_url;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }

        /**
         * Here w and h are Strings, so a width such as "640" must be parsed before it can be used
         * as a number, and Integer.parseInt throws on null or non-numeric text.
         */
        public static class ImagesEntity {

            private String url;
            private String w;
            private String h;

            public void setUrl(String url) {
                this.url = url;
            }

            public String getUrl() {
                return url;
            }

            public String getW() {
                return w;
            }

            public void setW(String w) {
                this.w = w;
            }

            public String getH() {
                return h;
            }

            public void setH(String h) {
                this.h = h;
            }
        }

        /**
         * Same six String fields as RecAdEntity.CardEntity, but a separate type, so a card from
         * one part cannot be assigned to the other.
         */
        public static class CardEntity {

            private String title;
            private String desc;
            private String img;
            private String subtitle;
            private String click_url;
            private String type;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getClick_url() {
                return click_url;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Group reference with an id, a name, an avatar and two separate link fields, click_url and
     * click_url1, which are stored and returned independently.
     */
    public static class GroupEntity {
        private String id;
        private String name;
        private String click_url;
        private String click_url1;
        private String avatar;

        public void setId(String id) {
            this.id = id;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }
    }

    /**
     * Same five String fields as GroupEntity, declared after its accessors. The two classes share
     * no supertype, so code that handles both must treat them as separate types.
     */
    public static class PublisherEntity {

        public void setId(String id) {
            this.id = id;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getId() {
            return id;
        }

        public String getClick_url() {
            return click_url;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getClick_url1() {
            return click_url1;
        }

        public void setClick_url1(String click_url1) {
            this.click_url1 = click_url1;
        }

        private String id;
        private String click_url;
        private String name;
        private String avatar;
        private String click_url1;
    }

    /**
     * Team recommendation holding a team_id, a link and its own nested CardEntity, which is
     * distinct from the card types of the other parts.
     */
    public static class RecTeamEntity {
        private String team_id;
        private String click_url;
        private CardEntity card;

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public CardEntity getCard() {
            return card;
        }

        public String getClick_url() {
            return click_url;
        }

        public void setClick_url(String click_url) {
            this.click_url = click_url;
        }

        public String getTeam_id() {
            return team_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public static class CardEntity {

            private String title;
            private String desc;
            private String img;
            private String subtitle;
            private String click_url;
            private String type;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getClick_url() {
                return click_url;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Team record of three Strings: name, avatar and id, each null until set.
     */
    public static class TeamEntity {

        private String team_name;

        private String avatar;

        private String team_id;

        public void setTeam_name(String team_name) {
            this.team_name = team_name;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTeam_id() {
            return team_id;
        }
    }

    /**
     * Dealer record of three Strings: id, avatar and nickname, each null until set.
     */
    public static class DealerEntity {

        private String dealer_id;

        private String avatar;
        private String nickname;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setDealer_id(String dealer_id) {
            this.dealer_id = dealer_id;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }


        public String getNickname() {
            return nickname;
        }

        public String getDealer_id() {
            return dealer_id;
        }

        public String getAvatar() {
            return avatar;
        }


    }

    /**
     * Same core fields as PostsEntity, with int flags and int timestamps, but without short_url,
     * supplier_id or the extra link fields. Its nested ImagesEntity uses int w and h.
     */
    public static class RecPostsEntity {

        private String b_id;
        private String team_id;
        private String passport_id;

        private String title;
        private String content;

        private List<ImagesEntity> images;

        private CardEntity card;
        private int comment_num;
        private int liked_num;
        private int is_essence;
        private int views;
        private int is_top;
        private int is_feed;
        private int created_at;

        private int update_at;

        private String ip;

        public void setUpdate_at(int update_at) {
            this.update_at = update_at;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setLiked_num(int liked_num) {
            this.liked_num = liked_num;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * Declared after its setter, which Java allows. Like the other String fields it is null
         * until setId is called.
         */
        private String id;

        public void setB_id(String b_id) {
            this.b_id = b_id;
        }

        public void setTeam_id(String team_id) {
            this.team_id = team_id;
        }

        public void setPassport_id(String passport_id) {
            this.passport_id = passport_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setImages(List<ImagesEntity> images) {
            this.images = images;
        }

        public void setCard(CardEntity card) {
            this.card = card;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public void setIs_essence(int is_essence) {
            this.is_essence = is_essence;
        }

        public void setViews(int views) {
            this.views = views;
        }

        public void setIs_top(int is_top) {
            this.is_top = is_top;
        }

        public void setIs_feed(int is_feed) {
            this.is_feed = is_feed;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public int getUpdate_at() {
            return update_at;
        }

        public String getIp() {
            return ip;
        }

        public int getLiked_num() {
            return liked_num;
        }

        public String getId() {
            return id;
        }

        public String getB_id() {
            return b_id;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getPassport_id() {
            return passport_id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public List<ImagesEntity> getImages() {
            return images;
        }

        public CardEntity getCard() {
            return card;
        }

        public int getComment_num() {
            return comment_num;
        }

        public int getIs_essence() {
            return is_essence;
        }

        public int getViews() {
            return views;
        }

        public int getIs_top() {
            return is_top;
        }

        public int getIs_feed() {
            return is_feed;
        }

        public int getCreated_at() {
            return created_at;
        }

        /**
         * Image size as ints, matching RecAdEntity.ImagesEntity in layout, though the two are
         * still different types.
         */
        public static class ImagesEntity {

            private String url;
            private int w;
            private int h;

            public void setW(int w) {
                this.w = w;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setH(int h) {
                this.h = h;
            }

            public int getW() {
                return w;
            }

            public String getUrl() {
                return url;
            }

            public int getH() {
                return h;
            }
        }

        /**
         * Same six String fields as the other card classes, with setType placed after the getters.
         * It is still a distinct type owned by RecPostsEntity.
         */
        public static class CardEntity {

            private String title;
            private String desc;
            private String img;
            private String subtitle;
            private String click_url;
            private String type;

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDesc(String desc) {
                this.desc = desc;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSubtitle(String subtitle) {
                this.subtitle = subtitle;
            }

            public void setClick_url(String click_url) {
                this.click_url = click_url;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getImg() {
                return img;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public String getClick_url() {
                return click_url;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }
}
