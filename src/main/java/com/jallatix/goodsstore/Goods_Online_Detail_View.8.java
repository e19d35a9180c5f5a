package com.jallatix.goodsstore;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jallatix.goodsstore.model.CartProperty;
import com.jallatix.models.productModel;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.xutils.x;

public class Goods_Online_Detail_View extends ShareBaseActivity implements
        OnClickListener {
    /**
     * detail页面
     */
    private TextView yiwujia_tv_price_start_text;
    private TextView saleMethodInfoTv;
    private TextView yiwujia_min;//最小批发量
    private TextView yiwujia_modle;//中批发量
    //最大批发量
    private TextView yiwujia_max;
    private TextView yiwujia_min_jiage;//最小批发量对应价格
    private TextView yiwujia_modle_jiage;//中批发量对应价格
    //最大批发量对应价格
    private TextView yiwujia_max_jiage;

    String smallnum;
    String justartNum;//秒杀商品最小购买量
    String jumaxNum;//秒杀商品限购数量
    String juprice;//秒杀商品单价
    int isJuFlag;//判断是否为秒杀
    /**
     * 购物车添加
     */
    LinearLayout loading_view;//加载页面
    /**
     * 以下为属性包用到的成员
     */
    private String minNumber;
    private String checkMinNum;

    Dialog dialog, setProperty;
    LinearLayout.LayoutParams params_show;
    LinearLayout com_jallatix_property_layout;
    /**
     * 底部下单面板
     */
    LinearLayout com_jallatix_property_layout_to_show_go;
    Button com_jallatix_property_layout_to_add;
    Button com_jallatix_property_layout_car;
    Button com_jallatix_property_layout_buy;
    Button com_jallatix_property_layout_add;
    EditText com_jallatix_property_layout_count;
    Button com_jallatix_property_layout_del;
    Button com_jallatix_property_layout_close;
    TextView com_jallatix_property_layout_shopcar_count;

    int property_size;
    int height_screen;//屏幕高度
    Handler handler;
    String saleNumber = "";
    ArrayList<String> listPicture = new ArrayList<String>();
    private String proImg;
    private String TempImg;
    long startNumber0;
    long conferPrice0;
    long vipPriceLong = 0;
    private String list;
    /**
     * Stock caps are enforced only while this is 1.
     */
    private int sellTypeCrrent = 1;//商品销售方式汇总的的一种
    /**
     * Divisor and step for batch quantities; it must stay at least 1.
     */
    private int unitConversion = 1;
    String metric = "";
    int freightTemplateId;
    private boolean isSaleMethodBatch;//1件代发=false,批发=true
    private boolean isWeightetc = false;
    private productModel pmodel;

    List<productModel.PropertyListBean> propertyList = new ArrayList<productModel.PropertyListBean>();
    ColorStateList csl;
    private String productmode;
    /**
     * Keyed by each radio group's Pvalue tag; holds one chosen option per property.
     */
    Map<String, CartProperty> propertyMap = new HashMap<String, CartProperty>();

    private boolean com_jallatix_property_layout_car_isCan = true;


    /**
     * Builds and shows the bottom dialog for choosing properties and quantity. When type is 1 and
     * the product has properties, checkMinNum is "1"; otherwise, with properties, it is smallnum.
     * isJuPianYi switches to flash-sale limits and prices.
     */
    public void createProperty(int type, final boolean isJuPianYi) {
        // This must run before anything else in the method. minNumber prefills the quantity, and
        // saleNumber caps the plus button and the cart check, so flash-sale limits take effect
        // only if they are copied in first.
        if (isJuPianYi) {
            saleNumber = jumaxNum;
            minNumber = smallnum = justartNum;
        }
        final View contentView, contentView2;
        setProperty = new Dialog(this, R.style.dialog);
        LayoutInflater infla = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = infla.inflate(R.layout.alterdialog_property_layout, null);
        contentView2 = infla.inflate(
                R.layout.alterdialog_property_layout_count, null);
        loading_view = (LinearLayout) contentView.findViewById(R.id.loading_view);//加载页面
        TextView textview_show = (TextView) contentView.findViewById(R.id.tipTextView);
        textview_show.setText("数据提交中");
        com_jallatix_property_layout_to_show_go = (LinearLayout) contentView2
                .findViewById(R.id.com_jallatix_property_layout_to_show_go);
        // 图片
        ImageView com_jallatix_property_layout_pro_img = (ImageView) contentView
                .findViewById(R.id.com_jallatix_property_layout_pro_img);
        // With no pictures, proImg and TempImg keep their earlier values, and the preview click
        // passes that value on.
        if (listPicture != null && listPicture.size() > 0) {
            TempImg = listPicture.get(0);
            proImg = listPicture.get(0);
            // 引用图片
            Glide.with(x.app()).load(MyString.getGlideUrl(proImg, 500))
                    .centerCrop()
                    .placeholder(R.drawable.default_pic_loading)
                    .into(com_jallatix_property_layout_pro_img);
        }
        com_jallatix_property_layout_pro_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ArrayList<String> ll = new ArrayList<>();
                ll.add(proImg);
                targetImageShow(0, true, ll);
            }
        });
        com_jallatix_property_layout = (LinearLayout) contentView
                .findViewById(R.id.com_jallatix_property_layout);
        final TextView com_jallatix_property_layout_pro_price = (TextView) contentView
                .findViewById(R.id.property_top_big_price);
        TextView com_jallatix_property_layout_pro_price_start_count = (TextView) contentView
                .findViewById(R.id.property_top_middle_price);
        TextView com_jallatix_property_layout_pro_price_modle = (TextView) contentView
                .findViewById(R.id.property_top_min_price);
        TextView com_jallatix_property_layout_pro_price_modle_count = (TextView) contentView
                .findViewById(R.id.property_top_min_count);
        final TextView tv_full_discount = contentView.findViewById(R.id.property_top_full_discount);
        final TextView tv_property_top_freight = contentView.findViewById(R.id.property_top_freight);
        TextView com_jallatix_property_layout_pro_price_max = (TextView) contentView
                .findViewById(R.id.property_top_middle_count);
        TextView com_jallatix_property_layout_pro_price_max_count = (TextView) contentView
                .findViewById(R.id.property_top_big_count);
        TextView com_jallatix_property_layout_pro_kucun = (TextView) contentView
                .findViewById(R.id.com_jallatix_property_layout_pro_kucun);

        // In flash-sale mode the tiered prices are hidden. juprice is divided by 100 as a double,
        // so "1990" shows as 19.9 and "2000" as 20.0. A null or non-numeric juprice throws.
        if (isJuPianYi) {
            com_jallatix_property_layout_pro_price.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_start_count.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_max.setVisibility(View.GONE);
            com_jallatix_property_layout_pro_price_max_count.setVisibility(View.GONE);
            if (yiwujia_min.getVisibility() == View.VISIBLE
                    || yiwujia_tv_price_start_text.getVisibility() == View.VISIBLE) {
                String saleMethodInfoStr = "";
                // In flash-sale mode the sale method is appended in parentheses. The normal branch
                // puts it on a new line instead.
                if (isSaleMethodBatch) {
                    saleMethodInfoStr = "(" + saleMethodInfoTv.getText().toString() + ")";
                }
                com_jallatix_property_layout_pro_price_modle_count.setText("最小购买量 " + justartNum + saleMethodInfoStr);
            }
            if (yiwujia_min_jiage.getVisibility() == View.VISIBLE) {
                if (vipPriceLong > 0) {
                    if ("5".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100) + "(VIP价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else if ("9".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100) + "(清仓价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else {
                        com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100));
                    }
                } else {
                    com_jallatix_property_layout_pro_price_modle.setText("秒杀价¥" + String.valueOf(Double.valueOf(juprice) / 100));
                }
            }
            com_jallatix_property_layout_pro_kucun.setText("限购数量" + jumaxNum);
        } else {
            if (yiwujia_min.getVisibility() == View.VISIBLE
                    || yiwujia_tv_price_start_text.getVisibility() == View.VISIBLE) {
                String saleMethodInfoStr = "";
                if (isSaleMethodBatch) {
                    saleMethodInfoStr = "\n" + saleMethodInfoTv.getText().toString();
                }

                // Only the last entry of the full-discount list is shown, because the loop
                // overwrites limit and discount each time. With a null or empty list the label
                // keeps its layout visibility.
                if ("5".equals(pmodel.getDetail().getProductDetailVO().getPriceType())) {
                    if ((pmodel.getDetail().getProductFullDiscountMssgList() != null
                            && pmodel.getDetail().getProductFullDiscountMssgList().size() > 0)) {
                        String limit = "";
                        String discount = "";
                        for (int i = 0; i < pmodel.getDetail().getProductFullDiscountMssgList().size(); i++) {
                            limit = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getStock();
                            discount = pmodel.getDetail().getProductFullDiscountMssgList().get(i).getDiscount();
                        }
                        if (!TextUtils.isEmpty(limit) && !TextUtils.isEmpty(discount)) {
                            tv_full_discount.setVisibility(View.VISIBLE);
                            tv_full_discount.setText(limit + metric + AmountUtils.newChangeF2Y(discount) + "折");
                        } else {
                            tv_full_discount.setVisibility(View.GONE);
                        }
                    }
                    // A freightTemplateId of 1 shows the free-freight label.
                    if (1 == freightTemplateId) {
                        tv_property_top_freight.setVisibility(View.VISIBLE);
                        tv_property_top_freight.setText("免运费");
                    } else {
                        tv_property_top_freight.setVisibility(View.GONE);
                    }
                    com_jallatix_property_layout_pro_price_modle_count.setText(startNumber0 + metric + "起购" + saleMethodInfoStr);
                } else {
                    tv_full_discount.setVisibility(View.GONE);
                    tv_property_top_freight.setVisibility(View.GONE);
                    if (isWeightetc) {
                        com_jallatix_property_layout_pro_price_modle_count.setText(startNumber0 + metric + "起购" + saleMethodInfoStr);
                    } else {
                        com_jallatix_property_layout_pro_price_modle_count.setText(yiwujia_min.getText().toString() + saleMethodInfoStr);
                    }
                }
            }
            // The field names do not match the view ids they fill. The top big price takes
            // yiwujia_max_jiage, property_top_middle_price takes yiwujia_modle_jiage,
            // property_top_middle_count takes yiwujia_modle and property_top_big_count takes
            // yiwujia_max. Keep these pairs as written.
            if (yiwujia_max_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price.setText(yiwujia_max_jiage.getText().toString());
                com_jallatix_property_layout_pro_price.setVisibility(View.VISIBLE);
            } else {
                com_jallatix_property_layout_pro_price.setVisibility(View.GONE);
            }
            if (yiwujia_min_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_modle.setVisibility(View.VISIBLE);
                // For modes "5" and "9" the price is rebuilt from conferPrice0 with a second price
                // in brackets. Every other case copies the detail page's text.
                if (vipPriceLong > 0) {
                    if ("5".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText(AmountUtils.changeF2Y(conferPrice0) + "(VIP价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else if ("9".equals(productmode)) {
                        com_jallatix_property_layout_pro_price_modle.setText(AmountUtils.changeF2Y(conferPrice0) + "(清仓价¥" + AmountUtils.changeF2Y(vipPriceLong) + ")");
                    } else {
                        com_jallatix_property_layout_pro_price_modle.setText(yiwujia_min_jiage.getText().toString());
                    }
                } else {
                    com_jallatix_property_layout_pro_price_modle.setText(yiwujia_min_jiage.getText().toString());
                }
            } else {
                com_jallatix_property_layout_pro_price_modle.setVisibility(View.GONE);
            }
            if (yiwujia_modle.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_max.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_max.setText(yiwujia_modle.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_max.setVisibility(View.GONE);
            }
            if (yiwujia_max.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_max_count.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_max_count.setText(yiwujia_max.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_max_count.setVisibility(View.GONE);
            }
            if (yiwujia_modle_jiage.getVisibility() == View.VISIBLE) {
                com_jallatix_property_layout_pro_price_start_count.setVisibility(View.VISIBLE);
                com_jallatix_property_layout_pro_price_start_count.setText(yiwujia_modle_jiage.getText()
                        .toString());
            } else {
                com_jallatix_property_layout_pro_price_start_count.setVisibility(View.GONE);
            }
        }
        // 数量填充
        com_jallatix_property_layout_count = (EditText) contentView2
                .findViewById(R.id.com_jallatix_property_layout_count);
        // For batch sales the prefilled quantity is minNumber rounded up to a multiple of
        // unitConversion. For example 7 with unit 5 gives 7/5 = 1, plus 1 for the remainder, which
        // is 2 units or 10. A minNumber of 10 stays 10. A non-numeric minNumber leaves the field
        // empty. unitConversion must be at least 1 here and in every handler below.
        if (isSaleMethodBatch) {
            if (MyString.isNumeric(minNumber)) {

                // 最小数量向上取整为 unitConversion 的倍数
                int multiple = Integer.valueOf(minNumber) / unitConversion
                        + ((Integer.valueOf(minNumber) % unitConversion == 0) ? 0
                        : 1);
                com_jallatix_property_layout_count.setText(multiple
                        * unitConversion + "");
            }
        } else {
            com_jallatix_property_layout_count.setText(minNumber);
        }

        // The watcher is attached after the prefill, so setting the initial value does not trigger
        // it.
        com_jallatix_property_layout_count.addTextChangedListener(Countwatcher);
        // 购物车购买数量
        com_jallatix_property_layout_shopcar_count = (TextView) contentView2
                .findViewById(R.id.com_jallatix_property_layout_shopcar_count);

        com_jallatix_property_layout_add = (Button) contentView2
                .findViewById(R.id.com_jallatix_property_layout_add);
        com_jallatix_property_layout_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field resets to one unit. The stock cap applies only when
                // sellTypeCrrent is 1, and then saleNumber must be numeric. Non-numeric text in
                // either value throws from Long.valueOf. Going over the cap returns before
                // setChange, so the count is left unchanged.
                if (com_jallatix_property_layout_count.getText() == null) {//数量是null，设置为1

                    com_jallatix_property_layout_count.setText((1 * unitConversion) + "");

                } else if (com_jallatix_property_layout_count.getText().toString()
                        .length() == 0) {//数量为空，设置为1

                    com_jallatix_property_layout_count.setText((1 * unitConversion) + "");

                } else if (sellTypeCrrent == 1 && (Long.valueOf(com_jallatix_property_layout_count
                        .getText().toString())
                        + (1 * unitConversion) > Long.valueOf(saleNumber))) {

                    // The message here depends on isJuPianYi, while the cart check below uses
                    // isJuFlag.
                    if (isJuPianYi) {
                        DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                "不允许超过限购数量");
                    } else {
                        DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                "不允许超过库存量");
                    }
                    return;

                } else {
                    long cnt = Long.valueOf(com_jallatix_property_layout_count
                            .getText().toString());
                    com_jallatix_property_layout_count.setText((cnt + (1 * unitConversion)) + "");
                }
                setChange(1);
            }
        });
        com_jallatix_property_layout_del = (Button) contentView2
                .findViewById(R.id.com_jallatix_property_layout_del);
        com_jallatix_property_layout_del.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Minus never goes below one unit, and its result is not forced onto a multiple.
                // With unit 5, 12 becomes 7, and 7 becomes max(2, 5) = 5. A count of 0 is left
                // unchanged.
                if (com_jallatix_property_layout_count.getText() == null)
                    return;
                String t = com_jallatix_property_layout_count.getText().toString();
                if (t.length() == 0)
                    return;
                long temp = Long.valueOf(t);
                if (temp == 0)
                    return;
                com_jallatix_property_layout_count
                        .setText(Math.max(temp - (1 * unitConversion), (1 * unitConversion)) + "");
                setChange(1);
            }
        });
        com_jallatix_property_layout_car = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_car);
        com_jallatix_property_layout_close = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_close);
        com_jallatix_property_layout_close
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        setProperty.dismiss();
                    }
                });


        com_jallatix_property_layout_car
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Users of type "1" are sent to shopNotCart instead of adding to the cart.
                        if ("1".equals(User.userType)) {
                            shopNotCart();
                        } else {
                            // The button stays disabled on every failed check below; this method
                            // never re-enables it.
                            com_jallatix_property_layout_car.setEnabled(false);
                            // Each group writes propertyMap under its Pvalue tag, so two
                            // properties with the same Pvalue share one key. The map then never
                            // reaches property_size and this check keeps failing.
                            if (property_size > 0 && propertyMap.size() != property_size) {
                                DefaultToast.shortToast(Goods_Online_Detail_View.this, "请选择产品的属性");
                            } else if (com_jallatix_property_layout_count.getText()
                                    .toString().equals("0")
                                    || com_jallatix_property_layout_count.getText()
                                    .toString().equals(""))

                            {
                                DefaultToast.shortToast(Goods_Online_Detail_View.this,
                                        "数量不能小于0");
                            } else if (sellTypeCrrent == 1
                                    && (Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) > Long
                                    .valueOf(saleNumber))) {
                                if (isJuFlag != 0) {
                                    DefaultToast.shortToast(x.app(),
                                            "不允许超过限购数量");
                                } else {
                                    DefaultToast.shortToast(x.app(),
                                            "不允许超过库存量");
                                }
                            } else if (isSaleMethodBatch && Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) % unitConversion != 0) {
                                DefaultToast.shortToast(x.app(),
                                        "必须按" + unitConversion + "的倍数购买！");
                                long multiple = Long.valueOf(com_jallatix_property_layout_count
                                        .getText().toString()) / unitConversion + (Long.valueOf(com_jallatix_property_layout_count
                                        .getText().toString()) % unitConversion == 0 ? 0 : 1);
                                com_jallatix_property_layout_count.setText(multiple * unitConversion + "");
                            } else {
                                // The flag is reset to true before setChange(3333), so only that
                                // call can cancel this attempt. A false value left from an earlier
                                // tap does not block it.
                                boolean canAdd = true;
                                com_jallatix_property_layout_car_isCan = canAdd;
                                setChange(3333);
                                if (com_jallatix_property_layout_car_isCan == false) {
                                    return;
                                }
                                // A non-numeric minNumber is replaced with "1" before the message
                                // is sent.
                                if (!MyString.isNumeric(minNumber)) {
                                    minNumber = "1";
                                }
                                handler.sendEmptyMessage(1002);
                            }
                        }
                    }
                });
        com_jallatix_property_layout_buy = (Button) contentView
                .findViewById(R.id.com_jallatix_property_layout_buy);
        com_jallatix_property_layout_buy
                .setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if ("1".equals(User.userType)) {
                            shopNotCart();
                            return;
                        }
                        // This blocks repeated taps for 500 ms.
                        com_jallatix_property_layout_buy.setEnabled(false);
                        com_jallatix_property_layout_buy.postDelayed(new Runnable() {
                            public void run() {
                                com_jallatix_property_layout_buy.setEnabled(true);
                            }
                        }, 500);
                        if (!MyString.isNumeric(minNumber)) {
                            minNumber = "1";
                        }

                        // An empty count throws from Long.valueOf here.
                        if (isSaleMethodBatch && Long.valueOf(com_jallatix_property_layout_count
                                .getText().toString()) % unitConversion != 0) {
                            DefaultToast.shortToast(x.app(),
                                    "必须按" + unitConversion + "的倍数购买！");
                            long multiple = Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) / unitConversion + (Long.valueOf(com_jallatix_property_layout_count
                                    .getText().toString()) % unitConversion == 0 ? 0 : 1);
                            com_jallatix_property_layout_count.setText(multiple * unitConversion + "");
                        } else {
                            handler.sendEmptyMessage(10002);
                        }
                    }
                });
        com_jallatix_property_layout_buy
                .setBackgroundColor(Color.parseColor("#bbbbbb"));

        params_show = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_show.setMargins(0, 10, 0, 0);
        com_jallatix_property_layout_to_add = contentView2
                .findViewById(R.id.com_jallatix_property_layout_to_add);
        com_jallatix_property_layout_to_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setChange(1);
            }
        });
        setProperty.setContentView(contentView);
        setProperty.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams params_my = setProperty.getWindow().getAttributes();
        params_my.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // The dialog takes four fifths of height_screen, so 2000 gives 1600. height_screen must
        // already be set.
        params_my.height = height_screen * 4 / 5;
        setProperty.getWindow().setAttributes(params_my);
        Window window;
        window = setProperty.getWindow();
        window.setWindowAnimations(R.style.map_pop_push);
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // property_size is set here, before the groups are built and before any handler can read
        // it. checkMinNum is assigned only when there is at least one property.
        property_size = propertyList.size();
        if (property_size > 0) {
            if (type == 1) {
                checkMinNum = "1";
            } else {
                // 检查最小数量
                checkMinNum = smallnum;
            }
        }
        csl = ActivityCompat.getColorStateList(x.app(), R.color.property_radio_text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(20, 10, 0, 0);
        // Each property becomes a label and a radio group. If a group throws while being built,
        // the catch skips it, but it still counts in property_size.
        for (int i = 0; i < property_size; i++) {
            try {
                TextView textView = new TextView(this);
                textView.setLayoutParams(params);
                textView.setText(propertyList.get(i).getPvalue() + ":");
                // 选项内容
                String tempValue = propertyList.get(i).getCvalue();
                // Every ":"-separated piece of Cvalue becomes one button. A null Cvalue throws,
                // and that group is skipped.
                final String[] values = tempValue.split(":");
                MyRadioGroupPading myradioGroup = new MyRadioGroupPading(
                        this);
                myradioGroup.setId(i);
                myradioGroup.setTag(propertyList.get(i).getPvalue());
                List<String> piccpiclist = propertyList.get(i).getCpictureList();
                final List<String> cpictureList = piccpiclist;
                for (int j = 0; j < values.length; j++) {
                    final RadioButton tempButton = new RadioButton(this);
                    tempButton
                            .setBackgroundResource(R.drawable.property_radio);
                    tempButton
                            .setButtonDrawable(android.R.color.transparent);
                    tempButton.setText(values[j]);
                    if (csl != null) {
                        tempButton.setTextColor(csl);
                    }
                    // Button ids are (i + 1) * 100 + j. Group 0 button 3 gets 103, and group 2
                    // button 0 gets 300. The ids stay distinct from each other and from group ids
                    // while groups and options each number fewer than 100. The check listener
                    // looks buttons up by this id.
                    tempButton.setId((i + 1) * 100 + j);
                    // The tag is the option's index, which the check listener uses to pick that
                    // option's picture from cpictureList.
                    tempButton.setTag(j);
                    tempButton.setGravity(Gravity.CENTER);
                    if (cpictureList != null && cpictureList.size() > j) {
                        // The thumbnail loads asynchronously. Until it arrives the button keeps
                        // default padding, and then it gets a 50x50 image with tighter left
                        // padding.
                        Glide.with(this).asBitmap().load(MyString.getGlideUrl(cpictureList.get(j), 100)).into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                Drawable drawable = new BitmapDrawable(null, resource);

                                drawable.setBounds(0, 0, 50, 50);
                                tempButton.setCompoundDrawables(drawable, null, null, null);
                                tempButton.setCompoundDrawablePadding(20);
                                tempButton.setPadding(20, 0, 40, 0);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                        });
                    } else {
                        tempButton.setPadding(40, 10, 40, 10);
                    }
                    myradioGroup.addView(tempButton);
                }
                final ImageView proImage = com_jallatix_property_layout_pro_img;
                myradioGroup
                        .setOnCheckedChangeListener(new OnCheckedChangeListener() {

                            @Override
                            public void onCheckedChanged(
                                    RadioGroup group, int checkedId) {
                                // The id is looked up in contentView, which holds the property
                                // groups. This relies on the id scheme above keeping ids distinct.
                                RadioButton rb = (RadioButton) contentView.findViewById(checkedId);
                                String tempText = rb.getText().toString();
                                int tempPosition = (int) rb.getTag();
                                String img = "";
                                // With no picture list, img stays empty and the main image is
                                // untouched. An option without its own picture falls back to
                                // TempImg, the first gallery picture.
                                if (cpictureList != null && cpictureList.size() > 0) {
                                    if (cpictureList.size() > tempPosition && !TextUtils.isEmpty(cpictureList.get(tempPosition))) {
                                        img = MyString.toSelecctImagPath(
                                                cpictureList.get(tempPosition), 100);
                                    } else {
                                        img = TempImg;
                                    }
                                    try {
                                        String url = img;
                                        Glide.with(Goods_Online_Detail_View.this)
                                                .load(url).centerCrop().into(proImage);
                                        proImg = img;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                // This stores the quantity at the moment the option is chosen.
                                // Later edits to the count do not update this entry.
                                CartProperty cartProperty = new CartProperty(tempText, img, com_jallatix_property_layout_count.getText().toString());
                                propertyMap.put(group.getTag().toString(), cartProperty);
                                // Quantity controls are switched on only once every group has a
                                // choice.
                                if (propertyMap.size() == property_size) {
                                    com_jallatix_property_layout_to_add.setEnabled(true);
                                    com_jallatix_property_layout_count.setEnabled(true);
                                    com_jallatix_property_layout_del.setEnabled(true);
                                    com_jallatix_property_layout_add.setEnabled(true);
                                }
                                setChange(2);
                            }
                        });
                com_jallatix_property_layout.addView(textView);
                com_jallatix_property_layout.addView(myradioGroup);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        // The quantity panel is added last so it sits below all property groups.
        com_jallatix_property_layout.addView(contentView2);
        setProperty.show();
    }

}
