/*
 * Shows one foreign-trade service entry, fetched by the int "id" extra, as a picture carousel plus
 * company and contact fields. From it the user can dial a number or open a chat with the entry's
 * owner. onCreate reads the extras, wires every listener in initView and only then calls getData,
 * so the carousel listener already exists when the reply hands it to news_pic. The parsed entry is
 * kept in serviceApply, which the chat, call and picture handlers read later; it stays null until
 * a successful reply. mAdvert and mAdPics are filled in step, so a carousel position points at the
 * same picture in both.
 */
package com.jallatix.foreigntrade.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.chat.BaseActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.foreigntrade.model.ForeignTradeDetailBean;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.ImageCycleView;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.advert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_foreign_trade_detail)
public class ForeignTradeDetailActivity extends BaseActivity {

	/**
	 * Entry id from the intent; it is 0 when the extra is absent, and it is sent in the request as
	 * a string.
	 */
	private int id;
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	
	private List<advert> mAdvert = new ArrayList<advert>();// 轮播图片
	@ViewInject(R.id.foreign_trade_ad_view)
	private ImageCycleView news_pic;// 图片轮播控件
	private ImageCycleView.ImageCycleViewListener mAdCycleViewListener;
	/**
	 * Raw picture URLs, kept parallel to mAdvert. mAdvert holds the paths from toSelecctImagPath
	 * with 1000 for the carousel, and this list holds the originals for the full-screen viewer.
	 */
	private List<String> mAdPics =new ArrayList<String>();
	private ForeignTradeDetailBean.ServiceApplyBean serviceApply;
	
	@ViewInject(R.id.foreign_trade_detail_company)
	private TextView company;
	@ViewInject(R.id.foreign_trade_detail_contacter)
	private TextView contacter;
	@ViewInject(R.id.foreign_trade_detail_mobile)
	private TextView mobile;
	@ViewInject(R.id.foreign_trade_detail_phone)
	private TextView phone;
	@ViewInject(R.id.foreign_trade_detail_qq)
	private TextView qq;
	@ViewInject(R.id.foreign_trade_detail_email)
	private TextView email;
	@ViewInject(R.id.foreign_trade_detail_address)
	private TextView address;
	@ViewInject(R.id.foreign_trade_detail_intro)
	private TextView intro;
	@ViewInject(R.id.foreign_trade_msg)
	private Button msgBtn;
	
	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.recycler_view_empty)
	private TextView recycler_view_empty;
	
	/**
	 * Overwritten in onCreate. getStringExtra returns null when no String "index" extra is
	 * present, and the title test then falls to the second title.
	 */
	private String index="0";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		id=getIntent().getIntExtra("id", 0);
		index=getIntent().getStringExtra("index");
		initView();
		getData();
	}
	
	private void getData(){
		// Both lists are emptied first so they hold only the pictures from this reply.
		mAdvert.clear();
		mAdPics.clear();
		loading_view.setVisibility(View.VISIBLE);
		String urlString=MyString.APP_SERVER_PATH+"foreigntradeservice/view.htm";
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", id+"");
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
			
			@Override
			public void onReqSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				try {
					JSONObject object=JSON.parseObject(result);
					// If resultFlag is not "true", nothing is filled in and the message button is
					// not made visible; only the overlay is hidden.
					if ("true".equals(object.getString("resultFlag"))) {
						ForeignTradeDetailBean bean=JSON.parseObject(result, ForeignTradeDetailBean.class);
						msgBtn.setVisibility(View.VISIBLE);
						serviceApply=bean.getServiceApply();
						String pictureUrlA = serviceApply.getPictureUrlA();
						String pictureUrlB = serviceApply.getPictureUrlB();
						String pictureUrlC = serviceApply.getPictureUrlC();
						
						// Pictures A, B and C are taken in that order and null or empty ones are
						// skipped; with only B and C set, position 0 is B in both lists.
						if (pictureUrlA!=null && pictureUrlA.length()>0) {
							advert ad = new advert();
							ad.setImg(MyString.toSelecctImagPath(pictureUrlA, 1000));
							mAdvert.add(ad);
							mAdPics.add(pictureUrlA);
						}
						
						if (pictureUrlB!=null && pictureUrlB.length()>0) {
							advert ad = new advert();
							ad.setImg(MyString.toSelecctImagPath(pictureUrlB, 1000));
							mAdvert.add(ad);
							mAdPics.add(pictureUrlB);
						}
						
						if (pictureUrlC!=null && pictureUrlC.length()>0) {
							advert ad = new advert();
							ad.setImg(MyString.toSelecctImagPath(pictureUrlC, 1000));
							mAdvert.add(ad);
							mAdPics.add(pictureUrlC);
						}
						// With no pictures the carousel is hidden and sized 0×0. Otherwise it
						// spans the screen width at half that height, so a 1080 px width gives
						// 1080*50/100 = 540 px. setImageResources is called in both cases.
						if(mAdvert.size() == 0){
							news_pic.setVisibility(View.GONE);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, 0);
							news_pic.setLayoutParams(lp);
						}else{
							news_pic.setVisibility(View.VISIBLE);
							
							int width = ScreenUtils.getScreenWidth(ForeignTradeDetailActivity.this);
							int hight = width * 50 / 100;
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, hight);
							news_pic.setLayoutParams(lp);
						}
						news_pic.setImageResources(mAdvert, mAdCycleViewListener);
						
						company.setText(serviceApply.getCompany());
						contacter.setText(serviceApply.getContacter());
						
						// The mobile, phone, QQ and email rows are hidden when their value is null
						// or empty; company, contact, address and intro are set without that
						// check.
						if (serviceApply.getMobile()!=null && serviceApply.getMobile().length()>0) {
							mobile.setVisibility(View.VISIBLE);
							mobile.setText(serviceApply.getMobile());
						}else {
							mobile.setVisibility(View.GONE);
						}
						
						if (serviceApply.getPhone()!=null && serviceApply.getPhone().length()>0) {
							phone.setVisibility(View.VISIBLE);
							phone.setText(serviceApply.getPhone());
						}else {
							phone.setVisibility(View.GONE);
						}
						
						if (serviceApply.getQq()!=null && serviceApply.getQq().length()>0) {
							qq.setVisibility(View.VISIBLE);
							qq.setText(serviceApply.getQq());
						}else {
							qq.setVisibility(View.GONE);
						}
						
						if (serviceApply.getEmail()!=null && serviceApply.getEmail().length()>0) {
							email.setVisibility(View.VISIBLE);
							email.setText(serviceApply.getEmail());
						}else {
							email.setVisibility(View.GONE);
						}
						
						address.setText(serviceApply.getAddress());
						intro.setText(serviceApply.getIntro());
					} 
				} catch (Exception e) {
					// Any exception while parsing or filling fields ends here and is only printed;
					// fields filled before it stay on screen.
					e.printStackTrace();
				}
			}

			
			@Override
			public void onReqFailed(String errorMsg) {
				// A failed request hides the message button and leaves serviceApply as it was.
				loading_view.setVisibility(View.GONE);
				msgBtn.setVisibility(View.GONE);
			}
		});
	}
	
	private void initView(){
		// Any index other than "0", null included, gives the second title.
		if ("0".equals(index)) {
			title.setText("国际物流");
		}else {
			title.setText("外贸公司");
		}
		
		msgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty userId counts as logged out and opens login. Otherwise a chat needs
				// loaded data, and a user who owns the entry gets a toast instead of a chat with
				// themselves.
				if(User.userId.equals("")){
					Intent intent = new Intent(ForeignTradeDetailActivity.this, LoginActivity.class);
					intent.putExtra("isFromMain", false);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else {
					if (serviceApply!=null) {
						if(User.userId.equals(serviceApply.getUserId())){
							DefaultToast.shortToast(x.app(), "自己不能跟自己发起通信");
						}else {
							Intent intent = new Intent(x.app(), OtherChatListActivity.class);
							intent.putExtra("otherId", serviceApply.getUserId());
							// relatedName is the company when it is non-null, even if empty;
							// otherwise it is the contact name.
							intent.putExtra("relatedName", serviceApply.getCompany()!=null ? serviceApply.getCompany():serviceApply.getContacter());
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						}
					}else {
						Toast.makeText(ForeignTradeDetailActivity.this, "信息有误", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// Handed to news_pic in getData. displayImage loads each image through Glide from
		// MyString.getGlideUrl with 500, using the loading drawable as placeholder and error
		// image. onImageClick opens the viewer at the tapped position.
		mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

			@Override
			public void displayImage(String imageURL, ImageView imageView) {
				Glide.with(x.app())
						.load(MyString.getGlideUrl(imageURL, 500))
						.placeholder(R.drawable.default_pic_loading)
						.error(R.drawable.default_pic_loading)
						.into(imageView);
			}

			@Override
			public void onImageClick(int position, View imageView) {
				if (mAdPics.size()>0) {
					ImgShowDialog(mAdPics,position);
				}
			}
		};
		
		mobile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// If getMobile() returns null, the call throws and lands in the catch, so the
					// tap does nothing; the phone row below behaves the same way.
					if (serviceApply!=null && serviceApply.getMobile().length()>0) {
						telPhone(serviceApply.getMobile());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					if (serviceApply!=null && serviceApply.getPhone().length()>0) {
						telPhone(serviceApply.getPhone());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Asks for confirmation in a custom dialog before dialing; back or a touch outside dismisses
	 * it. Confirming fires ACTION_DIAL, which opens the dialer with the number filled in but does
	 * not place the call.
	 */
	private void telPhone(final String telePhone) {
		
		final Dialog exitShowDialog = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.alterdialog_layout, null);
		exitShowDialog.setContentView(v);

		exitShowDialog.setCanceledOnTouchOutside(true);
		exitShowDialog.setCancelable(true);
		TextView title = (TextView) v.findViewById(R.id.alter_dialog_title);
		title.setText("提示");
		TextView content = (TextView) v
				.findViewById(R.id.alter_dialog_content);
		content.setText("确认呼叫" + telePhone);
		
		Button determineButton = (Button) v
				.findViewById(R.id.alterDialog_sureButton);
		determineButton.setText("确定");
		determineButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + telePhone));
				startActivity(intent);
				exitShowDialog.dismiss();
			}
		});

		Button cancelButton = (Button) v
				.findViewById(R.id.alterDialog_cancelButton);
		cancelButton.setText("取消");
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exitShowDialog.dismiss();
			}
		});
		exitShowDialog.show();
	}
	
	
	/**
	 * 展示图片详情页
	 */
	public void ImgShowDialog(List<String> faceImg,int url){
		// Each raw URL is turned into its toSelecctImagPath form with 500. The int parameter named
		// url is the tapped index and is passed on as "number", with isSDCard false.
		ArrayList<String> listPics = new ArrayList<String>();
		listPics.clear();
		for (int i = 0; i < faceImg.size(); i++) {
			listPics.add(MyString.toSelecctImagPath(faceImg.get(i), 500));
		}
		Intent intent = new Intent(this, ImageDetailShow.class);
		intent.putExtra("thisPicUrl", listPics);
		intent.putExtra("number", url);
		intent.putExtra("isSDCard", false);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        // startImageCycle on every resume and pushImageCycle on every stop bracket the time the
        // screen is visible.
        news_pic.startImageCycle();
    }
    @Override
    public void onStop() {
        super.onStop();
        news_pic.pushImageCycle();
    }
    
    
}
