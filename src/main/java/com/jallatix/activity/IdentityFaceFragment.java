/*
 * Collects a replacement operator (legal-person) name and an ID-card number, checks them, and
 * sends them to the server together with the current name taken from the fragment arguments. The
 * current name and an optional ID arrive under the argument keys "name" and "id". A supplied ID is
 * shown read-only; without one, the user types an ID that must pass the ID-card check. A
 * successful submission in saveUserInfo leads to getToken, which stores the token from a second
 * request in the token field. Every request identifies the user by User.uuid and shares the
 * loadingView overlay, and each onError picks a server-error or network-error toast depending on
 * connectivity.
 */
package com.jallatix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.renzheng.RenZhengNeedIDActivity;
import com.jallatix.renzheng.TokenBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

@Deprecated
public class IdentityFaceFragment extends MBaseFragment {
    /**
     * Argument key for the current operator name, which is shown in textView183 and sent as
     * oldName and name.
     */
    private static final String ARG_PARAM1 = "name";
    private static final String ARG_PARAM = "id";

    /**
     * Current name read from the arguments; it stays null when no arguments were set, so the label
     * shows nothing and the request maps carry a null value.
     */
    private String mParam1;
    /**
     * ID number from the arguments; when non-empty it locks the ID field, skips the format check
     * and keeps idNo out of the getToken request.
     */
    private String id;

    private EditText newNameEt;
    private EditText idEt;
    private Button identityBtn;
    /**
     * Loading overlay, null until onCreateView runs; most callbacks check it before hiding it.
     */
    private LinearLayout loadingView;

    public IdentityFaceFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment IdentityFaceFragment.
     */
    public static IdentityFaceFragment newInstance() {
        // No arguments bundle is attached here, so onCreate leaves mParam1 and id null unless the
        // caller sets arguments itself.
        return new IdentityFaceFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, so the view can fill and lock the ID field
        // from them.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            id = getArguments().getString(ARG_PARAM);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_identity_face, container, false);
        ((TextView) view.findViewById(R.id.textView183)).setText(mParam1);
        idEt = (EditText) view.findViewById(R.id.editTextTextPersonName2);
        // A supplied ID is shown but disabled, so the user cannot change it; with an empty or null
        // id the field stays editable for manual entry.
        if (!TextUtils.isEmpty(id)) {
            idEt.setText(id);
            idEt.setEnabled(false);
        }else{
            idEt.setEnabled(true);
        }
        newNameEt = (EditText) view.findViewById(R.id.editTextTextPersonName3);


        loadingView = (LinearLayout) view.findViewById(R.id.loading_view);
        identityBtn = (Button) view.findViewById(R.id.button19);
        identityBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The format check only runs when no ID was supplied; for example, id empty and a
                // typed value rejected by MyString.isIDCard shows the format toast and stops,
                // while a supplied id bypasses the check entirely.
                if (TextUtils.isEmpty(id) && !MyString.isIDCard(idEt.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "格式错误，请修改");
                    return;
                }
                // TextUtils.isEmpty only tests for null or zero length, so a name of only spaces
                // passes this check.
                if (TextUtils.isEmpty(newNameEt.getText().toString())) {
                    DefaultToast.shortToast(x.app(), "新经营者（法人）姓名不能为空");
                    return;
                }
                // Starts the request chain; the follow-up token request is only made from
                // saveUserInfo's success callback.
                saveUserInfo();
                return;
            }
        });
        return view;
    }

    /**
     * Set by getToken when the reply code is 0; otherwise it keeps its previous value, null at
     * first.
     */
    String token;

    /**
     * Posts uuid and the current name to request a token, adding idNo from the field only when no
     * ID came from the arguments.
     */
    private void getToken() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("name", mParam1);
        if (TextUtils.isEmpty(id)) {
            map.put("idNo", idEt.getText().toString());
        }
        XUtilsHttp.Post("https://account.marketapp.example/wireless/verify/modify/getToken.html"
                , map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        TokenBean tokenBean = JSON.parseObject(result, TokenBean.class);
                        // Code 0 means success and the token is read from param; any other code
                        // shows the server's message instead.
                        if (tokenBean.getCode() == 0) {
                            token = tokenBean.getParam();
                        } else {
                            DefaultToast.shortToast(x.app(), tokenBean.getMessage());
                        }
                        loadingView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        // A failure while connected is treated as a server error; without a
                        // connection the network-error string is shown.
                        if (MyIo.isConnect(x.app())) {
                            DefaultToast.showSeverErrorToast(x.app());
                        } else {
                            DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                        }
                    }
                });
    }

    /**
     * Fetches the verification result for the current uuid and shows the reply message; on code 0
     * it also schedules a broadcast and a move to the verification screen.
     */
    private void callBackToken() {
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.marketapp.example/wireless/verify/modify/result.html"
                , map, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                        if (defaultResultBean.getCode() == 0) {
                            //发广播通知提交成功，并跳转到认证页
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The local broadcast reaches only receivers registered in
                                    // this process with LocalBroadcastManager for the
                                    // idcard_submit_succ action.
                                    Intent exitIntent = new Intent("idcard_submit_succ");
                                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(exitIntent);

                                    Intent intent = new Intent(getActivity(), RenZhengNeedIDActivity.class);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            }, 1000);
                        }
                        DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (MyIo.isConnect(x.app())) {
                            DefaultToast.showSeverErrorToast(x.app());
                        } else {
                            DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                        if (MyIo.isConnect(x.app())) {
                            DefaultToast.showSeverErrorToast(x.app());
                        } else {
                            DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                        }
                    }
                });
    }

    //提交新经营者姓名和身份证号，成功后获取认证 token
    private void saveUserInfo() {
        loadingView.setVisibility(View.VISIBLE);
        // Sends uuid, the old name from the arguments, the ID field (supplied or typed) and the
        // new name to login/infoinsert.htm on the app server.
        String url = MyString.APP_SERVER_PATH + "login/infoinsert.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("oldName", mParam1);
        map.put("cardId", idEt.getText().toString());
        map.put("newName", newNameEt.getText().toString());
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                // The chain continues to getToken only on code 0; any other code ends here with
                // the server's message.
                if (defaultResultBean.getCode() == 0) {
                    getToken();
                } else {
                    DefaultToast.shortToast(x.app(), defaultResultBean.getMessage());
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.showSeverErrorToast(x.app());
                } else {
                    DefaultToast.shortToast(x.app(), getString(R.string.network_error));
                }
            }
        });
    }

}
