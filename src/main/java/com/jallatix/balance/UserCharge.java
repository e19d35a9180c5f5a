/*
 * Deprecated first step of a recharge. It reads cardOwner, isBindBank and bindlist from the intent
 * and shows the first card whose status is "1", or a card picked in BuyersetDefBank (result
 * 100099). It limits the amount input to two decimals, converts it to hundredths, passes it and
 * the card to UserChargePay, and closes itself.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

import java.util.List;

import org.xutils.x;

@Deprecated
public class UserCharge extends BaseActivity {

	private TextView user_charge_toselectbank_name;
	private ImageView user_charge_toselectbank_pic;
	private EditText user_charge_money_edit;
	RelativeLayout user_charge_toselectbank;
	RelativeLayout user_charge_notbind;
	private TextView user_charge_notbindtext;
	bankInfo binf;
	/**
	 * The amount in hundredths after rounding; it is stored as a double but sent as an int.
	 */
	double countMoney;
	/**
	 * 是否绑定银行卡，为0代表没有绑定
	 */
	double isBindBank;
	private String cardOwner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_charge_layout);
		setUI();
		cardOwner = getIntent().getStringExtra("cardOwner");
		// Reads an int extra into a double field; a missing extra gives 0, which means unbound.
		isBindBank = getIntent().getIntExtra("isBindBank", 0);
		if (isBindBank == 0) {
			// When unbound, the notbind row keeps this prompt and a tap on it opens BuyerAddBank.
			user_charge_notbindtext.setText("还未绑定银行卡,去绑定");
		} else {
			List<bankInfo> lists = (List<bankInfo>) getIntent().getSerializableExtra("bindlist");
			if (lists != null && lists.size() > 0) {
				for (bankInfo b : lists) {
					// Takes the first card with status "1". If there is none, binf stays null and
					// the layout is left as it is.
					if (b.getStatus().equals("1")) {
						binf = b;
						break;
					}
				}
				if (binf != null) {
					user_charge_notbind.setVisibility(View.GONE);
					user_charge_toselectbank.setVisibility(View.VISIBLE);
					// When BankList has no entry for the type, the raw bank type text is shown
					// instead of a name and icon.
					BankList bl = BankList.getName(binf.getBankType());
					if (bl != null) {
						x.image().bind(user_charge_toselectbank_pic, "assets://bank/" + bl.getBankPic() + ".png");
						// Only the last four digits are shown; for example, a number ending in
						// 5678 shows as "Name(5678)".
						user_charge_toselectbank_name.setText(
								bl.getBankName() + "(" + binf.getCardNo().substring(binf.getCardNo().length() - 4) + ")");
					} else {
						user_charge_toselectbank_name
								.setText(binf.getBankType() + "(" + binf.getCardNo().substring(binf.getCardNo().length() - 4) + ")");
					}
				}
			}
		}
	}

	private void setUI() {
		user_charge_notbindtext = (TextView) findViewById(R.id.user_charge_notbindtext);
		user_charge_notbind = (RelativeLayout) findViewById(R.id.user_charge_notbind);
		user_charge_notbind.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The same row leads to adding a card when unbound, or to choosing among the bound
				// cards otherwise.
				if (isBindBank == 0) {
					Intent intent = new Intent(UserCharge.this, BuyerAddBank.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(UserCharge.this, BuyersetDefBank.class);
					intent.putExtra("cardOwner", cardOwner);
					startActivityForResult(intent, 100);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}
		});
		user_charge_toselectbank = (RelativeLayout) findViewById(R.id.user_charge_toselectbank);
		user_charge_toselectbank.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserCharge.this, BuyersetDefBank.class);
				intent.putExtra("cardOwner", cardOwner);
				startActivityForResult(intent, 100);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		user_charge_toselectbank_pic = (ImageView) findViewById(R.id.user_charge_toselectbank_pic);
		user_charge_toselectbank_name = (TextView) findViewById(R.id.user_charge_toselectbank_name);
		user_charge_money_edit = (EditText) findViewById(R.id.user_charge_money_edit);
		user_charge_money_edit.addTextChangedListener(new TextWatcher() {
			// 小数点后最多保留两位
			public void afterTextChanged(Editable edt) {
				String temp = edt.toString();
				int posDot = temp.indexOf(".");
				// Returns when there is no dot or the dot comes first, so ".123" is not trimmed.
				if (posDot <= 0)
					return;
				// For "12.345", posDot is 2 and 6 - 2 - 1 = 3 > 2, so delete(5, 6) leaves "12.34".
				// Each delete fires this again, so a pasted "1.2345" is cut down to "1.23" one
				// character at a time.
				if (temp.length() - posDot - 1 > 2) {
					edt.delete(posDot + 3, posDot + 4);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 选择银行卡后返回
		if (resultCode == 100099) {
			// Shows the chosen card the same way onCreate does.
			binf = (bankInfo) data.getSerializableExtra("bankInfo");
			user_charge_notbind.setVisibility(View.GONE);
			user_charge_toselectbank.setVisibility(View.VISIBLE);
			BankList bl = BankList.getName(binf.getBankType());
			if (bl != null) {
				x.image().bind(user_charge_toselectbank_pic, "assets://bank/" + bl.getBankPic() + ".png");
				user_charge_toselectbank_name
						.setText(bl.getBankName() + "(" + binf.getCardNo().substring(binf.getCardNo().length() - 4) + ")");
			} else {
				user_charge_toselectbank_name.setText(binf.getBankType() + "(" + binf.getCardNo().substring(binf.getCardNo().length() - 4) + ")");
			}
		}
	}

	/**
	 * 充值逻辑，要传入银行账号和充值的金额
	 * 
	 * @param v
	 */
	public void quchongzhi(View v) {
		// The card row becomes visible only once a card has been shown, so this check stands for
		// "a card is chosen".
		if (user_charge_toselectbank.getVisibility() != View.VISIBLE) {
			DefaultToast.shortToast(this, "请先设置银行卡");
			return;
		}
		if (user_charge_money_edit.getText().toString().length() == 0) {
			DefaultToast.shortToast(this, "请输入充值金额");
			return;
		}
		// 金额转换成分
		try {
			// Rounding absorbs floating error: 0.29 * 100 is 28.999999999999996 and rounds to 29.
			// For example, "12.34" gives 1234.
			countMoney = Math.round(Double.parseDouble(user_charge_money_edit.getText().toString()) * 100);
		} catch (NumberFormatException e) {
			// Input such as "." parses as no number and gets the same prompt.
			DefaultToast.shortToast(this, "请输入充值金额");
			return;
		}
		Intent intent = new Intent(UserCharge.this, UserChargePay.class);
		intent.putExtra("bankInfo", binf);
		// UserChargePay reads this value with getIntExtra, which is why it is cast to int.
		intent.putExtra("countMoney", (int) countMoney);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// This screen is closed, so backing out of the payment screen does not return here.
		this.finish();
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
