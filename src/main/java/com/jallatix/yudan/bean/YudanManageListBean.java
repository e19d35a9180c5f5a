package com.jallatix.yudan.bean;

import java.util.List;

/**
 * Answer of the pre-order list request: the total and one page of pre-orders with their products and lines.
 */
public class YudanManageListBean {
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
        private int count;
        private List<PreOrderListBean> preOrderList;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public List<PreOrderListBean> getPreOrderList() {
            return preOrderList;
        }

        public void setPreOrderList(List<PreOrderListBean> preOrderList) {
            this.preOrderList = preOrderList;
        }

        public static class PreOrderListBean {
            private long id;
            private long discount;
            private long freight;
            private long totalConferFee;
            private long totalSellFee;
            private long createTime;
            private List<PreOrderDetailBosBean> preOrderDetailBos;

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getDiscount() {
                return discount;
            }

            public void setDiscount(long discount) {
                this.discount = discount;
            }

            public long getFreight() {
                return freight;
            }

            public void setFreight(long freight) {
                this.freight = freight;
            }

            public long getTotalConferFee() {
                return totalConferFee;
            }

            public void setTotalConferFee(long totalConferFee) {
                this.totalConferFee = totalConferFee;
            }

            public long getTotalSellFee() {
                return totalSellFee;
            }

            public void setTotalSellFee(long totalSellFee) {
                this.totalSellFee = totalSellFee;
            }

            public long getCreateTime() {
                return createTime;
            }

            public void setCreateTime(long createTime) {
                this.createTime = createTime;
            }

            public List<PreOrderDetailBosBean> getPreOrderDetailBos() {
                return preOrderDetailBos;
            }

            public void setPreOrderDetailBos(List<PreOrderDetailBosBean> preOrderDetailBos) {
                this.preOrderDetailBos = preOrderDetailBos;
            }

            public static class PreOrderDetailBosBean {
                private String productId;
                private String productName;
                private String productImage;
                private List<PreOrderDetailDatasBean> preOrderDetailDatas;

                public String getProductId() {
                    return productId;
                }

                public void setProductId(String productId) {
                    this.productId = productId;
                }

                public String getProductName() {
                    return productName;
                }

                public void setProductName(String productName) {
                    this.productName = productName;
                }

                public String getProductImage() {
                    return productImage;
                }

                public void setProductImage(String productImage) {
                    this.productImage = productImage;
                }

                public List<PreOrderDetailDatasBean> getPreOrderDetailDatas() {
                    return preOrderDetailDatas;
                }

                public void setPreOrderDetailDatas(List<PreOrderDetailDatasBean> preOrderDetailDatas) {
                    this.preOrderDetailDatas = preOrderDetailDatas;
                }

                public static class PreOrderDetailDatasBean {
                    private String productProperty;
                    private String productPropertyPic;
                    private long quantity;
                    private long unitPrice;
                    private long totalPrice;

                    public String getProductProperty() {
                        return productProperty;
                    }

                    public void setProductProperty(String productProperty) {
                        this.productProperty = productProperty;
                    }

                    public String getProductPropertyPic() {
                        return productPropertyPic;
                    }

                    public void setProductPropertyPic(String productPropertyPic) {
                        this.productPropertyPic = productPropertyPic;
                    }

                    public long getQuantity() {
                        return quantity;
                    }

                    public void setQuantity(long quantity) {
                        this.quantity = quantity;
                    }

                    public long getUnitPrice() {
                        return unitPrice;
                    }

                    public void setUnitPrice(long unitPrice) {
                        this.unitPrice = unitPrice;
                    }

                    public long getTotalPrice() {
                        return totalPrice;
                    }

                    public void setTotalPrice(long totalPrice) {
                        this.totalPrice = totalPrice;
                    }
                }
            }
        }
    }
}
