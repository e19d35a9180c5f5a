/*
 * Shows forum search results for the keyword passed in the "keys" extra, fetched page by page from
 * the server's bbs/search/list.htm endpoint. Network callbacks parse the JSON "common" array and
 * post it to a main-looper Handler with a code: 1 for the first page, 2 for a later page and 0 for
 * a failure. Only that handler changes the views and the shared list. The first page builds the
 * adapter over the activity's list. Later pages append to that same list and notify the adapter,
 * and the "show more" button that starts them stays hidden until the first page is applied. The
 * threadFlag field gates both sending and handling, so results that arrive after onPause or an
 * item tap are dropped.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SmileyParser;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

public class BlogSearchBlog extends Activity {

	ImageButton blogSearchBlogBackButton;
	TextView title;
	/**
	 * Cleared when a request starts, and set back when a page of results has been applied or the
	 * activity resumes.
	 */
	boolean loadFlag = true;
	boolean reLoadFlag = true;
	ListView blogSearchBlogListView;
	RelativeLayout blogListTitleNameLayout;
	LinearLayout blogListTopMenuLayout;
	ImageView blogListTopMenuImageView;
	LinearLayout load_Layout;
	Button showMoreButton;
	View readMoreLayout;
	/**
	 * Page number sent as "page" with each request; the first request uses 1, and each load-more
	 * asks for the next one.
	 */
	int page = 1;
	/**
	 * Item count of the last page handled; a zero after a load-more hides the "show more" button.
	 */
	int recordCount = 0;
	/**
	 * Running position in list of the next item to be appended, counted across all pages.
	 */
	int faceIndex = 0;
	/**
	 * While false, callbacks send no messages and the handler ignores any it gets; onPause and an
	 * item tap clear it, and onResume sets it again.
	 */
	boolean threadFlag = true;
	SmileyParser smileyParser;
	String keyString = "";

	/**
	 * Replaced by a fresh HashMap for each parsed item, so entries already added to list are not
	 * overwritten.
	 */
	HashMap<String, Object> map = null;
	HashMap<String, Object> threadMap = null;
	HashMap<String, Object> mapFaceUrl = null;
	HashMap<String, Object> mapFaceObject = null;
	ArrayList<HashMap<String, Object>> listFaceUrl = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> listFaceObject = new ArrayList<HashMap<String, Object>>();
	/**
	 * Rows shown in the list view, each a map keyed faceUrl, authorid, author, message, dateline,
	 * appcate, replies, tid, first, relateAuthor and relateMessage; the adapter holds this same
	 * list by reference.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	BlogListAdapter blogListAdapter;

	Handler handler;

	/**
	 * setUi already issues the first request, and setupHandler runs after it; the handler field
	 * must be set before that request's callback sends to it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blog_search_blog);
		setUi();
		setupHandler();
	}

	private void setUi() {
		Intent intent = getIntent();
		// The search keyword is both the page title and the "kw" parameter of every request.
		keyString = intent.getStringExtra("keys");
		smileyParser = new SmileyParser(this);
		title = (TextView) findViewById(R.id.top_nav1_title);
		title.setText(keyString);
		load_Layout = (LinearLayout) findViewById(R.id.blogSearchBlogLoadLayout);
		blogSearchBlogBackButton = (ImageButton) findViewById(R.id.top_nav1_back);
		blogSearchBlogBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BlogSearchBlog.this.finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		setListView();
	}

	/**
	 * The footer holding the "show more" button is added before any adapter is set; on older
	 * Android versions addFooterView fails once an adapter is attached.
	 */
	private void setListView() {
		LayoutInflater layoutInflater = getLayoutInflater();
		readMoreLayout = layoutInflater.inflate(R.layout.loadmorebutton, null);
		showMoreButton = (Button) readMoreLayout
				.findViewById(R.id.showMoreButton);
		blogSearchBlogListView = (ListView) findViewById(R.id.blogSearchBlogListView);
		blogSearchBlogListView.addFooterView(readMoreLayout);
		blogSearchBlogListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View v,
							int index, long arg3) {
						// Pending search results are ignored while the thread view is open;
						// onResume turns handling back on.
						threadFlag = false;
						Map<String, Object> map = (Map<String, Object>) blogSearchBlogListView
								.getItemAtPosition(index);
						// Both values come from the row map built in the handler and are passed on
						// as the "tid" and "appCate" extras.
						String tid = map.get("tid").toString();
						String api = map.get("appcate").toString();
						Intent intent = new Intent(BlogSearchBlog.this,
								BlogView.class);
						intent.putExtra("tid", tid);
						intent.putExtra("appCate", api);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in,
								R.anim.push_left_out);
					}
				});

		showMoreButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMore();
			}
		});
		loadAction();
	}

	/**
	 * Requests the first page for the current page value; the button stays hidden until message
	 * code 1 shows it again.
	 */
	private void loadAction() {
		loadFlag = false;
		final Message msg = new Message();
		showMoreButton.setVisibility(View.GONE);
		String url = MyString.APP_SERVER_PATH + "bbs/search/list.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("kw", keyString); // 搜索关键字
		params.put("page", page); // 页码
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result != null) {
					if (result.length() > 0) {
						try {
							JSONObject root = new JSONObject(result);
							JSONArray jsonArray = root.getJSONArray("common");
							// A parsed page is delivered only while threadFlag is set; a parse
							// failure becomes code 0 under the same check.
							if (threadFlag) {
								msg.what = 1;
								msg.obj = jsonArray;
								handler.sendMessage(msg);
							}
						} catch (Exception e) {
							if (threadFlag) {
								Log.d("loadActionErr", e.toString());
								msg.what = 0;
								handler.sendMessage(msg);
							}
						}
					}
				}

			}
		});
	}

	/**
	 * Locks the list and the button and shows the loading layout; the handler undoes this on code
	 * 0 or 2.
	 */
	private void loadMore() {
		loadFlag = false;
		blogSearchBlogListView.setEnabled(false);
		blogSearchBlogListView.setEnabled(false);
		load_Layout.setVisibility(View.VISIBLE);
		showMoreButton.setEnabled(false);
		showMoreButton.setText("数据加载中 ...");
		loadMoreAction();
	}

	private void loadMoreAction() {
		// page is advanced before the request is sent and taken back when the request fails, so
		// it counts pages received.
		page++;
		String url = MyString.APP_SERVER_PATH + "bbs/search/list.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("kw", keyString); // 搜索关键字
		params.put("page", page); // 页码
		XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (result != null) {
					if (result.length() > 0) {
						Message message = new Message();
						try {
							JSONObject root = new JSONObject(result);
							JSONArray jsonArray = root.getJSONArray("common");
							if (threadFlag) {
								message.what = 2;
								message.obj = jsonArray;
								handler.sendMessage(message);
							}
						} catch (Exception e) {
							// A body that is not JSON with a "common" array rolls the page number
							// back, so the same page is asked for on the next click.
							page--;
							if (threadFlag) {
								Log.d("loadActionErr", e.toString());
								message.what = 0;
								handler.sendMessage(message);
							}
						}
					}
				}
				// A null or empty body is also a failure. For example, a request for page 3 that
				// returns "" sets page back to 2, so the next click asks for 3 again.
				if (result == null || result.length() == 0) {
					page--;
					if (threadFlag) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				// A failed transport also rolls back the page and reports code 0.
				page--;
				if (threadFlag) {
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		});

	}

	private void setupHandler() {
		// Bound to the main looper, so view updates run on the UI thread whatever thread the
		// callback used.
		handler = new Handler(Looper.getMainLooper()) {
			public void handleMessage(final Message message) {
				if (threadFlag == false) {
					return;
				}
				// Failure: shows a timeout toast and restores the loading UI, leaving list
				// unchanged.
				if (message.what == 0) {
					Toast.makeText(BlogSearchBlog.this, "获取数据超时",
							Toast.LENGTH_LONG).show();
					load_Layout.setVisibility(View.GONE);
					showMoreButton.setText("查看更多");
					showMoreButton.setEnabled(true);
				} else if (message.what == 1) {
					try {
						JSONArray jsonArray = (JSONArray) message.obj;
						recordCount = jsonArray.length();
						if (recordCount > 0) {
							for (int i = 0; i < recordCount; i++) {
								JSONObject item = (JSONObject) jsonArray.get(i);
								String authorid = item.getString("authorid");
								String author = item.getString("author").trim();
								String content = item.getString("message")
										.trim();
								// clearUBB strips the forum markup from the message text before
								// display.
								content = MyString.clearUBB(content);
								String dateline = item.getString("dateline");
								// The raw dateline timestamp is turned into a display date once
								// here, not in getView.
								dateline = MyString.TimeStampToDate(dateline);
								String appcate = item.getString("appcate");
								String tid = item.getString("tid");
								String first = item.getString("first");
								String faceUrl = User.getUserFaceUrlSmall(authorid);
								map = new HashMap<String, Object>();
								map.put("faceUrl", faceUrl);
								map.put("authorid", authorid);
								map.put("author", author);
								map.put("message", content);
								map.put("dateline", dateline);
								map.put("appcate", appcate);
								map.put("replies", "");
								map.put("tid", tid);
								map.put("first", first);
								// org.json getString returns the text "null" for a JSON null, so
								// that text marks an item with no related thread; such rows get
								// empty relate fields and replies "0".
								String relate = item.getString("relate");
								if (!relate.equals("null")) {
									JSONObject relateJsonObject = item
											.getJSONObject("relate");
									String relateAuthorid = relateJsonObject
											.getString("author");
									String relateMessage = relateJsonObject
											.getString("message");
									String relateReplies = relateJsonObject
											.getString("replies");
									map.put("relateAuthor", relateAuthorid);
									map.put("relateMessage",
											MyString.clearUBB(relateMessage));
									map.put("replies", relateReplies);
								} else {
									map.put("relateAuthor", "");
									map.put("relateMessage", "");
									map.put("replies", "0");
								}
								list.add(map);
								final String curAuthorid = authorid;
								// The index of the row just added, as long as list grows only
								// through these two loops.
								final int itemIndex = faceIndex;
								Thread thread = new Thread(new Runnable() {
									public void run() {
										if (itemIndex < list.size()) {
											HashMap<String, Object> map = new HashMap<String, Object>();
											map.put("authorid", curAuthorid);
											map.put("itemIndex", itemIndex);
											HashMap<String, Object> blogMap = list.get(itemIndex);
											if(itemIndex < list.size()){
												list.set(itemIndex, blogMap);
											}
										}
									}
								});
								thread.start();
								faceIndex++;
							}
						}
					} catch (Exception e) {
					}
					// The adapter is rebuilt over the same list object, so later pages only need
					// notifyDataSetChanged.
					blogListAdapter = new BlogListAdapter(list);
					blogSearchBlogListView.setAdapter(blogListAdapter);
					load_Layout.setVisibility(View.GONE);
					showMoreButton.setVisibility(View.VISIBLE);
					showMoreButton.setText("查看更多");
					showMoreButton.setEnabled(true);
					loadFlag = true;
					threadFlag = true;
					reLoadFlag = true;
					// Any exception inside the parse loop is swallowed, so rows parsed before it
					// stay in list and the UI is still unlocked.
					blogSearchBlogListView.setEnabled(true);
				} else if (message.what == 2) {
					if (threadFlag) {
						try {
							JSONArray jsonArray = (JSONArray) message.obj;
							recordCount = jsonArray.length();
							if (recordCount > 0) {
								for (int i = 0; i < recordCount; i++) {
									JSONObject item = (JSONObject) jsonArray
											.get(i);
									String authorid = item.getString("authorid");
									String author = item.getString("author")
											.trim();
									String content = item.getString("message")
											.trim();
									content = MyString.clearUBB(content);
									String dateline = item.getString("dateline");
									dateline = MyString
											.TimeStampToDate(dateline);
									String appcate = item.getString("appcate");
									String tid = item.getString("tid");
									String first = item.getString("first");
									String faceUrl = User
											.getUserFaceUrlSmall(authorid);
									map = new HashMap<String, Object>();
									map.put("faceUrl", faceUrl);
									map.put("authorid", authorid);
									map.put("author", author);
									map.put("message", content);
									map.put("dateline", dateline);
									map.put("appcate", appcate);
									map.put("replies", "");
									map.put("tid", tid);
									map.put("first", first);
									String relate = item.getString("relate");
									if (!relate.equals("null")) {
										JSONObject relateJsonObject = item
												.getJSONObject("relate");
										String relateAuthorid = relateJsonObject
												.getString("author");
										String relateMessage = relateJsonObject
												.getString("message");
										String relateReplies = relateJsonObject
												.getString("replies");
										map.put("relateAuthor", relateAuthorid);
										map.put("relateMessage",
												MyString.clearUBB(relateMessage));
										map.put("replies", relateReplies);
									} else {
										map.put("relateAuthor", "");
										map.put("relateMessage", "");
										map.put("replies", "0");
									}
									list.add(map);
									final String curAuthorid = authorid;
									final int itemIndex = faceIndex;
									Thread thread = new Thread(new Runnable() {
										public void run() {
											if (list.size() > itemIndex) {
												if(list.size() > itemIndex){
													HashMap<String, Object> map = new HashMap<String, Object>();
													map.put("authorid", curAuthorid);
													map.put("itemIndex", itemIndex);
													HashMap<String, Object> blogMap = list.get(itemIndex);
													list.set(itemIndex, blogMap);
												}
											}
										}
									});
									thread.start();
									faceIndex++;
								}
							}
						} catch (Exception e) {
						}
						load_Layout.setVisibility(View.GONE);
						showMoreButton.setText("查看更多");
						showMoreButton.setEnabled(true);
						blogSearchBlogListView.setEnabled(true);
						loadFlag = true;
						// An empty page means there are no more results, so the button is hidden.
						// A non-empty page keeps it visible.
						if (recordCount == 0) {
							showMoreButton.setVisibility(View.GONE);
						} else {
							showMoreButton.setVisibility(View.VISIBLE);
						}
						// Needed because the adapter's list was changed in place; blogListAdapter
						// exists here because code 1 must already have run.
						blogListAdapter.notifyDataSetChanged();
					}
				} else if (message.what == 10) {
					blogListAdapter = new BlogListAdapter(list);
					blogSearchBlogListView.setAdapter(blogListAdapter);
					load_Layout.setVisibility(View.GONE);
					showMoreButton.setVisibility(View.VISIBLE);
					showMoreButton.setText("查看更多");
					loadFlag = true;
					threadFlag = true;
				}
			}
		};
	}

	/**
	 * Reads rows from the list it is given, which in this activity is always the shared list
	 * field.
	 */
	class BlogListAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> blogDataList = new ArrayList<HashMap<String, Object>>();

		public BlogListAdapter(ArrayList<HashMap<String, Object>> blogDataList) {
			this.blogDataList = blogDataList;
		}

		public int getCount() {
			return blogDataList.size();
		}

		public Object getItem(int index) {
			return blogDataList.get(index);
		}

		public long getItemId(int index) {
			return index;
		}

		public void addItem(HashMap<String, Object> item) {
			blogDataList.add(item);
		}

		public void setDataList1(ArrayList<HashMap<String, Object>> blogDataList) {
			this.blogDataList = blogDataList;
		}

		/**
		 * Rows past the end of the activity's list return the convertView as given, so a null
		 * convertView is returned as null.
		 */
		public View getView(final int itemIndex, View convertView,
				ViewGroup parent) {
			if (itemIndex < list.size()) {
				if (convertView == null) {
					LayoutInflater inflater = getLayoutInflater();
					convertView = inflater.inflate(R.layout.blog_item, null);
				}

				final String authorId = blogDataList.get(itemIndex).get(
						"authorid").toString();
				ImageView userFace = (ImageView) convertView
						.findViewById(R.id.blogListUserFace);
				// Loads the small avatar for the author's id through Glide, showing a placeholder
				// until it arrives.
				Glide.with(x.app())
						.load(MyString.getGlideUrl(User
								.getUserFaceUrlSmall(authorId)))
						.placeholder(R.drawable.default_pic_loading).centerCrop()
						.into(userFace);
				userFace.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(BlogSearchBlog.this,
								BlogUserIndex.class);
						intent.putExtra("authorid", authorId);
						startActivity(intent);
					}
				});
				// Tags the avatar with "face" plus the row position.
				userFace.setTag("face" + itemIndex);

				TextView userName = (TextView) convertView
						.findViewById(R.id.blogListUserName);
				userName.setText(blogDataList.get(itemIndex).get("author")
						.toString());
				userName.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(BlogSearchBlog.this,
								BlogUserIndex.class);
						// The author id is read from blogDataList when the name is clicked, not
						// when the row is drawn.
						intent.putExtra("authorid",
								blogDataList.get(itemIndex).get("authorid")
										.toString());
						startActivity(intent);
					}
				});
				TextView blogListContent = (TextView) convertView
						.findViewById(R.id.blogListContent);
				blogListContent.setText(smileyParser.replace(blogDataList
						.get(itemIndex).get("message").toString()));
				TextView blogListPubTime = (TextView) convertView
						.findViewById(R.id.blogListPubTime);
				blogListPubTime.setText(blogDataList.get(itemIndex)
						.get("dateline").toString());
				TextView blogListAppCate = (TextView) convertView
						.findViewById(R.id.blogListAppCate);
				String appCate = blogDataList.get(itemIndex).get("appcate")
						.toString();
				appCate = User.getAppCate(appCate);
				blogListAppCate.setText(appCate);
				TextView repliesTextView = (TextView) convertView
						.findViewById(R.id.blogListReplies);

				View thisLayout = convertView
						.findViewById(R.id.blogListThreadLayout);
				TextView thisTextView = (TextView) convertView
						.findViewById(R.id.blogListThreadTextView);
				String first = blogDataList.get(itemIndex).get("first")
						.toString();
				String replies = blogDataList.get(itemIndex).get("replies")
						.toString();
				repliesTextView.setText(replies);

				// first equal to "false" marks a reply, so the related thread is quoted. For
				// example, author "A" with message "hi" shows as "A : hi...".
				if (first.equals("false")) {
					thisLayout.setVisibility(View.VISIBLE);
					String relateAuthor = blogDataList.get(itemIndex)
							.get("relateAuthor").toString();
					String relateMessage = blogDataList.get(itemIndex)
							.get("relateMessage").toString();
					relateMessage = relateAuthor + " : " + relateMessage + "...";
					thisTextView.setText(smileyParser.replace(relateMessage));
				} else {
					thisLayout.setVisibility(View.GONE);
				}

			}
			return convertView;
		}
	}

	/**
	 * 重写窗口暂停
	 */
	protected void onPause() {
		// Blocks late results from touching the UI while paused, and re-enables the button so it
		// is not left locked.
		threadFlag = false;
		load_Layout.setVisibility(View.GONE);
		showMoreButton.setEnabled(true);
		super.onPause();
	}

	/**
	 * 重写窗口恢复
	 */
	protected void onResume() {
		// Turns result handling back on and restores the list and button left locked by a
		// load-more that was cut off.
		loadFlag = true;
		threadFlag = true;
		blogSearchBlogListView.setEnabled(true);
		showMoreButton.setText("查看更多");
		super.onResume();
	}

	/**
	 * 重写onBackPressed方法
	 */
	@Override
	public void onBackPressed() {
		// Plays the same slide-out animation as the back button in the title bar.
		BlogSearchBlog.this.finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
