/*
 * Runs a form for sending a parcel. The user picks a receiver, a sender and a courier on separate
 * screens, then types a weight and a note. On create it fetches the saved sender from the server
 * to fill the sender block. Picker results arrive in onActivityResult, which fills the labels and
 * the fields qu, shi, sheng, jifloor, submarket, kuaidiQu and kuaidiname. toSubmit reads those
 * fields and label texts, checks that each part is set and that the sender's zone fits the
 * courier's area, then posts the order. Each block pairs a prompt layout with a filled layout, and
 * the code shows one and hides the other.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@Deprecated
@ContentView(value = R.layout.activity_send_express_layout)
public class PhoneExpressActivity extends BaseActivity
{
    @ViewInject(value = R.id.layout_top_title)
    private TextView title;
    /**
     * Server reply parsed in getAddress and passed to the sender list as extra "senderAddr"; stays
     * null until that request returns a reply longer than 20 characters.
     */
    private senderAddress senderAddr;
    //收件人
    @ViewInject(value = R.id.send_express_shou_layout)
    private LinearLayout shou_layout;
    @ViewInject(value = R.id.send_express_set_shou_layout)
    private LinearLayout set_shou_layout;
    @ViewInject(value = R.id.send_express_shou_name)
    private TextView shou_name;
    @ViewInject(value = R.id.send_express_shou_phone)
    private TextView shou_phone;
    @ViewInject(value = R.id.send_express_shou_address)
    private TextView shou_address;
    @ViewInject(value = R.id.send_express_shou_city)
    private TextView shou_city;
    //寄件人
    @ViewInject(value = R.id.send_express_ji_layout)
    private LinearLayout ji_layout;

    @ViewInject(value = R.id.send_express_set_ji_layout)
    private LinearLayout set_ji_layout;

    @ViewInject(value = R.id.send_express_ji_boothno)
    private TextView ji_bothno;

    @ViewInject(value = R.id.send_express_ji_name)
    private TextView ji_name;

    @ViewInject(value = R.id.send_express_ji_phone)
    private TextView ji_phone;

    @ViewInject(value = R.id.send_express_ji_address)
    private TextView ji_address;
    //快递选择
    @ViewInject(value = R.id.send_express_set_kuaidi_layout)
    private LinearLayout set_kuaidi_layout;
    @ViewInject(value = R.id.send_express_kuaidi_layout)
    private LinearLayout kuaidi_layout;
    @ViewInject(value = R.id.send_express_kuaidi_img)
    private ImageView kuaidi_img;
    @ViewInject(value = R.id.send_express_kuaidi_name)
    private TextView kuaidi_name;
    @ViewInject(value = R.id.send_express_kuaidi_area)
    private TextView kuaidi_area;
    @ViewInject(value = R.id.send_express_weight)
    private EditText weight;

    @ViewInject(value = R.id.send_express_info)
    private EditText info;

    @ViewInject(value = R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Receiver province, city and district from the receiver picker, sent as district, city and
     * state and joined for the city label; null until a receiver is chosen, since submission
     * checks only the receiver name label.
     */
    private String qu;
    private String shi;
    private String sheng;
    /**
     * Sender floor, set either from the fetched address or from the sender picker result, and
     * embedded in the comma-joined sender string.
     */
    private String jifloor;
    /**
     * Sender market, held either as a numeric code that MarketType.getName maps to a name or as
     * name text used as it stands; sent under both submarket and senderMarket.
     */
    private String submarket;
    /**
     * Courier service area from the courier picker; toSubmit looks for the sender's zone marker
     * inside this text.
     */
    private String kuaidiQu;
    /**
     * Raw courier key from the picker, not the display label, sent as expessCompany.
     */
    private String kuaidiname;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        title.setText("发快递");
        // The prompt and filled receiver layouts both open the same picker with request code 9999,
        // so changing a receiver works the same way as setting the first one.
        set_shou_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PhoneExpressActivity.this,EditAddressActivity.class);
                startActivityForResult(intent,9999);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        shou_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PhoneExpressActivity.this,EditAddressActivity.class);
                startActivityForResult(intent,9999);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        // The sender picker receives the current senderAddr, which is null if getAddress has not
        // yet filled it.
        set_ji_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PhoneExpressActivity.this,SenderAddrListActivity.class);
                intent.putExtra("senderAddr",senderAddr);
                startActivityForResult(intent,8888);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        ji_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PhoneExpressActivity.this,SenderAddrListActivity.class);
                intent.putExtra("senderAddr",senderAddr);
                startActivityForResult(intent,8888);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        set_kuaidi_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Courier picker is opened from both courier layouts with request code 7777.
                Intent intent = new Intent(PhoneExpressActivity.this,KuaidiListActivity.class);
                startActivityForResult(intent,7777);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        kuaidi_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(PhoneExpressActivity.this,KuaidiListActivity.class);
                startActivityForResult(intent,7777);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        // The request is asynchronous, so the sender block keeps its layout defaults until the
        // reply arrives.
        getAddress();
        weight.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
            {
                // IME actions can arrive with a null KeyEvent, hence the null check before reading
                // the key code; this catches both the Done action and a hardware Enter.
                if(actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    if(immKeyboard.isActive())
                    {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    }
                    // Returning true consumes the action, so the editor does not also run its
                    // default handling.
                    return true;
                }
                return false;
            }
        });
        // Same Done/Enter handling as the weight field, hiding the keyboard for the note field.
        info.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v,int actionId,KeyEvent event)
            {
                if(actionId == EditorInfo.IME_ACTION_DONE
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    if(immKeyboard.isActive())
                    {
                        immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(),0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    //获得寄件人 地址
    private void getAddress()
    {
        // The inherited map is shared by getAddress and toSubmit, so it is cleared first to keep
        // keys from one request out of the other.
        map.clear();
        map.put("uuid",User.uuid);
        XUtilsHttp.Post(DataAPI.senderAddressAPI,map,new XutilsCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                // A reply of 20 characters or fewer counts as no saved sender; for example "{}"
                // has length 2 and shows the sender prompt instead.
                if(result != null && result.length() > 20)
                {
                    set_ji_layout.setVisibility(View.GONE);
                    ji_layout.setVisibility(View.VISIBLE);
                    senderAddress address = JSON.parseObject(result,senderAddress.class);
                    senderAddr = address;
                    // The default address is preferred; if it or its name is missing, the
                    // registration fields are used, and if the registration name is also missing
                    // the prompt is shown.
                    if(address.getDefaultAddress() != null && address
                            .getDefaultAddress()
                            .getName() != null)
                    {
                        ji_name.setText(address
                                .getDefaultAddress()
                                .getName());
                        ji_phone.setText(address
                                .getDefaultAddress()
                                .getMobile());
                        jifloor = address
                                .getDefaultAddress()
                                .getFloor();
                        if(StringsUtils.isNumeric(submarket))
                        {
                            // The label joins market name, floor and booth number with no
                            // separator; the market comes from Integer.valueOf on the submarket
                            // code.
                            ji_address.setText(com.jallatix.express.models.MarketType.getName(Integer.valueOf(address
                                    .getDefaultAddress()
                                    .getSubmarket()))
                                    + address
                                    .getDefaultAddress()
                                    .getFloor() + address
                                    .getDefaultAddress()
                                    .getBoothNo());
                        }else
                        {
                            ji_address.setText(address
                                    .getDefaultAddress()
                                    .getSubmarket() + address
                                    .getDefaultAddress()
                                    .getFloor() + address
                                    .getDefaultAddress()
                                    .getBoothNo());
                        }
                        // submarket is assigned only after the label above is built.
                        submarket = address
                                .getDefaultAddress()
                                .getSubmarket();
                        ji_bothno.setText(address
                                .getDefaultAddress()
                                .getBoothNo());
                    }else
                    {
                        if(address.getRegName() != null)
                        {
                            jifloor = address.getRegSubfloor();
                            ji_name.setText(address.getRegName());
                            ji_phone.setText(address.getRegMobile());
                            // getRegMarket goes straight to Integer.valueOf, so a non-numeric
                            // value throws NumberFormatException here; the label is market name, a
                            // tab, then floor.
                            ji_address.setText(MarketType.getName(Integer.valueOf(address.getRegMarket()))
                                    + "\t" + jifloor);
                            submarket = address
                                    .getRegMarket();
                            ji_bothno.setText(address.getRegBoorhNo());
                        }else
                        {
                            set_ji_layout.setVisibility(View.VISIBLE);
                            ji_layout.setVisibility(View.GONE);
                        }
                    }
                }else
                {
                    set_ji_layout.setVisibility(View.VISIBLE);
                    ji_layout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // Dispatch is on resultCode, not requestCode, so each picker must finish with 9999, 8888
        // or 7777 as its result code; a null Intent leaves the form unchanged.
        if(resultCode == 9999)
        {
            if(data != null)
            {
                sheng = data.getStringExtra("sheng");
                shi = data.getStringExtra("shi");
                qu = data.getStringExtra("qu");
                shou_name.setText(data.getStringExtra("name"));
                shou_phone.setText(data.getStringExtra("phone"));
                // Plain concatenation: sheng "A", shi "B", qu "C" gives the label "ABC".
                shou_city.setText(sheng + shi + qu);
                shou_address.setText(data.getStringExtra("address"));
                shou_layout.setVisibility(View.VISIBLE);
                set_shou_layout.setVisibility(View.GONE);
            }
        }else if(resultCode == 8888)
        {

            if(data != null)
            {
                // A returned sender switches the block to its filled layout even if getAddress had
                // shown the prompt.
                set_ji_layout.setVisibility(View.GONE);
                ji_layout.setVisibility(View.VISIBLE);

                jifloor = data.getStringExtra("floor");
                submarket = data.getStringExtra("submarket");
                ji_name.setText(data.getStringExtra("name"));
                ji_phone.setText(data.getStringExtra("phone"));
                ji_bothno.setText(data.getStringExtra("boothno"));
                // Same mapping as in toSubmit: a numeric code becomes a market name, other text is
                // shown as it stands, followed by a tab and the floor; the booth number has its
                // own label.
                if(StringsUtils.isNumeric(submarket))
                {
                    ji_address.setText(MarketType.getName(Integer.valueOf(submarket)) + "\t" + jifloor);
                }else
                {
                    ji_address.setText(submarket + "\t" + jifloor);
                }
            }
        }else if(resultCode == 7777)
        {
            if(data != null)
            {
                kuaidi.KuaidiBean kuaidiBean = (kuaidi.KuaidiBean) data.getSerializableExtra("kuaidi");
                // A result without a "kuaidi" extra keeps whatever courier was shown before.
                if(kuaidiBean == null) return;
                kuaidiQu = kuaidiBean.getQuyu();
                // Known courier keys get a fixed Chinese label and, for the first four, a logo;
                // any other key is shown as its raw name. getName() must be non-null here or
                // equals throws.
                if(kuaidiBean.getName().equals("shunfeng"))
                {
                    kuaidi_img.setImageResource(R.mipmap.shunfeng);
                    kuaidi_name.setText("顺丰快递");
                }else if(kuaidiBean.getName().equals("zhongtong"))
                {
                    kuaidi_img.setImageResource(R.mipmap.zhongtong);
                    kuaidi_name.setText("中通快递");
                }else if(kuaidiBean.getName().equals("shentong"))
                {
                    kuaidi_img.setImageResource(R.mipmap.shentong);
                    kuaidi_name.setText("申通快递");
                }else if(kuaidiBean.getName().equals("yunda"))
                {
                    kuaidi_img.setImageResource(R.mipmap.yunda);
                    kuaidi_name.setText("韵达快递");
                }else if(kuaidiBean.getName().equals("yuantong"))
                {
                    kuaidi_name.setText("圆通快递");
                }else
                {
                    kuaidi_name.setText(kuaidiBean.getName());
                }
                kuaidi_area.setText(kuaidiBean.getQuyu());
                set_kuaidi_layout.setVisibility(View.GONE);
                kuaidi_layout.setVisibility(View.VISIBLE);
                // The raw key is kept for submission while the label shows the friendly name.
                kuaidiname = kuaidiBean.getName();
            }
        }
    }

    public void toSubmit(View v)
    {
        // A blank user id sends the user to the login screen with isFromMain false and stops the
        // submission.
        if(User.uuid.length() == 0)
        {
            DefaultToast.shortToast(x.app(),"请先登录");
            Intent intent = new Intent(x.app(),LoginActivity.class);
            intent.putExtra("isFromMain",false);
            toIntent(intent,false,true);
            return;
        }
        // Checks run in order (courier, sender, receiver, weight) and the first failure shows its
        // toast and returns; each reads only label or field text, so a block counts as set once
        // its label is non-empty.
        if(kuaidi_name.getText().toString().length() == 0)
        {
            DefaultToast.shortToast(this,"请设置快递信息");
            return;
        }
        if(ji_name.getText().toString().length() == 0)
        {
            DefaultToast.shortToast(this,"请设置寄件人地址");
            return;
        }
        if(shou_name.getText().toString().length() == 0)
        {
            DefaultToast.shortToast(this,"请设置收件人地址");
            return;
        }
        // Only emptiness is checked; the weight text is sent exactly as typed.
        if(weight.getText().toString().length() == 0)
        {
            DefaultToast.shortToast(this,"请输入快件重量");
            return;
        }
        // A numeric submarket is mapped to its market name. Any other text is used as it stands.
        // It is set by getAddress or by the sender picker result.
        String jiname = StringsUtils.isNumeric(submarket) ? MarketType.getName(Integer.valueOf(submarket)) : submarket;
        // "一区东" must be tested before "一区" because every name holding "一区东" also holds "一区". For a
        // sender "一区东X" and courier area "一区西", the first branch runs, the area lacks "一区东", and
        // submission stops; with the order swapped the broader test would pass.
        if(jiname.indexOf("一区东") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("一区东") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("一区") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("一区") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("二区") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("二区") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("三区") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("三区") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("四区") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("四区") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("五区") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("五区") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }else if(jiname.indexOf("篁园") >= 0)
        {
            if(kuaidiQu == null || !(kuaidiQu.indexOf("篁园") >= 0))
            {
                DefaultToast.shortToast(this,"寄件人地址不在快递接件范围");
                return;
            }
        }
        // The loading overlay is shown before the post and hidden in both the success and error
        // callbacks.
        loading_view.setVisibility(View.VISIBLE);
        // Joined as name,market,floor,booth,phone, for example "N,M,F,B,P"; commas inside any part
        // are not escaped.
        String sendaress = ji_name.getText().toString() + "," + jiname + "," + jifloor + "," + ji_bothno
                .getText()
                .toString() + "," + ji_phone
                .getText()
                .toString();
        map.clear();
        map.put("uuid",User.uuid);
        map.put("senderAddress",sendaress);
        map.put("country","中国");
        map.put("state",sheng);
        map.put("city",shi);
        map.put("district",qu);
        map.put("address",shou_address
                .getText()
                .toString());
        // zipCode and phone are always sent empty; the receiver's number goes under mobile.
        map.put("zipCode","");
        map.put("receiveName",shou_name
                .getText()
                .toString());
        map.put("mobile",shou_phone
                .getText()
                .toString());
        map.put("phone","");
        map.put("remark",info
                .getText()
                .toString());
        map.put("weight",weight
                .getText()
                .toString());
        // The same sender market value is sent under two keys.
        map.put("submarket",submarket);
        map.put("senderMarket",submarket);
        map.put("expessCompany",kuaidiname);
        XUtilsHttp.Post(DataAPI.hairExpressAPI,map,new XutilsCallBack<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                super.onSuccess(result);
                // Success means "id" appears after the first character; "{\"id\":5}" has it at
                // index 2 and passes, while a reply starting with "id" counts as failure.
                if(result.indexOf("id") > 0)
                {
                    Intent intent = new Intent(PhoneExpressActivity.this,HairExpressActivity.class);
                    // The static flag on ExpressActivity is set before the next screen opens; this
                    // activity is not finished here.
                    ExpressActivity.isChange = true;
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                }else
                {
                    DefaultToast.shortToast(PhoneExpressActivity.this,"操作失败,请重试");
                }
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex,boolean isOnCallback)
            {
                // An error only hides the overlay; no toast is shown, and the form keeps its
                // contents for another attempt.
                super.onError(ex,isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }
}
