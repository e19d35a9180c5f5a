/*
 * Runs a keyword search screen: text typed in the box sends a request for server suggestions that
 * fill a RecyclerView, while an empty box shows buttons built from up to ten saved history rows in
 * a local xUtils database. initDB builds the database config and onCreate opens db from it before
 * setUI wires the listeners that use it. onResume reloads history on a background task and posts
 * sethistory back to the UI thread. Every search path ends in toSearch, which opens the results
 * screen for a result. Tapping the icon or a suggestion stores the keyword as history; the
 * keyboard search action and the history buttons do not.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.enyiwugou.Db.Search;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 *
 * 主页的搜索
 */
public class SearchActivity extends BaseActivity {

    /**
     * Search box; its text is read by every search trigger, and each change to it calls
     * getSearchContent.
     */
    EditText kuaidi_index_search_edit;
    /**
     * 搜索图标
     */
    ImageView kuaidi_index_search;
    /**
     * 搜索历史
     */
    LinearLayout kuaidi_search_history;
    /**
     * Last keyword read from the box by a listener; toSearch takes its own parameter, so this
     * field only carries the value between steps inside a listener.
     */
    String keyword;

    /**
     * back
     */
    private ImageButton kuaidi_index_search_back;
    Handler handler;
    private LinearLayout loading_view;
    /**
     * History rows from the last onResume load, replaced as a whole on each load; rows saved later
     * are not in it until the next load, so isExistKeyword checks only this snapshot.
     */
    List<Search> listsearch = new ArrayList<>();
    /**
     * Built by initDB; x.getDb needs it, so it must exist before onCreate opens db.
     */
    DbManager.DaoConfig daoConfig;
    /**
     * Stays null if x.getDb throws in onCreate.
     */
    DbManager db;
    private SearchAdapter searchAdapter;
    private RecyclerView recycler_search;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.layout_search);

        // Must run before x.getDb, because daoConfig is null until initDB sets it.
        initDB();

        try {
            // The exception is only printed, so the activity keeps going with db unset.
            db = x.getDb(daoConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setHandler();
        setUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on an xUtils background task and the result is posted back, since
        // sethistory creates and adds views, which has to happen on the main thread.
        x.task().run(new Runnable() {

            @Override
            public void run() {
                try {
                    // Passing true orders by id descending, so with limit 10 this gives the ten
                    // newest rows. If DbException is thrown, listsearch keeps its previous value;
                    // sethistory turns a null result into an empty list.
                    listsearch = db.selector(Search.class)
                            .orderBy("id", true).limit(10).findAll();
                } catch (DbException e) {
                    e.printStackTrace();
                }
                x.task().post(new Runnable() {

                    @Override
                    public void run() {
                        sethistory();

                    }
                });
            }
        });
    }

    /**
     * 查询是否已存在该关键词
     */
    private boolean isExistKeyword(String keyword) {
        // Linear scan with a case-sensitive equals, so "Shoes" and "shoes" count as different
        // keywords.
        if (listsearch != null && listsearch.size() > 0) {
            for (int i = 0; i < listsearch.size(); i++) {
                if (listsearch.get(i).getSearchkey().equals(keyword))
                    return true;
            }
        }
        return false;
    }

    private void setUI() {
        loading_view = (LinearLayout) findViewById(R.id.loading_view);
        kuaidi_index_search_edit = (EditText) findViewById(R.id.kuaidi_index_search_edit);
        kuaidi_index_search_back = (ImageButton) findViewById(R.id.index_search_back);
        kuaidi_index_search_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Hides the keyboard using the box's window token before leaving the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(kuaidi_index_search_edit.getWindowToken(), 0);
                goBack(null);
            }
        });
        kuaidi_index_search_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView arg0, int arg1,
                                          KeyEvent arg2) {
                // Only the IME search action triggers a search here, with no length check and no
                // history save; returning false leaves the event to the default editor handling.
                if (arg1 == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = kuaidi_index_search_edit.getText().toString();
                    toSearch(keyword);

                }
                return false;
            }
        });
        kuaidi_index_search = (ImageView) findViewById(R.id.kuaidi_index_search);

        kuaidi_index_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                keyword = kuaidi_index_search_edit.getText().toString();
                // The length check uses the trimmed text, e.g. " a " trims to "a" (length 1) and
                // is rejected, but an accepted keyword is saved and searched untrimmed.
                if (keyword.trim().length() < 2) {
                    DefaultToast.shortToast(x.app(), getString(R.string.input_error));
                    return;
                }
                try {
                    Search search = new Search();
                    search.setSearchkey(keyword);
                    // Saved without an isExistKeyword check, so searching the same word from the
                    // icon several times stores it several times.
                    db.saveBindingId(search);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                toSearch(keyword);
            }
        });
        kuaidi_index_search.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View arg0, int arg1, KeyEvent arg2) {
                // Enter on the icon view hides the keyboard and searches without saving; returning
                // true consumes the key.
                if (arg1 == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) SearchActivity.this
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus()
                                    .getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = kuaidi_index_search_edit.getText().toString();
                    toSearch(keyword);
                    return true;
                }
                return false;
            }
        });
        kuaidi_search_history = (LinearLayout) findViewById(R.id.kuaidi_search_history);

        recycler_search = (RecyclerView) findViewById(R.id.recycler_search);
        // Nested scrolling is turned off so the list does not take part in nested scroll handling
        // with its parent.
        recycler_search.setNestedScrollingEnabled(false);
        recycler_search.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; the suggestion response fills it through setNewData.
        searchAdapter = new SearchAdapter(R.layout.enyiwugo_item_search, null);
        recycler_search.setAdapter(searchAdapter);

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped suggestion string, taken from the adapter's current data at that
                // position.
                String data = searchAdapter.getData().get(position);
                try {
                    // The duplicate check covers only rows loaded at the last onResume.
                    if (!isExistKeyword(data)) {
                        Search search = new Search();
                        search.setSearchkey(data);
                        db.saveBindingId(search);
                    }
                } catch (DbException e) {
                    e.printStackTrace();
                }
                toSearch(data);
            }
        });

        kuaidi_index_search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires for every change, including the setText calls from history buttons and
                // onActivityResult, so those also switch views and may send a request.
                getSearchContent();
            }
        });

    }

    /**
     * Edittext内容改变时
     * 显示搜索建议
     */
    private void getSearchContent() {
        // An empty box shows history and hides suggestions without contacting the server.
        if (TextUtils.isEmpty(kuaidi_index_search_edit.getText().toString())) {
            recycler_search.setVisibility(View.GONE);
            kuaidi_search_history.setVisibility(View.VISIBLE);
        } else {
            recycler_search.setVisibility(View.VISIBLE);
            kuaidi_search_history.setVisibility(View.GONE);

            Map<String, Object> map = new HashMap<>();
            String url = MyString.APP_EN_SERVER_PATH + "searchsuggestforapp/s.html";
            // The full current text goes as the "q" parameter, so each edit sends one GET request.
            map.put("q", kuaidi_index_search_edit.getText().toString());

            XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    try {
                        // The response must be a JSON object whose "suggestList" holds strings; if
                        // parsing or the unchecked cast fails, the error is only printed and the
                        // list keeps its old suggestions.
                        Map map = (Map) JSON.parseObject(result);
                        List<String> suggestList = (List<String>) map.get("suggestList");
                        searchAdapter.setNewData(suggestList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // A failed request only shows a toast; the suggestion list is left as it was.
                    DefaultToast.shortToast(x.app(), getString(R.string.server_error));
                }
            });
        }

    }

    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
            }
        };
    }

    /**
     * Rebuilds the history area from listsearch: one button per row, newest first, then a delete
     * button. Tapping an entry copies its text into the box, which runs getSearchContent, then
     * searches for it.
     */
    private void sethistory() {
        try {
            // Clearing first keeps repeated onResume calls from stacking duplicate buttons.
            kuaidi_search_history.removeAllViews();
            if (listsearch == null)
                listsearch = new ArrayList<>();
            if (listsearch.size() > 0) {
                // One LayoutParams object is shared by every button, with margins given in pixels:
                // 10 on top and 5 below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 5);
                for (int i = 0; i < listsearch.size(); i++) {
                    // Declared final so its click listener can read the button's own text.
                    final Button btn = new Button(SearchActivity.this);
                    btn.setText(listsearch.get(i).getSearchkey());
                    btn.setBackgroundColor(Color.parseColor("#ffffff"));
                    btn.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            kuaidi_index_search_edit.setText(btn.getText()
                                    .toString());
                            toSearch(btn.getText().toString());
                        }
                    });
                    btn.setGravity(Gravity.LEFT);
                    btn.setPadding(30, 30, 0, 30);
                    btn.setLayoutParams(params);
                    kuaidi_search_history.addView(btn);
                }
                Button delete = new Button(SearchActivity.this);
                delete.setText(getString(R.string.delete_search_history));
                delete.setTextColor(Color.parseColor("#ff0000"));
                delete.setBackgroundColor(Color.parseColor("#ffffff"));
                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        try {
                            // Deletes all Search rows; listsearch and the buttons keep the old
                            // entries until the next onResume reload.
                            db.delete(Search.class);
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                        kuaidi_search_history.setVisibility(View.GONE);
                    }
                });
                delete.setLayoutParams(params);
                kuaidi_search_history.addView(delete);
            } else
                kuaidi_search_history.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toSearch(String keyword) {
        // The keyword goes in the "key" extra; request code 1 makes onActivityResult get called
        // when that screen returns.
        Intent intent = new Intent(x.app(), EnglishGoodsSerachActivity.class);
        intent.putExtra("key", keyword);
        startActivityForResult(intent, 1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. Clearing the box fires the
        // TextWatcher, which brings the history view back.
        if (resultCode == 1) {
            kuaidi_index_search_edit.setText("");
        }
    }

    private void initDB() {
        // Opens "enyiwugou.db" at version 1 and turns on write-ahead logging each time it opens.
        // The upgrade listener is empty, so raising the version runs no migration.
        daoConfig = new DbManager.DaoConfig().setDbName("enyiwugou.db").setDbVersion(1).setDbOpenListener(new DbManager.DbOpenListener() {
            @Override
            public void onDbOpened(DbManager db) {
                db.getDatabase().enableWriteAheadLogging();
            }
        }).setDbUpgradeListener(new DbManager.DbUpgradeListener() {
            @Override
            public void onUpgrade(DbManager db, int oldVersion, int newVersion) {

            }
        });
    }


    /**
     * Binds each suggestion string to the tv_content view of its row layout.
     */
    private class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public SearchAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(com.jallatix.base.R.id.tv_content, item);
        }
    }
}
