/*
 * A bottom-sheet dialog that lists a VIP product's SKUs, each with its own price and count field,
 * above a top product image. The product detail comes from a serialized argument or, when that is
 * missing, from a server GET; both paths end in setUiData, which fills the views found in
 * onCreateDialog. The arguments also give the unit-conversion note, the ordering instruction and
 * the sale cap that bounds the shared quantity stepper. Tapping a SKU thumbnail swaps the top
 * image and records its URL, and tapping the top image then opens a gallery of SKU pictures. Edits
 * in each SKU count field are written back into that SKU's bean.
 */
package com.jallatix.vip.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.vip.activity.VipProductDetailActivity;
import com.jallatix.vip.bean.VipProductDetailModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Callers put the detail under "vipProBean" and the other values under "unitConversion",
 * "orderStockInstruction" and "saleNumber". With no arguments at all, the field defaults stay,
 * nothing is fetched and setUiData never runs.
 */
public class AddCartVipProductFragment extends DialogFragment {

    private LinearLayout loadingView;
    private LinearLayout guigeRv;
    private Button addBtn;
    private Button delBtn;
    private Button submitBtn;
    private TextView vipTitileTv;//商品标题
    private TextView unitConversionTv;//单位换算说明
    private TextView orderStockInstructionTv;//仓库下单权限说明：
    private EditText countEdit;
    private ImageView topProimg;
    /**
     * SKU beans taken from vipProBean in setUiData. Row i of guigeRv is built from entry i, and
     * each row's count field writes its value back into that entry.
     */
    List<VipProductDetailModel.DataBean.DetailBean.VipProductPropertySkuListBean> propertyList;
    private VipProductDetailModel.DataBean.DetailBean vipProBean;
    /**
     * Upper bound for the add button. onCreate replaces it with the "saleNumber" argument when
     * that value is nonzero.
     */
    private long maxCount = 9999999;
    private String orderStockInstruction = "";//订货管理配置
    private String unitConversion = "";//单位必须按：比例购买
    /**
     * Holds only the SKU pictures that passed the length check in setUiData, in row order. It
     * serves as the gallery list for the top image.
     */
    List<String> propertyPicList = new ArrayList<>();
    private String vipId;
    private String topProImgCurrentUrl;//点击的图片
    /**
     * Set to true once any SKU thumbnail is tapped. From then on, a tap on the top image opens the
     * SKU gallery instead of the single current picture.
     */
    private boolean topProImgChange;
    /**
     * 回调
     * 1.返回一键买遍
     * 2.返回回去店铺购买
     */
    public interface DialogFragmentRecommendCallback {
        void toBuy(String pos);// 一键买遍

        void toShop();//返回回去店铺购买
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Serializable vipProBeannn = getArguments().getSerializable("vipProBean");
            if (vipProBeannn != null) {
                vipProBean = (VipProductDetailModel.DataBean.DetailBean) vipProBeannn;
            } else {
                // Without a passed bean the detail is requested over the network, and the views
                // are filled later from the response callback.
                getData();
            }
            unitConversion = getArguments().getString("unitConversion");
            orderStockInstruction = getArguments().getString("orderStockInstruction");
            // Bundle.getLong returns 0 for a missing key, so a missing value and an explicit 0
            // both fall back to 9999999. For example, a saleNumber of 50 caps the add button at
            // 50.
            maxCount = getArguments().getLong("saleNumber") == 0 ? 9999999 : getArguments().getLong("saleNumber");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Widens the window to the full display width in pixels and keeps the height already set
        // in onCreateDialog. Colour 0 is fully transparent, so only the layout's own background
        // shows.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setDataCallback(DialogFragmentRecommendCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    private DialogFragmentRecommendCallback dataCallback;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.bottom_dialog);//创建Dialog并设置样式主题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.fragment_vip_product_add_cart);
        dialog.setCanceledOnTouchOutside(true);//外部点击取消

        //获得窗体对象
        Window window = dialog.getWindow();
        //设置窗体的位置
        if (window != null) {
            // The height is divided before it is multiplied, so integer truncation applies. A
            // 1920-pixel screen gives 640 * 2 = 1280, and a 1000-pixel screen gives 333 * 2 = 666.
            WindowManager.LayoutParams lp = window.getAttributes();
            //设置显示在底部
            lp.gravity = Gravity.BOTTOM;
            //宽度填充屏幕
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            //高度是屏幕的2/3
            lp.height = ScreenUtils.getScreenHeight(x.app()) / 3 * 2;
            //将属性设置给窗体
            window.setAttributes(lp);
        }
        //弹出和隐藏的动画
        window.setWindowAnimations(R.style.bottomstyle);

        loadingView = (LinearLayout) dialog.findViewById(R.id.loading_view);
        guigeRv = (LinearLayout) dialog.findViewById(R.id.guige_rv);
        delBtn = (Button) dialog.findViewById(R.id.com_vip_property_layout_del);
        addBtn = (Button) dialog.findViewById(R.id.com_vip_property_layout_add);
        submitBtn = (Button) dialog.findViewById(R.id.com_vip_property_layout_submit);
        countEdit = (EditText) dialog.findViewById(R.id.com_vip_property_layout_count);
        topProimg = (ImageView) dialog.findViewById(R.id.imageView38);
        vipTitileTv = (TextView) dialog.findViewById(R.id.textView219);
        unitConversionTv = (TextView) dialog.findViewById(R.id.textView220);
        orderStockInstructionTv = (TextView) dialog.findViewById(R.id.textView222);
        // The loading view is hidden at once, whether or not a fetch is still running.
        loadingView.setVisibility(View.GONE);
        initListen();
        // This runs only when the bean came from the arguments. On the network path, setUiData is
        // called from the success callback in getData.
        if (vipProBean != null)
            setUiData();
        return dialog;
    }

    private void initListen() {
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Submit only closes the dialog. No cart request is sent and no callback is
                // invoked here.
                dismiss();
            }
        });
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Non-numeric text is ignored. The decrement is clamped at 1, so "1" becomes 0 and
                // is written back as 1.
                if (MyString.isNumeric(countEdit.getText().toString())) {
                    int num = Integer.valueOf(countEdit.getText().toString()) - 1;
                    countEdit.setText(String.valueOf(Math.max(num, 1)));
                    // The text was just replaced, so the cursor is moved back to its end.
                    countEdit.setSelection(countEdit.getText().toString().length());
                }
            }
        });
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyString.isNumeric(countEdit.getText().toString())) {
                    int num = Integer.valueOf(countEdit.getText().toString()) + 1;
                    // Math.min(int, long) yields a long. With maxCount 9999999, the text "9999999"
                    // becomes 10000000 and is written back as 9999999.
                    countEdit.setText(String.valueOf(Math.min(num, maxCount)));
                    countEdit.setSelection(countEdit.getText().toString().length());
                }
            }
        });

        countEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (MyString.isNumeric(s.toString())) {
                }
            }
        });
    }

    /**
     * Requires vipProBean to be non-null and the views from onCreateDialog to exist, because every
     * step writes into them.
     */
    private void setUiData() {
        vipId = vipProBean.getVipProduct().getId();
        propertyList = vipProBean.getVipProductPropertySkuList();
        vipTitileTv.setText(vipProBean.getVipProduct().getTitle());
        orderStockInstructionTv.setText(orderStockInstruction);
        if (!TextUtils.isEmpty(unitConversion)) {
            // The conversion value is wrapped in a note saying that purchases must be in multiples
            // of it. An empty value leaves the view as the layout defines it.
            unitConversionTv.setText(String.format("(必须按%s的倍数购买)", unitConversion));
        }
        // Each call appends one row per SKU. guigeRv and propertyPicList are not cleared here,
        // so calling this again adds another full set.
        for (int i = 0; i < propertyList.size(); i++) {
            final VipProductDetailModel.DataBean.DetailBean.VipProductPropertySkuListBean skuBean = propertyList.get(i);

            View view = LayoutInflater.from(getActivity()).inflate(R.layout.vip_pro_cart_property_view, null, false);

            ImageView picView = view.findViewById(R.id.vip_pro_pic_iv);
            // Only pictures longer than 8 characters are shown and collected. Because of this,
            // indices in propertyPicList can differ from indices in propertyList.
            if (!TextUtils.isEmpty(skuBean.getPicture()) && skuBean.getPicture().length() > 8) {
                propertyPicList.add(skuBean.getPicture());
                picView.setVisibility(View.VISIBLE);
                Glide.with(x.app()).load(MyString.getGlideUrl(skuBean.getPicture())).centerCrop()
                        .placeholder(R.drawable.default_pic_loading)
                        .into(picView);
                // Swapping the top image also records this SKU's URL and sets the flag. A later
                // tap on the top image then opens the SKU gallery at this picture.
                picView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        topProImgChange = true;
                        topProImgCurrentUrl = skuBean.getPicture();
                        Glide.with(x.app()).load(MyString.getGlideUrl(skuBean.getPicture())).centerCrop()
                                .placeholder(R.drawable.default_pic_loading)
                                .into(topProimg);
                    }
                });
            } else {
                picView.setVisibility(View.GONE);
            }

            TextView titleTv = view.findViewById(R.id.vip_pro_title_tv);
            titleTv.setText(skuBean.getPropertyNames());

            TextView priceTv = view.findViewById(R.id.vip_pro_price_tv);
            priceTv.setText(MyString.getRmbString(skuBean.getPrice()));

            EditText countEt = (EditText) view.findViewById(R.id.vip_pro_count_et);
            countEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Numeric text is stored as the SKU's current count. Anything else, including
                    // an emptied field, is replaced with "0", which re-enters this watcher as
                    // numeric and sets the count to 0.
                    if (MyString.isNumeric(s.toString())) {

                        skuBean.setCurrentCount(Integer.parseInt(s.toString()));
                    } else {
                        countEt.setText("0");
                    }
                }
            });

            guigeRv.addView(view);
        }

        // The top image starts as the main product picture. Its URL is recorded so the viewer
        // shows it when no thumbnail has been tapped.
        Glide.with(x.app()).load(MyString.getGlideUrl(vipProBean.getVipProduct().getPicture())).centerCrop()
                .placeholder(R.drawable.default_pic_loading)
                .into(topProimg);

        topProImgCurrentUrl = vipProBean.getVipProduct().getPicture();

        topProimg.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // After a thumbnail tap, the gallery holds all SKU pictures and the index is the
                // last position whose URL equals the current one. For [a, b, a] with a current,
                // the index is 2.
                int selectIndex = 0;

                ArrayList<String> arrayList = new ArrayList<>();
                if (topProImgChange) {
                    for (int i = 0; i < propertyPicList.size(); i++) {
                        if (propertyPicList.get(i).equals(topProImgCurrentUrl)) {
                            selectIndex = i;
                        }
                        arrayList.add(MyString.toSelecctImagPath(propertyPicList.get(i)));
                    }
                }
                // This covers two cases: no thumbnail was tapped, or no SKU picture passed the
                // length check. The gallery is then just the current URL, opened at index 0.
                if (arrayList.size() == 0) {
                    arrayList.add(MyString.toSelecctImagPath(topProImgCurrentUrl));
                }
                if (arrayList.size() > 0) {
                    // The viewer receives the path list and the start index, and the host activity
                    // slides the new screen in from the side.
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    intent.putStringArrayListExtra("thisPicUrl", arrayList);
                    intent.putExtra("number", selectIndex);
                    intent.putExtra("isSDCard", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_left_in,
                            R.anim.push_left_out);
                }
            }
        });

    }


    /**
     * 高亮选中的规格，并将顶部图片切换为该规格图片
     */
    private void setPropertyView(String pos) {
        // pos is a row position. Each row must carry a tag whose text is an integer, and child i
        // must line up with propertyList entry i. A non-numeric pos instead calls setUiData, which
        // appends rows.
        if (MyString.isNumeric(pos)) {
            int position = Integer.valueOf(pos);
            int len = guigeRv.getChildCount();
            for (int i = 0; i < len; i++) {
                View view = guigeRv.getChildAt(i);
                // The row whose tag equals the position gets an orange border and title, its SKU
                // is marked checked and the top image switches to its picture. Every other row is
                // reset to gray and unchecked.
                if (position == Integer.valueOf(view.getTag().toString())) {
                    view.setBackgroundResource(R.drawable.button_orange_border);
                    TextView titleTv = view.findViewById(R.id.vip_pro_title_tv);
                    titleTv.setTextColor(ActivityCompat.getColor(x.app(), R.color.orangefont));
                    propertyList.get(i).setCheck(true);
                    Glide.with(x.app()).load(MyString.getGlideUrl(propertyList.get(i).getPicture())).centerCrop()
                            .placeholder(R.drawable.default_pic_loading)
                            .into(topProimg);
                    topProImgCurrentUrl = propertyList.get(i).getPicture();
                } else {
                    view.setBackgroundResource(R.drawable.button_border_gray);
                    TextView titleTv = view.findViewById(R.id.vip_pro_title_tv);
                    titleTv.setTextColor(ActivityCompat.getColor(x.app(), R.color.deffont));
                    propertyList.get(i).setCheck(false);
                }
            }
        } else {
            setUiData();
        }
    }

    private void getData() {
        // An empty uuid means the user is not logged in. A login prompt and LoginActivity are
        // shown, and no request is made.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }

        // With no host activity the dialog just closes.
        if (getActivity() == null) {
            dismiss();
            return;
        }
        String password = "";
        // The password is read only when the host is VipProductDetailActivity, and it is sent only
        // when non-empty.
        if (getActivity() instanceof VipProductDetailActivity) {
            password = ((VipProductDetailActivity) getActivity()).password;
        }
        String servercePath = MyString.APP_SERVER_PATH + "vip_product/detail.htm";//商城商品详情
        Map<String, Object> map = new HashMap<>();
        // The product id comes from vipId, which is set in setUiData.
        map.put("productId", vipId);
        map.put("uuid", User.uuid);
        if (!TextUtils.isEmpty(password))
            map.put("password", password);
        initXutils.Get(servercePath, map, new XutilsCallBack<String>() {


            @Override
            public void onSuccess(String reString) {
                super.onSuccess(reString);
                Logger.getLogger(getClass()).d("商品加载完全");
                try {
                    VipProductDetailModel model = JSON.parseObject(reString, VipProductDetailModel.class);
                    // Only code 0 with a non-null detail fills the UI. Other codes leave the
                    // dialog unchanged, and any exception from parsing or building rows is caught
                    // and dropped.
                    if (model != null && model.getCode() == 0) {
                        vipProBean = model.getData().getDetail();
                        if (vipProBean != null)
                            setUiData();
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors go only to the base callback, and the dialog shows no message.
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * Shows a "restricted access" alert saying the feature is not open to shop accounts. Its one
     * button only closes the alert.
     */
    private void shopNotCart() {
        new android.app.AlertDialog.Builder(getActivity())
                .setTitle("访问受限")
                .setMessage("当前功能不对商铺账号开放")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
    }

    private void addCart() {
    }

    private void hideKeyboard() {
    }
}
