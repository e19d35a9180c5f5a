/*
 * Shows a paged list of products from one of several search endpoints in a pull-to-refresh
 * RecyclerView, with sort buttons, a side filter dialog, a single/two-column toggle and, for
 * targetId 1, a carousel header. onCreate reads the query and filters from the arguments, and
 * onCreateView builds the view, handler and listeners once. The first load starts in setUI when
 * the fragment is both visible and created (setUserVisibleHint or onStart), which triggers the
 * refresh layout. onRefresh and onLoadMore map fragmentId to st and call getData, whose callback
 * fills the adapter and posts message 1, 2 or 3 to mHandler to end the refresh state. cpage,
 * count, st, goodsBean and the filter strings are shared fields that the sort buttons, the filter
 * dialog and getData all read and write.
 */
package com.jallatix.newserach.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemLongClickListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.base.OnUploadScrollListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.DividerItemDecoration;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.newarea.AreaDetails;
import com.jallatix.newgoodsstore.StoreGoodsActivity;
import com.jallatix.newserach.MergesellerSerachActivity;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.newserach.adapter.GoodsListProAdapter;
import com.jallatix.newserach.adapter.SelectSearchAdapter;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.newserach.model.GoodsNewListBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.ImageCycleView.ImageCycleViewListener;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.advert;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Implements OnClickListener so the four sort buttons, union_btn and select_btn share one handler,
 * onClick, which maps each view id to a fragmentId or opens another screen.
 */
public class GoodsListProFragment extends MBaseFragment implements OnClickListener {
	private Button zonghe_btn, sale_btn, union_btn, zuixin_btn, price_btn;
	private GoodsListProAdapter adpater;
	/**
	 * Last response parsed from the endpoints other than targetId 1 and 2; the filter dialog
	 * builds its category, sub-market and tag lists from it and refuses to open while it is null.
	 */
	GoodsBean goodsBean;
	private RecyclerView searchRecyleView;
	private RecyclerView.LayoutManager layoutManager;
	private LinearLayout loadingView, select_btn;
	private LinearLayout nonetLiner;
	private TextView jiazai_again, select_tv_filter;
	private ImageView goTop_image, foot_sprint, select_img_filter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Every filter can arrive preset in the arguments; a missing string comes back as null, so
		// the ones used with length() or equals() later are reset to empty below. keywords,
		// categoryCode and st are left as they are, and getData tests st for null itself.
		if (getArguments() != null) {
			targetId = getArguments().getInt("targetId", 0);
			keywords = getArguments().getString("keywords");
			categoryCode = getArguments().getString("categoryCode");
			lowPriceString = getArguments().getString("lowPriceString");
			highPriceString = getArguments().getString("highPriceString");
			categoryString = getArguments().getString("categoryString");
			marketString = getArguments().getString("marketString");
			productLable = getArguments().getString("productLable");
			st = getArguments().getString("st");
		}
		if (productLable == null)
			productLable = "";
		if (lowPriceString == null)
			lowPriceString = "";
		if (highPriceString == null)
			highPriceString = "";
		if (categoryString == null)
			categoryString = "";
		if (marketString == null)
			marketString = "";
		// Created once per fragment instance; onResume registers it and onPause unregisters it, so
		// it receives broadcasts only while the fragment is resumed.
		mBroadcastReceiver = new MyBroadcastReceiver();
	}

	private int fromWhere;
	/**
	 * Selects the endpoint, the request parameters, which buttons are hidden and the empty-list
	 * text; the code handles 1 to 4 explicitly and treats any other value, 0 by default, as a
	 * keyword search.
	 */
	private int targetId;
	private String categoryCode;
	private SmartRefreshLayout refreshLayout;
	/**
	 * 1-based page number; onLoadMore increments it before requesting, and the failure paths
	 * decrement it again so a retry asks for the same page.
	 */
	private int cpage = 1;
	private String keywords, st;
	/**
	 * Total hits reported by the last response; onLoadMore stops paging once the adapter holds at
	 * least this many items.
	 */
	private int count = 0;
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * Sort chosen with the buttons: 1 to 5 are mapped to an st value on each refresh, and 0 (no
	 * button pressed yet) keeps the st from the arguments.
	 */
	private int fragmentId = 0;
	/**
	 * Price-sort toggle state: true means the next price_btn press selects fragmentId 3, false
	 * means it selects 4. Every other sort button sets it back to true.
	 */
	private boolean isFirst = true;
	private boolean isFistAdv = true;
	private String serachString;
	/**
	 * Adapter index of the item selected by long press, or -1 when none is selected.
	 */
	private int itemCheck = -1;
	/**
	 * Last value passed to setUserVisibleHint; onStart and onResume use it to decide whether to
	 * load data and update the host activity.
	 */
	private boolean isVisiable = false;
	boolean isSingle;
	/**
	 * Ensures setUI runs once, from whichever of onStart or setUserVisibleHint first sees the
	 * fragment visible with its view built.
	 */
	private boolean isFistLoadData = true;

	private String categoryString = "";
	private String marketString = "";
	private String productLable = "";
	private String lowPriceString = "";
	private String highPriceString = "";
	private String deliveryPromise = "";
	/**
	 * sellType and hasPrice are sent only when non-zero; the filter checkboxes set them to 3 and 1
	 * or back to 0.
	 */
	private int sellType;
	private int hasPrice;

	public int getFromWhere() {
		return fromWhere;
	}

	public void setFromWhere(int fromWhere) {
		this.fromWhere = fromWhere;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	private View mainview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// 判断 mainView是否为空 为空在进行加载
		if (mainview == null) {
			// The view is inflated and wired only on the first call and is reused afterwards, so
			// list data, scroll position and listeners survive when the fragment's view is
			// recreated.
			mainview = inflater.inflate(R.layout.goodssearch_layout, container, false);
			setHandler();
			initView();
			initListener();
		}
		// 获取 parent
		ViewGroup parent = (ViewGroup) mainview.getParent();
		// mainview 在加到 parent之前 先将他移除
		if (parent != null)
			parent.removeView(mainview);
		// The cached view may still be attached to the previous container, and a View can have
		// only one parent, so it is detached above before being returned.
		return mainview;
	}

	private void initView() {
		zonghe_btn = (Button) mainview.findViewById(R.id.zonghe_btn);
		zonghe_btn.setOnClickListener(this);
		sale_btn = (Button) mainview.findViewById(R.id.sale_btn);
		sale_btn.setOnClickListener(this);
		union_btn = (Button) mainview.findViewById(R.id.union_btn);
		union_btn.setOnClickListener(this);
		zuixin_btn = (Button) mainview.findViewById(R.id.zuixin_btn);
		zuixin_btn.setOnClickListener(this);
		price_btn = (Button) mainview.findViewById(R.id.price_btn);
		price_btn.setOnClickListener(this);

		select_btn = (LinearLayout) mainview.findViewById(R.id.select_btn);
		select_img_filter = (ImageView) mainview.findViewById(R.id.select_img_filter);
		goTop_image = (ImageView) mainview.findViewById(R.id.goTop_image);

		goTop_image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button hides itself before scrolling; goTop resets mLastY, so the scroll
				// listener shows it again only after another full screen of scrolling.
				goTop_image.setVisibility(View.GONE);
				goTop();
			}
		});
		foot_sprint = (ImageView) mainview.findViewById(R.id.foot_sprint);
		// In NewGoodsSerachActivity the footprint icon is hidden and the scroll-to-top button is
		// shown by the activity (see onScrolled), not by this fragment.
		if (getActivity() != null && getActivity() instanceof NewGoodsSerachActivity) {
			foot_sprint.setVisibility(View.GONE);
		}
		foot_sprint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), FootPrintActivity.class);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		select_tv_filter = (TextView) mainview.findViewById(R.id.select_tv_filter);

		select_btn.setOnClickListener(this);
		loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
		searchRecyleView = (RecyclerView) mainview.findViewById(R.id.search_recycle_view);
		// 监听 recyview的滚动状态
		searchRecyleView.addOnScrollListener(new OnUploadScrollListener(targetId == 0 ? "2" : "") {

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// mLastY sums every vertical delta, down scrolls positive and up scrolls negative,
				// so it tracks the distance from the top since the last goTop. With a 1920 px
				// screen, scrolling 2000 px down shows the button and scrolling 200 px back up
				// hides it.
				mLastY += dy;
				if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
					if (getActivity() != null && getActivity() instanceof NewGoodsSerachActivity) {
						((NewGoodsSerachActivity) getActivity()).showOrHideTopImage(true);
					} else if (getActivity() != null && getActivity() instanceof AreaDetails) {
						goTop_image.setVisibility(View.VISIBLE);
					} else if (getActivity() != null && getActivity() instanceof StoreGoodsActivity) {
						goTop_image.setVisibility(View.VISIBLE);
					} else if (getActivity() != null && getActivity() instanceof MainIndexActivity) {
						goTop_image.setVisibility(View.VISIBLE);
					}
				} else {
					if (getActivity() != null && getActivity() instanceof NewGoodsSerachActivity) {
						((NewGoodsSerachActivity) getActivity()).showOrHideTopImage(false);
					} else if (getActivity() != null && getActivity() instanceof AreaDetails) {
						goTop_image.setVisibility(View.GONE);
					} else if (getActivity() != null && getActivity() instanceof StoreGoodsActivity) {
						goTop_image.setVisibility(View.GONE);
					} else if (getActivity() != null && getActivity() instanceof MainIndexActivity) {
						goTop_image.setVisibility(View.GONE);
					}
				}
			}
		});
		refreshLayout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
		refreshLayout.setEnableAutoLoadMore(true);
		nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
		jiazai_again = (TextView) mainview.findViewById(R.id.jiazai_again);
		LinearLayout layout1 = (LinearLayout) mainview.findViewById(R.id.goodsserch_liner);
		// targetId 1 and 2 keep only the overall, sales and newest sorts; 3 and 4 hide the whole
		// sort bar held in goodsserch_liner.
		if (targetId == 1) {
			union_btn.setVisibility(View.GONE);
			price_btn.setVisibility(View.GONE);
			select_btn.setVisibility(View.GONE);
			zuixin_btn.setVisibility(View.VISIBLE);
		} else if (targetId == 2) {
			union_btn.setVisibility(View.GONE);
			price_btn.setVisibility(View.GONE);
			select_btn.setVisibility(View.GONE);
			zuixin_btn.setVisibility(View.VISIBLE);
		} else if (targetId == 3) {
			layout1.setVisibility(View.GONE);
		} else if (targetId == 4) {
			layout1.setVisibility(View.GONE);
		}
		// Starts in the two-column grid; isFirst = true skips autoRefresh here because the first
		// load comes from setUI.
		setColumn(false, true);
	}

	/**
	 * Builds a new adapter for the chosen layout each time, so the old items, header and listeners
	 * are lost; with isFirst false a refresh refetches page 1. isSingle true gives a linear list,
	 * false a two-column grid. A divider is added only when the list has no decoration yet, so
	 * repeated toggles do not stack dividers.
	 */
	void setColumn(boolean isSingle, boolean isFirst) {
		Drawable drawable = ContextCompat.getDrawable(x.app(),
				R.drawable.line_divider);
		if (isSingle) {
			adpater = new GoodsListProAdapter(R.layout.youxuangou_list_line_index, true);
			layoutManager = new LinearLayoutManager(x.app());
			searchRecyleView.setLayoutManager((LinearLayoutManager) layoutManager);

		} else {
			adpater = new GoodsListProAdapter(R.layout.youxuangou_list_shuang_index, false);
			layoutManager = new GridLayoutManager(x.app(), 2);
			searchRecyleView.setLayoutManager((GridLayoutManager) layoutManager);
		}

		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(x.app(), 1, drawable);

		if (searchRecyleView.getItemDecorationCount() > 0) {
			if (searchRecyleView.getItemDecorationAt(0) == null) {
				searchRecyleView.addItemDecoration(dividerItemDecoration);
			}
		} else {
			searchRecyleView.addItemDecoration(dividerItemDecoration);
		}

		searchRecyleView.setAdapter(adpater);

		if (!isFirst) {
			refreshLayout.autoRefresh();
		}
		// Listeners and the isShowKucunbuzu flag belong to the adapter, so they are applied again
		// to every new adapter built above.
		initAdapterListen();
		if (getArguments() != null) {
			adpater.setIsShowKucunbuzu(getArguments().getBoolean("isShowKucunbuzu"));
		}
	}

	private void initAdapterListen() {
		// A normal tap first clears any long-press selection (the size check skips a stale index
		// left after a refresh shrank the list), then opens the product detail for the tapped row.
		adpater.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (itemCheck == -1 || adpater.getData().size() <= itemCheck) {
				} else {
					// 取消之前长按选中的item
					adpater.getData().get(itemCheck).setCheck(false);
					adpater.getData().get(itemCheck).setAnimation(true);
					adpater.notifyDataSetChanged();
					if (itemCheck == position) {
						itemCheck = -1;
					}
					// 把事先选中的设为非选中
					itemCheck = -1;
				}
				Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
				intent.putExtra("shopid", adpater.getData().get(position).getId());
				intent.putExtra("living",  adpater.getData().get(position).isLiving());
				// targetId 4 sends a fixed fromWhere of 70 with categoryCode instead of the search
				// keywords; every other target sends the fromWhere from setFromWhere together with
				// keywords.
				if (targetId == 4) {
					intent.putExtra("fromWhere", 70);
					intent.putExtra("categoryCode", categoryCode);
				} else {
					intent.putExtra("fromWhere", fromWhere);
					intent.putExtra("q", keywords);
				}
				intent.putExtra("previewImg", MyString.toSelecctImagPath(adpater.getData().get(position).getPicture1()));
				intent.putExtra("title", adpater.getData().get(position).getTitle());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		// look_type_btn clears the selection and starts a fresh search with the product title as
		// keywords. tv_online and shopname_tv open the shop page only when priceType is not "0"
		// and onlineOrderFlag is "0"; otherwise the tap does nothing.
		adpater.setOnItemChildClickListener(new OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				if (R.id.look_type_btn == view.getId()) {
					adpater.getData().get(position).setCheck(false);
					adpater.getData().get(position).setAnimation(true);
					adpater.notifyDataSetChanged();
					itemCheck = -1;
					Intent intent1 = new Intent(getActivity(), NewGoodsSerachActivity.class);
					intent1.putExtra("searchid", 0);
					intent1.putExtra("keywords", adpater.getData().get(position).getTitle());
					startActivity(intent1);
					getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else if (R.id.tv_online == view.getId()) {
					GoodsBean.PrslistBean bean = adpater.getData().get(position);
					if (!"0".equals(bean.getPriceType()) &&
							"0".equals(bean.getOnlineOrderFlag())){
						Intent intent = new Intent(x.app(), ShopDetailActivity.class);
						intent.putExtra("shopid", adpater.getData().get(position).getShopId());
						startActivity(intent);
					}
				}else if (R.id.shopname_tv == view.getId()){
					GoodsBean.PrslistBean bean = adpater.getData().get(position);
					if (!"0".equals(bean.getPriceType()) &&
							"0".equals(bean.getOnlineOrderFlag())){
						Intent intent = new Intent(x.app(), ShopDetailActivity.class);
						intent.putExtra("shopid", adpater.getData().get(position).getShopId());
						startActivity(intent);
					}
				}
			}
		});

		// Long press moves the single selection. With itemCheck 2, pressing row 5 unchecks row 2,
		// sets itemCheck to 5 and checks row 5. Pressing row 5 again returns false, so the press
		// is not consumed and nothing changes.
		adpater.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(BaseQuickAdapter adapters, View view, int position) {
				// 当前选中的item是上一个
				if (itemCheck == position) {
					return false;
				} else {
					// 如果当前item与上一个选中的item不是一个，则把上一个选中的设为非选中
					if (itemCheck < 0 || adpater.getData().size() <= itemCheck) {

					} else {
						adpater.getData().get(itemCheck).setCheck(false);
						adpater.getData().get(itemCheck).setAnimation(true);
					}
					itemCheck = position;
				}
				adpater.getData().get(itemCheck).setCheck(true);
				adpater.getData().get(itemCheck).setAnimation(true);
				adpater.notifyDataSetChanged();
				return true;
			}
		});
	}

	private void initListener() {
		jiazai_again.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The retry link only restarts loading when a connection exists; the no-network
				// panel is hidden once the refresh has been started.
				if (MyIo.isConnect2(x.app())) {
					refreshLayout.autoRefresh();
					nonetLiner.setVisibility(View.GONE);
				} else {
					DefaultToast.shortToast(x.app(), "检查是否有网络连接");
				}
			}
		});
		refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {

				// A refresh always restarts at page 1. fragmentId chooses st: 1 gives "0", 2 gives
				// "5", 3 gives "3", 4 gives "4", 5 gives "1". The value stays in st, so later
				// loads keep using it.
				cpage = 1;
				switch (fragmentId) {
				case 1:
					st = "0";
					getData(1);
					break;
				case 2:
					st = "5";
					getData(1);
					break;
				case 3:
					st = "3";
					getData(1);
					break;
				case 4:
					st = "4";
					getData(1);
					break;

				case 5:
					st = "1";
					getData(1);
					break;
				default:
					getData(1);
					break;
				}

			}

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {

				// Stops paging when the loaded rows reach count. With count 45 and pages of 20,
				// the adapter holds 20, 40, then 45 rows, and the fourth pull sends message 3,
				// which shows no more data instead of requesting page 4.
				if (adpater == null || (adpater != null && adpater.getData().size() >= count)) {
					mHandler.sendEmptyMessage(3);
				} else {
					// The page number moves forward before the request; getData and its callbacks
					// step it back if the request cannot run or fails.
					cpage++;
					switch (fragmentId) {
					case 1:
						st = "0";
						getData(2);
						break;
					case 2:
						st = "5";
						getData(2);
						break;
					case 3:
						st = "3";
						getData(2);
						break;
					case 4:
						st = "4";
						getData(2);
						break;
					case 5:
						st = "1";
						getData(2);
						break;
					default:
						getData(2);
						break;
					}

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zonghe_btn:
			price_btn.setText("价格");
			isFirst = true;
			zonghe_btn.setTextColor(Color.parseColor("#fe6c0c"));
			sale_btn.setTextColor(Color.parseColor("#727172"));
			price_btn.setTextColor(Color.parseColor("#727172"));
			zuixin_btn.setTextColor(Color.parseColor("#727172"));
			fragmentId = 1;
			refreshLayout.autoRefresh();
			break;
		case R.id.sale_btn:
			price_btn.setText("价格");
			isFirst = true;
			sale_btn.setTextColor(Color.parseColor("#fe6c0c"));
			zonghe_btn.setTextColor(Color.parseColor("#727172"));
			price_btn.setTextColor(Color.parseColor("#727172"));
			zuixin_btn.setTextColor(Color.parseColor("#727172"));
			fragmentId = 2;
			refreshLayout.autoRefresh();
			break;
		case R.id.union_btn:
			Intent intent = new Intent(x.app(), MergesellerSerachActivity.class);
			intent.putExtra("keywords", keywords);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;

		case R.id.price_btn:
			price_btn.setTextColor(Color.parseColor("#fe6c0c"));
			sale_btn.setTextColor(Color.parseColor("#727172"));
			zonghe_btn.setTextColor(Color.parseColor("#727172"));
			zuixin_btn.setTextColor(Color.parseColor("#727172"));
			// Alternates between fragmentId 3 and 4 on each press: after any other sort button the
			// first press gives 3 and the down-arrow label, the next gives 4 and the up-arrow
			// label.
			if (isFirst) {
				price_btn.setText("价格↓");
				isFirst = false;
				fragmentId = 3;

			} else {
				isFirst = true;
				price_btn.setText("价格↑");
				fragmentId = 4;
			}
			refreshLayout.autoRefresh();
			break;
		case R.id.zuixin_btn:
			price_btn.setText("价格");
			isFirst = true;
			zuixin_btn.setTextColor(Color.parseColor("#fe6c0c"));
			zonghe_btn.setTextColor(Color.parseColor("#727172"));
			price_btn.setTextColor(Color.parseColor("#727172"));
			sale_btn.setTextColor(Color.parseColor("#727172"));
			fragmentId = 5;
			refreshLayout.autoRefresh();
			break;
		case R.id.select_btn:
			getPopSelectSearch();
			break;
		default:
			break;
		}
	}

	/**
	 * 请求列表
	 * 
	 * @param type
	 *            1:下拉刷新,2：上拉加载
	 */
	private void getData(final int type) {
		// Builds the query for the current targetId, page and filters, fires a GET, and on the
		// reply replaces (page 1) or extends the adapter data, then posts to mHandler so the
		// refresh or load-more indicator finishes. type 1 is a refresh and type 2 a load-more.
		Logger.getLogger(getClass())
				.d("refresh smart 开始加载 %s", new Date());

		// A detached fragment cannot call getResources or update its views, so nothing is
		// requested.
		if (!isAdded()) {
			return;
		}
		if (!MyIo.isConnect2(x.app())) {
			if (type == 1) {
				DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
				refreshLayout.finishRefresh();
			} else {
				DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
				// For a load-more, onLoadMore already advanced cpage, so it is stepped back here
				// so the next pull asks for the same page.
				if (cpage > 1) {
					cpage--;
				}
				refreshLayout.finishLoadMore();
			}

			return;
		}

		// map is a field reused by every request, so it is emptied first; otherwise keys set for
		// one target or filter would stay in later queries.
		map.clear();
		// targetId 1 and 2 use the list3 endpoint with m/f/s values (1 takes them from
		// StoreGoodsActivity statics, 2 from the arguments), 4 uses the index recommend endpoint
		// keyed by keywords, and every other value uses the keyword search endpoint.
		if (targetId == 1) {
			serachString = MyString.APP_SERVER_PATH + "product/list3.htm";
			map.put("m", StoreGoodsActivity.mString);
			map.put("f", StoreGoodsActivity.fString);
			map.put("s", StoreGoodsActivity.sString);

			// The ad request runs beside the list request; getAdvert returns at once when the
			// adapter already has a header.
			getAdvert();

		} else if (targetId == 2) {
			serachString = MyString.APP_SERVER_PATH + "product/list3.htm";
			map.put("m", getArguments().getString("mString"));

		} else if (targetId == 3) {
			serachString = MyString.APP_SERVER_PATH + "search/s.htm";
		} else if (targetId == 4) {
			serachString = MyString.APP_SERVER_PATH + "search/indexrecommend/listproduct.htm";

			map.put("categoryCode", keywords);
			map.put("uuid", User.uuid);

		} else {
			serachString = MyString.APP_SERVER_PATH + "search/s.htm";
			map.put("q", keywords);
			map.put("source", "app");
			map.put("imei", Fchlutils.getDeviceInfo(x.app()));
			if (User.userId.length() != 0) {
				map.put("userinfo", User.userId);
			}
			map.put("areacode", "10");
		}
		// Optional filters are added after the target-specific keys, so a non-empty marketString
		// replaces the "m" entry put above for targetId 1 and 2. Each string filter is sent only
		// when non-empty.
		if (st != null && st.length() > 0) {
			map.put("st", st);
		}
		map.put("cpage", cpage);
		map.put("pageSize", "20");
		if (deliveryPromise != null && deliveryPromise.length() > 0) {
			map.put("deliveryPromise", deliveryPromise);
		}

		if (categoryString != null && categoryString.length() > 0) {
			map.put("category", categoryString);
		}
		

		if (lowPriceString != null && lowPriceString.length() > 0) {
			map.put("stp", lowPriceString);
		}
		if (highPriceString != null && highPriceString.length() > 0) {
			map.put("edp", highPriceString);
		}
		if (marketString != null && marketString.length() > 0) {
			map.put("m", marketString);
		}

		if (productLable != null && productLable.length() > 0)
			map.put("productLable", productLable);
		if (sellType != 0){
			map.put("sellType",sellType);
		}
		if (hasPrice != 0){
			map.put("hasPrice",hasPrice);
		}
		
		loadingView.setVisibility(View.VISIBLE);
		XUtilsHttp.Get(serachString, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// The reply can arrive after the user has left the screen; with no live activity
				// the views and getActivity() calls below would be used on a finished screen.
				if (getActivity() == null || (getActivity() != null && getActivity().isDestroyed())) {
					return;
				}
				Logger.getLogger(getClass())
						.d("refresh smart 数据加载完成 %s", new Date());
				loadingView.setVisibility(View.GONE);
				// An empty body or "{}" is treated as no data and only ends the refresh or
				// load-more indicator.
				if (result == null || result.equals("") || result.equals("{}")) {
					if (type == 1) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}
					return;
				}
				if (targetId==1 || targetId ==2){
					// targetId 1 and 2 answer with a wrapped object; missing data or a non-zero
					// code counts as a failure, which rolls back cpage for a load-more and ends
					// the indicator.
					GoodsNewListBean goodsNewListBean = JSON.parseObject(result, GoodsNewListBean.class);
					if (goodsNewListBean.getData() == null || goodsNewListBean.getCode() != 0) {
						if (type == 2 && cpage > 1) {
							cpage--;
						}
						mHandler.sendEmptyMessage(type == 1 ? 1 : 2);
						return;
					}
				count = goodsNewListBean.getData().getNumfound();
					if (count > 0) {
						// The total count is shown in the tab title only inside
						// NewGoodsSerachActivity; the other host activities get no title update.
						if(getActivity() instanceof NewGoodsSerachActivity){
							((NewGoodsSerachActivity) getActivity()).setNavTitle(0, "商品" + "(" + count + ")");
						}else if(getActivity() instanceof AreaDetails){
						}else if(getActivity() instanceof StoreGoodsActivity){
						}
					}
					if (getActivity() instanceof NewGoodsSerachActivity) {
					}
					// Page 1 replaces the adapter content and any other page is appended. An empty
					// first page gets the keyword-highlighted message for targetId 0 and a plain
					// centred message for 1, 2 and 4; targetId 3 sets no empty view here.
					if (cpage == 1) {
						adpater.setNewData(goodsNewListBean.getData().getPrslist());
						if (goodsNewListBean.getData().getPrslist().size() == 0) {
							if (targetId == 0) {
								View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_empty_view, null);
								Spanned spanned = Html
										.fromHtml("对不起没有找到与“<font color=\"#FE6C0C\"><b>" + keywords + "</b></font>”相关的搜索结果，您可以试试换个关键词搜索</b></font>");
								TextView emptyText = ((TextView) view.findViewById(R.id.empty_tv));
								if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
									emptyText.setLetterSpacing((float) 0.05);
								}
								emptyText.setText(spanned);
								adpater.setEmptyView(view);
							}
							if (targetId == 1 || targetId == 2 || targetId == 4) {
								View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_empty_view, null);
								TextView emptyText = ((TextView) view.findViewById(R.id.empty_tv));
								emptyText.setGravity(Gravity.CENTER);
								emptyText.setText("暂无数据");
								adpater.setEmptyView(view);
							}

						}
					} else {
						adpater.addData(goodsNewListBean.getData().getPrslist());
					}
					if (type == 1) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}

				}else{
					// The keyword and category endpoints return GoodsBean directly; it is kept in
					// the field because the filter dialog and the refresh handler read it later.
					goodsBean = JSON.parseObject(result, GoodsBean.class);
					if (goodsBean != null) {
						count = goodsBean.getNumfound();
						if (count > 0) {
							if(getActivity() instanceof NewGoodsSerachActivity){
								((NewGoodsSerachActivity) getActivity()).setNavTitle(0, "商品" + "(" + count + ")");
							}else if(getActivity() instanceof AreaDetails){
							}else if(getActivity() instanceof StoreGoodsActivity){
							}
						}
						if (getActivity() instanceof NewGoodsSerachActivity) {
						}
						if (cpage == 1) {
							adpater.setNewData(goodsBean.getPrslist());
							if (goodsBean.getPrslist().size() == 0) {
								if (targetId == 0) {
									View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_empty_view, null);
									Spanned spanned = Html
											.fromHtml("对不起没有找到与“<font color=\"#FE6C0C\"><b>" + keywords + "</b></font>”相关的搜索结果，您可以试试换个关键词搜索</b></font>");
									TextView emptyText = ((TextView) view.findViewById(R.id.empty_tv));
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
										emptyText.setLetterSpacing((float) 0.05);
									}
									emptyText.setText(spanned);
									adpater.setEmptyView(view);
								}
								if (targetId == 1 || targetId == 2 || targetId == 4) {
									View view = LayoutInflater.from(getActivity()).inflate(R.layout.adapter_empty_view, null);
									TextView emptyText = ((TextView) view.findViewById(R.id.empty_tv));
									emptyText.setGravity(Gravity.CENTER);
									emptyText.setText("暂无数据");
									adpater.setEmptyView(view);
								}

							}
						} else {
							adpater.addData(goodsBean.getPrslist());
						}
						if (type == 1) {
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
						}

					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
					if (type == 2 && cpage > 1) {
						cpage--;
					}
					if (type == 1) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
					}
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

	/**
	 * Runs the first load: offline shows the no-network panel with its retry link, otherwise
	 * autoRefresh is posted to the handler so it runs on a later pass of the main loop instead of
	 * inside the current lifecycle call.
	 */
	private void setUI() {
		if (!MyIo.isConnect2(x.app())) {
			nonetLiner.setVisibility(View.VISIBLE);
		} else {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					refreshLayout.autoRefresh();
				}
			});

		}
	}

	/**
	 * Message codes posted by getData and onLoadMore: 1 ends a refresh, 2 ends a load-more, 3 ends
	 * a load-more and marks that no more data exists. On the first code 1 inside
	 * NewGoodsSerachActivity the response bean is passed to the activity's setZTC.
	 */
	private void setHandler() {
		mHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					Logger.getLogger(getClass())
							.d("refresh smart handleMessage  加载完成1 %s", new Date());
					if (isFistAdv) {
						if (getActivity() != null && getActivity() instanceof NewGoodsSerachActivity) {
							((NewGoodsSerachActivity) getActivity()).setZTC(goodsBean);
						}
					}
					refreshLayout.finishRefresh();
					isFistAdv = false;
					// After a refresh the list jumps back to the first row, so the user sees page
					// 1 from the top after changing the sort or filters.
					searchRecyleView.scrollToPosition(0);
				} else if (msg.what == 2) {
					Logger.getLogger(getClass())
							.d("refresh smart handleMessage  加载完成2 %s", new Date());
					refreshLayout.finishLoadMore();
				} else if (msg.what == 3) {
					Logger.getLogger(getClass())
							.d("refresh smart handleMessage  加载完成3 %s", new Date());
					refreshLayout.finishLoadMoreWithNoMoreData();
				}
			};
		};
	}

	@Override
	public void onResume() {
		super.onResume();
		// The no-network panel is cleared when a connection exists again, but no reload is started
		// from here.
		if (MyIo.isConnect2(x.app())) {
			nonetLiner.setVisibility(View.GONE);
		}
		if (isVisiable && getActivity() instanceof NewGoodsSerachActivity) {
			((NewGoodsSerachActivity) getActivity()).setVisiableColnum(true);
		}
		if (isVisiable && getActivity() instanceof StoreGoodsActivity) {
			((StoreGoodsActivity) getActivity()).setVisiableColnum(true);
		}
		// register broadcast
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("goods_item");
		intentFilter.addAction("top_image_btn");
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Covers the case where setUserVisibleHint(true) ran before the view existed; the flag
		// stops setUI from also running when the fragment is later shown.
		if (isVisiable && isFistLoadData) {
			setUI();
			isFistLoadData = false;
		}
	}

	/**
	 * 广播接收
	 *
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public final String TAG = "接收到点击切换布局事件";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("goods_item".equals(action)) {
				// isSingle holds the current layout; it is flipped before setColumn so consecutive
				// broadcasts alternate between the two layouts.
				isSingle = !isSingle;
				setColumn(isSingle, false);
			} else if ("top_image_btn".equals(action)) {
				// 跳转顶部
				goTop();
			}
		}

	}

	MyBroadcastReceiver mBroadcastReceiver;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {

		// May run before onCreateView; the mainview check below leaves the first load to onStart
		// in that case.
		isVisiable = isVisibleToUser;
		if (isVisibleToUser && getActivity() instanceof NewGoodsSerachActivity) {
			((NewGoodsSerachActivity) getActivity()).setVisiableColnum(true);
		}
		if (isVisiable && getActivity() instanceof StoreGoodsActivity) {
			((StoreGoodsActivity) getActivity()).setVisiableColnum(true);
		}

		if (isVisiable && mainview != null && isFistLoadData) {
			setUI();
			isFistLoadData = false;
		}
	}

	@Override
	public void ShowDialog(final String content) {
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog = new Dialog(getActivity(), com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
		mobileShowDialog.setCanceledOnTouchOutside(true);
		mobileShowDialog.setCancelable(true);
		// 设置dialog的宽度为屏幕宽度的5/6
		int screenWidth = ScreenUtils.getScreenWidth(x.app()) * 5 / 6;
		LayoutParams params = new LayoutParams(screenWidth, LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams attributes = mobileShowDialog.getWindow().getAttributes();
		mobileShowDialog.getWindow().setAttributes(attributes);
		mobileShowDialog.setContentView(view, params);
		mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
		TextView mTitle = (TextView) view.findViewById(R.id.alter_dialog_title);
		mTitle.setText("商城提示");
		TextView mobileShow = (TextView) view.findViewById(R.id.alter_dialog_content);
		mobileShow.setVisibility(View.VISIBLE);
		mobileShow.setText(content);
		// dialog的确定按钮
		Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
		sureButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				mobileShowDialog.dismiss();
			}
		});
		mobileShowDialog.show();
	}

	private float mLastY = 0;

	/**
	 * Scrolls the list back to the first row through UIUtils with the current layout manager, and
	 * zeroes the accumulated offset so the scroll listener starts counting from the top again.
	 */
	private void goTop() {
		UIUtils.MoveToPosition(layoutManager, searchRecyleView, 0);
		mLastY = 0;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The carousel is stopped through pushImageCycle only when it is on screen, and the
		// receiver registered in onResume is released.
		if (ad_view_fenlei != null && ad_view_fenlei.getVisibility() == View.VISIBLE) {
			ad_view_fenlei.pushImageCycle();
		}
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Opens a right-aligned dialog four fifths of the screen wide whose lists come from goodsBean.
	 * Picking entries changes the check flags inside goodsBean and the filter fields at once; the
	 * submit button refreshes with the new filters and the reset button clears them.
	 * selectRvMarket shows the category list and selectRvCatagory the sub-market list.
	 */
	private void getPopSelectSearch() {
		if (goodsBean == null) {
			DefaultToast.shortToast(x.app(), "此功能暂时不可用");
			return;
		}
		LayoutInflater mInflater = LayoutInflater.from(getActivity());
		View view = mInflater.inflate(R.layout.popo_select_search, null);
		final Dialog SelectShowDialog = new Dialog(getActivity(), R.style.Dialog_Select_Search);
		int screenWidth = ScreenUtils.getScreenWidth(x.app()) * 4 / 5;
		LayoutParams params = new LayoutParams(screenWidth, LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams attributes = SelectShowDialog.getWindow().getAttributes();
		SelectShowDialog.getWindow().setAttributes(attributes);
		SelectShowDialog.setContentView(view, params);
		SelectShowDialog.getWindow().setGravity(Gravity.RIGHT);

		Button merge_seller_btn = (Button) view.findViewById(R.id.pop_select_search_merge_seller_btn);
		merge_seller_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), MergesellerSerachActivity.class);
				intent.putExtra("keywords", keywords);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		TextView select_tv_market, select_tv_sort, select_tv_tag;
		select_tv_sort = (TextView) view.findViewById(R.id.pop_select_search_tv_sort);
		select_tv_market = (TextView) view.findViewById(R.id.pop_select_search_tv_market);
		select_tv_tag = (TextView) view.findViewById(R.id.pop_select_search_tv_tag);
		RecyclerView selectRvTag = (RecyclerView) view.findViewById(R.id.pop_select_search_rv_tag);
		RecyclerView selectRvMarket = (RecyclerView) view.findViewById(R.id.pop_select_search_rv_sort);
		RecyclerView selectRvCatagory = (RecyclerView) view.findViewById(R.id.pop_select_search_rv_market);
		final SelectSearchAdapter tagAdapter = new SelectSearchAdapter(getActivity(), view.getWidth());
		final SelectSearchAdapter marketAdapter = new SelectSearchAdapter(getActivity(), view.getWidth());
		final SelectSearchAdapter categoryAdapter = new SelectSearchAdapter(getActivity(), view.getWidth());
		// targetId 为 1 时隐藏标签、分类和市场筛选
		if (targetId == 1) {
			select_tv_tag.setVisibility(View.GONE);
			selectRvTag.setVisibility(View.GONE);
			select_tv_sort.setVisibility(View.GONE);
			select_tv_market.setVisibility(View.GONE);
			selectRvMarket.setVisibility(View.GONE);
			selectRvCatagory.setVisibility(View.GONE);
			// 下面的标签暂时屏蔽
			selectRvTag.setLayoutManager(new GridLayoutManager(getActivity(), 2));
			tagAdapter.setData(goodsBean.getCa());
			selectRvTag.setAdapter(tagAdapter);
			tagAdapter.setOnItemClickListener(new SelectSearchAdapter.MyItemClickListener() {

				@Override
				public void onItemClick(View view, int postion) {
					// Single-select toggle. With tags A, B, C and A checked, tapping C unchecks A,
					// checks C and sets productLable to C's getProductNums(); tapping C again
					// unchecks it and clears productLable.
					int size = goodsBean.getCa().size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							if (i == postion) {
								if (goodsBean.getCa().get(i).isCheck()) {
									goodsBean.getCa().get(i).setCheck(false);
									productLable = "";
								} else {
									goodsBean.getCa().get(i).setCheck(true);
									productLable = goodsBean.getCa().get(i).getProductNums();
								}
							} else {
								goodsBean.getCa().get(i).setCheck(false);
							}
						}
						tagAdapter.notifyDataSetChanged();
					}
				}
			});
		} else {
			selectRvMarket.setLayoutManager(new GridLayoutManager(getActivity(), 2));
			categoryAdapter.setData(goodsBean.getCategoryList());
			selectRvMarket.setAdapter(categoryAdapter);
			categoryAdapter.setOnItemClickListener(new SelectSearchAdapter.MyItemClickListener() {

				@Override
				public void onItemClick(View view, int postion) {
					// Same single-select toggle as the tag list, keeping categoryString equal to
					// the category of the one checked entry, or empty when none is checked.
					int size = goodsBean.getCategoryList().size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							if (i == postion) {
								if (goodsBean.getCategoryList().get(i).isCheck()) {
									goodsBean.getCategoryList().get(i).setCheck(false);
									categoryString = "";
								} else {
									goodsBean.getCategoryList().get(i).setCheck(true);
									categoryString = goodsBean.getCategoryList().get(i).getCategory();
								}
							} else {
								goodsBean.getCategoryList().get(i).setCheck(false);
							}
						}
						categoryAdapter.notifyDataSetChanged();
					}
				}
			});
			selectRvCatagory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
			marketAdapter.setData(goodsBean.getSubMarketList());
			selectRvCatagory.setAdapter(marketAdapter);
			marketAdapter.setOnItemClickListener(new SelectSearchAdapter.MyItemClickListener() {

				@Override
				public void onItemClick(View view, int postion) {
					// Same single-select toggle, keeping marketString equal to the sub-market of
					// the one checked entry, or empty when none is checked.
					int size = goodsBean.getSubMarketList().size();
					if (size > 0) {
						for (int i = 0; i < size; i++) {
							if (i == postion) {
								if (goodsBean.getSubMarketList().get(i).isCheck()) {
									goodsBean.getSubMarketList().get(i).setCheck(false);
									marketString = "";
								} else {
									goodsBean.getSubMarketList().get(i).setCheck(true);
									marketString = goodsBean.getSubMarketList().get(i).getSubMarket();
								}
							} else {
								goodsBean.getSubMarketList().get(i).setCheck(false);
							}
						}
						marketAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		// 承诺服务
		final CheckBox sale_shixiao_btn= (CheckBox)view.findViewById(R.id.sale_shixiao_btn);
		// Checkbox states are restored from the fields, because the dialog is rebuilt on every
		// open while the fields keep their values between opens.
		if ("1".equals(deliveryPromise)){
			sale_shixiao_btn.setChecked(true);
		}
		sale_shixiao_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// 只响应用户点击，忽略代码里的 setChecked
				if (buttonView.isPressed()){
					if (isChecked) {
						sale_shixiao_btn.setTextColor(Color.parseColor("#fe6c0c"));
						deliveryPromise = "1";
					}else {
						sale_shixiao_btn.setTextColor(Color.parseColor("#727172"));
						deliveryPromise = "";
					}
				}
			}
		});
		// 只显示有货商品,只显示可报价商品,只显示线上支付商品
		final CheckBox cb_xianhuo = view.findViewById(R.id.cb_xianhuo); //有货
		final CheckBox cb_hasPrice = view.findViewById(R.id.cb_hasPrice); //可报价
		final CheckBox cb_online_pay = view.findViewById(R.id.cb_online_pay); //线上支付
		if (sellType == 3){
			cb_xianhuo.setChecked(true);
		}
		if (hasPrice == 1 ){
			cb_hasPrice.setChecked(true);
		}
		cb_xianhuo.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unlike the delivery checkbox, these listeners also react to setChecked from
				// code, so the reset button clearing the boxes also zeroes sellType and hasPrice.
				sellType = isChecked?3:0;
			}
		});
		cb_hasPrice.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hasPrice = isChecked?1:0;
			}
		});
		cb_online_pay.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});

		final EditText lowPriceEdit = (EditText) view.findViewById(R.id.pop_select_search_low_price);
		lowPriceEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The Done key only hides the keyboard; the typed prices are read when the submit
				// button is pressed.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});
		final EditText highPriceEdit = (EditText) view.findViewById(R.id.pop_select_search_heigh_price);
		highPriceEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm != null) {
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					return true;
				}
				return false;
			}
		});

		Button submt = (Button) view.findViewById(R.id.pop_select_search_bt_submit);
		submt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// When both prices are filled they are compared after conversion through
				// changeY2FByLong; for example low "50" and high "20" shows the warning and keeps
				// the dialog open with no refresh.
				lowPriceString = lowPriceEdit.getText().toString();
				highPriceString = highPriceEdit.getText().toString();
				if (lowPriceString.length() > 0 && highPriceString.length() > 0) {
					if (AmountUtils.changeY2FByLong(highPriceString) < AmountUtils.changeY2FByLong(lowPriceString)) {
						// 提示最低价格不能高于最高价格
						DefaultToast.shortToastImage(x.app(), "最低价格不能高于最高价格", 0);
						return;
					}
				}

				// 筛选
				refreshLayout.autoRefresh();
				SelectShowDialog.dismiss();
				// The filter icon is highlighted when a price, market, category or tag filter is
				// set; the delivery, in-stock and price checkboxes do not change the icon.
				if ((lowPriceString.length() > 0 || highPriceString.length() > 0) 
						|| marketString.length() > 0 || categoryString.length() > 0
						||  productLable.length() >0) {
					select_img_filter.setImageResource(R.drawable.select_pro_filterselected);
					select_tv_filter.setTextColor(Color.parseColor("#fe6c0c"));
				} else {
					select_img_filter.setImageResource(R.drawable.select_pro_filter);
					select_tv_filter.setTextColor(Color.parseColor("#727172"));
				}
			}
		});
		Button rest = (Button) view.findViewById(R.id.pop_select_search_bt_rest);
		rest.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 重置
				cb_xianhuo.setChecked(false);
				cb_hasPrice.setChecked(false);
				sale_shixiao_btn.setChecked(false);
				deliveryPromise = "";
				
				lowPriceEdit.setText("");
				highPriceEdit.setText("");
				lowPriceString = "";
				highPriceString = "";
				// 市场
				int marketSize = goodsBean.getSubMarketList().size();
				if (marketSize > 0) {
					if (marketString != null && marketString.length() > 0) {
						for (int i = 0; i < marketSize; i++) {
							if (marketString.equals(goodsBean.getSubMarketList().get(i).getSubMarket())) {
								goodsBean.getSubMarketList().get(i).setCheck(false);
								break;
							}
						}
						marketAdapter.notifyDataSetChanged();
					}
				}
				// 分类
				int categorySize = goodsBean.getCategoryList().size();
				if (categorySize > 0) {
					if (categoryString != null && categoryString.length() > 0) {
						for (int i = 0; i < categorySize; i++) {
							if (categoryString.equals(goodsBean.getCategoryList().get(i).getCategory())) {
								goodsBean.getCategoryList().get(i).setCheck(false);
								break;
							}
						}
						categoryAdapter.notifyDataSetChanged();
					}
				}
				// 标签
				int tagSize = goodsBean.getCa().size();
				if (tagSize > 0) {
					if (productLable != null && productLable.length() > 0) {
						for (int i = 0; i < tagSize; i++) {
							if (productLable.equals(goodsBean.getCa().get(i).getProductNums())) {
								goodsBean.getCa().get(i).setCheck(false);
								break;
							}
						}
						tagAdapter.notifyDataSetChanged();
					}
				}
				// The strings are cleared only after the loops above, which need the old values to
				// find the checked entries.
				categoryString = "";
				marketString = "";
				productLable = "";
				refreshLayout.autoRefresh();
				SelectShowDialog.dismiss();
				select_img_filter.setImageResource(R.drawable.select_pro_filter);
				select_tv_filter.setTextColor(Color.parseColor("#727172"));
			}
		});

		// Before showing, the price fields and the entries matching the current filters are filled
		// in, so reopening the dialog shows what the list is filtered by.
		lowPriceEdit.setText(lowPriceString);
		highPriceEdit.setText(highPriceString);
		int size = goodsBean.getSubMarketList().size();
		if (size > 0) {
			if (marketString != null && marketString.length() > 0) {
				for (int i = 0; i < size; i++) {
					if (marketString.equals(goodsBean.getSubMarketList().get(i).getSubMarket())) {
						goodsBean.getSubMarketList().get(i).setCheck(true);
						break;
					}
				}
				marketAdapter.notifyDataSetChanged();
			}
		}

		int categorySize = goodsBean.getCategoryList().size();
		if (categorySize > 0) {
			if (categoryString != null && categoryString.length() > 0) {
				for (int i = 0; i < categorySize; i++) {
					if (categoryString.equals(goodsBean.getCategoryList().get(i).getCategory())) {
						goodsBean.getCategoryList().get(i).setCheck(true);
						break;
					}
				}
				marketAdapter.notifyDataSetChanged();
			}
		}

		int catagerySize = goodsBean.getCa().size();
		if (catagerySize > 0) {
			if (productLable != null && productLable.length() > 0) {
				for (int i = 0; i < catagerySize; i++) {
					if (productLable.equals(goodsBean.getCa().get(i).getProductNums())) {
						goodsBean.getCa().get(i).setCheck(true);
						break;
					}
				}
				tagAdapter.notifyDataSetChanged();
			}
		}

		SelectShowDialog.show();

	}

	// 广告
	View layout_advert;
	ImageCycleView ad_view_fenlei;

	// 广告数据
	ArrayList<advert> mAdvert = new ArrayList<>();
	// 广告高度
	int advert_height;

	/**
	 * Loads the carousel for targetId 1 and adds it as the list header; it returns at once when
	 * the adapter already has a header, so refreshes do not stack carousels. A new adapter from
	 * setColumn has no header, so the carousel is rebuilt after a layout toggle.
	 */
	private void getAdvert() {
		if (adpater != null && adpater.getHeaderLayoutCount() > 0) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Height keeps a 640:200 ratio to the screen width, for example 1080 / 640.0 * 200 =
		// 337.5, stored as 337 px.
		advert_height = (int) (dm.widthPixels / 640.0 * 200);
		// 加载广告
		layout_advert = inflater.inflate(R.layout.sort_avert, null, false);
		ad_view_fenlei = (ImageCycleView) layout_advert.findViewById(R.id.ad_view);
		// 广告
		LayoutParams adparams = new LayoutParams(dm.widthPixels, advert_height);
		adparams.setMargins(0, 0, 0, 10);
		ad_view_fenlei.setLayoutParams(adparams);
		ad_view_fenlei.setShowAdvert();
		String advert_path = MyString.APP_SERVER_PATH + "bannerAppIndex.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("position", 2);
		map.put("subIndustry", StoreGoodsActivity.sString);
		XUtilsHttp.Get(advert_path, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				mAdvert.clear();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Each entry in the "common" array becomes one advert with image path, target
					// id and type; any parse error is caught and printed, leaving the list without
					// a header.
					JSONArray commonArray = jsonObject.getJSONArray("common");
					int len = commonArray.length();

					for (int i = 0; i < len; i++) {
						JSONObject object = commonArray.getJSONObject(i);
						advert advert = new advert();
						advert.setImg(MyString.toSelecctImagPath(object.getString("img")));
						advert.setTragetid(object.getString("targetid"));
						advert.setType(object.getString("type"));
						mAdvert.add(advert);
					}
					// The header is checked again because two refreshes can both pass the first
					// check before either reply arrives; an empty array adds no header.
					if (len != 0 && adpater.getHeaderLayoutCount() == 0) {
						ad_view_fenlei.setImageResources(mAdvert, mAdCycleViewListener);
						adpater.addHeaderView(layout_advert);
						ad_view_fenlei.startImageCycle();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);

			}
		});

	}

	// 广告轮播监听
	private ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {
		@Override
		public void onImageClick(int position, View imageView) {// 轮播图点击监听
			// Type "1" opens the store detail, type "2" the product detail, and any other type
			// opens the web view, unless the target id is empty, in which case the tap is ignored.
			advert advert = mAdvert.get(position);
			if (advert.getType().equals("1")) {
				Intent intent = new Intent(getActivity(), StoreDetailViewActivity.class);
				intent.putExtra("shopid", advert.getTragetid());
				intent.putExtra("whichpage", 0);
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else if (advert.getType().equals("2")) {
				Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
				intent.putExtra("shopid", advert.getTragetid());

				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				if (TextUtils.isEmpty(advert.getTragetid()))
					return;
				Intent intent = new Intent(getActivity(), AdvertWebView.class);
				intent.putExtra("targetid", advert.getTragetid());
				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		}

		@Override
		public void displayImage(String imageURL, ImageView imageView) {// 按屏幕宽度和广告高度加载图片
			// Images are requested at the full screen width and the height computed in getAdvert,
			// matching the carousel's layout size.
			DisplayImageUtils.displayImage(x.app(), imageView, imageURL, ScreenUtils.getScreenWidth(x.app()), advert_height);
		}
	};

}
