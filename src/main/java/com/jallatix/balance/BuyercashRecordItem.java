/*
 * Shows one cash-withdrawal record received through the intent extra "record": bank name and logo,
 * the card's last four digits, the application time, the amount and the status. Everything is
 * filled in once in onCreate, using the same BankList, DateUtil and CashStatus lookups as the list
 * rows.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import org.xutils.x;

public class BuyercashRecordItem extends BaseActivity{
	private record_ record;
	private TextView tixian_status,tixian_money,tixian_bank_,tixian_bank,tixian_time;
	private ImageView bank_logo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_record_item_layout);
		// The extra must be present; if it is null, reading record.bankType below throws.
		record=(record_)getIntent().getSerializableExtra("record");
		tixian_status=(TextView)findViewById(R.id.tixian_status);
		tixian_money=(TextView)findViewById(R.id.tixian_money);
		tixian_bank_=(TextView)findViewById(R.id.tixian_bank_);
		tixian_bank=(TextView)findViewById(R.id.tixian_bank);
		tixian_time=(TextView)findViewById(R.id.tixian_time);
		bank_logo=(ImageView)findViewById(R.id.bank_logo);
		BankList bankList=BankList.getName(record.bankType.trim());
		if(bankList==null){
			tixian_bank_.setText(record.bankType);
			// substring needs cardNo to have at least four characters; for example "6222001234"
			// shows "(1234)".
			tixian_bank.setText(record.bankType+"("+record.cardNo.substring(record.cardNo.length()-4)+")");
		}else{
			x.image().bind(bank_logo, "assets://bank/"+bankList.getBankPic()+".png");
			tixian_bank_.setText(bankList.getBankName());
			tixian_bank.setText(bankList.getBankName()+"("+record.cardNo.substring(record.cardNo.length()-4)+")");
		}
		tixian_time.setText(DateUtil.parseToStringDateTime(record.applyTime));
		// Unlike the list row, the amount has no minus sign; for example 12345 gives "123.45".
		tixian_money.setText(String.format("%.2f", record.transAmount/100f));
		// status is parsed as an int, so a non-numeric value throws NumberFormatException here.
		tixian_status.setText(CashStatus.getName(Integer.valueOf(record.status)));
	}
	/**
	 * 返回按钮
	 */
	@Override
	public void goback(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}
}
