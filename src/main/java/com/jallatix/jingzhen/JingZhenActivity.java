/*
 * Shows a screen with two server-backed lists: a ranking of company names for a period picked in a
 * spinner, and a paged list of item titles that grows as the user loads more. onCreate wires the
 * views and starts both requests. The ranking response is kept in followListBeanData, and
 * changeFollowData rebuilds the ranking adapter from it for the period in selectPosition, so both
 * the spinner and the ranking callback end up there. getShiXinData reads cpage to decide whether
 * to replace or append rows. Tapping a row or submitting search text opens another activity, and a
 * response message mentioning login sends the user to LoginActivity and closes this screen.
 */
package com.jallatix.jingzhen;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.jingzhen.bean.FollowListBean;
import com.jallatix.jingzhen.bean.ShiXinListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class JingZhenActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton top_back;
    private TextView tv_title;

    private EditText edt_input;
    private SmartRefreshLayout refresh_layout;
    private Spinner spinner;
    private TextView tv_search;

    private TextView tv_time, tv_write, tv_tousu;
    private RecyclerView recycler_follow;//top排名的列表
    private RecyclerView recycler_shixin;//失信列表
    private LinearLayout loading_view;

    /**
     * 1-based page number sent as currentPage. The value 1 makes the response replace the
     * adapter's rows, and any larger value appends them. Load-more raises it before the request,
     * and a failed request does not lower it again, so the next load-more asks for the page after
     * the failed one.
     */
    private int cpage = 1;
    /**
     * Stays null until a ranking response with code 0 is parsed. Until then changeFollowData
     * leaves the ranking list without an adapter.
     */
    private FollowListBean.DataBean followListBeanData;//top排名的数据
    private ShiXinAdapter shiXinAdapter;//失信的适配器
    private FollowDayAdapter followDayAdapter;
    private FollowMonthAdapter followMonthAdapter;
    private FollowWeekAdapter followWeekAdapter;
    /**
     * 0, 1 and 2 pick the day, week and month lists in changeFollowData. Any other value leaves
     * the current ranking adapter in place. It starts at 0, so a ranking response that arrives
     * before the spinner reports a selection shows the day list.
     */
    private int selectPosition;//多久top的选中时间的item


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_zhen);
        loading_view = findViewById(R.id.loading_view);
        // The overlay starts visible and is hidden only in the list-request callbacks, not when
        // the ranking data arrives.
        loading_view.setVisibility(View.VISIBLE);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("经侦");
        edt_input = findViewById(R.id.edt_input);
        refresh_layout = findViewById(R.id.refresh_layout);
        spinner = findViewById(R.id.spinner);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);


        tv_time = findViewById(R.id.tv_time);
        tv_time.setOnClickListener(this);
        tv_write = findViewById(R.id.tv_write);
        tv_write.setOnClickListener(this);
        tv_tousu = findViewById(R.id.tv_tousu);
        tv_tousu.setOnClickListener(this);


        //top排名列表
        recycler_follow = findViewById(R.id.recycler_follow);
        recycler_follow.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, this list does not take scroll gestures for itself and
        // scrolls with the surrounding content instead.
        recycler_follow.setNestedScrollingEnabled(false);
        //失信列表
        recycler_shixin = findViewById(R.id.recycler_shixin);
        recycler_shixin.setLayoutManager(new LinearLayoutManager(this));
        recycler_shixin.setNestedScrollingEnabled(false);


        // Only the keyboard's search action is consumed. Returning false for any other action
        // leaves it to the default handling.
        edt_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    goSearch();
                    return true;
                }
                return false;
            }
        });

        // The list callback uses shiXinAdapter, which is assigned further down in this method.
        getFollowData();
        getShiXinData();

        // The entries come from the array resource, and their order must match cases 0, 1 and 2 in
        // changeFollowData, or a choice shows the wrong period.
        final SpinnerAdapter adapter = SpinnerAdapter.createFromResource(this, R.array.spinner_jingzhen, R.layout.spinner_jingzhen_layout);
        adapter.setSelectedTextColor("#4897FD");
        adapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner.setBackgroundColor(Color.TRANSPARENT);
        // The popup background and drop-down offset setters need API 16, hence the version check.
        // On older devices the spinner keeps its default popup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner.setDropDownVerticalOffset(DensityUtil.dip2px(20));
        }


        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Android also reports the initial selection through this callback.
                // changeFollowData therefore runs once at position 0, and it does nothing while
                // the ranking data is still null.
                adapter.setSelectedPostion(position);
                selectPosition = position;
                changeFollowData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Pull-to-refresh is off, so paging is driven only by the load-more gesture. onRefresh
        // resets to page 1 if it is ever triggered.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setEnableLoadMore(true);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage++;
                getShiXinData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getShiXinData();
            }
        });

        // Starts with no rows, and the first page fills it through setNewData.
        shiXinAdapter = new ShiXinAdapter(R.layout.item_jingzhen_shixin, null);
        recycler_shixin.setAdapter(shiXinAdapter);

        shiXinAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(JingZhenActivity.this, ShiXinDetailActivity.class);
                // Appending an empty string turns the id into a String extra, whatever type getId
                // returns.
                intent.putExtra("id", shiXinAdapter.getData().get(position).getId() + "");
                startActivity(intent);
            }
        });


    }

    //获取top排名的数据
    private void getFollowData() {
        String path = MyString.APP_JINGZHEN_PATH + "topforeigntradelist/mostNoticed";

        Map<String, Object> params = new HashMap<>();

        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    FollowListBean bean = JSON.parseObject(result, FollowListBean.class);
                    // Code 0 is handled here as success, and only then is the message checked for
                    // a login prompt. Any other code is ignored silently, unlike in getShiXinData.
                    if (bean.getCode() == 0) {
                        // A message containing the word for logging in means the session is not
                        // accepted. The login screen is opened with isFromMain false, and this
                        // activity is finished so it is not kept behind it.
                        if (bean.getMsg().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        // The ranking is rebuilt for the current selectPosition, so a period
                        // chosen before the data arrived is honored.
                        followListBeanData = bean.getData();
                        changeFollowData();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    //根据选中的时间切换top排名列表
    private void changeFollowData() {
        // Each case builds a new adapter and click listener on every selection change. The
        // listener reads the id from followListBeanData at click time. For example, with week (1)
        // selected, tapping the third row sends getWeekList().get(2).getCominfoid() to the company
        // screen.
        switch (selectPosition) {
            case 0:
                if (followListBeanData != null) {
                    followDayAdapter = new FollowDayAdapter(R.layout.item_jingzhen_follow, followListBeanData.getDayList());
                    recycler_follow.setAdapter(followDayAdapter);
                    followDayAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(JingZhenActivity.this, JingZhenCompanyActivity.class);
                            intent.putExtra("id", followListBeanData.getDayList().get(position).getCominfoid());
                            startActivity(intent);
                        }
                    });

                }
                break;
            case 1:
                if (followListBeanData != null) {
                    followWeekAdapter = new FollowWeekAdapter(R.layout.item_jingzhen_follow, followListBeanData.getWeekList());
                    recycler_follow.setAdapter(followWeekAdapter);
                    followWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(JingZhenActivity.this, JingZhenCompanyActivity.class);
                            intent.putExtra("id", followListBeanData.getWeekList().get(position).getCominfoid());
                            startActivity(intent);
                        }
                    });

                }
                break;
            case 2:
                if (followListBeanData != null) {
                    followMonthAdapter = new FollowMonthAdapter(R.layout.item_jingzhen_follow, followListBeanData.getMonthList());
                    recycler_follow.setAdapter(followMonthAdapter);
                    followMonthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(JingZhenActivity.this, JingZhenCompanyActivity.class);
                            intent.putExtra("id", followListBeanData.getMonthList().get(position).getCominfoid());
                            startActivity(intent);
                        }
                    });

                }
                break;
        }
    }

    //获取失信数据
    private void getShiXinData() {
        String path = MyString.APP_JINGZHEN_PATH + "news/page";

        Map<String, Object> params = new HashMap<>();
        // The page size is fixed at 20, and the two filter parameters carry the same fixed value
        // on every request.
        params.put("currentPage", cpage);
        params.put("size", 20);
        params.put("channelid", 100401);
        params.put("earlyWarningInfoSearch", 100401);

        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    ShiXinListBean bean = JSON.parseObject(result, ShiXinListBean.class);
                    // A non-zero code only shows the server message as a toast, and processing
                    // continues below. A null message throws at the contains call and falls into
                    // the catch.
                    if (bean.getCode() != 0) {
                        DefaultToast.shortToast(x.app(), bean.getMsg());
                    }
                    if (bean.getMsg().contains("登录")) {
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    ShiXinListBean.DataBean data = bean.getData();
                    // A response without data ends the load-more as failed and hides the overlay.
                    // cpage keeps its raised value.
                    if (data == null) {
                        refresh_layout.finishLoadMore(false);
                        loading_view.setVisibility(View.GONE);
                        return;
                    }

                    // Page 1 replaces the rows, so the first response is not appended to anything.
                    if (cpage == 1) {
                        shiXinAdapter.setNewData(data.getList());
                        refresh_layout.finishRefresh();
                    } else {
                        List<ShiXinListBean.DataBean.ListBean> list = data.getList();
                        // Rows are appended only when the page is non-empty and fewer rows are
                        // held than the server's total. For example, with a total of 45 and 40
                        // rows held, page 3 returning 5 rows is appended. A later page that comes
                        // back empty, or any page once 45 or more rows are held, ends paging with
                        // no more data.
                        if (list != null && list.size() > 0 && shiXinAdapter.getData().size() < data.getTotal()) {
                            shiXinAdapter.addData(list);
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // The loading overlay is hidden here after a list response has been parsed,
                    // or earlier when the list request fails or has no data. The ranking request
                    // never hides it.
                    loading_view.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A failed request closes the load-more footer as failed and hides the overlay, so the
            // user can try again without the overlay blocking the screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                refresh_layout.finishLoadMore(false);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void goSearch() {
        // isEmpty does not trim, so text made only of spaces passes this check and is sent as the
        // search content.
        if (TextUtils.isEmpty(edt_input.getText().toString()))
            DefaultToast.shortToast(this, "请输入公司名称");
        else {
            Intent intent = new Intent(JingZhenActivity.this, JingZhenSearchActivity.class);
            intent.putExtra("content", edt_input.getText().toString());
            startActivity(intent);
        }
    }

    //根据排名位置，获取排名的背景颜色
    private Drawable getPositionDrawable(int position) {
        // The 5dp corner radius is converted to pixels for the current screen density.
        int radius = DisplayUtils.dp2px(this, 5);
        // Positions 0, 1 and 2 each get their own fill color. Every later position gets
        // "#00000000", whose zero alpha makes the badge background fully transparent.
        int color = position == 0 ? Color.parseColor("#FE450C") : position == 1 ? Color.parseColor("#FE6C0C") : position == 2 ? Color.parseColor("#FC950D") : Color.parseColor("#00000000");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadius(radius);
        return gradientDrawable;
    }

    //top排名的日
    private class FollowDayAdapter extends BaseQuickAdapter<FollowListBean.DataBean.DayListBean, BaseViewHolder> {
        public FollowDayAdapter(int layoutResId, List<FollowListBean.DataBean.DayListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowListBean.DataBean.DayListBean item) {
            TextView tv_position = (TextView) helper.getView(R.id.tv_position);//排名
            // The badge is 1-based, so adapter position 0 shows "1".
            tv_position.setText((helper.getAdapterPosition() + 1) + "");

            // The first three rows use the white font color on a colored badge. Later rows use the
            // main font color, because their badge background is transparent.
            if (helper.getAdapterPosition() > 2)
                tv_position.setTextColor(getResources().getColor(R.color.mainfont));
            else
                tv_position.setTextColor(getResources().getColor(R.color.whitefont));

            Drawable drawable = getPositionDrawable(helper.getAdapterPosition());
            tv_position.setBackgroundDrawable(drawable);

            helper.setText(com.jallatix.base.R.id.tv_content, item.getCompanyname());

        }
    }

    //top排名的周
    private class FollowWeekAdapter extends BaseQuickAdapter<FollowListBean.DataBean.WeekListBean, BaseViewHolder> {
        public FollowWeekAdapter(int layoutResId, List<FollowListBean.DataBean.WeekListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowListBean.DataBean.WeekListBean item) {
            // Same badge logic as the day adapter: a 1-based number, white text on a colored fill
            // for the first three rows, and the main font color after them.
            TextView tv_position = (TextView) helper.getView(R.id.tv_position);
            tv_position.setText((helper.getAdapterPosition() + 1) + "");
            if (helper.getAdapterPosition() > 2)
                tv_position.setTextColor(getResources().getColor(R.color.mainfont));
            else
                tv_position.setTextColor(getResources().getColor(R.color.whitefont));
            Drawable drawable = getPositionDrawable(helper.getAdapterPosition());
            tv_position.setBackgroundDrawable(drawable);

            helper.setText(com.jallatix.base.R.id.tv_content, item.getCompanyname());

        }
    }

    //top排名的月
    private class FollowMonthAdapter extends BaseQuickAdapter<FollowListBean.DataBean.MonthListBean, BaseViewHolder> {
        public FollowMonthAdapter(int layoutResId, List<FollowListBean.DataBean.MonthListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FollowListBean.DataBean.MonthListBean item) {
            // Same badge logic as the day and week adapters, applied to the month ranking rows.
            TextView tv_position = (TextView) helper.getView(R.id.tv_position);
            tv_position.setText((helper.getAdapterPosition() + 1) + "");
            if (helper.getAdapterPosition() > 2)
                tv_position.setTextColor(getResources().getColor(R.color.mainfont));
            else
                tv_position.setTextColor(getResources().getColor(R.color.whitefont));
            Drawable drawable = getPositionDrawable(helper.getAdapterPosition());
            tv_position.setBackgroundDrawable(drawable);

            helper.setText(com.jallatix.base.R.id.tv_content, item.getCompanyname());

        }
    }

    /**
     * Binds only the item title. Row clicks are attached in onCreate and pass the item id to
     * ShiXinDetailActivity.
     */
    private class ShiXinAdapter extends BaseQuickAdapter<ShiXinListBean.DataBean.ListBean, BaseViewHolder> {
        public ShiXinAdapter(int layoutResId, List<ShiXinListBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ShiXinListBean.DataBean.ListBean item) {
            helper.setText(com.jallatix.base.R.id.tv_content, item.getTitle());
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, and the search view runs the same check as the keyboard search
        // action.
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.tv_search:
                goSearch();
                break;
        }
    }
}
