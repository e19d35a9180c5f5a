/*
 * Holds one delivery template as plain data: an int code and a message beside a single
 * DeliveryTemplate. The DeliveryTemplate carries the unit and type, the delivery place both as a
 * value and as display text, and two lists of rows. Every member is a bare getter or setter with
 * no checks or defaults, so unset fields read as null or 0.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ShopTemplateDetailBean {
    private int code;
    private String message;
    /**
     * Null until set, and getDeliveryTemplate supplies no default, so check it before reading any
     * of its fields.
     */
    private DeliveryTemplate deliveryTemplate;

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

    public DeliveryTemplate getDeliveryTemplate() {
        return deliveryTemplate;
    }

    public void setDeliveryTemplate(DeliveryTemplate deliveryTemplate) {
        this.deliveryTemplate = deliveryTemplate;
    }

    public static class DeliveryTemplate {
        private String unitType;
        /**
         * Kept as an int, so a missing value reads as 0, not null.
         */
        private int type;
        private String placeOfDelivery;
        /**
         * The text form of placeOfDelivery; the two are set separately and nothing here keeps them
         * in step.
         */
        private String placeOfDeliveryStr;
        /**
         * Rows of this file's own DeliveryAreaFeeList class. It has the same fields as
         * ShopTemplateListBean.Common.DeliveryAreaFeeList but is a different type, so moving rows
         * between the two beans means copying each field.
         */
        private List<DeliveryAreaFeeList> deliveryAreaFeeList;
        /**
         * Reuses the row type of DetailOfficialTemplateBean rather than a local class, so these
         * rows can be passed to code written for that bean without copying.
         */
        private List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> officialDeliveryAreaFeeList;

        public String getUnitType() {
            return unitType;
        }

        public void setUnitType(String unitType) {
            this.unitType = unitType;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPlaceOfDelivery() {
            return placeOfDelivery;
        }

        public void setPlaceOfDelivery(String placeOfDelivery) {
            this.placeOfDelivery = placeOfDelivery;
        }

        public String getPlaceOfDeliveryStr() {
            return placeOfDeliveryStr;
        }

        public void setPlaceOfDeliveryStr(String placeOfDeliveryStr) {
            this.placeOfDeliveryStr = placeOfDeliveryStr;
        }

        /**
         * Returns the stored list itself, with no copy and no empty default, so it may be null and
         * edits to it change this bean.
         */
        public List<DeliveryAreaFeeList> getDeliveryAreaFeeList() {
            return deliveryAreaFeeList;
        }

        public void setDeliveryAreaFeeList(List<DeliveryAreaFeeList> deliveryAreaFeeList) {
            this.deliveryAreaFeeList = deliveryAreaFeeList;
        }

        public List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> getOfficialDeliveryAreaFeeList() {
            return officialDeliveryAreaFeeList;
        }

        public void setOfficialDeliveryAreaFeeList(List<DetailOfficialTemplateBean.OfficialDeliveryTemplateList> officialDeliveryAreaFeeList) {
            this.officialDeliveryAreaFeeList = officialDeliveryAreaFeeList;
        }

        public static class DeliveryAreaFeeList {
            private String destination;
            private String destinationStr;
            /**
             * The standards and fees are all strings, so any fee arithmetic must parse them first
             * and handle blank or non-numeric text.
             */
            private String startStandard;
            private String startFee;
            private String addStandard;
            private String addFee;

            public String getDestination() {
                return destination;
            }

            public void setDestination(String destination) {
                this.destination = destination;
            }

            public String getDestinationStr() {
                return destinationStr;
            }

            public void setDestinationStr(String destinationStr) {
                this.destinationStr = destinationStr;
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
        }
    }
}
