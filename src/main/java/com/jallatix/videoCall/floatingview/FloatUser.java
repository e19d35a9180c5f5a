package com.jallatix.videoCall.floatingview;

/**
 * The user a floating banner is about: the caller of a video call, or the sender of a chat message.
 */
public class FloatUser {
    private final String userId;
    private final String nick;
    private final String avater;

    public FloatUser(String userId, String nick, String avater) {
        this.userId = userId;
        this.nick = nick;
        this.avater = avater;
    }

    public String getUserId() {
        return userId;
    }

    public String getNick() {
        return nick;
    }

    public String getAvater() {
        return avater;
    }
}
