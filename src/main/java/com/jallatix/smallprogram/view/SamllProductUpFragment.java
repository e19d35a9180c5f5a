package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallProductAdapter;
import com.jallatix.smallprogram.model.SmallProductBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

/**
 * 小程序-产品上架
 */
public class SamllProductUpFragment extends Fragment {

    private View view;
    private SwitchXRecyclerView recyclerView;
    private LinearLayout loading_view;
    private List<SmallProductBean.CommonBean> data = new ArrayList<>();
    private SmallProductAdapter adapter;
    /**
     * countSize holds the server's total item count from the last list response, cpage is the
     * 1-based page last requested, and type both filters the list (sent as "xcx") and picks the
     * dialog action (0 takes off, anything else puts on).
     */
    private int countSize, cpage = 1, type = 0;
    private Handler handler;
    private TextView emptyTv;
    private BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before this fragment is created; a bundle without "type" reads as
        // 0.
        type = getArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView and initHandler run only on the first call and
        // later calls reuse the same widgets and list state.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_samll_product_up, container, false);
            initView();
            initHandler();
        }
        // The cached view may still be attached to a previous container, and adding a view that
        // already has a parent throws IllegalStateException, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        // Reloads page 1 when either listing request succeeds; the 800 ms delay postpones the
        // reload after the broadcast arrives. It is registered on the activity just below and
        // unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("small_product_fresh".equals(intent.getAction())) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            cpage = 1;
                            getData();
                        }
                    }, 800);
                }
            }
        };
        imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("small_product_fresh");
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        sort_edit_search = (EditText) view.findViewById(R.id.sort_edit_search);
        sort_to_search = (Button) view.findViewById(R.id.sort_to_search);
        sort_to_search_ = (ImageButton) view.findViewById(R.id.sort_to_search_);
        adapter = new SmallProductAdapter(getContext(), type);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more stays off until the first page arrives; the handler's 1111 case turns it on.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page only while fewer items are loaded than the server total,
                // e.g. 20 of 25 loaded moves cpage from 1 to 2 and fetches; with 25 of 25 the 3333
                // message ends loading and marks the list as having no more.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage++;
                            getData();
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });
        getData();

        adapter.setOnItemClickListener(new SmallProductAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                // Click positions are one ahead of the data index, so position 1 maps to
                // data.get(0).
                intent.putExtra("shopid", "" + data.get(postion - 1).getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }

            @Override
            public void onDeleteClick(View view, int position) {
                // The dialog decides from type whether this takes the product off or puts it on.
                gotoBlack("" + data.get(position - 1).getId());//上下架
            }
        });
        sort_edit_search.setOnEditorActionListener(new TextView.OnEditorActionListener() { //软键盘搜索监听事件
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the keyboard search key and a hardware Enter start a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // sort_to_search acts as the clear button; it is shown whenever a search is
                    // run so the filter can be removed.
                    sort_to_search.setVisibility(View.VISIBLE);
                    cpage = 1;
                    getData();
                    return true;
                }
                return false;
            }
        });
        sort_to_search.setOnClickListener(new View.OnClickListener() {//打开关闭搜索框事件
            public void onClick(View v) {
                // Emptying the text makes getData leave out the title parameter, so page 1 is
                // reloaded without a filter.
                sort_to_search.setVisibility(View.GONE);
                sort_edit_search.setText("");
                cpage = 1;
                getData();
            }
        });
        sort_to_search_.setOnClickListener(new View.OnClickListener() {//打开关闭搜索框事件
            public void onClick(View v) {
                // Runs the search with whatever text is in the box; empty text gives the
                // unfiltered list.
                sort_to_search.setVisibility(View.VISIBLE);
                cpage = 1;
                getData();
            }
        });
    }


    /*上下架确认框*/
    public void gotoBlack(final String productId) {
        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(view);
        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView titleTv = (TextView) view.findViewById(R.id.alter_dialog_title);
        titleTv.setText("提示");
        TextView contentTv = (TextView) view.findViewById(R.id.alter_dialog_content);
        if (type == 0) {
            contentTv.setText("确认下架");
        } else {
            contentTv.setText("确认上架");
        }
        Button right_btn = (Button) view.findViewById(R.id.alterDialog_sureButton);
        right_btn.setText("确定");
        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (type == 0) {
                    toDown(productId);
                } else {
                    toUp(productId);
                }
                exitShowDialog.dismiss();
            }
        });
        Button left_btn = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        left_btn.setText("取消");
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /*上架产品*/
    private void toUp(String productId) {
        // On success the spinner is left showing, because the broadcast leads to getData, which
        // hides it when the list arrives; every other outcome hides it here.
        loading_view.setVisibility(View.VISIBLE);
        String URL = MyString.APP_SERVER_PATH + "login/product_s/xcx/productofferup.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("productId", productId);
        params.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(URL,
                0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // A response containing this marker text means the session is not
                            // logged in, so the login screen opens and parsing is skipped.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                                return;
                            }
                            JSONObject object = new JSONObject(result);
                            // Code "0" means the product was put on; otherwise the server's
                            // message is shown.
                            if ("0".equals(object.getString("code"))) {
                                Intent intent = new Intent();
                                intent.setAction("small_product_fresh");
                                getActivity().sendBroadcast(intent);
                            } else {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(getContext(),
                                        object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(getContext(), "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }

    /*下架产品*/
    private void toDown(String productId) {
        // Mirrors toUp against the take-off endpoint, with the same login check, success broadcast
        // and spinner handling.
        loading_view.setVisibility(View.VISIBLE);
        String URL = MyString.APP_SERVER_PATH + "login/product_s/xcx/productofferdown.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("productId", productId);
        params.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(URL,
                0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                                return;
                            }
                            JSONObject object = new JSONObject(result);
                            if ("0".equals(object.getString("code"))) {
                                Intent intent = new Intent();
                                intent.setAction("small_product_fresh");
                                getActivity().sendBroadcast(intent);
                            } else {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(getContext(),
                                        object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(getContext(), "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String URL = MyString.APP_SERVER_PATH + "login/product/productlist.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        // Uses the current cpage, so callers set or advance it before calling.
        params.put("cpage", cpage + "");
        params.put("xcx", type + "");
        params.put("appid", "2");
        // The title is sent only when the trimmed text is non-empty, but the untrimmed text is
        // what gets sent.
        if (sort_edit_search.getText().toString().trim().length() > 0) {
            params.put("title", sort_edit_search.getText().toString());
        }
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(URL,
                0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        // Hidden before any parsing, so the spinner is also gone after a login
                        // redirect or a parse error.
                        loading_view.setVisibility(View.GONE);
                        try {
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                                return;
                            }
                            SmallProductBean bean = JSON.parseObject(result, SmallProductBean.class);
                            countSize = bean.getThreadSum();
                            // Page 1 replaces the list with the parsed page; later pages append to
                            // it.
                            if (cpage == 1) {
                                data.clear();
                                data = bean.getCommon();
                            } else {
                                data.addAll(bean.getCommon());
                            }
                            // Covers a response with no product list, so the size checks below
                            // still work.
                            if (data == null) {
                                data = new ArrayList<>();
                            }
                            // The adapter gets the list only while the loaded count does not
                            // exceed the server total, e.g. 25 loaded of 25 updates it, 30 of 25
                            // does not.
                            if (data.size() <= countSize) {
                                adapter.setDatas(data);
                                adapter.notifyDataSetChanged();
                            }
                            // Page 1 ends the pull-to-refresh state and turns on load-more; later
                            // pages only end the load-more state.
                            if (cpage == 1) {
                                handler.sendEmptyMessage(1111);
                            } else {
                                handler.sendEmptyMessage(2222);
                            }
                            // The empty-state text shows only when no items are loaded, including
                            // after a filtered search that found nothing.
                            if (data.size() > 0) {
                                emptyTv.setVisibility(View.GONE);
                            } else {
                                emptyTv.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(getContext(), "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // A failed page request steps cpage back, so the next load-more asks for
                        // the same page again, e.g. a failed page 3 leaves cpage at 2.
                        recyclerView.refreshComplete();
                        if (cpage > 1) {
                            cpage--;
                            recyclerView.loadMoreComplete();
                        }
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }


    private void initHandler() {
        // Handler() with no Looper binds to the thread that builds it, which is the main thread
        // here because onCreateView calls this. The message codes are sent by getData's callback
        // (1111, 2222) and by onLoadMore (3333).
        handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1111://下拉刷新
                        recyclerView.refreshComplete();
                        // Turning load-more back on after a first page also undoes an earlier
                        // 3333, so a fresh refresh or search can page again.
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222://上拉加载
                        recyclerView.loadMoreComplete();
                        break;
                    case 3333://没有更多数据了
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    /**
     * Holds the search text that getData reads for the title filter.
     */
    private EditText sort_edit_search;
    private Button sort_to_search;
    private InputMethodManager imm;
    private ImageButton sort_to_search_;

    @Override
    public void onDestroy() {
        // The receiver exists only once initView has run, and it was registered on the activity,
        // so it is unregistered there.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
