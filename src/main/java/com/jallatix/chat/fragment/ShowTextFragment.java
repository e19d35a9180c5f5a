/*
 * A dialog that shows the "content" argument as text, with emotion spans added by SpanStringUtils.
 * Tapping either the text or the close icon dismisses it.
 */
package com.jallatix.chat.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.base.BaseDialogFragment;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.shopapp.R;

public class ShowTextFragment extends BaseDialogFragment {
    private String content;
    private TextView textTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            content = getArguments().getString("content");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Passing 0 removes the window animation, so the dialog appears and disappears without a
        // transition.
        mWindow.setWindowAnimations(0);

    }

    @Override
    protected void initView() {
        textTv = (TextView) mRootView.findViewById(R.id.textView241);
        // content may be null when no arguments were supplied, and it is passed on to
        // getEmotionContent as it is.
        textTv.setText(SpanStringUtils.getEmotionContent(1, getActivity(), textTv, content));
        textTv.setClickable(true);
        textTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ImageView closeIv = (ImageView) mRootView.findViewById(R.id.imageView391);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_chat_text_layout;
    }
}
