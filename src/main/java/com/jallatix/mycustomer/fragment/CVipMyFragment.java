/*
 * Shows the signed-in user's VIP buyer list, with keyword search, pull-to-refresh and page-by-page
 * loading. Each row can open a chat, open an edit screen, or revoke or restore the buyer's VIP
 * status. Every reload goes through getData, which sends the page number held in cpage along with
 * the search text. Its callback replaces or extends the shared data list, hands the list to the
 * adapter, and posts a code to the Handler to end the refresh or load-more indicator. removeVIP,
 * passVIP and the "my_vip_fresh" broadcast all reset cpage to 1 and reload.
 */
package com.jallatix.mycustomer.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.mycustomer.activity.VipEditActivity;
import com.jallatix.mycustomer.adapter.CVipMyAdapter;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipMyBean;
import com.jallatix.vip.dialog.VipDefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Keeps its inflated view in a field, so the view lookups, listeners and broadcast receiver are
 * set up once per fragment instance rather than on every onCreateView.
 */
public class CVipMyFragment extends Fragment {

    private EditText ed_c_my_search_input_box;

    private Button c_back_tostock_my;

    private ImageView c_searchactivitybar_my;

    private SwitchXRecyclerView recyclerView;

    private CVipMyAdapter adapter;

    private BroadcastReceiver broadcastReceiver;

    private View view;

    /**
     * Rows currently shown, read at item position minus one. A page-1 response replaces the list
     * and later pages append to it; after each successful response it is never left null.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();

    private TextView emptyTv;

    private Handler handler;

    /**
     * One-based page number sent as "cpage". It is reset to 1 for every fresh query, raised by
     * load-more, and lowered again when a later page fails, so the next attempt asks for the same
     * page.
     */
    private int cpage = 1;

    /**
     * Total row count reported by the server as listSum. It is compared with data.size() to decide
     * whether another page exists.
     */
    private int countSize;

    private LinearLayout loading_view;


    public CVipMyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Only the first call inflates and wires the views. initView runs before initHandler, but
        // the Handler is not touched until a network callback or a load-more runnable arrives
        // later, so it exists by then.
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_c_vip_my, container, false);//加载主界面
            initView();
            initHandler();
        }
        // A View can have only one parent, so the cached view is detached from any earlier
        // container before it is returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        c_searchactivitybar_my = (ImageView) view.findViewById(R.id.c_searchactivitybar_my);
        ed_c_my_search_input_box = (EditText) view.findViewById(R.id.ed_c_my_search_input_box);
        c_back_tostock_my = (Button) view.findViewById(R.id.c_back_tostock_my);
        c_back_tostock_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides this button through the text watcher below. The
                // list is then reloaded from page 1 with an empty search.
                ed_c_my_search_input_box.setText("");
                cpage = 1;
                getData(ed_c_my_search_input_box.getText().toString());
            }
        });

        c_searchactivitybar_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpage = 1;
                getData(ed_c_my_search_input_box.getText().toString());
            }
        });


        ed_c_my_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Accepts either the keyboard's search action or a hardware Enter key. keyEvent is
                // null for plain IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    getData(ed_c_my_search_input_box.getText().toString());
                    // Hides the soft keyboard after submitting. Returning true marks the action as
                    // handled.
                    InputMethodManager imm = (InputMethodManager) getActivity().
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().
                                getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        //搜索框文字监听器
        ed_c_my_search_input_box.addTextChangedListener(new TextWatcher() {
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
                //如果输入内容不为空显示清除按键
                if (temp.length() > 0) {
                    c_back_tostock_my.setVisibility(View.VISIBLE);
                }
                else {
                    c_back_tostock_my.setVisibility(View.GONE);
                }

            }
        });


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Any component sending the "my_vip_fresh" broadcast makes this list reload page 1
                // with the current search text.
                if ("my_vip_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData(ed_c_my_search_input_box.getText().toString());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("my_vip_fresh");
        // Registered on the host activity. onDestroy unregisters it through the same activity.
        getActivity().registerReceiver(broadcastReceiver, filter);

        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.c_xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.c_recycler_view_empty);
        adapter = new CVipMyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setAdapter(adapter);
        //禁用滚动加载事件
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData(ed_c_my_search_input_box.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // Defers the page check onto the main-thread queue. Example: countSize 25 with 20
                // rows loaded requests page 2; once all 25 rows are loaded, code 3333 ends paging
                // instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {//数据不全
                            cpage++;
                            getData(ed_c_my_search_input_box.getText().toString());
                        } else {//数据加载完全
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });

        getData(ed_c_my_search_input_box.getText().toString());
        adapter.setOnItemClickListener(new CVipMyAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // Item positions arrive one higher than the index into data, so every lookup in
                // these callbacks subtracts one.
                intent.putExtra("userId", data.get(postion - 1).getBuyerUserId());
                intent.putExtra("fromChat", true);
                intent.putExtra("userNick", data.get(postion - 1).getBuyerRemarkName());
                intent.putExtra("isHaveLabel", true);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }

            @Override
            public void onVipBindClick(View view, final int postion) {
                final VipDefaultDialog dialog = new VipDefaultDialog(getActivity());
                // Status "1" offers revoking VIP through removeVIP, and status "3" offers
                // restoring it through passVIP. Any other status opens no dialog.
                if ("1".equals(data.get(postion - 1).getStatus())) {
                    dialog.setMessage("确定解除该采购商VIP权限吗？")
                            .setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
                                @Override
                                public void onVipSaveClick() {
                                    removeVIP(data.get(postion - 1).getCustomerId());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onVipCancleClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                } else if ("3".equals(data.get(postion - 1).getStatus())) {
                    dialog.setMessage("确定恢复该采购商VIP权限吗？")
                            .setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
                                @Override
                                public void onVipSaveClick() {
                                    passVIP(data.get(postion - 1).getCustomerId());
                                    dialog.dismiss();
                                }

                                @Override
                                public void onVipCancleClick() {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            }

            @Override
            public void onMyEditClick(View view, int postion) {
                Intent intent = new Intent(getActivity(), VipEditActivity.class);
                // The numeric id is turned into a String extra by concatenating it with an empty
                // string.
                intent.putExtra("customerId", data.get(postion - 1).getCustomerId() + "");
                intent.putExtra("isdht", User.isdht);
                startActivity(intent);
            }
        });
    }

    public void removeVIP(int customerId) {
        // Without a uuid the request is skipped silently, with no toast and no reload. passVIP and
        // getData do the same.
        if (User.uuid.length() == 0) {
            return;
        }
        String api = "vipAll/customer/remove.htm";
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/" + api;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // Code 0 means the change was accepted, so page 1 is reloaded to show the new
                    // status. The server's message is toasted whether or not the change succeeded.
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData(ed_c_my_search_input_box.getText().toString());
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    public void passVIP(int customerId) {
        if (User.uuid.length() == 0) {
            return;
        }
        String api = "vipAll/customer/pass.htm";
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/" + api;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // Same flow as removeVIP: on success the list restarts from page 1 so the
                    // restored row shows its new status.
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData(ed_c_my_search_input_box.getText().toString());
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Requests one page of VIP customers for the current cpage and search text, shows the loading
     * overlay until the response arrives, and merges the result into data. Every outcome ends the
     * matching list indicator.
     */
    public void getData(String customerSearch) {
        if (User.uuid.length() == 0) {
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        String api = "vipAll/customerList.htm";
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/" + api;
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage + "");
        // Always asks for passStatus "1". Only the search text and the page number vary between
        // calls.
        map.put("passStatus", "1");
        map.put("customerSearch", customerSearch);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A response containing this marker text is treated as a missing login. The
                    // login screen is opened, the indicator ends, and a page-2+ request gives back
                    // its increment.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(22);
                            cpage--;
                        }
                        return;
                    }
                    // Any parse failure or unexpected shape falls through to the catch block
                    // below, which rolls back the page the same way.
                    VipMyBean bean = JSON.parseObject(result, VipMyBean.class);
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getListSum();
                        // Page 1 replaces the list, so a new search or refresh never mixes with
                        // earlier rows. Later pages append.
                        if (cpage == 1) {
                            data.clear();
                            data = bean.getData().getList();
                        } else {
                            data.addAll(bean.getData().getList());
                        }
                        // Keeps data non-null when the server returned no list, so the adapter and
                        // the size checks below always get a list.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();
                        // Code 11 ends a refresh and enables load-more. Code 22 ends a load-more.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(22);
                        }
                        // The empty hint is shown only when no rows remain after the merge.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Server-side error: the indicator ends and a page-2+ request is rolled
                        // back, leaving the current rows on screen.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(22);
                            cpage--;
                        }
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Same rollback as for a server error, followed by a generic failure toast.
                    if (cpage == 1) {
                        handler.sendEmptyMessage(11);
                    } else {
                        handler.sendEmptyMessage(22);
                        cpage--;
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Ends the refresh or load-more indicator of the page requested, and shows the
                // empty hint only when no rows are listed.
                super.onError(ex, isOnCallback);
                if (cpage == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    cpage--;
                }
                if (data.size() == 0)
                    emptyTv.setVisibility(View.VISIBLE);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void initHandler() {
        // Built without an explicit Looper, so it binds to the thread running initHandler. That is
        // the main thread here, since onCreateView calls it, which lets the cases touch views
        // directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Ends pull-to-refresh and re-enables load-more. This undoes a previous code
                    // 3333 after a new first page arrives.
                    case 11:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    // Ends a load-more that fetched or attempted another page.
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                    // Sent when data already holds countSize rows. It stops the indicator, shows a
                    // toast, and turns paging off until the next page-1 response.
                    case 3333:
                        recyclerView.loadMoreComplete();
                        DefaultToast.longToast(x.app(), "数据已加载完全");
                        recyclerView.setLoadingMoreEnabled(false);
                        recyclerView.setNoMore(true);
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // The receiver exists only once initView has run. Unregistering it here stops broadcasts
        // from reloading a destroyed fragment.
        if (null != broadcastReceiver) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
