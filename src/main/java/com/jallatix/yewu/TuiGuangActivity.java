/*
 * Shows one category of the merchant's purchased promotions in a single RecyclerView, picked by
 * the string extra "position" ("0" to "6"). For "0" to "5" the entries arrive ready-made in the
 * "data" extra and are bound by a matching inner BaseQuickAdapter. For "6" the list is fetched
 * from the server by getData. For "5" the promoted products are also requested by
 * getadproductlist4app and pushed into ZhiNengAdapter once they arrive. A local
 * "update_traffic_list" broadcast, registered in onCreate and unregistered in onDestroy, repeats
 * that product request, and a result from the edit screen under request code 100 reruns getData.
 */
package com.jallatix.yewu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.DateUtils;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.yewu.bean.AdProductBean;
import com.jallatix.yewu.bean.TuiGuangSortBean;
import com.jallatix.yewu.bean.YeWuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class TuiGuangActivity extends MBaseActivity implements View.OnClickListener {

    /**
     * Display name for shop-type entries: AdListAdapter shows it for showtype "3"/"4" and
     * KeyListAdapter shows it for type 2, because those rows are labelled with this value instead
     * of a field of their own.
     */
    private String shopName;
    private LinearLayout loading_view;
    private ImageButton top_back;
    private TextView tv_title;
    private TextView tv_empty;
    private RecyclerView recycler;
    /**
     * Only the list/adapter pair for the chosen position is filled in each instance. adList and
     * keyList are kept as fields because their click listeners index them by adapter position.
     */
    private List<YeWuBean.DataBean.AdListBean> adList;
    private AdListAdapter adListAdapter;
    private List<YeWuBean.DataBean.KeyListBean> keyList;
    private KeyListAdapter keyListAdapter;
    private List<YeWuBean.DataBean.ShopkeyListBean> shopkeyListBeans;
    private LinearLayout ll_zhitongche;
    private AdwordListAdapter adwordListAdapter;
    private PcListAdapter pcListAdapter;
    private CommentAdvertAdapter commentAdvertAdapter;
    private ZhiNengAdapter zhiNengAdapter;
    /**
     * Kept as a field so onDestroy unregisters the same instance that onCreate registered.
     */
    MyBroadcastReceiver myBroadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tuiguang);
        // The receiver is registered before the category is known, so every category listens for
        // "update_traffic_list", not only the traffic one.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("update_traffic_list");
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(myBroadcastReceiver, intentFilter);
        loading_view = findViewById(R.id.loading_view);
        top_back = findViewById(R.id.top_back);
        top_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        tv_empty = findViewById(R.id.tv_empty);
        ll_zhitongche = findViewById(R.id.ll_zhitongche);
        // The recycler id is taken from the base module's R class, unlike the other views of this
        // layout.
        recycler = findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Compared against string literals; a missing or unrecognised value matches no branch and
        // leaves the recycler without an adapter.
        String position = getIntent().getStringExtra("position");
        shopName = getIntent().getStringExtra("shopName");
        if ("0".equals(position)) {
            //行业推广
            adList = (List<YeWuBean.DataBean.AdListBean>) getIntent().getSerializableExtra("data");
            if (adList == null || adList.size() == 0) {
                tv_empty.setText("您暂未购买市场行业推广！");
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                adListAdapter = new AdListAdapter(R.layout.item_yewu_tuiguang, adList);
                recycler.setAdapter(adListAdapter);
                adListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // 跳转到商品详情
                        if (TextUtils.isEmpty("" + adList.get(position).getProductid())) {
                            return;
                        }
                        // Showtype "3" and "4" are the rows AdListAdapter labels with shopName;
                        // only rows with any other showtype open the product detail screen.
                        String showtype = adList.get(position).getShowtype();
                        if (TextUtils.equals("3", showtype) || TextUtils.equals("4", showtype)) {
                            //商铺类推广，不跳转
                        } else {
                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                            // The product id goes under the extra key "shopid"; every detail
                            // launch in this class uses that key.
                            intent.putExtra("shopid", "" + adList.get(position).getProductid());
                            startActivity(intent);
                            // Slide-in pair for opening a screen; onClick uses the push_right pair
                            // when going back.
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                });
            }
        } else if ("1".equals(position)) {
            //搜索页推广
            keyList = (List<YeWuBean.DataBean.KeyListBean>) getIntent().getSerializableExtra("data");
            if (keyList == null || keyList.size() == 0) {
                tv_empty.setText("您暂未购买搜索页推广！");
                tv_empty.setVisibility(View.VISIBLE);
            } else {
                keyListAdapter = new KeyListAdapter(R.layout.item_yewu_sousuoye, keyList);
                recycler.setAdapter(keyListAdapter);
                // A child click listener is used here because each row has two tappable names,
                // tv_name and tv_name2, which carry different ids (getProductid and
                // getProductIds).
                keyListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        int type = keyList.get(i).getType();
                        // Type 1 rows are products and type 2 rows are shops (see KeyListAdapter);
                        // taps on shop rows do nothing.
                        if (type != 1) {   //不是商品类型
                            return;
                        }
                        if (view.getId() == R.id.tv_name) {
                            // 跳转到商品详情
                            if (TextUtils.isEmpty(keyList.get(i).getProductid())) {
                                return;
                            }
                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", keyList.get(i).getProductid());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        } else if (view.getId() == R.id.tv_name2) {
                            // 跳转到商品详情
                            if (TextUtils.isEmpty(keyList.get(i).getProductIds())) {
                                return;
                            }
                            Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                            intent.putExtra("shopid", keyList.get(i).getProductIds());
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                });
            }
        } else if ("2".equals(position)) {
            //商铺直通车推广
            shopkeyListBeans = (List<YeWuBean.DataBean.ShopkeyListBean>) getIntent().getSerializableExtra("data");
            if (shopkeyListBeans == null || shopkeyListBeans.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText("您暂未购买商铺直通车广告！");
            } else {
                // The extra ll_zhitongche section is shown only for this category, and only when
                // it has entries.
                ll_zhitongche.setVisibility(View.VISIBLE);
                adwordListAdapter = new AdwordListAdapter(R.layout.item_yewu_zhitongche, shopkeyListBeans);
                recycler.setAdapter(adwordListAdapter);
                adwordListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
            }

        } else if ("3".equals(position)) {
            //pc版关键字推广
            List<YeWuBean.DataBean.AdKeywordPictureBean> pcList = (List<YeWuBean.DataBean.AdKeywordPictureBean>) getIntent().getSerializableExtra("data");
            if (pcList == null || pcList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText("您暂未购买PC版关键字横幅！");
            } else {
                pcListAdapter = new PcListAdapter(R.layout.item_yewu_pcbanner, pcList);
                recycler.setAdapter(pcListAdapter);
                pcListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    }
                });
            }
        } else if ("4".equals(position)) {
            //评论推送广告
            List<YeWuBean.DataBean.IndexSortBean> commentList = (List<YeWuBean.DataBean.IndexSortBean>) getIntent().getSerializableExtra("data");
            if (commentList == null || commentList.size() == 0) {
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText("您好，您暂未购买此类广告。");
            } else {
                commentAdvertAdapter = new CommentAdvertAdapter(R.layout.item_yewu_commentbanner, commentList);
                recycler.setAdapter(commentAdvertAdapter);
                commentAdvertAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                    }
                });
            }
        } else if ("5".equals(position)) {
            //流量宝
            YeWuBean.DataBean.LlbBean llbean = (YeWuBean.DataBean.LlbBean) getIntent().getSerializableExtra("data");
            List<YeWuBean.DataBean.LlbBean> llbean2 = new ArrayList<>();
            llbean2.add(llbean);
            if (llbean == null) {
                tv_empty.setVisibility(View.VISIBLE);
                tv_empty.setText("您好，您暂未购买智能推荐推广");
            } else {
                //获取推广商品列表
                getadproductlist4app();
                zhiNengAdapter = new ZhiNengAdapter(R.layout.item_yewu_zhineng, llbean2);
                recycler.setAdapter(zhiNengAdapter);
                zhiNengAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                        if (view.getId() == R.id.tv_llb_manage) {
                            // Same extra, with the same default of true, that ZhiNengAdapter uses
                            // to choose its title. It is forwarded to the manage screen as
                            // "content".
                            boolean isBigLiu = getIntent().getBooleanExtra("isLLBAO", true);
                            Intent intent = new Intent(x.app(), TrafficTreasureManageActivity.class);
                            intent.putExtra("content", isBigLiu);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                    }
                });
            }
        } else if ("6".equals(position)) {
            //分类推广
            getData();
        }
    }

    /**
     * Loads the category keyword promotions for User.uuid and binds them. A new FenLeiAdapter
     * replaces the old one on each successful call, which is how the list refreshes after an edit.
     * The loading view stays up until either callback runs.
     */
    private void getData() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Post("https://work.shop.example/keyword/producttypeKeywords/list.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {
                    // Hidden first inside the try, so the spinner disappears even when parsing or
                    // binding below throws; such exceptions are only printed, and the previous
                    // list stays on screen.
                    loading_view.setVisibility(View.GONE);
                    TuiGuangSortBean resultData = JSON.parseObject(result, TuiGuangSortBean.class);
                    List<TuiGuangSortBean.DataBean> data = resultData.getData();
                    // A null or empty data list shows the "not purchased" message instead of an
                    // adapter.
                    if (data == null || data.size() == 0) {
                        tv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setText("您暂未购买分类页推广！");
                    } else {
                        FenLeiAdapter fenLeiAdapter = new FenLeiAdapter(R.layout.item_yewu_fenlei, data);
                        recycler.setAdapter(fenLeiAdapter);
                        fenLeiAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                if (view.getId() == R.id.tv_change) {
                                    //修改跳到编辑页面，原样显示出来
                                    List<TuiGuangSortBean.DataBean.ProductsBean> products = data.get(i).getProducts();
                                    StringBuilder sb = new StringBuilder();
                                    for (int i1 = 0; i1 < products.size(); i1++) {
                                        String id = products.get(i1).getId();
                                        if (i1 != products.size() - 1) {
                                            sb.append(id + ",");
                                        } else {
                                            sb.append(id);
                                        }
                                    }
                                    // Request code 100 is the value onActivityResult checks before
                                    // reloading.
                                    Intent intent = new Intent(x.app(), TuiGuangChangeActivity.class);
                                    intent.putExtra("id", data.get(i).getId() + "");
                                    intent.putExtra("productIds", sb.toString());
                                    startActivityForResult(intent, 100);
                                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not examined: any non-null result Intent under code 100 triggers a full
        // reload through getData.
        if (requestCode == 100 && data != null) {
            //修改成功，重新获取列表
            getData();
        }
    }

    @Override
    public void onClick(View view) {
        // top_back is the only view registered with this listener; finishing uses the reverse
        // slide animation.
        switch (view.getId()) {
            case R.id.top_back:
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    /**
     * Binds one category keyword promotion row: its category, its rank, the titles of its products
     * and its period, plus the tv_change button that getData's listener handles.
     */
    private class FenLeiAdapter extends BaseQuickAdapter<TuiGuangSortBean.DataBean, BaseViewHolder> {
        public FenLeiAdapter(int layoutResId, List<TuiGuangSortBean.DataBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, TuiGuangSortBean.DataBean item) {
            List<TuiGuangSortBean.DataBean.ProductsBean> products = item.getProducts();
            StringBuilder sb = new StringBuilder();
            // Product titles are stacked one per line with no trailing newline; for example,
            // titles A and B give "A\nB".
            for (int i = 0; i < products.size(); i++) {
                String title = products.get(i).getTitle();
                if (i != products.size() - 1) {
                    sb.append(title + "\n");
                } else {
                    sb.append(title);
                }
            }
            // The numeric start and end values are turned into strings and passed to DateUtils
            // with the patterns yyyyMMdd and yyyy.MM.dd, then joined with a hyphen.
            String startTime = DateUtils.parseToStrDate("" + item.getStartTime(), "yyyyMMdd", "yyyy.MM.dd");
            String endTime = DateUtils.parseToStrDate("" + item.getEndTime(), "yyyyMMdd", "yyyy.MM.dd");
            String time = startTime + "-" + endTime;
            // The rank is shown as "第N位"; an orderNum of 3 gives "第3位".
            baseViewHolder.setText(R.id.tv_sort, item.getProductType())
                    .setText(R.id.tv_weizhi, "第" + item.getOrderNum() + "位")
                    .setText(com.jallatix.base.R.id.tv_content, sb.toString())
                    .setText(R.id.tv_time, time);
            // Registers tv_change so the child click listener set up in getData receives taps on
            // it.
            baseViewHolder.addOnClickListener(R.id.tv_change);
        }
    }

    /**
     * Binds industry promotion rows: the period from starttime to endtime, the sub-industry name,
     * and content that depends on showtype.
     */
    private class AdListAdapter extends BaseQuickAdapter<YeWuBean.DataBean.AdListBean, BaseViewHolder> {
        public AdListAdapter(int layoutResId, List<YeWuBean.DataBean.AdListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.AdListBean item) {
            long starttime = item.getStarttime();
            long endtime = item.getEndtime();
            String time = DateUtils.parseToStringDate2(starttime) + "-" + DateUtils.parseToStringDate2(endtime);
            helper.setText(R.id.tv_time, time)
                    .setText(R.id.tv_name, item.getSubindustryName());
            String showtype = item.getShowtype();
            // Showtype "1"/"2" rows show the product name, "3"/"4" rows show shopName, and other
            // values leave tv_content unset by this method.
            if (TextUtils.equals("1", showtype) || TextUtils.equals("2", showtype)) {
                //产品list
                helper.setText(com.jallatix.base.R.id.tv_content, item.getProductname());
            } else if (TextUtils.equals("3", showtype) || TextUtils.equals("4", showtype)) {
                //商铺list
                helper.setText(com.jallatix.base.R.id.tv_content, shopName);
            }
        }
    }

    /**
     * Binds search-page keyword promotion rows: the period from publishtime to maturitytime, the
     * keywords, and up to two product names or the shop name.
     */
    private class KeyListAdapter extends BaseQuickAdapter<YeWuBean.DataBean.KeyListBean, BaseViewHolder> {
        public KeyListAdapter(int layoutResId, List<YeWuBean.DataBean.KeyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.KeyListBean item) {
            long starttime = item.getPublishtime();
            long endtime = item.getMaturitytime();
            String time = DateUtils.parseToStringDate2(starttime) + "-" + DateUtils.parseToStringDate2(endtime);
            helper.setText(R.id.tv_time, time)
                    .setText(com.jallatix.base.R.id.tv_content, item.getKeywords());
            int type = item.getType();
            // Product rows (type 1) get a blue "[商品]" label; shop rows (type 2) get the main font
            // colour and shopName.
            if (type == 1) {
                //商品
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.blue1));
                helper.setText(R.id.tv_name, "[商品]" + item.getProductname());
                //判断pro id是否存在
                if (!TextUtils.isEmpty(item.getProductIds()) && !TextUtils.isEmpty(item.getProductname2())) {
                    // In this adapter library setGone(id, true) makes the view visible and false
                    // hides it, so the second name line appears only when both of its values are
                    // present.
                    helper.setGone(R.id.ll_name2, true);
                    helper.setText(R.id.tv_name2, "[商品]" + item.getProductname2());
                } else {
                    //不存在隐藏第二个
                    helper.setGone(R.id.ll_name2, false);
                }
            } else if (type == 2) {
                //商铺
                helper.setTextColor(R.id.tv_name, getResources().getColor(R.color.mainfont));
                helper.setText(R.id.tv_name, "[商铺]" + shopName);
                helper.setGone(R.id.ll_name2, false);
            }
            // Both names are registered on every row; the listener in onCreate filters out shop
            // rows and empty ids.
            helper.addOnClickListener(R.id.tv_name).addOnClickListener(R.id.tv_name2);
        }
    }

    /**
     * Binds shop through-train rows: the keyword, a platform label chosen from platformType, and
     * the period.
     */
    private class AdwordListAdapter extends BaseQuickAdapter<YeWuBean.DataBean.ShopkeyListBean, BaseViewHolder> {

        public AdwordListAdapter(int layoutResId, List<YeWuBean.DataBean.ShopkeyListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.ShopkeyListBean item) {
            String platformType = item.getPlatformType();
            String terminal = "";
            // Only codes "0", "1", "4" and "5" have labels; any other code leaves tv_type empty.
            switch (platformType) {
                case "0":
                    terminal = "商铺直通车PC";
                    break;
                case "1":
                    terminal = "商铺直通车APP/WAP";
                    break;
                case "4":
                    terminal = "英文商铺直通车PC";
                    break;
                case "5":
                    terminal = "英文商铺直通车APP/WAP";
                    break;
            }

            // Times are turned into digit strings and passed to DateUtils with patterns
            // yyyyMMddHHmmss and yyyy-MM-dd. The "\n至" separator puts the end date on a second
            // line.
            String publishtime = item.getPublishtime() + "";
            publishtime = DateUtils.parseToStrDate(publishtime, "yyyyMMddHHmmss", "yyyy-MM-dd");
            String maturitytime = item.getMaturitytime() + "";
            maturitytime = DateUtils.parseToStrDate(maturitytime, "yyyyMMddHHmmss", "yyyy-MM-dd");
            String time = publishtime + "\n至" + maturitytime;
            helper.setText(R.id.tv_name, item.getKeywords())
                    .setText(R.id.tv_type, terminal)
                    .setText(R.id.tv_time, time);
        }
    }

    /**
     * Binds PC keyword banner rows: the banner image, the keyword and the date range.
     */
    private class PcListAdapter extends BaseQuickAdapter<YeWuBean.DataBean.AdKeywordPictureBean, BaseViewHolder> {

        public PcListAdapter(int layoutResId, List<YeWuBean.DataBean.AdKeywordPictureBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.AdKeywordPictureBean item) {
            // The image is center-cropped into iv_pic, and default_pic_load is shown if loading
            // fails.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPictureUrl())).centerCrop()
                    .error(R.drawable.default_pic_load)
                    .into((ImageView) helper.getView(R.id.iv_pic));
            String beginDate = DateUtils.parseToStringDate4(item.getBeginDate());
            String endDate = DateUtils.parseToStringDate4(item.getEndDate());
            helper.setText(R.id.tv_title, "关键字：" + item.getKeywords())
                    .setText(R.id.tv_time, beginDate + "-" + endDate);
        }
    }

    /**
     * Binds comment-push advert rows: the product type name, its level and the period joined with
     * "至".
     */
    private class CommentAdvertAdapter extends BaseQuickAdapter<YeWuBean.DataBean.IndexSortBean, BaseViewHolder> {
        public CommentAdvertAdapter(int layoutResId, List<YeWuBean.DataBean.IndexSortBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.IndexSortBean item) {
            String time = DateUtils.parseToStringDate(item.getStartTime())
                    + "至" + DateUtils.parseToStringDate(item.getEndTime());
            helper.setText(R.id.tv_name, item.getProductTypeName())
                    .setText(R.id.tv_level, item.getTypeLevel())
                    .setText(R.id.tv_time, time);
        }
    }

    /**
     * Shows the single traffic-package row. Its product lines come from productList, which
     * getadproductlist4app fills after the row is first drawn.
     */
    private class ZhiNengAdapter extends BaseQuickAdapter<YeWuBean.DataBean.LlbBean, BaseViewHolder> {

        /**
         * Starts empty so the first bind shows the "无" placeholder until the product response
         * arrives.
         */
        private List<AdProductBean.Data> productList = new ArrayList<>();

        public ZhiNengAdapter(int layoutResId, List<YeWuBean.DataBean.LlbBean> data) {
            super(layoutResId, data);
        }

        public void setProductList(List<AdProductBean.Data> products) {
            // A null response list is stored as an empty list, so the next bind shows the
            // placeholder rather than stale products.
            this.productList = products == null ? new ArrayList<>() : products;
        }

        @Override
        protected void convert(BaseViewHolder helper, YeWuBean.DataBean.LlbBean item) {
            String publishtime = DateUtils.parseToStringDate2(item.getCreateTime());
            String maturitytime = DateUtils.parseToStringDate2(item.getEndTime());
            String time = publishtime + " - " + maturitytime;
            // isLLBAO defaults to true, giving "大流量宝"; only an explicit false shows "流量宝".
            helper.setText(R.id.tv_name, getIntent().getBooleanExtra("isLLBAO", true) ? "大流量宝" : "流量宝")
                    .setText(R.id.tv_time, "(" + time + ")");

            LinearLayout container = helper.getView(R.id.ll_content_layout);
            // Product lines are added by hand, and convert runs again on every
            // notifyDataSetChanged and recycle, so the container is cleared first to keep lines
            // from stacking up.
            container.removeAllViews();
            if (productList == null || productList.isEmpty()) {
                TextView tvProduct = new TextView(container.getContext());
                tvProduct.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvProduct.setTextSize(12f);
                tvProduct.setTextColor(Color.parseColor("#666666"));
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProduct.getLayoutParams();
                // The 5dp top spacing is converted to pixels for the device density.
                params.setMargins(0, DensityUtils.dp2px(x.app(), 5), 0, 0);
                tvProduct.setLayoutParams(params);
                tvProduct.setText("无");
                container.addView(tvProduct);
            } else {
                int idx = 0;
                for (AdProductBean.Data data : productList) {
                    TextView tvProduct = new TextView(container.getContext());
                    tvProduct.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    tvProduct.setTextSize(14f);
                    tvProduct.setTextColor(Color.parseColor("#666666"));
                    // Each product stays on one line, with overflow cut off by an ellipsis at the
                    // end.
                    tvProduct.setMaxLines(1);
                    tvProduct.setEllipsize(TextUtils.TruncateAt.END);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProduct.getLayoutParams();
                    params.setMargins(0, DensityUtils.dp2px(x.app(), 5), 0, 0);
                    tvProduct.setLayoutParams(params);
                    // idx is pre-incremented, so numbering starts at 1; products A and B give
                    // "商品1：A" and "商品2：B".
                    tvProduct.setText("商品" + (++idx) + "：" + data.getTitle());
                    container.addView(tvProduct);
                }
            }

            // Registers the manage button for the child click listener set in onCreate.
            helper.addOnClickListener(R.id.tv_llb_manage);
        }
    }


    /**
     * Requests the promoted products for User.uuid and hands them to zhiNengAdapter. It is called
     * when category "5" opens and again on each "update_traffic_list" broadcast.
     */
    private void getadproductlist4app() {
        loading_view.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        XUtilsHttp.Post("https://work.shop.example/keyword/promotion/getadproductlist4app.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                try {

                    // Hidden before parsing, so the loading view disappears even if parsing
                    // throws.
                    loading_view.setVisibility(View.GONE);
                    AdProductBean resultData = JSON.parseObject(result, AdProductBean.class);
                    List<AdProductBean.Data> data = resultData.getData();
                    // Only a response code of 1 replaces the product list; any other code leaves
                    // the current lines in place.
                    if (resultData.getCode() == 1) {
                        if (zhiNengAdapter != null) {
                            zhiNengAdapter.setProductList(data);
                            // A full refresh reruns convert, which rebuilds the product lines from
                            // the new list.
                            zhiNengAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in onCreate, so broadcasts stop reaching this
        // activity once it is destroyed.
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(myBroadcastReceiver);
    }

    /*
   广播，收到后刷新推广商品列表
    **/
    class MyBroadcastReceiver extends BroadcastReceiver {
        public MyBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null intent; otherwise only the "update_traffic_list" action triggers a
            // new product request.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if ("update_traffic_list".equals(action)) {
                getadproductlist4app();
            }
        }

    }

}
