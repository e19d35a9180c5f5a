/*
 * Confirmation screen for a crowdfunding purchase. It takes the product bean and a map of
 * per-option quantities from the launching intent, shows the product, and builds one editable row
 * for each option whose quantity is above zero. Each row's quantity field, plus/minus buttons and
 * memo field write back into treemapCount and treemapMemo, and every quantity change recomputes
 * the total CSum and the price. onCreate must run setUI before setProperty, because setUI loads
 * addRange, which the rows use for their step and hint. The submit button checks CSum against zero
 * and against the product's start number, then forwards the bean, the map and CSum to
 * ZhongchouSubmitActivity.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallatix.creditpayment.Views.ReboundScrollView;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SerializableMap;

import java.util.Iterator;
import java.util.TreeMap;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_pay_confirm_layout)
public class ZhongchouPayConfirmActivity extends BaseActivity{

	@ViewInject(R.id.layout_top_title)
	private TextView title;

	@ViewInject(R.id.activity_zhongchou_pay_img)
	private ImageView img;

	@ViewInject(R.id.activity_zhongchou_pay_name)
	private TextView name;
	
	@ViewInject(R.id.activity_zhongchou_pay_shopname)
	private TextView shopname;
	
	@ViewInject(R.id.activity_zhongchou_pay_price)
	private TextView price;
	
	@ViewInject(R.id.activity_zhongchou_pay_meritc)
	private TextView metric;
	
	@ViewInject(R.id.activity_zhongchou_pay_meritc1)
	private TextView metric1;
	
	@ViewInject(R.id.activity_zhongchou_pay_count)
	private TextView count;
	
	@ViewInject(R.id.activity_zhongchou_pay_all_price)
	private TextView all_price;
	
	@ViewInject(R.id.activity_zhongchou_pay_goumai_count)
	private TextView all_count;
	
	@ViewInject(R.id.layout_product_property_select)
	private LinearLayout property_select;
	
	@ViewInject(R.id.activity_zhongchou_pay_submit)
	private Button submit;
	
	@ViewInject(R.id.removekey)
	private ReboundScrollView removekey;
	
	crowdDetail bean;
	
	/**
	 * Step size for quantities. It is 1 unless setUI reads the product's add range; every row's
	 * +/- moves by it, and typed values must be multiples of it.
	 */
	int addRange=1;
	/**
	 * Total of all positive option quantities. setProperty overwrites the intent value, each edit
	 * recomputes it, and submit validates it.
	 */
	int CSum;
	
	/**
	 * Counts the rows setProperty has built with the hint, so only the first shown row displays
	 * the multiple-of-addRange hint.
	 */
	int first=0;
	/**
	 * Maps option name to quantity text, and onCreate replaces it with the map from the intent.
	 * TreeMap keeps the keys sorted, so rows appear in key order.
	 */
	TreeMap<String, String> treemapCount=new TreeMap<String, String>();
	/**
	 * Maps option name to memo text. The memo watchers fill it, and submit attaches it to
	 * serializableMap.
	 */
	TreeMap<String, String> treemapMemo=new TreeMap<String, String>();
	SerializableMap serializableMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bean=(crowdDetail) getIntent().getSerializableExtra("bean");
		CSum=getIntent().getIntExtra("count", 0);
		
		serializableMap = (SerializableMap) getIntent().getSerializableExtra(
				"treeMap");
		treemapCount= serializableMap.getTreemap();
		setUI();
		setProperty();
		showCountPrice();
	}
	
	private void setProperty(){
		Iterator<String> keys = treemapCount.keySet().iterator();
		// Clears previously built rows and resets the running total, so a rebuild neither
		// duplicates rows nor double counts.
		property_select.removeAllViews();
		CSum=0;
		first=0;
		while (keys.hasNext()) {
			final String key=keys.next();
			int count=0;
			try {
				// A non-numeric or missing quantity counts as 0, so that option gets no row and
				// adds nothing to CSum.
				count=Integer.valueOf(treemapCount.get(key));
			} catch (Exception e) {}
			if(count>0){
				CSum+=count;
				try {
					View property_view=inflate.inflate(R.layout.zhongchou_property_item_select_confirm, null);
					final TextView property_name=(TextView) property_view.findViewById(R.id.activity_zhongchou_pay_qingdan_shuxing);
					property_name.setText(key);
					if(first==0){
						TextView range=(TextView) property_view.findViewById(R.id.zhongchou_property_layout_range);
						range.setText("只能按"+addRange+"的倍数购买");
						range.setVisibility(View.VISIBLE);
						first++;
					}
					
					final EditText memo=(EditText) property_view.findViewById(R.id.zhongchou_property_layout_memo);
					memo.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							 Logger.getLogger(getClass()).d("edit  afterTextChanged", memo.getText().toString());
							 if(memo.getText().toString().length()==0){
								 // An emptied memo is stored as a single space, so the key keeps a
								 // non-empty value instead of an empty string.
								 treemapMemo.put(key, " ");
							 }else{
								 treemapMemo.put(key,  memo.getText().toString());
							 }
						}
					});
					
					final EditText edit=(EditText) property_view.findViewById(R.id.zhongchou_property_layout_count);
					edit.setTag(property_name.getText().toString());
					edit.setText(String.valueOf(count));
					edit.addTextChangedListener(new TextWatcher() {
						
						@Override
						public void onTextChanged(CharSequence s, int start, int before,
								int count) {
							
						}
						
						@Override
						public void beforeTextChanged(CharSequence s, int start, int count,
								int after) {
							
						}
						
						@Override
						public void afterTextChanged(Editable s) {
							 Logger.getLogger(getClass()).d("edit  afterTextChanged", edit.getText().toString());
							 int count=0;
								try {
									 // Unparseable text, such as an empty field, is replaced with
									 // "0". That setText re-enters this watcher, which then
									 // records 0.
									 count=Integer.valueOf(edit.getText().toString());
								} catch (Exception e) {
									 edit.setText("0");
								}
								
								// quantities must be a multiple of addRange
								if(count%addRange!=0){
									// Any non-multiple is reset to addRange itself. For example,
									// with addRange 5, typing 7 gives 7%5=2, so the field becomes
									// 5. The setText re-enters this watcher, which records 5
									// before this call continues.
									edit.setText(String.valueOf(addRange));
								}
							// Stores the field's current text under this row's key and refreshes
							// the total count and price.
							setCountPrice(key,edit);
						}
					});
					final Button add=(Button) property_view.findViewById(R.id.zhongchou_property_layout_add);
					add.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Sets an empty field to "0" first, so Integer.valueOf below gets a
							// number.
							if(edit.getText().toString().length()==0){
								edit.setText("0");
							}
							
							// Disables the add button and re-enables it 200 ms later through
							// mHandler, which throttles rapid taps.
							add.setEnabled(false);
							edit.setText(String.valueOf(Integer.valueOf(edit.getText().toString())+addRange));
							
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									add.setEnabled(true);
								}
							}, 200);
						}
					});
					
					
					Button del=(Button) property_view.findViewById(R.id.zhongchou_property_layout_del);
					del.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							if(edit.getText().toString().length()==0){
								edit.setText("0");
							}
							// Does nothing at zero, so the minus button never steps below 0 from
							// an empty or zero field.
							if(Integer.valueOf(edit.getText().toString())==0){
								return;
							}
							
							add.setEnabled(false);
							edit.setText(String.valueOf(Integer.valueOf(edit.getText().toString())-addRange));
							mHandler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									add.setEnabled(true);
								}
							}, 200);
						}
					});
					property_select.addView(property_view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
	}
	
	 /**
	  * Writes one row's text into treemapCount, then sums the positive quantities of all keys, so
	  * the total reflects every row and not only the edited one.
	  */
	 private void setCountPrice(String keyValue,EditText edit){
			treemapCount.put(keyValue, edit.getText().toString());
			
			Iterator<String> keys = treemapCount.keySet().iterator();
			CSum=0;
			while (keys.hasNext()) {
				String key=keys.next();
				int count=0;
				try {
					 count=Integer.valueOf(treemapCount.get(key));
				} catch (Exception e) {}
				
				if(count>0){
					CSum+=count;
				}
			}
			all_count.setText(String.valueOf(CSum));
			// Price is held in hundredths. For example, price "1500" with CSum 3 gives 1500*3/100
			// = 45.00, shown as ¥45.00.
			all_price.setText("¥"+String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice())*CSum/100));
	  }
	
	/**
	 * Same summation as setCountPrice but without storing an edit; onCreate calls it once after
	 * the rows are built to show the initial total and price.
	 */
	private void showCountPrice(){
		Iterator<String> keys = treemapCount.keySet().iterator();
		CSum=0;
		while (keys.hasNext()) {
			String key=keys.next();
			int count=0;
			try {
				 count=Integer.valueOf(treemapCount.get(key));
			} catch (Exception e) {}
			
			if(count>0){
				CSum+=count;
			}
		}
		all_count.setText(String.valueOf(CSum));
		all_price.setText("¥"+String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice())*CSum/100));
	}
	
	private void setUI() {
		removekey.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Hides the soft keyboard when the scroll view is touched. Returning false lets
				// the scroll view still handle the gesture.
				if (immKeyboard.isActive())
					immKeyboard.hideSoftInputFromWindow(
							v.getApplicationWindowToken(), 0);
				return false;
			}
		});
		
		title.setText("确认商品");
		
		try {
			 // Falls back to a step of 1 if the product or its add range can't be read.
			 addRange=bean.getProductZc().getAddRange();
		} catch (Exception e) {
			 addRange=1;
		}
		
		x.image().bind(img,MyString.toSelecctImagPath(bean.getProductZc().getPicture()),imageOptions);
		name.setText(bean.getProductZc().getTitle());
		shopname.setText(bean.getShopinfo().getShop().getShopName());
		// The unit price uses the same hundredths scale, so "1500" is shown as 15.00.
		price.setText(String.format("%.2f", Double.valueOf(bean.getProductZc().getPrice())/100));
		metric.setText(bean.getProductZc().getMetric());
		metric1.setText(bean.getProductZc().getMetric());
		count.setText(bean.getProductZc().getStartNum());
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CSum==0){
					DefaultToast.shortToast(ZhongchouPayConfirmActivity.this, "数量不能为0");
					return;
				}
				// startNum is held as a string on the bean and parsed here. For example, start
				// number 10 with CSum 6 is rejected.
				int startNum=Integer.valueOf(bean.getProductZc().getStartNum());
				if(CSum<startNum){
					DefaultToast.shortToast(ZhongchouPayConfirmActivity.this, "数量不能小于最小购买数量");
					return;
				}
				// Attaches the memos, so the next screen receives counts and memos in the same map
				// object.
				serializableMap.setTreemapMemo(treemapMemo);
				Intent intent=new Intent(ZhongchouPayConfirmActivity.this, ZhongchouSubmitActivity.class);
				intent.putExtra("bean", bean);
				intent.putExtra("treeMap", serializableMap);
				intent.putExtra("count", CSum);
				toIntent(intent, false, true);
			}
		});
	}

	@Override
	public void setHandler() {
		// Provides mHandler, which the add and minus buttons use to re-enable the add button after
		// 200 ms.
		mHandler=new Handler();
	}
}
