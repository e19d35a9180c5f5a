/*
 * Holds one user record whose getters smooth over missing values. UserModel creates its UserBean
 * lazily on the first getUser call and keeps it, so callers always get a non-null bean, even after
 * setUser(null). Several UserBean getters replace a null field with "0" or "" and store that
 * default back, so the first read changes the object's state. getTurnoverNum goes further: it
 * hides any amount below 1000000, and any text that does not parse as a number, by returning "0",
 * while leaving the stored string untouched.
 */
package com.jallatix.laobanniang;

public class UserModel {

    private UserBean user;

    /**
     * The bean created here is stored, so edits made on the returned object persist and later
     * calls return the same instance.
     */
    public UserBean getUser() {
        if(user ==null) {
            user = new UserBean();
        }
        return user;
    }

    /**
     * Stores the reference as given; a null here is replaced by a fresh empty bean on the next
     * getUser call.
     */
    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Plain field holder with a getter and setter per field. Fields typed Object hold whatever was
     * assigned and are returned without conversion, so callers must check the runtime type before
     * casting.
     */
    public static class UserBean {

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
         * Primitive long, so an unset creation or update time reads as 0 rather than null.
         */
        private long createTime;
        private String createUser;
        private long updateTime;
        private String updateUser;
        private String userName;
        private String boothNo;
        private String boothModel;
        private Object boothId;
        private String votecount;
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
        private Object realUserId;

        private String turnoverNum;//成交额
        private String turnoverRank;//成交额排名
        private String generalRank;//综合排名

        private String voteRank;//投票排名


        /**
         * A null value is stored back as "0"; any other stored value is kept in the field as it
         * was set.
         */
        public String getTurnoverNum() {
            // The write-back means a bean that has been read once can no longer be told apart from
            // one whose turnoverNum was set to "0" explicitly.
            if(turnoverNum ==null){
                turnoverNum = "0";
            }
            // Amounts below 1000000 are shown as "0": 999999 becomes "0" and 1500000 stays
            // "1500000". Text that is not a number, such as "", is also shown as "0".
            try {
                // Double.parseDouble trims surrounding whitespace and accepts exponent forms, so
                // "1.5E6" passes the check and is returned as "1.5E6", not reformatted.
                if(Double.parseDouble(turnoverNum) < 1000000){
                    return "0";
                }
            } catch (NumberFormatException e) {
                return "0";
            }
            return turnoverNum;
        }

        /**
         * Kept apart from turnoverNum; getTurnoverNum never reads it, and it gets no masking.
         */
        private String turnoverNumStr;

        /**
         * A null is stored back as the empty string, so this never returns null.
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
         * Returns "0" for a null rank and writes it back. Any other string, including a
         * non-numeric one, is returned as stored.
         */
        public String getGeneralRank() {
            if(generalRank == null){
                generalRank = "0";
            }
            return generalRank;
        }

        public void setGeneralRank(String generalRank) {
            this.generalRank = generalRank;
        }

        /**
         * Stores the raw value with no check; the million threshold and the number parsing apply
         * only when getTurnoverNum reads it.
         */
        public void setTurnoverNum(String turnoverNum) {
            this.turnoverNum = turnoverNum;
        }

        /**
         * Same null-to-"0" rule as getGeneralRank.
         */
        public String getVoteRank() {
            if(voteRank ==null){
                voteRank = "0";
            }
            return voteRank;
        }

        public void setVoteRank(String voteRank) {
            this.voteRank = voteRank;
        }

        /**
         * Same rule again: null becomes a stored "0", and other values pass through.
         */
        public String getTurnoverRank() {
            if(turnoverRank == null){
                turnoverRank="0";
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
         * Null becomes a stored empty string, unlike many other String getters here, which return
         * null as is.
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

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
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
         * votecount is a String here but an int in VoteModel.VoteListBean, so values do not copy
         * between the two beans without conversion.
         */
        public String getVotecount() {
            return votecount;
        }

        public void setVotecount(String votecount) {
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
         * Null becomes a stored empty string.
         */
        public String getShopUrlId() {
            if (shopUrlId == null) {
                shopUrlId = "";
            }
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
         * Null becomes a stored empty string, so callers can append or compare without a null
         * check.
         */
        public String getShopName() {
            if (shopName == null) {
                shopName = "";
            }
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
         * Object-typed here and returned as null when unset, while VoteModel.VoteListBean keeps
         * realUserId as a String defaulting to empty.
         */
        public Object getRealUserId() {
            return realUserId;
        }

        public void setRealUserId(Object realUserId) {
            this.realUserId = realUserId;
        }
    }
}
