/*
 * Runs one form that publishes a new clearance listing or edits an existing one. It collects up to
 * five images, an optional video, a category, a unit, price terms, a sale method, a dispatch time,
 * a freight choice, a title, an item code and a detail text, then posts them to the server.
 * onCreate injects the views and wires the listeners. It then loads category and freight data,
 * builds the image strip, checks the shop licence and fetches a new product id, which image
 * uploads, the price dialog and the detail editor are tagged with. Choices made in dialogs land in
 * fields that checkNeedPragram turns into required-field markers and partly copies into the shared
 * request map. Submitting runs submitProData, then checkLimitWord, then submitData, which opens
 * the success screen and closes this one.
 */
package com.jallatix.clearance.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.BusinessActivity;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.clearance.bean.ClearanceProductDetailEditBean;
import com.jallatix.clearance.bean.ClearanceSpecificationBean;
import com.jallatix.clearance.bean.PriceTermsBean;
import com.jallatix.clearance.fragment.SelectClassifyDialogFragment;
import com.jallatix.clearance.fragment.SelectClearanceFreightDialogFragment;
import com.jallatix.clearance.fragment.SelectClearanceSendTimeDialogFragment;
import com.jallatix.clearance.fragment.SelectPriceTermsDialogFragment;
import com.jallatix.creditpayment.Utils.Logger;
import com.jallatix.creditpayment.Utils.SPUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.db.Waterdb;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.SelectVideoActivity;
import com.jallatix.newmangment.UploadProSuccActivity;
import com.jallatix.newmangment.bean.LimitWordBean;
import com.jallatix.newmangment.bean.NewProductBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.newmangment.bean.ShopLicenseBean;
import com.jallatix.newmangment.bean.ShopProductUserSortVIdeoBean;
import com.jallatix.newmangment.fragment.EditProDetailFragment;
import com.jallatix.newmangment.fragment.SelectFreightDialogFragment;
import com.jallatix.newmangment.fragment.SelectMetricDialogFragment;
import com.jallatix.newmangment.fragment.SelectPriceDialogFragment;
import com.jallatix.newmangment.fragment.SelectSaleMethodDialogFragment;
import com.jallatix.newmangment.fragment.SelectSendTimeDialogFragment;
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
import com.jallatix.utils.initXutils;
import com.jallatix.video.AliUploadVideoBaseActivity;
import com.jallatix.video.PermissionUtils;
import com.jallatix.video.UserVideoListActivity;
import com.jallatix.vip.bean.BaseBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_clearance_upload_product)
public class ClearanceUploadProActivity extends AliUploadVideoBaseActivity {
    @ViewInject(R.id.layout_top_title)
    private TextView titleTV;

    //图片选择
    @ViewInject(R.id.upload_clearance_img_recy)
    private RecyclerView imgRecyclerView;

    /**
     * Wraps ImgList itself rather than a copy, so every write to ImgList must be followed by a
     * notify call on this adapter or the strip shows stale images.
     */
    private ItemDragAdapter itemDragAdapter;

    //视频选择
    @ViewInject(R.id.select_clearance_video_tv)
    private TextView selectVideoTv;
    /**
     * Shown only while a video id is set; clicking it clears videoId and the submit then removes
     * the videoId key.
     */
    @ViewInject(R.id.delete_clearance_video_tv)
    private TextView delete_video_tv;

    //勾选协议
    @ViewInject(R.id.upload_switch_agreement)
    private Switch accessSwitch;
    /**
     * Starts true, so submitting is allowed until the user turns the agreement switch off; the
     * switch listener keeps this in step and UploadProductBtn refuses to submit while it is false.
     */
    private boolean accessSwitchStatus = true;

    //商品图片列表
    private List<String> ImgList = new ArrayList<>();
    //图片数量
    private int ImgListCount = 5;
    //上传图片列表
    private List<String> ImgUploadList = new ArrayList<>();

    /**
     * Loading overlay; each network path that shows it is expected to hide it again on success,
     * failure or cancel so the form does not stay blocked.
     */
    @ViewInject(R.id.loading_view)
    private LinearLayout loadView;

    /**
     * Id of the product being edited, read from the "pid" extra; null or empty means a new
     * listing. It is sent as "p" when loading categories and as "id" on submit.
     */
    private String pId;
    /**
     * The top bar's publish button is reused here as a link to the clearance rules page rather
     * than as a submit button.
     */
    @ViewInject(R.id.layout_top_publish)
    private Button btnUploadRule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the parent already has this value while its own onCreate
        // runs.
        setCheckPermission(false);
        super.onCreate(savedInstanceState);
        // Field injection must come first: initView, initImage4 and every later callback use the
        // injected views.
        x.view().inject(this);
        // The same extra is read again further down; both reads give the same value.
        pId = getIntent().getStringExtra("pid");
        titleTV.setText("发布尾货清仓商品");
        pId = getIntent().getStringExtra("pid");
        //规则按钮
        btnUploadRule.setVisibility(View.VISIBLE);
        btnUploadRule.setText("尾货清仓规则");

        // The handler must exist before settingImgage can post its result, so it is built before
        // any listener can start an upload.
        setHandler();
        initView();
        // First attempt of the category and freight request, with the overlay hidden; when
        // editing, its success triggers getProData, so product data is only loaded once the
        // delivery list is available.
        getData(true, 1);
        // Fills ImgList with its five empty slots. getProData's callback runs later on the main
        // thread, so updateUploadData always finds the five slots already present.
        initImage4();
        // Runs in parallel with the other requests; a failed licence check closes this screen from
        // its own callback.
        checkShopLicense();
        // The returned id is kept in newProductId; until it arrives, uploads and dialogs receive
        // an empty string.
        getNewproductId();
    }

    private void initView() {
        //判断需要的插件是否要现实
        picClearanceRequestImg.setVisibility(View.GONE);
        // The title marker is hidden with INVISIBLE, not GONE, because checkNeedPragram tests the
        // title marker against INVISIBLE while all other markers are tested against GONE.
        titleClearanceRequestImg.setVisibility(View.INVISIBLE);
        priceClearanceRequestImg.setVisibility(View.GONE);
        infoClearanceRequestImg.setVisibility(View.GONE);
        timeRequestImg.setVisibility(View.GONE);
        sortRequestImg.setVisibility(View.GONE);
        feightRequestImg.setVisibility(View.GONE);

        // The watermark on/off flag is stored per user under the key userId + "isOpenWater" and
        // defaults to off.
        isOpenWater = (Boolean) SPUtils.get(x.app(), User.userId + "isOpenWater", false);
        refreshWaterButton();
        // Loads the saved watermark style for this user into waterdb and the watermark fields; if
        // nothing matches, waterdb stays null.
        getWaterSetting();
        tv_clearance_open_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Watermarking can only be switched on once a saved setting exists; otherwise the
                // user is told to set one up first and the flag is left unchanged.
                if (waterdb == null) {
                    DefaultToast.shortToast(x.app(), "请先点击右上角设置水印按钮设置相关水印内容后再开启加水印功能");
                } else {
                    // The new state is persisted right away and the switch drawable redrawn, so
                    // the choice survives leaving the screen.
                    isOpenWater = !isOpenWater;
                    SPUtils.put(x.app(), User.userId + "isOpenWater", isOpenWater);
                    refreshWaterButton();
                }
            }
        });
        tv_clearance_set_water.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetWaterFragment2 fragment = new SetWaterFragment2();
                // The settings dialog is told not to save by itself; when it reports "success" the
                // settings are reloaded from the database so the next upload uses them.
                fragment.setToSave(false);
                fragment.show(getSupportFragmentManager(), SetWaterFragment2.class.getSimpleName());
                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                        if (TextUtils.equals("success", s)) {
                            getWaterSetting();
                        }
                    }

                    @Override
                    public void onDialogClick(String s, String s1) {

                    }
                });
            }
        });

        //标题
        //判断输入个数
        titleEdit.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Lengths are measured with StringUtil.getTextLength on both the existing text and
                // the insertion. Input is blocked once 60 is reached, and a long paste into an
                // empty field is cut to 60. Example: empty field plus an 80-long paste keeps the
                // first 60; a field at 50 plus 20 more is accepted unchanged (70), and
                // afterTextChanged then shows the marker.
                if (StringUtil.getTextLength(dest.toString()) + StringUtil.getTextLength(source.toString()) > 60) {
                    if (StringUtil.getTextLength(dest.toString()) >= 60) {
                        return "";
                    } else if (StringUtil.getTextLength(dest.toString()) == 0) {
                        return StringUtil.getTextResultByLength(source.toString(), 60);
                    }

                }
                // Returning null keeps the inserted text as typed.
                return null;
            }
        }});

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The marker shows outside the range 6 to 60 and the counter shows the same
                // measured length, for example "12/60".
                int stringLength = StringUtil.getTextLength(s.toString());
                if (stringLength < 6 || stringLength > 60) {
                    titleClearanceRequestImg.setVisibility(View.VISIBLE);
                } else {
                    titleClearanceRequestImg.setVisibility(View.INVISIBLE);
                }
                titleCountTv.setText(StringUtil.getTextLength(s.toString()) + "/60");
            }
        });

        //视频选择
        selectVideoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picking a video needs the category and freight response to have been parsed with
                // code 0; otherwise the request is repeated with the overlay shown and the user
                // must tap again.
                if (shopProductUserSortVIdeoBean != null && shopProductUserSortVIdeoBean.getCode() == 0) {
                    toSelectPhoto();
                } else {
                    DefaultToast.shortToast(x.app(), "获取视频信息中...");
                    getData(false, 1);
                }
            }
        });

        //视频删除
        delete_video_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the id is enough to remove the video, because submitProData drops the
                // videoId key when it is empty.
                videoId = "";
                selectVideoTv.setText("请选择");
                delete_video_tv.setVisibility(View.INVISIBLE);
            }
        });

        //三级分类选择
        selectSortProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets the current label to preselect; the second callback argument is
                // the category value, stored in definetype, and the first is the label shown.
                SelectClassifyDialogFragment fragment = new SelectClassifyDialogFragment();
                fragment.setSelectString(selectSortProTv.getText().toString());
                fragment.show(getSupportFragmentManager(), SelectSortDialogFragment.class.getSimpleName());

                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {

                    }

                    @Override
                    public void onDialogClick(String s, String s1) {
                        // Any non-null value, even an empty string, counts as chosen for the
                        // category marker in checkNeedPragram; only the label falls back to the
                        // placeholder here.
                        definetype = s1;

                        if (definetype != null && definetype.length() > 0) {
                            selectSortProTv.setText(s);
                        } else {
                            selectSortProTv.setText("请选择");
                        }

                        // Re-evaluates every marker, and also writes the category into the shared
                        // request map as tag1.
                        checkNeedPragram();

                    }
                });
            }
        });

        //单位选择
        selectMetricTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // tv_metric_other holds the entry picked from the unit list, while selectMetricTv
                // holds the unit actually used; they differ only when the "other" entry is picked
                // and a custom unit is typed.
                SelectMetricDialogFragment selectMetricDialogFragment = new SelectMetricDialogFragment();
                selectMetricDialogFragment.setSelectString(tv_metric_other.getText().toString());
                selectMetricDialogFragment.setOtherMetric(selectMetricTv.getText().toString());
                selectMetricDialogFragment.show(getSupportFragmentManager(), SelectMetricDialogFragment.class.getSimpleName());

                selectMetricDialogFragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                        tv_metric_other.setText(s);

                        // For the "other" entry the custom unit is read back from the dialog. In
                        // both branches the sale method label follows the unit, for example
                        // "按箱售卖", unless bulk sale is selected, which keeps its own label.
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
                    public void onDialogClick(String s, String s1) {

                    }
                });
            }
        });

        selectPriceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unit is copied into priceBean before the price dialog opens, so the price
                // terms carry the current unit; the listener only sends back a label for display.
                priceBean.setMetric(selectMetricTv.getText().toString());
                //价格选择
                SelectPriceTermsDialogFragment fragment = new SelectPriceTermsDialogFragment();
                fragment.setSelectString(selectPriceTv.getText().toString());
                // The price dialog gets the product id fetched at startup, which is empty if that
                // request has not yet answered.
                fragment.setNewProductId(newProductId);
                fragment.show(getSupportFragmentManager(), SelectPriceDialogFragment.class.getSimpleName());
                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s) {
                        selectPriceTv.setText(s);
                        checkNeedPragram();
                    }

                    @Override
                    public void onDialogClick(String s, String s1) {

                    }
                });
            }
        });

        //售卖方式
        selectSaleMethodTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectSaleMethodDialogFragment fragment = new SelectSaleMethodDialogFragment();
                fragment.setSelectString(selectSaleMethodTv.getText().toString());
                // The previous sale method bean is handed in so the dialog can preselect it; the
                // callback replaces both the label and the bean, and submitProData sends the bean
                // only while the label is the bulk sale one.
                fragment.setSaleMethodBean(saleMethodBean);
                fragment.setMetricStr(selectMetricTv.getText().toString());
                fragment.show(getSupportFragmentManager(), SelectSupplyDialogFragment.class.getSimpleName());
                fragment.setOnDialogSaleListener(new SelectSaleMethodDialogFragment.OnDialogSaleListener() {
                    @Override
                    public void onDialogSaleClick(String s, SaleMethodBean bean) {
                        selectSaleMethodTv.setText(s);
                        saleMethodBean = bean;
                    }
                });
            }
        });

        //发货时效
        selectSendTimeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发货时效
                SelectClearanceSendTimeDialogFragment fragment = new SelectClearanceSendTimeDialogFragment();
                fragment.setSelectString(selectSendTimeTv.getText().toString());
                fragment.show(getSupportFragmentManager(), SelectSendTimeDialogFragment.class.getSimpleName());

                fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                    @Override
                    public void onDialogClick(String s, String s1) {
                        selectSendTimeTv.setText(s);
                        deliveryPromise = s1;
                        checkNeedPragram();

                    }

                    @Override
                    public void onDialogClick(String s) {
                    }
                });
            }
        });

        //编辑商品详情
        selectEditProTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑商品详情
                Intent intent = new Intent(ClearanceUploadProActivity.this, EditProDetailFragment.class);
                intent.putExtra("detail", proDetail);
                intent.putExtra("newProductId", newProductId);
                //不同地方需要改变的参数
                intent.putExtra("uType", "leftover");
                ClearanceUploadProActivity.this.startActivityForResult(intent, 10020);
                //进入动画
                ClearanceUploadProActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        //运费模板
        selectFeightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //运费信息
                if (shopProductUserSortVIdeoBean != null && shopProductUserSortVIdeoBean.getCode() == 0) {
                    SelectClearanceFreightDialogFragment fragment = new SelectClearanceFreightDialogFragment();
                    // The current template is passed back in only when a template (radio "3") is
                    // active, so the dialog opens without a preselection for the free or unset
                    // choices.
                    if ("3".equals(freightTemplateIdradio)) {
                        fragment.setSelectString(selectFeightTv.getText().toString());
                        fragment.setFreightTemplateId(freightTemplateId);
                    }
                    // Only the label comes back through this listener; the template id, radio,
                    // freight and free delivery values change through the public setters on this
                    // activity.
                    fragment.setList(shopProductUserSortVIdeoBean.getData().getDeliveryList());
                    fragment.setMetricStr(selectMetricTv.getText().toString());
                    fragment.setFreightTemplateIdradio(freightTemplateIdradio);

                    fragment.show(getSupportFragmentManager(), SelectFreightDialogFragment.class.getSimpleName());

                    fragment.setOnDialogListener(new BaseDialogFragment.OnDialogListener() {
                        @Override
                        public void onDialogClick(String s) {
                            selectFeightTv.setText(s);
                        }

                        @Override
                        public void onDialogClick(String s, String s1) {
                        }
                    });
                } else {
                    DefaultToast.shortToast(x.app(), "获取运费配置信息中...");
                    getData(false, 1);
                }
            }
        });

        accessSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the flag is stored; UploadProductBtn reads it at submit time.
                accessSwitchStatus = isChecked;
            }
        });

        tv_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the publishing rules page inside the app's web view activity.
                Intent intent = new Intent(x.app(), AdvertWebView.class);
                intent.putExtra("targetid", "https://h.shop.example/doc/pubProDoc.html");
                startActivity(intent);
                ClearanceUploadProActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        btnUploadRule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://bbs.shop.example/forum.php?mod=viewthread&tid=390409&highlight=%E9%99%90%E6%97%B6%E7%A7%92%E6%9D%80");
                // Unlike the rules link above, this page opens in an external viewer through
                // ACTION_VIEW.
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });

        //发布商品
        uploadSubmitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same entry point as the layout-bound UploadProductBtn, so it is called with
                // a null view.
                UploadProductBtn(null);
            }
        });
    }


    //初始化图片布局
    private void initImage4() {
        //设置布局
        imgRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        //定义itemTouch,实现拖拽效果
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            // Drag is allowed only sideways because the strip uses a horizontal
            // LinearLayoutManager; swipe flags are 0, so items can be reordered but never swiped
            // away.
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                int dragFlags;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                } else {
                    dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                }
                return makeMovementFlags(dragFlags, 0);
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Moves are refused with a toast when either end is an empty slot, so only
                // uploaded images can trade places and ImgList stays untouched in that case.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                if (itemDragAdapter.getData().get(fromPosition).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传图片再移动");
                    return true;
                }
                if (itemDragAdapter.getData().get(toPosition).length() == 0) {
                    DefaultToast.shortToast(x.app(), "请先上传需要交换位置的图片！");
                    return true;
                }

                // The item is moved by adjacent swaps so the others shift by one place, matching
                // notifyItemMoved. Example: [A,B,C] moved from 0 to 2 becomes [B,A,C] then
                // [B,C,A].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(ImgList, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(ImgList, i, i - 1);
                    }
                }
                itemDragAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

        itemTouchHelper.attachToRecyclerView(imgRecyclerView);

        //初始图片数量
        for (int i = 0; i < ImgListCount; i++) {
            ImgList.add("");
        }

        itemDragAdapter = new ItemDragAdapter(ImgList);

        imgRecyclerView.setAdapter(itemDragAdapter);

        // Returning false leaves long presses unconsumed, so the drag helper can still start a
        // drag.
        itemDragAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                return false;
            }
        });

        itemDragAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The tapped slot is remembered so the first uploaded image, or a delete from the
                // preview screen, lands on this slot.
                currentId = position;

                // Entries of five characters or fewer are treated as empty and open the picker; a
                // longer entry opens the full-screen preview with request 102, whose "delete"
                // result clears this slot.
                if (ImgList.get(currentId) == null || ImgList.get(currentId).length() <= 5) {
                    selectImage();
                } else {
                    Intent intent = new Intent(x.app(), ImageDetailShow.class);
                    ArrayList<String> str = new ArrayList<>();
                    str.add(ImgList.get(currentId));
                    intent.putExtra("thisPicUrl", str);
                    intent.putExtra("number", 0);
                    intent.putExtra("isSDCard", false);
                    ClearanceUploadProActivity.this.startActivityForResult(intent, 102);
                    //进入动画
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }
        });

        itemDragAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Deleting leaves an empty slot in place; the gaps are closed only at submit time
                // by setSmallpic.
                if (view.getId() == R.id.iv_delete) {
                    ImgList.set(position, "");
                    itemDragAdapter.notifyItemChanged(position);
                }
            }
        });
    }

    //选择图片
    private void selectImage() {
        // The permission set depends on the platform level and on the image media type; the helper
        // returns the array that must be granted.
        String permissions[] = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());

        // When permissions are missing, the system request (code 1000) and an explanation dialog
        // are both started; the picker then opens from onRequestPermissionsResult once everything
        // is granted, or from the dialog's onAccess.
        if (!PermissionUtils.checkPermissionsGroup(this, permissions)) {
            PermissionFragment fragment = new PermissionFragment("示例商城商户版需要申请访问相册权限",
                    "从相册中选取图片并上传。拒绝或取消授权不影响使用其他服务",
                    "您拒绝了授权访问相册权限，将不能正常使用从相册中选取图片并上传功能",
                    permissions, new PermissionFragment.OnDialogListener() {
                @Override
                public void onAccess() {
                    updateSlectPhoto();
                }

                @Override
                public void onClose() {

                }
            });
            PermissionUtils.requestPermissions(ClearanceUploadProActivity.this, permissions, 1000);
            fragment.show(getSupportFragmentManager(), "permissionFragment");

        } else {
            updateSlectPhoto();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2000 is not handled here but forwarded to every BaseDialogFragment currently
        // attached, so a dialog that asked for permission gets its own result.
        if (requestCode == 2000) {
            FragmentManager fm = getSupportFragmentManager();
            List<Fragment> list = fm.getFragments();
            for (Fragment f : list) {
                if (f instanceof BaseDialogFragment) {
                    ((BaseDialogFragment) f).requestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        } else {
            // An empty grantResults array skips the loop and leaves this flag true, so the picker
            // or the video chooser is opened for such a result as well.
            boolean isAllGranted = true;
            if (requestCode == 1000) {
                // 如果所有的权限都授予了
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                if (isAllGranted) {
                    updateSlectPhoto();
                }
            } else if (requestCode == 2118) {
                // 如果所有的权限都授予了
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }

                if(isAllGranted){
                    localVideo();
                }

            }
            // Every result except code 2000, including codes not handled above, is also broadcast
            // locally as "permission_change" with the combined grant flag, for any listener that
            // shows permission state.
            Intent intent = new Intent();
            intent.setAction("permission_change");
            intent.putExtra("isAllGranted", isAllGranted);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    private void updateSlectPhoto() {
        //计算还能上传几张
        int maxSelectMum = ImgListCount;
        for (int i = 0; i < ImgListCount; i++) {
            if (ImgList.get(i).length() > 0) {
                maxSelectMum--;
            }
        }

        List<String> paths = new ArrayList<>();
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .setShowCamera(true)
                .setMaxSize(maxSelectMum)
                .setMultiSelect(true)
                .setCompress(true)
                .build();
        uploadSelectUtils.setSelectCallBack(ClearanceUploadProActivity.this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> paths) {
                if (paths == null || paths.size() == 0) {
                    return;
                } else {
                    DefaultToast.shortToast(ClearanceUploadProActivity.this, "图片上传中...");

                    loadView.setVisibility(View.VISIBLE);
                    // With watermarking on, the files are processed on a worker thread and come
                    // back through mHandler; otherwise they go straight to upLoad, with the first
                    // one placed in the tapped slot.
                    if (isOpenWater) {
                        settingImgage(paths);
                    } else {
                        List<File> files = new ArrayList<>();
                        for (int i = 0, len = paths.size(); i < len; i++) {
                            files.add(new File(paths.get(i)));
                        }
                        upLoad(files, true);
                    }
                }
            }
        });
    }

    //视频选择返回
    @Override
    public void setResultVideoId(String videoId) {
        // Called by the parent flow once the video record is created; the id is kept for submit
        // and the video row shows as set.
        super.setResultVideoId(videoId);
        this.videoId = videoId;
        selectVideoTv.setText("已设置");
        delete_video_tv.setVisibility(View.VISIBLE);
    }

    private void settingImgage(final List<String> selectImgResultList) {

        // The watermark is drawn off the main thread because every selected image is decoded,
        // merged and written back to a file; only the finished list is handed to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<File> mUpList = new ArrayList<>();
                int length = selectImgResultList.size();
                // 0 为文字水印，否则为图片水印
                if (type == 0) {
                    for (int i = 0; i < length; i++) {
                        Bitmap name = WaterUtils.mergeText(selectImgResultList.get(i), waterText, Color.parseColor(waterColor), waterTextSize, 1.0f, 255, water_position);
                        File file = WaterUtils.saveBitmapToFile(name, selectImgResultList.get(i));
                        mUpList.add(file);
                    }
                } else {
                    for (int i = 0; i < length; i++) {
                        Bitmap name = WaterUtils.mergeImage(selectImgResultList.get(i), water_picture, scalePic, water_pic_alpha, water_position);
                        File file = WaterUtils.saveBitmapToFile(name, selectImgResultList.get(i));
                        mUpList.add(file);
                    }
                }

                // Message code 100 makes the handler call upLoad with this list on the main
                // thread, where views may be touched.
                Message msg = mHandler.obtainMessage();
                msg.what = 100;
                msg.obj = mUpList;
                mHandler.sendMessage(msg);
            }
        }).start();

    }

    //视频地址
    private String videoId;
    //水印开启状态
    private boolean isOpenWater;
    //水印
    private Waterdb waterdb;

    /**
     * Main-thread handler: code 0 hides the overlay, code 10 uploads one File and code 100 uploads
     * a List of Files.
     */
    private Handler mHandler;
    /**
     * Detail text from the editor; it is required, so a null or blank value keeps the detail
     * marker visible and blocks submit.
     */
    private String proDetail;     //商品详情

    /**
     * Index in ImgList of the slot last tapped; it decides where the first image of an upload
     * batch goes and which slot a preview delete clears.
     */
    private int currentId;

    @ViewInject(R.id.select_clearance_sort_pro_tv)
    private TextView selectSortProTv;

    @ViewInject(R.id.select_clearance_metric_tv)
    private TextView selectMetricTv;

    @ViewInject(R.id.select_clearance_sale_method_tv)
    private TextView selectSaleMethodTv;

    @ViewInject(R.id.select_clearance_sale_method_layout)
    private LinearLayout selectSaleMethodLayout;

    @ViewInject(R.id.upload_clearance_pro_feight_request_img)
    private ImageView feightRequestImg;

    @ViewInject(R.id.upload_clearance_pro_title_request_img)
    private ImageView titleClearanceRequestImg;

    @ViewInject(R.id.upload_clearance_pro_price_request_img)
    private ImageView priceClearanceRequestImg;

    @ViewInject(R.id.upload_clearance_pro_info_request_img)
    private ImageView infoClearanceRequestImg;

    @ViewInject(R.id.upload_clearance_pro_time_request_img)
    private ImageView timeRequestImg;

    @ViewInject(R.id.upload_clearance_pro_pic_request_img)
    private ImageView picClearanceRequestImg;

    @ViewInject(R.id.upload_clearance_sort_pro_request_img)
    private ImageView sortRequestImg;

    @ViewInject(R.id.select_clearance_price_tv)
    private TextView selectPriceTv;

    @ViewInject(R.id.upload_clearance_fahuoshixiao_layout)
    private LinearLayout fahuoshixiaoLayout;

    @ViewInject(R.id.select_clearance_send_time_tv)
    private TextView selectSendTimeTv;

    @ViewInject(R.id.select_clearance_feight_pro_tv)
    private TextView selectFeightTv;

    @ViewInject(R.id.upload_clearance_freight_layout)
    private LinearLayout freightLayout;

    @ViewInject(R.id.ll_clearance_upgrade)
    private LinearLayout ll_clearance_upgrade;

    @ViewInject(R.id.tv_clearance_open_water)
    private TextView tv_clearance_open_water;

    @ViewInject(R.id.tv_clearance_set_water)
    private TextView tv_clearance_set_water;

    @ViewInject(R.id.tv_rule)
    private TextView tv_rule;

    /**
     * Category value from the classify dialog or from the edited product's tags; null until set.
     */
    private String definetype;
    /**
     * Starts at "2", so a new listing already has a dispatch time unless one is cleared;
     * updateUploadData turns codes 0 to 3 into labels and empties any other code.
     */
    private String deliveryPromise = "2";
    /**
     * Sent only when it is non-empty and not "0".
     */
    private String freedelivery;
    @ViewInject(R.id.upload_clearance_edit_pro_title)
    private EditText titleEdit;
    @ViewInject(R.id.upload_clearance_edit_pro_huohao)
    private EditText huohaoEdit;
    @ViewInject(R.id.upload_clearance_submit_btn)
    private Button uploadSubmitBtn;
    @ViewInject(R.id.select_clearance_edit_pro_tv)
    private TextView selectEditProTv;
    @ViewInject(R.id.upload_clearance_edit_pro_count)
    private TextView titleCountTv;


    @ViewInject(R.id.tv_metric_other)
    private TextView tv_metric_other;

    /**
     * Watermark style read from the database: 0 means a text watermark, any other value a picture
     * watermark.
     */
    private int type;//水印样式
    private String water_picture;//水印图片
    private int water_position;//水印位置
    private String waterText = "";//水印内容
    private String waterColor = "#000000";//水印颜色
    /**
     * Alpha on a 0 to 255 scale, converted from the stored percentage by setLocalWaterSetting.
     */
    private int water_pic_alpha = 255;//透明度
    /**
     * Text size used for text watermarks; the stored scale percentage maps 25, 50, 75 and 100 to
     * 8, 16, 24 and 32.
     */
    private int waterTextSize = 32;//文字大小
    private float scalePic = 1.0f;//圖片縮放比例
    /**
     * Price terms read by checkNeedPragram and submitProData; it is filled from the edited product
     * and can be replaced through setPriceBean.
     */
    private PriceTermsBean priceBean = new PriceTermsBean();//价格

    /**
     * Category, video and freight configuration from getData; its code must be 0 before the video
     * picker or freight dialog may open.
     */
    ShopProductUserSortVIdeoBean shopProductUserSortVIdeoBean = new ShopProductUserSortVIdeoBean();      //运费模板列表
    /**
     * "1" means free freight, "3" a chosen template, and any other value such as the initial "0"
     * leaves the freight marker visible.
     */
    private String freightTemplateIdradio = "0"; // 选中的运费模板
    /**
     * "-1" means no template chosen; with radio "3" that keeps the freight marker visible and
     * blocks submit.
     */
    private String freightTemplateId = "-1";
    /**
     * Freight amount as text; "0" and empty are both treated as no amount.
     */
    private String freight = "";

    public void setFreedelivery(String freedelivery) {
        // Stored as given; empty and "0" are both left out of the request by checkNeedPragram.
        this.freedelivery = freedelivery;

    }

    public String getFreedelivery() {
        // "0" is normalised to an empty string and that value is kept in the field, not only
        // returned.
        if ("0".equals(freedelivery)) freedelivery = "";
        return freedelivery;
    }

    public String getFreight() {
        // Same normalisation as getFreedelivery: "0" is replaced by an empty string in the field
        // itself.
        if ("0".equals(freight)) freight = "";
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setFreightTemplateId(String freightTemplateId) {
        this.freightTemplateId = freightTemplateId;
    }

    public void setFreightTemplateIdradio(String freightTemplateIdradio) {
        this.freightTemplateIdradio = freightTemplateIdradio;
        // Changing the freight choice refreshes the markers at once and writes the freight keys
        // into the shared map.
        checkNeedPragram();
    }

    /**
     * times counts the attempts: a failed call with a network present retries once with times 2,
     * and a second failure closes the screen.
     */
    private void getData(final boolean isOnCreate, final int times) {
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("shopId", User.shopId);
        map.put("ver", "1");
        // The "p" parameter is sent only when editing an existing product.
        if (!TextUtils.isEmpty(pId)) {
            map.put("p", pId);
        }
        //获取分类
        String getsortUrl = MyString.APP_SERVER_PATH + "login/shop/getShopProductUserSort/json.htm";
        // The first attempt at startup keeps the overlay hidden; calls from a tap show it, since
        // the user is waiting on them.
        if (isOnCreate) {
            loadView.setVisibility(View.GONE);
        } else {
            loadView.setVisibility(View.VISIBLE);
        }
        XUtilsHttp.Get(getsortUrl, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                loadView.setVisibility(View.GONE);
                if (string != null) {
                    shopProductUserSortVIdeoBean = JSON.parseObject(string, ShopProductUserSortVIdeoBean.class);
                    if (shopProductUserSortVIdeoBean.getCode() == 0) {
                        // Only a startup call loads the edited product; later calls from taps only
                        // refresh the configuration bean.
                        if (isOnCreate) {
                            int lineLefghg = shopProductUserSortVIdeoBean.getData().getDeliveryList().size();
                            //修改编辑数据
                            if (pId != null && pId.length() != 0) {
                                getProData();
                            }
                        }
                    } else {
                        // A non-zero code shows the server message and keeps the parsed bean, so
                        // the video and freight buttons keep refetching.
                        DefaultToast.shortToast(ClearanceUploadProActivity.this, shopProductUserSortVIdeoBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                if (MyIo.isConnect(x.app())) {
                    // The retry always passes true for isOnCreate, so a retry that succeeds also
                    // loads the edited product, even if the first call came from a tap.
                    if (times == 2) {
                        DefaultToast.shortToast(ClearanceUploadProActivity.this, "获取上传商品必要信息失败,请稍后重试!");
                        finish();
                    } else {
                        getData(true, 2);
                    }
                } else {
                    // Without a network there is no retry and the screen stays open.
                    DefaultToast.shortToast(ClearanceUploadProActivity.this, "获取上传商品必要信息失败,请稍后重试!");
                }
            }
        });
    }

    public PriceTermsBean getPriceBean() {
        // Public so other components holding this activity can read or replace the price terms;
        // checkNeedPragram and submitProData use whatever object is set at that moment.
        return priceBean;
    }

    public void setPriceBean(PriceTermsBean priceBean) {
        this.priceBean = priceBean;
    }

    @SuppressLint("HandlerLeak")
    private void setHandler() {
        // Created on the main thread, so handleMessage runs there and may update views and start
        // uploads.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        loadView.setVisibility(View.GONE);
                        break;
                    case 10:
                        // Code 10 carries a single File, wrapped into a one-item list so it takes
                        // the same upload path.
                        List<File> mUpList = new ArrayList<>();
                        mUpList.add(((File) msg.obj));
                        upLoad(mUpList, true);
                        break;
                    case 100:
                        List<File> mUpList2 = new ArrayList<>();
                        mUpList2 = (List<File>) msg.obj;
                        upLoad(mUpList2, true);
                        break;
                }
            }
        };
    }

    /**
     * Uploads the list one file at a time: each success removes the head and calls itself with
     * isFirst false until the list is empty. The caller's list is consumed in the process.
     */
    private void upLoad(final List<File> uploadList, final boolean isFirst) {
        if (uploadList == null || uploadList.size() == 0) {
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        // Each request sends only the first file, with the product id fetched at startup and the
        // same "leftover" type the detail editor uses.
        map.put("file", uploadList.get(0));
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "leftover");
        map.put("waterflag", "");
        String url = MyString.getNewUploadUrl() + "upload/product_img";
        XUtilsHttp.UpLoadFile(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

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
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // This upload service reports success with code 1, unlike the other requests here,
                // which use code 0.
                if (bean.getCode() == 1) {
                    String picurl = bean.getData();
                    // The first image goes into the tapped slot and each later one into the first
                    // empty slot. Example: tapping slot 2 with only slot 0 filled and picking
                    // three images fills slots 2, 1 and 3.
                    if (!isFirst) {
                        for (int j = 0; j < ImgListCount; j++) {
                            if (ImgList.get(j).length() == 0) {
                                ImgList.set(j, picurl);
                                itemDragAdapter.notifyItemChanged(j);
                                break;
                            }
                        }
                    } else {
                        ImgList.set(currentId, picurl);
                        itemDragAdapter.notifyItemChanged(currentId);
                    }
                    uploadList.remove(0);
                    // The picture marker is cleared and the overlay hidden only after the last
                    // file; a failed file stops the chain and the remaining files are not
                    // uploaded.
                    if (uploadList.size() == 0) {
                        picClearanceRequestImg.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                    } else {
                        upLoad(uploadList, false);
                    }
                } else {
                    loadView.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Once the activity is finishing or destroyed the error is ignored, so no toast or
                // view change is made on a dead screen.
                if (isFinishing() || isDestroyed()) {
                    // 先检测 activity 是否已经销毁了
                    return;
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查图片是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传图片失败，请检查网络连接！");
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void refreshWaterButton() {
        if (isOpenWater) {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.switch_track_bg_selected);
            // Bounds must be set by hand because setCompoundDrawables draws the drawable at its
            // current bounds; without them the switch image would not show.
            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_clearance_open_water.setCompoundDrawables(null, null, rightDrawable, null);
        } else {
            Drawable rightDrawable = getResources().getDrawable(R.drawable.switch_track_bg_normal);

            rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
            tv_clearance_open_water.setCompoundDrawables(null, null, rightDrawable, null);
        }
    }

    private void getWaterSetting() {
        // Watermark settings live in the local "water_new.db" database, shared with the watermark
        // settings dialog.
        DbManager db = initXutils.initDB("water_new.db");
        try {
            List<Waterdb> list = db.selector(Waterdb.class).findAll();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Every row is scanned and each row belonging to the current user is applied
                    // in turn, so with several matching rows the last one wins.
                    if (User.userId.equals(list.get(i).getUserid())) {
                        waterdb = list.get(i);
                        setLocalWaterSetting();
                    }
                }
            }
        } catch (DbException e) {
            // A database error is only printed; the previous watermark values and waterdb stay as
            // they were.
            e.printStackTrace();
        }
    }

    private void setLocalWaterSetting() {
        // Text content and picture path are copied only when non-empty, so an empty stored value
        // keeps the earlier one; type, position and colour are always copied.
        if (waterdb!= null) {
            type = waterdb.getType();
            if (!TextUtils.isEmpty(waterdb.getTextContent())){
                waterText = waterdb.getTextContent();
            }
            if (!TextUtils.isEmpty(waterdb.getPicture())) {
                water_picture = MyString.toSelecctImagPath(waterdb.getPicture());
            }
            water_position = waterdb.getPosition();
            waterColor = waterdb.getColor();

            // Stored alpha is a percentage mapped to 0 to 255 with the fraction dropped: 25 gives
            // 63, 50 gives 127, 75 gives 191, 100 gives 255. Zero or any other value keeps the
            // previous alpha.
            if (waterdb.getAlpha() != 0) {
                switch (waterdb.getAlpha()) {
                    case 25:
                        water_pic_alpha = 63;
                        break;
                    case 50:
                        water_pic_alpha = 127;
                        break;
                    case 75:
                        water_pic_alpha = 191;
                        break;
                    case 100:
                        water_pic_alpha = 255;
                        break;
                }
            }
            // The stored scale is read by watermark type: text watermarks map it to a font size,
            // picture watermarks to a scale factor (25 gives 0.25). Zero or any other value keeps
            // the previous setting.
            if (waterdb.getScale() != 0) {
                int scale = waterdb.getScale();
                if (type == 0) {
                    switch (scale) {
                        case 25:
                            waterTextSize = 8;
                            break;
                        case 50:
                            waterTextSize = 16;
                            break;
                        case 75:
                            waterTextSize = 24;
                            break;
                        case 100:
                            waterTextSize = 32;
                            break;
                    }
                } else {
                    switch (scale) {
                        case 25:
                            scalePic = 0.25f;
                            break;
                        case 50:
                            scalePic = 0.5f;
                            break;
                        case 75:
                            scalePic = 0.75f;
                            break;
                        case 100:
                            scalePic = 1.0f;
                            break;
                    }
                }
            }
        }
    }

    private void toSelectPhoto() {
        // Bottom sheet with two choices: a local video file, which needs read permission first, or
        // a video from the user's own video list.
        View layout = View.inflate(this, R.layout.dialog_select_video_style, null);
        final Dialog dialog = new Dialog(this, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        // The sheet spans the full width and sits at the bottom with the bottomstyle animation.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.bottomstyle;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);

        TextView select_file = (TextView) layout.findViewById(R.id.select_file);
        select_file.setText("本地视频");
        select_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The video permission set differs by platform level; missing permissions start
                // request 2118, whose grant calls localVideo from onRequestPermissionsResult.
                String[] strings = PermissionConfigTarget33.getReadPermissionArray(getApplicationContext(), SelectMimeType.ofVideo());
                if (!PermissionUtils.checkPermissionsGroup(ClearanceUploadProActivity.this, strings)) {
                    PermissionFragment fragment = new PermissionFragment("示例商城商户版需要申请访问视频权限",
                            "读取视频文件。拒绝或取消授权不影响使用其他服务",
                            "您拒绝了授权访问视频权限，将不能正常使用选择视频功能",
                            strings, new PermissionFragment.OnDialogListener() {
                        @Override
                        public void onAccess() {
                            localVideo();
                        }

                        @Override
                        public void onClose() {

                        }
                    });
                    PermissionUtils.requestPermissions(ClearanceUploadProActivity.this, strings, 2118);
                    fragment.show(getSupportFragmentManager(), "permissionFragment");

                } else {
                    localVideo();
                }
            }
        });

        TextView select_recorder = (TextView) layout.findViewById(R.id.select_recorder_wchat);
        select_recorder.setText("图库");
        select_recorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClearanceUploadProActivity.this, SelectVideoActivity.class);
                // SelectVideoActivity answers request 52001 with result code 10025 and a "videoId"
                // extra, which onActivityResult stores.
                startActivityForResult(intent, 52001);
                //进入动画
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();

            }
        });
        TextView select_cancel = (TextView) layout.findViewById(R.id.select_cancel);
        select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void localVideo() {
        // Single-video picker without camera, so only one existing file can be chosen.
        UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder()
                .openGallery(SelectMimeType.ofVideo())
                .setShowCamera(false)
                .setMaxSize(1)
                .build();
        uploadSelectUtils.setSelectCallBack(ClearanceUploadProActivity.this, new UploadCallback() {
            @Override
            public void onPathResult(List<String> paths) {
                DefaultToast.shortToast(ClearanceUploadProActivity.this, "视频上传中...");
                com.jallatix.utils.Logger.getLogger(getClass()).d("" + Thread.currentThread().getName());
                if (paths == null || paths.size() == 0) {
                    DefaultToast.shortToastImage(x.app(), "请选择视频！", 0);
                } else {
                    File file = new File(paths.get(0));
                    // Channel "1" is set before the upload, which makes submitInsertVideo hand the
                    // new video id to setResultVideoId instead of leaving the screen; name and
                    // description are both the file name.
                    setChannel("1");
                    setName(file.getName());
                    setDesc(file.getName());
                    if (!file.exists()) {
                        DefaultToast.shortToastImage(x.app(), "请重新选择视频！", 0);
                    } else {
                        // Files over 300 * 1024 * 1024 = 314,572,800 bytes are refused before any
                        // upload starts.
                        if (file.length() > 300 * 1024 * 1024) {
                            DefaultToast.shortToastImage(x.app(), "所选择的视频文件不能超过300M", 0);
                        } else {
                            upLoadVideo(file);
                        }
                    }
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the detail editor (request 10020): the label shows whether detail text exists,
        // and the markers are refreshed.
        if (requestCode == 10020 && data != null) {
            proDetail = data.getStringExtra("detail");

            if (proDetail != null && proDetail.trim().length() > 0) {
                selectEditProTv.setText("已编辑");
            } else {
                selectEditProTv.setText("");
            }

            checkNeedPragram();

        } else if (requestCode == 102 && data != null) {
            if (data.getBooleanExtra("delete", false)) {
                ImgList.set(currentId, "");
                itemDragAdapter.notifyItemChanged(currentId);
            }
        }

        // Only a gallery pick that returned result code 10025 sets the video; any other result
        // leaves the current video unchanged.
        if (requestCode == 52001 && resultCode == 10025) {
            String videoId = data.getStringExtra("videoId");
            if (!TextUtils.isEmpty(videoId)) {
                this.videoId = videoId;
                selectVideoTv.setText("已设置");
                delete_video_tv.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Starts true and is never set to false; a shop without a licence instead gets a dialog that
     * closes this screen.
     */
    private boolean isShopHaveLicense = true;//是否通过了营业执照认证

    //检查是否认证了营业执照
    private void checkShopLicense() {
        // Asks the server whether the shop's business licence is verified; a failed request is
        // ignored and submitting stays allowed.
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "login/product/checkShopLicense.htm";
        XUtilsHttp.Get(url, params, new com.jallatix.utils.XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                try {
                    ShopLicenseBean bean = JSON.parseObject(result, ShopLicenseBean.class);
                    // The licence counts as verified only with code 0 and the data flag true;
                    // anything else shows the server message in a dialog that cannot be dismissed
                    // by tapping outside.
                    if (bean.getCode() == 0 && bean.getData().isCheckShopLicense()) {
                        isShopHaveLicense = bean.getData().isCheckShopLicense();
                    } else {
                        final Dialog alertDialog = new Dialog(ClearanceUploadProActivity.this, R.style.dialog);
                        View view = LayoutInflater.from(ClearanceUploadProActivity.this).inflate(R.layout.alterdialog_renzheng, null);
                        alertDialog.setContentView(view);
                        alertDialog.setCanceledOnTouchOutside(false);
                        Button alterDialog_sureButton = (Button) view.findViewById(R.id.alterDialog_sureButton);
                        TextView alter_dialog_title = (TextView) view.findViewById(R.id.alter_dialog_title);
                        TextView alter_dialog_content = (TextView) view.findViewById(R.id.alter_dialog_content);
                        alter_dialog_title.setText("提示");
                        alter_dialog_content.setText(bean.getMessage());
                        alterDialog_sureButton.setText("立即认证营业执照");
                        // The button opens licence verification and closes this form, so the user
                        // must start publishing again afterwards.
                        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                                Intent bj = new Intent(ClearanceUploadProActivity.this, BusinessActivity.class);
                                ClearanceUploadProActivity.this.startActivity(bj);
                                //进入动画
                                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                ClearanceUploadProActivity.this.finish();
                            }
                        });
                        alertDialog.show();
                        // Any other way the dialog is dismissed, such as the back key, also closes
                        // this form.
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                ClearanceUploadProActivity.this.finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // A response that cannot be parsed is only printed and the form stays usable.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }


    private void setSmallpic() {
        // Rebuilt on each submit: non-empty images are moved to the front in their current order
        // and the rest padded with empty strings, so there are always five entries. Example: ["",
        // A, "", B, ""] becomes [A, B, "", "", ""].
        ImgUploadList.clear();

        for (int i = 0; i < ImgListCount; i++) {
            if (ImgList.get(i).length() > 0) {
                ImgUploadList.add(ImgList.get(i));
            }
        }

        for (int i = ImgUploadList.size(); i < ImgListCount; i++) {
            ImgUploadList.add("");
        }

    }

    //上传商品
    //添加商品
    public void UploadProductBtn(View view) {
        //判断协议
        if(!accessSwitchStatus){
            // The agreement switch is checked first, so without it neither the network check nor
            // any marker is evaluated.
            DefaultToast.shortToast(x.app(),"请先同意示例商城商品发布规则！");
            return;
        }
        // isShopHaveLicense is true from the start, so this gate only ever lets the submit
        // through.
        if (isShopHaveLicense) {
            submitProData();
        }
    }

    //检测是否完美
    private boolean checkNeedPragram() {
        // ImgUploadList is filled only by setSmallpic, so before the first submit attempt it is
        // empty and the picture marker is hidden; after compaction an empty first entry means no
        // image at all.
        if (ImgUploadList.size() > 0 && ImgUploadList.get(0).length() == 0) {
            picClearanceRequestImg.setVisibility(View.VISIBLE);
        } else {
            picClearanceRequestImg.setVisibility(View.GONE);
        }

        //标题
        if (titleEdit.getText().toString().trim().length() < 6 ||
                StringUtil.getTextLength(titleEdit.getText().toString()) > 60) {
            titleClearanceRequestImg.setVisibility(View.VISIBLE);
        } else {
            titleClearanceRequestImg.setVisibility(View.INVISIBLE);
        }

        //价格
        if (priceBean == null || priceBean.getPriceType() == null) {
            // A price type set by the price dialog or by the edited product is enough to clear
            // this marker; the actual price values are checked later in checkPriceJT or
            // checkPriceGuiGe.
            priceClearanceRequestImg.setVisibility(View.VISIBLE);
        } else {
            priceClearanceRequestImg.setVisibility(View.GONE);
        }

        //分类
        if (definetype != null) {
            // Besides the marker, the category is written to the shared map here, so a tag1 set on
            // an earlier call is sent even when definetype is null now.
            map.put("tag1", definetype);
            sortRequestImg.setVisibility(View.GONE);
        } else {
            sortRequestImg.setVisibility(View.VISIBLE);
        }

        //到货时间
        if (TextUtils.isEmpty(deliveryPromise)) {
            timeRequestImg.setVisibility(View.VISIBLE);
        } else {
            timeRequestImg.setVisibility(View.GONE);
            // The dispatch code is written only when present; an empty code shows the marker and
            // blocks submit.
            map.put("deliveryPromise", deliveryPromise);
        }

        //详情
        if (proDetail == null || proDetail.trim().length() < 1) {
            infoClearanceRequestImg.setVisibility(View.VISIBLE);
        } else {
            infoClearanceRequestImg.setVisibility(View.GONE);
        }

        // Radio "1" sends "-1" for both template keys, meaning free freight; radio "3" needs a
        // real template id and then sends it as both template keys, plus freight and free-delivery
        // amounts when they are set and not "0".
        if ("1".equals(freightTemplateIdradio)) {
            map.put("freightTemplateIndex", "-1");
            map.put("freightTemplateId", "-1");
            feightRequestImg.setVisibility(View.GONE);
        } else if ("3".equals(freightTemplateIdradio)) {
            if ("-1".equals(freightTemplateId)) {
                // This toast appears on every call with radio "3" and no template id, including
                // marker refreshes after other dialogs close.
                DefaultToast.shortToast(x.app(), "请设置运费！");
                feightRequestImg.setVisibility(View.VISIBLE);
            } else {
                map.put("freightTemplateId", freightTemplateId);
                map.put("freightTemplateIndex", freightTemplateId);
                if (!TextUtils.isEmpty(freight) && !"0".equals(freight)) {
                    map.put("freight",  freight);
                }
                if (!TextUtils.isEmpty(freedelivery) && !"0".equals(freedelivery)) {
                    map.put("freedelivery", freedelivery);
                }
                feightRequestImg.setVisibility(View.GONE);
            }
        } else {
            feightRequestImg.setVisibility(View.VISIBLE);
        }
        map.put("freightTemplateIdradio", freightTemplateIdradio);

        // The form is complete only when every marker is in its hidden state: INVISIBLE for the
        // title and GONE for the others.
        if (picClearanceRequestImg.getVisibility() == View.GONE
                && titleClearanceRequestImg.getVisibility() == View.INVISIBLE
                && priceClearanceRequestImg.getVisibility() == View.GONE
                && sortRequestImg.getVisibility() == View.GONE
                && timeRequestImg.getVisibility() == View.GONE
                && feightRequestImg.getVisibility() == View.GONE
                && infoClearanceRequestImg.getVisibility() == View.GONE) {
            return true;
        }

        return false;
    }

    /**
     * Shared request body. checkNeedPragram and submitProData both put entries into it, and
     * only videoId and goodscode are removed when left empty. Any other key written on one attempt
     * therefore remains on later attempts unless the same key is written again.
     */
    Map<String, Object> map = new HashMap<String, Object>();

    private void submitProData() {
        // The network is checked before any field is read, so an offline tap changes no state.
        if (!MyIo.isConnect(this)) {
            DefaultToast.shortToast(x.app(), "请检查网络连接是否正常");
            return;
        }

        // uuid is put into the map before the empty check; an empty uuid sends the user to log in
        // and stops.
        map.put("uuid", User.uuid);
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(ClearanceUploadProActivity.this, LoginActivity.class));
            return;
        }
        //整理图片列表
        setSmallpic();
        if (!checkNeedPragram()) {
            DefaultToast.shortToast(x.app(), "必填项未完善！");
            return;
        }

        // The item code limit counts plain String characters, unlike the title, which uses
        // StringUtil.getTextLength.
        if (huohaoEdit.getText().toString().length() > 40) {
            DefaultToast.shortToast(x.app(), "货号/型号字符长度不能超过40");
            return;
        }

        // setSmallpic guarantees five entries, so indexes 0 to 4 always exist; the first image in
        // strip order becomes smallpic1.
        map.put("smallpic1", ImgUploadList.get(0));
        map.put("smallpic2", ImgUploadList.get(1));
        map.put("smallpic3", ImgUploadList.get(2));
        map.put("smallpic4", ImgUploadList.get(3));
        map.put("smallpic5", ImgUploadList.get(4));

        //商品标题
        map.put("title", titleEdit.getText().toString());

        // An empty item code removes the key so a value from an earlier attempt is not sent again.
        if (huohaoEdit.getText().toString().length() > 0) {
            map.put("goodscode", huohaoEdit.getText().toString());
        } else {
            map.remove("goodscode");
        }

        //视频
        if (!TextUtils.isEmpty(videoId)) {
            map.put("videoId", videoId);
        } else {
            map.remove("videoId");
        }

        // For a custom unit, metric carries the "other" entry and customMetric the typed unit;
        // otherwise metric is the unit itself and no customMetric is written.
        if ("其它".equals(tv_metric_other.getText().toString())) {
            map.put("metric", tv_metric_other.getText().toString());
            map.put("customMetric", selectMetricTv.getText().toString());
        } else {
            map.put("metric", selectMetricTv.getText().toString());
        }

        // Price type "1" is quantity pricing: start quantity, unit price and clearance price,
        // validated first by checkPriceJT. Type "3" is pricing by specification, sent as a JSON
        // list holding one unnamed group built from the spec rows.
        if ("1".equals(priceBean.getPriceType())) {

            if(!checkPriceJT()){
                return;
            }

            map.put("price00", priceBean.getPriceNum());
            map.put("price03", priceBean.getPrice());
            map.put("vipPriceIndex", priceBean.getVipPrice());

        } else if ("3".equals(priceBean.getPriceType())) {

            if(!checkPriceGuiGe()){
                return;
            }
            ClearanceSpecificationBean bean = new ClearanceSpecificationBean();
            bean.setName("");
            bean.setValues(priceBean.getPropertyBeanList());
            List<ClearanceSpecificationBean> sellPropertyJson = new ArrayList<>();
            sellPropertyJson.add(bean);
            map.put("sellPropertyJson", JSON.toJSONString(sellPropertyJson));
        }

        // The price type is sent for every type, including ones that match neither branch above.
        map.put("price1", priceBean.getPriceType());

        // A non-numeric sale number falls back to "9999".
        if (MyString.isNumeric(priceBean.getSalenum())) {
            map.put("salenum", priceBean.getSalenum());
        } else {
            map.put("salenum", "9999");
        }
        // 批量售卖
        if ("批量售卖".equals(selectSaleMethodTv.getText().toString()) && saleMethodBean != null) {
            map.put("orderStockInstruction", JSON.toJSONString(saleMethodBean));
        }

        // Fixed values sent with every clearance submission.
        map.put("onlineOrderFlag", "1");
        map.put("source", "3");
        map.put("productMode", "9");
        map.put("introduction", proDetail);
        // Null for a new product; the edited product's id when editing.
        map.put("id", pId);

        // The overlay stays up until checkLimitWord's cancel button or one of submitData's
        // callbacks hides it.
        loadView.setVisibility(View.VISIBLE);
        checkLimitWord(titleEdit.getText().toString(), proDetail, map);
    }

    //检测限定词
    private void checkLimitWord(String title, String introduction, final Map<String, Object> submitMap) {
        // Sends the title and detail to the server's restricted-word check; the answer only
        // decides whether to ask the user before submitting, never whether the submit may happen.
        Map<String, Object> params = new HashMap<>();
        params.put("title", title);
        params.put("introduction", introduction);
        params.put("shopId", User.shopId);
        String url = MyString.APP_SERVER_PATH + "workapi/limit_word/checkword.htm";
        XUtilsHttp.Post(url, params, new com.jallatix.utils.XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String string) {
                        if (string != null) {
                            LimitWordBean bean = JSON.parseObject(string, LimitWordBean.class);
                            if (bean != null) {
                                // A non-empty message means restricted words were found; the user
                                // may still confirm and publish, and cancelling only hides the
                                // overlay.
                                if (!TextUtils.isEmpty(bean.getMessage())) {
                                    new AlertDialog.Builder(ClearanceUploadProActivity.this)
                                            .setMessage(bean.getMessage())
                                            .setCancelable(false)
                                            .setPositiveButton("确认发布", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    submitData(submitMap);
                                                }
                                            })
                                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    loadView.setVisibility(View.GONE);
                                                }
                                            })
                                            .show();
                                } else {
                                    submitData(submitMap);
                                }
                            } else {
                                // A null string, an unparsable answer or, below, a failed request
                                // all submit straight away without asking.
                                submitData(submitMap);
                            }
                        } else {
                            submitData(submitMap);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        submitData(submitMap);
                    }
                }
        );
    }

    private void submitData(Map<String, Object> submitMap) {
        // The same insert endpoint serves new and edited products; the difference is the "id" key,
        // which carries pId.
        String submitpath = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/insert.htm";
        XUtilsHttp.Post(submitpath, submitMap, new XutilsCallBack<String>() {

            @Override
            public void onSuccess(String result) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("上传商品：%s", result);
                if (result != null) {
                    BaseBean bean = JSON.parseObject(result, BaseBean.class);
                    // On success the server message is shown, the success screen opens with an
                    // edit or publish title and the "weihuo" type, and this form is finished.
                    if (bean.isResultFlag()) {
                        DefaultToast.longToast(x.app(), bean.getMessage());
                        Intent intent = new Intent(ClearanceUploadProActivity.this, UploadProSuccActivity.class);
                        if (pId != null && pId.length() != 0) {
                            intent.putExtra("title", "编辑成功");
                        } else {
                            intent.putExtra("title", "发布成功");
                        }
                        intent.putExtra("type", "weihuo");
                        //直接跳转发布成功
                        startActivity(intent);
                        finish();
                    } else {
                        // A refused submit keeps the form open with all values, so the user can
                        // correct them and submit again.
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                    }
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToast(ClearanceUploadProActivity.this, "上传失败,请稍后重试!");
                loadView.setVisibility(View.GONE);
            }
        });
    }

    //编辑商品的数据
    private void getProData() {
        // Loads the product named by pId; any failure or unexpected answer closes the form, since
        // editing cannot continue without its data.
        Map<String, Object> map = new HashMap<>();
        map.put("productId", pId);
        map.put("uuid", User.uuid);
        String url = MyString.APP_SERVER_PATH + "workapi/nologin/leftOver/edit.htm";
        loadView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                //把编辑的商品数据赋值回界面
                ClearanceProductDetailEditBean pmodel = JSON.parseObject(string, ClearanceProductDetailEditBean.class);
                if (pmodel.getCode() == 0) {
                    // Code 0 alone is not enough: the raw response must also contain "product", or
                    // the form closes.
                    if (string != null && string.contains("product")) {
                        updateUploadData(pmodel);
                    } else {
                        DefaultToast.shortToast(ClearanceUploadProActivity.this, "获取商品编辑信息失败,请稍后重试!");
                        finish();
                    }
                } else {
                    DefaultToast.shortToast(ClearanceUploadProActivity.this, pmodel.getMessage());
                    finish();
                }
                loadView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                DefaultToast.shortToast(ClearanceUploadProActivity.this, "获取商品编辑信息失败,请稍后重试!");
                finish();
            }

        });
    }

    //编辑商品赋值
    private SaleMethodBean saleMethodBean;

    private void updateUploadData(ClearanceProductDetailEditBean pmodel) {
        //编辑商品详情
        proDetail = pmodel.getProduct().getProductDetail().getDetail();
        if (proDetail != null && proDetail.trim().length() > 0) {
            selectEditProTv.setText("已编辑");
        } else {
            selectEditProTv.setText("");
        }
        //三级分类
        definetype = pmodel.getProduct().getProduct().getTags();
        // definetype holds comma-separated tag ids; tag names are collected in the order of the
        // server's tag list, not the id string, and the trailing comma is removed. Example: ids
        // "30,12" with tags 12 "A" and 30 "B" in that order show "A,B".
        StringBuilder typeStr = new StringBuilder();
        if (definetype != null && definetype.length() > 0) {
            for (ClearanceProductDetailEditBean.ProductBaseDetailBean.JuTagsListBean juTagsListBean : pmodel.getProductBaseDetail().getJuTagsList()) {
                String[] strs = definetype.split(",");
                for (String tag : strs) {
                    if (tag.equals(juTagsListBean.getId())) {
                        typeStr.append(juTagsListBean.getTagname()).append(",");
                    }
                }
            }
            if (!TextUtils.isEmpty(typeStr.toString())) {
                if (typeStr.toString().endsWith(",")) {
                    selectSortProTv.setText(typeStr.toString().substring(0, typeStr.toString().lastIndexOf(",")));
                } else {
                    selectSortProTv.setText(typeStr.toString());
                }
            } else {
                selectSortProTv.setText("请选择");
            }
        } else {
            selectSortProTv.setText("请选择");
        }
        // "0" and the empty string both mean no video and show the placeholder with the delete
        // link hidden.
        videoId = pmodel.getProduct().getProduct().getVideoId() != null ? pmodel.getProduct().getProduct().getVideoId() : null;
        if (videoId != null && !"0".equals(videoId) && !"".equals(videoId)) {
            delete_video_tv.setVisibility(View.VISIBLE);
            selectVideoTv.setText("已设置");

        } else {
            selectVideoTv.setText("请选择");
            delete_video_tv.setVisibility(View.INVISIBLE);
        }

        ClearanceProductDetailEditBean.ProductBean.ProductPicBean picture = pmodel.getProduct().getProductPic();
        // Slot 0 takes the product's main picture and slots 1 to 4 its extra pictures; missing
        // values become empty strings so the empty-slot rule still holds.
        ImgList.set(0, TextUtils.isEmpty(pmodel.getProduct().getProduct().getPicture()) ? "" : pmodel.getProduct().getProduct().getPicture());
        if (picture != null) {
            ImgList.set(1, TextUtils.isEmpty(picture.getPicture1()) ? "" : picture.getPicture1());
            ImgList.set(2, TextUtils.isEmpty(picture.getPicture2()) ? "" : picture.getPicture2());
            ImgList.set(3, TextUtils.isEmpty(picture.getPicture3()) ? "" : picture.getPicture3());
            ImgList.set(4, TextUtils.isEmpty(picture.getPicture4()) ? "" : picture.getPicture4());
        }
        // setNewData is given the same ImgList instance the adapter already holds, which redraws
        // the whole strip.
        itemDragAdapter.setNewData(ImgList);
        //商品单位处理
        boolean isOtherMetric = true;
        // A unit found in getMetricList is shown as the picked entry; anything else is shown as
        // the "other" entry with the stored unit as custom text.
        for (String s : getMetricList()) {
            if (s.equals(pmodel.getProduct().getProduct().getMetric())) {
                isOtherMetric = false;
                break;
            }
        }
        if (isOtherMetric) {
            tv_metric_other.setText("其它");
        } else {
            tv_metric_other.setText(pmodel.getProduct().getProduct().getMetric());
        }
        selectMetricTv.setText(pmodel.getProduct().getProduct().getMetric());
        // The sale method label is reset to per-unit here and switched to bulk sale further down
        // when the stored instruction says so.
        selectSaleMethodTv.setText("按" + pmodel.getProduct().getProduct().getMetric() + "售卖");
        //选中发货时效
        deliveryPromise = pmodel.getProduct().getProduct().getDeliveryPromise();
        // Codes 0 to 3 get their labels; any other code is cleared, which shows the dispatch
        // marker until a new time is picked.
        if ("0".equals(deliveryPromise)) {
            selectSendTimeTv.setText("按约定时间发货");
        } else if ("1".equals(deliveryPromise)) {
            selectSendTimeTv.setText("24小时内发货");
        } else if ("2".equals(deliveryPromise)) {
            selectSendTimeTv.setText("48小时内发货");
        } else if ("3".equals(deliveryPromise)) {
            selectSendTimeTv.setText("72小时内发货");
        } else {
            deliveryPromise = "";
            selectSendTimeTv.setText("请选择发货时效");
        }

        //价格
        String pricet1 = pmodel.getProduct().getProduct().getPriceType();

        // The existing priceBean object is updated in place, so whatever else holds it sees the
        // loaded values.
        priceBean.setPriceType(pricet1);
        priceBean.setMetric(selectMetricTv.getText().toString());
        if ("1".equals(priceBean.getPriceType())) {
            selectPriceTv.setText("按产品数量报价");
            // For quantity pricing only the price list entry with sortOrder 1 is used: its start
            // quantity, sell price and clearance price, converted with AmountUtils.changeF2Y for
            // display.
            priceBean.setSalenum(pmodel.getProduct().getProduct().getSaleNumber());
            //把价格阶梯赋值
            for(ClearanceProductDetailEditBean.ProductBean.PriceListBean productBean: pmodel.getProduct().getPriceList()){
                if(productBean.getSortOrder() == 1){
                    priceBean.setPriceNum(String.valueOf(productBean.getStartNumber()));
                    priceBean.setPrice(AmountUtils.changeF2Y(productBean.getSellPrice()));
                    priceBean.setVipPrice(AmountUtils.changeF2Y(productBean.getVipPrice()));
                }
            }

        } else if ("3".equals(priceBean.getPriceType())) {
            //价格样式
            selectPriceTv.setText("按产品规格报价");
            // For spec pricing the start quantity comes from the product's begin number, and only
            // the first group of the stored spec JSON is copied into priceBean.
            priceBean.setSalenum(pmodel.getProduct().getProduct().getBeginNumber());
            ClearanceSpecificationBean bean = new ClearanceSpecificationBean();
            bean.setName("");
            List<ClearanceSpecificationBean> sellPropertyJsons = JSON.parseArray(pmodel.getProduct().getSellPropertyJson(), ClearanceSpecificationBean.class);
            List<ClearanceSpecificationBean.ValuesBean> valuesBeans = new ArrayList<>();
            valuesBeans.addAll(sellPropertyJsons.get(0).getValues());
            bean.setValues(valuesBeans);
            List<ClearanceSpecificationBean> sellPropertyJson = new ArrayList<>();
            sellPropertyJson.add(bean);
            priceBean.setPropertyBeanList(valuesBeans);
        }

        //运费模板
        if (!priceBean.getPriceType().equals("0")) {

            // Freight values are restored only when the price type is not "0".
            freedelivery = pmodel.getProduct().getProduct().getFreeDelivery();

            // The stored freight is divided by 1000 and shown with three decimals, for example
            // 12500 becomes "12.500"; zero becomes "0", which getFreight turns into an empty
            // string.
            if(pmodel.getProduct().getProduct().getFreight() == 0){
                freight = "0";
            }else {
                freight = String.format("%.3f", Double.valueOf(pmodel.getProduct().getProduct().getFreight())/1000);
            }


            //运费模板
            freightTemplateId = String.valueOf(pmodel.getProduct().getProduct().getFreightTemplateId());
            //判断运费，显示运费详情
            if ("0".equals(freightTemplateId) || "2".equals(freightTemplateId)) {
                // Template id 0 or 2 maps to the unset radio "0" and id 1 to free freight; any
                // other id is a template whose name is looked up in the delivery list from
                // getData, and the label stays blank if it is not found.
                freightTemplateIdradio = "0";
            } else if ("1".equals(freightTemplateId)) {
                freightTemplateIdradio = "1";
                selectFeightTv.setText("免运费");
            } else {
                freightTemplateIdradio = "3";
                selectFeightTv.setText("");
                for (ShopProductUserSortVIdeoBean.DataBean.DeliveryListBean deliveryListBean : shopProductUserSortVIdeoBean.getData().getDeliveryList()) {
                    if (freightTemplateId.equals(deliveryListBean.getId())) {
                        selectFeightTv.setText(deliveryListBean.getTemplateName());
                        break;
                    }
                }
            }
        }

        //货号
        huohaoEdit.setText(pmodel.getProduct().getProduct().getGoodsCode());
        //标题
        titleEdit.setText(pmodel.getProduct().getProduct().getTitle());

        // The stored instruction is parsed only when it mentions "salesMethod"; a salesMethod of
        // "2" restores the bulk sale label.
        if (pmodel.getProduct() != null && pmodel.getProduct().getProduct() != null
                && pmodel.getProduct().getProduct().getOrderStockInstruction() != null
                && pmodel.getProduct().getProduct().getOrderStockInstruction().contains("salesMethod")) {
            saleMethodBean = JSON.parseObject(pmodel.getProduct().getProduct().getOrderStockInstruction(), SaleMethodBean.class);
            if ("2".equals(saleMethodBean.getSalesMethod())) {
                selectSaleMethodTv.setText("批量售卖");
            }
        }

        //验证必要条件是否都有
        checkNeedPragram();

    }

    //商品单位
    public static List<String> getMetricList() {
        // A new list is built on each call; the last entry is the "other" unit, so a stored unit
        // equal to it is shown as a listed unit.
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
     * 检查价格设置是否完美
     * @return
     */
    private boolean checkPriceJT(){
        //价格
        long priceNum = 0;
        // Values that fail the numeric checks count as zero, so a blank or malformed field
        // triggers the matching "please enter" toast below.
        if(MyString.isNumeric(priceBean.getPriceNum())){
            priceNum = Long.valueOf(priceBean.getPriceNum());
        }

        long price = 0;
        if (MyString.isNumeric2(priceBean.getPrice())) {
            price = AmountUtils.changeY2FByLong(priceBean.getPrice());
        }

        long vipPrice = 0;
        if (MyString.isNumeric2(priceBean.getVipPrice())) {
            vipPrice = AmountUtils.changeY2FByLong(priceBean.getVipPrice());
        }

        // Each failed check shows a toast and reopens the price dialog through performClick, so
        // the user lands where the fix is made.
        if (priceNum == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            selectPriceTv.performClick();
            return false;
        }

        if (price == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            selectPriceTv.performClick();
            return false;
        }

        if (vipPrice == 0) {
            DefaultToast.shortToast(x.app(), "请输入清仓价");
            selectPriceTv.performClick();
            return false;
        }

        // The unit price must be strictly higher than the clearance price. Example: unit price
        // "10" with clearance price "10" is rejected.
        if(price<=vipPrice){
            DefaultToast.shortToast(x.app(), "清仓价不能大于单价");
            selectPriceTv.performClick();
            return false;
        }

        // Unit prices above 99999900, as returned by changeY2FByLong, are rejected.
        if (price > 99999900l) {
            DefaultToast.shortToast(x.app(), "起购量单价过高，请重新设置");
            selectPriceTv.performClick();
            return false;
        }

        return true;
    }

    private boolean checkPriceGuiGe(){
        long startNumber = 0;
        // The start quantity is required and must be numeric and non-zero.
        if (MyString.isNumeric(priceBean.getSalenum())) {
            startNumber = Long.valueOf(priceBean.getSalenum());
        }
        if (startNumber == 0) {
            DefaultToast.shortToast(x.app(), "请输入起订量！");
            selectPriceTv.performClick();
            return false;
        }

        // An empty spec list skips the loop, so only the start quantity is checked.
        int propertyListSize = priceBean.getPropertyBeanList().size();
        for (int position = 0; position < propertyListSize; position++) {
            // A non-numeric stock counts as -1, so it does not make the row count as filled.
            long stockInt = -1;
            if (MyString.isNumeric(priceBean.getPropertyBeanList().get(position).getStock())) {
                stockInt = Long.valueOf(priceBean.getPropertyBeanList().get(position).getStock());
            }

            long price = 0;
            if (MyString.isNumeric2(priceBean.getPropertyBeanList().get(position).getPrice())) {
                price = AmountUtils.changeY2FByLong(priceBean.getPropertyBeanList().get(position).getPrice());
            }

            long vipPrice = 0;
            if (MyString.isNumeric2(priceBean.getPropertyBeanList().get(position).getVipPrice())) {
                vipPrice = AmountUtils.changeY2FByLong(priceBean.getPropertyBeanList().get(position).getVipPrice());
            }

            // The first row's name is required whatever the current row is.
            if (priceBean.getPropertyBeanList().get(0).getProperty().trim().length() == 0 ) {
                DefaultToast.shortToast(x.app(), "规格名不能为空！");
                selectPriceTv.performClick();
                return false;
            }

            // A row counts as filled once it has a name, a stock above zero or any price; filled
            // rows must have a name, a unit price and a clearance price, while fully blank rows
            // are skipped.
            if (priceBean.getPropertyBeanList().get(position).getProperty().trim().length() > 0 ||
                    stockInt > 0 || price > 0 || vipPrice > 0) {

                if (priceBean.getPropertyBeanList().get(position).getProperty().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "规格名不能为空！");
                    selectPriceTv.performClick();
                    return false;
                }

                if (price == 0) {
                    DefaultToast.shortToast(x.app(), "单价不能为空！");
                    selectPriceTv.performClick();
                    return false;
                }

                if (vipPrice == 0) {
                    DefaultToast.shortToast(x.app(), "清仓价不能为空！");
                    selectPriceTv.performClick();
                    return false;
                }

            }
        }
        return true;
    }

    //获取尾货清仓ID
    private String newProductId = "";
    /**
     * Requests a fresh product id for this screen; it is used for image uploads, the price dialog
     * and the detail editor, and stays empty if the request fails.
     */
    private void getNewproductId(){
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "workapi/public/product/getNewproductId.htm", map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String string) {
                NewProductBean bean = JSON.parseObject(string, NewProductBean.class);

                if (bean.getCode() == 0) {
                    newProductId = bean.getNewProductId();
                } else {
                    // A refusal only shows the server message; the form stays open with an empty
                    // id.
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void upLoadVideo(File upFile) {
        // The progress dialog is reset to 0 and shown before the request, and every outcome below
        // dismisses it.
        mProcessingDialog.setMessage("上传中...");
        mProcessingDialog.show();
        mProcessingDialog.setProgress(0);
        Map<String, Object> map = new HashMap<>();
        map.put("file", upFile);
        map.put("uuid", User.uuid);
        map.put("type", "shop_set");
        // 发起网络请求
        String url = MyString.getNewUploadUrl() + "upload/product_video";
        XUtilsHttp.UpLoadFile(url, map, new Callback.ProgressCallback<String>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                Logger.getLogger(getClass()).d("setLoadingBgImg total= %s,current= %s", total, current);
                // Progress as a whole percentage, for example 5 MB of 20 MB gives 25.
                int speed = (int) (current * 100 / total);
                mProcessingDialog.setProgress(speed);
            }

            @Override
            public void onSuccess(String result) {
                com.jallatix.utils.Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Success needs code 1 and a non-empty data string, which holds a JSON object with
                // the video address and its first frame picture.
                if (bean.getCode() == 1 && !TextUtils.isEmpty(bean.getData())) {
                    mProcessingDialog.dismiss();
                    try {
                        JSONObject jsonObject = new JSONObject(bean.getData());
                        String videoPic = jsonObject.optString("videoPictureOne");
                        String video = jsonObject.optString("video");
                        // The video address is used as the original url, the video url, the title
                        // and the description.
                        submitInsertVideo(video, videoPic, video, video, video);
                    } catch (JSONException e) {
                        // A malformed data string is rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                } else {
                    mProcessingDialog.dismiss();
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Errors arriving after the activity is finishing are ignored, as with image
                // uploads.
                if (isFinishing() || isDestroyed()) {
                    // 先检测 activity 是否已经销毁了
                    return;
                }
                if (MyIo.isConnect(x.app())) {
                    DefaultToast.shortToast(x.app(), "上传视频失败，请检查视频是否正常！");
                } else {
                    DefaultToast.shortToast(x.app(), "上传视频失败，请检查网络连接！");
                }
                mProcessingDialog.dismiss();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Registers the uploaded video with the server; code 0 means success.
     */
    private void submitInsertVideo(String originalPicture, final String videoFacePicture,
                                   final String url, final String title, final String desp) {
        String requestPath = MyString.APP_SERVER_PATH + "login/video/insert.htm";
        Map<String, Object> maps = new HashMap<>();
        maps.put("uuid", User.uuid);
        maps.put("channel", channel);
        maps.put("title", title);
        maps.put("description", desp);
        maps.put("originalUrl", originalPicture);
        maps.put("videoFaceUrl", videoFacePicture);
        maps.put("videoUrl", url);
        initXutils.Post(requestPath, maps, new com.jallatix.utils.XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The parent's stored upload result is cleared as soon as any answer arrives.
                uploadReslutUrl = null;
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                if (bean.getCode() == 0) {
                    // Channel "0" either broadcasts the video to a chat caller or returns it as
                    // this activity's result and finishes; this screen sets channel "1" in
                    // localVideo, so it takes the other branch and stores the new id via
                    // setResultVideoId.
                    if ("0".equals(channel)) {
                        if ("chat".equals(activityFrom)) {
                            Intent intent = new Intent();
                            intent.setAction("success_select_video");
                            intent.putExtra("videoFaceUrl", videoFacePicture);
                            intent.putExtra("videoUrl", url);
                            LocalBroadcastManager.getInstance(x.app()).sendBroadcast(intent);
                        } else {
                            DefaultToast.shortToastImage(x.app(), "操作成功", 1);
                            Intent intent = new Intent(x.app(), UserVideoListActivity.class);
                            intent.putExtra("videoFaceUrl", videoFacePicture);
                            intent.putExtra("videoUrl", url);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                    } else {
                        setResultVideoId(bean.getData());
                    }

                } else {
                    // A refused registration shows the server message and leaves any earlier video
                    // id unchanged.
                    DefaultToast.shortToastImage(x.app(), bean.getMessage(), 0);
                }
                mProcessingDialog.dismiss();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                DefaultToast.shortToastImage(x.app(), "上传视频失败！", 0);
                mProcessingDialog.dismiss();
            }
        });
    }

    /**
     * Adapter for the image strip; each item is either an image address or an empty string for a
     * free slot.
     */
    public class ItemDragAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ItemDragAdapter(List<String> data) {
            super(R.layout.item_draggable_image, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView imageView = helper.getView(R.id.imageView25);
            // Each cell is a square a quarter of the screen width plus 30 pixels, for example 1080
            // / 4 + 30 = 300.
            int itemWidth = ScreenUtils.getScreenWidth(x.app())/4 + 30;
            ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(itemWidth, itemWidth);
            imageView.setLayoutParams(lp);

            // Filled slots load the image with the upload placeholder and show the delete icon;
            // empty slots show only the placeholder and hide it.
            if(!TextUtils.isEmpty(item)){
                Glide.with(x.app()).load(MyString.getGlideUrl(item)).placeholder(R.drawable.shangchuantupian).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, true);
            }else {
                Glide.with(x.app()).load(R.drawable.shangchuantupian).centerCrop().into(imageView);
                helper.setGone(R.id.iv_delete, false);
            }

            // Registers the delete icon so its taps reach onItemChildClick in initImage4, which
            // clears that slot.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
