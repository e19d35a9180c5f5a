/*
 * Shows the signed-in user's list of linked questions and their answers, lets the user add, edit
 * or delete them and tick which ones are switched on, then posts the whole selection back to the
 * server. getData loads the list into the shared field data and redraws the adapter. The "still
 * allowed" counter is worked out as 10 minus the number of loaded questions. Add and edit both
 * open SetQuestionActivity for a result, and a result code of 11 reloads the list. submit sends
 * every question's id and current status in one POST.
 */
package com.jallatix.chat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.model.QuestionListBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 关联问题列表
 */

public class QuestionListActivity extends MBaseActivity implements View.OnClickListener {

    private ImageButton top_nav1_back;
    private TextView top_nav1_title;
    private TextView tv_count;
    private LinearLayout loading_view;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recyclerView;
    private QuestionAdapter questionAdapter;
    /**
     * Holds the questions from the last successful load; getData refills it, the adapter is given
     * it, and the add limit, the edit extras and submit all read it.
     */
    private List<QuestionListBean.DataBean> data = new ArrayList<>();
    private TextView tv_submit;
    private TextView tv_add;
    /**
     * Number of questions the user may still add, shown in tv_count; getData sets it and each
     * successful delete raises it by one.
     */
    private int count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);

        top_nav1_title = findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("关联问题");
        top_nav1_back = findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        // Only pull-to-refresh is used, so the empty onLoadMore below is never reached.
        refresh_layout.setEnableLoadMore(false);
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//下拉刷新
                getData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        // Starts with no rows; the first getData supplies them through setNewData.
        questionAdapter = new QuestionAdapter(R.layout.item_question, null);
        recyclerView.setAdapter(questionAdapter);


        questionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The iv_edit and iv_delete ids reach this listener only because convert registers
                // them with addOnClickListener.
                if (view.getId() == R.id.iv_edit) {
                    Intent intent = new Intent(x.app(), SetQuestionActivity.class);
                    intent.putExtra("isEdit", true);
                    intent.putExtra("question", data.get(position).getQuestion());
                    intent.putExtra("answer", data.get(position).getAnswer());
                    // The id is turned into a String by concatenation, e.g. 42 becomes "42", so
                    // the editor gets it as a string extra.
                    intent.putExtra("id", data.get(position).getId() + "");
                    intent.putExtra("status", data.get(position).getStatus());
                    // Request code 100 is not checked on return; onActivityResult acts on the
                    // result code alone.
                    startActivityForResult(intent, 100);
                } else if (view.getId() == R.id.iv_delete) {
                    deleteQuestion(position);
                }
            }
        });

        // First load; later loads come from pull-to-refresh or a return from SetQuestionActivity.
        getData();

    }

    /**
     * Shows the loading view, asks for the question list for User.uuid, and on success replaces
     * data wholesale, so entries deleted or changed on the server disappear from the screen.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<String, Object>();//请求参数
        String url = MyString.APP_SERVER_PATH + "login/question/questionlist.htm";
        params.put("uuid", User.uuid);
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loading_view.setVisibility(View.GONE);
                // A null or empty body is reported as a server error and nothing else on screen
                // changes.
                if (result == null || result.equals("")) {//服务器无数据
                    DefaultToast.showSeverErrorToast(x.app());
                    return;
                }
                refresh_layout.finishRefresh();
                QuestionListBean bean = JSON.parseObject(result, QuestionListBean.class);
                // The list and counter change only when data is present and code is 0; any other
                // reply leaves the old rows in place without a message.
                if (bean != null && bean.getData() != null) {
                    if (bean.getCode() == 0) {
                        data.clear();
                        data.addAll(bean.getData());
                        questionAdapter.setNewData(data);

                        // The limit of 10 matches the check in onClick; for example 3 loaded
                        // questions give count 7 and the text "还可以添加7个问题".
                        count = 10 - data.size();
                        tv_count.setText("还可以添加" + count + "个问题");

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 means the editor saved something; any other result, such as backing out,
        // leaves the list as it is.
        if (resultCode == 11) {
            // Reloads after a 500 ms delay instead of at once, showing the loading view first.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loading_view.setVisibility(View.VISIBLE);
                    getData();
                }
            }, 500);

        }
    }

    /**
     * Asks for confirmation in a custom dialog and only sends the delete request when the sure
     * button is pressed; tapping outside or cancel just closes it.
     */
    private void deleteQuestion(final int position) {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View view = View.inflate(this, R.layout.alterdialog_layout, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("确定删除这项内容？");
        alterDialog_cancelButton.setText("取消");
        alterDialog_cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alterDialog_sureButton.setText("确定");
        // The dialog is closed before the request starts, so the loading view is the only sign of
        // progress.
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                loading_view.setVisibility(View.VISIBLE);
                String url = MyString.APP_SERVER_PATH + "login/question/questiondelete.htm";
                Map<String, Object> params = new HashMap<String, Object>();//请求参数
                params.put("uuid", User.uuid);
                // The id is read from the adapter's list at the tapped position, so the position
                // must still point to the same row when the button is pressed.
                params.put("id", questionAdapter.getData().get(position).getId());

                XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(final String result) {
                        super.onSuccess(result);
                        try {
                            final DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                            // A code of 0 whose message mentions login is treated as a sign-in
                            // prompt: this screen is closed and LoginActivity opens instead of the
                            // row being removed.
                            if (bean.getCode() == 0) {
                                if (bean.getMessage().contains("登录")) {
                                    Intent intent = new Intent(x.app(), LoginActivity.class);
                                    intent.putExtra("isFromMain", false);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                } else {
                                    loading_view.setVisibility(View.GONE);
                                    // Removes the row locally rather than reloading, so the
                                    // numbering shown by convert refreshes only for rows that are
                                    // rebound.
                                    questionAdapter.remove(position);
                                    DefaultToast.shortToast(x.app(), "删除成功");
                                    // Keeps the counter in step with the removal, e.g. 7 becomes
                                    // 8.
                                    count = count + 1;
                                    tv_count.setText("还可以添加" + count + "个问题");
                                }

                            } else {
                                loading_view.setVisibility(View.GONE);
                                DefaultToast.shortToast(x.app(), "删除失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                });
            }
        });
        dialog.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;

            case R.id.tv_submit:
                submit();
                break;

            case R.id.tv_add:
                // The limit uses the size of the loaded list, so a question added elsewhere counts
                // only after a reload.
                if (data.size() >= 10) {
                    DefaultToast.shortToast(x.app(), "最多添加10个问题，已达上限");
                    return;
                }
                // Opens the editor with no extras, which is the add case; a save there comes back
                // through onActivityResult.
                Intent intent = new Intent(this, SetQuestionActivity.class);
                startActivityForResult(intent, 100);
                break;


        }
    }

    /**
     * Posts every loaded question's id and status so the server stores which ones are ticked, and
     * closes the screen when code is 0.
     */
    private void submit() {
        // With nothing loaded no request is made and the tap does nothing.
        if (data.size() == 0) {
            return;
        }
        String url = MyString.APP_SERVER_PATH + "login/question/updateList.htm";
        RequestParams params = new RequestParams(url);
        params.addParameter("uuid", User.uuid);
        params.addParameter("appid", "2");
        // dyyId is sent only when User.dyyCurrentId is non-empty.
        if (!TextUtils.isEmpty(User.dyyCurrentId)) {
            params.addParameter("dyyId", User.dyyCurrentId);
        }

        // ids and status are added as repeated parameters in list order, so the server can pair
        // the nth id with the nth status; for two items this gives ids, status, ids, status.
        for (int i = 0; i < data.size(); i++) {
            params.addParameter("ids", data.get(i).getId());
            params.addParameter("status", data.get(i).getStatus());
        }


        Logger.getLogger(getClass()).d("orderConfirm=%s", params.toString());
        // Uses the 10000 timeout value and the callback type from com.jallatix.utils instead of
        // the one imported for the GET calls.
        XUtilsHttp.CustomPost(10000, params, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // A reply that mentions the sessionId parameter opens LoginActivity, but the reply
                // is still parsed below.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }

                try {
                    final DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                    // Only a code of 0 hides the loading view and closes the screen; other codes
                    // show the server's message as a toast.
                    if (bean.getCode() == 0) {
                        loading_view.setVisibility(View.GONE);
                        DefaultToast.shortToast(x.app(), "发布成功");
                        finish();

                    } else {
                       DefaultToast.shortToast(x.app(),bean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Binds each question to a row with a number, the question, the answer and a checkbox that
     * writes the ticked state straight back into the item's status.
     */
    private class QuestionAdapter extends BaseQuickAdapter<QuestionListBean.DataBean, BaseViewHolder> {

        public QuestionAdapter(int layoutResId, List<QuestionListBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final QuestionListBean.DataBean item) {
            // Numbers rows from 1, e.g. adapter position 0 shows "1." before the question text.
            helper.setText(R.id.tv_question, helper.getAdapterPosition() + 1 + "." + item.getQuestion())
                    .setText(R.id.tv_answer, item.getAnswer());

            CheckBox checkBox = helper.getView(R.id.cb_select);
            // Views are recycled, so the old listener is detached before setChecked; otherwise
            // setting the state for this item would fire the previous item's listener and change
            // its status.
            checkBox.setOnCheckedChangeListener(null);

            // Only the string "1" counts as ticked; "0", null or any other value shows unticked.
            if ("1".equals(item.getStatus())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Changes touch only the item in memory; they reach the server only when submit runs.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setStatus("1");
                    } else {
                        item.setStatus("0");
                    }
                }
            });
            helper.addOnClickListener(R.id.iv_edit);
            helper.addOnClickListener(R.id.iv_delete);

        }
    }


}
