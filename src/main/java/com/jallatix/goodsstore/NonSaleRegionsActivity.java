/*
 * Shows a shop's restricted-sale regions and lets the user edit them. onCreate draws a placeholder
 * row, then requests the province groups. After that request returns with a parsed body, an
 * unparsable body or an error, it fetches the saved restricted areas, draws their names as a
 * four-column grid and checks the matching beans in provinceBeanList. The edit dialog binds that
 * same list, so toggles change the shared beans directly. Submitting joins the checked ids with
 * commas and posts them, and a success code reloads the saved areas so the grid is redrawn.
 */
package com.jallatix.goodsstore;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.model.NonSaleRegionsBean;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newmangment.bean.ProvinceBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class NonSaleRegionsActivity extends Activity {
    private TextView title;
    private Button btnEdit;
    private ImageButton btnBack;

    private LinearLayout ll_non_sale_regions;


    /**
     * Province groups, each a list of province beans; the response replaces the whole list, and
     * the beans' checked flags are the selection state read on submit.
     */
    private List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> provinceBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_sale_regions_layout);

        initView();

        getProvinceData();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.top_nav1_title);
        btnEdit = (Button) findViewById(R.id.top_nav1_zhongchou);
        btnBack = (ImageButton) findViewById(R.id.top_nav1_back);

        ll_non_sale_regions = (LinearLayout) findViewById(R.id.ll_non_sale_regions);

        title.setText("限售区域");
        //返回
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                NonSaleRegionsActivity.this.finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        btnEdit.setText("编辑");
        btnEdit.setVisibility(View.VISIBLE);
        btnEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectNonSalseRegionsDialog();
            }
        });

        // Draws the placeholder row before any data arrives.
        showNonSaleRegions(null);
    }

    private void selectNonSalseRegionsDialog() {
        final Dialog nonDialog = new Dialog(NonSaleRegionsActivity.this, R.style.dialog);
        View view = getLayoutInflater().inflate(R.layout.dialog_non_sale_regions_select, null);
        TextView btnCancel = (TextView) view.findViewById(com.jallatix.base.R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nonDialog.dismiss();
            }
        });
        TextView btnSubmit = (TextView) view.findViewById(R.id.btn_ok);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects checked ids across all groups in order, e.g. checked ids 11 and 12 give
                // "11,12"; with none checked an empty string is still submitted.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < provinceBeanList.size(); i++) {
                    List<ProvinceBean.DataBean.ExpressStateMapListBean> ps = provinceBeanList.get(i);
                    for (int j = 0; j < ps.size(); j++) {
                        if (ps.get(j).isChecked()) {
                            if (sb.length() > 0) {
                                sb.append(",");
                            }
                            sb.append(ps.get(j).getId());
                        }
                    }
                }
                submitNonSaleRegions(sb.toString());
                // The dialog closes at once and does not wait for the server's reply.
                nonDialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(x.app()));
        // The adapter is given provinceBeanList itself, so toggled flags stay on the beans even
        // when the dialog is cancelled.
        ProvinceAdapter proAdapter = new ProvinceAdapter(R.layout.item_mould_select, provinceBeanList);
        recyclerView.setAdapter(proAdapter);
        nonDialog.setContentView(view);
        nonDialog.setCanceledOnTouchOutside(true);
        //调整dialog背景大小
        WindowManager.LayoutParams lp = nonDialog.getWindow().getAttributes();
        // Full width, 420dp converted to pixels for the height, and anchored to the bottom of the
        // screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DensityUtils.dp2px(x.app(), 420);
        nonDialog.getWindow().setAttributes(lp);
        Window window = nonDialog.getWindow();
        //设置显示动画
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.map_switch_anim1);

        nonDialog.show();
    }

    private void getProvinceData() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        String path = MyString.APP_SERVER_PATH + "login/express/getstate.htm";
        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                if (resoutString != null) {
                    try {
                        ProvinceBean provinceBean = JSON.parseObject(resoutString, ProvinceBean.class);
                        // Replaces the whole list reference with the server's groups.
                        provinceBeanList = provinceBean.getData().getExpressStateMapList();
                        // The saved areas are fetched only after the province groups arrive, so
                        // their check flags can be applied to loaded beans.
                        getNonSaleRegions();
                    } catch (Exception e) {
                        e.printStackTrace();
                        getNonSaleRegions();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                getNonSaleRegions();
            }
        });
    }

    private void submitNonSaleRegions(String prohibitedAreas) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        params.put("prohibitedAreas", prohibitedAreas);
        String path = MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/shopprohibitedareas/update.htm";
        XUtilsHttp.Post(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                if (resoutString != null) {
                    try {
                        DefaultResultBean resultBean = JSON.parseObject(resoutString, DefaultResultBean.class);
                        // Code 0 means success: the server message is shown and the saved areas
                        // are reloaded; any other code only shows the message.
                        if (resultBean.getCode() == 0) {
                            DefaultToast.shortToast(x.app(), resultBean.getMessage());
                            getNonSaleRegions();
                        } else {
                            DefaultToast.shortToast(x.app(), resultBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Each displayed row holds four cells of 30dp height.
     */
    private static final int REGION_COLUMN_COUNT = 4;
    private static final int REGION_ROW_HEIGHT_DP = 30;

    private void showNonSaleRegions(List<String> nonSaleRegions) {
        ll_non_sale_regions.removeAllViews();
        // Null or empty input draws one row with a single cell that fills the width, because the
        // cell's weight is 1.
        if (nonSaleRegions == null || nonSaleRegions.isEmpty()) {
            LinearLayout ll_item = createRegionRow();
            ll_item.addView(createRegionCell("无"));
            ll_non_sale_regions.addView(ll_item);
        } else {
            // Steps through the regions four at a time and pads the last row with empty cells so
            // widths stay equal, e.g. six regions give rows [0,1,2,3] and [4,5,"",""].
            for (int nsIndex = 0; nsIndex < nonSaleRegions.size(); nsIndex += REGION_COLUMN_COUNT) {
                LinearLayout ll_item = createRegionRow();
                for (int i = 0; i < REGION_COLUMN_COUNT; i++) {
                    int index = nsIndex + i;
                    String region = index < nonSaleRegions.size() ? nonSaleRegions.get(index) : "";
                    ll_item.addView(createRegionCell(region));
                }
                ll_non_sale_regions.addView(ll_item);
            }
        }
    }

    private LinearLayout createRegionRow() {
        LinearLayout ll_item = new LinearLayout(this);
        ll_item.setOrientation(LinearLayout.HORIZONTAL);
        ll_item.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, REGION_ROW_HEIGHT_DP)));
        return ll_item;
    }

    private TextView createRegionCell(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(getResources().getColor(R.color.baseBlack));
        textView.setBackgroundResource(R.drawable.shape_non_sale_region_cell);
        // Zero width with weight 1 gives every cell an equal share of the row.
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return textView;
    }

    private void getNonSaleRegions() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uuid", User.uuid);
        String path = MyString.APP_SERVER_PATH + "workapi/nologin/latest/express/shopprohibitedareas/get.htm";
        XUtilsHttp.Get(path, params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String resoutString) {
                if (resoutString != null) {
                    try {
                        NonSaleRegionsBean saleRegionsBean = JSON.parseObject(resoutString, NonSaleRegionsBean.class);
                        if (saleRegionsBean.getCode() == 0) {
                            if (saleRegionsBean.getShopProhibitedAreas() != null) {
                                // Keys are matched against province ids below and the values are
                                // the names shown; the display follows the map's iteration order.
                                Map<String, String> prohibitedAreas = saleRegionsBean.getShopProhibitedAreas();
                                showNonSaleRegions(new ArrayList<>(prohibitedAreas.values()));

                                // Only sets flags to true; beans already checked are not cleared
                                // here, and the loop runs over whatever provinceBeanList holds
                                // when this response arrives.
                                for (int i = 0; i < provinceBeanList.size(); i++) {
                                    List<ProvinceBean.DataBean.ExpressStateMapListBean> ps = provinceBeanList.get(i);
                                    for (int j = 0; j < ps.size(); j++) {
                                        if (prohibitedAreas.containsKey(ps.get(j).getId())) {
                                            ps.get(j).setChecked(true);
                                        }
                                    }
                                }
                            } else {
                                showNonSaleRegions(null);
                            }
                        } else {
                            // A non-zero code shows the placeholder and the server's message.
                            showNonSaleRegions(null);
                            DefaultToast.shortToast(x.app(), saleRegionsBean.getMessage());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private class ProvinceAdapter extends BaseQuickAdapter<List<ProvinceBean.DataBean.ExpressStateMapListBean>, BaseViewHolder> {

        public ProvinceAdapter(int layoutResId, List<List<ProvinceBean.DataBean.ExpressStateMapListBean>> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final List<ProvinceBean.DataBean.ExpressStateMapListBean> item) {
            RecyclerView recyclerView = helper.getView(com.jallatix.base.R.id.recycler);
            // Each group row gets its own five-column grid whose adapter wraps that group's own
            // list.
            recyclerView.setLayoutManager(new GridLayoutManager(NonSaleRegionsActivity.this, 5));
            final ProItemAdapter proItemAdapter = new ProItemAdapter(R.layout.item_mould_province, item);
            recyclerView.setAdapter(proItemAdapter);

            proItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Flips the bean's checked flag in place and redraws only that cell.
                    ProvinceBean.DataBean.ExpressStateMapListBean pro = item.get(position);
                    if (pro.isChecked()) {
                        pro.setChecked(false);
                    } else {
                        pro.setChecked(true);
                    }
                    proItemAdapter.notifyItemChanged(position);
                }
            });
        }
    }

    private class ProItemAdapter extends BaseQuickAdapter<ProvinceBean.DataBean.ExpressStateMapListBean, BaseViewHolder> {

        public ProItemAdapter(int layoutResId, List<ProvinceBean.DataBean.ExpressStateMapListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ProvinceBean.DataBean.ExpressStateMapListBean item) {
            helper.setText(R.id.cb_province, item.getName());
            // The checkbox reflects isChecked, while the text color depends on a separate
            // isSelected flag that nothing shown here changes.
            helper.setChecked(R.id.cb_province, item.isChecked());

            if (item.isSelected()) {
                helper.setTextColor(R.id.cb_province, getResources().getColor(R.color.black_999));
            } else {
                helper.setTextColor(R.id.cb_province, getResources().getColor(R.color.mainfont));
            }
        }
    }
}
