package com.cyneren.wfx.bean.brand;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a supplier's brand topics.
 */
public class BrandBean {
    public List<SpecialArrBean> special_arr;

    public List<SpecialArrBean> getSpecial_arr() {
        return special_arr;
    }

    /**
     * Single topics are Serializable, but BrandBean, the page wrapper, is not.
     */
    public static class SpecialArrBean implements Serializable {
        private String special_id;
        private String supplier_id;
        private String title;
        /**
         * img is public with only a getter; set it through the field.
         */
        public String img;

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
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

        public String getImg() {
            return img;
        }
    }
}
