/*
 * Builds a customer-service screen with four parts: a list of common questions fetched from the
 * server, a button that opens a chat with the official service account, a fixed hotline, and up to
 * two panels for the signed-in user's own service staff. onCreate wires the views, then getMyKefu
 * hides both staff panels and, for a signed-in user, requests the staff info that may reveal them,
 * and initData requests the questions and hands them to ExtraAdapter. The list field is shared:
 * the fetch refills it, and the adapter shows it and reads its size to find the last row. Both
 * requests fill the views from their success callbacks.
 */
package com.jallatix.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.chat.fragment.ShowOfficicaluestionFragment;
import com.jallatix.chat.model.KefuQuestionBean;
import com.jallatix.chat.model.NewCustomerBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class OfficialServiceActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Backing rows for the question list; initData clears and refills it on each successful
     * response and passes it to the adapter, and ExtraAdapter compares row positions against its
     * size.
     */
    private List<KefuQuestionBean.DataBean.ListBean> list = new ArrayList<>();

    /**
     * Hint text under the contact section; its wording depends on which staff panels the staff
     * response reveals, and it is emptied when neither panel is shown.
     */
    private TextView kefyInfoTv;
    /**
     * The first panel shows staff member A and the second shows staff member B; both start hidden
     * in getMyKefu.
     */
    private LinearLayout ll_kefu, ll_kefu2;//专属客服
    private CircleImageView iv_kefu_head, iv_kefu_head2;
    private ImageView iv_kefu_chat, iv_kefu_phone, iv_kefu_chat2, iv_kefu_phone2;
    private TextView tv_kefu_name, tv_kefu_number, tv_kefu_name2, tv_kefu_number2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_official_service_layout);
        TextView layout_top_title = findViewById(R.id.layout_top_title);
        layout_top_title.setText("义乌购官方客服");
        recyclerView = findViewById(R.id.official_service_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // Runs before the adapter exists; it touches only the staff views, so it does not depend
        // on extraAdapter.
        getMyKefu();

        extraAdapter = new ExtraAdapter();
        recyclerView.setAdapter(extraAdapter);
        // Must follow the assignment of extraAdapter, because the success callback calls
        // setNewData on it.
        initData();
//        官方问题点击事件
        extraAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the tapped row from the adapter's data and passes its question as key and
                // its questionUrl as value, with isWeb set to true.
                Intent intent = new Intent(x.app(), ShowOfficicaluestionFragment.class);
                intent.putExtra("key", extraAdapter.getData().get(position).getQuestion());
                intent.putExtra("value", extraAdapter.getData().get(position).getQuestionUrl());
                intent.putExtra("isWeb", true);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        LinearLayout official_service_chat_ll = findViewById(R.id.official_service_chat_ll);
        official_service_chat_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty uuid means the user is not signed in, so the user is sent to login with
                // isFromMain false instead of to chat.
                if ("".equals(User.uuid)) {//未登录
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    // A signed-in user whose userId equals the official service id gets a toast
                    // and stays here; a null userId skips this check and goes on to chat.
                    if (User.userId != null && User.userId.equals(MyString.Official_customer_service)) {
                        DefaultToast.shortToast(OfficialServiceActivity.this, "不允许跟自己聊天");
                        return;
                    }
                    Intent intent = new Intent(x.app(), OtherChatListActivity.class) ;
                    intent.putExtra("otherId", MyString.Official_customer_service);
                    intent.putExtra("relatedName", "义乌购客服");
                    // Besides the peer id and title, this chat also carries a ddcolumn tag, which
                    // the staff chats opened from the panels do not set.
                    intent.putExtra("ddcolumn", "gfkfapp");
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });
        final TextView phoneTv = findViewById(R.id.guanfangkefu_dianhua_tv);
        // Uses OnMultiClickListener rather than a plain click listener for the hotline call.
        phoneTv.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                MyString.callPhone(OfficialServiceActivity.this, "0000-00000000", false);
            }
        });
    }

    private void initData() {
        // Requests the question list with type 2; on a request failure the rows are not touched
        // and the error goes to the base callback.
        String url = MyString.APP_SERVER_PATH + "kefu/questions.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("type", "2");
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                // A parse failure, or a response without data or list, is caught below and
                // printed, and setNewData is then not called. Clearing before addAll keeps a
                // repeated fetch from duplicating rows.
                try {
                    KefuQuestionBean kefuQuestionBean = JSON.parseObject(result, KefuQuestionBean.class);
                    list.clear();
                    list.addAll(kefuQuestionBean.getData().getList());
                    extraAdapter.setNewData(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Created in onCreate before initData runs; the item click listener and the questions callback
     * both use it.
     */
    private ExtraAdapter extraAdapter;

    private class ExtraAdapter extends BaseQuickAdapter<KefuQuestionBean.DataBean.ListBean, BaseViewHolder> {

        public ExtraAdapter() {
            super(R.layout.adapter_officical_question_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, KefuQuestionBean.DataBean.ListBean item) {
            // Each row reads as order, a dot, then the question; for example, order 3 and question
            // text Q give "3.Q".
            helper.setText(R.id.officical_question_item_tv, item.getQuestionOrder() + "." + item.getQuestion());
            // Compares against list, the same collection given to setNewData, so with 5 rows only
            // position 4 drops its divider and positions 0 to 3 keep it.
            if (helper.getBindingAdapterPosition() == list.size() - 1) {//最后一项取消底部线
                helper.setGone(R.id.bottom_line_view, false);
            } else {
                helper.setGone(R.id.bottom_line_view, true);
            }
        }
    }

    /**
     * Looks up the staff views and hides both panels first, so each stays hidden unless a later
     * success response fills it.
     */
    private void getMyKefu() {
        kefyInfoTv = findViewById(R.id.lianxikefu_tv_info);
        ll_kefu = findViewById(R.id.ll_kefu);
        ll_kefu.setVisibility(View.GONE);
        iv_kefu_head = findViewById(R.id.iv_kefu_head);
        tv_kefu_name = findViewById(R.id.tv_kefu_name);
        tv_kefu_number = findViewById(R.id.tv_kefu_number);
        iv_kefu_chat = findViewById(R.id.iv_kefu_chat);
        iv_kefu_phone = findViewById(R.id.iv_kefu_phone);

        ll_kefu2 = findViewById(R.id.ll_kefu2);
        ll_kefu2.setVisibility(View.GONE);
        iv_kefu_head2 = findViewById(R.id.iv_kefu_head2);
        tv_kefu_name2 = findViewById(R.id.tv_kefu_name2);
        tv_kefu_number2 = findViewById(R.id.tv_kefu_number2);
        iv_kefu_chat2 = findViewById(R.id.iv_kefu_chat2);
        iv_kefu_phone2 = findViewById(R.id.iv_kefu_phone2);
        // Without a uuid no request is made: both panels stay hidden and the hint text keeps its
        // layout value.
        if (User.uuid.length() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/customer/myCustomerShopV2.htm";
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    // A response containing this marker ends handling early, which also skips the
                    // blanking below.
                    if (result.indexOf("sessionId参数") >= 0) {
                        return;
                    }
                    NewCustomerBean customerBean = JSON.parseObject(result, NewCustomerBean.class);
                    // Only a parsed body with code 0 and non-null data fills any view; other codes
                    // leave the panels hidden and fall through to the blanking check after the
                    // try.
                    if (customerBean != null && customerBean.getCode() == 0) {
                        if (customerBean.getData() != null) {
                            final NewCustomerBean.DataBean.KefuABean kefuA = customerBean.getData().getKefuA();
                            final NewCustomerBean.DataBean.KefuBBean kefuB = customerBean.getData().getKefuB();

                            // A staff member is shown only when both a real name and a contact
                            // phone are present; a missing login name or photo still shows the
                            // panel, and the photo falls back to the placeholder drawable if
                            // loading fails.
                            if (kefuA != null && !TextUtils.isEmpty(kefuA.getRealName()) && !TextUtils.isEmpty(kefuA.getContactTel())) {
                                //有员工信息的客服
                                ll_kefu.setVisibility(View.VISIBLE);
                                tv_kefu_name.setText(String.format("专属客服：%s", kefuA.getRealName()));
                                tv_kefu_number.setText(String.format("工号：%s", kefuA.getLoginName()));
                                String kefu_phone = kefuA.getContactTel();
                                Glide.with(x.app()).load(MyString.getGlideUrl(kefuA.getWorkphoto(), 300)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).centerCrop().into(iv_kefu_head);
                                iv_kefu_chat.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Chat needs the staff member's account id; without one,
                                        // tapping only shows a toast.
                                        if (TextUtils.isEmpty(kefuA.getYiwugouuserid())) {
                                            DefaultToast.shortToast(x.app(), "当前客服无义乌购账号");
                                        } else {
                                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                                            intent.putExtra("otherId", kefuA.getYiwugouuserid());
                                            intent.putExtra("relatedName", kefuA.getRealName());
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    }
                                });
                                // The call listener is set only for numbers longer than six
                                // characters: a 7-character number dials on tap, while a
                                // 6-character one leaves the icon with no listener.
                                if (kefu_phone.length() > 6) {
                                    iv_kefu_phone.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyString.callPhone(OfficialServiceActivity.this, kefu_phone, false);
                                        }
                                    });
                                }
                            }
                            // When B qualifies, the hint names both contacts; otherwise it names
                            // only the dedicated one, even when A was not shown, and the check
                            // after the try then clears it if neither panel is visible.
                            if (kefuB != null && !TextUtils.isEmpty(kefuB.getRealName()) && !TextUtils.isEmpty(kefuB.getContactTel())) {
                                //有员工信息的客服
                                ll_kefu2.setVisibility(View.VISIBLE);
                                kefyInfoTv.setText("也可联系“专属客服”或“运营助手”。");
                                tv_kefu_name2.setText(String.format("运营助手：%s", kefuB.getRealName()));
                                tv_kefu_number2.setText(String.format("工号：%s", kefuB.getLoginName()));
                                String kefu_phone = kefuB.getContactTel();
                                Glide.with(x.app()).load(MyString.getGlideUrl(kefuB.getWorkphoto(), 300)).placeholder(R.drawable.userinfo_faceimg_bg).error(R.drawable.userinfo_faceimg_bg).centerCrop().into(iv_kefu_head2);
                                iv_kefu_chat2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (TextUtils.isEmpty(kefuB.getYiwugouuserid())) {
                                            DefaultToast.shortToast(x.app(), "当前客服无义乌购账号");
                                        } else {
                                            Intent intent = new Intent(x.app(), OtherChatListActivity.class);
                                            intent.putExtra("otherId", kefuB.getYiwugouuserid());
                                            intent.putExtra("relatedName", kefuB.getRealName());
                                            startActivity(intent);
                                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                        }
                                    }
                                });
                                if (kefu_phone.length() > 6) {
                                    iv_kefu_phone2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MyString.callPhone(OfficialServiceActivity.this, kefu_phone, false);
                                        }
                                    });
                                }
                            } else {
                                kefyInfoTv.setText("也可联系“专属客服”。");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs after the try, so it also applies after a parse error; if neither panel
                // became visible, the hint is emptied.
                if (ll_kefu != null && ll_kefu.getVisibility() == View.GONE && ll_kefu2.getVisibility() == View.GONE) {
                    kefyInfoTv.setText("");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On request failure nothing is changed here, so both panels stay hidden and the
                // hint keeps its layout value.
                super.onError(ex, isOnCallback);
            }
        });
    }

}
