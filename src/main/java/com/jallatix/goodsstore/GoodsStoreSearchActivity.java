/*
 * Drives a product and shop search screen. Keywords come from the text box, history chips,
 * recommendation chips, voice recognition or an image upload. A single Handler built in setHandler
 * receives message codes from text watching, network callbacks and the image upload, and updates
 * the screen on the main thread. History lives in DBHelper. Recommended words are cached in
 * SharedPreferences, and the hot keyword list is cached in a file stamped with the day's date.
 * Every search path opens one of two result activities, chosen by selectwhichtype, and passes the
 * keywords and "searchid" extras with request code 1.
 */
package com.jallatix.goodsstore;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.DBHelper;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.keywordlist;
import com.jallatix.models.queryRecommendWords;
import com.jallatix.newserach.NewGoodsSerachActivity;
import com.jallatix.newserach.OnlyYouXuanGouSerachActivity;
import com.jallatix.rankinglist.RankingActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogUtils;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

public class GoodsStoreSearchActivity extends Activity implements OnClickListener{
	SharedPreferences sp;
	String areacode;
	/**
	 * Read from the "isYxg" intent extra in onCreate; when true the screen starts with search type
	 * 2.
	 */
	private boolean isYxg;
	private MyPropertyGroup historylist;
	private MyPropertyGroup recommedlist;
	private LinearLayout selecttype;
	View view;
	private ImageView selecttextview_img;
	private TextView rankTv;
	CreatePopuWindow window;
	Button shangpinButton, shangpuButton;
	private ImageView searchactivitybar;
	LinearLayout jallatix_prograss_bar_default;
	TextView loading_tip;
	private Button youxuangouButton;
	private TextView selecttextview;

	/**
	 * Last keyword sent from the search box or by voice, trimmed but with inner spaces kept.
	 */
	String GoodsStorekeys = "";

	/**
	 * While true, the next afterTextChanged call only resets it and skips both the suggestion
	 * request and the icon toggling.
	 */
	boolean isnull = false;

	int heigh = 0;
	/**
	 * 0 searches goods, 1 searches shops and 2 opens OnlyYouXuanGouSerachActivity; every launch
	 * passes this value as the "searchid" extra. button3, which would set 2, is created hidden, so
	 * here type 2 is reached through the isYxg extra.
	 */
	private int selectwhichtype = 0;
	List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	private EditText Searchbar;
	ImageView picture_search_bt,yuyinsousuo_layout;
	ImageView edit_search_close;
	LinearLayout title_layout;
	ImageButton layout_top_btn;
	
    
	LinearLayout history_layout;
	DBHelper mDbHelper;
	TextView etTitle;
	LinearLayout fenlei_layout;
	ImageView delete_goodsstore_history_record;
	
	LinearLayout recommend_layout;
	private String newName = "pic.jpg";
	/**
	 * Filled by BookmarkAdapter with a false entry for each row id.
	 */
	private HashMap<Integer, Boolean> selected = new HashMap<Integer, Boolean>();
	/**
	 * Reacts to every edit of the search box, including those made by setText when voice results
	 * arrive or the box is cleared.
	 */
	private TextWatcher watcher = new TextWatcher() {

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Consumes the flag, so only one text change is ignored for each time it is set.
			if (isnull) {
				isnull = false;
			} else if (s.length() > 0) {

				// debounce the suggestion request while typing
				Message msg = new Message();
				msg.what = 1;
				msg.obj = Searchbar.getText().toString().trim()
						.replace(" ", "");
				// Dropping any pending what-1 message restarts the 500 ms window. If 'a', 'ab' and
				// 'abc' are typed within half a second, only "abc" reaches the server.
				handler.removeMessages(1);
				handler.sendMessageDelayed(msg, 500);
				// Swaps the image-search icon for the clear icon while there is text; the else
				// branch swaps them back.
				picture_search_bt.setVisibility(View.GONE);
				edit_search_close.setVisibility(View.VISIBLE);
			} else {
				list.clear();
				picture_search_bt.setVisibility(View.VISIBLE);
				edit_search_close.setVisibility(View.GONE);
			}
		}

	};
	
	Handler handler;
	/**
	 * Setup order matters. The handler must exist before anything posts to it. setUI and
	 * initSearchandBackButton look up the views and containers that initDB's first prepareData
	 * call fills. The isYxg override comes last, so it replaces the default type 0 after the type
	 * popup is wired.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = this.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		// Fixed to "10", which makes the check in initSearchandBackButton attach the text watcher.
		areacode = "10";
		isYxg = getIntent().getBooleanExtra("isYxg", false);
		setContentView(R.layout.activity_store_goods_search);
		// The recognizer and its dialog share mInitListener, so a failed SDK init shows the same
		// tip for either.
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		mIatDialog = new RecognizerDialog(this, mInitListener);
		// Makes sure both image folders exist before the handler reads or writes files under them.
		if (!MyIo.isFileExist(MyString.IMG_CACHE_JALLATIX_SEARCH)) {
			MyIo.creatSDDir(MyString.IMG_CACHE_JALLATIX_SEARCH);
		}
		if (!MyIo.isFileExist(MyString.IMG_PHOTO_JALLATIX_SEARCH)) {
			MyIo.creatSDDir(MyString.IMG_PHOTO_JALLATIX_SEARCH);
		}
		setHandler();
		setUI();
		initSearchandBackButton();
		initDB();
		if (isYxg) {
			selectwhichtype = 2;
			selecttextview.setText("优选购");
		}

	}

	/**
	 * Looks up the loading overlay, the icons and the layouts, and routes the back, history, voice
	 * and image buttons to this activity's onClick.
	 */
	void setUI(){

		selecttextview_img = (ImageView)findViewById(R.id.selecttextview_img);
		rankTv = (TextView) findViewById(R.id.rank_layout_tv);
		rankTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(x.app(), RankingActivity.class);
				startActivity(intent);
				GoodsStoreSearchActivity.this.overridePendingTransition(
						R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		jallatix_prograss_bar_default = (LinearLayout) findViewById(R.id.loading_view);
		loading_tip = (TextView) findViewById(R.id.tipTextView);
		jallatix_prograss_bar_default.setVisibility(View.GONE);
		picture_search_bt = (ImageView) findViewById(R.id.picture_search_bt); 
		edit_search_close =(ImageView)findViewById(R.id.edit_search_close);
		// Clearing the box makes the watcher take its empty branch, which restores the
		// image-search icon.
		edit_search_close.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Searchbar.setText("");
			}
		});
		yuyinsousuo_layout = (ImageView)findViewById(R.id.yuyinsousuo_layout);
		layout_top_btn = (ImageButton)findViewById(R.id.layout_top_btn);
		history_layout = (LinearLayout)findViewById(R.id.history_layout);
		recommend_layout=(LinearLayout)findViewById(R.id.recommend_layout);
		delete_goodsstore_history_record=(ImageView)findViewById(R.id.delete_goodsstore_history_record);
		fenlei_layout = (LinearLayout)findViewById(R.id.fenlei_layout);
		title_layout = (LinearLayout)findViewById(R.id.title_layout);
		layout_top_btn.setOnClickListener(this);
		history_layout.setOnClickListener(this);
		yuyinsousuo_layout.setOnClickListener(this);
		picture_search_bt.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * Handles the back arrow, image search and voice search. The image and voice branches each
	 * open an async picker or dialog whose callback finishes the search.
	 */
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.layout_top_btn) {
			onBackPressed();
		} else if (id == R.id.picture_search_bt) {
		// path holds at most one image path: it is emptied on every tap and refilled by the picker
		// callback.
		path.clear();
		String[] config = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
		// Without read permission for images, the permissions are requested with code 1 and the
		// picker is not opened on this tap.
		if (!PermissionUtils.checkPermissionsGroup(x.app(), config)) {
			PermissionUtils.requestPermissions(this, config, 1);
		} else {
			// The picker offers the camera, allows one image, compresses it and is given a max
			// size of 5.
			new UploadSelectUtils.Builder()
					.setShowCamera(true)
					.setMaxSize(5)
					.setMultiSelect(false)
					.setCompress(true)
					.build().setSelectCallBack(this, new UploadCallback() {
						@Override
						public void onPathResult(List<String> pathList) {
							if (pathList != null && pathList.size() > 0) {
								path.clear();
								// Only the last returned path is kept and uploaded, even if the
								// picker reports several.
								path.add(pathList.get(pathList.size() - 1));
								uploadFile(path.get(0));
							} else {
								DefaultToast.shortToast(GoodsStoreSearchActivity.this, "获取图片失败");
							}
						}
					});
		}
		} else if (id == R.id.yuyinsousuo_layout) {
			if (null == mIat) {
				showTip("创建对象失败，请确认 libmsc.so 放置正确，且有调用 createUtility 进行初始化");
				return;
			}
			// The request is asynchronous, and the dialog below opens whether or not it is
			// granted; a refused microphone is then reported through
			// recognizerDialogListener.onError.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[] { Manifest.permission.RECORD_AUDIO }, 1);
			}

			// Clearing the box and the partial results first means the new dictation does not
			// append to earlier text.
			Searchbar.setText(null);
			mIatResults.clear();
			setParam();
			mIatDialog.setListener(recognizerDialogListener);
			mIatDialog.show();
		}

	}

	
	/**
	 * Opens the history database for the current User.userId and renders the first history and
	 * recommendation state. The helper stays open until onDestroy.
	 */
	@SuppressLint("InflateParams")
	private void initDB() {
		mDbHelper = new DBHelper(GoodsStoreSearchActivity.this, User.userId);
		mDbHelper.open();
		prepareData(false);

		delete_goodsstore_history_record
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(GoodsStoreSearchActivity.this)
								.setIcon(android.R.drawable.ic_dialog_info)
								.setMessage("确定删除历史记录?")
								.setPositiveButton(
										"确定",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Passing true to prepareData shows the emptied
												// history without fetching the hot keyword list
												// again.
												mDbHelper.deleteall();

												bookmarks.clear();
												prepareData(true);
												
												delete_goodsstore_history_record
														.setVisibility(View.GONE);
												history_layout
														.setVisibility(View.GONE);
											}
										})
								.setNegativeButton(
										"取消",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										}).show();
					}
				});
	}

	/**
	 * Rows from getAllHistory; each map must hold a "title" entry, which is read with toString.
	 */
	List<HashMap<String, Object>> bookmarks = new ArrayList<HashMap<String, Object>>();

	/**
	 * Reloads history and rebuilds the history chips. An empty history hides the history section
	 * and, unless called right after a delete, requests the hot list as message 111. Otherwise it
	 * shows the section and starts getRecommentSearch with these rows.
	 */
	private void prepareData(boolean isDelete) {
		try {
			// Any database error is treated as an empty history, so the screen still renders.
			bookmarks = mDbHelper.getAllHistory();
		} catch (Exception e) {
			bookmarks = new ArrayList<HashMap<String, Object>>();
		}
		int countSize = 0;
		countSize = bookmarks.size();
		if (countSize <= 0) {
			delete_goodsstore_history_record.setVisibility(View.GONE);
			history_layout.setVisibility(View.GONE);
			if(!isDelete) {
				getHotSearch(111);
			}
		} else {
			delete_goodsstore_history_record.setVisibility(View.VISIBLE);
			history_layout.setVisibility(View.VISIBLE);
			getRecommentSearch(bookmarks);
		}

		historylist.removeAllViews();
		// Width and height go through dp2px, but setMargins takes raw pixels, so the 10 margins
		// are not density-scaled.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				dp2px(100), dp2px(40));
		params.setMargins(10, 10, 10, 10);
		for (int i = 0, size = bookmarks.size(); i < size; i++) {
			String value = bookmarks.get(i).get("title").toString();
			final TextView fenleiTv = new TextView(this);
			fenleiTv.setText(value);
			fenleiTv.setTextColor(Color.parseColor("#777777"));
			fenleiTv.setTextSize(13);
			fenleiTv.setPadding(dp2px(10), dp2px(5),dp2px(10),dp2px(5));
			fenleiTv.setTag(value);
			fenleiTv.setGravity(Gravity.CENTER);
			fenleiTv.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
			fenleiTv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Spaces are removed before the keyword is passed on, so a stored "red shoe"
					// is searched as "redshoe".
					String keywords = v.getTag().toString().trim()
							.replace(" ", "").replace(" ", "");
					Intent intent = null;
					if(selectwhichtype == 2) {
						intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
					} else {
						intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
					}
					final String newkeys = keywords;
					// The history row is written on a background thread so the tap does not wait
					// on the database. It re-adds the chip text as shown, not the space-stripped
					// value.
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							if(mDbHelper != null){
								mDbHelper.add(fenleiTv.getText().toString(), "");
							}
						}
					}).start();
					intent.putExtra("keywords", newkeys);
					intent.putExtra("searchid", selectwhichtype);
					startActivityForResult(intent, 1);
					GoodsStoreSearchActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			historylist.addView(fenleiTv);

		}

	}

	/**
	 * SimpleAdapter over history rows that inflates each row itself and sets only the title text.
	 * The constructor requires every row to have an "id" that parses as an int; otherwise the
	 * constructor throws NumberFormatException.
	 */
	private final class BookmarkAdapter extends SimpleAdapter {
		private List<? extends Map<String, ?>> data;
		private int resource;
		private LayoutInflater inflater;

		public BookmarkAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.data = data;
			this.resource = resource;
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			for (Map<String, ?> map : data) {
				int id = new Integer(map.get("id").toString());
				selected.put(id, false);
			}

		}

		@Override
		public Object getItem(int position) {

			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {

			return super.getItemId(position);
		}

		/**
		 * Reuses convertView when given and points the shared etTitle field at the title view of
		 * the row bound last.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = inflater.inflate(resource, null);
			}

			etTitle = (TextView) convertView.findViewById(R.id.bookmark_title);
			etTitle.setText((String) data.get(position).get("title"));
			return convertView;
		}
	}

	/**
	 * Builds the type popup (goods, shops, hidden button3), binds the chip containers and search
	 * box, and wires the two ways to submit typed keywords. It must run before initDB, which fills
	 * historylist.
	 */
	private void initSearchandBackButton() {

		window = new CreatePopuWindow(this, R.layout.title_button,
				R.id.title_bt_layout,0,false);

		view = window.getView();

		heigh = window.getHeigh();

		view.findViewById(R.id.view2).setVisibility(View.VISIBLE);
		shangpinButton = (Button) view.findViewById(R.id.button1);
		shangpinButton.setVisibility(View.VISIBLE);
		shangpinButton.setText("搜商品");
		shangpuButton = (Button) view.findViewById(R.id.button2);
		shangpuButton.setVisibility(View.VISIBLE);
		shangpuButton.setText("搜商铺");
		youxuangouButton = (Button) view.findViewById(R.id.button3);
		youxuangouButton.setVisibility(View.GONE);
		youxuangouButton.setText("优选购");

		historylist = (MyPropertyGroup) findViewById(R.id.search_key_history_layout);
		recommedlist = (MyPropertyGroup) findViewById(R.id.search_key_recommend_layout);
		selecttype = (LinearLayout) findViewById(R.id.selecttype);

		selecttextview = (TextView) findViewById(R.id.selecttextview);

		final int[] location = new int[2];
		// Read once here, during onCreate, and reused by every popup opening below.
		selecttextview.getLocationOnScreen(location);

		selecttype.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup is placed from the stored location plus the selector's size. For
				// example, location (0, 100), width 200, height 40 and density 2 give x = 200 - 30
				// = 170 and y = 40 + 100 + 60 = 200.
				window.showAtLocation(
						selecttype,
						Gravity.TOP | Gravity.START,
						(location[0] + selecttype.getWidth())
								- DensityUtils.dp2px(x.app(), 15),
						selecttype.getHeight() + location[1]
								+ DensityUtils.dp2px(x.app(), 30));

				selecttextview_img.setBackgroundResource(R.drawable.shouqi);
			}
		});

		// Any dismissal, including a tap outside, resets the arrow icon, so the buttons below only
		// need to dismiss the popup.
		window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				selecttextview_img.setBackgroundResource(R.drawable.zhankai);
			}
		});

		shangpinButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						selectwhichtype = 0;
						selecttextview.setText("商品");
						window.dismiss();
						selecttextview_img
								.setBackgroundResource(R.drawable.zhankai);

					}
				});

		shangpuButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						selectwhichtype = 1;
						selecttextview.setText("商铺");
						window.dismiss();
						selecttextview_img
								.setBackgroundResource(R.drawable.zhankai);
					}
				});
		youxuangouButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				selectwhichtype = 2;
				selecttextview.setText("优选购");
				window.dismiss();
				selecttextview_img
						.setBackgroundResource(R.drawable.zhankai);
			}
		});

		

		Searchbar = (EditText) findViewById(R.id.goodsstore_search_input_box);

		if(areacode.equals("10")) {
			Searchbar.addTextChangedListener(watcher);
		}

		// Reacts only to the keyboard's search action. It returns false, so the editor's default
		// handling still runs after the search starts.
		Searchbar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
				if (arg1 == EditorInfo.IME_ACTION_SEARCH) {



					if (Searchbar.getText().toString().trim().length() > 0) {
						GoodsStorekeys = Searchbar.getText().toString().trim();
						Intent intent = null;
						if(selectwhichtype == 2) {
							intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
						} else {
							intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
						}
						intent.putExtra("searchid", selectwhichtype);
						intent.putExtra("keywords", GoodsStorekeys);
						// Unlike chip taps, this write runs on the UI thread before the result
						// screen starts.
						mDbHelper.add(Searchbar.getText().toString().trim(), "");
						startActivityForResult(intent,1);
						GoodsStoreSearchActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					} else {
						DefaultToast.shortToast(x.app(), "请填写关键字");

					}
				}
				return false;
			}

		});

		searchactivitybar = (ImageView) findViewById(R.id.searchactivitybar);
		searchactivitybar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (Searchbar.getText().toString().trim().length() > 0) {
					GoodsStorekeys = Searchbar.getText().toString().trim();
					Intent intent = null;
					if(selectwhichtype == 2) {
						intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
					} else {
						intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
					}
					intent.putExtra("searchid", selectwhichtype);
					intent.putExtra("keywords", GoodsStorekeys);
					mDbHelper.add(Searchbar.getText().toString().trim(), "");
					startActivityForResult(intent,1);
					GoodsStoreSearchActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				} else {
					DefaultToast.shortToast(x.app(), "请填写关键字");
				}
			}
		});

	}

	/**
	 * Central dispatcher for the message codes. 1 requests suggestions, 10–12 handle image files
	 * and pickers, 17 and 18 report the upload result, 100 reports an empty image, and 111 and 112
	 * render hot keywords. Every other code, including the 2 posted by a suggestion reply, falls
	 * to default, which only hides the loading view.
	 */
	void setHandler(){
		handler = new Handler() {
			@SuppressLint("InflateParams")
			@Override
			public void handleMessage(Message msg) {

				switch (msg.what) {
				case 1:
					String url = MyString.APP_SERVER_PATH + "suggest.htm";
					String keys = msg.obj.toString();
					Map<String, Object> map = new HashMap<String, Object>();
					// If encoding fails, the exception is swallowed and the request is sent with
					// no "q" parameter.
					try {
						map.put("q",URLEncoder.encode(keys, "UTF-8"));
					} catch (Exception e1) {
					}
					XUtilsHttp.Get(url, map, new XutilsCallBack<String>(){
						@Override
						public void onSuccess(String result) {
							super.onSuccess(result);
							Message msg = new Message();
							msg.obj = result;
							msg.what = 2;
							handler.sendMessage(msg);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
							DefaultToast.showSeverErrorToast(x.app());
						}
						
					});

					break;
				// Uploads the cached image only if the folder and file exist. A zero-length file
				// posts 100; a missing file does nothing.
				case 10:
					File file = new File(MyString.IMG_CACHE_JALLATIX_SEARCH);
					if (file.exists() && file.isDirectory()) {
						String fileName = MyString.IMG_CACHE_JALLATIX_SEARCH+ "/faceImage1.jpg.cache";
						File fileImg = new File(fileName);
						if (fileImg.exists()) {
							if (fileImg.length() > 0) {
								uploadFile(fileName);
							} else {
								Message msg0 = new Message();
								msg0.what = 100;
								handler.sendMessage(msg0);
							}

						}
					}
					break;
				case 11:
					// Starts the gallery picker with IMAGE_REQUEST_CODE (0).
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setType("image/*");
					startActivityForResult(intent, IMAGE_REQUEST_CODE);
					break;
				case 12:
					// The camera writes to ImagePhoto_SEARCH/picturesearch.jpg.cache on external
					// storage when storage is mounted; otherwise no output file is set. The
					// request code is 1, the same value used when starting searches.
					Intent intent1 = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						intent1.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory()
										+ File.separator
										+ "jallatix"
										+ File.separator
										+ "ImagePhoto_SEARCH"
										+ File.separator, IMAGE_FILE_NAME
										+ ".cache")));
					}
					startActivityForResult(intent1, CAMERA_REQUEST_CODE);
					break;
				case 17:
				 	jallatix_prograss_bar_default.setVisibility(View.GONE);
					Intent intent4 = new Intent(GoodsStoreSearchActivity.this,
							PictureSearchActivity.class);
					intent4.putExtra("picurl",
							MyString.toSelecctImagPath(msg.obj.toString(),200));
					startActivity(intent4);
					GoodsStoreSearchActivity.this.overridePendingTransition(
							R.anim.push_left_in, R.anim.push_left_out);
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					break;
				case 18:
				 	jallatix_prograss_bar_default.setVisibility(View.GONE);
					DialogUtils.setMessage("图片上传失败");
					break;

				case 100:
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					DefaultToast.shortToast(GoodsStoreSearchActivity.this, "已经不存在，请选择其他图片");
					break;
				case 111:
					try {
						// Parses the hot list and replaces the recommendation chips, but only when
						// getThreadSum exceeds 8.
						mkeywordlist = JSON.parseObject( msg.obj.toString(), keywordlist.class);
						int countSize0 = mkeywordlist.getThreadSum();
						if (countSize0 > 8) {
							recommedlist.removeAllViews();
							recommend_layout.setVisibility(View.VISIBLE);
							// The loop stops at the count or at index 9, whichever comes first: a
							// count of 9 gives 9 chips and a count of 20 gives 10. If getCommon
							// has fewer entries, the index error is caught below and the chips
							// already added stay.
							for (int i = 0; i < countSize0 && i <= 9; i++) {
								final String title = mkeywordlist.getCommon().get(i).getTarget();
								final TextView fenleiTv = new TextView(GoodsStoreSearchActivity.this);
								fenleiTv.setText(title);
								fenleiTv.setTextColor(Color.parseColor("#777777"));
								fenleiTv.setTextSize(13);
								fenleiTv.setPadding(dp2px(10), dp2px(5),dp2px(10),dp2px(5));
								fenleiTv.setTag(title);
								fenleiTv.setGravity(Gravity.CENTER);
								fenleiTv.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
								fenleiTv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String keywords = v.getTag().toString().trim().replace(" ", "").replace(" ", "");
										Intent intent = null;
										if(selectwhichtype == 2) {
											intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
										} else {
											intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
										}
										final String newkeys = keywords;
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												mDbHelper.add(newkeys, "");
											}
										}).start();
										intent.putExtra("keywords", newkeys);
										intent.putExtra("searchid", selectwhichtype);
										startActivityForResult(intent, 1);
										GoodsStoreSearchActivity.this.overridePendingTransition(
												R.anim.push_left_in, R.anim.push_left_out);
									}
								});
								recommedlist.addView(fenleiTv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Same parsing as 111, but existing chips are not removed, so hot words are
				// appended after the recommendations already shown.
				case 112:
					try {
						mkeywordlist = JSON.parseObject( msg.obj.toString(), keywordlist.class);
						int countSize0 = mkeywordlist.getThreadSum();
						if (countSize0 > 8) {
							recommend_layout.setVisibility(View.VISIBLE);
							int nums = 0;
							for (; nums < countSize0 && nums <= 9; nums++) {

								final String keywords = mkeywordlist.getCommon().get(nums).getTarget();
								final TextView fenleiTv = new TextView(GoodsStoreSearchActivity.this);
								fenleiTv.setText(keywords);
								fenleiTv.setTextColor(Color.parseColor("#777777"));
								fenleiTv.setTextSize(13);
								fenleiTv.setPadding(dp2px(10), dp2px(5),dp2px(10),dp2px(5));
								fenleiTv.setTag(keywords);
								fenleiTv.setGravity(Gravity.CENTER);
								fenleiTv.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
								fenleiTv.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View v) {
										String keywords = v.getTag().toString().trim().replace(" ", "").replace(" ", "");
										Intent intent = null;
										if(selectwhichtype == 2) {
											intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
										} else {
											intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
										}
										final String newkeys = keywords;
										new Thread(new Runnable() {
											
											@Override
											public void run() {
												// The history write uses the target as received,
												// while the intent gets the space-stripped newkeys.
												mDbHelper.add(keywords, "");
											}
										}).start();
										intent.putExtra("keywords", newkeys);
										intent.putExtra("searchid", selectwhichtype);
										startActivityForResult(intent, 1);
										GoodsStoreSearchActivity.this.overridePendingTransition(
												R.anim.push_left_in, R.anim.push_left_out);
									}
								});
								recommedlist.addView(fenleiTv);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				default:
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					break;
				}
			}
		};
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}


	boolean isFirst = true;

	/**
	 * The first resume follows onCreate, which already ran prepareData through initDB. Later
	 * resumes, such as returning from a result screen, reload the history and recommendations.
	 */
	@Override
	protected void onResume() {
		if (isFirst) {
			isFirst = false;
		} else {
			prepareData(false);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
	    imm.hideSoftInputFromWindow(Searchbar.getWindowToken(), 0);

	}

	/**
	 * Closes the database only if it is still open, swallowing any error, then cancels and
	 * releases the recognizer before the activity goes.
	 */
	@Override
	protected void onDestroy() {
		try{
			if (mDbHelper != null) {
				if (mDbHelper.isopen()) {
					mDbHelper.close();
				}
			}
		}catch(Exception e){

		}

		if(mIat != null){
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Has the same value as the request code used for search launches; onActivityResult checks
	 * only the result code.
	 */
	private static final int CAMERA_REQUEST_CODE = 1;
	private static final int IMAGE_REQUEST_CODE = 0;
	private static String IMAGE_FILE_NAME = "picturesearch.jpg";
	

	private SpeechRecognizer mIat;
	private RecognizerDialog mIatDialog;
	/**
	 * Partial dictation keyed by the result's "sn". The LinkedHashMap keeps the pieces in arrival
	 * order, and a repeated sn replaces its text in place, keeping its original position.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private keywordlist mkeywordlist = null;
	/**
	 * Only reports a nonzero init code; success is silent.
	 */
	@SuppressLint("ShowToast")
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败，错误码：" + code);
			}
		}
	};

	
	/**
	 * Only results with isLast false are rendered, and printResult usually ends the dialog at the
	 * first one that yields text.
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		public void onResult(RecognizerResult results, boolean isLast) {
				if (!isLast) {
					printResult(results);
				}

		}

		public void onError(SpeechError error) {

			showTip(error.getPlainDescription(true));
			// Matches the SDK's error description text to give a specific hint about the recording
			// permission.
			if (error.getErrorDescription().indexOf("启动录音失败") > -1) {
				DefaultToast.longToast(GoodsStoreSearchActivity.this,"请允许录音权限");
			}
		}

	};
	/**
	 * Rebuilds the full phrase from every stored piece and puts it in the box, which also triggers
	 * the watcher. If the text is not blank, it stores the keyword, detaches the listener and
	 * closes the dialog so no later result calls here again, then starts the search.
	 */
	private void printResult(RecognizerResult results) {
		String text = JsonParser.parseIatResult(results.getResultString());

		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			// optString returns "" when "sn" is absent. If parsing fails, sn stays null, which the
			// HashMap still accepts as a key.
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		Searchbar.setText(resultBuffer.toString());
		Searchbar.setSelection(Searchbar.length());
		if (Searchbar.getText().toString().trim().length() > 0) {
			GoodsStorekeys = Searchbar.getText().toString().trim();
			Intent intent = null;
			if(selectwhichtype == 2) {
				intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
			} else {
				intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
			}
			intent.putExtra("searchid", selectwhichtype);
			intent.putExtra("keywords", GoodsStorekeys);
			mDbHelper.add(Searchbar.getText().toString().trim(), "");
			mIatDialog.setListener(null);
			mIatDialog.dismiss();
			startActivityForResult(intent,1);
			GoodsStoreSearchActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
		} else {
			DefaultToast.shortToast(x.app(), "请填写关键字");

		}
	}

	private void showTip(final String str) {
		DefaultToast.shortToast(this, str);
	}

	/**
	 * Passing null for PARAMS clears earlier settings before the rest are applied: cloud engine,
	 * JSON results, mainland Mandarin, a 4000 ms silence timeout before speech and 1000 ms after
	 * it, punctuation off, and a WAV copy of the audio written under the app cache.
	 */
	public void setParam() {
		mIat.setParameter(SpeechConstant.PARAMS, null);
		mIat.setParameter(SpeechConstant.ENGINE_TYPE, SpeechConstant.TYPE_CLOUD);
		mIat.setParameter(SpeechConstant.RESULT_TYPE, "json");
		mIat.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		mIat.setParameter(SpeechConstant.ACCENT, "mandarin");
		mIat.setParameter(SpeechConstant.VAD_BOS, "4000");
		mIat.setParameter(SpeechConstant.VAD_EOS, "1000");

		mIat.setParameter(SpeechConstant.ASR_PTT, "0");
		mIat.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
		mIat.setParameter(SpeechConstant.ASR_AUDIO_PATH, x.app().getCacheDir()
				+ "/jallatix/iflytek/iat.wav");
		mIat.setParameter(SpeechConstant.ASR_DWA, "0");

	}

	/**
	 * The loading view stays visible for the whole upload. onSuccess posts 17 with the returned
	 * data when the code is 1, and 18 for any other code. A failed or cancelled upload posts 18.
	 */
	private void uploadFile(final String path) {
		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
		loading_tip.setText("搜索数据中");
		// The file, the user's uuid and the type "search" are sent together as the upload fields.
		Map<String, Object> parmsMap = new HashMap<String, Object>();
		File fileImg = new File(path);
		parmsMap.put("file", fileImg);
		parmsMap.put("uuid", User.uuid);
		parmsMap.put("type", "search");
		String tempURL = MyString.getNewUploadUrl() + "upload/common_img";
		XUtilsHttp.UpLoadFile(tempURL, parmsMap, new Callback.ProgressCallback<String>() {
			
			@Override
			public void onWaiting() {
				
			}
			
			@Override
			public void onStarted() {
				
			}
			
			@Override
			public void onSuccess(String result) {
				DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
				if (defaultResultBean.getCode()==1) {
					String data = defaultResultBean.getData();
					Message msg = new Message();
					msg.what = 17;
					msg.obj = data;
					handler.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 18;
					handler.sendMessage(msg);
				}
			}
			
			@Override
			public void onLoading(long total, long current, boolean isDownloading) {
				
			}
			
			@Override
			public void onFinished() {
				
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				handler.sendEmptyMessage(18);
			}
			
			// A cancelled upload goes through onError with null, so it ends the same way as a
			// failure.
			@Override
			public void onCancelled(Callback.CancelledException cex) {
				onError(null, false);
			}
		});
	}

	/**
	 * Sends the hot keyword JSON to the handler with the given code. The cached file is reused
	 * only if the stored "hot_time" equals today's formatted date and the file holds more than 50
	 * characters; otherwise the file is deleted and downloaded again.
	 */
	void getHotSearch(final int whatW){
		String hotPath = MyString.IMG_CACHE_PATH + "/hot.json";
		String str = FileUtil.readFile(new File(hotPath));
		String currentD = MyString.toDateFormat();
		// reuse the cached hot list when it was fetched today
		if(sp.getString("hot_time","0").equals(currentD) && str.length() > 50){
			Message msg = handler.obtainMessage();
			msg.what = whatW;
			msg.obj = str;
			handler.sendMessage(msg);
		} else {
			FileUtil.deleteFile(hotPath);
			// On success, today's date is stored first, so later calls on the same day read the
			// file instead of downloading.
			initXutils.DownLoadFile(MyString.APP_SERVER_PATH + "hot/keywordlist.htm", hotPath, new XutilsCallBack<File>() {
				@Override
				public void onSuccess(File result) {
					String currentD = MyString.toDateFormat();
					SharedPreferences.Editor editor = sp.edit();
					editor.putString("hot_time", currentD);
					editor.commit();
					String str = FileUtil.readFile(new File(hotPath));
					Message msg = handler.obtainMessage();
					msg.what = whatW;
					msg.obj = str;
					handler.sendMessage(msg);
				}
			});
		}
	}
	
	/**
	 * Converts dp to pixels using the display density and truncates: 15 dp at density 1.5 gives
	 * 22.
	 */
	private int dp2px(final int dpVal) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
	}
	
	/**
	 * Shows the full hot list from mkeywordlist in a full-height popup. It needs an earlier 111 or
	 * 112 message to have set mkeywordlist.
	 */
	private void setPopHotSearch() {
		((InputMethodManager) getSystemService(
				INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				Searchbar.getWindowToken(), 0);

		CreatePopuWindow menuWindow = new CreatePopuWindow(
				GoodsStoreSearchActivity.this, R.layout.popo_hot_search,
				R.id.pop_hot_lv, R.style.from_top_to_buttom, true);
		View v = menuWindow.getView();

		// The popup height is the screen height minus the status bar.
		menuWindow.setHeight(ScreenUtils.getScreenHeight(x.app())
				- ScreenUtils.getStatusHeight(x.app()));
		RecyclerView lv = (RecyclerView) v.findViewById(R.id.pop_hot_lv);
		ImageView popupWindowClose = (ImageView) v.findViewById(R.id.pop_hot_close);
		popupWindowClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
			}
		});

		lv.setLayoutManager(new LinearLayoutManager(this));
		HotSearchAdapter adapter = new HotSearchAdapter(GoodsStoreSearchActivity.this);
		adapter.setData(mkeywordlist.getCommon());
		adapter.setOnItemClickListener(new HotSearchAdapter.MyItemClickListener() {

			@Override
			public void onItemClick(View view, int postion) {
				String keywords = mkeywordlist.getCommon().get(postion).getTarget();
				Intent intent = null;
				if(selectwhichtype == 2) {
					intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
				} else {
					intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
				}
				
				intent.putExtra("keywords", keywords);
				intent.putExtra("searchid", selectwhichtype);
				startActivityForResult(intent,1);
				GoodsStoreSearchActivity.this.overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						mDbHelper.add(keywords, "");
					}
				}).start();
				menuWindow.dismiss();
			}
		});
		lv.setAdapter(adapter);
		menuWindow.showAtLocation((View) findViewById(R.id.goodsstore_search_rel), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * Shows the cached recommended words at once, or the hot list if none are cached, then asks
	 * the server for new words based on the history. Fresh words are only saved to
	 * SharedPreferences, so they appear on the next prepareData, not now.
	 */
	private void getRecommentSearch(final List<HashMap<String, Object>> bookMarks) {
		Set<String> data = sp.getStringSet("recommendSearch",new HashSet<>());
		if(data != null && data.size() > 0){
			setRecommedListData(data);
		} else {
			getHotSearch(111);
		}
		int bookMarkSize = bookMarks.size();
		StringBuilder params = new StringBuilder();
		// send at most the first 8 history titles
		for(int i = 0;i < bookMarkSize;i++){
			if(i == 8){
				break;
			}
			// Titles are joined with a trailing comma: history "a", "b" sends keywords "a,b,".
			params.append(bookMarks.get(i).get("title"));
			params.append(",");
		}
		Map<String, Object> map = new HashMap<>();
		map.put("keywords", params.toString());
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "product/search/queryRecommendWords.htm", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				if(result != null && result.contains("list")){
					queryRecommendWords r = JSON.parseObject(result, queryRecommendWords.class);
					// Words are saved only when the reply contains "list" and its code is 0. An
					// empty list falls back to the hot list, and so does a network error.
					if(r.getCode() == 0){
						List<String> list = r.getData().getList();
						if(list.size() > 0){
							// Stored as a set, so duplicate words collapse and their order is not
							// kept.
							Set<String> data = new HashSet<>(list);
							SharedPreferences.Editor editor = sp.edit();
							editor.putStringSet("recommendSearch", data);
							editor.apply();
						} else {
							getHotSearch(111);
						}
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				getHotSearch(111);
			}
		});
	}
	/**
	 * Replaces the recommendation chips with one chip for each cached word; an empty set loads the
	 * hot list instead.
	 */
	private void setRecommedListData(Set<String> data){
		List<String> list = new ArrayList<>(data);
		int length = list.size();
		if(length > 0){
			recommend_layout.setVisibility(View.VISIBLE);
			recommedlist.removeAllViews();
			for (int i = 0;i < length; i++) {
				final String title = list.get(i);
				final TextView recommedTv = new TextView(this);
				recommedTv.setText(title);
				recommedTv.setTextColor(Color.parseColor("#777777"));
				recommedTv.setTextSize(13);
				recommedTv.setPadding(dp2px(10), dp2px(5),dp2px(10),dp2px(5));
				recommedTv.setTag(title);
				recommedTv.setGravity(Gravity.CENTER);
				recommedTv.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
				recommedTv.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String keywords = v.getTag().toString().trim().replace(" ", "").replace(" ", "");
						Intent intent = null;
						if(selectwhichtype == 2) {
							intent= new Intent(GoodsStoreSearchActivity.this,OnlyYouXuanGouSerachActivity.class);
						} else {
							intent= new Intent(GoodsStoreSearchActivity.this,NewGoodsSerachActivity.class);
						}
						final String newkeys = keywords;
						new Thread(new Runnable() {
							@Override
							public void run() {
								mDbHelper.add(keywords, "");
							}
						}).start();
						intent.putExtra("keywords", newkeys);
						intent.putExtra("searchid", selectwhichtype);
						startActivityForResult(intent, 1);
						GoodsStoreSearchActivity.this.overridePendingTransition(
								R.anim.push_left_in, R.anim.push_left_out);
					}
				});
				recommedlist.addView(recommedTv);
			}
			// top up with hot keywords when too few recommendations
			if(recommedlist.getChildCount() < 8){
				getHotSearch(112);
			}
		} else {
			getHotSearch(111);
		}
	}

	/**
	 * Any screen started from here that returns result code 1 clears the search box, whatever the
	 * request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 1){
			Searchbar.setText("");
		}
	}

	private ArrayList<String> path = new ArrayList<>();
}
