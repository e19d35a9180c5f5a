package com.jallatix.newmangment;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.newmangment.bean.FullDiscountBean;
import com.jallatix.newmangment.bean.OrderStockBean;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.RequestGoodAttributesBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.video.AliUploadVideoBaseActivity;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class UploadProNewActivity extends AliUploadVideoBaseActivity{

	Map<String,Object> submitmap;
	private  TextView selectSettingWeightTv,selectSaleMethodTv,tv_metric_other,selectMetricTv ,selectOnlineTv;//商品单位( 计价单位)
	private OrderStockBean orderStockBean = new OrderStockBean();
	private PriceBean priceBean = new PriceBean();
	private String freightTemplateIdradio="0";//运费模板选项
	private String  selltype = "1";//选择的是散批(1)整批(0)
	private List<String> ImgUploadList = new ArrayList<String>();
	private EditText titleEdit,huohaoEdit;
	private LinearLayout ll_three_c_record_number,ll_spec_record_number,ll_medical_device_filing_number,ll_good_type_layout;
	private EditText edit_three_c_record_number,edit_spec_record_number,edit_medical_device_filing_number;
	private TextView selectOrderGoodsInfoProTv;
	private ImageView picRequestImg,priceRequestImg,timeRequestImg,infoRequestImg,startNumRequestImg,feightRequestImg,saleMethodWarnImage;
	private View titleRequestImg;
	private LinearLayout loadView,uploadSettingWeightLayout;
	private boolean isValid;
	private int isInFeight =0;
	private String productLabel = "0";
	private boolean ischeck =false;
	private EditText editRecordNumber,editUploadStartNum,editUploadSprcFirstNum,editUploadSprcFirstDiscount;
	private String definetype;
	private boolean isCategory;
	private String specialCategoryKey;//保存查询到的品类ID

	private int freightType;//运费设置（商品重量、长宽高、包装数量）
	private int isRecommend;//是否推荐到百城赛
	private int isGoodsFlag;//是否是秘密货源
	private String categoryLabel = "0";
	private String  length ="",width ="",height ="",shippingWeight ="",packingQuantity ="",nonFreeShippingAreas ="",placeOfDelivery ="";
	private List<RequestGoodAttributesBean> goodAttributesBeanList = new ArrayList<>();
	private String isSecretGoodsShop = "0";
	private String newProductId = "";
	private String pId;
	private String filingNumber;
	private String proDetail;
	private String videoId;
	private SaleMethodBean saleMethodBean;

	/**
	 * Builds submitmap from the form and hands it on: drafts go to insertDraftbox, everything else
	 * to checkLimitWord. Drafts skip most required-field checks, but the goods-code length check
	 * and the 20-attribute limit still apply. This method only adds keys and never removes any, so
	 * a key written on an earlier attempt stays unless it is overwritten.
	 */
	private void submitProData(boolean isDrafts, View view) {//true存草稿箱
		if(!MyIo.isConnect(UploadProNewActivity.this)){
			DefaultToast.shortToast(x.app(), "请检查网络连接是否正常");
			return;
		}
		submitmap.put("uuid", User.uuid);
		if (User.uuid.length() == 0) {
			DefaultToast.shortToast(x.app(), "请先登录");
			UploadProNewActivity.this.startActivity(new Intent(UploadProNewActivity.this, LoginActivity.class));
			return;
		}
		if (TextUtils.isEmpty(titleEdit.getText().toString().trim())&&!isDrafts) {
			DefaultToast.shortToast(x.app(), "请完善商品标题");
			titleRequestImg.setVisibility(View.VISIBLE);
			return;
		}
		if ((UploadProNewActivity.getTextLength(titleEdit.getText().toString()) < 6 || UploadProNewActivity.getTextLength(titleEdit.getText().toString()) > 60)&&!isDrafts) {
			DefaultToast.shortToast(x.app(), "商品标题不能小于6个字");
			MyString.showSoftInputFromWindow(titleEdit);
			return;
		}

		//草稿箱可以直接保存，不需要校验必填项
		if (!checkNeedPragram()&&!isDrafts) {
			// Only the first failing check produces a toast, so the order of these checks decides
			// which message the seller sees.
			if (isValid) {
				DefaultToast.longToast(x.app(), "请输入商品重量");
				return;
			}
			if (picRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "主图为必填");
				return;
			}
			if (priceRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "报价方式和库存为必填");
				return;
			}
			if (timeRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "发货时效为必填");
				return;
			}
			if (infoRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "详细描述为必填");
				return;
			}
			if (feightRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "运费设置为必填");
				return;
			}
			if (startNumRequestImg.getVisibility() == View.VISIBLE) {
				DefaultToast.longToast(x.app(), "起购量为必填");
			}
			return;
		}
		if (huohaoEdit.getText().toString().length() > 40) {
			DefaultToast.shortToast(x.app(), "货号/型号字符长度不能超过40");
			return;
		}
		if (isCategory) {
			if (!isDrafts && edit_spec_record_number.getText().toString().contains("专供出口")) {
				DefaultToast.shortToast(x.app(), "备案号不能填写“专供出口”");
				return;
			}
			// Sends an empty string when no special category key was found.
			submitmap.put("category", TextUtils.isEmpty(specialCategoryKey) ? "" : specialCategoryKey);
			if(ll_three_c_record_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_three_c_record_number.getText().toString())) {
				submitmap.put("certificationNumber",edit_three_c_record_number.getText().toString());
			}

			if(ll_spec_record_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_spec_record_number.getText().toString())) {
				submitmap.put("recordNumber",edit_spec_record_number.getText().toString());
			}

			if(ll_medical_device_filing_number.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(edit_medical_device_filing_number.getText().toString())) {
				submitmap.put("medicalEquipmentNumber",edit_medical_device_filing_number.getText().toString());
			}

			// productLabel "2" is written only when the box is checked. Otherwise no productLabel
			// key is added in this branch.
			if (ll_good_type_layout.getVisibility()==View.VISIBLE) {
				if (ischeck) {
					submitmap.put("productLabel", "2");
				}
			}
		} else {
			// A label of "0" or empty writes nothing. A real label is sent only while checked, and
			// "0" is sent when unchecked.
			if (!TextUtils.isEmpty(productLabel) && !"0".equals(productLabel)) {
				if (ischeck) {
					submitmap.put("productLabel", productLabel);
				} else {
					submitmap.put("productLabel", "0");
				}
			}
			if ("1".equals(categoryLabel)) {
				submitmap.put("categoryLabel", categoryLabel);
				filingNumber = editRecordNumber.getText().toString();
				if (!TextUtils.isEmpty(filingNumber)) {
					submitmap.put("filingNumber", filingNumber);
				}
			} else {
				submitmap.put("categoryLabel", categoryLabel);
			}
		}
		// Image keys are 1-based, so three images become smallpic1, smallpic2 and smallpic3.
		for (int i = 0; i < ImgUploadList.size(); i++) {
			submitmap.put("smallpic"+(i+1), ImgUploadList.get(i));
		}
		submitmap.put("title", titleEdit.getText().toString());
		if (huohaoEdit.getText().toString().length() > 0) {
			submitmap.put("goodscode", huohaoEdit.getText().toString());
		}
		if (null != definetype) {
			submitmap.put("definetype",definetype);
		}
		submitmap.put("introduction", proDetail);
		if (null != videoId && videoId.length() > 0) {
			submitmap.put("videoId", videoId);
		}
		// When "其它" is shown, metric holds that literal and customMetric holds the unit the seller
		// entered.
		if ("其它".equals(tv_metric_other.getText().toString())) {
			submitmap.put("metric", tv_metric_other.getText().toString());
			submitmap.put("customMetric", selectMetricTv.getText().toString());
		} else {
			submitmap.put("metric", selectMetricTv.getText().toString());
		}
		if (!"1".equals(selltype)) {//非散批
			if (!isDrafts) {
				// The delivery time must be 1 to 30 days. The number checks only run when the
				// field is non-empty, and they expect digit text.
				if (null != orderStockBean && orderStockBean.getOrderStockDeliveryDate().length() > 0 && Long.valueOf(orderStockBean.getOrderStockDeliveryDate()) > 30) {
					DefaultToast.shortToast(x.app(), "订货交付时间不能超过30天！");
					// Simulates a tap on the order-info entry after the error toast.
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockDeliveryDate().length() > 0 && Long.valueOf(orderStockBean.getOrderStockDeliveryDate()) <= 0) {
					DefaultToast.shortToast(x.app(), "订货交付时间不能小于1天！");
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0
						&& orderStockBean.getOrderStockMaxQuantity().length() > 0 && Long.valueOf(orderStockBean.getOrderStockMinQuantity()) >= Long.valueOf(orderStockBean.getOrderStockMaxQuantity())) {
					DefaultToast.shortToast(x.app(), "最大订货量必须大于最小订货量！");
					selectOrderGoodsInfoProTv.performClick();
					return;
				} else if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0
						&& "1".equals(priceBean.getPrice1()) && MyString.isNumeric(priceBean.getPrice00())
						&& Long.valueOf(orderStockBean.getOrderStockMinQuantity()) < Long.valueOf(priceBean.getPrice00())) {
						DefaultToast.shortToast(x.app(), "最小订货量不能小于最小购买量" + priceBean.getPrice00());
						selectOrderGoodsInfoProTv.performClick();
						return;
				}
			}
			// orderStockInstruction is replaced further down by the sale-method JSON when "批量售卖"
			// is selected, so the later write wins.
			submitmap.put("orderStockInstruction", JSON.toJSONString(orderStockBean));
		}
		submitmap.put("selltype", selltype);//散批整批标识


		// priceType is "0" (price range), "1" (tiered) or "5" (per spec). Any other value is
		// cleared to "" before it is sent as priceType.
		if ("0".equals(priceBean.getPrice1())) {
			submitmap.put("startPrice", priceBean.getStartPrice());
			submitmap.put("endPrice", priceBean.getEndPrice());
		} else if ("1".equals(priceBean.getPrice1())) {//阶梯价
			if (!isDrafts && !checkPriceJT()) {
				return;
			}
			submitmap.put("price00", priceBean.getPrice00());
			submitmap.put("price03", priceBean.getPrice03());
			submitmap.put("price10", priceBean.getPrice10());
			submitmap.put("price13", priceBean.getPrice13());
			submitmap.put("price20", priceBean.getPrice20());
			submitmap.put("price23", priceBean.getPrice23());
		} else if ("5".equals(priceBean.getPrice1())) {//规格价
			if (!isDrafts && !checkPriceGuiGe()) {
				return;
			}
			if (!TextUtils.isEmpty(editUploadStartNum.getText().toString().trim())) {
				submitmap.put("beginNumber", editUploadStartNum.getText().toString().trim());
			}
			// For whole-batch selling (selltype "0"), the order-stock minimum overwrites any
			// beginNumber taken from the start-quantity field just above.
			if (null != orderStockBean && orderStockBean.getOrderStockMinQuantity().length() > 0 && "0".equals(selltype)) {
				submitmap.put("beginNumber", orderStockBean.getOrderStockMinQuantity());
			}
			//规格
			if (priceBean.getPropertyDimensionBeanList().size() > 0 && priceBean.getSellPropertyBeanList().size() > 0) {
				List<SellPropertyBean> selectedSellPropertyBeanList = new ArrayList<>();
				//只选择已经被启用的规格值
				for (int bean = 0; bean < priceBean.getSellPropertyBeanList().size(); bean++) {
					if(priceBean.getSellPropertyBeanList().get(bean).isStartUse()){
						selectedSellPropertyBeanList.add(priceBean.getSellPropertyBeanList().get(bean));
					}
				}
				submitmap.put("sellPropertyJson", JSON.toJSONString(selectedSellPropertyBeanList));
			}
			submitmap.put("propertyDimensionJson", JSON.toJSONString(priceBean.getPropertyDimensionBeanList()));
			// The full-discount rule is sent only when both quantity and discount are filled, as a
			// one-element list.
			if (!TextUtils.isEmpty(editUploadSprcFirstNum.getText().toString().trim()) && !TextUtils.isEmpty(editUploadSprcFirstDiscount.getText().toString().trim())) {
				FullDiscountBean discountBean = new FullDiscountBean();
				discountBean.setStock(editUploadSprcFirstNum.getText().toString());
				discountBean.setDiscount(editUploadSprcFirstDiscount.getText().toString());
				List<FullDiscountBean> beanList = new ArrayList<>();
				beanList.add(discountBean);
				submitmap.put("fullDiscountJson", JSON.toJSONString(beanList));
			}
		} else {
			priceBean.setPrice1("");
		}
		if (uploadSettingWeightLayout.getVisibility() == View.VISIBLE) {
			// When the weight setting still reads "未设置", freightType is sent as "1" regardless of
			// the freightType field.
			if ("未设置".equals(selectSettingWeightTv.getText().toString())) {
				submitmap.put("freightType", "1");
			} else {
				submitmap.put("freightType", freightType + "");
			}

		}

		submitmap.put("appVersion", "9");
		submitmap.put("priceType", priceBean.getPrice1());

		if (MyString.isNumeric(priceBean.getSalenum())) {
			submitmap.put("salenum", priceBean.getSalenum());
		} else {
			submitmap.put("salenum", "");
		}
		if (!TextUtils.isEmpty(priceBean.getSkuCode())) {
			submitmap.put("skuCode", priceBean.getSkuCode());
		} else {
			submitmap.put("skuCode", priceBean.getSkuCode());
		}
		if ("支持".equals(selectOnlineTv.getText().toString())) {
			submitmap.put("onlineOrderFlag", "1");
		}else {
			submitmap.put("onlineOrderFlag", "0");
		}

		if("批量售卖".equals(selectSaleMethodTv.getText().toString())) {
			if(saleMethodBean!=null){
				if(TextUtils.isEmpty(saleMethodBean.getSalesUnit())){
					if(saleMethodWarnImage!=null) saleMethodWarnImage.setVisibility(View.VISIBLE);
					DefaultToast.showCustomToast(x.app(), "销售单位为必填", 3000);
					return;
				} else {
					if(saleMethodBean.getSalesUnit().equals(selectMetricTv.getText().toString().trim())){
						if(saleMethodWarnImage!=null) saleMethodWarnImage.setVisibility(View.VISIBLE);
						DefaultToast.showCustomToast(x.app(), "批量售卖的销售单位不能与计价单位相同", 3000);
						return;
					} else {//销售单位与计价单位不相同了
						if("5".equals(priceBean.getPrice1())) {//规格价
							// The batch unit conversion must not exceed the lowest start quantity.
							// For example, a conversion of 12 with a start quantity of 10 is
							// rejected. Both values must be digit text for Long.valueOf.
							if(Long.valueOf(saleMethodBean.getUnitConversion())>Long.valueOf(editUploadStartNum.getText().toString().trim())){
								DefaultToast.shortToast(x.app(), "批量售卖单位数量需小于等于最低起购量");
								return;
							}
						} else if("1".equals(priceBean.getPrice1())) {
							if(Long.valueOf(saleMethodBean.getUnitConversion())>Long.valueOf(priceBean.getPrice00())){
								DefaultToast.shortToast(x.app(), "批量售卖单位数量需小于等于最低起购量");
								return;
							}
						}
					}
				}
				submitmap.put("orderStockInstruction", JSON.toJSONString(saleMethodBean));
			}
		}
		submitmap.put("length", length);
		submitmap.put("width", width);
		submitmap.put("height", height);
		submitmap.put("shippingWeight", shippingWeight);
		submitmap.put("packingQuantity", packingQuantity);
		// Non-free-shipping areas are only sent with freight template option "3".
		if("3".equals(freightTemplateIdradio) && !TextUtils.isEmpty(nonFreeShippingAreas)) submitmap.put("nonFreeShippingAreas", nonFreeShippingAreas);
		// sellFlag is added only for the putaway-save button.
		if (view.getId() == R.id.btn_putaway_save) {
			submitmap.put("sellFlag", "1");
		}
		submitmap.put("id", pId);
		submitmap.put("newProductId", newProductId);
		submitmap.put("refundShippingFee",String.valueOf(isInFeight));

		//发货地
		submitmap.put("placeOfDelivery", placeOfDelivery);

		if (goodAttributesBeanList != null) {
			if (!isDrafts) {//等于非草稿
				for (int i = 0; i < goodAttributesBeanList.size(); i++) {
					// A custom attribute must have both name and value, or neither. A name without
					// a value, or a value without a name, blocks submission.
					if (!TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue()) || TextUtils.isEmpty(goodAttributesBeanList.get(i).getName()) && !TextUtils.isEmpty(goodAttributesBeanList.get(i).getValue())) {
						DefaultToast.shortToast(x.app(), "请完善自定义商品属性");
						return;
					}
				}
			}
			// The 20-group limit applies to drafts as well.
			if (goodAttributesBeanList.size() > 20) {
				DefaultToast.shortToast(x.app(), "最多添加20组属性");
				return;
			}
			submitmap.put("productExtendListJson", JSON.toJSONString(goodAttributesBeanList));
		}
		//是否推荐
		submitmap.put("recommflag", String.valueOf(isRecommend));
		// Shops with isSecretGoodsShop "0" always send goodsflag "1". Only other shops send the
		// seller's own choice.
		if ("0".equals(isSecretGoodsShop)) {
			submitmap.put("goodsflag", "1");
		} else {//秘密货源如果用户开启了就存入实际状态
			submitmap.put("goodsflag", String.valueOf(isGoodsFlag));
		}
		// The loading view is shown only after every check above has passed.
		loadView.setVisibility(View.VISIBLE);
		if(!isDrafts) {
			checkLimitWord(titleEdit.getText().toString(), proDetail, submitmap);
		} else {//保存草稿
			insertDraftbox(submitmap);
		}
	}
}
