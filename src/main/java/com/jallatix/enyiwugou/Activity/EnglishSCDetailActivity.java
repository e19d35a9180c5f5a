/*
 * Shows one market's detail page. init reads the market code, the banner index and the title from
 * the launching Intent; initData then loads a banner chosen by that index and, when the network is
 * up, requests the market's industries. The response is grouped by floor into FloorBean rows for a
 * RecyclerView, after which initViewpager builds a two-page pager of product and shop search
 * fragments, both given the market code. The header TextViews in title_list are kept in step with
 * the pager by onClick and MyOnPageChangeListener. Without a network, a retry panel calls getData
 * again once the connection is back.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.enyiwugou.Adpter.EnglishSCDetailAdapter;
import com.jallatix.enyiwugou.Fragment.fragment_search_pro_list;
import com.jallatix.enyiwugou.Fragment.fragment_search_shops_list;
import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.enyiwugou.Model.marketBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class EnglishSCDetailActivity extends com.jallatix.buyerorder.BaseActivity implements View.OnClickListener{

    /**
     * Market code from the Intent: it is sent as marketCode in the request and passed to the
     * fragments and FloorBeans, and it is 0 when the extra is absent.
     */
    private int code = 0;
    /**
     * Key into title_image that picks the banner; only 0 to 7 are mapped.
     */
    private int index = 0;
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private String name;
    private EnglishSCDetailAdapter englishSCDetailAdapter;
    private RecyclerView recyclerView;
    /**
     * One FloorBean per distinct floor, in the order each floor first appears in the response.
     */
    private List<FloorBean> data = new ArrayList<>();
    /**
     * Floor of every industry as text, duplicates included, filled by getData before
     * deduplication.
     */
    private List<String> floorList=new ArrayList<>();
    private ImageView area_details_img;
    private Map<Integer,Integer> title_image=new HashMap<Integer,Integer>();
    /**
     * Tab definitions (id and label) that initNav turns into header views; their order must match
     * fragmentsList.
     */
    private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
    private LinearLayout mLinearLayout;
    private LinearLayout net_liner;//无网络时的提示页面。
    private Button jiazai_again;//重新加载按钮。
    private LinearLayout loadingview;
    private ViewPager viewPager;
    private MyOnPageChangeListener myOnPageChangeListener;
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private FragAdapter adapter;
    private int currentFragmentIndex;
    private int item_width;
    private int beginPosition,endPosition;
    private boolean isEnd;
    /**
     * Header TextViews in tab order, so index i here is both tab i and page i.
     */
    private List<TextView> title_list=new ArrayList<TextView>();

    @Override
    protected int getLayoutId() {
        return R.layout.englishscdetail_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Extras fall back to 0 when absent; name may be null and is shown as the title in
        // initData.
        code = intent.getIntExtra("code", 0);
        index = intent.getIntExtra("index", 0);
        name=intent.getStringExtra("name");
    }

    @Override
    protected void initView() {
        area_details_img=(ImageView) findViewById(R.id.area_details_img);
        net_liner=(LinearLayout) findViewById(R.id.net_liner);
        jiazai_again=(Button) findViewById(R.id.jiazai_again);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        loadingview=(LinearLayout) findViewById(R.id.loading_view);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        englishSCDetailAdapter = new EnglishSCDetailAdapter(x.app());
        // Scrolling is switched off in both directions, so this list never scrolls on its own.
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
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(englishSCDetailAdapter);
        viewPager=(ViewPager)findViewById(R.id.viewPager);
        mLinearLayout=(LinearLayout) findViewById(R.id.hsv_content_yipinpai);
    }

    /**
     * Builds the Products and Shops headers and the matching fragments at positions 0 and 1.
     * getData calls it from both the success and the failure callback, so the tabs appear even
     * when the industry request fails.
     */
    private void initViewpager(){
        HashMap<String, Object> map0 = new HashMap<String, Object>();
        map0.put("id", "0");
        map0.put("tagname", "Products");
        list.add(map0);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", "1");
        map2.put("tagname", "Shops");
        list.add(map2);
        myOnPageChangeListener = new MyOnPageChangeListener();
        initNav(list);
        fragment_search_pro_list search_pro_list=new fragment_search_pro_list();
        Bundle bundle1 = new Bundle();
        // The same Bundle goes to both fragments, so each receives fromwhere set to English and
        // the market code as text in mString.
        bundle1.putString("fromwhere", "English");
        bundle1.putString("mString", code+"");
        search_pro_list.setArguments(bundle1);

        fragment_search_shops_list search_shops_list=new fragment_search_shops_list();
        search_shops_list.setArguments(bundle1);

        fragmentsList.add(search_pro_list);
        fragmentsList.add(search_shops_list);
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void initData() {
        top_nav1_title.setText(name);
        title_image.put(0, R.drawable.banner_yiqueg);
        title_image.put(1, R.drawable.banner_yiqudongeg);
        title_image.put(2, R.drawable.banner_erqudong);
        title_image.put(3, R.drawable.banner_sanqueg);
        title_image.put(4, R.drawable.banner_siqueg);
        title_image.put(5, R.drawable.banner_wuqueg);
        title_image.put(6, R.drawable.banner_huangyuaneg);
        title_image.put(7, R.drawable.banner_sczleg);
        // The banner is loaded and data requested only when connected; otherwise the retry panel
        // is shown and nothing is fetched.
        boolean b= MyIo.isConnect2(x.app());
        if(!b){
            net_liner.setVisibility(View.VISIBLE);
        }else {
            // The banner is as wide as the screen and width*390/1242 high, cropped to fill. For
            // example, a 1080 px wide screen gives 1080*390/1242 = 339 px after integer division.
            Glide.with(this).load(title_image.get(index)).override(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenWidth(x.app()) * 390 / 1242).centerCrop().into(area_details_img);
            getData();
        }
    }

    @Override
    protected void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The slide-right transition is set right after finish so the page leaves with
                // that animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry checks connectivity again; it hides the panel and refetches only if the
                // network is back.
                boolean b=MyIo.isConnect2(x.app());
                if(b){
                    net_liner.setVisibility(View.GONE);
                    getData();
                }else {
                    net_liner.setVisibility(View.VISIBLE);
                }
            }
        });
        englishSCDetailAdapter.setOnItemClickListener(new EnglishSCDetailAdapter.MyItemClickListener() {
            @Override
            public void onItemClicked(industry industry) {
                // A tapped industry opens EnglishGoodsActivity with that industry object passed as
                // the industry extra.
                Intent intent = new Intent(x.app(), EnglishGoodsActivity.class);
                intent.putExtra("industry", industry);
                toIntent(intent, false, true);
            }
        });
    }

    /**
     * Requests the industries for market code asynchronously, showing the loading view until
     * either callback hides it.
     */
    private void getData() {
        Map<String, String> map;//请求参数
        loadingview.setVisibility(View.VISIBLE);
        map = new HashMap<>();
        map.clear();
        map.put("marketCode", String.valueOf(code));
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(MyString.marketindustryforapp, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The whole body is parsed as a marketBean with fastjson, and floors and
                // industries are read from its getMarketIndustryList entries.
                marketBean bean = JSON.parseObject(result, marketBean.class);
                for (int a=0;a<bean.getMarketIndustryList().size();a++){
                    // Each floor is stored as a string so that floors can be deduplicated and
                    // compared with equals.
                    floorList.add(bean.getMarketIndustryList().get(a).getMarketFloor()+"");
                }
                List<String> newList=getNewList(floorList);
                // For each distinct floor, gathers every industry on it. For example, floors 2, 1,
                // 2 give newList [2, 1], so FloorBean 2 holds the first and third industries and
                // FloorBean 1 holds the second.
                for (int a=0;a<newList.size();a++){
                    List<industry> list=new ArrayList<>();
                    for (int b=0;b<bean.getMarketIndustryList().size();b++){
                        if((bean.getMarketIndustryList().get(b).getMarketFloor()+"").equals(newList.get(a))){
                            list.add(new industry(bean.getMarketIndustryList().get(b).getIndustryCode(),bean.getMarketIndustryList().get(b).getIndustryName(),code+"",newList.get(a)));
                        }
                    }
                    // The floor string is parsed back with Integer.valueOf, which throws
                    // NumberFormatException if the floor text is not an integer.
                    FloorBean bean2=new FloorBean(Integer.valueOf(newList.get(a)),code,list);
                    data.add(bean2);
                }
                // The adapter receives the full floor list before the pager is built.
                englishSCDetailAdapter.setData(data);
                englishSCDetailAdapter.notifyDataSetChanged();
                initViewpager();
                loadingview.setVisibility(View.GONE);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                loadingview.setVisibility(View.GONE);
                initViewpager();
            }
        });
    }

    /**
     * 除掉list里面的重复数据
     */
    private List<String> getNewList(List<String> li) {
        // Keeps the first occurrence of each value in its original order. The contains check makes
        // this quadratic in the list size, and an empty input returns an empty list.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < li.size(); i++) {
            // 将li的每个元素都拿去和list中的元素做比较，如果list中没有就加入list中
            String tag = li.get(i);
            if (!list.contains(tag)) {
                list.add(tag);
            }
        }
        return list;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer position set by initNav, turned into text and parsed back, so it
        // selects page 0 for Products and page 1 for Shops.
        viewPager.setCurrentItem(Integer.parseInt(view.getTag().toString()));
        int size = title_list.size();
        // The selected header gets white text on the orange background, and all others get black
        // text with no background; onPageSelected applies the same rule.
        for (int i = 0; i < size; i++) {
            if (i == Integer.parseInt(view.getTag().toString())) {
                title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                title_list.get(i).setBackgroundResource(0);
            }
        }
    }

    private void initNav(ArrayList<HashMap<String, Object>> list) {
        final int size = list.size();
        // Each tab gets a centered 80x25 dp marquee TextView inside a RelativeLayout that takes an
        // equal share of screenWidth and is 40 dp tall.
        for (int i = 0; i < size; ++i) {
            RelativeLayout rLayout = new RelativeLayout(this);
            AutoMarqueeText textView = new AutoMarqueeText(this);
            title_list.add(textView);
            textView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // Focus is allowed, including in touch mode, because TextView runs a marquee only on a
            // focused or selected view; a repeat limit of -1 repeats it forever.
            textView.setFocusable(true);
            textView.setMarqueeRepeatLimit(-1);
            textView.setFocusableInTouchMode(true);//触摸模式下也可获得焦点
            textView.setText(list.get(i).get("tagname").toString());
            textView.setTextColor(Color.parseColor("#5f646e"));
            textView.setTextSize(14.0f);
            textView.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtil.dip2px(x.app(), 80), DensityUtil.dip2px(x.app(), 25));
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rLayout.addView(textView, params);
            // Width is screenWidth / size, rounded by adding 0.5 before the cast; for example,
            // 1080 wide with two tabs gives 540 px each.
            mLinearLayout.addView(rLayout, (int) (screenWidth / size + 0.5f), DensityUtils.dp2px(x.app(), 40));
            // The click listener and the tag go on the container, so onClick reads the position
            // from the RelativeLayout's tag.
            rLayout.setOnClickListener(this);
            rLayout.setTag(i);
        }
        // Tab 0 starts highlighted to match setCurrentItem(0), which needs at least one entry in
        // the list.
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);
    }

    /**
     * 为选项卡绑定监听器
     *
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Records the new page in currentFragmentIndex and applies the same highlight as onClick,
         * so swiping and tapping leave the headers consistent.
         */
        @Override
        public void onPageSelected(final int position) {
            beginPosition = item_width * position;
            currentFragmentIndex = position;
            int size = title_list.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ffffff"));
                    title_list.get(i).setBackgroundResource(R.drawable.button_orange_big);
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                    title_list.get(i).setBackgroundResource(0);
                }
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While not settling, this tracks the scroll offset in pixels of item_width. Moving
            // forward from the current page adds the offset fraction, and moving back from the
            // next page subtracts the remaining fraction.
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    endPosition = item_width * currentFragmentIndex + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width * (1 - positionOffset));
                }
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling snaps beginPosition to the current tab.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Dragging turns tracking in onPageScrolled back on, and settling turns it off.
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // endPosition snaps as well, but only when the pager already sits on the recorded
                // page.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }

    /**
     * 为Tab选项卡绑定Fragment
     *
     */
    public class FragAdapter extends FragmentPagerAdapter {

        /**
         * Pages come straight from fragmentsList, so the page count follows its size and positions
         * match the header tabs.
         */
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
     * One RecyclerView row: a floor number, the market code and the industries on that floor. The
     * list is kept as given, not copied.
     */
    public static class FloorBean {
        private int marketFloor;
        private int marketCode;
        private List<industry> list;

        public FloorBean(int marketFloor, int marketCode, List<industry> list) {
            this.marketFloor = marketFloor;
            this.marketCode = marketCode;
            this.list = list;
        }

        public int getMarketCode() {
            return marketCode;
        }

        public void setMarketCode(int marketCode) {
            this.marketCode = marketCode;
        }

        public List<industry> getList() {
            return list;
        }
        public void setList(List<industry> list) {
            this.list = list;
        }
        public int getMarketFloor() {
            return marketFloor;
        }

        public void setMarketFloor(int marketFloor) {
            this.marketFloor = marketFloor;
        }
    }
}
