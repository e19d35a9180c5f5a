/*
 * A dialog fragment that edits one text value: the caller passes an integer "type" and the
 * starting "content" in its arguments, onCreate reads them, and initView uses the type to set the
 * title, hint, limit label and either a length filter or a phone keyboard. The save button calls
 * save(), which checks the trimmed text against that type's rules and stops with a toast on the
 * first failure. Otherwise save hands the trimmed text to the callback set through setDataCallback
 * and dismisses the dialog. The input method manager fetched in onCreate is used when the dialog
 * pauses to hide the soft keyboard.
 */
package com.jallatix.exposure.activitys;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import org.xutils.x;

public class EditDataFragment extends BaseDialogFragment {
    /**
     * Receives the saved text; the host must set it through setDataCallback, because without it a
     * valid save neither reports the text nor closes the dialog.
     */
    private DialogFragmentCallback dataCallback;

    private int type;
    private String content;
    /**
     * Values for the "type" argument; each selects one branch in initView and in save. Any other
     * value leaves the default layout and skips every check, so save accepts any text.
     */
    public static final int TypeTitle = 1;
    public static final int TypeName = 2;
    public static final int TypeMobile = 3;
    public static final int TypeCompany = 4;
    public static final int TypeContent = 5;

    /**
     * Assigned in initView and read by save, so save depends on initView having run first.
     */
    EditText editText;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_baoguang_edit_layout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the dialog closes itself at once.
        if (getArguments() != null) {
            type = getArguments().getInt("type");
            content = getArguments().getString("content", "");
        } else {
            dismiss();
        }
        // Kept only so onPause can hide the keyboard.
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private InputMethodManager imm;


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imm != null) {
            // Uses the activity window's decor view token, so the keyboard is hidden whichever
            // view in that window holds focus.
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    protected void initView() {
        Button saveBtn = (Button) mRootView.findViewById(R.id.layout_top_publish);
        saveBtn.setText("保存");
        saveBtn.setVisibility(View.VISIBLE);
        saveBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                save();
            }
        });
        TextView titleTv = (TextView) mRootView.findViewById(R.id.layout_top_title);
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        editText = (EditText) mRootView.findViewById(R.id.baoguang_edit);
        TextView limitTv = (TextView) mRootView.findViewById(R.id.baoguang_limit_tv);
        // Each branch pairs a filter cap with its limit label. The minimums in the labels (2 for
        // names, 10 for content) are enforced only in save. The mobile branch sets a phone
        // keyboard and adds no length cap.
        switch (type) {
            case TypeTitle:
                titleTv.setText("标题");
                editText.setHint("请输入内容");
                limitTv.setText("(30字以内)");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                break;
            case TypeName:
                titleTv.setText("买家姓名");
                editText.setHint("请输入内容");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
                limitTv.setText("(2-30字以内)");
                break;
            case TypeMobile:
                editText.setHint("请输入有效手机号");
                editText.setInputType(InputType.TYPE_CLASS_PHONE);
                limitTv.setText("(请输入有效的手机号)");
                titleTv.setText("手机号");
                break;
            case TypeCompany:
                editText.setHint("请输入内容");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                limitTv.setText("(50字以内)");
                titleTv.setText("公司名称");
                break;
            case TypeContent:
                editText.setHint("请输入内容");
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
                limitTv.setText("(10-500字以内)");
                titleTv.setText("曝光内容");
                break;
        }
        editText.setText(content);
        // Puts the cursor after the pre-filled text.
        editText.setSelection(content.length());
    }

    private void save() {
        boolean flag = true;

        // Every case tests the trimmed text, so a field of spaces counts as length 0. Example for
        // TypeContent: "  abc  " trims to 3, which is not under 1 but is under 10, so the 10-500
        // toast shows and flag becomes false.
        switch (type) {
            case TypeTitle:
                if (editText.getText().toString().trim().length() < 1) {
                    DefaultToast.shortToastImage(x.app(), "请输入内容", 0);
                    flag = false;
                } else if (editText.getText().toString().trim().length() > 30) {
                    DefaultToast.shortToastImage(x.app(), "内容在30字以内", 0);
                    flag = false;
                }
                break;
            case TypeName:
                if (editText.getText().toString().trim().length() < 1) {
                    DefaultToast.shortToastImage(x.app(), "请输入内容", 0);
                    flag = false;
                } else if (editText.getText().toString().trim().length() < 2 || editText.getText().toString().trim().length() > 30) {
                    DefaultToast.shortToastImage(x.app(), "内容在2-30字以内", 0);
                    flag = false;
                }
                break;
            case TypeMobile:
                // An empty number is accepted; only a non-empty one must pass MyString.isMobile.
                if (editText.getText().toString().trim().length() > 0 && !MyString.isMobile(editText.getText().toString().trim())) {
                    DefaultToast.shortToastImage(x.app(), "请输入有效的手机号", 0);
                    flag = false;
                }
                break;
            case TypeCompany:
                // Company has no minimum, so an empty value saves.
                if (editText.getText().toString().trim().length() > 50) {
                    DefaultToast.shortToastImage(x.app(), "内容在50字以内", 0);
                    flag = false;
                }
                break;
            case TypeContent:
                if (editText.getText().toString().trim().length() < 1) {
                    DefaultToast.shortToastImage(x.app(), "请输入内容", 0);
                    flag = false;
                } else if (editText.getText().toString().trim().length() < 10 || editText.getText().toString().trim().length() > 500) {
                    DefaultToast.shortToastImage(x.app(), "内容在10-500字以内", 0);
                    flag = false;
                }
                break;
        }

        if (!flag) {
            return;
        }

        if (dataCallback != null) {

            // The callback gets the trimmed text, not the raw field.
            dataCallback.result(editText.getText().toString().trim());
            EditDataFragment.this.dismiss();
        }

    }

    public void setDataCallback(DialogFragmentCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    /**
     * Implemented by the host to receive the validated text.
     */
    public interface DialogFragmentCallback {
        void result(String content);
    }
}
