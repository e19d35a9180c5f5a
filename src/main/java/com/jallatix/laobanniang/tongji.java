/*
 * Holds two String values, allUser and allCount, each with a getter and setter; nothing here
 * converts, checks or defaults them.
 */
package com.jallatix.laobanniang;

public class tongji {
    private String allUser;
    private String allCount;

    public String getAllUser() {
        return allUser;
    }

    public void setAllUser(String allUser) {
        this.allUser = allUser;
    }

    public String getAllCount() {
        return allCount;
    }

    public void setAllCount(String allCount) {
        this.allCount = allCount;
    }
}
