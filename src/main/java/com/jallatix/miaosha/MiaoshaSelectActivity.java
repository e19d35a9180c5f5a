/*
 * Lets the user pick one product to register for a flash sale ("限时秒杀"). Pages of candidate
 * products come from the server, filtered by optional id, name and shop category, and fill a list
 * with pull-to-refresh and load-more. The first response that carries categories also fills the
 * category spinner. cpage, count and shopType are shared by every trigger (refresh, search button,
 * keyboard search, spinner), and each resets cpage to 1 before calling getData. Tapping "选中" keeps
 * at most one row checked, and the next button passes that row's product id on to
 * MiaoshaEditActivity.
 */
package com.jallatix.miaosha;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.jingzhen.SpinnerAdapter;
import com.jallatix.kandianbao.bean.EventMessageBean;
import com.jallatix.miaosha.bean.MiaoSelectBean;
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

public class MiaoshaSelectActivity extends MBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * Query parameters reused across requests; getData clears it first, so a filter dropped since
     * the last request is not sent again.
     */
    private Map<String, Object> map = new HashMap<>();
    /**
     * 1-based page number sent to the server. Refresh, search and category changes reset it to 1,
     * load-more increments it, and a failed later page decrements it back.
     */
    private int cpage = 1;
    /**
     * Total item count from the last successful response. onLoadMore compares the loaded row count
     * with it: with a total of 45 and page size 20, a third page is requested after 40 rows, and
     * none after 45.
     */
    private int count;
    private GoodsListAdapter goodsAdapter;
    private TextView tv_empty;
    private SmartRefreshLayout refresh_layout;
    private RecyclerView recycle_view;
    private EditText et_name;
    private EditText et_id;
    private TextView tv_next;
    private String productId;
    private String productName;
    private TextView tv_search;
    private TextView top_nav1_title;
    private Spinner spinner;
    /**
     * Array copy of sortNameList, rebuilt whenever that list changes because SpinnerAdapter is
     * built from an array.
     */
    private String[] namesArray;
    /**
     * Parallel to sortNameList, so spinner position i maps to the category id at index i. Index 0
     * is an empty id for the "店铺分类" placeholder, which makes getData leave shopType out.
     */
    private List<String> typeIdList = new ArrayList<>();
    private List<String> sortNameList = new ArrayList<>();
    private SpinnerAdapter spinnerAdapter;
    /**
     * Set once a response with a non-empty category list has filled the spinner, so later pages
     * and searches do not append the same categories again.
     */
    private boolean isSortLoaded;
    /**
     * Category id chosen in the spinner. It is null before any choice and empty for the
     * placeholder, and in both cases it is not sent.
     */
    private String shopType;
    private LinearLayout loadingView;
    private ImageButton top_nav1_back;
    private Button top_nav1_zhongchou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miaosha_select);
        top_nav1_title = (TextView) findViewById(R.id.top_nav1_title);
        top_nav1_title.setText("选择报名商品");
        top_nav1_back = (ImageButton) findViewById(R.id.top_nav1_back);
        top_nav1_back.setOnClickListener(this);
        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        tv_search = (TextView)findViewById(R.id.tv_search);
        tv_search.setOnClickListener(this);
        top_nav1_zhongchou = (Button)findViewById(R.id.top_nav1_zhongchou);
        top_nav1_zhongchou.setVisibility(View.VISIBLE);
        top_nav1_zhongchou.setText("限时秒杀规则");
        top_nav1_zhongchou.setOnClickListener(this);
        spinner = (Spinner)findViewById(R.id.spinner);
        spinner.setBackgroundResource(R.drawable.shape_radius5_dark_stroke);
        // The popup background and drop-down offset setters need API level 16 (Jelly Bean), hence
        // the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            spinner.setPopupBackgroundResource(R.drawable.shape_radius5_white);
            spinner.setDropDownVerticalOffset(DensityUtil.dip2px(30));
        }
        // Seeds the spinner with only the placeholder so it shows something before categories
        // arrive. The name list and id list must keep the same length and order.
        sortNameList.clear();
        sortNameList.add("店铺分类");
        typeIdList.clear();
        typeIdList.add("");
        namesArray = new String[sortNameList.size()];
        for(int i = 0; i < sortNameList.size(); i++){
            namesArray[i] = sortNameList.get(i);
        }
        spinnerAdapter = new SpinnerAdapter(x.app(), R.layout.spinner_live_zhiding, namesArray);
        spinnerAdapter.setSelectedTextColor("#fe6c0c");
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
        spinner.setAdapter(spinnerAdapter);
        et_name = (EditText)findViewById(R.id.et_name);
        et_id = (EditText)findViewById(R.id.et_id);
        et_name.setOnEditorActionListener(this);
        et_id.setOnEditorActionListener(this);

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        refresh_layout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        loadingView = (LinearLayout) findViewById(R.id.loading_view);
        // The overlay is shown at once because autoRefresh below starts the first request.
        loadingView.setVisibility(View.VISIBLE);
        // The RecyclerView id comes from the com.jallatix.base resources, not this module's R.
        recycle_view = (RecyclerView)findViewById(com.jallatix.base.R.id.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recycle_view.setLayoutManager(llm);

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for another page only while fewer rows are loaded than the server's total.
                // Otherwise the layout enters its no-more-data state, which stays until
                // resetNoMoreData is called.
                if (goodsAdapter.getData().size() < count) {
                    cpage++;
                    getData();
                } else {
                    refresh_layout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarts from page 1 and clears the no-more-data state, so load-more works again
                // after the end of an earlier result was reached.
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        // Starts with no rows; the first page arrives through setNewData in getData. The adapter
        // is created before autoRefresh so the request callback has it to fill.
        goodsAdapter = new GoodsListAdapter(R.layout.item_miaosha_select, null);
        recycle_view.setAdapter(goodsAdapter);
        // Fires onRefresh above, which issues the first page request.
        refresh_layout.autoRefresh();

        goodsAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection. With nothing checked, the tapped row is checked and only that
                // row is redrawn. Otherwise setOtherGoodUncheck moves the check to the tapped row,
                // and the whole list is redrawn because the old checked row can be anywhere.
                // Tapping the row that is already checked leaves it checked.
                if (view.getId() == R.id.tv_select){
                    if (!isGoodSelected()){
                        goodsAdapter.getData().get(position).setCheck(true);
                        goodsAdapter.notifyItemChanged(position);
                    }else{
                        setOtherGoodUncheck(position);
                        goodsAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // A tap elsewhere on the row opens the product detail screen, passing the product
                // id as a string under "shopid".
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                intent.putExtra("shopid", "" + goodsAdapter.getData().get(position).getProductId());
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // Pairs with unregister in onDestroy, so onEvent can only run while this screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventMessageBean bean) {
        if (TextUtils.equals(bean.getData(), "continueBaoming")){
            finish();
        }
        if (TextUtils.equals(bean.getData(), "seckill_top_pay_success")){
            finish();
        }
        if (TextUtils.equals(bean.getData(), "TomiaoRefresh")){
            finish();
        }
    }

    /**
     * Linear scan that returns true at the first checked row and false for an empty or null list.
     */
    private boolean isGoodSelected(){
        List<MiaoSelectBean.ListBean> data = goodsAdapter.getData();
        if (data != null && data.size() > 0){
            for(int i = 0; i < data.size(); i++){
                MiaoSelectBean.ListBean listBean = data.get(i);
                if (listBean.isCheck()){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks the row at position and clears every other row, so at most one stays checked; a
     * position outside the list leaves all rows unchecked.
     */
    private void setOtherGoodUncheck(int position){
        List<MiaoSelectBean.ListBean> data = goodsAdapter.getData();
        if (data != null && data.size() > 0){
            for(int i = 0; i < data.size(); i++){
                if (position == i){
                    data.get(i).setCheck(true);
                }else{
                    data.get(i).setCheck(false);
                }
            }
        }
    }

    /**
     * Returns the first checked row, or null if none is checked. With the single-selection rule
     * above, that row is the only checked one.
     */
    private MiaoSelectBean.ListBean getSelectedGoodData(){
        List<MiaoSelectBean.ListBean> data = goodsAdapter.getData();
        if (data != null && data.size() > 0){
            for(int i = 0; i < data.size(); i++){
                MiaoSelectBean.ListBean listBean = data.get(i);
                if (listBean.isCheck()){
                    return listBean;
                }
            }
        }
        return null;
    }

    private void getData() {
        // Rebuilds every parameter from current state: page, a fixed page size of 20, user uuid,
        // app version, and id, name and category only when non-empty. The text fields are read at
        // request time, so a load-more page uses whatever text is in them then.
        map.clear();
        String url = MyString.APP_SERVER_PATH + "workapi/public/product/marketing/select.htm";
        map.put("cpage", cpage);
        map.put("pageSize", "20");
        map.put("uuid",User.uuid);
        productId = et_id.getText().toString();
        productName = et_name.getText().toString();
        if (!TextUtils.isEmpty(productId)){
            map.put("productId",productId);
        }
        if (!TextUtils.isEmpty(productName)){
            map.put("productName",productName);
        }
        if (!TextUtils.isEmpty(shopType)){
            map.put("shopType",shopType);
        }
        map.put("appVersion","2");
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                try {
                    // A null or empty body is reported as a generic server error and nothing else
                    // is updated.
                    if (result == null || result.equals("")) {
                        DefaultToast.showSeverErrorToast(x.app());
                        return;
                    }
                    MiaoSelectBean bean = JSON.parseObject(result, MiaoSelectBean.class);
                    // A positive code is treated as a server-side rejection: its message is shown,
                    // both indicators are stopped and the list is left unchanged.
                    if(bean.getCode() > 0){
                        DefaultToast.shortToast(x.app(), bean.getMessage());
                        refresh_layout.finishRefresh();
                        refresh_layout.finishLoadMore();
                        return;
                    }
                    List<MiaoSelectBean.ListBean> list = bean.getList();
                    // The total is stored before the rows are handled, so the next onLoadMore uses
                    // the newest figure.
                    count = bean.getTotal();
                    // Page 1 replaces the list, and an empty page 1 hides the list and shows the
                    // empty label instead. The footer is removed before it is added so repeated
                    // refreshes keep a single footer.
                    if (cpage == 1) {
                        if (list == null || list.size() == 0) {
                            tv_empty.setVisibility(View.VISIBLE);
                            refresh_layout.setVisibility(View.GONE);
                        } else {
                            tv_empty.setVisibility(View.GONE);
                            refresh_layout.setVisibility(View.VISIBLE);
                            goodsAdapter.setNewData(list);
                            goodsAdapter.removeAllFooterView();
                            View footView = View.inflate(x.app(), R.layout.item_only_textview2, null);
                            goodsAdapter.addFooterView(footView);
                        }
                        refresh_layout.finishRefresh();
                    } else {
                        // Later pages are appended after the existing rows; the count check in
                        // onLoadMore decides whether more are requested.
                        goodsAdapter.addData(list);
                        refresh_layout.finishLoadMore();
                    }
                    // Categories are read from every response but applied only once. Each entry is
                    // appended after the placeholder, keeping names and ids aligned by index, and
                    // then a new adapter is built from the rebuilt array.
                    List<MiaoSelectBean.SortBean> sort = bean.getSort();
                    if (!isSortLoaded) {
                        if (sort != null && sort.size() > 0) {
                            if (sort != null && sort.size() > 0){
                                for(int i = 0; i < sort.size(); i++){
                                    sortNameList.add(sort.get(i).getTypeName());
                                    typeIdList.add("" + sort.get(i).getTypeId());
                                }
                            }
                            namesArray = new String[sortNameList.size()];
                            for(int i = 0; i < sortNameList.size(); i++){
                                namesArray[i] = sortNameList.get(i);
                            }
                            spinnerAdapter = new SpinnerAdapter(x.app(), R.layout.spinner_live_zhiding, namesArray);
                            spinnerAdapter.setSelectedTextColor("#fe6c0c");
                            spinnerAdapter.setDropDownViewResource(R.layout.spinner_jingzhen_item);
                            spinner.setAdapter(spinnerAdapter);

                            // Choosing a category stores its id and reloads from page 1 with the
                            // same text filters. Position 0 maps to the empty id, which removes
                            // the category filter.
                            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    spinnerAdapter.setSelectedPostion(position);
                                    shopType =  typeIdList.get(position);
                                    cpage = 1;
                                    refresh_layout.resetNoMoreData();
                                    loadingView.setVisibility(View.VISIBLE);
                                    getData();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });
                            isSortLoaded = true;
                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing or updating the views is printed and swallowed,
                    // so the screen stays open.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                if (cpage > 1) {
                    cpage--;
                    refresh_layout.finishLoadMore(false);
                }
                DefaultToast.showSeverErrorToast(x.app());
            }
        });
    }

    /**
     * Binds one MiaoSelectBean.ListBean per row and styles the row from its check flag.
     */
    private class GoodsListAdapter extends BaseQuickAdapter<MiaoSelectBean.ListBean, BaseViewHolder>{

        public GoodsListAdapter(int layoutResId, List<MiaoSelectBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MiaoSelectBean.ListBean item) {
            // The product picture is center-cropped, with a placeholder drawable if loading fails.
            Glide.with(x.app())
                    .load(MyString.getGlideUrl(item.getPicture1()))
                    .centerCrop()
                    .error(R.drawable.default_pic_loading)
                    .into((ImageView) helper.getView(R.id.iv_pic));
            LinearLayout ll_root = (LinearLayout)helper.getView(R.id.ll_root);
            TextView tv_select = (TextView)helper.getView(R.id.tv_select);
            TextView tv_yibaoming = (TextView)helper.getView(R.id.tv_yibaoming);
            helper.setText(R.id.tv_title, item.getProductTitle())
                    .setText(R.id.tv_xiaoliang, "90天销量：" + item.getDaysSellCount() +"元")
                    .setText(R.id.tv_kucun, "库存：" + item.getSaleNumber());
            // Checked rows get a highlighted border and the "已选取" label. Unchecked rows reset the
            // same properties because row views are recycled and would otherwise keep another
            // row's styling.
            if (item.isCheck()){
                ll_root.setBackgroundResource(R.drawable.shape_noradius_yellow_stroke1);
                tv_select.setBackgroundResource(R.drawable.shape_radius25_yellow_stroke1);
                tv_select.setTextColor(getResources().getColor(R.color.orangefont));
                tv_select.setText("已选取");
            }else{
                ll_root.setBackgroundResource(com.jdpaysdk.author.R.color.white);
                tv_select.setBackgroundResource(R.drawable.shape_radius25_dark_stroke);
                tv_select.setTextColor(getResources().getColor(R.color.mainfont));
                tv_select.setText("选中");
            }
            if("-1".equals(item.getType())){// type -1: hide the select button, show the registered label
                tv_select.setVisibility(View.GONE);
                tv_yibaoming.setVisibility(View.VISIBLE);
            }else{
                tv_select.setVisibility(View.VISIBLE);
                tv_yibaoming.setVisibility(View.GONE);
            }
            // Registering tv_select as a child-click view routes its taps to the onItemChildClick
            // listener set in onCreate instead of onItemClick.
            helper.addOnClickListener(R.id.tv_select);
        }
    }

    private void showIs90DaysDialog(){
        final Dialog dongdong = new Dialog(this, R.style.dialog);
        View view1 = LayoutInflater.from(this).inflate(R.layout.alterdialog_layout, null);
        dongdong.setContentView(view1);
        dongdong.setCanceledOnTouchOutside(true);
        Button alterDialog_cancelButton = (Button) view1.findViewById(R.id.alterDialog_cancelButton);
        Button alterDialog_sureButton = (Button) view1.findViewById(R.id.alterDialog_sureButton);
        TextView alter_dialog_title = (TextView) view1.findViewById(R.id.alter_dialog_title);
        TextView alter_dialog_content = (TextView) view1.findViewById(R.id.alter_dialog_content);
        alter_dialog_title.setText("提示");
        alter_dialog_content.setText("该商品近90天没有5笔交易订单，无法报名限时秒杀。");
        alterDialog_cancelButton.setVisibility(View.GONE);
        alterDialog_sureButton.setText("确认");
        alterDialog_sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dongdong.dismiss();
            }
        });
        dongdong.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_nav1_back:
                finish();
                break;
            // Same reload as pull-to-refresh (page 1, no-more-data cleared, overlay shown) but
            // without the refresh animation.
            case R.id.tv_search:
                cpage = 1;
                loadingView.setVisibility(View.VISIBLE);
                refresh_layout.resetNoMoreData();
                getData();
                break;
            case R.id.top_nav1_zhongchou:
                // The rules link is opened in whatever app handles ACTION_VIEW for the URI.
                Uri uri = Uri.parse("https://forum.example/forum.php?mod=viewthread&tid=390409&highlight=限时秒杀");//商品规则地址
                Intent intent  = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.tv_next:
                // Continuing requires a checked row. Its product id goes to MiaoshaEditActivity as
                // a string under "pid", and this screen stays open until one of the onEvent
                // messages closes it.
                if (!isGoodSelected()){
                    DefaultToast.shortToast(x.app(), "请选择报名产品");
                    return;
                }
                MiaoSelectBean.ListBean selectedGoodData = getSelectedGoodData();
                Intent intent1 = new Intent(this, MiaoshaEditActivity.class);
                intent1.putExtra("pid", "" + selectedGoodData.getProductId());
                startActivity(intent1);
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action reloads, from page 1, and unlike the search button it
        // does not show the loading overlay. Returning false lets the default editor-action
        // handling go on as well.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            //拿到输入的内容
            cpage = 1;
            refresh_layout.resetNoMoreData();
            getData();
        }
        return false;
    }
}
