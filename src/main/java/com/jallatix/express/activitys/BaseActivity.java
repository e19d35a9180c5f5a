/*
 * Base for the express screens. Its onCreate injects the annotated layout and views, runs the
 * setHandler hook, and fetches the inflater and keyboard services. Back navigation and toIntent
 * both remove the screen from the app's ActivityManager stack when finishing, then play a slide
 * animation.
 */
package com.jallatix.express.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.activity.MBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.ActivityManager;

import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

public class BaseActivity extends MBaseActivity {
	
	 /**
	  * Public per-instance defaults for subclasses: a page size for paged queries and a parameter
	  * map.
	  */
	 public int pageSize=10;//分页查询
	    public Map<String,Object> map = new HashMap<String, Object>();

   	    public InputMethodManager immKeyboard; //编辑时键盘管理相关

	    public Handler mHandler;
	    public ImageOptions imageOptions;
	    
	    public LayoutInflater inflate;
	    
	    /**
	     * Static, so one value is shared by every screen of this type.
	     */
	    public static boolean isFresh=false;//是否刷新
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	super.onCreate(savedInstanceState);
	    	// Sets the content view from @ContentView and fills the @ViewInject fields. Subclasses
	    	// may touch views only after super.onCreate returns.
	    	x.view().inject(this);
	    	// The hook runs inside super.onCreate, after injection but before the subclass's own
	    	// onCreate body.
	    	setHandler();
	    	
	    	inflate=(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	immKeyboard=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    }
	    /**
	     * Default does nothing, so mHandler stays null unless a subclass assigns it here.
	     */
	    public void setHandler(){
	    }
	    
	    
	    
	    
		@Override
		protected void onResume() {
			super.onResume();

		}
		
		
	   /**
	     * 自定义loading框
	     */
	
	   
	    private Dialog createLoadingDialog(final Context context, String msg) {
	           LayoutInflater inflater = LayoutInflater.from(context);
	           View v = inflater.inflate(R.layout.loading_dialog_cre, null);// 得到加载view
	           LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
	           TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
	           tipTextView.setText(msg);
	           Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
	           loadingDialog.setCanceledOnTouchOutside(false);
	           loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
	            LinearLayout.LayoutParams.MATCH_PARENT,
	            LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
          
	           loadingDialog.setOnShowListener(new DialogInterface.OnShowListener() {
	               @Override
	               public void onShow(DialogInterface dialog) {
	                   AnimationUtils.loadAnimation(context,R.anim.loading_animation);
	    
	               }
	           });
	   
	           return loadingDialog;
	  }
	    @Override
	    public void goBack(View vv) {
			// Pops this screen off the ActivityManager stack before finishing it, then slides
			// right.
			ActivityManager.getActivityManager().popOneStackActivity(this);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}

		@Override
		public void onBackPressed() {
			// Same stack pop, finish and right slide as goBack, after the framework's own back
			// handling.
			super.onBackPressed();
			ActivityManager.getActivityManager().popOneStackActivity(this);
			finish();
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
		}

		/**
		 * Starts the target first, then optionally finishes and pops this screen. leftin true
		 * plays the left-slide pair, false the right-slide pair.
		 */
		public void toIntent(Intent inten,boolean isfinish,boolean leftin){
	    	startActivity(inten);
	    	if(isfinish){
	    		finish();
	    		ActivityManager.getActivityManager().popOneStackActivity(this);
	    	}
	        if(leftin){
	        	overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	        }else{
	        	overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	        }
	    }
}
