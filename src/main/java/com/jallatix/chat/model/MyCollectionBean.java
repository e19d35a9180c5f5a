/*
 * Holds a status code and a data object with the overall total and one page of collected entries.
 * Each entry carries a selection flag, creation time, nick, an integer type, content, an extra
 * string and a numeric id. The total counts every collected message, not just those in the list.
 * When it is larger than the entries loaded so far, more pages remain: a total of 45 with pages of
 * 20 takes three requests.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * One page of the messages the user collected, with the total count.
 */
public class MyCollectionBean {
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
        private int totalCount;
        private List<ListBean> list;

        public int getTotalCount() {
            return totalCount;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * The check flag starts false and is set only by the caller, so it can track which
             * entries are ticked; it lives only as long as this object.
             */
            private boolean check;
            private String createTime;
            private String nick;
            private int type;
            private String content;
            private String extra;
            /**
             * The id is a long, so values above 2,147,483,647 fit here, where an int field would
             * overflow.
             */
            private long id;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

        }
    }
}
