/*
 * Shows one forum board, named by the "fid" extra, as three switchable lists: the board's threads,
 * its pinned (focus) threads and the signed-in user's own posts. Replies from getData and
 * getDataForMyList are posted to a main-looper Handler, which parses the JSON into the three row
 * lists and refreshes the matching adapter. The page and MyPage counters advance inside the reply
 * callbacks before the message is sent, so the handler always sees the already-advanced value.
 * whichselect records the visible tab (0 threads, 1 pinned, 2 mine) and decides which list a
 * refresh shows. A permission check sets canPub, which gates the post button, and results from the
 * login and posting screens reset or reload the lists.
 */
package com.jallatix.bbs;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SmileyParser;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.yiwukan.BlogPub;
import com.jallatix.yiwukan.BlogSearch;
import com.jallatix.yiwukan.BlogUserIndex;
import com.jallatix.yiwukan.BlogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Every button, tab and menu entry is routed through the single onClick below, keyed by view id.
 */
public class Blog_theme extends Activity implements OnClickListener{
	ListView bbs_theme_listview,bbs_theme_listviewfocus,bbs_theme_mylistview;
	/**
	 * page is the next board page to request and starts at 1; MyPage plays the same role for the
	 * user's own post list.
	 */
	int page=1,MyPage=1;
	int firstIndex=0,lastIndex = 0;
	TextView bbs_theme_title;
	Button bbs_theme_ListTopMenuButton1,bbs_theme_ListTopMenuButton2,bbs_theme_ListTopMenuButton3,backButton,blog_theme_menu;
	ImageView bbs_theme_TopMenuImageView;
	View topView;
	RelativeLayout jallatix_prograss_bar_default,blog_theme_title;
	PopupWindow topPopupWindow;
	Handler handler;
	MyIo io=new MyIo();
	ArrayList<HashMap<String, Object>> list=new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> listfocus=new ArrayList<HashMap<String,Object>>();
	ArrayList<HashMap<String, Object>> listmy=new ArrayList<HashMap<String,Object>>();
	MyAdapter myAdapter=new MyAdapter();
	MyAdapterFocus myAdapterFocus=new MyAdapterFocus();
	/**
	 * 0 shows the thread list, 1 the pinned list and 2 the user's posts; the handler refreshes
	 * only the list whose value matches.
	 */
	int whichselect=0;
	/**
	 * isOver becomes true once a reply carrying thread rows is parsed, isFocusOver after any board
	 * reply, isMyListOver after the first own-post reply, and isMyListFirst stays true until the
	 * own-post list is first requested.
	 */
	boolean isOver=false,isFocusOver=false,isMyListOver=false,isMyListFirst=true;
	ImageView tupian;
	String fidString;
	CreatePopuWindow menuWindow;
    Button button1,button2;
    View view;
    int height = 0;
    int where;
    int faceIndex=0;
    SmileyParser smileyParser;
    BlogListAdapter blogListAdapter=new BlogListAdapter();
    boolean isLoading=false;
    /**
     * Starts true, so posting is allowed until the permission check answers exactly "false".
     */
    boolean canPub=true;
    private SharedPreferences sp;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blog_theme);
		fidString=getIntent().getStringExtra("fid");
		sp=getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		where=getIntent().getIntExtra("where",1);
		// The handler must exist before any request is sent because reply callbacks post to it,
		// and setUI must run before getData because getData shows the progress view it looks up.
		setHandler();
		setUI();
		getJurisdiction();
		getData();
	}
    
	void setUI(){
		smileyParser=new SmileyParser(this);
		bbs_theme_listview=(ListView)findViewById(R.id.bbs_theme_listview);
		bbs_theme_listviewfocus=(ListView)findViewById(R.id.bbs_theme_listviewfocus);
		jallatix_prograss_bar_default=(RelativeLayout)findViewById(R.id.jallatix_prograss_bar_default);		
		bbs_theme_title=(TextView)findViewById(R.id.bbs_theme_title);
		bbs_theme_TopMenuImageView=(ImageView)findViewById(R.id.bbs_theme_TopMenuImageView);
		bbs_theme_mylistview=(ListView)findViewById(R.id.bbs_theme_mylistview);
		backButton=(Button)findViewById(R.id.bbs_theme_back);
		blog_theme_title=(RelativeLayout)findViewById(R.id.blog_theme_title);
		blog_theme_menu = (Button)findViewById(R.id.blog_theme_menu);
		
		// The drop-down menu supplies the search and post buttons; its height is later used as the
		// vertical offset when it is shown.
		menuWindow=new CreatePopuWindow(this, R.layout.title_button, R.id.blog_theme_layout,0,false);
		view = menuWindow.getView();	
		height = menuWindow.getHeigh();
		button1 = (Button)view.findViewById(R.id.button1);
		button2 = (Button)view.findViewById(R.id.button2);
		button1.setText("搜    索");
		button2.setText("发    帖");
		button1.setVisibility(View.VISIBLE);
		button2.setVisibility(View.VISIBLE);
		
		topView=getLayoutInflater().inflate(R.layout.bbs_theme_top, null);
		bbs_theme_ListTopMenuButton1=(Button)topView.findViewById(R.id.bbs_theme_ListTopMenuButton1);
		bbs_theme_ListTopMenuButton2=(Button)topView.findViewById(R.id.bbs_theme_ListTopMenuButton2);
		bbs_theme_ListTopMenuButton3=(Button)topView.findViewById(R.id.bbs_theme_ListTopMenuButton3);
		// Popup for switching between the three tabs; being focusable and outside-touchable lets a
		// tap outside or the back key close it.
		topPopupWindow=new PopupWindow(topView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		topPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(x.app(), R.drawable.popuwindowbg));
		topPopupWindow.setFocusable(true);
		topPopupWindow.setOutsideTouchable(true);
		topPopupWindow.update();
		
		bbs_theme_listview.setAdapter(myAdapter);
		bbs_theme_listviewfocus.setAdapter(myAdapterFocus);
		bbs_theme_mylistview.setAdapter(blogListAdapter);
		
		bbs_theme_listview.setDivider(null);
		bbs_theme_listview.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//首先判断是否滚动到最后一条
                if(scrollState==OnScrollListener.SCROLL_STATE_IDLE && bbs_theme_listview.getLastVisiblePosition() == (bbs_theme_listview.getCount()-1)){              
                	getData();
                }
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		bbs_theme_listview.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				// Rows are stored as HashMap<String,Object>; the cast compiles and runs because
				// generics are erased, and tid is read through toString.
				HashMap<String, String> map = (HashMap<String, String>) bbs_theme_listview.getItemAtPosition(arg2);
				String tid=map.get("tid").toString();
				Intent intent=new Intent(Blog_theme.this,BlogView.class);
				intent.putExtra("tid", tid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}			
		});
		bbs_theme_listviewfocus.setDivider(null);
		bbs_theme_listviewfocus.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) 
			{
				HashMap<String, String> map = (HashMap<String, String>) bbs_theme_listviewfocus.getItemAtPosition(arg2);
				String tid=map.get("tid").toString();
				Intent intent=new Intent(Blog_theme.this,BlogView.class);
				intent.putExtra("tid", tid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				
			}			
		});
		bbs_theme_mylistview.setDivider(null);
		bbs_theme_mylistview.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) 
			{
				HashMap<String, String> map = (HashMap<String, String>) bbs_theme_mylistview.getItemAtPosition(arg2);
				String tid=map.get("tid").toString();
				Intent intent=new Intent(Blog_theme.this,BlogView.class);
				intent.putExtra("tid", tid);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}			
		});
		
		// Whatever closes the tab popup, the title arrow goes back to its down state.
		topPopupWindow.setOnDismissListener(new OnDismissListener() {			
			@Override
			public void onDismiss() {
				bbs_theme_TopMenuImageView.setImageResource(R.drawable.grouplist_title_arrow_down);			
			}
		});
		
		bbs_theme_ListTopMenuButton1.setOnClickListener(this);
		bbs_theme_ListTopMenuButton2.setOnClickListener(this);
		bbs_theme_ListTopMenuButton3.setOnClickListener(this);
		backButton.setOnClickListener(this);
		blog_theme_title.setOnClickListener(this);
		blog_theme_menu.setOnClickListener(this); 
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
	}
	
	/**
	 * Asks the server whether the current user may post in this board; the answer only updates
	 * canPub and nothing is refreshed.
	 */
	void getJurisdiction(){
		String urlString=MyString.APP_SERVER_PATH+"bbs/login/checkPosting.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("fid", fidString);
		XUtilsHttp.Get(urlString, params, new  XutilsCallBack<String>(){
		
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// Only the exact reply text "false" disables posting; any other reply, including an
			// error body, enables it.
			if(result.equals("false")){
        		canPub=false;
        	}else{
        		canPub=true;
        	}
		}
		});
	}
	

	/**
	 * Fetches one page of the board for the current page value and shows the progress view until
	 * the handler refreshes a list.
	 */
	void getData(){
		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

		Map params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("fid", fidString);
        params.put("page", page);
        // Captures the page at send time: if two requests for page 3 are in flight, the first
        // reply bumps page to 4, so the second finds 3 != 4 and is dropped.
        final int requestPage=page;
        String urlString=MyString.APP_SERVER_PATH+"bbs/list.htm";
		XUtilsHttp.Get(urlString, params, new  XutilsCallBack<String>(){
		
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// A reply for a page that was already handled is dropped.
			if(requestPage!=page) return;
			// page advances here, before the handler parses, so handler case 1 sees page 2 for the
			// first reply and 3 for the second.
			page++;
			Message msg=new Message();
			msg.what=1;
			msg.obj=result;
			handler.sendMessage(msg);
		}
		});
	} 
	
	/**
	 * Fetches one page of the signed-in user's own posts by MyPage; unlike getData it does not
	 * take fid.
	 */
	void getDataForMyList(){
		jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
		isLoading=true;
        Map params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("page", MyPage);
        String urlString=MyString.APP_SERVER_PATH+"bbs/login/my/list.htm";
		XUtilsHttp.Get(urlString, params, new  XutilsCallBack<String>(){
		
		@Override
		public void onSuccess(String result) {
			super.onSuccess(result);
			// A reply containing this text triggers User.autoLogin instead; MyPage does not
			// advance and no message is sent, so the progress view stays visible and the same page
			// is requested next time.
			if(result.contains("sessionId参数")){
				User.autoLogin(Blog_theme.this);
			}else{
				MyPage++;
				Message msg=new Message();
				msg.what=3;
				msg.obj=result;
				handler.sendMessage(msg);
			}
		}

		});  
	}
	private void setHandler() {
		// Bound to the main looper so list and view updates run on the UI thread whatever thread
		// the HTTP callback used.
		handler = new Handler(Looper.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					try {
						JSONObject object=new JSONObject(msg.obj.toString());
						JSONArray array = null;
						int listNum=0;
						// Because page was already advanced, page>=3 means the reply to a request
						// for page 2 or later; only these replies append "common" rows to the
						// thread list, so the first reply contributes none.
						if(page>=3){
							array =object.getJSONArray("common");
							listNum= array.length();
							for (int i = 0; i < listNum; i++) {
								JSONObject temp = array.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("tid", temp.getString("tid"));
								map.put("subject", temp.getString("subject"));
								map.put("author", temp.getString("author"));
								map.put("replies", temp.getString("replies"));
								map.put("attachment", temp.getString("attachment"));
								map.put("dateline", MyString.TimeStampToDate(temp.getString("dateline")));
								list.add(map);
							}
						}
						// page==2 identifies the reply to the first request, and it is the only
						// place the pinned list is filled from its "focus" array.
						if(page==2){
							array =object.getJSONArray("focus");
							listNum= array.length();
							for (int i = 0; i < listNum; i++) {
								JSONObject temp = array.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("tid", temp.getString("tid"));
								map.put("subject", temp.getString("subject"));
								map.put("author", temp.getString("author"));
								map.put("replies", temp.getString("replies"));
								map.put("attachment", temp.getString("attachment"));
								map.put("dateline", MyString.TimeStampToDate(temp.getString("dateline")));
								listfocus.add(map);
							}
						}						
						isFocusOver=true;
						// After the first reply, the next page is fetched at once whatever tab is
						// selected, so the thread list gets rows. That reply arrives as case
						// 1 with page 3 and then refreshes through case 2.
						if(page==2){
							getData();								
						}
						// For the first reply with the thread tab showing, the refresh is skipped
						// because the thread list is still empty; the follow-up fetch started
						// above refreshes it. On the pinned tab the refresh happens at once.
						if(page!=2||whichselect!=0){
							Message msg1=new Message();
							msg1.what=2;
							handler.sendMessage(msg1);							
						}						
						// From the second reply on, the thread tab can be shown immediately when
						// selected.
						if(page>2) isOver=true;	
					} catch (JSONException e) {
						e.printStackTrace();
					}					
					break;
				// Refreshes only the list for the current tab and always hides the progress view,
				// even on tab 2 where neither list is touched.
				case 2:
					if(whichselect==0){
						bbs_theme_listview.setVisibility(View.VISIBLE);
						myAdapter.notifyDataSetChanged();
					}else if(whichselect==1){
						bbs_theme_listviewfocus.setVisibility(View.VISIBLE);
						myAdapterFocus.notifyDataSetChanged();
					}
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					break;
				case 3:
					try {
						JSONObject object=new JSONObject(msg.obj.toString());
						// Rows for the own-post list come from the "common" array; an empty array
						// adds nothing but still marks the list as loaded.
						JSONArray array =object.getJSONArray("common");;
						int listNum= array.length();
						if(listNum>0){
							for (int i = 0; i < listNum; i++) {
								JSONObject temp = (JSONObject) array.get(i);
								String face=User.getUserFaceUrl(temp.getString("authorid"));
								HashMap<String, Object> map = new HashMap<String, Object>();
								map.put("faceUrl", face);
								map.put("authorid", temp.getString("authorid"));
								map.put("author", temp.getString("author"));
								map.put("message", MyString.clearUBB(temp.getString("message").trim()));
								map.put("dateline", MyString.TimeStampToDate(temp.getString("dateline")));
								map.put("appcate", temp.getString("appcate"));
								map.put("replies", "");
								map.put("tid", temp.getString("tid"));
								map.put("first", temp.getString("first"));
								// org.json returns the text "null" for a JSON null, so this
								// separates posts that quote a related thread from those that do
								// not; without one, replies defaults to "0" and the quote fields
								// to empty text.
								if(!temp.getString("relate").equals("null")){
									JSONObject relate = temp.getJSONObject("relate");
									map.put("relateAuthor", relate.getString("author"));
									map.put("relateMessage", MyString.clearUBB(relate.getString("message")));
									map.put("replies", relate.getString("replies"));
								}else{
									map.put("relateAuthor", "");
									map.put("relateMessage", "");
									map.put("replies", "0");
								}
								listmy.add(map);
							}
						}
						isMyListOver=true;
						// MyPage is already advanced, so the first reply (MyPage 2) refreshes
						// through message 6 and later replies refresh here directly; both paths
						// run the same steps.
						if(MyPage>2){
							jallatix_prograss_bar_default.setVisibility(View.GONE);
							if(bbs_theme_mylistview.getVisibility()!=View.VISIBLE) bbs_theme_mylistview.setVisibility(View.VISIBLE);
							bbs_theme_mylistview.requestLayout();
							blogListAdapter.notifyDataSetChanged();
							isLoading=false;
						}else{
							Message msg2=new Message();
							msg2.what=6;
							handler.sendMessage(msg2);
						}
						
					} catch (Exception e) {
						Log.d("blogListError",e.toString());
						isLoading=false;
					}											
					break; 
				// Shows the own-post list and hides the progress view after the first own-post
				// reply.
				case 6:
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					if(bbs_theme_mylistview.getVisibility()!=View.VISIBLE) bbs_theme_mylistview.setVisibility(View.VISIBLE);
					bbs_theme_mylistview.requestLayout();
					blogListAdapter.notifyDataSetChanged();
					isLoading=false;
					break;
				}
				super.handleMessage(msg);
			}

		};
	}	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bbs_theme_back:
			finish();		 
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			break;
		// Switches to the thread tab; if rows have not arrived yet the list stays hidden and the
		// pending reply shows it through message 2.
		case R.id.bbs_theme_ListTopMenuButton1:
			topPopupWindow.dismiss();
			bbs_theme_title.setText("主题列表");
			bbs_theme_listviewfocus.setVisibility(View.GONE);
			bbs_theme_mylistview.setVisibility(View.GONE);
			whichselect=0;
			if(isOver){
				jallatix_prograss_bar_default.setVisibility(View.GONE);
				myAdapter.notifyDataSetChanged();
				bbs_theme_listview.setVisibility(View.VISIBLE);
			}
			break;
		// Switches to the pinned tab; isFocusOver is set by the first board reply, so the list
		// appears as soon as any reply is parsed.
		case R.id.bbs_theme_ListTopMenuButton2:
			topPopupWindow.dismiss();
			bbs_theme_title.setText("置顶帖子");
			bbs_theme_listview.setVisibility(View.GONE);
			bbs_theme_mylistview.setVisibility(View.GONE);
			whichselect=1;
			
			if(isFocusOver){
				jallatix_prograss_bar_default.setVisibility(View.GONE);
				myAdapterFocus.notifyDataSetChanged();
				bbs_theme_listviewfocus.setVisibility(View.VISIBLE);
			}
			break;
		// Switches to the own-post tab, which needs a signed-in user.
		case R.id.bbs_theme_ListTopMenuButton3:
			topPopupWindow.dismiss();
			bbs_theme_title.setText("我的帖子");
			bbs_theme_listview.setVisibility(View.GONE);
			bbs_theme_listviewfocus.setVisibility(View.GONE);

			// With no user id, the login screen is opened for a result and whichselect is left
			// unchanged because this returns before it is set.
			if(User.uuid.equals("")){
				Intent intent=new Intent(Blog_theme.this,LoginActivity.class);
				intent.putExtra("start", 42);
				startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				return ;
			}

			// The first visit loads page 1; later visits show the list if it has loaded, otherwise
			// keep the progress view until message 3 or 6 shows it.
			if(isMyListFirst){
				isMyListFirst=false;
				getDataForMyList();
			}else{				
				if(isMyListOver){
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					bbs_theme_mylistview.setVisibility(View.VISIBLE);
				}else{
					jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
				}
			}
			whichselect=2;
			break;
		// Post button in the drop-down menu: without a user id the login screen opens without
		// awaiting a result and the menu stays open.
		case R.id.button2:
		if(User.uuid.equals("")){
			Intent intent=new Intent(Blog_theme.this,LoginActivity.class);
			intent.putExtra("start", 30);
			startActivity(intent);
			return;
		}
     	 Intent intent=new Intent(getApplicationContext(), BlogPub.class);
     	 // The posting screen is opened for result 1 so that a result of 100 reloads the board.
     	 if(canPub==true){
    		 intent.putExtra("fid", fidString);
    		 startActivityForResult(intent, 1);
     		 overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
     	 }else{
			 Toast.makeText(Blog_theme.this, "您没有权限在此版块发帖，请到其他版块尝试", Toast.LENGTH_LONG).show();
     	 }
		 bbs_theme_TopMenuImageView.setImageResource(R.drawable.grouplist_title_arrow_down);
		 menuWindow.dismiss();
		break;
		case R.id.button1:
		bbs_theme_TopMenuImageView.setImageResource(R.drawable.grouplist_title_arrow_down);
		startActivity(new Intent(getApplicationContext(), BlogSearch.class));
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);		
     	menuWindow.dismiss();
		break;
		// Opens the drop-down menu at the top right, offset down by its own measured height.
		case R.id.blog_theme_menu:
			menuWindow.showAtLocation((View) findViewById(R.id.blog_theme_layout),
					Gravity.TOP | Gravity.RIGHT, 0, height);
			bbs_theme_TopMenuImageView.setImageResource(R.drawable.grouplist_title_arrow_down);
			break;
		default:
			break;
		}
	}
	/**
	 * Binds thread rows to the shared item layout, reusing recycled views when offered.
	 */
	class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {			
			return list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v;
			if(arg1!=null){
				v=arg1;
			}else{
				v=getLayoutInflater().inflate(R.layout.bbs_theme_item, null);
			}
			HashMap<String, Object> temp = list.get(arg0);
			TextView theme_title = (TextView)v.findViewById(R.id.theme_title);
			TextView theme_name = (TextView)v.findViewById(R.id.theme_name);
			TextView theme_time = (TextView)v.findViewById(R.id.theme_time);
			TextView theme_num = (TextView)v.findViewById(R.id.theme_num);
			tupian=(ImageView)v.findViewById(R.id.tupian);
			theme_title.setText(temp.get("subject").toString());
			theme_name.setText(temp.get("author").toString());
			theme_time.setText(temp.get("dateline").toString());
			theme_num.setText(temp.get("replies").toString());
			String tupianString=temp.get("attachment").toString();
			// Reset in both branches because a recycled view keeps the previous row's visibility;
			// INVISIBLE keeps the icon's space so rows stay aligned.
			if(tupianString.equals("true")){
				tupian.setVisibility(View.VISIBLE);				 
			}else{
				tupian.setVisibility(View.INVISIBLE);
			}			
			return v;
		}	
	}
	
	/**
	 * Same binding as MyAdapter, but reads the pinned list.
	 */
	class MyAdapterFocus extends BaseAdapter{

		@Override
		public int getCount() {			
			return listfocus.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listfocus.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			View v;
			if(arg1!=null){
				v=arg1;
			}else{
				v=getLayoutInflater().inflate(R.layout.bbs_theme_item, null);
			}
			HashMap<String, Object> temp = listfocus.get(arg0);
			TextView theme_title = (TextView)v.findViewById(R.id.theme_title);
			TextView theme_name = (TextView)v.findViewById(R.id.theme_name);
			TextView theme_time = (TextView)v.findViewById(R.id.theme_time);
			TextView theme_num = (TextView)v.findViewById(R.id.theme_num);
			tupian=(ImageView)v.findViewById(R.id.tupian);
			theme_title.setText(temp.get("subject").toString());
			theme_name.setText(temp.get("author").toString());
			theme_time.setText(temp.get("dateline").toString());
			theme_num.setText(temp.get("replies").toString());
			String tupianString=temp.get("attachment").toString();
			if(tupianString.equals("true")){
				tupian.setVisibility(View.VISIBLE);				 
			}else{
				tupian.setVisibility(View.INVISIBLE);
			}
			return v;
		}	
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result 100 on request 1 clears all three lists and flags, returns to the thread tab and
		// reloads from page 1, so the first reply again fills the pinned list and triggers the
		// page 2 fetch.
		if(requestCode==1&&resultCode==100){
			page=1;		
			MyPage=1;
			whichselect=0;
			list.clear();
			listfocus.clear();
			listmy.clear();
			myAdapter.notifyDataSetChanged();
			myAdapterFocus.notifyDataSetChanged();
			blogListAdapter.notifyDataSetChanged();
			bbs_theme_title.setText("主题列表");
			
			isOver=false;
			isFocusOver=false;
			isMyListFirst=true;
			isMyListOver=false;
			getData();
		}else if(requestCode==1&&resultCode==11){
			isMyListFirst=false;
			bbs_theme_listviewfocus.setVisibility(View.GONE);
			bbs_theme_mylistview.setVisibility(View.GONE);
			getDataForMyList();
		}else if(requestCode==1&&resultCode==12){
			
			bbs_theme_title.setText("主题列表");
			bbs_theme_TopMenuImageView.setImageResource(R.drawable.grouplist_title_arrow_down);
			
			bbs_theme_listviewfocus.setVisibility(View.GONE);
			bbs_theme_mylistview.setVisibility(View.GONE);
			
			whichselect=0;
			if(isOver){
				jallatix_prograss_bar_default.setVisibility(View.GONE);
				bbs_theme_listview.setVisibility(View.VISIBLE);
			}else{
				jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
			}
						
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Same exit and slide animation as the back button.
		finish();		 
		overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	/**
	 * Binds the user's own posts to the blog item layout, with the face image and name opening
	 * that author's page.
	 */
	class BlogListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return listmy.size();
		}
		@Override
		public Object getItem(int arg0) {
			return listmy.get(arg0);
		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
		@Override
		public View getView(final int index, View arg1, ViewGroup arg2) {
			View v = arg1;
			// The bound check guards calls made with a stale index while listmy changes; such a
			// call returns the offered view unchanged.
			if (index < listmy.size()) {
				if (arg1 != null) {
					v = arg1;
				} else {
					v = getLayoutInflater().inflate(R.layout.blog_item, null);
				}
				String authorid=listmy.get(index).get("authorid").toString();
				ImageView faceImg = (ImageView) v.findViewById(R.id.blogListUserFace);
				DisplayImageUtils.displayImage(getApplicationContext(), faceImg, MyString.toSelecctImagPath(listmy.get(index).get("faceUrl").toString()));
				// This listener keeps the author id read at bind time, while the name listener
				// below looks it up by index when tapped.
				faceImg.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Blog_theme.this,BlogUserIndex.class);
						intent.putExtra("authorid", authorid);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
				faceImg.setTag("face" + index);
				TextView username = (TextView) v.findViewById(R.id.blogListUserName);
				username.setText(listmy.get(index).get("author").toString());
				username.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(Blog_theme.this,BlogUserIndex.class);
						intent.putExtra("authorid", listmy.get(index).get("authorid").toString());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
				TextView content = (TextView) v.findViewById(R.id.blogListContent);
				// Always shows the quoted thread: a post quoting author A with text "hi" shows "A
				// : hi...", and a post without one shows " : ...".
				content.setText(smileyParser.replace(listmy.get(index).get("relateAuthor").toString()+" : "+
						listmy.get(index).get("relateMessage").toString()+"..."));
				TextView pubTime = (TextView) v.findViewById(R.id.blogListPubTime);
				pubTime.setText(listmy.get(index).get("dateline").toString());
				TextView appcate = (TextView) v.findViewById(R.id.blogListAppCate);
				appcate.setText(User.getAppCate(listmy.get(index).get("appcate").toString()));
				TextView replies = (TextView) v.findViewById(R.id.blogListReplies);
				View threadLayout = v.findViewById(R.id.blogListThreadLayout);
				TextView threadTextView = (TextView) v.findViewById(R.id.blogListThreadTextView);
				String first=listmy.get(index).get("first").toString();
				replies.setText(listmy.get(index).get("replies").toString());
				// Rows whose first flag is exactly "false" also show the post's own message in the
				// thread block; the block is hidden otherwise, which also resets recycled views.
				if(first.equals("false")){
					threadLayout.setVisibility(View.VISIBLE);
					threadTextView.setText(smileyParser.replace(listmy.get(index).get("message").toString()));
				}else{
					threadLayout.setVisibility(View.GONE);
				}
				
			}
			return v;
		}
		
	}
}
