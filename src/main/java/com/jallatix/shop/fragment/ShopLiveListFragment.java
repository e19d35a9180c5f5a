/*
 * Lists a shop's past live broadcasts in a two-column grid, loaded page by page from the server's
 * live history endpoint and opened in the live media player when tapped. The shop model comes
 * either from the host `ShopDetailActivity` when the view is created or from a "get_shop_data"
 * local broadcast, and only then is page one requested. Later load-more and scroll-to-top requests
 * also arrive as local broadcasts. `cpage` and `countSize` are shared between `onLoadMore` and the
 * response callback, which replaces or appends adapter data and finishes the host activity's
 * refresh or load-more indicator.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.zhibo.HistoryLiveBean;
import com.jallatix.zhibo.LiveInfoBean;
import com.jallatix.zhibo.play.LiveMediaPlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class ShopLiveListFragment extends LazyFragment {

    private RecyclerView liveListRv;
    private ShopDetailModel detailModel;
    /**
     * `countSize` holds the total number of history items reported by the server; `cpage` is the
     * 1-based page index, raised by `onLoadMore` and rolled back when a request fails.
     */
    private int countSize = 0,cpage = 1;
    private LiveProListAdapter liveListAdapter;
    MyBroadcastReceiver mBroadcastReceiver;

    public static ShopLiveListFragment newInstance() {
        return new ShopLiveListFragment();
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_shop_live);
        initBoradCast();
        setUI();


        // The cast assumes the host is `ShopDetailActivity`; if the model is not ready yet,
        // loading waits for the "get_shop_data" broadcast instead.
        detailModel = ((ShopDetailActivity) getActivity()).getShopDetailModel();
        if (detailModel != null){
            setData();
        }
    }

    private void setUI(){
        liveListRv = (RecyclerView) findViewById(R.id.shop_live_rv);

        liveListRv.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        liveListAdapter = new LiveProListAdapter(R.layout.adpter_live_shop_list);
        liveListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), LiveMediaPlayerActivity.class);
                // Each item's own history URL is passed to the player under the "livePath" extra.
                intent.putExtra("livePath",liveListAdapter.getData().get(position).getHistoryUrl());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        liveListRv.setAdapter(liveListAdapter);
    }

    private void setData(){
        // The host's no-more-data state is reset before reloading page one, so a later load-more
        // is not blocked by a previous end-of-list.
        if (getActivity() !=null && !getActivity().isFinishing()) {
            ((ShopDetailActivity)getActivity()).resetNoMoreData();
        }
        onRefresh();

    }

    @Override
    protected void onFragmentStartLazy() {
        super.onFragmentStartLazy();
        if (getActivity() != null && getActivity() instanceof ShopDetailActivity){
            ((ShopDetailActivity)getActivity()).showCommetShopBtn(false);
        }
    }

    public void onLoadMore(){
        // A page is requested only while fewer items are shown than the server total. For example,
        // with `countSize` 45 and 40 items shown, `cpage` goes from 2 to 3. At 45 items the host
        // is told there is no more data.
        if (liveListAdapter.getData().size() >= 0 && liveListAdapter.getData().size() < countSize){
            cpage ++;
            getHistoryLiveData();
        }else {
            if (getActivity() != null && getActivity() instanceof ShopDetailActivity){
                ((ShopDetailActivity)getActivity()).finishLoadMoreWithNoMoreData();
            }
        }
    }

    public void onRefresh(){
        cpage = 1;
        getHistoryLiveData();
    }

    public void goTop(){
        if (liveListRv != null){
            liveListRv.scrollToPosition(0);
        }

    }

    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("get_shop_data");
        filter.addAction("get_shop_refresh");
        filter.addAction("get_shop_loadmore");
        filter.addAction("get_shop_top");
        // The receiver is registered on the application context, so it must be unregistered in
        // `onDestroyViewLazy` to stop callbacks after the view is gone.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);
    }
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the first model is accepted; once `detailModel` is set, later "get_shop_data"
            // broadcasts are ignored.
            if ("get_shop_data".equals(action) && intent != null && detailModel == null) {
                detailModel = (ShopDetailModel) intent.getSerializableExtra("detailModel");
                setData();
            }else if ("get_shop_loadmore".equals(action) && isForeground){
                onLoadMore();
            }else if ("get_shop_top".equals(action)){
                goTop();
            }

        }

    }

    @Override
    protected void onDestroyViewLazy() {
        super.onDestroyViewLazy();
        if (mBroadcastReceiver != null){
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }

    }

    private void getHistoryLiveData(){
        Map<String,Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("pageSize", 20);
        // This needs a non-null `detailModel`, which both callers of `setData` guarantee.
        params.put("shopId", detailModel.getShopdetail().getShop().getShopId());
        params.put("liveStatus", 2);
        params.put("cpage", cpage);
        params.put("key", 0);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "live/getLiveHistoryList.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                HistoryLiveBean bean = JSON.parseObject(result, HistoryLiveBean.class);
                // A non-zero code and an empty list both fall into the else branch below;
                // `countSize` is updated only when a page actually has items.
                if (bean.getCode() == 0 && bean.getData().getHistoryList().size() > 0){
                    countSize = bean.getData().getLiveTotalNum();
                    // Page one replaces the adapter contents, while later pages append to them.
                    if (cpage==1){
                        if (getActivity() !=null && !getActivity().isFinishing()) {
                            liveListAdapter.setNewData(bean.getData().getHistoryList());
                            ((ShopDetailActivity)getActivity()).finishRefresh();
                        }
                    }else {
                        if (getActivity() !=null && !getActivity().isFinishing()) {
                            liveListAdapter.addData(bean.getData().getHistoryList());
                            ((ShopDetailActivity)getActivity()).finishLoadMore();
                        }
                    }
                }else {
                    if (getActivity() !=null && !getActivity().isFinishing()) {
                        // When nothing comes back on page one, the list is cleared. In every empty
                        // case the host is told there is no more data and the empty view is shown.
                        if (cpage==1){
                            liveListAdapter.setNewData(new ArrayList<LiveInfoBean>());
                            ((ShopDetailActivity)getActivity()).finishRefresh();
                        }
                        ((ShopDetailActivity)getActivity()).finishLoadMoreWithNoMoreData();
                        liveListAdapter.setEmptyView(R.layout.adapter_empty_view, liveListRv);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed later page decrements `cpage`, so the next load-more retries the same
                // page. For example, a failure on page 3 leaves `cpage` at 2.
                if (cpage > 1){
                    cpage --;
                    if (getActivity() !=null && !getActivity().isFinishing()) {
                        ((ShopDetailActivity)getActivity()).finishLoadMore();
                    }
                }else if (getActivity() !=null && !getActivity().isFinishing()) {
                    ((ShopDetailActivity)getActivity()).finishRefresh();
                }
            }
        });
    }

    public class LiveProListAdapter extends BaseQuickAdapter<LiveInfoBean, BaseViewHolder>{

        public LiveProListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, LiveInfoBean item) {
            CardView view = (CardView) helper.getView(R.id.cartView);
            // Each card is square, sized to half of the screen width minus 50 dp. The row margins
            // below (20+5+5+20 dp) add up to that same 50 dp. For example, on a 1080 px screen
            // where 50 dp comes to 150 px, each card is 465 px wide.
            int itemSize = (ScreenUtils.getScreenWidth(x.app()) - DensityUtil.dip2px(x.app(), 50)) / 2;

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
            // Odd layout positions get a 5 dp inner left margin and a 20 dp outer right margin;
            // even positions get the mirror image. This keeps both columns evenly inset from the
            // screen edges.
            if (helper.getLayoutPosition() % 2 == 1){
                params.setMargins(DensityUtil.dip2px(x.app(), 5), DensityUtil.dip2px(x.app(), 10),
                        DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 0));
            }else {
                params.setMargins(DensityUtil.dip2px(x.app(), 20), DensityUtil.dip2px(x.app(), 10),
                        DensityUtil.dip2px(x.app(), 5), DensityUtil.dip2px(x.app(), 0));
            }
            view.setLayoutParams(params);

            // The picture is center-cropped, with the same loading drawable used as both
            // placeholder and error image and the animation disabled.
            ImageView imageView = (ImageView) helper.getView(R.id.adapter_item_shop_live_img);
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getPicture(), 500))
                    .centerCrop())
                    .placeholder(R.drawable.default_pic_loading))
                    .error(R.drawable.default_pic_loading))
                    .dontAnimate())
                    .into(imageView);

        }
    }
}
