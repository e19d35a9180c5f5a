package com.jallatix.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.jallatix.buyerorder.NewBuyerOrderActivity;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.chat.adapter.SystemListAdapter;
import com.jallatix.chat.model.chatMsgList;
import com.jallatix.chat.utils.ListSort;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.activitys.CSMainActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.MySelfListFragment;
import com.jallatix.sellerorder.SellerOrderActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

// 功能: 用户订单列表
@Deprecated
public class FindUserOrderListActivity extends BaseActivity {

	private RecyclerView x_RecyclerView;
	private TextView recycler_view_empty;
	private SwipeRefreshLayout swipeRefreshView;
	private LinearLayoutManager layoutManager;
	private SystemListAdapter listAdapter;
	private List<chatMsgList.ResultBean.CommonBean> list = new ArrayList<>();
	private int countSize;
	private int cpage = 1;
	private int pagesize = 10;
	private LinearLayout loadingView;
	private String otherId;
	private Button selectbtn;
	StringBuilder sb = new StringBuilder();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_msg_system);
		otherId = "jallatix_2194776";
		setUI();
		getData();
		ClearMsgCount();
	}

	@Override
	public void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					swipeRefreshView.setRefreshing(false);
					x_RecyclerView.scrollToPosition(listAdapter.getItemCount() - 1);
					break;
				case 2:
					swipeRefreshView.setRefreshing(false);
					x_RecyclerView.scrollToPosition(list.size() - (pagesize * (cpage - 1)));
					break;
				case 3:
					swipeRefreshView.setRefreshing(false);
					x_RecyclerView.smoothScrollToPosition(0);
					DefaultToast.longToast(x.app(), "数据已加载完全");
					break;
				}
			}
		};
	}

	private void setUI() {
		TextView title = (TextView) findViewById(R.id.layout_top_title);
		String msgtitle = getIntent().getStringExtra("title"); // 点击详情传名称
		if (msgtitle != null && msgtitle.length() != 0) {
			title.setText(msgtitle);
		} else {
			title.setText("用户订单");
		}
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		loadingView.setVisibility(View.VISIBLE);
		recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
		// 删除按钮
		selectbtn = (Button) findViewById(R.id.layout_top_compalin);
		selectbtn.setVisibility(View.GONE);
		selectbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (sb.toString().length() > 0) {
					sb.delete(0, sb.length());
				}
				int size = list.size();
				for (int i = 0; i < size; i++) {
					if (list.get(i).isCheck()) {
						sb.append(list.get(i).getId()).append(",");
					}
				}
				if (sb.toString().length() == 0) {
					DefaultToast.shortToast(x.app(), "没有消息被选中");
					return;
				}
				String operate = selectbtn.getText().toString();
				if ("删除".equals(operate)) {
					createDelMsg(0); // 删除对话框
				}
			}
		});

		x_RecyclerView = (RecyclerView) findViewById(R.id.msg_recyclerview);
		x_RecyclerView.setItemAnimator(new DefaultItemAnimator());
		// 下拉刷新
		swipeRefreshView = (SwipeRefreshLayout) findViewById(R.id.srl);
		swipeRefreshView.setProgressBackgroundColorSchemeResource(android.R.color.white); // 设置圆圈的背景
		swipeRefreshView.setColorSchemeResources(R.color.colorPrimaryDark, R.color.colorPrimary, R.color.colorPrimaryDark); // 设置圆圈的颜色
		swipeRefreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (list != null && list.size() < countSize) {
									cpage++; // 加载下一页数据
									getData();
								} else {
									mHandler.sendEmptyMessage(3);
								}
							}
						}, 1);
					}
				}, 1);
			}
		});
		listAdapter = new SystemListAdapter(x.app());
		layoutManager = new LinearLayoutManager(x.app());
		x_RecyclerView.setLayoutManager(layoutManager);
		x_RecyclerView.setAdapter(listAdapter);
		listAdapter.setOnItemClickListener(new SystemListAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				chatMsgList.ResultBean.CommonBean item = list.get(postion);
				if (item == null) {
					return;
				}
				if (item.getUrl().length() > 0) {
					if (item.getUrl().contains("http")) {
						// 公告网址
						Intent intent = new Intent(x.app(), AdvertWebView.class);
						intent.putExtra("targetid", item.getUrl());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						return;
					}
				}
				switch (item.getExtra()) {
				case "circle":
					if (item.getExtraId() != null && item.getExtraId().length() > 0) {
						Intent intent2 = new Intent(x.app(), CircleInfoActivity.class);
						intent2.putExtra("circleId", item.getExtraId());
						startActivity(intent2);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					break;
				case "kuaidi":
					// 快递
					Intent intent2 = new Intent(x.app(), ExpressActivity.class);
					startActivity(intent2);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case "kuaiditong":
					// 快递
					Intent intent3 = new Intent(x.app(), CSMainActivity.class);
					startActivity(intent3);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					break;
				case "buyerorder":
					if (item.getExtraId() != null && item.getExtraId().length() > 0) {
						Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
						intent.putExtra("orderId", item.getExtraId());
						intent.putExtra("isBuyer", "0"); // 是否买家订单
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(x.app(), NewBuyerOrderActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					break;
				case "toseller":
				case "sellerorder":
					if (item.getExtraId() != null && item.getExtraId().length() > 0) {
						Intent intent = new Intent(x.app(), NewDingDanDetailActivity.class);
						intent.putExtra("orderId", item.getExtraId());
						intent.putExtra("isBuyer", "1");
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(x.app(), SellerOrderActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
					break;
				}
				// 刷新消息红点
				Intent br_intent = new Intent();
				br_intent.setAction(MyString.BROADCAST_CHAT_ACTION);
				br_intent.putExtra("isFresh", true);
				LocalBroadcastManager.getInstance(x.app()).sendBroadcast(br_intent);
			}

			@Override
			public void onItemLongBtnClick(View view, final int postion) {
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////
	// 网络请求数据
	private void getData() {
		if (User.uuid.length() == 0) {
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain", false);
			toIntent(intent, true, true);
			return;
		}
		map.clear();
		map.put("uuid", User.uuid);
		map.put("cpage", cpage);
		map.put("toUserId", otherId);
		map.put("pageSize", pagesize);

		String httpUrl = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/messageList.htm";
		XUtilsHttp.Get(httpUrl, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// 用户uuid过期 重新登录
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					toIntent(intent, true, true);
				}
				chatMsgList msglist = JSON.parseObject(result, chatMsgList.class);
				if (msglist != null) {
					countSize = msglist.getCount();
					List<chatMsgList.ResultBean.CommonBean> commons = msglist.getResult().getCommon();
					ListSort<chatMsgList.ResultBean.CommonBean> listSort = new ListSort<>();
					if (commons != null && commons.size() > 0) {
						listSort.Sort(commons, "getTime", "asc"); // 正序(时间先)  替换list 执行+=可能导致排序不正确
						if (cpage == 1) {
							list.clear();
							list = commons;
						} else {
							list.addAll(0, commons);
						}
					}
				}
				if (list == null) {
					list = new ArrayList<>();
				}
				if (list.size() == 0) {
					recycler_view_empty.setVisibility(View.VISIBLE);
				} else {
					recycler_view_empty.setVisibility(View.GONE);
				}
				loadingView.setVisibility(View.GONE);
				listAdapter.setDatas(list);
				if (cpage == 1) {
					mHandler.sendEmptyMessageDelayed(1, 10);
				} else {
					mHandler.sendEmptyMessageDelayed(2, 10);
				}
				listAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(1, 10);
				}
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////
	// 删除消息对话框
	public void createDelMsg(final int postion) {
		final Dialog suredialog = new Dialog(this, R.style.dialog); // 弹出对话框
		// 从xml文件中获取布局
		LayoutInflater updialog_inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = updialog_inflater.inflate(R.layout.alterdialog_layout, null);
		suredialog.setContentView(view);
		// 设置点击对话框以外的地方也可以销毁
		suredialog.setCanceledOnTouchOutside(true);
		// 获取控件
		Button cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
		TextView titletext = (TextView) view.findViewById(R.id.alter_dialog_title);
		TextView buysugtext = (TextView) view.findViewById(R.id.alter_dialog_content);
		// 设置内容
		titletext.setText("提示");
		buysugtext.setText("确定删除该条记录");
		cancelButton.setText("取消");
		sureButton.setText("确定");
		// 点击事件监听
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suredialog.dismiss();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				suredialog.dismiss();
				delMsgforApi();
			}
		});
		suredialog.show();
	}

	// 删除消息接口
	private void delMsgforApi() {
		if (User.uuid.length() == 0) {
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain", false);
			toIntent(intent, false, true);
			return;
		}
		loadingView.setVisibility(View.VISIBLE);
		map.clear();
		map.put("uuid", User.uuid);
		map.put("ids", sb.toString());
		String httpUrl = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/deleteMessages.htm";
		XUtilsHttp.Post(httpUrl, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				if (result.indexOf("true") > 0) {
					for (int i = 0; i < list.size(); i++) {
						if (list.get(i).isCheck()) {
							list.remove(i);
							i--;
						}
					}
					listAdapter.setDatas(list);
					listAdapter.notifyDataSetChanged();
					DefaultToast.shortToast(x.app(), "删除成功");
					// 刷新消息红点
					Intent intent = new Intent();
					intent.setAction(MyString.BROADCAST_CHAT_ACTION);
					MySelfListFragment.isToLoad = true;
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
				} else {
					DefaultToast.shortToast(x.app(), "删除失败,请重试");
				}
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(x.app(), "删除失败:" + ex.getMessage());
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onBackPressed() {
		goBack(null);
	}

	@Override
	public void goBack(final View w) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (list == null || list.size() <= 0) {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				} else {
					Intent intent = new Intent(x.app(), MySelfListActivity.class);
					chatMsgList.ResultBean.CommonBean chatlistModel = list.get(list.size() - 1);
					intent.putExtra("content", chatlistModel.getContent());
					intent.putExtra("type", chatlistModel.getType());
					intent.putExtra("time", chatlistModel.getTime());
					intent.putExtra("otherId", otherId);
					setResult(9999, intent);
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			}
		}, 200);
	}

	/**********************************************************************************************************/
	//清空未读消息数
	private void ClearMsgCount() {
		String httpUrl = com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/emptyUnread.htm";
		Map<String, Object> params = new HashMap<>();
		params.put("uuid", User.uuid);
		params.put("friendId", otherId);
		XUtilsHttp.Post(httpUrl, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Logger.getLogger(getClass()).d("清空消息----%s",otherId);
			}

		});
	}
}
