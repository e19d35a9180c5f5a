/*
 * Shows the contact card of the user's assigned operator and, when one exists, that operator's
 * leader, and lets the user dial either number or open a chat with them. onCreate renders a
 * myCustomer passed in the intent through setData when its code is 0. Otherwise getData fetches
 * the record over HTTP, stores it in the customer field and then calls setData. The customer field
 * is the shared state: toConn and toConnZ read it to choose between opening ChatInfoActivity and
 * showing the fallback dialog built by createToDongDong.
 */
package com.jallatix.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.myCustomer;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class KefuInfoActivity extends BaseActivty {
	/**
	 * Holds the operator's image path after setData runs; the leader's photo uses a local variable
	 * of the same name, so only the operator's path is kept here.
	 */
	String photoUrl;
	ImageView kefu_Z_img, kefu_img;
	TextView Zname, Zno, Zphone, name, no, phone;
	LinearLayout zuzhangLayout;
	String titlename;
	String userId;
	LinearLayout loading_view;
	/**
	 * Null until an intent extra or a fetched reply with code 0 supplies it; toConn and toConnZ
	 * treat null as having no data and show the fallback dialog.
	 */
	private myCustomer customer;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kefu_info);
		TextView title=(TextView) findViewById(R.id.layout_top_title);
		// relatedName serves both as the page title and as the switch between the two fetch
		// endpoints chosen below.
		titlename=getIntent().getStringExtra("relatedName");
		// The extra is optional; when it is missing, customer stays null and onCreate takes the
		// fetch path.
		Serializable s=getIntent().getSerializableExtra("myCustomer");
		if (s!=null) {
			customer=(myCustomer) s;
		}
		
		title.setText(titlename);
		name=(TextView) findViewById(R.id.kefu_name);
		no=(TextView) findViewById(R.id.kefu_num);
		phone=(TextView) findViewById(R.id.kefu_phone);
		kefu_img=(ImageView) findViewById(R.id.kefu_img);//专属客服
		
		zuzhangLayout=(LinearLayout) findViewById(R.id.kefu_zuzhang_layout);
		Zname=(TextView) findViewById(R.id.kefu_zuzhang_name);
		Zno=(TextView) findViewById(R.id.kefu_zuzhang_num);
		Zphone=(TextView) findViewById(R.id.kefu_zuzhang_phone);
		
		kefu_Z_img=(ImageView) findViewById(R.id.kefu_zuzhang_img);
		loading_view=(LinearLayout) findViewById(R.id.loading_view);
		
		
		// Preloaded data is used only when its code is 0; a null customer or any other code
		// triggers a fresh request instead.
		if (customer!=null&&customer.getCode()==0) {
			setData();
		}else{
			// Example: a title equal to this literal calls getData(false), which requests
			// myCustomer.htm; any other title, including null, calls getData(true), which requests
			// myCustomerShop.htm.
			if("专属客服".equals(titlename)){
				getData(false);
			}else{
				getData(true);
			}
		
		}
		
	
	}
	/**
	 * Requires customer, its data and its operator to be non-null; the leader section becomes
	 * visible only when a leader exists with a non-empty login name.
	 */
	private void setData(){
		if (customer.getData().getOperatorLeader()!=null&&customer.getData().getOperatorLeader().getLoginName().length()>0) {
			zuzhangLayout.setVisibility(View.VISIBLE);
			Zname.setText(customer.getData().getOperatorLeader().getRealName());
			Zno.setText(customer.getData().getOperatorLeader().getLoginName());
			Zphone.setText(customer.getData().getOperatorLeader().getContactTel());
			// The workphoto value goes through toSelecctImagPath twice, the second time with a
			// size of 300, while the operator's photo below uses 200.
			String photoUrl = MyString.toSelecctImagPath(
					customer.getData().getOperatorLeader().getWorkphoto());
			photoUrl=MyString.toSelecctImagPath(photoUrl,300);
			// Glide shows the same drawable while loading and on error, crops to the centre,
			// rounds the corners with radius 10 and caches the images on disk.
			Glide.with(x.app()).load(photoUrl).placeholder(R.drawable.userinfo_faceimg_bg).
					error(R.drawable.userinfo_faceimg_bg).
					centerCrop().
					transform(new CenterCrop(),new GlideRoundTransform(x.app(),10)).
					diskCacheStrategy(DiskCacheStrategy.ALL).
					into(kefu_Z_img);
			// Only contact numbers longer than 6 characters become tappable, so a 5-character
			// value stays plain text. This number goes through MyString.callPhone, while the
			// operator's number opens the dialer directly.
			if (customer.getData().getOperatorLeader().getContactTel().length()>6) {
				Zphone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						MyString.callPhone(KefuInfoActivity.this, Zphone.getText().toString(), false);
					}
				});
			}
			
		}
		name.setText(customer.getData().getOperator().getRealName());
		no.setText(customer.getData().getOperator().getLoginName());
		phone.setText(customer.getData().getOperator().getContactTel());
		photoUrl = MyString.toSelecctImagPath(
				customer.getData().getOperator().getWorkphoto());
		Glide.with(x.app()).load(MyString.toSelecctImagPath(photoUrl,200)).placeholder(R.drawable.userinfo_faceimg_bg).
				error(R.drawable.userinfo_faceimg_bg).
				centerCrop().
				transform(new CenterCrop(),new GlideRoundTransform(x.app(),10)).
				diskCacheStrategy(DiskCacheStrategy.ALL).
				into(kefu_img);
		
		// Same length rule as for the leader. ACTION_DIAL only fills the dialer with the displayed
		// text and does not place the call.
		if (customer.getData().getOperator().getContactTel().length()>6) {
			phone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + phone.getText().toString()));
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Opens chat with the operator only when loaded data has code 0 and a non-empty jallatix user
	 * id. Every other case offers the official service dialog instead.
	 */
	public void toConn(View view){
		if (customer!=null&&customer.getCode()==0&&customer.getData().getOperator().getYiwugouuserid().length()>0) {
			Intent intent = new Intent(x.app(), ChatInfoActivity.class);
			intent.putExtra("userId",customer.getData().getOperator().getYiwugouuserid());
			intent.putExtra("userNick",customer.getData().getOperator().getRealName());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			createToDongDong();
		}
	}
	
	/**
	 * Mirrors toConn using the leader's user id and real name, and falls back to the same dialog.
	 */
	public void toConnZ(View view){
		if (customer!=null&&customer.getCode()==0&&customer.getData().getOperatorLeader().getYiwugouuserid().length()>0) {
			Intent intent = new Intent(x.app(), ChatInfoActivity.class);
			intent.putExtra("userId",customer.getData().getOperatorLeader().getYiwugouuserid());
			intent.putExtra("userNick",customer.getData().getOperatorLeader().getRealName());
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}else{
			 createToDongDong();
		}
	}
	

	@Override
	public void goBack(View view) {
		// Finishes with the slide-right animation, the reverse of the slide-left used when this
		// screen opens others.
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	//获取专属客服信息
	private void getData(boolean isShop) {
		// An empty User.uuid means there is no session, so the login screen opens and no request
		// is sent.
		if (User.uuid.length()==0) {
			Intent intent=new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain", false);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return;
		} else {
			loading_view.setVisibility(View.VISIBLE);
		}
		// isShop picks myCustomerShop.htm; false picks myCustomer.htm, and both receive the uuid
		// as a query parameter.
		String url =isShop? MyString.APP_SERVER_PATH
				+ "login/customer/myCustomerShop.htm" : MyString.APP_SERVER_PATH
				+ "login/customer/myCustomer.htm";
		Map<String, Object> map = new HashMap<>();
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url,map , new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// A reply mentioning the sessionId parameter only hides the spinner and leaves the
				// page unfilled.
				if(result.indexOf("sessionId参数")>=0){loading_view.setVisibility(View.GONE);return;}
				// The body is parsed only when it contains "operator", and the field is replaced
				// only when code is 0, so a failed reply keeps any earlier data. The field is
				// assigned before setData because setData reads it.
				if (result.indexOf("operator")>-1) {
					myCustomer customer = JSON.parseObject(result, myCustomer.class);
					if (customer.getCode()==0) {
						KefuInfoActivity.this.customer=customer;
						setData();
					}
				}
				// Runs for every other reply, so the spinner hides whether or not data was
				// applied.
				loading_view.setVisibility(View.GONE);
			}

			@Override
			public void onError(Throwable ex,boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				loading_view.setVisibility(View.GONE);
				
			}
		});
	}
	/**
	 * Builds a single-button message dialog whose content is 5/6 of the screen width wide; on a
	 * 1080-pixel-wide screen, for example, that is 1080*5/6 = 900 pixels.
	 */
	public void ShowMsgDialog(String string){
		View contentView=LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog=new Dialog(this,com.taobao.accs.R.style.Base_Theme_AppCompat_Dialog_Alert);
		mobileShowDialog.setCanceledOnTouchOutside(true);
		mobileShowDialog.setCancelable(true);
        //设置它的ContentView
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app())*5/6, LinearLayout.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp=mobileShowDialog.getWindow().getAttributes();
        mobileShowDialog.getWindow().setAttributes(lp);
        mobileShowDialog.setContentView(contentView,params);
        mobileShowDialog.getWindow().setGravity(Gravity.CENTER);

        TextView title=(TextView) contentView.findViewById(R.id.alter_dialog_title);
        title.setText("义乌购提醒：");
        TextView content=(TextView) contentView.findViewById(R.id.alter_dialog_content);
        content.setVisibility(View.VISIBLE);
        content.setText(string);
		Button sureButton=(Button)contentView.findViewById(R.id.alterDialog_sureButton);
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				mobileShowDialog.dismiss();
			}
		});
        mobileShowDialog.show();
	}
	/**
	 * Builds the two-button fallback dialog. Confirming dismisses it and opens
	 * OtherChatListActivity with MyString.Official_customer_service as otherId; cancelling or
	 * tapping outside only closes it.
	 */
	private void createToDongDong(){
		final Dialog dongdong = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_layout, null);
		dongdong.setContentView(view);
		dongdong.setCanceledOnTouchOutside(true);
		Button cancelButton = (Button) view
				.findViewById(R.id.alterDialog_cancelButton);
		Button sureButton = (Button) view
				.findViewById(R.id.alterDialog_sureButton);
		TextView titleText = (TextView) view
				.findViewById(R.id.alter_dialog_title);
		TextView contentText = (TextView) view
				.findViewById(R.id.alter_dialog_content);

		titleText.setText("提示");
		contentText.setText("当前客服数据异常,是否联系咚咚客服？");
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
			}
		});
		sureButton.setText("确定");
		sureButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dongdong.dismiss();
				Intent intent = new Intent(x.app(),
						OtherChatListActivity.class);
				intent.putExtra("otherId", MyString.Official_customer_service);
				intent.putExtra("relatedName","义乌购客服");
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});
		dongdong.show();

	
	}

	@Override
	public void onBackPressed() {
		// Adds the slide-right exit animation to the default back handling.
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
