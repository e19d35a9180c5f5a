/*
 * Lists a shop's products in a two-column grid with pull-to-refresh and load-more. A shop with a
 * non-empty "secrecy" value keeps its list behind a password dialog. getData refuses to load, and
 * disables refresh and load-more, until isPswCorrect is set. That flag is set only when the
 * lowercase MD5 of the typed password equals secrecy. The dialog opens when the fragment resumes
 * while marked visible, and when a non-empty search is submitted before the password is accepted.
 * Responses are fetched by GET: page 1 replaces productdetaillist, later pages append up to the
 * total count, and an empty or failed later page rolls cpage back.
 */
package com.jallatix.goodsstore;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.shopapp.R;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.Md5;
import com.jallatix.utils.MyString;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 商铺分类页面fragment
 */

public class GoodsStoreSortSecretFragment extends Fragment {

    private EditText searchEt;
    private LinearLayout loading_view;
    /**
     * 1-based page number sent as "cpage".
     */
    private int cpage = 1;
    private RecyclerView recycler;
    private GoodsListAdapter goodsListAdapter;
    /**
     * Every loaded item. The adapter is given this list, and click positions index into it.
     */
    private List<shop_product_bean.ProductdetaillistBean> productdetaillist = new ArrayList<>();
    private String shopId;
    private int typeid;
    private SmartRefreshLayout refresh_layout;
    private TextView tv_empty;
    private Dialog dialog_secrecy;
    /**
     * Expected lowercase MD5 hex of the password, read from the arguments. When it is empty,
     * getData loads without a password.
     */
    private String secrecy;
    /**
     * Set once the typed password matches. No code in this class clears it again.
     */
    private boolean isPswCorrect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store_sort, null);

        refresh_layout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        searchEt = (EditText) view.findViewById(R.id.shop_sort_et_search);
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled. Blank or whitespace-only text just shows
                // a toast.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEt.getText().toString().trim())) {
                        DefaultToast.shortToast(x.app(), "请输入搜索内容");
                    } else {
                        // Before the password is accepted, a search opens the dialog instead of
                        // loading.
                        if (isPswCorrect) {
                            cpage = 1;
                            getData();
                        } else {
                            createDialog_secrecy();
                        }
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        loading_view = (LinearLayout) view.findViewById(R.id.loading_view);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        recycler = (RecyclerView) view.findViewById(com.jallatix.base.R.id.recycler);
        recycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        goodsListAdapter = new GoodsListAdapter(getActivity());
        recycler.setAdapter(goodsListAdapter);

        initListener();

        // Arguments are read after the views are built, so getArguments must not be null here.
        shopId = getArguments().getString("shopid");
        secrecy = getArguments().getString("secrecy");
        typeid = getArguments().getInt("typeid", 0);
        return view;
    }

    /**
     * Holds the last value passed to setUserVisibleHint. It is false until that call, so onResume
     * skips the dialog until then.
     */
    boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isVisibleToUser) {
            createDialog_secrecy();
        }
    }

    public void createDialog_secrecy() {
        // The early exit applies only when a secrecy value exists and has already been matched; it
        // just turns the gestures back on.
        if (!TextUtils.isEmpty(secrecy) && isPswCorrect) {
            refresh_layout.setEnableRefresh(true);//启用刷新
            refresh_layout.setEnableLoadMore(true);//启用加载
            return;
        }
        // Stops a second dialog from stacking when onResume and a search both ask for one.
        if (dialog_secrecy != null && dialog_secrecy.isShowing()) {
            return;
        }

        dialog_secrecy = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.secrecy_dialog, null);
        dialog_secrecy.setContentView(view);
        // With outside touches disabled, the dialog closes through its buttons.
        dialog_secrecy.setCanceledOnTouchOutside(false);
        Button secrecy_cancel = (Button) view.findViewById(R.id.secrecy_cancel);
        Button secrecy_submit = (Button) view.findViewById(R.id.secrecy_submit);
        final EditText secrecy_editext = (EditText) view.findViewById(R.id.secrecy_password);
        secrecy_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                String pw = secrecy_editext.getText().toString().trim();
                // The trimmed input is hashed and lowercased so it has the same form as secrecy.
                pw = Md5.md5(pw).toLowerCase();

                if (pw.equals(secrecy)) {
                    isPswCorrect = true;
                    dialog_secrecy.dismiss();
                    // A correct password restarts at page 1 and loads immediately.
                    cpage = 1;
                    getData();
                } else {
                    if (pw.equals("")) {
                        DefaultToast.shortToast(x.app(), "密码不能为空。");
                    } else {
                        DefaultToast.shortToast(x.app(), "密码不正确，请您重试。");
                    }
                }
            }
        });

        secrecy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog_secrecy.dismiss();
            }
        });
        dialog_secrecy.show();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load attempt. For a protected shop that is still locked, it only disables refresh
        // and load-more.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cpage = 1;
    }

    private void initListener() {
        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request. The response or error handler undoes
                // this when the page adds nothing.
                cpage++;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                cpage = 1;
                getData();
            }
        });

        goodsListAdapter.setOnItemClickListener(new GoodsListAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(x.app(), Goods_Online_Detail_View.class);
                // Appending "" turns the id into a String extra.
                intent.putExtra("shopid", productdetaillist.get(postion).getId() + "");
                startActivity(intent);
            }
        });
    }

    private void getData() {
        // Locked shop: stop any running spinner and disable both gestures so no request is sent.
        if (!TextUtils.isEmpty(secrecy) && !isPswCorrect) {
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            return;
        } else {
            refresh_layout.setEnableRefresh(true);//启用刷新
            refresh_layout.setEnableLoadMore(true);//启用加载
        }
        loading_view.setVisibility(View.VISIBLE);
        String path = MyString.APP_SERVER_PATH + "shopdetail/newshopproduct_j.htm";
        Map<String, Object> map = new HashMap<>();
        map.put("cpage", cpage);
        map.put("shopId", shopId);
        // The keyword is sent only when the untrimmed text is non-empty.
        if (searchEt.getText().toString().length() > 0) {
            map.put("keyword", searchEt.getText().toString());
        }
        if (typeid != 0) {
            map.put("dt", typeid);
        }

        XUtilsHttp.Get(path, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(final String result) {
                super.onSuccess(result);
                // Both checks are needed because the fragment may be detached by the time the
                // response arrives.
                if (searchEt != null && getActivity() != null) {
                    //隐藏键盘
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
                }

                // Any parse or null-field exception is printed and swallowed. In that case
                // loading_view stays visible.
                try {
                    shop_product_secret_bean productBean = JSON.parseObject(result, shop_product_secret_bean.class);
                    if (productBean != null) {
                        shop_product_secret_bean.ProductsinfoBean productsinfoBean = productBean.getProductsinfo();
                        int totalCount = productsinfoBean.getTotalCount();

                        if (cpage == 1) {
                            productdetaillist.clear();
                            productdetaillist.addAll(productsinfoBean.getData());

                            if (productdetaillist.size() == 0) {
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                tv_empty.setVisibility(View.GONE);
                            }

                            goodsListAdapter.setData(productdetaillist);
                            refresh_layout.finishRefresh();
                        } else {
                            List<shop_product_bean.ProductdetaillistBean> productsinfo = productsinfoBean.getData();
                            // Example: totalCount 30 with 20 items held, and page 3 returns 10, so
                            // they are appended. On the next load-more 30 is not below 30, so
                            // no-more is shown and cpage goes from 4 back to 3.
                            if (productsinfo != null && productsinfo.size() > 0 && productdetaillist.size() < totalCount) {
                                productdetaillist.addAll(productsinfo);
                                goodsListAdapter.setData(productdetaillist);
                                refresh_layout.finishLoadMore();
                            } else {
                                refresh_layout.finishLoadMoreWithNoMoreData();
                                cpage--;
                            }
                        }
                    }
                    loading_view.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loading_view.setVisibility(View.GONE);
                refresh_layout.finishRefresh();
                refresh_layout.finishLoadMore();
                // A failed page 1 stays at 1. A failed later page is rolled back so the next
                // attempt requests the same page.
                if (cpage > 1) {
                    cpage--;
                }
            }
        });
    }
}
