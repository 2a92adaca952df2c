/*
 * Models a list of feed entries, each combining a dealer, a post with its images, a team and a
 * like flag. Every class here is a plain holder: setters store the given value or reference as is
 * and getters return it, with no checks, copies or derived values. Nested static classes mirror
 * the nesting of the data: tmp holds DataEntity items, and each DataEntity points to one
 * DealerEntity, one PostsEntity (which holds ImagesEntity items) and one TeamEntity.
 */
package com.cyneren.wfx.bean.index;

import java.util.List;

/**
 * Accessor names keep the underscores of the field names, so any code that binds these classes by
 * bean property name depends on names such as setList_type staying as they are.
 */
public class tmp {

    /**
     * Null until setData is called; getData hands back the very list that was set, so changes made
     * through either reference are seen by both.
     */
    private List<DataEntity> data;

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public List<DataEntity> getData() {
        return data;
    }

    /**
     * One entry of the list; any of its object fields may be null when never set, so callers must
     * check before reading into them.
     */
    public static class DataEntity {

        private DealerEntity dealer;

        /**
         * Kept as a free string; no value is checked or mapped here.
         */
        private String list_type;
        private PostsEntity posts;
        private TeamEntity team;
        /**
         * Held as an int rather than a boolean, so it defaults to 0 when unset and any integer
         * passed in is stored unchanged.
         */
        private int is_liked;

        public void setDealer(DealerEntity dealer) {
            this.dealer = dealer;
        }

        public void setList_type(String list_type) {
            this.list_type = list_type;
        }

        public void setPosts(PostsEntity posts) {
            this.posts = posts;
        }

        public void setTeam(TeamEntity team) {
            this.team = team;
        }

        public void setIs_liked(int is_liked) {
            this.is_liked = is_liked;
        }

        public DealerEntity getDealer() {
            return dealer;
        }

        public String getList_type() {
            return list_type;
        }

        public PostsEntity getPosts() {
            return posts;
        }

        public TeamEntity getTeam() {
            return team;
        }

        public int getIs_liked() {
            return is_liked;
        }

        public static class DealerEntity {
            private String nickname;
            private String dealer_id;
            private String avatar;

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

        public static class PostsEntity {

            /**
             * This and created_at are plain int values, so they default to 0 when unset and cannot
             * hold numbers beyond the int range.
             */
            private int update_at;
            private String ip;
            private int liked_num;
            private String id;
            private String b_id;
            private String content;
            /**
             * The is_ fields are int flags like is_liked: 0 by default, stored as given, never
             * limited to 0 or 1 by this class.
             */
            private int is_visible;
            private String title;
            /**
             * Stored independently of TeamEntity.team_id in the same entry; nothing here keeps the
             * two equal.
             */
            private String team_id;
            private int views;
            private int is_top;
            private int is_feed;
            private int created_at;
            private int comment_num;
            private int is_essence;
            private String passport_id;

            /**
             * Null until setImages is called; the caller's list is kept by reference, not copied.
             */
            private List<ImagesEntity> images;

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

            public void setB_id(String b_id) {
                this.b_id = b_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setIs_visible(int is_visible) {
                this.is_visible = is_visible;
            }

            public void setTitle(String title) {
                this.title = title;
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

            public void setImages(List<ImagesEntity> images) {
                this.images = images;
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

            public void setPassport_id(String passport_id) {
                this.passport_id = passport_id;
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

            public String getContent() {
                return content;
            }

            public int getIs_visible() {
                return is_visible;
            }

            public String getTitle() {
                return title;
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

            public List<ImagesEntity> getImages() {
                return images;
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

            public String getPassport_id() {
                return passport_id;
            }

            /**
             * Width and height are doubles, so w and h default to 0.0 when missing; no aspect
             * ratio or size limit is computed here.
             */
            public static class ImagesEntity {
                private double w;
                private String url;
                private double h;

                public void setW(double w) {
                    this.w = w;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setH(double h) {
                    this.h = h;
                }

                public double getW() {
                    return w;
                }

                public String getUrl() {
                    return url;
                }

                public double getH() {
                    return h;
                }
            }
        }

        /**
         * Holds its own avatar field, separate from DealerEntity.avatar; the two are never linked.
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
    }
}
