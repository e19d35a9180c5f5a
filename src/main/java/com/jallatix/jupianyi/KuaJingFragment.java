/*
 * Loads one tag's product list from the server page by page into a two-column grid, with
 * pull-to-refresh and load-more. The tag id comes from the fragment arguments. The page number,
 * the server's total and the product list are fields shared by the request callback, the loading
 * listener and the item click handler. A refresh resets the page to 1 and replaces the list. A
 * load-more moves to the next page and appends, but only while fewer items are held than the
 * server reports.
 */
package com.jallatix.jupianyi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.activitys.BaseFragment;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class KuaJingFragment extends BaseFragment {

    View view;
    private SwitchXRecyclerView xRecyclerView;
    KuaJingListAdapter adapter;
    /**
     * Holds the rows the click handler indexes into; page 1 swaps in the server's list object and
     * later pages append to it.
     */
    List<KuaiJingProBean.DataBean.ResultlistBean> list = new ArrayList<>();
    /**
     * The server's total hit count for this tag; onLoadMore compares the list size against it.
     */
    int count = 0;
    /**
     * Raised before each load-more request and lowered again if that request fails, so it always
     * names the last page asked for.
     */
    int cpage = 1;
    private TextView recycler_view_empty;
    String tagname;
    String targetid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // A bundle without an "id" key gives null, which ends up as "tagid=null" in the request
        // URL.
        targetid = arguments != null ? arguments.getString("id") : "";
        tagname = arguments != null ? arguments.getString("tagname") : "";

        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and set up once and then reused when the fragment's view is
        // recreated.
        if (view == null) {
            view = inflater.inflate(R.layout.jupianyi_acyivity, null);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from the previous
        // container before being returned again.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Loads on every view creation, starting again from the first page.
        cpage = 1;
        getData(1);
        return view;
    }

    /**
     * i selects the mode, 1 for refresh and 2 for load-more; the page sent to the server comes
     * from cpage, not from i.
     */
    private void getData(final int i) {

        // With cpage 2 and tag "5" the query ends in "?cpage=2&tagid=5".
        XUtilsHttp.Get(MyString.APP_SERVER_PATH+"product/kjg/list.htm?cpage="+cpage+"&tagid="+targetid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                KuaiJingProBean kuaiJingBean = JSON.parseObject(result,KuaiJingProBean.class);
                if(kuaiJingBean.getCode()==0){
                    count = kuaiJingBean.getData().getNumfound();
                    if(cpage==1) {
                        // Empties the list object the adapter still holds before list points at
                        // the new page, so the old rows vanish even if setDatas is skipped below.
                        list.clear();
                        list = kuaiJingBean.getData().getResultlist() != null ? kuaiJingBean.getData().getResultlist() : new ArrayList<KuaiJingProBean.DataBean.ResultlistBean>();
                    }else if (kuaiJingBean.getData().getResultlist() != null) {
                        list.addAll(kuaiJingBean.getData().getResultlist());
                    }
                    if (list != null && list.size() == 0)
                        xRecyclerView.setEmptyView(recycler_view_empty);
                    // Rows reach the adapter only while the list is no longer than count; with
                    // count 25, a 30-row list would not be shown.
                    if (list.size() <= count) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                    if (i == 1) {
                        xRecyclerView.refreshComplete();
                        // Re-enables load-more, which onLoadMore turns off once every item has
                        // been loaded.
                        xRecyclerView.setLoadingMoreEnabled(true);
                    } else {
                        xRecyclerView.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (i == 1) {
                    xRecyclerView.refreshComplete();
                } else {
                    // Undoes the increment from onLoadMore: a failed page 3 sets cpage back to 2,
                    // so the next load-more asks for page 3 again.
                    cpage--;
                    xRecyclerView.loadMoreComplete();
                }
            }
        });

    }

    private void initView() {

        recycler_view_empty = (TextView) view.findViewById(R.id.recycler_view_empty);
        xRecyclerView = (SwitchXRecyclerView) view.findViewById(R.id.xRecyclerView);

        // Two columns, matching the half-screen-wide cards.
        GridLayoutManager layoutManager = new GridLayoutManager(x.app(), 2);
        xRecyclerView.setLayoutManager(layoutManager);

        xRecyclerView.setItemAnimator(new DefaultItemAnimator());


        adapter = new KuaJingListAdapter(x.app());
        xRecyclerView.setLoadingListener( new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                cpage=1;
                getData(1);
            }

            @Override
            public void onLoadMore() {
                // With count 25 and 20 rows it asks for the next page; at 25 rows it stops the
                // spinner and turns load-more off.
                if (list != null && list.size() < count) {
                    cpage++;
                    getData(2);
                } else {
                    xRecyclerView.loadMoreComplete();
                    xRecyclerView.setLoadingMoreEnabled(false);
                }
            }


        });
        xRecyclerView.setAdapter(adapter);

        adapter.switchMode(false);
        adapter.setOnItemClickListener(new KuaJingListAdapter.MyItemClickListener() {

            @Override
            public void onItemClick(View view, int postion) {

                // XRecyclerView 的位置包含刷新头，需减 1
                Intent intent =new Intent(x.app(), Goods_Online_Detail_View.class);
                // The product id is read from the bean's nested search object and passed to the
                // detail screen as "shopid".
                intent.putExtra("shopid",list.get(postion-1).getSearchProductBo().getId());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }

            @Override
            public void onItemShowWebClick(View view, int postion) {
            }
        });

    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
