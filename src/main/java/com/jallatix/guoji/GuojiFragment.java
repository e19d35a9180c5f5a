/*
 * Shows a paged list of international lines fetched from internationalline/list.htm, with
 * pull-to-refresh and load-more on a SmartRefreshLayout. getData builds the query from the
 * optional "searchStr" argument and cpage, then the callback either rebuilds the whole list (page
 * 1) or appends a later page. On page 1, when the "type" argument is "all", the user's saved click
 * history is put first and server lines with an id already shown are dropped. A failed request
 * rolls cpage back. Tapping a row opens GuojiDetailActivity, and refreshSearch lets a host restart
 * from page 1 after changing the arguments.
 */
package com.jallatix.guoji;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.guoji.bean.ZhuanxianListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 国际专线
 */
public class GuojiFragment extends Fragment {
    /**
     * Page number sent as "cpage". It starts at 1, is incremented by load-more before the request
     * and decremented on failure, so the next load-more asks for the same page again.
     */
    private int cpage = 1;
    /**
     * Number of lines received from the server so far, not counting saved entries.
     */
    private int loadedCount = 0;
    private SmartRefreshLayout refresh_layout;
    /**
     * Query parameters, reused for every request and cleared in getData so a removed searchStr is
     * not sent again.
     */
    private Map<String,Object> map = new HashMap<>();
    /**
     * Rows in display order, handed to the adapter; the click listener reads id and name from here
     * by position, so it must stay in step with what the adapter shows.
     */
    private List<ZhuanxianListBean.DataBean.LineListBean> list = new ArrayList<>();
    private RecyclerView recyclerView;
    private TextView recycler_view_empty;
    private LinearLayout loadingView;
    private GuojiAdapter guojiAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guoji, null);
        loadingView = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        recyclerView = view.findViewById(R.id.recyclerView);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        guojiAdapter = new GuojiAdapter(R.layout.item_guoji_list, list);
        recyclerView.setAdapter(guojiAdapter);
        initListener();
        // First load runs as soon as the view exists; cpage is 1, so the loading view is shown.
        getData();
        return view;
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears an earlier finishLoadMoreWithNoMoreData so load-more works again after
                // the list is rebuilt.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        guojiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), GuojiDetailActivity.class);
                // The id is sent as a String extra by concatenating with "".
                intent.putExtra("id","" + list.get(position).getId());
                intent.putExtra("name", list.get(position).getCountryName());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    /**
     * Entry point for a host that has just replaced the arguments; getData reads them anew. It
     * needs onCreateView to have run, since refresh_layout is used directly.
     */
    public void refreshSearch(){
        refresh_layout.resetNoMoreData();
        cpage=1;
        getData();
    }

    private void getData() {
        // The full-screen loading view appears only for the first page; later pages use the
        // load-more footer.
        if(cpage == 1){
            loadingView.setVisibility(View.VISIBLE);
        }
        map.clear();
        if(getArguments() != null){
            // A null or empty search string is left out of the query instead of being sent empty.
            if(!TextUtils.isEmpty(getArguments().getString("searchStr"))){
                map.put("searchStr", getArguments().getString("searchStr"));
            }
        }
        map.put("cpage",cpage);
        // Asynchronous: both callbacks read cpage when the response arrives, so they act on the
        // page value current at that moment.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "internationalline/list.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Hidden before parsing; the catch block hides it too, so it never stays up
                    // after a response.
                    loadingView.setVisibility(View.GONE);
                    ZhuanxianListBean zhuanxianListBean = JSON.parseObject(result, ZhuanxianListBean.class);
                    List<ZhuanxianListBean.DataBean.LineListBean> lineLists = zhuanxianListBean.getData().getLineList();
                    int total = zhuanxianListBean.getData().getTotal();
                    if (cpage == 1) {
                        // Taken from the raw response size before duplicates are removed below, so
                        // this page's lines count even if some are dropped.
                        loadedCount = lineLists.size();
                        list.clear();
                        if(getArguments() != null){//全部
                            if(TextUtils.equals(getArguments().getString("type"),"all")){
                                // History is stored per user by prefixing the key with
                                // User.userId; the "" default means nothing saved, and then no
                                // history is added.
                                String guoji_country_click_bean_new1 = (String) SPUtils.get(x.app(), User.userId + "guoji_country_click_bean_new1", "");
                                if (!TextUtils.isEmpty(guoji_country_click_bean_new1)) {
                                    List<ZhuanxianListBean.DataBean.LineListBean> lineLists_history = JSONObject.parseArray(guoji_country_click_bean_new1, ZhuanxianListBean.DataBean.LineListBean.class);
                                    if(lineLists_history != null){
                                        list.addAll(lineLists_history);
                                    }
                                }
                            }
                        }
                        // comma-delimited ids already in the list, to drop duplicates from the response
                        String allId = ",";
                        for (int i = 0; i < list.size(); i++) {
                            allId += list.get(i).getId() + ",";
                        }
                        Iterator<ZhuanxianListBean.DataBean.LineListBean> iterator_list = lineLists.iterator();
                        while (iterator_list.hasNext()) {
                            // Example: history ids 3 and 12 give allId ",3,12,". A response id 2
                            // looks for ",2,", finds nothing and is kept; id 12 matches and is
                            // removed. The surrounding commas stop 2 from matching inside 12.
                            if (allId.contains("," + iterator_list.next().getId() + ",")) {
                                iterator_list.remove();
                            }
                        }
                        list.addAll(lineLists);
                        guojiAdapter.setNewData(list);
                        refresh_layout.finishRefresh();
                    } else {
                        // The count is checked before appending. Saved entries do not count
                        // toward it. Once total is reached, this page's items are not added and
                        // load-more is marked finished.
                        if (total > loadedCount) {
                            loadedCount += lineLists.size();
                            guojiAdapter.addData(lineLists);
                            refresh_layout.finishLoadMore();
                        } else {
                            refresh_layout.finishLoadMoreWithNoMoreData();
                        }
                    }
                    // Runs after both branches; the list can be non-empty from history alone. An
                    // empty list shows the empty view and turns load-more off.
                    if (list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                        refresh_layout.setEnableLoadMore(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadingView.setVisibility(View.GONE);
                    if (cpage == 1) {
                        refresh_layout.finishRefresh();
                    } else {
                        // Undoes the increment from onLoadMore, so the page that failed is
                        // requested again next time.
                        cpage--;
                        refresh_layout.finishLoadMore();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (cpage == 1) {
                    refresh_layout.finishRefresh();
                } else {
                    cpage--;
                    refresh_layout.finishLoadMore();
                }
            }
        });
    }

    /**
     * 专线list
     */
    private class GuojiAdapter extends BaseQuickAdapter<ZhuanxianListBean.DataBean.LineListBean, BaseViewHolder> {
        public GuojiAdapter(int layoutResId, List<ZhuanxianListBean.DataBean.LineListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ZhuanxianListBean.DataBean.LineListBean item) {
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            // R.drawable.guojizhuanxian_default is the image resource given for this row's
            // picture.
            DisplayImageUtils.displayImage(x.app(), iv_pic, item.getPicture1(), R.drawable.guojizhuanxian_default, true);
            // Each text is built from a fixed label plus the item's field; a null field shows as
            // the text "null" after the label.
            helper.setText(R.id.tv_zhuanxian, item.getCountryName() + "专线")
                    .setText(R.id.tv_zhuanxian_tip, item.getTagName())
                    .setText(R.id.tv_name, "联系人：" + item.getContacter())
                    .setText(R.id.tv_mobile, "电话：" + item.getMobile())
                    .setText(R.id.tv_intro, "仓库：" + item.getStoreAddress())
                    .setText(R.id.tv_shopname, item.getCompanyName())
            ;
        }
    }
}
