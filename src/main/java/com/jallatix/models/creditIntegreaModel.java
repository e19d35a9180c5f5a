/*
 * Carries a set of string values plus a nested ExpressDetailBean, and defines a separate nested
 * MCTBean. Several getters normalise on read and write the result back, so the stored field
 * changes after the first get. isMember, userPrime and food become "" when missing,
 * ExpressDetailBean turns a null auto into "0", and MCTBean turns empty buyer, supply and
 * delivery_area into "0". getVip also cuts its value down to the part before the first comma.
 * Getters without such a branch return raw values, null included.
 */
package com.jallatix.models;

import android.text.TextUtils;

public class creditIntegreaModel {

    private String food;
    private String purchase;
    private String cbe;
    private String ju;
    private String expressMarket;
    private String express;
    private String isMember;
    private String vip;
    private String userPrime;

    /**
     * Only null is replaced here; an empty string passes through as is.
     */
    public String getIsMember() {
        if (isMember == null)
            isMember = "";
        return isMember;
    }

    public void setIsMember(String isMember) {
        this.isMember = isMember;
    }

    public String getUserPrime() {
        if (userPrime == null) {
            userPrime = "";
        }
        return userPrime;
    }

    public void setUserPrime(String userPrime) {
        this.userPrime = userPrime;
    }

    /**
     * TextUtils.isEmpty also matches "", but since the replacement is "" too, in effect only null
     * changes.
     */
    public String getFood() {
        if (TextUtils.isEmpty(food))
            food = "";
        return food;
    }

    public void setFood(String food) {
        this.food = food;
    }

    public String getPurchase() {
        return purchase;
    }

    public void setPurchase(String purchase) {
        this.purchase = purchase;
    }

    public String getCbe() {
        return cbe;
    }

    public void setCbe(String cbe) {
        this.cbe = cbe;
    }

    public String getJu() {
        return ju;
    }

    public void setJu(String ju) {
        this.ju = ju;
    }

    public String getExpressMarket() {
        return expressMarket;
    }

    public void setExpressMarket(String expressMarket) {
        this.expressMarket = expressMarket;
    }

    public String getExpress() {
        return express;
    }

    public void setExpress(String express) {
        this.express = express;
    }

    /**
     * indexOf(",") > 0 requires a comma after the first character: "a,b" is stored and returned as
     * "a", while ",b" is left unchanged because its comma sits at index 0. The cut value
     * overwrites the field, so later reads never see the rest.
     */
    public String getVip() {
        if (vip == null)
            vip = "";
        if (vip.indexOf(",") > 0) {
            vip = vip.split(",")[0];
        }
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    private ExpressDetailBean expressDetail;

    public ExpressDetailBean getExpressDetail() {
        return expressDetail;
    }

    public void setExpressDetail(ExpressDetailBean expressDetail) {
        this.expressDetail = expressDetail;
    }

    /**
     * 物流所需相关数据
     */
    public static class ExpressDetailBean {

        private String auto;
        private String market;
        private String customer;
        private String company;

        /**
         * A null auto becomes "0", unlike market and customer, which become ""; an empty string is
         * kept as is.
         */
        public String getAuto() {
            if (auto == null) {
                auto = "0";
            }
            return auto;
        }

        public void setAuto(String auto) {
            this.auto = auto;
        }

        public String getMarket() {
            if (market == null) {
                market = "";
            }
            return market;
        }

        public void setMarket(String market) {
            this.market = market;
        }

        public String getCustomer() {
            if (customer == null) {
                customer = "";
            }
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }
    }

    /**
     * Independent of the outer class's fields. Its three getters turn null or "" into "0" and
     * store it, so an unset buyer reads as "0" from then on.
     */
    public static class MCTBean {

        private String buyer;
        private String supply;
        private String delivery_area;

        public String getBuyer() {
            if (TextUtils.isEmpty(buyer))
                buyer = "0";
            return buyer;
        }

        public void setBuyer(String buyer) {
            this.buyer = buyer;
        }

        public String getDelivery_area() {
            if (TextUtils.isEmpty(delivery_area))
                delivery_area = "0";
            return delivery_area;
        }

        public void setDelivery_area(String delivery_area) {
            this.delivery_area = delivery_area;
        }

        public String getSupply() {
            if (TextUtils.isEmpty(supply))
                supply = "0";
            return supply;
        }

        public void setSupply(String supply) {
            this.supply = supply;
        }
    }
}
