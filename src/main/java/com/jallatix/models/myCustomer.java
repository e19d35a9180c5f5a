/*
 * Holds a code and message and a data object with two people of the same OperatorBean type,
 * operator and operatorLeader. Each has a real name, contact phone, login name, a work photo
 * string and a yiwugouuserid string. Everything is stored through plain setters with no checks and
 * returned unchanged by the getters.
 */
package com.jallatix.models;

/** The service staff of the user: the operator and the operator leader. */
public class myCustomer {
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * The two fields are separate references. Passing the same OperatorBean to both setters
         * makes them share one object, so a change through either getter shows in both. Either can
         * be null, so check each before reading its fields.
         */
        private OperatorBean operator;
        private OperatorBean operatorLeader;

        public OperatorBean getOperator() {
            return operator;
        }

        public void setOperator(OperatorBean operator) {
            this.operator = operator;
        }

        public OperatorBean getOperatorLeader() {
            return operatorLeader;
        }

        public void setOperatorLeader(OperatorBean operatorLeader) {
            this.operatorLeader = operatorLeader;
        }

        public static class OperatorBean {
            private String realName;
            /**
             * contactTel is a String, so leading zeros or a plus sign are kept as given.
             */
            private String contactTel;
            private String loginName;
            private String workphoto;
            private String yiwugouuserid;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getLoginName() {
                return loginName;
            }

            public void setLoginName(String loginName) {
                this.loginName = loginName;
            }

            public String getWorkphoto() {
                return workphoto;
            }

            public void setWorkphoto(String workphoto) {
                this.workphoto = workphoto;
            }

            public String getYiwugouuserid() {
                return yiwugouuserid;
            }

            public void setYiwugouuserid(String yiwugouuserid) {
                this.yiwugouuserid = yiwugouuserid;
            }
        }
    }
}
