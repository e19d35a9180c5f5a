/*
 * Presents a bottom-sheet dialog where the user picks products and submits them to a live session
 * identified by the "releaseLiveId" argument. The main list pages through the shop's product list
 * over HTTP, and a keyword search fills a second list that takes its place on screen; the two
 * lists keep separate page counters and totals. Tapping a row toggles its selection flag, and the
 * submit button collects the selected ids from whichever list is visible and posts them as a
 * comma-joined string. On a successful submit the host activity is told through
 * DialogFragmentSelectCallback.addPro and the dialog closes.
 */
package com.jallatix.zhibo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.goodsstore.Goods_Online_Detail_View;
import com.jallatix.goodsstore.shop_product_bean;
import com.jallatix.index.view.GlideRoundTransform;
import com.jallatix.models.DefaultResultBean;
import com.jallatix.newserach.model.GoodsBean;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;
import com.jallatix.utils.XutilsCallBack;

import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class SelectProductFragment extends DialogFragment {
    /**
     * The main list and the search list are stacked in the same dialog; only one of each
     * view/refresh pair is visible at a time, and the submit step reads from the visible one.
     */
    private RecyclerView recyclerView, searchRecyclerView;
    private SmartRefreshLayout refreshLayout, searchRefreshLayout;
    /**
     * Server-reported totals, used by load-more to decide whether another page exists: countSize
     * for the main list, searchcountSize for the search list.
     */
    private int searchcountSize, countSize;
    private static final String ARG_PARAM2 = "releaseLiveId";
    /**
     * Live session the chosen products are attached to; stays null if the fragment was created
     * without arguments.
     */
    private String releaseLiveId;
    ProductListAdapter productListAdapter;
    SearchProductListAdapter searchListAdapter;
    /**
     * loadView and loadingView are both looked up from R.id.loading_view, so they refer to the
     * same overlay and either may be used to hide it.
     */
    private LinearLayout loadView, searchLayout, loadingView;
    private Button submitBtn, searchBtn;
    private EditText searchEt;
    /**
     * Host activity cast in onCreateDialog; notified only after the server accepts a submit.
     */
    private DialogFragmentSelectCallback dataCallback;

    /**
     * Reads the live session id before the dialog is built, so it is ready by the time
     * updateProData posts it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.releaseLiveId = getArguments().getString(ARG_PARAM2);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Builds a plain Dialog rather than a layout-inflating fragment view, so every view below
        // is looked up on the dialog itself.
        Dialog mDialog = new Dialog(getActivity(), R.style.BottomDialogs);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.activity_select_product_list);
        mDialog.setCanceledOnTouchOutside(true);
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams lp;
        if (window != null) {
            lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;                                    //显示在底部
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;             //满屏宽度
            // Integer division happens before the multiply, e.g. a 1920 px screen gives 640 * 2 =
            // 1280, and a 1000 px screen gives 333 * 2 = 666.
            lp.height = (ScreenUtils.getScreenHeight(x.app()) / 3) * 2;  // 高度占屏幕2/3
            lp.dimAmount = 0.0f;                                            //显示dialog时周围遮罩0则无遮罩
            window.setAttributes(lp);
        }
        window.setWindowAnimations(R.style.bottomstyle);
        loadView = mDialog.findViewById(R.id.loading_view);
        // Sets up the search views first so searchRefreshLayout exists before the first getData
        // response tries to hide it.
        searchView(mDialog);
        recyclerView = mDialog.findViewById(R.id.select_pro_recycle);
        productListAdapter = new ProductListAdapter(R.layout.adapter_select_product);
        // Each tap flips the row's isSelect flag in the adapter's data; the checkbox image is
        // redrawn from that flag in convert.
        productListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (productListAdapter.getData().get(position).isSelect()) {
                    productListAdapter.getData().get(position).setSelect(false);
                } else {
                    productListAdapter.getData().get(position).setSelect(true);
                }
                productListAdapter.notifyDataSetChanged();
            }
        });
        productListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the product image opens the detail page; the product id is passed under the
                // "shopid" extra.
                if (view.getId() == R.id.select_pro_img) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", productListAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerItemDecoration LineItem = new DividerItemDecoration(x.app(), OrientationHelper.VERTICAL);
        LineItem.setDrawable(divider);
        recyclerView.addItemDecoration(LineItem);
        refreshLayout = mDialog.findViewById(R.id.select_pro_refresh);
        loadingView = mDialog.findViewById(R.id.loading_view);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(productListAdapter);
        // Load-more asks for the next page only while fewer rows are loaded than the server total.
        // For example, a total of 45 with 40 rows loaded fetches page 3 (20 per page), while 45 of
        // 45 marks the list as having no more data.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (countSize > productListAdapter.getData().size()) {
                    cpage++;
                    getData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts from page 1 and clears any earlier no-more-data state,
                // so load-more works again after a reload.
                cpage = 1;
                refreshLayout.resetNoMoreData();
                getData();
            }
        });
        // Triggers onRefresh, which performs the first page load when the dialog opens.
        refreshLayout.autoRefresh();
        submitBtn = mDialog.findViewById(R.id.select_pro_submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateProData();
            }
        });
        // The host activity must implement DialogFragmentSelectCallback, or this cast throws
        // ClassCastException.
        dataCallback = (DialogFragmentSelectCallback) getActivity();
        return mDialog;
    }


    /**
     * Wires the search box, its clear button and the search list. Results arrive through
     * searchData, which shows the search list and hides the main one.
     */
    private void searchView(Dialog mDialog) {
        searchBtn = mDialog.findViewById(R.id.select_pro_search_btn);
        searchEt = mDialog.findViewById(R.id.select_pro_search_et);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text, so clearing the field also
                // hides it again.
                if (s.toString().length() > 0) {
                    searchBtn.setVisibility(View.VISIBLE);
                } else {
                    searchBtn.setVisibility(View.GONE);
                }
            }
        });
        searchLayout = mDialog.findViewById(R.id.select_pro_search_ll);
        if ("8880040".equals(User.loginid)) {
            searchLayout.setVisibility(View.VISIBLE);
        } else {
            searchLayout.setVisibility(View.VISIBLE);
        }

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the keyword switches back to the main list. The search adapter keeps
                // its rows and selections, but submit ignores them while the search list is
                // hidden.
                searchEt.setText("");
                searchRefreshLayout.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs only on the keyboard's search action and never while typing. A
                // blank or whitespace-only keyword shows a toast instead.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (searchEt.getText().toString().trim().length() > 0) {
                        searchpage = 1;
                        searchData();
                    } else {
                        DefaultToast.shortToast(x.app(), "请输入关键字！");
                    }
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });


        searchRecyclerView = mDialog.findViewById(R.id.select_search_pro_recycle);
        searchListAdapter = new SearchProductListAdapter(R.layout.adapter_select_product);
        // Selection toggling mirrors the main list but acts on the search adapter's own data, so
        // the two lists keep independent selections.
        searchListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (searchListAdapter.getData().get(position).isSelect()) {
                    searchListAdapter.getData().get(position).setSelect(false);
                } else {
                    searchListAdapter.getData().get(position).setSelect(true);
                }
                searchListAdapter.notifyDataSetChanged();
            }
        });
        searchListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.select_pro_img) {
                    Intent intent = new Intent(getActivity(), Goods_Online_Detail_View.class);
                    intent.putExtra("shopid", searchListAdapter.getData().get(position).getId());
                    startActivity(intent);
                }
            }
        });
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.line_divider);
        DividerItemDecoration LineItem = new DividerItemDecoration(x.app(), OrientationHelper.VERTICAL);
        LineItem.setDrawable(divider);
        searchRecyclerView.addItemDecoration(LineItem);
        searchRefreshLayout = mDialog.findViewById(R.id.select_search_pro_refresh);
        searchRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        searchRecyclerView.setAdapter(searchListAdapter);
        // Same paging rule as the main list, using the search total and 10 rows per page. For
        // example, a total of 25 with 20 loaded fetches search page 3.
        searchRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (searchcountSize > searchListAdapter.getData().size()) {
                    searchpage++;
                    searchData();
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                searchpage = 1;
                refreshLayout.resetNoMoreData();
                searchData();
            }
        });
    }

    /**
     * Requires a logged-in user, with a non-empty User.uuid, before anything is sent; otherwise it
     * opens the login screen and returns.
     */
    private void updateProData() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        StringBuilder sb = new StringBuilder();
        // Ids come only from the list currently on screen, so rows selected in the other list are
        // not sent.
        if (searchRefreshLayout.getVisibility() == View.VISIBLE) {
            for (GoodsBean.PrslistBean bean : searchListAdapter.getData()) {
                if (bean.isSelect()) {
                    sb.append(bean.getId());
                    sb.append(",");
                }
            }
        } else {
            for (shop_product_bean.ProductdetaillistBean bean : productListAdapter.getData()) {
                if (bean.isSelect()) {
                    sb.append(bean.getId());
                    sb.append(",");
                }
            }
        }
        // Every selected id adds at least one character plus a comma, so a length under 2 means
        // nothing was selected. For example, one id "7" gives "7," (length 2), which passes.
        if (sb.toString().length() < 2) {
            DefaultToast.shortToast(x.app(), "请选择商品！");
            return;
        }
        loadView.setVisibility(View.VISIBLE);
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("releaseLiveId", releaseLiveId);
        // Drops the trailing comma, e.g. "7,12," becomes "7,12" in productIdList.
        if (sb.toString().endsWith(",")) {
            params.put("productIdList", sb.toString().substring(0, sb.toString().length() - 1));
        } else {
            params.put("productIdList", sb.toString());
        }
        XUtilsHttp.Post(MyString.APP_SERVER_PATH + "login/live/insertgoods.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                // The server reports a missing session as text in the body, so this is checked
                // before JSON parsing. The new-task flag is needed because the login screen is
                // started from the application context.
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                } else {
                    DefaultResultBean resultBean = JSON.parseObject(result, DefaultResultBean.class);
                    // Code 0 is treated as success; any other code shows the server's message and
                    // leaves the dialog open so the user can retry.
                    if (resultBean.getCode() == 0) {
                        DefaultToast.shortToast(x.app(), "操作成功！");
                        dataCallback.addPro();
                        dismiss();
                    } else {
                        DefaultToast.shortToast(x.app(), resultBean.getMessage());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Current page of the main list; reset to 1 by refresh, raised by load-more, and lowered again
     * if that request fails.
     */
    int cpage = 1;

    /**
     * Fetches one page of 20 products for the user's shop. Page 1 replaces the adapter data and
     * ends the refresh; later pages append and end the load-more.
     */
    private void getData() {
        if (User.uuid.length() == 0) {
            DefaultToast.shortToast(x.app(), "请先登录");
            startActivity(new Intent(x.app(), LoginActivity.class));
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("uuid", User.uuid);
        params.put("cpage", cpage);
        params.put("shopId", User.shopId);
        params.put("pageSize", "20");
        XUtilsHttp.Get(MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm", params, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(x.app(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    x.app().startActivity(intent);
                } else {
                    shop_product_bean shopProductBean = JSON.parseObject(result, shop_product_bean.class);
                    if (shopProductBean != null) {
                        // The total is stored on each response so the next load-more can compare
                        // it against the rows held.
                        countSize = shopProductBean.getTotalCount();
                        if (searchRefreshLayout != null) {
                            // Any main-list load switches the view back from search results to the
                            // main list.
                            searchRefreshLayout.setVisibility(View.GONE);
                        }
                        refreshLayout.setVisibility(View.VISIBLE);
                        if (cpage == 1) {
                            productListAdapter.setNewData(shopProductBean.getProductdetaillist());
                            refreshLayout.finishRefresh();
                        } else {
                            productListAdapter.addData(shopProductBean.getProductdetaillist());
                            refreshLayout.finishLoadMore();
                        }
                        productListAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadView.setVisibility(View.GONE);
                // A failed page-2+ request lowers cpage back, so the next load-more asks for the
                // same page again instead of skipping it.
                if (cpage == 1) {
                    refreshLayout.finishRefresh();
                } else {
                    cpage--;
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Current page of the search list, kept separately from cpage so searching never disturbs
     * main-list paging.
     */
    int searchpage = 1;

    /**
     * Reads the keyword from searchEt on every call, so refresh and load-more reuse whatever text
     * is in the box at that moment.
     */
    private void searchData() {
        // With no connection it stops before any request and rolls back the page through
        // finishSearchFailed, as a failed request would.
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            finishSearchFailed();
            return;
        }
        String url = "";
        Map<String, Object> parameters = new HashMap<>();
        // Chooses between two endpoints depending on User.loginid. This branch queries
        // search/s.htm with "q" and reads the total from numfound and the rows from prslist.
        if ("8880040".equals(User.loginid)) {
            url = MyString.APP_SERVER_PATH + "search/s.htm";
            parameters.clear();
            parameters.put("q", searchEt.getText().toString());
            parameters.put("cpage", searchpage);
            parameters.put("pageSize", "10");
            parameters.put("areacode", "10");
            loadingView.setVisibility(View.VISIBLE);

            XUtilsHttp.Get(url, parameters, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loadingView.setVisibility(View.GONE);
                    if (result != null && !result.equals("")) {
                        // The keyboard is hidden only once a non-empty response arrives.
                        hideSoftkeyboard();
                        GoodsBean entity = JSON.parseObject(result, GoodsBean.class);
                        searchRefreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);

                        if (entity != null) {
                            searchcountSize = entity.getNumfound();
                            if (searchpage == 1) {            //如果当前为第一页clean数组再addAll
                                searchListAdapter.setNewData(entity.getPrslist());
                                searchRefreshLayout.finishRefresh();
                            } else {
                                searchListAdapter.addData(entity.getPrslist());
                                searchRefreshLayout.finishLoadMore();
                            }
                            searchListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loadingView.setVisibility(View.GONE);
                    // On error the search list is still shown, so the user sees the failed refresh
                    // state there rather than the main list.
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    finishSearchFailed();
                }
            });

        } else {
            // Other users search their own shop through the same endpoint getData uses, adding
            // "keyword" and using 10 rows per page.
            url = MyString.APP_SERVER_PATH + "shopdetail/newproductlist_w2.htm";
            parameters.clear();
            parameters.put("keyword", searchEt.getText().toString());
            parameters.put("cpage", searchpage);
            parameters.put("pageSize", "10");
            parameters.put("shopId", User.shopId);
            parameters.put("areacode", "10");
            loadingView.setVisibility(View.VISIBLE);

            XUtilsHttp.Get(url, parameters, new com.jallatix.creditpayment.Utils.XutilsCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    loadingView.setVisibility(View.GONE);
                    if (result != null && !result.equals("")) {
                        hideSoftkeyboard();
                        ImportShopBean entity = JSON.parseObject(result, ImportShopBean.class);
                        searchRefreshLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);

                        if (entity != null) {
                            // Here the total comes from totalCount, unlike the numfound used by
                            // the other endpoint.
                            searchcountSize = entity.getTotalCount();
                            if (searchpage == 1) {            //如果当前为第一页clean数组再addAll
                                searchListAdapter.setNewData(entity.getProductdetaillist());
                                searchRefreshLayout.finishRefresh();
                            } else {
                                searchListAdapter.addData(entity.getProductdetaillist());
                                searchRefreshLayout.finishLoadMore();
                            }
                            searchListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        DefaultToast.showSeverErrorToast(x.app());
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    loadingView.setVisibility(View.GONE);
                    searchRefreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                    finishSearchFailed();
                }
            });
        }

    }


    /**
     * Ends the pending refresh or load-more with a failure flag. A failed load-more lowers
     * searchpage so the same page is requested next time; page 1 is left unchanged.
     */
    private void finishSearchFailed() {
        if (searchpage == 1) {
            searchRefreshLayout.finishRefresh(false);
        } else {
            searchpage--;
            searchRefreshLayout.finishLoadMore(false);
        }
    }

    /**
     * Hides the soft keyboard from the search field's window. Any exception is printed and
     * swallowed, so a failure here never stops results from being shown.
     */
    private void hideSoftkeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) searchEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds one shop product row: title, rounded thumbnail, price text and a checkbox image driven
     * by isSelect.
     */
    public class ProductListAdapter extends BaseQuickAdapter<shop_product_bean.ProductdetaillistBean, BaseViewHolder> {

        public ProductListAdapter(int layoutResId) {
            super(layoutResId);

        }

        @Override
        protected void convert(BaseViewHolder helper, shop_product_bean.ProductdetaillistBean item) {
            helper.setText(R.id.select_pro_title, item.getTitle());
            ImageView img = helper.getView(R.id.select_pro_img);
            // Requests the picture through MyString.getGlideUrl with 300, centre-crops it, rounds
            // the corners with radius 5, and shows a placeholder until it loads.
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture1(),300)).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(mContext, 5)).placeholder(R.drawable.default_pic_loading).into(img);
            // A priceType of "0" shows "contact the merchant for price" instead of an amount; any
            // other value shows the sell price converted by AmountUtils.changeF2Y with a ¥ prefix.
            if ("0".equals(item.getPriceType())) {
                helper.setText(R.id.select_pro_price, "价格联系商家");
            } else {
                helper.setText(R.id.select_pro_price, "¥" + AmountUtils.changeF2Y(item.getSellPrice()));
            }
            if (item.isSelect()) {
                helper.setImageResource(R.id.select_pro_check, R.drawable.checkbox_coupon_choiced);
            } else {
                helper.setImageResource(R.id.select_pro_check, R.drawable.checkbox_coupon_no_choiced);
            }
        }
    }

    /**
     * Binds search result rows with the same layout as the main list, and additionally fills the
     * shop name.
     */
    public class SearchProductListAdapter extends BaseQuickAdapter<GoodsBean.PrslistBean, BaseViewHolder> {
        public SearchProductListAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsBean.PrslistBean item) {
            helper.setText(R.id.select_pro_title, item.getTitle());
            // Passing true makes the shop name view visible, so search rows show which shop each
            // product belongs to.
            helper.setGone(R.id.select_pro_shop, true);
            helper.setText(R.id.select_pro_shop, item.getShopName());
            ImageView img = helper.getView(R.id.select_pro_img);
            Glide.with(x.app()).load(MyString.getGlideUrl(item.getPicture1(),300)).centerCrop().transform(new CenterCrop(), new GlideRoundTransform(mContext, 5)).placeholder(R.drawable.default_pic_loading).into(img);
            if ("0".equals(item.getPriceType())) {
                helper.setText(R.id.select_pro_price, "价格联系商家");
            } else {
                helper.setText(R.id.select_pro_price, "¥" + AmountUtils.changeF2Y(item.getSellPrice()));
            }
            if (item.isSelect()) {
                helper.setImageResource(R.id.select_pro_check, R.drawable.checkbox_coupon_choiced);
            } else {
                helper.setImageResource(R.id.select_pro_check, R.drawable.checkbox_coupon_no_choiced);
            }
        }
    }

    /**
     * Implemented by the host activity; addPro is called after the server accepts the selected
     * products, just before the dialog dismisses itself.
     */
    public interface DialogFragmentSelectCallback {
        void addPro();
    }
}
