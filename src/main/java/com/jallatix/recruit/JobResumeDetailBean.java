/*
 * Plain holder of a resume response: the response, its data, then the resume itself. Getters
 * return fields as set, so unset fields read null and code reads 0 when absent, and nothing checks
 * code before data. Only JobresumeBean is Serializable, so the resume can be passed on alone
 * through Java serialization.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** One job seeker's resume as an employer sees it. */
public class JobResumeDetailBean {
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
        private JobresumeBean jobresume;

        public JobresumeBean getJobresume() {
            return jobresume;
        }

        public void setJobresume(JobresumeBean jobresume) {
            this.jobresume = jobresume;
        }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape; adding or
         * changing fields makes copies serialized earlier unreadable.
         */
        public static class JobresumeBean implements Serializable {
            private String userId;
            private String title;
            private String name;
            /**
             * sex is free text, and no codes for it are defined in this class.
             */
            private String sex;
            /**
             * year and month are two separate Strings, not one value. Nothing here checks that
             * month lies in 1 to 12, so parse both and handle null before any arithmetic on them.
             */
            private String year;
            private String month;
            /**
             * mobile is held as text with no format check, so leading zeros or a plus sign
             * survive.
             */
            private String mobile;
            private String origin;
            private String graduate;
            private String education;
            private String english;
            /**
             * workYear, education and english are text as well, so any reader that counts or sorts
             * by them must parse them first.
             */
            private String workYear;
            /**
             * intro is kept as sent, length and line breaks included; nothing here trims or cuts
             * it.
             */
            private String intro;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getSex() {
                return sex;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public String getYear() {
                return year;
            }

            public void setYear(String year) {
                this.year = year;
            }

            public String getMonth() {
                return month;
            }

            public void setMonth(String month) {
                this.month = month;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getOrigin() {
                return origin;
            }

            public void setOrigin(String origin) {
                this.origin = origin;
            }

            public String getGraduate() {
                return graduate;
            }

            public void setGraduate(String graduate) {
                this.graduate = graduate;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public String getWorkYear() {
                return workYear;
            }

            public void setWorkYear(String workYear) {
                this.workYear = workYear;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

        }
    }
}
