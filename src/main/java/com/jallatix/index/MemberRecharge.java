/*
 * Drives the screen where a shop account opens or renews a paid membership. The boolean extra read
 * in init picks renewal or opening mode. initData checks the login and account fields held in
 * User, may show a blocking dialog, and then starts two GET requests: one for the customer-service
 * contact and one for price data. The price response is stored in vipChargeBean and fills the
 * views. The rights-list click handler and the checkJiaoyie listener later read vipChargeBean to
 * recompute realPrice and the total label. The submit button sends realPrice, memo, bonus and
 * vipType to OnlinePayActivity.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.adapter.VipOtherQYAdapter;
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
import java.util.Map;

import org.xutils.x;

/**
 * 企业会员充值页面
 */

public class MemberRecharge extends BaseActivity {

    private LinearLayout no_login;
    private TextView shopname_tv;
    private TextView customer;
    private Button activity_zhongchou_pay_submit;
    private TextView zongji_tv;
    private TextView huiyuanjine_tv;
    private ImageView activity_my_info_img;
    private LinearLayout loading_view;
    private Boolean isRed = true;
    private LinearLayout tocall_kefu_liner;
    private String contactTel;
    private String contactName;
    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    /**
     * Price string shown in zongji_tv and sent as "payprice". Set by the price response, by a
     * rights-list click or by checkJiaoyie; whichever ran last wins.
     */
    private String realPrice;

    private LinearLayout accessLayout;
    private LinearLayout refuseLayout;
    private LinearLayout xieyiLayout;
    private LinearLayout priceLayout;
    private TextView userStatus;
    /**
     * Never reassigned here, so "1" is always sent as the "other" extra.
     */
    private String vipType = "1";
    /**
     * Value of the selected rights-list item. It stays null until the user taps an item, and is
     * then sent as the "bonus" extra.
     */
    private String bonus;
    private TextView recharge_info;
    private TextView tv_xieyi;
    private CheckBox cb_xieyi;
    /**
     * True when the launching intent asked for renewal mode; false otherwise, including when the
     * extra is absent.
     */
    private boolean addTime;
    private LinearLayout vip_xufei_layout;
    private LinearLayout vip_kaitong_layout;
    private TextView vip_after_time;
    private TextView baseRightsTv;
    private TextView expendRightsTv;
    private RecyclerView recyclerView;
    private VipOtherQYAdapter qyAdapter;
    /**
     * Parsed price response. It is null until getPrice succeeds, and both price listeners
     * dereference it.
     */
    private SellerVipChargeBean vipChargeBean;

    private TextView tvDikou;
    private TextView tvJiaoyie;
    private CheckBox checkJiaoyie;
    private TextView tvMemo;
    /**
     * Sent as the "memo" extra: "1" after checkJiaoyie is checked, "0" after it is unchecked, and
     * null if it never changes.
     */
    private String memo;

    @Override
    protected int getLayoutId() {
        return R.layout.memberrecharge_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        addTime = getIntent().getBooleanExtra("addTime", false);
    }

    @Override
    protected void initView() {
        // These four layouts start in the allowed state: the permission, agreement and price
        // sections are visible and the refusal section is hidden. getPrice swaps them only when
        // the server answers with code 9903.
        accessLayout = (LinearLayout) findViewById(R.id.permission_access_layout);
        refuseLayout = (LinearLayout) findViewById(R.id.permission_refuse_layout);
        xieyiLayout = (LinearLayout) findViewById(R.id.xufei_xieyi_layout);
        priceLayout = (LinearLayout) findViewById(R.id.all_price_layout);

        accessLayout.setVisibility(View.VISIBLE);
        xieyiLayout.setVisibility(View.VISIBLE);
        priceLayout.setVisibility(View.VISIBLE);
        refuseLayout.setVisibility(View.GONE);

        customer = (TextView) findViewById(R.id.customer);
        userStatus = (TextView) findViewById(R.id.user_status_now);
        baseRightsTv = (TextView) findViewById(R.id.member_vip_base_tv);
        expendRightsTv = (TextView) findViewById(R.id.member_vip_expend_tv);
        recharge_info = (TextView) findViewById(R.id.recharge_info);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        tv_xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                if (MyIo.isConnect(x.app())) {
                    // The current time is appended as query parameter t, so each open requests a
                    // distinct address. With no connection, a page bundled in the app's assets is
                    // loaded instead.
                    intent.putExtra("targetid", "https://h.market.example/doc/shop_agreement.html?t=" + System.currentTimeMillis());
                } else {
                    intent.putExtra("targetid", "file:///android_asset/ywg_shop_xy.html?t=" + System.currentTimeMillis());
                }
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        vip_after_time = (TextView) findViewById(R.id.vip_after_time);
        tocall_kefu_liner = (LinearLayout) findViewById(R.id.tocall_kefu_liner);
        vip_kaitong_layout = (LinearLayout) findViewById(R.id.vip_kaitong_layout);
        vip_xufei_layout = (LinearLayout) findViewById(R.id.vip_xufei_layout);
        activity_zhongchou_pay_submit = (Button) findViewById(R.id.activity_zhongchou_pay_submit);
        zongji_tv = (TextView) findViewById(R.id.zongji_tv);
        huiyuanjine_tv = (TextView) findViewById(R.id.huiyuanjine_tv);
        shopname_tv = (TextView) findViewById(R.id.shopname_tv);
        activity_my_info_img = (ImageView) findViewById(R.id.activity_my_info_img);
        no_login = (LinearLayout) findViewById(R.id.no_login);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);

        tvJiaoyie = (TextView) findViewById(R.id.member_zonghejiaoyi_tv);
        tvDikou = (TextView) findViewById(R.id.member_zonghejiaoyi_dikou);
        tvMemo = (TextView) findViewById(R.id.member_zonghejiaoyi_info);
        checkJiaoyie = (CheckBox) findViewById(R.id.member_zonghejiaoyi_check);
        // Taps no longer toggle this box, so its checked state, and with it the deduction below,
        // changes only through code.
        checkJiaoyie.setClickable(false);

        /**
         * 权益优惠列表
         */
        recyclerView = (RecyclerView) findViewById(R.id.member_vip_other_rv);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);

        recyclerView.setLayoutManager(mLayoutManager);
        //设置Adapter
        qyAdapter = new VipOtherQYAdapter(this);
        recyclerView.setAdapter(qyAdapter);
        //绑定点击
        qyAdapter.setOnItemClickListener(new VipOtherQYAdapter.MyItemClickListener() {

            // Keeps a single selection. The loop checks the tapped row and unchecks every other
            // one, then redraws the whole list. Items exist only after getPrice has stored
            // vipChargeBean, so the dereference here has data.
            @Override
            public void onItemClick(View view, int postion) {
                int size = qyAdapter.getDatas().size();
                for (int i = 0; i < size; i++) {
                    if (i == postion) {
                        bonus = qyAdapter.getDatas().get(i).getValue();
                        qyAdapter.getDatas().get(i).setCheck(true);
                        // The price is the base total plus the item price, passed through
                        // changeF2Y. For example, a total of 30000 and an item price of 5000 pass
                        // 35000. Any checkJiaoyie deduction is not included in this sum.
                        realPrice = AmountUtils.changeF2Y(vipChargeBean.getData().getVip1TotalPrice() + qyAdapter.getDatas().get(i).getPrice());
                        zongji_tv.setText("¥：" + realPrice);
                    } else {
                        qyAdapter.getDatas().get(i).setCheck(false);
                    }
                }
                qyAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // Renewal mode shows the renewal section and the stored expiry. Opening mode shows the
        // opening section instead.
        if (addTime) {
            top_nav1_title.setText("续费会员");
            recharge_info.setText("会员续费");

            vip_kaitong_layout.setVisibility(View.GONE);
            vip_xufei_layout.setVisibility(View.VISIBLE);

            // Reads a string saved per user under "memberTime" plus the user id. If nothing is
            // stored, the empty default leaves only the suffix "到期" in the label.
            String s = (String) SPUtils.get(x.app(), "memberTime" + User.userId, "");
            vip_after_time.setText(s + "到期");
        } else {
            top_nav1_title.setText("开通会员");

            vip_kaitong_layout.setVisibility(View.VISIBLE);
            vip_xufei_layout.setVisibility(View.GONE);
        }
        // An empty uuid is treated as logged out. The early return skips both requests and the
        // profile setup, so vipChargeBean stays null and zongji_tv is never filled.
        if (User.uuid.length() == 0) {
            no_login.setVisibility(View.VISIBLE);
            return;
        } else
            no_login.setVisibility(View.GONE);


        // A userType "1" account whose isMemeber is false passes with no dialog. userType "0" gets
        // a dialog that leads to MainIndexActivity. That branch does not return, so the requests
        // below still start while the dialog is up.
        if ("1".equals(User.userType) && !User.isMemeber) {
        } else if ("0".equals(User.userType)) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("用户类型不匹配").setMessage("商家账户才可使用此功能")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(x.app(), MainIndexActivity.class);
                            intent.putExtra("address", 0);
                            startActivity(intent);
                            MemberRecharge.this.finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }).setCancelable(false).show();
        } else if ("50000".equals(User.vip)) {
            new AlertDialog.Builder(this)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setTitle("升级高级会员").setMessage("如需升级高级会员，请联系您的客服")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MemberRecharge.this.finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        }
                    }).setCancelable(false).show();
            return;
        } else {
            // Any other account is blocked only in opening mode. In renewal mode it falls through
            // and loads prices as usual.
            if (!addTime) {
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setTitle("操作失败").setMessage("您的当前账户不允许此操作")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(x.app(), MainIndexActivity.class);
                                intent.putExtra("address", 0);
                                startActivity(intent);
                                MemberRecharge.this.finish();
                                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            }
                        }).setCancelable(false).show();
            }
        }

        // Only the exact string "50" gets the member label. Every other value, including null,
        // gets the non-member label.
        if ("50".equals(User.vip)) {
            userStatus.setText("会员");
        } else {
            userStatus.setText("非会员");
        }

        //获取客服
        getMyKefu();

        //获取价格
        getPrice();

        //加载头像
        Glide.with(x.app())
                .load(MyString.getGlideUrl(User.avatar, 300))
                .centerCrop()
                .transform(new CenterCrop(), new GlideRoundTransform(x.app(), 5))
                .placeholder(R.drawable.userinfo_faceimg_bg)
                .into(activity_my_info_img);
        //店名
        if (User.shopName.length() == 0) {
            User.shopName = User.nick;
        }
        // The name is wrapped in a grey font tag and rendered through Html.fromHtml. Markup
        // characters inside the name are therefore parsed rather than shown.
        String s1 = "<font   color=\"#ababab\">" + User.shopName + "</font>";
        shopname_tv.setText(Html.fromHtml(s1));
    }

    /**
     * 获取我的客服
     */
    private void getMyKefu() {
        // Fills the contact line and the phone number used by tocall_kefu_liner. On a failed
        // request the row is hidden. On success it is hidden when the code is nonzero or when the
        // name or phone is empty.
        String URL = MyString.APP_SERVER_PATH + "login/customer/myCustomerShop.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(URL, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {

                // A body containing this session marker is ignored. The row then keeps its current
                // visibility and contactTel stays unset.
                if (result.indexOf("sessionId参数") >= 0) {
                    return;
                }
                // Only bodies containing "code" are parsed. Any other successful body leaves the
                // views unchanged.
                if (result.contains("code")) {
                    myCustomer customer1 = JSON.parseObject(result, myCustomer.class);
                    if (customer1.getCode() == 0) {
                        contactName = customer1.getData().getOperator().getRealName();
                        contactTel = customer1.getData().getOperator().getContactTel();

                        if (TextUtils.isEmpty(contactName) || TextUtils.isEmpty(contactTel)) {
                            tocall_kefu_liner.setVisibility(View.GONE);
                        } else {
                            String sbs = "您也可以联系客服专员：" + contactName + "(" + contactTel + ")咨询或办理会员";
                            customer.setText(Html.fromHtml(sbs));
                        }
                    } else {
                        tocall_kefu_liner.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A null check guards the view before hiding it. The callback may arrive after the
                // activity has been finished.
                if (tocall_kefu_liner != null) tocall_kefu_liner.setVisibility(View.GONE);
            }
        });
    }


    @Override
    protected void initListener() {
        // Finishing after starting LoginActivity removes this screen from the back stack. The
        // class name sent as preClass identifies the screen that requested the login.
        no_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(
                        MemberRecharge.this,
                        LoginActivity.class);
                intent.putExtra("isFromMain", false);//是否通过主页进去
                intent.putExtra("preClass", MemberRecharge.class.getName());
                startActivity(intent);
                MemberRecharge.this.finish();
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        top_nav1_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberRecharge.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        tocall_kefu_liner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dials whatever contactTel holds when the row is tapped. The field is set only by
                // a successful getMyKefu response.
                MyString.callPhone(MemberRecharge.this, contactTel, false);

            }
        });

        activity_zhongchou_pay_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement box must be checked before anything else. Otherwise a toast is
                // shown and no payment starts.
                if (!cb_xieyi.isChecked()) {
                    DefaultToast.shortToast(x.app(), "同意会员服务协议才能付款");
                    return;
                }

                // Returns without opening payment while the total label's text equals the empty
                // string.
                if (zongji_tv.getText().equals("")) {
                    return;
                }

                // Passes the current price state: realPrice, the memo and bonus, which may still
                // be null, and a title chosen by mode. The fixed "vip_shop" value goes in as
                // payType.
                Intent intent = new Intent(x.app(), OnlinePayActivity.class);
                intent.putExtra("payprice", realPrice);
                if (addTime) {
                    intent.putExtra("payname", "续费会员");
                } else {
                    intent.putExtra("payname", "开通会员");
                }
                intent.putExtra("memo", memo);
                intent.putExtra("bonus", bonus);
                intent.putExtra("other", vipType);
                intent.putExtra("payType", "vip_shop");
                toIntent(intent, false, true);

            }
        });

        checkJiaoyie.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // Checked means the base total minus activePointsPrice; for example, 30000 and
                    // 2000 pass 28000 to changeF2Y. Unchecked restores the plain total. Both
                    // branches drop any rights-list amount added by a click.
                    realPrice = AmountUtils.changeF2Y(vipChargeBean.getData().getVip1TotalPrice() - vipChargeBean.getData().getActivePointsPrice());
                    zongji_tv.setText("¥：" + realPrice);
                    memo = "1";
                } else {
                    realPrice = AmountUtils.changeF2Y(vipChargeBean.getData().getVip1TotalPrice());
                    zongji_tv.setText("¥：" + realPrice);
                    memo = "0";
                }
            }
        });

    }

    /**
     * Shows the loading view, then requests price data. Success hides the loading view. A session
     * marker or the not-logged-in message sends the user to LoginActivity and closes this screen.
     */
    private void getPrice() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);

        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/shopvip/vip_shop/index.htm", params,
                new com.jallatix.utils.XutilsCallBack<String>() {

                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loading_view.setVisibility(View.GONE);
                        if (result.contains("sessionId参数") || result.contains("\"errorMsg\":\"用户未登录\"")) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent it = new Intent(x.app(), LoginActivity.class);
                            it.putExtra("isFromMain", false);
                            startActivity(it);
                            MemberRecharge.this.finish();
                            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                        } else {
                            // Code 0 fills the prices, the note, the rights list and the
                            // basic-rights text. Code 9903 switches to the refusal layout. Any
                            // other code closes the screen through error().
                            vipChargeBean = JSON.parseObject(result, SellerVipChargeBean.class);
                            if (vipChargeBean.getCode() == 0) {
                                // The same converted total goes into both the total and the
                                // membership amount labels. It resets any earlier selection or
                                // deduction.
                                realPrice = AmountUtils.changeF2Y(vipChargeBean.getData().getVip1TotalPrice());
                                zongji_tv.setText("¥：" + realPrice);
                                huiyuanjine_tv.setText("¥：" + realPrice);
                                // An empty introduction clears the note. A nonempty one is
                                // prefixed with "备注：".
                                if (vipChargeBean.getData().getIntroduction().length() > 0) {
                                    tvMemo.setText("备注：" + vipChargeBean.getData().getIntroduction());
                                } else {
                                    tvMemo.setText("");
                                }

                                // The extra-rights list and its heading are shown together, and
                                // only when at least one right is returned. The adapter is given
                                // the list either way.
                                if (vipChargeBean.getData().getVipRights().size() > 0) {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    expendRightsTv.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.GONE);
                                    expendRightsTv.setVisibility(View.GONE);
                                }

                                qyAdapter.setData(vipChargeBean.getData().getVipRights());
                                qyAdapter.notifyDataSetChanged();

                                if (!TextUtils.isEmpty(vipChargeBean.getData().getBasicRight())) {
                                    baseRightsTv.setVisibility(View.VISIBLE);
                                    baseRightsTv.setText(String.format("基础权益：%s", vipChargeBean.getData().getBasicRight()));
                                } else {
                                    baseRightsTv.setVisibility(View.GONE);
                                }

                            } else if (vipChargeBean.getCode() == 9903) {
                                accessLayout.setVisibility(View.GONE);
                                refuseLayout.setVisibility(View.VISIBLE);
                                xieyiLayout.setVisibility(View.GONE);
                                priceLayout.setVisibility(View.GONE);

                                TextView tv = (TextView) findViewById(R.id.permission_refuse_ycp_tv);
                                tv.setText(String.format("商品发布权限: %s款", vipChargeBean.getData().getYcp()));
                                if (!TextUtils.isEmpty(vipChargeBean.getData().getKefuName())) {
                                    tv = (TextView) findViewById(R.id.permission_refuse_kefu_tv);
                                    tv.setText(String.format("续费请联系专属客服: %s %s", vipChargeBean.getData().getKefuName(),
                                            vipChargeBean.getData().getKefuphone()));
                                }

                            } else {
                                // A null message from the server falls back to the default text in
                                // error().
                                error(vipChargeBean.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Network failures reuse the same dialog, so a failed price request also
                        // ends with the screen closing.
                        error(ex.getMessage());
                    }
                });
    }

    /**
     * Shows msg, or a default text when msg is null, in a dialog whose button finishes the
     * activity. The dialog is cancelable by default, so dismissing it another way leaves the
     * screen open.
     */
    private void error(String msg) {
        if (msg == null)
            msg = "获取充值信息失败，请联系您的客服处理！";
        new AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }


                }).show();
    }

}
