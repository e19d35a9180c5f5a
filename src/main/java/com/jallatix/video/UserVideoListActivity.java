/*
 * Hosts the shop photo and video library web pages in a WebView and links them to native screens.
 * The "type" extra sets the header controls: 0 for the top library page, 1 for album management
 * and 2 for one album's photo list. Each deeper level opens a new instance of this same activity
 * with its own URL and type, either from the native menu or from page calls through the
 * AndroidFunction bridge. Open levels keep their pages current in two ways: a local "refresh_tuku"
 * broadcast makes every registered instance run the page's reloadData(), and the toRefresh flag
 * reloads the page once in onRestart.
 */
package com.jallatix.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.ShareBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.bean.PhotoDetailBean;
import com.jallatix.video.bean.PhotoShareBean;
import com.jallatix.video.bean.VideoDetailBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class UserVideoListActivity  extends ShareBaseActivity {
	TextView layout_top_title;
	ImageButton advert_back;

	ImageButton layout_top_more;
	TextView tv_create_photo;

	WebView advert_web_view;
	private LinearLayout loadingView;

	/**
	 * Read once from the intent in setUI, defaulting to 0. It chooses the header title and
	 * buttons, which popup menu the more button opens, and whether setTitle may change the header.
	 */
	private int type;//0- 图库管理；1-相册管理；2相片列表；
	String url;
	private int isDebug;
	/**
	 * Set to true only when album management is opened from showMenu. Every other navigation sets
	 * it to false. onRestart uses it up, so the page reloads once on return.
	 */
	private boolean toRefresh;//刷新


	/**
	 * Filled by goUploadImg so that goSelectPhotos can still pass it when it runs later, after a
	 * permission grant.
	 */
	private String parentId;
	/**
	 * Counts setTitle calls while type is 2. onBackPressed uses it to decide whether the album
	 * list needs a refresh.
	 */
	private int photoPageChangeCount;
	private BroadcastReceiver broadcastReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tuku_list);
		setUI();

		// Every instance registers its own receiver, including the one that sends the broadcast.
		// So one "refresh_tuku" reloads the page at every open level.
		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("refresh_tuku".equals(action)) {
					//刷新相册列表／相片列表
					advert_web_view.loadUrl("javascript:reloadData()");
				}
			}
		};

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh_tuku");
		// Registered through the app-wide manager, so it stays registered until onDestroy
		// unregisters it.
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(broadcastReceiver,
				intentFilter);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// onRestart only runs when this activity comes back after being stopped, for example after
		// the album management screen it opened is closed.
		if (toRefresh) {
			advert_web_view.loadUrl("javascript:reloadData()");
			toRefresh=false;
		}
	}

	@Override
	public void onBackPressed() {
		// Example: on a photo list where the page called setTitle twice, the count is 2, so the
		// lower levels are told to reload before this one closes. With one call or none, no
		// broadcast is sent.
		if (type == 2 && photoPageChangeCount > 1) {
			//刷新相册列表
			Intent intent = new Intent();
			intent.setAction("refresh_tuku");
			LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
		}
		super.onBackPressed();
	}

	private void setUI() {
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		layout_top_title = (TextView) findViewById(R.id.layout_top_title);
		advert_back = (ImageButton) findViewById(R.id.advert_back);
		layout_top_more = (ImageButton) findViewById(R.id.layout_top_more);
		tv_create_photo = (TextView) findViewById(R.id.tv_create_photo);
		// If the extra is missing, type is 0. A value outside 0 to 2 matches no case, so the title
		// and button visibility stay as the layout defines them.
		type = getIntent().getIntExtra("type", 0);
		switch (type) {
			case 0:
				layout_top_title.setText("图库管理");
				layout_top_more.setVisibility(View.VISIBLE);
				break;
			case 1:
				layout_top_title.setText("相册管理");
				tv_create_photo.setVisibility(View.VISIBLE);
				break;
			case 2:
				layout_top_title.setText("");
				layout_top_more.setVisibility(View.VISIBLE);
				break;

		}

		advert_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		layout_top_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// For type 1 the click does nothing, because album management has no popup menu.
				if (type == 0) {
					showMenu(view);
				} else if (type == 2) {
					showMenu2(view);
				}
			}
		});
		tv_create_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Runs a function that the loaded page must define. If the page does not define
				// it, nothing happens on the native side.
				advert_web_view.loadUrl("javascript:addNewAlbum()");
			}
		});


		// 开启DOM storage API功能
		advert_web_view = (WebView) findViewById(R.id.advert_web_view);
		WebSettings settings = advert_web_view.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setLoadWithOverviewMode(true);
		settings.setUseWideViewPort(true);
		// No cache, together with clearCache, makes each load fetch the page again instead of
		// showing a stored copy.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		advert_web_view.clearCache(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			advert_web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		String oldWebViewUserAgent = settings.getUserAgentString();
		// Adds a token with the app's version to the default user agent, which lets the page
		// recognise the native host.
		String webViewUserAgent = oldWebViewUserAgent + " yiwugoShop/" + MyString.getVersion(x.app());
		settings.setUserAgentString(webViewUserAgent);


		isDebug = 0;
		String extraUrl = getIntent().getStringExtra("url");
		// A passed URL is used only if it has the same scheme, host and port as APP_H5_PATH. Any
		// other URL falls back to the default library index page.
		if (!TextUtils.isEmpty(extraUrl) && isAppH5Url(extraUrl)) {
			url = extraUrl;
		} else {
			// The ts value makes each URL unique, which adds to the no-cache settings.
			url = MyString.APP_H5_PATH + "shop/photo/index.html?uuid=" + User.uuid + "&isDebug=" + isDebug + "&ts=" + System.currentTimeMillis() + "&userId=" + User.userId;
		}
		advert_web_view.loadUrl(url);
		// Setting a plain WebViewClient keeps link navigation inside this WebView instead of
		// handing it to an external browser.
		advert_web_view.setWebViewClient(new WebViewClient());
		advert_web_view.setWebChromeClient(new WebChromeClient());
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		// Page script reaches the inner class as window.AndroidFunction. Only its methods marked
		// @JavascriptInterface can be called.
		advert_web_view.addJavascriptInterface(jsi, "AndroidFunction");

	}

	/**
	 * Returns false if the base has no scheme or no host. Scheme and host are compared without
	 * regard to case. A port that is not written is -1, so a target with an explicit port fails
	 * against a base without one (-1 compared with, say, 8080). A target with no host also fails,
	 * because equalsIgnoreCase(null) is false.
	 */
	private boolean isAppH5Url(String target) {
		Uri base = Uri.parse(MyString.APP_H5_PATH);
		Uri uri = Uri.parse(target);
		return base.getScheme() != null && base.getHost() != null
				&& base.getScheme().equalsIgnoreCase(uri.getScheme())
				&& base.getHost().equalsIgnoreCase(uri.getHost())
				&& base.getPort() == uri.getPort();
	}



	/**
	 * The permission set comes from PermissionConfigTarget33 for image MIME types. If any
	 * permission is missing, the system request (code 1007) and the explanation dialog are both
	 * started. The picker then opens from onRequestPermissionsResult, or from the dialog's
	 * onAccess.
	 */
	private void selectPhotoNew() {

		//动态申请权限
		String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(),
				SelectMimeType.ofImage());
		//检验权限
		if (!PermissionUtils.checkPermissionsGroup(x.app(), permissionArray)) {//没有权限暂时
			PermissionFragment permissionFragment = new PermissionFragment(
					"义乌购商户版需要申请访问相册权限",
					"从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
					"您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissionArray, new PermissionFragment.OnDialogListener() {
				@Override
				public void onAccess() {
					goSelectPhotos();
				}

				@Override
				public void onClose() {

				}
			});
			PermissionUtils.requestPermissions(this, permissionArray, 1007);//请求权限
			permissionFragment.show(getSupportFragmentManager(), "permissionFragment");

		} else {
			//可以开始业务;
			goSelectPhotos();
		}
	}

	private void goSelectPhotos() {
		Intent intent = new Intent(x.app(), SelectPhotoActivity.class);
		intent.putExtra("parentId", parentId);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Cleared so that coming back from the picker does not reload the page through onRestart.
		toRefresh = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
	                                       int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		boolean isAllGranted = true;
		//判断是否所有的权限都已经授予了
		for (int grant : grantResults) {
			if (grant != PackageManager.PERMISSION_GRANTED) {
				isAllGranted = false;
				break;
			}
		}
		// Only a full grant for request 1007 opens the picker. The "permission_change" broadcast
		// below is sent for every result, whatever the request code, and carries the grant
		// outcome.
		if (isAllGranted && requestCode == 1007) {
			goSelectPhotos();
		}
		//通知页面变化
		Intent intent = new Intent();
		intent.setAction("permission_change");
		intent.putExtra("isAllGranted", isAllGranted);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed and the receiver unregistered here. Otherwise the app-wide
		// broadcast manager would keep this receiver after the activity has gone.
		advert_web_view.destroy();
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(broadcastReceiver);
	}

	private void showMenu(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.activity_memu_tuku, popup.getMenu());

		MenuItem item_manage = popup.getMenu().findItem(R.id.action_manage);
		MenuItem item_share = popup.getMenu().findItem(R.id.action_share);

		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				//处理操作点击;
				int itemId = menuItem.getItemId();
				if (itemId == R.id.action_manage) {
					//相册管理
					String url = MyString.APP_H5_PATH + "shop/photo/albumList.html?uuid=" + User.uuid + "&isDebug=" + isDebug + "&ts=" + System.currentTimeMillis() + "&userId=" + User.userId;
					Intent intent = new Intent(x.app(), UserVideoListActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", 1);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					// Changes made in album management show up here, because onRestart reloads
					// this page once when the user comes back.
					toRefresh = true;

				} else if (itemId == R.id.action_share) {
					//分享
					advert_web_view.loadUrl("javascript:showAlbumShare()");

				} else {
					Toast.makeText(x.app(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
				}


				return false;
			}
		});
		popup.show();
	}

	private void showMenu2(View v) {
		PopupMenu popup = new PopupMenu(this, v);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(R.menu.activity_memu_tuku_photo, popup.getMenu());

		MenuItem item_rename = popup.getMenu().findItem(R.id.action_rename);
		MenuItem item_delete = popup.getMenu().findItem(R.id.action_delete);
		MenuItem item_share = popup.getMenu().findItem(R.id.action_share);
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				//处理操作点击;
				int itemId = menuItem.getItemId();
				if (itemId == R.id.action_rename) {
					//重命名
					advert_web_view.loadUrl("javascript:renameAlbum()");
				} else if (itemId == R.id.action_delete) {
					//删除
					advert_web_view.loadUrl("javascript:deleteAlbum()");
				} else if (itemId == R.id.action_share) {
					//分享
					advert_web_view.loadUrl("javascript:showAlbumShare()");
				} else {
					Toast.makeText(x.app(), menuItem.getTitle(), Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
		popup.show();
	}

	/**
	 * The WebView calls these methods on a background thread. So each one posts its work with
	 * runOnUiThread before it touches views, fields used by the UI, or starts activities.
	 */
	class JavaScriptInterface {
		Context mContext;

		JavaScriptInterface(Context c) {
			mContext = c;
		}

		@JavascriptInterface
		public void goPhotoList(final String parentId) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Opens a new type 2 instance for the album whose parentId the page passed.
					// That instance's title then comes from setTitle.
					String url = MyString.APP_H5_PATH + "shop/photo/photoList.html?uuid=" + User.uuid + "&parentId=" + parentId + "&isDebug=" + isDebug + "&ts=" + System.currentTimeMillis() + "&userId=" + User.userId;
					Intent intent = new Intent(x.app(), UserVideoListActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("type", 2);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					toRefresh = false;
				}
			});

		}

		@JavascriptInterface
		public void setTitle(String titleStr) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					//相片列表页设置标题
					if (type == 2) {
						// Each title change counts as one page load. A count above 1 makes
						// onBackPressed broadcast a refresh.
						photoPageChangeCount++;//统计一次页面加载
						layout_top_title.setText(titleStr);
					}
				}
			});
		}

		@JavascriptInterface
		public void closePage() {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// finish() only schedules closing, and this receiver stays registered until
					// onDestroy. So the broadcast sent right after also reaches this instance as
					// well as the lower levels.
					finish();
					//刷新相册列表
					Intent intent = new Intent();
					intent.setAction("refresh_tuku");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
				}
			});
		}

		@JavascriptInterface
		public void goUploadImg(final String parentId) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// Stored on the activity, not passed along directly, because the picker may
					// only open after the permission callback.
					UserVideoListActivity.this.parentId = parentId;
					selectPhotoNew();
				}
			});

		}

		@JavascriptInterface
		public void goUploadVideo(final String parentId) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					Intent intent = new Intent(x.app(), AliUploadVideoActivity.class);
					intent.putExtra("parentId", parentId);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					toRefresh = false;

				}
			});
		}

		@JavascriptInterface
		public void goImgDetail(String ImgJson) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						// Finds the position of curImgUrl among the image URLs. Example: with
						// three images and a match at index 2, number is 2. If nothing matches,
						// number stays 0. If several images match, the last one wins. Any parse
						// failure or missing list goes to the catch block and is only logged, so
						// no screen opens.
						PhotoDetailBean photoDetailBean = JSON.parseObject(ImgJson, PhotoDetailBean.class);
						String curImgUrl = photoDetailBean.getCurImgUrl();
						List<PhotoDetailBean.ImgListBean> imgList = photoDetailBean.getImgList();
						int num = 0;
						List<String> picUrlList = new ArrayList<>();
						List<String> picIdList = new ArrayList<>();
						List<String> picTimeList = new ArrayList<>();
						for (int i = 0; i < imgList.size(); i++) {
							picUrlList.add(imgList.get(i).getPicUrl());
							picIdList.add(imgList.get(i).getId());
							picTimeList.add(imgList.get(i).getUploadTime());
							if (TextUtils.equals(curImgUrl, imgList.get(i).getPicUrl())) {
								num = i;
								imgList.get(i).getId();
							}
						}
						Intent intent1 = new Intent(x.app(), ImageDetailShow.class);
						intent1.putExtra("from", "tuku");
						// The ID, time and URL lists are filled in the same loop, so the same
						// index in each list refers to the same image.
						intent1.putExtra("thisPicID", (Serializable) picIdList);
						intent1.putExtra("thisPicTime", (Serializable) picTimeList);
						intent1.putExtra("thisPicUrl", (Serializable) picUrlList);
						intent1.putExtra("number", num);
						intent1.putExtra("isSDCard", false);
						startActivity(intent1);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						toRefresh = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void goVideoDetail(String videoJson) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						VideoDetailBean videoDetailBean = JSON.parseObject(videoJson, VideoDetailBean.class);
						Intent intent = new Intent(x.app(), VideoInfoActivity.class);
						intent.putExtra("from", "tuku");
						// The ID is turned into a String by joining it with an empty string, which
						// keeps the extra a String whatever type the bean returns.
						intent.putExtra("tuku_id", videoDetailBean.getId() + "");
						intent.putExtra("vid", videoDetailBean.getActualId());
						intent.putExtra("name", "");
						intent.putExtra("shopname", "");
						intent.putExtra("count", "");
						toIntent(intent, false, true);
						toRefresh = false;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void weixin(String jsonStr) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						PhotoShareBean photoShareBean = JSON.parseObject(jsonStr, PhotoShareBean.class);
						String shareUrl = photoShareBean.getShareUrl();
						String shareImgUrl = photoShareBean.getShareImgUrl();
						// This method and pengyouquan differ only in the first wxShare argument:
						// false here, true there. A parse failure is logged and no share starts.
						wxShare(false, shareUrl, "义乌购图片/视频分享", "",
								shareImgUrl, null, "shop_photo", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}

		@JavascriptInterface
		public void pengyouquan(String jsonStr) {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					try {
						PhotoShareBean photoShareBean = JSON.parseObject(jsonStr, PhotoShareBean.class);
						String shareUrl = photoShareBean.getShareUrl();
						String shareImgUrl = photoShareBean.getShareImgUrl();
						wxShare(true, shareUrl, "义乌购图片/视频分享", "",
								shareImgUrl, null, "shop_photo", false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		}
		@JavascriptInterface
		public void goLogin() {
			UserVideoListActivity.this.runOnUiThread(new Runnable() {
				public void run() {
					// quit() runs before the login screen opens, and the login intent carries
					// isFromMain set to true.
					quit();
					Intent intent1 = new Intent(x.app(), LoginActivity.class);
					intent1.putExtra("isFromMain", true);
					startActivity(intent1);
				}
			});
		}

		@JavascriptInterface
		@Override
		public String toString() {
			return "injectedObject";
		}
	}
}
