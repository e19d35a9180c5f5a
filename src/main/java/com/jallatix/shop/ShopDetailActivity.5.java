package com.jallatix.shop;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.BaoMiProduct;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

import pub.devrel.easypermissions.EasyPermissions;

public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {



    private final String[] PERMISSIONS;

    private boolean isScreenAdvert;//是否是广告推广位进来的

    LinearLayout ProductInformationLoadingView;
    TextView tipLodingView;//网络加载提示


    private ShopDetailModel shopDetailModel;
    private String mobile;
    private String  telephone = "";
    private String  contact;
    private String shopName;
    private String marketInfo;
    private String storepicture;
    private String userId;
    String sid;//分享过来的台铺编号
    private String shopID;
    private String secrecy = "";

    private TextView followImg;
    private boolean isFollow = false;  //当前是否已经被关注


    private void submitData() {
        boolean isConnect2 = MyIo.isConnect2(x.app());
        if (!isConnect2) {
            DefaultToast.longToast(x.app(),getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
        } else {
            if (User.uuid.length() == 0 || User.userId.length() < 2) {
                DefaultToast.longToast(x.app(), getResources().getString(R.string.qingxiandenglu));
            } else {
                Map<String, String> params = new HashMap<String, String>();
                String urlString = MyString.APP_SERVER_PATH
                        + "login/circle/publishcirclemessage.htm";
                params.clear();
                params.put("title", shopName);
                params.put("uuid", User.uuid);
                if("".equals(shopDetailModel.getShopdetail().getShop().getShopImageUrl())){
                    params.put("picture1", MyString.toSelecctImagPath(storepicture, 800));
                }else{
                    params.put("picture1", MyString.toSelecctImagPath(shopDetailModel.getShopdetail().getShop().getShopImageUrl(), 800));
                }
                params.put("itemId", shopID);
                params.put("itemType", "s");
                this.tipLodingView.setText("商铺分享中");
                this.ProductInformationLoadingView.setVisibility(View.VISIBLE);
                OkHttpRequestManager.getInstance(x.app()).requestAsyn(
                        urlString,
                        2, params,
                        new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                ShopDetailActivity.this.ProductInformationLoadingView.setVisibility(View.GONE);
                                if (result.indexOf("sessionId参数") > 0) {
                                    Intent intent1 = new Intent(x.app(),
                                            LoginActivity.class);
                                    intent1.putExtra("isFromMain", false);
                                    startActivity(intent1);
                                    overridePendingTransition(
                                            R.anim.push_left_in,
                                            R.anim.push_left_out);
                                } else {
                                    try {
                                        JSONObject dataJson = new JSONObject(result);
                                        String resultFlag = dataJson
                                                .has("resultFlag") ? dataJson
                                                .getString("resultFlag") : "";
                                        if (resultFlag.equals("true")) {
                                            ShopDetailActivity.this.tipLodingView.setText("数据加载中");
                                            DefaultToast.shortToastImage(x.app(), "分享成功!", 1);
                                        } else {
                                            String info = dataJson
                                                    .getString("info");
                                            DefaultToast.shortToastImage(x.app(), info, 2);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DefaultToast.shortToastImage(x.app(), "分享失败", 2);
                                    }
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                if(ShopDetailActivity.this.ProductInformationLoadingView != null){
                                    ShopDetailActivity.this.ProductInformationLoadingView.setVisibility(View.GONE);
                                }
                                DefaultToast.longToast(x.app(), ShopDetailActivity.this.getString(R.string.server_error));

                            }
                        });

            }
        }

    }

    private void uploadCallPhone(String phone){
        Map<String, String> params = new HashMap<String, String>();
        String urlString = MyString.APP_SERVER_PATH
                + "tel.htm?shopurl=https://www.market.example/hu/"+sid+".html&userId="+userId+"&phone="+phone;
        params.clear();
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, params,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {

                    }
                });

    }

    //设置关注的图标(文字已关注/关注状态)和本地是否关注的标识
    private void setFollow(){
        if(!userId.equals(User.userId)) {
            String url = MyString.APP_SERVER_PATH + "login/follow/isfollowed.htm";
            Map<String, Object> params = new HashMap<>();
            params.put("uuid", User.uuid);
            params.put("followUserId", userId);

            XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            if ("true".equals(result)) {
                                isFollow = true;
                                followImg.setVisibility(View.VISIBLE);
                                //关注的对象是自己，隐藏
                                if(TextUtils.equals(shopID,User.shopId)){
                                    followImg.setVisibility(View.GONE);
                                }
                                followImg.setText("已关注");
                                Drawable drawable = getResources().getDrawable(R.drawable.follow_unselect_textleft);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                followImg.setCompoundDrawables(drawable, null, null, null);
                            } else if ("false".equals(result)) {
                                isFollow = false;
                                followImg.setVisibility(View.VISIBLE);
                                //关注的对象是自己，隐藏
                                if(TextUtils.equals(shopID,User.shopId)){
                                    followImg.setVisibility(View.GONE);
                                }
                                followImg.setText("关注");
                                followImg.setTextColor(Color.parseColor("#ffffff"));
                                Drawable drawable = getResources().getDrawable(R.drawable.shop_detail_follow);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                followImg.setCompoundDrawables(drawable, null, null, null);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.fuwuqiyichang));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.fuwuqiyichang));
                }
            });
        }
    }

    //关注事件
    private void followDialog() {
        if (isFollow) {
            cancelFollow();
        } else {
            toFollow();
        }
    }

    //网络请求：取消关注
    private void cancelFollow() {
        String url = MyString.APP_SERVER_PATH + "login/follow/cancelids.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("followUserIds", userId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultFlag") && "true".equals(jsonObject.getString("resultFlag"))) {
                            DefaultToast.shortToast(x.app(), "取消关注成功");
                            followImg.setText("关注");
                            followImg.setTextColor(Color.parseColor("#ffffff"));
                            Drawable drawable = getResources().getDrawable(R.drawable.shop_detail_follow);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            followImg.setCompoundDrawables(drawable, null, null, null);

                            //--发送广播
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            //--发送广播，更新关注状态
                            Intent intent1 = new Intent();
                            intent1.setAction("change_fol_statue");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);

                            isFollow = false;
                        } else {//resultFlag不为true
                            DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "取消关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "取消关注失败");
            }
        });
    }

    //网络请求：关注
    private void toFollow() {
        String url = MyString.APP_SERVER_PATH + "login/follow/add.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("shopUserId", userId);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.qingxiandenglu), 0);
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("resultFlag") && "true".equals(jsonObject.getString("resultFlag"))) {
                            DefaultToast.shortToast(x.app(), "关注成功");
                            followImg.setText("已关注");
                            Drawable drawable = getResources().getDrawable(R.drawable.follow_unselect_textleft);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            followImg.setCompoundDrawables(drawable, null, null, null);

                            //--发送广播
                            Intent intent = new Intent();
                            intent.setAction("add_flw_count");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                            //--发送广播，更新关注状态
                            Intent intent1 = new Intent();
                            intent1.setAction("change_fol_statue");
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);

                            isFollow = true;
                        } else {//resultFlag不为true
                            DefaultToast.shortToast(x.app(), jsonObject.getString("info"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DefaultToast.shortToast(x.app(), "关注失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(x.app(), "关注失败");
            }
        });
    }

    private void createDialog_secrecy() {		//密码
        final Dialog dialog_secrecy = new Dialog(this,
                R.style.dialog);
        LayoutInflater factory=(LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rzDialogView = factory.inflate(R.layout.secrecy_dialog, null);

        dialog_secrecy.setContentView(rzDialogView);
        dialog_secrecy.setCanceledOnTouchOutside(true);
        Button secrecy_cancel = (Button) rzDialogView.findViewById(R.id.secrecy_cancel);
        Button secrecy_submit = (Button) rzDialogView.findViewById(R.id.secrecy_submit);
        final EditText secrecy_editext = (EditText) rzDialogView.findViewById(R.id.secrecy_password);
        secrecy_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String secrecys = Md5.md5(secrecy_editext.getText().toString().trim()).toLowerCase();
                if(secrecys.equals(secrecy)){						//密码正确
                    Intent intent  = new Intent(x.app(), BaoMiProduct.class);
                    intent.putExtra("shopid", shopID);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_right_in,  R.anim.push_right_out);
                    dialog_secrecy.dismiss();
                }else if (secrecy_editext.getText().toString().trim().equals("")) {
                    DefaultToast.shortToast(x.app(), "密码不能为空。");
                } else {
                    DefaultToast.shortToast(x.app(), "密码不正确，请您重试。");
                }
            }

        });
        secrecy_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog_secrecy.dismiss();
            }
        });
        dialog_secrecy.show();// 显示弹出层

    }

    private void insert(String shoujiString, String xingmingString, String guhuaString) {
        ContentResolver resolver = ShopDetailActivity.this.getContentResolver();
        Uri uri = Uri.parse("content://com.android.contacts/raw_contacts");
        ContentValues values = new ContentValues();
        Uri rowContactUri = resolver.insert(uri, values);

        long rowContactId = ContentUris.parseId(rowContactUri);
        Uri insertDataUri = Uri.parse("content://com.android.contacts/data");
        //联系人姓名 ---数据类型 ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.Contacts.Data.DATA2, xingmingString);
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        values.clear();
        //联系人手机号码 ---数据类型 ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, shoujiString);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "2");//手机
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        values.clear();
        //联系人家庭号码 ---数据类型 ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.CommonDataKinds.Phone.NUMBER, guhuaString);
        values.put(ContactsContract.CommonDataKinds.Phone.TYPE, "1");//固话
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        resolver.insert(insertDataUri, values);
        values.clear();
        //备注  ---数据类型 ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE
        values.put(ContactsContract.Contacts.Data.RAW_CONTACT_ID, rowContactId);
        values.put(ContactsContract.Contacts.Data.MIMETYPE, ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE);
        values.put(ContactsContract.Contacts.Data.DATA2, "3");
        values.put(ContactsContract.CommonDataKinds.Note.NOTE, "店名：" + shopName + "\n地址：" + marketInfo);
        resolver.insert(insertDataUri,values);
    }

    public void createAddContact(){
        final Dialog adddialog = new Dialog(this,
                R.style.dialog);
        LayoutInflater factory=(LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.lianxirendialog, null);
        adddialog.setContentView(view);
        adddialog.setCanceledOnTouchOutside(true);
        Button cancelbtn = (Button) view.findViewById(R.id.cancelButton);
        Button surebtn = (Button) view.findViewById(R.id.sureButton);

        final EditText xingmingEdit=(EditText)view.findViewById(R.id.xingmingEdit);
        final EditText shoujiEdit=(EditText)view.findViewById(R.id.shoujiEdit);
        final EditText guhuaEdit=(EditText)view.findViewById(R.id.guhuaEdit);
        final EditText beizhuEdit=(EditText)view.findViewById(R.id.beizhuEdit);
        xingmingEdit.setText(shopName);
        shoujiEdit.setText(mobile);
        guhuaEdit.setText(telephone);
        beizhuEdit.setText(contact+"(商城)");

        surebtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(EasyPermissions.hasPermissions(x.app(),PERMISSIONS)){
                    if(!queryByName(mobile)){
                        insert(shoujiEdit.getText().toString(),xingmingEdit.getText().toString(),guhuaEdit.getText().toString());
                        DefaultToast.shortToast(x.app(), "添加联系人成功");
                    }else{
                        DefaultToast.shortToast(x.app(), "通讯录中已包含该联系人信息");
                    }
                    adddialog.dismiss();
                }else {
                    adddialog.dismiss();
                    DefaultToast.shortToastImage(x.app(),"请先允许读写联系人权限",0);
                    ActivityCompat.requestPermissions(ShopDetailActivity.this,PERMISSIONS, 1002);
                }

            }
        });
        cancelbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                adddialog.dismiss();
            }
        });
        adddialog.show();// 显示弹出层
    }

    @Override
    public void onBackPressed() {
        if(isScreenAdvert){
            Intent intent=new Intent(x.app(),MainIndexActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        else{
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }

    @Override
    public void goBack(View v) {
        super.goBack(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 16061:
                if(!EasyPermissions.hasPermissions(this,PERMISSIONS)){
                    DefaultToast.shortToastImage(x.app(),"操作取消",0);
                }
                break;
        }
    }


}
