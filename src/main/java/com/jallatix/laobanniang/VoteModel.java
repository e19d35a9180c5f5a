/*
 * Carries one page of vote results: counts for the page plus two lists of VoteListBean records.
 * Each VoteListBean holds profile, booth, shop and ranking fields. For a few fields, its getters
 * replace null with "0" or "" and store that default back. getTurnoverNum applies the same display
 * rule as UserModel.UserBean, returning "0" for amounts under 1000000 or for text that does not
 * parse. The field set largely mirrors UserModel.UserBean, but several types and defaults differ,
 * so values cannot be moved between the two beans field by field without care.
 */
package com.jallatix.laobanniang;

import java.util.List;

public class VoteModel {

    /**
     * Primitive ints, so any of these that was never set reads as 0.
     */
    private int totalCount;
    private int pageSize;
    private int cpage;

    /**
     * Either list stays null until set. The getters hand back the stored list itself, so changes
     * made through them show up in this model.
     */
    private List<VoteListBean> listUser;
    private List<VoteListBean> voteList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<VoteListBean> getListUser() {
        return listUser;
    }

    public void setListUser(List<VoteListBean> listUser) {
        this.listUser = listUser;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCpage() {
        return cpage;
    }

    public void setCpage(int cpage) {
        this.cpage = cpage;
    }

    public List<VoteListBean> getVoteList() {
        return voteList;
    }

    public void setVoteList(List<VoteListBean> voteList) {
        this.voteList = voteList;
    }

    /**
     * Compared with UserModel.UserBean: votecount is an int; createUser, updateTime and updateUser
     * are Object; realUserId is a String with an empty-string default; there is no generalRank;
     * and getShopUrlId and getShopName return null as stored.
     */
    public static class VoteListBean {
        private String userId;
        private Object nativePlace;
        private Object dateBirth;
        private Object mobile;
        private String photo;
        private Object speciality;
        private String status;
        private String manifesto;
        private String story;
        /**
         * Primitive long, so an unset creation time reads as 0.
         */
        private long createTime;
        private Object createUser;
        private Object updateTime;
        private Object updateUser;
        private String userName;
        private String boothNo;
        private String boothModel;
        private Object boothId;
        /**
         * Primitive, so a missing count reads as 0.
         */
        private int votecount;
        private Object rank;
        private String subMarket;
        private String shopInfo;
        private String openId;
        private String shopUrlId;
        private String floor;
        private String shopName;
        private Object degree;
        private Object political;
        private Object gender;
        private String realUserId;

        private String turnoverNum;//成交额
        private String turnoverRank;//成交额排名

        private String voteRank;//投票排名

        /**
         * Behaves like UserBean.getTurnoverNum: null is stored back as "0"; any other stored value
         * is kept in the field as it was set.
         */
        public String getTurnoverNum() {
            // The default is written before parsing, so after one read a formerly null field holds
            // "0" for good.
            if (turnoverNum == null) {
                turnoverNum = "0";
            }
            // Anything under 1000000 is shown as "0" (250000 gives "0"). Text that is not a
            // number, such as "", is also shown as "0".
            try {
                // A stored "1000000" is not below the limit and comes back unchanged; "999999.99"
                // is below it and gives "0".
                if(Double.parseDouble(turnoverNum) < 1000000){
                    return "0";
                }
            } catch (NumberFormatException e) {
                return "0";
            }
            return turnoverNum;
        }

        /**
         * Independent of turnoverNum and never masked by the threshold.
         */
        private String turnoverNumStr;

        /**
         * Null is stored back as the empty string, so the result is never null.
         */
        public String getTurnoverNumStr() {
            if(turnoverNumStr==null){
                turnoverNumStr = "";
            }
            return turnoverNumStr;
        }

        public void setTurnoverNumStr(String turnoverNumStr) {
            this.turnoverNumStr = turnoverNumStr;
        }

        /**
         * Stores any value, null included; defaults and masking happen only on read.
         */
        public void setTurnoverNum(String turnoverNum) {
            this.turnoverNum = turnoverNum;
        }

        /**
         * A null rank becomes a stored "0"; non-numeric strings are returned as they are.
         */
        public String getVoteRank() {
            if (voteRank == null) {
                voteRank = "0";
            }
            return voteRank;
        }

        public void setVoteRank(String voteRank) {
            this.voteRank = voteRank;
        }

        /**
         * Same null-to-"0" write-back as getVoteRank.
         */
        public String getTurnoverRank() {
            if (turnoverRank == null) {
                turnoverRank = "0";
            }
            return turnoverRank;
        }

        public void setTurnoverRank(String turnoverRank) {
            this.turnoverRank = turnoverRank;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public Object getNativePlace() {
            return nativePlace;
        }

        public void setNativePlace(Object nativePlace) {
            this.nativePlace = nativePlace;
        }

        public Object getDateBirth() {
            return dateBirth;
        }

        public void setDateBirth(Object dateBirth) {
            this.dateBirth = dateBirth;
        }

        public Object getMobile() {
            return mobile;
        }

        public void setMobile(Object mobile) {
            this.mobile = mobile;
        }

        /**
         * Null becomes a stored empty string, so the first read changes the field.
         */
        public String getPhoto() {
            if (photo == null) {
                photo = "";
            }
            return photo;
        }

        public void setPhoto(String photo) {
            this.photo = photo;
        }

        public Object getSpeciality() {
            return speciality;
        }

        public void setSpeciality(Object speciality) {
            this.speciality = speciality;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getManifesto() {
            return manifesto;
        }

        public void setManifesto(String manifesto) {
            this.manifesto = manifesto;
        }

        public String getStory() {
            return story;
        }

        public void setStory(String story) {
            this.story = story;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public Object getCreateUser() {
            return createUser;
        }

        public void setCreateUser(Object createUser) {
            this.createUser = createUser;
        }

        /**
         * Object here, while UserModel.UserBean keeps updateTime as a long, so the value may be
         * null and needs a type check before use.
         */
        public Object getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Object updateTime) {
            this.updateTime = updateTime;
        }

        public Object getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(Object updateUser) {
            this.updateUser = updateUser;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getBoothNo() {
            return boothNo;
        }

        public void setBoothNo(String boothNo) {
            this.boothNo = boothNo;
        }

        public String getBoothModel() {
            return boothModel;
        }

        public void setBoothModel(String boothModel) {
            this.boothModel = boothModel;
        }

        public Object getBoothId() {
            return boothId;
        }

        public void setBoothId(Object boothId) {
            this.boothId = boothId;
        }

        /**
         * Returns 0 when never set, unlike UserModel.UserBean, where votecount is a String that
         * may be null.
         */
        public int getVotecount() {
            return votecount;
        }

        public void setVotecount(int votecount) {
            this.votecount = votecount;
        }

        public Object getRank() {
            return rank;
        }

        public void setRank(Object rank) {
            this.rank = rank;
        }

        public String getSubMarket() {
            return subMarket;
        }

        public void setSubMarket(String subMarket) {
            this.subMarket = subMarket;
        }

        public String getShopInfo() {
            return shopInfo;
        }

        public void setShopInfo(String shopInfo) {
            this.shopInfo = shopInfo;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        /**
         * Returns null when unset; UserModel.UserBean's version substitutes an empty string.
         */
        public String getShopUrlId() {
            return shopUrlId;
        }

        public void setShopUrlId(String shopUrlId) {
            this.shopUrlId = shopUrlId;
        }

        public String getFloor() {
            return floor;
        }

        public void setFloor(String floor) {
            this.floor = floor;
        }

        /**
         * Also returns null when unset, unlike UserModel.UserBean.getShopName.
         */
        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public Object getDegree() {
            return degree;
        }

        public void setDegree(Object degree) {
            this.degree = degree;
        }

        public Object getPolitical() {
            return political;
        }

        public void setPolitical(Object political) {
            this.political = political;
        }

        public Object getGender() {
            return gender;
        }

        public void setGender(Object gender) {
            this.gender = gender;
        }

        /**
         * Null becomes a stored empty string, so this getter never returns null.
         */
        public String getRealUserId() {
            if (realUserId == null) {
                realUserId = "";
            }
            return realUserId;
        }

        public void setRealUserId(String realUserId) {
            this.realUserId = realUserId;
        }
    }
}
