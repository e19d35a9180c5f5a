/*
 * Shows a detail list of visit sources for one referrer category, chosen by the integer "type"
 * extra: 0 is internal search engines, 1 is external search engines and 2 is link sources. getData
 * picks one of three static lists held by SessionReferrerActivity, labels the header and hands
 * that same list to OtherLinkAdapter. Because the adapter and the click listener share one list, a
 * row position always matches the item it shows. The type field is shared state read by row
 * binding and the item click listener, so it is set before rows are bound. For type 2 the screen
 * also shows total PV/UV and the PV not covered by listed links, and a tapped row's link goes
 * through isClickEnable to a product screen, a store screen, a toast or an in-app web page.
 */
package com.jallatix.accessstatistics.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jallatix.accessstatistics.model.OtherLinkBean;
import com.jallatix.buyerorder.BaseActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.StoreDetailViewActivity;
import com.jallatix.js.AndroidWebBaseActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class SessionReferrerDetailActivity extends BaseActivity {
    private ImageButton layout_top_btn;
    private TextView layout_top_title;
    private TextView tv_type;
    private RelativeLayout rl_zhannei;
    private TextView tv_fangkeshu;
    private TextView tv_zhannei;
    /**
     * Starts as an empty list and is replaced by reference in getData; it can become null if the
     * chosen static list is null, which the type-2 sum checks for.
     */
    private List<OtherLinkBean> otherLinkBeanList = new ArrayList<>();
    private OtherLinkAdapter otherLinkAdapter;
    private RecyclerView recycler;
    /**
     * Category from the "type" intent extra; getData, the click listener and
     * OtherLinkAdapter.convert all read it to choose their behavior.
     */
    private int type;
    private TextView tv_app_pv;
    private LinearLayout ll_app_pv;

    /**
     * Nothing is read from the bundle; all input comes from the intent in getData.
     */
    @Override
    protected void init(Bundle bundle) {

    }

    @Override
    protected void initView() {
        layout_top_btn = (ImageButton) findViewById(R.id.layout_top_btn);
        layout_top_title = (TextView) findViewById(R.id.layout_top_title);
        tv_type = (TextView) findViewById(R.id.tv_type);
        rl_zhannei = (RelativeLayout) findViewById(R.id.rl_zhannei);
        tv_fangkeshu = (TextView) findViewById(R.id.tv_fangkeshu);
        tv_zhannei = (TextView) findViewById(R.id.tv_zhannei);
        ll_app_pv = (LinearLayout) findViewById(R.id.ll_app_pv);
        tv_app_pv = (TextView) findViewById(R.id.tv_app_pv);
        // The list id comes from the base module's resources, not this app's R.
        recycler = (RecyclerView) findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setNestedScrollingEnabled(false);
        // Created with no data; rows arrive later when getData calls setNewData.
        otherLinkAdapter = new OtherLinkAdapter(R.layout.item_fangwenlaiyuan_other, null);
        recycler.setAdapter(otherLinkAdapter);
        otherLinkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only link sources (type 2) react to taps; the position indexes
                // otherLinkBeanList, the same list the adapter shows, and the boolean result is
                // not used here.
                if (type == 2) {
                    // 跳转到对应链接
                    isClickEnable(otherLinkBeanList.get(position).getLink());
                }

            }
        });
    }

    /**
     * 是否能够点击进行跳转
     */
    private boolean isClickEnable(String originUrl) {
        // Expects a non-null URL; a length below 2 returns false and opens nothing. Every other
        // path returns true, even when no screen is started.
        if (originUrl.length() < 2)
            return false;

        // Market-host links are mapped to native screens by the first matching pattern below, so
        // the order of these checks decides which screen a URL reaches.
        if (originUrl.startsWith("http://api.market-one.example") || originUrl.startsWith("https://api.market-one.example") || originUrl.startsWith("https://app.market-one.example") || originUrl.startsWith("http://app.market-one.example")) {
            Intent skipIntent = null;
            // Example: ".../product/detail/123.html" starts at "detail/", adds 7 to skip that text
            // and stops at ".html", giving the id "123".
            if (originUrl.indexOf("/product/detail/") >= 0 && originUrl.indexOf(".html") > 0) {
                int indexStart = originUrl.indexOf("detail/");
                int indexEnd = originUrl.indexOf(".html");
                skipIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                skipIntent.putExtra("shopid", originUrl.substring(indexStart + 7, indexEnd));
            } else if (originUrl.indexOf("market-two.example/hu/") >= 0) {
                skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                skipIntent.putExtra("shopurl", originUrl);
                skipIntent.putExtra("isAdvert", true);
            } else if (originUrl.indexOf("market-one.example/hu/") >= 0) {

                // Live-history pages leave skipIntent null, so the tap does nothing.
                if (!originUrl.contains("/hu/getShopLiveHistory/")) {
                    skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                    skipIntent.putExtra("shopurl", MyString.hasHUWeb(originUrl));
                    skipIntent.putExtra("isAdvert", true);
                }
            } else if (originUrl.indexOf("productDetail.php?productID=") >= 0) {
                // Adding 9, one less than the length of "productID=", lands on the '=', so the id
                // starts at index+1; "productDetail.php?productID=77&a=1" gives "77", and without
                // a later '&' the id runs to the end.
                int index = originUrl.indexOf("productID=") + 9;
                skipIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                int and = originUrl.indexOf("&", index);
                if (and == -1)
                    skipIntent.putExtra("shopid", originUrl.substring(index + 1));
                else
                    skipIntent.putExtra("shopid", originUrl.substring(index + 1, and));
            } else if (originUrl.indexOf("shopDetail.php?shopID=") >= 0) {
                int index = originUrl.indexOf("shopID=");
                skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                // "fchl" here and "shopurlid" below are literal marker values sent as "shopurl"
                // alongside the shop id.
                skipIntent.putExtra("shopurl", "fchl");
                skipIntent.putExtra("isAdvert", true);
                int and = originUrl.indexOf("&");
                if (and == -1)
                    skipIntent.putExtra("shopid", originUrl.substring(index + 7));
                else
                    skipIntent.putExtra("shopid", originUrl.substring(index + 7, and));
            } else if (originUrl.indexOf("wap.market-two.example/product/") >= 0 || originUrl.indexOf("wap.market-one.example/product/") >= 0) {
                // Takes the text after "product/" up to the first '?' or the end;
                // ".../product/55?from=x" gives "55".
                int index = originUrl.indexOf("product/");
                int endIndex = originUrl.indexOf("?");
                if (endIndex == -1)
                    endIndex = originUrl.length();
                skipIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                skipIntent.putExtra("shopid", originUrl.substring(index + 8, endIndex));
            } else if (originUrl.indexOf("wap.market-two.example/products/") >= 0 || originUrl.indexOf("wap.market-one.example/products/") >= 0) {
                int index = originUrl.indexOf("products/");
                int endIndex = originUrl.indexOf("?");
                if (endIndex == -1)
                    endIndex = originUrl.length();
                skipIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                skipIntent.putExtra("shopid", originUrl.substring(index + 9, endIndex));
            } else if (originUrl.indexOf("wap.market-one.example/shop/") >= 0 || originUrl.indexOf("wap.market-two.example/shop/") >= 0) {
                skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                skipIntent.putExtra("shopurl", "shopurlid");
                skipIntent.putExtra("isAdvert", true);
                // lastIndexOf picks the final "shop/" segment; an empty id, as in a URL ending
                // with "shop/", returns true without starting any screen.
                int index = originUrl.lastIndexOf("shop/");
                int endIndex = originUrl.indexOf("?");
                if (endIndex == -1)
                    endIndex = originUrl.length();
                String shopid = originUrl.substring(index + 5, endIndex);
                if (TextUtils.isEmpty(shopid))
                    return true;
                skipIntent.putExtra("shopid", shopid);
            } else if (originUrl.indexOf("wap.market-one.example/shops/") >= 0 || originUrl.indexOf("wap.market-two.example/shops/") >= 0) {
                skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                skipIntent.putExtra("shopurl", "shopurlid");
                skipIntent.putExtra("isAdvert", true);
                // Same as the "shop/" case, skipping the 6 characters of "shops/".
                int index = originUrl.lastIndexOf("shops/");
                int endIndex = originUrl.indexOf("?");
                if (endIndex == -1)
                    endIndex = originUrl.length();
                String shopid = originUrl.substring(index + 6, endIndex);
                if (TextUtils.isEmpty(shopid))
                    return true;
                skipIntent.putExtra("shopid", shopid);
            } else if (originUrl.indexOf("product/detail2.htm") >= 0) {
                // Takes the text after the last "productId=" up to the first '&' and opens the
                // product screen only if it is numeric; "...detail2.htm?productId=456&a=b" gives
                // "456".
                int index = originUrl.lastIndexOf("productId=");
                String[] s = originUrl.substring(index + 10).split("&");
                if (MyString.isNumeric(s[0])) {
                    skipIntent = new Intent(x.app(), Goods_Online_Detail_View.class);
                    skipIntent.putExtra("shopid", s[0]);
                }
            } else if (originUrl.indexOf("shopdetail/shop2.htm") >= 0) {
                // Same approach for shop links: the text after the last "shopId=" must be numeric
                // to open the store screen.
                int index = originUrl.lastIndexOf("shopId=");
                String[] s = originUrl.substring(index + 7).split("&");
                if (MyString.isNumeric(s[0])) {
                    skipIntent = new Intent(x.app(), StoreDetailViewActivity.class);
                    skipIntent.putExtra("shopurl", "fchl");
                    skipIntent.putExtra("shopid", s[0]);
                    skipIntent.putExtra("isAdvert", true);
                }
            }
            // A null intent means no pattern matched or the id was rejected, so nothing starts.
            if (skipIntent != null) {
                startActivity(skipIntent);
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        } else if (originUrl.contains("/api/")) {
            DefaultToast.shortToast(x.app(), "不支持浏览此URL");
        } else {
            // All remaining links open in the in-app web page, with the URL sent under the
            // "urlType" key.
            Intent intent = new Intent(x.app(), AndroidWebBaseActivity.class);
            intent.putExtra("urlType", originUrl);
            startActivity(intent);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }

        return true;
    }

    @Override
    protected void initData() {
        // Sets the fixed title "Visit sources" before loading the list.
        layout_top_title.setText("访问来源");
        getData();
    }

    private void getData() {
        Intent intent = getIntent();
        // A missing extra defaults to 0, the internal search engine case.
        type = intent.getIntExtra("type", 0);
        switch (type) {
            case 0: //内部搜索引擎
                // Assignment shares the static list with SessionReferrerActivity rather than
                // copying it.
                otherLinkBeanList = SessionReferrerActivity.neibuBeanList;
                tv_type.setText("内部搜索引擎");
                break;
            case 1: // 外部搜索引擎
                otherLinkBeanList = SessionReferrerActivity.waibuBeanList;
                tv_type.setText("外部搜索引擎");

                break;
            case 2: //站内来源
                otherLinkBeanList = SessionReferrerActivity.otherLinkBeanList;
                tv_type.setText("来源");
                // Link sources swap the visitor-count header for the totals row and the app-PV
                // row.
                tv_fangkeshu.setVisibility(View.GONE);
                rl_zhannei.setVisibility(View.VISIBLE);
                ll_app_pv.setVisibility(View.VISIBLE);

                // 汇总数据
                int pvTotal = getIntent().getIntExtra("pvTotal", 0);
                // Both totals default to 0 when the caller sent no extra.
                int uvTotal = getIntent().getIntExtra("uvTotal", 0);
                tv_zhannei.setText( "总PV:" + pvTotal + "  总UV:" + uvTotal);
                int appPV = 0;
                if (otherLinkBeanList != null) {
                    for (int i = 0; i < otherLinkBeanList.size(); i++) {
                        // A missing pv counts as 0; any other getPv() must be an integer string.
                        String pv = otherLinkBeanList.get(i).getPv();
                        appPV = appPV + (TextUtils.isEmpty(pv) ? 0 : Integer.valueOf(pv));
                    }
                }
                // PV of the total not accounted for by listed links: pvTotal 100 with link pvs
                // "30" and "20" shows "50", and it goes negative if the links sum above the total.
                tv_app_pv.setText((pvTotal - appPV) + "");
                break;
            default:
                break;
        }
        // Runs after type is set, so convert sees the right category when rows bind; an unknown
        // type leaves the field's initial empty list.
        otherLinkAdapter.setNewData(otherLinkBeanList);
    }

    @Override
    protected void initListener() {
        layout_top_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button closes the screen with the right-slide animation, opposite to
                // the left-slide used when opening targets.
                SessionReferrerDetailActivity.this.finish();
                SessionReferrerDetailActivity.this.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.access_fangwenlaiyuan_detail_layout;
    }

    /**
     * Binds one OtherLinkBean per row and reads the outer type field to decide which columns to
     * hide.
     */
    private class OtherLinkAdapter extends BaseQuickAdapter<OtherLinkBean, BaseViewHolder> {

        public OtherLinkAdapter(int layoutResId, List<OtherLinkBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, OtherLinkBean item) {
            // setGone with false hides the view; every handled type hides the number, type 2 also
            // hides the UV column, and any other type leaves visibility as inflated.
            if (type == 0) {
                helper.setGone(R.id.tv_number, false);
            } else if (type == 1) {
                helper.setGone(R.id.tv_number, false);
            } else if (type == 2) {
                helper.setGone(R.id.tv_number, false);
                helper.setGone(R.id.tv_other_uv, false);
            }
            // The number text is still set to position plus one and a dot, for example "3." on the
            // third row, even while hidden.
            helper.setText(R.id.tv_other_link, item.getLink())
                    .setText(R.id.tv_other_pv, item.getPv())
                    .setText(R.id.tv_other_uv, item.getUv())
                    .setText(R.id.tv_number, (helper.getAdapterPosition() + 1) + ".");
        }
    }
}
