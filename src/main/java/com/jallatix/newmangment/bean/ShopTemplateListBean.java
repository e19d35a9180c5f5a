/*
 * Holds a list of delivery templates as plain data: an int code, a message, an int threadSum and a
 * list of Common entries. Each Common entry carries an id, a userId, a templateName, a unit, a
 * type, the delivery place text and two lists of rows. All members are bare getters and setters
 * with no checks or defaults, so any list may be null.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ShopTemplateListBean {
    private int code;
    private String message;
    /**
     * A count kept apart from the size of common; nothing here ties the two together, so do not
     * assume that threadSum equals common.size().
     */
    private int threadSum;
    /**
     * Null when never set; check it before iterating.
     */
    private List<Common> common;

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

    public int getThreadSum() {
        return threadSum;
    }

    public void setThreadSum(int threadSum) {
        this.threadSum = threadSum;
    }

    public List<Common> getCommon() {
        return common;
    }

    public void setCommon(List<Common> common) {
        this.common = common;
    }

    public static class Common {
        /**
         * id and userId are strings, so compare them with equals, not ==.
         */
        private String id;
        private String userId;
        private String templateName;
        private String unitType;
        /**
         * An int, so an absent value reads as 0.
         */
        private int type;
        /**
         * Only the display text of the delivery place; unlike
         * ShopTemplateDetailBean.DeliveryTemplate, there is no placeOfDelivery value field here.
         */
        private String placeOfDeliveryStr;
        /**
         * Rows of this class's own DeliveryAreaFeeList. It is a separate type from the detail
         * bean's row class although both have the same six fields, so turning a list entry into
         * detail rows means copying each field.
         */
        private List<DeliveryAreaFeeList> deliveryAreaFeeList;
        /**
         * Through inheritance each element is also a
         * DetailOfficialTemplateBean.OfficialDeliveryTemplateList, so single rows can be added to
         * the detail bean's list. The two List types themselves are not assignable to each other
         * under Java generics.
         */
        private List<OfficialDeliveryTemplateList> officialDeliveryTemplateList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getTemplateName() {
            return templateName;
        }

        public void setTemplateName(String templateName) {
            this.templateName = templateName;
        }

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

        public String getPlaceOfDeliveryStr() {
            return placeOfDeliveryStr;
        }

        public void setPlaceOfDeliveryStr(String placeOfDeliveryStr) {
            this.placeOfDeliveryStr = placeOfDeliveryStr;
        }

        public List<DeliveryAreaFeeList> getDeliveryAreaFeeList() {
            return deliveryAreaFeeList;
        }

        public void setDeliveryAreaFeeList(List<DeliveryAreaFeeList> deliveryAreaFeeList) {
            this.deliveryAreaFeeList = deliveryAreaFeeList;
        }

        public List<OfficialDeliveryTemplateList> getOfficialDeliveryTemplateList() {
            return officialDeliveryTemplateList;
        }

        public void setOfficialDeliveryTemplateList(List<OfficialDeliveryTemplateList> officialDeliveryTemplateList) {
            this.officialDeliveryTemplateList = officialDeliveryTemplateList;
        }

        /**
         * All six fields are strings; the fees and standards must be parsed before any arithmetic.
         */
        public static class DeliveryAreaFeeList {
            private String destination;
            private String destinationStr;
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

        /**
         * One row of an official weight template: the same fields as the official template
         * detail's rows.
         */
        public static class OfficialDeliveryTemplateList extends DetailOfficialTemplateBean.OfficialDeliveryTemplateList {
        }
    }
}
