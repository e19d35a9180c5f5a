package com.jallatix.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Money conversions. The server keeps amounts in fen (hundredths of a yuan); screens show and take
 * yuan. F2Y: fen to a yuan text ("1234" gives "12.34"); Y2F: yuan text to fen ("12.34" gives 1234).
 */
public class AmountUtils {

	private static final BigDecimal HUNDRED = new BigDecimal(100);

	/** Fen to yuan with two decimals: 1234 gives "12.34", 5 gives "0.05". */
	public static String changeF2Y(long amount) {
		return changeF2Y(amount, 2);
	}

	/** Fen to yuan with the given number of decimals: (1234, 1) gives "12.3". */
	public static String changeF2Y(long amount, int scale) {
		return BigDecimal.valueOf(amount).divide(HUNDRED).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Fen text to yuan with two decimals; text that is no number gives "0.00". */
	public static String changeF2Y(String amount) {
		BigDecimal fen = parse(amount);
		return fen.divide(HUNDRED).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Fen to yuan without trailing zeros: 1200 gives "12", 1250 gives "12.5". */
	public static String newChangeF2Y(long amount) {
		return plain(BigDecimal.valueOf(amount).divide(HUNDRED));
	}

	public static String newChangeF2Y(String amount) {
		return plain(parse(amount).divide(HUNDRED));
	}

	/** Yuan text to fen text: "12.3" gives "1230"; text that is no number gives "0". */
	public static String changeY2F(String amount) {
		return parse(amount).multiply(HUNDRED).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	/** Yuan to fen text: 12 gives "1200". */
	public static String changeY2F(long amount) {
		return BigDecimal.valueOf(amount).multiply(HUNDRED).toPlainString();
	}

	/** Yuan text to fen: "12.34" gives 1234; text that is no number gives 0. */
	public static long changeY2FByLong(String amount) {
		return parse(amount).multiply(HUNDRED).setScale(0, BigDecimal.ROUND_HALF_UP).longValue();
	}

	/**
	 * Lets the field take a price: at most two decimals, a leading "." becomes "0." and a leading
	 * zero is not followed by another digit.
	 */
	public static void setPricePoint(final EditText editText) {
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String text = s.toString();
				if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
					text = text.substring(0, text.indexOf(".") + 3);
					editText.setText(text);
					editText.setSelection(text.length());
				}
				if (text.startsWith(".")) {
					text = "0" + text;
					editText.setText(text);
					editText.setSelection(2);
				}
				if (text.startsWith("0") && text.length() > 1 && text.charAt(1) != '.') {
					editText.setText(text.substring(1));
					editText.setSelection(1);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private static BigDecimal parse(String amount) {
		if (TextUtils.isEmpty(amount)) {
			return BigDecimal.ZERO;
		}
		try {
			return new BigDecimal(amount.replace("¥", "").replace(",", "").trim());
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static String plain(BigDecimal value) {
		value = value.stripTrailingZeros();
		if (value.scale() < 0) {
			value = value.setScale(0);
		}
		return value.toPlainString();
	}
}
