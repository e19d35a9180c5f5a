/*
 * Holds a shipping-fee lookup result as plain fields: a numeric code, a message and a nested Data
 * object. Data in turn groups freight texts, a weight text, a list of strings and two fee
 * breakdowns, AreaFee and OfficialAreaFee. Every value is stored and returned exactly as set, with
 * no parsing, arithmetic or checks. The Gson SerializedName annotation means that, when Gson maps
 * JSON onto this class, the capitalised key OfficialAreaFee fills the officialAreaFee field, while
 * the other fields match keys spelled like their own names.
 */
package com.jallatix.goodsstore.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductFeightBean {

    /**
     * Kept as a raw int; nothing in this class gives meaning to particular values or branches on
     * them.
     */
    private int code;
    private String message;
    /**
     * Stays null when the source has no such entry, so callers must check it before reaching the
     * nested fees.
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

    /**
     * Returns the held object itself, so changes made through it show up in this bean too.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Static nested, so an instance can be created on its own without an enclosing
     * ProductFeightBean, as a reflective mapper needs.
     */
    public static class Data {

        private AreaFee areaFee;
        /**
         * Freight amounts are kept as text; any sum or comparison means parsing them first, and a
         * missing key leaves null rather than zero.
         */
        private String freight;
        private String noFreight;
        private String weightInfo;
        /**
         * Without this mapping the key would have to be spelled officialAreaFee, and an
         * OfficialAreaFee key in the input would leave this field null.
         */
        @SerializedName("OfficialAreaFee")
        private OfficialAreaFee officialAreaFee;
        /**
         * Null, not an empty list, when absent; callers iterating it must guard for that.
         */
        private List<String> listInfo;

        public String getNoFreight() {
            return noFreight;
        }

        public void setNoFreight(String noFreight) {
            this.noFreight = noFreight;
        }

        public OfficialAreaFee getOfficialAreaFee() {
            return officialAreaFee;
        }

        public void setOfficialAreaFee(OfficialAreaFee officialAreaFee) {
            this.officialAreaFee = officialAreaFee;
        }

        public AreaFee getAreaFee() {
            return areaFee;
        }

        public void setAreaFee(AreaFee areaFee) {
            this.areaFee = areaFee;
        }

        public String getFreight() {
            return freight;
        }

        public void setFreight(String freight) {
            this.freight = freight;
        }

        public String getWeightInfo() {
            return weightInfo;
        }

        public void setWeightInfo(String weightInfo) {
            this.weightInfo = weightInfo;
        }

        /**
         * Hands back the same list instance, so a caller adding or removing items changes this
         * bean's contents.
         */
        public List<String> getListInfo() {
            return listInfo;
        }

        public void setListInfo(List<String> listInfo) {
            this.listInfo = listInfo;
        }

        /**
         * Eight text fields describing one destination's charge: a start part, an additional part
         * and a total. The class does not derive totalFee from the start and additional values, so
         * a total only exists if it was set.
         */
        public static class AreaFee {

            private String addFee;
            private String addStandard;
            private String destination;
            private String destinationCn;
            private String startFee;
            private String startStandard;
            /**
             * Shared with OfficialAreaFee, which has its own templateId; nothing here ties the two
             * values together or checks that they match.
             */
            private String templateId;
            private String totalFee;

            public String getTemplateId() {
                return templateId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getStartStandard() {
                return startStandard;
            }

            public void setStartStandard(String startStandard) {
                this.startStandard = startStandard;
            }

            public String getStartFee() {
                return startFee;
            }

            public void setStartFee(String startFee) {
                this.startFee = startFee;
            }

            public String getAddStandard() {
                return addStandard;
            }

            public void setAddStandard(String addStandard) {
                this.addStandard = addStandard;
            }

            public String getAddFee() {
                return addFee;
            }

            public void setAddFee(String addFee) {
                this.addFee = addFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }

            public String getDestinationCn() {
                return destinationCn;
            }

            public void setDestinationCn(String destinationCn) {
                this.destinationCn = destinationCn;
            }
        }

        /**
         * Tiered fee table as text pairs: rangeOne to rangeFive each have a range value and a fee,
         * and the sixth tier is split into a start pair and an add pair. Nothing here orders the
         * tiers, checks they do not overlap or picks a tier for a given weight; that choice is
         * left to callers.
         */
        public static class OfficialAreaFee {

            private String destination;
            private String id;
            private String rangeFive;
            private String rangeFiveFee;
            private String rangeFour;
            private String rangeFourFee;
            private String rangeOne;
            private String rangeOneFee;
            private String rangeSixAdd;
            private String rangeSixAddFee;
            private String rangeSixStart;
            private String rangeSixStartFee;
            private String rangeThree;
            private String rangeThreeFee;
            private String rangeTwo;
            private String rangeTwoFee;
            private String templateId;
            /**
             * Stored independently of the tier fees; it is not recomputed when a range fee
             * changes.
             */
            private String totalFee;
            /**
             * Text like every other field here, so comparing a weight against it needs parsing
             * first.
             */
            private String weightLimit;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTemplateId() {
                return templateId;
            }

            public void setTemplateId(String templateId) {
                this.templateId = templateId;
            }

            public String getWeightLimit() {
                return weightLimit;
            }

            public void setWeightLimit(String weightLimit) {
                this.weightLimit = weightLimit;
            }

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getRangeOne() {
                return rangeOne;
            }

            public void setRangeOne(String rangeOne) {
                this.rangeOne = rangeOne;
            }

            public String getRangeOneFee() {
                return rangeOneFee;
            }

            public void setRangeOneFee(String rangeOneFee) {
                this.rangeOneFee = rangeOneFee;
            }

            public String getRangeTwo() {
                return rangeTwo;
            }

            public void setRangeTwo(String rangeTwo) {
                this.rangeTwo = rangeTwo;
            }

            public String getRangeTwoFee() {
                return rangeTwoFee;
            }

            public void setRangeTwoFee(String rangeTwoFee) {
                this.rangeTwoFee = rangeTwoFee;
            }

            public String getRangeThree() {
                return rangeThree;
            }

            public void setRangeThree(String rangeThree) {
                this.rangeThree = rangeThree;
            }

            public String getRangeThreeFee() {
                return rangeThreeFee;
            }

            public void setRangeThreeFee(String rangeThreeFee) {
                this.rangeThreeFee = rangeThreeFee;
            }

            public String getRangeFour() {
                return rangeFour;
            }

            public void setRangeFour(String rangeFour) {
                this.rangeFour = rangeFour;
            }

            public String getRangeFourFee() {
                return rangeFourFee;
            }

            public void setRangeFourFee(String rangeFourFee) {
                this.rangeFourFee = rangeFourFee;
            }

            public String getRangeFive() {
                return rangeFive;
            }

            public void setRangeFive(String rangeFive) {
                this.rangeFive = rangeFive;
            }

            public String getRangeFiveFee() {
                return rangeFiveFee;
            }

            public void setRangeFiveFee(String rangeFiveFee) {
                this.rangeFiveFee = rangeFiveFee;
            }

            public String getRangeSixStart() {
                return rangeSixStart;
            }

            public void setRangeSixStart(String rangeSixStart) {
                this.rangeSixStart = rangeSixStart;
            }

            public String getRangeSixStartFee() {
                return rangeSixStartFee;
            }

            public void setRangeSixStartFee(String rangeSixStartFee) {
                this.rangeSixStartFee = rangeSixStartFee;
            }

            public String getRangeSixAdd() {
                return rangeSixAdd;
            }

            public void setRangeSixAdd(String rangeSixAdd) {
                this.rangeSixAdd = rangeSixAdd;
            }

            public String getRangeSixAddFee() {
                return rangeSixAddFee;
            }

            public void setRangeSixAddFee(String rangeSixAddFee) {
                this.rangeSixAddFee = rangeSixAddFee;
            }

            public String getTotalFee() {
                return totalFee;
            }

            public void setTotalFee(String totalFee) {
                this.totalFee = totalFee;
            }
        }
    }
}
