/*
 * Lets a seller record shipment of an order by entering or scanning a tracking number, choosing a
 * courier and posting both to the server. The order id, mark and editShipping values come from the
 * launching intent. getExpress downloads three courier categories into the activity's lists and
 * then rebuilds the picker popup from them. Taps in the picker set the shared companyCode,
 * expressName and other fields, which the send button reads when it builds the shipping request. A
 * successful send broadcasts a change, returns result code 100 and closes the screen.
 */
package com.jallatix.vip.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.QRCodeScanActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.sellerorder.ExpressBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

@ContentView(R.layout.vip_order_send_express)
public class OrderSendExpressActivity extends BaseActivity {

    private ImageView scanCodeImg;
    /**
     * Tracking number field; the send button rejects it when the trimmed text is shorter than five
     * characters, and a valid scan result fills it.
     */
    private EditText seller_EditTextSl;//快递单号
    /**
     * Free-text courier name, visible only after "other" is chosen in the picker and hidden again
     * when a listed courier is picked.
     */
    private EditText seller_edit_express_name;
    private LinearLayout loadingview;
    private TextView title, selectExpressTv;
    /**
     * Courier code sent to the server; it stays "-1" until a picker row or "other" is chosen, and
     * is then sent as it stands.
     */
    String companyCode = "-1";
    /**
     * 1 while the free-text courier mode is active, 0 after a listed courier is picked; the send
     * button only reads the name field when it is 1.
     */
    int other = 0;
    /**
     * Courier name sent to the server; null until something is picked, and replaced by the typed
     * name at send time in "other" mode.
     */
    String expressName;
    private ImageView iv_select;
    /**
     * Built by popupShowExpress on each successful courier fetch. It is only shown once at least
     * one list is non-empty, and those lists are filled in the same callback that creates it.
     */
    PopupWindow popupWindow;

    /**
     * The adapters are created once and reused; each popup rebuild attaches them to new
     * RecyclerViews and sets their listeners again.
     */
    RecentlyUsedAdapter recentlyUsedAdapter = new RecentlyUsedAdapter();
    KuaiDiAdapter kuaiDiAdapter = new KuaiDiAdapter();
    KuaiYunAdapter kuaiYunAdapter = new KuaiYunAdapter();

    /**
     * Filled by getExpress. The picker buttons check these lists to decide between showing the
     * popup and fetching again.
     */
    List<ExpressBean.DataBean.RecentlyUsedBean> recentlyUsedBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiDiBean> kuaiDiBeans = new ArrayList<>();
    List<ExpressBean.DataBean.KuaiYunBean> kuaiYunBeans = new ArrayList<>();

    /**
     * All three are overwritten in init from intent extras, so a missing extra leaves null rather
     * than the empty default.
     */
    private String editShipping = "";
    private String mark = "";
    private String orderId = "";

    @Override
    protected void init(Bundle arg0) {
        // The order id, mark and editShipping values are forwarded to the shipping request.
        orderId = getIntent().getStringExtra("orderId");
        mark = getIntent().getStringExtra("mark");
        editShipping = getIntent().getStringExtra("editShipping");
        initHanlder();
    }

    @Override
    protected void initView() {
        loadingview = (LinearLayout) findViewById(R.id.loading_view);
        title = (TextView) findViewById(R.id.layout_top_title);
        title.setText("发快递");
        seller_EditTextSl = (EditText) findViewById(R.id.seller_edit_number);
        seller_edit_express_name = (EditText) findViewById(R.id.seller_edit_express_name);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        scanCodeImg = (ImageView) findViewById(R.id.seller_scan_code_img);
        scanCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), QRCodeScanActivity.class);
                intent.putExtra("from", "4");
                // Request code 6666 is what onActivityResult matches to accept the scanned number.
                startActivityForResult(intent, 6666);
            }
        });
        selectExpressTv = (TextView) findViewById(R.id.select_expresscompany_tv);
        selectExpressTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // When all three lists are empty there is no popup to show yet, so the fetch is
                // retried. The failure toast appears at once, and a later tap opens the popup if
                // the retry has filled a list.
                if ((recentlyUsedBeans == null || recentlyUsedBeans.size() <= 0) && (kuaiDiBeans == null || kuaiDiBeans.size() <= 0) && (kuaiYunBeans == null || kuaiYunBeans.size() <= 0)) {
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                } else {
                    // Dims the window behind the popup; the popup's dismiss listener restores full
                    // opacity.
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }

            }
        });
        // Same behaviour as the courier text above, so the arrow icon and the label open the
        // picker alike.
        iv_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ((recentlyUsedBeans == null || recentlyUsedBeans.size() <= 0) && (kuaiDiBeans == null || kuaiDiBeans.size() <= 0) && (kuaiYunBeans == null || kuaiYunBeans.size() <= 0)) {
                    getExpress();
                    DefaultToast.shortToast(x.app(), "获取快递信息失败！");
                } else {
                    bgAlpha(0.65f);
                    popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }

            }
        });
        findViewById(R.id.send_kuaidi_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed length is checked: "1234" is rejected and "12345" is accepted.
                if (seller_EditTextSl.getText().toString().trim().length() < 5) {
                    DefaultToast.shortToast(x.app(), "请输入正确的快递单号！");
                    return;
                }
                // In free-text mode a non-empty typed name is required, and it replaces the
                // placeholder name "其他" set by the picker.
                if (other == 1) {
                    if (seller_edit_express_name.getText().toString().trim().length() < 1) {
                        DefaultToast.shortToast(x.app(), "请输入正确的快递公司名称！");
                        return;
                    }
                    expressName = seller_edit_express_name.getText().toString().trim();
                }
                String no = seller_EditTextSl.getText().toString().trim();
                String url = MyString.APP_SERVER_PATH + "login/vip_order/seller/shipping.htm";
                Map<String, Object> map = new HashMap<String, Object>();
                // TextUtils.isEmpty covers both null and "", so the key is only sent when the
                // launching intent supplied a real value.
                if (!TextUtils.isEmpty(editShipping)) {
                    map.put("editShipping", editShipping);
                }
                map.put("expessCompanyCode", companyCode);
                map.put("expessCompanyName", expressName);
                map.put("mark", mark);
                map.put("no", no);
                map.put("orderId", orderId);
                map.put("uuid", User.uuid);
                sendKuaidi(url, map);
            }
        });
    }

    @Override
    protected void initData() {
        getExpress();
    }

    /**
     * Posts the shipping form. The loading overlay is shown first and hidden on every exit path:
     * no connection, success and error.
     */
    private void sendKuaidi(String url, Map<String, Object> mapParam) {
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
                // A response containing this marker is treated as an expired session. It opens the
                // login screen before any JSON parsing and leaves this screen open.
                if (result.indexOf("sessionId参数") >= 0) {
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 means the shipment was accepted. Listeners for "goods_fahuo_modify" are
                // told, the caller gets result code 100 with isSucc true, and the screen closes
                // with a slide animation.
                if (bean.getCode() == 0) {
                    DefaultToast.shortToastImage(OrderSendExpressActivity.this, bean.getMessage(), 1);
                    Intent intent = new Intent("goods_fahuo_modify");
                    LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    // The intent only carries the result extras for setResult; its target class
                    // does not start anything.
                    Intent intent1 = new Intent(OrderSendExpressActivity.this, VipOrderDetailActivity.class);
                    intent1.putExtra("isSucc", true);
                    setResult(100, intent1);
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                } else {
                    DefaultToast.shortToastImage(OrderSendExpressActivity.this, bean.getMessage(), 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
                // Connectivity is checked again so that a dropped network gets its own message and
                // any other failure gets the generic server-error toast.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(OrderSendExpressActivity.this,
                            getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 0);
                } else {
                    DefaultToast.showSeverErrorToast(OrderSendExpressActivity.this);
                }
            }
        });
    }

    @Override
    protected void initListener() {
    }

    /**
     * Assigns mHandler a handler that adds no handling of its own beyond the default.
     */
    private void initHanlder() {
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the scanner's result code must be 6666, and data must be
        // present; anything else is ignored.
        if (requestCode == 6666 && resultCode == 6666 && data != null) {
            String result = data.getStringExtra("result");
            // Null results and results refused by MyString.isLetterDigit are reported and leave
            // the number field unchanged.
            if (result == null || !MyString.isLetterDigit(result)) {
                DefaultToast.shortToast(OrderSendExpressActivity.this, "扫描结果不符合");
                return;
            }
            seller_EditTextSl.setText(result);
        }
    }


    /**
     * Fetches the courier catalogue for the current user. On a non-zero code or missing data it
     * returns without touching the lists or the existing popup.
     */
    private void getExpress() {
        loadingview.setVisibility(View.VISIBLE);
        String url = MyString.APP_SERVER_PATH + "orderapi/wireless/ordershipping/getexpresscompany.html";
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingview.setVisibility(View.GONE);
                ExpressBean bean = JSON.parseObject(result, ExpressBean.class);
                if (bean.getCode() != 0 || bean.getData() == null) {
                    return;
                }
                // Each category is replaced only when the server sends it. A null category keeps
                // whatever the list held from an earlier fetch.
                if (bean.getData().getRecentlyUsed() != null) {
                    recentlyUsedBeans.clear();
                    recentlyUsedBeans.addAll(bean.getData().getRecentlyUsed());
                }
                if (bean.getData().getKuaiDi() != null) {
                    kuaiDiBeans.clear();
                    kuaiDiBeans.addAll(bean.getData().getKuaiDi());
                }
                if (bean.getData().getKuaiYun() != null) {
                    kuaiYunBeans.clear();
                    kuaiYunBeans.addAll(bean.getData().getKuaiYun());
                }
                // The popup is rebuilt after every successful fetch, so a retry replaces the
                // previous window with one built from the refreshed lists.
                popupShowExpress();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingview.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new picker window from the current lists. Each section starts hidden and is shown
     * only when its list has entries, so an empty category takes no space.
     */
    private void popupShowExpress() {
        View expressView = LayoutInflater.from(this).inflate(R.layout.popu_view_express, null);
        ImageButton imageButton = (ImageButton) expressView.findViewById(R.id.imb_back_close);
        LinearLayout recentlyUsedLayout = (LinearLayout) expressView.findViewById(R.id.ll_recentlyUsed_layout);
        RecyclerView recentlyUsedList = (RecyclerView) expressView.findViewById(R.id.recy_recentlyUsed_list);
        LinearLayout kuaiDiLayout = (LinearLayout) expressView.findViewById(R.id.ll_kuaiDi_layout);
        RecyclerView kuaiDiList = (RecyclerView) expressView.findViewById(R.id.recy_kuaiDi_list);
        LinearLayout kuaiYunLayout = (LinearLayout) expressView.findViewById(R.id.ll_kuaiYun_layout);
        RecyclerView kuaiYunList = (RecyclerView) expressView.findViewById(R.id.recy_kuaiYun_list);
        TextView otherTv = (TextView) expressView.findViewById(R.id.tv_other);
        recentlyUsedLayout.setVisibility(View.GONE);
        kuaiDiLayout.setVisibility(View.GONE);
        kuaiYunLayout.setVisibility(View.GONE);
        if (recentlyUsedBeans != null && recentlyUsedBeans.size() > 0) {
            recentlyUsedLayout.setVisibility(View.VISIBLE);
        }
        if (kuaiYunBeans != null && kuaiYunBeans.size() > 0) {
            kuaiYunLayout.setVisibility(View.VISIBLE);
        }
        if (kuaiDiBeans != null && kuaiDiBeans.size() > 0) {
            kuaiDiLayout.setVisibility(View.VISIBLE);
        }

        recentlyUsedList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        kuaiYunList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        kuaiDiList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        recentlyUsedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                // Guards against a null entry. Each row handler otherwise stores the row's name
                // and code, leaves free-text mode, closes the popup and shows the chosen name.
                if (recentlyUsedAdapter.getData().get(pos) == null) {
                    return;
                }
                other = 0;
                expressName = recentlyUsedAdapter.getData().get(pos).getName();
                companyCode = recentlyUsedAdapter.getData().get(pos).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        kuaiYunAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                if (kuaiYunAdapter.getData().get(pos) == null) {
                    return;
                }
                other = 0;
                expressName = kuaiYunAdapter.getData().get(pos).getName();
                companyCode = kuaiYunAdapter.getData().get(pos).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        kuaiDiAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                if (kuaiDiAdapter.getData().get(pos) == null) {
                    return;
                }
                other = 0;
                expressName = kuaiDiAdapter.getData().get(pos).getName();
                companyCode = kuaiDiAdapter.getData().get(pos).getCode();
                seller_edit_express_name.setVisibility(View.GONE);
                popupWindow.dismiss();
                selectExpressTv.setText(expressName);
            }
        });
        // "Other" sets the code to "auto" and reveals the name field. The placeholder name shown
        // here is swapped for the typed one when the send button is pressed.
        otherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                other = 1;
                expressName = "其他";
                companyCode = "auto";
                seller_edit_express_name.setVisibility(View.VISIBLE);
                selectExpressTv.setText(expressName);
                popupWindow.dismiss();
            }
        });
        recentlyUsedList.setAdapter(recentlyUsedAdapter);
        recentlyUsedAdapter.setNewData(recentlyUsedBeans);
        kuaiYunList.setAdapter(kuaiYunAdapter);
        kuaiYunAdapter.setNewData(kuaiYunBeans);
        kuaiDiList.setAdapter(kuaiDiAdapter);
        kuaiDiAdapter.setNewData(kuaiDiBeans);
        // Full screen width and 200 pixels less than the screen height, e.g. a 1920-pixel-tall
        // screen gives a 1720-pixel popup anchored at the bottom.
        popupWindow = new PopupWindow(expressView,
                ScreenUtils.getScreenWidth(x.app()), ScreenUtils.getScreenHeight(x.app()) - 200);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.bottomstyle);
        popupWindow.update();
        // Restores window opacity however the popup closes: the close button, a row choice,
        // "other" or a touch outside.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                bgAlpha(1f);
            }
        });
    }

    /**
     * Binds "recently used" couriers into item_childer_express_send rows as an optional logo plus
     * a name; the other two adapters do the same for their own types.
     */
    public class RecentlyUsedAdapter extends BaseQuickAdapter<ExpressBean.DataBean.RecentlyUsedBean, BaseViewHolder> {

        public RecentlyUsedAdapter() {
            super(R.layout.item_childer_express_send);
        }

        @Override
        protected void convert(BaseViewHolder helper, ExpressBean.DataBean.RecentlyUsedBean item) {
            if (item == null) {
                return;
            }
            ImageView imageView = helper.getView(R.id.img_express_pic);
            // Visibility is set in both branches because rows are recycled. A row that earlier hid
            // its logo must be made visible again before Glide loads a new one.
            if (TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(imageView);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Same row binding as RecentlyUsedAdapter, for the freight category list.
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
            ImageView imageView = helper.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(imageView);
            }

            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Same row binding as RecentlyUsedAdapter, for the express category list.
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
            ImageView imageView = helper.getView(R.id.img_express_pic);
            if (TextUtils.isEmpty(item.getImageUrl())) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getImageUrl()).into(imageView);
            }
            helper.setText(R.id.tv_express_name, item.getName());
        }
    }

    /**
     * Changes the opacity of the whole activity window: 0.65 dims it while the picker is open, and
     * 1 restores it.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = alpha;
        getWindow().setAttributes(lp);
    }
}
