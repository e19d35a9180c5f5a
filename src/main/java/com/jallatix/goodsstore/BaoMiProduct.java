/*
 * Shows a shop's products in a two-column pull-to-refresh grid, fetched page by page over HTTP
 * using the shop id from the launching intent. getData sends the request, and its success callback
 * posts the raw response to the handler as message 1000. The handler parses it on the main thread
 * into maps in duidangs and rebinds a StaggeredAdapter over that list. While totalPage exceeds
 * currentPage, it requests the next page itself. Pull-down resets currentPage to 1 so the next
 * response clears the list, pull-up is gated by isLoading, and tapping a cell opens the detail
 * screen for that item's id.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.third.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jallatix.third.pulltorefresh.pullableview.PullableGridView;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 保密商品
 *
 */
public class BaoMiProduct extends CheckWifiActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {

    PullToRefreshLayout pullToRefreshLayout;
    Handler handler;
    ImageButton back;
    Intent intent;
    TextView top_nav1_title;
    String shopid;
    /**
     * Backing list for the grid, shared by reference with every StaggeredAdapter built here. Each
     * map holds id, sellPrice, picture1, title and a null bitmap.
     */
    ArrayList<HashMap<String, Object>> duidangs = new ArrayList<HashMap<String, Object>>();
    /**
     * Starts true so pull-up does nothing until the first page has been parsed. Each successful or
     * failed parse sets it back to false.
     */
    boolean isLoading = true;
    private PullableGridView mAdapterView = null;
    private StaggeredAdapter mAdapter = null;
    LinearLayout progressbarLayout;
    /**
     * 1-based page last requested. totalPage stays 0 until a response reports the server's page
     * count.
     */
    private int currentPage = 1;
    private int totalPage = 0;
    ArrayList<HashMap<String, Object>> mInfos = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods);

        // The handler must exist before the first request, because the HTTP success callback posts
        // straight to it.
        setHandler();
        shopid = getIntent().getStringExtra("shopid");
        setUi();
        duidangs.clear();//对垫，列表
        AddItemToContainer(currentPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();


    }

    private void setHandler() {

        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1000:

                        // Page 1 means a first load or a pull-down refresh, so old rows are
                        // dropped before the new page is appended.
                        if (currentPage == 1) {
                            duidangs.clear();
                            mAdapter.notifyDataSetChanged();
                        }

                        try {
                            JSONObject json = new JSONObject(msg.obj.toString());
                            JSONArray productdetaillist_json = json.getJSONArray("productdetaillist");
                            JSONObject productsinfo_json = json.getJSONObject("productsinfo");
                            // Any missing key or malformed JSON throws and is handled by the catch
                            // below, which shows the failure toast.
                            totalPage = productsinfo_json.getInt("totalPage");
                            int length = productdetaillist_json.length();
                            // An empty page stops here: no rows are added, automatic paging stops,
                            // and isLoading is left unchanged.
                            if (length < 1) {
                                DefaultToast.shortToast(x.app(), "暂时没有数据");
                                pullToRefreshLayout.loadmoreFinish(0);
                                return;
                            }
                            for (int i = 0; i < length; i++) {
                                JSONObject productdetaillist_json_item = productdetaillist_json.getJSONObject(i);
                                JSONObject productDetailVO_json_item = productdetaillist_json_item.getJSONObject("productDetailVO");
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("id", productdetaillist_json_item.getString("id"));
                                // Only priceType "1" shows a number: the value is divided by 100,
                                // so "1500" becomes "15.0". Any other type stores the
                                // contact-the-seller text, which getView checks for.
                                if (!productDetailVO_json_item.getString("priceType").equals("1"))
                                    map.put("sellPrice", "价格联系商家");
                                else
                                    map.put("sellPrice", Double.valueOf(productDetailVO_json_item.getString("sellPrice")) / 100 + "");
                                // Paths containing "hd.jallatix.com" are kept as they are. Others
                                // go through toSelecctImagPath here, and getView passes every path
                                // through it again.
                                map.put("picture1", productDetailVO_json_item.getString("picture1").contains("hd.jallatix.com") ? productDetailVO_json_item.getString("picture1") : MyString.toSelecctImagPath(productDetailVO_json_item.getString("picture1")));
                                map.put("title", productDetailVO_json_item.getString("title"));
                                map.put("bitmap", null);
                                duidangs.add(map);
                            }
                            // A new adapter over the same list is set on each page, replacing the
                            // one created in setUi.
                            mAdapter = new StaggeredAdapter(duidangs);
                            mAdapterView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            // Clearing the flag lets onLoadMore request pages again.
                            isLoading = false;
                            if (progressbarLayout.getVisibility() == View.VISIBLE) {
                                progressbarLayout.setVisibility(View.GONE);
                            }
                            // Pages load in a chain without user action. For example, with
                            // totalPage 3, page 1 requests page 2 and page 2 requests page 3; page
                            // 3 fails this test and shows the all-loaded toast.
                            if (totalPage > currentPage) {
                                AddItemToContainer(++currentPage);
                            } else {
                                DefaultToast.shortToast(x.app(), "已加载完所有数据");
                            }

                        } catch (Exception e) {
                            // Resets loading state and closes the pull-up indicator so the user
                            // can retry.
                            isLoading = false;
                            pullToRefreshLayout.loadmoreFinish(0);
                            DefaultToast.shortToast(x.app(), "数据加载失败");
                        }


                        break;
                    // Sent by onLoadMore when no further page is available.
                    case 1001:
                        DefaultToast.shortToast(x.app(), "已加载完所有数据");
                        break;
                }
                super.handleMessage(msg);
            }
        };

    }

    private void setUi() {
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        progressbarLayout = (LinearLayout) findViewById(R.id.progressbarLayout);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("保密商品列表");
        back.setOnClickListener(this);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.store_refreshlayout);
        pullToRefreshLayout.setOnRefreshListener(this);
        mAdapterView = (PullableGridView) findViewById(R.id.proListViewStore);
        mAdapter = new StaggeredAdapter(duidangs);
        // Two columns; every cell uses the layout inflated in StaggeredAdapter.getView.
        mAdapterView.setNumColumns(2);
        mAdapterView.setAdapter(mAdapter);
        mAdapterView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map directly onto duidangs, because the adapter reads the same list
                // object.
                HashMap<String, Object> map = duidangs.get(position);
                Intent intent = new Intent(BaoMiProduct.this, Goods_Online_Detail_View.class);
                // The item's id is passed under the key "shopid", which the detail screen reads.
                intent.putExtra("shopid", map.get("id").toString());
                startActivity(intent);


            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();

                // Slide-out animation that matches onBackPressed.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
                break;

            default:
                break;
        }

    }

    //网络数据
    void getData(final int cpage) {
        // Query parameters are the shop id and the 1-based page number cpage.
        String url = MyString.APP_SERVER_PATH + "shopdetail/newshopproduct_j.htm?";
        Map<String, Object> params = new HashMap<>();
        params.put("shopId", shopid);
        params.put("cpage", cpage);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Only success is handled here, and the raw string is parsed later in the handler
                // on the main thread.
                Message message = new Message();
                message.what = 1000;
                message.obj = result;
                handler.sendMessage(message);
            }
        });
    }


    @Override
    public void onBackPressed() {
        // The superclass may return early when the video player takes the back press, but finish
        // still runs afterwards.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * 功能：产生列表数据.
     */
    private void AddItemToContainer(int pageindex) {
        getData(pageindex);
    }

    /**
     * Grid adapter that reads the list it is given directly. Changes to duidangs show up after
     * notifyDataSetChanged.
     */
    public class StaggeredAdapter extends BaseAdapter {
        ArrayList<HashMap<String, Object>> mInfos = new ArrayList<HashMap<String, Object>>();

        public StaggeredAdapter(ArrayList<HashMap<String, Object>> mInfos) {
            super();
            // Keeps the caller's list reference and discards the empty list from the field
            // initializer.
            this.mInfos = mInfos;
        }

        /**
         * 功能：获取id(R.id.XXX)控件下的控件并赋值.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            HashMap<String, Object> map = mInfos.get(position);
            // Views are inflated only when there is none to recycle. The holder in the tag saves
            // repeated findViewById calls, and the fields below are reset for each position.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infos_list_col, null);
                LinearLayout news_list = (LinearLayout) view.findViewById(R.id.news_list);

                news_list.setBackgroundColor(Color.WHITE);
                ViewHolder viewHolder = new ViewHolder();
                viewHolder.imageView = (ImageView) view
                        .findViewById(R.id.news_pic);
                viewHolder.contentView = (TextView) view.findViewById(R.id.news_title);
                viewHolder.MessageFirstView = (TextView) view.findViewById(R.id.news_message);
                view.setTag(viewHolder);

            }
            ViewHolder ViewHolder = (ViewHolder) view.getTag();
            ViewHolder.contentView.setText(map.get("title").toString());

            ViewHolder.MessageFirstView.setTextColor(Color.rgb(215, 76, 33));
            ViewHolder.contentView.setVisibility(View.VISIBLE); //设置可见
            ViewHolder.MessageFirstView.setVisibility(View.VISIBLE);//设置可见
            // The contact-the-seller text is shown as it is, while numeric prices get the currency
            // string resource as a prefix.
            if (map.get("sellPrice").toString().equals("价格联系商家")) {
                ViewHolder.MessageFirstView.setText(map.get("sellPrice").toString());

            } else {
                ViewHolder.MessageFirstView.setText(getString(R.string.rmb) + map.get("sellPrice").toString());
            }
            ViewHolder.imageView.setBackgroundResource(R.drawable.shangpu_solid);
            // The placeholder background shows until the image arrives. Every stored path goes
            // through toSelecctImagPath here, including ones kept unchanged during parsing.
            DisplayImageUtils.displayImage(x.app(),ViewHolder.imageView, MyString.toSelecctImagPath(map.get("picture1").toString()));

            return view;

        }

        @Override
        public int getCount() {

            return mInfos.size();
        }

        @Override
        public Object getItem(int arg0) {

            return mInfos.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            // Every row reports id 0, so the id argument of the item click listener is never used.
            return 0;
        }

        class ViewHolder {
            ImageView imageView;
            TextView contentView;
            TextView MessageFirstView;

        }

    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        currentPage = 1;
        // currentPage 1 makes the handler clear duidangs before it adds the fresh page.
        AddItemToContainer(currentPage);
        // The refresh indicator closes after one second, whether or not the response has arrived.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 告诉控件刷新完毕
                pullToRefreshLayout.refreshFinish(0);
            }
        }, 1000);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        if (!isLoading) {
            // Blocks further pull-up requests until the handler clears the flag.
            isLoading = true;
            // Looks two pages ahead of currentPage. For example, with totalPage 3 and currentPage
            // 2, 3 > 3 fails, so the all-loaded message is sent instead of a request.
            if (totalPage > currentPage + 1) {
                AddItemToContainer(++currentPage);

            } else {
                Message message = new Message();
                message.what = 1001;
                handler.sendMessage(message);
                pullToRefreshLayout
                        .loadmoreFinish(0);
            }

        } else {
            // A load is already under way, so only the indicator is closed.
            pullToRefreshLayout.loadmoreFinish(0);
        }
    }
}
