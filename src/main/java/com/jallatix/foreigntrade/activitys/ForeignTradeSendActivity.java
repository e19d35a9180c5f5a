/*
 * Runs a form that creates or edits a service listing. The form holds a company name, a license
 * image, up to three display images, contact fields, a three-level area choice and an
 * introduction. initView reads the intent extras, and when change is 1 it calls getChangeData,
 * whose response feeds changeView and the getChangeArea lookups that turn stored area ids back
 * into a label. Each image slot goes through a permission check and a picker, then upLicense
 * uploads the image and stores the returned URL in that slot's fields. The address dialog chains
 * getArea, getArea2 and getArea3, posting to the handler to fill three spinners and set shengId,
 * shiId and xianId. toSubmit checks all of this shared state and posts it to the insert or update
 * endpoint.
 */
package com.jallatix.foreigntrade.activitys;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.BaseActivity;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.foreigntrade.model.ForrignTradeEditBean;
import com.jallatix.foreigntrade.utils.PicUtil;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_foreign_trade_send)
public class ForeignTradeSendActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    /**
     * Shows the same service label as the page title, chosen from index in initView.
     */
    @ViewInject(R.id.foreign_trade_send_type)
    private TextView serType;
    @ViewInject(R.id.foreign_trade_send_company)
    private EditText comany;

    @ViewInject(R.id.foreign_trade_send_licensePicture)
    private ImageView licensePicture;
    @ViewInject(R.id.licensePicture_iv_delete)
    private ImageView licensePictureDelete;
    /**
     * Holds at most one entry for the license slot. That entry is the local path of the picked
     * file, or the server URL in edit mode. A non-empty list together with a non-empty urlLicense
     * marks the slot as filled, so a tap shows a preview instead of the picker.
     */
    private ArrayList<String> pathLicense = new ArrayList<String>();
    /**
     * Server URL of the uploaded license image, sent as licensePicture. Empty means no license,
     * and toSubmit refuses to continue.
     */
    private String urlLicense = "";

    @ViewInject(R.id.foreign_trade_send_pictureUrlSa)
    private ImageView pictureUrlSa;
    @ViewInject(R.id.pictureUrlSa_iv_delete)
    private ImageView pictureUrlSaDelete;
    /**
     * Same role as pathLicense for the first display image slot.
     */
    private ArrayList<String> pathSa = new ArrayList<String>();
    /**
     * Reduced-size URL of the first display image, sent in the compacted pictureUrlSa/Sb/Sc set.
     * When only the full URL is stored, changeView derives it at size 128.
     */
    private String urlSa = "";
    /**
     * Full-size URL of the first display image, sent in the compacted pictureUrlA/B/C set. A fresh
     * upload stores the same returned URL here and in urlSa.
     */
    private String urlSaBig = "";

    @ViewInject(R.id.foreign_trade_send_pictureUrlSb)
    private ImageView pictureUrlSb;
    @ViewInject(R.id.pictureUrlSb_iv_delete)
    private ImageView pictureUrlSbDelete;
    /**
     * The urlSb, urlSbBig and pathSb fields play the same roles as the Sa fields, for the second
     * display image slot.
     */
    private String urlSb = "";
    private String urlSbBig = "";
    private ArrayList<String> pathSb = new ArrayList<String>();

    @ViewInject(R.id.foreign_trade_send_pictureUrlSc)
    private ImageView pictureUrlSc;
    @ViewInject(R.id.pictureUrlSc_iv_delete)
    private ImageView pictureUrlScDelete;
    /**
     * The urlSc, urlScBig and pathSc fields play the same roles as the Sa fields, for the third
     * display image slot.
     */
    private String urlSc = "";
    private String urlScBig = "";
    private ArrayList<String> pathSc = new ArrayList<String>();

    @ViewInject(R.id.foreign_trade_send_contacter)
    private EditText contacter;
    @ViewInject(R.id.foreign_trade_send_mobile)
    private EditText mobile;
    @ViewInject(R.id.foreign_trade_send_phone)
    private EditText phone;
    @ViewInject(R.id.foreign_trade_send_QQ)
    private EditText qq;
    @ViewInject(R.id.foreign_trade_send_email)
    private EditText email;

    /**
     * Tapping this label opens the area dialog. It only displays "province/city/county"; toSubmit
     * checks the three id fields, not this text.
     */
    @ViewInject(R.id.foreign_trade_send_location)
    private TextView location;

    @ViewInject(R.id.foreign_trade_send_address)
    private EditText address;
    @ViewInject(R.id.foreign_trade_send_intro)
    private EditText intro;

    @ViewInject(R.id.submit)
    private Button submit;
    @ViewInject(R.id.loading_view)
    private LinearLayout loadingView;

    /**
     * The dialog, its inflated view, its spinners and its confirm button are created again on
     * every showAddressDialog call, so these fields always point at the dialog opened most
     * recently.
     */
    private AlertDialog addressDialog;
    private View addressView;
    private Spinner shdzAddSpinner1, shdzAddSpinner2, shdzAddSpinner3;
    private Button addBtn;
    /**
     * Created in setHandler. getArea2 and getArea3 post messages 2 and 3 to it once their lists
     * are parsed, and showAddressDialog posts message 1.
     */
    private Handler handler;
    /**
     * Display names for the three spinners. Index 0 always holds a placeholder prompt, so a real
     * entry i of the server list sits at position i + 1.
     */
    String[] shengStrings;
    String[] shiStrings;
    String[] xianStrings;
    /**
     * Names last picked in each spinner. The confirm button joins them into the location label.
     */
    private String curSheng, curShi, curXian;
    /**
     * Names resolved in edit mode by the getChangeArea lookups. The label is written only once all
     * three are non-empty, so the three parallel requests can finish in any order.
     */
    private String shengName = "", shiName = "", xianName = "";
    /**
     * Parallel to the name arrays but without the placeholder. Each map holds areaid and chaname,
     * and the spinner listeners search these maps by name to find the id.
     */
    ArrayList<HashMap<String, Object>> shengList = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> shiList = new ArrayList<HashMap<String, Object>>();
    ArrayList<HashMap<String, Object>> xianList = new ArrayList<HashMap<String, Object>>();
    /**
     * Selected area ids, submitted as state, city and district. An empty string means nothing is
     * chosen, and toSubmit rejects it.
     */
    String shengId = "", shiId = "", xianId = "";

    /**
     * Tapping this image previews a bundled sample logo image.
     */
    @ViewInject(R.id.foreign_trade_send_licenseLogo)
    private ImageView licenseLoge;

    /**
     * Record id from the intent. getChangeData sends it to load the record, and toSubmit sends it
     * in edit mode.
     */
    private int id = 0;
    /**
     * 0 selects the first service kind; any other value selects the second (see initView).
     */
    private int index = 0;
    /**
     * Sent as serviceType on submit. initView overwrites it from index, so the default only
     * matters before initView runs.
     */
    private String type = "3";
    /**
     * 1 means edit mode: the record is loaded, the form posts to the update endpoint, and unused
     * picture keys are sent as empty strings.
     */
    private int change = 0;
    /**
     * Record loaded by getChangeData. changeView reads it only when it is non-null.
     */
    private ForrignTradeEditBean.SerAppBean bean;
    /**
     * Kept so onPause can close the soft keyboard.
     */
    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // Missing extras default to 0, which means record id 0, the first service kind and create
        // mode.
        id = getIntent().getIntExtra("id", 0);
        index = getIntent().getIntExtra("index", 0);
        change = getIntent().getIntExtra("change", 0);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // index 0 gives serviceType "3" with the international logistics title. Any other value
        // gives serviceType "7" with the foreign trade company title. Only the type string reaches
        // the server; the titles are display only.
        if (index == 0) {
            type = "3";
            title.setText("国际物流");
            serType.setText("国际物流");
        } else {
            type = "7";
            title.setText("外贸公司");
            serType.setText("外贸公司");
        }
        // The image slot handlers are wired before any edit data arrives, so changeView only has
        // to fill state and show delete icons.
        initImagview();
        location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province list is fetched fresh on every tap; the dialog opens only after it
                // has been parsed.
                getArea();
            }
        });
        submit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
        // Edit mode switches the button text to the modify wording and loads the existing record.
        // Create mode leaves every field empty.
        if (change == 1) {
            submit.setText("修改");
            getChangeData();
        }
    }

    /**
     * Loads the record with the given id and uuid, then hands the parsed SerApp part to
     * changeView. The loading view stays visible until either callback hides it.
     */
    private void getChangeData() {
        String url = MyString.APP_SERVER_PATH + "login/foreigntrade/edit.htm";
        // Cleared first, so a failed or empty response never leaves an older record for
        // changeView.
        bean = null;
        loadingView.setVisibility(View.VISIBLE);
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + id);
        param.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, param, new OkHttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // A response that contains the sessionId-parameter marker text is treated as a
                    // lost login. The user is sent to LoginActivity, and the form stays unfilled.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        com.alibaba.fastjson.JSONObject root = JSON.parseObject(result);
                        // Only the literal string "true" in resultFlag counts as success. Any
                        // other value shows the server's info text.
                        if ("true".equals(root.getString("resultFlag"))) {
                            ForrignTradeEditBean jb = JSON.parseObject(result, ForrignTradeEditBean.class);
                            bean = jb.getSerApp();
                            // When SerApp is null the form stays empty and no message is shown.
                            if (bean != null) {
                                changeView();
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), root.getString("info"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取数据失败");
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (imm != null) {  // 强制隐藏键盘
            // The decor view's window token closes the keyboard whichever EditText holds focus.
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Copies the loaded record into the form and the slot state fields. For each display slot it
     * reconciles the stored reduced-size URL (PictureUrlSx) with the full-size URL (PictureUrlX),
     * so both fields end up filled whenever either was stored.
     */
    private void changeView() {
        comany.setText(bean.getCompany());
        // Only a null check guards the license. The stored value becomes both urlLicense and the
        // single pathLicense entry, so the slot counts as filled and a tap previews it.
        if (bean.getLicensePicture() != null) {
            Glide.with(this).load(MyString.getGlideUrl(bean.getLicensePicture(), 400)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(licensePicture);
            urlLicense = bean.getLicensePicture();
            pathLicense.clear();
            pathLicense.add(urlLicense);
            licensePictureDelete.setVisibility(View.VISIBLE);
        }
        // A slot is restored only if at least one of its two URLs is non-empty. The preview always
        // loads a size-400 path built by MyString.toSelecctImagPath from whichever URL is used.
        if ((bean.getPictureUrlSa() != null && bean.getPictureUrlSa().length() > 0) || (bean.getPictureUrlA() != null && bean.getPictureUrlA().length() > 0)) {
            pathSa.clear();
            pictureUrlSaDelete.setVisibility(View.VISIBLE);
            String picPath = "";
            // When both URLs are stored, they are kept as they are, and the preview comes from the
            // reduced one.
            if (bean.getPictureUrlSa() != null && bean.getPictureUrlA() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSa(), 400);
                urlSa = bean.getPictureUrlSa();
                urlSaBig = bean.getPictureUrlA();
            } else if (bean.getPictureUrlSa() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSa(), 400);
                urlSa = bean.getPictureUrlSa();
                urlSaBig = toSelecctImagPath(bean.getPictureUrlSa(), 400);
            } else if (bean.getPictureUrlA() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlA(), 400);
                urlSa = toSelecctImagPath(bean.getPictureUrlA(), 128);
                urlSaBig = bean.getPictureUrlA();
            }
            // Adding the reduced URL marks the slot as filled, so a tap previews it instead of
            // opening the picker.
            pathSa.add(urlSa);
            Glide.with(this).load(picPath).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSa);
        }
        // The second slot uses the same three-way choice, with the Sb/B pair.
        if ((bean.getPictureUrlSb() != null && bean.getPictureUrlSb().length() > 0) || (bean.getPictureUrlB() != null && bean.getPictureUrlB().length() > 0)) {
            pathSb.clear();
            pictureUrlSbDelete.setVisibility(View.VISIBLE);
            String picPath = "";
            if (bean.getPictureUrlSb() != null && bean.getPictureUrlB() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSb(), 400);
                urlSb = bean.getPictureUrlSb();
                urlSbBig = bean.getPictureUrlB();
            } else if (bean.getPictureUrlSb() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSb(), 400);
                urlSb = bean.getPictureUrlSb();
                urlSbBig = toSelecctImagPath(bean.getPictureUrlSb(), 400);
            } else if (bean.getPictureUrlB() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlB(), 400);
                urlSb = toSelecctImagPath(bean.getPictureUrlB(), 128);
                urlSbBig = bean.getPictureUrlB();
            }
            pathSb.add(urlSb);
            Glide.with(this).load(picPath).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSb);
        }
        // The third slot uses the same three-way choice, with the Sc/C pair.
        if ((bean.getPictureUrlSc() != null && bean.getPictureUrlSc().length() > 0) || (bean.getPictureUrlC() != null && bean.getPictureUrlC().length() > 0)) {
            pathSc.clear();
            pictureUrlScDelete.setVisibility(View.VISIBLE);
            String picPath = "";
            if (bean.getPictureUrlSc() != null && bean.getPictureUrlC() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSc(), 400);
                urlSc = bean.getPictureUrlSc();
                urlScBig = bean.getPictureUrlC();
            } else if (bean.getPictureUrlSc() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlSc(), 400);
                urlSc = bean.getPictureUrlSc();
                urlScBig = toSelecctImagPath(bean.getPictureUrlSc(), 400);
            } else if (bean.getPictureUrlC() != null) {
                picPath = MyString.toSelecctImagPath(bean.getPictureUrlC(), 400);
                urlSc = toSelecctImagPath(bean.getPictureUrlC(), 128);
                urlScBig = bean.getPictureUrlC();
            }
            pathSc.add(urlSc);
            Glide.with(this).load(picPath).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSc);
        }
        contacter.setText(bean.getContacter());
        mobile.setText(bean.getMobile());
        phone.setText(bean.getPhone());
        qq.setText(bean.getQq());
        email.setText(bean.getEmail());
        // Area names are resolved only when province, city and district ids are all stored. If any
        // level is missing, the ids already copied are kept but the location label stays blank.
        if (bean.getState() != null) {
            shengId = bean.getState();
            if (bean.getCity() != null) {
                shiId = bean.getCity();
                if (bean.getDistrict() != null) {
                    xianId = bean.getDistrict();
                    // These three requests run in parallel. getChangeArea finds the province name
                    // in the top-level list, getChangeArea2 finds the city among the province's
                    // children, and getChangeArea3 finds the district among the city's children.
                    // Whichever finishes last writes the full label.
                    getChangeArea(shengId);
                    getChangeArea2(shengId);
                    getChangeArea3(shiId);
                }
            }
        }
        address.setText(bean.getAddress());
        intro.setText(bean.getIntro());
        submit.setText("修改");
    }

    /**
     * Turns a stored image path into one that MyString.addImgSize can size; null becomes "". For
     * example, "/x//y.jpg" with 400: the leading slash is dropped ("x//y.jpg"), "i000/" is
     * prefixed ("i000/x//y.jpg"), "//" collapses ("i000/x/y.jpg"), and the result goes to
     * addImgSize with 400.
     */
    public static String toSelecctImagPath(String pic, int size) {
        if (pic == null) {
            return "";
        }
        // Any value that contains "http" anywhere is returned unchanged, with no size applied.
        if (pic.indexOf("http") > -1) {
            return pic;
        }
        if (pic.startsWith("/")) {
            pic = pic.substring(1);
        }
        // Paths that already start with "i00" keep their own prefix; all other paths get "i000/".
        if (!pic.startsWith("i00")) {
            pic = "i000/" + pic;
        }
        // String.replace makes a single left-to-right pass, so "///" becomes "//" and not "/".
        pic = pic.replace("//", "/");
        return MyString.addImgSize(pic, size);
    }

    /**
     * Fetches the same top-level list that getArea uses and stores the chaname of the entry whose
     * areaid equals the shengId field into shengName. The label is set only if the city and
     * district names are already known.
     */
    private void getChangeArea(final String state) {
        try {
            String url = MyString.APP_SERVER_PATH + "common/areaList.htm?areaid=8";
            loadingView.setVisibility(View.VISIBLE);
            XUtilsHttp.Get(url, new HashMap(), new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loadingView.setVisibility(View.GONE);
                    // Same lost-login handling as getChangeData. In that case the label is never
                    // filled.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            JSONArray root1 = new JSONArray(result);
                            int iSize = root1.length();
                            for (int i = 0; i < iSize; i++) {
                                JSONObject obj = (JSONObject) root1.get(i);
                                // ids are compared as strings. If no entry matches, shengName
                                // stays empty and the label is never written.
                                if (shengId.equals(obj.getString("areaid"))) {
                                    shengName = obj.getString("chaname");
                                    if (shengName.length() > 0 && shiName.length() > 0 && xianName.length() > 0) {
                                        location.setText(shengName + "/" + shiName + "/" + xianName);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                }
            });
        } catch (Exception e) {
            // Exceptions thrown while building or starting the request are only logged.
            Log.d("areaErr", e.toString());
        }
    }

    /**
     * The parameter shadows the shengId field and only builds the child-list URL. The match below
     * uses the shiId field, so the field must be set before the response arrives, as changeView
     * does.
     */
    private void getChangeArea2(final String shengId) {
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm?areaid=" + shengId;
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, new HashMap(), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    JSONArray root1 = new JSONArray(result);
                    int iSize = root1.length();   //list size
                    for (int i = 0; i < iSize; i++) {
                        JSONObject obj = (JSONObject) root1.get(i);
                        // Stores the matching city name and writes the label only if the province
                        // and district names are already present.
                        if (shiId.equals(obj.getString("areaid"))) {
                            shiName = obj.getString("chaname");
                            if (shengName.length() > 0 && shiName.length() > 0 && xianName.length() > 0) {
                                location.setText(shengName + "/" + shiName + "/" + xianName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
            }
        });
    }

    /**
     * Lists the children of the given city and stores the name whose id equals xianId into
     * xianName. The label rule is the same as in the other two lookups.
     */
    private void getChangeArea3(final String shiId) {
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm?areaid=" + shiId;
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, new HashMap(), new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    JSONArray root1 = new JSONArray(result);
                    int iSize = root1.length();   //list size
                    for (int i = 0; i < iSize; i++) {
                        JSONObject obj = (JSONObject) root1.get(i);
                        if (xianId.equals(obj.getString("areaid"))) {
                            xianName = obj.getString("chaname");
                            if (shengName.length() > 0 && shiName.length() > 0 && xianName.length() > 0) {
                                location.setText(shengName + "/" + shiName + "/" + xianName);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
            }
        });
    }

    /**
     * Checks the form in a fixed order and stops at the first problem with a toast, so the user
     * fixes one field at a time. When all checks pass it builds the parameter map and posts it to
     * insert, or to update in edit mode.
     */
    private void toSubmit() {
        if (comany.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请填写机构名或公司名称");
            return;
        }
        // A license is required. urlLicense is set only after a successful upload or when an edit
        // record is loaded.
        if (urlLicense.length() < 1) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请上传企业认证图片");
            return;
        }
        // At least one display slot must hold a reduced-size URL, and at least one must hold a
        // full-size URL. Both are set together by upLicense, so these checks pass only when an
        // upload has finished and not while one is still running.
        if (urlSa.length() < 1 && urlSb.length() < 1 && urlSc.length() < 1) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请至少上传一张企业形象图片");
            return;
        }
        if (urlSaBig.length() < 1 && urlSbBig.length() < 1 && urlScBig.length() < 1) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请重新上传企业形象图片");
            return;
        }
        if (contacter.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请填写联系人姓名");
            return;
        }
        if (mobile.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请填写手机号码");
            return;
        }
        // The empty case was already rejected, so only lengths from 8 to 11 pass. For example, 7
        // characters fail, "12345678" passes and 12 characters fail. Only length is checked, not
        // the content.
        if ((mobile.getText().toString().trim().length() > 0 && mobile.getText().toString().trim().length() < 8) || mobile.getText().toString().trim().length() > 11) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请先填写正确手机号码");
            return;
        }
        // ids are checked from the top level down, so a missing province is reported before a
        // missing city.
        if (shengId.length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请选择省份");
            return;
        }
        if (shiId.length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请选择城市");
            return;
        }
        if (xianId.length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请选择区县");
            return;
        }
        if (address.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请填写详细地址");
            return;
        }
        if (intro.getText().toString().trim().length() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请填写机构介绍");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "login/foreigntrade/insert.htm";
        // The loading view is shown before the request is built, and only the request callbacks
        // hide it again.
        if (change == 1) {
            url = MyString.APP_SERVER_PATH + "login/foreigntrade/update.htm";
        }
        Map<String, String> param = new HashMap<>();
        param.put("serviceType", type);
        param.put("uuid", User.uuid);
        // The raw text is sent, while the checks above tested the trimmed text.
        param.put("address", address.getText().toString());
        param.put("city", shiId);
        param.put("company", comany.getText().toString());
        param.put("contacter", contacter.getText().toString());
        param.put("district", xianId);
        param.put("state", shengId);
        param.put("email", email.getText().toString());
        param.put("qq", qq.getText().toString());
        param.put("intro", intro.getText().toString());
        param.put("licensePicture", urlLicense);
        param.put("mobile", mobile.getText().toString());
        param.put("phone", phone.getText().toString());
        param.put("appid", "2");
        // Non-empty reduced URLs are compacted into the Sa, Sb, Sc keys in slot order. For
        // example, if only slots B and C are filled, pictureUrlSa gets urlSb and pictureUrlSb gets
        // urlSc.
        List<String> strList = new ArrayList<>();
        if (urlSa != null && urlSa.length() > 0) {
            strList.add(urlSa);
        }
        if (urlSb != null && urlSb.length() > 0) {
            strList.add(urlSb);
        }
        if (urlSc != null && urlSc.length() > 0) {
            strList.add(urlSc);
        }
        if (strList.size() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请重新上传企业形象图片");
        } else if (strList.size() == 1) {
            param.put("pictureUrlSa", strList.get(0));
            if (change == 1) {
                param.put("pictureUrlSb", "");
                param.put("pictureUrlSc", "");
            }
        } else if (strList.size() == 2) {
            param.put("pictureUrlSa", strList.get(0));
            param.put("pictureUrlSb", strList.get(1));
            if (change == 1) {
                param.put("pictureUrlSc", "");
            }
        } else if (strList.size() == 3) {
            param.put("pictureUrlSa", strList.get(0));
            param.put("pictureUrlSb", strList.get(1));
            param.put("pictureUrlSc", strList.get(2));
        }
        // The full-size URLs are compacted the same way into the A, B, C keys, separately from the
        // reduced ones.
        strList = new ArrayList<>();
        if (urlSaBig != null && urlSaBig.length() > 0) {
            strList.add(urlSaBig);
        }
        if (urlSbBig != null && urlSbBig.length() > 0) {
            strList.add(urlSbBig);
        }
        if (urlScBig != null && urlScBig.length() > 0) {
            strList.add(urlScBig);
        }
        if (strList.size() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "请重新上传企业形象图片");
        } else if (strList.size() == 1) {
            param.put("pictureUrlA", strList.get(0));
            if (change == 1) {
                param.put("pictureUrlB", "");
                param.put("pictureUrlC", "");
            }
        } else if (strList.size() == 2) {
            param.put("pictureUrlA", strList.get(0));
            param.put("pictureUrlB", strList.get(1));
            if (change == 1) {
                param.put("pictureUrlC", "");
            }
        } else if (strList.size() == 3) {
            param.put("pictureUrlA", strList.get(0));
            param.put("pictureUrlB", strList.get(1));
            param.put("pictureUrlC", strList.get(2));
        }

        if (change == 1) {
            // The record id is sent only for updates; inserts carry no id.
            param.put("id", "" + id);
        }
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, param, new OkHttpRequestManager.ReqCallBack<String>() {

            @Override
            public void onReqSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                try {
                    // The same lost-login marker check applies as on load. The form is kept, so
                    // the user can return and submit again.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        com.alibaba.fastjson.JSONObject root = JSON.parseObject(result);
                        if ("true".equals(root.getString("resultFlag"))) {
                            // A successful edit returns result code 101 to the caller before
                            // finishing. A successful create just finishes without setting a
                            // result.
                            if (change == 1) {
                                DefaultToast.shortToast(ForeignTradeSendActivity.this, "修改成功");
                                setResult(101);
                                finish();
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                DefaultToast.shortToast(ForeignTradeSendActivity.this, "提交成功");
                                finish();
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        } else {
                            // A server-side rejection shows the server's info text and leaves the
                            // activity open so the user can correct the form.
                            DefaultToast.shortToast(x.app(), root.getString("info"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loadingView.setVisibility(View.GONE);
                // A network failure only shows a create or edit failure toast, and all form state
                // is kept.
                if (change == 1) {
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "修改失败");
                } else {
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "提交失败");
                }
            }
        });
    }

    /**
     * Builds the three-spinner area dialog, asks the handler to fill the first spinner from
     * shengStrings, and wires the cascade. Choosing a province fetches cities, and choosing a city
     * fetches districts; each level stores its id as it is picked.
     */
    private void showAddressDialog() {
        addressDialog = new AlertDialog.Builder(this).setTitle("请选择省市").create();
        Window addressWindow = addressDialog.getWindow();
        try {
            // A failure to set the window animation is printed and the dialog still opens.
            addressWindow.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        addressView = LayoutInflater.from(this).inflate(R.layout.marathon_address_select, null);
        addressDialog.setView(addressView);
        shdzAddSpinner1 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner1);
        shdzAddSpinner2 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner2);
        shdzAddSpinner3 = (Spinner) addressView.findViewById(R.id.marathon_address_Spinner3);
        addBtn = (Button) addressView.findViewById(R.id.marathon_address_button);
        //--------------------------get sheng-------------
        Message msg = new Message();
        // shengStrings was filled by getArea before this method ran. The adapter is set on the
        // handler's thread once the message is handled.
        msg.what = 1;
        handler.sendMessage(msg);
        //--------------------------set listener-------------
        shdzAddSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes shengStrings directly. The placeholder at 0 has no shengList
                // entry, so the loop finds no match and shengId stays unchanged until the reset
                // branch below.
                curSheng = shengStrings[position];
                for (int i = 0; i < shengList.size(); i++) {
                    if (shengList.get(i).get("chaname").toString().equals(curSheng)) {
                        shengId = shengList.get(i).get("areaid").toString();
                        // The label is blanked as soon as a real province is picked, so a stale
                        // full label never sits next to new ids. The confirm button writes it
                        // again.
                        location.setText("");
                        break;
                    }
                }
                // A real province loads its cities through getArea2. Choosing the placeholder
                // instead resets both lower spinners to their single prompt.
                if (!curSheng.equals("请选择省份/直辖市")) {
                    getArea2(shengId);
                } else {
                    shiStrings = new String[1];
                    shiStrings[0] = "请选择城市";
                    // The closed spinner uses R.layout.spinner; the dropdown rows below inflate
                    // spinner_item and reuse convertView when possible.
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, shiStrings) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }

                            TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                            tv.setText(getItem(position));


                            return convertView;
                        }
                    };
                    shdzAddSpinner2.setAdapter(adapter);
                    xianStrings = new String[1];
                    xianStrings[0] = "请选择区/县";
                    ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, xianStrings) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }

                            TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                            tv.setText(getItem(position));


                            return convertView;
                        }
                    };
                    shdzAddSpinner3.setAdapter(adapter2);
                    // All three ids are cleared, so toSubmit asks for a province again.
                    shengId = "";
                    shiId = "";
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        shdzAddSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same lookup for cities. The city placeholder clears the city and district ids
                // and resets only the district spinner.
                curShi = shiStrings[position];
                for (int i = 0; i < shiList.size(); i++) {
                    if (shiList.get(i).get("chaname").toString().equals(curShi)) {
                        shiId = shiList.get(i).get("areaid").toString();
                        location.setText("");
                        break;
                    }
                }
                if (!curShi.equals("请选择城市")) {
                    getArea3(shiId);
                } else {
                    xianStrings = new String[1];
                    xianStrings[0] = "请选择区/县";
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, xianStrings) {
                        @Override
                        public View getDropDownView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                            }

                            TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                            tv.setText(getItem(position));


                            return convertView;
                        }
                    };
                    shdzAddSpinner3.setAdapter(adapter);
                    shiId = "";
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        shdzAddSpinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // For districts, picking a real one sets xianId, and there is no further level to
                // load.
                curXian = xianStrings[position];
                for (int i = 0; i < xianList.size(); i++) {
                    if (xianList.get(i).get("chaname").toString().equals(curXian)) {
                        xianId = xianList.get(i).get("areaid").toString();
                        location.setText("");
                        break;
                    }
                }
                // Without this reset, going back to the district placeholder would keep the
                // previous xianId, because the loop finds no match.
                if (curXian.equals("请选择区/县")) {
                    xianId = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        //--------------------------set listener 结束-------------
        addBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids were already stored by the listeners, so this only sets the label. If
                // the district is still the placeholder, the label stays blank and xianId is
                // empty, so toSubmit asks for a district.
                if (!"请选择区/县".equals(curXian)) {
                    location.setText(curSheng + "/" + curShi + "/" + curXian);
                }
                addressDialog.dismiss();
            }
        });
        addressDialog.show();
    }

    private void initImagview() {
        licenseLoge.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bundled logo drawable is decoded, written to a file by PicUtil.saveBitmap,
                // and passed as a local path with isSDCard true.
                Intent intent = new Intent(ForeignTradeSendActivity.this, ImageDetailShow.class);
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.forign_trade_logo);
                String fileSdCashDir = PicUtil.saveBitmap(ForeignTradeSendActivity.this, bmp);
                ArrayList<String> logoPick = new ArrayList<>();
                logoPick.add(fileSdCashDir);
                intent.putExtra("thisPicUrl", logoPick);
                intent.putExtra("isSDCard", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });


        licensePicture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot previews only when it holds both a path and an uploaded URL. While an
                // upload is running the path is set but the URL is still empty, so a second tap
                // goes back to the picker.
                if (pathLicense.size() > 0 && pathLicense != null && urlLicense.length() > 0) {
                    Intent intent = new Intent(ForeignTradeSendActivity.this, ImageDetailShow.class);
                    ArrayList<String> thlPic = new ArrayList<String>();
                    thlPic.add(urlLicense);
                    intent.putExtra("thisPicUrl", thlPic);
                    // isSDCard false tells the viewer that the entry is a server URL and not a
                    // local file.
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Earlier state is dropped before picking, so a cancelled pick leaves the slot
                    // empty.
                    pathLicense.clear();
                    urlLicense = "";

                    // The permissions needed to read images depend on the platform;
                    // PermissionConfigTarget33 supplies the list.
                    String[] needPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    boolean readImageGranted = PermissionUtils.checkPermissionsGroup(x.app(), needPermissionArray);
                    if (!readImageGranted) {
                        PermissionFragment readPermissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", needPermissionArray, new PermissionFragment.OnDialogListener() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onAccess() {
                                // When access is granted, the click is replayed, so the check runs
                                // again and the picker opens.
                                licensePicture.performClick();
                            }
                        });
                        // The system request and an explanatory dialog are started together. The
                        // return stops the picker from opening until permission exists.
                        PermissionUtils.requestPermissions(ForeignTradeSendActivity.this, needPermissionArray, PERMISSION_REQUEST_CODE);
                        readPermissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                        return;
                    }
                    // The picker allows the camera and a single image.
                    new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(ForeignTradeSendActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> path) {
                            if (path != null && path.size() > 0) {
                                pathLicense.clear();
                                urlLicense = "";
                                // Only the last returned path is kept, matching the single-image
                                // limit.
                                pathLicense.add(path.get(path.size() - 1));
                                licensePictureDelete.setVisibility(View.VISIBLE);
                                // Slot 0 tells upLicense to fill urlLicense and the license view.
                                upLicense(pathLicense, 0);
                            } else {
                                DefaultToast.shortToast(x.app(), "获取图片失败");
                            }
                        }
                    });
                }
            }
        });

        licensePictureDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the license empties both the path and the URL, so the next tap opens
                // the picker and toSubmit asks for a license again.
                licensePictureDelete.setVisibility(View.GONE);
                pathLicense.clear();
                urlLicense = "";
                licensePicture.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
            }
        });
        pictureUrlSa.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first display slot follows the license flow. The preview shows urlSa, the
                // reduced URL.
                if (pathSa.size() > 0 && pathSa != null && urlSa.length() > 0) {
                    Intent intent = new Intent(ForeignTradeSendActivity.this, ImageDetailShow.class);
                    ArrayList<String> thlPic = new ArrayList<String>();
                    thlPic.add(urlSa);
                    intent.putExtra("thisPicUrl", thlPic);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Both URLs are cleared, so toSubmit's full-size check cannot pass on a stale
                    // value from this slot.
                    pathSa.clear();
                    urlSa = "";
                    urlSaBig = "";

                    String[] needPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    boolean readImageGranted = PermissionUtils.checkPermissionsGroup(x.app(), needPermissionArray);
                    if (!readImageGranted) {
                        PermissionFragment readPermissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", needPermissionArray, new PermissionFragment.OnDialogListener() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onAccess() {
                                pictureUrlSa.performClick();
                            }
                        });
                        PermissionUtils.requestPermissions(ForeignTradeSendActivity.this, needPermissionArray, PERMISSION_REQUEST_CODE);
                        readPermissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                        return;
                    }
                    new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(ForeignTradeSendActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> path) {
                            if (path != null && path.size() > 0) {
                                pathSa.clear();
                                urlSa = "";
                                urlSaBig = "";
                                pathSa.add(path.get(path.size() - 1));
                                pictureUrlSaDelete.setVisibility(View.VISIBLE);
                                // Slot 1 fills urlSa and urlSaBig together.
                                upLicense(pathSa, 1);
                            } else {
                                DefaultToast.shortToast(x.app(), "获取图片失败");
                            }
                        }
                    });
                }
            }
        });
        pictureUrlSaDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both URLs and the path removes this slot from the compacted lists in
                // toSubmit.
                pathSa.clear();
                urlSa = "";
                urlSaBig = "";
                pictureUrlSaDelete.setVisibility(View.GONE);
                pictureUrlSa.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
            }
        });
        pictureUrlSb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second display slot uses the same flow; it uploads as slot 2 and previews
                // urlSb.
                if (pathSb.size() > 0 && pathSb != null && urlSb.length() > 0) {
                    Intent intent = new Intent(ForeignTradeSendActivity.this, ImageDetailShow.class);
                    ArrayList<String> thlPic = new ArrayList<String>();
                    thlPic.add(urlSb);
                    intent.putExtra("thisPicUrl", thlPic);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    pathSb.clear();
                    urlSb = "";
                    urlSbBig = "";

                    String[] needPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    boolean readImageGranted = PermissionUtils.checkPermissionsGroup(x.app(), needPermissionArray);
                    if (!readImageGranted) {
                        PermissionFragment readPermissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", needPermissionArray, new PermissionFragment.OnDialogListener() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onAccess() {
                                pictureUrlSb.performClick();
                            }
                        });
                        PermissionUtils.requestPermissions(ForeignTradeSendActivity.this, needPermissionArray, PERMISSION_REQUEST_CODE);
                        readPermissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                        return;
                    }
                    new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(ForeignTradeSendActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> path) {
                            if (path != null && path.size() > 0) {
                                pathSb.clear();
                                urlSb = "";
                                urlSbBig = "";
                                pathSb.add(path.get(path.size() - 1));
                                pictureUrlSbDelete.setVisibility(View.VISIBLE);
                                upLicense(pathSb, 2);
                            } else {
                                DefaultToast.shortToast(x.app(), "获取图片失败");
                            }
                        }
                    });
                }
            }
        });
        pictureUrlSbDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the second slot in the same way as the first.
                pathSb.clear();
                urlSb = "";
                urlSbBig = "";
                pictureUrlSbDelete.setVisibility(View.GONE);
                pictureUrlSb.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
            }
        });
        pictureUrlSc.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The third display slot uses the same flow; it uploads as slot 3 and previews
                // urlSc.
                if (pathSc.size() > 0 && pathSc != null && urlSc.length() > 0) {
                    Intent intent = new Intent(ForeignTradeSendActivity.this, ImageDetailShow.class);
                    ArrayList<String> thlPic = new ArrayList<String>();
                    thlPic.add(urlSc);
                    intent.putExtra("thisPicUrl", thlPic);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    pathSc.clear();
                    urlSc = "";
                    urlScBig = "";

                    String[] needPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                    boolean readImageGranted = PermissionUtils.checkPermissionsGroup(x.app(), needPermissionArray);
                    if (!readImageGranted) {
                        PermissionFragment readPermissionFragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", needPermissionArray, new PermissionFragment.OnDialogListener() {

                            @Override
                            public void onClose() {

                            }

                            @Override
                            public void onAccess() {
                                pictureUrlSc.performClick();
                            }
                        });
                        PermissionUtils.requestPermissions(ForeignTradeSendActivity.this, needPermissionArray, PERMISSION_REQUEST_CODE);
                        readPermissionFragment.show(getSupportFragmentManager(), "permissionFragment");
                        return;
                    }
                    new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(1).setMultiSelect(false).build().setSelectCallBack(ForeignTradeSendActivity.this, new UploadCallback() {
                        @Override
                        public void onPathResult(List<String> path) {
                            if (path != null && path.size() > 0) {
                                pathSc.clear();
                                urlSc = "";
                                urlScBig = "";
                                pathSc.add(path.get(path.size() - 1));
                                pictureUrlScDelete.setVisibility(View.VISIBLE);
                                upLicense(pathSc, 3);
                            } else {
                                DefaultToast.shortToast(x.app(), "获取图片失败");
                            }
                        }
                    });
                }
            }
        });
        pictureUrlScDelete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the third slot in the same way as the first.
                pathSc.clear();
                urlSc = "";
                urlScBig = "";
                pictureUrlScDelete.setVisibility(View.GONE);
                pictureUrlSc.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
            }
        });
    }

    /**
     * Overrides the base class hook to create the handler. The no-argument Handler constructor
     * binds it to the Looper of the thread that creates it, so spinner adapters are always set on
     * that thread.
     */
    @Override
    public void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 fills the province spinner, 2 the city spinner and 3 the district
                // spinner, each from the matching name array at the moment the message is handled.
                switch (msg.what) {
                    case 1:
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, shengStrings) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }

                                TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                                tv.setText(getItem(position));


                                return convertView;
                            }
                        };
                        // Setting the adapter resets the spinner's selection to position 0, the
                        // placeholder prompt.
                        shdzAddSpinner1.setAdapter(adapter);
                        break;
                    case 2:
                        ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, shiStrings) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }

                                TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                                tv.setText(getItem(position));


                                return convertView;
                            }
                        };
                        shdzAddSpinner2.setAdapter(adapter2);
                        break;
                    case 3:
                        ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ForeignTradeSendActivity.this, R.layout.spinner, xianStrings) {
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                if (convertView == null) {
                                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                                }

                                TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                                tv.setText(getItem(position));


                                return convertView;
                            }
                        };
                        shdzAddSpinner3.setAdapter(adapter3);
                        break;

                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Loads the top-level area list and rebuilds shengStrings with the placeholder at index 0. The
     * dialog opens only after the list has been parsed. Any failure shows a toast, and the dialog
     * does not open.
     */
    private void getArea() {
        loadingView.setVisibility(View.VISIBLE);
        try {
            String url = MyString.APP_SERVER_PATH + "common/areaList.htm?areaid=8";
            XUtilsHttp.Get(url, new HashMap(), new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loadingView.setVisibility(View.GONE);
                    // Lost-login marker check, as in getChangeData.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        try {
                            JSONArray root = new JSONArray(result);
                            int iSize = root.length();
                            // One extra slot is reserved for the prompt. For example, 31 entries
                            // give an array of 32, with entry i at position i + 1.
                            shengStrings = new String[iSize + 1];
                            shengStrings[0] = "请选择省份/直辖市";
                            for (int i = 0; i < iSize; i++) {
                                JSONObject obj = (JSONObject) root.get(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("areaid", obj.getString("areaid"));
                                map.put("chaname", obj.getString("chaname"));
                                shengStrings[i + 1] = obj.getString("chaname");
                                // Entries are appended to shengList without clearing it first. The
                                // province listener stops at the first name match.
                                shengList.add(map);
                            }
                            // The dialog reads shengStrings, so it must open only after the array
                            // is complete.
                            showAddressDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取地址失败");
                }
            });
        } catch (Exception e) {
            Log.d("areaErr", e.toString());
        }
    }

    /**
     * Passes areaid as a request parameter instead of in the URL. No onError override exists, so a
     * failed request leaves the city spinner as it was.
     */
    private void getArea2(String areaId) {
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("areaid", areaId);
        XUtilsHttp.Get(url, param, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray root = new JSONArray(result);
                    int iSize = root.length();
                    shiStrings = new String[iSize + 1];
                    shiStrings[0] = "请选择城市";
                    // shiList is cleared before refilling, so a name lookup only sees the current
                    // province's cities.
                    shiList.clear();
                    for (int i = 0; i < iSize; i++) {
                        JSONObject obj = (JSONObject) root.get(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("areaid", obj.getString("areaid"));
                        map.put("chaname", obj.getString("chaname"));
                        shiStrings[i + 1] = obj.getString("chaname");
                        shiList.add(map);
                    }
                    Message msg = new Message();
                    msg.what = 2;
                    // Adapters are not set directly here; message 2 asks the handler to do it.
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Parse errors are only logged, and the spinner keeps its previous adapter.
                    Log.d("areaErr2", e.toString());
                }
            }
        });
    }

    /**
     * Same steps as getArea2, one level down: it fills xianStrings and xianList and posts message
     * 3.
     */
    private void getArea3(String areaId) {
        String url = MyString.APP_SERVER_PATH + "common/areaList.htm";
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("areaid", areaId);
        XUtilsHttp.Get(url, param, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JSONArray root = new JSONArray(result);
                    int iSize = root.length();
                    xianStrings = new String[iSize + 1];
                    xianStrings[0] = "请选择区/县";
                    // Cleared so district lookups see only the current city's districts.
                    xianList.clear();
                    for (int i = 0; i < iSize; i++) {
                        JSONObject obj = (JSONObject) root.get(i);
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("areaid", obj.getString("areaid"));
                        map.put("chaname", obj.getString("chaname"));
                        xianStrings[i + 1] = obj.getString("chaname");
                        xianList.add(map);
                    }
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    Log.d("areaErr3", e.toString());
                }
            }
        });
    }

    /**
     * Uploads the first entry of path for the given slot. The type parameter shadows the
     * serviceType field and here selects the slot: 0 is the license, and 1 to 3 are the display
     * images. The result URL goes into that slot's fields, and the view shows the local file.
     */
    private void upLicense(final List<String> path, final int type) {
        if (path.size() == 0) {
            DefaultToast.shortToast(ForeignTradeSendActivity.this, "获取图片失败");
            return;
        }
        // PictureUtil.saveSmall writes a reduced copy, and that copy is what gets uploaded, not
        // the original file.
        String smallPath = PictureUtil.saveSmall(path.get(0));
        File upImg = new File(smallPath);
        loadingView.setVisibility(View.VISIBLE);
        // The inherited map field is cleared first, so no entry from an earlier upload leaks into
        // this request.
        map.clear();
        map.put("file", upImg);
        map.put("uuid", User.uuid);
        map.put("type", "other");

        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Only code 1 counts as success; data holds the server URL of the stored image.
                if (bean.getCode() == 1) {
                    try {
                        switch (type) {
                            case 0:
                                urlLicense = bean.getData();
                                Glide.with(ForeignTradeSendActivity.this).load("file://" + path.get(0)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(licensePicture);
                                break;
                            case 1:
                                // A fresh upload yields one URL, stored as both the reduced and
                                // the full-size value for this slot.
                                urlSa = bean.getData();
                                urlSaBig = bean.getData();
                                Glide.with(ForeignTradeSendActivity.this).load("file://" + path.get(0)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSa);
                                break;
                            case 2:
                                urlSb = bean.getData();
                                urlSbBig = bean.getData();
                                Glide.with(ForeignTradeSendActivity.this).load("file://" + path.get(0)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSb);
                                break;
                            case 3:
                                urlSc = bean.getData();
                                urlScBig = bean.getData();
                                Glide.with(ForeignTradeSendActivity.this).load("file://" + path.get(0)).placeholder(R.color.backgroundfont).error(R.drawable.default_pic_loading).into(pictureUrlSc);
                                break;
                        }


                    } catch (Exception e) {
                        // If storing or displaying the result throws, the slot is reset to empty
                        // with its upload placeholder image, so the user can pick again.
                        e.printStackTrace();
                        DefaultToast.shortToast(ForeignTradeSendActivity.this, "上传图片失败,请重新上传");
                        switch (type) {
                            case 0:
                                licensePictureDelete.setVisibility(View.GONE);
                                pathLicense.clear();
                                urlLicense = "";
                                licensePicture.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                                break;
                            case 1:
                                pathSa.clear();
                                urlSa = "";
                                urlSaBig = "";
                                pictureUrlSaDelete.setVisibility(View.GONE);
                                pictureUrlSa.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                                break;
                            case 2:
                                pathSb.clear();
                                urlSb = "";
                                urlSbBig = "";
                                pictureUrlSbDelete.setVisibility(View.GONE);
                                pictureUrlSb.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                                break;
                            case 3:
                                pathSc.clear();
                                urlSc = "";
                                urlScBig = "";
                                pictureUrlScDelete.setVisibility(View.GONE);
                                pictureUrlSc.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                                break;
                        }
                    }
                } else {
                    // When the code is not 1, only a toast is shown. The slot keeps its path and
                    // delete icon with an empty URL, so toSubmit treats it as empty and a tap
                    // opens the picker again.
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport error resets the affected slot to empty with its upload placeholder
                // image.
                super.onError(ex, isOnCallback);
                switch (type) {
                    case 0:
                        licensePictureDelete.setVisibility(View.GONE);
                        pathLicense.clear();
                        urlLicense = "";
                        licensePicture.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                        break;
                    case 1:
                        pathSa.clear();
                        urlSa = "";
                        urlSaBig = "";
                        pictureUrlSaDelete.setVisibility(View.GONE);
                        pictureUrlSa.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                        break;
                    case 2:
                        pathSb.clear();
                        urlSb = "";
                        urlSbBig = "";
                        pictureUrlSbDelete.setVisibility(View.GONE);
                        pictureUrlSb.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                        break;
                    case 3:
                        pathSc.clear();
                        urlSc = "";
                        urlScBig = "";
                        pictureUrlScDelete.setVisibility(View.GONE);
                        pictureUrlSc.setImageDrawable(getResources().getDrawable(R.drawable.forign_trade_send_up));
                        break;
                }
                loadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(ForeignTradeSendActivity.this, "上传图片失败,请重新上传");
            }
        });
    }

    /**
     * Shared by the permission requests of all four image slots and matched in
     * onRequestPermissionsResult.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;

    /**
     * Computes whether every permission was granted and broadcasts the outcome locally under the
     * action "permission_change", for any receiver registered on it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts as true, so a different request code, or an empty grantResults array such as
        // after a cancelled request, is reported as all granted.
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int resultItem : grantResults) {
                // One denied entry is enough to report false, and the loop stops there.
                if (resultItem != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
        }
        Intent permissionIntent = new Intent();
        permissionIntent.setAction("permission_change");
        permissionIntent.putExtra("isAllGranted", isAllGranted);
        // The broadcast is sent for every request code, not only for PERMISSION_REQUEST_CODE.
        LocalBroadcastManager.getInstance(this).sendBroadcast(permissionIntent);
    }
}
