/*
 * Shows a paged list of purchase requests from the server, with keyword search, a category filter
 * popup and per-row actions: open details, chat, follow the poster, and like. The fields cpage,
 * status, category and type hold the query state. Each entry point (pull-to-refresh, load-more,
 * search, tag tap, back button, local broadcast) sets that state and then calls getData. getData's
 * callback either replaces or extends listData and sends a message to mHandler, which ends the
 * list's refresh or load-more animation. Follow and like requests change rows and their labels in
 * place and do not reload the list.
 */
package com.jallatix.stock.viewpagerfragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.SeekListAdapter;
import com.jallatix.stock.bean.AddLike;
import com.jallatix.stock.bean.NormalBean;
import com.jallatix.stock.bean.SeekListBean;
import com.jallatix.stock.ui.CircleInfoActivity;
import com.jallatix.stock.ui.SeekInfoActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class SeekPurHomeFragment extends MBaseFragment {
	private LayoutInflater inflate;
	private View mainview;
	private LinearLayout loadview;
	private SwitchXRecyclerView xRecyclerView;
	private SeekListAdapter seekListAdapter;
	/**
	 * 1-based page number sent as "cpage". Every new query and every pull-to-refresh reset it to
	 * 1. Only load-more increments it, and a failed page request decrements it again.
	 */
	private int cpage = 1;
	/**
	 * Rows currently shown. A page-1 response replaces this list, and later pages add to it. It is
	 * handed to the adapter through setDatas, so the adapter and this field work on the same list.
	 */
	private List<SeekListBean.DataBean> listData = new ArrayList<SeekListBean.DataBean>();
	private TextView dianzan_postion_view, recycler_view_empty;
	private EditText goodsstore_search_input_box;
	private BroadcastReceiver orderBReceiver;
	private ImageView search_icon;
	/**
	 * Filter mode read by getData: 0 sends no filter, 1 sends the search box text as keyword, and
	 * 2 sends the selected category code. Any other value adds neither.
	 */
	private int status;
	private LinearLayout fenlei_liner;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private TagFlowLayout id_flowlayout;
	/**
	 * Parameters for the list query. The map is shared and cleared at the start of every getData
	 * call, while the like and follow requests build their own local maps.
	 */
	Map<String, Object> map = new HashMap<>();
	private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(x.app());
	/**
	 * countSize is the total row count from the last successful list response; load-more compares
	 * listData's size against it. type comes from the "typeid" argument and chooses the sort
	 * parameter.
	 */
	private int countSize, type;
	private Button back_tostock;
	/**
	 * Label of the selected category, taken from clothItems; empty means none is selected. getData
	 * uses it as the filter source, and the popup uses it to decide which tag to highlight.
	 */
	private String category = "";
	/**
	 * Popup tag labels. getData matches each label by its text: the first fifteen map in order to
	 * codes "1" to "15" and the last maps to "0". Renaming or reordering a label here needs the
	 * matching branch in getData changed too.
	 */
	private String clothItems[] = {"工艺品", "首饰", "玩具", "五金及电料", "电子电器", "钟表眼镜", "文化办公",
			"体育娱乐", "服装服饰", "鞋类", "针、纺织品", "箱包", "化妆品及配件", "日用品", "辅料和包装", "其它"};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflater taken from the activity and kept for building the popup's tag views later.
		inflate = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The handler is created in onCreate, before onCreateView builds the list, so it already
		// exists when list callbacks post to it.
		setHander();
	}

	/**
	 * Message codes: 1 ends pull-to-refresh and turns load-more back on; 2 ends one load-more; 3
	 * ends load-more, shows a toast and marks the list as having no more data. getData sends 1 or
	 * 2 after 200 ms, and onLoadMore sends 3 once every row is loaded.
	 */
	private void setHander() {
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
					DefaultToast.longToast(x.app(), "数据已加载完全");
					xRecyclerView.setNoMore(true);
				}
			}

		};
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated and wired only once per fragment instance, and later calls reuse
		// it. So setUI's listeners and the broadcast registration happen only once.
		if (mainview == null) {
			mainview = inflater.inflate(R.layout.seek_fragment_list, container, false);
			// The arguments must carry "typeid": 1 sorts by "n", 2 sorts by "o", and any other
			// value sends no sort.
			type = getArguments().getInt("typeid");
			setUI();
		}
		// The cached view may still be attached to the container from an earlier onCreateView. A
		// view can have only one parent at a time, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) mainview.getParent();
		if (parent != null) {
			parent.removeView(mainview);
		}
		return mainview;
	}

	private void setUI() {
		LinearLayout top_seek_search = mainview.findViewById(R.id.top_seek_search);
		top_seek_search.setVisibility(View.VISIBLE);
		// Tapping the category bar builds and shows a new filter popup each time.
		fenlei_liner = mainview.findViewById(R.id.fenlei_liner);
		fenlei_liner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initPopupWindow();

			}
		});
		recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
		loadview = mainview.findViewById(R.id.loading_view);
		loadview.setVisibility(View.VISIBLE);
		back_tostock = mainview.findViewById(R.id.back_tostock);
		// Clears the keyword and category and reloads the unfiltered first page. Because status
		// becomes 0, getData hides this button again.
		back_tostock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goodsstore_search_input_box.setText("");
				cpage = 1;
				category = "";
				status = 0;
				getData();
			}
		});
		search_icon = mainview.findViewById(R.id.searchactivitybar);
		// The search icon and the keyboard search action both start a keyword search from page 1.
		// Category is cleared so the popup no longer highlights a tag.
		search_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cpage = 1;
				status = 1;
				category = "";
				getData();
			}
		});
		goodsstore_search_input_box = mainview.findViewById(R.id.goodsstore_search_input_box);
		goodsstore_search_input_box.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Reacts to the IME search action or an Enter key event. Returning true consumes
				// the event; other editor actions get false and pass through.
				if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					cpage = 1;
					status = 1;
					category = "";
					getData();
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		// Caps the search text at 20 characters. onTextChanged keeps the latest text. If it is
		// longer than 20, afterTextChanged deletes the one character before the cursor: typing a
		// 21st character at the end gives a cursor at 21 and removes range 20 to 21. setText then
		// re-enters the watcher with 20 characters, which passes.
		goodsstore_search_input_box.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int editStart;
			private int editEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = goodsstore_search_input_box.getSelectionStart();
				editEnd = goodsstore_search_input_box.getSelectionEnd();
				if (temp.length() > 20) {
					DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					goodsstore_search_input_box.setText(s);
					goodsstore_search_input_box.setSelection(tempSelection);
				}
			}
		});
		// In these callbacks the list index is postion - 1, except in onItemClicked, which indexes
		// listData by postion directly and gets orderId from the adapter.
		seekListAdapter = new SeekListAdapter(x.app());
		seekListAdapter.setOnItemClickListener(new SeekListAdapter.MyItemClickListener() {
			@Override
			public void onItemUserPhotoClick(View view, int postion) {
				// Rows with a null id are ignored by the tap handlers below.
				if (listData.get(postion - 1) == null) {
					return;
				}
				if (listData.get(postion - 1).getId() != null) {
					Intent intent = new Intent(x.app(), ChatInfoActivity.class);
					intent.putExtra("userId", listData.get(postion - 1).getUserId());
					intent.putExtra("userNick", listData.get(postion - 1).getLinkName());
					intent.putExtra("isCircle", true);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}

			@Override
			public void onItemClick(View view, int postion) {
				if (listData.get(postion - 1) == null) {
					return;
				}
				if (listData.get(postion - 1).getId() != null) {
					// A row with a non-empty circleId opens the circle page, passing "qiugou" as
					// the source and the row id. Other rows open the purchase detail page by order
					// id.
					if (listData.get(postion - 1).getCircleId() != null && listData.get(postion - 1).getCircleId().length() > 0) {
						Intent intent = new Intent(x.app(), CircleInfoActivity.class);
						intent.putExtra("circleId", listData.get(postion - 1).getCircleId());
						intent.putExtra("from", "qiugou");
						intent.putExtra("qiugouId", listData.get(postion - 1).getId());
						getActivity().startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					} else {
						Intent intent = new Intent(getActivity(), SeekInfoActivity.class);
						intent.putExtra("orderId", listData.get(postion - 1).getId());
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
			}

			@Override
			public void onItemClicked(String orderId, int postion) {
				if (listData.get(postion).getCircleId() != null && listData.get(postion).getCircleId().length() > 0) {
					Intent intent = new Intent(x.app(), CircleInfoActivity.class);
					intent.putExtra("circleId", listData.get(postion).getCircleId());
					intent.putExtra("from", "qiugou");
					intent.putExtra("qiugouId", orderId);
					getActivity().startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(x.app(), SeekInfoActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}

			@Override
			public void onChatOnline(View view, int postion) {
				if (listData.get(postion - 1) == null) {
					return;
				}
				if (listData.get(postion - 1).getId() != null) {
					// Chat needs a logged-in user (an empty userId opens login). It refuses to
					// chat with yourself and needs a non-empty poster userId. Only then does it
					// open the chat list with the row's title, id and contact name.
					if (User.userId.equals("")) {
						DefaultToast.shortToast(x.app(), "请先登录");
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);//登录失败弹出登录界面
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

					} else if (User.userId.equals(listData.get(postion - 1).getUserId())) {
						DefaultToast.shortToastImage(x.app(), "自己不能跟自己通信", 2);
					} else {
						if (listData.get(postion - 1).getUserId() == null || listData.get(postion - 1).getUserId().equals("")) {
							DefaultToast.shortToast(x.app(), "当前联系人异常");
						} else {
							Intent intent = new Intent(x.app(), OtherChatListActivity.class);
							intent.putExtra("otherId", listData.get(postion - 1).getUserId());
							intent.putExtra("productTitle", listData.get(postion - 1).getTitle());
							intent.putExtra("productId", listData.get(postion - 1).getId());
							intent.putExtra("fromwhere", "caigou");
							intent.putExtra("relatedName", listData.get(postion - 1).getLinkName());
							startActivity(intent);
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}
				}
			}

			@Override
			public void onItemGZClick(ProgressBar progressBar, int postion, TextView GZTextView) {
				if (listData.get(postion - 1) == null) {
					return;
				}
				// Following needs a uuid of at least 10 characters, or login opens. isFollowed "1"
				// means already followed, so the tap unfollows; any other value follows. GZAdd
				// receives postion unchanged and subtracts 1 itself.
				if (User.uuid.equals("") || User.uuid.length() < 10) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);//登录失败弹出登录界面
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					if (listData.get(postion - 1).getIsFollowed().equals("1")) {
						GZAdd(listData.get(postion - 1).getUserId(), postion, progressBar, GZTextView, false);
					} else {
						GZAdd(listData.get(postion - 1).getUserId(), postion, progressBar, GZTextView, true);
					}
				}
			}

			@Override
			public void onItemDZClick(int postion, TextView dianzan_tv) {
				if (listData.get(postion - 1) == null) {
					return;
				}
				// Only rows with a circleId can be liked. A clickLoveId above 0 is the current
				// user's like record, which the delete request needs. Both like helpers receive
				// the list index already reduced by 1.
				if (listData.get(postion - 1).getCircleId() != null) {
					if (listData.get(postion - 1).getClickLoveId() > 0) {
						clickdelLove(postion - 1, listData.get(postion - 1).getClickLoveId(), dianzan_tv);
					} else {
						clickAddLove(postion - 1, listData.get(postion - 1).getCircleId(), dianzan_tv);
					}
				}
			}
		});
		xRecyclerView = (SwitchXRecyclerView) mainview.findViewById(R.id.xRecyclerView);
		xRecyclerView.setLayoutManager(linearLayoutManager);
		xRecyclerView.setAdapter(seekListAdapter);
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh keeps the current keyword or category and reloads from page 1.
				cpage = 1;
				getData();
			}

			@Override
			public void onLoadMore() {
				// The check runs through the handler 1 ms later, so it happens after the current
				// callback returns.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Example: with countSize 25 and 20 rows shown, cpage goes from 2 to 3 and
						// that page is fetched. With 25 rows shown, message 3 ends paging. cpage
						// moves before the request, and getData's error path moves it back.
						if (listData != null && listData.size() < countSize) {
							cpage++;
							getData();
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				}, 1);
			}
		});
		// A local "new_send_seek" broadcast drops every filter and reloads page 1.
		orderBReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("new_send_seek".equals(action)) {
					//刷新数据
					status = 0;
					category = "";
					cpage = 1;
					getData();
				}
			}
		};
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("new_send_seek");
		// Registered on the application context and unregistered in onDestroy. setUI runs once per
		// instance, so there is one registration per fragment.
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(orderBReceiver, myIntentFilter);
		// Called last, after the adapter and loading listener are in place, so the first refresh
		// finds both.
		xRecyclerView.setRefreshing(true);
	}

	/**
	 * Builds the query from type, status, category and cpage and sends a GET. The callback
	 * replaces the rows when cpage is 1 and appends otherwise. Example: type 2, status 1, keyword
	 * "abc", cpage 3 sends sort=o, keyword=abc, pageSize=10, cpage=3, type=0 and userId.
	 */
	private void getData() {
		recycler_view_empty.setVisibility(View.GONE);
		loadview.setVisibility(View.VISIBLE);

		String serverUrl = MyString.APP_SERVER_PATH + "buy/purchase/list.htm";
		// Cleared first so a keyword or category from the previous mode is not sent again.
		map.clear();
		switch (type) {
			case 1:
				map.put("sort", "n");
				break;
			case 2:
				map.put("sort", "o");
				break;
		}
		switch (status) {
			case 0:
				break;
			case 1:
				map.put("keyword", goodsstore_search_input_box.getText().toString());
				break;
			case 2:
				// A category that matches no label sends no category parameter, so the request
				// carries only the sort and paging values.
				if (category.equals("工艺品")) {
					map.put("category", "1");
				} else if (category.equals("首饰")) {
					map.put("category", "2");
				} else if (category.equals("玩具")) {
					map.put("category", "3");
				} else if (category.equals("五金及电料")) {
					map.put("category", "4");
				} else if (category.equals("电子电器")) {
					map.put("category", "5");
				} else if (category.equals("钟表眼镜")) {
					map.put("category", "6");
				} else if (category.equals("文化办公")) {
					map.put("category", "7");
				} else if (category.equals("体育娱乐")) {
					map.put("category", "8");
				} else if (category.equals("服装服饰")) {
					map.put("category", "9");
				} else if (category.equals("鞋类")) {
					map.put("category", "10");
				} else if (category.equals("针、纺织品")) {
					map.put("category", "11");
				} else if (category.equals("箱包")) {
					map.put("category", "12");
				} else if (category.equals("化妆品及配件")) {
					map.put("category", "13");
				} else if (category.equals("日用品")) {
					map.put("category", "14");
				} else if (category.equals("辅料和包装")) {
					map.put("category", "15");
				} else if (category.equals("其它")) {
					map.put("category", "0");
				}
				break;
		}
		map.put("pageSize", "10");
		map.put("cpage", cpage);
		map.put("type", "0");
		// The userId is sent as it is; the chat handler treats an empty value as not logged in.
		map.put("userId", User.userId);
		XUtilsHttp.Get(serverUrl, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result, getActivity());
				SeekListBean seekListBean = JSON.parseObject(result, SeekListBean.class);
				// When resultFlag is false, only the refresh animation ends and a toast appears;
				// the rows and countSize stay as they were.
				if (seekListBean.isResultFlag()) {
					countSize = seekListBean.getTotalCount();
					// Page 1 scrolls to the top and takes the server's list as the new rows, which
					// may be null. Later pages append only non-null data.
					if (cpage == 1) {
						UIUtils.MoveToPosition(linearLayoutManager, xRecyclerView, 0);
						listData.clear();
						listData = seekListBean.getData();
					} else if (seekListBean.getData() != null) {
						listData.addAll(seekListBean.getData());
					}
					// Replaces a null page-1 list with an empty one, so the size checks below and
					// later appends have a list to work on.
					if (listData == null) {
						listData = new ArrayList<>();
					}
					// The adapter gets the rows only while their count is within totalCount. If
					// there are more rows than totalCount, the adapter keeps what it had.
					if (listData.size() >= 0 && listData.size() <= countSize) {
						seekListAdapter.setDatas(listData);
						seekListAdapter.notifyDataSetChanged();
					}
					if (listData != null && listData.size() == 0) {
						recycler_view_empty.setVisibility(View.VISIBLE);
					} else {
						recycler_view_empty.setVisibility(View.GONE);
					}
					if (cpage == 1) {
						// Ends the matching animation through the handler 200 ms later: code 1
						// after page 1, code 2 after a later page.
						mHandler.sendEmptyMessageDelayed(1, 200);
					} else {
						mHandler.sendEmptyMessageDelayed(2, 200);
					}
				} else {
					xRecyclerView.refreshComplete();
					DefaultToast.shortToast(getActivity(), "获取数据失败");
				}
				// The back button shows whenever a keyword or category filter is active, on
				// success and on error alike.
				if (status == 1 || status == 2) {
					back_tostock.setVisibility(View.VISIBLE);
				} else {
					back_tostock.setVisibility(View.GONE);
				}
				loadview.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(getActivity(), "获取数据失败");
				if (status == 1 || status == 2) {
					back_tostock.setVisibility(View.VISIBLE);
				} else {
					back_tostock.setVisibility(View.GONE);
				}
				loadview.setVisibility(View.GONE);
				xRecyclerView.refreshComplete();
				// A failed load-more moves cpage back, so the next load-more asks for the same
				// page again. Example: page 3 fails, cpage returns to 2, and the next load-more
				// requests 3.
				if (cpage > 1) {
					cpage--;
					xRecyclerView.loadMoreComplete();
				}
			}
		});
	}

	/**
	 * The popup is focusable and full width. It sits 142 dp plus the status bar height below the
	 * top of the screen, over a semi-transparent white background.
	 */
	private void initPopupWindow() {
		popupWindowView = LayoutInflater.from(x.app()).inflate(R.layout.tag_view_layout, null);
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.TopSelectAnimationShow);
		ColorDrawable dw = new ColorDrawable(0xDDFFFFFF);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(fenlei_liner, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DensityUtil.dip2px(x.app(), 142) + ScreenUtils.getStatusHeight(x.app()));
		// Dims the activity window to half opacity while the popup is open; the dismiss listener
		// restores it.
		backgroundAlpha(0.5f);//设置屏幕透明度
		id_flowlayout = (TagFlowLayout) popupWindowView.findViewById(R.id.id_flowlayout);
		TagAdapter tagAdapter = new TagAdapter<String>(clothItems) {
			@Override
			public View getView(FlowLayout parent, int position, String o) {
				TextView title = (TextView) inflate.inflate(R.layout.seek_tv_layout, id_flowlayout, false);
				// The tag whose label equals the current category gets the checked background and
				// red text; all others get the plain style.
				if (clothItems[position].equals(category)) {
					title.setBackgroundResource(R.drawable.button_yellowbg_twocheck);
					title.setTextColor(ContextCompat.getColor(x.app(), R.color.redfont));
				} else {
					title.setBackgroundResource(R.drawable.button_yellowbg_two);
					title.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
				}
				title.setText(o);
				return title;
			}
		};
		id_flowlayout.setAdapter(tagAdapter);
		id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				// Tapping the tag that is already selected does nothing and leaves the popup open.
				// Any other tag clears the keyword, switches to category mode from page 1, closes
				// the popup (which restores the window alpha) and reloads.
				if (clothItems[position].equals(category)) {
					return true;
				}
				goodsstore_search_input_box.setText("");
				cpage = 1;
				status = 2;
				category = clothItems[position];
				popupWindow.dismiss();
				getData();
				return true;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
		popupWindowView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent ev) {
				// Returns false so touches on the popup content still reach the normal handling.
				return false;
			}
		});
	}

	/**
	 * Changes the alpha of the whole activity window through its layout attributes: 0.5 dims it
	 * while the popup is shown, 1 restores it.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha; //0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onDestroy() {
		// The receiver is null only when onCreateView never built the view, so nothing was
		// registered.
		if (orderBReceiver != null) {
			LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(orderBReceiver);
		}
		super.onDestroy();
	}

	/**
	 * postion here is a list index. The label view is kept in dianzan_postion_view for the
	 * callback. A reply containing "sessionId参数" is treated as not logged in and opens login.
	 * Otherwise a successful reply stores the new like id in the row, so the next tap deletes that
	 * like.
	 */
	private void clickAddLove(final int postion, String circleId, TextView dianzan_tv) {
		dianzan_postion_view = dianzan_tv;
		loadview.setVisibility(View.VISIBLE);
		String serverUrl = MyString.APP_SERVER_PATH + "login/circle/like/add.htm";
		Map<String, String> map = new HashMap<>();
		map.put("messageId", circleId);
		map.put("uuid", User.uuid);
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(serverUrl, 2,
				map, new OkHttpRequestManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						loadview.setVisibility(View.GONE);
						if (result.indexOf("sessionId参数") >= 0) {
							DefaultToast.shortToast(x.app(), "请先登录");
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);//登录失败弹出登录界面
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						} else {
							AddLike addLike = JSON.parseObject(result, AddLike.class);
							if (addLike.isResultFlag()) {
								DefaultToast.shortToastImage(x.app(), "点赞成功", 1);

								listData.get(postion).setClickLoveId(addLike.getData().getId());
								if (dianzan_postion_view == null) {
									return;
								}
								// The count is read back from the label text after its prefix is
								// removed: "点赞 7" becomes 8 in both the row and the label.
								// Non-numeric text resets the count to 1.
								if (MyString.isNumeric(dianzan_postion_view.getText().toString().replace("点赞 ", ""))) {
									int num = Integer.valueOf(dianzan_postion_view.getText().toString().replace("点赞 ", ""));
									listData.get(postion).setLikeCount(num + 1);
									dianzan_postion_view.setText("点赞 " + String.valueOf(num + 1));
								} else {
									listData.get(postion).setLikeCount(1);
									dianzan_postion_view.setText("点赞 1");
								}
							} else {
								DefaultToast.shortToastImage(x.app(), addLike.getInfo(), 0);
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						DefaultToast.shortToast(x.app(), "点赞失败,请稍后重试");
						loadview.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Deletes the like by its record id. On success the row's clickLoveId becomes 0, so the next
	 * tap adds a like again.
	 */
	private void clickdelLove(final int postion, int ClickLoveId, TextView dianzan_tv) {
		dianzan_postion_view = dianzan_tv;
		loadview.setVisibility(View.VISIBLE);
		String serverUrl = MyString.APP_SERVER_PATH + "login/circle/like/delete.htm";
		Map<String, String> map = new HashMap<>();
		map.put("likeId", String.valueOf(ClickLoveId));
		map.put("uuid", User.uuid);
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(serverUrl, 2,
				map, new OkHttpRequestManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(String result) {
						loadview.setVisibility(View.GONE);
						if (result.indexOf("sessionId参数") >= 0) {
							DefaultToast.shortToast(x.app(), "请先登录");
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);//登录失败弹出登录界面
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						} else {
							NormalBean normalBean = JSON.parseObject(result, NormalBean.class);
							if (normalBean.isResultFlag()) {
								DefaultToast.shortToastImage(x.app(), "取消成功", 1);

								listData.get(postion).setClickLoveId(0);
								if (dianzan_postion_view == null) {
									return;
								}
								// The count never goes below 0: "点赞 5" becomes 4, "点赞 1" becomes
								// 0, and non-numeric text becomes 0.
								if (MyString.isNumeric(dianzan_postion_view.getText().toString().replace("点赞 ", ""))) {
									int num = Integer.valueOf(dianzan_postion_view.getText().toString().replace("点赞 ", ""));
									if (num > 1) {
										listData.get(postion).setLikeCount(num - 1);
										dianzan_postion_view.setText("点赞 " + String.valueOf(num - 1));
									} else {
										listData.get(postion).setLikeCount(0);
										dianzan_postion_view.setText("点赞 0");
									}
								} else {
									listData.get(postion).setLikeCount(0);
									dianzan_postion_view.setText("点赞 0");
								}
							} else {
								DefaultToast.shortToastImage(x.app(), normalBean.getInfo(), 0);
							}
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						DefaultToast.shortToast(x.app(), "取消失败,请稍后重试");
						loadview.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * addOrdel true follows through the add endpoint with shopUserId; false cancels through the
	 * cancel endpoint with followUserIds. The progress bar shows and the label is blanked until
	 * the reply has been handled.
	 */
	private void GZAdd(String shopUserId, final int postion, final ProgressBar progressBar, final TextView GZTextView, final boolean addOrdel) {
		progressBar.setVisibility(View.VISIBLE);
		GZTextView.setText("");
		String serviceUrl = "";
		Map<String, String> map = new HashMap<>();
		if (addOrdel) {
			serviceUrl = MyString.APP_SERVER_PATH + "login/follow/add.htm";
			map.put("shopUserId", shopUserId);
		} else {
			serviceUrl = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
			map.put("followUserIds", shopUserId);
		}
		map.put("uuid", User.uuid);
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(serviceUrl, 0,
				map, new OkHttpRequestManager.ReqCallBack<String>() {
					@Override
					public void onReqSuccess(final String result) {
						if (result.indexOf("sessionId参数") >= 0) {
							DefaultToast.shortToastImage(x.app(), "请先登录", 0);
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivity(intent);//登录失败弹出登录界面
							getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						} else {
							Handler h = new Handler();
							// The reply is handled 1500 ms later on a Handler, and only then is
							// the progress bar hidden and the label set.
							h.postDelayed(new Runnable() {
								@Override
								public void run() {
									progressBar.setVisibility(View.GONE);
									try {
										JSONObject jsRetResult = new JSONObject(result);
										boolean resultFlag = jsRetResult.getBoolean("resultFlag");
										if (resultFlag) {
											if (addOrdel) {
												GZTextView.setBackgroundResource(R.drawable.button_gzgraybg);
												GZTextView.setText("已关注");
												int userNum = listData.size();
												// Callers pass the adapter position, so the row is
												// postion - 1. On success, every row with the same
												// userId gets the new isFollowed value, so all of
												// that poster's rows show the same state after
												// notifyDataSetChanged.
												String followUsersId = listData.get(postion - 1).getUserId();
												for (int i = 0; i < userNum; i++) {
													if (followUsersId.equals(listData.get(i).getUserId())) {
														listData.get(i).setIsFollowed("1");
													}
												}
												seekListAdapter.notifyDataSetChanged();
												DefaultToast.shortToast(x.app(), "关注成功！");
											} else {
												GZTextView.setBackgroundResource(R.drawable.button_gzbg);
												GZTextView.setText("+ 关注");
												int userNum = listData.size();
												String followUsersId = listData.get(postion - 1).getUserId();
												for (int i = 0; i < userNum; i++) {
													if (followUsersId.equals(listData.get(i).getUserId())) {
														listData.get(i).setIsFollowed("0");
													}
												}
												seekListAdapter.notifyDataSetChanged();
												DefaultToast.shortToast(x.app(), "取消成功！");
											}
										} else {
											String errorInfo = jsRetResult.getString("info");
											// When the server refuses because the user is already
											// followed, the rows are marked followed anyway. For
											// any other refusal the label goes back to the state
											// before the tap. Either way the server's info text is
											// shown.
											if (errorInfo.indexOf("已关注") > -1) {
												GZTextView.setBackgroundResource(R.drawable.button_gzgraybg);
												GZTextView.setText("已关注");
												int userNum = listData.size();
												String followUsersId = listData.get(postion - 1).getUserId();
												for (int i = 0; i < userNum; i++) {
													if (followUsersId.equals(listData.get(i).getUserId())) {
														listData.get(i).setIsFollowed("1");
													}
												}
												seekListAdapter.notifyDataSetChanged();
											} else {
												if (addOrdel) {
													GZTextView.setText("+ 关注");
												} else {
													GZTextView.setText("已关注");
												}
											}
											DefaultToast.shortToast(x.app(), jsRetResult.getString("info"));
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}, 1500);
						}
					}

					@Override
					public void onReqFailed(String errorMsg) {
						// On network failure the progress bar hides and the label goes back to the
						// state before the tap; the rows are not changed.
						progressBar.setVisibility(View.GONE);
						if (addOrdel) {
							GZTextView.setText("+ 关注");
						} else {
							GZTextView.setText("已关注");
						}
						DefaultToast.shortToast(x.app(), getString(R.string.server_error));
					}
				});

	}
}
