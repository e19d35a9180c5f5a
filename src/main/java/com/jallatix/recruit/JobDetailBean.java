/*
 * Plain holder of one job response, with the shop id next to the job itself. Getters return each
 * field as set, with null for any unset String or object, and nothing checks code before data is
 * read. Only JobBean is Serializable, so the job alone can travel through Java serialization,
 * while DataBean and the response cannot.
 */
package com.jallatix.recruit;

import java.io.Serializable;
import java.util.List;

/** One job posting and the shop that offers it. */
public class JobDetailBean {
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
         * shopId sits in DataBean, outside JobBean, so it is lost if only the serialized job is
         * passed on.
         */
        private String shopId;
        private JobBean job;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public JobBean getJob() {
            return job;
        }

        public void setJob(JobBean job) {
            this.job = job;
        }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape; changing its
         * fields makes copies serialized earlier unreadable.
         */
        public static class JobBean implements Serializable {
            private String userId;
            private String title;
            /**
             * num, salary, workYear and the other fields are all Strings handed over as text, so a
             * reader that needs a number must parse it and handle null.
             */
            private String num;
            private String salary;
            private String benefit;
            private String education;
            private String workYear;
            private String english;
            /**
             * jobIntro is kept as sent, line breaks and length included; nothing here trims or
             * cuts it.
             */
            private String jobIntro;
            private String address;
            /**
             * mobile is raw text with no format check here.
             */
            private String mobile;
            /**
             * shopName is held inside the job, apart from shopId, so the serialized job still
             * carries the shop's name.
             */
            private String shopName;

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

            public String getNum() {
                return num;
            }

            public void setNum(String num) {
                this.num = num;
            }

            public String getSalary() {
                return salary;
            }

            public void setSalary(String salary) {
                this.salary = salary;
            }

            public String getBenefit() {
                return benefit;
            }

            public void setBenefit(String benefit) {
                this.benefit = benefit;
            }

            public String getEducation() {
                return education;
            }

            public void setEducation(String education) {
                this.education = education;
            }

            public String getWorkYear() {
                return workYear;
            }

            public void setWorkYear(String workYear) {
                this.workYear = workYear;
            }

            public String getEnglish() {
                return english;
            }

            public void setEnglish(String english) {
                this.english = english;
            }

            public String getJobIntro() {
                return jobIntro;
            }

            public void setJobIntro(String jobIntro) {
                this.jobIntro = jobIntro;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

        }
    }
}
