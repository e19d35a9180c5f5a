package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;

import com.jallatix.shopapp.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The buyer's investment entry: leads to the balance treasure, the fixed-term products and the
 * newcomer offer, handing on the bound cards ("bindlist") it was given.
 */
public class IndexYongJin extends SimpleListActivity {
    private static final Class<?>[] TARGETS = {YiWuBao.class, RegularFinancial.class, NewUserBalance.class};

    private List<bankInfo> bindlist;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("投资理财");
        bindlist = (List<bankInfo>) getIntent().getSerializableExtra("bindlist");
        if (bindlist == null) {
            bindlist = new ArrayList<>();
        }
        setRows(Arrays.asList("余额理财", "定期理财", "新手专享"));
    }

    @Override
    protected void onRowClick(int position) {
        Intent intent = new Intent(this, TARGETS[position]);
        intent.putExtra("bindlist", (Serializable) bindlist);
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
