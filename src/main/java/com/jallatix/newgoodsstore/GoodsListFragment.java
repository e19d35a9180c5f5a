/*
 * Shows a paged product list in a lazily built fragment, with pull-to-refresh, load-more,
 * long-press selection and, when no "fromwhere" argument is given, an advert carousel read from a
 * cached JSON file. setUI checks the network and calls autoRefresh, whose listener calls getData;
 * each response updates the shared list and the adapter, then posts a message code to mHandler,
 * which ends the refresh or load-more state. The same handler also builds the carousel from the
 * cached advert JSON that getAdvert posts. itemCheck holds the long-pressed position, or -1 for
 * none. A local "goods_item" broadcast swaps the layout manager between a single-column list and a
 * two-column staggered grid.
 */
package com.jallatix.newgoodsstore;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.fragment.LazyFragment;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.advert;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class GoodsListFragment extends LazyFragment {
	/**
	 * Page number sent to the server. It is raised before a load-more request and lowered again
	 * when that request fails or there is no network, so the same page is asked for on the next
	 * attempt.
	 */
	private int cpage = 1;
	/**
	 * Total item count the server reports as numfound; load-more compares the list size with it to
	 * decide whether another page exists.
	 */
	private int count = 0;
	/**
	 * Query parameters for the product request, cleared and rebuilt on every getData call.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Items the adapter shows, handed to it by setDatas; itemCheck and the click positions index
	 * into this list.
	 */
	private List<GoodsListBean.DataBean.PrslistBean> list = new ArrayList<GoodsListBean.DataBean.PrslistBean>();
	private Handler mHandler;
	private RecyclerView youxuangoRecyleView;
	private GoodsTypeListAdapter adpater;
	private SmartRefreshLayout refreshLayout;
	private LinearLayout loadingView;
	private LinearLayout nonetLiner;
	private ImageCycleView ad_view_fenlei;
	private ImageView goTop_image,foot_sprint;
	private Button jiazai_again;
	/**
	 * Kept in a field because the go-top button scrolls through it and the broadcast receiver
	 * replaces it.
	 */
	private RecyclerView.LayoutManager layoutManager;
	private Intent adintent;// 广告跳转
	private ArrayList<advert> mAdvert = null;
	/**
	 * Running total of vertical scroll offsets since the last jump to the top; it decides whether
	 * the go-top button shows.
	 */
	private float mLastY = 0;// 滚动事件
	/**
	 * Read from the fragment arguments in setUI. "shichang" makes getData send only the "mString"
	 * argument as m, and an empty value turns on the advert carousel.
	 */
	private String fromwhere;
	public static GoodsListFragment newinstance() {
		return new GoodsListFragment();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("goods_item");
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
		setHandler();
	}

	/**
	 * Order matters: the views must be found and the refresh listener attached before setUI calls
	 * autoRefresh, which goes through that listener.
	 */
	@Override protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.youxuangou_layout);
		initView();
		initListener();
		setUI();
	}

	private void initView() {
		goTop_image = (ImageView) findViewById(R.id.goTop_image);
        foot_sprint = (ImageView) findViewById(R.id.foot_sprint);
        foot_sprint.setVisibility(View.VISIBLE);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		youxuangoRecyleView = (RecyclerView) findViewById(R.id.youxuan_recycle_view);
		refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
		nonetLiner = (LinearLayout) findViewById(R.id.net_liner);
		jiazai_again = (Button) findViewById(R.id.jiazai_again);
		adpater = new GoodsTypeListAdapter(x.app());
		// Starts as a two-column grid; the broadcast receiver may later replace this manager.
		layoutManager = new GridLayoutManager(x.app(), 2);
		youxuangoRecyleView.setLayoutManager(layoutManager);
		
		youxuangoRecyleView.setNestedScrollingEnabled (false);
		youxuangoRecyleView.setAdapter(adpater);
	}

	private void initListener() {
		goTop_image.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				UIUtils.MoveToPosition(layoutManager, youxuangoRecyleView, 0);
				goTop_image.setVisibility(View.GONE);
				mLastY = 0;
			}
		});
		
		
		foot_sprint.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {
				Intent intent = new Intent(getActivity(), FootPrintActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		youxuangoRecyleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Any scroll clears the long-press selection by unmarking that item, flagging it
				// to animate, redrawing its row and resetting itemCheck to -1. The size check
				// skips this when the list has become shorter than the saved position.
				if (itemCheck != -1) {
					if (itemCheck >= 0 && list.size() != 0 && list.size() > itemCheck) {
						list.get(itemCheck).setCheck(false);
						list.get(itemCheck).setAnimation(true);
						adpater.notifyItemChanged(itemCheck);
						itemCheck = -1;
					}
				}
				// Example: with a 1920 px screen, scrolling down 2000 px shows the button, and
				// scrolling back up 200 px (total 1800) hides it again.
				mLastY += dy;

				if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
					goTop_image.setVisibility(View.VISIBLE);
				} else {
					goTop_image.setVisibility(View.GONE);
				}
			}
		});
		jiazai_again.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {

				// Retry only reloads once a connection exists; otherwise it keeps the panel and
				// shows a toast.
				if (MyIo.isConnect2(x.app())) {
					nonetLiner.setVisibility(View.GONE);
					setUI();
				} else {
					DefaultToast.shortToast(x.app(), "检查是否有网络连接");
				}
			}
		});
		adpater.setOnItemClickListener(new GoodsTypeListAdapter.MyItemClickListener() {
			// A tap first clears any selection. Tapping the selected item itself only unselects
			// it; any other tap opens the product detail with the item id as "shopid".
			@Override public void onItemClick(View view, int postion) {
				if (postion >= 0 && list.size() != 0 && list.size() >= postion) {
					if (itemCheck != -1) {
						list.get(itemCheck).setCheck(false);
						list.get(itemCheck).setAnimation(true);
						adpater.notifyItemChanged(itemCheck);
						if (itemCheck == postion) {
							itemCheck = -1;
							return;
						}
                        itemCheck = -1;
                    }
                    //跳转到详情页面
                    Intent intent=new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid",list.get(postion).getId());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

			}

            // Long-press selects the pressed item and unselects the previous one; pressing the
            // item that is already selected changes nothing.
            @Override public void onItemLongClick(View view, int position) {
                if (position >= 0 && list.size() != 0 && list.size() >= position) {
                    if (itemCheck != position) {
                        if (itemCheck >= 0) {
                            list.get(itemCheck).setCheck(false);
                            list.get(itemCheck).setAnimation(true);
                            adpater.notifyItemChanged(itemCheck);
                        }
                        itemCheck = position;
                        list.get(itemCheck).setCheck(true);
                        list.get(itemCheck).setAnimation(true);
                        adpater.notifyItemChanged(itemCheck);
                    }
                }

            }

            // Clears the selection on this item, then opens the search screen with searchid 0 and
            // the item's title as the keyword.
            @Override public void onLookTypeClick(View view, int position) {
                if (position >= 0 && list.size() != 0 && list.size() >= position) {
                    list.get(position).setCheck(false);
                    list.get(position).setAnimation(true);
                    adpater.notifyItemChanged(position);
                    itemCheck = -1;

                    Intent intent = new Intent(getActivity(), NewGoodsSerachActivity.class);
                    intent.putExtra("searchid", 0);//点击进入的id
                    if (position >= 0 && list.size() != 0 && list.size() >= position) {
                        intent.putExtra("keywords", list.get(position).getTitle());//搜索的keyword
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
		});

		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override public void onLoadMore(RefreshLayout refreshlayout) {
				// Example: with count 60 and 56 items loaded, cpage goes from 2 to 3 and page 3 is
				// requested; with 60 loaded, message 3 ends loading and marks that no more data
				// exists.
				if (list != null && list.size() < count) {
					cpage++;
					getData(2);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}

			// Refresh clears the no-more-data flag and returns to page 1, whose response replaces
			// the list.
			@Override public void onRefresh(RefreshLayout refreshlayout) {
				refreshlayout.setNoMoreData(false);
				cpage = 1;
				getData(1);
			}
		});

	}
	private void getAdvert() {
		// Sizes the carousel at 200/640 of the screen width, e.g. 1080 px wide gives (1080 /
		// 640.0) * 200 = 337.5, cut to 337 px. Nothing is fetched here: the cached file named
		// after StoreGoodsActivity.sString is posted as message 4 only if the saved
		// "advert_time_type_area_p" value equals MyString.toDateFormat() and the file holds more
		// than 5 characters.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		advert_height = (int) ((dm.widthPixels / 640.0) * 200);
		mAdvert = new ArrayList<advert>();
		ad_view_fenlei = (ImageCycleView) findViewById(R.id.ad_view_fenlei);
		LinearLayout.LayoutParams adview_params =
		    new LinearLayout.LayoutParams(dm.widthPixels, advert_height);
		adview_params.setMargins(0, 0, 0, 10);
		ad_view_fenlei.setLayoutParams(adview_params);
		ad_view_fenlei.setShowAdvert();
		// 获取缓存路径
		advert_path = MyString.IMG_CACHE_PATH + "/advert_" + StoreGoodsActivity.sString+ ".json";
		advert_date = MyString.toDateFormat();
		File file = new File(advert_path);
		String netsultString = FileUtil.readFile(file);
		Logger.getLogger(getClass()).d("分类广告内容=%s", netsultString);
		if (SPUtils.get(x.app(), "advert_time_type_area_p", "0").toString().equals(advert_date)
		    && netsultString.length() > 5) {
			Message msg = mHandler.obtainMessage();
			msg.what = 4;
			msg.obj = netsultString;
			mHandler.sendMessage(msg);
		}
	}
	/**
	 * type 1 is a refresh and type 2 a load-more; the type decides which indicator is finished and
	 * whether cpage is rolled back.
	 */
	private void getData(final int type) {
		// Skips the request while the fragment is not attached, since the steps below read its
		// arguments and its activity.
		if (isAdded()) {
			if (!MyIo.isConnect2(x.app())) {//无网络情况
				if (type == 1) {
					DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
					refreshLayout.finishRefresh();

				} else {
					DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
					cpage--;
					refreshLayout.finishLoadMore();
				}
				return;
			}
			String url=  MyString.APP_SERVER_PATH + "product/list3.htm";
			map.clear();
			String m= getStringArgument("mString");
			// The "shichang" entry sends only the m argument; every other entry sends the store's
			// m, f and s values and a fixed area code.
			if (!TextUtils.isEmpty(fromwhere)&&fromwhere.equals("shichang")){
				map.put("m", m);
			}else {
					map.put("m", StoreGoodsActivity.mString);
					map.put("f", StoreGoodsActivity.fString);
					map.put("s", StoreGoodsActivity.sString);
					map.put("areacode", "10");
			}

			// Pages hold 28 items, so with cpage 3 the server is asked for items 57 to 84.
			map.put("cpage",cpage);
			map.put("pagesize", "28");

			loadingView.setVisibility(View.VISIBLE);
			XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
				@Override public void onSuccess(String result) {
					super.onSuccess(result);
					// An empty body is treated as the service being busy: a toast shows and the
					// hosting activity closes with the right-slide transition.
					if (result.equals("")) {
						DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
						getActivity().finish();
						getActivity().overridePendingTransition(R.anim.push_right_in,
						    R.anim.push_right_out);
						return;
					}
					// count is replaced on every parsed response, so a shrinking server total also
					// limits later load-more calls.
					GoodsListBean childBena = JSON.parseObject(result, GoodsListBean.class);
					if (childBena != null) {
						count = childBena.getData().getNumfound();
						// Page 1 replaces the list's contents with the server's list; later pages
						// append to it.
						if (cpage == 1) {
							list.clear();
							if (childBena.getData().getPrslist() != null) {
								list.addAll(childBena.getData().getPrslist());
							}

						} else {
							list.addAll(childBena.getData().getPrslist());
						}
						if (list != null) {
							list.size();
						}

                        // The adapter is handed the list again and notified, also when page 1 came
                        // back empty.
                        if (list.size() <= count) {
                            adpater.setDatas(list);
                            adpater.notifyDataSetChanged();
                        }

						// The indicator is finished through the handler with code 1 for refresh or
						// 2 for load-more.
						if (type == 1) {
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
						}
					}
					// The loading overlay hides 200 ms after any successful response, including
					// one that did not parse.
					mHandler.postDelayed(new Runnable() {
						@Override public void run() {
							loadingView.setVisibility(View.GONE);
						}
					}, 200);
				}

				// On failure the overlay hides at once, and a failed load-more steps cpage back so
				// the next attempt asks for the same page.
				@Override public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					loadingView.setVisibility(View.GONE);
					if (type == 1) {
						refreshLayout.finishRefresh();
					} else {
						cpage--;
						refreshLayout.finishLoadMore();
					}
					DefaultToast.shortToastImage(x.app(),
					    x.app().getString(R.string.server_error), 2);
				}
			});
		}
	}
	/**
	 * Carousel height in pixels, set in getAdvert and reused when each advert image is loaded.
	 */
	int advert_height;
	private void setUI() {
		// Without a network the retry panel is shown and no refresh starts; the retry button hides
		// the panel and calls this again once connected.
		if (!MyIo.isConnect2(x.app())) {
			nonetLiner.setVisibility(View.VISIBLE);
			fromwhere = getStringArgument("fromwhere");
			return;
		}else {
			// fromwhere is read in both branches so getData sees it even when the first load waits
			// for the retry button.
			fromwhere = getStringArgument("fromwhere");
			if (TextUtils.isEmpty(fromwhere)){
				getAdvert();
			}
		}
		// autoRefresh goes through the refresh listener, which resets cpage to 1 and calls
		// getData(1).
		refreshLayout.autoRefresh();//自动刷新
	}


	String advert_date;
	/**
	 * Message codes: 1 ends a refresh and clears the no-more-data flag, 2 ends a load-more, 3 ends
	 * a load-more and marks no more data, 4 carries the cached advert JSON text.
	 */
	private void setHandler() {
		mHandler = new Handler() {
			@Override public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == 1) {
					refreshLayout.finishRefresh();
					refreshLayout.setNoMoreData(false);

				} else if (msg.what == 2) {
					refreshLayout.finishLoadMore();
				} else if (msg.what == 3) {
					refreshLayout.finishLoadMore();
					refreshLayout.setNoMoreData(true);
				} else if (msg.what == 4) {
					JSONArray ja;
					try {
						// Each array entry gives an image path, appended to the MyString.api base,
						// plus a target id and a type. An empty array hides the carousel, but it
						// is still started, and a JSON error leaves it as it was.
						ja = new JSONArray(msg.obj.toString());
						int length = ja.length();
						for (int i = 0; i < length; i++) {
							JSONObject jo = ja.getJSONObject(i);
							advert entity = new advert();
							entity.setImg(com.jallatix.utils.MyString.api("http://203.0.113.12:15221/AdvertSystem/")+jo.getString("img"));
							entity.setTragetid(jo.getString("targetid"));
							entity.setType(jo.getString("type"));
							mAdvert.add(entity);
						}
						ad_view_fenlei.setImageResources(mAdvert, mAdCycleViewListener);
						if (length ==0){
							ad_view_fenlei.setVisibility(View.GONE);
						}else {
							ad_view_fenlei.setVisibility(View.VISIBLE);
						}
						ad_view_fenlei.startImageCycle();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			}
		};
	}
	// 当前广告地址
	String advert_path;

	/**
	 * Advert type "1" opens the store page, "2" opens the product detail, and any other type opens
	 * the web view with the target id.
	 */
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener
	    = new ImageCycleView.ImageCycleViewListener() {
		@Override public void onImageClick(int position, View imageView) {
			advert entity = mAdvert.get(position);
			if (entity.getType().equals("1")) {// 店铺
				adintent = new Intent(getActivity(), StoreDetailViewActivity.class);
				adintent.putExtra("shopid", entity.getTragetid());
				adintent.putExtra("whichpage", 0);
			} else if (entity.getType().equals("2")) {// 商品
				adintent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                adintent.putExtra("shopid", entity.getTragetid());
			} else {// 链接外链

				adintent = new Intent(getActivity(), AdvertWebView.class);
				adintent.putExtra("targetid", entity.getTragetid());
			}
			startActivity(adintent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

		@Override public void displayImage(String imageURL, ImageView imageView) {

			// Images are requested at the full screen width and the carousel height computed in
			// getAdvert.
			DisplayImageUtils.displayImage(x.app(), imageView,imageURL, ScreenUtils.getScreenWidth(x.app()),advert_height);
		}
	};
	/**
	 * Any exception from unregistering is swallowed so destruction always completes.
	 */
	@Override public void onDestroy() {
		super.onDestroy();
		try {
			LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {

		}
	}

	/**
	 * Coming back hides the no-network panel if a connection now exists, and restarts the carousel
	 * only when it is visible.
	 */
	@Override protected void onResumeLazy() {
		super.onResumeLazy();
		if (MyIo.isConnect2(x.app())) {
			nonetLiner.setVisibility(View.GONE);
		}
		if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
			ad_view_fenlei.startImageCycle();
		}
	}


	 @Override
	    protected void onPauseLazy() {
	        super.onPauseLazy();
	        // Pauses the carousel cycling while the fragment is not shown, matching the restart in
	        // onResumeLazy.
	        if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
	            ad_view_fenlei.pushImageCycle();
	        }
	    }

	@Override public void setUserVisibleHint(boolean isVisibleToUser) {
		// When this page becomes visible inside StoreGoodsActivity, it calls
		// setVisiableColnum(true) on that activity.
		if (isVisibleToUser && getActivity() instanceof StoreGoodsActivity) {
			((StoreGoodsActivity) getActivity()).setVisiableColnum(true);
		}
	}

	/**
	 * 提醒
	 */
	public void ShowDialog(String ShowString) {
		// Builds a cancelable, centered dialog whose content is 5/6 of the screen width (e.g. 900
		// px on a 1080 px screen), with a fixed title, the given message and a confirm button that
		// only dismisses it.
		View view =
		    LayoutInflater.from(getActivity()).inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style
				.Base_Theme_AppCompat_Dialog_Alert);
		mobileShowDialog.setCanceledOnTouchOutside(true);
		mobileShowDialog.setCancelable(true);
		LinearLayout.LayoutParams lp =
				new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())* 5 / 6,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		WindowManager.LayoutParams wmlp = mobileShowDialog.getWindow().getAttributes();
		mobileShowDialog.getWindow().setAttributes(wmlp);

		mobileShowDialog.setContentView(view, lp);
		mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

		TextView dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
		dialog_title.setText("商城提示");

		TextView dialog_msg = (TextView) view.findViewById(R.id.alter_dialog_content);
		dialog_msg.setVisibility(View.VISIBLE);
		dialog_msg.setText(ShowString);

		Button bt_yes = (Button) view.findViewById(R.id.alterDialog_sureButton);

		bt_yes.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				mobileShowDialog.dismiss();
			}
		});

		mobileShowDialog.show();
	}

	/**
	 * 切换布局的监听
	 */
	MyBroadcastReceiver mBroadcastReceiver;
	/**
	 * Position of the long-pressed item in list, or -1 when nothing is selected.
	 */
	private int itemCheck = -1;
	/**
	 * Receives the local "goods_item" broadcast; broadcasts that arrive before the view exists are
	 * ignored.
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public final String TAG = "接收到点击切换布局事件";

		@Override public void onReceive(Context context, Intent intent) {
			com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d(TAG, "intent:" + intent);
			if ("goods_item".equals(intent.getAction())) {
				if (youxuangoRecyleView == null) {
					return;
				}
				// The adapter's static switch mode picks the layout: true gives a single-column
				// list, false a two-column staggered grid.
				if (GoodsTypeListAdapter.GetswitchMode()) {
					layoutManager = new LinearLayoutManager(x.app());
					youxuangoRecyleView.setLayoutManager(layoutManager);
				} else {

					layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
					youxuangoRecyleView.setLayoutManager(layoutManager);
				}
			}
		}
	}

}
