package com.jallatix.zhibo;

/** One live room, as live/getlive.htm answers it. */
public class GetLiveBean {
    private int code;
    private String message;
    private LiveInfoBean data;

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

    public LiveInfoBean getData() {
        return data;
    }

    public void setData(LiveInfoBean data) {
        this.data = data;
    }

}
