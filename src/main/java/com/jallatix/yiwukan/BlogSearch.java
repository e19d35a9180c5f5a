/*
 * Search screen for blog posts or users. The user types a keyword or taps a saved one, and the
 * screen opens BlogSearchBlog or BlogSearchUser with the keyword in the "keys" extra. A toggled
 * menu sets the label of the type button, and that label is the only record of which search to
 * run. Each submitted keyword is stored through DBHelper on a background thread. The stored
 * keywords fill the history list when the screen is built. The helper is opened in setListView and
 * closed in onDestroy.
 */
package com.jallatix.yiwukan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jallatix.db.DBHelper;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.x;

public class BlogSearch extends CheckWifiActivity {

    EditText blogSearchEditText;
    Button blogSearchSubmitButton;
    Button blogSearchClearWordsButton;
    Button blogSearchTypeButton;
    LinearLayout blogSearchMenuLayout;
    Button blogSearchMenuButton1;
    Button blogSearchMenuButton2;
    Button blogSearchClearKeysButton;
    ListView blogSearchListView;
    /**
     * Binds the "keys" value of each map in list to the text view of one history row.
     */
    SimpleAdapter adp;

    /**
     * Opened for the current User.userId, so the search history is kept per user.
     */
    DBHelper mDbHelper;

    /**
     * History rows from the helper; each map holds the keyword under "keys".
     */
    ArrayList<HashMap<String, Object>> list;

    /**
     * The last trimmed keyword that was submitted; the background save reads this field when it
     * runs.
     */
    String searchKeyString = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_blog_search);
        // setUi ends by calling setListView, so mDbHelper is assigned before any of its listeners
        // can fire.
        setUi();
    }

    private void setUi() {
        ((ImageButton) findViewById(R.id.layout_top_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.layout_top_title)).setText("搜索");

        //获得控件
        blogSearchTypeButton = (Button) findViewById(R.id.blogSearchTypeButton);
        blogSearchClearWordsButton = (Button) findViewById(R.id.blogSearchClearWordsButton);
        blogSearchSubmitButton = (Button) findViewById(R.id.blogSearchSubmitButton);
        blogSearchMenuButton1 = (Button) findViewById(R.id.blogSearchMenuButton1);
        blogSearchMenuButton2 = (Button) findViewById(R.id.blogSearchMenuButton2);
        blogSearchEditText = (EditText) findViewById(R.id.blogSearchEditText);
        blogSearchMenuLayout = (LinearLayout) findViewById(R.id.blogSearchMenuLayout);

        //设置监听
        blogSearchTypeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A menu that is INVISIBLE also counts as not visible here, so a click shows it.
                if(blogSearchMenuLayout.getVisibility() != View.VISIBLE){
                    blogSearchMenuLayout.setVisibility(View.VISIBLE);
                }else{
                    blogSearchMenuLayout.setVisibility(View.GONE);
                }
            }});

        blogSearchClearWordsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blogSearchEditText.setText("");
                // Setting the text to "" also makes afterTextChanged see length 0 and hide this
                // button.
                blogSearchClearWordsButton.setVisibility(View.INVISIBLE);
            }});

        blogSearchMenuButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label is the search-type state; the submit and history handlers
                // compare it against "帖子".
                blogSearchTypeButton.setText("帖子");
                blogSearchMenuLayout.setVisibility(View.GONE);
            }});

        blogSearchMenuButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                blogSearchTypeButton.setText("用户");
                blogSearchMenuLayout.setVisibility(View.GONE);
            }});

        blogSearchSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming turns " abc " into "abc", and input of only spaces becomes "", which
                // reaches the toast branch.
                searchKeyString = blogSearchEditText.getText().toString().trim();	//Remove spaces

                if (!searchKeyString.equals("")) {

                    // Any label other than exactly "帖子" sends the keyword to the user search.
                    if(blogSearchTypeButton.getText().toString().equals("帖子")){
                        Intent intent_post = new Intent(BlogSearch.this, BlogSearchBlog.class);
                        intent_post.putExtra("keys", searchKeyString);
                        startActivity(intent_post);
                    }else{
                        Intent intent_user = new Intent(BlogSearch.this, BlogSearchUser.class);
                        intent_user.putExtra("keys", searchKeyString);
                        startActivity(intent_user);
                    }
                    // Called right after startActivity so the new screen slides in from the right.
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                    Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a new thread so the database write does not block the click
                            // handler.
                            mDbHelper.blogKeysAdd(searchKeyString);
                        }
                    };

                    new Thread(run).start();

                } else {
                    // Uses the xUtils application context rather than this activity.
                    DefaultToast.shortToast(x.app(), "请填写关键字");
                }
            }}
        );

        blogSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start,int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field holds at least one character, typed
                // or set in code.
                if(blogSearchEditText.length()>0)
                    blogSearchClearWordsButton.setVisibility(View.VISIBLE);
                else
                    blogSearchClearWordsButton.setVisibility(View.INVISIBLE);
            }
        });

        setListView();
    }

    private void setListView() {

        blogSearchListView = (ListView) findViewById(R.id.blogSearchListView);
        blogSearchClearKeysButton = (Button) findViewById(R.id.blogSearchClearKeysButton);

        mDbHelper = new DBHelper(this, User.userId);
        mDbHelper.open();

        // The history is read once when the screen is built; no other method in this class reloads
        // list or notifies adp.
        list = mDbHelper.blogKeysList();

        adp = new SimpleAdapter(this,
                list,
                R.layout.blog_search_item,
                new String[] {
                        "keys"
                },
                new int[] {
                        R.id.blogSearchItemKeyTextView
                }
        );

        blogSearchListView.setAdapter(adp);
        blogSearchListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // getItemAtPosition returns the map from list, and its "keys" entry is the saved
                // keyword.
                String temp = ((HashMap<String, Object>) blogSearchListView.getItemAtPosition(arg2))
                        .get("keys").toString();

                // Routes the same way as submit, but the tapped keyword is not saved again.
                if(blogSearchTypeButton.getText().toString().equals("帖子")){
                    Intent intent_post = new Intent(BlogSearch.this, BlogSearchBlog.class);
                    intent_post.putExtra("keys",temp);
                    startActivity(intent_post);
                }else{
                    Intent intent_user = new Intent(BlogSearch.this, BlogSearchUser.class);
                    intent_user.putExtra("keys",temp);
                    startActivity(intent_user);
                }

                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        blogSearchClearKeysButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes all stored keywords and then hides the whole list view instead of
                // emptying the adapter.
                mDbHelper.blogKeysDeleteAll();
                blogSearchListView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes first, then plays the reverse slide so the screen leaves to the right.
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    @Override
    protected void onDestroy() {
        // Any exception from close is ignored so super.onDestroy still runs.
        try {
            mDbHelper.close();
        } catch (Exception e) {
        }
        super.onDestroy();
    }
}
