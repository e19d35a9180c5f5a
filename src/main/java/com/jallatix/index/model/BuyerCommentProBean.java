/*
 * Wraps a server answer made of a status code, a message and a data object. The data object's only
 * content is a list of recommended products, typed with the product bean from the search package
 * so that item class is reused here.
 */
package com.jallatix.index.model;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class BuyerCommentProBean implements Serializable {
    /**
     * An int field, so it reads as 0 when the answer omits it; the meaning of each code is not
     * defined here.
     */
    private int code;
    private String message;
    private DataEntity data;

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

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity implements Serializable {
        /**
         * Written with the fully qualified name because GoodsBean is not imported; it stays null
         * when the answer has no list.
         */
        private List<com.jallatix.newserach.model.GoodsBean.PrslistBean> recommendList;

        public List<com.jallatix.newserach.model.GoodsBean.PrslistBean> getRecommendList() {
            return recommendList;
        }

        public void setRecommendList(List<com.jallatix.newserach.model.GoodsBean.PrslistBean> recommendList) {
            this.recommendList = recommendList;
        }
    }
}
