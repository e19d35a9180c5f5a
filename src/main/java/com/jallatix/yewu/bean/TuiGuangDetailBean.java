/*
 * Holds one response made of an integer code, a message and a nested data object. The data object
 * carries click and display counts, two list values kept as plain strings, and one nested record
 * describing an ad placement with its addresses, image paths and publish, maturity and pay times.
 * Every member is a field with a plain getter and setter, and nothing validates, converts or
 * copies values. The nesting is fixed: outer object, then DataBean, then AdPageadBoBean, each
 * reached through the getter of the level above and each null until set.
 */
package com.jallatix.yewu.bean;

public class TuiGuangDetailBean {

    /**
     * Defaults to 0 when never set, so an unset code cannot be told apart from a received 0.
     */
    private int code;
    private String message;
    /**
     * Null until setData is called, so callers reading getData().getAdClickCount() must check for
     * null first or get a NullPointerException.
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
     * Static nested, so it can be constructed through its implicit no-argument constructor without
     * an enclosing TuiGuangDetailBean instance.
     */
    public static class DataBean {

        /**
         * Both counts are int and start at 0, and a count above Integer.MAX_VALUE cannot be held
         * in them.
         */
        private int adClickCount;
        /**
         * Kept as a raw string; nothing here splits or parses it into a list, so any caller
         * needing the elements must do that itself.
         */
        private String displayClickAreaList;
        private String adDisplayClickCountList;
        private AdPageadBoBean adPageadBo;
        /**
         * The accessor pair getAdDispalyCount/setAdDispalyCount defines the property name letter
         * for letter, so anything matching properties by name must use this exact spelling.
         */
        private int adDispalyCount;

        public int getAdClickCount() {
            return adClickCount;
        }

        public void setAdClickCount(int adClickCount) {
            this.adClickCount = adClickCount;
        }

        public String getDisplayClickAreaList() {
            return displayClickAreaList;
        }

        public void setDisplayClickAreaList(String displayClickAreaList) {
            this.displayClickAreaList = displayClickAreaList;
        }

        public String getAdDisplayClickCountList() {
            return adDisplayClickCountList;
        }

        public void setAdDisplayClickCountList(String adDisplayClickCountList) {
            this.adDisplayClickCountList = adDisplayClickCountList;
        }

        public AdPageadBoBean getAdPageadBo() {
            return adPageadBo;
        }

        public void setAdPageadBo(AdPageadBoBean adPageadBo) {
            this.adPageadBo = adPageadBo;
        }

        public int getAdDispalyCount() {
            return adDispalyCount;
        }

        public void setAdDispalyCount(int adDispalyCount) {
            this.adDispalyCount = adDispalyCount;
        }

        /**
         * Has the same field set as the list entry in TuiGuangTongjiBean, except that targetid and
         * type are Object here and this class is not Serializable.
         */
        public static class AdPageadBoBean {

            private String adtype;
            private String note;
            private String platform;
            /**
             * Fields typed Object accept any value, including a String, a number or null, so
             * callers must check the runtime type before casting or a ClassCastException follows.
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
             * The three times are primitive long values with 0 as the unset default; this class
             * does not fix their unit.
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
            private Object targetid;
            private Object type;
            /**
             * position and orderid are plain strings stored as given, so both null and an empty
             * string are possible.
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
             * Returns the stored reference itself, so a mutable value placed here can be changed
             * by whoever reads it.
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
             * Returns 0 rather than null when no publish time was ever set, because long is a
             * primitive.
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

            public Object getTargetid() {
                return targetid;
            }

            public void setTargetid(Object targetid) {
                this.targetid = targetid;
            }

            /**
             * Returns Object, while the matching record in TuiGuangTongjiBean returns String, so
             * code shared between the two beans cannot assume the same type.
             */
            public Object getType() {
                return type;
            }

            public void setType(Object type) {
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
             * Last property of the placement record; like the other Object fields, it is returned
             * exactly as stored, with no conversion.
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
