/*
 * Drives a form that publishes a new VIP-priced product or edits an existing one. It collects up
 * to five images, a title, a brand and code, a metric unit, per-spec prices, a sale method, a
 * category set and rich-text detail. Picked images are watermarked on a background thread when
 * that is switched on, then uploaded one at a time, and the returned paths are stored in a
 * five-slot list shown by a drag-sortable adapter. Dialog fragments and child activities report
 * choices back through listeners and onActivityResult, and these update fields and the
 * required-item markers. On submit, checkNeedPragram gates the request, submitProData builds the
 * parameter map, checkLimitWord screens title and detail on the server, and submitData posts the
 * product; a "pid" extra makes getProData and updateUploadData prefill the form first.
 */
package com.jallatix.vip.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.db.Waterdb;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.UploadProSuccActivity;
import com.jallatix.newmangment.bean.LimitWordBean;
import com.jallatix.newmangment.bean.NewProductBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.ShopLicenseBean;
import com.jallatix.newmangment.fragment.EditProDetailFragment;
import com.jallatix.newmangment.fragment.SelectMetricDialogFragment;
import com.jallatix.newmangment.fragment.SelectSaleMethodDialogFragment;
import com.jallatix.newmangment.fragment.SelectSortDialogFragment;
import com.jallatix.newmangment.fragment.SelectSupplyDialogFragment;
import com.jallatix.newmangment.fragment.SetWaterFragment2;
import com.jallatix.newmangment.util.WaterUtils;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.PermissionFragment;
import com.jallatix.utils.StringUtil;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;
import com.jallatix.vip.bean.BaseBean;
import com.jallatix.vip.bean.VipGradeBean;
import com.jallatix.vip.bean.VipProductDetailBean;
import com.jallatix.vip.bean.VipSellPropertyRequestBean;
import com.jallatix.vip.fragment.SelectVipPriceDialogFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * The form's state lives in fields shared by click listeners, dialog callbacks and HTTP callbacks.
 * settingImgage is the only code here that starts its own thread, and it passes its results back
 * through mHandler instead of touching views or lists directly.
 */
public class VipUploadProActivity extends AliUploadVideoBaseActivity {

    private LinearLayout ll_vip_upgrade;

    //加载提示
    private LinearLayout loadView;

    //商品图
    private ImageView picVipRequestImg;

    //水印相关
    private TextView tv_vip_open_water, tv_vip_set_water;

    //标题必填提示
    private ImageView titleVipRequestImg;
    //商品描述
    private EditText titleEdit;
    /**
     * Shows the measured title length against the 60 limit, for example "12/60", and is updated on
     * every edit.
     */
    private TextView titleCountTv;

    //品牌与货号
    private EditText pingpaiEdit, huohaoEdit;
    /**
     * Holds the unit actually used: one of the fixed units, or the custom text the user typed when
     * the dialog option was "其它". submitProData sends it as "metric" or "customMetric" depending
     * on tv_metric_other.
     */
    private TextView selectMetricTv;
    /**
     * Holds the option picked in the metric dialog, which is "其它" when the unit is custom.
     * submitProData compares it with "其它" to decide which keys to send.
     */
    private TextView tv_metric_other;

    //vip价格图
    private ImageView priceVipRequestImg;
    //选择价格界面
    private TextView selectPriceTv;

    //销售方式
    private LinearLayout selectSaleMethodLayout;
    /**
     * Its text also works as state: the exact value "批量售卖" marks batch selling, which the metric
     * handler leaves untouched and submitProData checks before sending orderStockInstruction.
     */
    private TextView selectSaleMethodTv;

    //详情图
    private ImageView infoVipRequestImg;
    //编辑商品详情
    private TextView selectEditProTv;
    //选择商品分类
    private TextView selectSortProTv;
    //发布规则
    private TextView tv_rule;
    /**
     * Only mirrors the switch; UploadProductBtn reads the field, not the switch itself.
     */
    private Switch accessSwitch;//阅读发布规则
    /**
     * Starts as true, so submission is allowed until the user turns the switch off.
     */
    private boolean accessSwitchStatus = true;

    private Button uploadSubmitBtn;

    /**
     * Created in setHandler on the main thread and bound to its looper. It turns message codes 0,
     * 10 and 100 into loader hiding or calls to upLoad.
     */
    private Handler mHandler;//处理图片消息容器

    /**
     * Copied from the stored watermark row in setLocalWaterSetting. settingImgage merges text when
     * it is 0 and merges a picture for any other value; it also picks which scale mapping applies.
     */
    private int type;//0为文字水印，1为图片水印
    /**
     * 图片加水印相关属性
     */
    //水印图片源地址
    private String water_picture;
    //水印位置
    private int water_position;
    // 水印图片透明度
    private int water_pic_alpha = 255;
    //水印文字大小
    private int waterTextSize = 32;
    //水印图片比例
    private float scalePic = 1.0f;
    /**
     * 文字水印相关属性
     */
    private String waterText = "";
    /**
     * Passed to Color.parseColor for each image when text watermarks are merged, so the value
     * copied from the stored row must be a string that parseColor accepts, like the default
     * "#000000".
     */
    private String waterColor = "#000000";
    /**
     * Stays null until getWaterSetting finds a stored row whose user id matches User.userId. While
     * it is null, the toggle refuses to switch watermarking on.
     */
    private Waterdb waterdb;

    /**
     * Persisted per user in SPUtils under User.userId + "isOpenWater". It decides whether picked
     * images go through settingImgage before upload.
     */
    private boolean isOpenWater;

    //图片
    private RecyclerView imgRecyclerView;
    /**
     * Displays ImgList, which holds exactly ImgListCount (5) slots: "" marks a free slot and any
     * other value is an uploaded image path. The loops here index 0..4 and assume that size, so
     * deleting an image blanks its slot instead of removing it.
     */
    private ItemDragAdapter itemDragAdapter;
    //显示已经上传的图片
    private List<String> ImgList = new ArrayList<>();
    //图片总数量
    private int ImgListCount = 5;
    /**
     * Index of the slot the user last tapped. upLoad puts the first uploaded image there, and the
     * viewer result with request code 102 blanks that slot when the image is deleted.
     */
    private int currentId;
    //vip价格列表
    public List<VipSellPropertyRequestBean.ValuesBean> priceBean = new ArrayList<>();
    //会员等级列表
    public List<VipGradeBean.DataBean.LevelListBean> leveList = new ArrayList<>();
    /**
     * Starts as true, so UploadProductBtn can submit before checkShopLicense answers. This code
     * never sets it to false; a failed check shows a dialog that finishes the activity instead.
     */
    private boolean isShopHaveLicense = true;

    //获取到的图片
    private List<String> ImgUploadList = new ArrayList<>();
    //销售方式类，转成json
    private SaleMethodBean saleMethodBean;
    /**
     * definetype is a comma-separated category list from the sort dialog or the loaded product.
     * proDetail is the rich-text detail from the editor or the loaded product, and it is sent as
     * "introduction".
     */
    private String definetype, proDetail;

    //商品id
    private String pId;

    /**
     * Stays "" until getNewproductId receives a code-0 response. It is sent with each image upload
     * and passed to the price dialog and the detail editor, so those can see an empty id if they
     * are used before the response arrives.
     */
    private String newProductId = "";

    /**
     * Order matters: the handler must exist before any upload or watermark message. initView may
     * start getProData, whose callback later runs on the main thread and writes ImgList slots 0 to
     * 4. By then initImage4 has created those five slots, because onCreate finishes before any
     * callback can run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_upload_product);
        // A non-empty "pid" switches the screen into edit mode. It is also sent back as "id" on
        // submit, and it is null for a new product.
        pId = getIntent().getStringExtra("pid");
        setHandler();
        initView();
        initImage4();
        checkShopLicense();
        getNewproductId();
    }

    /**
     * Binds views and wires every form control. Each listener either opens a dialog or activity
     * whose callback writes a field and a label, or updates the required-item markers that
     * checkNeedPragram reads later.
     */
    private void initView() {
        ll_vip_upgrade = findViewById(R.id.ll_vip_upgrade);
        loadView = findViewById(R.id.loading_view);

        picVipRequestImg = findViewById(R.id.upload_vip_pro_pic_request_img);

        tv_vip_open_water = findViewById(R.id.tv_vip_open_water);
        tv_vip_set_water = findViewById(R.id.tv_vip_set_water);

        titleVipRequestImg = findViewById(R.id.upload_vip_pro_title_request_img);
        titleEdit = findViewById(R.id.upload_vip_edit_pro_title);
        titleCountTv = findViewById(R.id.upload_vip_edit_pro_count);
        pingpaiEdit = findViewById(R.id.upload_vip_edit_pro_pingpai);
        huohaoEdit = findViewById(R.id.upload_vip_edit_pro_huohao);
        selectMetricTv = findViewById(R.id.select_vip_metric_tv);

        tv_metric_other = findViewById(R.id.tv_metric_other);

        priceVipRequestImg = findViewById(R.id.upload_vip_pro_price_request_img);
        selectPriceTv = findViewById(R.id.select_vip_price_tv);
        selectSaleMethodLayout = findViewById(R.id.select_vip_sale_method_layout);
        selectSaleMethodTv = findViewById(R.id.select_vip_sale_method_tv);

        infoVipRequestImg = findViewById(R.id.upload_vip_pro_info_request_img);
        selectEditProTv = findViewById(R.id.select_vip_edit_pro_tv);
        selectSortProTv = findViewById(R.id.select_vip_sort_pro_tv);
        tv_rule = findViewById(R.id.tv_rule);
        accessSwitch = findViewById(R.id.upload_switch_agreement);
        uploadSubmitBtn = findViewById(R.id.upload_vip_submit_btn);

        // checkNeedPragram treats a field as complete only when its marker is in these exact
        // states (GONE for picture, price and detail, INVISIBLE for the title), so these
        // visibility values have to stay consistent with that check.
        picVipRequestImg.setVisibility(View.GONE);
        titleVipRequestImg.setVisibility(View.INVISIBLE);
        priceVipRequestImg.setVisibility(View.GONE);
        infoVipRequestImg.setVisibility(View.GONE);

        TextView titleTv = findViewById(R.id.layout_top_title);
        titleTv.setText("发布商品");
        // 如果是编辑
        if (null != pId && pId.length() != 0) {
            getProData();
        }

        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                accessSwitchStatus = b;
            }
        });

        // Reads the per-user watermark toggle; false is the default when nothing is stored.
        isOpenWater = (boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();
        //获取本地水印设置
        getWaterSetting();
        // Turning the toggle on needs a stored watermark row. Without one only a hint is shown,
        // and neither the flag nor the preference changes.
        tv_vip_open_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == waterdb) {
                    DefaultToast.shortToast(x.app(),"请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                }else{
                    isOpenWater = !isOpenWater;
                    SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                    refreshWaterButton();
                }
            }
        });
        tv_vip_set_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The watermark editor reports "success" through the single-argument callback, and
                // the stored settings are then read again so later picks use the new values.
                // setToSave(false) is set before showing it.
                SetWaterFragment2 setWaterFragment = new SetWaterFragment2();
                setWaterFragment.setToSave(false);
                setWaterFragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                setWaterFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                        if(TextUtils.equals("success",s)){
                            //重新读取水印设置
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String s, String pId) {

                    }
                });
            }
        });
        //商品描述
        titleEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Lengths come from StringUtil.getTextLength on the whole current text and the
                // whole insertion, not on the replaced range. Input is dropped when the field
                // already measures 60 or more. When the field is empty, an oversized insertion
                // such as a paste is cut by getTextResultByLength to 60. Any other insertion falls
                // through to the accepting return.
                if (StringUtil.getTextLength(dest.toString()) + StringUtil.getTextLength(source.toString()) > 60) {
                    if (StringUtil.getTextLength(dest.toString()) >= 60) {
                        return "";
                    } else {
                        if (StringUtil.getTextLength(dest.toString()) == 0) {
                            return StringUtil.getTextResultByLength(source.toString(), 60);
                        }
                    }
                }
                // Returning null tells the InputFilter to accept the source text unchanged.
                return null;
            }
        }});
        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The title marker is hidden only for measured lengths from 6 to 60. For example,
                // a 4-unit title shows the marker and the counter reads "4/60".
                int length = StringUtil.getTextLength(editable.toString());
                if (length >= 6 && length <= 60) {
                    titleVipRequestImg.setVisibility(View.INVISIBLE);
                } else {
                    titleVipRequestImg.setVisibility(View.VISIBLE);
                }
                titleCountTv.setText(StringUtil.getTextLength(editable.toString()) + "/60");
            }
        });
        //选择计量单位
        selectMetricTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog receives the current option and the current unit text, so it can
                // pre-select "其它" together with the custom unit.
                SelectMetricDialogFragment selectMetricDialogFragment = new SelectMetricDialogFragment();
                selectMetricDialogFragment.setSelectString(tv_metric_other.getText().toString());
                selectMetricDialogFragment.setOtherMetric(selectMetricTv.getText().toString());
                selectMetricDialogFragment.show(getSupportFragmentManager(), SelectMetricDialogFragment.class.getSimpleName());
                selectMetricDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                        tv_metric_other.setText(s);

                        // For "其它", the custom unit typed in the dialog is shown and drives the
                        // sale label. For a fixed unit such as "件", both labels use it, giving
                        // "按件售卖", unless batch selling is active.
                        if ("其它".equals(s)) {
                            if (!"批量售卖".equals(selectSaleMethodTv.getText().toString())) {
                                selectSaleMethodTv.setText("按" + selectMetricDialogFragment.getOtherMetric() + "售卖");
                            }
                            selectMetricTv.setText(selectMetricDialogFragment.getOtherMetric());
                        } else {
                            if (!"批量售卖".equals(selectSaleMethodTv.getText().toString())) {
                                selectSaleMethodTv.setText("按" + s + "售卖");
                            }
                            selectMetricTv.setText(s);
                        }
                    }

                    @Override
                    public void onDialogClick(String s, String pId) {

                    }
                });
            }
        });
        //计量单位end---------

        //商品价格
        selectPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price dialog gets the pre-fetched product id. On confirm it returns a
                // summary label, the per-spec values and the member levels.
                SelectVipPriceDialogFragment selectVipPriceDialogFragment = new SelectVipPriceDialogFragment();
                selectVipPriceDialogFragment.setNewProductId(newProductId);
                selectVipPriceDialogFragment.show(getSupportFragmentManager(), SelectVipPriceDialogFragment.class.getSimpleName());
                selectVipPriceDialogFragment.setOnItemClickListener(new SelectVipPriceDialogFragment.OnItemClickListener() {
                    @Override
                    public void onItemClick(String price, List<VipSellPropertyRequestBean.ValuesBean> list, List<VipGradeBean.DataBean.LevelListBean> listBeans) {
                        // Clearing before addAll makes each dialog result replace the previous
                        // specs and levels instead of appending to them. The markers are then
                        // re-evaluated.
                        priceBean.clear();
                        leveList.clear();
                        priceBean.addAll(list);
                        leveList.addAll(listBeans);
                        selectPriceTv.setText(price);
                        checkNeedPragram();
                    }
                });
            }
        });
        //商品价格end---------
        //销售方式
        selectSaleMethodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the current sale label, the previous batch settings and the
                // chosen unit. The unit matters because the per-unit option is labelled with it.
                SelectSaleMethodDialogFragment selectSaleMethodDialogFragment = new SelectSaleMethodDialogFragment();
                selectSaleMethodDialogFragment.setSelectString(selectSaleMethodTv.getText().toString());
                selectSaleMethodDialogFragment.setSaleMethodBean(saleMethodBean);
                //选择的计量单位传到销售方式
                selectSaleMethodDialogFragment.setMetricStr(selectMetricTv.getText().toString());
                selectSaleMethodDialogFragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                selectSaleMethodDialogFragment.setOnDialogSaleListener(new SelectSaleMethodDialogFragment.OnDialogSaleListener() {
                    @Override
                    public void onDialogSaleClick(String result, SaleMethodBean data) {
                        // The label, together with saleMethodBean, decides whether submitProData
                        // sends orderStockInstruction.
                        selectSaleMethodTv.setText(result);
                        saleMethodBean = data;
                    }
                });
            }
        });
        //销售方式end---------

        //编辑商品详情--富文本编辑
        selectEditProTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Started for result with request code 10020; onActivityResult reads the "detail"
                // extra back into proDetail. The current detail and product id are passed in so
                // editing continues from the existing text.
                Intent intent = new Intent(VipUploadProActivity.this, EditProDetailFragment.class);
                intent.putExtra("detail", proDetail);
                intent.putExtra("newProductId", newProductId);
                intent.putExtra("uType", "vip");
                startActivityForResult(intent, 10020);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        //end------------
        //选择商品分类
        selectSortProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is seeded with the current category list so earlier selections stay
                // checked.
                SelectSortDialogFragment selectSortDialogFragment = new SelectSortDialogFragment();
                selectSortDialogFragment.setSelectString(definetype);
                selectSortDialogFragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());
                selectSortDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                    }

                    @Override
                    public void onDialogClick(String s, String p) {
                        // Only the two-argument callback carries the chosen list; the
                        // single-argument one is left empty.
                        definetype = p;
                        if (definetype != null && definetype.length() > 0) {
                            // The label counts the entries in the list, so "12,40,7" shows
                            // "已选择3个分类". A null or empty value resets it to "请选择".
                            String[] ss = definetype.split(",");
                            selectSortProTv.setText("已选择" + ss.length + "个分类");
                        } else {
                            selectSortProTv.setText("请选择");
                        }
                    }
                });
            }
        });
        //选择商品分类end------------
        //发布规则
        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publishing rules page in the in-app web view.
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://h.shop.example/doc/pubProDoc.html");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

            }
        });
        //发布规则end-------------
        //发布商品
        uploadSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // A null view is passed; UploadProductBtn does not read its parameter.
                UploadProductBtn(null);
            }
        });
        //发布商品end-------------
    }

    /**
     * Sets up the horizontal image strip: five blank slots, tap to pick or view, a delete icon per
     * filled slot, and drag-to-reorder on the shared ImgList.
     */
    private void initImage4() {
        imgRecyclerView = findViewById(R.id.upload_vip_img_recy);
        imgRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags = 0;
                // The horizontal LinearLayoutManager set above makes left and right the drag
                // directions.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                // A swipe flag of 0 turns swipe-to-dismiss off, so onSwiped is never used.
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int i = viewHolder.getAdapterPosition();
                int iPos = target.getAdapterPosition();
                String iItem = itemDragAdapter.getData().get(i);
                String iPosItem = itemDragAdapter.getData().get(iPos);
                //空位不能拖拽，也不能作为交换目标
                if (iItem.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                } else if (iPosItem.length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }

                // Adjacent swaps move the dragged item while keeping the order of the others.
                // Moving index 0 to 3 in [A,B,C,D,""] swaps (0,1), (1,2) and (2,3), giving
                // [B,C,D,A,""]. This is the same change notifyItemMoved(0, 3) describes.
                if (i < iPos) {
                    for (int position = i; position < iPos; position++) {
                        Collections.swap(ImgList, position, position + 1);
                    }
                } else {
                    for (int position = i; position > iPos; position--) {
                        Collections.swap(ImgList, position, position - 1);
                    }
                }
                itemDragAdapter.notifyItemMoved(i, iPos);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        touchHelper.attachToRecyclerView(imgRecyclerView);
        // Fills the five blank slots before the adapter is created, so every slot exists from the
        // start.
        for (int i = 0; i < ImgListCount; i++) {
            ImgList.add("");
        }
        itemDragAdapter = new ItemDragAdapter(ImgList);
        imgRecyclerView.setAdapter(itemDragAdapter);
        itemDragAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                return false;
            }
        });
        itemDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A value longer than five characters counts as an uploaded path and opens the
                // viewer (request code 102). Anything else, including "", starts image picking for
                // this slot.
                currentId = position;
                if (ImgList.get(currentId) != null && ImgList.get(currentId).length() > 5) {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(ImgList.get(currentId));
                    intent.putExtra("thisPicUrl", list);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", false);
                    startActivityForResult(intent, 102);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    selectImage();
                }
            }
        });
        itemDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Blanking the slot keeps the list at five entries. Only this slot is redrawn,
                // which hides its delete icon.
                if (view.getId() == R.id.iv_delete) {
                    ImgList.set(position, "");
                    itemDragAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    /**
     * Image picking needs the read permissions that PermissionConfigTarget33 lists for images.
     * When they are missing, the system request is made with code 1000 and an explanation fragment
     * is shown. Either the fragment's onAccess or a fully granted result in
     * onRequestPermissionsResult leads to updateSlectPhoto.
     */
    private void selectImage() {
        String[] permissionsArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
        if (!PermissionUtils.checkPermissionsGroup(this, permissionsArray)) {
            PermissionFragment permissionFragment = new PermissionFragment("优选商户版需要申请访问相册权限", "从相册中选取图片并上传。" +
                    "拒绝或取消授权不影响使用其他服务", "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能", permissionsArray, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    updateSlectPhoto();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(this, permissionsArray, 1000);
            permissionFragment.show(getSupportFragmentManager(), "permissionFragment");

        } else {
            updateSlectPhoto();
        }
    }

    /**
     * Code 2000 results belong to dialog fragments and are passed to each BaseDialogFragment
     * currently attached. All other codes end in a local "permission_change" broadcast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2000) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) fragment).requestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } else {
            boolean isAllGranted = true;
            // Only code 1000, the album request from selectImage, is checked. It opens the picker
            // when every requested permission was granted.
            if (requestCode == 1000) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    updateSlectPhoto();
                }
            }
            // isAllGranted is true for codes other than 1000, because only the 1000 branch can
            // clear it.
            Intent intent = new Intent();
            intent.setAction("permission_change");
            intent.putExtra("isAllGranted", isAllGranted);
            LocalBroadcastManager.getInstance(VipUploadProActivity.this).sendBroadcast(intent);
        }
    }

    /**
     * Opens the picker limited to the number of free slots, then uploads the chosen paths, either
     * directly or through the watermark thread.
     */
    private void updateSlectPhoto() {
        // The free-slot count is the total minus the filled slots. With slots 0 and 3 filled,
        // selectLength is 5 − 2 = 3.
        int selectLength = ImgListCount;
        for (int i = 0; i < ImgListCount; i++) {
            if (ImgList.get(i).length() > 0) {
                selectLength--;
            }
        }
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder().setShowCamera(true).setMaxSize(selectLength).setMultiSelect(true).setCompress(true).build();
        uploadSelectUtils.setSelectCallBack(this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> pathList) {
                // A null or empty result, such as a cancelled picker, does nothing; the loader is
                // shown only when there is something to upload.
                if (null != pathList && pathList.size() != 0) {
                    DefaultToast.shortToast(VipUploadProActivity.this, "图片上传中...");
                    loadView.setVisibility(View.VISIBLE);
                    // Watermarking reads bitmaps and writes files, so it runs off the main thread
                    // and returns through mHandler. Without watermarking, the paths are wrapped as
                    // files and uploaded directly.
                    if (isOpenWater) {
                        settingImgage(pathList);
                    } else {
                        List<File> fileList = new ArrayList<>();
                        int size = pathList.size();
                        for (int i = 0; i < size; i++) {
                            fileList.add(new File(pathList.get(i)));
                        }
                        upLoad(fileList, true);
                    }
                }
            }
        });
    }

    // 获取多张图片,需要加水印
    private void settingImgage(final List<String> pathList) {
        // Runs on a new thread and reads the watermark fields as they stand when each image is
        // merged. The result list keeps the picking order and is posted with code 100, so upLoad
        // runs back on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> mergeResults = new ArrayList<>();
                int size = pathList.size();
                if (type == 0) {
                    for (int i = 0; i < size; i++) {
                        // Text mode uses the stored text, colour, size and position. The 1.0f
                        // scale and 255 alpha passed here are fixed, so the stored alpha and scale
                        // affect only picture watermarks.
                        mergeResults.add(WaterUtils.saveBitmapToFile(WaterUtils.mergeText(pathList.get(i), waterText, Color.parseColor(waterColor), waterTextSize, 1.0f, 255, water_position), pathList.get(i)));
                    }
                } else {
                    for (int i = 0; i < size; i++) {
                        mergeResults.add(WaterUtils.saveBitmapToFile(WaterUtils.mergeImage(pathList.get(i), water_picture, scalePic, water_pic_alpha, water_position), pathList.get(i)));
                    }
                }
                Message mg = mHandler.obtainMessage();
                mg.what = 100;
                mg.obj = mergeResults;
                mHandler.sendMessage(mg);
            }
        }).start();
    }

    // 设置处理图片消息容器
    private void setHandler() {
        // Codes: 0 hides the loader, 10 uploads a single File from msg.obj, and 100 uploads the
        // List of File produced by settingImgage. Any other code is ignored.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    loadView.setVisibility(View.GONE);
                } else if (msg.what == 10) {
                    List<File> fileList = new ArrayList<>();
                    fileList.add((File) msg.obj);
                    upLoad(fileList, true);
                } else if (msg.what == 100) {
                    List<File> fileList = new ArrayList<>();
                    fileList = (List<File>) msg.obj;
                    upLoad(fileList, true);
                }
            }
        };
    }

    /**
     * Uploads the files one request at a time, removing the head file after each success and
     * recursing until the list is empty. The list is changed in place, so callers must pass a list
     * that nothing else reads.
     */
    private void upLoad(final List<File> fileList, final boolean isFirst) {
        if (null != fileList && fileList.size() != 0) {
            loadView.setVisibility(View.VISIBLE);
            Map<String, Object> map = new HashMap<String, Object>();
            // Each request carries only the head file, plus the draft product id, the session uuid
            // and the "vip" type.
            map.put("file", fileList.get(0));
            map.put("productId", newProductId);
            map.put("uuid", User.uuid);
            map.put("type", "vip");
            map.put("waterflag", "");
            String urlPath = MyString.getNewUploadUrl() + "upload/product_img";
            XUtilsHttp.UpLoadFile(urlPath, map, new org.xutils.common.Callback.ProgressCallback<String>() {

                @Override
                public void onStarted() {
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                }

                @Override
                public void onSuccess(String result) {
                    com.jallatix.utils.Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 1 means success, and data holds the stored image path.
                    if (resultBean.getCode() == 1) {
                        String path = resultBean.getData();
                        //首张放在点击的位置，其余依次填入空位
                        if (!isFirst) {
                            for (int i = 0; i < ImgListCount; i++) {
                                if (ImgList.get(i).length() == 0) {
                                    ImgList.set(i, path);
                                    itemDragAdapter.notifyItemChanged(i);
                                    break;
                                }
                            }
                        } else {
                            ImgList.set(currentId, path);
                            itemDragAdapter.notifyItemChanged(currentId);
                        }
                        // Dropping the head file before recursing moves the next file to index 0.
                        // The loader and the picture marker are cleared only after the last file.
                        fileList.remove(0);
                        if (fileList.size() == 0) {
                            picVipRequestImg.setVisibility(View.GONE);
                            loadView.setVisibility(View.GONE);
                        } else {
                            upLoad(fileList, false);
                        }
                    } else {
                        // A non-1 code ends the chain, so the remaining files in this batch are
                        // not uploaded.
                        loadView.setVisibility(View.GONE);
                        DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Toasts and view changes are skipped once the activity is finishing or
                    // destroyed. The message tells a network problem apart from other failures by
                    // using MyIo.isConnect.
                    if (!isFinishing() && !isDestroyed()) {
                        if (MyIo.isConnect(x.app())) {
                            DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                        } else {
                            DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                        }
                        loadView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }

                @Override
                public void onWaiting() {
                }
            });

        }
    }


    /**
     * Shows the toggle state as a right-hand drawable: the selected track when on, the normal
     * track when off.
     */
    private void refreshWaterButton() {
        if (isOpenWater) {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_selected);
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set first
            // or the drawable is not drawn at its size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_vip_open_water.setCompoundDrawables(null, null, drawable, null);
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.switch_track_bg_normal);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_vip_open_water.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Reads every stored watermark row and applies the rows that belong to the current user. On a
     * DbException the trace is printed and the previous watermark fields stay as they were.
     */
    private void getWaterSetting() {
        DbManager db = initXutils.initDB("water_new.db");
        try {
            // 查询信息
            List<Waterdb> waterdbList = db.selector(Waterdb.class).findAll();
            if (waterdbList != null && waterdbList.size() > 0) {
                for (int i = 0; i < waterdbList.size(); i++) {
                    // The loop does not stop at a match, so when several rows share the user id,
                    // the last one ends up in waterdb and its values win.
                    if (User.userId.equals(waterdbList.get(i).getUserid())) {
                        this.waterdb = waterdbList.get(i);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies the stored row into the merge parameters. Percent values of 100, 75, 50 and 25 are
     * mapped to concrete numbers; other values, and a stored 0, keep the current ones.
     */
    private void setLocalWaterSetting() {
        if (waterdb != null) {
            type = waterdb.getType();
            // 如果获取到设置文字水印的值,且不为空
            if (!TextUtils.isEmpty(waterdb.getTextContent())) {
                waterText = waterdb.getTextContent();
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            //获取之前设置的水印位置
            water_position = waterdb.getPosition();
            waterColor = waterdb.getColor();
            //获取水印图片透明度
            if (waterdb.getAlpha() != 0) {
                switch (waterdb.getAlpha()) {
                    case 100:
                        water_pic_alpha = 255;
                        break;
                    case 75:
                        water_pic_alpha = 191;
                        break;
                    case 50:
                        water_pic_alpha = 127;
                        break;
                    case 25:
                        water_pic_alpha = 63;
                        break;
                    default:
                        break;
                }
            }
            //获取文字大小或图片大小
            if (waterdb.getScale() != 0) {
                int scale = waterdb.getScale();
                if (type == 0) {
                    switch (scale) {
                        case 100:
                            waterTextSize = 32;
                            break;
                        case 75:
                            waterTextSize = 24;
                            break;
                        case 50:
                            waterTextSize = 16;
                            break;
                        case 25:
                            waterTextSize = 8;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (scale) {
                        case 100:
                            scalePic = 1.0f;
                            break;
                        case 75:
                            scalePic = 0.75f;
                            break;
                        case 50:
                            scalePic = 0.5f;
                            break;
                        case 25:
                            scalePic = 0.25f;
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail editor result (request code 10020). A blank or missing "detail" clears the label,
        // and the markers are re-evaluated either way.
        if (requestCode == 10020 && data != null) {//商品详情编辑返回
            proDetail = data.getStringExtra("detail");
            if (proDetail != null && proDetail.trim().length() > 0) {
                selectEditProTv.setText("已编辑");
            } else {
                selectEditProTv.setText("");
            }
            checkNeedPragram();
        } else if (requestCode == 102 && data != null) {//图片查看后的返回
            // The viewer reports deletion with the "delete" extra, and the slot that opened it is
            // blanked.
            if (data.getBooleanExtra("delete", false)) {
                ImgList.set(currentId, "");
                itemDragAdapter.notifyItemChanged(currentId);
            }
        }
    }

    /**
     * Asks the server whether the shop has a verified licence. Code 0 with the flag set allows
     * publishing. Any other answer shows a blocking dialog with the server message, and that
     * dialog finishes the activity.
     */
    private void checkShopLicense() {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "login/product/checkShopLicense.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    ShopLicenseBean shopLicenseBean = JSON.parseObject(result, ShopLicenseBean.class);
                    if (shopLicenseBean.getCode() == 0 && shopLicenseBean.getData().isCheckShopLicense()) {
                        isShopHaveLicense = shopLicenseBean.getData().isCheckShopLicense();
                    } else {
                        // Touching outside does not close the dialog. Its only button leads to
                        // licence verification, and dismissing it by any route closes this screen
                        // through the listener below.
                        final Dialog dongdong = new Dialog(VipUploadProActivity.this, R.style.dialog);
                        View renzheng = LayoutInflater.from(VipUploadProActivity.this).inflate(R.layout.alterdialog_renzheng, null);
                        dongdong.setContentView(renzheng);
                        dongdong.setCanceledOnTouchOutside(false);
                        Button aler_shoe_pic_btn = (Button) renzheng.findViewById(R.id.alterDialog_sureButton);
                        TextView alter_dialog_title = (TextView) renzheng.findViewById(R.id.alter_dialog_title);
                        TextView alter_dialog_content = (TextView) renzheng.findViewById(R.id.alter_dialog_content);
                        alter_dialog_title.setText("提示");
                        alter_dialog_content.setText(shopLicenseBean.getMessage());
                        aler_shoe_pic_btn.setText("立即认证营业执照");
                        aler_shoe_pic_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dongdong.dismiss();
                                Intent intent = new Intent(VipUploadProActivity.this, BusinessActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                finish();
                            }
                        });
                        dongdong.show();
                        dongdong.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Parse failures, such as a body that does not match ShopLicenseBean, are
                    // printed and leave publishing allowed.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    /**
     * Builds ImgUploadList from ImgList with the filled paths moved forward and "" padding up to
     * five entries. For example ["", a, "", b, ""] becomes [a, b, "", "", ""]. After this, index 0
     * is empty only when no image exists, and indices 0 to 4 can always be read.
     */
    private void setSmallpic() {
        ImgUploadList.clear();
        for (int i = 0; i < ImgListCount; i++) {
            if (ImgList.get(i).length() > 0) {
                ImgUploadList.add(ImgList.get(i));
            }
        }
        int num = ImgUploadList.size();
        for (int i = num; i < ImgListCount; i++) {
            ImgUploadList.add("");
        }
    }

    /**
     * 提交数据：发布新商品和编辑老商品
     */
    public void UploadProductBtn(View view) {
        // Submission needs the rules switch on and the licence flag still true. When the flag is
        // false, the click does nothing and shows no message.
        if (!accessSwitchStatus) {
            DefaultToast.shortToast(x.app(), "请先同意优选商品发布规则！");
            return;
        }
        if (isShopHaveLicense) {
            submitProData();
        }
    }

    /**
     * Sets each required-item marker and returns true only when all four are in their cleared
     * state. It is called after price, detail and load changes to refresh the markers, and on
     * submit as the gate.
     */
    private boolean checkNeedPragram() {
        // ImgUploadList is filled only by setSmallpic. Before the first submit it is empty, so
        // this check hides the picture marker until a submit rebuilds the list.
        if (ImgUploadList.size() > 0 && ImgUploadList.get(0).length() == 0) {
            picVipRequestImg.setVisibility(View.VISIBLE);
        } else {
            picVipRequestImg.setVisibility(View.GONE);
        }
        // The lower bound counts trimmed characters, while the upper bound uses
        // StringUtil.getTextLength, the same measure as the input filter.
        if (titleEdit.getText().toString().trim().length() >= 6 && StringUtil.getTextLength(titleEdit.getText().toString()) <= 60) {
            titleVipRequestImg.setVisibility(View.INVISIBLE);
        } else {
            titleVipRequestImg.setVisibility(View.VISIBLE);
        }
        // Every spec needs a base price. When more than one member level exists, each spec also
        // needs a custom VIP price map with at least levels − 1 entries and no empty value. Once
        // shown, the marker is not hidden again inside this loop, so a later spec cannot clear it.
        if (priceBean != null && priceBean.size() != 0) {
            priceVipRequestImg.setVisibility(View.GONE);
            for (int i = 0; i < priceBean.size(); i++) {
                if (TextUtils.isEmpty(priceBean.get(i).getPrice())) {
                    priceVipRequestImg.setVisibility(View.VISIBLE);
                    break;
                }
                if (leveList.size() > 1) {
                    //会员价未输入
                    if (null == priceBean.get(i).getCustomVIPPrice() || priceBean.get(i).getCustomVIPPrice().size() == 0) {
                        priceVipRequestImg.setVisibility(View.VISIBLE);
                        break;
                    }
                    // With three levels, at least two custom prices are needed, so a map with one
                    // entry shows the marker.
                    if (priceBean.get(i).getCustomVIPPrice().size() < leveList.size() - 1) {
                        priceVipRequestImg.setVisibility(View.VISIBLE);
                        break;
                    }
                    // This break ends only the scan of the current spec's values; the outer loop
                    // goes on, but the marker has already been shown.
                    for (String s : priceBean.get(i).getCustomVIPPrice().values()) {
                        if (TextUtils.isEmpty(s)) {
                            priceVipRequestImg.setVisibility(View.VISIBLE);
                            break;
                        }
                    }

                }
            }
        } else {
            priceVipRequestImg.setVisibility(View.VISIBLE);
        }
        if (proDetail != null && proDetail.trim().length() >= 1) {
            infoVipRequestImg.setVisibility(View.GONE);
        } else {
            infoVipRequestImg.setVisibility(View.VISIBLE);
        }
        // The title marker is compared with INVISIBLE and the others with GONE, matching the
        // states each check sets for a complete field.
        if (picVipRequestImg.getVisibility() == View.GONE && titleVipRequestImg.getVisibility() == View.INVISIBLE && priceVipRequestImg.getVisibility() == View.GONE && infoVipRequestImg.getVisibility() == View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A single map reused by every submit attempt. Keys that are not always written are removed in
     * submitProData so values from an earlier attempt are not sent again.
     */
    Map<String, Object> submitmap = new HashMap<String, Object>();

    //发布商品请求
    private void submitProData() {
        // Checks connectivity and login, compacts the images, validates, then builds the request.
        // It ends by showing the loader and handing the map to checkLimitWord instead of posting
        // directly.
        if (!MyIo.isConnect(this)) {
            DefaultToast.shortToast(x.app(), "请检查网络连接是否正常");
            return;
        }
        submitmap.put("uuid", User.uuid);
        // The uuid is put into the map before this check; an empty uuid sends the user to login
        // and nothing is posted.
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The compacting must come before validation and before smallpic1–5 are read, because both
        // use ImgUploadList.
        setSmallpic();

        if (checkNeedPragram() == false) {
            DefaultToast.shortToast(x.app(), "必填项未完善！");
            return;
        }
        // After setSmallpic, indices 0 to 4 always exist, so these five reads cannot go out of
        // range.
        submitmap.put("smallpic1", ImgUploadList.get(0));
        submitmap.put("smallpic2", ImgUploadList.get(1));
        submitmap.put("smallpic3", ImgUploadList.get(2));
        submitmap.put("smallpic4", ImgUploadList.get(3));
        submitmap.put("smallpic5", ImgUploadList.get(4));
        submitmap.put("title", titleEdit.getText().toString());
        // Optional keys are cleared first, so a brand or code emptied since the last attempt is
        // left out rather than sent with its old value.
        submitmap.remove("brand");
        submitmap.remove("goodscode");
        submitmap.remove("customMetric");
        submitmap.remove("orderStockInstruction");
        if (pingpaiEdit.getText().toString().length() > 0) {
            submitmap.put("brand", pingpaiEdit.getText().toString());
        }
        if (huohaoEdit.getText().toString().length() > 0) {
            submitmap.put("goodscode", huohaoEdit.getText().toString());
        }
        if (definetype != null) {
            submitmap.put("definetype", definetype);
        }
        submitmap.put("introduction", proDetail);
        // For a custom unit, "metric" is the literal "其它" and "customMetric" carries the typed
        // unit. Otherwise only "metric" is sent, with the chosen unit.
        if ("其它".equals(tv_metric_other.getText().toString())) {
            submitmap.put("metric", tv_metric_other.getText().toString());
            submitmap.put("customMetric", selectMetricTv.getText().toString());
        } else {
            submitmap.put("metric", selectMetricTv.getText().toString());
        }
        //vip价格
        VipSellPropertyRequestBean vipSellPropertyRequestBean = new VipSellPropertyRequestBean();
        // The prices go out as a one-element JSON array holding a single property with an empty
        // name, whose values are the current per-spec price entries.
        vipSellPropertyRequestBean.setName("");
        vipSellPropertyRequestBean.setValues(priceBean);
        List<VipSellPropertyRequestBean> propertyRequestBean = new ArrayList<>();
        propertyRequestBean.add(vipSellPropertyRequestBean);
        submitmap.put("sellPropertyJson", JSON.toJSONString(propertyRequestBean));

        //特殊订货模式
        if ("批量售卖".equals(selectSaleMethodTv.getText().toString())) {
            // Batch settings are sent only when the label says batch selling and a bean exists;
            // the per-unit mode sends no orderStockInstruction.
            if (saleMethodBean != null) {
                submitmap.put("orderStockInstruction", JSON.toJSONString(saleMethodBean));
            }
        }
        // The "id" value is pId, which is null when a new product is published.
        submitmap.put("source", 3);
        submitmap.put("id", pId);
        // The loader stays up through the word check and the final post. Those callbacks, or the
        // cancel button below, hide it.
        loadView.setVisibility(View.VISIBLE);
        checkLimitWord(titleEdit.getText().toString(), proDetail, submitmap);

    }

    /**
     * Sends the title and detail for a restricted-word check. Only a non-empty server message
     * stops the flow, with a dialog the user must answer: "确认发布" continues and "取消" just hides the
     * loader.
     */
    private void checkLimitWord(String title, String introduction, final Map<String, Object> submitmap) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("title", title);
        map.put("introduction", introduction);
        map.put("shopId", User.shopId);

        final String urlString = MyString.APP_SERVER_PATH + "workapi/limit_word/checkword.htm";
        XUtilsHttp.Post(urlString, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    LimitWordBean limitWordBean = JSON.parseObject(result, LimitWordBean.class);
                    if (limitWordBean != null) {
                        // The dialog cannot be cancelled, so the loader is hidden only through one
                        // of its two buttons.
                        if (!TextUtils.isEmpty(limitWordBean.getMessage())) {
                            new android.app.AlertDialog.Builder(VipUploadProActivity.this).setMessage(limitWordBean.getMessage()).setCancelable(false).setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    submitData(submitmap);
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    loadView.setVisibility(View.GONE);
                                }
                            }).show();

                        } else {
                            // A clean check, an unparseable body and a null result all go straight
                            // to submission.
                            submitData(submitmap);
                        }
                    } else {
                        submitData(submitmap);
                    }
                } else {
                    submitData(submitmap);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed check request does not block publishing; the product is submitted
                // anyway.
                submitData(submitmap);
            }
        });
    }

    /**
     * Posts the full map. Code 0 opens the success screen titled by mode ("编辑成功" when a pid
     * exists, otherwise "发布成功") and closes this screen. Other codes show the server message and
     * keep the form for another try.
     */
    private void submitData(Map<String, Object> submitmap) {
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "workapi/nologin/vipproductinsert.htm", submitmap, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {

                com.jallatix.utils.Logger.getLogger(getClass()).d("上传商品：%s", result);
                if (null != result) {
                    BaseBean baseBean = JSON.parseObject(result, BaseBean.class);
                    // The loader is hidden after this branch in every case, including a null
                    // result, which does nothing else.
                    if (baseBean.getCode() == 0) {
                        //上传和修改成功
                        Intent intent = new Intent(VipUploadProActivity.this, UploadProSuccActivity.class);
                        if (null != pId && pId.length() != 0) {
                            intent.putExtra("title", "编辑成功");
                        } else {
                            intent.putExtra("title", "发布成功");
                        }
                        intent.putExtra("type", "vip");
                        startActivity(intent);
                        //编辑也直接关闭返回到前一个页面
                        finish();
                    } else {
                        DefaultToast.shortToast(x.app(), baseBean.getMessage());
                    }
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure leaves the form as it was so the user can submit again.
                DefaultToast.shortToast(VipUploadProActivity.this, "上传失败,请稍后重试!");
                loadView.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Loads the product being edited. A missing login, a non-zero code or a request error finishes
     * the screen, so the form is never left half-filled.
     */
    private void getProData() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        map.put("productId", pId);
        String urlString = MyString.APP_SERVER_PATH + "workapi/nologin/vipproductdetail.htm";

        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(urlString, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                VipProductDetailBean productDataBean = JSON.parseObject(result, VipProductDetailBean.class);
                if (productDataBean.getCode() == 0) {
                    // updateUploadData expects the five image slots to exist already; initImage4
                    // creates them during onCreate.
                    updateUploadData(productDataBean.getData());
                } else {
                    DefaultToast.shortToast(VipUploadProActivity.this, "获取商品编辑信息失败,请稍后重试!");
                    finish();
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(VipUploadProActivity.this, "获取商品编辑信息失败,请稍后重试!");
                finish();
            }
        });
    }

    /**
     * Fills every form field from the loaded product and rebuilds priceBean from its SKU list,
     * then re-evaluates the markers. leveList is not filled here, so until the price dialog
     * supplies levels, checkNeedPragram checks only the base prices.
     */
    private void updateUploadData(VipProductDetailBean.DataBean vipmodel) {
        proDetail = vipmodel.getProductDetail().getDetail();
        //商品详情
        if (proDetail != null && proDetail.trim().length() > 0) {
            selectEditProTv.setText("已编辑");
        } else {
            selectEditProTv.setText("");
        }
        //选择商品分类
        definetype = vipmodel.getProduct().getDefineType();
        if (definetype != null && definetype.length() > 0) {
            // Same count rule as the sort dialog callback: "4,9" shows "已选择2个分类".
            String[] ss = definetype.split(",");
            selectSortProTv.setText("已选择" + ss.length + "个分类");
        } else {
            selectSortProTv.setText("请选择");
        }
        //smallpic1-5
        ImgList.set(0, TextUtils.isEmpty(vipmodel.getProduct().getPicture()) ? "" : vipmodel.getProduct().getPicture());
        // Slot 0 comes from the product's main picture and slots 1 to 4 from the extra picture
        // record. Empty values become "" so the slot counts as free.
        ImgList.set(1, TextUtils.isEmpty(vipmodel.getProductPic().getPicture1()) ? "" : vipmodel.getProductPic().getPicture1());
        ImgList.set(2, TextUtils.isEmpty(vipmodel.getProductPic().getPicture2()) ? "" : vipmodel.getProductPic().getPicture2());
        ImgList.set(3, TextUtils.isEmpty(vipmodel.getProductPic().getPicture3()) ? "" : vipmodel.getProductPic().getPicture3());
        ImgList.set(4, TextUtils.isEmpty(vipmodel.getProductPic().getPicture4()) ? "" : vipmodel.getProductPic().getPicture4());
        // ImgList is handed back to the adapter so all five slots are redrawn at once.
        itemDragAdapter.setNewData(ImgList);
        //其它判断
        boolean isIndex = true;
        // A unit outside the fixed list is treated as custom. For example "箱" sets the option
        // label to "其它", while the unit label shows "箱", matching what submitProData expects for a
        // custom unit.
        List<String> list = getMetricList();
        for (String s : list) {
            if (s.equals(vipmodel.getProduct().getMetric())) {
                isIndex = false;
                break;
            }
        }
        if (isIndex) {
            tv_metric_other.setText("其它");
        } else {
            tv_metric_other.setText(vipmodel.getProduct().getMetric());
        }
        selectMetricTv.setText(vipmodel.getProduct().getMetric());
        // Sets the per-unit label first; the sell-way check below replaces it with "批量售卖" when
        // batch settings exist.
        selectSaleMethodTv.setText("按" + vipmodel.getProduct().getMetric() + "售卖");
        //商品价格
        selectPriceTv.setText("按产品规格报价");
        //属性设置
        VipSellPropertyRequestBean bean = new VipSellPropertyRequestBean();
        bean.setName("");
        List<VipSellPropertyRequestBean.ValuesBean> valuesBeans = new ArrayList<>();
        for (VipProductDetailBean.DataBean.ProductPropertySkuListBean skuListBean : vipmodel.getProductPropertySkuList()) {
            VipSellPropertyRequestBean.ValuesBean valuesBean = new VipSellPropertyRequestBean.ValuesBean();
            // Prices arrive as numeric strings and are converted with AmountUtils.changeF2Y into
            // the form the price dialog and the submit JSON use.
            valuesBean.setPrice(AmountUtils.changeF2Y(Long.valueOf(skuListBean.getPrice())));
            Map<String, String> customPriceMap = new HashMap<>();
            for (int i = 0; i < skuListBean.getProductPriceList().size(); i++) {
                // Custom VIP prices are keyed by the level's vipId. This is the map
                // checkNeedPragram counts against the number of levels.
                customPriceMap.put(skuListBean.getProductPriceList().get(i).getVipId(), AmountUtils.changeF2Y(Long.valueOf(skuListBean.getProductPriceList().get(i).getPrice())));
            }
            valuesBean.setCustomVIPPrice(customPriceMap);
            valuesBean.setProperty(String.valueOf(skuListBean.getPropertyNames()));
            valuesBean.setPicture(skuListBean.getPicture());
            valuesBean.setBarcode(skuListBean.getBarcode());
            valuesBeans.add(valuesBean);
        }
        bean.setValues(valuesBeans);
        List<VipSellPropertyRequestBean> propertyRequestBeans = new ArrayList<>();
        propertyRequestBeans.add(bean);
        // Appended rather than replaced; priceBean starts empty because the load runs once, from
        // onCreate.
        priceBean.addAll(valuesBeans);
        //其它信息
        pingpaiEdit.setText(vipmodel.getProduct().getBrand());
        huohaoEdit.setText(vipmodel.getProduct().getGoodsCode());
        titleEdit.setText(vipmodel.getProduct().getTitle());
        // A sell way of "0" means per-unit selling. Any other value is parsed as SaleMethodBean
        // JSON and restores batch mode.
        if ("0".equals(vipmodel.getProduct().getSellWay())) {
            selectSaleMethodTv.setText("按" + vipmodel.getProduct().getMetric() + "售卖");
        } else {
            saleMethodBean = JSON.parseObject(vipmodel.getProduct().getSellWay(), SaleMethodBean.class);
            selectSaleMethodTv.setText("批量售卖");
        }

        checkNeedPragram();
    }

    /**
     * The fixed units offered in the metric dialog. updateUploadData uses this list to decide
     * whether a loaded unit is custom; "其它" is included, so a stored "其它" counts as a fixed entry.
     */
    public static List<String> getMetricList() {
        List<String> metricList = new ArrayList<>();
        metricList.add("个");
        metricList.add("件");
        metricList.add("pcs");
        metricList.add("对");
        metricList.add("副");
        metricList.add("套");
        metricList.add("克");
        metricList.add("条");
        metricList.add("其它");
        return metricList;
    }

    /**
     * Binds image slots: a filled slot loads its path through Glide, and an empty slot shows the
     * upload placeholder.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ItemDragAdapter(List<String> data) {
            super(R.layout.item_draggable_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView mimageView = helper.getView(R.id.imageView25);
            // The tile side is a quarter of the screen width plus 30. On a 1080-wide screen that
            // is 270 + 30 = 300 for both width and height.
            int screenWith = ScreenUtils.getScreenWidth(x.app()) / 4;
            int dp = 30;
            int itemWith = screenWith + dp;
            ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(itemWith, itemWith);
            mimageView.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(item)) {
                Glide.with(x.app()).load(MyString.getGlideUrl(item)).placeholder(R.drawable.shangchuantupian).centerCrop().into(mimageView);
                // The delete icon is shown for a filled slot and hidden for an empty one, so only
                // uploaded images can be removed from the grid.
                helper.setGone(R.id.iv_delete, true);
            } else {
                Glide.with(x.app()).load(R.drawable.shangchuantupian).centerCrop().into(mimageView);
                helper.setGone(R.id.iv_delete, false);
            }
            // Registering the icon routes its clicks to the child-click listener in initImage4,
            // which blanks the slot.
            helper.addOnClickListener(R.id.iv_delete);
        }

    }

    /**
     * Fetches a draft product id for uploads, the price dialog and the editor. A non-zero code or
     * a request error leaves newProductId as "".
     */
    private void getNewproductId() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("uuid", User.uuid);
        String urlString = MyString.APP_SERVER_PATH + "workapi/nologin/getNewproductVipId.htm";
        XUtilsHttp.Get(urlString, map, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                NewProductBean newProductBean = JSON.parseObject(result, NewProductBean.class);
                if (newProductBean.getCode() == 0) {
                    newProductId = newProductBean.getNewProductId();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
