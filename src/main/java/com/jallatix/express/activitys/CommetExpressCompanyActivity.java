/*
 * Posts an express-company rating and an optional comment of at most 120 characters for one order
 * to the companyEvaluate endpoint. onCreate reads the order id from the "orderid" extra, makes
 * touches on removekey hide the soft keyboard, and attaches a watcher that enforces the length cap
 * and shows how many characters remain. toSubmit fills the map shared through BaseActivity with
 * the speed bar's score and the text, shows the loading view and posts. The callback hides the
 * loading view and turns the server's "result" value into a toast; on success it flags
 * ExpressActivity and navigates there.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_company_commet_layout)
public class CommetExpressCompanyActivity extends BaseActivity {

	String detailId;

	@ViewInject(R.id.layout_top_title)
	private TextView title;

	@ViewInject(R.id.layout_commet_speed)
	private RatingBar layout_commet_speed;

	@ViewInject(R.id.layout_commet_custom)
	private RatingBar layout_commet_custom;

	@ViewInject(R.id.layout_commet_edit)
	private EditText edit;
	@ViewInject(R.id.layout_commet_edit_length)
	private TextView editlength;
	@ViewInject(R.id.removekey)
	private LinearLayout removekey;
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title.setText("评价快递");
		// A missing extra leaves detailId null, and it is still posted as "id".
		detailId = getIntent().getStringExtra("orderid");
		removekey.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent motionevent) {
				// Returning false leaves the touch unconsumed; the listener only closes the
				// keyboard.
				if (immKeyboard.isActive()) {
					immKeyboard.hideSoftInputFromWindow(
							view.getApplicationWindowToken(), 0);
				}
				return false;
			}
		});

		edit.addTextChangedListener(mTextWatcher);
		layout_commet_speed
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					// The score is read only at submit time, so this listener has nothing to
					// track.
					@Override
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
					}
				});
	}

	/**
	 * temp holds the latest text from onTextChanged, and afterTextChanged compares its length with
	 * the 120 limit.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;// 变化后的文本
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
			editStart = edit.getSelectionStart();
			editEnd = edit.getSelectionEnd();
			if (temp.length() > 120) {
				DefaultToast.shortToast(CommetExpressCompanyActivity.this,
						"你输入的字数已经超过了限制！");
				// This removes the character just before the cursor, normally the one just typed,
				// so 121 characters drop back to 120; setText then re-enters this watcher, which
				// updates the label.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				edit.setText(s);
				edit.setSelection(tempSelection);
			} else {
				// For example, 100 characters shows "还可输入20字".
				editlength.setText("还可输入" + (120 - temp.length()) + "字");
			}
		}
	};

	public void toSubmit(View view) {
		// The endpoint path is appended to the server base held in MyString.APP_SERVER_PATH.
		final String url = MyString.APP_SERVER_PATH
				+ "login/express/companyEvaluate.htm";
		loading_view.setVisibility(View.VISIBLE);
		// The shared map is cleared so keys from a previous request are not sent again.
		map.clear();
		map.put("uuid", User.uuid);
		map.put("id", detailId);
		// The score comes from the layout_commet_speed bar, cut to an int, so 4.5 stars becomes 4.
		map.put("companyScore", (int) (layout_commet_speed.getRating()));
		map.put("companyContent", edit.getText().toString());
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {

				loading_view.setVisibility(View.GONE);
				// A reply is parsed only when "result" occurs past index 0; otherwise the generic
				// failure toast is shown.
				if (result.indexOf("result") > 0) {
					try {
						JSONObject js = new JSONObject(result);
						if (js.getString("result").equals("success")) {
							DefaultToast.shortToast(
									CommetExpressCompanyActivity.this, "评论成功");

							Intent intent = new Intent(x.app(),
									ExpressActivity.class);
							// ExpressActivity's static isChange and which are set, and which is
							// also added as an extra, before navigation.
							ExpressActivity.isChange = true;
							ExpressActivity.which = 2;
							intent.putExtra("which", 2);
							toIntent(intent, true, false);
						} else if (js.getString("result").equals("statusError")) {
							DefaultToast.shortToast(
									CommetExpressCompanyActivity.this,
									"状态错误，不能评价");

						} else if (js.getString("result").equals("userError")) {
							DefaultToast.shortToast(
									CommetExpressCompanyActivity.this, "用户错误");
						} else {
							DefaultToast.shortToast(
									CommetExpressCompanyActivity.this, "评论失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
						DefaultToast.shortToast(
								CommetExpressCompanyActivity.this, "评论失败");
					}
				} else {
					DefaultToast.shortToast(CommetExpressCompanyActivity.this,
							"评论失败");
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Hiding the loading view here as well as in onSuccess means it never stays
				// visible after the request ends.
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(CommetExpressCompanyActivity.this,
						"评论失败");
			}
		});
	}

}
