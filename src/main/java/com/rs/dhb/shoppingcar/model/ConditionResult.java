/*
 * Holds the parsed filter conditions as one DataBean of three lists of TypeBean entries. Each
 * entry pairs a code with a display name and a selected flag. The outer class and DataBean expose
 * only getters, while TypeBean can be changed in place, so a screen can toggle selection on the
 * same objects it received.
 */
package com.rs.dhb.shoppingcar.model;

import java.util.List;

/** The filter conditions of the work-task list: contract (job) types, service types and cost centres. */
public class ConditionResult {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<TypeBean> job_type;
        private List<TypeBean> service_type;
        private List<TypeBean> cost_center;

        public List<TypeBean> getJob_type() {
            return job_type;
        }

        public List<TypeBean> getService_type() {
            return service_type;
        }

        public List<TypeBean> getCost_center() {
            return cost_center;
        }

        public static class TypeBean {
            private String code;
            private String name;
            /**
             * Starts false, as Java defaults booleans. setSelected changes it on the shared
             * instance, so every holder of the same list sees the change.
             */
            private boolean selected;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
