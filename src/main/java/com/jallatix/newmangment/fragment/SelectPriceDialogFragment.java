/*
 * Dialog for choosing how a product is priced and how many units can be sold. It supports three
 * modes: negotiable ("0"), tiered by quantity ("1"), and priced per specification row ("3").
 * initView loads a PriceBean from the host UploadProNewActivity, picks the starting mode from
 * selectString, and setData fills the fields and a copy of the specification rows. On submit, the
 * active mode is validated by checkPriceJT or checkPriceGuiGe, setPriceBean writes every field
 * back into the same bean, and the listener receives the mode's label. Specification rows are
 * edited in place through TextWatchers that write into list, and a row's picture is set only after
 * upLoad returns a server path.
 */
package com.jallatix.newmangment.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.UploadProNewActivity;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.SpecificationBean;
import com.jallatix.shopapp.R;
import com.jallatix.uploadImage.UploadCallback;
import com.jallatix.uploadImage.UploadSelectUtils;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Logger;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.PermissionConfigTarget33;
import com.jallatix.utils.User;
import com.jallatix.video.PermissionUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.x;

public class SelectPriceDialogFragment extends BaseDialogFragment {

    /**
     * Three quantity tiers: in each pair, the x0 edit holds the minimum count and the x3 edit
     * holds the unit price for that count; saleNumEdit and smallNumEdit are the stock and
     * minimum-order fields shown only when the host's sell type is not "0".
     */
    private LinearLayout price0Layout, price1Layout, price2Layout;
    private EditText price00Edit, price03Edit, price10Edit, price13Edit, price20Edit, price23Edit, saleNumEdit, smallNumEdit;
    private LinearLayout xianhuocountLayout, dinghuocountLayout;
    private TextView price00Tv, price10Tv, price20Tv, tv_metric;
    /**
     * Holds "0", "1" or "3"; setBtnPriceType and both validators compare against exactly these
     * strings, and any other value leaves the tabs and layouts as they were.
     */
    private String priceType;
    private PriceBean priceBean;

    private TextView priceType0, priceType1, priceType3;
    private LinearLayout priceType1Layout, priceType3Layout;

    /**
     * One of the three labels that setPriceBean sends to the listener; initView maps it back to a
     * mode, and any unknown or null value falls back to tiered pricing.
     */
    private String selectString;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * Only read and written through its accessors; nothing else in this class uses the value.
     */
    private String onlineType = "支持";

    public String getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(String onlineType) {
        this.onlineType = onlineType;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    private TextView addSpeciBtn;

    /**
     * Row index and image view of the single row currently waiting for a picked image; the upload
     * result is written to whichever row pic_position names when the request returns.
     */
    private int pic_position;
    private ImageView iv_pic_pos;

    /**
     * Paths returned by the picker; it is cleared before each pick, and only the first entry is
     * previewed and uploaded.
     */
    private List<String> path = new ArrayList<>();

    private LinearLayout loading_view;

    /**
     * Sent as productId with every image upload; it stays empty unless the host calls the setter
     * before an upload.
     */
    private String newProductId = "";

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_price;
    }

    @Override
    protected void initView() {
        // Keeps the keyboard hidden when the dialog opens and pans the window instead of resizing
        // it when an input field takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        submitBtn = mRootView.findViewById(R.id.submit_price_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Negotiable mode has no validation here; tiered and specification modes must pass
                // their check before the bean is written and the dialog closes.
                boolean isSumit = true;
                if ("1".equals(priceType)) {
                    isSumit = checkPriceJT();
                } else if ("3".equals(priceType)) {
                    isSumit = checkPriceGuiGe();
                }
                if (isSumit) {
                    setPriceBean();
                    getDialog().dismiss();
                }
            }
        });
        // The cast requires the host activity to be UploadProNewActivity. setPriceBean writes into
        // this object and hands nothing else back, and the listener only receives a label.
        priceBean = ((UploadProNewActivity) getActivity()).getPriceBean();

        ((TextView) mRootView.findViewById(R.id.layout_top_title)).setText("报价方式和可售数量");
        ((ImageButton) mRootView.findViewById(R.id.layout_top_btn)).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });
        // 设置规格
        recyclerView = mRootView.findViewById(R.id.select_price_type_3_recy);
        // The footer holding the add button must be inflated before any mode is selected below,
        // because setBtnPriceType toggles addSpeciBtn and would fail on a null field.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        specificationsAdapter = new SpecificationsAdapter();
        View view = View.inflate(x.app(), R.layout.select_price_type_foot_layout, null);
        addSpeciBtn = view.findViewById(R.id.select_price_type_3_add_btn);
        addSpeciBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Caps the specification list at 50 rows; list is the adapter's data, so its size
                // counts the rows added through addData.
                if (list.size() < 50) {
                    specificationsAdapter.addData(new SpecificationBean.ValuesBean());
                    // The scroll is posted 10 ms later so that it runs after the adapter has
                    // inserted the new row.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            recyclerView.scrollToPosition(specificationsAdapter.getLoadMoreViewPosition() - 1);
                        }
                    }, 10);
                } else {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                }
            }
        });
        specificationsAdapter.addFooterView(view);
        recyclerView.setAdapter(specificationsAdapter);
        // Guarantees one blank row at this point; setData at the end of initView replaces the list
        // contents with the bean's own rows.
        if (list.size() == 0) {
            list.add(new SpecificationBean.ValuesBean());
        }
        specificationsAdapter.setNewData(list);
        specificationsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // A close tap removes the row. isDeleteItem then blocks watcher writes for one
                // second, because watchers bound before the removal still hold their old
                // positions, which no longer match list.
                if (view.getId() == R.id.fragment_dialog_select_close) {
                    isDeleteItem = true;
                    specificationsAdapter.remove(position);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isDeleteItem = false;
                        }
                    }, 1000);
                } else if (view.getId() == R.id.iv_pic) {
                    // An empty picture starts a pick and upload; an existing picture opens it in
                    // the image viewer instead.
                    String picture = list.get(position).getPicture();
                    if (TextUtils.isEmpty(picture)) {
                        pic_position = position;
                        iv_pic_pos = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_pic);
                        path.clear();
                        // If the read permission for images is not granted, it is requested with
                        // code 1 and no picker opens on this tap.
                        String[] permissions = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (!PermissionUtils.checkPermissionsGroup(getActivity(), permissions)) {
                            PermissionUtils.requestPermissions(getActivity(), permissions, 1);
                        } else {
                            // The picker allows single selection with a camera option; the chosen
                            // file is previewed straight away and then uploaded, and the row's
                            // picture stays empty until upLoad succeeds.
                            new UploadSelectUtils.Builder()
                                    .setShowCamera(true)
                                    .setMaxSize(5)
                                    .setMultiSelect(false)
                                    .build()
                                    .setSelectCallBack(SelectPriceDialogFragment.this, new UploadCallback() {
                                        @Override
                                        public void onPathResult(List<String> strings) {
                                            // An empty or null result, for example after the
                                            // picker is cancelled, leaves path and the row
                                            // unchanged.
                                            if (strings == null || strings.size() == 0) {
                                                return;
                                            }
                                            if (null != strings && strings.size() > 0) {
                                                path.clear();
                                                path.addAll(strings);
                                                Glide.with(x.app())
                                                        .load(path.get(0))
                                                        .into(iv_pic_pos);
                                                upLoad(new File(path.get(0)));
                                            }
                                        }
                                    });
                        }
                    } else {
                        // The viewer takes a Serializable list of URLs, so the single picture is
                        // wrapped in one; isSDCard false marks it as a remote path.
                        List<String> listStr = new ArrayList<>();
                        listStr.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) listStr);
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    }
                } else if (view.getId() == R.id.iv_delete) {
                    // Clears only the stored path; rebinding the row brings back the upload
                    // placeholder and hides the delete button.
                    list.get(position).setPicture("");
                    specificationsAdapter.notifyItemChanged(position);
                }
            }
        });

        xianhuocountLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_xianhuo_layout);
        dinghuocountLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_3_xianhuo_layout);
        saleNumEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_xianhuo_edit);
        smallNumEdit = (EditText) mRootView.findViewById(R.id.select_price_type_3_xianhuo_edit);
        price0Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_price_0_layout);
        price1Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_price_1_layout);
        price2Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_price_2_layout);
        price00Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price03Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);
        price10Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        price13Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_1_edit_price);
        price20Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_count);
        price23Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_2_edit_price);
        price00Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price10Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_1_count_tv);
        price20Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_2_count_tv);
        tv_metric = (TextView) mRootView.findViewById(R.id.tv_metric);
        priceType0 = (TextView) mRootView.findViewById(R.id.select_price_type_0);
        priceType1 = (TextView) mRootView.findViewById(R.id.select_price_type_1);
        priceType3 = (TextView) mRootView.findViewById(R.id.select_price_type_3);
        priceType1Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_1_layout);
        priceType3Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_3_layout);

        // Each tier price accepts at most two decimal places and nine characters.
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});

        // Choosing negotiable saves and closes immediately, without validation and without waiting
        // for the submit button.
        priceType0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "0";
                setBtnPriceType();
                setPriceBean();
                getDialog().dismiss();
            }
        });
        // Tiered and specification modes only switch the visible layout; saving happens through
        // the submit button.
        priceType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "1";
                setBtnPriceType();
            }
        });
        priceType3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "3";
                setBtnPriceType();
            }
        });
        // Sell type "0" hides both stock fields; both validators skip their stock checks in the
        // same case, so hidden fields are never required.
        if ("0".equals(((UploadProNewActivity) getActivity()).getSelltype())) {
            xianhuocountLayout.setVisibility(View.GONE);
            dinghuocountLayout.setVisibility(View.GONE);
        } else {
            xianhuocountLayout.setVisibility(View.VISIBLE);
            dinghuocountLayout.setVisibility(View.VISIBLE);
        }
        // Negotiable is set directly rather than through performClick, because its click handler
        // would save and dismiss the dialog while it is opening.
        if ("面议".equals(selectString)) {
            priceType = "0";
            setBtnPriceType();
        } else if ("按产品数量报价".equals(selectString)) {
            priceType1.performClick();
        } else if ("按产品规格报价".equals(selectString)) {
            priceType3.performClick();
        } else {
            priceType1.performClick();
        }
        // Runs last so the bean's values overwrite everything built above, including the
        // placeholder specification row.
        setData();
    }


    /**
     * Copies the bean into the UI. The specification rows go through a JSON round trip, so list
     * holds new objects and edits do not reach the bean until setPriceBean runs.
     */
    private void setData() {
        tv_metric.setText("单价(元/" + priceBean.getMetric() + ")");
        price00Edit.setText(priceBean.getPrice00());
        price03Edit.setText(priceBean.getPrice03());
        price10Edit.setText(priceBean.getPrice10());
        price13Edit.setText(priceBean.getPrice13());
        price20Edit.setText(priceBean.getPrice20());
        price23Edit.setText(priceBean.getPrice23());
        saleNumEdit.setText(priceBean.getSalenum());
        smallNumEdit.setText(priceBean.getSmallnum());
        price00Tv.setText(priceBean.getMetric() + "以上");
        price10Tv.setText(priceBean.getMetric() + "以上");
        price20Tv.setText(priceBean.getMetric() + "以上");
        list.clear();
        // Clearing and refilling the same list object keeps the adapter and the watchers pointed
        // at the data they already use.
        list.addAll(JSON.parseArray(JSON.toJSONString(priceBean.getPropertyBeanList()), SpecificationBean.ValuesBean.class));
        specificationsAdapter.setNewData(list);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Writes every field back no matter which mode is active, so values from the inactive modes
     * are kept in the bean as well.
     */
    private void setPriceBean() {
        // The mode code is stored in the bean's price1 field.
        priceBean.setPrice1(priceType);
        priceBean.setPrice00(price00Edit.getText().toString());
        priceBean.setPrice03(price03Edit.getText().toString());
        priceBean.setPrice10(price10Edit.getText().toString());
        priceBean.setPrice13(price13Edit.getText().toString());
        priceBean.setPrice20(price20Edit.getText().toString());
        priceBean.setPrice23(price23Edit.getText().toString());
        priceBean.setSalenum(saleNumEdit.getText().toString());
        priceBean.setSmallnum(smallNumEdit.getText().toString());
        // Only rows with a non-empty price are saved. For example, rows {Red, 12.50} and {Blue,
        // ""} produce a one-item list that holds Red.
        List<SpecificationBean.ValuesBean> valuesBeanList = new ArrayList<>();
        for (int i = 0, len = specificationsAdapter.getData().size(); i < len; i++) {
            if (!TextUtils.isEmpty(specificationsAdapter.getData().get(i).getPrice()))
                valuesBeanList.add(specificationsAdapter.getData().get(i));
        }
        priceBean.setPropertyBeanList(valuesBeanList);
        // The label sent matches the strings initView checks against selectString, so passing it
        // back when reopening restores the same mode.
        if (mlistener != null) {
            if ("0".equals(priceType)) {
                mlistener.onDialogClick("面议");
            } else if ("1".equals(priceType)) {
                mlistener.onDialogClick("按产品数量报价");
            } else if ("3".equals(priceType)) {
                mlistener.onDialogClick("按产品规格报价");
            }
        }
    }

    /**
     * Highlights the chosen tab in orange with the others in white, and shows the tier layout for
     * "1" or the specification layout and add button for "3"; "0" hides both.
     */
    private void setBtnPriceType() {
        if ("0".equals(priceType)) {
            priceType0.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType3.setBackgroundResource(R.drawable.button_bottom_white);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);
            priceType3Layout.setVisibility(View.GONE);
            addSpeciBtn.setVisibility(View.GONE);
        } else if ("1".equals(priceType)) {
            priceType0.setBackgroundResource(R.drawable.button_bottom_white);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceType3.setBackgroundResource(R.drawable.button_bottom_white);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.VISIBLE);
            priceType3Layout.setVisibility(View.GONE);
            addSpeciBtn.setVisibility(View.GONE);
        } else if ("3".equals(priceType)) {
            priceType0.setBackgroundResource(R.drawable.button_bottom_white);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1.setBackgroundResource(R.drawable.button_bottom_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType3.setBackgroundResource(R.drawable.button_bottom_orange);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceType1Layout.setVisibility(View.GONE);
            priceType3Layout.setVisibility(View.VISIBLE);
            addSpeciBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Returning false consumes no keys, so the dialog's default handling, including Back,
        // still applies.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Validates the quantity tiers. Counts are parsed as whole numbers and prices through
     * changeY2FByLong, and anything that fails its numeric check becomes 0, which the checks below
     * treat as empty.
     */
    private boolean checkPriceJT() {
        // Only saleNumLong needs a starting value, since it is assigned only when the text is
        // numeric; every other value is set on both branches.
        long price00Long, price03Long, price10Long, price13Long, price20Long, price23Long, saleNumLong = 0;
        if (MyString.isNumeric(price00Edit.getText().toString())) {
            price00Long = Long.valueOf(price00Edit.getText().toString());
        } else {
            price00Long = 0;
        }
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            price03Long = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        } else {
            price03Long = 0;
        }
        if (MyString.isNumeric(price10Edit.getText().toString())) {
            price10Long = Long.valueOf(price10Edit.getText().toString());
        } else {
            price10Long = 0;
        }
        if (MyString.isNumeric2(price13Edit.getText().toString())) {
            price13Long = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        } else {
            price13Long = 0;
        }
        if (MyString.isNumeric(price20Edit.getText().toString())) {
            price20Long = Long.valueOf(price20Edit.getText().toString());
        } else {
            price20Long = 0;
        }
        if (MyString.isNumeric2(price23Edit.getText().toString())) {
            price23Long = AmountUtils.changeY2FByLong(price23Edit.getText().toString());
        } else {
            price23Long = 0;
        }
        // The first tier is required: both its count and its price must be non-zero.
        if (price00Long == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        }
        if (price03Long == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        }
        // Rejects any converted price of 10000*10000 = 100,000,000 or more, which is the upper end
        // of the range named in the message.
        if (price03Long >= 10000*10000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }

        // Each filled tier needs a larger count and a lower price than the tier before it. Counts
        // 10, 50, 100 pass, while 10 followed by 10 fails. A third tier with the second left blank
        // fails the price check below, because any price is at least 0.
        if (price10Long > 0 && price10Long <= price00Long) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        if (price13Long > 0 && price13Long >= price03Long) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        // Compares against the second tier's count even when that tier is blank (0), so this check
        // alone does not stop a third tier without a second.
        if (price20Long > 0 && price20Long <= price10Long) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        if (price23Long > 0 && price23Long >= price13Long) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }

        // Within a tier, count and price must be filled together; one without the other is
        // rejected.
        if (price10Long > 0 && price13Long == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (price13Long > 0 && price10Long == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (price20Long > 0 && price23Long == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (price23Long > 0 && price20Long == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        // The stock count is required only when the host's sell type is not "0". Blank or
        // non-numeric text stays 0 and is rejected.
        if (!"0".equals(((UploadProNewActivity) getActivity()).getSelltype())) {
            if (MyString.isNumeric(saleNumEdit.getText().toString())) {
                saleNumLong = Long.valueOf(saleNumEdit.getText().toString());
            }
            if (saleNumLong == 0) {
                DefaultToast.shortToast(x.app(), "请输入可售数量！");
                saleNumEdit.setFocusable(true);
                return false;
            }
        }
        return true;
    }

    /**
     * Binds one editable row per ValuesBean. Row views are recycled, so each bind has to detach
     * the previous row's watchers before writing new text.
     */
    public class SpecificationsAdapter extends BaseQuickAdapter<SpecificationBean.ValuesBean, BaseViewHolder> {

        public SpecificationsAdapter() {
            super(R.layout.fragment_dialog_select_spec);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpecificationBean.ValuesBean item) {
            // The position is captured at bind time, and the watchers below write to list at this
            // index until the row is bound again.
            final int position = helper.getLayoutPosition();
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item.getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(iv_pic);
                // setGone with true shows the delete button, so it appears only when the row
                // already has an uploaded picture.
                helper.setGone(R.id.iv_delete, true);
            } else {
                Glide.with(x.app())
                        .load(R.drawable.upload_guige)
                        .into(iv_pic);
                helper.setGone(R.id.iv_delete, false);
            }
            // Registered child clicks are delivered to the OnItemChildClickListener set in
            // initView, which dispatches on the view id.
            helper.addOnClickListener(R.id.iv_pic);
            helper.addOnClickListener(R.id.iv_delete);//删除图片
            helper.addOnClickListener(R.id.fragment_dialog_select_close);//删除此条属性

            EditText fragment_dialog_select_spec_name = helper.getView(R.id.fragment_dialog_select_spec_name);
            EditText fragment_dialog_select_spec_price = helper.getView(R.id.fragment_dialog_select_spec_price);
            EditText fragment_dialog_select_spec_num = helper.getView(R.id.fragment_dialog_select_spec_num);
            fragment_dialog_select_spec_price.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});//限制两位小数
            // Each EditText keeps its current watcher in its tag. Removing it before setText stops
            // the new row's text from being written into the row the view showed before.
            if (fragment_dialog_select_spec_name.getTag() instanceof TextWatcher) {
                fragment_dialog_select_spec_name.removeTextChangedListener((TextWatcher) fragment_dialog_select_spec_name.getTag());
            }
            fragment_dialog_select_spec_name.setText(item.getProperty());
            TextWatcher textWatcherName = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Edits are dropped during the one second after a removal, so a stale position
                    // cannot write into the wrong row or past the end of list.
                    if (!isDeleteItem) {
                        list.get(position).setProperty(s.toString());
                    }
                }
            };
            fragment_dialog_select_spec_name.addTextChangedListener(textWatcherName);
            fragment_dialog_select_spec_name.setTag(textWatcherName);

            if (fragment_dialog_select_spec_price.getTag() instanceof TextWatcher) {
                fragment_dialog_select_spec_price.removeTextChangedListener((TextWatcher) fragment_dialog_select_spec_price.getTag());
            }
            fragment_dialog_select_spec_price.setText(item.getPrice());
            TextWatcher textWatcherPrice = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        list.get(position).setPrice(s.toString());
                    }
                }
            };
            fragment_dialog_select_spec_price.addTextChangedListener(textWatcherPrice);
            fragment_dialog_select_spec_price.setTag(textWatcherPrice);

            if (fragment_dialog_select_spec_num.getTag() instanceof TextWatcher) {
                fragment_dialog_select_spec_num.removeTextChangedListener((TextWatcher) fragment_dialog_select_spec_num.getTag());
            }
            fragment_dialog_select_spec_num.setText(item.getStock());
            TextWatcher textWatcherNum = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        list.get(position).setStock(s.toString());
                    }
                }
            };
            fragment_dialog_select_spec_num.addTextChangedListener(textWatcherNum);
            fragment_dialog_select_spec_num.setTag(textWatcherNum);
        }

    }

    /**
     * Backing data for the specification adapter, shared by the watchers, the validator, the
     * upload callback and setData.
     */
    List<SpecificationBean.ValuesBean> list = new ArrayList<>();
    SpecificationsAdapter specificationsAdapter;
    private RecyclerView recyclerView;
    /**
     * Set to true when a row is removed and cleared by a delayed task one second later.
     */
    private boolean isDeleteItem = false;

    /**
     * Stops the parent from intercepting the gesture while a finger is down on the view and allows
     * it again on release. Returning false lets the view still handle the touch.
     */
    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else if (MotionEvent.ACTION_UP == event.getAction()) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
    };
    private TextView submitBtn;

    /**
     * Validates the specification rows. Stock that fails isNumeric becomes -1, so "0" is accepted
     * and blank is not; price that fails isNumeric2 becomes 0.
     */
    private boolean checkPriceGuiGe() {
        for (int i = 0; i < list.size(); i++) {
            long num;
            if (MyString.isNumeric(list.get(i).getStock())) {
                num = Long.valueOf(list.get(i).getStock());
            } else {
                num = -1;
            }
            long price;
            if (MyString.isNumeric2(list.get(i).getPrice())) {
                price = AmountUtils.changeY2FByLong(list.get(i).getPrice());
            } else {
                price = 0;
            }
            // The first row must always have a name, and this check runs on every pass before any
            // other rule.
            if (list.get(0).getProperty().trim().length() == 0) {
                DefaultToast.shortToast(x.app(), "规格名不能为空！");
                return false;
            }
            // Rows with a blank name and no valid price are skipped entirely. For example, {"",
            // "", "5"} is ignored, while {"Red", "", "3"} fails with the empty-price message.
            if (!(list.get(i).getProperty().trim().length() > 0 || price > 0)) {
                continue;
            }
            if (list.get(i).getProperty().trim().length() == 0) {
                DefaultToast.shortToast(x.app(), "规格名不能为空！");
                return false;
            }
            if (num == -1) {
                DefaultToast.shortToast(x.app(), "库存不能为空！");
                return false;
            }
            if (price == 0) {
                DefaultToast.shortToast(x.app(), "单价不能为空！");
                return false;
            }
            if (price >= 10000*10000) {
                DefaultToast.shortToast(x.app(), "单价过高，请重新设置！");
                return false;
            }
        }
        // The minimum order must be a non-zero number whenever the host's sell type is not "0";
        // blank or non-numeric text fails the same way as 0.
        if (!"0".equals(((UploadProNewActivity) getActivity()).getSelltype())) {
            if (MyString.isNumeric(smallNumEdit.getText().toString())) {
                long smallNum = Long.valueOf(smallNumEdit.getText().toString());
                if (smallNum == 0) {
                    DefaultToast.shortToast(x.app(), "请输入起订量！");
                    smallNumEdit.setFocusable(true);
                    return false;
                }
            } else {
                DefaultToast.shortToast(x.app(), "请输入起订量！");
                smallNumEdit.setFocusable(true);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stretches the dialog window to fill the screen again after a configuration change such
        // as rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Uploads one picked image for row pic_position while showing the loading overlay. Every
     * result path hides the overlay again.
     */
    private void upLoad(File file) {
        loading_view.setVisibility(View.VISIBLE);
        // Multipart fields: the file itself, the product id, the current user's uuid, type
        // "normal" and an empty waterflag.
        Map<String, Object> map = new HashMap<>();
        map.put("file", file);
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "normal");
        map.put("waterflag", "");
        // The endpoint is the app's upload base URL followed by upload/product_img, and the
        // response body arrives as a JSON string.
        XUtilsHttp.UpLoadFile(MyString.getNewUploadUrl() + "upload/product_img", map, new Callback.ProgressCallback<String>() {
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
                Logger.getLogger(getClass()).d("setLoadingBgImg result= %s", result);
                DefaultResultBean bean = JSON.parseObject(result, DefaultResultBean.class);
                // Code 1 means success, and data is the stored path. Saving it on the row and
                // rebinding makes convert load it through Glide and show the delete button.
                if (bean.getCode() == 1) {
                    String data = bean.getData();
                    list.get(pic_position).setPicture(data);
                    specificationsAdapter.notifyItemChanged(pic_position);
                    loading_view.setVisibility(View.GONE);
                } else {
                    loading_view.setVisibility(View.GONE);
                    DefaultToast.shortToastImage(x.app(), "上传失败", 0);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the row's picture stays empty, so the local preview lasts only until
                // the row is bound again.
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is handled the same way as an error, which only hides the
                // overlay.
                onError(null, false);
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
