/*
 * Order submission screen for a crowdfunding purchase. It reads the product bean, the total
 * quantity CSum and the count and memo maps passed from the confirm screen, loads the user's saved
 * addresses and shows the goods price. Picking an address stores its aid and requests the freight
 * for it; the reply sets the total and enables the submit button, while a failed lookup disables
 * it. Submitting requires a chosen address and posts the order with per-option name, count and
 * memo lists built from the maps, then opens the order list on success. Returning from the
 * add-address screen with result 100 reloads the address list.
 */
package com.jallatix.crowdfunding.activitys;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.jallatix.address.AddressAddActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.creditpayment.Views.SwitchXRecyclerView;
import com.jallatix.crowdfunding.adapter.AddressListAdapter;
import com.jallatix.crowdfunding.model.address;
import com.jallatix.crowdfunding.model.crowdDetail;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.SerializableMap;
import com.jallatix.utils.User;

import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_zhongchou_submit_layout)
public class ZhongchouSubmitActivity extends BaseActivity {


	@ViewInject(R.id.layout_top_title)
	private TextView title;
	
	@ViewInject(R.id.layout_top_compalin)
	private Button add;
	
	@ViewInject(R.id.sell_price)
	private TextView sell_price;
	
	@ViewInject(R.id.sell_price_all)
	private TextView sell_price_all;
	
	@ViewInject(R.id.sell_price_feight)
	private TextView sell_price_feight;
	
	@ViewInject(R.id.submit_btn)
	private Button submit_btn;
	
	@ViewInject(R.id.xRecyclerView)
	private SwitchXRecyclerView xRecyclerView;
	
	@ViewInject(R.id.loading_view)
	private LinearLayout loading_view;
	
	@ViewInject(R.id.tipTextView)
	private TextView tipTextView;
	
	@ViewInject(R.id.no_address)
	private TextView no_address;
	
	
	crowdDetail bean;
	int CSum;
	TreeMap<String, String> treemapCount=new TreeMap<String, String>();
	TreeMap<String, String> treemapCountMemo=new TreeMap<String, String>();
	SerializableMap serializableMap;
	
	AddressListAdapter addressAdapter;
	
	List<address> addressList;
	
	/**
	 * Aid of the address whose freight was last loaded. getFreight skips the request when the
	 * selected aid equals it.
	 */
	String tempAid;
	/**
	 * Aid of the address currently selected in the list. It stays null until one is tapped, and
	 * submitOrder won't send while it is null.
	 */
	String addressAid;
	/**
	 * Freight and total are in hundredths, matching the product price, and are divided by 100 only
	 * for display.
	 */
	double freight=0;
	double totalSellFee;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no user uuid, the login screen is opened.
		if(User.uuid.length()==0){
			Intent intent=new Intent(x.app(), LoginActivity.class);
			toIntent(intent, true, true);
		}
		bean=(crowdDetail) getIntent().getSerializableExtra("bean");
		CSum=getIntent().getIntExtra("count", 0);
		serializableMap = (SerializableMap) getIntent().getSerializableExtra(
				"treeMap");
		treemapCount= serializableMap.getTreemap();
		treemapCountMemo= serializableMap.getTreemapMemo();
		
		// The address list and prices are set up only when a bean arrived, because setUI and
		// getAddress read it.
		if(bean!=null){
			setUI();
			getAddress();
		}
		
		submit_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		
	}
	
	private void getAddress(){
		// map is shared by getAddress, getFreight and submitOrder, so it is cleared before each
		// request's parameters are added.
		map.clear();
		map.put("uuid", User.uuid);
		XUtilsHttp.Post(MyString.APP_SERVER_PATH+"login/address/json_index.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				// Only a reply containing "aid" after its first character is parsed as an address
				// array. Any other reply leaves the list and no_address as they were.
				if(result.indexOf("aid")>0){
					addressList=JSON.parseArray(result, address.class);
					if(addressList!=null&&addressList.size()>0){
						addressAdapter.setData(addressList);
						addressAdapter.notifyDataSetChanged();
						no_address.setVisibility(View.GONE);
					}else{
						no_address.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	private void setUI() {
		loading_view.setVisibility(View.VISIBLE);
		tipTextView.setText("获取收货地址");
		title.setText("众筹支付");
		add.setText("添加地址");
		add.setVisibility(View.VISIBLE);
		
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ZhongchouSubmitActivity.this, AddressAddActivity.class);
				ZhongchouSubmitActivity.this.startActivityForResult(intent, 1);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
		});

		xRecyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
		xRecyclerView.setPullRefreshEnabled(false);
		addressAdapter = new AddressListAdapter(this);
		xRecyclerView.setAdapter(addressAdapter);
		addressAdapter.setOnItemClickListener(new AddressListAdapter.MyItemClickListener() {
			@Override
			public void onItemClick(View view, int postion) {
				// list positions are offset by one
				postion=postion-1;
				// Marks exactly the tapped entry as selected and all others as unselected. For
				// example, click position 1 selects addressList[0], stores its aid and fetches the
				// freight for it.
				for (int i = 0; i < addressList
						.size(); i++) {
					if (postion== i) {
						addressAid=addressList.get(i).getAid();
						addressList
								.get(i).setIsSelect(true);
						getFreight();
					} else {
						addressList
								.get(i).setIsSelect(false);
					}
				}
				
				addressAdapter.setData(addressList);
				addressAdapter.notifyDataSetChanged();
			}
		});
		
		// Before the freight is known, both the goods price and the total show price*CSum/100.
		sell_price.setText(String.format("¥ %.2f", Double.valueOf(bean.getProductZc().getPrice())*CSum/100));
		sell_price_all.setText(String.format("¥ %.2f", Double.valueOf(bean.getProductZc().getPrice())*CSum/100));
	}
	
	
	private void getFreight(){
		// Tapping the address that already has its freight loaded sends no request.
		if(tempAid!=null&&tempAid.equals(addressAid)){
			return;
		}
		loading_view.setVisibility(View.VISIBLE);
		tipTextView.setText("获取运费中");
		map.clear();
		map.put("uuid", User.uuid);
		map.put("receiverId", addressAid);
		map.put("productId", bean.getProductZc().getId());
		map.put("quantitys", CSum);
		XUtilsHttp.Post(MyString.APP_SERVER_PATH+"login/crowdfundingOrder/changeFeight.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
				loading_view.setVisibility(View.GONE);
				if(result.indexOf("freight")>0){
					try {
						JSONObject object=new JSONObject(result);
						// A reply that mentions freight but can't be parsed gives freight 0, and
						// the flow still counts as a success.
						freight=object.getDouble("freight");
					} catch (Exception e) {
						 freight=0;
					}
					
					// The aid is remembered only after a reply containing freight, so a failed
					// lookup is retried on the next tap of the same address.
					tempAid=addressAid;
					
					// For example, price 1500, CSum 3 and freight 800 give 5300, shown as ¥ 53.00,
					// with the freight shown as ¥8.00.
					totalSellFee=Double.valueOf(bean.getProductZc().getPrice())*CSum+freight;
					
					sell_price_feight.setText(String.format("¥%.2f", freight/100));
					sell_price_all.setText(String.format("¥ %.2f", totalSellFee/100));
					submit_btn.setEnabled(true);
					submit_btn.setBackgroundColor(Color.parseColor("#fe6c0c"));
				}else{
					// Without a freight figure, the submit button is disabled and greyed out.
					submit_btn.setEnabled(false);
					submit_btn.setBackgroundColor(Color.parseColor("#dddddd"));
					DefaultToast.shortToast(ZhongchouSubmitActivity.this, "获取运费失败");
				}
			}
		});
	}
	
	private void submitOrder(){
		if(addressAid==null){
			DefaultToast.shortToast(ZhongchouSubmitActivity.this, "请选择地址");
			return;
		}
		loading_view.setVisibility(View.VISIBLE);
		tipTextView.setText("正在提交请求");
		
		// Iterates treemapCount in sorted key order and keeps only positive quantities, so the
		// name, count and memo lists stay aligned by position. For example, A=2, B=0, C=1 with no
		// memos gives pro "A,C", qnt "2,1" and rmk " , ".
		Iterator<String> keys = treemapCount.keySet().iterator();
		StringBuilder countBuilder=new StringBuilder();
		StringBuilder nameBuilder=new StringBuilder();
		StringBuilder memoBuilder=new StringBuilder();
		while (keys.hasNext()) {
			String key=keys.next();
			int count=0;
			try {
				 count=Integer.valueOf(treemapCount.get(key));
			} catch (Exception e) {}
			
			if(count>0){
				nameBuilder.append(key); 
				nameBuilder.append(",");
				countBuilder.append(count); 
				countBuilder.append(",");
				// A missing memo becomes a single space, so each kept option still has a slot in
				// the memo list.
				memoBuilder.append(treemapCountMemo.get(key)==null?" ":treemapCountMemo.get(key)); 
				memoBuilder.append(",");
			}
		}
		
		// drop the trailing commas
		countBuilder.delete(countBuilder.length()-1,countBuilder.length());
		nameBuilder.delete(nameBuilder.length()-1,nameBuilder.length());
		memoBuilder.delete(memoBuilder.length()-1,memoBuilder.length());
		
		map.clear();
		map.put("uuid", User.uuid);
		map.put("receiverId", addressAid);
		map.put("productId", bean.getProductZc().getId());
		map.put("sellerId", bean.getProductZc().getUserId());
		map.put("quantitys", CSum);
		map.put("qnt", countBuilder.toString());
		// Total and freight are sent as whole hundredths; the int cast drops any fraction.
		map.put("totalSellFee", (int)totalSellFee);

		map.put("marketCode", bean.getShopinfo().getShop().getMarketCode());
		map.put("productName", bean.getProductZc().getTitle());
		map.put("rmk", memoBuilder.toString());
		map.put("pro", nameBuilder.toString());
		map.put("productImage", bean.getProductZc().getPicture());
		map.put("freight", (int)freight);
		map.put("sellUnitPrice", bean.getProductZc().getPrice());
		map.put("flag", true);
		map.put("shopName", bean.getShopinfo().getShop().getShopName());
		XUtilsHttp.Post(MyString.APP_SERVER_PATH+"login/crowdfundingOrder/orderSubmit.htm", map, new XutilsCallBack<String>() {
			@Override
			public void onSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				// The order counts as created only if the reply contains "orderId" after its first
				// character. In that case this screen is replaced by the order list.
				if(result.indexOf("orderId")>0){
					DefaultToast.shortToast(ZhongchouSubmitActivity.this, "生成订单成功");
					Intent intent=new Intent(x.app(), ZhongchouOrderListActivity.class);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.push_left_in,
							R.anim.push_left_out);
				}else{
					DefaultToast.shortToast(ZhongchouSubmitActivity.this, "生成订单失败,请稍后重试");
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(ZhongchouSubmitActivity.this, "生成订单失败");
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the add-address launch from setUI. Result code 100 from that screen
		// triggers a reload of the address list.
		if (requestCode == 1
				&& resultCode == 100) {
			getAddress();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
