/*
 * Completes a login from a raw server reply: setUserAndLoginResult parses the JSON,
 * saveUserAndLoginResult copies the account fields into the static User holder and SPUtils
 * preferences, setPushServer binds this device's push alias and tags, and loginSucc stores
 * credentials and picks the next screen. Remembered name and password pairs live in person.xml,
 * loaded once in onCreate into persons and rewritten by loginSucc. The account database is opened
 * and written only by addAccount. Later steps read User fields that the save step fills, so saving
 * must run first.
 */
package com.jallatix.getpassword.activitys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.qiniu.pili.droid.streaming.StreamingEnv;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.dyy.DyyIndexActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.BuyerVipChargeActivity;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.index.model.accountdb;
import com.jallatix.jni.JniUtils;
import com.jallatix.models.creditIntegreaModel;
import com.jallatix.push.JallatixApplication;
import com.jallatix.services.PersonService;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AESUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.FileUtil;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.Person;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.UpdateTool;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class RegPushServiceActivty extends AppCompatActivity {
    SharedPreferences sp;
    SharedPreferences.Editor spEditor;
    Handler handler;

    // 阿里云推送
    private CloudPushService mPushService;
    /**
     * Name and encrypted-password pairs from person.xml; starts as an empty list so a failed load
     * in onCreate leaves it empty rather than null.
     */
    List<Person> persons = new ArrayList<Person>();
    MyString.SimpleCrypto sm = new MyString.SimpleCrypto();
    String marketCode = "";

    /**
     * Class name of the screen that asked for login; loginSucc matches it by substring, so any
     * name containing e.g. AdvertWebView takes that branch.
     */
    private String preClass;
    /**
     * Passed on as the targetid extra to AdvertWebView or QRCodeScanActivity.
     */
    private String preClassStr;
    private boolean isFromMain = true;
    /**
     * When true and the reply's userType is "1", loginSucc records both the new and the previously
     * remembered login in the account database.
     */
    private boolean isAddCode = false;
    private boolean isNotify = false;
    /**
     * Assigned on each addAccount call; null until then.
     */
    private DbManager accdb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preferences file that loginSucc later writes credentials, versionId and logoutFlag
        // into.
        sp = getSharedPreferences("jallatix.xml", MODE_PRIVATE);
        spEditor = sp.edit();
        Intent intent = getIntent();
        // Defaults are isFromMain true and the other flags false, so a plain launch ends on
        // MainIndexActivity after a merchant login.
        isFromMain = intent.getBooleanExtra("isFromMain", true);
        isAddCode = intent.getBooleanExtra("isAddCode", false);
        isNotify = intent.getBooleanExtra("isNotify", false);
        preClass = intent.getStringExtra("preClass");
        preClassStr = intent.getStringExtra("preClassStr");

        try {
            String path = MyString.APP_ROOT_PATH + "/" + "person.xml";
            // Creates the file if needed so the stream can open on first run; any failure is only
            // logged and persons keeps its empty list.
            FileUtil.createNewFile(new File(path));
            persons = PersonService.getPersons(new FileInputStream(path));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must be set before setAlias or setTag, since both dereference mPushService.
        mPushService = PushServiceFactory.getCloudPushService();
    }

    // 使用默认配置，不受系统字体大小等设置影响
    @Override
    public Resources getResources() {
        // Each call resets the shared Resources configuration to defaults, so system font scaling
        // is ignored; this runs on every resource lookup, not once.
        Resources res  = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        res.updateConfiguration(configuration,res.getDisplayMetrics());
        return res;
    }
    /**
     * 设置 推送别名和标签
     * @param userId
     * @param shopCustomerId
     */
    public void setPushServer(String userId, String shopCustomerId) {
        // Alias and tags come from the static User fields, so saveUserAndLoginResult must have
        // filled them before this is called.
        setAlias();
        setTag(shopCustomerId);
    }

    /**
     * 以用户ID作为推送别名
     */
    private void setAlias() {
        // Registration is asynchronous and its result is only logged, so a failed alias does not
        // affect the login flow.
        mPushService.addAlias(User.userId, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("add alias " + User.userId+ " success\n");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.getLogger(getClass()).d("add alias " + User.userId+ " failed." + "errorCode: " + errorCode
                        + ", errorMsg:" + errorMessage + "\n");
            }
        });
    }


    /**
     * 设置 标签：经营户即"jingyinghu"，采购商即"caigoushang"
     * @param shopCustomerId 快递通
     */
    public void setTag(String shopCustomerId) {

        // Merchants (userType "1") get jingyinghu; everyone else, including a null userType, gets
        // caigoushang.
        String tag= "1".equals(User.userType) ? "jingyinghu" : "caigoushang";
        // LinkedHashSet keeps insertion order and drops repeats, so a market list "A,A" yields one
        // tag.
        Set<String> tags = new LinkedHashSet<String>();

        tags.add(tag);

        // shopCustomerId wins; the market list is used only when it is null or empty. Example:
        // merchant, no shopCustomerId, expressMarketCode "A,B" binds [jingyinghu, kuaiditongA,
        // kuaiditongB].
        if(User.shopCustomerId != null && User.shopCustomerId.length() > 0){
            tags.add("kuaiditong"+User.shopCustomerId);
        } else if(User.expressMarketCode != null && User.expressMarketCode.length() > 0){
            try {
                String[] pc = User.expressMarketCode.split(",");
                for(int i = 0; i < pc.length; i++){
                    tags.add("kuaiditong"+pc[i]);
                }
            } catch (Exception e) {
            }

        }

        // Copied into a final array so the callback can log exactly the tags that were sent.
        final String[] arr = tags.toArray(new String[tags.size()]);

        // Binding runs asynchronously and is only logged; nothing waits for it.
        mPushService.bindTag(CloudPushService.DEVICE_TARGET, arr, null, new CommonCallback(){
            @Override
            public void onSuccess(String response) {
                Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(arr) + " success\n" + response);
            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Logger.getLogger(getClass()).d("bind tag " + Arrays.toString(arr) + " failed." + "errorCode: " + errorCode
                        + ", errorMsg:" + errorMessage + "\n");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        super.onBackPressed();
    }

	public void toIntent() {
        // The new Handler uses the calling thread's looper and opens LoginActivity after 1000 ms;
        // this activity is not finished, so it stays beneath the login screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent mainIntent = new Intent(RegPushServiceActivty.this,LoginActivity.class);
                RegPushServiceActivty.this.startActivity(mainIntent);
                overridePendingTransition(R.anim.push_left_in,  R.anim.push_left_out);
            }
        }, 1000);
    }
	/**
	 * Accepts the login only when loginResult is SUCCESS in any letter case and the account has
	 * userType "1" or dyy "1"; otherwise it toasts. Saving runs before setPushServer and loginSucc
	 * because both read the User fields it fills.
	 */
	public void setUserAndLoginResult(String retStr, final String userName, final String passWord, final boolean defCheckedSave) {
		try {
            JSONObject job = new JSONObject(retStr);
            // get, unlike optString, throws when loginResult is absent, which sends a malformed
            // reply to the catch block.
            String loginResult = job.get("loginResult").toString();
            String userId = job.optString("userId");
            String loginId = job.optString("loginId");
            String userType = job.optString("userType");
            // optString turns a JSON null into the text "null"; stripping it leaves "" so only an
            // explicit "1" passes the check below.
            String dyy = job.has("dyy") ? job.optString("dyy", "").replace("null", "") : "";

            if (loginResult.toUpperCase().equals("SUCCESS")) {
                if ("1".equals(dyy) || "1".equals(userType)) {
                    // 保存帐号状态
                    saveUserAndLoginResult(retStr);
                    setPushServer(userId, "");
                    loginSucc(loginId, passWord, userType, defCheckedSave);
                    JallatixApplication.getNotifyStatus();
                } else {
                    DefaultToast.shortToast(x.app(), "请使用商家账号登录");
                }
            } else {
                DefaultToast.shortToastImage(x.app(), loginResult, 0);
            }
        } catch (Exception e) {
            JniUtils.initTime();
            DefaultToast.shortToastImage(x.app(), "获取数据失败，请重试", 0);
        }
	}

	/**
	 * Runs after User is filled: announces the login, stores or clears remembered credentials,
	 * optionally records accounts, then routes to the next screen and usually finishes.
	 */
	public void loginSucc(String loginId, String passWord, String userType, boolean defCheckedSave) {
        // 设置推流 uid
        StreamingEnv.updateUid(User.userId);
        // The local broadcast stays inside this app, and listen_login_succ receivers hear of the
        // login before any navigation happens.
        Intent intentt = new Intent();
        intentt.setAction("listen_login_succ");
        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intentt);


        // Captures the previously remembered login before it is overwritten below; addAccount
        // needs both the old and the new pair.
        String nowUserName = sp.getString("loginUserName", "");
        String nowPassword = sp.getString("loginPassWord", "");

        spEditor.putString("loginUserName", loginId);
        spEditor.putString("loginPassWord", passWord);
        spEditor.putBoolean("defCheckedSave", defCheckedSave);//保存复选框状态
        // Only a non-empty password with the remember box checked is kept; otherwise both stored
        // fields are blanked, while defCheckedSave is still saved.
        if (passWord.length() > 0 && defCheckedSave) {
            // 自己维护的简单数据库person.xml

            // 用于标识当前用户名是否需要添加
            boolean isNeedAdd = true;
            Person p = null;

            // Scans for loginId. Same decrypted password: stop, nothing to add. Different
            // password: remove that entry and re-add it at the end with the new one. Removing
            // inside the loop works because break follows at once.
            for (int i = 0; i < persons.size(); i++) {
                p = persons.get(i);
                try {
                    // An entry whose password fails to decrypt is skipped by the catch and cannot
                    // count as a match.
                    String pass = AESUtils.des(p.getPassword(), null,
                            Cipher.DECRYPT_MODE);
                    if (p.getName().equals(loginId)) {
                        isNeedAdd = false;

                        // 登录密码未变
                        if (pass.equals(passWord)) {
                            break;
                        } else {
                            // 登录密码变了，进行当前密码的更新
                            persons.remove(i);
                            isNeedAdd = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
            }
            // 添加或更新
            if (isNeedAdd) {
                try {
                    // Encrypted with the same AESUtils.des call used above to decrypt, and stored
                    // with id 0.
                    String keyPwd = AESUtils.des(passWord, null,
                            Cipher.ENCRYPT_MODE);
                    persons.add(new Person(0, loginId, keyPwd));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // Rewrites the whole file from the in-memory list on every remembered login; a
                // write failure is only logged.
                FileOutputStream fos = new FileOutputStream(new File(
                        MyString.APP_ROOT_PATH + "/" + "person.xml"));
                PersonService.save(persons, fos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            spEditor.putString("loginUserName", "");
            spEditor.putString("loginPassWord", "");
        }
        // logoutFlag false and the current version name are committed together with the credential
        // changes by one asynchronous apply.
        spEditor.putBoolean("logoutFlag", false);
        String newName = UpdateTool.getVerName(this);
        spEditor.putString("versionId", newName);
        spEditor.apply();

        // Gated by the launch extra and by the userType argument taken from the reply.
        if (isAddCode && "1".equals(userType)) {
            addAccount(loginId, passWord, nowUserName, nowPassword);
        }
        Intent mainIntent = null;
        // With a preClass the user returns to a target screen; without one, routing depends on
        // User.userType, User.dyy and isFromMain.
        if (preClass != null) {
            try {
                // Recharge callers are routed by User.userType: merchants to MemberRecharge,
                // everyone else to BuyerVipChargeActivity.
                if ((preClass.contains("MemberRecharge") || preClass.contains("BuyerVipChargeActivity"))) {
                    if (User.userType.equals("1")) {
                        mainIntent = new Intent(RegPushServiceActivty.this, MemberRecharge.class);
                    } else {
                        mainIntent = new Intent(RegPushServiceActivty.this, BuyerVipChargeActivity.class);
                    }
                } else if(preClass.contains("AdvertWebView")){
                    mainIntent = new Intent(RegPushServiceActivty.this, AdvertWebView.class);
                    //target id
                    mainIntent.putExtra("targetid", preClassStr);
                    //是否推送启动
                    mainIntent.putExtra("isNotify", isNotify);
                } else if(preClass.contains("QRCodeScanActivity")){
                    mainIntent = new Intent(RegPushServiceActivty.this, QRCodeScanActivity.class);
                    //target id
                    mainIntent.putExtra("targetid", preClassStr);
                } else if(preClass.contains("LaoBanniangWebViewActivity")){
                    // Opens AdvertWebView on a fixed page whose query carries User.uuid.
                    mainIntent = new Intent(RegPushServiceActivty.this, AdvertWebView.class);
                    //target id
                    mainIntent.putExtra("targetid", "https://wap.market.example/beauty_boss?uuid="+User.uuid);
                } else {
                    // Any other value must be a full class name; if it cannot be loaded, the catch
                    // falls back to MainIndexActivity.
                    mainIntent = new Intent(RegPushServiceActivty.this, Class.forName(preClass));
                }
            } catch (ClassNotFoundException e) {
                mainIntent = new Intent(RegPushServiceActivty.this, MainIndexActivity.class);
            }
            // An IndexPage caller gets the intent back as this activity's result instead of a new
            // screen; a result only reaches a caller that started this activity for one.
            if (preClass.contains("IndexPage")) {
                setResult(RESULT_OK, mainIntent);
            } else {
                startActivity(mainIntent);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else {
            // No preClass: a non-merchant with dyy "1" goes to DyyIndexActivity with the task
            // cleared above it.
            if (!"1".equals(User.userType) && "1".equals(User.dyy)) {
                Intent intent = new Intent(this, DyyIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } else if (!"1".equals(User.userType)) {
                // Other non-merchants only see a toast; the early return skips finish, so this
                // screen stays open although credentials were already saved.
                DefaultToast.shortToast(x.app(), "请使用商家账号登录");
                return;
            } else if (!isFromMain) {
                Intent intent = new Intent();
                intent.setAction("refresh_mine");
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
            } else {
                Intent intent = new Intent(this, MainIndexActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("address", 0);
                startActivity(intent);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
	}

	/*
	 * 保存用户信息
	 */
	public static void saveUserAndLoginResult(String retStr) { 
		// On a loginResult of exactly SUCCESS, every parsed field is written both to the User
		// holder and to SPUtils preferences; any other result only shows a toast and changes
		// nothing.
		try {
            org.json.JSONObject job = new org.json.JSONObject(retStr);
            String loginResult = job.get("loginResult").toString();
            String uuid = job.optString("uuid");
            String nick = job.optString("nick");
            String userId = job.optString("userId");
            String loginId = job.optString("loginId");
            String email = job.optString("email");
            String mobile = job.optString("mobile");
            // A mobile value of the text false is stored as empty.
            mobile = "false".equals(mobile) ? "" : mobile;
            String dyy = job.has("dyy") ? job.optString("dyy", "").replace("null", "") : "";

            String bbsId = job.optString("bbsId");
            String code = job.optString("marketCode");
            String subCode = job.optString("submarket");
            String userType = job.optString("userType");
            // A non-numeric or empty market code falls back to "14", in User and in preferences
            // alike.
            code = MyString.isNumeric(code) ? code : "14";
            // isNull is true for a missing key or a JSON null; either gives "".
            String operator = job.isNull("operator") ? "" : job.optString("operator").toString().replace("null", "");
            String signStatus = job.optString("signStatus").toString();
            String userStatus = job.optString("userStatus").toString();
            String shopId = job.optString("shopId").toString().replace("null", "");
            String shopName = job.optString("shopName").toString().replace("null", "");
            // A null tenant status becomes "0", unlike the other fields here, which become empty.
            String shopeStatus = job.optString("lesseeStatus").toString().replace("null", "0");
            String avatar = job.optString("avatar").toString().replace("null", "").replaceAll("\"", "");
            // Missing or null userPrime gives a fixed default label; quotes are stripped from a
            // present value.
            String buyervip = job.isNull("userPrime")? "非会员" : job.optString("userPrime").replace("null", "").replaceAll("\"", "");

            boolean mobileStatus = job.optBoolean("mobileStatus");
            if (loginResult.equals("SUCCESS")) {
                // 用户开通批发通状态
                String creditIntegrea = "";
                try {
                    creditIntegrea = job.optString("creditIntegrea");
                } catch (Exception e1) {
                }
                String shopCustomerId = "";
                String buyervipType = "";
                if (creditIntegrea != null) {
                    try {
                        // Values of length 0 or 1 skip parsing and reset vip and cs_autoflag.
                        if (creditIntegrea.length() > 1) {
                            // Parsed with fastjson; any parse or null error lands in the catch,
                            // which resets vip, cs_autoflag and buyervipType.
                            creditIntegreaModel ext = JSON.parseObject(creditIntegrea, creditIntegreaModel.class);
                            User.vip = ext.getVip();
                            // 缓存权益
                            if (ext != null && ext.getExpressDetail() != null) {
                                // With express detail present, the customer id later feeds setTag,
                                // and the market string is the comma list that setTag splits.
                                User.expressAcess = true;
                                shopCustomerId = ext.getExpressDetail().getCustomer();
                                User.expressMarketCode = ext.getExpressDetail().getMarket();
                                String flag = ext.getExpressDetail().getAuto();
                                SPUtils.put(x.app(), "cs_autoflag", flag);
                            }else{
                                // 数据复位
                                SPUtils.put(x.app(), "cs_autoflag", "0");
                            }
                            // Only the first comma-separated part decides: "0,5" gives false,
                            // "1,5" true; a value with no comma leaves User.isMemeber unchanged.
                            if(ext.getIsMember().length() > 0 && ext.getIsMember().contains(",")){
                                String[] isMember = ext.getIsMember().split(",");
                                if("0".equals(isMember[0])){
                                    User.isMemeber = false;
                                }else{
                                    User.isMemeber = true;
                                }
                            }

                            // The first part of userPrime becomes the buyer vip type, e.g. "2,x"
                            // gives "2"; otherwise it stays "".
                            if(ext.getUserPrime() != null && ext.getUserPrime().contains(",")){
                                buyervipType = ext.getUserPrime().split(",")[0];
                            }
                        } else {
                            User.vip = "";
                            SPUtils.put(x.app(), "cs_autoflag", "0");
                        }
                    } catch (Exception e) {
                        // 数据复位
                        User.vip = "";
                        SPUtils.put(x.app(), "cs_autoflag", "0");
                        buyervipType = "";
                    }
                } else {
                    User.vip = "";
                    SPUtils.put(x.app(), "cs_autoflag", "0");
                }
                // These in-memory fields are what setPushServer and loginSucc read afterwards.
                User.uuid = uuid;
                User.bbsId = bbsId;
                User.nick = nick;
                User.avatar = avatar;
                User.userId = userId;
                User.loginid = loginId;
                User.email = email;
                User.mobile = mobile;
                User.userType = userType;
                User.operator = operator;
                User.signStatus = signStatus;
                User.userStatus = userStatus;
                User.shopId = shopId;
                User.shopName = shopName;
                User.mobileStatus = mobileStatus;
                User.marketCode = code;
                User.submarket = subCode;
                User.shopCustomerId = shopCustomerId;
                // 用户开通批发通状态
                User.lesseeStatus = shopeStatus;
                User.buyervip = buyervip;
                User.buyervipType = buyervipType;
                User.dyy = dyy;
                SPUtils.put(x.app(), "vip", User.vip);
                SPUtils.put(x.app(), "buyervip", User.buyervip);
                SPUtils.put(x.app(), "buyervipType", User.buyervipType);
                // 保存用户信息
                SPUtils.put(x.app(), "uuid", uuid);
                SPUtils.put(x.app(), "bbsId", bbsId); // 论坛id
                SPUtils.put(x.app(), "loginid", loginId);
                SPUtils.put(x.app(), "nick", nick);
                SPUtils.put(x.app(), "avatar", avatar);
                SPUtils.put(x.app(), "userId", userId);
                SPUtils.put(x.app(), "email", email);
                SPUtils.put(x.app(), "mobile", mobile);
                // 用户类型,1为经营户
                SPUtils.put(x.app(), "userType", userType);
                SPUtils.put(x.app(), "operator", operator);
                SPUtils.put(x.app(), "signStatus", signStatus);
                SPUtils.put(x.app(), "userStatus", userStatus);
                SPUtils.put(x.app(), "shopName", shopName);
                SPUtils.put(x.app(), "shopId", shopId);
                SPUtils.put(x.app(), "mobileStatus", mobileStatus);

                // These four are saved from User as currently held; of them, only isMemeber and
                // expressAcess can change in this method.
                SPUtils.put(x.app(), "isMemeber", User.isMemeber);
                SPUtils.put(x.app(), "isCanBuyMCT", User.isCanBuyMCT);
                SPUtils.put(x.app(), "isCanDeliveryMCT", User.isCanDeliveryMCT);
                SPUtils.put(x.app(), "expressAcess", User.expressAcess);
                // 市场代码，非数字时默认为"14"
                SPUtils.put(x.app(), "marketCode", code);
                SPUtils.put(x.app(), "submarket", subCode);
                // 用户开通批发通状态
                SPUtils.put(x.app(), "lesseeStatus", shopeStatus);
                SPUtils.put(x.app(), "dyy", dyy);
                // 快递通 customer
                SPUtils.put(x.app(), "shopCustomerId", shopCustomerId);

                // 论坛头像地址
                String authorid = StringsUtils.formatAuthorid(bbsId);
                // Forum avatar address built from the formatted bbsId and stored under bbsid_url.
                String bbsAvatar = "http://bbs.market.example/uc_server/data/avatar/"+ authorid +"_avatar_middle.jpg";
                SPUtils.put(x.app(), "bbsid_url", bbsAvatar);
            } else {
                DefaultToast.shortToastImage(x.app(), loginResult, 0);
            }
        } catch (Exception e) {
			e.printStackTrace();
        }
	}
	/**
	 * Upserts rows keyed by account: an existing row gets the new password and time, a missing one
	 * is inserted. The new login is written first, then the previously remembered one; empty names
	 * are skipped and database errors are only logged.
	 */
	private void addAccount(String userName, String passWord, String nowUserName, String nowPassword) {
		accdb = initXutils.initDB("accountdb.db");
		try {
            if (!TextUtils.isEmpty(userName)) {
                // findFirst returns null when no row matches, which selects the insert branch.
                accountdb accdb_data = accdb.selector(accountdb.class).where("account", "=", userName).findFirst();
                if (accdb_data != null) {
                    accdb_data.setTime(MyString.toDatabaseDateFormat());
                    accdb_data.setPassword(passWord);
                    accdb.update(accdb_data);
                } else {
                    accdb_data = new accountdb();
                    accdb_data.setTime(MyString.toDatabaseDateFormat());
                    accdb_data.setAccount(userName);
                    accdb_data.setPassword(passWord);
                    accdb.saveBindingId(accdb_data);
                }
            }
            if (!TextUtils.isEmpty(nowUserName)) {
                accountdb accdb_data = accdb.selector(accountdb.class).where("account", "=", nowUserName).findFirst();
                if (accdb_data != null) {
                    accdb_data.setTime(MyString.toDatabaseDateFormat());
                    accdb_data.setPassword(nowPassword);
                    accdb.update(accdb_data);
                } else {
                    accdb_data = new accountdb();
                    accdb_data.setTime(MyString.toDatabaseDateFormat());
                    accdb_data.setAccount(nowUserName);
                    accdb_data.setPassword(nowPassword);
                    accdb.saveBindingId(accdb_data);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
	}
}
