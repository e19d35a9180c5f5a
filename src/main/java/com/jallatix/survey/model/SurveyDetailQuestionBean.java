/*
 * Maps a reply holding a code, a message and a data object that wraps a list of questions. Each
 * question carries an id, a name, a selectBar value and its answer options. The options use
 * SurveyQuestionSelectBean's item type, so a list taken from that reply can be set here directly.
 */
package com.jallatix.survey.model;

import java.util.List;

public class SurveyDetailQuestionBean {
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

    /**
     * Fields left unset keep Java defaults: null for lists and strings, 0 for numbers.
     */
    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private long id;
            private String questionName;
            private int selectBar;
            /**
             * Each option carries its own select flag, which is false on a new instance.
             */
            private List<SurveyQuestionSelectBean.DataBean.ListBean> listQuestion;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getQuestionName() {
                return questionName;
            }

            public void setQuestionName(String questionName) {
                this.questionName = questionName;
            }

            public int getSelectBar() {
                return selectBar;
            }

            public void setSelectBar(int selectBar) {
                this.selectBar = selectBar;
            }

            public List<SurveyQuestionSelectBean.DataBean.ListBean> getListQuestion() {
                return listQuestion;
            }

            public void setListQuestion(List<SurveyQuestionSelectBean.DataBean.ListBean> listQuestion) {
                this.listQuestion = listQuestion;
            }
        }
    }
}
