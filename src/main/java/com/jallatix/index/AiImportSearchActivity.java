/*
 * Lets the user type a keyword for one shop, saves each search in a local xUtils database table
 * scoped by shopId, and shows up to ten recent keywords as tappable chips. Every search goes
 * through toSearch, which records the keyword and opens the result screen through an
 * activity-result launcher; the result code decides whether the input box is cleared. The lookup
 * helpers share findAllHistroy, so adding, updating, the existence check and display all work over
 * the same ten newest rows for the current shop. showSearchData rebuilds the chips on creation and
 * on every resume, so a search made from the result screen appears on return.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.jallatix.chat.BaseActivity;
import com.jallatix.index.model.SearchShopHistoryBean;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyPropertyGroup;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;
import org.xutils.ex.DbException;
import org.xutils.x;

public class AiImportSearchActivity extends BaseActivity {
    private EditText searchEdit;
    private LinearLayout historyTopLayout;
    private MyPropertyGroup historyLayout;
    private DbManager db;
    private ImageView deleteAllImage;
    /**
     * Set from the launching intent in onCreate. It scopes every history query, save and delete,
     * and is forwarded to the result screen.
     */
    private String shopId = "";
    private ActivityResultLauncher<Intent> callbackResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用 XML 布局文件 R.layout.activity_ai_import_search
        setContentView(R.layout.activity_ai_import_search);
        // Read before initDB, because initDB already queries history by shopId.
        shopId = getIntent().getStringExtra("shopId");
        initView();
        initDB();
        // Registered in onCreate, before the activity is started, as the result API requires. The
        // result screen returns code 0 from its close icon and 1 from its keyword label. A back
        // press also yields 0 (RESULT_CANCELED), so closing or going back empties the box, while
        // tapping the label keeps the keyword for editing.
        callbackResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                if (result.getResultCode() == 0 && searchEdit != null) {
                    searchEdit.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 自动弹出键盘
        if (searchEdit != null) {
            // The 300 ms delay gives the window time to take focus before the keyboard is
            // requested. Moving the cursor to the end lets the user keep typing after a returned
            // keyword.
            searchEdit.postDelayed(new Runnable() {
                @Override
                public void run() {
                    searchEdit.requestFocus();
                    searchEdit.setSelection(searchEdit.getText().length());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(searchEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 300);
        }
        // Rebuilds the chips each time the screen is shown, so the keyword saved by the last
        // search appears on return. On first start this runs in addition to the call in initDB.
        showSearchData();
    }

    private void initView() {
        searchEdit = findViewById(R.id.import_search_input_box);
        TextView searchButton = findViewById(R.id.searchactivitybar);
        historyTopLayout = findViewById(R.id.history_top_layout);
        deleteAllImage = findViewById(R.id.delete_shop_history_record);
        historyLayout = findViewById(R.id.search_shop_key_history_layout);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a hardware Enter key. event may be
                // null for soft-keyboard actions, hence the null check. Returning true consumes
                // the action.
                if(actionId==EditorInfo.IME_ACTION_SEARCH||(event!=null&&event.getKeyCode()== KeyEvent.KEYCODE_ENTER)){
                    String keyword = searchEdit.getText().toString().trim();
                    toSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = searchEdit.getText().toString().trim();
                toSearch(keyword);
            }
        });
        deleteAllImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(AiImportSearchActivity.this)
                        .setMessage("确认删除全部历史记录？")
                        .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Once the rows are deleted, showSearchData finds an empty list
                                // and hides both layouts; the following line hides the header
                                // again.
                                deleteAllHistory();
                                showSearchData();
                                historyTopLayout.setVisibility(View.GONE);
                            }
                        }).setNegativeButton(getResources().getString(R.string.quxiao), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
            }
        });
    }

    private void toSearch(String keyword) {
        // Callers pass trimmed text, so blank or whitespace-only input is rejected here.
        if(TextUtils.isEmpty(keyword)) {
            DefaultToast.shortToast(x.app(), "输入不能为空");
            return;
        }
        Intent intent = new Intent(this, AiImportSearchResultActivity.class);
        // The keyword is saved before the result screen opens, so it is already in history when
        // this screen resumes.
        addHistroy(keyword);
        intent.putExtra("shopId", shopId);
        intent.putExtra("keyword", keyword);
        callbackResult.launch(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    private void initDB() {
        try {
            db = initXutils.initDB("jallatix_db");
        } catch (Exception e) {
        }
        // History is shown as soon as the database is opened, before the first onResume.
        showSearchData();
    }

    private void addHistroy(String title) {
        if (TextUtils.isEmpty(title)) return;
        // For an existing keyword only its timestamp is refreshed. That moves it to the front of
        // the newest-first list instead of adding a duplicate row.
        if (isKeyExist(title)) {
            updateHistroy(title);
        } else {
            // The current time in milliseconds is the sort key used by findAllHistroy.
            SearchShopHistoryBean bean = new SearchShopHistoryBean(title, shopId, System.currentTimeMillis());
            try {
                db.save(bean);
            } catch (DbException e) {
            }
        }
    }

    private List<SearchShopHistoryBean> findAllHistroy() {
        List<SearchShopHistoryBean> list = null;
        try {
            // Selects only this shop's rows, newest first by time, at most ten. A query failure or
            // a null result becomes an empty list, so callers never get null.
            list = db.selector(SearchShopHistoryBean.class)
                    .where("shopId", "=", shopId)
                    .orderBy("time", true)
                    .limit(10)
                    .findAll();
        } catch (DbException e) {
        }
        if (list == null) return new ArrayList<>();
        return list;
    }

    private void updateHistroy(String title) {
        List<SearchShopHistoryBean> list = findAllHistroy();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                // Matches on both title and shopId. Since the query already filters by shopId, the
                // title comparison decides. Every matching row among the ten gets the new time.
                if (title.equals(list.get(i).getTitle()) && shopId.equals(list.get(i).getShopId())) {
                    SearchShopHistoryBean searchShopHistoryBean = list.get(i);
                    searchShopHistoryBean.setTime(System.currentTimeMillis());
                    try {
                        db.update(searchShopHistoryBean);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private boolean isKeyExist(String title) {
        // findAllHistroy returns at most ten rows, so a keyword older than the ten newest is not
        // found here, and addHistroy then saves it as a new row.
        List<SearchShopHistoryBean> list = findAllHistroy();
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                if (title.equals(list.get(i).getTitle()) && shopId.equals(list.get(i).getShopId())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void deleteAllHistory() {
        try {
            // Removes every history row for this shop only; other shops' history stays.
            db.delete(SearchShopHistoryBean.class, WhereBuilder.b("shopId", "=", shopId));
        } catch (DbException e) {
        }
    }

    private void showSearchData() {
        List<SearchShopHistoryBean> list = findAllHistroy();
        if (list.isEmpty()) {
            historyTopLayout.setVisibility(View.GONE);
            historyLayout.setVisibility(View.GONE);
        } else {
            historyTopLayout.setVisibility(View.VISIBLE);
            historyLayout.setVisibility(View.VISIBLE);
        }
        // Old chips are removed before rebuilding; otherwise each resume would append another
        // copy.
        historyLayout.removeAllViews();
        for (int i = 0, size = list.size(); i < size; i++) {
            final String searchKey = list.get(i).getTitle();
            TextView textView = new TextView(this);
            textView.setText(searchKey);
            textView.setTextColor(Color.parseColor("#777777"));
            textView.setTextSize(13);
            // Padding of 10 dp horizontally and 5 dp vertically is converted to pixels for the
            // current screen density.
            textView.setPadding(DensityUtil.dip2px(x.app(), 10),
                    DensityUtil.dip2px(x.app(), 5), DensityUtil.dip2px(x.app(), 10),
                    DensityUtil.dip2px(x.app(), 5));
            // The tag carries the keyword, so the click handler reads it from the tapped view.
            textView.setTag(searchKey);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.drawable.button_gray_border_gray_yuan);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The keyword is searched and saved as stored, inner spaces included.
                    final String keyw = v.getTag().toString().trim();
                    toSearch(keyw);
                    // The text is set a second later, while the result screen is on top. If the
                    // user comes back with result code 0, the launcher callback clears it again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            searchEdit.setText(keyw);
                        }
                    }, 1000);
                }
            });
            historyLayout.addView(textView);
        }
    }
}
