/*
 * Models one day's traffic-source report for a shop: the compared dates, the shop's industry
 * share, daily search and recommendation display text, and page views (PV) and unique visitors
 * (UV) broken down by source. Nested static beans mirror the nested objects in the key examples
 * shown in the field comments, and every value is filled through setters. Only a few getters
 * substitute a default for missing data. The rest return null or 0 as stored, so callers must
 * guard the nested beans before reading through them.
 */
package com.jallatix.accessstatistics.model;

import android.text.TextUtils;

public class SessionReferrerBean {

    /**
     * Raw display text for search. The example shows it can carry a JSON object of counts, but
     * this class never parses it.
     */
    private String daliySearchDisplay;

    /**
     * Null until set, so check it before reading the dates.
     */
    private DateBean date;
    /**
     * industry : 毯子
     * industryShareOrder : 2
     * industrySharePv : 0.6067
     * industryShareTurnOver : 5.11%
     * industryShareUv : 0.5865
     */
    private IndustryShareBean industryShare;
    /**
     * daliySearchDisplay : {"721ZZ":461,"821CC":44}
     * daliyRecommendDisplay : {"721ZZ":128}
     */

    private String daliyRecommendDisplay;

    /**
     * The PV/UV breakdown by source. It is null when absent, and no default is supplied.
     */
    private BaseShopFlowBean baseShopFlow;

    public String getDaliySearchDisplay() {
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty value reads as "-"
        // instead of blank. The stored field itself is left unchanged.
        return TextUtils.isEmpty(daliySearchDisplay) ? "-" : daliySearchDisplay;
    }

    public void setDaliySearchDisplay(String daliySearchDisplay) {
        this.daliySearchDisplay = daliySearchDisplay;
    }

    public String getDaliyRecommendDisplay() {
        // Same rule as the search display: null or "" reads as "-".
        return TextUtils.isEmpty(daliyRecommendDisplay) ? "-" : daliyRecommendDisplay;
    }

    public void setDaliyRecommendDisplay(String daliyRecommendDisplay) {
        this.daliyRecommendDisplay = daliyRecommendDisplay;
    }

    public BaseShopFlowBean getBaseShopFlow() {
        return baseShopFlow;
    }

    public void setBaseShopFlow(BaseShopFlowBean baseShopFlow) {
        this.baseShopFlow = baseShopFlow;
    }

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


    /**
     * The compared dates are kept as strings, so this class imposes no date format. dateNum is
     * also text, not a number, and must be parsed before any arithmetic.
     */
    public static class DateBean {
        private String beforeDate;
        private String currentDate;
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
     * All share figures are strings, so a plain ratio and a value with a percent sign can sit side
     * by side. Each must be converted, with its own format handled, before any arithmetic.
     */
    public static class IndustryShareBean {
        private String industry;
        /**
         * 物品分类排序
         */
        private String industryShareOrder;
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
     * Unlike the other nested beans, the per-source totals here are int, so a missing total reads
     * as 0 rather than null. The per-channel beans and the text fields still default to null.
     */
    public static class BaseShopFlowBean {
        /**
         * All other-site URLs are held in one string, which this class does not split or parse.
         */
        private String otherUrlAll;
        /**
         * 其他流量 PV
         */
        private int pvOtherTotal;
        /**
         * 推荐流量 PV
         */
        private int pvRecommend;
        /**
         * 搜索引擎 PV
         */
        private int pvSearchEngine;
        /**
         * app, pc, wap pv
         */
        private RefererPvBean refererPv;
        /**
         * Search-engine detail kept as undecoded text.
         */
        private String refererSearchEg;
        /**
         * app, pc, wap uv
         */
        private RefererUvBean refererUv;
        /**
         * Search words are held as a single string, not a map, despite the field name; parsing is
         * left to callers.
         */
        private String searchWordMap;
        /**
         * 其他流量  UV
         */
        private int uvOtherTotal;
        /**
         * 推荐流量   UV
         */
        private int uvRecommend;
        /**
         * 搜索引擎  UV
         */
        private int uvSearchEngine;

        public String getOtherUrlAll() {
            return otherUrlAll;
        }

        public void setOtherUrlAll(String otherUrlAll) {
            this.otherUrlAll = otherUrlAll;
        }

        public int getPvOtherTotal() {
            return pvOtherTotal;
        }

        public void setPvOtherTotal(int pvOtherTotal) {
            this.pvOtherTotal = pvOtherTotal;
        }

        public int getPvRecommend() {
            return pvRecommend;
        }

        public void setPvRecommend(int pvRecommend) {
            this.pvRecommend = pvRecommend;
        }

        public int getPvSearchEngine() {
            return pvSearchEngine;
        }

        public void setPvSearchEngine(int pvSearchEngine) {
            this.pvSearchEngine = pvSearchEngine;
        }

        public RefererPvBean getRefererPv() {
            return refererPv;
        }

        public void setRefererPv(RefererPvBean refererPv) {
            this.refererPv = refererPv;
        }

        public String getRefererSearchEg() {
            return refererSearchEg;
        }

        public void setRefererSearchEg(String refererSearchEg) {
            this.refererSearchEg = refererSearchEg;
        }

        public RefererUvBean getRefererUv() {
            return refererUv;
        }

        public void setRefererUv(RefererUvBean refererUv) {
            this.refererUv = refererUv;
        }

        public String getSearchWordMap() {
            return searchWordMap;
        }

        public void setSearchWordMap(String searchWordMap) {
            this.searchWordMap = searchWordMap;
        }

        public int getUvOtherTotal() {
            return uvOtherTotal;
        }

        public void setUvOtherTotal(int uvOtherTotal) {
            this.uvOtherTotal = uvOtherTotal;
        }

        public int getUvRecommend() {
            return uvRecommend;
        }

        public void setUvRecommend(int uvRecommend) {
            this.uvRecommend = uvRecommend;
        }

        public int getUvSearchEngine() {
            return uvSearchEngine;
        }

        public void setUvSearchEngine(int uvSearchEngine) {
            this.uvSearchEngine = uvSearchEngine;
        }

        /**
         * UV by source. Only dire has a fallback; sEng may come back null.
         */
        public static class RefererUvBean { private String dire;
            /**
             * 搜索引擎 (详见sEng)
             */
            private String sEng;

            public String getDire() {
                // Returns the text "0" instead of null, so the value can be shown or parsed
                // without a null check. The field stays null until setDire is called.
                return dire == null ? "0" : dire;
            }

            public void setDire(String dire) {
                this.dire = dire;
            }

            public String getSEng() {
                return sEng;
            }

            public void setSEng(String sEng) {
                this.sEng = sEng;
            }
        }


        /**
         * PV by source, with the same "0" fallback for dire only. sEng and extL return null when
         * absent.
         */
        public static class RefererPvBean {
            /**
             * 直接流量
             */
            private String dire;
            /**
             * 搜索引擎
             */
            private String sEng;
            /**
             * 其他网站
             */
            private String extL;

            /**
             * getsEng/setsEng and getSEng/setSEng below all read or write the same sEng field, so
             * a value written through either pair is visible through both.
             */
            public String getsEng() {
                return sEng;
            }

            public void setsEng(String sEng) {
                this.sEng = sEng;
            }

            public String getExtL() {
                return extL;
            }

            public void setExtL(String extL) {
                this.extL = extL;
            }

            public String getDire() {
                return dire == null ? "0" : dire;
            }

            public void setDire(String dire) {
                this.dire = dire;
            }

            public String getSEng() {
                return sEng;
            }

            public void setSEng(String sEng) {
                this.sEng = sEng;
            }
        }
    }}
