/*
 * Shows a withdrawal chooser built from two bank-card lists that arrive in the launching Intent:
 * an older seller list and a newer bind list, each with its own adapter. onCreate reads the
 * extras, wires click and swipe-to-delete handlers, and posts handler messages 1 and 2, which
 * attach the adapters only when the matching list has entries. Tapping a card marks it as the
 * default in its list and opens the matching withdrawal screen. Swiping a card opens a confirm
 * dialog that calls the server to unbind it and then removes it locally. A WeChat path sends an
 * authorization request, waits for a local broadcast carrying the result, and posts the openId and
 * nickname to a bind endpoint.
 */
package com.jallatix.balance;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.jallatix.SwipeMeauListView.SwipeMenu;
import com.jallatix.SwipeMeauListView.SwipeMenuCreator;
import com.jallatix.SwipeMeauListView.SwipeMenuItem;
import com.jallatix.SwipeMeauListView.SwipeMenuListView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MD5Util;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Both card lists are owned by this activity: the adapters read them directly, and the delete
 * callbacks and item clicks change them in place.
 */
public class withDrawCashNew extends BaseActivity {

	private Handler handler;
	private Button new_def_bank_text, old_def_bank_text;
	private SwipeMenuListView new_banklistview;
	private SwipeMenuListView old_banklistview;
	private BankBaseAdapter bankAdapter_new;
	private OldBankBaseAdapter bankAdapter_old;
	/**
	 * Forwarded unchanged to the withdrawal screens; it is 0 when the launching Intent carries no
	 * "balance" extra.
	 */
	private long balance;
	/**
	 * Either list is null when its extra is absent; onCreate then hides the matching button and
	 * never attaches that adapter.
	 */
	List<bankInfo> sellerBind, newbindlist;
	/**
	 * Only used to pass the owner name on to the add-bank screen.
	 */
	private String cardOwner;
	/**
	 * Kept as a field so that onDestroy can unregister the same instance.
	 */
	private BroadcastReceiver broadcastReceiver;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.with_draw_cash_layout_new);
		((TextView) findViewById(R.id.layout_top_title)).setText("提现操作");
		// Must run before the sendEmptyMessage calls below, which would otherwise use a null
		// handler.
		setHandler();

		balance = getIntent().getLongExtra("balance", 0);
		sellerBind = (List<bankInfo>) getIntent().getSerializableExtra(
				"sellerBind");
		newbindlist = (List<bankInfo>) getIntent().getSerializableExtra(
				"bindlist");
		cardOwner = getIntent().getStringExtra("cardOwner");
		new_def_bank_text = (Button) findViewById(R.id.new_def_bank_text);
		old_def_bank_text = (Button) findViewById(R.id.old_def_bank_text);
		new_banklistview = (SwipeMenuListView) findViewById(R.id.new_def_bank_listview);
		old_banklistview = (SwipeMenuListView) findViewById(R.id.old_def_bank_listview);
		bankAdapter_old = new OldBankBaseAdapter();
		bankAdapter_new = new BankBaseAdapter();
		// Clicks can only arrive once message 1 has attached the adapter, so newbindlist is
		// non-empty here.
		new_banklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Makes the tapped row the only default: with three cards and position 1 tapped,
				// the flags become "0", "1", "0".
				for (int i = 0; i < newbindlist.size(); i++) {
					if (i == position) {
						newbindlist.get(i).setDefaultno("1");
					} else {
						newbindlist.get(i).setDefaultno("0");
					}
				}
				Intent intent = new Intent(withDrawCashNew.this,
						BuyerwithDrawCash.class);
				// The whole flagged list is sent, so the next screen receives every card and can
				// tell which one was chosen.
				intent.putExtra("bindlist", (Serializable) newbindlist);
				intent.putExtra("balance", balance);
				// Uses request code 10010, the same code used by the other list and by srcCash and
				// newCash.
				startActivityForResult(intent, 10010);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		old_banklistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				for (int i = 0; i < sellerBind.size(); i++) {
					if (i == position) {
						sellerBind.get(i).setDefaultno("1");
					} else {
						sellerBind.get(i).setDefaultno("0");
					}
				}
				// The older list leads to withDrawCash rather than BuyerwithDrawCash, and
				// otherwise follows the same steps as the newer list.
				Intent intent = new Intent(withDrawCashNew.this, withDrawCash.class);
				intent.putExtra("bindlist", (Serializable) sellerBind);
				intent.putExtra("balance", balance);
				startActivityForResult(intent, 10010);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		// Swipe menus are installed on both lists even when a list is empty and its adapter is
		// never attached.
		setDeleteItem_new();
		setDeleteItem_old();
		// Message 2 attaches the older adapter; message 1 attaches the newer one.
		if (sellerBind != null && sellerBind.size() > 0) {
			handler.sendEmptyMessage(2);
		} else {
			old_def_bank_text.setVisibility(View.GONE);
		}
		if (newbindlist != null && newbindlist.size() > 0) {
			handler.sendEmptyMessage(1);
		} else {
			new_def_bank_text.setVisibility(View.GONE);
		}
		regBroad();
	}

	@Override
	public void setHandler() {
		// The no-argument Handler binds to the looper of the calling thread, here the main thread,
		// so adapter work in handleMessage runs on the UI thread after onCreate has returned.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Setting the adapter again on each message makes the list rebuild all of its
					// rows, which is how both the first load and the refresh after a delete are
					// shown.
					new_banklistview.setAdapter(bankAdapter_new);
					bankAdapter_new.notifyDataSetChanged();
					break;
				case 2:
					old_banklistview.setAdapter(bankAdapter_old);
					bankAdapter_old.notifyDataSetChanged();
					break;
				}
			}
		};
	}

	private void setDeleteItem_new() {
		// Every row receives a one-item menu holding a 90 dp delete button.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						withDrawCashNew.this);
				// set background
				deleteItem.setBackground(R.drawable.titlebar_bg_nor);
				// set width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.item_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// The creator is called for each row as it is built, so it has to be set before the
		// adapter produces rows.
		new_banklistview.setMenuCreator(creator);
		new_banklistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// The menu index is ignored because the delete button is the menu's only
						// item.
						createToDel_new(position);
					}
				});
		// set SwipeListener
		new_banklistview
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {

					}

					@Override
					public void onSwipeEnd(int position) {

					}
				});
		new_banklistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						// Returning false leaves the long press unconsumed, so it goes on to
						// normal handling.
						return false;
					}
				});
	}

	private void setDeleteItem_old() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						withDrawCashNew.this);
				// set background
				deleteItem.setBackground(R.drawable.titlebar_bg_nor);
				// set width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.item_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		old_banklistview.setMenuCreator(creator);
		old_banklistview
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						createToDel_old(position);
					}
				});
		// set SwipeListener
		old_banklistview
				.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

					@Override
					public void onSwipeStart(int position) {

					}

					@Override
					public void onSwipeEnd(int position) {

					}
				});
		old_banklistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {

						return false;
					}
				});
	}

	/**
	 * Converts density-independent pixels with the screen's display metrics; at density 2.0, 90 dp
	 * gives 180 px, and the cast drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	/**
	 * Asks for confirmation and then unbinds the card at this position from the older list; the
	 * position is captured when the dialog opens.
	 */
	public void createToDel_old(final int position) {

		final Dialog ToDel = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.alterdialog_layout, null);
		ToDel.setContentView(view);
		// A tap outside the dialog dismisses it with no request, just as cancel does.
		ToDel.setCanceledOnTouchOutside(true);
		final Button deleteButtonNo = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		final Button deleteButtonYes = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		final TextView title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		final TextView content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		title.setText("提示");
		content.setText("确定要解除绑定该银行卡");
		deleteButtonNo.setText("取消");
		deleteButtonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToDel.dismiss();
			}
		});
		deleteButtonYes.setText("确定");
		deleteButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is closed before the request starts, so the result appears only as a
				// toast.
				ToDel.dismiss();
				bankInfo bank = sellerBind.get(position);
				// The older card is identified by the "cid" query parameter and sent as a GET
				// together with the user's uuid.
				String url = MyString.APP_SERVER_PATH
						+ "login/trade/bankcarddelete.htm?uuid=" + User.uuid
						+ "&cid=" + bank.getCid();
				initXutils.Get(url, null, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							// getString throws JSONException when the "success" key is missing,
							// and that case goes to the catch block.
							if (object.getString("success").equals("true")) {
								DefaultToast
										.longToast(withDrawCashNew.this, "删除成功");
								// The local row is removed only after the server reports success,
								// so the list matches the server's state.
								sellerBind.remove(position);
								bankAdapter_old.notifyDataSetChanged();
								// Sets the shared BuyerBalance.is_load flag after a successful
								// unbind.
								BuyerBalance.is_load = true;
							} else {
								DefaultToast.longToast(withDrawCashNew.this,
										"删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Sent on success, on failure and after a parse error alike, so the older
						// list is always re-attached once a response arrives.
						handler.sendEmptyMessage(2);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
					}
				});
			}
		});

		ToDel.show();
	}

	/**
	 * Same flow as createToDel_old, except it works on the newer list, uses the accInfo endpoint,
	 * sends the card id as "aid", and refreshes with message 1.
	 */
	public void createToDel_new(final int position) {

		final Dialog ToDel = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.alterdialog_layout, null);
		ToDel.setContentView(view);
		ToDel.setCanceledOnTouchOutside(true);
		final Button deleteButtonNo = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		final Button deleteButtonYes = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		final TextView title = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		final TextView content = (TextView) view
				.findViewById(R.id.alter_dialog_content);
		title.setText("提示");
		content.setText("确定要解除绑定该银行卡");
		deleteButtonNo.setText("取消");
		deleteButtonNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToDel.dismiss();
			}
		});
		deleteButtonYes.setText("确定");
		deleteButtonYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToDel.dismiss();
				bankInfo bank = newbindlist.get(position);
				String url = MyString.APP_SERVER_PATH
						+ "login/accInfo/bankcarddelete.htm?uuid=" + User.uuid
						+ "&aid=" + bank.getCid();
				initXutils.Get(url, null, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						try {
							JSONObject object = new JSONObject(result);
							if (object.getString("success").equals("true")) {
								DefaultToast
										.longToast(withDrawCashNew.this, "删除成功");
								newbindlist.remove(position);
								bankAdapter_new.notifyDataSetChanged();
								BuyerBalance.is_load = true;
							} else {
								DefaultToast.longToast(withDrawCashNew.this,
										"删除失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
					}
				});
			}
		});

		ToDel.show();
	}

	/**
	 * Opens the withdrawal screen for the older list with the list as it is, then finishes this
	 * screen so the new one replaces it.
	 */
	public void srcCash(View v) {
		Intent intent = new Intent(this, withDrawCash.class);
		intent.putExtra("bindlist", (Serializable) sellerBind);
		intent.putExtra("balance", balance);
		startActivityForResult(intent, 10010);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Works like srcCash but for the newer list and BuyerwithDrawCash.
	 */
	public void newCash(View v) {
		Intent intent = new Intent(this, BuyerwithDrawCash.class);
		intent.putExtra("bindlist", (Serializable) newbindlist);
		intent.putExtra("balance", balance);
		startActivityForResult(intent, 10010);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Opens the add-card screen with request code 200 and passes only the card owner's name, then
	 * finishes this screen.
	 */
	public void addBank(View v) {
		Intent intent = new Intent(this, BuyerAddBank.class);
		intent.putExtra("cardOwner", cardOwner);
		startActivityForResult(intent, 200);
		finish();
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	public void addWeichat(View v) {
		weixinlogin();
	}

	public void goBack(View w) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Calls finish and the transition after super so that the right-slide animation replaces the
	 * default exit.
	 */
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Starts WeChat authorization; the reply is handled by the receiver that regBroad registers.
	 */
	private void weixinlogin() {
		IWXAPI WXapi = WXAPIFactory.createWXAPI(this,
				"YOUR_WECHAT_APP_ID", true);
		WXapi.registerApp("YOUR_WECHAT_APP_ID");
		// The request is sent only when the WeChat app is installed; otherwise a short toast is
		// shown.
		if (WXapi != null && WXapi.isWXAppInstalled()) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			// The state value travels with the request, so the reply can be matched to this
			// card-binding flow.
			req.state = "jallatix_bindbank";
			WXapi.sendReq(req);
		} else {
			DefaultToast.shortToast(x.app(), "未安装微信");
		}
	}

	/**
	 * Posts the WeChat identity to the bind endpoint; a null nickname is sent as an empty string.
	 */
	private void weixinBind(String openId, String nick) {
		if (null == nick)
			nick = "";
		Logger.getLogger(this.getClass()).d("weixin bind bank  result=%s", nick);
		String url = MyString.APP_SERVER_PATH
				+ "login/wireless/wechat/bind.htm";
		Map<String, String> params = new HashMap<String, String>();
		params.put("nick", nick);
		// The token is the MD5 of the user id, the openId and a fixed suffix joined in that order,
		// so the server can check that the fields belong together.
		params.put("token",
				MD5Util.md5(User.userId + openId
						+ "YOUR_WECHAT_BIND_SECRET"));
		params.put("openId", openId);
		params.put("uuid", User.uuid);

		XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				BuyerBalance.is_load = true;
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});
	}

	private void regBroad() {
		broadcastReceiver = new BroadcastReceiver() {
			// Only the success action does any work; the cancel action is received and ignored.
			public void onReceive(Context context, Intent intent) {
				if (intent == null) {
					return;
				}
				String action = intent.getAction();
				if ("com.jallatix.weixin.login.succ".equals(action)) {
					String openId = intent.getStringExtra("openid");
					intent.getStringExtra("unionId");
					String nickName = "";
					String result = intent.getStringExtra("result");
					try {
						// If the result is not valid JSON or has no "nickname" key, nickName keeps
						// its empty default and binding still goes ahead.
						nickName = new JSONObject(result).getString("nickname");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					weixinBind(openId, nickName);
				} else if ("com.jallatix.weixin.login.cancel".equals(action)) {
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.jallatix.weixin.login.succ");
		intentFilter.addAction("com.jallatix.weixin.login.cancel");
		// Registered with the application context's LocalBroadcastManager, so only broadcasts sent
		// within this app are received, until onDestroy unregisters it.
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver, intentFilter);
	}

	/**
	 * Builds rows for newbindlist; getItemId returns the position because the cards have no stable
	 * id here.
	 */
	private class BankBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return newbindlist.size();
		}

		@Override
		public Object getItem(int position) {
			return newbindlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BankHolder holder;
			// Reuses a recycled row's cached holder, so a new row is inflated only when no view is
			// handed back.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.bank_list_item_layout,
						null);
				holder = new BankHolder();
				holder.bank_img = (ImageView) convertView
						.findViewById(R.id.bank_Pic);
				holder.bank_name = (TextView) convertView
						.findViewById(R.id.bank_Name);

				convertView.setTag(holder);
			} else {
				holder = (BankHolder) convertView.getTag();
			}
			// A null lookup means the bank type is not known to BankList, and the row falls back
			// to the raw type text with no image.
			BankList list = BankList.getName(newbindlist.get(position)
					.getBankType());
			if (list != null) {
				// The "wxweb" type gets a fixed label in place of a card-number tail.
				if (newbindlist.get(position).getBankType().equals("wxweb")) {
					holder.bank_name.setText("微信余额");
				} else {
					// Shows the bank name and the last four characters of the card number; for
					// card number 6222000012345678 this gives "(5678)".
					holder.bank_name.setText(list.getBankName()
							+ "("
							+ newbindlist.get(position)
									.getCardNo()
									.substring(
											newbindlist.get(position)
													.getCardNo().length() - 4)
							+ ")");
				}
				// The image is loaded from the app's assets under bank/, named after the bank's
				// picture key.
				x.image().bind(holder.bank_img,
						"assets://bank/" + list.getBankPic() + ".png");
			} else {
				holder.bank_name.setText(newbindlist.get(position)
						.getBankType()
						+ "("
						+ newbindlist
								.get(position)
								.getCardNo()
								.substring(
										newbindlist.get(position).getCardNo()
												.length() - 4) + ")");
			}
			return convertView;
		}
	}

	/**
	 * Same row layout as the newer adapter but reads sellerBind and has no "wxweb" special case.
	 */
	private class OldBankBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return sellerBind.size();
		}

		@Override
		public Object getItem(int position) {
			return sellerBind.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			BankHolder holder;
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.bank_list_item_layout,
						null);
				holder = new BankHolder();
				holder.bank_img = (ImageView) convertView
						.findViewById(R.id.bank_Pic);
				holder.bank_name = (TextView) convertView
						.findViewById(R.id.bank_Name);

				convertView.setTag(holder);
			} else {
				holder = (BankHolder) convertView.getTag();
			}
			BankList list = BankList.getName(sellerBind.get(position)
					.getBankType());
			if (list != null) {
				x.image().bind(holder.bank_img,
						"assets://bank/" + list.getBankPic() + ".png");
				holder.bank_name.setText(list.getBankName()
						+ "("
						+ sellerBind.get(position)
								.getCardNo()
								.substring(
										sellerBind.get(position)
												.getCardNo().length() - 4) + ")");
			} else {
				holder.bank_name.setText(sellerBind.get(position).getBankType()
						+ "("
						+ sellerBind
								.get(position)
								.getCardNo()
								.substring(
										sellerBind.get(position).getCardNo()
												.length() - 4) + ")");
			}
			return convertView;
		}
	}

	/**
	 * View holder stored in each row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class BankHolder {
		private ImageView bank_img, bank_sel;
		private TextView bank_name, bank_num;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is only null if onCreate never reached regBroad; otherwise it is
		// unregistered so it stops getting login broadcasts after the screen is gone.
		if (null != broadcastReceiver) {
			LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
		}
	}
}
