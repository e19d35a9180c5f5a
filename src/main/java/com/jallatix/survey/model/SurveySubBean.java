/*
 * Holds a questionnaire id and title together with a list of questionAnswerBean entries, one per
 * answered question.
 */
package com.jallatix.survey.model;

import java.util.List;

public class SurveySubBean {
    private int questionnaireId;
    private String questionnaireTitle;
    /**
     * The element type is the questionAnswerBean class from this package.
     */
    private List<questionAnswerBean> questionAnswerBeanList;

    public int getQuestionnaireId() {
        return questionnaireId;
    }

    public void setQuestionnaireId(int questionnaireId) {
        this.questionnaireId = questionnaireId;
    }

    public String getQuestionnaireTitle() {
        return questionnaireTitle;
    }

    public void setQuestionnaireTitle(String questionnaireTitle) {
        this.questionnaireTitle = questionnaireTitle;
    }

    public List<questionAnswerBean> getQuestionAnswerBeanList() {
        return questionAnswerBeanList;
    }

    public void setQuestionAnswerBeanList(List<questionAnswerBean> questionAnswerBeanList) {
        this.questionAnswerBeanList = questionAnswerBeanList;
    }
}
