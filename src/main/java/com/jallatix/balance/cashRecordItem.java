/*
 * Shows the details of one cash withdrawal taken from the "record" intent extra as a
 * TiXianBean.TradeListBean: status, amount, time, and bank with logo. The bank name and logo come
 * from BankList when the bank code is known, and the record's Chinese bank type text is used
 * otherwise.
 */
package com.jallatix.balance;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallatix.balance.models.TiXianBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DateUtil;

import org.xutils.x;

public class cashRecordItem extends BaseActivity {

	/**
	 * 信息
	 */
	private TiXianBean.TradeListBean record;

	private TextView tixian_status;
	private TextView tixian_money;
	private TextView tixian_bank_;
	private TextView tixian_bank;
	private TextView tixian_time;
	private ImageView bank_logo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cash_record_item_layout);

		// The extra must be present and of this serialized type, since its getters are called
		// without checks below.
		record = (TiXianBean.TradeListBean) getIntent().getSerializableExtra("record");
		tixian_status = (TextView) findViewById(R.id.tixian_status);
		tixian_money = (TextView) findViewById(R.id.tixian_money);
		tixian_bank_ = (TextView) findViewById(R.id.tixian_bank_);
		tixian_bank = (TextView) findViewById(R.id.tixian_bank);
		tixian_time = (TextView) findViewById(R.id.tixian_time);
		bank_logo = (ImageView) findViewById(R.id.bank_logo);
		BankList bank = BankList.getName(record.getBankType());
		if (bank == null) {
			tixian_bank_.setText(record.getBankTypeChinese());
			tixian_bank.setText(record.getBankTypeChinese());
		} else {
			x.image().bind(bank_logo, "assets://bank/" + bank.getBankPic() + ".png");
			tixian_bank_.setText(bank.getBankName());
			// Example: card number "6222020200112233" gives "Name(2233)". Numbers of four or fewer
			// characters, and the ZFBBANK and WXBANK codes, show the bank name alone.
			if (record.getCardNo().length() > 4 && !record.getBankType().equals(BankList.ZFBBANK.getBankCode())
					&& !record.getBankType().equals(BankList.WXBANK.getBankCode())) {
				tixian_bank.setText(bank.getBankName() + "(" + record.getCardNo().substring(record.getCardNo().length() - 4) + ")");
			} else {
				tixian_bank.setText(bank.getBankName());
			}
		}
		// applyTime is stored as text and must parse as a long timestamp.
		tixian_time.setText(DateUtil.parseToStringDateTime(Long.valueOf(record.getApplyTime())));
		// Amount is in hundredths and shown without the minus sign used in the list, e.g. 12345 →
		// "123.45".
		tixian_money.setText(String.format("%.2f", (float) record.getTransAmount() / 100));
		tixian_status.setText(CashStatus.getName(Integer.valueOf(record.getStatus())));

	}

	@Override
	public void goback(View v) {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		super.onBackPressed();
	}

}
