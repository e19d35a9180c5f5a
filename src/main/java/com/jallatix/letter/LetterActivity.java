/*
 * Shows the seller's paged list of inquiries with pull-to-refresh and load-more, opens a detail
 * screen for a tapped row and collects two-question feedback on a row through a dialog. getData
 * fetches the page held in cpage and either replaces the shared data list (page 1) or extends it,
 * and the adapter then displays that list. onLoadMore, onRefresh, a successful feedback submission
 * and the local "letter_list_refresh" broadcast all trigger it after setting cpage. The dialog's
 * yes/no choices live in answer and useful, and its panels are kept in fields so the submission
 * callback can switch the dialog to its success state.
 */
package com.jallatix.letter;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.chat.utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.letter.adapter.LetterAdapter;
import com.jallatix.letter.bean.LetterBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.NewHttpUtils;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.YiwugoCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class LetterActivity extends BaseActivity {
    private TextView titleTv;
    private TextView emptyTv;
    private LinearLayout loadingView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView letterRv;
    private LetterAdapter adapter;
    /**
     * Intent extra. Only the exact value "english" selects the English title; any other value, or
     * no extra at all, selects the other title.
     */
    private String where;//english:英文站
    private LinearLayout feedBackSuccessLayout;
    private LinearLayout requestFeedBackLayout;
    private LinearLayout feedLoadView;
    /**
     * Rows loaded so far, in server order. Item click positions index straight into this list, so
     * it must keep the same order the adapter shows.
     */
    private List<LetterBean.DataList> data = new ArrayList<>();
    /**
     * Total row count from the last successful response. Load-more stops once data holds this many
     * rows.
     */
    private int countSize;
    /**
     * 1-based page number that the next getData call requests. onLoadMore raises it before
     * loading, and it is lowered again when a later page fails.
     */
    private int cpage = 1;
    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Feedback answers: -1 means not chosen, 1 means yes and 0 means no. Both values are sent to
     * the server exactly as stored.
     */
    int answer = -1;
    int useful = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        where = getIntent().getStringExtra("where");
        setContentView(R.layout.activity_letter);
        initView();
    }

    @Override
    protected void onDestroy() {
        // The receiver was registered with the local broadcast manager in initView. Removing it
        // here stops it from starting loads after the activity is gone.
        if (mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        }
        super.onDestroy();
    }

    private void initView() {
        titleTv = findViewById(R.id.layout_top_title);
        emptyTv = findViewById(R.id.recycler_view_empty);
        loadingView = findViewById(R.id.loading_view);
        refreshLayout = findViewById(R.id.smart_refresh);
        letterRv = findViewById(R.id.en_letter_rv);
        if ("english".equals(where)) {
            titleTv.setText("English Station Inquiry");
        } else {
            titleTv.setText("英文站询盘");
        }
        // The adapter is bound to the screen before the first getData, so the first response has
        // somewhere to go.
        adapter = new LetterAdapter(getContext());
        letterRv.setLayoutManager(new LinearLayoutManager(LetterActivity.this));
        letterRv.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // More pages exist while fewer rows are held than the total. For example, with
                // countSize 25 and 20 rows loaded, page 2 is requested; with 25 rows loaded, the
                // footer switches to no-more-data.
                if (data != null && data.size() < countSize) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clears any no-more-data state left by an earlier load-more, so paging works
                // again once the list restarts from page 1.
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        });
        getData();
        adapter.setOnItemClickListener(new LetterAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getContext(), LetterDetailActivity.class);
                // The row is passed as JSON, and LetterDetailActivity parses it back into a
                // LetterBean.DataList.
                intent.putExtra("letterBean", JSON.toJSONString(data.get(postion)));
                startActivity(intent);
            }

            @Override
            public void onItemFeedbackClick(View view, int position) {
                // Feedback is sent for the row's server id, not for its list position.
                showFeedBackDialog(data.get(position).getId());
            }
        });
        // The receiver is registered only with LocalBroadcastManager, so only broadcasts sent
        // through it inside this app reach it.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("letter_list_refresh");
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, filter);
    }

    private void showFeedBackDialog(final String lid) {
        // Reset so that choices made in an earlier dialog are not counted as answers in this one.
        answer = -1;
        useful = -1;
        final Dialog dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) LetterActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_letter_feedback, null);
        dialog.setContentView(view);
        // Neither an outside touch nor the back key closes the dialog. Only the close icon and the
        // no button dismiss it, and a successful submit leaves it open on the success panel.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        // The dialog is 90% of the screen width, with its height following the content; a 1080 px
        // screen gives 9 * 1080 / 10 = 972 px.
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.setContentView(view, linearParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // These views are stored in activity fields so that sendFeedBack and its callback can
        // reach them. Opening another dialog replaces them.
        requestFeedBackLayout = view.findViewById(R.id.enyiwugoLinearlayout2);
        requestFeedBackLayout.setVisibility(View.VISIBLE);
        feedBackSuccessLayout = view.findViewById(R.id.enyiwugoLinearlayout);
        feedBackSuccessLayout.setVisibility(View.GONE);
        feedLoadView = view.findViewById(R.id.loading_view);
        feedLoadView.setVisibility(View.GONE);
        ImageView imageView = (ImageView) view
                .findViewById(R.id.enyiwugoImageview);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
        TextView feed_back_no = view.findViewById(R.id.feed_back_no);
        feed_back_no.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                dialog.dismiss();
            }
        });
        RadioGroup answerRadioGroup = view.findViewById(R.id.answer_radio_group);
        answerRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A checked id maps to 1 or 0. Any other id, including the -1 a cleared group
                // reports, resets the answer to not chosen.
                if (i == R.id.answer_radio_yes) {
                    answer = 1;
                } else if (i == R.id.answer_radio_no) {
                    answer = 0;
                } else {
                    answer = -1;
                }

            }
        });
        RadioGroup usefulRadioGroup = view.findViewById(R.id.useful_radio_group);
        usefulRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.useful_radio_yes) {
                    useful = 1;
                } else if (i == R.id.useful_radio_no) {
                    useful = 0;
                } else {
                    useful = -1;
                }
            }
        });
        TextView feed_back_yes = view.findViewById(R.id.feed_back_yes);
        feed_back_yes.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Submits only when both questions are answered; otherwise a toast asks the user
                // to tick them.
                if (answer != -1 && useful != -1) {
                    sendFeedBack(lid);
                } else {
                    DefaultToast.shortToast(x.app(), "请勾选以上问题");
                }
            }
        });
        dialog.show();
    }

    /**
     * Sends the two answers for inquiry id as a GET request. The dialog's loading view covers the
     * wait and is hidden again on both success and error.
     */
    private void sendFeedBack(String id) {

        if (feedLoadView != null) {
            feedLoadView.setVisibility(View.VISIBLE);
        }
        String url = MyString.APP_EN_SERVER_PATH + "leaveword/v2/seller/submit_feedback.html";
        Map<String, Object> map = new HashMap<>();
        // The uuid here comes from YiwugoCache, while getData uses User.uuid.
        map.put("uuid", YiwugoCache.uuid);
        map.put("isEffective", useful);
        map.put("isReply", answer);
        map.put("id", id);
        NewHttpUtils.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (feedLoadView != null) {
                    feedLoadView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                if (feedLoadView != null) {
                    feedLoadView.setVisibility(View.GONE);
                }
                DefaultResultBean defaultResultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (defaultResultBean != null) {
                    // On code 0 the list reloads from page 1 and the dialog swaps its question
                    // panel for the success panel.
                    if (defaultResultBean.getCode() == 0 && refreshLayout != null) {
                        refreshLayout.resetNoMoreData();
                        cpage = 1;
                        getData();
                        requestFeedBackLayout.setVisibility(View.GONE);
                        feedBackSuccessLayout.setVisibility(View.VISIBLE);
                    } else {
                        // Any other code shows the server's message and leaves the dialog on its
                        // questions, so the user can submit again.
                        DefaultToast.shortToast(LetterActivity.this, defaultResultBean.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Requests the page in cpage and merges the result into data. Both callbacks hide the loading
     * view before doing anything else.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        // The page number is part of the path; for example, cpage 2 requests
        // .../leaveword/v2/list/2.html.
        String url = MyString.APP_EN_SERVER_PATH + "leaveword/v2/list/" + cpage + ".html";
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed first page just ends the refresh. A failed later page ends load-more
                // and lowers cpage, so the next attempt asks for the same page again.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    cpage--;
                }
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(getContext());
            }

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    // A response that mentions the sessionId parameter is treated as not logged
                    // in: a toast is shown, the login screen opens and the rest of the response is
                    // ignored.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToastImage(x.app(), "请先登录", 0);
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        return;
                    }
                    LetterBean bean = JSON.parseObject(result, LetterBean.class);
                    if (bean.getCode() == 0) {
                        countSize = bean.getData().getTotalCount();
                        // Page 1 replaces the list; later pages are appended to it.
                        if (cpage == 1) {
                            data.clear();
                        }
                        data.addAll(bean.getData().getDataList());
                        // The adapter gets the list only while the row count does not exceed the
                        // reported total.
                        if (data.size() <= countSize) {
                            adapter.setDatas(data);
                            adapter.notifyDataSetChanged();
                        }
                        // The empty view follows the merged list, so a later page that adds
                        // nothing still keeps the earlier rows visible.
                        if (data.isEmpty()) {
                            emptyTv.setVisibility(View.VISIBLE);
                        } else {
                            emptyTv.setVisibility(View.GONE);
                        }
                    } else {
                        DefaultToast.shortToast(getContext(), bean.getMessage());
                    }

                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                        // A non-zero code on a later page undoes the page increment, just as the
                        // network error path does.
                        if (bean.getCode() != 0) {
                            cpage--;
                        }
                    }

                } catch (Exception e) {
                    // Parse errors and other exceptions end whichever indicator is active and show
                    // a generic failure toast.
                    if (cpage == 1) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    DefaultToast.shortToast(getContext(), "请求失败");
                }


            }
        });
    }

    /**
     * Receives the local refresh broadcast registered in initView and restarts paging in the same
     * way a pull-to-refresh does.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("letter_list_refresh".equals(intent.getAction())) {
                refreshLayout.resetNoMoreData();
                cpage = 1;
                getData();
            }
        }
    }

    private Context getContext() {
        return LetterActivity.this;
    }
}
