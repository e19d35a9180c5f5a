package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;

public class Goods_Online_Detail_View extends ShareBaseActivity implements
		OnClickListener {
	Dialog dialog, dialog2;
	Dialog setProperty;
	private productModel pmodel;

	public String returnPrice(String sl, String priceListString) {
		try {
			// Tiers are scanned from last to first, so the last tier matching the quantity wins.
			// Tiers 1–9 at 10 and 10–0 at 8 with sl "12" return "8".
			for (int i = pmodel.getDetail().getSdiProductsPriceList().size() - 1; i >= 0; i--) {
				long startNumber = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getStartNumber());
				long endNumber = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getEndNumber());
				long price = Long.valueOf(pmodel
						.getDetail()
						.getSdiProductsPriceList().get(i)
						.getSellPrice());
				// An endNumber of zero or less marks an open-ended tier with no upper limit.
				if (endNumber > 0) {
					if (Long.valueOf(sl) >= Long.valueOf(startNumber)
							&& Long.valueOf(sl) <= Long.valueOf(endNumber)) {
						return String.valueOf(price);
					}
				} else {
					if (Long.valueOf(sl) >= Long.valueOf(startNumber)) {
						return String.valueOf(price);
					}
				}
			}

		} catch (Exception e) {
			DefaultToast.shortToast(this, "获取阶梯价失败");
		}
		return "0";
	}

	// 不能购买自己商品弹出框
	public void createDialogCanNotBuy() {
		// This local dialog shadows the field, so the listener dismisses only this instance.
		final Dialog dialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获得对话框的布局
		View dialogView = inflater.inflate(R.layout.alterdialog_layout,
				null);
		dialog.setContentView(dialogView);
		// 点击空白区域取消对话框显示
		dialog.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setVisibility(View.GONE);
		Button certainButton = (Button) dialogView
				.findViewById(R.id.alterDialog_sureButton);
		TextView titleText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_title);
		titleText.setVisibility(View.VISIBLE);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_content);
		contentText.setVisibility(View.GONE);
		titleText.setText("您不能购买自己店铺里的商品");
		certainButton.setText(this.getResources().getString(R.string.queding));
		certainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// 加入购物车弹出框
	public void createDialogAddCartSucc() {

		// Each call replaces the field, and the listeners dismiss whichever dialog it holds then.
		dialog2 = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 获得对话框的布局
		View dialogView = inflater.inflate(R.layout.alterdialog_layout,
				null);
		dialog2.setContentView(dialogView);
		// 点击空白区域取消对话框显示
		dialog2.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) dialogView
				.findViewById(R.id.alterDialog_cancelButton);
		Button certainButton = (Button) dialogView
				.findViewById(R.id.alterDialog_sureButton);
		TextView titleText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_title);
		TextView contentText = (TextView) dialogView
				.findViewById(R.id.alter_dialog_content);
		contentText.setVisibility(View.GONE);
		titleText.setText("商品已加入购物车");
		certainButton.setText("去购物车");
		certainButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				Intent intent = new Intent(Goods_Online_Detail_View.this,
						MainIndexActivity.class);
				intent.putExtra("address", 3);
				intent.putExtra("come_menu", true);
				startActivity(intent);

				// This must follow startActivity directly for the slide animation to apply.
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		cancelButton.setText("再逛逛");
		cancelButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				// "再逛逛" also closes the property dialog if it is still open.
				if (setProperty != null && setProperty.isShowing()) {
					setProperty.dismiss();
				}
			}
		});
		dialog2.show();
	}

}
