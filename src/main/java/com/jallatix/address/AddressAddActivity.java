/*
 * Screen for adding a return address. The user enters a name, a phone number with an area code
 * chosen from a spinner, a province/city/county picked in a bottom dialog, and a detailed address.
 * The region can also be filled from pasted text that the server parses, or from a location-based
 * picker started in another activity. Both of those paths then run updateChangeArea, which matches
 * the region names against the server's area lists to find their ids. The three names, three ids
 * and three cached lists are shared by the dialog, the paste and picker paths, and saveAddress.
 * onCreate must build the form and the dialog before the first area request, because the callbacks
 * of getArea and getAreacode write into those views.
 */
package com.jallatix.address;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.activity.BaseActivty;
import com.jallatix.address.view.SpinnerAddressAdapter;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.models.CopyAddressBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DialogPermissionUtils;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MySpinner;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionUtils;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * @Describe:添加退货地址、智能录入地址
 */
public class AddressAddActivity extends BaseActivty {
    /**
     * Paste box and its two actions: tv_zhineng sends the pasted text for parsing, and tv_clear
     * empties the box.
     */
    private TextView tv_zhineng, tv_clear;
    private EditText et_copy;
    private Button saveBtn;
    private EditText nameEdit, phoneEdit, infoEdit;
    private Switch setDefault;
    /**
     * Mirrors the default switch as "1" or "0". It is sent as defaultFlag, and saveAddress checks
     * it again to decide whether to call setDefaultOaid.
     */
    private String setDefaultStr = "0";
    private TextView locationAddressBtn;
    private TextView selectAreaLayout;
    /**
     * Overlay shown while the save and set-default requests are running.
     */
    private LinearLayout loadView;

    /**
     * Binds the form views and their listeners. It only reads views from the activity layout, so
     * it must run before getAreacode's callback uses the spinner and adapter.
     */
    private void setUI() {
        TitleTv = findViewById(R.id.layout_top_title);
        TitleTv.setText("添加退货地址");

        selectPhoneAreaTv = findViewById(R.id.adress_select_phone_area);
        spinnerAdapter = new SpinnerAddressAdapter(x.app());
        selectPhoneAreaTv.setSpinnerWidth(DensityUtil.dip2px(x.app(), 120));
        selectPhoneAreaTv.setAdapter(spinnerAdapter);
        selectPhoneAreaTv.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter's datas list is the one passed in setAreaCodeData, so the index maps
                // straight to an area-code entry.
                AreaCodeBean.DataBean.ListBean data = spinnerAdapter.datas.get(i);
                // The chosen code is later passed to MyString.isMobile for phone validation and
                // sent as the "phone" field.
                selectPhoneArea = data.getCode();
                selectPhoneAreaTv.setText(String.format("%s +%s", data.getName(), data.getCode()));
                selectPhoneAreaTv.dismissPop();
            }
        });

        loadView = findViewById(R.id.loading_view);
        nameEdit = findViewById(R.id.adress_username);
        phoneEdit = findViewById(R.id.adress_phone);
        infoEdit = findViewById(R.id.adress_desc);
        locationAddressBtn = findViewById(R.id.adress_desc_location);
        selectAreaLayout = findViewById(R.id.adress_area);
        setDefault = findViewById(R.id.adress_default);
        //默认设为默认地址
        setDefault.setChecked(true);
        // The switch is checked before the listener is attached, so the listener does not fire
        // here and the flag is set by hand to "1".
        setDefaultStr = setDefault.isChecked() ? "1" : "0";
        setDefault.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    setDefaultStr = "1";
                } else {
                    setDefaultStr = "0";
                }
            }
        });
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
                // Passing null resets the dialog to the province tab; the province list is fetched
                // again if it is empty.
                setAlert(null);
                SelectShowDialog.show();
            }
        });
        locationAddressBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the location picker only after the location permissions are granted.
                getLocationPermission();
            }
        });

        et_copy = findViewById(R.id.et_copy);
        tv_zhineng = findViewById(R.id.tv_zhineng);
        tv_zhineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the pasted text for server-side parsing and fills the form from the first
                // result.
                setCopyData();
            }
        });
        tv_clear = findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_copy.setText("");
            }
        });

    }

    private TextView TitleTv;
    /**
     * Server area ids of the selected province, city and county. A value of 0 means not resolved;
     * saveAddress rejects city and county ids of 0.
     */
    private int selectShengId, selectShiId, selectXianId;
    /**
     * Cached child lists for each level. Clearing a list makes the next tap on that tab fetch it
     * again.
     */
    private List<AreaListBean> areaListSheng = new ArrayList<>();
    private List<AreaListBean> areaListShi = new ArrayList<>();
    private List<AreaListBean> areaListXian = new ArrayList<>();
    private TextView selectShengTv, selectShiTv, selectXianTv;
    private Dialog SelectShowDialog;
    /**
     * Tells the item-click handler and getArea's callback which level the adapter is showing, and
     * so which name, id and cache an item tap updates.
     */
    private int currentType = 0;//0,1,2省市县当前展示数据
    /**
     * Selected region names and phone area code. The names are shown joined by spaces in
     * selectAreaLayout once all three are set.
     */
    private String selectSheng = "", selectShi = "", selectXian = "", selectPhoneArea = "86";
    private RecyclerView mListView;
    SortAreaAdapter sortAdapter;
    private MySpinner selectPhoneAreaTv;
    private SpinnerAddressAdapter spinnerAdapter;

    /**
     * Shows a level's list in the dialog. With null it falls back to the province cache and clicks
     * the province tab first. That click sets currentType to 0, and it either starts a fetch or
     * re-enters this method with the non-empty cache. Collections.sort reorders the given list in
     * place. Because the adapter keeps that same list, item positions passed to the click handler
     * match the sorted order.
     */
    private void setAlert(List<AreaListBean> listBean) {
        if (listBean == null) {
            listBean = areaListSheng;
            selectShengTv.performClick();
        }
        // The tab labels always reflect the current names, so tabs for cleared levels show empty
        // text.
        selectShengTv.setText(selectSheng);
        selectShiTv.setText(selectShi);
        selectXianTv.setText(selectXian);

        mListView.setHasFixedSize(true);
        Collections.sort(listBean, new PinyinComparator());
        sortAdapter.setmData(listBean);
        sortAdapter.notifyDataSetChanged();
    }


    /**
     * Builds the bottom-sheet region dialog once, in onCreate. It creates selectShengTv,
     * mListView, sortAdapter and loadAreaView, all of which setAlert and the area callbacks use,
     * so it must run before getArea.
     */
    private void getPopSelectSearch() {
        SelectShowDialog = new Dialog(AddressAddActivity.this, R.style.Dialog_switch1);
        View view = inflate.inflate(R.layout.popo_select_area, null);
        // The dialog content is full screen width and two thirds of screen height; for example, a
        // 1920 px tall screen gives 1280 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        WindowManager.LayoutParams params = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(params);
        SelectShowDialog.setContentView(view, layoutParams);
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);
        SelectShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Closing with any level unchosen discards the whole selection and all three
                // caches. The next open of the picker then refetches the province list.
                if (TextUtils.isEmpty(selectSheng) || TextUtils.isEmpty(selectShi) || TextUtils.isEmpty(selectXian)) {
                    selectAreaLayout.setText("");
                    selectSheng = "";
                    selectShi = "";
                    selectXian = "";
                    areaListSheng.clear();
                    areaListShi.clear();
                    areaListXian.clear();
                } else {
                    selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                }
            }
        });

        loadAreaView = view.findViewById(R.id.loading_view);
        selectShengTv = view.findViewById(R.id.sheng_tv);
        selectShiTv = view.findViewById(R.id.shi_tv);
        selectXianTv = view.findViewById(R.id.xian_tv);
        ImageView close_img = view.findViewById(R.id.close_img);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectShowDialog.dismiss();
            }
        });

        mListView = view.findViewById(R.id.recycle_area);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new SortAreaAdapter(this);
        mListView.setAdapter(sortAdapter);
        // Each tab sets the level first, then reuses its cache or fetches it. City and county
        // requests use the parent's id as the area code.
        selectShengTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 0;
                if (areaListSheng.size() == 0) {
                    getArea(8, 0);
                } else {
                    setAlert(areaListSheng);
                }
            }
        });
        selectShiTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                if (areaListShi.size() == 0) {
                    getArea(selectShengId, currentType);
                } else {
                    setAlert(areaListShi);
                }

            }
        });
        selectXianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if (areaListXian.size() == 0) {
                    getArea(selectShiId, currentType);
                } else {
                    setAlert(areaListXian);
                }
            }
        });
        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // Walks the shown list so that only the tapped item stays checked. Tapping an item
                // that is already checked keeps the current lower-level choices and caches.
                List<AreaListBean> beans = sortAdapter.getmData();
                int size = beans.size();
                for (int i = 0; i < size; i++) {
                    if (postion == i) {
                        if (!beans.get(i).isCheck()) {
                            beans.get(i).setCheck(true);
                            if (currentType == 0) {
                                // A new province invalidates the city and county: their names and
                                // caches are cleared, so the next tab fetches fresh lists under
                                // the new parent id.
                                selectSheng = beans.get(i).getChaname();
                                selectShengId = beans.get(i).getAreaid();
                                selectShengTv.setText(selectSheng);
                                selectShi = "";
                                selectXian = "";
                                areaListShi.clear();
                                areaListXian.clear();
                            } else if (currentType == 1) {
                                selectShi = beans.get(i).getChaname();
                                selectShiId = beans.get(i).getAreaid();
                                selectShiTv.setText(selectShi);
                                selectXian = "";
                                areaListXian.clear();
                            } else if (currentType == 2) {
                                selectXian = beans.get(i).getChaname();
                                selectXianId = beans.get(i).getAreaid();
                                selectXianTv.setText(selectXian);
                            }
                        }
                    } else {
                        beans.get(i).setCheck(false);
                    }
                }
                // Each pick moves to the next tab through performClick. Picking a county closes
                // the dialog, and onDismiss then writes the joined text.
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

    private LinearLayout loadAreaView;

    /**
     * Fetches the child areas of code for level current. It replaces that level's cache and shows
     * the result in the dialog. A null parse result is treated as an empty list, so the cache is
     * cleared rather than left stale.
     */
    private void getArea(int code, final int current) {
        if (loadAreaView != null) {
            loadAreaView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("areaid", code);
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<AreaListBean> listBeans = JSON.parseArray(result, AreaListBean.class);
                if (listBeans == null) {
                    listBeans = new ArrayList<>();
                }
                if (current == 0) {
                    areaListSheng.clear();
                    areaListSheng.addAll(listBeans);
                } else if (current == 1) {
                    areaListShi.clear();
                    areaListShi.addAll(listBeans);
                } else if (current == 2) {
                    areaListXian.clear();
                    areaListXian.addAll(listBeans);
                }
                // The freshly parsed list, not the cache, is passed here, so sorting it does not
                // reorder the cache; the cache is sorted later when reused through setAlert.
                setAlert(listBeans);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure the cache is left as it was, and only the spinner is hidden.
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", 0);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Validates the form in order: name, phone, region, then detail. The first failing field shows
     * a toast and stops the method. After that it posts the address and, on success, either sets
     * it as default or finishes the screen.
     */
    private void saveAddress() {

        //1.姓名
        String userNameStr = nameEdit.getText().toString()
                .trim();
        // Trimmed name must be 2 to 15 characters; for example, a single-character name is
        // rejected before any request.
        if (userNameStr.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入姓名", 0);
            return;
        } else if (userNameStr.length() < 2 || userNameStr.length() > 15) {
            DefaultToast.shortToastImage(x.app(), "退货人姓名长度为2-15个字", 0);
            return;
        }
        //2.手机号
        String telStr = phoneEdit.getText().toString().trim();
        // Whether a number is valid depends on the selected area code, so the same digits can pass
        // under one code and fail under another.
        if (telStr.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入手机号码", 0);
            return;
        } else if (!MyString.isMobile(selectPhoneArea, telStr)) {
            DefaultToast.shortToastImage(x.app(), "请填写正确手机号", 0);
            return;
        }
        //3.地址
        if (TextUtils.isEmpty(selectXian)) {
            DefaultToast.shortToastImage(x.app(), "请先选择省市县！", 0);
            return;
        }
        // Ids stay 0 when pasted or located names could not be matched to the server lists. The
        // names are then cleared, so the user has to pick the region in the dialog again.
        if (selectShiId == 0) {
            selectSheng = "";
            selectShi = "";
            selectXian = "";
            selectAreaLayout.setText("");
            DefaultToast.shortToastImage(x.app(), "省市县无效，请手动选择地址！", 0);
            return;
        }
        if (selectXianId == 0) {
            selectSheng = "";
            selectShi = "";
            selectXian = "";
            selectAreaLayout.setText("");
            DefaultToast.shortToastImage(x.app(), "省市县无效，请手动选择地址！", 0);
            return;
        }
        //4.详细介绍
        String infoStr = infoEdit.getText().toString().trim();
        // Trimmed detail must be 2 to 100 characters.
        if (infoStr.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入地址", 0);
            return;
        } else if (infoStr.length() > 100 || infoStr.length() < 2) {
            DefaultToast.shortToastImage(x.app(), "详细地址长度为2-100个字", 0);
            return;
        }

        loadView.setVisibility(View.VISIBLE);
        String addUrl = MyString.APP_SERVER_PATH + "login/address/v2json_doInsert.htm";
        /**
         * 添加退货地址
         * uuid : 用户的sessionId
         * receiveName:退货人
         * phone:地区国际区号
         * mobile:手机号
         * state:省
         * city:市
         * district ：区
         * address:详细 地址
         * zipCode:邮编
         * defaultFlag:是否默认地址 1：是，0：否
         * shopAddressFlag: 2: 退货地址
         */
        Map<String, Object> addAddressMap = new HashMap<String, Object>();
        // The region is sent as the three numeric ids, not the displayed names; zipCode is always
        // empty.
        addAddressMap.put("uuid", User.uuid);
        addAddressMap.put("receiveName", userNameStr);
        addAddressMap.put("mobile", telStr);
        addAddressMap.put("phone", selectPhoneArea);
        addAddressMap.put("state", selectShengId);
        addAddressMap.put("city", selectShiId);
        addAddressMap.put("district", selectXianId);
        addAddressMap.put("address", infoStr);
        addAddressMap.put("zipCode", "");
        addAddressMap.put("defaultFlag", setDefaultStr);
        addAddressMap.put("shopAddressFlag", "2");
        XUtilsHttp.Post(addUrl, addAddressMap, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                loadView.setVisibility(View.GONE);
                // A body containing this session text is treated as not logged in and opens the
                // login screen instead of being parsed.
                if (data.contains("sessionId参数"))// 未登录
                {
                    Intent login = new Intent(x.app(),
                            LoginActivity.class);
                    login.putExtra("isFromMain", false);
                    startActivity(login);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Code 0 means success; any other code shows the server's message and keeps
                    // the form open.
                    DefaultResultBean result = JSON.parseObject(data, DefaultResultBean.class);
                    if (result != null) {
                        if (result.getCode() == 0) {
                            DefaultToast.shortToastImage(x.app(), result.getMessage(), 1);
                            String oaid = "";
                            // The new address id is read from the data field only when that text
                            // contains "id"; otherwise oaid stays empty and the screen finishes
                            // without the default call.
                            if (result.getData().contains("id")) {
                                JSONObject jsonObject = JSONObject.parseObject(result.getData());
                                oaid = jsonObject.getString("id");
                            }
                            // The default flag is sent with the insert, and a second request is
                            // also made when the switch is on and an id came back.
                            if (!TextUtils.isEmpty(oaid) && "1".equals(setDefaultStr)) {
                                setDefaultOaid(oaid);
                            } else {
                                opreateSucc();
                            }
                        } else {
                            DefaultToast.shortToastImage(x.app(), result.getMessage(), 0);
                        }
                    } else {
                        DefaultToast.shortToastImage(x.app(), "退货地址添加失败!请您重试。", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "退货地址添加失败!请您重试。", 0);
            }
        });

    }

    /**
     * Marks the saved address oaid as the default. Only a body of exactly "true" counts as success
     * and closes the screen; any other body or a network error leaves the form open with a toast.
     */
    private void setDefaultOaid(String oaid) {
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("oaid", oaid);
        params.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/address/json_default.htm";
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                super.onSuccess(data);
                loadView.setVisibility(View.GONE);
                if ("true".equals(data)) {
                    opreateSucc();
                } else {
                    DefaultToast.shortToastImage(x.app(), "设置默认退货地址失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "设置默认退货地址失败!", 0);
            }
        });
    }

    /**
     * Returns result code 100 to the caller and closes with a slide-out animation; both save paths
     * end here.
     */
    private void opreateSucc() {
        setResult(100, new Intent(x.app(), Shdz.class));
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Order matters: views first, then the area-code list, the region dialog, and the province
     * list (fixed code 8, level 0), whose callback needs the dialog's views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        setUI();
        getAreacode();
        getPopSelectSearch();
        getArea(8, 0);
        HideKeyUtil.init(this);

        // Handles the location picker's result. It must be registered here in onCreate, before
        // gotoAddressPage can launch it.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getData() != null && result.getResultCode() == RESULT_OK) {

                    // Removes "市" from the province name, so "北京市" becomes "北京", to match the
                    // province list where such names may appear without it.
                    selectSheng = result.getData().getStringExtra("sheng").replace("市", "");
                    // Ids are reset so that saving fails until updateChangeArea has matched the
                    // returned names to server ids.
                    selectShiId = 0;
                    selectXianId = 0;
                    selectShi = result.getData().getStringExtra("shi");
                    selectXian = result.getData().getStringExtra("xian");
                    if (TextUtils.isEmpty(selectShi)) {
                        selectShi = "";
                    }
                    if (TextUtils.isEmpty(selectXian)) {
                        selectXian = "";
                    }
                    String addressBefore = result.getData().getStringExtra("address");
                    String addressDetail = result.getData().getStringExtra("addressName");
                    // Strips the city and county text from the full address before appending the
                    // place name. For example, with shi "A市", xian "B区" and address "A市B区C路", this
                    // leaves "C路".
                    String addressLast = addressBefore.replace(selectShi + selectXian, "");
                    infoEdit.setText(String.format("%s%s", addressLast, addressDetail));
                    selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                    // Starts the name-to-id chain from the province list.
                    updateChangeArea("8", 0);
                }
            }
        });
    }

    //按名称依次匹配省、市、县，取得对应的id并选中
    private void updateChangeArea(String code, final int current) {
        // Each level fetches the children of the id matched at the level above and recurses only
        // when a match gave a positive id. Names are compared with the level suffix removed, so
        // "广东省" matches "广东". When several entries match, the last one wins. The chain stops
        // quietly at the first level with no match, which leaves that level's id as it was.
        if (loadAreaView != null) {
            loadAreaView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("areaid", code);
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<AreaListBean> listBeans = JSON.parseArray(result, AreaListBean.class);
                if (listBeans == null) {
                    listBeans = new ArrayList<>();
                }
                if (current == 0) {
                    areaListSheng.clear();
                    areaListSheng.addAll(listBeans);
                    int size = areaListSheng.size();
                    for (int i = 0; i < size; i++) {
                        if (selectSheng.replace("省", "").equals(areaListSheng.get(i).getChaname().replace("省", ""))) {
                            areaListSheng.get(i).setCheck(true);
                            // listBeans and the cache hold the same items in the same order here,
                            // since the cache has not been sorted yet.
                            selectShengId = listBeans.get(i).getAreaid();
                            selectShengTv.setText(selectSheng);
                        } else {
                            areaListSheng.get(i).setCheck(false);
                        }
                    }
                    // After a paste, selectShengId may already hold the parsed code. In that case
                    // the chain goes on with it even if no province name matched.
                    if (selectShengId > 0) {
                        setAlert(areaListSheng);
                        updateChangeArea(String.valueOf(selectShengId), 1);
                    }
                } else if (current == 1) {
                    areaListShi.clear();
                    areaListShi.addAll(listBeans);
                    int size = areaListShi.size();
                    for (int i = 0; i < size; i++) {
                        if (selectShi.replace("市", "").equals(areaListShi.get(i).getChaname().replace("市", ""))) {
                            areaListShi.get(i).setCheck(true);
                            selectShiId = listBeans.get(i).getAreaid();
                            selectShiTv.setText(selectShi);
                        } else {
                            areaListShi.get(i).setCheck(false);
                        }
                    }
                    if (selectShiId > 0) {
                        setAlert(areaListShi);
                        updateChangeArea(String.valueOf(selectShiId), 2);
                    }
                } else if (current == 2) {
                    areaListXian.clear();
                    areaListXian.addAll(listBeans);
                    int size = areaListXian.size();
                    for (int i = 0; i < size; i++) {
                        if (selectXian.replace("县", "").equals(areaListXian.get(i).getChaname().replace("县", ""))) {
                            areaListXian.get(i).setCheck(true);
                            selectXianId = listBeans.get(i).getAreaid();
                            selectXianTv.setText(selectXian);
                        } else {
                            areaListXian.get(i).setCheck(false);
                        }
                    }
                    // The county level ends the chain and shows its list whether or not a match
                    // was found.
                    setAlert(areaListXian);
                }
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!", 0);
                if (loadAreaView != null) {
                    loadAreaView.setVisibility(View.GONE);
                }
            }
        });
    }

    private List<AreaCodeBean.DataBean.ListBean> areacodeList = new ArrayList<>();

    /**
     * Loads the phone area codes. Whether the request succeeds or fails, setAreaCodeData fills the
     * spinner, so it always gets entries.
     */
    private void getAreacode() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/address/areacode.htm";
        XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AreaCodeBean data = JSON.parseObject(result, AreaCodeBean.class);
                // A non-zero code keeps the current list, which setAreaCodeData then fills with
                // defaults if it is empty.
                if (data.getCode() == 0) {
                    areacodeList = data.getData().getList();
                }
                setAreaCodeData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setAreaCodeData();
            }
        });
    }

    /**
     * Falls back to four built-in codes when the list is null or empty. It then sets the spinner
     * label to the entry whose code equals selectPhoneArea and hands the list to the adapter.
     */
    private void setAreaCodeData() {
        if (areacodeList == null) {
            areacodeList = new ArrayList<>();
        }
        if (areacodeList.size() == 0) {
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("86", "中国大陆"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("852", "中国香港"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("853", "中国澳门"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("886", "中国台湾"));
        }
        int size = areacodeList.size();
        for (int i = 0; i < size; i++) {
            if (areacodeList.get(i).getCode().equals(selectPhoneArea)) {
                selectPhoneAreaTv.setText(String.format("%s +%s", areacodeList.get(i).getName(), areacodeList.get(i).getCode()));
            }
        }
        spinnerAdapter.setDatas(areacodeList);
    }

    private boolean isCopying;

    /**
     * 识别地址信息
     */
    private void setCopyData() {
        // Empty paste box: the user is told to copy an address first, and no request is sent.
        if (TextUtils.isEmpty(et_copy.getText().toString())) {
            DefaultToast.shortToast(x.app(), "暂无可用地址，请复制后再试");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("address", et_copy.getText().toString());
        String url = MyString.APP_SERVER_PATH + "addressinfo.htm";
        XUtilsHttp.Get(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any exception while reading the response, such as unexpected JSON, is caught,
                // and the user sees a recognition-failed toast.
                try {
                    KeyboardUtil.hideKeyboard(et_copy);
                    CopyAddressBean bean = JSON.parseObject(result, CopyAddressBean.class);
                    List<CopyAddressBean.DataBean.ListBean> listBeans = bean.getData().getList();
                    // Only the first parsed entry is used; a non-zero code or no entries resets
                    // the region state.
                    if (bean.getCode() != 0 || listBeans == null || listBeans.size() == 0) {
                        copyError();
                        DefaultToast.shortToast(x.app(), bean == null ? "识别失败" : bean.getMessage());
                        return;
                    }
                    isCopying = true;
                    CopyAddressBean.DataBean.ListBean bean1 = listBeans.get(0);
                    nameEdit.setText(bean1.getName());
                    phoneEdit.setText(bean1.getMobile());
                    infoEdit.setText(bean1.getDetail());
                    selectSheng = bean1.getProvince() == null ? "" : bean1.getProvince();
                    // Codes that are not numeric become 0, so saving still needs a successful name
                    // match or a manual pick.
                    selectShengId = MyString.isNumeric(bean1.getProvinceCode()) ? Integer.parseInt(bean1.getProvinceCode()) : 0;
                    selectShi = bean1.getCity() == null ? "" : bean1.getCity();
                    selectShiId = MyString.isNumeric(bean1.getCityCode()) ? Integer.parseInt(bean1.getCityCode()) : 0;
                    selectXian = bean1.getArea() != null ? bean1.getArea() : "";
                    selectXianId = MyString.isNumeric(bean1.getAreaCode()) ? Integer.parseInt(bean1.getAreaCode()) : 0;
                    // Without a province there is nothing to match, so the whole region selection
                    // is cleared.
                    if (TextUtils.isEmpty(selectSheng)) {
                        copyError();
                        return;
                    }
                    selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                    // Runs the same name-matching chain as the location picker. Where names match,
                    // it overwrites the parsed ids.
                    updateChangeArea("8", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopying = false;
                    DefaultToast.shortToast(x.app(), "识别失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isCopying = false;
                DefaultToast.shortToast(x.app(), "识别失败");
            }
        });
    }

    /**
     * Clears every region name, id and cache, so the next dialog open starts from a fresh province
     * fetch.
     */
    private void copyError() {
        isCopying = false;
        selectAreaLayout.setText("");
        selectSheng = "";
        selectShi = "";
        selectXian = "";
        selectShengId = 0;
        selectShiId = 0;
        selectXianId = 0;
        areaListSheng.clear();
        areaListShi.clear();
        areaListXian.clear();
    }

    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * Opens the container activity that hosts the location fragment named in the extras; the
     * result arrives in the launcher registered in onCreate.
     */
    private void gotoAddressPage() {

        Intent intent = new Intent(this, FragmentContainsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("typeid", 1);
        intent.putExtra("className", SelectAddressByBaiduFragment.class.getName());
        intent.putExtra("title", "根据定位获取附近地址");
        intent.putExtra("bundle", bundle);
        intentActivityResultLauncher.launch(intent);
    }

    /**
     * 申请权限
     */
    public void getLocationPermission() {
        // If any location permission is missing, an explanation dialog comes first, and only its
        // confirm button sends the system request with PERMISSION_REQUEST_CODE.
        if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
            DialogPermissionUtils.permissionDialog(this, "示例商城需要申请位置权限",
                    "示例商城需要申请位置权限以便精确的获取您的位置信息。拒绝或取消授权不影响使用其他服务", new DialogPermissionUtils.DialogCallback() {
                        @Override
                        public void onSubmit() {
                            PermissionUtils.requestPermissions(AddressAddActivity.this, permission, PERMISSION_REQUEST_CODE);
                        }
                    });
        } else {
            gotoAddressPage();
        }
    }

    public static final int PERMISSION_REQUEST_CODE = 1000;
    public String[] permission = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Opens the picker only when every returned grant result is PERMISSION_GRANTED; the loop stops
     * at the first denial, and a denial shows the settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                boolean hasAll = true;
                for (int aGrantResult : grantResults) {
                    hasAll = PackageManager.PERMISSION_GRANTED == aGrantResult;
                    if (!hasAll) {
                        break;
                    }
                }
                if (hasAll) {
                    gotoAddressPage();//有定位权限
                } else {
                    showPermissionDialog();//无定位权限
                }
        }
    }

    /**
     * Cached so that repeated denials reuse a single dialog instead of stacking new ones.
     */
    public AlertDialog openAppDetDialog = null;

    public void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The message starts with the app-name string resource and points the user to the app's
        // permission settings.
        builder.setMessage(getString(io.agora.rtc.R.string.app_name) + "需要使用   \"定位服务\",否则无法获取您的位置, 请到 \"应用信息 -> 权限\" 中设置！");
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                // The package URI makes the settings screen open this app's details page.
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });

        if (openAppDetDialog == null) {
            openAppDetDialog = builder.create();
        }

        // show is skipped while the dialog is already visible.
        if (openAppDetDialog != null && !openAppDetDialog.isShowing()) {
            openAppDetDialog.show();
        }
    }
}
