/*
 * Looks up details for one keyword typed by the user and shows its search count, level and three
 * amounts. Pressing the keyboard's search or enter key, or tapping the search text, first checks
 * that the input is not empty. It then stores the text in keyString and calls getData, which posts
 * it as the keyword parameter. On a zero response code, the result panel is shown and filled from
 * the response. When the response has no keyword view, the panel falls back to the typed keyword
 * and fixed texts. The soft keyboard is hidden when a response arrives and when the activity
 * pauses.
 */
package com.jallatix.rankinglist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.marathon.activitys.MarathonBaseActivity;
import com.jallatix.rankinglist.model.RankingKeyDetailBean;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The layout is set through the ContentView annotation, and the annotated fields are injected from
 * it. The remaining result views are looked up by hand in initView.
 */
@ContentView(R.layout.activity_rank_search)
public class RankSearchActivity extends MarathonBaseActivity {

    @ViewInject(R.id.index_search_back)
    private ImageButton back;
    @ViewInject(R.id.kuaidi_index_search_edit)
    private EditText editText;
    @ViewInject(R.id.key_search_num_layout)
    private LinearLayout numLayout;
    @ViewInject(R.id.key_search_level_layout)
    private LinearLayout levelLayout;
    @ViewInject(R.id.search_layout)
    private LinearLayout searchLayout;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.kuaidi_index_search)
    private TextView searchTv;

    private InputMethodManager imm;
    private TextView key_keywords;
    private TextView key_search_num;
    private TextView key_level;
    private TextView key_product_four;
    private TextView key_product_random;
    private TextView key_shop_four;
    /**
     * Last keyword submitted; getData sends this value, not the live text in the input, and the
     * fallback branch displays it.
     */
    private String keyString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        key_keywords = (TextView) findViewById(R.id.key_keywords);
        key_search_num = (TextView) findViewById(R.id.key_search_num);
        key_level = (TextView) findViewById(R.id.key_level);
        key_product_four = (TextView) findViewById(R.id.key_product_four);
        key_product_random = (TextView) findViewById(R.id.key_product_random);
        key_shop_four = (TextView) findViewById(R.id.key_shop_four);
        imm = (InputMethodManager) getSystemService(RankSearchActivity.INPUT_METHOD_SERVICE);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(null);
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hardware or IME enter events may arrive with a null event, so the key code is
                // checked only when an event exists.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    if (editText.getText().toString().length() == 0) {
                        DefaultToast.shortToast(x.app(), "请输入关键词");
                        // Returning false for empty input leaves the action to the default
                        // handling, while a submitted search returns true to consume it.
                        return false;
                    }
                    keyString = editText.getText().toString();
                    getData();
                    return true;
                }
                return false;
            }
        });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editText.getText().toString().length() == 0) {
                    DefaultToast.shortToast(x.app(), "请输入关键词");
                } else {
                    keyString = editText.getText().toString();
                    getData();
                }

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // imm is set in initView, so it is only null if the system service lookup returned none.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
    }

    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "top/keyword_more.htm";
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyString);
        OkHttpRequestManager.getInstance(x.app()).requestAsyn(path, 0, params, new OkHttpRequestManager.ReqCallBack<String>() {
            @Override
            public void onReqSuccess(String result) {
                loading_view.setVisibility(View.GONE);
                try {
                    // Hidden inside the try, so the keyboard also closes when the body later fails
                    // to parse.
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(getWindow()
                                .getDecorView().getWindowToken(), 0);
                    }
                    RankingKeyDetailBean keyBean = JSON.parseObject(result, RankingKeyDetailBean.class);
                    if (keyBean.getCode() == 0) {
                        // The result panel becomes visible only after a zero code. On errors it
                        // keeps whatever result was shown before.
                        searchLayout.setVisibility(View.VISIBLE);
                        // Without a keyword view, the panel shows the typed keyword plus fixed
                        // count and level texts in place of server values.
                        if (keyBean.getData().getKeyWordsView() != null) {
                            key_keywords.setText(keyBean.getData().getKeyWordsView().getName());
                            key_search_num.setText(keyBean.getData().getKeyWordsView().getTotal() + "");
                            key_level.setText(keyBean.getData().getKeyWordsView().getLevelString());
                        } else {
                            key_keywords.setText(keyString);
                            key_search_num.setText("搜索次数小于100");
                            key_level.setText("四级关键词");
                        }
                        // Each amount passes through Long.valueOf and then AmountUtils.changeF2Y
                        // for display. If either step throws, the catch shows the failure toast,
                        // and the fields already set keep their new values.
                        key_product_four.setText(AmountUtils.changeF2Y(Long.valueOf(keyBean.getData().getTop4())));
                        key_product_random.setText(AmountUtils.changeF2Y(Long.valueOf(keyBean.getData().getOther())));
                        key_shop_four.setText(AmountUtils.changeF2Y(Long.valueOf(keyBean.getData().getTop4())));
                    } else {
                        DefaultToast.shortToast(x.app(), keyBean.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    DefaultToast.shortToast(x.app(), "请求失败");
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A transport failure only hides the spinner and shows the server error toast; the
                // result panel is left as it was.
                loading_view.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }
}
