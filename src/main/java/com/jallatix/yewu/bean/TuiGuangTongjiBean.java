/*
 * Holds one response made of an integer code, a message and a data object whose single member is a
 * list of ad placement records. Each record carries addresses, image paths, price and naming
 * fields, publish, maturity and pay times, and identifiers such as targetid, type, position and
 * orderid. All members are plain fields with a getter and setter and no checks, conversion or
 * copying, so the list and its records are shared by reference with whoever set or read them. Only
 * the record class is Serializable.
 */
package com.jallatix.yewu.bean;

import java.io.Serializable;
import java.util.List;

public class TuiGuangTongjiBean {

    /**
     * Primitive int, so it reads 0 until set.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so getData().getAdPagedBoList() throws a NullPointerException
     * on an unset response.
     */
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
     * Static nested, so it can be created without an enclosing TuiGuangTongjiBean; unlike the
     * record class it contains, it is not Serializable.
     */
    public static class DataBean {
        /**
         * May be null, empty or hold duplicate entries, and nothing here tells those cases apart,
         * so loops must guard against null.
         */
        private List<AdPagedBoListBean> adPagedBoList;

        public List<AdPagedBoListBean> getAdPagedBoList() {
            return adPagedBoList;
        }

        /**
         * Stores the caller's list itself rather than a copy, so later changes to that list show
         * through getAdPagedBoList.
         */
        public void setAdPagedBoList(List<AdPagedBoListBean> adPagedBoList) {
            this.adPagedBoList = adPagedBoList;
        }

        /**
         * Serializable lets a record be written with Java object serialization even though the
         * enclosing classes are not, because the class is static nested. Writing fails with
         * NotSerializableException if any Object field holds a value whose class is not
         * Serializable.
         */
        public static class AdPagedBoListBean implements Serializable {

            private String adtype;
            private String note;
            private String platform;
            /**
             * Object-typed fields take any value, so callers must test the runtime type before
             * casting.
             */
            private Object pageaddress;
            private String adurl;
            private String mappath;
            private Object mapalt;
            private Object deadurl;
            private Object demappath;
            private Object demapalt;
            private Object mapheigh;
            private Object mapwidth;
            /**
             * The times are primitive long values, default to 0 when absent and are never null.
             */
            private long publishtime;
            private long maturitytime;
            private long paytime;
            private Object content;
            private Object marketCode;
            private Object html;
            private Object adName;
            private Object title;
            private Object showPrice;
            private Object priceUnit;
            /**
             * targetid and type are String here, whereas the otherwise matching record in
             * TuiGuangDetailBean declares both as Object.
             */
            private String targetid;
            private String type;
            /**
             * position and orderid are stored as given, so null and empty strings are both
             * possible.
             */
            private String position;
            private String orderid;
            private Object subIndustry;

            public String getAdtype() {
                return adtype;
            }

            public void setAdtype(String adtype) {
                this.adtype = adtype;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public String getPlatform() {
                return platform;
            }

            public void setPlatform(String platform) {
                this.platform = platform;
            }

            /**
             * Returns the stored reference unchanged; no copy is made.
             */
            public Object getPageaddress() {
                return pageaddress;
            }

            public void setPageaddress(Object pageaddress) {
                this.pageaddress = pageaddress;
            }

            public String getAdurl() {
                return adurl;
            }

            public void setAdurl(String adurl) {
                this.adurl = adurl;
            }

            public String getMappath() {
                return mappath;
            }

            public void setMappath(String mappath) {
                this.mappath = mappath;
            }

            public Object getMapalt() {
                return mapalt;
            }

            public void setMapalt(Object mapalt) {
                this.mapalt = mapalt;
            }

            public Object getDeadurl() {
                return deadurl;
            }

            public void setDeadurl(Object deadurl) {
                this.deadurl = deadurl;
            }

            public Object getDemappath() {
                return demappath;
            }

            public void setDemappath(Object demappath) {
                this.demappath = demappath;
            }

            public Object getDemapalt() {
                return demapalt;
            }

            public void setDemapalt(Object demapalt) {
                this.demapalt = demapalt;
            }

            public Object getMapheigh() {
                return mapheigh;
            }

            public void setMapheigh(Object mapheigh) {
                this.mapheigh = mapheigh;
            }

            public Object getMapwidth() {
                return mapwidth;
            }

            public void setMapwidth(Object mapwidth) {
                this.mapwidth = mapwidth;
            }

            /**
             * Returns 0, not null, for a record whose publish time was never set.
             */
            public long getPublishtime() {
                return publishtime;
            }

            public void setPublishtime(long publishtime) {
                this.publishtime = publishtime;
            }

            public long getMaturitytime() {
                return maturitytime;
            }

            public void setMaturitytime(long maturitytime) {
                this.maturitytime = maturitytime;
            }

            public long getPaytime() {
                return paytime;
            }

            public void setPaytime(long paytime) {
                this.paytime = paytime;
            }

            public Object getContent() {
                return content;
            }

            public void setContent(Object content) {
                this.content = content;
            }

            public Object getMarketCode() {
                return marketCode;
            }

            public void setMarketCode(Object marketCode) {
                this.marketCode = marketCode;
            }

            public Object getHtml() {
                return html;
            }

            public void setHtml(Object html) {
                this.html = html;
            }

            public Object getAdName() {
                return adName;
            }

            public void setAdName(Object adName) {
                this.adName = adName;
            }

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public Object getShowPrice() {
                return showPrice;
            }

            public void setShowPrice(Object showPrice) {
                this.showPrice = showPrice;
            }

            public Object getPriceUnit() {
                return priceUnit;
            }

            public void setPriceUnit(Object priceUnit) {
                this.priceUnit = priceUnit;
            }

            /**
             * Returns a String directly, so no cast is needed, unlike getTargetid in the
             * TuiGuangDetailBean record.
             */
            public String getTargetid() {
                return targetid;
            }

            public void setTargetid(String targetid) {
                this.targetid = targetid;
            }

            /**
             * type comes back as the exact String stored, with no trimming or case change.
             */
            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getPosition() {
                return position;
            }

            public void setPosition(String position) {
                this.position = position;
            }

            public String getOrderid() {
                return orderid;
            }

            public void setOrderid(String orderid) {
                this.orderid = orderid;
            }

            /**
             * Last accessor of the record; the value is returned as stored and may be null.
             */
            public Object getSubIndustry() {
                return subIndustry;
            }

            public void setSubIndustry(Object subIndustry) {
                this.subIndustry = subIndustry;
            }
        }
    }
}
