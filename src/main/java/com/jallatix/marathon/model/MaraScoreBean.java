/*
 * Holds a response envelope (result flag, message, url and a list of DataBean records) with plain
 * accessors, ready to be filled from parsed data. Each record pairs a player's identity fields
 * with race name, year, item, ranking numbers, score strings and nine cp fields. Only the two
 * score strings are normalised: null, the literal text "null" and "" all become "", in the setter
 * for gameScore but lazily in the getter for gameNetTimeScore.
 */
package com.jallatix.marathon.model;

import java.util.List;

public class MaraScoreBean {

    /**
     * Primitive, so it reads false until setResultFlag is called.
     */
    private boolean resultFlag;
    private String message;
    private String url;

    /**
     * Null until setData runs; getData hands back this same list reference, so changes made
     * through it show here.
     */
    private List<DataBean> data;

    public boolean isResultFlag() {
        return resultFlag;
    }

    public void setResultFlag(boolean resultFlag) {
        this.resultFlag = resultFlag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record per element of data; its fields are independent, and only the two score strings
     * are checked.
     */
    public static class DataBean {
        /**
         * The int and long fields default to 0 when never set, so a real 0 cannot be told apart
         * from a missing value.
         */
        private int id;
        private String playerName;
        private String playerSex;
        private String idCard;
        private String marathonYear;
        private String marathonName;
        private String marathonItem;
        private long marathonTime;
        private String gameNo;
        private int gameRanking;
        /**
         * Null until setGameScore runs; after that it is never null or the text "null".
         */
        private String gameScore;
        private int gameNettimeRanking;
        /**
         * Stored exactly as given and cleaned only when read through getGameNetTimeScore.
         */
        private String gameNetTimeScore;
        private String runBeginTime;
        /**
         * The cp fields are stored and returned as raw strings with no checks.
         */
        private String cpOne;
        private String cpTwo;
        private String cpThree;
        private String cpFore;
        private String cpFive;
        private String cpSix;
        private String cpSeven;
        private String cpEight;
        private String cpNine;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPlayerName() {
            return playerName;
        }

        public void setPlayerName(String playerName) {
            this.playerName = playerName;
        }

        public String getPlayerSex() {
            return playerSex;
        }

        public void setPlayerSex(String playerSex) {
            this.playerSex = playerSex;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getMarathonYear() {
            return marathonYear;
        }

        public void setMarathonYear(String marathonYear) {
            this.marathonYear = marathonYear;
        }

        public String getMarathonName() {
            return marathonName;
        }

        public void setMarathonName(String marathonName) {
            this.marathonName = marathonName;
        }

        public String getMarathonItem() {
            return marathonItem;
        }

        public void setMarathonItem(String marathonItem) {
            this.marathonItem = marathonItem;
        }

        public long getMarathonTime() {
            return marathonTime;
        }

        public void setMarathonTime(long marathonTime) {
            this.marathonTime = marathonTime;
        }

        public String getGameNo() {
            return gameNo;
        }

        public void setGameNo(String gameNo) {
            this.gameNo = gameNo;
        }

        public int getGameRanking() {
            return gameRanking;
        }

        public void setGameRanking(int gameRanking) {
            this.gameRanking = gameRanking;
        }

        public String getGameScore() {
            return gameScore;
        }

        public void setGameScore(String gameScore) {
            // null is tested first, so equals is never called on a null reference; e.g. "null" is
            // stored as "", while any other non-empty text is stored unchanged.
            if (gameScore == null || gameScore.equals("null") || gameScore.equals(""))
                this.gameScore = "";
            else
                this.gameScore = gameScore;
        }

        public int getGameNettimeRanking() {
            return gameNettimeRanking;
        }

        public void setGameNettimeRanking(int gameNettimeRanking) {
            this.gameNettimeRanking = gameNettimeRanking;
        }

        public String getGameNetTimeScore() {
            // Reading has a side effect: the field itself is overwritten with "", so after
            // setGameNetTimeScore("null") both this getter and the field hold "".
            if (gameNetTimeScore == null || gameNetTimeScore.equals("null") || gameNetTimeScore.equals(""))
                this.gameNetTimeScore = "";
            return gameNetTimeScore;
        }

        public void setGameNetTimeScore(String gameNetTimeScore) {
            // No normalisation here; "null" stays in the field until the getter runs.
            this.gameNetTimeScore = gameNetTimeScore;
        }

        public String getRunBeginTime() {
            return runBeginTime;
        }

        public void setRunBeginTime(String runBeginTime) {
            this.runBeginTime = runBeginTime;
        }

        public String getCpOne() {
            return cpOne;
        }

        public void setCpOne(String cpOne) {
            this.cpOne = cpOne;
        }

        public String getCpTwo() {
            return cpTwo;
        }

        public void setCpTwo(String cpTwo) {
            this.cpTwo = cpTwo;
        }

        public String getCpThree() {
            return cpThree;
        }

        public void setCpThree(String cpThree) {
            this.cpThree = cpThree;
        }

        public String getCpFore() {
            return cpFore;
        }

        public void setCpFore(String cpFore) {
            this.cpFore = cpFore;
        }

        public String getCpFive() {
            return cpFive;
        }

        public void setCpFive(String cpFive) {
            this.cpFive = cpFive;
        }

        public String getCpSix() {
            return cpSix;
        }

        public void setCpSix(String cpSix) {
            this.cpSix = cpSix;
        }

        public String getCpSeven() {
            return cpSeven;
        }

        public void setCpSeven(String cpSeven) {
            this.cpSeven = cpSeven;
        }

        public String getCpEight() {
            return cpEight;
        }

        public void setCpEight(String cpEight) {
            this.cpEight = cpEight;
        }

        public String getCpNine() {
            return cpNine;
        }

        public void setCpNine(String cpNine) {
            this.cpNine = cpNine;
        }
    }
}
