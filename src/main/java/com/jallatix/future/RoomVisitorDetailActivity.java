/*
 * Lists the individual visitors for the day passed in the "time" extra. onCreate sets up the list
 * and calls getData, which requests the visit-detail endpoint with that value as startTime. On
 * success, getData builds a fresh adapter for the reply, wires row clicks to open ChatInfoActivity
 * for the row's userId, and adds an empty view when the list is null or empty. Each row shows a
 * masked user name, an address, the visit time and the dwell time.
 */
package com.jallatix.future;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.accessstatistics.model.RoomVisitorDetailBean;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RoomVisitorDetailActivity extends FutureStoreActivity {

    private TextView layout_top_title;
    private RecyclerView recyclerView;
    private LinearLayout loading_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_visitor_detail);

        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        layout_top_title.setText("未来店访客统计");
        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        getData();
    }

    //----------------请求数据-----------------------
    private void getData() {

        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/meta/visitdetail.htm";
        Map<String, Object> paramsmap1 = new HashMap<String, Object>();
        paramsmap1.put("uuid", User.uuid);
        // Only a start time is sent, with no end time. The value is whatever string the caller put
        // under "time".
        paramsmap1.put("startTime", getIntent().getStringExtra("time"));
        initXutils.Get(path, paramsmap1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    // Hidden before parsing, so the loading view is cleared even when parsing or
                    // binding throws.
                    loading_view.setVisibility(View.GONE);

                    RoomVisitorDetailBean roomVisitorBean = JSON.parseObject(result, RoomVisitorDetailBean.class);
                    final List<RoomVisitorDetailBean.DataBean.DateBean> date = roomVisitorBean.getData().getDate();
                    // A new adapter is built and set on every successful reply, instead of
                    // updating an existing one.
                    VisitorAdapter visitorAdapter = new VisitorAdapter(R.layout.item_visitor_detail, date);
                    recyclerView.setAdapter(visitorAdapter);
                    // The listener captures the final date list, so a position indexes the same
                    // list the adapter shows.
                    visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                            Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                            intent.putExtra("userId",date.get(position).getUserId());
                            startActivity(intent);
                            // The slide-left animation is applied after startActivity, so the
                            // opening chat screen uses it.
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    });
                    // The empty view is attached only when the reply's list is null or has no
                    // entries. Otherwise the adapter shows the rows directly.
                    if (date == null || date.size() == 0) {

                        View emptyView = LayoutInflater.from(x.app()).inflate(R.layout.adapter_empty_view, null);
                        final TextView empty_tv = (TextView) emptyView.findViewById(R.id.empty_tv);
                        empty_tv.setGravity(Gravity.CENTER);
                        empty_tv.setText("暂无数据");
                        visitorAdapter.setEmptyView(emptyView);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });

    }

    private class VisitorAdapter extends BaseQuickAdapter<RoomVisitorDetailBean.DataBean.DateBean, BaseViewHolder> {

        public VisitorAdapter(int layoutResId, List<RoomVisitorDetailBean.DataBean.DateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomVisitorDetailBean.DataBean.DateBean item) {
            ImageView iv_pic = (ImageView) helper.getView(R.id.iv_pic);
            // Loads the visitor photo, with userinfo_faceimg_bg as the fallback image.
            DisplayImageUtils.displayImage(x.app(),iv_pic,item.getPhoto(),R.drawable.userinfo_faceimg_bg,true,5);

            // Masks the user name according to its length. One character gets "***" appended ("a"
            // becomes "a***"). Two to six characters keep the first and last character ("abcde"
            // becomes "a***e"). Seven or more keep the first two and last two ("abcdefgh" becomes
            // "ab***gh"). The final branch is reached only for length 0 and shows an empty name.
            String name;
            if (item.getUserName().length()==1){
                name=item.getUserName()+"***";
            }else if (item.getUserName().length()>=2&&item.getUserName().length()<7){
                name=item.getUserName().substring(0,1)+"***"+item.getUserName().substring(item.getUserName().length()-1);
            }else if (item.getUserName().length()>=7){
                name=item.getUserName().substring(0,2)+"***"+item.getUserName().substring(item.getUserName().length()-2);
            }else {
                name="";
            }
            helper.setText(R.id.tv_id,name)
                    .setText(R.id.tv_address, TextUtils.isEmpty(item.getIpAdress()) ?"未知":item.getIpAdress())
                    .setText(R.id.tv_time,"来访："+DateUtils.parseToStringDate3(item.getVisitTime()))
                    .setText(R.id.tv_time_length,"停留："+millToSecond(item.getDwellTime()));
        }
    }
}
