/*
 * Search screen that hosts a single GuojiFragment in fl_content, beneath a search box prefilled
 * from the "content" extra. getData adds the fragment with that text as its "searchStr", or reuses
 * one already there. Pressing the keyboard's search key gives the fragment a new bundle and calls
 * refreshSearch to reload page 1. When "isFrom" is "more_page", the box is hidden and the title
 * becomes the text followed by "专线".
 */
package com.jallatix.guoji;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;

public class GuojiSearchActivity extends MBaseActivity implements View.OnClickListener {
    private GuojiFragment guojiFragment;
    private EditText et_content;
    private TextView tv_fabu;
    private ImageView iv_more;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guoji_search);
        setUI();
    }

    private void setUI() {
        TextView layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        layout_top_title.setText("国际专线");
        tv_fabu = (TextView) findViewById(R.id.tv_fabu);
        tv_fabu.setOnClickListener(this);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        iv_more.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        // The box must be filled before getData runs, because getData reads it for the first
        // search.
        et_content.setText(getIntent().getStringExtra("content"));
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    Bundle bundle = new Bundle();
                    bundle.putString("searchStr", et_content.getText().toString());
                    // The new bundle holds only "searchStr", so the fragment never sees a "type"
                    // of "all" and loads no saved history.
                    guojiFragment.setArguments(bundle);
                    guojiFragment.refreshSearch();
                }
                // Returning false leaves the keyboard's own handling of the action in place.
                return false;
            }
        });
        if (TextUtils.equals(getIntent().getStringExtra("isFrom"), "more_page")) {
            et_content.setVisibility(View.GONE);
            // Uses the text just set from the "content" extra, so the title reads as that value
            // plus "专线".
            layout_top_title.setText(et_content.getText().toString() + "专线");
        }
        getData();
    }

    private void getData() {
        // add rather than replace. A fragment restored into fl_content is reused, so only one
        // fragment sits in fl_content.
        if (getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof GuojiFragment) {
            // A reused fragment keeps its own arguments; only the reference is taken so the search
            // listener can reach it.
            guojiFragment = (GuojiFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content);
            return;
        }
        guojiFragment = new GuojiFragment();
        Bundle bundle = new Bundle();
        bundle.putString("searchStr", et_content.getText().toString());
        guojiFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, guojiFragment).commit();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }
}
