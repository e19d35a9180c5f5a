/*
 * Wraps a code and message around a DataBean that carries three independent lists. deliveryList
 * entries have an id, templateName and unitType. productUserSort entries have a typeId, typeName
 * and check flag. videoList entries have an id, title and videoFaceUrl. Each list is read through
 * getData(), and either level may be null.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class ShopProductUserSortVIdeoBean {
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

    /**
     * The three lists share no keys or sizes; each getter returns its stored list object rather
     * than a copy.
     */
    public static class DataBean {
        private List<DeliveryListBean> deliveryList;
        private List<ProductUserSortBean> productUserSort;
        private List<VideoListBean> videoList;

        public List<DeliveryListBean> getDeliveryList() {
            return deliveryList;
        }

        public void setDeliveryList(List<DeliveryListBean> deliveryList) {
            this.deliveryList = deliveryList;
        }

        public List<ProductUserSortBean> getProductUserSort() {
            return productUserSort;
        }

        public void setProductUserSort(List<ProductUserSortBean> productUserSort) {
            this.productUserSort = productUserSort;
        }

        public List<VideoListBean> getVideoList() {
            return videoList;
        }

        public void setVideoList(List<VideoListBean> videoList) {
            this.videoList = videoList;
        }

        public static class DeliveryListBean {
            /**
             * id is a String, while ProductDetailEditBean's freightTemplateId is a long, so
             * matching a template to a product needs a conversion between the two.
             */
            private String id;
            private String templateName;
            /**
             * unitType is kept as text and is not checked against any set of values.
             */
            private String unitType;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTemplateName() {
                return templateName;
            }

            public void setTemplateName(String templateName) {
                this.templateName = templateName;
            }

            public String getUnitType() {
                return unitType;
            }

            public void setUnitType(String unitType) {
                this.unitType = unitType;
            }
        }

        public static class ProductUserSortBean {
            private String typeId;
            private String typeName;
            /**
             * check defaults to false, and isCheck is its JavaBean getter. Setting it on one entry
             * does not clear it on others in the list.
             */
            private boolean check;

            public String getTypeId() {
                return typeId;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }

        public static class VideoListBean {
            /**
             * id is a String, the same type as ProductInfoBean.videoId, so the two compare with
             * equals.
             */
            private String id;
            private String title;
            /**
             * videoFaceUrl is stored as given, with no format check.
             */
            private String videoFaceUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getVideoFaceUrl() {
                return videoFaceUrl;
            }

            public void setVideoFaceUrl(String videoFaceUrl) {
                this.videoFaceUrl = videoFaceUrl;
            }
        }
    }
}
