/*
 * Holds the values of one password-recovery step as plain fields: a type string, a login id, a
 * user id, a mobile string and a list of further login/user id pairs. The setters store what they
 * get without checks, so each field stays null until it is set.
 */
package com.jallatix.getpassword.models;

import java.util.List;

public class ForgetPassWordBean {
    private String type;
    private String loginId;
    private String userId;
    private String mobile;
    /**
     * getList returns this same list object, not a copy, so adding to it changes the bean; the
     * list is null, not empty, until setList is called.
     */
    private List<ListBean> list;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private String loginId;
        private String userId;

        public String getLoginId() {
            return loginId;
        }

        public void setLoginId(String loginId) {
            this.loginId = loginId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
