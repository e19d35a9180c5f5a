/*
 * Shows topic categories, each holding a list of topics, in a refreshable list, and opens a
 * topic's sort list or web page when it is tapped. initView registers the loading listener and
 * then calls setRefreshing(true), which starts the first getData through onRefresh. Every getData
 * outcome posts message 1 to mHandler, and its handler ends the refresh header. productList is
 * replaced by each successful load, and the click callbacks read it with an outer category
 * position and an inner topic position. The top-right button opens a popup menu linking to the
 * personal page and the help page.
 */
package com.jallatix.extension;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.extension.adapter.ExtensionMainAdapter;
import com.jallatix.extension.bean.ExtensionListBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_extension)
public class ExtensionActivity extends MarathonBaseActivity {

    private ExtensionMainAdapter adapter;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.xRecyclerView)
    private SwitchXRecyclerView xRecyclerView;
    /**
     * Must exist before any getData callback runs, since every path ends by posting to it.
     */
    private Handler mHandler;
    /**
     * Replaced by each successful getData; the click callbacks index it as category, then topic.
     */
    private List<ExtensionListBean.ListBean> productList = new ArrayList<>();
    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.recycler_view_empty)
    private TextView recycler_view_empty;

    private ImageButton layout_top_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("行业专题分类");
        // The handler is built before initView, because initView's setRefreshing starts a request
        // whose callbacks post to mHandler.
        initHandler();
        initView();
    }

    private void initView() {
        layout_top_more = (ImageButton)findViewById(R.id.send_seek_imageBtn);
        layout_top_more.setVisibility(View.VISIBLE);
        layout_top_more.setImageResource(R.drawable.balance_more);
        layout_top_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu(v);
            }
        });
        xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Loading more is off; if onLoadMore still fires, it only marks the list as having no more
        // items.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                xRecyclerView.setNoMore(true);
            }
        });
        adapter = new ExtensionMainAdapter(x.app());
        xRecyclerView.setAdapter(adapter);
        // The listener is registered first so that this call can invoke its onRefresh and start
        // the first load.
        xRecyclerView.setRefreshing(true);
        adapter.setOnItemClickListener(new ExtensionMainAdapter.MyItemClickListener() {
            @Override
            public void onAddClick(View view, int postion, int postionSmall) {
                // postion picks the category and postionSmall picks the topic within its ztList.
                ExtensionListBean.ListBean.ZtListBean ztListBean = productList.get(postion).getZtList().get(postionSmall);
                // A flag of "0" leaves the tap with no effect; any other flag opens
                // SortListActivity with the topic id as a string and the topic title.
                if (!"0".equals(ztListBean.getFlag())) {
                    Intent intent = new Intent(ExtensionActivity.this, SortListActivity.class);
                    intent.putExtra("id", "" + ztListBean.getZtId());
                    intent.putExtra("name", ztListBean.getTitle());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onItemClick(View view, int postion, int postionSmall) {
            }

            @Override
            public void onImageClick(View view, int postion, int postionSmall) {
                ExtensionListBean.ListBean.ZtListBean ztListBean = productList.get(postion).getZtList().get(postionSmall);
                // Only a non-null, non-empty ztPath opens the web view; otherwise the image tap is
                // ignored.
                if(ztListBean.getZtPath() != null && ztListBean.getZtPath().length() > 0) {

                    Intent intent = new Intent(ExtensionActivity.this, AdvertWebView.class);
                    intent.putExtra("targetid", ztListBean.getZtPath());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

    }

    /**
     * Popup anchored to the tapped button, offering the personal page and the help page.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(this, v);
        //菜单项的布局填充
        popup.getMenuInflater().inflate(R.menu.activity_extension_menu, popup.getMenu());
        //菜单项的点击事件监听
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.extension_person:
                        Intent intent = new Intent(ExtensionActivity.this, ExtensionPersonActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    case R.id.extension_help:
                        Intent intent1 = new Intent(ExtensionActivity.this, AdvertWebView.class);
                        intent1.putExtra("targetid", "https://h.market.example/help/zt/");
                        startActivity(intent1);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        break;
                    // Any menu item other than the two handled ones just toasts its own title.
                    default:
                        DefaultToast.shortToast(x.app(), item.getTitle().toString());
                        break;
                }
                return false;
            }
        });

        //菜单关闭事件监听
        popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {
            }
        });
        popup.show();
    }

    /**
     * Shows how many whole days remain until the topic's next opening date, given as yyyy-MM-dd
     * and parsed to midnight in the default time zone.
     */
    private void showStopDailog(ExtensionListBean.ListBean.ZtListBean ztListBean)
    {
        final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
        LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View exitView = factory.inflate(R.layout.extension_reserve_online_dialog, null);
        exitShowDialog.setContentView(exitView);

        exitShowDialog.setCanceledOnTouchOutside(true);
        exitShowDialog.setCancelable(true);

        TextView time = exitView.findViewById(R.id.extension_online_time);
        String nextTime = ztListBean.getNextTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(nextTime);
            Date currentDate = new Date();
            // days remaining until the next opening date
            long n = (date.getTime() - currentDate.getTime()) / (24 * 60 * 60 * 1000);
            // Integer division truncates, so a date 1.5 days away shows 1. Values of 0 or less, or
            // a date that fails to parse, leave the layout's own text, and the dialog is still
            // shown.
            if(n > 0) {
                time.setText("距离下期开放预订还有" + n + "天请耐心等候");
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Button cancelButton = (Button) exitView.findViewById(R.id.alterDialog_cancelButton);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitShowDialog.dismiss();
            }
        });
        exitShowDialog.show();
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        // No parameters are sent; the topic list is not filtered by shop.
        HashMap<String, String> params = new HashMap<>();
        OkHttpRequestManager.getInstance(x.app()).requestAsyn("https://h.market.example/api/zt/zt_list.php", 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // A body containing the session marker sends the user to LoginActivity, and
                    // message 1 still ends the refresh.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", Toast.LENGTH_SHORT);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        mHandler.sendEmptyMessage(1);
                    } else {
                        // throws if the response is not a JSON object
                        new JSONObject(result);
                        // fastjson maps the body onto ExtensionListBean; the adapter and
                        // productList both take its list.
                        ExtensionListBean extensionListBean = JSON.parseObject(result, ExtensionListBean.class);
                        adapter.setDatas(extensionListBean.getList());
                        adapter.notifyDataSetChanged();

                        productList = extensionListBean.getList();
                        // A null or empty list shows the empty text.
                        if(productList == null || productList.size() == 0){
                            recycler_view_empty.setVisibility(View.VISIBLE);
                        }else{
                            recycler_view_empty.setVisibility(View.GONE);
                        }
                        // The refresh header is finished through message 1 after a 100 ms delay.
                        mHandler.sendEmptyMessageDelayed(1, 100);
                    }
                } catch (Exception e) {
                    // A non-JSON body, or any other exception in parsing, shows a failure toast
                    // and still ends the refresh.
                    e.printStackTrace();
                    DefaultToast.shortToast(ExtensionActivity.this, "请求失败");
                    mHandler.sendEmptyMessage(1);
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A network failure hides loading, shows the server error toast and ends the
                // refresh.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(ExtensionActivity.this);
                mHandler.sendEmptyMessage(1);
            }
        });
    }

    private void initHandler() {
        // Created in onCreate with no Looper argument, so messages are handled on the main thread,
        // where the list views can be touched.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // getData only ever sends 1, which ends the refresh; 2 ends loading more, and 3
                // also disables it and shows the no-more state with a toast.
                if (msg.what == 1) {
                    xRecyclerView.refreshComplete();
                } else if (msg.what == 2) {
                    xRecyclerView.loadMoreComplete();
                } else if (msg.what == 3) {
                    xRecyclerView.loadMoreComplete();
                    DefaultToast.longToast(ExtensionActivity.this, "数据已加载完全");
                    xRecyclerView.setLoadingMoreEnabled(false);
                    xRecyclerView.setNoMore(true);
                }
            }
        };
    }
}
