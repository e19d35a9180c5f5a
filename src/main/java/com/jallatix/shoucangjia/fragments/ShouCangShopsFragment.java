/*
 * Shows the signed-in user's favourite shops in a paged list, opens a shop's detail screen on tap
 * and deletes a favourite after a confirm dialog. Page requests go through getData, which appends
 * each page to the shared list and tracks the server's total in listCount. Load-more is allowed
 * only while the list is shorter than that total. Network callbacks report back through mHandler
 * messages: 1 means a delete succeeded, 2 ends a load-more, and 3 means there is nothing more to
 * load. A response containing "sessionId参数", or a missing uuid, sends the user to the login screen
 * after a one-second delay.
 */
package com.jallatix.shoucangjia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.shoucangjia.adapter.shoucangShopsListAdapter;
import com.jallatix.shoucangjia.model.ShopsShouCangBean;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 收藏夹店铺fragment
 */
public class ShouCangShopsFragment extends Fragment {
	SwitchXRecyclerView goods_shoucang_list;
	private shoucangShopsListAdapter adapter;
	Map<String, Object> map = new HashMap<String, Object>();// 接口传输map
	List<ShopsShouCangBean.ListBean> list = new ArrayList<ShopsShouCangBean.ListBean>();
	View view;

	TextView recycler_view_empty;// 无收藏夹展示

	/**
	 * Total number of favourites reported by the server; load-more compares the list size against
	 * it.
	 */
	int listCount;
	LinearLayout seller_dingdan_load_layout;// 加载圆圈
	Handler mHandler;
	private Button jiazai_again;
	// 网络联接失败
	private LinearLayout net_liner;
	/**
	 * List index of the favourite awaiting delete confirmation; set when the delete button is
	 * tapped and read when the user confirms.
	 */
	int itemCount;// 用来做item标记的属性

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and initialised only once, so later calls reuse it and keep the
		// loaded list instead of fetching again.
		if (view == null) {
			view = inflater.inflate(R.layout.goods_shoucangjia_layout, null);
			setHandler();
			initView();
			initListener();
			cpage = 1;
			// When offline, the retry panel replaces the list and no request is sent until the
			// retry button is pressed.
			if (!MyIo.isConnect2(x.app())) {
				net_liner.setVisibility(View.VISIBLE);
				goods_shoucang_list.setVisibility(View.GONE);
			} else {
				net_liner.setVisibility(View.GONE);
				goods_shoucang_list.setVisibility(View.VISIBLE);
				getData();
			}
		}
		// Android allows a view only one parent, so the cached view is detached from its previous
		// container before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	};

	private void initView() {
		recycler_view_empty = ((TextView) view
				.findViewById(R.id.recycler_view_empty));
		seller_dingdan_load_layout = (LinearLayout) view
				.findViewById(R.id.loading_view);
		goods_shoucang_list = ((SwitchXRecyclerView) view
				.findViewById(R.id.goods_shoucang_list));
		// 加载网络失败
		net_liner = (LinearLayout) view.findViewById(R.id.net_liner);
		// 重新网络加载
		jiazai_again = (Button) view.findViewById(R.id.jiazai_again);
		goods_shoucang_list.setLayoutManager(new LinearLayoutManager(x.app()));
		// Pull-to-refresh is off; only load-more at the bottom triggers requests.
		goods_shoucang_list.setPullRefreshEnabled(false);
		adapter = new shoucangShopsListAdapter(x.app());
		jiazai_again.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Retry does nothing while still offline; once connected it reloads the current
				// cpage.
				if (MyIo.isConnect2(x.app())) {
					goods_shoucang_list.setVisibility(View.VISIBLE);
					net_liner.setVisibility(View.GONE);
					getData();
				}

			}
		});
		goods_shoucang_list.setAdapter(adapter);
	}

	private void initListener() {
		adapter.setOnItemClickListener(new shoucangShopsListAdapter.MyItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {

				Intent intent=new Intent(getActivity(), StoreDetailViewActivity.class);
				// The adapter's position is treated as one past the list index, so position 1
				// opens list.get(0).
				intent.putExtra("shopid", String.valueOf(list
						.get(postion - 1).getShopId()));
				startActivity(intent);
				
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}

			@Override
			public void onItemDelClick(View view, int postion) {

				itemCount = postion - 1;
				final Dialog deleteDialog = new Dialog(getActivity(),
						R.style.dialog);
				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View layout = inflater.inflate(R.layout.alterdialog_layout,
						null);
				deleteDialog.setContentView(layout);
				deleteDialog.setCanceledOnTouchOutside(true);
				TextView deleteDialogContent = (TextView) layout
						.findViewById(R.id.alter_dialog_content);
				Button dialogSureButton = (Button) layout
						.findViewById(R.id.alterDialog_sureButton);
				Button dialogCancelButton = (Button) layout
						.findViewById(R.id.alterDialog_cancelButton);
				deleteDialogContent.setText("确认删除");
				dialogSureButton.setText("确定");
				dialogCancelButton.setText("取消");
				dialogSureButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						deleteDialog.dismiss();
						deleteItem(list.get(itemCount).getFid());
					}
				});
				dialogCancelButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						deleteDialog.dismiss();
					}
				});

				deleteDialog.show();
			}
		});

		goods_shoucang_list.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// The page check runs through the handler rather than directly inside the listener
				// callback.
				mHandler.postDelayed(new Runnable() {
					public void run() {

						// Example: with listCount 25 and 20 loaded items, cpage goes from 1 to 2
						// and the next page is fetched. With 25 loaded, message 3 turns load-more
						// off.
						if (list != null && list.size() < listCount) {
							cpage++;
							getData();
						} else {
							// 显示没有更多的数据
							mHandler.sendEmptyMessage(3);
						}
					}
				}, 1);
			}
		});
	}

	private void getData() {
		if (User.uuid.length() == 0) {
		     toIntent();
		    }
		seller_dingdan_load_layout.setVisibility(View.VISIBLE);
		map.clear();
		map.put("uuid", User.uuid);
		map.put("cpage", cpage);
		XUtilsHttp.Post(MyString.APP_SERVER_PATH
				+ "login/favoliten/jsonMap_shoplist.htm", map,
				new XutilsCallBack<String>() {
					public void onSuccess(String result) {
						super.onSuccess(result);
						// A response containing this marker means the session is invalid, so login
						// is opened and nothing is parsed.
						if(result.indexOf("sessionId参数")>=0){
							toIntent();
							return;
						}else {
							ShopsShouCangBean shoplist = JSON.parseObject(result,
									ShopsShouCangBean.class);
							// A total of zero hides the list and shows the empty-state text
							// instead.
							if (shoplist.getTotal() == 0) {
								goods_shoucang_list.setVisibility(View.GONE);
								recycler_view_empty.setVisibility(View.VISIBLE);
							} else {
								listCount = shoplist.getTotal();
								// Pages are appended only while the list is shorter than the
								// total, so a page that arrives after everything is loaded is not
								// added twice.
								if (list.size() < listCount) {
									list.addAll(shoplist.getList());
									adapter.setData(list);
									adapter.notifyDataSetChanged();
								} else {
									DefaultToast.shortToast(x.app(), "数据加载完全");
								}
								mHandler.sendEmptyMessage(2);
							}
						}
						// The loading spinner is hidden 200 ms after a successful response,
						// including the empty and login cases.
						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								seller_dingdan_load_layout
										.setVisibility(View.GONE);

							}
						}, 200);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						// 异常
						DefaultToast.shortToast(x.app(), "获取收藏夹失败");
						seller_dingdan_load_layout.setVisibility(View.GONE);
						// The page counter is rolled back so the next load-more asks for the same
						// page again, and it never drops below 1.
						if (cpage > 1) {
							cpage--;
						}
						mHandler.sendEmptyMessage(2);
					}
				});
		map.clear();
	}

	/**
	 * Page number sent as "cpage"; it is set back to 1 on first creation and after a successful
	 * delete.
	 */
	int cpage = 1;

	/**
	 * The argument is the favourite's fid, which the server receives as the "fids" parameter.
	 */
	private void deleteItem(int shopId) {
		if (User.uuid == null) {
			toIntent();
		}
		XUtilsHttp.Get(MyString.APP_SERVER_PATH
				+ "login/favoliten/json_favolitenalldelete.htm?fids=" + shopId
				+ "&uuid=" + User.uuid, null, new XutilsCallBack<String>() {
			public void onSuccess(String result) {
				super.onSuccess(result);
				seller_dingdan_load_layout.setVisibility(View.VISIBLE);
				if(result.indexOf("sessionId参数")>=0){
					seller_dingdan_load_layout.setVisibility(View.GONE);
					toIntent();
				}else 		if (result.equals("true")) {
					mHandler.sendEmptyMessage(1);
				} else {
					seller_dingdan_load_layout.setVisibility(View.GONE);
					DefaultToast.longToast(getActivity(), "删除失败");
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(x.app(), "删除收藏夹失败");
				// After a failed delete the host activity is closed one second later, with the
				// right-slide animation.
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						getActivity().finish();
						getActivity().overridePendingTransition(
								R.anim.push_right_in, R.anim.push_right_out);

					}
				}, 1000);
			}
		});
	}

	private void toIntent() {
		Handler handler = new Handler();
		// The one-second delay lets any toast shown just before be seen before the login screen
		// opens.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);

			}
		}, 1000);
	}

	private void setHandler() {
		map.clear();
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				// A successful delete clears the list and refetches page 1, so positions and
				// listCount match the server again.
				if (msg.what == 1) {
					seller_dingdan_load_layout.setVisibility(View.GONE);
					// 删除成功
					// 刷新当前页面
					cpage = 1;
					list.clear();
					getData();
					DefaultToast.longToast(getActivity(), "删除成功");
				} else if (msg.what == 2) {
					goods_shoucang_list.loadMoreComplete();
				} else if (msg.what == 3) {// 取消加载更多
					goods_shoucang_list.loadMoreComplete();
					DefaultToast.longToast(getActivity(), "数据已加载完全");
					// Load-more stays disabled for the rest of this view's life; no code in this
					// class turns it back on.
					goods_shoucang_list.setLoadingMoreEnabled(false);
				}
			};
		};
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
