/*
 * Shows the users matching a search keyword as a paged list of tappable rows. setUi reads the
 * keyword, wires the back and show-more buttons and starts loadData. loadData's HTTP callback
 * parses one page into dataList and listFaceUrl, then posts message 1 to a main-looper handler.
 * The handler inflates one row per entry and starts a thread per face entry; each thread registers
 * a placeholder in listFaceObject under its lock and posts GUANZHU_LIST_LOAD_USER_FACE_OK, which
 * the handler matches back to a row by index. page and faceIndex persist across loads, so each
 * page's rows are appended after the earlier ones.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @对象 blog搜索用户页面
 * 
 */
public class BlogSearchUser extends Activity {

	LinearLayout blogSearchUserListLayout;
	ProgressBar blogSearchUserProgressBar;
	ImageButton blogSearchUserBackButton;
	Button blogSearchUserShowMoreButton;
	TextView title;
	boolean loadFlag = true;
	ArrayList<HashMap<String,Object>> dataList  = new ArrayList<HashMap<String, Object>>();
	/**
	 * Raw length of the last page's JSON array, counting entries later dropped for a null name;
	 * the handler uses it to decide whether rows and the show-more button appear.
	 */
	int dataCount = 0;
	/**
	 * One-based page number sent to the server; show-more raises it and a failed request lowers it
	 * back.
	 */
	int page = 1;

	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_search_user);
		// The handler is built before setUi starts the first load, because the load's callback
		// posts to it.
		setHandler();
		setUi();
	}

	private void setHandler() {
		// Bound to the main looper so rows and images are touched on the UI thread even when
		// messages come from the face threads.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					blogSearchUserProgressBar.setVisibility(View.GONE);
					loadFlag = true;

					int dataLength = dataList.size();
					// Because dataCount is the raw array length, a page whose entries all had null
					// names still shows the button while adding no rows; a page with zero entries
					// hides it.
					if (dataCount > 0) {
						blogSearchUserShowMoreButton.setVisibility(View.VISIBLE);
						blogSearchUserShowMoreButton.setEnabled(true);
						blogSearchUserShowMoreButton.setText("查看更多");
						// dataList holds only the latest page, so these rows are appended after
						// the earlier pages' rows.
						for (int i = 0; i < dataLength; i++) {
							View rl = getLayoutInflater().inflate(R.layout.blog_search_user_item,null);
							RelativeLayout blogSearchUserItemLayout = (RelativeLayout) rl.findViewById(R.id.blogSearchUserItemLayout);
							TextView blogSearchUserItemUserName = (TextView) rl.findViewById(R.id.blogSearchUserItemUserName);
							blogSearchUserItemUserName.setText(dataList.get(i).get("bbsName").toString());
							blogSearchUserListLayout.addView(rl);
							final String authorid = dataList.get(i).get("bbsId").toString();
							blogSearchUserItemLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(BlogSearchUser.this, BlogUserIndex.class);
									intent.putExtra("authorid", authorid);
									startActivity(intent);
									overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
								}
							});
						}
						
						
						// 用户头像异步加载
						for(int i=0;i<listFaceUrl.size();i++){
							String faceIndex = listFaceUrl.get(i).get("faceIndex").toString();
							String faceUrl = listFaceUrl.get(i).get("faceUrl").toString();
							newThread(faceIndex, faceUrl);
						}
						
					} else {
						blogSearchUserShowMoreButton.setVisibility(View.GONE);
					}
				}
				
				if(msg.what == GUANZHU_LIST_LOAD_USER_FACE_OK){
					
					Bitmap faceObject = null;
					// msg.obj is the faceIndex string passed to newThread, for example "4" for the
					// fifth row overall.
					int index = Integer.valueOf(msg.obj.toString());
					synchronized (listFaceObject) {
					for(int a=0;a<listFaceObject.size();a++){
						if(index == Integer.valueOf(listFaceObject.get(a).get("faceIndex").toString())){
							// 占位项不是Bitmap，跳过
							Object face = listFaceObject.get(a).get("faceObject");
							if(face instanceof Bitmap){
								faceObject = (Bitmap) face;
								// Finds the row by child position, which matches faceIndex because
								// rows are appended in the same order faceIndex was assigned and
								// the counter is never reset: page one gives 0 to 2, page two then
								// gives 3 and 4.
								ImageView userFace = (ImageView) BlogSearchUser.this.blogSearchUserListLayout.getChildAt(index).findViewById(R.id.blogSearchUserItemUserFace);
								userFace.setImageBitmap(faceObject);
							}
						}
					}
					}
				}
				
				super.handleMessage(msg);
			}
		};
	}

	private void setUi() {
		// The keyword from the "keys" extra is both the title and the kw query parameter.
		keyString = getIntent().getStringExtra("keys");
		blogSearchUserShowMoreButton = (Button) findViewById(R.id.blogSearchUserShowMoreButton);
		blogSearchUserProgressBar = (ProgressBar) findViewById(R.id.blogSearchUserProgressBar);
		title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText(keyString);
		blogSearchUserBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
		blogSearchUserListLayout = (LinearLayout) findViewById(R.id.blogSearchUserListLayout);
		blogSearchUserBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BlogSearchUser.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		blogSearchUserShowMoreButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stays disabled until the handler or onError re-enables it, so taps during a load
				// don't advance page twice.
				blogSearchUserShowMoreButton.setEnabled(false);
				blogSearchUserShowMoreButton.setText("正在加载 ...");
				page++;
				loadData();
			}
		});
		loadData();

	}

	String keyString = "";
	void loadData() {
		String url = MyString.APP_SERVER_PATH + "bbs/user/search/list.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("kw", keyString);
		params.put("page", page);
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// An empty result, or a parse failure caught below, posts no message, leaving the
				// progress bar and the loading text as they are.
				if(result!=null && result.length()>0){
					try {
						JSONObject obj = new JSONObject(result);
						JSONArray jar = obj.getJSONArray("common");
						dataCount = jar.length();
						
						if(dataCount>0){
							// Both lists are cleared only when the page has entries, so they hold
							// just this page for the handler to render.
							dataList.clear();
							listFaceUrl.clear();
							for(int i=0;i<dataCount;i++){
								JSONObject dataObj = (JSONObject) jar.get(i);
								// org.json returns the text "null" for a JSON null, so such
								// entries are skipped and get no faceIndex.
								if (!(dataObj.getString("bbsName").equals("null"))) {
				                    HashMap<String, Object> map = new HashMap<String, Object>();
				                    String bbsId = dataObj.getString("bbsId");
				                    map.put("bbsId", bbsId);
									map.put("bbsName", dataObj.get("bbsName"));
									map.put("shopName", dataObj.get("shopName"));
									// Stored before the increment below, this value ties the entry
									// to its row position.
									map.put("itemIndex",faceIndex);
									dataList.add(map);
									
									// 用户头像异步加载
				 					String face_url =  User.getUserFaceUrl(bbsId);
				 					mapFaceUrl = new HashMap<String,Object>();
				 					mapFaceUrl.put("faceIndex", faceIndex);
				 					mapFaceUrl.put("faceUrl", face_url);
				 					listFaceUrl.add(mapFaceUrl);
				 					faceIndex++;
				 					
								}
								
							}
						}
						Message msg = new Message();
						msg.what = 1;
						handler.sendMessage(msg);
					} catch (Exception e) {
						Log.d("error", e.toString());
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// Rolls page back so the next show-more tap retries the failed page; page 1 is
				// left unchanged.
				if (page > 1) {
					page--;
				}
				blogSearchUserProgressBar.setVisibility(View.GONE);
				blogSearchUserShowMoreButton.setEnabled(true);
				blogSearchUserShowMoreButton.setText("查看更多");
			}
		});
	}
	
	// 用户头像异步加载	
 	static final int GUANZHU_LIST_LOAD_USER_FACE_OK = 21;
 	int faceIndex=0;
 	HashMap<String,Object> mapFaceUrl = null;
 	HashMap<String,Object> mapFaceObject = null;
 	ArrayList<HashMap<String,Object>> listFaceUrl = new ArrayList<HashMap<String,Object>>();
 	ArrayList<HashMap<String,Object>> listFaceObject = new ArrayList<HashMap<String,Object>>();

 	// 开启线程登记头像占位项（不下载图片）
	private void newThread(final String itemIndex, final String faceUrl) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Locks the same list the handler scans, so an add never overlaps that loop.
				synchronized (listFaceObject) {
				mapFaceObject = new HashMap<String,Object>();
				mapFaceObject.put("faceIndex", itemIndex);
				mapFaceObject.put("faceObject", "");
				listFaceObject.add(mapFaceObject);
				}
				Message msgIn = new Message();
				msgIn.what = GUANZHU_LIST_LOAD_USER_FACE_OK;
				msgIn.obj = itemIndex;
				handler.sendMessage(msgIn);	
  			}
		}).start();
	}
	
 	@Override
	public void onBackPressed() {
		// Finishes with the right-slide animation, as the top back button does, before the default
		// back handling.
		BlogSearchUser.this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

}
