/*
 * Maps a reply in which data wraps questionAnswerView, which in turn holds a list of answered
 * questions. Each entry has a question id, the question's name, the answer text and a star value.
 * These are the same four fields as questionAnswerBean, but the types are separate, so converting
 * between them means copying field by field.
 */
package com.jallatix.survey.model;

import java.util.List;

public class SurveyHaveBean {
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
         * Null when the key is absent, so the answer list has to be reached through two null
         * checks.
         */
        private QuestionAnswerViewBean questionAnswerView;

        public QuestionAnswerViewBean getQuestionAnswerView() {
            return questionAnswerView;
        }

        public void setQuestionAnswerView(QuestionAnswerViewBean questionAnswerView) {
            this.questionAnswerView = questionAnswerView;
        }

        public static class QuestionAnswerViewBean {
            /**
             * The answers sit two levels below data rather than directly in it.
             */
            private List<QuestionAnswerBeanListBean> questionAnswerBeanList;

            public List<QuestionAnswerBeanListBean> getQuestionAnswerBeanList() {
                return questionAnswerBeanList;
            }

            public void setQuestionAnswerBeanList(List<QuestionAnswerBeanListBean> questionAnswerBeanList) {
                this.questionAnswerBeanList = questionAnswerBeanList;
            }

            /**
             * Entries are plain value holders; unset numbers read as 0 and unset strings as null.
             */
            public static class QuestionAnswerBeanListBean {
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
        }
    }
}
