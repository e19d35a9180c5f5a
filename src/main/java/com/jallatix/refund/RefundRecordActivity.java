/*
 * Loads the negotiation record for one order's refund and lists it. onCreate reads "orderId" and
 * sets up a vertical RecyclerView with a divider and a RefundRecordAdapter, then calls getData
 * once. getData fetches the records by order id and uuid and may insert a synthetic entry after
 * the first record. It then passes order-level values to the adapter through setNeedData, followed
 * by the list through setNewData. A session error opens login, and a network error closes the
 * screen.
 */
package com.jallatix.refund;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.refund.adapter.RefundRecordAdapter;
import com.jallatix.refund.model.RefundRecordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RefundRecordActivity extends BaseActivty {

    private RecyclerView recordRv;
    private RefundRecordAdapter refundRecordAdapter;
    private LinearLayout loadingView;
    /**
     * Order id from the launching Intent; the only key besides the uuid that getData sends.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_refund_record);
        TextView topTitle = (TextView) findViewById(R.id.layout_top_title);
        topTitle.setText("协商记录");

        orderId = getIntent().getStringExtra("orderId");
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        recordRv = (RecyclerView) findViewById(R.id.refund_record_rv);
        recordRv.setLayoutManager(new LinearLayoutManager(this));
        Drawable drawable = ContextCompat.getDrawable(x.app(), R.drawable.line_divider_f9_1dp);
        // The divider is added only if the drawable resolves; otherwise the list shows without
        // separators.
        if (drawable != null) {
            DividerItemDecoration decoration = new DividerItemDecoration(x.app(), DividerItemDecoration.VERTICAL);
            decoration.setDrawable(drawable);
            recordRv.addItemDecoration(decoration);
        }
        refundRecordAdapter = new RefundRecordAdapter();
        recordRv.setAdapter(refundRecordAdapter);
        // Records are fetched once here; nothing in this class reloads them while the screen stays
        // open.
        getData();
    }

    private void getData() {
        String requestURL = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/record.html";

        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(requestURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // A reply containing "sessionId参数" opens login, and finish() drops this screen
                // from the back stack.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent jumpIntent = new Intent(x.app(), LoginActivity.class);
                    jumpIntent.putExtra("isFromMain", false);
                    startActivity(jumpIntent);
                    finish();
                } else {
                    if (loadingView != null) {
                        loadingView.setVisibility(View.GONE);
                    }
                    RefundRecordBean refundRecordBean = JSON.parseObject(result, RefundRecordBean.class);
                    // A null bean leaves the list empty with no message. A non-zero code also
                    // leaves it empty but toasts the server message.
                    if (refundRecordBean != null && refundRecordBean.getCode() == 0) {
                        List<RefundRecordBean.ComoplaintsData> list = refundRecordBean.getData().getComoplaints();
                        // Only the first record decides whether the extra entry is added, and an
                        // empty list skips the check entirely.
                        if (list.size() > 0) {
                            if ("1".equals(list.get(0).getStauts())) {
                                // 满足以下状态时，在第一条记录后插入一条附加记录
                                if (3 == refundRecordBean.getData().getStatus()
                                        && "5".equals(list.get(0).getComplaintType())
                                        && "5".equals(refundRecordBean.getData().getRefundGoodStatus())) {

                                    // The extra entry carries only the first record's update time
                                    // and the setAddItemBy4Value flag. It goes in at index 1, so
                                    // records [A, B] become [A, extra, B].
                                    RefundRecordBean.ComoplaintsData data = new RefundRecordBean.ComoplaintsData();
                                    data.setAddItemBy4Value(true);
                                    data.setUpdateTime(list.get(0).getUpdateTime());
                                    list.add(1, data);
                                }
                            }
                        }
                        // setNeedData runs before setNewData, so the old-data flag, seller and
                        // buyer ids, total fee and order status are already in the adapter when
                        // the list is handed over.
                        refundRecordAdapter.setNeedData(refundRecordBean.getData().isOldDataFlag(), refundRecordBean.getData().getSellerId(),
                                refundRecordBean.getData().getBuyerId(), refundRecordBean.getData().getTotalSellFee(),refundRecordBean.getData().getStatus());
                        refundRecordAdapter.setNewData(list);
                    } else if (refundRecordBean != null) {
                        DefaultToast.shortToast(x.app(), refundRecordBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Unlike a failed reply code, a transport error closes the screen after the toast.
                super.onError(ex, isOnCallback);
                DefaultToast.showSeverErrorToast(x.app());
                finish();
            }
        });
    }
}
