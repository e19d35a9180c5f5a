/*
 * Wraps a list of question entries two levels deep: the outer object holds a data object, which
 * holds the list. Each entry carries the question text, a link and its order. There is no status
 * code, so a caller can judge the answer only by data and its list being present.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with the common questions the official service offers.
 */
public class KefuQuestionBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String question;
            private String questionUrl;
            /**
             * The order is kept as a string, so sorting by it compares text unless the caller
             * parses it first; as text "10" sorts before "9".
             */
            private String questionOrder;

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getQuestionUrl() {
                return questionUrl;
            }

            public void setQuestionUrl(String questionUrl) {
                this.questionUrl = questionUrl;
            }

            public String getQuestionOrder() {
                return questionOrder;
            }

            public void setQuestionOrder(String questionOrder) {
                this.questionOrder = questionOrder;
            }

        }
    }
}
