/*
 * Shows the user's cash-withdrawal history in a list that pages through
 * "login/trade/cashdraw/<page>.htm". Opening the screen or pulling to refresh calls getData for
 * page 1, which replaces the list, and pulling up calls getMoreData for the next page, which
 * appends to it. The page and overData fields connect these: MyListener reads them to decide what
 * to request, and the network callbacks update them. Tapping a row opens a detail screen with that
 * record.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

/**
 * 提现记录
 */
public class cashRecord extends BaseActivity {

    private PullToRefreshLayout record_cash_refresh;
    /**
     * 信息
     */
    private PullableListView cash_record_listview;
    private RecordBaseAdapter recordBaseAdapter;
    private LinearLayout record_load_layout;
    /**
     * Backing list for RecordBaseAdapter, filled only in the network callbacks, with
     * notifyDataSetChanged called after each change.
     */
    List<record_> recordList = new ArrayList<record_>();
    /**
     * Set false after getData loads a non-empty page and true after an empty one. While true,
     * onLoadMore requests nothing and reports that all data is loaded.
     */
    private boolean overData;
    /**
     * Incremented before each load-more request, so the first load-more asks for page 2. A failed
     * load-more steps it back, and a refresh resets it to 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cash_record_layout);
        setUI();

        // The first load passes no pull layout, so only the full-screen loader shows progress
        // here.
        getData(1, null);
    }

    /**
     * The page parameter shadows the page field, which is why the load-more callbacks write
     * cashRecord.this.page.
     */
    private void getData(final int page, final PullToRefreshLayout pullToRefreshLayout) {
        // Example: page 3 gives ".../login/trade/cashdraw/3.htm?uuid=<uuid>"; the page sits in the
        // path and the session uuid in the query string.
        String url = MyString.APP_SERVER_PATH + "login/trade/cashdraw/" + page + ".htm?uuid=" + User.uuid;
        initXutils.Get(url, null, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray arrays = obj.getJSONArray("tradeList");
                    int size = arrays.length(); 
                    // An empty page leaves the current rows in place; the list is cleared only
                    // when there are new rows to replace them.
                    if (size > 0) {
                        recordList.clear();
                        for (int i = 0; i < size; i++) {
                            record_ record = new record_();
                            record.accountName = arrays.getJSONObject(i).getString("accountName");
                            record.applyTime = arrays.getJSONObject(i).getString("applyTime");
                            record.cardNo = arrays.getJSONObject(i).getString("cardNo");
                            // replace removes every "null" substring, so a JSON null remark, which
                            // getString returns as "null", ends up as an empty string.
                            record.remark = arrays.getJSONObject(i).getString("remark").replace("null", "");
                            record.operateTime = arrays.getJSONObject(i).getString("operateTime");
                            record.bankType = arrays.getJSONObject(i).getString("bankType");
                            record.bankBranch = arrays.getJSONObject(i).getString("bankBranch");
                            record.status = arrays.getJSONObject(i).getString("status");
                            // Amount in hundredths, divided by 100 only when shown.
                            record.transAmount = arrays.getJSONObject(i).getLong("transAmount");
                            recordList.add(record);
                        }
                        recordBaseAdapter.notifyDataSetChanged();
                        overData = false;

                    } else {
                        overData = true;
                    }
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(0);
                    }
                    // The loader is hidden only after a reply parses; on a network error or a
                    // parse failure it stays visible.
                    record_load_layout.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply without the expected JSON structure is taken as a cue to call
                    // User.autoLogin before reporting the refresh as failed.
                    User.autoLogin(cashRecord.this);
                    if (pullToRefreshLayout != null) {
                        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
    }

    // 加载更多
    private void getMoreData(final int page, final PullToRefreshLayout pullToRefreshLayout) {
        String url = MyString.APP_SERVER_PATH + "login/trade/cashdraw/" + page + ".htm?uuid=" + User.uuid;
        initXutils.Get(url, null, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONArray arrays = obj.getJSONArray("tradeList");
                    int size = arrays.length();
                    // Rows are appended, not replaced, and overData is left unchanged, so an empty
                    // later page just ends the load-more normally.
                    if (size > 0) {
                        for (int i = 0; i < size; i++) {
                            record_ record = new record_();
                            record.accountName = arrays.getJSONObject(i).getString("accountName");
                            record.applyTime = arrays.getJSONObject(i).getString("applyTime");
                            record.cardNo = arrays.getJSONObject(i).getString("cardNo");
                            record.remark = arrays.getJSONObject(i).getString("remark").replace("null", "");
                            record.operateTime = arrays.getJSONObject(i).getString("operateTime");
                            record.bankType = arrays.getJSONObject(i).getString("bankType");
                            record.bankBranch = arrays.getJSONObject(i).getString("bankBranch");
                            record.status = arrays.getJSONObject(i).getString("status");
                            record.transAmount = arrays.getJSONObject(i).getLong("transAmount");
                            recordList.add(record);
                        }
                        recordBaseAdapter.notifyDataSetChanged();
                        record_load_layout.setVisibility(View.GONE);

                    }
                    pullToRefreshLayout.loadmoreFinish(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Undoes the increment from onLoadMore so the next pull-up asks for the same
                    // page again; the callback below does the same.
                    cashRecord.this.page--;
                    pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                cashRecord.this.page--;
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
    }

    private void setUI() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.tab_title);
        linearLayout.setVisibility(View.VISIBLE);
        record_load_layout = (LinearLayout) findViewById(R.id.record_load_layout);
        record_load_layout.setVisibility(View.VISIBLE);
        record_cash_refresh = (PullToRefreshLayout) findViewById(R.id.record_cash_refresh);
        record_cash_refresh.setOnRefreshListener(new MyListener());
        cash_record_listview = (PullableListView) findViewById(R.id.cash_record_listview);

        recordBaseAdapter = new RecordBaseAdapter();
        cash_record_listview.setAdapter(recordBaseAdapter);

        cash_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(cashRecord.this, BuyercashRecordItem.class);
                // Passes the tapped row (a record_) under "record", which BuyercashRecordItem reads.
                intent.putExtra("record", recordList.get(position));
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

    }

    private class RecordBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows recordList directly, so the list must only change on the UI thread
            // before notifyDataSetChanged.
            return recordList.size();
        }

        @Override
        public Object getItem(int position) {
            return recordList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // View-holder pattern: views are looked up once per inflated row and cached in its tag
            // for reuse.
            BankHolder holder = null;
            if (convertView == null) {
                convertView = inflate.inflate(R.layout.record_list_item_layout, null);
                holder = new BankHolder();
                holder.record_bank_logo = (ImageView) convertView.findViewById(R.id.record_bank_logo);
                holder.record_bank = (TextView) convertView.findViewById(R.id.record_bank);
                holder.record_time = (TextView) convertView.findViewById(R.id.record_time);
                holder.record_price = (TextView) convertView.findViewById(R.id.record_price);
                holder.record_status = (TextView) convertView.findViewById(R.id.record_status);
                convertView.setTag(holder);
            } else {
                holder = (BankHolder) convertView.getTag();
            }
            record_ bean = recordList.get(position);
            // Bank codes are trimmed before lookup; an unknown code shows the raw code text and
            // binds no logo.
            BankList bank = BankList.getName(bean.bankType.trim());
            if (bank == null) {
                holder.record_bank.setText(bean.bankType);
            } else {
                x.image().bind(holder.record_bank_logo, "assets://bank/" + bank.getBankPic() + ".png");
                holder.record_bank.setText(bank.getBankName());
            }

            holder.record_time.setText(DateUtil.parseToStringDateTime(bean.applyTime));
            // Example: transAmount 12345 becomes 123.45 and is shown as "-123.45", the minus
            // marking money paid out.
            holder.record_price.setText(String.format("-%.2f", (float) bean.transAmount / 100));
            // status must be numeric text, otherwise Integer.valueOf throws while the row is
            // drawn.
            holder.record_status.setText(CashStatus.getName(Integer.valueOf(bean.status)));


            return convertView;
        }
    }

    private class BankHolder {
        private ImageView record_bank_logo;
        private TextView record_bank;
        private TextView record_time;
        private TextView record_price;
        private TextView record_status;

    }

    private class MyListener implements PullToRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {

            // The field is reset before reloading, so the next load-more asks for page 2 again.
            page = 1;
            getData(1, pullToRefreshLayout);

        }

        @Override
        public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
            // Once overData is set, the pull-up ends at once with success and a toast, and no
            // request is sent.
            if (!overData) {
                page++;
                getMoreData(page, pullToRefreshLayout);
            } else {
                pullToRefreshLayout.loadmoreFinish(0);
                DefaultToast.shortToast(x.app(), "数据已加载完全");
            }

        }

    }

}
