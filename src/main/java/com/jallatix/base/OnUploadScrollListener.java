/*
 * Reports product impressions for a RecyclerView list. onScrolled keeps the first partly visible
 * and the last completely visible positions. When scrolling settles, uploadProId reads the product
 * ids in that inclusive range from the adapter and keeps only ids not already in uploadProData. It
 * sends them with their positions and listNo as one GET request. One instance remembers the ids it
 * has reported for its whole life, so each id is sent at most once per listener, and an empty
 * listNo sends nothing.
 */
package com.jallatix.base;

import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.adapter.NewRecommendGroupAdapter;
import com.jallatix.newserach.adapter.GoodsListProAdapter;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 本项目专用
 * RecyclerView停止滚动时，上报可见商品的id及位置，已上报过的id不再重复上报
 */
public class OnUploadScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Maps each product id to its latest position; it is never cleared, so it serves as the
     * already-reported set for this listener's lifetime.
     */
    Map<String, String> uploadProData = new HashMap<>();
    private int findLastVisibleItemPosition = 0;
    /**
     * -1 until the first onScrolled, which onScrollStateChanged reads as having no visible range
     * yet.
     */
    private int findFirstVisibleItemPosition = -1;
    private boolean isUploadProId = false;

    private String listNo = "";

    public OnUploadScrollListener(String listNo) {
        this.listNo = listNo;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        Logger.getLogger(getClass()).d("OnUploadScrollListener   newState=%s", newState);

        if (newState == RecyclerView.SCROLL_STATE_IDLE){
            // An idle state before any scroll is skipped because no range exists; once an upload
            // has been attempted, isUploadProId stays true and every later idle state attempts
            // another.
            if (isUploadProId || findFirstVisibleItemPosition > -1) {
                isUploadProId = true;
                uploadProId(recyclerView);
            }
        }

    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        Logger.getLogger(getClass()).d("OnUploadScrollListener   onScrolled=%s", dy);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // The first position counts a partly shown row while the last counts only completely
            // visible ones, so a row cut off at the bottom is reported once it fully appears. Both
            // calls return RecyclerView.NO_POSITION (-1) when nothing matches, and a last of -1
            // makes the loops below run zero times.
            findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            findLastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            findFirstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
                    .findFirstVisibleItemPosition();
            findLastVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager())
                    .findLastCompletelyVisibleItemPosition();
        }
    }

    private void uploadProId(RecyclerView recyclerView) {
        // Without a list number the server cannot attribute the impressions, so nothing is
        // collected or marked as reported.
        if (TextUtils.isEmpty(listNo))
            return;
        if (recyclerView != null) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null && adapter.getItemCount() != 0) {
                Map<String, String> map = new HashMap<>();

                StringBuilder sbProId = new StringBuilder();
                StringBuilder sbNo = new StringBuilder();
                if (adapter instanceof NewRecommendGroupAdapter) {
                    NewRecommendGroupAdapter listAdapter = (NewRecommendGroupAdapter) adapter;
                        // Guards against data that shrank since the positions were recorded; e.g.
                        // with last position 7, eight items pass the check and seven items skip
                        // it.
                        if (listAdapter.getDataList().size() > findLastVisibleItemPosition) {
                            // The upper bound is inclusive; e.g. first 3 and last 7 report
                            // positions 3 to 7.
                            for (int i = Math.max(findFirstVisibleItemPosition, 0); i <= findLastVisibleItemPosition; i++) {
                                NewRecommendGroupAdapter.RecommdGroupBean item = listAdapter.getDataList().get(i);
                                String productId = item.getProductBoListBean().getId();
                                // Only unseen ids are appended, yet put runs for every id so the
                                // stored position follows the latest one; ids and positions are
                                // appended in pairs, keeping the two lists aligned.
                                if (!uploadProData.containsKey(productId)){
                                    sbProId.append(productId);
                                    sbProId.append(",");
                                    sbNo.append(i);
                                    sbNo.append(",");
                                }
                                uploadProData.put(productId, String.valueOf(i));
                            }

                        }

                } else  if (adapter instanceof GoodsListProAdapter) {
                    GoodsListProAdapter listAdapter = (GoodsListProAdapter) adapter;
                    if (listAdapter.getData().size() > findLastVisibleItemPosition) {
                        for (int i = Math.max(findFirstVisibleItemPosition, 0); i <= findLastVisibleItemPosition; i++) {
                            GoodsBean.PrslistBean item = listAdapter.getData().get(i);
                            String productId = item.getId();
                            if (!uploadProData.containsKey(productId)){
                                sbProId.append(productId);
                                sbProId.append(",");
                                sbNo.append(i);
                                sbNo.append(",");
                            }
                            uploadProData.put(productId, String.valueOf(i));
                        }

                    }

                } else  if (adapter instanceof GoodsListProAdapter) {
                    GoodsListProAdapter listAdapter = (GoodsListProAdapter) adapter;
                    if (listAdapter.getData().size() > findLastVisibleItemPosition) {
                        for (int i = Math.max(findFirstVisibleItemPosition, 0); i <= findLastVisibleItemPosition; i++) {
                            GoodsBean.PrslistBean item = listAdapter.getData().get(i);
                            String productId = item.getId();
                            if (!uploadProData.containsKey(productId)){
                                sbProId.append(productId);
                                sbProId.append(",");
                                sbNo.append(i);
                                sbNo.append(",");
                            }
                            uploadProData.put(productId, String.valueOf(i));
                        }

                    }

                }
                // Each new id adds at least a trailing comma, so a shorter builder means nothing
                // new (or only an empty id) was collected and no request is made.
                if (sbProId.length() < 2){
                    return;
                }
                // Strips the final comma from both lists together; e.g. "11,12," and "3,4," become
                // "11,12" and "3,4".
                if (sbProId.toString().endsWith(",")){
                    sbProId.delete(sbProId.length() - 1, sbProId.length());
                    sbNo.delete(sbNo.length() - 1, sbNo.length());
                }
                map.put("no", sbNo.toString());
                map.put("proId", sbProId.toString());
                map.put("list", listNo);
                // The ids were marked as reported before this request is sent, and both callbacks
                // only defer to XutilsCallBack, so ids from a failed request are not sent again by
                // this listener.
                XUtilsHttp.Get(MyString.APP_SERVER_PATH + "tj_sy_access.htm", map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }
                });
            }
        }
    }


}
