/*
 * Lists the sub-markets as fixed constants, each pairing a numeric code and a display name with an
 * index, and offers static lookups from index to name or code. Both lookups scan the constants in
 * declaration order and return the first whose index matches.
 */
package com.jallatix.express.models;

/**
 *
 * Description: 子市场名称和位置
 */
public enum MarketType {

    /**
     * Arguments are code, name, index in that order; the index values must stay unique for the
     * static lookups to pick the intended constant.
     */
    YI(11, "商贸城一区", 1001),
    YII(101, "商贸城一区东", 10011),
    ER(12, "商贸城二区", 1003),
    ERR(102, "商贸城二区东", 10031),
    SAN(13, "商贸城三区", 1004),
    SI(14, "商贸城四区", 1006),
    WU(15, "商贸城五区", 1007),
    LIU(16, "篁园市场", 1008),
    QI(17, "生产资料市场", 2011),
    BA(21, "副食品市场", 2002),
    JIU(22, "家具市场", 2003),
    ChengShi(24,"产业带", 1013);

    MarketType(int code, String name, int index) {
        this.code = code;
        this.name = name;
        this.index = index;
    }

    /**
     * Leaves code at its default 0.
     */
    MarketType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    private int code;
    private String name;
    private int index;

    public static String getName(int index) {
        for (MarketType c : MarketType.values()) {
            if (c.getIndex() == index) {
                return c.name;
            }
        }
        // An unknown index yields null here, while getCode below yields 0 for the same case.
        return null;
    }

    public static int getCode(int index) {
        for (MarketType c : MarketType.values()) {
            if (c.getIndex() == index) {
                return c.code;
            }
        }
        // For example, getCode(1003) gives 12, but getCode(5) matches no constant and gives 0.
        return 0;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so this setter and the ones below change the
     * value every user of that constant sees.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
