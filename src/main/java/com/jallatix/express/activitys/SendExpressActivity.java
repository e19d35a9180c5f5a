/*
 * Collects a courier choice, a sender address, a recipient address, a parcel weight and a remark,
 * then books a pickup by posting them to the server. Three picker screens are launched for result,
 * and onActivityResult copies their replies into the shared fields and views. At creation,
 * getAddress can prefill the sender from the server. Whenever a courier template, a recipient
 * province id and a weight are all present, setFreight fetches the freight, shows it and caches
 * it. toSubmit validates the form and checks the sender's zone against the courier's area, fetches
 * freight first if none is cached, and then calls submitOrder to post the order.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.kuaidi;
import com.jallatix.express.models.senderAddress;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
@ContentView(R.layout.activity_send_express_layout)
public class SendExpressActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;
    @ViewInject(R.id.send_express_kuaidi_img)
    private ImageView kuaidi_img;
    @ViewInject(R.id.send_express_kuaidi_name)
    private TextView kuaidi_name;
    @ViewInject(R.id.send_express_kuaidi_area)
    private TextView kuaidi_area;
    @ViewInject(R.id.send_express_set_kuaidi_layout)
    private LinearLayout set_kuaidi_layout;
    @ViewInject(R.id.send_express_kuaidi_layout)
    private LinearLayout kuaidi_layout;

    @ViewInject(R.id.send_express_ji_name)
    private TextView ji_name;
    @ViewInject(R.id.send_express_ji_phone)
    private TextView ji_phone;
    @ViewInject(R.id.send_express_ji_address)
    private TextView ji_address;
    @ViewInject(R.id.send_express_ji_boothno)
    private TextView ji_bothno;
    @ViewInject(R.id.send_express_set_ji_layout)
    private LinearLayout set_ji_layout;
    @ViewInject(R.id.send_express_ji_layout)
    private LinearLayout ji_layout;

    @ViewInject(R.id.send_express_shou_name)
    private TextView shou_name;
    @ViewInject(R.id.send_express_shou_phone)
    private TextView shou_phone;
    @ViewInject(R.id.send_express_shou_city)
    private TextView shou_city;
    @ViewInject(R.id.send_express_shou_address)
    private TextView shou_address;
    @ViewInject(R.id.send_express_set_shou_layout)
    private LinearLayout set_shou_layout;
    @ViewInject(R.id.send_express_shou_layout)
    private LinearLayout shou_layout;

    @ViewInject(R.id.send_express_weight)
    private EditText weight;
    @ViewInject(R.id.send_express_info)
    private EditText info;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Full sender-address response from getAddress, passed to the sender list screen; it stays
     * null until that request returns a body longer than 20 characters.
     */
    private senderAddress senderAddr;

    /**
     * Province, city and district names returned by the recipient editor; only sheng is shown and
     * sent, as the order's state.
     */
    private String sheng, shi, qu;
    /**
     * Recipient province id, taken from the "shengId" extra; setFreight needs it and it is sent as
     * stateid.
     */
    private String stateId;
    /**
     * Sender market as given by the server or the sender list; a numeric value is an index for
     * MarketType.getName, and any other value is used as the market name itself.
     */
    private String submarket;
    private String jifloor;
    /**
     * Display name of the sender market, resolved in toSubmit and reused by submitOrder when it
     * builds the sender string.
     */
    private String marName;
    private String kuaidiname;
    /**
     * templateId identifies the chosen courier's freight template; kuaidiQu is that courier's area
     * text, which toSubmit searches for the sender's zone.
     */
    private String
            templateId,
            kuaidiQu;
    /**
     * Freight value from the server, kept as a string; setFreight sets it to null before each new
     * quote so toSubmit knows it must fetch one again.
     */
    String freight;//运费
    /**
     * Courier company name and picture URL joined by "###", sent with the order.
     */
    String kuaidiInfo;
    @ViewInject(R.id.send_express_freight)
    private TextView send_express_freight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title.setText("发快递");
        // The empty placeholder row and the filled row both open the same picker, so the user can
        // change a choice after making it; 9999 is also the result code onActivityResult tests
        // for.
        set_shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, EditAddressActivity.class);
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, EditAddressActivity.class);
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The current sender data is passed along so the list screen receives what getAddress
        // loaded; 8888 is the matching result code.
        set_ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, SenderAddrListActivity.class);
                intent.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent, 8888);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, SenderAddrListActivity.class);
                intent.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent, 8888);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Courier picker; 7777 is the result code handled below.
        set_kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, KuaidiListActivity.class);
                startActivityForResult(intent, 7777);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SendExpressActivity.this, KuaidiListActivity.class);
                startActivityForResult(intent, 7777);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The sender is loaded once here; a later pick from the sender list overwrites the fields
        // this sets.
        getAddress();
        weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Enter or the Done action hides the soft keyboard and returns true to consume the
                // event; other actions return false and get default handling.
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each edit asks for a fresh quote; setFreight does nothing until a courier and
                // recipient are chosen, and it drops replies for a weight that has since changed.
                setFreight();
            }
        });
        info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if ((keyEvent != null && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (i == EditorInfo.IME_ACTION_DONE)) {
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(textView.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getAddress() {
        // map is inherited and reused by every request in this class, so it is cleared first to
        // keep keys from an earlier request out of this one.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.senderAddressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A body of 20 characters or fewer, such as a short empty JSON reply, is treated
                // as no sender data and only the placeholder row is shown.
                if (result == null || result.length() <= 20) {
                    set_ji_layout.setVisibility(View.VISIBLE);
                    ji_layout.setVisibility(View.GONE);
                    return;
                }
                set_ji_layout.setVisibility(View.GONE);
                ji_layout.setVisibility(View.VISIBLE);
                senderAddress senderAddressJson = JSON.parseObject(result, senderAddress.class);
                senderAddr = senderAddressJson;
                // The default address wins over the registration data; a numeric submarket is
                // turned into a market name, otherwise the text is shown as is, followed directly
                // by the floor.
                if (senderAddressJson.getDefaultAddress() != null && senderAddressJson.getDefaultAddress().getName() != null) {
                    submarket = senderAddressJson.getDefaultAddress().getSubmarket();
                    ji_name.setText(senderAddressJson.getDefaultAddress().getName());
                    ji_phone.setText(senderAddressJson.getDefaultAddress().getMobile());
                    jifloor = senderAddressJson.getDefaultAddress().getFloor();
                    if (StringsUtils.isNumeric(submarket)) {
                        ji_address.setText(MarketType.getName(Integer.valueOf(senderAddressJson.getDefaultAddress().getSubmarket())) + senderAddressJson.getDefaultAddress().getFloor());
                    } else {
                        ji_address.setText(senderAddressJson.getDefaultAddress().getSubmarket() + senderAddressJson.getDefaultAddress().getFloor());
                    }
                    ji_bothno.setText(senderAddressJson.getDefaultAddress().getBoothNo());
                } else if (senderAddressJson.getRegName() != null) {
                    submarket = senderAddressJson.getRegMarket();
                    jifloor = senderAddressJson.getRegSubfloor();
                    ji_name.setText(senderAddressJson.getRegName());
                    ji_phone.setText(senderAddressJson.getRegMobile());
                    ji_address.setText(MarketType.getName(Integer.valueOf(senderAddressJson.getRegMarket())) + "\t" + jifloor);
                    submarket = senderAddressJson.getRegMarket();
                    ji_bothno.setText(senderAddressJson.getRegBoorhNo());
                } else {
                    set_ji_layout.setVisibility(View.VISIBLE);
                    ji_layout.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches are chosen by resultCode, not requestCode, so each picker must finish with 9999
        // (recipient editor), 8888 (sender list) or 7777 (courier list) as its result code; a null
        // intent leaves the form unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 9999) {
            if (data != null) {
                sheng = data.getStringExtra("sheng");
                shi = data.getStringExtra("shi");
                qu = data.getStringExtra("qu");
                stateId = data.getStringExtra("shengId");
                shou_name.setText(data.getStringExtra("name"));
                shou_phone.setText(data.getStringExtra("phone"));
                // The province name fills the city line; shi and qu are stored but not displayed.
                shou_city.setText(sheng);
                shou_address.setText(data.getStringExtra("address"));
                shou_layout.setVisibility(View.VISIBLE);
                set_shou_layout.setVisibility(View.GONE);
                // The recipient's province id may have changed, so the freight is quoted again.
                setFreight();
            }
        } else if (resultCode == 8888) {
            if (data != null) {
                set_ji_layout.setVisibility(View.GONE);
                ji_layout.setVisibility(View.VISIBLE);
                jifloor = data.getStringExtra("floor");
                submarket = data.getStringExtra("submarket");
                ji_name.setText(data.getStringExtra("name"));
                ji_phone.setText(data.getStringExtra("phone"));
                ji_bothno.setText(data.getStringExtra("boothno"));
                // Same market resolution as in getAddress, but with a tab between the market name
                // and the floor.
                if (StringsUtils.isNumeric(submarket)) {
                    ji_address.setText(MarketType.getName(Integer.valueOf(submarket)) + "\t" + jifloor);
                } else {
                    ji_address.setText(submarket + "\t" + jifloor);
                }
            }
        } else if (resultCode == 7777) {
            if (data != null) {
                kuaidi.KuaidiBean kuaidiBean = (kuaidi.KuaidiBean) data.getSerializableExtra("kuaidi");
                // A missing courier bean leaves the previous courier selection intact.
                if (kuaidiBean == null) return;
                templateId = kuaidiBean.getId();
                kuaidiQu = kuaidiBean.getQuyu();
                Glide.with(this)
                        .load(kuaidiBean.getPicUrl())
                        .placeholder(R.mipmap.kuaidi)
                        .into(kuaidi_img);
                kuaidi_name.setText(kuaidiBean.getCompanyName());
                kuaidi_area.setText(kuaidiBean.getQuyu());
                set_kuaidi_layout.setVisibility(View.GONE);
                kuaidi_layout.setVisibility(View.VISIBLE);
                kuaidiname = kuaidiBean.getName();
                // For example, company "A" with picture URL "u" gives "A###u".
                kuaidiInfo = kuaidiBean.getCompanyName() + "###" + kuaidiBean.getPicUrl();
                // A new template changes the price, so the freight is quoted again.
                setFreight();
            }

        }
    }

    public void toSubmit(View view) {
        // An empty uuid means the user is not logged in, and the login screen opens instead. The
        // checks that follow run in order: courier, sender, recipient, weight. Each reads a view's
        // text rather than a field and stops at the first gap with a toast.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), true, true);
            return;
        }
        if (kuaidi_name.getText().toString().length() == 0) {
            //请设置快递信息
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u5feb\u9012\u4fe1\u606f");
            return;
        }
        if (ji_name.getText().toString().length() == 0) {
            //请设置寄件人地址
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u5bc4\u4ef6\u4eba\u5730\u5740");
            return;
        }
        if (shou_name.getText().toString().length() == 0) {
            //请设置收件人地址
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u6536\u4ef6\u4eba\u5730\u5740");
            return;
        }
        if (weight.getText().toString().length() == 0) {
            //请输入快件重量
            DefaultToast.shortToast(this, "\u8bf7\u8f93\u5165\u5feb\u4ef6\u91cd\u91cf");
            return;
        }
        // The market name is resolved the same way as for display, so the zone test below sees a
        // name and not a numeric index.
        if (StringsUtils.isNumeric(submarket)) {
            marName = MarketType.getName(Integer.valueOf(submarket));
        } else {
            marName = submarket;
        }

        // The sender's zone must also appear in the courier's area text. "一区东" is tested before
        // "一区" because any name containing the first also contains the second; in the other order,
        // a sender in "一区东" would pass with a courier whose area lists only "一区". A market name
        // matching none of the seven zones skips the test.
        if (marName.indexOf("一区东") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("一区东") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("一区") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("一区") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("二区") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("二区") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("三区") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("三区") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("四区") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("四区") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("五区") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("五区") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        } else if (marName.indexOf("篁园") >= 0) {
            if (kuaidiQu == null || kuaidiQu.indexOf("篁园") < 0) {
                //寄件人地址不在快递接件范围
                DefaultToast.shortToast(this, "\u5bc4\u4ef6\u4eba\u5730\u5740\u4e0d\u5728\u5feb\u9012\u63a5\u4ef6\u8303\u56f4");
                return;
            }
        }

        // The loading view is shown before any network work. submitOrder's callbacks hide it, as
        // does a failed freight request below.
        loading_view.setVisibility(View.VISIBLE);
        // A quote cached by setFreight is reused. Otherwise the same freight request is made here,
        // and submitOrder runs only after it yields a value, so this path always posts with an
        // expressPrice.
        if (freight == null || freight.length() == 0) {
            map.clear();
            map.put("uuid", User.uuid);
            map.put("templateId", templateId);
            map.put("weight", weight.getText().toString());
            map.put("stateid", stateId);
            XUtilsHttp.Post(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The key must appear past index 0, for example at index 2 in a body starting
                    // with {"freight"; a body without it counts as a failure.
                    if (result.indexOf("freight") > 0) {
                        try {
                            JSONObject jb = new JSONObject(result);
                            freight = jb.getString("freight");
                            submitOrder();
                        } catch (Exception e) {
                            loading_view.setVisibility(View.GONE);
                            //获取运费失败，请查看信息是否填写有误
                            DefaultToast.shortToast(SendExpressActivity.this, "\u83b7\u53d6\u8fd0\u8d39\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u4fe1\u606f\u662f\u5426\u586b\u5199\u6709\u8bef");
                        }
                    } else {
                        loading_view.setVisibility(View.GONE);
                        //获取运费失败，请查看信息是否填写有误
                        DefaultToast.shortToast(SendExpressActivity.this, "\u83b7\u53d6\u8fd0\u8d39\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u4fe1\u606f\u662f\u5426\u586b\u5199\u6709\u8bef");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loading_view.setVisibility(View.GONE);
                }
            });
        }else {
            submitOrder();
        }
    }

    /**
     * Posts one order built from the current view text and fields; it reads marName, so it must
     * run after toSubmit has set that.
     */
    private void submitOrder() {
        // The sender string has five comma-separated parts: name, market, floor, booth and phone.
        // Commas are removed from the name and phone, and turned into "、" in the booth number so
        // they cannot add separators; for example, booth "A,B" becomes "A、B".
        String senderAddress = ji_name.getText().toString().replaceAll(",", "") + "," + marName + "," + jifloor + ","
                + ji_bothno.getText().toString().replaceAll(",", "、") + "," + ji_phone
                .getText().toString().replaceAll(",", "");
        map.clear();
        map.put("uuid", User.uuid);
        map.put("senderAddress", senderAddress);
        // The recipient is sent as a country, a province and a free-text address; city, district,
        // zip code and landline are sent empty.
        map.put("country", "中国");
        map.put("state", sheng);
        map.put("city", "");
        map.put("district", "");
        map.put("address", shou_address.getText().toString());
        map.put("zipCode", "");
        map.put("receiveName", shou_name.getText().toString());
        map.put("mobile", shou_phone.getText().toString());
        map.put("phone", "");
        map.put("remark", info.getText().toString());
        map.put("weight", weight.getText().toString());
        // The sender market value is sent under both submarket and senderMarket.
        map.put("submarket", submarket);
        map.put("senderMarket", submarket);
        map.put("expessCompany", kuaidiname);
        map.put("stateid", stateId);
        map.put("expressPrice", freight);
        map.put("kuaidiInfo", kuaidiInfo);
        XUtilsHttp.Post(DataAPI.hairExpressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any body containing "id" past its first character counts as success.
                if (result.indexOf("id") > 0) {
                    Intent intent = new Intent(SendExpressActivity.this, HairExpressActivity.class);
                    // On success, the static ExpressActivity.isChange flag is set. The
                    // confirmation screen then opens with the freight and a message, and this
                    // screen finishes, so Back does not return to the filled form.
                    ExpressActivity.isChange=true;
                    intent.putExtra("freight", freight);
                    //您已成功预约快递取件,请等待义乌购客服上门取件
                    intent.putExtra("content", "\u60a8\u5df2\u6210\u529f\u9884\u7ea6\u5feb\u9012\u53d6\u4ef6,\u8bf7\u7b49\u5f85\u4e49\u4e4c\u8d2d\u5ba2\u670d\u4e0a\u95e8\u53d6\u4ef6");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    //操作失败,请重试
                    DefaultToast.shortToast(SendExpressActivity.this, "\u64cd\u4f5c\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                }
                // The loading view is hidden on both branches; on success this runs after finish()
                // has been called.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    private void setFreight() {
        // A quote is requested only when the courier template, the recipient province id and a
        // non-empty weight are all set; otherwise the current freight and its label stay as they
        // are.
        if (templateId != null && weight.getText().toString().length() != 0 && stateId != null) {
            // Clearing first means a submit made while this request is pending fetches its own
            // quote instead of using one for an older weight.
            freight = null;
            // The weight is captured when the request is made, and a reply is dropped if the field
            // text has changed since. This stops out-of-order replies during fast typing from
            // overwriting the quote for the current weight.
            final String requestedWeight = weight.getText().toString();
            map.clear();
            map.put("uuid", User.uuid);
            map.put("templateId", templateId);
            map.put("weight", weight.getText().toString());
            map.put("stateid", stateId);
            XUtilsHttp.Post(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    if (!requestedWeight.equals(weight.getText().toString())) {
                        return;
                    }
                    if (result.indexOf("freight") > 0) {
                        try {
                            JSONObject jb = new JSONObject(result);
                            freight = jb.getString("freight");
                            // The shown value is the server figure divided by 100, with two
                            // decimals; for example, "1250" is shown as "12.50". A non-numeric
                            // figure lands in the catch and shows the failure toast.
                            send_express_freight.setText(String.format("%.2f", Double.valueOf(freight) / 100));
                        } catch (Exception e) {
                            //获取运费失败，请查看信息是否填写有误
                            DefaultToast.shortToast(SendExpressActivity.this, "\u83b7\u53d6\u8fd0\u8d39\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u4fe1\u606f\u662f\u5426\u586b\u5199\u6709\u8bef");
                        }
                    } else {
                        //获取运费失败，请查看信息是否填写有误
                        DefaultToast.shortToast(SendExpressActivity.this, "\u83b7\u53d6\u8fd0\u8d39\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u4fe1\u606f\u662f\u5426\u586b\u5199\u6709\u8bef");
                    }
                }
            });
        }
    }
}
