/*
 * Lets a shop edit its list of main-business keywords as a row of editable chips and submit them
 * to a server. On creation it fetches the stored keywords, joined by a full-width comma, along
 * with an apply record, and setUI builds one chip per keyword. Each chip is an EditText plus a
 * delete icon, kept at the same index in three parallel lists. The add button appends empty chips
 * up to ten; submit validates every chip, asks for confirmation and posts the non-empty ones
 * joined by that comma. A successful post refetches only the status texts, so existing chips are
 * not duplicated.
 */
package com.jallatix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.models.MainProductBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.view.WarpLinearLayout;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class MainProductEditActivity extends Activity {

	/**
	 * The three lists are parallel: index i in each refers to the same chip (row layout, its
	 * EditText, its delete icon), and every add or remove must touch all three together.
	 */
	private LinkedList<LinearLayout> ListLine;
	private LinkedList<EditText> ListEdit;
	private LinkedList<ImageView> ListImage;
	private ImageButton back;
	private TextView title;
	private LinearLayout ll_main_layout;
	private WarpLinearLayout ll_main_product_add_layout;
	private ImageView image_main_product_add;
	private TextView tv_main_product_submit;
	private LinearLayout ll_main_pro_text;
	private TextView tv_main_pro_time;
	private TextView tv_main_pro_content;
	private TextView tv_main_pro_status;
	private TextView tv_main_pro_brank;
	private LinearLayout loading_view;
	/**
	 * Upper bound on chips, checked on submit and when a chip is deleted to decide whether the add
	 * button comes back.
	 */
	private final int MAIN_PRO_NUM = 10;
	/**
	 * Screen width in pixels, read once in onCreate; setUI derives each chip's width from it.
	 */
	private int width = 0;
	/**
	 * Limits a field to 20 units as counted by getTextLength, where a char above 255 counts as
	 * two.
	 */
	private InputFilter filter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// a single character that is neither a letter nor a Chinese character is dropped
			if (Pattern.matches("[^a-zA-Z\\u4E00-\\u9FA5]", source.toString())) {
				return "";
			}
			// Only when the combined length passes 20: a full field rejects the input, and an
			// empty field keeps the longest prefix of source that fits; a partly filled field that
			// would overflow falls through to null.
			if (getTextLength(dest.toString()) + getTextLength(source.toString()) > 20) {
				if (getTextLength(dest.toString()) >= 20) {
					return "";
				}
				if (getTextLength(dest.toString()) == 0) {
					return getTextResultByLength(source.toString(), 20);
				}
			}
			// Returning null tells Android to keep the source text unchanged.
			return null;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_product_edit_layout);
		width = ScreenUtils.getScreenWidth(this);
		initView();
		initListener();
		// "-1" means first load, so the fetched keywords are turned into chips; the refresh after
		// a submit passes "0" instead.
		getShopMainProduct("-1");
	}

	private void initView() {
		back = (ImageButton) findViewById(R.id.layout_top_btn);
		title = (TextView) findViewById(R.id.layout_top_title);
		title.setText("商铺主营");
		ll_main_product_add_layout = (WarpLinearLayout) findViewById(R.id.ll_main_product_add_layout);
		image_main_product_add = (ImageView) findViewById(R.id.image_main_product_add);
		tv_main_product_submit = (TextView) findViewById(R.id.tv_main_product_submit);
		ll_main_pro_text = (LinearLayout) findViewById(R.id.ll_main_pro_text);
		tv_main_pro_time = (TextView) findViewById(R.id.tv_main_pro_time);
		tv_main_pro_content = (TextView) findViewById(R.id.tv_main_pro_content);
		tv_main_pro_status = (TextView) findViewById(R.id.tv_main_pro_status);
		tv_main_pro_brank = (TextView) findViewById(R.id.tv_main_pro_brank);
		loading_view = (LinearLayout) findViewById(R.id.loading_view);
		ll_main_layout = (LinearLayout)findViewById(R.id.ll_main_layout);
		 TextEditTextView.setListener(MainProductEditActivity.this, new TextEditTextView.OnSoftKeyBoardChangeListener() {

	            @Override
	            public void keyBoardShow(int height) {
	            }
				
	            // Moving focus to the outer layout takes it off the current EditText, so that
	            // chip's focus listener runs its length and character cleanup when the keyboard
	            // closes.
	            @Override
	            public void keyBoardHide(int height) {
	            	ll_main_layout.setFocusable(true);
	            	ll_main_layout.setFocusableInTouchMode(true);
	            	ll_main_layout.requestFocus();		    		
	            }
	        });
		ListLine = new LinkedList<LinearLayout>();
		ListEdit = new LinkedList<EditText>();
		ListImage = new LinkedList<ImageView>();
	}

	private void initListener() {
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		image_main_product_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setUI("-1");
			}
		});
		tv_main_product_submit.setOnClickListener(new OnClickListener() {
			

			@Override
			public void onClick(View v) {
				// The soft keyboard is dismissed first so the confirmation dialog and toasts are
				// not hidden behind it.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							tv_main_product_submit.getWindowToken(), 0);
				}
				String specialRegex="[^a-zA-Z0-9\\u4E00-\\u9FA5]";
				Pattern p = Pattern.compile(specialRegex);
				// True once at least one chip holds text; empty chips are allowed as long as one
				// is filled.
				boolean noNUll = false;
				for (int i = 0; i < ListEdit.size(); i++) {
					if(!TextUtils.isEmpty(ListEdit.get(i).getText().toString())){
						noNUll = true;
						break;
					}
				}
				// j counts chips longer than 20 units while all chip texts are concatenated into
				// textEdit for a single special-character check.
				int j = 0;
				String textEdit = "";
				for (int i = 0; i < ListEdit.size(); i++) {
					textEdit += ListEdit.get(i).getText().toString();
					if(getTextLength(ListEdit.get(i).getText().toString())>20){
						j++;
					}
				}
	            Matcher m = p.matcher(textEdit);
				// Stripping every char outside letters, digits and CJK, then trimming, changes the
				// string only if such a char was present, e.g. "ab-c" becomes "abc" and is
				// rejected.
				if(!textEdit.equals(m.replaceAll("").trim())){
					DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
					return;
				}
				
				//不能超过20个字符（两个汉字为4个字符）
				if(j>0) {
					DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
					return;
				}
								
				
				if(!noNUll){
					DefaultToast.shortToast(x.app(), "主营不可为空");
					return;
				}
				// Checks happen in order: special characters, per-chip length, all empty, then
				// chip count; the first failure shows its toast and stops.
				if(ListEdit.size()>MAIN_PRO_NUM){
					DefaultToast.shortToast(x.app(), "最多添加"+MAIN_PRO_NUM+"个主营！");
					return;
				}
				// The dialog cannot be dismissed by touching outside or by Back, so only its two
				// buttons close it.
				AlertDialog alertDialog2 = new AlertDialog.Builder(
						MainProductEditActivity.this)
						.setMessage("确认提交主营修改吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										// Non-empty chip texts are each followed by a full-width
										// comma, the same separator the load path splits on.
										String str = "";
										for (int i = 0; i < ListEdit.size(); i++) {
											if(!TextUtils.isEmpty(ListEdit.get(i).getText().toString())){
												str += ListEdit.get(i).getText()
														.toString() + "，";
											}
										}
										// Drops the trailing comma; str is non-empty here because
										// noNUll guaranteed at least one filled chip.
										setShopMainProduct(str.substring(0, str.length() - 1));
									}

								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
				alertDialog2.setCanceledOnTouchOutside(false);
				alertDialog2.setCancelable(false);
				alertDialog2.show();
				
			}
		});
	}
	

	/**
	 * Posts the user's uuid with the joined keyword string; on code 0 it reports success and calls
	 * getShopMainProduct("0") to refresh the status texts.
	 */
	private void setShopMainProduct(String mainProduct) {
		loading_view.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", com.jallatix.utils.User.uuid);
		params.put("mainProduct", mainProduct);
		XUtilsHttp.Post("https://work.shopmarket.example/nologin/shopmainproduct/modify.htm", params,  new XutilsCallBack<String>() {

			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				DefaultResultBean resultBean = JSON.parseObject(result,
						DefaultResultBean.class);
				if (resultBean != null && resultBean.getCode() == 0) {
					DefaultToast.shortToast(x.app(), "提交成功");
					getShopMainProduct("0");
				} else {
		        	// A null parse result falls back to a generic failure message instead of the
		        	// server's text.
		        	DefaultToast.shortToastImage(x.app(), resultBean != null ? resultBean.getMessage() : "修改失败！", 0);
		        }
				loading_view.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if(loading_view!=null){
					loading_view.setVisibility(View.GONE);
				}
				DefaultToast.shortToastImage(x.app(), "修改失败！", 0);
			}
		});
	}

	/**
	 * Fetches the keywords and apply record for User.uuid; num "-1" builds chips from the
	 * keywords, and any value also fills the four status texts when an apply record exists.
	 */
	private void getShopMainProduct(final String num) {
		loading_view.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("uuid", com.jallatix.utils.User.uuid);
		XUtilsHttp.Get("https://work.shopmarket.example/nologin/shopmainproduct/apply.htm", params, new XutilsCallBack<String>() {
			
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				MainProductBean resultBean = JSON.parseObject(result,
						MainProductBean.class);
				if (resultBean.getCode() == 0) { // 返回成功
					if(num.equals("-1")){
						// No stored keywords still yields one empty chip, so there is always a
						// field to type in.
						if(TextUtils.isEmpty(resultBean.getData().getMainProduct())){
							setUI("-1"); //初始化布局
						}else{
							// Splitting "a，，b" gives an empty middle entry, which is skipped so no
							// blank chip is created.
							String[] data = resultBean.getData().getMainProduct().split("，");
							for (int i = 0; i < data.length; i++) {
								if(!TextUtils.isEmpty(data[i])){
									setUI(data[i]);//初始化布局
								}
							}
						}
					}
					if(resultBean.getData().getShopRelocateApply()!=null){
						tv_main_pro_time.setText(MyString.getDateStr(resultBean.getData().getShopRelocateApply().getUpdateTime()));
						tv_main_pro_content.setText(resultBean.getData().getShopRelocateApply().getShopName());
						tv_main_pro_status.setText(getapplyStatus(resultBean.getData().getShopRelocateApply().getStatus()));
						tv_main_pro_brank.setText(resultBean.getData().getShopRelocateApply().getRemark());
					}
				} else {
					DefaultToast.shortToastImage(x.app(), resultBean.getMessage(), 0);
		        }
				loading_view.setVisibility(View.GONE);
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				if(loading_view!=null){
					loading_view.setVisibility(View.GONE);
				}
			}
		});
	}
	
    /**
     * Counts chars above 255 as two units and the rest as one, e.g. "ab中" gives 1 + 1 + 2 = 4.
     */
    public static int getTextLength(String text) {
        int length = 0;
        for (int i = 0; i < text.length(); i++)
            if (text.charAt(i) > 255)
                length += 2;
            else
                length++;
        return length;
    }
    /**
     * Returns the longest prefix whose unit count stays within srclength, or the whole text if it
     * already fits; eleven CJK chars with srclength 20 reach 22 on the eleventh, so the first ten
     * are returned.
     */
    public static String getTextResultByLength(String text, int srclength) {
        StringBuilder sb = new StringBuilder();
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 255)
                len += 2;
            else
                len++;
            if (len > srclength) {// limit the length
                break;
            } else {
                sb.append(text.charAt(i));
            }

        }

        // len exceeds srclength only when the loop broke early, so a text that fits is returned as
        // is.
        return len > srclength ? sb.toString() : text;
    }
    
	/**
	 * Maps the apply status codes "0", "1" and "2" to their labels; any other code yields an empty
	 * string.
	 */
	private String getapplyStatus(String status) {
		String str = "";
		switch (status) {
		case "0":
			str = "审核中";
			break;
		case "1":
			str = "成功";
			break;
		case "2":
			str = "失败";
			break;
		default:
			break;
		}
		return str;
	}
	
	/**
	 * Builds one chip; the value "-1" leaves the field empty with only its hint, any other value
	 * becomes its text.
	 */
	private void setUI(String str) {
		// Chip width in pixels, about half the screen less 120, e.g. a 1080 px screen gives 420 px
		// for the row and 360 px for the EditText.
		int lw = width/2-120;
		LinearLayout linearLayout_all = new LinearLayout(this);
		LinearLayout.LayoutParams ll2 = new LinearLayout.LayoutParams( lw, DensityUtil.dip2px(40.0f));
		ll2.setMargins(10, 0, 10, 0);
		linearLayout_all.setLayoutParams(ll2);
		linearLayout_all.setBackgroundResource(R.drawable.button_gray_border2);
		linearLayout_all.setOrientation(LinearLayout.HORIZONTAL);

		final EditText editText = new EditText(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(lw-60, DensityUtil.dip2px(40.0f));
		editText.setLayoutParams(lp);
		editText.setBackground(null);
		editText.setHint("请输入主营关键词");
		editText.setTextColor(Color.parseColor("#333333"));
		editText.setTextSize(14.0f);
		editText.setMaxLines(1);
		if(!"-1".equals(str)){
			editText.setText(str);
		}
		editText.setInputType(InputType.TYPE_CLASS_TEXT);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// On losing focus, text over 20 units is cut to 20 and chars outside letters,
				// digits and CJK are stripped, with the cursor moved to the end each time.
				if(!hasFocus){
					String str = editText.getText().toString();
					if(getTextLength(str)>20){
						DefaultToast.shortToast(x.app(), "单个主营不超过20个字符");
						String strText = getTextResultByLength(str, 20);
						editText.setText(strText);
						editText.setSelection(strText.length());
					}
					
					String specialRegex="[^a-zA-Z0-9\\u4E00-\\u9FA5]";
					Pattern p = Pattern.compile(specialRegex);
		            Matcher m = p.matcher(str);
		            String result = m.replaceAll("").trim();
		            if(!str.equals(result)){
		            	DefaultToast.shortToast(x.app(), "单个主营不能含有特殊字符");
		            	editText.setText(result);
		            	editText.setSelection(result.length());
		            }
				}
			}
		});

		ImageView image_del = new ImageView(this);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(16.0f),
				DensityUtil.dip2px(16.0f));
		lp2.gravity = Gravity.CENTER_VERTICAL;
		ll2.setMargins(0, 0, DensityUtil.dip2px(10.0f), 0);
		image_del.setLayoutParams(lp2);
		image_del.setImageResource(R.drawable.icon_gray_close);

		// 添加事件
		linearLayout_all.addView(editText);
		linearLayout_all.addView(image_del);

		// The add button is removed and re-added so it always stays the last child, after every
		// chip.
		ll_main_product_add_layout.removeView(image_main_product_add);
		ll_main_product_add_layout.addView(linearLayout_all);
		ll_main_product_add_layout.addView(image_main_product_add);

		ListImage.add(image_del);
		ListLine.add(linearLayout_all);
		ListEdit.add(editText);
		
		// At ten chips the add button is hidden so no more can be created.
		if (ListEdit.size() >= 10) {
			image_main_product_add.setVisibility(View.GONE);
		}

		// With one chip its delete icon is hidden, so the list can never be emptied by deletion;
		// adding a second shows the first one's icon again.
		if (1 == ListImage.size()) {
			ListImage.get(0).setVisibility(View.GONE);
		} else {
			ListImage.get(0).setVisibility(View.VISIBLE);
		}

		image_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The clicked icon is found by identity in ListImage, and that index is removed
				// from all three lists and from the wrap layout, which holds chips in the same
				// order ahead of the add button.
				int count = -1;
				for (int i = 0; i < ListImage.size(); i++) {
					if (ListImage.get(i) == v) {
						count = i;
						break;
					}
				}
				if (count >= 0) {
					ListImage.remove(count);
					ListLine.remove(count);
					ListEdit.remove(count);
					ll_main_product_add_layout.removeViewAt(count);
					if (ListImage.size() < MAIN_PRO_NUM) {
						image_main_product_add.setVisibility(View.VISIBLE);
					}
				}
				// After deletion leaves one chip, its delete icon is hidden again.
				if (1 == ListImage.size()) {
					ListImage.get(0).setVisibility(View.GONE);
				}
			}
		});
	}
}
