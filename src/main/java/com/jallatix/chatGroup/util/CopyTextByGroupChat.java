/*
 * Provides a chat-bubble TextView whose text-selection menu is replaced by a custom one.
 * addCopyCallBack installs CopyActionModeCallback. When only part of the text is selected it shows
 * a copy menu, and when all of it is selected it shows message actions trimmed by the bean given
 * to setCustMenuGroupData. Chosen actions go to the optional ClickItemListener.
 * showEditorActionMenu opens the menu from code by faking a long press at the view's centre.
 */
package com.jallatix.chatGroup.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallatix.chatGroup.GroupMsgBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

public class CopyTextByGroupChat extends AppCompatTextView {
    /**
     * May stay null, and every dispatch below checks for that.
     */
    private ClickItemListener clickItemListener;
    public CopyTextByGroupChat(Context context) {
        super(context, null);
        init();
    }

    public CopyTextByGroupChat(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyTextByGroupChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }

    /**
     * 显示系统原生ActionMode
     */
    public void showEditorActionMenu() {
        this.requestFocus();
        // Width and height are ints, so the division truncates. A width of 301 gives x = 150.0.
        float x = this.getWidth() / 2;
        float y = this.getHeight() / 2;
        // Order matters: down, then long click, then up, which replays a long press at one point.
        this.onTouchEvent(newMotionEvent(MotionEvent.ACTION_DOWN, x, y));
        this.performLongClick();
        this.onTouchEvent(newMotionEvent(MotionEvent.ACTION_UP, x, y));
    }

    private MotionEvent newMotionEvent(int action, float x, float y) {
        // Down time and event time are both 0, and the source is set explicitly to touchscreen.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return e;
    }

    /**
     * 添加自定义的ActionMode
     */
    public void addCopyCallBack(Context context) {
        // Must be called for the custom menu to appear. Without it the view uses the platform's
        // default selection menu.
        this.setCustomSelectionActionModeCallback(new CopyActionModeCallback(context));
    }

    private void init() {

    }

    /**
     * Read when the whole text is selected. It must be set before the menu is prepared, because
     * the code calls its methods without a null check.
     */
    private GroupMsgBean msgbean;

    public void setCustMenuGroupData(GroupMsgBean bean) {
        this.msgbean = bean;
    }

    /**
     * Converts a non-editable text buffer by setting the same text again as EDITABLE, which
     * replaces the view's buffer, so the cast then succeeds. Returns null only when there is no
     * text.
     */
    public Editable getEditableText(){
        CharSequence text = getText();
        if(text == null){
            return null;
        }
        if(text instanceof Editable){
            return (Editable) super.getText();
        }
        super.setText(text, TextView.BufferType.EDITABLE);
        return (Editable) getText();
    }

    /**
     * Copies only the selected range [start, end) to the clipboard, with no label, but returns the
     * full text, which the copy action sets back on the view.
     */
    private String getSelectText(Context context) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

        int start = this.getSelectionStart();
        int end = this.getSelectionEnd();
        String selectionText = this.getText().toString();
        cmb.setPrimaryClip(ClipData.newPlainText(null, selectionText.substring(start, end)));
        return selectionText;
    }

    public class CopyActionModeCallback implements ActionMode.Callback {
        private Context context;
        private Menu mMenu;

        public CopyActionModeCallback(Context context) {
            this.context = context;
        }


        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            mMenu = menu;
            menu.clear();
            MenuInflater inflater = mode.getMenuInflater();
            int start = getSelectionStart();
            int end = getSelectionEnd();
            // A selection shorter than the text gets the copy menu, and a full selection gets the
            // message menu. Example: for a 10-character text, 2..5 (length 3) gives copy, and
            // 0..10 (length 10) gives the message menu.
            if ((end - start) < getText().length()) {
                inflater.inflate(R.menu.menu_text_copy, menu);
            } else {
                inflater.inflate(R.menu.menu_text_group_click, menu);
                // Recall is offered only for the user's own message and only while
                // getTimeChaSeconds on its time reports under 120.
                if (DateUtil.getTimeChaSeconds(String.valueOf(msgbean.getTime())) >= 120 || !msgbean.isSender()) {
                    menu.removeItem(R.id.group_chat_back_tv);
                }
                // Forward is kept only for raw types 0, 1, 3 and 10. getType never returns null,
                // so these comparisons always run.
                if (!(("0".equals(msgbean.getType())
                        || "1".equals(msgbean.getType())
                        || "3".equals(msgbean.getType())
                        || "10".equals(msgbean.getType())))) {

                    menu.removeItem(R.id.forward_text);
                }

                // The show-text action is kept only for types 0 and 1.
                if (!("0".equals(msgbean.getType())
                        || "1".equals(msgbean.getType()))) {
                    menu.removeItem(R.id.group_chat_show_text);
                }
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.it_copy:
                    String selectText = getSelectText(this.context);
                    CopyTextByGroupChat.this.setText(selectText);
                    break;
                // Tells the listener, then 200 ms later on the view's queue turns on
                // select-all-on-focus and replays the long press so the full-selection menu opens.
                case R.id.it_all:
                    if (clickItemListener != null) clickItemListener.selectAll();
                    //全选之后，显示全选文本的Mode
                    CopyTextByGroupChat.this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            CopyTextByGroupChat.this.setSelectAllOnFocus(true);
                            CopyTextByGroupChat.this.showEditorActionMenu();
                        }
                    }, 200);
                    break;
                case R.id.forward_text://转发
                    if (clickItemListener!=null){
                        // Forwards exactly the selected range, not the whole message.
                        int start = getSelectionStart();
                        int end = getSelectionEnd();
                        //截取新字符串
                        String forwardText = getText().toString().substring(start, end);
                        clickItemListener.zhuanfa(forwardText);
                    }
                    break;
                case R.id.group_chat_show_text://复制
                    if (clickItemListener != null) {
                        clickItemListener.fuzhi();
                    }
                    break;
                case R.id.group_chat_save_text://收藏
                    if (clickItemListener != null) {
                        clickItemListener.shoucang();
                    }
                    break;
                case R.id.group_chat_quote_text://引用
                    if (clickItemListener != null) {
                        clickItemListener.yinyong();
                    }
                    break;
                case R.id.group_chat_back_tv://撤回
                    if (clickItemListener != null) {
                        clickItemListener.chehui();
                    }
                    break;
            }
            // Returning true marks every item click as handled, including ids not listed here.
            return true;
        }

        /**
         * Returning true lets the mode start. Its items are filled in onPrepareActionMode.
         */
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }

    }

    /**
     * Receives the menu actions. Each method matches one menu item, and zhuanfa gets the selected
     * text.
     */
    public interface ClickItemListener {
        void fuzhi();
        void shoucang();
        void yinyong();
        void chehui();
        void select();
        void selectAll();
        void zhuanfa(String content);

    }
}
