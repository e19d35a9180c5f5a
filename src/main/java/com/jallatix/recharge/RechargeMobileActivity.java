/*
 * Lets the user enter or pick a mobile number, asks the server which region and carrier it belongs
 * to and what each of eight face values sells for, shows those prices on radio buttons, and then
 * posts a recharge order and opens the payment screen. setUI wires the views and may prefill a
 * number and call getData. After that, the text watcher calls getData once 11 digits are present.
 * getData's reply fills priceMap and calls setPrice, which enables only the buttons with a price.
 * The radio listener turns the chosen button's price into facePrice and realPrice, and submit
 * sends both through toRechargeFee. isClear, priceMap, facePrice and realPrice are shared by these
 * steps, so a face value can only be priced after a lookup has filled priceMap.
 */
package com.jallatix.recharge;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.NetBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * <p>
 * Project:JallaTixApp
 * </P>
 * <p>
 * Description: 充值
 * </P>
 */
public class RechargeMobileActivity extends NetBaseActivity {

	/**
	 * Set to true by every reset of the price panel (invalid number, failed lookup, network error)
	 * and set to false when an 11-digit number starts a lookup. While it is true, the radio
	 * listener only records isCheck and skips pricing. That also makes the clearCheck calls inside
	 * resets, which fire the listener with no checked button, harmless.
	 */
	private boolean isClear = false;;

	private TextView state, real_price;// 运营商所在地，真实付款多少钱
	private PhoneEditView phone_text;// 电话信息
	private Button submit;// 提交

	/**
	 * Holds the contacts-read permission that getContactors checks before opening the picker.
	 */
	private static final String EXTERNAL_STORAGE_PERMISSION = Manifest.permission.READ_CONTACTS;
	// 选择框
	private PriceRadioGroup radioGroup;
	/**
	 * Written by the radio listener and recomputed by setPrice from whether any button is checked.
	 */
	private boolean isCheck;// 是否选择支付金额
	/**
	 * Face value in yuan as a plain string such as "10", sent as the order's facePrice and passed
	 * on as "srcprice".
	 */
	private String facePrice;
	/**
	 * Sale price formatted to two decimals, for example "9.98" from a priceMap value of "998". It
	 * is passed to the payment screen as "payprice".
	 */
	private String realPrice;

	private InputMethodManager imm;
	private LinearLayout loading_view;
	private TextCenterRadioButton price10, price20, price30, price50,
			price100, price200, price300, price500;
	// 手机号码的价格map
	private TreeMap<String, String> priceMap = new TreeMap<String, String>();
	// 所有的充值列表
	private List<showItem> list = new ArrayList<showItem>();

	/**
	 * The field text that last started a lookup from the text watcher.
	 */
	String mobile;// 输入的手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before setUI looks up its views.
		setContentView(R.layout.activity_recharge_mobile);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		setHandler();
		setUI();
	}

	public void getContactors(View view) {
		// 如果没有读取权限，则弹框提示
		if (hasExternalStoragePermission(this)) {
			// Request code 1 is the only code onActivityResult handles.
			Intent intent = new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI);
			this.startActivityForResult(intent, 1);
		} else {
			// Without the grant, only a toast is shown and no picker opens.
			DefaultToast
					.longToast(this, "没有获取联系人权限，请先获取该权限");
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A null intent (for example when the picker is left without choosing) is ignored.
			if (data == null) {
				return;
			}
			// 处理返回的data,获取选择的联系人信息
			Uri uri = data.getData();
			Cursor cursor = getContentResolver().query(uri, null, null, null,
					null);
			if (cursor.moveToFirst()) {
				String contactPhone = getContactPhone(cursor);
				// Setting the text fires the watcher added in setUI, which starts a price lookup
				// once the number has 11 digits.
				phone_text.setText(contactPhone);
				phone_text.setSelection(phone_text.getText().toString().length());
			} else {
				DefaultToast
						.longToast(this, "获取联系人失败,请检查是否有读取联系人权限");
			}
			break;
		}
	}

	/**
	 * Gets a display number for the picked contact row. It reads HAS_PHONE_NUMBER, uses the row's
	 * _ID to query the phone table, and walks every phone row so that the last number wins. It
	 * returns "" when the contact has no number. A result longer than 5 characters is stripped of
	 * spaces and regrouped 3-4-4, e.g. "138 0013 8000" becomes "13800138000", then "138", " 0013",
	 * " 8000", ending at i=11.
	 */
	private String getContactPhone(Cursor cursor) {
		int phoneColumn = cursor
				.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER);
		int phoneNum = cursor.getInt(phoneColumn);
		String phoneResult = "";
		if (phoneNum > 0) {
			// 获得联系人的ID
			int idColumn = cursor
					.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID);
			String contactId = cursor.getString(idColumn);
			// 获得联系人电话的cursor
			Cursor phone = getContentResolver().query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "="
							+ contactId, null, null);
			if (phone.moveToFirst()) {
				for (; !phone.isAfterLast(); phone.moveToNext()) {
					int index = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					int typeindex = phone
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
					phone.getInt(typeindex);
					String phoneNumber = phone.getString(index);
					// Each row overwrites the previous one, so only the final phone row is
					// returned.
					phoneResult = phoneNumber;
				}
				if (!phone.isClosed()) {
					phone.close();
				}
			}
		}

		if (phoneResult != null && phoneResult.length() > 5) {
			phoneResult = phoneResult.replace(" ", "");
			StringBuilder builder = new StringBuilder();
			// i starts at 0 and advances 3 for the prefix, then 4 per group. The last group takes
			// whatever remains, so a 12-digit string ends with a single-digit group.
			for (int i = 0; i < phoneResult.length();) {
				if (i == 0) {
					builder.append(phoneResult.length() > 3 ? phoneResult
							.substring(0, 3) : phoneResult);
					i = i + 3;
				} else if (i > 0 && i < phoneResult.length()) {
					builder.append(" ");
					if (i + 4 <= phoneResult.length()) {
						builder.append(phoneResult.substring(i, i + 4));
					} else {
						builder.append(phoneResult.substring(i,
								phoneResult.length()));
					}
					i = i + 4;
				}
			}
			phoneResult = builder.toString();
		}

		return phoneResult;
	}

	private void setHandler() {

	}

	/**
	 * Looks up carrier and prices for the number in the field. A blank field returns silently. A
	 * number that MyString.isMobile rejects resets the panel. Otherwise the method shows the
	 * loading view, disables submit and posts uuid plus the number without spaces to getPrice.htm.
	 * The result is handled asynchronously in the callback.
	 */
	private void getData() {
		if (phone_text.getText().toString().trim().length() == 0) {
			return;
		}
		if (!MyString.isMobile(phone_text.getTextWithoutSpace())) {
			isClear = true;
			real_price.setText("");
			state.setText("");

			submit.setEnabled(false);
			submit.setBackgroundResource(R.drawable.button_gray);
			price10.setText(Html.fromHtml(" <br/><big>10元</big>"));
			price10.setEnabled(false);
			price20.setText(Html.fromHtml(" <br/><big>20元</big>"));
			price20.setEnabled(false);
			price30.setText(Html.fromHtml("<br/><big>30元</big>"));
			price30.setEnabled(false);
			price50.setText(Html.fromHtml("<br/><big>50元</big>"));
			price50.setEnabled(false);
			price100.setText(Html.fromHtml("<br/><big>100元</big>"));
			price100.setEnabled(false);
			price200.setText(Html.fromHtml("<br/><big>200元</big>"));
			price200.setEnabled(false);
			price300.setText(Html.fromHtml("<br/><big>300元</big>"));
			price300.setEnabled(false);
			price500.setText(Html.fromHtml("<br/><big>500元</big><br/>"));
			price500.setEnabled(false);
			radioGroup.clearCheck();
			DefaultToast
					.shortToast(this, "请检查手机号码是否正确");
			return;
		}
		loading_view.setVisibility(View.VISIBLE);
		submit.setBackgroundResource(R.drawable.button_gray);
		submit.setEnabled(false);
		String url = MyString.APP_SERVER_PATH
				+ "login/recharge/mobile/getPrice.htm";
		RequestParams params = new RequestParams(url);
		params.addParameter("uuid", User.uuid);
		params.addParameter("accountNo", phone_text.getText().toString()
				.replaceAll(" ", "").trim());

		Logger.getLogger(this.getClass()).d("recharge-mobile=%s",
				params.toString());
		XUtilsHttp.CustomPost(10 * 1000, params, new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				submit.setBackgroundResource(R.drawable.button_orange);
				submit.setEnabled(true);

				// The server signals a missing session by putting this text in the body, so the
				// user is sent to login and this screen closes.
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				} else {
					getPrice price = JSON.parseObject(result, getPrice.class);
					// A reply without a province code counts as an unknown number, and the whole
					// panel is reset to its disabled state.
					if (price == null || price.getLianlianRequestBo() == null
							|| price.getLianlianRequestBo().getProvince_code() == null
							|| price.getLianlianRequestBo().getProvince_code()
									.length() <= 0) {
						isClear = true;
						submit.setEnabled(false);
						submit.setBackgroundResource(R.drawable.button_gray);
						real_price.setText("");
						state.setText("");
						price10.setText(Html.fromHtml(" <br/><big>10元</big>"));
						price10.setEnabled(false);
						price20.setText(Html.fromHtml(" <br/><big>20元</big>"));
						price20.setEnabled(false);
						price30.setText(Html.fromHtml("<br/><big>30元</big>"));
						price30.setEnabled(false);
						price50.setText(Html.fromHtml("<br/><big>50元</big>"));
						price50.setEnabled(false);
						price100.setText(Html.fromHtml("<br/><big>100元</big>"));
						price100.setEnabled(false);
						price200.setText(Html.fromHtml("<br/><big>200元</big>"));
						price200.setEnabled(false);
						price300.setText(Html.fromHtml("<br/><big>300元</big>"));
						price300.setEnabled(false);
						price500.setText(Html
								.fromHtml("<br/><big>500元</big><br/>"));
						price500.setEnabled(false);
						radioGroup.clearCheck();
						DefaultToast
								.shortToast(RechargeMobileActivity.this,
										"获取手机信息失败,请检查手机号码是否正确");
						return;
					}
					state.setText(price.getLianlianRequestBo().getProvince_code()
							+ " "
							+ price.getLianlianRequestBo().getIsp_id());
					// Cleared when the reply arrives so the map holds only prices returned for this
					// number. setPrice enables buttons only for keys present here.
					priceMap.clear();
					String priceStr = price.getLianlianRequestBo()
							.getShelf_info();
					// shelf_info is a flat JSON-like object whose keys are the face value times
					// 100 and whose values are the sale price in the same unit. For example
					// {"1000":"998","2000":"1996"} loses its braces and quotes, becomes
					// 1000:998,2000:1996, and yields 1000→998 and 2000→1996.
					if (priceStr != null
							&& priceStr.replace("{", "").replace("}", "")
									.length() > 0) {
						priceStr = (priceStr.replace("{", "").replace("}", "")
								.replaceAll("\"", ""));
						String[] strings = priceStr.split(",");
						for (int i = 0; i < strings.length; i++) {
							String[] temp = (strings[i].split(":"));// 0:key 1:value
							priceMap.put(temp[0], temp[1]);
						}
					}
					// The map is filled before this call because setPrice labels and enables the
					// buttons from it.
					setPrice();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isUnCallback) {
				super.onError(ex, isUnCallback);
				loading_view.setVisibility(View.GONE);
				submit.setBackgroundResource(R.drawable.button_orange);
				submit.setEnabled(true);
				isClear = true;
				submit.setEnabled(false);
				submit.setBackgroundResource(R.drawable.button_gray);
				real_price.setText("");
				state.setText("");
				price10.setText(Html.fromHtml(" <br/><big>10元</big>"));
				price10.setEnabled(false);
				price20.setText(Html.fromHtml(" <br/><big>20元</big>"));
				price20.setEnabled(false);
				price30.setText(Html.fromHtml("<br/><big>30元</big>"));
				price30.setEnabled(false);
				price50.setText(Html.fromHtml("<br/><big>50元</big>"));
				price50.setEnabled(false);
				price100.setText(Html.fromHtml("<br/><big>100元</big>"));
				price100.setEnabled(false);
				price200.setText(Html.fromHtml("<br/><big>200元</big>"));
				price200.setEnabled(false);
				price300.setText(Html.fromHtml("<br/><big>300元</big>"));
				price300.setEnabled(false);
				price500.setText(Html.fromHtml("<br/><big>500元</big><br/>"));
				price500.setEnabled(false);
				radioGroup.clearCheck();
				DefaultToast.shortToast(x.app(), "获取充值信息失败");
			}
		});
	}

	/**
	 * Binds the views, puts every price button into its disabled, unpriced state, and prefills the
	 * number before the text watcher is attached. Because of that order, the prefill's setText
	 * does not fire the watcher, so getData is called directly. The saved "recharge_mobile" value
	 * is used if it is longer than 5 characters; otherwise User.mobile is used if it has exactly
	 * 11 characters.
	 */
	private void setUI() {
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		ImageButton btn_back = (ImageButton) findViewById(R.id.layout_top_btn);
		state = (TextView) findViewById(R.id.input_recharge_mobile_state);
		real_price = (TextView) findViewById(R.id.input_recharge_mobile_real_price);
		submit = (Button) findViewById(R.id.input_recharge_mobile_submit);
		// Submit starts disabled and is enabled only once prices are loaded and a face value is chosen.
		submit.setEnabled(false);
		submit.setBackgroundResource(R.drawable.button_gray);
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});

		TextView tv_title = (TextView) findViewById(R.id.layout_top_title);
		tv_title.setText("话费充值");

		phone_text = (PhoneEditView) findViewById(R.id.input_recharge_mobile_edit);

		radioGroup = (PriceRadioGroup) findViewById(R.id.input_recharge_mobile_group);

		// Maps the checked button to its priceMap key (face value times 100) and formats the value
		// divided by 100. For example the key "1000" with the value "998" gives realPrice "9.98"
		// and the label "实付 9.98元". The lookup relies on setPrice having enabled only buttons
		// whose key is present.
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup radioGroup, int i) {
						isCheck = true;
						if (!isClear) {
							switch (radioGroup.getCheckedRadioButtonId()) {
							case R.id.price10:
								facePrice = "10";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("1000"))
												.doubleValue() / 100.0);
								String real = "实付 " + realPrice + "元";
								real_price.setText(real);
								break;
							case R.id.price20:
								facePrice = "20";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("2000"))
												.doubleValue() / 100.0);
								String real2 = "实付 " + realPrice + "元";
								real_price.setText(real2);
								break;
							case R.id.price30:
								facePrice = "30";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("3000"))
												.doubleValue() / 100.0);
								String real3 = "实付 " + realPrice + "元";
								real_price.setText(real3);
								break;
							case R.id.price50:
								facePrice = "50";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("5000"))
												.doubleValue() / 100.0);
								String real5 = "实付 " + realPrice + "元";
								real_price.setText(real5);
								break;
							case R.id.price100:
								facePrice = "100";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("10000"))
												.doubleValue() / 100.0);
								String real10 = "实付 " + realPrice + "元";
								real_price.setText(real10);
								break;
							case R.id.price200:
								facePrice = "200";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("20000"))
												.doubleValue() / 100.0);
								String real20 = "实付 " + realPrice + "元";
								real_price.setText(real20);
								break;
							case R.id.price300:
								facePrice = "300";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("30000"))
												.doubleValue() / 100.0);
								String real30 = "实付 " + realPrice + "元";
								real_price.setText(real30);
								break;
							case R.id.price500:
								facePrice = "500";
								realPrice = String.format(
										"%.2f",
										Double.valueOf(priceMap.get("50000"))
												.doubleValue() / 100.0);
								String real50 = "实付 " + realPrice + "元";
								real_price.setText(real50);
								break;
							}

							// Reached after any case, so choosing a price also enables submit and
							// hides the soft keyboard.
							submit.setEnabled(true);
							submit.setBackgroundResource(R.drawable.button_orange);
							if (imm != null) {
								imm.hideSoftInputFromWindow(getWindow()
										.getDecorView().getWindowToken(), 0);
							}
						}
					}
				});

		price10 = (TextCenterRadioButton) findViewById(R.id.price10);
		price20 = (TextCenterRadioButton) findViewById(R.id.price20);
		price30 = (TextCenterRadioButton) findViewById(R.id.price30);
		price50 = (TextCenterRadioButton) findViewById(R.id.price50);
		price100 = (TextCenterRadioButton) findViewById(R.id.price100);
		price200 = (TextCenterRadioButton) findViewById(R.id.price200);
		price300 = (TextCenterRadioButton) findViewById(R.id.price300);
		price500 = (TextCenterRadioButton) findViewById(R.id.price500);
		// Until a lookup succeeds, every button shows only its face value and is disabled.
		price10.setText(Html.fromHtml(" <br/><big>10元</big>"));
		price10.setEnabled(false);
		price20.setText(Html.fromHtml(" <br/><big>20元</big>"));
		price20.setEnabled(false);
		price30.setText(Html.fromHtml("<br/><big>30元</big>"));
		price30.setEnabled(false);
		price50.setText(Html.fromHtml("<br/><big>50元</big>"));
		price50.setEnabled(false);
		price100.setText(Html.fromHtml("<br/><big>100元</big>"));
		price100.setEnabled(false);
		price200.setText(Html.fromHtml("<br/><big>200元</big>"));
		price200.setEnabled(false);
		price300.setText(Html.fromHtml("<br/><big>300元</big>"));
		price300.setEnabled(false);
		price500.setText(Html.fromHtml("<br/><big>500元</big><br/>"));
		price500.setEnabled(false);

		// 优先显示本地保存的充值手机号码
		String previousContent = ((String) SPUtils.get(x.app(),
				"recharge_mobile", ""));
		if (previousContent != null && previousContent.length() > 5) {
			// Uses the same 3-4-4 regrouping as getContactPhone. previousContent is reassigned
			// inside the loop, so its value after the loop is the fully grouped string.
			String content = previousContent.replace(" ", "");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < content.length();) {
				if (i == 0) {
					builder.append(content.length() > 3 ? content
							.substring(0, 3) : content);
					i = i + 3;
					continue;
				} else if (i > 0 && i < content.length()) {
					builder.append(" ");
					if (i + 4 <= content.length()) {
						builder.append(content.substring(i, i + 4));
					} else {
						builder.append(content.substring(i,
								content.length()));
					}
					i = i + 4;
				}
				previousContent = builder.toString();
			}
			phone_text.setText(previousContent);
			getData();
		} else if (User.mobile != null && User.mobile.length() == 11) {// 用户信息中的手机
			String tempMobile = User.mobile;
			String content = tempMobile.replace(" ", "");
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < content.length();) {
				if (i == 0) {
					builder.append(content.length() > 3 ? content
							.substring(0, 3) : content);
					i = i + 3;
					continue;
				} else if (i > 0 && i < content.length()) {
					builder.append(" ");
					if (i + 4 <= content.length()) {
						builder.append(content.substring(i, i + 4));
					} else {
						builder.append(content.substring(i,
								content.length()));
					}
					i = i + 4;
				}
				tempMobile = builder.toString();
			}
			phone_text.setText(tempMobile);
			getData();
		}

		phone_text.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// count ignores spaces and sum includes them. More than 11 digits drops the last
				// character typed. The setText re-fires this watcher with at most 11 digits.
				int count = s.toString().replaceAll(" ", "").trim().length();
				int sum = s.length(); // 获取字符的长度，含空格
				if (count > 11) {
					phone_text.setText(s.toString().substring(0, sum - 1));
					phone_text.setSelection(phone_text.getText().toString()
							.length());
					return;
				} else if (count == 11
						&& phone_text.getText().toString() != mobile) {
					isClear = false;
					mobile = phone_text.getText().toString();
					getData();
				} else {
					// Any shorter entry, including an empty field, resets the panel and shows the
					// toast, so it appears on each edit that leaves fewer than 11 digits.
					isClear = true;
					submit.setEnabled(false);
					submit.setBackgroundResource(R.drawable.button_gray);
					real_price.setText("");
					state.setText("");
					price10.setText(Html.fromHtml(" <br/><big>10元</big>"));
					price10.setEnabled(false);
					price20.setText(Html.fromHtml(" <br/><big>20元</big>"));
					price20.setEnabled(false);
					price30.setText(Html.fromHtml("<br/><big>30元</big>"));
					price30.setEnabled(false);
					price50.setText(Html.fromHtml("<br/><big>50元</big>"));
					price50.setEnabled(false);
					price100.setText(Html.fromHtml("<br/><big>100元</big>"));
					price100.setEnabled(false);
					price200.setText(Html.fromHtml("<br/><big>200元</big>"));
					price200.setEnabled(false);
					price300.setText(Html.fromHtml("<br/><big>300元</big>"));
					price300.setEnabled(false);
					price500.setText(Html.fromHtml("<br/><big>500元</big><br/>"));
					price500.setEnabled(false);
					radioGroup.clearCheck();
					DefaultToast.shortToast(RechargeMobileActivity.this,
							"请检查手机号码是否正确");
					return;
				}
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The loading view is hidden by toRechargeFee's callbacks.
				loading_view.setVisibility(View.VISIBLE);
				toRechargeFee();
			}
		});
	}

	/**
	 * Applies priceMap to the buttons. Each known key labels its button with the face value and
	 * the sale price, for example "998" gives "售价:9.98元", and enables it. Keys outside the eight
	 * face values are ignored. Submit reflects whether a button is already checked; -1 means none
	 * is.
	 */
	private void setPrice() {
		// Submit stays enabled only if a face value is already chosen.
		isCheck = radioGroup.getCheckedRadioButtonId() != -1;
		submit.setEnabled(isCheck);
		submit.setBackgroundResource(isCheck ? R.drawable.button_orange
				: R.drawable.button_gray);
		Iterator iter = priceMap.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			Object key = entry.getKey();
			Object val = entry.getValue();
			String temp = String.format(
					"售价:%.2f",
					Double.valueOf(Double.valueOf(val.toString()).doubleValue()
							/ 100.0))
					+ "元";
			if ("1000".equals(key)) {
				// Padding is in pixels and makes room for the second line, which holds the sale
				// price.
				price10.setPadding(5, 25, 5, 0);
				price10.setText(Html.fromHtml("<big>10元</big><br/><small>"
						+ temp + "</small>"));
				price10.setEnabled(true);
			} else if ("2000".equals(key)) {
				price20.setPadding(5, 25, 5, 0);
				price20.setText(Html.fromHtml("<big>20元</big><br/><small>"
						+ temp + "</small>"));
				price20.setEnabled(true);
			} else if ("3000".equals(key)) {
				price30.setPadding(5, 25, 5, 0);
				price30.setText(Html.fromHtml("<big>30元</big><br/><small>"
						+ temp + "</small>"));
				price30.setEnabled(true);
			} else if ("5000".equals(key)) {
				price50.setPadding(5, 25, 5, 0);
				price50.setText(Html.fromHtml("<big>50元</big><br/><small>"
						+ temp + "</small>"));
				price50.setEnabled(true);
			} else if ("10000".equals(key)) {
				price100.setPadding(5, 25, 5, 0);
				price100.setText(Html.fromHtml("<big>100元</big><br/><small>"
						+ temp + "</small>"));
				price100.setEnabled(true);
			} else if ("20000".equals(key)) {
				price200.setPadding(5, 25, 5, 0);
				price200.setText(Html.fromHtml("<big>200元</big><br/><small>"
						+ temp + "</small>"));
				price200.setEnabled(true);
			} else if ("30000".equals(key)) {
				price300.setPadding(5, 25, 5, 0);
				price300.setText(Html.fromHtml("<big>300元</big><br/><small>"
						+ temp + "</small>"));
				price300.setEnabled(true);
			} else if ("50000".equals(key)) {
				price500.setPadding(5, 25, 5, 0);
				price500.setText(Html.fromHtml("<big>500元</big><br/><small>"
						+ temp + "</small>"));
				price500.setEnabled(true);
			}
		}
		// Hidden so the newly enabled buttons are not covered by the keyboard.
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keeps the soft keyboard from staying open after the screen leaves the foreground.
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView()
					.getWindowToken(), 0);
		}
	}

	@Override
	public void onBackPressed() {
		// The slide-out animation is set after finish; super then runs the default back handling.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

	/**
	 * Fills list with eight entries whose prices use the same face-value-times-100 scale as the
	 * priceMap keys, from 1000 up to 50000.
	 */
	private void initData() {
		showItem sitem = new showItem();
		int rechargeItem1 = 1000;
		sitem.setPrice(rechargeItem1);
		list.add(sitem);

		showItem sitem2 = new showItem();
		rechargeItem1 = 2000;
		sitem2.setPrice(rechargeItem1);
		list.add(sitem2);

		showItem sitem3 = new showItem();
		rechargeItem1 = 3000;
		sitem3.setPrice(rechargeItem1);
		list.add(sitem3);

		showItem sitem5 = new showItem();
		rechargeItem1 = 5000;
		sitem5.setPrice(rechargeItem1);
		list.add(sitem5);

		showItem sitem10 = new showItem();
		rechargeItem1 = 10000;
		sitem10.setPrice(rechargeItem1);
		list.add(sitem10);

		showItem sitem20 = new showItem();
		rechargeItem1 = 20000;
		sitem20.setPrice(rechargeItem1);
		list.add(sitem20);

		showItem sitem30 = new showItem();
		rechargeItem1 = 30000;
		sitem30.setPrice(rechargeItem1);
		list.add(sitem30);

		showItem sitem50 = new showItem();
		rechargeItem1 = 50000;
		sitem50.setPrice(rechargeItem1);
		list.add(sitem50);
	}

	/**
	 * Places the order for the chosen face value. It needs at least 11 digits in the field, then
	 * posts uuid, facePrice and the number to order.htm. A session-missing reply goes to login. A
	 * reply with an order id opens ChangeOnlinePay with the order id, both prices, the number, the
	 * user id and a timestamp from DateUtils.
	 */
	private void toRechargeFee() {
		if (phone_text.getTextWithoutSpace().length() < 11) {
			DefaultToast.shortToast(this,
					"请检查手机号码是否正确");
			return;
		}
		String url = MyString.APP_SERVER_PATH
				+ "login/recharge/mobile/order.htm";
		RequestParams params = new RequestParams(url);
		params.addParameter("uuid", User.uuid);
		params.addParameter("facePrice", facePrice);
		params.addParameter("accountNo", phone_text.getTextWithoutSpace());
		Logger.getLogger(this.getClass()).d("toRechargeFee = %s",
				params.toString());
		XUtilsHttp.CustomPost(10 * 1000, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				Logger.getLogger(this.getClass()).d("toRechargeFee result= %s",
						result);
				if (result.indexOf("sessionId参数") >= 0) {
					Intent intent = new Intent(x.app(), LoginActivity.class);
					startActivity(intent);
					finish();
				} else {
					orderInfo info = JSON.parseObject(result, orderInfo.class);
					// An unparseable reply or an empty order id leaves the user on this screen
					// with a retry toast.
					if (info == null
							|| info.getOtherRechargeOrderBo().getId().length() == 0) {
						DefaultToast.shortToast(
								RechargeMobileActivity.this,
								"获取订单失败，请重试");
						return;
					}
					Intent intent = new Intent(x.app(), ChangeOnlinePay.class);
					intent.putExtra("orderid", info.getOtherRechargeOrderBo()
							.getId());
					// srcprice carries the face value in yuan, while payprice carries the
					// formatted sale price chosen in the radio listener.
					intent.putExtra("srcprice", facePrice);// 原价
					intent.putExtra("payprice", realPrice);// 实际支付的价格
					intent.putExtra("payname", phone_text.getTextWithoutSpace());
					intent.putExtra("userid", User.userId);
					intent.putExtra("paytime",
							String.valueOf(DateUtils.toDatabaseDateFormat()));
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isUnCallback) {
				super.onError(ex, isUnCallback);
				// A failed order request only hides the loading view; no message is shown.
				loading_view.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * 检测是否有读取联系人的权限
	 */
	private static boolean hasExternalStoragePermission(Context context) {
		// True only when the contacts-read permission is currently granted to the caller or to
		// this app.
		return context.checkCallingOrSelfPermission(EXTERNAL_STORAGE_PERMISSION) == PackageManager.PERMISSION_GRANTED;
	}
}
