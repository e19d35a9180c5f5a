/*
 * Shows a marathon event screen: a pull-to-refresh list of news items, with a header holding an ad
 * carousel, links to related screens and a count of the user's registrations. onCreate sets up the
 * handler and views, then starts the server calls for the registration count and the ad images. It
 * also calls setRefreshing(true), which makes XRecyclerView run onRefresh and so fetch the first
 * page of the list. The paging fields pageWait and countWait are shared between onLoadMore and
 * getDataBody. Network callbacks report back through mHandler with codes 11, 22 and 33 to end the
 * refresh or load-more spinner.
 */
package com.jallatix.marathon.activitys;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.marathon.adapter.MaraYimainfoAdapter;
import com.jallatix.marathon.model.MaraRegitRecordBean;
import com.jallatix.marathon.model.MaraYimaInfoBean;
import com.jallatix.marathon.model.MarathonAdImgBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.advert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_marathon)
public class MarathonActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.xRecyclerView)
	private SwitchXRecyclerView xRecyclerView;
	@ViewInject(R.id.loading_view)
	private LinearLayout loadingView;
	@ViewInject(R.id.marathon_customer_service_hotline)
	private TextView hotLine;
	/**
	 * Ad carousel inside the inflated list header; it is started in onResume and stopped in
	 * onStop.
	 */
	private ImageCycleView news_pic;
	private Handler mHandler;
	/**
	 * Items currently shown in the list. getDataBody replaces the whole reference on refresh and
	 * appends to it on load-more, so other code must read the field and not a saved copy.
	 */
	private List<MaraYimaInfoBean.DataBean.DatasBean> data = new ArrayList<>();
	/**
	 * Total item count reported by the server's last page response; onLoadMore compares it with
	 * data.size() to decide whether another page exists.
	 */
	int countWait;
	/**
	 * One-based page number sent as currPage. It is reset to 1 on refresh, raised before each
	 * load-more and lowered again if that request fails.
	 */
	int pageWait = 1;
	/**
	 * Carousel entries built from the picture response; getAvert clears the list before every
	 * fetch, so entries are not duplicated across calls.
	 */
	private List<advert> mAdvert = new ArrayList<advert>();
	private MaraYimainfoAdapter adapter;
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener;//广告轮播
	private InputMethodManager imm;
	private TextView registRecordText;
	/**
	 * Read from the launch intent in each onResume. "1" makes onResume re-fetch the registration
	 * count, and makes back navigation open MainIndexActivity with address 4.
	 */
	private String flash = "0";
	/**
	 * Taken from the isScreenAdvert extra. When true, both back paths open MainIndexActivity with
	 * address 0 and finish this screen.
	 */
	boolean fromIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("示例商城•2017义乌国际马拉松赛");
		fromIndex = getIntent().getBooleanExtra("isScreenAdvert",false);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// initHandler must run before initView and the requests, because the list listeners and
		// the network callbacks post to mHandler.
		initHandler();
		initView();
		getData();
		getAvert();
		// The receiver is registered last; onDestroy unregisters it.
		registReceoveLocalBroadcast();
	}

	/**
	 * 记录
	 */
	BroadcastReceiver broadcastReceiver;

	/**
	 * Listens on the app-wide LocalBroadcastManager for "add_mls_count" and re-fetches the
	 * registration count when that action arrives.
	 */
	private void registReceoveLocalBroadcast() {
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("add_mls_count".equals(action)) {
					getData();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("add_mls_count");
		LocalBroadcastManager.getInstance(org.xutils.x.app()).registerReceiver(broadcastReceiver,intentFilter);
	}
	private void initHandler() {
		// Turns loading results into list state. 11 ends a pull refresh, 22 ends a load-more, and
		// 33 ends a load-more once every item is already shown.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 11) {
					xRecyclerView.refreshComplete();
					// Re-enables load-more, because a previous 33 message may have turned it off
					// when the old list was complete.
					xRecyclerView.setLoadingMoreEnabled(true);
				} else if (msg.what == 22) {
					xRecyclerView.loadMoreComplete();
				} else if (msg.what == 33) {
					xRecyclerView.loadMoreComplete();
					DefaultToast.longToast(x.app(), "数据已加载完全");
					// Disables further load-more until the next refresh re-enables it.
					xRecyclerView.setLoadingMoreEnabled(false);
				}
			}
		};
	}
	private void initView() {
		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				// A refresh always restarts from page 1. getDataBody(1) then replaces the list,
				// and getData refreshes the count badge as well.
				pageWait = 1;
				getDataBody(1);
				getData();
			}

			@Override
			public void onLoadMore() {
				// The check runs in a posted Runnable on mHandler rather than inline in the
				// callback.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// For example, with countWait 25 and 20 items shown, page 3 is requested.
						// With 25 items shown, message 33 stops paging.
						if (data != null && data.size() < countWait) {
							pageWait++;
							getDataBody(2);
						} else {
							mHandler.sendEmptyMessage(33);
						}
					}
				}, 1);
			}
		});
		// The header holds the carousel, the sign-up image and four link rows; all of them route
		// clicks to this activity's onClick.
		View headView = LayoutInflater.from(this).inflate(R.layout.marathon_head_layout,null);
		//马拉松赛头布局
		ImageView submitImage = (ImageView) headView.findViewById(R.id.marathon_competition_submit);
		LinearLayout competitionLayout = (LinearLayout) headView.findViewById(R.id.marathon_competition_layout);
		LinearLayout scoreSearchLayout = (LinearLayout) headView.findViewById(R.id.marathon_scoreseach_layout);
		LinearLayout yimaShopLayout = (LinearLayout) headView.findViewById(R.id.marathon_yima_shop_layout);
		LinearLayout registRecordLayout = (LinearLayout) headView.findViewById(R.id.marathon_regist_record_layout);
		registRecordText = (TextView) headView.findViewById(R.id.maratho_head_registRecordText);
		//广告图
		news_pic = (ImageCycleView) headView.findViewById(R.id.marathon_ad_view);
		submitImage.setOnClickListener(this);
		competitionLayout.setOnClickListener(this);
		scoreSearchLayout.setOnClickListener(this);
		yimaShopLayout.setOnClickListener(this);
		registRecordLayout.setOnClickListener(this);
		// The header is added before the adapter is set, so it sits above the news items.
		xRecyclerView.addHeaderView(headView);
		adapter = new MaraYimainfoAdapter(x.app());
		xRecyclerView.setAdapter(adapter);
		// Starts the first load through the listener's onRefresh.
		xRecyclerView.setRefreshing(true);
		mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
			@Override
			public void onImageClick(int position, View imageView) {
			}
			//广告图
			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				// Ad images scale to fit the view, and the default loading picture is shown if a
				// download fails.
				ImageOptions imageOptions = new ImageOptions.Builder().setFailureDrawableId(R.drawable.default_pic_loading)
						.setImageScaleType(ImageView.ScaleType.FIT_CENTER).build();
				x.image().bind(imageView, imageURL, imageOptions);
			}
		};
		//客服热线
		hotLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				telPhone();
			}
		});
		//item点监听
		adapter.setOnItemClickListener(new MaraYimainfoAdapter.MyClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// The adapter's position is two higher than the index into data, so 2 is
				// subtracted before the item id is read.
				int id = data.get(postion - 2).getId();
				Intent intent = new Intent(MarathonActivity.this, MarathonCompeteInfoActivity.class);
				intent.putExtra("id",id);
				startActivity(intent);
				MarathonActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
	}
	//服务热线
	private void telPhone() {
		// Builds a confirm dialog from a custom layout; tapping outside it or pressing back
		// cancels it.
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View exitDialogView = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(exitDialogView);
		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView tittle_text = (TextView) exitDialogView
				.findViewById(R.id.alter_dialog_title);
		tittle_text.setText("提示");
		TextView contentText = (TextView) exitDialogView
				.findViewById(R.id.alter_dialog_content);
		contentText.setText("确认呼叫客服");
		Button acountSureButton = (Button) exitDialogView
				.findViewById(R.id.alterDialog_sureButton);
		acountSureButton.setText("确定");
		acountSureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and does not place the
				// call, so no call permission is used.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"0000-00000000"));
				startActivity(intent);
				exitShowDialog.dismiss();
			}
		});
		Button acountCancelButton = (Button) exitDialogView
				.findViewById(R.id.alterDialog_cancelButton);
		acountCancelButton.setText("取消");
		acountCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}
	//获取广告图
	public void getAvert() {
		// Fetches the carousel pictures. An empty result collapses the carousel; otherwise it is
		// sized and filled.
		String url = MyString.MLS_APP_PATH + "universal/marathon/index_picture";
		mAdvert.clear();
		Map<String, Object> params = new HashMap<String, Object>();
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result);
				//判断是否有session
				int hashSession = result.indexOf("sessionId参数");
				if (hashSession >= 0) {
					DefaultToast.shortToastImage(x.app(),"请先登录", 0);
					Intent intent1 = new Intent(x.app(), LoginActivity.class);
					intent1.putExtra("isFromMain", false);
					startActivity(intent1);
					MarathonActivity.this.finish();
					MarathonActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					if ("true".equals(object.getString("resultFlag"))){
						MarathonAdImgBean mImgBean = JSON.parseObject(result,MarathonAdImgBean.class);
						// Stored in the size field so the checks after the try block and in
						// onError know whether any ad was loaded.
						size = mImgBean.getData().size();
						if (mImgBean.getData().size() == 0) {
							news_pic.setVisibility(View.GONE);
							// Zero-by-zero params collapse the carousel slot in the header, as
							// well as hiding it.
							LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(0, 0);
							news_pic.setLayoutParams(imgParams);
						}else {
							news_pic.setVisibility(View.VISIBLE);
							int screenWidth = ScreenUtils.getScreenWidth(MarathonActivity.this);
							// Height is 38% of screen width with integer division; for example,
							// width 1080 gives 1080 * 38 / 100 = 410 pixels.
							int screenHigh = screenWidth * 38 / 100;
							LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
									screenWidth, screenHigh);
							news_pic.setLayoutParams(textParams);
							for (int i = 0; i < mImgBean.getData().size(); i++) {
								advert ad = new advert();
								ad.setImg(MyString.toSelecctImagPath(mImgBean.getData().get(i).getPicUrl(),1000));
								ad.setTragetid(mImgBean.getData().get(i).getPicLink());
								ad.setType(String.valueOf(mImgBean.getData().get(i).getId()));
								mAdvert.add(ad);
							}
							news_pic.setImageResources(mAdvert, mAdCycleViewListener);
						}
					}else {
						DefaultToast.shortToast(MarathonActivity.this, object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DefaultToast.shortToast(MarathonActivity.this, "获取数据失败");
				}
				// Also hides the carousel when parsing failed and size still holds 0.
				if (size == 0) {
					news_pic.setVisibility(View.GONE);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On a network error, a carousel filled by an earlier successful load stays
				// visible.
				if (size == 0) {
					news_pic.setVisibility(View.GONE);
				}

			}
		});
	}
	private int size = 0;
	/**
	 * Loads one page of news. type 1 replaces the list (refresh) and type 2 appends to it
	 * (load-more); either way, mHandler is told to stop the matching spinner.
	 */
	public void getDataBody(final int type) {
		String url = MyString.MLS_APP_PATH + "universal/marathon/news";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid",User.uuid);
		params.put("currPage",pageWait);
		// Ten items per page, so onLoadMore's size check against countWait advances pages in steps
		// of ten.
		params.put("pageSize","10");
		XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result,MarathonActivity.this);
				//判断是否有session
				int hashSession = result.indexOf("sessionId参数");
				if (hashSession >= 0) {
					DefaultToast.shortToastImage(x.app(),"请先登录", 0);
					Intent intent1 = new Intent(x.app(), LoginActivity.class);
					intent1.putExtra("isFromMain", false);
					MarathonActivity.this.startActivity(intent1);
					MarathonActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				MaraYimaInfoBean infoBean = JSON.parseObject(result,MaraYimaInfoBean.class);
				if (infoBean != null) {
					countWait = infoBean.getData().getTotal();
					if (type == 1) {
						data.clear();
						// On refresh the parsed list becomes the data field itself. If it is null,
						// the check below replaces it with an empty list.
						data = infoBean.getData().getDatas();
					}else {
						data.addAll(infoBean.getData().getDatas());
					}
				}
				if (data == null) {
					data = new ArrayList<>();
				}
				// The adapter only receives the list while its size does not exceed the server
				// total. For example, 30 items against a total of 25 leaves the adapter unchanged.
				if (data.size() >= 0 && data.size() <= countWait) {
					adapter.setData(data);
				}
				// The 100 ms delay lets the adapter update before the spinner is dismissed.
				if (type == 1) {
					mHandler.sendEmptyMessageDelayed(11, 100);
				} else {
					mHandler.sendEmptyMessageDelayed(22, 100);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToastImage(x.app(),getString(R.string.server_error), 2);
				// A failed load-more rolls pageWait back, so the next attempt asks for the same
				// page again.
				if (type != 1) {
					pageWait--;
				}
				if (mHandler != null) {
					mHandler.sendEmptyMessageDelayed(type == 1 ? 11 : 22, 100);
				}
			}
		});
	}
	/**
	 * 获取报名数量
	 */
	public void getData() {
		String path = MyString.MLS_APP_PATH + "universal/marathon/my_item";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid",User.uuid);
		XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(final String result) {
				super.onSuccess(result);
				// The full-screen loading view is hidden on both success and error, whichever
				// request path is taken.
				loadingView.setVisibility(View.GONE);
				//判断是否有session
				int hashSession = result.indexOf("sessionId参数");
				if (hashSession >= 0) {
					DefaultToast.shortToastImage(x.app(),"请先登录", 0);
					Intent intent1 = new Intent(x.app(), LoginActivity.class);
					startActivity(intent1);
					MarathonActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				try {
					JSONObject object = new JSONObject(result);
					if ("true".equals(object.getString("resultFlag"))){
						MaraRegitRecordBean recordBean = JSON.parseObject(result,MaraRegitRecordBean.class);
						int size = recordBean.getData().size();
						// Counts above 99 are capped. For example, 120 records show "(99+)", while
						// 7 show "(7)".
						if (size > 99) {
							registRecordText.setText("(99+)");
						}else {
							registRecordText.setText("(" + size + ")");
						}
					}else {
						DefaultToast.shortToast(MarathonActivity.this, object.getString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					DefaultToast.shortToast(MarathonActivity.this, "报名记录失败");
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				DefaultToast.shortToast(MarathonActivity.this, "报名记录失败");
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard so it does not stay open over the next screen.
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 开始轮播
		news_pic.startImageCycle();

		// flash comes from the launch intent, so it stays the same on every resume of this
		// instance.
		flash = getIntent().getStringExtra("flash");
		if ("1".equals(flash)) {
			getData();
		}

	}
	@Override
	public void onStop() {
		super.onStop();
		// 停止轮播
		news_pic.pushImageCycle();
	}
	@Override
	public void onClick(View v) {
		// Each header entry opens its own screen with the same left-slide animation. Unknown view
		// ids are ignored.
		switch (v.getId()) {
			case R.id.marathon_competition_submit:
				//马拉松报名
				Intent marathonIntent = new Intent(this, MarathonEnrollActivity.class);
				startActivity(marathonIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.marathon_competition_layout:
				//赛程介绍
				Intent competIntent = new Intent(this, MarathonCompetActivity.class);
				startActivity(competIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.marathon_scoreseach_layout:
				//成绩查询
				Intent scoreIntent = new Intent(MarathonActivity.this, MarathonScoreActivity.class);
				startActivity(scoreIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.marathon_yima_shop_layout:
				//义码商城
				Intent shopIntent = new Intent(MarathonActivity.this, YiMaShopActivity.class);
				startActivity(shopIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			case R.id.marathon_regist_record_layout:
				Intent recordIntent = new Intent(MarathonActivity.this, MaraRegitRecodActivity.class);
				startActivity(recordIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;
			default:
				break;
		}
	}

	@Override
	public void goBack(View w) {
		if (fromIndex) {
			Intent intent = new Intent(this,MainIndexActivity.class);
			intent.putExtra("address", 0);
			startActivity(intent);
			MarathonActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
			finish();
			return;
		}
		if ("1".equals(flash)) {
			Intent intent = new Intent(this,MainIndexActivity.class);
			intent.putExtra("address", 4);
			startActivity(intent);
			MarathonActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}else {
			super.goBack(w);
			finish();
			MarathonActivity.this.overridePendingTransition(
					R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same three branches as goBack. In the last branch,
		// finish is called directly instead of the base goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (fromIndex) {
				Intent intent = new Intent(this,MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
				MarathonActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
				finish();
			}else if ("1".equals(flash)) {
				Intent intent = new Intent(this,MainIndexActivity.class);
				intent.putExtra("address", 4);
				startActivity(intent);
				MarathonActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}else {
				finish();
				MarathonActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Registration happens in onCreate, so the receiver is normally present here. The null
		// check covers a destroy that comes before registration.
		if (broadcastReceiver != null) {
			LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
		}
	}
}
