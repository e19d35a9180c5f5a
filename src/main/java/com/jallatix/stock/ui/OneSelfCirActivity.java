/*
 * Shows a paginated, pull-to-refresh list of one user's circle posts and lets the owner publish or
 * delete posts. With no userId extra, the list is the signed-in user's own, fetched from a
 * login-scoped endpoint with the session uuid; otherwise the given user's posts are fetched by id.
 * getData requests page cpage, replaces listData on page 1 and appends on later pages. It then
 * pushes the list to the adapter and posts a delayed handler message that ends the spinner.
 * Deletion goes through a confirm dialog, and the chosen row is held in status.
 */
package com.jallatix.stock.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.OneselfCirListAdapter;
import com.jallatix.stock.bean.OneSelfCirBean;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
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

/**
 * 个人动态
 */
public class OneSelfCirActivity extends WBaseActivity {

	private ImageButton layout_top_btn; //返回键
	private Button layout_top_compalin,jiazai_again; //发动态按钮
	private TextView layout_top_title; //标题
	private LinearLayout layout_top_layout, no_login, net_liner, loading_view;


	private List<OneSelfCirBean.DataBean> listData = new ArrayList<>();
	private OneselfCirListAdapter oneselfCirListAdapter;
	private SwitchXRecyclerView xRecyclerView;
	/**
	 * 1-based page number sent to the server. It is reset to 1 on refresh and on a new intent, and
	 * only load-more increments it.
	 */
	private int cpage = 1;
	
	/**
	 * Total row count from the last successful response; load-more stops once listData reaches it.
	 */
	private int countSize; //总数量
	private String userId; //用户id
	/**
	 * Adapter position of the row picked for deletion, one above its listData index.
	 */
	private int status; //状态
	private TextView recycler_view_empty; //空布局
	private MyDialog myDialog; //删除对话框


	@Override
	protected int getLayoutId() {
		return R.layout.seek_stock_home_layout;
	}

	@Override
	protected void init(Bundle arg0) {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setHandler();
		// A null extra selects the signed-in user's own list in every later getData call.
		userId = getIntent().getStringExtra("userId");
	}

	@Override
	protected void onNewIntent(Intent intent) { //重写onNewIntent，当页面跳转时，通过intent传递的值不会发生改变
		super.onNewIntent(intent);
		// Adopts the new intent so later reads of its extras see it, then reloads page 1 for the
		// new user.
		setIntent(intent);
		userId = getIntent().getStringExtra("userId");
		cpage = 1;
		getData();
	}
	
	@Override
	protected void initView() {
		//初始化dialog
		myDialog = new MyDialog(this);

		myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {

			@Override
			public void ok() {
				myDialog.dialog.dismiss();
				// status holds the adapter position from onChatClick, and subtracting 1 gives the
				// listData index; for example, position 3 deletes listData[2].
				delete(listData.get(status - 1).getId(), status);
			}
		});

		
		layout_top_btn = findViewById(R.id.layout_top_btn); //初始化返回键
		layout_top_title = findViewById(R.id.layout_top_title); //初始化标题
		no_login = findViewById(R.id.no_login);
		net_liner = findViewById(R.id.net_liner);
		jiazai_again = findViewById(R.id.jiazai_again);
		loading_view = findViewById(R.id.loading_view);
		xRecyclerView = findViewById(R.id.xRecyclerView); //初始化SwitchRecyclerView
		oneselfCirListAdapter = new OneselfCirListAdapter(x.app()); //初始化适配器
		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		xRecyclerView.setAdapter(oneselfCirListAdapter);
		recycler_view_empty = findViewById(R.id.recycler_view_empty);
		
		layout_top_layout = findViewById(R.id.layout_top_layout);
		layout_top_compalin = findViewById(R.id.layout_top_compalin);
		// The publish button shows only when the viewed user is the signed-in one. A null userId
		// (the own list) never equals User.userId here, so the button stays hidden in that case.
		if(User.userId.equals(userId)){
			layout_top_compalin.setVisibility(View.VISIBLE);
			layout_top_title.setText("我的动态");
		}else{
			layout_top_compalin.setVisibility(View.GONE);
			layout_top_title.setText("动态");
		}
		layout_top_compalin.setText("发动态");
		layout_top_compalin.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
		//我的动态。发动态功能
		layout_top_compalin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A uuid that is empty or shorter than 10 characters counts as not signed in, so
				// the tap opens login instead of the publish screen.
				if(User.uuid.equals("") || User.uuid.length() < 10){
					DefaultToast.shortToast(x.app(),"请先登录");
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					OneSelfCirActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}else {
					Intent intent = new Intent(x.app(), PublishingDynamicsActivity.class);
					intent.putExtra("index", 0);
					startActivity(intent);
					OneSelfCirActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
	}

	@Override
	protected void initData() {
		// With no network, only the retry panel is shown. Otherwise the list is only put into its
		// refreshing state here; the fetch itself happens in getData, which the loading listener
		// and onNewIntent call.
		if (!MyIo.isConnect2(x.app())) {
			net_liner.setVisibility(View.VISIBLE);
			return;
		} else {
			xRecyclerView.setRefreshing(true);
		}

	}
	/**
	 * 获取我的动态的数据
	 */
	private void getData() {
		// Shows the loading cover and hides the empty view until the response decides which one
		// should stay.
		loading_view.setVisibility(View.VISIBLE);
		recycler_view_empty.setVisibility(View.GONE);
		Map<String, String> params = new HashMap<>();
		// Pages hold 10 rows, so load-more keeps fetching while the loaded count is below
		// countSize.
		params.put("pageSize", "10"); //每页数量
		params.put("cpage", "" + cpage); //当前页

		String url = null;
		if(userId == null) { //如果为空，获取自己的发布数据
			url = MyString.APP_SERVER_PATH + "login/circle/circlemessage/list.htm";
			params.put("uuid", User.uuid);
		}else{ //获取指定用户的发布数据
				url = MyString.APP_SERVER_PATH + "circlemessage/list.htm";
				params.put("userId", userId);
		}
		params.put("appid","2");
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,
				0, params,
				new OkHttpRequestManager.ReqCallBack<String>() {

					@Override
					public void onReqSuccess(String result) {
						// Only the own-list request checks for the session error text. When it
						// appears, the user is sent to login and the loading cover stays visible.
						if(userId == null && result.indexOf("sessionId参数") >= 0){ //请先登录
							DefaultToast.shortToastImage(x.app(), "请先登录", 0);
							Intent intent = new Intent(x.app(), LoginActivity.class);
							startActivity(intent);
							OneSelfCirActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						}else {
							loading_view.setVisibility(View.GONE);

							OneSelfCirBean bean = JSON.parseObject(result, OneSelfCirBean.class); //解析Json数据并赋值给OneSelfCirBean实体类
							if (bean.isResultFlag()) { //当resultFlag的值为真时，进行数据请求封装
								countSize = bean.getTotalCount();//获取总数量
								// Page 1 replaces the list object with the one from the response,
								// and later pages append to it. A null page-1 body becomes an
								// empty list just below.
								if (cpage == 1) {
									listData.clear();
									listData = bean.getData();//将数据放到集合
								} else {
									if (bean.getData() != null) {
										listData.addAll(bean.getData());
									}
								}
								if (listData == null) {
									listData = new ArrayList<>();
								}
								if (listData.size() >= 0) {
									// The adapter is given the list on every response because page
									// 1 swaps in a new list object.
									oneselfCirListAdapter.setDatas(listData);
									oneselfCirListAdapter.notifyDataSetChanged();
								}
								if (listData != null && listData.size() == 0) {
									recycler_view_empty.setVisibility(View.VISIBLE);
								} else {
									recycler_view_empty.setVisibility(View.GONE);
								}

								// The delayed message ends the matching spinner after 200 ms:
								// message 1 follows a refresh and also re-enables load-more, and
								// message 2 follows a load-more.
								if (cpage == 1) {
									mHandler.sendEmptyMessageDelayed(1, 200);
								} else {
									mHandler.sendEmptyMessageDelayed(2, 200);
								}
							} else {
								DefaultToast.shortToastImage(x.app(), "获取数据失败", 0);
								xRecyclerView.refreshComplete();
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						DefaultToast.shortToast(x.app(),"获取数据失败");
						// A network failure closes the whole screen rather than leaving an empty
						// list on display.
						OneSelfCirActivity.this.finish();
						OneSelfCirActivity.this.overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);
					}
				});
	}

	private void setHandler() {
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Message 3 means everything is loaded. It stops the load-more spinner, turns
				// load-more off and shows the no-more footer until message 1 enables loading
				// again.
				if (msg.what == 1) {
					xRecyclerView.refreshComplete();

					xRecyclerView.setLoadingMoreEnabled(true); //启用加载
				} else if (msg.what == 2) {
					xRecyclerView.loadMoreComplete();
				} else if (msg.what == 3) {
					xRecyclerView.loadMoreComplete();
					DefaultToast.longToast(x.app(),"数据已加载完全");
					xRecyclerView.setLoadingMoreEnabled(false); //不启用加载功能
					xRecyclerView.setNoMore(true); //没有更多功能
				}
			}
		};
	}

	@Override
	protected void initListener() {
		oneselfCirListAdapter.setOnItemClickListener(new OneselfCirListAdapter.MyItemClickListener() {

			@Override
			public void onTopClick(View view, int postion) {
			}
			
			@Override
			public void onItemClick(View view, int postion) {
				// Adapter positions run one ahead of listData indexes, so position 1 opens
				// listData[0]; rows with a null id are ignored.
				if(listData.get(postion - 1) != null && listData.get(postion - 1).getId() != null) {
					Intent intent = new Intent(OneSelfCirActivity.this, CircleInfoActivity.class);
					intent.putExtra("circleId", listData.get(postion - 1).getId());
					startActivity(intent);
					OneSelfCirActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			}

			@Override
			public void onItemDZClick(int postion, TextView text_dianzai) {
			}

			@Override
			public void onItemClicked(String orderid, int postion) {
				// Image taps arrive with the post id already resolved, so no index lookup is
				// needed.
				Intent intent = new Intent(OneSelfCirActivity.this, CircleInfoActivity.class);
				intent.putExtra("circleId", orderid);
				startActivity(intent);
				OneSelfCirActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}

			@Override
			public void onChatClick(View view, int postion) {
				myDialog.setTitle("提示");
				myDialog.setMessage("确认删除吗？");
				myDialog.dialog.show();
				// Only the row position is stored here; the dialog's ok handler carries out the
				// delete.
				status = postion;
			}
		});
		
		//返回
		layout_top_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});

		jiazai_again.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 有网络时标记无网络条目为不可见并重新加载
				if (User.uuid.equals("")) {
					// Retry checks sign-in first, then the network, and only then hides the panel
					// and reloads the current cpage.
					no_login.setVisibility(View.VISIBLE);
				} else if (!MyIo.isConnect2(x.app())) {
					net_liner.setVisibility(View.VISIBLE);
				} else {
					net_liner.setVisibility(View.GONE);
					getData();
				}
			}
		});
		
		no_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), LoginActivity.class);
				startActivity(intent);
				OneSelfCirActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);

			}
		});

		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				cpage = 1; //页码
				getData();
			}

			@Override
			public void onLoadMore() {
				// Posted with a 1 ms delay so the check runs after this callback returns. For
				// example, with countSize 23, two pages give 20 rows, so page 3 is fetched; at 23
				// rows, message 3 ends paging.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (listData != null
								&& listData.size() < countSize) { //获得的ListData的长度小于总数量
							cpage++;
							getData();
						} else {
							mHandler.sendEmptyMessage(3); //发送消息标识
						}
					}
				}, 1);
			}

		});
	}
	
	/**
	 * 删除动态信息
	 * @param messageId 动态id
	 * @param position 列表位置
	 */
	private void delete(String messageId, final int position) {
		// 检测网络连接状态
		if (!MyIo.isConnect2(x.app())) {
			DefaultToast.shortToastImage(x.app(), "网络连接失败,请检查网络", 2);
			return;
		}

		// 构造参数
		String url = MyString.APP_SERVER_PATH + "login/circle/deletecirclemessage.htm";
		Map<String, String> params = new HashMap<String, String>();
		params.put("messageId", messageId);
		params.put("uuid", User.uuid);
		params.put("appid","2");
		loading_view.setVisibility(View.VISIBLE);
		// 发送请求
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,
				0, params,
				new OkHttpRequestManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {

						loading_view.setVisibility(View.GONE);
						// A session error sends the user to login and leaves the list unchanged.
						if (result.indexOf("sessionId参数") >= 0) {
							Intent intent = new Intent(x.app(),
									LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);
							OneSelfCirActivity.this.overridePendingTransition(
									R.anim.push_left_in, R.anim.push_left_out);
						} else {
							try {
								// 解析返回值
								JSONObject object = new JSONObject(result);
								if (object.getString("resultFlag").equals(
										"true")) {
									DefaultToast.shortToastImage(x.app(), "删除成功！", 1);
									// position comes from status, so position-1 is the listData
									// index; the empty view appears once the last row is removed.
									listData.remove(position - 1);
									oneselfCirListAdapter.notifyDataSetChanged();
									if(listData.size() == 0){
										recycler_view_empty.setVisibility(View.VISIBLE);
									}
								} else {
									DefaultToast.shortToastImage(x.app(),
											object.getString("info"), 1);
								}
							} catch (JSONException e) {
								// Malformed JSON is only logged; the loading cover was already
								// hidden above.
								e.printStackTrace();
							}
						}
						
					}

					@Override
					public void onReqFailed(String errorMsg) {
						loading_view.setVisibility(View.GONE);
						DefaultToast.shortToastImage(x.app(), getString(R.string.server_error), 2);
					}

				});
	}
}
