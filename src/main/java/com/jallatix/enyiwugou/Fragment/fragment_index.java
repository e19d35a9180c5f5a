/*
 * Builds an English market list screen in two steps. A first request stores the market list, then
 * each market's industry list, as cache files. Two seconds later a second request for the market
 * list builds one row per market. Each row holds a hidden panel of floors and their industries,
 * read from that market's cache file, and a click on the row shows or hides it. Tapping an
 * industry opens ProShopsActivity with it, and clicking the search field opens SearchActivity. The
 * cache files sit under MyString.FILECACHEPATH as marketforapp.cache and <marketCode>.cache; the
 * network callbacks write them and setData and initFloorView(layout, marketCode) read them.
 */
package com.jallatix.enyiwugou.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ViewGroupUtils;
import com.jallatix.enyiwugou.Activity.ProShopsActivity;
import com.jallatix.enyiwugou.Activity.SearchActivity;
import com.jallatix.enyiwugou.Model.industry;
import com.jallatix.enyiwugou.Model.marketIndustryList;
import com.jallatix.enyiwugou.Model.marketList;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

import org.xutils.x;

/**
 * 首页英文版
 */
@Deprecated
public class fragment_index extends BaseFragment {

	private ImageButton goback;
	/**
	 * Container for the market rows; this class only ever adds rows to it.
	 */
	private LinearLayout main_content;
	private View rootView;
	/**
	 * Shown by initIndustry() at the start of a load and hidden by the delayed runnable in
	 * initData, whether or not either request has answered by then.
	 */
	private LinearLayout loadingview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater
					.inflate(R.layout.fragment_index_english, container, false);
			initView();
		}
		// A view can have only one parent, so a reused rootView is detached from the container it
		// was last in before it is returned; adding it while still attached would throw
		// IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		// The listeners are set and the data load starts only when rootView is first inflated,
		// so a reused rootView keeps its rows without adding them again.
		return rootView;
	}

	private void initView() {
		loadingview = (LinearLayout) rootView.findViewById(R.id.loading_view);
		EditText index_search = (EditText) rootView
				.findViewById(R.id.index_search);
		index_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(x.app(), SearchActivity.class);
				toIntent(intent, false, true);
			}
		});

		main_content = (LinearLayout) rootView.findViewById(R.id.main_content);

		goback = (ImageButton) rootView.findViewById(R.id.goback);
		// Leaves the screen by finishing the host activity.
		goback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// overridePendingTransition has to follow finish() directly so the slide
				// animations replace the default exit transition.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// Runs last in initView because initData and its callbacks use loadingview and
		// main_content, which are looked up above.
		initData();
	}

	/**
	 * Builds the market rows from a parsed market list. With a null market, a cache file that
	 * cannot be parsed restarts the whole load through initData, and a cache that does parse still
	 * ends the call at the next check. So rows are built only from a non-null market passed in,
	 * and a null list inside it builds nothing.
	 */
	private void setData(marketList market) {
		marketList data = market;
		if (market == null) {
			data = JSON.parseObject(Fchlutils.readFile(MyString.FILECACHEPATH
					+ "marketforapp.cache"), marketList.class);
			if (data == null) {
				initData();
				return;
			}
		}
		if (market == null) {
			return;
		}
		List<com.jallatix.enyiwugou.Model.market> list = data.getMarketList();
		if (list == null) {
			return;
		}
		// Rows are added in list order, and the position i picks the row's number badge, so the
		// first market gets the first image.
		for (int i = 0; i < list.size(); i++) {
			View v = mInflater.inflate(R.layout.layout_market_item, null);
			TextView market_item_name = (TextView) v
					.findViewById(R.id.market_item_name);
			String name = list.get(i).getMarketEnName();
			market_item_name.setText(name);
			ImageView market_item_num = (ImageView) v
					.findViewById(R.id.market_item_num);
			setImageView(market_item_num, i);
			main_content.addView(v);
			final LinearLayout market_item_floor = (LinearLayout) v
					.findViewById(R.id.market_item_floor);
			// The floor panel is filled from the per-market cache file. If that file has not been
			// written yet, the panel is filled when the row is opened.
			final String marketCode = list.get(i).getMarketCode();
			initFloorView(market_item_floor, marketCode);
			ViewGroupUtils.setMargins(v, 10, 2, 10, 2);
			// Only an empty panel is filled when it is opened, so a panel filled earlier does not
			// get its floors added twice. If the file is still missing, the panel opens empty and
			// is tried again on the next opening.
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (market_item_floor.getVisibility() == View.GONE) {
						if (market_item_floor.getChildCount() == 0) {
							initFloorView(market_item_floor, marketCode);
						}
						market_item_floor.setVisibility(View.VISIBLE);
					} else {
						market_item_floor.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	/**
	 * Picks the numbered badge for a zero-based row index by switching on num + 1: index 0 gives
	 * first and index 34 gives thirtyfive. An index of 35 or more matches no case and leaves the
	 * image as the layout set it.
	 */
	private void setImageView(ImageView mi, int num) {
		switch (num + 1) {
			case 1:
				mi.setImageResource(R.drawable.first);
				break;
			case 2:
				mi.setImageResource(R.drawable.second);
				break;
			case 3:
				mi.setImageResource(R.drawable.thirdly);
				break;
			case 4:
				mi.setImageResource(R.drawable.fourthly);
				break;
			case 5:
				mi.setImageResource(R.drawable.fifth);
				break;
			case 6:
				mi.setImageResource(R.drawable.sixth);
				break;
			case 7:
				mi.setImageResource(R.drawable.seventh);
				break;
			case 8:
				mi.setImageResource(R.drawable.eighth);
				break;
			case 9:
				mi.setImageResource(R.drawable.ninth);
				break;
			case 10:
				mi.setImageResource(R.drawable.tenth);
				break;
			case 11:
				mi.setImageResource(R.drawable.eleven);
				break;
			case 12:
				mi.setImageResource(R.drawable.twelve);
				break;
			case 13:
				mi.setImageResource(R.drawable.thirteen);
				break;
			case 14:
				mi.setImageResource(R.drawable.fourteen);
				break;
			case 15:
				mi.setImageResource(R.drawable.fifteen);
				break;
			case 16:
				mi.setImageResource(R.drawable.sixteen);
				break;
			case 17:
				mi.setImageResource(R.drawable.seventeen);
				break;
			case 18:
				mi.setImageResource(R.drawable.eighteen);
				break;
			case 19:
				mi.setImageResource(R.drawable.nineteen);
				break;
			case 20:
				mi.setImageResource(R.drawable.twenty);
				break;
			case 21:
				mi.setImageResource(R.drawable.twentyone);
				break;
			case 22:
				mi.setImageResource(R.drawable.twentytwo);
				break;
			case 23:
				mi.setImageResource(R.drawable.twentythree);
				break;
			case 24:
				mi.setImageResource(R.drawable.twentyfour);
				break;
			case 25:
				mi.setImageResource(R.drawable.twentyfive);
				break;
			case 26:
				mi.setImageResource(R.drawable.twentysix);
				break;
			case 27:
				mi.setImageResource(R.drawable.twentyseven);
				break;
			case 28:
				mi.setImageResource(R.drawable.twentyeight);
				break;
			case 29:
				mi.setImageResource(R.drawable.twentynine);
				break;
			case 30:
				mi.setImageResource(R.drawable.thirty);
				break;
			case 31:
				mi.setImageResource(R.drawable.thirtyone);
				break;
			case 32:
				mi.setImageResource(R.drawable.thirtytwo);
				break;
			case 33:
				mi.setImageResource(R.drawable.thirtythree);
				break;
			case 34:
				mi.setImageResource(R.drawable.thirtyfour);
				break;
			case 35:
				mi.setImageResource(R.drawable.thirtyfive);
				break;
		}
	}

	/**
	 * Fills a floor panel from <marketCode>.cache. A missing or unparsable file, or a null
	 * industry list, returns without adding anything. That leaves the panel with zero children,
	 * which lets the row's click handler try again.
	 */
	private void initFloorView(LinearLayout layout, String marketCode) {
		marketIndustryList market = JSON.parseObject(
				Fchlutils.readFile(MyString.FILECACHEPATH + marketCode
						+ ".cache"), marketIndustryList.class);
		if (market == null) {
			return;
		}
		List<com.jallatix.enyiwugou.Model.industry> list = market
				.getMarketIndustryList();
		if (list == null) {
			return;
		}
		int count = list.size();
		// The TreeMap is used only for its keys: the distinct floors in String order, so floors
		// "1", "2", "1", "10" give keys "1", "10", "2". Every key maps to the same empty mlist. A
		// null floor would make TreeMap.put throw NullPointerException, so each industry needs a
		// non-null floor.
		TreeMap<String, List<String>> map = new TreeMap<String, List<String>>();
		List<String> mlist = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			map.put(list.get(i).getMarketFloor(), mlist);
		}
		// Counts floors from 1 and passes the count to setFloorTextColor, which colours by i + 1.
		int i = 0;
		for (String key : map.keySet()) {
			i++;
			View v = mInflater.inflate(R.layout.layout_market_floor, null);
			TextView market_floor_num = (TextView) v
					.findViewById(R.id.market_floor_num);
			market_floor_num.setText(key + "F");
			setFloorTextColor(market_floor_num, i);
			LinearLayout market_floor_content = (LinearLayout) v
					.findViewById(R.id.market_floor_content);
			// Each floor scans the whole industry list and keeps the industries on that floor in
			// their list order. With F floors and N industries this makes F × N checks.
			for (int j = 0; j < count; j++) {
				// A new final local on each pass, so each click listener keeps its own industry
				// and not the loop's last one.
				final industry industry = list.get(j);
				if (key.equals(list.get(j).getMarketFloor())) {
					View mv = mInflater.inflate(
							R.layout.layout_market_floor_item, null);
					TextView market_item_name = (TextView) mv
							.findViewById(R.id.market_item_name);
					market_item_name.setText(industry.getIndustryName());
					market_item_name.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 跳转产品列表
							Intent it = new Intent(getActivity(),
									ProShopsActivity.class);
							it.putExtra("industry", industry);
							toIntent(it, false, true);
						}
					});
					market_floor_content.addView(mv);
				}
			}
			layout.addView(v);
		}
	}

	/**
	 * Sets a floor label's background by switching on i + 1: values 1 to 5 map to floorone through
	 * floorfive, 6 to 10 repeat that cycle, and 11 or more give floorone. From initFloorView the
	 * first floor has i = 1 and gets floortwo, and the fifth (i = 5) gets floorone.
	 */
	private void setFloorTextColor(TextView market_floor_num, int i) {
		switch (i + 1) {
			case 1:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorone));
				break;
			case 2:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floortwo));
				break;
			case 3:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorthree));
				break;
			case 4:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorfour));
				break;
			case 5:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorfive));
				break;
			case 6:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorone));
				break;
			case 7:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floortwo));
				break;
			case 8:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorthree));
				break;
			case 9:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorfour));
				break;
			case 10:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorfive));
				break;
			case 11:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorone));
				break;
			default:
				market_floor_num.setBackgroundColor(getResources().getColor(
						R.color.floorone));
				break;
		}
	}

	/**
	 * initIndustry() shows the loading view and writes every market's floor cache. After 2000 ms
	 * the rows are built by initIndustry(true), whose setData reads those files. Nothing waits for
	 * the prefetch beyond this delay; a panel whose file arrives later is filled when its row is
	 * opened.
	 */
	private void initData() {
		initIndustry();
		// new Handler() binds to the calling thread's looper, the main thread when reached from
		// onCreateView, so the delayed runnable may touch views.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				loadingview.setVisibility(View.GONE);
				initIndustry(true);
			}
		}, 2000);
	}

	/**
	 * Fetches the market list a second time, overwrites marketforapp.cache and passes the parse
	 * result to setData. That result is null when the body does not parse. The boolean only tells
	 * this overload apart from initIndustry(). A failed request does nothing, which leaves
	 * main_content without rows.
	 */
	private void initIndustry(boolean flag) {
		Logger.getLogger(getClass()).d("MyString.marketforapp=%s",
				MyString.marketforapp);
		XUtilsHttp.Get(MyString.marketforapp, null,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Logger.getLogger(getClass()).d(
								"MyString.marketforapp--result=%s", result);
						Fchlutils.writeFile(MyString.FILECACHEPATH,
								"marketforapp.cache", result);
						marketList market = JSON.parseObject(result,
								marketList.class);
						setData(market);
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
				});

	}

	/**
	 * Prefetch step: stores the market list, then starts one industry request per market. These
	 * requests do not wait for each other, and nothing here tracks when they finish.
	 */
	private void initIndustry() {
		loadingview.setVisibility(View.VISIBLE);
		Logger.getLogger(getActivity().getClass()).d("MyString.marketforapp=%s",
				MyString.marketforapp);
		XUtilsHttp.Get(MyString.marketforapp, null,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Logger.getLogger(getClass()).d(
								"MyString.marketforapp--result=%s", result);
						Fchlutils.writeFile(MyString.FILECACHEPATH,
								"marketforapp.cache", result);
						marketList market = JSON.parseObject(result,
								marketList.class);
						// A body that does not parse, or has no market list, ends here, so no
						// industry files are requested.
						if (market == null || market.getMarketList() == null) {
							return;
						}
						List<com.jallatix.enyiwugou.Model.market> list = market
								.getMarketList();
						int size = list.size();
						for (int i = 0; i < size; i++) {
							initFloorView(list.get(i).getMarketCode());
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
				});
	}

	/**
	 * Requests one market's industry list by appending "?marketCode=" and the code to
	 * MyString.marketindustryforapp. On success the raw body is stored in <marketCode>.cache, and
	 * start and end times are logged. A failed request writes nothing, so that market's panel
	 * stays empty.
	 */
	private void initFloorView(final String marketCode) {
		Logger.getLogger(getActivity().getClass()).d("start time  url =%s",
				new Date());
		String marketindustryforappUrl = MyString.AppendString(
				MyString.marketindustryforapp, "?marketCode=", marketCode);
		Logger.getLogger(getActivity().getClass()).d(
				"marketindustryforappUrl=%s", marketindustryforappUrl);
		XUtilsHttp.Get(marketindustryforappUrl, null,
				new XutilsCallBack<String>() {

					@Override
					public void onSuccess(String result) {
						Fchlutils.writeFile(MyString.FILECACHEPATH, marketCode
								+ ".cache", result);
						Logger.getLogger(getActivity().getClass()).d(
								"end time  url =%s", new Date());
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
					}
				});

	}

	private void setFloor(final String marketCode) {

	}
}
