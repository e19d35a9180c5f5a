/*
 * A bottom-anchored dialog that fetches a list of reasons from the server and lets the user pick
 * exactly one. Tapping a row marks it as the only checked row and records its reason string in
 * type. The submit button passes that string to the registered DialogFragmentCallback and
 * dismisses the dialog. The layout, adapter and click handlers are all built in onCreateDialog,
 * and the reason request is started at the end of that method.
 */
package com.jallatix.chat.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.model.RejectInfoBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;

import org.xutils.x;

public class RejectInfoFragment extends DialogFragment {
    private RecyclerView infoRv;
    private ImageView closeImg;
    private LinearLayout loadView;
    private Button submitBtn;
    private RejectInfoAdapter rejectInfoAdapter;
    private DialogFragmentCallback fragmentCallback;
    /**
     * Reason string of the checked row; it stays empty until a row is tapped, and submit refuses
     * to continue while it is empty.
     */
    private String type = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels,
                getDialog().getWindow().getAttributes().height);
        // 设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * Must be set before submit is tapped; with no callback, submit does nothing and the dialog
     * stays open.
     */
    public void setDataCallback(DialogFragmentCallback dataCallback) {
        fragmentCallback = dataCallback;

    }

    public interface DialogFragmentCallback {
        public void selectType(String id);
    }

    /**
     * Sends a GET request with no parameters. On code 0 the adapter's rows are replaced; otherwise
     * the server message is shown as a toast. The loading view is hidden after success, failure or
     * an error, and the null check guards the case where it was never bound.
     */
    private void getData() {
        loadView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "message/rejectinfo.htm";
        HashMap<String, String> params = new HashMap<>();
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                RejectInfoBean bean = JSON.parseObject(result, RejectInfoBean.class);
                if (bean.getCode() == 0) {
                    rejectInfoAdapter.setNewData(bean.getData().getList());
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
                if (loadView != null)
                    loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadView != null)
                    loadView.setVisibility(View.GONE);
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Views are found on the dialog itself because the content is set here and not through
        // onCreateView.
        Dialog dialog = new Dialog(requireActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_chat_reject_info);
        dialog.setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置宽度为屏宽, 位于底部
        android.view.Window window = dialog.getWindow();
        if (window != null) {
            android.view.WindowManager.LayoutParams wl = window.getAttributes();
            wl.gravity = Gravity.BOTTOM;
            wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
            window.setWindowAnimations(R.style.bottomstyle);
        }
        infoRv = dialog.findViewById(R.id.chat_reject_info_rv);
        infoRv.setLayoutManager(new LinearLayoutManager(requireActivity()));
        closeImg = dialog.findViewById(R.id.chat_reject_info_close_img);
        closeImg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        loadView = dialog.findViewById(R.id.loading_view);
        submitBtn = dialog.findViewById(R.id.chat_reject_info_btn);
        rejectInfoAdapter = new RejectInfoAdapter();
        infoRv.setAdapter(rejectInfoAdapter);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (TextUtils.isEmpty(type)) {
                    DefaultToast.shortToast(x.app(), "请选择原因");
                } else {
                    if (fragmentCallback != null) {
                        fragmentCallback.selectType(type);
                        dismiss();
                    }
                }
            }
        });

        rejectInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: the tapped row is checked and every other row is unchecked.
                // Tapping a row that is already checked leaves it checked and type unchanged. Each
                // row is redrawn so its radio image follows its flag.
                int size = rejectInfoAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    if (i == position) {
                        if (!rejectInfoAdapter.getData().get(i).isCheck()) {
                            type = rejectInfoAdapter.getData().get(i).getReason();
                            rejectInfoAdapter.getData().get(i).setCheck(true);
                        }
                    } else {
                        rejectInfoAdapter.getData().get(i).setCheck(false);
                    }
                    rejectInfoAdapter.notifyItemChanged(i);
                }
            }
        });
        // Called last, after the adapter exists, because the success callback writes into
        // rejectInfoAdapter.
        getData();

        return dialog;
    }

    private static class RejectInfoAdapter extends BaseQuickAdapter<RejectInfoBean.DataBean.ListBean, BaseViewHolder> {

        public RejectInfoAdapter() {
            super(R.layout.adapter_chat_reject_info);
        }

        @Override
        protected void convert(BaseViewHolder helper, RejectInfoBean.DataBean.ListBean item) {
            // The radio image follows each row's check flag. The label shows getReasonType, while
            // the value passed on at submit comes from getReason.
            ImageView checkImg = helper.getView(R.id.imageView16);
            if (item.isCheck()){
                checkImg.setImageResource(R.drawable.radiobutton_yuan_on);
            }else {
                checkImg.setImageResource(R.drawable.radiobutton_yuan_off);
            }
            helper.setText(R.id.textView133, item.getReasonType());
        }
    }
}
