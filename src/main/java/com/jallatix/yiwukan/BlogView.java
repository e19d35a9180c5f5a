/*
 * Shows one forum thread and lets the user reply to it. setUi requests the thread's details by
 * tid, and the reply posts to the main-looper handler, which fills the header, loads the thread
 * body into the WebView and starts paged reply loading through loadAction. Replies are inflated
 * into views and appended to replyListLayout one page at a time. A reply is composed in a dialog
 * with an image strip. Submitting uploads the images one after another, collecting [img] tags in
 * detail. Message 9 then posts the text plus tags, and message 10 clears the composer and reloads
 * replies from page 1. Network callbacks reach the UI only through handler message codes, and
 * share the fields page, reList, tid, pid and detail.
 */
package com.jallatix.yiwukan;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.bbs.Ubb2Html;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.creditpayment.Utils.IdHelper;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SmileyParser;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.weixin.pay.Util;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as the click listener for the reply dialog's buttons, which all go through the single
 * onClick switch below; other views get their own anonymous listeners.
 */
public class BlogView extends MBaseActivity implements OnClickListener {
	/**
	 * Message codes for handler. Other codes are passed as bare numbers: 4 for a failed reply
	 * page, 9 to post the reply, 10 after a successful post, 13 and 16 for network errors, and 14
	 * and 15 to report image progress.
	 */
	static final int BLOG_LOAD_OK = 1;
	static final int BLOG_LOAD_USERFACE_OK = 0;
	static final int NET_ERR = 3;
	static final int REPLY_LIST_LOAD_ERR = 12;
	static final int REPLY_LIST_LOAD_OK = 11;
	static final int REPLY_LIST_LOAD_USER_FACE_OK = 21;

	private IWXAPI api;//分享微信朋友圈
	private final String appID = "YOUR_WX_APP_ID";
	
	/**
	 * Holds the thread body, which the BLOG_LOAD_OK branch loads as a remote page rather than from
	 * parsed text.
	 */
	WebView zhengwenlayout;
	ImageView blogViewUserFace;
	RelativeLayout blogViewUserInfoLayout;
	ImageButton blogViewBackButton;
	TextView blogViewUserName, blogViewPubTime, blogViewAppCate,
			blogViewReplyCount,blogview_title,title,tv_jubao;
	EditText editText;
    RelativeLayout jallatix_prograss_bar_default;
	int where;

	SharedPreferences.Editor spEditor;
	SharedPreferences sp;

	InputMethodManager imm;
	Bitmap bitmap = null;
	MyIo io = new MyIo();

	LinearLayout blogViewReplyButton,replyListLayout;
	Button showMoreButton;
	boolean loadFlag = true;
	/**
	 * Filled from the detail response when it carries a "message" key; otherwise they keep these
	 * defaults. blogReplies stays a string and is parsed with Integer.valueOf in
	 * REPLY_LIST_LOAD_OK to decide whether the "more" button is shown.
	 */
	String appCate = "0", blogAuthorid = "", userId = "", blogUserName = "",blogContent = "", blogPubTime = "", blogReplies = "0";
	ProgressDialog pDialog;
	ScrollView blogReplyListScrollView;
	Handler handler;

	/**
	 * Holds only the most recently fetched page of replies: loadAction clears it on every
	 * successful parse, and the REPLY_LIST_LOAD_OK branch turns its entries into views.
	 */
	ArrayList<HashMap<String, Object>> reList = new ArrayList<HashMap<String, Object>>();

    RecyclerView gallery;
    //图片
    ImageListAdapter galleryAdapter = new ImageListAdapter();
    TextView noimagetext;
    DisplayMetrics dm;
    Button cameraButton, albumButton,deleteButton;
    Button imagecancelButton,sumbitButton;
    Dialog dialog;
    Dialog dialogTip;
	/**
	 * Number of the last requested reply page, counting from 1. loadAction increments it before
	 * the request and decrements it on failure, so a retry asks for the same page; reload paths
	 * reset it to 0 first.
	 */
	int page = 0;
	CreatePopuWindow menuWindow2;
	/**
	 * True when the reply goes to the thread itself; false adds qpid = pid to the post, making it
	 * a reply to one reply.
	 */
	boolean isReplyMainCode = true;
    String newCapturePhotoPath;
	boolean islogin = true;
	/**
	 * Delete mode for the image strip: while true, convert shows each item's delete icon and
	 * tapping an item removes it instead of opening the preview.
	 */
	boolean isdelete=false;
	TextView textView;
	/**
	 * Root view of the reply dialog, set by createDialog; setUi looks up the editor, gallery and
	 * buttons from it, so createDialog must run first.
	 */
	View v;

	/**
	 * Accumulates one [img]...[/img] tag per uploaded image; it is reset before each submit and
	 * after success or cancel, and appended after the typed text when message 9 posts.
	 */
	String detail="";
	/**
	 * Scratch values overwritten for each reply parsed in loadAction. tid and pid are also the
	 * fields later requests read, so pid holds whichever value was written last: a parsed reply or
	 * the reply chosen in the reply button's listener.
	 */
	String author = "",OtherAuthorid="", message = "",  dateline = "",tid = "",pid="",replyString="";

	SmileyParser smileyParser;

	/**
	 * Set to 1 when the reply dialog or progress dialog opens, and back to 0 when the reply dialog
	 * is dismissed.
	 */
	int  dialogIsShow = 0;
	String blogTitle ="";

	private ArrayList<String> path = new ArrayList<String>();

	String shareLink;
	String shareLogo;
	/**
	 * shareDesc becomes the description of the message built in wxShare.
	 */
	String shareContent="",shareDesc="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: handler must exist before setUi issues its request, and both dialogs must
		// exist before setUi reads views from v and wires the back button to dialogTip.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_view);
		where = getIntent().getIntExtra("where", 1);
		sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		spEditor = sp.edit();
		setHandler();
		createDialog();
		createDialogForTip();//确定放弃并返回对话框
		setUi();
        ImageButton showSearch = (ImageButton) findViewById(R.id.top_nav1_show_search);
        showSearch.setImageResource(R.drawable.white_share);
        showSearch.setVisibility(View.GONE);

	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Builds the reply dialog once. It is then only shown and dismissed, so its text and images
	 * survive closing it with an outside touch.
	 */
	public void createDialog(){
		dialog = new Dialog(this, R.style.dialog);
		//布局填充器
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		v = inflater.inflate(R.layout.blogview_reply_window, null);
		dialog.setContentView(v);
		dialog.setCanceledOnTouchOutside(true);

	}
	/**
	 * Builds the "discard and go back" confirmation. OK finishes the activity without clearing the
	 * composer or the image cache; cancel just closes the dialog.
	 */
	public void createDialogForTip(){
		dialogTip = new Dialog(this, R.style.dialog);
		//布局填充器
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view1 = inflater.inflate(R.layout.quit_dialog, null);
		dialogTip.setContentView(view1);
		dialogTip.setCanceledOnTouchOutside(true);
		TextView tv_message = (TextView) view1.findViewById(R.id.tv_message);
		tv_message.setText("确定放弃并返回?");
		TextView btn_cancel = (TextView) view1.findViewById(com.jallatix.base.R.id.btn_cancel);
		TextView btn_ok = (TextView) view1.findViewById(R.id.btn_ok);
		//初始化按钮
		btn_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogTip.dismiss();
			}
		});
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
                dialogTip.dismiss();
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * Looks up views, configures the WebView and reply dialog, wires click handlers, and finally
	 * requests the thread details; every later step is driven from the handler's BLOG_LOAD_OK
	 * branch.
	 */
	private void setUi() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}

		// Resets the flag however the reply dialog closes, including an outside touch, since it is
		// cancelable on touch outside.
		dialog.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				dialogIsShow = 0;
				
			}
		});
		
		pDialog = new ProgressDialog(this);
		imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// When the caller passes false, both back paths open MainIndexActivity with address 0
		// before finishing, so the user does not land on an empty back stack.
		islogin = getIntent().getBooleanExtra("islogin", true);
		smileyParser = new SmileyParser(this);
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The thread id drives the detail request, the WebView URL, the reply pages, the reply
		// post and sharing; loadAction may later overwrite it with each reply's tid.
		tid = getIntent().getStringExtra("tid");

		blogview_title = (TextView) findViewById(R.id.blogview_title);
		blogReplyListScrollView = (ScrollView) findViewById(R.id.blogReplyListScrollView);
		blogViewUserInfoLayout = (RelativeLayout) findViewById(R.id.blogViewUserInfoLayout);
		blogViewBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
		blogViewReplyButton = (LinearLayout) findViewById(R.id.huifuzhutie_layout);
		title = (TextView)findViewById(R.id.top_nav1_title);
		title.setText(getString(R.string.blog_view_title));

		blogViewUserFace = (ImageView) findViewById(R.id.blogViewUserFace);
		blogViewUserName = (TextView) findViewById(R.id.blogViewUserName);
		blogViewPubTime = (TextView) findViewById(R.id.blogViewPubTime);
		blogViewAppCate = (TextView) findViewById(R.id.blogViewAppCate);
		blogViewReplyCount = (TextView) findViewById(R.id.blogViewReplyCount);


		zhengwenlayout = (WebView)findViewById(R.id.zhengwenlayout);
		WebSettings webSettings = zhengwenlayout.getSettings();
		// Wide viewport with overview mode scales the remote page to the screen width; JavaScript
		// and DOM storage let the page's scripts run and call the bridge registered below.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		JavaScriptInterface jsi = new JavaScriptInterface(this);
		// Page scripts can call AndroidFunction.showImage or AndroidFunction.clickImage to open an
		// image in ImageDetailShow.
		zhengwenlayout.addJavascriptInterface(jsi, "AndroidFunction");
		zhengwenlayout.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				Uri content_url = Uri.parse(url);
				intent.setData(content_url);
				try {
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
				return true;
			}
		});
		zhengwenlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// A hit test of type IMAGE_TYPE carries the image URL in getExtra; it is wrapped
				// in a one-item list because ImageDetailShow takes a list under "thisPicUrl".
				WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
				if (hitTestResult == null) {
					return;
				}
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
					String picture = hitTestResult.getExtra();
					Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
					ArrayList<String> imageUrls2 = new ArrayList<String>();
					imageUrls2.add(picture);
					intent.putExtra("thisPicUrl", imageUrls2);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		zhengwenlayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {

				// Same image handling on long press; returning false leaves the event unconsumed,
				// so the WebView's own long-press handling still runs.
				WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
				if (hitTestResult == null) {
					return false;
				}
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {
					String picture = hitTestResult.getExtra();
					Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
					ArrayList<String> imageUrls2 = new ArrayList<String>();
					imageUrls2.add(picture);
					intent.putExtra("thisPicUrl", imageUrls2);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				return false;
			}
		});

		textView=(TextView) v.findViewById(R.id.blogview_reply_to);
        //图片
        gallery = (RecyclerView) v.findViewById(R.id.blog_reply_gallery);
        LinearLayoutManager manager = new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false);
        gallery.setLayoutManager(manager);
        editText = (EditText) v.findViewById(R.id.reply_message_edittext);
        noimagetext = (TextView) v.findViewById(R.id.noimagetext);
        cameraButton = (Button) v.findViewById(R.id.blogview_reply_camera_button);
        albumButton = (Button) v.findViewById(R.id.blogview_reply_album_button);
        deleteButton = (Button) v.findViewById(R.id.blogview_reply_delete_button);
        imagecancelButton = (Button) v.findViewById(R.id.blogview_reply_cancel_button);

        sumbitButton = (Button) v.findViewById(R.id.blogview_reply_submit_button);
        sumbitButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        imagecancelButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        gallery.setAdapter(galleryAdapter);
        galleryAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // In delete mode the tapped path is removed, and once none remain the strip leaves
                // delete mode and shows the placeholder again. Otherwise the local file opens in
                // the viewer with isSDCard true.
                if (isdelete){
                    galleryAdapter.remove(position);
                    if(galleryAdapter.getData().size()<=0){
                        isdelete=false;
                        noimagetext.setVisibility(View.VISIBLE);
                        gallery.setVisibility(View.INVISIBLE);
                        deleteButton.setText("删除");
                    }
                }else{
                    Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
                    ArrayList<String> imageUrls = new ArrayList<String>();
                    imageUrls.add(galleryAdapter.getData().get(position));
                    intent.putExtra("thisPicUrl", imageUrls);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
		blogViewBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                // Leaves at once only when nothing is typed and no image is attached; otherwise it
                // asks for confirmation. Unlike onBackPressed, this path also deletes the image
                // cache directory before finishing.
                if(editText.getText().toString().trim().equals("")&&galleryAdapter.getData().size()<=0){//输入框的值为空且没有图片时,直接返回
                    if (!islogin) {
                        Intent intent = new Intent(BlogView.this, MainIndexActivity.class);
                        intent.putExtra("address", 0);
                        startActivity(intent);
                    }
                    String save_path = MyIo.SDPATH + MyString.IMG_CACHE_JALLATIX;
                    MyIo.deleteDirectory(new File(save_path));
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    dialogTip.show();
                }
			}
		});
		blogViewReplyButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty User.uuid is treated as logged out and sends the user to login;
				// otherwise the dialog opens in reply-to-thread mode.
				if (User.uuid.equals("")) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(BlogView.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					isReplyMainCode = true;
					textView.setText("回复主贴");
					dialog.show();
					dialogIsShow = 1;
				}
			}
		});
		blogViewUserInfoLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
                    // blogAuthorid is still empty until the detail response has been parsed, so a
                    // tap before then passes an empty id.
                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                    intent.putExtra("authorid",blogAuthorid);
					intent.putExtra("isluntan",true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

			}
		});


		String url = MyString.APP_SERVER_PATH+"bbs/detail.htm";
		Map<String,Object> map = new HashMap<>();
		map.put("tid",tid);
		// The detail request. BLOG_LOAD_OK is sent even when the response lacks "message", so the
		// screen renders with default fields. A JSON error or a failed request sends NET_ERR
		// instead, and the page and replies are then never loaded.
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject all = new JSONObject(result);
					if (all.has("message")) {
						blogTitle = all.getString("subject").trim();
						// Entities are decoded in this order, with &amp; after &lt; and &gt;, so
						// "&amp;lt;" becomes "&lt;" and is not turned into "<".
						blogTitle=blogTitle.replaceAll("&nbsp;"," ");
						blogTitle=blogTitle.replaceAll("&gt;", ">");
						blogTitle=blogTitle.replaceAll("&lt;", "<");
						blogTitle=blogTitle.replaceAll("&amp;", "&");
						blogTitle=blogTitle.replaceAll("&quot;", "\"");
						blogUserName = all.getString("author").trim();
						blogReplies = all.getString("replies");
						userId = all.getString("author");
						blogAuthorid = all.getString("authorid").trim();
						appCate = all.getString("appcate").trim();
						blogPubTime = MyString.TimeStampToDate(all.getString("dateline"));
					}
					handler.sendEmptyMessage(BLOG_LOAD_OK);// 第一页
				} catch (Exception e) {
					handler.sendEmptyMessage(NET_ERR);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				handler.sendEmptyMessage(NET_ERR);

			}
		});

	}

	/**
	 * Runs from the BLOG_LOAD_OK branch: it binds the reply-list views and requests the first
	 * page. jallatix_prograss_bar_default is assigned only here, which is why the NET_ERR branch
	 * checks it for null.
	 */
	private void setReplyListView() {
        jallatix_prograss_bar_default = (RelativeLayout) findViewById(R.id.jallatix_prograss_bar_default);
		showMoreButton = (Button) findViewById(R.id.showMoreReplyButton);
		replyListLayout = (LinearLayout) findViewById(R.id.replyListLayout);
		showMoreButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Disabling the button prevents a second request while one is in flight; the
				// failure branch (4) and REPLY_LIST_LOAD_OK enable it again.
				loadFlag = false;
				showMoreButton.setEnabled(false);
				showMoreButton.setText("数据加载中 ...");
				loadAction();
			}
		});

		loadAction();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Requests the next page of replies (sort 2) and normalises each message's image markup before
	 * storing it in reList. Success sends REPLY_LIST_LOAD_OK with obj "page,length"; a parse error
	 * or request failure undoes the page increment and sends 4.
	 */
	private void loadAction() {
		page++;
		String url = MyString.APP_SERVER_PATH+"bbs/rate.htm";
		Map<String,Object> map = new HashMap<>();
		map.put("tid",tid);
		map.put("page",page);
        map.put("sort",2);
		XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				Message msg = new Message();
				try {
					JSONArray all = new JSONArray(result);
					int length = all.length();
					reList.clear();
					if (length > 0) {
						for (int i = 0; i < length; i++) {
							JSONObject obj = (JSONObject) all.get(i);
							OtherAuthorid = obj.getString("authorid");
							author=obj.getString("author").trim();
							message=obj.getString("message").trim();
                            // Turns opening image tags into attach tags, with or without size:
                            // "[img]" and "[img=300,200]" both become "[attach]", and the next
                            // pattern turns "[/img]" into "[/attach]". So
                            // "[img=300,200]a.jpg[/img]" ends up as "[attach]a.jpg[/attach]".
                            Pattern p = Pattern.compile("\\[img=?[0-9]{0,},?[0-9]{0,}\\]");
                            Matcher m = p.matcher(message);
                            StringBuffer buffer = new StringBuffer();
                            while (m.find()) {
                                m.appendReplacement(buffer, "[attach]");
                            }
                            m.appendTail(buffer);
                            message = ""+buffer;
                            p = Pattern.compile("\\[/img\\]");
                            m = p.matcher(message);
                            buffer = new StringBuffer();
                            while (m.find()) {
                                m.appendReplacement(buffer, "[/attach]");
                            }
                            m.appendTail(buffer);
                            message = ""+buffer;
                            // Drops every occurrence of this path from the message text before it
                            // is stored.
                            message = message.replace("static/image/common/back.gif","");
							dateline = MyString.TimeStampToDate(obj.getString("dateline"));
							tid = obj.getString("tid");
							pid = obj.getString("pid");

							HashMap<String, Object> m1 = new HashMap<String, Object>();
							m1.put("authorid", OtherAuthorid);
							m1.put("author", author);
							m1.put("message", message);
							m1.put("dateline", dateline);
							m1.put("tid", tid);
							m1.put("pid", pid);
							reList.add(m1);
						}
					}
					msg.what = REPLY_LIST_LOAD_OK;
					msg.obj=page+","+length;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Undoing the increment makes the next tap on "more" request the same page
					// again.
					page--;
					msg.what = 4;
					handler.sendMessage(msg);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				page--;
				handler.sendEmptyMessage(4);
			}
		});
	}

	private void setHandler() {
		// Bound to the main looper, so every message is handled on the UI thread whatever thread
		// the network callback ran on; all view updates below depend on that.
		handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {

				if (msg.what == BLOG_LOAD_OK) {// 第一页数据加载完成后
					blogview_title.setText(blogTitle);
					blogViewPubTime.setText(blogPubTime);
					blogViewAppCate.setText(User.getAppCate(appCate));
					// The body is shown by loading the remote thread page for tid through
					// MyString.api, not from the detail response.
					zhengwenlayout.loadUrl(MyString.api("https://h.forum-host.example/api/bbs/showThread.php?tid="+tid));
					blogViewUserName.setText(blogUserName);
					blogViewUserName.getPaint().setFakeBoldText(true);
					// A reply count of "0" hides the badge; any other string is shown as received.
					if (!"0".equals(blogReplies)) {
						blogViewReplyCount.setText(blogReplies);
						blogViewReplyCount.setVisibility(View.VISIBLE);
					} else {
						blogViewReplyCount.setVisibility(View.GONE);
					}
                    Glide.with(x.app())
                            .load(MyString.getGlideUrl(User.getUserFaceUrl(blogAuthorid), 500))
                            .error(R.drawable.def_face).placeholder(R.drawable.def_face).centerCrop()
                            .into((blogViewUserFace));
					// Starts reply loading only after the header is filled; blogReplies must be
					// set by now because REPLY_LIST_LOAD_OK compares against it.
					setReplyListView();
				} else if (msg.what == 4) {// 评论加载失败后
					showMoreButton.setVisibility(View.VISIBLE);
					showMoreButton.setEnabled(true);
					showMoreButton.setText("更多内容");
				} else if (msg.what == NET_ERR) {
                    if (jallatix_prograss_bar_default!=null) {
                        jallatix_prograss_bar_default.setVisibility(View.GONE);
                    }
				} else if (msg.what == REPLY_LIST_LOAD_OK) {// 加载更多评论成功后
					loadFlag = true;
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                    // Estimated replies fetched so far. Page 1 gives 8, page 2 gives 18, page 3
                    // gives 28. With blogReplies "20", the button stays after page 2 (20 > 18) and
                    // hides after page 3 (20 <= 28).
                    int nowGetData=(page-1)*10+8;
					if (Integer.valueOf(blogReplies)>nowGetData) {
						showMoreButton.setVisibility(View.VISIBLE);
						showMoreButton.setEnabled(true);
						showMoreButton.setText("更多内容");
					} else {
						showMoreButton.setVisibility(View.GONE);
					}
					// Views are appended rather than replaced, so pages accumulate; the reload
					// paths (message 10 and onActivityResult) clear replyListLayout and reset page
					// first.
					int dataSize = reList.size();
					if (dataSize > 0) {
						for (int i = 0; i < dataSize; i++) {
							View itemView = getLayoutInflater().inflate(
									R.layout.blog_reply_item, null);
							TextView blogReplyListUserName = (TextView) itemView.findViewById(R.id.blogReplyListUserName);
							String authorName = reList.get(i).get("author").toString();
							blogReplyListUserName.setText(authorName);

							LinearLayout blogReplyListItemRightLayout = (LinearLayout) itemView.findViewById(R.id.blogReplyListItemRightLayout);
							String rp_message = reList.get(i).get("message").toString();
							TextView messageTv = (TextView) itemView.findViewById(R.id.reply_content_tv);
							// The UBB text is decoded to HTML twice: once to collect image URLs
							// and once to strip img elements. The remaining HTML is rendered with
							// smileys through imageGetter, and each collected image gets its own
							// square view half the screen wide.
							ArrayList<String> ImgList = getImage(Ubb2Html.UbbDecode(rp_message));
							rp_message = delImgTag(Ubb2Html.UbbDecode(rp_message));
							messageTv.setText(Html.fromHtml(smileyParser.replaceDrawable(rp_message),
									imageGetter, null));

							for (int in = 0; in < ImgList.size(); in++) {
								AppCompatImageView iv = new AppCompatImageView(BlogView.this);
								LinearLayout.LayoutParams imgparam = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())/2,
										ScreenUtils.getScreenWidth(x.app())/2);
								imgparam.setMargins(10, 10, 10, 10);
								iv.setLayoutParams(imgparam);
								Glide.with(x.app())
										.load(MyString.getGlideUrl(ImgList.get(in), 500))
										.error(R.drawable.image_loading).placeholder(R.drawable.image_loading)
										.fitCenter()
										.into((iv));
								// Any image tapped opens the viewer with this reply's full image
								// list and number 0.
								iv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
										intent.putExtra("thisPicUrl", ImgList);
										intent.putExtra("number", 0);
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									}
								});
								blogReplyListItemRightLayout.addView(iv);
							}

							TextView blogReplyListPubTime = (TextView) itemView.findViewById(R.id.blogReplyListPubTime);
							blogReplyListPubTime.setText(reList.get(i).get("dateline").toString());

							final String blogReplyListAuthorName = reList.get(i).get("author").toString();
							final String authorid = reList.get(i).get("authorid").toString();
							ImageView blogReplyListUserFace = (ImageView) itemView.findViewById(R.id.blogReplyListUserFace);
							Glide.with(x.app())
                                    .load(MyString.getGlideUrl(User.getUserFaceUrl(authorid), 500))
									.error(R.drawable.def_face).placeholder(R.drawable.def_face).centerCrop()
									.into((blogReplyListUserFace));
							blogReplyListUserFace.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
                                    Intent intent = new Intent(x.app(), ChatInfoActivity.class);
                                    intent.putExtra("authorid",authorid);
									intent.putExtra("isluntan",true);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

								}
							});

							final String pid = reList.get(i).get("pid").toString();
							Button blogReplyListDeleteButton = (Button) itemView
									.findViewById(R.id.reply_button);
							blogReplyListDeleteButton.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									// Logged-out users go to login with start 33; otherwise the
									// dialog switches to reply-to-reply mode and records this
									// reply's pid as the quote target.
									if (User.uuid.equals("")) {
										DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
										Intent intent = new Intent(BlogView.this, LoginActivity.class);
										intent.putExtra("start", 33);
										startActivity(intent);
										overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
									} else {
										isReplyMainCode = false;
										textView.setText("回复" + blogReplyListAuthorName);
										BlogView.this.pid = pid;
										dialog.show();
										dialogIsShow = 1;
									}
								}
							});
							replyListLayout.addView(itemView);
						}
					}
				} else if (msg.what == 12|| msg.what == 7|| msg.what == 8) {

				} else if (msg.what == 9) {
                    //提交回复之后的过程
                    replyString=editText.getText().toString().trim()+detail;
                    String url = MyString.APP_SERVER_PATH+"bbs/login/reply.htm";
                    RequestParams params = new RequestParams(url);
                    // 网络请求超时设置
                    params.setConnectTimeout(5000);
                    if (!isReplyMainCode) {//回复给谁
                        params.addBodyParameter("qpid",pid);
                    }
                    params.addBodyParameter("tid",tid);
                    params.addBodyParameter("context",replyString);
                    params.addBodyParameter("uid", Md5.md5(User.bbsId).toLowerCase());
                    params.addBodyParameter("uuid",User.uuid);
                    params.addBodyParameter("appcate","1");
                    XUtilsHttp.CustomPost(20000, params, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            // A response containing "sessionId参数" is handled as an expired
                            // session: the post is reported as failed and User.autoLogin is
                            // started, and the user must submit again.
                            if(result.indexOf("sessionId参数")>=0){
                                pDialog.dismiss();
                                DefaultToast.shortToast(x.app(), "评论发表失败");
                                User.autoLogin(BlogView.this);
                            }else{
                                Message msg = new Message();
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // errrorCode "null" marks success and leads to message 10;
                                    // "VALID" shows the server's message and anything else a
                                    // generic failure. In those two branches msg.what stays 0,
                                    // which no branch of this handler matches, so sending it has
                                    // no effect.
                                    String errrorCode = obj.getString("errrorCode");
                                    String errorMessage = obj.getString("errorMessage");
                                    if(errrorCode.equals("null")){//没有原因,操作成功
                                        msg.what = 10;
                                    }else if(errrorCode.equals("VALID")){//该过程需要用户重新校验
                                        pDialog.dismiss();
                                        if(!TextUtils.isEmpty(errorMessage)){
                                            DefaultToast.shortToast(x.app(), errorMessage);
                                        }
                                    }else{
                                        pDialog.dismiss();
                                        DefaultToast.shortToast(x.app(), "评论发表失败");
                                    }
                                    handler.sendMessage(msg);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // A response that cannot be parsed is reported through 16,
                                    // which closes the progress dialog and shows the network
                                    // error.
                                    msg.what = 16;
                                    handler.sendMessage(msg);
                                }
                            }
                        }
                    });
				} else if (msg.what == 10) {
					editText.setText("");
					detail = "";
					//自动刷新，显示刚才的评论
					pDialog.dismiss();
                    isdelete=false;
                    deleteButton.setText("删除");
                    noimagetext.setVisibility(View.VISIBLE);
                    gallery.setVisibility(View.INVISIBLE);
                    galleryAdapter.setNewData(null);
                    loadFlag = false;
                    jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
					replyListLayout.removeAllViews();
					page = 0;
					reList.clear();
					loadAction();
					Toast.makeText(BlogView.this, "评论发表成功", Toast.LENGTH_SHORT).show();
				}else if (msg.what == 16) {
					pDialog.dismiss();
					Toast.makeText(BlogView.this,getResources().getString(R.string.wangluoshiqulianjieqingjiancha), Toast.LENGTH_SHORT).show();

				} else if (msg.what == 13) {
					pDialog.dismiss();
					Toast.makeText(BlogView.this, getResources().getString(R.string.wangluoshiqulianjieqingjiancha),Toast.LENGTH_SHORT).show();
				}else if(msg.what==14){//上传图片进度提示框
                    Toast.makeText(BlogView.this, "正在上传第" + msg.arg1 + "张图片", Toast.LENGTH_LONG).show();
                }else if(msg.what==15){//上传图片失败提示框
                    Toast.makeText(BlogView.this, "第" + msg.arg1 + "张图片上传失败", Toast.LENGTH_LONG).show();
                }
				super.handleMessage(msg);
			}
		};
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1) {
			if (resultCode == 100) {
				jallatix_prograss_bar_default.setVisibility(View.VISIBLE);
				reList.clear();
				replyListLayout.removeAllViewsInLayout();
				page = 0;
				loadAction();
			}
		}
	}

	@Override
    public void onBackPressed() {
        if(editText.getText().toString().trim().equals("")&&galleryAdapter.getData().size()<=0){//输入框的值为空且没有图片时,直接返回
            if(!islogin){
                Intent intent=new Intent(BlogView.this, MainIndexActivity.class);
                intent.putExtra("address", 0);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }else{
            dialogTip.show();
        }
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.blogview_reply_album_button:
                path.clear();
				// Without storage permission it only requests it (request code 3); picking runs on
				// a later tap. The picker allows one image, and the first returned path is
				// appended to the strip.
				if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED){
                    UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                    builder.setShowCamera(false).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> backList) {
                            if (backList!=null&&backList.size()>0){
                                noimagetext.setVisibility(View.GONE);
                                gallery.setVisibility(View.VISIBLE);
                                galleryAdapter.addData(backList.get(0));
                            }else{
                                DefaultToast.shortToast(x.app(),"获取图片失败");
                            }
                        }
                    });
				}else{
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 3);
                }
				break;
			case R.id.blogview_reply_camera_button:
                path.clear();
				//摄像头权限
				if (ContextCompat.checkSelfPermission(BlogView.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    UploadSelectUtils.Builder builder = new UploadSelectUtils.Builder();
                    // Each capture appends just the first returned path, so every tap adds at most
                    // one image even though max size is 5.
                    builder.setOnlyCamera(true).setMaxSize(5).setMultiSelect(false).build().setSelectCallBack(this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> backList) {
                            if (backList!=null&&backList.size()>0){
                                noimagetext.setVisibility(View.GONE);
                                gallery.setVisibility(View.VISIBLE);
                                galleryAdapter.addData(backList.get(0));
                            }else{
                                DefaultToast.shortToast(x.app(),"获取图片失败");
                            }
                        }
                    });
				} else {
					//请求权限
					ActivityCompat.requestPermissions(BlogView.this, new String[]{Manifest.permission.CAMERA}, 3);
				}
				break;
			// Cancel throws away the draft: text, collected tags, delete mode and every attached
			// path are cleared before the dialog closes.
			case R.id.blogview_reply_cancel_button:
				editText.setText("");
				detail = "";
				pDialog.dismiss();
                isdelete=false;
                deleteButton.setText("删除");
                noimagetext.setVisibility(View.VISIBLE);
                gallery.setVisibility(View.INVISIBLE);
                galleryAdapter.setNewData(null);
				dialog.dismiss();
				break;
			case R.id.blogview_reply_delete_button:
				//删除图片操作，先向要删除图片右上角出现“X”形象按钮
				if (galleryAdapter.getData().size()<=0){
                    isdelete=false;
                    deleteButton.setText("删除");
                    noimagetext.setVisibility(View.VISIBLE);
                    gallery.setVisibility(View.INVISIBLE);

				}else{
                    if(isdelete){
                        isdelete=false;
                        deleteButton.setText("删除");
                    }else{
                        isdelete=true;
                        deleteButton.setText("完成");
                    }
                    galleryAdapter.notifyDataSetChanged();
				}

				break;
			case R.id.blogview_reply_submit_button:
				// The dialog is closed before validation, so an empty submit shows the hint with
				// the dialog already closed, though its state is kept.
				dialog.dismiss();
				if(editText.getText().toString().trim().equals("")&&galleryAdapter.getData().size()<=0){
					Toast.makeText(this, "请填写评论内容", Toast.LENGTH_LONG).show();
					break;
				}

                pDialog.setMessage("正在提交回复...");
                pDialog.show();
                dialogIsShow = 1;
				if (imm.isActive()) {//隐藏键盘
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
                //检测图片,先上传
                detail = "";
                // With images, the upload chain starts at index 0 and sends message 9 after the
                // last one; with text only, 9 is sent at once.
                if(galleryAdapter.getData().size()>0) {
                    upLoadImage(0);
                }else if(!editText.getText().toString().trim().equals("")){//没有图片可以提交文字评论
                    Message msg = new Message();
                    msg.what = 9;
                    handler.sendMessage(msg);
                }else{
					Toast.makeText(this, "请填写评论内容", Toast.LENGTH_LONG).show();
				}
				break;
		}
	}

    /**
     * Uploads the image at index i, which must be a valid index in galleryAdapter, and on success
     * either uploads i+1 or, after the last image, sends 9. With two images the order is upload 0,
     * upload 1, then post, and detail becomes "[img]a[/img][img]b[/img]". A result code other than
     * 1 stops the chain and posts nothing; a request failure sends 13.
     */
    void upLoadImage(final int i){
        File file = new File(galleryAdapter.getData().get(i));
        DefaultToast.shortToast(x.app(), "第"+(i + 1)+"张图片上传中");
        jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

        HashMap<String, Object> params = new HashMap<>();

        params.put("file", file);
        params.put("uuid",User.uuid);
        params.put("type","bbs");

        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl()+"upload/common_img", params, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(String result) {
                DefaultResultBean resultBean = JSON.parseObject(result,DefaultResultBean.class);
                if (resultBean.getCode() == 1){//图片上传成功
                    String address = resultBean.getData();
                    // The returned address is passed through MyString.toSelecctImagPath before
                    // being wrapped in the tag the reply post carries.
                    detail = detail+"[img]"+ MyString.toSelecctImagPath(address)+"[/img]";
                    if (i+1==galleryAdapter.getData().size()){//所有图片上传完毕
                        jallatix_prograss_bar_default.setVisibility(View.GONE);
                        handler.sendEmptyMessage(9);
                    }else{//上传下一个图片
                        upLoadImage(i+1);
                    }
                }else{//图片上传失败
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "图片上传失败", 0);
                    if (pDialog != null) {
                        pDialog.dismiss();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                jallatix_prograss_bar_default.setVisibility(View.GONE);
                handler.sendEmptyMessage(13);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Asks for confirmation and then shares the thread to the circle through submitData;
     * cancelling only closes the dialog.
     */
    private void createDialog_share() {
        final Dialog dialog_share = new Dialog(this, R.style.dialog);
        //布局填充器
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view1 = inflater.inflate(R.layout.alterdialog_layout, null);
        dialog_share.setContentView(view1);
        dialog_share.setCanceledOnTouchOutside(true);
        Button cancel = (Button) view1.findViewById(R.id.alterDialog_cancelButton);
        //初始化按钮
        Button sure = (Button) view1.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view1.findViewById(R.id.alter_dialog_title);
        TextView tv_content = (TextView) view1.findViewById(R.id.alter_dialog_content);

        title.setText(getResources().getString(R.string.tishi));
        tv_content.setText("确定分享该帖子到圈子？");
        cancel.setText(getResources().getString(R.string.quxiao));
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_share.dismiss();
            }
        });
        sure.setText(getResources().getString(R.string.queding));
        sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
                dialog_share.dismiss();
            }
        });
        dialog_share.show();
    }
    /**
     * Requires a connection and a login (non-empty uuid and a userId of at least two characters).
     * It then posts the thread title and tid as item type "b" and reports the outcome from
     * resultFlag, or from info when the flag is not "true".
     */
    private void submitData() {

        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.longToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            return;
        }
        if (User.uuid.length() == 0||User.userId.length()<2) {
            DefaultToast.longToast(x.app(), getResources().getString(R.string.qingxiandenglu));
            return;
        }
        final Map<String, String> param_http;
        String one = MyString.APP_SERVER_PATH+"login/circle/publishcirclemessage.htm";
        param_http=new HashMap<>();
        param_http.clear();
        param_http.put("title",blogTitle);
        param_http.put("uuid", User.uuid);
        param_http.put("itemId", tid);
        param_http.put("itemType", "b");

        jallatix_prograss_bar_default.setVisibility(View.VISIBLE);

        OkHttpRequestManager.getInstance(x.app()).requestAsyn(one, 2, param_http, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                jallatix_prograss_bar_default.setVisibility(View.GONE);
                // The same expired-session marker used for replies here sends the user straight to
                // the login screen.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject c = new JSONObject(result);
                        if (c.getString("resultFlag").equals("true")) {
                            DefaultToast.shortToastImage(x.app(), "分享成功!", 1);
                        } else {
                            DefaultToast.shortToastImage(x.app(), c.getString("info"), 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToastImage(x.app(), "分享失败", 2);
                    }
                }
            }
            @Override
            public void onReqFailed(String errorMsg) {
                if (jallatix_prograss_bar_default!=null) {
                    jallatix_prograss_bar_default.setVisibility(View.GONE);
                }
                DefaultToast.longToast(x.app(), getString(R.string.server_error));
            }
        });
    }
    /**
     * Builds a web-page share with a 150x150 thumbnail from ImageUrl. wxTl true targets the
     * timeline and false a chat session. The image is downloaded on a new thread because Android
     * forbids network access on the main thread; any failure is only logged and nothing is sent.
     */
    public void wxShare(final boolean wxTl, final String title, final String ImageUrl, final String ShareUrl){
        if (!MyIo.isConnect(x.app())){
            DefaultToast.shortToast(x.app(), "没有网络，分享失败");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bmp;
                try {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = ShareUrl;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    msg.title = title;
                    msg.description = shareDesc;
                    InputStream in = new URL(ImageUrl).openStream();
                    bmp = BitmapFactory.decodeStream(in);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    // The full-size bitmap is recycled once the scaled copy exists; only the
                    // thumbnail is encoded into thumbData.
                    bmp.recycle();
                    msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = "bbs";
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    if(!wxTl){
                        req.scene =SendMessageToWX.Req.WXSceneSession;
                    }else{
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    }
                    api.sendReq(req);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    // 将回复内容中的 R.drawable.xxx 表情名解析为图片,找不到时用默认表情
    Html.ImageGetter imageGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable d;
            try {
                // Strips the "R.drawable." prefix and looks the rest up as a drawable name. Any
                // failure, such as an unknown name, falls back to face01, and both paths draw at
                // 50x50 pixels.
                int rId = IdHelper.getDrawable(x.app(), source.replace("R.drawable.", ""));
                d= getResources().getDrawable(rId);
                d.setBounds(0, 0, 50, 50);
            }catch (Exception e){
                int rId = IdHelper.getDrawable(x.app(),"face01");
                d= getResources().getDrawable(rId);
                d.setBounds(0, 0, 50, 50);
            }
            return d;
        }
    };
    private static ArrayList<String> getImage(String content) {
        ArrayList<String> listImgUrl = new ArrayList<String>();
        if (null == content || content.length() == 0) {
            return listImgUrl;
        }
        // Line breaks and tabs are removed before parsing, the same way as in delImgTag.
        content = content.replace("\r", "").replace("\t", "").replace("\n","");
        Document doc = Jsoup.parse(content);
        Elements images = doc.getElementsByTag("img");
        for (Element element : images) {
            String src = element.attr("src").toString();
            if (src.contains(".jpg") || src.contains("http://")) {
                listImgUrl.add(src);
            }
        }
        return listImgUrl;
    }
    /**
     * Returns the HTML with every img element removed and every span restyled with fixed padding
     * and font size. Null or empty input gives "". The result is the whole parsed document,
     * including the html and body wrapper Jsoup adds, which Html.fromHtml then renders.
     */
    private static String delImgTag(String content) {
        if (null == content || content.length() == 0) {
            return "";
        }

        content = content.replace("\r", "").replace("\t", "").replace("\n","");
        Document doc = Jsoup.parse(content);

        Elements tv = doc.getElementsByTag("span");
        for (Element e :tv) {
            e.attr("style","padding:0.5rem;font-size:2.2rem;");
        }

        Elements images = doc.getElementsByTag("img");

        for (Element element : images) {
            element.remove();
        }
        return doc.toString();
    }
    /**
     * Binds attached file paths to thumbnails. Clicks on the image and on its delete icon both
     * reach the single onItemChildClick listener in setUi, which decides by isdelete rather than
     * by which view was tapped.
     */
    public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageListAdapter() {
            super(R.layout.reply_item_gallery);
        }
        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.addOnClickListener(R.id.reply_gallery_image_delete);
            helper.addOnClickListener(R.id.reply_gallery_image);
            ImageView reply_gallery_image_delete = (ImageView) helper.getView(R.id.reply_gallery_image_delete);
            // Visibility depends on the outer isdelete flag at bind time, so mode changes need a
            // rebind to show up.
            if(isdelete){
                reply_gallery_image_delete.setVisibility(View.VISIBLE);
            }else{
                reply_gallery_image_delete.setVisibility(View.INVISIBLE);
            }
            Glide.with(x.app()).load(item).error(R.drawable.default_pic_loading).into((ImageView) helper.getView(R.id.reply_gallery_image));
        }
    }
    /**
     * Bridge registered as "AndroidFunction". Both annotated methods do the same thing: a
     * non-empty URL opens ImageDetailShow with a one-item list and isSDCard false, and null or
     * empty input is ignored.
     */
    class JavaScriptInterface {

        Context mContext;
        /**
         * Instantiate the interface and set the context
         */
        JavaScriptInterface(Context c) {
            mContext = c;
        }
        /**
         * Opens the image detail screen for the given image.
         */
        @JavascriptInterface
        public void showImage(String imgurl) {
            Logger.getLogger(getClass()).d("JavaScriptInterface showImage");
            if (imgurl != null && imgurl.length() != 0) {
                Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
                ArrayList<String> imageUrls2 = new ArrayList<String>();
                imageUrls2.add(imgurl);
                intent.putExtra("thisPicUrl", imageUrls2);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }

        @Override
        @JavascriptInterface
        public String toString() {
            return "injectedObject";
        }

        @JavascriptInterface
        public void clickImage(String imgurl) {
            Logger.getLogger(getClass()).d("JavaScriptInterface showImage");
            if (imgurl != null && imgurl.length() != 0) {
                Intent intent = new Intent(BlogView.this, ImageDetailShow.class);
                ArrayList<String> imageUrls2 = new ArrayList<String>();
                imageUrls2.add(imgurl);
                intent.putExtra("thisPicUrl", imageUrls2);
                intent.putExtra("number", 0);
                intent.putExtra("isSDCard", false);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }
}
