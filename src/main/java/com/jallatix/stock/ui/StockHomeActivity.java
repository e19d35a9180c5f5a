/*
 * Shows a paged stock list loaded from the app server, with keyword search, a category picker,
 * pull-to-refresh and load-more. Every fetch goes through getData, which builds its request from
 * the shared cpage, type, category and search-box state, so listeners set those fields first and
 * then call it. The response callback replaces the list on page 1 or appends later pages,
 * refreshes the adapter, then posts a delayed message to mHandler that ends the recycler view's
 * refresh or load-more state. A local "purchase_pay" broadcast and a new intent both reload the
 * list; item taps open detail, chat or login screens.
 */
package com.jallatix.stock.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockListAdapter;
import com.jallatix.stock.bean.StockListBean;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * @description：库存
 */
public class StockHomeActivity extends WBaseActivity {

    private LinearLayout no_login;
    private LinearLayout loading_view;
    private LinearLayout net_liner;
    private TextView layout_top_title;
    private ImageButton layout_top_btn;
    private Button jiazai_again;
    private SwitchXRecyclerView xRecyclerView;
    private StockListAdapter stockAdapter;
    private TextView recycler_view_empty;
    /**
     * Backing list handed to stockAdapter; the page-1 response replaces this reference rather than
     * filling it, so the adapter is always given the current object again through setDatas.
     */
    private List<StockListBean.DataBean> listData = new ArrayList<>();
    /**
     * Page number sent to the server, starting at 1; every new search, category pick or reset sets
     * it back to 1, and onLoadMore advances it by one.
     */
    private int cpage = 1;
    private ImageView search_icon;
    private EditText goodsstore_search_input_box;
    private LinearLayout layout_top_layout;
    /**
     * Total item count reported by the last successful response; onLoadMore compares the list size
     * against it to decide whether another page exists.
     */
    private int countSize;
    /**
     * Filter mode read by getData: 0 means no filter, 1 sends the search box text as keyword, 2
     * sends the code of the selected category.
     */
    private int type = 0;
    private String category = "";//根据type来确定
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
    private Button back_tostock;
    private TagFlowLayout id_flowlayout;
    private LinearLayout fenlei_liner;
    BroadcastReceiver broadcastReceiver;
    /**
     * Labels shown as tags in the category popup; getData maps each of these exact strings to a
     * category code, so editing a label here also needs the matching branch there.
     */
    private String[] clothItems = {"工艺品", "首饰", "玩具", "五金及电料", "电子电器", "钟表眼镜", "文化办公", "体育娱乐", "服装服饰", "鞋类", "针、纺织品", "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};
    private View popupWindowView;
    private PopupWindow popupWindow;
    private ImageButton send_seek_imageBtn;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Keeps the soft keyboard hidden when the screen opens and pans the window instead of
        // resizing it when the keyboard appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHandler();
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Starts the list refresh, whose listener set in initListener calls getData, so
                // the stock list reloads after this broadcast.
                if ("purchase_pay".equals(action)) {
                    xRecyclerView.setRefreshing(true);
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("purchase_pay");
        //注册本地广播
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消广播注册
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new one; the reload keeps
        // the current type, category and keyword and only restarts paging at page 1.
        setIntent(intent);
        cpage = 1;
        getData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.stock_home_layout;
    }

    @Override
    protected void initView() {
        send_seek_imageBtn = (ImageButton) findViewById(R.id.send_seek_imageBtn);
        send_seek_imageBtn.setVisibility(View.VISIBLE);
        // The button shows an animated GIF loaded from the app's assets folder.
        Glide.with(x.app()).load("file:///android_asset/seek.gif").into(send_seek_imageBtn);
        send_seek_imageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty uuid is treated as logged out, so the user is sent to login instead of
                // the release screen.
                if (User.uuid.equals("")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    Intent i = new Intent(StockHomeActivity.this, StockReleaseActivity.class);
                    i.putExtra("from", 1);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        net_liner = (LinearLayout) findViewById(R.id.net_liner);
        jiazai_again = (Button) findViewById(R.id.jiazai_again);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
        // The adapter is built with the application context rather than the activity.
        stockAdapter = new StockListAdapter(x.app());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(stockAdapter);
        recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
        search_icon = (ImageView) findViewById(R.id.searchactivitybar);
        goodsstore_search_input_box = (EditText) findViewById(R.id.goodsstore_search_input_box);
        layout_top_layout = (LinearLayout) findViewById(R.id.layout_top_layout);
        back_tostock = (Button) findViewById(R.id.back_tostock);
        fenlei_liner = (LinearLayout) findViewById(R.id.fenlei_liner);
    }

    @Override
    protected void initData() {
        layout_top_title.setText("库存");
        layout_top_title.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
        // Without a connection the retry layout is shown and the first refresh is skipped; the
        // retry button later calls getData directly.
        if (!MyIo.isConnect2(x.app())) {
            net_liner.setVisibility(View.VISIBLE);
            return;
        }
        xRecyclerView.setRefreshing(true);
    }

    private void getData() {
        // Shows the loading overlay and hides the empty message until the response decides which
        // to show.
        loading_view.setVisibility(View.VISIBLE);
        recycler_view_empty.setVisibility(View.GONE);
        String url = MyString.APP_SERVER_PATH + "buy/purchase/list.htm";
        // map is the inherited shared parameter map; it is cleared on each call so keywords or
        // categories from a previous filter mode are not sent again.
        map.clear();
        // pageSize, type and sort are fixed for every request; only cpage and the filter
        // parameters change between calls.
        map.put("pageSize", "10");
        map.put("cpage", cpage + "");
        map.put("type", "2");
        map.put("sort", "n");
        switch (type) {
            default:
                break;
            case 1://搜索
                map.put("keyword", goodsstore_search_input_box.getText().toString());
                break;
            case 2://分类
                // Maps the selected label to the server's category code, 1 to 15 in clothItems
                // order with "其它" sent as "0"; a category string matching none of these sends no
                // category parameter at all.
                if (category.equals("工艺品")) {
                    map.put("category", "1");
                } else if (category.equals("首饰")) {
                    map.put("category", "2");
                } else if (category.equals("玩具")) {
                    map.put("category", "3");
                } else if (category.equals("五金及电料")) {
                    map.put("category", "4");
                } else if (category.equals("电子电器")) {
                    map.put("category", "5");
                } else if (category.equals("钟表眼镜")) {
                    map.put("category", "6");
                } else if (category.equals("文化办公")) {
                    map.put("category", "7");
                } else if (category.equals("体育娱乐")) {
                    map.put("category", "8");
                } else if (category.equals("服装服饰")) {
                    map.put("category", "9");
                } else if (category.equals("鞋类")) {
                    map.put("category", "10");
                } else if (category.equals("针、纺织品")) {
                    map.put("category", "11");
                } else if (category.equals("箱包")) {
                    map.put("category", "12");
                } else if (category.equals("化妆品及配件")) {
                    map.put("category", "13");
                } else if (category.equals("日用品")) {
                    map.put("category", "14");
                } else if (category.equals("辅料和包装")) {
                    map.put("category", "15");
                } else if (category.equals("其它")) {
                    map.put("category", "0");
                }
                break;
        }

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                // The back button is shown only while a search or category filter is active,
                // giving the user a way back to the unfiltered list.
                if (type == 1 || type == 2) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
                loading_view.setVisibility(View.GONE);
                StockListBean bean = JSON.parseObject(result, StockListBean.class);
                if (bean.isResultFlag()) {
                    countSize = bean.getTotalCount();
                    // Page 1 drops the old items and scrolls to the top before taking the new
                    // data; for example, a new search after scrolling far down starts again at
                    // position 0.
                    if (cpage == 1) {
                        listData.clear();
                        UIUtils.MoveToPosition(linearLayoutManager, xRecyclerView, 0);
                        listData = bean.getData();
                    } else if (bean.getData() != null) {
                        listData.addAll(bean.getData());
                    }
                    // The server may return no data array, in which case an empty list is kept so
                    // the size checks below do not fail.
                    if (listData == null) {
                        listData = new ArrayList<>();
                    }
                    // The adapter is updated only while the list does not hold more items than the
                    // reported total.
                    if (listData.size() >= 0 && listData.size() <= countSize) {
                        stockAdapter.setDatas(listData);
                        stockAdapter.notifyDataSetChanged();
                    }
                    if (listData != null && listData.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // Message 1 ends a pull refresh and re-enables load-more, message 2 ends a
                    // load-more; the 200 ms delay lets the adapter update first.
                    if (cpage == 1) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 200);
                    }
                } else {
                    DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
                    xRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.shortToast(x.app(), "获取数据失败");
                // A failed request closes this screen with the slide-out animation; the lines
                // after still reset the refresh and loading views.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                xRecyclerView.refreshComplete();
                if (type == 1 || type == 2) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void setHandler() {
        // Handles the three messages posted by getData and onLoadMore. Message 3 means every item
        // is loaded: it ends load-more, shows a toast and marks the list as having no more data,
        // which message 1 undoes on the next page-1 load by re-enabling load-more.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                    xRecyclerView.setLoadingMoreEnabled(true);
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(x.app(), "数据已加载完全");
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }

    @Override
    protected void initListener() {
        fenlei_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
        stockAdapter.setOnItemClickListener(new StockListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), StockInfoActivity.class);
                // The reported position is one past the index in listData, so postion - 1 picks
                // the tapped item.
                intent.putExtra("orderId", listData.get(postion - 1).getId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemClicked(String orderId, int postion) {
                Intent intent = new Intent(x.app(), StockInfoActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onChatClick(View view, int postion) {
                // Chat needs a non-empty userId; the checks run in order: logged out goes to
                // login, the item's own poster cannot chat with themselves, and an item with no
                // userId is rejected.
                if (User.userId.equals("")) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    return;
                }
                if (User.userId.equals(listData.get(postion - 1).getUserId())) {
                    DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
                    return;
                }
                if (listData.get(postion - 1).getUserId() == null || listData.get(postion - 1).getUserId().equals("")) {
                    DefaultToast.shortToast(x.app(), "当前联系人异常");
                    return;
                }
                // Opens the chat screen with the other user's id, the listing's id, title and
                // contact name, and "kucun" as the entry point.
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", listData.get(postion - 1).getUserId());
                intent.putExtra("productId", listData.get(postion - 1).getId());
                intent.putExtra("productTitle", listData.get(postion - 1).getTitle());
                intent.putExtra("fromwhere", "kucun");
                intent.putExtra("otherId", listData.get(postion - 1).getUserId());
                intent.putExtra("relatedName", listData.get(postion - 1).getLinkName());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every filter and reloads page 1 of the unfiltered list; clearing the text
                // also runs the length watcher, which does nothing on empty text.
                goodsstore_search_input_box.setText("");
                category = "";
                cpage = 1;
                type = 0;
                getData();
            }
        });
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button first checks login, then connectivity, and only hides the
                // network layout and fetches once both pass.
                if (User.uuid.equals("")) {
                    no_login.setVisibility(View.VISIBLE);
                    return;
                }
                if (!MyIo.isConnect2(x.app())) {
                    net_liner.setVisibility(View.VISIBLE);
                    return;
                }
                net_liner.setVisibility(View.GONE);
                getData();
            }
        });

        no_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索键或回车后执行搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // An empty query starts no search, but the keyboard is still hidden; the
                    // action counts as handled only when the input method service is available.
                    if (!goodsstore_search_input_box.getText().toString().equals("")) {
                        cpage = 1;
                        category = "";
                        type = 1;
                        getData();
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            // Text length is read in afterTextChanged from the value captured here; input above
            // charMaxNum characters is cut back.
            private CharSequence temp;  //监听前的文本
            private int editStart;      //光标开始位置
            private int editEnd;        //光标结束位置
            final int charMaxNum = 20;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = goodsstore_search_input_box.getSelectionStart();
                editEnd = goodsstore_search_input_box.getSelectionEnd();
                // The cut removes the characters from one before the selection start through the
                // selection end, then writes the text back and puts the cursor at the old start.
                // setText runs this watcher again, which stops once the length is within the
                // limit.
                if (temp.length() > charMaxNum) {
                    DefaultToast.shortToast(StockHomeActivity.this, "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    goodsstore_search_input_box.setText(s);
                    goodsstore_search_input_box.setSelection(tempSelection);
                }
            }
        });
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same search start as the keyboard action, without hiding the keyboard; an empty
                // box does nothing.
                if (!goodsstore_search_input_box.getText().toString().equals("")) {
                    cpage = 1;
                    type = 1;
                    category = "";
                    getData();
                }

            }
        });
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs on the handler after 1 ms. With countSize 25 and 10 items per
                // page, pages 2 and 3 are fetched, bringing the list to 20 and then 25; the next
                // load-more finds 25 not below 25 and posts message 3.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listData != null && listData.size() < countSize) {
                            cpage = cpage + 1;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
    }

    private void initPopupWindow() {

        // A new popup and tag adapter are built on every tap of the category row, so the highlight
        // always reflects the current category.
        popupWindowView = LayoutInflater.from(x.app()).inflate(
                R.layout.tag_view_layout, null);
        // Full width, content height and focusable, so touches outside dismiss it.
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.TopSelectAnimationShow);
        ColorDrawable dw = new ColorDrawable(0xDDFFFFFF);
        popupWindow.setBackgroundDrawable(dw);
        // 设置好参数之后再show
        popupWindow.showAtLocation(fenlei_liner, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(x.app(), 100) + ScreenUtils.getStatusHeight(x.app()));
        backgroundAlpha(0.5f);
        id_flowlayout = (TagFlowLayout) popupWindowView.findViewById(R.id.id_flowlayout);

        TagAdapter eAdapter = new TagAdapter<String>(clothItems) {

            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflate.inflate(R.layout.seek_tv_layout,
                        id_flowlayout, false);
                // The tag matching the current category gets the checked background and red text;
                // all others use the plain style.
                if (clothItems[position].equals(category)) {
                    tv.setBackgroundResource(R.drawable.button_yellowbg_twocheck);
                    tv.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
                } else {
                    tv.setBackgroundResource(R.drawable.button_yellowbg_two);
                    tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
                }
                tv.setText(s);
                return tv;
            }
        };
        id_flowlayout.setAdapter(eAdapter);

        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the tag that is already selected is consumed with no change and leaves
                // the popup open.
                if (clothItems[position].equals(category)) {
                    return true;
                }
                // Picking a category clears the search text and switches to category mode from
                // page 1, so keyword and category filters are never sent together.
                goodsstore_search_input_box.setText("");
                type = 2;
                cpage = 1;
                category = clothItems[position];
                popupWindow.dismiss();
                getData();
                return true;
            }
        });

        // popWindow消失监听方法
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });


        popupWindowView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window alpha ranges from 0.0 (transparent) to 1.0 (opaque); 0.5 dims the screen while
        // the popup is shown.
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }


}
