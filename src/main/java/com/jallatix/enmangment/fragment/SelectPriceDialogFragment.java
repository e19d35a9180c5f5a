/*
 * Dialog in which a seller picks how a product is quoted and enters its prices: negotiable with an
 * optional min/max range, tiered prices with up to three quantity/price steps, or
 * per-specification rows of name, price and stock. initView wires the views and picks a tab from
 * selectString by performClick, then setData fills the fields from the PriceBean held by the host
 * UploadEnProActivity. Submit checks the active tab (a range check, or checkPriceJT) and
 * dismisses. Every dismissal runs setPriceBean, which writes all fields and spec rows back into
 * that bean and reports the chosen type's label. The setters must be called before the view is
 * built, since initView and setData read their values once.
 */
package com.jallatix.enmangment.fragment;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.enmangment.UploadEnProActivity;
import com.jallatix.newmangment.bean.PriceBean;
import com.jallatix.newmangment.bean.SpecificationBean;
import com.jallatix.newmangment.fragment.SelectPriceRangeDialogFragment;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

//选择编辑产品在售价格
public class SelectPriceDialogFragment extends BaseDialogFragment {
    /**
     * Holds "0" (negotiable), "1" (tiered) or "3" (by specification). The submit switch and
     * setBtnPriceType branch on it. setPriceBean stores it in the bean as price1.
     */
    private String priceType;
    private TextView priceType0, priceType1;
    private TextView priceType3;
    private LinearLayout priceType1Layout, priceType3Layout, priceType0Layout;
    private LinearLayout xianhuocountLayout, dinghuocountLayout;

    private LinearLayout price0Layout, price1Layout, price2Layout;

    private EditText price00Edit, price03Edit, price10Edit, price13Edit, price20Edit, price23Edit, saleNumEdit, smallNumEdit;
    private EditText ed_minprice, ed_maxprice;
    private TextView price00Tv, price03Tv, price10Tv, price13Tv, price20Tv, price23Tv, tv_metric;
    private Button submitBtn;
    private Button addSpeciBtn;
    private RecyclerView recyclerView;
    /**
     * Rows behind the specification list. The row TextWatchers write into this list by index.
     * setData replaces it with the bean's own list, so from then on edits and added rows land in
     * the PriceBean directly.
     */
    List<SpecificationBean.ValuesBean> list = new ArrayList<>();
    /**
     * Chinese label of the quote type to open on. initView maps it to a tab. Any other value, null
     * included, opens the tiered tab.
     */
    private String selectString;
    /**
     * Shared with the host activity rather than copied here. setData reads it and setPriceBean
     * writes back into it.
     */
    private PriceBean priceBean;
    /**
     * Prefill for the negotiable range boxes. Empty strings leave the boxes blank. They must be
     * set before setData runs.
     */
    private String startPrice = "", endPrice = "";
    SpecificationsAdapter specificationsAdapter;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    /**
     * Whatever is set here is replaced during initView, because every branch of the selectString
     * check ends in a performClick that assigns priceType.
     */
    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_select_price_en;
    }

    @Override
    protected void initView() {
        submitBtn = mRootView.findViewById(R.id.submit_price_btn);
        submitBtn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The switch dereferences priceType. initView always assigns it through
                // performClick before this button can be pressed.
                switch (priceType) {
                    case "0"://可洽谈
                        // Both bounds are optional. Each non-empty bound must lie in (0,
                        // 999999.99], and when both are given min must be below max. For example,
                        // min 5 and max 3 is rejected, and min 5 with max empty passes.
                        String min = ed_minprice.getText().toString().trim();
                        String max = ed_maxprice.getText().toString().trim();
                        if (!TextUtils.isEmpty(min) && (Double.parseDouble(min) <= 0 || Double.parseDouble(min) > 999999.99)) {
                            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                            return;
                        }
                        if (!TextUtils.isEmpty(max) && (Double.parseDouble(max) <= 0 || Double.parseDouble(max) > 999999.99)) {
                            DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                            return;
                        }
                        if (!TextUtils.isEmpty(min) && !TextUtils.isEmpty(max)) {
                            if (Double.parseDouble(min) >= Double.parseDouble(max)) {
                                DefaultToast.shortToast(x.app(), "请正确设置价格区间！");
                                return;
                            }
                        }

                        // The range goes only to this listener. setPriceBean does not store
                        // min/max in the PriceBean.
                        if (mPricelistener != null) {
                            mPricelistener.onDialogPriceClick(min,
                                    max);
                        }
                        getDialog().dismiss();
                        break;
                    case "1"://阶梯价
                        // The dialog stays open while checkPriceJT rejects the tiers. It has
                        // already shown a toast naming the problem.
                        if (checkPriceJT()) {
                            getDialog().dismiss();
                        }
                        break;
                    // Type "3" (by specification) has no check here. The rows were already written
                    // into list as they were typed.
                    default:
                        getDialog().dismiss();
                        break;
                }
            }
        });
        // The host activity must be an UploadEnProActivity, or this cast throws.
        priceBean = ((UploadEnProActivity) getActivity()).getPriceBean();
        TextView tv = mRootView.findViewById(R.id.layout_top_title);
        tv.setText("报价方式和可售数量");
        ImageButton clear_select = mRootView.findViewById(R.id.layout_top_btn);
        clear_select.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closing also goes through onDismiss, so edits are saved to the bean even without
                // pressing submit.
                getDialog().dismiss();
            }
        });
        recyclerView = mRootView.findViewById(R.id.select_price_type_3_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable mDivider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider_1dp);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        mDividerItemDecoration.setDrawable(mDivider);
        recyclerView.addItemDecoration(mDividerItemDecoration);
        specificationsAdapter = new SpecificationsAdapter();
        recyclerView.setAdapter(specificationsAdapter);
        // Gives an empty list one blank row so the specification tab is not empty. The row is
        // visible only until setData swaps in the bean's list.
        if (list.size() == 0) {
            list.add(new SpecificationBean.ValuesBean());
        }
        specificationsAdapter.setNewData(list);
        specificationsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // 添加规格按钮
        addSpeciBtn = mRootView.findViewById(R.id.select_price_type_3_add_btn);
        // The new blank row joins list, which after setData is the bean's list, so it is saved on
        // dismiss.
        addSpeciBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.add(new SpecificationBean.ValuesBean());
                specificationsAdapter.notifyDataSetChanged();
            }
        });
        //可售的间接定货
        xianhuocountLayout = mRootView.findViewById(R.id.select_price_type_2_xianhuo_layout);
        dinghuocountLayout = mRootView.findViewById(R.id.select_price_type_3_xianhuo_layout);
        //可售数量的
        saleNumEdit = mRootView.findViewById(R.id.select_price_type_2_xianhuo_edit);
        smallNumEdit = mRootView.findViewById(R.id.select_price_type_3_xianhuo_edit);

        price0Layout = mRootView.findViewById(R.id.select_price_type_2_price_0_layout);
        price1Layout = mRootView.findViewById(R.id.select_price_type_2_price_1_layout);
        price2Layout = mRootView.findViewById(R.id.select_price_type_2_price_2_layout);
        price00Edit = mRootView.findViewById(R.id.select_price_type_2_price_0_edit_count);
        price03Edit = mRootView.findViewById(R.id.select_price_type_2_price_0_edit_price);
        price10Edit = mRootView.findViewById(R.id.select_price_type_2_price_1_edit_count);
        price13Edit = mRootView.findViewById(R.id.select_price_type_2_price_1_edit_price);
        price20Edit = mRootView.findViewById(R.id.select_price_type_2_price_2_edit_count);
        price23Edit = mRootView.findViewById(R.id.select_price_type_2_price_2_edit_price);

        price00Tv = mRootView.findViewById(R.id.select_price_type_2_price_0_count_tv);
        price03Tv = mRootView.findViewById(R.id.select_price_type_2_price_0_price_tv);
        price10Tv = mRootView.findViewById(R.id.select_price_type_2_price_1_count_tv);
        price13Tv = mRootView.findViewById(R.id.select_price_type_2_price_1_price_tv);
        price20Tv = mRootView.findViewById(R.id.select_price_type_2_price_2_count_tv);
        price23Tv = mRootView.findViewById(R.id.select_price_type_2_price_2_price_tv);

        tv_metric = mRootView.findViewById(R.id.tv_metric);
        ed_minprice = mRootView.findViewById(R.id.ed_minprice);
        ed_maxprice = mRootView.findViewById(R.id.ed_maxprice);

        priceType0 = mRootView.findViewById(R.id.select_price_type_0);
        priceType1 = mRootView.findViewById(R.id.select_price_type_1);
        priceType3 = mRootView.findViewById(R.id.select_price_type_3);
        // The by-specification tab button is hidden, but performClick still runs its listener, so
        // a selectString of "按产品规格报价" still selects type "3".
        priceType3.setVisibility(View.GONE);
        priceType1Layout = mRootView.findViewById(R.id.select_price_type_1_layout);
        priceType3Layout = mRootView.findViewById(R.id.select_price_type_3_layout);
        priceType0Layout = mRootView.findViewById(R.id.select_price_type_0_layout);
        // Each price box allows two decimals (MyString.NumberDecimal(2)) and at most nine
        // characters. 999999.99, the largest price the checks accept, is exactly nine characters
        // long.
        price03Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price13Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        price23Edit.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        ed_minprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        ed_maxprice.setFilters(new InputFilter[]{MyString.NumberDecimal(2), new InputFilter.LengthFilter(9)});
        priceType0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceType = "0";
                setBtnPriceType();
            }
        });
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
        xianhuocountLayout.setVisibility(View.GONE);
        dinghuocountLayout.setVisibility(View.GONE);
        // The tab must be chosen before setData. setData depends only on specificationsAdapter,
        // which was created above.
        if ("可洽谈".equals(selectString)) {
            priceType0.performClick();
        } else if ("阶梯价".equals(selectString)) {
            priceType1.performClick();
        } else if ("按产品规格报价".equals(selectString)) {
            priceType3.performClick();
        } else {
            priceType1.performClick();
        }
        setData();
    }

    /**
     * Copies the bean into the views: the six tier quantity/price boxes, the two quantity boxes
     * and the unit labels. A quantity label shows the metric followed by "以上", and a price label
     * shows "元/" followed by the metric.
     */
    private void setData() {
        price00Edit.setText(priceBean.getPrice00());
        price03Edit.setText(priceBean.getPrice03());
        price10Edit.setText(priceBean.getPrice10());
        price13Edit.setText(priceBean.getPrice13());
        price20Edit.setText(priceBean.getPrice20());
        price23Edit.setText(priceBean.getPrice23());
        saleNumEdit.setText(priceBean.getSalenum());
        smallNumEdit.setText(priceBean.getSmallnum());
        price00Tv.setText(priceBean.getMetric() + "以上");
        price03Tv.setText("元/" + priceBean.getMetric());
        price10Tv.setText(priceBean.getMetric() + "以上");
        price13Tv.setText("元/" + priceBean.getMetric());
        price20Tv.setText(priceBean.getMetric() + "以上");
        price23Tv.setText("元/" + priceBean.getMetric());
        // From here on, list is the bean's own list. The row watchers and the add button both work
        // on it.
        list = priceBean.getPropertyBeanList();
        specificationsAdapter.setNewData(list);
        tv_metric.setText("元/" + priceBean.getMetric());
        // The range boxes are filled only when the caller passed values, so blank inputs keep
        // whatever the layout shows.
        if (!TextUtils.isEmpty(startPrice)) {
            ed_minprice.setText(startPrice);
        }
        if (!TextUtils.isEmpty(endPrice)) {
            ed_maxprice.setText(endPrice);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs on every dismissal path (submit, the close button, or the system), so the bean always
     * ends up holding the last entered text.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        setPriceBean();
    }

    /**
     * Saves raw text without checks. That includes tiered fields left invalid when the dialog was
     * closed without submitting.
     */
    private void setPriceBean() {
        priceBean.setPrice1(priceType);
        priceBean.setPrice00(price00Edit.getText().toString());
        priceBean.setPrice03(price03Edit.getText().toString());
        priceBean.setPrice10(price10Edit.getText().toString());
        priceBean.setPrice13(price13Edit.getText().toString());
        priceBean.setPrice20(price20Edit.getText().toString());
        priceBean.setPrice23(price23Edit.getText().toString());
        priceBean.setSalenum(saleNumEdit.getText().toString());
        priceBean.setSmallnum(smallNumEdit.getText().toString());
        // Stores the adapter's data list. This is the same list the row watchers edit, handed to
        // the adapter in setData.
        priceBean.setPropertyBeanList(specificationsAdapter.getData());
        // mlistener is inherited from BaseDialogFragment. It receives the Chinese label matching
        // priceType, the same strings initView maps back to a tab.
        if (mlistener != null) {
            if ("0".equals(priceType)) {
                mlistener.onDialogClick("可洽谈");
            } else if ("1".equals(priceType)) {
                mlistener.onDialogClick("阶梯价");
            } else if ("3".equals(priceType)) {
                mlistener.onDialogClick("按产品规格报价");
            }
        }

    }

    /**
     * Highlights the chosen tab (white background, orange text), darkens the other two, and shows
     * only that tab's panel. A priceType outside "0", "1" and "3" changes nothing.
     */
    private void setBtnPriceType() {
        if ("0".equals(priceType)) {
            priceType0.setBackgroundResource(R.drawable.shape_radius5_white);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
            priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType3.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);
            priceType3Layout.setVisibility(View.GONE);
            priceType0Layout.setVisibility(View.VISIBLE);
        } else if ("1".equals(priceType)) {
            priceType1.setBackgroundResource(R.drawable.shape_radius5_white);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
            priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType3.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.VISIBLE);
            priceType3Layout.setVisibility(View.GONE);
            priceType0Layout.setVisibility(View.GONE);
        } else if ("3".equals(priceType)) {
            priceType3.setBackgroundResource(R.drawable.shape_radius5_white);
            priceType3.setTextColor(ContextCompat.getColor(getActivity(), R.color.orangefont));
            priceType1.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType1.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType0.setBackgroundResource(R.drawable.shape_radius5_dark);
            priceType0.setTextColor(ContextCompat.getColor(getActivity(), R.color.mainfont));
            priceType1Layout.setVisibility(View.GONE);
            priceType3Layout.setVisibility(View.VISIBLE);
            priceType0Layout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // Returning false leaves every key, including back, to the dialog's default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent arg2) {
                return false;
            }
        });
    }

    /**
     * Checks the three price tiers and returns true only when they are consistent. Quantities go
     * through Long.valueOf and prices through AmountUtils.changeY2FByLong. Text that fails the
     * numeric checks counts as 0, which means empty.
     */
    private boolean checkPriceJT() {//阶梯价
        long mprice00, mprice03, mprice10, mprice13, mprice20, mprice23;
        if (MyString.isNumeric(price00Edit.getText().toString())) {
            mprice00 = Long.valueOf(price00Edit.getText().toString());
        } else {
            mprice00 = 0;
        }
        if (MyString.isNumeric2(price03Edit.getText().toString())) {
            mprice03 = AmountUtils.changeY2FByLong(price03Edit.getText().toString());
        } else {
            mprice03 = 0;
        }
        if (MyString.isNumeric(price10Edit.getText().toString())) {
            mprice10 = Long.valueOf(price10Edit.getText().toString());
        } else {
            mprice10 = 0;
        }
        if (MyString.isNumeric2(price13Edit.getText().toString())) {
            mprice13 = AmountUtils.changeY2FByLong(price13Edit.getText().toString());
        } else {
            mprice13 = 0;
        }
        if (MyString.isNumeric(price20Edit.getText().toString())) {
            mprice20 = Long.valueOf(price20Edit.getText().toString());
        } else {
            mprice20 = 0;
        }
        if (MyString.isNumeric2(price23Edit.getText().toString())) {
            mprice23 = AmountUtils.changeY2FByLong(price23Edit.getText().toString());
        } else {
            mprice23 = 0;
        }
        // Tier one is required: both its quantity and its price must be non-zero.
        if (mprice00 == 0) {
            DefaultToast.shortToast(x.app(), "请输入起购量");
            price00Edit.setFocusable(true);
            return false;
        }
        if (mprice03 == 0) {
            DefaultToast.shortToast(x.app(), "请输入单价");
            price03Edit.setFocusable(true);
            return false;
        }
        // The threshold applies to the value returned by AmountUtils.changeY2FByLong. The toast
        // gives the allowed range as 0.01 to 999999.99.
        if (mprice03 >= 100000000) {
            DefaultToast.shortToast(x.app(), "请输入范围在0.01到999999.99之间的数值");
            price03Edit.setFocusable(true);
            return false;
        }
        // Tiers must rise in quantity and fall in price. For example, tier one at 10 pcs for 5.00
        // and tier two at 50 pcs for 4.50 passes, while tier two at 10 pcs or at 5.00 fails. Each
        // comparison is made only when the later value is non-zero.
        if (mprice10 > 0 && mprice10 <= mprice00) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price10Edit.setFocusable(true);
            return false;
        }
        if (mprice13 > 0 && mprice13 >= mprice03) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price13Edit.setFocusable(true);
            return false;
        }
        // Tier three is compared with tier two's values. If tier two is empty, its zero price
        // makes any tier-three price fail the price check below.
        if (mprice20 > 0 && mprice20 <= mprice10) {
            DefaultToast.shortToast(x.app(), "当前购买数量须大于上级购买数量");
            price20Edit.setFocusable(true);
            return false;
        }
        if (mprice23 > 0 && mprice23 >= mprice13) {
            DefaultToast.shortToast(x.app(), "当前购买单价须小于上级购买单价");
            price23Edit.setFocusable(true);
            return false;
        }
        // Tiers two and three are optional, but each must be filled completely or left completely
        // empty.
        if (mprice10 > 0 && mprice13 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price13Edit.setFocusable(true);
            return false;
        }
        if (mprice13 > 0 && mprice10 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第二阶数据！");
            price10Edit.setFocusable(true);
            return false;
        }
        if (mprice20 > 0 && mprice23 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price23Edit.setFocusable(true);
            return false;
        }
        if (mprice23 > 0 && mprice20 == 0) {
            DefaultToast.shortToast(x.app(), "请完善第三阶数据！");
            price20Edit.setFocusable(true);
            return false;
        }
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mWindow comes from the base class. The window is reset to full screen after a rotation
        // or other configuration change.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Binds each specification row to three edit boxes: name, price and stock. Edits flow back
     * into the fragment's list through TextWatchers.
     */
    public class SpecificationsAdapter extends BaseQuickAdapter<SpecificationBean.ValuesBean, BaseViewHolder> {

        public SpecificationsAdapter() {
            super(R.layout.fragment_dialog_select_spec_en);
        }

        @Override
        protected void convert(BaseViewHolder helper, SpecificationBean.ValuesBean item) {
            // The holder is kept out of recycling. The watchers below capture posistion when the
            // row is bound, and a reused view would write into the wrong row.
            helper.setIsRecyclable(false);
            // Captured once at bind time. If rows move without a rebind, the watchers keep writing
            // to this index.
            final int posistion = helper.getLayoutPosition();

            EditText pname = helper.getView(R.id.fragment_dialog_select_spec_name);
            // The text is set before the watchers are attached, so filling a row does not echo
            // back through the new watcher.
            pname.setText(item.getProperty());

            EditText pprice = helper.getView(R.id.fragment_dialog_select_spec_price);
            pprice.setText(item.getPrice());

            EditText pnum = helper.getView(R.id.fragment_dialog_select_spec_num);
            pnum.setText(item.getStock());

            pname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writes to the fragment's list, which is also the adapter's data, so
                    // setPriceBean sees the change.
                    list.get(posistion).setProperty(s.toString());
                }
            });
            pprice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(posistion).setPrice(s.toString());
                }
            });
            pnum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    list.get(posistion).setStock(s.toString());
                }
            });
        }
    }

    public void setStartPrice(String startPrice) {
        this.startPrice = startPrice;
    }

    public void setEndPrice(String endPrice) {
        this.endPrice = endPrice;
    }

    //筛选接口
    public interface OnDialogPriceListener {
        void onDialogPriceClick(String minPrice, String maxPrive);
    }

    /**
     * Typed as SelectPriceRangeDialogFragment's listener interface. The submit path for type "0"
     * calls onDialogPriceClick on it with the raw min/max text, which may be empty.
     */
    public SelectPriceRangeDialogFragment.OnDialogPriceListener mPricelistener;

    public void setOnDialogSaleListener(SelectPriceRangeDialogFragment.OnDialogPriceListener dialogListener) {
        mPricelistener = dialogListener;
    }
}
