/*
 * Holds a friend-list record: a message, a dyyinfo string, a count and a ResultBean. The
 * ResultBean's common list has one CommonBean per entry, plus a ThreadSumBean total. CommonBean
 * carries USER_* and FRIEND_* fields for the two sides, and several of its getters normalize on
 * read. Non-numeric unread counts become "0", empty nicknames fall back to the matching id,
 * content loses line feeds, and labels turn null or the text "null" into "". These getters write
 * the normalized value back, so a read changes the field, and isBlack combines the order and black
 * statuses into one flag.
 */
package com.jallatix.chat.model;

import android.text.TextUtils;

import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

public class friendList {

    private ResultBean result;
    private String dyyinfo;
    private String message;
    private int count;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDyyinfo() {
        return dyyinfo;
    }

    public void setDyyinfo(String dyyinfo) {
        this.dyyinfo = dyyinfo;
    }

    /**
     * A null result is replaced by a stored new ResultBean. Since getCommon also defaults,
     * getResult().getCommon() yields an empty list rather than throwing on a missing result.
     */
    public ResultBean getResult() {
        if (result == null) {
            result = new ResultBean();
        }
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * A separate int that nothing here keeps equal to getCommon().size().
     */
    public int getCount() {
            return count;
    }

    public void setCount(int count) {
            this.count = count;
    }

    public static class ResultBean {
        private List<CommonBean> common;
        private ThreadSumBean threadSum;

        /**
         * Has no default and returns null when unset, unlike getCommon.
         */
        public ThreadSumBean getThreadSum() {
            return threadSum;
        }

        public void setThreadSum(ThreadSumBean threadSum) {
            this.threadSum = threadSum;
        }

        /**
         * A null list becomes a stored empty ArrayList, so entries added through the returned list
         * stay in this result.
         */
        public List<CommonBean> getCommon() {
            if (common == null) {
                common = new ArrayList<>();
            }
            return common;
        }

        public void setCommon(List<CommonBean> common) {
            this.common = common;
        }

        /**
         * One list entry. The check, dht and disable flags are primitive booleans that start false
         * and are set only through their setters.
         */
        public static class CommonBean {

            private int TYPE;
            private int ID;
            private String USER_ID;
            private String FRIEND_ID;
            private String CONTENT;
            private String CREATE_TIME;
            private String FRIEND_NICK;
            private String FRIEND_PHOTO;
            private String USER_NICK;
            private String USER_PHOTO;
            private String USER_LABEL;
            private String FRIEND_LABEL;
            private boolean check;
            private boolean dht;
            private  int ftop;

            private String USER_UNREAD;
            private String FRIEND_UNREAD;
            private String blackStatus;
            private String blackType;
            private String orderStatus;
            private String kf;
            private String vip;

            public String getKf() {
                return kf;
            }

            public void setKf(String kf) {
                this.kf = kf;
            }

            public String getVip() {
                return vip;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            /**
             * Returns false when either status is null or empty. Otherwise it returns true
             * whenever orderStatus is anything but "1", and with orderStatus "1" it returns false
             * only when blackStatus is "1". For example, order "1" with black "1" gives false,
             * order "1" with black "0" gives true, and order "2" with black "1" gives true. These
             * are exact string matches, so "01" or " 1" count as not "1".
             */
            public boolean isBlack(){
                if (TextUtils.isEmpty(getOrderStatus())||TextUtils.isEmpty(getBlackStatus()))
                    return false;
                else if (!"1".equals(getOrderStatus())){
                    return true;
                }else if ("1".equals(getBlackStatus())){
                    return false;
                }else {
                    return true;
                }
            }
            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public String getBlackStatus() {
                return blackStatus;
            }

            public String getBlackType() {
                return blackType;
            }

            public void setBlackType(String blackType) {
                this.blackType = blackType;
            }

            public void setBlackStatus(String blackStatus) {
                this.blackStatus = blackStatus;
            }

            public int getFtop() {
                return ftop;
            }

            public void setFtop(int ftop) {
                this.ftop = ftop;
            }

            public boolean isDisable() {
                return disable;
            }

            public void setDisable(boolean disable) {
                this.disable = disable;
            }

            /**
             * Declared below its accessors, which Java allows; as a primitive it reads false until
             * setDisable is called.
             */
            private boolean disable;

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }

            public boolean isDht() {
                return dht;
            }

            public void setDht(boolean dht) {
                this.dht = dht;
            }

            /**
             * When MyString.isNumeric rejects the stored text, "0" is written back and returned;
             * otherwise the stored text is returned unchanged.
             */
            public String getUSER_UNREAD() {
                if (!MyString.isNumeric(USER_UNREAD))
                    USER_UNREAD="0";
                return USER_UNREAD;
            }

            public void setUSER_UNREAD(String USER_UNREAD) {
                this.USER_UNREAD = USER_UNREAD;
            }

            /**
             * Same rule as getUSER_UNREAD: text rejected by MyString.isNumeric is replaced by a
             * stored "0".
             */
            public String getFRIEND_UNREAD() {
                if (!MyString.isNumeric(FRIEND_UNREAD))
                    FRIEND_UNREAD="0";
                return FRIEND_UNREAD;
            }

            public void setFRIEND_UNREAD(String FRIEND_UNREAD) {
                this.FRIEND_UNREAD = FRIEND_UNREAD;
            }

            public int getTYPE() {
                return TYPE;
            }

            public void setTYPE(int TYPE) {
                this.TYPE = TYPE;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            /**
             * A null or empty nickname is replaced by getUSER_ID() and stored, so later changes to
             * USER_ID no longer show here once a non-empty value is kept. If USER_ID is also null,
             * the result is null and the next call tries again.
             */
            public String getUSER_NICK() {
                if (TextUtils.isEmpty(USER_NICK))
                    USER_NICK=getUSER_ID();
                return USER_NICK;
            }

            public void setUSER_NICK(String USER_NICK) {
                this.USER_NICK = USER_NICK;
            }

            public String getUSER_PHOTO() {
                return USER_PHOTO;
            }

            public void setUSER_PHOTO(String USER_PHOTO) {
                this.USER_PHOTO = USER_PHOTO;
            }

            public String getUSER_ID() {
                return USER_ID;
            }

            public void setUSER_ID(String USER_ID) {
                this.USER_ID = USER_ID;
            }

            public String getFRIEND_ID() {
                return FRIEND_ID;
            }

            public void setFRIEND_ID(String FRIEND_ID) {
                this.FRIEND_ID = FRIEND_ID;
            }

            /**
             * Null or empty becomes "". Otherwise every line feed is removed: replaceAll treats
             * the pattern as a regex that matches the newline character only, so carriage returns
             * stay. For example, "hi\nthere" reads as "hithere", and the stripped text is written
             * back to the field.
             */
            public String getCONTENT() {
                if (TextUtils.isEmpty(CONTENT)){
                    CONTENT="";
                }else {
                    CONTENT=CONTENT.replaceAll("\n","");
                }
                return CONTENT;
            }

            public void setCONTENT(String CONTENT) {
                this.CONTENT = CONTENT;
            }

            public String getCREATE_TIME() {
                return CREATE_TIME;
            }

            public void setCREATE_TIME(String CREATE_TIME) {
                this.CREATE_TIME = CREATE_TIME;
            }

            /**
             * Same fallback as getUSER_NICK, using getFRIEND_ID() when the friend nickname is null
             * or empty.
             */
            public String getFRIEND_NICK() {
                if (TextUtils.isEmpty(FRIEND_NICK))
                    FRIEND_NICK=getFRIEND_ID();
                return FRIEND_NICK;
            }

            public void setFRIEND_NICK(String FRIEND_NICK) {
                this.FRIEND_NICK = FRIEND_NICK;
            }

            public String getFRIEND_PHOTO() {
                return FRIEND_PHOTO;
            }

            public void setFRIEND_PHOTO(String FRIEND_PHOTO) {
                this.FRIEND_PHOTO = FRIEND_PHOTO;
            }

            /**
             * Null and the exact text "null" both become "" and are stored; the match is
             * case-sensitive, so "NULL" comes back unchanged.
             */
            public String getUSER_LABEL() {
                if (USER_LABEL == null||USER_LABEL.equals("null")) {
                    USER_LABEL = "";
                }
                return USER_LABEL;
            }

            public void setUSER_LABEL(String USER_LABEL) {
                this.USER_LABEL = USER_LABEL;
            }

            /**
             * Same cleanup as getUSER_LABEL, applied to the friend's label.
             */
            public String getFRIEND_LABEL() {
                if (FRIEND_LABEL == null||FRIEND_LABEL.equals("null")) {
                    FRIEND_LABEL = "";
                }
                return FRIEND_LABEL;
            }

            /**
             * True only when the cleaned label is non-empty, so a label stored as the text "null"
             * counts as absent.
             */
            public boolean isHaveUSER_LABLE() {
                return getUSER_LABEL().length() != 0;
            }

            public boolean isHaveFRIEND_LABEL() {
                return getFRIEND_LABEL().length() != 0;
            }

            public void setFRIEND_LABEL(String FRIEND_LABEL) {
                this.FRIEND_LABEL = FRIEND_LABEL;
            }
        }

        /**
         * Holds only a thread count, which reads 0 until set.
         */
        public static class ThreadSumBean{

            private int threads;

            public int getThreads() {
                return threads;
            }

            public void setThreads(int threads) {
                this.threads = threads;
            }
        }
    }
}
