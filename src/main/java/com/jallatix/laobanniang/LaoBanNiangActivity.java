/*
 * Shows a paged two-column grid of vote candidates with a header holding totals, a banner, sponsor
 * images, a market button row and a sort button row. setUserData posts the current subMarket,
 * orderflag and searchPage to the vote index endpoint. A first page replaces the shared
 * searchDatas list and later pages append to it, and load-more advances searchPage. A typed
 * keyword instead goes through toSearch to a separate search endpoint, and isSearch records which
 * of the two sources the list holds so load-more only pages the normal list. Item taps open a
 * detail screen, the vote action posts a vote for a logged-in user, and back navigation can return
 * to the main index instead of the previous screen.
 */
package com.jallatix.laobanniang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class LaoBanNiangActivity extends NetBaseActivity {

	/**
	 * Created in onCreate and bound to smoothListView; it is handed searchDatas after each
	 * successful load and then notified.
	 */
	private ListAdapter laobanniangAdapter;

	/**
	 * The one list behind the adapter in both modes. Index 0 is the first candidate row, shown
	 * after the header rows.
	 */
	private List<VoteModel.VoteListBean> searchDatas = new ArrayList<VoteModel.VoteListBean>();

	/**
	 * Page number sent as cpage to the vote index. Each filter or sort change resets it to 1,
	 * load-more adds 1, and a failed request for a later page subtracts 1 again.
	 */
	private int searchPage = 1;// 搜索用的
	/**
	 * Sent as cpage by toSearch. The cancel button and the search key both reset it to 1.
	 */
	private int currentPage = 1;// 自动补全用的
	/**
	 * Holds the number of users in the latest search response.
	 */
	private int searchCount = 0;

	private Button activity_laobanniang_cancel_search;

	private SwitchXRecyclerView smoothListView;

	private EditText edit;
	private InputMethodManager imm;
	/**
	 * Set true by toSearch and false by setUserData. In onLoadMore it decides whether another vote
	 * index page is requested or loading just ends.
	 */
	boolean isSearch;
	/**
	 * Total candidate count from the latest vote index response.
	 */
	private int totalCount = 0;

	private TextView laobannian_renshu, laobannian_toupiao;
	private Button laobannian_shiye, laobannian_zongpaiming,
			laobannian_xingxiang, laobannian_zuixin, laobannian_yiqu,
			laobannian_erqu, laobannian_sanqu, laobannian_siqu,
			laobannian_wuqu, laobannian_huangyuan, laobannian_shengchan,
			laobannian_all;
	/**
	 * Sort code sent as orderflag: "2" for shiye, "3" for zongpaiming, "0" for xingxiang and "1"
	 * for zuixin, so the initial "1" matches zuixin.
	 */
	private String orderflag = "1";
	/**
	 * Market code sent as subMarket. "1" belongs to the all button, and the other buttons set the
	 * codes their handlers assign.
	 */
	private String subMarket = "1";
	private RelativeLayout allview;
	private LinearLayout loadView;
	private ImageButton laobanniang_activity_to_top;
	private ImageView laobanniang_banner;
	private LinearLayout top_linearlayout;
	/**
	 * Read from the launching intent. When true, both back paths go to MainIndexActivity instead
	 * of the previous screen.
	 */
	private boolean isScreenAdvert;

	/**
	 * Finds the views, starts the statistics and first list requests, and wires the filter, sort,
	 * paging, item and scroll listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laobanniang_layout_bak);
		// mHandler must exist before the loading listener below posts runnables through it.
		setHandler();
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		loadView = (LinearLayout) findViewById(R.id.loading_view);
		allview = (RelativeLayout) findViewById(R.id.allview);
		top_linearlayout = (LinearLayout) findViewById(R.id.id_stickynavlayout_linearlayout);
		// Hidden here and shown again only after it has been moved into the recycler view as a
		// header.
		top_linearlayout.setVisibility(View.GONE);
		laobannian_renshu = (TextView) findViewById(R.id.laobannian_renshu);
		laobannian_toupiao = (TextView) findViewById(R.id.laobannian_toupiao);
		laobanniang_banner = (ImageView) findViewById(R.id.laobanniang_banner);
		isScreenAdvert = getIntent().getBooleanExtra("isScreenAdvert", false);
		getTongji();
		// The banner fills the screen width, and its height keeps a 460:1080 ratio. For example, a
		// width of 720 gives 460 * 720 / 1080 = 306 in integer math.
		Glide.with(this)
				.load(R.mipmap.laobanniang_pingxuan)
				.override(screenWidth, 460 * screenWidth / 1080)
				.into(laobanniang_banner);
		setZanZhu();
		laobannian_yiqu = (Button) findViewById(R.id.laobannian_yiqu);
		// Market buttons all follow one pattern. A tap on the market already selected does
		// nothing. Otherwise the handler stores the new code, gives its own button the selected
		// text color and the others the grey one, goes back to page 1 and reloads. The handlers
		// refer to buttons found further down, which works because a tap can only arrive after
		// onCreate has assigned them all.
		laobannian_yiqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1001")) {

				} else {
					// Changing the market must reset searchPage. setUserData then clears and
					// refills the list, so rows from another market never stay in it.
					subMarket = "1001";
					laobannian_yiqu.setTextColor(Color.parseColor("#a33bb8"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_erqu = (Button) findViewById(R.id.laobannian_erqu);
		laobannian_erqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1003")) {

				} else {
					subMarket = "1003";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));
					laobannian_erqu.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_sanqu = (Button) findViewById(R.id.laobannian_sanqu);
		laobannian_sanqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1004")) {

				} else {
					subMarket = "1004";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_siqu = (Button) findViewById(R.id.laobannian_siqu);
		laobannian_siqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1006")) {

				} else {
					subMarket = "1006";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_wuqu = (Button) findViewById(R.id.laobannian_wuqu);
		laobannian_wuqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1007")) {

				} else {
					subMarket = "1007";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_huangyuan = (Button) findViewById(R.id.laobannian_huangyuan);
		laobannian_huangyuan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1008")) {

				} else {
					subMarket = "1008";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));

					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_shengchan = (Button) findViewById(R.id.laobannian_shengchan);
		laobannian_shengchan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("2011")) {

				} else {
					subMarket = "2011";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#a33bb8"));
					laobannian_all.setTextColor(Color.parseColor("#727172"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_all = (Button) findViewById(R.id.laobannian_all);
		laobannian_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (subMarket.equals("1")) {

				} else {
					subMarket = "1";
					laobannian_yiqu.setTextColor(Color.parseColor("#727172"));

					laobannian_erqu.setTextColor(Color.parseColor("#727172"));
					laobannian_sanqu.setTextColor(Color.parseColor("#727172"));
					laobannian_siqu.setTextColor(Color.parseColor("#727172"));
					laobannian_wuqu.setTextColor(Color.parseColor("#727172"));
					laobannian_huangyuan
							.setTextColor(Color.parseColor("#727172"));
					laobannian_shengchan.setTextColor(Color
							.parseColor("#727172"));
					laobannian_all.setTextColor(Color.parseColor("#a33bb8"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_shiye = (Button) findViewById(R.id.laobannian_shiye);
		// Sort buttons follow one pattern. The selected one gets the button_zi background and
		// white text, and the other three lose their background (resource 0) and use the accent
		// text color. Changing the order resets to page 1 and reloads.
		laobannian_shiye.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderflag.equals("2")) {

				} else {
					orderflag = "2";
					laobannian_shiye.setBackgroundResource(R.drawable.button_zi);
					laobannian_shiye.setTextColor(Color.parseColor("#ffffff"));

					laobannian_zongpaiming.setBackgroundResource(0);
					laobannian_zongpaiming.setTextColor(Color
							.parseColor("#a33bb8"));

					laobannian_xingxiang.setBackgroundResource(0);
					laobannian_xingxiang.setTextColor(Color
							.parseColor("#a33bb8"));

					laobannian_zuixin.setBackgroundResource(0);
					laobannian_zuixin.setTextColor(Color.parseColor("#a33bb8"));

					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_zongpaiming = (Button) findViewById(R.id.laobannian_zongpaiming);
		laobannian_zongpaiming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderflag.equals("3")) {

				} else {
					orderflag = "3";
					laobannian_zongpaiming
							.setBackgroundResource(R.drawable.button_zi);
					laobannian_zongpaiming.setTextColor(Color
							.parseColor("#ffffff"));
					laobannian_shiye.setBackgroundResource(0);
					laobannian_shiye.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_xingxiang.setBackgroundResource(0);
					laobannian_xingxiang.setTextColor(Color
							.parseColor("#a33bb8"));
					laobannian_zuixin.setBackgroundResource(0);
					laobannian_zuixin.setTextColor(Color.parseColor("#a33bb8"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_xingxiang = (Button) findViewById(R.id.laobannian_xingxiang);
		laobannian_xingxiang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderflag.equals("0")) {

				} else {
					orderflag = "0";
					laobannian_xingxiang
							.setBackgroundResource(R.drawable.button_zi);
					laobannian_xingxiang.setTextColor(Color
							.parseColor("#ffffff"));
					laobannian_shiye.setBackgroundResource(0);
					laobannian_shiye.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_zongpaiming.setBackgroundResource(0);
					laobannian_zongpaiming.setTextColor(Color
							.parseColor("#a33bb8"));
					laobannian_zuixin.setBackgroundResource(0);
					laobannian_zuixin.setTextColor(Color.parseColor("#a33bb8"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		laobannian_zuixin = (Button) findViewById(R.id.laobannian_zuixin);
		laobannian_zuixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (orderflag.equals("1")) {

				} else {
					orderflag = "1";
					laobannian_zuixin
							.setBackgroundResource(R.drawable.button_zi);
					laobannian_zuixin.setTextColor(Color.parseColor("#ffffff"));

					laobannian_shiye.setBackgroundResource(0);
					laobannian_shiye.setTextColor(Color.parseColor("#a33bb8"));
					laobannian_zongpaiming.setBackgroundResource(0);
					laobannian_zongpaiming.setTextColor(Color
							.parseColor("#a33bb8"));
					laobannian_xingxiang.setBackgroundResource(0);
					laobannian_xingxiang.setTextColor(Color
							.parseColor("#a33bb8"));
					searchPage = 1;
					setUserData();
				}
			}
		});

		// Two columns per row. The same manager is passed to the scroll-to-top helper below.
		final GridLayoutManager fm = new GridLayoutManager(x.app(), 2);
		smoothListView = (SwitchXRecyclerView) findViewById(R.id.id_stickynavlayout_cycleview);
		laobanniang_activity_to_top = (ImageButton) findViewById(R.id.laobanniang_activity_to_top);
		laobanniang_activity_to_top.setVisibility(View.GONE);
		laobanniang_activity_to_top
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Jumps back to the first row and hides the button. mLastY returns to 0 so
						// the scroll total matches the new position.
						UIUtils.MoveToPosition(fm, smoothListView, 0);
						laobanniang_activity_to_top.setVisibility(View.GONE);
						mLastY = 0;
					}
				});
		smoothListView.setPullRefreshEnabled(true);
		// 设置布局管理器
		smoothListView.setLayoutManager(fm);
		// A view can have only one parent, so the header block is removed from the outer layout
		// before the recycler view adopts it as a scrolling header.
		allview.removeView(top_linearlayout);
		smoothListView.addHeaderView(top_linearlayout);
		top_linearlayout.setVisibility(View.VISIBLE);

		smoothListView.setLoadingMoreEnabled(true);
		smoothListView.setLoadingListener(new XRecyclerView.LoadingListener() {

			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						smoothListView.refreshComplete();

					}
				}, 1);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (isSearch) {
							if (searchDatas != null) {
								smoothListView.loadMoreComplete();

							} else {
								smoothListView.loadMoreComplete();
							}
						} else {
							if (searchDatas != null) {
								searchPage += 1;
								setUserData();
							} else {
								smoothListView.loadMoreComplete();
							}
						}
					}
				}, 1);
			}
		});
		// 设置适配器
		laobanniangAdapter = new ListAdapter(x.app());

		laobanniangAdapter
				.setOnItemClickListener(new ListAdapter.MyItemClickListener() {

					@Override
					public void onItemClick(View view, int postion) {
						// The reported position counts two leading rows before the first
						// candidate, so position 2 maps to searchDatas index 0. Smaller positions,
						// or an empty list, are ignored.
						int pos = postion - 2;
						if (pos >= 0 && searchDatas.size() != 0) {
							Intent userInfoIntent = new Intent(x.app(),
									LaoBanNiangDetail.class);
							userInfoIntent.putExtra(
									"userId",
									searchDatas.get(pos).getRealUserId());
							startActivity(userInfoIntent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
						}
					}

					@Override
					public void onItemToupiao(View view, int postion) {
						int pos = postion - 2;
						if (pos >= 0 && searchDatas.size() != 0) {
							// An empty User.userId means nobody is logged in, so the user is sent
							// to login instead of voting.
							if (User.userId.length() == 0) {
								DefaultToast.shortToast(
										LaoBanNiangActivity.this, "请先去登录");
								Intent intent = new Intent(
										LaoBanNiangActivity.this,
										LoginActivity.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in,
										R.anim.push_left_out);
							} else {
								toTouPiao(searchDatas.get(pos).getRealUserId());
							}
						}
					}
				});
		smoothListView.setAdapter(laobanniangAdapter);
		// initSearch has to run before setUserData, because setUserData hides the cancel button
		// that initSearch looks up.
		initSearch();
		setUserData();
		smoothListView.addOnScrollListener(new RecyclerView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(RecyclerView recyclerView,
							int newState) {
						super.onScrollStateChanged(recyclerView, newState);
					}

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx,
							int dy) {
						super.onScrolled(recyclerView, dx, dy);
						// mLastY adds up vertical scroll deltas, positive downwards. Once it
						// passes one screen height the to-top button appears. For example, on a
						// 1920 px screen it shows after 2000 px of net downward scrolling and
						// hides again when the total drops back under 1920.
						mLastY += dy;
						if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
							laobanniang_activity_to_top.setVisibility(View.VISIBLE);
						} else {
							laobanniang_activity_to_top.setVisibility(View.GONE);
						}
					}
				});
	}

	@Override
	protected void onPause() {
		// Hides the soft keyboard whenever the screen goes into the background.
		super.onPause();
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	/**
	 * Wires the cancel button and the keyboard search action. The cancel button stays hidden until
	 * a search has been started.
	 */
	private void initSearch() {
		activity_laobanniang_cancel_search = (Button) findViewById(R.id.activity_laobanniang_cancel_search);
		activity_laobanniang_cancel_search.setVisibility(View.GONE);
		activity_laobanniang_cancel_search
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (imm != null) {
							imm.hideSoftInputFromWindow(getWindow()
									.getDecorView().getWindowToken(), 0);
						}
						// Cancelling clears the keyword and reloads page 1 of the normal list.
						// setUserData then clears isSearch and hides this button again.
						edit.setText("");
						searchPage = 1;
						currentPage = 1;
						setUserData();
					}
				});
		edit = (EditText) findViewById(R.id.activity_laobanniang_edit_search);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Both the IME search action and a hardware Enter key start a search. Returning
				// true consumes the event, and any other action falls through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					searchPage = 1;
					currentPage = 1;
					toSearch();
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * Restarts the search at the first page. Its View parameter lets it act as a click handler.
	 */
	public void toseachS(View v) {
		searchPage = 1;
		toSearch();
	}

	/**
	 * Posts the trimmed keyword to the search endpoint and shows the results in the same grid. A
	 * blank keyword only shows a toast and leaves the mode unchanged.
	 */
	private void toSearch() {
		if (edit.getText().toString().trim().length() == 0) {
			DefaultToast.shortToast(this, "输入不能为空");
			return;
		}
		// Setting isSearch before the request means onLoadMore stops asking for vote index pages.
		isSearch = true;
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
		// 显示进度条
		loadView.setVisibility(View.VISIBLE);
		activity_laobanniang_cancel_search.setVisibility(View.VISIBLE);
		String BASE_URL = MyString.APP_SERVER_PATH + "searchUser.htm";
		final Map<String, Object> map = new HashMap<String, Object>();
		// A keyword without any digit, as judged by MyString.hasDigit, is sent as userName. One
		// with a digit is sent as boothNo, so "A12" searches by boothNo.
		if (!MyString.hasDigit(edit.getText().toString().trim())) {
			map.put("userName", edit.getText().toString().trim());
		} else {
			map.put("boothNo", edit.getText().toString().trim());
		}
		map.put("cpage", currentPage);
		// Search pages hold 30 entries, while the normal list uses pages of 10.
		map.put("pagesize", "30");
		initXutils.Post(BASE_URL, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					VoteModel vm = JSON.parseObject(result, VoteModel.class);
					searchCount = vm.getListUser().size();
					// With currentPage above 1 loading just ends. On page 1 the list is cleared
					// and refilled with the response's listUser entries, and the refresh is
					// completed.
					if (currentPage > 1) {
						smoothListView.loadMoreComplete();
						loadView.setVisibility(View.GONE);
					} else {
						// 取数据
						if (currentPage > 1) {
							searchDatas.addAll(vm.getListUser());
						} else {
							searchDatas.clear();
							searchDatas.addAll(vm.getListUser());
						}
						laobanniangAdapter.setDatas(searchDatas);
						laobanniangAdapter.notifyDataSetChanged();

						if (currentPage > 1) {
							smoothListView.loadMoreComplete();
						} else {
							smoothListView.refreshComplete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The spinner is hidden after both a good and a failed parse. A parse exception is
				// only printed.
				loadView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(LaoBanNiangActivity.this, "获取用户列表失败");
				loadView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Creates the handler the loading listener posts its delayed runnables to. It handles no
	 * messages of its own.
	 */
	private void setHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
			}
		};
	}

	/**
	 * Loads one page of candidates for the current market and sort. It puts the screen back into
	 * normal list mode and hides the cancel button.
	 */
	private void setUserData() {
		isSearch = false;

		loadView.setVisibility(View.VISIBLE);
		activity_laobanniang_cancel_search.setVisibility(View.GONE);

		String BASE_URL = MyString.APP_SERVER_PATH + "vote/index.htm";
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderflag", orderflag);
		// Normal pages hold 10 entries. cpage is the 1-based searchPage.
		map.put("pagesize", "10");
		map.put("cpage", searchPage);
		map.put("subMarket", subMarket);

		initXutils.Post(BASE_URL, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					VoteModel vm = JSON.parseObject(result, VoteModel.class);
					totalCount = vm.getTotalCount();
					// Paging stops when a later page is requested and the list already holds
					// totalCount entries. For example, with a total of 25, pages 1–3 fill 25 rows,
					// so a request for page 4 marks the list as having no more. Page 1 always
					// takes the replace branch.
					if (vm.getTotalCount() <= searchDatas.size()
							&& searchPage > 1) {
						smoothListView.loadMoreComplete();
						loadView.setVisibility(View.GONE);
						smoothListView.setNoMore(true);
					} else {
						// 取数据
						if (searchPage > 1) {
							searchDatas.addAll(vm.getVoteList());
						} else {
							// Page 1 clears the list before adding, so a filter or sort change
							// never mixes results.
							searchDatas.clear();
							searchDatas.addAll(vm.getVoteList());
						}
						laobanniangAdapter.setDatas(searchDatas);

						laobanniangAdapter.notifyDataSetChanged();

						if (searchPage > 1) {
							smoothListView.loadMoreComplete();
						} else {
							smoothListView.refreshComplete();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(LaoBanNiangActivity.this, "获取用户列表失败");
				// A failed later page rolls searchPage back so the next load-more asks for the
				// same page again. For example, if page 3 fails the counter returns to 2 and the
				// retry requests 3.
				if (searchPage > 1) {
					searchPage -= 1;
					smoothListView.loadMoreComplete();
				}
				loadView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Opens the introduction page in the in-app web view, passing its address as the targetid
	 * extra.
	 */
	public void toJieShao(View v) {
		Intent intent = new Intent(this, AdvertWebView.class);
		intent.putExtra("targetid",
				"http://wap.shopmall.example/beauty-bosses/introduction");
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * Signing up needs a login. Only users whose userType is "1" go on to BossLadyIntro, and other
	 * users get a dialog.
	 */
	public void toBaoMing(View v) {
		if (User.userId.length() == 0) {
			DefaultToast.shortToast(this, "请先去登录");
			Intent intent = new Intent(LaoBanNiangActivity.this,
					LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			if (User.userType.equals("1")) {
				startActivity(new Intent(this, BossLadyIntro.class));
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			} else {
				ShowDialog("商铺账号才可以报名");
			}
		}
	}

	/**
	 * Posts one vote by the logged-in user for the candidate whose id is voteId, with source "1".
	 * The list and header totals are not reloaded afterwards.
	 */
	private void toTouPiao(String voteId) {
		loadView.setVisibility(View.VISIBLE);
		String BASE_URL = MyString.APP_SERVER_PATH + "beauty/addvote.htm";
		final Map<String, Object> map = new HashMap<String, Object>();
		map.put("source", "1");
		map.put("userId", User.userId);
		map.put("voteId", voteId);
		initXutils.Post(BASE_URL, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					toupiaoResult mr = JSON.parseObject(result,
							toupiaoResult.class);
					if (mr.isResult()) {
						ShowDialog("投票成功");
					} else {
						// On a rejected vote the server's info text is shown only if it is not
						// empty. A parse exception gives the generic failure toast instead.
						if (mr.getInfo().length() > 0) {
							ShowDialog(mr.getInfo());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.shortToast(LaoBanNiangActivity.this, "投票失败");
				}

				loadView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(LaoBanNiangActivity.this, "投票失败");
				loadView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches the candidate count and total votes with an empty parameter map and writes them into
	 * the two header text views.
	 */
	private void getTongji() {
		String BASE_URL = MyString.APP_SERVER_PATH + "vote/statistics.htm";
		final Map<String, Object> map = new HashMap<String, Object>();
		initXutils.Post(BASE_URL, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				try {
					tongji tj = JSON.parseObject(result, tongji.class);
					laobannian_renshu.setText("候选总人数 " + tj.getAllUser());
					laobannian_toupiao.setText("累积投票 " + tj.getAllCount());
				} catch (Exception e) {
					e.printStackTrace();
					DefaultToast.shortToast(LaoBanNiangActivity.this, "获取统计数据失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				DefaultToast.shortToast(LaoBanNiangActivity.this, "获取统计数据失败");
			}
		});
	}

	/**
	 * When opened with isScreenAdvert, this starts MainIndexActivity with FLAG_ACTIVITY_CLEAR_TOP
	 * and finishes this screen. An existing main index in the task therefore comes to the front
	 * with the activities above it closed, instead of the back stack being unwound.
	 */
	@Override
	public void goBack(View v) {
		if(isScreenAdvert){
			Intent intent = new Intent(this, MainIndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else {
			super.goBack(v);
		}
	}

	@Override
	public void onBackPressed() {
		// Uses the same rule as goBack, so the hardware back key and the on-screen back button act
		// alike.
		if(isScreenAdvert){
			Intent intent = new Intent(this, MainIndexActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * Sizes the six sponsor images and makes each open the store detail screen for its fixed
	 * shopid.
	 */
	private void setZanZhu(){
		// Each image is a third of the screen wide, with height 200/414 of that width plus a small
		// pad. For example, a width of 1080 gives 360, so most images become 370 x 178, since 200
		// * 360 / 414 = 173, plus 5.
		int width = screenWidth / 3;
		ImageView zhibao = (ImageView) findViewById(R.id.lbnzanzhu_zhibao);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_zhibao)
				.override(width + 10, 200 * width / 414 + 5)
				.into(zhibao);
		zhibao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "530085");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ImageView dingxin = (ImageView) findViewById(R.id.lbnzanzhu_dingxin);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_dingxin)
				.override(width, 200 * width / 414 + 20)
				.into(dingxin);
		dingxin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "533177");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ImageView xiaoshi = (ImageView) findViewById(R.id.lbnzanzhu_xiaoshi);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_xiaoshi)
				.override(width + 10, 200 * width / 414 + 5)
				.into(xiaoshi);
		xiaoshi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "542000");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ImageView chaoling = (ImageView) findViewById(R.id.lbnzanzhu_chaoling);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_chaoling)
				.override(width + 10, 200 * width / 414 + 5)
				.into(chaoling);
		chaoling.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "542440");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ImageView youmei = (ImageView) findViewById(R.id.lbnzanzhu_youmei);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_youmei)
				.override(width + 10, 200 * width / 414 + 5)
				.into(youmei);
		youmei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "542755");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		ImageView liting = (ImageView) findViewById(R.id.lbnzanzhu_liting);
		Glide.with(this)
				.load(R.mipmap.lbnzanzhu_liting)
				.override(width + 10, 200 * width / 414 + 5)
				.into(liting);
		liting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LaoBanNiangActivity.this,
						StoreDetailViewActivity.class);
				intent.putExtra("shopid", "547264");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
	}

	/**
	 * Running vertical scroll total used to show or hide the to-top button. The to-top button
	 * resets it to 0.
	 */
	float mLastY = 0;


}
