/*
 * Base fragment built on LazyFragment that gives subclasses a LayoutInflater, a helper that opens
 * the goods search screen, and a one-button message dialog. mHandler is public and is never
 * assigned here; if a subclass sets it, onDestroy removes every pending callback and message from
 * it.
 */
package com.jallatix.index;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.GoodsStoreSearchActivity;
import com.jallatix.shopapp.R;

import org.xutils.x;

/**
 * Fragment 的懒加载
 */
public class BaseFragment extends LazyFragment {
    public Handler mHandler;
    public LayoutInflater inflater;
    /**
     * 创建
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflater is created in onCreate, so it is null in any code that runs before that
        // point.
        inflater = LayoutInflater.from(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 查询
     */
    public void ToSearch(View v) {
        Intent intent = new Intent();
        intent.setClass(x.app(), GoodsStoreSearchActivity.class);
        startActivity(intent);
        // getActivity() must be non-null here, so this is only usable while the fragment is
        // attached to an activity.
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
    }

    public void ShowDialog(String mstr) {
        View outerView = LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        // The dialog content is five sixths of the screen width; for example, 1080 px gives 900
        // px, with height wrapping the content.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(outerView, params);
        Window dialogWindow = mobileShowDialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        ((TextView) outerView.findViewById(R.id.alter_dialog_title)).setText("义乌购提示");
        TextView tv = outerView.findViewById(R.id.alter_dialog_content);
        tv.setVisibility(View.VISIBLE);
        tv.setText(mstr);
        (outerView.findViewById(R.id.alterDialog_sureButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }
        });
        mobileShowDialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Passing null removes all pending callbacks and messages from the handler, so none of
            // them run after the fragment is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
