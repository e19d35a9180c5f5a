package com.jallatix.buyerorder;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.jallatix.address.SellerEditBuyerAddressActivity;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter.MyItemClickListener;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.buyerorder.views.MyDialog.MyDialogOnClick;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindowN;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

// Order detail screen: click listeners, title and data setup, the resume hook and a helper
// that loads the shipment reminder state.
public class NewDingDanDetailActivity extends BaseActivity implements OnClickListener {

	private ImageButton top_nav1_back;
	private DingDanXqAdapter dingdanxqAdapter;
	private MyDialog myDialog;
	private TextView top_nav1_title, jiazai_again, dingdannum_tv, buy_edit, pop_tv_d_buyer_agree, pop_tv_d_buyer_down;
	private LinearLayout no_login, goods_detail_liner, net_liner, lianxibuyer_liner, lianximaijia_liner;
	private DingDanXqBean dingdanxqbean;
	private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();
	private TextView tv_update_buyer_address_info, buyer_copy;

	private ImageView copy;
	String orderId;
	CreatePopuWindowN popWindowAddress;

	@Override
	protected void initListener() {
		// The shared dialog is dismissed before cancle() runs, so it is already gone whatever
		// cancle then does.
		myDialog.setMyDialogOnClick(new MyDialogOnClick() {
			@Override
			public void ok() {
				myDialog.dialog.dismiss();
				cancle();
			}
		});
		copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				// The text copied is whatever the order number view currently shows.
				ClipData clipData = ClipData.newPlainText("oderId", dingdannum_tv.getText().toString());
				cmb.setPrimaryClip(clipData);
				DefaultToast.shortToastImage(x.app(), "已复制订单编号:" + dingdannum_tv.getText().toString(), 1);
			}
		});
		buyer_copy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String add;
				// When receiverId is "0", only the name and mobile are copied, and the mobile is
				// dropped when null so the text never reads "null". Any other id also appends the
				// area and the street, each trimmed. For example, name "A", mobile "1", area " X "
				// and address "Y " give "A 1 XY".
				if ("0".equals(dingdanxqbean.getShip().getReceiverId())) {
					if (dingdanxqbean.getShip().getReceiverMobile() != null)
						add = dingdanxqbean.getShip().getReceiverName() + " " + dingdanxqbean.getShip().getReceiverMobile();
					else
						add = dingdanxqbean.getShip().getReceiverName();

				} else {
					add = dingdanxqbean.getShip().getReceiverName() + " " + dingdanxqbean.getShip().getReceiverMobile() + " " + dingdanxqbean.getShipArea().trim() + dingdanxqbean.getShip().getReceiverAddress().trim();

				}
				ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				ClipData clipData = ClipData.newPlainText(null, add);
				cmb.setPrimaryClip(clipData);
				DefaultToast.shortToastImage(x.app(), "复制成功", 1);

			}
		});
		buy_edit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDingDanDetailActivity.this, SellerEditBuyerAddressActivity.class);
				// The current receiver fields and orderId are handed to the edit screen under
				// these extra keys.
				intent.putExtra("state", dingdanxqbean.getShip().getReceiverProvince());
				intent.putExtra("city", dingdanxqbean.getShip().getReceiverCity());
				intent.putExtra("district", dingdanxqbean.getShip().getReceiverDistrict());
				intent.putExtra("receiveName", dingdanxqbean.getShip().getReceiverName());
				intent.putExtra("mobile", dingdanxqbean.getShip().getReceiverMobile());
				intent.putExtra("address", dingdanxqbean.getShip().getReceiverAddress());
				intent.putExtra("orderId", orderId);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		top_nav1_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
				// The right-hand transition is the reverse of the push_left animation used when
				// screens open.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		jiazai_again.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retry does nothing while still offline; the no-network bar is hidden only when a
				// fetch is about to start.
				if (MyIo.isConnect2(x.app())) {
					net_liner.setVisibility(View.GONE);
					getData();
				}
			}
		});
		lianximaijia_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both contact buttons send a user who is not logged in to login with isFromMain
				// false, and no chat opens.
				if (User.userId.equals("")) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (dingdanxqbean.getShopInfo().getShopName().equals("")) {
					DefaultToast.shortToastImage(x.app(), "当前联系人异常", 2);
				} else if (User.shopName.contains(dingdanxqbean.getShopInfo().getShopName())) {
					DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
				} else {
					Intent intent = new Intent(x.app(), OtherChatListActivity.class);
					intent.putExtra("otherId", dingdanxqbean.getOrder().getSellerId());
					intent.putExtra("relatedName", dingdanxqbean.getShopInfo().getShopName());
					intent.putExtra("fromwhere", "order");
					// Product title, image and id are attached only when the order has details;
					// otherwise the chat opens without them.
					if (dingdanxqbean.getOrder().getDetails().size() > 0) {
						intent.putExtra("productTitle", dingdanxqbean.getOrder().getDetails().get(0).getProductName());
						intent.putExtra("productImg", MyString.toSelecctImagPath(dingdanxqbean.getOrder().getDetails().get(0).getProductImage(), 200));
						intent.putExtra("productId", dingdanxqbean.getOrder().getOrderId());
					}
					intent.putExtra("isBuyer", 1);
					intent.putExtra("orderStatus", dingdanxqbean.getOrder().getStatus());
					intent.putExtra("totalSellFee", dingdanxqbean.getOrder().getTotalSellFee());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});
		lianxibuyer_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(User.userId)) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (User.getRealUserid().equals(dingdanxqbean.getOrder().getBuyerId())) {
					DefaultToast.shortToast(NewDingDanDetailActivity.this, "自己不能跟自己通信");
				} else {
					Intent intent = new Intent(x.app(), OtherChatListActivity.class);
					intent.putExtra("otherId", dingdanxqbean.getOrder().getBuyerId());
					intent.putExtra("relatedName", dingdanxqbean.getOrder().getBuyerUserName());
					intent.putExtra("shopName", User.shopName);
					intent.putExtra("shopUserId", User.userId);
					intent.putExtra("fromwhere", "order");
					if (dingdanxqbean.getOrder().getDetails().size() > 0) {
						intent.putExtra("productTitle", dingdanxqbean.getOrder().getDetails().get(0).getProductName());
						intent.putExtra("productImg", MyString.toSelecctImagPath(dingdanxqbean.getOrder().getDetails().get(0).getProductImage(), 200));
						intent.putExtra("productId", dingdanxqbean.getOrder().getOrderId());
					}
					intent.putExtra("orderStatus", dingdanxqbean.getOrder().getStatus());
					intent.putExtra("totalSellFee", dingdanxqbean.getOrder().getTotalSellFee());
					intent.putExtra("isBuyer", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

			}
		});
		dingdanxqAdapter.setOnItemClickListener(new MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// An empty buyer id ends the tap with no navigation. "yiwubuy" opens a web page
				// built from the product id, and any other id opens the native goods screen.
				if (dingdanxqbean.getOrder().getBuyerId().equals("")) {
					return;
				}
				if (dingdanxqbean.getOrder().getBuyerId().equals("yiwubuy")) {
					Intent intent = new Intent(NewDingDanDetailActivity.this, AdvertWebView.class);
					intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(postion).getProductId().toString() + "/1.html");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(NewDingDanDetailActivity.this, Goods_Online_Detail_View.class);
					intent.putExtra("shopid", list.get(postion).getProductId());
					intent.putExtra("previewImg", list.get(postion).getProductImage());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		no_login.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewDingDanDetailActivity.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});
		goods_detail_liner.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// This follows the same routing as the item click but always uses the first item,
				// so list must hold at least one entry by now.
				if (dingdanxqbean.getOrder().getBuyerId().equals("")) {
					return;
				}
				if (dingdanxqbean.getOrder().getBuyerId().equals("yiwubuy")) {
					Intent intent = new Intent(NewDingDanDetailActivity.this, AdvertWebView.class);
					intent.putExtra("targetid", "http://www.mall.example/product/detail/" + list.get(0).getProductId().toString() + "/1.html");
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(NewDingDanDetailActivity.this, Goods_Online_Detail_View.class);
					intent.putExtra("shopid", list.get(0).getProductId());
					intent.putExtra("previewImg", list.get(0).getProductImage());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}


			}
		});
		tv_update_buyer_address_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is anchored to top_all_view and shown at the bottom center with no
				// offset.
				popWindowAddress.showAtLocation(findViewById(R.id.top_all_view), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		});
		pop_tv_d_buyer_agree.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new local dialog is built on each click, and it hides the myDialog field. This
				// leaves the field's ok handler (which calls cancle) in place rather than
				// replacing it with the address action.
				final MyDialog myDialog = new MyDialog(NewDingDanDetailActivity.this);
				myDialog.setMessage("修改地址后可能导致运费变化，请按实际情况与买家沟通处理");
				myDialog.ok.setText("确认修改");
				myDialog.setMyDialogOnClick(new MyDialogOnClick() {
					@Override
					public void ok() {
						// The agree button sends "1" and the refuse button below sends "2"; both
						// pass 0 as the second argument.
						receiverAddress("1", 0);
						myDialog.dialog.dismiss();
					}
				});
				myDialog.dialog.show();
			}
		});
		pop_tv_d_buyer_down.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final MyDialog myDialog = new MyDialog(NewDingDanDetailActivity.this);
				myDialog.setMessage("确认拒绝买家修改地址吗？");
				myDialog.ok.setText("确认");
				myDialog.setMyDialogOnClick(new MyDialogOnClick() {
					@Override
					public void ok() {
						receiverAddress("2", 0);
						myDialog.dialog.dismiss();
					}
				});
				myDialog.dialog.show();
			}
		});
	}

	@Override
	protected void initData() {
		top_nav1_title.setText("订单详情");
		// Checks run in order: network first, then login, and data is fetched only when both pass.
		// With no network, the login state is not looked at.
		if (!MyIo.isConnect2(x.app())) {
			net_liner.setVisibility(View.VISIBLE);
		} else if (User.uuid.length() == 0 || User.uuid.equals("")) {
			no_login.setVisibility(View.VISIBLE);
		} else {
			getData();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra stays on the launching intent, so an activity started with isFromLogin
		// refetches on every resume, not just the first one.
		boolean isFromLogin = getIntent().getBooleanExtra("isFromLogin", false);
		if (isFromLogin) {
			getData();
		}

	}


	/**
	 * Sets the button's look from the server's answer: true means already reminded, so the button
	 * turns gray and is disabled; false turns it red and enabled.
	 */
	private void isRemindered(final TextView view, String orderId) {
		String url = MyString.APP_SERVER_PATH + "login/neworder/prompt/hasShipment.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId", orderId);
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject object = new JSONObject(result);
					// optBoolean returns false when "data" is missing or not a boolean, so the
					// button stays red and enabled in that case.
					boolean isRemindered = object.optBoolean("data");
					if (isRemindered) {
						view.setBackground(ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.button_gray_border2));
						view.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.gray));
						view.setEnabled(false);
					} else {
						view.setBackground(ContextCompat.getDrawable(NewDingDanDetailActivity.this, R.drawable.button_red_border));
						view.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
						view.setEnabled(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}
}
