/*
 * Lists the bank names from BankList.getBankList in array order. On a tap it returns that bank's
 * name and code to the caller with result code 20001 and closes.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;

import com.jallatix.shopapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the bank of a debit card to bind: answers result 20001 with "bankname" and "bankcode".
 */
public class SelectBank extends SimpleListActivity {
    /** Result code of a picked bank. */
    public static final int RESULT_BANK = 20001;

    /**
     * Kept so that a row position maps back to the same bank, since the rows are built from it in
     * the same order.
     */
    private BankList[] banks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleView.setText("选择银行");
        banks = BankList.getBankList();
        List<String> names = new ArrayList<>();
        for (BankList bank : banks) {
            names.add(bank.getBankName());
        }
        setRows(names);
    }

    @Override
    protected void onRowClick(int position) {
        Intent data = new Intent();
        // Both extras come from the same array entry, so the name and the code always match.
        data.putExtra("bankname", banks[position].getBankName());
        data.putExtra("bankcode", banks[position].getBankCode());
        setResult(RESULT_BANK, data);
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
