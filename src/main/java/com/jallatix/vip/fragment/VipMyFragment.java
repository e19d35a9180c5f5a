/*
 * Loads a paged customer list from the server's VIP customer list endpoint into a pull-to-refresh
 * recycler with a search box. Each row can open a chat or an edit screen, or revoke or restore VIP
 * status after a confirmation dialog. All loads go through getData, whose page number lives in the
 * shared field cpage. Every trigger (search, clear, pull-to-refresh, broadcast, status change)
 * resets cpage to 1, load-more increments it, and a failed later page rolls it back. getData's
 * callback replaces or appends to data, hands it to the adapter and posts a message code to
 * handler, which stops the refresh or load-more indicator. onCreateView builds the view once,
 * running initView before initHandler, and onDestroy unregisters the broadcast receiver that
 * initView registers.
 */
package com.jallatix.vip.fragment;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipKehuEditActivity;
import com.jallatix.vip.adapter.VipMyAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipMyBean;
import com.jallatix.vip.dialog.VipDefaultDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class VipMyFragment extends Fragment {
    /**
     * Inflated once and reused across onCreateView calls, so initView, the first getData and the
     * receiver registration run only the first time.
     */
    private View view;
    private ImageView searchactivitybar_my;
    private EditText ed_my_search_input_box;
    private Button back_tostock_my;
    private SwitchXRecyclerView recyclerView;
    private VipMyAdapter adapter;

    /**
     * Rows currently shown, in server order; data index i matches adapter position i + 1. A
     * first-page load replaces it and a later page appends to it.
     */
    private List<VipMyBean.DataBean.ListBean> data = new ArrayList<>();
    private Handler handler;
    /**
     * 1-based page number sent as the cpage parameter; shared by every load path and stepped back
     * by one when a later page fails.
     */
    private int cpage = 1;
    private LinearLayout loading_view;
    private Button btn_vip_my_add;
    private TextView emptyTv;
    /**
     * Total row count reported by the server as listSum; load-more fetches another page only while
     * data holds fewer rows than this.
     */
    private int countSize;
    private BroadcastReceiver broadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_my, container, false);
            initView();
            // handler is created after initView; initView uses it only from listeners and request
            // callbacks, which run later.
            initHandler();
        }
        // A reused view may still be attached to its old container, and Android throws when a view
        // that already has a parent is added again, so it is detached first.
        ViewGroup pv = (ViewGroup) view.getParent();
        if (pv != null) {
            pv.removeView(view);
        }
        return view;
    }

    private void initView() {
        searchactivitybar_my = (ImageView) view.findViewById(R.id.searchactivitybar_my);
        ed_my_search_input_box = (EditText) view.findViewById(R.id.ed_my_search_input_box);
        back_tostock_my = (Button) view.findViewById(R.id.back_tostock_my);
        // Clear button: empties the box and reloads page 1 with an empty search string.
        back_tostock_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ed_my_search_input_box.setText("");
                cpage = 1;
                getData(ed_my_search_input_box.getText().toString());
            }
        });
        searchactivitybar_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cpage = 1;
                getData(ed_my_search_input_box.getText().toString());
            }
        });
        ed_my_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The soft keyboard's search action or a hardware Enter key runs the search from
                // page 1 and hides the keyboard; returning true consumes the event, other actions
                // fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    cpage = 1;
                    getData(ed_my_search_input_box.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the clear button only while the box holds text.
        ed_my_search_input_box.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android calls onTextChanged before afterTextChanged, so temp holds the latest
                // text when visibility is decided.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    back_tostock_my.setVisibility(View.VISIBLE);
                } else {
                    back_tostock_my.setVisibility(View.GONE);
                }
            }
        });
        //注册一个广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with action my_vip_fresh reloads page 1 with the current search
                // text; it is registered on the host activity and removed in onDestroy.
                if ("my_vip_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData(ed_my_search_input_box.getText().toString());
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("my_vip_fresh");
        getActivity().registerReceiver(broadcastReceiver, filter);


        recyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        emptyTv = (TextView) view.findViewById(R.id.recycler_view_empty);
        btn_vip_my_add = (Button) view.findViewById(R.id.btn_vip_my_add);
        btn_vip_my_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the container activity with className vipAddNewFragment and an empty
                // bundle as extras.
                Intent intent = new Intent(x.app(), FragmentContainsActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtra("className", "vipAddNewFragment");
                intent.putExtra("bundle", bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        adapter = new VipMyAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more starts disabled; handler message 11 enables it once a first-page response
        // arrives.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData(ed_my_search_input_box.getText().toString());
            }

            @Override
            public void onLoadMore() {
                // Runs 1 ms later through handler. Example: with 20 rows loaded and countSize 45,
                // cpage goes from 1 to 2 and the next page is fetched; with 45 of 45, message 3333
                // ends paging.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (data != null && data.size() < countSize) {
                            cpage += 1;
                            getData(ed_my_search_input_box.getText().toString());
                        } else {
                            handler.sendEmptyMessage(3333);
                        }
                    }
                }, 1);
            }
        });
        // Initial load of page 1 with the still-empty search box.
        getData(ed_my_search_input_box.getText().toString());
        adapter.setOnItemClickListener(new VipMyAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, final int postion) {
                // positions are shifted by one for the list header
                Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                // Example: a click at adapter position 1 reads data.get(0).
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

                // Status "1" asks to confirm removeVIP and status "3" asks to confirm passVIP; any
                // other status opens no dialog.
                if("1".equals(data.get(postion - 1).getStatus())){//解除权限
                    dialog.setMessage("确定解除该采购商VIP权限吗？");
                    dialog.setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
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
                }else if("3".equals(data.get(postion - 1).getStatus())){//恢复权限
                    dialog.setMessage("确定恢复该采购商VIP权限吗？");
                    dialog.setOnClickBottomListener(new VipDefaultDialog.OnClickBottomListener() {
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
            public void onMyEditClick(View view, final int postion) {
                //跳到编辑页面
                Intent intent = new Intent(getActivity(), VipKehuEditActivity.class);
                // customerId is an int and is sent as a String extra.
                intent.putExtra("customerId", data.get(postion - 1).getCustomerId()+"");
                startActivity(intent);
            }
        });
    }

    /**
     * Asks the server to revoke one customer's VIP status and does nothing when no user uuid is
     * set. On code 0 the list reloads from page 1 so it reflects the change; the server message is
     * toasted either way, and a response that fails to parse shows a generic failure toast.
     */
    public void removeVIP(int customerId) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/remove.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("customerId", customerId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData(ed_my_search_input_box.getText().toString());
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
                // Network errors are left to the base callback; the list is not reloaded.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Same flow as removeVIP against the pass endpoint, which restores VIP status.
     */
    public void passVIP(int customerId) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/pass.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("customerId", customerId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    if (bean.getCode() == 0) {
                        cpage = 1;
                        getData(ed_my_search_input_box.getText().toString());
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
     * Fetches page cpage of customers matching customerSearch, with passStatus fixed to "1", and
     * shows the loading overlay until a response or error arrives. Returns at once when no uuid is
     * set.
     */
    public void getData(String customerSearch) {
        if (User.uuid.length() == 0) {
            return;
        }
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/list.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage+"");
        params.put("passStatus", "1");
        params.put("customerSearch", customerSearch);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body containing this text is treated as a missing-session reply: the user
                    // is sent to the login screen and the list is left untouched.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in,
                                R.anim.push_left_out);
                        return;
                    }
                    VipMyBean bean = JSON.parseObject(result, VipMyBean.class);
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getListSum();
                        // Page 1 takes the server's list object as data; later pages append their
                        // rows to it.
                        if (cpage == 1) {
                            data.clear();
                            data = bean.getData().getList();
                        } else {
                            data.addAll(bean.getData().getList());
                        }
                        // A missing list is replaced by an empty one so the adapter and the size
                        // check below still work.
                        if (data == null) {
                            data = new ArrayList<>();
                        }
                        adapter.setDatas(data);
                        adapter.notifyDataSetChanged();

                        // Message 11 stops pull-to-refresh and enables load-more; message 22 stops
                        // the load-more footer.
                        if (cpage == 1) {
                            handler.sendEmptyMessage(11);
                        } else {
                            handler.sendEmptyMessage(22);
                        }
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // On a non-zero code the indicator is stopped, and for a later page cpage
                        // steps back so the next load-more asks for the same page. Example: page 3
                        // fails, cpage returns to 2, and the next load-more sets it to 3 again.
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
                    // A parse failure is handled like a non-zero code, but with a generic failure
                    // toast.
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
                super.onError(ex, isOnCallback);
                // A network error stops the refresh or load-more indicator and the spinner. Data
                // is left unchanged, and a failed later page is asked again on the next load-more.
                if (cpage == 1) {
                    recyclerView.refreshComplete();
                } else {
                    recyclerView.loadMoreComplete();
                    cpage--;
                }
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void initHandler() {
        // A Handler built without a looper binds to the thread running onCreateView, so
        // handleMessage updates the views on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        recyclerView.refreshComplete();
                        // Load-more is enabled only here, after a first-page response, so it is
                        // off until page 1 has been answered.
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 22:
                        recyclerView.loadMoreComplete();
                        break;
                    // Sent by load-more when data already holds countSize rows: stops the footer,
                    // disables further load-more and marks the list as complete.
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
        // The receiver lives on the activity, so it is unregistered here; otherwise the activity
        // would keep it and it would keep calling getData after this fragment is destroyed.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }
}
