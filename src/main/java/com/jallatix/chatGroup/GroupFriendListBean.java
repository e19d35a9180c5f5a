/*
 * Holds a page of contacts as a code plus data. data gives a count, and the contacts sit under
 * result.common.
 */
package com.jallatix.chatGroup;

import com.jallatix.chat.model.friendList;
import java.util.List;

/**
 * One page of the contacts that may be added to a group chat.
 */
public class GroupFriendListBean {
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
         * count is set on its own and is not derived from the list, so it can differ from the size
         * of common.
         */
        private int count;
        private ResultBean result;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ResultBean getResult() {
            return result;
        }

        public void setResult(ResultBean result) {
            this.result = result;
        }

        public static class ResultBean {
            /**
             * Items are friendList.ResultBean.CommonBean, the friend-list item type, so a change
             * to that type changes this list too.
             */
            private List<friendList.ResultBean.CommonBean> common;

            public List<friendList.ResultBean.CommonBean> getCommon() {
                return common;
            }

            public void setCommon(List<friendList.ResultBean.CommonBean> common) {
                this.common = common;
            }

        }
    }
}
