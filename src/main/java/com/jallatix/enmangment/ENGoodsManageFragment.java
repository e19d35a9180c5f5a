/*
 * Shows one status slice of the seller's product list, chosen by the isonsell argument, as a paged
 * RecyclerView with pull-to-refresh, load-more, three filter tabs and per-row actions to put up,
 * take down, delete or edit a product. Tab clicks, refresh, load-more, resume after login, local
 * broadcasts and resetAllButtonToDefault all set cpage, releaseMethod or the search keyword and
 * then call getData. Page 1 replaces the adapter and later pages append to it. Row actions share
 * one confirmation dialog: the child-click handler stores the URL, request map, status code and
 * row position in fields, and the dialog's ok callback reads them to call gotoSale or deleteGood.
 * After loads and successful actions the host, cast to ENGoodsMangmentActivity, receives updated
 * counts.
 */
package com.jallatix.enmangment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.jallatix.buyerorder.views.MyDialog;
import com.jallatix.creditpayment.Utils.ScreenUtils;
import com.jallatix.creditpayment.Utils.XUtilsHttp;
import com.jallatix.creditpayment.Utils.XutilsCallBack;
import com.jallatix.enyiwugou.Activity.TranslateProductDetailActivity;
import com.jallatix.fragment.MBaseFragment;
import com.jallatix.getpassword.activitys.LoginActivity;
import com.jallatix.index.util.UIUtils;
import com.jallatix.shopapp.R;
import com.jallatix.utils.AmountUtils;
import com.jallatix.utils.DefaultToast;
import com.jallatix.utils.MyIo;
import com.jallatix.utils.MyString;
import com.jallatix.utils.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class ENGoodsManageFragment extends MBaseFragment {

    /**
     * Page number sent to the server, starting at 1; onLoadMore raises it before the request, and
     * getData lowers it again when a load-more cannot go out or fails, so a retry asks for the
     * same page.
     */
    private int cpage = 1;
    /**
     * Static, so every instance of this fragment shares it; only getZTCQuanxian writes it in this
     * class.
     */
    public static boolean isHaveQx;
    private TextView recycler_view_empty;
    private SmartRefreshLayout refresh_layout;
    private LinearLayout loadingView;
    private LinearLayout nonetLiner;
    private Button jiazai_again;
    private ImageView goTop_image;
    private RecyclerView recyclerView;
    private View mainview;
    /**
     * Rebuilt on every successful page-1 load, and initAdapterListener must then run again because
     * the listeners belong to the adapter instance.
     */
    private GoodsManageAdapter adpater;
    private MyDialog myDialog;
    /**
     * Pending row action: 1 puts a product up, 2 takes it down, 3 deletes it; set by the
     * child-click handler and read by the dialog's ok callback and by gotoSale.
     */
    private int status;
    /**
     * Adapter position of the row the pending action targets; gotoSale and deleteGood remove this
     * row once the server reports success.
     */
    private int itemNumber;
    /**
     * Filter sent as releaseMethod: -1 leaves the parameter out, the translation tab sets 1 and
     * the upload tab sets 0.
     */
    private int releaseMethod = -1;
    private String shangjiaUrl;
    /**
     * Parameters of the pending row action, reused by gotoSale and deleteGood; getZTCQuanxian also
     * clears and refills this same map with only uuid.
     */
    private Map<String, Object> map = new HashMap<String, Object>();
    private TextView tv_en_good_all, tv_en_good_translation, tv_en_good_upload;
    /**
     * Same list object the adapter is built with on page 1, so the click handlers can index it by
     * adapter position.
     */
    private List<ENGoodsListBean.ListBean> list = new ArrayList<ENGoodsListBean.ListBean>();
    /**
     * Running sum of vertical scroll in pixels, used to decide when the back-to-top button
     * appears.
     */
    private float mLastY = 0;

    LinearLayoutManager layoutManager;
    /**
     * Which slice this fragment shows (0, 1 or 2); it picks the counter that is updated and
     * whether refresh checks permission first.
     */
    private int isonsell = 1;

    MyBroadcastReceiver mBroadcastReceiver;

    /**
     * Search keyword sent as the title parameter; empty until a refresh_en_product broadcast sets
     * it, and cleared by resetAllButtonToDefault.
     */
    private String refresh_en_product = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt yields 0 when the key is absent, so an argument bundle without isonsell
        // selects slice 0.
        isonsell = getArguments().getInt("isonsell");

        //为了返回界面刷新产品信息
        mBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("edit_en_product");
        intentFilter.addAction("refresh_en_product");
        // Registered on the application-context manager so onDestroy can unregister from the same
        // instance; both actions trigger a reload when another screen signals a change.
        LocalBroadcastManager.getInstance(x.app()).registerReceiver(mBroadcastReceiver, intentFilter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so initView, initData and initListener run once per
        // fragment instance even when onCreateView is called again.
        if (mainview == null) {
            mainview = inflater.inflate(R.layout.engoodsmanage_fragment_layout, container, false);
            initView();
            initData();
            initListener();
        }
        // A view can have only one parent; detaching the cached view from its previous container
        // lets the fragment manager attach it again without an IllegalStateException.
        ViewGroup parent = (ViewGroup) mainview.getParent();
        if (parent != null) {
            parent.removeView(mainview);
        }
        return mainview;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消BroadcastReceiver注册
        LocalBroadcastManager.getInstance(x.app()).unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 初始化View
     */
    private void initView() {
        recycler_view_empty = mainview.findViewById(R.id.recycler_view_empty);
        goTop_image = mainview.findViewById(R.id.goTop_image);
        loadingView = (LinearLayout) mainview.findViewById(R.id.loading_view);
        recyclerView = mainview.findViewById(R.id.recyclerView);
        layoutManager = new LinearLayoutManager(x.app(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        refresh_layout = (SmartRefreshLayout) mainview.findViewById(R.id.refresh_layout);
        nonetLiner = (LinearLayout) mainview.findViewById(R.id.net_liner);
        jiazai_again = (Button) mainview.findViewById(R.id.jiazai_again);
        myDialog = new MyDialog(getActivity());
        tv_en_good_all = mainview.findViewById(R.id.tv_en_good_all);
        // Each tab highlights itself, sets its filter, returns to page 1 and clears the
        // no-more-data state so load-more works again for the new filter before reloading.
        tv_en_good_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_en_good_all.setTextColor(Color.parseColor("#ff6600"));
                tv_en_good_all.setBackgroundResource(R.drawable.button_orange_m_5);
                tv_en_good_translation.setTextColor(Color.parseColor("#333333"));
                tv_en_good_translation.setBackgroundResource(R.drawable.button_white_5);
                tv_en_good_upload.setTextColor(Color.parseColor("#333333"));
                tv_en_good_upload.setBackgroundResource(R.drawable.button_white_5);
                releaseMethod = -1;
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        tv_en_good_translation = mainview.findViewById(R.id.tv_en_good_translation);
        tv_en_good_translation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_en_good_all.setTextColor(Color.parseColor("#333333"));
                tv_en_good_all.setBackgroundResource(R.drawable.button_white_5);
                tv_en_good_translation.setTextColor(Color.parseColor("#ff6600"));
                tv_en_good_translation.setBackgroundResource(R.drawable.button_orange_m_5);
                tv_en_good_upload.setTextColor(Color.parseColor("#333333"));
                tv_en_good_upload.setBackgroundResource(R.drawable.button_white_5);
                // The translation tab requests releaseMethod 1.
                releaseMethod = 1;
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
        tv_en_good_upload = mainview.findViewById(R.id.tv_en_good_upload);
        tv_en_good_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_en_good_all.setTextColor(Color.parseColor("#333333"));
                tv_en_good_all.setBackgroundResource(R.drawable.button_white_5);
                tv_en_good_translation.setTextColor(Color.parseColor("#333333"));
                tv_en_good_translation.setBackgroundResource(R.drawable.button_white_5);
                tv_en_good_upload.setTextColor(Color.parseColor("#ff6600"));
                tv_en_good_upload.setBackgroundResource(R.drawable.button_orange_m_5);
                // The upload tab requests releaseMethod 0.
                releaseMethod = 0;
                cpage = 1;
                refresh_layout.resetNoMoreData();
                getData();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Offline at start: both gestures are disabled and the retry panel is shown instead of
        // loading; jiazai_again hides the panel once a connection exists.
        if (!MyIo.isConnect2(x.app())) {
            refresh_layout.setEnableRefresh(false);
            refresh_layout.setEnableLoadMore(false);
            nonetLiner.setVisibility(View.VISIBLE);
        } else {
            getData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is read from the host activity's intent, so every resume of that activity
        // instance reloads while the extra is set.
        boolean isFromLogin = getActivity().getIntent().getBooleanExtra("isFromLogin", false);
        if (isFromLogin) {
            switch (isonsell) {
                case 0:
                    getData();
                    break;
                case 1:
                    // Slice 1 runs the permission check, which loads page 1 itself when it
                    // finishes.
                    getZTCQuanxian();
                    break;
                case 2:
                    getData();
                    break;
            }
        }
    }

    /**
     * 设置监听
     */
    private void initListener() {
        goTop_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is back at the top, so the accumulated scroll restarts from 0 and the
                // button stays hidden until another full screen is scrolled.
                UIUtils.MoveToPosition(layoutManager, recyclerView, 0);
                goTop_image.setVisibility(View.GONE);
                mLastY = 0;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling up, so the sum falls again; with a 1920-pixel
                // screen, scrolls of 1000 and 1000 give 2000 and show the button, and a later -200
                // gives 1800 and hides it.
                mLastY += dy;// 累加y值
                if (mLastY > ScreenUtils.getScreenHeight(x.app())) {
                    goTop_image.setVisibility(View.VISIBLE);
                } else {
                    goTop_image.setVisibility(View.GONE);
                }
            }
        });

        myDialog.setMyDialogOnClick(new MyDialog.MyDialogOnClick() {
            @Override
            public void ok() {
                myDialog.dialog.dismiss();
                // Status 3 sends the delete request; statuses 1 and 2 both go to gotoSale with the
                // URL chosen for that row.
                if (status == 3) {
                    deleteGood(shangjiaUrl);
                } else {
                    gotoSale(shangjiaUrl);
                }
            }
        });
        //再次连接网络
        jiazai_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyIo.isConnect2(x.app())) {
                    // autoRefresh fires onRefresh below, which resets the page and reloads.
                    refresh_layout.autoRefresh();
                    nonetLiner.setVisibility(View.GONE);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "检查是否有网络连接", 2);
                }
            }
        });

        refresh_layout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request; getData undoes this if the load cannot go
                // out or fails.
                cpage++;
                getData();

            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at page 1; slices 0 and 2 clear the no-more-data footer here,
                // while slice 1 goes through the permission check, which resets the page itself
                // before loading.
                cpage = 1;
                switch (isonsell) {
                    case 0:
                        refresh_layout.resetNoMoreData();
                        getData();
                        break;
                    case 1:
                        getZTCQuanxian();
                        break;
                    case 2:
                        refresh_layout.resetNoMoreData();
                        getData();
                        break;
                }
            }
        });
    }

    private void getData() {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            // Undoes the load-more increment, e.g. cpage 3 goes back to 2; finishing both
            // indicators stops whichever one started this call.
            if (cpage > 1) {
                cpage--;
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            return;
        }
        // The full-screen loading view is only for the first page; later pages rely on the refresh
        // layout's footer.
        if (cpage == 1) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // A local map, separate from the field map, so loading the list does not overwrite the
        // parameters of a pending row action.
        Map<String, Object> map = new HashMap<>();
        map.put("uuid", User.uuid);
        map.put("cpage", String.valueOf(cpage));
        map.put("isonsell", isonsell);
        map.put("title", refresh_en_product);
        // With -1 the releaseMethod parameter is omitted, giving the unfiltered list.
        if (releaseMethod >= 0) {
            map.put("releaseMethod", releaseMethod);
        }
        XUtilsHttp.Get("https://work.shop.example/public/product_en/productlist.htm", map,
                new XutilsCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        loadingView.setVisibility(View.GONE);
                        // The fragment may have been detached while the request ran; everything
                        // below needs the host activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // 解析数据
                        if (result.contains("sessionId参数") || result.contains("\"errorMsg\":\"用户未登录\"")) {
                            DefaultToast.shortToast(x.app(), "请先登录");
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            intent.putExtra("isFromMain", false);
                            startActivity(intent);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            return;
                        } else if (result.equals("")) {
                            DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                            return;
                        }

                        ENGoodsListBean productBean = JSON.parseObject(result, ENGoodsListBean.class);
                        if (productBean != null) {
                            ((ENGoodsMangmentActivity) getActivity()).setShowFabu(productBean.getPublishProductCount());
                            // A positive code means the server rejected the request: its message
                            // is shown, the rows are cleared and the empty label appears.
                            if (productBean.getCode() > 0) {
                                DefaultToast.shortToast(x.app(), productBean.getMessage());
                                //出错，清空列表
                                list.clear();
                                if (adpater == null) {
                                    adpater = new GoodsManageAdapter(R.layout.en_goodsmanage_item_layout, list);
                                    initAdapterListener();
                                }
                                recyclerView.setAdapter(adpater);
                                refresh_layout.finishRefresh();

                                refresh_layout.finishLoadMore();
                                recycler_view_empty.setVisibility(View.VISIBLE);
                            } else {
                                // Page 1 replaces both the list and the adapter, so rows and
                                // listeners from earlier filters or keywords are dropped.
                                if (cpage == 1) {
                                    list = productBean.getList();
                                    adpater = new GoodsManageAdapter(R.layout.en_goodsmanage_item_layout, list);
                                    initAdapterListener();
                                    recyclerView.setAdapter(adpater);
                                    refresh_layout.finishRefresh();
                                } else {
                                    List<ENGoodsListBean.ListBean> morelist = productBean.getList();
                                    // Once the shown rows reach the server total the new page is
                                    // not appended; e.g. with total 20 and 20 rows shown, the
                                    // footer switches to no-more-data and the fetched page is
                                    // discarded.
                                    if (adpater.getData().size() >= productBean.getTotal()) {
                                        refresh_layout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        if (morelist != null && morelist.size() > 0) {
                                            adpater.addData(morelist);
                                        }
                                        refresh_layout.finishLoadMore();
                                    }
                                }
                                // The server total feeds the host counter for this slice:
                                // setShangjiaCount for 1, setXiajiaCount for 0, setShenheCount for
                                // 2.
                                int total = productBean.getTotal();
                                // 各状态商品数量
                                if (isonsell == 1) {
                                    ((ENGoodsMangmentActivity) getActivity()).setShangjiaCount(total);
                                } else if (isonsell == 0) {
                                    ((ENGoodsMangmentActivity) getActivity()).setXiajiaCount(total);
                                } else if (isonsell == 2) {
                                    ((ENGoodsMangmentActivity) getActivity()).setShenheCount(total);
                                }
                                // The empty label is shown only when list is non-null and empty; a
                                // null list leaves it hidden.
                                List<ENGoodsListBean.ListBean> li = list;
                                if (li != null && li.size() == 0) {
                                    recycler_view_empty.setVisibility(View.VISIBLE);
                                } else {
                                    recycler_view_empty.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                        loadingView.setVisibility(View.GONE);
                        if (!MyIo.isConnect(x.app())) {
                            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
                        }

                        // A failed load-more steps the page back so the next pull asks for the
                        // same page.
                        if (cpage == 1) {
                            refresh_layout.finishRefresh();
                        } else {
                            cpage--;
                            refresh_layout.finishLoadMore();
                        }
                    }
                });

    }

    /**
     * Wires clicks on the current adapter; item clicks look at audit state, child clicks stage a
     * row action.
     */
    private void initAdapterListener() {
        adpater.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isaduit "1" opens the detail screen, "2" shows the rejection reason, "0" shows
                // the pending note, and a null or other value does nothing; an empty reason
                // becomes "无".
                if (list.get(position) != null && null != list.get(position).getIsaduit()) {
                    if (list.get(position).getIsaduit().equals("1")) {
                        Intent intent = new Intent(x.app(), TranslateProductDetailActivity.class);
                        intent.putExtra("productId", "" + list.get(position).getId());
                        intent.putExtra("title", list.get(position).getTitle());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                    } else if (list.get(position).getIsaduit().equals("2")) {
                        createApplyTextDialog("审核未通过原因：" + (!TextUtils.isEmpty(list.get(position).getAuditingFeedBackReason()) ? list.get(position).getAuditingFeedBackReason() : "无"));
                    } else if (list.get(position).getIsaduit().equals("0")) {
                        createApplyTextDialog("待审核：" + (!TextUtils.isEmpty(list.get(position).getAuditingFeedBackReason()) ? list.get(position).getAuditingFeedBackReason() : "无"));
                    }
                }
            }
        });

        // 上下架点击按钮
        adpater.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                switch (view.getId()) {
                    case R.id.gotosale_btn:// 上架下架按钮
                        // sellFlag 0 stages a put-up request (status 1), sellFlag 1 a take-down
                        // request (status 2); any other value stages nothing and shows no dialog.
                        if (list.get(position).getSellFlag() == 0) {// 上架
                            shangjiaUrl = "https://work.shop.example/public/product_en/productofferup.htm";
                            map.clear();
                            map.put("productId", list.get(position).getId());
                            map.put("uuid", User.uuid);
                            status = 1;
                            itemNumber = position;
                            myDialog.setTitle("提示");
                            myDialog.setMessage("确认上架吗？");
                            myDialog.dialog.show();

                        } else if (list.get(position).getSellFlag() == 1) {// 下架
                            shangjiaUrl = "https://work.shop.example/public/product_en/productofferdown.htm";
                            map.clear();
                            map.put("productId", list.get(position).getId());
                            map.put("uuid", User.uuid);
                            status = 2;
                            itemNumber = position;
                            myDialog.setTitle("提示");
                            myDialog.setMessage("确认下架吗？");
                            myDialog.dialog.show();
                        }
                        break;
                    case R.id.delete_goods:// 删除按钮
                        // Delete sends the id as a string, while the sell actions above put the id
                        // value as returned by getId.
                        shangjiaUrl = "https://work.shop.example/public/product_en/batchremove.htm";
                        map.clear();
                        map.put("productId", "" + list.get(position).getId());
                        map.put("uuid", User.uuid);
                        status = 3;
                        itemNumber = position;
                        myDialog.setTitle("提示");
                        myDialog.setMessage("确认删除商品吗？");
                        myDialog.dialog.show();
                        break;
                    case R.id.edit_goods:// 编辑按钮
                        // A negative position does not name a row, so list.get would fail on it.
                        if (position < 0) {
                            return;
                        }

                        Intent intent = new Intent(getActivity(), UploadEnProActivity.class);
                        intent.putExtra("pid", list.get(position).getId());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);

                        break;

                }
            }
        });
    }

    /**
     * Binds one product row; the layout depends on the enclosing fragment's isonsell and the click
     * targets feed onItemChildClick.
     */
    private class GoodsManageAdapter extends BaseQuickAdapter<ENGoodsListBean.ListBean, BaseViewHolder> {

        public GoodsManageAdapter(int layoutResId, @Nullable List<ENGoodsListBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ENGoodsListBean.ListBean item) {
            // picture1 is the fallback image when picture is empty.
            String url = TextUtils.isEmpty(item.getPicture()) ? item.getPicture1() : item.getPicture();
            Glide.with(mContext).load(MyString.getGlideUrl(url)).placeholder(R.drawable.default_pic_loading).centerCrop().into((ImageView) helper.getView(R.id.product_iamge));

            // Slice 2 shows the audit status line and hides the sell button; the other slices hide
            // the line and show the button labelled from sellFlag.
            boolean isshow = isonsell == 2;
            if (isshow) {
                //待审核
                helper.setGone(R.id.tv_status, true).setGone(R.id.gotosale_btn, false);
                boolean isDaishenhe = TextUtils.equals("0", item.getIsaduit());
                String statusStr = isDaishenhe ? "待审核：" : "审核未通过：";
                // E.g. isaduit "0", empty reason and no auditor name give "待审核：" + "无。" + "" =
                // "待审核：无。".
                String feedbackStr = TextUtils.isEmpty(item.getAuditingFeedBackReason()) ? "无。" : item.getAuditingFeedBackReason() + "。";
                //审核人名称
                String ShenHeBy = TextUtils.isEmpty(item.getAuditingUserRealName()) ? "" : "审核员：" + item.getAuditingUserRealName();
                helper.setText(R.id.tv_status, statusStr + feedbackStr + ShenHeBy);
            } else {
                helper.setGone(R.id.tv_status, false);
                helper.setVisible(R.id.gotosale_btn, true);
                // 上下架按钮显示内容
                if (item.getSellFlag() == 0)
                    helper.setText(R.id.gotosale_btn, "上架");
                else if (item.getSellFlag() == 1)
                    helper.setText(R.id.gotosale_btn, "下架");

            }
            helper.setText(R.id.goodsName_tv, item.getTitle()).setText(R.id.tv_good_id, "ID：" + item.getId());
            //是否显示图标
            if (item.getTranslateId() == 6666) {
                helper.setGone(R.id.image_goods_icon, true);
            } else {
                helper.setGone(R.id.image_goods_icon, false);
            }
            helper.setGone(R.id.tv_online, false);
            //默认价格
            if ("0".equals(item.getPriceType())) {
                //价格不填
                helper.setText(R.id.price_tv, mContext.getString(R.string.productPriceNull));
                boolean noStartPrice = TextUtils.isEmpty(item.getStartPrice());
                boolean noEndPrice = TextUtils.isEmpty(item.getEndPrice());
                if (!noStartPrice && !noEndPrice) {
                    if (TextUtils.equals(item.getStartPrice(), item.getEndPrice())) {
                        helper.setText(R.id.price_tv, "¥ " + item.getStartPrice() + item.getMetric());
                    } else {
                        helper.setText(R.id.price_tv, "¥ " + item.getStartPrice() + "-" + item.getEndPrice() + item.getMetric());
                    }

                } else if (!noStartPrice && noEndPrice) {
                    helper.setText(R.id.price_tv, "¥ " + item.getStartPrice() + item.getMetric());
                } else if (noStartPrice && !noEndPrice) {
                    helper.setText(R.id.price_tv, "¥ " + item.getEndPrice() + item.getMetric());
                }

            } else {
                // Any other priceType shows sellPrice converted by AmountUtils.changeF2Y, followed
                // by the metric.
                helper.setText(R.id.price_tv, "¥ " + AmountUtils.changeF2Y(Long.valueOf(item.getSellPrice())) + item.getMetric());
            }

            helper.setText(R.id.time_tv, "更新时间:" + MyString.strToDatestr("" + item.getUpdateTime()));

            // Registering these children routes their taps to the OnItemChildClickListener set in
            // initAdapterListener.
            helper.addOnClickListener(R.id.gotosale_btn)
                    .addOnClickListener(R.id.delete_goods)
                    .addOnClickListener(R.id.edit_goods);

            if (item.getTranslateId() == 6666) {
                helper.setGone(R.id.sprite_layout, false);
            } else {
                helper.setGone(R.id.sprite_layout, true);
            }
        }
    }

    /**
     * 查看直通车权限
     */
    private void getZTCQuanxian() {
        // Records whether the user has the permission, then loads page 1 whatever the outcome.
        String opterionURL = MyString.APP_SERVER_PATH + "login/ztc/adword/hasZtcRight.htm";
        map.clear();
        map.put("uuid", User.uuid);
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Get(opterionURL, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // Any occurrence of the text "true" in the response counts as granted.
                if (result.indexOf("true") > -1) {
                    isHaveQx = true;
                } else {
                    isHaveQx = false;

                }
                // Both the success and the error path reset to page 1 and load, so the list is
                // shown even when the check fails.
                cpage = 1;
                getData();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                isHaveQx = false;
                cpage = 1;
                getData();
            }
        });
    }

    /**
     * Sends the staged put-up or take-down request; on success the row leaves this list and the
     * host's counts move between the two slices.
     */
    private void gotoSale(String url) {

        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        // Sends the field map staged by the child-click handler, which holds productId and uuid.
        XUtilsHttp.Get(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);

                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }


                // Success is detected by the text "true" anywhere in the response; status 1 raises
                // the put-up count and lowers the taken-down count, status 2 does the opposite.
                if (result.indexOf("true") > -1) {
                    if (status == 1) {
                        adpater.remove(itemNumber);
                        DefaultToast.shortToastImage(getActivity(), "上架成功", 1);
                        ENGoodsMangmentActivity activage = (ENGoodsMangmentActivity) getActivity();
                        activage.AddShangjiaCount();
                        activage.delXiajiaCount();
                    } else if (status == 2) {
                        adpater.remove(itemNumber);
                        DefaultToast.shortToastImage(getActivity(), "下架成功", 1);
                        ENGoodsMangmentActivity activage = (ENGoodsMangmentActivity) getActivity();
                        activage.DelShangjiaCount();
                        activage.addXiajiaCount();
                    }
                } else {
                    // On failure the response is parsed as JSON to show its info or message field;
                    // a parse failure or neither field gives the generic failure toast.
                    if (result.indexOf("info") > -1) {
                        try {
                            JSONObject object = new JSONObject(result);
                            DefaultToast.shortToastImage(getActivity(), object.getString("info"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                        }
                    } else if (result.indexOf("message") > -1) {
                        try {
                            JSONObject object = new JSONObject(result);
                            DefaultToast.shortToastImage(getActivity(), object.getString("message"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                        }
                    } else {
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect(x.app())) {
                    // Without a connection the server_error string is shown, otherwise the generic
                    // failure text.
                    DefaultToast.shortToastImage(getActivity(), getString(R.string.server_error), 0);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                }
            }
        });
    }

    /**
     * Sends the staged delete request as a POST; on success the row is removed and the host count
     * for this slice drops by one.
     */
    private void deleteGood(String url) {
        if (!MyIo.isConnect2(x.app())) {
            DefaultToast.shortToast(x.app(), "网络失去连接，请检查网络是否顺畅！");
            return;
        }
        loadingView.setVisibility(View.VISIBLE);
        XUtilsHttp.Post(url, map, new XutilsCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                loadingView.setVisibility(View.GONE);
                if (result.indexOf("sessionId参数") >= 0) {
                    DefaultToast.shortToast(x.app(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("isFromMain", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                } else if (result.equals("") && result.equals("")) {
                    DefaultToast.shortToast(x.app(), "当前服务繁忙，请先看看别的吧");
                    getActivity().finish();
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    return;
                }
                if (result.indexOf("true") > -1) {
                    adpater.remove(itemNumber);
                    DefaultToast.shortToastImage(getActivity(), "删除成功", 1);
                    ENGoodsMangmentActivity activage = (ENGoodsMangmentActivity) getActivity();
                    // Only the counter of the slice this fragment shows is lowered:
                    // DelShangjiaCount for 1, delXiajiaCount for 0, DelShenheCount for 2.
                    if (isonsell == 1) {
                        activage.DelShangjiaCount();
                    } else if (isonsell == 0) {
                        activage.delXiajiaCount();
                    } else if (isonsell == 2) {
                        activage.DelShenheCount();
                    }
                } else {
                    if (result.indexOf("info") > -1) {
                        try {
                            JSONObject object = new JSONObject(result);
                            DefaultToast.shortToastImage(getActivity(), object.getString("info"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                        }
                    } else if (result.indexOf("message") > -1) {
                        try {
                            JSONObject object = new JSONObject(result);
                            DefaultToast.shortToastImage(getActivity(), object.getString("message"), 0);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                        }
                    } else {
                        DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadingView.setVisibility(View.GONE);
                if (!MyIo.isConnect(x.app())) {
                    DefaultToast.shortToastImage(getActivity(), getString(R.string.server_error), 0);
                } else {
                    DefaultToast.shortToastImage(getActivity(), "操作失败", 0);
                }
            }
        });

    }

    /**
     * Reacts to the two local actions registered in onCreate by triggering a refresh of this
     * fragment.
     */
    class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent != null && "edit_en_product".equals(intent.getAction())) {
                // An edit elsewhere refreshes the list with the current filter and keyword.
                refresh_layout.autoRefresh();
            } else if (intent != null && "refresh_en_product".equals(intent.getAction())) {
                // The keyword is stored even when the broadcast targets another slice, so it still
                // applies to this fragment's next load.
                refresh_en_product = intent.getStringExtra("search_keyword");
                cpage = 1;
                int issonsell = intent.getIntExtra("isonsell", -1);
                // An isonsell extra of -1 (absent) addresses every slice; otherwise only the
                // matching fragment refreshes now.
                if (issonsell == -1 || issonsell == isonsell) {
                    refresh_layout.autoRefresh();
                }
            }
        }
    }

    /**
     * Restores the "all" tab, clears the keyword and filter and reloads page 1; the null check
     * skips all of this when the views have not been created yet.
     */
    public void resetAllButtonToDefault() {
        if (null != tv_en_good_all && null != tv_en_good_translation && null != tv_en_good_upload) {
            tv_en_good_all.setTextColor(Color.parseColor("#ff6600"));
            tv_en_good_all.setBackgroundResource(R.drawable.button_orange_m_5);
            tv_en_good_translation.setTextColor(Color.parseColor("#333333"));
            tv_en_good_translation.setBackgroundResource(R.drawable.button_white_5);
            tv_en_good_upload.setTextColor(Color.parseColor("#333333"));
            tv_en_good_upload.setBackgroundResource(R.drawable.button_white_5);
            refresh_en_product = "";
            releaseMethod = -1;
            cpage = 1;
            getData();
        }
    }

    //审核信息反馈原因
    private void createApplyTextDialog(String text) {

        // Shows the audit text in a small dialog that both the close icon and tv_zhidaole dismiss,
        // as does a touch outside it.
        final Dialog showinfo = new Dialog(getActivity(), R.style.dialog);
        View view = View.inflate(getActivity(), R.layout.dialog_goods_message_applytext_layout, null);
        showinfo.setContentView(view);
        showinfo.setCanceledOnTouchOutside(true);
        ImageView image_applytext_close = view.findViewById(R.id.image_applytext_close);
        image_applytext_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });
        TextView tv_apply_text = view.findViewById(R.id.tv_apply_text);
        TextView tv_zhidaole = view.findViewById(R.id.tv_zhidaole);
        tv_apply_text.setText(text);

        tv_zhidaole.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showinfo.dismiss();
            }
        });

        // Sizes the dialog window to its content instead of the theme's default size.
        WindowManager.LayoutParams lp = showinfo.getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        showinfo.getWindow().setAttributes(lp);
        showinfo.show();
    }

}
