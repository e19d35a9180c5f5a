/*
 * Lets the user enter or edit a recipient address for an express shipment. The shipment is either
 * domestic, using cascading province, city, district and, for one district, street spinners, or
 * international, using free-text fields plus a country spinner; spaceType from the intent or the
 * radio group picks the mode. Area and country lists come from the server through XUtilsHttp
 * callbacks, which fill the string arrays and id lists and post what-codes to mHandler. The
 * handler builds the spinner adapters, and each spinner's selection listener resolves the matching
 * id and requests the next level. A pasted address can be sent for recognition, and while
 * isCopying is set the handler walks that cascade by reselecting the recognised names at each
 * level. On submit the active form is validated, then its values go back to ExpressActivity both
 * as extras on a 9999 result and through its static fields, and the screen finishes.
 */
package com.jallatix.express.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.models.CopyAddressBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 收件人地址设置(修改)
 * 
 */
@ContentView(R.layout.activity_edit_address_express_layout)
public class EditAddressActivity extends BaseActivity {
	@ViewInject(R.id.layout_top_title)
	private TextView title;

	/**
	 * Right-hand header button, used as a history-list entry only in domestic mode; setUi and the
	 * radio listener show or hide it.
	 */
	@ViewInject(R.id.layout_top_compalin)
	private Button phoneTake;

	/**
	 * Row containers for the area levels; the city, district and street rows are hidden whenever
	 * the level above is reset and shown again when the handler installs a fresh list.
	 */
	LinearLayout setSheng, setShi, setXian, setZhen;
	Button shdzAddSubmit;
	/**
	 * Domestic fields. Submit rebuilds shdzAddZj from the area-code, number and extension fields
	 * (shdzAddZj_q, _g, _f) before validating it.
	 */
	EditText shdzAddXm, shdzAddSj, shdzAddZj, shdzAddZj_q, shdzAddZj_g,
			shdzAddZj_f, shdzAddDz, shdzAddYb;
	EditText foreign_shdzAddXm, foreign_shdzAddsheng, foreign_shi,
			foreign_shdzAddDz, foreign_shdzAddYb;

	/**
	 * Spinners 1 to 4 are the province, city, district and street levels; foreign_shdzAddContry
	 * lists countries.
	 */
	Spinner shdzAddSpinner1, shdzAddSpinner2, shdzAddSpinner3,
			shdzAddSpinner4,foreign_shdzAddContry;
	@ViewInject(R.id.foreign_layout)
	private LinearLayout foreignLayout;
	@ViewInject(R.id.civil_layout)
	private LinearLayout civilLayout;
	@ViewInject(R.id.mainkey)
	private RelativeLayout mainkey;
	@ViewInject(R.id.edit_address_radioGroup)
	private RadioGroup radioGroup;
	/**
	 * Display arrays backing the spinners. Index 0 holds a prompt or a preselected name, so for a
	 * non-empty server list entry i+1 is element i of the server array and of the matching list
	 * below.
	 */
	String shengStrings[], shiStrings[], xianStrings[], townStrings[], foreignContrys[];
	/**
	 * Area ids of the current selection; an empty string means no choice at that level, which is
	 * what the submit checks test for.
	 */
	String shengId = "", shiId = "", xianId = "", townId = "";
	/**
	 * In edit mode shengName can hold several space-joined names; submit keeps only the part
	 * before the first space.
	 */
	String shengName = "", shiName = "", xianName = "";
	/**
	 * Starts null and is filled from the edit extras or the street spinner; submit passes it on as
	 * it is.
	 */
	String townName ;
	/**
	 * Chosen country; stays null until the spinner or an edit intent supplies one, and submit
	 * refuses a null value.
	 */
	String foreignContryName=null;
	/**
	 * Each list holds maps with keys areaid and chaname, one per server entry, used to turn a
	 * selected display name back into its id.
	 */
	ArrayList<HashMap<String, Object>> shengList = new ArrayList<>();
	ArrayList<HashMap<String, Object>> shiList = new ArrayList<>();
	ArrayList<HashMap<String, Object>> xianList = new ArrayList<>();
	ArrayList<HashMap<String, Object>> townList = new ArrayList<>();
	public static Activity instance;
	private boolean isEdit;//是否是编辑地址
	/**
	 * Box for a pasted address that setCopyData sends for recognition; tv_zhineng starts that and
	 * tv_clear empties the box.
	 */
	@ViewInject(R.id.et_copy)
	private EditText et_copy;
	@ViewInject(R.id.tv_zhineng)
	private TextView tv_zhineng;
	@ViewInject(R.id.tv_clear)
	private TextView tv_clear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// spaceType must be read before setUi, which checks the radio button at that index and
		// shows the matching layout.
		spaceType = getIntent().getIntExtra("spaceType", 0);
		setUi();
		setForeignUi();
		instance = this;
		// Both lists are requested before the edit extras are read. Their callbacks read
		// shengName, shengId and foreignContryName to pick entry 0, so the values set below take
		// effect when a response arrives after them.
		getArea();
		getForeignContry();
		isEdit = getIntent().getBooleanExtra("edit", false);
		if(isEdit){
			switch (spaceType) {
				case 0:
					shdzAddXm.setText(getIntent().getStringExtra("name"));
					shdzAddSj.setText(getIntent().getStringExtra("phone"));

					// The landline arrives as one dash-joined string. For example, 0579-1234567-8
					// gives area code 0579, number 1234567 and extension 8. Parts past the third
					// are dropped, and a string without dashes lands wholly in the area-code
					// field.
					String guhua = getIntent().getStringExtra("guhua");//固话
					shdzAddZj.setText(getIntent().getStringExtra("guhua"));
					if (guhua!=null) {
						String arr[] = guhua.split("-");
						for (int i = 0; i < arr.length; i++) {
							if(i == 0){
								shdzAddZj_q.setText(arr[0]);
							}else if(i == 1){
								shdzAddZj_g.setText(arr[1]);
							}else if(i == 2){
								shdzAddZj_f.setText(arr[2]);
							}
						}
					}


					shdzAddDz.setText(getIntent().getStringExtra("address"));
					// Missing city, district and street values become empty strings before the
					// join below.
					shiName = getIntent().getStringExtra("shi");
					if ( shiName == null) {
						shiName = "";
					}
					xianName = getIntent().getStringExtra("xian");
					if ( xianName == null) {
						xianName = "";
					}
					shengName = getIntent().getStringExtra("sheng");
					townId = getIntent().getStringExtra("townId");
					if ( townId == null) {
						townId = "";
					}
					townName = getIntent().getStringExtra("townName");
					if ( townName == null) {
						townName = "";
					}
					// With sheng A, shi B, xian C and townName D this gives "A B C D". When
					// shengId is non-empty, getArea shows this as the first province entry.
					// Because it splits into more than one word, the province listener treats it
					// as complete and restores the edit values instead of fetching cities.
					shengName = shengName + " " + shiName + " " + xianName+" "+townName;
					shengId = getIntent().getStringExtra("shengId");
					if ( shengId == null) {
						shengId = "";
					}
					break;
				case 1:
					// International edit: the country name is only stored here; the country-list
					// handler selects it once the list is loaded.
					foreign_shdzAddXm.setText(getIntent().getStringExtra("fname"));
					foreignContryName =getIntent().getStringExtra("fcontry");
					foreign_shdzAddsheng.setText(getIntent().getStringExtra("fsheng"));
					foreign_shi.setText(getIntent().getStringExtra("fshi"));
					foreign_shdzAddDz.setText(getIntent().getStringExtra("faddress"));
					foreign_shdzAddYb.setText(getIntent().getStringExtra("femail"));
					break;

			}

		}

	}

	void setForeignUi(){
		foreign_shdzAddXm = (EditText) findViewById(R.id.foreign_shdzAddXm);//收货人名称
		foreign_shdzAddContry = (Spinner) findViewById(R.id.foreign_shdzAddContry);//国家
		foreign_shdzAddsheng = (EditText) findViewById(R.id.foreign_shdzAddsheng);//省
		foreign_shi = (EditText) findViewById(R.id.foreign_shi);//市
		foreign_shdzAddDz = (EditText) findViewById(R.id.foreign_shdzAddDz);//详细地址
		foreign_shdzAddYb = (EditText) findViewById(R.id.foreign_shdzAddYb);//邮政编码
		// Caps the postcode at 6 characters. On a 7th character the last character is cut and a
		// toast shown, so 1234567 becomes 123456. The nested setText re-enters this watcher at
		// length 6 and stops there.
		foreign_shdzAddYb.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				int length = editable.length();
				if(editable.length()>6){
					foreign_shdzAddYb.setText(editable.toString().substring(0,length-1));
					DefaultToast.shortToast(x.app(),"邮编不能超过6位");
				}
			}

		});
		// Keeps foreignContryName in step with the spinner; index i maps straight into
		// foreignContrys because the adapter is built from that array.
		foreign_shdzAddContry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				foreignContryName=foreignContrys[i];
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}
	/**
	 * Sends the pasted text to addressinfo.htm. On a usable result it fills the domestic form and
	 * starts the cascade through the area spinners with isCopying set.
	 */
	private void setCopyData() {
		if (TextUtils.isEmpty(et_copy.getText().toString())){
			DefaultToast.shortToast(x.app(), "暂无可用地址，请复制后再试");
			return;
		}
		// The shared parameter map is cleared first so no earlier parameters go with this request.
		map.clear();
		map.put("address", et_copy.getText().toString());
		XUtilsHttp.Get(MyString.APP_SERVER_PATH + "addressinfo.htm", map,
				new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							KeyboardUtil.hideKeyboard(et_copy);
							CopyAddressBean addressBean = JSON.parseObject(result, CopyAddressBean.class);
							List<CopyAddressBean.DataBean.ListBean> list = addressBean.getData().getList();

							// Only a code of 0 with at least one parsed entry is accepted, and
							// only the first entry is used.
							if (addressBean.getCode()== 0&&list!=null&&list.size()!=0) {
								// isCopying makes handler cases 2 to 4 auto-select the recognised
								// names; isChange makes submit require city and district ids.
								isCopying=true;
								isChange=true;
								CopyAddressBean.DataBean.ListBean listBean = list.get(0);
								//姓名
								shdzAddXm.setText(listBean.getName());
								//手机号
								shdzAddSj.setText(listBean.getMobile());
								// The three landline fields are emptied first so an earlier number
								// does not survive when the result has no landline.
								shdzAddZj_q.setText("");
								shdzAddZj_g.setText("");
								shdzAddZj_f.setText("");

								String phone = listBean.getPhone();//固话
								if (!TextUtils.isEmpty(phone)){
									// A dashed landline is split as in onCreate; one without
									// dashes goes into the number field, not the area-code field.
									// Submit only builds a landline when an area code is present.
									if (phone.contains("-")){
										String arr[] = phone.split("-");
										for (int i = 0; i < arr.length; i++) {
											if(i == 0){
												shdzAddZj_q.setText(arr[0]);
											}else if(i == 1){
												shdzAddZj_g.setText(arr[1]);
											}else if(i == 2){
												shdzAddZj_f.setText(arr[2]);
											}
										}
									}else {
										shdzAddZj_g.setText(phone);
									}
								}
								//详细地址
								shdzAddDz.setText(listBean.getDetail());
								// Names and codes from the recognition result replace the current
								// selection; the spinner listeners later overwrite the ids with
								// those of the matching area-list entries.
								shengName = listBean.getProvince();
								shengId = listBean.getProvinceCode();
								shiName = listBean.getCity();
								shiId = listBean.getCityCode();
								xianName = listBean.getArea();
								xianId = listBean.getAreaCode();
								// Posting what 1 rebuilds the province adapter from the loaded
								// shengStrings and selects the entry equal to shengName. That
								// fires the province listener, which fetches the cities. Without a
								// province code the copy is abandoned instead.
								if (!TextUtils.isEmpty(shengId)){
									Message msg = new Message();
									msg.what = 1;
									mHandler.sendMessage(msg);
								}else {
									copyError();
								}
							}else {
								// Rejected result: resets the area rows and shows the server
								// message, or a fixed text when the bean is null.
								copyError();
								DefaultToast.shortToast(x.app(), addressBean==null?"识别失败":addressBean.getMessage());
							}
						} catch (Exception e) {
							e.printStackTrace();
							isCopying=false;
							DefaultToast.shortToast(x.app(), "识别失败");
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						isCopying=false;
						DefaultToast.shortToast(x.app(), "识别失败");
					}
				});
	}

	/**
	 * Ends a copy attempt by hiding the lower area rows. In edit mode it reloads the province list
	 * so entry 0 reflects the current shengName and shengId; otherwise it returns the province
	 * spinner to its first entry.
	 */
	private void copyError() {
		isCopying=false;
		setShi.setVisibility(View.GONE);
		setXian.setVisibility(View.GONE);
		setZhen.setVisibility(View.GONE);
		if (isEdit){
			getArea();
		}else {
			shdzAddSpinner1.setSelection(0);
		}
	}

	/**
	 * Reloads the edit-time area values from the intent so submit sends the original ids and
	 * names. It is used when the province spinner lands on the preselected joined entry, and it
	 * leaves shengName as it is.
	 */
	private void restoreEditArea() {
		shengId = extraOrEmpty("shengId");
		shiName = extraOrEmpty("shi");
		xianName = extraOrEmpty("xian");
		townId = extraOrEmpty("townId");
		townName = extraOrEmpty("townName");
	}

	/**
	 * Returns the string extra for key, or an empty string when the extra is absent.
	 */
	private String extraOrEmpty(String key) {
		String value = getIntent().getStringExtra(key);
		return value == null ? "" : value;
	}
	void setUi() {
		// Touching the background hides the soft keyboard; returning false leaves the touch
		// unconsumed.
		mainkey.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch( View v, MotionEvent event ) {
				if ( immKeyboard.isActive() ) {
					immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				return false;
			}
		});
		title.setText("设置收件人地址");
		setSheng = (LinearLayout) findViewById(R.id.setSheng);//省
		setShi = (LinearLayout) findViewById(R.id.setShi);//市
		setXian = (LinearLayout) findViewById(R.id.setXian);//区
		setZhen = (LinearLayout) findViewById(R.id.setZhen);//镇
		// In domestic mode the header button opens ShouAddrListActivity through toIntent.
		if(spaceType == 0){
			phoneTake.setVisibility(View.VISIBLE);
			phoneTake.setText("历史记录");
			phoneTake.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent in = new Intent(x.app(), ShouAddrListActivity.class);
					toIntent(in, false, true);
				}
			});
		}else{
			phoneTake.setVisibility(View.GONE);
		}
		tv_zhineng.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setCopyData();
			}
		});
		tv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				et_copy.setText("");
			}
		});
		shdzAddXm = (EditText) findViewById(R.id.shdzAddXm);//收货人名称
		shdzAddSj = (EditText) findViewById(R.id.shdzAddSj);//手机号
		shdzAddZj = (EditText) findViewById(R.id.shdzAddZj);//电话
		shdzAddZj_q = (EditText) findViewById(R.id.shdzAddZj_q);//电话区号
		shdzAddZj_g = (EditText) findViewById(R.id.shdzAddZj_g);//电话固话
		shdzAddZj_f = (EditText) findViewById(R.id.shdzAddZj_f);//电话分机
		shdzAddDz = (EditText) findViewById(R.id.shdzAddDz);//详细地址
		shdzAddYb = (EditText) findViewById(R.id.shdzAddYb);//邮政编码

		shdzAddSpinner1 = (Spinner) findViewById(R.id.shdzAddSpinner1);
		shdzAddSpinner2 = (Spinner) findViewById(R.id.shdzAddSpinner2);
		shdzAddSpinner3 = (Spinner) findViewById(R.id.shdzAddSpinner3);
		shdzAddSpinner4 = (Spinner) findViewById(R.id.shdzAddSpinner4);
		// Province selection resolves shengId by name, then either fetches cities or resets the
		// lower levels.
		shdzAddSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			//选择省
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// arg2 indexes shengStrings directly because the adapter was built from that
				// array.
				String s = shengStrings[arg2];
				for (int i = 0; i < shengList.size(); i++) {
					// shiList and xianList are refilled on each load, while townList entries
					// only ever get appended. Lookup stops at the first entry whose name matches.
					if (shengList.get(i).get("chaname").toString().equals(s)) {
						shengId = shengList.get(i).get("areaid").toString();
						break;
					}
				}
				shengName = s;
				// Any entry other than 0 is a real province: it marks the area as changed and
				// requests its cities.
				if (!s.equals(shengStrings[0])) {
					isChange=true;
					getArea2(shengId);
				} else {
					// Entry 0 counts as a real province only when it is a single name and not the
					// prompt, which happens when getArea ran with a one-word shengName and a
					// non-empty shengId. A joined edit name such as "A B C D" splits into four
					// parts and falls to the reset branch.
					if (shengName.split(" ").length <=1&&!shengStrings[0].equals("请选择省份/直辖市")) {
						isChange = true;
						getArea2(shengId);
					} else {
						// Reset branch: with isChange false, submit skips the city and district
						// checks. The lower rows are hidden, and the city and district spinners
						// get a single prompt entry each.
						isChange = false;
						setShi.setVisibility(View.GONE);
						setXian.setVisibility(View.GONE);
						setZhen.setVisibility(View.GONE);
						shiStrings = new String[1];
						shiStrings[0] = "请选择城市";
						ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								shiStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner2.setAdapter(addressAdapter);

						xianStrings = new String[1];
						xianStrings[0] = "请选择区/县";
						ArrayAdapter<String> xianAdapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								xianStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner3.setAdapter(xianAdapter);
						shiId = "";
						xianId = "";
						// In edit mode the preselected joined entry restores the original ids and
						// names, so an untouched edit resubmits the address it came with.
						if (isEdit && !s.equals("请选择省份/直辖市")) {
							restoreEditArea();
						}
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		shdzAddSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			//选择市
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Any city change first clears the street choice and its spinner. It then fetches
				// the districts or, for the prompt entry, resets the district spinner and ids.
				String s = shiStrings[arg2];
				for (int i = 0; i < shiList.size(); i++) {
					if (shiList.get(i).get("chaname").toString().equals(s)) {
						shiId = shiList.get(i).get("areaid").toString();
						break;
					}


				}
				townId="";
				changeSpinner4();
				shiName = s;
				if (!s.equals("请选择城市")) {
					getArea3(shiId);
				} else {
					xianStrings = new String[1];
					xianStrings[0] = "请选择区/县";
					ArrayAdapter<String> xianAdapter = new ArrayAdapter<String>(
							EditAddressActivity.this, R.layout.spinner,
							xianStrings) {
						@Override
						public View getDropDownView(int position,
													View convertView, ViewGroup parent) {
							View view = convertView;
							if (null == convertView) {
								view = getLayoutInflater().inflate(
										R.layout.spinner_item, parent, false);
							}
							TextView textView = ((TextView) view
									.findViewById(R.id.spinner_text));
							textView.setText(getItem(position));
							return view;
						}
					};
					shdzAddSpinner3.setAdapter(xianAdapter);
					shiId = "";
					xianId = "";
				}
				// The street row is hidden after every city change; only a district selection can
				// show it again.
				setZhen.setVisibility(View.GONE);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		shdzAddSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			//选择区
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// The prompt entry clears xianId. The single 无 entry, used when a city has no
				// districts, matches nothing in xianList, and submit accepts it without an id.
				String s = xianStrings[arg2];
				for (int i = 0; i < xianList.size(); i++) {
					if (xianList.get(i).get("chaname").toString().equals(s)) {
						xianId = xianList.get(i).get("areaid").toString();
						break;
					}
				}
				xianName = s;
				if (s.equals("请选择区/县")) {
					xianId = "";
				}
				changeSpinner4();
				townId = "";
				// Only the district named 义乌市 has a street level: its row is shown and the street
				// list fetched, and submit then requires townId.
				if ("义乌市".equals(s)) {
					setZhen.setVisibility(View.VISIBLE);
					getArea4(xianId);
				} else {
					setZhen.setVisibility(View.GONE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		shdzAddSpinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			//选择镇
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
									   int arg2, long arg3) {
				// Street selection follows the other levels; townList is searched from its start,
				// so the first stored entry with the chosen name supplies the id.
				String s = townStrings[arg2];
				for (int i = 0; i < townList.size(); i++) {
					if (townList.get(i).get("chaname").toString().equals(s)) {
						townId = townList.get(i).get("areaid").toString();
						break;
					}
				}
				townName=s;
				if (s.equals("请选择街道")) {
					townId = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		shdzAddSubmit = (Button) findViewById(R.id.shdzAddSubmit);
		shdzAddSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Validation returns at the first failing rule with a toast, so at most one
				// message shows per tap.
				switch (spaceType) {
					case 0:
						if (shdzAddXm.getText().toString().trim().length() == 0) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先填写姓名");
							return;
						}
						// A landline is assembled only when an area code is typed, and the number
						// must then be 1 to 10 characters. With an extension the result is
						// area-number-extension, so 0579, 1234567 and 8 give 0579-1234567-8.
						// Without an area code shdzAddZj is emptied and the number field is
						// ignored.
						if (shdzAddZj_q.getText().toString().length() > 0) {
							if (shdzAddZj_g.getText().toString().length() == 0
									|| shdzAddZj_g.getText().toString().length() > 10) {

								DefaultToast.shortToast(EditAddressActivity.this,
										"请输入正确的固定电话");
								return;
							}
							if(shdzAddZj_f.getText().toString().length() > 0){
								shdzAddZj.setText(shdzAddZj_q.getText().toString()+"-"+shdzAddZj_g.getText().toString()+"-"+shdzAddZj_f.getText().toString());
							}else{
								shdzAddZj.setText(shdzAddZj_q.getText().toString()+"-"+shdzAddZj_g.getText().toString());
							}
						}else {
							shdzAddZj.setText("");
						}
						// At least one of the mobile number or the assembled landline is required.
						if (shdzAddSj.getText().toString().trim().length() == 0 && shdzAddZj.getText().toString().trim().length() == 0) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先填写手机号码或固定电话");
							return;
						}
						// A given mobile number must be exactly 11 characters after trimming; its
						// characters are not checked.
						if (shdzAddSj.getText().toString().trim().length() > 0 && shdzAddSj.getText().toString().trim().length() != 11) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先填写" + "11手机号码");
							return;
						}
						// && binds before ||, so this rejects a landline of 1 to 6 characters or
						// one longer than 20; 0579-1234567, at 12 characters, passes.
						if (shdzAddZj.getText().toString().trim().length() > 0 && shdzAddZj.getText().toString().trim().length() < 7 || shdzAddZj.getText().toString().trim().length() > 20) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先填写正确固定电话号码");
							return;
						}
						// The province is required both as an id and as a name other than the
						// prompt.
						if (TextUtils.isEmpty(shengId)) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先选择省份");
							return;
						}
						if (shengName != null
								&& shengName.equals("请选择省份/直辖市")) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先选择省份");
							return;
						}

						// isChange is set after a province was picked in the spinner or an address
						// was recognised. The city and district must then resolve to ids, though
						// the district may be 无, and district 义乌市 also needs a street.
						if (isChange) {
							if (TextUtils.isEmpty(shiId)) {
								DefaultToast.shortToast(EditAddressActivity.this,
										"请先选择城市");
								return;
							}
							if (TextUtils.isEmpty(xianId)&&!xianName.equals("无")) {
								DefaultToast.shortToast(EditAddressActivity.this,
										"请先选择区县");
								return;
							}
							if("义乌市".equals(xianName)){
								if(TextUtils.isEmpty(townId)){
									DefaultToast.shortToast(EditAddressActivity.this,
											"请先选择乡镇");
									return;
								}
							}
						}
						if (shdzAddDz.getText().toString().trim().length() == 0) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先填写详细地址");
							return;
						}

						// The result goes back twice: as extras on the 9999 result and as static
						// fields on ExpressActivity. The province is the first space-separated
						// part of shengName, so a joined edit name yields just the province, and
						// the district travels under the key qu.
						Intent in = new Intent(EditAddressActivity.this,
								ExpressActivity.class);
						in.putExtra("name", shdzAddXm.getText().toString()
								.trim());
						in.putExtra("phone", shdzAddSj.getText().toString()
								.trim());
						in.putExtra("guhua", shdzAddZj.getText().toString()
								.trim());
						in.putExtra("sheng", shengName.split(" ")[0]);
						in.putExtra("shengId", shengId);
						in.putExtra("shi", shiName);
						in.putExtra("qu", xianName);

						in.putExtra("address", shdzAddDz.getText().toString()
								.trim());
						in.putExtra("townId", townId);
						in.putExtra("townName", townName);
						in.putExtra("spaceType", spaceType);
						ExpressActivity.spaceType = spaceType;
						ExpressActivity.ShouName = shdzAddXm.getText().toString()
								.trim();
						ExpressActivity.ShouPhone = shdzAddSj.getText().toString()
								.trim();
						ExpressActivity.ShouGuhua = shdzAddZj.getText().toString()
								.trim();
						ExpressActivity.ShouSheng = shengName.split(" ")[0];
						ExpressActivity.ShouShi = shiName;
						ExpressActivity.ShouXian = xianName;
						ExpressActivity.ShouShengId = shengId;
						ExpressActivity.ShouAddress = shdzAddDz.getText().toString()
								.trim();
						ExpressActivity.ShouTownId = townId;
						ExpressActivity.ShouTownName = townName;
						setResult(9999, in);
						finish();
						overridePendingTransition(R.anim.push_right_in,
								R.anim.push_right_out);
						break;
					// International submit: the name, state, city, address and postcode must be
					// non-empty, the country must be set and not the prompt, and the postcode may
					// have at most 6 characters.
					case 1:
						if (foreign_shdzAddXm.getText().toString().trim().length() == 0) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请输入姓名");
							return;
						}
						if (foreignContryName==null||foreignContryName.equals("请选择国家")) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请先选择国家");
							return;
						}
					if (foreign_shdzAddsheng.getText().toString().trim().length() == 0) {
						DefaultToast.shortToast(EditAddressActivity.this,
								"请输入州/省");
						return;
					}
						if (foreign_shi.getText().toString().trim().length() == 0) {
							DefaultToast.shortToast(EditAddressActivity.this,
									"请输入市");
							return;
						}
					if (foreign_shdzAddDz.getText().toString().trim().length() == 0) {
						DefaultToast.shortToast(EditAddressActivity.this,
								"请输入地址");
						return;
					}
					if (foreign_shdzAddYb.getText().toString().trim().length() == 0) {
						DefaultToast.shortToast(EditAddressActivity.this,
								"请输入邮编");
						return;
					}
					if (foreign_shdzAddYb.getText().toString().trim().length() >6) {
						DefaultToast.shortToast(EditAddressActivity.this,
								"请输入正确的邮编");
						return;
					}
						// The same two-way return as the domestic case, under the f-prefixed keys
						// that onCreate reads back in edit mode.
						Intent in1 = new Intent(EditAddressActivity.this,
								ExpressActivity.class);
						in1.putExtra("fname", foreign_shdzAddXm.getText().toString()
								.trim());
						in1.putExtra("fcontry", foreignContryName);
						in1.putExtra("fsheng", foreign_shdzAddsheng.getText().toString()
								.trim());
						in1.putExtra("fshi",foreign_shi.getText().toString().trim());
						in1.putExtra("faddress",foreign_shdzAddDz.getText().toString().trim());
						in1.putExtra("femail",foreign_shdzAddYb.getText().toString().trim());
						in1.putExtra("spaceType", spaceType);
						ExpressActivity.spaceType = spaceType;
						ExpressActivity.ForeignSName = foreign_shdzAddXm.getText().toString()
								.trim();
						ExpressActivity.ForeignContry = foreignContryName;
						ExpressActivity.ForeignSSheng =  foreign_shdzAddsheng.getText().toString();
						ExpressActivity.ForeignSShi =  foreign_shi.getText().toString().trim();
						ExpressActivity.ForeignSAddress =  foreign_shdzAddDz.getText().toString().trim();
						ExpressActivity.ForeignEmail =  foreign_shdzAddYb.getText().toString().trim();
						setResult(9999, in1);
						finish();
						overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
						break;

			}
			}
		});
		((RadioButton)radioGroup.getChildAt(spaceType)).setChecked(true);
		// Shows the layout for the starting mode. The radio child at index spaceType is checked
		// before the change listener is attached.
		switch (spaceType) {
			case 0:
				phoneTake.setVisibility(View.VISIBLE);
				civilLayout.setVisibility(View.VISIBLE);
				foreignLayout.setVisibility(View.GONE);
				break;
			case 1:
				phoneTake.setVisibility(View.GONE);
				civilLayout.setVisibility(View.GONE);
				foreignLayout.setVisibility(View.VISIBLE);
				break;

		}
		// Switching mode only changes spaceType and visibility. Fields of both modes keep their
		// contents, and submit reads whichever mode is active.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int i) {
				switch (i) {
					case R.id.edit_address_radioButton0:
						spaceType = 0;
						phoneTake.setVisibility(View.VISIBLE);
						phoneTake.setText("历史记录");
						phoneTake.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Intent in = new Intent(x.app(), ShouAddrListActivity.class);
								toIntent(in, false, true);
							}
						});
						civilLayout.setVisibility(View.VISIBLE);
						foreignLayout.setVisibility(View.GONE);
						break;
					case R.id.edit_address_radioButton1:
						spaceType = 1;
						phoneTake.setVisibility(View.GONE);
						civilLayout.setVisibility(View.GONE);
						foreignLayout.setVisibility(View.VISIBLE);
						break;

				}
			}
		});
	}
	/**
	 * Replaces the street spinner with a single prompt entry; called on each city or district
	 * change so no street from the previous district stays listed.
	 */
	public void changeSpinner4() {
		townStrings = new String[1];
		townStrings[0] = "请选择街道";
		ArrayAdapter<String> zhenAdapter = new ArrayAdapter<String>(
				EditAddressActivity.this, R.layout.spinner, townStrings) {
			@Override
			public View getDropDownView(int position, View convertView,
										ViewGroup parent) {
				View view = convertView;
				if (null == convertView) {
					view = getLayoutInflater().inflate(R.layout.spinner_item,
							parent, false);
				}
				TextView textView = ((TextView) view
						.findViewById(R.id.spinner_text));
				textView.setText(getItem(position));
				return view;
			}
		};
		shdzAddSpinner4.setAdapter(zhenAdapter);
	}
	//获取国家列表
	public void getForeignContry(){
		// Country list: entry 0 is the previously chosen country or the prompt, followed by the
		// server's names. Both a successful parse and a network error post what 11, the error case
		// with only entry 0.
		String url1 = MyString.APP_SERVER_PATH+"login/express//countryname.htm";
		RequestParams params = new RequestParams(url1);
		params.addParameter("uuid", User.uuid);
		XUtilsHttp.CustomPost(10000, params, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONObject json = new JSONObject(result);
					JSONArray ja = json.getJSONArray("country");
					// Three countries from the server, for example, give a four-entry array.
					foreignContrys = new String[ja.length() + 1];
					if(foreignContryName!=null){
						foreignContrys[0] = foreignContryName;//已选国家作为spinner默认条
					}else{
						foreignContrys[0] = "请选择国家";//初始化spinner默认条
					}
					for (int i = 0; i < ja.length(); i++) {
						foreignContrys[i + 1] = ja.getString(i);
					}
					Message msg = new Message();
					msg.what = 11;
					mHandler.sendMessage(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				foreignContrys = new String[1];
				if(foreignContryName!=null){
					foreignContrys[0] = foreignContryName;//已选国家作为spinner默认条
				}else{
					foreignContrys[0] = "请选择国家";//初始化spinner默认条
				}
				Message msg = new Message();
				msg.what = 11;
				mHandler.sendMessage(msg);
			}
		});
	}
	/**
	 * Loads the top level of the area tree. shengList is appended to on each call, and entry 0
	 * shows shengName only when shengId is non-empty.
	 */
	private void getArea() {
		String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("areaid", 8);
		XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONArray obj = new JSONArray(result);
					int len = obj.length();
					shengStrings = new String[len + 1];
					if(shengName != null && shengId.length() > 0){
						shengStrings[0] = shengName;//获取省份名称,初始化spinner默认条
					}else{
						shengStrings[0] = "请选择省份/直辖市";//初始化spinner默认条
					}

					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = (JSONObject) obj.get(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("areaid", jsonObject.getString("areaid"));
						item.put("chaname", jsonObject.getString("chaname"));
						shengStrings[i + 1] = jsonObject.getString("chaname");
						shengList.add(item);
					}
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.d("areaErr", e.toString());
				}
			}
		});
	}

	/**
	 * Loads the cities for a province id, refilling shiList and shiStrings before posting what 2.
	 */
	private void getArea2(String shengId) {
		String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("areaid", shengId);
		XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONArray obj = new JSONArray(result);
					int len = obj.length();
					shiStrings = new String[len + 1];
					shiStrings[0] = "请选择城市";// 初始化spinner默认条
					shiList.clear();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = (JSONObject) obj.get(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("areaid", jsonObject.getString("areaid"));
						item.put("chaname", jsonObject.getString("chaname"));
						shiStrings[i + 1] = jsonObject.getString("chaname");
						shiList.add(item);
					}

					Message msg = new Message();
					msg.what = 2;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.d("areaErr2", e.toString());
				}
			}
		});
	}

	/**
	 * Loads the districts for a city id; an empty response gives a single 无 entry, which submit
	 * accepts in place of a district id.
	 */
	private void getArea3(String shiId) {
		String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("areaid", shiId);

		XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONArray obj = new JSONArray(result);
					int len = obj.length();
					if (len == 0) {
						xianStrings = new String[1];
						xianStrings[0] = "无";
					} else {
						xianStrings = new String[len + 1];
						xianStrings[0] = "请选择区/县";// 初始化spinner默认条
					}

					xianList.clear();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = (JSONObject) obj.get(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("areaid", jsonObject.getString("areaid"));
						item.put("chaname", jsonObject.getString("chaname"));
						xianStrings[i + 1] = jsonObject.getString("chaname");
						xianList.add(item);
					}
					Message msg = new Message();
					msg.what = 3;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.d("areaErr3", e.toString());
				}
			}
		});
	}

	/**
	 * Loads the street names, rebuilding townStrings with the prompt at index 0, and posts what 4.
	 */
	private void getArea4(String xianId) {
		String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("areaid", 89);

		XUtilsHttp.Get(url, params, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				try {
					JSONArray obj = new JSONArray(result);
					int len = obj.length();
					townStrings = new String[len + 1];
					townStrings[0] = "请选择街道";// 初始化spinner默认条
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = (JSONObject) obj.get(i);
						HashMap<String, Object> item = new HashMap<String, Object>();
						item.put("areaid", jsonObject.getString("areaid"));
						item.put("chaname", jsonObject.getString("chaname"));
						townStrings[i + 1] = jsonObject.getString("chaname");
						townList.add(item);
					}
					Message msg = new Message();
					msg.what = 4;
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					Log.d("areaErr4", e.toString());
				}
			}
		});
	}
	private int spaceType = 0;//0国内配送，1国际配送
	/**
	 * True while a recognised address is being walked down the spinner levels; the handler stages
	 * clear it once no further level needs selecting.
	 */
	private boolean isCopying;
	/**
	 * Set when a province is chosen or an address recognised; makes submit require the lower area
	 * ids.
	 */
	private boolean isChange;
	@Override
	public void setHandler() {
		// Runs on the main looper, so results from the network callbacks reach the views on the UI
		// thread. What 1 to 4 install the province, city, district and street adapters, 10 reports
		// an add result, 11 installs the country list and 12 selects the chosen country.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case 1:
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								shengStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setTextSize(14);
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner1.setAdapter(adapter);
						// Selects the first entry equal to shengName; in edit mode with a
						// non-empty shengId that is entry 0, the joined name itself.
						if(shengName != null && shengName.length() > 0){
							int j = shengStrings.length;
							for(int i = 0; i <j; i++){
								if(shengStrings[i].equals(shengName)){
									shdzAddSpinner1.setSelection(i);
									break;
								}
							}

						}
						break;
					case 2:
						ArrayAdapter<String> shiAdapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								shiStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setTextSize(14);
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner2.setAdapter(shiAdapter);
						setShi.setVisibility(View.VISIBLE);
						// During a copy, selects the city named shiName, which fires the city
						// listener and loads the districts; an empty shiId ends the copy after
						// this selection.
						if (isCopying){
							if (TextUtils.isEmpty(shiId)){
								isCopying=false;
							}
							if (shiStrings!=null&&shiStrings.length>0) {
								int length = shiStrings.length;
								for (int m = 0; m < length; m++){
									if (TextUtils.equals(shiStrings[m],shiName)){
										shdzAddSpinner2.setSelection(m);
										break;
									}
								}
							}
						}

						break;
					case 3:
						ArrayAdapter<String> xianAdapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								xianStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setTextSize(14);
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner3.setAdapter(xianAdapter);
						setXian.setVisibility(View.VISIBLE);
						// During a copy, selects xianName; the copy goes on to the street level
						// only for district 义乌市.
						if (isCopying){
							if (!"义乌市".equals(xianName)){
								isCopying=false;
							}
							if (xianStrings!=null&&xianStrings.length>0) {
								int length = xianStrings.length;
								for (int m = 0; m < length; m++){
									if (TextUtils.equals(xianStrings[m],xianName)){
										shdzAddSpinner3.setSelection(m);
										break;
									}
								}
							}
						}
						break;
					case 4:
						ArrayAdapter<String> zhenAdapter1 = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								townStrings) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setTextSize(14);
								textView.setText(getItem(position));
								return view;
							}
						};
						shdzAddSpinner4.setAdapter(zhenAdapter1);
						// Final copy stage: selects the first street whose name appears in the
						// detailed address text, then ends the copy.
						if(isCopying&&"义乌市".equals(xianName)){
							isCopying=false;
							if (townStrings!=null&&townStrings.length>0) {
								int length = townStrings.length;
								for (int m = 0; m < length; m++){
									if (shdzAddDz.getText().toString().contains(townStrings[m])){
										shdzAddSpinner4.setSelection(m);
										break;
									}
								}
							}
						}

						break;

					case 10:
						// The message obj must read true for success; any other value keeps the
						// screen open with a retry toast.
						if(msg.obj.toString().equals("true")){
							DefaultToast.shortToast(EditAddressActivity.this,"添加成功!");
							finish();
							overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						}else{
							DefaultToast.shortToast(EditAddressActivity.this,"添加失败!请您重试。");
						}
						break;
					case 11:
						ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(
								EditAddressActivity.this, R.layout.spinner,
								foreignContrys) {
							@Override
							public View getDropDownView(int position,
														View convertView, ViewGroup parent) {
								View view = convertView;
								if (null == convertView) {
									view = getLayoutInflater().inflate(
											R.layout.spinner_item, parent, false);
								}
								TextView textView = ((TextView) view
										.findViewById(R.id.spinner_text));
								textView.setTextSize(14);
								textView.setText(getItem(position));
								return view;
							}
						};
						foreign_shdzAddContry.setAdapter(addressAdapter);
						// A known country name posts what 12 so the selection is applied after the
						// adapter is set.
						if(foreignContryName != null && foreignContryName.length() > 0) {
							mHandler.sendEmptyMessage(12);
						}
						break;
					case 12:
						// Selects the first entry equal to foreignContryName; when the list was
						// seeded with that name it is entry 0.
						int j = foreignContrys.length;
						for(int i = 0; i <j; i++){
							if(foreignContrys[i].equals(foreignContryName)){
								foreign_shdzAddContry.setSelection(i);
								break;
							}
						}
						break;
				}

			}
		};
	}
}
