/*
 * Maps a nested reply: a top-level message plus data, whose blackSet lists one entry per blocked
 * user. Unlike the other response beans here, it has no code field, so it carries no status number
 * to check.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer of the black list request: the users the current user has blocked.
 */
public class BlakListItem {
    private DataBean data;
    private String message;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public static class DataBean {
        /**
         * Stays null until set. An empty block list and a missing key are distinguishable only by
         * null versus empty.
         */
        private List<BlackSetBean> blackSet;

        public List<BlackSetBean> getBlackSet() {
            return blackSet;
        }

        public void setBlackSet(List<BlackSetBean> blackSet) {
            this.blackSet = blackSet;
        }

        /**
         * One blocked user, given as a userId string together with an avatar and a nick.
         */
        public static class BlackSetBean {
            private String userId;
            private String avatar;
            private String nick;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getNick() {
                return nick;
            }

            public void setNick(String nick) {
                this.nick = nick;
            }

        }
    }
}
