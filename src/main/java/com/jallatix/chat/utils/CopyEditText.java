/*
 * A chat message text view that swaps the system text-selection menu for its own menu, whose items
 * depend on the message. addCopyCallBack installs CopyActionModeCallback. When the whole text is
 * selected, onPrepareActionMode reads the message set by setCustMenuData, so that call must come
 * before the menu opens. Clicks go to the ClickItemListener, except copy, which is handled here
 * through the system clipboard. showEditorActionMenu selects all text and simulates a touch with a
 * long press to open the menu from code.
 */
package com.jallatix.chat.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.InputDevice;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.User;

public class CopyEditText extends AppCompatTextView {
    private ClickItemListener clickItemListener;
    /**
     * The message whose type, sender, time and id decide which full-selection menu items stay. If
     * it is null, opening the menu with all text selected throws.
     */
    private chatMsgList.ResultBean.CommonBean msgbean;
    /**
     * One callback per menu item. fuzhi receives the whole text; zhuanfa and fanyi receive only
     * the selected substring.
     */
    public interface ClickItemListener {
        public void select();
        public void selectAll();
        public void fuzhi(String item);
        public void multipleChoice();
        public void chehui();
        public void zhuanfa(String str);
        public void laji();
        public void fanyi(String str);
        public void shoucang();
        public void yinyong();
    }
    public class CopyActionModeCallback implements ActionMode.Callback {
        private Menu mMenu;
        private Context context;

        public CopyActionModeCallback(Context context) {
            this.context = context;
        }

        @Override
        public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            mMenu = menu;
            // Cleared before inflating because the framework may prepare the same menu more than
            // once; without clearing, inflating again would add duplicate items.
            menu.clear();
            MenuInflater inflater = actionMode.getMenuInflater();
            int selectStart = getSelectionStart();
            int selectEnd = getSelectionEnd();
            // A selection shorter than the text gets the copy menu. For example, with 10
            // characters and a selection from 2 to 6, 4 < 10, so the copy menu is used. Selecting
            // 0 to 10 gives 10, which is not less than 10, so the full message menu is used.
            if ((selectEnd - selectStart) < getText().length()) {//局部选中
                inflater.inflate(R.menu.menu_text_copy, menu);
            } else {//全选
                inflater.inflate(R.menu.menu_text_click, menu);
                // Recall stays only when the time difference is under 120, the sender is the
                // current user and the type is at most 12. For example, own type 0 at 90 keeps it,
                // but own type 0 at 150 removes it.
                long cha10=DateUtil.getTimeChaSeconds(msgbean.getTime());
                if(cha10<120&&User.getRealUserid().equals(msgbean.getFrom_UserId())){
                    if(msgbean.getType()>12)menu.removeItem(R.id.back_text);
                }else {
                    menu.removeItem(R.id.back_text);
                }
                // Delete stays only for messages from other users whose type is 0 or 1.
                if(msgbean.getFrom_UserId().equals(User.getRealUserid())){
                    menu.removeItem(R.id.garbage_text);
                }else if(msgbean.getType()!=0&&msgbean.getType()!=1){
                    menu.removeItem(R.id.garbage_text);
                }
                if(msgbean.getType()==0||msgbean.getType()==1||msgbean.getType()==3||msgbean.getType()==10){
                }else{
                    menu.removeItem(R.id.forward_text);
                }
                if(msgbean.getType()==0||msgbean.getType()==1){
                }else{
                    menu.removeItem(R.id.show_text);
                }
                // Save is offered only for type 0 or 1, and even then is removed when User.dyy
                // equals "1".
                if(msgbean.getType()==0||msgbean.getType()==1){
                    if("1".equals(User.dyy))menu.removeItem(R.id.save_text);
                }else{
                    menu.removeItem(R.id.save_text);
                }
                if(msgbean.getType()>12){
                    menu.removeItem(R.id.quote_text);
                }
                // Translate stays only for type 0 messages whose id is not already a key in
                // translateShowBtnMap.
                if(msgbean.getType()==0){
                    if(!OtherChatListActivity.translateShowBtnMap.containsKey(msgbean.getId())){
                    }else{
                        menu.removeItem(R.id.translate_text);
                    }
                }else{
                    menu.removeItem(R.id.translate_text);
                }
            }
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {

            switch (menuItem.getItemId()) {
                case R.id.multiple_choice:
                    if(clickItemListener!=null)clickItemListener.multipleChoice();
                    break;

                case R.id.show_text:
                    if(clickItemListener!=null)clickItemListener.fuzhi(getText().toString());
                    break;
                case R.id.quote_text:
                    if(clickItemListener!=null)clickItemListener.yinyong();
                    break;
                // getSelectText puts the selected part on the clipboard and returns the whole
                // text, which is then set back on the view.
                case R.id.it_copy:
                    String copyText = getSelectText(context);
                    setText(copyText);
                    break;

                case R.id.it_all:
                    if(clickItemListener!=null)clickItemListener.selectAll();
                    // 200 ms later, turns on select-all-on-focus and reopens the menu through
                    // showEditorActionMenu, which selects everything and so shows the full message
                    // menu.
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setSelectAllOnFocus(true);
                            showEditorActionMenu();
                        }
                    },200);
                    break;

                case R.id.back_text:
                    if(clickItemListener!=null)clickItemListener.chehui();
                    break;

                case R.id.save_text:
                    if(clickItemListener!=null)clickItemListener.shoucang();
                    break;
                case R.id.translate_text:
                    if(clickItemListener!=null){
                        int selectStart = getSelectionStart();
                        int selectEnd = getSelectionEnd();
                        String text = getText().toString();
                        String selectText = text.substring(selectStart, selectEnd);
                        clickItemListener.fanyi(selectText);
                   }
                    break;
                case R.id.forward_text:
                    if(clickItemListener!=null){
                        int selectStart = getSelectionStart();
                        int selectEnd = getSelectionEnd();
                        String text = getText().toString();
                        String selectText = text.substring(selectStart, selectEnd);
                        clickItemListener.zhuanfa(selectText);
                    }
                    break;

                case R.id.garbage_text:
                    if(clickItemListener!=null)clickItemListener.laji();
                    break;

                default:
                    break;
            }
            // Returns true for every item, including unknown ids and a missing listener, so the
            // click always counts as handled.
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode actionMode) {

        }
    }
    public void setClickItemListener(ClickItemListener clickItemListener) {
        this.clickItemListener = clickItemListener;
    }
    private void init() {
    }

    public CopyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CopyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CopyEditText(Context context) {
        super(context, null);
        init();
    }

    /**
     * Focuses the view and selects all of a Spannable text. It then sends a synthetic down event
     * at the centre, a long click and an up event. The long click opens the selection action mode,
     * and because the selection covers the text, the callback prepares the full message menu.
     */
    public void showEditorActionMenu() {
        requestFocus();

        if (getText() instanceof Spannable) {
            Selection.setSelection((Spannable) getText(), 0, getText().length());
        }

        // Integer division happens before the conversion to float, so a width of 301 gives 150.0.
        final float x = getWidth() / 2;
        final float y = getHeight() / 2;

        final MotionEvent eventDown = newMotionEvent(MotionEvent.ACTION_DOWN, x, y);
        onTouchEvent(eventDown);

        performLongClick();

        final MotionEvent eventUp = newMotionEvent(MotionEvent.ACTION_UP, x, y);
        onTouchEvent(eventUp);
    }

    private MotionEvent newMotionEvent(int action, float x, float y) {
        // Down time, event time and meta state are all 0. Setting the touchscreen source makes
        // onTouchEvent treat the event as a touch.
        final MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        return event;
    }

    /**
     * Must be called for the custom menu to replace the default selection menu. The context is
     * kept for clipboard access on copy.
     */
    public void addCopyCallBack(Context context) {
        setCustomSelectionActionModeCallback(new CopyActionModeCallback(context));
    }
    public void setCustMenuData(chatMsgList.ResultBean.CommonBean data) {
        msgbean=data;
    }
    /**
     * If the current text is not Editable, the same characters are set again as an EDITABLE buffer
     * and that new object is returned, replacing the view's text object. Null text returns null.
     */
    @Override
    public Editable getEditableText() {
        CharSequence text = getText();
        if (text == null) {
            return null;
        }
        if (text instanceof Editable) {
            return (Editable) super.getText();
        }
        super.setText(text, BufferType.EDITABLE);
        return (Editable) getText();
    }


    /**
     * Copies only the selection but returns the full text. For example, with "hello world" and a
     * selection from 0 to 5, the clipboard gets "hello" and the method returns "hello world".
     */
    private String getSelectText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        int selectStart = getSelectionStart();
        int selectEnd = getSelectionEnd();
        String text = getText().toString();
        String selectText = text.substring(selectStart, selectEnd);//获取选中文本
        ClipData clip = ClipData.newPlainText(null, selectText);//选中文本拷贝到剪切板
        clipboard.setPrimaryClip(clip);
        return text;
    }

}
