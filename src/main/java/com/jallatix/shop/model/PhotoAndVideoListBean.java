package com.jallatix.shop.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * One page of a shop album: the total count and the items, each a picture (type "1") or a video
 * (type "2"); the item's type is also its row type in the list.
 */
public class PhotoAndVideoListBean {
    private int code;
    private String message;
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

    public static class DataBean {
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean implements MultiItemEntity {
            private String type;
            private String url;
            private int actualId;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getActualId() {
                return actualId;
            }

            public void setActualId(int actualId) {
                this.actualId = actualId;
            }

            @Override
            public int getItemType() {
                // "1" is a picture and "2" a video; anything else is neither row type.
                if ("1".equals(type)) {
                    return 1;
                }
                if ("2".equals(type)) {
                    return 2;
                }
                return 0;
            }
        }
    }
}
