/*
 * Lists the user's recharge records page by page in a pull-to-refresh list. getData fetches page 1
 * on create and on each pull-down, and replaces chargeList when that page has entries. getMoreData
 * fetches later pages on pull-up and appends them. MyListener shares chargepage and chargeoverData
 * with both loaders to decide whether a load-more request is sent at all. ChargeBaseAdapter draws
 * rows straight from chargeList, so each change to the list is followed by notifyDataSetChanged.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.third.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jallatix.third.pulltorefresh.pullableview.PullableListView;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class UserChargeRecord extends BaseActivity {
    /**
     * Backing list for ChargeBaseAdapter; getData clears and refills it, getMoreData appends to
     * it.
     */
    List<record_> chargeList=new ArrayList<>();
    private PullToRefreshLayout charge_cash_refresh;
    private PullableListView charge_record_listview;
    /**
     * Set false after getData receives a non-empty page and true once load-more gets an empty one.
     * onLoadMore fetches only while it is false.
     */
    private boolean chargeoverData;
    /**
     * Incremented on load-more, stepped back when that request fails, and reset to 1 on refresh.
     */
    private int chargepage =1;
    private ChargeBaseAdapter chargeBaseAdapter;
    private LinearLayout charge_load_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_record_layout);
        setUI();
        // Requests page 1 directly. Because chargepage already starts at 1, the first load-more
        // asks for page 2.
        getData(1);
    }

    private void getData(int page){
        // The page number goes in the path and the session uuid in the query; page 2, for example,
        // requests login/trade/prepaid/2.htm.
        initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/prepaid/" + page + ".htm?uuid=" + User.uuid, null,new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("tradeList");
                    // An empty first page leaves the current list untouched, so a refresh that
                    // returns nothing keeps the old rows on screen.
                    if (jsonArray.length() > 0) {
                        // Clearing here makes a refresh replace the rows rather than append. It
                        // happens only once a non-empty page has arrived.
                        chargeList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            record_ cr = new record_();
                            cr.applyTime = jsonArray.getJSONObject(i).getString("createTime");
                            cr.bankBranch = jsonArray.getJSONObject(i).getString("amountSource");
                            cr.transAmount = jsonArray.getJSONObject(i).getLong("tradeAmount");
                            cr.status = jsonArray.getJSONObject(i).getString("tradeCode");
                            chargeList.add(cr);
                        }
                        chargeBaseAdapter.notifyDataSetChanged();
                        if(charge_cash_refresh!=null)
                        charge_cash_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                        // Clearing the end flag here lets pull-up load more again after a refresh.
                        chargeoverData=false;
                        charge_load_layout.setVisibility(View.GONE);
                    }else{
                        chargeoverData=false;
                        if(charge_cash_refresh!=null)
                        charge_cash_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    }
                } catch (JSONException e) {
                    // A reply without a parsable tradeList closes the refresh and calls
                    // User.autoLogin with this activity.
                    e.printStackTrace();
                    if(charge_cash_refresh!=null)
                    charge_cash_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                    User.autoLogin(UserChargeRecord.this);
                }
                // Runs after both branches and after the catch, so the loading layout is hidden
                // whatever the reply.
                charge_load_layout.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error still closes the spinner with SUCCEED and hides the loading
                // layout, leaving the list as it was.
                if(charge_cash_refresh!=null)
                charge_cash_refresh.refreshFinish(PullToRefreshLayout.SUCCEED);
                charge_load_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends one page. loadmoreFinish is called whatever the outcome, and an empty page marks the
     * end of the data.
     */
    private void getMoreData(int page) {
        initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/prepaid/" + page + ".htm?uuid=" + User.uuid, null,new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("tradeList");
                    // Rows are appended without clearing, so page 3 adds to the rows of pages 1
                    // and 2.
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            record_ cr = new record_();
                            cr.applyTime = jsonArray.getJSONObject(i).getString("createTime");
                            cr.bankBranch = jsonArray.getJSONObject(i).getString("amountSource");
                            cr.transAmount = jsonArray.getJSONObject(i).getLong("tradeAmount");
                            cr.status = jsonArray.getJSONObject(i).getString("tradeCode");
                            chargeList.add(cr);
                        }
                        chargeBaseAdapter.notifyDataSetChanged();
                        charge_cash_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        charge_load_layout.setVisibility(View.GONE);
                    }else{
                        // An empty page marks the end. chargepage stays at that page's number, and
                        // later pull-ups are answered locally until a refresh.
                        chargeoverData=true;
                        charge_cash_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error ends the load-more without changing chargepage or
                    // chargeoverData, so the next pull-up asks for the following page.
                    charge_cash_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Stepping back lets the next pull-up retry the same page: if page 3 fails,
                // chargepage returns to 2 and the next onLoadMore asks for 3 again.
                chargepage--;
                charge_cash_refresh.loadmoreFinish(PullToRefreshLayout.SUCCEED);
            }
        });
    }

    private void setUI(){
        TextView title = (TextView) findViewById(R.id.top_nav1_title);
        title.setText("充值记录");

        charge_load_layout= (LinearLayout) findViewById(R.id.record_load_layout);
        // Stays visible until the first getData reply or error hides it.
        charge_load_layout.setVisibility(View.VISIBLE);

        charge_cash_refresh = ((PullToRefreshLayout) findViewById(R.id.record_cash_refresh));
        charge_cash_refresh.setOnRefreshListener(new MyListener());

        charge_record_listview = (PullableListView) findViewById(R.id.cash_record_listview);

        chargeBaseAdapter=new ChargeBaseAdapter();
        charge_record_listview.setAdapter(chargeBaseAdapter);
    }

    @Override
    public void goback(View w) {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
        super.onBackPressed();
    }

    /*****
     * 充值记录列表适配器
     */
    private class ChargeBaseAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return chargeList.size();
        }

        @Override
        public Object getItem(int i) {
            return chargeList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, so an id follows the row's place in chargeList, not
            // the record.
            return (long)i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row reuses the views found through the BankHolder in its tag; only a new
            // row is inflated and looked up.
            BankHolder bankholder = null;
            if (view == null) {
                view = inflate.inflate(R.layout.record_list_item_layout, null);
                bankholder=new BankHolder();
                bankholder.record_bank_logo= (ImageView) view.findViewById(R.id.record_bank_logo);
                bankholder.record_bank= (TextView) view.findViewById(R.id.record_bank);
                bankholder.record_time= (TextView) view.findViewById(R.id.record_time);
                bankholder.record_price= (TextView) view.findViewById(R.id.record_price);
                bankholder.record_status= (TextView) view.findViewById(R.id.record_status);
                view.setTag(bankholder);
            }else{
                bankholder = (BankHolder) view.getTag();
            }
            record_ cr=chargeList.get(i);
            bankholder.record_bank.setText(cr.bankBranch);
            // The logo view is hidden for every row, recycled or not.
            bankholder.record_bank_logo.setVisibility(View.GONE);
            bankholder.record_time.setText(DateUtil.parseToStringDateTime(cr.applyTime));
            // The stored amount is divided by 100 and shown with two decimals and a leading plus
            // sign, e.g. 12345 becomes "+123.45".
            bankholder.record_price.setText(String.format("+%.2f",((double)cr.transAmount/100.0)));
            // The status code from the reply becomes display text through ChargeStatus.getName.
            bankholder.record_status.setText(ChargeStatus.getName(cr.status));
            return view;
        }
    }

    private class BankHolder{
        private ImageView record_bank_logo;
        private TextView record_bank;
        private TextView record_time;
        private TextView record_price;
        private TextView record_status;
    }

    private class MyListener implements PullToRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
            // Resetting the page makes the first pull-up after a refresh ask for page 2.
            chargepage =1;
            getData(1);
        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Once the end is reached, a pull-up is closed at once with a toast and no request is
            // sent.
            if(!chargeoverData){
                chargepage++;
                getMoreData(chargepage);
            }else{
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                DefaultToast.shortToast(x.app(),"数据已加载完全");
            }
    }
    }
}
