/*
 * Shows the after-sales detail of one order: the shop name, the ordered products, the after-sales
 * record list and the price total. init reads the order id and registers a local broadcast
 * receiver. initData then calls getData, which fetches the order, stores the parsed result in
 * dingDanXqBean and calls setData to fill the views. Each "refush_message" broadcast, and each
 * return from request codes 100 or 200, runs the same fetch again. The click handlers,
 * ApplySaleInfoAdapter and the chat intent all read the shared dingDanXqBean, so they only have
 * data after a successful response.
 */
package com.jallatix.sellerorder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.buyerorder.adapter.DingDanXqAdapter;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class OrderApplySaleDetailActivity extends BaseActivity {
    DingDanXqAdapter proAdapter;
    private LinearLayout loadingView;
    private TextView tvApplyShopTitle;
    private TextView tvApplyPriceAll;
    private TextView proShowBtn;
    private TextView proHideBtn;
    private TextView contactSeller,tv_apply_leave_message;
    private RecyclerView recySaleInfoList, recyApplyProList;
    /**
     * Stays null until getData gets a response with code 0, which is why the click handlers check
     * it for null before use; each later refresh replaces it.
     */
    private DingDanXqBean dingDanXqBean;
    /**
     * Read once from the launching intent. It is sent as the "id" request parameter and passed on
     * to the leave-message screen.
     */
    private String orderId;
    private MessageBroadcast messageBroadcast;

    @Override
    protected void init(Bundle savedInstanceState) {
        orderId = getIntent().getStringExtra("orderId");
        messageBroadcast = new MessageBroadcast();

        IntentFilter messageIntentFilter = new IntentFilter();
        messageIntentFilter.addAction("refush_message");
        // Registered on the application-context LocalBroadcastManager instance, the same one
        // onDestroy unregisters from, so the receiver lives exactly as long as this activity.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(messageBroadcast, messageIntentFilter);
    }

    @Override
    protected void initView() {
        TextView title = findViewById(R.id.layout_top_title);
        title.setText("售后详情");
        loadingView = findViewById(R.id.loading_view);

        tvApplyShopTitle = findViewById(R.id.tv_apply_shop_title);
        tvApplyPriceAll = findViewById(R.id.tv_apply_price_all);
        contactSeller = findViewById(R.id.tv_apply_contact_seller);
        tv_apply_leave_message = findViewById(R.id.tv_apply_leave_message);
        recyApplyProList = findViewById(R.id.recy_apply_pro_list);
        recyApplyProList.setLayoutManager(new LinearLayoutManager(x.app()));
        // Nested scrolling is turned off on both lists, so they do not dispatch nested scroll
        // events to a scrolling parent.
        recyApplyProList.setNestedScrollingEnabled(false);
        recySaleInfoList = findViewById(R.id.recy_sale_info_list);
        recySaleInfoList.setLayoutManager(new LinearLayoutManager(x.app()));
        recySaleInfoList.setNestedScrollingEnabled(false);
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);
        final DividerGridItemDecoration dividerItemDecoration = new DividerGridItemDecoration(x.app(),
                dividerDrawable);
        recySaleInfoList.addItemDecoration(dividerItemDecoration);//添加分割线
        proShowBtn = findViewById(R.id.tv_apply_pro_show_btn);
        proHideBtn = findViewById(R.id.tv_apply_pro_hide_btn);
        proShowBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Shows every product. The button only becomes visible from setData, after
                // dingDanXqBean has been loaded with more than two details.
                proAdapter.setData(dingDanXqBean.getOrder().getDetails());
                proShowBtn.setVisibility(View.GONE);
                proHideBtn.setVisibility(View.VISIBLE);
                recyApplyProList.setAdapter(proAdapter);
            }
        });
        proHideBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Collapses back to the first two products; with five details, subList(0, 2)
                // leaves two rows. This button is only shown after expanding a list of more than
                // two, so the bound is never exceeded.
                proAdapter.setData(dingDanXqBean.getOrder().getDetails().subList(0, 2));
                proShowBtn.setVisibility(View.VISIBLE);
                proHideBtn.setVisibility(View.GONE);
                recyApplyProList.setAdapter(proAdapter);
            }
        });
        // The adapter is created after the listeners that use it, which works because those
        // listeners only run on a click, by which point this assignment has happened.
        proAdapter = new DingDanXqAdapter(x.app(), false);
        //售后留言
        tv_apply_leave_message.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Leaving a message needs at least one after-sales record. If the first record's
                // status is 1 the after-sales case counts as finished and only a toast appears.
                // With no records or no data yet, the click does nothing.
                if(dingDanXqBean != null && dingDanXqBean.getOrder() != null && dingDanXqBean.getOrder().getPlatformAfterSalesBos() != null && dingDanXqBean.getOrder().getPlatformAfterSalesBos().size() > 0){
                    if(1 == dingDanXqBean.getOrder().getPlatformAfterSalesBos().get(0).getStatus()){
                        DefaultToast.shortToast(x.app(), "该订单售后已完结，无法继续留言");
                    }else{
                        Intent intent = new Intent(OrderApplySaleDetailActivity.this, ApplyLeaveMessageActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Also re-run from onActivityResult, so a return from either known request code reloads
        // the whole screen.
        getData();
    }

    /**
     * 设置界面数据
     */
    private void setData() {
        // Expects dingDanXqBean, its order and the order's details list to be non-null; only the
        // shop info is checked here.
        if (dingDanXqBean.getShopInfo() != null) {
            tvApplyShopTitle.setText(dingDanXqBean.getShopInfo().getShopName());
        }
        // For example, with 3 details the first 2 are shown and the show button appears. With 2
        // details both are shown and both buttons stay hidden.
        if (dingDanXqBean.getOrder().getDetails().size() > 2) {
            proAdapter.setData(dingDanXqBean.getOrder().getDetails().subList(0, 2));
            proShowBtn.setVisibility(View.VISIBLE);
            proHideBtn.setVisibility(View.GONE);
        } else {
            proAdapter.setData(dingDanXqBean.getOrder().getDetails());
            proShowBtn.setVisibility(View.GONE);
            proHideBtn.setVisibility(View.GONE);
        }
        recyApplyProList.setAdapter(proAdapter);
        // A new ApplySaleInfoAdapter is built on every refresh over the record list exactly as the
        // server returned it.
        List<DingDanXqBean.OrderBean.PlatformAfterSalesBos> list = dingDanXqBean.getOrder().getPlatformAfterSalesBos();
        final ApplySaleInfoAdapter applySaleInfoAdapter = new ApplySaleInfoAdapter(R.layout.item_apply_sale_info,
                list);
        recySaleInfoList.setAdapter(applySaleInfoAdapter);
        // The total and the freight are each passed through AmountUtils.changeF2Y and put into one
        // line after the currency symbol from MyString.
        tvApplyPriceAll.setText(String.format("总价:%s%s(包含运费:%s)", MyString.getRMBSymbol(), AmountUtils.changeF2Y(dingDanXqBean.getOrder().getTotalSellFee()),AmountUtils.changeF2Y(dingDanXqBean.getOrder().getFreight())));
    }

    /**
     * Maps the after-sales type codes "1" to "7" to their reason labels. Any other value,
     * including null, gives an empty string, because the literal is the receiver of equals.
     */
    private String getSalesTypeInfo(String type) {
        if ("1".equals(type)) {
            return "未收到货";
        } else if ("2".equals(type)) {
            return "质量问题";
        } else if ("3".equals(type)) {
            return "少发漏发";
        } else if ("4".equals(type)) {
            return "物流问题";
        } else if ("5".equals(type)) {
            return "不想要了";
        } else if ("6".equals(type)) {
            return "发错货";
        } else if ("7".equals(type)) {
            return "其他";
        } else {
            return "";
        }
    }

    @Override
    protected void initListener() {
        contactSeller.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Only the first product, when the details list is non-empty, supplies the chat's
                // order card. Its "productId" extra carries the order id. The buyer's id and user
                // name are used as the chat partner.
                if (dingDanXqBean != null && dingDanXqBean.getOrder() != null) {
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                    intent.putExtra("otherId", dingDanXqBean.getOrder().getBuyerId());
                    intent.putExtra("relatedName", dingDanXqBean.getOrder().getBuyerUserName());
                    intent.putExtra("fromwhere", "order");
                    //聊天界面订单条目消息数据
                    if (dingDanXqBean.getOrder().getDetails().size() > 0) {
                        intent.putExtra("productTitle", dingDanXqBean.getOrder().getDetails().get(0).getProductName());
                        intent.putExtra("productInfo", "¥" + AmountUtils.changeF2Y(dingDanXqBean.getOrder().getDetails().get(0).getSellUnitPrice()));
                        intent.putExtra("productImg", MyString.toSelecctImagPath(dingDanXqBean.getOrder().getDetails().get(0).getProductImage(), 200));
                        intent.putExtra("productId", dingDanXqBean.getOrder().getOrderId());
                    }
                    intent.putExtra("orderStatus", dingDanXqBean.getOrder().getStatus());
                    intent.putExtra("totalSellFee", dingDanXqBean.getOrder().getTotalSellFee());
                    intent.putExtra("isBuyer", "1");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // Reached when the detail has not loaded yet or has no order.
                    DefaultToast.shortToast(x.app(), "数据异常");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 100 and 200 both reload the detail; any other code is ignored.
        if (requestCode == 100) {
            initData();
        }
        if (requestCode == 200) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(messageBroadcast);
    }

    public void goChatWithKefu(View v) {
        // Stops the official customer-service account from opening a chat with itself. The null
        // check keeps equals from being called on a missing user id.
        if (User.userId != null && User.userId.equals(MyString.Official_customer_service)) {
            DefaultToast.shortToast(this, "不允许跟自己聊天");
            return;
        }
        Intent intent = new Intent(x.app(), OtherChatListActivity.class);
        intent.putExtra("otherId", MyString.Official_customer_service);
        intent.putExtra("relatedName", "示例商城客服");
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes permission results on to every non-null fragment of this activity, so a fragment
        // that asked for a permission gets the answer.
        List<Fragment> frgs = getSupportFragmentManager().getFragments();
        if (frgs == null) {
            return;
        }
        for (Fragment fragment : frgs) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    private void getData() {
        String requestURL = MyString.APP_SERVER_PATH + "orderapi/wireless/order/detail.html";
        // Accounts whose userId is in the customer-service list use a separate detail endpoint;
        // both endpoints get the same id and uuid parameters.
        if (MyString.Official_customer_service_all_list.contains(User.userId)) {//说明是客服登录的
            requestURL =
                    MyString.APP_SERVER_PATH + "login/kefu/orderDetail.htm";
        }
        // The loading view is hidden again only when the response passes both early checks. On the
        // other paths the activity finishes instead.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", orderId);
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(requestURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A response containing this session-parameter marker means the login is missing
                // or has expired: a toast is shown, the login screen opens and this screen closes.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    return;
                }
                // A response shorter than 10 characters is treated as a server error and the
                // screen closes.
                if (result == null || result.length() < 10) {
                    DefaultToast.showSeverErrorToast(x.app());
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 0 means success: the data string is parsed a second time into DingDanXqBean
                // and the views are filled. Any other code only shows the server's message, and an
                // unparseable body does nothing beyond hiding the loading view.
                if (resultBean != null && resultBean.getCode() == 0) {
                    dingDanXqBean = JSON.parseObject(resultBean.getData(), DingDanXqBean.class);
                    setData();
                } else if (resultBean != null) {
                    DefaultToast.shortToast(x.app(), resultBean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any network failure closes the screen after the generic server-error toast.
                DefaultToast.showSeverErrorToast(x.app());
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }


    /**
     * Re-fetches the order on each "refush_message" broadcast, so new after-sales messages appear
     * without reopening the screen.
     */
    public class MessageBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("refush_message".equals(intent.getAction())) {
                getData();
            }
        }
    }

    public class ApplySaleInfoAdapter extends BaseQuickAdapter<DingDanXqBean.OrderBean.PlatformAfterSalesBos, BaseViewHolder> {

        public ApplySaleInfoAdapter(int layoutResId, List<DingDanXqBean.OrderBean.PlatformAfterSalesBos> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DingDanXqBean.OrderBean.PlatformAfterSalesBos item) {
            helper.setText(R.id.tv_sale_info_time, DateUtils.parseToStringStyle(item.getCreateTime(),
                    "yyyy-MM-dd HH:mm:ss"));
            helper.setGone(R.id.tv_sale_info_pingtai, false);
            helper.setGone(R.id.tv_sale_info_text, false);
            helper.setGone(R.id.tv_sale_info_type, false);
            helper.setGone(R.id.tv_sale_info_content, false);
            // The creator decides the label. A creator matching the buyer id with a sales type is
            // a buyer's after-sales application showing the reason and content; the buyer without
            // a type is a buyer message; the shop's user id is a seller message; anything else is
            // a platform customer-service message. getCreateUser must be non-null here.
            if (item.getCreateUser().equals(dingDanXqBean.getOrder().getBuyerId())) {
                if (!TextUtils.isEmpty(item.getSalesType())) {
                    helper.setGone(R.id.tv_sale_info_text, true);
                    helper.setGone(R.id.tv_sale_info_type, true);
                    helper.setGone(R.id.tv_sale_info_content, true);
                    helper.setText(R.id.tv_sale_info_text, "买家申请售后");
                    helper.setText(R.id.tv_sale_info_type, "售后原因：" + getSalesTypeInfo(item.getSalesType()));
                    helper.setText(R.id.tv_sale_info_content, "诉求说明：" + item.getContent());
                } else {
                    helper.setGone(R.id.tv_sale_info_pingtai, true);
                    helper.setText(R.id.tv_sale_info_pingtai, "买家留言：" + item.getContent());
                }
            } else if (dingDanXqBean.getShopInfo() != null && item.getCreateUser().equals(dingDanXqBean.getShopInfo().getUserid())) {
                helper.setGone(R.id.tv_sale_info_pingtai, true);
                helper.setText(R.id.tv_sale_info_pingtai, "卖家留言：" + item.getContent());
            } else {
                helper.setGone(R.id.tv_sale_info_pingtai, true);
                helper.setText(R.id.tv_sale_info_pingtai, "平台客服留言：" + item.getContent());
            }
            if (!TextUtils.isEmpty(item.getPicture())) {
                // The picture field is read as a JSON-style array of quoted URLs. For example,
                // ["a.jpg","b.jpg"] has its brackets and quotes stripped, goes through
                // MyString.replaceSlash and is split on commas into a.jpg and b.jpg. Shorter or
                // bracket-less values hide the image list.
                if (item.getPicture().contains("[") && item.getPicture().length() > 10) {
                    final List<String> imagelist = Arrays.asList(MyString.replaceSlash(item.getPicture().replace("[", "").replace("]", "").replaceAll("\"", "")).split(","));
                    if (imagelist.size() > 0) {
                        helper.setGone(R.id.recy_sale_info_pic_list, true);
                        RecyclerView recyclerView = helper.getView(R.id.recy_sale_info_pic_list);
                        // Each bound row gets a fresh horizontal layout manager and ImageAdapter
                        // for its own picture list.
                        recyclerView.setLayoutManager(new LinearLayoutManager(OrderApplySaleDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
                        ImageAdapter imageAdapter = new ImageAdapter(imagelist);
                        recyclerView.setAdapter(imageAdapter);
                        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                Intent intent = new Intent(x.app(), ImageDetailShow.class);
                                // Tapping an image opens the viewer on the whole list at the
                                // tapped position; the list is passed as Serializable and flagged
                                // as not on the SD card.
                                intent.putExtra("thisPicUrl", (Serializable) imagelist);
                                intent.putExtra("number", position);
                                intent.putExtra("isSDCard", false);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                            }
                        });
                    } else {
                        helper.setGone(R.id.recy_sale_info_pic_list, false);
                    }
                } else {
                    helper.setGone(R.id.recy_sale_info_pic_list, false);
                }
            } else {
                helper.setGone(R.id.recy_sale_info_pic_list, false);
            }
        }
    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(List<String> data) {
            super(R.layout.adapter_item_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView26);
            // Each URL goes through MyString.getGlideUrl before loading, with a placeholder shown
            // until the image arrives and center-crop scaling.
            Glide.with(mContext)
                    .load(MyString.getGlideUrl(item))
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into(imageView);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_apply_sale_detail;
    }
}
