/*
 * Builds a two-page foreign-trade screen. The pages are ForeighTradeFragment instances that differ
 * only in an "index" argument of "0" or "1", and a pair of toggle buttons both selects and shows
 * the current page. onCreate fills fragmentList before wiring the ViewPager, because the adapter
 * reads its pages and count straight from that list. The publish button in the title bar posts the
 * user's uuid to the server. Depending on the reply, it sends the user to login, to a listing
 * screen or to a publish form, passing along the page that was showing.
 */
package com.jallatix.foreigntrade.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jallatix.chat.BaseActivity;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
* 外贸物流主页
*/
@ContentView(R.layout.activity_foreign_trade)
public class ForeignTradeActivity extends BaseActivity {

	@ViewInject(R.id.myViewPager)
	private ViewPager mViewPager;// 页卡内容
	/**
	 * Filled by initData and read by viewPagerAdapter, which serves positions 0 and 1 from it; its
	 * size is the page count.
	 */
	private List<Fragment> fragmentList =new ArrayList<Fragment>();
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	
	@ViewInject(R.id.express_btn)
	private Button expressBtn;
	@ViewInject(R.id.company_btn)
	private Button companyBtn;
	/**
	 * Starting page; nothing here changes it, so the pager opens on page 0.
	 */
	private int index=0;
	
	@ViewInject(R.id.layout_top_title)
	private TextView title;
	@ViewInject(R.id.layout_top_compalin)
	private Button sendBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initView attaches the adapter, which takes its count
		// from fragmentList.
		initData();
		initView();
	}

	private void initData(){
		ForeighTradeFragment fragment=new ForeighTradeFragment();
		Bundle bundle=new Bundle();
		// The fragment gets its page number as a String, not an int, under "index".
		bundle.putString("index", "0");
		fragment.setArguments(bundle);
		fragmentList.add(fragment);
		ForeighTradeFragment fragment1=new ForeighTradeFragment();
		Bundle bundle1=new Bundle();
		bundle1.putString("index", "1");
		fragment1.setArguments(bundle1);
		fragmentList.add(fragment1);
	}
	
	private void initView(){
		title.setText("外贸物流");
		sendBtn.setText("发布");
		sendBtn.setVisibility(View.VISIBLE);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendData();
			}
		});
		
		mViewPager.setAdapter(new viewPagerAdapter(getSupportFragmentManager()));
		// Keeps the toggle in step when the user swipes: position 0 marks expressBtn as checked, 1
		// marks companyBtn, and any other position leaves the styling as it is.
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				switch (position) {
				case 0:
					expressBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
					expressBtn.setTextColor(Color.parseColor("#FFFFFF"));
					companyBtn.setBackgroundResource(R.drawable.switch_button_right);
					companyBtn.setTextColor(Color.parseColor("#ff585858"));
					break;
				case 1:
					expressBtn.setBackgroundResource(R.drawable.switch_button_left);
					expressBtn.setTextColor(Color.parseColor("#ff585858"));
					companyBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
					companyBtn.setTextColor(Color.parseColor("#FFFFFF"));
					break;

				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
		mViewPager.setCurrentItem(index);
		
		// Each toggle restyles both buttons itself and then moves the pager to the matching page.
		expressBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				expressBtn.setBackgroundResource(R.drawable.switch_button_left_checked);
				expressBtn.setTextColor(Color.parseColor("#FFFFFF"));
				companyBtn.setBackgroundResource(R.drawable.switch_button_right);
				companyBtn.setTextColor(Color.parseColor("#ff585858"));
				mViewPager.setCurrentItem(0);
			}
		});
		
		companyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				expressBtn.setBackgroundResource(R.drawable.switch_button_left);
				expressBtn.setTextColor(Color.parseColor("#ff585858"));
				companyBtn.setBackgroundResource(R.drawable.switch_button_right_checked);
				companyBtn.setTextColor(Color.parseColor("#FFFFFF"));
				mViewPager.setCurrentItem(1);
			}
		});
	}
	
	/**
	 * getItem only hands back entries of fragmentList and never builds a fragment, so the pages
	 * are the two instances made in initData.
	 */
	class viewPagerAdapter extends FragmentPagerAdapter{
		
		public viewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragmentList.get(position);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}
	
	//外贸物流发布
	private void sendData(){
		// The loading overlay shown here is hidden again in both callbacks, whichever way the
		// request ends.
		loading_view.setVisibility(View.VISIBLE);
		String urlString=MyString.APP_SERVER_PATH+"login/foreigntrade/toadd.htm";
		Map<String, String> map=new HashMap<>();
		// Either page sends serviceType 37; the current page still travels on as the "index" extra
		// below.
		if(mViewPager.getCurrentItem()==0){
			map.put("serviceType", "37");
		}else {
			map.put("serviceType", "37");
		}
		
		map.put("uuid", User.uuid);
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(urlString, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {

			@Override
			public void onReqSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				try {
					// A reply containing the "sessionId参数" text is treated as not logged in and is
					// checked before any JSON parsing; the login screen then opens with isFromMain
					// false.
					if (result.indexOf("sessionId参数")>=0) {
						DefaultToast.shortToastImage(x.app(), "请先登录", 0);
						Intent intent = new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}else {
						JSONObject object=JSON.parseObject(result);
						if ("true".equals(object.getString("resultFlag"))) {
							// total picks the route: total 2 opens ForeignTradeListActivity, and
							// total 0 opens ForeignTradeSendActivity with change 0. Both carry the
							// current page (0 or 1) as the int extra index. A missing total makes
							// getInteger return null, and unboxing it throws into the catch, so
							// nothing opens.
							if (object.getInteger("total")>0) {
								Intent intent = new Intent(x.app(), ForeignTradeListActivity.class);
								intent.putExtra("index", mViewPager.getCurrentItem());
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}else {
								Intent intent = new Intent(x.app(), ForeignTradeSendActivity.class);
								intent.putExtra("change", 0);
								intent.putExtra("index", mViewPager.getCurrentItem());
								startActivity(intent);
								overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
							}
						} else {
							DefaultToast.showSeverErrorToast(x.app());
						}
					}
				} catch (Exception e) {
					// Parse errors and missing fields end here; the stack trace is printed and no
					// toast or navigation follows.
					e.printStackTrace();
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				// On failure only the overlay is hidden, and no message is shown.
				loading_view.setVisibility(View.GONE);
			}
		});
	}
	
}
