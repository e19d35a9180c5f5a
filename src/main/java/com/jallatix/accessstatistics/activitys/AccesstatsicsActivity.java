/*
 * Shows a detail screen of shop access statistics, where four tab buttons pick a metric (page),
 * three checkboxes pick a traffic source (check), and two text views hold the start and end dates
 * chosen in a year-month-day picker. initView must bind the views before initData or any listener
 * runs, since both use them without null checks. initData checks login and network, applies the
 * tab and source passed in the intent extras "index" and "from", and calls getData. getData sends
 * the source, the two date texts and fixed search values to the statistics endpoint. analysis
 * sorts the response's appShopKpiMap entries by key and turns each value into an AccesstasicsBean,
 * while a session error response sends the user to login instead.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*
* 细节统计项
* */

public class AccesstatsicsActivity extends BaseActivity implements OnDateSetListener {

    private ImageButton layout_top_btn;          //返回按钮
    private TextView layout_top_title;        //标题
    private LinearLayout no_login;            //未登录视图
    private LinearLayout net_liner;            //没有网络视图
    private Button jiazai_again;            //重新加载按钮
    private LinearLayout loading_view;        //加载视图
    private Button watch_number;            //浏览人数按钮
    private Button visiter_number;            //访客人数按钮
    private Button orders_number;            //订单数按钮
    private Button seller_price;                 //成交金额按钮
    private CheckBox all_checkbox;            //选择按钮
    private CheckBox PC_checkbox;            //选择按钮
    private CheckBox mobie_checkbox;            //选择按钮
    private TextView start_time_tv;           //开始时间
    private TextView end_time_tv;           //结束时间
    private Button gotosearch_btn;           //查询
    /**
     * Values 0 to 3 match the views, visitors, orders and amount buttons. The value picks the
     * highlighted tab and the earliest date the picker allows, but changing it does not refetch
     * data.
     */
    private int page;                //标识该页面显示的是哪个
    /**
     * Values 0, 1 and 2 match the all, PC and mobile checkboxes and are sent as the refererType
     * string. Any other value ticks no box and sends no request.
     */
    private int check;                //标识搜索类型
    /**
     * setTime rebuilds this before each show, so its date bounds follow the current page. It stays
     * null if page is outside 0 to 3.
     */
    TimePickerDialog mDialogYearMonthDay;
    /**
     * Parses both the fixed minimum date and the MFUtils minimum dates. Text that does not match
     * yyyy-MM-dd throws ParseException, which the callers only print.
     */
    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Builds a new picker whose earliest selectable moment is time and whose latest and initial
     * moments are the current clock. This activity is the callback, so the chosen date arrives in
     * onDateSet.
     */
    private void setTime(long time) {
        mDialogYearMonthDay = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH_DAY)
                .setTitleStringId("选择时间")
                .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                .setThemeColor(Color.parseColor("#fe6c0c"))
                .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                .setMinMillseconds(time)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setCallBack(this)
                .build();
    }


    //列表数据存储集合
    private ArrayList<AccesstasicsBean> Acclist = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.access_tongji_layout;
    }

    /**
     * Reads the tab and the source from the launching intent, both defaulting to 0, then builds a
     * picker with the minimum that tab allows.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        page = getIntent().getIntExtra("index", 0);
        check = getIntent().getIntExtra("from", 0);
        // Tabs 0 and 1 allow dates back to a fixed day, while tabs 2 and 3 only go back to the day
        // MFUtils.beforOneMonth returns. For any other page no picker is built here.
        switch (page) {
            case 0:
            case 1:
                try {
                    long time = format.parse("2017-01-01").getTime();
                    setTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
            case 2:
            case 3:
                try {
                    long time = format.parse(MFUtils.beforOneMonth()).getTime();
                    setTime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        // Every field bound here is used by initData and the listeners, so a missing id in the
        // layout would make them fail.
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        watch_number = (Button) findViewById(R.id.watch_number);
        visiter_number = (Button) findViewById(R.id.visiter_number);
        orders_number = (Button) findViewById(R.id.orders_number);
        seller_price = (Button) findViewById(R.id.seller_price);
        all_checkbox = (CheckBox) findViewById(R.id.all_checkbox);
        PC_checkbox = (CheckBox) findViewById(R.id.PC_checkbox);
        mobie_checkbox = (CheckBox) findViewById(R.id.mobie_checkbox);
        start_time_tv = (TextView) findViewById(R.id.start_time_tv);
        end_time_tv = (TextView) findViewById(R.id.end_time_tv);
        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);

    }

    @Override
    protected void initData() {
        layout_top_title.setText("统计详情");
        // Picks one of three states. An empty User.uuid shows the login prompt, no connection
        // shows the network error view, and otherwise defaults are applied and data is requested.
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
        } else {
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
            } else {
                // The default range comes from MFUtils.beforNumDay with offsets -7 and -1. getData
                // reads these texts, so they must be set before the request below.
                start_time_tv.setText(MFUtils.beforNumDay(-7));
                end_time_tv.setText(MFUtils.beforNumDay(-1));
                // The selected tab gets the highlighted background and white text, and the other
                // three get the plain background and grey text, which is the same styling the tab
                // listeners apply.
                switch (page) {
                    case 0:
                        watch_number.setBackgroundResource(R.drawable.button_access_orange);
                        watch_number.setTextColor(Color.parseColor("#FFFFFF"));
                        visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        visiter_number.setTextColor(Color.parseColor("#ff585858"));
                        orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        orders_number.setTextColor(Color.parseColor("#ff585858"));
                        seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        seller_price.setTextColor(Color.parseColor("#ff585858"));
                        break;
                    case 1:
                        visiter_number.setBackgroundResource(R.drawable.button_access_orange);
                        visiter_number.setTextColor(Color.parseColor("#FFFFFF"));
                        watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        watch_number.setTextColor(Color.parseColor("#ff585858"));
                        orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        orders_number.setTextColor(Color.parseColor("#ff585858"));
                        seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        seller_price.setTextColor(Color.parseColor("#ff585858"));
                        break;
                    case 2:
                        orders_number.setBackgroundResource(R.drawable.button_access_orange);
                        orders_number.setTextColor(Color.parseColor("#FFFFFF"));
                        watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        watch_number.setTextColor(Color.parseColor("#ff585858"));
                        visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        visiter_number.setTextColor(Color.parseColor("#ff585858"));
                        seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        seller_price.setTextColor(Color.parseColor("#ff585858"));
                        break;
                    case 3:
                        seller_price.setBackgroundResource(R.drawable.button_access_orange);
                        seller_price.setTextColor(Color.parseColor("#FFFFFF"));
                        watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        watch_number.setTextColor(Color.parseColor("#ff585858"));
                        visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        visiter_number.setTextColor(Color.parseColor("#ff585858"));
                        orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                        orders_number.setTextColor(Color.parseColor("#ff585858"));
                        break;
                }
                // For example, check 1 ticks only the PC box, and the next switch then requests
                // with refererType "1".
                switch (check) {
                    case 0:
                        all_checkbox.setChecked(true);
                        break;
                    case 1:
                        PC_checkbox.setChecked(true);
                        break;
                    case 2:
                        mobie_checkbox.setChecked(true);
                        break;
                }
                switch (check) {
                    case 0:
                        getData("0");
                        break;
                    case 1:
                        getData("1");
                        break;
                    case 2:
                        getData("2");
                        break;
                }
            }
        }
    }

    /*访问云统计接口*/
    private void getData(String refererType) {
        // The loading view stays visible until a callback hides it or the screen closes.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/log/index.htm";
        // The shared request map is cleared first so parameters from an earlier request are not
        // sent again.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", refererType);
        // searchType and timeType are fixed values sent with every request, whichever tab is
        // selected.
        map.put("searchType", "8");
        map.put("timeType", "3");    //时间维度
        // The dates are taken from what the two text views show, so a newly picked date only
        // affects the next search.
        map.put("startTime", start_time_tv.getText().toString());
        map.put("endTime", end_time_tv.getText().toString());
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // A response containing the session marker text opens LoginActivity and
                        // closes this screen. The loading view is not hidden here because the
                        // activity is finishing.
                        if (result.indexOf("sessionId参数") >= 0){

                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        }else {
                            if (result != null) {
                                try {
                                    // Only the appShopKpiMap value is used. A missing key or a
                                    // body that is not JSON throws JSONException, which is
                                    // printed, and the screen then stays without new data.
                                    JSONObject jsonObject = new JSONObject(result);
                                    String appShopKpiMap = jsonObject.getString("appShopKpiMap");
                                    analysis(appShopKpiMap);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                DefaultToast.showSeverErrorToast(x.app());
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                            // Hides the loading view after both the parsed branch and the error
                            // branch of a non-login response.
                            loading_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A request failure shows the server error toast and closes the screen
                        // instead of showing the reload view.
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                });
    }

    /**
     * Wires every click handler. The tab and checkbox handlers only change state and styles, and
     * only the search and reload buttons send requests.
     */
    @Override
    protected void initListener() {
        //      返回
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
//        网络错误界面中的重新加载按钮
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检测是否登录
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    // Repeats initData's login and network checks. When connected it hides the
                    // network view and requests again with the current source, without resetting
                    // the dates or the tab.
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        switch (check) {
                            case 0:
                                getData("0");
                                break;
                            case 1:
                                getData("1");
                                break;
                            case 2:
                                getData("2");
                                break;
                        }
                    }
                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens login without finishing this screen, so the screen stays underneath it.
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //开始时间
        start_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is rebuilt on each click so that its minimum follows the current tab,
                // which a tab click may have changed since init.
                switch (page) {
                    case 0:
                    case 1:
                        try {
                            long time = format.parse("2017-01-01").getTime();
                            setTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                    case 3:
                        try {
                            long time = format.parse(MFUtils.beforOneMonth()).getTime();
                            setTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                // Detaches the dialog if it is already attached, then shows it under the
                // start_time tag, which onDateSet uses to decide which text to update.
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        //结束时间
        end_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For tabs 0 and 1 the end picker's minimum comes from MFUtils.beforOneYear rather
                // than the fixed day used for the start picker. Tabs 2 and 3 use the same
                // one-month minimum for both pickers.
                switch (page) {
                    case 0:
                    case 1:
                        try {
                            long time = format.parse(MFUtils.beforOneYear()).getTime();
                            setTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                    case 3:
                        try {
                            long time = format.parse(MFUtils.beforOneMonth()).getTime();
                            setTime(time);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        break;
                }
                if (mDialogYearMonthDay.isAdded()) {
                    getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
                }
                // The end_time tag sends the picked date to end_time_tv, because onDateSet treats
                // every tag other than start_time as the end date.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
        //浏览人数
        watch_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the tab that is already active does nothing. Otherwise only page and
                // the four button styles change, and data is not fetched again until a search.
                if (page==0){
                    return;
                }
                page = 0;
                watch_number.setBackgroundResource(R.drawable.button_access_orange);
                watch_number.setTextColor(Color.parseColor("#FFFFFF"));
                visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                visiter_number.setTextColor(Color.parseColor("#ff585858"));
                orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                orders_number.setTextColor(Color.parseColor("#ff585858"));
                seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                seller_price.setTextColor(Color.parseColor("#ff585858"));
            }
        });
        //访客人数
        visiter_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the views tab, for page 1.
                if (page==1){
                    return;
                }
                page = 1;
                visiter_number.setBackgroundResource(R.drawable.button_access_orange);
                visiter_number.setTextColor(Color.parseColor("#FFFFFF"));
                watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                watch_number.setTextColor(Color.parseColor("#ff585858"));
                orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                orders_number.setTextColor(Color.parseColor("#ff585858"));
                seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                seller_price.setTextColor(Color.parseColor("#ff585858"));
            }
        });
        //订单数
        orders_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, for page 2. From now on the pickers use the one-month minimum.
                if (page==2){
                    return;
                }
                page = 2;
                orders_number.setBackgroundResource(R.drawable.button_access_orange);
                orders_number.setTextColor(Color.parseColor("#FFFFFF"));
                watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                watch_number.setTextColor(Color.parseColor("#ff585858"));
                visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                visiter_number.setTextColor(Color.parseColor("#ff585858"));
                seller_price.setBackgroundResource(R.drawable.button_assessgaly_bag);
                seller_price.setTextColor(Color.parseColor("#ff585858"));
            }
        });
        //成交额
        seller_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern, for page 3.
                if (page==3){
                    return;
                }
                page = 3;
                seller_price.setBackgroundResource(R.drawable.button_access_orange);
                seller_price.setTextColor(Color.parseColor("#FFFFFF"));
                watch_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                watch_number.setTextColor(Color.parseColor("#ff585858"));
                visiter_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                visiter_number.setTextColor(Color.parseColor("#ff585858"));
                orders_number.setBackgroundResource(R.drawable.button_assessgaly_bag);
                orders_number.setTextColor(Color.parseColor("#ff585858"));
            }
        });
//全部
        all_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A CheckBox toggles itself before this listener runs, so setting it true again
                // keeps a clicked box ticked while the other two are cleared. This makes the three
                // boxes act like radio buttons.
                all_checkbox.setChecked(true);
                PC_checkbox.setChecked(false);
                mobie_checkbox.setChecked(false);
                check = 0;
            }
        });
//pc
        PC_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_checkbox.setChecked(false);
                PC_checkbox.setChecked(true);
                mobie_checkbox.setChecked(false);
                check = 1;
            }
        });
//        手机
        mobie_checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                all_checkbox.setChecked(false);
                PC_checkbox.setChecked(false);
                mobie_checkbox.setChecked(true);
                check = 2;
            }
        });
        //进行搜索
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search needs a ticked source, two non-empty dates, and MFUtils.getTwoDay(end,
                // start) of at least 1. A bad date range shows the time error toast, and no ticked
                // source shows the source toast.
                if (all_checkbox.isChecked() || PC_checkbox.isChecked() || mobie_checkbox.isChecked()) {
                    if (!start_time_tv.getText().equals("") && !end_time_tv.getText().equals("")
                            && MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) >= 1) {
                        // check is sent as refererType in the same way as in initData.
                        switch (check) {
                            case 0:
                                getData("0");
                                break;
                            case 1:
                                getData("1");
                                break;
                            case 2:
                                getData("2");
                                break;
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "请选择正确的时间");
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "请选择数据来源", 2);
                }
            }
        });
    }

    /*解析json*/
    private void analysis(String result) {
        // Keys are ordered with String.compareTo. For zero-padded date keys such as "2017-03-02"
        // and "2017-03-01", the map returns 2017-03-01 first, so string order matches date order.
        TreeMap<String, JSONObject> map = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                // 指定排序器
                return o1.compareTo(o2);
            }
        });
        try {
            //为了保证数据是有序的存的时候放入TreeMap里面
            JSONObject jsonObject = new JSONObject(result);
            // Each value must itself be a JSON object. getJSONObject throws otherwise, and the
            // catch below then stops the whole parse.
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next().toString();
                map.put(key, jsonObject.getJSONObject(key));
            }
            //将json里面的子Object 转化为分组
            arrayTimekey = map.keySet().toArray();
            Object[] arrayValues = map.values().toArray();
            //将剔除的对象转成具体的 JavaBean
            Acclist.clear();
            for (int i = 0; i < arrayValues.length; i++) {
                // Each object's text is mapped onto pv, uv, order and orderFee through the bean's
                // setters. Any of these fields missing from the JSON stays 0.
                AccesstasicsBean accesstasicsBean = JSON.parseObject(arrayValues[i].toString(), AccesstasicsBean.class);
                Acclist.add(accesstasicsBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds one key's counts as longs. It is static so the parser can create it without an
     * enclosing activity instance.
     */
    public static class AccesstasicsBean {
        private long pv;

        public long getPv() {
            return pv;
        }

        public void setPv(long pv) {
            this.pv = pv;
        }

        public long getUv() {
            return uv;
        }

        public void setUv(long uv) {
            this.uv = uv;
        }

        public long getOrder() {
            return order;
        }

        public void setOrder(long order) {
            this.order = order;
        }

        public long getOrderFee() {
            return orderFee;
        }

        public void setOrderFee(long orderFee) {
            this.orderFee = orderFee;
        }

        private long uv;
        private long order;
        private long orderFee;
    }

    /**
     * Holds the sorted keys of the last parsed appShopKpiMap, aligned by index with Acclist. It is
     * null until a parse reaches the key step.
     */
    Object[] arrayTimekey;

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // The picked time is divided by 1000 before formatting, so 1500000000123 milliseconds is
        // passed as "1500000000". The start_time tag fills the start text, and any other tag fills
        // the end text.
        if ("start_time".equals(timePickerView.getTag())) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
        }
    }
}
