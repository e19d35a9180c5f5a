/*
 * Shows and edits one VIP customer's details, loaded by customer id from the server. getCustomer
 * fills the shared lists and form fields, and the isfrush mode decides whether a reload replaces
 * everything or only the address list. Addresses are added through VipKehuAddressAddDialog and
 * deleted after a confirm dialog; each change calls the server and then reloads the addresses. A
 * bottom dialog picks the level into selectGrade and selectGradeId. Save checks the phone and
 * level, posts the update, broadcasts refresh intents and sets a result code chosen by the
 * typewhere extra.
 */
package com.jallatix.vip.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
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
import com.jallatix.address.AreaListBean;
import com.jallatix.address.SortAreaAdapter;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.adapter.GradeAdapter;
import com.jallatix.vip.adapter.VipKehuEditAddressAdapter;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.KehuEditBean;
import com.jallatix.vip.dialog.VipKehuAddressAddDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * The layout is bound through the xUtils ContentView annotation, so no setContentView call appears
 * in this class.
 */
@ContentView(R.layout.activity_vip_kehu_edit)
public class VipKehuEditActivity extends BaseActivity {

    private TextView title;
    private TextView vipNickName;
    private EditText vipRemarkName;
    private EditText vipPhoneNumber;
    private EditText vipRemark;
    private RecyclerView recy_vip_address;
    private Button btn_vip_kehu_address_add;
    private Button btn_vip_edit_cancle;
    private Button btn_vip_edit_save;
    private TextView tv_vip_edit_grade;
    /**
     * Holds at most one entry, the customer from the latest full load; the add-address dialog
     * reads its buyer id from here.
     */
    private List<KehuEditBean.DataBean.CustomerBean> customerBean = new ArrayList<>();
    /**
     * Shared by reference with addressAdapter, so each reload clears and refills this same list
     * instead of replacing it; assigning a new list object would leave the adapter showing old
     * rows.
     */
    private List<KehuEditBean.DataBean.VipAddressListBean> vipAddressList = new ArrayList<>();
    /**
     * Levels from the server; the grade dialog shows them, and a tapped position is mapped back to
     * a name and an id through this list.
     */
    private List<KehuEditBean.DataBean.ListLevelBean> listLevelBeans = new ArrayList<>();
    private List<KehuEditBean.DataBean.OaBean.StateListBean> stateListBeans = new ArrayList<>();
    private List<KehuEditBean.DataBean.OaBean.CityListBean> cityListBeans = new ArrayList<>();
    private VipKehuAddressAddDialog dialog;
    private VipKehuEditAddressAdapter addressAdapter;
    /**
     * Sent with the get and update requests; it comes from the launching intent and is null if
     * that extra is absent.
     */
    private String customerId = "";
    /**
     * Copied from the loaded customer and sent by updateCustomer; it stays empty until getCustomer
     * succeeds.
     */
    private String buyerUserId = "";

    @Override
    protected void init(Bundle arg0) {
        customerId = getIntent().getStringExtra("customerId");
        // updateCustomer compares this value to decide which result code, if any, to set before
        // finishing.
        typewhere = getIntent().getStringExtra("typewhere");
    }

    @Override
    protected void initView() {
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("客户资料编辑");
        vipNickName = (TextView) findViewById(R.id.ed_vip_kehu_name);
        vipRemarkName = (EditText) findViewById(R.id.ed_vip_remark_name);
        vipPhoneNumber = (EditText) findViewById(R.id.ed_vip_edit_phone_number);
        vipRemark = (EditText) findViewById(R.id.ed_vip_edit_remark);
        recy_vip_address = (RecyclerView) findViewById(R.id.recy_vip_address);
        btn_vip_kehu_address_add = (Button) findViewById(R.id.btn_vip_kehu_address_add);
        tv_vip_edit_grade = (TextView) findViewById(R.id.tv_vip_edit_grade);
        btn_vip_edit_cancle = (Button) findViewById(R.id.btn_vip_edit_cancle);
        btn_vip_edit_save = (Button) findViewById(R.id.btn_vip_edit_save);
        // The adapter keeps the vipAddressList reference, so later changes only need
        // notifyDataSetChanged.
        addressAdapter = new VipKehuEditAddressAdapter(VipKehuEditActivity.this, vipAddressList);
        recy_vip_address.setLayoutManager(new LinearLayoutManager(VipKehuEditActivity.this));
        recy_vip_address.setAdapter(addressAdapter);

    }

    @Override
    protected void initData() {
        // The customer load is asynchronous; the grade dialog and its adapter are built right
        // away, while the levels arrive later.
        getCustomer();
        getPopGradeSelect();
    }

    GradeAdapter gradeAdapter;
    private TextView selectGradeTv;
    private Dialog SelectGradeDialog;
    private RecyclerView mGradeListView;

    @Override
    protected void initListener() {
        tv_vip_edit_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current level list is bound again on each open, because the levels may have
                // loaded after the dialog was built.
                gradeAdapter.setmData(listLevelBeans);
                gradeAdapter.notifyDataSetChanged();
                SelectGradeDialog.show();
            }
        });
        btn_vip_kehu_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog = new VipKehuAddressAddDialog(VipKehuEditActivity.this);
                dialog.setOnClickBottomListener(new VipKehuAddressAddDialog.OnClickBottomListener() {
                    @Override
                    public void onVipSaveClick() {
                        String receiveName = dialog.ed_vip_address_shr.getText().toString().trim();
                        // This shadows the buyerUserId field and reads it from customerBean
                        // instead, which stays empty until getCustomer has succeeded.
                        String buyerUserId = customerBean.isEmpty() ? "" : customerBean.get(0).getBuyerUserId();
                        // The dialog uses -1 for a province, city or district not yet chosen, and
                        // the check below treats -1 as missing.
                        int selectShengid = dialog.selectShengId;
                        int selectShiid = dialog.selectShiId;
                        int selectXianid = dialog.selectXianId;
                        String addressInfo = dialog.ed_vip_address_adr.getText().toString().trim();
                        String mobile = dialog.ed_vip_address_phone.getText().toString().trim();
                        String mobile2 = dialog.ed_vip_address_telephone.getText().toString().trim();
                        // The phone check runs first, so a bad number shows a toast and returns
                        // before the missing-fields warning can appear.
                        if (!MyString.isMobile(mobile)) {
                            DefaultToast.shortToastImage(x.app(), "手机号码不正确！", 0);
                            return;
                        }
                        // A blank required field, an unset area id or an empty buyer id shows the
                        // dialog's warning row instead of sending; the second phone number is
                        // optional.
                        if (TextUtils.isEmpty(receiveName) == true || TextUtils.isEmpty(buyerUserId) == true || selectShengid == -1 || selectShiid == -1 || selectXianid == -1 || TextUtils.isEmpty(addressInfo) == true || TextUtils.isEmpty(mobile) == true) {
                            dialog.lin_vip_text.setVisibility(View.VISIBLE);
                        } else {
                            dialog.lin_vip_text.setVisibility(View.GONE);
                            // The dialog stays open here; addressDoinsert closes it only after the
                            // server reports success.
                            addressDoinsert(receiveName, buyerUserId, selectShengid, selectShiid, selectXianid, addressInfo, mobile, mobile2);
                        }
                    }

                    @Override
                    public void onVipCancleClick() {
                        dialog.dismiss();
                    }
                }).show();
            }
        });
        btn_vip_edit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VipKehuEditActivity.this.finish();
            }
        });

        btn_vip_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String buyerUserName = vipNickName.getText().toString().trim();
                String buyerRemarkName = vipRemarkName.getText().toString().trim();
                String buyerRemark = vipRemark.getText().toString().trim();
                String buyerMobile = vipPhoneNumber.getText().toString().trim();
                // Checks run in order: phone first, then level. selectGrade stays empty when the
                // loaded level id matched no listed level and the user picked none.
                if (!MyString.isMobile(buyerMobile)) {
                    DefaultToast.shortToastImage(x.app(), "手机号码不正确！", 0);
                    return;
                } else if (TextUtils.isEmpty(selectGrade)) {
                    DefaultToast.shortToastImage(x.app(), "请选择客户等级！", 0);
                    return;
                }
                // Remark name, remark and phone are passed as arguments; the level, buyer id and
                // customer id come from fields.
                updateCustomer(buyerRemarkName, buyerRemark, buyerMobile);
            }
        });
        addressAdapter.setOnItemClickListener(new VipKehuEditAddressAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
            }

            @Override
            public void onAddressDelClick(View view, int postion) {
                final MyDialog myDialog = new MyDialog(VipKehuEditActivity.this);
                myDialog.setTitle("提示");
                myDialog.setMessage("确认删除吗？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        // The row's aid is read when the user confirms, and the list is reloaded
                        // only after the server accepts the delete.
                        addressDel(vipAddressList.get(postion).getAid());
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
            }
        });
    }

    /**
     * 等级弹窗
     */
    private void getPopGradeSelect() {
        // Builds the level picker once; its adapter starts empty and is given the level list each
        // time the level label is tapped.
        SelectGradeDialog = new Dialog(this, R.style.Dialog_switch1);
        View popView = inflate.inflate(R.layout.popo_select_grade, null);
        // Uses the full screen width and two thirds of the screen height; on a screen 1920 pixels
        // tall the sheet is 1280 pixels high.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        // The window attributes are read and written back unchanged before the content and bottom
        // gravity are set.
        WindowManager.LayoutParams localLayoutParams = SelectGradeDialog.getWindow().getAttributes();
        SelectGradeDialog.getWindow().setAttributes(localLayoutParams);
        SelectGradeDialog.setContentView(popView, layoutParams);//设置布局
        SelectGradeDialog.getWindow().setGravity(Gravity.BOTTOM);//显示在底部
        // Any dismissal, whether by the close icon, the top label or a pick, copies selectGrade
        // into the form's level label.
        SelectGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_vip_edit_grade.setText(selectGrade);
            }
        });

        selectGradeTv = (TextView) popView.findViewById(R.id.grade_tv);
        ImageView closeImg = (ImageView) popView.findViewById(R.id.close_img);
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGradeDialog.dismiss();
            }
        });
        mGradeListView = (RecyclerView) popView.findViewById(R.id.recycle_grade);
        mGradeListView.setLayoutManager(new LinearLayoutManager(VipKehuEditActivity.this));
        gradeAdapter = new GradeAdapter(VipKehuEditActivity.this);
        mGradeListView.setAdapter(gradeAdapter);

        selectGradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the top label keeps the current choice and only closes the sheet.
                selectGradeTv.setText(selectGrade);
                SelectGradeDialog.dismiss();
            }
        });
        gradeAdapter.setOnItemClickListener(new GradeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                // A pick stores both the name shown in the form and the id that updateCustomer
                // sends.
                selectGrade = listLevelBeans.get(postion).getLevelName();
                selectGradeId = listLevelBeans.get(postion).getLevelId();
                selectGradeTv.setText(selectGrade);
                SelectGradeDialog.dismiss();
            }
        });
    }

    /**
     * Start as empty and -1; getCustomer overwrites them with the customer's level, and the picker
     * overwrites them with the user's choice.
     */
    public String selectGrade = "";
    public int selectGradeId = -1;
    /**
     * Reload mode read by getCustomer: 2 replaces only the addresses, 1 replaces everything except
     * the addresses, and any other value replaces everything. It starts at 0; address insert and
     * delete set it to 2, and no code here sets it back.
     */
    private int isfrush = 0;
    private String typewhere = "";

    public void getCustomer() {
        // Without a logged-in uuid nothing is requested and the form stays as it is.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/get.htm";
        Map<String, Object> param = new HashMap<>();
        param.put("uuid", User.uuid);
        param.put("customerId", customerId);
        XUtilsHttp.Get(url, param, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    // fastjson maps the response body; a parse error, or a missing data, customer
                    // or oa part, throws and lands in the catch below.
                    final KehuEditBean fromJson = JSON.parseObject(result, KehuEditBean.class);
                    if (fromJson.getCode() == 0) {
                        if (isfrush == 1) {
                            customerBean.clear();
                            customerBean.add(fromJson.getData().getCustomer());
                            listLevelBeans.clear();
                            stateListBeans.clear();
                            cityListBeans.clear();
                            listLevelBeans.addAll(fromJson.getData().getListLevel());
                            stateListBeans.addAll(fromJson.getData().getOa().getStateList());
                            cityListBeans.addAll(fromJson.getData().getOa().getCityList());
                            buyerUserId = fromJson.getData().getCustomer().getBuyerUserId();
                            vipNickName.setText(fromJson.getData().getCustomer().getBuyerUserName());
                            vipRemarkName.setText(fromJson.getData().getCustomer().getBuyerRemarkName());
                            vipPhoneNumber.setText(fromJson.getData().getCustomer().getBuyerMobile());
                            vipRemark.setText(fromJson.getData().getCustomer().getBuyerRemark());
                            selectGradeId = fromJson.getData().getCustomer().getLevelId();
                            // If several levels share the customer's id the last one wins; if none
                            // matches, selectGrade keeps its previous value. Example: levelId 3
                            // against levels with ids 1 and 3 picks the second level's name.
                            for (int i = 0; i < listLevelBeans.size(); i++) {
                                if (selectGradeId == listLevelBeans.get(i).getLevelId()) {
                                    selectGrade = listLevelBeans.get(i).getLevelName();
                                }
                            }
                            tv_vip_edit_grade.setText(selectGrade);
                        } else if (isfrush == 2) {
                            // Address-only refresh leaves the text fields and the level alone, so
                            // edits the user has typed survive.
                            vipAddressList.clear();
                            vipAddressList.addAll(fromJson.getData().getVipAddressList());
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            // Full load: the customer, addresses, levels, area lists, form fields
                            // and level label all come from this one response.
                            customerBean.clear();
                            customerBean.add(fromJson.getData().getCustomer());
                            vipAddressList.clear();
                            vipAddressList.addAll(fromJson.getData().getVipAddressList());
                            listLevelBeans.clear();
                            stateListBeans.clear();
                            cityListBeans.clear();
                            listLevelBeans.addAll(fromJson.getData().getListLevel());
                            stateListBeans.addAll(fromJson.getData().getOa().getStateList());
                            cityListBeans.addAll(fromJson.getData().getOa().getCityList());
                            buyerUserId = fromJson.getData().getCustomer().getBuyerUserId();
                            vipNickName.setText(fromJson.getData().getCustomer().getBuyerUserName());
                            vipRemarkName.setText(fromJson.getData().getCustomer().getBuyerRemarkName());
                            vipPhoneNumber.setText(fromJson.getData().getCustomer().getBuyerMobile());
                            vipRemark.setText(fromJson.getData().getCustomer().getBuyerRemark());
                            selectGradeId = fromJson.getData().getCustomer().getLevelId();
                            for (int i = 0; i < listLevelBeans.size(); i++) {
                                if (selectGradeId == listLevelBeans.get(i).getLevelId()) {
                                    selectGrade = listLevelBeans.get(i).getLevelName();
                                }
                            }
                            tv_vip_edit_grade.setText(selectGrade);
                            addressAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-zero code shows the server's message and leaves the lists
                        // unchanged.
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors go only to the base callback, and no toast is shown here.
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Deletes one address by its id on the server, then reloads the address list through
     * getCustomer.
     */
    public void addressDel(int vipAddressId) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/address/delete.htm";
        Map<String, Object> param = new HashMap<>();
        param.put("uuid", User.uuid);
        param.put("vipAddressId", vipAddressId);
        XUtilsHttp.Get(url, param, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    final BaseBean fromJson = JSON.parseObject(result, BaseBean.class);
                    if (fromJson.getCode() == 0) {
                        // Switches to address-only mode before reloading, so any edited form
                        // fields are not overwritten by server values.
                        isfrush = 2;
                        getCustomer();
                        DefaultToast.shortToast(VipKehuEditActivity.this, "操作成功！");
                    } else {
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private List<AreaListBean> areaListSheng = new ArrayList<>();
    private List<AreaListBean> areaListShi = new ArrayList<>();
    private List<AreaListBean> currentList = new ArrayList<>();
    public int currentType = 0;
    public String selectSheng = "";
    public int selectShengId = -1;
    public String selectShi = "";
    public int selectShiId = -1;
    private RecyclerView mListView;
    SortAreaAdapter sortAdapter;
    private TextView selectShengTv;
    private TextView selectShiTv;

    /**
     * Posts a new address for the given buyer; the caller has already rejected blank fields and -1
     * area ids.
     */
    public void addressDoinsert(String receiveName, String buyerUserId, int state, int city, int district, String address, String
            mobile, String mobile2) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/address/doinsert.htm";
        Map<String, Object> param = new HashMap<>();
        param.put("receiveName", receiveName);
        param.put("buyerUserId", buyerUserId);
        param.put("state", state);
        param.put("city", city);
        param.put("district", district);
        param.put("address", address);
        param.put("mobile", mobile);
        param.put("mobile2", mobile2);
        param.put("uuid", User.uuid);
        XUtilsHttp.Post(url, param, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    final BaseBean fromJson = JSON.parseObject(result, BaseBean.class);
                    if (fromJson.getCode() == 0) {
                        // Reloads just the address list and closes the add dialog; on a non-zero
                        // code the dialog stays open and the server message is shown.
                        isfrush = 2;
                        getCustomer();
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                        dialog.dismiss();
                    } else {
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Posts the edited customer; on success it notifies other screens, may set a result for the
     * caller, and closes this screen.
     */
    public void updateCustomer(final String buyerRemarkName, String buyerRemark, String buyerMobile) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/update.htm";
        Map<String, Object> param = new HashMap<>();
        param.put("buyerRemarkName", buyerRemarkName);
        param.put("buyerRemark", buyerRemark);
        param.put("buyerMobile", buyerMobile);
        // -1 marks no selection and is sent as an empty string rather than as the number.
        param.put("levelId", selectGradeId == -1 ? "" : selectGradeId);
        param.put("buyerState", selectShengId == -1 ? "" : selectShengId);
        param.put("buyerCity", selectShiId == -1 ? "" : selectShiId);
        // Uses the field set by getCustomer, so before a successful load this is empty.
        param.put("buyerUserId", buyerUserId);
        param.put("uuid", User.uuid);
        param.put("customerId", customerId);
        XUtilsHttp.Post(url, param, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    final KehuEditBean fromJson = JSON.parseObject(result, KehuEditBean.class);
                    if (fromJson.getCode() == 0) {
                        //刷新我的客户列表
                        Intent editVip = new Intent();
                        editVip.setAction("my_vip_fresh");
                        // A global broadcast refreshes the customer list, then an in-process
                        // broadcast carries the new remark name.
                        sendBroadcast(editVip);

                        //分发粉丝备注名
                        Intent MyBroadcast = new Intent();
                        MyBroadcast.putExtra("nick", buyerRemarkName);
                        MyBroadcast.setAction("update_nick");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(MyBroadcast);

                        //聊天刷新
                        if ("chatInfo".equals(typewhere)) {
                            Intent levelBack = new Intent();
                            levelBack.putExtra("userId", User.uuid);
                            levelBack.putExtra("fromChat", true);
                            levelBack.putExtra("userNick", buyerRemarkName);
                            levelBack.putExtra("isHaveLabel", true);
                            // The chat result carries the current user's uuid as userId and the
                            // new remark name as userNick.
                            setResult(9010, levelBack);
                        }

                        //申请页刷新
                        if ("apply".equals(typewhere)) {
                            Intent applyLevelBack = new Intent();
                            setResult(9009, applyLevelBack);
                        }
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                        // The screen closes only on success; on failure the form stays open so the
                        // user can try again.
                        VipKehuEditActivity.this.finish();
                    } else {
                        DefaultToast.shortToast(VipKehuEditActivity.this, fromJson.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipKehuEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });

    }

}
