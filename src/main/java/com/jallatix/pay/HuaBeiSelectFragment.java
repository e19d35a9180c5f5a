/*
 * Shows a bottom-sheet dialog that lists Huabei installment options for one order, lets the user
 * pick at most one period count, and passes that choice to the hosting activity. The options come
 * from a HuaBeiDataBean passed in the arguments. If there is none, or the user pulls to refresh,
 * they come from a GET request built from the order id, type and the logged-in user's id and uuid.
 * Tapping a row toggles it, clears the others, updates the fee total label and reports the period
 * count. The submit button then asks the activity to start the payment. The hosting activity must
 * implement DialogFragmentHuaBeiCallback, because onCreateDialog casts it to that interface.
 */
package com.jallatix.pay;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.pay.bean.HuaBeiDataBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class HuaBeiSelectFragment extends DialogFragment {

    private String id;
    private String type;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private Button submitBtn;
    private DialogFragmentHuaBeiCallback dataCallback;
    /**
     * Either preloaded from the arguments in onCreate or replaced by a successful network
     * response; getData uses it to skip the first request.
     */
    private HuaBeiDataBean huaBeiDataBean;
    /**
     * Period count of the checked row; null before any tap and "" after the checked row is tapped
     * again, and both block submission.
     */
    private String fqNum;
    private TextView totalFeeTv;
    ProductListAdapter huabeiAdapter;

    /**
     * The hosting activity receives the period count on every row tap, and toPayHuaBei once the
     * user confirms with a count selected.
     */
    public interface DialogFragmentHuaBeiCallback {
        void getFqNum(String fqNum);
        void toPayHuaBei();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without a "huaBeiDataBean" entry the list is fetched from the
        // server when the dialog is built.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            type = getArguments().getString("type");
            Serializable serializable = getArguments().getSerializable("huaBeiDataBean");
            if (serializable != null) {
                huaBeiDataBean = (HuaBeiDataBean) serializable;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //设置dialog的宽度为屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is forced to the full screen width while the height already stored in the window
        // attributes is kept, which is the two-thirds value set in onCreateDialog.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        final Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_pay_huabei_list);
        dialog.setCanceledOnTouchOutside(true);

        // Throws ClassCastException if the hosting activity does not implement the callback
        // interface.
        dataCallback = (DialogFragmentHuaBeiCallback) getActivity();
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.BOTTOM;

            //可以设置弹窗的宽高
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Dividing before multiplying truncates first: a 1920 px screen gives 1920 / 3 = 640,
            // then 640 * 2 = 1280 px.
            params.height = ScreenUtils.getScreenHeight(x.app()) / 3 * 2;

            window.setAttributes(params);
        }
        //可以在style文件里自定义进入和退出的动画
        window.setWindowAnimations(R.style.bottomstyle);

        totalFeeTv = (TextView) dialog.findViewById(R.id.tv_shouxu_price);
        submitBtn = (Button) dialog.findViewById(R.id.select_huabei_btn);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null means no row was ever tapped, and empty means the last tap unchecked the
                // row.
                if (fqNum == null || fqNum.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先选择分期期数");
                    return;
                }
                dataCallback.toPayHuaBei();
                dismiss();
            }
        });


        recyclerView = (RecyclerView) dialog.findViewById(R.id.select_huabei_recycle);
        huabeiAdapter = new ProductListAdapter(R.layout.adapter_huabei_item);

        huabeiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int size = huabeiAdapter.getData().size();
                for (int i = 0; i < size; i++) {
                    // Rows are matched by period count, not by index, so every row sharing the
                    // tapped row's count flips its state and all the others are unchecked; the
                    // list ends with at most one distinct count selected.
                    if (huabeiAdapter.getData().get(i).getNum().equals(huabeiAdapter.getData().get(position).getNum())) {
                        boolean isCheck = !huabeiAdapter.getData().get(i).isCheck();

                        // For example, tapping an unchecked 6-period row sets fqNum to "6" and
                        // shows its total fee, and tapping it again resets fqNum to "" and the
                        // label to 0.00.
                        if (isCheck) {
                            fqNum = huabeiAdapter.getData().get(i).getNum();
                            totalFeeTv.setText("手续费合计：¥" + huabeiAdapter.getData().get(i).getTotalFee());
                        } else {
                            fqNum = "";
                            totalFeeTv.setText("手续费合计：¥" + "0.00");
                        }
                        huabeiAdapter.getData().get(i).setCheck(isCheck);
                    } else {
                        huabeiAdapter.getData().get(i).setCheck(false);
                    }
                }
                huabeiAdapter.notifyDataSetChanged();

                // The activity is told on every tap, including the "" sent when a selection is
                // cleared.
                dataCallback.getFqNum(fqNum);
            }
        });

        refreshLayout = (SmartRefreshLayout) dialog.findViewById(R.id.select_huabei_refresh);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(huabeiAdapter);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getHuaBeiData();
            }
        });
        // The options arrive as a single list, so only pull-to-refresh is wired up.
        refreshLayout.setEnableLoadMore(false);

        getData();

        return dialog;
    }

    private void getHuaBeiData() {

        // An empty uuid is treated as logged out: the login screen opens and no request is sent.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("payer", User.userId);
        map.put("type", type);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.market.example/wireless/alipay-api/hbfq/infos.html", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HuaBeiDataBean bean = JSON.parseObject(result, HuaBeiDataBean.class);
                // Only code 0 replaces the stored bean and list; any other code keeps the current
                // rows and marks the refresh as failed.
                if (bean.getCode() == 0) {
                    huaBeiDataBean = bean;
                    // Check marks shown afterwards come from each result bean's own check flag,
                    // because the list is replaced wholesale.
                    huabeiAdapter.setNewData(huaBeiDataBean.getResult());
                    refreshLayout.finishRefresh();
                    huabeiAdapter.notifyDataSetChanged();
                } else {
                    refreshLayout.finishRefresh(false);
                    DefaultToast.shortToast(x.app(), "获取分期信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                refreshLayout.finishRefresh(false);
                DefaultToast.shortToast(x.app(), "网络错误，请稍后重试");
            }
        });
    }

    /**
     * Reuses the bean from the arguments when present, so opening the dialog sends a request only
     * when none was supplied.
     */
    private void getData() {
        if (huaBeiDataBean != null) {
            huabeiAdapter.setNewData(huaBeiDataBean.getResult());
            refreshLayout.finishRefresh();
            huabeiAdapter.notifyDataSetChanged();
        } else {
            getHuaBeiData();
        }
    }

    /**
     * Binds each installment option to a row holding the per-period principal, the per-period fee
     * and a radio-style check icon.
     */
    public class ProductListAdapter extends BaseQuickAdapter<HuaBeiDataBean.ResultBean, BaseViewHolder> {

        public ProductListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, HuaBeiDataBean.ResultBean item) {

            // A row with eachPrin 33.33 and num 3 reads "¥33.33x3期".
            helper.setText(R.id.huabei_pay_num, "¥" + item.getEachPrin() + "x" + item.getNum() + "期");
            helper.setText(R.id.huabei_pay_fee, "手续费 ¥" + item.getEachFee() + "/期");
            ImageView check = (ImageView) helper.getView(R.id.online_pay_check);
            // The icon reflects the bean's check flag, which the item click handler sets before
            // calling notifyDataSetChanged.
            if (item.isCheck()) {
                check.setImageResource(R.drawable.radiobutton_yuan_on);
            } else {
                check.setImageResource(R.drawable.radiobutton_yuan_off);
            }
        }
    }
}
