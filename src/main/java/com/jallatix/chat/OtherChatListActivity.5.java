package com.jallatix.chat;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jzvd.Jzvd;
import com.jallatix.chat.fragment.ShortcutContentFragment;
import com.jallatix.chat.utils.PasteEditText;
import com.jallatix.chat.utils.SpanStringUtils;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.push.MyMessageIntentService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_chat_other_layout)
public class OtherChatListActivity extends AliUploadVideoBaseActivity {
	Handler mHandler ;
	@ViewInject(R.id.bar_edit_text) private PasteEditText leaveWordEdit;
	@ViewInject(R.id.tipTextView) private TextView tipTextView;
	@ViewInject(R.id.bar_btn_send) private Button leave_word_send;
	@ViewInject(R.id.loading_view) private LinearLayout loading_view;
	String relatedName , relatedPhoto,otherId;
	String fromwhere;
	MyBroadcastReceiver mBroadcastReceiver;
	MsgListAdapter mChatAdapter;
	@ViewInject(R.id.chat_quote_layout) private LinearLayout quoteLayout;
	int cpage = 1;
	int MsgType;
	private boolean isPaste;
	private String pasteContent,pasteSRCContent;
	private EditText inputTranslateEdit;

	@ViewInject(R.id.send_product_layout) private RelativeLayout send_product_layout;
	private boolean isHaveChange = false;
	private boolean isBroadCast = false;
	public static boolean isForeground = false;
    private boolean isText;
	private String picPath="";
	@ViewInject(R.id.bar_more_btn) private ImageButton bar_more_btn;
	public static boolean needRefresh = false;
	private Uri photoUri;
	private String questionId = "";
	private boolean isSendAnswer;
	private String ddcolumn="";
	private String ddId="";
	boolean isAcessMsgCotent = true;

	private void initView() {
		multipleChoiceView();
		leave_word_send.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// Without a login uuid, nothing is sent and the login screen opens.
				if (User.uuid.length()==0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					toIntent(intent,false,true);
				}else {
					if (leaveWordEdit.getText().toString().trim().length()==0) {
						DefaultToast.shortToast(x.app(), "请输入内容");
					}else if (leaveWordEdit.getText().toString().trim().length()<1) {
						DefaultToast.shortToast(x.app(), "输入太短");
					}else {
						loading_view.setVisibility(View.VISIBLE);
                        isText = true;
                        tipTextView.setText("发送中");
						// Typed text always goes out as type 0, whatever an earlier paste set.
						MsgType = 0;

						isAcessMsgCotent = true;
						if (isAcessMsgCotent) {

							// Extra becomes {"quote":<tag>} only while the quote bar is visible
							// with a non-empty tag; otherwise an empty string is sent.
							StringBuilder builder = new StringBuilder();
							if (quoteLayout != null && quoteLayout.getVisibility() == View.VISIBLE
                                    && quoteLayout.getTag() != null && quoteLayout.getTag().toString().length() > 0) {
								builder.append("{\"quote\":");
								builder.append(quoteLayout.getTag().toString());
								builder.append("}");
							}
								leaveWordSend(0 , leaveWordEdit.getText().toString(),builder.toString(), 0);
						}else {
							loading_view.setVisibility(View.GONE);
							leaveWordEdit.setText("");
							if (User.mobileStatus) {
								createMobileDialog(2);
							}else {
								createMobileDialog(1);
							}
						}

					}
				}
			}
		});

		ImageView bar_shortcut_btn = findViewById(R.id.bar_shortcut_btn);
		bar_shortcut_btn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				hideSendView();
				// With the keyboard open, it is hidden first, and the dialog waits 200 ms before
				// it is shown.
				if (immKeyboard.isActive()) {
					immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showSetShortcut();
						}
					},200);
				}else {
					showSetShortcut();
				}
			}
		});


		leaveWordEdit.setOnDrawableLeftListener(new PasteEditText.OnDrawableLeftListener() {

			@Override
			public void onDrawableLeftClick(View view) {
			}
		});
		setActivityResult();
		leaveWordEdit.setOnPasteDataListener(new PasteEditText.OnPasteDataListener() {

			@Override
			public void pasteData(final String result,final int Type) {
				pasteContent = result;
				isPaste = true;
				// Pastes of Type 4 are sent as MsgType 3 too; any unknown Type falls back to 0,
				// plain text.
				if (Type == 1) {
					MsgType = 1;
				}else if (Type == 2) {
					MsgType = 2;
				}else if (Type == 3) {
					MsgType = 3;
				}else if (Type == 4) {
					MsgType = 3;
				}else {
					MsgType = 0;
				}
				// The 1 ms post lets the field take in the pasted text before the runnable reads
				// it, so the Type checks below see the full field contents.
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						if (Type == 1) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							Logger.getLogger(getClass()).d("pasteSRCContent   =%s", pasteSRCContent);
							// Strips the pasted image token and the "_jallatix_img" marker from the
							// field, then re-renders the remaining typed text with emotions and
							// moves the cursor to its end.
							pasteSRCContent = pasteSRCContent.replace(pasteContent, "").replace("_jallatix_img", "");
							leaveWordEdit.setText(SpanStringUtils.getEmotionContent(1,x.app(), leaveWordEdit,pasteSRCContent));
							leaveWordEdit.setSelection(pasteSRCContent.length());
							ImgSendDialog(pasteContent);
						}else if (Type == 3) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							// pasted product text: "<url>?key=value*##*key=value..."
							String[] params = pasteSRCContent.substring(pasteSRCContent.indexOf("?")+1).split("\\*##\\*");
							Map<String,String> resultTrans = new HashMap<>();
							// Each piece is "key=value"; a piece without "=" maps to "". Only the
							// text between the first and second "=" is kept, so
							// "pid=12*##*title=a" gives {pid=12, title=a}.
							for (String param : params) {
								if (param!=null) {
									String[] values = param.split("=");
									if (values.length>1) {
										resultTrans.put(values[0], values[1]);
									}else {
										resultTrans.put(values[0], "");
									}
								}
							}
							String productid  = resultTrans.get("pid");
							String title = resultTrans.get("title");
							String url = resultTrans.get("image");
							String price = resultTrans.get("price");
							// Numeric prices get a currency prefix, e.g. "12.5" becomes "¥12.5";
							// non-numeric text is passed on unchanged.
							if (MyString.isNumeric2(price)) {
								price = "¥"+price;
							}
							// The card's link is everything before the first "?" in the field.
							String targetUrl = leaveWordEdit.getText().toString().substring(0,pasteSRCContent.indexOf("?"));
							String pos = "";

							ProductSendDialog(targetUrl,productid,url,title,price,pos);
						}else if (Type == 4) {
							pasteSRCContent = leaveWordEdit.getText().toString();
							String[] params = pasteSRCContent.substring(pasteSRCContent.indexOf("?")+1).split("\\*##\\*");
							Map<String,String> resultTrans = new HashMap<>();
							for (String param : params) {
								if (param!=null) {
									String[] values = param.split("=");
									if (values.length>1) {
										resultTrans.put(values[0], values[1]);
									}else {
										resultTrans.put(values[0], "");
									}
								}
							}
							// Shop cards reuse the product dialog, with shopid in the productid
							// slot, no price, and the pos value.
							String productid  = resultTrans.get("shopid");
							String title = resultTrans.get("title");
							String url = resultTrans.get("image");
							String pos = resultTrans.get("pos");
							String targetUrl = leaveWordEdit.getText().toString().substring(0,pasteSRCContent.indexOf("?"));
							ProductSendDialog(targetUrl,productid,url,title,"",pos);
						}else {
							String newresult = leaveWordEdit.getText().toString();
							Logger.getLogger(getClass()).d("newresult   =%s", newresult);
							leaveWordEdit.setText(SpanStringUtils.getEmotionContent(1,x.app(), leaveWordEdit,newresult));
							leaveWordEdit.setSelection(leaveWordEdit.getText().toString().length());
						}
						pasteContent = "";
					}
				}, 1);
				Logger.getLogger(getClass()).d("pasteData=%s ,type=%s", result ,Type);
			}
		});
		leaveWordEdit.addTextChangedListener(textWatcher);
	}

	private void showSetShortcut() {
		ShortcutContentFragment shortcutContentFragment = new ShortcutContentFragment();
		shortcutContentFragment.setToHideKeyboard(false);
		Bundle bundle = new Bundle();
		shortcutContentFragment.setArguments(bundle);
		shortcutContentFragment.show(getSupportFragmentManager(),"shortcutContentFragment");
		shortcutContentFragment.setDataCallback(new ShortcutContentFragment.DialogFragmentCallback() {
			@Override
			public void selectText(final String text) {

				if (!TextUtils.isEmpty(text)) {
					leaveWordEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The watcher is detached while the shortcut text is appended, so this
							// programmatic change does not reach textWatcher. It is attached again
							// at the end of run().
							leaveWordEdit.removeTextChangedListener(textWatcher);
							leaveWordEdit.setText(String.format("%s%s",leaveWordEdit.getText().toString(),text));
							leaveWordEdit.setSelection(leaveWordEdit.length());
							// Text is known to be non-empty here, so the send button replaces the
							// more button.
							if (text.length()>0) {
								leave_word_send.setVisibility(View.VISIBLE);
								bar_more_btn.setVisibility(View.GONE);
							}else {
								leave_word_send.setVisibility(View.GONE);
								bar_more_btn.setVisibility(View.VISIBLE);
							}
							leaveWordEdit.addTextChangedListener(textWatcher);

						}
					},1);
					// Runs after the 1 ms append above, so the keyboard opens on the updated text.
					leaveWordEdit.postDelayed(new Runnable() {
						@Override
						public void run() {
							immKeyboard.showSoftInput(leaveWordEdit, InputMethodManager.SHOW_FORCED);
						}
					},100);
				}
			}
		});
	}

	/**
	 * Sends with the current MsgType, to the chat partner held in otherId.
	 */
	private void leaveWordSend(int isTarget,String content,String extra) {
		leaveWordSend(isTarget,content,extra, MsgType);
	}

	private void leaveWordSend(int isTarget,String content,String extra , int type) {
		leaveWordSend(isTarget,content,extra,type,otherId,relatedName,relatedPhoto);
	}
	private void leaveWordSend(int isTarget,String content,String extra , final int type,final String relatedId , String relatedNickname,String relatePhoto) {
		if (User.uuid.length()==0) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else {
			String url = MyString.APP_SERVER_PATH+"login/message/ajaxInsert.htm";
			Map<String, Object> params = new HashMap<>();
			params.put("type", type);
			params.put("content", content);
			params.put("fromUserid", User.userId);
			params.put("fromPhoto", User.avatar);
			params.put("extra", extra);
			// The sender nick prefers shopName, then nick, and falls back to userId when nick is
			// "".
			if (User.shopName!=null && User.shopName.length() > 0) {
				params.put("fromNick", User.shopName);
			}else {
				params.put("fromNick",  Objects.equals(User.nick, "") ? User.userId : User.nick);
			}
			params.put("toUserid", relatedId);
			params.put("toNick", relatedNickname);
			params.put("toPhoto", relatePhoto);
			params.put("uuid", User.uuid);
			params.put("version","2");//版本号
			params.put("autoReply", "0");
			// questionId rides on one message only; the flag is cleared so later sends leave it
			// out.
			if (isSendAnswer) {
				params.put("questionId", questionId);
				isSendAnswer = false;
			}
			// ddcolumn and ddId are sent only when non-empty.
			if (!TextUtils.isEmpty(ddcolumn)){
				params.put("ddcolumn", ddcolumn);
			}
			if (!TextUtils.isEmpty(ddId)) {
				params.put("ddId", ddId);
			}

			// POST请求
			initXutils.Post(url,params,new XutilsCallBack<String>() {

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// MsgType goes back to 0, text, after every request, whether it failed or
					// succeeded.
					MsgType = 0;
					loading_view.setVisibility(View.GONE);
				}

				@Override
				public void onSuccess(String result) {
					MsgType = 0;
					loading_view.setVisibility(View.GONE);
					// Product, order and rfq chats call hideSendView; kucun and qiugou keep the
					// product bar; every other source hides it.
					if (!"product".equals(fromwhere) && !"vip_product".equals(fromwhere)
							&& !"order".equals(fromwhere) && !"vip_order".equals(fromwhere)
							&& !"rfq".equals(fromwhere)) {
						if (!"kucun".equals(fromwhere) && !"qiugou".equals(fromwhere)) {
							send_product_layout.setVisibility(View.GONE);
						}
					}else {
						hideSendView();
					}
					// A reply containing "sessionId参数" is treated as an expired login and opens
					// the login screen instead of parsing JSON.
					if (result.contains("sessionId参数")) {
						DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					}else {
						try {
							JSONObject json = new JSONObject(result);
							if (json.getBoolean("access")) {
								isHaveChange = true;
								// A forwarded message reloads from page 1 and returns early, so
								// the quote bar and the per-type cleanup below are left untouched.
								if (isTarget == 1) {
									DefaultToast.shortToast(x.app(), "转发成功");
                                    cpage = 1;
                                    getData();
                                    return;
								}else {
									if (quoteLayout!=null) {
										// The quote is cleared only after a successful plain-text
										// send.
										if (type == 0) {
											quoteLayout.setTag("");
											quoteLayout.setVisibility(View.GONE);
										}
									}
                                    cpage = 1;
									getData();
								}

								switch (type) {
									case 0:{
										if (inputTranslateEdit!=null) {
											inputTranslateEdit.setText("");
										}
									}
									break;
									case 3:{
										if (immKeyboard.isActive()) {
											immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
										}
									}break;
									case 4:{
										if (immKeyboard.isActive()) {
											immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
										}
									}break;
								}
							}else {
								// On a rejected send, the input is cleared only when this send
								// came from the text button, and the flag is reset.
								if (isText) {
									leaveWordEdit.setText("");
                                    isText = false;
								}
								// Error text is taken from dyyinfo first, then message, then info.
								if (json.has("dyyinfo")) {
									alertDyyError(json.getString("dyyinfo"));
								}else if (json.has("message")) {
									alertSendMsgError(json.getString("message"));
								}else if (json.has("info")) {
									alertSendMsgError(json.getString("info"));
								}else {
									DefaultToast.shortToast(x.app(), json.optString("info",""));
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// Reloads only when a broadcast or needRefresh asked for it, and not while the adapter is
		// in choice mode. The flags are cleared either way.
		if (isBroadCast || needRefresh) {
			isBroadCast = false;
			needRefresh = false;
			if(mChatAdapter != null && !mChatAdapter.canChoice){
                cpage = 1;
                getData();
			}
		}
		// Marks this conversation as the one on screen; onPause resets it to "".
		MyMessageIntentService.frontUserId = otherId;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.getLogger(getClass()).d("onStart");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Logger.getLogger(getClass()).d("onPause");
		ClearMsgCount();
		isForeground = false;
		mChatAdapter.stopMediaPlayer();
		Jzvd.goOnPlayOnPause();
		MyMessageIntentService.frontUserId = "";
	}
    @Override
	protected void onStop() {
		super.onStop();
		Logger.getLogger(getClass()).d("onStop");
		if (immKeyboard.isActive()) {
			immKeyboard.hideSoftInputFromWindow(leaveWordEdit.getApplicationWindowToken(), 0);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending delayed runnables are dropped so none runs against the destroyed activity.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
		if (mChatAdapter != null) {
			mChatAdapter.releaseMediaPlayer();
		}
		Jzvd.releaseAllVideos();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A picked product comes back with request 9996 and result 9999; its detail link is built
		// from productid.
		if (requestCode == 9996 && resultCode == 9999 && data != null) {
			String productid = data.getStringExtra("productid");
			String title = data.getStringExtra("title");
			String imgurl = data.getStringExtra("imgurl");
			String productPrice = data.getStringExtra("productPrice");
			ProductSendDialog("https://www.shop.example/vipproduct/detail/" + productid + ".html", productid,
					imgurl, title, productPrice, "");
		}else if (requestCode == 2) {
			MsgType = 1;
			try {
				if (data == null) {
					DefaultToast.shortToast(x.app(), "选择图片文件出错");
					return;
				}
				Uri uri = data.getData();
				photoUri = uri;
				if (uri == null) {
					DefaultToast.shortToast(x.app(), "选择图片文件出错");
					return;
				}
				picPath = PictureUtil.getPath(uri, x.app());
				Message message = mHandler.obtainMessage();
				message.what = 1000;
				mHandler.sendMessage(message);
			} catch (Exception e) {
				DefaultToast.shortToast(x.app(), "选择图片文件不正确");
			}
		}
	}

}
