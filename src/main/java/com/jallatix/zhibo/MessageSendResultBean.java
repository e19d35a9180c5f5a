/*
 * Holds the parsed answer to sending a room message: the status code, the message and the watcher
 * count of the room.
 */
package com.jallatix.zhibo;

import java.util.List;

/** The answer to a room message: the room's current watcher count. */
public class MessageSendResultBean {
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
         * Is a primitive int, so it reads 0 when the answer does not set it.
         */
        private int personNum;

        public int getPersonNum() {
            return personNum;
        }

        public void setPersonNum(int personNum) {
            this.personNum = personNum;
        }

    }
}
