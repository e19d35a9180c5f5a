/*
 * Models an answer whose data pairs two boolean switches with picture strings, button with
 * buttonPic and popWindow with popPic, plus one url. Callers read getData and then the flags and
 * pictures. A missing flag reads as false and a missing string as null.
 */
package com.jallatix.index.model;

import java.io.Serializable;

/**
 * Server answer bean; fastjson fills the fields through the setters.
 */
public class MainRedBean implements Serializable {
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
        /**
         * The boolean getters are named isButton and isPopWindow, the bean naming that
         * setter-based parsing relies on to match the keys.
         */
        private boolean button;
        private String buttonPic;
        private boolean popWindow;
        private String popPic;
        /**
         * One url serves the whole data object; there is not a separate url for each switch.
         */
        private String url;

        public boolean isButton() {
            return button;
        }

        public void setButton(boolean button) {
            this.button = button;
        }

        public String getButtonPic() {
            return buttonPic;
        }

        public void setButtonPic(String buttonPic) {
            this.buttonPic = buttonPic;
        }

        public boolean isPopWindow() {
            return popWindow;
        }

        public void setPopWindow(boolean popWindow) {
            this.popWindow = popWindow;
        }

        public String getPopPic() {
            return popPic;
        }

        public void setPopPic(String popPic) {
            this.popPic = popPic;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
