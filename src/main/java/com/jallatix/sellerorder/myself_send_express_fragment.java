/*
 * Lets a seller ship one order by entering a tracking number, typed or scanned, and picking a
 * courier from a bottom popup whose lists are loaded from the server. onCreateView inflates the
 * layout once, wires the views in initViews, then calls getExpress. A successful fetch fills the
 * three courier lists and builds the popup in popupShowExpress. Picking an entry in the popup sets
 * the shared fields expressName, companyCode and other, which the send button checks before
 * sendKuaidi posts the shipment. On a success reply the screen broadcasts a change, returns result
 * 100 to its activity's caller and finishes.
 */
package com.jallatix.sellerorder;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.buyerorder.NewDingDanDetailActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.push.JallatixApplication;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Keeps one cached root view plus the courier choice state that the popup writes and the send
 * button reads.
 */
public class myself_send_express_fragment extends MBaseFragment {
    private View mainview;
    private String orders;
    private LinearLayout loadingview;
    private ImageView scanCodeImg;
    private ImageView iv_select;
    private TextView selectExpressTv;
    private EditText ed_myself_mark;
    /**
     * Stays null until the first successful courier fetch, and is replaced by a new window on each
     * later successful fetch.
     */
    PopupWindow popupWindow;
    /**
     * Sent as the "name" parameter; holds the picked courier's name, "其他" for the other option, or
     * the typed name when other is 1.
     */
    String expressName;
    /**
     * "-1" marks that no courier has been chosen yet, and the send button refuses to submit while
     * it holds that value; the other option sets it to "auto".
     */
    String companyCode = "-1";
    /**
     * 1 while the other option is picked, which makes the typed courier name required; 0 after any
     * list entry is picked.
     */
    int other = 0;
    /**
     * One adapter per popup section, created once with the fragment and given new item click
     * listeners each time the popup is rebuilt.
     */
    RecentlyUsedAdapter recentlyUsedAdapter = new RecentlyUsedAdapter();
    KuaiDiAdapter kuaiDiAdapter = new KuaiDiAdapter();
    KuaiYunAdapter kuaiYunAdapter = new KuaiYunAdapter();
    /**
     * These lists are the data the adapters show, and getExpress refills them. A list is non-empty
     * only after a successful fetch, and that fetch always goes on to build the popup.
     */
    List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsedBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiDiBean> kuaiDiBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiYunBean> kuaiYunBeans = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created with an arguments bundle, or getArguments() returns null
        // and this call throws. The orderId read here becomes the "id" parameter of the ship
        // request.
        orders = getArguments().getString("orderId");
        initHanlder();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initViews and the courier fetch run only the first time.
        // Later calls reuse the same view with its entered text and selection.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.seller_myself_send_express, container, false);
            initViews();
            getExpress();
        }
        // A View can have only one parent, so the cached view is detached from its previous
        // container before the framework attaches it again.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        if (JallatixApplication.isShowLog)
            Logger.getLogger(initXutils.class).d("加载优选购 onCreateView=%s", mainview);
        return mainview;
    }


    EditText seller_EditTextSl;
    EditText seller_edit_express_name;

    private void initViews() {
        loadingview = (LinearLayout) mainview.findViewById(R.id.loading_view);
        seller_EditTextSl = (EditText) mainview.findViewById(R.id.seller_edit_number);
        seller_edit_express_name = (EditText) mainview.findViewById(R.id.seller_edit_express_name);
        ed_myself_mark = (EditText) mainview.findViewById(R.id.ed_myself_mark);
        iv_select = (ImageView) mainview.findViewById(R.id.iv_select);
        scanCodeImg = (ImageView) mainview.findViewById(R.id.seller_scan_code_img);
        // The scanner is started with request code 6666, and onActivityResult accepts a scan only
        // when both the request code and the result code are 6666.
        scanCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), QRCodeScanActivity.class);
                intent.putExtra("from", "4");
                startActivityForResult(intent, 6666);
            }
        });
        selectExpressTv = (TextView) mainview.findViewById(R.id.select_expresscompany_tv);
        selectExpressTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A non-empty list means getExpress succeeded and popupWindow was built, so
                // showing it is only reached with a window present. If every list is empty, the
                // fetch is retried and a failure toast is shown.
                if ((recentlyUsedBeans != null && recentlyUsedBeans.size() > 0)
                        || (kuaiDiBeans != null && kuaiDiBeans.size() > 0)
                        || (kuaiYunBeans != null && kuaiYunBeans.size() > 0)) {
                    // Dims the activity window while the popup is open; the popup's dismiss
                    // listener sets the alpha back to 1.0.
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                }

            }
        });
        // Same behaviour as tapping the courier text, so either view opens the list or retries the
        // fetch.
        iv_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ((recentlyUsedBeans != null && recentlyUsedBeans.size() > 0)
                        || (kuaiDiBeans != null && kuaiDiBeans.size() > 0)
                        || (kuaiYunBeans != null && kuaiYunBeans.size() > 0)) {
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                } else {
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                }
            }
        });
        Button send_kuaidi_btn = (Button) mainview.findViewById(R.id.send_kuaidi_btn);
        send_kuaidi_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Checks run in this order: the tracking number must be at least 5 characters
                // after trimming, so "12345" passes and " 1234 " fails. Next comes the typed
                // courier name, needed only for the other option. Last comes the courier choice.
                if (seller_EditTextSl.getText().toString().trim().length() < 5) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    return;
                }
                // For the other option the typed name replaces the "其他" label in expressName, so
                // the server gets that name together with code "auto".
                if(other==1){
                    if (seller_edit_express_name.getText().toString().trim().length() < 1) {
                        DefaultToast.shortToast(x.app(), "请输入正确的快递公司名称！");
                        return;
                    }
                    expressName=seller_edit_express_name.getText().toString().trim();
                }
                // Still "-1" only when neither a list entry nor the other option has been picked
                // since the fragment was created.
                if ("-1".equals(companyCode)) {
                    DefaultToast.shortToast(x.app(), "请选择快递公司！");
                    return;
                }
                String ksudi = seller_EditTextSl.getText().toString().trim();
                String url = MyString.APP_SERVER_PATH + "login/neworder/doshipV2.htm";
                // Sends the order id, the user's uuid, the tracking number, the courier name and
                // code, and the trimmed remark.
                Map<String, Object> map = new HashMap<>();
                map.put("id", orders);
                map.put("uuid", User.uuid);
                map.put("no", ksudi);
                map.put("name", expressName);
                map.put("code", companyCode);
                map.put("mark", ed_myself_mark.getText().toString().trim());
                sendKuaidi(url, map);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is checked for null first, because the scanner may return without an Intent. A
        // scanned value that fails the MyString.isLetterDigit check is not copied into the field;
        // a toast is shown instead.
        if (requestCode == 6666 && resultCode == 6666 && data != null) {
            String result = data.getStringExtra("result");
            if (result != null && MyString.isLetterDigit(result)) {
                seller_EditTextSl.setText(result);
            } else {
                DefaultToast.shortToast(getActivity(), "扫描结果不符合");
            }
        }
    }

    private void sendKuaidi(String url, Map<String, Object> mapParam) {
        // The loading view is shown first and hidden on every exit: no connection, success, or
        // error.
        loadingview.setVisibility(View.VISIBLE);
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(),
                    getResources().getString(
                            R.string.wangluoshiqulianjieqingjiancha));
            loadingview.setVisibility(View.GONE);
            return;
        }
        XUtilsHttp.Post(url, mapParam, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // A reply containing this marker text is handled as an
                // expired session: it opens login and skips JSON parsing.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent in = new Intent(x.app(), LoginActivity.class);
                    in.putExtra("isFromMain", false);
                    startActivity(in);
                    return;
                }
                // Every other reply is parsed as a DefaultResultBean, and code 0 is treated as a
                // successful shipment; any other code shows the server's message with the failure
                // icon.
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    DefaultToast
                            .shortToastImage(
                                    getActivity(),
                                    bean.getMessage(),
                                    1);
                    // The local broadcast "goods_kuaiditong_modify" reaches receivers registered
                    // in this app process so they can react to the shipped order.
                    Intent intent = new Intent("goods_kuaiditong_modify");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    Intent resultIntent = new Intent(getActivity(), NewDingDanDetailActivity.class);
                    resultIntent.putExtra("isSucc", true);
                    // The result is set before finish() so the calling activity gets code 100 with
                    // isSucc true; overridePendingTransition then picks the slide-out animation
                    // for this finish.
                    getActivity().setResult(100, resultIntent);
                    getActivity().finish();
                    getActivity()
                            .overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast
                            .shortToastImage(
                                    getActivity(),
                                    bean.getMessage(),
                                    0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                // Connectivity is checked again to choose between the no-network message and the
                // generic server error toast.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(
                            getActivity(),
                            getResources().getString(
                                    R.string.wangluoshiqulianjieqingjiancha),
                            0);
                } else {
                    DefaultToast.showSeverErrorToast(getActivity());
                }
            }
        });
    }


    private void initHanlder() {
        // mHandler comes from the base class; this handler only passes messages on to the default
        // Handler behaviour.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    private void getExpress() {
        // This must run after initViews, because it uses loadingview right away; onCreateView
        // keeps that order. The click handlers also call it again as a retry.
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/ordershipping/getexpresscompany.html";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                // A failed reply or a null data block leaves the lists and the existing popup as
                // they were.
                ExpressBean expressBean = JSON.parseObject(result, ExpressBean.class);
                if (expressBean.getCode() == 0 && expressBean.getData() != null) {
                    // Each section is replaced only when the server sent it. A section missing
                    // from a later reply keeps its earlier entries, which still count toward the
                    // non-empty check.
                    if (expressBean.getData().getRecentlyUsed() != null) {
                        recentlyUsedBeans.clear();
                        recentlyUsedBeans.addAll(expressBean.getData().getRecentlyUsed());
                    }
                    if (expressBean.getData().getKuaiDi() != null) {
                        kuaiDiBeans.clear();
                        kuaiDiBeans.addAll(expressBean.getData().getKuaiDi());
                    }
                    if (expressBean.getData().getKuaiYun() != null) {
                        kuaiYunBeans.clear();
                        kuaiYunBeans.addAll(expressBean.getData().getKuaiYun());
                    }
                    // The popup is rebuilt on each successful fetch, so a retry after an error
                    // also creates the window that the click handlers need.
                    popupShowExpress();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
            }
        });
    }


    private void popupShowExpress() {
        // A new content view is inflated on every call, so the sections, listeners and window
        // below all belong to the newest popup.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.popu_view_express, null);
        ImageButton closeBtn = inflate.findViewById(R.id.imb_back_close);
        LinearLayout recentlyUsedLyaout = inflate.findViewById(R.id.ll_recentlyUsed_layout);
        RecyclerView recyclerRecentlyUsed = inflate.findViewById(R.id.recy_recentlyUsed_list);
        LinearLayout kuaiDiLyaout = inflate.findViewById(R.id.ll_kuaiDi_layout);
        RecyclerView recyclerkuaiDi = inflate.findViewById(R.id.recy_kuaiDi_list);
        LinearLayout kuaiYunLyaout = inflate.findViewById(R.id.ll_kuaiYun_layout);
        RecyclerView recyclerkuaiYun = inflate.findViewById(R.id.recy_kuaiYun_list);
        TextView otherTv = inflate.findViewById(R.id.tv_other);
        // All three sections start hidden, and each one is shown only when its list has entries,
        // so an empty category leaves no blank header.
        recentlyUsedLyaout.setVisibility(View.GONE);
        kuaiDiLyaout.setVisibility(View.GONE);
        kuaiYunLyaout.setVisibility(View.GONE);
        if (recentlyUsedBeans != null && recentlyUsedBeans.size() > 0) {
            recentlyUsedLyaout.setVisibility(View.VISIBLE);
        }
        if (kuaiYunBeans != null && kuaiYunBeans.size() > 0) {
            kuaiYunLyaout.setVisibility(View.VISIBLE);
        }
        if (kuaiDiBeans != null && kuaiDiBeans.size() > 0) {
            kuaiDiLyaout.setVisibility(View.VISIBLE);
        }

        recyclerRecentlyUsed.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerkuaiYun.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        recyclerkuaiDi.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Picking a recent courier clears the other flag, stores its name and code, and hides the
        // typed-name field. It then closes the popup and shows the name. A null entry is ignored
        // and keeps the previous choice.
        recentlyUsedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (recentlyUsedAdapter.getData().get(position) == null) {
                    return;
                }
                other=0;
                expressName = recentlyUsedAdapter.getData().get(position).getName();
                companyCode = recentlyUsedAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        // Same selection steps for the second category list.
        kuaiYunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (kuaiYunAdapter.getData().get(position) == null) {
                    return;
                }
                other=0;
                expressName = kuaiYunAdapter.getData().get(position).getName();
                companyCode = kuaiYunAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        // Same selection steps for the third category list.
        kuaiDiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (kuaiDiAdapter.getData().get(position) == null) {
                    return;
                }
                other=0;
                expressName = kuaiDiAdapter.getData().get(position).getName();
                companyCode = kuaiDiAdapter.getData().get(position).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        // The other option has no list entry: it sets code "auto" and shows the field where the
        // seller types the courier name. The send button then requires that field.
        otherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other=1;
                expressName = "其他";
                companyCode = "auto";
                seller_edit_express_name.setVisibility(View.VISIBLE);
                selectExpressTv.setText(expressName);
                popupWindow.dismiss();
            }
        });
        // Each adapter is attached before its list is set, so the rows bind from the lists filled
        // by getExpress.
        recyclerRecentlyUsed.setAdapter(recentlyUsedAdapter);
        recentlyUsedAdapter.setNewData(recentlyUsedBeans);
        recyclerkuaiYun.setAdapter(kuaiYunAdapter);
        kuaiYunAdapter.setNewData(kuaiYunBeans);
        recyclerkuaiDi.setAdapter(kuaiDiAdapter);
        kuaiDiAdapter.setNewData(kuaiDiBeans);
        // Full screen width, and the screen height minus 200 pixels, so a strip of the dimmed
        // screen stays visible above the popup.
        popupWindow = new PopupWindow(inflate, ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) - 200);
        // Focusable plus outside-touchable lets a tap outside the popup close it. Every way of
        // closing it reaches the dismiss listener, which restores the window alpha.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomstyle);
        popupWindow.update();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                bgAlpha(1.0f);
            }
        });

    }

    private void bgAlpha(float alpha) {
        // The window attributes must be written back with setAttributes for the new alpha to take
        // effect; 0.65 dims the activity and 1.0 restores it.
        WindowManager.LayoutParams layoutParams = getActivity().getWindow().getAttributes();
        layoutParams.alpha = alpha;
        getActivity().getWindow().setAttributes(layoutParams);
    }

    /**
     * The empty body does not call super, so the base class gets no visibility hint from this
     * fragment.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
    }

    /**
     * The three adapters share one row layout and binding steps and differ only in the item type
     * they hold.
     */
    public class RecentlyUsedAdapter extends BaseQuickAdapter<ExpressBean.DataBean.RecentlyUsedBean, BaseViewHolder> {

        public RecentlyUsedAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.RecentlyUsedBean item) {
            // A null item skips binding, so the row keeps whatever its views last showed.
            if (item == null) {
                return;
            }
            ImageView expressImg = helper.getView(R.id.img_express_pic);
            // TextUtils.isEmpty is true for both null and "", and the logo is hidden in either
            // case; otherwise Glide loads the URL into the row's image.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                expressImg.setVisibility(View.GONE);
            } else {
                expressImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(expressImg);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Binds rows for the second category list in the same way as the recent list.
     */
    public class KuaiDiAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiDiBean, BaseViewHolder> {

        public KuaiDiAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.KuaiDiBean item) {
            if (item == null) {
                return;
            }
            ImageView expressImg = helper.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(item.getImageUrl())) {
                expressImg.setVisibility(View.GONE);
            } else {
                expressImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(expressImg);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Binds rows for the third category list in the same way as the recent list.
     */
    public class KuaiYunAdapter extends BaseQuickAdapter<ExpressBean.DataBean.KuaiYunBean, BaseViewHolder> {

        public KuaiYunAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.KuaiYunBean item) {
            if (item == null) {
                return;
            }
            ImageView expressImg = helper.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(item.getImageUrl())) {
                expressImg.setVisibility(View.GONE);
            } else {
                expressImg.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(expressImg);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }
}
