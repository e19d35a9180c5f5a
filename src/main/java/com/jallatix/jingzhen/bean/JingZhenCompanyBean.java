/*
 * Holds a result made of an int code, a String msg and a DataBean with a company name and address,
 * seven int totals and a set of lists. DataBean mixes typed fields (Strings, ints, and lists of
 * ComplainlistBean, FeedbackListBean and CommentListBean) with fields typed Object or List<?>
 * whose contents the code never constrains. Each class is a plain holder: getters return the
 * stored field and setters store the argument as given, with no validation, copying or
 * computation. The int totals are kept apart from the lists and nothing here ties one to the
 * other, so a total need not match the size of its list.
 */
package com.jallatix.jingzhen.bean;

import java.util.List;

public class JingZhenCompanyBean {

    /**
     * 0 when never set, the same value a caller sees when the code was explicitly 0, so the two
     * cases cannot be told apart here.
     */
    private int code;
    private String msg;
    /**
     * Null until setData runs, so callers need a null check before reaching any field of the
     * nested DataBean.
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
        // Replaces the whole DataBean reference with no merging or copying, so values set on the
        // previous DataBean are no longer reachable through this object.
        this.data = data;
    }

    /**
     * Holds thirty fields: two Strings, thirteen fields typed Object, seven int totals, three
     * typed lists and five lists of unknown element type. Every one starts as null or 0 and
     * changes only through its own setter.
     */
    public static class DataBean {

        private String companyname;
        private String comaddr;
        /**
         * Object fields such as this one return exactly what was stored, so a caller must check
         * instanceof before any cast, or a wrong guess throws a ClassCastException.
         */
        private Object gid;
        private Object phone;
        /**
         * Not linked in code to the typed complainlist below: each has its own setter, and neither
         * is ever filled from the other.
         */
        private Object complainlistAboutFour;
        private Object keyfiguresList;
        private Object dorc;
        private Object content;
        /**
         * The seven totals default to 0 and are never computed from the lists. For example,
         * complainTotal can read 5 while getComplainlist returns a list of two entries, or null.
         */
        private int complainTotal;
        private int feedbackTotal;
        private int commentTotal;
        private int dingTotal;
        private int normalTotal;
        private int caiTotal;
        private int companyPersonTotal;
        private Object errorMsg;
        private Object comtype;
        private Object id;
        private Object userId;
        private Object token;
        private Object companyLib;
        private Object companyChangeList;
        /**
         * Typed lists whose elements are the nested classes below; a null list and an empty list
         * are both possible and remain distinct.
         */
        private List<ComplainlistBean> complainlist;
        private List<FeedbackListBean> feedbackList;
        private List<CommentListBean> commentList;
        /**
         * With List<?> a caller can read elements only as Object and can add nothing but null, so
         * code using these five lists must check each element's type and cast it.
         */
        private List<?> remindList;
        private List<?> breakFaithInfoList;
        private List<?> breakFaithList;
        private List<?> tradeRiskPointsList;
        private List<?> abnormalOprList;

        public String getCompanyname() {
            return companyname;
        }

        public void setCompanyname(String companyname) {
            this.companyname = companyname;
        }

        public String getComaddr() {
            return comaddr;
        }

        public void setComaddr(String comaddr) {
            this.comaddr = comaddr;
        }

        public Object getGid() {
            return gid;
        }

        public void setGid(Object gid) {
            this.gid = gid;
        }

        public Object getPhone() {
            return phone;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public Object getComplainlistAboutFour() {
            return complainlistAboutFour;
        }

        public void setComplainlistAboutFour(Object complainlistAboutFour) {
            this.complainlistAboutFour = complainlistAboutFour;
        }

        public Object getKeyfiguresList() {
            return keyfiguresList;
        }

        public void setKeyfiguresList(Object keyfiguresList) {
            this.keyfiguresList = keyfiguresList;
        }

        public Object getDorc() {
            return dorc;
        }

        public void setDorc(Object dorc) {
            this.dorc = dorc;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        /**
         * Returns the stored count unchanged; no setter checks its range, so a negative value that
         * was set comes back as it is.
         */
        public int getComplainTotal() {
            return complainTotal;
        }

        public void setComplainTotal(int complainTotal) {
            this.complainTotal = complainTotal;
        }

        public int getFeedbackTotal() {
            return feedbackTotal;
        }

        public void setFeedbackTotal(int feedbackTotal) {
            this.feedbackTotal = feedbackTotal;
        }

        public int getCommentTotal() {
            return commentTotal;
        }

        public void setCommentTotal(int commentTotal) {
            this.commentTotal = commentTotal;
        }

        public int getDingTotal() {
            return dingTotal;
        }

        public void setDingTotal(int dingTotal) {
            this.dingTotal = dingTotal;
        }

        public int getNormalTotal() {
            return normalTotal;
        }

        public void setNormalTotal(int normalTotal) {
            this.normalTotal = normalTotal;
        }

        public int getCaiTotal() {
            return caiTotal;
        }

        public void setCaiTotal(int caiTotal) {
            this.caiTotal = caiTotal;
        }

        public int getCompanyPersonTotal() {
            return companyPersonTotal;
        }

        public void setCompanyPersonTotal(int companyPersonTotal) {
            this.companyPersonTotal = companyPersonTotal;
        }

        public Object getErrorMsg() {
            return errorMsg;
        }

        public void setErrorMsg(Object errorMsg) {
            this.errorMsg = errorMsg;
        }

        public Object getComtype() {
            return comtype;
        }

        public void setComtype(Object comtype) {
            this.comtype = comtype;
        }

        public Object getId() {
            return id;
        }

        public void setId(Object id) {
            this.id = id;
        }

        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public Object getCompanyLib() {
            return companyLib;
        }

        public void setCompanyLib(Object companyLib) {
            this.companyLib = companyLib;
        }

        public Object getCompanyChangeList() {
            return companyChangeList;
        }

        public void setCompanyChangeList(Object companyChangeList) {
            this.companyChangeList = companyChangeList;
        }

        /**
         * Returns null when setComplainlist was never called, and otherwise returns the stored
         * list itself rather than a copy.
         */
        public List<ComplainlistBean> getComplainlist() {
            return complainlist;
        }

        public void setComplainlist(List<ComplainlistBean> complainlist) {
            // Keeps the given list object, so the caller and this bean share it; sorting or
            // clearing it elsewhere changes what getComplainlist returns.
            this.complainlist = complainlist;
        }

        public List<FeedbackListBean> getFeedbackList() {
            return feedbackList;
        }

        public void setFeedbackList(List<FeedbackListBean> feedbackList) {
            this.feedbackList = feedbackList;
        }

        public List<CommentListBean> getCommentList() {
            return commentList;
        }

        public void setCommentList(List<CommentListBean> commentList) {
            this.commentList = commentList;
        }

        public List<?> getRemindList() {
            return remindList;
        }

        /**
         * Accepts a list with any element type, so the same field can hold lists with different
         * element classes across successive calls.
         */
        public void setRemindList(List<?> remindList) {
            this.remindList = remindList;
        }

        public List<?> getBreakFaithInfoList() {
            return breakFaithInfoList;
        }

        public void setBreakFaithInfoList(List<?> breakFaithInfoList) {
            this.breakFaithInfoList = breakFaithInfoList;
        }

        public List<?> getBreakFaithList() {
            return breakFaithList;
        }

        public void setBreakFaithList(List<?> breakFaithList) {
            this.breakFaithList = breakFaithList;
        }

        public List<?> getTradeRiskPointsList() {
            return tradeRiskPointsList;
        }

        public void setTradeRiskPointsList(List<?> tradeRiskPointsList) {
            this.tradeRiskPointsList = tradeRiskPointsList;
        }

        public List<?> getAbnormalOprList() {
            return abnormalOprList;
        }

        public void setAbnormalOprList(List<?> abnormalOprList) {
            this.abnormalOprList = abnormalOprList;
        }

        /**
         * Element type of complainlist. id, cominfoid and complainstatus are ints, signtime is a
         * long, and the rest are Strings or Object. CommentListBean keeps cominfoid as a String,
         * so matching ids between the two types needs a conversion such as Integer.parseInt, which
         * throws NumberFormatException on non-numeric text.
         */
        public static class ComplainlistBean {

            private int id;
            private int cominfoid;
            private Object tradecondition;
            private String ordertime;
            private String deliverytime;
            private String buyman;
            private String buymantel;
            private Object dealmoney;
            private String content;
            private Object orderpic;
            private Object otherfile;
            private String complainant;
            private String deliveryplace;
            private String paytime;
            private String complainantip;
            /**
             * A long rather than an int, so values past 2147483647 fit without overflow.
             * ordertime, deliverytime and paytime are Strings that nothing in this class parses or
             * checks.
             */
            private long signtime;
            /**
             * An int with no range check: whatever the setter receives is kept, and 0 is also what
             * an unset instance reports.
             */
            private int complainstatus;
            private Object s1;
            private Object unpaidAmount;
            private Object debtTime;
            private Object goodstype;
            private Object brand;
            private Object buygoods;
            private Object tradeconditionstr;
            /**
             * Typed Object here, although DataBean keeps companyname as a String, so reading this
             * one as text needs an instanceof check before the cast to String.
             */
            private Object companyname;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(int cominfoid) {
                this.cominfoid = cominfoid;
            }

            public Object getTradecondition() {
                return tradecondition;
            }

            public void setTradecondition(Object tradecondition) {
                this.tradecondition = tradecondition;
            }

            public String getOrdertime() {
                return ordertime;
            }

            public void setOrdertime(String ordertime) {
                this.ordertime = ordertime;
            }

            public String getDeliverytime() {
                return deliverytime;
            }

            public void setDeliverytime(String deliverytime) {
                this.deliverytime = deliverytime;
            }

            public String getBuyman() {
                return buyman;
            }

            public void setBuyman(String buyman) {
                this.buyman = buyman;
            }

            public String getBuymantel() {
                return buymantel;
            }

            public void setBuymantel(String buymantel) {
                this.buymantel = buymantel;
            }

            public Object getDealmoney() {
                return dealmoney;
            }

            public void setDealmoney(Object dealmoney) {
                this.dealmoney = dealmoney;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public Object getOrderpic() {
                return orderpic;
            }

            public void setOrderpic(Object orderpic) {
                this.orderpic = orderpic;
            }

            public Object getOtherfile() {
                return otherfile;
            }

            public void setOtherfile(Object otherfile) {
                this.otherfile = otherfile;
            }

            public String getComplainant() {
                return complainant;
            }

            public void setComplainant(String complainant) {
                this.complainant = complainant;
            }

            public String getDeliveryplace() {
                return deliveryplace;
            }

            public void setDeliveryplace(String deliveryplace) {
                this.deliveryplace = deliveryplace;
            }

            public String getPaytime() {
                return paytime;
            }

            public void setPaytime(String paytime) {
                this.paytime = paytime;
            }

            public String getComplainantip() {
                return complainantip;
            }

            public void setComplainantip(String complainantip) {
                this.complainantip = complainantip;
            }

            /**
             * Returns the raw long as stored, with no unit conversion or formatting.
             */
            public long getSigntime() {
                return signtime;
            }

            public void setSigntime(long signtime) {
                this.signtime = signtime;
            }

            public int getComplainstatus() {
                return complainstatus;
            }

            public void setComplainstatus(int complainstatus) {
                this.complainstatus = complainstatus;
            }

            public Object getS1() {
                return s1;
            }

            public void setS1(Object s1) {
                this.s1 = s1;
            }

            public Object getUnpaidAmount() {
                return unpaidAmount;
            }

            public void setUnpaidAmount(Object unpaidAmount) {
                this.unpaidAmount = unpaidAmount;
            }

            public Object getDebtTime() {
                return debtTime;
            }

            public void setDebtTime(Object debtTime) {
                this.debtTime = debtTime;
            }

            public Object getGoodstype() {
                return goodstype;
            }

            public void setGoodstype(Object goodstype) {
                this.goodstype = goodstype;
            }

            public Object getBrand() {
                return brand;
            }

            public void setBrand(Object brand) {
                this.brand = brand;
            }

            public Object getBuygoods() {
                return buygoods;
            }

            public void setBuygoods(Object buygoods) {
                this.buygoods = buygoods;
            }

            public Object getTradeconditionstr() {
                return tradeconditionstr;
            }

            public void setTradeconditionstr(Object tradeconditionstr) {
                this.tradeconditionstr = tradeconditionstr;
            }

            public Object getCompanyname() {
                return companyname;
            }

            public void setCompanyname(Object companyname) {
                this.companyname = companyname;
            }
        }


        /**
         * Element type of feedbackList. feedbacktime is a long, and isnew and isnewStr are
         * separate Strings, so setting one never updates the other.
         */
        public static class FeedbackListBean {

            private int id;
            private int cominfoid;
            private String feedbackman;
            private long feedbacktime;
            private String content;
            private String isnew;
            private String isnewStr;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(int cominfoid) {
                this.cominfoid = cominfoid;
            }

            public String getFeedbackman() {
                return feedbackman;
            }

            public void setFeedbackman(String feedbackman) {
                this.feedbackman = feedbackman;
            }

            public long getFeedbacktime() {
                return feedbacktime;
            }

            public void setFeedbacktime(long feedbacktime) {
                this.feedbacktime = feedbacktime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getIsnew() {
                return isnew;
            }

            public void setIsnew(String isnew) {
                this.isnew = isnew;
            }

            public String getIsnewStr() {
                return isnewStr;
            }

            public void setIsnewStr(String isnewStr) {
                this.isnewStr = isnewStr;
            }
        }

        /**
         * Element type of commentList. Unlike the complaint and feedback entries, its cominfoid is
         * a String, and commentname and title are typed Object.
         */
        public static class CommentListBean {

            private int id;
            private Object commentname;
            private String content;
            private long commenttime;
            private String commentip;
            private String cominfoid;
            private int ding; //赞数
            private int cai; //踩数
            /**
             * An int that nothing ties to any other field; 0 means either never set or explicitly
             * set to 0.
             */
            private int authorid;
            private Object title;
            private String mobile;
            private String role;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public Object getCommentname() {
                return commentname;
            }

            public void setCommentname(Object commentname) {
                this.commentname = commentname;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            /**
             * Returns the raw long as stored; this class does no date conversion or formatting.
             */
            public long getCommenttime() {
                return commenttime;
            }

            public void setCommenttime(long commenttime) {
                this.commenttime = commenttime;
            }

            public String getCommentip() {
                return commentip;
            }

            public void setCommentip(String commentip) {
                this.commentip = commentip;
            }

            public String getCominfoid() {
                return cominfoid;
            }

            public void setCominfoid(String cominfoid) {
                this.cominfoid = cominfoid;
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

            public int getAuthorid() {
                return authorid;
            }

            public void setAuthorid(int authorid) {
                this.authorid = authorid;
            }

            public Object getTitle() {
                return title;
            }

            public void setTitle(Object title) {
                this.title = title;
            }

            public String getMobile() {
                return mobile;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public String getRole() {
                return role;
            }

            /**
             * Stores the argument as given, including null or an empty string; the class checks it
             * against no set of allowed values.
             */
            public void setRole(String role) {
                this.role = role;
            }
        }
    }
}
