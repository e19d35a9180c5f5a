/*
 * Shows where visitors come from, as a list of areas with page-view and visitor counts for a
 * chosen date range. Setup finds the views and builds one year-month-day picker bounded by MFUtils
 * dates. initData and the retry button check login and connectivity, fill a default range and call
 * getData. getData sends the shared map of parameters, turns the topKMap text of the reply into
 * AreaDistrbionBean rows, sorts them and hands them to AreaAdapter. The two date fields, the
 * search button and the tv_haiwai toggle all lead back to getData, which reads the date texts and
 * isCheckHaiwai at the moment it is called.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.adpater.AreaAdapter;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.accessstatistics.utils.SortComparatorArea;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 描述:地域分布
 */
public class AreaDistributionActivity extends BaseActivity implements OnDateSetListener {

    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private LinearLayout no_login, net_liner;
    private Button jiazai_again;
    private RecyclerView area_recyclerView;
    private LinearLayout loading_view;
    private TextView start_time_tv, end_time_tv, tv_haiwai;
    /**
     * One picker serves both date fields; the tag passed to show tells onDateSet which field to
     * fill.
     */
    TimePickerDialog mDialogYearMonthDay;
    private Button gotosearch_btn;
    /**
     * Starts false; tv_haiwai flips it and getData reads it to decide whether visitorType is sent.
     */
    private boolean isCheckHaiwai;

    /**
     * Reused across loads: each parsed reply clears and refills it before it is passed to the
     * adapter.
     */
    private ArrayList<AreaDistrbionBean> areaDistrbionBeanArrayList = new ArrayList<>();
    private AreaAdapter areaAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.access_area_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both bounds are parsed with this pattern, so MFUtils.beforOneYear and beforNumDay must
        // return yyyy-MM-dd text, or a ParseException skips building the dialog.
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long minDate1 = simpleDate.parse(MFUtils.beforOneYear()).getTime();
            long maxDate1 = simpleDate.parse(MFUtils.beforNumDay(-1)).getTime();
            // The picker range runs from minDate1 to maxDate1, and the wheel opens at the upper
            // bound.
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(minDate1)
                    .setMaxMillseconds(maxDate1)
                    .setCurrentMillseconds(maxDate1)
                    .setCallBack(this)
                    .build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        tv_haiwai = (TextView) findViewById(R.id.tv_haiwai);
        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);
        area_recyclerView = (RecyclerView) findViewById(R.id.area_recyclerView);
        area_recyclerView.setLayoutManager(new LinearLayoutManager(this));
        areaAdapter = new AreaAdapter(x.app());
        area_recyclerView.setAdapter(areaAdapter);
    }

    @Override
    protected void initData() {
        layout_top_title.setText("访客地域分布");
        // With no uuid only the login prompt is shown and no request is sent; tapping the prompt
        // opens LoginActivity.
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
            return;
        }
        // When offline the retry panel is shown and the date fields stay empty until jiazai_again
        // fills them.
        if (!MyIo.isConnect2(x.app())) {
            net_liner.setVisibility(View.VISIBLE);
            return;
        } else {
            // The default range has to be set before getData, which reads these two texts to build
            // its request.
            start_time_tv.setText(MFUtils.beforNumDay(-7));
            end_time_tv.setText(MFUtils.beforNumDay(-1));
            getData("3");
        }
    }

    /**
     * 登录跳转回来时需要再次操作
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the login check, network check and load only when the launching intent carries
        // isFromLogin set to true.
        if (getIntent().getBooleanExtra("isFromLogin", false)) {
            initData();
        }
    }

    private void getData(String timeType) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/log/index.htm";
        // map is inherited and shared by every call; clearing it stops a visitorType from an
        // earlier query leaking into a later one after the toggle is turned off.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", "0");
        map.put("searchType", "6");
        // Only timeType "0" leaves out the date range; every caller here passes "3", so the start
        // and end texts are always sent.
        if (timeType.equals("0"))
        {
            map.put("timeType", timeType);
        } else {
            map.put("timeType", timeType);
            map.put("startTime", start_time_tv.getText().toString());
            map.put("endTime", end_time_tv.getText().toString());

        }
        if (isCheckHaiwai)  //将此参数设置为2,表示国外访客的分布情况
            map.put("visitorType", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // A null reply or one shorter than five characters counts as no data: the list is
                // emptied and the screen stays open.
                if (result != null && result.length() >= 5) {
                    // When the marker is found, the user is sent to login and this screen is closed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The topKMap value is taken as text and split by hand below instead
                            // of being read as a JSON object.
                            String results = jsonObject.getString("topKMap");
                            areaDistrbionBeanArrayList.clear();
                            // A map with no entries, such as {} which strips to "", is treated as
                            // a server error and closes the screen.
                            if (results != null && results.replace("{", "").replace("}", "").length() > 0) {
                                // Worked example: {"北京":"12_5","上海":"3_2"} loses its braces and
                                // quotes and splits into the entries 北京:12_5 and 上海:3_2.
                                String[] entries = results.replace("{", "").replace("}", "").replaceAll("\"", "").split(",");
                                for (int i = 0; i < entries.length; i++) {
                                    String[] s = entries[i].split(":");
                                    // Each value is pageviews_visitors, so 北京:12_5 becomes
                                    // AreaDistrbionBean("北京", "12", "5"), with the area name
                                    // stored as url.
                                    String[] counts = s[1].split("_");
                                    AreaDistrbionBean areaDistrbionBean = new AreaDistrbionBean(s[0], counts[0], counts[1]);
                                    areaDistrbionBeanArrayList.add(areaDistrbionBean);
                                }
                                SortComparatorArea medalCOmparator = new SortComparatorArea();
                                Collections.sort(areaDistrbionBeanArrayList, medalCOmparator);
                                // Sorting and then reversing puts rows in the comparator's order
                                // backwards, so the row it ranks last comes first.
                                Collections.reverse(areaDistrbionBeanArrayList);

                                areaAdapter.setData(areaDistrbionBeanArrayList);
                                areaAdapter.notifyDataSetChanged();
                            } else {
                                DefaultToast.showSeverErrorToast(x.app());
                                finish();
                                overridePendingTransition(R.anim.push_right_in,
                                        R.anim.push_right_out);
                            }
                        } catch (JSONException e) {
                            // A reply that cannot be parsed only logs the stack trace;
                            // loading_view is already hidden and the screen stays open.
                            e.printStackTrace();
                        }
                    }
                } else {
                    DefaultToast.shortToast(x.app(), "当前时间段无数据");
                    areaAdapter.setData(new ArrayList<AreaDistrbionBean>());
                    areaAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // Any failed request hides the spinner, shows a toast and closes the screen.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void initListener() {
        layout_top_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Retry repeats initData's login and network checks before loading again.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                    return;
                }
                if (!MyIo.isConnect2(x.app())) {
                    net_liner.setVisibility(View.VISIBLE);
                    return;
                } else {
                    net_liner.setVisibility(View.GONE);
                    // The dates can still be empty here, because initData returns before filling
                    // them when the device is offline.
                    if (start_time_tv.getText().toString().equals("") || end_time_tv.getText().toString().equals("")) {
                        start_time_tv.setText(MFUtils.beforNumDay(-7));
                        end_time_tv.setText(MFUtils.beforNumDay(-1));
                    }
                    getData("3");
                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Showing a DialogFragment that is already added throws IllegalStateException, so
                // any existing instance is removed first.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        end_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A negative getTwoDay(end, start) result, or an empty field, is refused before
                // any request is sent.
                if (start_time_tv.getText().equals("") || end_time_tv.getText().equals("") || MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) < 0) {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                } else {
                    // A result above 179 is refused, so 180 stops the search while 179 still runs
                    // it.
                    if (MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) > 179) {
                        DefaultToast.shortToast(x.app(), "为保证查询速度，查询时长请勿超过6个月。");
                        return;
                    }
                    getData("3");
                }
            }
        });
        tv_haiwai.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The styling reads the old flag: on the first tap it is false, so the yellow
                // stroke and orange text are applied, the flag becomes true and the reload adds
                // visitorType 2.
                if (!isCheckHaiwai) {
                    tv_haiwai.setBackground(getResources().getDrawable(R.drawable.shape_noradius_yellow_stroke1));
                    tv_haiwai.setTextColor(getResources().getColor(R.color.orangefont));
                } else {

                    tv_haiwai.setBackgroundColor(Color.parseColor("#F8F8F8"));
                    tv_haiwai.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.blue));
                }
                isCheckHaiwai = !isCheckHaiwai;
                getData("3");
            }
        });

    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The tag "start_time" fills the start field and any other tag fills the end field;
        // millseconds is passed on as whole seconds, so 86400000 becomes "86400".
        if (timePickerView.getTag().equals("start_time"))
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        else
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));

    }

    /**
     * One area row: url holds the area name taken from the topKMap key, while pageviews and
     * visitors hold the two parts of its value, kept as text.
     */
    public static class AreaDistrbionBean {
        private String url;
        private String pageviews;
        private String visitors;

        public AreaDistrbionBean(String url, String pageviews, String visitors) {
            this.url = url;
            this.pageviews = pageviews;
            this.visitors = visitors;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPageviews() {
            return pageviews;
        }

        public void setPageviews(String pageviews) {
            this.pageviews = pageviews;
        }

        public String getVisitors() {
            // A visitors value that fails MyString.isNumeric2 is replaced by "0" and written back
            // to the field, so later reads also return "0".
            if (!MyString.isNumeric2(visitors))
                visitors = "0";
            return visitors;
        }

        public void setVisitors(String visitors) {
            this.visitors = visitors;
        }
    }
}
