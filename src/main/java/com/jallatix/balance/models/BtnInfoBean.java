/*
 * Maps the pay password settings answer in three nested levels, so the withdraw switch is read as
 * getResult().getAuth().getWithdraw(). result and auth are null until set, so each level needs a
 * check.
 */
package com.jallatix.balance.models;

import java.io.Serializable;

/**
 * Pay password switches: auth.withdraw and auth.refund are 1 when the password is asked for.
 */
public class BtnInfoBean implements Serializable {
    private int code;
    private String message;
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean implements Serializable {
        private AuthBean auth;

        public AuthBean getAuth() {
            return auth;
        }

        public void setAuth(AuthBean auth) {
            this.auth = auth;
        }

        public static class AuthBean implements Serializable {
            /**
             * An int, not a boolean: only 1 asks for the password, and an unset field reads 0,
             * which means no password is asked for.
             */
            private int withdraw;
            /**
             * Same rule as withdraw, applied to refunds.
             */
            private int refund;

            public int getWithdraw() {
                return withdraw;
            }

            public void setWithdraw(int withdraw) {
                this.withdraw = withdraw;
            }

            public int getRefund() {
                return refund;
            }

            public void setRefund(int refund) {
                this.refund = refund;
            }
        }
    }
}
