/*
 * Builds a list of invoice line items and hands the whole list back to the caller. The user either
 * picks a product from ChooseGoodActivity, which onActivityResult copies into the form, or types
 * the fields in directly. addGood checks the form, appends a ListBean through GoodAdapter and
 * clears the inputs. The isFinish flag links addGood to the finish button: it is false while
 * addGood runs and becomes true only after a successful append. The finish button returns
 * goodsList with result code 100 only when that flag is set.
 */
package com.jallatix.kaipiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.kaipiao.bean.FaPiaoDesBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.CommonUtil;
import com.jallatix.utils.DefaultToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class AddGoodDetailActivity extends MBaseActivity implements View.OnClickListener {
    private ImageButton top_back;
    private TextView tv_title;
    private TextView tv_shuilv;
    private TextView tv_add;
    private TextView tv_finish;
    private EditText et_price;
    private EditText et_count;
    private EditText et_danwei;
    private EditText et_guige;
    private RelativeLayout rl_choose_good;
    private RecyclerView recyclerView;
    /**
     * Passed to GoodAdapter as its data list, so items the adapter adds or removes change this
     * same list, which is what the finish button returns.
     */
    private List<FaPiaoDesBean.DataBean.ListBean> goodsList = new ArrayList<>();
    private GoodAdapter goodAdapter;
    private TextView tv_name;
    /**
     * True only after the latest addGood call appended an item; any early return in addGood leaves
     * it false.
     */
    private boolean isFinish;
    private NestedScrollView nestedscroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_good_detail);

        tv_name = (TextView) findViewById(R.id.tv_name);
        et_price = (EditText) findViewById(R.id.et_price);
        et_count = (EditText) findViewById(R.id.et_count);
        et_danwei = (EditText) findViewById(R.id.et_danwei);
        et_guige = (EditText) findViewById(R.id.et_guige);
        top_back = (ImageButton) findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("添加商品明细");

        tv_shuilv = (TextView) findViewById(R.id.tv_shuilv);
        rl_choose_good = (RelativeLayout) findViewById(R.id.rl_choose_good);
        rl_choose_good.setOnClickListener(this);
        nestedscroll = (NestedScrollView) findViewById(R.id.nestedscroll);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Nested scrolling is turned off so the list scrolls together with the surrounding
        // NestedScrollView, which addGood scrolls to the bottom.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_back:
                finish();

                break;
            case R.id.rl_choose_good:
                Intent intent = new Intent(this, ChooseGoodActivity.class);
                // onActivityResult checks only the result code, not this request code.
                startActivityForResult(intent, 0);
                break;

            case R.id.tv_add:
                addGood();
                break;
            case R.id.tv_finish:
                // A non-empty name means the form holds an unsaved entry, so it is added first; if
                // that fails, isFinish is false and the screen stays open. With an empty name,
                // isFinish keeps the value from the last addGood call.
                if (!TextUtils.isEmpty(tv_name.getText().toString())) {
                    addGood();
                }
                if (isFinish) {
                    Intent intent1 = new Intent();
                    // The cast works because goodsList is an ArrayList, which is Serializable.
                    intent1.putExtra("data", (Serializable) goodsList);
                    setResult(100, intent1);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled, and data is used without a null check.
        if (resultCode == 100) {
            FaPiaoDesBean.DataBean.ListBean listBean = (FaPiaoDesBean.DataBean.ListBean) data.getSerializableExtra("data");
            tv_name.setText(listBean.getGoodsname());
            String s = "";
            try {
                // The tax rate may arrive as text like "13%" or as a plain number; a number is
                // formatted by double2baifenhao. If parsing fails, s stays empty and the tax-rate
                // field is shown blank.
                if (listBean.getTaxrate().contains("%")) {
                    s = listBean.getTaxrate();
                } else {
                    s = CommonUtil.double2baifenhao(Double.valueOf(listBean.getTaxrate()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            tv_shuilv.setText(s);
            et_price.setText(listBean.getPrice());
            et_danwei.setText(listBean.getUnit());
            et_guige.setText(listBean.getSpec());
        }
    }

    /**
     * 将当前输入的商品加入明细列表
     */
    private void addGood() {
        // Cleared first so that every validation failure below leaves the finish button unable to
        // close the screen.
        isFinish = false;
        if (TextUtils.isEmpty(tv_name.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请填写商品名称");
            return;
        }
        if (TextUtils.isEmpty(et_price.getText().toString())) {
            DefaultToast.shortToast(x.app(), "请输入含税单价");
            return;
        }

        try {
            double aDouble = Double.valueOf(et_price.getText().toString()).doubleValue();
            if (aDouble == 0) {
                DefaultToast.shortToast(x.app(), "含税单价不能为0");
                return;
            } else if (aDouble < 0) {
                DefaultToast.shortToast(x.app(), "含税单价不能为小数");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            DefaultToast.shortToast(x.app(), "请输入正确的数字格式");
            return;
        }

        recyclerView.setVisibility(View.VISIBLE);
        FaPiaoDesBean.DataBean.ListBean listBean = new FaPiaoDesBean.DataBean.ListBean();
        listBean.setGoodsname(tv_name.getText().toString());
        // The tax rate is stored in the numeric form from baifenhao2double; the adapter turns it
        // back into a percentage for display.
        listBean.setTaxrate(CommonUtil.baifenhao2double(tv_shuilv.getText().toString()) + "");
        listBean.setPrice(et_price.getText().toString());
        // A blank quantity is stored as "1".
        listBean.setNum(TextUtils.isEmpty(et_count.getText().toString()) ? "1" : et_count.getText().toString());
        listBean.setUnit(et_danwei.getText().toString());
        listBean.setSpec(et_guige.getText().toString());
        // The adapter and its delete listener are created with the first item and reused after
        // that. The list is passed in by reference, so later items go through addData.
        if (goodsList.size() == 0) {
            goodsList.add(listBean);
            goodAdapter = new GoodAdapter(R.layout.item_fapiao_good_detail, goodsList);
            recyclerView.setAdapter(goodAdapter);
            goodAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Only the tv_delete child registered in convert sends clicks here; removing
                    // the item also removes it from goodsList.
                    goodAdapter.remove(position);
                }
            });
        } else {
            goodAdapter.addData(listBean);
        }
        // Scrolls the outer view to the bottom so the item just added is visible.
        nestedscroll.fullScroll(View.FOCUS_DOWN);
        tv_name.setText("");
        tv_shuilv.setText("");
        et_guige.setText("");
        et_count.setText("");
        et_price.setText("");
        et_danwei.setText("");
        isFinish = true;
    }

    /**
     * Renders each line item with a shortened name and spec, a "¥" price, the count and the tax
     * rate as a percentage, plus a delete button.
     */
    private class GoodAdapter extends BaseQuickAdapter<FaPiaoDesBean.DataBean.ListBean, BaseViewHolder> {

        public GoodAdapter(int layoutResId, List<FaPiaoDesBean.DataBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FaPiaoDesBean.DataBean.ListBean item) {
            String name = item.getGoodsname();
            // Names longer than 8 chars are cut, so "ABCDEFGHIJ" is shown as "ABCDEFGH...".
            if (name.length() > 8) {
                name = name.substring(0, 8) + "...";
            }
            String shuilv = "";
            try {
                // Uses the same normalization as onActivityResult. Items added by addGood hold the
                // numeric form, so they take the double2baifenhao branch.
                if (item.getTaxrate().contains("%")) {
                    shuilv = item.getTaxrate();
                } else {
                    shuilv = CommonUtil.double2baifenhao(Double.valueOf(item.getTaxrate()));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String price = "¥" + item.getPrice();
            String count = "数量：" + item.getNum();
            String spec = item.getSpec();
            if (spec.length() > 8) {
                spec = spec.substring(0, 8) + "...";
            }
            helper.setText(R.id.tv_name, name)
                    .setText(R.id.tv_price, price)
                    .setText(R.id.tv_shuilv, "税率：" + shuilv)
                    .setText(R.id.tv_count, count)
                    .setText(R.id.tv_guige, "规格：" + spec);
            // Registers the delete view so its clicks reach the OnItemChildClickListener set in
            // addGood.
            helper.addOnClickListener(R.id.tv_delete);
        }
    }

}
