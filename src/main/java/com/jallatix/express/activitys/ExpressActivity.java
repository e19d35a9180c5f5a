/*
 * Hosts the courier-order screen: a tabbed ViewPager with four fragments (send a parcel, awaiting
 * pickup, picked up, cancelled), opening on the page given by the "which" intent extra. Its public
 * static fields are shared with other screens. HairExpressActivity sets which before coming back
 * here, and onResume reads which and isChange to switch to a page and refresh it. The adapter's
 * instantiateItem keeps the fragment fields pointing at the instances the pager really shows,
 * which is what makes that refresh reach the visible list. A popup menu on the top-right button
 * opens the help, new-post and auto-pay screens.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jallatix.bbs.Blog_theme;
import com.jallatix.express.fragment.cancelExpressFragment;
import com.jallatix.express.fragment.overExpressFragment;
import com.jallatix.express.fragment.sendExpressFragment;
import com.jallatix.express.fragment.waitExpressFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.User;
import com.jallatix.yiwukan.BlogView;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_express_user_layout)
public class ExpressActivity extends BaseActivity {

 // 用户用于切换发快递、待揽件、已揽等UI视图
    private SectionsPagerAdapter mSectionsPagerAdapter;
	 /**
	  * Page index 0-3 to show; static so other activities can set it before returning here, and
	  * read again by onResume when isChange is set.
	  */
	 public static int which=0;
	 /**
	  * Order id taken from the launching intent; static, so it outlives this activity instance.
	  */
	 public static String orderId;
    @ViewInject(R.id.loading_view)
    private LinearLayout loading_view;
    @ViewInject(R.id.express_layout_send_showinfo)
    private RelativeLayout showinfo;
    @ViewInject(com.jallatix.base.R.id.container)
    private ViewPager mViewPager;
    @ViewInject(R.id.layout_top_right_1)
    private ImageButton showMore;
    @ViewInject(R.id.tabs)
    private TabLayout tabLayout;
    @ViewInject(R.id.layout_top_title)
    private TextView title;

	 
	 /**
	  * These instances are created once per activity and handed out by the adapter. The adapter
	  * replaces them with the instances the pager actually shows, so onResume refreshes those.
	  */
	 private sendExpressFragment sendFragment= new sendExpressFragment();
	 private waitExpressFragment waitFragment= new waitExpressFragment();
	 private overExpressFragment overFragment= new overExpressFragment();
	 private cancelExpressFragment cancelFragment= new cancelExpressFragment();
	 
	 
	    @Override
		protected void onCreate(Bundle savedInstanceState) { 
		        super.onCreate(savedInstanceState);        
		        // Without a "which" extra the pager opens on page 0, the send page.
		        which=getIntent().getIntExtra("which", 0);
		        orderId="";
		        // getStringExtra yields null when the extra is absent, so orderId can end up null
		        // even after the empty-string assignment above.
		        orderId=getIntent().getStringExtra("orderId");
		        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());


		        // The adapter must be attached before setCurrentItem and setupWithViewPager, so
		        // that the page index is valid and the tabs can read getPageTitle.
		        mViewPager.setAdapter(mSectionsPagerAdapter);
		        
		        //设置初始的视图
		        mViewPager.setCurrentItem(which);
				
	 			// Creates one tab per adapter page, labelled with getPageTitle, and keeps tab
	 			// selection and swiping in step.
	 			tabLayout.setupWithViewPager(mViewPager);
				title.setText("快递通");
				
		        // Tapping the info banner hides it; nothing in this class shows it again.
		        showinfo.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
                        showinfo.setVisibility(View.GONE);
		            }
		        });

			  showMore.setImageResource(R.mipmap.more);
			 showMore.setVisibility(View.VISIBLE);
			  showMore.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
						showPopupMenu(v);
	            }
	        });

	 }

	 	/**
	 	 * Lets fragments and onResume switch pages; ViewPager clamps an index outside 0-3 to the
	 	 * nearest valid page.
	 	 */
	 	public  void setCurrent(int index){
            mViewPager.setCurrentItem(index);
        }

        /**
         * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a page index,
         * and applies it to the loading overlay.
         */
        public  void setVisib(int index){
            loading_view.setVisibility(index);

        }
		    /**
		     * Fixed four-page adapter; page order here must match the titles, the instantiateItem
		     * casts and the which values used in onResume.
		     */
		    public class SectionsPagerAdapter extends FragmentPagerAdapter {
		        public SectionsPagerAdapter(FragmentManager fm) {
		            super(fm);
		        }

		        @Override
		        public Fragment getItem(int position) {
		            switch (position) {
		                case 0:
		                    return sendFragment;
		                case 1:
		                    return waitFragment;
		                case 2:
		                    return overFragment;
		                case 3:
		                    return cancelFragment;

		                default:
		                    break;
		            }
		            return null;
		        }

		        @Override
		        public int getCount() {
		            return 4;
		        }

		        @Override
		        public Object instantiateItem(ViewGroup container, int position) {
		            // super may return a fragment the FragmentManager restored, for example after
		            // recreation, instead of the one from getItem. Storing it keeps refreshData
		            // calls aimed at the visible page, and each cast holds because position n
		            // always maps to the same fragment type as in getItem.
		            Fragment f = (Fragment) super.instantiateItem(container, position);
		            switch (position) {
		                case 0: sendFragment = (sendExpressFragment) f; break;
		                case 1: waitFragment = (waitExpressFragment) f; break;
		                case 2: overFragment = (overExpressFragment) f; break;
		                case 3: cancelFragment = (cancelExpressFragment) f; break;
		                default: break;
		            }
		            return f;
		        }

		        @Override
		        public CharSequence getPageTitle(int position) {
		            switch (position) {
		                case 0:
		                    return "发快递";
		                case 1:
		                    return "待揽件";
		                case 2:
		                    return "已揽件";
		                case 3:
		                    return "已取消";
		                default:
		                    break;
		            }
		            return null;
		        }
		    }
		    
	 private void showPopupMenu(View view) {
	        // View当前PopupMenu显示的相对View的位置
	        PopupMenu popupMenu = new PopupMenu(this, view);
	        // menu布局
	        popupMenu.getMenuInflater().inflate(R.menu.activity_menu_express, popupMenu.getMenu());
			 // The third menu entry (index 2) is shown only when User.userType is "0", so this
			 // depends on the item order in the menu resource; a null userType would throw here.
			 MenuItem item=popupMenu.getMenu().getItem(2);
			 if(User.userType.equals("0")){
				 item.setVisible(true);
			 }else {
				 item.setVisible(false);
			 }
	        // menu的item点击事件
	        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
	            @Override
	            public boolean onMenuItemClick(MenuItem item) {
	                // action_info opens BlogView with a fixed "tid" and action_new opens
	                // Blog_theme with a fixed "fid", both with the left-slide animation;
	                // action_pay opens the auto-pay screen, action_acc does nothing, and any other
	                // item toasts its title.
	                switch (item.getItemId()) {
	                    case R.id.action_info:
	                      Intent it_main = new Intent(ExpressActivity.this, BlogView.class);
                                    it_main.putExtra("tid","127990");

                         startActivity(it_main);
                         overridePendingTransition(R.anim.push_left_in,
                                 R.anim.push_left_out);
	                        break;
	                    case R.id.action_new:
	                        Intent it_new = new Intent(ExpressActivity.this, Blog_theme.class);
                            it_new.putExtra("fid","247");
                            startActivity(it_new);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
	                        break;
						case R.id.action_pay:
							Intent it_pay = new Intent(ExpressActivity.this, AutoPayExpressActivity.class);

                            startActivity(it_pay);
                            overridePendingTransition(R.anim.push_left_in,
                                    R.anim.push_left_out);
							break;

						case R.id.action_acc:
							break;

	                    default:
	                        DefaultToast.shortToast(x.app(), item.getTitle().toString());
	                        break;
	                }
	                return false;
	            }
	        });
	        // menu关闭事件
	        popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
	            @Override
	            public void onDismiss(PopupMenu menu) {

	            }
	        });
	        // menu显示
	        popupMenu.show();

	    }
	 
	 
	 @Override
	    protected void onNewIntent(Intent intent) {
	        super.onNewIntent(intent);
	    }
	 
	 /**
	  * isChange is a one-shot request, raised outside this class, to switch pages on the next
	  * resume; isForeground is true only between onResume and onPause.
	  */
	 public static  boolean isChange=false;
	 public static boolean isForeground=false;
	 @Override
	    protected void onResume() {
	        super.onResume();
	        isForeground=true;
	            // Runs once per request because the flag is cleared, jumping to page which and
	            // reloading that page's data; page 0 is switched to but not refreshed.
	            if(isChange){
	                setCurrent(which);
	                isChange=false;
	                if(which==1){
	                    waitFragment.refreshData();
	                }else if(which==2){
	                    overFragment.refreshData();
	                }else if(which==3){
						cancelFragment.refreshData();
					}


	            }
	    }

		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Because orderId is static, it is reset when the activity is destroyed so its value
			// does not persist past this instance.
			if(orderId!=null){
			orderId="";
			}
		}
	    @Override
	    protected void onPause() {
	        super.onPause();
	        isForeground=false;
	    }
	    
	    
	/**
	 * Static recipient address fields shared with the send screens; some start as "" and the rest
	 * as null, so readers must handle both.
	 */
	public static String ShouGuhua,ShouName, ShouPhone,ShouSheng="",ShouShi="",ShouXian="", ShouAddress="";
	public static String ShouTownId,ShouTownName,ShouShengId="";


	///国际件的收寄人信息
	public static String ForeignSName,ForeignContry,ForeignSShi,ForeignSSheng,ForeignSAddress,ForeignEmail;

	/**
	 * Static shipment-type and target-list flags kept across screens, like the recipient fields.
	 */
	public static int spaceType;
	public static boolean targetList=false;

	/**
	 * Builds a notice dialog from a custom layout. "Close" only dismisses it, while "view notice"
	 * dismisses it and opens the Blog_theme board with the same fixed "fid" as the menu's new-post
	 * item.
	 */
	public void createDialog_exit() {
			final Dialog dialog_exit = new Dialog(this, R.style.dialog);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.alterdialog_layout, null);
			dialog_exit.setContentView(layout);
			// Tapping outside the dialog also closes it.
			dialog_exit.setCanceledOnTouchOutside(true);
			Button bt_cancel = (Button) layout.findViewById(R.id.alterDialog_cancelButton);
			Button bt_sure = (Button) layout.findViewById(R.id.alterDialog_sureButton);
			TextView tv_title = (TextView) layout.findViewById(R.id.alter_dialog_title);
			TextView tv_content = (TextView) layout.findViewById(R.id.alter_dialog_content);
			tv_title.setText("收快件通知");
			tv_content.setText("\n春节来临各个快递公司对收发件区域都做了时间限制，请及时查看公告\n");

			bt_sure.setText("关闭");
			bt_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog_exit.dismiss();
				}
			});

			bt_cancel.setText("查看公告");
			bt_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the next screen starts, so it is not still
					// showing when the user comes back.
					dialog_exit.dismiss();
					Intent it_main = new Intent(ExpressActivity.this, Blog_theme.class);
                                    it_main.putExtra("fid","247");

                                    overridePendingTransition(R.anim.push_left_in,
                                            R.anim.push_left_out);
                        startActivity(it_main);

				}
			});
			dialog_exit.show();

		}
}
