/*
 * Runs a tabbed product-management screen: a ViewPager holds fragments for listed, unlisted and
 * recommended products, plus review and point-deduction tabs that are added only when counts
 * fetched from the server at start are above zero. Public count methods rewrite entries of a
 * shared title list and notify the adapter, which uses that list for both tab labels and page
 * count, so titles and fragments must always be added in step. Local broadcasts for product edits
 * and comment refreshes reload the fragments and can append a review tab later. A popup menu asks
 * the server for permission before switching the listed-products fragment into an edit layout,
 * which the done text then closes.
 */
package com.jallatix.newmangment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.MemberRecharge;
import com.jallatix.newmangment.bean.ProductCountBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.dialog.UploadGoodDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

@SuppressWarnings("deprecation")
public class ShopsGoodsMangmentActivity extends BaseActivity {

	private ViewPager viewPager;
	/**
	 * Pages in tab order. The adapter's getItem reads this list by position, so it must line up
	 * one-to-one with title_list.
	 */
	private List<Fragment> fragmentsList = new ArrayList<>();
	private TabLayout mTablayout;
	private TextView title;// 标题
	private GoodsCommentFragment commentFragment;
	private GoodsManageFragment goodsFragment, goodsFragment1;
	private GoodsShenheFragment shenheFragment;
	private GoodsPointDeductionFragment pointDeductionFragment;
	/**
	 * Tab titles. The index methods below assume 0 is listed, 1 is unlisted and 2 is recommended,
	 * with any review and deduction tabs after those.
	 */
	private List<String> title_list = new ArrayList<String>();
	private MyTabAdapter mAdapter;
	private ImageButton back;
	private Button submitProBtn;// 发布按钮
	private int shangjia_count;
	private int xiajia_count;
	private int shenhe_count;
	private int comment_count;
	/**
	 * Starts at 1, so the deduction tab is still shown if the count request fails or returns a
	 * non-zero code.
	 */
	private int point_deduction_count = 1;
	private ImageView managerProMoreImg;// 管理商品更多
	private MyBroadcastReceiver mBroadcastReceiver;
	public boolean isSix;
	private MyDialog myDialog;
	private TextView managerProDoneTv;
	private long deposit = 0;
	/**
	 * Shared request parameter map that checkProductnum clears and refills on each call.
	 */
	private Map<String, Object> map = new HashMap<>();
	private String productId = "";
	private int sellFlag = -1; // -1表示不需要，0表示下架选中，1表示上架选中
	
	@Override
	protected void init(Bundle arg0) {
		// Both extras are optional. When sellFlag is absent it is -1, and then no tab is
		// preselected and no productId is passed to a fragment.
		productId = getIntent().getStringExtra("productId");
		sellFlag = getIntent().getIntExtra("sellFlag", -1);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.goodsmangment_layout;
	}

	@Override
	protected void initView() {
		mTablayout = (TabLayout) findViewById(R.id.tablayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		title = (TextView) findViewById(R.id.top_nav1_title);
		managerProMoreImg = findViewById(R.id.manager_pro_more_img); 
		managerProMoreImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu(v);
			}
		});
		managerProDoneTv = findViewById(R.id.manager_pro_done_tv);
		// Leaves edit mode by hiding both header controls and restoring the normal layout of the
		// listed-products fragment.
		managerProDoneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				managerProDoneTv.setVisibility(View.GONE);
				managerProMoreImg.setVisibility(View.GONE);
				if (goodsFragment != null) {
					goodsFragment.updateLayoutShow(false);
				}
			}
		});
		submitProBtn = (Button) findViewById(R.id.top_nav1_zhongchou);
		submitProBtn.setText("发布");
		submitProBtn.setVisibility(View.VISIBLE);
		
		submitProBtn.setOnClickListener(new OnMultiClickListener() {
			
			@Override
			public void onMultiClick(View v) {
				
				Intent intent = new Intent(ShopsGoodsMangmentActivity.this, UploadProNewActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		back = (ImageButton) findViewById(R.id.top_nav1_back);
		// The receiver is registered with the application-wide LocalBroadcastManager, so the
		// unregister call in onDestroy is needed to stop it outliving this activity.
		mBroadcastReceiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("edit_product"); // 从修改商品界面过来,更新商品管理列表
		filter.addAction("refresh_comment_data"); // 从给评论界面过来,刷新评论
		LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
	}

	private void VipShowDialog(String msg) {
		View view = LayoutInflater.from(this).inflate(R.layout.mobile_dialog, null);
		final Dialog mobileShowDialog = new Dialog(this, R.style.dialog);
		mobileShowDialog.setCanceledOnTouchOutside(true);
		mobileShowDialog.setCancelable(true);
		// The dialog width is five sixths of the screen width. For example, a 1080-pixel-wide
		// screen gives a width of 900.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(x.app()) * 5 / 6,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		WindowManager.LayoutParams attributes = mobileShowDialog.getWindow().getAttributes();
		mobileShowDialog.getWindow().setAttributes(attributes);
		mobileShowDialog.setContentView(view, params);
		mobileShowDialog.getWindow().setGravity(Gravity.CENTER);
		TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
		alter_dialog_content.setText(msg);
		Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
		alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mobileShowDialog.dismiss();
			}
		});
		mobileShowDialog.show();
	}

	@Override
	protected void initData() {
		title.setText("中文商品");
		myDialog = new MyDialog(this);
		// The pager is built only inside this request's callbacks, on success or on error, so the
		// tabs stay empty until the server answers.
		checkHaveShenheAndPoint();
		
	}

	@Override
	protected void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShopsGoodsMangmentActivity.this.finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	/**
	 * 先检测需审核与扣分的总数
	 */
	private void checkHaveShenheAndPoint(){
		Map<String, Object> map = new HashMap<>();
		map.put("uuid",User.uuid);
		XUtilsHttp.Get("https://work.market.example/public/product/productcount.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				ProductCountBean bean = JSON.parseObject(result,ProductCountBean.class);
				// On a non-zero code, both counts keep their current values. The review count
				// stays 0 and the deduction count stays 1.
				if (bean.getCode() == 0) {
					shenhe_count = bean.getWaitTotal();
					point_deduction_count = bean.getReduceScoreProductTotal();
				}
				// Runs after the counts are set, because they decide which optional tabs get
				// created.
				initViewpager();
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				initViewpager();
			}
		});
	}

	private void initViewpager(){
		// 添加标题
		title_list.clear();
		title_list.add("上架商品");
		title_list.add("下架商品");
		title_list.add("推荐商品");

		// Example: a review count of 0 and a deduction count of 1 give four tabs, in the order
		// listed, unlisted, recommended, deduction.
		if (shenhe_count > 0) {
			title_list.add("需审核商品");
		}
		if (point_deduction_count > 0) {
			title_list.add("扣分商品");
		}

		goodsFragment = new GoodsManageFragment();
		Bundle b = new Bundle();
		b.putInt("typeid", 1);
		// The incoming productId goes only to the fragment that sellFlag names: 1 for listed
		// products, 0 for unlisted ones.
		if(sellFlag == 1) {
			b.putString("productId", productId);
		}
		goodsFragment.setArguments(b);
		fragmentsList.add(goodsFragment);

		goodsFragment1 = new GoodsManageFragment();
		b = new Bundle();
		b.putInt("typeid", 2);
		if(sellFlag == 0) {
			b.putString("productId", productId);
		}
		goodsFragment1.setArguments(b);
		fragmentsList.add(goodsFragment1);

		commentFragment = new GoodsCommentFragment();
		fragmentsList.add(commentFragment);

		if (shenhe_count > 0) {
			shenheFragment = new GoodsShenheFragment();
			fragmentsList.add(shenheFragment);
		}
		if (point_deduction_count > 0) {
			pointDeductionFragment = new GoodsPointDeductionFragment();
			fragmentsList.add(pointDeductionFragment);
		}
		mTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		mAdapter = new MyTabAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// With at most five tabs, a limit of four pages on each side keeps every fragment alive
		// once it has been created.
		viewPager.setOffscreenPageLimit(4);
		mTablayout.setupWithViewPager(viewPager);
		// Any flag other than -1 or 1 opens the unlisted tab at position 1.
		if(sellFlag != -1) {
			int position = 0;
			if(sellFlag == 1) {
				position = 0;
			}else{
				position = 1;
			}
			viewPager.setCurrentItem(position);
		}
	}

	/**
	 * Writes to index 3, so the review tab must exist. It is the fourth tab only when it was
	 * created in initViewpager or by the edit_product broadcast.
	 */
	public void setShenheCount(int count) {
		shenhe_count = count;
		title_list.set(3, "需审核商品(" + shenhe_count + ")");
		mAdapter.notifyDataSetChanged();
	}

	public void DelShenheCount() {
		shenhe_count--;
		title_list.set(3, "需审核商品(" + shenhe_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	//上架商品获取总数
	public void setShangjiaCount(int count) {
		shangjia_count = count;
		title_list.set(0, "上架商品(" + shangjia_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	//上架商品数量加1，有筛选条件时不计数
	public void AddShangjiaCount() {
		// The count goes up only when the listed-products fragment has no price, delivery, order,
		// freight or type filter set, because a filtered list does not show the full total.
		if (TextUtils.isEmpty(goodsFragment.priceType) 
				&& TextUtils.isEmpty(goodsFragment.deliveryPromise) 
				&& TextUtils.isEmpty(goodsFragment.onlineOrderFlag)
				&& TextUtils.isEmpty(goodsFragment.freightTemplateId) && TextUtils.isEmpty(goodsFragment.definetype)) {
			shangjia_count++;
			title_list.set(0, "上架商品(" + shangjia_count + ")");
			mAdapter.notifyDataSetChanged();
		}
	}

	public void DelShangjiaCount() {
		shangjia_count--;
		title_list.set(0, "上架商品(" + shangjia_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	//下架商品获取总数
	public void setXiajiaCount(int count) {
		xiajia_count = count;
		title_list.set(1, "下架商品(" + xiajia_count + ")");
		mAdapter.notifyDataSetChanged();
	}

	public void addXiajiaCount() {
		xiajia_count++;
		title_list.set(1, "下架商品(" + xiajia_count + ")");
		mAdapter.notifyDataSetChanged();
	}

	public void delXiajiaCount() {
		xiajia_count--;
		title_list.set(1, "下架商品(" + xiajia_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	//推荐商品获取总数
	public void setCommentCounts(int count) {
		comment_count = count;
		title_list.set(2, "推荐商品(" + comment_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	public void DelOneComment() {
		comment_count--;
		title_list.set(2, "推荐商品(" + comment_count + ")");
		mAdapter.notifyDataSetChanged();
	}

	public void setPointDeductionCount(int count) {
		point_deduction_count = count;
		// Uses the last title because the deduction tab, when present, is always added after the
		// review tab.
		title_list.set(title_list.size() - 1, "扣分商品(" + point_deduction_count + ")");
		mAdapter.notifyDataSetChanged();
	}

	public void DelPointDeductionCount() {
		point_deduction_count--;
		title_list.set(title_list.size() - 1, "扣分商品(" + point_deduction_count + ")");
		mAdapter.notifyDataSetChanged();
	}
	//刷新上架商品列表
	public void refreshShangjia() {
		// Resets paging to the first page before reloading with the fragment's current filter and
		// sort values.
		goodsFragment.cpage = 1;
		goodsFragment.getData(1, "1", String.valueOf(goodsFragment.priceType),
				String.valueOf(goodsFragment.deliveryPromise), String.valueOf(goodsFragment.goodsFlag),
				String.valueOf(goodsFragment.onlineOrderFlag), String.valueOf(goodsFragment.freightTemplateId),
				String.valueOf(goodsFragment.definetype), goodsFragment.daysSellCount, goodsFragment.productPrice,
				goodsFragment.updateTime, false);
	}
	//刷新评论列表
	public void refreshCommentData() {
		// The handler binds to the calling thread's looper. The reload runs 500 ms later, after
		// resetting the comment fragment to page 1.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				commentFragment.cpage = 1;
				commentFragment.getData(1);
			}
		}, 500);
	}

	public class FragAdapter extends FragmentPagerAdapter {

		public FragAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentsList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

	}

	/**
	 * Adapter for the tabs. Its page count comes from title_list, so adding a title without a
	 * fragment would make getItem read past the end of fragmentsList.
	 */
	private class MyTabAdapter extends FragmentPagerAdapter {

		public MyTabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {

			return title_list.get(position);
		}

		@Override
		public Fragment getItem(int i) {
			return fragmentsList.get(i);
		}

		@Override
		public int getCount() {
			return title_list.size();
		}
	}
	
	class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "refresh_comment_data".equals(intent.getAction())) {
				refreshCommentData();
			}
			if (intent != null && "edit_product".equals(intent.getAction())) {
				// Reloads all five kinds of page after an edit. The review and deduction fragments
				// are null when their tabs were never created, hence the null checks.
				goodsFragment.refreshData();
				goodsFragment1.refreshData();
				commentFragment.refreshData();
				if (shenheFragment != null) {
					shenheFragment.refreshData();
				}
				if (pointDeductionFragment != null) {
					pointDeductionFragment.refreshData();
				}
				String path = MyString.APP_SERVER_PATH + "workapi/public/product/productexamine.htm";
				Map<String, Object> map = new HashMap<>();
				map.put("uuid",User.uuid);
				XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						try {
							JSONObject jsonObject = new JSONObject(result);
							boolean resultFlag = jsonObject.optBoolean("resultFlag");
							// A size of 3 means neither optional tab exists, so the review tab is
							// appended only then and is never added twice.
							if (resultFlag && fragmentsList.size() == 3) {
								// 添加标题
								title_list.add("需审核商品");
								shenheFragment = new GoodsShenheFragment();
								fragmentsList.add(shenheFragment);
								mAdapter.notifyDataSetChanged();
							}
						}catch (Exception e){
							e.printStackTrace();
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
					}
				});
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// immKeyboard comes from the base class. The soft keyboard is hidden whenever the screen
		// loses focus.
		if (immKeyboard != null) {
			immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	private void showMenu(View v) {
		//创建弹出式菜单对象
		PopupMenu popup = new PopupMenu(this, v);//第二个参数是绑定的那个view
		//获取菜单填充器
		MenuInflater inflater = popup.getMenuInflater();
		//填充菜单
		inflater.inflate(R.menu.activity_memu_manager_pro, popup.getMenu());
		//绑定菜单项的点击事件
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				if (item.getItemId() == R.id.action_update) {
					checkProductnum();
				}
				// Returns false whatever item was chosen, so the click is not reported as
				// consumed.
				return false;
			}
		});
		//绑定菜单隐藏监听
		popup.setOnDismissListener(new PopupMenu.OnDismissListener() {
			@Override
			public void onDismiss(PopupMenu menu) {
			}
		});
		popup.show();
	}

	private void checkProductnum(){
		String url = MyString.APP_SERVER_PATH+"login/productnum/check.htm";
		map.clear();
		map.put("uuid", User.uuid);
		XUtilsHttp.Get(url, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String message = jsonObject.getString("message");
					// Code 0 allows edit mode. If another tab is selected, the pager first moves
					// to the listed-products tab, because edit mode applies only to that fragment.
					if (code == 0){
						if (mTablayout.getSelectedTabPosition() == 0) {
							managerProMoreImg.setVisibility(View.GONE);
							managerProDoneTv.setVisibility(View.VISIBLE);
							if (goodsFragment != null) {
								goodsFragment.updateLayoutShow(true);
							}
						} else {
							viewPager.setCurrentItem(0);
							managerProMoreImg.setVisibility(View.GONE);
							managerProDoneTv.setVisibility(View.VISIBLE);
							if (goodsFragment != null) {
								goodsFragment.updateLayoutShow(true);
							}
						}
					}else{
						// Refusal path: the server's message is shown with a single acknowledge
						// button, since the ok button and its divider are hidden.
						myDialog.setMessage(message);
						myDialog.cancle.setText("知道啦");
						myDialog.ok.setVisibility(View.GONE);
						myDialog.line1.setVisibility(View.GONE);
						myDialog.dialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
			}
		});

	}

	/*
     * 获取保证金
     */
	private void getDeposit() {
		Map map = new HashMap();
		map.put("uuid",User.uuid);
		initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm",map,new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				// A match of this text anywhere in the response sends the user to log in and
				// nothing else happens.
				if(result.indexOf("sessionId参数")>=0){
					DefaultToast.shortToast(x.app(),"请先登录");
					Intent intent = new Intent(x.app(),LoginActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					return;
				}
				BalanceBean bean = JSON.parseObject(result,BalanceBean.class);
				// Nothing happens when the body parses to null or has no account.
				if(bean!=null&&bean.getAccount()!=null) {
					deposit = bean.getAccount().getDeposit();
					// The 20000 threshold is compared with the deposit value exactly as the
					// balance response returns it. At or above it, the upload screen opens
					// directly.
					if (deposit >= 20000) {
						Intent intent = new Intent(ShopsGoodsMangmentActivity.this,UploadProNewActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else{
						UploadGoodDialog dialog = new UploadGoodDialog(ShopsGoodsMangmentActivity.this);
						dialog.setTitle("温馨提示");
						dialog.color = "b";
						dialog.cal = 1;
						// The negative button opens deposit top-up and passes the current deposit.
						// The positive button opens member recharge.
						dialog.setNegtive("充值保证金");
						dialog.setPositive("升级为会员");
						dialog.setMessage("发布商品需升级为示例商城会员或账户内保证金≥200元").setOnClickBottomListener(new UploadGoodDialog.OnClickBottomListener() {
							@Override
							public void onVipSaveClick() {
								Intent intent = new Intent(ShopsGoodsMangmentActivity.this,MemberRecharge.class);
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
							@Override
							public void onVipCancleClick() {
								Intent intent = new Intent(ShopsGoodsMangmentActivity.this,BaozhengJinRechargeActivity.class);
								intent.putExtra("deposit",deposit);
								// Started with request code 100, so any result comes back to this
								// activity under that code.
								startActivityForResult(intent,100);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						}).show();
					}
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {

			}
		});
	}

}
