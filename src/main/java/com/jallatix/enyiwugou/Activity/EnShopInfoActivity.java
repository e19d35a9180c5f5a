/*
 * Edits one English shop-profile field chosen by the "position" extra, which indexes titleList.
 * onCreate wires the views and a length-trimming text watcher, then setCheckItem sets up input
 * type, box height and hint for that field and pre-fills it from the "content" extra. For shop
 * name and main products it also queries the server, whose reply can disable the submit button.
 * Submitting runs submitData, which validates the field, refills the shared maps and posts either
 * to a field-specific endpoint or through modifyOtherInfo to the common update endpoint; replies
 * are only shown as toasts.
 */
package com.jallatix.enyiwugou.Activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.SoftKeyboardTool;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.x;

public class EnShopInfoActivity extends MBaseActivity {

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private TextView tv_name,tv_hint,tv_whatsapp_hint;
    private EditText et_content;
    private TextView tv_commit;
    /**
     * Order matters: the "position" extra is an index into this list, so 0 is the English shop
     * name and 6 is WhatsApp, and the title string found there selects every switch branch below.
     */
    private List<String> titleList = new ArrayList<>();
    /**
     * Request parameters shared by all requests; each branch clears and refills it right before
     * sending, and modifyOtherInfo posts whatever it holds at that moment.
     */
    private Map<String, Object> maps = new HashMap<>();
    /**
     * Overwritten by each request with the endpoint that request targets.
     */
    private String url;
    private int position_check;
    /**
     * True only while setCheckItem fills in the initial text, so the watcher skips its limits
     * during pre-fill.
     */
    private boolean isClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_en_shop_info);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        // Placeholder only; setCheckItem replaces it with the selected field's title.
        top_nav1_title.setText("英文商铺信息");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        // Leaves without saving; nothing is sent unless the submit button is used.
        top_nav1_back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        tv_name = (TextView) findViewById(R.id.tv_name);
        et_content = (EditText) findViewById(R.id.et_content);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        tv_whatsapp_hint = (TextView) findViewById(R.id.tv_whatsapp_hint);
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                submitData();
            }
        });

        // The list must be filled before setCheckItem reads it at the end of onCreate.
        titleList.clear();
        titleList.add("商铺英文名称");
        titleList.add("商铺英文地址");
        titleList.add("商铺英文主营");
        titleList.add("商铺英文介绍");
        titleList.add("英文联系人");
        titleList.add("英文手机");
        titleList.add("WhatsApp");

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 初始化填充内容时不做长度限制
                if (isClicked) {
                    return;
                }

                // Only main products (200), introduction (2000) and address (75) are limited while
                // typing. Setting the trimmed text re-enters this method, but the new length
                // equals the limit, so it stops there. For example, pasting 210 characters into
                // main products shows the toast, keeps the first 200 and puts the cursor at 200.
                switch (titleList.get(position_check)) {
                    case "商铺英文主营":
                        if (s.toString().length() > 200) {
                            DefaultToast.shortToast(x.app(), "商铺英文主营不能超过200个字");
                            et_content.setText(s.toString().substring(0, 200));
                            // Moves the cursor to the end of the trimmed text instead of leaving
                            // it where setText put it.
                            et_content.setSelection(200);
                            return;
                        }
                        break;
                    case "商铺英文介绍":
                        if (s.toString().length() > 2000) {
                            DefaultToast.shortToast(x.app(), "商铺英文介绍不能超过2000个字");
                            et_content.setText(s.toString().substring(0, 2000));
                            et_content.setSelection(2000);
                            return;
                        }
                        break;
                    case "商铺英文地址":
                        if (s.toString().length() > 75) {
                            DefaultToast.shortToast(x.app(), "商铺英文地址不能超过75个字");
                            et_content.setText(s.toString().substring(0, 75));
                            et_content.setSelection(75);
                            return;
                        }
                        break;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Must run after titleList is filled and the watcher is registered, since it looks up the
        // title and its pre-fill passes through the watcher.
        setCheckItem();

    }

    private void setCheckItem() {
        // Defaults to 0, the shop name, when the extra is absent; a value outside 0 to 6 makes
        // titleList.get throw.
        position_check = getIntent().getIntExtra("position", 0);
        isClicked = true;
        tv_name.setText(titleList.get(position_check));
        top_nav1_title.setText(titleList.get(position_check));
        // Starts with no key listener; only the phone branch installs one afterwards, limiting
        // keys to 0 to 9 and '+'.
        et_content.setKeyListener(null);
        // Starts enabled; the shop-name and main-product queries may disable it later when their
        // replies arrive.
        setButtonEnable(true);

        switch (titleList.get(position_check)) {
            case "英文联系人":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case "英文手机":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_content.setKeyListener(DigitsKeyListener.getInstance("1234567890+"));
                break;
            case "商铺英文名称":
                setEditTextHeight();
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("");
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                url = "https://work.tradeshop.example/public/product_en/modify/enShopName.htm";
                maps.clear();
                maps.put("uuid", User.uuid);
                // Read-only query for the shop name. A non-empty message is shown under the field
                // with a "* " prefix, and status "0" greys out the submit button and stops its
                // clicks. The reply arrives asynchronously, after the pre-fill below, and
                // malformed JSON is only logged.
                XUtilsHttp.Get(url, maps, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            if (!TextUtils.isEmpty(message)) {
                                tv_hint.setText("* " + message);
                            }

                            if (TextUtils.equals(jsonObject.optString("status"), "0")) {
                                //不能修改
                                setButtonEnable(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "商铺英文地址":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case "商铺英文主营":
                setEditTextHeight();
                tv_hint.setVisibility(View.VISIBLE);
                tv_hint.setText("");
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

                url = "https://work.tradeshop.example/public/product_en/modify/enMainProduct.htm";
                maps.clear();
                maps.put("uuid", User.uuid);
                // Same query and handling as the shop name, against the main-product endpoint.
                XUtilsHttp.Get(url, maps, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            if (!TextUtils.isEmpty(message)) {
                                tv_hint.setText("* " + message);
                            }

                            if (TextUtils.equals(jsonObject.optString("status"), "0")) {
                                //不能修改
                                setButtonEnable(false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "商铺英文介绍":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case "英文邮箱":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case "英文微信号":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
            case "WhatsApp":
                setEditTextHeight();
                tv_hint.setVisibility(View.GONE);
                tv_whatsapp_hint.setVisibility(View.VISIBLE);
                et_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                break;
        }
        // Filled while isClicked is still true, so stored text longer than a limit is shown in
        // full. The limit applies again on the user's next edit and on submit.
        et_content.setText(getIntent().getStringExtra("content"));

        // From here on every edit goes through the length checks.
        isClicked = false;
    }

    /**
     * Each branch validates first; a failed check toasts and returns without any request. After
     * that it either posts directly or fills maps and calls modifyOtherInfo. Address, introduction
     * and WhatsApp accept an empty value.
     */
    private void submitData() {
        switch (titleList.get(position_check)) {
            case "英文手机":
                String phone = et_content.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    DefaultToast.shortToast(x.app(), "请填写英文手机号");
                    return;
                }

                // Inclusive range of 5 to 18 characters, counting '+': "+8613" (5) passes and
                // "1234" (4) fails. The key listener has already limited content to digits and
                // '+'.
                if (phone.length() < 5 || phone.length() > 18) {
                    DefaultToast.shortToast(x.app(), "请输入正确的手机号");
                    return;
                }

                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("fcontactermobile", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "英文邮箱":
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写邮箱");
                    return;
                }

                if (!MyString.isEmail(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写正确格式的邮箱");
                    return;
                }

                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("femail", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "英文微信号":
                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("weixin", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "英文联系人":
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写英文联系人");
                    return;
                }

                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("contacter", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "商铺英文主营":
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写商铺英文主营");
                    return;
                }

                // Repeats the typing limit because pre-filled text can exceed 200 without being
                // trimmed.
                if (et_content.getText().toString().length() > 200) {
                    DefaultToast.shortToast(x.app(), "商铺英文主营不能超过200个字");
                    return;
                }

                url = "https://work.tradeshop.example/public/product_en/modify/enMainProduct.htm";
                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("enMainProduct", et_content.getText().toString());
                // Main products and shop name post to their own endpoints rather than the shared
                // update. On success the screen stays open; it only toasts the server message and
                // closes the keyboard.
                XUtilsHttp.Post(url, maps, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            // The server message is shown whatever status the reply carries.
                            DefaultToast.shortToast(x.app(), message);
                            SoftKeyboardTool.closeKeyboard(EnShopInfoActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "商铺英文名称":
                if (TextUtils.isEmpty(et_content.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "请填写商铺英文名称");
                    return;
                }

                url = "https://work.tradeshop.example/public/product_en/modify/enShopName.htm";
                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("enShopName", et_content.getText().toString());
                XUtilsHttp.Post(url, maps, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String message = jsonObject.optString("message");
                            DefaultToast.shortToast(x.app(), message);
                            SoftKeyboardTool.closeKeyboard(EnShopInfoActivity.this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case "商铺英文地址":
                if (et_content.getText().toString().length() > 75) {
                    DefaultToast.shortToast(x.app(), "商铺英文地址不能超过75个字");
                    return;
                }

                // Matches any character in U+4E00 to U+9FA5, the common CJK ideograph block; a
                // single hit rejects the address.
                Pattern pattern_address = Pattern.compile("[\u4e00-\u9fa5]");
                Matcher matcher_address = pattern_address.matcher(et_content.getText().toString());
                if (matcher_address.find()) {
                    DefaultToast.shortToast(x.app(), "地址不能包含中文");
                    return;
                }

                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("factoryAddress", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "商铺英文介绍":
                // Re-checked here for the same reason as main products: pre-filled text is never
                // trimmed.
                if (et_content.getText().toString().length() > 2000) {
                    DefaultToast.shortToast(x.app(), "商铺英文介绍不能超过2000个字");
                    return;
                }

                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("introduction", et_content.getText().toString());
                modifyOtherInfo();
                break;
            case "WhatsApp":
                maps.clear();
                maps.put("uuid", User.uuid);
                maps.put("whatsApp", et_content.getText().toString());
                modifyOtherInfo();
                break;
        }
    }

    /**
     * The cast requires et_content's parent to be a LinearLayout. Address, main products and
     * introduction get a fixed 120dp box, converted to pixels for the screen density; every other
     * field wraps its content.
     */
    private void setEditTextHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) et_content.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        if (titleList.get(position_check).equals("商铺英文地址") || titleList.get(position_check).equals("商铺英文主营") || titleList.get(position_check).equals("商铺英文介绍")) {
            params.height = DisplayUtils.dp2px(this, 120);
        } else {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        }
        et_content.setLayoutParams(params);
    }

    /**
     * The disabled state swaps to the translucent yellow background and turns off clicks, so taps
     * no longer reach submitData.
     */
    private void setButtonEnable(boolean isEnable) {
        if (isEnable) {
            tv_commit.setBackgroundResource(R.drawable.shape_radius5_yellow);
            tv_commit.setClickable(true);
        } else {
            tv_commit.setBackgroundResource(R.drawable.shape_radius5_yellow_aphla);
            tv_commit.setClickable(false);
        }
    }

    /**
     * Posts the current maps to the shared update endpoint, so callers must first clear maps and
     * fill it with uuid and their one field key. Success shows the server message and closes the
     * keyboard; unparseable replies are only logged.
     */
    private void modifyOtherInfo() {
        url = "https://work.tradeshop.example/public/product_en/shopInfo_update.htm";
        XUtilsHttp.Post(url, maps, new XutilsCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message = jsonObject.optString("message");
                    DefaultToast.shortToast(x.app(), message);
                    SoftKeyboardTool.closeKeyboard(EnShopInfoActivity.this);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
