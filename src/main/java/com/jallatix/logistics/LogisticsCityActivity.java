/*
 * Shows a searchable, letter-sectioned list of cities and opens LogisticsActivity for the city the
 * user taps. City JSON comes from SharedPreferences if it was fetched on the same calendar day,
 * otherwise from an HTTP request. Either way it reaches the Handler, which turns it into EnCnBean
 * entries in mItems. The Poplulate task sorts those entries and builds mListItems and
 * mListSectionPos, the parallel lists that setListAdaptor hands to the adapter and index bar.
 * Typing in the search box runs ListFilter, whose results go back through Poplulate, so each list
 * rebuild follows the same path.
 */
package com.jallatix.logistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.kuaidi100.kuaidi_Activity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.PinyinUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsCityActivity extends Activity {

	/**
	 * Hot-city labels. The Handler inserts one after each of the first nine parsed cities, and
	 * their leading "*" becomes their section header.
	 */
	static final String[] ITEMS = new String[] { "*北京", "*上海", "*广州", "*深圳",
			"*成都", "*杭州", "*武汉", "*西安", "*乌鲁木齐" };

	PinnedHeaderListView mListView;
	ProgressBar mLoadingView;
	TextView mEmptyView;
	EditText mSearchView;
	PinnedHeaderAdapter mAdaptor;
	/**
	 * Display rows: single-letter section headers mixed with lettered city names, in list order.
	 */
	ArrayList<String> mListItems;
	/**
	 * Index into mListItems of each section header row, in the same order as the headers.
	 */
	ArrayList<Integer> mListSectionPos;

	/**
	 * Master list of parsed cities plus hot-city entries; filtering reads it but never replaces
	 * it.
	 */
	ArrayList<EnCnBean> mItems = new ArrayList<EnCnBean>();
    LinearLayout logistics_city_load_layout;
	
     Handler handler;

	 private Button top_nav1_zhongchou;
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;
	/**
	 * True when the stored fetch date equals today's formatted date, so the cached JSON can be
	 * used instead of the network.
	 */
	boolean isToday =false;
	 String dateString ;
	
	
    /**
     * With no saved state, Poplulate runs on the still-empty mItems, which shows the empty view
     * until getData delivers cities. getData runs in both branches.
     */
    @SuppressLint("SimpleDateFormat") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupViews();  // 实例化所有控件
	    setHandler();

	    sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
	     spEditor= sp.edit();

	   
	    SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
		dateString = format.format(new Date(System.currentTimeMillis()));

		// Dates are formatted per calendar day, so a cache stored yesterday fails this test; the
		// "norml" default never matches a formatted date.
		isToday = dateString.equals(sp.getString("todayDateCity", "norml"))  ;
		
		mListSectionPos = new ArrayList<Integer>();
		mListItems = new ArrayList<String>();
		
		if (savedInstanceState != null) {
			mListItems = savedInstanceState.getStringArrayList("mListItems");
			mListSectionPos = savedInstanceState
					.getIntegerArrayList("mListSectionPos");
			if (mListItems != null && mListItems.size() > 0
					&& mListSectionPos != null && mListSectionPos.size() > 0)
				setListAdaptor();
			String constraint = savedInstanceState.getString("constraint");
			if (constraint != null && constraint.length() > 0) {
				// The TextWatcher is only attached in onPostCreate, so restoring the text here
				// does not start a filter pass.
				mSearchView.setText(constraint);
				setIndexBarViewVisibility(constraint);
			}
		} else {
			Poplulate p = new Poplulate();
			p.execute(new ArrayList[] { mItems });
		}
	    
//获取汉字首字母
		new Thread(new Runnable() {  
            @Override  
            public void run() {  
                // The return value is unused; the call only performs one pinyin lookup on a
                // background thread.
                getHeadChar("中");  
            }  
        }).start();  
		
		getData();  //获取城市数据（当天已缓存则读缓存，否则网络获取）
		
	}
    
    
    /**
     * Both branches deliver the JSON text as a what=0 message, so all parsing happens in the
     * Handler on the main thread.
     */
    public void getData(){
    	
    	if (isToday) {
    		 String resout = sp.getString("resoutCity", "");
    		  Message mesage = handler.obtainMessage(); 
			   mesage.obj = resout;
			   mesage.what = 0;
			   handler.sendMessage(mesage);
    		}else{
    			HashMap<String,Object> logisticsPmap = new HashMap<String, Object>();
    	    	XUtilsHttp.Get("http://che.shop.example/carLine/ajaxExistCitys.html", logisticsPmap, new XutilsCallBack<String>(){
    				@Override
    				public void onSuccess(String result) {
    					super.onSuccess(result);
    					// A null or empty response sends no message, so the loading layout stays
    					// visible.
    					if (result != null && result.length() > 0) {
    						try {
    							// Only responses whose code is "1" are cached, but the message is
    							// sent for any non-empty response so the Handler can show its
    							// error text.
    							if ("1".equals(new JSONObject(result).optString("code"))) {
    								spEditor.putBoolean("isTodayCity", isToday);
    								spEditor.putString("todayDateCity", dateString);
    								spEditor.putString("resoutCity", result);
    								spEditor.commit();
    							}
    						} catch (JSONException e) {
    							e.printStackTrace();
    						}
   						   Message mesage = handler.obtainMessage(); 
						   mesage.obj = result;
						   mesage.what = 0;
						   handler.sendMessage(mesage);
    					}
    				}
    			});
    	    }
        
    }
    
  
   
    
    
    /**
     * Must run before getData, which posts to this handler.
     */
    public void setHandler(){
    	handler= new Handler(){
        	@Override
        	public void handleMessage(Message mesage) {
        		if (mesage.what == 0 ) {  //异步返回
        			logistics_city_load_layout.setVisibility(View.GONE);
        			
					try {
						// The cached path and the network path both arrive here as the raw JSON
						// string.
						JSONObject jo = new JSONObject(mesage.obj.toString());
						if (jo.getString("code").equals("1")) {
							JSONArray ja = jo.getJSONArray("obj");
							int len = ja.length();
							if(len > 0){
								for (int i = 0; i < len; i++) {
									JSONObject jobj = ja.getJSONObject(i);
									String enname = jobj.getString("enName");
									String cnNmae = jobj.getString("cnName");
									// A city with no English name gets one built from the pinyin
									// of its Chinese name; that name drives sorting and letter
									// search.
									if (enname == null || enname.length() == 0) {
										enname =	PinyinUtils.converterToSpell(cnNmae);
									}
									// Prefixes the display name with its sort letter, e.g. enName
									// "beijing" and cnName "北京" give "B北京", which decides its
									// section.
									cnNmae =enname.substring(0, 1).toUpperCase()+cnNmae;
									EnCnBean enCnBean = new EnCnBean();
									enCnBean.setCnname(cnNmae);
									enCnBean.setEnname(enname);
									// 前几个城市后各插入一个热门城市项（*前缀，英文名为空）
									if(i < ITEMS.length){
										mItems.add(enCnBean);
										EnCnBean enCnBean2 = new EnCnBean();
										enCnBean2.setCnname(ITEMS[i]);
										// The empty English name makes SortIgnoreCase place every
										// hot entry first, so they form a "*" section at the top.
										enCnBean2.setEnname("");
										mItems.add(enCnBean2);
									}else {
										mItems.add(enCnBean);
									}	
								}
								 Poplulate p = new Poplulate();
								 p.execute(new ArrayList[] { mItems });
					    	        
							}
						}else {
						     Toast.makeText(LogisticsCityActivity.this, jo.getString("msg"), Toast.LENGTH_SHORT).show();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    }
        		super.handleMessage(mesage);
        	}
        };
    }
    
   
    private void setupViews() {	       // 实例化所有控件
		setContentView(R.layout.logistics_city);
		
		((TextView)findViewById(R.id.top_nav1_title)).setText("直通物流");
		ImageButton top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
		top_nav1_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		 
		top_nav1_zhongchou = (Button) findViewById(R.id.top_nav1_zhongchou);
		top_nav1_zhongchou.setText("快递查询");
		// The express-query button is hidden, though its click handler is still wired.
		top_nav1_zhongchou.setVisibility(View.GONE);
		top_nav1_zhongchou.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转到快递查询 
				Intent intent = new Intent(LogisticsCityActivity.this,kuaidi_Activity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		logistics_city_load_layout = (LinearLayout) findViewById(R.id.logistics_city_load_layout);
        
		mSearchView = (EditText) findViewById(R.id.search_view);
		
		mLoadingView = (ProgressBar) findViewById(R.id.loading_view);

		mListView = (PinnedHeaderListView) findViewById(R.id.list_view);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(LogisticsCityActivity.this, LogisticsActivity.class);
				intent.putExtra("isShow", false);
				// Drops the first character, the section letter or "*", so "B北京" and "*北京" both
				// pass "北京".
				intent.putExtra("cityName", mListItems.get(arg2).substring(1));
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		mEmptyView = (TextView) findViewById(R.id.empty_view);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		
		mSearchView.addTextChangedListener(filterTextWatcher);
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * Search input is filtered only after each change; the other two callbacks do nothing.
	 */
	private TextWatcher filterTextWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			if(text.equals(""))
				text = "";
			else text = getHeadChar(text); 
			// Chinese input gets its pinyin initial prepended to match display names: "北" gives
			// "B北", which matches "B北京". Latin input such as "bei" gives "B", equal ignoring case
			// to "b", so "bei" is sent as is and matches enName "beijing".
			if (mAdaptor != null && text != null) 
				mAdaptor.getFilter().filter(s.length() > 0 && !text.equalsIgnoreCase(s.subSequence(0, 1).toString()) ? text + s : s.toString());
		}  

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}
		
	};
	
	/**
	 * performFiltering runs on the Filter's worker thread and only reads mItems; publishResults
	 * runs on the main thread.
	 */
	public class ListFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Both the prefix and the candidate names are lower-cased with the default locale, so
			// matching ignores case.
			String filterSeq = prefix.toString().toLowerCase(Locale.getDefault());
			FilterResults filterResults = new FilterResults();
			if (prefix != null && prefix.toString().length() > 0) {
				ArrayList<EnCnBean> tempList = new ArrayList<EnCnBean>();
				// The lock is this filter instance, not the activity.
				synchronized (this) {
					for (EnCnBean enCndesBean : mItems) {
						// The English name or the lettered display name is matched, so hot-city
						// entries drop out of letter and Chinese searches.
						if (enCndesBean.getEnname().toLowerCase(Locale.getDefault()).startsWith(filterSeq)
								|| enCndesBean.getCnname().toLowerCase(Locale.getDefault()).startsWith(filterSeq)) {
							tempList.add(enCndesBean);
						}
					}
					filterResults.count = tempList.size();
					filterResults.values = tempList;
				}

			} else {
				synchronized (this) {
					filterResults.count = mItems.size();
					// An empty prefix returns mItems itself, so Poplulate then sorts the master
					// list in place.
					filterResults.values = mItems;
				}
			}
			return filterResults;

		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			@SuppressWarnings("unchecked")
			ArrayList<EnCnBean> filterList = (ArrayList<EnCnBean>) results.values;
			// The index bar is hidden while a search is active and shown again when the text is
			// cleared.
			setIndexBarViewVisibility(constraint.toString());
			new Poplulate().execute(new ArrayList[] { filterList });
		}
	}

	/**
	 * Rebuilds the display lists off the main thread, showing the progress bar until onPostExecute
	 * swaps in the new lists and adapter.
	 */
	private class Poplulate extends AsyncTask<ArrayList<EnCnBean>, Void, Void> {

		private ArrayList<String> listItems = new ArrayList<String>();
		private ArrayList<Integer> listSectionPos = new ArrayList<Integer>();

		private void showLoading(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}

		private void showContent(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}

		private void showEmptyText(View contentView, View loadingView,
				View emptyView) {
			contentView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onPreExecute() {
			showLoading(mListView, mLoadingView, mEmptyView);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(ArrayList<EnCnBean>... params) {
			// New lists are built here; they replace the ones the current adapter and index bar
			// were given, and a new adapter is set, in onPostExecute.
			listItems.clear();
			listSectionPos.clear();

			// Holds either mItems or a filtered copy, depending on the caller.
			ArrayList<EnCnBean> filterList = params[0];

			// Checks the master list, not filterList. An empty filter result still yields empty
			// lists and the empty view.
			if (mItems.size() > 0) {
				Collections.sort(filterList, new SortIgnoreCase());
				String temp = "";
				for (EnCnBean enCnBean : filterList) {
					// The first character of the display name is the section key, e.g. "*" for hot
					// cities and "B" for "B北京".
					String hitem = enCnBean.getCnname().substring(0, 1)
							.toUpperCase(Locale.getDefault());
					if (!temp.equals(hitem)) {
						listItems.add(hitem);
						listItems.add(enCnBean.getCnname());
						// A new header is appended just before this call, and a one-character
						// header never equals a longer city name. Sorted "*北京","*上海","B北京","C成都"
						// give rows *,*北京,*上海,B,B北京,C,C成都 and positions 0,3,5.
						listSectionPos.add(listItems.indexOf(hitem));
						temp = hitem;
					} else {
						listItems.add(enCnBean.getCnname());
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// A cancelled task leaves the current lists and adapter unchanged.
			if (!isCancelled()) {
				mListItems = listItems;
				mListSectionPos = listSectionPos;
				if (mListItems.size() <= 0) {
					showEmptyText(mListView, mLoadingView, mEmptyView);
				} else {
					setListAdaptor();
					showContent(mListView, mLoadingView, mEmptyView);
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Builds a new adapter for each rebuild and gives the index bar the same two lists, so their
	 * row positions agree.
	 */
	private void setListAdaptor() {
		mAdaptor = new PinnedHeaderAdapter(this, mListItems, mListSectionPos);
		mListView.setAdapter(mAdaptor);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View pinnedHeaderView = inflater.inflate(R.layout.section_row_view,
				mListView, false);
		mListView.setPinnedHeaderView(pinnedHeaderView);
		View indexBarView = inflater.inflate(R.layout.index_bar_view, mListView, false);
		IndexBarView ibv = (IndexBarView) indexBarView;
		ibv.setData(mListView, mListItems, mListSectionPos);
		mListView.setIndexBarView(ibv);
		View previewView = inflater.inflate(R.layout.preview_view, mListView,
				false);
		mListView.setPreviewView(previewView);
		// The adapter also receives scroll events, alongside its role as the list adapter.
		mListView.setOnScrollListener(mAdaptor);

	}
  
    @Override
    public void onBackPressed() {
    	finish();
    	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    	
    }
    
    
    
	/**
	 * Returns the upper-cased first pinyin letter of the first character, e.g. "中" gives "Z".
	 * Non-Chinese characters, for which pinyin4j returns null, come back upper-cased unchanged. An
	 * empty string throws, so callers pass non-empty text.
	 */
	public static String getHeadChar(String chinese) {
		StringBuilder headChars = new StringBuilder();  
		char firstChar = chinese.charAt(0);
		String[] py = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		// Only the first of several readings of a polyphonic character is used.
		if (py != null)
			headChars.append(py[0].charAt(0));
		else {
			headChars.append(firstChar);
		}
		return headChars.toString().toUpperCase();
	}

	private void setIndexBarViewVisibility(String constraint) {
		if (constraint != null && constraint.length() > 0) {
			mListView.setIndexBarVisibility(false);
		} else {
			mListView.setIndexBarVisibility(true);
		}
	}

	/**
	 * Saves only non-empty lists and text, matching the size checks in onCreate that decide
	 * whether to restore.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (mListItems != null && mListItems.size() > 0) {
			outState.putStringArrayList("mListItems", mListItems);
		}
		if (mListSectionPos != null && mListSectionPos.size() > 0) {
			outState.putIntegerArrayList("mListSectionPos", mListSectionPos);
		}
		String constraint = mSearchView.getText().toString();
		if (constraint != null && constraint.length() > 0) {
			outState.putString("constraint", constraint);
		}

		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Holds one list entry: the English or pinyin name used for sorting and search, and the
	 * lettered display name.
	 */
	public static class EnCnBean implements Serializable {
		private String enname;
		private String cnname;
		public String getEnname() {
			return enname;
		}
		public void setEnname(String enname) {
			this.enname = enname;
		}
		public String getCnname() {
			return cnname;
		}
		public void setCnname(String cnname) {
			this.cnname = cnname;
		}
	}
	
	/**
	 * Orders entries by English name ignoring case, so hot entries with an empty name come first.
	 */
	public class SortIgnoreCase implements Comparator<EnCnBean> {
		@Override
		public int compare(EnCnBean o1, EnCnBean o2) {
			return o1.getEnname().compareToIgnoreCase(o2.getEnname());
		}
		
	}
	
	
}
