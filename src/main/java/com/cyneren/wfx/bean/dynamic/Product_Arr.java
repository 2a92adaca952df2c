/*
 * Describes one product as a Serializable object with public fields, on top of what ProductBase
 * holds. The nested SkuArrBean lists per-SKU prices and ids, and OpInfo carries an alert, an icon
 * and a list of operation strings. isPublished turns the int published flag into a boolean.
 */
package com.cyneren.wfx.bean.dynamic;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.product.ProductBean;
import com.cyneren.wfx.bean.product.ProductCategoryBean;
import com.cyneren.wfx.bean.product.SkuBean;

import java.io.Serializable;
import java.util.List;

public class Product_Arr extends ProductBase implements Serializable {
    /**
     * Fixes the serialized form's version; changing it makes previously serialized Product_Arr
     * data fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 6286041187722803088L;

    public String product_id;
    public String supplier_id;
    public String title;
    public String shop_id;
    public String img;
    public String clickurl;
    public String price;
    public String product_type;
    public int is_selected;
    public long created_at;
    public long updated_at;
    public OpInfo op_info;
    public int is_promoted;
    public int like_total;
    public String min_retail_price;
    public String max_retail_price;
    public String bproduct_id;
    public List<ProductCategoryBean> tag_arr;
    public List<ProductCategoryBean> tp_tag_arr;
    public String vendor;
    public String yl_body;
    public String body_html;
    public String brand;
    public String yl_desc;
    public int quantity_setting;
    public int quantity;
    /**
     * For Java serialization to succeed, every non-null object reachable from these fields must
     * also be Serializable, or writeObject throws NotSerializableException; SkuArrBean and OpInfo
     * both implement it.
     */
    public List<SkuArrBean> sku_arr;
    public int visit; // 浏览量
    public int sell_count; // 销量
    public int is_published_shop; // 商品是否被微小店上架了
    /**
     * Starting at 0 matches Java's default for int, so the initializer changes nothing unless the
     * value is edited.
     */
    public int forward_count = 0; // 转发数
    public String supplier_title;
    public int product_category;
    public String team_id;
    public String team_name;
    public int has_showcase; // 是否在圈子橱窗里

    public int has_auth; //是否有微小店商品授权
    public int deleted;
    public int is_new;
    public int sort;
    public boolean isCheck;
    public int published; //是否上架1为上架，其他未上架
    public int productType;
    public String fromtype;
    public ProductBean product;
    /**
     * True only when published equals 1. A value of 0, 2 or any other number counts as not
     * published, including the default 0 when the field was never set.
     */
    public boolean isPublished() {
        return published == 1;
    }


    /**
     * One SKU row of a product. Its created_at and updated_at are int, while the outer product
     * uses long for the same names.
     */
    public static class SkuArrBean extends ProductBase implements Serializable {

        public String bproduct_id;
        public String bsku_id;
        public int created_at;
        public String price;
        public String product_id;

        public SkuBean sku;
        public String sku_id;
        public int updated_at;

        public String getBproduct_id() {
            return bproduct_id;
        }

        public void setBproduct_id(String bproduct_id) {
            this.bproduct_id = bproduct_id;
        }

        public String getBsku_id() {
            return bsku_id;
        }

        public void setBsku_id(String bsku_id) {
            this.bsku_id = bsku_id;
        }

        public int getCreated_at() {
            return created_at;
        }

        public void setCreated_at(int created_at) {
            this.created_at = created_at;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public SkuBean getSku() {
            return sku;
        }

        public void setSku(SkuBean sku) {
            this.sku = sku;
        }

        public String getSku_id() {
            return sku_id;
        }

        public void setSku_id(String sku_id) {
            this.sku_id = sku_id;
        }

        public int getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(int updated_at) {
            this.updated_at = updated_at;
        }

    }

    /**
     * Holds an alert string, an icon and a list of op strings, where op may be null when not set.
     */
    public static class OpInfo implements Serializable {

        public String alert;
        public String icon;
        public List<String> op;
    }
    /**
     * TEAM and SUPPLIER hold the strings "team" and "supplier"; "team" is the same literal
     * ProfileNotificationBean compares sourceType against.
     */
    public static final String TEAM = "team";
    public static final String SUPPLIER = "supplier";
}
