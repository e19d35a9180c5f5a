/*
 * Shows a topic page whose HTML is fetched off the main thread, rewritten, and loaded into a
 * WebView, with images cached on disk and taps routed to other screens. HtmlParser downloads and
 * parses the page with Jsoup, swaps every image for a placeholder that carries its remote and
 * local paths, and moves every link target into aUrls. When the WebView finishes loading, a script
 * sends image taps to openImage, which matches the tapped file name against those links. It also
 * starts DownloadWebImgTask, which saves each image under the Special folder and points the
 * matching img at the local copy. The body's update attribute is compared with the value saved in
 * preferences; when it changes, the image folder and the WebView cache are cleared.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HardInfo;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.yiwukan.BlogView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;
import org.xutils.x;

/**
 * 二级专题页面
 * 
 */
@Deprecated
public class SecondTopic extends Activity implements View.OnClickListener {
	ImageButton backButton;
	TextView titleTextView;
	WebView contentWebView;
	ProgressBar progressBar;

	/**
	 * Shared by the WebView callbacks: onPageFinished reads its imgUrls to start the downloads,
	 * and openImage searches its aUrls.
	 */
	HtmlParser parser;

	Handler handler;
	/**
	 * Holds the "secondupdate" key, the update marker from the last page that was loaded.
	 */
	SharedPreferences sp;
	SharedPreferences.Editor spEditor;
	long time2 = 0L;

	/**
	 * Defaults to true when the intent lacks the extra; false makes back navigation reopen
	 * MainIndexActivity first.
	 */
	boolean islogin = true;
	boolean isWebviewFirst = true;

	/**
	 * Written on the parser's background thread and read in its onPostExecute; it stays empty if
	 * the page could not be parsed.
	 */
	String update1 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.second_topic);

		sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
		spEditor = sp.edit();

		setUI();
		setHandle();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	void setUI() {
		islogin = getIntent().getBooleanExtra("islogin", true);
		backButton = (ImageButton) findViewById(R.id.top_nav1_back);
		titleTextView = (TextView) findViewById(R.id.top_nav1_title);
		String name = getIntent().getStringExtra("name");
		if (name != null && !name.equals("")) {
			titleTextView.setText(name);
		}
		final String url = getIntent().getStringExtra("url");// 填url

		progressBar = (ProgressBar) findViewById(R.id.secondTopic_pb);
		contentWebView = (WebView) findViewById(R.id.secondtopic_webview);
		// The injected click and image-swap scripts only run with JavaScript on.
		contentWebView.getSettings().setJavaScriptEnabled(true);

		// Cached copies are skipped, so each load reflects the current server page.
		contentWebView.getSettings().setCacheMode(
				WebSettings.LOAD_NO_CACHE);

		// Sets the zoom as a percentage of disWidth over 360; for example, a disWidth of 1080
		// gives 1080 * 100 / 360 = 300.
		contentWebView.setInitialScale(HardInfo.disWidth * 100 / 360);

		// The stored marker is passed in so the background task can tell whether cached images are
		// stale; handleDocument returns the rewritten markup as full HTML.
		parser = new HtmlParser(url, this,
				sp.getString("secondupdate", "")) {

			@Override
			protected String handleDocument(Document doc) {
				return doc.html();
			}
		};
		// The WebView stays empty until onPostExecute hands it the rewritten page.
		parser.execute();

		// webview调用本地java代码
		contentWebView.addJavascriptInterface(new JavascriptInterface(this),
				"imagelistner");
		// When loading finishes, the client hooks image taps to the "imagelistner" object
		// registered above and starts caching images.
		contentWebView.setWebViewClient(new MyWebViewClient());

		backButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_nav1_back:
			// Without a logged-in flow behind this screen, the main index is opened at address 0
			// so that closing this page does not leave the app.
			if (!islogin) {
				Intent intent = new Intent(this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
			break;

		default:
			break;
		}
	}

	/**
	 * Exposed to page scripts; its context is used to start the screens that a tapped image leads
	 * to.
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * Takes the text after the last '/' of the tapped src and checks every stored link for it;
		 * the loop does not stop, so each matching link opens its own screen.
		 */
		@android.webkit.JavascriptInterface
		public void openImage(String img) {// js调java代码
			String name = img.substring(img.lastIndexOf("/") + 1);
			for (int i = 0; i < parser.aUrls.size(); i++) {
				// A match counts only at an index above 0, so a link that starts with the file
				// name is ignored.
				if (parser.aUrls.get(i).indexOf(name) > 0) {
					String url = parser.aUrls.get(i).toString();
					// Takes the query after '?' and splits it on '&'; the first pair loses five
					// characters and the second loses three, so "type=7&id=abc" gives the code "7"
					// and the value "abc".
					String[] urls = url.split("\\?")[1].split("&");
					// Code 7 opens the value as a URI in an outside viewer, 6 opens another topic
					// page, 4 a blog view, 3 a grid topic, 2 goods details and 1 store details
					// (with whichpage 1); 5 does nothing.
					if (urls[0].substring(5).equals("7")) {
						Uri uri = Uri.parse(urls[1].substring(3));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (urls[0].substring(5).equals("6")) {
						Intent intent = new Intent();
						intent.setClass(context, SecondTopic.class);
						intent.putExtra("url", urls[1].substring(3));
						context.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (urls[0].substring(5).equals("5")) {
					} else if (urls[0].substring(5).equals("4")) {
						Intent intent = new Intent();
						intent.setClass(context, BlogView.class);
						intent.putExtra("tid", urls[1].substring(3));
						context.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (urls[0].substring(5).equals("3")) {
						Intent intent = new Intent();
						intent.setClass(context, SecondTopicGridView.class);
						intent.putExtra("id", urls[1].substring(3));
						context.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (urls[0].substring(5).equals("2")) {
						Intent intent = new Intent();
						intent.setClass(context, Goods_Online_Detail_View.class);
						intent.putExtra("shopid", urls[1].substring(3));
						context.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					} else if (urls[0].substring(5).equals("1")) {
						Intent intent = new Intent();
						intent.setClass(context, StoreDetailViewActivity.class);
						intent.putExtra("shopid", urls[1].substring(3));
						intent.putExtra("whichpage", 1);
						context.startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				}
			}
		}
	}

	/**
	 * Subclasses supply handleDocument to turn the rewritten Document into the string loaded into
	 * the WebView.
	 */
	public abstract class HtmlParser extends AsyncTask<Void, Void, String> {
		private static final String TAG = "HtmlParser";
		public List<String> imgUrls = new ArrayList<String>();
		public List<String> aUrls = new ArrayList<String>();
		private Context mContext;
		private String mUrl;// 网站url
		String update = "";

		public HtmlParser(String url, Context context, String update) {
			mUrl = url;
			mContext = context;
			this.update = update;
		}

		@Override
		protected String doInBackground(Void... args) {
			String content = null;
			imgUrls.clear();
			// Images are cached in this folder; it is created before the fetch so it can be
			// cleared if the page has changed.
			File dir = new File(MyString.APP_ROOT_PATH + "/Special");
			if (!dir.exists()) {
				dir.mkdir();
			}
			Document document = null;
			try {
				// Fetches and parses the page through MyString.api with a 15000 ms timeout.
				document = Jsoup.parse(new URL(MyString.api(mUrl)), 15000);

				Elements updates = document.getElementsByTag("body");
				// A marker different from the stored one deletes every cached image, so changed
				// pictures are downloaded again.
				update1 = updates.attr("update");
				if (!update1.equals(update)) {
					MyIo.deleteDirectory(dir);
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			}
			if (document == null) {
				Message mes = new Message();
				mes.what = 4;
				handler.sendMessage(mes);
			}

			// Message 4 makes the handler show the network-failure toast; returning null skips
			// every rewrite step.
			if (document == null) {
				Message mes = new Message();
				mes.what = 4;
				handler.sendMessage(mes);
				return null;
			}
			// The images are rewritten and the links removed before serialising, so the WebView
			// never sees the original sources or link targets.
			handleImageClickEvent(document);
			removeHyperlinks(document);
			content = handleDocument(document);
			return content;
		}

		public List<String> getImgUrls() {
			return imgUrls;
		}

		/** 处理包含图片的html */
		protected abstract String handleDocument(Document doc);

		/**
		 * Each img gets a bundled placeholder as its src, the local cache path in src_link and the
		 * remote URL in ori_link; imgUrls keeps the remote URLs in page order for the download
		 * task.
		 */
		private void handleImageClickEvent(Document doc) {
			Elements imgs = doc.getElementsByTag("img");
			for (Element e : imgs) {
				String imgUrl = null;
				if (e.attr("src").startsWith("http")) {
					imgUrl = e.attr("src");
				} else {
					// A src that does not start with "http" is taken as relative to the topic base
					// address.
					imgUrl = "http://m.jallatix.com/appzt/" + e.attr("src");
				}
				imgUrls.add(imgUrl);
				// The file name is the part after the last '/', the same rule the download task
				// uses, so src_link points at the file it will write.
				String s = new File(imgUrl).getName();
				String linkName = "file://" + MyString.APP_ROOT_PATH
						+ "/Special/" + s;

				e.attr("src", "file:///android_asset/web_logo.png");
				e.attr("src_link", linkName);
				e.attr("ori_link", imgUrl);
				e.attr("onclick", "window.JsUseJava.setImgSrc('" + linkName
						+ "')");
			}
		}

		/**
		 * Link targets are kept in document order so openImage can still route taps once the
		 * anchors no longer navigate.
		 */
		private void removeHyperlinks(Document doc) {
			Elements as = doc.getElementsByTag("a");
			for (Element a : as) {
				aUrls.add(a.attr("href"));
				a.removeAttr("href");
			}
		}

		@Override
		protected void onPostExecute(String result) {
			// On a new marker, the marker is saved, the WebView cache is cleared and a blank page
			// is loaded before the result so no stale content shows.
			if (!update1.equals(sp.getString("secondupdate", ""))) {
				spEditor.putString("secondupdate", update1);
				spEditor.commit();
				contentWebView.clearCache(true);
				contentWebView.loadDataWithBaseURL(null, "", "text/html",
						"utf-8", null);
				contentWebView.loadDataWithBaseURL(null, result, "text/html",
						"utf-8", null);
			} else {
				contentWebView.loadDataWithBaseURL(null, result, "text/html",
						"utf-8", null);
			}
			isWebviewFirst = false;
			super.onPostExecute(result);
		}
	}

	/**
	 * Runs after each page finishes loading; images are swapped in one by one as they download,
	 * then all at once when the task ends.
	 */
	public class DownloadWebImgTask extends AsyncTask<String, String, Void> {

		@Override
		protected void onProgressUpdate(String... values) {
			// 某张图片下载完成后，把对应img的src换成本地存储地址
			super.onProgressUpdate(values);
			// Points only the img whose ori_link equals the URL just downloaded at its local file.
			contentWebView
					.loadUrl("javascript:(function(){"
							+ "var objs = document.getElementsByTagName(\"img\"); "
							+ "for(var i=0;i<objs.length;i++) "
							+ " {    var imgSrc = objs[i].getAttribute(\"src_link\");"
							+ " 	var imgOriSrc = objs[i].getAttribute(\"ori_link\");"
							+ " if(imgOriSrc == \"" + values[0] + "\""
							+ "){" + "    objs[i].setAttribute(\"src\",imgSrc);" + "}}})()");
		}

		/**
		 * Sets every img's src to its src_link, including images whose download failed.
		 */
		@Override
		protected void onPostExecute(Void result) {
			// 全部下载结束后，把所有img的src换成本地存储地址
			contentWebView
					.loadUrl("javascript:(function(){"
							+ "var objs = document.getElementsByTagName(\"img\"); "
							+ "for(var i=0;i<objs.length;i++) "
							+ " {    var imgSrc = objs[i].getAttribute(\"src_link\");"
							+ "    objs[i].setAttribute(\"src\",imgSrc);" + "}})()");
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(String... params) {
			// Does nothing when there are no parameters.
			if (params.length == 0)
				return null;
			File dir = new File(MyString.APP_ROOT_PATH + "/Special");
			if (!dir.exists()) {
				dir.mkdir();
			}
			InputStream in = null;
			OutputStream out = null;
			for (String url : params) {
				if (url != null) {
					try {
						File file = new File(url);
						String name = url.substring(url.lastIndexOf("/") + 1,
								url.length());
						File img = new File(MyString.APP_ROOT_PATH + "/Special/"
								+ name);
						// A non-empty cached file is reused; an empty one is deleted so it can be
						// downloaded again.
						if (img.exists() && img.length() > 0)
							continue;
						else if (img.length() == 0)
							img.delete();
						try {
							img.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						// Fetched with a plain GET through MyString.api, then copied to the file
						// in 1024-byte chunks until read returns 0 or less.
						HttpURLConnection conn = (HttpURLConnection) new URL(MyString.api(url))
								.openConnection();
						conn.setRequestMethod("GET");
						conn.setDoInput(true);
						conn.connect();
						in = conn.getInputStream();
						out = new FileOutputStream(img);
						byte[] buffer = new byte[1024];
						int len;
						while ((len = in.read(buffer)) > 0) {
							out.write(buffer, 0, len);
						}
						out.flush();
						// Reports the URL only after a full copy, so onProgressUpdate swaps in
						// finished files only.
						publishProgress(url);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						if (in != null) {
							try {
								in.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						if (out != null) {
							try {
								out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

					}
				} else {
					// A null entry marks the end of the list: the streams are closed and the loop
					// stops.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					break;
				}

			}
			return null;
		}
	}

	/**
	 * Replaces every img's click handler with one that passes its current src to openImage through
	 * the "imagelistner" object.
	 */
	private void addImageClickListner() {
		// 这段js函数的功能就是，遍历所有的图片，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递url过去
		contentWebView
				.loadUrl("javascript:(function(){"
						+ "var objs = document.getElementsByTagName(\"img\"); "
						+ "for(var i=0;i<objs.length;i++) " + " {"
						+ "    objs[i].onclick=function() " + "     { "
						+ "         window.imagelistner.openImage(this.src);" + " "
						+ "     }" + "  }})()");

	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		public void onPageFinished(WebView view, String url) {// 当页面加载完成的时候
			// This runs after every load, including the blank page loaded when the marker changes.
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageFinished(view, url);
			addImageClickListner();// 页面加载完成,开始给图片添加点击事件，用来调用本地java接口
			DownloadWebImgTask task = new DownloadWebImgTask();
			List<String> list = parser.getImgUrls();
			// The array has one slot more than the list, and toArray sets that slot to null, so
			// the download loop stops there; for example, 3 images give 4 slots with slot 3 null.
			String[] params = new String[list.size() + 1];
			list.toArray(params);
			task.execute(params);
			progressBar.setVisibility(View.GONE);
			contentWebView.setVisibility(View.VISIBLE);
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The spinner is hidden, but the WebView is not made visible on error.
			progressBar.setVisibility(View.GONE);
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	@Override
	public void onBackPressed() {
		// Matches the back button in onClick, so both exits behave the same.
		if (!islogin) {
			Intent intent = new Intent(this, MainIndexActivity.class);
			intent.putExtra("address", 0);
			startActivity(intent);
		}
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	void setHandle() {
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// Only code 4, sent when the page could not be fetched or parsed, shows a toast.
				if (msg.what == 4) {
					DefaultToast.shortToast(
							x.app(),
							"网络连接不畅，请稍后尝试");
				}
				super.handleMessage(msg);
			}
		};
	}
}
