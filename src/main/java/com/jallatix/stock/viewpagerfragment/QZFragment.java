/*
 * Shows one tab of circle posts loaded page by page from the server, with keyword search, a
 * category tag popup, pull-to-refresh and load-more. getData builds each request from the shared
 * fields cpage, status, category and type. Its callback either replaces listData (page 1) or
 * appends to it, hands the list to the adapter, then posts a delayed message to mHandler that ends
 * the refresh or load-more state. Adapter callbacks open detail, chat or login screens, or call
 * the follow and like endpoints, which edit rows of listData in place. A receiver registered in
 * setUI and unregistered in onDestroy copies comment and like counts from the detail screen back
 * into the row last opened.
 */
package com.jallatix.stock.viewpagerfragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.QZListAdapter;
import com.jallatix.stock.bean.AddLike;
import com.jallatix.stock.bean.NormalBean;
import com.jallatix.stock.bean.QZListBean;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Keeps its root view across onCreateView calls, so setUI, with its listeners and receiver
 * registration, runs once per fragment instance rather than once per view creation.
 */
public class QZFragment extends MBaseFragment {
    private SwitchXRecyclerView xRecyclerView;
    private boolean isFirst;
    /**
     * Tab id read from the "typeid" argument and sent as tabType. The value 3 marks the tab that
     * waits for a logged-in user before its first load.
     */
    private int type;
    private View mainview;
    private LinearLayout fenlei_liner;
    private Button back_tostock;
    private TextView login_view;
    private ImageView search_icon;
    private EditText goodsstore_search_input_box;
    private LayoutInflater inflate;
    private TagFlowLayout id_flowlayout;
    private View popupWindowView;
    private PopupWindow popupWindowType;
    /**
     * Set when the first automatic refresh starts, so onResume starts it at most once after the
     * user logs in later.
     */
    private boolean isLoad;
    private PopupWindow popupWindowCopy;
    private TextView recycler_view_empty;
    private LinearLayout loadview;
    private QZListAdapter qzListAdapter;
    /**
     * Index in listData of the row last opened in CircleInfoActivity. The circle_detail_change
     * broadcast only ever updates this one row. It stays 0 until a row is opened.
     */
    private int ItemCircleIdNow;
    /**
     * The value 0, set by back_tostock, sends neither a keyword nor a category.
     */
    private int status;//1为关键字搜索，2为分类筛选
    /**
     * onLoadMore raises it before a request, and a failed later page lowers it again so that the
     * same page is asked for next time.
     */
    private int cpage = 1;//控制加载更多
    /**
     * Rows given to the adapter. A page-1 response replaces this reference with the response's own
     * list, which is why getData passes the list again through setDatas after every load.
     */
    private List<QZListBean.DataBean> listData = new ArrayList<>();
    /**
     * Total row count reported by the last successful response. onLoadMore stops asking for pages
     * once listData holds this many rows.
     */
    private int countSize;
    /**
     * Parameter map shared by clickAddLove and clickdelLove. Each clears it before filling it, so
     * keys from one request never leak into the other.
     */
    Map<String, String> map = new HashMap<>();
    private BroadcastReceiver orderBReceiver;//刷新详情页改动的评论和点赞数
    /**
     * Like-count TextView of the row tapped last. The like and unlike callbacks read the old count
     * from it and write the new one.
     */
    private TextView dianzan_postion_view;
    /**
     * Label of the selected category tag, compared with clothItems entries. An empty value means
     * no category filter, and every non-category action resets it to this.
     */
    private String category = "";
    /**
     * Created once with the application context and kept, so getData can scroll the same manager
     * back to the top when page 1 arrives.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
    /**
     * The array order is the tag order in the popup. getData turns each label into its numeric
     * code by string comparison, so a renamed label has to be changed there as well.
     */
    private String[] clothItems = new String[]{"工艺品","首饰","玩具","五金及电料","电子电器","钟表眼镜","文化办公","体育娱乐","服装服饰","鞋类","针、纺织品","箱包","化妆品及配件","日用品","辅料和包装","其它"//此处的标识符，需要与请求接口中的category相对应的
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity inflater used by the tag adapter to build each tag view.
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The handler must exist before setUI runs, because onLoadMore and the getData callback
        // post to it.
        setHander();
    }

    /**
     * Message 1 ends a page-1 refresh and re-enables the load-more footer. Message 2 ends a
     * load-more. Message 3 ends a load-more, shows a toast that all data is loaded and switches
     * the footer to its no-more state.
     */
    private void setHander() {
        // A Handler built without a Looper binds to the looper of the calling thread. Here that is
        // the main thread, so the list widget can be touched directly.
        mHandler = new Handler() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and wired only on the first call. Later calls return the same view,
        // so the list, filters and listeners survive a pager destroying and recreating the
        // fragment's view.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_quanzi, container, false);
            // The fragment must be created with arguments holding "typeid". getArguments returns
            // null otherwise, and this line would throw.
            type = getArguments().getInt("typeid");
            setUI();
        }
        // A kept view can still be attached to the previous container. Android throws if a view
        // that already has a parent is added again, so the view is detached first.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    /**
     * Finds the views and wires search, category, adapter and list listeners. It then registers
     * the broadcast receiver and finally either starts the first load or, on tab 3 without a
     * login, shows the login prompt.
     */
    private void setUI() {
        fenlei_liner= (LinearLayout) mainview.findViewById(R.id.fenlei_liner);
        // Hidden at start. When shown, a tap on it opens the category popup.
        fenlei_liner.setVisibility(View.GONE);
        login_view= (TextView) mainview.findViewById(R.id.login_view);
        fenlei_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initPopupWindow();
            }
        });
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        loadview = (LinearLayout) mainview.findViewById(R.id.loading_view);
        back_tostock = (Button) mainview.findViewById(R.id.back_tostock);
        // Clears the keyword and category and reloads the unfiltered first page. Status 0 makes
        // getData send neither filter.
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goodsstore_search_input_box.setText("");
                status = 0;
                cpage = 1;
                category="";
                getData();
            }
        });
        search_icon = (ImageView) mainview.findViewById(R.id.searchactivitybar);
        // Starts a keyword search from page 1 and clears the category. Keyword and category
        // therefore never apply together, matching the switch in getData that sends only one of
        // them.
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cpage = 1;
                status = 1;
                category="";
                getData();
            }
        });
        goodsstore_search_input_box = (EditText) mainview.findViewById(R.id.goodsstore_search_input_box);
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to a hardware Enter key. The event is
                // null for editor actions sent by the soft keyboard, which is why it is checked
                // before getKeyCode.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    status = 1;
                    category="";
                    getData();
                    // Closes the soft keyboard through the token of the activity's decor view once
                    // the search has started. Returning true below consumes the action.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Caps the search input at 20 characters by undoing edits that go over the limit.
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
            private int editStart;
            private int editEnd;
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = goodsstore_search_input_box.getSelectionStart();
                editEnd = goodsstore_search_input_box.getSelectionEnd();
                // When the text passes 20 characters, a toast is shown and the character just
                // before the cursor is removed, along with any selected range. For example, typing
                // a 21st character at the end gives a cursor at 21 and deletes the range 20 to 21.
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    // Setting the text again moves the cursor, so it is put back at the start
                    // offset saved before the deletion.
                    goodsstore_search_input_box.setText(s);
                    goodsstore_search_input_box.setSelection(tempSelection);
                }
            }
        });
        qzListAdapter = new QZListAdapter(getActivity());
        qzListAdapter.setOnItemClickListener(new QZListAdapter.MyItemClickListener() {
            // The adapter reports positions one higher than the listData index, so each lookup in
            // this callback subtracts 1. Position 3 reads listData entry 2.
            @Override
            public void onItemClick(View view, int postion) {//进入详情
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null) {
                    // Remembers the opened row so the circle_detail_change broadcast can update
                    // its counts when the user comes back.
                    ItemCircleIdNow = postion - 1;
                    Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("circleId", listData.get(postion - 1).getCircleId());
                    // The row bean is passed through a cast to Serializable. That cast throws at
                    // run time if the bean class does not implement it.
                    intent.putExtra("dataBean", (Serializable) listData.get(postion - 1));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemShowInfoClick(View view, int postion) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null) {
                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                    intent.putExtra("userId",listData.get(postion - 1).getUserInfoBean().getUserId());
                    intent.putExtra("userNick", listData.get(postion - 1).getUserInfoBean().getUserName());
                    intent.putExtra("isCircle",true);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            // This callback indexes listData with the position exactly as received, without the
            // offset used by the others.
            @Override
            public void onItemClicked(String content, int postion) {
                if (listData.get(postion) != null && listData.get(postion).getCircleId() != null) {
                    ItemCircleIdNow = postion;
                    Intent intent = new Intent(getActivity(), CircleInfoActivity.class);
                    intent.putExtra("circleId", listData.get(postion).getCircleId());
                    intent.putExtra("dataBean", (Serializable) listData.get(postion));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemGZClick(ProgressBar progress_bar, int postion, final TextView textView) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null) {
                    // A uuid that is empty or shorter than 10 characters counts as logged out. In
                    // that case the user is sent to login and the follow API is not called.
                    if (User.uuid.equals("") || User.uuid.length() < 10) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent in_login = new Intent(x.app(), LoginActivity.class);
                        in_login.putExtra("isFromMain", false);
                        startActivity(in_login);
                        getActivity().overridePendingTransition(
                                R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        // An isFollowed value of "1" means the author is already followed, so the
                        // tap unfollows; any other value follows. GZAdd receives the raw adapter
                        // position and subtracts 1 itself.
                        if (listData.get(postion - 1).getIsFollowed().equals("1")) {
                            GZAdd(listData.get(postion - 1).getUserInfoBean().getUserId(), postion, progress_bar, textView, false);
                        } else {
                            GZAdd(listData.get(postion - 1).getUserInfoBean().getUserId(), postion, progress_bar, textView, true);
                        }

                    }

                }

            }

            @Override
            public void onItemDZClick(int postion, TextView dianzan_tv) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null) {
                    // A positive clickLoveId means the current user already liked the post, and
                    // deleting the like needs that id. Otherwise a new like is added for the
                    // circle id. Both calls get the listData index, already shifted by one.
                    if (listData.get(postion - 1).getClickLoveId() > 0) {
                        clickdelLove(postion - 1, listData.get(postion - 1).getClickLoveId(), dianzan_tv);
                    } else {
                        clickAddLove(postion - 1, listData.get(postion - 1).getCircleId(), dianzan_tv);
                    }
                }

            }

            @Override
            public void onLongItemClickTitle(int postion, String content, TextView contentView) {
                // A long press on the title or the body opens the copy dialog, but only when the
                // row exists and the pressed text is not null.
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null && content != null) {
                    longClickListener(content, contentView);


                }
            }

            @Override
            public void onLongItemClickInfo(int postion, String content, TextView contentView) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getCircleId() != null && content != null) {
                    longClickListener(content, contentView);


                }
            }

        });


        // A pull-to-refresh list whose refresh and load-more states are ended by mHandler
        // messages, not directly by the request callbacks.
        xRecyclerView = (SwitchXRecyclerView) mainview.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView
                .setAdapter(qzListAdapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // A pull refresh restarts at page 1 but keeps status and category, so an active
                // filter survives the refresh.
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs from a later pass of the main looper instead of inside the
                // listener callback.
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A page is requested only while fewer rows are held than the server
                        // total. For example, 20 rows of 25 with cpage 2 asks for page 3, while 25
                        // of 25 sends message 3 and shows the no-more footer.
                        if (listData != null
                                && listData.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }

                    }

                }, 1);

            }

        });
        // Receives broadcasts from the detail screen so that the list shows updated comment and
        // like counts without a reload.
        orderBReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("qz".equals(action)) {
                    // 暂不处理
                } else if ("circle_detail_change".equals(action)) {
                    // ItemCircleIdNow has to fall inside listData, because a refresh after opening
                    // the detail screen can shorten the list.
                    if (listData != null && ItemCircleIdNow>=0 && listData.size() > ItemCircleIdNow) {
                        String pinglunCount = intent.getStringExtra("pinglunCount");//评论个数刷新
                        String dianzanCount = intent.getStringExtra("dianzanCount");//点赞个数刷新
                        String circleId = intent.getStringExtra("circleId");//圈子id

                        Logger.getLogger(getClass()).d("1=dianzanCount=%s,content = %s", dianzanCount, listData.get(ItemCircleIdNow).getCircleMessage());
                        if (circleId != null && circleId.length() > 0 && listData.size() > ItemCircleIdNow ) {
                            // Counts are applied only when the broadcast names the same circle as
                            // the remembered row. After a reload moves a different post to that
                            // index, that row is left untouched.
                            if (circleId.equals(listData.get(ItemCircleIdNow).getCircleId())) {
                                // Each count is checked on its own. A count that is not numeric is
                                // skipped and the row keeps its old value.
                                if (MyString.isNumeric(pinglunCount)) {

                                    listData.get(ItemCircleIdNow).setCommentCount(Integer.valueOf(pinglunCount));
                                }
                                if (MyString.isNumeric(dianzanCount)) {
                                    listData.get(ItemCircleIdNow).setLikeCount(Integer.valueOf(dianzanCount));
                                }
                                Logger.getLogger(getClass()).d("2=dianzanCount=%s,content = %s", dianzanCount, listData.get(ItemCircleIdNow).getCircleMessage());
                                qzListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        };
        // Opens the login screen without marking the start as coming from main. onResume then
        // performs the deferred load once a userId exists.
        login_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in_login = new Intent(x.app(), LoginActivity.class);
                in_login.putExtra("isFromMain", false);
                startActivity(in_login);
                getActivity().overridePendingTransition(
                        R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //动态注册广播
        IntentFilter orderFilter = new IntentFilter();
        orderFilter.addAction("qz");
        orderFilter.addAction("circle_detail_change");
        // Registered on the host activity, so onDestroy has to unregister it from that same
        // activity.
        getActivity().registerReceiver(orderBReceiver, orderFilter);

        // On tab 3 without a userId, the login prompt is shown and pull refresh is turned off
        // instead of loading. onResume starts the load once a userId appears.
        if (User.userId.length() == 0 && type == 3) {
            login_view.setVisibility(View.VISIBLE);
            xRecyclerView.setPullRefreshEnabled(false);
        } else {
            isLoad = true;
            // With pull refresh enabled, XRecyclerView.setRefreshing(true) shows the header and
            // calls the listener's onRefresh. That call performs the first getData at page 1.
            xRecyclerView.setRefreshing(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Handles the return from login on tab 3. When a userId now exists and nothing has loaded
        // yet, it hides the prompt, enables pull refresh and starts the first refresh. isLoad
        // keeps this from repeating on later resumes.
        if (User.userId.length() > 0 && type == 3 && !isLoad) {
            login_view.setVisibility(View.GONE);
            xRecyclerView.setPullRefreshEnabled(true);
            xRecyclerView.setRefreshing(true);
            isLoad = true;
        }
    }

    /**
     * Requests page cpage, 10 rows at a time, for this tab with the current filter. The loading
     * view stays visible until the response or the error arrives, and the empty view is hidden
     * while the request runs.
     */
    private void getData() {
        recycler_view_empty.setVisibility(View.GONE);
        loadview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "circle/recommend/index.htm";
        // This local map hides the field of the same name, so the shared map used by the like
        // requests is not touched here.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("pageSize", "10");
        map.put("cpage", String.valueOf(cpage));
        map.put("deviceNo", Fchlutils.getDeviceInfo(x.app()));
        map.put("tabType", String.valueOf(type));
        map.put("userId", User.userId);
        // Status picks the filter. With 0 none is sent. With 1 the input box text is read at
        // request time. With 2 the selected label becomes its numeric category code.
        switch (status) {
            case 0:
                break;
            case 1:
                map.put("keyword", goodsstore_search_input_box.getText().toString());//搜索关键字
                break;
            // A category that matches none of these labels, such as the empty string, sends no
            // category parameter at all.
            case 2:
// 类别：1工艺品、2首饰、3玩具、4五金及电料、5电子电器、6钟表眼镜、7文化办公、8体育娱乐
// 9服装服饰、10鞋类、11针、纺织品、12箱包、13化妆品及配件、14日用品、15辅料和包装、0其它

                if(category.equals("工艺品")){
                    map.put("category", "1");
                }else if(category.equals("首饰")){
                    map.put("category", "2");
                }else if(category.equals("玩具")){
                    map.put("category", "3");
                }else if(category.equals("五金及电料")){
                    map.put("category", "4");
                }else if(category.equals("电子电器")){
                    map.put("category", "5");
                }else if(category.equals("钟表眼镜")){
                    map.put("category", "6");
                }else if(category.equals("文化办公")){
                    map.put("category", "7");
                }else if(category.equals("体育娱乐")){
                    map.put("category", "8");
                }else if(category.equals("服装服饰")){
                    map.put("category", "9");
                }else if(category.equals("鞋类")){
                    map.put("category", "10");
                }else if(category.equals("针、纺织品")){
                    map.put("category", "11");
                }else if(category.equals("箱包")){
                    map.put("category", "12");
                }else if(category.equals("化妆品及配件")){
                    map.put("category", "13");
                }else if(category.equals("日用品")){
                    map.put("category", "14");
                }else if(category.equals("辅料和包装")){
                    map.put("category", "15");
                }else if(category.equals("其它")){
                    map.put("category", "0");
                }
                break;
        }


        XUtilsHttp.Get(url,
                map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        // The parsed flag, total and rows decide the list update. The cpage value
                        // read here is the one current when the response arrives.
                        QZListBean datalist = JSON.parseObject(result,
                                QZListBean.class);
                        // A false resultFlag leaves the list as it is and only stops the refresh
                        // header or the load-more footer.
                        if (datalist.isResultFlag()) {
                            // countSize is refreshed from every successful page, so a total that
                            // changes on the server also moves the point at which loading stops.
                            countSize = datalist.getTotalCount();
                            if (cpage == 1) {
                                // Page 1 scrolls back to the top and replaces the list with the
                                // response's list. If that list is null, an empty list takes its
                                // place below.
                                UIUtils.MoveToPosition(linearLayoutManager, xRecyclerView, 0);
                                listData.clear();
                                listData = datalist.getData();
                            } else {
                                // A later page whose data is null leaves the list as it was, while
                                // cpage stays on the page just requested.
                                if (datalist.getData() != null) {
                                    listData.addAll(datalist.getData());
                                }
                            }
                            if (listData == null) {
                                listData = new ArrayList<QZListBean.DataBean>();
                            }
                            // The adapter gets the list only while its size does not exceed
                            // countSize. For example, 30 rows against a total of 25 leave the
                            // adapter showing its earlier list.
                            if (listData.size() >= 0
                                    && listData.size() <= countSize) {
                                qzListAdapter.setDatas(listData);
                                qzListAdapter.notifyDataSetChanged();
                            }
                            if (listData != null && listData.size() == 0) {
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                recycler_view_empty.setVisibility(View.GONE);
                            }
                            // Page 1 sends message 1, which ends the refresh and re-enables
                            // load-more after a no-more state. Later pages send message 2. Both
                            // are delayed by 200 ms.
                            if (cpage == 1) {
                                mHandler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                mHandler.sendEmptyMessageDelayed(2, 200);
                            }

                        } else {
                            // The refresh header is stopped. For later pages, cpage is moved back
                            // so that the next load-more asks for the page that just failed.
                            xRecyclerView.refreshComplete();
                            if (cpage > 1) {
                                cpage--;
                                xRecyclerView.loadMoreComplete();
                            }
                            DefaultToast.shortToast(getActivity(), "获取数据失败");
                        }
                        // The back button is visible only while a keyword or category filter is
                        // active. It is updated on success and on failure.
                        if (status == 1 || status == 2) {
                            back_tostock.setVisibility(View.VISIBLE);
                        } else {
                            back_tostock.setVisibility(View.GONE);
                        }
                        loadview.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // The toast is shown only while the fragment is still attached to an
                        // activity. The view updates that follow match those for a false
                        // resultFlag.
                        if (getActivity() != null) {
                            DefaultToast.shortToast(getActivity(), "获取数据失败");
                        }

                        if (status == 1 || status == 2) {
                            back_tostock.setVisibility(View.VISIBLE);
                        } else {
                            back_tostock.setVisibility(View.GONE);
                        }
                        loadview.setVisibility(View.GONE);
                        xRecyclerView.refreshComplete();
                        if (cpage > 1) {
                            cpage--;
                            xRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }

    /**
     * 关注接口
     *
     * @param userID
     */
    private void GZAdd(String userID, final int position, final ProgressBar progress_bar, final TextView tv, final boolean isAdd) {
        // The spinner is shown and the button text blanked while the request runs. isAdd chooses
        // the follow endpoint with shopUserId or the unfollow endpoint with followUserIds. Here
        // position is the raw adapter position, one above the listData index.
        progress_bar.setVisibility(View.VISIBLE);
        tv.setText("");
        String url;
        Map<String, Object> map = new HashMap<String, Object>();
        if (isAdd) {
            url = MyString.APP_SERVER_PATH + "login/follow/add.htm";
            map.put("shopUserId", userID);
        } else {
            url = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
            map.put("followUserIds", userID);
        }
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map,
                new XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);
                        // A reply that contains the sessionId message is taken as a rejected
                        // session. The user is sent to login and the reply is not parsed.
                        if (result.indexOf("sessionId参数") >= 0) {
                            DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                            Intent in_login = new Intent(x.app(), LoginActivity.class);
                            in_login.putExtra("isFromMain", false);
                            startActivity(in_login);
                            getActivity().overridePendingTransition(
                                    R.anim.push_left_in, R.anim.push_left_out);
                            return;

                        }
                        // The reply is handled 1.5 s later on a new Handler of the current thread.
                        // The spinner then gives way to the final label.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progress_bar.setVisibility(View.GONE);
                                try {
                                    JSONObject json = new JSONObject(result);
                                    boolean resultFlag = json
                                            .getBoolean("resultFlag");
                                    if (resultFlag) {
                                        if (isAdd) {
                                            tv.setText("已关注");
                                            // Every row by the same author gets the new flag, so
                                            // all of that author's posts show the same button. For
                                            // example, three posts by one user all switch to "1".
                                            int size = listData.size();
                                            String currentpostionUSERID = listData.get(position - 1).getUserInfoBean().getUserId();
                                            for (int i = 0; i < size; i++) {
                                                if (currentpostionUSERID.equals(listData.get(i).getUserInfoBean().getUserId())) {
                                                    listData.get(i).setIsFollowed("1");
                                                }
                                            }
                                            qzListAdapter.notifyDataSetChanged();
                                            DefaultToast.shortToast(x.app(), "关注成功！");
                                        } else {
                                            tv.setText("+ 关注");
                                            int size = listData.size();
                                            String currentpostionUSERID = listData.get(position - 1).getUserInfoBean().getUserId();
                                            for (int i = 0; i < size; i++) {
                                                if (currentpostionUSERID.equals(listData.get(i).getUserInfoBean().getUserId())) {
                                                    listData.get(i).setIsFollowed("0");
                                                }
                                            }
                                            qzListAdapter.notifyDataSetChanged();
                                            DefaultToast.shortToast(x.app(), "取消成功！");
                                        }

                                    } else {
                                        // A failed reply whose info says the author is already
                                        // followed is treated as a follow. The button turns gray
                                        // and all of that author's rows are marked "1". Other
                                        // failures put back the label the button had before the
                                        // tap.
                                        if (json.getString("info").indexOf("已关注") > -1) {
                                            tv.setBackgroundResource(R.drawable.button_gzgraybg);
                                            tv.setText("已关注");
                                            int size = listData.size();
                                            String currentpostionUSERID = listData.get(position - 1).getUserInfoBean().getUserId();
                                            for (int i = 0; i < size; i++) {
                                                if (currentpostionUSERID.equals(listData.get(i).getUserInfoBean().getUserId())) {
                                                    listData.get(i).setIsFollowed("1");
                                                }
                                            }
                                            qzListAdapter.notifyDataSetChanged();
                                        } else if (isAdd) {
                                            tv.setText("+ 关注");
                                        } else {
                                            tv.setText("已关注");
                                        }
                                        // The server's info text is shown for every reply with a
                                        // false resultFlag, including the already-followed case.
                                        DefaultToast.shortToast(x.app(), json.getString("info"));

                                    }

                                } catch (JSONException e) {
                                    // A reply that is not valid JSON or lacks resultFlag is only
                                    // logged. The spinner is already hidden, but the label stays
                                    // blank.
                                    e.printStackTrace();
                                }

                            }
                        }, 1500);

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // On a network error the spinner is hidden and the label the button had
                        // before the tap is put back.
                        progress_bar.setVisibility(View.GONE);
                        if (isAdd) {
                            tv.setText("+ 关注");
                        } else {
                            tv.setText("已关注");
                        }
                        DefaultToast.shortToast(x.app(),
                                getString(R.string.server_error));
                    }
                });
    }

    /**
     * 单选类型弹框
     */
    private void initPopupWindow() {
        // Builds a new focusable popup each time the category bar is tapped. It is placed at the
        // top, 142 dp plus the status bar height down, and the activity window is dimmed to half
        // opacity until the popup closes.
        popupWindowView = LayoutInflater.from(x.app()).inflate(R.layout.tag_view_layout, null);
        popupWindowType = new PopupWindow(popupWindowView,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindowType.setAnimationStyle(R.style.TopSelectAnimationShow);
        ColorDrawable cd = new ColorDrawable(0xddffffff);
        // A background drawable is set on the popup; PopupWindow needs one for taps outside it to
        // close it.
        popupWindowType.setBackgroundDrawable(cd);
        popupWindowType.showAtLocation(fenlei_liner, Gravity.TOP | Gravity.CENTER_HORIZONTAL,
                0, DensityUtil.dip2px(x.app(), 142) + ScreenUtils.getStatusHeight(x.app()));
        //设置popupWindow背景半透明
        backgroundAlpha(0.5f);
        id_flowlayout = (TagFlowLayout) popupWindowView.findViewById(R.id.id_flowlayout);
        TagAdapter tagAdapter = new TagAdapter<String>(clothItems) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) inflate.inflate(R.layout.seek_tv_layout, id_flowlayout, false);
                // The tag equal to the current category is drawn in the checked style. Every other
                // tag uses the plain style.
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
        id_flowlayout.setAdapter(tagAdapter);
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the tag that is already selected does nothing and leaves the popup open.
                if (clothItems[position].equals(category)) {
                    return true;
                }
                goodsstore_search_input_box.setText("");
                cpage = 1;
                status = 2;
                // Choosing a new tag clears the keyword and switches to category mode at page 1.
                // The popup is dismissed before the load starts, and its dismiss listener restores
                // the window.
                category = clothItems[position];

                popupWindowType.dismiss();
                getData();
                return true;
            }
        });
        // Runs however the popup closes, so the window never stays dimmed.
        popupWindowType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch to the popup's default handling.
                return false;
            }
        });

    }

    /**
     * 设置背景透明度
     *
     * @param bgAlpha 1表示不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, including views outside this fragment. A
        // value of 1 restores full opacity.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 记得销毁广播
     */
    @Override
    public void onDestroy() {
        // The receiver is unregistered here rather than when the view is destroyed, matching its
        // single registration in setUI for the life of the fragment.
        if (orderBReceiver != null) {
            getActivity().unregisterReceiver(orderBReceiver);
        }
        super.onDestroy();
    }

    private void clickAddLove(final int position, String themeID, TextView dianzan_tv) {
        // The tapped count view is kept in a field that the response callback reads. Here position
        // is already a listData index.
        dianzan_postion_view = dianzan_tv;
        loadview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/circle/like/add.htm";
        // The shared map is cleared so that a likeId left from a previous unlike request is not
        // sent with this one.
        map.clear();
        map.put("messageId", themeID);
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        // dyyId is added only when a current value exists.
        if (!TextUtils.isEmpty(User.dyyCurrentId)) {
            map.put("dyyId", User.dyyCurrentId);
        }
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,
                2, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadview.setVisibility(View.GONE);
                        // A reply that contains the sessionId message sends the user to login. The
                        // row is not changed.
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent in_login = new Intent(x.app(), LoginActivity.class);
                            in_login.putExtra("isFromMain", false);
                            startActivity(in_login);
                            getActivity().overridePendingTransition(
                                    R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }

                        AddLike like = null;
                        like = JSON.parseObject(result, AddLike.class);
                        if (like.isResultFlag()) {
                            DefaultToast.shortToastImage(x.app(), "点赞成功", 1);
                            // The new like id is saved so that the next tap on this row deletes
                            // this like instead of adding another.
                            listData.get(position).setClickLoveId(like.getData().getId());
                            if (dianzan_postion_view == null) {
                                return;
                            }
                            // The label may start with the "点赞 " prefix, which is removed before
                            // parsing. For example, "点赞 7" is stored as 8 and the view then shows
                            // just "8". A label that is not numeric resets the count to 1.
                            if (MyString.isNumeric(dianzan_postion_view.getText().toString().replace("点赞 ", ""))) {
                                int count = Integer.valueOf(dianzan_postion_view.getText().toString().replace("点赞 ", ""));
                                listData.get(position).setLikeCount(count + 1);
                                dianzan_postion_view.setText(count + 1 + "");
                            } else {
                                listData.get(position).setLikeCount(1);
                                dianzan_postion_view.setText("1");
                            }
                        } else {
                            // With a false resultFlag, the server's info text is shown with the
                            // failure icon and the row is left unchanged.
                            DefaultToast.shortToastImage(x.app(), like.getInfo(), 0);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.shortToast(x.app(), "点赞失败,请稍后重试");
                        loadview.setVisibility(View.GONE);
                    }
                });

    }

    private void clickdelLove(final int position, int LoveId, TextView dianzan_tv) {
        // Same flow as clickAddLove. The like id to delete comes from the row's clickLoveId, and
        // position is a listData index.
        dianzan_postion_view = dianzan_tv;
        loadview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/circle/like/delete.htm";
        // The shared map is cleared so that a messageId left from an earlier like request is not
        // sent with this one.
        map.clear();
        map.put("likeId", String.valueOf(LoveId));
        map.put("uuid", User.uuid);
        if (!TextUtils.isEmpty(User.dyyCurrentId)) {
            map.put("dyyId", User.dyyCurrentId);
        }
        map.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,
                2, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        loadview.setVisibility(View.GONE);
                        if (result.indexOf("sessionId参数") >= 0) {
                            Intent in_login = new Intent(x.app(), LoginActivity.class);
                            in_login.putExtra("isFromMain", false);
                            startActivity(in_login);
                            getActivity().overridePendingTransition(
                                    R.anim.push_left_in, R.anim.push_left_out);
                            return;
                        }
                        NormalBean normalBean = JSON.parseObject(result, NormalBean.class);
                        if (normalBean.isResultFlag()) {
                            DefaultToast.shortToastImage(x.app(), "取消成功", 1);
                            // A clickLoveId of 0 marks the row as not liked, so the next tap adds
                            // a like again.
                            listData.get(position).setClickLoveId(0);
                            if (dianzan_postion_view == null) {
                                return;
                            }
                            if (MyString.isNumeric(dianzan_postion_view.getText().toString().replace("点赞 ", ""))) {
                                int count = Integer.valueOf(dianzan_postion_view.getText().toString().replace("点赞 ", ""));
                                // The count never drops below zero. For example, "5" becomes 4,
                                // "1" becomes 0, and "0" or a label that is not numeric becomes 0.
                                if (count > 1) {
                                    listData.get(position).setLikeCount(count - 1);
                                    dianzan_postion_view.setText(count - 1 + "");
                                } else {
                                    listData.get(position).setLikeCount(0);
                                    dianzan_postion_view.setText("0");
                                }
                            } else {
                                listData.get(position).setLikeCount(0);
                                dianzan_postion_view.setText("0");
                            }

                        } else {
                            DefaultToast.shortToastImage(x.app(), normalBean.getInfo(), 0);
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.shortToast(x.app(), "取消失败,请稍后重试");
                        loadview.setVisibility(View.GONE);
                    }
                });
    }


    private void longClickListener(final String msg, View view) {
        // Opens a centered dialog that closes on a tap outside or on back. One button copies msg
        // to the clipboard and the other only closes the dialog.
        View alertView = LayoutInflater.from(getActivity()).inflate(R.layout.long_click_alert_layout, null);
        final Dialog mobileShowDialog = new Dialog(getActivity(), R.style.dialog);
        mobileShowDialog.setCanceledOnTouchOutside(true); //设置点击Dialog外部任意区域关闭Dialog
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams dialogParams = mobileShowDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        mobileShowDialog.getWindow().setAttributes(dialogParams);
        mobileShowDialog.setContentView(alertView, layoutParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        Button copy_msg_btn = (Button) alertView.findViewById(R.id.copy_msg_btn);
        copy_msg_btn.setText("复制");
        copy_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy is made only above API 11 (HONEYCOMB). On older versions the button
                // only closes the dialog.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // Puts msg on the system clipboard as plain text labelled "Simple text",
                    // replacing the current clip.
                    clip.setPrimaryClip(ClipData.newPlainText("Simple text", msg));
                    DefaultToast.longToast(x.app(), "复制成功");
                }
                mobileShowDialog.dismiss();

            }

        });
        Button delete_msg_btn = (Button) alertView.findViewById(R.id.delete_msg_btn);
        delete_msg_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mobileShowDialog.dismiss();
            }

        });
        mobileShowDialog.show();
    }

    private void popupShow(View view, View popupView) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Logger.getLogger(getClass()).d("location=[0]=%s,1=%s", location[0], location[1]);
        Logger.getLogger(getClass()).d("view=[x]=%s,y=%s", view.getWidth(), view.getHeight());
        Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s", popupView.getWidth(), popupView.getHeight(), popupView.getMeasuredWidth(), popupView.getMeasuredHeight());
        popupWindowCopy = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外边点击可以取消
        popupWindowCopy.setFocusable(true);
        popupWindowCopy.setOutsideTouchable(true);


        ColorDrawable cd = new ColorDrawable(0);
        popupWindowCopy.setBackgroundDrawable(cd);
        //更新popupwindow
        popupWindowCopy.update();
        popupWindowCopy.showAtLocation(view, Gravity.START | Gravity.TOP, location[0] + view.getWidth() / 2 - DensityUtils.dp2px(x.app(), 50),
                location[1] - DensityUtils.dp2px(x.app(), 50));
        Logger.getLogger(getClass()).d("popupWindowCopy=[x]=%s,y=%s", location[0] + view.getWidth() / 2 - DensityUtils.dp2px(x.app(), 50),
                location[1] - DensityUtils.dp2px(x.app(), 50));
        popupWindowCopy.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }
}
