/*
 * Shows the operator (legal-person) name and lets the user either change it or start identity
 * verification. onCreate reads the ID, the name and a verification flag from the arguments, then
 * asks the server whether a withdrawal is still unfinished. The reply sets isHaveUnFinish, which
 * the edit button checks: it either opens FragmentContainsActivity with className
 * identityFaceFragment or shows a dialog. That request is asynchronous, so a tap before the reply
 * arrives sees the flag as false. getMyKefu fetches the assigned customer-service contact and,
 * when the operator has a login name, shows its name and a tap-to-dial phone number.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.myCustomer;
import com.jallatix.renzheng.RenZhengNeedIDActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class IdentityKefuFragment extends MBaseFragment {
    private static final String ARG_PARAM = "id";
    /**
     * Argument key for the operator name; the same value is shown in textView183 and forwarded as
     * "name".
     */
    private static final String ARG_PARAM3 = "jingyingzhe";

    private String mParam;
    private String mParam3;//经营者（法人）
    /**
     * True when the arguments say verification is done, which hides the verification row; false
     * when no arguments are given.
     */
    private boolean isRenzheng;
    private TextView tv_renzheng;
    private Button nextEditTv;

    private LinearLayout kefuLayout;
    private TextView kefunameTv;
    private TextView phontTv;
    private LinearLayout ll_renzheng;
    /**
     * Starts false and becomes true only when getUnfinished gets a code 0 reply whose data is a
     * number above zero; nothing here resets it.
     */
    private boolean isHaveUnFinish;

    public IdentityKefuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment IdentityKefuFragment.
     */
    public static IdentityKefuFragment newInstance() {
        return new IdentityKefuFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam = getArguments().getString(ARG_PARAM);
            mParam3 = getArguments().getString(ARG_PARAM3);
            isRenzheng = getArguments().getBoolean("isRenzheng");
        }
        // Called before the view exists; its callback only sets the flag or shows a toast, so it
        // does not depend on the view.
        getUnfinished();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_identity_kefu, container, false);
        kefuLayout = (LinearLayout) view.findViewById(R.id.linearLayout_kefu);
        kefunameTv = (TextView) view.findViewById(R.id.textView180);
        ((TextView) view.findViewById(R.id.textView183)).setText(mParam3);
        phontTv = (TextView) view.findViewById(R.id.textView182);

        nextEditTv = (Button) view.findViewById(R.id.textView184);
        ll_renzheng = (LinearLayout) view.findViewById(R.id.ll_renzheng);
        tv_renzheng = (TextView) view.findViewById(R.id.tv_renzheng);

        nextEditTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!isHaveUnFinish) {
                    Intent intent = new Intent(getActivity(), FragmentContainsActivity.class);

                    Bundle bundle = new Bundle();
                    // The keys name and id match the argument keys that IdentityFaceFragment
                    // reads, so the name and ID carry over, and a non-empty id there locks its ID
                    // field.
                    bundle.putString("name", mParam3);
                    bundle.putString("id", mParam);
                    intent.putExtra("className", "identityFaceFragment");
                    intent.putExtra("bundle", bundle);

                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("您有一笔提现未完成，请完成后再修改。")
                            .show();
                }
            }
        });

        // The verification row is visible only while isRenzheng is false.
        ll_renzheng.setVisibility(isRenzheng ? View.GONE : View.VISIBLE);
        tv_renzheng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification cannot start without an operator name; an empty or null mParam3
                // shows a prompt and stops.
                if (TextUtils.isEmpty(mParam3)) {
                    DefaultToast.shortToast(x.app(), "请先完善经营者（法人）姓名");
                    return;
                }
                Intent intent = new Intent(x.app(), RenZhengNeedIDActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        return view;
    }

    //获取专属客服信息并显示
    private void getMyKefu() {
        String url = "";
        if (User.userType.equals("1")) {
            url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        } else {
            url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A reply containing "sessionId参数" ends here with no
                // change to the view.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                myCustomer kefu = null;
                int type = 0;
                // The reply is parsed only when its text contains operator, otherwise type stays 0
                // and nothing is shown. type becomes 2 for code 0 with a non-empty login name and
                // 1 for code 0 with an empty one. Only type 2 reveals the contact layout.
                if (result.indexOf("operator") > -1) {
                    kefu = JSON.parseObject(result, myCustomer.class);
                    if (kefu.getCode() == 0) {

                        if (kefu.getData().getOperator().getLoginName().length() > 0) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                    }
                }
                if (type == 2) {
                    kefuLayout.setVisibility(View.VISIBLE);
                    kefunameTv.setText(kefu.getData().getOperator().getRealName());
                    // An empty contact number hides the phone view; otherwise the number is shown
                    // and made tappable.
                    if (TextUtils.isEmpty(kefu.getData().getOperator().getContactTel())) {
                        phontTv.setVisibility(View.GONE);
                    } else {
                        phontTv.setVisibility(View.VISIBLE);
                        phontTv.setText(kefu.getData().getOperator().getContactTel());
                        phontTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in and does
                                // not place the call itself.
                                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phontTv.getText().toString()));
                                startActivity(intent);
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    //获取是否有未完成的提现
    private void getUnfinished() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.marketapp.example/wireless/withdraw/unfinished.html"
                , map, new com.jallatix.utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (defaultResultBean.getCode() == 0) {
                            // Data must be numeric before Integer.valueOf runs; for example, data
                            // "2" sets the flag, "0" leaves it false, and non-numeric text is
                            // ignored.
                            if (MyString.isNumeric(defaultResultBean.getData())) {
                                if (Integer.valueOf(defaultResultBean.getData()) > 0) {
                                    isHaveUnFinish = true;
                                }
                            }
                        } else {
                            DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed request leaves isHaveUnFinish unchanged, so the edit button
                        // stays allowed.
                        super.onError(ex, isOnCallback);
                    }
                });
    }
}
