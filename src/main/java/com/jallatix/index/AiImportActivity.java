/*
 * Shows a pageable product list from aiproduct_list/index.htm, filtered by a horizontal strip of
 * first-level tags, a second-level popup, a region popup and a sort popup. Network callbacks never
 * touch the filters directly: they post message codes to mHandler, and its handleMessage drives
 * the next step. On start, getTitleData posts 100, and addHorView builds the tags and selects the
 * one equal to the "name" extra. Selecting a tag calls getScondName, whose reply posts 200; that
 * may pick a second-level name, refreshes the region list and loads page 1. Shared state is
 * firstString, secondName, country and st for filtering, plus pageWait and countWait for paging.
 */
package com.jallatix.index;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.index.adapter.AiImportLsitAdapter;
import com.jallatix.index.models.ImportDetailBean;
import com.jallatix.index.util.ImportPopuWindow;
import com.jallatix.index.util.UIUtils;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Implements View.OnClickListener so that every tag view built in addHorView shares one onClick,
 * which tells the tags apart by the view id set to each tag's index.
 */
@ContentView(R.layout.activity_ai_import)
public class AiImportActivity extends MarathonBaseActivity implements View.OnClickListener {
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.import_search_input_box)
    private EditText searchEdit;
    //筛选内容布局
    @ViewInject(R.id.activity_import_all_sort_scrollView)
    private HorizontalScrollView hScrollView;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;
    //二级全部
    @ViewInject(R.id.activity_import_sort_stail_layout0)
    private LinearLayout stailLayout0;
    @ViewInject(R.id.activity_import_sort_all_name)
    private TextView allName;
    @ViewInject(R.id.activity_import_sort_all_drow)
    private ImageView alDrow;
    //地区
    @ViewInject(R.id.activity_import_sort_stail_layout1)
    private LinearLayout stailLayout1;
    @ViewInject(R.id.activity_import_sort_country_name)
    private TextView countryName;
    @ViewInject(R.id.activity_import_sort_country_drow)
    private ImageView countryDrow;
    //销量
    @ViewInject(R.id.activity_import_sort_stail_layout2)
    private LinearLayout stailLayout2;
    @ViewInject(R.id.activity_import_sort_xiaoliang_name)
    private TextView xLname;
    @ViewInject(R.id.activity_import_sort_xiaoliang_drow)
    private ImageView xLdrow;
    //返回顶部
    @ViewInject(R.id.goTop_image)
    private ImageView goTop_image;
    //没有数据时显示
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;
    //头部标签按钮
    @ViewInject(R.id.activity_import_sort_layout2)
    private LinearLayout layout2;
    //业务层数据
    private Handler mHandler;
    private AiImportLsitAdapter listAdapter;
    /**
     * Products currently shown. A refresh rebinds it to the list in the server reply, and load
     * more appends to it. Item clicks index it with the adapter position minus one.
     */
    List<ImportDetailBean.DataBean.ResultBean.ResultlistBean> data = new ArrayList<>();
    /**
     * Holds the most recently opened popup. Each popupShow call replaces it, and the grid and sort
     * handlers dismiss it through this field, so they assume their own popup is the latest one.
     */
    private ImportPopuWindow popupWindow;
    /**
     * Server first-level names without the leading "全部" entry, so names[i] equals firstList.get(i
     * + 1).
     */
    private String[] names;
    /**
     * Sent as cpage. Load more increments it before requesting, and endFailedLoad decrements it
     * when that request fails, so a retry asks for the same page again.
     */
    int pageWait = 1;//默认第一页
    /**
     * Set to numfound from the last successful reply and compared with data.size() to decide
     * whether another page exists.
     */
    int countWait;//总的数据个数
    /**
     * Rebound to the option views of the newest sort popup each time it opens. setXiaoLiang writes
     * into these arrays, so it may only run after a sort popup has filled them.
     */
    private ImageView[] xiaoLiImgs = new ImageView[3];
    private TextView[ ] xiaoLiTvs = new TextView[3];
    /**
     * Arrow state of the three filter headers. Each flag flips on its header click and flips back
     * in the popup's dismiss listener.
     */
    private boolean xLis=false;
    private boolean allIs=false;
    private boolean couIs =false;
    /**
     * Each of these lists starts with a "全部" entry when filled from a server reply. The popups and
     * message 200 rely on index 0 being that entry.
     */
    List<String> firstList=new ArrayList<>();
    List<String> countryList=new ArrayList<>();
    List<String> secondList=new ArrayList<>();
    /**
     * Currently selected tag. The reply handler in getScondName drops any reply whose firstName no
     * longer matches this value.
     */
    private String firstString=null;//标签
    /**
     * Sent as r, and secondName as q, only when the value is non-null, non-empty and not "全部".
     */
    private String country=null;//地区
    private String secondName=null;//二级菜单
    /**
     * Sort option index 0 to 2 as a string, sent as the st parameter. The sort popup parses it
     * back to decide which option to highlight.
     */
    private String st="0";
    /**
     * Set once the user picks a tag. It makes message 200 choose the first real second-level entry
     * even when add is not "0".
     */
    private boolean isCheck=false;
    /**
     * Index of the tag that matched the name extra. When isFirst is set, the first successful list
     * load scrolls the tag strip to that index and clears isFirst.
     */
    private int firstIndex=0;
    private boolean isFirst=false;

    //公用参数
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Both arrays are indexed by tag position and built in addHorView. They stay null until the
     * first-level list arrives, so the tag and "全部" handlers that read them depend on that reply.
     */
    private View[] views;
    private TextView[] textViewArray;
    /**
     * Both are overwritten from the intent in onCreate and become null if the extra is missing.
     * With a null name, addHorView throws at name.equals inside its try, so the tags are shown but
     * none is selected.
     */
    private String add = "0";
    private String name = "";
    /**
     * Running sum of vertical scroll deltas, used as an approximate scroll offset for the
     * go-to-top button.
     */
    private float mLastY = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before initView because initView chooses the title from add. The handler
        // is built before any request because every callback posts through mHandler.
        add = getIntent().getStringExtra("add");
        name = getIntent().getStringExtra("name");
        initHandler();
        initView();
        getTitleData();
    }

/******************************************************** 请求 *******************************************************/
    /**
     * 获取一级分类
     */
    private void getTitleData() {
        // Cleared before the request. The reply then appends "全部" followed by the server names, so
        // firstList ends up as ["全部", names...].
        firstList.clear();
        String url = MyString.APP_SERVER_PATH + "industry/getFirstSort.htm";
        Map<String, Object> parmas = new HashMap<String, Object>();
        XUtilsHttp.Get(url, parmas, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // onError below only delegates to the base callback. After a failure no tags are
                // built, and nothing in this chain requests the product list.
                com.alibaba.fastjson.JSONObject objects = JSON.parseObject(result);
                JSONArray array = objects.getJSONArray("firstMap");
                names = new String[array.size()];
                // Example: a firstMap of ["A","B"] gives firstList ["全部","A","B"] and names
                // ["A","B"].
                firstList.add("全部");
                for (int i = 0; i < array.size(); i++) {
                    firstList.add(array.get(i).toString());
                    names[i] = array.get(i).toString();
                }
                // Message 100 makes the handler run addHorView to build the tag strip.
                android.os.Message message = mHandler.obtainMessage();
                message.what = 100;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
    /**
     * Loads one page of 10 products with the current filters. Type 1 replaces the list for a
     * refresh, and type 2 appends for load more. The matching XRecyclerView completion runs
     * through message 11 or 22 on success, or through endFailedLoad on failure.
     */
    private void getBodyData(final int type) {
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "aiproduct_list/index.htm";
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("cpage", pageWait);
        parmas.put("pageSize", "10" + "");
        parmas.put("st", st);
        // A "全部" selection means no filter, so the parameter is omitted rather than sent.
        if (secondName != null && secondName.length() > 0 && !("全部".equals(secondName))) {
            parmas.put("q", secondName + "");
        }
        if (country != null && country.length() > 0 && !("全部".equals(country))) {
            parmas.put("r", country + "");
        }
        XUtilsHttp.Get(url, parmas, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // A reply containing this text is treated as not logged in. The login screen
                // opens, and the pending refresh or load more is ended.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    endFailedLoad(type);
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        ImportDetailBean detailBean = JSON.parseObject(result, ImportDetailBean.class);
                        if (detailBean != null) {
                            //总共数据
                            countWait = detailBean.getData().getResult().getNumfound();
                            //对数据类型的判断
                            if (type == 1) {
                                //刷新加载的数据
                                data.clear();
                                // On refresh, data is rebound to the list returned by the bean, so
                                // later load-more appends go into that same list.
                                data = detailBean.getData().getResult().getResultlist();
                            } else {
                                //加载更多的数据
                                data.addAll(detailBean.getData().getResult().getResultlist());
                            }
                        }
                        // Guards against a missing resultlist so the size checks below do not
                        // throw.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        // The adapter only receives the list while it is no longer than the
                        // reported total.
                        if (data.size() >= 0 && data.size() <= countWait) {
                            listAdapter.setDatas(data);
                        }
                        //是否首次加载成功增加标签切换
                        if (isFirst) {
                            isFirst=false;
                            try {
                                changeTextLocation(firstIndex);
                            }catch (Exception e){
                                Log.e("TAG", "onSuccess: 空" );
                            }
                        }
                        if (data != null && data.size() == 0) {
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }else {
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // After 100 ms, message 11 ends the refresh and re-enables load more,
                        // which message 33 may have disabled. Message 22 ends a load more.
                        if (type == 1) {
                            mHandler.sendEmptyMessageDelayed(11, 100);
                        } else {
                            mHandler.sendEmptyMessageDelayed(22, 100);
                        }
                    } else {
                        // A non-zero code shows the server's message and undoes the load state as
                        // a failure would.
                        DefaultToast.shortToast(AiImportActivity.this, jsonObject.getString("message"));
                        endFailedLoad(type);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(AiImportActivity.this, "获取数据失败");
                    endFailedLoad(type);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(AiImportActivity.this);
                endFailedLoad(type);
            }
        });
    }
    /**
     * Ends the pending refresh or load more. For load more it also steps pageWait back, for
     * example 3 to 2, so the next attempt requests page 3 again.
     */
    private void endFailedLoad(int type) {
        if (type == 1) {
            xRecyclerView.refreshComplete();
        } else {
            pageWait--;
            xRecyclerView.loadMoreComplete();
        }
    }
    /**
     * Refetches only the region list for the given first-level name, narrowed by secondName unless
     * that is null or "全部". Its reply posts 300, which resets country to "全部" without reloading
     * the products.
     */
    private void getScondAginName(String firstName) {
        countryList.clear();
        String url = MyString.APP_SERVER_PATH + "industry/getSecondSort.htm";
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("firstName", firstName);
        if (secondName!=null&&!("全部".equals(secondName))){
            parmas.put("secondName",secondName);
        }
        XUtilsHttp.Get(url, parmas, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject objects = JSON.parseObject(result);
                JSONArray jsonObject = objects.getJSONArray("country");
                objects.getJSONArray("secondMap");
                countryList.clear();
                countryList.add("全部");
                for (int i = 0; i < jsonObject.size(); i++) {
                    countryList.add(jsonObject.get(i).toString());
                }
                android.os.Message message = mHandler.obtainMessage();
                message.what = 300;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);

            }
        });
    }
    /**
     * Fetches both the region and second-level lists for a first-level name. Both lists are
     * cleared up front, so the popups fall back to a lone "全部" entry until the reply arrives.
     */
    private void getScondName(final String firstName) {
        countryList.clear();
        secondList.clear();
        String url = MyString.APP_SERVER_PATH + "industry/getSecondSort.htm";
        Map<String, Object> parmas = new HashMap<String, Object>();
        parmas.put("firstName", firstName);
        XUtilsHttp.Get(url, parmas, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                com.alibaba.fastjson.JSONObject objects = JSON.parseObject(result);
                JSONArray jsonObject = objects.getJSONArray("country");
                JSONArray array = objects.getJSONArray("secondMap");
                // Drops stale replies. For example, tapping tag A and then tag B leaves
                // firstString as B, so A's late reply returns here without touching the lists or
                // posting 200.
                if (firstName != null && !firstName.equals(firstString)) {
                    return;
                }
                countryList.clear();
                secondList.clear();
                countryList.add("全部");
                for (int i = 0; i < jsonObject.size(); i++) {
                    countryList.add(jsonObject.get(i).toString());
                }
                secondList.add("全部");
                for (int i = 0; i < array.size(); i++) {
                    secondList.add(array.get(i).toString());
                }
                android.os.Message message = mHandler.obtainMessage();
                message.what = 200;
                mHandler.sendMessage(message);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /******************************************************** 业务 *******************************************************/
    private void initHandler() {
        // Created on the main thread in onCreate, so handleMessage runs on the main looper and may
        // touch views. Codes: 11, 22 and 33 end loading, 100 builds tags, 200 follows a
        // second-level reply, and 300 follows a region reply.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 11) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 22) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 33) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }else if (msg.what==100){
                    addHorView();
                }else if (msg.what==200){
                    // When add is "0", or a tag other than "全部" was picked, secondName becomes the
                    // first real entry at index 1. If secondList holds only "全部", get(1) throws,
                    // and secondName keeps its old value. The region list is then refreshed and
                    // page 1 is loaded.
                    if("0".equals(add)||(isCheck&&!"全部".equals(firstString)) ){
                        try {
                            secondName=secondList.get(1);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        allName.setText(secondName);
                    }
                    getScondAginName(firstString);
                    pageWait = 1;
                    getBodyData(1);
                }else if (msg.what==300){
                    country="全部";
                }
            }
        };
    }
    private void initView() {
        // With add "1" a fixed title is shown. Otherwise the name extra is shown, which may be
        // null.
        if ("1".equals(add)) {
            title.setText("爱进口");
        } else {
            title.setText(name);
        }
        // Touching the search box opens the search screen instead of editing here. Returning false
        // lets the EditText still handle the event.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Intent intent = new Intent();
                    intent.setClass(AiImportActivity.this, AiImportSearchActivity.class);
                    intent.putExtra("shopId", "719171");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                return false;
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        xRecyclerView.switchLayoutManager(new GridLayoutManager(x.app(), 2));

        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts paging at page 1 with the current filters.
                pageWait = 1;
                getBodyData(1);
            }

            @Override
            public void onLoadMore() {
                // Runs the check after a 1 ms post. For example, with countWait 25 and 20 items
                // loaded, pageWait goes from 2 to 3 and page 3 is requested. With 25 loaded,
                // message 33 ends paging.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countWait) {
                            //加载的数据小于总数
                            pageWait++;
                            getBodyData(2);
                        } else {
                            //加载完数据
                            mHandler.sendEmptyMessage(33);
                        }
                    }
                }, 1);
            }
        });
        // The adapter is created before the click listener is attached to it below.
        listAdapter = new AiImportLsitAdapter(x.app());
        xRecyclerView.setAdapter(listAdapter);
        layoutManager = new LinearLayoutManager(x.app());
        //返回顶部
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls back to the first item and resets the offset, so the button stays hidden
                // until the user scrolls more than a screen again.
                UIUtils.MoveToPosition(layoutManager, xRecyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });
        //滚动事件
        xRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The button appears once the accumulated offset exceeds one screen height and
                // hides again when scrolling back below it.
                mLastY += dy;
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });
        //条目点击
        listAdapter.setOnItemClickListener(new AiImportLsitAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // The listener's position is one ahead of the index into data, so position 1 opens
                // data.get(0).
                String shopId = data.get(postion-1).getSearchProductBo().getId()+"";
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", shopId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //二级
        stailLayout0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allIs) {
                    alDrow.setImageResource(R.drawable.import_down);
                    stailLayout0.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else {
                    alDrow.setImageResource(R.drawable.import_up);
                    stailLayout0.setBackgroundColor(Color.parseColor("#ffefeff4"));
                }
                allIs=!allIs;
                View localView = getLayoutInflater().inflate(R.layout.import_all_sort_item,null, false);
                LinearLayout layout = (LinearLayout) localView.findViewById(R.id.import_all_layout);
                GridView gv = (GridView) localView.findViewById(R.id.import_all_item_gv);
                // With no second-level list yet, a lone "全部" entry is shown and selected so the
                // grid is never empty.
                if (secondList.size()==0){
                    secondList.add("全部");
                    secondName="全部";
                }
                AllAdapter adapter = new AllAdapter(secondList);
                gv.setAdapter(adapter);
                for (int i = 0; i < secondList.size(); i++) {
                    if (secondName!=null&&secondName.equals(secondList.get(i))){
                            adapter.clearSelection(i);
                        }
                }
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.clearSelection(position);
                        //获取当前的二级全部
                        secondName = secondList.get(position);
                        // Choosing "全部" resets everything to the first tag, which is the "全部"
                        // entry from getTitleData, and sets country back to "全部". getScondName
                        // then posts 200, which reloads page 1. If the strip is not built,
                        // textViewArray is null, the exception is caught and the popup stays open.
                        if ("全部".equals(secondName)) {
                            try {
                                for (int i = 0; i < textViewArray.length; i++) {
                                    if (i != 0) {
                                        textViewArray[i].setBackgroundResource(0);
                                        textViewArray[i].setTextColor(Color.parseColor("#ff727172"));
                                    } else {
                                        textViewArray[0].setBackgroundResource(R.drawable.button_orange_big);
                                        textViewArray[0].setTextColor(Color.parseColor("#ffffffff"));
                                        //标签回到第一个
                                        firstString=firstList.get(0);
                                        title.setText(firstString);
                                        isCheck=true;
                                        //回到地区全部
                                        country="全部";
                                        countryName.setText(country);
                                        if ("全部".equals(firstString)) {
                                            secondName="全部";
                                            allName.setText(secondName);
                                        }

                                        getScondName(firstString);
                                        changeTextLocation(i);
                                    }
                                }
                                popupWindow.dismiss();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            //刷新数据
                            allName.setText(secondName);
                            country="全部";
                            countryName.setText(country);
                            pageWait=1;
                            getBodyData(1);
                            //设置地区
                            getScondAginName(firstString);
                            popupWindow.dismiss();
                        }
                    }
                });
                //点击空白处隐藏
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // Type 1 tells the dismiss listener to reset this header's arrow, background and
                // flag.
                popupShow(v, localView, 1);
            }
        });
        //地区
        stailLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (couIs) {
                    countryDrow.setImageResource(R.drawable.import_down);
                    stailLayout1.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else {
                    countryDrow.setImageResource(R.drawable.import_up);
                    stailLayout1.setBackgroundColor(Color.parseColor("#ffefeff4"));
                }
                couIs=!couIs;
                View localView = getLayoutInflater().inflate(R.layout.import_all_sort_item,null, false);
                LinearLayout layout = (LinearLayout) localView.findViewById(R.id.import_all_layout);
                GridView gv = (GridView) localView.findViewById(R.id.import_all_item_gv);
                if (countryList.size()==0){
                    countryList.add("全部");
                    country="全部";
                }
                AllAdapter adapter = new AllAdapter(countryList);
                gv.setAdapter(adapter);
                for (int i = 0; i < countryList.size(); i++) {
                    if (country!=null&&country.equals(countryList.get(i))){
                        adapter.clearSelection(i);
                    }
                }
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        adapter.clearSelection(position);
                        //获取当前选中的地区
                        country = countryList.get(position);
                        countryName.setText(country);
                        pageWait = 1;
                        getBodyData(1);
                        popupWindow.dismiss();

                    }
                });
                //点击空白处隐藏
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                popupShow(v, localView, 2);
            }
        });
        //销量
        stailLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (xLis) {
                    xLdrow.setImageResource(R.drawable.import_down);
                    stailLayout2.setBackgroundColor(Color.parseColor("#ffffffff"));
                } else {
                    xLdrow.setImageResource(R.drawable.import_up);
                    stailLayout2.setBackgroundColor(Color.parseColor("#ffefeff4"));
                }
                xLis=!xLis;
                View localView = getLayoutInflater().inflate(R.layout.import_xiaoliang_sort_item,null, false);
                LinearLayout layout = (LinearLayout) localView.findViewById(R.id.import_xiaoliang_layout);
                LinearLayout layoutZongHe = (LinearLayout) localView.findViewById(R.id.import_xiaoliang_zonghe_layout);
                LinearLayout layoutXiaoLiang = (LinearLayout) localView.findViewById(R.id.import_xiaoliang_xiaolaing_layout);
                LinearLayout layoutShang = (LinearLayout) localView.findViewById(R.id.import_xiaoliang_shang_layout);

                xiaoLiImgs[0]=(ImageView) localView.findViewById(R.id.import_xiaoliang_zonghe_img);
                xiaoLiImgs[1]=(ImageView) localView.findViewById(R.id.import_xiaoliang_xiaolaing_img);
                xiaoLiImgs[2]=(ImageView) localView.findViewById(R.id.import_xiaoliang_shang_img);

                xiaoLiTvs[0]=(TextView) localView.findViewById(R.id.import_xiaoliang_zonghe_tv);
                xiaoLiTvs[1]=(TextView) localView.findViewById(R.id.import_xiaoliang_xiaolaing_tv);
                xiaoLiTvs[2]=(TextView) localView.findViewById(R.id.import_xiaoliang_shang_tv);

                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                    }
                });
                // Options 0, 1 and 2 set the header label and pass their index to setXiaoLiang,
                // which stores it as st.
                layoutZongHe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xLname.setText("综合");
                        setXiaoLiang(0);

                    }
                });
                layoutXiaoLiang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xLname.setText("销量");
                        setXiaoLiang(1);

                    }
                });
                layoutShang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        xLname.setText("上架时间");
                        setXiaoLiang(2);

                    }
                });
                // Highlights the option whose index equals st. st only holds "0" or values written
                // by setXiaoLiang, and a parse failure is caught and leaves the options unstyled.
                try {
                    int sI=Integer.valueOf(st);
                    for (int i = 0; i < 3; i++) {
                        if (i == sI) {
                            xiaoLiImgs[i].setImageResource(R.drawable.import_down_orange_checked);
                            xiaoLiTvs[i].setTextColor(Color.parseColor("#ffff9900"));
                        } else {
                            xiaoLiImgs[i].setImageResource(0);
                            xiaoLiTvs[i].setTextColor(Color.parseColor("#ff727172"));
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                popupShow(v, localView, 3);
            }
        });

    }
    /**
     * Stores the chosen sort index in st, reloads page 1, restyles the three options and dismisses
     * the popup. It relies on the latest sort popup having filled the arrays and set popupWindow.
     */
    private void setXiaoLiang(int type){
        this.st=type+"";
        pageWait = 1;
        getBodyData(1);
        for (int i=0;i<3;i++){
            if (i==type){
                xiaoLiImgs[i].setImageResource(R.drawable.import_down_orange_checked);
                xiaoLiTvs[i].setTextColor(Color.parseColor("#ffff9900"));
            }else {
                xiaoLiImgs[i].setImageResource(0);
                xiaoLiTvs[i].setTextColor(Color.parseColor("#ff727172"));
            }
        }
        popupWindow.dismiss();
    }
    /**
     * Builds a new full-size, focusable, outside-touchable popup with a transparent background
     * below the tapped header. The type argument selects which header the dismiss listener
     * restores.
     */
    private void popupShow(View v, View view, final int type) {
        int[] Xlocation = new int[2];
        v.getLocationOnScreen(Xlocation);
        popupWindow = new ImportPopuWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.update();
        popupWindow.showAsDropDown(v);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismiss restores the down arrow and white background and flips the
                // header's flag back, undoing the flip made when the header was tapped.
                if (type == 1) {
                    alDrow.setImageResource(R.drawable.import_down);
                    stailLayout0.setBackgroundColor(Color.parseColor("#ffffffff"));
                    allIs=!allIs;
                } else if (type == 2) {
                    countryDrow.setImageResource(R.drawable.import_down);
                    stailLayout1.setBackgroundColor(Color.parseColor("#ffffffff"));
                    couIs=!couIs;
                } else if (type == 3) {
                    xLdrow.setImageResource(R.drawable.import_down);
                    stailLayout2.setBackgroundColor(Color.parseColor("#ffffffff"));
                    xLis=!xLis;
                }
            }
        });
    }
    /**
     * 设置屏幕背景透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);

    }
    /**
     * 头部标签
     */
    private void addHorView() {
        // Builds one tag view per firstList entry in the scroll layout, then selects the tag equal
        // to the name extra and requests its second-level data. If no tag matches, no tag is
        // highlighted and nothing in this chain loads products.
        LinearLayout hor_layout = (LinearLayout) findViewById(R.id.activity_import_all_sort_layout);
        try {
            textViewArray = new TextView[firstList.size()];
            views = new View[firstList.size()];
            for (int i = 0; i < firstList.size(); i++) {
                View view = View.inflate(this, R.layout.item_imprt_horscroview, null);
                // Each tag's id is its index, so onClick can use v.getId() to index textViewArray
                // and firstList.
                view.setId(i);
                view.setOnClickListener(this);
                TextView tv = (TextView) view.findViewById(R.id.item_import_horscrollview_tv);
                tv.setText(firstList.get(i));
                textViewArray[i] = tv;
                views[i]=view;
                hor_layout.addView(view);
            }
            for (int i = 0; i < firstList.size(); i++) {
                if (name.equals(firstList.get(i))) {
                    firstIndex=i;
                    for (int j = 0; j < textViewArray.length; j++) {
                        if (j!= i) {
                            textViewArray[j].setBackgroundResource(0);
                            textViewArray[j].setTextColor(Color.parseColor("#ff727172"));
                        } else {
                            textViewArray[j].setBackgroundResource(R.drawable.button_orange_big);
                            textViewArray[j].setTextColor(Color.parseColor("#ffffffff"));
                        }
                    }
                    firstString=firstList.get(i);
                    // For "全部", the second-level and region filters are reset before the request,
                    // so the reload triggered by message 200 runs unfiltered.
                    if ("全部".equals(firstString)){
                        secondName="全部";
                        allName.setText("全部");
                        pageWait = 1;
                        country="全部";
                        countryName.setText("全部");
                        getScondName(firstString);
                    }else {
                        getScondName(firstString);
                    }
                   // Makes the first successful list load scroll the strip to firstIndex.
                   isFirst=true;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 改变滚动条位置
     *
     * @param position
     */
    private void changeTextLocation(int position) {
        // Centers the tag in the scroll view. For example, with left 600, a scroll view width of
        // 720 and a tag width of 120, the target is 600 - 360 + 60 = 300.
        View childAt = views[position];
        int left = childAt.getLeft();
        int i = left - hScrollView.getWidth() / 2 + childAt.getWidth() / 2;
        hScrollView.smoothScrollTo(i, 0);
    }
    @Override
    public void onClick(View v) {
        for (int i = 0; i < textViewArray.length; i++) {
            if (i != v.getId()) {
                textViewArray[i].setBackgroundResource(0);
                textViewArray[i].setTextColor(Color.parseColor("#ff727172"));
            } else {
                textViewArray[v.getId()].setBackgroundResource(R.drawable.button_orange_big);
                textViewArray[v.getId()].setTextColor(Color.parseColor("#ffffffff"));
                firstString = firstList.get(i);
                title.setText(firstString);
                isCheck=true;
                //回到地区全部
                country="全部";
                countryName.setText("全部");
                if ("全部".equals(firstString)){
                    secondName="全部";
                    allName.setText("全部");
                }
                getScondName(firstString);
                changeTextLocation(i);
            }
        }
    }

    //筛选列表适配器
    class AllAdapter extends BaseAdapter {
        private List<String> data;
        /**
         * -1 means no entry is marked. clearSelection stores the given position and redraws the
         * grid.
         */
        private int selectedPosition=-1;

        public AllAdapter(List<String> data) {
            this.data=data;
        }

        @Override
        public int getCount() {
            return data != null ? data.size() : 0;
        }

        @Override
        public String getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void clearSelection(int position) {
            selectedPosition=position;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            AiViewHolder viewHolder = null;
            // Reuses a recycled view and its holder when one is offered, and inflates a new row
            // only otherwise.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(AiImportActivity.this);
                convertView = inflater.inflate(R.layout.import_all_sort_grid, parent, false);
                viewHolder = new AiViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AiViewHolder) convertView.getTag();
            }
             viewHolder.textView.setText(data.get(position));
             // Recycled rows may carry an old checked style, so every row is restyled as either
             // the selected entry or a plain one.
             if (selectedPosition == position){
                    viewHolder.imageView.setImageResource(R.drawable.import_down_orange_checked);
                    viewHolder.textView.setTextColor(Color.parseColor("#ffff9900"));
             }else {
                 viewHolder.imageView.setImageResource(0);
                 viewHolder.textView.setTextColor(Color.parseColor("#ff727172"));
             }
            return convertView;
        }

        private class AiViewHolder {
            private ImageView imageView;
            private TextView textView;

            public AiViewHolder(View itemView) {
                imageView = (ImageView) itemView.findViewById(R.id.import_all_type_img);
                textView = (TextView) itemView.findViewById(R.id.import_all_type_tv);
            }
        }
    }
}
