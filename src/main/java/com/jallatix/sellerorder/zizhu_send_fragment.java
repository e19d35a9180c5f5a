/*
 * Handles self-delivery shipping for one order: it fetches a prompt text when its view is first
 * built, and on button press posts the order id, user uuid, shipType "6" and the trimmed remark to
 * doshipV2. onCreate reads the order id from the arguments, onCreateView inflates the layout once
 * and caches it, and initViews wires the button and starts getWarnContent with the loading view
 * shown. The prompt request and the ship request share loadingview, and each hides it when it
 * completes. Replies are parsed with fastjson into DefaultResultBean, where code 0 means success.
 * On success the fragment broadcasts a change, shows the server message and finishes the host
 * activity with result 100.
 */
package com.jallatix.sellerorder;

import android.content.Intent;
import android.os.Bundle;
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
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

/**
 * @ClassName: zizhu_send_fragment
 * @Description: 自主配送
 */

/**
 * @describe 自配送 自主配送
 */
public class zizhu_send_fragment extends MBaseFragment {

    private String orders;
    private View mainview;
    private LinearLayout loadingview;
    /**
     * Holds the optional remark; its trimmed text is sent as "mark" and may be empty.
     */
    private EditText ed_myself_mark;
    private Button sureButton;
    /**
     * Starts hidden and is shown only when the prompt request returns code 0 with non-empty data.
     */
    private TextView warnTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里获取orders
        orders = getArguments().getString("orderId");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.seller_zizhu_send_express, container, false);
            initViews();
        }
        // Detaches the cached view from any earlier container so the framework can attach it again
        // without an IllegalStateException.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void initViews() {
        loadingview = mainview.findViewById(R.id.loading_view);
        ed_myself_mark = mainview.findViewById(R.id.ed_myself_mark);
        warnTv=mainview.findViewById(R.id.zizhu_send_waring_tv);
        warnTv.setVisibility(View.GONE);
        sureButton = mainview.findViewById(R.id.send_kuaidi_btn);

        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认发货
                String url = MyString.APP_SERVER_PATH + "login/neworder/doshipV2.htm";
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("id", orders);
                mapParam.put("uuid", User.uuid);
                // shipType "6" is sent together with the remark; unlike the pickup fragment, no
                // empty tracking fields are added.
                mapParam.put("shipType", "6");
                mapParam.put("mark", ed_myself_mark.getText().toString().trim());
                sendKuaidi(url, mapParam);
            }
        });

        // The loading view covers the prompt fetch, and getWarnContent hides it on both success
        // and error; if the ship request is in flight at the same time, whichever reply comes
        // first hides it.
        loadingview.setVisibility(View.VISIBLE);
        getWarnContent();
    }

    private void sendKuaidi(String url, Map<String, Object> mapParam) {
        loadingview.setVisibility(View.VISIBLE);
        // When offline the loading view is hidden again and nothing is posted.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingview.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String l) {
                super.onSuccess(l);
                loadingview.setVisibility(View.GONE);
                // A reply containing the session marker opens login with isFromMain false instead
                // of being parsed.
                if (l.indexOf("sessionId参数") >= 0) {
                    Intent lint = new Intent(x.app(), LoginActivity.class);
                    lint.putExtra("isFromMain", false);
                    startActivity(lint);
                } else {
                    // Every other body is parsed as DefaultResultBean, and its code decides
                    // success, so the exact text of the reply no longer matters here.
                    DefaultResultBean resultBean = JSON.parseObject(l, DefaultResultBean.class);
                    if (resultBean.getCode() == 0) {
                        // The broadcast is sent before the null check, so listeners refresh even
                        // when the fragment has already been detached.
                        Intent intent = new Intent("goods_kuaiditong_modify");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        // Once the fragment is detached there is no activity to toast on or
                        // finish, so the handler stops here.
                        if (getActivity() == null) {
                            return;
                        }
                        // The last toast argument is 1 on success paths and 0 on failure paths
                        // throughout these fragments.
                        DefaultToast.shortToastImage(getActivity(), resultBean.getMessage(), 1);
                        Intent kucunintent = new Intent(getActivity(), NewDingDanDetailActivity.class);
                        kucunintent.putExtra("isSucc", true);
                        getActivity().setResult(100,kucunintent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    } else {
                        // On failure the server's own message is shown, and the screen stays open
                        // so the user can retry.
                        DefaultToast.shortToastImage(getActivity(), resultBean.getMessage(), 0);
                    }
                }
            }

            @Override
            public void onError(Throwable t, boolean b) {
                super.onError(t, b);
                loadingview.setVisibility(View.GONE);
                // Connectivity is checked again to choose between the network-lost message and the
                // generic server error toast.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                } else {
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
    }


    /**
     * Fetches the prompt for type "seller_doshipping_self" with a GET request; its only visible
     * effect is to reveal warnTv with the returned data.
     */
    private void getWarnContent() {
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/order/getprompt.html";
        Map<String, Object> mapParam = new HashMap<>();
        mapParam.put("type", "seller_doshipping_self");
        mapParam.put("uuid", User.uuid);
        XUtilsHttp.Get(url, mapParam, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String l) {
                super.onSuccess(l);
                loadingview.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(l, DefaultResultBean.class);
                // Both conditions must hold; for example code 0 with empty data keeps the warning
                // hidden.
                if (resultBean.getCode() == 0&&!TextUtils.isEmpty(resultBean.getData())){
                    warnTv.setVisibility(View.VISIBLE);
                    warnTv.setText(resultBean.getData());
                }
            }

            @Override
            public void onError(Throwable t, boolean b) {
                super.onError(t, b);
                // On error the loading view is hidden and the warning stays hidden, with no
                // message shown to the user.
                if (loadingview != null) {
                    loadingview.setVisibility(View.GONE);
                }
            }
        });
    }
}
