/*
 * Holds data with no logic: three nested beans, each a set of String fields with a getter and a
 * setter. Every figure, whether count, average or date, is therefore kept as text, and any
 * arithmetic or comparison needs parsing by the caller. The outer bean only links the three; each
 * reference stays null until its setter runs. Getters hand back the stored object itself, so
 * changes made through it show in this bean.
 */
package com.jallatix.accessstatistics.model;

/**
 * The shop's access summary for a period: the dates, the industry share and the shop's flow with averages.
 */
public class AccesstatsicsHomeBean {
    /**
     * Null until setDate; nothing here fills in defaults.
     */
    private DateBean date;
    private IndustryShareBean industryShare;
    private BaseShopFlowBean baseShopFlow;

    public DateBean getDate() {
        return date;
    }

    public void setDate(DateBean date) {
        this.date = date;
    }

    public IndustryShareBean getIndustryShare() {
        return industryShare;
    }

    public void setIndustryShare(IndustryShareBean industryShare) {
        this.industryShare = industryShare;
    }

    public BaseShopFlowBean getBaseShopFlow() {
        return baseShopFlow;
    }

    public void setBaseShopFlow(BaseShopFlowBean baseShopFlow) {
        this.baseShopFlow = baseShopFlow;
    }

    /**
     * A static nested class, so it can be created on its own without an outer instance.
     */
    public static class DateBean {
        /**
         * beforeDate and currentDate are plain strings; no format is checked or parsed here.
         */
        private String beforeDate;
        private String currentDate;
        /**
         * A String, not a number; callers must parse it before counting with it.
         */
        private String dateNum;

        public String getBeforeDate() {
            return beforeDate;
        }

        public void setBeforeDate(String beforeDate) {
            this.beforeDate = beforeDate;
        }

        public String getCurrentDate() {
            return currentDate;
        }

        public void setCurrentDate(String currentDate) {
            this.currentDate = currentDate;
        }

        public String getDateNum() {
            return dateNum;
        }

        public void setDateNum(String dateNum) {
            this.dateNum = dateNum;
        }
    }

    /**
     * Same pattern as DateBean: five independent String fields with no validation.
     */
    public static class IndustryShareBean {
        private String industry;
        private String industryShareOrder;
        /**
         * Empty, null and non-numeric text are all stored as given.
         */
        private String industrySharePv;
        private String industryShareTurnOver;
        private String industryShareUv;

        public String getIndustry() {
            return industry;
        }

        public void setIndustry(String industry) {
            this.industry = industry;
        }

        public String getIndustryShareOrder() {
            return industryShareOrder;
        }

        public void setIndustryShareOrder(String industryShareOrder) {
            this.industryShareOrder = industryShareOrder;
        }

        public String getIndustrySharePv() {
            return industrySharePv;
        }

        public void setIndustrySharePv(String industrySharePv) {
            this.industrySharePv = industrySharePv;
        }

        public String getIndustryShareTurnOver() {
            return industryShareTurnOver;
        }

        public void setIndustryShareTurnOver(String industryShareTurnOver) {
            this.industryShareTurnOver = industryShareTurnOver;
        }

        public String getIndustryShareUv() {
            return industryShareUv;
        }

        public void setIndustryShareUv(String industryShareUv) {
            this.industryShareUv = industryShareUv;
        }
    }

    /**
     * A different class from BehaviorBean.BaseShopFlowBean and PageViewBean.BaseShopFlowBean
     * despite the shared simple name, so imports must name the right outer class.
     */
    public static class BaseShopFlowBean {
        private String pv;
        /**
         * Each value has a matching ...Average field; both are text, so comparing them means
         * parsing both first.
         */
        private String pvAverage;
        private String uv;
        private String uvAverage;
        private String ip;
        private String ipAverage;
        /**
         * Stored as text like the rest; no range or unit is enforced here.
         */
        private String bounce;
        private String bounceAverage;
        /**
         * Kept as a String, so no time unit is implied or converted here.
         */
        private String stayTime;
        private String stayTimeAverage;

        public String getPv() {
            return pv;
        }

        public void setPv(String pv) {
            this.pv = pv;
        }

        public String getPvAverage() {
            return pvAverage;
        }

        public void setPvAverage(String pvAverage) {
            this.pvAverage = pvAverage;
        }

        public String getUv() {
            return uv;
        }

        public void setUv(String uv) {
            this.uv = uv;
        }

        public String getUvAverage() {
            return uvAverage;
        }

        public void setUvAverage(String uvAverage) {
            this.uvAverage = uvAverage;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getIpAverage() {
            return ipAverage;
        }

        public void setIpAverage(String ipAverage) {
            this.ipAverage = ipAverage;
        }

        public String getBounce() {
            return bounce;
        }

        public void setBounce(String bounce) {
            this.bounce = bounce;
        }

        public String getBounceAverage() {
            return bounceAverage;
        }

        public void setBounceAverage(String bounceAverage) {
            this.bounceAverage = bounceAverage;
        }

        public String getStayTime() {
            return stayTime;
        }

        public void setStayTime(String stayTime) {
            this.stayTime = stayTime;
        }

        public String getStayTimeAverage() {
            return stayTimeAverage;
        }

        public void setStayTimeAverage(String stayTimeAverage) {
            this.stayTimeAverage = stayTimeAverage;
        }
    }
}
