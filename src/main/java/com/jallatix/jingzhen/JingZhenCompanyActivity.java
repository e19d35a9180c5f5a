/*
 * Shows one company's credit record, chosen by the "id" intent extra: its name, address and three
 * lists of complaints, feedback entries and comments. onCreate binds the views and calls getData,
 * which requests the detail endpoint and builds a new adapter for each list on every load. Tapping
 * tv_comment runs goComment, which posts the typed text as a JSON body. When the post is accepted
 * it sets isComment and calls getData again, and that reload scrolls to the bottom and clears the
 * flag. A response with code 0 whose message contains "登录" opens LoginActivity and finishes this
 * screen instead of showing data.
 */
package com.jallatix.jingzhen;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.jingzhen.bean.JingZhenCompanyBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 经侦信用查询 公司查询结果
 */
public class JingZhenCompanyActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Shown while a request runs. It is hidden once a detail request ends or a comment reply is
     * handled.
     */
    private LinearLayout loading_view;
    private EditText edt_input;
    private NestedScrollView nestedscroll;
    private ImageButton top_back;
    private TextView tv_title;
    private TextView tv_comment;
    private TextView tv_company_name;
    private TextView tv_company_address;
    private RecyclerView recycler_police;
    private RecyclerView recycler_comment;
    private RecyclerView recycler_buyer;
    /**
     * Holds the complaint list from the latest detail response. It is replaced on every reload and
     * is only handed to the buyer adapter.
     */
    private List<JingZhenCompanyBean.DataBean.ComplainlistBean> complainlist;

    /**
     * Set to true only after the server accepts a comment. The next successful detail load scrolls
     * to the bottom and resets it, so ordinary loads keep the top position.
     */
    private boolean isComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jing_zhen_company);
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        // The loading view is made visible before the first request because getData never shows it
        // itself; goComment shows it before posting.
        loading_view.setVisibility(View.VISIBLE);
        nestedscroll = (NestedScrollView) findViewById(R.id.nestedscroll);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("信用查询");
        edt_input = (EditText) findViewById(R.id.edt_input);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setOnClickListener(this);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_address = (TextView) findViewById(R.id.tv_company_address);
        recycler_police = (RecyclerView) findViewById(R.id.recycler_police);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler_police.setLayoutManager(manager);
        // With nested scrolling off, each list scrolls as part of the outer NestedScrollView
        // instead of handling the gesture itself; the same is done for the other two lists.
        recycler_police.setNestedScrollingEnabled(false);
        recycler_comment = (RecyclerView) findViewById(R.id.recycler_comment);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);
        recycler_comment.setLayoutManager(manager3);
        recycler_comment.setNestedScrollingEnabled(false);
        recycler_buyer = (RecyclerView) findViewById(R.id.recycler_buyer);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        recycler_buyer.setLayoutManager(manager2);
        recycler_buyer.setNestedScrollingEnabled(false);
        // The first load runs as soon as the views are bound; later loads come only from
        // goComment.
        getData();
    }

    /**
     * Sends the "id" extra to the detail endpoint and, on success, fills the header and replaces
     * all three list adapters. It is called from onCreate and again after a comment is accepted,
     * and it reads isComment to decide whether to scroll.
     */
    private void getData() {
        String url = MyString.APP_JINGZHEN_PATH + "marketcredit/detail";
        Map<String, Object> params = new HashMap<>();
        // The extra is sent unchanged; if it is missing, getStringExtra returns null and that null
        // goes into the parameter map.
        String id = getIntent().getStringExtra("id");
        params.put("id", id);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    JingZhenCompanyBean jingZhenCompanyBean = JSON.parseObject(result, JingZhenCompanyBean.class);
                    // Code 0 covers both a session that needs login and a normal result; the two
                    // cases are told apart only by the message text.
                    if (jingZhenCompanyBean.getCode() == 0) {
                        if (jingZhenCompanyBean.getMsg().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            // overridePendingTransition runs after startActivity and finish so the
                            // login screen slides in with the push-left animation.
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            JingZhenCompanyBean.DataBean data = jingZhenCompanyBean.getData();
                            tv_company_name.setText(data.getCompanyname());
                            tv_company_address.setText(data.getComaddr());
                            complainlist = data.getComplainlist();
                            // Each load builds fresh adapters rather than updating old ones, so a
                            // reload after commenting replaces every row with the server's current
                            // lists.
                            BuyerAdapter buyerAdapter = new BuyerAdapter(R.layout.item_jingzhen_buyer, complainlist);
                            recycler_buyer.setAdapter(buyerAdapter);
                            List<JingZhenCompanyBean.DataBean.FeedbackListBean> feedbackList = data.getFeedbackList();
                            PoliceAdapter policeAdapter = new PoliceAdapter(R.layout.item_jingzhen_police_result, feedbackList);
                            recycler_police.setAdapter(policeAdapter);
                            List<JingZhenCompanyBean.DataBean.CommentListBean> commentList = data.getCommentList();
                            CommentAdapter commentAdapter = new CommentAdapter(R.layout.item_jingzhen_comment, commentList);
                            recycler_comment.setAdapter(commentAdapter);
                            // On success the loading view is hidden after all three lists have
                            // their adapters.
                            loading_view.setVisibility(View.GONE);
                            // fullScroll(FOCUS_DOWN) brings the comment list, and the new comment,
                            // into view; clearing the flag stops later loads from jumping to the
                            // bottom.
                            if (isComment){
                                nestedscroll.fullScroll(View.FOCUS_DOWN);
                                isComment=false;
                            }
                        }
                    } else {
                        // A non-zero code shows a failure message and leaves the previous contents
                        // on screen.
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "加载失败");
                    }
                } catch (Exception e) {
                    // A parse or binding exception is printed, the loading view is hidden and a
                    // message is shown.
                    e.printStackTrace();
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToast(x.app(), "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network or request error hides the loading view and shows the same failure
                // text as a bad code.
                loading_view.setVisibility(View.GONE);
                DefaultToast.shortToast(x.app(), "加载失败");
            }
        });

    }

    /**
     * 提交评论
     */
    private void goComment() {
        // TextUtils.isEmpty only rejects zero-length text, so input made only of spaces is still
        // posted.
        if (TextUtils.isEmpty(edt_input.getText().toString())) {
            DefaultToast.shortToast(this, "请输入评论内容");
            return;
        }
        // The loading view stays visible until the response is handled; if parsing throws, nothing
        // hides it again.
        loading_view.setVisibility(View.VISIBLE);
        String url = MyString.APP_JINGZHEN_PATH + "marketcredit";
        String id = getIntent().getStringExtra("id");
        // Integer.parseInt needs the "id" extra to be a decimal integer string; a null or
        // non-numeric id throws here, before any request is built. The first argument is the fixed
        // value "2".
        CommentSubmitBean bean = new CommentSubmitBean("2", Integer.parseInt(id), edt_input.getText().toString(), User.uuid, User.userId);
        RequestParams params_body = new RequestParams(url);
        // token and userId are added as body parameters and also appear as fields of the JSON
        // content set on the next line.
        params_body.addBodyParameter("token", User.uuid);
        params_body.addBodyParameter("userId", User.userId);
        params_body.setBodyContent(JSON.toJSON(bean).toString());
        XUtilsHttp.CustomPost(10000, params_body, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    if (resultBean.getCode() == 0) {
                        if (resultBean.getMessage().contains("登录")) {
                            Intent intent = new Intent(x.app(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            finish();
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else {
                            if (resultBean.getCode() == 0) {
                                DefaultToast.shortToast(x.app(), "评论成功");
                                // The flag is set before getData so that the reload started here
                                // scrolls down to the comments.
                                isComment=true;
                                getData();
                            } else {
                                DefaultToast.shortToast(x.app(), "评论失败");
                            }
                            // The loading view is hidden as soon as the reload has started, so the
                            // following detail request runs without it.
                            loading_view.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-zero code counts as a failed comment and hides the loading view.
                        DefaultToast.shortToast(x.app(), "评论失败");
                        loading_view.setVisibility(View.GONE);
                    }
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
     * Request body for goComment. fastjson builds the JSON from the getters, so the keys are dorc,
     * id, content, token and userId, with id written as a number.
     */
    private class CommentSubmitBean {

        /**
         * dorc : 2
         * id : 433****,
         * content ://内容
         * token:
         * userId：
         */

        private String dorc;
        private int id;
        private String content;
        private String token;
        private String userId;

        public CommentSubmitBean(String dorc, int id, String content, String token, String userId) {
            this.dorc = dorc;
            this.id = id;
            this.content = content;
            this.token = token;
            this.userId = userId;
        }

        public String getDorc() {
            return dorc;
        }

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }

    @Override
    public void onClick(View v) {
        // Only top_back and tv_comment have this listener: back closes the screen, and the comment
        // view posts the typed text.
        int id = v.getId();
        if (id == R.id.top_back) {
            finish();
        } else if (id == R.id.tv_comment) {
            goComment();
        }
    }

    /**
     * Binds one complaint row: buyer name, buyer phone, formatted time and content.
     */
    private class BuyerAdapter extends BaseQuickAdapter<JingZhenCompanyBean.DataBean.ComplainlistBean, BaseViewHolder> {

        public BuyerAdapter(int layoutResId, @Nullable List<JingZhenCompanyBean.DataBean.ComplainlistBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JingZhenCompanyBean.DataBean.ComplainlistBean item) {
            helper.setText(R.id.tv_person_name, item.getBuyman())
                    .setText(R.id.tv_person_phone, item.getBuymantel())
                    .setText(R.id.tv_write_time, MyString.strToDatestr("" + item.getSigntime()))
                    .setText(R.id.tv_write_content, item.getContent())
            ;
        }
    }

    /**
     * Binds one feedback row: formatted feedback time and content. The content view id comes from
     * com.jallatix.base.R, so the item layout must contain a view with that id.
     */
    private class PoliceAdapter extends BaseQuickAdapter<JingZhenCompanyBean.DataBean.FeedbackListBean, BaseViewHolder> {

        public PoliceAdapter(int layoutResId, @Nullable List<JingZhenCompanyBean.DataBean.FeedbackListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JingZhenCompanyBean.DataBean.FeedbackListBean item) {
            helper.setText(R.id.tv_time, MyString.strToDatestr("" + item.getFeedbacktime()))
                    .setText(com.jallatix.base.R.id.tv_content, item.getContent())
            ;
        }
    }

    /**
     * Binds one comment row. A comment that quotes an earlier one carries the quoted time and text
     * between fixed markers, and they are shown in two extra views.
     */
    private class CommentAdapter extends BaseQuickAdapter<JingZhenCompanyBean.DataBean.CommentListBean, BaseViewHolder> {

        public CommentAdapter(int layoutResId, @Nullable List<JingZhenCompanyBean.DataBean.CommentListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, JingZhenCompanyBean.DataBean.CommentListBean item) {
            helper.setText(R.id.tv_address, item.getCommentip())
                    .setText(R.id.tv_time, MyString.strToDatestr("" + item.getCommenttime()));
            TextView tv_yinyong_time = (TextView) helper.getView(R.id.tv_yinyong_time);
            TextView tv_yinyong_content = (TextView) helper.getView(R.id.tv_yinyong_content);
            String content = item.getContent();
            try {
                // The quote is embedded as
                // replyBegin:spanBegin:TIME:spanEnddivBegin:QUOTE:divEnd:replyEnd followed by
                // BODY. For example "replyBegin:spanBegin:T1:spanEnddivBegin:Q:divEnd:replyEndB"
                // splits into time "T1", quote "Q" and body "B"; any text before the first marker
                // is dropped.
                if (content.contains("replyBegin:spanBegin:")) {//引用的
                    // Both branches set the visibility of the quote views because rows are
                    // recycled, and a row reused from a quoted comment would otherwise keep
                    // showing them.
                    tv_yinyong_time.setVisibility(View.VISIBLE);
                    tv_yinyong_content.setVisibility(View.VISIBLE);
                    // String.split takes a regular expression, but these markers hold only letters
                    // and colons, so they match literally.
                    String[] split = item.getContent().split("replyBegin:spanBegin:");
                    String[] split1 = split[1].split(":spanEnddivBegin:");
                    // split removes trailing empty strings, so when nothing follows the end marker
                    // split2 has one element and split2[1] throws. The catch leaves the row's body
                    // text as it was, while the time and quote have already been set.
                    String[] split2 = split1[1].split(":divEnd:replyEnd");
                    helper.setText(R.id.tv_yinyong_time, split1[0])
                            .setText(R.id.tv_yinyong_content, split2[0])
                            .setText(com.jallatix.base.R.id.tv_content, split2[1])
                    ;
                } else {//非引用
                    tv_yinyong_time.setVisibility(View.GONE);
                    tv_yinyong_content.setVisibility(View.GONE);
                    helper.setText(com.jallatix.base.R.id.tv_content, item.getContent())
                    ;
                }
            } catch (Exception e) {
                // A null content or a malformed quote ends up here; the exception is only printed
                // and the row keeps whatever the earlier calls set.
                e.printStackTrace();
            }
        }
    }
}
