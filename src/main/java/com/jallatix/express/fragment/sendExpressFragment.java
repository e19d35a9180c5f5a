/*
 * Runs the form for booking a courier pickup: sender, recipient, courier company, weight, goods
 * name and remarks, for either a domestic or a foreign shipment. Picker activities return their
 * choices to onActivityResult, or leave them in static fields on ExpressActivity that onResume
 * reads. Each change of recipient, weight, parcel type or courier calls setFreight, which clears
 * the cached freight and asks the server for a new estimate. toSubmit validates the form, fetches
 * the freight first if none is cached, and then calls submitOrder to post the order. Every request
 * reuses the inherited map field, clearing it before refilling it.
 */
package com.jallatix.express.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.bbs.Blog_theme;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.activitys.EditAddressActivity;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.express.activitys.ExpressServicesProtocolActivity;
import com.jallatix.express.activitys.HairExpressActivity;
import com.jallatix.express.activitys.KuaidiListActivity;
import com.jallatix.express.activitys.SenderAddrListActivity;
import com.jallatix.express.models.ExpressMarketBean;
import com.jallatix.express.models.ForeignExpressItem;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.kuaidi;
import com.jallatix.express.models.senderAddress;
import com.jallatix.express.models.unpay;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_send_express_layout)
public class sendExpressFragment extends BaseFragment {

    @ViewInject(R.id.send_express_shou_layout)
    private LinearLayout shou_layout;

    @ViewInject(R.id.send_express_shou_name)
    private TextView shou_name;

    @ViewInject(R.id.send_express_shou_phone)
    private TextView shou_phone;

    @ViewInject(R.id.send_express_shou_guhua)
    private TextView shou_guhua;

    @ViewInject(R.id.send_express_shou_city)
    private TextView shou_city;

    @ViewInject(R.id.send_express_shou_address)
    private TextView shou_address;

    @ViewInject(R.id.send_express_ji_layout)
    private LinearLayout ji_layout;

    @ViewInject(R.id.send_express_ji_name)
    private TextView ji_name;

    @ViewInject(R.id.send_express_ji_phone)
    private TextView ji_phone;

    @ViewInject(R.id.send_express_ji_address)
    private TextView ji_address;

    @ViewInject(R.id.send_express_ji_boothno)
    private TextView ji_bothno;

    @ViewInject(R.id.send_express_freight)
    private TextView send_express_freight;//快递费

    @ViewInject(R.id.send_express_weight)
    private EditText weight;

    @ViewInject(R.id.send_express_info)
    private EditText info;

    /**
     * Hidden until a courier company has been picked; set_kuaidi_layout is the placeholder shown
     * in its place, and the code always shows exactly one of the two.
     */
    @ViewInject(R.id.send_express_kuaidi_layout)
    private LinearLayout kuaidi_layout;//选择了快递公司和区域第一次未选择的时候不显示

    @ViewInject(R.id.send_express_kuaidi_img)
    private ImageView kuaidi_img;

    @ViewInject(R.id.send_express_kuaidi_name)
    private TextView kuaidi_name;

    /**
     * Despite its name, this view shows the formatted freight estimate rather than an area.
     */
    @ViewInject(R.id.send_express_kuaidi_area)
    private TextView kuaidi_area;//预估运费

    @ViewInject(R.id.send_express_set_shou_layout)
    private LinearLayout set_shou_layout;//设置收件人信息

    @ViewInject(R.id.send_express_set_ji_layout)
    private LinearLayout set_ji_layout;//设置寄件人信息

    @ViewInject(R.id.send_express_set_kuaidi_layout)
    private LinearLayout set_kuaidi_layout;//设置快递信息

    @ViewInject(R.id.send_express_commodity)
    private EditText commodity;//托寄物名称

    @ViewInject(R.id.send_express_detail_ji_new_address)
    private TextView ji_new_address;

    /**
     * freight holds the raw server freight string, in hundredths of the displayed yuan amount. It
     * is null whenever the estimate is stale. kuaidiInfo is the company name, picture URL and id
     * of the chosen courier, joined with "###".
     */
    String freight, kuaidiInfo;

    /**
     * stateId is the recipient's province id for domestic shipments. templateId is the chosen
     * courier's id and is null when no courier is picked. submarket and jifloor describe the
     * sender's market and floor. sheng, shi and xian are the recipient's province, city and county
     * text.
     */
    private String stateId, templateId, submarket, jifloor, kuaidiQu, sheng, shi, xian;
    private String townId;
    private String townName;

    @ViewInject(R.id.send_express_submit)
    private Button submit;
    /**
     * Sender address text, built from the market name, floor, door, street and booth number in
     * getAddress and getMaiArea, and shown in ji_new_address.
     */
    String JiAddress;
    /**
     * Sender record from the server, passed to SenderAddrListActivity so the list can start from
     * the current sender.
     */
    private senderAddress senderAddr;
    private int spaceType = 0;//0是国内 1是国外
    private String jiMainSubmarketName = "";
    private String fileType = null;//file是文件 package是包裹
    private boolean freStatue = true;

    @ViewInject(R.id.unpay_layout)
    private RelativeLayout unpay_layout;

    @ViewInject(R.id.unpay_info)
    private TextView unpay_info;

    @ViewInject(R.id.unpay_btn)
    private Button unpay_btn;

    /**
     * Sender market name resolved through MarketType in toSubmit; submitOrder then puts it inside
     * the comma-joined sender address.
     */
    private String marName;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Courier key returned by the courier list. It drives the icon choice and the town rule, and
     * is sent as the order's company value.
     */
    private String kuaidiname;

    @ViewInject(R.id.express_services_protocol)
    private CheckBox express_services_protocol;

    @ViewInject(R.id.express_to_services_protocol)
    private TextView express_to_services_protocol;

    /**
     * Starting an address or courier picker sets this to false, and onActivityResult sets it back
     * to true. While it is false, setUserVisibleHint skips the unpaid-order check.
     */
    boolean isRequest = true;//当选择地址或者快递公司返回信息的时候不会请求权限
    /**
     * Last market list parsed in getMaiArea, kept so the market names can be looked up again.
     */
    private ExpressMarketBean expressMarketBean;

    /**
     * These three toggles add their own label, followed by a comma, to the remark field, or remove
     * it from that field.
     */
    @ViewInject(R.id.check_text_view_big)
    private CheckedTextView check_text_view_big;

    @ViewInject(R.id.check_text_view_early)
    private CheckedTextView check_text_view_early;

    @ViewInject(R.id.check_text_view_jiao)
    private CheckedTextView check_text_view_jiao;
    //通知栏信息--------
    @ViewInject(R.id.activity_main_service_info_layout)
    private LinearLayout service_layout;
    /**
     * Scrolling notice line. setGongGao fills it with server text and hides its layout when there
     * is nothing to show.
     */
    @ViewInject(R.id.activity_main_service_info)
    private AutoMarqueeText service_info;


    /**
     * Wires all listeners in setUI, starts the notice request, and sets up the remark toggles.
     * setUI also starts the sender-address request.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUI();
        setGongGao();
        // Hides the loading overlay. toSubmit shows it only while a freight or order request is
        // running.
        loading_view.setVisibility(View.GONE);

        // Returning true consumes every touch on the unpaid-order overlay, so the form beneath
        // cannot be used while the overlay is visible.
        unpay_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // A toggle example with label "X": remark "A," becomes "A,X," when checked, and turns back
        // into "A," when unchecked.
        check_text_view_big.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_text_view_big.isChecked()) {
                    check_text_view_big.setChecked(false);
                    // replaceAll treats the label as a regular expression, so a label that
                    // contains regex metacharacters would not match literally.
                    info.setText(info.getText().toString().replaceAll(check_text_view_big.getText().toString() + ",", ""));
                } else {
                    check_text_view_big.setChecked(true);
                    // Any earlier copy of the label is removed before it is appended, so checking
                    // the box never leaves a duplicate label.
                    info.setText(info.getText().toString().replaceAll(check_text_view_big.getText().toString() + ",", "") + check_text_view_big.getText().toString() + ",");
                }
                // Moves the cursor to the end of the text, because setText would otherwise place
                // it at the start.
                info.setSelection(info.getText().toString().length());
            }
        });

        check_text_view_early.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_text_view_early.isChecked()) {
                    check_text_view_early.setChecked(false);
                    info.setText(info.getText().toString().replaceAll(check_text_view_early.getText().toString() + ",", ""));
                } else {
                    check_text_view_early.setChecked(true);
                    info.setText(info.getText().toString().replaceAll(check_text_view_early.getText().toString() + ",", "") + check_text_view_early.getText().toString() + ",");
                }
                info.setSelection(info.getText().toString().length());
            }
        });

        check_text_view_jiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (check_text_view_jiao.isChecked()) {
                    check_text_view_jiao.setChecked(false);
                    info.setText(info.getText().toString().replaceAll(check_text_view_jiao.getText().toString() + ",", ""));
                } else {
                    check_text_view_jiao.setChecked(true);
                    info.setText(info.getText().toString().replaceAll(check_text_view_jiao.getText().toString() + ",", "") + check_text_view_jiao.getText().toString() + ",");
                }
                info.setSelection(info.getText().toString().length());
            }
        });

        // Keeps the toggles in step with manual edits, but only for the empty case: clearing the
        // remark unchecks all three.
        info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (info.getText().toString().length() == 0) {
                    check_text_view_big.setChecked(false);
                    check_text_view_early.setChecked(false);
                    check_text_view_jiao.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sets up the notice line: a tap opens Blog_theme with fixed extras, and an HTTP GET loads the
     * notice text.
     */
    private void setGongGao() {
        service_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), Blog_theme.class);
                intent.putExtra("isTitleTag", "1");
                intent.putExtra("fid", "247");
                // The transition override comes before startActivity here, while the other
                // navigation handlers in this class call it after.
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
                startActivity(intent);
            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("cusid", "5562");
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "common/service/detail.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Reads helper.cuscontent from the JSON response. A missing key throws
                    // JSONException, which the catch below turns into a hidden notice bar.
                    String info = new JSONObject(result).getJSONObject("helper").getString("cuscontent");
                    // Removes non-breaking-space entities, line-break tags and plain spaces before
                    // the emptiness check, so a notice made only of whitespace markup counts as
                    // empty.
                    info = info.replaceAll("&nbsp;", "").replaceAll("<br />", "").replaceAll(" ", "");
                    // A notice that is empty, or that contains the text "null" anywhere, is
                    // treated as absent and its bar is hidden.
                    if (info.length() == 0 || info.indexOf("null") > -1) {
                        service_layout.setVisibility(View.GONE);
                    } else {
                        service_layout.setVisibility(View.VISIBLE);
                        service_info.setText(Html.fromHtml(info));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    service_layout.setVisibility(View.GONE);
                }
            }

            // Network failure also hides the bar, so a stale or empty notice never stays on
            // screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                service_layout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Registers click, edit and submit handlers for the form, then loads the sender address. The
     * handlers only launch pickers or recompute freight; the form state itself changes in
     * onActivityResult and onResume.
     */
    private void setUI() {
        // Underlines the protocol link text by setting the paint flag directly on the TextView.
        express_to_services_protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        express_to_services_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ExpressServicesProtocolActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        //选择包裹类型
        foreignStyleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // The radio group only appears for foreign shipments. Picking file or package sets
                // fileType, and the freight is then re-estimated because the foreign price depends
                // on that type.
                switch (i) {
                    case R.id.rb_foreignSty0://文件
                        fileType = "file";
                        break;
                    case R.id.rb_foreignSty1://包裹
                        fileType = "package";
                        break;
                }
                setFreight();
            }
        });

        // Opens an empty recipient editor with request code 9999, telling it whether the shipment
        // is domestic or foreign.
        set_shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EditAddressActivity.class);
                intent.putExtra("spaceType", spaceType);
                startActivityForResult(intent, 9999);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Opens the recipient editor prefilled with the current recipient. Domestic fields come
        // from the views and the locals, while foreign fields come from the static fields of
        // ExpressActivity.
        shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops the unpaid-order check from running again when the fragment becomes
                // visible after the editor closes.
                isRequest = false;
                Intent intent = new Intent(getActivity(), EditAddressActivity.class);
                intent.putExtra("spaceType", spaceType);
                switch (spaceType) {
                    case 0:
                        intent.putExtra("name", shou_name.getText().toString().trim());
                        intent.putExtra("phone", shou_phone.getText().toString().trim());
                        intent.putExtra("guhua", ExpressActivity.ShouGuhua);
                        intent.putExtra("sheng", sheng);
                        intent.putExtra("shi", shi);
                        intent.putExtra("xian", xian);
                        intent.putExtra("shengId", stateId);
                        intent.putExtra("edit", true);
                        // Town extras are sent only when a town was chosen, so an empty town never
                        // reaches the editor.
                        if (townId != null && townId.length() > 0) {
                            intent.putExtra("townId", townId);
                            intent.putExtra("townName", townName);
                        }
                        intent.putExtra("address", shou_address.getText().toString().trim());
                        break;
                    case 1:
                        intent.putExtra("edit", true);
                        intent.putExtra("fname", ExpressActivity.ForeignSName);
                        intent.putExtra("fcontry", ExpressActivity.ForeignContry);
                        intent.putExtra("fsheng", ExpressActivity.ForeignSSheng);
                        intent.putExtra("fshi", ExpressActivity.ForeignSShi);
                        intent.putExtra("faddress", ExpressActivity.ForeignSAddress);
                        intent.putExtra("femail", ExpressActivity.ForeignEmail);
                        break;
                }
                startActivityForResult(intent, 9999);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Both the empty sender placeholder and the filled sender card open the same sender list
        // with request code 8888.
        set_ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRequest = false;
                Intent intent1 = new Intent(getActivity(), SenderAddrListActivity.class);
                intent1.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent1, 8888);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isRequest = false;
                Intent intent1 = new Intent(getActivity(), SenderAddrListActivity.class);
                intent1.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent1, 8888);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Opens the courier list only once the sender, recipient, recipient town (for the one
        // county name checked below), weight and, for foreign shipments, parcel type are all set.
        // The list needs these values to price each courier.
        set_kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置寄件人地址");
                    return;
                }

                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置收件人地址");
                    return;
                }

                // For this one county, a recipient town is required. townName is read only after
                // townId has been found non-empty.
                if (xian != null && xian.length() > 0 && "义乌市".equals(xian)) {
                    if (townId == null || townId.length() == 0 || townName.length() == 0) {
                        DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                        return;
                    }
                }

                // This check trims the weight, while the duplicate handler on kuaidi_layout does
                // not, so a weight of only spaces passes there but fails here.
                if (weight.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入快件重量");
                    return;
                }
                if (spaceType == 1 && fileType == null) {
                    DefaultToast.shortToast(x.app(), "请选择邮件类型");
                    return;
                }
                isRequest = false;
                Intent intent1 = new Intent(getActivity(), KuaidiListActivity.class);
                intent1.putExtra("weight", weight.getText().toString().trim());
                intent1.putExtra("spaceType", spaceType);
                // The courier list receives the province id for domestic shipments. For foreign
                // ones it receives the destination country from ExpressActivity, passed under the
                // same "stateid" key, along with the parcel type.
                switch (spaceType) {
                    case 0:
                        intent1.putExtra("stateid", stateId);
                        break;
                    case 1:
                        intent1.putExtra("fileType", fileType);
                        intent1.putExtra("stateid", ExpressActivity.ForeignContry);
                        break;
                }
                if (townId != null && townId.length() > 0) {
                    intent1.putExtra("townId", townId);
                }
                startActivityForResult(intent1, 7777);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Tapping the chosen-courier card re-runs the checks from the placeholder handler and
        // reopens the list, so the courier can be changed.
        kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置寄件人地址");
                    return;
                }

                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置收件人地址");
                    return;
                }

                if (xian != null && xian.length() > 0 && "义乌市".equals(xian)) {
                    if (townId == null || townId.length() == 0 || townName.length() == 0) {
                        DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                        return;
                    }
                }

                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入快件重量");
                    return;
                }
                if (spaceType == 1 && fileType == null) {
                    DefaultToast.shortToast(x.app(), "请选择邮件类型");
                    return;
                }

                isRequest = false;
                Intent intent1 = new Intent(getActivity(), KuaidiListActivity.class);
                intent1.putExtra("weight", weight.getText().toString().trim());
                intent1.putExtra("spaceType", spaceType);
                switch (spaceType) {
                    case 0:
                        intent1.putExtra("stateid", stateId);
                        break;
                    case 1:
                        intent1.putExtra("fileType", fileType);
                        intent1.putExtra("stateid", ExpressActivity.ForeignContry);
                        break;
                }
                if (townId != null && townId.length() > 0) {
                    intent1.putExtra("townId", townId);
                }
                startActivityForResult(intent1, 7777);
                getActivity().overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Starts the async sender-address load once the views are wired, so its callback can show
        // either the sender card or the placeholder.
        getAddress();
        weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Hides the soft keyboard through the inherited immKeyboard on the Done action
                    // or the Enter key. Returning true consumes the action, so focus does not move
                    // on.
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the weight re-estimates the freight. setFreight clears freight
                // at once, so typing never leaves an old price cached for submission.
                setFreight();
            }
        });
        info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });

        // All validation and request sequencing happen in toSubmit.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit();
            }
        });
    }

    /**
     * Parcel-type row, visible only for foreign shipments; onActivityResult and onResume toggle
     * it.
     */
    @ViewInject(R.id.send_express_Layout_foreignStyl)
    LinearLayout fLayout;
    @ViewInject(R.id.send_express_rg_foreignStyl)
    RadioGroup foreignStyleRg;

    /**
     * Loads the user's sender address and fills the sender card. A default address in the response
     * overrides the registration-based fields.
     */
    private void getAddress() {
        // Clears the shared map so that keys from an earlier request are not sent with this one.
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(DataAPI.senderAddressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a response longer than 20 characters is treated as holding an address;
                // anything shorter shows the empty placeholder.
                if (result != null && result.length() > 20) {
                    set_ji_layout.setVisibility(View.GONE);
                    ji_layout.setVisibility(View.VISIBLE);
                    senderAddress item = JSON.parseObject(result, senderAddress.class);
                    senderAddr = item;
                    // The registration fields are used only when a registered name exists.
                    // Otherwise the placeholder shows, though a default address can still fill the
                    // card below.
                    if (item.getRegName() != null) {
                        submarket = item.getRegMarket();
                        jifloor = item.getRegSubfloor();
                        ji_name.setText(item.getRegName());
                        ji_phone.setText(item.getRegMobile());
                        // Integer.valueOf throws on a non-numeric market value, and the callback
                        // does not catch that.
                        ji_address.setText(MarketType.getName(Integer.valueOf(item.getRegMarket())) + "\t" + jifloor + "楼");
                        ji_bothno.setText(item.getRegBoorhNo());
                        String door = "";
                        // Suffixes are added only when present. For example, door "3" and street
                        // "5" add "3门5街" before the booth number, and empty values add nothing.
                        if (item.getRegDoor().length() != 0) {
                            door = item.getRegDoor() + "门";
                        }
                        String street = "";
                        if (item.getRegMarketStreet().length() != 0) {
                            street = item.getRegMarketStreet() + "街";
                        }
                        JiAddress = ji_address.getText().toString() + door + street + item.getRegBoorhNo();
                        ji_new_address.setText(JiAddress);
                    } else {
                        set_ji_layout.setVisibility(View.VISIBLE);
                        ji_layout.setVisibility(View.GONE);
                    }
                    // The default address replaces the name, phone, market, floor and booth. Its
                    // address line is the submarket name, a tab and the booth number, with no
                    // floor, door or street.
                    if (item.getDefaultAddress() != null && item.getDefaultAddress().getName() != null) {
                        ji_name.setText(item.getDefaultAddress().getName());
                        ji_phone.setText(item.getDefaultAddress().getMobile());
                        submarket = item.getDefaultAddress().getSubmarket();
                        jifloor = item.getDefaultAddress().getFloor();
                        ji_bothno.setText(item.getDefaultAddress().getBoothNo());
                        jiMainSubmarketName = item.getDefaultAddress().getSubmarketName();
                        ji_address.setText(jiMainSubmarketName + "\t");
                        JiAddress = ji_address.getText().toString() + ji_bothno.getText().toString();
                        ji_new_address.setText(JiAddress);
                    }
                } else {
                    // A short or null response shows the placeholder so the user can add a sender.
                    set_ji_layout.setVisibility(View.VISIBLE);
                    ji_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Dispatches on resultCode, not requestCode: 9999 returns a recipient, 8888 a sender and 7777
     * a courier. Recipient and sender changes discard the chosen courier, because its price
     * depends on both ends.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Re-enables the unpaid-order check now that the picker has closed.
        isRequest = true;
        // Recipient result: the actual fields are read from the static fields of ExpressActivity,
        // and the intent only has to be non-null.
        if (resultCode == 9999) {
            // Resets the courier choice and clears templateId, so setFreight below returns early
            // until a new courier is picked.
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            kuaidi_name.setText("");
            templateId = null;
            //  快递信息要置空的哦
            if (data != null) {
                // The editor may have switched between domestic and foreign, so spaceType is
                // reread before the branch.
                spaceType = ExpressActivity.spaceType;
                switch (spaceType) {
                    case 0:
                        //国内
                        fLayout.setVisibility(View.GONE);
                        try {
                            // Keeps the first space-separated token of the province text. For "P
                            // extra" this gives "P". A null source throws here, and the catch then
                            // copies the same null.
                            sheng = ExpressActivity.ShouSheng.split(" ")[0];
                        } catch (Exception e) {
                            sheng = ExpressActivity.ShouSheng;
                        }
                        shi = ExpressActivity.ShouShi == null ? "" : ExpressActivity.ShouShi;
                        shi.replace("null", "");
                        xian = ExpressActivity.ShouXian == null ? "" : ExpressActivity.ShouXian;
                        xian.replace("null", "");
                        townName = ExpressActivity.ShouTownName == null ? "" : ExpressActivity.ShouTownName;
                        townName.replace("null", "");
                        townId = ExpressActivity.ShouTownId;
                        stateId = ExpressActivity.ShouShengId;
                        shou_name.setText(ExpressActivity.ShouName);
                        shou_phone.setText(ExpressActivity.ShouPhone);
                        if (ExpressActivity.ShouGuhua != null && ExpressActivity.ShouGuhua.length() > 0) {
                            shou_guhua.setVisibility(View.VISIBLE);
                            shou_guhua.setText(ExpressActivity.ShouGuhua);
                        } else {
                            shou_guhua.setVisibility(View.GONE);
                        }
                        // Builds the region line as province, city, county and, if a town exists,
                        // the town name, all joined with single spaces. toSubmit later requires at
                        // least two space-separated parts in it.
                        String shouAdd = "";
                        if (townId != null && townId.length() > 0) {
                            shouAdd = sheng + " " + shi + " " + xian + " " + townName;
                        } else {
                            shouAdd = sheng + " " + shi + " " + xian;
                        }
                        shouAdd.replaceAll("null", "");
                        shou_city.setText(shouAdd);
                        shou_address.setText(ExpressActivity.ShouAddress);
                        shou_layout.setVisibility(View.VISIBLE);
                        set_shou_layout.setVisibility(View.GONE);
                        setFreight();
                        break;
                    // Foreign recipient: the email is shown in the phone slot and the landline is
                    // hidden. The region line joins country, state and city.
                    case 1:
                        //国外
                        fLayout.setVisibility(View.VISIBLE);
                        shou_name.setText(ExpressActivity.ForeignSName);
                        shou_phone.setText(ExpressActivity.ForeignEmail);
                        shou_guhua.setVisibility(View.GONE);//国外用邮箱
                        // String concatenation turns a null part into the text "null" here.
                        String shouAdd_f = ExpressActivity.ForeignContry + " " + ExpressActivity.ForeignSSheng + " " + ExpressActivity.ForeignSShi;
                        shouAdd_f.replaceAll("null", "");
                        shou_city.setText(shouAdd_f);
                        shou_address.setText(ExpressActivity.ForeignSAddress);
                        shou_layout.setVisibility(View.VISIBLE);
                        set_shou_layout.setVisibility(View.GONE);
                        setFreight();
                        break;
                }
            }
        } else if (resultCode == 8888) {
            // Sender result: the courier choice is reset as for the recipient.
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            kuaidi_name.setText("");
            templateId = null;
            if (data != null) {
                set_ji_layout.setVisibility(View.GONE);
                ji_layout.setVisibility(View.VISIBLE);
                // Only the name and phone come from the returned intent. The address line shows
                // the existing JiAddress, and submarket and jifloor keep their earlier values.
                ji_name.setText(data.getStringExtra("name"));
                ji_phone.setText(data.getStringExtra("phone"));
                ji_new_address.setText(JiAddress);
            }
        } else if (resultCode == 7777) {
            // Courier result: the chosen bean arrives as a Serializable extra under "kuaidi". A
            // missing bean leaves the form unchanged.
            if (data != null) {
                kuaidi.KuaidiBean kuaidiBean = (kuaidi.KuaidiBean) data.getSerializableExtra("kuaidi");
                if (kuaidiBean == null) {
                    return;
                }
                templateId = kuaidiBean.getId();
                kuaidiQu = kuaidiBean.getQuyu();
                // Four courier keys use bundled icons and fixed display names. Any other key falls
                // back to the server's company name and picture.
                if (kuaidiBean.getName().equals("shunfeng")) {
                    kuaidi_img.setImageResource(R.mipmap.shunfeng);
                    kuaidi_name.setText("顺丰快递");
                } else if (kuaidiBean.getName().equals("zhongtong")) {
                    kuaidi_img.setImageResource(R.mipmap.zhongtong);
                    kuaidi_name.setText("中通快递");
                } else if (kuaidiBean.getName().equals("shentong")) {
                    kuaidi_img.setImageResource(R.mipmap.shentong);
                    kuaidi_name.setText("申通快递");
                } else if (kuaidiBean.getName().equals("yunda")) {
                    kuaidi_img.setImageResource(R.mipmap.yunda);
                    kuaidi_name.setText("韵达快递");
                } else {
                    // Glide loads the company picture into the icon view, with a bundled default
                    // image if loading fails.
                    kuaidi_name.setText(kuaidiBean.getCompanyName());
                    Glide.with(x.app()).load(kuaidiBean.getPicUrl()).error(R.mipmap.kuaidi).into(kuaidi_img);
                }

                try {
                    // The server freight is in hundredths, so "1250" becomes 1250 / 100 = 12.50
                    // and displays as "预估运费：12.50 元". A non-numeric freight clears the label.
                    kuaidi_area.setText("预估运费：" + String.format("%.2f", Double.valueOf((Double.valueOf(kuaidiBean.getFreight()) / 100)))
                            + " 元");
                } catch (Exception e) {
                    kuaidi_area.setText("");
                }
                set_kuaidi_layout.setVisibility(View.GONE);
                kuaidi_layout.setVisibility(View.VISIBLE);
                // kuaidiname feeds the town rule in toSubmit and setFreight, and the submitted
                // company field.
                kuaidiname = kuaidiBean.getName();
                // For example, name "C", picture "u" and id "7" give "C###u###7", sent as picUrl
                // by submitOrder.
                kuaidiInfo = kuaidiBean.getCompanyName() + "###" + kuaidiBean.getPicUrl() + "###" + kuaidiBean.getId();
                // Re-fetches the freight from the freight API even though the bean carries a
                // price. Until that returns, freight stays null, so toSubmit fetches it again if
                // needed.
                setFreight();
            }
        }
    }

    /**
     * Fetches the markets the user may ship from, and rewrites the sender address label with the
     * name of the market whose value equals submarket.
     */
    private void getMaiArea() {
        String url = MyString.APP_SERVER_PATH + "login/express/canUserMarket.htm";
        Map<String, String> mapG = new HashMap<>();
        mapG.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, mapG
                , new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // A response mentioning the missing session parameter means the user
                            // is not logged in, so the login screen opens instead of parsing.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                // A nonzero code shows the server message. Parse errors, and a
                                // null submarket in the equals call, land in the catch as a
                                // generic failure toast.
                                expressMarketBean = JSON.parseObject(result, ExpressMarketBean.class);
                                if (expressMarketBean.getCode() == 0) {
                                    for (int i = 0; i < expressMarketBean.getData().size(); i++) {
                                        // Every matching entry rewrites the label, so with
                                        // duplicate values the last match wins.
                                        if (submarket.equals(expressMarketBean.getData().get(i).getValue())) {
                                            jiMainSubmarketName = expressMarketBean.getData().get(i).getName();
                                            ji_address.setText(expressMarketBean.getData().get(i).getName() + "\t" + jifloor + "楼");
                                            JiAddress = ji_address.getText().toString() + ji_bothno.getText().toString();
                                            ji_new_address.setText(JiAddress);
                                        }
                                    }
                                } else {
                                    DefaultToast.shortToast(getContext(), expressMarketBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(getContext(), "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.showSeverErrorToast(getContext());
                    }
                });
    }

    /**
     * Validates the form for the current shipment type and requires the protocol box. It then
     * either submits at once with the cached freight, or fetches the freight first and submits
     * from that callback.
     */
    public void toSubmit() {
        //0、判断是否登陆
        if (User.uuid.length() == 0) {
            // With an empty uuid the login screen is started through toIntent, and validation
            // continues below in the same call.
            Intent intent1 = new Intent(x.app(), LoginActivity.class);
            intent1.putExtra("isFromMain", false);
            toIntent(intent1, false, true);
        }
        //1、判断信息是否填完
        switch (spaceType) {
            // Domestic checks, in order: sender name, sender phone format, recipient name and
            // mobile, region completeness, weight, courier, town rules, then goods name. The first
            // failure shows a toast and stops.
            case 0:
                //国内
                if (ji_name.getText().toString().length() == 0) {//寄件人信息
                    DefaultToast.shortToast(x.app(), "请设置寄件人地址");
                    return;
                }
                String phone = ji_phone.getText().toString().trim();
                // Sender phones of 7 to 15 characters pass to the format rules below; shorter or
                // longer ones stop here.
                if (phone.length() < 7 || phone.length() > 15) {
                    DefaultToast.shortToast(x.app(), "请先设置正确的寄件人电话号码");
                    return;
                } else {
                    // A leading 0 means a landline with area code. The first and only dash must be
                    // at index 4, so "0123-4567890" passes, while "012-34567" and "0123-456-789"
                    // fail.
                    if (phone.startsWith("0")) {
                        //固定电话
                        if (phone.indexOf("-") == -1) {
                            DefaultToast.shortToast(x.app(), "寄件人固定电话区号后必须有-");
                            return;
                        } else if (phone.indexOf("-") != 4) {
                            DefaultToast.shortToast(x.app(), "寄件人固定电话区号后必须有-");
                            return;
                        } else if (phone.lastIndexOf("-") != 4) {
                            DefaultToast.shortToast(x.app(), "寄件人固定电话区号后必须有且只有一个-");
                            return;
                        }
                    } else if (phone.startsWith("1")) {
                        //手机号码
                        if (phone.length() != 11) {
                            DefaultToast.shortToast(x.app(), "寄件人手机号码必须11位");
                            return;
                        }
                    } else {
                        //固定电话
                        if (phone.length() < 7 || phone.length() > 8) {
                            // Other numbers that do not start with 1 are landlines without an area
                            // code and must be 7 or 8 characters long.
                            DefaultToast.shortToast(x.app(), "寄件人固定电话位数不对");
                            return;
                        }
                    }
                }
                if (shou_name.getText().toString().length() == 0) {//收件人信息
                    DefaultToast.shortToast(x.app(), "请设置收件人地址");
                    return;
                }
                // The recipient mobile may be empty; if given, it must be exactly 11 characters.
                if (shou_phone.getText().toString().length() > 0 && shou_phone.getText().toString().length() != 11) {
                    DefaultToast.shortToast(x.app(), "收件人手机号必须是11位");
                    return;
                }
                // The region line needs at least two space-separated parts, and the city must not
                // be empty once "null" is removed from it.
                if (shou_city.getText().toString().split(" ").length < 2) {
                    DefaultToast.shortToast(x.app(), "请填写市区县完善收货地址");
                    return;
                } else {
                    if (shi != null && shi.replace("null", "").length() == 0) {
                        DefaultToast.shortToast(x.app(), "请填写市区县完善收货地址");
                        return;
                    }
                }
                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入快件重量");
                    return;
                }
                if (kuaidi_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置快递信息");
                    return;
                }
                // This courier key always requires a recipient town, whatever the county.
                if ("jitongtongcheng".equals(kuaidiname)) {
                    if (townId == null || townId.length() == 0) {
                        DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                        return;
                    }
                }

                if (xian != null && xian.length() > 0 && "义乌市".equals(xian)) {
                    if (townId == null || townId.length() == 0 || townName.length() == 0) {
                        DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                        return;
                    }
                }

                if (commodity.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入托寄物名称");
                    return;
                }
                break;
            // Foreign checks skip the phone rules and require the parcel type instead, since the
            // price depends on it.
            case 1:
                //国外
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置寄件人地址");
                    return;
                }
                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置收件人地址");
                    return;
                }
                if (shou_city.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请填写州省市完善收货地址");
                    return;
                }
                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入快件重量");
                    return;
                }
                if (kuaidi_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请设置快递信息");
                    return;
                }

                if (commodity.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入托寄物名称");
                    return;
                }

                if (fileType == null) {
                    DefaultToast.shortToast(x.app(), "请选择邮件类型");
                    return;
                }
                break;
        }
        // The service protocol box must be checked for either shipment type.
        if (!express_services_protocol.isChecked()) {
            DefaultToast.shortToast(getActivity(), "请同意《义乌购用户服务协议》");
            return;
        }
        //2获取寄件人所在市场的名称
        marName = MarketType.getName(Integer.valueOf(submarket));
        // The loading overlay stays up until a freight or order callback hides it.
        loading_view.setVisibility(View.VISIBLE);
        //3已有运费则直接提交订单，否则先获取运费
        if (freight == null || freight.length() == 0) {
            // Freight fetches here mirror setFreight, but submitOrder is chained on success, so
            // the order is only posted with a known price.
            switch (spaceType) {
                case 0:
                    //国内
                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("templateId", templateId);
                    map.put("weight", weight.getText().toString());
                    map.put("stateid", stateId);
                    // A town id is sent for freight only with the courier key that prices by town.
                    if (townId != null && townId.length() > 0 && "jitongtongcheng".equals(kuaidiname)) {
                        map.put("townId", townId);
                    }
                    XUtilsHttp.Post(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // A response counts as usable only when "freight" appears after its
                            // first character. Otherwise the overlay is hidden and an error is
                            // shown.
                            if (result.indexOf("freight") > 0) {
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    freight = obj.getString("freight");
                                    submitOrder();
                                } catch (Exception e) {
                                    loading_view.setVisibility(View.GONE);
                                    DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                                }
                            } else {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                        }
                    });
                    break;
                // The foreign freight comes from the courier list endpoint; the entry matching
                // templateId is picked out below.
                case 1:
                    //国外
                    if (fileType == null) {
                        DefaultToast.shortToast(x.app(), "请选择邮件类型");
                        return;
                    }
                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("country", 9);
                    map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                    map.put("fileType", fileType);
                    map.put("stateid", ExpressActivity.ForeignContry);
                    String url = MyString.APP_SERVER_PATH;
                    XUtilsHttp.Post(DataAPI.getExpressCompanyAPI, map, new XutilsCallBack<String>() {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (result.indexOf("freight") > 0) {
                                try {
                                    ForeignExpressItem foreignExpressItem = JSON.parseObject(result, ForeignExpressItem.class);
                                    // The last entry whose id equals templateId wins. If none
                                    // matches, index stays 0 and the first courier's price is
                                    // used.
                                    int index = 0;
                                    for (int i = 0; i < foreignExpressItem.getKuaidi().size(); i++) {
                                        if (foreignExpressItem.getKuaidi().get(i).getId().equals(templateId)) {
                                            index = i;
                                        }
                                    }
                                    int kuaidiFreight = foreignExpressItem.getKuaidi().get(index).getFreight();
                                    // A zero price is treated as invalid: the courier choice is
                                    // cleared, so the user must pick again.
                                    if (kuaidiFreight == 0) {
                                        loading_view.setVisibility(View.GONE);
                                        set_kuaidi_layout.setVisibility(View.VISIBLE);
                                        kuaidi_layout.setVisibility(View.GONE);
                                        templateId = null;
                                        kuaidi_name.setText("");
                                        DefaultToast.shortToast(x.app(), "获取国际费用异常");
                                    } else {
                                        freight = String.valueOf(kuaidiFreight);
                                        submitOrder();
                                    }
                                } catch (Exception e) {
                                    loading_view.setVisibility(View.GONE);
                                    DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                                }
                            } else {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {
                            super.onError(ex, isOnCallback);
                            loading_view.setVisibility(View.GONE);
                            DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                        }
                    });
                    break;
            }
        } else {
            // A cached estimate from setFreight is reused, which saves a second freight request.
            submitOrder();
        }
    }

    /**
     * Posts the order with sender, recipient, courier, goods, remark and freight. On success it
     * opens the confirmation screen and closes the host activity; on failure it shows the server's
     * reason when one is given.
     */
    private void submitOrder() {
        //寄件人地址
        String senderAddress = ji_name.getText().toString().replaceAll(",", "") + ","
                + marName + "," + jifloor + ","
                + ji_bothno.getText().toString().replaceAll(",", "、") + ","
                + ji_phone.getText().toString().replaceAll(",", "");
        // The sender address is one comma-joined string: name, market, floor, booth and phone.
        // Commas inside the name and phone are removed, and those in the booth become "、", so the
        // string always has exactly five fields.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("senderAddress", senderAddress);
        map.put("receiveName", shou_name.getText().toString());
        map.put("remark", info.getText().toString());
        map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
        map.put("submarket", submarket);
        map.put("commodity", commodity.getText().toString().trim());
        map.put("senderMarket", submarket);
        map.put("expessCompany", kuaidiname);
        // Carries the "###"-joined courier record built when the courier was chosen.
        map.put("picUrl", kuaidiInfo);//公司名称+###+公司图片+###+id
        map.put("stateid", stateId);
        // With a town, the address becomes the town name, a space, and the street address. For
        // example, town "T" and address "No. 1" give "T No. 1".
        if (townId != null && townId.length() > 0) {
            String TownAndShouAdd = townName + " " + shou_address.getText().toString();
            map.put("townId", townId);
            map.put("address", TownAndShouAdd);
        } else
            map.put("address", shou_address.getText().toString());
        map.put("type", "2");
        switch (spaceType) {
            case 0:
                //国内
                map.put("country", "中国");
                map.put("state", sheng);
                map.put("city", shi);
                map.put("district", xian);
                map.put("mobile", shou_phone.getText().toString());
                map.put("phone", shou_guhua.getText().toString());
                break;
            case 1:
                //国外
                map.put("country", 9);
                map.put("state", ExpressActivity.ForeignContry);
                map.put("city", ExpressActivity.ForeignSSheng);
                map.put("district", ExpressActivity.ForeignSShi);
                map.put("zipCode", ExpressActivity.ForeignEmail);
                map.put("fileType", fileType);
                map.put("mobile", "");
                map.put("phone", "");
                break;
        }
        // A non-numeric freight is sent as "0".
        if (MyString.isNumeric(freight))
            map.put("expressPrice", freight);
        else
            map.put("expressPrice", "0");

        // A non-empty orderId on ExpressActivity makes this an edit of an existing order rather
        // than a new one.
        if (ExpressActivity.orderId != null && ExpressActivity.orderId.length() > 0) {
            map.put("orderId", ExpressActivity.orderId);
        }
        XUtilsHttp.Post(DataAPI.hairExpressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The response counts as success only when "id" appears after its first character.
                if (result.indexOf("id") > 0) {
                    Intent intent = new Intent(getActivity(), HairExpressActivity.class);
                    // Marks the order data as changed for ExpressActivity.
                    ExpressActivity.isChange = true;
                    // After an edit, the modify broadcast is sent and orderId is cleared to "", so
                    // the next submission creates a new order. The null check still passes for "",
                    // so the broadcast is also sent for a new order.
                    if (ExpressActivity.orderId != null) {//编辑之前的订单成功
                        Intent intent1 = new Intent("goods_kuaiditong_modify");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
                        ExpressActivity.orderId = "";
                    }
                    intent.putExtra("freight", freight);
                    intent.putExtra("content", "您已成功预约快递取件,请等待义乌购客服上门取件");
                    startActivity(intent);
                    // Finishes the host activity so that going back from the confirmation screen
                    // does not return to a form already submitted.
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    //提交失败
                    if (result.indexOf("info") > 0) {
                        // A failure with an "info" field shows the server's message as a long
                        // toast, and a generic message when that field is empty.
                        unpay item = JSON.parseObject(result, unpay.class);
                        if (item == null || item.getInfo() == null || item.getInfo().length() <= 0) {
                            DefaultToast.shortToast(x.app(), "操作失败,请稍后重试");
                        } else {
                            DefaultToast.longToast(getActivity(), item.getInfo());
                        }
                    } else {
                        DefaultToast.shortToast(x.app(), "操作失败,请重试");
                    }
                }
                // The overlay is hidden at the end of both the success and failure branches.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "操作失败,请稍后重试");
            }
        });
    }

    //获取运费
    private void setFreight() {
        // Clears freight first, so any input change invalidates the cached estimate even when no
        // new request can be made. It then requests a new estimate only once a courier and a
        // weight exist.
        freight = null;
        // Without a courier or a weight, no price can be computed, so the function returns with
        // freight left null.
        if (templateId == null || weight.getText().toString().length() == 0)
            return;
        switch (spaceType) {
            case 0:
                //国内
                if (stateId == null)
                    return;
                // Domestic estimate: the province id is required, and the weight goes through
                // MyString.ClearZeroFirst.
                map.clear();
                map.put("uuid", User.uuid);
                map.put("templateId", templateId);
                map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                map.put("stateid", stateId);
                if (townId != null && townId.length() > 0 && "jitongtongcheng".equals(kuaidiname)) {
                    map.put("townId", townId);
                }
                // Responses that arrive out of order can overwrite freight with an estimate for an
                // older input. Each callback writes freight and the label with no check against
                // the current input.
                XUtilsHttp.Get(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (result.indexOf("freight") > 0) {
                            try {
                                JSONObject obj = new JSONObject(result);
                                freight = obj.getString("freight");
                                // For example, a raw "800" shows as 8.00 yuan; the raw string is
                                // kept in freight for submission.
                                kuaidi_area.setText("预估运费：" + String.format("%.2f", Double.valueOf((Double.valueOf(freight) / 100))) + " 元");
                            } catch (Exception e) {
                                DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                    }
                });
                break;
            case 1:
                //国外
                if (fileType == null)
                    return;
                // Foreign estimate: requires the parcel type, and selects the price from the
                // courier list returned for the destination country.
                map.clear();
                map.put("uuid", User.uuid);
                map.put("country", 9);
                map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                map.put("fileType", fileType);
                map.put("stateid", ExpressActivity.ForeignContry);
                String url = MyString.APP_SERVER_PATH;
                XUtilsHttp.Get(DataAPI.getExpressCompanyAPI, map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        if (result.indexOf("freight") > 0) {
                            try {
                                ForeignExpressItem foreignExpressItem = JSON.parseObject(result, ForeignExpressItem.class);
                                int index = 0;
                                // Same selection rule as in toSubmit: the last matching id wins,
                                // and with no match the first courier is used.
                                for (int i = 0; i < foreignExpressItem.getKuaidi().size(); i++) {
                                    if (foreignExpressItem.getKuaidi().get(i).getId().equals(templateId)) {
                                        index = i;
                                    }
                                }
                                int kuaidiFreight = foreignExpressItem.getKuaidi().get(index).getFreight();
                                // A zero price clears the courier choice and shows an error, so
                                // submission is blocked until another courier is picked.
                                if (kuaidiFreight == 0) {
                                    set_kuaidi_layout.setVisibility(View.VISIBLE);
                                    kuaidi_layout.setVisibility(View.GONE);
                                    templateId = null;
                                    kuaidi_name.setText("");
                                    DefaultToast.shortToast(x.app(), "获取国际费用异常");
                                } else {
                                    // The int price is stored as a string so that toSubmit and
                                    // submitOrder treat it like the domestic value.
                                    freight = String.valueOf(kuaidiFreight);
                                    kuaidi_area.setText("预估运费：" + String.format("%.2f", Double.valueOf((Double.valueOf(freight) / 100))) + " 元");
                                }
                            } catch (Exception e) {
                                DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), "获取运费失败，请查看信息是否填写有误");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Checks for unpaid orders each time the page becomes visible, except when it is returning
     * from one of its own pickers.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isRequest) {
            getPermession();
        }
    }

    /**
     * Consumes a one-shot flag on ExpressActivity that asks this page to reload the domestic
     * recipient from the shared static fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag first means a later resume does not overwrite edits the user has made
        // since.
        if (ExpressActivity.targetList) {
            ExpressActivity.targetList = false;
            // The foreign parcel row is hidden below whatever spaceType is read here, because this
            // path always fills domestic recipient fields.
            spaceType = ExpressActivity.spaceType;
            try {
                sheng = ExpressActivity.ShouSheng.split(" ")[0];
            } catch (Exception e) {
                sheng = ExpressActivity.ShouSheng;
            }
            fLayout.setVisibility(View.GONE);
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            templateId = null;
            kuaidi_name.setText("");
            shi = ExpressActivity.ShouShi;
            xian = ExpressActivity.ShouXian;
            stateId = ExpressActivity.ShouShengId;
            townId = ExpressActivity.ShouTownId;
            // Only townName is defaulted to "" here; shi and xian keep any nulls, which then
            // appear as "null" in the joined region line.
            townName = ExpressActivity.ShouTownName == null ? "" : ExpressActivity.ShouTownName;
            shou_name.setText(ExpressActivity.ShouName);
            shou_phone.setText(ExpressActivity.ShouPhone);
            if (ExpressActivity.ShouGuhua != null && ExpressActivity.ShouGuhua.length() > 0) {
                shou_guhua.setVisibility(View.VISIBLE);
                shou_guhua.setText(ExpressActivity.ShouGuhua);
            } else {
                shou_guhua.setVisibility(View.GONE);
            }
            String shouAdd = "";
            if (townId != null && townId.length() > 0) {
                shouAdd = sheng + " " + shi + " " + xian + " " + townName;
            } else {
                shouAdd = sheng + " " + shi + " " + xian;
            }
            shouAdd.replaceAll("null", "");
            shou_city.setText(shouAdd);
            shou_address.setText(ExpressActivity.ShouAddress);
            // The recipient card appears only when both the street address and the province id
            // exist. Otherwise the empty placeholder is shown and no freight is requested.
            if (ExpressActivity.ShouAddress != null && ExpressActivity.ShouAddress.length() > 0
                    && ExpressActivity.ShouShengId != null && ExpressActivity.ShouShengId.length() > 0) {
                shou_layout.setVisibility(View.VISIBLE);
                set_shou_layout.setVisibility(View.GONE);
                setFreight();
            } else {
                shou_layout.setVisibility(View.GONE);
                set_shou_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks the server whether the user has unpaid orders, and shows a blocking overlay with the
     * server's message when one is returned.
     */
    private void getPermession() {
        map.clear();
        map.put("uuid", User.uuid);
        XUtilsHttp.Post(DataAPI.unPayAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Responses without "access" after their first character are ignored, and the
                // overlay keeps its current visibility.
                if (result.indexOf("access") > 0) {
                    unpay unpay = JSON.parseObject(result, unpay.class);
                    // An empty info hides the overlay. A non-empty one shows it with one of two
                    // button behaviours.
                    if (unpay.getInfo() != null && unpay.getInfo().length() > 0) {
                        unpay_info.setText(unpay.getInfo());
                        // When access is allowed, the button only dismisses the overlay.
                        if (unpay.isAccess()) {
                            unpay_btn.setText("知\t道\t了");
                            unpay_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    unpay_layout.setVisibility(View.GONE);
                                }
                            });
                        } else {
                            // When access is denied, the button leads to page 2 of
                            // ExpressActivity, and the overlay stays up on this page.
                            unpay_btn.setText("去\t付\t款");
                            unpay_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Inside ExpressActivity the host just switches page;
                                    // otherwise a new ExpressActivity is started with which = 2.
                                    if (getActivity() != null && getActivity() instanceof ExpressActivity) {
                                        ((ExpressActivity) getActivity()).setCurrent(2);
                                    } else {
                                        Intent intent = new Intent(getActivity(), ExpressActivity.class);
                                        intent.putExtra("which", 2);
                                        startActivity(intent);
                                        getActivity().overridePendingTransition(R.anim.push_right_in,
                                                R.anim.push_right_out);
                                    }
                                }
                            });
                        }
                        // The overlay consumes all touches (see onViewCreated), so only its button
                        // can remove it.
                        unpay_layout.setVisibility(View.VISIBLE);
                    } else {
                        unpay_layout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }
}
