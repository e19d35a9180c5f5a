/*
 * One screen both adds and edits a sender address for the current user. onCreate wires every
 * widget through setUi and then fills the form, either from intent extras when no entry is passed
 * or, through setData, from the serialized entry being edited. The two spinner listeners turn a
 * chosen position into the market code and floor number held in submarket and jifloor. The submit
 * handler checks name and phone, loads the shared map and posts it to the insert or update
 * endpoint. A recognition button sends pasted text to the server and fills name, phone and detail
 * address from the first match, and getMaiArea with showAreaDialog can instead set the market from
 * a server-supplied list.
 */
package com.jallatix.express.activitys;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.jallatix.chatGroup.keyboard.KeyboardUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Views.ViewSwitch;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.CopyAddressBean;
import com.jallatix.express.models.ExpressMarketBean;
import com.jallatix.express.models.senderAddress;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_percha)
public class EditShopAdrActivity extends BaseActivity {

    @ViewInject(R.id.mainkey)
    private LinearLayout mainkey;

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    /**
     * Booth number read from the extras in add mode and shown in the hidden boothno field.
     */
    String Dboothno;

    /**
     * Floor number without its "楼" suffix, such as "-1" or "3", or "" when the placeholder row is
     * chosen; submit appends the suffix again.
     */
    String jifloor;

    @ViewInject(R.id.shichang)
    private LinearLayout shichanglayout;

    @ViewInject(R.id.select_market)
    private Spinner select_market;

    @ViewInject(R.id.louceng)
    private LinearLayout loucenglayout;

    @ViewInject(R.id.shdzAddDz)
    private Spinner setfloor;

    @ViewInject(R.id.shangweihao)
    private LinearLayout shangweihaolayout;

    @ViewInject(R.id.xiugaiyincang)
    private TextView xiugaiyincang;

    @ViewInject(R.id.submit)
    private Button submit;

    @ViewInject(R.id.shdzAddXm)
    private EditText name;

    @ViewInject(R.id.shdzAdd_area)
    private EditText aressEt;

    @ViewInject(R.id.express_add_area_layout)
    private LinearLayout areaLayout;

    @ViewInject(R.id.shdzAdd_address)
    private EditText addressEt;

    @ViewInject(R.id.express_add_address_layout)
    private LinearLayout addressLayout;

    @ViewInject(R.id.address_set_def)
    private ViewSwitch set_def;

    @ViewInject(R.id.shdzAddSj)
    private EditText mobile;

    @ViewInject(R.id.shdzAddNo)
    private EditText boothno;

    @ViewInject(R.id.tv_zhineng)
    private TextView tv_zhineng;//智能识别地址

    @ViewInject(R.id.et_copy)
    private EditText et_copy;//复制文本

    @ViewInject(R.id.tv_clear)
    private TextView tv_clear;

    /**
     * "0" while the default switch is on and "1" while it is off; sent to the server as the type
     * field.
     */
    private String type;

    /**
     * Market code sent on submit; the market spinner, setData and the area dialog all overwrite
     * it, and the last write wins.
     */
    private String submarket;

    private boolean isAdd;//是否是添加

    /**
     * Entry being edited; null means add mode, and update reads its id.
     */
    private senderAddress.ListBean bean;

    /**
     * Last market-list response; its data list is index-aligned with clothItems, so a dialog
     * position finds both label and code.
     */
    private ExpressMarketBean expressMarketBean;

    private String[] clothItems;
    /**
     * Position last picked in the area dialog.
     */
    private int cloPosition;

    private boolean isCopying;//是否在智能复制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUi runs first because the setSelection calls below need the spinner adapters to be in
        // place.
        setUi();
        bean = (senderAddress.ListBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {//如果为空则添加
            isAdd = true;
            submarket = getIntent().getStringExtra("submarket");
            // A code's index in this list equals its spinner position, and position 0 is the
            // placeholder, so only matches above 0 apply; a missing or unknown code gives -1 and
            // leaves the placeholder. Example: "1003" gives 3, which selects "商贸城二区".
            int marketPos = Arrays.asList("", "1001", "10011", "1003", "1004", "1006", "1007", "1008", "1013").indexOf(submarket);
            if (marketPos > 0) select_market.setSelection(marketPos);
            jifloor = getIntent().getStringExtra("floor");
            // Same mapping for floors: "-1" gives 1 ("-1楼"), "3" gives 4 ("3楼").
            int floorPos = Arrays.asList("", "-1", "1", "2", "3", "4", "5", "6", "7", "8").indexOf(jifloor);
            if (floorPos > 0) setfloor.setSelection(floorPos);
            Dboothno = getIntent().getStringExtra("boothno");
            // The boothno field sits in a hidden row, so this value reaches the server only as the
            // fallback used when addressEt is empty.
            boothno.setText(Dboothno);
        } else {//修改
            isAdd = false;
            setData();
        }
    }

    /**
     * Fills the form from bean without touching the spinners: the booth number goes into the
     * detail-address field and the market name into the area field.
     */
    private void setMaiData() {
        type = bean.getType();
        // Type "0" marks the entry as default and turns the switch on; any other value leaves the
        // switch as the layout set it.
        if (type.equals("0")) {
            set_def.setChecked(true);
        }
        submarket = bean.getSubmarket();
        name.setText(bean.getName());
        mobile.setText(bean.getMobile());
        addressEt.setText(bean.getBoothNo());
        // Keeps the text before the first "楼", so "3楼" becomes "3". A floor with no "楼", or one
        // that starts with it, is kept whole because indexOf must be above 0.
        if (bean.getFloor().indexOf("楼") > 0) {
            jifloor = bean.getFloor().substring(0, bean.getFloor().indexOf("楼"));
        } else {
            jifloor = bean.getFloor();
        }
        aressEt.setText(bean.getSubmarketName());
        xiugaiyincang.setVisibility(View.GONE);
        loucenglayout.setVisibility(View.GONE);
        shangweihaolayout.setVisibility(View.GONE);
    }

    /**
     * Edit-mode fill. The market and floor chains below must stay in step with the label arrays in
     * setUi, and an unknown code leaves that spinner unchanged.
     */
    private void setData() {
        submarket = bean.getSubmarket();
        // Each code selects the spinner position that the listener in setUi maps back to the same
        // code, e.g. "1006" selects 5.
        if (submarket.equals("1001"))
            select_market.setSelection(1);
        else if (submarket.equals("10011"))
            select_market.setSelection(2);
        else if (submarket.equals("1003"))
            select_market.setSelection(3);
        else if (submarket.equals("1004"))
            select_market.setSelection(4);
        else if (submarket.equals("1006"))
            select_market.setSelection(5);
        else if (submarket.equals("1007"))
            select_market.setSelection(6);
        else if (submarket.equals("1008"))
            select_market.setSelection(7);
        else if (submarket.equals("1013"))
            select_market.setSelection(8);
        name.setText(bean.getName());
        mobile.setText(bean.getMobile());
        boothno.setText(bean.getBoothNo());
        // Same "楼" stripping as in setMaiData: "5楼" becomes "5".
        if (bean.getFloor().indexOf("楼") > 0) {
            jifloor = bean.getFloor().substring(0, bean.getFloor().indexOf("楼"));
        } else {
            jifloor = bean.getFloor();
        }
        // A floor's spinner position is one past its place in the floor list because position 0 is
        // the placeholder, e.g. "3" selects 4, whose label is "3楼".
        if (jifloor.equals("-1"))
            setfloor.setSelection(1);
        else if (jifloor.equals("1"))
            setfloor.setSelection(2);
        else if (jifloor.equals("2"))
            setfloor.setSelection(3);
        else if (jifloor.equals("3"))
            setfloor.setSelection(4);
        else if (jifloor.equals("4"))
            setfloor.setSelection(5);
        else if (jifloor.equals("5"))
            setfloor.setSelection(6);
        else if (jifloor.equals("6"))
            setfloor.setSelection(7);
        else if (jifloor.equals("7"))
            setfloor.setSelection(8);
        else if (jifloor.equals("8"))
            setfloor.setSelection(9);
        type = bean.getType();
        // Type "0" turns the default switch on; if it stays off, the loaded type value is still
        // what gets sent.
        if (type.equals("0")) {
            set_def.setChecked(true);
        }
        // The floor and booth rows stay hidden in edit mode, so the stored floor and booth number
        // are sent back as loaded unless the detail field is filled.
        xiugaiyincang.setVisibility(View.GONE);
        loucenglayout.setVisibility(View.GONE);
        shangweihaolayout.setVisibility(View.GONE);
    }


    /**
     * Registers every listener, builds both spinner adapters and hides the floor and booth rows;
     * run it once before any spinner selection is set.
     */
    void setUi() {
        tv_zhineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCopyData();

            }
        });

        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_copy.setText("");
            }
        });
        boothno.setInputType(208);
        // Touching the background closes the soft keyboard; returning false leaves the touch
        // unconsumed.
        mainkey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (immKeyboard.isActive()) {
                    immKeyboard.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0); //强制隐藏键盘
                }
                return false;
            }
        });
        title.setText("设置寄件人地址");
        // Position i of these labels must match case i in the listener below and the code list in
        // onCreate.
        String[] blannertype = new String[]{"选择所在市场", "商贸城一区", "商贸城一区东", "商贸城二区", "商贸城三区", "商贸城四区", "商贸城五区", "篁园市场", "产业带"};
        // Open drop-down rows use spinner_item and reuse convertView when one is given, while the
        // closed spinner shows R.layout.spinner.
        ArrayAdapter adapter1 = new ArrayAdapter<String>(this, R.layout.spinner, blannertype) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The first time this gets called, we need to create it.
                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                }
                // ...Set up your text in your view
                TextView textView = (TextView) convertView.findViewById(R.id.spinner_text);
                textView.setText(getItem(position));
                return convertView;
            }
        };
        select_market.setAdapter(adapter1);
        select_market.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the code, so leaving the placeholder selected sends an empty
                // submarket.
                switch (position) {
                    case 0:
                        submarket = "";
                        break;
                    case 1:
                        submarket = "1001";
                        break;
                    case 2:
                        submarket = "10011";
                        break;
                    case 3:
                        submarket = "1003";
                        break;
                    case 4:
                        submarket = "1004";
                        break;
                    case 5:
                        submarket = "1006";
                        break;
                    case 6:
                        submarket = "1007";
                        break;
                    case 7:
                        submarket = "1008";
                        break;
                    case 8:
                        submarket = "1013";
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in order and the first failure shows a toast and stops the submit.
                if (name.getText().toString().trim().length() == 0) {
                    DefaultToast.shortToast(EditShopAdrActivity.this, "请先填写姓名");
                    return;
                }
                String ph = mobile.getText().toString().trim();
                // The 7 to 15 character range applies to every number before the prefix rules
                // below narrow it.
                if (ph.length() < 7 || ph.length() > 15) {
                    DefaultToast.shortToast(x.app(), "请先设置正确的电话号码");
                    return;
                }
                // A number starting with 0 must have exactly one "-" and it must be at index 4:
                // "0579-1234567" passes, "057-1234567" fails the second check, and "0579-123-4567"
                // fails the third.
                if (ph.startsWith("0")) {
                    if (ph.indexOf("-") == -1) {
                        DefaultToast.shortToast(x.app(), "固定电话区号后必须有-");
                        return;
                    }
                    if (ph.indexOf("-") != 4) {
                        DefaultToast.shortToast(x.app(), "固定电话区号后必须有-");
                        return;
                    }
                    if (ph.lastIndexOf("-") != 4) {
                        DefaultToast.shortToast(x.app(), "固定电话区号后必须有且只有一个-");
                        return;
                    }
                } else if (ph.startsWith("1")) {
                    if (ph.length() != 11) {
                        DefaultToast.shortToast(x.app(), "手机号码必须11位");
                        return;
                    }
                } else if (ph.length() < 7 || ph.length() > 8) {
                    DefaultToast.shortToast(x.app(), "固定电话位数不对");
                    return;
                }
                // Booth number and floor are required only when User.userType is "1".
                if (boothno.getText().toString().trim().length() == 0
                        && User.userType.equals("1")) {
                    DefaultToast.shortToast(EditShopAdrActivity.this, "请先填写商位号");
                    return;
                }
                if (User.userType.equals("1")) {
                    if (jifloor == null || jifloor.length() == 0) {
                        DefaultToast.shortToast(EditShopAdrActivity.this, "请先设置楼层");
                        return;
                    }
                }
                // map is also filled by setCopyData; clearing it first drops that call's address
                // key before the form fields go in.
                map.clear();
                // Commas are stripped from mobile and name. In boothNo they are replaced with "、"
                // so that separate booth numbers stay apart. boothNo carries the detail address
                // typed or recognised in the shown field; left empty, the hidden booth number
                // (from the extras or the edited entry) is sent.
                map.put("mobile", mobile.getText().toString().replaceAll(",", ""));
                map.put("submarket", submarket);
                // The suffix stripped on load is added back, so "3" is sent as "3楼".
                map.put("floor", jifloor + "楼");
                map.put("boothNo", (addressEt.getText().toString().trim().length() == 0 ? boothno : addressEt).getText().toString().replaceAll(",", "、"));
                map.put("name", name.getText().toString().replaceAll(",", ""));
                map.put("type", type);
                map.put("uuid", User.uuid);
                // isAdd chooses insert or update; both send the same fields, and update also sends
                // the entry id.
                if (isAdd) {
                    XUtilsHttp.Post(DataAPI.insertSenderAddressAPI, map,
                            new XutilsCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    // The request counts as successful only when "success" appears
                                    // after the first character of the response; a response
                                    // starting with it, or lacking it, shows the failure toast.
                                    if (result.indexOf("success") > 0) {
                                        // Raises the static isEdit flag on SenderAddrListActivity
                                        // before leaving this screen.
                                        SenderAddrListActivity.isEdit = true;
                                        DefaultToast.longToast(EditShopAdrActivity.this, "添加成功");
                                        onBackPressed();
                                    } else {
                                        DefaultToast.longToast(EditShopAdrActivity.this, "添加失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    super.onError(ex, isOnCallback);
                                    DefaultToast.showSeverErrorToast(EditShopAdrActivity.this);
                                }
                            });
                } else {
                    // Only update sends id, taken from the entry loaded in onCreate.
                    map.put("id", bean.getId());
                    XUtilsHttp.Post(DataAPI.updateSenderAddressAPI, map,
                            new XutilsCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    super.onSuccess(result);
                                    // Same success test as for insert.
                                    if (result.indexOf("success") > 0) {
                                        SenderAddrListActivity.isEdit = true;
                                        DefaultToast.longToast(EditShopAdrActivity.this, "修改成功");
                                        onBackPressed();
                                    } else {
                                        DefaultToast.longToast(EditShopAdrActivity.this, "修改失败");
                                    }
                                }

                                @Override
                                public void onError(Throwable ex, boolean isOnCallback) {
                                    super.onError(ex, isOnCallback);
                                    DefaultToast.showSeverErrorToast(EditShopAdrActivity.this);
                                }
                            });
                }
            }
        });
        set_def.setOnChangedListener(new ViewSwitch.OnChangedListener() {
            @Override
            public void OnChanged(ViewSwitch v, boolean checkState) {
                // Switch on gives "0" and off gives "1", the reverse of how setData reads type
                // back.
                if (!checkState) {
                    type = "1";
                } else {
                    type = "0";
                }

            }
        });
        // Position i maps to floor i-1 for i from 2 upward, and position 1 is "-1"; the listener
        // below and the list in onCreate follow the same order.
        String[] floorItems = new String[]{"选择所在楼层", "-1楼", "1楼", "2楼", "3楼", "4楼", "5楼", "6楼",
                "7楼", "8楼"};
        ArrayAdapter adapter2 = new ArrayAdapter<String>(this, R.layout.spinner, floorItems) {
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // The first time this gets called, we need to create it.
                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                }
                // ...Set up your text in your view
                TextView textView = (TextView) convertView.findViewById(R.id.spinner_text);
                textView.setText(getItem(position));
                return convertView;
            }
        };
        setfloor.setAdapter(adapter2);
        setfloor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 stores "", which the userType "1" check on submit treats as no floor.
                switch (position) {
                    case 0:
                        jifloor = "";
                        break;
                    case 1:
                        jifloor = "-1";
                        break;
                    case 2:
                        jifloor = "1";
                        break;
                    case 3:
                        jifloor = "2";
                        break;
                    case 4:
                        jifloor = "3";
                        break;
                    case 5:
                        jifloor = "4";
                        break;
                    case 6:
                        jifloor = "5";
                        break;
                    case 7:
                        jifloor = "6";
                        break;
                    case 8:
                        jifloor = "7";
                        break;
                    case 9:
                        jifloor = "8";
                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // These rows start hidden, so floor and booth number come only from the extras or the
        // edited entry.
        loucenglayout.setVisibility(View.GONE);
        shangweihaolayout.setVisibility(View.GONE);
    }


    /**
     * Asks the server for the markets this user may choose; if the user must log in first, it
     * opens the login screen, otherwise it fills clothItems and opens the choice dialog.
     */
    private void getMaiArea() {
        String url = MyString.APP_SERVER_PATH + "login/express/canUserMarket.htm";
        Map<String, String> map = new HashMap<String, String>();
        map.put("uuid", User.uuid);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                try {
                    // A response carrying this session marker is not parsed; the login screen
                    // opens instead.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    expressMarketBean = JSON.parseObject(result, ExpressMarketBean.class);
                    if (expressMarketBean.getCode() == 0) {
                        // Labels are copied in data order, so dialog position i maps back to data
                        // entry i.
                        clothItems = new String[expressMarketBean.getData().size()];
                        for (int i = 0; i < expressMarketBean.getData().size(); i++) {
                            clothItems[i] = expressMarketBean.getData().get(i).getName();
                        }
                        showAreaDialog();
                    } else {
                        // A non-zero code shows the server's message and opens no dialog.
                        DefaultToast.shortToast(EditShopAdrActivity.this, expressMarketBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(EditShopAdrActivity.this, "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                DefaultToast.showSeverErrorToast(EditShopAdrActivity.this);
            }
        });

    }

    /**
     * Needs clothItems and expressMarketBean from the same getMaiArea response, since the chosen
     * index is looked up in both.
     */
    public void showAreaDialog() {
        AlertDialog dialog = new AlertDialog.Builder(EditShopAdrActivity.this)
                .setTitle("请选择区域")
                .setItems(clothItems, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        aressEt.setText(clothItems[i]);
                        // The chosen index sets the area label, the market code and cloPosition
                        // together, replacing any earlier spinner choice.
                        submarket = expressMarketBean.getData().get(i).getValue();
                        cloPosition = i;
                    }
                }).create();
        Window window = dialog.getWindow();
        // If setting the slide animation throws, the error is logged and the dialog is still
        // shown.
        try {
            window.setWindowAnimations(R.style.AnimBottom);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    @SuppressLint("HandlerLeak")
    @Override
    public void setHandler() {
        // Message 10 carries a result whose text "true" means the address was saved; the screen
        // then closes with a slide animation, and any other value keeps it open with a retry
        // toast.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 10) {
                    if (msg.obj.toString().equals("true")) {
                        DefaultToast.shortToast(x.app(), "收货地址添加成功!");
                        EditShopAdrActivity.this.finish();
                        overridePendingTransition(R.anim.push_right_in,
                                R.anim.push_right_out);
                    } else {
                        DefaultToast.shortToast(x.app(), "收货地址添加失败!请您重试。");
                    }
                }
                super.handleMessage(msg);
            }
        };

    }

    /**
     * Sends the pasted text for address recognition; an empty box shows a toast and sends nothing.
     */
    private void setCopyData() {
        if (TextUtils.isEmpty(et_copy.getText().toString())) {
            DefaultToast.shortToast(x.app(), "暂无可用地址，请复制后再试");
            return;
        }
        // Clears the map shared with submit so that only the address key is sent.
        map.clear();
        map.put("address", et_copy.getText().toString());
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "addressinfo.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    KeyboardUtil.hideKeyboard(et_copy);
                    // If the parsed response or its data is null, the next line throws and the
                    // catch below shows the recognition-failure toast.
                    CopyAddressBean copyAddressBean = JSON.parseObject(result, CopyAddressBean.class);
                    List<CopyAddressBean.DataBean.ListBean> list = copyAddressBean.getData().getList();
                    // Only the first candidate is used, and only name, phone and detail address
                    // are filled; market and floor keep their current values.
                    if (copyAddressBean.getCode() == 0 && list != null && list.size() != 0) {
                        isCopying = true;
                        CopyAddressBean.DataBean.ListBean listBean = list.get(0);
                        name.setText(listBean.getName());
                        mobile.setText(listBean.getMobile());
                        addressEt.setText(listBean.getDetail());
                        //此处不设置楼层了
                    } else {
                        isCopying = false;
                        DefaultToast.shortToast(x.app(), copyAddressBean == null ? "识别失败" : copyAddressBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    isCopying = false;
                    DefaultToast.shortToast(x.app(), "识别失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network or server error clears isCopying and shows the same failure toast as a
                // bad response.
                isCopying = false;
                DefaultToast.shortToast(x.app(), "识别失败");
            }
        });
    }
}
