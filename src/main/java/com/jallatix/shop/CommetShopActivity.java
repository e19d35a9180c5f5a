/*
 * Lets the user rate a shop with a star score and up to 120 characters of text, then posts both to
 * the server. onCreate reads the target shop id from the launching intent and wires up a length
 * watcher and a rating floor. tosubmit, reached through toSubmit, sends the uuid, the shop id, an
 * integer score and the trimmed text. A reply with code 0 sends a local "refresh" broadcast and
 * closes the screen; any other outcome shows a toast.
 */
package com.jallatix.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.BaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 店铺评价
 *
 */
@ContentView(R.layout.activity_shop_evaluate)
public class CommetShopActivity extends BaseActivity {

	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.layout_commet_edit_length)
	private TextView editlength;
	@ViewInject(R.id.layout_commet_edit)
	private EditText edit;
	@ViewInject(R.id.layout_commet_rate)
	private RatingBar layout_commet_speed;

	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	@ViewInject(R.id.removekey)
	private LinearLayout removekey;
	@ViewInject(R.id.tipTextView)
	private TextView tipTextView;

	/**
	 * Read from the "shopUserId" intent extra in onCreate and sent unchanged in the submit
	 * request; it is null if the extra is absent.
	 */
	private String shopUserId;// 要评论的商家ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("评价商铺");
		shopUserId = getIntent().getStringExtra("shopUserId");
		edit.addTextChangedListener(mTextWatcher);
		layout_commet_speed
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					@Override
					public void onRatingChanged(RatingBar ratingBar,
												float rating, boolean fromUser) {
						// Keeps the score at one star or more: a rating of 0 or 0.5 truncates to 0
						// and is raised to 1, and the resulting re-entry into this listener sees 1
						// and stops.
						if ((int) rating == 0) {
							layout_commet_speed.setRating(1);
						}
					}
				});

		HideKeyUtil.init(this);
	}

	@Override
	public void setHandler() {
	}

	// 字数监听器
	TextWatcher mTextWatcher = new TextWatcher() {

		// Latest full text, stored by onTextChanged so that afterTextChanged can measure its
		// length.
		private CharSequence temp;
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String name = s.toString();
			editStart = edit.getSelectionStart();
			editEnd = edit.getSelectionEnd();
			// Past 120 characters, the character just before the cursor is deleted and the
			// shortened text is applied to the field again.
			if (temp.length() > 120) {
				DefaultToast.shortToast(CommetShopActivity.this, "你输入的字数已经超过了限制！");
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				edit.setText(s);
				edit.setSelection(tempSelection);
			} else {
				// Shows the remaining room, e.g. 100 characters typed gives 120 - 100 = 20.
				editlength.setText("还可输入" + (120 - temp.length()) + "字");
			}
		}
	};

	private void tosubmit() {
		tipTextView.setText("评论提交中...");
		String url = MyString.APP_SERVER_PATH
				+ "login/shoprate/insertShopRate.htm";
		loading_view.setVisibility(View.VISIBLE);
		map.clear();
		map.put("uuid", User.uuid);
		map.put("shopUserId", shopUserId);
		// The RatingBar value is truncated to an int, so 3.5 stars is sent as 3; the listener in
		// onCreate keeps it at 1 or more.
		map.put("rateScore", (int) layout_commet_speed.getRating());
		map.put("content", edit.getText().toString().trim());
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result, CommetShopActivity.this);
				loading_view.setVisibility(View.GONE);
				// Parsing is tried only when "code" appears after the first character, as in a
				// JSON object that starts with a brace; any other reply counts as a failure.
				if (result.indexOf("code") > 0) {
					try {
						JSONObject object = new JSONObject(result);
						if (object.getInt("code") == 0) {
							Intent intent = new Intent();
							// Local "refresh" broadcast so that receivers in this app can reload
							// before this screen finishes.
							intent.setAction("refresh");
							LocalBroadcastManager.getInstance(CommetShopActivity.this).sendBroadcast(intent);
							DefaultToast.shortToast(CommetShopActivity.this, "评论成功");
							finish();
							overridePendingTransition(R.anim.msp_right_in, R.anim.msp_right_out);
						} else {
							DefaultToast.shortToast(CommetShopActivity.this,
								object.getString("message"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DefaultToast.shortToast(CommetShopActivity.this, "评论失败");
					}
				} else {
					DefaultToast.shortToast(CommetShopActivity.this, "评论失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(CommetShopActivity.this, "评论失败");
			}
		});
	}

	/**
	 * Public with a View parameter so it fits a click-handler signature; it only delegates to
	 * tosubmit.
	 */
	public void toSubmit(View v) {
		tosubmit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the soft keyboard for the comment box when leaving the screen, but only while the
		// input method is active.
		if (immKeyboard.isActive()) {
			immKeyboard.hideSoftInputFromWindow(edit.getApplicationWindowToken(),
				0);
		}
	}
}
