/*
 * An activity that edits a product's detail as a column of text blocks and images in a
 * RichTextEditor. It starts from the HTML passed in the "detail" extra, splits it at img tags and
 * lays the pieces out after the editor view has been posted. Adding images first checks read
 * permissions, then opens a picker for up to nine images. The local paths are uploaded one at a
 * time, and each returned address is inserted into the editor before the next upload begins.
 * Preview, Done and back all use the HTML rebuilt by BuildHtmlString; leaving returns it with
 * result code 667.
 */
package com.jallatix.newmangment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.PreViewProDetailActivity;
import com.jallatix.newmangment.util.RichEditUtils;
import com.jallatix.newmangment.util.RichTextEditor;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class EditProDetailFragment extends AppCompatActivity {
	private RichTextEditor editor;
	/**
	 * Local paths from the latest picker result; cleared and refilled on each pick, then walked by
	 * index through the chain of upLoad calls.
	 */
	private List<String> photoList = new ArrayList<>();

	private Button addImgBtn;
	private Button doneBtn;
	private LinearLayout loadView;
	/**
	 * Sent with every upload as productId; comes from the intent and is null when the extra is
	 * absent.
	 */
	private String newProductId = "";
	/**
	 * Ties the read-permission request in the add-image click to the matching branch in
	 * onRequestPermissionsResult.
	 */
	public static final int PERMISSION_REQUEST_CODE = 1000;
	private String uType = "";
	private String detail;

	/**
	 * Built on the first denial and reused, so later calls only show the same dialog again if it
	 * is not already showing.
	 */
	public AlertDialog openAppDetDialog = null;
	protected void initData() {
		
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_dialog_edit_detail);
		// May be null; showEditData turns null or blank content into a single empty text block.
		detail = getIntent().getStringExtra("detail");
		newProductId = getIntent().getStringExtra("newProductId");
		uType = getIntent().getStringExtra("uType");
		initView();
	}

	protected void initView() {
		((TextView) findViewById(R.id.layout_top_title)).setText("编辑商品详情");
		Button btnComplain = (Button) findViewById(R.id.layout_top_compalin);
		btnComplain.setVisibility(View.VISIBLE);
		btnComplain.setText("预览");
		btnComplain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View paramView) {
				Intent intent = new Intent(EditProDetailFragment.this, PreViewProDetailActivity.class);
				// The preview gets the HTML built from the editor's current blocks, not the
				// original extra.
				intent.putExtra("detail", editor.BuildHtmlString());
				startActivityForResult(intent, 200);
			}
		});
		((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				onBackPressed();
			}
		});
		loadView = (LinearLayout)findViewById(R.id.loading_view);

		editor = (RichTextEditor)this.findViewById(R.id.upload_edit_pro_detail);
		// Queued on the editor's message queue so the blocks are built after onCreate has returned
		// rather than during it.
		editor.post(new Runnable() {
			@Override
			public void run() {
				initData();
				showEditData(detail);
			}
		});

		addImgBtn = (Button) findViewById(R.id.upload_btn_pro_insert_img);
		doneBtn = (Button)findViewById(R.id.upload_btn_pro_done);
		addImgBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// If any image-read permission is missing it is requested and the picker opens
				// later from onRequestPermissionsResult; otherwise the picker opens at once.
				String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
				if (!PermissionUtils.checkPermissionsGroup(EditProDetailFragment.this, readPermissionArray)) {
					PermissionUtils.requestPermissions(EditProDetailFragment.this, readPermissionArray, PERMISSION_REQUEST_CODE);
				} else {
					setRequestPermission();
				}
			}
		});

		// Done and the top back button both go through onBackPressed, so either one returns the
		// edited HTML.
		doneBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// The request counts as granted only if no entry in grantResults is denied; an empty
			// results array leaves isGranted true.
			boolean isGranted = true;
			for (int i : grantResults) {
				if (i != PackageManager.PERMISSION_GRANTED) {
					isGranted = false;
					break;
				}
			}
			if (isGranted) {
				setRequestPermission();
			} else {
				// An empty string makes showPermissionDialog fall back to its default message.
				showPermissionDialog("");
			}
		}
	}

	private void setRequestPermission() {
		UploadSelectUtils selectUtils = new UploadSelectUtils.Builder()
				.setShowCamera(true)// 是否显示拍照按钮
				.setMaxSize(9)// 最大图片选择数量
			    .setMultiSelect(true)
				.build();
		selectUtils.setSelectCallBack(EditProDetailFragment.this, new UploadCallback() {
			@Override
			public void onPathResult(List<String> strings) {
				// A null or empty pick is ignored, so cancelling the picker leaves photoList and
				// the editor unchanged.
				if(null != strings && strings.size()!=0){
					DefaultToast.shortToast(EditProDetailFragment.this, "图片上传中...");
					photoList.clear();
					photoList.addAll(strings);
					// Only the first upload starts here; upLoad chains the rest by index.
					upLoad(photoList.get(0), 0);
				}
			}
		});
	}

	public void showPermissionDialog(String str) {
		str = TextUtils.isEmpty(str) ? getString(io.agora.rtc.R.string.app_name) + "需要访问 \"存储\"、 \"摄像头\" ," + "否则会影响该功能使用, 请到 \"应用信息 -> 权限\" 中设置！" : str;
		final AlertDialog.Builder builder = new AlertDialog.Builder(EditProDetailFragment.this);
		builder.setMessage(str);
		builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent();
				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// The package URI opens this app's own details page in system settings, where the
				// user can grant the permissions.
				intent.setData(Uri.parse("package:" + getPackageName()));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
				startActivity(intent);
			}
		});
		// Not cancelable, so the user has to choose a button; the negative button does nothing
		// beyond dismissing.
		builder.setCancelable(false);
		builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		if (openAppDetDialog == null) {
			openAppDetDialog = builder.create();
		}
		if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
			openAppDetDialog.show();
		}
	}

	protected void showEditData(String tContent) {
		// Cleared first so that loading content again does not append to blocks already shown.
		editor.clearAllLayout();
		if(tContent==null || tContent.trim().length()==0){
			editor.addEditTextAtIndex(editor.getLastIndex(), "");
			return;
		}
		// Segments containing "<img" become image views from their src, and all others become text
		// blocks. For segments [img1, img2], the editor ends up with: empty text, img1, empty
		// text, img2, empty text. This leaves an editable block before, between and after the
		// images.
		List<String> textList = RichEditUtils.cutStringByImgTag(tContent);
		int textListLength = textList.size();
		for(int i=0; i<textListLength; i++){
			String text = textList.get(i);
			// For a segment that is not the last, an empty text block follows an image only when
			// the next segment is another image; otherwise the next text segment fills that place.
			if(i<(textListLength-1)){
				if(text.contains("<img")){
					if(i==0){
						editor.addEditTextAtIndex(editor.getLastIndex(), "");
					}
					String nextText = textList.get(i+1);
					String tImg = RichEditUtils.getImgSrc(text);
					editor.measure(0, 0);
					editor.addImageViewAtIndex(editor.getLastIndex(), tImg);
					if(nextText.contains("<img")){
						editor.addEditTextAtIndex(editor.getLastIndex(), "");
					}
				}else{
					editor.addEditTextAtIndex(editor.getLastIndex(), text);
				}
			}else{
				// The last segment, if it is an image, always gets a trailing empty text block so
				// the user can type after it.
				if(text.contains("<img")){
					if(i==0){
						editor.addEditTextAtIndex(editor.getLastIndex(), "");
					}
					String tImg = RichEditUtils.getImgSrc(text);
					editor.measure(0, 0);
					editor.addImageViewAtIndex(editor.getLastIndex(), tImg);
					editor.addEditTextAtIndex(editor.getLastIndex(), "");
				}else{
					editor.addEditTextAtIndex(editor.getLastIndex(), text);
				}
			}
		}
	}

	/**
	 * Posts one local file with product id, user uuid, type and an empty waterflag; position is
	 * the file's index in photoList and drives the chain.
	 */
	private void upLoad(final String imgurl, final int position) {
		// The loading view stays up across the whole chain. It is hidden only after the last
		// upload, on a non-1 code or on an error.
		loadView.setVisibility(View.VISIBLE);
		Map<String, Object> map = new HashMap<>();
		File file = new File(imgurl);
		map.put("file", file);
		map.put("productId", newProductId);
		map.put("uuid", User.uuid);
		map.put("type", uType);
		map.put("waterflag", "");
		XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {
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
				Logger.getLogger(getClass()).d("setLoadingBgImg result= %s",result);
				DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
				// Code 1 means success; data holds the uploaded image's address, which is inserted
				// into the editor.
				if(bean.getCode() == 1){
					String data = bean.getData();
					editor.insertImage(null, data);	
					// The next upload starts only after this one succeeds, so images are inserted
					// in pick order. With 3 photos, positions run 0, then 1, then 2. At 2, size-1
					// = 2 is not greater than 2, so loading hides. A failure stops the chain, and
					// later photos are not uploaded.
					if (photoList.size() - 1 > position) {
						upLoad(photoList.get(position + 1), position + 1);
					} else {
						loadView.setVisibility(View.GONE);
					}
				}else{
					loadView.setVisibility(View.GONE);
					DefaultToast.shortToastImage(x.app(), "上传失败", 0);
				}	
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// On a transport error the chain stops with nothing inserted; the error is only
				// logged, with no toast.
				loadView.setVisibility(View.GONE);
				Logger.getLogger(getClass()).d("upload onError= %s ",ex);
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onFinished() {

			}
		});
		
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("detail", editor.BuildHtmlString());
		// The HTML is returned under "detail" with result code 667, then the activity finishes
		// with a slide-right transition.
		setResult(667, intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
