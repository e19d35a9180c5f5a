/*
 * Holds one answered question: its id, its name, the answer text and a star value, with the same
 * field set as SurveyHaveBean's answer entries.
 */
package com.jallatix.survey.model;

public class questionAnswerBean {
    private long questionId;
    private String questionName;
    private String answer;
    private int star;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }
}
