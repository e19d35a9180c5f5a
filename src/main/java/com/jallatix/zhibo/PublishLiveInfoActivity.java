/*
 * Collects a title, introduction, cover image and, for a trailer, a start time, then publishes
 * either a live broadcast or a trailer to the app server, depending on the integer "type" extra (0
 * or any other value). Submitting runs a chain of asynchronous calls, each started from the
 * previous call's success callback. The cover is uploaded first, then the server is asked whether
 * the user may go live. If the user already has a live room, its status is updated after
 * confirmation, and finally the live record is posted. A background thread fills the day, hour and
 * minute option lists and then signals a main-thread Handler that loads them into the time picker.
 * The fields uploadImg and uploadUrl carry the chosen local image and its uploaded address between
 * steps, and the shared loading view is shown and hidden across the callbacks.
 */
package com.jallatix.zhibo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.BaseActivty;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;
import com.jallatix.zhibo.stream.LiveStreamingActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 创建直播 / 发布直播预告
 */
public class PublishLiveInfoActivity extends BaseActivty implements OnDateSetListener {

	ImageView liveImage; // 直播封面
	TextView liveTitleTv, liveInfoTv; //直播名称 ，简介
	TextView selectTimeTv, tv_top_time; // 选择直播开始时间
	private CustomSinglePopupWindow pwOptions;
	/**
	 * Day labels for the first picker column: today plus the next two days, filled by
	 * setDateSelect on a background thread.
	 */
	ArrayList<String> optionsDay = new ArrayList<>();//天
	/**
	 * Twenty-four hour labels, 0点 through 23点, for the second picker column.
	 */
	ArrayList<String> optionsMin = new ArrayList<>();//小时
	/**
	 * Six minute labels in steps of ten, 0分 through 50分, for the third column, so the minute index
	 * chosen in setHandler must stay within 0 to 5.
	 */
	ArrayList<String> optionsSecond = new ArrayList<>();//分钟
	/**
	 * Set only by the photo picker callback; the submit button refuses to continue while it is
	 * null or empty.
	 */
	private String uploadImg; // 需要上传的本地图片
	/**
	 * Filled from the upload response's data and sent as the picture field by submitData, so it
	 * only has a value after upLoadPhoto succeeds.
	 */
	private String uploadUrl; // 上传后返回的图片路径
	/**
	 * Read once from the "type" extra with default 0; any value other than 0 is treated as a
	 * trailer throughout.
	 */
	private int liveType; //0=创建直播，1=发布预告
	private LinearLayout loadingView;
	FrameLayout liveImgFL;
	TextView liveImageaddTv;
	/**
	 * Created on the main thread by setHandler, so its messages are handled there; setDateSelect
	 * posts to it from a worker thread.
	 */
	Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_publish);
		liveType = getIntent().getIntExtra("type", 0);
		TextView toptitle = (TextView) findViewById(R.id.layout_top_title);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);

		liveImgFL = (FrameLayout) findViewById(R.id.item_live_publish_fl);
		liveImgFL.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				selectPhoto();
			}
		});
		liveImageaddTv = (TextView) findViewById(R.id.item_live_publish_add);
		liveImage = (ImageView) findViewById(R.id.item_live_publish_bg);
		TextView timeTxt1 = (TextView) findViewById(R.id.item_live_publish_time_t);
		TextView timeTxt = (TextView) findViewById(R.id.item_live_publish_time);
		tv_top_time = (TextView) findViewById(R.id.tv_top_time);
		String top_time = getIntent().getStringExtra("top_time");
		// The pinning notice is changed only when the caller passes a non-empty top_time extra;
		// otherwise the layout's own text stays.
		if (!TextUtils.isEmpty(top_time)) {
			tv_top_time.setText("在" + top_time + "之前你的直播和预告都将置顶显示");
		}
		liveTitleTv = (TextView) findViewById(R.id.item_live_publish_title);
		liveInfoTv = (TextView) findViewById(R.id.item_live_publish_info);
		selectTimeTv = (TextView) findViewById(R.id.item_live_publish_time);
		// Shows the popup picker, whose options are loaded only after the background thread's
		// message has been handled.
		selectTimeTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pwOptions.showAtLocation(selectTimeTv,Gravity.BOTTOM,0,0);
			}
		});
		// Order matters: mHandler must exist before the worker thread posts to it, and pwOptions
		// must exist before handleMessage configures it, so both are set up before the thread
		// starts.
		setHandler();
		pwOptions = new CustomSinglePopupWindow(this);
		// Label building runs off the main thread; the lists are read on the main thread once the
		// handler message arrives.
		new Thread(new Runnable() {
			@Override
			public void run() {
				setDateSelect();
			}
		}).start();
		final Button sumbitBtn = (Button) findViewById(R.id.item_live_publish_submit);
		// Creating a live hides the start-time row, while a trailer shows it and later requires a
		// time.
		if (liveType == 0) {
			sumbitBtn.setText("创建直播");
			toptitle.setText("创建直播");
			timeTxt1.setVisibility(View.GONE);
			timeTxt.setVisibility(View.GONE);
		} else {
			sumbitBtn.setText("发布预告");
			toptitle.setText("发布预告");
			timeTxt1.setVisibility(View.VISIBLE);
			timeTxt.setVisibility(View.VISIBLE);
		}
		sumbitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Checks run in order (login, title, cover, then for trailers a time other than
				// the placeholder text), and only the first failure is reported.
				if (User.uuid.length() == 0) {
					DefaultToast.shortToast(x.app(), "请先登录");
					Intent intent = new Intent(x.app(), LoginActivity.class);
					toIntent(intent, false, true);
				} else {
					if (liveTitleTv.getText().toString().length() != 0) {
						if (uploadImg != null && uploadImg.length() != 0) {
							if (liveType == 1 && selectTimeTv.getText().toString().equals("设置直播开始时间")) {
								DefaultToast.shortToast(x.app(), "请设置直播开始时间！");
							} else {
								// Starts the asynchronous chain: upload, then rights check, then
								// an optional status change, then submitData.
								upLoadPhoto();
							}
						} else {
							DefaultToast.shortToast(x.app(), "直播封面不能为空！");
						}
					} else {
						DefaultToast.shortToast(x.app(), "直播标题不能为空！");
					}
				}
			}
		});
		HideKeyUtil.init(this);
	}

	/**
	 * 选中时间
	 *
	 * @param timePickerView 时间类型
	 * @param millseconds    时间
	 */
	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
		// Only pickers tagged "choose" update the start-time text, switching it to the bigfont
		// color as well.
		String tag = timePickerView.getTag();
		if ("choose".equals(tag)) {
			selectTimeTv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
			selectTimeTv.setText(DateUtils.millistoDataFormat(millseconds));
		}
	}

	private void submitData() {
		// Builds the JSON body from the form fields and uploadUrl; the uuid travels as a header
		// instead of in the body.
		final Map<String, Object> map = new HashMap<>();
		map.put("title", liveTitleTv.getText().toString());
		map.put("introduce", liveInfoTv.getText().toString());
		map.put("picture", uploadUrl);
		if (liveType != 0) {
			// The label text is prefixed with the current year and reparsed into compact digits.
			// For example, a label ending "14点 30分" yields a value ending 143000.
			String datetime = DateUtils.parseToStringStyle(DateUtils.getNowYearString() + " " + selectTimeTv.getText().toString(), "yyyy MM月dd日 EEEE HH点 mm分", "yyyyMMddHHmmss");
			// The past-time check runs only when MyString.isNumeric accepts the converted value;
			// otherwise the value is still sent as trailerTime.
			if (MyString.isNumeric(datetime) && !DateUtils.compareByFormat(Long.valueOf(datetime))) {
				DefaultToast.shortToast(x.app(), "选择的时间不能小于当前时间！");
				return;
			}
			map.put("trailerTime", datetime);
		}

		String url = MyString.APP_SERVER_PATH + "login/live/insertlive.htm";
		Map<String, Object> header = new HashMap<>();
		header.put("uuid", User.uuid);

		XUtilsHttp.Json(url, header, JSON.toJSONString(map), new XutilsCallBack<String>() {
			@Override
			public void onSuccess(final String data) {
				super.onSuccess(data);
				loadingView.setVisibility(View.GONE);
				// A logged-out session is detected by this text in the response body.
				if (data.indexOf("sessionId参数") >= 0) {
					DefaultToast.shortToast(x.app(), "请先登录");
					final Intent intent = new Intent(x.app(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					// The update broadcast is sent before the response code is inspected, so
					// listeners receive it for failed codes as well.
					intent.setAction("yiwugo_live_update");
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
					if (liveType == 0) {
						// The same body is parsed twice: first for its code, then as
						// OpenLiveSuccBean for the live info that is handed to the streaming
						// screen.
						DefaultResultBean baseBean = JSON.parseObject(data, DefaultResultBean.class);
						if (baseBean.getCode() == 0) {
							OpenLiveSuccBean succBean = JSON.parseObject(data, OpenLiveSuccBean.class);
							Intent intent2 = new Intent(PublishLiveInfoActivity.this, LiveStreamingActivity.class);
							intent2.putExtra("liveBean", succBean.getData().getLiveInfo());
							toIntent(intent2, true, true);
						} else {
							// For a failed create, the dialog closes the screen on
							// acknowledgement, whereas the trailer path below leaves the screen
							// open.
							new AlertDialog.Builder(PublishLiveInfoActivity.this)
									.setMessage(baseBean.getMessage())
									.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {
											finish();
										}
									})
									.show();
						}
					} else {
						DefaultResultBean bean = JSON.parseObject(data, DefaultResultBean.class);
						if (bean.getCode() == 0) {
							// Result code 201 tells the calling screen that a trailer was
							// published.
							PublishLiveInfoActivity.this.setResult(201);
							PublishLiveInfoActivity.this.finish();
						} else {
							new AlertDialog.Builder(PublishLiveInfoActivity.this)
									.setMessage(bean.getMessage())
									.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialogInterface, int i) {

										}
									})
									.show();
						}
					}
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				// A transport error only reports failure and hides the loading view; the form
				// contents are kept.
				DefaultToast.shortToast(x.app(), "操作失败！");
				loadingView.setVisibility(View.GONE);
			}


		});
	}

	/**
	 * 权限请求码
	 */
	private final int PERMISSION_REQUEST_CODE = 1000;

	// 选择照片
	private void selectPhoto() {
		// The helper picks the read permissions for image media, and the picker opens only when
		// every one of them is already granted.
		String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
		if (!PermissionUtils.checkPermissionsGroup(PublishLiveInfoActivity.this, readPermissionArray)) {
			String permissionTitle = "义乌购商户版需要申请访问相册权限";
			String permissionTip = "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务";
			String permissionDenyTip = "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能";
			// Both the explanation dialog and the system permission request are launched; a grant
			// through the dialog's onAccess or through onRequestPermissionsResult re-enters
			// selectPhoto.
			PermissionFragment fragment = new PermissionFragment(permissionTitle, permissionTip, permissionDenyTip, readPermissionArray, new PermissionFragment.OnDialogListener() {

				@Override
				public void onAccess() {
					selectPhoto();
				}

				@Override
				public void onClose() {
					//onRequestPermissionsResult中发广播
				}
			});
			PermissionUtils.requestPermissions(PublishLiveInfoActivity.this, readPermissionArray, PERMISSION_REQUEST_CODE);
			fragment.show(getSupportFragmentManager(), "permissionFragment");
		} else {
			//去选图片上传
			UploadSelectUtils utils = new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(5).setMultiSelect(false).build();
			utils.setSelectCallBack(this, new UploadCallback() {

				@Override
				public void onPathResult(List<String> filePaths) {
					// A null or empty result is ignored, leaving any earlier cover in place.
					if (filePaths == null || filePaths.size() == 0) {
					} else {
						if (filePaths != null && filePaths.size() > 0) {
							// Only the first path is kept; the preview loads it and the add hint
							// is hidden.
							uploadImg = filePaths.get(0);
							Glide.with(PublishLiveInfoActivity.this).load(uploadImg).into(liveImage);
							liveImageaddTv.setVisibility(View.GONE);
						} else {
							DefaultToast.shortToast(PublishLiveInfoActivity.this, "获取图片失败");
						}
					}
				}
			});
		}
	}

	/***
	 * 在Activity中重写该方法
	 *
	 * @param requestCode  请求码，明确当前需要操作的权限请求
	 * @param permissions  目标权限数组
	 * @param grantResults 权限结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Starts as true, so a different request code or an empty result array still broadcasts
		// true.
		boolean isAllGranted = true; // 判断是否所有的权限都已经授予了
		if (requestCode == PERMISSION_REQUEST_CODE) {
			for (int grant : grantResults) {
				if (grant != PackageManager.PERMISSION_GRANTED) {
					isAllGranted = false;
					break;
				}
			}

			// Granting everything re-runs selectPhoto, which now finds the permissions and opens
			// the picker.
			if (isAllGranted) {
				//同意全部权限后可创建文件
				selectPhoto();
			}
		}
		// Sent after every permission result, whatever the request code, carrying the computed
		// flag.
		Intent intent = new Intent();
		intent.setAction("permission_change");
		intent.putExtra("isAllGranted", isAllGranted);
		LocalBroadcastManager.getInstance(PublishLiveInfoActivity.this).sendBroadcast(intent);
	}

	/**
	 * 上传封面图片
	 */
	private void upLoadPhoto() {
		// Shown here and shown again by getLiveEnable; an upload failure hides it and ends the
		// chain.
		loadingView.setVisibility(View.VISIBLE);
		Map<String, Object> filePath = new HashMap<>();
		// Multipart fields: the local cover file, the user uuid and a fixed type of "other".
		filePath.put("file", new File(uploadImg));
		filePath.put("uuid", User.uuid);
		filePath.put("type", "other");
		XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", filePath, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String response) {
				DefaultResultBean bean = JSON.parseObject(response, DefaultResultBean.class);
				// This endpoint reports success with code 1, unlike the other server calls here,
				// which expect 0; its data field carries the uploaded image address.
				if (bean.getCode() == 1) {
					uploadUrl = bean.getData();
					getLiveEnable();
				} else {
					loadingView.setVisibility(View.GONE);
					DefaultToast.shortToastImage(x.app(), "上传失败", 0);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
				DefaultToast.shortToast(x.app(), "上传图片失败");
			}
		});
	}

	/**
	 * 获取直播信息并进入直播
	 */
	private void getLiveData(String id) {
		// Fetches one live record by id for the current shop and opens the streaming screen with
		// it when the code is 0 and data is present; the loading view is hidden whatever the
		// outcome.
		loadingView.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<>();
		map.put("uuid", User.uuid);
		map.put("shopId", User.shopId);
		map.put("id", id);
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "live/getlive.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				GetLiveBean bean = JSON.parseObject(result, GetLiveBean.class);
				if (bean.getCode() == 0 && bean.getData() != null) {
					Intent intent2 = new Intent(PublishLiveInfoActivity.this, LiveStreamingActivity.class);
					intent2.putExtra("liveBean", bean.getData());
					toIntent(intent2, true, true);
				}
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 设置直播时间可选范围
	 */
	private void setDateSelect() {
		// Day labels are formatted from the current time, and only the first uses 今天 in place of a
		// weekday name.
		Date d = new Date();
		optionsDay.add(DateUtils.toDateTimeString(d, "MM月dd日 今天"));
		optionsDay.add(DateUtils.toDateTimeString(DateUtils.addDate(d, 1), "MM月dd日 EEEE"));
		optionsDay.add(DateUtils.toDateTimeString(DateUtils.addDate(d, 2), "MM月dd日 EEEE"));
		optionsMin = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			optionsMin.add(i + "点");
		}
		optionsSecond = new ArrayList<>();
		// Minutes come in ten-minute steps: i times 10 gives 0, 10, up to 50.
		for (int i = 0; i < 6; i++) {
			optionsSecond.add((i * 10) + "分");
		}
		// The message's what value is not read; any message triggers the picker setup in
		// setHandler.
		mHandler.sendEmptyMessage(0);
	}

	private void setHandler() {
		// The no-argument constructor binds the Handler to the calling thread's looper, which is
		// the main thread here because onCreate calls this.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				pwOptions.setPicker(optionsDay, optionsMin, optionsSecond, true);
				pwOptions.setLabels("", "", "");

				// Preselects the next ten-minute slot: hour is the current hour and month holds
				// the minute-column index. At 14:37 the minute is 37, so month becomes 4 (the 40分
				// entry) with hour 14. At 14:52 hour becomes 15 and month 0. Below 10 minutes
				// month stays 1 (the 10分 entry).
				int hour = 0;
				int month = 1;
				if (MyString.isNumeric(DateUtils.getCurrentTimeByFormat("HH"))) {
					hour = Integer.valueOf(DateUtils.getCurrentTimeByFormat("HH"));
				}
				if (MyString.isNumeric(DateUtils.getCurrentTimeByFormat("mm"))) {
					int fen = Integer.valueOf(DateUtils.getCurrentTimeByFormat("mm"));
					if (fen >= 50) {
						hour++;
						month = 0;
					} else
						if (fen >= 40) {
						month = 5;
					} else if (fen >= 30) {
						month = 4;
					} else if (fen >= 20) {
						month = 3;
					} else if (fen >= 10) {
						month = 2;
					} else if (fen < 0) {
						month = 0;
					}
				}

				// The day column always starts at index 0, which is today.
				pwOptions.setSelectOptions(0, hour,month);
				pwOptions.setOnoptionsSelectListener(new CustomSinglePopupWindow.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int options2, int options3) {
						// When both the first and second indexes are -1, no selection was reported
						// and nothing changes.
						if (options1 == -1 && options2 == -1) {
						} else {
							String currentYear = DateUtils.getNowYearString();
							// The visible text is joined from the three labels, giving the same
							// shape that submitData later reparses with the matching pattern.
							String time = optionsDay.get(options1) + " " + optionsMin.get(options2) +
									" " + optionsSecond.get(options3);
							String dataTime = DateUtils.parseToStringStyle(currentYear + " " + time, "yyyy MM月dd日 EEEE HH点 mm分", "yyyyMMddHHmmss");
							// A slot in the past is rejected with a toast and the text is left
							// unchanged; a value that isMyString.isNumeric rejects skips this
							// check.
							if (MyString.isNumeric(dataTime) && !DateUtils.compareByFormat(Long.valueOf(dataTime))) {
								DefaultToast.shortToast(x.app(), "选择的时间不能小于当前时间！");
								return;
							}
							selectTimeTv.setText(time);
							Logger.getLogger(getClass()).d("%s", dataTime);

						}
					}
				});
			}
		};
	}

	/**
	 * 先去服务器验证是否能添加直播，是才去调用直播平台发布直播
	 */
	private void getLiveEnable() {
		loadingView.setVisibility(View.VISIBLE);
		final Map<String, Object> map = new HashMap<>();
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/live/hasRight.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String data) {
				super.onSuccess(data);
				EnableLiveBean bean = JSON.parseObject(data, EnableLiveBean.class);
				// A nonzero code shows the server's message and stops the chain.
				if (bean.getCode() == 0) {
					// A hasRight value of 0 ends the chain here, with only the loading view hidden
					// afterwards.
					if (bean.getData().getHasRight() == 0) {
					} else {
						// An existing room with liveStatus 1 triggers a confirmation. Confirming
						// calls statusLive; cancelling drops the submission, while the uploaded
						// address stays in uploadUrl.
						if (bean.getData().getRoomBo() != null && bean.getData().getRoomBo().getLiveStatus() == 1) {
							new androidx.appcompat.app.AlertDialog.Builder(PublishLiveInfoActivity.this)
									.setMessage("您当前正在直播中，如果切换设备，会导致当前直播下线！")
									.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											statusLive("5");
										}
									})
									.setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {

										}
									})
									.show();

						} else {
							submitData();
						}
					}
				} else {
					DefaultToast.shortToast(x.app(), bean.getMessage());
				}
				// This runs as soon as submitData or the dialog has been started, not when they
				// finish.
				loadingView.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				super.onError(throwable, b);
				loadingView.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 更新直播状态，成功后提交直播信息
	 */
	private void statusLive(final String status) {
		// The login check is repeated here; with an empty uuid, the login screen opens with a
		// slide animation and no request is sent.
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			startActivity(new Intent(x.app(), LoginActivity.class));
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			loadingView.setVisibility(View.VISIBLE);
			Map<String, Object> map = new HashMap<>();
			// Sends the given status for the current shop, with the uuid as a header as in
			// submitData.
			map.put("liveStatus", status);
			map.put("shopId", User.shopId);

			String url = MyString.APP_SERVER_PATH + "login/live/updatelive.htm";
			Map<String, Object> header = new HashMap<>();
			header.put("uuid", User.uuid);
			XUtilsHttp.Json(url, header, JSON.toJSONString(map), new XutilsCallBack<String>() {
				@Override
				public void onSuccess(String response) {
					super.onSuccess(response);
					Logger.getLogger(getClass()).d("setstuts=%s", response);
					DefaultResultBean bean = JSON.parseObject(response, DefaultResultBean.class);
					// Only a zero code continues to submitData; otherwise the server message is
					// shown and the chain ends.
					if (bean.getCode() == 0) {
						submitData();
					} else {
						DefaultToast.shortToast(x.app(), bean.getMessage());
					}
					loadingView.setVisibility(View.GONE);
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					super.onError(ex, isOnCallback);
					loadingView.setVisibility(View.GONE);
					// A transport error shows the generic server-error toast, and the live record
					// is not submitted.
					DefaultToast.showSeverErrorToast(x.app());
				}
			});
		}
	}
}
