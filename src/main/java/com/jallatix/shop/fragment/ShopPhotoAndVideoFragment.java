/*
 * Shows a shop's album of pictures and videos as a three-column grid, fetched page by page with 20
 * items per request. onCreateView builds the grid and adapter, resets paging, calls getData for
 * page 1, then wires load-more and a local broadcast receiver. getData is the single fetch path;
 * its callbacks replace or append adapter data depending on cpage, and they roll cpage back when a
 * later page fails. The fields cpage and total are shared between the load-more listener and those
 * callbacks. Tapping a picture opens an image viewer over the pictures loaded so far, and tapping
 * a video opens the video screen.
 */
package com.jallatix.shop.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shop.model.PhotoAndVideoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.VideoInfoActivity;
import com.jallatix.view.NewDividerGridItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class ShopPhotoAndVideoFragment extends Fragment {
    /**
     * Request parameters reused by every getData call; getData clears the map first, so no key
     * from an earlier request survives.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * One-based number of the last page requested; onLoadMore raises it before fetching and the
     * callbacks lower it again when that fetch fails.
     */
    private int cpage = 1;
    /**
     * Item count the server reports for the whole album; load-more asks for another page only
     * while this exceeds the number of items already in the adapter.
     */
    private int total = 0;

    private RecyclerView recyclerView;
    private PhotoAdapter photoAdapter;
    private LinearLayout loadingView;
    private TextView recycler_view_empty;
    private SmartRefreshLayout refresh_layout;
    /**
     * Registered in initBoradCast during onCreateView and unregistered in onDestroyView, so each
     * view creation pairs with one registration.
     */
    MyBroadcastReceiver mBroadcastReceiver;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_video, null);
        loadingView = view.findViewById(R.id.loading_view);
        recycler_view_empty = view.findViewById(R.id.recycler_view_empty);
        recycler_view_empty.setText("暂无数据");

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A 2 dp gap, converted to pixels for the device density, drawn between the three columns.
        recyclerView.addItemDecoration(new
                NewDividerGridItemDecoration(DensityUtils.dp2px(requireActivity(), 2f), 3));
        refresh_layout = view.findViewById(R.id.refresh_layout);

        // Starts with no data; the first successful getData call fills it through setNewData.
        photoAdapter = new PhotoAdapter(null);
        recyclerView.setAdapter(photoAdapter);

        photoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item's type string picks the screen: "1" opens the image viewer, "2" opens
                // the video screen, and any other value does nothing.
                String type = photoAdapter.getData().get(position).getType();
                if ("1".equals(type)) {
                    // The viewer gets only the pictures, in adapter order, so video items are left
                    // out of this URL list.
                    List<String> thisPicUrl = new ArrayList<>();
                    for (int i = 0; i < photoAdapter.getData().size(); i++) {
                        if ("1".equals(photoAdapter.getData().get(i).getType())) {
                            thisPicUrl.add(photoAdapter.getData().get(i).getUrl());
                        }
                    }
                    // position of the clicked picture among the pictures only; 0 if not found
                    int j = 0;
                    // Matching is by URL, so if two pictures share a URL the first one's index is
                    // used. For items [picture A, video, picture B], tapping B at adapter position
                    // 2 builds the list [A, B] and sets j to 1.
                    for (int i = 0; i < thisPicUrl.size(); i++) {
                        if (photoAdapter.getData().get(position).getUrl().equals(thisPicUrl.get(i))) {
                            j = i;
                            break;
                        }
                    }
                    Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                    // The list is built as an ArrayList, which is Serializable, so the cast
                    // succeeds and the whole list travels in the intent.
                    intent.putExtra("thisPicUrl", (Serializable) thisPicUrl);
                    intent.putExtra("number", j);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else if ("2".equals(type)) {
                    Intent intent = new Intent(getActivity(), VideoInfoActivity.class);
                    // The video screen receives the item's actual id under "vid", not its URL.
                    intent.putExtra("vid", photoAdapter.getData().get(position).getActualId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        // Paging restarts whenever the view is created, so a recreated view loads page 1 again
        // instead of continuing from an old page.
        total = 0;
        cpage = 1;
        getData();
        // Must run after the view lookups above, because it uses refresh_layout and registers the
        // receiver.
        initListener();
        return view;
    }

    private void initListener() {
        // Pull-to-refresh is switched off, and this class only ever disables it again, so in
        // practice only the load-more gesture reaches the listener.
        refresh_layout.setEnableRefresh(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With total 45 and 40 items loaded, cpage goes from 2 to 3 and a third page of 20
                // is requested. With 40 of 40 loaded, the footer switches to its no-more-data
                // state instead.
                if (total > photoAdapter.getData().size()) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clears the no-more-data state and fetches page 1, which getData treats as a
                // replacement of the whole list.
                refresh_layout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        initBoradCast();
    }

    /**
     * Listens for the "get_shop_top" action on the app-local broadcast bus; receiving it scrolls
     * the grid back to its first item.
     */
    private void initBoradCast() {
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("get_shop_top");
        LocalBroadcastManager
                .getInstance(requireActivity())
                .registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Mirrors the registration made during onCreateView, so a receiver does not outlive its
        // view and repeated view creation does not stack receivers.
        LocalBroadcastManager
                .getInstance(requireActivity())
                .unregisterReceiver(mBroadcastReceiver);
    }

    private void getData() {
        // The loading view stays visible until one of the callbacks below hides it.
        loadingView.setVisibility(View.VISIBLE);
        map.clear();
        // Both ids come from the fragment arguments, so the fragment must be created with
        // arguments holding "id" and "shopId".
        map.put("id", getArguments().getString("id"));
        map.put("shopId", getArguments().getString("shopId"));
        map.put("cpage", cpage);
        map.put("pageSize", 20);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "pictures/shopAlbumList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    loadingView.setVisibility(View.GONE);
                    PhotoAndVideoListBean bean = JSON.parseObject(result, PhotoAndVideoListBean.class);
                    PhotoAndVideoListBean.DataBean dataBean = bean.getData();
                    // A response without a data object ends both animations, undoes the page
                    // advance made by load-more, and shows the empty label.
                    if (dataBean == null) {
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        if (cpage > 1) {
                            cpage--;
                        }
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        return;
                    }
                    total = dataBean.getTotal();
                    List<PhotoAndVideoListBean.DataBean.ListBean> list = dataBean.getList();
                    // Page 1 replaces the adapter's list; later pages are appended after the items
                    // already shown.
                    if (cpage == 1) {
                        photoAdapter.setNewData(list);
                        refresh_layout.finishRefresh();
                    } else {
                        photoAdapter.addData(list);
                        refresh_layout.finishLoadMore();
                    }
                    // An empty page shows the empty label and turns off both refresh and
                    // load-more, so this view requests no further pages.
                    if (list.size() == 0) {
                        recycler_view_empty.setVisibility(View.VISIBLE);
                        refresh_layout.setEnableRefresh(false);
                        refresh_layout.setEnableLoadMore(false);
                    } else {
                        recycler_view_empty.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // Undoes the increment from onLoadMore so the next attempt asks for the same page;
                // page 1 is never lowered.
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }

    /**
     * recyclerView is set only in onCreateView, so a call made before then does nothing.
     */
    public void goTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Picks each cell's layout from the item's item type: type 1 uses the photo layout and type 2
     * the video layout.
     */
    private static class PhotoAdapter extends BaseMultiItemQuickAdapter<PhotoAndVideoListBean.DataBean.ListBean, BaseViewHolder> {

        public static final int TYPE_IMAGE = 1;
        public static final int TYPE_VIDEO = 2;

        public PhotoAdapter(List<PhotoAndVideoListBean.DataBean.ListBean> data) {
            super(data);
            addItemType(TYPE_IMAGE, R.layout.item_shop_photo);
            addItemType(TYPE_VIDEO, R.layout.item_shop_video);
        }

        @Override
        protected void convert(BaseViewHolder helper, PhotoAndVideoListBean.DataBean.ListBean item) {
            // Both layouts hold a video_img image view. The picture branch loads the item URL
            // through getGlideUrl, and the video branch loads the path returned by
            // getVideoImgPath. Each image is center-cropped, with the loading drawable as both
            // placeholder and error image. Glide is bound to the application context, so these
            // loads follow the app's lifecycle, not the fragment's. Items of any other type get no
            // image.
            switch (item.getItemType()) {
                case TYPE_IMAGE:
                    ConstraintLayout layout = helper.getView(R.id.photo_layout);
                    Glide.with(x.app())
                            .load(MyString.getGlideUrl(item.getUrl()))
                            .placeholder(R.drawable.default_pic_loading)
                            .error(R.drawable.default_pic_loading)
                            .centerCrop()
                            .into((ImageView) helper.getView(R.id.video_img));
                    break;
                case TYPE_VIDEO:
                    ConstraintLayout layout1 = helper.getView(R.id.video_layout);
                    Glide.with(x.app())
                            .load(MyString.getVideoImgPath(item.getUrl()))
                            .placeholder(R.drawable.default_pic_loading)
                            .error(R.drawable.default_pic_loading)
                            .centerCrop()
                            .into((ImageView) helper.getView(R.id.video_img));
                    break;
            }
        }
    }

    /**
     * An inner class rather than a static one, so it can call goTop on this fragment.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("get_shop_top".equals(intent.getAction())) {
                goTop();
            }
        }
    }
}
