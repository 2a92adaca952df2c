/*
 * Models one SKU of a product, extending ProductBase with ids, up to four option values, stock,
 * prices, weight, and local fields for a purchase count and a pt_price. fastjson annotations
 * exclude quantityBuy and pt_price from JSON, so those two hold only values set in code. Helper
 * methods turn the stock setting into display text, join the options into a label, parse
 * min_pt_price and max_pt_price into numbers, and copy the SKU through clone.
 */
package com.cyneren.wfx.bean.product;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.cyneren.wfx.bean.ProductBase;

public class SkuBean extends ProductBase implements Cloneable {
    private String img_url;

    private String supplier_id;
    private String sku_id;
    private String product_id;
    /**
     * Excluded from JSON in both directions, so it starts at 0 and only code assigns it. It is
     * public and has no accessors.
     */
    @JSONField(serialize = false, deserialize = false)
    public long quantityBuy;
    private String sku;
    private int position;
    /**
     * min_pt_price and max_pt_price have no accessors; getSkuRange is the only method that reads
     * them.
     */
    public String min_pt_price;
    public String max_pt_price;
    /**
     * Weight is held twice, grams as a long and weight as text, and nothing here keeps the two
     * equal.
     */
    public long grams;
    private String weight;

    private String option1;
    private String option2;
    private String option3;
    private String option4;
    private String inventory_management;
    private String inventory_policy;
    private String price;
    private String max_retail_price;
    /**
     * 库存数量
     */
    private long quantity;
    /**
     * 库存设置（0为不限）
     */
    private int quantity_setting;

    private int requires_shipping;
    /**
     * 销售数量
     */
    private int sell_count;
    private String compare_at_price;

    private int updated_at;


    private int created_at;
    private String skuDesc;
    private String title;
    /**
     * skuNum, num and quantityBuy are three separate counters with no logic linking them.
     */
    private int skuNum;
    /**
     * 拼团商品需要的字段
     */
    @JSONField(serialize = false, deserialize = false)
    private String pt_price;
    private String min_retail_price;

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getSkuNum() {
        return skuNum;
    }

    public void setSkuNum(int skuNum) {
        this.skuNum = skuNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    /**
     * 真实价格
     */
    private double real_price = Double.MAX_VALUE;

    /**
     * Returns Double.MAX_VALUE until setReal_price is called, so an unset SKU compares greater
     * than any finite price.
     */
    public double getReal_price() {
        return real_price;
    }

    public void setReal_price(double real_price) {
        this.real_price = real_price;
    }

    private long num;

    public long getNum() {
        return num;
    }

    public void setNum(long num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }




    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }


    public void setInventory_policy(String inventory_policy) {
        this.inventory_policy = inventory_policy;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }



    public void setSell_count(int sell_count) {
        this.sell_count = sell_count;
    }


    public void setOption1(String option1) {
        this.option1 = option1;
    }


    public void setOption2(String option2) {
        this.option2 = option2;
    }


    public void setOption3(String option3) {
        this.option3 = option3;
    }


    public void setUpdated_at(int updated_at) {
        this.updated_at = updated_at;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Returns this for chaining; setPt_price does the same.
     */
    public SkuBean setPrice(String price) {
        this.price = price;
        return this;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }


    public void setRequires_shipping(int requires_shipping) {
        this.requires_shipping = requires_shipping;
    }


    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }


    public void setInventory_management(String inventory_management) {
        this.inventory_management = inventory_management;
    }


    public void setQuantity(long quantity) {
        this.quantity = quantity;
    }


    public void setQuantity_setting(int quantity_setting) {
        this.quantity_setting = quantity_setting;
    }


    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }


    public void setCompare_at_price(String compare_at_price) {
        this.compare_at_price = compare_at_price;
    }



    public int getPosition() {
        return position;
    }


    public String getSupplier_id() {
        return supplier_id;
    }


    public String getWeight() {
        return weight;
    }





    public String getProduct_id() {
        return product_id;
    }

    public String getInventory_policy() {
        return inventory_policy;
    }

    public String getSku() {
        return sku;
    }

    public int getSell_count() {
        return sell_count;
    }


    public String getOption1() {
        return option1;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption3() {
        return option3;
    }

    public int getUpdated_at() {
        return updated_at;
    }

    public String getOption4() {
        return option4;
    }

    public int getRequires_shipping() {
        return requires_shipping;
    }

    public int getCreated_at() {
        return created_at;
    }

    public String getInventory_management() {
        return inventory_management;
    }

    public long getQuantity() {
        return quantity;
    }

    public int getQuantity_setting() {
        return quantity_setting;
    }

    public String getSku_id() {
        return sku_id;
    }

    /**
     * A setting of 0 gives "不限". Any other setting shows the stored quantity, e.g. setting 1 with
     * quantity 25 gives "25".
     */
    public String getQuantityAsStr() {
        if (this.quantity_setting == 0) {
            return "不限";
        }
        return String.valueOf(quantity);
    }

    public String getMin_retail_price() {
        return min_retail_price;
    }

    public void setMin_retail_price(String min_retail_price) {
        this.min_retail_price = min_retail_price;
    }

    @Override
    public String getRetail_price() {
        return retail_price;
    }

    @Override
    public void setRetail_price(String retail_price) {
        this.retail_price = retail_price;
    }




    public String getMax_retail_price() {
        return max_retail_price;
    }

    public void setMax_retail_price(String max_retail_price) {
        this.max_retail_price = max_retail_price;
    }

    public String getCompare_at_price() {
        return compare_at_price;
    }

    public String getPt_price() {
        return pt_price;
    }

    public SkuBean setPt_price(String pt_price) {
        this.pt_price = pt_price;
        return this;
    }

    /**
     * Parses both strings with Double.valueOf, so both must hold numeric text; e.g. "9.9" and
     * "19.9" give {9.9, 19.9}. Element 0 is the min and element 1 the max, with no check on their
     * order.
     */
    public double[] getSkuRange() {
        return new double[]{Double.valueOf(min_pt_price), Double.valueOf(max_pt_price)};
    }
    /**
     * Joins the non-empty options in order 1 to 4, each followed by a space. For example, option1
     * "Red", option2 null, option3 "XL" gives "Red XL " with the trailing space. If all four are
     * empty the label becomes "默认".
     */
    public String getSkuContent() {
        StringBuilder sb = new StringBuilder();
        addSkuContent(sb, option1);
        addSkuContent(sb, option2);
        addSkuContent(sb, option3);
        addSkuContent(sb, option4);
        String res = sb.toString();
        if (TextUtils.isEmpty(res)) {
            res = "默认";
        }
        return res;
    }

    /**
     * Skips null and empty options, so gaps add no extra spaces.
     */
    private void addSkuContent(StringBuilder sb, String opt) {
        if (!TextUtils.isEmpty(opt)) {
            sb.append(opt);
            sb.append(" ");
        }
    }

    /**
     * Copies through super.clone(). If that throws CloneNotSupportedException, the stack trace is
     * printed and null is returned, so callers get null rather than an exception.
     */
    @Override
    public SkuBean clone() {
        SkuBean o = null;
        try {
            o = (SkuBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
}
