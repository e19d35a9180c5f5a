/*
 * Shows the floors of one market, picked by the subMarket extra, together with two tabbed pages
 * for that market. onCreate reads the id, binds views, sends one GET request and wires the back
 * button. The response callback fills a vertical floor list, with a horizontal strip of category
 * cards in each row, and then builds the tab strip and the ViewPager. Tabs and pages are linked by
 * index: a tab container's tag, its position in title_list and its position in fragmentsList all
 * mean the same page, and both taps and swipes restyle the tabs by that index. Tapping a card
 * opens StoreGoodsActivity for that category.
 */
package com.jallatix.newarea;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.models.FenquBean;
import com.jallatix.express.models.MarketInfoBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newgoodsstore.AreaGoodsListFragment;
import com.jallatix.newgoodsstore.ShopListFragment;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 逛市场列表页，一级页面
 */

public class AreaDetails extends BaseActivty implements View.OnClickListener{
    /**
     * Pages served by FragAdapter; index 0 is the goods page and index 1 the shop page.
     */
    private List<Fragment> fragmentsList;
    private int beginPosition;
    private int currentFragmentIndex;
    private int endPosition;
    private String areaName;
    private TextView title;
    private ImageButton back;
    /**
     * Market id sent to the server and passed to both pages and to StoreGoodsActivity; the value
     * 1013 hides floor labels and gives a fixed title when parsing fails.
     */
    private int subMarket;
    /**
     * True while the pager settles after a swipe; onPageScrolled stops tracking positions until
     * the next drag clears it.
     */
    private boolean isEnd;
    private LinearLayout mLinearLayout;
    private FragAdapter adapter;
    private ViewPager viewPager;
    private int screenWidth;
    private int item_width;
    private LinearLayout loadingView;
    private RecyclerView recycler_floor;
    /**
     * Tab labels in tab order, so index j here matches the Integer tag on the j-th tab container
     * and page j of the pager.
     */
    private List<TextView> title_list = new ArrayList<>();
    /**
     * Floor number as text mapped to a hex colour for that floor's label.
     */
    private Map<String, String> loucen_picMap = new HashMap<String, String>();
    private MyOnPageChangeListener myOnPageChangeListener;
    /**
     * Tab descriptors with "id" and "tagname" keys, read by initNav.
     */
    private ArrayList<HashMap<String, Object>> list= new ArrayList<HashMap<String,Object>>();

    /**
     * Parsed from the first entry of listMarket; its keys are the subfloor strings and each value
     * is that floor's market array.
     */
    private Map<String, List<MarketInfoBean>> listMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.areadetails_layout);
        fragmentsList=new ArrayList<>();
        screenWidth= ScreenUtils.getScreenWidth(getApplicationContext());
        // Falls back to 1001 when the intent carries no subMarket extra.
        subMarket = getIntent().getIntExtra("subMarket", 1001);
        mLinearLayout= (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        viewPager= (ViewPager) findViewById(R.id.viewPager);
        // initView must run before getData and initListener, because the callbacks use
        // loadingView, title and recycler_floor and the listener needs back.
        initView();
        getData();
        initListener();
    }

    /**
     * Every outcome of onSuccess and onError calls this, so the tabs and pages are built only after the
     * response arrives. Each call appends to list, title_list and fragmentsList.
     */
    private void initViewpager() {
        HashMap<String, Object> map1 = new HashMap<String, Object>();
        map1.put("id", "0");
        map1.put("tagname", "商品");
        // Two fixed tabs; initNav makes one tab per entry, so the tab count and the fragment count
        // added below are both two.
        list.add(map1);
        HashMap<String, Object> map2 = new HashMap<String, Object>();
        map2.put("id", "1");
        map2.put("tagname", "商铺");
        list.add(map2);
        myOnPageChangeListener = new MyOnPageChangeListener();
        initNav(list);
        AreaGoodsListFragment mAreaGoodsListFragment = new AreaGoodsListFragment();
        mAreaGoodsListFragment.setArgument("fromwhere", "shichang");
        // Both pages get the market id as text, e.g. 1001 becomes "1001".
        mAreaGoodsListFragment.setArgument("mString", subMarket + "");
        ShopListFragment mShopListFragment = new ShopListFragment();
        mShopListFragment.setArgument("fromwhere", "shichang");
        mShopListFragment.setArgument("mString", subMarket + "");
        fragmentsList.add(mAreaGoodsListFragment);//商品
        fragmentsList.add(mShopListFragment);//商铺
        adapter = new FragAdapter(getSupportFragmentManager());
        // The adapter is attached only after fragmentsList is filled, so its getCount is 2 from
        // the start.
        viewPager.setAdapter(adapter);
        //设置页面切换时的监听事件
        viewPager.addOnPageChangeListener(myOnPageChangeListener);
        //初始化时选中第一页
        viewPager.setCurrentItem(0);

    }

    @Override
    public void onClick(View v) {
        // The tag is the tab index set in initNav, which is also the page index.
        viewPager.setCurrentItem((Integer) v.getTag());
        // The chosen tab gets white text on the orange drawable and the others get black text with
        // no background, the same styling onPageSelected applies.
        for (int j=0;j<title_list.size();j++){
            if (j==((Integer) v.getTag())){
                title_list.get(j).setTextColor(Color.parseColor("#ffffff"));
                title_list.get(j).setBackgroundResource(R.drawable.button_orange_big);
            }else{
                title_list.get(j).setTextColor(Color.parseColor("#ff000000"));
                title_list.get(j).setBackgroundResource(0);

            }
        }

    }

    /**
     * 手势滑屏时，发生的监听事件
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int positionSel, float positionOffset, int positionOffsetPixels) {
            // While the user drags, endPosition follows the pager in item_width units. Moving
            // forward from page i, positionSel equals i and the offset is added; moving back,
            // positionSel is i-1 and the remainder is subtracted. With item_width 100 and i=1,
            // dragging back to offset 0.25 gives 100 - 75 = 25.
            if (!isEnd) {
                if (currentFragmentIndex == positionSel) {
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * positionOffset);
                }
                if (currentFragmentIndex == positionSel + 1) {
                    endPosition = item_width * currentFragmentIndex - (int) (item_width
                            * (1 - positionOffset));
                }
                beginPosition = endPosition;

            }
        }

        @Override
        public void onPageSelected(final int positionSel1) {
            // Records the new page as current, then restyles the tabs as onClick does, so a swipe
            // and a tap leave the same look.
            beginPosition = item_width*positionSel1;
            currentFragmentIndex = positionSel1;
            for (int j=0;j<title_list.size();j++){
                if (j==positionSel1){
                    title_list.get(j).setTextColor(Color.parseColor("#ffffff"));
                    title_list.get(j).setBackgroundResource(R.drawable.button_orange_big);
                }else{
                    title_list.get(j).setTextColor(Color.parseColor("#ff000000"));
                    title_list.get(j).setBackgroundResource(0);

                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // A drag resumes tracking. Settling freezes it and snaps beginPosition to the current
            // page's slot, and it snaps endPosition too when the pager stays on that page.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    endPosition = item_width * currentFragmentIndex;
                }
            }
        }
    }

    /**
     * Builds one tab per entry: a RelativeLayout holding a centred 80x25 dp marquee label, added
     * to the strip with an equal share of the screen width and a 40 dp height. The width uses
     * integer division, e.g. 1080 px over 2 tabs gives 540 px each.
     */
    @SuppressWarnings("deprecation")
    private void initNav(ArrayList<HashMap<String, Object>> list) {
        //设置LinearLayout的宽高
        for (int i = 0; i < list.size(); i++) {
            final RelativeLayout mLayout = new RelativeLayout(AreaDetails.this);
            AutoMarqueeText mTextView = new AutoMarqueeText(AreaDetails.this);
            // 初始化tv列表
            title_list.add(mTextView);
            // 设置跑马灯效果
            mTextView.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            mTextView.setSingleLine(true);
            // 这里，设置属性TextView.Ellipsize.MARQUEE为滚动
            mTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // Marquee scrolling runs only on a focused single-line label, hence the focus
            // settings; a repeat limit of -1 scrolls without end.
            mTextView.setFocusable(true);
            mTextView.setMarqueeRepeatLimit(-1);
            mTextView.setFocusableInTouchMode(true);
            mTextView.setText(list.get(i).get("tagname").toString());
            mTextView.setTextColor(Color.parseColor("#5f646e"));
            mTextView.setTextSize(14);
            mTextView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams mRelViewlayoutParams = new RelativeLayout.LayoutParams(
                    DensityUtil.dip2px(x.app(), 80), DensityUtil.dip2px(x.app(), 25));
            mRelViewlayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mLayout.addView(mTextView,mRelViewlayoutParams);
            mLinearLayout.addView(mLayout, (int) (screenWidth/list.size()+0.5f), DensityUtils.dp2px(x.app(),40));
            // onClick reads this Integer tag as the page index.
            mLayout.setOnClickListener(this);
            mLayout.setTag(i);

        }
        //默认选中状态
        title_list.get(0).setTextColor(Color.parseColor("#ffffff"));
        // The first tab starts selected to match setCurrentItem(0); this needs at least one entry
        // in list, which initViewpager supplies.
        title_list.get(0).setBackgroundResource(R.drawable.button_orange_big);
    }
    private void initView() {

        // Keys are floor numbers as text, including "-1"; FloorAdapter colours a label only when
        // its floor is one of these keys.
        loucen_picMap.put("-1", "#8835b5");
        loucen_picMap.put("1", "#6cc134");
        loucen_picMap.put("2", "#00a0e9");
        loucen_picMap.put("3", "#cfa972");
        loucen_picMap.put("4", "#b2082a");
        loucen_picMap.put("5", "#03a29f");
        loucen_picMap.put("6", "#b0d6d9");
        loucen_picMap.put("7", "#99cc00");

        title= (TextView) findViewById(R.id.top_nav1_title);
        back= (ImageButton) findViewById(R.id.top_nav1_back);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The loading view stays visible until a success or error callback hides it.
        loadingView.setVisibility(View.VISIBLE);
        recycler_floor = (RecyclerView) findViewById(R.id.recycler_floor);
        recycler_floor.setLayoutManager(new LinearLayoutManager(this));

    }

    private void getData() {
        String mUrl = MyString.APP_SERVER_PATH + "index/marketList.htm";
        Map<String, Object> mMap = new HashMap<>();
        // subMarket is the only request parameter.
        mMap.put("subMarket", subMarket);
        XUtilsHttp.Get(mUrl, mMap, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    FenquBean bean = JSON.parseObject(result, FenquBean.class);

                    // Only code 0 fills the floor list; any other code goes straight to building
                    // the tabs.
                    if (bean.getCode()==0){
                        // The market data arrives as a JSON string inside listMarket, so it is
                        // parsed a second time into a map.
                        listMap = (Map<String, List<MarketInfoBean>>) JSON.parse(bean.getData().getListMarket().get(0));

                        if (listMap == null || listMap.size() == 0) {
                            loadingView.setVisibility(View.GONE);
                            initViewpager();
                            return;
                        }

                        List<List<MarketInfoBean>> itemList = new ArrayList<List<MarketInfoBean>>();
                        List<String> subfloorList = bean.getData().getSubfloor();

                        // Rows follow the order of subfloor, not the map's order. A subfloor key
                        // missing from listMap, or an empty floor array, throws and lands in the
                        // catch block.
                        for (int i=0; i<subfloorList.size(); i++) {
                            List<MarketInfoBean> data = JSON.parseArray(listMap.get(subfloorList.get(i)).toString(), MarketInfoBean.class);
                            itemList.add(data);
                            // Each pass overwrites areaName, so the title comes from the first
                            // market of the last floor.
                            areaName = data.get(0).getMarketName();
                        }

                        Logger.getLogger(getClass()).d("页面楼层的序号 按顺序显示楼层 =%s", bean.getData().getSubfloor().toString());
                        title.setText(areaName);
                        FloorAdapter floorAdapter = new FloorAdapter(R.layout.item_floor, itemList);
                        recycler_floor.setAdapter(floorAdapter);
                        loadingView.setVisibility(View.GONE);
                    }
                    // On a non-zero code the tabs are still built and the loading view is hidden.
                    loadingView.setVisibility(View.GONE);
                    initViewpager();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse or layout failure still hides the loading view and builds the
                    // tabs; only market 1013 also gets a fixed title.
                    if (subMarket == 1013) {
                        title.setText("产业带");
                    }
                    loadingView.setVisibility(View.GONE);
                    initViewpager();

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network failure the floor list stays empty but the tabs still appear.
                loadingView.setVisibility(View.GONE);
                initViewpager();
            }
        });
    }
    private void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AreaDetails.this.finish();
                // Calling overridePendingTransition right after finish applies the slide animation
                // to this exit.
                AreaDetails.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }


    /**
     * One row per floor. Each item is that floor's market list, and its first element supplies the
     * floor number, so an empty list would fail here.
     */
    private class FloorAdapter extends BaseQuickAdapter<List<MarketInfoBean>, BaseViewHolder> {

        public FloorAdapter(int layoutResId, List<List<MarketInfoBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, List<MarketInfoBean> item) {
            MarketInfoBean infoBean = item.get(0);
            // Market 1013 hides the floor label; every other market shows it.
            if (subMarket == 1013) {
                helper.setVisible(R.id.tv_floor, false);
            } else {
                helper.setVisible(R.id.tv_floor, true);
            }
            // A floor without a colour in loucen_picMap (e.g. 8) leaves the label in the colour it has.
            helper.setText(R.id.tv_floor, infoBean.getMarketFloor() + "F");
            if (loucen_picMap.containsKey(infoBean.getMarketFloor())) {
                helper.setTextColor(R.id.tv_floor, Color.parseColor(loucen_picMap.get(infoBean.getMarketFloor())));
            }
            // Each floor row gets its own horizontal list over the same market objects, e.g. floor
            // "2" with three markets shows three cards side by side.
            RecyclerView recyclerView = helper.getView(R.id.recycler_market);
            recyclerView.setLayoutManager(new LinearLayoutManager(AreaDetails.this, LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setAdapter(new MarketAdapter(R.layout.area_details_item, item));
        }
    }

    private class  MarketAdapter extends BaseQuickAdapter<MarketInfoBean, BaseViewHolder>{

        public MarketAdapter(int layoutResId, List<MarketInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MarketInfoBean item) {
            // The image is loaded asynchronously into the card, from a URL built by
            // MyString.getGlideUrl.
            Glide.with(AreaDetails.this).load(MyString.getGlideUrl(item.getImg(), 300)).into((ImageView) helper.getView(R.id.area_details_biaoti_image));
            helper.setText(R.id.area_details_leibie_tv, item.getIndustryName());
            helper.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the category's goods page, passing the industry name, the market id as
                    // text, the floor and the industry code under the keys n, m, f and s, with
                    // whichpage set to 1.
                    Intent intent = new Intent(AreaDetails.this,StoreGoodsActivity.class);
                    intent.putExtra("n", item.getIndustryName());
                    intent.putExtra("m", subMarket + "");
                    intent.putExtra("f", item.getMarketFloor());
                    intent.putExtra("s", item.getIndustryCode());
                    intent.putExtra("whichpage",1);
                    AreaDetails. this.startActivity(intent);
                    AreaDetails. this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }
            });
        }
    }
    /**
     * Serves pages straight from fragmentsList, which initViewpager fills before it sets this
     * adapter.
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

}
