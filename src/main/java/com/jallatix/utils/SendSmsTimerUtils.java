package com.jallatix.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The count-down of a "send code" button: while it runs the button is off, shows the seconds
 * left and the counting background; at the end it says "重新获取" and is on again.
 */
public class SendSmsTimerUtils extends CountDownTimer {

	private final TextView textView;
	private final int enabledBackground;
	private final int countingBackground;

	public SendSmsTimerUtils(TextView textView, long millisInFuture, long countDownInterval,
							 int enabledBackground, int countingBackground) {
		super(millisInFuture, countDownInterval);
		this.textView = textView;
		this.enabledBackground = enabledBackground;
		this.countingBackground = countingBackground;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		textView.setClickable(false);
		textView.setEnabled(false);
		textView.setText(millisUntilFinished / 1000 + "s");
		textView.setBackgroundResource(countingBackground);
	}

	@Override
	public void onFinish() {
		textView.setText("重新获取");
		textView.setClickable(true);
		textView.setEnabled(true);
		textView.setBackgroundResource(enabledBackground);
	}
}
