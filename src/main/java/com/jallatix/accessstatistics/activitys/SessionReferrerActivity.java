/*
 * Shows where a shop's page views came from over a chosen date range. init builds the date picker,
 * initView and initListener wire the views, and initData checks login and network before
 * requesting the default range. getData posts the query and, on success, passes the parsed
 * response to generateData. generateData fills the five share labels and pv/uv counts, draws a pie
 * chart by calling a JavaScript function in a local HTML page, and rebuilds three public static
 * lists of link rows. Each list is sorted by pv in descending order before the detail screen opens
 * with type 0, 1 or 2, and onDestroy empties the lists.
 */
package com.jallatix.accessstatistics.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.jallatix.accessstatistics.model.BingChartBean;
import com.jallatix.accessstatistics.model.OtherLinkBean;
import com.jallatix.accessstatistics.model.SessionReferrerBean;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/*
 *
 *
 *
            访问来源
 *
 * */

public class SessionReferrerActivity extends BaseActivity implements OnDateSetListener {


    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private LinearLayout no_login, net_liner;
    private LinearLayout loading_view;
    private Button jiazai_again;
    /**
     * One picker serves both date fields; the tag given to show() ("start_time" or "end_time") is
     * what onDateSet uses to decide which field gets the chosen date.
     */
    private TimePickerDialog mDialogYearMonthDay;
    private TextView start_time_tv, end_time_tv;
    private Button gotosearch_btn;
    /**
     * Holds the last parsed server response; it stays null until a request succeeds.
     */
    private SessionReferrerBean bean;
    private WebView webview_bing;
    private TextView tv_neibu_pv, tv_neibu_uv, tv_zhineng_pv, tv_zhineng_uv, tv_zhijie_pv, tv_zhijie_uv, tv_waibu_pv,
            tv_waibu_uv, tv_other_pv, tv_other_uv, tv_top1, tv_top2, tv_top3, tv_top4, tv_top5,
            tv_neibu_display, tv_zhineng_display;
    /**
     * These three lists are static, so they outlive this activity instance. generateData clears
     * and refills them on each successful load, and onDestroy empties them.
     */
    public static List<OtherLinkBean> otherLinkBeanList = new ArrayList<>();
    public static List<OtherLinkBean> neibuBeanList = new ArrayList<>();
    public static List<OtherLinkBean> waibuBeanList = new ArrayList<>();
    private LinearLayout ll_neibu, ll_waibu, ll_other, ll_laiyuan;

    /**
     * The three row click handlers sort with this and then reverse the list to get descending pv.
     * For example, pv "12", "" and "3" sort to "", "3", "12" and reverse to "12", "3", "".
     */
    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            OtherLinkBean f1 = (OtherLinkBean) lhs;
            OtherLinkBean f2 = (OtherLinkBean) rhs;
            // Orders by numeric pv in ascending order. A missing pv counts as 0; any other pv must
            // parse as an integer.
            return Integer.valueOf(pvOf(f1)).compareTo(Integer.valueOf(pvOf(f2)));
        }

        /**
         * TextUtils.isEmpty treats null and "" alike. Rows built in generateData from an empty map
         * value never get a pv, so they rank as 0.
         */
        private int pvOf(OtherLinkBean b) {
            return TextUtils.isEmpty(b.getPv()) ? 0 : Integer.parseInt(b.getPv());
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the static lists here stops the next opening of this screen from showing rows
        // left over from this one.
        super.onDestroy();
        if (otherLinkBeanList != null) {
            otherLinkBeanList.clear();
        }
        if (neibuBeanList != null) {
            neibuBeanList.clear();
        }
        if (waibuBeanList != null) {
            waibuBeanList.clear();
        }
    }

    /**
     * Both picker limits are MFUtils date strings parsed with the same yyyy-MM-dd pattern the date
     * fields display. The picker opens at the upper limit. If either string fails to parse, the
     * stack trace is printed and the dialog is not built.
     */
    @Override
    protected void init(Bundle arg0) {
        // 年月日
        DateFormat dff = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long minTime = dff.parse(MFUtils.beforOneYear()).getTime();
            long maxTime = dff.parse(MFUtils.beforNumDay(-1)).getTime();
            mDialogYearMonthDay = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY)
                    .setTitleStringId("选择时间").setWheelItemTextNormalColor(Color.parseColor("#ff585858"))
                    .setThemeColor(Color.parseColor("#fe6c0c")).setWheelItemTextSelectorColor(Color.parseColor("#fe6c0c"))
                    .setMinMillseconds(minTime).setMaxMillseconds(maxTime).setCurrentMillseconds(maxTime)
                    .setCallBack(this).build();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Besides binding views, this wires three rows that open the detail screen and one that opens
     * the help sheet.
     */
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
        gotosearch_btn = (Button) findViewById(R.id.gotosearch_btn);
        webview_bing = (WebView) findViewById(R.id.webview_bing);
        tv_neibu_pv = (TextView) findViewById(R.id.tv_neibu_pv);
        tv_neibu_uv = (TextView) findViewById(R.id.tv_neibu_uv);
        tv_zhineng_pv = (TextView) findViewById(R.id.tv_zhineng_pv);
        tv_zhineng_uv = (TextView) findViewById(R.id.tv_zhineng_uv);
        tv_zhijie_pv = (TextView) findViewById(R.id.tv_zhijie_pv);
        tv_zhijie_uv = (TextView) findViewById(R.id.tv_zhijie_uv);
        tv_waibu_pv = (TextView) findViewById(R.id.tv_waibu_pv);
        tv_waibu_uv = (TextView) findViewById(R.id.tv_waibu_uv);
        tv_other_pv = (TextView) findViewById(R.id.tv_other_pv);
        tv_other_uv = (TextView) findViewById(R.id.tv_other_uv);
        tv_top1 = (TextView) findViewById(R.id.tv_top1);
        tv_top2 = (TextView) findViewById(R.id.tv_top2);
        tv_top3 = (TextView) findViewById(R.id.tv_top3);
        tv_top4 = (TextView) findViewById(R.id.tv_top4);
        tv_top5 = (TextView) findViewById(R.id.tv_top5);
        ll_neibu = (LinearLayout) findViewById(R.id.ll_neibu);
        tv_neibu_display = (TextView) findViewById(R.id.tv_neibu_display);
        tv_zhineng_display = (TextView) findViewById(R.id.tv_zhineng_display);
        // Type 0 is the internal search word list; the list is put into descending pv order before
        // the detail screen starts.
        ll_neibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortComparator com = new SortComparator();
                Collections.sort(neibuBeanList, com);
                Collections.reverse(neibuBeanList);
                Intent intent = new Intent(SessionReferrerActivity.this, SessionReferrerDetailActivity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });
        ll_waibu = (LinearLayout) findViewById(R.id.ll_waibu);
        // Type 1 is the external search engine list, ordered the same way.
        ll_waibu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortComparator com = new SortComparator();
                Collections.sort(waibuBeanList, com);
                Collections.reverse(waibuBeanList);
                Intent intent = new Intent(SessionReferrerActivity.this, SessionReferrerDetailActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        ll_other = (LinearLayout) findViewById(R.id.ll_other);
        // Type 2 is the on-site link list. Only this row also passes the pv and uv totals.
        ll_other.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortComparator com = new SortComparator();
                Collections.sort(otherLinkBeanList, com);
                Collections.reverse(otherLinkBeanList);
                Intent intent = new Intent(SessionReferrerActivity.this, SessionReferrerDetailActivity.class);
                intent.putExtra("type", 2);
                // baseShopFlow is set only by generateData, so the totals are sent only after data
                // has loaded.
                if (baseShopFlow != null) {
                    intent.putExtra("pvTotal", baseShopFlow.getPvOtherTotal());
                    intent.putExtra("uvTotal", baseShopFlow.getUvOtherTotal());
                }
                startActivity(intent);
            }
        });

        ll_laiyuan = (LinearLayout) findViewById(R.id.ll_laiyuan);
        ll_laiyuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showContentPop();
            }
        });

        // JavaScript must be on because the chart is drawn by running bingFunction through a
        // javascript: URL once the page finishes loading.
        WebSettings settings = webview_bing.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultFontSize(14);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /**
     * Builds a bottom-anchored help dialog sized to the inherited screenWidth. It closes when the
     * user touches outside it or taps its cancel text.
     */
    private void showContentPop() {
        final Dialog diaContent = new Dialog(SessionReferrerActivity.this, R.style.dialog);
        View viewContent = View.inflate(SessionReferrerActivity.this, R.layout.dialog_fangwenlaiyuan_intro, null);
        diaContent.setContentView(viewContent);
        diaContent.setCanceledOnTouchOutside(true);
        diaContent.getWindow().setWindowAnimations(R.style.AnimBottom);
        Window dialogWindow = diaContent.getWindow();
        // The width and gravity are written into the window's own attributes object before the
        // dialog is shown.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = screenWidth;
        lp.gravity = Gravity.BOTTOM;
        TextView tv_cancel = (TextView) viewContent.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaContent.dismiss();
            }
        });
        diaContent.show();
    }

    /**
     * Three outcomes, checked in order. An empty User.uuid shows the login prompt; no connection
     * shows the retry panel; otherwise the default range is written into the date fields and a
     * request is sent with timeType "3".
     */
    @Override
    protected void initData() {
        layout_top_title.setText("访问来源");
        if (User.uuid.equals("")) {
            no_login.setVisibility(View.VISIBLE);
        } else {
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
            } else {
                start_time_tv.setText(MFUtils.beforNumDay(-7));
                end_time_tv.setText(MFUtils.beforNumDay(-1));
                // 去请求数据
                getData("3");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is read from the launching intent, so initData runs again on each resume for as
        // long as that intent carries isFromLogin set to true.
        boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            initData();
        }
    }

    /**
     * Reuses the inherited map for the form parameters. It is cleared first so that entries from
     * an earlier request are not sent again. refererType and searchType are fixed; the dates are
     * read from the two text fields at call time.
     */
    private void getData(String timeType) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/locate/log/analysisnew.htm";
        map.clear();
        map.put("uuid", User.uuid);
        map.put("refererType", "2");
        map.put("searchType", "5");
        map.put("timeType", timeType);
        map.put("startTime", start_time_tv.getText().toString());
        map.put("endTime", end_time_tv.getText().toString());
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                // Any body shorter than five characters counts as bad data; for example "null" has
                // length 4. In that case a toast is shown and the screen closes.
                if (result == null || result.length() < 5) {
                    DefaultToast.shortToast(x.app(), "数据异常");
                    finish();
                } else {
                    // This text check runs before JSON parsing. A body containing "sessionId参数"
                    // sends the user to login instead of being parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // fastjson maps the body onto SessionReferrerBean. A null result shows the
                        // server error toast and closes the screen.
                        bean = JSON.parseObject(result, SessionReferrerBean.class);
                        if (bean != null) {
                            generateData();
                        } else {
                            DefaultToast.showSeverErrorToast(x.app());
                            finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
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

    @Override
    protected void initListener() {
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        // Runs the same checks as initData, but it hides the network panel before requesting and
        // leaves the date fields as they are, so a retry uses the range already shown.
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                } else {
                    if (!MyIo.isConnect2(x.app())) {
                        net_liner.setVisibility(View.VISIBLE);
                    } else {
                        net_liner.setVisibility(View.GONE);
                        getData("3");
                    }
                }
            }
        });
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        start_time_tv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The picker is removed first if it is still attached, so show() never runs on a
                // fragment that is already added.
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
                // A negative getTwoDay(end, start) result counts as an invalid range and is
                // rejected. A result above 179 is rejected with the six-month message; only values
                // from 0 to 179 trigger a request.
                if (start_time_tv.getText().equals("") || end_time_tv.getText().equals("")
                        || MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) < 0) {
                    DefaultToast.shortToast(x.app(), "请选择正确的时间");
                } else if (MFUtils.getTwoDay(end_time_tv.getText().toString(), start_time_tv.getText().toString()) > 179) {
                    // 超过半年
                    DefaultToast.shortToast(x.app(), "为保证查询速度，查询时长请勿超过6个月。");
                } else {
                    getData("3");
                }
            }
        });
    }

    /**
     * Any tag other than "start_time" fills the end field. The millisecond value is divided by
     * 1000 before formatting; for example, 86400000 ms becomes "86400".
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (timePickerView.getTag().equals("start_time")) {
            start_time_tv.setText(MFUtils.getDateFromSeconds(millseconds / 1000 + ""));
        } else {
            end_time_tv.setText(MFUtils.getDateFromSeconds(millseconds / 1000 + ""));
        }
    }

    /**
     * Kept after generateData so the on-site row can pass its totals to the detail screen.
     */
    private SessionReferrerBean.BaseShopFlowBean baseShopFlow;

    /**
     * Each share is that source's pv divided by the sum of all five; for example, 10, 20, 30, 40
     * and 0 give 0.1, 0.2, 0.3, 0.4 and 0, each passed with 2 digits. If all five are 0, each
     * ratio is NaN, because floating-point division does not throw.
     */
    private void generateData() {
        try {
            baseShopFlow = bean.getBaseShopFlow();
            // 内部搜素引擎pv
            float pvSearchEngine = baseShopFlow.getPvSearchEngine();
            // 智能推荐pv
            float pvRecommend = baseShopFlow.getPvRecommend();
            // 直接访问pv
            String dire = baseShopFlow.getRefererPv() == null ? "0" : baseShopFlow.getRefererPv().getDire();
            // A missing referer object or dire value counts as 0. Any other value must parse as a
            // number, or the catch below ends the method.
            float refererDire = dire == null ? 0 : Float.parseFloat(dire);
            // 外部搜索引擎
            String sEng = baseShopFlow.getRefererPv() == null ? "0" : baseShopFlow.getRefererPv().getsEng();
            float refererSEng = sEng == null ? 0 : Float.parseFloat(sEng);
            // 站内访问
            float pvOtherTotal = baseShopFlow.getPvOtherTotal();
            // 总共
            double refererPvTotal = pvSearchEngine + pvRecommend + refererDire + refererSEng + pvOtherTotal;
            String searchPercent = CommonUtil.double2baifenhao(pvSearchEngine / refererPvTotal, 2);
            String recommendPercent = CommonUtil.double2baifenhao(pvRecommend / refererPvTotal, 2);
            String direPercent = CommonUtil.double2baifenhao(refererDire / refererPvTotal, 2);
            String signPercent = CommonUtil.double2baifenhao(refererSEng / refererPvTotal, 2);
            String localPercent = CommonUtil.double2baifenhao(pvOtherTotal / refererPvTotal, 2);
            tv_top1.setText("内部搜索引擎\n" + searchPercent);
            tv_top2.setText("智能推荐\n" + recommendPercent);
            tv_top3.setText("直接访问\n" + direPercent);
            tv_top4.setText("外部搜索引擎\n" + signPercent);
            tv_top5.setText("站内访问\n" + localPercent);
            // 这个是加载本地html静态文件
            webview_bing.loadUrl("file:///android_asset/echart.html");
            // Turns a page alert() into a native dialog. Returning true marks the alert as
            // handled, and result.confirm() releases the page's alert call. The dialog cannot be
            // cancelled, so confirm is reached only through OK.
            webview_bing.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                    AlertDialog.Builder b = new AlertDialog.Builder(SessionReferrerActivity.this);
                    b.setTitle("通知");
                    b.setMessage(message);
                    b.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            result.confirm();
                        }
                    });
                    b.setCancelable(false);
                    b.create().show();
                    return true;
                }
            });
            // The five chart slices use the same order and names as tv_top1 to tv_top5.
            final List<BingChartBean.DataBean> dataBeans = new ArrayList<>();
            BingChartBean.DataBean dataBean01 = new BingChartBean.DataBean();
            dataBean01.setName("内部搜索引擎");
            dataBean01.setValue(baseShopFlow.getPvSearchEngine());
            BingChartBean.DataBean dataBean02 = new BingChartBean.DataBean();
            dataBean02.setName("智能推荐");
            dataBean02.setValue(baseShopFlow.getPvRecommend());
            BingChartBean.DataBean dataBean03 = new BingChartBean.DataBean();
            dataBean03.setName("直接访问");
            // The chart parses dire with Integer.parseInt, so this value must be a whole number. A
            // decimal string passes Float.parseFloat above but throws here, and the rest of the
            // screen stays unfilled.
            dataBean03.setValue(dire == null ? 0 : Integer.parseInt(dire));
            BingChartBean.DataBean dataBean04 = new BingChartBean.DataBean();
            dataBean04.setName("外部搜索引擎");
            dataBean04.setValue(sEng == null ? 0 : Integer.parseInt(sEng));
            BingChartBean.DataBean dataBean05 = new BingChartBean.DataBean();
            dataBean05.setName("站内访问");
            dataBean05.setValue(baseShopFlow.getPvOtherTotal());
            dataBeans.add(dataBean01);
            dataBeans.add(dataBean02);
            dataBeans.add(dataBean03);
            dataBeans.add(dataBean04);
            dataBeans.add(dataBean05);
            // The client is replaced on each load, so every search reloads the page and then
            // pushes only the newest slices.
            webview_bing.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // JSON.toJSON turns the list into a JSON array, which is spliced into the URL
                    // as the function's argument.
                    webview_bing.loadUrl("javascript:bingFunction(" + JSON.toJSON(dataBeans) + ")");
                }
            });
            tv_neibu_pv.setText(baseShopFlow.getPvSearchEngine() + "");
            tv_neibu_uv.setText(baseShopFlow.getUvSearchEngine() + "");
            tv_zhineng_pv.setText(baseShopFlow.getPvRecommend() + "");
            tv_zhineng_uv.setText(baseShopFlow.getUvRecommend() + "");
            tv_zhijie_pv.setText(dire);
            // The direct-visit uv comes from refererUv and shows "0" when that object is missing.
            tv_zhijie_uv.setText(baseShopFlow.getRefererUv() == null ? "0" : baseShopFlow.getRefererUv().getDire());
            tv_other_pv.setText(baseShopFlow.getPvOtherTotal() + "");
            tv_other_uv.setText(baseShopFlow.getUvOtherTotal() + "");

            // 外部搜索引擎
            int totalWaibuPv = 0;
            int totalWaibuUv = 0;
            // The field holds a JSON object whose keys are link names and whose values are "pv_uv"
            // strings. The parsed object is cast to a raw Map.
            Map<String, String> refererSearchEg = (Map) JSON.parse(baseShopFlow.getRefererSearchEg());
            waibuBeanList.clear();
            // A missing or empty map shows 0 for both totals. The totals are summed only in the
            // other branch.
            if (refererSearchEg == null || refererSearchEg.size() <= 0) {
                tv_waibu_pv.setText("0");
                tv_waibu_uv.setText("0");
            } else {
                for (Map.Entry<String, String> entry : refererSearchEg.entrySet()) {
                    OtherLinkBean bean = new OtherLinkBean();
                    bean.setLink(entry.getKey());
                    String value = entry.getValue();
                    // "12_5" gives pv 12 and uv 5 and adds them to the totals. An empty value
                    // still adds a row, but with no counts. A non-empty value must contain "_" and
                    // two integers, or the catch below ends the method.
                    if (!TextUtils.isEmpty(value)) {
                        String[] values = value.split("_");
                        bean.setPv(values[0]);
                        bean.setUv(values[1]);
                        totalWaibuPv += Integer.parseInt(values[0]);
                        totalWaibuUv += Integer.parseInt(values[1]);
                    }
                    waibuBeanList.add(bean);
                }
                tv_waibu_pv.setText(totalWaibuPv + "");
                tv_waibu_uv.setText(totalWaibuUv + "");
            }

            // 内部搜索引擎
            Map<String, String> searchWordMap = (Map) JSON.parse(baseShopFlow.getSearchWordMap());
            neibuBeanList.clear();
            if (searchWordMap != null && searchWordMap.size() > 0) {
                for (Map.Entry<String, String> entry : searchWordMap.entrySet()) {
                    OtherLinkBean bean = new OtherLinkBean();
                    bean.setLink(entry.getKey());
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        String[] values = value.split("_");
                        bean.setPv(values[0]);
                        bean.setUv(values[1]);
                    }
                    neibuBeanList.add(bean);
                }
            }

            // 站内访问
            Map<String, String> otherUrlAll = (Map) JSON.parse(baseShopFlow.getOtherUrlAll());
            otherLinkBeanList.clear();
            if (otherUrlAll != null && otherUrlAll.size() > 0) {
                for (Map.Entry<String, String> entry : otherUrlAll.entrySet()) {
                    OtherLinkBean bean = new OtherLinkBean();
                    bean.setLink(entry.getKey());
                    String value = entry.getValue();
                    if (!TextUtils.isEmpty(value)) {
                        String[] values = value.split("_");
                        bean.setPv(values[0]);
                        bean.setUv(values[1]);
                    }
                    otherLinkBeanList.add(bean);
                }
            }

            // The loop variables named bean are out of scope here, so this reads the response
            // field: the daily display text for search and for recommendation.
            tv_neibu_display.setText(bean.getDaliySearchDisplay());
            tv_zhineng_display.setText(bean.getDaliyRecommendDisplay());


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplies the layout for BaseActivity to inflate.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.access_fangwenlaiyuan_layout;
    }

}
