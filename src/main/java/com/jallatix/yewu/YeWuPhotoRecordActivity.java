/*
 * Lists the user's photo-service orders. onCreate wires the views and calls getData once. getData
 * requests the list endpoint with the user's uuid, and its callback parses YeWuPhotoListBean, then
 * either shows an empty message or binds PhotoListAdapter. A tapped row sends its record to
 * YeWuPhotoDetailActivity through the "data" extra. A code-0 reply mentioning login redirects to
 * LoginActivity and closes this screen, and a network error shows the same message as an empty
 * list.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.bean.YeWuPhotoListBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class YeWuPhotoRecordActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    private TextView tv_title;
    private RecyclerView recycler;

    private TextView tv_empty;
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the activity_tuiguang layout, so that layout must contain loading_view, top_back,
        // tv_title, tv_empty and the recycler id.
        setContentView(R.layout.activity_tuiguang);

        loading_view = findViewById(R.id.loading_view);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("拍照服务记录");

        tv_empty = findViewById(R.id.tv_empty);

        // The recycler id comes from the com.jallatix.base R class, not the app's own R.
        recycler = findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        getData();
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/keyword/productphotolist.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);

                try {
                    // fastjson maps the reply onto YeWuPhotoListBean. A malformed reply throws
                    // into the catch, which leaves the overlay visible.
                    YeWuPhotoListBean yeWuPhotoListBean = JSON.parseObject(result, YeWuPhotoListBean.class);
                    // Code 0 carries both the record list and the login-required case, and the
                    // message text decides between them.
                    if (yeWuPhotoListBean.getCode() == 0) {
                        //提示需要登录时跳转登录页
                        if (yeWuPhotoListBean.getMessage().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            YeWuPhotoRecordActivity.this.startActivity(intent);
                            YeWuPhotoRecordActivity.this.finish();
                            YeWuPhotoRecordActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        // The local list is captured by the click listener, so a position maps
                        // straight to the tapped record.
                        List<YeWuPhotoListBean.DataBean.ListBean> list = yeWuPhotoListBean.getData().getList();
                        if (list == null || list.size() == 0) {
                            tv_empty.setText("暂无拍照服务记录");
                            tv_empty.setVisibility(View.VISIBLE);
                        } else {
                            PhotoListAdapter adapter = new PhotoListAdapter(R.layout.item_yewu_photo_list, list);
                            recycler.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(YeWuPhotoRecordActivity.this, YeWuPhotoDetailActivity.class);
                                    // The cast requires ListBean to be Serializable, and
                                    // YeWuPhotoDetailActivity casts the "data" extra back to
                                    // ListBean.
                                    intent.putExtra("data", (Serializable) list.get(position));
                                    startActivity(intent);
                                }
                            });

                        }
                    }

                    // Hidden only after the whole success path runs without an exception.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                // A failed request looks the same to the user as an empty list.
                tv_empty.setText("暂无拍照服务记录");
                tv_empty.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        }
    }

    /**
     * Binds each ListBean to the item_yewu_photo_list row, showing a status label and the product
     * name.
     */
    private class PhotoListAdapter extends BaseQuickAdapter<YeWuPhotoListBean.DataBean.ListBean, BaseViewHolder> {
        public PhotoListAdapter(int layoutResId, List<YeWuPhotoListBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuPhotoListBean.DataBean.ListBean item) {
            // Uses the same labels and colours as YeWuPhotoDetailActivity: "0" to "2" are orange
            // and "3" uses the default font colour. Any other value sets neither the text nor the
            // colour.
            if ("0".equals(item.getStatus())) {
                helper.setText(R.id.tv_status, "待拍摄");
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.orangefont));
            } else if ("1".equals(item.getStatus())) {
                helper.setText(R.id.tv_status, "待上传");
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.orangefont));
            } else if ("2".equals(item.getStatus())) {
                helper.setText(R.id.tv_status, "已上传待验证");
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.orangefont));
            } else if ("3".equals(item.getStatus())) {
                helper.setText(R.id.tv_status, "已完成");
                helper.setTextColor(R.id.tv_status,getResources().getColor(R.color.deffont));
            }
            // The product name is shown exactly as received.
            helper.setText(R.id.tv_name, item.getProductName());
        }
    }
}
