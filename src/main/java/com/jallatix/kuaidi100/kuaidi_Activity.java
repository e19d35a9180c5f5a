/*
 * Entry screen for tracking a waybill. The user can type a number, start the code scanner, or tap
 * a past search. Each typed search of at least 7 characters is saved to the per-user xUtils
 * database, then KuaidiSearchActivity is opened with the number as "postid". On creation,
 * sethistory reads that user's saved rows and builds one button per distinct key, followed by a
 * button that deletes the whole history.
 */
package com.jallatix.kuaidi100;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.jallatix.creditpayment.ZXingCodeNew.CaptureActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.xutils.DbManager;
import org.xutils.db.sqlite.WhereBuilder;

public class kuaidi_Activity extends Activity {
    private ImageButton kuaidi_index_search_back;
    Button kuaidi_index_search_sao;
    Button kuaidi_index_search;
    EditText kuaidi_index_search_edit;
    DbManager db;
    Handler handler;
    LinearLayout kuaidi_search_history;
    ScrollView kuaidi_search_history_s;
    /**
     * A TreeSet, so the history buttons show each key once, in sorted string order rather than the
     * order the database returns.
     */
    TreeSet<String> searchList = new TreeSet<String>();
    List<kuaidi> listsearch = new ArrayList<kuaidi>();
    private InputMethodManager imm;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kuaidi_cha_layout);
        if (db == null) {
            // The database is opened for the current User.userId, so each user has their own
            // history.
            db= initXutils.initDB(User.userId);
        }
        imm =(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        setHandler();
        setUI();
    }
    private void setUI() {
        kuaidi_index_search_edit = (EditText) findViewById(R.id.kuaidi_index_search_edit);
        kuaidi_index_search_back = (ImageButton) findViewById(R.id.kuaidi_index_search_back);
        kuaidi_index_search_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(kuaidi_index_search_edit.getWindowToken(), 0);
                finish();
                overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
            }
        });
        kuaidi_index_search_sao = (Button) findViewById(R.id.kuaidi_index_search_sao);
        kuaidi_index_search_sao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner with the extras "kuaidi" = true and "from" = "3"; this screen
                // expects no result back from it.
                Intent intent = new Intent(kuaidi_Activity.this, CaptureActivity.class);
                intent.putExtra("kuaidi", true);
                intent.putExtra("from","3");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        kuaidi_index_search = (Button) findViewById(R.id.kuaidi_index_search);
        kuaidi_index_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String kaudi = kuaidi_index_search_edit.getText().toString();

                // Whitespace is trimmed only for the length check: "  12345 " trims to 5
                // characters and is rejected, while " 1234567" passes.
                if (kaudi.trim().length()<7){
                    DefaultToast.shortToast(kuaidi_Activity.this,"请输入正确快递单号");
                    return;
                }

                // A save failure is only logged, and the search still goes ahead.
                try {
                    kuaidi k = new kuaidi();
                    k.setUserid(User.userId);
                    k.setSearchkey(kaudi);
                    // The untrimmed text is stored, and every search adds a new row even if that
                    // number was searched before.
                    db.save(k);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                toSearch(kaudi);
            }
        });
        kuaidi_search_history_s = (ScrollView) findViewById(R.id.kuaidi_search_history_s);
        kuaidi_search_history = (LinearLayout) findViewById(R.id.kuaidi_search_history);
        sethistory();
    }
    private void setHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                }
            }
        };
    }

    private void sethistory() {
        try {
            listsearch = db.selector(kuaidi.class).where("userid", "=", User.userId).orderBy("id", true).findAll();
            // A null result is turned into an empty list, so the size check below takes the "no
            // history" branch.
            if (listsearch == null) {
                listsearch = new ArrayList<kuaidi>();
            }
            int a = listsearch.size();
            if (a > 0) {
                kuaidi_search_history_s.setVisibility(View.VISIBLE);
                for (int i = 0; i < a; i++) {
                    kuaidi kk = listsearch.get(i);
                    searchList.add(kk.getSearchkey());
                }
                // The same params object is shared by every history button.
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(0, 10, 0, 5);
                // Builds buttons from the deduplicated set: saved rows "9876543", "1234567",
                // "9876543" give two buttons, "1234567" then "9876543".
                for (final String text : searchList) {
                    Button b = new Button(kuaidi_Activity.this);
                    b.setText(text);
                    b.setBackgroundColor(Color.parseColor("#ffffff"));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a history entry fills the input and searches directly,
                            // without saving another row.
                            kuaidi_index_search_edit.setText(text);
                            toSearch(text);
                        }
                    });
                    b.setGravity(Gravity.LEFT);
                    b.setPadding(30, 30, 0, 30);
                    b.setLayoutParams(layoutParams3);
                    kuaidi_search_history.addView(b);
                }
                    // The delete button is appended after all the history buttons and shares their
                    // layout params.
                    Button b = new Button(kuaidi_Activity.this);
                    b.setText("删除搜索历史");
                    b.setTextColor(Color.parseColor("#ff0000"));
                    b.setBackgroundColor(Color.parseColor("#ffffff"));
                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Deletes every row for the current user; the buttons stay in the
                                // layout, and only their scroll container is hidden.
                                db.delete(kuaidi.class, WhereBuilder.b("userid", "=", User.userId));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            kuaidi_search_history_s.setVisibility(View.GONE);
                        }
                    });
                    b.setLayoutParams(layoutParams3);
                    kuaidi_search_history.addView(b);
            } else {
                // With no saved rows the history area stays hidden, and neither the list nor the
                // delete button is built.
                kuaidi_search_history_s.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(imm!=null){
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press, not auto-repeats, finishes the screen with the right-slide
        // animation before default handling continues.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
        return super.onKeyDown(keyCode, event);
    }
    private void toSearch(String text)
    {
        // Only "postid" is passed, so KuaidiSearchActivity queries without a carrier name or order
        // id.
        Intent intent = new Intent(kuaidi_Activity.this, KuaidiSearchActivity.class);
        intent.putExtra("postid", text);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
