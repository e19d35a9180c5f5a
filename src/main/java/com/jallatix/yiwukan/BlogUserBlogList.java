/*
 * Shows a paged list of one user's posts, fetched as JSON from the app server and shown in a
 * ListView with a "load more" footer button. Each network callback parses the "common" array into
 * row maps, appends them to the shared list, and posts a message whose what code tells the
 * main-thread handler how to refresh the views: 0 for failure, 1 for the first page, 2 for a next
 * page. The page counter, list and recordCount are fields shared by the callbacks, the handler and
 * the adapter. The adapter holds a reference to the same list object rather than a copy.
 * threadFlag gates every handoff to the handler, so work that finishes while the screen is covered
 * is applied in onResume instead.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SmileyParser;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class BlogUserBlogList extends Activity{
	//Global
	String bbsId;
	
	//View
	LinearLayout load_Layout;
	ListView blogListView1;
	TextView title;
	ImageButton blogUserBlogListBackButton;
	View readMoreLayout;
	//Controlers
	BlogListAdapter blogListAdapter;
	/**
	 * Every row map gathered so far, in page order; since the adapter reads this same object,
	 * appending here and calling notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();
	boolean loadFlag=true;
	/**
	 * Last page requested: set to 1 by loadAction, raised by loadMoreAction, and lowered again
	 * when that request fails.
	 */
	int page=1;
	/**
	 * Row count of the latest response, read by the handler when a next-page message arrives; zero
	 * there means there are no more pages.
	 */
	int recordCount=0;
	int faceIndex = 0;
	boolean threadFlag = true;
	//handler
	Handler handler;
	Button showMoreButton;
	//表情解析
	SmileyParser smileyParser;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_user_blog_list);
		setUi();
		setupHandler();
		
	}
	private void setUi() {
		//接收参数
		Intent intent = getIntent();
		// The id of the user whose posts are listed; it is sent as the uid parameter on every page
		// request.
		bbsId = intent.getStringExtra("bbsId");
		//解析表情
		smileyParser = new SmileyParser(this);
		
		load_Layout = (LinearLayout)findViewById(R.id.blogUserBlogListLoadLayout);
		
		//顶部导航
		blogUserBlogListBackButton = (ImageButton)findViewById(R.id.top_nav1_back);
		title = (TextView)findViewById(R.id.top_nav1_title);
		title.setText("帖子列表");
		blogUserBlogListBackButton.setOnClickListener(new Button.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
			
		});
		// setListView ends by starting the first request, so the views above must already be
		// found.
		setListView();
	}
	/**
	 * 帖子列表动作设置
	 */
	private void setListView() {
		//set readMoreLayout
		readMoreLayout = getLayoutInflater().inflate(R.layout.loadmorebutton, null);
		showMoreButton = (Button) readMoreLayout.findViewById(R.id.showMoreButton);
		
		//set listview
		blogListView1 = (ListView)findViewById(R.id.blogUserBlogListView1);
		// The footer is added before any adapter is set, and it carries the button that pages
		// further.
		blogListView1.addFooterView(readMoreLayout);

		//点击
		blogListView1.setOnItemClickListener(new ListView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long id) {
				
				// Cleared before opening the post so that responses arriving while the post is in
				// front are dropped; onResume sets it back.
				threadFlag = false;
				
				// Each row is one of the HashMaps built from a response; the local bbsId here
				// holds the row's tid, not the user id kept in the field.
				Map<?,?> obj = (Map<?,?>)blogListView1.getItemAtPosition(position);
				String bbsId = obj.get("tid").toString();
		
				String appCate = obj.get("appcate").toString();
				
				//到blogview
				Intent intent = new Intent(BlogUserBlogList.this,BlogView.class);
				intent.putExtra("tid", bbsId);
				intent.putExtra("appCate", appCate);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}
			
		});
		
		
		showMoreButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				loadMore();
				
			}
			
		});
		
		loadAction();
		
		
	}	

	private void loadAction() {
		// Resets to the first page and hides the footer button until that page arrives; list is
		// not cleared here, so a caller that reloads must empty it first, as reloadBlogList does.
		page=1;
		loadFlag = false;
		// One Message per request, filled in by whichever callback path finishes.
		final Message msg = new Message();
		
		showMoreButton.setVisibility(View.GONE);
		
		String api = MyString.APP_SERVER_PATH+"bbs/user/w/list.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("uid", bbsId);
		params.put("page", page);

		
		XUtilsHttp.Get(api, params,new XutilsCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObj = new JSONObject(result);
					// A missing or non-array "common" throws and lands in the catch, which reports
					// failure with what 0.
					JSONArray json = jsonObj.getJSONArray("common");
					recordCount = json.length();
					
					if(recordCount>0){
						for(int i=0;i<recordCount;i++){
							JSONObject jsonObject = (JSONObject)json.get(i);
							String authorid = jsonObject.getString("authorid");
							String author = jsonObject.getString("author").trim();
							String message = jsonObject.getString("message").trim();
							String dateline = MyString.TimeStampToDate(jsonObject.getString("dateline"));
							String appCate = jsonObject.getString("appcate");
							String tid=jsonObject.getString("tid");
							String isfirst = jsonObject.getString("first");
							
							
							User.getUserFaceUrlSmall(authorid);

							HashMap<String,Object> map = new HashMap<String,Object>();
			
							map.put("authorid", authorid);
							map.put("author", author);
							map.put("message", message);
							map.put("dateline", dateline);
							map.put("appcate", appCate);
							map.put("replies", "");
							
							map.put("tid", tid);
							map.put("first", isfirst);
							
							// Android's getString returns a JSON null as the text "null", so that
							// case takes the else branch with blank quote fields and "0" replies;
							// any other value must be an object or getJSONObject throws.
							if(!jsonObject.getString("relate").equals("null")){
								JSONObject jsObj=jsonObject.getJSONObject("relate");
								map.put("relateAuthor", jsObj.getString("author"));
								map.put("relateMessage", jsObj.getString("message"));
								map.put("replies", jsObj.getString("replies"));
							}else{
								map.put("relateAuthor", "");
								map.put("relateMessage", "");
								map.put("replies", "0");
							}
							
							// Rows are appended as they are parsed, so if a later row throws, the
							// earlier ones stay in list even though the failure message is sent.
							list.add(map);
						}
					}
					
					// Results are posted only while threadFlag is true; onPause and an item click
					// clear it, so a response that lands while another screen is in front is
					// dropped instead of touching this one; onResume shows its rows.
					if(threadFlag){
						msg.what=1;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					if(threadFlag){
						Log.d("loadActionErr",e.toString());
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if(threadFlag){
					msg.what=0;
					handler.sendMessage(msg);
				}
			}
		});
	}
	/**
	 * 读取更多数据
	 */
	private void loadMore() {
		loadFlag = false;
		// The list, the footer button and the loading layout are locked here; messages 0 and 2
		// unlock them, and onPause and onResume do so when the message is dropped.
		blogListView1.setEnabled(false);
		load_Layout.setVisibility(View.VISIBLE);
		showMoreButton.setEnabled(false);
		showMoreButton.setText("数据加载中 ...");
		
		loadMoreAction();
		
	}
	private void loadMoreAction() {
		final Message msg = new Message();
		// The page advances before the request and goes back when it fails, so the first tap
		// after the initial load asks for page 2.
		page++;
		
		String api = MyString.APP_SERVER_PATH+"bbs/user/w/list.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("uid", bbsId);
		params.put("page", page);
		
		XUtilsHttp.Get(api, params,new XutilsCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject jsonObj = new JSONObject(result);
					JSONArray json = jsonObj.getJSONArray("common");
					recordCount = json.length();
					
					if(recordCount>0){
						for(int i=0;i<recordCount;i++){
							//doBlogInfo
							JSONObject jsonObject = (JSONObject)json.get(i);
							String authorid = jsonObject.getString("authorid");
							String author = jsonObject.getString("author").trim();
							String message = jsonObject.getString("message").trim();
							String dateline = MyString.TimeStampToDate(jsonObject.getString("dateline"));
							String appCate = jsonObject.getString("appcate");
							String tid=jsonObject.getString("tid");
							String isfirst = jsonObject.getString("first");
			

							HashMap<String,Object> map = new HashMap<String,Object>();
							
							map.put("authorid", authorid);
							map.put("author", author);
							map.put("message", message);
							map.put("dateline", dateline);
							map.put("appcate", appCate);
							map.put("replies", "");
							
							map.put("tid", tid);
							map.put("first", isfirst);
							
							if(!jsonObject.getString("relate").equals("null")){
								JSONObject jsObj=jsonObject.getJSONObject("relate");
								map.put("relateAuthor", jsObj.getString("author"));
								map.put("relateMessage", jsObj.getString("message"));
								map.put("replies", jsObj.getString("replies"));
							}else{
								map.put("relateAuthor", "");
								map.put("relateMessage", "");
								map.put("replies", "0");
							}
							
							list.add(map);
						}
					}
					
					if(threadFlag){
						msg.what=2;
						// obj packs the page and row count, e.g. page 2 with 10 rows gives "2,10";
						// the handler shown does not read it.
						msg.obj = String.valueOf(page)+","+String.valueOf(recordCount);
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					// Undoes the increment so the next tap asks for the same page again, e.g. a
					// failed page 3 leaves page at 2.
					page--;
					if(threadFlag){
						Log.d("nextPageError", e.toString());
						msg.what=0;
						handler.sendMessage(msg);
					}
				}
				
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				page--;
				if(threadFlag){
					msg.what=0;
					handler.sendMessage(msg);
				}
			}
		});
	}
	
	/**
	 * handler设置
	 */
	private void setupHandler() {
		// Bound to the main looper, so every view change below runs on the UI thread whichever
		// thread the callbacks use.
		handler = new Handler(Looper.getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				if(threadFlag){
					if(msg.what==0){
						Toast.makeText(BlogUserBlogList.this, "获取数据超时", Toast.LENGTH_LONG).show();
						load_Layout.setVisibility(View.GONE);
						showMoreButton.setText("查看更多");
						showMoreButton.setEnabled(true);
						blogListView1.setEnabled(true);
					}else if(msg.what==1){
						
						stopOnLoad();
						
						// A fresh adapter over the shared list is set on every first-page message,
						// including the one onResume sends.
						blogListAdapter = new BlogListAdapter(list);
						blogListView1.setAdapter(blogListAdapter);
						
						load_Layout.setVisibility(View.GONE);
						showMoreButton.setVisibility(View.VISIBLE);
						showMoreButton.setText("查看更多");
						showMoreButton.setEnabled(true);
						blogListView1.setEnabled(true);
						
						loadFlag = true;
					}else if(msg.what==2){
						if(threadFlag){
							// An empty next page means no more data: the button hides and stays
							// hidden, while page keeps the empty page's number, e.g. zero rows for
							// page 3 leave page at 3.
							if(recordCount==0){
								showMoreButton.setVisibility(View.GONE);
							}else{
								showMoreButton.setVisibility(View.VISIBLE);
								// list is normally the object the adapter already holds, so this
								// reassignment matters only if the adapter was given another list.
								blogListAdapter.setDataList1(list);
								blogListAdapter.notifyDataSetChanged();
							}
							
							stopOnLoad();
							
							load_Layout.setVisibility(View.GONE);
							showMoreButton.setText("查看更多");
							showMoreButton.setEnabled(true);
							blogListView1.setEnabled(true);
							
							loadFlag = true;
						}
					}
				}
				
				super.handleMessage(msg);
			}
			
		};
	}
	
	class BlogListAdapter extends BaseAdapter{
		/**
		 * Replaced by the constructor argument, so the adapter shares the activity's list instead
		 * of keeping its own.
		 */
		ArrayList<HashMap<String, Object>> blogDataList = new ArrayList<HashMap<String,Object>>();
		
		public BlogListAdapter(ArrayList<HashMap<String, Object>> list){
			blogDataList = list;
		}
		@Override
		public int getCount() {
			return blogDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return blogDataList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int itemIndex, View view, ViewGroup parent) {
			
			// Rows are recycled, so every field below is set on each call, including the thread
			// block's visibility in both branches.
			if(view==null)
				view = getLayoutInflater().inflate(R.layout.blog_item, null);
			
			//头像
			ImageView imgView = (ImageView)view.findViewById(R.id.blogListUserFace);
			// The avatar URL is built from the row's authorid, and the loading placeholder shows
			// until the image arrives.
			Glide.with(x.app())
					.load(MyString.getGlideUrl(User.getUserFaceUrlSmall(blogDataList.get(itemIndex).get("authorid").toString())))
					.placeholder(R.drawable.default_pic_loading).centerCrop()
					.into(imgView);
			//跳转动作
			imgView.setOnClickListener(new ImageView.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(BlogUserBlogList.this,BlogUserIndex.class);
					intent.putExtra("authorid", blogDataList.get(itemIndex).get("authorid").toString());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
			
			//用户名
			TextView ntView = (TextView)view.findViewById(R.id.blogListUserName);
			ntView.setText(blogDataList.get(itemIndex).get("author").toString());
			ntView.setOnClickListener(new TextView.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BlogUserBlogList.this,BlogUserIndex.class);
				intent.putExtra("authorid", blogDataList.get(itemIndex).get("authorid").toString());
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
			//帖子内容
			TextView bitView = (TextView)view.findViewById(R.id.blogListContent);
			// Shows the quoted post as author, " : ", text and "...", e.g. relateAuthor "A" and
			// relateMessage "hi" give "A : hi...", while a row without relate shows " : ...".
			bitView.setText(smileyParser.replace(blogDataList.get(itemIndex).get("relateAuthor").toString()+" : "+blogDataList.get(itemIndex).get("relateMessage").toString()+"..."));
			//发帖时间
			TextView daView = (TextView)view.findViewById(R.id.blogListPubTime);
			daView.setText(blogDataList.get(itemIndex).get("dateline").toString());
			//帖子渠道
			TextView appView = (TextView)view.findViewById(R.id.blogListAppCate);
			appView.setText(User.getAppCate(blogDataList.get(itemIndex).get("appcate").toString()));
			//回帖数
			TextView repliesView = (TextView)view.findViewById(R.id.blogListReplies);
			
			//元帖子，不带标题
			View threadLayout = view.findViewById(R.id.blogListThreadLayout);
			TextView threadTextView = (TextView)view.findViewById(R.id.blogListThreadTextView);
			String bbsIsFirst = blogDataList.get(itemIndex).get("first").toString();
			
			repliesView.setText(blogDataList.get(itemIndex).get("replies").toString());
			
			// A first value of "false" marks a reply, so its own message is shown in the thread
			// block; any other value hides the block.
			if(bbsIsFirst.equals("false")){
				threadLayout.setVisibility(View.VISIBLE);
				threadTextView.setText(smileyParser.replace(blogDataList.get(itemIndex).get("message").toString()));
			}else{
	
				threadLayout.setVisibility(View.GONE);
			}
			
			return view;
		}
		public void addItem(HashMap<String, Object> hashMap){
			// Appends to whichever list the adapter holds, which is normally the activity's list
			// itself.
			blogDataList.add(hashMap);
			
		}
		public void setDataList1(ArrayList<HashMap<String, Object>> list){
			blogDataList = list;
		}
		
	}
	private void stopOnLoad(){
		
	}
	/**
	 * 帖子列表内刷新
	 */
	private void reloadBlogList() {
		// Locks the list and button, empties the shared list and fetches page 1 again; the clear
		// must come before loadAction, or the new rows would follow the old ones.
		loadFlag = false;

		blogListView1.setEnabled(false);
		load_Layout.setVisibility(View.VISIBLE);
		showMoreButton.setEnabled(false);

		list.clear();

		loadAction();
		
	}
	
	@Override
	protected void onPause() {
		threadFlag = false;
		// The loading layout is hidden and the button re-enabled here, because a response that
		// lands while paused is dropped and would never unlock them.
		load_Layout.setVisibility(View.GONE);
		showMoreButton.setEnabled(true);
		super.onPause();
	}
	protected void onResume() {
		loadFlag = true;
		threadFlag = true;
		// Undoes the locks that loadMore or reloadBlogList may have left when their message was
		// dropped.
		blogListView1.setEnabled(true);
		showMoreButton.setText("查看更多");
		// A page answered while paused is already in list but its message was dropped, so it is
		// shown here.
		if(blogListAdapter!=null){
			blogListAdapter.notifyDataSetChanged();
		}else if(!list.isEmpty()){
			// Handled like a first-page message, which builds the adapter over the rows already
			// gathered.
			handler.sendEmptyMessage(1);
		}
		super.onResume();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//刷新列表
		if(requestCode==1){
			if(resultCode==100){
				reloadBlogList();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onBackPressed() {
		// Matches the top back button: finish with the same right-slide animation.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
