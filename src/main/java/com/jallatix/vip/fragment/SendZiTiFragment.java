/*
 * Lets a seller mark one order shipped with a single button, identified by the "orderId" argument
 * read in onCreate. A click builds a form map with empty express fields, shipType "5", the order
 * id, mark and User.uuid, and hands it to sendZiti, which checks connectivity and posts it. A body
 * of exactly "true" sends a "goods_fahuo_modify" local broadcast, then sets result 100 on the host
 * activity and finishes it. A session marker opens login instead, and any other body or error only
 * shows a toast.
 */
package com.jallatix.vip.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.vip.activity.VipOrderDetailActivity;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class SendZiTiFragment extends MBaseFragment {

    private View mainview;
    /**
     * Order id taken from the "orderId" argument and sent unchanged as the orderId parameter.
     */
    private String orders;
    private Button zitiBtn;
    private LinearLayout loadingview;//加载转圈动画
    private String mark = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle getbundle = getArguments();
        // Requires the fragment to be created with an arguments bundle, since getbundle is
        // dereferenced directly; a missing key leaves orders null.
        orders = getbundle.getString("orderId");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //提高重用fragment的效率  继承自MBaseFragment
        if (mainview == null) {
            // Inflated and wired only the first time, so later onCreateView calls return the same
            // view with its state and listener.
            mainview = inflater.inflate(R.layout.seller_myself_send_ziti, container, false);
            initViews();
        }
        // A cached view may still sit in its old container; detaching it first avoids the
        // IllegalStateException a view with a parent raises when it is added again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }

        return mainview;
    }

    //可见性变化时不做任何处理
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    private void initViews() {
        loadingview = (LinearLayout) mainview.findViewById(R.id.loading_view);

        zitiBtn = mainview.findViewById(R.id.submit_ziti);

        zitiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/shipping.htm";

                Map<String,Object> map = new HashMap<>();
                // The express company, tracking number and edit fields go out as empty strings;
                // only orderId, shipType, mark and uuid carry values.
                map.put("editShipping","");
                map.put("expessCompanyCode","");
                map.put("expessCompanyName","");
                map.put("mark",mark);
                map.put("no","");
                map.put("orderId",orders);
                map.put("shipType","5");
                map.put("uuid", User.uuid);

                sendZiti(url,map);

            }
        });

    }

    private void sendZiti(String url, Map<String, Object> mapParam) {
        // The spinner is shown before the connectivity check, so the offline path below must hide
        // it again.
        loadingview.setVisibility(View.VISIBLE);
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha));
            loadingview.setVisibility(View.GONE);
            return;
        }

        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                loadingview.setVisibility(View.GONE);

                // A body containing "sessionId参数" at any index opens the login screen and
                // is not judged as success or failure.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                } else if (result.equals("true")) {

                    DefaultToast.shortToastImage(getActivity(), "操作成功", 1);

                    // Sent before the getActivity check, so local receivers hear of the change
                    // even when the fragment is already detached.
                    Intent intent = new Intent("goods_fahuo_modify");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);

                    //通知调用页面更新页面
                    if (getActivity() == null) {
                        return;
                    }
                    Intent myintent = new Intent(getActivity(), VipOrderDetailActivity.class);

                    myintent.putExtra("isSucc", true);
                    // Result code 100 with isSucc true is handed back to the calling screen; the
                    // intent only carries the extra as result data.
                    getActivity().setResult(100, myintent);
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

                } else {
                    DefaultToast.shortToastImage(getActivity(), "操作失败，请重试", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);

                // Connectivity is checked again to choose between an offline message and a generic
                // server-error toast.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                } else {
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
    }
}
