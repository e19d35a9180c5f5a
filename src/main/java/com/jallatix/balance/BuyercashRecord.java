/*
 * Shows the user's cash-withdrawal records, fetched page by page from the server with a GET that
 * carries the page number and User.uuid. getData serves the first load and pull-to-refresh and
 * replaces recordList. getMoreData serves load-more and appends to it. Both call
 * notifyDataSetChanged on RecordBaseAdapter, which renders recordList. The page and overData
 * fields decide which page load-more asks for and whether it asks at all. Tapping a row passes
 * that record to BuyercashRecordItem.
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

public class BuyercashRecord extends BaseActivity{
	private PullToRefreshLayout record_cash_refresh;
	private PullableListView cash_record_listview;
	private RecordBaseAdapter recordBaseAdapter;
	/**
	 * Shared by both loaders, the adapter and the click listener: getData clears and refills it,
	 * while getMoreData only appends.
	 */
	List<record_> recordList=new ArrayList<record_>();
	/**
	 * Page number for load-more. Only onLoadMore increments it, a failed load-more steps it back,
	 * and a refresh resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set only by getData: false when the fetched page had records, true when it was empty.
	 * getMoreData leaves it unchanged, and onLoadMore fetches only while it is false.
	 */
	private boolean overData;
	private LinearLayout record_load_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_record_layout);
		setUI();
		// Passing a null layout makes getData skip refreshFinish; only the record_load_layout
		// overlay shows progress for this first load.
		getData(1, null);
	}
	/**
	 * The page parameter hides the field; both callers pass 1.
	 */
	private void getData(int page,final PullToRefreshLayout pullToRefreshLayout){
		initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/cashdraw/"+page+".htm?uuid=" + User.uuid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
            	try {
					JSONObject json=new JSONObject(result);
					JSONArray jsonArray=json.getJSONArray("tradeList");
					int length=jsonArray.length();
					// The list is cleared only after the response parses and has a tradeList
					// array, so a malformed reply keeps the old rows.
					recordList.clear();
					if(length>0){
						for(int i=0;i<length;i++){
							record_ record=new record_();
							record.accountName=jsonArray.getJSONObject(i).getString("accountName");
							record.applyTime=jsonArray.getJSONObject(i).getString("applyTime");
							record.cardNo=jsonArray.getJSONObject(i).getString("cardNo");
							// Android's org.json getString turns a JSON null into the text "null",
							// which this strips to ""; it also removes "null" appearing inside a
							// real remark.
							record.remark=jsonArray.getJSONObject(i).getString("remark").replace("null", "");
							record.operateTime=jsonArray.getJSONObject(i).getString("operateTime");
							record.bankType=jsonArray.getJSONObject(i).getString("bankType");
							record.bankBranch=jsonArray.getJSONObject(i).getString("bankBranch");
							record.status=jsonArray.getJSONObject(i).getString("status");
							// The amount is kept in hundredths and divided by 100 only for
							// display.
							record.transAmount=jsonArray.getJSONObject(i).getLong("transAmount");
							recordList.add(record);
						}
						overData=false;
					}else{
						// An empty page 1 marks the data as exhausted, so onLoadMore stops
						// fetching until a refresh finds records again.
						overData=true;
					}
					// refreshFinish gets 0 on success and PullToRefreshLayout.FAIL on a parse or
					// network error.
					recordBaseAdapter.notifyDataSetChanged();
					if(pullToRefreshLayout!=null){
						pullToRefreshLayout.refreshFinish(0);
					}
					// The overlay is hidden only here, so after a failed first load it stays
					// visible.
					record_load_layout.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
					if(pullToRefreshLayout!=null){
						pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
					}
				}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if(pullToRefreshLayout!=null){
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                }
            }
        });
	}
	/**
	 * Unlike getData, this dereferences pullToRefreshLayout unconditionally, so it needs a
	 * non-null layout; onLoadMore always supplies one.
	 */
	private void getMoreData(int page,final PullToRefreshLayout pullToRefreshLayout){
		initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/cashdraw/"+page+".htm?uuid=" + User.uuid, null, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
            	try {
					JSONObject json=new JSONObject(result);
					JSONArray jsonArray=json.getJSONArray("tradeList");
					int length=jsonArray.length();
					// An empty page changes neither the list nor overData, so the next load-more
					// asks for the page after it.
					if(length>0){
						for(int i=0;i<length;i++){
							record_ record=new record_();
							record.accountName=jsonArray.getJSONObject(i).getString("accountName");
							record.applyTime=jsonArray.getJSONObject(i).getString("applyTime");
							record.cardNo=jsonArray.getJSONObject(i).getString("cardNo");
							record.remark=jsonArray.getJSONObject(i).getString("remark").replace("null", "");
							record.operateTime=jsonArray.getJSONObject(i).getString("operateTime");
							record.bankType=jsonArray.getJSONObject(i).getString("bankType");
							record.bankBranch=jsonArray.getJSONObject(i).getString("bankBranch");
							record.status=jsonArray.getJSONObject(i).getString("status");
							record.transAmount=jsonArray.getJSONObject(i).getLong("transAmount");
							recordList.add(record);
						}
						recordBaseAdapter.notifyDataSetChanged();
						record_load_layout.setVisibility(View.GONE);
					}
					pullToRefreshLayout.loadmoreFinish(0);
				} catch (JSONException e) {
					e.printStackTrace();
					// Undoes the increment from onLoadMore so that a retry asks for the same page
					// again.
					BuyercashRecord.this.page--;
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                BuyercashRecord.this.page--;
                pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
            }
        });
	}
	private class RecordBaseAdapter extends BaseAdapter{
		@Override
		public int getCount() {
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
		public View getView(int pos, View convertView, ViewGroup parent) {
			BankHolder mHoler;
			// A new row inflates its views once and stores them in a BankHolder tag; a recycled
			// row reuses that holder.
			if (convertView == null) {
				convertView = inflate.inflate(
						R.layout.record_list_item_layout, null);
				mHoler = new BankHolder();
				mHoler.record_bank_logo = (ImageView) convertView
						.findViewById(R.id.record_bank_logo);
				mHoler.record_bank = (TextView) convertView
						.findViewById(R.id.record_bank);
				mHoler.record_time = (TextView) convertView
						.findViewById(R.id.record_time);
				mHoler.record_price = (TextView) convertView
						.findViewById(R.id.record_price);
				mHoler.record_status = (TextView) convertView
						.findViewById(R.id.record_status);
				convertView.setTag(mHoler);
			} else {
				mHoler = (BankHolder) convertView.getTag();
			}
			record_ record=recordList.get(pos);
			// The trimmed bankType is looked up in BankList. When there is no match the raw text
			// is shown and no logo is bound.
			BankList bankList=BankList.getName(record.bankType.trim());
			if(bankList==null){
				mHoler.record_bank.setText(record.bankType);
			}else{
				x.image().bind(mHoler.record_bank_logo, "assets://bank/"+bankList.getBankPic()+".png");
				mHoler.record_bank.setText(bankList.getBankName());
			}
			mHoler.record_time.setText(DateUtil.parseToStringDateTime(record.applyTime));
			// Shown as a negative amount with two decimals, for example transAmount 5000 gives
			// "-50.00".
			mHoler.record_price.setText(String.format("-%.2f", record.transAmount/100f));
			// status must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException while the row is being drawn.
			mHoler.record_status.setText(CashStatus.getName(Integer.valueOf(record.status)));
			return convertView;
		}

	}

	private class BankHolder {
		private ImageView record_bank_logo;
		private TextView record_bank, record_time, record_price, record_status;
	}
	/**
	 * Must run before any fetch completes, because both callbacks use recordBaseAdapter and
	 * record_load_layout.
	 */
	private void setUI(){
		record_load_layout=(LinearLayout)findViewById(R.id.record_load_layout);
		record_load_layout.setVisibility(View.VISIBLE);
		record_cash_refresh=(PullToRefreshLayout)findViewById(R.id.record_cash_refresh);
		record_cash_refresh.setOnRefreshListener(new MyListener());
		cash_record_listview=(PullableListView)findViewById(R.id.cash_record_listview);
		recordBaseAdapter=new RecordBaseAdapter();
		cash_record_listview.setAdapter(recordBaseAdapter);
		cash_record_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent=new Intent(BuyercashRecord.this,BuyercashRecordItem.class);
				// Passed as an extra under "record", which BuyercashRecordItem reads back with
				// getSerializableExtra.
				intent.putExtra("record", recordList.get(position));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	private class MyListener implements PullToRefreshLayout.OnRefreshListener{
		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
				// A refresh reloads page 1 into a fresh list and restarts load-more paging from
				// there.
				page = 1;
				getData(1, pullToRefreshLayout);
		}
		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			if (overData == false) {
				page++;
				getMoreData(page, pullToRefreshLayout);
			} else {
				// When the data is exhausted the load-more spinner is closed at once with 0 and no
				// request is sent.
				pullToRefreshLayout.loadmoreFinish(0);
				DefaultToast.shortToast(x.app(), "数据已加载完全");
			}
		}
	}
	/**
	 * 返回按钮
	 */
	@Override
	public void goback(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
 
	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
