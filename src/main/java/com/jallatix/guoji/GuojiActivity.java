/*
 * Shows a tabbed list of international routes, one page per area or country name. onCreate calls
 * setUI, which wires the views and then starts two chained GET requests. The first fills titleList
 * with a leading "全部" entry plus recommended area names; only after it succeeds does the second
 * append any country names not already present. The second then builds one GuojiFragment per title
 * and attaches the pager and tab strip. check_position, the index of the current page, is shared
 * between the pager listener and a pop-out panel that lists every title, which iv_arrow opens and
 * iv_arrow2 or the dim overlay closes.
 */
package com.jallatix.guoji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.guoji.bean.CountryCommentBean;
import com.jallatix.guoji.bean.LineCountrysBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class GuojiActivity extends MBaseActivity implements View.OnClickListener {

    private ImageView iv_more_country, iv_more, iv_arrow;


    private TextView tv_fabu;

    private ViewPager viewPager;
    private TabLayout mTablayout;
    /**
     * Reassigned on each pass of the fragment-building loop, so afterwards it refers only to the
     * last page created.
     */
    private GuojiFragment guojiFragment;

    /**
     * Parallel to titleList: the fragment at index i is the page for the title at index i, and the
     * adapter reads both lists by the same position.
     */
    private List<Fragment> fragmentsList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();

    private MyTabAdapter mAdapter;
    private ImageView iv_arrow2;
    private LinearLayout ll_tab;
    private MyPropertyGroup flow_tab;
    private View view_dark;
    private NestedScrollView scrollview_tab;
    /**
     * Starts at 0, matching the first page. It is updated by onPageSelected and by taps in the
     * pop-out panel, and read when the panel is redrawn to pick the highlighted entry.
     */
    private int check_position;
    private TextView tv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoji);
        setUI();
    }

    /**
     * Looks up and wires every view before calling getComment, because the request callbacks use
     * viewPager and mTablayout and need them already assigned.
     */
    private void setUI() {
        TextView layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("国际专线");
        tv_fabu = findViewById(R.id.tv_fabu);
        tv_fabu.setOnClickListener(this);
        iv_more_country=findViewById(R.id.iv_more_country);
        iv_more_country.setOnClickListener(this);

        iv_more = findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);

        iv_arrow = findViewById(R.id.iv_arrow);
        iv_arrow.setOnClickListener(this);

        iv_arrow2 = findViewById(R.id.iv_arrow2);
        iv_arrow2.setOnClickListener(this);


        ll_tab = findViewById(R.id.ll_tab);

        scrollview_tab = findViewById(R.id.scrollview_tab);

        flow_tab = findViewById(R.id.all_tab);

        view_dark = findViewById(R.id.view_dark);
        view_dark.setOnClickListener(this);

        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        viewPager = findViewById(R.id.viewPager);
        mTablayout = findViewById(R.id.tablayout);


        getComment();


    }

    /**
     * Only the success path is handled here. Any exception while parsing or walking the result,
     * such as a null data object or list, is caught and printed, and getAllCountrys is then never
     * called, so no pages are built.
     */
    private void getComment() {

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "internationalline/recommendCountrys.htm", null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    CountryCommentBean data = JSON.parseObject(result, CountryCommentBean.class);
                    List<CountryCommentBean.DataBean.RecommendListBean> recommendList = data.getData().getRecommendList();
                    // Cleared first so that a repeated success does not stack a second set of
                    // titles.
                    titleList.clear();
                    // Index 0 always holds this entry, and the loop later gives index 0 the
                    // fragment with type "all".
                    titleList.add("全部");
                    for (int i = 0; i < recommendList.size(); i++) {
                        String areaname = recommendList.get(i).getAreaname();
                        titleList.add(areaname);
                    }
                    // Runs only after the recommended names are in place, so recommended titles
                    // always come before the other country names.
                    getAllCountrys();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void getAllCountrys() {

        XUtilsHttp.Get(MyString.APP_SERVER_PATH+"internationalline/linecountrys.htm",null,new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try{
                    LineCountrysBean data = JSON.parseObject(result, LineCountrysBean.class);
                    List<LineCountrysBean.DataBean.LineCountryListBean> lineCountryList = data.getData().getLineCountryList();
                    for (int i = 0; i < lineCountryList.size(); i++) {
                        String countryName = lineCountryList.get(i).getCountryName();
                        // Skips names already in the list, using equals. For example, titles
                        // ["全部", "A"] and countries [A, B] become ["全部", "A", "B"]. A country
                        // spelled exactly like an existing title, including "全部", gets no tab of
                        // its own.
                        if (!titleList.contains(countryName)){
                            titleList.add(countryName);
                        }

                    }

                    // fragmentsList is appended to, never cleared, so its index alignment with
                    // titleList holds only when this runs once per activity.
                    for (int i = 0; i < titleList.size(); i++) {
                        guojiFragment=new GuojiFragment();
                        // The first page gets type "all", and every other page gets its own title
                        // as searchStr, so each fragment receives exactly one of the two keys.
                        if (i==0){
                            Bundle bundle=new Bundle();
                            bundle.putString("type","all");
                            guojiFragment.setArguments(bundle);
                        }else {
                            Bundle bundle=new Bundle();
                            bundle.putString("searchStr",titleList.get(i));
                            guojiFragment.setArguments(bundle);
                        }
                        fragmentsList.add(guojiFragment);
                    }
                    // Created only once both lists are complete, since getCount and getPageTitle
                    // read them directly.
                    mAdapter = new MyTabAdapter(getSupportFragmentManager());
                    viewPager.setAdapter(mAdapter);
                    // Tab labels come from getPageTitle, so they follow titleList order.
                    mTablayout.setupWithViewPager(viewPager);


                    // Keeps check_position in step with swipes and tab taps, so the pop-out panel
                    // highlights the page actually shown.
                    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            check_position = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {


        switch (view.getId()) {




            case R.id.iv_more_country:
                startActivity(new Intent(x.app(), GuojiCountrysActivity.class));
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;

            // Swaps the single-row tabs for the full panel and dims the page behind it. flow_tab
            // is emptied and refilled from titleList on every open, so repeated opens do not
            // duplicate entries.
            case R.id.iv_arrow:
                ll_tab.setVisibility(View.GONE);
                scrollview_tab.setVisibility(View.VISIBLE);
                view_dark.setVisibility(View.VISIBLE);
                flow_tab.removeAllViews();
                // Both spacing values are given in dp and converted to pixels for the screen
                // density before they are passed on.
                flow_tab.setVIEW_MARGIN(DisplayUtils.dp2px(x.app(), 4), DisplayUtils.dp2px(x.app(), 10));
                for (int i = 0; i < titleList.size(); i++) {
                    View view1 = View.inflate(this, R.layout.item_guoji_tab, null);
                    TextView tv_content = view1.findViewById(com.jallatix.base.R.id.tv_content);
                    tv_content.setText(titleList.get(i));
                    View view_line = view1.findViewById(R.id.view_line);
                    // Deferred with post because the text width is 0 until layout has run. For
                    // example, a 60px label with 15dp at density 2 (30px) gets a 90px underline.
                    tv_content.post(new Runnable() {
                        @Override
                        public void run() {
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view_line.getLayoutParams();
                            layoutParams.width = tv_content.getWidth() + DisplayUtils.dp2px(x.app(), 15);
                            view_line.setLayoutParams(layoutParams);
                        }
                    });
                    // Only the entry at check_position gets the highlight colour and a visible
                    // underline; the rest stay INVISIBLE, so they still take up space.
                    if (check_position == i) {
                        tv_content.setTextColor(getResources().getColor(R.color.orangefont));
                        view_line.setVisibility(View.VISIBLE);
                    } else {
                        tv_content.setTextColor(getResources().getColor(R.color.black_666));
                        view_line.setVisibility(View.INVISIBLE);
                    }
                    // Copied into a final local because the anonymous listener below may only
                    // capture effectively final variables.
                    final int finalI = i;
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Collapses the panel through the same path as the arrow, then
                            // switches page. setCurrentItem also fires onPageSelected, which sets
                            // check_position to the same value again.
                            iv_arrow2.performClick();
                            check_position = finalI;
                            viewPager.setCurrentItem(check_position);
                            view_dark.setVisibility(View.GONE);
                        }
                    });
                    flow_tab.addView(view1);
                }
                break;
            case R.id.iv_arrow2:
                ll_tab.setVisibility(View.VISIBLE);
                scrollview_tab.setVisibility(View.GONE);
                view_dark.setVisibility(View.GONE);
                break;
            // Tapping the dim area closes the panel exactly as the collapse arrow does.
            case R.id.view_dark:
                iv_arrow2.performClick();
                break;
            // Opens the same screen as iv_more_country, but adds the extra from=main, which that
            // button does not send.
            case R.id.tv_search:
                Intent intent = new Intent(x.app(), GuojiCountrysActivity.class);
                intent.putExtra("from","main");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                break;
        }
    }

    /**
     * Returns the prebuilt fragments rather than creating new ones, so every page's arguments were
     * fixed when getAllCountrys ran.
     */
    private class MyTabAdapter extends FragmentStatePagerAdapter {

        public MyTabAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentsList.get(position);
        }

        @Override
        public int getCount() {
            // Uses the size of titleList, so a position beyond the end of fragmentsList would fail
            // in getItem unless both lists have the same size.
            return titleList.size();
        }
    }
}
