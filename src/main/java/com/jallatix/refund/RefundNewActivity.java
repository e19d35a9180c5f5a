/*
 * Shows one order's after-sales request and lets the user act on it: chat, reject, agree, pay out
 * at once, reply or add proof. onCreate reads the order id, binds views and sends a GET for the
 * detail. A successful response is stored in refundDetailData, and setData redraws everything from
 * it: price rows, product list, request details, status texts, a countdown and the action buttons
 * chosen from flags in the response. Agree actions first ask a password-info endpoint whether a
 * secure password field is needed, then POST to one of three endpoints chosen by order status. Any
 * successful submit sends the local "refund_submit_success" broadcast, which this screen's
 * receiver answers by reloading; a countdown reaching zero also reloads.
 */
package com.jallatix.refund;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.activity.BaseActivty;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.address.Shdz;
import com.jallatix.balance.models.BtnInfoBean;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.kuaidi100.KuaidiSearchActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.refund.adapter.ImageAdapter;
import com.jallatix.refund.adapter.RefundProductAdapter;
import com.jallatix.refund.model.NewRefundDetailBean;
import com.jallatix.refund.model.NewRefundOrderDetailsBean;
import com.jallatix.shop.ShopDetailActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.YiwugoCache;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Screen state is held in view fields bound once by initView, plus one model object that each
 * successful load replaces. The Handler and the local broadcast receiver are the only resources
 * that outlive a single redraw, and onDestroy releases both.
 */
public class RefundNewActivity extends BaseActivty {
    private LinearLayout loadingView;
    private TextView shopNameTv;
    private TextView chatShopTv;
    private TextView targetRecordTv;
    private TextView refundTitleTv;
    private TextView refundDescTv;
    private TextView priceAllTv;
    private TextView freightPriceTv;
    private LinearLayout discountPriceLl;
    private TextView discountPriceTv;
    private LinearLayout shopPriceLl;
    private TextView shopPriceInfoTv;
    private TextView shopPriceTv;
    private LinearLayout shopCouponLl;
    private TextView shopCouponTv;
    private LinearLayout platformCouponLl;
    private TextView platformCouponTv;
    private TextView realPriceTv;
    private TextView productMoreTv;
    private TextView productHideTv;
    private RecyclerView productRv;
    private RefundProductAdapter refundProductAdapter;
    private Button orderIdCopyBtn;
    private TextView orderIdTv;
    private TextView requestTimeTv;
    private TextView requestMoneyTv;
    private TextView requestTypeTv;
    private TextView requestStatusTv;
    private TextView requestReasonfahuoqianTv;
    private TextView requestReasonfahuohouTv;
    private TextView requestInfoTv;
    private TextView requestPhoneTv;
    private RecyclerView requestPictureRv;
    private Button chatBuyerBtn;
    private Button requestYiwugoBtn;
    private Button requestAnswerBtn;
    private Button refundRefuseBtn;
    private Button proveRefuseBtn;
    private Button refundAccessBtn;
    private Button requestEditBtn;
    private Button requestRevertBtn;
    private Button juzhengjujueBtn;
    private Button rebackPriceRightNowBtn;
    private Button targetFreightBtn;
    private ImageAdapter imageAdapter;
    private LinearLayout infoLayout;
    private LinearLayout extraLayout;
    private TextView tuihuoTimeTv;
    private Button editFreightBtn;
    private Button addTuihuoBtn;
    /**
     * Null until the first successful getData, then replaced on every reload. The listeners from
     * initListen read it without null checks, which works only because initListen is called from
     * setData after this field is assigned.
     */
    private NewRefundDetailBean.Data refundDetailData;
    /**
     * Taken from the "orderId" intent extra. It is sent unchanged with every request and forwarded
     * to every screen opened from here; nothing in this class reassigns it after onCreate.
     */
    private String orderId;
    /**
     * Kept as a field so that onDestroy can unregister the same instance that initBroadCast
     * registered.
     */
    RefundBroadcast refundBroadcast;
    /**
     * Main-looper handler that carries the one-second countdown ticks posted by handlerTime.
     * Clearing all of its callbacks, in setData and onDestroy, stops any countdown in progress.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_refund);
        // Read before initView and getData because getData sends it in the request and the
        // listeners forward it.
        orderId = getIntent().getStringExtra("orderId");
        // Must exist before the first setData runs: setData calls removeCallbacksAndMessages on
        // it, and handlerTime skips the countdown entirely while it is null.
        mHandler = new Handler(Looper.getMainLooper());
        // Views are bound before getData because getData immediately shows loadingView.
        initView();
        getData();
        // Registered after getData is started. Both reload paths, broadcast and timer, end in the
        // same getData.
        initBroadCast();
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this happens in onCreate and not on demand. The launcher opens the return address
        // picker from the agree button. Only the presence of result data is checked, not the
        // result code, and a returned intent triggers a reload instead of a submit.
        selectAddressResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getData() != null) {
                getData();
            }
        });
    }

    /**
     * Binds every view once and puts the optional controls into their hidden state, so nothing
     * data-dependent shows before the first response arrives.
     */
    private void initView() {
        loadingView = findViewById(R.id.loading_view);
        shopNameTv = findViewById(R.id.activity_new_refund_shop_tv);
        chatShopTv = findViewById(R.id.activity_new_refund_chat_shop_tv);
        targetRecordTv = findViewById(R.id.activity_new_refund_target_record_tv);
        refundTitleTv = findViewById(R.id.activity_new_refund_title_tv);
        refundDescTv = findViewById(R.id.activity_new_refund_desc_tv);
        priceAllTv = findViewById(R.id.activity_new_refund_price_all_tv);
        freightPriceTv = findViewById(R.id.activity_new_refund_freight_price_tv);
        discountPriceLl = findViewById(R.id.activity_new_refund_dis_price_layout);
        discountPriceTv = findViewById(R.id.activity_new_refund_dis_price_tv);
        shopPriceLl = findViewById(R.id.activity_new_refund_shop_price_layout);
        shopPriceInfoTv = findViewById(R.id.activity_new_refund_shop_price_info_tv);
        shopPriceTv = findViewById(R.id.activity_new_refund_shop_price_tv);
        shopCouponLl = findViewById(R.id.activity_new_refund_shop_coupon_price_layout);
        shopCouponTv = findViewById(R.id.activity_new_refund_shop_coupon_price_tv);
        platformCouponLl = findViewById(R.id.activity_new_refund_platform_coupon_price_layout);
        platformCouponTv = findViewById(R.id.activity_new_refund_platform_coupon_price_tv);
        realPriceTv = findViewById(R.id.activity_new_refund_real_price_tv);

        productMoreTv = findViewById(R.id.tv_refund_product_show_btn);
        // The show-more and show-less toggles start hidden. setData decides whether the product
        // list is long enough to need them.
        productMoreTv.setVisibility(View.GONE);
        productHideTv = findViewById(R.id.tv_refund_product_hide_btn);
        productHideTv.setVisibility(View.GONE);
        productRv = findViewById(R.id.activity_new_refund_product_rv);
        refundProductAdapter = new RefundProductAdapter();
        productRv.setLayoutManager(new LinearLayoutManager(this));
        productRv.setAdapter(refundProductAdapter);

        orderIdTv = findViewById(R.id.refund_order_id_tv);
        orderIdCopyBtn = findViewById(R.id.refund_order_copy_btn);
        requestTimeTv = findViewById(R.id.refund_request_time_tv);
        requestMoneyTv = findViewById(R.id.refund_request_price_tv);
        requestInfoTv = findViewById(R.id.refund_request_info_tv);
        targetFreightBtn = findViewById(R.id.shouhou_tuihuoxinxi_show_btn);
        // These freight and proof buttons stay hidden here. setData hides them again on each
        // reload, and setType turns them back on per sub-description.
        targetFreightBtn.setVisibility(View.GONE);
        editFreightBtn = findViewById(R.id.shouhou_tuihuoxinxi_edit_btn);
        editFreightBtn.setVisibility(View.GONE);
        addTuihuoBtn = findViewById(R.id.shouhou_tuihuoxinxi_add_btn);
        addTuihuoBtn.setVisibility(View.GONE);
        juzhengjujueBtn = findViewById(R.id.shouhou_juzhengjujue_btn);
        juzhengjujueBtn.setVisibility(View.GONE);
        infoLayout = findViewById(R.id.refund_info_layout);
        extraLayout = findViewById(R.id.refund_extra_layout);
        // The extra block holds the countdown and the return-info buttons. It is visible only when
        // a sub-description of type 11, 22, 30, 31 or 32 is present.
        extraLayout.setVisibility(View.GONE);
        tuihuoTimeTv = findViewById(R.id.new_refund_tuihuo_tv);
        // Cleared so that no placeholder text from the layout shows before setType writes a
        // countdown or description.
        tuihuoTimeTv.setText("");

        requestTypeTv = findViewById(R.id.refund_request_type_tv);
        requestStatusTv = findViewById(R.id.refund_request_status_tv);
        requestReasonfahuoqianTv = findViewById(R.id.refund_request_reason_fahuoqian_tv);
        requestReasonfahuohouTv = findViewById(R.id.refund_request_reason_fahuohou_tv);
        requestPhoneTv = findViewById(R.id.refund_request_phone_tv);
        requestPictureRv = findViewById(R.id.refund_request_info_rv);
        // Request pictures scroll horizontally. ImageAdapter's constructor arguments are passed
        // through as they stand.
        requestPictureRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imageAdapter = new ImageAdapter(50, false);
        requestPictureRv.setAdapter(imageAdapter);

        chatBuyerBtn = findViewById(R.id.refund_operate_chat_buyer_btn);
        requestYiwugoBtn = findViewById(R.id.refund_operate_request_yiwugo_btn);
        requestAnswerBtn = findViewById(R.id.refund_operate_request_answer_btn);
        requestEditBtn = findViewById(R.id.refund_operate_request_edit_btn);
        requestRevertBtn = findViewById(R.id.refund_operate_request_revert_btn);
        refundRefuseBtn = findViewById(R.id.refund_operate_refuse_btn);
        proveRefuseBtn = findViewById(R.id.refund_prove_refuse_btn);
        refundAccessBtn = findViewById(R.id.refund_operate_access_btn);
        rebackPriceRightNowBtn = findViewById(R.id.refund_reback_price_right_now_btn);
    }

    /**
     * Called from setData on every load, never from onCreate. View click setters replace the
     * previous listener instead of adding one, so repeated loads do not stack handlers. Most
     * handlers here read refundDetailData directly and rely on being wired only after it has been
     * set.
     */
    private void initListen() {
        chatShopTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                toChat();
            }
        });
        shopNameTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the shop screen only when the order carries a non-empty shop id; otherwise
                // the tap does nothing.
                if (!TextUtils.isEmpty(refundDetailData.getOrderInfo().getShopId())) {
                    Intent intent = new Intent(x.app(), ShopDetailActivity.class);
                    intent.putExtra("shopid", refundDetailData.getOrderInfo().getShopId());
                    startActivity(intent);
                }
            }
        });
        // Opens the history of this request's records with the same order id.
        targetRecordTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), RefundRecordActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
        orderIdCopyBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Puts the order id on the system clipboard under the plain-text label "orderId",
                // then confirms with a toast that repeats the id.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("orderId", orderId);
                clipboard.setPrimaryClip(clip);
                DefaultToast.shortToastImage(x.app(), "已复制订单编号:" + orderId, 1);
            }
        });
        imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A one-element list is passed, so the viewer shows only the tapped picture, not
                // the whole strip.
                final ArrayList<String> strings = new ArrayList<>();
                strings.add(imageAdapter.getData().get(position));
                Intent imageIntent = new Intent(RefundNewActivity.this, ImageDetailShow.class);
                imageIntent.putExtra("thisPicUrl", strings);
                imageIntent.putExtra("isSDCard", false);
                imageIntent.putExtra("clickClose", true);
                imageIntent.putExtra("canShare", false);
                startActivity(imageIntent);
            }
        });
        // Expand: swaps the toggles and shows every product row. This toggle is visible only when
        // the order has more than one row.
        productMoreTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                productMoreTv.setVisibility(View.GONE);
                productHideTv.setVisibility(View.VISIBLE);
                refundProductAdapter.setNewData(refundDetailData.getOrderInfo().getOrderDetails());
            }
        });
        productHideTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                productHideTv.setVisibility(View.GONE);
                productMoreTv.setVisibility(View.VISIBLE);
                // Collapse back to the first row only. subList(0, 1) needs at least one element;
                // this toggle becomes visible only after expanding a list of two or more rows.
                refundProductAdapter.setNewData(refundDetailData.getOrderInfo().getOrderDetails().subList(0, 1));
            }
        });
        refundProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem yields null for a position outside the data, so the null check keeps a
                // stale tap from opening the detail screen.
                NewRefundOrderDetailsBean data = refundProductAdapter.getItem(position);
                if (data != null) {
                    Intent intent = new Intent(RefundNewActivity.this, Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", String.valueOf(data.getProductId()));
                    intent.putExtra("previewImg", data.getProductImage());
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        chatBuyerBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Unlike the other handlers, this one checks refundDetailData and its order info
                // for null itself and shows an error toast instead.
                if (refundDetailData != null && refundDetailData.getOrderInfo() != null) {
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", refundDetailData.getOrderInfo().getBuyerId());
                    intent.putExtra("relatedName", "");
                    intent.putExtra("fromwhere", "order");
                    // Product extras are added only when at least one detail row exists, so get(0)
                    // always has an element to read.
                    if (refundDetailData.getOrderInfo().getOrderDetails().size() > 0) {
                        intent.putExtra("productTitle", refundDetailData.getOrderInfo().getOrderDetails().get(0).getProductName());
                        intent.putExtra("productInfo", "¥" + AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getOrderDetails().get(0).getSellUnitPrice()));
                        intent.putExtra("productImg", MyString.toSelecctImagPath(refundDetailData.getOrderInfo().getOrderDetails().get(0).getProductImage(), 200));
                        intent.putExtra("productId", refundDetailData.getOrderInfo().getOrderId());
                    }
                    intent.putExtra("orderStatus", refundDetailData.getOrderInfo().getStatus());
                    intent.putExtra("totalSellFee", refundDetailData.getOrderInfo().getTotalSellFee());
                    intent.putExtra("isBuyer", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    DefaultToast.shortToast(x.app(), "数据异常");
                }
            }
        });
        // Type 1 of warnDialog only shows an informational section; its OK button just closes the
        // dialog.
        requestYiwugoBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                warnDialog(1);
            }
        });
        requestAnswerBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Opens the reply screen. The button is shown only by setType for sub-description
                // types 35 and 36, and type 36 leaves it disabled.
                Intent intent = new Intent(x.app(), RequestAnswerActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
        refundRefuseBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Routing for reject: with the reject-refund flag at 1 and afterSalesStatus 12,
                // the user goes to the proof screen with reject=true. Otherwise the reason dialog
                // (type 3) opens. The reject-apply flag is consulted only when the reject-refund
                // flag is not 1.
                if (refundDetailData.getRejectRefundButton() == 1) {
                    if (refundDetailData.getAfterSalesStatus() == 12) {
                        Intent intent = new Intent(x.app(), RequestProveActivity.class);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("reject", true);
                        startActivity(intent);
                    } else {
                        warnDialog(3);
                    }
                } else if (refundDetailData.getRejectApplyButton() == 1) {
                    warnDialog(3);
                }
            }
        });
        proveRefuseBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The standalone proof button and the type-30 proof button both open the same
                // screen without the reject extra.
                Intent intent = new Intent(x.app(), RequestProveActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
        juzhengjujueBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent(x.app(), RequestProveActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
            }
        });
        refundAccessBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Routing for agree: the agree-refund flag is checked first and goes straight to
                // the password check. With only the agree-apply flag, order status "1" does the
                // same, while any other status opens the address picker first; its result reloads
                // data instead of submitting anything.
                if (refundDetailData.getAgreeRefundButton() == 1) {
                    initSecurePwd(false);
                } else if (refundDetailData.getAgreeApplyButton() == 1) {
                    if (refundDetailData.getOrderInfo().getStatus().equals("1")) {
                        initSecurePwd(false);
                    } else {
                        Intent intent = new Intent(x.app(), Shdz.class);
                        intent.putExtra("where", "seller_ship");
                        intent.putExtra("title", "退货地址选择");
                        intent.putExtra("orderId", orderId);
                        selectAddressResult.launch(intent);
                    }
                }
            }
        });
        // Immediate payout passes true so that initSecurePwd opens the dialog that shows the
        // refund amount and submits through rebackPriceRightNowSubmit.
        rebackPriceRightNowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                initSecurePwd(true);
            }
        });
    }

    /**
     * Redraws the whole screen from refundDetailData. It dereferences order info, the detail list
     * and the sub-description list without null checks, so each must be present in a code-0
     * response. It resets first, then wires listeners and buttons, then fills in values.
     */
    private void setData() {
        // Everything that setType can turn on is switched off first. setType only ever shows
        // things, so without this reset a reload after a state change would keep buttons from the
        // previous state.
        infoLayout.setVisibility(View.GONE);
        extraLayout.setVisibility(View.GONE);
        targetFreightBtn.setVisibility(View.GONE);
        editFreightBtn.setVisibility(View.GONE);
        addTuihuoBtn.setVisibility(View.GONE);
        juzhengjujueBtn.setVisibility(View.GONE);
        // Cancels a pending countdown tick before the new data may start another one; otherwise
        // two countdowns would write to the same text view and each would trigger its own reload.
        mHandler.removeCallbacksAndMessages(null);
        // Uses contains on the cached user id string, not equality, to hide the chat-with-shop
        // link when the current user is the seller.
        if (YiwugoCache.userId.contains(refundDetailData.getOrderInfo().getSellerId())) {
            chatShopTv.setVisibility(View.GONE);
        }
        // setBottomBtn runs before the sub-description loop on purpose: it hides requestAnswerBtn,
        // and setType types 35 and 36 show it again. Swapping the order would hide that button
        // after setType showed it.
        initListen();
        setBottomBtn();
        // Example: three detail rows show only the first row plus the show-more toggle; one row
        // shows the full list with no toggle; zero rows show an empty list with no toggle.
        if (refundDetailData.getOrderInfo().getOrderDetails().size() > 1) {
            refundProductAdapter.setNewData(refundDetailData.getOrderInfo().getOrderDetails().subList(0, 1));
            productMoreTv.setVisibility(View.VISIBLE);
        } else {
            refundProductAdapter.setNewData(refundDetailData.getOrderInfo().getOrderDetails());
            productMoreTv.setVisibility(View.GONE);
        }
        // A record count of 0 still shows the record link; only a negative count hides it.
        if (refundDetailData.getRecordCount() >= 0) {
            targetRecordTv.setVisibility(View.VISIBLE);
        } else {
            targetRecordTv.setVisibility(View.GONE);
        }
        shopNameTv.setText("售后商品");
        // Each money value is passed through AmountUtils.changeF2Y and prefixed with the currency
        // symbol from MyString.
        priceAllTv.setText(String.format("%s%s", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getTotalConferFee())));
        freightPriceTv.setText(String.format("%s%s", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getFreight())));
        // The sign of the discount picks the row label: a positive value gets the markup label, a
        // negative one the discount label, and zero hides the row. The value is printed with its
        // own sign, so a negative amount keeps its minus.
        if (refundDetailData.getOrderInfo().getDiscount() > 0) {
            shopPriceLl.setVisibility(View.VISIBLE);
            shopPriceInfoTv.setText("商家加价：");
            shopPriceTv.setText(MessageFormat.format("{0}{1}", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getDiscount())));
        } else if (refundDetailData.getOrderInfo().getDiscount() < 0) {
            shopPriceInfoTv.setText("商家优惠：");
            shopPriceLl.setVisibility(View.VISIBLE);
            shopPriceTv.setText(MessageFormat.format("{0}{1}", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getDiscount())));
        } else {
            shopPriceLl.setVisibility(View.GONE);
        }
        // The shop coupon row appears only for a negative coupon value; zero or positive hides it.
        if (refundDetailData.getOrderInfo().getCouponMinusFee() < 0) {
            shopCouponLl.setVisibility(View.VISIBLE);
            shopCouponTv.setText(MessageFormat.format("{0}{1}", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getCouponMinusFee())));
        } else {
            shopCouponLl.setVisibility(View.GONE);
        }
        if (refundDetailData.getOrderInfo().getPlatformCouponFee() < 0) {
            platformCouponLl.setVisibility(View.GONE);
            platformCouponTv.setText(MessageFormat.format("{0}{1}", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getPlatformCouponFee())));
        } else {
            platformCouponLl.setVisibility(View.GONE);
        }
        // A positive discount fee is printed with an explicit minus after the currency symbol,
        // giving symbol, "-", then the formatted amount.
        if (refundDetailData.getOrderInfo().getDiscountFee() > 0) {
            discountPriceLl.setVisibility(View.VISIBLE);
            discountPriceTv.setText(MessageFormat.format("{0}-{1}", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getDiscountFee())));
        } else {
            discountPriceLl.setVisibility(View.GONE);
        }
        realPriceTv.setText(String.format("%s%s", MyString.getRMBSymbol(), AmountUtils.changeF2Y(refundDetailData.getOrderInfo().getTotalSellFee())));

        orderIdTv.setText(String.format("订单编号：%s", orderId));
        requestTimeTv.setText(String.format("申请时间：%s", DateUtils.parseToStringStyle(refundDetailData.getApplyTime(), "yyyy-MM-dd HH:mm:ss")));
        // A zero refund fee hides the amount row. A non-zero fee shows the refundExtra text from
        // the response, not the refundFee number itself.
        if (refundDetailData.getRefundFee() == 0) {
            requestMoneyTv.setText("申请金额：");
            requestMoneyTv.setVisibility(View.GONE);
        } else {
            requestMoneyTv.setVisibility(View.VISIBLE);
            requestMoneyTv.setText(String.format("申请金额：%s", refundDetailData.getRefundExtra()));
        }
        // Order status "1" or afterSalesType 1 gets the short form, where only the reason is
        // shown, in the fahuoqian view. Every other case gets the long form: request type, goods
        // status, reason in the fahuohou view, remark, phone and pictures.
        if ("1".equals(refundDetailData.getOrderInfo().getStatus()) || refundDetailData.getAfterSalesType() == 1) {
            requestTypeTv.setVisibility(View.GONE);
            requestStatusTv.setVisibility(View.GONE);
            requestInfoTv.setVisibility(View.GONE);
            requestPhoneTv.setVisibility(View.GONE);
            requestPictureRv.setVisibility(View.GONE);
            requestReasonfahuohouTv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(refundDetailData.getReason())) {
                requestReasonfahuoqianTv.setVisibility(View.GONE);
            } else {
                requestReasonfahuoqianTv.setVisibility(View.VISIBLE);
                requestReasonfahuoqianTv.setText(String.format("申请原因：%s", refundDetailData.getReason()));
            }
        } else {
            requestTypeTv.setVisibility(View.VISIBLE);
            requestTypeTv.setText(String.format("申请类型：%s", refundDetailData.getRefundType()));
            if (TextUtils.isEmpty(refundDetailData.getGoodsStatusDesc())) {
                requestStatusTv.setVisibility(View.GONE);
            } else {
                requestStatusTv.setText(String.format("收货状态：%s", refundDetailData.getGoodsStatusDesc()));
                requestStatusTv.setVisibility(View.VISIBLE);
            }
            requestReasonfahuoqianTv.setVisibility(View.GONE);
            if (TextUtils.isEmpty(refundDetailData.getReason())) {
                requestReasonfahuohouTv.setVisibility(View.GONE);
            } else {
                requestReasonfahuohouTv.setVisibility(View.VISIBLE);
                requestReasonfahuohouTv.setText(String.format("申请原因：%s", refundDetailData.getReason()));
            }
            if (TextUtils.isEmpty(refundDetailData.getRemark())) {
                requestInfoTv.setVisibility(View.GONE);
            } else {
                requestInfoTv.setVisibility(View.VISIBLE);
                requestInfoTv.setText(String.format("申请说明：%s", refundDetailData.getRemark()));
            }
            if (TextUtils.isEmpty(refundDetailData.getMobile())) {
                requestPhoneTv.setVisibility(View.GONE);
            } else {
                requestPhoneTv.setVisibility(View.VISIBLE);
                requestPhoneTv.setText(String.format("联系电话：%s", refundDetailData.getMobile()));
            }
            // Pictures are parsed only when the string starts with "[", read by fastjson as a JSON
            // array of strings. An empty array or any other string hides the strip. The adapter
            // keeps the old list when the strip is hidden for a non-array string.
            if (refundDetailData.getPicture().startsWith("[")) {
                List<String> list = JSON.parseArray(refundDetailData.getPicture(), String.class);
                imageAdapter.setNewData(list);
                if (list.size() > 0) {
                    requestPictureRv.setVisibility(View.VISIBLE);
                } else {
                    requestPictureRv.setVisibility(View.GONE);
                }
            } else {
                requestPictureRv.setVisibility(View.GONE);
            }
        }

        // The screen title comes from titleValue: 4 and 5 each have their own label, and any other
        // value gets the generic detail title.
        if (refundDetailData.getTitleValue() == 4) {
            setTitle("退款中");
        } else if (refundDetailData.getTitleValue() == 5) {
            setTitle("售后中");
        } else {
            setTitle("售后详情");
        }
        refundTitleTv.setText(refundDetailData.getRefundStatusDesc());
        if (refundDetailData.getSubDesc().size() > 0) {
            // allTime starts false, turns true at the first type-10 item and then stays true,
            // because it is only reassigned while still false.
            boolean allTime = false;
            for (int i = 0; i < refundDetailData.getSubDesc().size(); i++) {
                if (!allTime) {
                    if (refundDetailData.getSubDesc().get(i).getType() == 10) {
                        allTime = true;
                    } else {
                        allTime = false;
                    }
                }
                // A type-10 item at any index above 0, once allTime is true, is rewritten to type
                // 11 so that it renders as a countdown. Traces: types [10, 3, 10] become [10, 3,
                // 11], and [3, 10] become [3, 11]. Only a type 10 at index 0 keeps type 10. The
                // change is made on the model in place.
                if (i > 0 && allTime && refundDetailData.getSubDesc().get(i).getType() == 10) {
                    refundDetailData.getSubDesc().get(i).setType(11);
                }
                // Items are applied in list order, so a later item can overwrite countdown text or
                // button state set by an earlier one.
                setType(refundDetailData.getSubDesc().get(i));
            }
        } else {
            // An empty sub-description list clears the status description and leaves every
            // optional block hidden.
            refundDescTv.setText("");
        }
    }

    /**
     * Maps one sub-description type code to what it shows. It only turns views on, since setData
     * has already hidden them. Codes not listed fall to default and change nothing.
     */
    private void setType(NewRefundDetailBean.SubDesc subDesc) {
        switch (subDesc.getType()) {
            case 10:
                // Type 10: the description text goes into the main info block.
                infoLayout.setVisibility(View.VISIBLE);
                refundDescTv.setText(subDesc.getDesc());
                break;
            case 11:
            case 22:
                extraLayout.setVisibility(View.VISIBLE);
                // Types 11 and 22: an all-digit value starts a per-second countdown; anything else
                // shows the description as is. The isEmpty check comes first because isDigitsOnly
                // returns true for an empty string, and parseLong would then throw. Signs or
                // decimal points, as in "-5" or "1.5", fail isDigitsOnly and fall back to plain
                // text.
                if (!TextUtils.isEmpty(subDesc.getValue()) && TextUtils.isDigitsOnly(subDesc.getValue())) {
                    final long value = Long.parseLong(subDesc.getValue());
                    handlerTime(subDesc.getDesc(), value, tuihuoTimeTv);
                } else {
                    tuihuoTimeTv.setText(subDesc.getDesc());
                }
                break;
            case 31:
                // Type 31: the proof button is shown disabled, with grey background and white
                // text, as an already-proved marker.
                extraLayout.setVisibility(View.VISIBLE);
                juzhengjujueBtn.setVisibility(View.VISIBLE);
                juzhengjujueBtn.setEnabled(false);
                juzhengjujueBtn.setText("已举证");
                juzhengjujueBtn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                juzhengjujueBtn.setBackgroundResource(R.drawable.button_bg_999);
                break;
            case 32:
                // Type 32: the add-return-info button takes the description as its label.
                extraLayout.setVisibility(View.VISIBLE);
                addTuihuoBtn.setVisibility(View.VISIBLE);
                addTuihuoBtn.setText(subDesc.getDesc());
                break;
            case 34:
                infoLayout.setVisibility(View.VISIBLE);
                // Type 34: the tracking button opens the courier lookup with the sub-description
                // value as "postid". The listener is created here, not in initListen, because it
                // captures this item's value; each reload replaces it.
                targetFreightBtn.setVisibility(View.VISIBLE);
                targetFreightBtn.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        Intent intent = new Intent(RefundNewActivity.this, KuaidiSearchActivity.class);
                        intent.putExtra("postid", subDesc.getValue());
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                });
                break;
            case 35:
                // Type 35: the reply button is shown enabled; its click goes through the listener
                // from initListen.
                infoLayout.setVisibility(View.VISIBLE);
                requestAnswerBtn.setVisibility(View.VISIBLE);
                requestAnswerBtn.setText("回复说明");
                requestAnswerBtn.setEnabled(true);
                break;
            case 30:
                // Type 30: the proof button is shown enabled with the description as label, and
                // its click is the proof-screen listener from initListen.
                extraLayout.setVisibility(View.VISIBLE);
                juzhengjujueBtn.setVisibility(View.VISIBLE);
                juzhengjujueBtn.setText(subDesc.getDesc());
                juzhengjujueBtn.setEnabled(true);
                break;
            case 36:
                // Type 36: the reply button is shown disabled with grey background as an
                // already-replied marker.
                infoLayout.setVisibility(View.VISIBLE);
                requestAnswerBtn.setVisibility(View.VISIBLE);
                requestAnswerBtn.setEnabled(false);
                requestAnswerBtn.setText("已回复");
                requestAnswerBtn.setTextColor(ContextCompat.getColor(x.app(), com.jdpaysdk.author.R.color.white));
                requestAnswerBtn.setBackgroundResource(R.drawable.button_bg_999);
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the bottom bar: only chat-with-buyer stays visible by default, and each response
     * flag equal to 1 shows one button. When both reject flags are 1 the apply label wins because
     * it is set last, and the same holds for the agree pair; the click handlers in initListen
     * check the refund flag before the apply flag.
     */
    private void setBottomBtn() {
        chatBuyerBtn.setVisibility(View.VISIBLE);
        requestYiwugoBtn.setVisibility(View.GONE);
        requestAnswerBtn.setVisibility(View.GONE);
        requestEditBtn.setVisibility(View.GONE);
        requestRevertBtn.setVisibility(View.GONE);
        refundRefuseBtn.setVisibility(View.GONE);
        refundAccessBtn.setVisibility(View.GONE);
        rebackPriceRightNowBtn.setVisibility(View.GONE);

        if (refundDetailData.getRejectRefundButton() == 1) {
            refundRefuseBtn.setText("拒绝退款");
            refundRefuseBtn.setVisibility(View.VISIBLE);
        }
        if (refundDetailData.getRejectApplyButton() == 1) {
            refundRefuseBtn.setText("拒绝申请");
            refundRefuseBtn.setVisibility(View.VISIBLE);
        }
        if (refundDetailData.getAgreeRefundButton() == 1) {
            refundAccessBtn.setText("同意退款");
            refundAccessBtn.setVisibility(View.VISIBLE);
        }
        if (refundDetailData.getAgreeApplyButton() == 1) {
            refundAccessBtn.setText("同意申请");
            refundAccessBtn.setVisibility(View.VISIBLE);
        }
        // The immediate-payout button has its own flag and is independent of the agree and reject
        // buttons.
        if (refundDetailData.getReceivedAgreerButton() == 1) {
            rebackPriceRightNowBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取售后详情
     */
    private void getData() {
        // Sends a GET with the order id and the session uuid. Both callbacks run later, so the
        // screen keeps showing its previous data until a response arrives.
        String NewTuiHuoUrl = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/detail.html";
        loadingView.setVisibility(View.VISIBLE);
        final Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("uuid", User.uuid);
        XUtilsHttp.Get(NewTuiHuoUrl, data, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                super.onSuccess(result);
                // A response with the "sessionId参数" text is handled as
                // a lost session. The user is sent to login and this screen is closed.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    return;
                }
                // The loading view is hidden before parsing, so a response that fails to parse
                // still leaves the screen usable.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A null parse result is ignored silently. Code 0 stores the data and redraws the
                // screen. Any other code shows the server message and keeps the previous data and
                // buttons.
                NewRefundDetailBean model = com.alibaba.fastjson.JSON.parseObject(result, NewRefundDetailBean.class);
                if (model != null) {
                    if (model.getCode() == 0) {
                        refundDetailData = model.getData();
                        setData();
                    } else {
                        DefaultToast.shortToast(x.app(), model.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network or server failure the loading view is hidden and a generic toast is
                // shown; there is no retry, and refundDetailData keeps its previous value.
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * 跳转到聊天
     */
    private void toChat() {
        // An empty cached user id means nobody is logged in, so the login screen opens. This
        // screen stays open, unlike the lost-session case in getData.
        if ("".equals(YiwugoCache.userId)) {
            DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
            Intent intent = new Intent(x.app(), LoginActivity.class);
            intent.putExtra("isFromMain", false);
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (YiwugoCache.userId.contains(refundDetailData.getOrderInfo().getSellerId())) {
            DefaultToast.shortToast(x.app(), "自己不能跟自己通信");
        } else {
            // An empty shop name blocks the chat and shows a toast instead of opening a
            // conversation without a name.
            if (refundDetailData.getOrderInfo().getShopName().equals("")) {
                DefaultToast.shortToast(x.app(), "当前商铺联系人异常，无法联系");
            } else {
                Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                intent.putExtra("otherId", refundDetailData.getOrderInfo().getSellerId());
                intent.putExtra("relatedName", refundDetailData.getOrderInfo().getShopName());
                intent.putExtra("fromwhere", "order");
                // Product extras are attached only when the order has a detail row, so get(0)
                // always reads an existing element.
                if (refundDetailData.getOrderInfo().getOrderDetails().size() > 0) {
                    intent.putExtra("productTitle", refundDetailData.getOrderInfo().getOrderDetails().get(0).getProductName());
                    intent.putExtra("productImg", MyString.toSelecctImagPath(refundDetailData.getOrderInfo().getOrderDetails().get(0).getProductImage(), 200));
                    intent.putExtra("productId", refundDetailData.getOrderInfo().getOrderId());
                }
                intent.putExtra("orderStatus", refundDetailData.getOrderInfo().getStatus());
                intent.putExtra("totalSellFee", refundDetailData.getOrderInfo().getTotalSellFee());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }
    }

    /**
     * 更改动态标题
     */
    public void setTitle(String string) {
        // This overload takes a String, so calls with String arguments in setData resolve here
        // instead of Activity's setTitle(CharSequence), and the text goes into the custom top-bar
        // view.
        TextView title = findViewById(R.id.layout_top_title);
        title.setText(string);
    }

    /**
     * 刷新时间
     */
    private void handlerTime(String content, final long time, TextView textView) {
        // Renders the current value, then schedules itself one second later with time minus one.
        // When the next value would be 0 it reloads instead of rendering. Trace for 3: "03秒", then
        // "02秒", then "01秒", and at the third tick getData runs, so zero is never displayed.
        if (mHandler != null) {
            // Every "%" in the description is replaced by the formatted remaining time, so the
            // server text decides where the time appears.
            textView.setText(content.replace("%", convertSeconds(time)));
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long diffTime = time - 1;
                    if (diffTime > 0) {
                        handlerTime(content, diffTime, textView);
                    } else {
                        // The reload goes through setData, which clears this handler and may start
                        // a new countdown from a fresh server value.
                        getData();
                    }
                }
            }, 1000);
        }
    }

    /**
     * Formats a second count as zero-padded parts with hour, minute and second suffixes. Trace for
     * 3725: hours 1, remainder 125, minutes 2, seconds 5, giving "01小时02分05秒".
     */
    public static String convertSeconds(long seconds) {
        long hours = seconds / 3600;
        long reminder = seconds % 3600;
        long minutes = reminder / 60;
        long remainingSeconds = reminder % 60;

        //格式化输出
        String h = String.format("%02d", hours);
        String m = String.format("%02d", minutes);
        String s = String.format("%02d", remainingSeconds);

        if (hours > 0) {
            // Up to 72 hours stays in hour form; above that, days are split off. Trace: 259200 s
            // is exactly 72 hours and gives "72小时00分00秒"; 262800 s is 73 hours, and 73 / 24 = 3
            // with 73 % 24 = 1, giving "3天01小时00分00秒".
            if (hours <= 72) {
                return h + "小时" + m + "分" + s + "秒";
            } else {
                return String.format("%d", hours / 24) + "天" + String.format("%02d", hours % 24) + "小时" + m + "分" + s + "秒";
            }
        } else if (minutes > 0) {
            return m + "分" + s + "秒";
        } else {
            return s + "秒";
        }
    }

    /**
     * LocalBroadcastManager delivers only within this process. The filter subscribes to
     * "refund_submit_success", which this class sends after a successful reject or agree, so the
     * screen redraws with the new state.
     */
    private void initBroadCast() {
        refundBroadcast = new RefundBroadcast();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("refund_submit_success");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(refundBroadcast, mFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver and drops pending countdown ticks, so no tick can call getData
        // after the activity is gone.
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(refundBroadcast);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the reject with the typed reason as remark. Both salesType values send type "24".
     */
    private void requestRefused(int salesType, String remark) {
        String NewTuiHuoUrl = MyString.APP_SERVER_PATH + "orderapi/wireless/order/new_refund/seller/processing.html";
        loadingView.setVisibility(View.VISIBLE);
        final Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("uuid", User.uuid);
        data.put("remark", remark);
        if (salesType == 1) {
            data.put("type", "24");
        } else {
            data.put("type", "24");
        }
        XUtilsHttp.Post(NewTuiHuoUrl, data, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // On the "sessionId参数" marker the login screen opens, but this screen is not
                // finished, unlike in getData.
                if (result.indexOf("sessionId参数") >= 0) {
                    loadingView.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    return;
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                DefaultResultBean model = com.alibaba.fastjson.JSON.parseObject(result, DefaultResultBean.class);
                if (model != null) {
                    // Success shows the server message and broadcasts "refund_submit_success"; the
                    // receiver then reloads so the buttons reflect the rejected state.
                    if (model.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), model.getMessage());
                        Intent intent = new Intent();
                        intent.setAction("refund_submit_success");
                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                    } else {
                        DefaultToast.shortToast(x.app(), model.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request leaves the reason dialog closed; the user starts again from the
                // reject button.
                DefaultToast.showSeverErrorToast(x.app());
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a dialog with three sections and shows one of them by type: 1 is informational, 2 is
     * the revert section, and 3 asks for a rejection reason. Types other than 1–3 leave the
     * sections as the layout declares them.
     */
    private void warnDialog(int type) {
        final Dialog reasonDialog = new Dialog(this, R.style.dialog);
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_warn_request_refund_layout, null);
        reasonDialog.setContentView(view);
        reasonDialog.setCanceledOnTouchOutside(true);
        if (reasonDialog.getWindow() != null) {
            WindowManager.LayoutParams params = reasonDialog.getWindow().getAttributes();
            // Width is three quarters of the screen width in integer math: 1080 px gives 810 px.
            params.width = ScreenUtils.getScreenWidth(this) * 3 / 4;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            reasonDialog.getWindow().setAttributes(params);
            reasonDialog.getWindow().setGravity(Gravity.CENTER);
        }
        LinearLayout yiwugoLayout = view.findViewById(R.id.refund_warn_request_yiwugo);
        LinearLayout revertLayout = view.findViewById(R.id.refund_warn_request_revert);
        LinearLayout refusedLayout = view.findViewById(R.id.refund_warn_request_refused);
        TextView refusedTitleTv = view.findViewById(R.id.refund_warn_refused_title_tv);
        EditText refusedEt = view.findViewById(R.id.refund_warn_refused_et);
        if (type == 1) {
            yiwugoLayout.setVisibility(View.VISIBLE);
            refusedLayout.setVisibility(View.GONE);
            revertLayout.setVisibility(View.GONE);
        } else if (type == 2) {
            yiwugoLayout.setVisibility(View.GONE);
            refusedLayout.setVisibility(View.GONE);
            revertLayout.setVisibility(View.VISIBLE);
        } else if (type == 3) {
            yiwugoLayout.setVisibility(View.GONE);
            refusedLayout.setVisibility(View.VISIBLE);
            revertLayout.setVisibility(View.GONE);
            // Order status "1" gets the fixed refund wording; other statuses put refundType into
            // the title, with a default label when refundType is empty.
            if (refundDetailData.getOrderInfo().getStatus().equals("1")) {
                refusedTitleTv.setText("确定要拒绝退款申请吗？");
            } else {
                String refundType = refundDetailData.getRefundType();
                refusedTitleTv.setText(String.format("确定要拒绝%s申请吗？", TextUtils.isEmpty(refundType) ? "退货退款" : refundType));
            }
        }

        Button refundWarnOk = view.findViewById(R.id.refund_warn_ok);
        refundWarnOk.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only type 3 submits. An empty reason shows a toast and returns before dismiss,
                // so the dialog stays open for typing.
                if (type == 3) {
                    if (refusedEt.getText().length() == 0) {
                        DefaultToast.shortToast(RefundNewActivity.this, "请输入内容");
                        return;
                    }
                    // salesType 1 is chosen for order status "1" and 2 for every other status.
                    if (refundDetailData.getOrderInfo().getStatus().equals("1")) {
                        requestRefused(1, refusedEt.getText().toString());
                    } else {
                        requestRefused(2, refusedEt.getText().toString());
                    }
                }
                // The dialog closes as soon as the request is sent, before the server answers;
                // types 1 and 2 only close.
                reasonDialog.dismiss();
            }
        });
        Button refundWarnCancel = view.findViewById(R.id.refund_warn_cancel);
        refundWarnCancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                reasonDialog.dismiss();
            }
        });
        reasonDialog.show();
    }

    /**
     * Asks the password-info endpoint whether refunds need a secure password and passes the answer
     * to one of two dialogs. A value of 1 shows the password field; every failure path passes 0,
     * so the dialog still opens, without that field.
     */
    private void initSecurePwd(boolean isRightNowReback) {
        Map<String, Object> params = new HashMap<>();
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        params.put("uuid", User.uuid);
        XUtilsHttp.Get("https://account.market.example/wireless/secure_pwd/info.html", params, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                try {
                    BtnInfoBean model = com.alibaba.fastjson.JSON.parseObject(result, BtnInfoBean.class);
                    if (model.getCode() == 0) {
                        // The flag read is result.auth.refund of the response.
                        int auth = model.getResult().getAuth().getRefund();
                        if (isRightNowReback) {
                            rebackPriceRightNowDialog(auth);
                        } else {
                            createDialog_CallBack(auth);
                        }
                    } else {
                        // A non-zero code falls back to 0: no password field.
                        if (isRightNowReback) {
                            rebackPriceRightNowDialog(0);
                        } else {
                            createDialog_CallBack(0);
                        }
                    }
                } catch (Exception e) {
                    // Catching Exception also covers a null parse result, since getCode on null
                    // throws; this case too falls back to 0.
                    if (isRightNowReback) {
                        rebackPriceRightNowDialog(0);
                    } else {
                        createDialog_CallBack(0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                // A network failure also opens the dialog, with the password field hidden.
                if (isRightNowReback) {
                    rebackPriceRightNowDialog(0);
                } else {
                    createDialog_CallBack(0);
                }
            }
        });
    }

    /**
     * Confirm dialog for agreeing to a refund. Its progress view sits inside the dialog, so the
     * dialog stays open during the request and closes only on success.
     */
    public void createDialog_CallBack(int refund) {
        final Dialog dialog_refund = new Dialog(this, R.style.dialog);
        View view = inflate.inflate(R.layout.alterdialog_tuikuan_layout, null);
        dialog_refund.setContentView(view);
        dialog_refund.setCanceledOnTouchOutside(true);
        if (dialog_refund.getWindow() != null) {
            WindowManager.LayoutParams params = dialog_refund.getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth(this) * 3 / 4;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog_refund.getWindow().setAttributes(params);
            dialog_refund.getWindow().setGravity(Gravity.CENTER);
        }
        Button cancelBtn = view.findViewById(R.id.alter_dialog_tuikuan_cancel);
        Button sureBtn = view.findViewById(R.id.alter_dialog_tuikuan_sure);
        final LinearLayout loadingTuikuanView = view.findViewById(R.id.jallatix_prograss_layout);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_refund.dismiss();
            }
        });
        LinearLayout passLayout = view.findViewById(R.id.alter_dialog_pass_layout);
        final EditText editPassword = view.findViewById(R.id.alter_dialog_pass_edit);
        if (refund == 1) {
            passLayout.setVisibility(View.VISIBLE);
        } else {
            passLayout.setVisibility(View.GONE);
        }
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked before anything is built, so no request is sent while
                // offline and the dialog stays open.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("userId", User.userId);
                params.put("uuid", User.uuid);
                params.put("remark", "");
                // The password is required only when the field was shown. An empty entry shows a
                // toast and keeps the dialog open.
                if (refund == 1) {
                    if (TextUtils.isEmpty(editPassword.getText().toString())) {
                        DefaultToast.shortToastImage(x.app(), "请输入安全密码", 2);
                        loadingTuikuanView.setVisibility(View.GONE);
                        return;
                    }
                    params.put("securePwd", editPassword.getText().toString());
                }
                String url;
                // The endpoint depends on order status: "1", "2" and any other status each map to
                // a different agree endpoint. rebackPriceRightNowSubmit uses the same mapping.
                if ("1".equals(refundDetailData.getOrderInfo().getStatus())) {
                    url = "https://cashier.market.example/order/refund/agree";
                } else if ("2".equals(refundDetailData.getOrderInfo().getStatus())) {
                    url = "https://cashier.market.example/order/refund/shipment/agree";
                } else {
                    url = "https://cashier.market.example/order/refund/confirmed/agree";
                }
                loadingTuikuanView.setVisibility(View.VISIBLE);
                XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Two session-loss texts are checked. Either one opens the login screen;
                        // the second adds isLogin=false. In both cases the dialog and this screen
                        // stay open.
                        if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                            loadingTuikuanView.setVisibility(View.GONE);
                            DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            loadingTuikuanView.setVisibility(View.GONE);
                            if (result.indexOf("sessionId参数") >= 0) {
                                DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                                Intent intent = new Intent(x.app(), LoginActivity.class);
                                intent.putExtra("isLogin", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            } else {
                                try {
                                    // The body is parsed with org.json. A missing code or message
                                    // key, or malformed JSON, raises JSONException and shows the
                                    // retry toast.
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.getString("code");
                                    String message = jsonObject.getString("message");
                                    // Code "0" shows success, broadcasts "refund_submit_success",
                                    // closes the dialog and finishes this screen. Any other code
                                    // shows the server message and leaves the dialog open for
                                    // another try.
                                    if (code.equals("0")) {
                                        DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                                        Intent intent = new Intent();
                                        intent.setAction("refund_submit_success");
                                        LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                        if (dialog_refund.isShowing()) {
                                            dialog_refund.dismiss();
                                        }
                                        finish();
                                    } else {
                                        DefaultToast.shortToastImage(x.app(), message, 0);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    DefaultToast.shortToastImage(x.app(), "请稍后重试", 0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Connectivity is checked again to tell a lost network from a server
                        // error; in either case the dialog stays open.
                        loadingTuikuanView.setVisibility(View.GONE);
                        if (!MyIo.isConnect2(x.app())) {
                            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
                        } else {
                            DefaultToast.showSeverErrorToast(x.app());
                        }
                    }
                });
            }
        });

        dialog_refund.show();
    }

    //立即退款
    private void rebackPriceRightNowDialog(int refund) {
        // Confirm dialog for an immediate payout. It is wider than the agree dialog, at four
        // fifths of the screen: 1080 px gives 864 px.
        final Dialog dialog_refund = new Dialog(this, R.style.dialog);
        View view = inflate.inflate(R.layout.dialog_tuikuan_right_now_layout, null);
        dialog_refund.setContentView(view);
        dialog_refund.setCanceledOnTouchOutside(true);
        if (dialog_refund.getWindow() != null) {
            WindowManager.LayoutParams params = dialog_refund.getWindow().getAttributes();
            params.width = ScreenUtils.getScreenWidth(this) * 4 / 5;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog_refund.getWindow().setAttributes(params);
            dialog_refund.getWindow().setGravity(Gravity.CENTER);
        }
        LinearLayout layout = view.findViewById(R.id.alter_dialog_pass_layout);
        final EditText editPassword = view.findViewById(R.id.alter_dialog_pass_edit);
        if (refund == 1) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
        TextView priceTv = view.findViewById(R.id.tongyi_tuikuanjine_tv);
        // Shows the refund fee passed through AmountUtils.changeF2Y, without a currency symbol.
        priceTv.setText(AmountUtils.changeF2Y((refundDetailData.getRefundFee())));
        Button cancelBtn = view.findViewById(R.id.alter_dialog_tuikuan_cancel);
        Button sureBtn = view.findViewById(R.id.alter_dialog_tuikuan_sure);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_refund.dismiss();
            }
        });
        sureBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Map<String, Object> params = new HashMap<>();
                params.put("orderId", orderId);
                params.put("userId", User.userId);
                params.put("uuid", User.uuid);
                params.put("remark", "");
                // Same password gate as the agree dialog: required only when the field is visible,
                // and an empty entry keeps the dialog open.
                if (refund == 1) {
                    if (TextUtils.isEmpty(editPassword.getText().toString())) {
                        DefaultToast.shortToastImage(x.app(), "请输入安全密码", 2);
                        return;
                    }
                    params.put("securePwd", editPassword.getText().toString());
                }
                // The dialog closes before the request starts, so progress shows on the activity's
                // loadingView instead. After a failure the user reopens the dialog from the
                // button.
                if (dialog_refund.isShowing()) {
                    dialog_refund.dismiss();
                }
                rebackPriceRightNowSubmit(params);
            }
        });
        dialog_refund.show();
    }

    /**
     * Submits the payout built by rebackPriceRightNowDialog; the endpoint depends on order status,
     * the same way as in createDialog_CallBack.
     */
    private void rebackPriceRightNowSubmit(Map<String, Object> params) {
        String url;
        if ("1".equals(refundDetailData.getOrderInfo().getStatus())) {
            url = "https://cashier.market.example/order/refund/agree";
        } else if ("2".equals(refundDetailData.getOrderInfo().getStatus())) {
            url = "https://cashier.market.example/order/refund/shipment/agree";
        } else {
            url = "https://cashier.market.example/order/refund/confirmed/agree";
        }
        // Connectivity is checked before the loading view is shown, so an offline tap never leaves
        // the spinner up.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result.indexOf("无效的会话,请获取合法的会话") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    if (result.indexOf("sessionId参数") >= 0) {
                        loadingView.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isLogin", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            String message = jsonObject.getString("message");
                            // Code "0" broadcasts success and finishes this screen; other codes
                            // show the server message and leave the screen open.
                            if (code.equals("0")) {
                                DefaultToast.shortToastImage(x.app(), "退款成功", 1);
                                Intent intent = new Intent();
                                intent.setAction("refund_submit_success");
                                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                                finish();
                            } else {
                                DefaultToast.shortToastImage(x.app(), message, 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(x.app(), "请稍后重试", 0);
                        }
                    }
                }
                // Runs after the response is handled, except on the "sessionId参数" branch, which
                // hides it itself and returns first.
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Connectivity is checked again so the toast can tell a lost network from a server
                // error.
                if (!MyIo.isConnect2(x.app())) {
                    DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
                } else {
                    DefaultToast.showSeverErrorToast(x.app());
                }
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
    }

    //选择收货地址回调
    private ActivityResultLauncher<Intent> selectAddressResult;

    /**
     * Inner, non-static receiver, so it can call the enclosing activity's getData. Either action
     * it recognises causes a full reload; a null intent is ignored.
     */
    public class RefundBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("refund_submit_yiwugo_request".equals(intent.getAction())) {
                getData();
            } else if ("refund_submit_success".equals(intent.getAction())) {
                getData();
            }
        }
    }
}
