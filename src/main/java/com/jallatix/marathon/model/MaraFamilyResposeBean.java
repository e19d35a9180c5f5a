/*
 * Holds the answer to a newly created sign-up. Only the sign-up object is read here, not the
 * runner list. After a successful create, callers take the sign-up id from data.marathonSignup.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** The answer to a new family-run sign-up: the sign-up with the id to pay for. */
public class MaraFamilyResposeBean implements Serializable {
    /**
     * Null when the answer carries no data object, for example when the create fails, so check it
     * before use.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Its own nested type, separate from MaraFamilyBean.MarathonSignupBean even though the
         * fields match.
         */
        private MarathonSignupBean marathonSignup;

        public MarathonSignupBean getMarathonSignup() {
            return marathonSignup;
        }

        public void setMarathonSignup(MarathonSignupBean marathonSignup) {
            this.marathonSignup = marathonSignup;
        }

        public static class MarathonSignupBean implements Serializable {
            /**
             * 0 when the answer omits the id, because the field is a primitive int. A 0 here
             * should not be used as a real sign-up id.
             */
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
    }
}
