/*
 * Holds a status code and a Data object with a partner record and the list of groups the partner
 * belongs to. Each group carries an id and a name, the same two strings as VipGroupListBean.Data
 * without its checked flag.
 */
package com.jallatix.chat.model;

import java.util.List;

/**
 * Answer telling whether a chat partner is a VIP customer and in which groups.
 */
public class VipUserCheckBean {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        /**
         * vipUserVO holds only an id; if it is null, getVipUserVO().getId() throws a
         * NullPointerException, so check it before reading the id.
         */
        private VipUserVOBean vipUserVO;
        /**
         * groupList may be null or empty. Matching its ids against the ids in
         * VipGroupListBean.Data lets a caller pre-tick the partner's groups.
         */
        private List<GroupList> groupList;

        public VipUserVOBean getVipUserVO() {
            return vipUserVO;
        }

        public void setVipUserVO(VipUserVOBean vipUserVO) {
            this.vipUserVO = vipUserVO;
        }

        public List<GroupList> getGroupList() {
            return groupList;
        }

        public void setGroupList(List<GroupList> groupList) {
            this.groupList = groupList;
        }

        public static class GroupList {
            private String id;
            private String groupName;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getGroupName() {
                return groupName;
            }

            public void setGroupName(String groupName) {
                this.groupName = groupName;
            }

        }

        public static class VipUserVOBean {
            private String id;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

        }
    }
}
