/*
 * Plain holder of four strings with getters and setters and no logic; its fields match
 * QuestionListBean.DataBean.
 */
package com.jallatix.chat.model;

/**
 * One automatic reply the seller set up: question, answer and whether it is on (status "1").
 */
public class ResponseQuestionBean {
    private String id;
    private String question;
    private String answer;
    /**
     * Compare with "1".equals(status) so that a null status counts as off instead of throwing.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
