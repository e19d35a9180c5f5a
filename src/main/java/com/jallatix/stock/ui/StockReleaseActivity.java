/*
 * Runs the screen where a logged-in user publishes a stock listing. The user fills in name,
 * details, quantity and phone, and picks a category and a unit from single-choice dialogs. They
 * can also link a product, pick up to nine images, and optionally choose a pinning scope (two
 * checkboxes) and a day count (six buttons), whose price is fetched with getPrice. On submit,
 * upLoad sends each image separately and collects the results in pathSuccList. When the count
 * matches path, the URLs go into postMap and upLoadData posts the whole form; a shown price then
 * leads to the payment screen. The path list carries an "add" sentinel that the grid shows as the
 * add tile, and most handlers re-append it whenever fewer than nine entries remain.
 */
package com.jallatix.stock.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.accessstatistics.utils.MFUtils;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.activity.MyInfoActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.PictureUtil;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.GoodsStoreSortListActivity;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.shopapp.R;
import com.jallatix.stock.adpater.StockReleaseImageAdapter;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.HideKeyUtil;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.ProgressCallback;
import org.xutils.x;

/**
 * Implements OnDateSetListener so the date picker built in init reports back through onDateSet.
 */
@Deprecated
public class StockReleaseActivity extends WBaseActivity implements OnDateSetListener{
	private LinearLayout choose_good;
	private TextView product_name;
	private TextView stock_unit_edt;
	private Button submit_btn;
	private EditText stock_name_edt;
	private EditText stock_info_edt;
	private EditText stock_number_edt;
	private EditText link_number_edt;
	private TextView stock_type_tv;
	private TextView stock_time_tv;
	private RecyclerView image_show_recyclerView;
	private StockReleaseImageAdapter stockReleaseImageAdapter;
	/**
	 * Local image paths shown in the grid, plus the "add" sentinel when there is room. For
	 * example, three images give ["a","b","c","add"], size 4. Nine images give nine paths and no
	 * sentinel, so the list holds at most nine entries.
	 */
	private ArrayList<String> path=new ArrayList<>();
	/**
	 * One entry per finished upload of the current batch, holding either the returned URL or
	 * "error", in completion order. Its size is compared with path to detect that every upload has
	 * reported back.
	 */
	private ArrayList<String> pathSuccList=new ArrayList<>();
	private LinearLayout loading_view;
	/**
	 * Request parameters reused by getPrice; cleared on each call so keys from an earlier request
	 * never leak in.
	 */
	private Map<String, String> maps=new HashMap<>();
	/**
	 * Index chosen in the open single-choice dialog; showSingle resets it to 0, so confirming
	 * without tapping an item picks the first one.
	 */
	private int mWitch;
	private ImageButton layout_top_btn;
	private TextView layout_top_title;

	private String unitString;//产品单位
	/**
	 * Product returned by the product list screen in onActivityResult; upLoadData reads its id
	 * only when product_name shows the linked label set in the same place.
	 */
	private shop_product_bean.ProductdetaillistBean productdetaillistBean;
	private Button layout_top_compalin;
	/**
	 * Intent extra "from" (default 0); only the value 1 makes a publish without pinning navigate
	 * to StockHomeActivity.
	 */
	private int from;
	private LinearLayout layout_top_layout;
	/**
	 * Initialised true and not reassigned in this class; it gates copying postMap into the publish
	 * parameters.
	 */
	private boolean havaPic=true;
	/**
	 * 存放上传的图片url
	 */
	private HashMap<String, String> postMap=new HashMap<String, String>(); 
	
	private LinearLayout no_login;
	private LinearLayout net_liner;
	private Button jiazai_again;
	private CheckBox leimu_checkbox;
	private CheckBox all_checkbox;
	private TextView price_tv;
	private Button one_btn;
	private Button two_btn;
	private Button five_btn;
	private Button senve_btn;
	private Button fifteen_btn;
	private Button thirty_btn;
	
	private LinearLayout stock_leixin_liner;//库存分类
	private LinearLayout stock_unit_liner;//库存单位
	private TextView tipTextView;
	private LinearLayout time_liner;
	
	/**
	 * Built in init; stays null if the one-month date string cannot be parsed.
	 */
	TimePickerDialog mDialogYearMonthDay;
	private Button oneday_rel;
	private Button twoday_rel;
	private Button fiveday_rel;
	private Button senveday_rel;
	private Button fifteenday_rel;
	private Button thirtyday_rel;
	private String uploadUrl;
	/**
	 * Mirror the two scope checkboxes: leimu maps to stickType 1, all to stickType 0. Checking one
	 * clears the other, so at most one is true.
	 */
	private boolean isCheckLeimu=false;
	private boolean isCheckAll=false;
	/**
	 * One flag per day button, where true means unselected (grey) and false means selected (gold).
	 * Selecting a button sets all the others back to true, so at most one flag is false at any
	 * time.
	 */
	private boolean isWhite1=true;
	private boolean isWhite2=true;
	private boolean isWhite5=true;
	private boolean isWhite7=true;
	private boolean isWhite15=true;
	private boolean isWhite30=true;
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.stock_release_layout;
	}

	@Override
	protected void setUI() {
		HideKeyUtil.init(this);//自动隐藏软键盘
	}

	@Override
	protected void init(Bundle arg0) {
		// Read once here; consulted only after a successful publish.
		from=getIntent().getIntExtra("from", 0);
		// Keeps the keyboard closed on entry and pans the window rather than resizing it when the
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
				| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				// Upper bound for the picker is the date MFUtils.afterOneMonth returns, parsed as
				// yyyy-MM-dd; the lower bound and start position are both the current time.
				Date parse = format.parse(MFUtils.afterOneMonth());
				long time = parse.getTime();
			    mDialogYearMonthDay = new TimePickerDialog.Builder()
		                .setType(Type.YEAR_MONTH_DAY)
		                .setTitleStringId("选择时间")
		                .setWheelItemTextNormalColor(ContextCompat.getColor(x.app(), (R.color.bigfont)))//滚轮文字正常状态下的颜色
		                .setToolBarTextColor(ContextCompat.getColor(x.app(), (R.color.bigfont)))
		                 .setThemeColor(Color.parseColor("#FEDA4B")) // 滚轮中心文字以及分割线颜色
		                 .setWheelItemTextSelectorColor(Color.parseColor("#FEDA4B")) // 滚轮中心文字颜色
		                .setMinMillseconds(System.currentTimeMillis())
		                .setMaxMillseconds(time)
		                .setCurrentMillseconds(System.currentTimeMillis())
		                .setCallBack(this)
		                .build();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	protected void initView() {
		product_name=(TextView) findViewById(R.id.product_name);
		choose_good=(LinearLayout) findViewById(R.id.choose_good);
		layout_top_compalin=(Button) findViewById(R.id.layout_top_compalin);
		// Reuses the header's right button as a link to the user's own stock list, opened with
		// isSeek false.
		layout_top_compalin.setVisibility(View.VISIBLE);
		layout_top_compalin.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
		layout_top_compalin.setText("我的库存");
		layout_top_compalin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(x.app(), SeekStockHomeActivity.class);
				intent.putExtra("isSeek", false);
				startActivity(intent);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		leimu_checkbox=(CheckBox) findViewById(R.id.leimu_checkbox);
		all_checkbox=(CheckBox) findViewById(R.id.all_checkbox);
		oneday_rel=(Button) findViewById(R.id.oneday_rel);
		twoday_rel=(Button) findViewById(R.id.twoday_rel);
		fiveday_rel=(Button) findViewById(R.id.fiveday_rel);
		senveday_rel=(Button) findViewById(R.id.senveday_rel);
		fifteenday_rel=(Button) findViewById(R.id.fifteenday_rel);
		thirtyday_rel=(Button) findViewById(R.id.thirtyday_rel);
		
		one_btn=(Button) findViewById(R.id.one_btn);
		two_btn=(Button) findViewById(R.id.two_btn);
		five_btn=(Button) findViewById(R.id.five_btn);
		senve_btn=(Button) findViewById(R.id.senve_btn);
		fifteen_btn=(Button) findViewById(R.id.fifteen_btn);
		thirty_btn=(Button) findViewById(R.id.thirty_btn);
		price_tv=(TextView) findViewById(R.id.price_tv);
		stock_unit_liner=(LinearLayout) findViewById(R.id.stock_unit_liner);
		tipTextView=(TextView) findViewById(R.id.tipTextView);
		
		stock_leixin_liner=(LinearLayout) findViewById(R.id.stock_leixin_liner);
		time_liner=(LinearLayout) findViewById(R.id.time_liner);
		layout_top_btn=(ImageButton) findViewById(R.id.layout_top_btn);
		layout_top_title=(TextView) findViewById(R.id.layout_top_title);
		no_login=(LinearLayout) findViewById(R.id.no_login);
		net_liner=(LinearLayout) findViewById(R.id.net_liner);
		jiazai_again=(Button) findViewById(R.id.jiazai_again);
		stock_unit_edt=(TextView) findViewById(R.id.stock_unit_edt);
		image_show_recyclerView=(RecyclerView) findViewById(R.id.image_show_recyclerView);
		//为mRecyclerView设置适配器
		stockReleaseImageAdapter = new StockReleaseImageAdapter(x.app());
		// Three-column grid whose vertical scrolling is disabled, so the image tiles do not scroll
		// on their own.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(x.app(),3){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
		image_show_recyclerView.setLayoutManager(gridLayoutManager);
		image_show_recyclerView.setAdapter(stockReleaseImageAdapter);
		loading_view=(LinearLayout) findViewById(R.id.loading_view);
		layout_top_layout=(LinearLayout) findViewById(R.id.layout_top_layout);
		
		stock_name_edt=(EditText) findViewById(R.id.stock_name_edt);
		stock_info_edt=(EditText) findViewById(R.id.stock_info_edt);
		link_number_edt=(EditText) findViewById(R.id.link_number_edt);
		stock_number_edt=(EditText) findViewById(R.id.stock_number_edt);
		stock_type_tv=(TextView) findViewById(R.id.stock_type_tv);
		stock_time_tv=(TextView) findViewById(R.id.stock_time_tv);
		submit_btn=(Button) findViewById(R.id.submit_btn);
	}

	@Override
	protected void initData() {
		
		layout_top_title.setText("发布库存");
		// An empty uuid means not logged in: the login prompt is shown and submit is hidden, so no
		// upload can start.
		if(User.uuid.equals("")){
			no_login.setVisibility(View.VISIBLE);
			submit_btn.setVisibility(View.GONE);
		}else{
			boolean gprsconnect = MyIo.isConnect2(x.app());
			if(!gprsconnect){//无网络连接
				net_liner.setVisibility(View.VISIBLE);
			}else{
				link_number_edt.setText(User.mobile);
				// Seeds the grid with only the add tile; onResume later sees the sentinel and does
				// not add a second one.
				path.add("add");
				stockReleaseImageAdapter.setData(path);
				stockReleaseImageAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void initListener() {
		choose_good.setOnClickListener(new OnClickListener() {//选择商品
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(StockReleaseActivity.this, GoodsStoreSortListActivity.class);
				intent.putExtra("isStock", true);
				intent.putExtra("shopid", User.shopId);//商家id
				intent.putExtra("typename", "全部商品");
				startActivityForResult(intent,10000);
				overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});

		
		// Toggles category-scope pinning. Checking it unchecks the whole-scope box and fetches the
		// price for the selected day count with stickType 1.
		leimu_checkbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The thirty-day option is offered for this scope only; the whole-scope handler
				// hides it again.
				thirtyday_rel.setVisibility(View.VISIBLE);
				
				if(isCheckLeimu){
					price_tv.setText("");
					leimu_checkbox.setChecked(false);
					isCheckLeimu=false;
				}else{
					isCheckLeimu=true;
					leimu_checkbox.setChecked(true);
					all_checkbox.setChecked(false);
					isCheckAll=false;
					// Picks the single selected day flag, if any. The second button stands for
					// three days, so with twoday_rel selected this calls getPrice(3,1). If no day
					// is selected, no price request is made.
					if(!isWhite1){
						getPrice(1,1);
						one_btn.setVisibility(View.VISIBLE);
					}else if(!isWhite2){
						getPrice(3,1);
						two_btn.setVisibility(View.VISIBLE);
					}else if(!isWhite5){
						five_btn.setVisibility(View.VISIBLE);
						getPrice(5,1);
					}else if(!isWhite7){
						senve_btn.setVisibility(View.VISIBLE);
						getPrice(7,1);
					}else if(!isWhite15){
						fifteen_btn.setVisibility(View.VISIBLE);
						getPrice(15,1);
					}else if(!isWhite30){
						thirty_btn.setVisibility(View.VISIBLE);
						getPrice(30,1);
					}
				}
				
			}
		});
		// Toggles whole-scope pinning; same pattern as the category box but with stickType 0 and
		// the thirty-day button hidden.
		all_checkbox.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				thirtyday_rel.setVisibility(View.GONE);
				if(isCheckAll){
					all_checkbox.setChecked(false);
					isCheckAll=false;
					price_tv.setText("");
				}else{
					all_checkbox.setChecked(true);
					leimu_checkbox.setChecked(false);
					isCheckAll=true;
					isCheckLeimu=false;
					if(!isWhite1){
						getPrice(1,0);
					}else if(!isWhite2){
						getPrice(3,0);
					}else if(!isWhite5){
						getPrice(5,0);
					}else if(!isWhite7){
						getPrice(7,0);
					}else if(!isWhite15){
						getPrice(15,0);
					}else if(!isWhite30){
						getPrice(30,0);
					}
				}
			}
		});
		
		// First tap selects one day: it turns this button gold and the others grey, updates the
		// flags, and refetches the price for whichever scope is checked. A second tap deselects
		// it.
		oneday_rel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(isWhite1){
							oneday_rel.setBackgroundResource(R.drawable.button_glod_bag);
							twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							isWhite1=false;
							isWhite2=true;
							isWhite5=true;
							isWhite7=true;
							isWhite15=true;
							isWhite30=true;
							if(isCheckLeimu){
								getPrice(1,1);
							}
							if(isCheckAll){
								getPrice(1,0);
							}
						}else{
							// Deselecting clears the price, so upLoadData will send no pinning
							// fields, and hides this option's marker.
							price_tv.setText("");
							one_btn.setVisibility(View.GONE);
							oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
							isWhite1=true;
						}
					}
	});
		
		// Same toggle as the one-day button, but this button's price and daysInfo value is 3, not
		// 2.
		twoday_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isWhite2){
					oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					twoday_rel.setBackgroundResource(R.drawable.button_glod_bag);
					fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite1=true;
					isWhite2=false;
					isWhite5=true;
					isWhite7=true;
					isWhite15=true;
					isWhite30=true;
					if(isCheckLeimu){
						getPrice(3,1);
					}
					if(isCheckAll){
						getPrice(3,0);
					}
				}else{
					price_tv.setText("");
					two_btn.setVisibility(View.GONE);
					twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite2=true;
				}
				
			}
		});
		// Same toggle pattern for five days.
		fiveday_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isWhite5){
					
					oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fiveday_rel.setBackgroundResource(R.drawable.button_glod_bag);
					senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite1=true;
					isWhite2=true;
					isWhite5=false;
					isWhite7=true;
					isWhite15=true;
					isWhite30=true;
					if(isCheckLeimu){
						getPrice(5,1);
					}
					if(isCheckAll){
						getPrice(5,0);
					}
					
				}else{
					price_tv.setText("");
					five_btn.setVisibility(View.GONE);
					fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite5=true;
				}
				
			}
		});
		// Same toggle pattern for seven days.
		senveday_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isWhite7){
					
					oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					senveday_rel.setBackgroundResource(R.drawable.button_glod_bag);
					fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite1=true;
					isWhite2=true;
					isWhite5=true;
					isWhite7=false;
					isWhite15=true;
					isWhite30=true;
					if(isCheckLeimu){
						getPrice(7,1);
					}
					if(isCheckAll){
						getPrice(7,0);
					}
				}else{
					price_tv.setText("");
					senve_btn.setVisibility(View.GONE);
					senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite7=true;
				}
				
			}
		});
		
		// Same toggle pattern for fifteen days.
		fifteenday_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isWhite15){
					oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fifteenday_rel.setBackgroundResource(R.drawable.button_glod_bag);
					thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite1=true;
					isWhite2=true;
					isWhite5=true;
					isWhite7=true;
					isWhite15=false;
					isWhite30=true;
					if(isCheckLeimu){
						getPrice(15,1);
					}
					if(isCheckAll){
						getPrice(15,0);
					}
				}else{
					price_tv.setText("");
					fifteen_btn.setVisibility(View.GONE);
					fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite15=true;
				}
				
			}
		});
		// Same toggle pattern for thirty days; this button is only visible under category scope.
		thirtyday_rel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isWhite30){
					oneday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					twoday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fiveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					senveday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					fifteenday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					thirtyday_rel.setBackgroundResource(R.drawable.button_glod_bag);
					isWhite1=true;
					isWhite2=true;
					isWhite5=true;
					isWhite7=true;
					isWhite15=true;
					isWhite30=false;
					if(isCheckLeimu){
						getPrice(30,1);
					}
					if(isCheckAll){
						getPrice(30,0);
					}
				}else{
					price_tv.setText("");
					thirty_btn.setVisibility(View.GONE);
					thirtyday_rel.setBackgroundResource(R.drawable.button_galy_bag);
					isWhite30=true;
				}
				
			}
		});
		stock_leixin_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sixteen category labels; upLoadData turns the chosen text back into a category
				// code by exact string match, so any label changed here must be changed there too.
				final String[] clothItems = {"工艺品", "首饰","玩具","五金及电料","电子电器","钟表眼镜","文化办公",
						"体育娱乐","服装服饰","鞋类","针、纺织品",
						"箱包","化妆品及配件","日用品",
						"辅料和包装","其它"};
				showSingle(clothItems,"选择产品类型");
			}
		});
		
		stock_unit_liner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nine unit labels; the chosen text is kept in unitString and sent as "unit". Unit
				// is never chosen ⇒ unitString stays null.
				final String[] clothItems = {"个", "件","pcs","对","副","套"
						,"克","条",
						"其他"};
				showSingle(clothItems,"选择产品单位");
				
			}
		});
		
	
		submit_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks name, phone, details and category in that order and shows the first
				// missing one; quantity, unit and date are not checked.
				if(stock_name_edt.getText().toString().equals("")){
					DefaultToast.shortToast(x.app(), "请填写产品名称");
				}else if(link_number_edt.getText().toString().equals("")){
					DefaultToast.shortToast(x.app(), "请填写联系电话");
				}else if(stock_info_edt.getText().toString().equals("")){
					DefaultToast.shortToast(x.app(), "请填写产品详细信息");
				}else if(stock_type_tv.getText().toString().equals("请选择库存类型")){
					DefaultToast.shortToast(x.app(), "请选择产品分类");
				}else if(path.size()==9){
					path.remove("add");
					postMap.clear();
					for(int i=0;i<path.size();i++){
						upLoad(path.get(i));
					}
				}else if(path.size()==1){
					DefaultToast.shortToast(x.app(), "请至少上传一张图片");
				}else if(path.size()>0){
					path.remove(path.size()-1);
					postMap.clear();
					for(int i=0;i<path.size();i++){
						upLoad(path.get(i));
					}
				}
			}
		} );
		
		stockReleaseImageAdapter.setOnItemClickListener(new StockReleaseImageAdapter.MyItemClickListener() {
			
			@Override
			public void onItemClick(View view, int postion) {
				// The sentinel tile opens the picker; any other tile opens the full-screen viewer.
				String indexiconPath = path.get(postion);
				if(indexiconPath.equals("add")){
					// Strips the sentinel so path.size() counts only real images for the picker
					// limit below.
					for(int i=0;i<path.size();i++) {
						String indexiconPath1 = path.get(i);
						if (indexiconPath1.equals("add")) {
							path.remove(i);
						}
					}
					String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
					// If read permission is missing, it is only requested here; the user must tap
					// the add tile again after granting.
					if(!PermissionUtils.checkPermissionsGroup(x.app(), readPermissionArray)) {
						// 没有获取到权限，从新请求 获取读取和写入SDCard权限
						PermissionUtils.requestPermissions(StockReleaseActivity.this, readPermissionArray, 1);
						// The picker is not opened in this branch, so the sentinel is put back at
						// once to keep the add tile visible.
						if (path.size() < 9 && path.size() >= 0) {
							path.add("add");
							stockReleaseImageAdapter.setData(path);
							stockReleaseImageAdapter.notifyDataSetChanged();
						} else {
							stockReleaseImageAdapter.setData(path);
							stockReleaseImageAdapter.notifyDataSetChanged();
						}
					}else{
						// Limits the selection to the free slots. For example, four images already
						// chosen allow at most five more.
						UploadSelectUtils build = new UploadSelectUtils.Builder().setShowCamera(true)
								.setMaxSize(9 - path.size())
								.setMultiSelect(true)
								.build();
						build.setSelectCallBack(StockReleaseActivity.this, new UploadCallback() {
							@Override
							public void onPathResult(List<String> pathList) {
								if (pathList != null && pathList.size() != 0) {
									for (int i = 0; i < pathList.size(); i++) {
										// Skips paths already in the list, so picking the same
										// photo twice does not duplicate it.
										if (!path.contains(pathList.get(i))) {
											//添加
											path.add(pathList.get(i));
										}
									}


									// Re-appends the add tile only while fewer than nine images
									// are held; at exactly nine the grid shows no add tile.
									if (path.size() < 9 && path.size() >= 0) {
										path.add("add");
										stockReleaseImageAdapter.setData(path);
										stockReleaseImageAdapter.notifyDataSetChanged();
									} else {
										stockReleaseImageAdapter.setData(path);
										stockReleaseImageAdapter.notifyDataSetChanged();
									}
								}
							}
						});
					}
				}else {
					// Strips the sentinel so the viewer receives only real image paths. onResume
					// puts it back on return.
					for(int i=0;i<path.size();i++) {
						String indexiconPath1 = path.get(i);
						if (indexiconPath1.equals("add")) {
							path.remove(i);
						}
					}

					Intent intent = new Intent(StockReleaseActivity.this, ImageDetailShow.class);
					// The viewer gets the full list and the tapped position; with isSDCard true
					// the entries are local file paths.
					intent.putExtra("thisPicUrl", path);
					intent.putExtra("number", postion);
					intent.putExtra("isSDCard", true);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			}

			@Override
			public void onItemDeleteClick(View view, int postion) {
				// Removes the tapped image and makes sure the add tile exists again. For example,
				// nine images minus one leave eight plus "add".
				path.remove(postion);
				if(!path.contains("add")) {
					path.add("add");
				}
				stockReleaseImageAdapter.setData(path);
				stockReleaseImageAdapter.notifyDataSetChanged();
			}
		});
		time_liner.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The tag "choose" is what onDateSet checks before it accepts a picked date.
				mDialogYearMonthDay.show(getSupportFragmentManager(), "choose");
			}
		});
		layout_top_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
						overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
					}
	});
		jiazai_again.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Retry only re-checks login and connectivity and hides the offline panel
						// when online; it does not re-run initData.
						if(User.uuid.equals("")){
							no_login.setVisibility(View.VISIBLE);
						}else{
							boolean gprsconnect = MyIo.isConnect2(x.app());
							if(!gprsconnect){//无网络连接
								net_liner.setVisibility(View.VISIBLE);
							}else{
								net_liner.setVisibility(View.GONE);
							}
						}
						
					}
	});
		no_login.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// isFromMain false is passed so the login screen knows it was opened from
						// here.
						Intent intent=new Intent(x.app(), LoginActivity.class);
						intent.putExtra("isFromMain", false);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
	});
		
		
		// Caps the product name at twenty characters.
		stock_name_edt.addTextChangedListener(new TextWatcher() { 
			private CharSequence temp;//当前文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Remembers the latest text so afterTextChanged can measure its length.
				temp = s;//定义需要实时监听的文本
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}								    
			@Override
			public void afterTextChanged(Editable s) {
				editStart = stock_name_edt.getSelectionStart();
				editEnd = stock_name_edt.getSelectionEnd();
				// Over the limit, it deletes from one character before the selection start to the
				// selection end, then writes the text back. With 21 characters and the cursor at
				// the end, delete(20,21) leaves 20.
				if(temp.length()>20){
				DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart;
				stock_name_edt.setText(s);
				stock_name_edt.setSelection(tempSelection);
				}
			}
		});
		stock_info_edt.addTextChangedListener(new TextWatcher() { 
			private CharSequence temp;//当前文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;//定义需要实时监听的文本
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}								    
			@Override
			public void afterTextChanged(Editable s) {
				editStart = stock_info_edt.getSelectionStart();
				editEnd = stock_info_edt.getSelectionEnd();
				// Same cap pattern for the details field, with a limit of 120 characters.
				if(temp.length()>120){
				DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart;
				stock_info_edt.setText(s);
				stock_info_edt.setSelection(tempSelection);
				}
			}
		});
		stock_number_edt.addTextChangedListener(new TextWatcher() { 
			private CharSequence temp;//当前文本
			private int editStart;//光标开始位置
			private int editEnd;//光标结束位置
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;//定义需要实时监听的文本
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}								    
			@Override
			public void afterTextChanged(Editable s) {
				editStart = stock_number_edt.getSelectionStart();
				editEnd = stock_number_edt.getSelectionEnd();
				// Same cap pattern for the quantity field, with a limit of 20 characters.
				if(temp.length()>20){
				DefaultToast.shortToast(x.app(), "您的输入有误，请重新输入");
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart;
				stock_number_edt.setText(s);
				stock_number_edt.setSelection(tempSelection);
				}
			}
		});
	}
	
	/**
	 * 上传图片
	 */
	private void upLoad(String imgurl){
		//图片压缩
        imgurl = PictureUtil.saveSmall(imgurl);
		// Uploads one image of the batch. The image is first compressed to a smaller local copy,
		// the loading overlay is shown, and submit is greyed out.
		tipTextView.setText("图片上传中...");
		Logger.getLogger(getClass()).d("upLoad imgurl=%s" ,imgurl );
		loading_view.setVisibility(View.VISIBLE);
		Map<String, Object> params = new HashMap<>();
		// Multipart fields: the compressed file, the user's uuid and the upload type "purchase".
		params.put("file", new File(imgurl));
		params.put("uuid", User.uuid);
		params.put("type", "purchase");
		submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
		// Submit stays disabled until the batch ends. This stops
		// a second batch from mixing into pathSuccList.
		submit_btn.setEnabled(false);
		// The upload host comes from MyString.getNewUploadUrl(), which is separate from
		// APP_SERVER_PATH used by the form post.
		String url=MyString.getNewUploadUrl()+"upload/common_img";

        XUtilsHttp.UpLoadFile(url,params, new ProgressCallback<String>() {
			@Override
			public void onWaiting() {

			}

			@Override
			public void onStarted() {

			}

			@Override
			public void onLoading(long total, long current, boolean isDownloading) {

			}

			@Override
			public void onSuccess(String result) {
				// Parses the generic code/data reply; data carries the stored image URL.
				DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
				int resultCode=resultBean.getCode();
				// Only code 1 counts as an accepted upload; any other code is handled as a failed one.
				if (resultCode==1){
                    uploadUrl=resultBean.getData();
					pathSuccList.add(uploadUrl);
					Logger.getLogger(getClass()).d( "pathSuccList succ  imgurl=%s" ,pathSuccList );

					// The form is posted only after the last outstanding upload reports, whether
					// it succeeded or failed.
					if(pathSuccList.size()==path.size()){
						for(int i=0;i<pathSuccList.size();i++){
							// The length test drops "error" entries, which are five characters.
							// Keys are picture, picture2, picture3 and so on, by index in
							// pathSuccList, so with ["u1","error","u3"] only picture and picture3
							// are set.
							if(pathSuccList.get(i).length()>10){
								if(i==0){
									postMap.put("picture", pathSuccList.get(i));
								}else{
									postMap.put("picture"+(i+1), pathSuccList.get(i));
								}
							}
						}
						// Every image has now reported, so the form post starts.
						upLoadData();
					}
				}else {
					// Any reply code other than 1 is counted as a failed upload through onError,
					// so the batch still reaches its completion check.
					DefaultToast.shortToastImage(x.app(), "上传失败", 0);
					loading_view.setVisibility(View.GONE);
					onError(null, false);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				loading_view.setVisibility(View.GONE);
				// Records the failure as a placeholder so the completion count still advances.
				pathSuccList.add("error");
				Logger.getLogger(getClass()).d( "pathSuccList error  imgurl=%s" ,pathSuccList );
				// If this was the last result, the form is still posted with whatever URLs
				// succeeded; with all failed, no picture keys are sent.
				if(pathSuccList.size()==path.size()){
					for(int i=0;i<pathSuccList.size();i++){
						if(pathSuccList.get(i).length()>10){
							if(i==0){
								postMap.put("picture", pathSuccList.get(i));
							}else{
								postMap.put("picture"+(i+1), pathSuccList.get(i));
							}
						}
					}
					// Clears both lists here, so a later failure reply from upLoadData has no
					// local paths to restore.
					path.clear();
					pathSuccList.clear();
					upLoadData();
				}else{
					// Results are still outstanding, so submit stays greyed out and disabled.
					submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
					submit_btn.setEnabled(false);
					DefaultToast.shortToast(x.app(), "上传图片失败！");
				}
			}

			@Override
			public void onCancelled(Callback.CancelledException cex) {
				// A cancelled upload is counted exactly like a failed one.
				onError(null,false);
			}

			@Override
			public void onFinished() {

			}
		});
	}
	
	/**
	 * 填写的数据上传
	 */
	private void upLoadData() {
		//先判断网络状态
		boolean isConnect2 = MyIo.isConnect2(x.app());
		// Posts the form once the batch is done. When offline it returns after a toast, without
		// resetting the loading view or submit.
		if(!isConnect2){
			DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
			return;
		}
		String url=MyString.APP_SERVER_PATH+"login/new/purchase/insertorupdate.htm";
		Map<String, Object> parameter = new HashMap<>();
		//填写数据上传
		if(stock_type_tv.getText().toString().equals("工艺品")){
			// Maps the category label text to its code: labels 1 to 15 follow the dialog order,
			// and "其它" maps to 0. Text that matches no label (the placeholder) sends no category.
			parameter.put("category", "1");
		}else if(stock_type_tv.getText().toString().equals("首饰")){
			parameter.put("category", "2");
		}else if(stock_type_tv.getText().toString().equals("玩具")){
			parameter.put("category", "3");
		}else if(stock_type_tv.getText().toString().equals("五金及电料")){
			parameter.put("category", "4");
		}else if(stock_type_tv.getText().toString().equals("电子电器")){
			parameter.put("category", "5");
		}else if(stock_type_tv.getText().toString().equals("钟表眼镜")){
			parameter.put("category", "6");
		}else if(stock_type_tv.getText().toString().equals("文化办公")){
			parameter.put("category", "7");
		}else if(stock_type_tv.getText().toString().equals("体育娱乐")){
			parameter.put("category", "8");
		}else if(stock_type_tv.getText().toString().equals("服装服饰")){
			parameter.put("category", "9");
		}else if(stock_type_tv.getText().toString().equals("鞋类")){
			parameter.put("category", "10");
		}else if(stock_type_tv.getText().toString().equals("针、纺织品")){
			parameter.put("category", "11");
		}else if(stock_type_tv.getText().toString().equals("箱包")){
			parameter.put("category", "12");
		}else if(stock_type_tv.getText().toString().equals("化妆品及配件")){
			parameter.put("category", "13");
		}else if(stock_type_tv.getText().toString().equals("日用品")){
			parameter.put("category", "14");
		}else if(stock_type_tv.getText().toString().equals("辅料和包装")){
			parameter.put("category", "15");
		}else if(stock_type_tv.getText().toString().equals("其它")){
			parameter.put("category", "0");
		}
		// An empty id and type "2" are sent for every publish from this screen.
		parameter.put("id", "");
		parameter.put("introduction", stock_info_edt.getText().toString());
		parameter.put("requirenum", stock_number_edt.getText().toString());
		parameter.put("title", stock_name_edt.getText().toString());
		parameter.put("linkMobile", link_number_edt.getText().toString());
		parameter.put("uuid", User.uuid);
		parameter.put("type", "2");
		// Sent as null when no unit has been chosen.
		parameter.put("unit", unitString);
		// The linked label set in onActivityResult is what triggers sending the product id; it is
		// never set without productdetaillistBean also being set.
		if(product_name.getText().toString().indexOf("已关联") > -1){//已关联商品时传商品id
			parameter.put("productId", productdetaillistBean.getId());
		}
		
		// Pinning fields are sent only when a price is displayed, which getPrice sets only after a
		// day and a scope are chosen.
		if(!price_tv.getText().toString().equals("")){
			// Whole scope sends stickType 0 and the selected day count, where the second button
			// sends 3.
			if(all_checkbox.isChecked()){
				parameter.put("stickType", "0");
				if(!isWhite1){
					parameter.put("daysInfo", 1);
				}
				if(!isWhite2){
					parameter.put("daysInfo", 3);
				}
				if(!isWhite5){
					parameter.put("daysInfo", 5);
				}
				if(!isWhite7){
					parameter.put("daysInfo", 7);
				}
				if(!isWhite15){
					parameter.put("daysInfo", 15);
				}
				if(!isWhite30){
					parameter.put("daysInfo", 30);
				}
				
				
			}
			// Category scope sends stickType 1; the boxes are mutually exclusive, so only one of
			// these blocks applies.
			if(leimu_checkbox.isChecked()){
				parameter.put("stickType", "1");
				if(!isWhite1){
					parameter.put("daysInfo", 1);
				}
				if(!isWhite2){
					parameter.put("daysInfo", 3);
				}
				if(!isWhite5){
					parameter.put("daysInfo", 5);
				}
				if(!isWhite7){
					parameter.put("daysInfo", 7);
				}
				if(!isWhite15){
					parameter.put("daysInfo", 15);
				}
				if(!isWhite30){
					parameter.put("daysInfo", 30);
				}
				
			}
		}
		
		// Copies the picture keys built when the batch finished into the form.
		if(havaPic){
			for(Map.Entry<String, String> entry:postMap.entrySet()){
				parameter.put(entry.getKey(), entry.getValue());
			}
		}
		
		// Submit stays disabled until this request returns on either path below.
		tipTextView.setText("数据上传中");
        submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.spritefont));
		loading_view.setVisibility(View.VISIBLE);
		submit_btn.setEnabled(false);
		XUtilsHttp.Post(url, parameter, new XutilsCallBack<String>() {
			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(String result) {
				super.onSuccess(result);
                submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                submit_btn.setEnabled(true);
				loading_view.setVisibility(View.GONE);
				// A reply containing this text is treated as an expired session and sends the user
				// to login.
				if(result.indexOf("sessionId参数") >= 0){
					//请先登录
					 DefaultToast.shortToast(x.app(), "请先登录");
					  Intent intent=new Intent(x.app(), LoginActivity.class);
					  intent.putExtra("isFromMain", false);
					  startActivity(intent);
					  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}else{
					try {
						JSONObject jsonObject=new JSONObject(result);
						String code = jsonObject.getString("code");
						// Code "0" is success; both image lists are cleared so a later submit
						// starts from an empty batch.
						if(code.equals("0")){
							path.clear();
							pathSuccList.clear();
							DefaultToast.shortToastImage(x.app(), "发布成功!", 1);
							// Without pinning, only a screen opened with from==1 moves on to
							// StockHomeActivity; otherwise the user stays here.
							if(price_tv.getText().toString().equals("")){
								if(from==1){
									Intent intent=new Intent(x.app(), StockHomeActivity.class);
									startActivity(intent);
									finish();
									overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
								}
							}else{
								// With pinning, the new listing's order id from data.result is
								// passed to the payment screen along with the price and the
								// current time.
								Intent intent=new Intent(x.app(), StockZDOnlinePay.class);
								// Strips the unit suffix added by getPrice, so "12元" becomes "12".
								intent.putExtra("payprice", price_tv.getText().toString().replace("元", ""));
								intent.putExtra("payname", "库存置顶在线支付");
								String result2 = jsonObject.getJSONObject("data").getString("result");
								intent.putExtra("orderid", result2);
								intent.putExtra("userid", User.userId);
								intent.putExtra("isStockAdd", true);
								intent.putExtra("paytime", String.valueOf(DateUtils.toDatabaseDateFormat()));
								toIntent(intent,true,true);
							}
						}else{
							// On a rejected publish the local paths are kept and the add tile is
							// restored, so the user can submit again; the server's message is
							// shown.
							pathSuccList.clear();
							if(path.size()<9 && !path.contains("add")){
								path.add("add");
							}
							stockReleaseImageAdapter.setData(path);
							stockReleaseImageAdapter.notifyDataSetChanged();
							String message = jsonObject.getString("message");
							DefaultToast.shortToastImage(x.app(), message, 0);
						}
					} catch (JSONException e) {
						// A reply that is not valid JSON, or lacks code or data.result, lands
						// here.
						e.printStackTrace();
						DefaultToast.shortToastImage(x.app(), "发布失败", 2);
					}
				}
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);

				// Network or server failure: the overlay is hidden, submit is re-enabled, the
				// batch results are dropped and the add tile is restored.
				loading_view.setVisibility(View.GONE);
                submit_btn.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.yellowbg));
                submit_btn.setEnabled(true);
				// Restores the sentinel only when there is room and it is missing, so the list
				// never exceeds nine entries.
				if(path!=null && path.size()<9 && path.size()>=0 && !path.contains("add")){
					path.add("add");
				}
				pathSuccList.clear();
				stockReleaseImageAdapter.setData(path);
				stockReleaseImageAdapter.notifyDataSetChanged();
				DefaultToast.longToast(x.app(),getString(R.string.server_error));
			}
		});
	}
	
	/**
	 * 显示要单选的对话框
	 * @param title 标题tv
	 */
	public void showSingle(final String[] clothItems,final String title){
		// Resets the choice for each dialog; items start unselected (-1), so the remembered index
		// is the only source for the confirm button.
		mWitch=0;
		AlertDialog show = new AlertDialog.Builder(this)
				.setTitle(title)  //设置对话框的标题
				.setSingleChoiceItems(clothItems, -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Remembers the tapped item until the confirm button reads it.
						mWitch=which;
					}
				})//设置单选按钮
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The title decides which field is filled; any title other than the
						// category one updates the unit and unitString.
						if(title.equals("选择产品类型")){
							stock_type_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
							stock_type_tv.setText(clothItems[mWitch]);
						}else{
							stock_unit_edt.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
							stock_unit_edt.setText(clothItems[mWitch]);
							unitString=clothItems[mWitch];
						}

					}
				}).create();
		Window window = show.getWindow();
		try {
			// Setting the window animation is wrapped so a failure there does not stop the dialog
			// from showing.
			window.setWindowAnimations(R.style.AnimBottom);
		} catch (Exception e) {
			e.printStackTrace();
		}
		show.show();
	}



	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Only the picker shown with tag "choose" updates the date field.
        if (timePickerView.getTag().equals("choose")) {
            stock_time_tv.setTextColor(ContextCompat.getColor(x.app(), R.color.bigfont));
            // Converts milliseconds to whole seconds before formatting; for example, 90,500 ms
            // becomes "90".
            String date = MFUtils.getDateFromSeconds(String.valueOf(millseconds / 1000));
            stock_time_tv.setText(date);
        }
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs the login and nickname check every time the screen returns to the foreground.
		checkUserNick();
		// Puts the add tile back after the image viewer or other screens return; the adapter is
		// not notified here.
		if (path.size() < 9 && path.size() >= 0) {
			if (!path.contains("add")) {
				path.add("add");
			}

		}
	}
	
	/**
	 * 库存置顶 获取价格
	 * daysInfo 置顶天数 stickType 置顶版块
	 */
	private void getPrice(int daysInfo,int stickType) {
		//先判断网络状态
		boolean isConnect2 = MyIo.isConnect2(x.app());
		// Fetches the pinning price for a day count and a scope (0 whole, 1 category). When
		// offline it returns after a toast, before the overlay is shown.
		if(!isConnect2){
			DefaultToast.longToast(x.app(), "网络连接失败,请检查网络");
			return;
		}
		String url=MyString.APP_SERVER_PATH+"login/new/purchase/getpricebydays.htm";
		maps.clear();
		// All three parameters are sent as strings.
		maps.put("daysInfo", String.valueOf(daysInfo));
		maps.put("stickType", String.valueOf(stickType));
		maps.put("uuid", User.uuid);
		loading_view.setVisibility(View.VISIBLE);
		// The answer updates price_tv and the marker buttons, which later decide whether
		// upLoadData sends pinning fields and whether payment follows.
		OkHttpRequestManager.getInstance(x.app()).requestAsyn(url, 2, maps, new OkHttpRequestManager.ReqCallBack<String>() {
			@Override
			public void onReqSuccess(String result) {
				loading_view.setVisibility(View.GONE);
				try {
					JSONObject jsonObject=new JSONObject(result);
					if(jsonObject.getBoolean("resultFlag")){
						// A JSON null price reads back as the text "null"; it is treated as no
						// price, so the pinning fields are dropped.
						if(jsonObject.getString("price").equals("null")){
							price_tv.setText("");
							senve_btn.setVisibility(View.GONE);
							one_btn.setVisibility(View.GONE);
							two_btn.setVisibility(View.GONE);
							five_btn.setVisibility(View.GONE);
							fifteen_btn.setVisibility(View.GONE);
							thirty_btn.setVisibility(View.GONE);
						}else{
							// Shows the marker only for the selected day and hides the rest; at
							// most one flag is false, so at most one marker stays visible.
							if(!isWhite1){
								one_btn.setVisibility(View.VISIBLE);
								two_btn.setVisibility(View.GONE);
								five_btn.setVisibility(View.GONE);
								senve_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.GONE);
								thirty_btn.setVisibility(View.GONE);
							}
							if(!isWhite2){
								two_btn.setVisibility(View.VISIBLE);
								one_btn.setVisibility(View.GONE);
								five_btn.setVisibility(View.GONE);
								senve_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.GONE);
								thirty_btn.setVisibility(View.GONE);
								
							}
							if(!isWhite5){
								five_btn.setVisibility(View.VISIBLE);
								one_btn.setVisibility(View.GONE);
								two_btn.setVisibility(View.GONE);
								senve_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.GONE);
								thirty_btn.setVisibility(View.GONE);
							}
							if(!isWhite7){
								senve_btn.setVisibility(View.VISIBLE);
								one_btn.setVisibility(View.GONE);
								two_btn.setVisibility(View.GONE);
								five_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.GONE);
								thirty_btn.setVisibility(View.GONE);
							}
							if(!isWhite15){
								senve_btn.setVisibility(View.GONE);
								one_btn.setVisibility(View.GONE);
								two_btn.setVisibility(View.GONE);
								five_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.VISIBLE);
								thirty_btn.setVisibility(View.GONE);
							}
							if(!isWhite30){
								senve_btn.setVisibility(View.GONE);
								one_btn.setVisibility(View.GONE);
								two_btn.setVisibility(View.GONE);
								five_btn.setVisibility(View.GONE);
								fifteen_btn.setVisibility(View.GONE);
								thirty_btn.setVisibility(View.VISIBLE);
							}
							// Appends the currency suffix that the payment branch of upLoadData
							// strips again.
							price_tv.setText(jsonObject.getString("price")+"元");
						}
					}else{
						// A false resultFlag leaves the previous price text in place. A JSON parse
						// error is ignored after the overlay is hidden.
						DefaultToast.shortToast(x.app(),getString(R.string.server_error));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onReqFailed(String errorMsg) {
				// On a failed request the old price text is also kept.
				loading_view.setVisibility(View.GONE);
				DefaultToast.shortToast(x.app(), getString(R.string.server_error));
			}
		});
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Accepts only a result from the product picker started with request code 10000 that
			// also returned result code 10000 and data.
			if(requestCode==10000 && resultCode==10000 && data!=null){
				productdetaillistBean= (shop_product_bean.ProductdetaillistBean) data.getSerializableExtra("dataBean");
				// This label is what upLoadData checks before it sends productId.
				product_name.setText("已关联:"+productdetaillistBean.getTitle());
			}
		}
		
		
		/**
		 * 检查用户昵称是否合法
		 * */
		private void checkUserNick() {
			// No user id sends the user to login. Otherwise a generated nickname must be changed
			// before publishing.
			if (User.userId.length() == 0) {
				//请先登录
				DefaultToast.shortToastImage(x.app(), "请先登录", 0);
				  Intent intent=new Intent(x.app(), LoginActivity.class);
				  intent.putExtra("isFromMain", false);
				  startActivity(intent);
				  overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			} else {
				// Nicknames starting with either of these prefixes count as unchanged; the check
				// repeats on every resume until the nickname no longer matches.
				if (User.nick.startsWith("wx_")
						|| User.nick.startsWith("jallatix_")) {
					DefaultToast.shortToast(x.app(), "请先修改昵称");
					createDialog_setNick("请先修改昵称");
				}
			}
		}

		public void createDialog_setNick(String string) {
			// The dialog cannot be dismissed by back or by an outside tap, so the user must choose
			// one of its two buttons.
			final Dialog dialog_exit = new Dialog(this, R.style.dialog);
			final LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			final View mainView = inflater.inflate(R.layout.alterdialog_layout,
					null);
			dialog_exit.setContentView(mainView);
			dialog_exit.setCanceledOnTouchOutside(false);
			dialog_exit.setCancelable(false);
			final Button btn_exit_cancel = (Button) mainView
					.findViewById(R.id.alterDialog_cancelButton);
			final Button btn_exit_ok = (Button) mainView
					.findViewById(R.id.alterDialog_sureButton);
			final TextView textView1 = (TextView) mainView
					.findViewById(R.id.alter_dialog_title);
			final TextView textView2 = (TextView) mainView
					.findViewById(R.id.alter_dialog_content);
			textView1.setText("通知");
			textView2.setText(string);
			btn_exit_cancel.setText("取消");
			btn_exit_cancel.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog_exit.dismiss();
					// Cancelling leaves this screen entirely, since publishing needs a changed
					// nickname.
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
			btn_exit_ok.setText("去修改");
			btn_exit_ok.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// Opens the profile screen; on return onResume runs the check again.
					Intent intent = new Intent(x.app(), MyInfoActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					dialog_exit.dismiss();
				}
			});
			dialog_exit.show();
		}
}
