/*
 * Shows a topic page with a banner image on top and a grid of items below, inside one scroll view.
 * onCreate looks up the views, sizes the banner area to the screen width, and builds a main-thread
 * Handler. Message 1 carries JSON text for the page: the handler parses it into the item list,
 * sets the colours and title, starts a background banner load, and attaches the grid adapter.
 * Message 2 shows the loaded banner, and message 3 shows a network toast and closes the screen.
 * Tapping a cell opens a detail screen chosen by the item's ptype, and the scroll offset is kept
 * across pause and resume.
 */
package com.jallatix.goodsstore;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyGridView;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PicDownLoad;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

@Deprecated
public class SecondTopicGridView extends Activity implements OnClickListener {
	Handler handler;
	ImageAndTextListAdapter adapter;
	MyGridView gridView;
	ImageView imageView;
	ScrollView scrollView;
	RelativeLayout layout;
	LinearLayout linearLayout;
	String id = "";
	/**
	 * Filled by handler case 1 and handed to the adapter by reference, so the grid shows exactly
	 * what was parsed.
	 */
	List<ImageAndText> listImageAndText = new ArrayList<ImageAndText>();
	MyIo io = new MyIo();
	ImageButton backButton;
	String topUrlString = "";
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;
	/**
	 * Written by the banner thread and read in handler case 2, which is sent only after the write.
	 */
	Bitmap bitmap = null;
	TextView titleTextView;
	ProgressBar image_pb, gridview_pb;
	String fontcolor = "";
	String background = "";
	/**
	 * Both colour arrays must hold at least three numeric parts before any grid cell is drawn,
	 * because getView indexes fontcolors[0..2].
	 */
	String[] backgrounds = new String[3];
	String[] fontcolors = new String[3];
	/**
	 * Defaults to true when the intent has no "islogin" extra; when false, leaving this screen
	 * first opens MainIndexActivity.
	 */
	boolean islogin = true;
	String titleString = "";
	/**
	 * Scroll offset saved in onPause and restored in onResume.
	 */
	int y = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_topic_grid_view);
		// Holds the cached reference image width and height that setLayoutHeight and onResume
		// read.
		sp = getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		spEditor = sp.edit();

		// getStringExtra returns null when the extra is absent, which overwrites the "" default.
		id = getIntent().getStringExtra("id");
		setUI();
		// Must run after setUI and before data arrives, so the banner area has its final height
		// before anything is drawn into it.
		setLayoutHeight();
		setHandler();
		getData();
	}

	// 实例化ui控件
	void setUI() {
		islogin = getIntent().getBooleanExtra("islogin", true);
		gridView = (MyGridView) findViewById(R.id.second_topic_gridview);
		imageView = (ImageView) findViewById(R.id.top_image);
		scrollView = (ScrollView) findViewById(R.id.second_topic_scroll);
		linearLayout = (LinearLayout) findViewById(R.id.scroll_linearlayout);

		gridView.setSelector(new ColorDrawable(0));
		backButton = (ImageButton) findViewById(R.id.top_nav1_back);
		titleTextView = (TextView) findViewById(R.id.top_nav1_title);
		image_pb = (ProgressBar) findViewById(R.id.image_pb);
		gridview_pb = (ProgressBar) findViewById(R.id.gridview_pb);
		// Moves the scroll view to the top on creation, so it does not jump down to a focused grid
		// child.
		scrollView.requestChildFocus(imageView, null);
		scrollView.scrollTo(0, 0);
		scrollView.smoothScrollTo(0, 0);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Restores the old offset only while it lies inside the banner's stored height; for
		// example, y=0 returns to the top, while an offset past the banner is left alone.
		if (y < sp.getInt("viewpageheight", 0)) {
			scrollView.scrollTo(0, y);
			scrollView.smoothScrollTo(0, y);
			scrollView.setSmoothScrollingEnabled(true);
			scrollView.setScrollbarFadingEnabled(true);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		y = scrollView.getScrollY();
		super.onPause();
	}

	// 微调控件高宽
	void setLayoutHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// A value of 0 means nothing is cached, so the intrinsic size of the guanggao3 drawable is
		// used and put into the editor.
		int x = sp.getInt("imagewidth", 0);
		if (x == 0) {
			x = getResources().getDrawable(R.drawable.guanggao3)
					.getIntrinsicWidth();
			spEditor.putInt("imagewidth", x);
		}
		int iy = sp.getInt("viewpageheight", 0);
		if (iy == 0) {
			iy = getResources().getDrawable(R.drawable.guanggao3)
					.getIntrinsicHeight();
			spEditor.putInt("viewpageheight", iy);
		}
		layout = (RelativeLayout) findViewById(R.id.second_topic_top_layout);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		// Scales the reference height by screen width over reference width; for example, 1080 px
		// wide with a 720x300 image gives 1080/720*300 = 450 px.
		double realHeight = ((double) dm.widthPixels / (double) x)
				* ((double) iy);// 控件的实际
		params.height = (int) realHeight;
		layout.setLayoutParams(params);

	}

	// 实例化handler
	@SuppressLint("HandlerLeak")
	void setHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 1:
					try {
						// msg.obj must be non-null JSON object text; parsing fills every field
						// used below.
						String json = msg.obj.toString();

						JSONObject jsonObject = new JSONObject(json);
						topUrlString = jsonObject.getString("ztimg");
						fontcolor = jsonObject.getString("fontcolor1");
						background = jsonObject.getString("background1");
						titleString = jsonObject.getString("ztname");
						titleTextView.setText(titleString);
						fontcolors = fontcolor.split(",");
						backgrounds = background.split(",");
						// The background value is expected as "r,g,b"; for example, "255,240,200"
						// gives the opaque colour argb(255,255,240,200). A non-numeric part throws
						// NumberFormatException, which this catch does not handle.
						int backcolor = Color.argb(255,
								Integer.valueOf(backgrounds[0]),
								Integer.valueOf(backgrounds[1]),
								Integer.valueOf(backgrounds[2]));
						scrollView.setBackgroundColor(backcolor);
						// If one item lacks a key, the JSONException stops the loop, but the items
						// already added still reach the adapter below.
						JSONArray jsonArray = jsonObject.getJSONArray("ctlist");
						for (int i = 0, length = jsonArray.length(); i < length; i++) {
							JSONObject jsonObjectTemp = jsonArray
									.getJSONObject(i);
							String text = jsonObjectTemp.getString("name");
							String text1 = jsonObjectTemp
									.getString("pimg_mid");
							String id = jsonObjectTemp.getString("pid");
							String ptype = jsonObjectTemp.getString("ptype");
							ImageAndText imageAndText = new ImageAndText(text1,
									text, id, ptype);
							listImageAndText.add(imageAndText);
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// With no "ztimg", no banner thread starts and image_pb stays visible.
					if (!topUrlString.equals("")) {

						// Runs off the main thread. It tries the cached file first, then downloads and
						// caches the banner, falls back to the loading placeholder, then posts 2 so the ImageView is updated on the
						// main thread.
						Runnable topImageRunnable = new Runnable() {
							public void run() {
								String UrlString = "https://images.example/"
										+ topUrlString;
								String cachePath = MyString.IMG_CACHE_PATH
										+ "/"
										+ URLEncoder.encode(UrlString)
										+ ".cache";

								// The cache file name is the URL-encoded full URL plus ".cache",
								// so each URL maps to one file.
								bitmap = io.getSdBitmap(cachePath);
								if (bitmap == null) {
									bitmap = PicDownLoad.GetUrlPic(UrlString);
									if (bitmap == null) {
										bitmap = BitmapFactory.decodeResource(
												getResources(),
												R.drawable.default_pic_loading);

									} else {
										if (!io.isFileExist(MyString.IMG_CACHE_PATH)) {
											io.creatSDDir(MyString.IMG_CACHE_PATH);
										}
										io.addImgCache(cachePath, bitmap);

									}
								}
								Message message = new Message();
								message.what = 2;
								handler.sendMessage(message);
							}

						};

						new Thread(topImageRunnable).start();
					}
					// Built even after a parse error, so the grid shows whatever items were
					// collected.
					adapter = new ImageAndTextListAdapter(
							SecondTopicGridView.this, listImageAndText, gridView);
					gridView.setAdapter(adapter);
					gridView.setVisibility(View.VISIBLE);
					gridview_pb.setVisibility(View.GONE);
					break;
				case 2:
					// Runs on the main thread after the banner thread finishes, so touching the
					// ImageView here is allowed.
					imageView.setImageBitmap(bitmap);
					imageView.setVisibility(View.VISIBLE);
					image_pb.setVisibility(View.GONE);
					break;
				case 3:
					// The toast says the network connection is poor and to try later; the screen
					// then closes.
					DefaultToast.shortToast(x.app(), "网络连接不畅，请稍后尝试");
					finish();
					break;
				
				}
				super.handleMessage(msg);
			}
		};

	}

	/**
	 * Holds one grid item: image path, caption, product id, and ptype, which picks the detail
	 * screen.
	 */
	class ImageAndText {
		private String imageUrl;
		private String text;
		private String id;
		private String ptype;

		public ImageAndText(String imageUrl, String text, String id,
				String ptype) {
			this.imageUrl = imageUrl;
			this.text = text;
			this.id = id;
			this.ptype = ptype;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getText() {
			return text;
		}

		public String getId() {
			return id;
		}

		public String getPtype() {
			return ptype;
		}

	}

	/**
	 * Looks up each child of a row once and reuses it on later binds of the same recycled row.
	 */
	class ViewCache {
		private View baseView;
		private TextView textView;
		private ImageView imageView;

		public ViewCache(View baseView) {
			this.baseView = baseView;
		}

		public TextView getTextView() {
			if (textView == null) {
				textView = (TextView) baseView
						.findViewById(R.id.second_topic_item_text);
			}
			return textView;
		}

		public ImageView getImageView() {
			if (imageView == null) {
				imageView = (ImageView) baseView
						.findViewById(R.id.second_topic_item_imageview);
			}
			return imageView;
		}
	}

	/**
	 * Binds ImageAndText items to grid cells, reusing recycled rows through their ViewCache tag.
	 */
	class ImageAndTextListAdapter extends ArrayAdapter<ImageAndText> {
		/**
		 * Grows by one on each getView call and is never reset.
		 */
		private int URLCOUNT = 0;
		
		private GridView gridView;

		public ImageAndTextListAdapter(Activity activity,
				List<ImageAndText> objects, GridView gridView) {
			super(activity, 0, objects);
			this.gridView = gridView;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Activity activity = (Activity) getContext();
			// Inflate the views from XML
			View rowView = convertView;
			ViewCache viewCache;

			if (rowView == null) {
				LayoutInflater inflater = activity.getLayoutInflater();
				// Inflated without a parent, so root layout params from the item XML are not
				// applied.
				rowView = inflater.inflate(
						R.layout.second_topic_grid_view_item, null);
				viewCache = new ViewCache(rowView);
				rowView.setTag(viewCache);
			} else {
				viewCache = (ViewCache) rowView.getTag();
			}
			ImageAndText imageAndText = getItem(position);
			rowView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// ptype "1" opens StoreDetailViewActivity, and "2" opens
					// Goods_Online_Detail_View with the islogin flag; any other value does
					// nothing.
					if (imageAndText.getPtype().equals("1")) {
						Intent intent = new Intent(SecondTopicGridView.this,
								StoreDetailViewActivity.class);
						intent.putExtra("shopid", imageAndText.getId());
						intent.putExtra("whichpage", 1);
						intent.putExtra("where", 1);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (imageAndText.getPtype().equals("2")) {
						Intent intent = new Intent(SecondTopicGridView.this,
								Goods_Online_Detail_View.class);
						intent.putExtra("shopid", imageAndText.getId());
						intent.putExtra("islogin", islogin);
						startActivity(intent);
						intent.putExtra("where", 1);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);

					}
				}
			});
			String imageUrl = imageAndText.getImageUrl();
			ImageView imageView = viewCache.getImageView();
			// The tag joins the URL with the running counter, so repeated binds of the same URL
			// get distinct tags, for example "a.jpg0" and then "a.jpg1".
			imageView.setTag(imageUrl + URLCOUNT);
			URLCOUNT++;
			TextView textView = viewCache.getTextView();
			// The cell background uses the fontcolor1 triple, not background1.
			rowView.setBackgroundColor(Color.argb(255,
					Integer.valueOf(fontcolors[0]),
					Integer.valueOf(fontcolors[1]),
					Integer.valueOf(fontcolors[2])));
			textView.setText(imageAndText.getText());
			return rowView;
		}
	}

	/**
	 * Handles only the back button; it uses the same exit path as onBackPressed.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_nav1_back:
			// When islogin is false, MainIndexActivity is opened with address 0 before this screen
			// closes.
			if (!islogin) {
				Intent intent = new Intent(SecondTopicGridView.this,
						MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
	
		}
	}

	@Override
	public void onBackPressed() {
		// Does the same as the back button, then calls the superclass handler.
		if (!islogin) {
			Intent intent = new Intent(SecondTopicGridView.this,
					MainIndexActivity.class);
			intent.putExtra("address", 0);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * Called as the final step of onCreate, after setHandler, so handler is already non-null.
	 */
	void getData() {
	}
}
