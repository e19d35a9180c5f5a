/*
 * Runs the sales search screen: a keyword history kept in a per-user local database is shown as a
 * group of selectable chips, and a new or chosen keyword opens SalesSearchDetailActivity with it
 * as the "keyword" extra. Typed keywords are saved to history before or while the detail screen
 * opens. initView opens the database and wires every listener. prepareData and
 * prepareDataForResume rebuild the chips from the database in onCreate and again in each onResume.
 * onDestroy closes the database.
 */
package com.jallatix.salesbill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jallatix.creditpayment.activitys.BaseActivity;
import com.jallatix.db.DBHelper;
import com.jallatix.goodsstore.MyRadioGroupPading;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_sales_search)
public class SalesSearchActivity extends BaseActivity {

    @ViewInject(R.id.goodsstore_search_input_box)
    private EditText searchEdit;
    @ViewInject(R.id.layout_top_btn)
    private ImageButton layout_top_btn;
    @ViewInject(R.id.searchactivitybar)
    private TextView searchTv;
    /**
     * Last keyword submitted from the input box; the background history write in the search-tap
     * path reads it when its thread runs, not when the tap happens.
     */
    String GoodsStorekeys = "";

    @ViewInject(R.id.history_text)
    private LinearLayout historyLayout;

    @ViewInject(R.id.fenlei_layout)
    private LinearLayout allLayout;

    @ViewInject(R.id.activity_search_rg)
    private MyRadioGroupPading searchRg;

    @ViewInject(R.id.delete_goodsstore_history_record)
    private Button deleteBtn;

    private DBHelper dbHelper;

    /**
     * Rows returned by salesKeysList, each expected to carry a "keys" entry holding the keyword
     * text; each rebuild replaces the whole list.
     */
    List<HashMap<String, Object>> bookmarks = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        // History is opened per User.userId, so each user sees only their own keywords; open() has
        // to come before prepareData, which queries this helper.
        dbHelper = new DBHelper(SalesSearchActivity.this, User.userId);
        dbHelper.open();
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });

        prepareData();
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the history section at once, wipes every stored keyword, then rebuilds;
                // prepareData then finds an empty list and keeps the section hidden.
                allLayout.setVisibility(View.GONE);
                dbHelper.salesKeysDeleteAll();
                bookmarks.clear();
                prepareData();
            }
        });

        searchEdit
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // Only the keyboard's search action is handled; any other action id falls
                        // through untouched.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                            // Whitespace-only input counts as empty, so "  " shows the prompt
                            // toast instead of searching.
                            if (searchEdit.getText().toString().trim().length() > 0) {
                                GoodsStorekeys = searchEdit.getText()
                                        .toString().trim();

                                // In this path the keyword is stored on the UI thread before the
                                // detail screen starts.
                                dbHelper.salesKeysAdd(GoodsStorekeys.trim());
                                Intent hi = new Intent(SalesSearchActivity.this,
                                        SalesSearchDetailActivity.class);
                                hi.putExtra("keyword", GoodsStorekeys);
                                startActivity(hi);
                                overridePendingTransition(R.anim.push_left_in,
                                        R.anim.push_left_out);
                            } else {
                                DefaultToast.shortToast(x.app(), "请填写关键字");
                            }
                        }
                        // Returning false reports the action as not consumed, so the system may
                        // still apply its default handling.
                        return false;
                    }
                });
        searchTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (searchEdit.getText().toString() != null && searchEdit.getText().toString().trim().length() > 0) {
                    GoodsStorekeys = searchEdit.getText().toString().trim();
                    Intent hi = new Intent(SalesSearchActivity.this,
                            SalesSearchDetailActivity.class);
                    hi.putExtra("keyword", GoodsStorekeys);
                    startActivity(hi);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                    // In this path the history insert runs on a new thread after the detail screen
                    // has been started.
                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            dbHelper.salesKeysAdd(GoodsStorekeys.trim());
                        }
                    };
                    new Thread(run).start();
                } else {
                    DefaultToast.shortToast(x.app(), "请填写关键字");
                }

            }
        });
    }

    /**
     * On any database exception the history becomes an empty list, so the section is hidden rather
     * than the screen failing.
     */
    private void prepareData() {
        try {
            bookmarks = dbHelper.salesKeysList();
        } catch (Exception e) {
            e.printStackTrace();
            bookmarks = new ArrayList<HashMap<String, Object>>();
        }
        if (bookmarks.size() > 0) {
            allLayout.setVisibility(View.VISIBLE);
        } else {
            allLayout.setVisibility(View.GONE);
        }
        // Clearing first keeps repeated rebuilds from stacking duplicate chips.
        searchRg.removeAllViews();
        // 用代码插入RadioButton，并加入到RadioGroup中去
        for (int i = 0; i < bookmarks.size(); i++) {
            String text = bookmarks.get(i).get("keys").toString();
            RadioButton rb = new RadioButton(this);
            rb.setBackgroundResource(R.drawable.property_radio);
            rb.setButtonDrawable(android.R.color.transparent);
            rb.setText(text);
            // Each chip's id is its list index, so three keywords get ids 0, 1 and 2; the change
            // listener resolves the tapped chip from this id.
            rb.setId(i);
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(40, 10, 40, 10);
            searchRg.addView(rb);
        }
        // Re-registering replaces any earlier listener, so each rebuild leaves exactly one active
        // listener.
        searchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Looks up the checked chip by its index id and sends its text, unchanged, as the
                // keyword.
                RadioButton radionButton = (RadioButton) findViewById(checkedId);
                Intent hi = new Intent(SalesSearchActivity.this,
                        SalesSearchDetailActivity.class);
                hi.putExtra("keyword", radionButton.getText().toString());
                startActivity(hi);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the chips are built twice on first show; on
        // return from the detail screen this picks up keywords saved meanwhile.
        prepareDataForResume();
    }

    // 重新查询数据库，刷新数据
    private void prepareDataForResume() {
        // Skips the rebuild unless the helper exists and reports itself open.
        if (dbHelper != null && dbHelper.isopen()) {
            try {
                bookmarks = dbHelper.salesKeysList();
            } catch (Exception e) {
                e.printStackTrace();
                bookmarks = new ArrayList<HashMap<String, Object>>();
            }
            if (bookmarks.size() > 0) {
                allLayout.setVisibility(View.VISIBLE);
            } else {
                allLayout.setVisibility(View.GONE);
            }
            searchRg.removeAllViews();
            // 用代码插入RadioButton，并加入到RadioGroup中去
            for (int i = 0; i < bookmarks.size(); i++) {
                String text = bookmarks.get(i).get("keys").toString();
                RadioButton rb = new RadioButton(this);
                rb.setBackgroundResource(R.drawable.property_radio);
                rb.setButtonDrawable(android.R.color.transparent);
                rb.setText(text);
                rb.setId(i);
                rb.setGravity(Gravity.CENTER);
                rb.setPadding(40, 10, 40, 10);
                searchRg.addView(rb);
            }
            searchRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    RadioButton radionButton = (RadioButton) findViewById(checkedId);
                    Intent hi = new Intent(SalesSearchActivity.this,
                            SalesSearchDetailActivity.class);
                    hi.putExtra("keyword", radionButton.getText().toString());
                    startActivity(hi);
                    overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Any exception from close, including a null helper, is swallowed so super.onDestroy still
        // runs.
        try {
            dbHelper.close();
        } catch (Exception e) {

        }
        super.onDestroy();
    }

}
