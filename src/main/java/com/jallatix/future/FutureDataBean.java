/*
 * A response wrapper in which code and message sit beside data, and data holds shopChatRoom with
 * its frontImage and roomSize. The nested beans must be checked level by level, since data or
 * shopChatRoom stays null when never set.
 */
package com.jallatix.future;

public class FutureDataBean {
    /**
     * An int, so it reads 0 when never set; the meaning of each code is not defined here.
     */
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
        private ShopChatRoomBean shopChatRoom;

        public ShopChatRoomBean getShopChatRoom() {
            return shopChatRoom;
        }

        public void setShopChatRoom(ShopChatRoomBean shopChatRoom) {
            this.shopChatRoom = shopChatRoom;
        }

        public static class ShopChatRoomBean {
            private String frontImage;
            /**
             * An int that reads 0 when never set, so a 0 cannot tell an empty room from a missing
             * value.
             */
            private int roomSize;

            public String getFrontImage() {
                return frontImage;
            }

            public void setFrontImage(String frontImage) {
                this.frontImage = frontImage;
            }

            public int getRoomSize() {
                return roomSize;
            }

            public void setRoomSize(int roomSize) {
                this.roomSize = roomSize;
            }
        }
    }
}
