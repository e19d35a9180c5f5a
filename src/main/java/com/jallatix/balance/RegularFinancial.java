/*
 * Shows a list of financial products fetched from the server, with a three-tab drop-down menu that
 * re-requests the list sorted by risk, term or duration. A second request loads purchase totals
 * and a record log; the totals fill two text views and the log is handed to the detail screen. The
 * "refresh_yongjin" broadcast reloads only the purchase data; its receiver is registered in
 * onCreate and unregistered in onDestroy. A loading overlay shown at start is hidden when either
 * request returns. Tapping a product opens the item screen with that product and the forwarded
 * level.
 */
package com.jallatix.balance;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DropDownMenu;
import com.jallatix.utils.ListDropDownAdapter;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

/**
 * 正常理财信息界面
 */
public class RegularFinancial extends BaseActivity {
	/**
	 * Read from the launching intent and passed unchanged to both the item and detail screens; it
	 * is null if the extra is absent.
	 */
	String level;
	private DropDownMenu mDropDownMenu;
	/**
	 * One adapter per tab; picking an option in one tab resets the other two to index 0, so only
	 * one sort stays marked.
	 */
	private ListDropDownAdapter fAdapter, qAdapter, rAdapter;
	/**
	 * Index order must match popupViews; a tab shows its header again when its option 0 is chosen.
	 */
	private String headers[] = { "风险", "期限", "时长" };
	private List<View> popupViews = new ArrayList<View>();
	/**
	 * In all three option arrays, index 0 means no sort, 1 ascending and 2 descending, as mapped
	 * in the initView handlers.
	 */
	private String[] fsort = { "不限", "风险由低到高", "风险由高到低" };
	private String[] qsort = { "不限", "期限由低到高", "期限由高到低" };
	private String[] rsort = { "不限", "最短时间", "最长时间" };
	private BankBaseAdapter bankAdapter;
	/**
	 * Backs BankBaseAdapter and is replaced by a new list on each fetch, so the adapter must read
	 * this field rather than keep its own reference.
	 */
	private List<erhaoInfo> erhaoList = new ArrayList<erhaoInfo>();
	/**
	 * Filled by getBuyRecord and sent by erhaoDetail; it stays empty until that request succeeds.
	 */
	private List<erhaoRecord> recordList = new ArrayList<erhaoRecord>();
	private TextView licai_erhao_income, licai_erhao_money;
	private ListView banklistview;
	private LinearLayout yongjin_erhao_load_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yongjin_erhao_layout);
		level = getIntent().getStringExtra("level");
		yongjin_erhao_load_layout = (LinearLayout) findViewById(R.id.yongjin_erhao_load_layout);
		yongjin_erhao_load_layout.setVisibility(View.VISIBLE);
		ImageButton top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		TextView top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
		top_nav1_title.setText("涌金钱包(义乌购)2号");
		// Must be assigned before initView, which installs the tab pages on it.
		mDropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
		initView();
		banklistview = (ListView) findViewById(R.id.select_bank_listview);
		bankAdapter = new BankBaseAdapter();
		banklistview.setAdapter(bankAdapter);
		banklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(RegularFinancial.this,
						RegularFinancialItem.class);
				// Position indexes erhaoList directly, and the cast requires erhaoInfo to be
				// Serializable or it throws ClassCastException.
				intent.putExtra("info", (Serializable) erhaoList.get(position));
				intent.putExtra("level", level);
				startActivity(intent);
				RegularFinancial.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		licai_erhao_income = (TextView) findViewById(R.id.licai_erhao_income);
		licai_erhao_money = (TextView) findViewById(R.id.licai_erhao_money);

		// Empty sort and desc request the server's default order.
		getData("", "");
		getBuyRecord();
		// The same instance is unregistered in onDestroy.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_yongjin");
		registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	/**
	 * Builds the query from uuid, sort ("0" risk, "1" term, "2" duration) and desc ("asc"/"desc").
	 * If the body is not JSON, the old list is kept; if "pList" is missing, the list has already
	 * been cleared and the screen shows nothing.
	 */
	private void getData(final String sort, String desc) {
		initXutils.Get(MyString.APP_SERVER_PATH
				+ "login/yongjin/product/index.htm?uuid=" + User.uuid
				+ "&sort=" + sort + "&desc=" + desc, null,
				new XutilsCallBack<String>() {
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							erhaoList.clear();
							// parseArray can return null, which is replaced below so getCount
							// never dereferences null.
							erhaoList = JSON.parseArray(
									object.getJSONArray("pList").toString(),
									erhaoInfo.class);
							if (erhaoList == null) {
								erhaoList = new ArrayList<erhaoInfo>();
							}
							bankAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
							bankAdapter.notifyDataSetChanged();
						}
						// Reached after both success and a caught parse error, so the overlay
						// never stays up after a reply.
						yongjin_erhao_load_layout.setVisibility(View.GONE);
					}

					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						yongjin_erhao_load_layout.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * Amounts arrive in hundredths and are shown with two decimals, e.g. interestAll 12345 becomes
	 * "123.45".
	 */
	private void getBuyRecord() {
		initXutils.Get(MyString.APP_SERVER_PATH
				+ "login/yongjin/list/log.htm?uuid=" + User.uuid, null,
				new XutilsCallBack<String>() {
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							licai_erhao_income.setText(String.format("%.2f",
									object.getDouble("interestAll") / 100));
							licai_erhao_money.setText(String.format("%.2f",
									object.getDouble("incomeAll") / 100));

							// If "logList" is missing, the totals are already shown but recordList
							// is left cleared.
							recordList.clear();
							recordList = JSON.parseArray(object.getJSONArray(
									"logList").toString(), erhaoRecord.class);
							if (recordList == null) {
								recordList = new ArrayList<erhaoRecord>();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Either request can hide the overlay, so it may disappear while the other
						// request is still pending.
						yongjin_erhao_load_layout.setVisibility(View.GONE);
					}

					public void onError(Throwable ex, boolean isOnCallback) {
						yongjin_erhao_load_layout.setVisibility(View.GONE);
					}

				});
	}

	/**
	 * 初始化dropDownView里面的值
	 */
	private void initView() {
		// Each of the three tabs gets its own ListView built the same way; only the adapter,
		// header index and sort code differ.
		ListView fview = new ListView(this);
		fview.setDividerHeight(0);
		fAdapter = new ListDropDownAdapter(this, Arrays.asList(fsort));
		fview.setAdapter(fAdapter);
		fview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Other tabs are reset before marking this one, so one sort is highlighted at a
				// time.
				qAdapter.setCheckItem(0);
				rAdapter.setCheckItem(0);
				fAdapter.setCheckItem(position);
				// Option 2 here shows "风险由高到低" on the tab, and option 0 restores "风险".
				mDropDownMenu.setTabText(
						position == 0 ? headers[0] : fsort[position],
						Arrays.asList(headers));
				mDropDownMenu.closeMenu();
				// Position 0 only resets the tab text and does not refetch, so the list keeps its
				// previous order.
				if (position == 1) {
					getData("0", "asc");
				} else if (position == 2) {
					getData("0", "desc");
				}
			}
		});

		ListView qview = new ListView(this);
		qview.setDividerHeight(0);
		qAdapter = new ListDropDownAdapter(this, Arrays.asList(qsort));
		qview.setAdapter(qAdapter);
		qview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				rAdapter.setCheckItem(0);
				fAdapter.setCheckItem(0);
				qAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(
						position == 0 ? headers[1] : qsort[position],
						Arrays.asList(headers));
				mDropDownMenu.closeMenu();
				// The term tab sends sort "1".
				if (position == 1) {
					getData("1", "asc");
				} else if (position == 2) {
					getData("1", "desc");
				}
			}
		});

		ListView rview = new ListView(this);
		rview.setDividerHeight(0);
		rAdapter = new ListDropDownAdapter(this, Arrays.asList(rsort));
		rview.setAdapter(rAdapter);
		rview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				qAdapter.setCheckItem(0);
				fAdapter.setCheckItem(0);
				rAdapter.setCheckItem(position);
				mDropDownMenu.setTabText(
						position == 0 ? headers[2] : rsort[position],
						Arrays.asList(headers));
				mDropDownMenu.closeMenu();
				// The duration tab sends sort "2".
				if (position == 1) {
					getData("2", "asc");
				} else if (position == 2) {
					getData("2", "desc");
				}
			}
		});

		// Added in the same order as headers, which setDropDownMenu pairs by index.
		popupViews.add(fview);
		popupViews.add(qview);
		popupViews.add(rview);

		mDropDownMenu.setDropDownMenu(Arrays.asList(headers), popupViews);
	}

	/**
	 * Reloads only the purchase totals and log, not the product list.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public final String TAG = "refresh_yongjin";

		@Override
		public void onReceive(Context context, Intent intent) {
			Logger.getLogger(this.getClass()).d(TAG, "intent:" + intent);
			// Compares the action with TAG, the same action the filter was registered for.
			if (TAG.equals(intent.getAction())) {
				getBuyRecord();
			}
		}
	}

	MyBroadcastReceiver mBroadcastReceiver;

	/**
	 * Reads erhaoList through the outer instance on every call, so reassigning the list and
	 * calling notifyDataSetChanged is enough to refresh.
	 */
	private class BankBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return erhaoList.size();
		}

		@Override
		public Object getItem(int position) {
			return erhaoList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View itemview, ViewGroup arg2) {
			BankHolder holder = null;
			// New rows are inflated and get a holder stored as the tag; recycled rows reuse it and
			// skip the view lookups.
			if (itemview == null) {
				itemview = inflate.inflate(R.layout.licai_erhao_item_layout,
						null);
				holder = new BankHolder();
				holder.licai_erhao_item_name = (TextView) itemview
						.findViewById(R.id.licai_erhao_item_name);
				holder.licai_erhao_item_rate = (TextView) itemview
						.findViewById(R.id.licai_erhao_item_rate);
				holder.licai_erhao_item_safe = (TextView) itemview
						.findViewById(R.id.licai_erhao_item_safe);
				holder.licai_erhao_item_day = (TextView) itemview
						.findViewById(R.id.licai_erhao_item_day);
				holder.licai_erhao_item_buy = (TextView) itemview
						.findViewById(R.id.licai_erhao_item_buy);
				itemview.setTag(holder);
			} else {
				holder = (BankHolder) itemview.getTag();
			}
			erhaoInfo bank = erhaoList.get(position);
			// For example, rate 4.5 shows "4.5%" and selldays 30 shows "30天".
			holder.licai_erhao_item_rate.setText(bank.getExceptrate() + "%");
			holder.licai_erhao_item_day.setText(bank.getSelldays() + "天");
			holder.licai_erhao_item_safe.setText(bank.getRiskname());
			holder.licai_erhao_item_name.setText(bank.getProductname());
			// Status "0", "1" and any unknown value show 购买 enabled, "2" shows 停止 still enabled,
			// and only "3" shows 售罄 and disables the button.
			String productstatus = bank.getProductstatus();
			if (productstatus.equals("0")) {
				holder.licai_erhao_item_buy.setText("购买");
				holder.licai_erhao_item_buy.setEnabled(true);
			} else if (productstatus.equals("1")) {
				holder.licai_erhao_item_buy.setText("购买");
				holder.licai_erhao_item_buy.setEnabled(true);
			} else if (productstatus.equals("2")) {
				holder.licai_erhao_item_buy.setText("停止");
				holder.licai_erhao_item_buy.setEnabled(true);
			} else if (productstatus.equals("3")) {
				holder.licai_erhao_item_buy.setText("售罄");
				holder.licai_erhao_item_buy.setEnabled(false);
			} else {
				holder.licai_erhao_item_buy.setText("购买");
				holder.licai_erhao_item_buy.setEnabled(true);
			}
			return itemview;
		}

	}

	/**
	 * Caches the five text views of one row so getView does not search for them each time.
	 */
	private class BankHolder {
		private TextView licai_erhao_item_name, licai_erhao_item_rate,
				licai_erhao_item_day, licai_erhao_item_safe,
				licai_erhao_item_buy;
	}

	/**
	 * Takes a View so it can act as a click handler; it sends the current recordList, which is
	 * empty before getBuyRecord succeeds.
	 */
	public void erhaoDetail(View w) {
		Intent intent = new Intent(this, RegularFinancialDetail.class);
		intent.putExtra("record", (Serializable) recordList);
		intent.putExtra("level", level);
		startActivity(intent);
		RegularFinancial.this.overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	@Override
	public void onBackPressed() {
		// The top bar back button also calls this, so an open drop-down is closed first rather
		// than leaving the screen.
		if (mDropDownMenu.isShowing()) {
			mDropDownMenu.closeMenu();
		} else {
			super.onBackPressed();
		}
	}
}
