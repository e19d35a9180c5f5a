/*
 * Holds the result of a record query: a total count, a result flag, one contact block for a user
 * (UserBeanBean) and a list of records (DataBean). It is a plain data holder with no logic beyond
 * its getters. Several getters shape missing values for display: some turn a null field into an
 * empty string and store it back, while the contact getters put a fixed label before the value.
 * Callers read the nested beans through getUserBean and getData.
 */
package com.jallatix.stock.bean;

import java.util.List;

public class SeekInfoRecordBean {

    /**
     * Kept apart from data, so it is not derived from data.size(); setting one never updates the
     * other.
     */
    private int totalCount;
    private UserBeanBean userBean;
    private boolean resultFlag;
    /**
     * Stays null until setData is called; getData hands back the same list reference, so changes
     * made through it show up in this bean.
     */
    private List<DataBean> data;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public UserBeanBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBeanBean userBean) {
        this.userBean = userBean;
    }

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Contact and account details for one user; its getters handle null in three ways:
     * label-prefixed, normalised to "", or returned as stored.
     */
    public static class UserBeanBean {
        private String linkMobile;
        private String linkEmail;
        private String linkName;
        private Object linkTelphone;
        private String userId;
        /**
         * shopId and vipType are typed Object and their getters return whatever was set without
         * conversion, so callers must check the runtime type before casting.
         */
        private Object shopId;
        private Object vipType;
        private String lesseeStatus;

        public void setLinkEmail(String linkEmail) {
            this.linkEmail = linkEmail;
        }

        public String getLinkEmail() {
            if(linkEmail==null){
                return "邮箱:";
            }
            return "邮箱:"+linkEmail;
        }

        public String getLinkName() {
            // Null is replaced by "" and written back to the field, so after the first call the
            // field stays "" until setLinkName(null) is called again.
            if(linkName==null){
                linkName="";
            }
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getShopId() {
            return shopId;
        }

        public void setShopId(Object shopId) {
            this.shopId = shopId;
        }

        public Object getVipType() {
            return vipType;
        }

        public void setVipType(Object vipType) {
            this.vipType = vipType;
        }

        public String getLesseeStatus() {
            // Same write-back normalisation as getLinkName, so callers can compare the result
            // without a null check.
            if(lesseeStatus==null){
                lesseeStatus="";
            }
            return lesseeStatus;
        }

        public void setLesseeStatus(String lesseeStatus) {
            this.lesseeStatus = lesseeStatus;
        }

        public String getLinkMobile() {
            // Same pattern as getLinkEmail with its own label, e.g. "123" gives "联系电话:123", while
            // null gives only the label.
            if(linkMobile==null){
                return "联系电话:";
            }
            return "联系电话:"+linkMobile;
        }

        public void setLinkMobile(String linkMobile) {
            this.linkMobile = linkMobile;
        }
    }

    /**
     * One record in the data list: timestamps, validity, category, up to nine pictures, contact
     * details, description, quantity, title, unit and status flags.
     */
    public static class DataBean {
        private String id;
        /**
         * Both timestamps are primitive long, so a value never set reads as 0 rather than null.
         */
        private long creatTime;
        private long updateTime;
        private String validday;
        private String userId;
        private String category;

        /**
         * Nine picture slots; each getter turns a null slot into "" and stores it, so an empty
         * slot reads as "".
         */
        private String picture;
        private String picture2;
        private String picture3;
        private String picture4;
        private String picture5;
        private String picture6;
        private String picture7;
        private String picture8;
        private String picture9;
        private String linkName;
        private String linkTelphone;
        private String linkMobile;
        private String linkEmail;
        private String introduction;
        private String avatar;
        private String overTime;
        private String requirenum;
        private String title;
        private String unit;
        private String lesseeStatus;
        private String stickFlag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(long creatTime) {
            this.creatTime = creatTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getIntroduction() {
            // Null becomes "" and is stored back, the same as the other normalising getters.
            if(introduction==null){
                introduction="";
            }
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getLinkEmail() {
            // Same labelling as UserBeanBean.getLinkEmail: the label is always present and the
            // address is appended only when set.
            if(linkEmail==null){
                return "邮箱:";
            }
            return "邮箱:"+linkEmail;
        }

        public void setLinkEmail(String linkEmail) {
            this.linkEmail = linkEmail;
        }

        public String getLinkMobile() {
            // Label plus number, or the label alone when linkMobile is null; the field itself is
            // not changed.
            if(linkMobile==null){
                return "联系电话:";
            }
            return "联系电话:"+linkMobile;
        }

        public void setLinkMobile(String linkMobile) {
            this.linkMobile = linkMobile;
        }

        public String getLinkName() {
            if(linkName==null){
                linkName="";
            }
            return linkName;
        }

        public void setLinkName(String linkName) {
            this.linkName = linkName;
        }

        /**
         * Unlike getLinkMobile, the landline value is returned as stored, with no label, and can
         * be null.
         */
        public String getLinkTelphone() {
            return linkTelphone;
        }

        public void setLinkTelphone(String linkTelphone) {
            this.linkTelphone = linkTelphone;
        }

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getPicture() {
            // The first picture follows the same null-to-"" write-back as picture2 to picture9.
            if(picture==null){
                picture="";
            }
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getRequirenum() {
            return requirenum;
        }

        public void setRequirenum(String requirenum) {
            this.requirenum = requirenum;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getUserId() {
            // Here a null userId becomes "", whereas UserBeanBean.getUserId returns null as is.
            if(userId==null){
                userId="";
            }
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getValidday() {
            if(validday==null){
                validday="";
            }
            return validday;
        }

        public void setValidday(String validday) {
            this.validday = validday;
        }

        public String getLesseeStatus() {
            // Returned as stored and possibly null, unlike UserBeanBean.getLesseeStatus, which
            // normalises null to "".
            return lesseeStatus;
        }

        public void setLesseeStatus(String lesseeStatus) {
            this.lesseeStatus = lesseeStatus;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getPicture2() {
            if(picture2==null){
                picture2="";
            }
            return picture2;
        }

        public void setPicture2(String picture2) {
            this.picture2 = picture2;
        }

        public String getPicture3() {
            if(picture3==null){
                picture3="";
            }
            return picture3;
        }

        public void setPicture3(String picture3) {
            this.picture3 = picture3;
        }

        public String getPicture4() {
            if(picture4==null){
                picture4="";
            }
            return picture4;
        }

        public void setPicture4(String picture4) {
            this.picture4 = picture4;
        }

        public String getPicture5() {
            if(picture5==null){
                picture5="";
            }
            return picture5;
        }

        public void setPicture5(String picture5) {
            this.picture5 = picture5;
        }

        public String getPicture6() {
            if(picture6==null){
                picture6="";
            }
            return picture6;
        }

        public void setPicture6(String picture6) {
            this.picture6 = picture6;
        }

        public String getPicture7() {
            if(picture7==null){
                picture7="";
            }
            return picture7;
        }

        public void setPicture7(String picture7) {
            this.picture7 = picture7;
        }

        public String getPicture8() {
            if(picture8==null){
                picture8="";
            }
            return picture8;
        }

        public void setPicture8(String picture8) {
            this.picture8 = picture8;
        }

        public String getPicture9() {
            if(picture9==null){
                picture9="";
            }
            return picture9;
        }

        public void setPicture9(String picture9) {
            this.picture9 = picture9;
        }

        public String getAvatar() {
            // Null avatar becomes "" and is stored, so callers get "" rather than null when no
            // avatar was set.
            if(avatar==null){
                avatar="";
            }
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStickFlag() {
            return stickFlag;
        }

        public void setStickFlag(String stickFlag) {
            this.stickFlag = stickFlag;
        }
    }
}
