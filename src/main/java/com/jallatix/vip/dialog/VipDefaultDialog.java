/*
 * Builds a confirm/cancel dialog from the dialog_vip_default layout, with a title, a message, two
 * buttons and a close icon, each filled from values stored by the chained setters. onCreate binds
 * the views, runs refreshView to apply those values and then attaches the click handlers; show()
 * runs refreshView again so later setter calls reach the screen. The close icon dismisses the
 * dialog. Confirm and cancel just call the matching OnClickBottomListener method when a listener
 * is set and leave dismissing to it.
 */
package com.jallatix.vip.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.shopapp.R;

public class VipDefaultDialog extends Dialog {

	private TextView titleTv;
	private TextView messageTv;
	private String message;
	private String title;
	private String positive;
	private String negtive;
	private Button positiveBn;
	private Button negtiveBn;
	/**
	 * Selects the styling in refreshView: "b" means a blue confirm button and black text, "0"
	 * means an orange button and orange text, and other values keep whatever colors the views
	 * already have.
	 */
	public String color = "b";
	/**
	 * 1 shows rel_del_lay; 0 or any other number hides it.
	 */
	public int cal = 0;

	private ImageButton imb_dialog_cal;

	public RelativeLayout rel_del_lay;
	/**
	 * Stays null until setOnClickBottomListener is called; the button handlers check for null, so
	 * clicks before that do nothing.
	 */
	public OnClickBottomListener onClickBottomListener;

	public interface OnClickBottomListener {
		public void onVipSaveClick();

		public void onVipCancleClick();

	}

	public VipDefaultDialog(Context context) {
		super(context, R.style.VipDialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_vip_default);
		setCanceledOnTouchOutside(false);
		// View lookup comes before refreshView and initEvent because both use the bound fields.
		initView();
		refreshView();
		initEvent();
	}

	private void initEvent() {
		imb_dialog_cal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		positiveBn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onVipSaveClick();
				}
			}
		});
		negtiveBn.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onClickBottomListener != null) {
					onClickBottomListener.onVipCancleClick();
				}
			}
		});
	}

	private void initView() {
		titleTv = (TextView) findViewById(R.id.tv_vip_default_title);
		messageTv = (TextView) findViewById(R.id.tv_vip_default_text);
		rel_del_lay = (RelativeLayout) findViewById(R.id.rel_del_lay);
		imb_dialog_cal = (ImageButton) findViewById(R.id.imb_dialog_cal);
		positiveBn = (Button) findViewById(R.id.btn_vip_default_save);
		negtiveBn = (Button) findViewById(R.id.btn_vip_default_cancle);
	}

	public VipDefaultDialog setOnClickBottomListener(OnClickBottomListener onClickBottomListener) {
		this.onClickBottomListener = onClickBottomListener;
		return this;
	}

	/**
	 * Pushes the stored strings onto the views and must not run before onCreate, when the view
	 * fields are still null. A missing title hides the title view, and missing button labels use
	 * the defaults 确定 and 取消.
	 */
	private void refreshView() {
		if (!TextUtils.isEmpty(title)) {
			titleTv.setText(title);
			titleTv.setVisibility(View.VISIBLE);
		} else {
			titleTv.setVisibility(View.GONE);
		}
		// The message is only written when non-empty, so an empty value keeps the previous text.
		if (!TextUtils.isEmpty(message)) {
			messageTv.setText(message);
		}
		if (!TextUtils.isEmpty(positive)) {
			positiveBn.setText(positive);
		} else {
			positiveBn.setText("确定");
		}
		if (!TextUtils.isEmpty(negtive)) {
			negtiveBn.setText(negtive);
		} else {
			negtiveBn.setText("取消");
		}
		if (cal == 1) {
			rel_del_lay.setVisibility(View.VISIBLE);
		} else {
			rel_del_lay.setVisibility(View.GONE);
		}
		if ("b".equals(color)) {
			positiveBn.setBackgroundResource(R.drawable.button_vip_blue);
			titleTv.setTextColor(Color.parseColor("#000000"));
			messageTv.setTextColor(Color.parseColor("#000000"));
		} else if("0".equals(color)){
			positiveBn.setBackgroundResource(R.drawable.button_orange);
			titleTv.setTextColor(Color.parseColor("#fe6c0c"));
			messageTv.setTextColor(Color.parseColor("#fe6c0c"));
		}

	}

	public void show() {
		// super.show() creates the dialog on first use, which binds the views refreshView needs;
		// values set after creation appear from here on.
		super.show();

		refreshView();

	}

	public String getMessage() {
		return message;
	}

	public VipDefaultDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public String getTitle() {
		return title;
	}

	public VipDefaultDialog setTitle(String title) {
		this.title = title;
		return this;
	}

	public String getPositive() {
		return positive;
	}

	public VipDefaultDialog setPositive(String positive) {
		this.positive = positive;
		return this;
	}

	public String getNegtive() {
		return negtive;
	}

	public VipDefaultDialog setNegtive(String negtive) {
		this.negtive = negtive;
		return this;
	}

}
