/*
 * Shows the banner entries as a paged, pull-to-refresh list with add and delete actions. getData
 * fetches one page of ten rows keyed by cpage and either replaces or extends the shared data list.
 * It also stores the server's total in countSize, so the load-more listener can tell whether
 * another page exists. Refresh, the fresh-list broadcast and a successful delete all reset cpage
 * to 1 and call getData again. Request outcomes are sent as numbered messages to handler, which
 * ends the refresh or load-more spinner and switches load-more on or off; a delete goes through
 * gotoBlack's confirmation dialog and then toUp.
 */
package com.jallatix.smallprogram.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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
import com.jallatix.shopapp.R;
import com.jallatix.smallprogram.adapter.SmallBannerAdapter;
import com.jallatix.smallprogram.model.SmallBannerBean;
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

public class SmallBannerFragment extends Fragment {
    private View view;
    private SwitchXRecyclerView recyclerView;
    private TextView emptyTv;
    private BroadcastReceiver broadcastReceiver;
    private LinearLayout loading_view;
    private SmallBannerAdapter adapter;
    /**
     * Rows currently shown. Page 1 replaces this list with the server's list, later pages append
     * to it, and the delete listener indexes into it.
     */
    private List<SmallBannerBean.DataBean.BannerListBean> data = new ArrayList<>();
    /**
     * Total row count from the last successful list reply; load-more compares data.size() against
     * it.
     */
    private int countSize;
    /**
     * Page number sent with the next list request, starting at 1 and reset to 1 by every refresh
     * path.
     */
    private int cpage = 1;
    private Button addBannerBtn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept for the fragment's whole life, so setup, the first load and
        // the receiver registration run only once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_small_banner, container, false);
            initView();
            initHandler();
        }
        // A cached view may still be attached to the container it was given to last time, and a
        // View can have only one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {
        //注册广播
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("small_banner_fresh".equals(intent.getAction())) {
                    cpage = 1;
                    getData();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("small_banner_fresh");
        getActivity().registerReceiver(broadcastReceiver, filter);

        recyclerView = view.findViewById(R.id.xRecyclerView);
        loading_view = view.findViewById(R.id.loading_view);
        emptyTv = view.findViewById(R.id.recycler_view_empty);

        adapter = new SmallBannerAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // Load-more starts off and is switched on only when a page-1 load finishes (message 1111),
        // so the footer cannot trigger before a first page exists.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                cpage = 1;
                getData();
            }

            @Override
            public void onLoadMore() {
                // The check runs on handler after a 1 ms delay. Example: with countSize 25 and 20
                // rows shown, cpage becomes 3 and a third page is requested; once 25 rows are
                // shown, message 3333 ends paging.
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

        // The first page is requested as soon as the list is set up; its callbacks and the
        // listeners use handler, which initHandler creates right after initView returns.
        getData();

        addBannerBtn = view.findViewById(R.id.add_banner);
        addBannerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SmallBannerAddActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Item taps do nothing; only the delete button acts.
        adapter.setOnItemClickListener(new SmallBannerAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onDeleteClick(View view, int position) {
                // The position is shifted down by one before indexing data, so position 1 maps to
                // data.get(0); the id is sent as a string.
                gotoBlack(data.get(position-1).getId()+"");
            }
        });

    }

    /**
     * Builds and shows a new cancelable confirmation dialog on each call. Nothing is deleted
     * unless the confirm button is pressed, which passes the id to toUp and then dismisses the
     * dialog.
     */
    public void gotoBlack(final String id) {

        final Dialog exitShowDialog = new Dialog(getContext(), R.style.dialog);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.alterdialog_layout, null);
        exitShowDialog.setContentView(dialogView);
        exitShowDialog.setCanceledOnTouchOutside(true);//点击外面取消dialog
        exitShowDialog.setCancelable(true);//返回键取消

        TextView titleTv = dialogView.findViewById(R.id.alter_dialog_title);
        titleTv.setText("提示");

        TextView contentTv = dialogView.findViewById(R.id.alter_dialog_content);
        contentTv.setText("确认删除");

        Button sureButton = dialogView.findViewById(R.id.alterDialog_sureButton);
        sureButton.setText("确定");
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toUp(id);
                exitShowDialog.dismiss();
            }
        });
        Button cancelButton = dialogView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setText("取消");
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    /**
     * Sends a delete request for the id with the logged-in user's uuid, showing the loading
     * overlay until either callback hides it.
     */
    private void toUp(String id) {
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/banner/delete.htm";
        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("id", id );
        params.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 1, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A reply containing this marker text is treated as a lost login: the user is
                    // sent to LoginActivity and the reply is not parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    // This reply is read with org.json, and its code is compared as a string. A
                    // missing code or message key throws, and the catch then shows a generic
                    // failure toast.
                    JSONObject json = new JSONObject(result);
                    if ("0".equals(json.getString("code"))) {
                        // On success the list is fetched again from page 1, which replaces the
                        // shown rows.
                        cpage = 1;
                        getData();
                    } else {
                        DefaultToast.shortToast(getContext(), json.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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


    /**
     * Requests page cpage with a fixed page size of 10. A successful reply updates countSize and
     * data, refreshes the adapter and toggles the empty label. Each outcome except the login
     * redirect tells handler whether a refresh (1111) or a load-more (2222) has finished.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String urlPath = MyString.APP_SERVER_PATH + "login/shopwebsite/manage/banner/list.htm";

        Map<String, String> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("currPage", cpage + "");
        params.put("pageSize", 10 + "");
        params.put("appid", "2");

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlPath, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }

                    // fastjson maps the reply onto SmallBannerBean, where a code of 0 means
                    // success.
                    SmallBannerBean baseBean = JSON.parseObject(result, SmallBannerBean.class);
                    int success = baseBean.getCode();
                    if (success == 0) {
                        countSize = baseBean.getData().getTotal();
                        if (cpage == 1) {
                            data.clear();
                            // Page 1 takes the server's list object itself. If that list is
                            // absent, the null check below swaps in an empty list, so the later
                            // size checks and appends still work.
                            data = baseBean.getData().getBannerList();
                        } else {
                            data.addAll(baseBean.getData().getBannerList());
                        }
                        if (data == null) {
                            data = new ArrayList<>();
                        }

                        // The adapter is refreshed only while the row count does not exceed the
                        // reported total. For example, 30 rows against a total of 25 leaves the
                        // previous rows on screen.
                        if (data.size() <= countSize) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        if (cpage == 1) {
                            handler.sendEmptyMessage(1111);
                        } else {
                            handler.sendEmptyMessage(2222);
                        }

                        // With zero rows, the empty label is shown.
                        if (data.size() > 0) {
                            emptyTv.setVisibility(View.GONE);
                        } else {
                            emptyTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (cpage == 1) {
                            handler.sendEmptyMessage(1111);
                        } else {
                            handler.sendEmptyMessage(2222);
                        }
                        DefaultToast.shortToast(getContext(), baseBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (cpage == 1) {
                        handler.sendEmptyMessage(1111);
                    } else {
                        handler.sendEmptyMessage(2222);
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }

            }

            @Override
            public void onReqFailed(String errorMsg) {
                if (cpage == 1) {
                    handler.sendEmptyMessage(1111);
                } else {
                    handler.sendEmptyMessage(2222);
                }
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Created by initHandler on the thread that runs onCreateView, which is where its messages are
     * handled.
     */
    private Handler handler;

    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1111: a page-1 load ended, so the pull spinner stops and load-more becomes
                    // available for later pages.
                    case 1111:
                        recyclerView.refreshComplete();
                        recyclerView.setLoadingMoreEnabled(true);
                        break;
                    case 2222:
                        recyclerView.loadMoreComplete();
                        break;
                    // 3333: no pages remain, so load-more is switched off and the footer shows its
                    // no-more state.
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
        // The receiver is unregistered with the fragment rather than with the view, because the
        // cached view and the registration made alongside it last as long as the fragment.
        if (broadcastReceiver != null) {
            getActivity().unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }

}
