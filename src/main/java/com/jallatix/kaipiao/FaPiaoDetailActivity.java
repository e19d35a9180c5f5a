/*
 * Shows one invoice picture, taken either straight from an address in the intent or from a lookup
 * in the invoice records. onCreate binds the views and picks the path. findInvoice sends the
 * user's uuid and the serial number, parses the answer into FaPiaoRecordBean, and passes a
 * matching picture address to showInvoice or else calls showIssuing. The two show methods and the
 * loading view share the screen by switching visibility. Each show method leaves only its own view
 * visible, while a network error just hides the loading view.
 */
package com.jallatix.kaipiao;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.kaipiao.bean.FaPiaoRecordBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.xutils.x;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子发票详情: shows the invoice picture. The record list passes it as "imgUrl"; after a new
 * application only the serial number "fpqqlsh" is known, and the invoice is looked up by it in the
 * invoice records. "title" is the invoice header.
 */
public class FaPiaoDetailActivity extends MBaseActivity implements View.OnClickListener {

    private ImageView iv_fapiao;
    private TextView tv_fapiao_state;
    private LinearLayout loading_view;
    /**
     * Kept in a field because the request callback compares each record against it after onCreate
     * has returned.
     */
    private String fpqqlsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fapiao_detail);
        ImageButton top_back = findViewById(R.id.top_back);
        TextView tv_title = findViewById(R.id.tv_title);
        iv_fapiao = findViewById(R.id.iv_fapiao);
        tv_fapiao_state = findViewById(R.id.tv_fapiao_state);
        loading_view = findViewById(R.id.loading_view);
        top_back.setOnClickListener(this);

        String title = getIntent().getStringExtra("title");
        // A null or empty extra falls back to the fixed heading.
        tv_title.setText(TextUtils.isEmpty(title) ? "电子发票" : title);
        fpqqlsh = getIntent().getStringExtra("fpqqlsh");
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // A non-empty address skips the network entirely, and fpqqlsh is then read but not used.
        if (!TextUtils.isEmpty(imgUrl)) {
            showInvoice(imgUrl);
        } else {
            findInvoice();
        }
    }

    /**
     * Hides the loading and status views before Glide loads the image, which fills iv_fapiao once
     * the download finishes.
     */
    private void showInvoice(String imgUrl) {
        loading_view.setVisibility(View.GONE);
        tv_fapiao_state.setVisibility(View.GONE);
        iv_fapiao.setVisibility(View.VISIBLE);
        Glide.with(this).load(imgUrl).into(iv_fapiao);
    }

    /** The invoice is still being issued when no record with a picture matches fpqqlsh yet. */
    private void showIssuing() {
        loading_view.setVisibility(View.GONE);
        iv_fapiao.setVisibility(View.GONE);
        tv_fapiao_state.setVisibility(View.VISIBLE);
        tv_fapiao_state.setText("发票开具中，请稍后在开票记录中查看");
    }

    private void findInvoice() {
        // Stays visible until one of the callback branches hides it.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/shopinvoice/invoiceList.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Only page 1 is asked for, so the match below can only come from the records in this one
        // answer.
        map.put("cpage", 1);
        map.put("fpqqlsh", fpqqlsh);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    FaPiaoRecordBean bean = JSON.parseObject(result, FaPiaoRecordBean.class);
                    // Code 0 is read as success. Any other code, or a missing data, drops through
                    // to showIssuing.
                    if (bean != null && bean.getCode() == 0 && bean.getData() != null) {
                        List<FaPiaoRecordBean.DataBean.ListBean> list = bean.getData().getList();
                        // The list null check sits in the loop condition, so a null list makes no
                        // passes and ends in showIssuing.
                        for (int i = 0; list != null && i < list.size(); i++) {
                            FaPiaoRecordBean.DataBean.ListBean item = list.get(i);
                            // When neither extra was passed, fpqqlsh is null and no record can
                            // match. The serial is compared here rather than relying on the
                            // request to filter by it.
                            if (fpqqlsh != null && fpqqlsh.equals(item.getFpqqlsh())) {
                                // jallatixUrl wins when it is non-empty, otherwise curl is used.
                                // If both are empty the loop goes on to the next record.
                                String img = TextUtils.isEmpty(item.getJallatixUrl()) ? item.getCurl() : item.getJallatixUrl();
                                if (!TextUtils.isEmpty(img)) {
                                    showInvoice(img);
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when the code is not 0, data or list is missing, or no record has a
                    // matching serial with a picture.
                    showIssuing();
                } catch (Exception e) {
                    // A parse failure or any other exception is shown as "still issuing" rather
                    // than as an error.
                    showIssuing();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the loading view is hidden, so neither the picture nor the status text
                // appears, and the toast uses the application context.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "网络连接失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // top_back is the only view given this listener in onCreate.
        if (v.getId() == R.id.top_back) {
            finish();
        }
    }
}
