/*
 * One feedback entry: the user's content, the answer to it and a time, all strings kept as given;
 * the answer stays null when never set.
 */
package com.jallatix.feedback;

public class FeedBackBean {
    private String content;
    private String answer;
    private String time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
