/*
 * Holds a result made of an int code, a String msg and a DataBean, whose three lists carry
 * MonthListBean, DayListBean and WeekListBean entries. Every class here is a plain holder: each
 * private field has a getter that returns it and a setter that stores the argument as given, with
 * no checks, copies or derived values. No constructor sets anything, so a fresh instance has null
 * references and zero ints until its setters run. Callers must therefore expect null for any list
 * or text that was never set. No method depends on another being called first.
 */
package com.jallatix.jingzhen.bean;

import java.util.List;

public class FollowListBean {

    /**
     * Defaults to 0 when never set, so this field alone cannot tell a missing code from an
     * explicit 0.
     */
    private int code;
    private String msg;
    /**
     * Null until setData is called, so a chained call such as getData().getMonthList() on a fresh
     * instance throws a NullPointerException.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        // Stores the reference itself, so changes made through that DataBean by any other holder
        // of it show up here too.
        this.data = data;
    }

    /**
     * Groups the three lists; each may be null on its own, and an empty list is kept as given
     * rather than turned into null.
     */
    public static class DataBean {
        /**
         * The three element types declare the same ten fields with the same types, yet they are
         * distinct classes. A list of one cannot be assigned to a field for another, so shared
         * handling code needs one path per type or a conversion.
         */
        private List<MonthListBean> monthList;
        private List<DayListBean> dayList;
        private List<WeekListBean> weekList;

        public List<MonthListBean> getMonthList() {
            return monthList;
        }

        public void setMonthList(List<MonthListBean> monthList) {
            // Keeps the caller's list object, so adding to or clearing that list afterwards
            // changes what getMonthList returns.
            this.monthList = monthList;
        }

        public List<DayListBean> getDayList() {
            return dayList;
        }

        public void setDayList(List<DayListBean> dayList) {
            this.dayList = dayList;
        }

        public List<WeekListBean> getWeekList() {
            return weekList;
        }

        public void setWeekList(List<WeekListBean> weekList) {
            this.weekList = weekList;
        }

        /**
         * Of the ten fields, gid, browsingVolume, fillinCount and favorite are typed Object, so a
         * reader has to check their runtime type before a cast. The three ints default to 0 and
         * the three Strings to null.
         */
        public static class MonthListBean {

            private Object gid;
            private String comtype;
            private String cominfoid;
            private String companyname;
            private int cmmts;
            private int ding;
            private int cai;
            private Object browsingVolume;
            private Object fillinCount;
            private Object favorite;

            public Object getGid() {
                return gid;
            }

            public void setGid(Object gid) {
                this.gid = gid;
            }

            public String getComtype() {
                return comtype;
            }

            public void setComtype(String comtype) {
                this.comtype = comtype;
            }

            public String getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(String cominfoid) {
                this.cominfoid = cominfoid;
            }

            public String getCompanyname() {
                return companyname;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public int getCmmts() {
                return cmmts;
            }

            public void setCmmts(int cmmts) {
                this.cmmts = cmmts;
            }

            public int getDing() {
                return ding;
            }

            public void setDing(int ding) {
                this.ding = ding;
            }

            public int getCai() {
                return cai;
            }

            public void setCai(int cai) {
                this.cai = cai;
            }

            public Object getBrowsingVolume() {
                return browsingVolume;
            }

            public void setBrowsingVolume(Object browsingVolume) {
                this.browsingVolume = browsingVolume;
            }

            public Object getFillinCount() {
                return fillinCount;
            }

            public void setFillinCount(Object fillinCount) {
                this.fillinCount = fillinCount;
            }

            public Object getFavorite() {
                return favorite;
            }

            public void setFavorite(Object favorite) {
                this.favorite = favorite;
            }
        }

        /**
         * Field for field the same as MonthListBean, but a separate class, so changing one of the
         * three element classes leaves the other two as they are.
         */
        public static class DayListBean {

            private Object gid;
            private String comtype;
            private String cominfoid;
            private String companyname;
            private int cmmts;
            private int ding;
            private int cai;
            private Object browsingVolume;
            private Object fillinCount;
            private Object favorite;

            public Object getGid() {
                return gid;
            }

            public void setGid(Object gid) {
                this.gid = gid;
            }

            public String getComtype() {
                return comtype;
            }

            public void setComtype(String comtype) {
                this.comtype = comtype;
            }

            public String getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(String cominfoid) {
                this.cominfoid = cominfoid;
            }

            public String getCompanyname() {
                return companyname;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public int getCmmts() {
                return cmmts;
            }

            public void setCmmts(int cmmts) {
                this.cmmts = cmmts;
            }

            public int getDing() {
                return ding;
            }

            public void setDing(int ding) {
                this.ding = ding;
            }

            public int getCai() {
                return cai;
            }

            public void setCai(int cai) {
                this.cai = cai;
            }

            public Object getBrowsingVolume() {
                return browsingVolume;
            }

            public void setBrowsingVolume(Object browsingVolume) {
                this.browsingVolume = browsingVolume;
            }

            public Object getFillinCount() {
                return fillinCount;
            }

            public void setFillinCount(Object fillinCount) {
                this.fillinCount = fillinCount;
            }

            public Object getFavorite() {
                return favorite;
            }

            public void setFavorite(Object favorite) {
                this.favorite = favorite;
            }
        }

        /**
         * Like the other two element classes it has no equals or hashCode of its own, so two
         * instances with equal field values are still unequal under equals and land in different
         * hash buckets.
         */
        public static class WeekListBean {

            private Object gid;
            private String comtype;
            private String cominfoid;
            private String companyname;
            private int cmmts;
            private int ding;
            private int cai;
            private Object browsingVolume;
            private Object fillinCount;
            private Object favorite;

            public Object getGid() {
                return gid;
            }

            public void setGid(Object gid) {
                this.gid = gid;
            }

            public String getComtype() {
                return comtype;
            }

            public void setComtype(String comtype) {
                this.comtype = comtype;
            }

            public String getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(String cominfoid) {
                this.cominfoid = cominfoid;
            }

            public String getCompanyname() {
                return companyname;
            }

            public void setCompanyname(String companyname) {
                this.companyname = companyname;
            }

            public int getCmmts() {
                return cmmts;
            }

            public void setCmmts(int cmmts) {
                this.cmmts = cmmts;
            }

            public int getDing() {
                return ding;
            }

            public void setDing(int ding) {
                this.ding = ding;
            }

            public int getCai() {
                return cai;
            }

            public void setCai(int cai) {
                this.cai = cai;
            }

            public Object getBrowsingVolume() {
                return browsingVolume;
            }

            public void setBrowsingVolume(Object browsingVolume) {
                this.browsingVolume = browsingVolume;
            }

            public Object getFillinCount() {
                return fillinCount;
            }

            public void setFillinCount(Object fillinCount) {
                this.fillinCount = fillinCount;
            }

            /**
             * Returns whatever object was stored, without a cast, so its concrete type is decided
             * entirely by whoever last called setFavorite.
             */
            public Object getFavorite() {
                return favorite;
            }

            public void setFavorite(Object favorite) {
                this.favorite = favorite;
            }
        }
    }
}
