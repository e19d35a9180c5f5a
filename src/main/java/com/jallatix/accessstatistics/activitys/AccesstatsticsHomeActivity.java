/*
 * Shows a shop's visit statistics: headline figures, a five-row traffic table, today's PV and UV,
 * a line chart and a pie chart of visits by client type. initData checks login and network, then
 * starts three asynchronous requests. getData hands its parsed result to mHandler message 1, which
 * fills the figures and table. getTodayIP writes today's counts straight into the views.
 * getChartData stores its result in chartBean and calls initChartBean, which loads a local ECharts
 * page into two WebViews and passes the data in as JavaScript calls. The channel tabs, the source
 * buttons and the date range change the request parameters and reload only the matching request.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.adpater.ChartLineAdapter;
import com.jallatix.accessstatistics.model.AccesstatsicsHomeBean;
import com.jallatix.accessstatistics.model.BingChartBean;
import com.jallatix.accessstatistics.model.ChartJsBean;
import com.jallatix.accessstatistics.model.TodayIpBean;
import com.jallatix.accessstatistics.model.TongjiChartBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.NoTopBottomWebView;
import com.jallatix.utils.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 访问统计页面
 */
public class AccesstatsticsHomeActivity extends BaseActivity implements OnDateSetListener {
    private LinearLayout loading_view;
	private Button gotosearch_btn;
	private TextView orderNumber_tv, page_view_tv, sale_tv, visits_tv;
	private WebView webview_bing;
	private NestedScrollView nestedscrollview_chart;
	private NoTopBottomWebView webview_chart;
	private TextView rb_all, rb_pc, rb_wap, rb_app;
	private View line1, line2, line3;
	/**
	 * Selected chart channel: 0 all, 1 PC, 2 WAP, 3 app. A tab click sets it, and initChartBean
	 * reads it to choose which series block to draw.
	 */
	private int type;

	private TextView start_time_tv, end_time_tv;
	/**
	 * A single picker serves both date fields. The fragment tag given to show() ("start_time" or
	 * "end_time") tells onDateSet which field to write.
	 */
	private TimePickerDialog mDialogYearMonthDay;

	private LinearLayout net_liner, no_login;

    /**
     * Each of the four metric cards opens the detail screen at its own index, from 0 for page
     * views through 3 for sales.
     */
    private LinearLayout orderNumber_liner, page_view_liner, sale_liner, visits_liner, pageview_from, behavior_analysis, pageview,
	terrain_analysis, toady_acc_layout,tv_tonghang;
	private ImageButton layout_top_btn;
	private Button jiazai_again, all_sources, pc, mobile_terminal;

	private TextView layout_top_title, start_time, introduction, todayPV, todayUv;
	private LinearLayout tongjidetail_liner,ll_shop_goods;

	/**
	 * Latest parsed result of getData. It is written on the request callback and read by the
	 * handler when message 1 arrives.
	 */
	private AccesstatsicsHomeBean bean;
	/**
	 * Latest chart response. It is replaced on every getChartData success, and initChartBean reads
	 * it directly.
	 */
	private TongjiChartBean chartBean;

	/**
	 * Referer type sent to the server as a string, kept equal to page ("0", "1" or "2") by the
	 * source buttons. The retry button reuses it.
	 */
	private String come;
	/**
	 * Selected source button: 0 all, 1 PC, 2 mobile. It is also passed as the "from" extra to the
	 * detail screen.
	 */
	private int page = 0;

	/**
	 * Rows for the traffic table. The handler clears and rebuilds it, and the adapter receives
	 * this same list.
	 */
	private List<DatabeanHome> data = new ArrayList<DatabeanHome>();
	private RecyclerView chart_recyclerView;
	private ChartLineAdapter chartLineAdapter;

  /**
   * Reusable chart buffers. initChartBean clears and refills them, and the chart series point at
   * pvList, uvList and productNumList themselves, so the page-finished callback serialises
   * whatever they hold at that moment.
   */
  private List<String> timeList = new ArrayList<>();
  private List<Integer> pvList = new ArrayList<>();
  private List<Integer> uvList = new ArrayList<>();
  private List<Integer> productNumList = new ArrayList<>();


  @Override protected int getLayoutId() {
    return R.layout.accesstatstics_home_layout;
  }

  @Override protected void init(Bundle savedInstanceState) {

    // The handler must exist before any getData success posts message 1 to it.
    setHandler();
  }

  /**
   * Copies the selected channel's four lists out of chartBean, builds three line series (PV, UV,
   * listed goods) and a three-slice pie of PC, WAP and app counts, then loads echart.html into
   * both WebViews. If the selected channel block is null, only the line chart is hidden and the
   * method returns before either WebView is reloaded. A type outside 0 to 3 leaves the lists
   * empty, and empty series are drawn.
   */
  private void initChartBean() {
    timeList.clear();
    pvList.clear();
    uvList.clear();
    productNumList.clear();
    // The chart view is shown again at the start of each call, because an earlier call may have
    // hidden it for a missing channel block.
    webview_chart.setVisibility(View.VISIBLE);
    //all 0 pc 1 wap 2 app 3
    switch (type) {
      case 0:
        TongjiChartBean.DataBean.AllDataBean allDataBean = chartBean.getData().getAllData();
        if (allDataBean == null) {
          webview_chart.setVisibility(View.GONE);
          return;
        }
        timeList.addAll(allDataBean.getTimeList());
        pvList.addAll(allDataBean.getPvList());
        uvList.addAll(allDataBean.getUvList());
        productNumList.addAll(allDataBean.getProductNumList());
        break;
      case 1:
        TongjiChartBean.DataBean.PcDataBean pcDataBean = chartBean.getData().getPcData();
        if (pcDataBean == null) {
          webview_chart.setVisibility(View.GONE);
          return;
        }
        timeList.addAll(pcDataBean.getTimeList());
        pvList.addAll(pcDataBean.getPvList());
        uvList.addAll(pcDataBean.getUvList());
        productNumList.addAll(pcDataBean.getProductNumList());
        break;
      case 2:
        TongjiChartBean.DataBean.WapDataBean wapDataBean = chartBean.getData().getWapData();
        if (wapDataBean == null) {
          webview_chart.setVisibility(View.GONE);
          return;
        }
        timeList.addAll(wapDataBean.getTimeList());
        pvList.addAll(wapDataBean.getPvList());
        uvList.addAll(wapDataBean.getUvList());
        productNumList.addAll(wapDataBean.getProductNumList());
        break;
      case 3:
        TongjiChartBean.DataBean.AppDataBean appDataBean = chartBean.getData().getAppData();
        if (appDataBean == null) {
          webview_chart.setVisibility(View.GONE);
          return;
        }
        timeList.addAll(appDataBean.getTimeList());
        pvList.addAll(appDataBean.getPvList());
        uvList.addAll(appDataBean.getUvList());
        productNumList.addAll(appDataBean.getProductNumList());
        break;
      default:
        break;
    }
    // Series order fixes legend and colour order in the page: PV first, UV second, listed goods
    // third.
    List<ChartJsBean.SeriesBean> series = new ArrayList<>();
    ChartJsBean.SeriesBean bean1 = new ChartJsBean.SeriesBean();
    bean1.setName("浏览量(PV)");
    bean1.setData(pvList);
    series.add(bean1);
    ChartJsBean.SeriesBean bean2 = new ChartJsBean.SeriesBean();
    bean2.setName("访客量(UV)");
    bean2.setData(uvList);
    series.add(bean2);
    ChartJsBean.SeriesBean bean3 = new ChartJsBean.SeriesBean();
    bean3.setName("上架商品数");
    bean3.setData(productNumList);
    series.add(bean3);

    ArrayList<BingChartBean.DataBean> dataBeans=new ArrayList<>();
    BingChartBean.DataBean dataBean1=new BingChartBean.DataBean();
    dataBean1.setName("APP端");
    dataBean1.setValue(chartBean.getData().getAppNum());
    BingChartBean.DataBean dataBean2=new BingChartBean.DataBean();
    dataBean2.setName("PC端");
    dataBean2.setValue(chartBean.getData().getPcNum());
    BingChartBean.DataBean dataBean3=new BingChartBean.DataBean();
    dataBean3.setName("WAP端");
    dataBean3.setValue(chartBean.getData().getWapNum());
    // The pie slices are added in the order PC, WAP, app, which differs from the order the beans
    // are built in.
    dataBeans.add(dataBean2);
    dataBeans.add(dataBean3);
    dataBeans.add(dataBean1);



    WebSettings settings = webview_chart.getSettings();
    settings.setJavaScriptEnabled(true);
    // 开启DOM storage API 功能
    settings.setDomStorageEnabled(true);
    settings.setDefaultFontSize(14);
    //自适应屏幕大小
    settings.setLoadWithOverviewMode(true);
    settings.setUseWideViewPort(true);
    // The page loads asynchronously. The data reaches it only through the onPageFinished call set
    // below, which runs after the script functions exist.
    webview_chart.loadUrl("file:///android_asset/echart.html");
    webview_chart.setWebChromeClient(new WebChromeClient() {
      // Script alert() calls become a native non-cancelable dialog. The script stays blocked until
      // result.confirm() runs on OK, and returning true tells the WebView the alert was handled.
      @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(AccesstatsticsHomeActivity.this);
        b.setTitle("通知");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        });

        b.setCancelable(false);
        b.create().show();
        return true;
      }
    });
    webview_chart.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // JSON.toJSON turns each list into a JSON array whose text is valid JavaScript. Two days
        // with PVs 10 and 12 become lineFunction(["…","…"],[{"name":"浏览量(PV)","data":[10,12]},…]).
        webview_chart.loadUrl(
            "javascript:lineFunction(" + JSON.toJSON(timeList) + "," + JSON.toJSON(series) + ")");
      }
    });
    WebSettings settings1 = webview_bing.getSettings();
    settings1.setJavaScriptEnabled(true);
    // 开启DOM storage API 功能
    settings1.setDomStorageEnabled(true);
    settings1.setDefaultFontSize(14);
    //自适应屏幕大小
    settings1.setLoadWithOverviewMode(true);
    settings1.setUseWideViewPort(true);
    // The pie chart reuses the same HTML asset and calls bingFunction on it with the slice list,
    // each entry carrying a name and a value.
    webview_bing.loadUrl("file:///android_asset/echart.html");
    webview_bing.setWebChromeClient(new WebChromeClient() {
      @Override public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        AlertDialog.Builder b = new AlertDialog.Builder(AccesstatsticsHomeActivity.this);
        b.setTitle("通知");
        b.setMessage(message);
        b.setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            result.confirm();
          }
        });

        b.setCancelable(false);
        b.create().show();
        return true;
      }
    });
    webview_bing.setWebViewClient(new WebViewClient() {
      @Override public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webview_bing.loadUrl(
            "javascript:bingFunction(" + JSON.toJSON(dataBeans) + ")");
      }
    });

  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both WebViews are destroyed after super.onDestroy to release their resources when the
    // activity goes away.
    webview_chart.destroy();
    webview_bing.destroy();
  }

  @Override protected void initView() {

    nestedscrollview_chart= (NestedScrollView) findViewById(R.id.nestedscrollview_chart);
    webview_chart = (NoTopBottomWebView) findViewById(R.id.webview_chart);
    webview_bing = (WebView) findViewById(R.id.webview_bing);
    rb_all = (TextView) findViewById(R.id.rb_all);
    rb_pc= (TextView) findViewById(R.id.rb_pc);
    rb_wap = (TextView) findViewById(R.id.rb_wap);
    rb_app = (TextView) findViewById(R.id.rb_app);
    line1 = findViewById(R.id.line1);
    line2 = findViewById(R.id.line2);
    line3 = findViewById(R.id.line3);
    // Each channel tab highlights itself, clears the other backgrounds, applies its own pattern of
    // the three divider lines, sets type and refetches the chart with the current date range.
    rb_all.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        rb_all.setBackgroundResource(R.drawable.shape_radius10_white);
        rb_pc.setBackgroundResource(0);
        rb_wap.setBackgroundResource(0);
        rb_app.setBackgroundResource(0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        type=0;
        getChartData();
      }
    });
    rb_pc.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        rb_pc.setBackgroundResource(R.drawable.shape_radius10_white);
        rb_all.setBackgroundResource(0);
        rb_wap.setBackgroundResource(0);
        rb_app.setBackgroundResource(0);
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.VISIBLE);
        type=1;
        getChartData();
      }
    });
    rb_wap.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        rb_wap.setBackgroundResource(R.drawable.shape_radius10_white);
        rb_pc.setBackgroundResource(0);
        rb_all.setBackgroundResource(0);
        rb_app.setBackgroundResource(0);
        // The WAP tab hides line2 and line3, while the PC tab hides line1 and line2. Each tab has
        // its own divider pattern.
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        type=2;
        getChartData();
      }
    });
    rb_app.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        rb_app.setBackgroundResource(R.drawable.shape_radius10_white);
        rb_pc.setBackgroundResource(0);
        rb_wap.setBackgroundResource(0);
        rb_all.setBackgroundResource(0);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.GONE);
        type=3;
        getChartData();
      }
    });
    start_time_tv= (TextView) findViewById(R.id.start_time_tv);
    end_time_tv= (TextView) findViewById(R.id.end_time_tv);

    gotosearch_btn= (Button) findViewById(R.id.gotosearch_btn);
    gotosearch_btn.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The search is rejected when either date is empty or when MFUtils.getTwoDay(end, start)
        // is negative. Otherwise the chart is fetched with the dates shown.
        if (start_time_tv.getText().equals("") ||
            end_time_tv.getText().equals("") || MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString())<0){
          DefaultToast.shortToast(x.app(),"请选择正确的时间");
          return;
        }
        getChartData();
      }
    });

    start_time_tv.setText(MFUtils.beforNumDay(-30));
    end_time_tv.setText(MFUtils.beforNumDay(-1));

    try {

      // The picker bounds are parsed as yyyy-MM-dd. The lower bound is MFUtils.beforOneYear(), and
      // both the upper bound and the initial selection are beforNumDay(-1), the same value the end
      // field starts with. A parse failure is only printed, and no dialog is built.
      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      long one_Year_ago = dateFormat.parse(MFUtils.beforOneYear()).getTime();
      long today = dateFormat.parse(MFUtils.beforNumDay(-1)).getTime();
      //noinspection ConstantConditions
      mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
          .setTitleStringId("选择时间")
          .setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
          .setThemeColor(Color.parseColor("#fe6c0c"))
          .setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
          .setMinMillseconds(one_Year_ago)
          .setMaxMillseconds(today)
          .setCurrentMillseconds(today)
          .setCallBack(this)
          .build();
    } catch (ParseException e) {
      e.printStackTrace();
    }
    start_time_tv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A dialog fragment that is already added is removed first, because showing an added
        // fragment again throws an IllegalStateException.
        if (mDialogYearMonthDay.isAdded()) {
          getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
        }
        mDialogYearMonthDay.show(getSupportFragmentManager(), "start_time");
      }
    });

    end_time_tv.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (mDialogYearMonthDay.isAdded()) {
          getSupportFragmentManager().beginTransaction().remove(mDialogYearMonthDay).commit();
        }
        mDialogYearMonthDay.show(getSupportFragmentManager(), "end_time");
      }
    });

    layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
    layout_top_title = (TextView) findViewById(R.id.layout_top_title);
    start_time = (TextView) findViewById(R.id.start_time);
    introduction = (TextView) findViewById(R.id.introduction);
    todayPV = (TextView) findViewById(R.id.today_pv);
    todayUv = (TextView) findViewById(R.id.today_uv);
    toady_acc_layout = (LinearLayout) findViewById(R.id.toady_acc_layout);
    toady_acc_layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(x.app(), TodayAccessActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
    });

    no_login = (LinearLayout)findViewById(R.id.no_login);
    net_liner = (LinearLayout) findViewById(R.id.net_liner);

    pageview = (LinearLayout) findViewById(R.id.pageview); //日志分析
    pageview_from = (LinearLayout) findViewById(R.id.pageview_from); //会话来源
    behavior_analysis = (LinearLayout) findViewById(R.id.behavior_analysis); //获取行为分析
    terrain_analysis = (LinearLayout) findViewById(R.id.terrain_analysis); //地域分析

    jiazai_again = (Button) findViewById(R.id.jiazai_again);
    all_sources = (Button) findViewById(R.id.all_sources);
    pc = (Button) findViewById(R.id.pc);
    mobile_terminal = (Button) findViewById(R.id.mobile_terminal);

    loading_view = (LinearLayout) findViewById(R.id.loading_view);
    page_view_liner = (LinearLayout) findViewById(R.id.page_view_liner);
    visits_liner = (LinearLayout) findViewById(R.id.visits_liner);
    orderNumber_liner = (LinearLayout) findViewById(R.id.orderNumber_liner);
    sale_liner = (LinearLayout) findViewById(R.id.sale_liner);

    page_view_tv = (TextView) findViewById(R.id.page_view_tv);
    visits_tv = (TextView) findViewById(R.id.visits_tv);
    orderNumber_tv = (TextView) findViewById(R.id.orderNumber_tv);
    sale_tv = (TextView) findViewById(R.id.sale_tv);

    tongjidetail_liner = (LinearLayout) findViewById(R.id.tongjidetail_liner);

    chart_recyclerView = (RecyclerView) findViewById(R.id.chart_recyclerView);
    // This layout manager refuses to scroll in either direction, so the table does not scroll on
    // its own and moves with the page around it.
    LinearLayoutManager layoutManager = new LinearLayoutManager(x.app()) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }

      @Override
      public boolean canScrollHorizontally() {
        return false;
      }
    };
    chart_recyclerView.setLayoutManager(layoutManager);
    chartLineAdapter = new ChartLineAdapter(x.app());
    chart_recyclerView.setAdapter(chartLineAdapter);

    ll_shop_goods = (LinearLayout) findViewById(R.id.ll_shop_goods);
    ll_shop_goods.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(x.app(), StatisticsGoodsActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
    });

    tv_tonghang = (LinearLayout) findViewById(R.id.tv_tonghang);
    tv_tonghang.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent intent = new Intent(x.app(), TongHangVSActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
    });

    findViewById(R.id.ll_dongdong).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The web page receives the current session uuid and userId as query parameters, with
        // isDebug fixed at 0. The cache is cleared when the page opens.
        String url = "https://h.marketplace.example/app_page/shop/tongji/dongdong.html?uuid=" + User.uuid
                + "&userId=" + User.userId + "&isDebug=0";
        Intent mintent = new Intent(x.app(), AdvertWebView.class);
        mintent.putExtra("targetid", url);
        mintent.putExtra("isClearCache",true);
        mintent.putExtra("title","咚咚统计");
        startActivity(mintent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
    });
  }

  /**
   * The picker returns milliseconds, and MFUtils.getDateFromSeconds expects seconds as a string,
   * so 86,400,000 ms is passed as "86400". Any tag other than "start_time" writes to the end
   * field.
   */
  @Override public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
    if (timePickerView.getTag().equals("start_time")){
      start_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
    }else {
      end_time_tv.setText(MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000)));
    }
  }

  /**
   * An empty uuid shows the login prompt, and no connection shows the retry panel. In either case
   * nothing is requested. Otherwise the page starts with all sources (come "0") and fires three
   * requests whose results may arrive in any order.
   */
  @Override protected void initData() {

    layout_top_title.setText("访问统计");
    if (User.uuid.equals("")) {
      no_login.setVisibility(View.VISIBLE);
    } else if (!MyIo.isConnect2(x.app())) {
      net_liner.setVisibility(View.VISIBLE);
    } else {
      come = "0";
      getData(come);
      getTodayIP();
      getChartData();
    }
  }

  /**
   * Posts uuid and the start and end dates as displayed. Unlike getData, any failure here closes
   * the activity: a body shorter than 5 characters, a body that does not parse, a missing data
   * block, or a network failure.
   */
  private void getChartData() {
    loading_view.setVisibility(View.VISIBLE);
    String url = MyString.APP_SERVER_PATH + "login/getbaseshopanalysis.htm";
    // map is shared by all three requests. Each one clears it and refills only its own keys before
    // sending.
    map.clear();
    map.put("uuid", User.uuid);
    map.put("startTime", start_time_tv.getText().toString());
    map.put("endTime", end_time_tv.getText().toString());
    OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
        new OkHttpRequestManager.ReqCallBack<String>() {
          @Override
          public void onReqSuccess(String result) {
            loading_view.setVisibility(View.GONE);
            if (result == null || result.length() < 5) {
              DefaultToast.shortToast(x.app(),"数据异常");
              finish();
              return;
            }
            // A body containing the "sessionId参数" text means the session is no longer valid. The
            // login screen is opened on top, and the activity itself is not closed.
            if (result.indexOf("sessionId参数") >= 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              startActivity(intent);
              overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
              chartBean = JSON.parseObject(result, TongjiChartBean.class);
              if (chartBean == null || chartBean.getData()==null) {
                DefaultToast.shortToastImage(x.app(), "数据有误,请稍后重试!", 2);
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
              }else {
                initChartBean();
              }
            }
          }

          @Override
          public void onReqFailed(String errorMsg) {
            loading_view.setVisibility(View.GONE);
            DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
          }
        });
  }

  /**
   * Requests the overview for one referer type (come) with timeType "0". On success it does not
   * touch the views itself; it posts message 1 so the handler fills them from bean. Failures only
   * show a toast and leave the page open.
   */
  private void getData(String come) {
	loading_view.setVisibility(View.VISIBLE);
    String url = MyString.APP_SERVER_PATH + "login/locate/log/analysisnew.htm";
    map.clear();
    map.put("uuid", User.uuid);
    map.put("refererType", come);
	map.put("timeType", "0");
    OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map,
        new OkHttpRequestManager.ReqCallBack<String>() {
          @Override
          public void onReqSuccess(String result) {
            loading_view.setVisibility(View.GONE);

            if (result == null || result.length() < 5) {
              DefaultToast.showSeverErrorToast(x.app());
              return;
            }
            if (result.indexOf("sessionId参数") >= 0) {
              Intent intent = new Intent(x.app(), LoginActivity.class);
              startActivity(intent);
              overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            } else {
              bean = JSON.parseObject(result, AccesstatsicsHomeBean.class);
              if (bean != null) {
                mHandler.sendEmptyMessage(1);
              } else {
                DefaultToast.showSeverErrorToast(x.app());
              }
            }
          }

          @Override
          public void onReqFailed(String errorMsg) {
			loading_view.setVisibility(View.GONE);
            DefaultToast.showSeverErrorToast(x.app());
          }
        });
  }
  /**
   * Fetches today's PV and UV without showing the loading view. A null body or a network failure
   * is ignored. A parsed result is used only when its code is 0, and a null data block shows "0"
   * for both counts.
   */
  private void getTodayIP(){
    String url1 = MyString.APP_SERVER_PATH + "login/locate/getgeneralanalysis.htm";
    map.clear();
    map.put("uuid", User.uuid);

    OkHttpRequestManager.getInstance(x.app()).requestAsyn(url1, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
      @Override
      public void onReqSuccess(String result) {
        if (result == null) {
          return;
        }
        if (result.indexOf("sessionId参数") >= 0) {
          Intent intent = new Intent(x.app(), LoginActivity.class);
          startActivity(intent);
          overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else {
          TodayIpBean bean = JSON.parseObject(result, TodayIpBean.class);
          if (bean != null && bean.getCode()==0){
            if (bean.getData()!=null){
              // The numbers are turned into text by appending "" before setText. Passing an int to
              // setText would be read as a resource id.
              todayPV.setText(bean.getData().getPv()+"");
              todayUv.setText(bean.getData().getUv()+"");
            }else {
              todayPV.setText("0");
              todayUv.setText("0");
            }
          }
        }
      }

      @Override
      public void onReqFailed(String errorMsg) {

      }
    });

  }

  @Override protected void initListener() {
	layout_top_btn.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	  }
	});

	// Retry reloads only the overview request. The chart and today's counts are not fetched again
	// here.
	jiazai_again.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		if (User.uuid.equals("")) {
		  no_login.setVisibility(View.VISIBLE);
		} else if (!MyIo.isConnect2(x.app())) {
		  net_liner.setVisibility(View.VISIBLE);
		} else {
		  net_liner.setVisibility(View.GONE);
		  getData(come);
		}
	  }
	});

	// The summary row and the four metric cards open the same detail screen, with "index" choosing
	// the metric (0 to 3) and "from" carrying the selected source page.
	tongjidetail_liner.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	    Intent intent = new Intent(x.app(), AccesstatsicsActivity.class);
	    intent.putExtra("index", 0);
	    intent.putExtra("from", page);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});

	no_login.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
		Intent intent = new Intent(x.app(), LoginActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});

	pageview.setOnClickListener(new View.OnClickListener() {
	  @Override public void onClick(View v) {
		    Intent intent = new Intent(x.app(), PagerViewActivity.class);
		    startActivity(intent);
		    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	pageview_from.setOnClickListener(new View.OnClickListener() {
	  @Override public void onClick(View v) {
		Intent intent = new Intent(x.app(), SessionReferrerActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	behavior_analysis.setOnClickListener(new View.OnClickListener() {
	  @Override public void onClick(View v) {
		Intent intent = new Intent(x.app(), AccessBehaviorActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});

	terrain_analysis.setOnClickListener(new View.OnClickListener() {
	  @Override public void onClick(View v) {
		Intent intent = new Intent(x.app(), AreaDistributionActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});

	page_view_liner.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	    Intent intent = new Intent(x.app(), AccesstatsicsActivity.class);
	    intent.putExtra("index", 0);
	    intent.putExtra("from", page);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	visits_liner.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	    Intent intent = new Intent(x.app(), AccesstatsicsActivity.class);
	    intent.putExtra("index", 1);
	    intent.putExtra("from", page);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	orderNumber_liner.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	    Intent intent = new Intent(x.app(), AccesstatsicsActivity.class);
	    intent.putExtra("index", 2);
	    intent.putExtra("from", page);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	sale_liner.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View v) {
	    Intent intent = new Intent(x.app(), AccesstatsicsActivity.class);
	    intent.putExtra("index", 3);
	    intent.putExtra("from", page);
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	  }
	});
	// Each source button returns early if it is already selected, to avoid a duplicate request.
	// Otherwise it sets page and come to the same number, reloads the overview, and restyles all
	// three buttons so only the chosen one shows as checked.
	all_sources.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		if(page==0) return;
		page=0;
		come="0";
		getData(come);
		all_sources.setBackgroundResource(R.drawable.switch_button_left_checked);
		all_sources.setTextColor(Color.parseColor("#FFFFFF"));
		pc.setBackgroundResource(R.drawable.switch_button_center);
		pc.setTextColor(Color.parseColor("#ff585858"));
		mobile_terminal.setBackgroundResource(R.drawable.switch_button_right);
		mobile_terminal.setTextColor(Color.parseColor("#ff585858"));
	  }
	});

	pc.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		if(page==1) return;
		page=1;
		come="1";
		getData(come);
		all_sources.setBackgroundResource(R.drawable.switch_button_left);
		all_sources.setTextColor(Color.parseColor("#ff585858"));
		pc.setBackgroundResource(R.drawable.switch_button_center_checked);
		pc.setTextColor(Color.parseColor("#FFFFFF"));
		mobile_terminal.setBackgroundResource(R.drawable.switch_button_right);
		mobile_terminal.setTextColor(Color.parseColor("#ff585858"));
	  }
	});

	mobile_terminal.setOnClickListener(new View.OnClickListener() {
	  @Override
	  public void onClick(View view) {
		if(page==2) return;
		page=2;
		come="2";
		getData(come);
		all_sources.setBackgroundResource(R.drawable.switch_button_left);
		all_sources.setTextColor(Color.parseColor("#ff585858"));
		pc.setBackgroundResource(R.drawable.switch_button_center);
		pc.setTextColor(Color.parseColor("#ff585858"));
		mobile_terminal.setBackgroundResource(R.drawable.switch_button_right_checked);
		mobile_terminal.setTextColor(Color.parseColor("#FFFFFF"));
	  }
	});
  }

  /**
   * Message 1 fills the headline figures and rebuilds the five table rows from bean. Nothing is
   * changed unless bean, its industry share block and its date block are all present. Any other
   * message is ignored.
   */
  private void setHandler() {
    mHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
          if (bean != null && bean.getIndustryShare()!=null && bean.getDate()!=null) {
            // The date line reads as the day count, then the start date, "至", and the end date,
            // all inside parentheses.
            start_time.setText("(" + bean.getDate().getDateNum() + " " + bean.getDate().getBeforeDate() + " 至 " + bean.getDate().getCurrentDate() + ")");
            introduction.setText(bean.getIndustryShare().getIndustry());
			page_view_tv.setText(bean.getIndustryShare().getIndustrySharePv()); //浏览量
			visits_tv.setText(bean.getIndustryShare().getIndustryShareUv()); //访客数
			orderNumber_tv.setText(bean.getIndustryShare().getIndustryShareOrder());//订单数
			sale_tv.setText(bean.getIndustryShare().getIndustryShareTurnOver());//销售额

			data.clear();
			// Each row passes the label, the shop value (stored as pc) and its comparison average
			// (stored as mobile). The rows are added in a fixed order: PV, UV, IP, bounce rate,
			// average stay time.
			DatabeanHome databeanHome = new DatabeanHome("浏览量(PV) ",
				bean.getBaseShopFlow().getPv(),bean.getBaseShopFlow().getPvAverage());
			data.add(databeanHome);
			DatabeanHome databeanHome2 = new DatabeanHome("访客数(UV) ",
				bean.getBaseShopFlow().getUv(),
					bean.getBaseShopFlow().getUvAverage());
			data.add(databeanHome2);
			DatabeanHome databeanHome3 = new DatabeanHome("IP数 ",
				bean.getBaseShopFlow().getIp(),
					bean.getBaseShopFlow().getIpAverage());
			data.add(databeanHome3);
			DatabeanHome databeanHome4 = new DatabeanHome("跳出率",
				bean.getBaseShopFlow().getBounce(),
					bean.getBaseShopFlow().getBounceAverage());
            DatabeanHome databeanHome5 = new DatabeanHome("平均停留时间 ",
				bean.getBaseShopFlow().getStayTime(),
					bean.getBaseShopFlow().getStayTimeAverage());
			data.add(databeanHome4);
			data.add(databeanHome5);
			// The adapter receives the list and is told to redraw every row, since all of them
			// were rebuilt.
			chartLineAdapter.setData(data);
			chartLineAdapter.notifyDataSetChanged();
          }
          break;
        default:
          break;
        }
      }
    };
  }

  /**
   * One table row: source is the label, pc the value, and mobile the comparison figure, shown with
   * a direction arrow.
   */
  public static class DatabeanHome {
	private String source;
	private String pc;
	private String mobile;

	public DatabeanHome(String source, String pc, String mobile) {
	  this.source = source;
	  this.pc = pc;
	  this.mobile = mobile;
	}

	public String getSource() {
	  return source;
	}

	public void setSource(String source) {
	  this.source = source;
	}

	public String getPc() {
	  return pc;
	}

	public void setPc(String pc) {
	  this.pc = pc;
	}

	/**
	 * A comparison value containing "-", such as "-3.2%", gets "↓" appended, and any other value,
	 * such as "4%", gets "↑". A null value is returned unchanged.
	 */
	public String getMobile() {
	  if (mobile!=null) {
		if (mobile.indexOf("-") > -1) {
		  mobile = mobile + "↓";
		} else {
		  mobile = mobile + "↑";
		}
	  }
	  return mobile;
	}

	public void setMobile(String mobile) {
	  this.mobile = mobile;
	}
  }
}
