/*
 * Edits one customer's profile: it loads the customer record, membership levels and saved
 * addresses from the server, lets the user change remark name, remark, mobile and level, add or
 * delete addresses, then posts the update and closes. init reads the intent extras, initView sets
 * which sections show and attaches the address adapter, initData starts the async load and builds
 * the level picker, and initListener wires the buttons. initListener relies on addressAdapter from
 * initView and gradeAdapter from initData, so both must exist before it runs. The lists and
 * selection fields are shared between the network callbacks and the dialogs, and isfrush decides
 * how much of the screen getCustomer rewrites when a reply arrives.
 */
package com.jallatix.mycustomer.activity;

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
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_vip_c_edit)
public class VipEditActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.c_ed_vip_kehu_name)
    private TextView vipNickName;
    @ViewInject(R.id.c_ed_vip_remark_name)
    private EditText vipRemarkName;
    @ViewInject(R.id.c_ed_vip_edit_remark)
    private EditText vipRemark;
    @ViewInject(R.id.c_ed_vip_edit_phone_number)
    private EditText vipPhoneNumber;
    @ViewInject(R.id.c_tv_vip_edit_grade)
    private TextView tv_vip_edit_grade;
    @ViewInject(R.id.c_btn_vip_edit_cancle)
    private Button btn_vip_edit_cancle;
    @ViewInject(R.id.c_btn_vip_edit_save)
    private Button btn_vip_edit_save;
    @ViewInject(R.id.c_btn_vip_kehu_address_add)
    private Button btn_vip_kehu_address_add;
    @ViewInject(R.id.c_ll_vip_address_layout)
    private LinearLayout c_ll_vip_address_layout;

    @ViewInject(R.id.c_ll_vip_grade_layout)
    private LinearLayout c_ll_vip_grade_layout;
    @ViewInject(R.id.c_recy_vip_address)
    private RecyclerView recy_vip_address;

    private VipKehuEditAddressAdapter addressAdapter;
    private VipKehuAddressAddDialog dialog;
    private Dialog SelectGradeDialog;
    private TextView selectGradeTv;
    private RecyclerView mGradeListView;
    GradeAdapter gradeAdapter;
    /**
     * Holds at most one entry, the last loaded customer. The address-save handler reads
     * buyerUserId from it, so before the first load finishes it is empty and an address save only
     * shows the hint.
     */
    private List<KehuEditBean.DataBean.CustomerBean> customerBean = new ArrayList<>();
    private List<KehuEditBean.DataBean.VipAddressListBean> vipAddressList = new ArrayList<>();
    private List<KehuEditBean.DataBean.ListLevelBean> listLevelBeans = new ArrayList<>();
    private List<KehuEditBean.DataBean.OaBean.StateListBean> stateListBeans = new ArrayList<>();
    private List<KehuEditBean.DataBean.OaBean.CityListBean> cityListBeans = new ArrayList<>();

    private String customerId = "";
    private String buyerUserId = "";
    /**
     * Name and id of the chosen level; -1 means nothing chosen, and updateCustomer then sends an
     * empty levelId.
     */
    public String selectGrade = "";
    public int selectGradeId = -1;
    public int currentType = 0;
    public String selectSheng = "";
    public int selectShengId = -1;
    public String selectShi = "";
    public int selectShiId = -1;
    /**
     * Selects what getCustomer rewrites: 1 for customer fields and lookup lists, 2 for the address
     * list only, anything else for everything. Address insert and delete set it to 2 and nothing
     * here sets it back, so every later reload takes the address-only path.
     */
    private int isfrush = 0;
    private String typewhere = "";
    /**
     * When false, the level row and both address views are hidden.
     */
    private boolean isdht = false;

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing typewhere extra comes back null, and the equals checks in updateCustomer then
        // match no caller.
        isdht = getIntent().getBooleanExtra("isdht", false);
        customerId = getIntent().getStringExtra("customerId");
        typewhere = getIntent().getStringExtra("typewhere");
    }

    @Override
    protected void initView() {
        title.setText("客户资料编辑");
        if (!isdht) {
            c_ll_vip_grade_layout.setVisibility(View.GONE);
            c_ll_vip_address_layout.setVisibility(View.GONE);
            recy_vip_address.setVisibility(View.GONE);
        } else {
            c_ll_vip_grade_layout.setVisibility(View.VISIBLE);
            c_ll_vip_address_layout.setVisibility(View.VISIBLE);
            recy_vip_address.setVisibility(View.VISIBLE);
        }

        // getCustomer clears and refills this same vipAddressList instance and then calls
        // notifyDataSetChanged, so the list must not be replaced with a new object.
        addressAdapter = new VipKehuEditAddressAdapter(this, vipAddressList);
        recy_vip_address.setLayoutManager(new LinearLayoutManager(this));
        recy_vip_address.setAdapter(addressAdapter);

    }

    @Override
    protected void initData() {
        // getCustomer is asynchronous, so the level dialog is built before any levels arrive.
        getCustomer();
        getPopGradeSelect();
    }

    @Override
    protected void initListener() {
        //选择会员等级
        tv_vip_edit_grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The level list is handed over on each open because it may arrive after the
                // dialog was built.
                gradeAdapter.setmData(listLevelBeans);
                gradeAdapter.notifyDataSetChanged();
                SelectGradeDialog.show();
            }
        });
        btn_vip_kehu_address_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on every tap, and the field always points at the newest
                // one. addressDoinsert dismisses it through that field on success.
                dialog = new VipKehuAddressAddDialog(VipEditActivity.this);
                dialog.setOnClickBottomListener(new VipKehuAddressAddDialog.OnClickBottomListener() {
                    @Override
                    public void onVipSaveClick() {
                        //保存
                        String receiveName = dialog.ed_vip_address_shr.getText().toString().trim();
                        // This local shadows the field of the same name and is taken from the
                        // loaded customer instead. It is empty until that load is done.
                        String buyerUserId = customerBean.isEmpty() ? "" : customerBean.get(0).getBuyerUserId();
                        int selectShengId = dialog.selectShengId;
                        int selectShiId = dialog.selectShiId;
                        int selectXianId = dialog.selectXianId;
                        String address = dialog.ed_vip_address_adr.getText().toString().trim();
                        String mobile = dialog.ed_vip_address_phone.getText().toString().trim();
                        String mobile2 = dialog.ed_vip_address_telephone.getText().toString().trim();
                        // The mobile format check runs first, so a rejected number shows a toast
                        // and returns before lin_vip_text is touched.
                        if (!MyString.isMobile(mobile)) {
                            DefaultToast.shortToastImage(x.app(), "手机号码不正确！", 0);
                            return;
                        }
                        // An id of -1 means no region was picked in the dialog. The second phone
                        // number is optional and is not checked.
                        if (TextUtils.isEmpty(receiveName) || TextUtils.isEmpty(buyerUserId) || selectShengId == -1 || selectShiId == -1 || selectXianId == -1 || TextUtils.isEmpty(address)
                                || TextUtils.isEmpty(mobile)) {
                            // On a missing field, lin_vip_text is shown and no request is sent. A
                            // complete form hides it again.
                            dialog.lin_vip_text.setVisibility(View.VISIBLE);
                        } else {
                            dialog.lin_vip_text.setVisibility(View.GONE);
                            addressDoinsert(receiveName, buyerUserId, selectShengId, selectShiId, selectXianId, address, mobile, mobile2);
                        }

                    }

                    @Override
                    public void onVipCancleClick() {
                        //取消
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        btn_vip_edit_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_vip_edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vnickName = vipNickName.getText().toString().trim();
                String remarkName = vipRemarkName.getText().toString().trim();
                String remark = vipRemark.getText().toString().trim();
                String phone = vipPhoneNumber.getText().toString().trim();
                // Only the phone number is validated, so the remark name and remark may be sent
                // empty.
                if (!MyString.isMobile(phone)) {
                    DefaultToast.shortToastImage(x.app(), "手机号码不正确！", 0);
                    return;
                }
                updateCustomer(remarkName, remark, phone);
            }
        });
        addressAdapter.setOnItemClickListener(new VipKehuEditAddressAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {

            }

            @Override
            public void onAddressDelClick(View view, final int postion) {
                final MyDialog myDialog = new MyDialog(VipEditActivity.this);
                myDialog.setTitle("提示");
                myDialog.setMessage("确认删除吗？");
                myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
                    @Override
                    public void ok() {
                        // The position is captured when the delete icon is tapped. The aid is
                        // looked up only when the user confirms, from the list as it is at that
                        // moment.
                        addressDel(vipAddressList.get(postion).getAid());
                        myDialog.dialog.dismiss();
                    }
                });
                myDialog.dialog.show();
            }
        });

    }

    /*
     *获取等级列表的popo
     * */
    private void getPopGradeSelect() {
        // The dialog is built once and reused. It is bottom-aligned, as wide as the screen and two
        // thirds of its height, so on a 1080×1920 screen it is 1080×1280.
        SelectGradeDialog = new Dialog(VipEditActivity.this, R.style.Dialog_switch1);
        View view = inflate.inflate(R.layout.popo_select_grade, null);
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) * 2 / 3);
        Window dialogWindow = SelectGradeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
        SelectGradeDialog.setContentView(view, layoutParams);
        SelectGradeDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Every close path (close icon, header tap, item pick) goes through here. Closing without
        // a pick redisplays the previous selection.
        SelectGradeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                tv_vip_edit_grade.setText(selectGrade);
            }
        });
        selectGradeTv = (TextView) view.findViewById(R.id.grade_tv);
        ImageView close = (ImageView) view.findViewById(R.id.close_img);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectGradeDialog.dismiss();
            }
        });
        mGradeListView = (RecyclerView) view.findViewById(R.id.recycle_grade);
        mGradeListView.setLayoutManager(new LinearLayoutManager(this));
        gradeAdapter = new GradeAdapter(this);
        mGradeListView.setAdapter(gradeAdapter);
        // A header tap just shows the current selection and closes, with no change of level.
        selectGradeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGradeTv.setText(selectGrade);
                SelectGradeDialog.dismiss();

            }
        });
        // The position indexes listLevelBeans, the same list handed to the adapter when the dialog
        // was opened. Name and id are set together so they stay matched.
        gradeAdapter.setOnItemClickListener((view1, postion) -> {
            selectGrade = listLevelBeans.get(postion).getLevelName();
            selectGradeId = listLevelBeans.get(postion).getLevelId();
            selectGradeTv.setText(selectGrade);
            SelectGradeDialog.dismiss();

        });

    }


    /*
     *接口获取客户信息
     * */
    public void getCustomer() {
        // Without a logged-in uuid, nothing is requested and no message is shown. The other three
        // request methods guard the same way.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipAll/customer/get.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    KehuEditBean vipEditBean = JSON.parseObject(result, KehuEditBean.class);
                    // A code of 0 means success. Any other code only toasts the server's message
                    // and leaves the screen as it is.
                    if (vipEditBean.getCode() == 0) {
                        //0为全部刷新，1为只刷新客户信息，2为只刷新地址
                        if (isfrush == 1) {
                            customerBean.clear();
                            customerBean.add(vipEditBean.getData().getCustomer());
                            listLevelBeans.clear();
                            stateListBeans.clear();
                            cityListBeans.clear();
                            listLevelBeans.addAll(vipEditBean.getData().getListLevel());
                            stateListBeans.addAll(vipEditBean.getData().getOa().getStateList());
                            cityListBeans.addAll(vipEditBean.getData().getOa().getCityList());
                            // buyerUserId is kept for updateCustomer, which sends it back with the
                            // form.
                            buyerUserId = vipEditBean.getData().getCustomer().getBuyerUserId();
                            vipNickName.setText(vipEditBean.getData().getCustomer().getBuyerUserName());
                            vipRemarkName.setText(vipEditBean.getData().getCustomer().getBuyerRemarkName());
                            vipPhoneNumber.setText(vipEditBean.getData().getCustomer().getBuyerMobile());
                            vipRemark.setText(vipEditBean.getData().getCustomer().getBuyerRemark());
                            selectGradeId = vipEditBean.getData().getCustomer().getLevelId();
                            // Maps the customer's levelId to its name, and the last match wins.
                            // For example, levelId 3 with levels (1,"A"),(3,"B") gives "B". With
                            // no match, selectGrade keeps its previous value, "" at first.
                            for (int i = 0; i < listLevelBeans.size(); i++) {
                                if (selectGradeId == listLevelBeans.get(i).getLevelId()) {
                                    selectGrade = listLevelBeans.get(i).getLevelName();
                                }
                            }
                            tv_vip_edit_grade.setText(selectGrade);
                        } else if (isfrush == 2) {
                            // The address-only refresh leaves the form fields alone, so text the
                            // user is still editing is not overwritten after adding or deleting an
                            // address.
                            vipAddressList.clear();
                            vipAddressList.addAll(vipEditBean.getData().getVipAddressList());
                            addressAdapter.notifyDataSetChanged();
                        } else {
                            // A full load replaces the customer, addresses, levels and region
                            // lists and fills every form field.
                            customerBean.clear();
                            customerBean.add(vipEditBean.getData().getCustomer());
                            vipAddressList.clear();
                            vipAddressList.addAll(vipEditBean.getData().getVipAddressList());
                            listLevelBeans.clear();
                            stateListBeans.clear();
                            cityListBeans.clear();
                            listLevelBeans.addAll(vipEditBean.getData().getListLevel());
                            stateListBeans.addAll(vipEditBean.getData().getOa().getStateList());
                            cityListBeans.addAll(vipEditBean.getData().getOa().getCityList());
                            buyerUserId = vipEditBean.getData().getCustomer().getBuyerUserId();
                            vipNickName.setText(vipEditBean.getData().getCustomer().getBuyerUserName());
                            vipRemarkName.setText(vipEditBean.getData().getCustomer().getBuyerRemarkName());
                            vipPhoneNumber.setText(vipEditBean.getData().getCustomer().getBuyerMobile());
                            vipRemark.setText(vipEditBean.getData().getCustomer().getBuyerRemark());
                            selectGradeId = vipEditBean.getData().getCustomer().getLevelId();
                            for (int i = 0; i < listLevelBeans.size(); i++) {
                                if (selectGradeId == listLevelBeans.get(i).getLevelId()) {
                                    selectGrade = listLevelBeans.get(i).getLevelName();
                                }
                            }
                            tv_vip_edit_grade.setText(selectGrade);
                            addressAdapter.notifyDataSetChanged();
                        }

                    } else {
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network errors are passed to the base callback only, and this screen shows no
                // message of its own.
                super.onError(ex, isOnCallback);
            }
        });

    }

    /*
     *删除地址
     * */
    public void addressDel(int vipAddressId) {
        if (User.uuid.length() == 0) {
            return;
        }
        // The address is removed by its id with a GET, and the uuid is sent along.
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/address/delete.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("vipAddressId", vipAddressId);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean vipEditBean = JSON.parseObject(result, BaseBean.class);
                    if (vipEditBean.getCode() == 0) {
                        // isfrush is set before the reload, so the reply only rebuilds the address
                        // list.
                        isfrush = 2;
                        getCustomer();
                        DefaultToast.shortToast(VipEditActivity.this, "操作成功！");
                    } else {
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /*
     *添加地址
     * */
    public void addressDoinsert(String receiveName, String buyerUserId, int state, int city, int district, String address, String mobile, String mobile2) {
        if (User.uuid.length() == 0) {
            return;
        }
        // state, city and district carry the region ids picked in the dialog.
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/address/doinsert.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("receiveName", receiveName);
        map.put("buyerUserId", buyerUserId);
        map.put("state", state);
        map.put("city", city);
        map.put("district", district);
        map.put("address", address);
        map.put("mobile", mobile);
        map.put("mobile2", mobile2);
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    BaseBean vipEditBean = JSON.parseObject(result, BaseBean.class);
                    if (vipEditBean.getCode() == 0) {
                        isfrush = 2;
                        getCustomer();
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                        // The dialog closes only on success, so on a server error the user can
                        // correct the input and save again.
                        dialog.dismiss();
                    } else {
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /*
     *更新客户个人信息
     * */
    public void updateCustomer(String buyerRemarkName, String buyerRemark, String buyerMobile) {
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vipAll/customer/update.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("buyerRemarkName", buyerRemarkName);
        map.put("buyerRemark", buyerRemark);
        map.put("buyerMobile", buyerMobile);
        // The -1 "not chosen" values are sent as empty strings rather than -1.
        map.put("levelId", selectGradeId == -1 ? "" : selectGradeId);
        map.put("buyerState", selectShengId == -1 ? "" : selectShengId);
        map.put("buyerCity", selectShiId == -1 ? "" : selectShiId);
        // This is the value stored by the last full getCustomer load, and it is empty if that load
        // never succeeded.
        map.put("buyerUserId", buyerUserId);
        map.put("uuid", User.uuid);
        map.put("customerId", customerId);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    KehuEditBean vipEditBean = JSON.parseObject(result, KehuEditBean.class);
                    if (vipEditBean.getCode() == 0) {
                        // Two notices go out: a global "my_vip_fresh" broadcast and an in-app
                        // "update_nick" broadcast carrying the new remark name.
                        Intent intent = new Intent();
                        intent.setAction("my_vip_fresh");
                        sendBroadcast(intent);
                        Intent intent2 = new Intent();
                        intent2.putExtra("nick", buyerRemarkName);
                        intent2.setAction("update_nick");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);

                        // The result depends on the caller: "chatInfo" gets code 9010 with the new
                        // nick and flags, "apply" gets 9009, and other callers get no explicit
                        // result. setResult runs before finish so the caller receives it.
                        if ("chatInfo".equals(typewhere)) {
                            Intent i = new Intent();
                            i.putExtra("userId", User.uuid);
                            i.putExtra("fromChat", true);
                            i.putExtra("userNick", buyerRemarkName);
                            i.putExtra("isHaveLabel", true);
                            setResult(9010, i);
                        }

                        if ("apply".equals(typewhere)) {
                            Intent i = new Intent();
                            setResult(9009, i);
                        }
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                        // The screen closes only after a successful update. On failure it stays
                        // open with the user's input.
                        finish();
                    } else {
                        DefaultToast.shortToast(VipEditActivity.this, vipEditBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(VipEditActivity.this, "请求失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


}
