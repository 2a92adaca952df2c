package com.cyneren.wfx.bean.my;

import java.util.List;

/**
 * The suppliers a team works with, each with its member levels.
 */
public class TeamCoopSuppliersBean {
    public List<CoopSuppliersBean> coop_suppliers;

    public List<CoopSuppliersBean> getCoop_suppliers() {
        return coop_suppliers;
    }

    /**
     * A supplier and the level it gives the member (curr_level); selected once changed here.
     */
    public static class CoopSuppliersBean {
        public String supplier_id;
        public String supplier_title;
        public String pic_path;
        /**
         * curr_level and curr_level_name each have their own setter. Change them together so the
         * name shown matches the level id.
         */
        private String curr_level;
        private String curr_level_name;
        public List<LevelsBean> levels;
        /**
         * selected is local state that starts false and only becomes true through setSelected.
         */
        private boolean selected;

        public String getSupplier_id() {
            return supplier_id;
        }

        public String getSupplier_title() {
            return supplier_title;
        }

        public String getPic_path() {
            return pic_path;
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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class LevelsBean {
            /**
             * level_id is the value that curr_level is expected to hold, and name is the matching
             * curr_level_name.
             */
            public String level_id;
            public String name;
            /**
             * Nothing here keeps only one level selected per supplier. Clear the other levels when
             * setting this one.
             */
            private boolean select;

            public String getLevel_id() {
                return level_id;
            }

            public String getName() {
                return name;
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
