/*
 * Lists the nearest booth orders carried in the launching Intent's serialized pickup. From the
 * list the user can open an order's detail, grab an order after confirming, or pay for the current
 * order. The Intent also carries the weight, order id and price used for payment. The static isPay
 * is reset on creation and read on resume and before paying, so a change made while another screen
 * was in front is shown on return. Back, and cancelling payment, both return to CSMainActivity
 * after setting its static which to 0 and isChange to true, then finish this screen.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.adapter.CSDistanceExpressListAdapter;
import com.jallatix.express.models.pickup;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_cs_distance_express_layout)
public class CSDistanceExpressActivity extends BaseActivity{

	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.distance_to_pay)
	private Button distance_to_pay;
	private String weight;
	/**
	 * Read from the Intent and only forwarded to OnlinePayActivity.
	 */
	String orderid,payprice;
	/**
	 * Static, so it outlives this instance. It drives the button label in onResume and blocks a
	 * second payment in gotoPay.
	 */
	public static boolean isPay=false;
	@ViewInject(R.id.xRecyclerView)
	private SwitchXRecyclerView xRecyclerView;
	CSDistanceExpressListAdapter expressAdapter;
	List<pickup.NearestBoothBean> listTaking=new ArrayList<pickup.NearestBoothBean>();
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	pickup expressTake;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("附近的预约单");
		// Reset before onResume first reads it, so a new screen starts unpaid.
		isPay=false;
		weight=getIntent().getStringExtra("weight");
		orderid=getIntent().getStringExtra("orderid");
		payprice=getIntent().getStringExtra("payprice");
		// The "pickup" extra is required: getNearestBooth is called on it below with no null
		// check.
		expressTake=(pickup)getIntent().getSerializableExtra("pickup");
		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		// Pull-to-refresh is off because the rows come only from the Intent, not from a query.
		xRecyclerView.setPullRefreshEnabled(false);
		expressAdapter = new CSDistanceExpressListAdapter(x.app());
		expressAdapter.setOnItemClickListener(new CSDistanceExpressListAdapter.MyItemClickListener() {
			
			@Override
			public void onItemClick(View view, int postion) {
				Intent intent = new Intent(x.app(), CSExpressDetailActivity.class);
				// postion runs one above the list index, so tapping row position 3 opens
				// listTaking.get(2).
				intent.putExtra("oid",String.valueOf(listTaking.get(postion-1).getId()) );
				toIntent(intent, false, true);
			}
			
			@Override
			public void onItemSubmitClick(View view, int postion) {
				ShowDialog(listTaking.get(postion-1).getId());
			}
		});
		xRecyclerView.setAdapter(expressAdapter);
		// After this, listTaking points either to a new empty list, when the pickup has none, or
		// to the pickup's own list.
		listTaking.clear();
		if(expressTake.getNearestBooth()==null){
			listTaking=new ArrayList<pickup.NearestBoothBean>();
		}else{
			listTaking=expressTake.getNearestBooth();
		}
		expressAdapter.setData(listTaking);
		expressAdapter.notifyDataSetChanged();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, including back from OnlinePayActivity, which this
		// screen does not finish.
		if(isPay){
			distance_to_pay.setText("已成功支付");
		}else{
			distance_to_pay.setText("去付款");
		}
	}
	@Override
	public void goBack(View w) {
		// Sets CSMainActivity's statics before starting it. toIntent then finishes and pops this
		// screen, so BaseActivity.goBack is not used.
		CSMainActivity.isChange=true;
		Intent intent=new Intent(x.app(),CSMainActivity.class);
		CSMainActivity.which=0;
		intent.putExtra("which0", true);
		toIntent(intent, true, false);
	}
	@Override
	public void onBackPressed() {
		// Same route as goBack, without calling super.onBackPressed.
		CSMainActivity.isChange=true;
		Intent intent=new Intent(x.app(),CSMainActivity.class);
		CSMainActivity.which=0;
		intent.putExtra("which0", true);
		toIntent(intent, true, false);
	}

	//加载更多并且刷新
	@Override
	public void setHandler() {
		// Message codes: 1 ends a refresh and re-enables load-more, 2 ends a load-more, 3 ends it,
		// shows a toast and marks the list as having no more data.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					xRecyclerView.refreshComplete();
					xRecyclerView.setLoadingMoreEnabled(true);
				} else if (msg.what == 2) {
					xRecyclerView.loadMoreComplete();
				} else if (msg.what == 3) {
					xRecyclerView.loadMoreComplete();
					DefaultToast.longToast(CSDistanceExpressActivity.this, "数据已加载完全");
					xRecyclerView.setLoadingMoreEnabled(false);
					xRecyclerView.setNoMore(true);
				}
			}

		};
	}
	
	/**
	 * Confirmation before grabbing order id. Only "确定" sends the request, and either button closes
	 * the dialog.
	 */
	public void ShowDialog(final int id) {
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(DialogView);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView dialogTitle = (TextView) DialogView.findViewById(R.id.alter_dialog_title);
		TextView dialogContent = (TextView) DialogView.findViewById(R.id.alter_dialog_content);
		dialogTitle.setText("提示");
		dialogContent.setText("确认要抢这单");
		Button dialogSure = (Button) DialogView.findViewById(R.id.alterDialog_sureButton);
		dialogSure.setText("确定");
		dialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toTakeOrder(id);
				exitShowDialog.dismiss();
			}
		});
		Button dialogCancel = (Button) DialogView.findViewById(R.id.alterDialog_cancelButton);
		dialogCancel.setText("取消");
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}
	
	private void toTakeOrder(int id) {
		loading_view.setVisibility(View.VISIBLE);
		// Local map that shadows BaseActivity's map field.
		Map<String,Object> map = new HashMap<String, Object>();
		map.clear();
		map.put("id", id);
		map.put("uuid", User.uuid);
		XUtilsHttp.Post(DataAPI.CStakingAPI, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// indexOf > 0 needs the word after the first character, for example a JSON reply
				// like {"result":"success"}. "success" is checked before "hasTaked".
				if (result.indexOf("success") > 0) {
					DefaultToast.longToast(CSDistanceExpressActivity.this, "接单成功");
					// After 1000 ms, returns to CSMainActivity's first tab and finishes this
					// screen. This relies on mHandler created in setHandler.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							CSMainActivity.isChange=true;
							Intent intent=new Intent(x.app(),CSMainActivity.class);
							CSMainActivity.which=0;
							toIntent(intent, true, false);
		                }
		            },1000);
				} else if (result.indexOf("hasTaked") > 0) {
					DefaultToast.longToast(CSDistanceExpressActivity.this, "订单已被处理");
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							CSMainActivity.isChange=true;
							// After 500 ms, flags CSMainActivity for change and puts this list
							// into its refreshing state.
							xRecyclerView.setRefreshing(true);
						}
					}, 500);
				} else {
					DefaultToast.shortToast(CSDistanceExpressActivity.this, "接单失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(CSDistanceExpressActivity.this, "网络错误");
				loading_view.setVisibility(View.GONE);
			}
		});
	}
	
	public void gotoPay(View vv){
		// Payment needs a non-empty weight and must not already be paid. Either check stops before
		// the dialog.
		if (TextUtils.isEmpty(weight)) {
			DefaultToast.shortToast(x.app(), "请检查重量");
			return;
		}
		if (isPay) {
			DefaultToast.shortToast(x.app(), "该订单已成功支付");
			return;
		}
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View DialogView = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(DialogView);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView dialogTitle = (TextView) DialogView.findViewById(R.id.alter_dialog_title);
		TextView dialogContent = (TextView) DialogView.findViewById(R.id.alter_dialog_content);
		dialogTitle.setText("提示");
		dialogContent.setText("确认去支付该订单");
		Button dialogSure = (Button) DialogView.findViewById(R.id.alterDialog_sureButton);
		dialogSure.setText("确定");
		dialogSure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isfinish is false, so this screen stays underneath and onResume relabels the
				// button when payment returns.
				Intent intent= new Intent(x.app(),OnlinePayActivity.class);
				intent.putExtra("orderid", orderid);
				intent.putExtra("payType", "express");
				intent.putExtra("payprice", payprice);
				intent.putExtra("payname", "快递支付");
				intent.putExtra("comefrom", true);
				intent.putExtra("distance", true);
				intent.putExtra("userid", User.userId);
				// The pay time is the current time in DateUtils' database format, sent as a
				// string.
				intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
				toIntent(intent, false, true);
				exitShowDialog.dismiss();
			}
		});
		Button dialogCancel = (Button) DialogView.findViewById(R.id.alterDialog_cancelButton);
		dialogCancel.setText("取消");
		dialogCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling payment leaves this screen too. It sends an int "which" of 0, where
				// back sends a boolean "which0".
				CSMainActivity.isChange=true;
				Intent intent=new Intent(x.app(),CSMainActivity.class);
				CSMainActivity.which=0;
				intent.putExtra("which", 0);
				toIntent(intent, true, false);
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}

}
