/*
 * Shows the signed-in user's own service applications of one type, chosen by the "index" launch
 * extra, in a pull-to-refresh list, and lets each entry be edited or deleted. Opening the screen
 * starts a refresh, and its listener calls getData. getData posts the type, uuid and appid to the
 * list endpoint and hands the parsed entries to ForeignListAdapter. Row buttons call back here:
 * edit starts ForeignTradeSendActivity for a result and reloads when it returns 101, while delete
 * asks for confirmation and posts to the delete endpoint. The datas field is shared between the
 * loader and the click handlers, and a Handler message ends the refresh animation after each load.
 */
package com.jallatix.foreigntrade.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.foreigntrade.adapter.ForeignListAdapter;
import com.jallatix.foreigntrade.model.ForeignTradePersonBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_foreign_trade_list)
public class ForeignTradeListActivity extends BaseActivity {

	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.recycler_view_empty)
	private TextView recycler_view_empty;
	@ViewInject(R.id.xRecyclerView)
	private SwitchXRecyclerView xRecyclerView;
	private ForeignListAdapter adapter;
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	/**
	 * Service type sent as serviceType to the list endpoint; initView sets it from index before
	 * the first request.
	 */
	private String type = "3";
	private Handler mHandler;
	/**
	 * Latest list from getData; getData and toDelete reset it to null before each request, and
	 * getData then replaces it with the parsed list or an empty one.
	 */
	private List<ForeignTradePersonBean.ServiceApplyListBean> datas = new ArrayList<ForeignTradePersonBean.ServiceApplyListBean>();
	/**
	 * Read from the "index" extra (default 0); it picks the service type and title and is passed
	 * on to the edit screen.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before initView, because initView branches on it.
		index = getIntent().getIntExtra("index", 0);
		initHandler();
		initView();
	}

	private void initView() {
		// index 0 lists type "3"; any other value, for example 1, lists type "7".
		if (index == 0) {
			type = "3";
			title.setText("我的国际物流");
		} else {
			type = "7";
			title.setText("我的外贸公司");
		}
		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		// Only pull-to-refresh is used; the requests carry no paging parameter, so the load-more
		// callback below is left empty.
		xRecyclerView.setLoadingMoreEnabled(false);
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				// 刷新
				getData();
			}

			@Override
			public void onLoadMore() {
			}
		});
		adapter = new ForeignListAdapter(x.app());
		xRecyclerView.setAdapter(adapter);
		// The listener is registered above before this call, so showing the refresh header here
		// also fires onRefresh, which makes the first getData call.
		xRecyclerView.setRefreshing(true);
		adapter.setOnItemClickListener(new ForeignListAdapter.MyClickListener() {
			// 更新
			@Override
			public void onChangeClick(View view, int postion) {
				try {
					Intent intent = new Intent(ForeignTradeListActivity.this, ForeignTradeSendActivity.class);
					// XRecyclerView counts its refresh header as row 0, so the reported position 1
					// is datas index 0; hence the minus one.
					ForeignTradePersonBean.ServiceApplyListBean serviceApplyListBean = datas.get(postion - 1);
					Bundle mBundle = new Bundle();
					// Extras for the edit screen are change flag 1, the record id and the same
					// index; request code 100 is what onActivityResult checks.
					intent.putExtra("change", 1);
					intent.putExtra("id", serviceApplyListBean.getId());
					intent.putExtra("index", index);
					intent.putExtras(mBundle);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// 删除
			@Override
			public void onCancelClick(View view, int postion) {
				try {
					// Sends the id as a string together with the entry's own service type, so the
					// delete request names the record as the list returned it.
					followDialog(datas.get(postion - 1).getId() + "", datas.get(postion - 1).getServiceType());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Builds a confirmation dialog from alterdialog_layout. Only the sure button calls toDelete;
	 * the cancel button, an outside touch or back just close it.
	 */
	private void followDialog(final String id, final String serType) {

		final Dialog exitShowDialog = new Dialog(ForeignTradeListActivity.this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View alterDialog = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(alterDialog);
		exitShowDialog.setCanceledOnTouchOutside(true);// 点击Dialog外部时消失
		exitShowDialog.setCancelable(true);// 点击取消返回键dialog也消失

		TextView dialogTitle = (TextView) alterDialog.findViewById(R.id.alter_dialog_title);
		dialogTitle.setText("提示");

		TextView dialogContent = (TextView) alterDialog.findViewById(R.id.alter_dialog_content);
		dialogContent.setText("确认删除");

		Button sureButton = (Button) alterDialog.findViewById(R.id.alterDialog_sureButton);
		sureButton.setText("确定");
		sureButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// toDelete only starts an asynchronous request, so the dialog closes at once while
				// the loading view stays up until the response.
				toDelete(id, serType);
				exitShowDialog.dismiss();

			}
		});

		Button cancelButton = (Button) alterDialog.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();

			}
		});

		exitShowDialog.show();

	}

	// 删除服务类型申请信息
	private void toDelete(String id, String serType) {
		String path = MyString.APP_SERVER_PATH + "login/foreigntrade/delete.htm";
		datas = null;
		loading_view.setVisibility(View.VISIBLE);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("id", id);
		paramsMap.put("serviceType", serType);
		paramsMap.put("uuid", User.uuid);
		paramsMap.put("appid", 2+"");
		// The response is checked in order: the sessionId text means the login has expired and
		// opens LoginActivity; resultFlag "true" closes this screen; anything else shows the
		// server's info text.
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 2, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				try {
					if (result.indexOf("sessionId参数") >= 0) {
						// 未登录/sessionId过期
						DefaultToast.shortToastImage(x.app(), "请先登录", 0);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						JSONObject jsonObject = JSON.parseObject(result);
						if ("true".equals(jsonObject.getString("resultFlag"))) {
							// A successful delete finishes the activity rather than reloading the
							// list, so the user returns to the previous screen.
							ForeignTradeListActivity.this.finish();
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						} else {
							DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onReqFailed(String errorMsg) {
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(ForeignTradeListActivity.this, "获取数据失败");
			}
		});
	}

	private void getData() {
		String path = MyString.APP_SERVER_PATH + "login/foreigntrade/list.htm";
		datas = null;
		loading_view.setVisibility(View.VISIBLE);
		Map<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("serviceType", type);
		paramsMap.put("uuid", User.uuid);
		paramsMap.put("appid", 2+"");
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 2, paramsMap, new OkHttpRequestManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				try {
					// Matched on the raw text before any JSON parsing, so an expired-session reply
					// is caught even if it is not the usual JSON shape.
					if (result.indexOf("sessionId参数") >= 0) {
						// 未登录/sessionId过期
						DefaultToast.shortToastImage(x.app(), "请先登录", 0);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						JSONObject jsonObject = JSON.parseObject(result);
						if ("true".equals(jsonObject.getString("resultFlag"))) {
							// The body is parsed twice, first loosely to read resultFlag and then
							// into ForeignTradePersonBean to get the list.
							ForeignTradePersonBean foreignTradePersonBean = JSON.parseObject(result, ForeignTradePersonBean.class);
							if (foreignTradePersonBean != null) {
								datas = foreignTradePersonBean.getServiceApplyList();
							}
							// A missing bean or list becomes an empty list, so the adapter shows
							// zero rows instead of the previous ones.
							if (datas == null) {
								datas = new ArrayList<ForeignTradePersonBean.ServiceApplyListBean>();
							}
							adapter.setData(datas);
							adapter.notifyDataSetChanged();
						} else {
							DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after every success branch, including the login redirect and caught
				// parse errors, so the refresh header always stops; the 100 ms delay posts it
				// after this callback.
				mHandler.sendEmptyMessageDelayed(1, 100);
			}

			@Override
			public void onReqFailed(String errorMsg) {
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(ForeignTradeListActivity.this, "获取数据失败");
				// The failure path ends the refresh the same way, otherwise the header would keep
				// spinning.
				mHandler.sendEmptyMessageDelayed(1, 100);
			}
		});
	}

	private void initHandler() {
		// Built on the creating thread's looper. what 1 ends a refresh, 2 ends a load-more, and 3
		// also turns paging off; only 1 is sent from this class.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					xRecyclerView.refreshComplete();
				} else if (msg.what == 2) {
					xRecyclerView.loadMoreComplete();
				} else if (msg.what == 3) {
					xRecyclerView.loadMoreComplete();
					DefaultToast.longToast(ForeignTradeListActivity.this, "数据已加载完全");
					xRecyclerView.setLoadingMoreEnabled(false);
					xRecyclerView.setNoMore(true);
				}
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 is the edit request started in onChangeClick; only result code 101 reloads, and any
		// other result leaves the list unchanged.
		if (requestCode == 100 && resultCode == 101) {
			getData();
		}
	}

}
