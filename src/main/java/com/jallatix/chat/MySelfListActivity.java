/*
 * Shows the signed-in user's chat contacts as a paged pull-to-refresh list, with nickname search,
 * long-press deletion and opening a conversation. Each POST response is parsed with fastjson into
 * the shared `list`, which is handed to the adapter after every change. `cpage` and `count` drive
 * paging, and the shared `map` is cleared and refilled before each request. The end of a refresh
 * or load-more is reported through `mHandler` messages 1, 2 and 3. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, reloads page one or patches a label, while
 * static flags let other screens ask for a reload or check whether this screen is visible.
 */
package com.jallatix.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jallatix.chat.adapter.MyselfListAdapter;
import com.jallatix.chat.model.friendList;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.MyString;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.creditpayment.Views.ZoomImageView;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.x;

/**
 * 
 * 联系人列表：支持分页加载、搜索和删除联系人
 *
 */
@Deprecated
public class MySelfListActivity extends Activity{
	/**
	 * Set true in onResume and false in onPause; it is static so other classes can check whether
	 * this screen is visible.
	 */
	public static boolean isForeground;
	/**
	 * Static request to reload page one on the next onResume. It is set when the user is sent to
	 * login and cleared as soon as the reload starts.
	 */
	public static boolean isToLoad;
	/**
	 * Cleared when a contact is opened; onActivityResult reorders the list only while it is false.
	 */
	public static boolean isHaveNotify;
	/**
	 * Double-back-to-exit window, true for 2000 ms after the first back press.
	 */
	private boolean isExit = false;
	private LinearLayout loadingView;
	private SwitchXRecyclerView xRecyclerView;
	private TextView recycler_view_empty;
	MyselfListAdapter adapter;
	/**
	 * Rows currently shown, either loaded contact pages or a search result. Click callbacks report
	 * positions one higher than the index into this list.
	 */
	List<friendList.ResultBean.CommonBean> list = new ArrayList<friendList.ResultBean.CommonBean>();
	/**
	 * Request parameters shared by every POST; each request clears and refills it, so it only ever
	 * holds one request's parameters.
	 */
	public Map<String, Object> map = new HashMap<String, Object>();
	public int pageSize = 10;// 每页条数
	/**
	 * Total reported by the server; load-more fetches another page only while list.size() is below
	 * it.
	 */
	int count = 0;// 总条数
	/**
	 * Current 1-based page; reset to 1 for a refresh and incremented before a load-more.
	 */
	int cpage = 1;// 第一页
	public LayoutInflater inflate;
	private EditText edit;
	private Button activity_chat_cancel_search;
	Handler mHandler;
	private PopupWindow popupWindow;
	private InputMethodManager imm;
	/**
	 * List index of the contact last opened; an update_nick broadcast writes the new label into
	 * this row.
	 */
	private int onItemPostion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_myself_layout);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inflate = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The handler is created before initView, whose listeners post to it.
		setHandler();
		initView();
		initSearch();
		// The receiver is registered on the app-wide LocalBroadcastManager, so onDestroy must
		// unregister it from that same instance.
		mBroadcastReceiver = new MyBroadcastReceiver();
		//注册本地广播
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(MyString.BROADCAST_CHAT_ACTION);
		intentFilter.addAction("update_nick");
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
	}
	/**
	 * 
	 * 初始化搜索
	 */
	private void initSearch() {
		
		edit = (EditText) findViewById(R.id.activity_chat_edit_search);
		edit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
		    @Override  
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	// Searches on either the keyboard's search action or an Enter key event; returning
		    	// true consumes the event.
		    	if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
		    		toSearch();
                    return true;
                }
                return false;
		    }  
		}); 
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// An empty uuid means no signed-in user, so login is opened and isToLoad is set. When this
		// screen resumes after login, page one is then fetched.
		if (User.uuid.length() == 0) {
			isToLoad = true;
			Intent intent = new Intent(x.app(),LoginActivity.class);
			intent.putExtra("start", "0");
			startActivity(intent);
			return;
		}
		// Reloads only on request, for example after login or when another screen has set the
		// flag.
		if (isToLoad) {
			cpage = 1;
			getData(1);
			isToLoad = false;
		}
		if (User.uuid.length() > 0) {
			// Writes false to the per-user preference whose key is userId followed by
			// "_isHaveMsgData".
			SPUtils.put(x.app(), User.userId+ "_isHaveMsgData", false);
		}
	}
	
	/**
	 * 
	 * 获取联系人列表
	 * @param type 1.下拉刷新  2.加载更多
	 */
	private void getData(final int type) {
		// Fetches page cpage and replaces the list (page 1) or appends to it. type only selects
		// which handler message ends the spinner: 1 ends a refresh, any other value ends a
		// load-more.
		getCountData();
		map.clear();
		map.put("uuid", User.uuid);
		map.put("cpage", cpage);
		if (isHaveNotify && list != null && list.size() > 0) {
			map.put("pageSize", 10);
		}else{
			map.put("pageSize", 10);
		}
		// A normal list load leaves search mode by hiding the cancel-search button.
		activity_chat_cancel_search.setVisibility(View.GONE);
		XUtilsHttp.Post(com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/friendList.htm",map,new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				// Matches when the text occurs anywhere in the response.
				if(result.indexOf("sessionId参数") >= 0){
					// A response mentioning the sessionId parameter is treated as an expired
					// session: login opens and the list is left unchanged.
					Intent intent = new Intent(x.app(),LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					return;
				}
				friendList fl = JSON.parseObject(result, friendList.class);
				if(fl == null) return;
				count = fl.getCount();
				if(list == null) list = new ArrayList<>();
				// Page one makes list point to the parsed array itself; later pages append to it.
				// For example, with count 23 and pages of 10, the list holds 10, 20 and then 23
				// rows.
				if(cpage == 1){
					list.clear();
					list = fl.getResult().getCommon();
				}else{
					list.addAll(fl.getResult().getCommon());
				}
				
				// Guards against a null array in the response, so the size and empty checks below
				// cannot throw.
				if(list == null) list = new ArrayList<>();
				int size = list.size();
				// The adapter is refreshed only while the loaded size is at most count.
				if(size >= 0 && size <= count){
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
				}
				if(list != null && list.size() == 0){
					recycler_view_empty.setVisibility(View.VISIBLE);
					recycler_view_empty.setText("暂无联系人");
				}else{
					recycler_view_empty.setVisibility(View.GONE);
				}
				if(type == 1){
					mHandler.sendEmptyMessage(1);
				}else{
					mHandler.sendEmptyMessage(2);
				}
				// Clears the search box after every successful load.
				edit.setText("");
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed load-more undoes the increment from onLoadMore, so the next attempt
				// asks for the same page. A failed refresh sends no message.
				if(type == 2){
					cpage --;
					mHandler.sendEmptyMessage(2);
				}
			}
		});
	}
	/**
	 * 
	 * 延迟发送聊天广播
	 */
	private void getCountData() {
		// Sends BROADCAST_CHAT_ACTION 500 ms later without isFresh. This screen's own receiver
		// treats the missing extra as false and does not reload, so the broadcast only reaches
		// other receivers of that action.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();  
				intent.setAction(MyString.BROADCAST_CHAT_ACTION);  
				LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);               
			}
		}, 500);
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		ImageButton more_back = (ImageButton) findViewById(R.id.more_back);
		more_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The back button appears only when the screen was opened with MainIndexActivity.come_menu
		// set.
		if (MainIndexActivity.come_menu) {
			more_back.setVisibility(View.VISIBLE);
		}else {
			more_back.setVisibility(View.GONE);
		}
		activity_chat_cancel_search = (Button) findViewById(R.id.activity_chat_cancel_search);
		activity_chat_cancel_search.setVisibility(View.GONE);
		activity_chat_cancel_search.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancelling a search reloads page one, and that load hides this button again.
				cpage = 1;
				getData(1);
			}
		});
		
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		xRecyclerView = (SwitchXRecyclerView) findViewById(R.id.xRecyclerView);
		recycler_view_empty = (TextView) findViewById(R.id.recycler_view_empty);
		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
			@Override
			public void onRefresh() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Runs 300 ms after the pull gesture, starting again from page one.
						cpage = 1;
						getData(1);
					}
				}, 300);
			}

			@Override
			public void onLoadMore() {
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 还有未加载的数据时加载下一页
						if(list != null && list.size() < count){
							cpage ++;
							getData(2);
						}else{
							mHandler.sendEmptyMessage(3);
						}
					}
				}, 1);
			}
		});

		adapter = new MyselfListAdapter(x.app());
		xRecyclerView.setAdapter(adapter);
		adapter.switchMode(false);
		adapter.setOnItemClickListener(new MyselfListAdapter.MyItemClickListener() {
			@Override
			public void onItemCheckClick(View view, int postion) {}
			@Override
			public void onItemClick(View view, int postion) {
				// Position 0 or an empty list does nothing; otherwise postone is the list index.
				if(postion >= 1 && list != null && list.size() != 0){
					int postone = postion -1;
					onItemPostion = postone;
					String friend_id = list.get(postone).getFRIEND_ID();
					isHaveNotify = false;
					
					Intent intent = new Intent(x.app(),OtherChatListActivity.class);
					// Each row holds both parties. If FRIEND_ID is the current user, the other
					// party is the USER_* side and the unread count is read from FRIEND_UNREAD;
					// otherwise the sides are swapped. A label is preferred over a nickname.
					if(friend_id.equals(User.userId)){
						intent.putExtra("otherId", list.get(postone).getUSER_ID());
						if(list.get(postone).isHaveUSER_LABLE()){
							intent.putExtra("relatedName", list.get(postone).getUSER_LABEL());
							intent.putExtra("isHaveLabel", true);
						}else{
							intent.putExtra("relatedName", list.get(postone).getUSER_NICK());
							intent.putExtra("isHaveLabel", false);
						}
						intent.putExtra("relatedPhoto", list.get(postone).getUSER_PHOTO());
						intent.putExtra("unreadCount", list.get(postone).getFRIEND_UNREAD());
					}else{
						intent.putExtra("otherId", list.get(postone).getFRIEND_ID());
						if(list.get(postone).isHaveFRIEND_LABEL()){
							intent.putExtra("relatedName", list.get(postone).getFRIEND_LABEL());
							intent.putExtra("isHaveLabel", true);
						}else{
							intent.putExtra("relatedName", list.get(postone).getFRIEND_NICK());
							intent.putExtra("isHaveLabel", false);
						}
						intent.putExtra("relatedPhoto", list.get(postone).getFRIEND_PHOTO());
						intent.putExtra("unreadCount", list.get(postone).getUSER_UNREAD());
					}
					intent.putExtra("postion", postone);
					// onActivityResult checks for result code 9999 and reads back the "postion"
					// extra to find this row.
					startActivityForResult(intent, 9999);
				}
			}
			
			@Override
			public void onItemLongBtnClick(View view, final int postion) {
				// A long press shows a one-item popup; tapping the item closes it and deletes the
				// contact.
				final View showView = inflate.inflate(R.layout.block_alert_layout, null);
				TextView show_text = (TextView)showView.findViewById(R.id.show_text);
				show_text.setText("删除");
				popupShow(view,showView);
				showView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// The id sent is the party that is not the current user: FRIEND_ID when
						// USER_ID is the current user, otherwise USER_ID. The index passed is
						// already shifted down by one.
						deleteUser(postion-1,list.get(postion-1).getUSER_ID().equals(User.userId) ? list.get(postion-1).getFRIEND_ID() : list.get(postion-1).getUSER_ID());
					}
				});
			}

			@Override
			public void onDeleteClick(View view, int position) {

			}
		});
		
		// Puts the list into its refreshing state. isToLoad is cleared so the first onResume does
		// not start another page-one load.
		xRecyclerView.setRefreshing(true);
		isToLoad = false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a conversation returns result 9999, the row at "postion" (default 1) moves to the
		// top. Its unread counts are zeroed and its last message type, content and time updated,
		// so [A,B,C] with position 2 becomes [C,A,B]. Any exception is swallowed and the list
		// stays as it was.
		if(resultCode == 9999 && data != null && !isHaveNotify){
			try {
				getCountData();
				int postion = data.getIntExtra("postion", 1);
				int type = data.getIntExtra("type", 0);
				String content = data.getStringExtra("content");
				String time = data.getStringExtra("time");
				
				friendList.ResultBean.CommonBean removeData = list.remove(postion);
				removeData.setFRIEND_UNREAD("0");
				removeData.setUSER_UNREAD("0");
				removeData.setTYPE(type);
				removeData.setCONTENT(content);
				removeData.setCREATE_TIME(time);
				list.add(0,removeData);
				adapter.setDatas(list);
				adapter.notifyDataSetChanged();
			} catch (Exception e) {
			}
		}
	}
	
	private void setHandler() {
		// The handler uses the looper of the thread that runs onCreate. Message 1 ends a refresh,
		// re-enables load-more and hides the keyboard. Message 2 ends a load-more. Message 3 ends
		// a load-more and disables further pages.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == 1){
					xRecyclerView.refreshComplete();
					xRecyclerView.setLoadingMoreEnabled(true);
					if(imm != null){
						imm.hideSoftInputFromWindow(MySelfListActivity.this.getWindow().getDecorView().getWindowToken(), 0);
					}
				}else if(msg.what == 2){
					xRecyclerView.loadMoreComplete();
				}else if(msg.what == 3){
					xRecyclerView.loadMoreComplete();
					xRecyclerView.setLoadingMoreEnabled(false);
				}
			}
		};
	}
	
	@Override
	public void onBackPressed() {
		// When opened from the menu, the flag is cleared and the screen closes. Otherwise the
		// first back press shows a toast and arms isExit. A second press within 2 s opens the home
		// screen instead of finishing this activity.
		if(MainIndexActivity.come_menu){
			MainIndexActivity.come_menu = false;
			this.finish();
			super.onBackPressed();
		}else{
			if (!isExit) {
				isExit = true;
				DefaultToast.shortToast(MySelfListActivity.this,"再按一次返回键退出义乌购");
				// The Timer disarms isExit after 2000 ms.
				new Timer().schedule(new TimerTask() {
					@Override
					public void run() {
						isExit = false;
					}
				}, 2000);
			} else {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;
		// Hides the soft keyboard whenever the screen leaves the foreground.
		if(imm != null){
			imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
		}
	}	
	/**
	 * 
	 * 删除联系人
	 * @param postion
	 * @param otherId
	 */
	private void deleteUser(final int postion,String otherId) {
		// postion is a list index. The call succeeds when "true" appears in the response after its
		// first character, and the row is then removed locally without a reload.
		map.clear();
		map.put("uuid", User.uuid);
		map.put("friendId", otherId);
		XUtilsHttp.Post(com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/deleteFriend.htm",map,new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if(result.indexOf("true")>0){
					list.remove(postion);
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
					DefaultToast.shortToast(MySelfListActivity.this, "删除成功");
				}else{
					DefaultToast.shortToast(MySelfListActivity.this, "删除失败");
				}
				
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				DefaultToast.shortToast(MySelfListActivity.this, "删除失败");
			}
		});
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
	}
	MyBroadcastReceiver mBroadcastReceiver;
	
    public void ImgShowDialog(String path) {
    	
    	// Builds the image URL from path with the size argument "800". A full-screen dialog sized
    	// to the screen shows it in a ZoomImageView through Glide, with a loading drawable as
    	// placeholder and error image.
    	String bigShowImgUrl = com.jallatix.utils.MyString.replaceImgSize(com.jallatix.utils.MyString.toSelecctImagPath(path),"800");
    	final View view = LayoutInflater.from(this).inflate(R.layout.show_big_image_layout,null);
    	final Dialog mobileShowDialog = new Dialog(this,R.style.Dialog_Fullscreen);
        mobileShowDialog.setCanceledOnTouchOutside(true);
        mobileShowDialog.setCancelable(true);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()));
        WindowManager.LayoutParams lp = mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(view,linearParams);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
        final ZoomImageView zoomImageView = (ZoomImageView) view.findViewById(R.id.scale_main);
        LinearLayout layout_btn = (LinearLayout) view.findViewById(R.id.layout_btn);
 	 	// The button bar of the shared layout is hidden for this viewer.
 	 	layout_btn.setVisibility(View.GONE);
        Glide.with(MySelfListActivity.this)
    				.load(bigShowImgUrl)
    				.error(R.drawable.image_loading)
    				.placeholder(R.drawable.image_loading)
    				.fitCenter()
    				.into(zoomImageView);
        ImageView scale_main_close = (ImageView) view.findViewById(R.id.scale_main_close);
        scale_main_close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mobileShowDialog.dismiss();
			}
		});
        ImageView scale_main_switch = (ImageView) view.findViewById(R.id.scale_main_switch);
        scale_main_switch.setOnClickListener(new View.OnClickListener() {
        	
        	@Override
        	public void onClick(View v) {
        		// Each tap rotates whatever bitmap is currently shown, so rotations add up: four
        		// taps return to the start.
        		zoomImageView.setImageBitmap(PictureUtil.rotaingImageView(90, PictureUtil.drawableToBitmap(zoomImageView.getDrawable())));
        	}
        });
        mobileShowDialog.show();
    }
    /**
     * Has the View-parameter signature an XML onClick attribute needs, and simply runs the search.
     */
    public void toseach(View view){
    	toSearch();
    }
	private void toSearch() {
		// Blank input after trimming is rejected, but the untrimmed text is what gets sent.
		if(edit.getText().toString().trim().length() == 0){
			DefaultToast.shortToast(this, "输入不能为空");
			return;
		}
		// Search shows the loading view and the cancel button. The result replaces the list and
		// count entirely, so load-more after a search compares against the search total.
		loadingView.setVisibility(View.VISIBLE);
		activity_chat_cancel_search.setVisibility(View.VISIBLE);
		map.clear();
		map.put("uuid", User.uuid);
		map.put("nick", edit.getText().toString());
		XUtilsHttp.Post(com.jallatix.utils.MyString.APP_SERVER_PATH + "login/message/searchfriend.htm",map,new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loadingView.setVisibility(View.GONE);
				// Unlike getData, an expired session here also finishes this screen after opening
				// login.
				if(result.indexOf("sessionId参数") >= 0){
					Intent intent = new Intent(x.app(),LoginActivity.class);
					startActivity(intent);
					finish();
					return;
				}
				friendList fl = JSON.parseObject(result, friendList.class);
				if(fl == null) return;
				count = fl.getCount();
				if(list == null) list = new ArrayList<friendList.ResultBean.CommonBean>();
				list.clear();
				list = fl.getResult().getCommon();
				int size = list.size();
				if(size >= 0 && size <= count){
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
				}
				if(list != null && list.size() == 0){
					recycler_view_empty.setVisibility(View.VISIBLE);
					recycler_view_empty.setText("没有搜到联系人");
				}else{
					recycler_view_empty.setVisibility(View.GONE);
				}
				// Message 1 ends the refresh state and hides the keyboard.
				mHandler.sendEmptyMessage(1);
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// On error only the loading view is hidden, and the cancel button stays visible.
				loadingView.setVisibility(View.GONE);
			}
		});

	}
	/**
	 * 弹出 popupWindow
	 *
	 * @param view
	 * @param contentView
	 */
	private void popupShow(View view, View contentView) {
		int location[] = new int[2];
		// The popup is placed in screen coordinates with TOP|START gravity. x is the anchor's
		// centre minus 50 dp and y is the anchor's top minus 50 dp. For example, an anchor at x 0
		// with width 1080, at 3 px per dp, gives x = 540 - 150 = 390.
		view.getLocationOnScreen(location);

		Logger.getLogger(getClass()).d("location=[0]=%s,1=%s",location[0],location[1]);
		Logger.getLogger(getClass()).d("view=[x]=%s,y=%s",view.getWidth(),view.getHeight());
		Logger.getLogger(getClass()).d("popupView=[x]=%s,y=%s[x]=%s,y=%s",contentView.getWidth(),contentView.getHeight(), contentView.getMeasuredWidth(),contentView.getMeasuredHeight());
       popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable, outside-touchable and given a transparent background drawable, so a touch
		// outside or the back key closes it.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.update();
		popupWindow.showAtLocation(view, Gravity.TOP|Gravity.START , (location[0] + view.getWidth()/2) - DensityUtils.dp2px(x.app(), 50), location[1] - DensityUtils.dp2px(x.app(), 50));
		Logger.getLogger(getClass()).d("popupWindow=[x]=%s,y=%s", (location[0] + view.getWidth()/2) - DensityUtils.dp2px(x.app(), 50), location[1] - DensityUtils.dp2px(x.app(), 50));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}
	
	/**
	 * 
	 * 广播接收：刷新联系人列表或昵称
	 */
	class MyBroadcastReceiver extends BroadcastReceiver {
		public final String TAG = "MyBroadcastReceiver";
		@Override
		public void onReceive(Context context, Intent intent) {
			com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d(TAG,"intent:" + intent);
			// The chat action reloads page one only when isFresh is true. update_nick writes the
			// nickname into row onItemPostion, or reloads page one if the list is empty.
			String action = intent.getAction();
			if(action.equals(MyString.BROADCAST_CHAT_ACTION)){
				boolean isFresh = intent.getBooleanExtra("isFresh", false);
				com.jallatix.creditpayment.Utils.Logger.getLogger(getClass()).d(TAG,"isFresh:" + isFresh);
				if(isFresh){
					cpage = 1;
					getData(1);
				}
			}else if(action.equals("update_nick")){
				String nick = intent.getStringExtra("nick");
				if(list != null && list.size() != 0){
					//刷新昵称
					list.get(onItemPostion).setUSER_LABEL(nick);
					list.get(onItemPostion).setFRIEND_LABEL(nick);
					adapter.setDatas(list);
					adapter.notifyDataSetChanged();
				}else{
					cpage = 1;
					getData(1);
				}
			}
		}
	}
}
