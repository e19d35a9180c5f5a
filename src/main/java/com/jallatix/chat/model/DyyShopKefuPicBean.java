/*
 * Maps a reply holding a code and, under data, one list of picture strings.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the pictures a shop's service account shows in the chat.
 */
public class DyyShopKefuPicBean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Kept in the order received. It is null, not empty, when never set.
         */
        private List<String> dyypic;

        public List<String> getDyypic() {
            return dyypic;
        }

        public void setDyypic(List<String> dyypic) {
            this.dyypic = dyypic;
        }

    }
}
