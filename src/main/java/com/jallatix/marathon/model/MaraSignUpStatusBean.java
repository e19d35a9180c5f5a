/*
 * Holds three open or closed flags, one per race, and a single shared message string from the same
 * answer. Callers read the flag for the race chosen and show the message when that flag is false.
 */
package com.jallatix.marathon.model;

import java.io.Serializable;
import java.util.List;

/** Whether sign-up is open for each race (half, mini, family) and the message to show when it is not. */
public class MaraSignUpStatusBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * The flags are primitive booleans, so a flag missing from the answer reads as false and
         * its race shows as closed.
         */
        private boolean miniStatus;
        private boolean halfStatus;
        private boolean familyStatus;
        /**
         * One message covers every race; it may be null when every race is open.
         */
        private String message;

        public boolean isMiniStatus() {
            return miniStatus;
        }

        public void setMiniStatus(boolean miniStatus) {
            this.miniStatus = miniStatus;
        }

        public boolean isHalfStatus() {
            return halfStatus;
        }

        public void setHalfStatus(boolean halfStatus) {
            this.halfStatus = halfStatus;
        }

        public boolean isFamilyStatus() {
            return familyStatus;
        }

        public void setFamilyStatus(boolean familyStatus) {
            this.familyStatus = familyStatus;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

    }
}
