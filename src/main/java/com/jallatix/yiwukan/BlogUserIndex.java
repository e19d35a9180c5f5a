/*
 * Shows the profile page of the forum user whose id arrives in the "authorid" intent extra, and
 * lets the viewer follow or unfollow that user. onCreate finds the views, installs a main-looper
 * handler, then calls loadUserInfo, which fetches the profile and, inside that success callback,
 * the viewer's follow status. Message 1 is posted only after both replies arrive. The network
 * callbacks never change views themselves: they post codes (0 load failed, 1 profile ready, 11
 * follow reply, 12 unfollow reply, 13 server error) that the handler turns into UI changes.
 * userMap is filled by the profile load and read by the handler and by the follow, shop and
 * blog-list listeners.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CircleImageView;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BlogUserIndex extends Activity{
	/**
	 * Read from the intent in setUi. It is sent as uid to getUserInfo.htm and used to build the
	 * face image URL in the handler.
	 */
	String authorid;
	ImageButton blogUserIndexBackButton;
	Button blogUserIndexReloadButton;
	LinearLayout person_page;
	TextView titleTextView;
	RelativeLayout jallatix_prograss_bar_default;
	ScrollView userIndexScrollView;
	RelativeLayout userIndexShopInfoLayout;
	CircleImageView userface_iamge;
	/**
	 * Created in setHandler before loadUserInfo starts, so every callback that posts to it finds
	 * it set.
	 */
	Handler handler;	
	/**
	 * Null until the profile reply parses. Each load replaces it with a fresh map of string
	 * values. "guanZhu" is added later with the raw follow-status reply.
	 */
	HashMap<String,Object> userMap;
	/**
	 * Button 1 sends the follow request and is shown while the viewer does not follow this user.
	 * Button 2 sends the unfollow request and is shown while they do.
	 */
	Button userIndexGuanZhuButton1,userIndexGuanZhuButton2;
	Button userIndexGoShopButton,userIndexGoBlogListButton;
	TextView userIndexUserIntro,userIndexUserName;
	TextView userIndexShopNameTitleName1,userIndexShopNameTitleAmounts1,userIndexShopNameTitleContacts1,userIndexShopNameTitlePhone1;
	TextView userIndexBlogsTitle1,userIndexBlogsFloor1,userIndexFollowCount1;
	SharedPreferences sp;
	private ImageOptions imageOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_user_index);		
		sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);		
		imageOptions = new ImageOptions.Builder()
				.setPlaceholderScaleType(ImageView.ScaleType.CENTER_CROP)
				.setFailureDrawableId(R.drawable.def_face)
				.build();
		
		// The order matters. setUi finds the views and reads authorid, and setHandler creates the
		// handler, before loadUserInfo sends requests whose callbacks post to that handler.
		setUi();
		setHandler();		
		loadUserInfo();	
		
	}
	
	@Override
	protected void onResume() {
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	
	
	
	private void setUi(){
		// If the extra is missing, authorid stays null and is sent that way as the uid.
		authorid = getIntent().getStringExtra("authorid");
		
		blogUserIndexBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
		blogUserIndexReloadButton = (Button) findViewById(R.id.top_nav1_search);		
		titleTextView = (TextView) findViewById(R.id.top_nav1_title);
		
		titleTextView.setText("个人主页");
		
		blogUserIndexBackButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				finish();
				// Called after finish() so the closing screen uses the slide-right animation.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		blogUserIndexReloadButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				 
			}
		});
		
		setUserWidget();//关键组件
	}
	
	private void setUserWidget(){
		
		person_page = (LinearLayout) findViewById(R.id.person_page);
		jallatix_prograss_bar_default = (RelativeLayout) findViewById(R.id.jallatix_prograss_bar_default);
		userIndexScrollView = (ScrollView) findViewById(R.id.userIndexScrollView);
		// The content stays hidden until message 1 fills it, so empty fields are never shown.
		userIndexScrollView.setVisibility(View.GONE);
		
		person_page.setVisibility(View.GONE);
		userIndexShopInfoLayout = (RelativeLayout) findViewById(R.id.userIndexShopInfoLayout);	
		
		userface_iamge = (CircleImageView) findViewById(R.id.userface_iamge);
		
		userIndexGuanZhuButton1 = (Button) findViewById(R.id.userIndexGuanZhuButton1);
		userIndexGuanZhuButton2 = (Button) findViewById(R.id.userIndexGuanZhuButton2);
		userIndexGoShopButton = (Button) findViewById(R.id.userIndexGoShopButton);
		userIndexGoBlogListButton = (Button) findViewById(R.id.userIndexGoBlogListButton);
		
		userIndexUserIntro = (TextView) findViewById(R.id.userIndexUserIntro);
		userIndexUserName = (TextView) findViewById(R.id.userIndexUserName);		
		userIndexUserName.getPaint().setFakeBoldText(true);
		
		userIndexShopNameTitleName1 = (TextView) findViewById(R.id.userIndexShopNameTitleName1);
		userIndexShopNameTitleAmounts1 = (TextView) findViewById(R.id.userIndexShopNameTitleAmounts1);
		userIndexShopNameTitleContacts1 = (TextView) findViewById(R.id.userIndexShopNameTitleContacts1);
		userIndexShopNameTitlePhone1 = (TextView) findViewById(R.id.userIndexShopNameTitlePhone1);
		
		userIndexBlogsTitle1 = (TextView) findViewById(R.id.userIndexBlogsTitle1);
		userIndexBlogsFloor1 = (TextView) findViewById(R.id.userIndexBlogsFloor1);
		userIndexFollowCount1 = (TextView) findViewById(R.id.userIndexFollowCount1);
		
		userIndexGuanZhuButton1.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {	
				// The spinner appears and the button hides at once, so a second tap cannot send a
				// duplicate request. The handler restores the buttons when the reply arrives.
				jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
				userIndexGuanZhuButton1.setVisibility(View.GONE);
				String url= MyString.APP_SERVER_PATH+"bbs/login/listenOthers.htm";
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("uuid", User.uuid);
				// fid is the viewed user's bbsId from the profile load. This only works once
				// userMap has been filled.
				parms.put("fid", userMap.get("bbsId"));
				parms.put("uid", User.userId);				
				XUtilsHttp.Get(url, parms, new XutilsCallBack<String>(){
					public void onSuccess(String guanZhuRes) {
						super.onSuccess(guanZhuRes);
						Message msg = new Message();
						// A reply containing "sessionId参数" means the session is missing. It
						// triggers auto-login and posts no message. onActivityResult resends the
						// follow request when a login result comes back.
						if(guanZhuRes.contains("sessionId参数")){
							User.autoLogin(BlogUserIndex.this);
							return;
						}
						else if(guanZhuRes.startsWith("HTTP")){
							msg.what = 13;
							handler.sendMessage(msg);
						}							
						else{
							msg.obj=guanZhuRes;
							msg.what = 11;//表示获取到关注结果
							handler.sendMessage(msg);
						}
					}
				});
			}
		});
		
		userIndexGuanZhuButton2.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
				userIndexGuanZhuButton2.setVisibility(View.GONE);
				String url= MyString.APP_SERVER_PATH+"bbs/login/listenCancel.htm";
				Map<String, Object> parms = new HashMap<String, Object>();
				parms.put("uuid", User.uuid);
				parms.put("uid", User.userId);
				parms.put("fid", userMap.get("bbsId"));
				XUtilsHttp.Get(url, parms, new XutilsCallBack<String>(){
					public void onSuccess(String guanZhuRes) {
						super.onSuccess(guanZhuRes);
						Message msg = new Message();
						// Unlike the follow path, there is no "HTTP" check here. Any other reply
						// goes to message 12, which parses it as JSON.
						if(guanZhuRes.contains("sessionId参数")){
							User.autoLogin(BlogUserIndex.this);
							return;
						}
						else{
							msg.obj=guanZhuRes;
							msg.what = 12;//表示获取到取消关注结果
							handler.sendMessage(msg);						
							}
						}
					});				
					
			}
		});
		

		userIndexGoShopButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent2 = new Intent(BlogUserIndex.this,
						StoreDetailViewActivity.class);
				// Opens the store screen for this user's shop, passing shopId under the key
				// "shopid".
				intent2.putExtra("shopid",userMap.get("shopId").toString());//商铺ID
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		userIndexGoBlogListButton.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				Intent intent3 = new Intent(BlogUserIndex.this,BlogUserBlogList.class);
				// Opens the user's post list, keyed by the forum id bbsId.
				intent3.putExtra("bbsId",userMap.get("bbsId").toString());
				startActivity(intent3);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});	
		
	}
	
	private void loadUserInfo(){
		// Two requests run in sequence: the profile here, then the follow status inside its
		// success callback.
		String returnurl= MyString.APP_SERVER_PATH+"bbs/getUserInfo.htm";				
		Map<String, Object> parms = new HashMap<String, Object>();				
		parms.put("uid", authorid);
		XUtilsHttp.Get(returnurl, parms, new XutilsCallBack<String>(){
			public void onSuccess(String json) {
				super.onSuccess(json);				 
				// Declared final because the nested follow-status callback captures it and posts
				// it.
				final Message msg = new Message();
				try{
					// getString throws JSONException if any key is absent, so a single missing
					// field fails the whole load and posts message 0. A JSON null value comes back
					// as the text "null".
					JSONObject jobj = new JSONObject(json);
					userMap = new HashMap<String, Object>();
					userMap.put("userId", jobj.getString("userId"));
					userMap.put("bbsId", jobj.getString("bbsId"));
					userMap.put("userName", jobj.getString("userName"));
					
					userMap.put("bbsName", jobj.getString("bbsName"));
					userMap.put("shopName", jobj.getString("shopName"));
					userMap.put("productCount", jobj.getString("productCount"));
					userMap.put("postCount", jobj.getString("postCount"));
					userMap.put("replyCount", jobj.getString("replyCount"));
					userMap.put("userType", jobj.getString("userType"));
					userMap.put("followCount", jobj.getString("followCount"));
					userMap.put("contacter", jobj.getString("contacter"));
					userMap.put("telephone", jobj.getString("telephone"));
					userMap.put("mobile", jobj.getString("mobile"));
					userMap.put("address", jobj.getString("address"));
					userMap.put("shopId", jobj.getString("shopId"));
					userMap.put("faceBitMap", jobj.getString("bbsId"));		
					//加载关注
					String returnurl = MyString.APP_SERVER_PATH + "bbs/follow.htm";		
					Map<String, Object> parms = new HashMap<String, Object>();				
					parms.put("uuid", User.uuid);
					parms.put("uid", User.bbsId);
					parms.put("fid", jobj.getString("bbsId"));
					XUtilsHttp.Get(returnurl, parms, new XutilsCallBack<String>(){						
						@Override
						public void onSuccess(String guanZhuString) {
							super.onSuccess(guanZhuString);
							userMap.put("guanZhu", guanZhuString);
							// Posting from here means the handler always finds "guanZhu" in
							// userMap when it handles message 1.
							msg.what=1;//表示获取到数据成功,下面去更新图像显示
							handler.sendMessage(msg);						
						}	
					});	
				}
				catch(Exception e){ 
					// This catch also covers anything thrown while building the second request.
					msg.what=0;//表示获取到数据失败
					handler.sendMessage(msg);						
				}
			}
		});			
	}
	

	private void setHandler(){
		
		// Bound to the main looper so every view change runs on the UI thread, whatever thread the
		// callbacks use.
		handler = new Handler(Looper.getMainLooper()){
			public void handleMessage(android.os.Message msg) {	
				if(msg.what==1){
					// A bbsName of "null" (org.json's text for a JSON null) is treated as an
					// unknown user. finish() does not return from this method, so the steps below
					// still run.
					if(userMap.get("bbsName").toString().equals("null")){
						Toast.makeText(BlogUserIndex.this, "无法获取当前用户信息！", Toast.LENGTH_LONG).show();
						finish();
					}
					 String userFaceUrl=User.getUserFaceUrl(authorid);
					 //设置用户头像
					 DisplayImageUtils.displayImage(x.app(), userface_iamge, MyString.toSelecctImagPath(userFaceUrl));
					userIndexScrollView.setVisibility(View.VISIBLE);					
					person_page.setVisibility(View.VISIBLE);					
					userIndexUserName.setText(userMap.get("bbsName").toString());
					
					// When viewers open their own profile, both follow buttons are hidden.
					if(User.bbsId.equals(userMap.get("bbsId").toString())){
						userIndexGuanZhuButton1.setVisibility(View.GONE);
						userIndexGuanZhuButton2.setVisibility(View.GONE);
					}	
					else{
						// The follow-status body must be exactly "true". Any other text, including
						// an error body, shows the follow button.
						if(userMap.get("guanZhu").equals("true")){
							userIndexGuanZhuButton1.setVisibility(View.GONE);
							userIndexGuanZhuButton2.setVisibility(View.VISIBLE);
						}
						else{
							userIndexGuanZhuButton1.setVisibility(View.VISIBLE);
							userIndexGuanZhuButton2.setVisibility(View.GONE);
						}
					}
					
					
					Logger.getLogger(getClass()).d("User.getUserFaceUrlSmall(authorid)==%s,mid = %s", User.getUserFaceUrlSmall(authorid),User.getUserFaceUrl(authorid));					
					
					// userType "1" marks a merchant. Only merchants get the shop panel (name,
					// product count, contact, mobile) and the certified-merchant intro. Other
					// users get the personal label and no shop button.
					if(userMap.get("userType").toString().equals("1")){
						userIndexShopInfoLayout.setVisibility(View.VISIBLE);						
						userIndexShopNameTitleName1.setText(userMap.get("shopName").toString());						
						userIndexShopNameTitleAmounts1.setText(userMap.get("productCount").toString());
						userIndexShopNameTitleContacts1.setText(userMap.get("contacter").toString());
						userIndexShopNameTitlePhone1.setText(userMap.get("mobile").toString());
						userIndexUserIntro.setVisibility(View.VISIBLE);
						userIndexUserIntro.setText("义乌购认证商家");
					}
					else{
						userIndexShopInfoLayout.setVisibility(View.GONE);
						userIndexUserIntro.setText("个人用户");
						userIndexGoShopButton.setVisibility(View.GONE);
					}
					
					// The post, reply and follow counts are shown for both user types.
					userIndexBlogsTitle1.setText(userMap.get("postCount").toString());
					userIndexBlogsFloor1.setText(userMap.get("replyCount").toString());
					userIndexFollowCount1.setText(userMap.get("followCount").toString());
					
					
					// The spinner is hidden here on the success path. Message 0 only shows a
					// toast.
					jallatix_prograss_bar_default.setVisibility(View.GONE);
				}
				else if(msg.what==0){
					// After a failed load, the content views stay hidden.
					Toast.makeText(BlogUserIndex.this, "链接超时", Toast.LENGTH_LONG).show();
				}
				else if(msg.what==11){
					try {
						// The reply must be JSON with a "resultFlag" string. The value "true"
						// swaps the visible button to unfollow.
						JSONObject jobject = new JSONObject(msg.obj.toString());
						String jsonString = jobject.getString("resultFlag");	
						
						if(jsonString.equals("true")){							 
							DefaultToast.shortToast(BlogUserIndex.this, "关注成功");
							userIndexGuanZhuButton1.setVisibility(View.GONE);
							userIndexGuanZhuButton2.setVisibility(View.VISIBLE);		
						}		
						else{							
							 DefaultToast.shortToast(BlogUserIndex.this, "关注失败,请您重试。");
						}	
						// This sits inside the try. A JSONException is handled in the catch, which
						// restores button 1 and hides the progress bar.
						jallatix_prograss_bar_default.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
						DefaultToast.shortToast(BlogUserIndex.this, "关注失败,请您重试。");
						// After a parse error, button 1 is shown again so the user can retry.
						userIndexGuanZhuButton1.setVisibility(View.VISIBLE);
						jallatix_prograss_bar_default.setVisibility(View.GONE);
					}
				}
				else if(msg.what==12){
					try {
						// This mirrors message 11 for unfollow. Success puts the follow button
						// back.
						JSONObject jobject = new JSONObject(msg.obj.toString());
						String jsonString = jobject.getString("resultFlag");	
						if(jsonString.equals("true")){							
							DefaultToast.shortToast(BlogUserIndex.this, "已取消关注");
							userIndexGuanZhuButton1.setVisibility(View.VISIBLE);
							userIndexGuanZhuButton2.setVisibility(View.GONE);							
						}
						else{
							 DefaultToast.shortToast(BlogUserIndex.this, "取消关注失败，请检查网络连接");
						}
						jallatix_prograss_bar_default.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
						DefaultToast.shortToast(BlogUserIndex.this, "取消关注失败，请检查网络连接");
						// After a parse error, button 2 is shown again so the user can retry the
						// unfollow.
						userIndexGuanZhuButton2.setVisibility(View.VISIBLE);
						jallatix_prograss_bar_default.setVisibility(View.GONE);
					}
				}
				else if(msg.what==13){
					// Uses the application context for this toast, unlike the other toasts.
					Toast.makeText(BlogUserIndex.this.getApplicationContext(), "服务器未响应,请稍后尝试", Toast.LENGTH_LONG).show();
					// Message 13 is posted only from the follow path, so only button 1 is brought
					// back.
					userIndexGuanZhuButton1.setVisibility(View.VISIBLE);
					jallatix_prograss_bar_default.setVisibility(View.GONE);
				}
				super.handleMessage(msg);
			}
		};
	}
	// 按下后退键
	public void onBackPressed() {
		// Applies the same slide-right exit animation as the back button before the default back
		// handling.
		finish();
		overridePendingTransition(R.anim.push_right_in,
				R.anim.push_right_out);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 with result code 100 is taken as a login success. The follow request is
		// resent with the same parameters, and its reply goes to message 11. There is no "HTTP"
		// check on this path.
		if(requestCode==1&&resultCode==100){
			//登录成功后回调这里，重新发送关注请求
			String url = MyString.APP_SERVER_PATH + "bbs/login/listenOthers.htm";	
			Map<String,Object> params = new HashMap<String,Object>();
			params.put("uid", User.userId);
			params.put("uuid", User.uuid);
			// This relies on userMap already holding the viewed user's bbsId from the earlier
			// profile load.
			params.put("fid", userMap.get("bbsId"));
			XUtilsHttp.Get(url, params, new XutilsCallBack<String>(){
				
				public void onSuccess(String result) {
					super.onSuccess(result);
					Message msg = new Message();
					if(result.contains("sessionId参数")){
						User.autoLogin(BlogUserIndex.this);
						return;
					}else{
						msg.obj=result;
						msg.what=11;//表示获取到关注结果
						handler.sendMessage(msg);											
					}
				}
			});
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
 
	
	
	
	

}
