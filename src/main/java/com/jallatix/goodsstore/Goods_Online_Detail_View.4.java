package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener{
	private TextView buyButton,buynow;//立即购买和加入购物车
	private ImageView goods_detail_back_bt,goodsinfo_more;
	private RelativeLayout goods_detail_shopname_layout;
	private TextView goods_detail_right_img;
	LinearLayout goods_detail_shoucang;
	private boolean isCollect=false;
	private String shopName;
	private LinearLayout goods_detail_kefu;
	private TextView goodsinfo_goods_link;
	private LinearLayout ProductInformationLoadingView;
	private TextView tixingwo;//提醒我
	CreatePopuWindow menuWindow;
	TextView btn_take_mes_text,btn_take_telephone_text,btn_take_moble_text;
	private String contact;
	private String telephone;
	private String mobile;
	private boolean isScreenAdvert;
	private DeliveryProductBean dpmodel;
	String smallnum;//用来保存当前最小起批量
	private String checkMinNum;//点击加入购物车或者直接购买时的最小起批量
	/**
	 * Static, so the click throttle is shared by every instance of this screen, not kept per
	 * instance.
	 */
	private static long lastClickTime;//防止快速点击
	private productModel pmodel;
	private String relateOrderId;
	private boolean isWeightetc=false;//称重商品
	Dialog dialog;
	Handler handler;
	int isJuFlag;
	Dialog setProperty;
	LinearLayout startchat;
	List<productModel.PropertyListBean> propertyList = new ArrayList<>();
	/**
	 * Starts empty rather than null, so the equals checks and the store intent never see null
	 * before data loads.
	 */
	String shopId = "";
	String priceType = "";
	Map<String, CartProperty> propertyMap = new HashMap<>();
	Map<String, CartProperty> map_reslut = new HashMap<>();
	Map<Long, EditText> skuMap = new HashMap<>();
	String[] permission = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
	@Override
	public void onClick(View v) {
		long curClickTime = System.currentTimeMillis();
		Logger.getLogger(getClass()).d("curClickTime - lastClickTime = %s",(curClickTime - lastClickTime));
		// Any two accepted clicks on any view here must be at least 1200 ms apart. For example, if
		// the last accepted click was at 1000 and the next comes at 2100, the gap is 1100 and the
		// click is dropped. Dropped clicks do not move lastClickTime.
		if (curClickTime - lastClickTime < 1200L) {
			return;
		}
		lastClickTime = curClickTime;//记录上一次点击完成的时间
		switch (v.getId()) {
		case R.id.goods_detail_back_bt://返回
			// Entry from the screen advert always returns to the main index with address 0, even
			// for a logged-in user.
			if(isScreenAdvert){
				Intent intent =new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				break;
			}
			// A user who is not logged in is also sent to the main index before this screen
			// finishes.
			if(!islogin){
				Intent intent =new Intent(Goods_Online_Detail_View.this, MainIndexActivity.class);
				intent.putExtra("address", 0);
				startActivity(intent);
			}
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			break;
		case R.id.goods_detail_shoucang://收藏
			if (isCollect) {
				delFavoliten();
			}else {
				addFavoliten();
			}
			break;
		case R.id.goods_detail_kefu://跟商家沟通
			// An empty userId means nobody is logged in, so the login screen opens instead of a
			// chat.
			if (User.userId.equals("")) {
				Intent intent = new Intent(Goods_Online_Detail_View.this,LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Own goods are detected by comparing shop names. So a shop cannot open a chat
				// with itself.
				if (User.shopName.equals(shopName)) {
					Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
				}else {
					relatedUserDialog();
				}
			}
			break;
		case R.id.goodsinfo_more:
			showPopupMenu(v);
			break;
		// Both views open the store detail with the current shopId, which is still empty if the
		// data has not loaded yet.
		case R.id.goods_detail_right_img://逛店铺
		case R.id.goods_detail_shopname_layout://逛店铺
		{
			Intent intent=new Intent(Goods_Online_Detail_View.this,StoreDetailViewActivity.class);
			intent.putExtra("shopid", shopId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		}
		case R.id.buyButton:
		case R.id.btn_show_guige_or_price://加入购物车
			//增加判断 提示 如果该商品为保密商品，不可查看商品信息
			if("0".equals(pmodel.getDetail().getProductDetailVO().getGoodsflag())){
				if(TextUtils.isEmpty(pmodel.getSecrecy())||"0".equals(pmodel.getSecrecy())||"2".equals(pmodel.getSecrecy())){
					DefaultToast.longToast(x.app(), "该商品为保密商品，不可查看规格信息");
					return;
				}
			}
			//0表示不支持线上交易
			String isonline = pmodel.getDetail().getProductDetailVO().getOnlineOrderFlag();
			// This check runs before the login check and before the buttons are disabled. So a tap
			// on goods that are not sold online leaves both buttons enabled.
			if ("0".equals(isonline)) {
				DefaultToast.longToast(Goods_Online_Detail_View.this, "该商品暂不支持线上交易，请联系商家购买");
				return;
			}
			//防止重复点击，500ms后可继续点击
			buynow.setEnabled(false);
			buyButton.setEnabled(false);
			buyButton.postDelayed(new Runnable() {
				@Override
				public void run() {
					buyButton.setEnabled(true);
					buynow.setEnabled(true);
				}
			}, 500);
			// Weighed goods take the minimum from dpmodel, so dpmodel must be loaded whenever
			// isWeightetc is true. Other goods use smallnum.
			if (isWeightetc) {
				checkMinNum=String.valueOf(dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber());
			}else {
				checkMinNum=smallnum;
			}
			// The selections kept from an earlier dialog are cleared so they do not carry into the
			// new one.
			skuMap.clear();
			propertyMap.clear();
			if ("".equals(User.userId)) {
				Intent intent = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Price type "3" always opens the one-dimension spec dialog, whatever the size of
				// the dimension list.
				if ("3".equals(priceType)) {//一品多价
					AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
					Bundle bundle =new Bundle();
					bundle.putSerializable("pmodel", pmodel);
					if (isWeightetc) {
						bundle.putSerializable("dpmodel", dpmodel);
					}
					bundle.putString("relateOrderId", relateOrderId);
					bundle.putInt("proType", 1);
					aDialog.setArguments(bundle);
					aDialog.setStyle(0, R.style.dialog);
					aDialog.show(getSupportFragmentManager(), "android");
				}else if ("5".equals(priceType)) {//量和价
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
				//不是多sku商品
				else if (pmodel.getDetail().getProductPropertyDimensionOneList().size()==0) {
					if (propertyList != null && 1 == propertyList.size()) {
						AlterProPertyDialog adialog =new AlterProPertyDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						adialog.setArguments(bundle);
						adialog.setStyle(0, R.style.dialog);
						adialog.show(getSupportFragmentManager(), "android");
					}else if (propertyList != null && 2 == propertyList.size()) {
						// The property count picks the dialog. For example, 39 opens
						// AlterProPertyDialog and 40 opens AlterProPertyMaxDialog.
						int size=propertySize(propertyList);
						if (size<40) {
							AlterProPertyDialog adialog =new AlterProPertyDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							adialog.setArguments(bundle);
							adialog.setStyle(0, R.style.dialog);
							adialog.show(getSupportFragmentManager(), "android");
						}else {
							AlterProPertyMaxDialog maxDialog =new AlterProPertyMaxDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							maxDialog.setArguments(bundle);
							maxDialog.setStyle(0, R.style.dialog);
							maxDialog.show(getSupportFragmentManager(), "android");
						}
					}else {
						// When isJuFlag is non-zero, the property dialog is always rebuilt, on the
						// handler. Otherwise an existing setProperty is rebuilt only when it is
						// not showing, and shown again when it is.
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
								 createProperty(1,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(1,false);
							}else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(1,false);
								}
								else {
									setProperty.show();
								}
							}
						}
						// The handler runs the plain post before this 100 ms delayed one. So
						// setChange(2) runs after any createProperty queued just above.
						ProductInformationLoadingView.setVisibility(View.GONE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setChange(2);
							}
						}, 100);
					}
				}else {//多属性sku
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 1);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
			}
			break;
		case R.id.buynow://立即订购
			/**
			 * 如果是对广告或者商品详情从抢购带过来的不允许订购
			 */
			if(getIntent().getBooleanExtra("isFlash", false)){
				final  Dialog dialog =new  Dialog(Goods_Online_Detail_View.this, R.style.dialog);
				View inflate = View.inflate(Goods_Online_Detail_View.this, R.layout.dialog_flash_dont_buy, null);
				dialog.setContentView(inflate);
				dialog.setCanceledOnTouchOutside(true);
				Button btn_dialog_sure = (Button) inflate.findViewById(R.id.alterDialog_sureButton);
				TextView alter_dialog_content = (TextView) inflate.findViewById(R.id.alter_dialog_content);
				// The text starts with a space so that the ImageSpan over index 0 to 1 can replace
				// it with the 50x50 icon. The remaining space sits between the icon and the text.
				SpannableString  spannableString=new SpannableString("  如需购买商品请登录义乌购APP(买家版)");
				
				Drawable drawable = getResources().getDrawable(R.drawable.icon_explain);
				drawable.setBounds(0, 0, 50, 50);
				ImageSpan span=new ImageSpan(drawable);
				spannableString.setSpan(span, 0, 1,Spanned. SPAN_INCLUSIVE_EXCLUSIVE);
				alter_dialog_content.setText(spannableString);
				btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				return;
			}
			// The decision depends on the label text matching exactly. Any change to that label
			// string turns this into a normal buy-now.
			if ("购买请联系商家".equals(buynow.getText().toString())) {
				chatSeller();
				return;
			}
			skuMap.clear();
			propertyMap.clear();
			// Buy-now always takes smallnum as the minimum, even for weighed goods, unlike
			// add-to-cart.
			checkMinNum=smallnum;
			buyButton.setEnabled(false);
			buynow.setEnabled(false);
			buynow.postDelayed(new Runnable() {
				@Override
				public void run() {
					buyButton.setEnabled(true);
					buynow.setEnabled(true);
				}
			}, 500);
			if ("".equals(User.userId)) {
				Intent intent = new Intent(Goods_Online_Detail_View.this, LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				// Price type "3" goes straight to the multi-SKU list on buy-now instead of a spec
				// dialog.
				if ("3".equals(priceType)) {
					//一品多价     						
					createMoreSkuList(true);
				}else if ("5".equals(priceType)) {//量和价
					// With price type "5" and no dimensions, the property view is built without
					// hiding the loading view or calling setChange(2).
					if (pmodel.getDetail().getProductPropertyDimensionOneList().size() == 0) {
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									createProperty(2,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(2,false);
							}
							else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(2,false);
								}
								else {
									setProperty.show();
								}
							}
						}
					}else if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}//不是多sku商品  
				else if (pmodel.getDetail().getProductPropertyDimensionOneList().size()==0) {
					if (propertyList != null && 1 == propertyList.size()) {
						AlterProPertyDialog adialog =new AlterProPertyDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						adialog.setArguments(bundle);
						adialog.setStyle(0, R.style.dialog);
						adialog.show(getSupportFragmentManager(), "android");
					}else if (propertyList != null  && 2 == propertyList.size()) {
						int size=propertySize(propertyList);
						if (size<40) {
							AlterProPertyDialog adialog =new AlterProPertyDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							adialog.setArguments(bundle);
							adialog.setStyle(0, R.style.dialog);
							adialog.show(getSupportFragmentManager(), "android");
						}else {
							AlterProPertyMaxDialog maxDialog =new AlterProPertyMaxDialog();
							Bundle bundle =new Bundle();
							bundle.putSerializable("pmodel", pmodel);
							if (isWeightetc) {
								bundle.putSerializable("dpmodel", dpmodel);
							}
							bundle.putString("relateOrderId", relateOrderId);
							bundle.putInt("proType", 2);
							maxDialog.setArguments(bundle);
							maxDialog.setStyle(0, R.style.dialog);
							maxDialog.show(getSupportFragmentManager(), "android");
						}
					}
					else {
						// A user of type "1" with an empty property list gets shopNotCart() and
						// stops here, before any property view is built.
						if (propertyList != null && 0 == propertyList.size() && "1".equals(User.userType)) {
							shopNotCart();
							return;
						}
						if (isJuFlag != 0) {
							handler.post(new Runnable() {
								@Override
								public void run() {
								 createProperty(2,true);
								}
							});
						}else {
							if (setProperty==null) {
								createProperty(2,false);
							}else {
								if (!map_reslut.isEmpty()||!propertyMap.isEmpty()) {
									map_reslut.clear();
									propertyMap.clear();
								}
								if (!setProperty.isShowing()) {
									createProperty(2,false);
								}
								else {
									setProperty.show();
								}
							}
						}
						ProductInformationLoadingView.setVisibility(View.GONE);
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								setChange(2);
							}
						}, 100);
					}
				}else {//多属性sku
					if (1 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationOneDialog aDialog = new AlterSpecificationOneDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}else if (2 == pmodel.getDetail().getProductPropertyDimensionOneList().size()) {
						AlterSpecificationTwoDialog aDialog = new AlterSpecificationTwoDialog();
						Bundle bundle =new Bundle();
						bundle.putSerializable("pmodel", pmodel);
						if (isWeightetc) {
							bundle.putSerializable("dpmodel", dpmodel);
						}
						bundle.putString("relateOrderId", relateOrderId);
						bundle.putInt("proType", 2);
						aDialog.setArguments(bundle);
						aDialog.setStyle(0, R.style.dialog);
						aDialog.show(getSupportFragmentManager(), "android");
					}
				}
			}
			break;
		case R.id.goodsinfo_goods_link://商品详情页点击及时联系商家
			// telephone and mobile must be non-null here. When only one is empty, the popup still
			// shows all three fields.
			if (telephone.equals("")&&mobile.equals("")) {
				DefaultToast.shortToast(Goods_Online_Detail_View.this, "该商家暂无联系方式");
			}else {
				btn_take_mes_text.setText("联  系  人:"+contact);
				btn_take_telephone_text.setText("电        话:"+telephone);
				btn_take_moble_text.setText("移动电话:"+mobile);
				menuWindow.showAtLocation(findViewById(R.id.goods_info_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
			}
			break;
		case R.id.startchat://商品详情页点击联系商家
			if (User.userId.equals("")) {
				Intent intent = new Intent(Goods_Online_Detail_View.this,LoginActivity.class);
				intent.putExtra("isFromMain", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}else {
				if (User.shopName.equals(shopName)) {
					Toast.makeText(Goods_Online_Detail_View.this, "自己不能跟自己发起通信", Toast.LENGTH_SHORT).show();
				}else {
					relatedUserDialog();
				}
			}
			break;
		case R.id.tixingwo://提醒我
			// Both calendar permissions must be granted before a reminder is added. The result of
			// the request arrives with request code 1000.
			if (!PermissionUtils.checkPermissionsGroup(this, permission)) {
				// 权限被拒 显示已拒绝权限 并且提供给用户手机开启权限窗口
				if (PermissionUtils.isRefuse(this,permission)) {
					showPermissionDialog();
				} else {
					// 第一次安装 请求权限
					PermissionUtils.requestPermissions(this, permission, 1000);
				}
			}else {
				addNaoZhong();
			}
			break;
		default:
			break;
		}
	}
}
