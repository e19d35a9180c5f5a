/*
 * Holds the parsed answer for a live room's watcher list: a status code and message, then the
 * total and a list of watcher entries. Each entry has an id, a display name, an avatar and the
 * follow flag. The classes only store values through their setters and hold no logic of their own.
 */
package com.jallatix.zhibo;

import java.io.Serializable;
import java.util.List;

/** The watchers of a live room: their total and the latest ones (following: whether the seller follows the watcher). */
public class LiveUserListBean {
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
         * Stored apart from userBoList, so it can differ from the number of entries the list
         * holds.
         */
        private int total;
        private List<UserBoListBean> userBoList;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<UserBoListBean> getUserBoList() {
            return userBoList;
        }

        public void setUserBoList(List<UserBoListBean> userBoList) {
            this.userBoList = userBoList;
        }

        /**
         * Only this innermost entry implements Serializable, so a single watcher can go into an
         * Intent or Bundle. The enclosing DataBean and the outer answer cannot go there as they
         * are.
         */
        public static class UserBoListBean implements Serializable {
            private String userId;
            private String userName;
            private String avatar;
            /**
             * Is a primitive, so an entry that never had it set reads as not followed.
             */
            private boolean following;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public boolean isFollowing() {
                return following;
            }

            public void setFollowing(boolean following) {
                this.following = following;
            }

        }
    }
}
