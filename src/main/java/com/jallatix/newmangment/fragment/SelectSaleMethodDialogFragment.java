/*
 * Runs a full-screen dialog where a seller chooses how a product is sold: by the single piece,
 * which is reported at once, or in batches of a fixed count under a named sales unit. Callers set
 * the pricing unit, minimum purchase quantity, current choice and a SaleMethodBean through the
 * setters before the view is built, because initView reads them directly. Units are picked from a
 * bottom popup grid whose list sits in a static field, fetched from the server when empty and
 * reused afterwards. A unit picked in the grid or typed into the custom field lands in leftTv,
 * which the submit button checks and writes into the bean before calling OnDialogSaleListener.
 */
package com.jallatix.newmangment.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallatix.base.BaseDialogFragment;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.index.util.DensityUtil;
import com.jallatix.newmangment.MetricSaleMethodGroupAdapter;
import com.jallatix.newmangment.bean.MetricBean;
import com.jallatix.newmangment.bean.MetricSaleMethodSectionBean;
import com.jallatix.newmangment.bean.SaleMethodBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CreatePopuWindow;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class SelectSaleMethodDialogFragment extends BaseDialogFragment {

    private LinearLayout pop_sale_bottom_layout;
    private RecyclerView recy_sale_method_list;
    private TextView tv_sale_method_danwei;

    CreatePopuWindow popWindowMethod;
    private LinearLayout ll_sale_method_layout;
    private ImageView pop_sale_image_close;
    private LinearLayout ll_sale_individual;
    private TextView tv_sale_individual;
    private View line_sale_individual;
    private TextView tv_sale_batch;
    private View line_sale_batch;
    private LinearLayout ll_sale_batch;
    private TextView tv_sale_method_tishi;
    private LinearLayout selectSaleMethodLayout;
    private ImageView warningImg;
    private EditText saleCountEt;
    private Button saleSubmitBtn;
    private TextView tv_sale_ge;
    /**
     * Label of the chosen mode; only the exact batch label "批量售卖" switches on batch validation and
     * the batch tab, any other value means single-piece sale.
     */
    private String selectString;
    private EditText elseText;
    private TextView leftTv;
    /**
     * Pricing unit; initView calls isEmpty on it, so it must be set (empty is allowed) before the
     * view is built. Submit rejects a batch unit equal to it.
     */
    private String metricStr;
    /**
     * Minimum purchase quantity as text, parsed only at batch submit; a batch count above it is
     * refused.
     */
    private String startNum = "0";
    /**
     * Static, so the unit list outlives this dialog and is shared by every instance; once filled
     * by setProductSalesUnitMetricLists or the server fetch, later dialogs skip the request.
     */
    private static List<MetricBean.ProductSalesUnitMetricList> productSalesUnitMetricLists = new ArrayList<MetricBean.ProductSalesUnitMetricList>();
    private MetricSaleMethodGroupAdapter metricSaleMethodGroupAdapter;

    public void setSelectString(String selectString) {
        this.selectString = selectString;
    }

    public void setStartNum(String startNum) {
        this.startNum = startNum;
    }

    public void setMetricStr(String metricStr) {
        this.metricStr = metricStr;
    }

    private SaleMethodBean saleMethodBean;

    public void setSaleMethodBean(SaleMethodBean saleMethodBean) {
        this.saleMethodBean = saleMethodBean;
    }

    /**
     * A null argument becomes an empty list, so showSaleMethodPopup will fetch from the server
     * instead of showing an empty grid.
     */
    public void setProductSalesUnitMetricLists(List<MetricBean.ProductSalesUnitMetricList> productSalesUnitMetricLists1) {
        productSalesUnitMetricLists = productSalesUnitMetricLists1 == null ? new ArrayList<>() : productSalesUnitMetricLists1;
    }


    @Override
    protected void initView() {
        TextEditTextView.setListener(getActivity(), new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            // Taking focus onto the root also takes it off elseText, which fires that field's
            // focus listener and copies the typed custom unit into leftTv.
            @Override
            public void keyBoardHide(int height) {
                //键盘隐藏时把焦点交给根布局
                mRootView.requestFocus();
            }
        });
        TextView layout_top_title = (TextView) mRootView.findViewById(R.id.layout_top_title);
        layout_top_title.setText("销售单位");
        ImageButton layout_top_btn = (ImageButton) mRootView.findViewById(R.id.layout_top_btn);
        layout_top_btn.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Closes without calling the listener, so the caller's bean is left with whatever
                // earlier submits wrote.
                SelectSaleMethodDialogFragment.this.getDialog().dismiss();

            }
        });

        popWindowMethod = new CreatePopuWindow(getActivity(),
                R.layout.alert_sale_bottom_method_dialog, R.id.pop_sale_bottom_layout,
                R.style.AnimBottom, true);
        View viewMethod = popWindowMethod.getView();
        pop_sale_bottom_layout = (LinearLayout) viewMethod.findViewById(R.id.pop_sale_bottom_layout);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pop_sale_bottom_layout.getLayoutParams();
        // Fixes the popup panel at 350dp; the cast relies on the panel's parent in the popup
        // layout being a RelativeLayout.
        lp.height = DensityUtil.dip2px(getActivity(), 350f);
        pop_sale_bottom_layout.setLayoutParams(lp);

        recy_sale_method_list = (RecyclerView) viewMethod.findViewById(R.id.recy_sale_method_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        // The grid has 5 columns: a header row fills all 5, each unit takes 1. For data [header,
        // a, b, c, d, e, f] the rows are the header, then a–e, then f alone.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                List<MetricSaleMethodSectionBean> data = metricSaleMethodGroupAdapter.getData();
                // Guards positions past the adapter data; those fall back to a single column
                // instead of throwing.
                return position < data.size() && data.get(position).isHeader ? 5 : 1;
            }
        });
        recy_sale_method_list.setLayoutManager(gridLayoutManager);

        metricSaleMethodGroupAdapter = new MetricSaleMethodGroupAdapter(R.layout.item_metric_group_unit_layout, R.layout.item_metric_group_title_layout, new ArrayList<>());

        metricSaleMethodGroupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MetricSaleMethodSectionBean> data = metricSaleMethodGroupAdapter.getData();
                if (position < 0 || position >= data.size()) {
                    return;
                }
                MetricSaleMethodSectionBean metricSaleMethodSectionBean = data.get(position);
                // Header rows and entries without a unit object are ignored, so only a real unit
                // closes the popup.
                if (!metricSaleMethodSectionBean.isHeader && metricSaleMethodSectionBean.t != null) {
                    selectMetric(metricSaleMethodSectionBean.t.getCnMetric());
                    popWindowMethod.dismiss();
                }
            }
        });
        recy_sale_method_list.setAdapter(metricSaleMethodGroupAdapter);
        pop_sale_image_close = (ImageView) viewMethod.findViewById(R.id.pop_sale_image_close);
        pop_sale_image_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popWindowMethod.dismiss();
            }
        });

        ll_sale_individual = (LinearLayout) mRootView.findViewById(R.id.ll_sale_individual);
        ll_sale_batch = (LinearLayout) mRootView.findViewById(R.id.ll_sale_batch);
        tv_sale_individual = (TextView) mRootView.findViewById(R.id.tv_sale_individual);
        tv_sale_batch = (TextView) mRootView.findViewById(R.id.tv_sale_batch);
        line_sale_individual = mRootView.findViewById(R.id.line_sale_individual);
        line_sale_batch = mRootView.findViewById(R.id.line_sale_batch);
        selectSaleMethodLayout = (LinearLayout) mRootView.findViewById(R.id.select_sale_method_layout);

        tv_sale_method_tishi = (TextView) mRootView.findViewById(R.id.tv_sale_method_tishi);
        tv_sale_ge = (TextView) mRootView.findViewById(R.id.tv_sale_ge);


        // The text opens with six spaces so the icon can stand inside the indent.
        SpannableString sp0 = new SpannableString("      设置批量售后，买家只能按销售单位的倍数购买。例如，某卖家销售纽扣，最小包装是100个/包，则此卖家可设置销售单位为包，每包数量100个。\n如此设置后，买家下单时只能按100的倍数购买，如100个，200个，300个，以此类推。");
        Drawable drawable0 = getResources().getDrawable(R.drawable.icon_orange_up_tishi);
        drawable0.setBounds(0, 0, DensityUtil.dip2px(x.app(), 16), DensityUtil.dip2px(x.app(), 16));
        ImageSpan span0 = new ImageSpan(drawable0, ImageSpan.ALIGN_BASELINE);
        // Replaces the single character at index 4, one of the leading spaces, with the 16dp tip
        // icon aligned to the text baseline.
        sp0.setSpan(span0, 4, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tv_sale_method_tishi.setText(sp0);

        // An empty pricing unit falls back to "个" for both the tab label and the unit shown by the
        // count field.
        if (metricStr.isEmpty()) {
            tv_sale_individual.setText("按个售卖");
            tv_sale_ge.setText("个");
        } else {
            tv_sale_individual.setText("按" + metricStr + "售卖");
            tv_sale_ge.setText(metricStr);
        }

        // Picking single-piece sale reports and closes at once with no submit step; the type
        // passed is the tab text, e.g. "按个售卖" or "按" plus metricStr plus "售卖", not a fixed code.
        ll_sale_individual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSaleMethodLayout.setVisibility(View.GONE);
                tv_sale_individual.setTextColor(Color.parseColor("#FF6600"));
                tv_sale_batch.setTextColor(Color.parseColor("#333333"));
                line_sale_individual.setVisibility(View.VISIBLE);
                line_sale_batch.setVisibility(View.INVISIBLE);
                selectString = tv_sale_individual.getText().toString();
                if (mSalelistener != null) {
                    mSalelistener.onDialogSaleClick(selectString, saleMethodBean);
                }
                getDialog().dismiss();
            }
        });
        // Picking batch sale only switches the tab and reveals the batch form; nothing is reported
        // until the submit button passes its checks.
        ll_sale_batch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sale_individual.setTextColor(Color.parseColor("#333333"));
                tv_sale_batch.setTextColor(Color.parseColor("#FF6600"));
                line_sale_individual.setVisibility(View.INVISIBLE);
                line_sale_batch.setVisibility(View.VISIBLE);
                selectSaleMethodLayout.setVisibility(View.VISIBLE);
                selectString = "批量售卖";
            }
        });
        // Restores the tab from the caller's selectString: highlight color, underline and batch
        // form all follow it.
        if ("批量售卖".equals(selectString)) {
            selectSaleMethodLayout.setVisibility(View.VISIBLE);
            tv_sale_individual.setTextColor(Color.parseColor("#333333"));
            tv_sale_batch.setTextColor(Color.parseColor("#FF6600"));
            line_sale_individual.setVisibility(View.INVISIBLE);
            line_sale_batch.setVisibility(View.VISIBLE);
        } else {
            tv_sale_individual.setTextColor(Color.parseColor("#FF6600"));
            tv_sale_batch.setTextColor(Color.parseColor("#333333"));
            line_sale_individual.setVisibility(View.VISIBLE);
            line_sale_batch.setVisibility(View.INVISIBLE);
            selectSaleMethodLayout.setVisibility(View.GONE);
        }
        // Looked up defensively and null-checked at every use; it starts hidden, appears when the
        // batch unit equals the pricing unit and is removed after a successful submit.
        warningImg = (ImageView) mRootView.findViewById(R.id.show_warning_img);
        if (warningImg != null) {
            warningImg.setVisibility(View.INVISIBLE);
        }

        leftTv = (TextView) mRootView.findViewById(R.id.sale_method_left_tv);
        // Starts from the bean's current unit, or "件" when it has none; selectMetric and the
        // custom field's focus listener overwrite it later.
        leftTv.setText(TextUtils.isEmpty(saleMethodBean.getSalesUnit()) ? "件" : saleMethodBean.getSalesUnit());
        saleCountEt = (EditText) mRootView.findViewById(R.id.sale_method_edit_count);
        elseText = (EditText) mRootView.findViewById(R.id.edit_sale_else_text);
        saleSubmitBtn = (Button) mRootView.findViewById(R.id.sale_method_btn);
        saleSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and stop at the first failure: empty unit, unit
                // equal to pricing unit, non-numeric text, count not positive, count above the
                // minimum purchase.
                if ("批量售卖".equals(selectString)) {
                    // An empty count field is read as 0, which the check below rejects as not a
                    // positive quantity.
                    // Text that cannot be read as a long is taken as -1, which is also rejected below.
                    long count;
                    try {
                        count = Long.parseLong("".equals(saleCountEt.getText().toString()) ? "0" : saleCountEt.getText().toString());
                    } catch (NumberFormatException e) {
                        count = -1;
                    }
                    // An empty minimum becomes 0, and then every positive count fails the final
                    // check.
                    long start = Long.parseLong(TextUtils.isEmpty(startNum) ? "0" : startNum);
                    if (leftTv.getText().toString().trim().isEmpty()) {
                        DefaultToast.shortToast(x.app(), "销售单位不能为空！");
                        return;
                    }
                    if (leftTv.getText().toString().trim().equals(metricStr)) {
                        if (warningImg != null) {
                            warningImg.setVisibility(View.VISIBLE);
                        }
                        DefaultToast.showCustomToast(x.app(), "批量售卖的销售单位不能与计价单位相同", 3000);
                        return;
                    }
                    // MyString.isNumeric is applied to the raw text, so text it rejects stops here
                    // even though the parsed count is checked separately below.
                    if (!MyString.isNumeric(saleCountEt.getText().toString())) {
                        DefaultToast.shortToast(x.app(), "请输入正确的数量！");
                        return;
                    }
                    if (0 >= count) {
                        DefaultToast.shortToast(x.app(), "请输入正确的数量！");
                        return;
                    }
                    // Example: with startNum "100", a count of 50 or 100 passes and 200 is
                    // refused, so a batch never exceeds the minimum purchase.
                    if (count > start) {
                        DefaultToast.shortToast(x.app(), "批量售卖单位数量需小于等于最低起购量");
                        return;
                    }
                    // The conversion is stored only in batch mode; in other modes the bean keeps
                    // its earlier value.
                    saleMethodBean.setUnitConversion(count + "");
                }
                if (warningImg != null) {
                    warningImg.setVisibility(View.GONE);
                }
                // Runs in every mode, so the unit text in leftTv is always written into the bean
                // before the listener sees it.
                saleMethodBean.setSalesUnit(leftTv.getText().toString());
                if (mSalelistener != null) {
                    mSalelistener.onDialogSaleClick(selectString, saleMethodBean);
                }
                getDialog().dismiss();
            }
        });
        tv_sale_method_danwei = (TextView) mRootView.findViewById(R.id.tv_sale_method_danwei);
        ll_sale_method_layout = (LinearLayout) mRootView.findViewById(R.id.ll_sale_method_layout);
        ll_sale_method_layout.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showSaleMethodPopup();
            }
        });
        // Existing data is restored only for sales method "2", which is also the default initData
        // gives a fresh bean.
        if (null != saleMethodBean && "2".equals(saleMethodBean.getSalesMethod())) {
            if (saleMethodBean.getSalesUnit() != null && !"".equals(saleMethodBean.getSalesUnit())) {
                // 销售单位不在可选列表中时按自定义单位显示
                boolean flag = true;
                // Scans the shared unit list for an exact match on the Chinese unit name; any
                // match clears flag and the loop stops.
                if (productSalesUnitMetricLists != null) {
                    for (MetricBean.ProductSalesUnitMetricList productSalesUnitMetricList : productSalesUnitMetricLists) {
                        if (productSalesUnitMetricList != null && saleMethodBean.getSalesUnit().equals(productSalesUnitMetricList.getCnMetric())) {
                            flag = false;
                            break;
                        }
                    }
                }
                // Example: if the list holds "包" and "盒" and the bean's unit is "桶", the custom
                // field is shown filled with "桶"; a bean unit of "包" shows the fixed label
                // instead.
                if (flag) {
                    elseText.setVisibility(View.VISIBLE);
                    tv_sale_method_danwei.setVisibility(View.GONE);
                    elseText.setText(saleMethodBean.getSalesUnit());
                } else {
                    elseText.setVisibility(View.GONE);
                    tv_sale_method_danwei.setVisibility(View.VISIBLE);
                    tv_sale_method_danwei.setText(saleMethodBean.getSalesUnit());
                }
                // The stored conversion refills the count field so a resubmit keeps the same batch
                // size.
                saleCountEt.setText(saleMethodBean.getUnitConversion());
            }
        }
        // Caps the custom unit at 3 characters after MyString's own filter; the watcher below
        // warns once that cap is reached.
        elseText.setFilters(new InputFilter[]{MyString.OnlyChineseAndWords(), new InputFilter.LengthFilter(3)});
        elseText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {//只有当焦点从有到无时获取
                // The typed unit reaches leftTv only on losing focus, so text still being edited
                // is not yet what submit reads.
                if (!hasFocus) {
                    str = elseText.getText().toString().trim();
                    leftTv.setText(str);
                }
            }
        });
        elseText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The length filter already blocks a fourth character, so this toast fires
                // whenever the field holds exactly three.
                if (editable.length() >= 3) {
                    DefaultToast.shortToast(x.app(), "最多输入三个字");
                }
            }
        });
    }

    @Override
    protected void initData() {
        // A fresh bean defaults to sales method "2" so the dialog always has a bean to write into.
        if (saleMethodBean == null) {
            saleMethodBean = new SaleMethodBean();
            saleMethodBean.setSalesMethod("2");
        }
    }

    private void showSaleMethodPopup() {
        // With no units cached the popup is not shown yet; requestSaleMetric shows it after a
        // successful fetch.
        if (productSalesUnitMetricLists == null || productSalesUnitMetricLists.isEmpty()) {
            requestSaleMetric();
            return;
        }
        refreshSaleMethodPopup();
        // Popup is anchored at the bottom centre of the window; the scroll is queued after showing
        // so the grid has been laid out.
        popWindowMethod.showAtLocation(ll_sale_method_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        scrollToSelectedSaleMetric();
    }

    private void refreshSaleMethodPopup() {
        // Rebuilds grouped sections from the flat list each time, then marks the unit currently in
        // leftTv as selected.
        metricSaleMethodGroupAdapter.setNewData(MetricSaleMethodGroupAdapter.groupByCommon(productSalesUnitMetricLists));
        metricSaleMethodGroupAdapter.setSelectString(leftTv.getText().toString());
    }

    private void scrollToSelectedSaleMetric() {
        // Runs after layout; the grid manager is a GridLayoutManager, which extends
        // LinearLayoutManager, so the cast holds.
        recy_sale_method_list.post(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recy_sale_method_list.getLayoutManager();
                if (layoutManager == null || recy_sale_method_list.getChildCount() == 0) {
                    // Reposts itself until the list has laid out children, since
                    // findViewByPosition needs attached views.
                    recy_sale_method_list.post(this);
                    return;
                }
                int position = metricSaleMethodGroupAdapter.getSelectedPosition();
                if (position < 0) {
                    return;
                }
                View itemView = layoutManager.findViewByPosition(position);
                if (itemView != null) {
                    int visibleTop = recy_sale_method_list.getPaddingTop();
                    int visibleBottom = recy_sale_method_list.getHeight() - recy_sale_method_list.getPaddingBottom();
                    // A selected item already fully inside the padded viewport is left where it
                    // is, avoiding a jump.
                    if (itemView.getTop() >= visibleTop && itemView.getBottom() <= visibleBottom) {
                        return;
                    }
                }
                // Otherwise the selected item is brought to the top of the list with no offset.
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog fills the window again after a rotation.
        mWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Last trimmed custom unit copied from elseText when it lost focus.
     */
    String str = "";
    String info = "";

    /**
     * Receives the mode label and the updated bean on a single-piece pick or a successful submit.
     */
    public interface OnDialogSaleListener {
        public void onDialogSaleClick(String type, SaleMethodBean saleMethodBean);
    }

    public OnDialogSaleListener mSalelistener;

    /**
     * Without a listener the dialog still updates the bean and closes, but nobody is told.
     */
    public void setOnDialogSaleListener(OnDialogSaleListener listener) {
        mSalelistener = listener;
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_dialog_sale_method;
    }

    /**
     * Fetches the unit list keyed by the current user's uuid.
     */
    private void requestSaleMetric() {
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        String url = "https://work.market.example/public/product/getMetric.htm";
        XUtilsHttp.Get(url, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MetricBean bean = JSON.parseObject(result, MetricBean.class);
                // Code 0 with an empty or missing list only shows a toast and opens no popup; any
                // other code shows the server's message.
                if (bean.getCode() == 0) {
                    if (bean.getProductSalesUnitMetricList() == null || bean.getProductSalesUnitMetricList().isEmpty()) {
                        DefaultToast.shortToast(x.app(), "暂无销售单位数据");
                    } else {
                        // Fills the static cache, so later openings of this or another instance
                        // skip the request.
                        productSalesUnitMetricLists = bean.getProductSalesUnitMetricList();
                        refreshSaleMethodPopup();
                        popWindowMethod.showAtLocation(ll_sale_method_layout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    DefaultToast.shortToast(x.app(), bean.getMessage());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Empty names are ignored; otherwise the custom field is hidden and the chosen name goes to
     * both the label and leftTv, which submit writes into the bean.
     */
    private void selectMetric(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        elseText.setVisibility(View.GONE);
        tv_sale_method_danwei.setVisibility(View.VISIBLE);
        tv_sale_method_danwei.setText(result);
        leftTv.setText(result);
    }

}
