/*
 * Holds a bank-card information response as a code/message envelope around Data. Data combines
 * account flags, card-count limits, a withdrawal-related hour count, holder names and ID, and two
 * lists: bindCards of NewCardBean and enableBanks of EnableBank. The types are plain getters and
 * setters and compute nothing. Unset ints read 0, booleans false and objects null, so a missing
 * limit is indistinguishable from zero. Every type is Serializable, so the response can travel in
 * an Intent extra or a Bundle.
 */
package com.jallatix.newAmount;

import java.io.Serializable;
import java.util.List;

/**
 * Bank card information of a seller: the bound cards, the banks that can be bound, and the account holder.
 */
public class NewCardInfoBean implements Serializable {
    /**
     * Status of the response; its values are not interpreted here.
     */
    private int code;
    private String message;
    /**
     * Null until set; check it before reading any card data.
     */
    private Data data;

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

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * The boolean getters keep the JavaBean "is" prefix, which gives names such as
         * isHasBizLicense and isHasUnFinishWithdraw.
         */
        private boolean hasBizLicense;
        private boolean corporate;
        /**
         * A plain int with no constants defined here; it defaults to 0 when never set.
         */
        private int settlementType;
        /**
         * Two separate limits, one for corporate and one for personal cards; choosing between them
         * is left to the caller, for example by corporate.
         */
        private int maxCorporateCards;
        private int maxPersonalCards;
        /**
         * An int count of hours that reads 0 when unset, so 0 cannot tell "none left" from
         * "absent".
         */
        private int remainderHours;
        private boolean hasUnFinishWithdraw;
        /**
         * Account names are kept separately for corporate and personal cards; either can be null.
         */
        private String corporateAccName;
        private String personalAccName;
        /**
         * Kept as a String, so every character and any leading zeros stay as given.
         */
        private String personalIdNo;
        private String personalIdType;
        /**
         * Null or empty when nothing is bound; its size is what gets compared with the card limits
         * above.
         */
        private List<NewCardBean> bindCards;
        /**
         * The banks offered for a new binding, each with a name, type and logo.
         */
        private List<EnableBank> enableBanks;

        public boolean isHasBizLicense() {
            return hasBizLicense;
        }

        public void setHasBizLicense(boolean hasBizLicense) {
            this.hasBizLicense = hasBizLicense;
        }

        public boolean isCorporate() {
            return corporate;
        }

        public void setCorporate(boolean corporate) {
            this.corporate = corporate;
        }

        public int getSettlementType() {
            return settlementType;
        }

        public void setSettlementType(int settlementType) {
            this.settlementType = settlementType;
        }

        public int getMaxCorporateCards() {
            return maxCorporateCards;
        }

        public void setMaxCorporateCards(int maxCorporateCards) {
            this.maxCorporateCards = maxCorporateCards;
        }

        public int getMaxPersonalCards() {
            return maxPersonalCards;
        }

        public void setMaxPersonalCards(int maxPersonalCards) {
            this.maxPersonalCards = maxPersonalCards;
        }

        public int getRemainderHours() {
            return remainderHours;
        }

        public void setRemainderHours(int remainderHours) {
            this.remainderHours = remainderHours;
        }

        public boolean isHasUnFinishWithdraw() {
            return hasUnFinishWithdraw;
        }

        public void setHasUnFinishWithdraw(boolean hasUnFinishWithdraw) {
            this.hasUnFinishWithdraw = hasUnFinishWithdraw;
        }

        public String getCorporateAccName() {
            return corporateAccName;
        }

        public void setCorporateAccName(String corporateAccName) {
            this.corporateAccName = corporateAccName;
        }

        public String getPersonalAccName() {
            return personalAccName;
        }

        public void setPersonalAccName(String personalAccName) {
            this.personalAccName = personalAccName;
        }

        public String getPersonalIdNo() {
            return personalIdNo;
        }

        public void setPersonalIdNo(String personalIdNo) {
            this.personalIdNo = personalIdNo;
        }

        public String getPersonalIdType() {
            return personalIdType;
        }

        public void setPersonalIdType(String personalIdType) {
            this.personalIdType = personalIdType;
        }

        public List<NewCardBean> getBindCards() {
            return bindCards;
        }

        public void setBindCards(List<NewCardBean> bindCards) {
            this.bindCards = bindCards;
        }

        public List<EnableBank> getEnableBanks() {
            return enableBanks;
        }

        public void setEnableBanks(List<EnableBank> enableBanks) {
            this.enableBanks = enableBanks;
        }
    }

    /**
     * One bank that can be bound; bankType is an opaque String code that is not interpreted here.
     */
    public static class EnableBank implements Serializable {
        private String bankName;
        private String bankType;
        private String logoUrl;

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankType() {
            return bankType;
        }

        public void setBankType(String bankType) {
            this.bankType = bankType;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }
    }

    /**
     * A bound card, with the same fields as CheckWIthDrawBean.Card plus accName, the name on the
     * account.
     */
    public static class NewCardBean implements Serializable {
        private String id;
        /**
         * A String, so all digits are kept exactly and no numeric overflow is possible.
         */
        private String cardNo;
        private String bankName;
        private String accName;
        private String logoUrl;
        private String mobile;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCardNo() {
            return cardNo;
        }

        public void setCardNo(String cardNo) {
            this.cardNo = cardNo;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getAccName() {
            return accName;
        }

        public void setAccName(String accName) {
            this.accName = accName;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
