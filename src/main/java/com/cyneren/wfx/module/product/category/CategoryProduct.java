package com.cyneren.wfx.module.product.category;

import java.util.List;

/**
 * One page of a category's product list: the total count and the products.
 */
public class CategoryProduct {
    /**
     * The total across all pages, not the size of product_arr, which holds one page.
     */
    private int count;
    /**
     * Getters and setters hand the list over as is, with no copy. It stays null until set.
     */
    private List<ProductArrBean> product_arr;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<ProductArrBean> getProduct_arr() {
        return product_arr;
    }

    public void setProduct_arr(List<ProductArrBean> product_arr) {
        this.product_arr = product_arr;
    }

    /**
     * A product: the platform product_id, the shop's bproduct_id, title, picture and tag names.
     */
    public static class ProductArrBean {
        private String product_id;
        /**
         * The shop's own id for the product, kept apart from product_id, which is the platform's.
         */
        private String bproduct_id;
        private String title;
        private String img;
        private List<String> tags;

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getBproduct_id() {
            return bproduct_id;
        }

        public void setBproduct_id(String bproduct_id) {
            this.bproduct_id = bproduct_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public List<String> getTags() {
            return tags;
        }

        public void setTags(List<String> tags) {
            this.tags = tags;
        }
    }
}
