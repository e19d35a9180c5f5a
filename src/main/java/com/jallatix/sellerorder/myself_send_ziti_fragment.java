/*
 * Shows a pickup confirmation button for one order and, on click, posts a ship request with
 * shipType "5" to the server. onCreate reads the order id from the fragment arguments, and
 * onCreateView inflates the layout once and keeps it in mainview. The click handler builds the
 * parameter map and passes it to sendZiti. sendZiti shows the loading view, checks connectivity,
 * posts the request and reads the reply as plain text: a session error opens login, a body with
 * code 9999 shows the server message, the exact text "true" broadcasts a change and finishes the
 * host activity with result 100, and anything else shows a failure toast.
 */
package com.jallatix.sellerorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * @describe 自配送需要上门提货的提货
 */
public class myself_send_ziti_fragment extends MBaseFragment {

    /**
     * Order id taken from the "orderId" argument; getArguments() returns null when no arguments
     * were set, and onCreate would then throw NullPointerException.
     */
    private String orders;
    /**
     * Cached inflated layout, so onCreateView reuses the same view when the fragment's view is
     * rebuilt and initViews runs only on the first inflation.
     */
    private View mainview;
    private LinearLayout loadingview;
    private Button zitiBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //这里获取orders
        orders = getArguments().getString("orderId");
    }

    /**
     * Overridden with an empty body that does not call super, so whatever MBaseFragment does for
     * visibility hints is skipped here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.seller_myself_send_ziti, container, false);
            initViews();
        }
        // The cached view may still be attached to the container it had before; detaching it
        // prevents the "child already has a parent" IllegalStateException when the framework adds
        // it again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    private void initViews() {
        loadingview = mainview.findViewById(R.id.loading_view);
        zitiBtn = mainview.findViewById(R.id.submit_ziti);

        zitiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确认提货
                String url = MyString.APP_SERVER_PATH + "login/neworder/doship.htm";
                Map<String, Object> mapParam = new HashMap<>();
                mapParam.put("id", orders);
                mapParam.put("uuid", User.uuid);
                // "no", "name" and "code" are sent as empty strings; only id, uuid and shipType
                // carry values in this request.
                mapParam.put("no", "");
                mapParam.put("name", "");
                mapParam.put("code", "");
                // shipType "5" sets this request apart from the self-delivery fragment, which
                // posts "6" to doshipV2.
                mapParam.put("shipType", "5");
                sendZiti(url, mapParam);
            }
        });

    }

    private void sendZiti(String url, Map<String, Object> mapParam) {
        // The loading view is shown before the connectivity check, so the offline branch has to
        // hide it again before returning without posting.
        loadingview.setVisibility(View.VISIBLE);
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
                // A reply that contains "sessionId参数" is treated as an expired session, so the
                // login screen opens with isFromMain false and this screen stays open.
                if (l.indexOf("sessionId参数") >= 0) {
                    Intent lint = new Intent(x.app(), LoginActivity.class);
                    lint.putExtra("isFromMain", false);
                    startActivity(lint);
                } else if (l.contains("\"code\":9999")) {
                    try {
                        JSONObject jsonObject = new JSONObject(l);
                        // optString returns an empty string when "message" is absent, so the toast
                        // may show no text.
                        String message = jsonObject.optString("message");
                        DefaultToast.shortToastImage(getActivity(), message, 0);

                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                } else {
                    // Success requires the whole body to equal "true"; for example "true\n" or a
                    // JSON object falls through to the failure toast.
                    if (l.equals("true")) {
                        DefaultToast.shortToastImage(getActivity(), "操作成功", 1);
                        // The local broadcast lets in-process listeners registered for
                        // "goods_kuaiditong_modify" refresh before the host activity closes.
                        Intent intent = new Intent("goods_kuaiditong_modify");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        Intent kucunintent = new Intent(x.app(), NewDingDanDetailActivity.class);
                        kucunintent.putExtra("isSucc", true);
                        // getActivity() is null if the fragment was detached before the reply
                        // arrived; the broadcast has still gone out, but no result is set and
                        // nothing is finished.
                        Activity activity = getActivity();
                        if (activity != null) {
                            // Result code 100 with isSucc true goes back to the caller; the intent
                            // only carries the result data and does not start
                            // NewDingDanDetailActivity.
                            activity.setResult(100,kucunintent);
                            activity.finish();
                            activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    } else {
                        DefaultToast.shortToastImage(getActivity(), "操作失败，请重试", 0);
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

}
