package com.jallatix.zhibo;

import java.io.Serializable;
import java.util.List;

/** Whether the seller may go live (hasRight 0: no, msg tells why) and the seller's room, if any. */
public class EnableLiveBean implements Serializable {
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

    public static class DataBean implements Serializable {
        private int hasRight;
        private String msg;
        private LiveInfoBean roomBo;

        public int getHasRight() {
            return hasRight;
        }

        public void setHasRight(int hasRight) {
            this.hasRight = hasRight;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public LiveInfoBean getRoomBo() {
            return roomBo;
        }

        public void setRoomBo(LiveInfoBean roomBo) {
            this.roomBo = roomBo;
        }

    }
}
