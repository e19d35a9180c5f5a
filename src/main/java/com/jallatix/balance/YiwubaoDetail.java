/*
 * Shows a paged list of transaction records that can be filtered by a start date and an end date.
 * The screen starts with the list and current-month count passed in by the intent. A search
 * reloads page 1 through getData with type 1, which replaces the list, and pulling up loads the
 * next page with type 2, which appends to it. Both paths share cpage, overData, list and
 * NowMonthCount, and the adapter reads list and NowMonthCount to decide where the section headers
 * go.
 */
package com.jallatix.balance;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.third.pickerview.TimePopupWindow;
import com.jallatix.third.pulltorefresh.pullableview.PullToRefreshLayout;
import com.jallatix.third.pulltorefresh.pullableview.PullableListView;
import com.jallatix.utils.DateUtil;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class YiwubaoDetail extends BaseActivity {

	/**
	 * The start and end buttons show the picked dates, and getData reads their text to build the
	 * query.
	 */
	private Button yiwubao_detail_start, yiwubao_detail_end, yiwubao_detail_search;

	// 落地页
	LinearLayout yiwubao_detail_load_layout;

	PullableListView yiwubao_detail_listview;
	PullToRefreshLayout yiwubao_detail_refresh;

	MyAdapter myAdapter;

	// 选择时间控件
	TimePopupWindow pwTime;

	// 选择的时间
	Date startDate, endDate;

	// 判断选择的是开始时间还是结束时间
	boolean isstart = true;

	// 数据存储
	private List<logList> list = new ArrayList<logList>();

	// 加载页数
	int cpage = 1;

	// 数据是否加载完成
	boolean overData;

	/**
	 * Number of rows in list whose tradeTime falls in the current month; the adapter uses it as
	 * the index of the history header.
	 */
	int NowMonthCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yiwubao_detail_layout);
		// The list is then replaced by the one carried in the intent, and NowMonthCount defaults
		// to 0 when the extra is absent.
		list.clear();
		list = (ArrayList<logList>) getIntent().getSerializableExtra("logList");
		NowMonthCount = getIntent().getIntExtra("NowMonthCount", 0);
		setUI();
	}

	private void setUI() {
		yiwubao_detail_load_layout = (LinearLayout) findViewById(R.id.yiwubao_detail_load_layout);
		yiwubao_detail_start = (Button) findViewById(R.id.yiwubao_detail_start);
		yiwubao_detail_start.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The shared popup reports back through onTimeSelect, and isstart tells that
				// callback which button opened it.
				isstart = true;
				pwTime.showAtLocation(yiwubao_detail_start, Gravity.BOTTOM, 0, 0, new Date());
			}
		});
		yiwubao_detail_end = (Button) findViewById(R.id.yiwubao_detail_end);
		yiwubao_detail_end.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isstart = false;
				pwTime.showAtLocation(yiwubao_detail_end, Gravity.BOTTOM, 0, 0, new Date());
			}
		});

		yiwubao_detail_search = (Button) findViewById(R.id.yiwubao_detail_search);
		yiwubao_detail_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				yiwubao_detail_load_layout.setVisibility(View.VISIBLE);
				// 新的查询从第一页重新分页
				cpage = 1;
				// Resetting overData lets load-more work again after an earlier search ran out of
				// pages.
				overData = false;
				getData(1, 1);
			}
		});

		pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				if (isstart) {
					startDate = date;
					// The picked date is stored before the check, but on a failed check the button
					// keeps its old text, and the button text is what getData sends.
					if (startDate != null && endDate != null && startDate.after(endDate)) {
						DefaultToast.shortToast(YiwubaoDetail.this, "开始时间不能大于结束时间");
					} else {
						yiwubao_detail_start.setText(getTime(date));
					}
				} else {
					endDate = date;
					if (startDate != null && endDate != null && startDate.after(endDate)) {
						DefaultToast.shortToast(YiwubaoDetail.this, "结束时间不能小于开始时间");
					} else {
						yiwubao_detail_end.setText(getTime(date));
					}
				}
			}
		});
		yiwubao_detail_refresh = (PullToRefreshLayout) findViewById(R.id.yiwubao_detail_refresh);
		yiwubao_detail_refresh.setOnRefreshListener(new MyListener());
		yiwubao_detail_listview = (PullableListView) findViewById(R.id.yiwubao_detail_listview);
		myAdapter = new MyAdapter();
		yiwubao_detail_listview.setAdapter(myAdapter);
	}

	private void getData(final int cpage, final int type) {
		// If a button still holds its label text, that label is stripped so the parameter goes out
		// empty.
		String beginTime = yiwubao_detail_start.getText().toString().replace("开始时间", "");
		String endTime = yiwubao_detail_end.getText().toString().replace("结束时间", "");
		initXutils.Get(MyString.APP_SERVER_PATH + "login/yiwubao/list/index.htm?" + "uuid=" + User.uuid + "&cpage=" + cpage + "&beginTime=" + beginTime + "&endTime=" + endTime, null, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					JSONArray array = object.getJSONArray("logList");
					int num = array.length();
					String curYMStr = DateUtil.getCurYMStr();
					// Type 1 is a fresh search, so the old rows and the month count are dropped;
					// for type 2, an empty page marks the end of the data.
					if (type == 1) {
						list.clear();
						NowMonthCount=0;
					} else {
						if (num == 0) {
							overData = true;
						}
					}
					for (int i = 0; i < num; i++) {
						JSONObject object2 = array.getJSONObject(i);
						logList item = new logList();
						item.tradeTime = object2.getString("tradeTime");
						// A row counts as current month when the first six characters of tradeTime
						// equal DateUtil.getCurYMStr().
						if (item.tradeTime.substring(0, 6).equals(curYMStr)) {
							item.isNowMonth = true;
							NowMonthCount++;
						} else {
							item.isNowMonth = false;
						}
						item.balance = object2.getDouble("balance");
						item.tradeAmount = object2.getDouble("tradeAmount");
						item.incomeFlag = object2.getBoolean("incomeFlag");
						item.tradeCode = object2.getString("tradeCode");
						list.add(item);
					}
				} catch (Exception e) {
				}
				// The catch is empty, so rows parsed before a JSON error stay in the list and are
				// still shown here.
				myAdapter.notifyDataSetChanged();
				if (type == 1) {
					yiwubao_detail_load_layout.setVisibility(View.GONE);
				} else {
					// Type 2 came from a pull-up, so the load-more spinner must be released on
					// success as well as on error.
					yiwubao_detail_refresh.loadmoreFinish(0);
				}
			}


			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				if (type == 1) {
					yiwubao_detail_load_layout.setVisibility(View.GONE);
				} else {
					// The failed page is asked for again on the next pull.
					YiwubaoDetail.this.cpage--;
					yiwubao_detail_refresh.loadmoreFinish(0);
				}
			}
		});
	}

	// 时间转成字符串
	public static String getTime(Date date) {
		// Formats the date as year-month-day with zero padding, and the result is written to the
		// buttons and later sent as beginTime or endTime.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public boolean isEnabled(int position) {
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DetailHolder holder;
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.yiwubao_detail_item_content, null);
				holder = new DetailHolder();
				holder.detail_head = (TextView) convertView.findViewById(R.id.yiwubao_detail_item_head_title);
				holder.detail_time = (TextView) convertView.findViewById(R.id.yiwubao_detail_item_content_time);
				holder.detail_type = (TextView) convertView.findViewById(R.id.yiwubao_detail_item_content_type);
				holder.detail_price = (TextView) convertView.findViewById(R.id.yiwubao_detail_item_content_price);
				convertView.setTag(holder);
			} else {
				holder = (DetailHolder) convertView.getTag();
			}
			logList item = list.get(position);

			// The headers assume current-month rows come first: with NowMonthCount 3, rows 0 to 2
			// are this month, row 0 shows 本月 and row 3 shows 历史. With a count of 0, no header is
			// shown.
			if (NowMonthCount > 0 && position == 0) {
				holder.detail_head.setVisibility(View.VISIBLE);
				holder.detail_head.setText("本月");
			} else if (NowMonthCount > 0 && position == NowMonthCount) {
				holder.detail_head.setVisibility(View.VISIBLE);
				holder.detail_head.setText("历史");
			} else {
				// Rows are recycled, so the header must be hidden explicitly, or it would stay
				// visible from an earlier use.
				holder.detail_head.setVisibility(View.GONE);
			}

			// Only codes 601, 602 and 603 set the type label, and 603 is drawn in orange while the
			// other two are grey.
			if (item.tradeCode.equals("601")) {
				holder.detail_type.setTextColor(Color.parseColor("#878787"));
				holder.detail_type.setText("投资");
			} else if (item.tradeCode.equals("602")) {
				holder.detail_type.setTextColor(Color.parseColor("#878787"));
				holder.detail_type.setText("提取");
			} else if (item.tradeCode.equals("603")) {
				holder.detail_type.setTextColor(Color.parseColor("#FE6C0C"));
				holder.detail_type.setText("收益");
			}
			// tradeAmount is divided by 100 before display, so 12345 is shown as 123.45.
			holder.detail_price.setText(String.format("%.2f", item.tradeAmount / 100));
			holder.detail_time.setText(DateUtil.parseToStringDateTimeMDHM(item.tradeTime));
			return convertView;
		}
	}

	private class DetailHolder {
		private TextView detail_head, detail_time, detail_type, detail_price;

	}

	// 上拉加载
	private class MyListener implements PullToRefreshLayout.OnRefreshListener {

		@Override
		public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
			// Pulling down does not reload anything; it only ends the refresh animation.
			pullToRefreshLayout.refreshFinish(0);

		}

		@Override
		public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
			if (!overData) {
				// cpage is advanced before the request, and onError in getData steps it back when
				// the page fails.
				cpage++;
				getData(cpage, 2);
			} else {
				pullToRefreshLayout.loadmoreFinish(0);
				DefaultToast.shortToast(YiwubaoDetail.this, "数据已加载完全");
			}
		}
	}
}
