/*
 * A full-screen dialog where the user enters a product's weight, either one value for the whole
 * product or one value per specification row, in grams per pricing unit. The caller feeds in the
 * pricing unit, stored weight, spec list and mode through setters, then shows the dialog; initView
 * binds the views and setUI chooses which panels appear. Spec rows live in one list that the
 * adapter also holds, so typing in a row writes straight into the list that submit hands back.
 * When the pricing unit is itself a weight unit, every weight is forced to a fixed gram value and
 * cannot be edited. The submit button checks for empty weights, reports type, text and list to the
 * listener, and dismisses.
 */
package com.jallatix.newmangment.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.newmangment.bean.SellPropertyBean;
import com.jallatix.newmangment.bean.WeightSpecBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * Every setter must run before the dialog's views are built, because setUI reads these fields once
 * to pick the panels and labels; changing them later does not redraw anything.
 */
public class SettingWeightDialogFragment extends BaseDialogFragment {
    private LinearLayout loading_view;
    private TextView submit_weight_btn;
    private LinearLayout ll_set_weight_type_layout;
    private TextView tv_set_good_type;
    private TextView tv_set_spec_type;
    private LinearLayout ll_setting_weight_good;
    private TextView tv_setting_good_weight;
    private EditText edit_setting_good_weight;
    private TextView tv_setting_good_metric;
    private TextView tv_spec_good_weight;
    private LinearLayout ll_setting_weight_tishi;
    private TextView tv_setting_weight_tishi_text;
    private ImageView image_setting_weight_tishi;
    private LinearLayout ll_setting_weight_sepc;
    private TextView tv_setting_weight_sepc_unify;
    private RecyclerView recy_setting_weight_spec;
    private SelectSpecWeightAdapter selectSpecWeightAdapter;
    /**
     * Weight mode: 1 means one weight for the whole product, 2 means a weight per spec row. The
     * tab clicks and the submit check both branch on these two values.
     */
    private int freightType = 1;
    private String selectString;
    /**
     * Pricing unit text. It is shown in the labels and matched against fixed strings to get the
     * locked gram value when MyString.isWeightUnit accepts it.
     */
    private String metricStr;
    private OnClickSubmmitListener onClickSubmmitListener;
    /**
     * Shared by reference with selectSpecWeightAdapter and passed as is to the listener, so row
     * edits, unify and forced weights all land in the same objects that get submitted.
     */
    private List<WeightSpecBean> mSpecDatas = new ArrayList<>();

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setMetricStr(String metricStr) {
        this.metricStr = metricStr;
    }

    /**
     * Builds one WeightSpecBean per property, copying ids, names and picture, and taking
     * skuFreight as its starting weight. An empty input list leaves mSpecDatas as it was, and a
     * null list would fail on size(). Its size at initView decides whether the mode tabs and spec
     * list are shown.
     */
    public void setPropertyList(List<SellPropertyBean> sellPropertyBeanList) {
        if (sellPropertyBeanList.size() > 0) {
            mSpecDatas.clear();
            for (int i = 0; i < sellPropertyBeanList.size(); i++) {
                WeightSpecBean weightSpecBean = new WeightSpecBean();
                weightSpecBean.setProductId(sellPropertyBeanList.get(i).getProductId());
                weightSpecBean.setPicture(sellPropertyBeanList.get(i).getPicture());
                weightSpecBean.setPropertyNames(sellPropertyBeanList.get(i).getPropertyNames());
                weightSpecBean.setPropertyValues(sellPropertyBeanList.get(i).getPropertyValues());
                weightSpecBean.setId(sellPropertyBeanList.get(i).getId());
                weightSpecBean.setSpecificationNameOne(sellPropertyBeanList.get(i).getSpecificationNameOne());
                weightSpecBean.setSpecificationNameOneId(sellPropertyBeanList.get(i).getSpecificationNameOneId());
                weightSpecBean.setSpecificationNameTwo(sellPropertyBeanList.get(i).getSpecificationNameTwo());
                weightSpecBean.setSpecificationNameTwoId(sellPropertyBeanList.get(i).getSpecificationNameTwoId());
                weightSpecBean.setWeight(sellPropertyBeanList.get(i).getSkuFreight());

                mSpecDatas.add(weightSpecBean);
            }
        }
    }

    /**
     * Stored single weight as text. setUI puts it in the edit field, showing "0" as an empty
     * field.
     */
    private String freight;

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public void setFreightType(int freightType) {
        this.freightType = freightType;
    }

    /**
     * Only the value "1" turns on the empty-weight checks in the submit handler; any other value
     * submits with no check.
     */
    private String unitType;

    public void setUnitType(String unitType) {
        this.unitType = unitType;
    }

    /**
     * Maps the pricing unit to its fixed gram weight, using the same ladder as the labels in setUI
     * and the adapter. Example: "斤" gives 500 and "t" gives 1000000. Any unit not listed gives
     * 1000, so it only makes sense once MyString.isWeightUnit has accepted metricStr.
     */
    private long fixedWeightGrams() {
        if ("g".equals(metricStr) || "克".equals(metricStr) || "G".equals(metricStr)) {
            return 1;
        } else if ("斤".equals(metricStr)) {
            return 500;
        } else if ("吨".equals(metricStr) || "t".equals(metricStr) || "T".equals(metricStr)) {
            return 1000000;
        }
        return 1000;
    }

    @Override
    protected void initView() {
        // Keeps the keyboard hidden when the dialog opens and pans the window rather than resizing
        // it when a field takes focus.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        loading_view = (LinearLayout) mRootView.findViewById(R.id.loading_view);
        submit_weight_btn = (TextView) mRootView.findViewById(R.id.submit_weight_btn);
        submit_weight_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no listener attached, the button only closes the dialog and nothing is
                // reported.
                if (onClickSubmmitListener != null) {

                    // Locked mode: all spec weights are overwritten with the fixed grams, so with
                    // "斤" each row becomes 500, whatever was typed or loaded. The shown fixed
                    // value is sent as the freight text.
                    if (MyString.isWeightUnit(metricStr)) {
                        for (WeightSpecBean weightSpecBean : mSpecDatas) {
                            weightSpecBean.setWeight(fixedWeightGrams());
                        }
                        onClickSubmmitListener.onSubmitClick(freightType, tv_setting_good_weight.getText().toString(), mSpecDatas);
                    } else {

                        // Mode 1 needs a non-empty single field. Mode 2 looks for the first row
                        // whose weight is 0, which is also what an emptied row field stores.
                        if ("1".equals(unitType)) {
                            //判断重量是否为空
                            if (freightType == 1) {
                                if (TextUtils.isEmpty(edit_setting_good_weight.getText().toString())) {
                                    DefaultToast.longToast(getActivity(), "请输入商品重量");
                                    return;
                                }
                            } else if (freightType == 2) {
                                // Example: row weights 300, 0, 0 stop the loop at index 1, so a
                                // toast appears and the second row is scrolled to and focused.
                                int index = -1;
                                for (int i = 0; i < mSpecDatas.size(); i++) {
                                    WeightSpecBean weightSpecBean = mSpecDatas.get(i);
                                    if (weightSpecBean.getWeight() == 0 || TextUtils.isEmpty(String.valueOf(weightSpecBean.getWeight()))) {
                                        index = i;
                                        break;
                                    }
                                }
                                if (index != -1) {
                                    DefaultToast.longToast(getActivity(), "请输入商品重量");
                                    focusOnEmptyEditText(index);
                                    return;
                                }
                            }
                        }


                        // The edit field text is sent in both modes; in mode 2 the per-row weights
                        // travel in mSpecDatas.
                        onClickSubmmitListener.onSubmitClick(freightType, edit_setting_good_weight.getText().toString(), mSpecDatas);
                    }
                    // Dismisses only after a successful submit. The early returns above keep the
                    // dialog open so the user can fix the empty weight.
                    getDialog().dismiss();
                } else {
                    getDialog().dismiss();
                }
            }
        });
        TextView layout_top_title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        layout_top_title.setText("商品重量");
        ImageButton layout_top_btn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                getDialog().dismiss();
            }
        });

        ll_set_weight_type_layout = (LinearLayout) mRootView.findViewById(R.id.ll_set_weight_type_layout);
        tv_set_good_type = (TextView) mRootView.findViewById(R.id.tv_set_good_type);
        tv_set_spec_type = (TextView) mRootView.findViewById(R.id.tv_set_spec_type);
        ll_setting_weight_good = (LinearLayout) mRootView.findViewById(R.id.ll_setting_weight_good);
        tv_setting_good_weight = (TextView) mRootView.findViewById(R.id.tv_setting_good_weight);
        edit_setting_good_weight = (EditText) mRootView.findViewById(R.id.edit_setting_good_weight);
        tv_setting_good_metric = (TextView) mRootView.findViewById(R.id.tv_setting_good_metric);
        tv_spec_good_weight = (TextView) mRootView.findViewById(R.id.tv_spec_good_weight);
        ll_setting_weight_tishi = (LinearLayout) mRootView.findViewById(R.id.ll_setting_weight_tishi);
        tv_setting_weight_tishi_text = (TextView) mRootView.findViewById(R.id.tv_setting_weight_tishi_text);
        image_setting_weight_tishi = (ImageView) mRootView.findViewById(R.id.image_setting_weight_tishi);
        ll_setting_weight_sepc = (LinearLayout) mRootView.findViewById(R.id.ll_setting_weight_sepc);
        tv_setting_weight_sepc_unify = (TextView) mRootView.findViewById(R.id.tv_setting_weight_sepc_unify);
        recy_setting_weight_spec = (RecyclerView) mRootView.findViewById(R.id.recy_setting_weight_spec);
        // Uses the application context from x.app() to build the layout manager rather than the
        // activity.
        recy_setting_weight_spec.setLayoutManager(new LinearLayoutManager(x.app()));
        // The adapter is given mSpecDatas itself, not a copy, which is why every row edit and
        // notifyDataSetChanged work on the list that is submitted.
        selectSpecWeightAdapter = new SelectSpecWeightAdapter(R.layout.item_dialog_setting_spec_weight, mSpecDatas);
        recy_setting_weight_spec.setAdapter(selectSpecWeightAdapter);

        // Must run after every findViewById above, because it sets text and visibility on these
        // views and attaches the tab and unify handlers.
        setUI();
    }

    private void setUI() {
        // Both labels read as grams per pricing unit, for example "克(g)/斤".
        tv_setting_good_metric.setText("克(g)/" + metricStr);
        tv_spec_good_weight.setText("克(g)/" + metricStr);
        // A stored "0" shows as an empty field, so unless it is edited, submitting in mode 1 with
        // unitType "1" brings up the enter-weight toast.
        if ("0".equals(freight)) {
            edit_setting_good_weight.setText("");
        } else {
            edit_setting_good_weight.setText(freight);
        }

        // With no spec rows there is nothing to switch to, so the mode tabs and spec list are
        // hidden and only the single weight panel shows, whatever freightType holds.
        if (mSpecDatas.size() == 0) {
            ll_set_weight_type_layout.setVisibility(View.GONE);
            ll_setting_weight_sepc.setVisibility(View.GONE);
            ll_setting_weight_good.setVisibility(View.VISIBLE);
            ll_setting_weight_tishi.setVisibility(View.VISIBLE);

            // Locked mode shows the fixed gram value as plain text in place of the edit field and
            // hides the help icon. The values match fixedWeightGrams.
            if (MyString.isWeightUnit(metricStr)) {
                if ("g".equals(metricStr) || "克".equals(metricStr) || "G".equals(metricStr)) {
                    tv_setting_good_weight.setText("1");
                } else if ("斤".equals(metricStr)) {
                    tv_setting_good_weight.setText("500");
                } else if ("吨".equals(metricStr) || "t".equals(metricStr) || "T".equals(metricStr)) {
                    tv_setting_good_weight.setText("1000000");
                } else {
                    tv_setting_good_weight.setText("1000");
                }
                tv_setting_weight_tishi_text.setText("因计价单位为重量单位，商品重量需与计价单位保持一致，不可修改");

                image_setting_weight_tishi.setVisibility(View.GONE);
                edit_setting_good_weight.setVisibility(View.GONE);
                tv_setting_good_weight.setVisibility(View.VISIBLE);
            } else {

                image_setting_weight_tishi.setVisibility(View.VISIBLE);
                tv_setting_weight_tishi_text.setText("请根据计算单位填写重量，便于买家了解商品信息及运费计算");

                edit_setting_good_weight.setVisibility(View.VISIBLE);
                tv_setting_good_weight.setVisibility(View.GONE);

            }
        } else {
            ll_set_weight_type_layout.setVisibility(View.VISIBLE);
            // With spec rows present, the panels follow the freightType given by the caller, and
            // the chosen tab is drawn orange while the other is drawn in the main font color.
            if (freightType == 2) {
                ll_setting_weight_sepc.setVisibility(View.VISIBLE);
                ll_setting_weight_good.setVisibility(View.GONE);
                ll_setting_weight_tishi.setVisibility(View.VISIBLE);

                if (MyString.isWeightUnit(metricStr)) {
                    tv_setting_weight_tishi_text.setText("因计价单位为重量单位，商品重量需与计价单位保持一致，不可修改");
                    image_setting_weight_tishi.setVisibility(View.GONE);
                } else {
                    image_setting_weight_tishi.setVisibility(View.VISIBLE);
                    tv_setting_weight_tishi_text.setText("请根据计算单位填写重量，便于买家了解商品信息及运费计算");
                }


                tv_set_spec_type.setBackgroundResource(R.drawable.button_bottom_orange);
                tv_set_spec_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.orange));
                tv_set_good_type.setBackgroundResource(R.drawable.button_bottom_white);
                tv_set_good_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.mainfont));
            } else {
                ll_setting_weight_sepc.setVisibility(View.GONE);
                ll_setting_weight_good.setVisibility(View.VISIBLE);
                ll_setting_weight_tishi.setVisibility(View.VISIBLE);

                if (MyString.isWeightUnit(metricStr)) {
                    if ("g".equals(metricStr) || "克".equals(metricStr) || "G".equals(metricStr)) {
                        tv_setting_good_weight.setText("1");
                    } else if ("斤".equals(metricStr)) {
                        tv_setting_good_weight.setText("500");
                    } else if ("吨".equals(metricStr) || "t".equals(metricStr) || "T".equals(metricStr)) {
                        tv_setting_good_weight.setText("1000000");
                    } else {
                        tv_setting_good_weight.setText("1000");
                    }
                    tv_setting_weight_tishi_text.setText("因计价单位为重量单位，商品重量需与计价单位保持一致，不可修改");

                    image_setting_weight_tishi.setVisibility(View.GONE);
                    edit_setting_good_weight.setVisibility(View.GONE);
                    tv_setting_good_weight.setVisibility(View.VISIBLE);
                } else {

                    image_setting_weight_tishi.setVisibility(View.VISIBLE);
                    tv_setting_weight_tishi_text.setText("请根据计算单位填写重量，便于买家了解商品信息及运费计算");

                    edit_setting_good_weight.setVisibility(View.VISIBLE);
                    tv_setting_good_weight.setVisibility(View.GONE);

                }

                tv_set_good_type.setBackgroundResource(R.drawable.button_bottom_orange);
                tv_set_good_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.orange));
                tv_set_spec_type.setBackgroundResource(R.drawable.button_bottom_white);
                tv_set_spec_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.mainfont));
            }
        }

        // The help icon shows a long toast giving an example of how to pick the weight for a
        // product sold in packs.
        image_setting_weight_tishi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DefaultToast.longToast(x.app(), "例：某款袜子按包售卖，如果标价为每双的价格，则重量按每双的重量填写；\n如果某款袜子标价为每包的价格，则重量按每包的重量填写。");
            }
        });


        // Switching to whole-product mode sets freightType to 1 and repeats setUI's mode-1 branch,
        // so the submit check and panels agree. Spec row weights are kept, not cleared.
        tv_set_good_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freightType = 1;
                ll_setting_weight_sepc.setVisibility(View.GONE);
                ll_setting_weight_good.setVisibility(View.VISIBLE);
                ll_setting_weight_tishi.setVisibility(View.VISIBLE);

                if (MyString.isWeightUnit(metricStr)) {
                    if ("g".equals(metricStr) || "克".equals(metricStr) || "G".equals(metricStr)) {
                        tv_setting_good_weight.setText("1");
                    } else if ("斤".equals(metricStr)) {
                        tv_setting_good_weight.setText("500");
                    } else if ("吨".equals(metricStr) || "t".equals(metricStr) || "T".equals(metricStr)) {
                        tv_setting_good_weight.setText("1000000");
                    } else {
                        tv_setting_good_weight.setText("1000");
                    }

                    tv_setting_weight_tishi_text.setText("因计价单位为重量单位，商品重量需与计价单位保持一致，不可修改");

                    image_setting_weight_tishi.setVisibility(View.GONE);
                    edit_setting_good_weight.setVisibility(View.GONE);
                    tv_setting_good_weight.setVisibility(View.VISIBLE);
                } else {

                    image_setting_weight_tishi.setVisibility(View.VISIBLE);
                    tv_setting_weight_tishi_text.setText("请根据计算单位填写重量，便于买家了解商品信息及运费计算");

                    edit_setting_good_weight.setVisibility(View.VISIBLE);
                    tv_setting_good_weight.setVisibility(View.GONE);

                }


                tv_set_good_type.setBackgroundResource(R.drawable.button_bottom_orange);
                tv_set_good_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.orange));
                tv_set_spec_type.setBackgroundResource(R.drawable.button_bottom_white);
                tv_set_spec_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.mainfont));
            }
        });
        // Switching to per-spec mode only changes panels and tabs. The rows already hold their
        // weights, either bound in the adapter or forced in locked mode.
        tv_set_spec_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                freightType = 2;
                ll_setting_weight_sepc.setVisibility(View.VISIBLE);
                ll_setting_weight_good.setVisibility(View.GONE);
                ll_setting_weight_tishi.setVisibility(View.VISIBLE);
                if (MyString.isWeightUnit(metricStr)) {
                    tv_setting_weight_tishi_text.setText("因计价单位为重量单位，商品重量需与计价单位保持一致，不可修改");
                    image_setting_weight_tishi.setVisibility(View.GONE);
                } else {
                    image_setting_weight_tishi.setVisibility(View.VISIBLE);
                    tv_setting_weight_tishi_text.setText("请根据计算单位填写重量，便于买家了解商品信息及运费计算");
                }


                tv_set_spec_type.setBackgroundResource(R.drawable.button_bottom_orange);
                tv_set_spec_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.orange));
                tv_set_good_type.setBackgroundResource(R.drawable.button_bottom_white);
                tv_set_good_type.setTextColor(ContextCompat
                        .getColor(getActivity(), R.color.mainfont));
            }
        });


        // Copies the first row's weight into every row. Example: 200, 0, 350 becomes 200, 200,
        // 200. notifyDataSetChanged then rebinds each row so the fields show the new values.
        tv_setting_weight_sepc_unify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mSpecDatas.size(); i++) {
                    mSpecDatas.get(i).setWeight(mSpecDatas.get(0).getWeight());
                }
                selectSpecWeightAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Only passes through to the base class; nothing is saved on pause or dismiss.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }


    /**
     * Nothing to load here; all input arrives through the setters before initView runs.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        super.setListener();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies full width and height after rotation or other
        // configuration changes.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Layout inflated by the base class, which contains all the ids looked up in initView.
     */
    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_setting_weight;
    }


    public void setOnClickSubmmitListener(OnClickSubmmitListener onClickSubmmitListener) {
        this.onClickSubmmitListener = onClickSubmmitListener;
    }

    public interface OnClickSubmmitListener {
        /**
         * type is freightType, either 1 or 2. freight is the fixed value text in locked mode and
         * the edit field text otherwise. specDatas is the dialog's own list, not a copy.
         */
        void onSubmitClick(int type, String freight, List<WeightSpecBean> specDatas);

    }

    /**
     * Binds one row per WeightSpecBean, with its picture, a title made from the spec names, and a
     * weight that is either editable or fixed.
     */
    private class SelectSpecWeightAdapter extends BaseQuickAdapter<WeightSpecBean, BaseViewHolder> {

        public SelectSpecWeightAdapter(int layoutResId, List<WeightSpecBean> data) {
            super(layoutResId, data);
        }

        /**
         * Rows are recycled, so each bind first removes the TextWatcher left by the earlier bind,
         * which is kept in the EditText's tag. It then sets the text and attaches a new watcher
         * for this position. Without the removal, setText would fire the old watcher and write
         * this row's text into another row's bean.
         */
        @Override
        protected void convert(BaseViewHolder helper, final WeightSpecBean item) {

            int position = helper.getLayoutPosition();
            TextView tv_weight_spec_title = helper.getView(R.id.tv_weight_spec_title);
            ImageView image_weight_spec_pic = helper.getView(R.id.image_weight_spec_pic);
            EditText edit_weight_spec = helper.getView(R.id.edit_weight_spec);
            TextView tv_weight_spec = helper.getView(R.id.tv_weight_spec);

            // Loads the spec picture with a fallback image on error, and loads the fallback
            // directly when there is no picture.
            if (!TextUtils.isEmpty(item.getPicture())) {
                Glide.with(x.app())
                        .load(MyString.getGlideUrl(item
                                .getPicture()))
                        .error(R.drawable.default_pic_loading)
                        .into(image_weight_spec_pic);
            } else {
                Glide.with(x.app())
                        .load(R.drawable.default_pic_loading)
                        .into(image_weight_spec_pic);
            }

            // The title joins both spec names with a full-width comma when both are set, otherwise
            // uses whichever one exists. When both are empty the title text is not set here.
            if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                tv_weight_spec_title.setText(item.getSpecificationNameOne() + "，" + item.getSpecificationNameTwo());
            } else if (!TextUtils.isEmpty(item.getSpecificationNameOne()) && TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                tv_weight_spec_title.setText(item.getSpecificationNameOne());
            } else if (TextUtils.isEmpty(item.getSpecificationNameOne()) && !TextUtils.isEmpty(item.getSpecificationNameTwo())) {
                tv_weight_spec_title.setText(item.getSpecificationNameTwo());
            }

            if (edit_weight_spec.getTag() instanceof TextWatcher) {
                TextWatcher textWatcher = (TextWatcher) edit_weight_spec.getTag();
                edit_weight_spec.removeTextChangedListener(textWatcher);
            }

            // A weight of 0 shows as an empty field, matching how the watcher stores an emptied
            // field.
            if (0 == item.getWeight()) {
                edit_weight_spec.setText("");
            } else {
                edit_weight_spec.setText(item.getWeight() + "");
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // An empty field stores 0, which the submit check counts as missing, and any
                    // other text is parsed as a whole number of grams. It writes to the position
                    // captured when the row was bound.
                    mSpecDatas.get(position).setWeight(TextUtils.isEmpty(s.toString()) ? 0 : Long.parseLong(s.toString()));
                }
            };
            edit_weight_spec.addTextChangedListener(textWatcher);
            edit_weight_spec.setTag(textWatcher);

            // In locked mode, binding also writes the fixed grams into the bean. The list is then
            // already correct before submit, which overwrites it again with fixedWeightGrams.
            if (MyString.isWeightUnit(metricStr)) {
                edit_weight_spec.setVisibility(View.GONE);
                if ("g".equals(metricStr) || "克".equals(metricStr) || "G".equals(metricStr)) {
                    tv_weight_spec.setText("1");
                    mSpecDatas.get(position).setWeight(1);
                } else if ("斤".equals(metricStr)) {
                    tv_weight_spec.setText("500");
                    mSpecDatas.get(position).setWeight(500);
                } else if ("吨".equals(metricStr) || "t".equals(metricStr) || "T".equals(metricStr)) {
                    tv_weight_spec.setText("1000000");
                    mSpecDatas.get(position).setWeight(1000000);
                } else {
                    tv_weight_spec.setText("1000");
                    mSpecDatas.get(position).setWeight(1000);
                }
                tv_weight_spec.setVisibility(View.VISIBLE);
            } else {
                edit_weight_spec.setVisibility(View.VISIBLE);
                tv_weight_spec.setVisibility(View.GONE);

            }


            // Tapping a row's picture opens it full size, but only when the row has a picture URL.
            image_weight_spec_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(item.getPicture())) {
                        showImageDialog(item.getPicture());
                    }
                }
            });
        }
    }

    /**
     * 弹出大图
     */
    private void showImageDialog(String url) {
        // Opens a separate full-screen dialog with the picture scaled to the screen width at its
        // original height, fitted to the center. Tapping anywhere on the container closes it.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_show_picture);
        final Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        int mScreenWidth = ScreenUtils.getScreenWidth(x.app());
        ImageView image_big_pic = (ImageView) dialog.findViewById(R.id.image_big_pic);
        LinearLayout ll_show_pic = (LinearLayout) dialog.findViewById(R.id.ll_show_pic);
        Glide.with(getActivity()).load(MyString.getGlideUrl(url))
                .placeholder(R.drawable.image_loading)
                .override(mScreenWidth, Target.SIZE_ORIGINAL).fitCenter()
                .into(image_big_pic);

        ll_show_pic.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * 定位到空的 EditText 并请求焦点
     */
    private void focusOnEmptyEditText(int i) {
        // 滚动到该位置
        recy_setting_weight_spec.scrollToPosition(i);
        // The row's ViewHolder may not exist until the scroll has been laid out, so the lookup
        // waits for the next frame. If the holder is still null, nothing gets focus and only the
        // toast remains.
        recy_setting_weight_spec.post(() -> {
            // 获取该位置的 ViewHolder
            RecyclerView.ViewHolder holder = recy_setting_weight_spec.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                // 获取该位置的 EditText
                EditText editText = holder.itemView.findViewById(R.id.edit_weight_spec);
                if (editText != null) {
                    // 请求焦点
                    editText.requestFocus();
                    // Opens the keyboard for the focused row, because the window's soft input mode
                    // keeps it hidden until asked.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }
}
