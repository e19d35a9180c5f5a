/*
 * An EditText that formats a phone number as a group of 3 followed by groups of 4, separated by
 * spaces. For example "13812345678" is shown as "138 1234 5678". A TextWatcher rebuilds the spaced
 * text after each change and then places the cursor. getTextWithoutSpace gives back the digits
 * alone.
 */
package com.jallatix.recharge;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class PhoneEditView extends EditText {

    public PhoneEditView(Context context) {
        // Delegates to the two-argument constructor so the filter and the watcher are installed in
        // every case.
        this(context, null);
    }

    public PhoneEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The limit of 13 counts spaces, which fits 11 digits plus 2 separators.
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        this.addTextChangedListener(watcher);
    }

    public PhoneEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(13)});
        this.addTextChangedListener(watcher);
    }

    public String getTextWithoutSpace() {
        // Strips every space, so callers get only the typed characters.
        return getText().toString().replace(" ", "");
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 为空返回
            if (s == null) {
                return;
            }
            //出入光标位置不在末尾，受改变
            boolean isHaveChange = start + count < s.length();
            // 插入或者删除症空格时，需要将字符串重排
            boolean isNeedChange = !isHaveChange && isNeedSpace(s.length());
            if (!isHaveChange && !isNeedChange) {
                return;
            }
            String input = s.toString().replace(" ", "");
            // 构造新的字符串：前3位，之后每4位一组，以空格分隔
            StringBuilder builder = new StringBuilder();
            for (int index = 0; index < input.length(); index++) {
                // Adds a space before indices 3, 7, 11 and so on. For example the digits "1381234"
                // become "138 1234".
                if (index >= 3 && (index - 3) % 4 == 0) {
                    builder.append(" ");
                }
                builder.append(input.charAt(index));
            }

            //避免重复添加监听
            PhoneEditView.this.removeTextChangedListener(watcher);
            PhoneEditView.this.setText(builder);
            //光标位移
            if (!isHaveChange || count > 1) {//非删除操作，或者粘贴文本太多，直接置底
                // Appending at the end, or pasting more than one character, puts the cursor at the
                // end of the rebuilt text.
                PhoneEditView.this.setSelection(builder.length());
            } else if (isHaveChange) {//插入/删除操作
                if (count == 0) {//删除操作
                    // Deletion, where count is 0. Deleting the '1' in "138 1234 5678" gives start
                    // 4 and before 1, so isNeedSpace(4) is true and the cursor goes to 3, in front
                    // of the new space.
                    if (isNeedSpace(start - before + 1)) {
                        PhoneEditView.this.setSelection(start - before > 0 ? start - before : 0);
                    } else {
                        PhoneEditView.this.setSelection(start - before + 1 > builder.length() ? builder.length() : start - before + 1);
                    }
                } else {//插入操作，判断当前是否加了空格。
                    // Insertion in the middle. If the insertion point now needs a space, the
                    // cursor moves one further to step past it, clamped to the text length.
                    if (isNeedSpace(start - before + count)) {
                        PhoneEditView.this.setSelection(start + count - before + 1 >= builder.length() ? builder.length() : start + count - before + 1);
                    } else {
                        PhoneEditView.this.setSelection(start + count - before);
                    }
                }
            }
            // Re-added only after the text and selection are final, so the next user edit is seen
            // again.
            PhoneEditView.this.addTextChangedListener(watcher);

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 判断插入位置是否需要空格
     *
     * @param index 插入空格位置
     */
    private boolean isNeedSpace(int index) {
        // Returns true for 4, 9, 14 and so on: 4 directly, and otherwise any index where (index +
        // 1) % 5 == 0.
        if (index < 4) {
            return false;
        } else if (index == 4) {
            return true;
        } else {
            return ((index + 1) % 5 == 0);
        }
    }

}
