/*
 * Shows the signed-in shop's promotion services with their status, and opens a detail screen for
 * whichever service is tapped. onCreate binds the views and starts two requests keyed by
 * User.uuid. getData fills most status labels and caches the returned lists and beans in fields,
 * while getSortData sets only the category-page label. onClick reads those cached fields and
 * passes them as extras to TuiGuangActivity along with a title and a position code, so a tap
 * before getData has succeeded sends null data. A successful reply whose message mentions login
 * sends the user to LoginActivity and closes this screen.
 */
package com.jallatix.yewu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.bean.TuiGuangSortBean;
import com.jallatix.yewu.bean.YeWuBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * @explain:我的业务
 */

public class MyYeWuActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_back;
    /**
     * 推广效果统计
     */
    private TextView tv_right;
    private TextView tv_title;
    private TextView tv_count;
    private TextView tv_kdb;
    private TextView tv_zhizhao;
    private TextView tv_waimao;
    private TextView tv_pinpaiguan;
    private TextView tv_photo;
    private TextView tv_sort;
    private TextView tv_fenlei;
    private TextView tv_search;
    private TextView tv_zhitongche;
    private TextView tv_pc_banner;
    private TextView tv_comment_advert;
    private TextView tv_tuiguang;
    private RelativeLayout rl_count;
    private RelativeLayout rl_zhizhao;
    private RelativeLayout rl_waimao;
    private RelativeLayout rl_photo;
    private LinearLayout loading_view;
    private RelativeLayout rl_zhineng;
    /**
     * These are cached from the getData response and forwarded to TuiGuangActivity in onClick.
     * They stay null until a code-0 response sets them.
     */
    private List<YeWuBean.DataBean.AdListBean> adList;
    private List<YeWuBean.DataBean.KeyListBean> keyList;
    private List<YeWuBean.DataBean.ShopkeyListBean> shopkeyList;
    /**
     * Each onClick branch that uses this field builds a new Intent before starting it, so nothing
     * carries over from an earlier tap.
     */
    private Intent intent;
    private YeWuBean.DataBean.ShopLicenseBean shopLicense;
    private String shopName;
    private YeWuBean.DataBean.EnShopVipBeanBean enShopVipBean;
    private YeWuBean.DataBean.YiBrandBean yiBrand;
    private List<YeWuBean.DataBean.AdKeywordPictureBean> adKeywordPicture;
    private List<YeWuBean.DataBean.IndexSortBean> indexSort;
    private String camera;
    /**
     * True when the response carried llb, and false when only xllb was present. It is sent along
     * with llbBean so the detail screen receives the flag with the bean.
     */
    private boolean isLLBAO;
    private YeWuBean.DataBean.LlbBean llbBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ye_wu);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("推广效果统计");
        tv_right.setVisibility(View.GONE);
        tv_right.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的业务");

        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_kdb = (TextView) findViewById(R.id.tv_kdb);
        tv_kdb.setOnClickListener(this);
        tv_zhizhao = (TextView) findViewById(R.id.tv_zhizhao);
        tv_zhizhao.setOnClickListener(this);
        tv_waimao = (TextView) findViewById(R.id.tv_waimao);
        tv_waimao.setOnClickListener(this);
        tv_pinpaiguan = (TextView) findViewById(R.id.tv_pinpaiguan);
        tv_pinpaiguan.setOnClickListener(this);
        tv_photo = (TextView) findViewById(R.id.tv_photo);
        tv_photo.setOnClickListener(this);
        tv_sort = (TextView) findViewById(R.id.tv_sort);
        tv_sort.setOnClickListener(this);
        tv_fenlei = (TextView) findViewById(R.id.tv_fenlei);
        tv_fenlei.setOnClickListener(this);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        tv_zhitongche = (TextView) findViewById(R.id.tv_zhitongche);
        tv_zhitongche.setOnClickListener(this);
        tv_pc_banner = (TextView) findViewById(R.id.tv_pc_banner);
        tv_pc_banner.setOnClickListener(this);
        tv_comment_advert = (TextView) findViewById(R.id.tv_comment_advert);
        tv_comment_advert.setOnClickListener(this);
        tv_tuiguang = (TextView) findViewById(R.id.tv_tuiguang);
        tv_tuiguang.setOnClickListener(this);

        rl_count = (RelativeLayout) findViewById(R.id.rl_count);
        rl_zhizhao = (RelativeLayout) findViewById(R.id.rl_zhizhao);
        rl_waimao = (RelativeLayout) findViewById(R.id.rl_waimao);
        rl_photo = (RelativeLayout) findViewById(R.id.rl_photo);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        rl_zhineng = (RelativeLayout) findViewById(R.id.rl_zhineng);

        // Both requests start here and each one updates only its own labels, so it does not matter
        // which finishes first.
        getData();
        getSortData();
    }

    private void getData() {
        // The spinner covers the screen until getData answers. Both the success and the error
        // callback hide it.
        loading_view.setVisibility(View.VISIBLE);
        String packageUrl = MyString.APP_SERVER_PATH + "login/keyword/promotion.htm";
        String dataUrl = packageUrl;
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("uuid", User.uuid);

        XUtilsHttp.Get(dataUrl, httpParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // The spinner is hidden before parsing so that it goes away even if parsing,
                    // or a missing field below, throws.
                    loading_view.setVisibility(View.GONE);
                    YeWuBean yeWuBean = JSON.parseObject(result, YeWuBean.class);
                    int code = yeWuBean.getCode();
                    // Only code 0 is handled, and any other code leaves the labels at their layout
                    // text. Within code 0 the message is checked for the login text first, and
                    // such a reply redirects to LoginActivity instead of filling the screen.
                    if (code == 0) {
                        String message = yeWuBean.getMessage();
                        if (message.contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            // finish removes this screen from the back stack. The transition
                            // override that follows replaces the default animation with the
                            // push-left pair.
                            finish();
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
                            return;
                        }
                        YeWuBean.DataBean data = yeWuBean.getData();
                        // The empty-string concatenation makes the count a String, so setText
                        // shows the number itself rather than treating it as a resource id.
                        tv_count.setText(data.getProductCount() + "");
                        adList = data.getAdList();
                        keyList = data.getKeyList();
                        shopkeyList = data.getShopkeyList();
                        enShopVipBean = data.getEnShopVipBean();
                        shopLicense = data.getShopLicense();
                        yiBrand = data.getYiBrand();
                        adKeywordPicture = data.getAdKeywordPicture();
                        indexSort = data.getIndexSort();
                        // If getShopBean returns null, the exception goes to the catch below, and
                        // none of the labels after this point are updated.
                        shopName = data.getShopBean().getShopName();
                        // Each list sets its label to activated when it has at least one entry,
                        // and to not-activated when it is null or empty.
                        if (adList != null && adList.size() > 0) {
                            tv_sort.setText("已开通");
                        } else tv_sort.setText("未开通");

                        if (keyList != null && keyList.size() > 0) {
                            tv_search.setText("已开通");
                        } else tv_search.setText("未开通");

                        if (shopkeyList != null && shopkeyList.size() > 0) {
                            tv_zhitongche.setText("已开通");
                        } else tv_zhitongche.setText("未开通");

                        if (adKeywordPicture != null && adKeywordPicture.size() > 0) {
                            tv_pc_banner.setText("已开通");
                        } else tv_pc_banner.setText("未开通");

                        if (indexSort != null && indexSort.size() > 0) {
                            tv_comment_advert.setText("已开通");
                        } else tv_comment_advert.setText("未开通");

                        // An expiry label is set only when a positive timestamp is present;
                        // otherwise the layout text stays. The long is formatted by
                        // DateUtils.parseToStringDate2 and followed by the expiry word.
                        if (shopLicense != null && shopLicense.getMaturitytime() > 0) {
                            long maturitytime = shopLicense.getMaturitytime();
                            tv_zhizhao.setText(DateUtils.parseToStringDate2(maturitytime) + "到期");
                        }
                        if (enShopVipBean != null && enShopVipBean.isVip()) {
                            String endTime = enShopVipBean.getEndTime();
                            // endTime arrives as a String. When MyString.isNumeric accepts it, it
                            // is parsed as a long timestamp and formatted like the other dates;
                            // otherwise the raw text is shown before the expiry suffix. If the
                            // digits are too large for a long, parseLong throws, and the catch
                            // below skips the remaining labels.
                            if (MyString.isNumeric(endTime)) {
                                tv_waimao.setText(DateUtils.parseToStringDate2(Long.parseLong(endTime)) + "到期");
                            } else
                                tv_waimao.setText(enShopVipBean.getEndTime() + "到期");
                        }
                        if (yiBrand != null && yiBrand.getEndTime() > 0) {
                            long endTime = yiBrand.getEndTime();
                            tv_pinpaiguan.setText(DateUtils.parseToStringDate2(endTime) + "到期");
                        }
                        // Only the first rights entry is used: its expire time becomes the label
                        // and its camera value is kept in a field. A null or empty list shows
                        // not-activated.
                        List<YeWuBean.DataBean.KanDianBaoShopRightListBean> kanDianBaoShopRightList = data.getKanDianBaoShopRightList();
                        if (kanDianBaoShopRightList != null && kanDianBaoShopRightList.size() > 0) {
                            long expireTime = kanDianBaoShopRightList.get(0).getExpireTime();
                            camera = kanDianBaoShopRightList.get(0).getCamera();
                            tv_kdb.setText(DateUtils.parseToStringDate2(expireTime) + "到期");
                        } else
                            tv_kdb.setText("未开通");
                        boolean yiwuMarketShop = data.isYiwuMarketShop();
                        // The licence row is only ever hidden here, so once it is hidden it stays
                        // hidden for the life of this screen.
                        if (!yiwuMarketShop) {
                            rl_zhizhao.setVisibility(View.GONE);
                        }
                        boolean photo = data.isPhoto();
                        rl_photo.setVisibility(photo ? View.VISIBLE : View.GONE);
                        // For example, when llb is present, isLLBAO is true and llbBean is llb.
                        // When llb is null but xllb is present, isLLBAO is false and llbBean is
                        // xllb. When both are null, the row is hidden, the label shows
                        // not-activated, and the fields keep their previous values.
                        if (data.getLlb() == null && data.getXllb() == null) {
                            rl_zhineng.setVisibility(View.GONE);
                            tv_tuiguang.setText("未开通");
                        } else {
                            rl_zhineng.setVisibility(View.VISIBLE);
                            tv_tuiguang.setText("已开通");
                            isLLBAO = data.getLlb() != null;
                            llbBean = isLLBAO ? data.getLlb() : data.getXllb();
                        }
                    }
                } catch (Exception e) {
                    // Any parse or data failure ends here with only a stack trace, so the user
                    // sees no message, and the labels set before the failure remain.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only hides the spinner; the labels keep their layout text and
                // the cached fields stay null.
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * This separate POST only updates the category-page label: it shows activated when the
     * returned data list is non-empty, and not-activated when the list is null or empty.
     */
    private void getSortData() {
        Map<String, Object> httpParams = new HashMap<>();
        httpParams.put("uuid", User.uuid);

        XUtilsHttp.Post("https://work.market.example/keyword/producttypeKeywords/list.htm", httpParams, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    List<TuiGuangSortBean.DataBean> data = JSON.parseObject(result, TuiGuangSortBean.class).getData();
                    if (data != null && data.size() > 0) {
                        tv_fenlei.setText("已开通");
                    } else tv_fenlei.setText("未开通");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failure leaves the category label at its layout text.
                super.onError(ex, isOnCallback);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each TuiGuangActivity branch sends a title and a position code as a string, plus the
        // matching cached data in most branches. The codes are 0 market industry, 1 search page, 2
        // through-train ads, 3 PC keyword banner, 4 category shop ads, 5 smart recommendation and
        // 6 category page.
        switch (v.getId()) {
            case R.id.tv_comment_advert:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "分类推荐中商铺广告");
                intent.putExtra("position", "4");
                // The cast succeeds when the list is null or is a Serializable implementation. A
                // list type that is not Serializable would throw ClassCastException at this point.
                intent.putExtra("data", ((Serializable) indexSort));
                startActivity(intent);
                break;
            case R.id.tv_search:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "搜索页推广");
                intent.putExtra("position", "1");
                intent.putExtra("data", ((Serializable) keyList));
                // shopName is sent only by the market-industry, search and smart-recommendation
                // branches.
                intent.putExtra("shopName", shopName);

                startActivity(intent);

                break;
            case R.id.tv_zhitongche:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "直通车广告");
                intent.putExtra("position", "2");
                intent.putExtra("data", (Serializable) shopkeyList);

                startActivity(intent);
                break;
            case R.id.tv_pc_banner:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "PC版关键字横幅");
                intent.putExtra("position", "3");
                intent.putExtra("data", ((Serializable) adKeywordPicture));

                startActivity(intent);
                break;


            case R.id.tv_tuiguang:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "智能推荐推广");
                intent.putExtra("position", "5");
                // llbBean comes from either llb or xllb, and isLLBAO below tells which one it is.
                // Both are null if the row was never made visible.
                intent.putExtra("data", llbBean);
                intent.putExtra("shopName", shopName);
                intent.putExtra("isLLBAO", isLLBAO);

                startActivity(intent);

                break;
            case R.id.tv_sort:
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "市场行业推广");
                intent.putExtra("position", "0");
                intent.putExtra("data", ((Serializable) adList));
                intent.putExtra("shopName", shopName);

                startActivity(intent);
                break;
            case R.id.tv_photo:
                startActivity(new Intent(this, YeWuPhotoActivity.class));
                break;
            case R.id.tv_right:
                startActivity(new Intent(this, TuiGuangTongJiActivity.class));
                break;
            case R.id.top_back:
                // The back button closes the screen with the default transition, unlike the login
                // redirect, which overrides the animation.
                finish();
                break;

            case R.id.tv_fenlei:
                // No data extra is sent in this branch; the result from getSortData only drives
                // the label shown on this screen.
                intent = new Intent(this, TuiGuangActivity.class);
                intent.putExtra("title", "分类页推广");
                intent.putExtra("position", "6");
                startActivity(intent);
                break;
            case R.id.tv_kdb:
                TextUtils.equals(tv_kdb.getText().toString(), "未开通");
                break;
        }
    }
}
