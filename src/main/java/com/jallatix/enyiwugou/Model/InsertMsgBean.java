/*
 * Holds the outcome of a submit: a success flag, a message, and two untyped values that are passed
 * through without interpretation.
 */
package com.jallatix.enyiwugou.Model;

public class InsertMsgBean {
    private boolean resultFlag;
    private String message;
    private Object redirect;
    private Object postJsonData;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getMessage() {
        // When message is null, a fixed English error text is stored in the field and returned, so
        // later calls return it too. An empty string is returned as is.
        if(message==null){
            message="submit error,try again!";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getRedirect() {
        return redirect;
    }

    public void setRedirect(Object redirect) {
        this.redirect = redirect;
    }

    public Object getPostJsonData() {
        return postJsonData;
    }

    public void setPostJsonData(Object postJsonData) {
        this.postJsonData = postJsonData;
    }
}
