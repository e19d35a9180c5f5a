/*
 * Wraps one conversation response: the top-level fields describe the partner and the chat screen,
 * ResultBean holds the page of messages in its common list, and FromUserBean and ToUserBean give
 * each side's user id and avatar. Each message (ResultBean.CommonBean) names its sender and
 * receiver by id and nick, carries its content, type and time, and may carry a list of
 * QuestionBean entries. Every member is a plain field whose accessors store and return values
 * unchanged. Nothing is validated or derived, so a field left unset stays null, false or 0.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer with one page of a conversation (result.common) and what the chat screen shows about the partner.
 */
public class chatMsgList {
    /**
     * count is an int kept apart from result.common, and nothing here keeps the two equal; use the
     * list's size when the number of loaded messages matters.
     */
    private int count;
    /**
     * result stays null until set, so check it before calling result.getCommon().
     */
    private ResultBean result;
    private String dyypic;
    private FromUserBean fromUserBean;
    private ToUserBean toUserBean;
    /**
     * Boolean fields such as myBlack and dht read false when never set, so a missing value looks
     * the same as an explicit false.
     */
    private boolean myBlack;
    /**
     * touserunread is kept as a string, not a number, so any arithmetic on it needs a parse that
     * can fail.
     */
    private String touserunread;
    /**
     * shopId is an int here but a String in extra, so comparing the two needs a conversion.
     */
    private int shopId;
    private String logo;
    private boolean dht;
    private String vip;
    private String kf;
    private int reportCount;
    private String sid;
    /**
     * This top-level message is separate from ResultBean's own message field; each holds only what
     * was set on it.
     */
    private String message;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getDyypic() {
        return dyypic;
    }

    public void setDyypic(String dyypic) {
        this.dyypic = dyypic;
    }

    public FromUserBean getFromUserBean() {
        return fromUserBean;
    }

    public void setFromUserBean(FromUserBean fromUserBean) {
        this.fromUserBean = fromUserBean;
    }

    public ToUserBean getToUserBean() {
        return toUserBean;
    }

    public void setToUserBean(ToUserBean toUserBean) {
        this.toUserBean = toUserBean;
    }

    public boolean isMyBlack() {
        return myBlack;
    }

    public void setMyBlack(boolean myBlack) {
        this.myBlack = myBlack;
    }

    public String getTouserunread() {
        return touserunread;
    }

    public void setTouserunread(String touserunread) {
        this.touserunread = touserunread;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isDht() {
        return dht;
    }

    public void setDht(boolean dht) {
        this.dht = dht;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getKf() {
        return kf;
    }

    public void setKf(String kf) {
        this.kf = kf;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Groups the message page (common) with bank and fee fields; the fee fields are strings, so
     * adding totalFee, eachPrin or eachFee needs a parse first.
     */
    public static class ResultBean {
        private String bankAcctType;
        private String bankName;
        private String bankCode;
        private String num;
        /**
         * This check and the check in CommonBean are separate fields; setting one leaves the other
         * unchanged.
         */
        private boolean check;
        private String totalFee;
        private String eachPrin;
        private String eachFee;
        /**
         * Keeps the messages in the order they were set, since nothing here sorts them;
         * ListSort.Sort(list, "getId", "asc") orders them by id, putting 7 before 12.
         */
        private List<CommonBean> common;
        private String message;

        public String getBankAcctType() {
            return bankAcctType;
        }

        public void setBankAcctType(String bankAcctType) {
            this.bankAcctType = bankAcctType;
        }

        public String getBankName() {
            return bankName;
        }

        public void setBankName(String bankName) {
            this.bankName = bankName;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        public String getTotalFee() {
            return totalFee;
        }

        public void setTotalFee(String totalFee) {
            this.totalFee = totalFee;
        }

        public String getEachPrin() {
            return eachPrin;
        }

        public void setEachPrin(String eachPrin) {
            this.eachPrin = eachPrin;
        }

        public String getEachFee() {
            return eachFee;
        }

        public void setEachFee(String eachFee) {
            this.eachFee = eachFee;
        }

        public List<CommonBean> getCommon() {
            return common;
        }

        public void setCommon(List<CommonBean> common) {
            this.common = common;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        /**
         * A row holds no flag for which side sent it; that follows only from comparing from_UserId
         * with the user ids in FromUserBean or ToUserBean.
         */
        public static class CommonBean {
            private boolean check;
            /**
             * id is a long, so ListSort boxes it and compares it as a Number: 9 sorts before 10,
             * where plain text order would put "10" first.
             */
            private long id;
            private String url;
            /**
             * extra stays a raw string; the extra class describes its fields, but nothing here
             * parses the text into that class.
             */
            private String extra;
            private String extraId;
            private String content;
            /**
             * type is a plain int with no range check, and this class defines no constants for it,
             * so any value set is kept.
             */
            private int type;
            /**
             * time is a string; ListSort compares two times as numbers only when both parse, else
             * as text, so a list mixing both forms mixes both kinds of comparison.
             */
            private String time;
            private String from_UserId;
            /**
             * from_user_delete and to_user_delete are strings rather than booleans, so a test on
             * them must compare text.
             */
            private String from_user_delete;
            private String to_user_delete;
            /**
             * read defaults to false, so a row built without it reads as unread.
             */
            private boolean read;
            private String auto_reply_template;
            /**
             * garbage_message is an int, not a boolean; any value, zero or not, is stored as
             * given.
             */
            private int garbage_message;
            private boolean containsDyyKefu;
            private String blackType;
            private String to_Nick;
            /**
             * question stays null unless set, so a message without questions may hold null rather
             * than an empty list.
             */
            private List<QuestionBean> question;
            private String from_Nick;
            private String to_UserId;
            private boolean local;
            private String picture;
            private String title;
            private String price;
            /**
             * sysType is a string with no link to the int type field; the two are set and read
             * independently.
             */
            private String sysType;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public String getExtra() {
                return extra;
            }

            public void setExtra(String extra) {
                this.extra = extra;
            }

            public String getExtraId() {
                return extraId;
            }

            public void setExtraId(String extraId) {
                this.extraId = extraId;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getFrom_UserId() {
                return from_UserId;
            }

            public void setFrom_UserId(String from_UserId) {
                this.from_UserId = from_UserId;
            }

            public String getFrom_user_delete() {
                return from_user_delete;
            }

            public void setFrom_user_delete(String from_user_delete) {
                this.from_user_delete = from_user_delete;
            }

            public String getTo_user_delete() {
                return to_user_delete;
            }

            public void setTo_user_delete(String to_user_delete) {
                this.to_user_delete = to_user_delete;
            }

            public boolean isRead() {
                return read;
            }

            public void setRead(boolean read) {
                this.read = read;
            }

            public String getAuto_reply_template() {
                return auto_reply_template;
            }

            public void setAuto_reply_template(String auto_reply_template) {
                this.auto_reply_template = auto_reply_template;
            }

            public int getGarbage_message() {
                return garbage_message;
            }

            public void setGarbage_message(int garbage_message) {
                this.garbage_message = garbage_message;
            }

            public boolean isContainsDyyKefu() {
                return containsDyyKefu;
            }

            public void setContainsDyyKefu(boolean containsDyyKefu) {
                this.containsDyyKefu = containsDyyKefu;
            }

            public String getBlackType() {
                return blackType;
            }

            public void setBlackType(String blackType) {
                this.blackType = blackType;
            }

            public String getTo_Nick() {
                return to_Nick;
            }

            public void setTo_Nick(String to_Nick) {
                this.to_Nick = to_Nick;
            }

            public List<QuestionBean> getQuestion() {
                return question;
            }

            public void setQuestion(List<QuestionBean> question) {
                this.question = question;
            }

            public String getFrom_Nick() {
                return from_Nick;
            }

            public void setFrom_Nick(String from_Nick) {
                this.from_Nick = from_Nick;
            }

            public String getTo_UserId() {
                return to_UserId;
            }

            public void setTo_UserId(String to_UserId) {
                this.to_UserId = to_UserId;
            }

            public boolean isLocal() {
                return local;
            }

            public void setLocal(boolean local) {
                this.local = local;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSysType() {
                return sysType;
            }

            public void setSysType(String sysType) {
                this.sysType = sysType;
            }

            /**
             * Each question keeps its text, id and status as strings; the outer message keeps the
             * list in the order it was set.
             */
            public static class QuestionBean {
                private String question;
                private String id;
                private String status;

                public String getQuestion() {
                    return question;
                }

                public void setQuestion(String question) {
                    this.question = question;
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
    }

    /**
     * FromUserBean and ToUserBean have the same two fields but are distinct types, so one cannot
     * stand in for the other without copying the values.
     */
    public static class FromUserBean {
        private String userId;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }

    public static class ToUserBean {
        private String userId;
        private String avatar;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

    }
}
