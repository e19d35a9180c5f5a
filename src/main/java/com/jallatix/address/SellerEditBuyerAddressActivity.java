/*
 * Lets a seller change the shipping address on a buyer's order. Name, phone and detail text come
 * from the launching intent, and the stored province, city and county ids are restored by loading
 * each level's list from the area endpoint. A bottom dialog lets the user pick a new region:
 * choosing at one level clears the deeper levels, and the next tab's list is fetched when its
 * cache is empty. The three level caches, currentList and the selected names and ids are shared
 * between the dialog handlers and the network callbacks. Saving validates the form, posts the ids
 * to the order address endpoint, broadcasts "update_address_info" and closes the screen.
 */
package com.jallatix.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jallatix.activity.BaseActivty;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SellerEditBuyerAddressActivity extends BaseActivty {
	private TextView TitleTv;
	private EditText nameEdit, phoneEdit, infoEdit;
	private LinearLayout loadView;
	private Button saveBtn;
	private TextView deleteAddressBtn;
	private TextView selectAreaLayout;
	/**
	 * Cached lists for the province, city and county levels. An empty cache makes the matching tab
	 * fetch from the server again.
	 */
	private List<AreaListBean> areaListSheng = new ArrayList<>();
	private List<AreaListBean> areaListShi = new ArrayList<>();
	private List<AreaListBean> areaListXian = new ArrayList<>();
	/**
	 * The list the dialog's adapter is showing. Item click positions index into it, so it must
	 * hold the same sorted order the adapter got in setAlert.
	 */
	private List<AreaListBean> currentList = new ArrayList<>();
	private Dialog SelectShowDialog;
	private TextView selectShengTv, selectShiTv, selectXianTv;
	private RecyclerView mListView;

	/**
	 * The level being picked: 0 for province, 1 for city, 2 for county. It decides which name and
	 * id a tap writes and which tab is clicked next.
	 */
	private int currentType = 0;
	/**
	 * Display names of the chosen levels. An empty selectXian blocks saving.
	 */
	private String selectSheng = "", selectShi = "", selectXian = "";
	/**
	 * Ids sent on save and used as the parent areaid when fetching the next level down. They stay
	 * 0 until parsed from the intent or picked.
	 */
	private int selectShengId, selectShiId, selectXianId;
	SortAreaAdapter sortAdapter;
	/**
	 * Read from the intent and posted as the "id" of the address being edited.
	 */
	private String orderId;

	/**
	 * The order of calls matters. setUI finds loadView and the area text view, getPopSelectSearch
	 * builds the tab views and adapter, and only then can setAddressData start requests whose
	 * callbacks write to all of them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address_edit_by_seller);
		setUI();
		getPopSelectSearch();
		HideKeyUtil.init(SellerEditBuyerAddressActivity.this);
		setAddressData();
	}

	private void setUI() {
		TitleTv = findViewById(R.id.layout_top_title);
		TitleTv.setText("修改收货地址");
		loadView = findViewById(R.id.loading_view);
		nameEdit = findViewById(R.id.adress_username);
		phoneEdit = findViewById(R.id.adress_phone);
		infoEdit = findViewById(R.id.adress_desc);
		deleteAddressBtn = findViewById(R.id.layout_top_compalin);
		deleteAddressBtn.setText("删除");
		// The shared top-bar button is relabelled but hidden, so this screen offers no delete.
		deleteAddressBtn.setVisibility(View.GONE);
		selectAreaLayout = findViewById(R.id.adress_area);
		saveBtn = findViewById(R.id.adress_save_btn);
		saveBtn.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				saveAddress();
			}
		});
		selectAreaLayout.setOnClickListener(new OnMultiClickListener() {
			@Override
			public void onMultiClick(View v) {
				// Refreshes the tabs and the sorted list before showing, so the dialog reflects
				// any restored or earlier selection.
				setAlert();
				SelectShowDialog.show();
			}
		});

	}


	/**
	 * Copies the selected names into the three tabs, then sorts currentList in place with
	 * PinyinComparator and hands that same list to the adapter.
	 */
	private void setAlert() {
		selectShengTv.setText(selectSheng);
		selectShiTv.setText(selectShi);
		selectXianTv.setText(selectXian);
		mListView.setHasFixedSize(true);

		Collections.sort(currentList, new PinyinComparator());
		sortAdapter.setmData(currentList);
		sortAdapter.notifyDataSetChanged();

	}

	/**
	 * Builds the region dialog once and reuses it. Its content is screen-wide and two thirds of
	 * the screen high (a 1920-pixel screen gives 1280), anchored to the bottom.
	 */
	private void getPopSelectSearch() {
		SelectShowDialog = new Dialog(this, R.style.Dialog_switch1);

		View view = inflate.inflate(R.layout.popo_select_area, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),
				ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
		WindowManager.LayoutParams wp = SelectShowDialog.getWindow().getAttributes();
		SelectShowDialog.getWindow().setAttributes(wp);
		SelectShowDialog.setContentView(view, params);
		Window window = SelectShowDialog.getWindow();
		window.setGravity(Gravity.BOTTOM);

		// Whatever is selected at dismissal is written to the area field. Closing after only a
		// province is picked shows the province followed by two spaces.
		SelectShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				selectAreaLayout
						.setText(selectSheng + " " + selectShi + " " + selectXian);
			}
		});

		selectShengTv = view.findViewById(R.id.sheng_tv);
		selectShiTv = view.findViewById(R.id.shi_tv);
		selectXianTv = view.findViewById(R.id.xian_tv);

		ImageView closeImg = view.findViewById(R.id.close_img);
		closeImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SelectShowDialog.dismiss();
			}
		});
		mListView = (RecyclerView) view.findViewById(R.id.recycle_area);

		mListView.setLayoutManager(new LinearLayoutManager(SellerEditBuyerAddressActivity.this));

		sortAdapter = new SortAreaAdapter(this);
		mListView.setAdapter(sortAdapter);

		selectShengTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The province level is always fetched with parent id 8. Later taps reuse the
				// cached list.
				currentType = 0;
				if (areaListSheng.size() == 0) {
					getArea(8, currentType, false);
				} else {
					currentList.clear();
					currentList.addAll(areaListSheng);
					setAlert();
				}
			}
		});
		selectShiTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentType = 1;
				if (areaListShi.size() == 0) {
					// Uses the chosen province id as parent. It is 0 if no province was ever
					// restored or picked.
					getArea(selectShengId, currentType, false);
				} else {
					currentList.clear();

					currentList.addAll(areaListShi);
					setAlert();
				}
			}
		});
		selectXianTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentType = 2;
				if (areaListXian.size() == 0) {
					getArea(selectShiId, currentType, false);
				} else {
					currentList.clear();

					currentList.addAll(areaListXian);
					setAlert();

				}
			}
		});

		// Checks only the tapped row and unchecks the rest. Tapping a row that is already checked
		// changes no selection but still advances to the next level.
		sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {

			@Override
			public void onItemClick(View view, int position) {
				for (int i = 0, size = currentList.size(); i < size; i++) {
					if (position == i) {
						if (!currentList.get(i).isCheck()) {
							currentList.get(i).setCheck(true);
							if (currentType == 0) {
								selectSheng = currentList.get(i).getChaname();
								selectShengId = currentList.get(i).getAreaid();
								selectShengTv.setText(selectSheng);
								selectShi = "";
								selectXian = "";
								// A new province invalidates the city and county names and caches,
								// so the next tabs refetch under the new parent id.
								areaListShi.clear();
								areaListXian.clear();
							} else if (currentType == 1) {
								selectShi = currentList.get(i).getChaname();
								selectShiId = currentList.get(i).getAreaid();
								selectShiTv.setText(selectShi);
								selectXian = "";
								areaListXian.clear();
							} else if (currentType == 2) {
								selectXian = currentList.get(i).getChaname();
								selectXianId = currentList.get(i).getAreaid();
								selectXianTv.setText(selectXian);

							}
						}

					} else {
						currentList.get(i).setCheck(false);
					}
				}
				// Drives the picker forward. A province tap opens the city tab, a city tap opens
				// the county tab, and a county tap closes the dialog.
				if (currentType == 0) {
					selectShiTv.performClick();
				} else if (currentType == 1) {
					selectXianTv.performClick();
				} else if (currentType == 2) {
					SelectShowDialog.dismiss();
				}
			}

		});

	}

	/**
	 * Fetches the children of areaid for level type. With isEdit true it restores a saved
	 * selection; otherwise it fills the dialog for a fresh pick. Both paths end in setAlert.
	 */
	private void getArea(final int areaid, final int type, final boolean isEdit) {
		String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("areaid", areaid);

		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				if (isEdit) {
					// In restore mode the parsed list only goes into the level cache. The row
					// whose id equals the saved id is checked, and its name becomes the selection.
					List<AreaListBean> list = JSON.parseArray(result, AreaListBean.class);
					if (type == 0) {
						areaListSheng.clear();
						areaListSheng.addAll(list);
					} else if (type == 1) {
						areaListShi.clear();
						areaListShi.addAll(list);
					} else if (type == 2) {
						areaListXian.clear();
						areaListXian.addAll(list);
					}
					if (type == 0) {
						for (int j = 0, size = areaListSheng.size(); j < size; j++) {
							if (selectShengId == areaListSheng.get(j).getAreaid()) {
								areaListSheng.get(j).setCheck(true);
								selectSheng = areaListSheng.get(j).getChaname();
								selectShengTv.setText(selectSheng);
							} else {
								areaListSheng.get(j).setCheck(false);
							}
						}
						// Only the province list is pushed into currentList, so the dialog first
						// opens on provinces after a restore.
						currentList.addAll(areaListSheng);
					} else if (type == 1) {
						for (int j = 0, size = areaListShi.size(); j < size; j++) {
							if (selectShiId == areaListShi.get(j).getAreaid()) {
								areaListShi.get(j).setCheck(true);
								selectShi = areaListShi.get(j).getChaname();
								selectShiTv.setText(selectShi);
							} else {
								areaListShi.get(j).setCheck(false);
							}
						}

					} else if (type == 2) {
						for (int j = 0, size = areaListXian.size(); j < size; j++) {
							if (selectXianId == areaListXian.get(j).getAreaid()) {
								areaListXian.get(j).setCheck(true);
								selectXian = areaListXian.get(j).getChaname();
								selectXianTv.setText(selectXian);
							} else {
								areaListXian.get(j).setCheck(false);
							}
						}
					}
					// The three restore requests finish in any order. The loader hides and the
					// area text is set only once all three names have been found.
					if (!TextUtils.isEmpty(selectSheng) && !TextUtils.isEmpty(selectShi)
							&& !TextUtils.isEmpty(selectXian)) {
						if (null != loadView) {
							loadView.setVisibility(View.GONE);
						}
						selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
					}
				} else {
					currentList.clear();
					// Replaces currentList with the parsed list rather than filling it. The level
					// cache receives a copy of its items.
					currentList = JSON.parseArray(result, AreaListBean.class);
					if (type == 0) {
						areaListSheng.clear();
						areaListSheng.addAll(currentList);
					} else if (type == 1) {
						areaListShi.clear();
						areaListShi.addAll(currentList);
					} else if (type == 2) {
						areaListXian.clear();
						areaListXian.addAll(currentList);
					}
				}
				setAlert();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if (null != loadView) {
					loadView.setVisibility(View.GONE);
				}
				DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", 0);
			}
		});

	}

	/**
	 * Prefills the form from intent extras. state, city and district are id strings, parsed only
	 * when numeric. The three area requests are sent at once without waiting, so each id is parsed
	 * before the call that uses it as a parent. For example, state "11" and city "1101" lead to
	 * getArea(8, 0), getArea(11, 1) and getArea(1101, 2).
	 */
	private void setAddressData() {
		Intent intent = getIntent();
		String state = "", city = "", district = "", receiveName = "", mobile = "", address = "";
		if (intent != null) {
			state = getIntent().getStringExtra("state");
			city = getIntent().getStringExtra("city");
			district = getIntent().getStringExtra("district");
			receiveName = getIntent().getStringExtra("receiveName");
			mobile = getIntent().getStringExtra("mobile");
			address = getIntent().getStringExtra("address");
			orderId = getIntent().getStringExtra("orderId");
		}
		// Stays visible until the last restore callback completes the three names, or until an
		// error.
		loadView.setVisibility(View.VISIBLE);
		currentList.clear();
		if (MyString.isNumeric(state)) {
			selectShengId = Integer.parseInt(state);
		}
		getArea(8, 0, true);
		if (MyString.isNumeric(city)) {
			selectShiId = Integer.parseInt(city);
		}
		getArea(selectShengId, 1, true);
		if (MyString.isNumeric(district)) {
			selectXianId = Integer.parseInt(district);
		}
		getArea(selectShiId, 2, true);
		nameEdit.setText(receiveName);
		phoneEdit.setText(mobile);
		infoEdit.setText(address);
	}

	/**
	 * Checks run in order: name, mobile format, a full region pick, then detail text. The first
	 * failure shows a toast and returns before any request.
	 */
	private void saveAddress() {
		String username = nameEdit.getText().toString().trim();
		if (username.length() == 0) {
			DefaultToast.shortToastImage(x.app(), "收货人姓名不能为空！", 0);
			return;
		}
		String phone = phoneEdit.getText().toString().trim();
		if (!MyString.isMobile(phone)) {
			DefaultToast.shortToastImage(x.app(), "收货人手机号码不正确！", 0);
			return;
		}
		if (selectXian.length() == 0) {
			DefaultToast.shortToastImage(x.app(), "请先选择省市县！", 0);
			return;
		}
		String info = infoEdit.getText().toString().trim();
		if (info.length() == 0) {
			DefaultToast.shortToastImage(x.app(), "收货人详细地址不能为空！", 0);
			return;
		}

		loadView.setVisibility(View.VISIBLE);

		String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/shipping/address/edit.html";
		Map<String, Object> map = new HashMap<String, Object>();
		// The region goes to the server as ids only. The names exist just for display.
		map.put("uuid", User.uuid);
		map.put("receiverName", username);
		map.put("mobile", phone);
		map.put("stateId", selectShengId);
		map.put("cityId", selectShiId);
		map.put("districtId", selectXianId);
		map.put("address", info);
		map.put("id", orderId);

		XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {

				// Decided by a substring match on the raw body before any JSON parsing. This
				// screen stays open under the login screen.
				if (result.indexOf("sessionId参数") >= 0) {// 会话无效，跳转登录
					loadView.setVisibility(View.GONE);
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					loadView.setVisibility(View.GONE);
					DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
					// A code of 0 means success. Any other code shows the server's message.
					if (bean.getCode() == 0) {
						opreateSucc();
					} else {
						DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loadView.setVisibility(View.GONE);
				DefaultToast.shortToastImage(x.app(), "地址修改失败!请您重试。", 0);
			}
		});

	}

	/**
	 * The local broadcast lets any screen registered for "update_address_info" refresh before this
	 * one finishes with its slide-out animation.
	 */
	private void opreateSucc() {
		DefaultToast.shortToastImage(x.app(), "修改成功!", 1);
		Intent intent = new Intent("update_address_info");
		LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

}
