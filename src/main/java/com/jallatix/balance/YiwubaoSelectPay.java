/*
 * Lets the user choose where money comes from or goes to: the account balance, or one of their
 * active bank cards loaded from the server. A card choice ends the screen with result code 100099
 * and the card in the bankInfo extra, and the balance choice ends it with 100899. getData fills
 * bankList and then posts message 1, and the handler attaches the adapter and hides the loading
 * layout. If no card is listed, the add-bank button is shown, and returning from that screen with
 * request code 200 loads the cards again.
 */
package com.jallatix.balance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.SwipeMeauListView.SwipeMenu;
import com.jallatix.SwipeMeauListView.SwipeMenuCreator;
import com.jallatix.SwipeMeauListView.SwipeMenuItem;
import com.jallatix.SwipeMeauListView.SwipeMenuListView;
import com.jallatix.shopapp.R;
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
 * 选择银行卡
 */
@SuppressLint("HandlerLeak")
public class YiwubaoSelectPay extends BaseActivity {
	// 银行卡信息list
	private List<bankInfo> bankList = new ArrayList<bankInfo>();

	// 银行卡列表
	private SwipeMenuListView banklistview;
	// 银行卡适配器
	private BankBaseAdapter bankAdapter;

	/**
	 * Handles only message 1, which attaches the card adapter and hides the loading layout.
	 */
	private Handler handler;
	// 落地页
	private LinearLayout set_def_load_layout;
	/**
	 * Starts from the intent extra, is replaced by the account name of each active card that is
	 * loaded, and is passed on to the add-card screen.
	 */
	private String cardOwner;

	private TextView tiqi_style_tv;

	private boolean isTouZi;

	RelativeLayout select_yue;

	boolean from;

	Button show_add_bank;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yiwubao_select_bank_layout);
		tiqi_style_tv = (TextView) findViewById(R.id.tiqi_style_tv);

		cardOwner = getIntent().getStringExtra("cardOwner");
		isTouZi = getIntent().getBooleanExtra("isTouZi", false);
		String title = getIntent().getStringExtra("title");
		if (title != null) {
			tiqi_style_tv.setText(title);
		}
		// The investment mode overrides any title passed in the intent.
		if (isTouZi) {
			tiqi_style_tv.setText("投资方式");
		}
		from = getIntent().getBooleanExtra("from", false);
		setHandler();
		setUI();
		getData();
	}

	// 获取余额
	private void getData() {
		initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm?uuid=" + User.uuid, null, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject object = new JSONObject(result);
					// Both a JSON null and the literal string "null" count as no card list, and in
					// that case bankList is not cleared.
					if (!object.isNull("accInfoList") && !object.getString("accInfoList").equals("null")) {
						JSONArray array = object.getJSONArray("accInfoList");
						int bankCount = array.length();
						bankList.clear();
						for (int i = 0; i < bankCount; i++) {
							JSONObject bank = array.getJSONObject(i);
							bankInfo bankinfo1 = new bankInfo();
							bankinfo1.setAccountName(bank.getString("accountName"));
							bankinfo1.setBankType(bank.getString("bankType"));
							bankinfo1.setCardNo(bank.getString("accountNo"));
							bankinfo1.setCid(bank.getLong("aid"));
							bankinfo1.setCardType(bank.getLong("cardType"));
							bankinfo1.setMobileId(bank.getString("mobileId"));
							bankinfo1.setStatus(bank.getString("status"));
							// Only cards with status "1" are listed, so cardOwner ends up as the
							// name on the last active card in the response.
							if (bank.getString("status").equals("1")) {
								cardOwner = bankinfo1.getAccountName();
								bankList.add(bankinfo1);
							}
						}
					}
					// The add-bank button is shown only when no active card is in the list.
					if (bankList.size() == 0) {
						show_add_bank.setVisibility(View.VISIBLE);
					} else {
						show_add_bank.setVisibility(View.GONE);
					}
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.longToast(YiwubaoSelectPay.this, "网络错误");
			}
		});
	}

	private void setUI() {
		select_yue = (RelativeLayout) findViewById(R.id.select_yue);
		// When investing, the balance option is offered only to users whose userType is "1"; in
		// other modes it is always shown.
		if (isTouZi) {
			if (User.userType.equals("1")) {
				select_yue.setVisibility(View.VISIBLE);
			} else {
				select_yue.setVisibility(View.GONE);
			}
		} else {
			select_yue.setVisibility(View.VISIBLE);
		}
		show_add_bank = (Button) findViewById(R.id.show_add_bank);
		set_def_load_layout = (LinearLayout) findViewById(R.id.set_def_load_layout);

		set_def_load_layout.setVisibility(View.VISIBLE);

		banklistview = (SwipeMenuListView) findViewById(R.id.set_def_bank_listview);
		bankAdapter = new BankBaseAdapter();

		banklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes bankList directly, since the adapter shows one row per list
				// entry.
				bankInfo bank1 = bankList.get(position);
				Intent intent = new Intent();
				intent.putExtra("bankInfo", bank1);
				setResult(100099, intent);
				onBackPressed();
			}
		});
	}

	public void toselectyue(View v) {
		Intent intent = new Intent();
		// The empty intent and code 100899 set the balance choice apart from a card choice, which
		// uses 100099.
		setResult(100899, intent);
		onBackPressed();
	}

	@Override
	public void setHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// The adapter is attached here, not in setUI, so the list stays empty until
					// the first load has finished.
					banklistview.setAdapter(bankAdapter);
					bankAdapter.notifyDataSetChanged();
					set_def_load_layout.setVisibility(View.GONE);
				}
			}
		};
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void goback(View v) {
		finish();
		this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	public void addBank(View v) {
		Intent intent = new Intent(this, BuyerAddBank.class);
		intent.putExtra("cardOwner", cardOwner);
		startActivityForResult(intent, 200);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from request 200 reloads the cards, whether or not a card was added.
		switch (requestCode) {
		case 200:
			getData();
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finish();
		// The right-slide animation replaces the default exit transition.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	private void setDeleteItem() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(YiwubaoSelectPay.this);
				deleteItem.setBackground(R.drawable.titlebar_bg_nor);
				deleteItem.setWidth(dp2px(90));
				deleteItem.setIcon(R.drawable.item_delete);
				menu.addMenuItem(deleteItem);
			}
		};
		banklistview.setMenuCreator(creator);

		banklistview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public void onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// The card is read by the swiped position, and the same index is removed once the
				// server reports success.
				final bankInfo delBank = bankList.get(position);

				initXutils.Get(MyString.APP_SERVER_PATH + "login/trade/bankcarddelete.htm?uuid=" + User.uuid + "&cid=" + delBank.getCid(), null, new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							if (object.getString("success").equals("true")) {
								DefaultToast.longToast(YiwubaoSelectPay.this, "删除成功");
								bankList.remove(position);
								bankAdapter.notifyDataSetChanged();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Message 1 is sent whether or not the delete worked, so the adapter is
						// attached again and the loading layout is hidden in both cases.
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
					}
				});
			}
		});

		// set SwipeListener
		banklistview.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
			}

			@Override
			public void onSwipeEnd(int position) {
			}
		});

		// set ItemLongClickListener
		banklistview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return false;
			}
		});
	}

	private int dp2px(int dp) {
		// Converts dp to pixels using the screen density; at density 2.0, 90 dp becomes 180 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	private class BankBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return bankList.size();
		}

		@Override
		public Object getItem(int position) {
			return bankList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			BankHolder holder;
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.bank_list_item_layout, null);
				holder = new BankHolder();
				holder.bank_img = (ImageView) convertView.findViewById(R.id.bank_Pic);
				holder.bank_name = (TextView) convertView.findViewById(R.id.bank_Name);
				convertView.setTag(holder);
			} else {
				holder = (BankHolder) convertView.getTag();
			}

			// BankList.getName looks up the card's bankType, and when no match is found the row
			// falls back to the raw bankType text with no icon bound.
			BankList bank = BankList.getName(bankList.get(position).getBankType());

			if (bank != null) {
				x.image().bind(holder.bank_img, "assets://bank/" + bank.getBankPic() + ".png");
				// Shows the bank name followed by the last four characters of the card number, so
				// a number ending 1234 is shown as "Name(1234)".
				holder.bank_name.setText(bank.getBankName() + "(" + bankList.get(position).getCardNo().substring(bankList.get(position).getCardNo().length() - 4) + ")");
			} else {
				holder.bank_name.setText(bankList.get(position).getBankType() + "(" + bankList.get(position).getCardNo().substring(bankList.get(position).getCardNo().length() - 4) + ")");
			}
			return convertView;
		}
	}

	private class BankHolder {
		private ImageView bank_img, bank_sel;
		private TextView bank_name, bank_num;
	}
}
