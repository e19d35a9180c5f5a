/*
 * Lets the seller set a clearance product's pricing, either by quantity (type "1") or by
 * specification rows (type "3"), and how much is for sale. initView reads the host activity's
 * PriceTermsBean, picks the starting tab from selectString, and setData fills both tabs' fields
 * from the bean. Each spec row's edit fields write straight back into list through TextWatchers,
 * and a row's picture is uploaded as soon as it is picked. On submit, the active tab's check runs,
 * then setPriceBean writes the fields back to the bean and tells mlistener which mode was saved.
 */
package com.jallatix.clearance.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.config.SelectMimeType;
import com.jallatix.activity.ImageDetailShow;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.clearance.activity.ClearanceUploadProActivity;
import com.jallatix.clearance.bean.ClearanceSpecificationBean;
import com.jallatix.clearance.bean.PriceTermsBean;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.models.DefaultResultBean;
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

/**
 * 报价方式和可售数量弹窗（按数量报价 / 按规格报价）
 */

public class SelectPriceTermsDialogFragment extends BaseDialogFragment {
    private TextView titleTv;
    private LinearLayout xianhuocountLayout;//梯度的现货可售
    private EditText saleNumEdit;
    private EditText price00Edit;//梯度数量
    private TextView price00Tv;//梯度计量单位
    private EditText price03Edit;//梯度价格
    private LinearLayout price0Layout;

    private EditText clearancePriceEdit;//清仓价
    private TextView priceTypeNum;
    private TextView priceTypeGuige;
    private LinearLayout priceType1Layout;
    private LinearLayout priceType3Layout;

    private LinearLayout dinghuocountLayout;//规格报价的现货可售
    private EditText smallNumEdit;//起定量
    private RecyclerView recyclerView;
    private TextView addSpeciBtn;//添加规格
    private TextView submitBtn;//保存提交

    private LinearLayout loading_view;
    private NestedScrollView nestedScrollView;
    /**
     * Backing rows for the spec list. Click handlers, the upload callback and the row watchers all
     * index it by adapter position, so it must stay in step with the adapter's rows.
     */
    List<ClearanceSpecificationBean.ValuesBean> list = new ArrayList<>();
    SpecificationsAdapter specificationsAdapter;
    private PriceTermsBean priceBean;
    /**
     * "1" for quantity pricing, "3" for spec pricing. Set only by the two tab clicks; it picks the
     * submit check and which field supplies salenum.
     */
    private String priceType;
    /**
     * Mode label from the caller. It is read once in initView to choose the starting tab, so it
     * must be set before the dialog is shown.
     */
    private String selectString;
    /**
     * While true, the row watchers skip writing. Each watcher holds the position captured when its
     * row was bound, and after a removal the rows shift, so a write in that window could hit the
     * wrong row or an index past the end.
     */
    private boolean isDeleteItem = false;
    /**
     * Paths from the last image pick. It is cleared before each pick, and only the first entry is
     * previewed and uploaded.
     */
    private List<String> path = new ArrayList<>();
    /**
     * The preview view and row index of the picture pick in progress. The upload callback writes
     * the returned URL into row pic_position, so a second pick before the first upload finishes
     * redirects it.
     */
    private ImageView iv_pic_pos;
    private int pic_position;
    /**
     * Sent as productId with each picture upload. It is read at upload time, so it can be set any
     * time before a picture is picked.
     */
    private String newProductId = "";

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setNewProductId(String newProductId) {
        this.newProductId = newProductId;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_price_terms_dialog_select;
    }

    @Override
    protected void initView() {
        // Resizes the dialog when the keyboard opens, so the lower edit fields and the submit
        // button stay reachable.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        titleTv = mRootView.findViewById(R.id.layout_top_title);
        titleTv.setText("报价方式和可售数量");
        ImageButton layout_top_btn = mRootView.findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });


        // The dialog only works inside ClearanceUploadProActivity, because any other host fails
        // this cast. The bean obtained here is the one setPriceBean writes to on submit.
        priceBean = ((ClearanceUploadProActivity) getActivity()).getPriceBean();

        priceTypeNum = (TextView) mRootView.findViewById(R.id.select_terms_price_type_num);
        priceType1Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_1_layout);
        xianhuocountLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_xianhuo_layout);
        saleNumEdit = (EditText) mRootView.findViewById(R.id.select_price_type_2_xianhuo_edit);
        price0Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_2_price_0_layout);
        price00Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price00Tv = (TextView) mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price03Edit = (EditText) mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);

        clearancePriceEdit = (EditText) mRootView.findViewById(R.id.select_price_type_3_price_0_edit_price);

        priceTypeGuige = (TextView) mRootView.findViewById(R.id.select_terms_price_type_guige);
        priceType3Layout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_3_layout);
        dinghuocountLayout = (LinearLayout) mRootView.findViewById(R.id.select_price_type_3_xianhuo_layout);
        smallNumEdit = (EditText) mRootView.findViewById(R.id.select_price_type_3_xianhuo_edit);
        recyclerView = (RecyclerView) mRootView.findViewById(R.id.select_price_type_3_recy);
        nestedScrollView = (NestedScrollView) mRootView.findViewById(R.id.nest_scrollview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Turns off the list's own scrolling so it scrolls as part of the outer NestedScrollView,
        // which the add button scrolls to the bottom.
        recyclerView.setNestedScrollingEnabled(false);
        specificationsAdapter = new SpecificationsAdapter();
        recyclerView.setAdapter(specificationsAdapter);
        // Gives the adapter one blank row to bind. setData, called at the end of initView, clears
        // list and replaces it with the bean's rows.
        if (list.size() == 0) {
            list.add(new ClearanceSpecificationBean.ValuesBean());
        }
        specificationsAdapter.setNewData(list);

        specificationsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Removes the tapped row and raises isDeleteItem for one second, so the watchers
                // of rows that shifted position don't write during the rebind.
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
                    // A row without a picture opens the picker and uploads the chosen image. A row
                    // with one opens the full-screen viewer instead.
                    String picture = list.get(position).getPicture();
                    if (TextUtils.isEmpty(picture)) {
                        pic_position = position;
                        // Remembers which row and view the picked image belongs to, because the
                        // picker result arrives later in a callback.
                        iv_pic_pos = (ImageView) adapter.getViewByPosition(recyclerView, position, R.id.iv_pic);
                        path.clear();
                        // Builds the read-permission set for images that fits the device's
                        // platform level. If it is missing, it is only requested here and the
                        // picker is not opened, so the user taps again after granting.
                        String[] permissionArray = PermissionConfigTarget33.getReadPermissionArray(x.app(), SelectMimeType.ofImage());
                        if (PermissionUtils.checkPermissionsGroup(getActivity(), permissionArray)) {
                            UploadSelectUtils uploadSelectUtils = new UploadSelectUtils.Builder().setShowCamera(true)
                                    .setMaxSize(5).setMultiSelect(false).build();
                            uploadSelectUtils.setSelectCallBack(SelectPriceTermsDialogFragment.this, new UploadCallback() {
                                @Override
                                public void onPathResult(List<String> pathList) {
                                    if (pathList == null || pathList.size() == 0) {
                                        return;
                                    }
                                    if (pathList != null && pathList.size() > 0) {
                                        path.clear();
                                        path.addAll(pathList);
                                        // The local file is shown at once, but the row's picture
                                        // field is only set when the upload succeeds. Until then,
                                        // the row still counts as having no picture.
                                        Glide.with(x.app()).load(path.get(0)).into(iv_pic_pos);
                                        upLoad(new File(path.get(0)));
                                    }
                                }
                            });

                        } else {
                            PermissionUtils.requestPermissions(getActivity(), permissionArray, 1);
                        }

                    } else {
                        // The viewer gets a one-item list with the row's stored picture URL.
                        // isSDCard is false because that is a remote URL, not a local file.
                        List<String> photoUrlList = new ArrayList<>();
                        photoUrlList.add(picture);
                        Intent intent = new Intent(getActivity(), ImageDetailShow.class);
                        intent.putExtra("thisPicUrl", (Serializable) photoUrlList);//图片数据
                        intent.putExtra("isSDCard", false);
                        startActivity(intent);//跳转页面
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);//页面切换动画
                    }
                } else if (view.getId() == R.id.iv_delete) {
                    // Clears the stored picture and rebinds the row, so convert shows the upload
                    // placeholder again and hides the delete icon.
                    list.get(position).setPicture("");
                    specificationsAdapter.notifyItemChanged(position);
                }
            }
        });

        addSpeciBtn = (TextView) mRootView.findViewById(R.id.select_price_type_3_add_btn);
        addSpeciBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Spec rows are capped at 20. The scroll is posted so it runs after the new row
                // has been laid out; otherwise it would stop short of the new row.
                if (list.size() < 20) {
                    specificationsAdapter.addData(new ClearanceSpecificationBean.ValuesBean());
                    nestedScrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            nestedScrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 1);
                } else {
                    DefaultToast.shortToast(x.app(), "规格数量已达上限！");
                }
            }
        });

        submitBtn = (TextView) mRootView.findViewById(R.id.submit_price_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Starts true, so a priceType other than "1" or "3" submits with no checks at all.
                boolean isPass = true;
                if ("1".equals(priceType)) {
                    isPass = checkPriceJT();
                } else if ("3".equals(priceType)) {
                    isPass = checkPriceGuiGe();
                }
                if (isPass) {
                    // The bean is written before the dialog closes, so mlistener gets its mode
                    // label while the dialog is still up.
                    setPriceBean();
                    getDialog().dismiss();
                }
            }
        });

        priceTypeNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceType = "1";
                setBtnPriceType();
            }
        });
        priceTypeGuige.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                priceType = "3";
                setBtnPriceType();
            }
        });
        // performClick runs the tab listener, which sets priceType and styles the tabs. Any
        // unknown or null label falls back to quantity pricing.
        if ("按产品数量报价".equals(selectString)) {
            priceTypeNum.performClick();
        } else if ("按产品规格报价".equals(selectString)) {
            priceTypeGuige.performClick();
        } else {
            priceTypeNum.performClick();
        }
        // Runs after the tab choice. setData does not touch priceType, so the visible tab follows
        // selectString, not the bean's stored type.
        setData();
    }

    /**
     * Fills both tabs' fields from the bean whatever mode is shown. The stored salenum goes into
     * only one field, chosen by the bean's stored type; for example, type "3" with salenum "50"
     * fills smallNumEdit with "50" and leaves saleNumEdit as it was. The spec rows are copied
     * through a JSON round trip into new objects, so edits in the dialog don't change the bean's
     * rows until submit.
     */
    private void setData() {
        price00Edit.setText(priceBean.getPriceNum());
        price03Edit.setText(priceBean.getPrice());
        clearancePriceEdit.setText(priceBean.getVipPrice());
        if ("1".equals(priceBean.getPriceType())) {
            saleNumEdit.setText(priceBean.getSalenum());
        } else if ("3".equals(priceBean.getPriceType())) {
            smallNumEdit.setText(priceBean.getSalenum());
        }
        price00Tv.setText(priceBean.getMetric());
        list.clear();
        list.addAll(JSON.parseArray(JSON.toJSONString(priceBean.getPropertyBeanList()), ClearanceSpecificationBean.ValuesBean.class));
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
     * Copies the quantity and clearance price fields into the bean in both modes. Only salenum
     * depends on the mode: it comes from saleNumEdit for "1" and from smallNumEdit for "3".
     */
    private void setPriceBean() {
        priceBean.setPriceType(priceType);
        priceBean.setPriceNum(price00Edit.getText().toString());
        priceBean.setPrice(price03Edit.getText().toString());
        priceBean.setVipPrice(clearancePriceEdit.getText().toString());

        if ("1".equals(priceType)) {
            priceBean.setSalenum(saleNumEdit.getText().toString());
        } else if ("3".equals(priceType)) {
            priceBean.setSalenum(smallNumEdit.getText().toString());
        }
        // Keeps only rows with non-empty price text. For example, rows {name "A", price "10"} and
        // {name "", price ""} save as just the first; a row with only a name or stock filled is
        // dropped.
        List<ClearanceSpecificationBean.ValuesBean> toSet = new ArrayList<>();
        int size = specificationsAdapter.getData().size();
        for (int i = 0; i < size; i++) {
            if (!TextUtils.isEmpty(specificationsAdapter.getData().get(i).getPrice())) {
                toSet.add(specificationsAdapter.getData().get(i));
            }
        }
        priceBean.setPropertyBeanList(toSet);
        // The labels sent here are the same ones initView matches in selectString, so passing one
        // back when reopening selects the same tab.
        if (mlistener != null) {
            if ("1".equals(priceType)) {
                mlistener.onDialogClick("按产品数量报价");
            } else if ("3".equals(priceType)) {
                mlistener.onDialogClick("按产品规格报价");
            }
        }
    }

    /**
     * Highlights the chosen tab and shows only that mode's input block. The add-spec button is
     * shown only in spec mode.
     */
    private void setBtnPriceType() {
        if ("1".equals(priceType)) {
            priceTypeNum.setBackgroundResource(R.drawable.button_bottom_orange);
            priceTypeNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));
            priceTypeGuige.setBackgroundResource(R.drawable.button_bottom_white);
            priceTypeGuige.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));

            priceType1Layout.setVisibility(View.VISIBLE);
            priceType3Layout.setVisibility(View.GONE);
            addSpeciBtn.setVisibility(View.GONE);
        } else if ("3".equals(priceType)) {
            priceTypeNum.setBackgroundResource(R.drawable.button_bottom_white);
            priceTypeNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceTypeGuige.setBackgroundResource(R.drawable.button_bottom_orange);
            priceTypeGuige.setTextColor(ContextCompat.getColor(getActivity(), R.color.orange));

            priceType1Layout.setVisibility(View.GONE);
            priceType3Layout.setVisibility(View.VISIBLE);
            addSpeciBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Returning false leaves every key, including Back, to the dialog's normal handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return false;
            }
        });

    }

    /**
     * An inner class, so its watchers can write to the fragment's list and read isDeleteItem.
     */
    public class SpecificationsAdapter extends BaseQuickAdapter<ClearanceSpecificationBean.ValuesBean, BaseViewHolder> {

        public SpecificationsAdapter() {
            super(R.layout.fragment_terms_dialog_select_spec);
        }

        @Override
        protected void convert(BaseViewHolder helper, ClearanceSpecificationBean.ValuesBean item) {
            // Captured once per bind, and every watcher made below writes to list at this index
            // until the row is bound again.
            final int position = helper.getLayoutPosition();
            ImageView iv_pic = helper.getView(R.id.iv_pic);
            // A stored picture is loaded as a remote URL, with an error image, and the delete icon
            // is shown. An empty picture shows the upload placeholder and hides the delete icon.
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture())).error(R.drawable.default_pic_loading).into(iv_pic);
                helper.setGone(R.id.iv_delete, true);
            } else {
                Glide.with(x.app()).load(R.drawable.upload_guige).into(iv_pic);
                helper.setGone(R.id.iv_delete, false);
            }

            // Registers these views so their taps reach the fragment's item child click listener,
            // which tells them apart by view id.
            helper.addOnClickListener(R.id.iv_pic);
            helper.addOnClickListener(R.id.iv_delete);
            helper.addOnClickListener(R.id.fragment_dialog_select_close);

            EditText nameEdit = helper.getView(R.id.fragment_dialog_select_spec_name);
            EditText priceEdit = helper.getView(R.id.fragment_dialog_select_spec_price);
            EditText vipPriceEdit = helper.getView(R.id.fragment_dialog_select_spec_vipprice);
            EditText stockEdit = helper.getView(R.id.fragment_dialog_select_spec_num);

            nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            nameEdit.setFilters(new InputFilter[]{MyString.setImposeSpecial("[\\\\]"), MyString.onlyByteNummber(40)});
            // A recycled view still carries the watcher of the row it last showed, kept in its
            // tag. Removing it before setText stops the new text being written into that old row's
            // index; the fresh watcher is attached only after the text is set.
            if (nameEdit.getTag() instanceof TextWatcher) {
                nameEdit.removeTextChangedListener((TextWatcher) nameEdit.getTag());
            }
            nameEdit.setText(item.getProperty());
            TextWatcher nameEditWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes each edit back into the row's bean, so list always holds what the
                    // user typed even after the view scrolls away.
                    if (!isDeleteItem) {
                        list.get(position).setProperty(s.toString());
                    }
                }
            };
            nameEdit.addTextChangedListener(nameEditWatcher);
            nameEdit.setTag(nameEditWatcher);

            // Same remove, set, attach and tag order as the name field, for the row's price.
            if (priceEdit.getTag() instanceof TextWatcher) {
                priceEdit.removeTextChangedListener((TextWatcher) priceEdit.getTag());
            }
            priceEdit.setText(item.getPrice());
            TextWatcher priceEditWatcher = new TextWatcher() {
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
            priceEdit.addTextChangedListener(priceEditWatcher);
            priceEdit.setTag(priceEditWatcher);

            // Same pattern for the clearance price.
            if (vipPriceEdit.getTag() instanceof TextWatcher) {
                vipPriceEdit.removeTextChangedListener((TextWatcher) vipPriceEdit.getTag());
            }
            vipPriceEdit.setText(item.getVipPrice());
            TextWatcher vipPriceEditWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!isDeleteItem) {
                        list.get(position).setVipPrice(s.toString());
                    }
                }
            };
            vipPriceEdit.addTextChangedListener(vipPriceEditWatcher);
            vipPriceEdit.setTag(vipPriceEditWatcher);

            // Same pattern for the stock count.
            if (stockEdit.getTag() instanceof TextWatcher) {
                stockEdit.removeTextChangedListener((TextWatcher) stockEdit.getTag());
            }
            stockEdit.setText(item.getStock());
            TextWatcher stockEditWatcher = new TextWatcher() {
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
            stockEdit.addTextChangedListener(stockEditWatcher);
            stockEdit.setTag(stockEditWatcher);

        }
    }

    /**
     * Checks the quantity tab in a fixed order and stops at the first failure, showing its toast.
     * Text that fails the numeric checks counts as 0 and so reads as missing. Both prices go
     * through changeY2FByLong before being compared, so the limit of 99999900 applies to the
     * converted value. For example, a price of "10" and a clearance price of "10" convert to equal
     * values and fail with "清仓价须小于单价".
     */
    private boolean checkPriceJT() {
        long priceNum = 0;
        if (MyString.isNumeric(price00Edit.getText().toString())) {
            priceNum = Long.valueOf(price00Edit.getText().toString());
        }
        long price = 0;
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            price = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        }
        long vipprice = 0;
        if (MyString.isNumeric2(clearancePriceEdit.getText().toString())) {
            vipprice = AmountUtils.changeY2FByLong(clearancePriceEdit.getText().toString());
        }

        if (priceNum == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量数量");
            price00Edit.setFocusable(true);
            return false;
        } else if (price == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量单价");
            price03Edit.setFocusable(true);
            return false;
        } else if (vipprice == 0) {
            DefaultToast.shortToast(x.app(), "请输入清仓价");
            clearancePriceEdit.setFocusable(true);
            return false;
        } else if (price <= vipprice) {
            DefaultToast.shortToast(x.app(), "清仓价须小于单价");
            clearancePriceEdit.setFocusable(true);
            return false;
        } else if (price > 99999900) {
            DefaultToast.shortToast(x.app(), "起购量单价过高，请重新设置");
            price03Edit.setFocusable(true);
            return false;
        }

        // The sale quantity is checked only after all prices pass, and must be from 1 to 999999.
        long saleNum = 0;
        if (MyString.isNumeric(saleNumEdit.getText().toString())) {
            saleNum = Long.valueOf(saleNumEdit.getText().toString());
        }
        if (saleNum == 0) {
            DefaultToast.shortToast(x.app(), "请输入可售数量！");
            saleNumEdit.setFocusable(true);
            return false;
        } else if (saleNum > 999999) {
            DefaultToast.shortToast(x.app(), "可售数量不能大于999999！");
            saleNumEdit.setFocusable(true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks every spec row, then the minimum order quantity. A blank or non-numeric stock becomes
     * -1, so a stock of 0 is allowed but an empty one is not. A row with no name and both prices
     * at 0 is skipped, so trailing blank rows pass. The first row's name must be non-blank in
     * every case. For example, a row named "Red" with price "5" and clearance price "6" fails with
     * "清仓价须小于单价！".
     */
    private boolean checkPriceGuiGe() {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            long stock = -1;
            if (MyString.isNumeric(list.get(i).getStock())) {
                stock = Long.valueOf(list.get(i).getStock());
            }
            long price = 0;
            if (MyString.isNumeric2(list.get(i).getPrice())) {
                price = AmountUtils.changeY2FByLong(list.get(i).getPrice());
            }
            long vipPrice = 0;
            if (MyString.isNumeric2(list.get(i).getVipPrice())) {
                vipPrice = AmountUtils.changeY2FByLong(list.get(i).getVipPrice());
            }
            if (list.get(0).getProperty().trim().length() == 0) {
                DefaultToast.shortToast(x.app(), "规格名不能为空！");
                return false;
            }
            if (list.get(i).getProperty().trim().length() > 0 || price > 0 || vipPrice > 0) {
                if (list.get(i).getProperty().trim().length() == 0) {
                    DefaultToast.shortToast(x.app(), "规格名不能为空！");
                    return false;
                } else if (price == 0) {
                    DefaultToast.shortToast(x.app(), "单价不能为空！");
                    return false;
                } else if (vipPrice == 0) {
                    DefaultToast.shortToast(x.app(), "清仓价不能为空！");
                    return false;
                } else if (price <= vipPrice) {
                    DefaultToast.shortToast(x.app(), "清仓价须小于单价！");
                    return false;
                } else if (price > 99999900) {
                    DefaultToast.shortToast(x.app(), "单价过高，请重新设置！");
                    return false;
                } else if (stock == -1) {
                    DefaultToast.shortToast(x.app(), "库存不能为空！");
                    return false;
                } else if (stock > 99999999) {
                    DefaultToast.shortToast(x.app(), "单个库存不能高于99999999");
                    return false;
                }

            }
        }
        // The minimum order quantity must be numeric and from 1 to 999999. Empty or non-numeric
        // text gets the same "请输入起订量！" toast as 0.
        if (MyString.isNumeric(smallNumEdit.getText().toString())) {
            long startNum = Long.valueOf(smallNumEdit.getText().toString());
            if (startNum == 0) {
                DefaultToast.shortToast(x.app(), "请输入起订量！");
                smallNumEdit.setFocusable(true);
                return false;
            } else if (startNum > 999999) {
                DefaultToast.shortToast(x.app(), "起订量不能大于999999！");
                smallNumEdit.setFocusable(true);
                return false;
            }
        } else {
            DefaultToast.shortToast(x.app(), "请输入起订量！");
            smallNumEdit.setFocusable(true);
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stretches the dialog window to full screen again after a configuration change such as
        // rotation.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // ------------------------上传图片--------------------------
    private void upLoad(File file) {
        // Shows the loading overlay and uploads the picked image as a multipart request with the
        // product id, the user's uuid and the type "leftover". The overlay is hidden again on
        // success, on failure, on error and on cancel.
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("file", file);
        map.put("productId", newProductId);
        map.put("uuid", User.uuid);
        map.put("type", "leftover");
        map.put("waterflag", "");//水印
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
                // A code of 1 means the upload was accepted. Its data is stored as the row's
                // picture URL, and the row is rebound, so convert now shows the remote image and
                // the delete icon.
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
                loading_view.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled upload is handled like an error, which only hides the loading
                // overlay and leaves the row's picture empty.
                onError(null, false);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
