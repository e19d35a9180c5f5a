/*
 * Wraps a code and message around a DataBean whose only content is expressStateMapList, a list of
 * lists of ExpressStateMapListBean entries. Reaching an entry takes getData() and then two list
 * indexes.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ProvinceBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * In these nested lists the outer list holds groups and each inner list holds entries. For
         * example, getExpressStateMapList().get(1).get(0) is the first entry of the second group;
         * any level may be null or empty.
         */
        private List<List<ExpressStateMapListBean>> expressStateMapList;

        public List<List<ExpressStateMapListBean>> getExpressStateMapList() {
            return expressStateMapList;
        }

        public void setExpressStateMapList(List<List<ExpressStateMapListBean>> expressStateMapList) {
            this.expressStateMapList = expressStateMapList;
        }

        /**
         * Has the same id, name, checked and selected fields as ParentRegionItemBean, but no
         * disabled flag or childList, so grouping comes only from the outer list. Both flags
         * default to false.
         */
        public static class ExpressStateMapListBean {
            private String id;
            private String name;
            private boolean checked;
            private boolean selected;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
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
