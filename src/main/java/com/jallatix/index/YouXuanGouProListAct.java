/*
 * Shows a product list split into category pages: the launching intent's "type" extra (0 or 1)
 * picks the mode, the title and which header buttons appear. initData seeds an "all" category and
 * calls getData, whose parsed reply fills `list`; initViewpager then builds one
 * YouXuanGouProListFragment per entry in `fragmentsList`, plus matching header cells.
 * MyOnPageChangeListener moves the underline image and recolours the header titles as pages
 * change. The deposit fetched by getDeposit, and refreshed on an "update_deposit" local broadcast,
 * decides whether publishing in mode 1 opens the upload screen or a deposit dialog.
 */
package com.jallatix.index;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.SingleLineTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.google.android.material.tabs.TabLayout;
import com.jallatix.balance.BaozhengJinRechargeActivity;
import com.jallatix.balance.models.BalanceBean;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.clearance.activity.ClearanceGoodsListActivity;
import com.jallatix.clearance.activity.ClearanceUploadProActivity;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.adapter.YouXuanGouListAdapter;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AutoMarqueeText;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.initXutils;
import com.jallatix.weike.ShareAddActivity;
import com.jallatix.weike.ShareListActivity;
import com.jallatix.weike.ShareProductActivity;
import com.jallatix.weike.ShareRankActivity;
import com.jallatix.weike.ShareRecommendActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class YouXuanGouProListAct extends BaseActivity implements View.OnClickListener{

    //viewPager---start
    private TabLayout tabLayout;
    private FragAdapter adapter;
    private ViewPager viewPager;
    private ImageButton back,top_nav1_show_search,manageBtn, top_nav1_change;
    private MyOnPageChangeListener myOnPageChangeListener;

    private TextView title,weihuoqingcang_tv;
    private AlertDialog vipDialog;//会员及保证金提示dialog
    /**
     * Filled by initViewpager in the same order as `list`, so fragment i belongs to category
     * list.get(i); FragAdapter reads both by the same position.
     */
    private List<Fragment> fragmentsList = new ArrayList<Fragment>();
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout mLinearLayout,laoadingView;

    // 当前页卡编号
    private int currentFragmentIndex = 0;
    // 移动条图片的长度
    private int item_width;
    // 屏幕的宽度
    private int mScreenWidth;
    // 动画图片
    private ImageView mImageView;
    // 动画图片偏移量
    private int beginPosition, endPosition;

    // 分类标签（id、tagname）
    ArrayList<HashMap<String,Object>> list = new ArrayList<HashMap<String,Object>>();

    /**
     * isEnd is false while the user drags and true once the pager settles, and onPageScrolled
     * moves the underline only while it is false; isSingleLine mirrors the layout toggle in
     * top_nav1_change.
     */
    private boolean isEnd, isSingleLine;
    private int index;
    /**
     * Registered in initView and unregistered in onDestroy; it refetches the deposit when an
     * "update_deposit" local broadcast arrives.
     */
    MyBroadcastReceiver mBroadcastReceiver;

    // 一行多个的 标题
    List<TextView> title_list = new ArrayList<>();

    private int type = 0;//0优选专供，1尾货清仓
    /**
     * Stays 0 until getDeposit answers, so the publish check in showPopupMenu treats that early
     * state as too low a deposit.
     */
    private long deposit =0;//保证金
	/**
	 * Becomes true only when getShareData gets code "0" and data "true" in mode 0, and it never
	 * goes back to false here.
	 */
	private boolean isShare = false;
	
    @Override
    protected int getLayoutId() {
        return R.layout.youxuangou_fragment_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // A missing extra falls back to 0; 1 is the other mode checked throughout the class.
        type = getIntent().getIntExtra("type", 0);
    }

    @Override
    protected void initView() {
        // The receiver is registered before any view lookup, so the onDestroy unregister always
        // has a matching registration.
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_deposit");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        laoadingView = (LinearLayout) findViewById(R.id.loading_view); // 加载状态
        title = (TextView) findViewById(R.id.top_nav1_title);
        weihuoqingcang_tv = (TextView) findViewById(R.id.weihuoqingcang_tv);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv_view_yipinpai);
        horizontalScrollView.setVisibility(View.GONE);
        top_nav1_show_search = (ImageButton) findViewById(R.id.top_nav1_show_search_youxuan);
        // The search button is turned visible only in mode 0; in mode 1 it keeps whatever
        // visibility the layout gives it.
        if (type == 0) {
            top_nav1_show_search.setVisibility(View.VISIBLE);
        }

        // Passes the current isShare, which is still false if the user taps before getShareData
        // has answered.
        top_nav1_show_search.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent();
                i.setClass(YouXuanGouProListAct.this,ShareProductActivity.class);
    			i.putExtra("isMain", true);
    			i.putExtra("isShare", isShare);
    			startActivity(i);
    			overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });
        
        manageBtn = (ImageButton) findViewById(R.id.send_seek_imageBtn);
        manageBtn.setImageResource(R.drawable.nav_add);
        // The add button opens the publish/manage menu, and it is made visible only in mode 1.
        if (type == 1) {
        	manageBtn.setVisibility(View.VISIBLE);
        }
        manageBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupMenu(manageBtn);
			}
		});
        mLinearLayout = (LinearLayout) findViewById(R.id.hsv_content_yipinpai);
        mImageView = (ImageView) findViewById(R.id.img1_yipinpai);
        back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_change = (ImageButton) findViewById(R.id.top_nav1_change);
        top_nav1_change.setVisibility(View.GONE);
        top_nav1_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setAction("switch_youxuangou_item");

                // Flips the layout flag, the static YouXuanGouListAdapter.mIsLine and the icon
                // together, then tells local receivers of "switch_youxuangou_item" the new value
                // through the "isSingle" extra.
                if(isSingleLine){
                    isSingleLine = false;
                    YouXuanGouListAdapter.mIsLine = false;
                    top_nav1_change.setImageResource(R.drawable.change_col);
                    intent1.putExtra("isSingle", false);
                }else{
                    isSingleLine = true;
                    YouXuanGouListAdapter.mIsLine = true;
                    top_nav1_change.setImageResource(R.drawable.change_line);
                    intent1.putExtra("isSingle", true);
                }
                LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent1);
            }
        });

        // This button's label is set here, but it is shown or hidden only by getShareData's reply.
        top_nav1_zhongchou = (Button)findViewById(R.id.top_nav1_zhongchou);
	   	 top_nav1_zhongchou.setText("推客工具");
	   	 top_nav1_zhongchou.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showMenu(v);
				}
			});
    }

    private Button top_nav1_zhongchou;
    /**
     * Each recognised menu item opens its share screen with the left-push transition; any other
     * item just shows its title as a toast.
     */
    public void showMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(this, v);
		//找到布局文件
		popupMenu.getMenuInflater().inflate(R.menu.share_pro_menu,popupMenu.getMenu());
		//设置popupMenu的点击监听
		
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				switch (item.getItemId()) {
				case R.id.action_list:
					 Intent i = new Intent(YouXuanGouProListAct.this,ShareAddActivity.class);
					 startActivity(i);
					 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.action_person:
					Intent intent = new Intent(YouXuanGouProListAct.this,ShareListActivity.class);
					 startActivity(intent);
					 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.action_rank:
					//排行
					Intent intent2 = new Intent(YouXuanGouProListAct.this,ShareRankActivity.class);
					 startActivity(intent2);
					 overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				case R.id.action_expand:
					//推广
					Intent intent1 = new Intent(YouXuanGouProListAct.this,ShareRecommendActivity.class);
    				startActivity(intent1);
    				overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
					break;
				default:
					DefaultToast.shortToast(x.app(), item.getTitle().toString());
					break;
				}
				return false;
			}
		});
		//设置关闭popupMenu的监听
		popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
			
			@Override
			public void onDismiss(PopupMenu menu) {
				
			}
		});
		popupMenu.show();
   
	}
	public boolean isShare() {
        return isShare;
    }

    /**
     * Asks the server whether the user may use the share tools, and it is called only from
     * getData's success path once the categories are built. A reply containing "sessionId参数" sends
     * the user to login and closes this screen; otherwise a "code" of "0" with "data" equal to
     * "true" in mode 0 shows the button and sets isShare, and a non-zero code toasts the server
     * "message".
     */
    private void getShareData(){
		String loadData = MyString.APP_SERVER_PATH + "login/api/weishang/isYxtk.htm";
		Map<String, Object> nginMap = new HashMap<>();
        nginMap.put("uuid", User.uuid);
        XUtilsHttp.Get(loadData, nginMap, new XutilsCallBack<String>(){

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // A plain substring test on the raw reply, checked before any JSON parsing, so a
                // session error is caught even if the reply is not JSON.
                if (result.indexOf("sessionId参数")>=0) {
                    String main = "请先登录";
                    DefaultToast.shortToastImage(x.app(), main, 0);

                    Intent i = new Intent(x.app(), LoginActivity.class);
                    i.putExtra("isFromMain", false);
                    i.putExtra("preClass", YouXuanGouProListAct.class.getName());
                    startActivity(i);
                    finish();
                    overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
                    return;
                }
                try {
					JSONObject json = new JSONObject(result);
					if("0".equals(json.getString("code"))){
						//只有优选专供才显示推客工具
						if("true".equals(json.getString("data")) && type == 0){
							top_nav1_zhongchou.setVisibility(View.VISIBLE);
							isShare = true;//显示推客列表标识
						}else{
							top_nav1_zhongchou.setVisibility(View.GONE);
						}
					}else{
						DefaultToast.shortToast(YouXuanGouProListAct.this, json.getString("message"));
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
    
    /**
     * Relies on the views found in initView (title, mImageView and others). It starts both network
     * calls, getData and getDeposit, which answer independently and in no fixed order.
     */
    @Override
    protected void initData() {
        // 获得手机屏幕的像素点
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;

        if(type == 0){
            title.setText("优选专供");
            weihuoqingcang_tv.setVisibility(View.GONE);
        }else{
            title.setText("尾货清仓");
            weihuoqingcang_tv.setVisibility(View.VISIBLE);
        }
        // Each header cell is a quarter of the screen, rounded to the nearest pixel; on a 1080 px
        // screen 1080/4.0 + 0.5 = 270.5, which truncates to 270, so the underline is 270 px wide
        // and 2 dp tall.
        item_width = (int) (mScreenWidth / 4.0 + 0.5);
        mImageView.getLayoutParams().height = DensityUtil.dip2px(x.app(), 2);
        mImageView.getLayoutParams().width = item_width;
        // 先添加一个 全部
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", "0");
        map.put("tagname", "全部");
        // Added before getData runs, so "全部" with id "0" is always page 0 and the server
        // categories follow it in reply order.
        list.add(map);
        getData();

        getDeposit();
    }

    @Override
    protected void initListener() {
    	// The static list-layout flag is reset to false on leaving, so the next list opens in its
    	// default layout whatever was toggled here.
    	back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				YouXuanGouListAdapter.mIsLine = false;
		    	finish();
		    	overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			}
		});
    }

    /**
     * Shows the loading view, fetches the category map and, on success, appends each category to
     * `list` before building the pager. A network error toasts, closes the screen and plays the
     * exit animation.
     */
    private void getData(){
        String loadData = MyString.APP_SERVER_PATH + "promo/index/promo_industry.htm";
        laoadingView.setVisibility(View.VISIBLE);
        Map<String, Object> nginMap = new HashMap<>();
        // Only mode 1 sends productMode=9; mode 0 sends no parameters.
        if (type == 1) {
        	nginMap.put("productMode", 9);
        }
        XUtilsHttp.Get(loadData, nginMap, new XutilsCallBack<String>(){

            @Override
            public void onSuccess(String result) {
            	// 形如 {"分类名":id,...}
                super.onSuccess(result);
                laoadingView.setVisibility(View.GONE);
                // The reply is parsed by hand instead of as JSON: {"鞋":3,"包":5} loses its braces
                // and quotes to give 鞋:3,包:5, splits on "," into 鞋:3 and 包:5, and each of those
                // splits on ":" into tagname then id. A reply of just "{}" is empty after
                // stripping, so no pager is built and only the loading view is hidden.
                if (result != null && (result.replace("{", "").replace("}", "")).length()>0) {
                	String resultStr = result.replace("{","").replace("}","").replaceAll("\"", "");
                	String[] resultStrArr = resultStr.split(",");
                	for (int i = 0; i < resultStrArr.length; i++) {
                		String ss[] = resultStrArr[i].split(":");
                		HashMap<String, Object> map = new HashMap<>();
                        map.put("id", ss[1]);
                        map.put("tagname", ss[0]);
                        list.add(map);
					}
                    // Runs only after every category has been added, because it builds one
                    // fragment per list entry and the count cannot change afterwards.
                    initViewpager();
                    //加载完类型后  再去加载推客显示标识
                    if (User.uuid != null && User.uuid.length()>0 && type == 0) {
                        getShareData();
                    }
                } 
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                laoadingView.setVisibility(View.GONE);
                DefaultToast.shortToast(YouXuanGouProListAct.this, "网络错误！");
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    // 初始化ViewPager
    private void initViewpager() {
        // Builds the header cells first, then one fragment per category with its mode and numeric
        // category id as arguments. It then attaches the adapter, links the TabLayout and selects
        // the start page.
        myOnPageChangeListener = new MyOnPageChangeListener();
        initNav(list);
        for (int i = 0; i < list.size(); i++) {
            Fragment fragment = new YouXuanGouProListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", type);
            // Each id is stored as a string ("0" or the parsed server value) and must parse as an
            // integer here.
            bundle.putInt("typeid",Integer.valueOf(list.get(i).get("id").toString()));
            fragment.setArguments(bundle);
            fragmentsList.add(fragment);
        }
        adapter = new FragAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // The TabLayout takes its tab labels from FragAdapter.getPageTitle, which reads the same
        // `list` entries.
        tabLayout.setupWithViewPager(viewPager);
        // 给ViewPager设置监听器
        viewPager.addOnPageChangeListener(myOnPageChangeListener);

        // 设置默认显示页
        viewPager.setCurrentItem(0);
        viewPager.setCurrentItem(index);
        // Keeps the selected cell one cell in from the left edge; for index 0 the target is
        // -item_width, and HorizontalScrollView clamps that to 0.
        horizontalScrollView.smoothScrollTo((index - 1) * item_width, 0);
        horizontalScrollView.invalidate();

    }

    /**
     * Header cells carry their position as an Integer tag (set in initNav), which serves both as
     * the page to show and as the title to colour orange; the others turn black.
     */
    @Override
    public void onClick(View v) {
        // 页卡切换
        viewPager.setCurrentItem((Integer) v.getTag());
        int size = title_list.size();
        for (int i = 0; i < size; i++) {
            if (i == (Integer) v.getTag()) {
                title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
            } else {
                title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
            }
        }

    }

    /**
     * Tracks the underline's x offset in beginPosition/endPosition and slides it with
     * zero-duration TranslateAnimations with fillAfter, so each frame jumps straight to the
     * computed spot and stays there.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(final int position) {
            // Starts from endPosition, the last place onPageScrolled left the underline, and ends
            // at the selected cell; with 270 px cells, selecting page 2 ends at 540.
            TranslateAnimation translateAnimation = new TranslateAnimation(endPosition, item_width * position, 0, 0);
            beginPosition = item_width * position;

            currentFragmentIndex = position;

            int size = title_list.size();
            for (int i = 0; i < size; i++) {
                if (i == position) {
                    title_list.get(i).setTextColor(Color.parseColor("#ff6600"));
                } else {
                    title_list.get(i).setTextColor(Color.parseColor("#ff000000"));
                }
            }

            translateAnimation.setFillAfter(true);// True:图片停在动画结束位置
            translateAnimation.setDuration(0);//移动需要的时间
            mImageView.startAnimation(translateAnimation);

            // Same "one cell in from the left" scroll as initViewpager, using the page just
            // selected.
            horizontalScrollView.smoothScrollTo((currentFragmentIndex - 1)
                    * item_width, 0);

        }

        @Override
        public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
            // During a drag, position is the page left of the finger, so two cases arise: dragging
            // toward the next page (position equals the current page) or toward the previous one
            // (position is one less).
            if (!isEnd) {
                if (currentFragmentIndex == position) {
                    // With 270 px cells on page 1 dragging right at offset 0.4, endPosition = 270
                    // + 108 = 378.
                    endPosition = item_width * currentFragmentIndex
                            + (int) (item_width * offset);
                }
                // With 270 px cells on page 1 dragging left at offset 0.5, position is 0 and
                // endPosition = 270 - 135 = 135.
                if (currentFragmentIndex == position + 1) {
                    endPosition = item_width * currentFragmentIndex
                            - (int) (item_width * (1 - offset));
                }
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        beginPosition, endPosition, 0, 0);
                translateAnimation.setFillAfter(true);// True:图片停在动画结束位置
                translateAnimation.setDuration(0);//移动需要的时间
                mImageView.startAnimation(translateAnimation);//开始上面设置的动画效果

                horizontalScrollView.invalidate();

                // The next frame's animation starts where this one ended, so the underline follows
                // the finger without jumps.
                beginPosition = endPosition;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Settling snaps the indicator to the current cell with a 1 ms animation, and the next
            // drag re-enables tracking. The idle state changes nothing.
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                isEnd = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                isEnd = true;
                beginPosition = currentFragmentIndex * item_width;
                // The snap happens only when the pager's current item already equals the page last
                // reported as selected; endPosition is then reset to that cell so the next drag
                // starts from it.
                if (viewPager.getCurrentItem() == currentFragmentIndex) {
                    mImageView.clearAnimation();
                    TranslateAnimation translateAnimation = new TranslateAnimation(endPosition, currentFragmentIndex * item_width, 0, 0);
                    translateAnimation.setFillAfter(true);// True:图片停在动画结束位置
                    translateAnimation.setDuration(1);//移动需要的时间
                    mImageView.startAnimation(translateAnimation);//开始上面设置的动画效果

                    horizontalScrollView.invalidate();
                    endPosition = currentFragmentIndex * item_width;
                }
            }
        }
    }

    /**
     * Pages come from the prebuilt fragmentsList rather than being created in getItem, and titles
     * come from the parallel `list`.
     */
    public class FragAdapter extends FragmentStatePagerAdapter {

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

        @Override
        public CharSequence getPageTitle(int position) {
            // Position i must stay within `list`, which holds true because fragmentsList was built
            // from it one to one.
            return list.get(position).get("tagname").toString();
        }
    }

    // 初始化头标
    private void initNav(ArrayList<HashMap<String,Object>> list) {
        // Adds one quarter-screen, 50 dp tall cell per category to the scroll row, each holding a
        // single-line marquee title. Each title is also appended to title_list so its index
        // matches the cell's tag and the pager position.
        int size = list.size();
        for (int i = 0; i < size; i++) {
            RelativeLayout rlayout = new RelativeLayout(this);
            AutoMarqueeText title = new AutoMarqueeText(this);
            title_list.add(title);
            title.setTransformationMethod(SingleLineTransformationMethod.getInstance());
            title.setSingleLine(true);
            title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            title.setFocusable(true);
            title.setMaxEms(5);
            title.setMarqueeRepeatLimit(-1);
            title.setFocusableInTouchMode(true);
            title.setText(list.get(i).get("tagname").toString());
            title.setTextColor(Color.parseColor("#5f646e"));
            title.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            rlayout.addView(title,lp);
            // This width uses integer division before adding 0.5F, giving the same result as
            // item_width for whole-pixel quarters (1080 gives 270).
            mLinearLayout.addView(rlayout,(int) (mScreenWidth / 4 + 0.5F), DensityUtils.dp2px(x.app(), 50));

            rlayout.setOnClickListener(this);
            // The tag must be an Integer, because onClick casts it straight to Integer.
            rlayout.setTag(i);
        }
        // The first cell starts orange to match page 0; all other titles start grey until a page
        // change recolours them black.
        title_list.get(0).setTextColor(Color.parseColor("#ff6600"));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard, if the inherited immKeyboard is set, when the screen loses
        // focus.
        if(immKeyboard != null){
            immKeyboard.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Resets the shared static layout flag, as the back button does, before closing with the
        // exit animation.
        YouXuanGouListAdapter.mIsLine = false;
        YouXuanGouProListAct.this.finish();
        YouXuanGouProListAct.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
    
    /**
     * 尾货清仓菜单：发布产品、我的发布
     */
    private void showPopupMenu(View v) {
        // Both items need a non-empty uuid or go to login first. Publishing blocks only non-member
        // accounts of userType "1", then requires a deposit of at least 10000; managing blocks
        // every non-member.
        PopupMenu popupMenu = new PopupMenu(this, v);
        //找到布局文件
        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_clearance_sale, popupMenu.getMenu());
        //设置menu的点击监听
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
            	int itemId = item.getItemId();
                if (itemId == R.id.action_publish) {//发布产品
                	// An empty uuid means not logged in; login opens without finishing this
                	// screen, unlike the session-error path in getShareData.
                	if (User.uuid.equals("")) {
                        //跳到登录界面
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        //先看是否是会员
                        if ("1".equals(User.userType) && !User.isMemeber) {
                        	// Non-members of userType "1" get the membership dialog instead of the
                        	// deposit check.
                        	checkMember();
                        } else {
                        	// Any deposit below 10000 (including the initial 0 before getDeposit
                        	// answers) shows the dialog; 10000 or more opens the upload screen
                        	// directly.
                        	if (deposit < 10000) {
                        		vipDialog = new AlertDialog.Builder(YouXuanGouProListAct.this)
                                .setTitle("提示")
                                .setMessage("您的保证金不足100元，为了提升服务品质与买家用户体验，尾货清仓商品需要先缴纳保证金。\n说明：保证金随时可以申请退回，退回申请发起后2个工作日内审核，以确保没有违规行为。")
                                .setPositiveButton("缴纳保证金", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        //跳转到充值页面
                                        Intent intent = new Intent(YouXuanGouProListAct.this, BaozhengJinRechargeActivity.class);
                                        intent.putExtra("deposit", deposit);
                                        startActivityForResult(intent, 100);
                                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                        		// Both the outside-touch and the back-key cancel paths are turned
                        		// off, so the dialog closes only through one of its two buttons.
                        		vipDialog.setCanceledOnTouchOutside(false);
                        		vipDialog.setCancelable(false);
                        		vipDialog.show();
							}else{
								 Intent intent1 = new Intent(x.app(),
								            ClearanceUploadProActivity.class);
								 startActivity(intent1);
								 overridePendingTransition(R.anim.push_left_in,
								            R.anim.push_left_out);
							}
                        }
                    }
                } else if (itemId == R.id.action_manage) {//我的发布
                	if (User.uuid.equals("")) {
                        //跳到登录界面
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent i = new Intent(x.app(), LoginActivity.class);
                        i.putExtra("isFromMain", false);
                        startActivity(i);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                    	//先看是否是会员
                        if (!User.isMemeber) {
                        	// Unlike publishing, any non-member is sent to the membership dialog
                        	// here, whatever their userType.
                        	checkMember();
                        } else {
                        	Intent intent = new Intent(x.app(), ClearanceGoodsListActivity.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        
                    }
                } else {
                    Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        //设置销毁监听
        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
            @Override
            public void onDismiss(PopupMenu menu) {

            }
        });
        //显示
        popupMenu.show();
    }
    
    /**
     * Builds a new modal dialog into vipDialog, replacing any earlier reference, with a button
     * that opens MemberRecharge and one that just dismisses.
     */
    private void checkMember(){
    	vipDialog = new AlertDialog.Builder(YouXuanGouProListAct.this)
        .setTitle("提示")
        .setMessage("您当前非义乌购会员，无法发布尾货清仓产品。如有问题，请联系您的专属客服。")
        .setPositiveButton("立即开通", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //跳转到会员充值
                Intent intent = new Intent(YouXuanGouProListAct.this, MemberRecharge.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    	vipDialog.setCanceledOnTouchOutside(false);
    	vipDialog.setCancelable(false);
    	vipDialog.show();
    }
    
    /**
     * Called from initData and again on each "update_deposit" broadcast, so deposit tracks the
     * latest server value. A session-error reply sends the user to login, a reply without an
     * account leaves deposit unchanged, and errors are ignored.
     */
    private void getDeposit(){//获取保证金金额
        Map<String, Object> nginMap = new HashMap<String, Object>();
        nginMap.put("uuid",User.uuid);
        initXutils.Get(MyString.APP_SERVER_PATH + "login/accInfo/balance.htm", nginMap, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if(result.indexOf("sessionId参数")>=0){
                    //跳到登录界面
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent i = new Intent(x.app(), LoginActivity.class);
                    startActivity(i);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }else{
                	// Parsed with fastjson into BalanceBean; deposit is updated only when both the
                	// bean and its account are present.
                	BalanceBean bean = JSON.parseObject(result, BalanceBean.class);
                    if (bean != null && bean.getAccount() != null) {
                        deposit = bean.getAccount().getDeposit();
                    } 
                	
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }
        });

    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // Pairs with the registration in initView so the local broadcast manager stops delivering
        // to this activity's receiver once it is destroyed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
	}
    
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "update_deposit" action triggers a refetch; a null intent or any other
            // action is ignored.
            if(intent != null){
                if("update_deposit".equals(intent.getAction())){
                	getDeposit();
                }
            }
        }
    }
}
