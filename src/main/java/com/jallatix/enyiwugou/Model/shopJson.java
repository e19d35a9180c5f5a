/*
 * Wraps one shop's detail object together with two membership flags, a list of account detail
 * entries and a count. The count is stored apart from the list, so ttcount and
 * accountTTDetailList.size() can disagree, and neither updates the other.
 */
package com.jallatix.enyiwugou.Model;

import java.util.List;

public class shopJson {

    private shopFirst shopdetail;
    private boolean isEnVip;
    private boolean isEnMember;
    private List<AccountTTDetailListBean> accountTTDetailList;
    private int ttcount;

    public shopFirst getShopdetail() {
        return shopdetail;
    }

    public void setShopdetail(shopFirst shopdetail) {
        this.shopdetail = shopdetail;
    }

    public boolean isEnVip() {
        return isEnVip;
    }

    /**
     * Under JavaBeans naming, isEnVip and setEnVip pair up as the property enVip rather than
     * isEnVip, even though the field is named isEnVip; the same holds for enMember.
     */
    public void setEnVip(boolean enVip) {
        isEnVip = enVip;
    }

    public boolean isEnMember() {
        return isEnMember;
    }

    public void setEnMember(boolean enMember) {
        isEnMember = enMember;
    }

    public List<AccountTTDetailListBean> getAccountTTDetailList() {
        return accountTTDetailList;
    }

    public void setAccountTTDetailList(List<AccountTTDetailListBean> accountTTDetailList) {
        this.accountTTDetailList = accountTTDetailList;
    }

    public int getTtcount() {
        return ttcount;
    }

    public void setTtcount(int ttcount) {
        this.ttcount = ttcount;
    }

    public static class AccountTTDetailListBean {

        private String detail;
        /**
         * An int, unlike the String userId beside it; it reads 0 when never set.
         */
        private int id;
        private String userId;

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
