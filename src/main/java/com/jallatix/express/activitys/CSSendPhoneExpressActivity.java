/*
 * Collects a sender's name, phone, market, floor, booth number, note and chosen courier for a
 * pickup arranged by phone, then posts them as one order. onCreate wires two spinners whose
 * listeners turn the picked position into the submarket, marName and jifloor fields. Tapping the
 * courier text opens a picker screen, and its reply fills kuaidiInfo in onActivityResult.
 * toSubmit, bound as a click handler, checks login and each field in turn, then shows the loading
 * view before submitOrder builds the request in the inherited map and posts it. The response
 * decides between moving to CSMainActivity and showing a failure toast.
 */
package com.jallatix.express.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.express.Utils.DataAPI;
import com.jallatix.express.models.kuaidi;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 发快递（电话联系）
 *
 */
@Deprecated
@ContentView(R.layout.activity_send_phone_express_layout)
public class CSSendPhoneExpressActivity extends BaseActivity {

    @ViewInject(R.id.layout_top_title)
    private TextView title;

    @ViewInject(R.id.send_express_phone_name)
    private EditText send_express_phone_name;
    @ViewInject(R.id.send_express_phone_mobile)
    private EditText send_express_phone_mobile;
    @ViewInject(R.id.send_express_phone_market)
    private Spinner select_market;
    @ViewInject(R.id.send_express_phone_floor)
    private Spinner send_express_phone_floor;
    @ViewInject(R.id.send_express_phone_boothno)
    private EditText send_express_phone_boothno;
    @ViewInject(R.id.send_express_phone_info)
    private EditText send_express_phone_info;
    @ViewInject(R.id.send_express_phone_kuaidi)
    private TextView send_express_phone_kuaidi;

    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;

    /**
     * Code sent as submarket for the chosen market. It is empty for the placeholder row and null
     * before any selection, and toSubmit rejects both.
     */
    String submarket;
    /**
     * Floor value placed in senderInfo. Like submarket, it is empty for the placeholder row and
     * null before any selection, and toSubmit rejects both.
     */
    String jifloor;
    String kuaidiname;
    /**
     * Display text of the chosen market row, copied into senderInfo as its second field.
     */
    String marName;
    /**
     * Courier name and picture URL joined with ###. It is set only in onActivityResult and sent as
     * kuaidiInfo, and stays null if no courier reply has arrived.
     */
    String kuaidiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title.setText("\u53d1\u5feb\u9012");

        send_express_phone_mobile.setInputType(208);
        send_express_phone_boothno.setInputType(208);

        send_express_phone_kuaidi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Opens the courier list. onActivityResult checks the result code for 7777, so the
                // list screen must set that code when it returns a courier.
                Intent intent=new Intent(CSSendPhoneExpressActivity.this, KuaidiListActivity.class);
                startActivityForResult(intent, 7777);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });

        // Row 0 is a placeholder and rows 1 to 8 are markets. Rows are matched by index with the
        // codes in the switch below, so the two must be reordered together.
        final String[] shengStrings = new String[]{"\u9009\u62e9\u6240\u5728\u5e02\u573a", "\u5546\u8d38\u57ce\u4e00\u533a", "\u5546\u8d38\u57ce\u4e00\u533a\u4e1c", "\u5546\u8d38\u57ce\u4e8c\u533a", "\u5546\u8d38\u57ce\u4e09\u533a", "\u5546\u8d38\u57ce\u56db\u533a", "\u5546\u8d38\u57ce\u4e94\u533a", "\u7bc1\u56ed\u5e02\u573a", "\u4ea7\u4e1a\u5e26"};

        @SuppressWarnings("rawtypes")
        ArrayAdapter marketAdapter = new ArrayAdapter<String>(this, R.layout.spinner, shengStrings) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Drop-down rows use the spinner_item layout while the closed spinner uses
                // R.layout.spinner. A recycled convertView is reused, and only its text is
                // replaced.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.spinner_item, parent, false);
                }
                TextView tv = (TextView) convertView.findViewById(R.id.spinner_text);
                tv.setText(getItem(position));
                return convertView;
            }
        };
        select_market.setAdapter(marketAdapter);
        select_market.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Maps the position to a market code. For example, picking row 2 stores "10011" in
                // submarket and shengStrings[2] in marName. Row 0 stores an empty code, which
                // toSubmit treats as no market chosen.
                switch (arg2) {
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
                }
                // marName is set even for row 0, so toSubmit relies on the submarket check, not on
                // marName, to reject the placeholder.
                marName = shengStrings[arg2];
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // These labels must stay aligned with the switch in the floor listener, which stores
        // values by position rather than by label text.
        final String[] floorStrings = new String[]{"\u9009\u62e9\u6240\u5728\u697c\u5c42", "-1\u697c", "1\u697c", "2\u697c", "3\u697c", "4\u697c", "5\u697c", "6\u697c", "7\u697c", "8\u697c"};

        @SuppressWarnings("rawtypes")
        ArrayAdapter floorAdapter = new ArrayAdapter<String>(this, R.layout.spinner, floorStrings) {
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
        send_express_phone_floor.setAdapter(floorAdapter);

        send_express_phone_floor.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                // Row 1 stores "-1", and each row n from 2 to 9 stores n - 1, so row 5 stores "4".
                // Row 0 stores an empty value, which toSubmit rejects.
                switch (arg2) {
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
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });
    }

    /**
     * Accepts any reply whose result code is 7777, whatever the request code. A missing intent or
     * missing "kuaidi" extra leaves the previous courier selection as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 选择快递后回填
        if (resultCode == 7777) {
            if (data == null) {
                return;
            }
            kuaidi.KuaidiBean kuaidiBean = (kuaidi.KuaidiBean) data.getSerializableExtra("kuaidi");
            if (kuaidiBean == null) {
                return;
            }
            send_express_phone_kuaidi.setText(kuaidiBean.getCompanyName());
            // Stored as name###picture URL, the form sent as kuaidiInfo. The visible text holds
            // only the name.
            kuaidiInfo = kuaidiBean.getCompanyName() + "###" + kuaidiBean.getPicUrl();
        }
    }

    // 下单提交
    public void toSubmit(View v) {

        // A user without a uuid is sent to login, and nothing is validated or sent.
        if (User.uuid.length() == 0) {
            toIntent(new Intent(x.app(), LoginActivity.class), true, true);
            return;
        }

        if (send_express_phone_name.getText().toString().length() == 0) {
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u5bc4\u4ef6\u4eba\u59d3\u540d");
            return;
        }
        // The mobile number must be 8 to 15 characters inclusive, so a 7-digit or a 16-digit entry
        // fails here. Only the length is checked.
        if (send_express_phone_mobile.getText().toString().length() < 8 ||
                send_express_phone_mobile.getText().toString().length() > 15) {
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u5bc4\u4ef6\u4eba\u7535\u8bdd");
            return;
        }
        // Fails while no market row or only the placeholder row has been selected, since submarket
        // is then null or empty.
        if (marName == null || marName.length() == 0 || submarket == null || submarket.length() == 0) {
            DefaultToast.shortToast(this, "\u8bf7\u9009\u62e9\u5bc4\u4ef6\u4eba\u6240\u5728\u5206\u533a");
            return;
        }
        // Fails for the floor placeholder row or before any floor selection, for the same reason
        // as the market check.
        if (jifloor == null || jifloor.length() == 0) {
            DefaultToast.shortToast(this, "\u8bf7\u9009\u62e9\u5bc4\u4ef6\u4eba\u6240\u5728\u697c\u5c42");
            return;
        }
        if (send_express_phone_boothno.getText().toString().length() == 0) {
            DefaultToast.shortToast(this, "\u8bf7\u8bbe\u7f6e\u5bc4\u4ef6\u4eba\u5546\u4f4d\u53f7");
            return;
        }
        // The courier check reads the visible text, not kuaidiInfo.
        if (send_express_phone_kuaidi.getText().toString().length() == 0) {
            DefaultToast.shortToast(this, "\u8bf7\u9009\u62e9\u6240\u7528\u7684\u5feb\u9012");
            return;
        }
        // The loading view is shown here and hidden again only in the request callbacks.
        loading_view.setVisibility(View.VISIBLE);
        submitOrder();
    }

    private void submitOrder() {

        // Sender fields are joined as name,market,floor,booth,mobile. Commas are removed from the
        // name and mobile and replaced with another character in the booth number, so user input
        // adds no extra separators; for example, the name "Li, Wei" becomes "Li Wei".
        String senderInfo = send_express_phone_name.getText().toString().replaceAll(",", "")
                + "," + marName + "," + jifloor + "," + send_express_phone_boothno.getText().toString().replaceAll(",", "\u3001")
                + "," + send_express_phone_mobile.getText().toString().replaceAll(",", "");

        // map is an inherited field that persists between submissions, so it is cleared first to
        // drop keys left by any earlier call.
        map.clear();
        map.put("uuid", User.uuid);
        map.put("senderAddress", senderInfo);
        map.put("country", "\u4e2d\u56fd");
        // Recipient, address, weight and region keys are sent as empty strings and expressPrice as
        // "0". Only the sender details, remark, market and courier carry user data.
        map.put("state", "");
        map.put("city", "");
        map.put("district", "");
        map.put("address", "");
        map.put("receiveName", "");
        map.put("mobile", "");
        map.put("phone", "");
        map.put("remark", send_express_phone_info.getText().toString());
        map.put("weight", "");
        map.put("submarket", submarket);
        map.put("senderMarket ", submarket);
        map.put("expessCompany", kuaidiname);
        map.put("stateid", "");
        map.put("expressPrice", "0");
        map.put("telAppoint", "1");// 电话预约取件
        map.put("kuaidiInfo", kuaidiInfo);

        XUtilsHttp.Post(DataAPI.hairExpressAPI, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Success is judged by the text "id" appearing anywhere after the first character
                // of the response body. No JSON parsing is done.
                if (result.indexOf("id") > 0) {
                    DefaultToast.shortToast(CSSendPhoneExpressActivity.this,
                            "\u6dfb\u52a0\u6210\u529f");
                    Intent intent = new Intent(CSSendPhoneExpressActivity.this,
                            CSMainActivity.class);
                    // Sets the static ExpressActivity.isChange flag before starting
                    // CSMainActivity. This screen then finishes, so Back does not return to the
                    // filled form.
                    ExpressActivity.isChange = true;
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(CSSendPhoneExpressActivity.this,
                            "\u64cd\u4f5c\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                }
                // Hidden on both outcomes; on success the activity is already finishing.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network or server failure shows the same toast as an unrecognised response and
                // leaves the form filled, so the user can send it again.
                DefaultToast.shortToast(CSSendPhoneExpressActivity.this,
                        "\u64cd\u4f5c\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                loading_view.setVisibility(View.GONE);
            }
        });
    }
}
