package com.jallatix.goodsstore;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.models.DeliveryProductBean;
import com.jallatix.models.productModel;
import com.jallatix.models.productModel.DetailBean.ProductPropertySkuBoListBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements View.OnClickListener {

	String metric = "";
	private String list;
	private productModel pmodel;
	Dialog setSkuProperty;
	int height_screen;
	Dialog dialog;
	String shopUserId = "";
	private String productmode;
	private DeliveryProductBean dpmodel;
	private InputMethodManager imm;
	
	ArrayList<String> listPicture = new ArrayList<>();

	private int unitConversion = 1;
	private boolean isSaleMethodBatch;
	private boolean isWeightetc = false;
	private boolean isCanSubmitSku;
	private List<ProductPropertySkuBoListBean> carSkuBoList = new ArrayList<>();

	/**
	 * Keyed by SKU id; holds the count field of every row whose text has been numeric at least
	 * once.
	 */
	Map<Long, EditText> skuMap = new HashMap<>();

	private Map<String, CartProperty> submitSkuBoMap = new HashMap<>();
	private Map<String, skuNow> submitSkuNowMap = new HashMap<>();

	private String currentSkuImageUrl;
	/**
	 * -1 while the main image is shown; otherwise the carSkuBoList index of the SKU whose picture
	 * is displayed.
	 */
	private int currentSkuPosition = -1;
	private TextView to_get_city_freight;

	/**
	 * One SKU chosen for immediate purchase, holding its id, property text, unit price actually
	 * charged, count and picture.
	 */
	class skuNow {
		private String propertyPic;
		private long id;
		private String property;
		private long price;
		private long count;

		public String getPropertyPic() {
			return propertyPic;
		}

		public void setPropertyPic(String propertyPic) {
			this.propertyPic = propertyPic;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public String getProperty() {
			return property;
		}

		public void setProperty(String property) {
			this.property = property;
		}

		public long getPrice() {
			return price;
		}

		public void setPrice(long price) {
			this.price = price;
		}

		public long getCount() {
			return count;
		}

		public void setCount(long count) {
			this.count = count;
		}

		public skuNow(long id, String property, long price, long count) {
			this.id = id;
			this.property = property;
			this.price = price;
			this.count = count;
		}
	}

	// 创建sku属性dialog
	private void createMoreSkuList(final boolean isBuyNow) {
		// Builds the SKU dialog from scratch on every call: the picture resets to the main image,
		// carSkuBoList is refilled and one input row is added per SKU. isBuyNow picks the buy-now
		// path instead of add-to-cart when the button is pressed.
		setSkuProperty = new Dialog(this, R.style.dialog);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.alterdialog_sku_property_layout, null);
		// Touching the dialog body hides the keyboard. Returning false lets the touch still reach
		// the child views.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				return false;
			}
		});
		LinearLayout layout = (LinearLayout) view.findViewById(R.id.sku_item_layout);
		ImageView sku_item_img = (ImageView) view.findViewById(R.id.sku_item_img);
		sku_item_img.setOnClickListener(new OnMultiClickListener() {

			@Override
			public void onMultiClick(View v) {
				// currentSkuPosition -1 means the main product image is showing, so only that one
				// picture is previewed.
				if (currentSkuPosition == -1) {//如果当前是主图 就直接显示主图大图就行
					ArrayList<String> picList = new ArrayList<>();
					picList.add(currentSkuImageUrl);
					
					targetImageShow(0, true, picList);
				}else {//否则将所有图片展示查看
					ArrayList<String> picList = new ArrayList<>();
					ArrayList<String> propertyList = new ArrayList<>();
					ArrayList<String> priceList = new ArrayList<>();
					
					int position = 0;// 需要显示的位置
					// position is an index into the picture-only lists, because SKUs without a
					// picture are skipped. Example: SKUs 0, 1 and 2 where SKU 1 has no picture;
					// selecting SKU 2 gives position 1.
					int currentLogicIndex = 0;// 纯属逻辑帮助
					String currentPropertyStr = "";
					String currentPriceStr = "";
					
					int size = carSkuBoList.size();
					for(int i=0;i<size;i++){
						if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
							long price = carSkuBoList.get(i).getPrice();
							// The VIP price replaces the normal price only when it is non-empty,
							// all digits and above 0.
							if (!TextUtils.isEmpty(carSkuBoList.get(i).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(i).getVipPrice())
									&& Long.parseLong(carSkuBoList.get(i).getVipPrice())>0) {
								price=Long.parseLong(carSkuBoList.get(i).getVipPrice());
							}
							
							if (currentSkuPosition == i) {
								position = currentLogicIndex;
								currentPriceStr = getResultPriceCntainsQi(price);
								currentPropertyStr = String.format("%s", carSkuBoList.get(i).getPropertyValues());
							}
							
							picList.add(carSkuBoList.get(i).getPicture());
							propertyList.add(carSkuBoList.get(i).getPropertyValues());
							priceList.add(getResultPriceCntainsQi(price));
							currentLogicIndex++;
						}
					}
					
					targetPropertyImageShow(position, picList, propertyList, currentPropertyStr, priceList, currentPriceStr);
				}
			}
		});

		currentSkuImageUrl = MyString.toSelecctImagPath(pmodel.getDetail().getProductDetailVO().getPicture());
		currentSkuPosition = -1;
		DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl);

		TextView sku_item_title = (TextView) view.findViewById(R.id.sku_item_title);
		sku_item_title.setText(pmodel.getDetail().getProductDetailVO().getTitle());
		TextView sku_item_freight = (TextView) view.findViewById(R.id.sku_item_feight); // 邮费
		// The freight text is copied from the page, so to_get_city_freight must already be set
		// before this runs.
		sku_item_freight.setText(to_get_city_freight.getText().toString());

		TextView sku_item_smallnum = (TextView) view.findViewById(R.id.sku_item_smallnum);
		carSkuBoList.clear();
		// Weighed or split-sale SKUs are copied into the same bean type as normal SKUs, so the
		// rest of the dialog treats both alike. Their price is taken from the source's VIP price.
		if (isWeightetc) {// 称重 //拆零
			sku_item_smallnum.setText("起购量:" + dpmodel.getData().getOnePieceShippingDetail().getProduct().getBeginNumber() + metric);
			if (dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size() > 0) {
				for (int i = 0; i < dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().size(); i++) {
					//字段统一用普通属性的住哪个字段
					ProductPropertySkuBoListBean bean1 = new ProductPropertySkuBoListBean();
					bean1.setId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getId());
					bean1.setPrice(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getVipPrice());
					bean1.setProductId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getProductId());
					bean1.setPropertyNames(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPropertyNames());
					bean1.setPropertyValues(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPropertyValues());
					bean1.setStock(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getStock());
					bean1.setBuyNum(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getBuyNum());
					bean1.setSkuCode(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSkuCode());
					bean1.setPicture(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getPicture());//拆零需要将picture值传递过来
					bean1.setSpecificationNameOne(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameOne());
					bean1.setSpecificationNameOneId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameOneId());
					bean1.setSpecificationNameTwo(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameTwo());
					bean1.setSpecificationNameTwoId(dpmodel.getData().getOnePieceShippingDetail().getOnePieceShippingSkuList().get(i).getSpecificationNameTwoId());
					carSkuBoList.add(bean1);
				}
			}
		} else {
			// 批量起购
			if (isSaleMethodBatch) {
				sku_item_smallnum.setText("起购量:" + pmodel.getDetail().getProductDetailVO().getStartNumber() + "(必须按" + unitConversion + "的倍数购买)");
			} else {
				sku_item_smallnum.setText("购买量不能小于起购量" + pmodel.getDetail().getProductDetailVO().getStartNumber() + metric);
			}
			carSkuBoList.addAll(pmodel.getDetail().getProductPropertySkuBoList());
		}

		Button sku_item_join = (Button) view.findViewById(R.id.sku_item_join);
		sku_item_join.setText("关闭");
		sku_item_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For user type "1" the button only closes the dialog; otherwise it validates and
				// submits.
				if ("1".equals(User.userType)) {
					setSkuProperty.dismiss();
					return;
				}
				// 校验起批量
				long total_startNumber = 0L;// 将输入的加起来比较
				for (Map.Entry<Long, EditText> key : skuMap.entrySet()) {
					EditText edt = key.getValue();
					if (!MyString.isNumeric(edt.getText().toString())) {
						continue;
					}
					if (isSaleMethodBatch) {
						// In batch mode every numeric entry must be a multiple of unitConversion,
						// and the first one that is not aborts the whole submit. With the default
						// of 1, every count passes.
						if (Long.valueOf(edt.getText().toString()) % unitConversion != 0) {
							DefaultToast.shortToast(x.app(), "必须按" + unitConversion + "的倍数购买！");
							return;
						}
					}
					total_startNumber += Long.valueOf(edt.getText().toString());
				}
				if (total_startNumber < Long.valueOf(pmodel.getDetail().getProductDetailVO().getStartNumber())) {
					DefaultToast.shortToast(Goods_Online_Detail_View.this,
							"不能低于最小起购数量" + pmodel.getDetail().getProductDetailVO().getStartNumber());

					for (Map.Entry<Long, EditText> key : skuMap.entrySet()) {
						EditText edt = key.getValue();
					}
					isCanSubmitSku = false;
					return;
				} else {
					submitSkuBoMap.clear();
					isCanSubmitSku = true;

					int size = carSkuBoList.size();
					for (int i = 0; i < size; i++) {
						if (skuMap.get(carSkuBoList.get(i).getId()) != null) {
							EditText edt = skuMap.get(carSkuBoList.get(i).getId());
							if (!MyString.isNumeric(edt.getText().toString())) {
								continue;
							}
							long count = Long.valueOf(edt.getText().toString());

							carSkuBoList.get(i).setBuyNum(count);
							// Stock is checked again here because the text watcher registers rows
							// without the Enter-key check. The first SKU over stock stops the
							// loop, and the flag blocks submission even though submitSkuBoMap may
							// already hold earlier rows.
							if (count > carSkuBoList.get(i).getStock()) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能超过最大数量" + carSkuBoList.get(i).getStock());
								isCanSubmitSku = false;
								break;
							} else {
								CartProperty cartProperty = new CartProperty(carSkuBoList.get(i).getPropertyValues(), carSkuBoList.get(i).getPicture(),
										String.valueOf(count));
								// Keyed by the property text, so a later SKU with the same text
								// replaces an earlier one.
								submitSkuBoMap.put(carSkuBoList.get(i).getPropertyValues(), cartProperty);
							}
						}
						Logger.getLogger(getClass()).d("bean but num =%s", carSkuBoList.get(i).getBuyNum());

					}

					if (isCanSubmitSku) {
						if (submitSkuBoMap.size() == 0) {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "请先选择购买的产品");
							return;
						}

						if (isBuyNow) {
							// 立即购买的单独处理
							submitSkuNowMap.clear();
							long total_price = 0L;
							int carSkuSize = carSkuBoList.size();
							for (Map.Entry<String, CartProperty> key : submitSkuBoMap.entrySet()) {
								for (int i = 0; i < carSkuSize; i++) {
									// Each chosen entry is matched to its SKU by property text,
									// and entries with a count of 0 or less are skipped. The total
									// adds count times unit price, e.g. 3 × 150 + 2 × 200 = 850.
									if (!MyString.isNumeric(key.getValue().getCount()) || Long.valueOf(key.getValue().getCount()) <= 0) {
										continue;
									}
									if (carSkuBoList.get(i).getPropertyValues().equals(key.getKey())) {
										long priceValue = carSkuBoList.get(i).getPrice();
										// The VIP price is charged only for a "VIP会员" buyer when
										// productmode is "5", or for anyone when productmode is
										// "9", and only if it is numeric.
										if (("VIP会员".equals(User.buyervip) && "5".equals(productmode))
												|| "9".equals(productmode)) {
											if (MyString.isNumeric(carSkuBoList.get(i).getVipPrice())) {
												priceValue = Long.valueOf(carSkuBoList.get(i).getVipPrice());
											}
										}
										total_price = total_price
												+ Long.valueOf(key.getValue().getCount()) * priceValue;
										skuNow sku_now = new skuNow(carSkuBoList.get(i).getId(), key.getKey(), priceValue,
												Long.valueOf(key.getValue().getCount()));
										sku_now.setPropertyPic(carSkuBoList.get(i).getPicture());
										submitSkuNowMap.put(key.getKey(), sku_now);
									}
								}
							}

							// Buy-now uses the first product picture, or an empty string when
							// there are none.
							String buyPicture = "";
							if (listPicture != null && listPicture.size() > 0) {
								buyPicture = listPicture.get(0);
							}
							buyNowSkuPro(productmode, shopUserId, total_price, buyPicture, submitSkuNowMap);
						} else {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "正在提交...");
							// The button is disabled before addCart so a second tap cannot submit
							// the same cart twice. It is passed along with the request.
							sku_item_join.setEnabled(false);
							addCart(productmode, shopUserId, submitSkuBoMap, sku_item_join);
						}
					}
				}

			}
		});
		setSkuProperty.setContentView(view);
		setSkuProperty.setCanceledOnTouchOutside(true);

		int size = carSkuBoList.size();
		for (int i = 0; i < size; i++) {
			final ProductPropertySkuBoListBean bean = carSkuBoList.get(i);
			View propert1 = inflater.inflate(R.layout.alterdialog_sku_property_layout_item, null);
			final TextView sku_item_layout_property = (TextView) propert1.findViewById(R.id.sku_item_layout_property);
			TextView sku_item_layout_price = (TextView) propert1.findViewById(R.id.sku_item_layout_price);
			TextView sku_item_layout_vip_price = (TextView) propert1.findViewById(R.id.sku_item_layout_vip_price);
			TextView sku_item_layout_salenum = (TextView) propert1.findViewById(R.id.sku_item_layout_salenum);
			ImageView iv_sku_pic = (ImageView) propert1.findViewById(R.id.iv_sku_pic);
			final EditText count = (EditText) propert1.findViewById(R.id.sku_item_layout_count);
			sku_item_layout_property.setText(bean.getPropertyValues().replace("\n", ""));
			// The tag keeps the row index into carSkuBoList; both click handlers read it back to
			// find the selected SKU.
			sku_item_layout_property.setTag(i);
			sku_item_layout_property.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A picture counts as present only when it is longer than 4 characters, and
					// the same test decides whether the thumbnail shows.
					if (bean.getPicture() != null && bean.getPicture().length() > 4) {
						currentSkuImageUrl = MyString.toSelecctImagPath(bean.getPicture());
						currentSkuPosition = Integer.parseInt(sku_item_layout_property.getTag().toString());
						DisplayImageUtils.displayImage(x.app(), sku_item_img, currentSkuImageUrl, true);
					}
				};
			});
			if (bean.getPicture() != null && bean.getPicture().length() > 4) {
				iv_sku_pic.setVisibility(View.VISIBLE);
				Glide.with(this).load(MyString.getGlideUrl(bean.getPicture())).into(iv_sku_pic);
				iv_sku_pic.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//需要遍历找到标签当前的下标
						int position=0;//需要显示的位置
						int currentLogicIndex = 0;//纯属逻辑帮助
						String currentPropertyStr = "";
						String currentPriceStr = "";
						
						ArrayList<String> picList = new ArrayList<>();
						ArrayList<String> propertyList = new ArrayList<>();
						ArrayList<String> priceList = new ArrayList<>();
						
						int size = carSkuBoList.size();
						for(int i=0;i<size;i++){
							if (!TextUtils.isEmpty(carSkuBoList.get(i).getPicture())) {
								long price = carSkuBoList.get(i).getPrice();
								if (!TextUtils.isEmpty(carSkuBoList.get(i).getVipPrice()) && TextUtils.isDigitsOnly(carSkuBoList.get(i).getVipPrice())
										&& Long.parseLong(carSkuBoList.get(i).getVipPrice())>0) {
									price=Long.parseLong(carSkuBoList.get(i).getVipPrice());
								}
								
								int id = Integer.parseInt(sku_item_layout_property.getTag().toString());
								
								if (id == i) {
									position = currentLogicIndex;
									currentPriceStr = getResultPriceCntainsQi(price);
									currentPropertyStr = String.format("%s", carSkuBoList.get(i).getPropertyValues());
								}
								
								picList.add(carSkuBoList.get(i).getPicture());
								propertyList.add(carSkuBoList.get(i).getPropertyValues());
								priceList.add(getResultPriceCntainsQi(price));
								currentLogicIndex++;
							}
						}
						targetPropertyImageShow(position, picList, propertyList, currentPropertyStr, priceList, currentPriceStr);
					}
				});
				
				// The property text gets a narrower maximum width when a thumbnail sits beside it.
				sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), 180));
			} else {
				sku_item_layout_property.setMaxWidth(DensityUtil.dip2px(x.app(), 220));
			}
			sku_item_layout_price.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(bean.getPrice())));
			if (MyString.isNumeric(bean.getVipPrice())) {
				long vipPrice = Long.valueOf(bean.getVipPrice());
				if (vipPrice > 0) {
					// When a VIP price above 0 exists, the normal price is struck through and the
					// VIP price is shown.
					sku_item_layout_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					sku_item_layout_vip_price.setVisibility(View.VISIBLE);
					if ("5".equals(productmode)) {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					} else if ("9".equals(productmode)) {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					} else {
						sku_item_layout_vip_price
								.setText(getString(R.string.rmb) + AmountUtils.changeF2Y(Long.valueOf(vipPrice)));
					}

				}
			}
			sku_item_layout_salenum.setText(bean.getStock() + metric);
			// Out-of-stock rows are disabled and show non-numeric text, so they never enter
			// skuMap.
			if (bean.getStock() <= 0) {
				count.setBackgroundColor(Color.parseColor("#cccccc"));
				count.setText("缺货");
				count.setTextColor(getResources().getColor(com.jdpaysdk.author.R.color.white));
				count.setEnabled(false);
			}
			count.setOnEditorActionListener(new TextView.OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Handles both the IME Done action and a hardware Enter key, since the event
					// is null for the former.
					if (actionId == EditorInfo.IME_ACTION_DONE
							|| ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
						// 回车键事件
						Logger.getLogger(getClass()).d("setOnEditorActionListener =%s", count.getText().toString());
						if (count.getText().toString().length() == 0) {
							DefaultToast.shortToast(Goods_Online_Detail_View.this, "输入不能为空");
						} else {
							// A count over stock drops the last typed character and is not
							// registered. With stock 50, typing 501 leaves 50.
							if (Long.valueOf(count.getText().toString()) > bean.getStock()) {
								DefaultToast.shortToast(Goods_Online_Detail_View.this, "不能超过最大数量" + bean.getStock());
								count.setText(count.getText().toString().substring(0,
										count.getText().toString().length() - 1));
								return true;
							}
							if (MyString.isNumeric(count.getText().toString())) {
								skuMap.put(bean.getId(), count);
							}
							if (imm != null) {
								imm.hideSoftInputFromWindow(count.getWindowToken(), 0);
							}
						}
						return true;
					}
					return false;
				}
			});
			count.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any numeric edit registers the row, so typing alone is enough without
					// pressing Enter. Entries are never removed, so a row cleared later stays in
					// skuMap and is skipped at submit as non-numeric.
					if (MyString.isNumeric(count.getText().toString())) {
						skuMap.put(bean.getId(), count);
					}
				}
			});
			layout.addView(propert1);
		}
		WindowManager.LayoutParams lp = setSkuProperty.getWindow().getAttributes();
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		// The dialog takes 4/5 of the screen height, e.g. 1920 px gives 1536 px, and opens from
		// the bottom.
		lp.height = height_screen * 4 / 5;
		setSkuProperty.getWindow().setAttributes(lp);
		Window window = setSkuProperty.getWindow();
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		window.setWindowAnimations(R.style.map_pop_push);
		setSkuProperty.show();
	}

}
