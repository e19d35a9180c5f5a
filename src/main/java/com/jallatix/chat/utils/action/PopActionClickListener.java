/*
 * Callback for a popup item click, carrying an action code and a tag.
 */
package com.jallatix.chat.utils.action;

/**
 * Description: pop窗体点击事件
 */
public interface PopActionClickListener {
    public void onActionClick(int action, Object tag);
}
