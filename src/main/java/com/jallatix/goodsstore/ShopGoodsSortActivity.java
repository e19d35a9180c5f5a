/*
 * Shows one shop's products in a paged two-column grid, with a row of labels to re-sort or filter
 * them. Intent extras set the shop, the page title, an optional category id and whether the filter
 * label is shown; onCreate reads them before initView builds the views and makes the first getData
 * call. Each label handler updates the shared st or productLable and the label colors, then calls
 * autoRefresh, whose onRefresh resets pageSell to 1 and calls getData again. getData sends the
 * current sort, page, shop and filters to the server, then replaces the adapter data on page 1 or
 * appends it on later pages.
 */
package com.jallatix.goodsstore;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.activity.MBaseActivity;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.index.AiImportSearchActivity;
import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;
import com.jallatix.utils.OnMultiClickListener;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class ShopGoodsSortActivity extends MBaseActivity {

  private String st = "0";// 排序 0默认、1最新、3/4价格、9销量
  private String productLable = "";// "112"
  /**
   * Current page sent as cpage; 1 means the next response replaces the list, and higher values
   * append to it.
   */
  private int pageSell = 1;
  /**
   * Total count from the last parsed response; it is only read to decide whether the empty-list
   * text is shown.
   */
  private int countSell;
  /**
   * Price-label toggle: true means the next price click sorts with st 3 and shows the down arrow,
   * false means st 4 and the up arrow.
   */
  private boolean isFirst = true;
  private GoodsListShopAdapter goodsListSellAdapter;
  private SmartRefreshLayout refresh_layout;
  private String shopId;
  private String sort;
  private int typeid;
  private TextView stDef, stDate, st_90day, st_price, st_oneDf;// 默认 , 最新 ,销量 ,价格
  private LinearLayout hotListRvLayout;
  private TextView tv_empty;
  /**
   * Becomes true after the first click on any sort or filter label; until then a click refreshes
   * even if st already holds that label's value.
   */
  private boolean isClick;
  private LinearLayout loading_view;
  /**
   * From the isDef extra; decides whether the filter label st_oneDf is visible.
   */
  private boolean isDef;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_shop_goods_sort);

    // The sort extra is only used as the page title text.
    sort = getIntent().getStringExtra("sort");
    shopId = getIntent().getStringExtra("shopId");
    isDef = getIntent().getBooleanExtra("isDef",false);
    typeid = getIntent().getIntExtra("typeid", 0);// 不为0时作为dt参数传入
    initView();
  }

  private void initView() {
    // The search button may be absent from this layout, so it is set up only when found; it opens
    // the search screen with this shop's id.
    ImageButton b = findViewById(R.id.top_nav1_show_search_youxuan);
    if (b != null) {
      b.setImageResource(R.drawable.white_search);
      b.setVisibility(View.VISIBLE);
      b.setOnClickListener(new OnMultiClickListener() {
        @Override
        public void onMultiClick(View v) {
          Intent intent = new Intent();
          intent.setClass(getApplicationContext(), AiImportSearchActivity.class);
          intent.putExtra("shopId",shopId);
          startActivity(intent);
          overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        }
      });
    }
    loading_view = findViewById(R.id.loading_view);

    TextView top_nav1_title = findViewById(R.id.top_nav1_title);
    top_nav1_title.setText(sort);

    ImageButton brandLastBtn = findViewById(R.id.top_nav1_back);
    brandLastBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ShopGoodsSortActivity.this.finish();
      }
    });
    tv_empty = findViewById(R.id.tv_empty);

    stDef = findViewById(R.id.dt_def);
    stDef.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickProDef();
      }
    });
    stDate = findViewById(R.id.dt_date);
    stDate.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickProDate();
      }
    });
    st_90day = findViewById(R.id.st_90day);
    st_90day.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickProSell();
      }
    });
    st_price = findViewById(R.id.st_price);
    st_price.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickProPrice();
      }
    });
    st_oneDf = findViewById(R.id.shop_pro_one_df);
    if (isDef == true){
      st_oneDf.setVisibility(View.VISIBLE);
    }else {
      st_oneDf.setVisibility(View.GONE);
    }
    st_oneDf.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        clickProOneDf();
      }
    });
    hotListRvLayout = findViewById(R.id.ll_shop_rv_hotlist);
    refresh_layout = findViewById(R.id.refresh_layout);
    RecyclerView mRvTheme = findViewById(R.id.recy_goods_sort);
    mRvTheme.setLayoutManager(new GridLayoutManager(this, 2));
    goodsListSellAdapter = new GoodsListShopAdapter();
    goodsListSellAdapter.setStartNum(0);
    // Opens the product detail for the tapped item, passing its id under the shopid key, its
    // picture2 path converted by MyString.toSelecctImagPath, and its title.
    goodsListSellAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int postion) {
        Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
        intent.putExtra("shopid",
            goodsListSellAdapter.getData().get(postion)
                .getId());
        intent.putExtra("previewImg", MyString.toSelecctImagPath(
            goodsListSellAdapter.getData().get(postion)
                .getPicture2()));

        intent.putExtra("title",
            goodsListSellAdapter.getData().get(postion)
                .getTitle());
        startActivity(intent);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
    });
    mRvTheme.setAdapter(goodsListSellAdapter);
    // Resets the controls to the default sort with no filter: default label highlighted, the
    // others grey, the filter label unselected and the price label without an arrow.
    st = "0";// 默认
    productLable = "";
    stDef.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    stDate.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_90day.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_price.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_oneDf.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
    st_price.setText("价格");
    // Pull-to-refresh and autoRefresh both reach onRefresh and restart at page 1; load-more
    // advances pageSell before fetching, and onError steps it back if that page fails.
    refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        pageSell++;
        getData();
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        pageSell = 1;
        getData();
      }
    });
    // The first load calls getData directly, with page 1, st 0 and no filter.
    getData();
  }

  private void getData() {
    String latestUrl = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
    Map<String, Object> map = new HashMap<>();
    map.put("st", st);
    map.put("cpage", pageSell);
    // Fixed page size of 10; cpage carries pageSell, so the third load-more after a refresh sends
    // cpage 4.
    map.put("pagesize", 10);
    map.put("shopId", shopId);
    // dt is sent only for a non-zero typeid, so a missing extra, which defaults to 0, leaves it
    // out.
    if ((typeid != 0)) {
      map.put("dt", typeid);
    }
     // productLable is added only when non-empty, so turning the filter off drops the parameter
     // instead of sending an empty value.
     if (!TextUtils.isEmpty(productLable)){
      map.put("productLable",productLable);
    }
    // The loading view stays visible until onSuccess or onError hides it.
    loading_view.setVisibility(View.VISIBLE);
    XUtilsHttp.Get(latestUrl, map, new XutilsCallBack<String>() {
      @Override
      public void onSuccess(String result) {
        // The body is parsed with fastjson; if parsing gives null, the list and countSell keep
        // their previous values.
        shop_product_bean bean = JSON.parseObject(result, shop_product_bean.class);
        loading_view.setVisibility(View.GONE);
        if (bean != null) {
          ShopGoodsSortActivity.this.countSell = bean.getTotalCount();
          // Marks every returned item with isDf set to whether productLable is non-empty when this
          // response arrives.
          if (bean.getProductdetaillist().size()>0){
            for (int i=0 ;i<bean.getProductdetaillist().size();i++){
              if (!TextUtils.isEmpty(productLable)) {
                bean.getProductdetaillist().get(i).isDf = true;
              }else {
                bean.getProductdetaillist().get(i).isDf = false;
              }
            }
          }
          // Page 1 replaces the adapter data and ends the pull-to-refresh; later pages append and
          // end the load-more.
          if (ShopGoodsSortActivity.this.pageSell == 1) {
            goodsListSellAdapter.setNewData(bean.getProductdetaillist());
            if (hotListRvLayout != null) {
              hotListRvLayout.setVisibility(View.VISIBLE);
            }
            refresh_layout.finishRefresh();
          } else {
            goodsListSellAdapter.addData(bean.getProductdetaillist());
            refresh_layout.finishLoadMore();
          }
        }
        // The empty text depends on totalCount, not on the list size: a response with totalCount 0
        // shows it, and any non-zero total hides it.
        if (ShopGoodsSortActivity.this.countSell == 0) {
          tv_empty.setVisibility(View.VISIBLE);
        } else {
          tv_empty.setVisibility(View.GONE);
        }
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        super.onError(ex, isOnCallback);
        loading_view.setVisibility(View.GONE);
        // A failed first page hides the product list container. A failed later page decrements
        // pageSell so the next load-more asks for the same page again; for example, a failure at
        // page 3 returns pageSell to 2, and the next load-more requests 3.
        if (hotListRvLayout != null && ShopGoodsSortActivity.this.pageSell == 1) {
          hotListRvLayout.setVisibility(View.GONE);
        }
        if (ShopGoodsSortActivity.this.pageSell == 1) {
          refresh_layout.finishRefresh();
        } else {
          ShopGoodsSortActivity.this.pageSell--;
          refresh_layout.finishLoadMore();
        }
      }
    });
  }

  /**
   * Selects the default sort. The request repeats only if st changes or no label was clicked yet;
   * clicking it again while st is 0 just recolors the labels.
   */
  public void clickProDef() {
    stDef.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    st_90day.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    stDate.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_price.setText("价格");
    st_price.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    if (!"0".equals(st) || !isClick) {
      st = "0";
      refresh_layout.autoRefresh();
    }
    isClick = true;
  }

  /**
   * Same pattern as clickProDef, using st 1 for the date label.
   */
  public void clickProDate() {
    stDate.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    stDef.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_90day.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_price.setText("价格");
    st_price.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    if (!"1".equals(st) || !isClick) {
      st = "1";
      refresh_layout.autoRefresh();
    }
    isClick = true;
  }

  /**
   * Same pattern, using st 9 for the st_90day label; all three of these handlers also remove the
   * arrow from the price label.
   */
  public void clickProSell() {
    st_90day.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    stDate.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    stDef.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_price.setText("价格");
    st_price.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    if (!"9".equals(st) || !isClick) {
      st = "9";
      refresh_layout.autoRefresh();
    }
    isClick = true;
  }

  /**
   * Toggles the filter. When productLable is already set and a label was clicked before, it clears
   * the filter and greys the label; otherwise it sets productLable and highlights the label. It
   * always refreshes and leaves st unchanged, so the filter combines with the current sort.
   */
  public void clickProOneDf() {
    if ("112".equals(productLable) && isClick) {
      st_oneDf.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
      st_oneDf.setBackgroundResource(R.drawable.button_border_gray_yuan);
      productLable = "";
    } else {
      st_oneDf.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
      st_oneDf.setBackgroundResource(R.drawable.button_border_orange_yuan15);
      productLable = "112";
    }
    refresh_layout.autoRefresh();
    isClick = true;
  }

  /**
   * Every click refreshes and alternates direction: the first sets st 3 with a down arrow, the
   * next st 4 with an up arrow. The other sort labels reset the text but not isFirst, so after
   * price st 3, then default, the next price click goes to st 4.
   */
  public void clickProPrice() {
    if (isFirst) {
      st_price.setText("价格↓");
      isFirst = false;
      st = "3";
    } else {
      st_price.setText("价格↑");
      isFirst = true;
      st = "4";
    }
    st_price.setTextColor(ContextCompat.getColor(x.app(), R.color.orangefont));
    stDate.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    stDef.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    st_90day.setTextColor(ContextCompat.getColor(x.app(), R.color.deffont));
    refresh_layout.autoRefresh();
    isClick = true;
  }

}
