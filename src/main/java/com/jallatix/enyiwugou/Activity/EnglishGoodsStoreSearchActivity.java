/*
 * Runs a per-shop keyword search screen that keeps past keywords in a local xUtils database and
 * shows them as tappable chips. A keyword can be submitted with the keyboard's search or Enter
 * key, the search bar, or a history chip; each path goes through toSearch, which records the
 * keyword and launches the result screen with shopId and keyword. History rows are filtered by
 * shopId, sorted newest first and capped at ten, then redrawn in onCreate, in onResume and after a
 * delete. When the result screen returns code 0, the input box is cleared.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatImageView;

import com.jallatix.enyiwugou.Db.SearchEnShopHistoryBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.NewHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class EnglishGoodsStoreSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private LinearLayout historyTopLayout;
    private MyPropertyGroup historyLayout;
    private DbManager db;
    /**
     * Scopes every history query, save and delete to one shop. onCreate replaces it with the
     * "shopId" intent extra, and the same value is forwarded to the result screen.
     */
    private String shopId = "";
    /**
     * Launches the result screen; the callback registered in onCreate reacts to the result code
     * that screen sets when it finishes.
     */
    private ActivityResultLauncher<Intent> callbackResult;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enyiwugou_activity_shop_search);
        shopId = getIntent().getStringExtra("shopId");
        // initView must run before initDB, because initDB calls showSearchData, which needs
        // historyTopLayout and historyLayout to be found already.
        initView();
        initDB();
        // Registered in onCreate because an activity must register result callbacks before it is
        // started. Code 0 equals Activity.RESULT_CANCELED, so both the result screen's close icon
        // and a plain back press clear the box, while code 1 from tapping its keyword keeps the
        // text.
        callbackResult= registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == 0) {
                    if (searchEdit!=null){
                        searchEdit.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (searchEdit != null) {
            // After 300 ms the box takes focus, the cursor moves to the end of any existing text,
            // and the soft keyboard is requested with SHOW_IMPLICIT.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                    searchEdit.setSelection(searchEdit.getText().length());
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        }
        // Rebuilding here means a keyword saved by toSearch just before launching the result
        // screen appears at the top of the history when the user comes back.
        showSearchData();
    }

    private void initView(){
        searchEdit = findViewById(R.id.import_search_input_box);
        TextView searchActivityBar = findViewById(R.id.searchactivitybar);
        historyTopLayout = findViewById(R.id.history_top_layout);
        AppCompatImageView delView = findViewById(R.id.delete_shop_history_record);
        historyLayout = findViewById(R.id.search_shop_key_history_layout);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME search action or an Enter key. The event is null for IME
                // actions, hence the check. Returning true consumes the action so no default
                // handling follows.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    toSearch(searchEdit.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        searchActivityBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toSearch(searchEdit.getText().toString().trim());
            }
        });
        delView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes all of this shop's rows and redraws; showSearchData already hides both
                // history views when the list is empty.
                deleteAllHistory();
                showSearchData();
                historyTopLayout.setVisibility(View.GONE);
            }
        });
    }

    //跳转 到搜索结果
    private void toSearch(String inputStr) {
        // Every caller trims first, so empty or whitespace-only input shows a toast and is neither
        // saved nor searched.
        if (TextUtils.isEmpty(inputStr)) {
            DefaultToast.shortToast(x.app(), "input error");
            return;
        }
        Intent intent = new Intent(this, EnglishGoodsStoreSearchResultActivity.class);
        // Saved before launch so the keyword is already in the database when onResume redraws the
        // history.
        addHistroy(inputStr);
        intent.putExtra("shopId", shopId);
        intent.putExtra("keyword", inputStr);
        callbackResult.launch(intent);
    }

    private void initDB() {
        // Any failure while opening "enyiwugou.db" is swallowed here.
        try {
            db = NewHttpUtils.initDB("enyiwugou.db");
        } catch (Exception e) {
        }
        // First render of the history; onResume renders it again right after onCreate.
        showSearchData();
    }

    /**
     * 添加搜索历史记录
     * @param keyStr
     */

    private void addHistroy(String keyStr) {
        if (TextUtils.isEmpty(keyStr)) {
            return;
        }
        // A keyword already stored for this shop gets a fresh timestamp instead of a second row,
        // which moves it to the front. isKeyExist sees only the ten newest rows, so an older
        // duplicate is saved again as a new row.
        if (isKeyExist(keyStr)) {
            updateHistroy(keyStr);
        } else {
            SearchEnShopHistoryBean bean = new SearchEnShopHistoryBean(keyStr,shopId, System.currentTimeMillis());
            try {
                db.save(bean);
            } catch (DbException e) {
            }
        }
    }

    /**
     * 获取搜索历史记录
     */
    private List<SearchEnShopHistoryBean> findAllHistroy() {
        List<SearchEnShopHistoryBean> userList = null;
        try {
            // Selects only this shop's rows, newest time first, at most ten. A DbException leaves
            // userList null, and it is then replaced by an empty list, so callers never receive
            // null.
            userList = db.selector(SearchEnShopHistoryBean.class)
                    .where("shopId", "=", shopId)
                    .orderBy("time", true)
                    .limit(10)
                    .findAll();
        } catch (DbException e) {
        }
        if (userList == null) {
            userList = new ArrayList<>();
        }
        return userList;
    }

    /**
     * 更新搜索历史时间
     * @param str
     */

    private void updateHistroy(String str) {
        List<SearchEnShopHistoryBean> list = findAllHistroy();
        if (!list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                // Every row among the ten newest that matches both keyword and shop is stamped
                // with the current time and written back.
                if (str.equals(list.get(i).getTitle())&&shopId.equals(list.get(i).getShopId())) {
                    SearchEnShopHistoryBean bean = list.get(i);
                    bean.setTime(System.currentTimeMillis());
                    try {
                        db.update(bean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //根据新搜索关键字判断是否有重复，若有做点击更新处理，而非重复添加
    private boolean isKeyExist(String keyStr) {
        List<SearchEnShopHistoryBean> list = findAllHistroy();
        if (!list.isEmpty()) {
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (keyStr.equals(list.get(i).getTitle())&&shopId.equals(list.get(i).getShopId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除搜索历史
     */
    private void deleteAllHistory() {
        try {
            db.delete(SearchEnShopHistoryBean.class,WhereBuilder.b("shopId","=",shopId));
        } catch (DbException e) {
        }
    }

    /**
     * 显示
     */
    private void showSearchData() {
        List<SearchEnShopHistoryBean> list = findAllHistroy();
        // Both history views are hidden together when there is no history and shown together
        // otherwise.
        if (list.isEmpty()) {
            historyTopLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            historyTopLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }
        // Old chips are cleared first, so repeated calls from onCreate, onResume and the delete
        // button don't stack duplicates.
        historyLayout.removeAllViews();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            final String str = list.get(i).getTitle();
            TextView historyItem = new TextView(this);
            historyItem.setText(str);
            historyItem.setTextColor(Color.parseColor("#777777"));
            historyItem.setTextSize(13.0f);
            // Gives 10 dp horizontal and 5 dp vertical padding, converted to device pixels.
            int padding1 = DensityUtil.dip2px(x.app(), 10.0f);
            int padding2 = DensityUtil.dip2px(x.app(), 5.0f);
            historyItem.setPadding(padding1, padding2, padding1, padding2);
            // The keyword is stored in the tag and read back when the chip is clicked.
            historyItem.setTag(str);
            historyItem.setGravity(Gravity.CENTER);
            historyItem.setBackgroundResource(R.drawable.button_border_gray_20);
            historyItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // The keyword is searched and saved as stored, inner spaces included.
                    String spr1 = v.getTag().toString().trim();
                    toSearch(spr1);
                    final String keywordInput = spr1;
                    // This Handler is created on the main thread, so the runnable fills the search
                    // box with the tapped keyword one second after the result screen is launched.
                    Handler handler = new Handler();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            searchEdit.setText(keywordInput);//延时填充搜索框数据
                        }
                    };
                    handler.postDelayed(runnable, 1000);
                }
            });
            historyLayout.addView(historyItem);
        }
    }

}
