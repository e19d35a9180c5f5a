/*
 * Maps a message's numeric format code and direction to the view type a chat list uses. Each
 * format has a receive entry with an even view type (2 × format) and a send entry with the next
 * odd number. The exception is the shop-link pair 8/9, which shares format 3 with product links
 * and is told apart by its content. getRealType computes the result directly and does not read the
 * TYPE field.
 */
package com.jallatix.chatGroup;

public enum GroupMsgType {
    GROUP_TEXT_RECEIVE(0, GroupMsgType.FORMAT_TEXT, "接收文本消息"),
    GROUP_TEXT_SEND(1, GroupMsgType.FORMAT_TEXT, "发送文本消息"),
    GROUP_IMAGE_RECEIVE(2, GroupMsgType.FORMAT_IMAGE, "接收图片"),
    GROUP_IMAGE_SEND(3, GroupMsgType.FORMAT_IMAGE, "发送图片"),
    GROUP_VOICE_RECEIVE(4, GroupMsgType.FORMAT_VOICE, "接收声音"),
    GROUP_VOICE_SEND(5, GroupMsgType.FORMAT_VOICE, "发送声音"),
    GROUP_PRODUCT_RECEIVE(6, GroupMsgType.FORMAT_PRODUCT, "接收商品商铺链接"),
    GROUP_PRODUCT_SEND(7, GroupMsgType.FORMAT_PRODUCT, "发送商品商铺链接"),
    GROUP_SHOP_RECEIVE(8, GroupMsgType.FORMAT_PRODUCT, "接收商品商铺链接"),
    GROUP_SHOP_SEND(9, GroupMsgType.FORMAT_PRODUCT, "发送商品商铺链接"),

    GROUP_VIDEO_RECEIVE(20, GroupMsgType.FORMAT_VIDEO, "接收视频"),
    GROUP_VIDEO_SEND(21, GroupMsgType.FORMAT_VIDEO, "发送视频"),

    GROUP_FILE_RECEIVE(22, GroupMsgType.FORMAT_FILE, "接收文件"),
    GROUP_FILE_SEND(23, GroupMsgType.FORMAT_FILE, "发送文件"),
    GROUP_MAP_RECEIVE(34, GroupMsgType.FORMAT_MAP, "商铺位置"),
    GROUP_MAP_SEND(35, GroupMsgType.FORMAT_MAP, "商铺位置");

    /**
     * TYPE is the view type, msgType the format code it belongs to, and tag a human-readable
     * label.
     */
    public int TYPE;
    public int msgType;
    public String tag;

    GroupMsgType(int type, int msgType, String tag) {
        this.TYPE = type;
        this.msgType = msgType;
        this.tag = tag;
    }

    /**
     * These are compile-time constants reached through the enum's qualified name, so the constant
     * list above can use them even though they are declared later.
     */
    private static final int FORMAT_TEXT = 0;
    private static final int FORMAT_IMAGE = 1;
    private static final int FORMAT_VOICE = 2;
    private static final int FORMAT_PRODUCT = 3;
    private static final int FORMAT_VIDEO = 10;
    private static final int FORMAT_FILE = 11;
    private static final int FORMAT_MAP = 17;


    /**
     * Works for any format code. Codes with no matching entry, such as 5, fall back to the text
     * layouts 0 or 1.
     */
    public static int getRealType(int msgType, String content, boolean isSender) {
        for (GroupMsgType type : GroupMsgType.values()) {
            // This test ignores the loop variable, so it decides on the first pass. A format-3
            // message whose content contains the shop path becomes 9 when sent and 8 when
            // received.
            if ((msgType == 3) && content.contains("yiwugo.com/shops/")) {
                return isSender ? 9 : 8;
            }
            // Every format has entries, so the first match returns from the code alone. Example:
            // format 10 (video) received gives 20, and sent gives 21.
            if (type.msgType == msgType) {
                if (isSender) {
                    return 2 * type.msgType + 1;
                } else {
                    return 2 * type.msgType;
                }
            }
        }
        return isSender ? 1 : 0;
    }


}
