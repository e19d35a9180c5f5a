/*
 * Loads one product, or an existing entry identified by miaoId, from the server and fills an edit
 * form with its price, stock, start quantity, delivery promise and a number of days, then
 * validates the form and posts it back. getData picks one of three layouts from the response: a
 * single price field, a per-specification list with its own prices (isDuo), or a list that
 * collects only stock (isNDou). submit, getPropertyJson and the batch dialog all branch on those
 * same flags. At submit time the list rows are read back from their EditTexts, while the batch
 * dialog writes into the shared bean list and asks the row adapter to redraw. A brand picture can
 * be picked through a permission check, a picker and an upload whose returned URL is kept in a
 * field.
 */
package com.jallatix.miaosha;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.chat.utils.DisplayUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.miaosha.bean.MiaoEditBean;
import com.jallatix.miaosha.bean.MiaoGoodDetailBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MySpinner;
import com.jallatix.utils.MyString;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Clicks on the back button, cancel, brand picture, batch button and submit all arrive in onClick
 * and are told apart by view id; the original-price row and the hint link use their own listeners.
 */
public class MiaoshaEditActivity extends MBaseActivity implements View.OnClickListener {

    private TextView top_nav1_title;
    private ImageButton top_nav1_back;
    private ImageView iv_pic;
    private TextView tv_good_name;
    private TextView tv_cancel;
    private LinearLayout loadingView;
    private TextView tv_sell_type;
    private LinearLayout ll_duoguige;
    private RecyclerView recyclerView_guige;
    private LinearLayout ll_paipai;
    private RelativeLayout rl_yuanjia;
    private ImageView image_miaosha_right_icon;
    private TextView tv_yuanjia;
    private EditText et_miao_price;
    private RelativeLayout rl_keshou;
    private EditText et_keshou_count;
    private EditText et_qigou_count;
    private TextView tv_detail;
    private TextView tv_metric2;
    private TextView tv_metric;
    private TextView tv_metric3;
    private TextView tv_misha_price_text;
    private TextView tv_yuan_price_text;
    private TextView tv_picture_text;
    private TextView tv_fahuo_time;
    private TextView tv_feight_set;
    private MySpinner spinner_select_time;
    private TextView tv_submit;
    private RelativeLayout rl_miao_price;
    private EditText et_link;
    private ImageView iv_pinpai;

    /**
     * Set by getData when the product has specifications and its priceType is not "1"; each row
     * then carries its own price, and the single price, original price and stock rows are hidden.
     */
    private boolean isDuo;
    /**
     * Set by getData when priceType is "1" and specifications exist; rows then collect stock only,
     * while the single price field stays in use.
     */
    private boolean isNDou;
    /**
     * getData shows the brand picture returned for an existing entry only when this is true.
     */
    private boolean isPinpai;

    /**
     * Paths returned by the picker; only the first is previewed and uploaded.
     */
    private List<String> path = new ArrayList<>();

    /**
     * Product picture URL from the response, sent as "picture" on submit; upLoad replaces it when
     * called with tag false.
     */
    private String picture;
    private int juTopPayment;
    /**
     * URL of the brand picture, taken from the response or from a finished upload.
     */
    private String pic_pinpai;
    private TextView tv_pi_count;
    private TextView tv_batch_seting;
    /**
     * Unit of measure from the product, shown beside the count fields and appended to the stock
     * text in the batch list.
     */
    private String metric;
    private DuoGuigeAdapter duoGuigeAdapter;
    /**
     * Delivery promise code; getData maps "0" to "3" to labels and turns any other value into an
     * empty string.
     */
    private String deliverPromise = "1";
    private List<String> pro_PhotosList = new ArrayList<>();

    private Dialog photos_dialog;
    /**
     * Matched in onRequestPermissionsResult so that only this request can open the picker.
     */
    private final int PERMISSION_REQUEST_CODE = 1000;
    private SpinnerTimeAdapter spinnerAdapter;
    private List<String> dayList = new ArrayList<>();//天数的列表
    /**
     * Number of days picked in the spinner, from 1 to 7; -1 means nothing picked yet, and submit
     * stops on it.
     */
    private int acticityDays = -1;
    private Dialog batch_dialog;
    /**
     * Set to 2 before the brand picture flow so that a later permission grant knows to open the
     * picker.
     */
    private int clickTag;
    /**
     * Id of an existing entry. When present, getData loads by it and submit sends it as "id"; a
     * successful submit stores the returned id here.
     */
    private String miaoId;
    /**
     * Product id from the intent, replaced by the id in the response; sent as "pid" and passed on
     * when the hint link opens the product editor.
     */
    private String pid;
    private String sellPrice = "";
    /**
     * Price tiers from the response; more than one tier shows the arrow icon, which lets the
     * original-price row open PriceShowDialogFragment.
     */
    private List<MiaoGoodDetailBean.PriceBean> priceBeanList = new ArrayList<>();

    /**
     * Binds views and wires listeners, then fills the day spinner. miaoId and pid are read from
     * the intent before getData runs, because getData chooses its URL and key from them. EventBus
     * registration comes last so the closing events can reach onEvent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_edit);

        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("修改产品信息");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_good_name = (TextView) findViewById(R.id.tv_good_name);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        tv_sell_type = (TextView) findViewById(R.id.tv_sell_type);
        ll_duoguige = (LinearLayout) findViewById(R.id.ll_duoguige);

        tv_batch_seting = (TextView) findViewById(R.id.tv_batch_seting);
        tv_batch_seting.setOnClickListener(this);
        ll_paipai = (LinearLayout) findViewById(R.id.ll_paipai);
        rl_yuanjia = (RelativeLayout) findViewById(R.id.rl_yuanjia);
        rl_yuanjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow icon works as the flag here: getData makes it visible only when
                // priceBeanList holds more than one entry, so with zero or one tier a tap does
                // nothing.
                if (image_miaosha_right_icon.getVisibility() == View.VISIBLE) {
                    PriceShowDialogFragment fragment = new PriceShowDialogFragment();
                    fragment.setMetric(metric);
                    fragment.setSellPrice(sellPrice);
                    fragment.setPriceBeanList(priceBeanList);
                    fragment.show(getSupportFragmentManager(), PriceShowDialogFragment.class.getSimpleName());
                }
            }
        });

        rl_keshou = (RelativeLayout) findViewById(R.id.rl_keshou);
        rl_miao_price = (RelativeLayout) findViewById(R.id.rl_miao_price);
        recyclerView_guige = (RecyclerView) findViewById(R.id.recyclerView_guige);
        recyclerView_guige.setLayoutManager(new LinearLayoutManager(this));
        // With nested scrolling off, the list moves with the outer page instead of scrolling on
        // its own.
        recyclerView_guige.setNestedScrollingEnabled(false);
        spinner_select_time = (MySpinner) findViewById(R.id.spinner_select_time);
        spinner_select_time.setSpinnerWidth(DensityUtil.dip2px(x.app(), 180));
        spinnerAdapter = new SpinnerTimeAdapter(MiaoshaEditActivity.this);
        spinner_select_time.setAdapter(spinnerAdapter);

        if(dayList==null){
            dayList = new ArrayList<>();
        }

        // Position p stands for p+1 days; the spinner listener and the back-fill in getData both
        // use this mapping. For example, "3天" sits at index 2 and gives acticityDays 3.
        if(dayList.size()==0){
            dayList.add("1天");
            dayList.add("2天");
            dayList.add("3天");
            dayList.add("4天");
            dayList.add("5天");
            dayList.add("6天");
            dayList.add("7天");
        }
        spinnerAdapter.setDatas(dayList);

        spinner_select_time.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking index 4 stores 5 days and writes that item's text into the spinner
                // before closing its popup.
                acticityDays = position + 1;
                spinner_select_time.setText(spinnerAdapter.datas.get(position));
                spinner_select_time.dismissPop();
            }
        });

        tv_fahuo_time = (TextView) findViewById(R.id.tv_fahuo_time);
        tv_feight_set = (TextView) findViewById(R.id.tv_feight_set);
        iv_pinpai = (ImageView) findViewById(R.id.iv_pinpai);
        iv_pinpai.setOnClickListener(this);
        image_miaosha_right_icon = (ImageView) findViewById(R.id.image_miaosha_right_icon);
        tv_yuanjia = (TextView) findViewById(R.id.tv_yuanjia);
        et_miao_price = (EditText) findViewById(R.id.et_miao_price);

        et_link = (EditText) findViewById(R.id.et_link);
        et_keshou_count = (EditText) findViewById(R.id.et_keshou_count);
        et_qigou_count = (EditText) findViewById(R.id.et_qigou_count);

        tv_detail = (TextView) findViewById(R.id.tv_detail);
        immKeyboard = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //设置高亮文字
        SpannableString string = new SpannableString("如需修改起购量、发货时效、运费模板等信息，可点此返回原商品修改");
        // Tapping the link opens the product editor for pid and finishes this screen, so the edit
        // form is not left behind it.
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(x.app(), UploadProNewActivity.class);
                intent.putExtra("pid", pid);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                finish();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline, leaving only the colour span below to mark
                // the link.
                ds.setUnderlineText(false);
            }
        }, string.length() - 9, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Same range as the click span: from length minus 9 to the end, which is exactly the
        // closing phrase 点此返回原商品修改. Only that phrase is coloured and tappable.
        string.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bluefont)), string.length() - 9, string.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpan; without it the text would not
        // respond to touches.
        tv_detail.setMovementMethod(LinkMovementMethod.getInstance());
        tv_detail.setText(string);
        tv_metric2 = (TextView) findViewById(R.id.tv_metric2);
        tv_metric = (TextView) findViewById(R.id.tv_metric);
        tv_metric3 = (TextView) findViewById(R.id.tv_metric3);
        tv_misha_price_text = (TextView) findViewById(R.id.tv_misha_price_text);
        tv_yuan_price_text = (TextView) findViewById(R.id.tv_yuan_price_text);
        tv_picture_text = (TextView) findViewById(R.id.tv_yuan_price_text);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        tv_pi_count = (TextView) findViewById(R.id.tv_pi_count);

        // Either extra may be absent; getData uses miaoId when it is non-empty and falls back to
        // pid otherwise.
        miaoId = getIntent().getStringExtra("miaoId");
        pid = getIntent().getStringExtra("pid");

        getData();
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the destroyed activity stops receiving
        // events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each of the three event strings closes the screen and any other value is ignored. The
     * handler runs on the main thread, so finish is called from the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean event) {
        if (TextUtils.equals(event.getData(), "continueBaoming")) {
            finish();
        }
        if (TextUtils.equals(event.getData(), "seckill_top_pay_success")) {
            finish();
        }
        if (TextUtils.equals(event.getData(), "TomiaoRefresh")) {
            finish();
        }
    }

    /**
     * Fetches with GET. A non-empty miaoId selects the edit endpoint keyed by that id; otherwise
     * the product endpoint is keyed by pid. On code 0 it fills the form and sets isDuo or isNDou,
     * which submit relies on. Any other code shows the server message and closes the screen. An
     * exception inside onSuccess is only printed, and whatever was filled before it stays.
     */
    private void getData() {
        loadingView.setVisibility(View.VISIBLE);
        String URL = "";
        Map<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(miaoId)) {
            URL = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/edit.htm";
            map.put("id", miaoId);
        } else {
            URL = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/getproduct.htm";
            map.put("id", pid);
        }

        map.put("uuid", User.uuid);
        XUtilsHttp.Get(URL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // Hidden before parsing, so the loader is gone even if parsing throws.
                    loadingView.setVisibility(View.GONE);
                    MiaoGoodDetailBean detailBean = JSON.parseObject(result, MiaoGoodDetailBean.class);
                    if (detailBean.getCode() == 0) {
                        MiaoGoodDetailBean.JuProductBean juProductBean = detailBean.getJuProduct();
                        MiaoGoodDetailBean.ProductBean productBean = detailBean.getProduct();
                        List<MiaoGoodDetailBean.SellPropertyJsonBean> sellPropertyJsonBeanList = detailBean.getSellPropertyJson();
                        pid = productBean.getId();
                        metric = productBean.getMetric();
                        // Cleared before the refill so a repeated load does not stack tiers.
                        priceBeanList.clear();
                        if (detailBean.getPrice() != null) {
                            priceBeanList.addAll(detailBean.getPrice());
                        }
                        sellPrice = productBean.getSellPrice();
                        tv_metric.setText(metric);
                        tv_metric2.setText(metric);
                        tv_metric3.setText("库存（" + metric + "）");

                        picture = productBean.getPicture();
                        Glide.with(x.app()).load(MyString.getGlideUrl(productBean.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into(iv_pic);
                        tv_good_name.setText(productBean.getTitle());

                        // Shows the product's own sell price; for an existing entry this is
                        // overwritten below with the entry's original price.
                        tv_yuanjia.setText(AmountUtils.changeF2Y(productBean.getSellPrice()));

                        et_qigou_count.setText(productBean.getBeginNumber());

                        // An existing entry later overwrites deliverPromise with its own raw
                        // value, without this mapping, while this label keeps the product's text.
                        deliverPromise = String.valueOf(productBean.getDeliveryPromise());
                        if ("0".equals(deliverPromise)) {
                            tv_fahuo_time.setText("按约定时间发货");
                        } else if ("1".equals(deliverPromise)) {
                            tv_fahuo_time.setText("24小时内发货");
                        } else if ("2".equals(deliverPromise)) {
                            tv_fahuo_time.setText("48小时内发货");
                        } else if ("3".equals(deliverPromise)) {
                            tv_fahuo_time.setText("72小时内发货");
                        } else {
                            deliverPromise = "";
                            tv_fahuo_time.setText("");
                        }

                        tv_feight_set.setText(productBean.getFreightTemplateName());

                        // With priceType "1" and a non-empty list, rows show stock only and the
                        // price labels are hidden, but the single price row stays visible so one
                        // price still applies. The batch dialog is not built on this path, and its
                        // button is hidden.
                        if ("1".equals(productBean.getPriceType()) && (sellPropertyJsonBeanList != null && sellPropertyJsonBeanList.size() > 0)) {

                            isNDou = true;
                            ll_duoguige.setVisibility(View.VISIBLE);
                            tv_yuan_price_text.setVisibility(View.GONE);
                            tv_misha_price_text.setVisibility(View.GONE);
                            tv_batch_seting.setVisibility(View.GONE);
                            rl_keshou.setVisibility(View.GONE);
                            duoGuigeAdapter = new DuoGuigeAdapter(R.layout.item_miao_duoguige, sellPropertyJsonBeanList);
                            duoGuigeAdapter.setPriceType(productBean.getPriceType());
                            recyclerView_guige.setAdapter(duoGuigeAdapter);

                        } else if (sellPropertyJsonBeanList != null && sellPropertyJsonBeanList.size() > 0) {
                            isDuo = true;
                            rl_yuanjia.setVisibility(View.GONE);
                            rl_miao_price.setVisibility(View.GONE);
                            rl_keshou.setVisibility(View.GONE);
                            ll_duoguige.setVisibility(View.VISIBLE);
                            duoGuigeAdapter = new DuoGuigeAdapter(R.layout.item_miao_duoguige, sellPropertyJsonBeanList);
                            duoGuigeAdapter.setPriceType(productBean.getPriceType());
                            recyclerView_guige.setAdapter(duoGuigeAdapter);
                            SetBatchDialog(sellPropertyJsonBeanList);
                        }

                        if (1 < priceBeanList.size()) {
                            image_miaosha_right_icon.setVisibility(View.VISIBLE);
                        } else {
                            image_miaosha_right_icon.setVisibility(View.GONE);
                        }


                        // Only an existing entry has stored values, and they replace the product
                        // defaults shown above. Long.valueOf needs whole-number strings; anything
                        // else throws into the catch below.
                        if (!TextUtils.isEmpty(miaoId)) {
                            if (isPinpai) {
                                pic_pinpai = juProductBean.getBrandAuthPicture();
                                Glide.with(x.app()).load(MyString.getGlideUrl(pic_pinpai)).error(R.drawable.default_pic_loading).into(iv_pinpai);
                            }
                            juTopPayment = juProductBean.getJuTopPayment();
                            tv_yuanjia.setText(AmountUtils.changeF2Y(Long.valueOf(juProductBean.getOriPrice())));
                            et_miao_price.setText(AmountUtils.changeF2Y(Long.valueOf(juProductBean.getPrice())));

                            et_link.setText(juProductBean.getProductLink());
                            et_keshou_count.setText(juProductBean.getGoodsNum() + "");//可售数量
                            et_qigou_count.setText(juProductBean.getStartNum() + "");//起购数量
                            deliverPromise = juProductBean.getDeliverPromise();
                            acticityDays = juProductBean.getActicityDays();

                            //秒杀时段回显
                            if (acticityDays > 0) {
                                // The stored day count is 1-based, so 3 days shows the item at
                                // index 2; only values 1 to 7 have a matching item.
                                spinner_select_time.setText(spinnerAdapter.datas.get(acticityDays - 1));
                            }

                        }

                        //计量单位逻辑
                        if (detailBean.isIsbatch()) {
                            // Reads salesUnit and unitConversion from the product's JSON
                            // instruction. For example, salesUnit "箱", unitConversion "12" and
                            // metric "件" give the text 按箱起购，1箱=12件. A malformed instruction throws
                            // into the catch.
                            String orderStockInstruction = productBean.getOrderStockInstruction();
                            JSONObject jsonObject = new JSONObject(orderStockInstruction);
                            String salesUnit = jsonObject.optString("salesUnit");
                            String unitConversion = jsonObject.optString("unitConversion");
                            tv_sell_type.setText("批量售卖");
                            tv_pi_count.setVisibility(View.VISIBLE);
                            tv_pi_count.setText("按" + salesUnit + "起购，1" + salesUnit + "=" + unitConversion + metric);
                        } else {
                            tv_sell_type.setText("普通售卖");
                        }
                    } else {
                        // A non-zero code ends the screen after the message, since there is
                        // nothing to edit.
                        DefaultToast.shortToastImage(x.app(), detailBean.getMessage(), 0);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Builds one bean per row for sellPropertyJson. The id and original price come from the
     * adapter data, while stock and price are read from the views bound at each position, so typed
     * but unsaved values are captured.
     */
    private List<MiaoGoodDetailBean.SellPropertyJsonBean> getPropertyJson() {
        List<MiaoGoodDetailBean.SellPropertyJsonBean> beanList = new ArrayList<>();
        List<MiaoGoodDetailBean.SellPropertyJsonBean> data = duoGuigeAdapter.getData();
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {

                EditText et_price = (EditText) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.et_miao_price);//秒杀价格
                EditText et_kucun = (EditText) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.et_kucun);//库存
                MiaoGoodDetailBean.SellPropertyJsonBean bean = new MiaoGoodDetailBean.SellPropertyJsonBean();
                bean.setId(data.get(i).getId());
                bean.setPrice(data.get(i).getPrice());
                bean.setStock(et_kucun.getText().toString().trim());
                // The typed price is converted with changeY2F, the same conversion submit applies
                // to the single price field.
                bean.setVipPrice(AmountUtils.changeY2F(et_price.getText().toString().trim()));
                beanList.add(bean);
            }
        }
        return beanList;
    }

    /**
     * Validates in a fixed order and stops at the first failure with a toast. The order is: prices
     * (the single field unless isDuo, each row if isDuo), row stock for isNDou, the day selection,
     * then the start quantity against the available quantity. The loader is shown and the post
     * sent only after all checks pass.
     */
    private void submit() {

        // Running total of row stock, compared later with the start quantity when rows carry
        // stock.
        int keshou = 0;
        long miao_price;
        long yuan_price;
        //商品为单规格
        if (!isDuo) {
            if (TextUtils.isEmpty(et_miao_price.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请填写秒杀价");
                return;
            }

            try {
                //秒杀价不要高于原价的80%
                yuan_price = AmountUtils.changeY2FByLong(tv_yuanjia.getText().toString().trim());
                miao_price = AmountUtils.changeY2FByLong(et_miao_price.getText().toString().trim());

                // A converted value below 1 matches the 0.01 minimum in the message, so amounts
                // are compared in hundredths here.
                if (miao_price < 1) {
                    DefaultToast.shortToast(x.app(), "秒杀价不能低于0.01元");
                    return;
                }

                // The cap is 80% of the original, rounded. An original of 1000 gives 800, so 800
                // passes and 801 fails; an original of 999 gives round(799.2) = 799.
                if (miao_price > Math.round(yuan_price * 0.8)) {
                    DefaultToast.shortToast(x.app(), "秒杀价不能高于原价的80%");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {//多规格
            List<MiaoGoodDetailBean.SellPropertyJsonBean> data = duoGuigeAdapter.getData();
            if (data != null && data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {

                    // Each row has its own original-price view, so the 80% cap is checked row by
                    // row.
                    TextView tv_yuanjia = (TextView) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.tv_yuanjia);//原价
                    EditText et_price = (EditText) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.et_miao_price);//秒杀价格
                    EditText et_kucun = (EditText) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.et_kucun);//库存

                    if (TextUtils.isEmpty(et_price.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "请填写秒杀价");
                        return;
                    }

                    if (TextUtils.isEmpty(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能为0");
                        return;
                    }

                    if (0 == Long.parseLong(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能为0");
                        return;
                    }

                    // Each row is capped at 99999999 before it is added to the total.
                    if (99999999 < Long.parseLong(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能超过99999999");
                        return;
                    }

                    // Rows of 10, 20 and 5 bring keshou to 35.
                    keshou += Long.parseLong(et_kucun.getText().toString());

                    try {
                        //秒杀价不要高于原价的80%
                        yuan_price = AmountUtils.changeY2FByLong(tv_yuanjia.getText().toString().trim());
                        miao_price = AmountUtils.changeY2FByLong(et_price.getText().toString().trim());

                        if (miao_price < 1) {
                            DefaultToast.shortToast(x.app(), "秒杀价不能低于0.01元");
                            return;
                        }

                        if (miao_price > Math.round(yuan_price * 0.8)) {
                            DefaultToast.shortToast(x.app(), "秒杀价不能高于原价的80%");
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        //无规格类型
        if (isNDou) {
            // isNDou rows hold stock only, so this loop checks stock bounds but no prices.
            List<MiaoGoodDetailBean.SellPropertyJsonBean> data = duoGuigeAdapter.getData();
            if (data != null && data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {

                    EditText et_kucun = (EditText) duoGuigeAdapter.getViewByPosition(recyclerView_guige, i, R.id.et_kucun);//库存

                    if (TextUtils.isEmpty(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能为0");
                        return;
                    }

                    if (0 == Long.parseLong(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能为0");
                        return;
                    }

                    if (99999999 < Long.parseLong(et_kucun.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "库存不能超过99999999");
                        return;
                    }

                    keshou += Long.parseLong(et_kucun.getText().toString());
                }
            }
        }


        // The -1 sentinel stays until the spinner or the back-filled entry sets a day count.
        if (-1 == acticityDays) {
            DefaultToast.shortToast(x.app(), "请选择售卖时段");
            return;
        }

        if (isDuo || isNDou) {
            try {
                // Rows totalling 35 reject a start quantity of 36 and accept 35.
                if (Long.parseLong(et_qigou_count.getText().toString().trim()) > keshou) {
                    DefaultToast.shortToast(x.app(), "起购量不可大于可售数量");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without rows, the single available-quantity field is required and capped at the same
            // 99999999 as row stock.
            if (TextUtils.isEmpty(et_keshou_count.getText().toString())) {
                DefaultToast.shortToast(x.app(), "请填写可售数量");
                return;
            }

            if (99999999 < Long.parseLong(et_keshou_count.getText().toString())) {
                DefaultToast.shortToast(x.app(), "可售数量不能超过99999999");
                return;
            }

            try {
                long keshou_count = Long.parseLong(et_keshou_count.getText().toString().trim());
                long qigou_count = Long.parseLong(et_qigou_count.getText().toString().trim());
                if (qigou_count > keshou_count) {
                    DefaultToast.shortToast(x.app(), "起购量不可大于可售数量");
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // From here the form has passed every check; the loader stays up until a response arrives.
        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("picture", picture);

        // Only an existing entry sends its id; a new one is identified by pid alone.
        if (!TextUtils.isEmpty(miaoId)) {
            map.put("id", miaoId);
        }

        map.put("pid", pid);
        map.put("metric", metric);
        map.put("title", tv_good_name.getText().toString());

        map.put("acticityDays", acticityDays + "");
        // goodsNum comes from the single quantity field in every layout; row stock travels inside
        // sellPropertyJson.
        map.put("goodsNum", et_keshou_count.getText().toString());


        //单规格 和 无规格样式
        if (!isDuo) {
            // The price is sent in hundredths via changeY2F. For isNDou it goes together with the
            // sellPropertyJson added below.
            map.put("price", AmountUtils.changeY2F(et_miao_price.getText().toString().trim()));
        } else {
            //多规格
            Object o = "[{\"name\":\"\",\"values\":" + JSON.toJSON(getPropertyJson()) + "}]";
            // The row beans are wrapped as one group with an empty name, giving the shape
            // [{"name":"","values":[...]}].
            map.put("sellPropertyJson", JSON.toJSON(o));
        }

        //无规格类型 也放入sellPropertyJson中
        if (isNDou) {
            // The stock-only rows use the same one-group wrapper, with each bean's price taken
            // from whatever its row field holds.
            Object o = "[{\"name\":\"\",\"values\":" + JSON.toJSON(getPropertyJson()) + "}]";
            map.put("sellPropertyJson", JSON.toJSON(o));
        }


        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "workapi/public/product/marketing/insertproduct.htm", map, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    // A response that mentions the sessionId parameter is treated as a lost login;
                    // it opens LoginActivity instead of being parsed.
                    if (result.indexOf("sessionId参数") >= 0) {
                        DefaultToast.shortToast(x.app(), "请先登录");
                        Intent intent = new Intent(x.app(), LoginActivity.class);
                        intent.putExtra("isFromMain", false);
                        startActivity(intent);
                        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else {
                        MiaoEditBean bean = com.alibaba.fastjson.JSON.parseObject(result, MiaoEditBean.class);
                        // Code 0 is success. The returned id is stored in miaoId, so a later
                        // submit from this screen sends it as "id".
                        if (bean.getCode() == 0) {

                            Intent intent = new Intent(x.app(), MiaoSubmitSuccActivity.class);
                            miaoId = bean.getId() + "";
                            intent.putExtra("message", bean.getMessage());
                            intent.putExtra("id", miaoId);
                            startActivity(intent);

                        } else {
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                        }
                        loadingView.setVisibility(View.GONE);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                DefaultToast.showSeverErrorToast(x.app());
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.top_nav1_back:
                finish();
                break;

            case R.id.tv_cancel://取消
                finish();
                break;

            case R.id.iv_pinpai://品牌授权书

                // Marks the brand flow so onRequestPermissionsResult can resume it after a grant.
                clickTag = 2;

                // 先获取存储权限并获得相册内容
                String[] readPermissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                // Checks the read-permission set for images returned by PermissionConfigTarget33
                // for this device.
                boolean result = PermissionUtils.checkPermissionsGroup(x.app(), readPermissionArray);

                if (!result) {
                    //申请权限
                    PermissionFragment fragment = new PermissionFragment("义乌购商户版需要申请访问相册权限", "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", readPermissionArray, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            selectPhoto_pinpai();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    // The system request and the explaining fragment are started together. The
                    // picker then opens from the fragment's onAccess or from
                    // onRequestPermissionsResult once every permission is granted.
                    PermissionUtils.requestPermissions(this, readPermissionArray, PERMISSION_REQUEST_CODE);

                    fragment.show(getSupportFragmentManager(), "permissionFragment");
                } else {
                    selectPhoto_pinpai();
                }

                break;

            case R.id.tv_batch_seting:
                //设置批量价格按钮
                if (batch_dialog != null) {
                    if (!batch_dialog.isShowing()) {
                        batch_dialog.show();
                    }
                }
                break;

            case R.id.tv_submit:
                submit();
                break;


        }

    }


    /**
     * Opens a single-image picker with the camera allowed. The first returned path is previewed in
     * iv_pinpai at once and uploaded with tag true, so the URL lands in pic_pinpai.
     */
    private void selectPhoto_pinpai() {
        new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(1)
                .setMultiSelect(false)
                .build()
                .setSelectCallBack(MiaoshaEditActivity.this, new UploadCallback() {
                    @Override
                    public void onPathResult(List<String> pathList) {
                        // An empty or null result leaves the previous preview and path untouched.
                        if (pathList != null && pathList.size() != 0) {
                            if (pathList != null && pathList.size() > 0) {
                                path.clear();
                                path.addAll(pathList);
                                Glide.with(x.app()).load(path.get(0)).into(iv_pinpai);
                                upLoad(path.get(0), true);

                            }
                        }
                    }
                });
    }


    /**
     * Uploads the local file as multipart with type "other"; for this endpoint code 1 means
     * success, unlike the 0 used elsewhere. With tag true the returned URL goes to pic_pinpai,
     * with false to picture. On failure the stored URL keeps its old value.
     */
    private void upLoad(final String imgurl, boolean tag) {

        loadingView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        File file = new File(imgurl);
        map.put("file", file);
        map.put("uuid", User.uuid);
        map.put("type", "other");
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/common_img", map, new Callback.ProgressCallback<String>() {
            @Override
            public void onSuccess(String result) {
                loadingView.setVisibility(View.GONE);
                DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                if (resultBean.getCode() == 1) {
                    String url = resultBean.getData();
                    if (tag) {
                        pic_pinpai = url;
                    } else {
                        picture = url;
                    }


                } else {
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation reuses onError, which only hides the loader.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

        });

    }


    /**
     * 多规格适配器
     */
    private class DuoGuigeAdapter extends BaseQuickAdapter<MiaoGoodDetailBean.SellPropertyJsonBean, BaseViewHolder> {

        /**
         * Copied from the product so each row can tell the stock-only layout from the priced one.
         */
        private String priceType;

        public void setPriceType(String priceType) {
            this.priceType = priceType;
        }

        public DuoGuigeAdapter(int layoutResId, @Nullable List<MiaoGoodDetailBean.SellPropertyJsonBean> data) {
            super(layoutResId, data);
        }

        /**
         * Binds one row. priceType "1" hides the original-price and price views (setGone takes
         * visibility, so false hides). Other types show the original price and the stored
         * vipPrice, both converted from hundredths with changeF2Y, and an empty vipPrice leaves
         * the field blank. Stock, name and picture are shown in every case.
         */
        @Override
        protected void convert(BaseViewHolder helper, MiaoGoodDetailBean.SellPropertyJsonBean item) {

            if ("1".equals(priceType)) {
                //无规格
                helper.setGone(R.id.tv_yuanjia, false);
                helper.setGone(R.id.et_miao_price, false);
            } else {
                helper.setGone(R.id.tv_yuanjia, true);
                helper.setGone(R.id.et_miao_price, true);
                helper.setText(R.id.tv_yuanjia, AmountUtils.changeF2Y(item.getPrice()));
                // The batch dialog writes vipPrice into these same beans, so its notifyItemChanged
                // re-runs this line and fills the field with the batch result.
                helper.setText(R.id.et_miao_price, TextUtils.isEmpty(item.getVipPrice()) ? "" : AmountUtils.changeF2Y(item.getVipPrice()));

            }
            helper.setText(R.id.et_kucun, item.getStock());

            //设置规格值名称
            helper.setText(R.id.tv_name, item.getPropertyValues());

            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into((ImageView) helper.getView(R.id.iv_pic));

        }
    }

    /**
     * 批量设置，选择规格，设置特价，库存
     */
    private class BatchAdapter extends BaseQuickAdapter<MiaoGoodDetailBean.SellPropertyJsonBean, BaseViewHolder> {


        public BatchAdapter(int layoutResId, @Nullable List<MiaoGoodDetailBean.SellPropertyJsonBean> data) {
            super(layoutResId, data);
        }

        /**
         * Shows each specification with its picture, name, price and stock plus unit. The checkbox
         * writes straight into the bean's selected flag, which the dialog reads on its next step.
         */
        @Override
        protected void convert(BaseViewHolder helper, MiaoGoodDetailBean.SellPropertyJsonBean item) {

            ImageView image_good = helper.getView(R.id.image_batch_good_pic);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).centerCrop().error(R.drawable.default_pic_loading).into(image_good);
            helper.setText(R.id.tv_batch_good_title, item.getPropertyValues());
            // Long.valueOf needs the price string to be a whole number.
            helper.setText(R.id.tv_batch_good_price, MyString.getRmbString(Long.valueOf(item.getPrice())));
            helper.setText(R.id.tv_batch_good_stock, item.getStock() + metric);
            // Clearing the listener before setChecked stops a recycled row's old listener from
            // changing the previous bean while the box is set for this one.
            helper.setOnCheckedChangeListener(R.id.check_batch_good, null);
            helper.setChecked(R.id.check_batch_good, item.isSelectd());
            helper.setOnCheckedChangeListener(R.id.check_batch_good, new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        item.setSelectd(true);
                    } else {
                        item.setSelectd(false);
                    }
                }
            });
        }
    }

    /**
     * Obtained in onCreate and used by hideKeyboard before the batch dialog closes.
     */
    InputMethodManager immKeyboard;
    /**
     * A field, so the mode last picked in the radio group still applies when the dialog is closed
     * and opened again.
     */
    private int unifyType = 1;//1统一价格 2统一折扣

    /**
     * Builds a bottom dialog, full screen width and half its height, with two pages: page one
     * lists the specifications to tick, page two sets a uniform price or discount. The text of
     * tv_batch_next serves as the page state. Results are written into the beans of
     * sellPropertyJsonBeanList, the list the row adapter shows.
     */
    private void SetBatchDialog(List<MiaoGoodDetailBean.SellPropertyJsonBean> sellPropertyJsonBeanList) {
        batch_dialog = new Dialog(this, R.style.dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.dialog_miaosha_batch_layout, null);
        batch_dialog.setContentView(v);
        batch_dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = batch_dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getScreenWidthPixels(this);
        lp.height = DisplayUtils.getScreenHeightPixels(this) / 2;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);

        //第一页
        ImageView image_batch_back = (ImageView) v.findViewById(R.id.image_batch_back);
        TextView tv_bacth_title = (TextView) v.findViewById(R.id.tv_bacth_title);
        ImageView image_batch_close = (ImageView) v.findViewById(R.id.image_batch_close);
        LinearLayout ll_batch_one_page = (LinearLayout) v.findViewById(R.id.ll_batch_one_page);
        RecyclerView recy_batch_list = (RecyclerView) v.findViewById(R.id.recy_batch_list);
        LinearLayout ll_batch_two_page = (LinearLayout) v.findViewById(R.id.ll_batch_two_page);

        RadioGroup group = (RadioGroup) v.findViewById(R.id.rg_edit_type); //获取控件中的id

        //第二页
        LinearLayout ll_unify_price_layout = (LinearLayout) v.findViewById(R.id.ll_unify_price_layout);
        EditText edit_unify_price = (EditText) v.findViewById(R.id.edit_unify_price);
        LinearLayout ll_unify_discount_layout = (LinearLayout) v.findViewById(R.id.ll_unify_discount_layout);
        EditText edit_unify_discount = (EditText) v.findViewById(R.id.edit_unify_discount);
        TextView tv_batch_tishi = (TextView) v.findViewById(R.id.tv_batch_tishi);
        TextView tv_batch_next = (TextView) v.findViewById(R.id.tv_batch_next);

        edit_unify_price.setFilters(new InputFilter[]{MyString.NumberDecimal(2)});
        edit_unify_discount.setFilters(new InputFilter[]{MyString.NumberDecimal(1)});

        //返回键
        image_batch_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to page one restores the first title and button label, which is what
                // the next-button handler checks to choose its step.
                image_batch_back.setVisibility(View.GONE);
                tv_bacth_title.setText("选择需批量设置的规格值");
                tv_batch_next.setText("下一步，设置价格");

                ll_batch_one_page.setVisibility(View.VISIBLE);
                ll_batch_two_page.setVisibility(View.GONE);

            }
        });

        //关闭按钮
        image_batch_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissal so it does not stay open over the form.
                hideKeyboard(v);
                batch_dialog.dismiss();
            }
        });

        //下一步，设置价格 | 批量设置
        tv_batch_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button's label decides the step: the first label checks the selection and
                // switches page, and any other label applies the batch.
                if (tv_batch_next.getText().equals("下一步，设置价格")) {
                    //判断是否选择了某项规格
                    boolean isSelect = false;
                    // At least one ticked row is needed to move on.
                    for (MiaoGoodDetailBean.SellPropertyJsonBean bean : sellPropertyJsonBeanList) {
                        if (bean.isSelectd()) {
                            isSelect = true;
                            break;
                        }
                    }
                    if (!isSelect) {
                        DefaultToast.shortToast(x.app(), "请选择需批量设置的规格值");
                        return;
                    }

                    image_batch_back.setVisibility(View.VISIBLE);
                    tv_bacth_title.setText("设置价格");
                    tv_batch_next.setText("批量设置");
                    ll_batch_one_page.setVisibility(View.GONE);
                    ll_batch_two_page.setVisibility(View.VISIBLE);

                } else {

                    if (1 == unifyType) {
                        //统一价格
                        if (TextUtils.isEmpty(edit_unify_price.getText().toString().trim())) {
                            DefaultToast.shortToast(x.app(), "请填写秒杀价");
                            return;
                        }

                        long price = Math.round(AmountUtils.changeY2FByLong(edit_unify_price.getText().toString().trim()));

                        // Below 1 hundredth means a price under 0.01.
                        if (price < 1) {
                            DefaultToast.shortToast(x.app(), "秒杀价不能低于0.01元");
                            return;
                        }

                        try {
                            //秒杀价不要高于原价的80%

                            for (int index = 0; index < sellPropertyJsonBeanList.size(); index++) {
                                if (sellPropertyJsonBeanList.get(index).isSelectd()) {
                                    // Each ticked row is checked against 80% of its own original
                                    // price, rounded. Originals of 1000 and 500 give caps of 800
                                    // and 400, so a uniform 450 passes the first and fails the
                                    // second.
                                    if (price > Math.round((Double.parseDouble(sellPropertyJsonBeanList.get(index).getPrice()) * 0.8))) {
                                        DefaultToast.shortToast(x.app(), "秒杀价不能高于原价的80%");
                                        return;
                                    }

                                    //修改值
                                    sellPropertyJsonBeanList.get(index).setVipPrice(String.valueOf(price));
                                    // Redraws just that row, where convert shows the new vipPrice.
                                    duoGuigeAdapter.notifyItemChanged(index);
                                }
                            }

                            hideKeyboard(v);
                            batch_dialog.dismiss();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (2 == unifyType) {
                        //统一折扣
                        if (TextUtils.isEmpty(edit_unify_discount.getText().toString().trim())) {
                            DefaultToast.shortToast(x.app(), "请输入0.1~8的折扣范围");
                            return;
                        }

                        // Input is on a 0 to 10 scale: 8 becomes 0.8 and 0.1 becomes 0.01, the two
                        // bounds accepted below.
                        double discount = Double.parseDouble(edit_unify_discount.getText().toString().trim()) / 10;

                        if (discount < 0.01) {
                            DefaultToast.shortToast(x.app(), "请输入0.1~8的折扣范围");
                            return;
                        }

                        if (discount > 0.8) {
                            DefaultToast.shortToast(x.app(), "请输入0.1~8的折扣范围");
                            return;
                        }

                        try {
                            for (int index = 0; index < sellPropertyJsonBeanList.size(); index++) {
                                if (sellPropertyJsonBeanList.get(index).isSelectd()) {
                                    // Each ticked row gets its original price times the factor,
                                    // rounded: 1999 at 0.8 gives round(1599.2) = 1599.
                                    String vipPrice = String.valueOf(Math.round(Double.parseDouble(sellPropertyJsonBeanList.get(index).getPrice()) * discount));
                                    //修改值
                                    sellPropertyJsonBeanList.get(index).setVipPrice(vipPrice);
                                    duoGuigeAdapter.notifyItemChanged(index);
                                }
                            }

                            hideKeyboard(v);
                            batch_dialog.dismiss();


                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }


                }


            }
        });

        //设置批量方式
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //获取当前选中的RadioButton的实例
                RadioButton radioButton = (RadioButton) v.findViewById(checkedId);
                // The mode is chosen by the button's label text: "统一折扣" selects discount mode and
                // any other label selects price mode.
                if (radioButton.getText().equals("统一折扣")) {
                    ll_unify_price_layout.setVisibility(View.GONE);
                    ll_unify_discount_layout.setVisibility(View.VISIBLE);
                    unifyType = 2;
                } else {
                    ll_unify_price_layout.setVisibility(View.VISIBLE);
                    ll_unify_discount_layout.setVisibility(View.GONE);
                    unifyType = 1;
                }

            }
        });

        //第一页
        recy_batch_list.setLayoutManager(new LinearLayoutManager(MiaoshaEditActivity.this));
        // The batch list gets the same bean list as the row adapter, so ticks and prices are
        // shared between them.
        BatchAdapter batchAdapter = new BatchAdapter(R.layout.item_dialog_batch_layout, sellPropertyJsonBeanList);
        recy_batch_list.setAdapter(batchAdapter);
        batchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });


    }

    /**
     * Hides the keyboard only when the input method reports itself active, using the window token
     * of the given view.
     */
    public void hideKeyboard(View view) {
        if (immKeyboard.isActive()) { // 软键盘已弹出
            immKeyboard.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        }
    }

    /**
     * isAllGranted starts true, so an empty result array or another request code leaves it true
     * for the broadcast. Only request 1000 with every entry granted and clickTag 2 opens the
     * picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        boolean isAllGranted = true;
        if (requestCode == PERMISSION_REQUEST_CODE) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    //有一个没打开就算没有完全授权
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted && clickTag == 2) {
                selectPhoto_pinpai();
            }

        }

        //发送消息通知到权限弹窗
        Intent intent = new Intent();
        // The "permission_change" broadcast with isAllGranted goes out after every permission
        // result, whichever request it belongs to.
        intent.setAction("permission_change");
        intent.putExtra("isAllGranted", isAllGranted);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }
}
