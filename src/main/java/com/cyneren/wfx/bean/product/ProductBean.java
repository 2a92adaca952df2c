/*
 * Describes one product, inheriting base fields such as retail_price from ProductBase and adding
 * titles, price-range strings, stock, sharing text, photos, option and SKU lists, a bulk rule,
 * team and supplier info, and pre-store accounts. Fields are public and most also have accessors;
 * a few setters return this for chaining while the rest return void. Prices and counts are kept as
 * strings, so callers must parse them before doing arithmetic. Only getQuantity adds logic,
 * turning a missing stock value into an empty string.
 */
package com.cyneren.wfx.bean.product;

import com.cyneren.wfx.bean.ProductBase;
import com.cyneren.wfx.bean.trade.PreStoreAccount;

import java.util.List;

public class ProductBean extends ProductBase {
    /**
     * 所属团队信息
     */
    public TeamInfo team_info;

    /**
     * Holds the team id and name, and stays null until set.
     */
    public static class TeamInfo {
        public String team_id;
        public String team_name;
    }

    /**
     * Holds only the supplier title. supplier_id is kept separately on the product itself.
     */
    public static class Supplier {
        public String supplier_title;
    }

    public Supplier supplier_info;

    public String product_id;
    public String supplier_id;
    public String title;// 商品名称
    /**
     * Min and max are separate strings, and nothing here checks that min does not exceed max.
     */
    public String min_retail_price; // 商品最低售价
    public String max_retail_price; // 商品最高售价
    public String suggested_price; // 商品市场价
    public String img; // 商品预览图URL
    public String sell_count; // 售出数量
    public String quantity; // 库存数量
    /**
     * Kept as text here, while SkuBean keeps its own quantity_setting as an int where 0 means
     * unlimited.
     */
    public String quantity_setting; // 库存设置
    public String has_showcase;
    public String published; // 商品状态
    public String share_title; // 商品转发分享标题
    public String share_desc;// 商品转发分享描述
    public String forward_count;// 转发数量
    public String url; // 普通商品url
    /**
     * 描述
     */
    public String body_html;
    /**
     * 商品分类
     */
    public String product_type;
    /**
     * 标签
     */
    public String product_category;
    /**
     * brand, vendor, is_promoted, commission and like_total are plain strings with pass-through
     * accessors.
     */
    public String brand;
    public String vendor;
    public String is_promoted;
    public String commission;
    public String like_total;
    /**
     * 预览资源集合
     */
    public List<PhotoBean> photo_arr;
    /**
     * 满减对象
     */
    public Bulk_ruleEntity bulk_rule;
    /**
     * yl_body and yl_desc are held apart from body_html; nothing here copies or merges one into
     * the other.
     */
    public String yl_body; // 也是描述
    public String yl_desc; // vip描述
    public String created_at;
    public String updated_at;
    /**
     * 规格
     */
    public List<ProductOptionArr> product_option_arr;
    /**
     * SKUs of this product. Each SkuBean also extends ProductBase, so the product and every SKU
     * carry their own retail_price.
     */
    public List<SkuBean> sku_arr;

    /**
     * These four ints have no accessors and are read directly as public fields.
     */
    public int has_vouchers; // 有优惠券数
    public int has_encourages; // 有激励金
    public int voucher_avilable;
    public int encourage_avilable;

    /**
     * 供货商品的可预存优惠券
     */
    public List<PreStoreAccount> prestore_accts;

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Overrides ProductBase's accessor with a direct read of the inherited retail_price field, so
     * both classes read and write the same field.
     */
    @Override
    public String getRetail_price() {
        return retail_price;
    }

    @Override
    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }

    public String getMin_retail_price() {
        return min_retail_price;
    }

    public void setMin_retail_price(String min_retail_price) {
        this.min_retail_price = min_retail_price;
    }

    public String getShare_title() {
        return share_title;
    }

    /**
     * Returns this, unlike most setters here, so the sharing fields and url can be set in one
     * chain, e.g. bean.setShare_title(t).setShare_desc(d).
     */
    public ProductBean setShare_title(String share_title) {
        this.share_title = share_title;
        return this;
    }

    public String getShare_desc() {
        return share_desc;
    }

    public ProductBean setShare_desc(String share_desc) {
        this.share_desc = share_desc;
        return this;
    }

    public String getForward_count() {
        return forward_count;
    }

    public ProductBean setForward_count(String forward_count) {
        this.forward_count = forward_count;
        return this;
    }

    public String getMax_retail_price() {
        return max_retail_price;
    }

    public void setMax_retail_price(String max_retail_price) {
        this.max_retail_price = max_retail_price;
    }

    public String getSuggested_price() {
        return suggested_price;
    }

    public void setSuggested_price(String suggested_price) {
        this.suggested_price = suggested_price;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSell_count() {
        return sell_count;
    }

    public void setSell_count(String sell_count) {
        this.sell_count = sell_count;
    }

    public String getQuantity() {
        // Null and empty both map to "", so callers always get a non-null string. Any other value,
        // e.g. "12", is returned unchanged.
        if (quantity == null || quantity.equals("")) {
            return "";
        }
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getQuantity_setting() {
        return quantity_setting;
    }

    public void setQuantity_setting(String quantity_setting) {
        this.quantity_setting = quantity_setting;
    }

    public String getHas_showcase() {
        return has_showcase;
    }

    public void setHas_showcase(String has_showcase) {
        this.has_showcase = has_showcase;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getBody_html() {
        return body_html;
    }

    public void setBody_html(String body_html) {
        this.body_html = body_html;
    }

    public String getProduct_type() {
        return product_type;
    }

    public void setProduct_type(String product_type) {
        this.product_type = product_type;
    }

    public String getProduct_category() {
        return product_category;
    }

    public void setProduct_category(String product_category) {
        this.product_category = product_category;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public String getIs_promoted() {
        return is_promoted;
    }

    public void setIs_promoted(String is_promoted) {
        this.is_promoted = is_promoted;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public String getLike_total() {
        return like_total;
    }

    public void setLike_total(String like_total) {
        this.like_total = like_total;
    }


    public String getYl_body() {
        return yl_body;
    }

    public void setYl_body(String yl_body) {
        this.yl_body = yl_body;
    }

    public String getYl_desc() {
        return yl_desc;
    }

    public void setYl_desc(String yl_desc) {
        this.yl_desc = yl_desc;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    /**
     * Returns the stored list itself, and returns null if it was never set. The same holds for
     * sku_arr and photo_arr.
     */
    public List<ProductOptionArr> getProduct_option_arr() {
        return product_option_arr;
    }

    public void setProduct_option_arr(List<ProductOptionArr> product_option_arr) {
        this.product_option_arr = product_option_arr;
    }

    public List<SkuBean> getSku_arr() {
        return sku_arr;
    }

    public void setSku_arr(List<SkuBean> sku_arr) {
        this.sku_arr = sku_arr;
    }

    public List<PhotoBean> getPhoto_arr() {
        return photo_arr;
    }

    public void setPhoto_arr(List<PhotoBean> photo_arr) {
        this.photo_arr = photo_arr;
    }

    public void setBulk_rule(Bulk_ruleEntity bulk_rule) {
        this.bulk_rule = bulk_rule;
    }

    public Bulk_ruleEntity getBulk_rule() {
        return bulk_rule;
    }

    public String getUrl() {
        return url;
    }

    public ProductBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
