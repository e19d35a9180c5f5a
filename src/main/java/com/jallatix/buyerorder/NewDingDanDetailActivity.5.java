package com.jallatix.buyerorder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.base.FragmentContainsActivity;
import com.jallatix.buyerorder.model.DingDanXqBean;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.express.activitys.ExpressActivity;
import com.jallatix.fapiao.InvoiceActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.sellerorder.SellerOrderFragment;
import com.jallatix.sellerorder.SendExpressActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/**
 * Order detail screen. It loads one order by orderId. From its buttons it opens the snapshot,
 * freight, price, shipping, invoice, cancel and delete flows.
 */
public class NewDingDanDetailActivity extends BaseActivity implements View.OnClickListener  {

	private LinearLayout ll_kuaizhao;
	private TextView xiugaijiage_image;
	private LinearLayout loading_view;
	private List<DingDanXqBean.OrderBean.DetailsBean> list = new ArrayList<>();
	/**
	 * One shared Intent is reused for every list-change broadcast, so each send overwrites its
	 * orderId extra.
	 */
	Intent intent2=new Intent("goods_sellerlist_modify");
	private int curr_tab_position;
	private List<DingDanXqBean.ShipBean.ShipPackageListBean> shipPackageList = new ArrayList<>();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelseller_image:
				getPrompt();

				break;
			case R.id.ll_kuaizhao:
				// A direct web snapshot page is opened only for a single-item order that has a
				// snapshot. In every other case the whole list goes to QuickPicActivity, even when
				// no item has one.
				if(list.size() == 1 && list.get(0).isHaveSnapshot()){
					Intent intent=new Intent(x.app(), AdvertWebView.class);
					intent.putExtra("targetid","http://www.yiwugo.com/product/snapshot/detail/" + list.get(0).getProductId() + ".html?orderTime="
							+ dingdanxqbean.getOrder().getCreateTime());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					Intent intent=new Intent(x.app(), QuickPicActivity.class);
					// This cast needs the runtime list to implement Serializable, or it throws
					// ClassCastException. After getData the list is whatever getDetails returned.
					intent.putExtra("list", (Serializable) list);
					intent.putExtra("createTime",dingdanxqbean.getOrder().getCreateTime());
					startActivity(intent);
				}
				break;
			case R.id.setenfeight_image:
				EnOrderSetFeightDialogFragment dialogFragment = new EnOrderSetFeightDialogFragment();
				dialogFragment.setShipReceiverName(dingdanxqbean.getShip().getReceiverName());
				dialogFragment.setShipReceiverMobile(dingdanxqbean.getShip().getReceiverMobile());
				dialogFragment.setShipArea(dingdanxqbean.getShipArea());
				dialogFragment.setReceiverAddress(dingdanxqbean.getShip().getReceiverAddress());
				dialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
				// The listener is attached after show(). That works because the callback only
				// fires on a later user click.
				dialogFragment.setOnDialogFeightListener(new EnOrderSetFeightDialogFragment.OnDialogFeightListener() {
					@Override
					public void onDialogFeightClick(String enFeight) {
						// Empty input sends nothing. Other input is converted by changeY2FByLong
						// before saving.
						if(!TextUtils.isEmpty(enFeight)){
							long enFeitht = AmountUtils.changeY2FByLong(enFeight);
							saveEnshiporderFreight(enFeitht);
						}
					}
				});
				break;
			case R.id.image_set_feight:
				setFeightDialog(orderId,dingdanxqbean.getOrder().getFreightFee());
				break;
			case R.id.xiugaijiage_image:
				// Orders whose enorderFlag is "9" get a notice instead of the price dialog. The
				// return leaves onClick at once.
				if("9".equals(dingdanxqbean.getOrder().getEnorderFlag())){
					new AlertDialog.Builder(NewDingDanDetailActivity.this)
							.setTitle("提示").setMessage("预单创建的订单不支持改价")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create().show();
					return;
				}else{
					setEditPriceDialog(orderId);
				}
				break;
			case R.id.tuikuan_info_tv:
				tuikuan();
				break;

			case  R.id.fahuo_image:// 发货
				// When modifiyStatus is "0" the address dialog comes first. Otherwise shipping
				// starts directly with fahuo(false, "-1").
				if ("0".equals(dingdanxqbean.getShip().getModifiyStatus())) {
					createAddressDialog();
				} else {
					fahuo(false, "-1");
				}
				break;

			case R.id.fapiao_detail_tv:
			case R.id.fapiao_liner:
				//发票详情
				String orderId = dingdanxqbean.getOrder().getOrderId();
				Intent intent = new Intent(x.app(), InvoiceActivity.class);
				intent.putExtra("targetUrl", MyString.APP_H5_PATH + "shop/fapiao/invoiceDetail.html?uuid="+User.uuid+"&isDebug="+0+"&orderId="+orderId);
				intent.putExtra("title", "发票详情");
				startActivity(intent);
             break;
		case R.id.tv_modify_wuliu_single:
		case R.id.tv_modify_wuliu_duobaoguo:
		case R.id.tv_modify_wuliu_zizhupeisong:
			showModifyWuliuDialog();
			break;
			case R.id.fapiao_mingxi_tv://开票明细
				// This local shadows the intent2 field, so the broadcast Intent is left untouched
				// here.
				Intent intent2 = new Intent(x.app(), FragmentContainsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("ids", this.orderId);
				bundle.putInt("typeid",1);
				intent2.putExtra("className", "SellerOrderFragment");
				intent2.putExtra("bundle",bundle);
				startActivity(intent2);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            break;
			case R.id.tv_delete_order_status://删除订单
			  getDeleteOrderMsg();
          break;
			default:
				break;
		}
	}

	//判断是否有快照
	private boolean isHavekuaizhao(){
		boolean isHave = false;
		if(list != null && list.size() > 0){
			for (int i = 0; i < list.size(); i++) {
				if(list.get(i).isHaveSnapshot()){
					isHave = true;
					return isHave;
				}
			}
		}
		return isHave;
	}

	private DingDanXqBean dingdanxqbean;
	private ImageView fahuo_image;
    private ImageView setenfeight_image;
	private ImageView image_set_feight;
	String orderId;
	private ImageView cancelseller_image;

	//获取删除订单的描述
	private void getDeleteOrderMsg() {
		// Fetches the server's prompt text first. The order is deleted only after the user
		// confirms it in deleteOrder.
		String url = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/getprompt.html";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("type","order_recycle_bin");
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// Only a match after the first character counts as an expired session. A match at
				// index 0 is parsed as a normal result.
				if (result.indexOf("sessionId参数") > 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isFromMain",false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					return;
				}
				DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
				if (bean.getCode() == 0) {
					deleteOrder(bean.getData());
				} else {
					DefaultToast.shortToastImage(x.app(), bean.getMessage(), 2);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Hides the spinner without a toast, so a failed prompt fetch is silent.
				super.onError(ex, isOnCallback);
				if (loading_view != null) {
					loading_view.setVisibility(View.GONE);
				}
			}
		});
	}

	//删除订单
	private void deleteOrder(String message) {
		final MyDialog toDelOrderDialog = new MyDialog(this);
		toDelOrderDialog.setTitle("确认删除订单？");
		toDelOrderDialog.setMessage(message);
		toDelOrderDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
			@Override
			public void ok() {
				toDelOrderDialog.dialog.dismiss();
				String url = MyString.APP_SERVER_PATH
						+ "login/neworder/orderDelete.htm";
				Map<String, Object> map = new HashMap<String, Object>();
				map.clear();
				// A single id is sent in orderIds.
				map.put("orderIds", orderId);
				map.put("type","1");
				map.put("uuid", User.uuid);
				loading_view.setVisibility(View.VISIBLE);
				XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						loading_view.setVisibility(View.GONE);
						if (result.indexOf("sessionId参数") > 0) {
							DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
							Intent intent = new Intent(x.app(), LoginActivity.class);
							intent.putExtra("isFromMain",false);
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							return;
						}
						DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
						if (0 == bean.getCode()) {
							DefaultToast.shortToastImage(x.app(),"删除成功！", 1);
							Intent intent = new Intent();
							intent.setAction("edit_price");
							// Notifies local receivers of the "edit_price" action before this
							// screen closes.
							LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
							finish();
						} else {
							DefaultToast.shortToastImage(x.app(),bean.getMessage(), 2);
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						if (loading_view != null) {
							loading_view.setVisibility(View.GONE);
						}
						DefaultToast.showSeverErrorToast(x.app());
					}
				});
			}
		});
		toDelOrderDialog.dialog.show();
	}

	//点击取消订单后的弹窗
	private void showCancelOrderDialog(String str) {
		final Dialog dongdong = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_cancel_order, null);
		// The width is 5/6 of the screen, so a 1080 px screen gives 900 px. The -2 is WRAP_CONTENT
		// for the height.
		ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6, -2);
		WindowManager.LayoutParams lp = dongdong.getWindow().getAttributes();
		dongdong.getWindow().setAttributes(lp);
		dongdong.setContentView(view, params);
		dongdong.setCanceledOnTouchOutside(true);
		ImageView iv_close = view.findViewById(R.id.imageView8);
		iv_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
			}
		});
		TextView tv_text = view.findViewById(R.id.tv_dialog_text);
		tv_text.setText(str);
		TextView btn_cancel = view.findViewById(com.jallatix.base.R.id.btn_cancel);
		TextView btn_ok = view.findViewById(R.id.btn_ok);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
				// Orders with EnShipOrder set are closed through enCancle. All others go through
				// cancle.
				if(dingdanxqbean.getOrder().getOrderTypeInfo().getEnShipOrder()){
					enCancle();
				}else {
					cancle();
				}
			}
		});
		dongdong.show();
	}

	private void showModifyWuliuDialog() {
		// Results return with request code 101.
		Intent intent = new Intent(this, SendExpressActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("receiverId", dingdanxqbean.getShip().getReceiverId());
		intent.putExtra("modify", "modify");// 修改标志
		intent.putExtra("shipPackageList", (Serializable) shipPackageList);
		intent.putExtra("mark", dingdanxqbean.getShip().getRemark());
		intent.putExtra("modify_position",curr_tab_position);
		// These ExpressActivity fields are static. They keep these values until something else
		// overwrites them.
		ExpressActivity.targetList = true;
		ExpressActivity.orderId = orderId;
		// The area is split on single spaces. "A B C" fills the three fields in order. Any other
		// count, such as "A B", puts the whole string in ShouSheng and leaves the other two empty.
		if (dingdanxqbean.getShipArea().split(" ").length == 3) {
			String[] sharea = dingdanxqbean.getShipArea().split(" ");
			ExpressActivity.ShouSheng = sharea[0];
			ExpressActivity.ShouShi = sharea[1];
			ExpressActivity.ShouXian = sharea[2];
		} else {
			ExpressActivity.ShouSheng = dingdanxqbean.getShipArea();
			ExpressActivity.ShouShi = "";
			ExpressActivity.ShouXian = "";
		}
		ExpressActivity.ShouShengId = dingdanxqbean.getShip().getReceiverProvince();
		ExpressActivity.ShouTownName = "";
		ExpressActivity.ShouTownId ="";
		ExpressActivity.ShouName = dingdanxqbean.getShip().getReceiverName();
		ExpressActivity.ShouPhone = dingdanxqbean.getShip().getReceiverMobile();
		ExpressActivity.ShouGuhua = "";
		ExpressActivity.ShouAddress = dingdanxqbean.getShip().getReceiverAddress();
		startActivityForResult(intent,101);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	//获取订单详情数据
	private void getData() {
		String url = MyString.APP_SERVER_PATH
				+ "orderapi/wireless/order/detail.html";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("id", orderId);
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				if (result.indexOf("sessionId参数") > 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(NewDingDanDetailActivity.this,
							LoginActivity.class);
					intent.putExtra("isFromMain",false);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
					return;
				}
				// Responses shorter than 10 characters count as a server error and close the
				// screen.
				if (result == null || result.length() < 10) {
					DefaultToast.showSeverErrorToast(x.app());
					finish();
					overridePendingTransition(R.anim.push_right_in,
							R.anim.push_right_out);
					return;
				}
				try {
					JSONObject json = new JSONObject(result);
					// A missing code becomes -1 and goes to the error dialog.
					int code = json.optInt("code", -1);

					if (code == 0) {
						dingdanxqbean =JSON.parseObject(json.getString("data"), DingDanXqBean.class);
						// The details list is replaced, so views built from the old list must be
						// refreshed through the handler message.
						list = dingdanxqbean.getOrder().getDetails();
						mHandler.sendEmptyMessage(0);
					} else {
						// The dialog cannot be dismissed, and its only button closes the screen.
						// The server message is shown, with a default text if none is given.
						new AlertDialog.Builder(NewDingDanDetailActivity.this)
								.setCancelable(false)
								.setMessage(json.optString("message","出错，请稍后重试"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										finish();
									}
								}).create().show();
					}
				} catch (JSONException e) {
					// A malformed body is only logged. The screen stays open with the spinner
					// hidden.
					e.printStackTrace();
				}

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				DefaultToast.showSeverErrorToast(x.app());
				// Any network failure closes the screen, because there is no order to show.
				finish();
				overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
	}

	//预单关闭订单
	private void enCancle() {
		// Checks connectivity before the request and shows a toast instead of posting when
		// offline.
		if (!MyIo.isConnect2(x.app())) {
			DefaultToast.shortToastImage(x.app(), getResources().getString(R.string.wangluoshiqulianjieqingjiancha), 2);
			return;
		}
		String url = MyString.APP_SERVER_PATH
				+ "login/neworder/closev2.htm";
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("orderId",orderId);
		map.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				if (result.indexOf("sessionId参数") > 0) {
					DefaultToast.shortToast(x.app(), getResources().getString(R.string.qingxiandenglu));
					Intent intent = new Intent(x.app(), LoginActivity.class);
					intent.putExtra("isLogin",false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
				}
				DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
				if (bean.getCode() == 0) {
					DefaultToast.shortToastImage(x.app(),"关闭成功", 1);
					// Sets the shared SellerOrderFragment flag to 5. It then reloads this order
					// and broadcasts its id to list screens.
					SellerOrderFragment.seller_flag=5;
					getData();//收到取消订单,刷新数据
					intent2.putExtra("orderId",orderId);
					LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent2);
				} else {
					DefaultToast.shortToastImage(x.app(),bean.getMessage(), 2);
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback){
				super.onError(ex, isOnCallback);
				if (loading_view != null) {
					loading_view.setVisibility(View.GONE);
				}
				DefaultToast.showSeverErrorToast(x.app());
			}
		});
	}

}
