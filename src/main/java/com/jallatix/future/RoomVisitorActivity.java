/*
 * Shows per-day visitor statistics for a chosen date range, plus a summary row for today. onCreate
 * binds the views and fills both date fields from MFUtils.beforNumDay(-7) and
 * MFUtils.beforNumDay(-1). It builds one date-picker dialog that both fields share, then sends two
 * separate GET requests to the same endpoint: getData for the chosen range, and getTodayData with
 * today as both bounds. The picker reports back through onDateSet, which reads the dialog's show
 * tag to decide which field to fill. Tapping a list row or the today row opens
 * RoomVisitorDetailActivity with that day's visit time as the "time" extra.
 */
package com.jallatix.future;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.model.RoomVisitorBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class RoomVisitorActivity extends FutureStoreActivity implements OnDateSetListener{

    private TextView layout_top_title,start_time_tv,end_time_tv;
    private RecyclerView recyclerView;
    private VisitorAdapter visitorAdapter;
    private Button gotosearch_btn;
    /**
     * The activity owns this list and passes it to the adapter. getData clears and refills it in
     * place, and the row click handler reads it by position, so both work on the same instance.
     */
    private List<RoomVisitorBean.DataBean.DateBean> list=new ArrayList<>();
    private LinearLayout loading_view,ll_today;
    private TextView tv_today_count,tv_today_time;
    private TimePickerDialog mDialogYearMonthDay;
    /**
     * Set only when getTodayData succeeds. Until then it keeps its default null, and that null is
     * what the today row passes as the "time" extra.
     */
    private String todayTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_visitor);

        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("未来店访客统计");

        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        ll_today = (LinearLayout) findViewById(R.id.ll_today);
        // Opens the detail screen for today's entry, using whatever todayTime holds at the moment
        // of the tap.
        ll_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), RoomVisitorDetailActivity.class);
                intent.putExtra("time",todayTime);
                startActivity(intent);
            }
        });
        tv_today_count = (TextView) findViewById(R.id.tv_today_count);
        tv_today_time = (TextView) findViewById(R.id.tv_today_time);

        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Searches only when both fields are non-empty and MFUtils.getTwoDay(end, start)
                // returns zero or more. Note the argument order: end comes first. In every other
                // case a toast asks for a valid time and no request is sent.
                if (!start_time_tv.getText().equals("") &&!end_time_tv.getText().equals("") && MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString())>=0) {
                    getData();
                } else {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                }

            }
        });
        // The list view's id comes from the base module's R class, not from this app's R.
        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Both fields hold values before getData runs at the end of onCreate, so the first request
        // uses this default range.
        start_time_tv.setText(MFUtils.beforNumDay(-7));
        end_time_tv.setText(MFUtils.beforNumDay(-1));
        //---------------------时间选择器-----------------------------------------------
        try {
            // Lower bound for the picker in epoch milliseconds, parsed from a fixed date string.
            // If parsing throws, the catch only logs, and mDialogYearMonthDay stays null.
            long ten_years = new SimpleDateFormat("yyyy-MM-dd").parse("2017-01-01").getTime();
            // Year-month-day wheels. The selectable range runs from the parsed lower bound up to
            // the current moment, and the wheels open at now. This activity receives the chosen
            // value through onDateSet.
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(ten_years).setMaxMillseconds(System.currentTimeMillis())//允许选择的日期范围，当前日期之前
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same dialog instance serves both fields. If it is still attached, it is
                // removed first, because calling show on a fragment that is already added throws.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                // The tag "start_time" is what onDateSet checks to route the picked date into the
                // start field.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        end_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                // Any tag other than "start_time" is treated as the end field in onDateSet,
                // including this "end_time" tag.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
        visitorAdapter = new VisitorAdapter(R.layout.item_weilaidian_visitor, list);
        recyclerView.setAdapter(visitorAdapter);
        // Each row passes its own visittime, so the detail screen loads that specific day.
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), RoomVisitorDetailActivity.class);
                intent.putExtra("time",list.get(position).getVisittime());
                startActivity(intent);
            }
        });
        // The two requests run independently, and either may finish first. Only getData shows the
        // loading view.
        getData();
        getTodayData();
    }
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {

        // The picker gives milliseconds, but MFUtils.getDateFromSeconds takes seconds as a string.
        // So 1500000000000 ms becomes the string "1500000000" before formatting.
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds/1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds/1000)));
        }
    }
    //----------------请求数据-----------------------
    private void getData() {

        // Sends the field texts exactly as displayed, together with User.uuid. The loading view
        // stays visible until onSuccess or onError hides it.
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/meta/metavisit.htm";
        Map<String, Object> paramsmap1 = new HashMap<String, Object>();
        paramsmap1.put("uuid", User.uuid);
        paramsmap1.put("startTime",start_time_tv.getText().toString());
        paramsmap1.put("endTime",end_time_tv.getText().toString());
        initXutils.Get(path, paramsmap1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    // Hidden before parsing, so a malformed reply that throws below still clears
                    // the loading view.
                    loading_view.setVisibility(View.GONE);

                    RoomVisitorBean roomVisitorBean = JSON.parseObject(result, RoomVisitorBean.class);
                    // Only code 0 replaces the rows. Any other code keeps the previous list on
                    // screen.
                    if (roomVisitorBean.getCode()==0){

                        List<RoomVisitorBean.DataBean.DateBean> data = roomVisitorBean.getData().getDate();
                        // Clearing and refilling keeps the same list instance that the click
                        // handler indexes into. setNewData then hands that instance back to the
                        // adapter.
                        list.clear();
                        list.addAll(data);
                        visitorAdapter.setNewData(list);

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
    //今日统计
    private void getTodayData() {

        String path = MyString.APP_SERVER_PATH + "login/meta/metavisit.htm";
        Map<String, Object> paramsmap1 = new HashMap<String, Object>();
        paramsmap1.put("uuid", User.uuid);
        // Today's formatted date is used as both start and end, which narrows the request to a
        // single day.
        paramsmap1.put("startTime", MFUtils.forMatNow());
        paramsmap1.put("endTime",MFUtils.forMatNow());
        initXutils.Get(path, paramsmap1, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    RoomVisitorBean roomVisitorBean = JSON.parseObject(result, RoomVisitorBean.class);
                    if (roomVisitorBean.getCode()==0){

                        List<RoomVisitorBean.DataBean.DateBean> date = roomVisitorBean.getData().getDate();
                        // Only the first entry is read. An empty list throws here, and the catch
                        // below leaves both today fields and todayTime unchanged.
                        tv_today_count.setText(date.get(0).getVisitorCount());
                        tv_today_time.setText(millToSecond(date.get(0).getAverageDwellTime()));
                        todayTime=date.get(0).getVisittime();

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

    /**
     * Binds one day entry per row: date, visitor count, visit count, and the average dwell time
     * converted with millToSecond from the parent activity.
     */
    private class VisitorAdapter extends BaseQuickAdapter<RoomVisitorBean.DataBean.DateBean, BaseViewHolder> {

        public VisitorAdapter(int layoutResId, List<RoomVisitorBean.DataBean.DateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomVisitorBean.DataBean.DateBean item) {
            helper.setText(R.id.tv_time,item.getVisittime())
            .setText(R.id.tv_visitor_count,item.getVisitorCount())
                    .setText(R.id.tv_look_count,item.getVisitCount())
                    .setText(R.id.tv_time_length,millToSecond(item.getAverageDwellTime()));
        }
    }
}
