/*
 * Builds an English-language home screen with three parts: a strip of eight market images, a
 * hot-category area, and a paged two-column "you may like" product grid. Each market image opens a
 * detail screen with that market's code, name and index. Hot categories come from a server
 * request, or from a bundled asset JSON when the reply lacks a "common" list or the request fails.
 * The twelve categories are laid out as two code-built tables: six cells two per row, then six
 * cells three per row. The product grid shares the cpage counter between the refresh/load-more
 * listener and the request callback, which replaces the list on page 1 and appends on later pages.
 * setShiChang and setHotType use views that initView looks up, so initView must run before
 * initData.
 */
package com.jallatix.enyiwugou.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.DensityUtils;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Views.DividerGridItemDecoration;
import com.jallatix.enyiwugou.Model.MayLikeBean;
import com.jallatix.enyiwugou.Utils.MyString;
import com.jallatix.goodsstore.AdvertWebView;
import com.jallatix.index.models.hotTypes;
import com.jallatix.letter.LetterActivity;
import com.jallatix.shopapp.R;
import com.jallatix.third.OkHttpManager.OkHttpRequestManager;
import com.jallatix.third.pickerview.lib.DensityUtil;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DisplayImageUtils;
import com.jallatix.utils.Fchlutils;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

public class EnglishMianActivity extends com.jallatix.buyerorder.BaseActivity {
    /**
     * ll_liner receives the thin divider from setLine, goodsstore_shichang holds the eight market
     * images, and loadingview is shown only while the hot-category request is in flight.
     */
    private LinearLayout ll_liner, goodsstore_shichang, loadingview;
    /**
     * code and name are parallel arrays. In setShiChang the i-th image sends code[i], name[i] and
     * i together, so both arrays must keep eight entries in matching order.
     */
    private static final int code[] = {1001, 10011, 1003, 1004, 1006, 1007, 1008, 2011};
    private static final String name[] = {
            "Yiwu International Trade Mart District 1",
            "Yiwu International Trade Mart District 1-East",
            "Yiwu International Trade Mart District 2",
            "Yiwu International Trade Mart District 3",
            "Yiwu International Trade Mart District 4",
            "Yiwu International Trade Mart District 5",
            "Yiwu Huangyuan Market",
            "Yiwu Production Material Market"};
    private EditText to_search;
    private ImageButton goback;
    private RelativeLayout to_hottype;
    private LinearLayout index_hot_type;
    private RecyclerView mRecyclerView;
    /**
     * Binds the "you may like" products. getData's callback either replaces or extends its data,
     * and the item click handler reads from it by position.
     */
    CommentAdapter commentAdapter;
    /**
     * One-based page number for getData. Load-more increments it and refresh resets it to 1. The
     * request callback reads it again to decide between replacing and appending, so it must not
     * change while a request is pending.
     */
    int cpage = 1;
    SmartRefreshLayout refreshLayout;
    //我的询盘入口
    private TextView myInquiryBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.englishmain_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
        ll_liner = findViewById(R.id.ll_liner);
        goodsstore_shichang = findViewById(R.id.goodsstore_shichang);
        //我的询盘入口
        myInquiryBtn = findViewById(R.id.index_my_inquiry);
        // Opens LetterActivity with the extra "where" set to "english", using the same slide-in
        // animation as the market images.
        myInquiryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EnglishMianActivity.this, LetterActivity.class);
                intent.putExtra("where", "english");
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        loadingview = findViewById(R.id.loading_view);
        to_search = findViewById(R.id.index_search);
        goback = findViewById(R.id.goback);
        to_hottype = findViewById(R.id.to_hottype);
        index_hot_type = findViewById(R.id.index_hot_type);

        mRecyclerView = findViewById(R.id.recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        //设置分割线
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.line_divider_1dp);
        // Draws the line_divider_1dp drawable between grid cells, using the application context
        // from x.app().
        DividerGridItemDecoration decoration = new DividerGridItemDecoration(x.app(), drawable);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置布局管理器
        GridLayoutManager gridLayoutManager = new GridLayoutManager(x.app(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        commentAdapter = new CommentAdapter(R.layout.adpter_pro_col);
        // The click position indexes the adapter's current data list, so the id and title passed
        // on belong to the item shown at that cell after any refresh or append.
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(EnglishMianActivity.this, TranslateProductDetailActivity.class);
                intent.putExtra("productId", commentAdapter.getData().get(position).getId());
                intent.putExtra("title", commentAdapter.getData().get(position).getTitle());
                toIntent(intent, false, true);
            }
        });
        mRecyclerView.setAdapter(commentAdapter);
        // Stops the grid from taking part in nested scrolling with its parent views.
        mRecyclerView.setNestedScrollingEnabled(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Advances to the next page before fetching. The callback then sees cpage greater
                // than 1 and appends instead of replacing.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Going back to page 1 clears the no-more-data state left by an earlier empty
                // page. Without it, load-more would stay disabled after a pull-to-refresh.
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Loads the first page as soon as the list and listeners are ready.
        getData();
    }

    @Override
    protected void initData() {
        // Both calls add views to containers found in initView, so those lookups must already have
        // happened.
        setShiChang();
        setHotType();
    }

    /**
     * Posts userId, a fixed pageSize of "10" and the current cpage as form values to the English
     * server's youmaylikeforapp.html path. For example, after opening and two load-mores, cpage is
     * 3 and the request asks for page 3 of size 10.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        String path = MyString.APP_EN_SERVER_PATH + "youmaylikeforapp.html";
        map.put("userId", User.userId);
        map.put("pageSize", "10");
        map.put("cpage", cpage + "");
        OkHttpRequestManager.getInstance(x.app())
                .requestAsyn(path, 0, map, new OkHttpRequestManager.ReqCallBack<String>() {
                    @Override
                    public void onReqSuccess(String result) {
                        MayLikeBean freshBuyerProductBean = JSON.parseObject(result, MayLikeBean.class);
                        // Page 1 replaces the whole list and ends the refresh animation. A later
                        // page with items is appended and ends the load-more animation. A later
                        // empty page switches the footer to no-more-data, which stops further
                        // load-more until the next refresh.
                        if (cpage == 1) {
                            commentAdapter.setNewData(freshBuyerProductBean.getYouMayLikeProductList());
                            refreshLayout.finishRefresh();
                        } else if (freshBuyerProductBean.getYouMayLikeProductList().size() > 0) {
                            commentAdapter.addData(freshBuyerProductBean.getYouMayLikeProductList());
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    }

                    @Override
                    public void onReqFailed(String errorMsg) {
                        // The null check only guards the field. On a failed later page the footer
                        // is closed as no-more-data; on a failed first page only the refresh
                        // animation is ended and the list keeps what it had.
                        if (refreshLayout != null) {
                            if (cpage > 1) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                refreshLayout.finishRefresh();
                            }
                        }
                    }
                });
    }

    /**
     * Fills each adpter_pro_col cell from one product bean with the title, shop name, picture and
     * a price line.
     */
    public class CommentAdapter extends BaseQuickAdapter<MayLikeBean.YouMayLikeProductListBean, BaseViewHolder> {

        public CommentAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, MayLikeBean.YouMayLikeProductListBean item) {

            helper.setText(R.id.pro_title, item.getTitle());
            helper.setText(R.id.tv_shopname, item.getShopName());
            // Loads picture2 through getGlideUrl with the argument 500, then resizes it to a
            // square of half the screen width minus 10 px. For example, a 1080 px screen gives 530
            // by 530, centre-cropped, with a loading placeholder until the picture arrives.
            Glide
                    .with(mContext)
                    .load(com.jallatix.utils.MyString.getGlideUrl(item.getPicture2(), 500))
                    .override(ScreenUtils.getScreenWidth(x.app()) / 2 - 10, ScreenUtils.getScreenWidth(x.app()) / 2 - 10)
                    .placeholder(R.drawable.default_pic_loading)
                    .centerCrop()
                    .into((ImageView) helper.getView(R.id.pro_pic));
            // A number is shown only when priceType is "1" and sellPrice is non-zero: "RMB ¥ "
            // followed by AmountUtils.changeF2Y of the price. Every other case, including a zero
            // price, shows the productPriceNull string.
            if ("1".equals(item.getPriceType())) {
                if (item.getSellPrice() == 0) {
                    helper.setText(R.id.pro_price, mContext.getString(R.string.productPriceNull));
                } else {
                    helper.setText(R.id.pro_price, "RMB ¥ " + AmountUtils.changeF2Y(item.getSellPrice()));
                }
            } else {
                helper.setText(R.id.pro_price, mContext.getString(R.string.productPriceNull));
            }
        }

    }

    @Override
    protected void initListener() {
        // The search box acts as a button and opens SearchActivity through the base class
        // toIntent.
        to_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(x.app(), SearchActivity.class);
                toIntent(intent, false, true);
            }
        });
        // Closes the screen with the right-slide animation, the mirror of the left-slide used when
        // screens are opened.
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);

            }
        });
        to_hottype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Sizes every market image to two fifths of the screen width, with a height in the ratio 260
     * to 444. For example, screenWidth 1080 gives 432 by 252, because 260*432/444 truncates to
     * 252. All eight images share the single lp_cv object, so changing it changes every image.
     */
    private void setShiChang() {
        int sc_layout_w = 2 * screenWidth / 5;
        int sc_layout_h = 260 * sc_layout_w / 444;
        LinearLayout.LayoutParams lp_cv = new LinearLayout.LayoutParams(sc_layout_w, sc_layout_h);
        // Margins are raw pixels, not dp, so the gaps look smaller on dense screens.
        lp_cv.setMargins(15, 5, 15, 25);
        ImageView iv1 = new ImageView(x.app());
        iv1.setLayoutParams(lp_cv);
        iv1.setImageResource(R.mipmap.english_yiqu);
        // Each image i opens EnglishSCDetailActivity with code[i], name[i] and index i. The eight
        // listeners differ only in that index and in the image resource.
        iv1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[0]);
                intent.putExtra("name", name[0]);
                intent.putExtra("index", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv2 = new ImageView(x.app());
        iv2.setLayoutParams(lp_cv);
        iv2.setImageResource(R.mipmap.english_yiqudong);
        iv2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[1]);
                intent.putExtra("name", name[1]);
                intent.putExtra("index", 1);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv3 = new ImageView(x.app());
        iv3.setLayoutParams(lp_cv);
        iv3.setImageResource(R.mipmap.englisnh_erqu);
        iv3.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[2]);
                intent.putExtra("name", name[2]);
                intent.putExtra("index", 2);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv4 = new ImageView(x.app());
        iv4.setLayoutParams(lp_cv);
        iv4.setImageResource(R.mipmap.english_sanqu);
        iv4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[3]);
                intent.putExtra("name", name[3]);
                intent.putExtra("index", 3);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv5 = new ImageView(x.app());
        iv5.setLayoutParams(lp_cv);
        iv5.setImageResource(R.mipmap.english_siqu);
        iv5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[4]);
                intent.putExtra("name", name[4]);
                intent.putExtra("index", 4);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv6 = new ImageView(x.app());
        iv6.setLayoutParams(lp_cv);
        iv6.setImageResource(R.mipmap.englisng_wuqu);
        iv6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[5]);
                intent.putExtra("name", name[5]);
                intent.putExtra("index", 5);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv7 = new ImageView(x.app());
        iv7.setLayoutParams(lp_cv);
        iv7.setImageResource(R.mipmap.english_huangyuan);
        iv7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[6]);
                intent.putExtra("name", name[6]);
                intent.putExtra("index", 6);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        final ImageView iv8 = new ImageView(x.app());
        iv8.setLayoutParams(lp_cv);
        iv8.setImageResource(R.mipmap.english_sczl);
        iv8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(x.app(), EnglishSCDetailActivity.class);
                intent.putExtra("code", code[7]);
                intent.putExtra("name", name[7]);
                intent.putExtra("index", 7);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
        // The order of these addView calls sets the order of the markets on screen, and it matches
        // the array order.
        goodsstore_shichang.addView(iv1);
        goodsstore_shichang.addView(iv2);
        goodsstore_shichang.addView(iv3);
        goodsstore_shichang.addView(iv4);
        goodsstore_shichang.addView(iv5);
        goodsstore_shichang.addView(iv6);
        goodsstore_shichang.addView(iv7);
        goodsstore_shichang.addView(iv8);
    }

    //热门类目请求参数
    private Map<String, String> map = new HashMap<String, String>();

    /**
     * Shows the loading view, then asks for 12 hot categories. The loading view is hidden in both
     * callbacks. A reply containing "common" is rendered. An empty reply, a null reply or a
     * failure falls back to the bundled asset.
     */
    private void setHotType() {
        loadingview.setVisibility(View.VISIBLE);
        map.put("pagesize", "12");
        String path = com.jallatix.utils.MyString.api("http://203.0.113.12:15221/show_type_hot_list.htm");
        OkHttpRequestManager.getInstance(x.app())
                .requestAsyn(path,
                        0,
                        map, new OkHttpRequestManager.ReqCallBack<String>() {
                            @Override
                            public void onReqSuccess(String result) {
                                loadingview.setVisibility(View.GONE);
                                // Checking for the substring "common" is a cheap test that the
                                // body carries the category list that setData reads, before it is
                                // parsed.
                                if (result != null && result.indexOf("common") != -1) {
                                    setData(result);
                                } else {
                                    getAgainHotType();
                                }
                            }

                            @Override
                            public void onReqFailed(String errorMsg) {
                                loadingview.setVisibility(View.GONE);
                                getAgainHotType();
                            }
                        });
    }

    private void getAgainHotType() {
        // Reads setHotEnType.json from the app assets as the offline category list. A null result
        // renders nothing, so the hot-category area keeps whatever it showed before.
        String hotType = Fchlutils.getAssetContent(EnglishMianActivity.this, "setHotEnType.json");
        if (hotType != null) {
            setData(hotType);
        }
    }

    /**
     * Renders only when count parses as a number equal to 12. Entries 0 to 5 become a two-per-row
     * table built with cell type 66, and entries 6 to 11 become a three-per-row table built with
     * cell type 67. removeAllViews first lets a second call, such as the asset fallback, replace
     * the tables instead of stacking them.
     */
    private void setData(String result) {
        hotTypes hotTypes = JSON.parseObject(result, hotTypes.class);
        if (hotTypes != null && com.jallatix.utils.MyString.isNumeric(hotTypes.getCount()) && Integer.valueOf(hotTypes.getCount()) == 12) {
            index_hot_type.removeAllViews();
            List<HashMap<String, Object>> tableDatas = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                HashMap<String, Object> objectObjectHashMap = new HashMap<>();
                // Each category is copied into a map under the keys "type" (the English name from
                // getEntype), "typeid", "img" and "typeurl". The cell builders and click handlers
                // read exactly these keys.
                objectObjectHashMap.put("type", hotTypes.getCommon().get(i).getEntype());
                objectObjectHashMap.put("typeid", hotTypes.getCommon().get(i).getTypeid());
                objectObjectHashMap.put("img", hotTypes.getCommon().get(i).getImg());
                objectObjectHashMap.put("typeurl", hotTypes.getCommon().get(i).getTypeurl());
                tableDatas.add(objectObjectHashMap);
            }
            index_hot_type.addView(setTableLayout(tableDatas, 2, 66));
            List<HashMap<String, Object>> tableDatas2 = new ArrayList<>();
            for (int i = 6; i < 12; i++) {
                HashMap<String, Object> objectObjectHashMap = new HashMap<>();

                objectObjectHashMap.put("type", hotTypes.getCommon().get(i).getEntype());
                objectObjectHashMap.put("typeid", hotTypes.getCommon().get(i).getTypeid());
                objectObjectHashMap.put("img", hotTypes.getCommon().get(i).getImg());
                objectObjectHashMap.put("typeurl", hotTypes.getCommon().get(i).getTypeurl());
                tableDatas2.add(objectObjectHashMap);
            }
            index_hot_type.addView(setTableLayout(tableDatas2, 3, 67));
            setLine();
        }
    }

    /**
     * Builds one table: a split bar at the top, a new row every rownum items with a split before
     * each row after the first, and a split at the bottom. For example, 6 items with rownum 3
     * start rows at i = 0 and i = 3, giving two rows and three splits. type 66 uses the
     * text-beside-image cell and 67 the text-above-image cell; any other type adds only empty
     * rows.
     */
    public View setTableLayout(List<HashMap<String, Object>> tableDatas, int rownum, int type) {
        TableLayout tableLayout = null;// 实例化表格布局
        tableLayout = new TableLayout(x.app());
        setHorizontalSplit(tableLayout);// 创建横向分割栏
        LinearLayout rowLayout = null;// 实例化行布局
        for (int i = 0; i < tableDatas.size(); i++) {
            if (i % rownum == 0) {// 是否到了新一行的开头
                if (i != 0)
                    setHorizontalSplit(tableLayout);// 创建横向分割栏
                rowLayout = getRowLayout(tableLayout);// 获取行布局并添加到表格布局中
            }
            if (type == 66) {
                setItemLayoutHotType2(i, rownum, rowLayout, tableDatas);// 创建单元格布局
            } else if (type == 67) {
                setItemLayoutHotType3(i, rownum, rowLayout, tableDatas);
            }
        }
        setHorizontalSplit(tableLayout);// 创建横向分割栏
        return tableLayout;
    }

    /**
     * 创建横向分割栏
     *
     * @param mainLayout
     *            表格布局
     */
    private void setHorizontalSplit(LinearLayout mainLayout) {
        // The bar is 5 px high, spans the table width and is filled with the whitefont colour.
        ImageView imageViewSplit = new ImageView(x.app());// 实例化对象
        // 创建布局参数对象
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT, 5);
        imageViewSplit.setBackgroundColor(ContextCompat
                .getColor(x.app(), R.color.whitefont));// 设置分隔栏背景色
        mainLayout.addView(imageViewSplit, lp);
    }

    /**
     * 获取指定行布局
     *
     * @param mainLayout
     *            表格布局
     * @return 行布局
     */
    private LinearLayout getRowLayout(TableLayout mainLayout) {
        // Each row is a horizontal white LinearLayout spanning the table width, added to the table
        // before it is returned, so cells can be put straight into it.
        LinearLayout rowLayout = new LinearLayout(x.app());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置方向为横向
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        rowLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        mainLayout.addView(rowLayout, lp);
        return rowLayout;// 返回行对象
    }

    //热门类目单元格，文字在上、图片在下
    private void setItemLayoutHotType3(final int index, int rowNum,
                                       LinearLayout rowLayout, final List<HashMap<String, Object>> tableDatas) {// 创建单元格条目布局
        // Weight 100 on every cell makes the cells of one row share the row width equally.
        LinearLayout itemLayout = new LinearLayout(x.app());
        LayoutParams itemParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 100);// 创建单元格布局参数对象
        itemLayout.setOrientation(LinearLayout.VERTICAL);
        // The view id is the position within this table's list, so the two tables both use ids 0
        // to 5.
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.backgroundfont));
        itemLayout.setPadding(2, 2, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // typeid "0" opens AdvertWebView with typeurl as "targetid", but only when typeurl
                // starts with "h". typeid "1" opens EnglishGoodsSerachActivity with the category
                // name as "key". Any other typeid does nothing.
                String typeid = tableDatas.get(index).get("typeid").toString();
                String type = tableDatas.get(index).get("type").toString();
                String typeurl = tableDatas.get(index).get("typeurl").toString();
                switch (typeid) {
                    case "0":
                        if (typeurl.startsWith("h")) {
                            Intent intent = new Intent(x.app(), AdvertWebView.class);
                            intent.putExtra("targetid", typeurl);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case "1":
                        Intent in = new Intent(x.app(), EnglishGoodsSerachActivity.class);
                        in.putExtra("key", type);
                        toIntent(in, false, true);
                        break;
                }
            }

        });
        // Each column gets screenWidth divided by the column count. For example, 1080 / 3 = 360
        // gives a 360 by 240 image box holding a 210 by 210 image, shifted 72 px from the left by
        // the typeWidth / 5 margin.
        int typeWidth = screenWidth / rowNum;
        TextView tv = new TextView(x.app());// 实例化文本对象
        tv.setEllipsize(TextUtils.TruncateAt.END);// 设置省略模式
        tv.setLines(1);// 设置行数
        tv.setTextColor(Color.rgb(127, 127, 127));// 设置文字颜色
        tv.setPadding(5, DensityUtils.dp2px(x.app(), 10), 5, 5);
        tv.setGravity(Gravity.CENTER);
        // The text sits above the image because the cell is vertical and the text is added first.
        tv.setText((CharSequence) tableDatas.get(index).get("type"));
        tv.setTextColor(Color.parseColor("#464646"));
        tv.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        itemLayout.addView(tv);
        ImageView imageView = new ImageView(x.app());// 实例化图片对象
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout imageLayout = new LinearLayout(x.app());
        imageLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        // 创建图片参数对象
        LayoutParams imageBg = new LayoutParams(typeWidth, 2 * typeWidth / 3);
        DisplayImageUtils.displayImage(x.app(), imageView, tableDatas.get(index).get("img")
                        .toString(), 2 * typeWidth / 3 - 30,
                2 * typeWidth / 3 - 30);//最后两个参数为图片宽高
        LayoutParams lpImageView = new LayoutParams(2 * typeWidth / 3 - 30,
                2 * typeWidth / 3 - 30);
        lpImageView.setMargins(typeWidth / 5, 0, 0, 10);// 设置边距
        imageLayout.addView(imageView, lpImageView);
        itemLayout.addView(imageLayout, imageBg);
        rowLayout.addView(itemLayout, itemParams);
        // A separator is added after every cell except the last one in its row. Its width is 0, so
        // it adds no visible gap.
        if (index % rowNum != rowNum - 1) {// 是否不为当前行最后一列
            ImageView imageSegmentation = new ImageView(x.app());// 实例化图片对象
            imageSegmentation.setScaleType(ImageView.ScaleType.FIT_XY);
            // 创建图片布局参数对象
            ViewGroup.LayoutParams laySegmentation = new ViewGroup.LayoutParams(0,
                    LayoutParams.FILL_PARENT);
            imageSegmentation.setBackgroundColor(ContextCompat
                    .getColor(x.app(), R.color.whitefont));// 设置分隔栏背景色
            rowLayout.addView(imageSegmentation, laySegmentation);
            imageSegmentation.setVisibility(View.VISIBLE);// 设置是否可见
        }
        itemLayout.setVisibility(View.VISIBLE);// 设置是否可见
    }

    /**
     * 创建单元格条目布局
     *
     * @param index
     *            单元格索引
     * @param rowNum
     *            每行列数
     * @param rowLayout
     *            行布局
     * @param tableDatas
     *            表格数据
     */
    private void setItemLayoutHotType2(final int index, int rowNum,
                                       LinearLayout rowLayout, final List<HashMap<String, Object>> tableDatas) {// 创建单元格条目布局
        // Horizontal cell for the two-column table: the name fills two thirds of the column width
        // and one third of it in height, and a square image box fills the remaining third.
        LinearLayout itemLayout = new LinearLayout(x.app());
        LayoutParams itemParams = new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT, 100);// 创建单元格布局参数对象
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setId(index);
        itemLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.backgroundfont));
        itemLayout.setPadding(2, 2, 0, 0);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String typeid = tableDatas.get(index).get("typeid").toString();
                String type = tableDatas.get(index).get("type").toString();
                String typeurl = tableDatas.get(index).get("typeurl").toString();
                switch (typeid) {
                    case "0":
                        if (typeurl.startsWith("h")) {
                            Intent intent = new Intent(x.app(), AdvertWebView.class);
                            intent.putExtra("targetid", typeurl);
                            startActivity(intent);
                            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                        }
                        break;
                    case "1":
                        Intent in = new Intent(x.app(), EnglishGoodsSerachActivity.class);
                        in.putExtra("key", type);
                        toIntent(in, false, true);
                        break;
                }
            }

        });
        // For example, 1080 / 2 = 540 gives a 360 by 180 text area and a 180 by 180 image box. The
        // image is 150 by 150 with 15 px margins on every side, which fits the box exactly.
        int typeWidth = screenWidth / rowNum;
        TextView tv = new TextView(x.app());// 实例化文本对象
        tv.setEllipsize(TextUtils.TruncateAt.END);// 设置省略模式
        tv.setLines(1);// 设置行数
        ViewGroup.LayoutParams tvParams = new ViewGroup.LayoutParams(2 * typeWidth / 3,
                1 * typeWidth / 3);
        tv.setTextColor(Color.rgb(127, 127, 127));// 设置文字颜色
        tv.setPadding(0, 0, 0, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#464646"));
        tv.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        tv.setText((CharSequence) tableDatas.get(index).get("type"));
        itemLayout.addView(tv, tvParams);
        ImageView imageView = new ImageView(x.app());// 实例化图片对象
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        LinearLayout imageLayout = new LinearLayout(x.app());
        imageLayout.setBackgroundColor(ContextCompat.getColor(x.app(), R.color.whitefont));
        // 创建图片参数对象
        LayoutParams imageBg = new LayoutParams(1 * typeWidth / 3,
                1 * typeWidth / 3);
        imageView.setPadding(0, 0, 0, 0);
        imageBg.setMargins(0, 0, 0, 0);

        DisplayImageUtils.displayImage(x.app(), imageView, tableDatas.get(index).get("img")
                        .toString(), 1 * typeWidth / 3 - 30,
                1 * typeWidth / 3 - 30);//最后两个参数为图片宽高

        LayoutParams lpImageView = new LayoutParams(1 * typeWidth / 3 - 30,
                1 * typeWidth / 3 - 30);
        lpImageView.setMargins(15, 15, 15, 15);// 设置边距
        imageLayout.addView(imageView, lpImageView);
        itemLayout.addView(imageLayout, imageBg);
        rowLayout.addView(itemLayout, itemParams);
        // This uses the same zero-width separator rule as the three-column cell, so only cells
        // before the last column of a row get one.
        if (index % rowNum != rowNum - 1) {// 是否不为当前行最后一列
            ImageView imageSegmentation = new ImageView(x.app());// 实例化图片对象
            imageSegmentation.setScaleType(ImageView.ScaleType.FIT_XY);
            // 创建图片布局参数对象
            ViewGroup.LayoutParams laySegmentation = new ViewGroup.LayoutParams(0,
                    LayoutParams.FILL_PARENT);
            imageSegmentation.setBackgroundColor(ContextCompat
                    .getColor(x.app(), R.color.whitefont));// 设置分隔栏背景色
            rowLayout.addView(imageSegmentation, laySegmentation);
            imageSegmentation.setVisibility(View.VISIBLE);// 设置是否可见
        }
        itemLayout.setVisibility(View.VISIBLE);// 设置是否可见
    }

    /**
     * Adds a 1 dp line in #EEEEEE to ll_liner. setData calls it only after both category tables
     * have been built.
     */
    private void setLine() {
        View line = new View(x.app());
        LinearLayout.LayoutParams linel = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(x.app(), 1));
        line.setBackgroundColor(Color.parseColor("#EEEEEE"));
        line.setLayoutParams(linel);
        ll_liner.addView(line);
    }
}
