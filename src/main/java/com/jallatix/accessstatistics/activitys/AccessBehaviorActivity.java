/*
 * Shows an analysis screen that posts a request to the app server, parses two name-to-count maps
 * from the reply, and lists them in two RecyclerViews. init builds one date picker. initView binds
 * the views and gives each list its own adapter. initData fills in the default dates and, only
 * when a uuid is set and the device is online, calls getData. getData turns typeCountMap into
 * BehaviorWordBean rows for behaviorAdapter and wordCountMap into BehaviorLeimuBean rows for
 * behaviorshopAdapter. The picker callback writes the chosen date into whichever field opened it,
 * and the search button reloads with those dates.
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

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.adpater.BehaviorAdapter;
import com.jallatix.accessstatistics.adpater.BehaviorshopAdapter;
import com.jallatix.accessstatistics.model.BehaviorBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.accessstatistics.utils.SortComparatorBehavior;
import com.jallatix.accessstatistics.utils.SortComparatorBehaviorShop;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;

import org.xutils.x;

/**
 * initData and initListener dereference the view fields, so initView must have run before either
 * of them.
 */
public class AccessBehaviorActivity extends BaseActivity implements OnDateSetListener {
    private BehaviorAdapter behaviorAdapter;
    private BehaviorshopAdapter behaviorshopAdapter;
    private TextView start_time_tv,end_time_tv;
    private Button gotosearch_btn,jiazai_again;
    private LinearLayout loading_view,no_login,net_liner;
    private RecyclerView key_recyclerView,type_recyclerView;
    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    /**
     * Holds the most recently parsed response; each successful request replaces it.
     */
    private BehaviorBean bean;
    /**
     * Both lists are reused across requests and cleared before each parse, so repeated searches
     * replace rows instead of appending to them.
     */
    private ArrayList<BehaviorLeimuBean> leimuBeanArrayList=new ArrayList<BehaviorLeimuBean>();
    private ArrayList<BehaviorWordBean> behaviorWordBeanArrayList=new ArrayList<BehaviorWordBean>();
    /**
     * One dialog serves both date fields; the tag given to show() tells onDateSet which field to
     * update.
     */
    TimePickerDialog mDialogYearMonthDay;
    @Override
    protected int getLayoutId() {
        return R.layout.access_behavior_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        try {
            // The picker's lower bound; if parsing throws, the catch only prints the stack trace
            // and the dialog is not built.
            long minMillseconds = new SimpleDateFormat("yyyy-MM-dd").parse("2017-01-01").getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder()
                    .setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间")
                    .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c"))
                    .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(minMillseconds)
                    .setMaxMillseconds(System.currentTimeMillis())
                    .setCurrentMillseconds(System.currentTimeMillis())
                    .setCallBack(this)
                    .build();

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initView() {
        layout_top_btn=(ImageButton)findViewById(R.id.layout_top_btn);
        layout_top_title=(TextView)findViewById(R.id.layout_top_title);
        no_login=(LinearLayout)findViewById(R.id.no_login);
        net_liner=(LinearLayout)findViewById(R.id.net_liner);
        jiazai_again=(Button)findViewById(R.id.jiazai_again);
        loading_view=(LinearLayout)findViewById(R.id.loading_view);
        start_time_tv=(TextView)findViewById(R.id.start_time_tv);
        end_time_tv=(TextView)findViewById(R.id.end_time_tv);
        gotosearch_btn=(Button)findViewById(R.id.gotosearch_btn);
        // Both scroll directions report false, so the list does not scroll by itself. A separate
        // manager instance is made for the second list because one LayoutManager cannot be
        // attached to two RecyclerViews.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(x.app()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        key_recyclerView=(RecyclerView)findViewById(R.id.key_recyclerView);
        key_recyclerView.setLayoutManager(mLayoutManager);
        behaviorAdapter=new BehaviorAdapter(x.app());
        key_recyclerView.setAdapter(behaviorAdapter);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(x.app()){
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        type_recyclerView=(RecyclerView)findViewById(R.id.type_recyclerView);
        behaviorshopAdapter=new BehaviorshopAdapter(x.app());
        type_recyclerView.setLayoutManager(mLayoutManager1);
        type_recyclerView.setAdapter(behaviorshopAdapter);
    }

    @Override
    protected void initData() {
        layout_top_title.setText("行为分析");
        // These texts are sent unchanged as startTime and endTime, so they must stay in whatever
        // format the server and MFUtils.getTwoDay expect.
        start_time_tv.setText(MFUtils.beforOneMonth());
        end_time_tv.setText(MFUtils.forMatNow());
        // An empty uuid means no login: only the login panel is shown and no request is made.
        if (User.uuid.equals("")){
            no_login.setVisibility(View.VISIBLE);
        }else {
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
            } else {
                getData("2");
            }
        }
    }

    /**
     * type is sent as timeType; for "0" only timeType is sent, while any other value also sends
     * the two date field texts. The inherited map is cleared first so parameters from an earlier
     * request are not sent again.
     */
    private void getData(String type){
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/log/analysisnew.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType","0");
        map.put("searchType","7");
        if(type.equals("0")){
            map.put("timeType",type);
        }else {
            map.put("timeType",type);
            map.put("startTime",start_time_tv.getText().toString());
            map.put("endTime",end_time_tv.getText().toString());
        }
        // Both callbacks hide the loading view first, because it is shown at the start of every
        // request.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // A null reply or one shorter than five characters counts as invalid: a toast is
                // shown and the screen closes.
                if ((result == null || result.length() < 5)) {
                    DefaultToast.shortToast(x.app(), "数据异常");
                    finish(); } else {
                    // A reply containing this marker text is treated as an expired session: the
                    // login screen opens with isFromMain false and this screen finishes with a
                    // left-slide animation.
                    if (result.indexOf("sessionId参数")>=0){
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent_login = new Intent(x.app(),LoginActivity.class);
                        intent_login.putExtra("isFromMain", false);
                        startActivity(intent_login);
                        finish();
                        AccessBehaviorActivity.this.overridePendingTransition(
                                R.anim.push_left_in, R.anim.push_left_out);
                    }else {
                        bean = JSON.parseObject(result, BehaviorBean.class);
                        if (bean != null) {
                            // Clearing happens only after a non-null parse, so a failed parse
                            // leaves the previous rows in the lists.
                            behaviorWordBeanArrayList.clear();
                            leimuBeanArrayList.clear();
                            // The count maps arrive as JSON-like text: {"name":"count",...}
                            String typeCountMap=bean.getBaseShopFlow().getTypeCountMap();
                            String wordCountMap=bean.getBaseShopFlow().getWordCountMap();
                            // The map is skipped when it is null or holds nothing but braces; for
                            // example "{}" becomes empty and adds no rows.
                            if (typeCountMap!=null&&typeCountMap.replace("{","").replace("}","").length()>0){
                                typeCountMap=typeCountMap.replace("{","").replace("}","");
                                typeCountMap=typeCountMap.replaceAll("\"","");
                                // Example: {"shoes":"12","hats":"3"} loses its braces and quotes
                                // to become shoes:12,hats:3, which splits on commas into shoes:12
                                // and hats:3.
                                String[] mapArray = typeCountMap.split(",");
                                for (int i = 0; i < mapArray.length; i++) {
                                    // Each pair splits on ':'; the first piece is the name and the
                                    // second the count, and any further pieces are ignored.
                                    String[] mapSub = mapArray[i].split(":");
                                    // typeCountMap entries become BehaviorWordBean rows, which
                                    // feed behaviorAdapter and key_recyclerView.
                                    BehaviorWordBean behaviorBean=new BehaviorWordBean(mapSub[0],mapSub[1]);
                                    behaviorWordBeanArrayList.add(behaviorBean);
                                }
                            }
                            if (wordCountMap!=null&&wordCountMap.replace("{","").replace("}","").length()>0){
                                wordCountMap=wordCountMap.replace("{","").replace("}","");
                                wordCountMap=wordCountMap.replaceAll("\"","");
                                String[] mapArray = wordCountMap.split(",");
                                for (int i = 0; i < mapArray.length; i++) {
                                    String[] mapSub = mapArray[i].split(":");
                                    // wordCountMap entries become BehaviorLeimuBean rows, which
                                    // feed behaviorshopAdapter and type_recyclerView.
                                    BehaviorLeimuBean behaviorLeimuBean=new BehaviorLeimuBean(mapSub[0],mapSub[1]);
                                    leimuBeanArrayList.add(behaviorLeimuBean);
                                }
                            }
                            // The list is sorted by the comparator and then reversed, so rows
                            // appear in the reverse of the comparator's order.
                            SortComparatorBehavior comparator = new SortComparatorBehavior();
                            Collections.sort(behaviorWordBeanArrayList, comparator);
                            Collections.reverse(behaviorWordBeanArrayList);
                            // The adapter receives the list and is told to rebind every row.
                            behaviorAdapter.setData(behaviorWordBeanArrayList);
                            behaviorAdapter.notifyDataSetChanged();
                            SortComparatorBehaviorShop comparatorBehaviorShop = new SortComparatorBehaviorShop();
                            Collections.sort(leimuBeanArrayList, comparatorBehaviorShop);
                            Collections.reverse(leimuBeanArrayList);
                            behaviorshopAdapter.setData(leimuBeanArrayList);
                            behaviorshopAdapter.notifyDataSetChanged();
                        } else {
                            // A null parse shows a server-error toast and closes the screen with
                            // the right-slide animation used for going back.
                            DefaultToast.showSeverErrorToast(x.app());
                            finish();
                            AccessBehaviorActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                // On request failure the screen shows an error toast and closes, so the user
                // cannot retry from here.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
                finish();
                AccessBehaviorActivity.this
                        .overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void initListener() {
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                AccessBehaviorActivity.this.overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
        // Retry checks login and connectivity again, and hides the offline panel before reloading
        // so it does not cover the results.
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.uuid.equals("")){
                    no_login.setVisibility(View.VISIBLE);
                }else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        getData("2");
                    }
                }
            }
        });
        // Unlike the expired-session path, this opens login without finishing, so this screen
        // stays on the back stack.
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_login = new Intent(x.app(),LoginActivity.class);
                intent_login.putExtra("isFromMain", false);
                startActivity(intent_login);
                AccessBehaviorActivity.this.overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        start_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "start_time" tag is compared in onDateSet to route the picked date.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
            }
        });
        end_time_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tag other than "start_time" updates the end field in onDateSet, so this tag
                // only has to differ from it.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
            }
        });
        gotosearch_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search is refused when a field is empty or when getTwoDay(end, start) is
                // negative; otherwise getData("3") sends both field texts.
                if (start_time_tv.getText().equals("")||end_time_tv.getText().equals("")||
                        MFUtils.getTwoDay(end_time_tv.getText().toString(),start_time_tv.getText().toString())<0) {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                }else {
                    getData("3");
                }
            }
        });
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the "start_time" tag selects the start field; every other tag writes to the end
        // field.
        boolean one=timePickerView.getTag().equals("start_time");
        if (one){
            // Milliseconds are turned into a seconds string before formatting; for example
            // 1500000000000 ms becomes "1500000000".
            start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf((millseconds / 1000))));
        }else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf((millseconds / 1000))));
        }
    }
    /**
     * One row from wordCountMap: a name and its count, both kept as the raw text taken from the
     * reply.
     */
    public static class BehaviorLeimuBean {
        private String leimu,count;

        public BehaviorLeimuBean(String leimu, String count) {
            this.leimu = leimu;
            this.count = count;
        }

        public String getLeimu() {
            return leimu;
        }

        public void setLeimu(String leimu) {
            this.leimu = leimu;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
    /**
     * One row from typeCountMap: a key word and its count, both kept as the raw text taken from
     * the reply.
     */
    public static class BehaviorWordBean {
        private String keyWord,count;

        public BehaviorWordBean(String keyWord, String count) {
            this.keyWord = keyWord;
            this.count = count;
        }

        public String getKeyWord() {
            return keyWord;
        }

        public void setKeyWord(String keyWord) {
            this.keyWord = keyWord;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }
    }
}
