/*
 * Holds the answer to a like request: a result flag, an info text and a data part with one int id.
 * resultFlag reads false and data reads null until they are set.
 */
package com.jallatix.stock.bean;

/**
 * Answer of a like: the new like's id in data.
 */
public class AddLike {
    private boolean resultFlag;
    private String info;
    private DataBean data;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
