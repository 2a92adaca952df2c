package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The suppliers a team works with, each with its member levels.
 */
public class TeamCoopSuppliersBean {
    private List<CoopSuppliersBean> coop_suppliers;

    public List<CoopSuppliersBean> getCoop_suppliers() {
        return coop_suppliers;
    }

    public void setCoop_suppliers(List<CoopSuppliersBean> coop_suppliers) {
        this.coop_suppliers = coop_suppliers;
    }

    /**
     * A supplier and the level it gives the member (curr_level); selected once changed here.
     */
    public static class CoopSuppliersBean {
        private String supplier_id;
        private String supplier_title;
        private String pic_path;
        private String curr_level;
        private String curr_level_name;
        private List<LevelsBean> levels;
        private boolean selected;

        public String getSupplier_id() {
            return supplier_id;
        }

        public void setSupplier_id(String supplier_id) {
            this.supplier_id = supplier_id;
        }

        public String getSupplier_title() {
            return supplier_title;
        }

        public void setSupplier_title(String supplier_title) {
            this.supplier_title = supplier_title;
        }

        public String getPic_path() {
            return pic_path;
        }

        public void setPic_path(String pic_path) {
            this.pic_path = pic_path;
        }

        public String getCurr_level() {
            return curr_level;
        }

        public void setCurr_level(String curr_level) {
            this.curr_level = curr_level;
        }

        public String getCurr_level_name() {
            return curr_level_name;
        }

        public void setCurr_level_name(String curr_level_name) {
            this.curr_level_name = curr_level_name;
        }

        public List<LevelsBean> getLevels() {
            return levels;
        }

        public void setLevels(List<LevelsBean> levels) {
            this.levels = levels;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class LevelsBean {
            private String level_id;
            private String name;
            private boolean select;

            public String getLevel_id() {
                return level_id;
            }

            public void setLevel_id(String level_id) {
                this.level_id = level_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }
        }
    }
}
