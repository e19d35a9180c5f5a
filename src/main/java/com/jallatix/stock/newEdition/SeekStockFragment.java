/*
 * Shows a paged list of purchase and stock listings fetched from the "buy/purchase/list.htm"
 * endpoint in one of three modes: the full list, a keyword search, or a category filter. The
 * fields status, category and cpage are shared state. Each search button, the category popup, the
 * back button and the "new_send_seek" broadcast sets them and then calls getData, which builds the
 * query from them. The network callback either replaces listData or appends to it, updates the
 * adapter, and posts a delayed message to mHandler that ends the recycler view's refresh or
 * load-more animation. Tapping a row opens a detail screen or a chat screen, chosen by the
 * listing's type, circleId and userId.
 */
package com.jallatix.stock.newEdition;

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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.stock.ui.StockInfoActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SeekStockFragment extends MBaseFragment {

    private View mainview;
    private TextView recycler_view_empty;
    private LinearLayout loadview;
    // 0: 全部, 1: 关键字搜索, 2: 按品类筛选
    private int status;
    private SwitchXRecyclerView xRecyclerView;
    /**
     * The page number starts at 1. Page 1 replaces listData, while a higher page is appended to
     * it. A failed load-more decrements it again.
     */
    private int cpage = 1;
    /**
     * Row callbacks subtract one from the adapter position, so row position 1 reads index 0 of
     * this list.
     */
    private List<PurchaseBean.DataBean> listData = new ArrayList<>();
    private PurchaseListAdapter seekListAdapter;
    /**
     * Holds the Chinese label of the chosen category, or "" when none is chosen. getData maps it
     * to a code, and the tag adapter compares against it to highlight the current chip.
     */
    private String category = "";
    /**
     * This single map is reused for every request and cleared at the start of each getData.
     */
    Map<String, Object> map = new HashMap<>();
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
    /**
     * Holds the total count reported by the server. onLoadMore stops fetching once listData
     * reaches it. For example, with 23 items and a page size of 10, the pages give 10, 20 and then
     * 23 rows, and the next load-more sends message 3 instead of a request.
     */
    private int countSize;
    /**
     * Read from the "typeid" argument and sent as "type". When it equals "0", the request also
     * carries User.uuid.
     */
    private String type;
    private BroadcastReceiver orderBReceiver;
    private LinearLayout top_seek_search;
    private LinearLayout fenlei_liner;
    private PopupWindow popupWindow;
    private TagFlowLayout id_flowlayout;
    private View popupWindowView;
    /**
     * Chip positions follow this array order. getData sends codes "1" to "15" for the first
     * fifteen labels in this order, and "0" for the last one.
     */
    private String[] clothItems = new String[]{"工艺品", "首饰", "玩具", "五金及电料", "电子电器", "钟表眼镜", "文化办公", "体育娱乐",
            "服装服饰", "鞋类", "针、纺织品", "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};
    private ImageView iv_arrow;
    private LayoutInflater inflate;
    private EditText goodsstore_search_input_box;
    private ImageView search_icon;
    private Button back_tostock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tag adapter uses this inflater to build each category chip.
        inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setHander();
    }

    /**
     * Message 1 ends a pull-to-refresh and re-enables load-more. Message 2 ends a load-more.
     * Message 3 ends a load-more, shows a toast and marks the list as having no more data. getData
     * sends 1 or 2 after 200 ms, and onLoadMore sends 3.
     */
    private void setHander() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated and wired only once, then cached. Later calls return the same
        // view after detaching it from any old parent, because a view can have only one parent.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.fragment_qiugouyukucun, container, false);
            // The fragment must be created with an arguments bundle, because getArguments() is
            // dereferenced here.
            type = getArguments().getString("typeid");
            setUI();
        }
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void setUI() {
        top_seek_search = (LinearLayout) mainview.findViewById(R.id.top_seek_search);
        fenlei_liner = (LinearLayout) mainview.findViewById(R.id.fenlei_liner);
        fenlei_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initPopupWindow();
            }
        });
        recycler_view_empty = (TextView) mainview.findViewById(R.id.recycler_view_empty);
        loadview = (LinearLayout) mainview.findViewById(R.id.loading_view);
        // The loading overlay stays visible until the first network callback hides it.
        loadview.setVisibility(View.VISIBLE);
        back_tostock = (Button) mainview.findViewById(R.id.back_tostock);
        back_tostock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the full list by clearing the keyword, the category and the mode
                // before reloading. getData then hides this button because status is 0.
                goodsstore_search_input_box.setText("");
                cpage = 1;
                category = "";
                status = 0;
                getData();
            }
        });
        iv_arrow = (ImageView) mainview.findViewById(R.id.iv_arrow);
        //关键字搜索
        search_icon = (ImageView) mainview.findViewById(R.id.searchactivitybar);
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to keyword mode using the current text in the input box. Clearing
                // category removes the chip highlight.
                cpage = 1;
                status = 1;
                category = "";
                getData();
            }
        });
        //输入框搜索
        goodsstore_search_input_box = (EditText) mainview.findViewById(R.id.goodsstore_search_input_box);
        goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts either the IME search action or a hardware Enter key. The event is null
                // for IME actions, so it is checked first. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    status = 1;
                    category = "";
                    getData();
                    // The keyboard is hidden through the decor view's window token, so it closes
                    // whichever field currently has focus.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
                                .getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // Limits the input to 20 characters. When the text grows past 20, it shows a toast and
        // deletes from one character before the cursor to the selection end. For example, typing a
        // 21st character at the end deletes the range 20 to 21, which leaves 20 characters.
        goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int editStart;
            private int editEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text so that afterTextChanged can check its length.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = goodsstore_search_input_box.getSelectionStart();
                editEnd = goodsstore_search_input_box.getSelectionEnd();
                if (temp.length() > 20) {
                    DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart;
                    goodsstore_search_input_box.setText(s);
                    goodsstore_search_input_box.setSelection(tempSelection);
                }
            }
        });
        seekListAdapter = new PurchaseListAdapter(x.app());
        // Rows with a null type are ignored. Type "0" with a non-empty circleId opens
        // CircleInfoActivity and passes the circle, the source "qiugou" and the listing id. Type
        // "0" without a circleId opens SeekInfoActivity. Every other type opens StockInfoActivity
        // with both ids.
        seekListAdapter.setOnItemClickListener(new PurchaseListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getType() != null) {
                    if ("0".equals(listData.get(postion - 1).getType())) {
                        if (listData.get(postion - 1).getCircleId() != null && listData.get(postion - 1).getCircleId().length() > 0) {
                            Intent intent = new Intent(x.app(), CircleInfoActivity.class);
                            intent.putExtra("circleId", listData.get(postion - 1).getCircleId());
                            intent.putExtra("from", "qiugou");
                            intent.putExtra("qiugouId", listData.get(postion - 1).getId());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        } else {
                            Intent intent = new Intent(getActivity(), SeekInfoActivity.class);
                            intent.putExtra("orderId", listData.get(postion - 1).getId());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    } else {
                        Intent intent = new Intent(x.app(), StockInfoActivity.class);
                        intent.putExtra("orderId", listData.get(postion - 1).getId());
                        intent.putExtra("circleId", listData.get(postion - 1).getCircleId());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }

                }

            }

            @Override
            public void onChatClick(View view, int postion) {
                if (listData.get(postion - 1) != null && listData.get(postion - 1).getId() != null) {
                    //聊天,产品ID和供应商ID
                    if (User.userId.equals("")) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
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
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", listData.get(postion - 1).getUserId());
                    intent.putExtra("productTitle", listData.get(postion - 1).getTitle());
                    intent.putExtra("productId", listData.get(postion - 1).getId());
                    // The chat is told its source: "caigou" for type "0" and "kucun" for any other
                    // type.
                    if ("0".equals(listData.get(postion - 1).getType())) {
                        intent.putExtra("fromwhere", "caigou");
                    } else {
                        intent.putExtra("fromwhere", "kucun");
                    }
                    intent.putExtra("relatedName", listData.get(postion - 1).getLinkName());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

            }
        });
        xRecyclerView = (SwitchXRecyclerView) mainview.findViewById(R.id.xRecyclerView);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setAdapter(seekListAdapter);
        // A pull-to-refresh always restarts at page 1. A load-more is posted through mHandler with
        // a 1 ms delay, and it requests the next page only while fewer than countSize rows are
        // loaded.
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listData != null && listData.size() < countSize) {
                            cpage += 1;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                }, 1);
            }
        });
        // The "new_send_seek" local broadcast resets the fragment to the unfiltered first page.
        // setUI runs once per cached view, so the receiver is registered once here and
        // unregistered in onDestroy.
        orderBReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("new_send_seek".equals(action)) {
                    status = 0;
                    category = "";
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("new_send_seek");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(orderBReceiver, filter);

        // This runs after the loading listener is set, so the XRecyclerView's onRefresh callback
        // triggers the first page load.
        xRecyclerView.setRefreshing(true);

    }

    /**
     * Builds the query from status, category, cpage, type and the current user, with a fixed page
     * size of 10, and sends it as a GET request. The callbacks then update listData, the empty
     * label, the back button and the recycler view state.
     */
    private void getData() {
        recycler_view_empty.setVisibility(View.GONE);
        loadview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "buy/purchase/list.htm";
        map.clear();

        // Status 0 adds no filter. In status 2, a category that matches no label also adds none.
        switch (status) {
            case 0:
                break;
            case 1:
                map.put("keyword", goodsstore_search_input_box.getText().toString());
                break;
            case 2:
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
        map.put("pageSize", "10");
        // cpage is put as an int, while pageSize is put as a string.
        map.put("cpage", cpage);
        map.put("type", type);
        if ("0".equals(type)) {
            map.put("uuid", User.uuid);
        }
        map.put("userId", User.userId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s, getActivity());
                PurchaseBean purchaseBean = JSON.parseObject(s, PurchaseBean.class);
                // When resultFlag is false, the callback only ends the refresh and shows a toast,
                // leaving listData and the adapter unchanged.
                if (purchaseBean.isResultFlag()) {
                    countSize = purchaseBean.getTotalCount();
                    // The first page scrolls back to the top and takes the server's list as the
                    // new listData, while later pages are appended to it.
                    if (cpage == 1) {
                        UIUtils.MoveToPosition(linearLayoutManager, xRecyclerView, 0);
                        listData.clear();
                        listData = purchaseBean.getData();
                    } else {
                        listData.addAll(purchaseBean.getData());
                    }
                    // A null data list on page 1 is replaced with an empty list, so the size
                    // checks below and the empty label still work.
                    if (listData == null) {
                        listData = new ArrayList<>();
                    }
                    if (listData.size() >= 0 && listData.size() <= countSize) {
                        seekListAdapter.setDatas(listData);
                        seekListAdapter.notifyDataSetChanged();
                    }
                    if (listData != null && listData.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                    // The animation end is sent through mHandler 200 ms after the adapter is
                    // updated.
                    if (cpage == 1) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                    } else {
                        mHandler.sendEmptyMessageDelayed(2, 200);
                    }
                } else {
                    xRecyclerView.refreshComplete();
                    DefaultToast.shortToast(getActivity(), "获取数据失败");
                }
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

                DefaultToast.shortToast(getActivity(), "获取数据失败");
                if (status == 1 || status == 2) {
                    back_tostock.setVisibility(View.VISIBLE);
                } else {
                    back_tostock.setVisibility(View.GONE);
                }
                loadview.setVisibility(View.GONE);
                // A failed load-more steps cpage back, so the next attempt requests the same page
                // again. For example, if page 3 fails, cpage returns to 2 and the next load-more
                // asks for 3 again.
                if (cpage > 1) {
                    cpage -= 1;
                    xRecyclerView.loadMoreComplete();
                }
                xRecyclerView.refreshComplete();
            }

        });
    }

    /**
     * A new focusable popup is built on every tap and dropped below the search bar. The arrow icon
     * stays visible while the popup is open and is hidden by the dismiss listener.
     */
    private void initPopupWindow() {
        popupWindowView = LayoutInflater.from(x.app()).inflate(R.layout.tag_view_layout2, null);
        popupWindow = new PopupWindow(popupWindowView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.TopSelectAnimationShow);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

        popupWindow.showAsDropDown(top_seek_search);
        iv_arrow.setVisibility(View.VISIBLE);
        id_flowlayout = (TagFlowLayout) popupWindowView.findViewById(R.id.id_flowlayout);
        View view_bg = popupWindowView.findViewById(R.id.view_bg);
        TagAdapter<String> adapter = new TagAdapter<String>(clothItems) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView view = (TextView) inflate.inflate(R.layout.seek_tv_layout2, id_flowlayout, false);
                // Both branches set the same background, so the selected chip differs from the
                // others only by its red text.
                if (clothItems[position].equals(category)) {
                    view.setBackgroundResource(R.drawable.shape_radius30_gray);
                    view.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
                } else {
                    view.setBackgroundResource(R.drawable.shape_radius30_gray);
                    view.setTextColor(ContextCompat.getColor(x.app(), R.color.black_666));
                }
                view.setText(s);
                return view;
            }
        };
        id_flowlayout.setAdapter(adapter);
        id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the category that is already selected does nothing and leaves the popup
                // open.
                if (clothItems[position].equals(category)) {
                    return true;
                }
                // Choosing a new category clears the keyword, returns to page 1 in mode 2, closes
                // the popup and reloads.
                goodsstore_search_input_box.setText("");
                cpage = 1;
                status = 2;
                category = clothItems[position];
                popupWindow.dismiss();
                getData();
                return true;
            }
        });
        popupWindowView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Touching the dimmed background area closes the popup. It returns false, so the touch is
        // not consumed.
        view_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });
        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                iv_arrow.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sets the opacity of the hosting activity's whole window. For example, 0.5f makes it half
     * transparent and 1f restores it.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow()
                .getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onDestroy() {
        // This releases the receiver registered in setUI.
        if (orderBReceiver != null) {
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(orderBReceiver);
        }
        super.onDestroy();
    }
}
