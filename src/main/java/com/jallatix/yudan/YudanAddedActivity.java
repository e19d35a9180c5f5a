/*
 * Shows the products kept by YudanDBUtils and lets the user change or delete each variant's
 * quantity, clear everything, or continue to YudanSureActivity. ProAdapter binds one row per
 * product and gives each row a nested ItemAdapter over that product's variant beans. Edits change
 * those beans in place, then call YudanDBUtils.refreshProUnitPrice and updatepro. The list, totals
 * and empty state are reloaded when a "yudan_change" String arrives on EventBus, and the screen
 * closes on "finish_yudan_added". For that, the activity stays registered from onCreate until
 * onDestroy.
 */
package com.jallatix.yudan;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.goodsstore.TextEditTextView;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.MyString;
import com.jallatix.yudan.bean.YudanDB;
import com.jallatix.yudan.bean.YudanDBUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

public class YudanAddedActivity extends MBaseActivity implements View.OnClickListener {
    private RecyclerView recycler_pro;
    private TextView top_nav1_title;
    private TextView tv_create;
    /**
     * Read by the click handlers, the empty check and the adapter; the field is replaced by a new
     * YudanDBUtils.getAllProducts() result on each "yudan_change" event, and handlers read the
     * field at click time.
     */
    private List<YudanDB.YudanAddedProBean> allProducts=new ArrayList<>();
    private ProAdapter proAdapter;
    private TextView tv_count;
    private TextView tv_price;
    private LinearLayout ll_empty;
    private TextView tv_ok;
    private Button top_nav1_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yudan_added);

        top_nav1_title = (TextView) findViewById(R.id.layout_top_title);
        top_nav1_title.setText("已添加商品");
        top_nav1_search = (Button) findViewById(R.id.layout_top_compalin);
        top_nav1_search.setText("一键清空");
        top_nav1_search.setVisibility(View.VISIBLE);
        top_nav1_search.setOnClickListener(this);
        //创建预单
        tv_create = (TextView) findViewById(R.id.tv_create);
        tv_create.setOnClickListener(this);
        //空视图
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);

        recycler_pro = (RecyclerView) findViewById(R.id.recycler_pro);
        recycler_pro.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is built over this same list object, so positions in the item click handler
        // index allProducts until the next refresh.
        allProducts=YudanDBUtils.getAllProducts();

        proAdapter=new ProAdapter(R.layout.item_yudan_sure_pro,allProducts);
        recycler_pro.setAdapter(proAdapter);
        //商品item点击
        proAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(x.app(), YudanProDetailActivity.class);
                // The product id is passed to YudanProDetailActivity as the "shopid" extra.
                intent.putExtra("shopid", allProducts.get(position).getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,
                        R.anim.push_left_out);
            }
        });
        //底部按钮
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing added the tap is ignored; showNodata also greys this button in that
                // case.
                if (allProducts==null||allProducts.size()==0){
                    return;
                }
                startActivity(new Intent(x.app(),YudanSureActivity.class));
            }
        });
        // Totals are filled from the stored data right away, without waiting for an event.
        refreshBottom();
        //软键盘
        TextEditTextView.setListener(this, new TextEditTextView.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {
                //键盘收起时移走焦点，让数量输入框提交修改
                recycler_pro.requestFocus();
            }
        });
        // Registration lets refreshYudan receive posted Strings; the matching unregister in
        // onDestroy stops the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);//注册EventBus
        // Runs after the adapter is set, so the empty view matches the list just loaded.
        showNodata();
    }

    /**
     * Runs on the main thread because it changes views. The two strings are checked separately,
     * and any other String posted on the bus is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshYudan(String text) {
        if (TextUtils.equals("yudan_change",text)){
            refreshBottom();
            // allProducts is reassigned before setNewData, so the adapter, click handlers and
            // showNodata all use the same new list.
            allProducts=YudanDBUtils.getAllProducts();
            proAdapter.setNewData(allProducts);
            showNodata();
        }
        if (TextUtils.equals("finish_yudan_added",text)){
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null or empty list shows ll_empty, hides the RecyclerView and greys tv_ok; otherwise the
     * list shows and tv_ok gets the orange colour.
     */
    private void showNodata(){
        if (allProducts==null||allProducts.size()==0){
            ll_empty.setVisibility(View.VISIBLE);
            recycler_pro.setVisibility(View.GONE);
            tv_ok.setBackgroundColor(getResources().getColor(com.jdpaysdk.author.R.color.gray));
        }else{
            recycler_pro.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
            tv_ok.setBackgroundColor(getResources().getColor(R.color.orangefont));
        }
    }

    private void refreshBottom() {
        // The result is an untyped list. Index 0 is the item count, shown followed by a fixed
        // suffix; index 1 must be a Long amount formatted by AmountUtils.changeF2Y. An empty list
        // shows 0 for both.
        List allCountAndPrice = YudanDBUtils.getAllCountAndPrice();
        if (allCountAndPrice.size()>0){
            tv_count.setText(allCountAndPrice.get(0)+"件商品,");
            tv_price.setText(AmountUtils.changeF2Y((Long)allCountAndPrice.get(1)));
        }else{
            tv_count.setText("0件商品,");
            tv_price.setText("0");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_create://创建预单
                // Creating a pre-order from here only closes this screen, going back to the
                // previous one.
                finish();
                break;
            case R.id.layout_top_compalin://一键清空
                // With no products a toast replaces the confirmation dialog.
                if (allProducts==null||allProducts.size()==0){
                    DefaultToast.shortToast(x.app(),"你还没有添加商品，赶快去添加吧。");
                    return;
                }
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setTitle("提示")
                        .setMessage("确定要一键清空吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The stored data is removed by YudanDBUtils.deleteFile;
                                // allProducts and the views change only when refreshYudan reloads
                                // them.
                                YudanDBUtils.deleteFile();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
        }
    }

    /**
     * Binds each product's title and image, and a nested list of its variants whose buttons are
     * handled here.
     */
    private class ProAdapter extends BaseQuickAdapter<YudanDB.YudanAddedProBean, BaseViewHolder> {

        public ProAdapter(int layoutResId, List<YudanDB.YudanAddedProBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YudanDB.YudanAddedProBean item) {
            helper.setText(R.id.tv_title,item.getProductName());
            DisplayImageUtils.displayImage(x.app(), (ImageView) helper.getView(R.id.iv_pic), MyString.toSelecctImagPath(item.getProductImg()), R.drawable.default_pic_loading, true);
            RecyclerView recycler_item = (RecyclerView) helper.getView(R.id.recycler_item);
            // A new layout manager and ItemAdapter are created on every bind, so a recycled row
            // never keeps another product's variants. The nested adapter shares detailParamBeans
            // with the product bean, so its edits change that bean directly.
            recycler_item.setLayoutManager(new LinearLayoutManager(YudanAddedActivity.this));
            List<YudanDB.YudanAddedProBean.DetailParamBean> detailParamBeans=item.getDetailParamBeans();
            // Sale mode, unit conversion and product id go into the nested adapter so its focus
            // listener can round and reprice.
            ItemAdapter itemAdapter=new ItemAdapter(R.layout.item_yudan_item_type,detailParamBeans,item.isSaleMethodBatch(),item.getUnitConversion(),item.getProductId());
            recycler_item.setAdapter(itemAdapter);
            itemAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    EditText ed_property_num_item= (EditText) adapter.getViewByPosition(recycler_item, position, R.id.ed_property_num_item);
                    // Clearing focus fires the field's focus listener, so typed but uncommitted
                    // text is saved before the button changes the quantity.
                    ed_property_num_item.clearFocus();
                    switch (view.getId()){
                        case R.id.btn_property_num_item_add:
                            // Each step is one unitConversion: 12 with a conversion of 6 becomes
                            // 18. A result above 999999 is dropped and the quantity stays.
                            long add=detailParamBeans.get(position).getQuantity()+1*item.getUnitConversion();
                            if (add>999999){
                                return;
                            }
                            detailParamBeans.get(position).setQuantity(add);
                            itemAdapter.notifyItemChanged(position);
                            // After the bean changes and its row is redrawn, YudanDBUtils
                            // recomputes the product's unit price by id and updatepro saves the
                            // change.
                            YudanDBUtils.refreshProUnitPrice(item.getProductId());
                            YudanDBUtils.updatepro();
                            break;
                        case R.id.btn_property_num_item_del:
                            // Decrement stops when one more step would take the quantity below 1.
                            if (detailParamBeans.get(position).getQuantity()-1*item.getUnitConversion()<1){
                                return;
                            }
                            // Example: with a conversion of 6, 12 becomes 6, while 6 would reach 0
                            // and was already stopped above.
                            long del=detailParamBeans.get(position).getQuantity()-1*item.getUnitConversion();
                            detailParamBeans.get(position).setQuantity(del);
                            itemAdapter.notifyItemChanged(position);
                            YudanDBUtils.refreshProUnitPrice(item.getProductId());
                            YudanDBUtils.updatepro();
                            break;
                        case R.id.iv_delete:
                            AlertDialog.Builder normalDialog = new AlertDialog.Builder(YudanAddedActivity.this);
                            normalDialog.setTitle("提示")
                                    .setMessage("确定要删除吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Removes the variant at the position captured when
                                            // the delete icon was tapped; when the last variant
                                            // goes, the whole product is deleted from the store by
                                            // id.
                                            detailParamBeans.remove(position);
                                            if (detailParamBeans.size()==0){
                                                YudanDBUtils.deletepro(item.getProductId());
                                            }
                                            YudanDBUtils.refreshProUnitPrice(item.getProductId());
                                            YudanDBUtils.updatepro();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .create().show();
                            break;
                    }

                }
            });

        }
    }

    /**
     * Binds one row per variant, with an editable quantity that is committed when the field loses
     * focus.
     */
    private class ItemAdapter extends BaseQuickAdapter<YudanDB.YudanAddedProBean.DetailParamBean, BaseViewHolder> {
        /**
         * Copied from the owning product and used only by the focus listener for rounding and
         * repricing.
         */
        private boolean isSaleMethodBatch;
        private int unitConversion;
        private String productId;
        public ItemAdapter(int layoutResId, List<YudanDB.YudanAddedProBean.DetailParamBean> data,boolean isSaleMethodBatch,int unitConversion, String productId) {
            super(layoutResId, data);
            this.isSaleMethodBatch=isSaleMethodBatch;
            this.unitConversion=unitConversion;
            this.productId=productId;
        }

        @Override
        protected void convert(BaseViewHolder helper, YudanDB.YudanAddedProBean.DetailParamBean item) {
            if (TextUtils.isEmpty(item.getProperty())){
                // In this adapter library setGone(id, visible) shows the view when true, so the
                // type label is hidden when the property is empty.
                helper.setGone(R.id.tv_type,false);
            }else{
                helper.setGone(R.id.tv_type,true);
            }
            // Registering these child clicks routes the minus, plus and delete controls to
            // ProAdapter's OnItemChildClickListener.
            helper.addOnClickListener(R.id.btn_property_num_item_del)
                    .addOnClickListener(R.id.btn_property_num_item_add)
                    .addOnClickListener(R.id.iv_delete);
            EditText ed_text=(EditText)helper.getView(R.id.ed_property_num_item);
            // Text and listener are both set again on every bind, so a reused field always edits
            // the bean it currently shows.
            ed_text.setText(""+item.getQuantity());
            ed_text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Runs only when focus leaves the field, as from clearFocus in ProAdapter or
                    // requestFocus on keyboard hide.
                    if (!hasFocus){
                        // Empty input or exactly "0" becomes 1 before any rounding.
                        if (TextUtils.isEmpty(ed_text.getText().toString().trim())) {
                            ed_text.setText("1");
                        }
                        if (ed_text.getText().toString().equals("0")) {
                            ed_text.setText("1");
                        }
                        // Batch sales round up to the next multiple of unitConversion. With a
                        // conversion of 6, 14 gives 14/6 = 2, then 3, then 18; 12 stays; 1 becomes
                        // 6.
                        if (isSaleMethodBatch) {
                            //判断数量
                            if (Long.parseLong(ed_text.getText().toString().trim()) % unitConversion == 0) {
                                ed_text.setText(ed_text.getText().toString().trim());
                            } else {
                                long num = Long.parseLong(ed_text.getText().toString().trim()) / unitConversion;
                                long num2 = num + 1;
                                ed_text.setText(String.valueOf(num2 * unitConversion));
                            }
                        }
                        // The final text is parsed into the bean and written back, then the
                        // product is repriced and saved like a button step.
                        long count=Long.parseLong(ed_text.getText().toString().trim());
                        item.setQuantity(count);
                        ed_text.setText(""+item.getQuantity());
                        YudanDBUtils.refreshProUnitPrice(productId);
                        YudanDBUtils.updatepro();
                    }
                }
            });
            // The unit price is formatted by changeF2Y and followed by a currency suffix.
            helper.setText(R.id.tv_type,item.getProperty())
                    .setText(R.id.tv_price, AmountUtils.changeF2Y(item.getUnitPrice())+"元");
        }
    }

}
