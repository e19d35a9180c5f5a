/*
 * Shows a full-width dialog that lists the banks passed in and reports the tapped one through a
 * callback before closing. setDataCallback must be called before the dialog is created, because
 * onCreateDialog hands bankList to the adapter only once; later calls change the field but not the
 * list on screen. onStart then sizes the window to the display width and gives it a transparent
 * background.
 */
package com.jallatix.newAmount;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class NewBankSelectFragment extends DialogFragment {

    private RecyclerView recyclerView;
    private ImageButton backBtn;
    private TextView titleTv;
    /**
     * Starts empty, so showing the dialog without calling setDataCallback lists no banks.
     */
    List<NewCardInfoBean.EnableBank> bankList = new ArrayList<>();
    BankListAdapter bankAdapter;
    private DialogFragmentBankCallback dataCallback;

    /**
     * Stores the list reference and the callback. A null callback is allowed and means a tap only
     * dismisses the dialog.
     */
    public void setDataCallback(List<NewCardInfoBean.EnableBank> enableBanks, DialogFragmentBankCallback dataCallback) {
        this.bankList = enableBanks;
        this.dataCallback = dataCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs after onCreateDialog: the width becomes the display width, and the height is kept
        // from the attributes set there.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.fragment_dialog);
        dialog.setContentView(R.layout.fragment_new_bank_select);
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Full screen height from ScreenUtils makes the dialog cover the whole screen
            // vertically.
            int ScreenHeight = ScreenUtils.getScreenHeight(x.app());
            lp.height = ScreenHeight;
            dialogWindow.setAttributes(lp);
        }
        backBtn = dialog.findViewById(R.id.layout_top_btn);
        // The back button closes the dialog without calling the callback, so no bank is reported.
        backBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dismiss();
            }
        });
        titleTv = dialog.findViewById(R.id.layout_top_title);
        titleTv.setText("选择银行卡");
        recyclerView = dialog.findViewById(R.id.new_bank_select_rv);
        bankAdapter = new BankListAdapter(R.layout.adapter_new_bank_select_item);
        bankAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected bank is reported before dismissing, and only when a callback was
                // supplied.
                if (dataCallback != null) {
                    dataCallback.selectBankInfo(bankAdapter.getData().get(position));
                }
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(bankAdapter);

        bankAdapter.setNewData(bankList);
        return dialog;
    }

    /**
     * Binds each enabled bank to a row showing its name and its logo loaded through Glide.
     */
    public static class BankListAdapter extends BaseQuickAdapter<NewCardInfoBean.EnableBank, BaseViewHolder> {

        public BankListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, NewCardInfoBean.EnableBank item) {
            helper.setText(R.id.new_bank_item_name_tv, item.getBankName());
            ImageView iv = helper.getView(R.id.new_bank_item_logo_iv);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getLogoUrl())).into(iv);
        }
    }

    /**
     * Receives the bank chosen in the list, once per tap, just before the dialog closes.
     */
    public interface DialogFragmentBankCallback {
        void selectBankInfo(NewCardInfoBean.EnableBank enableBank);
    }

}
