/*
 * Shows and edits the sales contact details (company, contact, phone, address) that the server
 * keeps for the current user. On first view creation it loads the saved record. When the server
 * returns no record, it switches to add mode, fills the fields from the user's login profile,
 * saves them at once, and then reloads so that the new record's id puts the screen in update mode.
 * The save button posts the edited fields to the add or update endpoint, chosen by the shared type
 * and id fields. Each response handler first looks for the session marker text and, if it is
 * there, opens the login screen instead of parsing.
 */
package com.jallatix.salesbill.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.models.UserInfoBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.salesbill.model.SalesInfoBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.x;

public class SalesSettingFragment extends Fragment {
    /**
     * Inflated only once and then kept, so the typed text and loaded state are still there when
     * the fragment's view is built again.
     */
    private View view;
    private TextView titleTv;
    private ImageButton backBtn;
    private Button saveBtn;
    /**
     * These four fields map to the keys company, contacts, mobile and address, in both the load
     * path and the save path.
     */
    private EditText companyName, contactName, phone, address;
    private Button againBtn;
    /**
     * loading_view is shown while a request is running. net_liner is hidden by every successful
     * response and shown when a save fails; its againBtn reruns the load.
     */
    private LinearLayout net_liner, loading_view;
    private int type = 0;//0 新增资料，1 更新已有资料
    /**
     * Server id of the loaded record, stored as a string. It is sent as "id" only when type is 1,
     * and keeps its initial value until getData finds a record.
     */
    private String id = "";
    private LinearLayout customer_company_layout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call inflates the layout, binds the widgets and starts loading. Later
        // calls reuse the cached view and do not reload.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sales_setting, container, false);
            initView();
            getData();
        }
        // A view can have only one parent. The cached view may still be attached to the previous
        // container, and the framework throws when it adds a view that already has a parent, so it
        // is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Loads the saved record and sets the mode from the result; the mode decides which endpoint
     * both save methods use.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "minpro/quotation/user/info.html";
        Map<String, String> map = new HashMap<>();
        map.put("appuuid", User.uuid);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                net_liner.setVisibility(View.GONE);
                try {
                    // The raw text is checked before any parsing. If the marker appears, the login
                    // screen opens with isFromMain false, and nothing is parsed or filled.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any code other than "1" shows the server's msg. If the code or msg key
                        // is missing, getString throws and the catch below handles it.
                        if ("1".equals(jsonObject.getString("code"))) {
                            SalesInfoBean.ObjBean objBean = JSON.parseObject(result, SalesInfoBean.class).getObj();
                            // A null obj means no record exists yet, so add mode is set and the
                            // profile is fetched to fill the fields and save them. Otherwise
                            // update mode is set and the id is kept as text, for example 42
                            // becomes "42".
                            if (objBean == null) {
                                type = 0;
                                getUserInfoData();
                            } else {
                                type = 1;
                                companyName.setText(objBean.getCompany());
                                contactName.setText(objBean.getContacts());
                                phone.setText(objBean.getMobile());
                                address.setText(objBean.getAddress());
                                id = objBean.getId() + "";
                            }
                        } else {
                            DefaultToast.shortToast(getContext(), jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed load only hides the spinner; this path does not show the retry panel.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Called only from getData when no record exists. It fills the fields from the login profile
     * and then calls saveSource, which still sees type 0 and so posts to the add endpoint.
     */
    private void getUserInfoData() {
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "login/getUserInfo.htm";
        Map<String, String> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("appid", "2");
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        UserInfoBean info = JSON.parseObject(result, UserInfoBean.class);
                        if (info != null) {
                            // userType "1" fills the company from the user's name and the contact
                            // from the nick. Any other type leaves the company untouched and falls
                            // back to userId when nick is null. A null getUser() throws and
                            // reaches the catch.
                            if (User.userType.equals("1")) {
                                companyName.setText(info.getUser().getName());
                                contactName.setText(info.getUser().getNick());
                            } else {
                                if (info.getUser().getNick() == null) {
                                    contactName.setText(info.getUser().getUserId());
                                } else {
                                    contactName.setText(info.getUser().getNick());
                                }
                            }
                            // Phone and address are copied in every branch, so the automatic save
                            // sends whatever non-blank values the profile held.
                            phone.setText(info.getUser().getMobile());
                            address.setText(info.getUser().getShopAddress());
                            saveSource();
                        } else {
                            DefaultToast.shortToast(getContext(), "请求失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Builds the same parameters as toSave from the current field text. It runs right after the
     * profile fill, without the user pressing save.
     */
    private void saveSource() {
        String path = MyString.APP_SERVER_PATH + "minpro/quotation/user/add.html";
        Map<String, String> map = new HashMap<>();
        map.put("appuuid", User.uuid);
        if (type == 1) {
            path = MyString.APP_SERVER_PATH + "minpro/quotation/user/update.html";
            map.put("id", id);
        }
        map.put("appid", "2");
        String companyNameStr = companyName.getText().toString().trim();//企业客户柜台名称
        String contactNameStr = contactName.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        String addressStr = address.getText().toString().trim();
        // Fields that are blank after trimming are left out. A field holding only spaces therefore
        // sends no key at all, not an empty value.
        if (companyNameStr.length() > 0) {
            map.put("company", companyNameStr);
        }
        if (contactNameStr.length() > 0) {
            map.put("contacts", contactNameStr);
        }
        if (phoneStr.length() > 0) {
            map.put("mobile", phoneStr);
        }
        if (addressStr.length() > 0) {
            map.put("address", addressStr);
        }
        loading_view.setVisibility(View.VISIBLE);
        // The saves pass request type 1, while both loads pass 0.
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                net_liner.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("1".equals(jsonObject.getString("code"))) {
                            DefaultToast.shortToast(getContext(), "资料已保存");
                            // After a successful add, getData runs again to read back the new
                            // record. That sets type to 1 and fills id, so later saves go to
                            // update.
                            if (type == 0) {
                                getData();
                            }
                        } else {
                            DefaultToast.shortToast(getContext(), jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                // Unlike a failed load, a failed save shows net_liner. Its button reruns the load,
                // not the save.
                net_liner.setVisibility(View.VISIBLE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }

    /**
     * Must run before getData, because the response callbacks use loading_view, net_liner and the
     * text fields bound here.
     */
    private void initView() {
        titleTv = (TextView) view.findViewById(R.id.layout_top_title);
        titleTv.setText("设置");
        backBtn = (ImageButton) view.findViewById(R.id.layout_top_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the hosting activity with the right-push animation, the reverse of the
                // left-push used when login is opened.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        saveBtn = (Button) view.findViewById(R.id.sales_setting_save);
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toSave();
            }
        });
        companyName = (EditText) view.findViewById(R.id.customer_company_name);
        contactName = (EditText) view.findViewById(R.id.customer_contact_name);
        phone = (EditText) view.findViewById(R.id.customer_contact_phone);
        address = (EditText) view.findViewById(R.id.sales_setting_address);
        net_liner = (LinearLayout) view.findViewById(R.id.net_liner);
        againBtn = (Button) view.findViewById(R.id.jiazai_again);
        againBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getData();
            }
        });
        customer_company_layout = (LinearLayout) view.findViewById(R.id.customer_company_layout);
        // The company row is hidden only for userType "0" and shown for any other value. The check
        // runs once, when the view is first built.
        if (User.userType.equals("0")) {
            customer_company_layout.setVisibility(View.GONE);
        } else {
            customer_company_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs when the save button is pressed. Its parameters and response handling match saveSource,
     * including the reload after a successful add.
     */
    private void toSave() {
        String path = MyString.APP_SERVER_PATH + "minpro/quotation/user/add.html";
        Map<String, String> map = new HashMap<>();
        map.put("appuuid", User.uuid);
        map.put("appid", "2");
        // The mode is read at click time. Type 1, set when getData found a record, posts to update
        // with the stored id; otherwise the fields go to add.
        if (type == 1) {
            path = MyString.APP_SERVER_PATH + "minpro/quotation/user/update.html";
            map.put("id", id);
        }
        map.put("appid", "2");
        String companyNameStr = companyName.getText().toString().trim();//企业客户柜台名称
        String contactNameStr = contactName.getText().toString().trim();
        String phoneStr = phone.getText().toString().trim();
        String addressStr = address.getText().toString().trim();
        if (companyNameStr.length() > 0) {
            map.put("company", companyNameStr);
        }
        if (contactNameStr.length() > 0) {
            map.put("contacts", contactNameStr);
        }
        if (phoneStr.length() > 0) {
            map.put("mobile", phoneStr);
        }
        if (addressStr.length() > 0) {
            map.put("address", addressStr);
        }
        loading_view.setVisibility(View.VISIBLE);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 1, map, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                net_liner.setVisibility(View.GONE);
                try {
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        JSONObject jsonObject = new JSONObject(result);
                        if ("1".equals(jsonObject.getString("code"))) {
                            DefaultToast.shortToast(getContext(), "资料已保存");
                            // Only an add triggers the reload; an update leaves type and id as
                            // they are.
                            if (type == 0) {
                                getData();
                            }
                        } else {
                            DefaultToast.shortToast(getContext(), jsonObject.getString("msg"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(getContext(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                loading_view.setVisibility(View.GONE);
                net_liner.setVisibility(View.VISIBLE);
                DefaultToast.showSeverErrorToast(getContext());
            }
        });
    }
}
