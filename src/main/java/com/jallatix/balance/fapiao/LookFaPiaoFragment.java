/*
 * Shows an invoice PDF in a WebView by loading the bundled asset page pdf.html with the PDF URL as
 * its query string. If the arguments carry no imgUrl, it polls queryElectricInvoice.htm every
 * second until the server returns a non-empty URL, stopping once the view is gone. The
 * WebChromeClient drives a progress bar and calls the host's `setShowLoadImg` at 100%. The public
 * helpers save the invoice as a picture: `loadPDF` downloads the file, `pdfToBitmap` renders it,
 * and `saveImage` writes it to the public Pictures folder and triggers a media scan. `viewShot`
 * snapshots the WebView when no bitmap is given.
 */
package com.jallatix.balance.fapiao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

@SuppressLint("NewApi")
public class LookFaPiaoFragment extends Fragment {

	private WebView pdfView;
	private ProgressBar webview_loading;
	private String imgUrl;
	private FaPiaoActivity mActivity;
	private String from;
	private String id;
	private String fpqqlsh;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = (FaPiaoActivity) getActivity();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Must run before any WebView is created, so it sits here ahead of the inflate. It
			// lets a WebView draw its whole document rather than only the visible part, which
			// `viewShot` relies on.
			WebView.enableSlowWholeDocumentDraw();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lookfapiao, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		pdfView = (WebView) view.findViewById(R.id.pdfView);
		webview_loading = (ProgressBar) view.findViewById(R.id.webview_loading);
		WebSettings settings = pdfView.getSettings();
		// Script and file-URL access let the asset page run and load the PDF; zoom and wide
		// viewport let the user enlarge it.
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setAllowFileAccessFromFileURLs(true);
		settings.setAllowUniversalAccessFromFileURLs(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setBuiltInZoomControls(true);
		settings.setUseWideViewPort(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
		initListener();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void initData() {
		// imgUrl can be absent, for example when KaiPiaoSuccessFragment opens this before its own
		// query returns.
		imgUrl = getArguments().getString("imgUrl");
		from = getArguments().getString("from");
		id = (String)getArguments().get("id");
		fpqqlsh = (String)getArguments().get("fpqqlsh");
		if(TextUtils.isEmpty(imgUrl)){
			mActivity.startLoading();
			getImgUrl();
		}else{
			preView(imgUrl);
		}
		// Loading is started in both branches. `getImgUrl`'s callbacks later call `finishLoading`,
		// and `preView`'s progress handler calls `setShowLoadImg` at 100%.
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.startLoading();
		}
		
	}
	
	/**
	 * Returns "" in place of null; it is "success" when opened from KaiPiaoSuccessFragment.
	 */
	public String getFrom() {
		return from == null?"":from;
	}
	
	/**
	 * 获取电子发票信息
	 */
	private void getImgUrl(){
		String url = MyString.APP_SERVER_PATH
		+ "login/invoice/queryElectricInvoice.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", User.uuid);
		params.put("id", id);
		params.put("fpqqlsh", fpqqlsh);
		 XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject obb = new JSONObject(result);
					int code = obb.optInt("code");
					String msg = obb.optString("message");
					if (code == 0) {
						imgUrl = obb.optString("data");
						// Code 0 with empty data means the invoice is not ready: retry in 1000 ms.
						// The return skips `finishLoading`, so loading stays shown while polling.
						// The `getView` check ends the polling once the view is destroyed.
						if(TextUtils.isEmpty(imgUrl)){
							// 发票尚未生成，稍后重试
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (getView() != null) {
										getImgUrl();
									}
								}
							}, 1000);
							return;
						}else{
							preView(imgUrl);
						}
					} else {
						// A nonzero code shows the server message and does not retry.
						DefaultToast.shortToastImage(getActivity(), msg, 0);
					}
					mActivity.finishLoading();
				} catch (Exception e) {
					e.printStackTrace();
					mActivity.finishLoading();
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				mActivity.finishLoading();
			}
		});
		
	}

	/**
	 * 保存bitmap到本地
	 *
	 */
	public void saveImage(Bitmap bitmap) {
		boolean saveSuccess = false;
		// A null bitmap, for example when `pdfToBitmap` fails, falls back to a snapshot of the
		// WebView.
		if (bitmap == null) {
			bitmap = viewShot(pdfView);
		}
		// 首先保存图片
		File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES + MyString.APP_ROOT_PATH);
    	if (!appDir.exists()) {
    		appDir.mkdirs();
    	}
        // The name is the current time in milliseconds, so each save makes a new file.
        String fileName = new Date().getTime() + ".png";
        File file = new File(appDir, fileName);
		try {
			file.createNewFile();
			FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            saveSuccess = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The toast goes through `runOnUiThread` because this may run from a download callback.
		if (saveSuccess) {
			showToastOnUiThread("已保存到相册");
		} else {
			showToastOnUiThread("保存图片失败");
		}
		// Uses MediaScannerConnection above KitKat and the scan broadcast otherwise, so the
		// gallery lists the new file.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT){
			MediaScannerConnection.scanFile(mActivity, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
		}else{
			// 最后通知图库更新
			mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		}
	}

	private void showToastOnUiThread(final String toast) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DefaultToast.shortToast(x.app(), toast);
			}
		});
	}
	
	private void preView(String data){
		// The URL is appended raw after "?" for the asset page to read.
		pdfView.loadUrl("file:///android_asset/pdf.html?"+data);
		pdfView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// At 100% it hides the bar and notifies the host, unless the host is finishing.
				if (newProgress == 100) {
					webview_loading.setVisibility(View.GONE);
                    if (null != mActivity && !mActivity.isFinishing()) {
						mActivity.setShowLoadImg();
					}
				} else {
					webview_loading.setVisibility(View.VISIBLE);
					webview_loading.setProgress(newProgress);
				}
			}
		});
	}
	
	public Bitmap viewShot(View mScrollView) {
		if (mScrollView == null) {
			return null;
		}
		Bitmap bitmap = null;
		// UNSPECIFIED specs let the view report its full desired size rather than a screen-bounded
		// one.
		int w = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED);
		mScrollView.measure(w, h);
		if (mScrollView.getMeasuredWidth() > 0 && mScrollView.getMeasuredHeight() > 0) {
			try {
				bitmap = Bitmap.createBitmap(mScrollView.getMeasuredWidth(),
						mScrollView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				System.gc();
				try {
					bitmap = Bitmap.createBitmap(mScrollView.getMeasuredWidth(),
							mScrollView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e1) {
					return bitmap;
				}
			}
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
	        canvas.drawBitmap(bitmap, 0, bitmap.getHeight(), paint);
			mScrollView.draw(canvas);
		}
		return bitmap;
	}

	public static Bitmap pdfToBitmap(Context context,File output){
		if (context == null){
			return null;
		}
		Bitmap bitmap = null;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				//获取PDF文件
				PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(output
						, ParcelFileDescriptor.MODE_READ_ONLY));
				//以pdf 单页来读取
				int pageCount = renderer.getPageCount();
				// Each page overwrites `bitmap`, so the result is the last page; a one-page
				// invoice gives that page.
				for (int i = 0; i < pageCount; i++) {
					//获取第n页PDF文件
					PdfRenderer.Page page = renderer.openPage(i);
					// Integer division runs first: 420 dpi gives 420/72 = 5, so a 612-point page
					// becomes 3060 px. Below 72 dpi the factor is 0, `createBitmap` throws, and
					// the catch returns null or the previous page.
					int width = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getWidth();
					int height = context.getResources().getDisplayMetrics().densityDpi / 72 * page.getHeight();
					//格式转换
					bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(bitmap);
					// `render` draws over the existing pixels, so the white fill gives the page an
					// opaque background.
					canvas.drawColor(Color.WHITE);
					canvas.drawBitmap(bitmap, 0, 0, null);
					//取出pdf 页面bitmap
					page.render(bitmap, new Rect(0, 0, width, height), null,
							PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
					page.close();
				}
				renderer.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null below Lollipop or if an exception occurs before the first page is rendered.
		return bitmap;
	}

	public void loadPDF() {
		// The name keeps the leading slash: ".../a/inv.pdf" gives "/inv.pdf", appended to
		// `IMG_JALLATIX`. A null imgUrl throws, and so does a URL without "/", since
		// `substring(-1)` throws.
		String fileName = imgUrl.substring(imgUrl.lastIndexOf("/"));
		initXutils.DownLoadFile(imgUrl
				, MyString.IMG_JALLATIX + fileName
				, new com.jallatix.utils.XutilsCallBack<File>() {
			@Override
			public void onSuccess(File file) {
				// After the download, the file is rendered to a bitmap and saved, which shows a
				// toast and starts the media scan.
				Bitmap bitmap = pdfToBitmap(getActivity(), file);
				saveImage(bitmap);
			}
		});
	}
	
	private void initListener(){
	}

}
