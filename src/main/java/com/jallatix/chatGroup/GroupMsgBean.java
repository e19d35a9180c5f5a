/*
 * Models one group-chat message as the backing item of a multi-type list, so the adapter learns
 * each row's layout from getItemType. That view type comes from GroupMsgType.getRealType, which
 * gets the numeric type, the content and whether the current user sent the message. Several
 * getters repair missing data by writing defaults back into the fields: type becomes "0", and
 * content and extra become "". isSender and getRealAvater compare the sender id with the logged-in
 * user held in User.
 */
package com.jallatix.chatGroup;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

public class GroupMsgBean implements MultiItemEntity {
    private int id;
    private String type;
    private String content;
    private String from_UserId;
    private String from_user_delete;
    private Object auto_reply_template;
    private Object garbage_message;
    private String from_Nick;
    private String to_UserId;
    private String to_Nick;
    private long time;
    private String extra;
    private String to_user_delete;
    private boolean read;
    private String fromPhoto;

    public String getFromPhoto() {
        return fromPhoto;
    }

    public void setFromPhoto(String fromPhoto) {
        this.fromPhoto = fromPhoto;
    }

    @Override
    public int getItemType() {
        // getType guarantees a non-empty digit string, so parseInt only sees digits. Example: type
        // "3", plain content, own message gives getRealType(3, content, true), which returns 7.
        return GroupMsgType.getRealType(Integer.parseInt(getType()), getContent(), isSender());
    }

    public boolean isSender(){
        // from_UserId must be set before this is called, because equals is called on it and a null
        // value throws NullPointerException.
        return getFrom_UserId().equals(User.getRealUserid());
    }


    public String getRealAvater(){
        // The user's own avatar from User is used only for messages the user sent and only when
        // User.dyy is not "1". Otherwise the sender photo stored on the message is used, and
        // either value goes through MyString.toSelecctImagPath.
        return MyString.toSelecctImagPath((isSender() && !"1".equals(User.dyy)) ? User.avatar : getFromPhoto());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        // Null, empty or non-numeric types such as "abc" are replaced by "0" (text) and stored.
        // Later callers, including the parse in getItemType, then always get a number.
        if (TextUtils.isEmpty(type) || !TextUtils.isDigitsOnly(type)){
            this.type ="0";
        }
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        // Null content is stored as "" so getRealType and the emotion parser can call string
        // methods on it.
        if (content == null){
            content = "";
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom_UserId() {
        return from_UserId;
    }

    public void setFrom_UserId(String from_UserId) {
        this.from_UserId = from_UserId;
    }

    public String getFrom_Nick() {
        // An empty or null nickname falls back to the sender id, which itself may be null.
        if (TextUtils.isEmpty(from_Nick)){
            return getFrom_UserId();
        }else {
            return from_Nick;
        }
    }

    public void setFrom_Nick(String from_Nick) {
        this.from_Nick = from_Nick;
    }

    public String getTo_UserId() {
        return to_UserId;
    }

    public void setTo_UserId(String to_UserId) {
        this.to_UserId = to_UserId;
    }

    public String getTo_Nick() {
        return to_Nick;
    }

    public void setTo_Nick(String to_Nick) {
        this.to_Nick = to_Nick;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtra() {
        // Same null-to-empty rule as content, stored back into the field.
        if (extra == null){
            extra = "";
        }
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getFrom_user_delete() {
        return from_user_delete;
    }

    public void setFrom_user_delete(String from_user_delete) {
        this.from_user_delete = from_user_delete;
    }

    public String getTo_user_delete() {
        return to_user_delete;
    }

    public void setTo_user_delete(String to_user_delete) {
        this.to_user_delete = to_user_delete;
    }

    public Object getAuto_reply_template() {
        return auto_reply_template;
    }

    public void setAuto_reply_template(Object auto_reply_template) {
        this.auto_reply_template = auto_reply_template;
    }

    public Object getGarbage_message() {
        return garbage_message;
    }

    public void setGarbage_message(Object garbage_message) {
        this.garbage_message = garbage_message;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

}
