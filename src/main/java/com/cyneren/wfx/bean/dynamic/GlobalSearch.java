/*
 * Holds one global search response split into three groups: teams, supplier products and
 * suppliers. Each group object pairs an int count with a list of entries, and each entry is a
 * plain data holder with setters and getters and no logic. Nothing ties count to the list's size,
 * so callers that need the number of entries actually held should check the list, which may also
 * be null if never set. Timestamp types differ between groups: team entries use int, product
 * entries use String, and supplier entries use a String created_at with an int updated_at.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.supplier.AuthInfo;

import java.util.List;

public class GlobalSearch {

    /**
     * Each of these three fields stays null until its setter is called, so readers must handle a
     * missing group.
     */
    private TeamEntity team;

    private SupplierProductEntity supplier_product;

    private SupplierEntity supplier;

    /**
     * Setters store the argument as given, so a null group is kept as null rather than replaced by
     * an empty object.
     */
    public void setTeam(TeamEntity team) {
        this.team = team;
    }

    public void setSupplier_product(SupplierProductEntity supplier_product) {
        this.supplier_product = supplier_product;
    }

    public void setSupplier(SupplierEntity supplier) {
        this.supplier = supplier;
    }

    /**
     * Getters return the stored references directly, so a caller that edits a returned group or
     * list changes this object's data.
     */
    public TeamEntity getTeam() {
        return team;
    }

    public SupplierProductEntity getSupplier_product() {
        return supplier_product;
    }

    public SupplierEntity getSupplier() {
        return supplier;
    }

    /**
     * Team results, where count is kept separately from team_arr and is not derived from it.
     */
    public static class TeamEntity {
        private int count;

        private List<TeamArrEntity> team_arr;

        public void setCount(int count) {
            this.count = count;
        }

        public void setTeam_arr(List<TeamArrEntity> team_arr) {
            this.team_arr = team_arr;
        }

        public int getCount() {
            return count;
        }

        public List<TeamArrEntity> getTeam_arr() {
            return team_arr;
        }

        /**
         * One team hit. Its timestamps are int, unlike the String timestamps in SpArrEntity, so
         * code that compares times across groups must convert first.
         */
        public static class TeamArrEntity {
            private String team_id;
            private String team_name;
            private String team_description;
            private String team_background;
            private String team_avatar;
            private int created_at;
            private int updated_at;
            private String supplier_id;

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public void setTeam_name(String team_name) {
                this.team_name = team_name;
            }

            public void setTeam_description(String team_description) {
                this.team_description = team_description;
            }

            public void setTeam_background(String team_background) {
                this.team_background = team_background;
            }

            public void setTeam_avatar(String team_avatar) {
                this.team_avatar = team_avatar;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public String getTeam_id() {
                return team_id;
            }

            public String getTeam_name() {
                return team_name;
            }

            public String getTeam_description() {
                return team_description;
            }

            public String getTeam_background() {
                return team_background;
            }

            public String getTeam_avatar() {
                return team_avatar;
            }

            public int getCreated_at() {
                return created_at;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            public String getSupplier_id() {
                return supplier_id;
            }
        }
    }

    /**
     * Product results, laid out like TeamEntity with a count and the sp_arr list.
     */
    public static class SupplierProductEntity {
        private int count;

        private List<SpArrEntity> sp_arr;

        public void setCount(int count) {
            this.count = count;
        }

        /**
         * Stored as passed, without copying, so later changes to the caller's list show through
         * getSp_arr.
         */
        public void setSp_arr(List<SpArrEntity> sp_arr) {
            this.sp_arr = sp_arr;
        }

        public int getCount() {
            return count;
        }

        public List<SpArrEntity> getSp_arr() {
            return sp_arr;
        }

        /**
         * One product hit. It extends ProductBase and inherits the retail_price field, which the
         * overridden accessors below read and write directly. The min and max retail prices are
         * separate String fields kept only here, with no check that min is at most max.
         */
        public static class SpArrEntity extends ProductBase {
            private String product_id;
            private String supplier_id;
            private String title;
            private String img;
            private String supplier_title;
            private String min_retail_price;
            private String max_retail_price;
            /**
             * Timestamps are Strings in this entity, so ordering them as text only matches time
             * order when every value has the same length; for example, "99" sorts after "100" as
             * text.
             */
            private String created_at;
            private String updated_at;


            public void setProduct_id(String product_id) {
                this.product_id = product_id;
            }

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setImg(String img) {
                this.img = img;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            /**
             * Writes the inherited retail_price field, so code holding this object as a
             * ProductBase sees the same value.
             */
            @Override
            public void setRetail_price(String retail_price) {
                this.retail_price = retail_price;
            }

            public void setMin_retail_price(String min_retail_price) {
                this.min_retail_price = min_retail_price;
            }

            public void setMax_retail_price(String max_retail_price) {
                this.max_retail_price = max_retail_price;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(String updated_at) {
                this.updated_at = updated_at;
            }

            public String getProduct_id() {
                return product_id;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getTitle() {
                return title;
            }

            public String getImg() {
                return img;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            /**
             * Returns the inherited retail_price as stored by setRetail_price above.
             */
            @Override
            public String getRetail_price() {
                return retail_price;
            }

            public String getMin_retail_price() {
                return min_retail_price;
            }

            public String getMax_retail_price() {
                return max_retail_price;
            }

            public String getCreated_at() {
                return created_at;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }
    }

    /**
     * Supplier results with a count and the su_arr list.
     */
    public static class SupplierEntity {
        private int count;

        private List<SuArrEntity> su_arr;

        public void setCount(int count) {
            this.count = count;
        }

        public void setSu_arr(List<SuArrEntity> su_arr) {
            this.su_arr = su_arr;
        }

        public int getCount() {
            return count;
        }

        public List<SuArrEntity> getSu_arr() {
            return su_arr;
        }

        /**
         * One supplier hit. verified, authenticated and credit_level are plain ints with no range
         * checks here, so their meaning rests on the values the response carries.
         */
        public static class SuArrEntity {
            private String supplier_id;
            private String supplier_title;
            private String team_id;
            private String pic_path;
            private String auth_type;
            private int verified;
            private int authenticated;
            private int credit_level;
            /**
             * created_at is a String while updated_at is an int, so the two cannot be compared
             * without converting one of them.
             */
            private String created_at;
            private int updated_at;

            /**
             * auth_info is public and has no getter or setter, so it is read and written directly.
             * It is the only public field in this class.
             */
            public AuthInfo auth_info;
            private String supplier_banner;

            public void setSupplier_id(String supplier_id) {
                this.supplier_id = supplier_id;
            }

            public void setSupplier_title(String supplier_title) {
                this.supplier_title = supplier_title;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public void setPic_path(String pic_path) {
                this.pic_path = pic_path;
            }

            public void setAuth_type(String auth_type) {
                this.auth_type = auth_type;
            }

            public void setVerified(int verified) {
                this.verified = verified;
            }

            public void setAuthenticated(int authenticated) {
                this.authenticated = authenticated;
            }

            public void setCredit_level(int credit_level) {
                this.credit_level = credit_level;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public void setUpdated_at(int updated_at) {
                this.updated_at = updated_at;
            }

            public String getSupplier_id() {
                return supplier_id;
            }

            public String getSupplier_title() {
                return supplier_title;
            }

            public String getTeam_id() {
                return team_id;
            }

            public String getPic_path() {
                return pic_path;
            }

            public String getAuth_type() {
                return auth_type;
            }

            public int getVerified() {
                return verified;
            }

            public int getAuthenticated() {
                return authenticated;
            }

            public int getCredit_level() {
                return credit_level;
            }

            public String getCreated_at() {
                return created_at;
            }

            public int getUpdated_at() {
                return updated_at;
            }

            /**
             * supplier_banner stays null unless this setter is called.
             */
            public void setSupplier_banner(String supplier_banner) {
                this.supplier_banner = supplier_banner;
            }

            public String getSupplier_banner() {
                return supplier_banner;
            }
        }
    }

}
