/*
 * Shows a store's visitor statistics: a list of per-day rows for a chosen date range, plus a
 * summary of today's visitor count and average dwell time. onCreate wires the views and presets
 * the range to MFUtils.beforNumDay(-7) through beforNumDay(-1). It also builds one date picker
 * shared by both date fields and starts two GET requests to the same metavisit endpoint, one for
 * the range and one for today only. Picked dates come back through onDateSet, which writes into
 * whichever field opened the picker, and the search button re-runs the range request from those
 * fields. Tapping a row or the today panel opens RoomVisitorDetailActivity with that day's visit
 * time, and the two header controls open other screens.
 */
package com.jallatix.future;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.jallatix.activity.MBaseActivity;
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

public class FutureStoreActivity extends MBaseActivity implements View.OnClickListener, OnDateSetListener {
    private LinearLayout ll_weilaidian,loading_view;
    private TextView tv_setting,layout_top_title;
    private LinearLayout ll_today;
    /**
     * Filled only by getTodayData's success callback; until then it is null and the today panel
     * passes null as the "time" extra.
     */
    private String todayTime;//今日的时间
    //今日数据
    private TextView tv_today_count,tv_today_time,start_time_tv,end_time_tv;
    private Button gotosearch_btn;
    private RecyclerView recyclerView;
    private VisitorAdapter visitorAdapter;
    /**
     * Backing list shared with visitorAdapter; getData clears and refills this same instance, and
     * item clicks index into it by adapter position.
     */
    private List<RoomVisitorBean.DataBean.DateBean> list = new ArrayList<>();
    /**
     * One picker instance serves both date fields; the fragment tag given to show tells onDateSet
     * which field to update.
     */
    private TimePickerDialog mDialogYearMonthDay;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_future_store);
        ll_weilaidian = findViewById(R.id.ll_weilaidian);
        ll_weilaidian.setOnClickListener(this);
        tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);

        layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("未来店");
        loading_view = findViewById(R.id.loading_view);

        ll_today = findViewById(R.id.ll_today);
        ll_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), RoomVisitorDetailActivity.class);
                intent.putExtra("time", todayTime);
                startActivity(intent);
            }
        });
        //今日数据

        tv_today_count = findViewById(R.id.tv_today_count);
        tv_today_time =  findViewById(R.id.tv_today_time);
        start_time_tv =  findViewById(R.id.start_time_tv);
        end_time_tv =  findViewById(R.id.end_time_tv);

        gotosearch_btn =  findViewById(R.id.gotosearch_btn);
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the search when either field is empty or when MFUtils.getTwoDay of end
                // and start is negative; otherwise it reloads the list from the current field
                // text.
                if (start_time_tv.getText().equals("")||end_time_tv.getText().equals("")||
                        MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString())<0){
                    DefaultToast.shortToast(x.app(),"请选择正确的时间");
                }else{
                    getData();
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // These preset texts are exactly what getData sends as startTime and endTime on the first
        // load at the end of onCreate.
        start_time_tv.setText(MFUtils.beforNumDay(-7));
        end_time_tv.setText(MFUtils.beforNumDay(-1));
        long startDate = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // The picker's lower bound is 2017-01-01, while its upper bound and initial position
            // are both the current time when it is built.
            startDate = sdf.parse("2017-01-01").getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(startDate)  //设置最小日期 ，使用毫秒
                    .setMaxMillseconds(System.currentTimeMillis())// 设置最大日期
                    .setCurrentMillseconds(System.currentTimeMillis()) //设置当前日期
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //开始时间
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The shared dialog is removed first if it is still attached, so it can be shown
                // again under a new tag without adding the same fragment twice.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });

        //结束时间
        end_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Same removal as for the start field; the "end_time" tag routes the picked date
                // to end_time_tv.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });

        visitorAdapter = new VisitorAdapter(R.layout.item_weilaidian_visitor, list);
        recyclerView.setAdapter(visitorAdapter);
        visitorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), RoomVisitorDetailActivity.class);
                // Passes the clicked row's visit time so the detail screen opens on that day.
                intent.putExtra("time", list.get(position).getVisittime());
                startActivity(intent);
            }
        });
        // Both requests are started one after the other without waiting; each callback touches
        // only its own views, so the order in which they answer does not matter.
        getData();
        getTodayData();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Any tag other than "start_time" updates the end field. The picker returns milliseconds,
        // which are divided by 1000 because MFUtils.getDateFromSeconds takes seconds as a string,
        // e.g. 1700000000000 becomes "1700000000".
        if (timePickerView.getTag().equals("start_time")){
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }

    //获取网络数据
    private void getData() {
        // The loading overlay is shown here and hidden in both the success and the error callback.
        loading_view.setVisibility(View.VISIBLE);
        String urlStr = MyString.APP_SERVER_PATH + "login/meta/metavisit.htm";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uuid", User.uuid);
        paramsMap.put("startTime", start_time_tv.getText().toString());//开始时间
        paramsMap.put("endTime", end_time_tv.getText().toString());//结束时间
        initXutils.Get(urlStr, paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    loading_view.setVisibility(View.GONE);
                    RoomVisitorBean visitorBean = JSON.parseObject(result, RoomVisitorBean.class);
                    // Only code 0 replaces the rows; any other code, or an exception while
                    // parsing, leaves the previous list on screen.
                    if (visitorBean.getCode() == 0) {
                        List<RoomVisitorBean.DataBean.DateBean> dateBeanList = visitorBean.getData().getDate();
                        list.clear();
                        list.addAll(dateBeanList);
                        // setNewData receives the same list the adapter already holds, so the
                        // adapter redraws from the refilled contents.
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

    //获取当天时间数据
    private void getTodayData() {
        String urlStr = MyString.APP_SERVER_PATH + "login/meta/metavisit.htm";
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("uuid", User.uuid);
        // Start and end are both MFUtils.forMatNow(), so the response is read as a single row for
        // today and only index 0 is used.
        paramsMap.put("startTime", MFUtils.forMatNow());//开始时间
        paramsMap.put("endTime", MFUtils.forMatNow());//结束时间
        initXutils.Get(urlStr, paramsMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    RoomVisitorBean visitorBean = JSON.parseObject(result, RoomVisitorBean.class);
                    if (visitorBean.getCode() == 0) {
                        List<RoomVisitorBean.DataBean.DateBean> dateBeanList = visitorBean.getData().getDate();
                        // An empty date list makes get(0) throw; the catch below prints it and the
                        // today fields and todayTime keep their previous values.
                        tv_today_count.setText(dateBeanList.get(0).getVisitorCount());
                        tv_today_time.setText(millToSecond(dateBeanList.get(0).getAverageDwellTime()));
                        todayTime = dateBeanList.get(0).getVisittime();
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

    //秒数转化成分秒
    public String millToSecond(String s) {
        // Formats a second count as minutes and seconds. For example, 125 gives 2分5秒 and 120 gives
        // 2分, while anything up to 60 stays in seconds, so 60 gives 60秒 and 0 gives 0秒. Empty
        // input or text that is not an integer returns an empty string.
        String result = "";
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        try {
            int seconds = Integer.parseInt(s);
            // Strictly greater than 60, so exactly one minute is still shown as 60秒.
            if (seconds > 60) {
                int minutes = seconds / 60;
                // Remainder after whole minutes, e.g. 125 - 2 * 60 = 5.
                int restSeconds = seconds - minutes * 60;
                if (restSeconds > 0) {
                    result = result + minutes + "分" + restSeconds + "秒";
                } else {
                    result = result + minutes + "分";
                }
            } else {
                if (seconds == 0) {
                    result = result + "0秒";
                } else {
                    result = result + seconds + "秒";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the two header controls register this listener; any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.ll_weilaidian:
                Intent intent = new Intent(x.app(), FutureWebView.class);
                intent.putExtra("shopId", User.shopId);
                intent.putExtra("shopName", User.shopName);
                startActivity(intent);
                FutureStoreActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
            case R.id.tv_setting:
                startActivity(new Intent(x.app(), FutureStoreSetActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }


    /**
     * Binds each daily row to its visit time, visitor count and visit count, plus the average
     * dwell time formatted by millToSecond.
     */
    private class VisitorAdapter extends BaseQuickAdapter<RoomVisitorBean.DataBean.DateBean, BaseViewHolder> {
        public VisitorAdapter(int layoutResId, List<RoomVisitorBean.DataBean.DateBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RoomVisitorBean.DataBean.DateBean item) {
            helper.setText(R.id.tv_time, item.getVisittime())
                    .setText(R.id.tv_visitor_count, item.getVisitorCount())
                    .setText(R.id.tv_look_count, item.getVisitCount())
                    .setText(R.id.tv_time_length, millToSecond(item.getAverageDwellTime()));
        }
    }
}
