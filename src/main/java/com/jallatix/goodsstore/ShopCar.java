/*
 * Shows the signed-in user's shopping cart from the local database and lets the user change
 * quantities and notes, delete one item, clear the cart or go to checkout. Each onResume reloads
 * the rows with init, then initialize binds the views and handlers and jsJia recomputes the total.
 * Quantity, note and delete edits write to the database, reread the whole cart into the list field
 * and pass that new list to the adapter before notifying it. The total comes from each row's unit
 * price times quantity, and checkout receives it rounded to two decimals along with the item ids.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallatix.db.DBHelper;
import com.jallatix.index.MainIndexActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.x;

/**
 * 购物车页面
 */
@Deprecated
public class ShopCar extends Activity {
	Button shopcarbuysp,replesButton,settle_accounts,deleteall;
	private ImageButton shopCarBackButton;//返回按钮
	private RelativeLayout shopcartotallayout; // 商品总价布局
	private ShopcarListAdapter shopcarListAdapter;
	/**
	 * Rows are read by the keys spId, spJg, spSl, spMc, jg_list, smallNum, spBz, product_property
	 * and logoUrl. A reload replaces this reference, so the adapter must be handed the new list
	 * through setList.
	 */
	ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();//用来接收数据库取出的值的
	/**
	 * Recomputed from zero by jsJia. Checkout reads it directly, so it must be current before the
	 * checkout button is pressed.
	 */
	public double spZj=0.00; //商品总价
	public double spZj1=0.00; //商品总价
	LinearLayout lyPsb,shopcarisnull; //加载布局，购物车是空布局
	TextView titleName,shopping_cart_total_cost,shopping_cart_total_cost_content,shopcar_minNum,textView3;
	ListView listView; //listview
	/**
	 * onCreate reads this from the "goods" intent extra with a default of 1, so only a caller that
	 * passes 0 gets the close-only behavior. Being static, it is shared by every instance of the
	 * screen.
	 */
	public static int where;//进入来源，为0时去购物直接关闭页面
	/**
	 * Used here only for returnPrice, which picks the price for a quantity from a tier list.
	 */
	Goods_Online_Detail_View goods = new Goods_Online_Detail_View();
	Handler handler;
	private SharedPreferences sp;
	/**
	 * Set by the first back press and cleared again by a timer; a second press while it is set
	 * leaves for the home screen.
	 */
	private Boolean isExit = false;
	/**
	 * Opened and closed around each database call in this screen.
	 */
	DBHelper dbHelper = new DBHelper(ShopCar.this, User.userId);
	/**
	 * Ids passed to the checkout screen. It is rebuilt from the cart list when checkout starts.
	 */
	String [] spIds={};
	/**
	 * Reassigned whenever a quantity or note dialog is inflated, and read by that dialog's button
	 * callbacks.
	 */
	EditText shoppingCartEditTextSl,shoppingCartEditTextbz;
	TextView shoppingCartTextMessage;
	MyIo io = new MyIo();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopcar);
		sp = this.getSharedPreferences("jallatix.xml", Context.MODE_PRIVATE);
		Intent intent = this.getIntent();
		where=intent.getIntExtra("goods", 1);
	}

	 @Override
	protected void onResume() {
		if(list.size()!=0){
			list.clear();
		}
		 // Reset so the total does not carry over from the previous resume.
		 spZj=0.00;
		// init must run first because initialize decides between the empty layout and the list
		// from the row count and builds the adapter from list.
		init();
		initialize();
		if(list.size()!=0){
			shopcarListAdapter.notifyDataSetChanged();
		}
		 super.onResume();
	 }

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Replaces list with a fresh query for the current user and returns that same list.
	 */
	public ArrayList<HashMap<String, Object>> init() {
		//取出数据库中的购物车
		dbHelper.open();
		list = dbHelper.shoppingCartList(User.userId);
		dbHelper.close();
		Log.i("---------",list.toString());
		return list;
	}

	/**
	 * Runs on every resume, so it finds the views and registers the listeners again each time. A
	 * new adapter is made only when the cart has rows; an empty cart leaves the existing adapter
	 * in place.
	 */
	public void initialize() {
		shopcartotallayout=(RelativeLayout)findViewById(R.id.shopcartotallayout);
		// 购物车是空
		shopcarisnull=(LinearLayout)findViewById(R.id.shopcarisnull);
		listView = (ListView) findViewById(R.id.shaopcar_listview);// 购物车商品列表
			listView.setDivider(null);
			//判断购物车集合是否为空
			if (list.size() == 0) {
				shopcartotallayout.setVisibility(View.GONE);
				shopcarisnull.setVisibility(View.VISIBLE);
			} else {
				shopcartotallayout.setVisibility(View.VISIBLE);
				shopcarisnull.setVisibility(View.GONE);
				shopcarListAdapter=new ShopcarListAdapter(list);
				listView.setAdapter(shopcarListAdapter);
			}
		// The loading layout is always hidden.
		lyPsb = (LinearLayout) findViewById(R.id.Shoppingcars_load_layout);// 加载布局
		lyPsb.setVisibility(View.GONE);
		// 按钮
		shopcarbuysp = (Button) findViewById(R.id.shopcarbuysp);// 去购物按钮
		shopping_cart_total_cost = (TextView) findViewById(R.id.shopping_cart_total_cost);// 购物车商品总价
		shopping_cart_total_cost_content = (TextView) findViewById(R.id.shopping_cart_total_cost_content);// 购物车商品总价
		titleName = (TextView) findViewById(R.id.top_nav1_title);
		titleName.setText("购物车");

		shopCarBackButton = (ImageButton) this.findViewById(R.id.top_nav1_back);
		// The top bar's back and search buttons are hidden.
		shopCarBackButton.setVisibility(View.GONE);
		replesButton = (Button) this.findViewById(R.id.top_nav1_search);
		replesButton.setVisibility(View.GONE);
			shopCarBackButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		shopcarbuysp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With source 0 it returns to the caller; otherwise it opens the main index with
				// address 0 and closes the cart.
				if (where == 0) {
					finish();
				} else {
					Intent intent = new Intent(ShopCar.this, MainIndexActivity.class);
					intent.putExtra("address", 0);
					startActivity(intent);
					finish();
				}
			}
		});
		// 去结算
		settle_accounts = (Button) findViewById(R.id.settle_accounts);// 去结算按钮
		settle_accounts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty cart only shows a toast and does not navigate.
				if(list.size()>0){
					spIds = new String[list.size()];
					for (int k = 0; k < list.size(); k++) {
						spIds[k] = list.get(k).get("spId").toString();
					}
					Intent i = new Intent(ShopCar.this, ShopCar_addrs.class);
					// Rounds to cents before formatting, e.g. 19.999 times 100 gives 1999.9,
					// rounds to 2000, and is sent as "20.00".
					i.putExtra("spZj", String.format("%.2f", Math.round(Double.valueOf(spZj) * 100) / 100.0));
					i.putExtra("spIdArry", spIds);
					startActivity(i);
					// With source 0 the cart closes behind the checkout screen; otherwise it stays
					// on the back stack.
					if (where == 0) {
						finish();
					}
				}else{
					DefaultToast.shortToast(x.app(), "您的购物车是空的，请先添加商品。");
				}
			}
		});
		deleteall = (Button) findViewById(R.id.deleteall);// 清空购物车按钮
		deleteall.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(ShopCar.this)
						.setTitle("清空购物车")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The label is set directly rather than through jsJia,
										// because the list is emptied below.
										shopping_cart_total_cost_content.setText("¥："+ "0.0");
										dbHelper.open();
										dbHelper.shoppingCartDeleteAll(User.userId);
										dbHelper.close();
										// The database is cleared first, then the shared list, so
										// the adapter and the database agree.
										list.clear();
										shopcarListAdapter.setList(list);
										shopcarListAdapter.notifyDataSetChanged();
										shopcartotallayout.setVisibility(View.GONE);
										shopcarisnull.setVisibility(View.VISIBLE);
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
			}
		});
		jsJia();
	}

	// 计算总价
	public void jsJia() {
		spZj=0.00;
		for (int i = 0; i < list.size(); i++) {
			Double unitPrice = Double.parseDouble(list.get(i).get("spJg").toString()); // 原始价格
			int count = Integer.valueOf(list.get(i).get("spSl").toString());// 数量
			Double subtotal= unitPrice*count;
			spZj += subtotal;
		}
		shopping_cart_total_cost_content.setText("¥："+String.format("%.2f", Math.round(Double.valueOf(spZj) * 100) / 100.0));
	}
	
	// 取价格列表最后一档的起购量，解析失败返回"0"
	public String returnMinNum(String array) {
		String minNum = "0";
		try {
			JSONArray ja = new JSONArray(array);
			int len = ja.length() - 1;
			if (len >= 0) {
				JSONObject jo = (JSONObject) ja.get(len);
				minNum = jo.getString("startNumber");
			}
		} catch (Exception e) {
			Log.i("err", e.toString());
		}
		return minNum;
	}

	/**
	 * True only for text that Integer.parseInt accepts, e.g. "-3" is true, while "3.5" and values
	 * beyond the int range are false.
	 */
	private boolean isInt(String s) {
		try {
			Integer.parseInt(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}



	// 列表
	class ShopcarListAdapter extends BaseAdapter {
		ArrayList<HashMap<String, Object>> shopcarList=new ArrayList<HashMap<String, Object>>();
		public ShopcarListAdapter(ArrayList<HashMap<String, Object>> shopcarList) {
			this.shopcarList=shopcarList;
		}
		
		public void setList(ArrayList<HashMap<String, Object>> arrayList){	
			 this.shopcarList=arrayList;
		}

		@Override
		public int getCount() {
			return shopcarList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopcarList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			View v = convertView;
			// A recycled row view is reused, and every listener is set again on each bind so that
			// it captures this position's values.
			if (v == null) {
				v = getLayoutInflater().inflate(R.layout.shopcar_item, null);
			}
			TextView textView1 = (TextView) v.findViewById(R.id.shopcar_goodsname_content);// 商品名称
			textView3 = (TextView) v.findViewById(R.id.shopcar_spice_content);// 商品单价
			final EditText editText4 = (EditText) v.findViewById(R.id.shopcar_count_content);// 份数
			final TextView editText5 = (TextView) v.findViewById(R.id.shopcar_total_for_one);// 小计
			final TextView property_content=(TextView) v.findViewById(R.id.property_content);// 规格
			final EditText beizhu_tv_content = (EditText) v.findViewById(R.id.beizhu_tv_content);
			Button button6 = (Button) v.findViewById(R.id.shopcar_delete);// 删除

				// These values are captured as final so the listeners act on this row. A missing
				// key makes toString throw.
				final String spId = shopcarList.get(position).get("spId").toString();// 商品id
				final String priceArrays = shopcarList.get(position).get("jg_list").toString();
				final String price = shopcarList.get(position).get("spJg").toString();
				final String ySpSl = shopcarList.get(position).get("spSl").toString();
				final String smallNum=shopcarList.get(position).get("smallNum").toString();
				final String spBz1=shopcarList.get(position).get("spBz").toString();
				final String product_property = shopcarList.get(position).get("product_property").toString();
				// The spec line is shown only when non-empty, with "#@" separators turned into
				// commas, e.g. "red#@XL" becomes "red,XL".
				if(product_property.length()>0){
					property_content.setVisibility(View.VISIBLE);
				}else{
					property_content.setVisibility(View.GONE);
				}
				property_content.setText(product_property.replaceAll("#@", ","));
				//商品详情
				RelativeLayout shoppingCartItemTop=(RelativeLayout) v.findViewById(R.id.shoppingCartItemTop);
				shoppingCartItemTop.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShopCar.this,Goods_Online_Detail_View.class);
						intent.putExtra("shopid", spId);
						startActivity(intent);
					}
				});
				// A stored note is shown only when it is neither empty nor the text "null".
				if(!spBz1.equals("null")&&!spBz1.equals("")){
					beizhu_tv_content.setText(spBz1);
				}
				textView1.setText(shopcarList.get(position).get("spMc").toString());
				textView3.setText("¥："+shopcarList.get(position).get("spJg").toString());
				editText4.setText(shopcarList.get(position).get("spSl").toString());
				// The subtotal is rounded to cents, e.g. price "2.5" and quantity "3" give 7.5,
				// shown as "¥：7.50".
				editText5.setText("¥："+String.format("%.2f", Math.round((Double.parseDouble(shopcarList.get(position).get("spJg").toString())*Double.parseDouble(shopcarList.get(position).get("spSl").toString())) * 100) / 100.0));
				final String logourl = shopcarList.get(position)
						.get("logoUrl").toString();
				ImageView imageView1 = (ImageView) v.findViewById(R.id.shoppingCartItemLogo);
				DisplayImageUtils.displayImage(x.app(), imageView1, logourl);
				// 备注
				beizhu_tv_content.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						switch (arg1.getAction()) {
						// Returning true consumes every touch, so the field never takes input
						// itself. A press hides the keyboard and a release opens the note dialog.
						case MotionEvent.ACTION_DOWN:// 按下
							// 当按下屏幕的时候，隐藏软键盘
							InputMethodManager imm = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
							imm.hideSoftInputFromWindow(arg0
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							break;
						case MotionEvent.ACTION_UP:
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.shopping_cart_editbz, null);
							shoppingCartEditTextbz = (EditText) layout.findViewById(R.id.shoppingCartEditTextbz);
							new AlertDialog.Builder(ShopCar.this)
									.setTitle("添加商品备注：")
									.setView(layout)
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// An empty note is saved as well. The whole cart is
													// reread afterwards because list is replaced.
													String bzString = shoppingCartEditTextbz.getText().toString();
													if (bzString != null) {
														spBz1.replace("请填写商品备注信息!", "买家没有填写备注。");
														dbHelper.open();
														dbHelper.shoppingCartUpdateBz(spId, bzString,User.userId);
														list = dbHelper.shoppingCartList(User.userId);
														dbHelper.close();
														shopcarListAdapter.setList(list);
														shopcarListAdapter.notifyDataSetChanged();
													}
													// Hides the keyboard opened for the dialog's field.
													InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
													imm.hideSoftInputFromWindow(shoppingCartEditTextbz.getWindowToken(),0);
												}
												
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
													imm.hideSoftInputFromWindow(shoppingCartEditTextbz.getWindowToken(),0);
												}
												
											}).show();
							break;
						}
						return true;
					}
				});

				// Same touch pattern as the note: the quantity field is changed only through this
				// dialog.
				editText4.setOnTouchListener(new OnTouchListener() {
					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						switch (arg1.getAction()) {
						case MotionEvent.ACTION_DOWN:// 按下
							// 当按下屏幕的时候，隐藏软键盘
							InputMethodManager imm = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
							imm.hideSoftInputFromWindow(arg0
									.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							break;
						case MotionEvent.ACTION_UP:// 抬起，松手的时候才触发dialog的弹出
							LayoutInflater inflater = getLayoutInflater();
							View layout = inflater.inflate(R.layout.shopping_cart_edit, null);
							shoppingCartEditTextSl = (EditText) layout
									.findViewById(R.id.shoppingCartEditTextSl);
							shoppingCartTextMessage = (TextView) layout
									.findViewById(R.id.shoppingCartTextMessage);
							shopcar_minNum = (TextView) layout
									.findViewById(R.id.shopcar_minNum);
							shopcar_minNum.setText("此商品最小起购量：" + returnMinNum(priceArrays));
							// Prefilled with the quantity captured at bind time, with the cursor
							// placed at the end.
							shoppingCartEditTextSl.setText(ySpSl);
							shoppingCartEditTextSl.setSelection(shoppingCartEditTextSl.getText().length());
							shoppingCartEditTextSl.requestFocus();
							new AlertDialog.Builder(ShopCar.this)
									.setTitle("修改商品数量：")
									.setView(layout)
									.setPositiveButton("确定",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													String slString = shoppingCartEditTextSl.getText().toString();

													// Empty input shows a toast only; the
													// keyboard-hiding step below is skipped on this
													// path.
													if (slString.equals("")) {
														DefaultToast.shortToast(x.app(), "商品数量不能为空");
														
													} else {

														// A jg_list of "0" marks an item without a tier
														// list. The quantity must be a whole number, with no
														// minimum check, and the price is kept.
														if(priceArrays.equals("0") && !isInt(slString)){
															DefaultToast.shortToast(x.app(), "商品数量只能填写数字！");
														}else if(priceArrays.equals("0")){
															// Stores the new quantity and the unchanged price,
															// then reloads and recomputes the total.
															dbHelper.open();
															dbHelper.shoppingCartUpdate(spId, slString, User.userId);
															dbHelper.shoppingCartUpdateJg(spId, price, User.userId);
															list = dbHelper.shoppingCartList(User.userId);
															dbHelper.close();
															shopcarListAdapter.setList(list);
															textView3.setText(String.valueOf(Double.parseDouble(price)/100));
															shopcarListAdapter.notifyDataSetChanged();
															jsJia();
														}else{
															// 判断输入是否是数字
															if (MyString.isNumeric(slString) && MyString.isNumeric(smallNum) && Integer.valueOf(returnMinNum(priceArrays)) <= Integer.valueOf(slString)) {
																dbHelper.open();
																dbHelper.shoppingCartUpdate(spId, slString, User.userId);
																// The price chosen for the quantity is divided by
																// 100 before it is stored, e.g. a returned "250" is
																// saved as "2.5".
																String newPrixe=goods.returnPrice(slString,priceArrays);
																dbHelper.shoppingCartUpdateJg(spId, String.valueOf(Double.parseDouble(newPrixe )/100), User.userId);
																list = dbHelper.shoppingCartList(User.userId);
																dbHelper.close();
																shopcarListAdapter.setList(list);
																textView3.setText(String.valueOf(Double.parseDouble(newPrixe )/100));
																shopcarListAdapter.notifyDataSetChanged();
																// Called after the reload so the total uses the new
																// rows.
																jsJia();
															} else {
																// Shows the layout's message view and a toast;
																// nothing is saved on this path.
																shoppingCartTextMessage.setVisibility(View.VISIBLE);
																DefaultToast.shortToast(x.app(), "商品数量只能填写数字！并且不少于最小起订量！");
															}
														}
														// 关闭软键盘

														InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
														imm.hideSoftInputFromWindow(shoppingCartEditTextSl.getWindowToken(),0);
													}

												}
											})
									.setNegativeButton("取消",new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog,int which) {
													// 关闭软键盘
													InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
													imm.hideSoftInputFromWindow(shoppingCartEditTextSl.getWindowToken(),0);
												}
											}).show();
							break;
						}
						return true;
					}
				});
				
				
				 button6.setOnClickListener(new OnClickListener() {
						/**
						 * 删除商品，弹出alert
						 */
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(ShopCar.this)
									.setTitle("确定删除商品吗？")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// Deletes by product id and reloads, then recomputes
													// the total and switches to the empty layout if no
													// rows remain.
													dbHelper.open();
													dbHelper.shoppingCartDeleteById(spId, User.userId);
													list = dbHelper.shoppingCartList(User.userId);
													dbHelper.close();
													shopcarListAdapter.setList(list);
													shopcarListAdapter.notifyDataSetChanged();
													jsJia();
													if(list.size()==0){
														shopcartotallayout.setVisibility(View.GONE);
														shopcarisnull.setVisibility(View.VISIBLE);
													}else{
														shopcartotallayout.setVisibility(View.VISIBLE);
														shopcarisnull.setVisibility(View.GONE);
													}
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).show();
						}
					});

			return v;
		}
	}

	@Override
	public void onBackPressed() {
		// The first press sets the flag and shows a toast. A Timer clears it after 2000 ms on its
		// own thread. A second press within that window starts the home screen through ACTION_MAIN
		// and CATEGORY_HOME, without finishing this activity.
		if (!isExit) {
			isExit = true;
			DefaultToast.shortToast(ShopCar.this, "再按一次返回键退出义乌购");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			startActivity(intent);
		}
	}
}
