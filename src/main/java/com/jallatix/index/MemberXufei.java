/*
 * Shows the member renewal screen for a shop account and hands the chosen price to the payment
 * screen. initData first checks the user's type and VIP level, which may end the screen through a
 * dialog. Otherwise it starts two requests: one loads the customer-service contact, and one loads
 * the prices and rights. getPrice stores the response in vipChargeBean and checks a radio button.
 * refreshPrice then reads isImportant and that bean to set realPrice and both price texts. The
 * submit listener sends realPrice and a payType chosen by isImportant to payment, and initData
 * relies on the views that initView binds.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.models.SellerVipChargeBean;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.myCustomer;
import com.jallatix.pay.OnlinePayActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 续费会员
 *
 */

public class MemberXufei extends BaseActivity {

    private String memo;
    private String bonus;
    /**
     * Sent as the "other" extra when paying; the shown code never changes it from "1".
     */
    private String vipType = "1";
    private String contactName, contactTel;
    private ImageView activity_my_info_img;
    private Button activity_zhongchou_pay_submit;
    private LinearLayout tocall_kefu_liner;
    private TextView customer, zongji_tv, huiyuanjine_tv, shopname_tv, vip_after_time, baseRightsTv;
    private RadioGroup rgp;                      // 重要店铺
    private CheckBox cb_xieyi;
    private TextView tv_xieyi, tv_give;
    private LinearLayout ll_give;
    /**
     * Picks the recommended price over the standard total in refreshPrice, and "major_shop" over
     * "vip_shop" on submit; it starts false, so the first successful load checks the normal
     * button.
     */
    private boolean isImportant;
    /**
     * Written only by refreshPrice, so it stays null until a response with code 0 has been priced.
     */
    private String realPrice;
    private LinearLayout priceLayout;
    private LinearLayout accessLayout;          // 有权限布局
    private LinearLayout refuseLayout;          // 无权限布局
    private LinearLayout xieyiLayout;          // 同意会员服务协议布局

    private LinearLayout loading_view;
    //topview
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;

    /**
     * Holds the last parsed price response; refreshPrice and the radio listener both depend on it
     * being non-null with code 0.
     */
    private SellerVipChargeBean vipChargeBean;

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_xufei;
    }

    @Override
    protected void initView() {
        accessLayout = findViewById(R.id.permission_access_layout);
        refuseLayout = findViewById(R.id.permission_refuse_layout);
        xieyiLayout = findViewById(R.id.xufei_xieyi_layout);
        priceLayout = findViewById(R.id.all_price_layout);
        // Starts in the permitted layout; only a 9903 response from getPrice swaps these four
        // visibilities.
        accessLayout.setVisibility(View.VISIBLE);
        xieyiLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        refuseLayout.setVisibility(View.GONE);

        ll_give = findViewById(R.id.ll_give);
        tv_give = findViewById(R.id.tv_give);

        rgp = findViewById(R.id.rgp);
        // Each change re-runs refreshPrice, which does nothing until vipChargeBean holds a
        // successful response.
        rgp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_important:
                        isImportant = true;
                        ll_give.setVisibility(View.VISIBLE);
                        refreshPrice();
                        break;
                    case R.id.rb_normal:
                        isImportant = false;
                        ll_give.setVisibility(View.GONE);
                        refreshPrice();
                        break;
                }
            }
        });

        customer = (TextView) findViewById(R.id.customer);             // 联系客服文案
        baseRightsTv = (TextView) findViewById(R.id.member_vip_base_tv);     // 基础功能权益
        vip_after_time = (TextView) findViewById(R.id.vip_after_time);    // 原过期时间
        tocall_kefu_liner = (LinearLayout) findViewById(R.id.tocall_kefu_liner);             // 联系客服

        activity_zhongchou_pay_submit = (Button) findViewById(R.id.activity_zhongchou_pay_submit);   // 提交

        zongji_tv = (TextView) findViewById(R.id.zongji_tv);     //总计
        huiyuanjine_tv = (TextView) findViewById(R.id.huiyuanjine_tv);         //充值金额
        shopname_tv = (TextView) findViewById(R.id.shopname_tv);         //店铺名称
        activity_my_info_img = (ImageView) findViewById(R.id.activity_my_info_img);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        //topview
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);

        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the remote agreement page when a connection exists and the bundled asset
                // copy otherwise, appending the current time so each open produces a distinct URL.
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                if (MyIo.isConnect(x.app()))
                    intent.putExtra("targetid", "https://docs.example/doc/ywg_shop_xy.html?t=" + System.currentTimeMillis());
                else
                    intent.putExtra("targetid", "file:///android_asset/ywg_shop_xy.html?t=" + System.currentTimeMillis());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
    }

    @Override
    protected void initData() {
        top_nav1_title.setText("续费会员");
        //************ 到期时间 ************//
        String vipAfterTime = (String) SPUtils.get(x.app(), "memberTime" + User.userId, "");
        vip_after_time.setText(vipAfterTime + "到期");

        // Example: userType "1" with isMemeber false skips both dialogs, while userType "1" with
        // isMemeber true and vip "50000" shows the upgrade dialog and returns before any request.
        if (!"1".equals(User.userType) || User.isMemeber) {
            // This branch does not return, so the contact and price requests below still start
            // while the dialog is up.
            if ("0".equals(User.userType)) {
                new AlertDialog.Builder(MemberXufei.this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("用户类型不匹配")
                        .setMessage("商家账户才可使用此功能")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(x.app(), MainIndexActivity.class);
                                intent.putExtra("address", 0);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                        })
                        .setCancelable(false)
                        .show();
            } else if ("50000".equals(User.vip)) {
                new AlertDialog.Builder(MemberXufei.this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("升级高级会员")
                        .setMessage("如需升级高级会员，请联系您的客服")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                        })
                        .setCancelable(false).show();
                return;
            }
        }

        // Both requests run in parallel and update different views, so their completion order does
        // not matter.
        getMyKefu();
        getPrice();

        //用户头像
        Glide.with(x.app()).load(MyString.getGlideUrl(User.avatar,300)).centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5))
                .placeholder(R.drawable.userinfo_faceimg_bg).into(activity_my_info_img);
        //用户店铺昵称
        if(User.shopName.length() == 0){
            User.shopName = User.nick;
        }
        // The name is wrapped in a font tag and parsed with Html.fromHtml, so it renders in the
        // #333333 color.
        StringBuffer sBuffer = new StringBuffer();
        sBuffer.append("<font ");
        sBuffer.append("  color=\"#333333\">");
        sBuffer.append(User.shopName);
        sBuffer.append("</font>");
        shopname_tv.setText(Html.fromHtml(sBuffer.toString()));

    }

    private void getMyKefu() {
        // Without a uuid, no request is made and the contact row keeps its layout defaults.
        if (User.uuid.length() == 0) {
            return;
        }

        String URL = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);

        XUtilsHttp.Get(URL, map, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                // A session-related reply is ignored silently here, since getPrice handles the
                // login redirect.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                // Only replies containing "code" are parsed; any other text leaves the contact row
                // unchanged.
                if (result.contains("code")) {
                    myCustomer model = JSON.parseObject(result, myCustomer.class);
                    if (model.getCode() == 0) {
                        contactName = model.getData().getOperator().getRealName();
                        contactTel = model.getData().getOperator().getContactTel();

                        // The contact line appears only when both name and phone are non-empty;
                        // otherwise the whole row is hidden.
                        if (!TextUtils.isEmpty(contactName) && !TextUtils.isEmpty(contactTel)) {
                            String ptTipStr = "您也可以联系客服专员：" + contactName + "(" + contactTel + ")" + "咨询或办理会员";
                            customer.setText(Html.fromHtml(ptTipStr));
                        } else {
                            tocall_kefu_liner.setVisibility(View.GONE);
                        }
                    } else {
                        tocall_kefu_liner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Hides the row on a network error so a click cannot dial an unloaded number.
                if (tocall_kefu_liner != null) {
                    tocall_kefu_liner.setVisibility(View.GONE);
                }
            }

        });

    }

    @Override
    protected void initListener() {
        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        tocall_kefu_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // contactTel stays null until getMyKefu succeeds with code 0.
                MyString.callPhone(MemberXufei.this, contactTel, false);
            }
        });

        activity_zhongchou_pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment is blocked until the agreement box is checked.
                if (!cb_xieyi.isChecked()) {
                    DefaultToast.shortToast(x.app(), "同意会员服务协议才能付款");
                    return;
                }

                // An empty total means refreshPrice has not yet shown a price, so the tap is
                // ignored.
                if (zongji_tv.getText().equals("")) {
                    return;
                }
                Intent intent = new Intent(x.app(), OnlinePayActivity.class);

                intent.putExtra("payname", "续费会员");
                intent.putExtra("payprice", realPrice);
                // The payType follows the radio choice made at tap time, matching the realPrice
                // that refreshPrice last computed for that choice.
                if (isImportant) {
                    intent.putExtra("payType", "major_shop");
                } else {
                    intent.putExtra("payType", "vip_shop");
                }
                intent.putExtra("memo", memo);
                intent.putExtra("bonus", bonus);
                intent.putExtra("other", vipType);
                toIntent(intent, false, true);
            }
        });
    }


    private void getPrice() {
        // The loading view is hidden as the first step of onSuccess; onError opens the error
        // dialog instead.
        loading_view.setVisibility(View.VISIBLE);
        String URL = MyString.APP_SERVER_PATH + "login/shopvip/vip_shop/index.htm";
        Map map = new HashMap();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(URL, map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    loading_view.setVisibility(View.GONE);
                    // Either login message sends the user to the login screen and closes this one
                    // before any parsing happens.
                    if (result.contains("sessionId参数") || result.contains("用户未登录")) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        return;
                    }
                    vipChargeBean = JSON.parseObject(result, SellerVipChargeBean.class);
                    // Code 0 fills the rights texts and prices, code 9903 switches to the
                    // no-permission layout, and any other code opens the error dialog with the
                    // server message.
                    if (vipChargeBean.getCode() == 0) {
                        // 基础功能权益
                        List<String> base = vipChargeBean.getData().getRecommendBase();
                        if (base != null && base.size() > 0) {
                            // Joins entries with newlines and no trailing break, so ["a","b","c"]
                            // becomes "a\nb\nc".
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < base.size(); i++) {
                                if (i == base.size() - 1) {
                                    sb.append(base.get(i));
                                } else {
                                    sb.append(base.get(i) + "\n");
                                }
                            }
                            baseRightsTv.setText(sb.toString());
                        }

                        // 推荐赠送权益
                        List<String> give = vipChargeBean.getData().getRecommendGive();
                        if (give != null && give.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i < give.size(); i++) {
                                if (i == give.size() - 1) {
                                    sb.append(give.get(i));
                                } else {
                                    sb.append(give.get(i) + "\n");
                                }
                            }
                            tv_give.setText(sb.toString());
                        }

                        // 会员服务费
                        if (isImportant) {
                            rgp.check(R.id.rb_important);
                        } else {
                            rgp.check(R.id.rb_normal);
                        }
                        // RadioGroup.check does not fire the listener when that button is already
                        // checked, so the price is refreshed directly; when the listener does
                        // fire, the price is simply computed twice.
                        refreshPrice();
                    } else if (vipChargeBean.getCode() == 9903) {           // 发布权限
                        accessLayout.setVisibility(View.GONE);
                        refuseLayout.setVisibility(View.VISIBLE);
                        xieyiLayout.setVisibility(View.GONE);
                        priceLayout.setVisibility(View.GONE);

                        TextView ycpTv = findViewById(R.id.permission_refuse_ycp_tv);
                        // Shows the ycp value from the response in the publishing-permission text.
                        ycpTv.setText(String.format("商品发布权限: %s款", vipChargeBean.getData().getYcp()));
                        // The contact line stays at its layout text when no kefu name is returned.
                        if (!TextUtils.isEmpty(vipChargeBean.getData().getKefuName())) {
                            TextView kefuTv = findViewById(R.id.permission_refuse_kefu_tv);
                            kefuTv.setText(String.format("续费请联系专属客服: %s %s", vipChargeBean.getData().getKefuName(), vipChargeBean.getData().getKefuphone()));
                        }
                    } else error(vipChargeBean.getMessage());
                } catch (Exception e) {
                    // A parse or view exception here is only printed, so no dialog appears; the
                    // loading view was already hidden before parsing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure ends in the same dialog, which closes the screen.
                error(ex.getMessage());
            }
        });
    }

    /**
     * Does nothing until vipChargeBean holds a successful response. The price string must be numeric,
     * or Long.valueOf throws NumberFormatException. The same realPrice is shown in both views and
     * sent to payment.
     */
    private void refreshPrice() {
        if (vipChargeBean == null || vipChargeBean.getCode() != 0) {
            return;
        }
        if (isImportant) {
            // The two branches read different response fields but share the conversion, so both
            // views and the payment extra always get one format.
            realPrice = AmountUtils.changeF2Y(Long.valueOf(vipChargeBean.getData().getRecommendPrice()));
        } else {
            realPrice = AmountUtils.changeF2Y(Long.valueOf(vipChargeBean.getData().getVip1TotalPrice()));
        }
        huiyuanjine_tv.setText("\u00a5：" + realPrice);
        zongji_tv.setText("\u00a5" + realPrice);
    }

    private void error(String message) {
        // A null message, for example from an exception without one, falls back to the default
        // text.
        if (message == null) message = "获取充值信息失败，请联系您的客服处理！";
        new AlertDialog.Builder(MemberXufei.this)
                .setMessage(message)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button finishes the screen; the dialog is left
                        // cancelable.
                        finish();
                    }
                }).show();
    }

}
