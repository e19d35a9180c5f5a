/*
 * Drives a settings screen: onCreate wires each row to open another screen or page, and also sets
 * up cache clearing, a switch for loading large images off Wi-Fi, and logout. State is shared
 * through one preferences editor, the handler that the cache-clearing thread posts to, and
 * apkPath, which a local broadcast sets before the unknown-sources settings page returns to
 * onActivityResult. The receiver is registered in onCreate and unregistered in onDestroy. Both
 * dialogs are built in onCreate before any click can show them. Returning from login or settings
 * re-evaluates which rows are visible.
 */
package com.jallatix.yiwukan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.activity.BaseActivty;
import com.jallatix.address.Shdz;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.feedback.FeedbackActivity;
import com.jallatix.footprint.FootPrintActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.update.UpdateHelper;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;

import java.io.File;

import org.xutils.x;

public class ShezhiActivity extends BaseActivty {

	RelativeLayout kefu,dongdong,pre_clear_style;
    RelativeLayout ll_zhuxiao,mVersionUpdate;
	
	LinearLayout footprint, pref_about,mFeedback,jallatix_prograss_bar_default,
             pref_shouhuodizhi;
    LocalBroadcastManager localBroadcastManager;
		
	/**
	 * Assigned in onCreate after the clear-cache listener is set but before any click can run, so
	 * the deletion thread always finds it non-null; what=0 ends cache clearing and what=1 runs a
	 * logout.
	 */
	Handler handler;
	private ImageButton head_left_back;
	Dialog dialog_remove;//清除缓存的dialog
	Dialog dialog_exit;
	RelativeLayout pref_xiugaimima, pre_notify_layout;
	Button mLogout;
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;

	/**
	 * Stays null until an update broadcast arrives; onActivityResult reads it only when the
	 * unknown-sources settings page returns RESULT_OK.
	 */
	private String apkPath;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shezhi_activity);

		// All handlers in this class share this one editor for jallatix.xml.
		sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		spEditor = sp.edit();
		
		// Must be built before the handler can receive what=0, since that case shows
		// dialog_remove.
		createDialog_remove();
		jallatix_prograss_bar_default = (LinearLayout) findViewById(R.id.loading_view);//进度条

		ll_zhuxiao = (RelativeLayout) findViewById(R.id.ll_zhuxiao);
		ll_zhuxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(x.app(), ZhuxiaoActivity.class));
			}
		});


        /**头部title**/
		head_left_back = (ImageButton) findViewById(R.id.top_nav1_back);//返回按钮
        head_left_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ShezhiActivity.this.finish();
                // Called right after finish() so the closing screen slides out to the right
                // instead of using the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
		TextView head_title = (TextView) findViewById(R.id.top_nav1_title);
        head_title.setText("设置");

		TextView fuwuxieyi = (TextView) findViewById(R.id.fuwuxieyi_tv);//服务协议
		fuwuxieyi.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		fuwuxieyi.getPaint().setAntiAlias(true);//抗锯齿
		fuwuxieyi.setOnClickListener(new View.OnClickListener() { // 服务条款
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this, AdvertWebView.class);
						// Online the remote agreement page is loaded, offline the bundled asset
						// copy; the appended current-time query makes each opened URL differ from
						// the last.
						if (MyIo.isConnect(x.app())) {
							intent.putExtra("targetid", "https://h.portal.example" + "/doc/ywg_shop_xy.html" + "?t=" + System.currentTimeMillis());
						} else {
							intent.putExtra("targetid", "file:///android_asset/" + "ywg_shop_xy.html" + "?t=" + System.currentTimeMillis());
						}
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
		TextView yinsishengming = (TextView) findViewById(R.id.yinsishengming_tv);//隐私声明
		yinsishengming.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		yinsishengming.getPaint().setAntiAlias(true);//抗锯齿
		yinsishengming.setOnClickListener(new View.OnClickListener() { // 隐私声明
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this, AdvertWebView.class);
						if (MyIo.isConnect(x.app())) {
							intent.putExtra("targetid", "https://h.portal.example" + "/doc/ywg_shop_ys.html" + "?t=" + System.currentTimeMillis());
						} else {
							intent.putExtra("targetid", "file:///android_asset/" + "ywg_shop_ys.html" + "?t=" + System.currentTimeMillis());
						}
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
		TextView beianhao = (TextView) findViewById(R.id.beianhao_tv);//备案号
		beianhao.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		beianhao.getPaint().setAntiAlias(true);//抗锯齿
		beianhao.setOnClickListener(new View.OnClickListener() { //备案号
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this, AdvertWebView.class);
						// Unlike the two links above, this one loads the remote page with no
						// offline branch.
						intent.putExtra("targetid", "https://h.portal.example" +"/app_page/beian/shop.html"+"?t=" + System.currentTimeMillis());
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});


		mVersionUpdate = (RelativeLayout) findViewById(R.id.pre_new_style);
		TextView mNewTextView = (TextView) mVersionUpdate.findViewById(R.id.new_style_text);
		// The row label shows the installed version name, e.g. "检查版本 V" followed by what
		// UpdateTool returns.
		mNewTextView.setText("检查版本 V" + UpdateTool.getVerName(this));
		// 检测版本更新
		mVersionUpdate.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						UpdateHelper.getInstance().checkNewVersion(ShezhiActivity.this);
					}
				});
		
		mFeedback = (LinearLayout) findViewById(R.id.pre_feedback_style);
		//意见反馈
		mFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShezhiActivity.this,FeedbackActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		kefu = (RelativeLayout) findViewById(R.id.pre_kefu);
		kefu.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MyString.callPhone(ShezhiActivity.this,"055500000000",false);
					}
				});
		
		footprint = (LinearLayout) findViewById(R.id.pre_footprint);
		footprint.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this,
								FootPrintActivity.class);

						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
		
		pre_notify_layout = (RelativeLayout) findViewById(R.id.pre_notify_layout);
		pre_notify_layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this, NotifySettingActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});
		//和客服咚咚聊天
		dongdong = (RelativeLayout) findViewById(R.id.pre_dongdong_kefu);
		dongdong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The null check runs first so contains() is never asked about a null id; a
				// logged-in user who is one of the official service accounts is stopped with a
				// toast.
				if(User.userId != null && MyString.Official_customer_service_all_list.contains(User.userId)){
					DefaultToast.shortToast(ShezhiActivity.this, "不允许跟自己聊天");
					return;
				}
				//官方客服id
				Intent intent =new Intent(x.app(), OtherChatListActivity.class);
				intent.putExtra("otherId",MyString.Official_customer_service);
				intent.putExtra("relatedName","义乌购客服");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		//关于义乌购按钮
		pref_about = (LinearLayout) findViewById(R.id.pre_about_style);
		pref_about.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShezhiActivity.this, AdvertWebView.class);
						intent.putExtra("targetid", "https://h.portal.example" +"/doc/about.html");
						intent.putExtra("title", "关于义乌购");
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				});

		pref_shouhuodizhi = (LinearLayout) findViewById(R.id.pre_shouhuodizhi);//收货地址
		// A userType of "1" hides the address row; onActivityResult repeats this check so the row
		// updates after a login.
		if ("1".equals(User.userType)){
			pref_shouhuodizhi.setVisibility(View.GONE);
		}else{
			pref_shouhuodizhi.setVisibility(View.VISIBLE);
		}
		pref_shouhuodizhi.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty uuid means no one is logged in; login opens with request code
						// 2000, and its result lands in onActivityResult's else branch, which
						// refreshes row visibility.
						if("".equals(User.uuid)){
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivityForResult(intent, 2000);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							return;
						}
						Intent intent = new Intent(x.app(), Shdz.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
		});

		pref_xiugaimima = (RelativeLayout) findViewById(R.id.pre_xiugaimima);//修改密码
		pref_xiugaimima.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if("".equals(User.uuid)){
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain", false);
							startActivityForResult(intent, 2000);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							return;
						}
						Intent intent = new Intent(x.app(), ModifyPassword.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
		});

        /**清除缓存**/
		pre_clear_style = (RelativeLayout) findViewById(R.id.pre_clear_style);
		pre_clear_style.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The spinner stays up until the handler receives what=0 from the deletion
						// thread.
						jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
						
						spEditor.putString("zhuantiupdate", "");//商品详情的更新时间
						spEditor.putString("todayDate", "");//商品列表的更新时间刷新

						spEditor.putString("shichang_date", "");
						spEditor.putBoolean("isToday", false);
						
						spEditor.putBoolean("isFirstRun", true);//清除广告
						spEditor.putInt("guanggaopinlv", 0);//广告频率
						spEditor.putString("advert_screen_ad_time", "0");//公告资源更新时间
						spEditor.putString("advert_time", "0");//图片广告更新时间

						// These keys are a fixed prefix joined with User.userId, so only the
						// current user's flags are reset; a null id is joined as the text "null".
						spEditor.putBoolean("chat_delete_jallatix_173" + User.userId, false);
						spEditor.putBoolean("chat_delete_test" + User.userId, false);
						//官方客服
						spEditor.putBoolean("chat_delete_jallatix_2194776" + User.userId, false);

						// apply() writes the whole batch above asynchronously, so the click
						// handler does not wait on disk.
						spEditor.apply();
						
						//删除图片的缓存
						new Thread(new Runnable(){
							// A new Runnable, and so a new Message, is built on every click, so no
							// Message object is ever sent twice.
							Message msg = new Message();
							@Override
							public void run() {
								// Deleting the app's root directory runs on this worker thread to
								// keep file I/O off the main thread.
								MyIo.deleteDirectoryByClear(new File(MyString.APP_ROOT_PATH));

								try {
									// Keeps the spinner visible for at least one more second; if
									// interrupted, the wait is cut short and the message is still
									// sent.
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								msg.what = 0;
								handler.sendMessage(msg);
								
							}
						}).start();
						
					}
		});
		
		//删除图片的缓存后提示
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0://清除图片
					jallatix_prograss_bar_default.setVisibility(View.GONE);
					// A user who left during the delay has closed this screen: no window to show on.
					if(!isFinishing()){
						dialog_remove.show();
					}
					break;
					case 1://退出登录
						// Logs out through the shared preferences, then opens login with isExt set
						// and closes this screen before broadcasting a refresh.
						User.userLogout(sp);
						jallatix_prograss_bar_default.setVisibility(View.GONE);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						intent.putExtra("isExt", true);
						startActivity(intent);
						finish();

						Intent refreshIntent = new Intent();//刷新操作
						refreshIntent.setAction("refresh_cart");
						refreshIntent.setAction("refresh_mine");
						LocalBroadcastManager.getInstance(x.app()).sendBroadcast(refreshIntent);
						break;
				}
				super.handleMessage(msg);
			}
			
		};
		/**非wifi网络情况下是否加载图片**/
		final SwitchCompat wifi_online = (SwitchCompat) findViewById(R.id.wifi_online);
		// A missing key reads as 0, the first-install value.
		int downloadBigpic = sp.getInt("not_wifi_img", 0);
		/**
		 * downloadBigpic=0代表手机没网络或者第一次安装App
		 * downloadBigpic=1代表不让下载大图
		 * downloadBigpic=2代表允许下载大图
		 */
		if(downloadBigpic==0){
			wifi_online.setChecked(false);
		}else if(downloadBigpic==2){
			wifi_online.setChecked(true);
		}else if(downloadBigpic==1){
			wifi_online.setChecked(false);
		}
		// Attached after the initial setChecked so restoring the saved state does not write the
		// preference back.
		wifi_online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(!isChecked){//非wifi下不下载大图
					spEditor.putInt("not_wifi_img", 1);
					// commit() writes synchronously, so the choice is on disk before the callback
					// returns.
					spEditor.commit();
				}else{
					spEditor.putInt("not_wifi_img", 2);//非wifi下可以下载大图
					spEditor.commit();
				}
			}
		});


		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("yiwugo_update_apk");
		intentFilter.addAction("yiwugo_quit_sure");
		// The receiver field is initialized when the activity is constructed, so it is non-null
		// here; onDestroy unregisters it.
		localBroadcastManager.registerReceiver(broadcastReceiver_Q, intentFilter);


		// Built before mLogout's listener exists, since that listener shows dialog_exit.
		createDialog_exit();

		mLogout = (Button) findViewById(R.id.pre_logout);//退出
		// The logout button is visible only while a uuid is held; onActivityResult repeats this
		// after login returns.
		if("".equals(User.uuid)){
			mLogout.setVisibility(View.GONE);
		}else{
			mLogout.setVisibility(View.VISIBLE);
		}
		mLogout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login state is checked again at click time, as it may have changed since the
				// button's visibility was set.
				if(!User.uuid.equals("")){
					dialog_exit.show();
				}
			}
		});

	}

	/**
	 * Opens the system page where the user allows this package to install unknown apps; request
	 * code 10086 is matched in onActivityResult.
	 */
	private void startInstallPermissionSettingActivity() {
		Uri packageURI = Uri.parse("package:" + getPackageName());
		Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
		startActivityForResult(intent, 10086);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only 10086 with RESULT_OK installs; every other result, including the 2000 login return,
		// refreshes the logout button and address row.
		if (requestCode == 10086 && resultCode == RESULT_OK) {
			File apk = new File(apkPath);
			installApk(apk);
		}else{
			if("".equals(User.uuid)){
				mLogout.setVisibility(View.GONE);
			}else{
				mLogout.setVisibility(View.VISIBLE);
			}

			if ("1".equals(User.userType)){
				pref_shouhuodizhi.setVisibility(View.GONE);
			}else{
				pref_shouhuodizhi.setVisibility(View.VISIBLE);
			}
		}

	}
	/**
	 * From Android 7.0 the APK is passed as a FileProvider content URI under the authority in
	 * R.string.provider, since file URIs cannot be shared across apps there; older versions get a
	 * file URI.
	 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 判读版本是否在7.0以上
			// Grants the installer temporary read access to the content URI built below.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
			Uri apkUri = FileProvider.getUriForFile(x.app(), getString(R.string.provider), file);// 在AndroidManifest中的android:authorities值
			intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
		} else {
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate so the local manager no longer holds this
		// activity.
		localBroadcastManager.unregisterReceiver(broadcastReceiver_Q);
	}

	/**
	 * Handles two local actions: a finished update download, which asks for install permission,
	 * and a confirmed quit, which logs out and returns to login.
	 */
	protected BroadcastReceiver broadcastReceiver_Q = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, final Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if ("yiwugo_update_apk".equals(action)) {
					// Stored so onActivityResult can install this file once the user returns from
					// the permission page.
					apkPath = intent.getStringExtra("apkPath");
					new AlertDialog.Builder(ShezhiActivity.this)
							.setMessage("安装应用需要打开未知来源权限，请去设置中开启权限")
							.setPositiveButton("确定", new DialogInterface.OnClickListener(){
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The per-app unknown-sources settings page exists only from
									// Android 8.0, so on older versions pressing OK only closes
									// the dialog.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
										startInstallPermissionSettingActivity();
									}
								}
							}).show();
				} else if ("yiwugo_quit_sure".equals(action)) {
					// Clears login state, broadcasts ExitApp to other listeners, then opens login
					// with isFromMain true and finishes this screen.
					User.userLogout(sp);//清除登录状态
					jallatix_prograss_bar_default.setVisibility(View.GONE);

					Intent THintent = new Intent();
					THintent.setAction("ExitApp");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(THintent);

					Intent intent1 = new Intent(x.app(), LoginActivity.class);// 跳转登录
					intent1.putExtra("isFromMain", true);
					startActivity(intent1);
					finish();
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}

		}
	};


	/**
	 * Builds the "cache cleared" dialog with only a confirm button; confirming resets the stored
	 * market choice and returns to the main index, finishing this screen.
	 */
	public void createDialog_remove(){
		dialog_remove = new Dialog(this,R.style.dialog);
		LayoutInflater inflater_ = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout_remove = inflater_.inflate(R.layout.alterdialog_layout, null);
		dialog_remove.setContentView(layout_remove);
		dialog_remove.setCanceledOnTouchOutside(true);
		
		Button quxiao_remove = (Button) layout_remove.findViewById(R.id.alterDialog_cancelButton);//取消按钮
		Button sure_remove = (Button) layout_remove.findViewById(R.id.alterDialog_sureButton);//确定按钮
		TextView dialog_title = (TextView) layout_remove.findViewById(R.id.alter_dialog_title);
		TextView dialog_text = (TextView) layout_remove.findViewById(R.id.alter_dialog_content);
		dialog_text.setText("已清除缓存");
		quxiao_remove.setVisibility(View.GONE);
		sure_remove.setText("确定");
		sure_remove.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog_remove.dismiss();
						Intent intent2 = new Intent(ShezhiActivity.this, MainIndexActivity.class);
						intent2.putExtra("address", 0);
						spEditor.putString("shichang_id","10");//重置市场数据
						spEditor.putString("sort_new_time","0");
						spEditor.putString("chichangName","义乌,国际商贸城");
						// commit() is synchronous, so the reset market values are on disk before
						// the main index is started and reads them.
						spEditor.commit();
						startActivity(intent2);
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
		});
	}

	@Override
	public void onBackPressed() {
		// Finishes with the right-slide animation before the default back handling runs.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	public static String getPackageName(Context c) {
		try {
			PackageInfo pkg = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			return pkg.packageName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "com.jallatix.shopapp";
	}

	/**
	 * Builds the logout confirmation dialog; cancel only dismisses it, while confirm shows a
	 * toast, dismisses, and calls quit().
	 */
	private void createDialog_exit() {
		dialog_exit = new Dialog(this,R.style.dialog);
		LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.alterdialog_layout, null);
		dialog_exit.setContentView(layout);
		dialog_exit.setCanceledOnTouchOutside(true);
		
		Button quxiao = (Button) layout.findViewById(R.id.alterDialog_cancelButton);//取消按钮
		Button sure = (Button) layout.findViewById(R.id.alterDialog_sureButton);//确定按钮
		TextView dialog_title = (TextView) layout.findViewById(R.id.alter_dialog_title);
		TextView dialog_text = (TextView) layout.findViewById(R.id.alter_dialog_content);
		dialog_title.setText("提示");
		dialog_text.setText("确定退出当前账号吗？");
		quxiao.setText("取消");
		quxiao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						dialog_exit.dismiss();
					}
				});
		sure.setText("确定");
		sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						DefaultToast.shortToast(x.app(), "正在退出...");
						dialog_exit.dismiss();
						quit();
					}
				});
		
	}

}
