/*
 * Edits one saved return address. It loads the record from the server by the id passed in the
 * "aid" extra and lets the user change the name, the phone with its area code, the
 * province/city/district and the detail text. It then posts the update and optionally marks the
 * address as default, or it deletes the address. The three area levels are held in shared fields
 * (names, ids and cached lists), which are written by getOaid's load, the bottom dialog picker,
 * the location picker result and paste recognition. The last two know only names, so they hand off
 * to updateChangeArea, which chains province, city and district lookups to turn names into ids.
 * saveAddress will not send until the city and district ids are nonzero.
 */
package com.jallatix.address;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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
 * 退货地址修改
 */
public class AddressEditActivity extends BaseActivty {

    private TextView TitleTv;
    private EditText nameEdit, phoneEdit, infoEdit;
    private MySpinner selectPhoneAreaTv;
    private SpinnerAddressAdapter spinnerAdapter;
    private LinearLayout loadView;
    private LinearLayout defautAdressLayout;
    private Switch setDefault;
    private TextView deleteAddressBtn, selectAreaLayout, locationAddressBtn;
    private Button saveBtn;
    /**
     * Sent as defaultFlag, either "1" or "0". It follows the switch only for user presses and for
     * the loaded record; see the switch listener and getOaid.
     */
    private String setDefaultStr = "0";
    /**
     * Phone area code, sent as the "phone" parameter and passed to MyString.isMobile. It starts as
     * "86" and is replaced by the loaded record's value.
     */
    private String selectPhoneArea = "86";
    /**
     * Address id read from the "aid" extra. It is sent as "oaid" to the load, default and delete
     * requests, and as "aid" to the update.
     */
    private String oaid;
    /**
     * Built once by getPopSelectSearch and reused each time the area field is tapped, so its views
     * and adapter keep their state between openings.
     */
    private Dialog SelectShowDialog;
    /**
     * Cached choices for each level. An empty list means that level is fetched again the next time
     * its tab is clicked, which is why choosing a higher level empties the lower lists.
     */
    private List<AreaListBean> areaListSheng = new ArrayList<AreaListBean>();
    private List<AreaListBean> areaListShi = new ArrayList<AreaListBean>();
    private List<AreaListBean> areaListXian = new ArrayList<AreaListBean>();
    private TextView selectShengTv, selectShiTv, selectXianTv;
    /**
     * Adapter of the picker's RecyclerView. setAlert swaps in whichever level's list is being
     * shown.
     */
    SortAreaAdapter sortAdapter;
    /**
     * Server area ids of the current choice, sent as state, city and district. Zero means not
     * resolved, and saveAddress rejects a zero city or district id.
     */
    private int selectShengId, selectShiId, selectXianId;
    /**
     * Loading overlay inside the picker dialog, shown while an area request is running.
     */
    private LinearLayout loadAreaView;
    // 0省1市2县
    private int currentType = 0;
    // 用作判断 设置省市县文本
    private String selectSheng = "", selectShi = "", selectXian = "";
    private RecyclerView mListView;
    /**
     * Free text the user pastes for recognition by setCopyData; tv_clear empties it.
     */
    private EditText et_copy;
    private TextView tv_zhineng, tv_clear;
    //本地  请求返回
    private ActivityResultLauncher<Intent> intentActivityResultLauncher;

    /**
     * Order matters here: getPopSelectSearch creates the picker views and adapter that getOaid's
     * callback writes to and calls setAlert on. The launcher is registered in onCreate because
     * AndroidX requires registerForActivityResult to be called before the activity is started.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);

        oaid = getIntent().getStringExtra("aid");
        setUI();
        getPopSelectSearch();
        getOaid();
        //输入框
        HideKeyUtil.init(this);

        //控制百度收货地址跳转
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A result without data or without RESULT_OK, such as a back press from
                        // the picker, leaves the form untouched.
                        if (result.getData() == null) return;
                        if (result.getResultCode() != RESULT_OK) return;
                        // A "市" is removed from the province name, so a municipality such as "上海市"
                        // becomes "上海". That name is later compared with the province list after
                        // both sides also lose "省".
                        selectSheng = result.getData().getStringExtra("sheng").replace("市", "");
                        // City and district ids are zeroed because only names come back. Until
                        // updateChangeArea finds matching names, saveAddress refuses with the
                        // invalid-area message.
                        selectShiId = 0;
                        selectXianId = 0;
                        selectShi = result.getData().getStringExtra("shi");
                        selectXian = result.getData().getStringExtra("xian");
                        if (TextUtils.isEmpty(selectShi)) selectShi = "";
                        if (TextUtils.isEmpty(selectXian)) selectXian = "";
                        String address = result.getData().getStringExtra("address");
                        String addressName = result.getData().getStringExtra("addressName");
                        // The joined city and district names are cut out of the full address so
                        // the detail field does not repeat the area. For example, "杭州市西湖区文三路" with
                        // shi "杭州市" and xian "西湖区" leaves "文三路", and then addressName is appended.
                        address = address.replace(selectShi + selectXian, "");
                        infoEdit.setText(String.format("%s%s", address, addressName));
                        selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                        // Starts the name-to-id chain from the root list fetched with areaid "8".
                        // The province match then fetches cities, and the city match fetches
                        // districts.
                        updateChangeArea("8", 0);
                    }});
    }

    private void setUI() {
        TitleTv = (TextView) findViewById(R.id.layout_top_title);
        TitleTv.setText("修改退货地址");
        loadView = findViewById(R.id.loading_view);
        nameEdit = findViewById(R.id.adress_username);
        phoneEdit = findViewById(R.id.adress_phone);
        infoEdit = findViewById(R.id.adress_desc);
        selectPhoneAreaTv = findViewById(R.id.adress_select_phone_area);
        // The spinner starts with an empty adapter; setAreaCodeData fills it after getAreacode
        // returns.
        spinnerAdapter = new SpinnerAddressAdapter(x.app());
        selectPhoneAreaTv.setSpinnerWidth(DensityUtil.dip2px(x.app(), 120));
        selectPhoneAreaTv.setAdapter(spinnerAdapter);
        selectPhoneAreaTv.setOnItemSelectedListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's datas list, which setAreaCodeData set to
                // areacodeList.
                AreaCodeBean.DataBean.ListBean bean = spinnerAdapter.datas.get(position);
                selectPhoneArea = bean.getCode();
                selectPhoneAreaTv.setText(String.format("%s +%s", bean.getName(), bean.getCode()));
                selectPhoneAreaTv.dismissPop();
            }});
        deleteAddressBtn = findViewById(R.id.layout_top_compalin);
        deleteAddressBtn.setText("删除");
        deleteAddressBtn.setVisibility(View.VISIBLE);
        deleteAddressBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                delete();
            }
        });
        selectAreaLayout = findViewById(R.id.adress_area);
        locationAddressBtn = findViewById(R.id.adress_desc_location);
        setDefault = findViewById(R.id.adress_default);
        defautAdressLayout = findViewById(R.id.adress_default_layout);
        defautAdressLayout.setVisibility(View.VISIBLE);

        setDefault.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // Only user presses change setDefaultStr. The setChecked calls in getOaid also
                // fire this listener but return here, and getOaid sets setDefaultStr itself.
                if (!setDefault.isPressed())return;
                if (isChecked){
                    setDefaultStr = "1";
                }else{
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
                // Passing null resets the picker to the province tab before the dialog opens; see
                // setAlert.
                setAlert(null);
                SelectShowDialog.show();
            }
        });

        locationAddressBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //开始获取定位信息
                getLocationPermission();
            }
        });

        et_copy = findViewById(R.id.et_copy);
        tv_zhineng = findViewById(R.id.tv_zhineng);
        tv_zhineng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setCopyData();
            }});
        tv_clear = findViewById(R.id.tv_clear);
        tv_clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                et_copy.setText("");
            }});
    }

    /**
     * 请求地址数据，按已选名称逐级匹配
     * type 0 省  1 市  2 县
     */
    private void updateChangeArea(String areaid, final int type){
        // Each level follows the same pattern. It replaces that level's cached list with the
        // response, checks the entry whose name matches the held name, records its id and, for
        // province and city, recurses one level down with that id. Names are compared with the
        // level suffix stripped on both sides, so "杭州" matches "杭州市". If nothing matches at a
        // level, the chain stops there and that level's id keeps its earlier value.
        if (loadAreaView != null)loadAreaView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A null parse result becomes an empty list, so the match loops simply do not run.
                List<AreaListBean> lb = JSON.parseArray(result, AreaListBean.class);
                if (lb==null)lb=new ArrayList<>();
                if (type ==0){ // 省级(去掉尾巴\"省\"）刷新市  刷新县
                    areaListSheng.clear();
                    areaListSheng.addAll(lb);
                    for (int i = 0, size = areaListSheng.size(); i < size; i++) {
                        // 1.设置选坐城市默认城市
                        if (selectSheng.replace("省","").equals(areaListSheng.get(i).getChaname().replace("省",""))) {
                            areaListSheng.get(i).setCheck(true);
                            // lb and areaListSheng hold the same entries in the same order at this
                            // point, so index i picks the same area in both.
                            selectShengId = lb.get(i).getAreaid();
                            selectShengTv.setText(selectSheng);
                        } else {
                            areaListSheng.get(i).setCheck(false);
                        }
                    }
                    //地址初始化完毕 重新刷新地址信息
                    if(selectShengId > 0){ //region 同步市级数据
                        // The picker list is refreshed before recursing so that the matched
                        // province shows as checked.
                        setAlert(areaListSheng);
                        updateChangeArea(String.valueOf(selectShengId), 1);}
                    //endregion
                }else if (type ==1){ // 市级(去掉尾巴\"市\"）刷新县
                    areaListShi.clear();
                    areaListShi.addAll(lb);
                    for (int i = 0, size = areaListShi.size(); i < size; i++) {
                        // 1.设置选坐城市默认城市
                        if (selectShi.replace("市","").equals(areaListShi.get(i).getChaname().replace("市",""))) {
                            areaListShi.get(i).setCheck(true);
                            selectShiId = lb.get(i).getAreaid();
                            selectShiTv.setText(selectShi);
                        } else {
                            areaListShi.get(i).setCheck(false);
                        }
                    }
                    //地址初始化完毕 重新刷新地址信息
                    if(selectShiId > 0){//region 同步县级数据
                        setAlert(areaListShi);
                        updateChangeArea(String.valueOf(selectShiId), 2);}
                    //endregion
                }else if (type ==2){ // 县级(去掉尾巴\"县\"）刷新
                    areaListXian.clear();
                    areaListXian.addAll(lb);
                    for (int i = 0, size = areaListXian.size(); i < size; i++) {
                        if (selectXian.replace("县","").equals(areaListXian.get(i).getChaname().replace("县",""))) {
                            areaListXian.get(i).setCheck(true);
                            selectXianId = lb.get(i).getAreaid();
                            selectXianTv.setText(selectXian);
                        } else {
                            areaListXian.get(i).setCheck(false);
                        }
                    }
                    // Only the district step shows its list at the end, because the chain goes no
                    // deeper.
                    setAlert(areaListXian);
                }
                // The overlay is hidden after each level's response and shown again by the next
                // recursive call.
                if (loadAreaView != null)loadAreaView.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!",0);
                if (loadAreaView != null)loadAreaView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 选择城市列表，更新UI
     *
     * @param listBean
     */
    private void setAlert(List<AreaListBean> listBean) {
        // A null list means start over at the province tab. performClick runs the province tab's
        // listener, which sets currentType to 0 and either refetches or redisplays the province
        // list, and the code below then shows areaListSheng.
        if (listBean==null){listBean = areaListSheng;selectShengTv.performClick();}
        // The tab labels always show the held names, so a level that was just emptied shows a
        // blank tab.
        selectShengTv.setText(selectSheng);
        selectShiTv.setText(selectShi);
        selectXianTv.setText(selectXian);

        mListView.setHasFixedSize(true);
        // The sort is done in place on the list passed in, which is usually one of the shared
        // cached lists, so their order becomes the one PinyinComparator gives. The item click
        // listener reads positions from this sorted adapter list.
        Collections.sort(listBean, new PinyinComparator());
        sortAdapter.setmData(listBean);
        sortAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化地址选择器
     */
    private void getPopSelectSearch() {
        SelectShowDialog = new Dialog(this, R.style.Dialog_switch1);
        View view = inflate.inflate(R.layout.popo_select_area, null);
        // The dialog is as wide as the screen and two thirds of its height, so a 1920 px tall
        // screen gives 1280 px, and it is pinned to the bottom.
        LinearLayout.LayoutParams con =
                new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()),ScreenUtils.getScreenHeight(x.app())*2/3);
        WindowManager.LayoutParams layoutParams = SelectShowDialog.getWindow().getAttributes();
        SelectShowDialog.getWindow().setAttributes(layoutParams);
        SelectShowDialog.setContentView(view, con);
        SelectShowDialog.getWindow().setGravity(Gravity.BOTTOM);
        // On any dismissal, an incomplete choice (any of the three names empty) clears all names,
        // the field and the cached lists, so the next opening starts from provinces. A complete
        // choice is written to the field. The ids are not changed here.
        SelectShowDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (TextUtils.isEmpty(selectSheng)||TextUtils.isEmpty(selectShi)||TextUtils.isEmpty(selectXian)){
                    selectAreaLayout.setText("");
                    selectSheng="";selectShi="";selectXian="";
                    areaListSheng.clear();
                    areaListShi.clear();
                    areaListXian.clear();
                }else{
                    selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                }
            }
        });
        loadAreaView = view.findViewById(R.id.loading_view);
        selectShengTv = view.findViewById(R.id.sheng_tv);
        selectShiTv = view.findViewById(R.id.shi_tv);
        selectXianTv = view.findViewById(R.id.xian_tv);
        view.findViewById(R.id.close_img).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectShowDialog.dismiss();
            }
        });
        mListView = view.findViewById(R.id.recycle_area);
        // 设置 LinearLayoutManager
        mListView.setLayoutManager(new LinearLayoutManager(this));
        sortAdapter = new SortAreaAdapter(this);
        mListView.setAdapter(sortAdapter);

        // Each tab sets currentType, which tells the item click listener which level a tap
        // changes. An empty cached list triggers a fetch with the parent's id: 8 for provinces,
        // the chosen province id for cities and the chosen city id for districts.
        selectShengTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 0;
                if (areaListSheng.size() == 0)getArea(8, currentType);
                else setAlert(areaListSheng);
            }
        });
        selectShiTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 1;
                if (areaListShi.size() == 0)getArea(selectShengId, currentType);
                else setAlert(areaListShi);
            }
        });
        selectXianTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                currentType = 2;
                if (areaListXian.size() == 0)getArea(selectShiId, currentType);
                else setAlert(areaListXian);
            }
        });

        sortAdapter.setOnItemClickListener(new SortAreaAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // This is the list setAlert last gave the adapter, which is the level named by
                // currentType.
                List<AreaListBean> lb = sortAdapter.getmData();
                for (int i = 0, cSize = lb.size(); i < cSize; i++) {
                    if (position == i) {
                        // Tapping the entry that is already checked skips the update, so the lower
                        // levels keep their names and lists.
                        if (lb.get(i).isCheck()) continue;
                        lb.get(i).setCheck(true);
                        if (currentType == 0) {
                            selectSheng = lb.get(i).getChaname();
                            selectShengId = lb.get(i).getAreaid();//##关键
                            selectShengTv.setText(selectSheng);
                            // A new province makes the city and district stale, so their names are
                            // blanked and their lists emptied. The tabs then refetch using the new
                            // parent id.
                            selectShi = "";//##关键
                            selectXian = "";//##关键
                            areaListShi.clear();//##关键
                            areaListXian.clear();//##关键
                        } else if (currentType == 1) {
                            selectShi = lb.get(i).getChaname();
                            selectShiId = lb.get(i).getAreaid();//##关键
                            selectShiTv.setText(selectShi);
                            // A new city likewise blanks only the district, forcing the district
                            // tab to refetch with the new city id.
                            selectXian = "";//##关键
                            areaListXian.clear();//##关键
                        } else if (currentType == 2) {
                            selectXian = lb.get(i).getChaname();
                            selectXianId = lb.get(i).getAreaid();//##关键
                            selectXianTv.setText(selectXian);
                        }
                    } else {
                        lb.get(i).setCheck(false);
                    }
                }
                //region 选择省、市自动刷新到下一级
                if (currentType ==0)selectShiTv.performClick();
                else if (currentType==1)selectXianTv.performClick();
                else if (currentType==2)SelectShowDialog.dismiss();
                //endregion 选择省、市自动刷新到下一级
            }
        });
    }

    /**
     * 省市信息
     */
    private void getArea(int areaid,final int type) {
        // Unlike updateChangeArea, this fetch only fills the given level's cache and shows it. It
        // does not match or check any entry and does not load a further level.
        if (loadAreaView != null)loadAreaView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("areaid", areaid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/areaList.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                List<AreaListBean> lb = JSON.parseArray(result, AreaListBean.class);
                if (lb==null)lb=new ArrayList<>();
                if (type==0){
                    areaListSheng.clear();
                    areaListSheng.addAll(lb);
                }else if (type==1){
                    areaListShi.clear();
                    areaListShi.addAll(lb);
                }else if (type==2){
                    areaListXian.clear();
                    areaListXian.addAll(lb);
                }
                setAlert(lb);
                if (loadAreaView != null)loadAreaView.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!",0);
                if (loadAreaView != null)loadAreaView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The response carries the record's stored ids plus the full list for each level, so the
     * picker is filled without the name-matching chain.
     */
    private void getOaid() {
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oaid", oaid);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_update.htm",map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AreaListEditBean values = JSON.parseObject(result, AreaListEditBean.class);
                // A non-numeric state leaves selectShengId unchanged (0 on first load), so no
                // province matches and selectSheng stays empty.
                if (MyString.isNumeric(values.getState())) selectShengId=Integer.valueOf(values.getState());
                selectPhoneArea=values.getPhone();//电话区号
                // getAreacode starts only now so that setAreaCodeData can label the spinner with
                // the area code just loaded.
                getAreacode();//电话区号
                //region 省级修改
                areaListSheng.clear();
                areaListSheng.addAll(values.getStateList());
                for (int i = 0, size = areaListSheng.size(); i < size; i++) {
                    if (selectShengId == areaListSheng.get(i).getAreaid()) {
                        areaListSheng.get(i).setCheck(true);
                        selectSheng = areaListSheng.get(i).getChaname();
                        selectShengTv.setText(selectSheng);
                    } else {
                        areaListSheng.get(i).setCheck(false);
                    }
                }
                //endregion 省级修改

                //region 市级修改
                if (MyString.isNumeric(values.getCity())) selectShiId=Integer.valueOf(values.getCity());
                areaListShi.clear();
                areaListShi.addAll(values.getCityList());
                for (int i = 0, size = areaListShi.size(); i < size; i++) {
                    // 1.设置选坐城市默认城市
                    if (selectShiId == areaListShi.get(i).getAreaid()) {
                        areaListShi.get(i).setCheck(true);
                        selectShi = areaListShi.get(i).getChaname();
                        selectShiTv.setText(selectShi);
                    } else {
                        areaListShi.get(i).setCheck(false);
                    }
                }
                //endregion 市级修改

                //region 县级修改
                if (MyString.isNumeric(values.getDistrict())) selectXianId=Integer.valueOf(values.getDistrict());
                areaListXian.clear();
                areaListXian.addAll(values.getDistrictList());
                for (int i = 0, size = areaListXian.size(); i < size; i++) {
                    if (selectXianId == areaListXian.get(i).getAreaid()) {
                        areaListXian.get(i).setCheck(true);
                        selectXian = areaListXian.get(i).getChaname();
                        selectXianTv.setText(selectXian);
                    } else {
                        areaListXian.get(i).setCheck(false);
                    }
                }
                //endregion 县级修改
                nameEdit.setText(values.getReceiveName());
                phoneEdit.setText(values.getMobile());
                infoEdit.setText(values.getAddress());
                // Both the switch and the flag are set here because the switch listener ignores
                // changes not made by the user.
                if ("1".equals(values.getDefaultFlag())){
                    setDefault.setChecked(true);
                    setDefaultStr = "1";
                }else{
                    setDefault.setChecked(false);
                    setDefaultStr = "0";
                }
                selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                // Prepares the picker on the province tab so it is ready when the area field is
                // tapped.
                setAlert(null);
                loadView.setVisibility(View.GONE);
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "获取数据失败，请稍后重试!",0);
                loadView.setVisibility(View.GONE);
            }
        });
    }

    private void saveAddress() {
        // Checks run in a fixed order, and each failure shows one toast and returns. They require
        // a name of 2 to 15 characters after trimming, a phone accepted by MyString.isMobile for
        // the chosen area code, a district name, nonzero city and district ids, and detail text of
        // 2 to 100 characters. For example, the one-character name "张" stops at the length toast.
        String name = nameEdit.getText().toString().trim();
        if (name.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入姓名",0);
            return;
        }else if (name.length() < 2 || name.length() > 15){
            DefaultToast.shortToastImage(x.app(), "退货人姓名长度为2-15个字",0);
            return;
        }
        String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入手机号码",0);
            return;
        }else if (!MyString.isMobile(selectPhoneArea,phone)){
            DefaultToast.shortToastImage(x.app(), "请填写正确手机号",0);
            return;
        }else if (TextUtils.isEmpty(selectXian)){
            DefaultToast.shortToastImage(x.app(), "请先选择省市县！",0);
            return;
        }else if (selectShiId==0){
            selectAreaLayout.setText("");
            selectSheng="";selectShi="";selectXian="";
            DefaultToast.shortToastImage(x.app(), "省市县无效，请手动选择地址！",0);
            return;
        }else if (selectXianId==0){
            selectAreaLayout.setText("");
            selectSheng="";selectShi="";selectXian="";
            DefaultToast.shortToastImage(x.app(), "省市县无效，请手动选择地址！",0);
            return;
        }
        String address = infoEdit.getText().toString().trim();
        if (address.length() == 0) {
            DefaultToast.shortToastImage(x.app(), "请输入地址",0);
            return;
        }else if (address.length() > 100 || address.length() < 2){
            DefaultToast.shortToastImage(x.app(), "详细地址长度为2-100个字",0);
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/address/v2json_doUpdate.htm";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("aid", oaid);
        map.put("receiveName", name);
        map.put("mobile", phone);
        map.put("phone", selectPhoneArea);
        map.put("state", selectShengId);
        map.put("city", selectShiId);
        map.put("district", selectXianId);
        map.put("address", address);
        map.put("zipCode", "");
        map.put("defaultFlag", setDefaultStr);
        map.put("shopAddressFlag", "2");
        XUtilsHttp.Post(url, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadView.setVisibility(View.GONE);
                // A response that mentions the sessionId parameter is treated as a lost login and
                // opens LoginActivity, leaving this page open underneath.
                if (result.indexOf("sessionId参数") >=0 ){
                    Intent in = new Intent(x.app(), LoginActivity.class);
                    in.putExtra("isFromMain", false);
                    startActivity(in);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else{
                    DefaultResultBean rb = JSON.parseObject(result, DefaultResultBean.class);
                    if (rb != null){
                        // Code 0 means success. The default flag is set by a separate request, and
                        // only after the update has succeeded.
                        if (rb.getCode() == 0){
                            DefaultToast.shortToastImage(x.app(), rb.getMessage(),1);
                            if ("1".equals(setDefaultStr)){
                                setDefaultOaid();
                            }else{opreateSucc();}
                        }else{
                            DefaultToast.shortToastImage(x.app(), rb.getMessage(),0);
                        }
                    }else{
                        DefaultToast.shortToastImage(x.app(), "退货地址修改失败!请您重试。",0);
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToastImage(x.app(), "退货地址修改失败!请您重试。",0);
            }
        });
    }

    /**
     * Only the exact body "true" counts as success. A transport error still leaves through
     * opreateSucc, because the address update had already gone through before this request.
     */
    private void setDefaultOaid() {
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oaid", oaid);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_default.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadView.setVisibility(View.GONE);
                if("true".equals(result)){
                    opreateSucc();
                }else{
                    DefaultToast.shortToastImage(x.app(), "设置默认退货地址失败",0);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "设置默认退货地址失败!",0);
                opreateSucc();
            }
        });
    }

    /**
     * Shared exit for successful saves: it sets result code 100 with an Intent naming Shdz, then
     * finishes with the right-slide animation.
     */
    private void opreateSucc() {
        setResult(100,new Intent(x.app(),Shdz.class));
        finish();
        overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
    }

    private void delete() {
        // Asks for confirmation in a custom dialog; only the confirm button sends the delete
        // request.
        final Dialog deleteDialog = new Dialog(this, R.style.dialog);
        View view = inflate.inflate(R.layout.alterdialog_layout, null);
        deleteDialog.setContentView(view);
        deleteDialog.setCanceledOnTouchOutside(true);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        Button sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        Button cancleButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        content.setText("确认删除吗？");
        sureButton.setText(getResources().getString(R.string.queding));
        cancleButton.setText(getResources().getString(R.string.quxiao));
        sureButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                setDeleteOaid();
            }});
        cancleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }});
        deleteDialog.show();
    }

    private void setDeleteOaid() {
        // As with the default request, only the body "true" counts as success. After a transport
        // error the page still closes through opreateSucc, following a failure toast.
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("oaid", oaid);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/json_delete.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadView.setVisibility(View.GONE);
                if("true".equals(result)){
                    DefaultToast.shortToastImage(x.app(), "删除成功!",1);
                    Intent intent = new Intent(x.app(), Shdz.class);
                    setResult(100,intent);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }else{
                    DefaultToast.shortToastImage(x.app(), "删除退货地址失败!!",0);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "删除失败!",0);
                opreateSucc();
            }
        });
    }

    /**
     * Request code that onRequestPermissionsResult checks before handling the grant results.
     */
    public static final int PERMISSION_REQUEST_CODE=1000;
    public String [] permission={
            "android.permission.ACCESS_COARSE_LOCATION",
            "android.permission.ACCESS_FINE_LOCATION"
    };
    /**
     * Created on the first denial and reused afterwards.
     */
    public AlertDialog openAppDetDialog = null;

    public void getLocationPermission(){
        // If either location permission is missing, an explanation dialog appears first, and the
        // system request is made only from its submit button. Otherwise the location picker opens
        // directly.
        if(!PermissionUtils.checkPermissionsGroup(this,permission)){
            DialogPermissionUtils.permissionDialog(this,"示例商城需要申请位置权限","" +
                    "示例商城需要申请位置权限以便精确的获取您的位置信息。拒绝或取消授权不影响使用其他服务",new DialogPermissionUtils.DialogCallback(){
                @Override
                public void onSubmit() {
                    PermissionUtils.requestPermissions(AddressEditActivity.this,permission,PERMISSION_REQUEST_CODE);
                }});
        }else{
            gotoAddressPage();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int [] grantResults) {
        super.onRequestPermissionsResult(requestCode, permission, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE){
            // A single denied permission sends the user to the settings prompt. An empty
            // grantResults array leaves hasAllGranted true, so the picker opens.
            boolean hasAllGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    hasAllGranted = false;
                    break;
                }
            }
            if(hasAllGranted){
                gotoAddressPage();
            }else{
                //如果拒绝了权限，提示去设置中开启
                showPermissionDialog();
            }
        }
    }

    public void showPermissionDialog(){
        if(openAppDetDialog==null){
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            String mesage = getString(io.agora.rtc.R.string.app_name) + "需要使用   \"定位服务\",否则无法获取您的位置, 请到 \"应用信息 -> 权限\" 中设置！";
            builder.setMessage(mesage);
            builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // -> 打开当前app的详情界面
                    Intent intent = new Intent();
                    // Opens the system app details screen for this package, where the user can
                    // turn on permissions.
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setData(Uri.parse("package:"+getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    startActivity(intent);
                }
            });
            builder.setCancelable(false);
            builder.setNegativeButton("暂不设置", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            openAppDetDialog=builder.create();
        }

        // The isShowing check keeps a repeated denial from showing the same cached dialog twice.
        if(openAppDetDialog!=null&&!openAppDetDialog.isShowing()){
            openAppDetDialog.show();
        }
    }

    //打开百度地址
    private void gotoAddressPage(){
        // The container activity is told which fragment class to host and what arguments to pass.
        // The chosen address returns to the launcher registered in onCreate, which reads the
        // sheng, shi, xian, address and addressName extras.
        Intent intent = new Intent(this, FragmentContainsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("typeid",1);
        intent.putExtra("className", SelectAddressByBaiduFragment.class.getName());
        intent.putExtra("title","根据定位获取附近地址");
        intent.putExtra("bundle", bundle);
        intentActivityResultLauncher.launch(intent);
    }

    //***************************  获取 电话区号 *******************************************//
    private List<AreaCodeBean.DataBean.ListBean> areacodeList = new ArrayList<>();
    private void getAreacode(){
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        // Success and error both end in setAreaCodeData, so the spinner always gets a list. A
        // nonzero response code leaves areacodeList as it was.
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/address/areacode.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                AreaCodeBean areaCodeBean = JSON.parseObject(result, AreaCodeBean.class);
                if (areaCodeBean.getCode() == 0){
                    areacodeList = areaCodeBean.getData().getList();
                }
                setAreaCodeData();
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                setAreaCodeData();
            }});
    }

    private void setAreaCodeData(){
        // An empty or missing list is replaced with four fixed entries, so the spinner is never
        // empty.
        if (areacodeList == null) areacodeList = new ArrayList<>();
        if (areacodeList.size() == 0){
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("86","中国大陆"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("852","中国香港"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("853","中国澳门"));
            areacodeList.add(new AreaCodeBean.DataBean.ListBean("886","中国台湾"));
        }
        for (int i = 0, l = areacodeList.size(); i < l ; i++) {
            // Every entry whose code equals selectPhoneArea sets the label; if none matches, the
            // label keeps its earlier text.
            if (areacodeList.get(i).getCode().equals(selectPhoneArea)){
                selectPhoneAreaTv.setText(String.format("%s +%s", areacodeList.get(i).getName(), areacodeList.get(i).getCode()));
            }
        }
        //更新adapter
        spinnerAdapter.setDatas(areacodeList);
    }

    //***************************************智能识别**********************************************//
    private boolean isCopying;
    //智能识别
    private void setCopyData() {
        // Sends the pasted text unchanged and uses only the first recognized result. Missing names
        // become empty strings and non-numeric codes become 0. The area is then re-resolved by
        // name through updateChangeArea, and any name it matches replaces the id taken from the
        // code.
        if (TextUtils.isEmpty(et_copy.getText().toString())){
            DefaultToast.shortToast(x.app(), "暂无可用地址，请复制后再试");
        }else{
            Map<String, Object> map = new HashMap<>();
            map.put("address", et_copy.getText().toString());
            XUtilsHttp.Get(MyString.APP_SERVER_PATH + "addressinfo.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        KeyboardUtil.hideKeyboard(et_copy);
                        CopyAddressBean copyAddressBean = JSON.parseObject(result, CopyAddressBean.class);
                        List<CopyAddressBean.DataBean.ListBean> list = copyAddressBean.getData().getList();
                        // A nonzero code or an empty result clears the whole area selection
                        // through copyError and shows the server's message.
                        if (copyAddressBean.getCode() != 0  || list == null || list.size() == 0) {
                            copyError();
                            DefaultToast.shortToast(x.app(),copyAddressBean==null?"识别失败":copyAddressBean.getMessage());
                        } else {
                            isCopying = true;
                            CopyAddressBean.DataBean.ListBean listBean = list.get(0);
                            nameEdit.setText(listBean.getName());
                            phoneEdit.setText(listBean.getMobile());
                            infoEdit.setText(listBean.getDetail());
                            selectSheng = listBean.getProvince() == null ? "":listBean.getProvince();
                            selectShengId = MyString.isNumeric(listBean.getProvinceCode()) ? Integer.parseInt(listBean.getProvinceCode()) : 0;
                            selectShi = listBean.getCity() == null ? "":listBean.getCity();
                            selectShiId = MyString.isNumeric(listBean.getCityCode()) ? Integer.parseInt(listBean.getCityCode()) : 0;
                            selectXian = listBean.getArea() != null? listBean.getArea() : "";
                            selectXianId = MyString.isNumeric(listBean.getAreaCode()) ? Integer.parseInt(listBean.getAreaCode()) : 0;
                            // Without a province name nothing can be matched, so the area is
                            // cleared instead.
                            if (!TextUtils.isEmpty(selectSheng)) {
                                selectAreaLayout.setText(selectSheng + " " + selectShi + " " + selectXian);
                                updateChangeArea("8", 0);
                            }else{
                                copyError();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or filling, such as a response without data,
                        // ends here with a generic failure toast.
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
    }

    private void copyError(){
        // Resets all three levels (names, ids and cached lists), so the picker refetches from
        // provinces the next time it opens.
        isCopying = false;
        selectAreaLayout.setText("");
        selectSheng = "";selectShi = "";selectXian = "";
        selectShengId = 0;selectShiId = 0;selectXianId = 0;
        areaListSheng.clear();
        areaListShi.clear();
        areaListXian.clear();
    }
}
