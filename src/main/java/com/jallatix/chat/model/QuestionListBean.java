/*
 * Holds a status code and, unlike the answers that wrap a list in a data object, a list placed
 * directly under data. Each entry has question, answer, id and status strings, the same four
 * fields as ResponseQuestionBean. It is a separate type, so moving an entry between the two means
 * copying each field.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the questions and answers the seller set up for automatic replies.
 */
public class QuestionListBean {
    private List<DataBean> data;
    private int code;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public static class DataBean {
        private String question;
        private String answer;
        private String id;
        /**
         * Status is a string, so a test such as "1".equals(status) yields false rather than
         * throwing when it is null.
         */
        private String status;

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

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

    }
}
