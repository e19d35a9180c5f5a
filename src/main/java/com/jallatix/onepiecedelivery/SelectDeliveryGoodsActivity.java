/*
 * Shows a paged, searchable list of goods and lets the user mark at most one of them before moving
 * on to SettingDeliveryGoods with its product id. Pull-to-refresh, load-more, the search button,
 * the keyboard search action and the category spinner all set the page state and call getData.
 * getData builds its query from the two text fields and the chosen category, then its callback
 * either replaces the list (page 1) or appends to it. The first successful response that carries
 * categories also fills the spinner. The screen closes itself on certain EventBus messages or on a
 * local "delivery_goodsList" broadcast.
 */
package com.jallatix.onepiecedelivery;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.jingzhen.SpinnerAdapter;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.onepiecedelivery.model.SelectDeliveryGoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class SelectDeliveryGoodsActivity extends MBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView top_nav1_title, tv_next, tv_search;
    private ImageButton top_nav1_back;
    private TextView tv_empty;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loadingView;
    private RecyclerView recycle_view;
    private GoodsListAdapter goodsAdapter;
    private EditText et_name;
    private EditText et_id;
    private Spinner spinner;
    private SpinnerAdapter spinnerAdapter;
    private String[] namesArray;
    /**
     * Shared query parameters for every request; getData clears them first so a filter left empty
     * is not sent with an old value.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * One-based page number: load-more raises it before the request, and a failed request for a
     * later page lowers it again.
     */
    private int cpage = 1;
    /**
     * Total row count from the server (threadSum), compared with the rows already loaded to decide
     * whether another page exists.
     */
    private int count;
    private String productId;
    private String productName;
    /**
     * typeId of the chosen spinner category; it stays null until a category is picked, and getData
     * sends it only when non-empty, so "" means no category filter.
     */
    private String shopType;
    /**
     * Runs parallel to sortNameList: spinner position i maps to typeIdList.get(i), and index 0
     * holds "" for the placeholder entry.
     */
    private List<String> typeIdList = new ArrayList<>();
    private List<String> sortNameList = new ArrayList<>();
    /**
     * Set once categories have been added, so later pages and refreshes do not append the same
     * categories again.
     */
    private boolean isSortLoaded;


    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    MyBroadcastReceiver mBroadcastReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_delivery_goods);

        // Listens only for "delivery_goodsList" on the app-wide local broadcast manager, letting
        // another screen close this one.
        mBroadcastReceiver=new MyBroadcastReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("delivery_goodsList");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver,filter);


        top_nav1_title = findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("添加一件代发商品");
        top_nav1_back = findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        //spinner
        spinner = findViewById(R.id.spinner);
        spinner.setBackgroundResource(R.drawable.shape_radius5_dark_stroke);

        // Both spinner popup calls need API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner.setDropDownVerticalOffset(DensityUtil.dip2px(30));
        }
        // Seeds the spinner with only the placeholder entry until the server's categories arrive.
        sortNameList.clear();
        sortNameList.add("店铺分类");
        typeIdList.clear();
        typeIdList.add("");
        // The spinner adapter takes an array, so the list is copied into namesArray.
        namesArray = new String[sortNameList.size()];
        for (int i = 0; i < sortNameList.size(); i++) {
            namesArray[i] = sortNameList.get(i);
        }

        spinnerAdapter = new SpinnerAdapter<String>(x.app(), R.layout.spinner_live_zhiding, namesArray);
        spinnerAdapter.setSelectedTextColor("#fe6c0c");
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner.setAdapter(spinnerAdapter);

        et_name = findViewById(R.id.et_name);
        et_id = findViewById(R.id.et_id);
        et_name.setOnEditorActionListener(this);
        et_id.setOnEditorActionListener(this);

        tv_empty = findViewById(R.id.tv_empty);
        refresh_layout = findViewById(R.id.refresh_layout);
        loadingView = findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recycle_view = findViewById(R.id.recycler);
        recycle_view.setLayoutManager(new LinearLayoutManager(this));
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // With count 45 and 40 rows loaded, page 3 is requested; once 45 are loaded, the
                // layout shows that no more data exists.
                if (goodsAdapter.getData().size() < count) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout) {
                // A refresh always starts over at page 1 and clears the no-more-data state left by
                // an earlier load-more.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
            }
        });


        // Created before autoRefresh and before any load-more, since onLoadMore reads its data
        // size.
        goodsAdapter = new GoodsListAdapter(R.layout.item_miaosha_select, null);
        recycle_view.setAdapter(goodsAdapter);
        // Starts the first load through the onRefresh callback above rather than by calling
        // getData directly.
        refresh_layout.autoRefresh();

        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Selection: if nothing is checked, the tapped row is checked; otherwise the
                // tapped row becomes the only checked one, so at most one row is ever checked and
                // tapping a checked row leaves it checked.
                if (view.getId() == R.id.tv_select) {
                    if (!isGoodSelected()) {
                        goodsAdapter.getData().get(position).setCheck(true);
                        goodsAdapter.notifyItemChanged(position);
                    } else {
                        setOtherGoodUncheck(position);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //查看商品明细
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // Row taps outside the select button open the goods detail, with the product id
                // passed as a string under "shopid".
                intent.putExtra("shopid", "" + goodsAdapter.getData().get(position).getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in,R.anim.push_left_out);
            }
        });

        // Needed for onEvent to receive messages; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);

        try {
            // Any exception from unregistering is ignored so destruction still completes.
            LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e ){

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean eventMessageBean) {
        // Any of these three messages closes the screen; other messages are ignored.
        if (TextUtils.equals(eventMessageBean.getData(), "continueBaoming")) {
            finish();
        }

        if (TextUtils.equals(eventMessageBean.getData(), "seckill_top_pay_success")) {
            finish();

        }
         if (TextUtils.equals(eventMessageBean.getData(), "TomiaoRefresh")) {
            finish();

        }


    }




    /**
     * True as soon as any loaded row is checked; false for an empty list.
     */
    private boolean isGoodSelected() {
        List<SelectDeliveryGoodsBean.ListBean> goodsData = goodsAdapter.getData();
        if (goodsData != null && goodsData.size() > 0) {
            for (int i = 0; i < goodsData.size(); i++) {
                if (goodsData.get(i).isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Checks the row at position and unchecks every other row, which keeps the single-selection
     * rule.
     */
    private void setOtherGoodUncheck(int position) {
        List<SelectDeliveryGoodsBean.ListBean> goodsData = goodsAdapter.getData();
        if (goodsData != null && goodsData.size() > 0) {
            for (int i = 0; i < goodsData.size(); i++) {
                if (position==i){
                    goodsData.get(i).setCheck(true);
                }else{
                    goodsData.get(i).setCheck(false);
                }

            }
        }
    }
    /**
     * Returns the first checked row, or null when none is checked; onClick calls it only after
     * isGoodSelected has returned true.
     */
    private SelectDeliveryGoodsBean.ListBean getSelectedGoodData() {
        List<SelectDeliveryGoodsBean.ListBean> goodsData = goodsAdapter.getData();
        if (goodsData != null && goodsData.size() > 0) {
            for (int i = 0; i < goodsData.size(); i++) {
                if (goodsData.get(i).isCheck()) {
                    return goodsData.get(i);
                }
            }
        }
        return null;
    }

    /**
     * Requests one page of 20 goods for the current page number; blank product id, name and
     * category are left out of the query.
     */
    private void getData() {
        map.clear();
        String url = MyString.APP_SERVER_PATH + "workapi/public/product_shipping/product_select.htm";
        map.put("cpage", cpage);
        map.put("pageSize", "20");
        map.put("uuid", User.uuid);
        // The text fields are read again on each call, so a load-more uses whatever is typed at
        // that moment, not the text of the last search.
        productId = et_id.getText().toString();
        productName = et_name.getText().toString();
        if (!TextUtils.isEmpty(productId)) {
            map.put("productId", productId);
        }
        if (!TextUtils.isEmpty(productName)) {
            map.put("productName", productName);
        }
        if (!TextUtils.isEmpty(shopType)) {
            map.put("shopType", shopType);
        }
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    // An empty body shows the server-error toast; the loading view has already
                    // been hidden above.
                    if (result == null || result.equals("")) {
                        DefaultToast.showSeverErrorToast(x.app());
                    } else {
                        SelectDeliveryGoodsBean bean = JSON.parseObject(result, SelectDeliveryGoodsBean.class);
                        int code = bean.getCode();
                        // A positive code counts as failure: the server message is shown and both
                        // refresh and load-more indicators are stopped.
                        if (code > 0) {
                            DefaultToast.shortToast(x.app(), bean.getMessage());
                            refresh_layout.finishRefresh();
                            refresh_layout.finishLoadMore();
                        } else {
                            List<SelectDeliveryGoodsBean.ListBean> list = bean.getList();
                            // The total is updated from every response, so load-more always
                            // compares against the latest figure.
                            count = bean.getThreadSum();
                            // Page 1 replaces the whole list; an empty first page hides the list
                            // and shows tv_empty instead.
                            if (cpage == 1) {
                                if (list == null || list.size() == 0) {
                                    tv_empty.setVisibility(View.VISIBLE);
                                    refresh_layout.setVisibility(View.GONE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                    refresh_layout.setVisibility(View.VISIBLE);
                                    goodsAdapter.setNewData(list);
                                    // Old footers are removed before one is added, so repeated
                                    // refreshes never stack footers.
                                    goodsAdapter.removeAllFooterView();
                                    View view = View.inflate(x.app(),R.layout.item_only_textview3,null);
                                    goodsAdapter.addFooterView(view);
                                }
                                refresh_layout.finishRefresh();
                            } else {
                                // Later pages append to the rows already shown.
                                goodsAdapter.addData(list);
                                refresh_layout.finishLoadMore();
                            }
                            //sort 解析店铺分类
                            List<SelectDeliveryGoodsBean.SortBean> listSc = bean.getListSc();
                            // Returns only after the list has been handled, so skipping the
                            // category step never affects paging.
                            if (isSortLoaded) {
                                return;
                            }
                            if (listSc != null && listSc.size() > 0) {
                                if (listSc != null && listSc.size() > 0) {
                                    for (int i = 0; i < listSc.size(); i++) {
                                        sortNameList.add(listSc.get(i).getTypeName());
                                        typeIdList.add(listSc.get(i).getTypeId() + "");
                                    }
                                }
                                // The array and adapter are rebuilt from sortNameList, which now
                                // holds the placeholder followed by the server's categories.
                                namesArray = new String[sortNameList.size()];
                                for (int i = 0; i < sortNameList.size(); i++) {
                                    namesArray[i] = sortNameList.get(i);
                                }

                                spinnerAdapter = new SpinnerAdapter<String>(x.app(), R.layout.spinner_live_zhiding, namesArray);
                                spinnerAdapter.setSelectedTextColor("#fe6c0c");
                                spinnerAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
                                spinner.setAdapter(spinnerAdapter);
                                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        spinnerAdapter.setSelectedPostion(position);
                                        // Maps the picked position to its typeId; position 0 gives
                                        // "", which getData treats as no filter.
                                        shopType = typeIdList.get(position);
                                        // Changing category starts again at page 1 with the
                                        // no-more-data state cleared.
                                        cpage = 1;
                                        refresh_layout.resetNoMoreData();
                                        loadingView.setVisibility(View.VISIBLE);
                                        getData();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                                // Set only when categories were present, so a response without
                                // them lets a later response fill the spinner.
                                isSortLoaded = true;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parsing or view errors are only logged.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                // Undoes the page increment made by load-more, so the next load-more asks for the
                // same page again; e.g. a failed page 3 sets cpage back to 2.
                if (cpage > 1) {
                    cpage--;
                }
                refresh_layout.finishLoadMore();
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    /**
     * Builds a notice dialog with a single confirm button that dismisses it; the cancel button is
     * hidden and touching outside also closes it.
     */
    private void showIs90DaysDialog() {
        final Dialog dongdong;
        final View view;
        dongdong = new Dialog(this,
                R.style.dialog);
        LayoutInflater inflater = LayoutInflater.from(this);
        view = inflater.inflate(R.layout.alterdialog_layout, null);
        dongdong.setContentView(view);
        dongdong.setCanceledOnTouchOutside(true);
        Button off = (Button) view.findViewById(R.id.alterDialog_cancelButton);
        Button on = (Button) view.findViewById(R.id.alterDialog_sureButton);
        TextView title = (TextView) view.findViewById(R.id.alter_dialog_title);
        TextView content = (TextView) view.findViewById(R.id.alter_dialog_content);
        title.setText("提示");
        content.setText("该商品近90天没有5笔交易订单，无法报名限时秒杀。");
        off.setVisibility(View.GONE);
        on.setText("确认");
        on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dongdong.dismiss();
            }
        });
        dongdong.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_nav1_back:
                finish();
                break;
            // Continuing needs a checked row; the chosen product id is passed to
            // SettingDeliveryGoods as a string under "pid".
            case R.id.tv_next:
                if (!isGoodSelected()){
                    DefaultToast.shortToast(x.app(),"您还没选择商品");
                    break;
                }
                SelectDeliveryGoodsBean.ListBean bean = getSelectedGoodData();
                Intent intent=new Intent(this,SettingDeliveryGoods.class);
                intent.putExtra("pid",""+bean.getProductId());
                startActivity(intent);
                break;
            case R.id.tv_search:
                // A search restarts at page 1 and clears the no-more-data state, so filters apply
                // to the whole list.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // The keyboard search action reloads page 1 like the search button, but without
            // showing the loading view.
            case EditorInfo.IME_ACTION_SEARCH:
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
                break;
        }

        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    /**
     * Binds each goods row and exposes tv_select as a child click target for the selection
     * listener in onCreate.
     */
    private class GoodsListAdapter extends BaseQuickAdapter<SelectDeliveryGoodsBean.ListBean, BaseViewHolder> {

        public GoodsListAdapter(int layoutResId, List<SelectDeliveryGoodsBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SelectDeliveryGoodsBean.ListBean item) {
            // Glide loads the first picture into iv_pic, cropped to fill it, with a placeholder
            // drawable on failure.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture1()))
                    .centerCrop()
                    .error(R.drawable.default_pic_loading)
                    .into((ImageView) helper.getView(R.id.iv_pic));
            LinearLayout ll_root = helper.getView(R.id.ll_root);
            TextView tv_select = helper.getView(R.id.tv_select);
            TextView tv_yibaoming = helper.getView(R.id.tv_yibaoming);
            helper.setText(R.id.tv_title, item.getProductTitle())
                    .setText(R.id.tv_xiaoliang, "90天销量：" + item.getDaysSellCount() + "元")
                    .setText(R.id.tv_kucun, "库存：" + item.getSaleNumber());

            // Checked rows get the yellow border and the "已选取" label; the others get the plain
            // style, so notifyItemChanged or notifyDataSetChanged is enough to show a selection
            // change.
            if (item.isCheck()) {
                ll_root.setBackgroundResource(R.drawable.shape_noradius_yellow_stroke1);
                tv_select.setBackgroundResource(R.drawable.shape_radius25_yellow_stroke1);
                tv_select.setTextColor(getResources().getColor(R.color.orangefont));
                tv_select.setText("已选取");
            } else {
                ll_root.setBackgroundResource(R.color.white);
                tv_select.setBackgroundResource(R.drawable.shape_radius25_dark_stroke);
                tv_select.setTextColor(getResources().getColor(R.color.mainfont));
                tv_select.setText("选中");
            }
            // Rows whose type is "-1" hide the select button and show tv_yibaoming instead, so
            // they cannot be picked through tv_select.
            if ("-1".equals(item.getType())) {
                tv_select.setVisibility(View.GONE);
                tv_yibaoming.setVisibility(View.VISIBLE);
            } else {
                tv_select.setVisibility(View.VISIBLE);
                tv_yibaoming.setVisibility(View.GONE);
            }
            // Without this registration, taps on tv_select would not reach onItemChildClick.
            helper.addOnClickListener(R.id.tv_select);
        }
    }

    // 广播接收器
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes the screen only for the action it was registered for.
            if ("delivery_goodsList".equals(intent.getAction())) {
                finish();
            }
        }
    }

}
