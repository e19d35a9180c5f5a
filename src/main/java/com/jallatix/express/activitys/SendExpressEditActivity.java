/*
 * Edits an existing express booking that arrives as the "express" extra. onCreate picks domestic
 * or foreign mode from the order's country code and sets up the click handlers, then setData fills
 * the receiver, sender and courier views and getKuaiDiData restores the chosen courier from the
 * server's company list. The picker screens report back through onActivityResult using result
 * codes 9999 (receiver), 8888 (sender) and 7777 (courier), and onResume reloads the receiver when
 * ExpressActivity.targetList is set. Receiver data travels through static fields on
 * ExpressActivity in both directions. A new receiver or sender clears the courier, and a new
 * courier, weight or mail type reruns setFreight. toSubmit validates the form for the current
 * mode, fetches freight first if none is held, and then submitOrder posts the edit.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.ExpressMarketBean;
import com.jallatix.express.models.ForeignExpressItem;
import com.jallatix.express.models.MarketType;
import com.jallatix.express.models.kuaidi;
import com.jallatix.express.models.orderDetail;
import com.jallatix.express.models.senderAddress;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.StringsUtils;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Screen holding the edit form; all views are injected from this layout, so the ids below must
 * exist in it.
 */
@ContentView(R.layout.activity_send_express_layout_edit)
public class SendExpressEditActivity extends BaseActivity {
    /**
     * Mail-type section, visible only in foreign mode (spaceType 1).
     */
    @ViewInject(R.id.edit_send_express_Layout_foreignStyl)
    LinearLayout fLayout;
    /**
     * Child 0 maps to fileType "file" and child 1 to "package"; onCreate also checks child 1 for a
     * stored "all".
     */
    @ViewInject(R.id.edit_send_express_rg_foreignStyl)
    RadioGroup foreignStyleRg;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /**
     * Each section has a pair: a "set" placeholder prompting the user and a filled view. Exactly
     * one of the pair is shown at a time.
     */
    @ViewInject(R.id.send_express_set_shou_layout)
    private LinearLayout set_shou_layout;
    @ViewInject(R.id.send_express_shou_layout)
    private LinearLayout shou_layout;
    @ViewInject(R.id.send_express_shou_name)
    private TextView shou_name;
    @ViewInject(R.id.send_express_shou_phone)
    private TextView shou_phone;
    @ViewInject(R.id.send_express_shou_city)
    private TextView shou_city;
    @ViewInject(R.id.send_express_shou_address)
    private TextView shou_address;

    /**
     * Sender pair; both views open the sender picker with request 8888.
     */
    @ViewInject(R.id.send_express_set_ji_layout)
    private LinearLayout set_ji_layout;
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
    @ViewInject(R.id.send_express_detail_ji_new_address)
    private TextView ji_new_address;

    /**
     * Courier pair; the placeholder comes back whenever templateId is cleared, which marks the
     * courier as unchosen.
     */
    @ViewInject(R.id.send_express_set_kuaidi_layout)
    private LinearLayout set_kuaidi_layout;
    @ViewInject(R.id.send_express_kuaidi_layout)
    private LinearLayout kuaidi_layout;
    @ViewInject(R.id.send_express_kuaidi_img)
    private ImageView kuaidi_img;
    @ViewInject(R.id.send_express_kuaidi_name)
    private TextView kuaidi_name;
    /**
     * Despite the name, this shows the estimated freight text built by getKuaiDiData and
     * setFreight.
     */
    @ViewInject(R.id.send_express_kuaidi_area)
    private TextView kuaidi_area;

    /**
     * Edits here reach setFreight through a watcher that setData adds after the initial text is
     * set.
     */
    @ViewInject(R.id.send_express_weight)
    private EditText weight;
    @ViewInject(R.id.send_express_info)
    private EditText info;
    /**
     * Written once in setData from the stored order price; later freight updates go to kuaidi_area
     * instead.
     */
    @ViewInject(R.id.send_express_freight)
    private TextView send_express_freight;
    @ViewInject(R.id.send_express_commodity)
    private EditText commodity;

    /**
     * Shown by toSubmit once validation passes; hidden when the edit request answers or fails.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    @ViewInject(R.id.send_express_submit)
    private Button submit;

    private senderAddress senderAddr;

    /**
     * Courier key; it is sent as expessCompany, and one specific key also makes a town required.
     */
    private String kuaidiname;//快递公司名称
    List<kuaidi.KuaidiBean> kuaidilist = new ArrayList<>();
    /**
     * Id of the selected courier template. Null means no courier is chosen, and setFreight then
     * does nothing.
     */
    private String templateId;
    private String kuaidiQu;
    /**
     * Freight as a numeric string in hundredths (displayed divided by 100). Null or empty makes
     * toSubmit fetch it before submitting.
     */
    String freight;

    /**
     * Receiver province, city and district for domestic mode; foreign mode reads the
     * ExpressActivity statics instead.
     */
    private String sheng;
    private String shi;
    private String xian;
    /**
     * Region id sent as stateid; setFreight returns early while it is null.
     */
    private String stateId;
    /**
     * Sender market value. A numeric value is mapped to a name through MarketType; anything else
     * is used as text.
     */
    private String submarket;
    /**
     * Raw floor, sent as the third field of senderAddress. jiFloor below is only the display form
     * with a floor suffix.
     */
    private String jifloor;
    String jiFloor;
    /**
     * Market name filled in by toSubmit and written by submitOrder as the second field of
     * senderAddress.
     */
    private String marName;

    private ExpressMarketBean expressMarketBean;
    /**
     * Courier info in the form "companyName###picUrl###templateId", sent as picUrl; onCreate
     * parses the same form back.
     */
    String kuaidiInfo;

    private String fileType = null;//就是指的物品的类型，比如是物品还是文件
    private orderDetail.CountBean epBean;


    /**
     * Set from the order's country in onCreate and later copied from ExpressActivity.spaceType by
     * the address pickers.
     */
    private int spaceType = 0;//0国内，1海外

    /**
     * Market name that toSubmit requires whenever User.userType is not "1".
     */
    private String jiMainSubmarketName;

    /**
     * An empty townId means no town. When set, townName is prefixed to the street address in both
     * setData and submitOrder.
     */
    private String townId = "";
    private String townName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("修改快递单");
        // The order bean drives the whole screen; a missing "express" extra would fail on the next
        // line.
        epBean = (orderDetail.CountBean) getIntent().getSerializableExtra("express");
        // Start from the stored price, so a submit with no changes reuses it without a freight
        // request.
        freight = epBean.getExpressPrice();

        // Country "9" marks a foreign order; only then is a mail type carried over and its section
        // shown.
        if (epBean.getCountry().equals("9")){
            spaceType = 1;
            fileType = epBean.getFileType();
            fLayout.setVisibility(View.VISIBLE);
        }else{
            spaceType = 0;
            fLayout.setVisibility(View.GONE);
        }

        // Prefer companyId. Otherwise take the third segment of picUrl: "N###u###12" splits into 3
        // parts and gives "12". indexOf > 0 skips a picUrl that begins with the separator.
        if(epBean.getCompanyId()!=null&&epBean.getCompanyId().length()>0){
            templateId = epBean.getCompanyId();
        }else{
            String picUrl = epBean.getPicUrl();
            if(picUrl.indexOf("###")>0){
                String [] ss = picUrl.split("###");
                if(ss.length == 3){
                    templateId = ss[2];
                }
            }

        }

        // The stored type is restored before the listener below is attached, so this preselection
        // does not trigger setFreight.
        if(fileType!=null){
            if(fileType.equals("file")){
                ((RadioButton) foreignStyleRg.getChildAt(0)).setChecked(true);
            }else if(fileType.equals("package")){
                ((RadioButton) foreignStyleRg.getChildAt(1)).setChecked(true);
            }else if(fileType.equals("all")){
                ((RadioButton) foreignStyleRg.getChildAt(1)).setChecked(true);
            }
        }


        // Only user changes reach here. Each one updates fileType and reprices.
        foreignStyleRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.edit_rb_foreignSty0:
                        fileType = "file";
                        break;
                    case R.id.edit_rb_foreignSty1:
                        fileType = "package";
                        break;
                }
                setFreight();
            }
        });

        // An edited order already has all three sections, so the filled views start visible.
        set_shou_layout.setVisibility(View.GONE);
        shou_layout.setVisibility(View.VISIBLE);
        set_ji_layout.setVisibility(View.GONE);
        ji_layout.setVisibility(View.VISIBLE);
        set_kuaidi_layout.setVisibility(View.GONE);
        kuaidi_layout.setVisibility(View.VISIBLE);

        // Opens the receiver editor. Its answer is handled by result code 9999 in
        // onActivityResult, not by the request code.
        set_shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendExpressEditActivity.this, EditAddressActivity.class);
                intent.putExtra("spaceType", spaceType);


                if(townId!=null&&townId.length()>0){
                    intent.putExtra("townId", townId);
                    intent.putExtra("townName", townName);
                }
                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Prefills the editor: domestic mode sends the current views and fields, foreign mode the
        // statics that setData copied from the order.
        shou_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendExpressEditActivity.this, EditAddressActivity.class);
                intent.putExtra("spaceType", spaceType);

                // Both cases send "edit" true so the editor knows it is changing an existing
                // address.
                switch (spaceType){
                    case 0:
                        intent.putExtra("name", shou_name.getText().toString().trim());
                        intent.putExtra("phone", shou_phone.getText().toString().trim());
                        intent.putExtra("guhua", ExpressActivity.ShouGuhua);
                        intent.putExtra("sheng", sheng);
                        intent.putExtra("shi", shi);
                        intent.putExtra("xian", xian);
                        intent.putExtra("shengId", stateId);
                        intent.putExtra("edit",true);
                        if(townId!=null&&townId.length()>0){
                            intent.putExtra("townId", townId);
                            intent.putExtra("townName", townName);
                        }
                        intent.putExtra("address", shou_address.getText().toString().trim());
                        break;
                    case 1:
                        intent.putExtra("edit",true);
                        intent.putExtra("fname",ExpressActivity.ForeignSName);
                        intent.putExtra("fcontry",ExpressActivity.ForeignContry);
                        intent.putExtra("fsheng",ExpressActivity.ForeignSSheng);
                        intent.putExtra("fshi",ExpressActivity.ForeignSShi);
                        intent.putExtra("faddress", ExpressActivity.ForeignSAddress);
                        intent.putExtra("femail",ExpressActivity.ForeignEmail);
                        break;
                }



                startActivityForResult(intent, 9999);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        set_ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendExpressEditActivity.this, SenderAddrListActivity.class);
                intent.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent, 8888);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        ji_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendExpressEditActivity.this, SenderAddrListActivity.class);
                intent.putExtra("senderAddr", senderAddr);
                startActivityForResult(intent, 8888);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // The checks run in order and the first failure toasts and stops: sender, receiver, town
        // when the district equals one particular value, mail type in foreign mode, and weight.
        set_kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请设置寄件人地址");
                    return;
                }
                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请设置收件人地址");

                    return;
                }
                if(xian!=null&&xian.length()>0){
                    if("义乌市".equals(xian)){
                        if(townId==null||townId.length()==0||townName.length()==0){
                            DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                            return;
                        }
                    }
                }

                if(spaceType == 1&&fileType ==null){
                    DefaultToast.shortToast(SendExpressEditActivity.this,"请选择邮件类型");
                    return;
                }

                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请输入快件重量");
                    return;
                }
                // The courier list depends on weight, mode and destination. Foreign mode uses the
                // country static as stateid.
                Intent intent =new Intent(SendExpressEditActivity.this, KuaidiListActivity.class);
                intent.putExtra("weight",weight.getText().toString().trim());
                intent.putExtra("spaceType",spaceType);
                switch (spaceType){
                    case 0:
                        intent.putExtra("stateid", stateId);
                        break;
                    case 1:
                        intent.putExtra("fileType",fileType);
                        intent.putExtra("stateid",ExpressActivity.ForeignContry);
                        break;
                }

                // Only userType "0" sends the sender's submarket for the courier lookup.
                if(User.userType.equals("0")){
                    intent.putExtra("submarket", submarket);
                }
                if(townId!=null&&townId.length()>0){
                    intent.putExtra("townId", townId);
                }
                // The chosen courier comes back under result code 7777.
                startActivityForResult( intent, 7777);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Same guards and extras as the placeholder above, except that weight is checked before
        // mail type here.
        kuaidi_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请设置寄件人地址");
                    return;
                }
                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请设置收件人地址");
                    return;
                }

                if(xian!=null&&xian.length()>0){
                    if("义乌市".equals(xian)){
                        if(townId==null||townId.length()==0||townName.length()==0){
                            DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                            return;
                        }
                    }
                }
                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "请输入快件重量");
                    return;
                }

                if(spaceType == 1&&fileType ==null){
                    DefaultToast.shortToast(SendExpressEditActivity.this,"请选择邮件类型");
                    return;
                }


                Intent intent =new Intent(SendExpressEditActivity.this, KuaidiListActivity.class);
                intent.putExtra("weight",weight.getText().toString().trim());
                intent.putExtra("spaceType",spaceType);
                switch (spaceType){
                    case 0:
                        intent.putExtra("stateid", stateId);
                        break;
                    case 1:
                        intent.putExtra("fileType",fileType);
                        intent.putExtra("stateid",ExpressActivity.ForeignContry);
                        break;
                }

                if(townId!=null&&townId.length()>0){
                    intent.putExtra("townId", townId);
                }
                if(User.userType.equals("0")){
                    intent.putExtra("submarket", submarket);
                }
                startActivityForResult( intent, 7777);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Done or Enter only hides the keyboard; returning true consumes the key so no other
        // action runs.
        weight.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //先隐藏键盘
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });
        info.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    //先隐藏键盘
                    if (immKeyboard.isActive()) {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    return true;
                }
                return false;
            }
        });


        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSubmit(null);
            }
        });

        // Runs last, after every listener is attached and the order bean is loaded.
        setData();
    }

    /**
     * Copies the order into fields, statics and views, then starts the courier lookup. The order
     * of steps matters: the weight watcher is added only after the stored weight is set, so
     * loading does not fire setFreight.
     */
    private void setData() {
        sheng = epBean.getState();
        shi = epBean.getCity();
        xian = epBean.getDistrict();

        // Publishes the mode so the address editor and onActivityResult read the same value.
        ExpressActivity.spaceType = spaceType;
        switch (spaceType){
            case 0:
                // Handles a state stored as one string "A B C" with an empty city: shi becomes
                // "B", xian becomes "C", and the first token "A" is kept as sheng below.
                if(shi.length() == 0&&sheng.split(" ").length==3){
                    shi=sheng.split(" ")[1];
                }
                if(xian.length() == 0&&sheng.split(" ").length==3){
                    xian= sheng.split(" ")[2];
                }
                String country = epBean.getCountry();
                if(country.equals("9")){

                }else{
                    // Keep only the province token of a space-joined state.
                    sheng = sheng.split(" ")[0];
                }

                // The receiver editor reads these statics when it prefills.
                ExpressActivity.ShouSheng = sheng;
                ExpressActivity.ShouShi = shi;
                ExpressActivity.ShouXian = xian;
                shou_phone.setText(epBean.getMobile());

                break;
            case 1:
                // Foreign orders map state, city and district onto country, province and city
                // statics. The zip code is held in ForeignEmail and shown as a postal code line.
                ExpressActivity.ForeignSName = epBean.getReceiveName();
                ExpressActivity.ForeignContry = sheng;
                ExpressActivity.ForeignSSheng = shi;
                ExpressActivity.ForeignSShi = xian;
                ExpressActivity.ForeignSAddress = epBean.getAddress();
                ExpressActivity.ForeignEmail = epBean.getZipCode();

                shou_phone.setText("邮编：  "+epBean.getZipCode());
                break;
        }


        stateId = epBean.getStateid();

        shou_name.setText(epBean.getReceiveName());

        String address1 = epBean.getAddress();

        // With a town, the stored address is "townName street". A limit of 2 splits only at the
        // first space: "T Rd 5" gives town "T" and street "Rd 5". With no space, split[1] throws;
        // the catch leaves city and street unset.
        townId = epBean.getTownId();
        if(townId!= null&&townId.length()>0){
            try {
                String[] split = address1.split(" ", 2);
                townName = split[0];
                shou_city.setText(epBean.getState() + " "+epBean.getCity()+" "+epBean.getDistrict()+" "+split[0]);
                shou_address.setText(split[1]);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            shou_city.setText(epBean.getState() + " "+epBean.getCity()+" "+epBean.getDistrict());
            shou_address.setText(epBean.getAddress());

        }

        // Keep the stored courier info, so an unchanged courier resubmits the same picUrl.
        kuaidiInfo = epBean.getPicUrl();

        submarket = epBean.getSubmarket();
        // The sender address is comma-separated as name,market,floor,booth,phone. One part is
        // shown whole. Five parts fill every field. Other lengths take the phone from the last
        // part. Fewer than four parts throw, and the catch shows the raw string.
        try{
            //如果获取的格式有问题，就直接拿一整个字符串来使用
            String [] jiAddress = epBean.getSenderAddress().split(",");
            if(jiAddress.length == 1){
                ji_address.setText(jiAddress[0]);
            }else if(jiAddress.length == 5){
                ji_name.setText(jiAddress[0]);
                ji_phone.setText(jiAddress[4]);
                jiFloor = jiAddress[2];
                jifloor = jiAddress[2];
                // "3" becomes "3楼". A value that already contains a floor marker after its first
                // character is kept as is.
                if(jiFloor!=null){
                    if((jiFloor.indexOf("楼")>0||jiFloor.indexOf("层")>0)){

                    }else{
                        jiFloor = jiFloor+"楼";
                    }
                }else{
                    jiFloor = "未知楼层";
                }

                // A numeric market such as "12" is shown by its MarketType name. userType "0" sees
                // no floor in the address.
                if(StringsUtils.isNumeric(jiAddress[1])){
                    if(User.userType.equals("0")){
                        ji_address.setText(MarketType.getName(Integer.valueOf(jiAddress[1])) + " ");
                    }else{
                        ji_address.setText(MarketType.getName(Integer.valueOf(jiAddress[1])) + " "+jiFloor);
                    }
                }else{
                    if(User.userType.equals("0")){
                        ji_address.setText(jiAddress[1] + " ");
                    }else{
                        ji_address.setText(jiAddress[1] + " " + jiFloor);
                    }
                }
                // Only userType "0" needs this name; toSubmit rejects those users when it is
                // empty.
                if(User.userType.equals("0")){
                    jiMainSubmarketName = jiAddress[1];
                }
                ji_bothno.setText(jiAddress[3]);
            }else{
                //如果获取的格式没问题，那么就将信息提出来使用
                jiFloor = jiAddress[2];
                jifloor = jiAddress[2];
                if(jiFloor!=null){
                    if((jiFloor.indexOf("楼")>0||jiFloor.indexOf("层")>0)){

                    }else{
                        jiFloor = jiFloor+"楼";
                    }
                }else{
                    jiFloor = "未知楼层";
                }

                ji_name.setText(jiAddress[0]);
                ji_phone.setText(jiAddress[jiAddress.length-1]);
                if(StringsUtils.isNumeric(jiAddress[1])){
                    if(User.userType.equals("0")){
                        ji_address.setText(MarketType.getName(Integer.valueOf(jiAddress[1])) + " ");
                    }else{
                        ji_address.setText(MarketType.getName(Integer.valueOf(jiAddress[1])) + " "+jiFloor);
                    }
                }else{
                    if(User.userType.equals("0")){
                        ji_address.setText(jiAddress[1] + " ");
                    }else{
                        ji_address.setText(jiAddress[1] + " " + jiFloor);
                    }
                }

                if(User.userType.equals("0")){
                    jiMainSubmarketName = jiAddress[1];
                }
                ji_bothno.setText(jiAddress[3]);
            }
        }catch (Exception e){
            ji_address.setText(epBean.getSenderAddress());
        }

        // One-line sender summary: address, then door, street and booth from the order.
        ji_new_address.setText(ji_address.getText().toString()+epBean.getMarketDoor()+""+epBean.getMarketStreet()+""
                +ji_bothno.getText().toString());
        weight.setText(epBean.getWeight());
        // Each weight edit reprices; setFreight exits while no courier is chosen.
        weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                setFreight();
            }
        });
        // The stored price is in hundredths: "1250" is shown as "12.50".
        Double freight = Double.valueOf(epBean.getExpressPrice());
        send_express_freight.setText(String.format("%.2f", (freight / 100)));
        info.setText(epBean.getRemark());
        commodity.setText(epBean.getCommodity());
        // Runs asynchronously; the courier views fill in when the response arrives.
        getKuaiDiData();
    }

    /**
     * Fetches the markets this user may send from, for the current uuid and app id "2".
     */
    private void getMaiArea(){
        String url = MyString.APP_SERVER_PATH + "login/express/canUserMarket.htm";
        Map<String,String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url,
                0,
                map,
                new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        try {
                            // A reply that mentions the sessionId parameter means the session is
                            // invalid, so the login screen is opened instead of parsing.
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isFromMain", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                expressMarketBean = JSON.parseObject(result, ExpressMarketBean.class);
                                if (expressMarketBean.getCode() == 0) {

                                    for(int i = 0;i<expressMarketBean.getData().size();i++){
                                        if(submarket.equals(expressMarketBean.getData().get(i).getValue())){
                                            break;
                                        }
                                    }

                                } else {
                                    DefaultToast.shortToast(SendExpressEditActivity.this, expressMarketBean.getMessage());
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            DefaultToast.shortToast(SendExpressEditActivity.this, "请求失败");
                        }
                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        DefaultToast.showSeverErrorToast(SendExpressEditActivity.this);
                    }
                });
    }

    /**
     * Asks for the couriers serving the order's country, plus the town and, for userType "0", the
     * submarket. It then restores the stored courier's id, name, icon and price, using the first
     * entry whose name equals the order's company key.
     */
    private void getKuaiDiData() {
        // The request map is reused by every call in this screen, so it is cleared first to drop
        // keys from earlier requests.
        map.clear();

        map.put("uuid", User.uuid);
        map.put("country", epBean.getCountry());
        if(townId!=null&&townId.length()>0){
            map.put("townId", townId);
        }
        if(User.userType.equals("0")){
            map.put("submarket", submarket);
        }
        XUtilsHttp.Get(DataAPI.getExpressCompanyAPI, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                kuaidi data = JSON.parseObject(result, kuaidi.class);
                // When no entry matches, the views and templateId keep the values onCreate set.
                if (data != null) {
                    kuaidilist = data.getKuaidi();
                    if (kuaidilist != null && kuaidilist.size() > 0) {

                        for (int i = 0; i < kuaidilist.size(); i++) {
                            kuaidi.KuaidiBean kuaidiBean = kuaidilist.get(i);
                            if(kuaidiBean.getName().equals(epBean.getExpessCompany())){
                                templateId = kuaidiBean.getId();
                                kuaidiQu = kuaidiBean.getQuyu();
                                // Four known keys use bundled icons; any other courier shows its
                                // company name and loads its icon from the URL.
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
                                    kuaidi_name.setText(kuaidiBean.getCompanyName()); Glide.with(x.app()).load(kuaidiBean.getPicUrl()).placeholder(R.mipmap.kuaidi).into(kuaidi_img);
                                }

                                // Shows the stored order price, not a recalculated one.
                                try {
                                    Double freight = Double.valueOf(epBean.getExpressPrice());
                                    kuaidi_area.setText("预估运费：" +
                                            String.format("%.2f", (freight / 100)) + " 元");
                                }catch (Exception e){
                                    kuaidi_area.setText("");
                                }

                                set_kuaidi_layout.setVisibility(View.GONE);
                                kuaidi_layout.setVisibility(View.VISIBLE);
                                kuaidiname= kuaidiBean.getName();
                                break;
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Dispatches on resultCode, so each picker must finish with its own code (9999, 8888, 7777) as
     * the result.
     */
    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        // A new receiver clears the courier, because the available couriers and prices depend on
        // the destination.
        if (resultCode == 9999) {
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            kuaidi_name.setText("");
            templateId = null;

            if (data != null) {


                // The editor may have switched between domestic and foreign, so the mode is reread
                // from the static.
                spaceType = ExpressActivity.spaceType;

                switch (spaceType){
                    case 0:
                        fLayout.setVisibility(View.GONE);
                        String dsheng = ExpressActivity.ShouSheng;
                        // Keep the first token of the province; if that fails, use the raw value.
                        try {
                            sheng = dsheng.split(" ")[0];
                        }catch (Exception e){
                            sheng = dsheng;
                        }
                        shi = ExpressActivity.ShouShi;
                        xian = ExpressActivity.ShouXian;

                        // Null values become empty, and any literal "null" text left by string
                        // joining is removed.
                        if(shi==null){
                            shi="";
                        }
                        shi = shi.replace("null","");
                        if(xian==null){
                            xian="";
                        }
                        xian = xian.replace("null","");

                        townName = ExpressActivity.ShouTownName;
                        if(townName==null){
                            townName="";
                        }
                        townName = townName.replace("null","");
                        // The town id can be empty; the display below then leaves the town out.
                        townId = ExpressActivity.ShouTownId;

                        stateId = ExpressActivity.ShouShengId;

                        shou_name.setText(ExpressActivity.ShouName);
                        shou_phone.setText(ExpressActivity.ShouPhone);

                        String shouCity = "";
                        if(townId!= null&&townId.length()>0){
                            shouCity = sheng+" "+shi+" "+xian+" "+townName;
                        }else{
                            shouCity = sheng+" "+shi+" "+xian;
                        }
                        shouCity = shouCity.replaceAll("null","");
                        shou_city.setText(shouCity);
                        shou_address.setText(ExpressActivity.ShouAddress);

                        shou_layout.setVisibility(View.VISIBLE);
                        set_shou_layout.setVisibility(View.GONE);

                        // templateId was just cleared, so this only resets freight to null, which
                        // makes toSubmit fetch it again.
                        setFreight();
                        break;

                    // Foreign receivers are shown from the statics; the ForeignEmail static goes
                    // into the phone line.
                    case 1:
                        fLayout.setVisibility(View.VISIBLE);

                        shou_name.setText(ExpressActivity.ForeignSName);
                        shou_phone.setText(ExpressActivity.ForeignEmail);
                        String city = ExpressActivity.ForeignContry+" "+ExpressActivity.ForeignSSheng+" "+ExpressActivity.ForeignSShi;
                        city = city.replaceAll("null","");
                        shou_city.setText(city);
                        shou_address.setText(ExpressActivity.ForeignSAddress);
                        shou_layout.setVisibility(View.VISIBLE);
                        set_shou_layout.setVisibility(View.GONE);
                        setFreight();
                        break;
                }





            }
        } else if (resultCode == 8888) {
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            kuaidi_name.setText("");
            templateId = null;


            if (data != null) {
                set_ji_layout.setVisibility(View.GONE);
                ji_layout.setVisibility(View.VISIBLE);
                ji_name.setText(data.getStringExtra("name"));
                ji_phone.setText(data.getStringExtra("phone"));
                // userType "0" takes floor, submarket, booth and market name from the picker.
                // Other users keep the existing submarket and floor and only redraw the address
                // with a "楼" suffix.
                if (User.userType.equals("0")) {
                    jifloor = data.getStringExtra("floor");
                    submarket = data.getStringExtra("submarket");
                    ji_bothno.setText(data.getStringExtra("boothno"));
                    jiMainSubmarketName = data.getStringExtra("submarketName");
                    ji_address.setText(jiMainSubmarketName + "\t");
                    ji_new_address.setText(ji_address.getText().toString() + ji_bothno.getText().toString());
                } else {
                    if (StringsUtils.isNumeric(submarket)) {
                        ji_address.setText(MarketType.getName(Integer.valueOf(submarket)) + "\t" + jifloor + "楼");
                    } else {
                        ji_address.setText(submarket + "\t" + jifloor + "楼");
                    }

                }
            }
        } else if (resultCode == 7777) {
            // A courier pick restores the filled courier view and rebuilds kuaidiInfo in the
            // "name###picUrl###id" form that onCreate parses.
            if (data != null) {
                kuaidi.KuaidiBean kuaidiBean =  (kuaidi.KuaidiBean) data.getSerializableExtra("kuaidi");
                if(kuaidiBean == null){
                    return;
                }
                templateId = kuaidiBean.getId();
                kuaidiQu = kuaidiBean.getQuyu();
                // Same icon mapping as getKuaiDiData, plus one more key that sets only the name
                // and keeps the current icon.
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
                } else if (kuaidiBean.getName().equals("yuantong")) {
                    kuaidi_name.setText("圆通快递");
                }else{
                    kuaidi_name.setText(kuaidiBean.getCompanyName());
                    Glide.with(x.app()).load(kuaidiBean.getPicUrl()).error(R.mipmap.kuaidi).into(kuaidi_img);
                }
                set_kuaidi_layout.setVisibility(View.GONE);
                kuaidi_layout.setVisibility(View.VISIBLE);
                kuaidiname= kuaidiBean.getName();
                kuaidiInfo = kuaidiBean.getCompanyName() + "###" + kuaidiBean.getPicUrl() + "###" +templateId;
                // With a template now set, this requests the new price.
                setFreight();
            }
        }
    }

    /**
     * Checks the form for the current mode, resolves marName, and submits. When no freight is held
     * it fetches freight first and submits from that callback.
     */
    public void toSubmit(View view) {
        // With an empty uuid the login screen opens, but the checks below still run.
        if (User.uuid.length() == 0) {
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            toIntent(intent, false, true);
        }
        switch (spaceType){
            case 0:
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置寄件人地址");
                    return;
                }
                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置收件人地址");
                    return;
                }
                // An empty phone is accepted; a non-empty one must be exactly 11 characters.
                if (shou_phone.getText().toString().length() > 0) {
                    if (shou_phone.getText().toString().length() != 11) {
                        DefaultToast.shortToast(x.app(), "收件人手机号必须是11位");
                        return;
                    }
                }

                // City text must have at least two space-separated parts: "A" fails and "A B C"
                // passes.
                if(shou_city.getText().toString().split(" ").length<2){
                    DefaultToast.shortToast(this, "请填写市区县完善收货地址");
                    return;
                }
                // A city that is empty, or only "null", still counts as missing.
                if(shi!=null){
                    if(shi.replace("null","").length()==0){
                        DefaultToast.shortToast(this, "请填写市区县完善收货地址");
                        return;
                    }
                }
                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请输入快件重量");
                    return;
                }

                if (kuaidi_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置快递信息");
                    return;
                }
                // This courier key prices by town, so a town must be chosen.
                if("jitongtongcheng".equals(kuaidiname)){
                    if(townId == null||townId.length() == 0){
                        DefaultToast.shortToast(this, "请选择收件人乡镇");
                        return;
                    }
                }
                if(xian!=null&&xian.length()>0){
                    if("义乌市".equals(xian)){
                        if(townId==null||townId.length()==0||townName.length()==0){
                            DefaultToast.shortToast(x.app(), "请选择收件人乡镇");
                            return;
                        }
                    }
                }

                if (commodity.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(this, "请输入托寄物名称");
                    return;
                }

                break;
            case 1:
                // The foreign checks also require a mail type, because foreign pricing is keyed by
                // it.
                if (ji_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置寄件人地址");
                    return;
                }
                if (shou_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置收件人地址");
                    return;
                }

                if (shou_city.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请填写州省市完善收货地址");
                    return;
                }

                if (weight.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请输入快件重量");
                    return;
                }

                if (kuaidi_name.getText().toString().length() == 0) {
                    DefaultToast.shortToast(this, "请设置快递信息");
                    return;
                }

                if (commodity.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(this, "请输入托寄物名称");
                    return;
                }
                if(fileType ==null){
                    DefaultToast.shortToast(this, "请选择邮件类型");
                    return;
                }

                break;
        }




        // For userType "1" a numeric submarket is mapped to its market name; any other value is
        // used as the name itself.
        // Other users need the market name from the sender picker.
        if (User.userType.equals("1")) {
            marName = StringsUtils.isNumeric(submarket) ? MarketType.getName(Integer.valueOf(submarket)) : submarket;
        } else {
            marName = jiMainSubmarketName;
            if (jiMainSubmarketName == null || jiMainSubmarketName.length() == 0) {
                DefaultToast.shortToast(this, "寄件人信息有误");
                return;
            }
        }

        // Shown only after every check has passed; each failed check above returns before this
        // point.
        loading_view.setVisibility(View.VISIBLE);


        // setFreight leaves freight null whenever the inputs change, so a fresh price is fetched
        // here before submitting.
        if (freight == null || freight.length() == 0) {
            switch (spaceType){
                case 0:
                    map.clear();

                    map.put("uuid", User.uuid);
                    map.put("templateId", templateId);
                    map.put("weight", weight.getText().toString());
                    map.put("stateid", stateId);
                    if("jitongtongcheng".equals(kuaidiname)){
                        map.put("townId", townId);
                    }

                    // submitOrder runs only when the reply holds a parsable freight; otherwise
                    // only a toast is shown.
                    XUtilsHttp.Post(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if (result.indexOf("freight") > 0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    freight = jsonObject.getString("freight");
                                    submitOrder();
                                } catch (Exception e) {
                                    DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                }
                            }else {
                                DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");

                            }
                        }
                    });
                    return;
                case 1:
                    if(fileType ==null){
                        DefaultToast.shortToast(this, "请选择邮件类型");
                        return;
                    }

                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("country", 9);
                    map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                    map.put("fileType",fileType);
                    map.put("stateid", ExpressActivity.ForeignContry);
                    // Foreign price comes from the company list: the last entry whose id equals
                    // templateId is used, or index 0 when none matches.
                    XUtilsHttp.Post(DataAPI.getExpressCompanyAPI, map, new XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            Log.e("TAG", "onSuccess: "+result );
                            if(result.indexOf("freight")>0){
                                try {
                                    ForeignExpressItem myItem = JSON.parseObject(result, ForeignExpressItem.class);

                                    int num = 0;
                                    for (int i = 0; i < myItem.getKuaidi().size(); i++) {
                                        if (myItem.getKuaidi().get(i).getId().equals(templateId)) {
                                            num = i;
                                        }
                                    }
                                    int freightI = myItem.getKuaidi().get(num).getFreight();
                                    // A zero price clears the courier, so the user has to pick
                                    // again.
                                    if(freightI == 0){
                                        set_kuaidi_layout.setVisibility(View.VISIBLE);
                                        kuaidi_layout.setVisibility(View.GONE);
                                        templateId = null;
                                        kuaidi_name.setText("");
                                        DefaultToast.shortToast(x.app(),"获取国际费用异常");
                                        return;
                                    }
                                    freight = String.valueOf(freightI);
                                    submitOrder();
                                }catch (Exception e){
                                    DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                    return;
                                }
                            }else{
                                DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                return;
                            }

                        }
                    });
                    return;

            }
        }
        // A known freight skips the price request.
        submitOrder();
    }

    /**
     * Builds the full order from the views and fields and posts it as an edit of the order id.
     */
    private void submitOrder() {
        // userType "0" always sends floor "0".
        if (User.userType.equals("0")) {
            jifloor = "0";
        }

        // Uses the same comma layout that setData parses: name,market,floor,booth,phone.
        String jiFullAddress = ji_name.getText().toString() + ","
                + marName + ","
                + jifloor + ","
                + ji_bothno.getText().toString() + ","
                + ji_phone.getText().toString();
        map.clear();

        map.put("id", epBean.getId());
        map.put("uuid", User.uuid);
        map.put("senderAddress", jiFullAddress);
        map.put("receiveName", shou_name.getText().toString());
        map.put("remark", info.getText().toString());
        map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
        map.put("submarket", submarket);
        map.put("commodity", commodity.getText().toString().trim());
        map.put("senderMarket", submarket);

        map.put("expessCompany", kuaidiname);
        map.put("picUrl", kuaidiInfo);
        map.put("stateid", stateId);
        // A town is sent as a prefix of the address, which matches how setData splits it back
        // apart.
        if(townId != null&&townId.length()>0){
            String townName2 = townName+" "+shou_address.getText().toString();
            map.put("townId", townId);
            map.put("address", townName2);
        }else{
            map.put("townId","");
            map.put("address", shou_address.getText().toString());
        }
        switch (spaceType){
            case 0:
                // Domestic orders send the country as text; foreign orders send 9 and the foreign
                // statics.
                map.put("country", "中国");
                map.put("state", sheng);
                map.put("city", shi);
                map.put("district", xian);
                map.put("mobile", shou_phone.getText().toString());
                break;

            case 1:
                map.put("country", 9);
                map.put("state", ExpressActivity.ForeignContry);
                map.put("city", ExpressActivity.ForeignSSheng);
                map.put("district", ExpressActivity.ForeignSShi);
                map.put("zipCode", ExpressActivity.ForeignEmail);
                map.put("fileType", fileType);
                break;
        }

        // A non-numeric freight is sent as "0".
        if(MyString.isNumeric(freight)){
            map.put("expressPrice", freight);
        }else{
            map.put("expressPrice", 0+"");
        }

        XUtilsHttp.Post(DataAPI.EditExpressAPI, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The result is matched by marker substrings in this order, and the first hit
                // wins. indexOf > 0 ignores a marker at position 0.
                if (result.indexOf("boNull") > 0) {
                    DefaultToast.longToast(SendExpressEditActivity.this, "预约单不存在");
                } else if (result.indexOf("userError") > 0) {
                    DefaultToast.longToast(SendExpressEditActivity.this, "非本人创建");
                } else if (result.indexOf("statusError") > 0) {
                    DefaultToast.longToast(SendExpressEditActivity.this, "不是在预约状态下");
                } else if (result.indexOf("success") > 0) {
                    // On success the list screen is flagged to refresh, the result screen opens
                    // with the freight, and this screen closes.
                    Intent intent = new Intent(SendExpressEditActivity.this, HairExpressActivity.class);
                    ExpressActivity.isChange = true;
                    intent.putExtra("freight", freight);
                    intent.putExtra("content", "您已成功修改快递预约单,请等待示例平台客服上门取件");
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(SendExpressEditActivity.this, "操作失败,请重试");
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(SendExpressEditActivity.this, "操作失败,请稍后重试");
            }
        });


    }

    /**
     * 联网获取运费
     */
    private void setFreight() {
        // Any old price is dropped first, so a failed or skipped request leaves freight null and
        // toSubmit fetches again.
        freight = null;
        // Nothing can be priced without a courier and a weight.
        if (templateId == null) {
            return;
        }
        if (weight.getText().toString().length() == 0) {
            return;
        } else {
            switch (spaceType){
                case 0:
                    if(stateId == null){
                        return;
                    }
                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("templateId", templateId);
                    map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                    map.put("stateid", stateId);
                    // This courier key also prices by town.
                    if("jitongtongcheng".equals(kuaidiname)){
                        map.put("townId", townId);
                    }

                    XUtilsHttp.Post(DataAPI.getFreightAPI, map, new XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            // The reply must contain "freight" after position 0. Its value is
                            // shown divided by 100: "800" becomes "8.00 元".
                            if (result.indexOf("freight")>0) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    freight = jsonObject.getString("freight");
                                    kuaidi_area.setText("预估运费：" +
                                            String.format("%.2f", (Double.valueOf    (freight) / 100)) + " 元");
                                } catch (Exception e) {
                                    DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                }

                            }else {
                                DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");

                            }
                        }
                    });
                    return;
                case 1:
                    if(fileType ==null){
                        return;
                    }
                    // stateId is checked here, but the request below sends the country static as
                    // stateid.
                    if (stateId == null) {
                        return;
                    }

                    map.clear();
                    map.put("uuid", User.uuid);
                    map.put("country", 9);
                    map.put("weight", MyString.ClearZeroFirst(weight.getText().toString()));
                    map.put("fileType",fileType);
                    map.put("stateid", ExpressActivity.ForeignContry);
                    Log.e("TAG", "setFreight: "+ExpressActivity.ForeignContry );
                    XUtilsHttp.Post(DataAPI.getExpressCompanyAPI, map, new XutilsCallBack<String>() {

                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            if(result.indexOf("freight")>0){
                                try {
                                    ForeignExpressItem myItem = JSON.parseObject(result, ForeignExpressItem.class);

                                    // Same selection as in toSubmit: the last id match wins, or
                                    // index 0 when there is no match.
                                    int num = 0;
                                    for (int i = 0; i < myItem.getKuaidi().size(); i++) {
                                        if (myItem.getKuaidi().get(i).getId().equals(templateId)) {
                                            num = i;
                                        }
                                    }
                                    int freightI = myItem.getKuaidi().get(num).getFreight();
                                    // A zero foreign price clears the courier and asks the user to
                                    // choose again.
                                    if(freightI == 0){
                                        set_kuaidi_layout.setVisibility(View.VISIBLE);
                                        kuaidi_layout.setVisibility(View.GONE);
                                        templateId = null;
                                        kuaidi_name.setText("");
                                        DefaultToast.shortToast(x.app(),"获取国际费用异常");
                                        return;
                                    }
                                    freight = String.valueOf(freightI);
                                    kuaidi_area.setText("预估运费：" +
                                            String.format("%.2f", (Double.valueOf(freight) / 100)) + " 元");
                                }catch (Exception e){
                                    DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                    return;
                                }
                            }else{
                                DefaultToast.shortToast(SendExpressEditActivity.this, "获取运费失败，请查看信息是否填写有误");
                                return;
                            }
                        }
                    });
                    return;
            }

                }
    }
    /**
     * The targetList flag is read once and reset, so the reload happens only after another screen
     * sets it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(ExpressActivity.targetList){
            ExpressActivity.targetList = false;
            spaceType = ExpressActivity.spaceType;
            String dsheng = ExpressActivity.ShouSheng;
            try {
                sheng = dsheng.split(" ")[0];
            }catch (Exception e){
                sheng = dsheng;
            }

            // This reload handles domestic receivers only, so the mail-type section is hidden.
            fLayout.setVisibility(View.GONE);

            // A new receiver clears the courier, as in the 9999 result.
            set_kuaidi_layout.setVisibility(View.VISIBLE);
            kuaidi_layout.setVisibility(View.GONE);
            templateId = null;
            kuaidi_name.setText("");

            shi = ExpressActivity.ShouShi;
            xian = ExpressActivity.ShouXian;
            stateId = ExpressActivity.ShouShengId;
            townId = ExpressActivity.ShouTownId;
            townName = ExpressActivity.ShouTownName;
            if(townName ==null){
                townName="";
            }

            shou_name.setText(ExpressActivity.ShouName);
            shou_phone.setText(ExpressActivity.ShouPhone);
            String shouCity = "";
            if(townId!= null&&townId.length()>0){
                shouCity = sheng+" "+shi+" "+xian+" "+townName;
            }else{
                shouCity = sheng+" "+shi+" "+xian;
            }
            // Removes literal "null" text from any missing part.
            shouCity = shouCity.replaceAll("null","");
            shou_city.setText(shouCity);
            shou_address.setText(ExpressActivity.ShouAddress);

            shou_layout.setVisibility(View.VISIBLE);
            set_shou_layout.setVisibility(View.GONE);

            // templateId is null here, so this only resets freight and toSubmit will fetch a new
            // price.
            setFreight();
        }
    }
}
