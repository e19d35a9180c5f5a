/*
 * Shows the user's favorited goods in a paged list and lets the user open or delete an entry.
 * onCreateView builds the view once and reuses it. getData posts the session uuid and the page
 * number cpage, appends each returned page to list, and hands that list to the adapter. onLoadMore
 * advances cpage until list holds as many entries as the server's total. A confirmed delete calls
 * deleteItem, and its success message on mHandler resets cpage, clears list and reloads from the
 * first page. A session-expiry marker in any response sends the user to LoginActivity.
 */
package com.jallatix.shoucangjia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.adapter.shoucangGoodsListAdapter;
import com.jallatix.shoucangjia.model.GoodsShouCangBean;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShouCangGoodsFragment extends Fragment {
    View view;
    SwitchXRecyclerView goods_shoucang_list;
    shoucangGoodsListAdapter adapter;
    LinearLayout seller_dingdan_load_layout;
    /**
     * Holds the request parameters for getData and is cleared before each fill.
     */
    Map<String, Object> map = new HashMap<String, Object>();
    /**
     * Accumulates every page fetched so far. Positions from the adapter are shifted down by one
     * before they index it.
     */
    List<GoodsShouCangBean.ListBean> list = new ArrayList<GoodsShouCangBean.ListBean>();
    TextView recycler_view_empty;
    /**
     * Page number sent to the server, starting at 1. onLoadMore increments it, and a failed
     * request rolls it back.
     */
    int cpage=1;
    /**
     * Total entry count from the last non-empty response. onLoadMore stops fetching once list
     * reaches it.
     */
    int listCount;
    Handler mHandler;
    /**
     * Index into list of the entry whose delete dialog was opened last. The dialog's confirm
     * button reads it later.
     */
    int itemCount;
    private LinearLayout net_liner;
    private Button jiazai_again;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so setup and the first fetch run only on the first
        // call. Later calls return the cached view.
        if (view == null) {
            view = inflater.inflate(R.layout.goods_shoucangjia_layout,null);
            setHandler();
            initView();
            initListener();
            cpage =1;
            // Without a connection, the retry panel replaces the list, and no fetch starts until
            // jiazai_again is pressed.
            if (!MyIo.isConnect2(x.app())) {
                net_liner.setVisibility(View.VISIBLE);
                goods_shoucang_list.setVisibility(View.GONE);
            }else {
                net_liner.setVisibility(View.GONE);
                goods_shoucang_list.setVisibility(View.VISIBLE);
                getData();
            }
        }
        //缓存的view需要判断是否已经被加过parent，如果有parent需要从parent删除掉
        ViewGroup parent = (ViewGroup) view.getParent();
        // A cached view still attached to an earlier parent cannot be added to a new one, so it is
        // detached before being returned.
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    private void initView() {

        recycler_view_empty = (TextView)view.findViewById(R.id.recycler_view_empty);
        seller_dingdan_load_layout = (LinearLayout)view.findViewById(R.id.loading_view);
        goods_shoucang_list = (SwitchXRecyclerView)view.findViewById(R.id.goods_shoucang_list);
        net_liner = (LinearLayout) view.findViewById(R.id.net_liner);
        jiazai_again = (Button) view.findViewById(R.id.jiazai_again);
        goods_shoucang_list.setLayoutManager(new LinearLayoutManager(x.app()));
        // Pull-to-refresh is off. New data arrives only through load-more or the reload that
        // follows a successful delete.
        goods_shoucang_list.setPullRefreshEnabled(false);
        adapter = new shoucangGoodsListAdapter(x.app());

        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新加载
                if (MyIo.isConnect2(x.app())) {
                    goods_shoucang_list.setVisibility(View.VISIBLE);
                    net_liner.setVisibility(View.GONE);
                    getData();
                }
            }
        });

        adapter.setOnItemClickListener(new shoucangGoodsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getActivity(),Goods_Online_Detail_View.class);
                // postion is a layout position, so position 1 reads list entry 0. The entry's id
                // is passed as the shopid extra.
                intent.putExtra("shopid", String.valueOf(list.get(postion-1).getId()));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemDelClick(View view, int postion) {
                // The index is stored in a field because the confirm button reads it after the
                // dialog is shown. For example, position 3 becomes index 2.
                itemCount = postion-1;
                final Dialog deleteDialog = new Dialog(getActivity(), R.style.dialog);
                LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);// 获取LayoutInflater对象
                View alterDialogView = factory.inflate(R.layout.alterdialog_layout, null);
                deleteDialog.setContentView(alterDialogView);
                deleteDialog.setCanceledOnTouchOutside(true);
                TextView alterContentTV = (TextView) alterDialogView.findViewById(R.id.alter_dialog_content);
                Button sureButton = (Button) alterDialogView.findViewById(R.id.alterDialog_sureButton);
                Button cancelButton = (Button) alterDialogView.findViewById(R.id.alterDialog_cancelButton);
                alterContentTV.setText("确认删除");
                sureButton.setText("确定");
                cancelButton.setText("取消");
                sureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                        // The bounds check covers list being cleared or shortened between opening
                        // the dialog and confirming, for example by a reload.
                        if (list.size() > 0 && list.size() > itemCount) {
                            deleteItem(list.get(itemCount).getFid());
                        }
                    }
                });
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteDialog.dismiss();
                    }
                });
                deleteDialog.show();
            }
        });

        goods_shoucang_list.setAdapter(adapter);
        goods_shoucang_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // This runs on mHandler after 1 ms. For example, with listCount 25 and 20 entries
                // loaded, cpage goes from 2 to 3 and getData fetches. At 25 entries, message 3
                // turns load-more off instead.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (list != null && list.size() < listCount) {
                            cpage += 1;
                            getData();
                        } else {
                            mHandler.sendEmptyMessage(3);
                        }
                    }
                },1);
            }
        });
    }

    private void getData() {

        // An empty uuid schedules the login screen one second later. The request below is still
        // built and sent.
        if (User.uuid.length() == 0) {
            toIntent();
        }
        seller_dingdan_load_layout.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid",User.uuid);
        map.put("cpage",cpage);
        // The response is parsed as GoodsShouCangBean, which carries the overall total and the
        // entries for the requested page.
        XUtilsHttp.Post(MyString.APP_SERVER_PATH+ "login/favoliten/jsonMap_productlist.htm", map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing "sessionId参数" is treated as an
                // ended session and sends the user to login.
                if (result.indexOf("sessionId参数") >= 0) {
                    toIntent();
                    return;
                }else {
                    GoodsShouCangBean gs_bean = JSON.parseObject(result, GoodsShouCangBean.class);
                    // A total of 0 hides the list and shows the empty-state text instead.
                    if (gs_bean.getTotal() == 0) {
                        goods_shoucang_list.setVisibility(View.GONE);
                        recycler_view_empty.setVisibility(View.VISIBLE);
                    }else {
                        listCount = gs_bean.getTotal();
                        // A page is appended only while list is shorter than the total. The same
                        // list object goes to setData on every page.
                        if (list.size() < listCount) {
                            List<GoodsShouCangBean.ListBean> tempitem = gs_bean.getList();
                            list.addAll(tempitem);
                            adapter.setData(list);
                            adapter.notifyDataSetChanged();
                        }else {
                            DefaultToast.shortToast(x.app(), "数据加载完全");
                        }
                        // Message 2 ends the load-more spinner so that another load-more can
                        // start.
                        mHandler.sendEmptyMessage(2);
                    }
                }
                // The loading overlay hides 200 ms later on every success path except the
                // session-expiry return above.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        seller_dingdan_load_layout.setVisibility(View.GONE);
                    }
                }, 200);

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "获取收藏夹失败");
                seller_dingdan_load_layout.setVisibility(View.GONE);
                // Rolling the page back lets the next load-more request the same page again. For
                // example, a failure on cpage 3 sets it to 2, and onLoadMore raises it back to 3.
                if (cpage > 1) {
                    cpage -= 1;
                }
                mHandler.sendEmptyMessage(2);
            }
        });
        map.clear();
    }

    private void deleteItem(int goodsId) {
        if (User.uuid == null) {
            toIntent();
        }
        // fids and uuid are sent in the query string, and only a reply of exactly "true" counts as
        // a successful delete.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH+ "login/favoliten/json_favolitenalldelete.htm?fids="+ goodsId +"&uuid=" + User.uuid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                seller_dingdan_load_layout.setVisibility(View.VISIBLE);
                // On session expiry, the overlay shown just above is hidden again and login opens.
                if (result.indexOf("sessionId参数") >= 0) {
                    seller_dingdan_load_layout.setVisibility(View.GONE);
                    toIntent();
                }else {
                    if (result.equals("true")) {
                        // Message 1 reloads the list from page 1 and shows the success toast.
                        mHandler.sendEmptyMessage(1);
                    }else {
                        seller_dingdan_load_layout.setVisibility(View.GONE);
                        DefaultToast.longToast(getActivity(), "删除失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "删除收藏夹失败");
                // A failed delete request closes the whole activity one second after the toast.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }, 1000);
            }
        });
    }

    private void toIntent() {
        // Opens LoginActivity one second later with isFromMain set to false, sliding in from the
        // left.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("isFromMain", false);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }, 1000);
    }

    private void setHandler() {
        map.clear();
        // This is created without a Looper, so it binds to the thread that calls setHandler, which
        // is the main thread in onCreateView. The what codes 1, 2 and 3 are handled below.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // After a successful delete, cpage is reset to 1 and list is cleared before
                // getData runs. The first page is therefore admitted by the size-versus-total
                // check and the list is rebuilt without the removed entry.
                if (msg.what == 1) {
                    seller_dingdan_load_layout.setVisibility(View.GONE);
                    cpage = 1;
                    list.clear();
                    getData();
                    DefaultToast.longToast(getActivity(), "删除成功");
                }else if (msg.what == 2) {
                    goods_shoucang_list.loadMoreComplete();
                }else if (msg.what == 3) {//没数据
                    goods_shoucang_list.loadMoreComplete();
                    DefaultToast.longToast(getActivity(), "数据已加载完全");
                    goods_shoucang_list.setLoadingMoreEnabled(false);
                    goods_shoucang_list.setNoMore(true);
                }
            }
        };
    }

    private void initListener() {

    }
}
