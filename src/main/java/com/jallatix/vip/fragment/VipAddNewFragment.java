/*
 * Collects a phone number and a remark and submits them as a new VIP customer. A click on the
 * confirm button trims both fields and rejects numbers MyString.isMobile does not accept. It then
 * calls submitVipAdd, which posts uuid, buyerLoginId and buyerRemark. A reply containing the
 * session marker sends the user to login. Otherwise a JSON code "0" gives a success toast with the
 * server message, any other code shows that message, and any request error shows one network
 * toast.
 */
package com.jallatix.vip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * vip 新增
 */
public class VipAddNewFragment extends Fragment {

    /**
     * Root view inflated once and reused across onCreateView calls; initView runs only on that
     * first inflate.
     */
    private View view;
    private EditText ed_vip_add_new_phone;//手机号
    private EditText ed_vip_add_new_remark;//标注
    private Button btn_vip_add_new;//确定按钮
    private TextView tv_vip_add_new_phonetext;//提示

    /**
     * 获取实例
     */
    public static VipAddNewFragment newInstance() {
        return  new VipAddNewFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_vip_add_new, container, false);
            initView();
        }
        // Detaches the cached view from any earlier container before it is returned for reuse.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        tv_vip_add_new_phonetext = (TextView) view.findViewById(R.id.tv_vip_add_new_phonetext);
        ed_vip_add_new_phone = (EditText) view.findViewById(R.id.ed_vip_add_new_phone);
        ed_vip_add_new_remark = (EditText) view.findViewById(R.id.ed_vip_add_new_remark);
        btn_vip_add_new = (Button) view.findViewById(R.id.btn_vip_add_new);

        btn_vip_add_new.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String phone = ed_vip_add_new_phone.getText().toString().trim();
                // The remark is not validated and may be empty.
                String remark = ed_vip_add_new_remark.getText().toString().trim();
                // An invalid number stops here, before any request or login check.
                if(!MyString.isMobile(phone)) {
                    DefaultToast.shortToastImage(x.app(), "手机号码不正确！", 0);
                    return;
                }
                submitVipAdd(phone, remark);
            }
        });
    }

    /**
     * 提交VIP客户
     * @param buyerLoginId 手机号
     * @param buyerRemark 备注
     */
    public void submitVipAdd(String buyerLoginId, String buyerRemark) {
        // Returns with no request and no message when no user id is held.
        if (User.uuid.length() == 0) return;
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/vip/customer/doAdd.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("buyerLoginId", buyerLoginId);
        map.put("buyerRemark", buyerRemark);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Checked before parsing because this reply is not handled as JSON.
                if(result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                    //跳转登录
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result);
                    // getString throws if "message" or "code" is missing, so such a reply shows no
                    // toast. It also turns a numeric code 0 into "0", which the equals check below
                    // compares against.
                    String message = json.getString("message");
                    if ("0".equals(json.getString("code"))) {
                        DefaultToast.shortToastTitle(x.app(), "添加客户成功", TextUtils.isEmpty(message) ? "":message);
                    } else {
                        DefaultToast.shortToast(x.app(), message);
                    }
                } catch (JSONException e) {
                    // An unparseable reply is only logged; the user gets no feedback.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Shown for every error, whatever its cause.
                DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            }
        });
    }
}
