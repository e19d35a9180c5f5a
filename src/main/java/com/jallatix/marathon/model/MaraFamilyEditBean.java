package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** A changed family-run sign-up as sent to the server (the sign-up keeps its id). */
public class MaraFamilyEditBean implements Serializable {
    private MarathonSignupBean marathonSignup;
    private List<MarathonSignupPersionListBean> marathonSignupPersionList;

    public MarathonSignupBean getMarathonSignup() {
        return marathonSignup;
    }

    public void setMarathonSignup(MarathonSignupBean marathonSignup) {
        this.marathonSignup = marathonSignup;
    }

    public List<MarathonSignupPersionListBean> getMarathonSignupPersionList() {
        return marathonSignupPersionList;
    }

    public void setMarathonSignupPersionList(List<MarathonSignupPersionListBean> marathonSignupPersionList) {
        this.marathonSignupPersionList = marathonSignupPersionList;
    }

    public static class MarathonSignupBean implements Serializable {
        private int id;
        private int itemId;
        private int itemFee;
        private String status;
        private String filePath;
        private String readAgree;
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public int getItemFee() {
            return itemFee;
        }

        public void setItemFee(int itemFee) {
            this.itemFee = itemFee;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getReadAgree() {
            return readAgree;
        }

        public void setReadAgree(String readAgree) {
            this.readAgree = readAgree;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

    }

    public static class MarathonSignupPersionListBean implements Serializable {
        private String name;
        private String sex;
        private String birthday;
        private String country;
        private String nation;
        private String bloodType;
        private String idCardType;
        private String idCard;
        private String telephone;
        private String email;
        private String province;
        private String city;
        private String area;
        private String emergencyContact;
        private String emergencyContactPhone;
        private String clothesSize;
        private String guardian;
        private String guardianIdCard;
        private String guardianPhone;
        private String menTag;
        private String gameNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getCountry() {
            return country;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public String getNation() {
            return nation;
        }

        public void setNation(String nation) {
            this.nation = nation;
        }

        public String getBloodType() {
            return bloodType;
        }

        public void setBloodType(String bloodType) {
            this.bloodType = bloodType;
        }

        public String getIdCardType() {
            return idCardType;
        }

        public void setIdCardType(String idCardType) {
            this.idCardType = idCardType;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getEmergencyContact() {
            return emergencyContact;
        }

        public void setEmergencyContact(String emergencyContact) {
            this.emergencyContact = emergencyContact;
        }

        public String getEmergencyContactPhone() {
            return emergencyContactPhone;
        }

        public void setEmergencyContactPhone(String emergencyContactPhone) {
            this.emergencyContactPhone = emergencyContactPhone;
        }

        public String getClothesSize() {
            return clothesSize;
        }

        public void setClothesSize(String clothesSize) {
            this.clothesSize = clothesSize;
        }

        public String getGuardian() {
            return guardian;
        }

        public void setGuardian(String guardian) {
            this.guardian = guardian;
        }

        public String getGuardianIdCard() {
            return guardianIdCard;
        }

        public void setGuardianIdCard(String guardianIdCard) {
            this.guardianIdCard = guardianIdCard;
        }

        public String getGuardianPhone() {
            return guardianPhone;
        }

        public void setGuardianPhone(String guardianPhone) {
            this.guardianPhone = guardianPhone;
        }

        public String getMenTag() {
            return menTag;
        }

        public void setMenTag(String menTag) {
            this.menTag = menTag;
        }

        public String getGameNo() {
            return gameNo;
        }

        public void setGameNo(String gameNo) {
            this.gameNo = gameNo;
        }

    }
}
