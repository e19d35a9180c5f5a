/*
 * Shows the signed-in user's videos in a paged list with pull-to-refresh and load-more, and lets
 * the user open, edit or delete each video. getData fetches one page of 20 for cpage. It replaces
 * the shared list on page 1 and appends to it otherwise, and it stores the server's total in
 * countSize so load-more can tell when everything is loaded. The adapter is handed the same list
 * instance, so row callbacks index the list the adapter shows. A missing uuid or an
 * expired-session reply sends the user to the login screen.
 */
package com.jallatix.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class VideoListFragment extends Fragment {

    private LinearLayout loadingView;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private TextView recycler_view_empty;

    private Handler mHandler;
    /**
     * getData and deleteVideo share this map, and each one clears it before filling in its own
     * parameters.
     */
    private Map<String,Object> map=new HashMap<>();
    private List<VideoBean.DataBean.VideoListBean> list=new ArrayList<>();
    private VideoListAdapter listAdapter;
    /**
     * cpage is the 1-based page last requested. countSize holds the total the server reported, and
     * deleteVideo lowers it after each removal.
     */
    private int cpage=1;
    private int countSize;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views found here are wired up in initView once onActivityCreated runs.
        View v=inflater.inflate(R.layout.fragment_video_list,null);
        loadingView=v.findViewById(R.id.loading_view);
        recycler_view_empty=v.findViewById(R.id.recycler_view_empty);
        recyclerView=v.findViewById(R.id.recyclerView);
        refresh_layout=v.findViewById(R.id.refresh_layout);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: onLoadMore uses mHandler, and getData's callbacks use the adapter
        // that initView creates and attaches.
        setHandler();
        initView();
        getData();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        listAdapter=new VideoListAdapter(x.app());
        recyclerView.setAdapter(listAdapter);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with a total of 45, two loaded pages give 40 rows, so page 3 is
                // requested. Once all 45 rows are loaded, message 3 ends load-more and marks that
                // no more data exists.
                if (list != null && list.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    mHandler.sendEmptyMessage(3);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears the no-more-data state that message 3 sets, so load-more works again
                // after reloading from page 1.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });

        listAdapter.setOnItemClickListener(new VideoListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent toIntent = new Intent(getActivity(), VideoInfoActivity.class);
                // pos indexes the fragment's list, which is the same instance the adapter binds,
                // so it points at the tapped row.
                toIntent.putExtra("vid", list.get(pos).getId());
                toIntent.putExtra("name", list.get(pos).getTitle());
                toIntent.putExtra("shopname", "");
                toIntent.putExtra("count","");
                toIntent(toIntent,false,true);
            }

            @Override
            public void onItemEditClick(View view, int pos) {
                Intent intent2 = new Intent(x.app(), EditVideoActivity.class);
                intent2.putExtra("videoPath", MyString.getVideoImgPath(list.get(pos).getVideoUrl()));
                intent2.putExtra("imagePath", MyString.getVideoImgPath(list.get(pos).getVideoFaceUrl()));
                intent2.putExtra("title", list.get(pos).getTitle());
                intent2.putExtra("vid", String.valueOf(list.get(pos).getId()));
                intent2.putExtra("des", list.get(pos).getDescription());
                // Request code 5000 is matched in onActivityResult, which reloads the list after a
                // successful edit.
                startActivityForResult(intent2, 5000);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }

            @Override
            public void onItemDelClick(View view, final int pos) {

                final VideoBean.DataBean.VideoListBean item = list.get(pos);
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定删除该视频？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        // The row is captured when the dialog opens and looked up again on confirm.
                        int cur = list.indexOf(item);
                        // If indexOf finds no matching entry, confirming does nothing and no
                        // request is sent.
                        if (cur >= 0) deleteVideo(String.valueOf(item.getId()), cur);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {

                    }
                }).show();
            }
        });
    }

    private void getData(){
        // Without a uuid no request is sent; the login screen opens and the host activity is
        // finished.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent,true,true);
            return;
        }
        // The full-screen loading view only covers first-page loads; later pages show the
        // load-more indicator instead.
        if (cpage==1)loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/video/list.htm",map, new XutilsCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response holding this marker counts as an expired
                // session and sends the user to login.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent,true,true);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                VideoBean bean= JSON.parseObject(result,VideoBean.class);
                // If parsing yields null, the list stays as it was, but the empty view, the
                // adapter and the refresh state below are still updated.
                if (bean!=null){
                    // countSize is taken again from each page's response, so load-more compares
                    // against the server's latest total.
                    countSize=bean.getData().getTotal();
                    List<VideoBean.DataBean.VideoListBean> list2=bean.getData().getVideoList();
                    if (cpage==1){
                        list.clear();
                        list.addAll(list2);
                    }else{
                        list.addAll(list2);
                    }
                }
                if (list.size()==0){
                    recycler_view_empty.setVisibility(View.VISIBLE);
                    // An empty result turns off load-more. Pull-to-refresh stays on so new
                    // videos can still be loaded.
                    refresh_layout.setEnableRefresh(true);
                    refresh_layout.setEnableLoadMore(false);
                }else{
                    recycler_view_empty.setVisibility(View.GONE);
                    refresh_layout.setEnableLoadMore(true);
                }
                // After the first call this passes the same instance again, so the real work is
                // the full notify that follows.
                listAdapter.setDatas(list);
                listAdapter.notifyDataSetChanged();
                // cpage selects which indicator to stop, since onRefresh resets it to 1 and
                // onLoadMore raises it.
                if (cpage==1) {
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (cpage==1) {
                    refresh_layout.finishRefresh();
                } else {
                    refresh_layout.finishLoadMore();
                    // Stepping cpage back makes the next load-more request the same page again.
                    // For example, a failed page 3 leaves cpage at 2, and the next load-more
                    // raises it back to 3.
                    cpage--;
                }
            }
        });
    }

    private void deleteVideo(String ids, final int position) {
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            toIntent(intent,true,true);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        map.put("uuid", User.uuid);
        map.put("ids", ids);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH+"login/video/delete.htm",map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The same expired-session check as in getData runs before the reply is parsed.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    toIntent(intent,true,true);
                    return;
                }
                DefaultResultBean bean=JSON.parseObject(result,DefaultResultBean.class);
                // A code of 0 counts as success. Any other code shows the server's message and
                // leaves the list and countSize unchanged.
                if (bean.getCode() == 0) {
                    // Removes the row and notifies that single position so the removal animates.
                    // Later server pages shift after a deletion, so reload while some are unloaded.
                    list.remove(position);
                    listAdapter.notifyItemRemoved(position);
                    // Example: with 45 total and 40 loaded, deleting one leaves 39 rows against
                    // 44, so the list reloads from page 1. With all 45 loaded, 44 against 44 needs
                    // no reload.
                    countSize--;
                    if (list.size() < countSize) refresh_layout.autoRefresh();
                    DefaultToast.longToast(x.app(), "删除视频成功！");
                } else {
                    DefaultToast.longToast(x.app(), bean.getMessage());
                }
                // The loading view is hidden on both the success and the failure path, but not
                // when the expired-session branch returns early.
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.longToast(x.app(), "删除视频失败！请稍后重试！");
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's request code, reported as OK with result data attached, triggers
        // a reload.
        if (requestCode == 5000 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                refresh_layout.autoRefresh();
            }
        }
    }

    public void setHandler(){
        // The handler is created in onActivityCreated on the main thread, so its messages are
        // handled there. onLoadMore sends 3, while 1 and 2 only finish the refresh or the
        // load-more.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case 1:
                        refresh_layout.finishRefresh();
                        break;
                    case 2:
                        refresh_layout.finishLoadMore();
                        break;
                    case 3:
                        refresh_layout.finishLoadMore();
                        refresh_layout.finishLoadMoreWithNoMoreData();
                        break;
                }
            }
        };
    }
    /**
     * isFinish also finishes the host activity, as the login redirects do. inOut picks the
     * left-push animation pair, otherwise the right-push pair, and the animation is applied after
     * the start and any finish.
     */
    private void toIntent(Intent intent,boolean isFinish,boolean inOut){
        startActivity(intent);
        if (isFinish) getActivity().finish();
        if (inOut) {
            getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }else{
            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    public void refreshData(){
        // refresh_layout is only assigned in onCreateView, so a call made before the view exists
        // does nothing.
        if (refresh_layout!=null) {
            refresh_layout.autoRefresh();
        }
    }
}
