package com.jallatix.shop;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.jallatix.base.swipeback.SwipeViewPager;
import com.jallatix.chat.ChatInfoActivity;
import com.jallatix.chat.OtherChatListActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.CheckWifiActivity;
import com.jallatix.goodsstore.GoodsStoreSortActivity;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.models.BrandFlagBean;
import com.jallatix.shop.fragment.ShopCommetFragment;
import com.jallatix.shop.fragment.ShopIndexFragment;
import com.jallatix.shop.fragment.ShopVipListFragment;
import com.jallatix.shop.model.ShopDetailModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.weixin.pay.Util;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

/**
 * Shop detail screen. Its header, tabs and action buttons are filled by setData once
 * shopDetailModel is loaded. Until then, the contact, chat, gallery and more buttons stay
 * disabled.
 */
public class ShopDetailActivity extends CheckWifiActivity implements View.OnClickListener {
	/**
	 * 店铺详情
	 */
	LinearLayout stor_tuku, storeContact, storeChatLl;
	ImageView topMore;

	String sid;

	CreatePopuWindow menuWindow1;
	TextView tv_pop_wx, tv_pop_wx_hint, tv_pop_moble, tv_pop_phone, tv_pop_name;

	private String contact, telephone = "", mobile, weixin;
	private ShopDetailModel shopDetailModel;
	private String shopID, shopName, userId, marketInfo, mainProduct, storepicture, email;
	private Handler mHandler;

	private String secrecy = "";

	private IWXAPI wxAPI;
	private TabLayout tabLayout;
	private SwipeViewPager viewPager;
	private int currentId;

	private ShopIndexFragment shopIndexFragment = ShopIndexFragment.newInstance();
	private ShopVipListFragment shopVipListFragment = ShopVipListFragment.newInstance();
	private ShopCommetFragment shopCommetFragment = ShopCommetFragment.newInstance();
	private ShopPhotoAndVideoActivity shopPhotoVideoFragment = ShopPhotoAndVideoActivity.newInstance();

	private TextView tvShopName, tvYearCount, commetShopBtn;
	private ImageView ivYear, shopVip, tv_pinpai;
	private TextView followImg;
	private TextView tv_weilaidian;//微来店
	private View line1, line2;



	/**
	 * Returns early with a toast if there is no network or WeChat is missing. The rest runs on a
	 * worker thread because the thumbnail may be downloaded from imagurl.
	 */
	public void wxShare(final boolean isTimelineCb, final String shareUrl,
	                    final String title, final String desc, final String imagurl, final Bitmap bitmap, final String type)
	{


		if (!MyIo.isConnect(x.app())) {
			DefaultToast.shortToast(x.app(), "没有网络，分享失败");
			return;
		}
		if(wxAPI!=null&&wxAPI.isWXAppInstalled()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Bitmap bmp = null;
						// A null shareUrl or one shorter than 5 characters is sent as a plain text
						// message, with title as both text and description.
						if (shareUrl!=null&&shareUrl.length() >=5)
						{
							WXWebpageObject wxh = new WXWebpageObject();
							wxh.webpageUrl = shareUrl;
							WXMediaMessage msg = new WXMediaMessage(wxh);
							msg.title = title;
							if (desc != null && desc.length() > 0) {
								msg.description = desc;
							}
							// A thumbnail is added only when imagurl is longer than 10 characters.
							// A bitmap passed in takes priority, so imagurl is then not
							// downloaded. A failed download is swallowed and the page is shared
							// without a thumbnail.
							if (imagurl != null && imagurl.length() > 10) {
								if(bitmap!=null){
									// Both thumbnail paths scale to 150x150, ignoring the aspect
									// ratio.
									Bitmap thbMap=Bitmap.createScaledBitmap(bitmap, 150, 150, true);
									msg.thumbData = Util.bmpToByteArray(thbMap, true);
								}else {
									try {
										bmp = BitmapFactory.decodeStream(new URL(imagurl).openStream());
									} catch (Exception e) {
									}
									if(bmp!=null){
										Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
										// Only the downloaded bitmap is recycled here. The bitmap
										// passed in belongs to the caller and is left alone.
										bmp.recycle();
										msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
									}
								}
							}
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							// The transaction string comes back in the WeChat response, so type
							// tells the receiver which share finished.
							req.transaction = type;
							req.message = msg;
							req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
									: SendMessageToWX.Req.WXSceneSession;
							wxAPI.sendReq(req);
						}else{
							WXTextObject tex = new WXTextObject();
							tex.text = title;
							WXMediaMessage msg = new WXMediaMessage();
							msg.mediaObject = tex;
							msg.description = title;
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = type;
							req.message = msg;
							req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline
									: SendMessageToWX.Req.WXSceneSession;
							wxAPI.sendReq(req);
						}

						// Message 10007 is posted only if building and sending the request did not
						// throw. Both share branches reach it.
						Message m = mHandler.obtainMessage(10007);
						mHandler.sendMessage(m);
					} catch (Exception e) {
						e.printStackTrace();
						DefaultToast.shortToast(x.app(), " 分享失败!");
					}
				}
			}).start();

		}else{
			DefaultToast.shortToastImage(x.app(),"未安装微信",0);
		}
	}

	public void showCommetShopBtn(boolean isShow)
	{
		if (commetShopBtn==null) 
		{
			return;
		}
		
		if (isShow) 
		{
			commetShopBtn.setVisibility(View.GONE);
		}else {
			commetShopBtn.setVisibility(View.GONE);
		}
	}



	/**
	 * 开始和对方聊天
	 */
	public void startChat() {
		// An empty userId means nobody is logged in, so the login screen opens instead of a chat.
		if(User.userId.equals("")){
			Intent intent = new Intent(x.app(), LoginActivity.class);
			intent.putExtra("isFromMain",false);
			startActivity(intent);
		}else if (User.userId.equals(userId) || ("1".equals(User.dyy) && User.dyyCurrentId.equals(userId))) {
			DefaultToast.shortToastImage(x.app(),"自己不能跟自己发起通信", 0);
		} else {
			Intent intent = new Intent(x.app(), OtherChatListActivity.class);
			intent.putExtra("otherId", userId);
			intent.putExtra("relatedName",shopName);
			intent.putExtra("shopName", shopName);
			intent.putExtra("shopUserId", userId);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

		}

	}

	/**
	 * Requires shopDetailModel and its shop to be non-null. If shopbooth is null, marketInfo keeps
	 * its previous value.
	 */
	private void setData() {
		if(TextUtils.equals(shopID,User.shopId)){
			followImg.setVisibility(View.GONE);
		}else {
			followImg.setVisibility(View.VISIBLE);
		}

		shopID = shopDetailModel.getShopdetail().getShop().getShopId();
		shopName = shopDetailModel.getShopdetail().getShop().getShopName();
		userId = shopDetailModel.getShopdetail().getShop().getUserId();
		mainProduct = shopDetailModel.getShopdetail().getShop().getMainProduct();

		if (shopDetailModel.getShopdetail().getShopbooth() != null) {
			marketInfo = shopDetailModel.getShopdetail().getShopbooth().getMarketInfo();
		}

		contact = shopDetailModel.getShopdetail().getShop().getContacter();
		storepicture = shopDetailModel.getShopdetail().getShop().getPictureUrlA();
		telephone = shopDetailModel.getShopdetail().getShop().getTelephone();
		email = shopDetailModel.getShopdetail().getShop().getEmail();

		sid = shopDetailModel.getSid();

		mobile = shopDetailModel.getShopdetail().getShop().getMobile();

		weixin = shopDetailModel.getShopdetail().getShop().getWeixin();

		// Passes the loaded model to local receivers of "get_shop_data".
		Intent intent = new Intent();
		intent.setAction("get_shop_data");
		intent.putExtra("detailModel", shopDetailModel);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

		prepareShareShopImg();

		// Must run after shopID is taken from the model, because the tab set depends on comparing
		// it with User.shopId.
		initTabLayout();

		tvShopName.setText(shopDetailModel.getShopdetail().getShop().getShopName());
		// Shown as years only when the value is numeric and above 0; for example "3" becomes "3年".
		// Anything else clears the text.
		if (MyString.isNumeric(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()) && Integer.valueOf(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()) > 0) {
			ivYear.setVisibility(View.GONE);
			tvYearCount.setText(shopDetailModel.getShopdetail().getShop().getCompanyPersonType()+"年");
		} else {
			ivYear.setVisibility(View.GONE);
			tvYearCount.setText("");
		}

		// Credit levels 1 to 5 each map to a badge. Any other value hides the badge.
		int shopCredit = shopDetailModel.getShopdetail().getShop().getCredit();
		if (shopCredit == 1) {
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.jiangbei_huiyuan);
		} else if(shopCredit == 2){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.gold_huiyuan);
		} else if(shopCredit == 3){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.zuanshi_huiyuan);
		} else if(shopCredit == 4){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.k_yingkahuiyuan);
		} else if(shopCredit == 5){
			shopVip.setVisibility(View.VISIBLE);
			shopVip.setImageResource(R.drawable.k_glay_glass);
		} else {
			shopVip.setVisibility(View.GONE);
		}

		// The badge/year row is hidden when either part is missing.
		if(shopVip.getVisibility() == View.GONE || tvYearCount.getText().toString().length() == 0){
			findViewById(R.id.vip_year_layout).setVisibility(View.GONE);
		}

		// These are enabled only now, so a tap before loading cannot read empty shop fields.
		storeContact.setEnabled(true);
		storeChatLl.setEnabled(true);
		stor_tuku.setEnabled(true);
		topMore.setEnabled(true);
		getFuns();
		// An empty userType is the logged-out state, which shows the plain "关注" look. Otherwise
		// setFollow decides.
		if(User.userType==null||User.userType.length()<=0){
			//未登录
			followImg.setText("关注");
			followImg.setTextColor(Color.parseColor("#ffffff"));
			Drawable img = getResources().getDrawable(R.drawable.shop_detail_follow);
			img.setBounds(0,0, img.getMinimumWidth(),img.getMinimumHeight());
			followImg.setCompoundDrawables(img,null,null,null);
		}else{
			setFollow();
		}
		getBrandFlag();
		setHeadData();
	}

	/**
	 * The brand icon shows only when the first entry of shopIdstrue is non-empty. The shop name is
	 * then narrowed to 220dp instead of 260dp to leave room. An empty list or failed request
	 * leaves both unchanged.
	 */
	private void getBrandFlag(){
        String url = MyString.APP_SERVER_PATH + "wwwapi/shop/getbrandflag.html";
        Map<String, Object> params = new HashMap<>();
        params.put("shopIds", shopID);
        initXutils.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                BrandFlagBean obj = JSON.parseObject(result, BrandFlagBean.class);
                if (obj != null && obj.isSuccess()) {
                    List<String> shopIdstrue = obj.getShopIdstrue();
                    if (shopIdstrue != null && shopIdstrue.size() > 0) {//有品牌标志
                        tv_pinpai.setVisibility(TextUtils.isEmpty(shopIdstrue.get(0)) ? View.GONE : View.VISIBLE);
                        if (tv_pinpai.getVisibility() == View.VISIBLE) {
                            tvShopName.setMaxWidth(DisplayUtils.dp2px(x.app(), 220));
                        } else {
                            tvShopName.setMaxWidth(DisplayUtils.dp2px(x.app(), 260));
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


	/**
	 * Tabs and fragments are built under identical conditions and in the same order, because
	 * selection maps a tab to a page by position. The order is goods, then 订货通 (own shop with
	 * vipCount > 0), then gallery (pictures + videos > 0), then reviews. For example, an own shop
	 * with VIPs and no media gets 3 tabs, with reviews at index 2.
	 */
	private void initTabLayout() {
		tabLayout = findViewById(R.id.tl_view_shop);
		TabLayout.Tab newtab = tabLayout.newTab();
		newtab.setCustomView(getCustomTab("商品", shopDetailModel.getProductCount(), true));
		tabLayout.addTab(newtab);
		final  int vipCount = shopDetailModel.getVipCount();
		if (vipCount > 0 && TextUtils.equals(User.shopId, shopID)) {
			newtab = tabLayout.newTab();
			newtab.setCustomView(getCustomTab("订货通", vipCount, false));
			tabLayout.addTab(newtab);
		}
		final int photoVideo = shopDetailModel.getPicCount() + shopDetailModel.getVideoCount();
		if (photoVideo > 0) {
			newtab = tabLayout.newTab();
			newtab.setCustomView(getCustomTab("图库", photoVideo, false));
			tabLayout.addTab(newtab);
		}

		newtab = tabLayout.newTab();
		newtab.setCustomView(getCustomTab("评价", shopDetailModel.getRateCount(), false));
		tabLayout.addTab(newtab);

		List<Fragment> listtab = new ArrayList<>();
		listtab.add(shopIndexFragment);

		// Must match the condition used when the tab was added, or tabs and pages go out of step.
		if (vipCount > 0 && TextUtils.equals(User.shopId, shopID)) {
			Bundle bun = new Bundle();
			bun.putString("sellerUserId", shopDetailModel.getShopdetail().getShop().getUserId());
			bun.putString("shopId", shopID);
			shopVipListFragment.setArguments(bun);
			listtab.add(shopVipListFragment);
		}

		if (photoVideo > 0) {
			Bundle bundle = new Bundle();
			bundle.putString("shopId", shopID);
			bundle.putString("picCount", shopDetailModel.getPicCount() + "");
			bundle.putString("videoCount", shopDetailModel.getVideoCount() + "");
			shopPhotoVideoFragment.setArguments(bundle);
			listtab.add(shopPhotoVideoFragment);
		}

		listtab.add(shopCommetFragment);
		MyViewPager myViewPager = new MyViewPager(getSupportFragmentManager(), listtab);
		myViewPager.notifyDataSetChanged();
		viewPager.setAdapter(myViewPager);
		// The limit equals the page count, so every fragment stays alive while swiping.
		viewPager.setOffscreenPageLimit(listtab.size());
		viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
		tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
		tv_weilaidian.setVisibility(shopDetailModel.isHasChatRoom() ? View.VISIBLE : View.GONE);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {//滑动ViewPager的时候--切换微来店的显示和隐藏

				// 微来店 belongs to the goods page only, and only when the shop has a chat room.
				if (position==0){//商品才需要
					tv_weilaidian.setVisibility(shopDetailModel.isHasChatRoom()?View.VISIBLE:View.GONE);
				}else {
					tv_weilaidian.setVisibility(View.GONE);
				}
			}
		});
		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				setCustomTab(tab.getCustomView(), true);
				resetNoMoreData();
				// Remembered so a rebuilt tab row can return to the same position.
				currentId = tab.getPosition();
				showSuspendLayout();
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				setCustomTab(tab.getCustomView(), false);
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		Logger.getLogger(getClass()).d("getTabCount = %s", tabLayout.getTabCount());
		Logger.getLogger(getClass()).d("getChildCount = %s", (int) tabLayout.getChildCount());
		// Falls back to the first tab when the remembered position no longer exists, for example
		// after the gallery tab disappears.
		if (tabLayout.getTabCount() > currentId) {
			tabLayout.getTabAt(currentId).select();
		} else {
			tabLayout.getTabAt(0).select();
		}
	}

	/**
	 * Serves the prebuilt fragment instances in list order; it does not create new pages.
	 */
	class MyViewPager extends FragmentPagerAdapter {
		private List<Fragment> list;

		public MyViewPager(FragmentManager fm, List<Fragment> list) {
			super(fm);
			this.list = list;
		}

		@Override
		public Fragment getItem(int position) {
			return list.get(position);
		}

		@Override
		public int getCount() {
			return list.size();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.top_nav1_back:
				onBackPressed();
				break;

			case R.id.top_nav1_more:
                showPopupMenu(v);
				break;

			case R.id.stor_fenlei:
				Intent sortIntent = new Intent(this, GoodsStoreSortActivity.class);
				sortIntent.putExtra("sortList", (Serializable) shopDetailModel.getShopdetail().getProductUserSort());
				sortIntent.putExtra("shopid", shopID);
				sortIntent.putExtra("secrecy", secrecy);
				startActivity(sortIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			// An empty phone or mobile hides its row. If both are empty, only a toast appears and
			// the popup stays closed. The WeChat text is set either way.
			case R.id.stor_lianxiren://点击联系人--弹窗口
				getSeller();
				if (TextUtils.isEmpty(telephone)) {
					line1.setVisibility(View.GONE);
					tv_pop_phone.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(mobile)) {
					line2.setVisibility(View.GONE);
					tv_pop_moble.setVisibility(View.GONE);
				}

				if (TextUtils.isEmpty(telephone) && TextUtils.isEmpty(mobile)){
					DefaultToast.shortToast(x.app(), "该商家暂无联系方式");
				}else {
					tv_pop_name.setText(contact);
					tv_pop_phone.setText("呼叫  " + telephone);
					tv_pop_moble.setText("呼叫  " + mobile);
					menuWindow1.showAtLocation(findViewById(R.id.store_detail), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}

				if (TextUtils.isEmpty(weixin)){
					tv_pop_wx.setText("");
					tv_pop_wx_hint.setText("商户未设置微信号");
				}else {
					tv_pop_wx.setText(weixin);//商家自己设置过的微信号

					tv_pop_wx_hint.setText("点击复制");
				}

				break;

			case R.id.store_detail_search_bt:
			// Both search buttons open the same search. isHaveVip is sent only when the model has
			// loaded.
			case R.id.iv_search:
				Intent intent = new Intent();
				intent.setClass(this, AiImportSearchActivity.class);
				intent.putExtra("shopId", shopID);
				if(shopDetailModel!=null){
					intent.putExtra("isHaveVip",shopDetailModel.getVipCount()>0?true:false);
				}

				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.stor_tuku:
				Intent photoIntent = new Intent(x.app(), ShopPhotoAndVideoActivity.class);
				photoIntent.putExtra("shopid", shopID);
				startActivity(photoIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			case R.id.store_detail_follow:

				// Following your own shop is checked before the login check.
				if(User.userId.equals(userId)){
					DefaultToast.shortToast(x.app(), "不能关注自己");
					return;
				}
				// A logged-in user gets the follow dialog; anyone else is sent to login first.
				if (User.userId != null && User.userId.length() > 0) {
					followDialog();
				} else {
					Intent loginIntent = new Intent(x.app(), LoginActivity.class);
					loginIntent.putExtra("isFromMain",false);
					startActivity(loginIntent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

				break;

			case R.id.chat_kefu:

				startChat();

				break;



			case R.id.ll_shop_info:
				Intent infoIntent = new Intent(x.app(), ChatInfoActivity.class);
				infoIntent.putExtra("userId", userId);
				infoIntent.putExtra("userNick", shopName);
				infoIntent.putExtra("isCircle", true);
				startActivity(infoIntent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				break;

			default:
				break;

		}

	}




}
