/*
 * Wraps the identity record in three levels: the code and message, a DataBeanX holder, and the
 * inner DataBean with name, card number, two card pictures and validity times. The record is
 * reached through getData().getData(), where the two getters of the same name sit on different
 * classes, and either level can be null when unset. Every record value is a String, so the
 * validity times are not parsed or compared here.
 */
package com.jallatix.models;

/** The operator identity on record: name, card number, card pictures and validity. */
public class IdentityManagerBean {
    private int code;
    private String message;
    private DataBeanX data;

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

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    /**
     * A holder whose only field is the inner record.
     */
    public static class DataBeanX {
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public static class DataBean {
            private String realName;
            private String cardId;
            /**
             * Both pictures are plain strings that stay null until set.
             */
            private String cardPicture1;
            private String cardPicture2;
            /**
             * The start and end of validity are text, and nothing checks that the start comes
             * before the end.
             */
            private String startTime;
            private String endTime;

            public String getRealName() {
                return realName;
            }

            public void setRealName(String realName) {
                this.realName = realName;
            }

            public String getCardId() {
                return cardId;
            }

            public void setCardId(String cardId) {
                this.cardId = cardId;
            }

            public String getCardPicture1() {
                return cardPicture1;
            }

            public void setCardPicture1(String cardPicture1) {
                this.cardPicture1 = cardPicture1;
            }

            public String getCardPicture2() {
                return cardPicture2;
            }

            public void setCardPicture2(String cardPicture2) {
                this.cardPicture2 = cardPicture2;
            }

            public String getStartTime() {
                return startTime;
            }

            public void setStartTime(String startTime) {
                this.startTime = startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
    }
}
