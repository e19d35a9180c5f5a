/*
 * Shows the signed-in shop's payment QR code. It sends the user to login when no shop id is set.
 * Otherwise it shows the shop name and draws a QR code of a cashier address that carries the shop
 * id. Layout and views come from xUtils annotations.
 */
package com.jallatix.balance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.User;

import java.util.Hashtable;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_code_pay_layout)
public class MyCodePayActivity extends com.jallatix.creditpayment.activitys.BaseActivity {
	@ViewInject(R.id.activity_my_code_pic)
	private ImageView pic;
	@ViewInject(R.id.activity_my_code_loginid)
	private TextView loginid;
	@ViewInject(R.id.activity_my_code_name)
	private TextView name;
	@ViewInject(R.id.layout_top_title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The injected views are used right after super.onCreate, so injection must be complete by
		// then.
		super.onCreate(savedInstanceState);
		title.setText("收款二维码");
		BuyerBalance.is_load = true;
		// is_load has already been set above. With an empty shop id, the login screen is started
		// and this activity stays open without a code.
		if (User.shopId.length() == 0){
			startActivity(new Intent(x.app(),LoginActivity.class));
			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
			return;
		}
		loginid.setText(User.shopName);
		String url = "http://wap.mall.example/cashier?shop_id=" +User.shopId;
		// Both sides are 250 dp converted to pixels, so the code is square at any density.
		pic.setImageBitmap(createQRImage(url,DensityUtils.dp2px(x.app(),250), DensityUtils.dp2px(x.app(),250)));

	}

	/**
	 * 生成二维码
	 */
	public Bitmap createQRImage(String url, final int width, final int height) {
		// Returns null for a null or empty URL and when zxing fails to encode.
		try {
			//判断URL合法性
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8"); //编码类型，目前zxing支持：UTF8、UTF-16、ISO-8859-1等
			BitMatrix bitMatrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);
			// Holds one ARGB int per pixel in row-major order: with width 4, cell x=1, y=2 lands
			// at index 2*4+1 = 9. Set cells become opaque black and all others opaque white.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}

		return null;
	}

}
