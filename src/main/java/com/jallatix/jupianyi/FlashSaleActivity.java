/*
 * Hosts a two-page flash-sale screen topped by an ad banner. initView builds two FlashSaleFragment
 * pages with moduleid "0" and "1". It links the today/tomorrow tabs and the pager so that each one
 * restyles the other. It then creates the main-looper handler and requests the banner list. The
 * HTTP success callback hands the raw response to that handler as message 2, which fills
 * mAdvertTop and the banner images in the same order, so a banner click position indexes straight
 * into mAdvertTop for targetAdvertBanner to route. The isNotify intent extra changes where back
 * navigation leads.
 */
package com.jallatix.jupianyi;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.jallatix.activity.TopTenStore;
import com.jallatix.balance.BuyerBalance;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.extension.ExtensionActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.YouXuanGouProListAct;
import com.jallatix.index.util.GlideBannerLoader;
import com.jallatix.miaosha.MiaoshaActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.recharge.RechargeMobileActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.advert;
import com.jallatix.yiwukan.BlogView;
import com.jallatix.zhibo.play.LiveMediaPlayerActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_flash_sale)
public class FlashSaleActivity extends BaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.layout_top_right_2)
    private ImageButton iv_shop_miaosha;

    @ViewInject(R.id.today_buy_btn)
    private TextView todayBtn;

    @ViewInject(R.id.tomorrow_buy_btn)
    private TextView tomorrowBtn;

    @ViewInject(R.id.myViewPager)
    private ViewPager viewPager;
    /**
     * A single listener instance, registered in initView, keeps the tab styles in step when the
     * user swipes the pager.
     */
    private MyOnPageChangeListener myOnPageChangeListener = new MyOnPageChangeListener();
    /**
     * Holds the pages in tab order: index 0 belongs to todayBtn and index 1 to tomorrowBtn.
     * FragAdapter serves these same instances rather than creating new ones.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private FragAdapter adapter;

    private FrameLayout fl_root;
    private Banner mAdViewTop;
    private int screenWidth;

    /**
     * Set from the "isNotify" intent extra. When true, both the back arrow and the back key open
     * MainIndexActivity instead of returning to the previous screen.
     */
    boolean isNotify;

    /*
     * 总数据集合
     */
    private List<advert> mAdvertTop = new ArrayList<advert>();
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("限时秒杀");
        // Read before initView, so the back handlers see the final value for the whole life of the
        // screen.
        isNotify = getIntent().getBooleanExtra("isNotify", false);
        initView();
    }

    @Override
    public void goBack(View paramView) {
        // With isNotify set, this screen starts MainIndexActivity and finishes with the
        // right-slide animation. It mirrors the back-key branch in dispatchKeyEvent.
        if(isNotify){
            startActivity(new Intent(this, MainIndexActivity.class));
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else{
            super.goBack(paramView);
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 监听到返回按钮点击事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Same routing as goBack. Without isNotify, the key falls through to onBackPressed.
            if(isNotify){
                startActivity(new Intent(this, MainIndexActivity.class));
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }else{
                onBackPressed(); //按返回键
            }
            return false;// 然后不再处理
        }
        return super.dispatchKeyEvent(event);
    }

    private void initView() {
        // The order of the adds fixes the page indices that the tab click listeners and
        // onPageSelected rely on: page 0 gets moduleid "0" and page 1 gets moduleid "1".
        FlashSaleFragment todayFragment = new FlashSaleFragment();
        todayFragment.setArgument("moduleid", "0");
        fragmentsList.add(todayFragment);
        FlashSaleFragment tomrowFragment= new FlashSaleFragment();
        tomrowFragment.setArgument("moduleid", "1");
        fragmentsList.add(tomrowFragment);
        // FragAdapter reads fragmentsList directly, so both pages must be in the list before
        // setAdapter is called.
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(0);

        todayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tab click restyles both tabs itself before moving the pager. onPageSelected
                // applies the same colours when the page changes.
                todayBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                todayBtn.setTextColor(Color.parseColor("#ff0000"));
                todayBtn.getPaint().setFakeBoldText(true);
                tomorrowBtn.setBackgroundResource(0);
                tomorrowBtn.setTextColor(Color.parseColor("#333333"));
                viewPager.setCurrentItem(0);
            }
        });


        tomorrowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                todayBtn.setBackgroundResource(0);
                todayBtn.setTextColor(Color.parseColor("#333333"));
                tomorrowBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                tomorrowBtn.setTextColor(Color.parseColor("#ff0000"));
                tomorrowBtn.getPaint().setFakeBoldText(true);
                viewPager.setCurrentItem(1);
            }
        });

        // The second top-right title button is turned into an entry point to MiaoshaActivity.
        iv_shop_miaosha.setImageResource(R.drawable.nav_add);
        iv_shop_miaosha.setVisibility(View.VISIBLE);
        iv_shop_miaosha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), MiaoshaActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });

        screenWidth = ScreenUtils.getScreenWidth(this);
        // Keeps the banner at a 640:200 aspect ratio. For example, a 1080-pixel-wide screen gives
        // 1080*200/640 = 337, because integer division drops the .5.
        int advertheight = screenWidth * 200 / 640;
        fl_root = (FrameLayout) findViewById(R.id.fl_root);
        mAdViewTop = (Banner) findViewById(R.id.advert_banner);
        TextView show_advert_tv = (TextView) findViewById(R.id.show_advert_tv);
        show_advert_tv.setVisibility(View.GONE);
        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(screenWidth, advertheight);
        mAdViewTop.setLayoutParams(param2);

        // The banner was given its images in the same order as mAdvertTop, so the click position
        // indexes that list directly.
        mAdViewTop.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                targetAdvertBanner(mAdvertTop, position);
            }
        });

        // Bound to the main looper, so handleMessage touches the views on the UI thread whichever
        // thread sends the message. It must exist before getAdvertFromNet runs at the end of
        // initView.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {

                    // Message 2 carries the raw banner response string posted by getAdvertFromNet.
                    case 2:
                        try {
                            // Cleared first so that a repeated response leaves no stale entries,
                            // and positions stay aligned with the new image list.
                            mAdvertTop.clear();
                            JSONObject jsonObject = new JSONObject(msg.obj.toString());
                            // The "common" field is read as a string and then parsed a second time
                            // as a JSON array.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("common"));
                            int length = jsonArray.length();
                            // An empty list hides the whole banner container and returns before
                            // any banner setup, so start() is not called.
                            if (length == 0) {
                                fl_root.setVisibility(View.GONE);
                                return;
                            } else {
                                fl_root.setVisibility(View.VISIBLE);
                            }
                            List<String> images = new ArrayList<String>();
                            // Each element must have img, targetid and type. A missing key throws,
                            // which lands in the catch below and hides the banner.
                            for (int i = 0; i < length; i++) {
                                JSONObject obj = jsonArray.getJSONObject(i);
                                advert advert = new advert();
                                String img = obj.getString("img");
                                img = MyString.toSelecctImagPath(img);
                                advert.setImg(img);
                                advert.setTragetid(obj.getString("targetid"));
                                advert.setType(obj.getString("type"));
                                mAdvertTop.add(advert);
                                images.add(advert.getImg());
                            }

                            mAdViewTop.setBannerStyle(1);
                            // The image loader is given the same computed size as the banner
                            // layout params above.
                            mAdViewTop.setImageLoader(new GlideBannerLoader(screenWidth, screenWidth * 200 / 640));
                            mAdViewTop.setImages(images);
                            mAdViewTop.setBannerAnimation(Transformer.Tablet);
                            mAdViewTop.isAutoPlay(true);
                            mAdViewTop.setDelayTime(3500);
                            mAdViewTop.setIndicatorGravity(6);
                            mAdViewTop.start();


                        } catch (Exception e) {
                            // Any parse failure, including a response that is not JSON, hides the
                            // banner container instead of showing partial data.
                            e.printStackTrace();
                            fl_root.setVisibility(View.GONE);
                        }
                        break;
                }
            }
        };
        getAdvertFromNet();
    }


    /**
     * 广告轮播
     */

    private void getAdvertFromNet() {
        // Plain GET with an empty parameter map. Only onSuccess is overridden, so a failed request
        // posts nothing and leaves the banner untouched.
        String URLString = MyString.APP_SERVER_PATH + "xsms/banners.htm";
        Map<String, String> params = new HashMap<String, String>();
        XUtilsHttp.Get(URLString, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // obtainMessage takes a pooled Message that is already targeted at mHandler.
                Message message = mHandler.obtainMessage();
                message.what = 2;
                message.obj = result;
                mHandler.sendMessage(message);

            }
        });
    }

    /**
     * Routes a banner click. Types "1", "2" and "4" are checked first and go to store detail,
     * goods detail and an external VIEW intent. Any other type is routed by the contents of the
     * target id. Each branch either builds `it` or leaves it null, and null means nothing is
     * started.
     */
    private void targetAdvertBanner(List<advert> adverts, int postion) {
        advert ad = adverts.get(postion);
        // An advert with no target id is ignored. The position must be a valid index into adverts,
        // or get throws.
        if (ad == null || ad.getTragetid() == null || ad.getTragetid().length() == 0) {
            return;
        }
        Intent it = null;

        if (ad.getType().equals("1")) {
            it = new Intent(this, StoreDetailViewActivity.class);
            it.putExtra("shopid", ad.getTragetid());
            it.putExtra("isIndexAdvert", true);
            it.putExtra("whichpage", 1);
        } else if (ad.getType().equals("2")) {
            it = new Intent(this, Goods_Online_Detail_View.class);
            it.putExtra("shopid", ad.getTragetid());
            it.putExtra("isIndexAdvert", true);

        } else if (ad.getType().equals("4")) {
            //浏览器
            it = new Intent();
            it.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(ad.getTragetid());
            it.setData(content_url);
        } else if (ad.getTragetid().equals("http://www.tradehub.example/ranknew_all.html")) {
            it = new Intent(this, TopTenStore.class);
        } else if (ad.getTragetid().indexOf("http://bbs.tradehub.example/thread") >= 0) {
            try {
                // Strips the fixed prefix and suffixes to leave the thread id. For example, a
                // target ending "thread-123-1-1.html" yields "123", which opens BlogView with tid
                // "123".
                String tid = ad.getTragetid().replace("http://bbs.tradehub.example/thread-", "").replace("-1-1.html", "").replace("#jobhot", "");
                // throws if the thread id is not numeric, falling back to the web view
                Integer.valueOf(tid);
                it = new Intent(this, BlogView.class);
                it.putExtra("tid", tid);
            } catch (Exception ex) {
                it = new Intent(this, AdvertWebView.class);
                it.putExtra("targetid", ad.getTragetid());
            }
        } else if (ad.getTragetid().indexOf("#") >= 0) {
            if (ad.getTragetid().contains("#shida")) {
                it = new Intent(this, TopTenStore.class);
            } else if (ad.getTragetid().contains("#zuimei")) {
                it = new Intent(this, AdvertWebView.class);
                // The current User.uuid is appended as the uuid query value.
                String iURL="https://wap.tradeportal.example/beauty_boss?uuid="+ User.uuid;
                it.putExtra("targetid", iURL);
            } else if (ad.getTragetid().contains("#tuiguang")) {//推广中心，带着当前时间
                it = new Intent(this, ExtensionActivity.class);
                // The current time in epoch milliseconds goes in the t parameter.
                String iURL="https://h.tradeportal.example/tgzx/menu1.html?t="+ new Date().getTime();
                it.putExtra("targetid", iURL);
                it.putExtra("title", "推广中心");
            } else if (ad.getTragetid().contains("#qianbao")) {
                it = new Intent(this, BuyerBalance.class);
            } else if (ad.getTragetid().contains("#huafei")) {
                it = new Intent(this, RechargeMobileActivity.class);
            } else if (ad.getTragetid().contains("#yxg")) {
                it = new Intent(this, YouXuanGouProListAct.class);
                it.putExtra("type", 0);
            }else if (ad.getTragetid().contains("#miaosha")) {
                it = new Intent(this, FlashSaleActivity.class);
            }else if(ad.getTragetid().contains("#qingcang")){
                it = new Intent(this, YouXuanGouProListAct.class);
                it.putExtra("type", 1);
            } else if (ad.getTragetid().indexOf("#mct") >= 0) {
                    // "#mct" builds an intent only when User.uuid is empty. Otherwise `it` stays
                    // null and the method returns without navigating.
                    if ("".equals(User.uuid))//判断用户是否登录
                    {
                        DefaultToast.shortToast(this, getResources().getString(R.string.qingxiandenglu));
                        it = new Intent(this, LoginActivity.class);
                    }

            } else if (ad.getTragetid().contains("#search=")) {
                    int startindex = ad.getTragetid().indexOf("#search=");
                    String key = "";
                    if (startindex != -1) {
                        // 8 is the length of "#search=", so the keyword is everything after it.
                        // For example, a target ending "#search=shoes" gives "shoes".
                        key = ad.getTragetid().substring(startindex + 8);
                    } else {
                        return;
                    }
                    it = new Intent(this, NewGoodsSerachActivity.class);
                    it.putExtra("keywords", key);
                    it.putExtra("searchid", 0);
            } else if (ad.getTragetid().contains("#jupianyi")) {
                it = new Intent(this, FlashSaleActivity.class);
            } else if (ad.getTragetid().contains("#kuaidi")) {
                // When not logged in, the login screen is started right here and the method
                // returns, which skips the shared startActivity at the end.
                if (User.uuid.equals("")) {
                    startActivity(new Intent(this, LoginActivity.class));
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                } else {
                    // A userType of "1" gets the native ExpressActivity. Any other value gets the
                    // web view with the raw target.
                    if(User.userType.equals("1")){
                        it = new Intent(this, ExpressActivity.class);
                    }else {
                        it = new Intent(this, AdvertWebView.class);
                        it.putExtra("targetid", ad.getTragetid());
                    }

                }
            } else if (ad.getTragetid().contains("#live-yiwugo")) {
                if (ad.getTragetid().contains("liveid")) {
                    // The room id is the text after the last "=". For example,
                    // "#live-yiwugo?liveid=88" gives "88". Without "liveid", no intent is built.
                    int startindex = ad.getTragetid().lastIndexOf("=");
                    String roomid = "";
                    roomid = ad.getTragetid().substring(startindex + 1);
                    it = new Intent(this, LiveMediaPlayerActivity.class);
                    it.putExtra("liveId", roomid);
                }
            } else {
                // A "#" target that matches none of the known tags opens in the web view.
                it = new Intent(this, AdvertWebView.class);
                it.putExtra("targetid", ad.getTragetid());
            }
        } else {
            // A target containing no "#" opens in the web view.
            it = new Intent(this, AdvertWebView.class);

            it.putExtra("targetid", ad.getTragetid());
        }

        // some targets lead nowhere (e.g. "#mct" when already logged in)
        if (it == null) {
            return;
        }
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }


    /**
     * Returns the prebuilt fragments from fragmentsList, so the page count always equals that
     * list's size.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentsList.size();
        }
    }

    /**
     * Restyles the tabs when the selected page changes. Only indices 0 and 1 are handled, matching
     * the two pages.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }

        @Override
        public void onPageSelected(final int arg0) {
            switch (arg0) {
                case 0:
                    todayBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                    todayBtn.setTextColor(Color.parseColor("#ff0000"));
                    tomorrowBtn.setBackgroundResource(0);
                    tomorrowBtn.setTextColor(Color.parseColor("#333333"));
                    break;
                case 1:
                    todayBtn.setBackgroundResource(0);
                    todayBtn.setTextColor(Color.parseColor("#333333"));
                    tomorrowBtn.setBackgroundResource(R.drawable.orange_bottom_line);
                    tomorrowBtn.setTextColor(Color.parseColor("#ff0000"));
                    tomorrowBtn.getPaint().setFakeBoldText(true);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On the first back key-down (repeat count 0), it finishes with the right-slide animation
        // and still hands the event to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
